/*
 * Writes and reads vehicle records through stored functions on the connection from
 * ConexionBDHandler.getParqueMovilDgtConexion(). insertar and modificar bind all twelve fields of
 * a ParqueMovilDTO in the same positional order, while actualizar sends only the plate and report
 * time. All three count a positive integer from the function as success. obtener reads the columns
 * returned by SVehiculo back into a new ParqueMovilDTO. Each method opens and closes its own
 * connection, so the bean keeps no state between calls besides the shared logger.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.ParqueMovilDTO;
import es.mc.util.business.services.ParqueMovilService;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;

@Stateless(name = "ParqueMovilServiceImpl")
public class ParqueMovilServiceImpl implements ParqueMovilService {
	
	/**
	 * Shared by every instance of the bean; only the exception message is logged, without the
	 * stack trace.
	 */
	static Logger logger = Logger.getLogger(ParqueMovilServiceImpl.class);

	@Override
	public boolean insertar(ParqueMovilDTO vehiculo) {

		int result = 0;
		// Parameter 1 is the function's integer return value and parameters 2 to 13 are the
		// vehicle fields, so each setter index below is one higher than its placeholder's position
		// inside the call.
		String query = "{? = call mc_intranet.\"IVehiculo\"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}";

		ResultSet resultSet = null;

		try (Connection conn = ConexionBDHandler.getParqueMovilDgtConexion();
				CallableStatement stmt = conn.prepareCall(query);) {

			stmt.registerOutParameter(1, Types.INTEGER);

			stmt.setString(2, vehiculo.getMatricula());
			// A null registration date or report time makes getTime() throw before the call runs;
			// the broad catch below turns that into a false result, the same as a database error.
			stmt.setDate(3, new java.sql.Date(vehiculo.getFechaMatriculacion().getTime()));
			stmt.setString(4, vehiculo.getProvincia());
			stmt.setString(5, vehiculo.getMunicipio());
			stmt.setString(6, vehiculo.getCodigoPostal());
			stmt.setString(7, vehiculo.getLetraDistintivo());
			stmt.setString(8, vehiculo.getCodigoConstruccion());
			stmt.setString(9, vehiculo.getDescripcionConstruccion());
			stmt.setString(10, vehiculo.getCodigoUso());
			stmt.setString(11, vehiculo.getDescripcionUso());
			stmt.setString(12, vehiculo.getHistorica());
			stmt.setTimestamp(13, new java.sql.Timestamp(vehiculo.getFechaInformado().getTime()));

			stmt.execute();
			// For example, a returned 1 gives true, while 0 or any negative value gives false, the
			// same as a failed call.
			result = stmt.getInt(1);

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage());
			result = 0;
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}

		return result > 0;
	}

	@Override
	public boolean modificar(ParqueMovilDTO vehiculo) {
		
		int result = 0;
		// Binds the same twelve values in the same order as insertar, but against UVehiculo, so a
		// change to the DTO mapping has to be made in both methods.
		String query = "{? = call mc_intranet.\"UVehiculo\"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}";
		
		ResultSet resultSet = null;
		
		try(Connection conn = ConexionBDHandler.getParqueMovilDgtConexion();
			CallableStatement stmt = conn.prepareCall(query);){
		
			stmt.registerOutParameter(1, Types.INTEGER);
		
			stmt.setString(2, vehiculo.getMatricula());
			stmt.setDate(3, new java.sql.Date(vehiculo.getFechaMatriculacion().getTime()));
			stmt.setString(4, vehiculo.getProvincia());
			stmt.setString(5, vehiculo.getMunicipio());
			stmt.setString(6, vehiculo.getCodigoPostal());
			stmt.setString(7, vehiculo.getLetraDistintivo());
			stmt.setString(8, vehiculo.getCodigoConstruccion());
			stmt.setString(9, vehiculo.getDescripcionConstruccion());
			stmt.setString(10, vehiculo.getCodigoUso());
			stmt.setString(11, vehiculo.getDescripcionUso());
			stmt.setString(12, vehiculo.getHistorica());
			stmt.setTimestamp(13, new java.sql.Timestamp(vehiculo.getFechaInformado().getTime()));
			
			stmt.execute();
			result = stmt.getInt(1);
		
		} catch(Exception e) {
			logger.error(e.getLocalizedMessage());
			result = 0;
		} finally {
			if(resultSet != null) {
				try {
					resultSet.close();
				}catch(SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		
		return result > 0;
	}

	@Override
	public boolean actualizar(String matricula, java.util.Date fechaInformado) {
		
		int result = 0;
		// Only the plate and report time are passed; none of the other vehicle fields are sent.
		String query = "{? = call mc_intranet.\"UVehiculo\"(?, ?)}";
		
		ResultSet resultSet = null;
		
		try(Connection conn = ConexionBDHandler.getParqueMovilDgtConexion();
			CallableStatement stmt = conn.prepareCall(query)){
			
			stmt.registerOutParameter(1, Types.INTEGER);
			stmt.setString(2, matricula);
			stmt.setTimestamp(3, new java.sql.Timestamp(fechaInformado.getTime()));
			
			stmt.execute();
			result = stmt.getInt(1);
			
		} catch(Exception e) {
			logger.error(e.getLocalizedMessage());
			result = 0;
		} finally {
			if(resultSet != null) {
				try {
					resultSet.close();
				}catch(SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		
		return result > 0;
	}

	@Override
	public ParqueMovilDTO obtener(String matricula) {
		
		ParqueMovilDTO dto = null;
		// SVehiculo is queried as a row-returning function, so its rows come back through an
		// ordinary ResultSet rather than an out parameter.
		String query = "select * from mc_intranet.\"SVehiculo\"(?)";
				
		ResultSet resultSet = null;

		try (Connection conn = ConexionBDHandler.getParqueMovilDgtConexion();
				PreparedStatement pstmt = conn.prepareStatement(query)) {
		
			pstmt.setString(1, matricula);
			
			resultSet = pstmt.executeQuery();
			
			// Each row overwrites dto, so with several matches the last one wins; with none, or
			// after an SQLException, null is returned.
			while (resultSet.next()) {
				
				dto = new ParqueMovilDTO();
				
				dto.setMatricula(resultSet.getString("txt_matricula"));
				dto.setFechaMatriculacion(resultSet.getDate("fec_matriculacion"));
				dto.setProvincia(resultSet.getString("txt_provincia"));
				dto.setMunicipio(resultSet.getString("txt_municipio"));
				dto.setCodigoPostal(resultSet.getString("txt_codigo_postal"));
				dto.setLetraDistintivo(resultSet.getString("txt_letra_distintivo"));
				dto.setCodigoConstruccion(resultSet.getString("cod_construccion"));
				dto.setDescripcionConstruccion(resultSet.getString("txt_descripcion_construccion"));
				dto.setCodigoUso(resultSet.getString("txt_cod_uso"));
				dto.setDescripcionUso(resultSet.getString("txt_descripcion_uso"));
				dto.setHistorica(resultSet.getString("txt_historica"));
				dto.setFechaInformado(resultSet.getTimestamp("fec_informado"));
				
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			// The statement and connection are closed by try-with-resources; only the result set,
			// opened inside the block, is closed here.
			ConexionBDHandler.closeResultSet(resultSet);
		}
		
		return dto;
	}

}

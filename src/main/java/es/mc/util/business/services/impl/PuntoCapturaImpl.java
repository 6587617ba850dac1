/*
 * Reads and updates capture points, and looks up cameras by id, in the database reached through
 * ConexionBDHandler.getMCValConexion(). The read methods call functions that return a cursor in
 * their first out parameter, cast it to a ResultSet and map each row by column position into a
 * PuntoCapturaDTO or a String. On an error they log it and return whatever rows were already
 * collected. The write methods instead pass failures to the caller, as SQLException from
 * modificarPuntoCaptura and EJBException from bajaPuntoCaptura. Every method opens its own
 * connection, so no state is kept between calls.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.PuntoCapturaDTO;
import es.mc.util.business.services.PuntoCaptura;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

@Stateless (name = "PuntoCapturaImpl") 
public class PuntoCapturaImpl implements PuntoCaptura{
	static Logger logger = Logger.getLogger(PuntoCapturaImpl.class);
	
	@Override
	public List<PuntoCapturaDTO> obtenerPuntosCaptura(PuntoCapturaDTO ptoCap) {
		String query = new String("{? = call \"SPuntosCaptura\"(?,?,?)}");
		PuntoCapturaDTO ptCaptura = null;
		List<PuntoCapturaDTO> lPuntos = new ArrayList<>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getMCValConexion();
			 CallableStatement stmt = conn.prepareCall(query)){
			// Auto-commit is turned off so the call and the reading of the returned cursor happen
			// in one transaction.
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, java.sql.Types.OTHER);
			// Text filters are wrapped in % wildcards for a contains-style match; a null filter
			// becomes "%%", which as a LIKE pattern matches any non-null text.
			if(ptoCap.getBarrio()!=null){
				stmt.setString(2, "%"+ptoCap.getBarrio()+"%");
			}else{
				stmt.setString(2, "%%");
			}
			if(ptoCap.getTxt_nombre_puerta_ayto()!=null){
				stmt.setString(3, "%"+ptoCap.getTxt_nombre_puerta_ayto()+"%");
			}else{
				stmt.setString(3, "%%");
			}
			// Unlike the text filters, a missing entry flag is sent as SQL NULL rather than as a
			// wildcard.
			if(ptoCap.getInd_entrada()!=null){
				stmt.setBoolean(4, ptoCap.getInd_entrada());
			}else{
				stmt.setNull(4, java.sql.Types.BOOLEAN);
			}
			stmt.execute();
			rs = (ResultSet)stmt.getObject(1);
			while (rs.next()){
				// The constructor takes the 17 columns by position, so the function's column order
				// and this argument order must stay in step; consultarCamaras relies on the same
				// layout.
				ptCaptura = new PuntoCapturaDTO(rs.getInt(1),rs.getString(2),rs.getInt(3),rs.getBoolean(4),rs.getInt(5),rs.getString(6),rs.getString(7),rs.getBoolean(8),rs.getInt(9),rs.getString(10),rs.getString(11),rs.getString(12),rs.getString(13),rs.getString(14),rs.getInt(15),rs.getString(16),rs.getString(17));
				lPuntos.add(ptCaptura);
			}
		}catch (SQLException | NamingException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return lPuntos;
	}

	@Override
	public boolean modificarPuntoCaptura(PuntoCapturaDTO puntoCaptura) throws SQLException {
		logger.info("Modificando punto de captura");
		String query = "{? = call \"UPuntoCaptura\"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
		try (Connection conn = ConexionBDHandler.getMCValConexion();
			 CallableStatement stmt = conn.prepareCall(query)){
			stmt.registerOutParameter(1, Types.BOOLEAN);
			// setObject with a target type sends null wrapper values as SQL NULL, whereas setInt
			// or setBoolean would fail while unboxing them.
			stmt.setObject(2, puntoCaptura.getCod_pdc(), Types.INTEGER);
			stmt.setString(3, puntoCaptura.getTxt_nombre());
			stmt.setObject(4, puntoCaptura.getCod_grupo_pdc(), Types.INTEGER);
			stmt.setObject(5, puntoCaptura.getInd_entrada(), Types.BOOLEAN);
			stmt.setObject(6, puntoCaptura.getNum_carril(), Types.INTEGER);
			stmt.setString(7, puntoCaptura.getTxt_gd_latitud());
			stmt.setString(8, puntoCaptura.getTxt_gd_longitud());
			stmt.setObject(9, puntoCaptura.getInd_sancionador(), Types.BOOLEAN);
			stmt.setObject(10, puntoCaptura.getCod_barrio(), Types.INTEGER);
			stmt.setString(11, puntoCaptura.getTxt_ubicacion());
			stmt.setString(12, puntoCaptura.getCod_puerta_ayto());
			stmt.setString(13, puntoCaptura.getTxt_nombre_puerta_ayto());
			stmt.setString(14, puntoCaptura.getTxt_tipo_via());
			stmt.setString(15, puntoCaptura.getTxt_nombre_via());
			stmt.setObject(16, puntoCaptura.getNum_numero_via(), Types.INTEGER);
			stmt.setString(17, puntoCaptura.getTxt_calificador());
			stmt.execute();
			// Falso si no hay un punto de captura con ese codigo.
			return stmt.getBoolean(1);
		} catch (SQLException | NamingException e) {
			logger.error(e.getLocalizedMessage());
			// A NamingException from the connection lookup is wrapped so that the method keeps its
			// SQLException-only throws clause.
			throw e instanceof SQLException ? (SQLException) e : new SQLException(e);
		}
	}

	@Override
	public void bajaPuntoCaptura(Integer codigo, Integer motivoBaja, String descripcion, Integer idusuariobaja, String username) {
		logger.info("Dando de baja a pesona fisica");
		
		String query = "select public.\"UBajaPersonaFisica\"(?,?,?,?,?)";
		try (Connection conn = ConexionBDHandler.getMCValConexion();
			 PreparedStatement stmt = conn.prepareStatement(query)){
			
			stmt.setInt(1, codigo);
			// shortValue() keeps only the low 16 bits, so a reason code of 40000 would arrive as
			// -25536; a null Integer argument fails on unboxing before the call.
			stmt.setShort(2, motivoBaja.shortValue());
			stmt.setString(3, descripcion);
			stmt.setInt(4, idusuariobaja);
			stmt.setString(5, username);
			// The returned value is discarded; SQL and naming errors are logged and passed on to the
			// caller.
			stmt.executeQuery();
		} catch (SQLException | NamingException e) {
			logger.error(e.getLocalizedMessage());
			// EJBException is unchecked, so the interface method needs no throws clause, and the
			// container treats it as a system exception.
			throw new EJBException(e);
		}

	}

	@Override
	public List<PuntoCapturaDTO> consultarCamaras(Integer id) {
		String query = new String("{? = call \"SCorteCamara\"(?)}");
		PuntoCapturaDTO ptCaptura = null;
		List<PuntoCapturaDTO> lPuntos = new ArrayList<>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getMCValConexion();
			 CallableStatement stmt = conn.prepareCall(query)){
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, java.sql.Types.OTHER);
			// id is unboxed here, so a null id throws NullPointerException, which the catch below
			// does not handle.
			stmt.setInt(2, id);
			
			stmt.execute();
			rs = (ResultSet)stmt.getObject(1);
			while (rs.next()){
				ptCaptura = new PuntoCapturaDTO(rs.getInt(1),rs.getString(2),rs.getInt(3),rs.getBoolean(4),rs.getInt(5),rs.getString(6),rs.getString(7),rs.getBoolean(8),rs.getInt(9),rs.getString(10),rs.getString(11),rs.getString(12),rs.getString(13),rs.getString(14),rs.getInt(15),rs.getString(16),rs.getString(17));
				lPuntos.add(ptCaptura);
			}
		}catch (SQLException | NamingException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return lPuntos;
	}

	@Override
	public List<String> consultarCamarasPorCorte(Integer id) {
		String query = new String("{? = call \"SCamaraByIdCorte\"(?)}");
		List<String> lCamaras = new ArrayList<>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getMCValConexion();
			 CallableStatement stmt = conn.prepareCall(query)){
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, java.sql.Types.OTHER);
			stmt.setInt(2, id);
			stmt.execute();
			rs = (ResultSet)stmt.getObject(1);
			while (rs.next()){
				// Only the first column of each row is kept, read as text.
				lCamaras.add(rs.getString(1));
			}
		}catch (SQLException | NamingException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return lCamaras;
	}

}

/*
 * Runs database functions that look up sanctions and whether a remittance was sent, and turns
 * their rows into SancionDTO objects or a boolean. The two plate lookups use the connection from
 * getMCValConexion, and the remittance check uses getConexion. Each method binds missing filters
 * as SQL NULL, reads every row, closes the result set in finally and logs any error. The two
 * lookups wrap a NamingException in an SQLException, so callers only handle SQLException.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.SancionDTO;
import es.mc.util.business.services.ISancionService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

@Stateless(name = "SancionServiceImpl")
public class SancionServiceImpl implements ISancionService {

	static Logger logger = Logger.getLogger(SancionServiceImpl.class);

	@Override
	public List<SancionDTO> consultaSanciones(Integer numeroBoletin, String matricula, Date fechaDenunciaInicio,
			Date fechaDenunciaFin) throws SQLException {
		// The second placeholder is cast to character varying in the SQL, so the plate reaches the
		// function as text.
		String query = "select * from public.\"SConsultarSancionesMC\"(?,?::character varying,?,?)";
		List<SancionDTO> sanciones = new ArrayList<SancionDTO>();
		ResultSet resultado = null;
		try (Connection conn = ConexionBDHandler.getMCValConexion();
			 PreparedStatement stmt = conn.prepareStatement(query);) {
			// A null bulletin number is sent as SQL NULL instead of being left unset.
			if (numeroBoletin != null) {
				stmt.setInt(1, numeroBoletin);
			} else {
				stmt.setNull(1, Types.INTEGER);
			}
			// matricula must not be null; it is upper-cased before binding, so "abc123" is sent as
			// "ABC123".
			stmt.setString(2, matricula.toUpperCase());
			if (fechaDenunciaInicio != null) {
				// The java.util.Date is rebuilt as java.sql.Date from its milliseconds, which is
				// the type setDate accepts.
				stmt.setDate(3, new java.sql.Date(fechaDenunciaInicio.getTime()));
			} else {
				stmt.setNull(3, Types.DATE);
			}
			if (fechaDenunciaFin != null) {
				stmt.setDate(4, new java.sql.Date(fechaDenunciaFin.getTime()));
			} else {
				stmt.setNull(4, Types.DATE);
			}
			resultado = stmt.executeQuery();
			while (resultado.next()) {
				SancionDTO sancionDTO = new SancionDTO();
				sancionDTO.setNumeroBoletin(resultado.getInt("num_boletin"));
				sancionDTO.setFechaDenuncia(resultado.getDate("fec_denuncia"));
				sancionDTO.setMatricula(resultado.getString("txt_matricula"));
				// The access time is read as a timestamp and copied into a java.util.Date, so the
				// time of day is kept.
				sancionDTO.setFechaAcceso(new Date(resultado.getTimestamp("fec_acceso").getTime()));
				sancionDTO.setPuntoCaptura(resultado.getString("punto_captura"));
				sancionDTO.setCodigoSancion(resultado.getString("cod_sancion"));				
				sanciones.add(sancionDTO);
			}
		} catch (SQLException | NamingException e) {
			// Errors are logged and passed on to the caller as SQLException.
			logger.error(e.getLocalizedMessage());
			// An SQLException is rethrown as it is; any other caught exception is wrapped so the
			// declared throws clause holds.
			throw e instanceof SQLException ? (SQLException) e : new SQLException(e);
		} finally {
			if (resultado != null) {
				ConexionBDHandler.closeResultSet(resultado);
			}
		}
		return sanciones;
	}

	@Override
	public List<SancionDTO> consultaSancionesTrackings(String matricula, Date fechaCorteTardio, Date fechaCorteTardioFin)
			throws SQLException {
		String query = "select * from public.\"SSancionesTrackings\"(?,?,?)";
		List<SancionDTO> sanciones = new ArrayList<SancionDTO>();
		ResultSet resultado = null;
		try (Connection conn = ConexionBDHandler.getMCValConexion();
				PreparedStatement stmt = conn.prepareStatement(query);) {
			
			stmt.setString(1, matricula.toUpperCase());
			if (fechaCorteTardio != null) {
				// These bounds are bound as timestamps, so the time of day counts in the filter,
				// while consultaSanciones filters on dates only.
				stmt.setTimestamp(2, new Timestamp(fechaCorteTardio.getTime()));
			} else {
				stmt.setNull(2, Types.TIMESTAMP);
			}
			if (fechaCorteTardioFin != null) {
				stmt.setTimestamp(3, new Timestamp(fechaCorteTardioFin.getTime()));
			} else {
				stmt.setNull(3, Types.TIMESTAMP);
			}
			resultado = stmt.executeQuery();
			while (resultado.next()) {
				// Columns are read by position: a timestamp, a string and an int, in that order,
				// for the three-argument constructor.
				sanciones.add(new SancionDTO(resultado.getTimestamp(1), resultado.getString(2), resultado.getInt(3)));
			}
		} catch (SQLException | NamingException e) {
			logger.error(e.getLocalizedMessage());
			throw e instanceof SQLException ? (SQLException) e : new SQLException(e);
		} finally {
			if (resultado != null) {
				resultado.close();
			}
		}
		return sanciones;
	}

	@Override
	public boolean isRemesaEnviada(SancionDTO sancionDTO) throws SQLException {
		String query = "select * from mc_intranet.\"SEsRemesaEnviada\"(?)";
		List<SancionDTO> sanciones = new ArrayList<SancionDTO>();
		ResultSet resultado = null;
		boolean enviada = false;
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query);) {
			// Only the sanction's denuncia date is sent; without one the function receives NULL.
			if (sancionDTO.getFechaDenuncia() != null) {
				stmt.setDate(1, (java.sql.Date) sancionDTO.getFechaDenuncia() );
			} else {
				stmt.setNull(1, Types.DATE);
			}
			resultado = stmt.executeQuery();
			// If there are several rows, the last one decides; with no rows the result stays
			// false.
			while (resultado.next()) {
				enviada = resultado.getBoolean(1);
			}
		} catch (SQLException e) {
			// Errors are logged and rethrown.
			logger.error(e.getLocalizedMessage());
			throw e;
		} finally {
			if (resultado != null) {
				resultado.close();
			}
		}
		return enviada;
	}

}

package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.DatosGarajeDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.services.PersonaFisica;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.ejb.Stateless;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Logger;

/**
 * Stateless bean whose methods each open their own connection. Only SQLException is caught; it is
 * logged and the method returns its default (null or false), so callers cannot tell a failed query
 * from "not found".
 */
@Stateless(name = "PersonaFisicaImpl")
public class PersonaFisicaImpl implements PersonaFisica {

	/** The logger. */
	static Logger logger = Logger.getLogger(PersonaFisicaImpl.class);

	/**
	 * Buscar persona por tipo docy documento padron.
	 *
	 * @param tipoDoc the tipo doc
	 * @param documento the documento
	 * @return the persona fisica DTO
	 */
	@Override
	public PersonaFisicaDTO buscarPersonaPorTipoDocyDocumentoPadron(int tipoDoc, String documento) {
		PersonaFisicaDTO persona = null;
		ResultSet rs = null;
		String query = "select * from mc_intranet.\"SConsultaPersonaPorTipoYDocPadron\"(?, ?)";
		
		try (Connection conn = ConexionBDHandler.getConexion();
		     PreparedStatement stmt = conn.prepareCall(query)) {
			
			stmt.setInt(1, tipoDoc);
			stmt.setString(2, documento);
			rs = stmt.executeQuery();
			
			// If the function returns several rows, each one replaces the previous DTO, so the
			// last row wins.
			while (rs.next()) {
				persona = new PersonaFisicaDTO();
				
				// Column positions must match the output order of
				// SConsultaPersonaPorTipoYDocPadron. A SQL NULL reads as 0 from getInt and as
				// false from getBoolean.
				persona.setNumPinUsuario(rs.getInt(1));
				persona.setTipoDocumento(new NomencladoresDTO(rs.getInt(2), rs.getString(3)));
				persona.setDocumento(rs.getString(4));
				persona.setNombre(rs.getString(5));
				persona.setPrimerApellido(rs.getString(6));
				persona.setSegundoApellido(rs.getString(7));
				persona.setEmpadronado(rs.getBoolean(8));
				persona.setCandadoPadron(rs.getBoolean(9));
				persona.setCodMotivoBaja(rs.getInt(10));
				persona.setCodigoPersona(rs.getInt(11));
			}
			
			// Contact data is looked up only after a row was found, using codigoPersona from the
			// last row read.
			if (null != persona) {
				// Si se ha encontrado, añadimos los datos de contacto
				persona.setDatosContactoPersonaFisica(obtenerDatosContacto(persona.getCodigoPersona()));
				
			}
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		
		return persona;
	}

	/**
	 * Buscar persona por tipo docy documento padron PE.
	 *
	 * @param tipoDoc the tipo doc
	 * @param documento the documento
	 * @return the persona fisica DTO
	 */
	@Override
	public PersonaFisicaDTO buscarPersonaPorTipoDocyDocumentoPadronPE(int tipoDoc, String documento) {
		PersonaFisicaDTO persona = null;
		ResultSet rs = null;
		String query = "select * from mc_intranet.\"SConsultaPersonaPorTipoYDocPadron\"(?, ?)";
		
		// Same query as buscarPersonaPorTipoDocyDocumentoPadron, but against the PE connection.
		// The contact lookup below also uses the PE variant, so both reads hit the same source.
		try (Connection conn = ConexionBDHandler.getConexionPE();
		     PreparedStatement stmt = conn.prepareCall(query)) {
			
			stmt.setInt(1, tipoDoc);
			stmt.setString(2, documento);
			rs = stmt.executeQuery();
			
			while (rs.next()) {
				persona = new PersonaFisicaDTO();
				
				persona.setNumPinUsuario(rs.getInt(1));
				persona.setTipoDocumento(new NomencladoresDTO(rs.getInt(2), rs.getString(3)));
				persona.setDocumento(rs.getString(4));
				persona.setNombre(rs.getString(5));
				persona.setPrimerApellido(rs.getString(6));
				persona.setSegundoApellido(rs.getString(7));
				persona.setEmpadronado(rs.getBoolean(8));
				persona.setCandadoPadron(rs.getBoolean(9));
				persona.setCodMotivoBaja(rs.getInt(10));
				persona.setCodigoPersona(rs.getInt(11));
			}
			
			if (null != persona) {
				// Si se ha encontrado, añadimos los datos de contacto
				persona.setDatosContactoPersonaFisica(obtenerDatosContactoPE(persona.getCodigoPersona()));
			}
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		
		return persona;
	}

	/**
	 * Buscar usuario registro plaza garage.
	 *
	 * @param datosGaraje the datos garaje
	 * @return the persona fisica DTO
	 */
	@Override
	public PersonaFisicaDTO buscarUsuarioRegistroPlazaGarage(DatosGarajeDTO datosGaraje) {
		NomencladoresDTO datos = null;
		PersonaFisicaDTO persona = null;
		ResultSet rs = null;
		String query = "select * from mc_intranet.\"SObtenerUsuarioPlazaGarage\"(?,?,?,?,?,?,?,?,?)";
		
		try (Connection conn = ConexionBDHandler.getConexion();
		     PreparedStatement stmt = conn.prepareCall(query)) {
			
			// datos is reused for tipo de vía, provincia and localidad. If any of them is null, a
			// NullPointerException is thrown, which the SQLException handler does not catch.
			datos = datosGaraje.getTipoVia();
			// The street type code is bound as text, while provincia and localidad are bound as
			// integers.
			stmt.setString(1, Integer.toString(datos.getCodigo()));
			stmt.setString(2, datosGaraje.getNombreVia());
			stmt.setString(3, datosGaraje.getNumero());
			stmt.setString(4, datosGaraje.getEscalera());
			stmt.setString(5, datosGaraje.getPlanta());
			stmt.setString(6, datosGaraje.getPlazaGaraje());
			stmt.setString(7, datosGaraje.getCodigoPostal());
			
			datos = datosGaraje.getProvincia();
			stmt.setInt(8, datos.getCodigo());
			datos = datosGaraje.getLocalidad();
			stmt.setInt(9, datos.getCodigo());
	
			rs = stmt.executeQuery();
			
			while (rs.next()) {
				// Only codigoPersona is filled in. The other fields stay at their DTO defaults,
				// and the last row wins.
				persona = new PersonaFisicaDTO();
				
				persona.setCodigoPersona(rs.getInt(1));
			}
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		
		return persona;
	}

	/**
	 * Existe persona doc y tipo doc.
	 *
	 * <p>Devuelve <code>false</code> también si ha ocurrido alguna <code>SQLException</code>
	 * que no ha permitido recuperar el valor.</p>
	 *
	 * @param tipo_documento the tipo documento
	 * @param documento the documento
	 * @return true, if successful
	 */
	@Override
	public boolean existePersonaDocyTipoDoc(Integer tipo_documento, String documento) {
		boolean existe = false;
		ResultSet rs = null;
		// The explicit casts fix the argument types the function is called with. A null
		// tipo_documento throws a NullPointerException on unboxing before the query runs.
		String query = "select * from mc_intranet.\"SExistePersona\"(?::smallint,?::text)";
		
		try (Connection conn = ConexionBDHandler.getConexion();
		     PreparedStatement stmt = conn.prepareCall(query)) {
			
			stmt.setInt(1, tipo_documento);
			stmt.setString(2, documento);
			rs = stmt.executeQuery();
			
			// No row, or a SQL NULL value, leaves the result false.
			if (rs.next()) {
				existe = rs.getBoolean(1);
			}
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		
		return existe;
	}

	/**
	 * Existe persona unica.
	 *
	 * @param tipo_documento the tipo documento
	 * @param documento the documento
	 * @return true, if successful
	 */
	@Override
	public boolean existePersonaUnica(Integer tipo_documento, String documento) {
		boolean existe = false;
		ResultSet rs = null;
		// Same contract as existePersonaDocyTipoDoc: false on no row, NULL or SQLException.
		String query = "select * from mc_intranet.\"SExistePersonaUnicaActiva\"(?::smallint,?::text)";
		
		try (Connection conn = ConexionBDHandler.getConexion();
		     PreparedStatement stmt = conn.prepareCall(query)) {
			
			stmt.setInt(1, tipo_documento);
			stmt.setString(2, documento);
			rs = stmt.executeQuery();
			
			if (rs.next()) {
				existe = rs.getBoolean(1);
			}
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		
		return existe;
	}

	/**
	 * Resetear codigo usuario.
	 *
	 * @param cod_persona the cod persona
	 * @param canal the canal
	 * @param username the username
	 * @return the integer
	 */
	@Override
	public Integer resetearCodigoUsuario(Integer cod_persona, Integer canal, String username) {
		String query = "select * from mc_intranet.\"UPersonaNumPinUsuario\"(?,?,?)";
		// Stays null when there is no row or on error. A SQL NULL in the first column comes back
		// as 0 instead.
		Integer resultado = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try {
			conn = ConexionBDHandler.getConexion();
			stmt = conn.prepareStatement(query);
			// Null Integer arguments throw a NullPointerException when unboxed here.
			stmt.setInt(1, cod_persona);
			stmt.setInt(2, canal);
			stmt.setString(3, username);
			rs = stmt.executeQuery();
			
			if (rs.next()) {
				resultado = rs.getInt(1);
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			// Resources are closed in reverse order of opening.
			ConexionBDHandler.closeResultSet(rs);
			ConexionBDHandler.closeStatement(stmt);
			ConexionBDHandler.closeConnection(conn);
		}
		
		return resultado;
	}

	/**
	 * Obtener nivel seguridad.
	 *
	 * @param canal the canal
	 * @param nivel the nivel
	 * @return the pair
	 */
	@Override
	public Pair<Boolean, String> obtenerNivelSeguridad(String canal, int nivel) {
		String query = "select * from mc_intranet.\"SObtenerAvisoSeguridad\"(?,?)";
		Pair<Boolean, String> resultado = null;
		// These defaults never reach the caller. Without a row the method returns null rather than
		// a pair holding false and "".
		Boolean indice = false;
		String mensaje = "";
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try {
			conn = ConexionBDHandler.getConexion();
			stmt = conn.prepareStatement(query);
			stmt.setString(1, canal);
			stmt.setInt(2, nivel);
			rs = stmt.executeQuery();
			
			if (rs.next()) {
				indice = rs.getBoolean(1);
				mensaje = rs.getString(2);
				
				resultado = Pair.of(indice, mensaje);  
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
			ConexionBDHandler.closeStatement(stmt);
			ConexionBDHandler.closeConnection(conn);
		}
		
		return resultado;
	}

	/**
	 * Obtener cambios establecimientos.
	 *
	 * @param codAutorizador the cod autorizador
	 * @return the string
	 */
	@Override
	public String obtenerCambiosEstablecimientos(int codAutorizador) {
		String query = "select * from mc_intranet.\"SCambiosEstablecimientos\"(?)";
		// Null on no row, on a SQL NULL value, or on SQLException.
		String resultado = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try {
			conn = ConexionBDHandler.getConexion();
			stmt = conn.prepareStatement(query);
			stmt.setInt(1, codAutorizador);
			rs = stmt.executeQuery();
			
			if (rs.next()) {
				resultado = rs.getString(1);
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
			ConexionBDHandler.closeStatement(stmt);
			ConexionBDHandler.closeConnection(conn);
		}
		
		return resultado;
	}

	/**
	 * Obtener permisos usados establecimientos.
	 *
	 * @param codAutorizador the cod autorizador
	 * @return the string
	 */
	@Override
	public String obtenerPermisosUsadosEstablecimientos(int codAutorizador) {
		String query = "select * from mc_intranet.\"SPermisosUsadosEstablecimientos\"(?)";
		// Null on no row, on a SQL NULL value, or on SQLException.
		String resultado = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try {
			conn = ConexionBDHandler.getConexion();
			stmt = conn.prepareStatement(query);
			stmt.setInt(1, codAutorizador);
			rs = stmt.executeQuery();
			
			if (rs.next()) {
				resultado = rs.getString(1);
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
			ConexionBDHandler.closeStatement(stmt);
			ConexionBDHandler.closeConnection(conn);
		}
		
		return resultado;
	}
}

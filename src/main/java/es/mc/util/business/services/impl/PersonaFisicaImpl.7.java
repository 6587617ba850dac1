package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.DatosCYDDTO;
import es.mc.util.business.dto.DatosContactoPersonaFisicaDTO;
import es.mc.util.business.dto.DatosEmpadronamientoDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.dto.PersonaMovilidadReducidaDTO;
import es.mc.util.business.services.PersonaFisica;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.ejb.Stateless;
import org.apache.log4j.Logger;

/**
 * <p>Clase que implementa la interfaz PersonaFisica
 * </p>
 * 
 */

@Stateless(name="PersonaFisicaImpl")
public class PersonaFisicaImpl implements PersonaFisica{


	/** Logger */
	static Logger logger = Logger.getLogger(PersonaFisicaImpl.class);

	
	/**
	 * Updates a legal person through "UPersonaJuridica". It returns the function's boolean result.
	 * Any SQLException is logged here and rethrown wrapped, with the original as its cause.
	 */
	private boolean modificarDatosPersonaJuridica(PersonaFisicaDTO personaFisica, String observaciones, String username, Integer canalEntrada) throws SQLException {
		boolean actualizacionExitosa = false;
		String queryPersona = "{ ? = call \"UPersonaJuridica\"(?,?,?,?,?,?,?,?) }";
		try (Connection con = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = con.prepareCall(queryPersona)) {
				stmt.registerOutParameter(1,  java.sql.Types.BOOLEAN);
				stmt.setInt(2, personaFisica.getCodigoPersona());
				stmt.setInt(3, personaFisica.getTipoDocumento().getCodigo());
				stmt.setString(4, personaFisica.getDocumento());
				stmt.setString(5, personaFisica.getNombre());
				// When there is no company typology, SQL NULL is sent in its place, so the
				// parameter count stays the same.
				if (personaFisica.getTipologiaEmpresa() != null) {
					stmt.setInt(6, personaFisica.getTipologiaEmpresa().getCodigo());
				}else{
					stmt.setNull(6, java.sql.Types.NULL);
				}
				stmt.setString(7, observaciones);
				stmt.setInt(8, canalEntrada);
				stmt.setString(9, username);
	
				stmt.execute();
				actualizacionExitosa = stmt.getBoolean(1);
			}
		} catch (SQLException sqlEx) {
			logger.error(sqlEx.getLocalizedMessage());
			throw new SQLException(sqlEx);
		}
        return actualizacionExitosa;
	}

	private boolean modificarDatosPersonaFisica(PersonaFisicaDTO personaFisica, String username, Integer canalEntrada) throws SQLException {
		boolean actualizacionExitosa = false;
		// The date cast on the eighth placeholder fixes the argument type, so a NULL birth date
		// still matches the function.
		String queryPersona = "{ ? = call \"UPersona\"(?,?,?,?,?,?,?::date,?,?) }";
		try (Connection con = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = con.prepareCall(queryPersona)) {
				stmt.registerOutParameter(1,  java.sql.Types.INTEGER);
				stmt.setInt(2, personaFisica.getCodigoPersona());
				stmt.setInt(3, personaFisica.getTipoDocumento().getCodigo());
				stmt.setString(4, personaFisica.getDocumento());
				stmt.setString(5, personaFisica.getNombre());
				stmt.setString(6, personaFisica.getPrimerApellido());
				stmt.setString(7, personaFisica.getSegundoApellido());
				if (personaFisica.getFechaNacimiento() != null) {
					stmt.setDate(8, new java.sql.Date(personaFisica.getFechaNacimiento().getTime()));
				} else {
					stmt.setNull(8, java.sql.Types.NULL);
				}
				stmt.setInt(9, canalEntrada);
				stmt.setString(10, username);
	
				stmt.execute();
				// "UPersona" returns an integer, and any non-zero value counts as success.
				actualizacionExitosa = (stmt.getInt(1) != 0);
			}
		} catch (SQLException sqlEx) {
			logger.error(sqlEx.getLocalizedMessage());
			throw new SQLException(sqlEx);
		}
        return actualizacionExitosa;
	}
	
	private boolean modificarDatosContacto(DatosContactoPersonaFisicaDTO datosContacto, String username, Integer canalEntrada) throws SQLException {
		boolean actualizacionExitosa = false;
		String queryDatos = "{ ? = call \"UDatosContacto\"(?,?,?,?,?,?,?,?,?,?) }";
		try (Connection con = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = con.prepareCall(queryDatos)) {
				stmt.registerOutParameter(1,  java.sql.Types.INTEGER);
				stmt.setInt(2, datosContacto.getCodDatoContacto());
				// When no communication channel is set, code 1 is sent instead of NULL.
				stmt.setInt(3, datosContacto.getViaComunicacion()!=null ? datosContacto.getViaComunicacion().getCodigo() : 1);
				stmt.setString(4, datosContacto.getEmail());
				stmt.setString(5, datosContacto.getTelFijo());
				// A postal address code of zero or below is sent as SQL NULL.
				if (datosContacto.getCodDirPostal() > 0) {
					stmt.setInt(6, datosContacto.getCodDirPostal());
				} else {
					stmt.setNull(6, java.sql.Types.NULL);
				}
				stmt.setBoolean(7, datosContacto.getDeseaRecibir());
				stmt.setString(8, datosContacto.getTelMovil());
				stmt.setString(9, datosContacto.getTwitter());
				stmt.setInt(10, canalEntrada);
				stmt.setString(11, username);
	
				stmt.execute();
				actualizacionExitosa = (stmt.getInt(1) != 0);
			}
		} catch (SQLException sqlEx) {
			logger.error(sqlEx.getLocalizedMessage());
			throw new SQLException(sqlEx);
		}
        return actualizacionExitosa;
	}

	private boolean modificarDireccionPostal(Integer codPersona, DatosEmpadronamientoDTO datosDomicilio, String username, Integer canalEntrada) throws SQLException{
		boolean actualizacionExitosa = false;
		// Each placeholder carries an explicit cast so the call matches the function's parameter
		// types even when a value is sent as untyped NULL.
		String queryDatos = "{ ? = call \"UActualizarDireccionPostalMC\"(?::int4,?::int2,?::varchar,?::varchar,?::varchar,?::varchar,?::varchar,?::varchar,?::varchar,?::int2,?::int2,?::int4,?::varchar,?::varchar,?::varchar,?::int4) }";
		try (Connection con = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = con.prepareCall(queryDatos)) {
				stmt.registerOutParameter(1,  java.sql.Types.INTEGER);
				stmt.setInt(2, codPersona);
				// getTipoVia(), getLocalidad() and getProvincia() must not be null. Their code 0
				// is treated as "not set" and sent as NULL.
				if (datosDomicilio.getTipoVia().getCodigo() != 0) {
					stmt.setInt(3,datosDomicilio.getTipoVia().getCodigo());
				}else{
					stmt.setNull(3, java.sql.Types.NULL);
				}
				if (datosDomicilio.getNombreVia()!=null) {
					stmt.setString(4, datosDomicilio.getNombreVia());
				}else{
					stmt.setNull(4, java.sql.Types.NULL);
				}
				if (datosDomicilio.getNumero()!=null) {
					stmt.setString(5, datosDomicilio.getNumero());
				}else{
					stmt.setNull(5, java.sql.Types.NULL);
				}
				if (datosDomicilio.getCalificador()!=null) {
					stmt.setString(6, datosDomicilio.getCalificador());
				}else{
					stmt.setNull(6, java.sql.Types.NULL);
				}
				if (datosDomicilio.getPlanta()!=null) {
					stmt.setString(7, datosDomicilio.getPlanta());
				}else{
					stmt.setNull(7, java.sql.Types.NULL);
				}
				if (datosDomicilio.getPuerta()!=null) {
					stmt.setString(8, datosDomicilio.getPuerta());
				}else{
					stmt.setNull(8, java.sql.Types.NULL);
				}
				if (datosDomicilio.getEscalera()!=null) {
					stmt.setString(9, datosDomicilio.getEscalera());
				}else{
					stmt.setNull(9, java.sql.Types.NULL);
				}
				if (datosDomicilio.getCodigoPostal()!=null) {
					stmt.setString(10, datosDomicilio.getCodigoPostal());
				}else{
					stmt.setNull(10, java.sql.Types.NULL);
				}
				if (datosDomicilio.getLocalidad().getCodigo() != 0) {
					stmt.setInt(11, datosDomicilio.getLocalidad().getCodigo());
				}else{
					stmt.setNull(11, java.sql.Types.NULL);
				}
				if (datosDomicilio.getProvincia().getCodigo() != 0) {
					stmt.setInt(12, datosDomicilio.getProvincia().getCodigo());
				}else{
					stmt.setNull(12, java.sql.Types.NULL);
				}
				if (datosDomicilio.getCodigoDireccionPostal()!=null) {
					stmt.setInt(13, datosDomicilio.getCodigoDireccionPostal());
				}else{
					stmt.setNull(13, java.sql.Types.NULL);
				}
				if (datosDomicilio.getTipoVia().getNombre()!=null) {
					stmt.setString(14, datosDomicilio.getTipoVia().getNombre());
				}else{
					stmt.setNull(14, java.sql.Types.NULL);
				}
				// Parameter 15 is always sent as NULL.
				stmt.setNull(15, java.sql.Types.NULL);
				// In this call the user name comes before the channel, the reverse of the other
				// update calls.
				stmt.setString(16, username);
				stmt.setInt(17, canalEntrada);
	
				stmt.execute();
				actualizacionExitosa = (stmt.getInt(1) != 0);
			}
		} catch (SQLException sqlEx) {
			logger.error(sqlEx.getLocalizedMessage());
			throw new SQLException(sqlEx);
		}
        return actualizacionExitosa;
	}
	
	private Integer insertarDireccionPostal(DatosEmpadronamientoDTO datosDomicilio) throws SQLException{
		Integer actualizacionExitosa = 0;
		String queryDatos = "{ ? = call \"IDireccionPostal\"(?::int4,?::varchar,?::varchar,?::varchar,?::varchar,?::varchar,?::varchar,?::varchar,?::int4,?::int4) }";
		try (Connection con = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = con.prepareCall(queryDatos)) {
				stmt.registerOutParameter(1,  java.sql.Types.INTEGER);
				if (datosDomicilio.getTipoVia().getCodigo() != 0) {
					stmt.setInt(2,datosDomicilio.getTipoVia().getCodigo());
				}else{
					stmt.setNull(2, java.sql.Types.NULL);
				}
				if (datosDomicilio.getNombreVia()!=null) {
					stmt.setString(3, datosDomicilio.getNombreVia());
				}else{
					stmt.setNull(3, java.sql.Types.NULL);
				}
				if (datosDomicilio.getNumero()!=null) {
					stmt.setString(4, datosDomicilio.getNumero());
				}else{
					stmt.setNull(4, java.sql.Types.NULL);
				}
				if (datosDomicilio.getCalificador()!=null) {
					stmt.setString(5, datosDomicilio.getCalificador());
				}else{
					stmt.setNull(5, java.sql.Types.NULL);
				}
				if (datosDomicilio.getPlanta()!=null) {
					stmt.setString(6, datosDomicilio.getPlanta());
				}else{
					stmt.setNull(6, java.sql.Types.NULL);
				}
				if (datosDomicilio.getPuerta()!=null) {
					stmt.setString(7, datosDomicilio.getPuerta());
				}else{
					stmt.setNull(7, java.sql.Types.NULL);
				}
				if (datosDomicilio.getEscalera()!=null) {
					stmt.setString(8, datosDomicilio.getEscalera());
				}else{
					stmt.setNull(8, java.sql.Types.NULL);
				}
				if (datosDomicilio.getCodigoPostal()!=null) {
					stmt.setString(9, datosDomicilio.getCodigoPostal());
				}else{
					stmt.setNull(9, java.sql.Types.NULL);
				}
				if (datosDomicilio.getLocalidad().getCodigo() != 0) {
					stmt.setInt(10, datosDomicilio.getLocalidad().getCodigo());
				}else{
					stmt.setNull(10, java.sql.Types.NULL);
				}
				if (datosDomicilio.getProvincia().getCodigo() != 0) {
					stmt.setInt(11, datosDomicilio.getProvincia().getCodigo());
				}else{
					stmt.setNull(11, java.sql.Types.NULL);
				}
	
				stmt.execute();
				// Returns the integer produced by "IDireccionPostal" rather than a success flag. A
				// SQL NULL result reads as 0.
				actualizacionExitosa = stmt.getInt(1);
			}
		} catch (SQLException sqlEx) {
			logger.error(sqlEx.getLocalizedMessage());
			throw new SQLException(sqlEx);
		}
        return actualizacionExitosa;
	}
	@Override
	public boolean modificarDatosPersonaFisica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO datosContacto, PersonaMovilidadReducidaDTO movilidadReducida, String username, Integer canalEntrada, Boolean modifPMR, Boolean isInicialmentePMR) throws SQLException {
		// Each update opens its own connection, so the steps are not grouped into one unit by this
		// method. If a step throws, the exception propagates and the later steps do not run.
		boolean actualizacionDatosPersona = modificarDatosPersonaFisica(personaFisica, username, canalEntrada);
		boolean actualizacionDatosContacto = modificarDatosContacto(datosContacto, username, canalEntrada);
		
		// A skipped PMR step counts as successful.
		boolean actualizacionDatosMovilidadReducida = Boolean.TRUE;
		// modifPMR is unboxed only when the person is PMR, and it must then not be null.
		if(personaFisica.isMovilidadReducida() && modifPMR) { // Si es PMR, modificar sus datos de PMR
			actualizacionDatosMovilidadReducida = modificarDatosMovilidadReducida(personaFisica.getCodigoPersona(), movilidadReducida, username, canalEntrada, isInicialmentePMR);			
		}
		
		// Returns true only if every step that ran reported success.
		return actualizacionDatosPersona && actualizacionDatosContacto && actualizacionDatosMovilidadReducida;
	}
	
	@Override
	public boolean modificarDatosPersonaFisica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO datosContacto, PersonaMovilidadReducidaDTO movilidadReducida, String username, Integer canalEntrada, Boolean modifPMR, boolean verificarDatosContacto, boolean verificarDatosPersonales) throws SQLException {
		boolean actualizacionDatosContacto = false;
		boolean actualizacionDatosPersona = false;
		
		if(verificarDatosPersonales) {
			actualizacionDatosPersona = modificarDatosPersonaFisica(personaFisica, username, canalEntrada);
		}
		if(verificarDatosContacto) {
			actualizacionDatosContacto = modificarDatosContacto(datosContacto, username, canalEntrada);
		}		
		
		// Returns true if at least one selected update reported success. If neither flag is set,
		// it returns false.
		return actualizacionDatosPersona || actualizacionDatosContacto;
	}

	@Override
	public Integer obtenerTipologiaPersonaJuridica(int codigoPersona) {
		
		// Returns null when there is no row or when a SQLException occurs, which is logged and not
		// rethrown. A SQL NULL in the first column reads as 0.
		String query = "select * from mc_intranet.\"SConsultarTipologiaEmpresa\"(?)";
		Integer resultado = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stmt = null;	
		
		try {
			conn = ConexionBDHandler.getConexion();
			stmt = conn.prepareStatement(query);
			stmt.setInt(1,  codigoPersona);
						
			rs = stmt.executeQuery();
			if (rs.next()) {
				resultado = rs.getInt(1);
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}finally{
			ConexionBDHandler.closeResultSet(rs);
			ConexionBDHandler.closeStatement(stmt);
			ConexionBDHandler.closeConnection(conn);
		}
		return resultado;	
	}

	@Override
	public String obtenerObservacionesPersonaJuridica(int codigoPersona) {
		ResultSet rsNotas = null;
		Connection conn = null;
		CallableStatement stmt = null;
		String query = "{ ? = call mc_intranet.\"SConsultarNotaNumRegistroNombreNota\"(?, ?) }";
		String observaciones = null;
		

		try {
			conn = ConexionBDHandler.getConexion();
			stmt = conn.prepareCall(query);
			// The function returns a cursor (Types.OTHER read as a ResultSet). With the PostgreSQL
			// driver, such a cursor can only be read inside an open transaction, so auto-commit is
			// turned off before execute and commit comes after reading.
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1,  java.sql.Types.OTHER);
			stmt.setInt(2,  codigoPersona);
			stmt.setString(3, "Observ_Int_Emp");
			stmt.execute();

			rsNotas = (ResultSet) stmt.getObject(1);
			// Only the first note's "des_nota" is used. The result is null when there is no note
			// or on error.
			if (rsNotas.next()) {
				observaciones = rsNotas.getString("des_nota");
			}
			conn.commit();
		} catch (SQLException e) {
			logger.error(e);
		}finally{

			ConexionBDHandler.closeResultSet(rsNotas);
			ConexionBDHandler.closeStatement(stmt);
			ConexionBDHandler.closeConnection(conn);
		}		
		
	
		return observaciones;
	}
	@Override
	public boolean darBajaPadron(int pimUsuario) {
		Connection conn = null;
		CallableStatement stmt = null;
		String query = "{ ? = call mc_intranet.\"DBajaCondicionEmpadronado\"(?) }";
		boolean resultado = false;
		
		try {
			conn = ConexionBDHandler.getConexion();
			stmt = conn.prepareCall(query);
			// The result is read before commit. On SQLException, commit is skipped and false is
			// returned.
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1,  java.sql.Types.BOOLEAN);
			stmt.setInt(2,  pimUsuario);
			stmt.execute();
			resultado = stmt.getBoolean(1);
			conn.commit();
		} catch (SQLException e) {
			logger.error(e);
		}finally{
			ConexionBDHandler.closeStatement(stmt);
			ConexionBDHandler.closeConnection(conn);
		}		

		return resultado;
	}

	@Override
	public boolean darBajaCondicionPMR(int pinUsuario, Integer canal, String username) {
		// Any exception is caught and turned into false, including the NullPointerException from
		// unboxing a null canal.
		String query = "{? = call \"DBajaCondicionPMR\"(?,?::character varying, ?::integer)}";
		DatosCYDDTO res = new DatosCYDDTO();
		ResultSet rs = null;
		RegistradorBBDD registrador = new RegistradorBBDD();
		try (Connection conn = ConexionBDHandler.getConexion()) {
			boolean correcto;
			try (CallableStatement stmt = conn.prepareCall(query)) {
			
				stmt.registerOutParameter(1,  java.sql.Types.BOOLEAN);
				stmt.setInt(2,  pinUsuario);
				stmt.setString(3, username);
				// The channel goes after the user name here, matching the casts in the query text.
				stmt.setInt(4, canal);
				stmt.execute();
				correcto = stmt.getBoolean(1);
				
			}
			return correcto;
		}catch(Exception ex){
			logger.error(ex);
			return Boolean.FALSE;
		}
		
	}

}

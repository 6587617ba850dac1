package es.mc.util.business.services.impl;

import es.mc.epob.epobschemas.GetHabitaDatosResponse;
import es.mc.epob.epobschemas.PMHWSDatosBasicosHabitante;
import es.mc.epob.epobschemas.PMHWSDatosBasicosVivienda;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.DatosContactoPersonaFisicaDTO;
import es.mc.util.business.dto.DatosDireccionComunes;
import es.mc.util.business.dto.DatosEmpadronamientoDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.dto.PersonaMovilidadReducidaDTO;
import es.mc.util.business.services.Nomencladores;
import es.mc.util.business.services.PersonaFisica;
import es.mc.util.business.services.external.EpobManager;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import org.apache.log4j.Logger;

@Stateless(name = "PersonaFisicaImpl")
public class PersonaFisicaImpl implements PersonaFisica {

	static Logger logger = Logger.getLogger(PersonaFisicaImpl.class);

	@EJB(beanName = "NomencladoresImpl")
	private Nomencladores nomencladoresSrv;

	@Override
	public String[] altaPersonaFisica(PersonaFisicaDTO persona, DatosContactoPersonaFisicaDTO datosContacto,
			DatosEmpadronamientoDTO datosEmpadronamiento, PersonaMovilidadReducidaDTO personaMovilidadReducida,
			int canalEntrada, String usuario, String spa, Date spfechafinefectiva, int sptipoinvalidez) {

		ResultSet rs = null;
		String[] senalizaciones = new String[2];
		// Parameters are bound by fixed position (1 to 35). The order must match the function's
		// argument list and the ::date casts in the SQL text.
		final String sentence = "select * from mc_intranet.\"IAltaPersonaFisicaCU2MC\"(?,?,?,?,?,?,?,?,?,?,?::date,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?::date,?,?)";
		try (Connection conexion = ConexionBDHandler.getConexion();
				PreparedStatement query = conexion.prepareStatement(sentence)) {

			query.setInt(1, canalEntrada);

			query.setInt(2, persona.getTipoDocumento().getCodigo());
			query.setString(3, persona.getDocumento());
			query.setString(4, persona.getNombre());
			query.setString(5, persona.getPrimerApellido());
			query.setString(6, persona.getSegundoApellido());
			query.setString(7, datosContacto.getTelFijo());
			query.setString(8, datosContacto.getTelMovil());
			query.setString(9, datosContacto.getEmail());
			query.setInt(10, datosContacto.getViaComunicacion().getCodigo());
			// A null birth date throws here and is bound as SQL NULL instead of aborting the
			// insert.
			try {
				query.setDate(11, new Date(persona.getFechaNacimiento().getTime()));
			} catch (NullPointerException e) {
				query.setDate(11, null);
			}
			query.setBoolean(12, persona.isDentroMC());
			// If the card number, its municipality or its province is missing, all three positions
			// are rebound as NULL together, even ones already set before the exception.
			try {
				query.setString(13, personaMovilidadReducida.getNumeroTarjeta().toUpperCase());
				query.setInt(14, personaMovilidadReducida.getMunicipioExpedicion().getCodigo());
				query.setInt(15, personaMovilidadReducida.getProvincia().getCodigo());
			} catch (NullPointerException e) {
				query.setString(13, null);
				query.setNull(14, java.sql.Types.INTEGER);
				query.setNull(15, java.sql.Types.INTEGER);
			}
			try {
				query.setDate(16, new Date(personaMovilidadReducida.getCaducidadTarjeta().getTime()));
			} catch (NullPointerException e) {
				query.setDate(16, null);
			}
			query.setBoolean(17, datosContacto.getDeseaRecibir());

			// Padrón
			try {
				// A null datosEmpadronamiento or any missing nested value nulls all ten address
				// positions 18 to 27 as a block.
				query.setInt(18, datosEmpadronamiento.getTipoVia().getCodigo());
				query.setString(19, datosEmpadronamiento.getNombreVia());
				query.setString(20, datosEmpadronamiento.getNumero());
				query.setString(21, datosEmpadronamiento.getCalificador());
				query.setString(22, datosEmpadronamiento.getPlanta());
				query.setString(23, datosEmpadronamiento.getPuerta());
				query.setString(24, datosEmpadronamiento.getEscalera());
				query.setString(25, datosEmpadronamiento.getCodigoPostal());
				query.setInt(26, datosEmpadronamiento.getLocalidad().getCodigo());
				query.setInt(27, datosEmpadronamiento.getProvincia().getCodigo());

			} catch (NullPointerException e) {
				query.setNull(18, java.sql.Types.INTEGER);
				query.setString(19, null);
				query.setString(20, null);
				query.setString(21, null);
				query.setString(22, null);
				query.setString(23, null);
				query.setString(24, null);
				query.setString(25, null);
				query.setNull(26, java.sql.Types.INTEGER);
				query.setNull(27, java.sql.Types.INTEGER);
			}
			// Padrón
			if (persona.isCandadoPadron())
				persona.setEmpadronado(true);

			// A padrón lock forces empadronado to true before binding. The change is also left on
			// the caller's DTO.
			query.setBoolean(28, persona.isEmpadronado());
			query.setBoolean(29, persona.isCandadoPadron());
			query.setString(30, datosContacto.getTwitter());
			query.setString(31, usuario);
			try {
				query.setString(32, spa);
			} catch (NullPointerException e) {
				query.setNull(32, java.sql.Types.VARCHAR);
			}
			try {
				query.setDate(33, spfechafinefectiva);
			} catch (NullPointerException e) {
				query.setNull(33, java.sql.Types.DATE);
			}
			try {
				// Zero means no invalidity type and is sent as NULL.
				if (sptipoinvalidez != 0)
					query.setInt(34, sptipoinvalidez);
				else
					query.setNull(34, java.sql.Types.INTEGER);
			} catch (NullPointerException e) {
				query.setNull(34, java.sql.Types.INTEGER);
			}
			// Position 35 is always NULL from this method.
			query.setNull(35, java.sql.Types.INTEGER);

			rs = query.executeQuery();
			if (rs.next()) {
				// The function returns a text array in its first column. With no row, or after a
				// logged SQLException, the caller gets the initial two-element array of nulls.
				senalizaciones = (String[]) rs.getArray(1).getArray();
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}finally {
			if(rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
		}
		return senalizaciones;
	}
	
	@Override
	public String[] altaPersonaJuridica(PersonaFisicaDTO persona, DatosContactoPersonaFisicaDTO datosContacto, DatosDireccionComunes datosDireccion,
			String observaciones, int canalEntrada, String usuario) {
		String[] senalizaciones = new String[2];
		ResultSet rs = null;
		// The 24 placeholders are filled in order through aux, so inserting or removing a bind
		// shifts every later position.
		final String sentence = "select * from mc_intranet.\"IAltaPersonaJuridica\"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		int aux = 1;
		try (Connection conexion = ConexionBDHandler.getConexion();
				PreparedStatement query = conexion.prepareStatement(sentence)) {

			query.setInt(aux++, canalEntrada);
			query.setInt(aux++, persona.getTipoDocumento().getCodigo());
			query.setString(aux++, persona.getDocumento());
			query.setString(aux++, persona.getNombre());
			query.setString(aux++, datosContacto.getTelFijo());
			query.setString(aux++, datosContacto.getTelMovil());
			query.setString(aux++, datosContacto.getEmail());
			query.setInt(aux++, datosContacto.getViaComunicacion().getCodigo());
			query.setBoolean(aux++, persona.isDentroMC());
			// A code of 0 means not selected and is bound as NULL. Locality, province and company
			// type follow the same rule.
			if (datosDireccion.getTipoVia().getCodigo() != 0)
				query.setInt(aux++, datosDireccion.getTipoVia().getCodigo());
			else
				query.setNull(aux++, java.sql.Types.INTEGER);

			query.setString(aux++, datosDireccion.getNombreVia());
			query.setString(aux++, datosDireccion.getNumero());
			query.setString(aux++, datosDireccion.getCalificador());
			query.setString(aux++, datosDireccion.getPlanta());
			query.setString(aux++, datosDireccion.getPuerta());
			query.setString(aux++, datosDireccion.getEscalera());
			query.setString(aux++, datosDireccion.getCodigoPostal());
			if (datosDireccion.getLocalidad().getCodigo() != 0)
				query.setInt(aux++, datosDireccion.getLocalidad().getCodigo());
			else
				query.setNull(aux++, java.sql.Types.INTEGER);
			if (datosDireccion.getProvincia().getCodigo() != 0)
				query.setInt(aux++, datosDireccion.getProvincia().getCodigo());
			else
				query.setNull(aux++, java.sql.Types.INTEGER);
			if (persona.getTipologiaEmpresa().getCodigo() != 0)
				query.setInt(aux++, persona.getTipologiaEmpresa().getCodigo());
			else
				query.setNull(aux++, java.sql.Types.INTEGER);
			
			query.setString(aux++, observaciones);
			// Position 22 is always 0.
			query.setInt(aux++, 0);
			query.setBoolean(aux++, persona.isEmpadronado());
			query.setString(aux++, usuario);

			rs = query.executeQuery();
			if (rs.next()) {
				senalizaciones = (String[]) rs.getArray(1).getArray();
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}finally {
			if(rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
		}
		return senalizaciones;
	}
	
	/**
	 * Reads the padrón through EpobManager. Returns null when the response is null or carries
	 * errors, or when any exception is logged. Only the first vivienda and the first habitante
	 * item are used.
	 */
	private PersonaFisicaDTO obtenerDatosPadron(String doc, int idTipoDoc, Integer persona){
		//Datos personales obtenidos del padrón
		PersonaFisicaDTO persFisica=null;
		try{
			GetHabitaDatosResponse respPadron = EpobManager.getDatosPadron(idTipoDoc, doc);
			if(respPadron!=null && respPadron.getErrores()!=null){
				return persFisica;
			}else if(respPadron!=null && respPadron.getNumPersonas().intValue()>0){
				PMHWSDatosBasicosVivienda datosVivienda = (PMHWSDatosBasicosVivienda) respPadron.getDatosVivienda().getItem().get(0);
				
				PMHWSDatosBasicosHabitante datosHabitante = (PMHWSDatosBasicosHabitante) respPadron.getDatosHabitante().getItem().get(0);
				
				try {
					// The birth date must come as dd-MM-yyyy. A ParseException is logged and
					// leaves the result null.
					persFisica = new PersonaFisicaDTO(datosHabitante.getNombre(), datosHabitante.getApellido1(), datosHabitante.getApellido2(), doc,
							new SimpleDateFormat("dd-MM-yyyy").parse(datosHabitante.getFechaNacimientoString()),
							nomencladoresSrv.obtenerTipoDocumentoById(idTipoDoc), false);
					persFisica.setCodigoPersona(persona);
					
					// Only the district "Centro" (case-insensitive) gets an empadronamiento
					// address, with municipality 79 and province 28, and is marked empadronado and
					// dentroMC. Any other district sets both flags false and leaves no address.
					if("Centro".equalsIgnoreCase(((PMHWSDatosBasicosVivienda) respPadron.getDatosVivienda().getItem().get(0)).getNombreDistrito())){
						DatosEmpadronamientoDTO datosEmpadronamiento = new DatosEmpadronamientoDTO(datosVivienda.getNombreVia(),
								datosVivienda.getNumeroVia().toString(), datosVivienda.getNominalVia(), datosVivienda.getEscalera(),
								datosVivienda.getPlanta(), datosVivienda.getPuerta(), datosVivienda.getCodigoPostal(),
								new NomencladoresDTO(validarTipoVia(datosVivienda.getSiglaVia()), datosVivienda.getSiglaVia()),
								MUNICIPIO_MADRID, PROVINCIA_MADRID, Boolean.FALSE);
						persFisica.setDatosEmpadronamiento(datosEmpadronamiento);
						persFisica.setEmpadronado(Boolean.TRUE);
						persFisica.setDentroMC(Boolean.TRUE);
					}else{
						persFisica.setEmpadronado(Boolean.FALSE);
						persFisica.setDentroMC(Boolean.FALSE);
					}
					
					
				} catch (ParseException e) {
					logger.error(e.getLocalizedMessage());
				}

			} else if (respPadron!=null && respPadron.getNumPersonas().intValue()==0) {
				persFisica.setCodigoPersona(persona);
				persFisica.setEmpadronado(Boolean.FALSE);
				persFisica.setDentroMC(Boolean.FALSE);
			} 
		}catch(Exception e){
			logger.error(e.getLocalizedMessage());
		};
		
		return persFisica;
	}
	
	@Override
	public PersonaFisicaDTO sincronizarAltaConPadron(String doc, int idTipoDoc, Integer persona){
		PersonaFisicaDTO persFisica=null;
		try{
			persFisica= obtenerDatosPadron(doc,idTipoDoc,persona);
		}catch(Exception e){
			logger.error(e.getLocalizedMessage());
		}
		return persFisica;
	}

	@Override
	public PersonaFisicaDTO sincronizarConPadron(String doc, int idTipoDoc, Integer persona) {
		PersonaFisicaDTO persFisica=null;
		try{
			persFisica= obtenerDatosPadron(doc,idTipoDoc,persona);
			if(persFisica!=null){
				actualizarEmpadronamiento(persFisica, Boolean.TRUE);
			}
		}catch(Exception e){
			logger.error(e.getLocalizedMessage());
		}
		return persFisica;
	}

	/**
	 * Returns the SMALLINT from SValidarTipoVia, or 0 on any error.
	 */
	private int validarTipoVia(String tipoVia){
		final String storeProcedure = "{? = call \"SValidarTipoVia\"(?::character varying)}";
		try (Connection connPostgress = ConexionBDHandler.getConexion();
				CallableStatement cs = connPostgress.prepareCall(storeProcedure)) {
			cs.registerOutParameter(1, Types.SMALLINT);
			cs.setString(2, tipoVia);
			cs.execute();
			return cs.getShort(1);
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage());
			return 0;
		}
	}
	
	/**
	 * Fixed codes used as province and municipality for addresses built from the "Centro"
	 * district.
	 */
	static final NomencladoresDTO PROVINCIA_MADRID= new NomencladoresDTO(28,"MADRID");
	static final NomencladoresDTO MUNICIPIO_MADRID= new NomencladoresDTO(79,"MADRID");
	
	/**
	 * Returns the function's boolean output, or false on any exception. A null codigoPersona also
	 * ends in that catch.
	 */
	private boolean actualizarEmpadronamiento(PersonaFisicaDTO persFisica, boolean actualizarDatosPers){
		final String storeProcedure = "{? = call \"UActualizarDatosEmpadronamiento\"(?,?,?::character varying,?::character varying,?::character varying,?,?,?::character varying,?::character varying,?::character varying,?::character varying,?::character varying,?::character varying,?::character varying,?::character varying,?::smallint,?::smallint,?,?::character varying)}";
		try (Connection connPostgress = ConexionBDHandler.getConexion();
				CallableStatement cs = connPostgress.prepareCall(storeProcedure)) {
			int idx=1;
			// The result is parameter 1, so inputs start at index 2 and run to 20.
			cs.registerOutParameter(idx++, Types.BOOLEAN);
			cs.setInt(idx++, persFisica.getCodigoPersona().intValue());
			cs.setBoolean(idx++, actualizarDatosPers);
			cs.setString(idx++, persFisica.getNombre());
			cs.setString(idx++, persFisica.getPrimerApellido());
			cs.setString(idx++, persFisica.getSegundoApellido());
			if(persFisica.getFechaNacimiento()!=null)
				cs.setDate(idx++, new Date(persFisica.getFechaNacimiento().getTime()));
			else
				cs.setNull(idx++, Types.DATE);
			cs.setBoolean(idx++, persFisica.isEmpadronado());
			if(persFisica.getDatosEmpadronamiento()!=null){
				// The street type code is sent as text to match its character varying cast.
				cs.setString(idx++, String.valueOf(persFisica.getDatosEmpadronamiento().getTipoVia().getCodigo()));
				cs.setString(idx++, persFisica.getDatosEmpadronamiento().getNombreVia());
				cs.setString(idx++, persFisica.getDatosEmpadronamiento().getNumero());
				cs.setString(idx++, persFisica.getDatosEmpadronamiento().getCalificador());
				cs.setString(idx++, persFisica.getDatosEmpadronamiento().getPlanta());
				cs.setString(idx++, persFisica.getDatosEmpadronamiento().getPuerta());
				cs.setString(idx++, persFisica.getDatosEmpadronamiento().getEscalera());
				cs.setString(idx++, persFisica.getDatosEmpadronamiento().getCodigoPostal());
				cs.setInt(idx++, persFisica.getDatosEmpadronamiento().getLocalidad().getCodigo());
				cs.setInt(idx++, persFisica.getDatosEmpadronamiento().getProvincia().getCodigo());
				
				// Position 19 is always NULL and position 20 repeats the calificador already sent
				// at 12.
				cs.setNull(idx++, Types.INTEGER);
				cs.setString(idx++, persFisica.getDatosEmpadronamiento().getCalificador());
			}else{
				// Without an address, all twelve address positions are still bound as NULL so the
				// parameter count stays at 20.
				cs.setNull(idx++, Types.VARCHAR);
				cs.setNull(idx++, Types.VARCHAR);
				cs.setNull(idx++, Types.VARCHAR);
				cs.setNull(idx++, Types.VARCHAR);
				cs.setNull(idx++, Types.VARCHAR);
				cs.setNull(idx++, Types.VARCHAR);
				cs.setNull(idx++, Types.VARCHAR);
				cs.setNull(idx++, Types.VARCHAR);
				cs.setNull(idx++, Types.INTEGER);
				cs.setNull(idx++, Types.INTEGER);
				cs.setNull(idx++, Types.INTEGER);
				cs.setNull(idx++, Types.VARCHAR);
			}
			cs.execute();
			return cs.getBoolean(1);
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage());
			return false;
		}
	}
	
	

	
}

package es.mc.util.business.services.impl;

import es.mc.epob.epobschemas.GetHabitaDatosResponse;
import es.mc.epob.epobschemas.PMHWSDatosBasicosHabitante;
import es.mc.epob.epobschemas.PMHWSDatosBasicosVivienda;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.CondicionesAutorizadorDTO;
import es.mc.util.business.dto.DatosCYDDTO;
import es.mc.util.business.dto.DatosContactoPersonaFisicaDTO;
import es.mc.util.business.dto.DatosEmpadronamientoDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.dto.PersonaMovilidadReducidaDTO;
import es.mc.util.business.services.PersonaFisica;
import es.mc.util.business.services.external.EpobManager;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.ejb.Stateless;
import org.apache.log4j.Logger;

@Stateless(name="PersonaFisicaImpl")
public class PersonaFisicaImpl implements PersonaFisica {

	/**
	 * One logger is shared by all bean instances.
	 */
	static Logger logger = Logger.getLogger(PersonaFisicaImpl.class);

	@Override
	public DatosEmpadronamientoDTO sincronizarDatosEmpadronamiento(String documento, int tipoDoc) {
		DatosEmpadronamientoDTO datosEmpadronamiento = null;
		try {
			GetHabitaDatosResponse datosPadron = EpobManager.getDatosPadron(tipoDoc, documento);
			if(datosPadron != null && datosPadron.getNumPersonas() > 0) {
				// Only a first dwelling in the district "Centro" yields data. Any other district,
				// or no inhabitants, leaves the result null.
				if("Centro".equalsIgnoreCase(datosPadron.getDatosVivienda().getItem().get(0).getNombreDistrito())) {
					PMHWSDatosBasicosVivienda datosVivienda = datosPadron.getDatosVivienda().getItem().get(0);
					// These province and locality codes are fixed values, not read from the
					// registry response.
					NomencladoresDTO provincia = new NomencladoresDTO(28, "MADRID");
					NomencladoresDTO localidad = new NomencladoresDTO(79, "MADRID");				
					datosEmpadronamiento = new DatosEmpadronamientoDTO(datosVivienda.getNombreVia(),
							datosVivienda.getNumeroVia().toString(), datosVivienda.getNominalVia(), datosVivienda.getEscalera(), datosVivienda.getPlanta(),
							datosVivienda.getPuerta(), datosVivienda.getCodigoPostal(), new NomencladoresDTO(2, "CALLE"), localidad, provincia, Boolean.FALSE);
				}
			}					
		} catch (Exception e) {			
			logger.error(e.getLocalizedMessage());
		}		
		return datosEmpadronamiento;
	}
	
	@Override
	public PersonaFisicaDTO sincronizarDatosPersonalesPadron(String documento, int tipoDoc) {
		PersonaFisicaDTO personaFisica = null;
		try {
			GetHabitaDatosResponse datosPadron = EpobManager.getDatosPadron(tipoDoc, documento);
			if(datosPadron != null && datosPadron.getNumPersonas() > 0) {
				// The district is read from the dwelling list, but the person comes from the first
				// entry of the inhabitant list.
				if("Centro".equalsIgnoreCase(datosPadron.getDatosVivienda().getItem().get(0).getNombreDistrito())) {
					PMHWSDatosBasicosHabitante datosHabitante = datosPadron.getDatosHabitante().getItem().get(0);					
					// The birth date must be dd-MM-yyyy. A parse failure is caught below and the
					// method returns null. The document type is always built as code 1 "DNI",
					// whatever tipoDoc was.
					personaFisica = new PersonaFisicaDTO(datosHabitante.getNombre(), datosHabitante.getApellido1(),
							datosHabitante.getApellido2(), documento, new SimpleDateFormat("dd-MM-yyyy").parse(datosHabitante.getFechaNacimientoString()), 
							new NomencladoresDTO(1, "DNI"), false);
				}
			}					
		} catch (Exception e) {			
			logger.error(e.getLocalizedMessage());
		}		
		return personaFisica;
	}

	
	@Override
	public boolean borrarSubcondicion(Integer codigoPermiso) {
		logger.info("borrar subcondicion a pesona fisica");
		
		String query = "select mc_intranet.\"UEliminarSubcondicionAutorizadora\"(?)";
		ResultSet rs = null;
		
		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (PreparedStatement stmt = conn.prepareStatement(query)) {
				stmt.setInt(1, codigoPermiso);
				rs=stmt.executeQuery();
				// Only the first row's boolean is returned. No row, or an SQLException, gives
				// false.
				while (rs.next()){
					return rs.getBoolean(1);
				}
			}
		}  catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		 finally {
			 ConexionBDHandler.closeResultSet(rs);
		}
		return false;
		
	}

	@Override
	public boolean borrarSubcondicion(Integer codigoPermiso, int canalEntrada, String username, boolean isPmr) {
		logger.info("borrar subcondicion a pesona fisica");
		
		String query = "select mc_intranet.\"UEliminarSubcondicionAutorizadora\"(?,?,?)";
		ResultSet rs = null;
		DatosCYDDTO datosCondicion = new DatosCYDDTO();
		RegistradorBBDD registrador = new RegistradorBBDD();
		
		try (Connection conn = ConexionBDHandler.getConexion()) {			
			try (PreparedStatement stmt = conn.prepareStatement(query)) {
				stmt.setInt(1, codigoPermiso);
				stmt.setInt(2, canalEntrada);
				stmt.setString(3, username);
				rs=stmt.executeQuery();
				while (rs.next()){				
					return rs.getBoolean(1);
				}
			}
		}  catch (Exception e) {
			logger.error(e.getLocalizedMessage());
		}
		 finally {
			 ConexionBDHandler.closeResultSet(rs);
		}
		return false;
	}
	
	@Override
	public boolean altaRepresentacionLegal(int codRepresentante, int codRepresentado) 
	{
		String query = "select mc_intranet.\"IAltaRepresentanteLegal\"(?, ?)";
		ResultSet rs = null;
		RegistradorBBDD registrador = new RegistradorBBDD();
		
		
		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (PreparedStatement stmt = conn.prepareStatement(query)) {
				stmt.setInt(1, codRepresentante);	
				stmt.setInt(2, codRepresentado);	
				rs=stmt.executeQuery();
				while (rs.next()){				
					return rs.getBoolean(1);
				}
			}
		}  
		catch (Exception e) {
			logger.error(e);
		} 
		return false;
	}
	
	@Override
	public boolean altaApoderadoCondicionAutorizadora(int codRepresentante, int codRepresentado,
													  int codCondicionAutorizadora) {
		String query = "select mc_intranet.\"IAltaGestorAporadoCondicionAutorizadora\"(?, ?, ?)";
		ResultSet rs = null;
		
		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (PreparedStatement stmt = conn.prepareStatement(query)) {
				stmt.setInt(1, codRepresentante);	
				stmt.setInt(2, codRepresentado);	
				stmt.setInt(3, codCondicionAutorizadora);	
				rs=stmt.executeQuery();
				while (rs.next()){				
					return rs.getBoolean(1);
				}
			}
		}  catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		 finally {
			 ConexionBDHandler.closeResultSet(rs);
		}
		return false;
	}

	@Override
	public List<CondicionesAutorizadorDTO> obtenerCatCondicionesAutorizador(Integer rol) {
		List<CondicionesAutorizadorDTO> condiciones = new ArrayList<>();
		String query	=	" select mc_intranet.\"SObtenerCatalogoCondicionAutorizador\"(?) ";
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (PreparedStatement stmt = conn.prepareStatement(query)) {
				if(rol != null) {
					stmt.setInt(1, rol);
				} else {
					// A null role is bound as SQL NULL, not 0.
					stmt.setNull(1, java.sql.Types.NULL);
				}
				rs=stmt.executeQuery();
				while (rs.next()){				
					// Each row is one text value split on commas. It must give at least three
					// fields: code, a second value, description. For example, (5,AB,"Desc") gives
					// code 5, "AB" and "Desc".
					String[] datlos = rs.getString(1).split(",");
					// Quotes are removed first, then the last character (the closing parenthesis),
					// so "Desc") becomes Desc.
					String des = datlos[2].replaceAll("\"", "");
					des = des.substring(0, des.length() - 1);
					// substring(1) drops the opening parenthesis so the code parses as an integer.
					// The remaining constructor fields are filled with empty strings and 0.
					condiciones.add(new CondicionesAutorizadorDTO(Integer.valueOf(datlos[0].substring(1)), des, datlos[1], "", "", "", "", 0));
				}
			}
		}  catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		 finally {
			 ConexionBDHandler.closeResultSet(rs);
		}
		
		return condiciones;
	}

	@Override
	public boolean modificarDatosPersonaJuridica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO datosContacto,
			DatosEmpadronamientoDTO datosEmpadronamiento, String observaciones, String username, Integer canalEntrada) throws SQLException {
		boolean actualizarDireccionPostal = false;
		Integer codPostal =0;
		
		/* Actualizo datos Personales*/
		boolean actualizacionDatosPersona = modificarDatosPersonaJuridica(personaFisica, observaciones, username, canalEntrada);
		
		/* Actualiza o inserta Dirección Postal*/
		if(datosContacto.getCodDirPostal() != 0){
			actualizarDireccionPostal = modificarDireccionPostal(personaFisica.getCodigoPersona(), datosEmpadronamiento, username, canalEntrada);
		}
		else{	
			// A new postal address must be inserted and its code stored in datosContacto before
			// modificarDatosContacto. Otherwise the contact data would still point to code 0.
			codPostal = insertarDireccionPostal(datosEmpadronamiento);
			datosContacto.setCodDirPostal(codPostal); 
		}	
		
		/* Modifico DatosContacto*/
		boolean actualizacionDatosContacto = modificarDatosContacto(datosContacto, username, canalEntrada);
		// Both the personal data and the contact update must succeed. The address result does not
		// affect the return value.
		return (actualizacionDatosPersona && actualizacionDatosContacto);		
	}
	
	
	@Override
	public boolean modificarDatosPersonaJuridica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO datosContacto,
			DatosEmpadronamientoDTO datosEmpadronamiento, String observaciones, String username, Integer canalEntrada,
			boolean verificarDireccionPostal, boolean verificarDatosContacto, boolean verificarDatosPersonales) throws SQLException {
		boolean actualizarDireccionPostal = false;
		boolean actualizacionDatosPersona = false;	
		boolean actualizacionDatosContacto = false;
		Integer codPostal =0;
		
		// Actualizo datos Personales
		if(verificarDatosPersonales){
			actualizacionDatosPersona = modificarDatosPersonaJuridica(personaFisica, observaciones, username, canalEntrada);
		}
		
		// Actualiza o inserta Dirección Postal
		if(verificarDireccionPostal){
			if(datosContacto.getCodDirPostal() != 0){
				actualizarDireccionPostal = modificarDireccionPostal(personaFisica.getCodigoPersona(), datosEmpadronamiento, username, canalEntrada);
			}
			else{	
				// As above, the inserted code must reach datosContacto before the contact update
				// when both flags are set.
				codPostal = insertarDireccionPostal(datosEmpadronamiento);
				datosContacto.setCodDirPostal(codPostal); 
			}	
		}
		
		// Modifico DatosContacto
		if(verificarDatosContacto)
			actualizacionDatosContacto = modificarDatosContacto(datosContacto, username, canalEntrada);
		
		// Unlike the variant above, one successful update is enough. Steps whose flag is false
		// count as false, so all flags false returns false.
		return (actualizacionDatosPersona || actualizacionDatosContacto);		
	}
	
	@Override
	public boolean condicionPMRRepre(PersonaFisicaDTO personaFisica, 
									 Integer representante, 
									 Integer representado, 
									 Integer tipo_rep, 
									 PersonaMovilidadReducidaDTO personaMovilidadReducida) throws SQLException {

		String queryPersona	= "{ ? = call \"UCondicionPMRRepre\"(?,?,?,?) }";
				 
		try (Connection con = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = con.prepareCall(queryPersona)){
				// Index 1 is the function's return value, so the inputs start at index 2.
				stmt.registerOutParameter(1, java.sql.Types.BOOLEAN);
				stmt.setInt(2,representante);			
				stmt.setInt(3, representado);		
				stmt.setInt(4, tipo_rep);
				
				// Sin tarjeta o sin fecha de caducidad se envía null
				try
				{
					stmt.setDate(5, new java.sql.Date(personaMovilidadReducida.getCaducidadTarjeta().getTime()));
				}
				catch(NullPointerException e) {
					stmt.setDate(5, null);
				}
				
				stmt.execute();
					
				return stmt.getBoolean(1);
			}

		}
		catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
			// Unlike the other methods, the error is passed on to the caller wrapped in a new
			// SQLException, not swallowed.
			throw new SQLException(e);
		}
		
	}
	
}

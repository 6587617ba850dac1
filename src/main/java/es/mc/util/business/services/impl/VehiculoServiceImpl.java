/*
 * Looks up a vehicle by plate, either from the mc-val database through stored functions or from
 * the remote SIATRA JSON service over HTTP, and decides whether its environmental badge falls
 * under an access rule for an authorising subcondition on a given date. Lookups return a
 * VehiculoDTO or null, and most failures are logged rather than thrown. The rule checks pick a
 * path from the subcondition code: either comprobarRegla, which reads the badge from the database
 * through RegistradorBBDD, or comprobarServiciosProfesionales, which also weighs the industry type
 * and the holder's company type. The class keeps no instance state, and each query opens its own
 * connection and each rule check its own RegistradorBBDD.
 */
package es.mc.util.business.services.impl;

import es.mc.domain.util.Constantes;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.CotitularDTO;
import es.mc.util.business.dto.ETipoDistintivoAmbiental;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.PersonaDTO;
import es.mc.util.business.dto.ReglaAccesoDistintivoDTO;
import es.mc.util.business.dto.TipoDistintivoAmbiental;
import es.mc.util.business.dto.VehiculoDTO;
import es.mc.util.business.services.VehiculoService;
import es.mc.util.business.util.SystemParameters;
import es.mc.util.business.util.TipoIndustriaVehiculo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless session bean with no instance fields, so the container can hand any pooled instance to
 * any caller.
 */
@Stateless(name = "VehiculoServiceImpl")
public class VehiculoServiceImpl  implements VehiculoService {

	// Get class name for logger
	static Logger logger = Logger.getLogger(VehiculoServiceImpl.class);

	/**
	 * Passing TRUE skips the consultar_siatra parameter check and always calls the remote service;
	 * the result is null if that call fails in any way.
	 */
	@Override
	public VehiculoDTO consultarDatoVehiculo(String matricula, Boolean consultarSIATRA) throws SocketTimeoutException {
		
		VehiculoDTO vehiculo = null;
		
		// Con el parámetro consultarSIATRA se fuerza la invocación al servicio SIATRA.
		vehiculo = consultaVehiculoSIATRA(matricula, consultarSIATRA);
		
		return vehiculo;
	}

	/**
	 * Consultar el vehículo en el servicio SIATRA si está habilitado por configuración
	 * 
	 * @param matricula
	 * @return
	 */
	@Override
	public VehiculoDTO consultarDatosVehiculo(String matricula) throws SocketTimeoutException {
		// Passes FALSE, so the remote service is only called when the consultar_siatra parameter
		// holds a non-zero integer; otherwise the result is null.
		return consultaVehiculoSIATRA(matricula, Boolean.FALSE);
	}

	/**
	 * Consultar el vehículo en la BBDD
	 * 
	 * @param matricula
	 * @return
	 */
	@Override
	public VehiculoDTO consultarDatosVehiculoPuntual(String matricula) throws SocketTimeoutException {
		// Reads only the local database row; no remote call is made here.
		VehiculoDTO vehiculo = consultaVehiculoBD(matricula);
		return vehiculo;
	}
	
	/**
	 * Método que consulta el tipo de industria de un vehículo en la BBDD de MCVAL.
	 * @param matricula
	 * @return
	 */
	@Override
    public String getTipoIndustria(String matricula){
		// Returns the raw cod_tipo_industria code from the captured-vehicle table, not a
		// description as obtenerTipoIndustria produces.
		String tipoIndustria = consultarTipoIndustriaVehiculoCapturado(matricula);
		
		return tipoIndustria;
	}

	/**
	 * Consultar vehículo en la base de datos de mc-val
	 */
	@Override
	public VehiculoDTO consultaVehiculoBD(String matricula) {

		// JDBC escape for a function whose return value is a cursor; the cast forces the plate
		// argument to character varying.
		final String query = "{? = call \"SConsultaVehiculo\"(?::character varying)}";
		ResultSet resultado = null;
		VehiculoDTO vehiculo = null;

		try (Connection conn = ConexionBDHandler.getMCValConexion(); CallableStatement stmt = conn.prepareCall(query);) {
		    // With PostgreSQL a returned cursor can only be read inside an open transaction, so
		    // auto-commit is switched off before execution.
		    conn.setAutoCommit(false);
		    // The cursor comes back as Types.OTHER and is then cast to a ResultSet.
		    stmt.registerOutParameter(1, Types.OTHER);
		    stmt.setString(2, matricula);
		    stmt.execute();
		    resultado = (ResultSet)stmt.getObject(1);
		    // Only the first row is used; with no rows the method returns null.
		    if(resultado.next()){
		    	// This path uses the shorter constructor: the badge code is wrapped as the name of
		    	// a NomencladoresDTO with id 0, the model is left empty, and municipality,
		    	// accessibility flag and transfer date are not filled.
		    	vehiculo = new VehiculoDTO(
						resultado.getString("txt_matricula"),
						new NomencladoresDTO(0, 
								resultado.getString("cod_distintivo_ambiental")), 
								resultado.getString("txt_marca"),
						"",
						resultado.getString("txt_tipo_vehiculo"),
						resultado.getString("txt_clase_matriculacion"),
						resultado.getDate("fec_matriculacion"),
						resultado.getString("txt_color"),
						resultado.getBoolean("ind_renting"),
						resultado.getString("txt_documento_titular"),
						obtenerTipoIndustria(resultado.getString("cod_tipo_industria"), resultado.getString("txt_tipo_vehiculo"))
				);
		    	
		    }
		} catch (Exception e) {
		    // Any error, such as a missing column, is logged and the method returns whatever was
		    // built, normally null.
		    logger.error(e.getLocalizedMessage());
		} finally {
		    // The cursor is not a try-with-resources resource, so it is closed here, after the
		    // connection has already been closed.
		    if (resultado != null) {
		        try {
		            resultado.close();
		        } catch (SQLException e) { logger.error(e.getLocalizedMessage()); }
		    }
		}

		return vehiculo;
	}
	
	/**
	 * Looks up the first two characters of the code. For example, code "1000" looks up "10"; if
	 * that maps to a known industry type its description is returned, otherwise the second
	 * argument is returned as given. Null or empty codes give null. A code must have at least two
	 * characters, or substring throws.
	 */
	private String obtenerTipoIndustria(String codIndustria, String tipoIndustria){
		
		if(codIndustria == null || codIndustria.isEmpty() ){
			return null;
		}
			
		TipoIndustriaVehiculo tipoIndustriaVehiculo = TipoIndustriaVehiculo.obtenerVehiculo(codIndustria.substring(0,2));
		if(tipoIndustriaVehiculo != null){
			return tipoIndustriaVehiculo.getDescripcion();
		}else{
			return tipoIndustria;
		}

	}
	
	/**
	 * Compares the last two characters of the code with Constantes.REGEX_ADAPTADO_PMR using
	 * equals, so it is a literal comparison and not a pattern match. For example, "1023" compares
	 * "23", while a code of two characters or fewer is compared whole; null or empty gives false.
	 */
	private boolean obtenerAdaptadoPMR(String codIndustria, String tipoIndustria){
		
		if(codIndustria == null || codIndustria.isEmpty() ){
			return false;
		}
		String adaptadoPMR = (codIndustria.length()> 2)? codIndustria.substring(codIndustria.length()-2) : codIndustria;
		if (adaptadoPMR.equals(Constantes.REGEX_ADAPTADO_PMR)){
				return true;
		}else{
			return false;
		}	
	}

	/**
	 * Realiza la consulta del vehículo a SIATRA. Aquí podeos verificar la configuración 
	 * para la invocación al servicio.
	 * @param matricula
	 * @return
	 * @throws SocketTimeoutException 
	 */
	private VehiculoDTO consultaVehiculoSIATRA(String matricula, Boolean consultarSIATRA) throws SocketTimeoutException {
		
		// When not forced, a missing, empty or zero consultar_siatra parameter returns null. A
		// non-numeric value makes parseInt throw, and because this runs before the try block, that
		// exception reaches the caller.
		if (consultarSIATRA == false){
			final String parameterSiatra = SystemParameters.getParameter("consultar_siatra");
			if (parameterSiatra == null || parameterSiatra.isEmpty()) {
				return null;
			} else if (Integer.parseInt(parameterSiatra) == 0) {
				return null;
			}
		}

		HttpURLConnection conn = null;
		try {

			// The endpoint URL and the value of the Origen header come from stored constants.
			RegistradorBBDD registrador = new RegistradorBBDD();
			String urlDGT = registrador.recogerValorConstante("DGT_URL", false);
			String origen = registrador.recogerValorConstante("DGT_ORIGEN_INTRANET", false);

			// The plate is appended directly to the base URL without encoding, so the base must
			// end where the plate belongs.
			URL url = new URL(urlDGT + matricula);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Origen", origen);
			// Connect and read timeouts of 20000 ms each; a timeout throws inside the try block
			// and ends up as a null result.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			

			// Any status other than 200 is turned into an exception that the catch below logs, so
			// the caller gets null.
			if (conn.getResponseCode() != 200) {
			    throw new RuntimeException("Failed : HTTP Error code : " + conn.getResponseCode());
			}

			// The body is joined line by line without separators, which does not change the
			// meaning of the JSON.
			InputStreamReader in = new InputStreamReader(conn.getInputStream());
			BufferedReader br = new BufferedReader(in);
			String json;
			StringBuilder sb = new StringBuilder();
			while ((json = br.readLine()) != null) {
				sb.append(json);
			}
			br.close();
			json = sb.toString();
			// The body is parsed once for each section. getJSONObject throws if a key is missing,
			// so datosGenerales, datosTecnicos and datosTramites must all be present
			// (datosTramites may be empty), or the whole lookup returns null.
			JSONObject obj = new JSONObject(json).getJSONObject("datosGenerales");
			JSONObject objDatosTecnicos = new JSONObject(json).getJSONObject("datosTecnicos");
			JSONObject objDatosTramites = new JSONObject(json).getJSONObject("datosTramites");
	

			// CoTitulares
			List<CotitularDTO> cotitulares = new ArrayList<>();
	  		// Requires listaCotitulares.value.cotitular to be an array. If that path is missing,
	  		// the whole lookup fails instead of giving an empty list.
	  		JSONObject objCotitular = obj.getJSONObject("listaCotitulares").getJSONObject("value");
	  		JSONArray cotitularesJSON = objCotitular.getJSONArray("cotitular");
	  		for(int i = 0; i < cotitularesJSON.length(); i++) {
	  			String idDocumento = cotitularesJSON.getJSONObject(i).getString("idDocumento");
	  			cotitulares.add(new CotitularDTO(idDocumento));
	  		}
	  		
	  		// The date must be in the form dd-MM-yyyy, for example "05-03-2015", or parse throws
	  		// and the lookup returns null.
	  		Date fecMatriculacion = new SimpleDateFormat("dd-MM-yyyy").parse(obj.getJSONObject("matriculacion").getString("fechaMatriculacion"));
	  		
			// All whitespace is stripped from the plate ("1234 ABC" becomes "1234ABC"). The badge
			// is left null, so getDistintivoFromMCVAL treats vehicles from this path as unknown.
			// The last date is the registration date when datosTramites is empty, otherwise the
			// fechaTransferencia of the first entry in the transferencia array.
			VehiculoDTO vehiculo = new VehiculoDTO(
					((String) obj.getJSONObject("matriculacion").getString("matricula")).replaceAll("\\s", ""),
					null,
					obj.getJSONObject("descripcionVehiculo").getJSONObject("marca").getString("descripcion"),
					obj.getJSONObject("descripcionVehiculo").getString("modelo"),
					obj.getJSONObject("descripcionVehiculo").getJSONObject("tipoVehiculo").getString("descripcion"),
					obj.getJSONObject("matriculacion").getJSONObject("claseMatriculacion").getString("descripcion"),
					fecMatriculacion,
					objDatosTecnicos.getJSONObject("color").getString("descripcion"),
					isRentingByIndicador(obj.getJSONObject("indicadores").getString("renting")),
					getDocumentoTitular(obj.getJSONObject("titular").getJSONObject("datosPersona")),
					obtenerTipoIndustria(obj.getJSONObject("descripcionVehiculo").getJSONObject("tipoIndustria").getString("codigo").trim(),
							obj.getJSONObject("descripcionVehiculo").getJSONObject("tipoIndustria").getString("descripcion").trim()
							),
					obj.getJSONObject("domicilioVehiculo").getString("municipio"),
					obtenerAdaptadoPMR(obj.getJSONObject("descripcionVehiculo").getJSONObject("tipoIndustria").getString("codigo").trim(),
							obj.getJSONObject("descripcionVehiculo").getJSONObject("tipoIndustria").getString("descripcion").trim()
							),
					objDatosTramites.isEmpty() ? fecMatriculacion : new SimpleDateFormat("dd-MM-yyyy").parse(objDatosTramites.getJSONObject("listaTransferencias").getJSONObject("value")
							.getJSONArray("transferencia").getJSONObject(0).getString("fechaTransferencia"))
					);

			// Co-holders and holder names are not constructor arguments, so they are set after
			// construction.
			vehiculo.setCotitulares(cotitulares);
			vehiculo.setNombreTitular(getNombreTitular(obj.getJSONObject("titular").getJSONObject("datosPersona")));
			vehiculo.setApellidosTitular(getApellidosTitular(obj.getJSONObject("titular").getJSONObject("datosPersona")));

			return vehiculo;

		} catch (Exception e) {
			// Every failure in the request or the parsing ends here and the method falls through
			// to return null.
			logger.error("Exception in NetClientGet:- " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;

	}

	/**
	 * Verifica si el vehículo es de renting
	 * 
	 * @param indicador
	 * @return
	 */
	private boolean isRentingByIndicador(String indicador) {
		// Only "S", in either case, counts as renting; any other value gives false, and a null
		// value throws.
		return indicador.equalsIgnoreCase("S"); // sí o no
	}

	/**
	 * A legal person is assumed when identificacionPJuridica has more than one key; otherwise the
	 * natural person's idDocumento is used. getNombreTitular and getApellidosTitular use the same
	 * test.
	 */
	private String getDocumentoTitular(final JSONObject persona) {
		return (persona.getJSONObject("identificacionPJuridica").length() > 1)
				? persona.getJSONObject("identificacionPJuridica").getString("cif")
				: persona.getJSONObject("identificacionPFisica").getString("idDocumento");
	}

	private String getNombreTitular(final JSONObject persona) {
		return (persona.getJSONObject("identificacionPJuridica").length() > 1)
				? persona.getJSONObject("identificacionPJuridica").getString("razonSocial")
				: persona.getJSONObject("identificacionPFisica").getString("nombre");
	}

	private String getApellidosTitular(final JSONObject persona) {
		// Legal persons get an empty surname. For natural persons the two surnames are joined by a
		// space and trimmed, so an empty second surname leaves just the first.
		return (persona.getJSONObject("identificacionPJuridica").length() > 1) ? ""
				: (persona.getJSONObject("identificacionPFisica").getString("apellido1") + " "	+ persona.getJSONObject("identificacionPFisica").getString("apellido2")).trim();
	}

	@Override
	public Boolean comprobarReglasDistintivoFecha(final Integer subcondicionAutorizadora, final PersonaDTO persona,
			final String matricula, Date fechaInicio, Date fechaFin) {
		// The end date takes priority; the start date is used only when there is no end date.
		Date fechaPermiso = fechaFin == null ? fechaInicio : fechaFin;

		// Unboxing a null subcondition would throw here. Codes with no case return false.
		switch (subcondicionAutorizadora) {
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 10:
			return comprobarEmpadronados(subcondicionAutorizadora, matricula, fechaPermiso);
		case 11:
			return comprobarPlazaGaraje(subcondicionAutorizadora, matricula, fechaPermiso);
		case 12:
			return comprobarPar(subcondicionAutorizadora, matricula, fechaPermiso);
		case 13:

			// Only for subcondition 13 with no end date, the check date becomes now plus 90 years,
			// so an open-ended permit is checked against a far-future date.
			if (fechaFin == null) {
				fechaPermiso = new Date();

				Calendar myCal = Calendar.getInstance();
				myCal.setTime(fechaPermiso);
				myCal.add(Calendar.YEAR, 90);

				fechaPermiso = myCal.getTime();
			}
			return comprobarEmpadronados(subcondicionAutorizadora, matricula, fechaPermiso);
		case 14:
		case 15:
		case 16:
		case 17:
		case 19:
		case 34:
			return comprobarServiciosProfesionales(subcondicionAutorizadora, matricula, fechaPermiso, persona);
		case 40:
			return comprobarEmpadronados(subcondicionAutorizadora, matricula, fechaPermiso);
		default:
			return false;
		}
	}

	/**
	 * Overload for an already loaded vehicle. It has no cases for 13 or 40, which therefore return
	 * false. Apart from the professional-services case, only the DTO's plate is used, so the badge
	 * is still read from the database.
	 */
	@Override
	public Boolean comprobarReglasDistintivoFecha(final Integer subcondicionAutorizadora, final PersonaDTO persona,
			final VehiculoDTO vehiculo, final Date fechaInicio, final Date fechaFin) {
		final Date fechaPermiso = fechaFin == null ? fechaInicio : fechaFin;

		switch (subcondicionAutorizadora) {
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 10:
			return comprobarEmpadronados(subcondicionAutorizadora, vehiculo, fechaPermiso);
		case 11:
			return comprobarPlazaGaraje(subcondicionAutorizadora, vehiculo, fechaPermiso);
		case 12:
			return comprobarPar(subcondicionAutorizadora, vehiculo, fechaPermiso);
		case 14:
		case 15:
		case 16:
		case 17:
		case 19:
		case 34:
			return comprobarServiciosProfesionales(subcondicionAutorizadora, vehiculo, fechaPermiso, persona);
		default:
			return false;
		}
	}

	/**
	 * This and the wrappers below only forward the plate to comprobarRegla; they differ in name
	 * and argument type only.
	 */
	private Boolean comprobarPar(final Integer subcondicionAutorizadora, final VehiculoDTO vehiculo,
			final Date fechaPermiso) {
		return comprobarRegla(subcondicionAutorizadora, vehiculo.getMatricula(), fechaPermiso);
	}

	private Boolean comprobarPlazaGaraje(final Integer subcondicionAutorizadora, final VehiculoDTO vehiculo,
			final Date fechaPermiso) {
		return comprobarRegla(subcondicionAutorizadora, vehiculo.getMatricula(), fechaPermiso);
	}

	private Boolean comprobarEmpadronados(final Integer subcondicionAutorizadora, final VehiculoDTO vehiculo,
			final Date fechaPermiso) {
		return comprobarRegla(subcondicionAutorizadora, vehiculo.getMatricula(), fechaPermiso);
	}

	private Boolean comprobarEmpadronados(final Integer subcondicionAutorizadora, final String matricula,
			final Date fechaPermiso) {
		return comprobarRegla(subcondicionAutorizadora, matricula, fechaPermiso);
	}

	private Boolean comprobarPar(final Integer subcondicionAutorizadora, final String matricula,
			final Date fechaPermiso) {
		return comprobarRegla(subcondicionAutorizadora, matricula, fechaPermiso);
	}

	private Boolean comprobarPlazaGaraje(final Integer subcondicionAutorizadora, final String matricula,
			final Date fechaPermiso) {
		return comprobarRegla(subcondicionAutorizadora, matricula, fechaPermiso);
	}

	/**
	 * Comprobar el tipo de industria con el distintivo asignado.
	 */
	public boolean comprobarServiciosProfesionales(final Integer subcondicionAutorizadora, VehiculoDTO vehiculo,
			final Date fechaPermiso, final PersonaDTO persona) {

		// Fetches the general rule for the subcondition; without a rule or a vehicle the result is
		// false.
		final RegistradorBBDD registrador = new RegistradorBBDD();
		ReglaAccesoDistintivoDTO regla = registrador
				.obtenerReglaPorSubcondicionAutorizadora(subcondicionAutorizadora);
		boolean isRestringedByTipoIndustria = false;

		if (regla != null && vehiculo != null) {
			final TipoDistintivoAmbiental distintivo = this.getDistintivoFromMCVAL(vehiculo);

			// A badge with letter "D" returns false before any rule is evaluated.
			boolean unknown = distintivo.getLetra().equals("D");
			if (unknown) {
				// La restricción para desconocidos la debemos indicar desde el nomenclador
				return false;
			}

			boolean isRestringedByRegla = regla.comprobarPermiso(fechaPermiso, distintivo.getLetra().toUpperCase());

			final TipoIndustriaVehiculo tipoIndustria = TipoIndustriaVehiculo
					.obtenerTipoPorDescripcion(vehiculo.getTipoIndustriaVehiculo());

			// The rule for the subcondition and industry group is only consulted when the
			// vehicle's industry type is known and the general rule did not restrict.
			if (tipoIndustria != null && !isRestringedByRegla) {

				regla = registrador.obtenerReglaPorSubcondicionAutorizadoraYTipoIndustria(subcondicionAutorizadora,
						tipoIndustria.getCodigoGrupo());
				isRestringedByTipoIndustria = regla != null && regla.comprobarPermiso(fechaPermiso, distintivo.getLetra().toUpperCase());
			}

			final boolean esPesado = tipoIndustria != null ? tipoIndustria.isPesado() : false;
			// The person, its natural-person part and its company type must all be non-null here.
			final Integer codTipologiaEmpresa = persona.getPersonaFisica().getTipologiaEmpresa().getCodigo();
			// Tipologías de empresa restringidas, configuradas en la constante RESTRICCION_TIPOLOGIA_EMPRESA
			final String[] restriccionTipologias = registrador
					.recogerValorConstante("RESTRICCION_TIPOLOGIA_EMPRESA", false).split(";");
			boolean esDistribucionMedicamentos = false;

			for (final String restriccionTipo : restriccionTipologias) {
				if (Integer.toString(codTipologiaEmpresa).equals(restriccionTipo.trim())) {
					esDistribucionMedicamentos = true;
					break;
				}
			}

			// Pueden acceder sólo los que no sean pesados
			if (esDistribucionMedicamentos && !esPesado && isRestringedByRegla) {
				return true;
			}

			// Si se puede aplicar la regla si que se restringirá para el ámbito de
			// subcategoría de autorizada.
			if (isRestringedByTipoIndustria) {
				return true;
			}

			return false;
		} else {
			return false;
		}
	}

	/**
	 * Comprobar el tipo de industria con el distintivo asignado.
	 */
	public boolean comprobarServiciosProfesionales(final Integer subcondicionAutorizadora, final String matricula,
			final Date fechaPermiso, final PersonaDTO persona) {
		// Trims and uppercases the plate and reads the vehicle from the database; a vehicle that
		// is not found gives false.
		final VehiculoDTO vehiculo = this.consultaVehiculoBD(matricula.trim().toUpperCase());

		if (vehiculo != null) {
			return this.comprobarServiciosProfesionales(subcondicionAutorizadora, vehiculo, fechaPermiso, persona);
		}
		return false;
	}

	public boolean comprobarRegla(final Integer subcondicionAutorizadora, final String matricula,
			final Date fechaPermiso) {
		final RegistradorBBDD registrador = new RegistradorBBDD();
		final ReglaAccesoDistintivoDTO regla = registrador
				.obtenerReglaPorSubcondicionAutorizadora(subcondicionAutorizadora);

		if (regla != null) {
			// A plate with no stored badge is looked up as "-" instead of null.
			String descDistintivoAmbiental = registrador.obtenerDistintivoByMatricula(matricula);

			descDistintivoAmbiental = descDistintivoAmbiental == null ? "-" : descDistintivoAmbiental;
			final TipoDistintivoAmbiental distintivo = registrador.obtenerDistintivoAmbiental(descDistintivoAmbiental);

			if (distintivo != null) {
				// As in the professional-services check, a badge with letter "D" is never
				// restricted.
				if (distintivo.getLetra().equals("D")) {
					return false;
				}

				// The result is whatever the rule reports for the check date and the uppercased
				// badge letter.
				final boolean isRestringed = regla.comprobarPermiso(fechaPermiso, distintivo.getLetra().toUpperCase());

				return isRestringed;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Obtener el distintivo ambiental según la codificación de mc-val
	 */
	@Override
	public TipoDistintivoAmbiental getDistintivoFromMCVAL(final VehiculoDTO vehiculo) {
		// Maps the badge code stored as the nomenclator name to a badge type; a missing vehicle or
		// badge gives the DESCONOCIDO entry.
		TipoDistintivoAmbiental distintivo = new TipoDistintivoAmbiental();
		if (vehiculo != null && vehiculo.getDistintivoAmbiental() != null) {
			distintivo = ETipoDistintivoAmbiental
					.getEDistintivoByCodMCVAL(vehiculo.getDistintivoAmbiental().getNombre());
			return distintivo;
		}
		/* Sin distintivo informado se devuelve el distintivo desconocido */
		distintivo = ETipoDistintivoAmbiental.DESCONOCIDO.getDistintivoAmbiental();
		return distintivo;
	}

	/**
	 * Obtener el distintivo ambiental según la codificación de mc-val
	 */
	@Override
	public TipoDistintivoAmbiental getDistintivoFromMCVAL(final String matricula) {
		// The plate is trimmed and uppercased before the database lookup; a plate that is not
		// found gives DESCONOCIDO.
		final VehiculoDTO vehiculo = this.consultaVehiculoBD(matricula.trim().toUpperCase());
		TipoDistintivoAmbiental distintivo = new TipoDistintivoAmbiental();

		if (vehiculo != null) {
			distintivo = ETipoDistintivoAmbiental
					.getEDistintivoByCodMCVAL(vehiculo.getDistintivoAmbiental().getNombre());
			return distintivo;
		}
		/* Si no existe en nuestra BBDD se devuelve el distintivo desconocido */
		distintivo = ETipoDistintivoAmbiental.DESCONOCIDO.getDistintivoAmbiental();
		return distintivo;
	}
	
	/**
	 * Método para consultar el tipo de industria de un vehículo capturado
	 * @param matricula
	 * @return
	 */
	private String consultarTipoIndustriaVehiculoCapturado(String matricula) {
		// Plain query over a set-returning function; the plate is uppercased but not trimmed
		// before binding.
		final String query = "select * from public.\"SVehiculoCapturado\"(?)";
		ResultSet result = null;
		String tipoIndustria = null;

		try (Connection conn = ConexionBDHandler.getMCValConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {

			stmt.setString(1, matricula.toUpperCase());
			result = stmt.executeQuery();

			// Only the first row's code is returned; with no rows, or on a logged error, the
			// result is null.
			if (result.next()) {
				tipoIndustria =  result.getString("cod_tipo_industria");
			}

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (result != null) {
				try {
					result.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		
		return tipoIndustria;
	}
	
}

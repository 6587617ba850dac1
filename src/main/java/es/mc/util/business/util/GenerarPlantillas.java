/*
 * Builds the data for notifications about registered documents and turns it into either a
 * generated PDF file or a rendered message body. generarPlantilla and generarJustificante pick a
 * PDF builder from the document's entity code, and generarCuerpoMensaje picks a body builder the
 * same way. Each builder loads the person, contact details and entity record through the shared
 * static RegistradorBBDD. It fills a map from placeholder to value on a ComunicacioDTO and hands
 * it to comunicar for a PDF or to generarCuerpo for a body; generarCuerpo also queues the result
 * with EnviarComunicaciones. getNotificacionCaducidadSolicitudes renders a separate DOCX-based
 * expiry notice. Every builder except the request builder catches its exceptions, logs them and
 * returns null.
 */
package es.mc.util.business.util;

import es.mc.domain.util.DateUtil;
import es.mc.util.business.beans.DatosContactoBean;
import es.mc.util.business.dto.CanalComunicacionDTO;
import es.mc.util.business.dto.ComunicacioDTO;
import es.mc.util.business.dto.ComunicacionDTO;
import es.mc.util.business.dto.CondicionesAutorizadorDTO;
import es.mc.util.business.dto.ConsultaSolicitudDTO;
import es.mc.util.business.dto.DatosContactoPersonaFisicaDTO;
import es.mc.util.business.dto.DocumentacionDTO;
import es.mc.util.business.dto.EntidadDTO;
import es.mc.util.business.dto.NotaDTO;
import es.mc.util.business.dto.NotificacionCancelacionSolicitudDTO;
import es.mc.util.business.dto.PermisoAccesoDTO;
import es.mc.util.business.dto.PersonaDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.dto.PlantillaComunicacionDTO;
import es.mc.util.business.dto.RegistroDTO;
import es.mc.util.business.dto.TipoComunicacionDTO;
import es.mc.util.business.dto.TipoDocumentacionDTO;
import es.mc.util.business.dto.TipoPlantillaDTO;
import es.mc.util.business.services.IComunicacion;
import es.mc.util.business.services.PersonaFisica;
import es.mc.util.business.services.Plantilla;
import es.mc.util.business.services.impl.PlantillaImpl;
import es.mc.util.business.services.impl.RegistradorBBDD;

import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;

import org.apache.commons.collections.map.HashedMap;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Holds only static members and is used without creating instances; every method shares the static
 * logger and registrador below.
 */
public class GenerarPlantillas {

	/**
	 * A single class-wide log4j logger; each builder reports caught exceptions here before
	 * returning null.
	 */
	static Logger logger = Logger.getLogger(GenerarPlantillas.class);

	@EJB(beanName = "PersonaFisicaImpl")
	private static PersonaFisica personaFisicaSrv;

	@EJB(beanName = "PlantillaImpl")
	private static Plantilla plantillaSrv;

	@EJB(beanName = "ComunicacionImpl")
	private static IComunicacion notificacion;

	/**
	 * Created once when the class loads and shared by every call. All person, contact, permit,
	 * condition, request, note and template lookups in this class go through this instance.
	 */
	private static RegistradorBBDD registrador = new RegistradorBBDD();

	/**
	 * Resolves the person linked to the document and builds its PDF justificante. No exception is
	 * caught here, so a failure inside ObtenerRegistros.obtenerRegistros reaches the caller;
	 * failures inside the builders are already turned into null.
	 */
	public static ComunicacioDTO generarPlantilla(DocumentacionDTO docu) throws Exception {
		Integer codPersona = ObtenerRegistros.obtenerRegistros(docu);
		// The document code is logged before the person check, so a document that has no person
		// still leaves a trace in the log.
		logger.info("Codigo de registro para documento: " + docu.getCodDocumento());
		ComunicacioDTO notificacion = null;

		// A null code and a zero code both count as no person. For example, a document whose
		// lookup returns 0 gets a null result instead of a justificante.
		if (codPersona != null && codPersona != 0) {
			logger.info("generarPlantilla:ENTRANDO");
			notificacion = generarJustificante(docu, codPersona);
			logger.info("generarPlantilla:SALIENDO");
		} else {
			// The thread name is prepended with no separator, which ties the error line to the
			// worker that handled the document.
			logger.error(Thread.currentThread().getName()+ "No existe el código de persona para el documento con código: " + docu.getCodDocumento());
		}

		return notificacion;
	}

	/**
	 * Only entity code 5, which goes to generarJustificantePermiso, and entity code 7, which goes
	 * to generarJustificanteCondicion, produce a result. Any other entity code returns null with
	 * nothing logged.
	 */
	public static ComunicacioDTO generarJustificante(DocumentacionDTO docu, Integer codPersona) {
		ComunicacioDTO notificacion = null;
		switch (docu.getCodEntidad()) {
		case 5:
			notificacion= generarJustificantePermiso(docu, codPersona);
			break;
		case 7:
			notificacion = generarJustificanteCondicion(docu, codPersona);
			break;
		default:
			break;
		}

		return notificacion;
	}
	
	/**
	 * Same dispatch as generarJustificante, but it returns a rendered text body and covers four
	 * entity codes: 3 for person, 4 for request, 5 for permit and 7 for condition. Any other code
	 * returns null. The request builder throws instead of returning null on failure.
	 */
	public static String generarCuerpoMensaje(DocumentacionDTO docu, Integer codPersona) {
		String cuerpo = null;
		switch (docu.getCodEntidad()) {
		case 3:
			cuerpo = generarCuerpoPersona(docu, codPersona);
			break;
		case 4:
			cuerpo = generarCuerpoeSolicitud(docu, codPersona);
			break;
		case 5:
			cuerpo = generarCuerpoPermiso(docu, codPersona);
			break;
		case 7:
			cuerpo = generarCuerpoCondicion(docu,codPersona);
			break;
		default:
			break;
		}
		
		return cuerpo;
	}
	
	/**
	 * Renders the expiry notice for a request. It does not use registrador; it fills five
	 * placeholders, looks up the email template of the NOTIFICACION_CADUCIDAD_SOLICITUDES type and
	 * passes the full template path to UtilDocx.getText. Nothing here is caught, so a null request
	 * number or a missing template stops the call with an exception.
	 */
	public static String getNotificacionCaducidadSolicitudes(NotificacionCancelacionSolicitudDTO notificacion) {
		
		String textoPlantilla = "";
		
		// The service object is constructed right here, so this lookup does not go through the
		// injected plantillaSrv field.
		Plantilla plantillaService = new PlantillaImpl();
		
		// Mapa que contendrá los caracteres que serán reemplazados en la plantilla.
		Map<String, String> parameters = new HashMap<>();
				
		// Establecimiento de relación entre variables y parámetros de plantilla.
		parameters.put("{numero_solicitud}", notificacion.getNumeroSolicitud().toString());	
		// The keys include the braces, so they must match the template's placeholders character
		// for character; for example, {nombre_interesado} is replaced by the full name as given.
		parameters.put("{nombre_interesado}", notificacion.getNombreCompleto());
		parameters.put("{tipo_documento}", notificacion.getTipoDocumento());
		parameters.put("{numero_documento}", notificacion.getNumeroDocumento());
		// The template's route and file name are joined with Paths.get before rendering, so a
		// route with or without a trailing separator gives the same path.
		parameters.put("{nombre_zbedep}", notificacion.getNombreZBEDEP());
		
		// Se obtiene la información relacionada con la plantilla de comunicación.
		PlantillaComunicacionDTO plantilla = plantillaService.buscarPlantilla(TipoPlantillaDTO.NOTIFICACION_CADUCIDAD_SOLICITUDES.codPlantillaEmail());
		
		// Obtención de la ruta exacta de la plantilla.				    
	    String pathTemplate = Paths.get(plantilla.getRutaPlantillaComunicacion(), plantilla.getNombrePlantillaComunicacion()).toString();
		    
	    // Obtención del cuerpo de la notificación sustituyendo los valores necesarios.
	    textoPlantilla = UtilDocx.getText(pathTemplate, true, parameters);
		
		return textoPlantilla;
	}

	/**
	 * Builds and generates the PDF justificante for an access permit. It loads the person, contact
	 * details and permit (by the document's codRegistro) and fills the placeholder map. It then
	 * calls comunicar, which looks up and renders the template chosen from the CONDICION_ALTA
	 * family for the document type.
	 */
	private static ComunicacioDTO generarJustificantePermiso(DocumentacionDTO documentacion, Integer codPersona) {
		// A new formatter is created on each call because SimpleDateFormat is not thread-safe, and
		// these static methods can run on several threads at once.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "ES"));
		try {
			PersonaFisicaDTO personaFisica = null;
			PersonaDTO persona = null;
			DatosContactoBean contactoBean = null;

			ComunicacioDTO notificacion = new ComunicacioDTO();

			// Only the family is fixed here; getPlantillaByCodTipoDocumentacion picks the concrete
			// template from the document type code, and comunicar later uses that template's
			// codPlantillaDoc.
			TipoPlantillaDTO plantilla = TipoPlantillaDTO.CONDICION_ALTA;

			notificacion.setPlantillaDocumentacion(
					plantilla.getPlantillaByCodTipoDocumentacion(documentacion.getTipoDocumentacion().getCodTipoDocumentacion()));

			RegistroDTO registro = new RegistroDTO();

			// The record key is the document code, not the document's codRegistro. The permit
			// itself is fetched further down with codRegistro.
			registro.setCodigoRegistro(documentacion.getCodDocumento());

			notificacion.setRegistro(registro);

			TipoDocumentacionDTO tipoDocumentacion = documentacion.getTipoDocumentacion();

			TipoComunicacionDTO tipoComunicacion = new TipoComunicacionDTO();

			// The communication type mirrors the document type: its code, its name and its
			// documentary-series text.
			tipoComunicacion.setCodigoTipoComunicacion(tipoDocumentacion.getCodTipoDocumentacion());
			tipoComunicacion.setNombreTipoComuncacion(tipoDocumentacion.getNomTipoDocumentacion());
			tipoComunicacion.setDescripcionTipoComunicacion(tipoDocumentacion.getTxtSerieDocumental());

			notificacion.setTipoComunicacion(tipoComunicacion);

			// INFO PERSONA A LA QUE SE LE ENVIA EL MENSAJE
			personaFisica = registrador.obtenerPersonaFisica(codPersona);

			// BUSCAR LOS DATOS DE CONTACTO PARA ESA PERSONA
			DatosContactoPersonaFisicaDTO datos_contacto = registrador
					.obtenerDatosContacto(codPersona);

			persona = new PersonaDTO();
			persona.setPersonaFisica(personaFisica);

			contactoBean = new DatosContactoBean();

			// These contact fields decide delivery later: generarCuerpo reads the channel code to
			// pick a template variant and a recipient, and reads the email and phone to fill the
			// recipient.
			contactoBean.setTxtEmail(datos_contacto.getEmail());
			contactoBean.setTxtTelefonoMovil(datos_contacto.getTelMovil());
			contactoBean.setNomCanalCom((datos_contacto.getViaComunicacion().getNombre()));
			// The channel code is narrowed to short to fit the bean; later code compares it only
			// against 1 and 2.
			contactoBean.setCodCanalCom((short) datos_contacto.getViaComunicacion().getCodigo());
			contactoBean.setIndDeseaCom(datos_contacto.getDeseaRecibir());

			notificacion.setPersona(persona);
			notificacion.setDatosContacto(contactoBean);

			notificacion.setSubject("[Madrid Central] - Justificante");

			// detalle persona
			notificacion.setOrigen("detalle persona");

			Date fecRegistro = documentacion.getTmsCreacion();
			Integer numPin = personaFisica.getNumPinUsuario();
			// The file name is built from the PIN, a permit name and the creation date as
			// yyyyMMdd. For example, PIN 1234 with type code 5 gives ZBEDC_1234_Alta_permiso_
			// followed by the eight-digit date and .pdf. A type code that obtenerNombrePermiso
			// does not map puts the text null into the name.
			String strFecRegistro = new SimpleDateFormat("yyyyMMdd").format(fecRegistro);
			String nombrePermiso = obtenerNombrePermiso(tipoDocumentacion.getCodTipoDocumentacion());
			String outputfilepath = String.format("ZBEDC_%s_%s_%s.pdf", numPin, nombrePermiso, strFecRegistro);

			// The entity stored on the communication is fixed to PERMISO_ACCESO whatever the
			// document's own entity code is.
			Entidad entidad = Entidad.PERMISO_ACCESO;
			EntidadDTO entidadDTO = new EntidadDTO();

			entidadDTO.setCodigoEntidad(entidad.getCodigoEntidad());
			entidadDTO.setNombreEntidad(entidad.getNombreEntidad());

			notificacion.setEntidad(entidadDTO);

			// informacion relacionada con el permiso de acceso
			PermisoAccesoDTO con = registrador.consultarPermisosAccesoPorCodigo(documentacion.getCodRegistro());
			// The subcondition text goes into two placeholders below, so a template may use either
			// {tipo_subcondicion} or {tipo_permisos}.
			String tipo_subcondicion = ObtenerRegistros.obtenerTipoSubCondicion(con.getCodSubCondicionAutorizadora());

			int tipo_perm = con.getCodSubCondicionAutorizadora();
			// A missing start date becomes an empty string rather than failing the format call.
			String inicio = (con.getFechaInicio() == null) ? "" : dateFormat.format(con.getFechaInicio());

			String fin = null;

			// A missing end date is shown differently by subcondition: code 10 leaves it blank and
			// every other code prints INDEFINIDO. For example, subcondition 3 with no end date
			// gives {fecha_fin} = INDEFINIDO.
			if (tipo_perm == 10) {
				fin = con.getFechaFin() == null ? "" : dateFormat.format(con.getFechaFin());

			} else {
				fin = con.getFechaFin() == null ? "INDEFINIDO" : dateFormat.format(con.getFechaFin());
			}
			Map<String, String> parametros = new HashMap<>();
			// {fecha} is the document's creation time formatted as dd/MM/yyyy, not the current
			// date.
			parametros.put("{fecha}", dateFormat.format(documentacion.getTmsCreacion()));
			parametros.put("{nombre_apellidos}", obtenerNombreYApellidos(personaFisica));
			// The label from obtenerTipoDoc already ends in a colon, so the result reads, for
			// example, NIF: followed by a space and the uppercased document number.
			parametros.put("{documento_identidad}",
					obtenerTipoDoc(personaFisica) + " " + personaFisica.getDocumento().toUpperCase());
			parametros.put("{pin}", personaFisica.getCodigoPersona().toString());
			parametros.put("{tipo_subcondicion}", tipo_subcondicion);
			parametros.put("{tipo_permisos}", tipo_subcondicion);
			// The number plate is uppercased and trimmed before it is put into the document.
			parametros.put("{matricula}", con.getVehiculo().getMatricula().toUpperCase().trim());

			// The distinctive name is matched ignoring case: null or d gives Desconocido, a hyphen
			// gives Sin Distintivo, E gives Eco, 0 gives Cero Emisiones, and any other value, such
			// as B, passes through unchanged.
			String letra = "Desconocido";
			if (con.getVehiculo().getDistintivoAmbiental().getNombre() != null) {
				letra = (con.getVehiculo().getDistintivoAmbiental().getNombre().equalsIgnoreCase("d")) ? "Desconocido"
						: ("-".equalsIgnoreCase(con.getVehiculo().getDistintivoAmbiental().getNombre())) ? "Sin Distintivo"
								: ("E".equalsIgnoreCase(con.getVehiculo().getDistintivoAmbiental().getNombre()) ? "Eco"
										: ("0")
												.equalsIgnoreCase(con.getVehiculo().getDistintivoAmbiental().getNombre())
														? "Cero Emisiones"
														: con.getVehiculo().getDistintivoAmbiental().getNombre());
			}


			parametros.put("{tipo_ambiental}", letra);

			parametros.put("{fecha_inicio}", inicio);
			parametros.put("{fecha_fin}", fin);
			// The signature day, month and year come from the current date with a Spanish locale,
			// so MMMM gives the full Spanish month name in lowercase, such as marzo.
			parametros.put("{dia_firma}", new SimpleDateFormat("dd", new Locale("es", "ES")).format(new Date()));
			parametros.put("{mes_firma}", new SimpleDateFormat("MMMM", new Locale("es", "ES")).format(new Date()));
			parametros.put("{anno_firma}", new SimpleDateFormat("yyyy", new Locale("es", "ES")).format(new Date()));

			notificacion.setParametros(parametros);

			// The result is the filled DTO, or null when comunicar hits an exception.
			return comunicar(notificacion, outputfilepath);

		} catch (Exception e) {
			// Any failure, such as a missing person, contact record or vehicle, is logged and
			// turned into null, so callers cannot tell a failure from an unsupported entity.
			logger.error(e);
			return null;
		}
	}
	
	/**
	 * Builds the same permit data as generarJustificantePermiso, but renders a message body
	 * through generarCuerpo, which also queues it for sending. Beyond that it uses a different
	 * subject, adds {fecha_baja} and switches to the PMR template for some subconditions.
	 */
	private static String generarCuerpoPermiso(DocumentacionDTO documentacion, Integer codPersona) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "ES"));
		try {
			PersonaFisicaDTO personaFisica = null;
			PersonaDTO persona = null;
			DatosContactoBean contactoBean = null;

			ComunicacioDTO notificacion = new ComunicacioDTO();

			TipoPlantillaDTO plantilla = TipoPlantillaDTO.CONDICION_ALTA;

			notificacion.setPlantillaDocumentacion(
					plantilla.getPlantillaByCodTipoDocumentacion(documentacion.getTipoDocumentacion().getCodTipoDocumentacion()));

			RegistroDTO registro = new RegistroDTO();

			registro.setCodigoRegistro(documentacion.getCodDocumento());

			notificacion.setRegistro(registro);

			TipoDocumentacionDTO tipoDocumentacion = documentacion.getTipoDocumentacion();

			TipoComunicacionDTO tipoComunicacion = new TipoComunicacionDTO();

			tipoComunicacion.setCodigoTipoComunicacion(tipoDocumentacion.getCodTipoDocumentacion());
			tipoComunicacion.setNombreTipoComuncacion(tipoDocumentacion.getNomTipoDocumentacion());
			tipoComunicacion.setDescripcionTipoComunicacion(tipoDocumentacion.getTxtSerieDocumental());

			notificacion.setTipoComunicacion(tipoComunicacion);

			// INFO PERSONA A LA QUE SE LE ENVIA EL MENSAJE
			personaFisica = registrador.obtenerPersonaFisica(codPersona);

			// BUSCAR LOS DATOS DE CONTACTO PARA ESA PERSONA
			DatosContactoPersonaFisicaDTO datos_contacto = registrador
					.obtenerDatosContacto(codPersona);

			persona = new PersonaDTO();
			persona.setPersonaFisica(personaFisica);

			contactoBean = new DatosContactoBean();

			contactoBean.setTxtEmail(datos_contacto.getEmail());
			contactoBean.setTxtTelefonoMovil(datos_contacto.getTelMovil());
			contactoBean.setNomCanalCom((datos_contacto.getViaComunicacion().getNombre()));
			contactoBean.setCodCanalCom((short) datos_contacto.getViaComunicacion().getCodigo());
			contactoBean.setIndDeseaCom(datos_contacto.getDeseaRecibir());

			notificacion.setPersona(persona);
			notificacion.setDatosContacto(contactoBean);

			// The subject differs from the PDF path, which is the only difference in the header
			// fields between the two permit builders.
			notificacion.setSubject("[Madrid Central] - Comunicación");

			// detalle persona
			notificacion.setOrigen("detalle persona");

			Date fecRegistro = documentacion.getTmsCreacion();
			Integer numPin = personaFisica.getNumPinUsuario();
			String strFecRegistro = new SimpleDateFormat("yyyyMMdd").format(fecRegistro);
			String nombrePermiso = obtenerNombrePermiso(tipoDocumentacion.getCodTipoDocumentacion());
			// The file name is fixed here, before the PMR override below, so it is built from the
			// original type code. Type 5 still yields Alta_permiso even when the code is later
			// rewritten to 23.
			String outputfilepath = String.format("ZBEDC_%s_%s_%s.pdf", numPin, nombrePermiso, strFecRegistro);

			Entidad entidad = Entidad.PERMISO_ACCESO;
			EntidadDTO entidadDTO = new EntidadDTO();

			entidadDTO.setCodigoEntidad(entidad.getCodigoEntidad());
			entidadDTO.setNombreEntidad(entidad.getNombreEntidad());

			notificacion.setEntidad(entidadDTO);

			// informacion relacionada con el permiso de acceso
			PermisoAccesoDTO con = registrador.consultarPermisosAccesoPorCodigo(documentacion.getCodRegistro());
			String tipo_subcondicion = ObtenerRegistros.obtenerTipoSubCondicion(con.getCodSubCondicionAutorizadora());
			
			// When the subcondition is 35 or 13 and the document type is 5, the type code is
			// rewritten to 23 on the object returned by getTipoDocumentacion, and the
			// communication type is refreshed from it. The template is then set directly to
			// PERMISO_PMR_ALTA instead of being looked up by type code.
			if ((con.getCodSubCondicionAutorizadora() == 35 || con.getCodSubCondicionAutorizadora() == 13) && tipoDocumentacion.getCodTipoDocumentacion() == 5) {
				tipoDocumentacion.setCodTipoDocumentacion(23);
				tipoComunicacion.setCodigoTipoComunicacion(tipoDocumentacion.getCodTipoDocumentacion());
				tipoComunicacion.setNombreTipoComuncacion(tipoDocumentacion.getNomTipoDocumentacion());
				tipoComunicacion.setDescripcionTipoComunicacion(tipoDocumentacion.getTxtSerieDocumental());
				
				notificacion.setTipoComunicacion(tipoComunicacion);
				notificacion.setPlantillaDocumentacion(TipoPlantillaDTO.PERMISO_PMR_ALTA);
			}

			// Same end-date rule as the PDF path: subcondition 10 shows a blank and every other
			// code shows INDEFINIDO when no end date exists.
			int tipo_perm = con.getCodSubCondicionAutorizadora();
			String inicio = (con.getFechaInicio() == null) ? "" : dateFormat.format(con.getFechaInicio());

			String fin = null;

			if (tipo_perm == 10) {
				fin = con.getFechaFin() == null ? "" : dateFormat.format(con.getFechaFin());

			} else {
				fin = con.getFechaFin() == null ? "INDEFINIDO" : dateFormat.format(con.getFechaFin());
			}
			Map<String, String> parametros = new HashMap<>();
			parametros.put("{fecha}", dateFormat.format(documentacion.getTmsCreacion()));
			parametros.put("{nombre_apellidos}", obtenerNombreYApellidos(personaFisica));
			parametros.put("{documento_identidad}",
					obtenerTipoDoc(personaFisica) + " " + personaFisica.getDocumento().toUpperCase());
			parametros.put("{pin}", personaFisica.getCodigoPersona().toString());
			parametros.put("{tipo_subcondicion}", tipo_subcondicion);
			parametros.put("{tipo_permisos}", tipo_subcondicion);
			parametros.put("{matricula}", con.getVehiculo().getMatricula().toUpperCase().trim());
			// {fecha_baja} is filled with the permit's start date; the map holds that same value
			// under {fecha_inicio} as well.
			parametros.put("{fecha_baja}",inicio);

			String letra = "Desconocido";
			if (con.getVehiculo().getDistintivoAmbiental().getNombre() != null) {
				letra = (con.getVehiculo().getDistintivoAmbiental().getNombre().equalsIgnoreCase("d")) ? "Desconocido"
						: ("-".equalsIgnoreCase(con.getVehiculo().getDistintivoAmbiental().getNombre())) ? "Sin Distintivo"
								: ("E".equalsIgnoreCase(con.getVehiculo().getDistintivoAmbiental().getNombre()) ? "Eco"
										: ("0")
												.equalsIgnoreCase(con.getVehiculo().getDistintivoAmbiental().getNombre())
														? "Cero Emisiones"
														: con.getVehiculo().getDistintivoAmbiental().getNombre());
			}


			parametros.put("{tipo_ambiental}", letra);

			parametros.put("{fecha_inicio}", inicio);
			parametros.put("{fecha_fin}", fin);
			parametros.put("{dia_firma}", new SimpleDateFormat("dd", new Locale("es", "ES")).format(new Date()));
			parametros.put("{mes_firma}", new SimpleDateFormat("MMMM", new Locale("es", "ES")).format(new Date()));
			parametros.put("{anno_firma}", new SimpleDateFormat("yyyy", new Locale("es", "ES")).format(new Date()));

			notificacion.setParametros(parametros);

			// generarCuerpo returns the rendered body, or null if rendering or queueing fails.
			return generarCuerpo(notificacion, outputfilepath);
			
		
		} catch (Exception e) {
			// Failures before generarCuerpo is reached, such as a missing permit or vehicle, are
			// caught here and give null.
			logger.error(e);
			return null;
		}
	}

	/**
	 * Builds the message body for person-level documents. It takes the name from an apoderado for
	 * power-of-attorney types, adds condition details for representation types and a leave reason
	 * for JUSTIFICANTE_BAJA, then renders through generarCuerpo with the entity fixed to PERSONA.
	 */
	private static String generarCuerpoPersona(DocumentacionDTO documentacion, Integer codPersona) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "ES"));
		try {
			PersonaFisicaDTO personaFisica = null;
			PersonaDTO persona = null;
			DatosContactoBean contactoBean = null;

			ComunicacioDTO notificacion = new ComunicacioDTO();
			// The archive code is the person code here, whereas the request builder uses the
			// request code.
			notificacion.setCodigoArche(codPersona);

			// Templates come from the JUSTIFICANTE_ALTA family, chosen by the document type code.
			TipoPlantillaDTO plantilla = TipoPlantillaDTO.JUSTIFICANTE_ALTA;

			notificacion.setPlantillaDocumentacion(
					plantilla.getPlantillaByCodTipoDocumentacion(documentacion.getTipoDocumentacion().getCodTipoDocumentacion()));

			RegistroDTO registro = new RegistroDTO();

			registro.setCodigoRegistro(documentacion.getCodDocumento());

			notificacion.setRegistro(registro);

			TipoDocumentacionDTO tipoDocumentacion = documentacion.getTipoDocumentacion();

			TipoComunicacionDTO tipoComunicacion = new TipoComunicacionDTO();
			tipoComunicacion.setCodigoTipoComunicacion(tipoDocumentacion.getCodTipoDocumentacion());
			tipoComunicacion.setNombreTipoComuncacion(tipoDocumentacion.getNomTipoDocumentacion());
			tipoComunicacion.setDescripcionTipoComunicacion(tipoDocumentacion.getTxtSerieDocumental());

			notificacion.setTipoComunicacion(tipoComunicacion);

			// INFO PERSONA A LA QUE SE LE ENVIA EL MENSAJE
			personaFisica = registrador.obtenerPersonaFisica(codPersona);

			// BUSCAR LOS DATOS DE CONTACTO PARA ESA PERSONA
			DatosContactoPersonaFisicaDTO datos_contacto = registrador
					.obtenerDatosContacto(codPersona);

			persona = new PersonaDTO();
			persona.setPersonaFisica(personaFisica);

			contactoBean = new DatosContactoBean();

			contactoBean.setTxtEmail(datos_contacto.getEmail());
			contactoBean.setTxtTelefonoMovil(datos_contacto.getTelMovil());
			contactoBean.setNomCanalCom(datos_contacto.getViaComunicacion().getNombre());
			contactoBean.setCodCanalCom((short) datos_contacto.getViaComunicacion().getCodigo());
			contactoBean.setIndDeseaCom(datos_contacto.getDeseaRecibir());

			notificacion.setPersona(persona);
			notificacion.setDatosContacto(contactoBean);

			notificacion.setSubject("[Madrid Central] - Comunicación");

			notificacion.setOrigen("persona");

			Date fecRegistro = documentacion.getTmsCreacion();
			personaFisica.getNumPinUsuario();
			String strFecRegistro = new SimpleDateFormat("yyyyMMdd").format(fecRegistro);
			String nombrePermiso = obtenerNombrePermiso(tipoDocumentacion.getCodTipoDocumentacion());
			// This file name carries no PIN: only the permit name and the yyyyMMdd creation stamp,
			// as in ZBEDC_Alta_Apoderamiento_ followed by the stamp and .pdf for type 11.
			String outputfilepath = String.format("ZBEDC_%s_%s.pdf", nombrePermiso, strFecRegistro);

			Entidad entidad = Entidad.PERSONA;
			EntidadDTO entidadDTO = new EntidadDTO();

			entidadDTO.setCodigoEntidad(entidad.getCodigoEntidad());
			entidadDTO.setNombreEntidad(entidad.getNombreEntidad());

			notificacion.setEntidad(entidadDTO);

			Map<String, String> parametros = new HashMap<>();
			parametros.put("{fecha}", dateFormat.format(documentacion.getTmsCreacion()));
			// {fecha_alta} and {fecha_actual} both take the current date, while {fecha} keeps the
			// document's creation date.
			parametros.put("{fecha_alta}", dateFormat.format(new Date()));
			parametros.put("{fecha_actual}", dateFormat.format(new Date()));
			
			// Types are matched by exact name against the TipoDocumentacion constants. For
			// power-of-attorney grant or removal, the displayed name belongs to the person whose
			// code is stored as the document's file name; a non-numeric value throws
			// NumberFormatException, which the catch below turns into null.
			if (notificacion.getTipoComunicacion().getNombreTipoComuncacion().equals(TipoDocumentacion.ALTA_APODERAMIENTO.getNombreTipoDoc())
			|| notificacion.getTipoComunicacion().getNombreTipoComuncacion().equals(TipoDocumentacion.BAJA_APODERAMIENTO.getNombreTipoDoc())) {
				PersonaFisicaDTO apoderado = registrador.obtenerPersonaFisica(Integer.parseInt(documentacion.getNombreArchivo()));
				parametros.put("{nombre_apellidos}", obtenerNombreYApellidos(apoderado));
			} else {
				parametros.put("{nombre_apellidos}", obtenerNombreYApellidos(personaFisica));
			}
			
			// The identity document always comes from the main person, even when the name above
			// comes from the apoderado.
			parametros.put("{documento_identidad}", obtenerTipoDoc(personaFisica) + " " + personaFisica.getDocumento().toUpperCase());
			parametros.put("{pin}", personaFisica.getCodigoPersona().toString());
			parametros.put("{codigo_usuario}", personaFisica.getCodigoPersona().toString());
			// Gives empadronado/a or no empadronado/a from the person's registration flag.
			parametros.put("{es_empadronado}", (personaFisica.isEmpadronado() ? "empadronado/a" : "no empadronado/a"));
			parametros.put("{dia_firma}", new SimpleDateFormat("dd", new Locale("es", "ES")).format(new Date()));
			parametros.put("{mes_firma}", new SimpleDateFormat("MMMM", new Locale("es", "ES")).format(new Date()));
			parametros.put("{anno_firma}", new SimpleDateFormat("yyyy", new Locale("es", "ES")).format(new Date()));
			// A single space rather than an empty string is used for blank placeholders throughout
			// this class.
			parametros.put("{nota_final}", " ");
			
			// For the four power-of-attorney and agent types, the condition code is parsed from
			// the document's description text, and its type fills both {condicion} and
			// {tipo_subcondicion}.
			if (notificacion.getTipoComunicacion().getNombreTipoComuncacion().equals(TipoDocumentacion.BAJA_APODERAMIENTO.getNombreTipoDoc())
			|| notificacion.getTipoComunicacion().getNombreTipoComuncacion().equals(TipoDocumentacion.ALTA_APODERAMIENTO.getNombreTipoDoc())
			|| notificacion.getTipoComunicacion().getNombreTipoComuncacion().equals(TipoDocumentacion.ALTA_GESTOR_APODERADO.getNombreTipoDoc())
			|| notificacion.getTipoComunicacion().getNombreTipoComuncacion().equals(TipoDocumentacion.BAJA_GESTOR_APODERADO.getNombreTipoDoc())) {
				
				CondicionesAutorizadorDTO condicion = registrador.obtenerCondicionesAutorizador(Integer.parseInt(documentacion.getDescripcion()));
				
				parametros.put("{condicion}", condicion.getTipo());
				parametros.put("{tipo_subcondicion}", condicion.getTipo());
				// Missing observations become a single space.
				parametros.put("{observaciones}", (condicion.getObservacione() != null) ? condicion.getObservacione() : " ");
			}
			
			// For JUSTIFICANTE_BAJA, the reason is always Baja voluntaria, and the description is
			// the note that recogerNota returns for this person with the value 1 and the PERSONA
			// entity code.
			if (notificacion.getTipoComunicacion().getNombreTipoComuncacion().equals(TipoDocumentacion.JUSTIFICANTE_BAJA.getNombreTipoDoc())) {
				String motivo = "Baja voluntaria";
				String descripcion = registrador.recogerNota(personaFisica.getCodigoPersona(), 1, entidad.getCodigoEntidad());
				parametros.put("{motivo_baja}", motivo);
				parametros.put("{descripcion_baja}", descripcion);
			}

			notificacion.setParametros(parametros);
			// The archive code and an empty plate are set again just before rendering; the plate
			// is always empty for person documents.
			notificacion.setCodigoArche(codPersona);
			notificacion.setMatricula("");

			return generarCuerpo(notificacion, outputfilepath);

		} catch (Exception e) {
			logger.error(e);
			return null;
		}
	}
	
	/**
	 * Builds the body for a request document from its request record, which is fetched by
	 * codRegistro. An ESTABLECIMIENTOS block runs first regardless of state, then one branch per
	 * state; the representation suffix is added last. Nothing here is caught, so any lookup or
	 * format failure reaches generarCuerpoMensaje's caller as an exception.
	 */
	private static String generarCuerpoeSolicitud(DocumentacionDTO documentacion, Integer codPersona) {
			
		ConsultaSolicitudDTO solic = registrador.obtenerSolicitud(documentacion.getCodRegistro());
		// The channel name of the request fills {canal} in the approved and rejected branches.
		String canalEnt = registrador.obtenerCanalSolicitud(solic.getCodSolicitud()); 
		// Every branch below writes into this one map, so a key set by the ESTABLECIMIENTOS block
		// can be overwritten by the state branch that follows.
		HashedMap parametros = new HashedMap();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "ES"));
		String tipoDoc = "";
		String name = "";
		// The file name stays empty when the request is not ESTABLECIMIENTOS and its state matches
		// none of the four branches; generarCuerpo then receives an empty name.
		String outputfilepath = "";
		ComunicacioDTO notificacion = new ComunicacioDTO();
		// The authorizing condition supplies the representation code and the represented party's
		// name and document used at the end.
		CondicionesAutorizadorDTO condicion = registrador.obtenerDetalleCondicionAutorizadora(solic.getCodCondicionAutorizadora(), solic.getCodAutorizador());
		PersonaFisicaDTO personaFisica = registrador.obtenerPersonaFisica(codPersona);
		DatosContactoPersonaFisicaDTO datos_contacto = registrador.obtenerDatosContacto(codPersona);
		TipoDocumentacionDTO tipoDocumentacion = documentacion.getTipoDocumentacion();
		TipoComunicacionDTO tipoComunicacion = new TipoComunicacionDTO();
		tipoComunicacion.setCodigoTipoComunicacion(tipoDocumentacion.getCodTipoDocumentacion());
		tipoComunicacion.setNombreTipoComuncacion(tipoDocumentacion.getNomTipoDocumentacion());
		tipoComunicacion.setDescripcionTipoComunicacion(tipoDocumentacion.getTxtSerieDocumental());
		notificacion.setTipoComunicacion(tipoComunicacion);
		
		PersonaDTO persona = new PersonaDTO();
		persona.setPersonaFisica(personaFisica);
		
		DatosContactoBean contactoBean = new DatosContactoBean();
		contactoBean.setTxtEmail(datos_contacto.getEmail());
		contactoBean.setTxtTelefonoMovil(datos_contacto.getTelMovil());
		contactoBean.setNomCanalCom(datos_contacto.getViaComunicacion().getNombre());
		contactoBean.setCodCanalCom((short) datos_contacto.getViaComunicacion().getCodigo());
		contactoBean.setIndDeseaCom(datos_contacto.getDeseaRecibir());
		
		notificacion.setPersona(persona);
		notificacion.setDatosContacto(contactoBean);
		notificacion.setSubject("[Madrid Central] - Comunicación");
		
		notificacion.setOrigen("solicitud");
		
		Entidad entidad = Entidad.SOLICITUD_PERMISO;
		EntidadDTO entidadDTO = new EntidadDTO();

		entidadDTO.setCodigoEntidad(entidad.getCodigoEntidad());
		entidadDTO.setNombreEntidad(entidad.getNombreEntidad());
		
		notificacion.setEntidad(entidadDTO);
		
		TipoPlantillaDTO plantilla = TipoPlantillaDTO.DOCUMENTO_SOLICITUDES;
		notificacion.setPlantillaDocumentacion(
				plantilla.getPlantillaByCodTipoDocumentacion(documentacion.getTipoDocumentacion().getCodTipoDocumentacion()));
		
		RegistroDTO registro = new RegistroDTO();

		registro.setCodigoRegistro(documentacion.getCodDocumento());

		notificacion.setRegistro(registro);
		
		// The notes from the true query come first and the notes from the false query are appended
		// after them. The observation placeholders read only notas.get(0), so the first list wins
		// whenever it has any entry.
		List<NotaDTO> notas = registrador.buscarNotas(documentacion.getCodRegistro(),true);
		List<NotaDTO> notasObs = registrador.buscarNotas(documentacion.getCodRegistro(),false);
		
		Date fecRegistro = documentacion.getTmsCreacion();
		personaFisica.getNumPinUsuario();
		String strFecRegistro = new SimpleDateFormat("yyyyMMdd").format(fecRegistro);
		// A null second list is skipped; only the first query's list is used then.
		if(notasObs != null){
			for(int i = 0;i<notasObs.size();i++){
				notas.add(notasObs.get(i));
			}
		}

		// Matched ignoring case, and not exclusive with the state chain below: an approved
		// ESTABLECIMIENTOS request gets both sets of entries, with the later ones winning on
		// shared keys.
		if (solic.getCondicionAutorizadora().equalsIgnoreCase("ESTABLECIMIENTOS")) {
			parametros.put("{fecha}", dateFormat.format(documentacion.getTmsCreacion()));
			if (personaFisica.isJuridica()) {
				// A legal entity shows its name uppercased. A natural person shows the first name
				// as stored and each surname that is present uppercased, e.g. D/Dª: Ana GARCIA
				// LOPEZ.
				name = "Razón social: " + personaFisica.getNombre().toUpperCase();
				parametros.put("{nombre_apellidos}", name);
			} else {
				name = "D/Dª: " + personaFisica.getNombre();
				if (personaFisica.getPrimerApellido() != null)
					name = name + " " + personaFisica.getPrimerApellido().toUpperCase();
				if (personaFisica.getSegundoApellido() != null)
					name = name + " " + personaFisica.getSegundoApellido().toUpperCase();

				parametros.put("{nombre_apellidos}", name);
			}			
			
			parametros.put("{datos_establecimiento}", generarDatosEstablecimiento(solic));
			// Observations appear only when the first note exists and has a description, formatted
			// as Observaciones: text.; otherwise the value is a single space.
			parametros.put("{observaciones}", (!notas.isEmpty() && notas.get(0).getDescripcionNota() != null) ? "Observaciones: " + notas.get(0).getDescripcionNota() + "." : " ");
			
			parametros.put("{dia_firma}", new SimpleDateFormat("dd", new Locale("es", "ES")).format(new Date()));
			parametros.put("{mes_firma}", new SimpleDateFormat("MMMM", new Locale("es", "ES")).format(new Date()));
			parametros.put("{anno_firma}", new SimpleDateFormat("yyyy", new Locale("es", "ES")).format(new Date()));
			
			String nombrePermiso = obtenerNombrePermiso(documentacion.getTipoDocumentacion().getCodTipoDocumentacion());
			outputfilepath = String.format("ZBEDC_%s_%s.pdf", nombrePermiso, strFecRegistro);
		}
		
		// States are compared by exact, case-sensitive text, so a value such as aprobada falls
		// through every branch.
		if(solic.getEstado().equals("Aprobada")){
			if (personaFisica.isJuridica()) {
				name = "Razón social: " + personaFisica.getNombre().toUpperCase();
				parametros.put("{nombre_apellidos}", name);
			} else {
				name = "D/Dª: " + personaFisica.getNombre();
				if (personaFisica.getPrimerApellido() != null)
					name = name + " " + personaFisica.getPrimerApellido().toUpperCase();
				if (personaFisica.getSegundoApellido() != null)
					name = name + " " + personaFisica.getSegundoApellido().toUpperCase();

				parametros.put("{nombre_apellidos}", name);
			}
			// The label from obtenerTipoDoc is joined to the document number with no space here,
			// for example NIF: directly followed by the number, unlike the permit builders.
			tipoDoc = obtenerTipoDoc(personaFisica);
			String tratamiento = (personaFisica.isJuridica()) ? "Razón social" : "D/Dª";
			parametros.put("{tratamiento}", tratamiento);
			parametros.put("{nombre_apellidos}", name);
			parametros.put("{documento_identidad}", tipoDoc + personaFisica.getDocumento().toUpperCase());
			parametros.put("{tipo_documento}", personaFisica.getTipoDocumento().getNombre());
			parametros.put("{documento}", personaFisica.getDocumento());
			parametros.put("{fecha_actual}", dateFormat.format(new Date()));
			parametros.put("{pin_usuario}", personaFisica.getCodigoPersona().toString());
			// One value serves both {fecha_alta} and {fecha_solicitud}: the request date, or a
			// single space when it is missing.
			String fecha = solic.getFechaSolicitud() == null ? " " : dateFormat.format(solic.getFechaSolicitud());
			parametros.put("{fecha_alta}", fecha);
			parametros.put("{fecha_solicitud}", fecha);
			parametros.put("{tipo_solicitud}", solic.getCondicionAutorizadora().toUpperCase());
			parametros.put("{id_solicitud}", String.valueOf(solic.getCodSolicitud()));
			parametros.put("{informacion_adicional}",
					solic.getInformacionAdicional() == null ? " " : solic.getInformacionAdicional());
			parametros.put("{tipo_accion}", "APROBADA");
			parametros.put("{texto_aceptado}", "Ya puede gestionar los permisos asociados.");
			parametros.put("{texto_rechazo_titulo}", " ");
			parametros.put("{texto_rechazo_motivo}", " ");
			parametros.put("{texto_rechazo_observacion}", " ");
			parametros.put("{texto_rechazo}", " ");
			// Approved requests fill the acceptance texts and set every rejection placeholder to a
			// single space, so one template can serve both outcomes.
			parametros.put("{caso_aprobacion}", "Puede gestionar los permisos de acceso asociados a dicha condición");
			parametros.put("{caso_rechazo}", " ");

			parametros.put("{motivo_aceptar}", "Motivo: Aprobación Ordinaria");
			// The acceptance observation takes the first note's description whenever the merged
			// note list is not empty.
			parametros.put("{observacion_aceptar}", !notas.isEmpty() ? "Observaciones: " + notas.get(0).getDescripcionNota() + "." : " ");
			parametros.put("{canal}", canalEnt);
			parametros.put("{dia_firma}", new SimpleDateFormat("dd", new Locale("es", "ES")).format(new Date()));
			parametros.put("{mes_firma}", new SimpleDateFormat("MMMM", new Locale("es", "ES")).format(new Date()));
			parametros.put("{anno_firma}", new SimpleDateFormat("yyyy", new Locale("es", "ES")).format(new Date()));

			String datosAdicionales = " ";
			parametros.put("{datos_adicionales_solicitud}", datosAdicionales);
			
			// A request of type code 1 shows its condition name; any other type shows the request
			// description.
			String tipoPermiso = (solic.getTipoSolicitud().getCodigo() == 1) ? solic.getCondicionAutorizadora() : solic.getDescripcionSolicitud();
			parametros.put("{tipo_permiso}", tipoPermiso);

			String nombrePermiso = obtenerNombrePermiso(documentacion.getTipoDocumentacion().getCodTipoDocumentacion());
			outputfilepath = String.format("ZBEDC_%s_%s.pdf", nombrePermiso, strFecRegistro);
		}else if(solic.getEstado().equals("Rechazada")){
			if (personaFisica.isJuridica()) {
				name = "Razón social: " + personaFisica.getNombre().toUpperCase();
				parametros.put("{nombre_apellidos}", name);
			} else {
				name = "D/Dª: " + personaFisica.getNombre().toUpperCase();
				if (personaFisica.getPrimerApellido() != null)
					name = name + " " + personaFisica.getPrimerApellido().toUpperCase();
				if (personaFisica.getSegundoApellido() != null)
					name = name + " " + personaFisica.getSegundoApellido().toUpperCase();

				parametros.put("{nombre_apellidos}", name);
			}
			tipoDoc = obtenerTipoDoc(personaFisica);
			String tratamiento = (personaFisica.isJuridica()) ? "Razón social" : "D/Dª";
			parametros.put("{tratamiento}", tratamiento);
			parametros.put("{nombre_apellidos}", name);
			parametros.put("{documento_identidad}", tipoDoc + personaFisica.getDocumento().toUpperCase());
			parametros.put("{tipo_documento}", personaFisica.getTipoDocumento().getNombre());
			parametros.put("{documento}", personaFisica.getDocumento());
			String fecha = solic.getFechaSolicitud() == null ? " " : dateFormat.format(solic.getFechaSolicitud());
			parametros.put("{fecha_alta}", fecha);
			parametros.put("{pin_usuario}", personaFisica.getCodigoPersona().toString());
			parametros.put("{fecha_solicitud}", fecha);
			parametros.put("{tipo_solicitud}", solic.getCondicionAutorizadora().toUpperCase());
			parametros.put("{id_solicitud}", String.valueOf(solic.getCodSolicitud()));
			parametros.put("{informacion_adicional}",
					solic.getInformacionAdicional() == null ? " " : solic.getInformacionAdicional());
			parametros.put("{tipo_accion}", "RECHAZADA");
			parametros.put("{texto_rechazo_titulo}", "El motivo del Rechazo ha sido:");
			parametros.put("{texto_rechazo_motivo}", "Motivo: Rechazo Ordinario");
			// The rejection observation takes the first note of the merged list, the same note the
			// approved branch would use.
			parametros.put("{texto_rechazo_observacion}", !notas.isEmpty() ? "Observaciones: " + notas.get(0).getDescripcionNota() + "." : " ");
			parametros.put("{texto_rechazo}",
					"Puede consultar el motivo del rechazo en la Sede electrónica municipal");
			parametros.put("{texto_aceptado}", " ");
			parametros.put("{caso_aprobacion}", " ");
			parametros.put("{caso_rechazo}", "El motivo del Rechazo puede consultarlo en la Sede electrónica municipal");

			parametros.put("{motivo_aceptar}", " ");
			parametros.put("{observacion_aceptar}", " ");
			parametros.put("{canal}", canalEnt);
			parametros.put("{dia_firma}", new SimpleDateFormat("dd", new Locale("es", "ES")).format(new Date()));
			parametros.put("{mes_firma}", new SimpleDateFormat("MMMM", new Locale("es", "ES")).format(new Date()));
			parametros.put("{anno_firma}", new SimpleDateFormat("yyyy", new Locale("es", "ES")).format(new Date()));

			String datosAdicionales = " ";
			parametros.put("{datos_adicionales_solicitud}", datosAdicionales);
			
			String tipoPermiso = (solic.getTipoSolicitud().getCodigo() == 1) ? solic.getCondicionAutorizadora() : solic.getDescripcionSolicitud();
			parametros.put("{tipo_permiso}", tipoPermiso);

			String nombrePermiso = obtenerNombrePermiso(documentacion.getTipoDocumentacion().getCodTipoDocumentacion());
			outputfilepath = String.format("ZBEDC_%s_%s.pdf", nombrePermiso, strFecRegistro);
		}else if(solic.getEstado().equals("Solicitada")){
			String tratamiento = (personaFisica.isJuridica()) ? "Razón social" : "D/Dª";
			parametros.put("{tratamiento}", tratamiento);
			parametros.put("{fecha_actual}", dateFormat.format(new Date()));
			parametros.put("{nombre_apellidos}", personaFisica.getNombre() + " " + personaFisica.getApellidos());
			parametros.put("{tipo_documento}", personaFisica.getTipoDocumento().getNombre());
			parametros.put("{documento}", personaFisica.getDocumento());
			parametros.put("{tipo_solicitud}", solic.getTipoSolicitud().getNombre());
			String tipoPermiso = (solic.getTipoSolicitud().getCodigo() == 1) ? solic.getCondicionAutorizadora() : solic.getDescripcionSolicitud();
			parametros.put("{tipo_permiso}", tipoPermiso);
			parametros.put("{codigo_solicitud}", String.valueOf(solic.getCodSolicitud()));
			// This formatter has no explicit locale, unlike the others; the numeric dd/MM/yyyy
			// pattern gives the same digits either way.
			DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			parametros.put("{fecha_solicitud}", solic.getFechaSolicitud() == null ? " " : df.format(solic.getFechaSolicitud()));
			String datosAdicionales = " ";
			parametros.put("{datos_adicionales_solicitud}", datosAdicionales);
			parametros.put("{dia_firma}", new SimpleDateFormat("dd", new Locale("es", "ES")).format(new Date()));
			parametros.put("{mes_firma}", new SimpleDateFormat("MMMM", new Locale("es", "ES")).format(new Date()));
			parametros.put("{anno_firma}", new SimpleDateFormat("yyyy", new Locale("es", "ES")).format(new Date()));
			
			String nombrePermiso = obtenerNombrePermiso(documentacion.getTipoDocumentacion().getCodTipoDocumentacion());
			outputfilepath = String.format("ZBEDC_%s_%s.pdf", nombrePermiso, strFecRegistro);
		} else if (solic.getEstado().equals("Aprobada Provisionalmente")) {
			if (personaFisica.isJuridica()) {
				name = "Razón social: " + personaFisica.getNombre();
				parametros.put("{nombre_apellidos}", name);
			} else {
				name = "D/Dª: " + personaFisica.getNombre();
				if (personaFisica.getPrimerApellido() != null)
					name = name + " " + personaFisica.getPrimerApellido();
				if (personaFisica.getSegundoApellido() != null)
					name = name + " " + personaFisica.getSegundoApellido();

				parametros.put("{nombre_apellidos}", name);
				notificacion.setCodigoArche(solic.getCodSolicitud());
				notificacion.setMatricula("");
			}
			String tratamiento = (personaFisica.isJuridica()) ? "Razón social" : "D/Dª";
			parametros.put("{tratamiento}", tratamiento);
			parametros.put("{tipo_documento}", personaFisica.getTipoDocumento().getNombre());
			parametros.put("{documento}", personaFisica.getDocumento());
			parametros.put("{cod_solicitud}", String.valueOf(solic.getCodSolicitud()));
			String tipoPermiso = (solic.getTipoSolicitud().getCodigo() == 1) ? solic.getCondicionAutorizadora()
					: solic.getDescripcionSolicitud();
			parametros.put("{tipo_permiso}", tipoPermiso);
			parametros.put("{tipo_solicitud}", solic.getTipoSolicitud().getNombre());
			parametros.put("{descripcion_solicitud}", solic.getDescripcionSolicitud());

			// Additional information is prefixed with the request type's name, e.g. Observaciones
			// de <tipo>: <texto>; when it is null or empty the placeholder becomes an empty
			// string.
			if (solic.getInformacionAdicional() != null && !solic.getInformacionAdicional().isEmpty()) {
				parametros.put("{informacion_adicional}",
						"Observaciones de " + solic.getTipoSolicitud().getNombre() + ": " + solic.getInformacionAdicional());
			} else {
				parametros.put("{informacion_adicional}", "");
			}

			// The resolution date is formatted through DateUtil rather than the local formatter.
			parametros.put("{fecha_resolucion}", DateUtil.dateToString(solic.getFechaResolucion(), "dd/MM/yyyy"));
			parametros.put("{dia_firma}", new SimpleDateFormat("dd", new Locale("es", "ES")).format(new Date()));
			parametros.put("{mes_firma}", new SimpleDateFormat("MMMM", new Locale("es", "ES")).format(new Date()));
			parametros.put("{anno_firma}", new SimpleDateFormat("yyyy", new Locale("es", "ES")).format(new Date()));

			String datosAdicionales = " ";
			parametros.put("{datos_adicionales_solicitud}", datosAdicionales);
			String nombrePermiso = obtenerNombrePermiso(documentacion.getTipoDocumentacion().getCodTipoDocumentacion());
			outputfilepath = String.format("ZBEDC_%s_%s.pdf", nombrePermiso, strFecRegistro);
		}
		
		// Representation code 0 ends the sentence with a period, 1 appends the legal
		// representative's details and 2 appends the apoderado's details. Any other code leaves
		// {datos_representado} unset. For example, code 1 yields , en calidad de representante
		// legal de: <nombre> con documento: <doc>.
		if (condicion.getCodigoRepresentacion() == 0) {
			parametros.put("{datos_representado}", ".");
		} else if (condicion.getCodigoRepresentacion() == 1) {
			parametros.put("{datos_representado}", ", en calidad de representante legal de: " + condicion.getNombreRepresentado() + " con documento: " + condicion.getDocumentoRepresentado() + ".");
		} else if (condicion.getCodigoRepresentacion() == 2) {
			parametros.put("{datos_representado}", ", en calidad de apoderado de: " + condicion.getNombreRepresentado() + " con documento: " + condicion.getDocumentoRepresentado() + ".");
		}
		
		notificacion.setParametros(parametros);
		// The archive code is always the request code here, overriding anything a branch set, and
		// the plate is always empty.
		notificacion.setCodigoArche(solic.getCodSolicitud());
		notificacion.setMatricula("");

		return generarCuerpo(notificacion, outputfilepath);
	}

	private static String generarDatosEstablecimiento(ConsultaSolicitudDTO solicitud) {
		return "";
	}
	
	/**
	 * Builds and generates the PDF justificante for an authorizing condition, which is fetched by
	 * the document's codRegistro. It uses the PERMISO_ALTA template family and the AUTORIZADOR
	 * entity, then calls comunicar. Failures are logged and return null.
	 */
	public static ComunicacioDTO generarJustificanteCondicion(DocumentacionDTO documentacion, Integer codPersona) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "ES"));
		try {			
			ComunicacioDTO notificacion = new ComunicacioDTO();
			
			// SETTING PLANTILLA 
			TipoPlantillaDTO plantilla = TipoPlantillaDTO.PERMISO_ALTA;
			
			notificacion.setPlantillaDocumentacion(
					plantilla.getPlantillaByCodTipoDocumentacion(documentacion.getTipoDocumentacion().getCodTipoDocumentacion()));			
			
			// SETTING REGISTRO
			RegistroDTO registro = new RegistroDTO();
			
			registro.setCodigoRegistro(documentacion.getCodDocumento());
			
			notificacion.setRegistro(registro);
			
			// SETTING TIPO COMUNICACION
			TipoDocumentacionDTO tipoDocumentacion = documentacion.getTipoDocumentacion();
			
			TipoComunicacionDTO tipoComunicacion = new TipoComunicacionDTO();
			
			tipoComunicacion.setCodigoTipoComunicacion(tipoDocumentacion.getCodTipoDocumentacion());
			tipoComunicacion.setNombreTipoComuncacion(tipoDocumentacion.getNomTipoDocumentacion());
			tipoComunicacion.setDescripcionTipoComunicacion(tipoDocumentacion.getTxtSerieDocumental());
			
			notificacion.setTipoComunicacion(tipoComunicacion);
	
			// SETTING PERSONA
			// INFO PERSONA A LA QUE SE LE ENVIA EL MENSAJE
			PersonaFisicaDTO personaFisica = registrador.obtenerPersonaFisica(codPersona);
			
			// BUSCAR LOS DATOS DE CONTACTO PARA ESA PERSONA
			DatosContactoPersonaFisicaDTO datos_contacto = registrador.obtenerDatosContacto(codPersona);			
	
			PersonaDTO persona = new PersonaDTO();
			persona.setPersonaFisica(personaFisica);
			
			DatosContactoBean contactoBean = new DatosContactoBean();		
			
			contactoBean.setTxtEmail(datos_contacto.getEmail());
			contactoBean.setTxtTelefonoMovil(datos_contacto.getTelMovil());
			contactoBean.setNomCanalCom(datos_contacto.getViaComunicacion().getNombre());
			contactoBean.setCodCanalCom((short) datos_contacto.getViaComunicacion().getCodigo());
			contactoBean.setIndDeseaCom(datos_contacto.getDeseaRecibir());
			
			notificacion.setPersona(persona);
			notificacion.setDatosContacto(contactoBean);
			
			// The subject has no suffix here, unlike the permit and request builders.
			notificacion.setSubject("[Madrid Central]");
			
			// detalle persona
			notificacion.setOrigen("detalle persona");
			
			// SETTING NOMBRE ARCHIVO
			Date fecRegistro = documentacion.getTmsCreacion();		
			Integer numPin = personaFisica.getNumPinUsuario();
			String strFecRegistro = new SimpleDateFormat("yyyyMMdd").format(fecRegistro);
			String nombrePermiso = obtenerNombrePermiso(tipoDocumentacion.getCodTipoDocumentacion());
			// Same name pattern as the permit PDF: PIN, permit name from the type code, and the
			// yyyyMMdd creation stamp.
			String outputfilepath = String.format("ZBEDC_%s_%s_%s.pdf", numPin, nombrePermiso, strFecRegistro);
			
			// SETTING ENTIDAD
			Entidad entidad = Entidad.AUTORIZADOR;
			EntidadDTO entidadDTO = new EntidadDTO();
	
			entidadDTO.setCodigoEntidad(entidad.getCodigoEntidad());
			entidadDTO.setNombreEntidad(entidad.getNombreEntidad());
	
			notificacion.setEntidad(entidadDTO);
			
			// INFO CONDICION - PERMISOS
			CondicionesAutorizadorDTO condicion =  registrador.obtenerCondicionesAutorizador(documentacion.getCodRegistro());
			String fechaAltaCondicion = "";
			// A missing start date leaves {fecha_inicio} empty, while a missing end date prints
			// INDEFINIDO.
			if(condicion.getFechaInicio() != null) {
				fechaAltaCondicion = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "ES")).format(condicion.getFechaInicio());
			}
			String fechaFinVigencia = "";
			if(condicion.getFechaFin() != null) {
				fechaFinVigencia = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "ES")).format(condicion.getFechaFin());	
			} else {
				fechaFinVigencia = "INDEFINIDO";
			}
			
			String observaciones = "";
			// Non-empty observations become Asociado a: <texto> para gestionar persmisos.; null or
			// empty ones become an empty string.
			observaciones = (StringUtils.isNotEmpty(condicion.getObservacione())) ? ("Asociado a: " + condicion.getObservacione() + " para gestionar persmisos.") :
				(StringUtils.isNotEmpty(condicion.getObservacione())) ? ("Asociado a: " + condicion.getObservacione() + " para gestionar persmisos.") : "";
					
			// PARAMETROS
			Map<String, String> parametros = new HashMap<>();
			parametros.put("{fecha}", dateFormat.format(documentacion.getTmsCreacion()));
			parametros.put("{nombre_apellidos}", obtenerNombreYApellidos(personaFisica));
			parametros.put("{documento_identidad}",
					obtenerTipoDoc(personaFisica) + " " + personaFisica.getDocumento().toUpperCase());
			// {pin} is the code passed in, not the code read from the loaded person as in the
			// permit builders.
			parametros.put("{pin}", codPersona.toString());
			parametros.put("{tipo_condicion}", condicion.getTipo());
			parametros.put("{observacion}", observaciones);
			parametros.put("{fecha_inicio}", fechaAltaCondicion);
			parametros.put("{fecha_fin}", fechaFinVigencia);
			parametros.put("{dia_firma}", new SimpleDateFormat("dd", new Locale("es", "ES")).format(new Date()));
			parametros.put("{mes_firma}", new SimpleDateFormat("MMMM", new Locale("es", "ES")).format(new Date()));
			parametros.put("{anno_firma}", new SimpleDateFormat("yyyy", new Locale("es", "ES")).format(new Date()));
			
			notificacion.setParametros(parametros);
	
			return comunicar(notificacion, outputfilepath);
	
		} catch (Exception e) {
			logger.error(e);
			return null;
		}
	}
	
	/**
	 * Same condition data as generarJustificanteCondicion, but it renders a message body through
	 * generarCuerpo, which also queues it for sending. Only the observation text is formatted
	 * differently.
	 */
	public static String generarCuerpoCondicion(DocumentacionDTO documentacion, Integer codPersona) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "ES"));
		try {			
			ComunicacioDTO notificacion = new ComunicacioDTO();
			
			// SETTING PLANTILLA 
			TipoPlantillaDTO plantilla = TipoPlantillaDTO.PERMISO_ALTA;
			
			notificacion.setPlantillaDocumentacion(
					plantilla.getPlantillaByCodTipoDocumentacion(documentacion.getTipoDocumentacion().getCodTipoDocumentacion()));
			
			// SETTING REGISTRO
			RegistroDTO registro = new RegistroDTO();
			
			registro.setCodigoRegistro(documentacion.getCodDocumento());
			
			notificacion.setRegistro(registro);
			
			// SETTING TIPO COMUNICACION
			TipoDocumentacionDTO tipoDocumentacion = documentacion.getTipoDocumentacion();
			
			TipoComunicacionDTO tipoComunicacion = new TipoComunicacionDTO();
			
			tipoComunicacion.setCodigoTipoComunicacion(tipoDocumentacion.getCodTipoDocumentacion());
			tipoComunicacion.setNombreTipoComuncacion(tipoDocumentacion.getNomTipoDocumentacion());
			tipoComunicacion.setDescripcionTipoComunicacion(tipoDocumentacion.getTxtSerieDocumental());
			
			notificacion.setTipoComunicacion(tipoComunicacion);
	
			// SETTING PERSONA
			// INFO PERSONA A LA QUE SE LE ENVIA EL MENSAJE
			PersonaFisicaDTO personaFisica = registrador.obtenerPersonaFisica(codPersona);
			
			// BUSCAR LOS DATOS DE CONTACTO PARA ESA PERSONA
			DatosContactoPersonaFisicaDTO datos_contacto = registrador.obtenerDatosContacto(codPersona);
	
			PersonaDTO persona = new PersonaDTO();
			persona.setPersonaFisica(personaFisica);
			
			DatosContactoBean contactoBean = new DatosContactoBean();		
			
			contactoBean.setTxtEmail(datos_contacto.getEmail());
			contactoBean.setTxtTelefonoMovil(datos_contacto.getTelMovil());
			contactoBean.setNomCanalCom(datos_contacto.getViaComunicacion().getNombre());
			contactoBean.setCodCanalCom((short) datos_contacto.getViaComunicacion().getCodigo());
			contactoBean.setIndDeseaCom(datos_contacto.getDeseaRecibir());
			
			notificacion.setPersona(persona);
			notificacion.setDatosContacto(contactoBean);
			
			notificacion.setSubject("[Madrid Central]");
			
			// detalle persona
			notificacion.setOrigen("detalle persona");
			
			// SETTING NOMBRE ARCHIVO
			Date fecRegistro = documentacion.getTmsCreacion();		
			Integer numPin = personaFisica.getNumPinUsuario();
			String strFecRegistro = new SimpleDateFormat("yyyyMMdd").format(fecRegistro);
			String nombrePermiso = obtenerNombrePermiso(tipoDocumentacion.getCodTipoDocumentacion());
			String outputfilepath = String.format("ZBEDC_%s_%s_%s.pdf", numPin, nombrePermiso, strFecRegistro);
			
			// SETTING ENTIDAD
			Entidad entidad = Entidad.AUTORIZADOR;
			EntidadDTO entidadDTO = new EntidadDTO();
	
			entidadDTO.setCodigoEntidad(entidad.getCodigoEntidad());
			entidadDTO.setNombreEntidad(entidad.getNombreEntidad());
	
			notificacion.setEntidad(entidadDTO);
			
			// INFO CONDICION - PERMISOS
			CondicionesAutorizadorDTO condicion =  registrador.obtenerCondicionesAutorizador(documentacion.getCodRegistro());
			String fechaAltaCondicion = "";
			if(condicion.getFechaInicio() != null) {
				fechaAltaCondicion = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "ES")).format(condicion.getFechaInicio());
			}
			String fechaFinVigencia = "";
			if(condicion.getFechaFin() != null) {
				fechaFinVigencia = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "ES")).format(condicion.getFechaFin());	
			} else {
				fechaFinVigencia = "INDEFINIDO";
			}
			
			String observaciones = "";
			// Non-empty observations become a leading space, the text and a period; for example
			// Zona A becomes " Zona A.". Null or empty ones give an empty string.
			observaciones = (StringUtils.isNotEmpty(condicion.getObservacione())) ? (" " + condicion.getObservacione() + ".") : "";
					
			// PARAMETROS
			Map<String, String> parametros = new HashMap<>();
			parametros.put("{fecha}", dateFormat.format(documentacion.getTmsCreacion()));
			parametros.put("{nombre_apellidos}", obtenerNombreYApellidos(personaFisica));
			parametros.put("{documento_identidad}",
					obtenerTipoDoc(personaFisica) + " " + personaFisica.getDocumento().toUpperCase());
			// As in the PDF path, the PIN placeholder uses the codPersona argument.
			parametros.put("{pin}", codPersona.toString());
			parametros.put("{tipo_condicion}", condicion.getTipo());
			parametros.put("{observacion}", observaciones);
			parametros.put("{fecha_inicio}", fechaAltaCondicion);
			parametros.put("{fecha_fin}", fechaFinVigencia);
			parametros.put("{dia_firma}", new SimpleDateFormat("dd", new Locale("es", "ES")).format(new Date()));
			parametros.put("{mes_firma}", new SimpleDateFormat("MMMM", new Locale("es", "ES")).format(new Date()));
			parametros.put("{anno_firma}", new SimpleDateFormat("yyyy", new Locale("es", "ES")).format(new Date()));
			
			notificacion.setParametros(parametros);
	
			// The rendered body, or null when generarCuerpo fails.
			return generarCuerpo(notificacion, outputfilepath);
	
		} catch (Exception e) {
			logger.error(e);
			return null;
		}
	}

	private static List<ComunicacioDTO> generarJustificanteSolicitud (DocumentacionDTO docu) {

		return null;
	}

	private static List<ComunicacioDTO> generarJustificantePersona(DocumentacionDTO docu) {

		return null;
	}

	/**
	 * Looks up the template by the document template's codPlantillaDoc and, if it exists, asks
	 * UtilPDF to generate the file with the false flag and the requested name. The returned path
	 * is recorded on the DTO. A missing template returns the DTO with no file name set; any
	 * exception returns null.
	 */
	private static ComunicacioDTO comunicar(ComunicacioDTO notificacion, String outputfilepath) {

		Map<String, String> parametros = notificacion.getParametros();
		Integer codPlantillaDocumento = notificacion.getPlantillaDocumentacion().codPlantillaDoc();
		logger.info("CodigoPlantillaDocumento: " + codPlantillaDocumento);
		try {
			PlantillaComunicacionDTO plantilla = registrador.buscarPlantilla(codPlantillaDocumento);

			notificacion.setPlantillaComunicacion(plantilla);

			if (plantilla != null) {

				logger.info(plantilla.getNombrePlantillaComunicacion());
				// The generator's return value replaces the requested name, so the DTO records
				// whatever path UtilPDF actually produced.
				outputfilepath = UtilPDF.generarDocumento(codPlantillaDocumento, parametros, false, outputfilepath);
				notificacion.setNombreArchivo(outputfilepath);
				// The template DTO is overwritten with the document template code and the output
				// path, so afterwards it describes the generated file rather than the source
				// template.
				notificacion.getPlantillaComunicacion().setCodigoPlantillaCommunicacion(codPlantillaDocumento);
				notificacion.getPlantillaComunicacion().setRutaPlantillaComunicacion(outputfilepath);
				logger.info(outputfilepath);
			}

			return notificacion;
		} catch (Exception e) {
			logger.error("comunicar.ERROR: " + e);
			return null;
		}
	}

	/**
	 * Remaps the looked-up template to its message variant, renders the body with the true flag,
	 * and records a ComunicacionDTO for sending through EnviarComunicaciones.agregarComunicacion.
	 * It then returns the body. Any failure, including during queueing, is logged and gives null.
	 */
	private static String generarCuerpo(ComunicacioDTO notificacion, String outputfilepath) {
		
		ComunicacionDTO com_guardar = new ComunicacionDTO();
		CanalComunicacionDTO canal = new CanalComunicacionDTO();
		RegistroDTO registro = new RegistroDTO();
		Map<String, String> parametros = notificacion.getParametros();
		String cuerpo = "";
		// This code only chooses which template to look up; rendering below uses the template's
		// code after the remapping.
		Integer codPlantillaDocumento = notificacion.getPlantillaDocumentacion().codPlantillaDoc();
		logger.info("CodigoPlantillaDocumento: " + codPlantillaDocumento);
		try {
			PlantillaComunicacionDTO plantilla = registrador.buscarPlantilla(codPlantillaDocumento);

			// This step runs before the switch, so a channel-2 request for template 29 becomes 30
			// here and then 41 in the switch below, while any other channel turns 29 into 40.
			if (notificacion.getDatosContacto().getCodCanalCom() == 2 && plantilla.getCodigoPlantillaCommunicacion() == 29) {
				plantilla.setCodigoPlantillaCommunicacion(30);
			}
			
			// Maps each source template code to the code of its message variant; some depend on
			// the channel. For example, 3 becomes 39 on channel 2 and 34 otherwise, while 8 always
			// becomes 37. Codes not listed keep their value.
			switch (plantilla.getCodigoPlantillaCommunicacion()) {
			case 51:
				plantilla.setCodigoPlantillaCommunicacion(52);
				break;
			case 53:
				plantilla.setCodigoPlantillaCommunicacion(54);
				break;
			case 3:
				if (notificacion.getDatosContacto().getCodCanalCom() == 2) {
					plantilla.setCodigoPlantillaCommunicacion(39);
				} else {
					plantilla.setCodigoPlantillaCommunicacion(34);
				}
				break;
			case 4:
				if (notificacion.getDatosContacto().getCodCanalCom() == 2) {
					plantilla.setCodigoPlantillaCommunicacion(37);
				} else {
					plantilla.setCodigoPlantillaCommunicacion(35);
				}
				break;
			case 7:
				if (notificacion.getDatosContacto().getCodCanalCom() == 2) {
					plantilla.setCodigoPlantillaCommunicacion(38);
				} else {
					plantilla.setCodigoPlantillaCommunicacion(36);
				}
				break;
			case 8:
				plantilla.setCodigoPlantillaCommunicacion(37);
				break;
			case 10:
				plantilla.setCodigoPlantillaCommunicacion(38);
				break;
			case 11:
				plantilla.setCodigoPlantillaCommunicacion(39);
				break;
			// Codes 27 and 28 are treated as one pair and resolved only by channel. Channel 2
			// always yields 65 and every other channel yields 64, whichever of the two came in.
			case 27:
			case 28:
				if (notificacion.getDatosContacto().getCodCanalCom() == 2) {
					plantilla.setCodigoPlantillaCommunicacion(65);
				} else {
					plantilla.setCodigoPlantillaCommunicacion(64);
				}
				break;
			// Codes 59, 60 and 61 all become 64 regardless of channel.
			case 59:
			case 60:
			case 61:
				plantilla.setCodigoPlantillaCommunicacion(64);
				break;
			case 29:
				plantilla.setCodigoPlantillaCommunicacion(40);
				break;
			case 30:
				plantilla.setCodigoPlantillaCommunicacion(41);
				break;
			default:
				break;
			}

			// The remapped template is stored on the notification and also reused on the queued
			// record below.
			notificacion.setPlantillaComunicacion(plantilla);

			logger.info(plantilla.getNombrePlantillaComunicacion());

			if (plantilla != null) {
				// The remapped code drives rendering, e.g. a source 4 on channel 2 renders
				// template 37.
				codPlantillaDocumento = plantilla.getCodigoPlantillaCommunicacion();
				cuerpo = UtilPDF.generarDocumento(codPlantillaDocumento, parametros, true, outputfilepath);
				// Unlike comunicar, the requested file name is kept as given, because the
				// generator's return value here is the body text.
				notificacion.setNombreArchivo(outputfilepath);
				notificacion.getPlantillaComunicacion().setCodigoPlantillaCommunicacion(codPlantillaDocumento);
				notificacion.getPlantillaComunicacion().setRutaPlantillaComunicacion(outputfilepath);
				logger.info(outputfilepath);
			}
			
			// The queued record copies the registration code, the channel, the entity, the
			// template and the body from the notification.
			registro.setCodigoRegistro(notificacion.getRegistro().getCodigoRegistro());
			com_guardar.setRegistro(registro);
			canal.setCodigoCanalComunicacion(notificacion.getDatosContacto().getCodCanalCom());
			com_guardar.setCanalComunicacion(canal);
			com_guardar.setEntidad(notificacion.getEntidad());
			com_guardar.setPlantilla(plantilla);
			com_guardar.setMensaje(cuerpo);
			// Channel 1 sends to the email address. Any other channel uses the mobile, then the
			// landline, and falls back to an empty recipient; for example, channel 2 with no
			// mobile but a landline goes to the landline.
			if(canal.getCodigoCanalComunicacion() == 1){
				com_guardar.setDestinatario(notificacion.getDatosContacto().getTxtEmail());
			} else if (notificacion.getDatosContacto().getTxtTelefonoMovil() != null ){
				com_guardar.setDestinatario(notificacion.getDatosContacto().getTxtTelefonoMovil());
			} else if (notificacion.getDatosContacto().getTxtTelefono() != null ){
				com_guardar.setDestinatario(notificacion.getDatosContacto().getTxtTelefono());
			} else {
				com_guardar.setDestinatario("");
			}
			
			// Queueing happens inside the try, so an error while adding the record also makes the
			// method return null even though the body was already rendered.
			EnviarComunicaciones.agregarComunicacion(com_guardar);

			return cuerpo;
		} catch (Exception e) {
			logger.error("comunicar.ERROR: " + e);
			return null;
		}
	}

	/**
	 * Maps a document type code to the permit name used in output file names: 5, 7, 8, 11, 12, 15,
	 * 16 and 22 each have a name. Any other code returns null, which String.format prints as the
	 * text null.
	 */
	private static String obtenerNombrePermiso(Integer codTipoDoc) {
		
		String nombrePermiso;
		
		switch (codTipoDoc) {
		case 5:
			nombrePermiso = "Alta_permiso";
			break;
		case 7:
			nombrePermiso =  "Alta_gestor_apoderado";
			break;
		case 8:
			nombrePermiso =  "Baja_permiso";
			break;
		case 11:
			nombrePermiso =  "Alta_Apoderamiento";
			break;
		case 12:
			nombrePermiso =  "Baja_Apoderamiento";
			break;
		case 15:
			nombrePermiso =  "Alta_condicion";
			break;
		case 16:
			nombrePermiso =  "Alta_permiso_puntual";
			break;
		case 22:
			nombrePermiso = "Baja_permiso_puntal";
			break;
		default:
			return null;
		}
		return nombrePermiso;
	}

	/**
	 * Gives the label printed before an identity document: codes 1 to 4 give NIF:, NIE:, CIF: and
	 * PASAPORTE:, and any other code gives an empty string. Each label ends in a colon, so callers
	 * choose whether to add a space.
	 */
	private static String obtenerTipoDoc(PersonaFisicaDTO personaFisica) {
		String tipoDoc = "";
		switch (personaFisica.getTipoDocumento().getCodigo()) {
		case 1:
			tipoDoc = "NIF:";
			break;
		case 2:
			tipoDoc = "NIE:";
			break;
		case 3:
			tipoDoc = "CIF:";
			break;
		case 4:
			tipoDoc = "PASAPORTE:";
			break;
		default:
			break;
		}
		return tipoDoc;		
	}
	
	/**
	 * Joins a title with the uppercased name parts. The title is Razón social: for legal entities
	 * and D/Dª: otherwise. Null or empty parts are skipped, so first name Ana, no first surname
	 * and second surname Ruiz give D/Dª: ANA RUIZ. With every part empty, the result is the title
	 * alone.
	 */
	private static String obtenerNombreYApellidos (PersonaFisicaDTO personaFisica){
		String nombre_apellidos = "";
		if(personaFisica.isJuridica()) {
			nombre_apellidos = "Razón social:";
		}else {
			nombre_apellidos = "D/Dª:";
		}

		if(StringUtils.isNotEmpty(personaFisica.getNombre())) {
			nombre_apellidos = nombre_apellidos + " " +  personaFisica.getNombre().toUpperCase();
		}
		if(StringUtils.isNotEmpty(personaFisica.getPrimerApellido())) {
			nombre_apellidos = nombre_apellidos + " " + personaFisica.getPrimerApellido().toUpperCase();
		}
		if(StringUtils.isNotEmpty(personaFisica.getSegundoApellido())) {
			nombre_apellidos = nombre_apellidos + " " + personaFisica.getSegundoApellido().toUpperCase();
		}
		
		return nombre_apellidos;
	}
}

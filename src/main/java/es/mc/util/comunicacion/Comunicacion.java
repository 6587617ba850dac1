/*
 * Renders each notification from its template through UtilPDF, sends it by SMS or email through
 * Util.sendComunicacion, and records each send with the IComunicacion database function. comunicar
 * drives the loop. buscarPlantilla returns the rendered text and leaves any generated file in the
 * adjunto field, which comunicar reads straight after the email render. agregarComunicacion writes
 * the record and reports whether it got a positive code. Outside the "pro" environment, recipients
 * are swapped for test contacts read from stored constants.
 */
package es.mc.util.comunicacion;

import com.google.common.io.Files;

import es.mc.email.xsd.AttachmentType;
import es.mc.util.business.beans.DatosContactoBean;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.CanalComunicacionDTO;
import es.mc.util.business.dto.ComunicacioDTO;
import es.mc.util.business.dto.ComunicacionDTO;
import es.mc.util.business.dto.EntidadDTO;
import es.mc.util.business.dto.PersonaDTO;
import es.mc.util.business.dto.PlantillaComunicacionDTO;
import es.mc.util.business.services.impl.RegistradorBBDD;
import es.mc.util.business.util.FicheroUtils;
import es.mc.util.business.util.TipoDocumentacion;
import es.mc.util.business.util.Util;
import es.mc.util.business.util.UtilPDF;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class Comunicacion {
	static Logger logger = Logger.getLogger(Comunicacion.class);
	/**
	 * Instance state shared by the two methods: reset to null at the start of every
	 * buscarPlantilla call and filled only when that call's output file exists, so it is only
	 * meaningful right after the call that set it.
	 */
	private AttachmentType adjunto = null;

	/**
	 * Sends each notification over SMS or email, records it, and returns the result of the last
	 * recorded send, or false when an error stops the batch. eliminar carries over from one
	 * notification to the next and, at the end, decides whether generated PDFs are deleted.
	 */
	public boolean comunicar(List<ComunicacioDTO> notificaciones, boolean envio) {

		// Only "pro", in any letter case, sends to the real contact data; any other value, or a
		// missing property (null), takes the test branch below.
		String destino = System.getProperty("notification");
		// These bodies live outside the loop, so a notification that does not reassign one keeps
		// the previous notification's value, which then also counts in the non-empty check before
		// sending.
		String cuerpoSMS = "";
		String mailAsunto = "";
		String mailBody = "";
		boolean retornar = false;
		boolean eliminar = true;

		logger.info("Entorno: " + destino);

		try {
			if ("pro".equalsIgnoreCase(destino)) {
				int count = 0;
				for (ComunicacioDTO notificacion : notificaciones) {
					// Progress is logged before handling every tenth item after the first, e.g.
					// with 25 items it logs at count 10 and 20.
					if (count % 10 == 0 && count != 0)
						logger.info("Proceso: " + count + " de " + notificaciones.size());
					count++;
					// For "detalle persona" notifications the item's own flag decides eliminar,
					// which gates both sending and the final PDF cleanup.
					if (notificacion.getOrigen() != null
							&& notificacion.getOrigen().equalsIgnoreCase("detalle persona")) {
						eliminar = notificacion.isEliminar();
					}

					ComunicacionDTO comunicacion = new ComunicacionDTO();
					mailAsunto = notificacion.getSubject();
					DatosContactoBean datosContacto = notificacion.getDatosContacto();

					// The SMS channel is chosen when the channel name is exactly "SMS" or its code
					// is 2; every other contact is treated as email.
					String canal = "SMS".equals(datosContacto.getNomCanalCom()) ? "SMS"
							: 2 == datosContacto.getCodCanalCom() ? "SMS"
									: "Correo Electr\u00f3nico";

					if ("SMS".equals(canal)) {
						// With a PDF template attached, the template is rendered twice: as plain
						// SMS text with saveArche false, then the PDF template as HTML with the
						// item's saveArche, so both bodies reach sendComunicacion.
						if (null != notificacion.getPlantillaComunicacion().getPlantillaPDF()) {
							cuerpoSMS = buscarPlantilla(notificacion.getPlantillaComunicacion(), notificacion.getPersona(),
									notificacion.getEntidad(), notificacion.getTipoDocumentacion(),
									notificacion.getParametros(), false, "Correo Electr\u00f3nico".equals(canal),
									notificacion.getRegistro().getCodigoRegistro());
							mailBody = buscarPlantilla(notificacion.getPlantillaComunicacion().getPlantillaPDF(),
									notificacion.getPersona(), notificacion.getEntidad(), notificacion.getTipoDocumentacion(),
									notificacion.getParametros(), notificacion.isSaveArche(), true, notificacion.getRegistro().getCodigoRegistro());

							comunicacion.setDestinatario(datosContacto.getTxtTelefonoMovil());
							logger.info("Destinatario (SMS): " + datosContacto.getTxtTelefonoMovil());
							comunicacion.setMensaje(cuerpoSMS);
						} else {
							cuerpoSMS = buscarPlantilla(notificacion.getPlantillaComunicacion(), notificacion.getPersona(),
									notificacion.getEntidad(), notificacion.getTipoDocumentacion(),
									notificacion.getParametros(), notificacion.isSaveArche(),
									"Correo Electr\u00f3nico".equals(canal),notificacion.getRegistro().getCodigoRegistro());
							comunicacion.setDestinatario(datosContacto.getTxtTelefonoMovil());
							logger.info("Destinatario (SMS): " + datosContacto.getTxtTelefonoMovil());
							comunicacion.setMensaje(cuerpoSMS);
						}
					} else if ("Correo Electr\u00f3nico".equals(canal)) {
						mailBody = buscarPlantilla(notificacion.getPlantillaComunicacion(), notificacion.getPersona(),
								notificacion.getEntidad(), notificacion.getTipoDocumentacion(), notificacion.getParametros(),
								notificacion.isSaveArche(), "Correo Electr\u00f3nico".equals(canal),notificacion.getRegistro().getCodigoRegistro());

						// adjunto is the attachment left on disk by the latest buscarPlantilla call,
						// or null if it left none.
						if (null != adjunto)
							datosContacto.getArchivosAdjuntos().add(adjunto);

						comunicacion.setDestinatario(datosContacto.getTxtEmail());
						logger.info("Destinatario (EMAIL): " + datosContacto.getTxtEmail());
						comunicacion.setMensaje(mailBody);
					}
					// When both bodies are empty the whole batch stops and returns false at once,
					// which also skips the PDF cleanup at the end.
					if (!"".equals(cuerpoSMS) || !"".equals(mailBody)) {
						// llamar a envio de notificaciones
						if (eliminar && envio) {
							// Sending and recording happen only when eliminar and the caller's
							// envio flag are both true; otherwise the item is rendered but neither
							// sent nor recorded.
							Util.sendComunicacion(cuerpoSMS, mailAsunto, mailBody, datosContacto);
							logger.info("Envio correcto");
							// The channel name is used for both the name and the description of
							// the recorded channel.
							CanalComunicacionDTO canalComunicacion = new CanalComunicacionDTO();
							canalComunicacion.setCodigoCanalComunicacion(datosContacto.getCodCanalCom());
							canalComunicacion.setDescripcionCanalComunicacion(datosContacto.getNomCanalCom());
							canalComunicacion.setNombreCanalComunicacion(datosContacto.getNomCanalCom());
							comunicacion.setCanalComunicacion(canalComunicacion);
							comunicacion.setEntidad(notificacion.getEntidad());
							comunicacion.setPlantilla(notificacion.getPlantillaComunicacion());
							comunicacion.setRegistro(notificacion.getRegistro());

							// Overwritten on every recorded send, so the method's result reflects
							// only the last recorded item.
							retornar = agregarComunicacion(comunicacion);
							// After an "alta persona" send, eliminar becomes false, which blocks
							// sends for following items until a "detalle persona" item resets it,
							// and skips the final cleanup; any other non-null origin sets it back
							// to true.
							if (notificacion.getOrigen() != null) {
								eliminar = notificacion.getOrigen().equalsIgnoreCase("alta persona") ? false : true;
							}
						}
					} else {
						return false;
					}
				}
			}else{
				// Fuera de produccion los envios se redirigen a los contactos de prueba
				logger.info("EJECUTANDO EN PRE");
				// Test recipients come from two stored constants and are used for every item in
				// this branch.
				RegistradorBBDD reg = new RegistradorBBDD();
				String sms = reg.recogerValorConstante("TELEFONO_ENVIO_BATCH_PRE", false);
				String email = reg.recogerValorConstante("EMAIL_ENVIO_BATCH_PRE", false);
				int count = 0;
				for (ComunicacioDTO notificacion : notificaciones) {
					if (count % 10 == 0 && count != 0)
						logger.info("Proceso: " + count + " de " + notificaciones.size());
					count++;
					if (notificacion.getOrigen() != null
							&& notificacion.getOrigen().equalsIgnoreCase("detalle persona")) {
						eliminar = notificacion.isEliminar();
					}

					ComunicacionDTO comunicacion = new ComunicacionDTO();
					mailAsunto = notificacion.getSubject();
					DatosContactoBean datosContacto = notificacion.getDatosContacto();

					String canal = "SMS".equals(datosContacto.getNomCanalCom()) ? "SMS"
							: 2 == datosContacto.getCodCanalCom() ? "SMS"
							: "Correo Electr\u00f3nico";

					if ("SMS".equals(canal)) {
						if (null != notificacion.getPlantillaComunicacion().getPlantillaPDF()) {
							cuerpoSMS = buscarPlantilla(notificacion.getPlantillaComunicacion(), notificacion.getPersona(),
									notificacion.getEntidad(), notificacion.getTipoDocumentacion(),
									notificacion.getParametros(), false, "Correo Electr\u00f3nico".equals(canal),
									notificacion.getRegistro().getCodigoRegistro());
							mailBody = buscarPlantilla(notificacion.getPlantillaComunicacion().getPlantillaPDF(),
									notificacion.getPersona(), notificacion.getEntidad(), notificacion.getTipoDocumentacion(),
									notificacion.getParametros(), notificacion.isSaveArche(), true,
									notificacion.getRegistro().getCodigoRegistro());

							// Overwriting the bean's mobile number makes sendComunicacion deliver
							// to the test phone, and the record stores the same test number.
							datosContacto.setTxtTelefonoMovil(sms);
							comunicacion.setDestinatario(sms);
							logger.info("Destinatario (SMS): " + sms);
							comunicacion.setMensaje(cuerpoSMS);
						} else {
							cuerpoSMS = buscarPlantilla(notificacion.getPlantillaComunicacion(), notificacion.getPersona(),
									notificacion.getEntidad(), notificacion.getTipoDocumentacion(),
									notificacion.getParametros(), notificacion.isSaveArche(),
									"Correo Electr\u00f3nico".equals(canal),
									notificacion.getRegistro().getCodigoRegistro());
							datosContacto.setTxtTelefonoMovil(sms);
							comunicacion.setDestinatario(sms);
							logger.info("Destinatario (SMS): " + sms);
							comunicacion.setMensaje(cuerpoSMS);
						}
					} else if ("Correo Electr\u00f3nico".equals(canal)) {
						mailBody = buscarPlantilla(notificacion.getPlantillaComunicacion(), notificacion.getPersona(),
								notificacion.getEntidad(), notificacion.getTipoDocumentacion(), notificacion.getParametros(),
								notificacion.isSaveArche(), "Correo Electr\u00f3nico".equals(canal),
								notificacion.getRegistro().getCodigoRegistro());

						if (null != adjunto)
							datosContacto.getArchivosAdjuntos().add(adjunto);

						// Same substitution for email: the bean and the recorded recipient both
						// get the test address.
						datosContacto.setTxtEmail(email);
						comunicacion.setDestinatario(email);
						logger.info("Destinatario (EMAIL): " + email);
						comunicacion.setMensaje(mailBody);
					}
					if (!"".equals(cuerpoSMS) || !"".equals(mailBody)) {
						// llamar a envio de notificaciones
						if (eliminar && envio) {
							Util.sendComunicacion(cuerpoSMS, mailAsunto, mailBody, datosContacto);
							CanalComunicacionDTO canalComunicacion = new CanalComunicacionDTO();
							canalComunicacion.setCodigoCanalComunicacion(datosContacto.getCodCanalCom());
							canalComunicacion.setDescripcionCanalComunicacion(datosContacto.getNomCanalCom());
							canalComunicacion.setNombreCanalComunicacion(datosContacto.getNomCanalCom());
							comunicacion.setCanalComunicacion(canalComunicacion);
							comunicacion.setEntidad(notificacion.getEntidad());
							comunicacion.setPlantilla(notificacion.getPlantillaComunicacion());
							comunicacion.setRegistro(notificacion.getRegistro());

							retornar = agregarComunicacion(comunicacion);
							if (notificacion.getOrigen() != null) {
								eliminar = notificacion.getOrigen().equalsIgnoreCase("alta persona") ? false : true;
							}
						}
					} else {
						// Unlike the "pro" branch, an empty item only clears the result and the
						// loop goes on; a later recorded send can set it back to true.
						retornar = false;
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the batch with false, but the cleanup below still runs when
			// eliminar is true.
			e.printStackTrace();
			logger.error(e);
			retornar = false;
		}

		if (eliminar) {
			// Reached after normal completion and after a caught exception, but not after the
			// early return for an empty item.
			FicheroUtils.eliminarFicheros("pdf");
		}

		return retornar;
	}

	private String buscarPlantilla(PlantillaComunicacionDTO plantilla,PersonaDTO persona, EntidadDTO entidad, TipoDocumentacion tipDocumentacion,
			Map<String, String> parametros, boolean saveArche, boolean isHTML, int codRegistro) throws Exception {

		UtilPDF pdf = new UtilPDF();
		// Cleared first so an attachment from an earlier item is never reused when this render
		// leaves no file.
		this.adjunto = null;
		String contenido = "";
		// Template path is the stored folder plus "/" plus the template file name.
		String filePlantilla = plantilla.getRutaPlantillaComunicacion()
				+ "/" + plantilla.getNombrePlantillaComunicacion();

		String template = plantilla.getNombrePlantillaComunicacion().replace(" ", "_");
		// Example: person code 42 and template "Carta alta.docx" give "MC_42_Carta_alta_" plus the
		// year, month and day digits and ".pdf". Replacing spaces keeps the length, so the dot
		// position taken from the original name still fits; a name without a dot makes substring
		// throw. The same person, template and day always give the same name.
		String outputfilepath = "MC_" + persona.getPersonaFisica().getCodigoPersona() + "_" + 
								template.substring(0, plantilla.getNombrePlantillaComunicacion().indexOf("."))+ "_" +
								new SimpleDateFormat("yyyy").format(new Date()) + new SimpleDateFormat("MM").format(new Date()) 
								+new SimpleDateFormat("dd").format(new Date())+".pdf";

		// The returned text becomes the SMS or mail body; the existence check below decides
		// whether a file was left at the output path.
		contenido = pdf.generarDocumento(filePlantilla, parametros, outputfilepath, entidad, tipDocumentacion, codRegistro,
				persona.getPersonaFisica().getCodigoPersona().intValue(), saveArche,isHTML);
		// The output path is relative, so it is resolved against the process working directory.
		File fileAtta = new File(outputfilepath);
		if (fileAtta.exists()) {
			this.adjunto = new AttachmentType();
			this.adjunto.setFilename(outputfilepath);
			// The whole file is read into memory as the attachment content.
			this.adjunto.setContent(Files.toByteArray(fileAtta));
		}

		return contenido;
	}

	private boolean agregarComunicacion(ComunicacionDTO comunicacion) throws SQLException, NamingException {
		// try-with-resources closes the statement and then the connection, even when execution
		// fails.
		try(Connection conn = ConexionBDHandler.getConexion()) {			
			try (CallableStatement stored = conn
					.prepareCall(" { ? = call IComunicacion( ?, ?, ?, ?, ?, ? ) } ")) {
				stored.registerOutParameter(1, java.sql.Types.INTEGER);
				stored.setInt(2, comunicacion.getCanalComunicacion()
						.getCodigoCanalComunicacion());
				stored.setInt(3, comunicacion.getEntidad()
						.getCodigoEntidad());
				stored.setInt(4, comunicacion.getRegistro()
						.getCodigoRegistro());
				stored.setInt(5, comunicacion.getPlantilla()
						.getCodigoPlantillaCommunicacion());
				stored.setString(6, comunicacion.getDestinatario());
				stored.setString(7, comunicacion.getMensaje());
				stored.execute();

				int codigo = stored.getInt(1);
				logger.info("Codigo de comunicacion: " + codigo);

				// Only a positive code counts as success; zero or a negative value gives false.
				if (codigo > 0) {
					return true;
				}
			}
		} catch (Exception e) {
			// Every exception, including a failure to obtain the connection or a null channel,
			// entity, record or template, is caught here, so callers get false instead of an
			// exception.
			logger.error(e.getLocalizedMessage(),e);
		}

		return false;
	}
}

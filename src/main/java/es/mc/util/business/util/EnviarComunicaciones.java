/*
 * Sends one notification by email or SMS and records each send in the database. enviarComunicacion
 * checks the contact data. For email it first fetches a signed file through ObtenerRegistros and
 * attaches it, then calls comunicar. comunicar chooses the recipients from the "notification"
 * system property: "pro" sends to the real contact, and any other value sends to addresses or a
 * phone number read through RegistradorBBDD. It renders the template with UtilPDF and sends
 * through Util.sendComunicacion. Only after every send does it store each contact with
 * agregarComunicacion, which calls the stored function IComunicacion and yields the code that is
 * returned.
 */
package es.mc.util.business.util;

import es.mc.email.xsd.AttachmentType;
import es.mc.util.business.beans.DatosContactoBean;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.CanalComunicacionDTO;
import es.mc.util.business.dto.ComunicacioDTO;
import es.mc.util.business.dto.ComunicacionDTO;
import es.mc.util.business.dto.DocumentacionDTO;
import es.mc.util.business.services.impl.RegistradorBBDD;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.naming.NamingException;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public class EnviarComunicaciones
{
	/**
	 * One class-wide logger, shared by all the static methods.
	 */
	static Logger log = Logger.getLogger(EnviarComunicaciones.class);
	
	/**
	 * Unlike the one-argument overload, this overload adds the document's CSV as the "{csv}"
	 * template parameter in the SMS branch.
	 */
	public static Integer comunicar(final ComunicacioDTO notificacion, final DocumentacionDTO docu)
	{
		Integer codComunicacion = null;
		// An unset property gives null, and "pro".equalsIgnoreCase(null) is false, so a missing
		// property takes the test-recipient path.
		final String destino = System.getProperty("notification");//PRE o PRO
		final ComunicacionDTO comunicacion = new ComunicacionDTO();
		// Read before the try block, so a null docu throws NullPointerException to the caller
		// instead of returning null.
		String csv = docu.getTxtCSV();
		String asunto = null;
		String mailBody = null;
		String cuerpoSMS = null;
		String[] destinatarios;

		log.info("Entorno: " + destino);
		
		try
		{		
			final RegistradorBBDD reg = new RegistradorBBDD();

			final List<DatosContactoBean> listaContactos = new ArrayList<DatosContactoBean>();
			
			final DatosContactoBean datosContacto = notificacion.getDatosContacto();
			
			destinatarios = new String[5];
			
			// Solo tenemos dos canales: email=1, sms=2.
			final Integer canal = datosContacto.getCodCanalCom() == 1 ? 1 : 2;

			// Any channel code other than 1, such as 0 or 3, falls into the SMS branch.
			if (1 == canal)// email
			{
				log.info("Envio email");
				
				if ("pro".equalsIgnoreCase(destino))
				{
					log.info("EJECUTANDO EN PRO");
					log.info("Destinatario (EMAIL): " + datosContacto.getTxtEmail());
					listaContactos.add(datosContacto);
					destinatarios[0] = datosContacto.getTxtEmail();
				}
				else
				{
					log.info("EJECUTANDO EN PRE");
					destinatarios = reg.recogerValorConstante("EMAIL_ENVIO_BATCH_PRE", false).split(";");
					for(final String destinatario : destinatarios)
					{
						final DatosContactoBean contacto = new DatosContactoBean();
						contacto.setTxtEmail(destinatario.trim());
						contacto.setCodCanalCom((short) 1);
						contacto.setIndDeseaCom(true);
						contacto.setNomCanalCom("Correo Electrónico");
						// Each synthetic contact gets the original contact's attachment list, so
						// the signed file added by enviarComunicacion goes out to the test
						// addresses too.
						contacto.setArchivosAdjuntos(datosContacto.getArchivosAdjuntos());
						listaContactos.add(contacto);
						log.info("Destinatario (EMAIL): " + contacto.getTxtEmail());
					}
				}
				
				asunto = notificacion.getSubject();
				final Integer codPlantilla = notificacion.getPlantillaDocumentacion().codPlantillaEmail();
				log.info("Codigo plantilla email: " + codPlantilla);
				mailBody = UtilPDF.generarDocumento(codPlantilla, notificacion.getParametros(), true, null);
				comunicacion.setMensaje(mailBody);
				// The recorded recipient is always the original contact's email, even when the
				// mail actually goes to the configured test addresses.
				comunicacion.setDestinatario(datosContacto.getTxtEmail());
				// Enviamos el email a cada uno de los contactos de la lista
				log.info("Enviando...");
				
				for(final DatosContactoBean contacto : listaContactos)
				{
					// cuerpoSMS is still null on this path, just as mailBody stays null on the SMS
					// path. The same call serves both channels, and the contact decides which one
					// is used.
					Util.sendComunicacion(cuerpoSMS, asunto, mailBody, contacto);
				}
				
				log.info("Envio correcto");
			}
			else
			{
				log.info("Envio sms");
				
				if ("pro".equalsIgnoreCase(destino))
				{					
					log.info("EJECUTANDO EN PRO");
					log.info("Destinatario (SMS): " + datosContacto.getTxtTelefonoMovil());					
					listaContactos.add(datosContacto);
				}
				else
				{
					log.info("EJECUTANDO EN PRE");					
					final String txtTelefonoMovil = reg.recogerValorConstante("TELEFONO_ENVIO_BATCH_PRE", false);
					// Overwrites the phone number on the caller's own contact object, so after the
					// call the notification holds the test number.
					datosContacto.setTxtTelefonoMovil(txtTelefonoMovil);
					log.info("Destinatario (SMS): " + datosContacto.getTxtTelefonoMovil());
					listaContactos.add(datosContacto);
				}
				
				// Must be set before the template is rendered so the SMS body can include the CSV.
				// It adds to the notification's own parameter map.
				notificacion.getParametros().put("{csv}", csv);
				final Integer codPlantilla = notificacion.getPlantillaDocumentacion().codPlantillaSMS();
				log.info("Codigo plantilla sms: " + codPlantilla);
				comunicacion.setDestinatario(datosContacto.getTxtTelefonoMovil());
				cuerpoSMS = UtilPDF.generarDocumento(codPlantilla, notificacion.getParametros(), true, null);
				// Entities are unescaped before line breaks are converted, so "&lt;br/&gt;" also
				// becomes a break. For example, "Hola&amp;<br/>CSV" becomes "Hola&" then "\r" then
				// "CSV".
				cuerpoSMS = StringEscapeUtils.unescapeHtml(cuerpoSMS);
				// Only the exact text "<br/>" is replaced. Variants such as "<br>" or "<br />"
				// stay in the message.
				cuerpoSMS = Pattern.compile("<br/>").matcher(cuerpoSMS).replaceAll("\r");
				comunicacion.setMensaje(cuerpoSMS);
				
				for(final DatosContactoBean contacto : listaContactos)
				{
					log.info("Enviando...");
					Util.sendComunicacion(cuerpoSMS, asunto, mailBody, contacto);
					log.info("Envio correcto");
				}				
			}

			// Recording runs only after every send has succeeded. If a send throws, nothing is
			// stored and null is returned. The same ComunicacionDTO is reused for each contact,
			// and each call overwrites the code, so with three test addresses the code of the
			// third record is returned. An empty list returns null.
			for(final DatosContactoBean contacto : listaContactos)
			{
				codComunicacion = EnviarComunicaciones.agregarComunicacion(notificacion, comunicacion, contacto);
			}

			return codComunicacion;
		}
		catch(final Exception e)
		{
			// Every failure ends here as null, so callers cannot tell which step failed.
			e.printStackTrace();
			log.error("comunicar.ERROR:" + e.getMessage());
			return null;
		}
	}
	
	/**
	 * Comunica.
	 *
	 * @param notificacion
	 *            el notificacion
	 * @return el codigo de comunicacion
	 */
	public static Integer comunicar(final ComunicacioDTO notificacion)
	{
		// Same steps as the two-argument overload, except the SMS template gets no "{csv}"
		// parameter and no DocumentacionDTO is read.
		Integer codComunicacion = null;
		final String destino = System.getProperty("notification");//PRE o PRO
		final ComunicacionDTO comunicacion = new ComunicacionDTO();
		String asunto = null;
		String mailBody = null;
		String cuerpoSMS = null;
		String[] destinatarios;

		log.info("Entorno: " + destino);
		
		try
		{		
			final RegistradorBBDD reg = new RegistradorBBDD();

			final List<DatosContactoBean> listaContactos = new ArrayList<DatosContactoBean>();
			
			final DatosContactoBean datosContacto = notificacion.getDatosContacto();
			
			destinatarios = new String[5];
			
			// Solo tenemos dos canales: email=1, sms=2.
			final Integer canal = datosContacto.getCodCanalCom() == 1 ? 1 : 2;

			if (1 == canal)// email
			{
				log.info("Envio email");
				
				if ("pro".equalsIgnoreCase(destino))
				{
					log.info("EJECUTANDO EN PRO");
					log.info("Destinatario (EMAIL): " + datosContacto.getTxtEmail());
					listaContactos.add(datosContacto);
					destinatarios[0] = datosContacto.getTxtEmail();
				}
				else
				{
					log.info("EJECUTANDO EN PRE");
					destinatarios = reg.recogerValorConstante("EMAIL_ENVIO_BATCH_PRE", false).split(";");
					for(final String destinatario : destinatarios)
					{
						final DatosContactoBean contacto = new DatosContactoBean();
						contacto.setTxtEmail(destinatario.trim());
						contacto.setCodCanalCom((short) 1);
						contacto.setIndDeseaCom(true);
						contacto.setNomCanalCom("Correo Electrónico");
						contacto.setArchivosAdjuntos(datosContacto.getArchivosAdjuntos());
						listaContactos.add(contacto);
						log.info("Destinatario (EMAIL): " + contacto.getTxtEmail());
					}
				}
				
				asunto = notificacion.getSubject();
				final Integer codPlantilla = notificacion.getPlantillaDocumentacion().codPlantillaEmail();
				log.info("Codigo plantilla email: " + codPlantilla);
				mailBody = UtilPDF.generarDocumento(codPlantilla, notificacion.getParametros(), true, null);
				comunicacion.setMensaje(mailBody);
				comunicacion.setDestinatario(datosContacto.getTxtEmail());
				// Enviamos el email a cada uno de los contactos de la lista
				log.info("Enviando...");
				
				for(final DatosContactoBean contacto : listaContactos)
				{
					Util.sendComunicacion(cuerpoSMS, asunto, mailBody, contacto);
				}
				
				log.info("Envio correcto");
			}
			else
			{
				log.info("Envio sms");
				
				if ("pro".equalsIgnoreCase(destino))
				{					
					log.info("EJECUTANDO EN PRO");
					log.info("Destinatario (SMS): " + datosContacto.getTxtTelefonoMovil());					
					listaContactos.add(datosContacto);
				}
				else
				{
					log.info("EJECUTANDO EN PRE");					
					final String txtTelefonoMovil = reg.recogerValorConstante("TELEFONO_ENVIO_BATCH_PRE", false);
					datosContacto.setTxtTelefonoMovil(txtTelefonoMovil);
					log.info("Destinatario (SMS): " + datosContacto.getTxtTelefonoMovil());
					listaContactos.add(datosContacto);
				}
				
				final Integer codPlantilla = notificacion.getPlantillaDocumentacion().codPlantillaSMS();
				log.info("Codigo plantilla sms: " + codPlantilla);
				comunicacion.setDestinatario(datosContacto.getTxtTelefonoMovil());
				cuerpoSMS = UtilPDF.generarDocumento(codPlantilla, notificacion.getParametros(), true, null);
				cuerpoSMS = StringEscapeUtils.unescapeHtml(cuerpoSMS);
				cuerpoSMS = Pattern.compile("<br/>").matcher(cuerpoSMS).replaceAll("\r");
				comunicacion.setMensaje(cuerpoSMS);
				
				for(final DatosContactoBean contacto : listaContactos)
				{
					log.info("Enviando...");
					Util.sendComunicacion(cuerpoSMS, asunto, mailBody, contacto);
					log.info("Envio correcto");
				}				
			}

			for(final DatosContactoBean contacto : listaContactos)
			{
				codComunicacion = EnviarComunicaciones.agregarComunicacion(notificacion, comunicacion, contacto);
			}

			return codComunicacion;
		}
		catch(final Exception e)
		{
			e.printStackTrace();
			log.error("comunicar.ERROR:" + e.getMessage());
			return null;
		}
	}
	
	/**
	 * Agregar comunicacion.
	 *
	 * @param notificacion
	 *            el notificacion
	 * @param comunicacion
	 *            el comunicacion
	 * @param datosContacto
	 *            el dato contacto
	 * @return el codigo de comunicacion
	 */
	public static Integer agregarComunicacion(final ComunicacioDTO notificacion, ComunicacionDTO comunicacion, final DatosContactoBean datosContacto)
	{
		// The channel code comes from the contact, and both the channel name and description are
		// set to the contact's nomCanalCom. The entity, template and registration come from the
		// notification. Any exception is printed and null is returned.
		try
		{
			final CanalComunicacionDTO canalComunicacion = new CanalComunicacionDTO();
			canalComunicacion.setCodigoCanalComunicacion(datosContacto.getCodCanalCom());
			canalComunicacion.setDescripcionCanalComunicacion(datosContacto.getNomCanalCom());
			canalComunicacion.setNombreCanalComunicacion(datosContacto.getNomCanalCom());
			comunicacion.setCanalComunicacion(canalComunicacion);
			comunicacion.setEntidad(notificacion.getEntidad());
			comunicacion.setPlantilla(notificacion.getPlantillaComunicacion());
			comunicacion.setRegistro(notificacion.getRegistro());
			return agregarComunicacion(comunicacion);
		}
		catch(final Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Agregar comunicacion.
	 *
	 * @param comunicacion
	 *            el comunicacion
	 * @return el integer
	 * @throws SQLException
	 *             la SQL exception
	 * @throws NamingException
	 *             el naming exception
	 */
	static Integer agregarComunicacion(ComunicacionDTO comunicacion) throws SQLException, NamingException
	{
	    // Parameter 1 is the INTEGER result of IComunicacion. Parameters 2 to 7 are the channel,
	    // entity, registration and template codes, then the recipient and the message text.
	    // Try-with-resources closes the statement and the connection, and any exception, including
	    // a failed connection, is logged and gives null.
	    Integer codComunicacion = null;
	    try (Connection conn = ConexionBDHandler.getConexion();
	    	CallableStatement stored = conn
	            .prepareCall(" { ? = call IComunicacion( ?, ?, ?, ?, ?, ? ) } ");)
	    {
	        stored.registerOutParameter(1, Types.INTEGER);
	        stored.setInt(2, comunicacion.getCanalComunicacion().getCodigoCanalComunicacion());
	        stored.setInt(3, comunicacion.getEntidad().getCodigoEntidad());
	        stored.setInt(4, comunicacion.getRegistro().getCodigoRegistro());
	        stored.setInt(5, comunicacion.getPlantilla().getCodigoPlantillaCommunicacion());
	        stored.setString(6, comunicacion.getDestinatario());
	        stored.setString(7, comunicacion.getMensaje());
	        stored.execute();
	        // JDBC getInt returns 0 for an SQL NULL. A value of 0 or less still reaches the caller
	        // through the final return.
	        codComunicacion = stored.getInt(1);
	        if(codComunicacion > 0)
	            return codComunicacion;
	    }
	    catch(Exception ex)
	    {
	        log.error(ex.getLocalizedMessage(), ex);
	    }

	    return codComunicacion;
	}
	
	public static Integer enviarComunicacion(final ComunicacioDTO notificacion, final DocumentacionDTO docu) throws Exception
	{
		Integer codComunicacion = null;
		try
		{
			final DatosContactoBean datosContacto = notificacion.getDatosContacto();
			
			// Contacts with a channel outside 1 to 2, or with neither email nor mobile number, are
			// skipped and get 0. This keeps "nothing to send" (0) apart from a failed send (null).
			// A contact on channel 1 with only a phone number still passes this check.
			if(datosContacto == null || datosContacto.getCodCanalCom() <= 0 || datosContacto.getCodCanalCom() >= 3
				|| (datosContacto.getTxtEmail() == null && datosContacto.getTxtTelefonoMovil() == null))
			{
				log.info(Thread.currentThread().getName() + "No tiene datos de contacto. No se envía comunicacion");
				codComunicacion = 0;
			}
			else
			{
				// Solo tenemos dos canales: email=1, sms=2.
				final Integer canal = datosContacto.getCodCanalCom() == 1 ? 1 : 2;
				if (1 == canal)// email
				{
					// txtMensaje serves as the CSV code, and the communication type's description
					// serves as the document series, when looking up the signed file.
					final String csv = notificacion.getTxtMensaje();			
					final String serieDocumental = notificacion.getTipoComunicacion().getDescripcionTipoComunicacion();
					
					// Obtenemos el fichero firmado de ARCHE para adjuntarlo al email
					log.info(Thread.currentThread().getName() + "Recuperamos el justificante firmado almacenado en ARCHE");
					final AttachmentType adjunto = ObtenerRegistros.obtenerFicheroFirmado(csv, serieDocumental);					
					// Appends to the contact's existing attachment list, so that list must not be
					// null.
					notificacion.getDatosContacto().getArchivosAdjuntos().add(adjunto);
					// Replaces any subject already set on the notification.
					notificacion.setSubject("[Madrid Central] - Justificante");
				}
				
				log.info(Thread.currentThread().getName() + "Enviando la comunicacion al usuario con el justificante firmado");
				// Copies the CSV into docu so that comunicar can pass it to the SMS template. A
				// null docu throws here and is rethrown by the catch below.
				docu.setTxtCSV(notificacion.getTxtMensaje());
				codComunicacion = comunicar(notificacion, docu);
				
				// comunicar returns null for any failure, email or SMS, and this branch logs the
				// same message in both cases.
				if(codComunicacion == null)
				{
					log.error(Thread.currentThread().getName() + "Error en la pasarela de SMS");
				}
				else
				{
					log.info(Thread.currentThread().getName() + "Enviada la comunicacion al usuario con el justificante firmado");
				}
			}
		}
		catch(Exception e)
		{
			// comunicar handles its own failures, so errors rethrown here come from the attachment
			// lookup, the contact checks or the docu update.
			log.error(Thread.currentThread().getName() + "enviarComunicacion: " + e.getMessage());
			throw e;
		}
		return codComunicacion;
	}
}

package es.mc.util.business.util;

import es.iam.arche.wsae.ws.AEResultadoBean;
import es.iam.arche.wsae.ws.AEResultadoDoc;
import es.iam.arche.wsae.ws.AlmacenArche;
import es.mc.email.EnvioEmailWS_Service;
import es.mc.email.xsd.AttachmentType;
import es.mc.email.xsd.EnvioEmailResponseType;
import es.mc.email.xsd.EnvioEmailType;
import es.mc.sms.PasarelaSms;
import es.mc.util.business.beans.DatosContactoBean;
import es.mc.util.business.dto.PersonaDTO;
import es.mc.util.business.exception.ArcheException;
import es.mc.util.business.services.impl.RegistradorBBDD;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Utilidades del modulo: archivo de documentos (ARCHE), envio de comunicaciones por correo
 * electronico o SMS y claves de usuario.
 */
public class Util {

	static Logger logger = Logger.getLogger(Util.class);

	/** Remitente de los correos, el mismo que usa UtilEmail. */
	private static final String REMITENTE = "no-reply@remitente.example";
	/** Caracteres de las claves aleatorias, sin los que se confunden (0/O, 1/l/I). */
	private static final String CARACTERES_CLAVE = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
	private static final int LONGITUD_CLAVE = 10;
	private static final SecureRandom ALEATORIO = new SecureRandom();

	private Util() {
	}

	/**
	 * Guarda el fichero en ARCHE, en la serie documental dada, y devuelve su CSV.
	 */
	public static String almacenarArchivoArche(File archivo, String serieDocumental, Integer codPersona)
			throws ArcheException {
		Properties metadatos = new Properties();
		metadatos.setProperty("codPersona", String.valueOf(codPersona));
		return almacenar(archivo, serieDocumental, metadatos);
	}

	/**
	 * Guarda en ARCHE el justificante firmado de la persona (con el codigo ARCHE de la comunicacion y
	 * la matricula) y devuelve su CSV.
	 */
	public static String almacenarArchivoArcheFirmado(File archivo, String serieDocumental, Integer codigoArche,
			PersonaDTO persona, String matricula) throws ArcheException {
		Properties metadatos = new Properties();
		metadatos.setProperty("firmado", "true");
		metadatos.setProperty("fechaFirma", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
		metadatos.setProperty("codigoArche", String.valueOf(codigoArche));
		metadatos.setProperty("codPersona", String.valueOf(persona.getCodigoPersona()));
		metadatos.setProperty("documento", String.valueOf(persona.getDocumento()));
		metadatos.setProperty("matricula", String.valueOf(matricula));
		return almacenar(archivo, serieDocumental, metadatos);
	}

	/**
	 * El documento de ARCHE con ese CSV en la serie, en una lista; vacia si no existe.
	 */
	public static List<AEResultadoBean> obtenerArchivoArcher(String csv, String serieDocumental) throws ArcheException {
		return obtenerArchivosArcher(Collections.singletonList(csv), serieDocumental);
	}

	/**
	 * Los documentos de ARCHE con esos CSV en la serie, en el mismo orden; los que no existen no
	 * aparecen.
	 */
	public static List<AEResultadoBean> obtenerArchivosArcher(List<String> csvs, String serieDocumental)
			throws ArcheException {
		List<AEResultadoBean> documentos = new ArrayList<>();
		try {
			for (String csv : csvs) {
				AEResultadoDoc documento = AlmacenArche.obtener(csv, serieDocumental);
				if (documento != null) {
					documentos.add(documento);
				}
			}
		} catch (IOException e) {
			logger.error("Error al recuperar documentos de ARCHE", e);
			throw new ArcheException("Error al recuperar documentos de ARCHE", e);
		}
		return documentos;
	}

	private static String almacenar(File archivo, String serieDocumental, Properties metadatos) throws ArcheException {
		try {
			return AlmacenArche.almacenar(archivo, serieDocumental, metadatos);
		} catch (IOException e) {
			logger.error("Error al almacenar " + archivo + " en ARCHE", e);
			throw new ArcheException("Error al almacenar el documento en ARCHE", e);
		}
	}

	/**
	 * Envia la comunicacion al contacto por su canal: SMS (cuerpoSMS al movil) si el canal es SMS
	 * (nombre "SMS" o codigo 2) o no hay cuerpo de correo; si no, correo electronico (asunto y
	 * mailBody al email, o a cada direccion si son varias separadas por ";", con los adjuntos del
	 * contacto). Lanza IOException si no se puede enviar.
	 */
	public static void sendComunicacion(String cuerpoSMS, String asunto, String mailBody, DatosContactoBean contacto)
			throws IOException {
		if ("SMS".equals(contacto.getNomCanalCom()) || contacto.getCodCanalCom() == 2 || mailBody == null
				|| mailBody.isEmpty()) {
			PasarelaSms.enviar(contacto.getTxtTelefonoMovil(), cuerpoSMS);
			return;
		}
		EnvioEmailType correo = new EnvioEmailType();
		correo.setFrom(REMITENTE);
		correo.setSubject(asunto);
		correo.setBody(mailBody);
		correo.setTo(Arrays.asList(contacto.getTxtEmail().split("\\s*;\\s*")));
		List<AttachmentType> adjuntos = new ArrayList<>();
		if (contacto.getArchivosAdjuntos() != null) {
			// EnviarComunicaciones puede anadir un adjunto null cuando el justificante no es un pdf
			contacto.getArchivosAdjuntos().stream().filter(a -> a != null).forEach(adjuntos::add);
		}
		correo.setAttachments(adjuntos);
		EnvioEmailWS_Service servicio = new EnvioEmailWS_Service(
				new URL(new RegistradorBBDD().recogerValorConstante("URL Correo Electronico", false)));
		servicio.setHandlerResolver(new HeaderHandlerResolver());
		EnvioEmailResponseType respuesta = servicio.getEnvioEmailWSSOAP().enviarEmail(correo);
		if (respuesta.getError() != null && !respuesta.getError().isEmpty()) {
			throw new IOException("Error enviando correo electronico. " + respuesta.getError());
		}
	}

	/**
	 * Resumen SHA-256 de la clave, en hexadecimal (64 caracteres). Siempre el mismo para la misma
	 * clave, para poder compararla con la guardada.
	 */
	public static String encryptPass(String clave) throws NoSuchAlgorithmException {
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(clave.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Salt de la clave cifrada: SHA-256 de la clave cifrada y 16 bytes aleatorios, en hexadecimal.
	 * Distinto en cada llamada, por lo que identifica al usuario (UsuarioService.buscarUsuarioBySalt).
	 */
	public static String generarSalt(String claveEncriptada) throws NoSuchAlgorithmException {
		byte[] aleatorio = new byte[16];
		ALEATORIO.nextBytes(aleatorio);
		MessageDigest resumen = MessageDigest.getInstance("SHA-256");
		resumen.update(claveEncriptada.getBytes(StandardCharsets.UTF_8));
		return HexFormat.of().formatHex(resumen.digest(aleatorio));
	}

	/**
	 * Clave aleatoria de 10 caracteres con al menos una mayuscula, una minuscula y una cifra.
	 */
	public static String generateRandomPass() {
		String clave;
		do {
			StringBuilder caracteres = new StringBuilder();
			for (int i = 0; i < LONGITUD_CLAVE; i++) {
				caracteres.append(CARACTERES_CLAVE.charAt(ALEATORIO.nextInt(CARACTERES_CLAVE.length())));
			}
			clave = caracteres.toString();
		} while (!clave.matches(".*[A-Z].*") || !clave.matches(".*[a-z].*") || !clave.matches(".*[0-9].*"));
		return clave;
	}
}

// Stand-in for the e-mail web-service client (generated from its WSDL, not available): the port that
// sends a message; here it writes it, with its attachments, to a local outbox folder.
package es.mc.email;

import es.mc.email.xsd.AttachmentType;
import es.mc.email.xsd.EnvioEmailResponseType;
import es.mc.email.xsd.EnvioEmailType;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Envio de correo. Cada correo enviado queda en una carpeta propia de la bandeja de salida (propiedad
 * del sistema mc.correo.buzon, por defecto java.io.tmpdir/mc-correo): mensaje.txt con las cabeceras
 * y el cuerpo, y cada adjunto como fichero.
 */
public class EnvioEmailWS {

	public static final String PROPIEDAD_BUZON = "mc.correo.buzon";
	private static final Pattern DIRECCION = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	private static final AtomicInteger SECUENCIA = new AtomicInteger();

	/**
	 * Devuelve error sin remitente, sin destinatarios o con una direccion mal formada, y si no se
	 * puede escribir en la bandeja.
	 */
	public EnvioEmailResponseType enviarEmail(EnvioEmailType correo) {
		List<String> destinatarios = new ArrayList<>(lista(correo.getTo()));
		destinatarios.addAll(lista(correo.getCc()));
		destinatarios.addAll(lista(correo.getBcc()));
		if (destinatarios.isEmpty()) {
			return new EnvioEmailResponseType("El correo no tiene destinatarios");
		}
		destinatarios.add(correo.getFrom());
		for (String direccion : destinatarios) {
			if (direccion == null || !DIRECCION.matcher(direccion.trim()).matches()) {
				return new EnvioEmailResponseType("Direccion de correo no valida: " + direccion);
			}
		}
		try {
			Path carpeta = Paths.get(System.getProperty(PROPIEDAD_BUZON, System.getProperty("java.io.tmpdir") + "/mc-correo"),
					new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + "-" + SECUENCIA.incrementAndGet());
			Files.createDirectories(carpeta);
			String mensaje = "From: " + correo.getFrom() + "\nTo: " + String.join(", ", lista(correo.getTo())) + "\nCc: "
					+ String.join(", ", lista(correo.getCc())) + "\nBcc: " + String.join(", ", lista(correo.getBcc()))
					+ "\nSubject: " + correo.getSubject() + "\n\n" + (correo.getBody() == null ? "" : correo.getBody());
			Files.write(carpeta.resolve("mensaje.txt"), mensaje.getBytes(StandardCharsets.UTF_8));
			for (AttachmentType adjunto : correo.getAttachments() == null ? Collections.<AttachmentType>emptyList()
					: correo.getAttachments()) {
				Files.write(carpeta.resolve(new File(adjunto.getFilename()).getName()), adjunto.getContent());
			}
		} catch (IOException | RuntimeException e) {
			return new EnvioEmailResponseType("No se ha podido enviar el correo: " + e);
		}
		return new EnvioEmailResponseType(null);
	}

	private static List<String> lista(List<String> direcciones) {
		return direcciones == null ? Collections.<String>emptyList() : direcciones;
	}
}

// Stand-in for the SMS gateway that the module's sender used (its client is not in the code base):
// each SMS is written to a local outbox folder instead of being sent.
package es.mc.sms;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Envio de SMS. Cada SMS queda como un fichero en la bandeja de salida (propiedad del sistema
 * mc.sms.buzon, por defecto java.io.tmpdir/mc-sms): "To: telefono", una linea vacia y el texto.
 */
public final class PasarelaSms {

	public static final String PROPIEDAD_BUZON = "mc.sms.buzon";
	private static final AtomicInteger SECUENCIA = new AtomicInteger();

	private PasarelaSms() {
	}

	/**
	 * Falla si el telefono no es un numero (9 a 15 cifras, con + delante si acaso), si no hay texto
	 * o si no se puede escribir en la bandeja. Devuelve el fichero escrito.
	 */
	public static Path enviar(String telefono, String texto) throws IOException {
		String numero = telefono == null ? "" : telefono.replace(" ", "");
		if (!numero.matches("\\+?\\d{9,15}")) {
			throw new IOException("Telefono no valido: " + telefono);
		}
		if (texto == null || texto.trim().isEmpty()) {
			throw new IOException("El SMS no tiene texto");
		}
		Path carpeta = Paths.get(System.getProperty(PROPIEDAD_BUZON, System.getProperty("java.io.tmpdir") + "/mc-sms"));
		Files.createDirectories(carpeta);
		Path sms = carpeta.resolve(new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + "-"
				+ SECUENCIA.incrementAndGet() + ".txt");
		return Files.write(sms, ("To: " + numero + "\n\n" + texto).getBytes(StandardCharsets.UTF_8));
	}
}

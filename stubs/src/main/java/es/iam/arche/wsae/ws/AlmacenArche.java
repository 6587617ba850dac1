// Stand-in for the Arche document archive (its web service and client are not available): keeps each
// document in a local folder under a code computed from its content and gives it back by that code.
package es.iam.arche.wsae.ws;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

/**
 * Archivo de documentos en la carpeta de la propiedad del sistema mc.arche.dir (por defecto
 * java.io.tmpdir/mc-arche): cada documento va en serie/codigo/, con su nombre de fichero y un
 * metadatos.properties (nombre y lo que de el llamante). El codigo (CSV) son las 24 primeras cifras
 * hexadecimales del SHA-256 del contenido.
 */
public final class AlmacenArche {

	public static final String PROPIEDAD_CARPETA = "mc.arche.dir";
	private static final String METADATOS = "metadatos.properties";

	private AlmacenArche() {
	}

	/**
	 * Guarda una copia del fichero en la serie y devuelve su codigo. El mismo contenido en la misma
	 * serie sustituye al guardado antes.
	 */
	public static String almacenar(File archivo, String serie, Properties metadatos) throws IOException {
		byte[] contenido = Files.readAllBytes(archivo.toPath());
		String csv;
		try {
			csv = HexFormat.of().withUpperCase()
					.formatHex(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(contenido), 12));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		Path carpeta = carpeta(serie, csv);
		if (Files.isDirectory(carpeta)) {
			for (File anterior : carpeta.toFile().listFiles()) {
				Files.delete(anterior.toPath());
			}
		}
		Files.createDirectories(carpeta);
		Files.write(carpeta.resolve(archivo.getName()), contenido);
		metadatos.setProperty("nombre", archivo.getName());
		try (OutputStream out = Files.newOutputStream(carpeta.resolve(METADATOS))) {
			metadatos.store(out, "Serie " + serie);
		}
		return csv;
	}

	/**
	 * Documento guardado con ese codigo en la serie, o null si no hay ninguno.
	 */
	public static AEResultadoDoc obtener(String csv, String serie) throws IOException {
		if (csv == null || !csv.matches("[0-9A-F]+")) {
			return null;
		}
		Path carpeta = carpeta(serie, csv);
		if (!Files.isRegularFile(carpeta.resolve(METADATOS))) {
			return null;
		}
		Properties metadatos = new Properties();
		try (InputStream in = Files.newInputStream(carpeta.resolve(METADATOS))) {
			metadatos.load(in);
		}
		String nombre = metadatos.getProperty("nombre");
		int punto = nombre.lastIndexOf('.');
		return new AEResultadoDoc(nombre, punto < 0 ? "" : nombre.substring(punto + 1),
				new DataHandler(new FileDataSource(carpeta.resolve(nombre).toFile())));
	}

	/** Carpeta del documento; la serie se escribe solo con letras, cifras, '.', '-' y '_'. */
	private static Path carpeta(String serie, String csv) {
		String base = System.getProperty(PROPIEDAD_CARPETA, System.getProperty("java.io.tmpdir") + "/mc-arche");
		return Paths.get(base, String.valueOf(serie).replaceAll("[^A-Za-z0-9._-]", "_"), csv);
	}
}

package es.mc.util.business.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Utilidades de ficheros: directorios de salida, tamanos legibles y borrado de temporales.
 */
public class FicheroUtils {

	static Logger logger = Logger.getLogger(FicheroUtils.class);

	private FicheroUtils() {
	}

	/**
	 * Devuelve el directorio ruta. Si no existe se crea (con sus padres) cuando crear es true; si
	 * no, se lanza IOException.
	 */
	public static File abrirDirectorio(String ruta, boolean crear) throws IOException {
		File directorio = new File(ruta);
		if (!directorio.isDirectory()) {
			if (!crear) {
				throw new IOException("No existe el directorio " + directorio.getAbsolutePath());
			}
			FileUtils.forceMkdir(directorio);
		}
		return directorio;
	}

	/**
	 * Tamano legible, por ejemplo "12 KB" o "3 MB".
	 */
	public static String formatFileSize(long tamanio) {
		return FileUtils.byteCountToDisplaySize(tamanio);
	}

	/**
	 * Borra los ficheros del directorio de trabajo cuyo nombre termina en "." + extension, donde
	 * UtilPDF y Comunicacion dejan sus temporales (output*.docx, output*.docx.fo, *.pdf).
	 */
	public static void eliminarFicheros(String extension) {
		File[] ficheros = new File(".").listFiles((dir, nombre) -> nombre.endsWith("." + extension));
		if (ficheros == null) {
			return;
		}
		for (File fichero : ficheros) {
			if (fichero.isFile() && !fichero.delete()) {
				logger.error("No se ha podido borrar el fichero " + fichero.getAbsolutePath());
			}
		}
	}

}

package es.mc.domain.util;

/**
 * Utilidades de cadenas.
 */
public class StringUtil {

	private StringUtil() {
	}

	/**
	 * true si la cadena es null o vacia ("").
	 */
	public static boolean isEmpty(String cadena) {
		return cadena == null || cadena.isEmpty();
	}

}

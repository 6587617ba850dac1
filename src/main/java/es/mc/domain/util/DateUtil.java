package es.mc.domain.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utilidades de fechas.
 */
public class DateUtil {

	private DateUtil() {
	}

	/**
	 * Formatea la fecha con el patron de SimpleDateFormat dado, por ejemplo "HH:mm:ss" o
	 * "dd/MM/yyyy". Una fecha null da "".
	 */
	public static String dateToString(Date fecha, String formato) {
		if (fecha == null) {
			return "";
		}
		return new SimpleDateFormat(formato).format(fecha);
	}

}

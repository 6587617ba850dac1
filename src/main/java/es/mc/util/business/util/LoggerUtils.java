/*
 * Writes error, debug and info messages as "class name -> method: message" through one shared
 * log4j logger named after LoggerUtils, so the calling class appears only in the message text and
 * not in the logger category.
 */
package es.mc.util.business.util;

import org.apache.log4j.Logger;

public class LoggerUtils {

	private static final Logger LOGGER = Logger.getLogger(LoggerUtils.class);
	
	public static void escribeLogError(Class<?> clase, String nombreMetodo, String mensajeError, Exception exception){
		// With a null exception the error is logged without a stack trace, and a null message
		// becomes empty text.
		if(exception != null){
			LOGGER.error("Error en " + clase.getName() + " -> " + nombreMetodo + ": " + 
					(mensajeError != null ? mensajeError : ""), exception);
		}
		else{
			LOGGER.error("Error en " + clase.getName() + " -> " + nombreMetodo + ": " + 
					(mensajeError != null ? mensajeError : ""));
		}
		
	}
	
	/**
	 * Unlike escribeLogError, a null message here is concatenated as the text "null".
	 */
	public static void escribeLogDebug(Class<?> clase, String nombreMetodo, String mensajeDebug){
		LOGGER.debug(clase.getName() + " -> " + nombreMetodo + ": " + mensajeDebug);
		
	}
	
	public static void escribeLogInfo(Class<?> clase, String nombreMetodo, String mensajeinfo){
		LOGGER.info(clase.getName() + " -> " + nombreMetodo + ": " + mensajeinfo);
		
	}
	
}

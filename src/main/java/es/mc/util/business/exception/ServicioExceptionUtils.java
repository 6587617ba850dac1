/*
 * Helpers that build a ServicioException, log it at error level with its own stack trace and then
 * throw it. Although both are declared void, neither method ever returns normally.
 */
package es.mc.util.business.exception;

import org.apache.log4j.Logger;

public class ServicioExceptionUtils {
	private static final Logger LOGGER=Logger.getLogger(ServicioExceptionUtils.class);
	
	public static void throwException(String texto, Throwable exception) throws ServicioException{
		ServicioException servicioException=new ServicioException(texto,exception);
		LOGGER.error(texto,servicioException);
		throw servicioException;
	}
	
	public static void throwSimpleException(String texto) throws ServicioException{
		ServicioException servicioException=new ServicioException(texto);
		LOGGER.error(texto,servicioException);
		throw servicioException;
	}
	
	
}

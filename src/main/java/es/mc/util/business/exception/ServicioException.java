package es.mc.util.business.exception;

/**
 * Excepcion comprobada de los servicios externos (CRM). Solo reenvia a los constructores de
 * Exception.
 */
public class ServicioException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServicioException(String message) {
		super(message);
	}

	public ServicioException(String message, Throwable cause) {
		super(message, cause);
	}

}

package es.mc.util.business.exception;

/**
 * Checked exception built only from the standard Exception constructors, so callers must catch or
 * declare it.
 */
public class ParkunloadException extends Exception {
	/**
	 * Constructor vacio
	 */
	public ParkunloadException() {
		super();
	}

	/**
	 * Constructor con el mensaje que ha sido generado lanzado
	 * 
	 * @param message
	 * message the detail message. The detail message is saved for later retrieval by the 
	 * Throwable.getMessage() method.
	 */
	public ParkunloadException(String message) {
		super(message);
	}

	/**
	 * 
	 * The cause (which is saved for later retrieval by the Throwable.getCause() method). (A null value is 
	 * permitted, and indicates that the cause is nonexistent or unknown.) 
	 * 
	 * This constructor is useful for exceptions that are little more than wrappers for other throwables 
	 * (for example, PrivilegedActionException).
	 * 
	 * @param cause 
	 * cause the cause (which is saved for later retrieval by the Throwable.getCause() method).
	 */
	public ParkunloadException(Throwable cause) {
		// The message is derived as cause.toString(), or null if no cause is given, following
		// Throwable.
		super(cause);
	}

	/**
	 * Constructor con el mensaje y la causa de la excepción.
	 * 
	 * @param message
	 * message the detail message. The detail message is saved for later retrieval by the 
	 * Throwable.getMessage() method.
	 * 
	 * @param cause
	 *  cause the cause (which is saved for later retrieval by the Throwable.getCause() method).
	 */
	public ParkunloadException(String message, Throwable cause) {
		// Message and cause are stored as passed; a null cause means getCause() returns null.
		super(message, cause);
	}

}

package es.mc.util.business.exception;

/**
 * Checked exception that only forwards to the Exception constructors, so callers must catch or
 * declare it.
 */
public class ArcheException extends Exception {
	/**
	 * Constructor vacio
	 */
	public ArcheException() {
		super();
	}

	/**
	 * Constructor con el mensaje que ha sido generado lanzado
	 * 
	 * @param message
	 * message the detail message. The detail message is saved for later retrieval by the 
	 * Throwable.getMessage() method.
	 */
	public ArcheException(String message) {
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
	public ArcheException(Throwable cause) {
		// With only a cause, the message becomes cause.toString(), or null when the cause is null,
		// as Throwable defines.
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
	public ArcheException(String message, Throwable cause) {
		// Both values are kept as given; a null cause is allowed and leaves getCause() returning
		// null.
		super(message, cause);
	}

}

package es.mc.util.business.exception;

/**
 * Excepción lanzada cuando se produce cualquier error.
 * 
 */
public class GestionUsuarioException extends Exception {

	private static final long serialVersionUID = 4924092634254444672L;
	
	/**
	 * Constructor básico. Requiere un mensaje de error y la instancia de Exception que provocó la excepción.
	 * 
	 * @param mensaje
	 *            Mensaje del error producido.
	 * @param causa
	 *            Excepción original que ha provocado el error.
	 */
	public GestionUsuarioException(String mensaje, Exception causa) {
		// This is the only constructor, so every instance carries a message and an Exception
		// cause. A Throwable that is not an Exception cannot be wrapped here.
		super(mensaje, causa);
	}

}

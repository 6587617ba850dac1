/*
 * Concrete checked exception in the business-query family; both constructors pass the message, and
 * any cause, straight to the base.
 */
package es.mc.util.business.exception;

public class GestionConsultaNegocioException extends AbstractGestionConsultaIVTMNegocioException {

	private static final long serialVersionUID = 1L;

	public GestionConsultaNegocioException(String mensaje, Exception causa) {
		super(mensaje, causa);
	}
	public GestionConsultaNegocioException(String mensaje) {
		super(mensaje);
	}
}

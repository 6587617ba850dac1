/*
 * Base checked exception for business-query errors, built from a message alone or from a message
 * plus the causing exception.
 */
package es.mc.util.business.exception;

public abstract class AbstractGestionConsultaIVTMNegocioException extends Exception {

	private static final long serialVersionUID = 12673L;

	public AbstractGestionConsultaIVTMNegocioException(String mensaje, Exception causa) {
		super(mensaje, causa);
	}
	public AbstractGestionConsultaIVTMNegocioException(String mensaje) {
		super(mensaje);
	}
}

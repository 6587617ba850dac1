// Stand-in for a type of the EPob census web-service client (generated from its WSDL, not available):
// one error of a census answer.
package es.mc.epob.bean;

/**
 * Error de una respuesta del padron: codigo y descripcion.
 */
public class ErrorType {

	private final String codigo;
	private final String descripcion;

	public ErrorType(String codigo, String descripcion) {
		this.codigo = codigo;
		this.descripcion = descripcion;
	}

	@Override
	public String toString() {
		return codigo + ": " + descripcion;
	}
}

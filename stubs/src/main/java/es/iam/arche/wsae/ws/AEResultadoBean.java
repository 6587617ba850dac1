// Stand-in for a type of the Arche document-archive client (generated from its WSDL, not available):
// one document found in the archive (its name).
package es.iam.arche.wsae.ws;

/**
 * Documento del archivo: su nombre de fichero.
 */
public class AEResultadoBean {

	private final String nombre;

	public AEResultadoBean(String nombre) {
		this.nombre = nombre;
	}

	public String getNombre() {
		return nombre;
	}
}

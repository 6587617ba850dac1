// Stand-in for a type of the Arche document-archive client (generated from its WSDL, not available):
// a document found in the archive with its extension and content.
package es.iam.arche.wsae.ws;

import javax.activation.DataHandler;

/**
 * Documento del archivo con su extension (sin punto) y su contenido.
 */
public class AEResultadoDoc extends AEResultadoBean {

	private final String extension;
	private final DataHandler fichero;

	public AEResultadoDoc(String nombre, String extension, DataHandler fichero) {
		super(nombre);
		this.extension = extension;
		this.fichero = fichero;
	}

	public String getExtension() {
		return extension;
	}

	public DataHandler getFichero() {
		return fichero;
	}
}

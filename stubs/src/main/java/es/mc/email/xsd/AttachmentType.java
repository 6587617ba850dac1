// Stand-in for a type of the e-mail web-service client (generated from its WSDL, not available): an
// attachment (file name and bytes).
package es.mc.email.xsd;

/**
 * Adjunto de un correo: nombre de fichero y contenido.
 */
public class AttachmentType {

	private String filename;
	private byte[] content;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}

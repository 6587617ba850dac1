// Stand-in for a type of the e-mail web-service client (generated from its WSDL, not available): the
// answer of a send (error text, null when the message was sent).
package es.mc.email.xsd;

/**
 * Respuesta del envio de un correo: el error, o null si se envio.
 */
public class EnvioEmailResponseType {

	private final String error;

	public EnvioEmailResponseType(String error) {
		this.error = error;
	}

	public String getError() {
		return error;
	}
}

// Stand-in for the e-mail web-service client (generated from its WSDL, not available): the service
// object. No JAX-WS runtime is used: the WSDL address is not fetched and no SOAP is sent.
package es.mc.email;

import java.net.URL;

import javax.xml.ws.handler.HandlerResolver;

/**
 * Servicio de correo. Da el puerto EnvioEmailWS, que deja cada correo en la bandeja de salida local.
 */
public class EnvioEmailWS_Service {

	public EnvioEmailWS_Service(URL wsdl) {
		// La direccion del WSDL no se descarga: el puerto trabaja en local.
	}

	/**
	 * Como en javax.xml.ws.Service. Los manejadores actuan sobre mensajes SOAP, y aqui no se
	 * construye ninguno, asi que no se aplican.
	 */
	public void setHandlerResolver(HandlerResolver handlerResolver) {
		// Sin mensajes SOAP no hay cabeceras que anadir.
	}

	public EnvioEmailWS getEnvioEmailWSSOAP() {
		return new EnvioEmailWS();
	}
}

// Stand-in for the EPob census web-service client (generated from its WSDL, not available): the
// service object. No JAX-WS runtime is used: the WSDL address is not fetched and no SOAP is sent.
package es.mc.epob.epob;

import java.net.URL;

import javax.xml.ws.handler.HandlerResolver;

/**
 * Servicio del padron. Da el puerto EPobService, que responde desde los datos de padron locales.
 */
public class EPobServiceService {

	public EPobServiceService(URL wsdl) {
		// La direccion del WSDL no se descarga: el puerto responde en local.
	}

	/**
	 * Como en javax.xml.ws.Service. Los manejadores actuan sobre mensajes SOAP, y aqui no se
	 * construye ninguno, asi que no se aplican.
	 */
	public void setHandlerResolver(HandlerResolver handlerResolver) {
		// Sin mensajes SOAP no hay cabeceras que anadir.
	}

	public EPobService getEPobService() {
		return new EPobService();
	}
}

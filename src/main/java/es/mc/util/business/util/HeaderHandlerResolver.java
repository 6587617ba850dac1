package es.mc.util.business.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.PortInfo;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.apache.log4j.Logger;

/**
 * Cadena de manejadores de los clientes de servicios web (padron y correo): un unico manejador que
 * anade a cada mensaje de salida la cabecera de seguridad WS-Security con el usuario y la clave de
 * las propiedades del sistema mc.ws.usuario y mc.ws.clave. Sin usuario, el mensaje sale sin cabecera.
 */
public class HeaderHandlerResolver implements HandlerResolver {

	static Logger logger = Logger.getLogger(HeaderHandlerResolver.class);

	public static final String PROPIEDAD_USUARIO = "mc.ws.usuario";
	public static final String PROPIEDAD_CLAVE = "mc.ws.clave";
	private static final String WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
	private static final String TEXTO_PLANO = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText";

	@Override
	@SuppressWarnings("rawtypes")
	public List<Handler> getHandlerChain(PortInfo portInfo) {
		List<Handler> cadena = new ArrayList<>();
		cadena.add(new HeaderHandler());
		return cadena;
	}

	/**
	 * Anade la cabecera wsse:Security con su UsernameToken a los mensajes de salida.
	 */
	static class HeaderHandler implements SOAPHandler<SOAPMessageContext> {

		@Override
		public boolean handleMessage(SOAPMessageContext contexto) {
			String usuario = System.getProperty(PROPIEDAD_USUARIO);
			if (!Boolean.TRUE.equals(contexto.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY)) || usuario == null) {
				return true;
			}
			try {
				SOAPEnvelope sobre = contexto.getMessage().getSOAPPart().getEnvelope();
				SOAPHeader cabecera = sobre.getHeader() != null ? sobre.getHeader() : sobre.addHeader();
				SOAPElement token = cabecera.addChildElement("Security", "wsse", WSSE).addChildElement("UsernameToken", "wsse");
				token.addChildElement("Username", "wsse").addTextNode(usuario);
				token.addChildElement("Password", "wsse").addAttribute(new QName("Type"), TEXTO_PLANO)
						.addTextNode(System.getProperty(PROPIEDAD_CLAVE, ""));
				contexto.getMessage().saveChanges();
			} catch (SOAPException e) {
				logger.error("No se ha podido anadir la cabecera de seguridad", e);
			}
			return true;
		}

		@Override
		public boolean handleFault(SOAPMessageContext contexto) {
			return true;
		}

		@Override
		public void close(MessageContext contexto) {
			// Nada que liberar
		}

		@Override
		public Set<QName> getHeaders() {
			return Collections.emptySet();
		}
	}
}

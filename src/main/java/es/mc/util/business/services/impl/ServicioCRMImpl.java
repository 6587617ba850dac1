/*
 * Builds a SOAP envelope by hand from an EntradaCRM and the credentials, POSTs it to the given
 * endpoint, and turns the reply into a RespuestaCRM. The request text is built in full first, so
 * its UTF-8 byte length can set Content-Length before any byte is sent. The reply is read into one
 * string and parsed with SAAJ. The first element of the SOAP body decides the path: a fault goes
 * to ServicioExceptionUtils.throwSimpleException with its message, and anything else is scanned
 * for a code and a message. Any other exception goes to ServicioExceptionUtils.throwException with
 * a fixed text.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.beans.EntradaCRM;
import es.mc.util.business.beans.RespuestaCRM;
import es.mc.util.business.exception.ServicioException;
import es.mc.util.business.exception.ServicioExceptionUtils;
import es.mc.util.business.services.IServicioCRM;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import javax.ejb.Stateless;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Servicio que realiza llamada al servicio CRM informando resultado de proceso.
 * 
 */
@Stateless(name = "ServicioCRMImpl")
public class ServicioCRMImpl implements IServicioCRM {

	/** Constante codigo respuesta. */
	private static final String CODIGO_RESPUESTA = "CodigoRespuesta";
	
	/** Constante mensaje respuesta. */
	private static final String MENSAJE_RESPUESTA = "MensajeRespuesta";
	
	/** Constante nodo de fallo SOAP. */
	private static final String FAULT_NODE = "Fault";
	
	/** Constante texto de fallo SOAP. */
	private static final String FAULT_STRING = "faultstring";
	
	/**
	 * Método que realiza llamada al servicio de CRM.
	 * @param entradaCRM datos de entrada
	 * @param endpoint punto de acceso al servicio
	 * @param usuario credenciales de usuario
	 * @param password credenciales de password
	 * @return respuestaCRM respuesta de llamada
	 * @throws ServicioException error en servicio
	 */
	@Override
	public RespuestaCRM resultadoCRM(final EntradaCRM entradaCRM, final String endpoint, final String usuario,
			final String password) throws ServicioException {

		// respuesta is returned as it stands when the success reply has no CodigoRespuesta or
		// MensajeRespuesta child, so those fields keep what new RespuestaCRM() gave them.
		RespuestaCRM respuesta = new RespuestaCRM();
		HttpURLConnection connection = null;
		InputStreamReader isr = null;
		OutputStreamWriter osw = null;
		String responseString = "";
		String outputString = "";
		String msgError = "";
		try {
			
			// The username and password are written twice, once in the SOAP header and again in
			// the body after the input element.
			StringBuffer buffer = new StringBuffer();
			buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			buffer.append("<soapenv:Envelope ");
			buffer.append("xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" ");
			buffer.append("xmlns:web=\"http://siebel.com/webservices\" ");
			buffer.append("xmlns:cus=\"http://siebel.com/CustomUI\">\r\n");
			buffer.append("<soapenv:Header>\r\n");
			buffer.append("<web:UsernameToken>");
			buffer.append(escaparXml(usuario));
			buffer.append("</web:UsernameToken>\r\n");
			buffer.append("<web:PasswordText>");
			buffer.append(escaparXml(password));
			buffer.append("</web:PasswordText>\r\n");
			buffer.append("</soapenv:Header>\r\n");
			buffer.append("<soapenv:Body>\r\n");
			buffer.append("<cus:ActualizarSolicitud_Input>\r\n");
			buffer.append("<cus:IdExterno>");
			buffer.append(escaparXml(entradaCRM.getIdExterno()));
			buffer.append("</cus:IdExterno>\r\n");
			buffer.append("<cus:DescCodFinalizacion>");
			buffer.append(escaparXml(entradaCRM.getDescCodFinalizacion()));
			buffer.append("</cus:DescCodFinalizacion>\r\n");
			buffer.append("<cus:Operacion>");
			buffer.append(escaparXml(entradaCRM.getOperacion()));
			buffer.append("</cus:Operacion>\r\n");
			buffer.append("<cus:Sistema>");
			// The Sistema value is the one RegistradorBBDD returns for the key "CRM_SISTEMA", not
			// a field of entradaCRM.
			buffer.append(new RegistradorBBDD().recogerValorConstante("CRM_SISTEMA", false));
			buffer.append("</cus:Sistema>\r\n");
			buffer.append("<cus:CodFinalizacion>");
			buffer.append(escaparXml(entradaCRM.getCodFinalizacion()));
			buffer.append("</cus:CodFinalizacion>\r\n");
			buffer.append("<cus:Observaciones>");
			buffer.append(escaparXml(entradaCRM.getObservaciones()));
			buffer.append("</cus:Observaciones>\r\n");
			buffer.append("<cus:NumSolicitud>");
			buffer.append(escaparXml(entradaCRM.getNumSolicitud()));
			buffer.append("</cus:NumSolicitud>\r\n");
			buffer.append("</cus:ActualizarSolicitud_Input>\r\n");
			buffer.append("<web:UsernameToken>");
			buffer.append(escaparXml(usuario));
			buffer.append("</web:UsernameToken>\r\n");
			buffer.append("<web:PasswordText>");
			buffer.append(escaparXml(password));
			buffer.append("</web:PasswordText>\r\n");
			buffer.append("</soapenv:Body>\r\n");
			buffer.append("</soapenv:Envelope>\r\n");
			String strOut = buffer.toString();
			// The length is counted in UTF-8 bytes, not characters: an Observaciones of "Año" has
			// 3 characters but 4 bytes. With strOut.length() the declared length would be too
			// short, and fixed-length mode throws when more bytes are written than declared.
			int strLength = strOut.getBytes("UTF-8").length;

			URL urlCRM = new URL(endpoint);
			connection = (HttpURLConnection) urlCRM.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("SOAPAction", "\"document/http://siebel.com/CustomUI:ActualizarSolicitud\"");
			connection.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
			connection.setRequestProperty("Content-Length", Integer.toString(strLength));
			// Fixed-length mode must be set before getOutputStream(). The writer then has to
			// produce exactly strLength bytes, which holds because it encodes with the same UTF-8.
			connection.setFixedLengthStreamingMode(strLength);
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setAllowUserInteraction(true);
			connection.setDoOutput(true);

			osw = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
			osw.write(strOut);
			osw.flush();
			osw.close();
			
			// A status of 400 or above is read from the error stream, so a SOAP fault sent with an
			// error status still reaches the parser below.
			int responseCode = connection.getResponseCode();
			if (responseCode < 400) {
				isr = new InputStreamReader(connection.getInputStream(), "UTF-8");
			} else {
				isr = new InputStreamReader(connection.getErrorStream(), "UTF-8");
			}
			if (isr != null) {
				BufferedReader in = new BufferedReader(isr);
				// readLine drops line endings, so the lines are joined with no separator and any
				// text that spans lines inside an element loses its breaks.
				while ((responseString = in.readLine()) != null) {
					outputString = outputString + responseString;
				}
			}

			// If the body has no element child, first ends as null and root.getNodeName() throws a
			// NullPointerException, which the generic catch passes on like any other failure.
			SOAPMessage soapResponse = getSoapMessageFromString(outputString);
			Node first = soapResponse.getSOAPBody().getFirstChild();
			while (first != null && !(first instanceof Element)) {
				first = first.getNextSibling();
			}
			Element root = (Element) first;
			String nodeName = root.getNodeName();
			
			// contains rather than equals lets prefixed names match, so "soapenv:Fault" and
			// "SOAP-ENV:Fault" both take this branch; the child-name checks below match the same
			// way.
			if (nodeName.contains(FAULT_NODE)) {
				// The fault element's own first text node is the fallback message. A child whose
				// name contains "faultstring" replaces it, and when several match, the last one
				// wins.
				msgError = getCharacterDataFromElement(root);
				NodeList list = root.getChildNodes();
				Element childElement;
				for(int i = 0; i < list.getLength(); i++){
					if (!(list.item(i) instanceof Element)) {
						continue;
					}
				    childElement = (Element) list.item(i);
					if (childElement.getNodeName().contains(FAULT_STRING)) {
						msgError = getCharacterDataFromElement(childElement);
					}
				}
				// A ServicioException raised from here passes through the first catch unchanged
				// instead of being rewrapped by the generic one.
				ServicioExceptionUtils.throwSimpleException(msgError);
			//Fin del tratamiento de SoapFault
			} else {
				NodeList list = root.getChildNodes();
				Element childElement;
				for(int i = 0; i < list.getLength(); i++){
					if (!(list.item(i) instanceof Element)) {
						continue;
					}
				    childElement = (Element) list.item(i);
					if (childElement.getNodeName().contains(CODIGO_RESPUESTA)) {
						// A code that is not a plain integer, such as "" from an empty element or
						// " 0" with a leading space, makes parseInt throw NumberFormatException,
						// which ends in the generic catch.
						respuesta.setCodigoRespuesta(Integer.parseInt(getCharacterDataFromElement(childElement)));
					}
					if (childElement.getNodeName().contains(MENSAJE_RESPUESTA)) {
						respuesta.setMensajeRespuesta(getCharacterDataFromElement(childElement));
					}
				}
			}
		} catch (ServicioException sE) {
			throw sE;
		} catch (Exception exception) {
			ServicioExceptionUtils.throwException("Error en la llamada al servicio de CRM", exception);
		} finally {
			// Close failures are swallowed so they cannot replace the result or an exception
			// already leaving the try. osw was already closed after writing, and closing a Writer
			// again has no effect.
			try {
				if (osw != null) {
					osw.close();
				}
				if (isr != null) {
					isr.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (IOException ioe) {
			}
		}
		return respuesta;
	}

	/**
	 * Escapa los caracteres especiales de XML de un valor antes de incluirlo en el mensaje.
	 */
	private static String escaparXml(Object valor) {
		// "&" is replaced first. Otherwise the "&lt;" produced later would become "&amp;lt;". For
		// example, "a<b" becomes "a&lt;b". A null value becomes the text "null".
		return String.valueOf(valor).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Returns the first child only when it is text or CDATA, and "" otherwise: <c>12</c> gives
	 * "12", <c>1<b/>2</c> gives "1", and <c><b/>12</c> or <c/> gives "".
	 */
	private static String getCharacterDataFromElement(Element e) {
	    Node child = e.getFirstChild();
	    if (child instanceof CharacterData) {
	       CharacterData cd = (CharacterData) child;
	       return cd.getData();
	    }
	    return "";
	 }
	
	/**
	 * The default factory builds SOAP 1.1 messages. Empty MIME headers make the bytes be read as a
	 * plain XML envelope, and malformed XML ends as a SOAPException that the caller's generic
	 * catch handles.
	 */
	private SOAPMessage getSoapMessageFromString(String xml) throws SOAPException, IOException {
		MessageFactory factory = MessageFactory.newInstance();
		SOAPMessage message = factory.createMessage(new MimeHeaders(),
				new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8"))));
		return message;
	}
}

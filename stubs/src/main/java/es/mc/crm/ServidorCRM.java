// Stand-in for the CRM SOAP service that ServicioCRMImpl calls (the real one can't be had here): a
// small HTTP server on 127.0.0.1 that keeps its own list of requests and applies to them the
// result each call reports.
package es.mc.crm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Servicio ActualizarSolicitud del CRM. Comprueba el usuario y la clave de la cabecera contra los
 * suyos, busca NumSolicitud en su lista de solicitudes y le anota la operacion, el codigo de
 * finalizacion y las observaciones. Responde ActualizarSolicitud_Output con CodigoRespuesta 0, o un
 * SOAP Fault si las credenciales no valen o la solicitud no esta en la lista.
 */
public final class ServidorCRM {

	private static final String SOBRE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
			+ "xmlns:cus=\"http://siebel.com/CustomUI\"><soapenv:Body>%s</soapenv:Body></soapenv:Envelope>";

	private final HttpServer servidor;
	private final String usuario;
	private final String clave;
	/** Solicitudes por numero, con el ultimo resultado anotado ("" si aun ninguno). */
	private final Map<String, String> solicitudes = new ConcurrentHashMap<>();

	private ServidorCRM(int puerto, String usuario, String clave, Iterable<String> numeros) throws IOException {
		this.usuario = usuario;
		this.clave = clave;
		for (String numero : numeros) {
			if (!numero.trim().isEmpty()) {
				solicitudes.put(numero.trim(), "");
			}
		}
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext("/", this::atender);
		servidor.start();
	}

	/** Arranca el servidor en el puerto dado (0: uno libre) con sus credenciales y sus solicitudes. */
	public static ServidorCRM iniciar(int puerto, String usuario, String clave, Iterable<String> numeros) throws IOException {
		return new ServidorCRM(puerto, usuario, clave, numeros);
	}

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	/** Ultimo resultado anotado en la solicitud ("operacion;codigo;observaciones"), o null si no la tiene. */
	public String resultado(String numSolicitud) {
		return solicitudes.get(numSolicitud);
	}

	public void parar() {
		servidor.stop(0);
	}

	private void atender(HttpExchange intercambio) throws IOException {
		int estado = 200;
		String cuerpo;
		try {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(true);
			Document peticion = fabrica.newDocumentBuilder().parse(intercambio.getRequestBody());
			String numero = texto(peticion, "NumSolicitud");
			if (!usuario.equals(texto(peticion, "UsernameToken")) || !clave.equals(texto(peticion, "PasswordText"))) {
				estado = 500;
				cuerpo = fallo("Usuario o clave no validos");
			} else if (numero == null || !solicitudes.containsKey(numero)) {
				estado = 500;
				cuerpo = fallo("La solicitud " + numero + " no existe");
			} else {
				solicitudes.put(numero, texto(peticion, "Operacion") + ";" + texto(peticion, "CodFinalizacion") + ";"
						+ texto(peticion, "Observaciones"));
				cuerpo = "<cus:ActualizarSolicitud_Output><cus:CodigoRespuesta>0</cus:CodigoRespuesta>"
						+ "<cus:MensajeRespuesta>Solicitud " + escapar(numero) + " actualizada</cus:MensajeRespuesta>"
						+ "</cus:ActualizarSolicitud_Output>";
			}
		} catch (Exception e) {
			estado = 500;
			cuerpo = fallo("Peticion no valida: " + e.getMessage());
		}
		byte[] respuesta = String.format(SOBRE, cuerpo).getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
		intercambio.sendResponseHeaders(estado, respuesta.length);
		try (OutputStream salida = intercambio.getResponseBody()) {
			salida.write(respuesta);
		}
	}

	/** Texto del primer elemento con ese nombre local, o null si no esta. */
	private static String texto(Document documento, String nombre) {
		Node nodo = documento.getElementsByTagNameNS("*", nombre).item(0);
		return nodo == null ? null : nodo.getTextContent();
	}

	private static String fallo(String mensaje) {
		return "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>" + escapar(mensaje)
				+ "</faultstring></soapenv:Fault>";
	}

	private static String escapar(String valor) {
		return String.valueOf(valor).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Uso: ServidorCRM puerto usuario clave fichero; el fichero lista un numero de solicitud por
	 * linea.
	 */
	public static void main(String[] args) throws IOException {
		ServidorCRM crm = iniciar(Integer.parseInt(args[0]), args[1], args[2], Files.readAllLines(Paths.get(args[3])));
		System.out.println("CRM en http://127.0.0.1:" + crm.getPuerto() + "/ con " + crm.solicitudes.size() + " solicitudes");
	}
}

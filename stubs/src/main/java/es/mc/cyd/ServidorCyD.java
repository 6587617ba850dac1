// Stand-in for the CyD REST service that ParkunloadIntegration calls (the real one can't be had
// here): a small HTTP server on 127.0.0.1 with the token endpoint and the six PMR resources, which
// keeps the PMR permits and authorisers it is sent in lists of its own.
package es.mc.cyd;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Servicio CyD de tarjetas PMR. POST /token (client_credentials) da un token si el cliente, el
 * secreto y el ambito son los suyos. Los recursos POST /cyd/NOMBRE exigen "Authorization: Bearer
 * token" y un JSON, y responden {"codigo": 0} o, si la peticion no encaja, otro codigo: 1 token no
 * valido, 2 JSON no valido o incompleto, 3 el permiso ya existe, 4 el permiso o el autorizador no
 * existe, 5 recurso desconocido.
 */
public final class ServidorCyD {

	private final HttpServer servidor;
	private final String cliente;
	private final String secreto;
	private final String ambito;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	/** Permisos PMR por idPermisoAcceso: idAutorizador, documento, matricula, fechaInicio, fechaFin. */
	private final Map<Integer, JSONObject> permisos = new ConcurrentHashMap<>();
	/** Autorizadores por su id: documento, tarjeta, fechaFin y representante. */
	private final Map<Integer, JSONObject> autorizadores = new ConcurrentHashMap<>();

	private ServidorCyD(int puerto, String cliente, String secreto, String ambito) throws IOException {
		this.cliente = cliente;
		this.secreto = secreto;
		this.ambito = ambito;
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext("/token", this::token);
		servidor.createContext("/cyd/", this::recurso);
		servidor.start();
	}

	/** Arranca el servidor en el puerto dado (0: uno libre) con las credenciales de su cliente. */
	public static ServidorCyD iniciar(int puerto, String cliente, String secreto, String ambito) throws IOException {
		return new ServidorCyD(puerto, cliente, secreto, ambito);
	}

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	/** El permiso que CyD tiene con ese id, o null. */
	public JSONObject permiso(int idPermisoAcceso) {
		return permisos.get(idPermisoAcceso);
	}

	/** El autorizador que CyD tiene con ese id, o null. */
	public JSONObject autorizador(int idAutorizador) {
		return autorizadores.get(idAutorizador);
	}

	public void parar() {
		servidor.stop(0);
	}

	private void token(HttpExchange intercambio) throws IOException {
		Map<String, String> formulario = new HashMap<>();
		for (String par : leer(intercambio).split("&")) {
			String[] partes = par.split("=", 2);
			formulario.put(URLDecoder.decode(partes[0], "UTF-8"), partes.length > 1 ? URLDecoder.decode(partes[1], "UTF-8") : "");
		}
		if ("client_credentials".equals(formulario.get("grant_type")) && cliente.equals(formulario.get("client_id"))
				&& secreto.equals(formulario.get("client_secret")) && ambito.equals(formulario.get("scope"))) {
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			responder(intercambio, 200, new JSONObject().put("access_token", token).put("token_type", "Bearer"));
		} else {
			responder(intercambio, 401, new JSONObject().put("error", "invalid_client"));
		}
	}

	private void recurso(HttpExchange intercambio) throws IOException {
		String cabecera = intercambio.getRequestHeaders().getFirst("Authorization");
		String cuerpo = leer(intercambio);
		int codigo;
		if (cabecera == null || !cabecera.startsWith("Bearer ") || !tokens.contains(cabecera.substring(7))) {
			codigo = 1;
		} else {
			try {
				codigo = aplicar(intercambio.getRequestURI().getPath().substring("/cyd/".length()), new JSONObject(cuerpo));
			} catch (JSONException | NullPointerException e) {
				codigo = 2;
			}
		}
		responder(intercambio, 200, new JSONObject().put("codigo", codigo));
	}

	private synchronized int aplicar(String nombre, JSONObject peticion) {
		JSONObject permiso = peticion.optJSONObject("permiso");
		JSONObject autorizador = peticion.optJSONObject("autorizador");
		JSONObject persona = peticion.optJSONObject("personaPMR");
		switch (nombre) {
		case "AltaPermisoTEPMR": {
			int id = permiso.getInt("idPermisoAcceso");
			if (permisos.containsKey(id)) {
				return 3;
			}
			int idAutorizador = autorizador.getInt("idPermiso");
			permisos.put(id, new JSONObject().put("idAutorizador", idAutorizador).put("documento", persona.getString("documento"))
					.put("matricula", permiso.getString("matricula")).put("fechaInicio", permiso.opt("fechaInicio"))
					.put("fechaFin", permiso.opt("fechaFin")));
			autorizadores.putIfAbsent(idAutorizador, new JSONObject().put("documento", persona.getString("documento")));
			return 0;
		}
		case "BajaPermisoTEPMR": {
			JSONObject actual = permisos.get(permiso.getInt("idPermisoAcceso"));
			if (actual == null || !actual.getString("matricula").equals(permiso.getString("matricula"))) {
				return 4;
			}
			permisos.remove(permiso.getInt("idPermisoAcceso"));
			return 0;
		}
		case "CambioPermisoTEPMR": {
			JSONObject anterior = permisos.remove(permiso.getInt("idPermisoAnterior"));
			if (anterior == null) {
				return 4;
			}
			permisos.put(permiso.getInt("idPermiso"), new JSONObject(anterior.toString()).put("matricula", permiso.getString("matricula"))
					.put("fechaInicio", permiso.opt("fechaInicio")).put("fechaFin", permiso.opt("fechaFin")));
			JSONObject suyo = autorizadores.get(anterior.getInt("idAutorizador"));
			if (suyo != null) {
				suyo.put("tarjeta", autorizador.opt("tarjetaTEPMR"));
			}
			return 0;
		}
		case "RenovacionCondicionAutorizadoraTEPMR": {
			JSONObject actual = permisos.get(permiso.getInt("idPermisoAcceso"));
			JSONObject suyo = autorizadores.get(autorizador.getInt("idPermiso"));
			if (actual == null || suyo == null) {
				return 4;
			}
			actual.put("fechaInicio", permiso.opt("fechaInicio")).put("fechaFin", permiso.opt("fechaFin"));
			suyo.put("tarjeta", autorizador.opt("tarjetaTEPMR")).put("fechaFin", autorizador.opt("fechaFin"));
			return 0;
		}
		case "BajaCondicionAutorizadoraTEPMR": {
			int idAutorizador = autorizador.getInt("idPermiso");
			if (autorizadores.remove(idAutorizador) == null) {
				return 4;
			}
			permisos.values().removeIf(p -> p.getInt("idAutorizador") == idAutorizador);
			return 0;
		}
		case "AltaCondicionRepresentante": {
			JSONObject suyo = autorizadores.get(autorizador.getInt("idPermiso"));
			if (suyo == null) {
				return 4;
			}
			suyo.put("representante", persona.getString("documento"));
			return 0;
		}
		default:
			return 5;
		}
	}

	private static String leer(HttpExchange intercambio) throws IOException {
		return new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void responder(HttpExchange intercambio, int estado, JSONObject cuerpo) throws IOException {
		byte[] respuesta = cuerpo.toString().getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", "application/json");
		intercambio.sendResponseHeaders(estado, respuesta.length);
		try (OutputStream salida = intercambio.getResponseBody()) {
			salida.write(respuesta);
		}
	}

	/** Uso: ServidorCyD puerto cliente secreto ambito. */
	public static void main(String[] args) throws IOException {
		ServidorCyD cyd = iniciar(Integer.parseInt(args[0]), args[1], args[2], args[3]);
		System.out.println("CyD en http://127.0.0.1:" + cyd.getPuerto() + "/token y /cyd/");
	}
}

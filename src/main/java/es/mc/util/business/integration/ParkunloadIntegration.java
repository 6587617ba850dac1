/*
 * Sends permit and authorising-condition events to the external CyD service as JSON POST requests
 * and reports whether CyD accepted them. Each of the six sending methods reads the CYD_URL
 * constant, obtains a bearer token from getAuthToken, loads DatosCYDDTO records through
 * RegistradorBBDD on the caller's connection, builds a nested JSON body and posts it with
 * 10-second timeouts through ejecutarPeticion. respuestaCYD then turns the reply into a boolean.
 * Five of them return true without calling CyD when comprobarAutorizadorCYD rejects the record's
 * authoriser; altaCondicionRepresentante has no such check.
 */
package es.mc.util.business.integration;

import es.mc.util.business.dto.DatosCYDDTO;
import es.mc.util.business.services.impl.PermisoAccesoImpl;
import es.mc.util.business.services.impl.RegistradorBBDD;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.transaction.SystemException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class ParkunloadIntegration {
	static Logger logger = Logger.getLogger(PermisoAccesoImpl.class);
	
	/**
	 * There is no working path here: every call ends in a SystemException, so callers must treat
	 * it as a failure.
	 */
	public void llamadaWSParkunload() throws SystemException {
		throw new SystemException("Servicio de PARKUNLOAD inexistente");
	}
	
	/**
	 * Reports the removal of a user's TEPMR authorising condition. It returns true when CyD
	 * answers with codigo 0, and also when the authoriser check skips the call; any other codigo
	 * gives false. Network and read errors surface as IOException, and token failures as
	 * IllegalStateException.
	 */
	public static boolean bajaCondicionAutorizadoraTEPMR(Connection conn, Integer idUsuario) throws IOException {
		// The same value is used for the connection-pool lease, connect and socket-read timeouts,
		// so each stage may wait up to 10000 ms, which is 10 seconds.
		int CONNECTION_TIMEOUT_MS = 10000;
		RegistradorBBDD registrador = new RegistradorBBDD();
		// The endpoint path is appended with its own leading slash, so CYD_URL is used as-is. A
		// value ending in a slash would give a double slash in the request URL.
		String baseUrl = registrador.recogerValorConstante("CYD_URL", false);
		// The token is requested before the database lookup and the authoriser check. A token
		// request is therefore made, and can fail with IllegalStateException, even when the method
		// then returns true without contacting CyD.
		String token = getAuthToken();
		RestTemplate restTemplate = new RestTemplate();
		restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

		// The record is looked up by user id. The result is used on the next line without a check,
		// so a null from the lookup would end in NullPointerException.
		DatosCYDDTO datos = registrador.obtenerDatosCYDPorIdUsuario(conn, idUsuario);
		// When this check is false, CyD is not notified for this authoriser. True is returned, so
		// the caller sees the skip the same way as an accepted request.
		if (!registrador.comprobarAutorizadorCYD(datos.getIdAutorizador())) {
    		return true;
    	};
		
		logger.info("Metodo /bajaCondicionAutorizadoraTEPMR");
		JSONObject request = new JSONObject();
		JSONObject autorizadorJSON = new JSONObject();
		// In the autorizador block the key idPermiso carries the authoriser's id, not an
		// access-permit id. org.json removes a key whose value is null, so null DTO values are
		// left out of the body rather than sent as null.
		autorizadorJSON.put("idPermiso", datos.getIdAutorizador());
		autorizadorJSON.put("tarjetaTEPMR", datos.getTarjetaPMR());
		request.put("autorizador", autorizadorJSON);
		logger.info(request.toString());
		
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.set("Authorization", token);
		  
        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectionRequestTimeout(CONNECTION_TIMEOUT_MS)
                .setConnectTimeout(CONNECTION_TIMEOUT_MS)
                .setSocketTimeout(CONNECTION_TIMEOUT_MS).build();
        DefaultHttpClient defaultHttpClient= new DefaultHttpClient();
        // This client carries the timeout configuration and is the one that executes the POST.
        HttpClient httpClient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
        HttpPost requestHttp = new HttpPost(baseUrl + "/BajaCondicionAutorizadoraTEPMR");
        // The JSON text becomes the body, and setContentType replaces StringEntity's default text
        // content type with application/json.
        StringEntity params =new StringEntity(request.toString());   
        params.setContentType("application/json");
		requestHttp.setHeader("Content-Type", "application/json");
	    requestHttp.setHeader("Accept", "application/json");
	    // The value is the full header text from getAuthToken, which already starts with Bearer.
	    requestHttp.setHeader("Authorization",token);
		requestHttp.setEntity(params);
		
		// Returns the reply as one string with its line breaks removed; this method's caller
		// receives any network error as IOException.
		StringBuilder sb = ejecutarPeticion(httpClient, defaultHttpClient, requestHttp);
		
	    return respuestaCYD(sb);
	}
	
	/**
	 * Reports the renewal of a TEPMR card for the access permit idPermiso, with the data looked up
	 * by permit id. The autorizador block carries the current and previous card numbers and ends
	 * on the PMR expiry date. The permiso block ends on the permit's own end date, and both blocks
	 * share fechaInicio.
	 */
	public static boolean renovacionCondicionAutorizadoraTEPMR(Connection conn, Integer idPermiso) throws IOException {
		int CONNECTION_TIMEOUT_MS = 10000;
		RegistradorBBDD registrador = new RegistradorBBDD();
		String baseUrl = registrador.recogerValorConstante("CYD_URL", false);
		String token = getAuthToken();
		RestTemplate restTemplate = new RestTemplate();
		restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

		DatosCYDDTO datos = registrador.obtenerDatosCYDPorIdPermiso(conn, idPermiso);
		if (!registrador.comprobarAutorizadorCYD(datos.getIdAutorizador())) {
    		return true;
    	};
		
		logger.info("Metodo /renovacionCondicionAutorizadoraTEPMR");
		JSONObject requestJSON = new JSONObject();
		JSONObject autorizadorJSON = new JSONObject();
		autorizadorJSON.put("tarjetaTEPMR", datos.getTarjetaPMR());
		autorizadorJSON.put("tarjetaTEPMRAnterior",datos.getTarjetaPMRAnterior());
		autorizadorJSON.put("idPermiso", datos.getIdAutorizador());
		autorizadorJSON.put("fechaInicio",datos.getFechaInicio());
		autorizadorJSON.put("fechaFin", datos.getFechaCaducidadPMR());
		
		JSONObject permisoJSON = new JSONObject();
		// idPermisoAcceso is the method argument itself, not a DTO value, so the body names
		// exactly the permit the caller asked about.
		permisoJSON.put("idPermisoAcceso", idPermiso);
		permisoJSON.put("matricula", datos.getMatricula());
		permisoJSON.put("fechaInicio", datos.getFechaInicio());
		permisoJSON.put("fechaFin", datos.getFechaFin());
		
		requestJSON.put("autorizador", autorizadorJSON);
		requestJSON.put("permiso", permisoJSON);
		
		logger.info(requestJSON.toString());
		
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.set("Authorization", token);

		RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(CONNECTION_TIMEOUT_MS)
				.setConnectTimeout(CONNECTION_TIMEOUT_MS).setSocketTimeout(CONNECTION_TIMEOUT_MS).build();
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		HttpClient httpClient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
		HttpPost requestHttp = new HttpPost(baseUrl + "/RenovacionCondicionAutorizadoraTEPMR");
		StringEntity params = new StringEntity(requestJSON.toString());
		params.setContentType("application/json");
		requestHttp.setHeader("Content-Type", "application/json");
		requestHttp.setHeader("Accept", "application/json");
		requestHttp.setHeader("Authorization",token);
		requestHttp.setEntity(params);

		StringBuilder sb = ejecutarPeticion(httpClient, defaultHttpClient, requestHttp);
	
		return respuestaCYD(sb);
	}

	/**
	 * Registers a new TEPMR access permit. personaPMR identifies the holder by internal user id
	 * and document, autorizador gives the authoriser id, and permiso gives the argument idPermiso
	 * with its dates and plate.
	 */
	public static boolean altaPermisoTEPMR(Connection conn, Integer idPermiso) throws IOException {
		int CONNECTION_TIMEOUT_MS = 10000;
		RegistradorBBDD registrador = new RegistradorBBDD();
		String baseUrl = registrador.recogerValorConstante("CYD_URL", false);
		String token = getAuthToken();
		RestTemplate restTemplate = new RestTemplate();
		restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

		DatosCYDDTO datos = registrador.obtenerDatosCYDPorIdPermiso(conn, idPermiso);
		if (!registrador.comprobarAutorizadorCYD(datos.getIdAutorizador())) {
    		return true;
    	};
		logger.info("Metodo /altaPermisoTEPMR");
		
		JSONObject requestJSON = new JSONObject();
		JSONObject personaPMRJSON = new JSONObject();
		personaPMRJSON.put("idUsuarioMC", datos.getIdUsuario());
		personaPMRJSON.put("documento", datos.getDocumento());
		
		JSONObject autorizadorJSON = new JSONObject();
		autorizadorJSON.put("idPermiso", datos.getIdAutorizador());
		
		JSONObject permisoJSON = new JSONObject();
		permisoJSON.put("idPermisoAcceso", idPermiso);
		permisoJSON.put("fechaInicio", datos.getFechaInicio());
		permisoJSON.put("fechaFin", datos.getFechaFin());
		permisoJSON.put("matricula", datos.getMatricula());
		
		requestJSON.put("personaPMR", personaPMRJSON);
		requestJSON.put("autorizador", autorizadorJSON);
		requestJSON.put("permiso", permisoJSON);

		
		
		logger.info(requestJSON.toString());
		

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.set("Authorization", token);

		RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(CONNECTION_TIMEOUT_MS)
				.setConnectTimeout(CONNECTION_TIMEOUT_MS).setSocketTimeout(CONNECTION_TIMEOUT_MS).build();
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		HttpClient httpClient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
		HttpPost requestHttp = new HttpPost(baseUrl + "/AltaPermisoTEPMR");
		StringEntity params = new StringEntity(requestJSON.toString());
		params.setContentType("application/json");
		requestHttp.setHeader("Content-Type", "application/json");
		requestHttp.setHeader("Accept", "application/json");
		requestHttp.setHeader("Authorization",token);
		requestHttp.setEntity(params);

		StringBuilder sb = ejecutarPeticion(httpClient, defaultHttpClient, requestHttp);
		
		return respuestaCYD(sb);
	}
	

	/**
	 * Reports a permit change for a user, looked up by user id. Unlike the other permiso blocks,
	 * this one is keyed by idPermiso from the DTO and adds idPermisoAnterior, so CyD receives both
	 * the new and the replaced permit. The autorizador block holds only the card number.
	 */
	public static boolean cambioPermisoTEPMR(Connection conn, Integer idUsuario) throws IOException {
		int CONNECTION_TIMEOUT_MS = 10000;
		RegistradorBBDD registrador = new RegistradorBBDD();
		String baseUrl = registrador.recogerValorConstante("CYD_URL", false);
		String token = getAuthToken();
		RestTemplate restTemplate = new RestTemplate();
		restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

		DatosCYDDTO datos = registrador.obtenerDatosCYDPorIdUsuario(conn, idUsuario);
		if (!registrador.comprobarAutorizadorCYD(datos.getIdAutorizador())) {
    		return true;
    	};
		logger.info("Metodo /cambioPermisoTEPMR");
		
		JSONObject requestJSON = new JSONObject();	
		JSONObject personaPMRJSON = new JSONObject();
		personaPMRJSON.put("idUsuarioMC", datos.getIdUsuario());
		personaPMRJSON.put("documento", datos.getDocumento());
		
		JSONObject autorizadorJSON = new JSONObject();
		autorizadorJSON.put("tarjetaTEPMR", datos.getTarjetaPMR());
		
		JSONObject permisoJSON = new JSONObject();
		permisoJSON.put("idPermiso", datos.getIdPermiso());
		permisoJSON.put("fechaInicio", datos.getFechaInicio());
		permisoJSON.put("fechaFin", datos.getFechaFin());
		permisoJSON.put("matricula", datos.getMatricula());
		permisoJSON.put("idPermisoAnterior", datos.getIdPermisoAnterior());
		
		requestJSON.put("personaPMR", personaPMRJSON);
		requestJSON.put("autorizador", autorizadorJSON);
		requestJSON.put("permiso", permisoJSON);
		
		logger.info(requestJSON.toString());
		

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.set("Authorization", token);

		RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(CONNECTION_TIMEOUT_MS)
				.setConnectTimeout(CONNECTION_TIMEOUT_MS).setSocketTimeout(CONNECTION_TIMEOUT_MS).build();
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		HttpClient httpClient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
		HttpPost requestHttp = new HttpPost(baseUrl + "/CambioPermisoTEPMR");
		StringEntity params = new StringEntity(requestJSON.toString());
		params.setContentType("application/json");
		requestHttp.setHeader("Content-Type", "application/json");
		requestHttp.setHeader("Accept", "application/json");
		requestHttp.setHeader("Authorization",token);
		requestHttp.setEntity(params);

		StringBuilder sb = ejecutarPeticion(httpClient, defaultHttpClient, requestHttp);

		return respuestaCYD(sb);
	}

	
	/**
	 * Removes a TEPMR access permit. The body has no autorizador block, only the holder and the
	 * permit id with its plate, yet the authoriser check still decides whether CyD is called.
	 */
	public static boolean bajaPermisoTEPMR(Connection conn, Integer idPermiso) throws IOException {
		int CONNECTION_TIMEOUT_MS = 10000;
		RegistradorBBDD registrador = new RegistradorBBDD();
		String baseUrl = registrador.recogerValorConstante("CYD_URL", false);
		String token = getAuthToken();
		RestTemplate restTemplate = new RestTemplate();
		restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

		DatosCYDDTO datos = registrador.obtenerDatosCYDPorIdPermiso(conn, idPermiso);
		if (!registrador.comprobarAutorizadorCYD(datos.getIdAutorizador())) {
    		return true;
    	};
		logger.info("Metodo /bajaPermisoTEPMR");
		
		JSONObject requestJSON = new JSONObject();
		JSONObject personaPMRJSON = new JSONObject();
		personaPMRJSON.put("idUsuarioMC", datos.getIdUsuario());
		personaPMRJSON.put("documento", datos.getDocumento());
		
		JSONObject permisoJSON = new JSONObject();
		permisoJSON.put("idPermisoAcceso", idPermiso);
		permisoJSON.put("matricula", datos.getMatricula());
		
		requestJSON.put("personaPMR", personaPMRJSON);
		requestJSON.put("permiso", permisoJSON);
		
		
		logger.info(requestJSON.toString());
		

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.set("Authorization", token);

		RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(CONNECTION_TIMEOUT_MS)
				.setConnectTimeout(CONNECTION_TIMEOUT_MS).setSocketTimeout(CONNECTION_TIMEOUT_MS).build();
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		HttpClient httpClient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
		HttpPost requestHttp = new HttpPost(baseUrl + "/BajaPermisoTEPMR");
		StringEntity params = new StringEntity(requestJSON.toString());
		params.setContentType("application/json");
		requestHttp.setHeader("Content-Type", "application/json");
		requestHttp.setHeader("Accept", "application/json");
		requestHttp.setHeader("Authorization",token);
		requestHttp.setEntity(params);

		StringBuilder sb = ejecutarPeticion(httpClient, defaultHttpClient, requestHttp);
	
		return respuestaCYD(sb);
	}
	
	/**
	 * Links a representative to a represented person. personaPMR is built from the
	 * representative's record, while autorizador and permiso come from the represented person's
	 * record. There is no comprobarAutorizadorCYD check, so the request is always sent, and true
	 * is returned only when CyD answers codigo 0.
	 */
	public static boolean altaCondicionRepresentante(Connection conn, Integer codRepresentante, Integer codRepresentado) throws IOException {
		int CONNECTION_TIMEOUT_MS = 10000;
		RegistradorBBDD registrador = new RegistradorBBDD();
		String baseUrl = registrador.recogerValorConstante("CYD_URL", false);
		String token = getAuthToken();
		RestTemplate restTemplate = new RestTemplate();
		restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
		
		DatosCYDDTO datosRepresentante = registrador.obtenerDatosCYDPorIdUsuario(conn, codRepresentante);
		DatosCYDDTO datosRepresentado = registrador.obtenerDatosCYDPorIdUsuario(conn, codRepresentado);
		
		logger.info("Metodo /AltaCondicionRepresentante");
		
		JSONObject requestJSON= new JSONObject();
		JSONObject personaPMRJSON = new JSONObject();
		personaPMRJSON.put("idUsuarioMC", datosRepresentante.getIdUsuario());
		personaPMRJSON.put("documento", datosRepresentante.getDocumento());
		
		JSONObject autorizadorJSON = new JSONObject();
		autorizadorJSON.put("idPermiso", datosRepresentado.getIdAutorizador());
		// This block uses the key tarjetaPMR and adds fechaCaducidadPMR, where the TEPMR methods
		// use tarjetaTEPMR.
		autorizadorJSON.put("tarjetaPMR", datosRepresentado.getTarjetaPMR());
		autorizadorJSON.put("fechaCaducidadPMR", datosRepresentado.getFechaCaducidadPMR());
		
		JSONObject permisoJSON = new JSONObject();
		permisoJSON.put("idPermisoAcceso", datosRepresentado.getIdPermiso());
		permisoJSON.put("matricula", datosRepresentado.getMatricula());
		permisoJSON.put("fechaInicio", datosRepresentado.getFechaInicio());
		permisoJSON.put("fechaFin", datosRepresentado.getFechaFin());
		
		requestJSON.put("personaPMR", personaPMRJSON);
		requestJSON.put("autorizador", autorizadorJSON);
		requestJSON.put("permiso", permisoJSON);
		
		logger.info(requestJSON.toString());
		

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.set("Authorization", token);

		RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(CONNECTION_TIMEOUT_MS)
				.setConnectTimeout(CONNECTION_TIMEOUT_MS).setSocketTimeout(CONNECTION_TIMEOUT_MS).build();
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		HttpClient httpClient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
		HttpPost requestHttp = new HttpPost(baseUrl + "/AltaCondicionRepresentante");
		StringEntity params = new StringEntity(requestJSON.toString());
		params.setContentType("application/json");
		requestHttp.setHeader("Content-Type", "application/json");
		requestHttp.setHeader("Accept", "application/json");
		requestHttp.setHeader("Authorization",token);
		requestHttp.setEntity(params);

		StringBuilder sb = ejecutarPeticion(httpClient, defaultHttpClient, requestHttp);
	
		return respuestaCYD(sb);
	}
	
	/**
	 * Obtains an OAuth2 client-credentials access token from CYD_TOKEN_URL and returns it as a
	 * ready Authorization header value. For an access_token of abc the result is Bearer abc. A new
	 * token is requested on every call and is not kept between the sending methods.
	 */
	public static String getAuthToken() {
		int CONNECTION_TIMEOUT_MS = 10000;
		logger.info("Obteniendo el token de CyD");

		DefaultHttpClient httpClient = new DefaultHttpClient();
		RegistradorBBDD registrador = new RegistradorBBDD();
		HttpPost httppost = new HttpPost(registrador.recogerValorConstante("CYD_TOKEN_URL", false));
		// The access_token is appended directly after this prefix, so exactly one space separates
		// the scheme from the token.
		String token = "Bearer ";

		  RequestConfig requestConfig = RequestConfig.custom()
                  .setConnectionRequestTimeout(CONNECTION_TIMEOUT_MS)
                  .setConnectTimeout(CONNECTION_TIMEOUT_MS)
                  .setSocketTimeout(CONNECTION_TIMEOUT_MS).build();
	      // Only this client, with the 10-second timeouts, executes the token request; the finally
	      // block closes both clients.
	      HttpClient httpclient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();

		// Protocol, I/O and JSON errors are rethrown as IllegalStateException, so callers never
		// send their request with a header carrying no token. A body that is not JSON, or one
		// without access_token, ends up here the same way.
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The form carries the grant type plus the scope, client id and client secret read
			// from stored constants, and UrlEncodedFormEntity encodes them as
			// application/x-www-form-urlencoded. Its encoding error is an IOException and lands in
			// the IOException handler.
			nameValuePairs.add(new BasicNameValuePair("grant_type", "client_credentials"));
			nameValuePairs.add(new BasicNameValuePair("scope", registrador.recogerValorConstante("CYD_SCOPE", false)));
			nameValuePairs.add(new BasicNameValuePair("client_id", registrador.recogerValorConstante("CYD_CLIENT_ID", false)));
			nameValuePairs.add(new BasicNameValuePair("client_secret", registrador.recogerValorConstante("CYD_CLIENT_SECRET", false)));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			// The HTTP status is not checked. Only a JSON body holding access_token lets the
			// method succeed.
			JSONObject json_auth = new JSONObject(EntityUtils.toString(response.getEntity()));
			token = token + json_auth.getString("access_token");
			logger.info("Token obtenido");

		} catch (ClientProtocolException e) {
			throw new IllegalStateException("No se pudo obtener el token de CyD", e);

		} catch (IOException e) {
			throw new IllegalStateException("No se pudo obtener el token de CyD", e);
		} catch (JSONException e) {
			throw new IllegalStateException("No se pudo obtener el token de CyD", e);
		} finally {
			HttpClientUtils.closeQuietly(httpclient);
			HttpClientUtils.closeQuietly(httpClient);
		}

		return token;
	}
	
	/**
	 * Executes the request, reads the body and closes both clients. Read errors surface as
	 * IOException.
	 */
	private static StringBuilder ejecutarPeticion(HttpClient httpClient, HttpClient defaultHttpClient, HttpPost requestHttp) throws IOException {
		try {
			// The return expression, which reads the whole body, is evaluated before the finally
			// block runs. The stream is therefore consumed while the clients are still open.
			return getResponseBody(httpClient.execute(requestHttp));
		} finally {
			HttpClientUtils.closeQuietly(httpClient);
			HttpClientUtils.closeQuietly(defaultHttpClient);
		}
	}

	/**
	 * Reads the entity line by line and joins the lines without separators, which keeps a JSON
	 * body parseable. Read errors are passed on to the caller; other errors are printed
	 * and whatever was read so far is returned, possibly empty.
	 */
	private static StringBuilder getResponseBody(HttpResponse response) throws IOException {
		StringBuilder sb = new StringBuilder();
		try {

		      BufferedReader reader = new BufferedReader(
		              new InputStreamReader(response.getEntity().getContent()),65728);
		      String line = null;
		      // readLine strips each line terminator, so a reply sent on the three lines {,
		      // "codigo":0 and } is collected as {"codigo":0}.
		      while ((line = reader.readLine()) != null) {
		          sb.append(line);
		      }
		  } catch (IOException e) { 
		      // Rethrown here so that the broader catch below does not swallow read errors.
		      throw e;
		  } catch (Exception e) { 
		      // A reply without an entity, where getEntity returns null, ends here as
		      // NullPointerException and is only printed. The empty text returned then fails
		      // parsing in respuestaCYD.
		      e.printStackTrace();
		  }
		logger.info("finalResult " + sb.toString());	
		return sb;	
	}
	
	/**
	 * Parses the joined body and accepts only a codigo equal to 0: {"codigo":0} gives true and
	 * {"codigo":5} gives false. An empty or non-JSON body, or one whose codigo cannot be read as
	 * an int, makes org.json throw JSONException. That exception is unchecked and reaches the
	 * public method's caller unwrapped.
	 */
	private static boolean respuestaCYD(StringBuilder sb) {
		JSONObject responseJSON = new JSONObject(sb.toString());
		if(responseJSON.getInt("codigo") == 0) {
		      logger.info("Post Created");
		      return true;
		}else {
			logger.info("Request Failed");
			return false;
		}
	}
	

}

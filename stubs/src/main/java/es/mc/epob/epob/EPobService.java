// Stand-in for the EPob census web-service client (generated from its WSDL, not available): the port
// with the census query getHabitaDatos, answered from a census file of its own (see the README).
package es.mc.epob.epob;

import es.mc.epob.bean.ErrorType;
import es.mc.epob.bean.TipoResultadoType;
import es.mc.epob.epobschemas.GetHabitaDatosRequest;
import es.mc.epob.epobschemas.GetHabitaDatosResponse;
import es.mc.epob.epobschemas.PMHWSDatosBasicosHabitante;
import es.mc.epob.epobschemas.PMHWSDatosBasicosVivienda;
import es.mc.epob.epobws.GetHabitaDatosResponseType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.ws.Holder;

/**
 * Consulta del padron sobre el fichero de la propiedad del sistema mc.epob.padron (por defecto
 * stubs/padron.csv), separado por ';', una linea por vivienda o habitante:
 * <pre>
 * V;codVivienda;distrito;siglaVia;nombreVia;numeroVia;nominalVia;escalera;planta;puerta;codigoPostal
 * H;tipoDocumento;documento;nombre;apellido1;apellido2;fechaNacimiento dd-MM-yyyy;codVivienda
 * </pre>
 * El tipo de documento es el codigo de la EPob (1 NIF, 2 pasaporte, 3 NIE). Las lineas vacias o
 * que empiezan por # no cuentan.
 */
public class EPobService {

	public static final String PROPIEDAD_PADRON = "mc.epob.padron";

	/**
	 * Busca el habitante por tipo y documento. Encontrado: respuesta correcta con su vivienda y los
	 * habitantes de esta, el consultado el primero (numPersonas es cuantos son). No encontrado:
	 * respuesta correcta con 0 personas. Si su vivienda no esta en el fichero, la respuesta lleva
	 * errores. Peticion incompleta o fichero ilegible: respuesta erronea con la lista de errores.
	 */
	public void getHabitaDatos(GetHabitaDatosRequest peticion, Holder<TipoResultadoType> tipoRespuesta,
			Holder<List<ErrorType>> error, Holder<GetHabitaDatosResponseType.ContenidoRespuesta> contenidoRespuesta) {
		List<String[]> lineas;
		Map<String, PMHWSDatosBasicosVivienda> viviendas = new HashMap<>();
		String[] buscado = null;
		try {
			if (vacio(peticion.getTipoDocumento()) || vacio(peticion.getDocumento()) || vacio(peticion.getNivel())) {
				throw new IllegalArgumentException("Faltan el tipo de documento, el documento o el nivel");
			}
			lineas = leer();
			for (String[] c : lineas) {
				if ("V".equals(c[0])) {
					viviendas.put(c[1], new PMHWSDatosBasicosVivienda(c[2], c[3], c[4],
							vacio(c[5]) ? null : Integer.valueOf(c[5].trim()), c[6], c[7], c[8], c[9], c[10]));
				} else if (buscado == null && c[1].trim().equals(peticion.getTipoDocumento().trim())
						&& c[2].trim().equalsIgnoreCase(peticion.getDocumento().trim())) {
					buscado = c;
				}
			}
		} catch (IOException | IllegalArgumentException e) {
			// Incluye un numero de via que no es un numero (NumberFormatException)
			tipoRespuesta.value = TipoResultadoType.RESPUESTA_ERRONEA;
			error.value = Collections.singletonList(new ErrorType("ERROR", e.getMessage()));
			return;
		}
		List<PMHWSDatosBasicosVivienda> vivienda = new ArrayList<>();
		List<PMHWSDatosBasicosHabitante> habitantes = new ArrayList<>();
		List<ErrorType> errores = null;
		if (buscado != null) {
			habitantes.add(habitante(buscado));
			for (String[] c : lineas) {
				if ("H".equals(c[0]) && c != buscado && c[7].equals(buscado[7])) {
					habitantes.add(habitante(c));
				}
			}
			if (viviendas.containsKey(buscado[7])) {
				vivienda.add(viviendas.get(buscado[7]));
			} else {
				errores = Collections.singletonList(new ErrorType("VIVIENDA", "No consta la vivienda " + buscado[7]));
			}
		}
		tipoRespuesta.value = TipoResultadoType.RESPUESTA_CORRECTA;
		contenidoRespuesta.value = new GetHabitaDatosResponseType.ContenidoRespuesta(
				new GetHabitaDatosResponse(vivienda, habitantes, errores));
	}

	private static PMHWSDatosBasicosHabitante habitante(String[] c) {
		return new PMHWSDatosBasicosHabitante(c[3], c[4], c[5], c[6]);
	}

	/** Lineas del fichero de padron partidas por ';', ya comprobado su numero de campos. */
	private static List<String[]> leer() throws IOException {
		String fichero = System.getProperty(PROPIEDAD_PADRON, "stubs/padron.csv");
		List<String[]> lineas = new ArrayList<>();
		for (String linea : Files.readAllLines(Paths.get(fichero), StandardCharsets.UTF_8)) {
			if (linea.isBlank() || linea.startsWith("#")) {
				continue;
			}
			String[] campos = linea.split(";", -1);
			if (!("V".equals(campos[0]) && campos.length == 11 || "H".equals(campos[0]) && campos.length == 8)) {
				throw new IOException("Linea de padron no valida en " + fichero + ": " + linea);
			}
			lineas.add(campos);
		}
		return lineas;
	}

	private static boolean vacio(String texto) {
		return texto == null || texto.trim().isEmpty();
	}
}

// Stand-in for the DGT vehicle register REST service (SIATRA) that VehiculoServiceImpl calls at the
// DGT_URL constant: a small HTTP server on 127.0.0.1 that answers GET <DGT_URL><plate> with the JSON
// tree of the vehicle read from a vehicle file of its own, and 404 for a plate it does not hold.
package es.mc.dgt;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Servidor del registro de vehiculos de la DGT. El fichero de vehiculos (propiedad del sistema
 * mc.dgt.vehiculos, por defecto stubs/vehiculos-dgt.csv) tiene una cabecera y una linea por vehiculo,
 * separada por ';': matricula; fechaMatriculacion (dd-MM-aaaa); marca; modelo; tipoVehiculo;
 * claseMatriculacion; color; renting (S/N); codigoIndustria; descripcionIndustria; municipio; tipoTitular
 * (PF o PJ); documento (NIF o CIF); nombre (o razon social); apellido1; apellido2; cotitulares (documentos
 * separados por ','); fechaTransferencia (dd-MM-aaaa, vacia si no la hay).
 */
public final class ServidorDgt {

	public static final String RUTA = "/vehiculos/";
	public static final int PUERTO = 18084;

	private ServidorDgt() {
	}

	/** Arranca el servidor en 127.0.0.1:puerto (0, uno libre) con los vehiculos del fichero. */
	public static HttpServer arrancar(int puerto, String fichero) throws IOException {
		Map<String, String> vehiculos = new HashMap<>();
		List<String> lineas = Files.readAllLines(Paths.get(fichero), StandardCharsets.UTF_8);
		for (String linea : lineas.subList(1, lineas.size())) {
			if (!linea.trim().isEmpty()) {
				String[] c = linea.split(";", -1);
				vehiculos.put(c[0].trim().toUpperCase(), json(c));
			}
		}
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.createContext(RUTA, intercambio -> {
			String matricula = intercambio.getRequestURI().getPath().substring(RUTA.length()).toUpperCase();
			String cuerpo = "GET".equals(intercambio.getRequestMethod()) ? vehiculos.get(matricula) : null;
			byte[] bytes = (cuerpo == null ? "{\"error\":\"Vehiculo no encontrado\"}" : cuerpo).getBytes(StandardCharsets.UTF_8);
			intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			intercambio.sendResponseHeaders(cuerpo == null ? 404 : 200, bytes.length);
			try (OutputStream out = intercambio.getResponseBody()) {
				out.write(bytes);
			}
		});
		servidor.start();
		return servidor;
	}

	private static String json(String[] c) {
		String persona = "PJ".equalsIgnoreCase(c[11].trim())
				? "{\"identificacionPJuridica\":{\"cif\":" + t(c[12]) + ",\"razonSocial\":" + t(c[13]) + "},\"identificacionPFisica\":{}}"
				: "{\"identificacionPJuridica\":{},\"identificacionPFisica\":{\"idDocumento\":" + t(c[12]) + ",\"nombre\":" + t(c[13])
						+ ",\"apellido1\":" + t(c[14]) + ",\"apellido2\":" + t(c[15]) + "}}";
		StringBuilder cotitulares = new StringBuilder();
		for (String doc : c[16].split(",")) {
			if (!doc.trim().isEmpty()) {
				cotitulares.append(cotitulares.length() == 0 ? "" : ",").append("{\"idDocumento\":").append(t(doc)).append('}');
			}
		}
		String tramites = c[17].trim().isEmpty() ? "{}"
				: "{\"listaTransferencias\":{\"value\":{\"transferencia\":[{\"fechaTransferencia\":" + t(c[17]) + "}]}}}";
		return "{\"datosGenerales\":{\"matriculacion\":{\"matricula\":" + t(c[0]) + ",\"fechaMatriculacion\":" + t(c[1])
				+ ",\"claseMatriculacion\":{\"descripcion\":" + t(c[5]) + "}},\"descripcionVehiculo\":{\"marca\":{\"descripcion\":"
				+ t(c[2]) + "},\"modelo\":" + t(c[3]) + ",\"tipoVehiculo\":{\"descripcion\":" + t(c[4])
				+ "},\"tipoIndustria\":{\"codigo\":" + t(c[8]) + ",\"descripcion\":" + t(c[9]) + "}},\"indicadores\":{\"renting\":"
				+ t(c[7]) + "},\"titular\":{\"datosPersona\":" + persona + "},\"domicilioVehiculo\":{\"municipio\":" + t(c[10])
				+ "},\"listaCotitulares\":{\"value\":{\"cotitular\":[" + cotitulares + "]}}},\"datosTecnicos\":{\"color\":{\"descripcion\":"
				+ t(c[6]) + "}},\"datosTramites\":" + tramites + "}";
	}

	/** Texto JSON entre comillas. */
	private static String t(String valor) {
		return "\"" + valor.trim().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** Argumentos opcionales: puerto (por defecto el de DGT_URL, 18084) y fichero de vehiculos. */
	public static void main(String[] args) throws IOException {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : PUERTO;
		String fichero = args.length > 1 ? args[1] : System.getProperty("mc.dgt.vehiculos", "stubs/vehiculos-dgt.csv");
		arrancar(puerto, fichero);
		System.out.println("DGT en http://127.0.0.1:" + puerto + RUTA + " con los vehiculos de " + fichero);
	}
}

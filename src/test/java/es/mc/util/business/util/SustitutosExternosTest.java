/*
 * Tests the padron query, outgoing mail and the document archive, with each test writing its own
 * input into a temporary file or folder. Each test sets a system property to that location before
 * calling EpobManager, UtilEmail or Util, then checks what comes back or what was written.
 */
package es.mc.util.business.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.iam.arche.wsae.ws.AEResultadoDoc;
import es.mc.epob.epobschemas.GetHabitaDatosResponse;
import es.mc.epob.epobschemas.PMHWSDatosBasicosVivienda;
import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.services.external.EpobManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Padron, correo y archivo a traves de los sustitutos de stubs/, sobre datos que pone la prueba. */
public class SustitutosExternosTest extends PruebaContenedor {

	@Test
	public void padronDevuelveViviendaYHabitantes() throws Exception {
		Path padron = Files.createTempFile("padron", ".csv");
		// The line starting with V supplies the dwelling fields checked below; the two H lines are
		// the inhabitants, giving a count of 2.
		Files.write(padron, List.of("V;7;Centro;CL;ATOCHA;20;;;1;B;28012", "H;3;Y1234567X;EVA;ROJO;MAS;05-06-1985;7",
				"H;1;11111111H;IVAN;ROJO;;01-01-2010;7"));
		System.setProperty("mc.epob.padron", padron.toString());

		// NIE (2) se consulta a la EPob con su codigo 3
		GetHabitaDatosResponse datos = EpobManager.getDatosPadron(2, "y1234567x");
		// Document type 2 with a lowercase number still finds the person.
		assertEquals(2, datos.getNumPersonas().intValue());
		assertNull(datos.getErrores());
		PMHWSDatosBasicosVivienda vivienda = datos.getDatosVivienda().getItem().get(0);
		assertEquals("Centro", vivienda.getNombreDistrito());
		assertEquals("ATOCHA 20 1 B 28012", vivienda.getNombreVia() + " " + vivienda.getNumeroVia() + " "
				+ vivienda.getPlanta() + " " + vivienda.getPuerta() + " " + vivienda.getCodigoPostal());
		assertEquals("EVA", datos.getDatosHabitante().getItem().get(0).getNombre());
		assertEquals("05-06-1985", datos.getDatosHabitante().getItem().get(0).getFechaNacimientoString());
		// A document absent from the file gives null, not an empty response.
		assertNull(EpobManager.getDatosPadron(1, "99999999R"));
	}

	@Test
	public void correoQuedaEnLaBandejaDeSalida() throws Exception {
		Path buzon = Files.createTempDirectory("correo");
		System.setProperty("mc.correo.buzon", buzon.toString());

		assertTrue(UtilEmail.sendEmail("Aviso", "Su permiso", List.of("ana@mc.example"), null, null, true));
		// An empty recipient list returns false and writes nothing, so only one message folder
		// exists.
		assertFalse(UtilEmail.sendEmail("Aviso", "Sin destino", Collections.emptyList(), null, null, true));

		File[] enviados = buzon.toFile().listFiles();
		assertEquals(1, enviados.length);
		String mensaje = new String(Files.readAllBytes(enviados[0].toPath().resolve("mensaje.txt")), StandardCharsets.UTF_8);
		assertTrue(mensaje.contains("To: ana@mc.example\n"));
		// The message ends with the subject line, a blank line and the body.
		assertTrue(mensaje.endsWith("Subject: Aviso\n\nSu permiso"));
	}

	@Test
	public void archivoDevuelveLoGuardado() throws Exception {
		System.setProperty("mc.arche.dir", Files.createTempDirectory("arche").toString());
		File justificante = Files.createTempFile("justificante", ".pdf").toFile();
		byte[] contenido = "%PDF-1.4 justificante".getBytes(StandardCharsets.UTF_8);
		Files.write(justificante.toPath(), contenido);

		// Storing returns the CSV, which retrieval then needs together with the same series.
		String csv = Util.almacenarArchivoArche(justificante, "Justificantes", 9001);
		AEResultadoDoc documento = (AEResultadoDoc) Util.obtenerArchivoArcher(csv, "Justificantes").get(0);
		assertEquals(justificante.getName(), documento.getNombre());
		assertEquals("pdf", documento.getExtension());
		assertArrayEquals(contenido, documento.getFichero().getInputStream().readAllBytes());
		// The same CSV under a different series finds nothing.
		assertTrue(Util.obtenerArchivoArcher(csv, "Otra serie").isEmpty());
	}
}

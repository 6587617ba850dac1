/*
 * Tests template lookup, message and PDF generation, email and SMS sending, document archiving and
 * signing, CSV export and logging setup, all against the container's beans and static utilities.
 * Every test depends on the two persons, contact rows and authorizer that datos inserts once
 * before any test runs. Sent mail and SMS are read back as files from temporary folders that
 * buzones points system properties at. Saved communications are read back from t_comunicacion
 * through comunicaciones. A test that counts mailbox entries must call buzones first, so that it
 * starts from empty folders.
 */
package es.mc.util.business.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import es.iam.arche.wsae.ws.AEResultadoBean;
import es.iam.arche.wsae.ws.AEResultadoDoc;
import es.mc.email.xsd.AttachmentType;
import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.beans.AbonadosBean;
import es.mc.util.business.beans.DatosContactoBean;
import es.mc.util.business.beans.PuntualesBean;
import es.mc.util.business.beans.TPuntualesBean;
import es.mc.util.business.csv.export.CSVExporter;
import es.mc.util.business.dto.CanalComunicacionDTO;
import es.mc.util.business.dto.ComunicacioDTO;
import es.mc.util.business.dto.ComunicacionDTO;
import es.mc.util.business.dto.DocumentacionDTO;
import es.mc.util.business.dto.EntidadDTO;
import es.mc.util.business.dto.NotificacionCancelacionSolicitudDTO;
import es.mc.util.business.dto.PersonaDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.dto.PlantillaComunicacionDTO;
import es.mc.util.business.dto.RegistroDTO;
import es.mc.util.business.dto.TipoDocumentacionDTO;
import es.mc.util.business.dto.TipoPlantillaDTO;
import es.mc.util.business.properties.InitProperties;
import es.mc.util.business.services.IComunicacion;
import es.mc.util.business.services.IComunicacionArcher;
import es.mc.util.business.services.Plantilla;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plantillas y documentos generados, envio de comunicaciones, archivo y firma, exportaciones CSV y registro, con
 * las bandejas de los sustitutos en carpetas temporales.
 */
public class DocumentosComunicacionesTest extends PruebaContenedor {

	/**
	 * Static and replaced by every buzones call, so a test only sees messages sent after its own
	 * call to buzones.
	 */
	private static Path correo;
	private static Path sms;

	/**
	 * Runs once for the class. Person 17011 gets email channel 1 and ind_empadronado true, and
	 * 17012 gets mobile channel 2 and false. The tests check that these reach the matching channel
	 * and the matching padron wording.
	 */
	@BeforeClass
	public static void datos() throws Exception {
		ejecutar("INSERT INTO mc_intranet.t_dato_contacto (cod_dato_cont, txt_telefono_movil, txt_email, cod_canal_comunicacion) VALUES"
				+ " (17011, '617000011', 'ana17@mc.example', 1), (17012, '617000012', 'luis17@mc.example', 2);"
				+ "INSERT INTO mc_intranet.t_persona (cod_persona, cod_tipo_documento, txt_documento, nom_persona, txt_prim_apellido,"
				+ " txt_seg_apellido, ind_empadronado, cod_dato_cont) VALUES (17011, 1, '17000011A', 'Ana17', 'Rojo17', 'Mas', true, 17011),"
				+ " (17012, 2, 'X1700012B', 'Luis17', 'Gil17', NULL, false, 17012);"
				+ "INSERT INTO mc_intranet.t_autorizador (cod_autorizador, cod_persona, cod_condicion_aut) VALUES (17011, 17011, 9)");
	}

	/**
	 * Each call makes new, empty temporary folders. The system properties are global to the JVM,
	 * so the mail, SMS and archive folders of the latest caller win.
	 */
	private static void buzones() throws Exception {
		correo = Files.createTempDirectory("correo17");
		sms = Files.createTempDirectory("sms17");
		System.setProperty("mc.correo.buzon", correo.toString());
		System.setProperty("mc.sms.buzon", sms.toString());
		System.setProperty("mc.arche.dir", Files.createTempDirectory("arche17").toString());
	}

	/**
	 * The mailbox must be an existing directory, which buzones guarantees, because listFiles
	 * returns null otherwise.
	 */
	private static List<String> leerBuzon(Path buzon) throws Exception {
		List<String> mensajes = new ArrayList<>();
		for (File f : buzon.toFile().listFiles()) {
			// An email is a folder holding mensaje.txt plus any attachments. An SMS is a single
			// plain file.
			Path p = f.isDirectory() ? f.toPath().resolve("mensaje.txt") : f.toPath();
			mensajes.add(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
		}
		return mensajes;
	}

	/** Comunicaciones guardadas de un registro: canal|destinatario|mensaje. */
	private static List<String> comunicaciones(int registro) throws Exception {
		List<String> filas = new ArrayList<>();
		// Ordering by channel and then recipient is what makes get(0) in the tests predictable
		// when a register has several rows.
		try (Connection con = conexion(); PreparedStatement st = con.prepareStatement("SELECT cod_canal_comunicacion,"
				+ " txt_destinatario, txt_mensaje FROM mc_intranet.t_comunicacion WHERE cod_registro = ? ORDER BY 1, 2")) {
			st.setInt(1, registro);
			try (ResultSet rs = st.executeQuery()) {
				while (rs.next()) {
					// Joins the three columns with '|'; a row for channel 2 to 617000012 with text
					// "Texto 17" reads "2|617000012|Texto 17".
					filas.add(rs.getInt(1) + "|" + rs.getString(2) + "|" + rs.getString(3));
				}
			}
		}
		return filas;
	}

	/**
	 * Canal 1 puts destino in the email field and canal 2 in the mobile field; any other value
	 * leaves both null. The template is left unset, so each caller sets it before sending. With
	 * persona 17012, the parameters become "D/Dª: PERSONA17012" and "17012".
	 */
	private static ComunicacioDTO notificacion(int persona, int registro, int canal, String destino) {
		ComunicacioDTO n = new ComunicacioDTO();
		PersonaFisicaDTO fisica = new PersonaFisicaDTO();
		fisica.setCodigoPersona(persona);
		fisica.setDocumento("17000011A");
		PersonaDTO p = new PersonaDTO();
		p.setPersonaFisica(fisica);
		n.setPersona(p);
		DatosContactoBean contacto = new DatosContactoBean();
		contacto.setCodCanalCom((short) canal);
		contacto.setTxtEmail(canal == 1 ? destino : null);
		contacto.setTxtTelefonoMovil(canal == 2 ? destino : null);
		n.setDatosContacto(contacto);
		EntidadDTO entidad = new EntidadDTO();
		entidad.setCodigoEntidad(3);
		n.setEntidad(entidad);
		RegistroDTO r = new RegistroDTO();
		r.setCodigoRegistro(registro);
		n.setRegistro(r);
		n.setSubject("Aviso 17");
		n.setTipoDocumentacion(TipoDocumentacion.JUSTIFICANTE_ALTA);
		n.setPlantillaDocumentacion(TipoPlantillaDTO.JUSTIFICANTE_ALTA);
		Map<String, String> parametros = new HashMap<>();
		parametros.put("{nombre_apellidos}", "D/Dª: PERSONA" + persona);
		parametros.put("{codigo_usuario}", String.valueOf(persona));
		n.setParametros(parametros);
		return n;
	}

	private static String textoPdf(PdfReader pdf) throws Exception {
		StringBuilder texto = new StringBuilder();
		// Pages are numbered from 1, so the loop runs up to getNumberOfPages inclusive.
		for (int i = 1; i <= pdf.getNumberOfPages(); i++) {
			texto.append(PdfTextExtractor.getTextFromPage(pdf, i));
		}
		// The reader is closed here, so callers must pass a reader they will not use again.
		pdf.close();
		return texto.toString();
	}

	@Test
	public void plantillasYDocumentosGenerados() throws Exception {
		Plantilla plantillas = bean("PlantillaImpl", Plantilla.class);
		// Template 1 must exist with that file name and be present on disk under its path.
		PlantillaComunicacionDTO alta = plantillas.buscarPlantilla(1);
		assertEquals("alta usuario.docx", alta.getNombrePlantillaComunicacion());
		assertTrue(new File(alta.getRutaPlantillaComunicacion(), alta.getNombrePlantillaComunicacion()).isFile());
		// An unknown code still returns an object, only with a null name, so the getter is called
		// without a null check.
		assertNull(plantillas.buscarPlantilla(17999).getNombrePlantillaComunicacion());

		// Cuerpo del justificante de alta de una persona empadronada y de otra que no lo esta
		for (int persona : new int[] { 17011, 17012 }) {
			DocumentacionDTO docu = new DocumentacionDTO();
			docu.setCodEntidad(3);
			// generarCuerpoMensaje saves one communication under the register equal to the
			// document code, so 17011 leads to register 17021 and 17012 leads to 17022.
			docu.setCodDocumento(persona + 10);
			docu.setTmsCreacion(new Date());
			TipoDocumentacionDTO tipo = new TipoDocumentacionDTO();
			tipo.setCodTipoDocumentacion(1);
			tipo.setNomTipoDocumentacion("Justificante Alta");
			docu.setTipoDocumentacion(tipo);
			String cuerpo = GenerarPlantillas.generarCuerpoMensaje(docu, persona);
			// No '{' may remain, so every placeholder in the body has been filled.
			assertFalse(cuerpo, cuerpo.contains("{"));
			assertTrue(cuerpo, cuerpo.contains("PIN: " + persona + "<br/>"));
			assertEquals(1, comunicaciones(persona + 10).size());
		}
		// The stored email text takes the name from the database in upper case and escapes ª as an
		// HTML entity.
		assertTrue(comunicaciones(17021).get(0).startsWith("1|ana17@mc.example|Justificante de alta<br/>"));
		assertTrue(comunicaciones(17021).get(0).contains("D/D&ordf;: ANA17 ROJO17 MAS<br/>Documento: NIF: 17000011A"));
		assertTrue(comunicaciones(17021).get(0).contains("padron: empadronado/a<br/>"));
		// Person 17012 has channel 2, so the row goes to the mobile number, and the padron text
		// shows the non-registered wording.
		assertTrue(comunicaciones(17022).get(0).startsWith("2|617000012|"));
		assertTrue(comunicaciones(17022).get(0).contains("padron: no empadronado/a<br/>"));

		// Documento .docx relleno y convertido a PDF, leido de vuelta
		Map<String, String> parametros = new HashMap<>();
		parametros.put("{nombre_apellidos}", "D/Dª: ANA17 ROJO17");
		parametros.put("{pin}", "17011");
		// otro .docx de la carpeta de trabajo (el intermedio de otra generacion) no se borra
		File ajeno = new File("output17.docx");
		Files.write(ajeno.toPath(), new byte[] { 17 });
		// This overload fills template 1 and returns the path of the resulting PDF, which is read
		// back and then removed.
		String pdf = UtilPDF.generarDocumento(1, parametros, false, "prueba17.pdf");
		assertTrue(ajeno.delete());
		String texto = textoPdf(new PdfReader(pdf));
		assertTrue(texto, texto.contains("D/Dª: ANA17 ROJO17") && texto.contains("PIN: 17011"));
		new File(pdf).delete();
		String ruta = alta.getRutaPlantillaComunicacion() + "/" + alta.getNombrePlantillaComunicacion();
		// The overload taking a template path returns text containing the filled values. It also
		// leaves a PDF beside the named .docx with the same base name, which is read next.
		assertTrue(new UtilPDF().generarDocumento(ruta, parametros, "prueba17b.docx").contains("PIN: 17011"));
		assertTrue(textoPdf(new PdfReader("prueba17b.pdf")).contains("D/Dª: ANA17 ROJO17"));
		new File("prueba17b.pdf").delete();
		// The header, body and footer overload returns true on success and writes the PDF under
		// the given name.
		assertTrue(new UtilPDF().generarDocumento("Cabecera 17", "Cuerpo 17", "Pie 17", "prueba17c.pdf", 17011, null, null, false));
		assertTrue(textoPdf(new PdfReader("prueba17c.pdf")).contains("Cuerpo 17"));
		new File("prueba17c.pdf").delete();

		// Justificante (PDF) del permiso de acceso de una persona: sin claves que nadie rellena
		ejecutar("INSERT INTO mc_intranet.t_permiso_acceso (cod_permiso, cod_tipo_perm, cod_autorizador, cod_subcond_aut, txt_matricula,"
				+ " cod_distintivo_ambiental, fec_inicio) VALUES (?, 1, ?, 1, ?, 1, current_date)", 17061, 17011, "1761ABC");
		DocumentacionDTO permiso = new DocumentacionDTO();
		permiso.setCodEntidad(5);
		permiso.setCodRegistro(17061);
		permiso.setCodDocumento(17062);
		permiso.setTmsCreacion(new Date());
		permiso.setTipoDocumentacion(new TipoDocumentacionDTO());
		permiso.getTipoDocumentacion().setCodTipoDocumentacion(5);
		// The generated PDF's path comes back in the template's path field.
		String justificante = GenerarPlantillas.generarPlantilla(permiso).getPlantillaComunicacion().getRutaPlantillaComunicacion();
		texto = textoPdf(new PdfReader(justificante));
		assertTrue(texto, texto.contains("Matricula: 1761ABC") && !texto.contains("{"));
		new File(justificante).delete();

		// The empty second surname is dropped, so the expected text reads "Ana17 Rojo17" with no
		// trailing space.
		String caducidad = GenerarPlantillas.getNotificacionCaducidadSolicitudes(new NotificacionCancelacionSolicitudDTO(17031, 17011,
				"NIF", "17000011A", "Ana17", "Rojo17", "", "Centro 17"));
		assertEquals("<p>Solicitud 17031 caducada</p><p>Interesado: Ana17 Rojo17</p><p>Documento: NIF 17000011A</p>"
				+ "<p>Zona: Centro 17</p>", caducidad);
	}

	@Test
	public void notificacionesPorCorreoYSms() throws Exception {
		buzones();
		// The assertions below expect this property to be unset.
		assertTrue(System.getProperty("notification") == null);

		// Correo (canal 1): va a cada direccion de EMAIL_ENVIO_BATCH_PRE y se guarda una comunicacion por cada una
		DocumentacionDTO docu = new DocumentacionDTO();
		docu.setTxtCSV("CSV17");
		ComunicacioDTO correoAna = notificacion(17011, 17041, 1, "ana17@mc.example");
		correoAna.setPlantillaComunicacion(bean("PlantillaImpl", Plantilla.class).buscarPlantilla(1));
		// A positive return means the sending went through. Two messages land in the mailbox, one
		// per address, and two communications are saved for register 17041.
		assertTrue(EnviarComunicaciones.comunicar(correoAna, docu) > 0);
		List<String> correos = leerBuzon(correo);
		assertEquals(2, correos.size());
		assertTrue(correos.stream().anyMatch(m -> m.contains("To: pruebas2@mc.example\n")));
		assertTrue(correos.get(0).contains("Subject: Aviso 17\n\nJustificante de alta<br/>"));
		assertTrue(correos.get(0).contains("D/D&ordf;: PERSONA17011<br/>"));
		List<String> guardadas = comunicaciones(17041);
		assertEquals(2, guardadas.size());
		assertTrue(guardadas.get(0).startsWith("1|ana17@mc.example|Justificante de alta"));

		// SMS (canal 2) por ComunicacionImpl: al telefono TELEFONO_ENVIO_BATCH_PRE, con su plantilla SMS
		IComunicacion comunicacion = bean("ComunicacionImpl", IComunicacion.class);
		ComunicacioDTO smsLuis = notificacion(17012, 17042, 2, "617000012");
		smsLuis.setPlantillaComunicacion(bean("PlantillaImpl", Plantilla.class).buscarPlantilla(2));
		// The SMS goes to the fixed number 600000000, not to the person's own mobile.
		assertTrue(comunicacion.comunicar(List.of(smsLuis), true));
		List<String> mensajes = leerBuzon(sms);
		assertEquals(1, mensajes.size());
		assertTrue(mensajes.get(0), mensajes.get(0).startsWith("To: 600000000\n\nMC: D/Dª: PERSONA17012, usuario 17012."));
		// The stored row is compared in full, so any change to the SMS template text changes this
		// expected value.
		assertEquals(List.of("2|600000000|MC: D/Dª: PERSONA17012, usuario 17012. Justificante: {csv}\r"), comunicaciones(17042));

		// Correo por ComunicacionImpl: un mensaje a las direcciones de prueba, sin tocar la bandeja de SMS
		ComunicacioDTO correoLuis = notificacion(17012, 17043, 1, "luis17@mc.example");
		correoLuis.setPlantillaComunicacion(bean("PlantillaImpl", Plantilla.class).buscarPlantilla(1));
		assertTrue(comunicacion.comunicar(List.of(correoLuis), true));
		// The count is now three: the two earlier emails plus one addressed to both test addresses
		// together. The SMS folder still holds one file.
		assertEquals(3, leerBuzon(correo).size());
		assertTrue(leerBuzon(correo).stream().anyMatch(m -> m.contains("To: pruebas1@mc.example, pruebas2@mc.example\n")));
		assertEquals(1, leerBuzon(sms).size());
		// The stored recipient joins both test addresses with ';', while the message header
		// separates them with ", ".
		assertTrue(comunicaciones(17043).get(0).startsWith("1|pruebas1@mc.example;pruebas2@mc.example|"));
		// un error a mitad de la tanda (una plantilla que no existe) da false aunque la anterior se enviara
		ComunicacioDTO sinPlantilla = notificacion(17012, 17045, 1, "luis17@mc.example");
		sinPlantilla.setPlantillaComunicacion(bean("PlantillaImpl", Plantilla.class).buscarPlantilla(17999));
		// The second item uses a template whose name is null. The whole batch returns false even
		// though the first item was sent.
		assertFalse(comunicacion.comunicar(List.of(correoLuis, sinPlantilla), true));

		ComunicacionDTO registrada = new ComunicacionDTO();
		registrada.setCanalComunicacion(new CanalComunicacionDTO());
		registrada.getCanalComunicacion().setCodigoCanalComunicacion(2);
		registrada.setEntidad(smsLuis.getEntidad());
		registrada.setRegistro(new RegistroDTO());
		registrada.getRegistro().setCodigoRegistro(17044);
		registrada.setPlantilla(smsLuis.getPlantillaComunicacion());
		registrada.setDestinatario("617000012");
		registrada.setMensaje("Texto 17");
		// insertar stores the communication directly and writes the generated code back into the
		// same object.
		comunicacion.insertar(registrada);
		assertTrue(registrada.getCodigoComunicacion() > 0);
		assertEquals(List.of("2|617000012|Texto 17"), comunicaciones(17044));

		// Records the email in t_email; the row is then found by its type and its cc and subject
		// are checked.
		assertTrue(comunicacion.registrarEnvioCorreo("aviso17", "Asunto 17", "Cuerpo 17", "ana17@mc.example",
				List.of("luis17@mc.example"), true) > 0);
		try (Connection con = conexion(); ResultSet rs = con.createStatement().executeQuery(
				"SELECT txt_cc, txt_asunto FROM mc_intranet.t_email WHERE txt_tipo = 'aviso17'")) {
			assertTrue(rs.next());
			assertEquals("luis17@mc.example|Asunto 17", rs.getString(1) + "|" + rs.getString(2));
		}
	}

	@Test
	public void archivoDocumentalYFirma() throws Exception {
		// Needed because this test later counts mailbox entries.
		buzones();
		IComunicacionArcher archivo = bean("ComunicacionArcherImpl", IComunicacionArcher.class);
		// Looking up by code 0 with a name finds the document type by that name and gives its
		// document series.
		assertEquals("Adjuntos", archivo.buscarDocumentacion(0, "adjunto").getTxtSerieDocumental());
		// A lowercase document number is still classified, here as NIE.
		assertEquals("NIE", archivo.buscarTipoIdentificador("x1700012b"));

		// Dos documentos de la persona 17011 al archivo y a su documentacion
		for (String nombre : new String[] { "dni17.pdf", "recibo17.txt" }) {
			// The temporary file gets a generated name, but the document keeps the plain name,
			// which is what the queries later return.
			File f = Files.createTempFile("doc17", nombre).toFile();
			Files.write(f.toPath(), ("contenido " + nombre).getBytes(StandardCharsets.UTF_8));
			DocumentacionDTO doc = new DocumentacionDTO();
			doc.setCodEntidad(3);
			doc.setCodRegistro(17011);
			doc.setNombreArchivo(nombre);
			doc.setDescripcion("Documento " + nombre);
			doc.setTipoDocumentacion(archivo.buscarDocumentacion(17, null));
			// Each upload fills in the document's CSV, which the assertion below checks.
			archivo.cargarDocumento(f, "Adjunto", doc, 17011);
			assertTrue(doc.getTxtCSV() != null);
		}
		// The document loaded second comes back first. Its extension is taken from the name
		// without the dot, and its type name comes from type 17.
		List<DocumentacionDTO> docs = archivo.buscarDocumentacion(3, 17011, 17);
		assertEquals(2, docs.size());
		assertEquals("recibo17.txt", docs.get(0).getNombreArchivo());
		assertEquals("txt", docs.get(0).getExtencion());
		assertEquals("Adjunto", docs.get(0).getTipoDocumentacion().getNomTipoDocumentacion());
		assertEquals(2, archivo.buscarDocumentacionNew(3, 17011, 17, 1).size());
		// Filtering by another type or another person gives an empty list rather than null.
		assertTrue(archivo.buscarDocumentacion(3, 17011, 1).isEmpty());
		assertTrue(archivo.buscarDocumentacion(3, 17012, 17).isEmpty());

		// The contents come back in the order of docs, so index 0 holds the receipt's bytes.
		List<AEResultadoBean> ficheros = archivo.buscarDocumento(docs, "Adjunto");
		assertEquals(2, ficheros.size());
		assertArrayEquals("contenido recibo17.txt".getBytes(StandardCharsets.UTF_8),
				((AEResultadoDoc) ficheros.get(0)).getFichero().getInputStream().readAllBytes());
		DocumentacionDTO desconocido = new DocumentacionDTO();
		desconocido.setTxtCSV("CSV-17-NO-EXISTE");
		// An unknown CSV gives an empty list, not an exception.
		assertTrue(archivo.buscarDocumento(List.of(desconocido), "Adjunto").isEmpty());

		DocumentacionDTO recibo = docs.get(0);
		recibo.setFirmado(true);
		// Saves the signed flag; the next lookup shows it persisted.
		assertTrue(archivo.guardarDocumentacionBatch(recibo));
		assertTrue(archivo.buscarDocumentacion(3, 17011, 17).get(0).isFirmado());
		recibo.setCodDocumento(17999);
		// A document code with no row makes the update return false.
		assertFalse(archivo.guardarDocumentacionBatch(recibo));
		assertTrue(archivo.darBajaDocumento(docs.get(1).getCodDocumento()));
		// A second removal of the same document returns false, and only one document is left.
		assertFalse(archivo.darBajaDocumento(docs.get(1).getCodDocumento()));
		assertEquals(1, archivo.buscarDocumentacion(3, 17011, 17).size());

		// Justificante de la condicion de la persona, firmado en ARCHE, recuperado por su CSV y enviado como adjunto
		DocumentacionDTO condicion = new DocumentacionDTO();
		condicion.setCodEntidad(7);
		condicion.setCodRegistro(17011);
		condicion.setCodDocumento(17051);
		condicion.setTmsCreacion(new Date());
		TipoDocumentacionDTO alta = new TipoDocumentacionDTO();
		alta.setCodTipoDocumentacion(15);
		alta.setNomTipoDocumentacion("Condicion Alta");
		alta.setTxtSerieDocumental("Justificantes");
		condicion.setTipoDocumentacion(alta);
		// Entity 7 with type 15 produces a PDF of the person's condition, whose path sits in the
		// template's path field.
		ComunicacioDTO aviso = GenerarPlantillas.generarPlantilla(condicion);
		String pdf = aviso.getPlantillaComunicacion().getRutaPlantillaComunicacion();
		assertTrue(textoPdf(new PdfReader(pdf)).contains("Condicion: Plaza de garaje"));
		// Signing archives the PDF, sets the CSV and signed flag, and deletes the local file, as
		// the next assertion shows.
		DocumentacionDTO firmado = ObtenerRegistros.firmarDocumento(aviso);
		assertTrue(firmado.isFirmado());
		assertFalse(new File(pdf).exists());
		// Fetching by the CSV and series gives back the file under the local file's original name.
		AttachmentType adjunto = ObtenerRegistros.obtenerFicheroFirmado(firmado.getTxtCSV(), "Justificantes");
		assertEquals(new File(pdf).getName(), adjunto.getFilename());
		assertTrue(textoPdf(new PdfReader(adjunto.getContent())).contains("D/Dª: ANA17 ROJO17 MAS"));

		// The CSV goes in as the message so the sending can attach the signed file.
		aviso.setTxtMensaje(firmado.getTxtCSV());
		assertTrue(EnviarComunicaciones.enviarComunicacion(aviso, condicion) > 0);
		File[] enviados = correo.toFile().listFiles();
		// Two entries come from this single sending; the first entry's folder holds the attachment
		// under its file name, with the same bytes as fetched.
		assertEquals(2, enviados.length);
		assertArrayEquals(adjunto.getContent(), Files.readAllBytes(enviados[0].toPath().resolve(adjunto.getFilename())));
		assertTrue(leerBuzon(correo).get(0).contains("Subject: [Madrid Central] - Justificante\n"));
	}

	@Test
	public void exportacionesCsv() throws Exception {
		// Two rows of each kind, with dates that differ by day, so each row can be told apart.
		List<Object> abonados = new ArrayList<>();
		List<Object> puntuales = new ArrayList<>();
		for (int i = 1; i <= 2; i++) {
			AbonadosBean abonado = new AbonadosBean();
			abonado.setMatricula("170" + i + "ABC");
			abonado.setFechaAlta(Timestamp.valueOf("2026-01-0" + i + " 10:00:00"));
			abonado.setEstado_peticion("Aceptada");
			abonados.add(abonado);
			PuntualesBean puntual = new PuntualesBean();
			puntual.setMatricula("170" + i + "XYZ");
			puntual.setFechaAcceso(Timestamp.valueOf("2026-02-0" + i + " 08:00:00"));
			puntual.setLetraDistintivo("C");
			puntuales.add(puntual);
		}
		// ExportCSV takes explicit headers. The file is written in ISO-8859-1, so it is read back
		// in that charset: one header line plus two rows.
		File csv = ExportCSV.generarCSV(new String[] { "prueba17", "abonados17" },
				new String[] { "Matricula", "Alta", "Baja", "Estado" }, abonados);
		List<String> filas = Files.readAllLines(csv.toPath(), StandardCharsets.ISO_8859_1);
		assertEquals(3, filas.size());
		assertTrue(filas.get(0), filas.get(0).startsWith("\"Matricula\""));
		// Timestamps are written in Timestamp.toString form, including the ".0".
		assertTrue(filas.get(2), filas.get(2).contains("1702ABC") && filas.get(2).contains("2026-01-02 10:00:00.0"));

		// CSVExporter takes its headers from the bean type and writes dates as dd/MM/yyyy.
		File csv2 = CSVExporter.generarCSV(new String[] { "prueba17", "puntuales17" }, puntuales);
		List<String> filas2 = Files.readAllLines(csv2.toPath(), StandardCharsets.ISO_8859_1);
		assertEquals(3, filas2.size());
		assertTrue(filas2.get(0), filas2.get(0).contains("Fecha de Acceso"));
		assertTrue(filas2.get(1), filas2.get(1).contains("1701XYZ") && filas2.get(1).contains("01/02/2026"));

		// dos exportaciones a la vez: cada una entera en su fichero
		List<Object> muchas = new ArrayList<>();
		// Large enough that two runs overlap; each output must hold 5001 lines, the header plus
		// 5000 rows, with nothing from the other run.
		for (int i = 0; i < 5000; i++) {
			PuntualesBean puntual = new PuntualesBean();
			puntual.setMatricula("17" + i);
			muchas.add(puntual);
		}
		ExecutorService hilos = Executors.newFixedThreadPool(2);
		Future<File> a = hilos.submit(() -> CSVExporter.generarCSV(new String[] { "prueba17", "a17" }, muchas));
		Future<File> b = hilos.submit(() -> CSVExporter.generarCSV(new String[] { "prueba17", "b17" }, muchas));
		assertEquals(5001, Files.readAllLines(a.get().toPath(), StandardCharsets.ISO_8859_1).size());
		assertEquals(5001, Files.readAllLines(b.get().toPath(), StandardCharsets.ISO_8859_1).size());
		hilos.shutdown();

		// Horas de 24: las 21:40 y las 12:15 (con microsegundos, como las da la base de datos) se escriben tal cual
		List<Object> accesos = new ArrayList<>();
		// The second time carries microseconds, which must be dropped while the hour stays in
		// 24-hour form.
		for (String hora : new String[] { "21:40:00", "12:15:00.123456" }) {
			TPuntualesBean acceso = new TPuntualesBean();
			acceso.setFechaAcceso(Timestamp.valueOf("2026-02-03 " + hora));
			accesos.add(acceso);
		}
		List<String> filas3 = Files.readAllLines(CSVExporter.generarCSV(new String[] { "prueba17", "horas17" }, accesos).toPath(),
				StandardCharsets.ISO_8859_1);
		assertTrue(filas3.toString(), filas3.get(1).contains("03/02/2026 21:40:00") && filas3.get(2).contains("03/02/2026 12:15:00"));
	}

	@Test
	public void registroDesdeLaCarpetaDeArranque() throws Exception {
		// Resetting first proves that log4jInit itself adds the appender named consola.
		LogManager.resetConfiguration();
		assertFalse(Logger.getRootLogger().getAllAppenders().hasMoreElements());
		bean("InitPropertiesImpl", InitProperties.class).log4jInit();
		assertTrue(Logger.getRootLogger().getAppender("consola") != null);
	}
}

/*
 * Tests the person service's authorizing conditions against a fixture loaded once. The service is
 * read, filtered, detailed, annotated, re-addressed and given a quota, and removed conditions are
 * followed into the history. Its permits (subconditions) are filtered by date and removed, a PMR
 * condition is set, changed and removed, and professional conditions are added. The paged
 * data-of-interest list and the CSV written from it are also checked. All tests share the same
 * database rows, and several tests change rows that other tests also read.
 */
package es.mc.util.business.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.dto.CondicionesAutorizadorDTO;
import es.mc.util.business.dto.DatosDireccionComunes;
import es.mc.util.business.dto.DatosInteresUsuarioDTO;
import es.mc.util.business.dto.HistoricoCondicionAutorizadorDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.NotaDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.dto.PersonaMovilidadReducidaDTO;
import es.mc.util.business.dto.SubcondicionDTO;
import es.mc.util.business.util.DatosInteresCsvWriter;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/** Condiciones autorizadoras de las personas, subcondiciones, PMR, condicion profesional y datos de interes. */
public class CondicionesPersonaTest extends PruebaContenedor {

	/**
	 * One bean instance is shared by every test, looked up once when the fixture is loaded.
	 */
	private static PersonaFisica personas;

	@BeforeClass
	public static void datos() throws Exception {
		personas = bean("PersonaFisicaImpl", PersonaFisica.class);
		// Authorizers 13001 (condition 9, represented by person 13002) and 13002 (condition 13)
		// belong to person 13001. Authorizers 13003 (condition 9) and 13004 (condition 13) belong
		// to person 13002. 13001 and 13003 share building 13500. Permits 13001 and 13002 both
		// belong to authorizer 13001. Documentation rows use entity 7 for the authorizer and 5 for
		// the permit.
		ejecutar("INSERT INTO mc_intranet.t_direccion_postal (cod_dir_postal, cod_tipo_via, nom_via, txt_numero, txt_planta, txt_puerta, cod_postal, cod_provincia, cod_municipio)"
				+ " VALUES (13001, 1, 'Calle Trece', '13', '1', 'A', '28013', 28, 79);"
				+ "INSERT INTO mc_intranet.t_persona (cod_persona, cod_tipo_documento, txt_documento, nom_persona, txt_prim_apellido, num_pin_usuario) VALUES"
				+ " (13001, 1, '13000001A', 'Ana13', 'Trece', 13001), (13002, 2, 'X13000002', 'Luis13', 'Trece', 13002),"
				+ " (13003, 1, '13000003C', 'Sin13', 'Condiciones', 13003), (13004, 1, '13000004D', 'Pro13', 'Trece', 13004), (13005, 1, '13000005E', 'Pmr13', 'Trece', 13005);"
				+ "INSERT INTO mc_intranet.t_autorizador (cod_autorizador, cod_persona, cod_condicion_aut, fec_alta, cod_dir_postal, cod_inmueble, cod_tipo_repr, cod_representante) VALUES"
				+ " (13001, 13001, 9, '2026-01-10', 13001, 13500, 2, 13002), (13002, 13001, 13, '2026-02-01', 13001, null, 0, null),"
				+ " (13003, 13002, 9, '2026-03-01', null, 13500, 0, null), (13004, 13002, 13, '2026-03-01', null, null, 0, null);"
				+ "INSERT INTO mc_intranet.t_permiso_acceso (cod_permiso, cod_tipo_perm, cod_autorizador, cod_subcond_aut, txt_matricula, cod_distintivo_ambiental, fec_inicio, fec_fin, cod_canal_ent) VALUES"
				+ " (13001, 1, 13001, 1, '1301ABC', 4, '2026-01-15', '2026-06-30', 1), (13002, 2, 13001, 2, '1302ABC', 1, '2026-07-01', null, 1);"
				+ "INSERT INTO mc_intranet.t_solicitud_permiso (cod_persona, cod_tipo_solicitud, cod_condicion_aut, cod_autorizador, cod_permiso, des_solicitud, fec_solicitud)"
				+ " VALUES (13001, 1, 9, 13001, 13002, 'Alta garaje 13', '2026-06-20');"
				+ "INSERT INTO mc_intranet.t_irregularidad (cod_persona, fec_irregularidad, des_motivo) VALUES (13001, '2026-05-01', 'Acceso sin permiso 13');"
				+ "INSERT INTO mc_intranet.t_documentacion (cod_entidad, cod_registro, txt_csv) VALUES (7, 13001, 'CSV-COND-13'), (5, 13001, 'CSV-PERM-13')");
	}

	/**
	 * Reduces the result to authorizer ids so the order can be compared with a List.of.
	 */
	private static List<Integer> autorizadores(List<CondicionesAutorizadorDTO> lista) {
		return lista.stream().map(CondicionesAutorizadorDTO::getIdAutorizador).collect(Collectors.toList());
	}

	@Test
	public void condicionesDetalleNotasDireccionYCuota() throws Exception {
		// The four null filters return every condition of person 13001, in authorizer order.
		List<CondicionesAutorizadorDTO> condiciones = personas.obtenerCondicionesAutorizador(13001, null, null, null, null);
		assertEquals(List.of(13001, 13002), autorizadores(condiciones));
		assertEquals("Plaza de garaje", condiciones.get(0).getTipo());
		assertEquals("CSV-COND-13", condiciones.get(0).getDocumentaciondto().getTxtCSV());
		// El representante ve tambien la condicion que gestiona; los filtros filtran
		assertEquals(List.of(13001, 13003, 13004), autorizadores(personas.obtenerCondicionesAutorizador(13002, null, null, null, null)));
		// With the fourth filter set to 2 only authorizer 13001 is left, the one seeded with
		// representation type 2.
		assertEquals(List.of(13001), autorizadores(personas.obtenerCondicionesAutorizador(13002, null, null, (short) 2, null)));
		// Person 13003 has no authorizer rows, so the list is empty rather than null.
		assertTrue(personas.obtenerCondicionesAutorizador(13003, null, null, null, null).isEmpty());

		CondicionesAutorizadorDTO detalle = personas.obtenerDetalleCondicionAutorizadora(9, 13001);
		assertEquals("Ana13 Trece", detalle.getNombreRepresentado());
		assertEquals("Luis13 Trece", detalle.getNombreRepresentante());
		assertEquals("1", detalle.getDatosDireccionComunes().getPlanta());
		// Authorizer 13001 holds condition 9, so asking for condition 13 on it yields null.
		assertNull(personas.obtenerDetalleCondicionAutorizadora(13, 13001));
		// un segundo apellido de varias palabras llega entero
		ejecutar("UPDATE mc_intranet.t_persona SET txt_seg_apellido = 'de la Vega' WHERE cod_persona = 13002");
		// Authorizer 13003 is the other holder in building 13500. Its surnames come joined and
		// upper-cased: "Trece" plus "de la Vega" gives "TRECE DE LA VEGA".
		PersonaFisicaDTO otro = personas.obtenerDetalleCondicionAutorizadoraOtrosAutorizadores(13001, 13500).get(0);
		assertEquals("X13000002", otro.getDocumento());
		assertEquals("TRECE DE LA VEGA", otro.getApellidos());

		List<CondicionesAutorizadorDTO> catalogo = personas.obtenerCatCondicionesAutorizador(null);
		// The catalog size is compared with a direct count, so the test does not depend on how
		// many rows the db scripts load.
		try (Connection con = conexion(); ResultSet rs = con.createStatement().executeQuery("SELECT count(*) FROM mc_intranet.tt_condicion_autorizadora")) {
			rs.next();
			assertEquals(rs.getInt(1), catalogo.size());
		}
		assertEquals("Movilidad reducida (PMR)", catalogo.get(0).getTipo());
		assertEquals("Extranjeros", personas.obtenerCatCondicionesAutorizador(6).get(0).getTipo());
		// Una descripcion con coma llega entera
		ejecutar("INSERT INTO mc_intranet.tt_condicion_autorizadora VALUES (13901, 'Carga y descarga, mercancias')");
		assertEquals("Carga y descarga, mercancias", personas.obtenerCatCondicionesAutorizador(13901).get(0).getTipo());

		assertTrue(personas.registrarObservaciones(13001, "Observaciones", "Nota de la condicion 13", "usu13", "Sede", "t_autorizador"));
		// An entity table name that does not exist makes the registration return false.
		assertFalse(personas.registrarObservaciones(13001, "Observaciones", "Entidad que no existe", "usu13", "Sede", "t_nada"));
		assertEquals("Nota de la condicion 13", personas.obtenerObservacionesCondicionAutorizadora(13001).get(0).getDescripcionNota());
		List<NotaDTO> notas = personas.buscarNotas(13001, "t_autorizador", "Observaciones");
		assertEquals(1, notas.size());
		assertEquals("usu13", notas.get(0).getUsuario());
		// The note was stored with type "Observaciones", so filtering by another type returns
		// nothing.
		assertTrue(personas.buscarNotas(13001, "t_autorizador", "Baja").isEmpty());

		DatosDireccionComunes direccion = new DatosDireccionComunes();
		direccion.setPlanta("3");
		direccion.setPuerta("B");
		assertTrue(personas.actualizarDireccionPostalAutorizador(13001, direccion));
		assertEquals("3", personas.obtenerDetalleCondicionAutorizadora(9, 13001).getDatosDireccionComunes().getPlanta());
		// There is no authorizer 13999, so the address update reports false.
		assertFalse(personas.actualizarDireccionPostalAutorizador(13999, direccion));

		// La cuota se guarda solo con el pin del titular y se lee como usados/cuota
		assertFalse(personas.actualizarCoutaPlazaGarajeAutorizador(13001, 13002, 5));
		// 13001 is the PIN of person 13001, the holder; the earlier call with PIN 13002 was
		// refused.
		assertTrue(personas.actualizarCoutaPlazaGarajeAutorizador(13001, 13001, 5));
		CondicionesAutorizadorDTO garaje = personas.obtenerCondicionesAutorizador(13001, null, null, null, null).get(0);
		assertEquals(5, garaje.getCouta());
		// The quota is read back as 5 with one permit counted as used. The establishment counters
		// agree, returned as strings.
		assertEquals(1, garaje.getUsados());
		assertEquals("1", personas.obtenerPermisosUsadosEstablecimientos(13001));
		assertEquals("0", personas.obtenerCambiosEstablecimientos(13001));
	}

	@Test
	public void laCondicionDeBajaPasaAlHistorico() throws Exception {
		// Motive 999 is unknown, so nothing is removed. With motive 1 the removal succeeds, and a
		// second removal without a motive then returns false.
		assertFalse(personas.darBajaAutorizadorConMotivo(13004, 999, "usu13", 1));
		assertTrue(personas.darBajaAutorizadorConMotivo(13004, 1, "usu13", 1));
		assertFalse(personas.darBajaAutorizador(13004, "usu13", 1));
		assertFalse(autorizadores(personas.obtenerCondicionesAutorizador(13002, null, null, null, null)).contains(13004));
		// The default listing drops the removed condition, while the All variant still returns it.
		assertTrue(autorizadores(personas.obtenerCondicionesAutorizadorAll(13002, null, null, null)).contains(13004));
		List<HistoricoCondicionAutorizadorDTO> historico = personas.obtenerHistoricoCondicionesAut(13002);
		assertEquals(1, historico.size());
		assertEquals(13004, historico.get(0).getCodAutorizador());
		// The history entry shows motive 1, channel 1 and the user as text.
		assertEquals("A peticion del interesado", historico.get(0).getDescripcion());
		assertEquals("Sede", historico.get(0).getCanal());
		assertEquals("usu13", historico.get(0).getUsuario());
		assertTrue(personas.obtenerHistoricoCondicionesAut(13003).isEmpty());
	}

	@Test
	public void subcondicionesFiltroPorFechaYBorrado() throws Exception {
		// Cutoff 2026-03-01: permit 13001 runs from 2026-01-15 to 2026-06-30 and counts as
		// current. Permit 13002 starts 2026-07-01 and is left out, so one remains.
		java.util.Date marzo = new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-01");
		assertEquals(2, personas.obtenerSubcondiciones(13001, 9, 13001, null).size());
		List<SubcondicionDTO> vigentes = personas.obtenerSubcondiciones(13001, 0, 0, marzo);
		assertEquals(1, vigentes.size());
		assertEquals("1301ABC", vigentes.get(0).getMatricula());
		assertEquals("CSV-PERM-13", vigentes.get(0).getDocumentacion().getTxtCSV());
		// Person 13001 has no permits under condition 13.
		assertTrue(personas.obtenerSubcondiciones(13001, 13, 0, null).isEmpty());

		SubcondicionDTO detalle = personas.obtenerSubcondicionConDetalles(13002);
		assertEquals("Conductor habitual", detalle.getTipo());
		assertEquals("Sede", detalle.getCanalEntrada());
		// Removing permit 13002 with motive 1 succeeds. The one-argument variant then returns
		// false for it.
		assertTrue(personas.borrarSubcondicion(13002, 1, "usu13", false));
		assertFalse(personas.borrarSubcondicion(13002));
		assertEquals(1, personas.obtenerSubcondiciones(13001, 0, 0, null).size());
		// The normal listing drops the removed permit, but the per-document listing still counts
		// both, and its detail keeps the removal motive.
		assertEquals(2, personas.obtenerSubcondicionesDocumento(13001, 9).size());
		assertEquals("Baja de la subcondicion", personas.obtenerSubcondicionConDetalles(13002).getMotivoBaja());

		SubCondicionAutorizadoraService subcondiciones = bean("SubCondicionAutorizadoraImpl", SubCondicionAutorizadoraService.class);
		// Relies on catalog row 35 loaded by the db scripts being flagged as a legal-person
		// subcondition.
		assertTrue(subcondiciones.findSubCondicionAutorizadora(35).isIndPersonaJuridica());
		assertNull(subcondiciones.findSubCondicionAutorizadora(13999));
	}

	@Test
	public void condicionPMRAltaCambioYBaja() throws Exception {
		java.util.Date caducidad = new SimpleDateFormat("yyyy-MM-dd").parse("2028-05-31");
		PersonaMovilidadReducidaDTO pmr = new PersonaMovilidadReducidaDTO("TEPMR-13A", caducidad,
				new NomencladoresDTO(79, "MADRID"), new NomencladoresDTO(28, "MADRID"));
		// Person 13999 does not exist, so saving PMR data fails. For 13005 the first call, with
		// the last argument false, succeeds. The second call, with true and a new card number,
		// replaces the card.
		assertFalse(personas.modificarDatosMovilidadReducida(13999, pmr, "usu13", 1, false));
		assertTrue(personas.modificarDatosMovilidadReducida(13005, pmr, "usu13", 1, false));
		pmr.setNumeroTarjeta("TEPMR-13B");
		assertTrue(personas.modificarDatosMovilidadReducida(13005, pmr, "usu13", 1, true));
		PersonaMovilidadReducidaDTO leido = personas.obtenerDatosPMR(13005);
		assertEquals("TEPMR-13B", leido.getNumeroTarjeta());
		assertEquals(79, leido.getMunicipioExpedicion().getCodigo());
		assertEquals(caducidad, leido.getCaducidadTarjeta());
		// The PMR data gives person 13005 exactly one condition.
		assertEquals(1, personas.obtenerCondicionesAutorizador(13005, null, null, null, null).size());

		assertTrue(personas.darBajaCondicionPMR(13005, 1, "usu13"));
		// A second PMR removal finds nothing active and returns false.
		assertFalse(personas.darBajaCondicionPMR(13005, 1, "usu13"));
		assertEquals("", personas.obtenerDatosPMR(13005).getNumeroTarjeta());
		int autorizador = personas.obtenerHistoricoCondicionesAut(13005).get(0).getCodAutorizador();
		// After the removal the current card reads as empty. Passing the removed authorizer's code
		// from the history gives back the old card.
		assertEquals("TEPMR-13B", personas.obtenerDatosPMR(13005, autorizador).getNumeroTarjeta());
	}

	@Test
	public void altaCondicionProfesional() throws Exception {
		assertTrue(personas.altaCondicionProfesionalesEspecial(13004, 5));
		// Repeating the same professional condition for the same person returns false.
		assertFalse(personas.altaCondicionProfesionalesEspecial(13004, 5));
		assertTrue(personas.altaCondicionProfesionalesEspecial(13004, 12, 1, "usu13"));
		// Unknown person 13999 makes the four-argument overload return false.
		assertFalse(personas.altaCondicionProfesionalesEspecial(13999, 12, 1, "usu13"));
		List<CondicionesAutorizadorDTO> condiciones = personas.obtenerCondicionesAutorizador(13004, null, null, null, null);
		// The two added conditions are listed by type in this order.
		assertEquals(List.of("Servicios profesionales", "Vehiculos especiales"),
				condiciones.stream().map(CondicionesAutorizadorDTO::getTipo).collect(Collectors.toList()));
	}

	@Test
	public void datosDeInteresPaginadosYSuCsv() throws Exception {
		// Accesses one month and one day ago make 13002 the most recent, so it sorts before 13001.
		ejecutar("INSERT INTO mc_intranet.t_acceso (cod_persona, tms_acceso) VALUES (13001, now() - interval '1 month'), (13002, now() - interval '1 day')");
		List<DatosInteresUsuarioDTO> todos = personas.obtenerDatosInteresUsuario();
		// Por ultimo acceso, el mas reciente primero
		assertEquals(List.of(13002, 13001), todos.stream().map(DatosInteresUsuarioDTO::getCodPersona)
				.filter(c -> c == 13001 || c == 13002).distinct().collect(Collectors.toList()));
		int i = 0;
		// Finds the first row of person 13001; the loop assumes such a row exists.
		while (todos.get(i).getCodPersona() != 13001) {
			i++;
		}
		DatosInteresUsuarioDTO garaje = todos.get(i);
		assertEquals(13001, garaje.getCodAutorizador());
		assertEquals("Alta garaje 13", garaje.getDesSolicitud());
		assertEquals("1302ABC", garaje.getMatricula());
		// The update-contact and irregularity flags and texts come from the seeded request and
		// irregularity rows of person 13001.
		assertTrue(garaje.getActualizarDatosCont());
		assertTrue(garaje.getTieneIrregularidad());
		assertEquals("Acceso sin permiso 13", garaje.getDescripcionIrregularidad());
		// Paginas desde 1: la fila i+1 es la pagina i+1 de tamano 1; dos filas por pagina
		assertEquals(13001, personas.obtenerDatosInteresUsuarioPaginado(1, i + 1).get(0).getCodAutorizador());
		List<DatosInteresUsuarioDTO> pagina = personas.obtenerDatosInteresUsuarioPaginado(2, 1);
		assertEquals(2, pagina.size());
		// With size 2, page 1 covers full-list rows 0 and 1, so its second row is row 1.
		assertEquals(todos.get(1).getCodAutorizador(), pagina.get(1).getCodAutorizador());

		File carpeta = Files.createTempDirectory("mc13-resumen").toFile();
		// The output folder is stored with a trailing slash, so the writer's paths land inside the
		// temporary directory.
		ejecutar("UPDATE public.t_constante SET txt_valor = ? WHERE nom_constante = 'RUTA_ARCHIVOS_RESUMEN_USUARIOS'", carpeta + "/");
		// Only this test's persons, whose names end in 13, are written.
		List<DatosInteresUsuarioDTO> mios = todos.stream().filter(d -> d.getNomPersona().endsWith("13")).collect(Collectors.toList());
		new DatosInteresCsvWriter().writeDataToCsv(mios);
		Calendar ayer = Calendar.getInstance();
		ayer.add(Calendar.DAY_OF_YEAR, -1);
		// The test expects the file in a folder named after yesterday's date (dd-MM-yyyy), under
		// NIF/NIF-1.csv.
		File csv = new File(carpeta, new SimpleDateFormat("dd-MM-yyyy").format(ayer.getTime()) + "/NIF/NIF-1.csv");
		List<String> lineas = Files.readAllLines(csv.toPath());
		// One header line plus one line per row whose document starts with "1". X13000002 is
		// excluded, while 13000001A and similar NIFs are counted.
		assertEquals(1 + mios.stream().filter(d -> d.getDocumento().startsWith("1")).count(), lineas.size());
		// Fields are separated by ";". The empty field after the surname is the second surname,
		// which person 13001 lacks.
		assertTrue(lineas.stream().anyMatch(l -> l.startsWith("13001;Ana13;Trece;;13000001A;NIF;9;Plaza de garaje;")));
	}
}

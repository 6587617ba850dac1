/*
 * Exercises the access-permit service taken from the container against a database that datos()
 * seeds once, before any test, with addresses, persons, authorizers, garage, PAR and PMR data,
 * access rules, VTC dates and whitelist rows. Each test creates permits through alta or
 * guardarPermisoAccesoPMR, resolves them with aceptar or rechazarPermisoAcceso, and checks the
 * outcome through the service's queries or through raw SQL read with valor. The permisos field and
 * the seeded rows are shared by every test, and permits written by one test stay in the database.
 * Most tests use their own plates and authorizers so their counts do not pick up other tests'
 * permits.
 */
package es.mc.util.business.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.opencsv.CSVWriter;

import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.dto.DatosEstablecimientoDTO;
import es.mc.util.business.dto.DatosGarajeDTO;
import es.mc.util.business.dto.PermisoAccesoDTO;
import es.mc.util.business.dto.PermisoVehiculoDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.dto.PersonaMovilidadReducidaDTO;
import es.mc.util.business.dto.SolicitudDTO;
import es.mc.util.business.dto.SubCondicionAutorizadoraDTO;
import es.mc.util.business.dto.TarjetaTransporteDTO;
import es.mc.util.business.dto.VehiculoDTO;
import es.mc.util.business.util.DatosUtil;
import es.mc.util.business.util.TipoIndustriaVehiculo;
import es.mc.util.business.util.TipoPermisoAcceso;

import java.io.StringWriter;
import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/** Permisos de acceso de personas con condicion autorizadora (datos del rango 14000). */
public class PermisoAccesoTest extends PruebaContenedor {

	/**
	 * Service bean looked up once in datos(); every helper and test goes through it, so datos()
	 * must run before anything else touches it.
	 */
	private static PermisoAcceso permisos;
	/**
	 * Computed once when the class loads. Tests compare stored end dates and card expiries against
	 * this same value, so a date only matches if it comes back unchanged.
	 */
	private static final Date DENTRO_DE_UN_ANYO = Date.valueOf(LocalDate.now().plusYears(1));

	@BeforeClass
	public static void datos() throws Exception {
		permisos = bean("PermisoAccesoImpl", PermisoAcceso.class);
		// Seeds everything the tests read, in one batch. The t_datos_par and t_fecha_vtc inserts
		// give no column list, so they rely on the table column order. Subcondition 14001 gets
		// three rules: distinctive 4 with no industry until 2027-06-30 23:59, distinctive 4 for
		// industry 24 until 2026-12-31 20:00, and distinctive 6 until 2026-03-31 00:00. Plate
		// 1410ABC gets two whitelist periods, while 1411ABC has no dates at all.
		ejecutar("INSERT INTO mc_intranet.t_direccion_postal (cod_dir_postal, cod_tipo_via, nom_via, txt_numero, cod_postal) VALUES"
				+ " (14001, 1, 'CATORCE', '14', '28014'), (14002, 2, 'CATORCE', '2', '28014');"
				+ "INSERT INTO mc_intranet.t_persona (cod_persona, cod_tipo_documento, txt_documento, nom_persona, txt_prim_apellido,"
				+ " ind_persona_fisica) VALUES (14001, 1, '14000001A', 'Ana14', 'Uno', true), (14002, 3, 'B14000002', 'Asociacion14', null, false),"
				+ " (14003, 1, '14000003C', 'Luis14', 'Tres', true);"
				+ "INSERT INTO mc_intranet.t_datos_establecimiento (cod_dat_establecimiento, cod_dir_postal, txt_local, nom_modulo, txt_tipo_sector)"
				+ " VALUES (14001, 14002, 'Local 14', 'M14', 'S14');"
				// 14001 y 14007 garaje, 14002 y 14008 PMR, 14003 PAR (cuota 2), 14004 PMR juridica, 14005 empadronado, 14006 establecimiento
				+ "INSERT INTO mc_intranet.t_autorizador (cod_autorizador, cod_persona, cod_condicion_aut, cod_dir_postal, num_cuota,"
				+ " fec_caducidad, cod_dat_establecimiento) VALUES (14001, 14001, 9, 14001, null, null, null),"
				+ " (14002, 14001, 4, null, null, '2031-01-31', null), (14003, 14003, 10, 14002, 2, null, null),"
				+ " (14004, 14002, 16, null, null, null, null), (14005, 14003, 13, null, null, null, null),"
				+ " (14006, 14003, 17, null, null, null, 14001), (14007, 14001, 9, 14001, null, null, null), (14008, 14001, 4, null, 3, null, null);"
				+ "INSERT INTO mc_intranet.t_datos_garaje (cod_autorizador, txt_plaza_garaje, num_cuota) VALUES (14001, 'P-14', 1), (14007, 'P-14B', 1);"
				+ "INSERT INTO mc_intranet.t_datos_par VALUES (14003, 14001, 'PAR-14');"
				+ "INSERT INTO mc_intranet.t_datos_pmr (cod_autorizador, txt_tarjeta_pmr) VALUES (14008, 'T14-8');"
				+ "INSERT INTO mc_intranet.tt_subcondicion_autorizadora (cod_subcondicion, des_subcondicion, cod_condicion_autorizadora)"
				+ " VALUES (14001, 'Subcondicion 14', 13);"
				+ "INSERT INTO mc_intranet.t_regla_acceso_distintivo (cod_subcond_aut, cod_tipo_industria, cod_distintivo_ambiental, fec_inicio,"
				+ " hora_inicio, fec_fin, hora_fin) VALUES (14001, null, 4, '2026-01-01', '00:00', '2027-06-30', '23:59'),"
				+ " (14001, 24, 4, '2026-01-01', '00:00', '2026-12-31', '20:00'), (14001, null, 6, '2026-01-01', '00:00', '2026-03-31', '00:00');"
				+ "INSERT INTO mc_intranet.t_fecha_vtc VALUES (true, 'B', '2029-12-31'), (false, 'B', '2027-12-31'), (true, null, '2028-12-31');"
				+ "INSERT INTO public.t_lista_blanca (txt_matricula, des_lista, txt_descripcion, fec_inicio, fec_fin) VALUES"
				+ " ('1410ABC', 'Emergencias', 'Ambulancia 14', '2026-01-01', '2026-06-30'),"
				+ " ('1410ABC', 'Obras', 'Obra 14', '2027-01-01', '2027-12-31'), ('1411ABC', 'Obras', 'Obra 14 bis', null, null)");
	}

	/**
	 * Creates a permit request for an authorizer and returns the new permit code;
	 * solicitaPermisosConSusDatos treats a positive value as success. Only category, authorizer,
	 * plate, end date and distinctive are set. The plate is passed exactly as given: for example,
	 * "1401abc" is later found as "1401ABC".
	 */
	private static int alta(int autorizador, String matricula, int categoria, int subcondicion, int distintivo, Date fin) {
		PermisoAccesoDTO permiso = new PermisoAccesoDTO();
		// Only the category code is filled in. The tests use 1, 2 and 3, and filter results by
		// them later.
		TipoPermisoAcceso tipo = new TipoPermisoAcceso();
		tipo.setCodigo(categoria);
		permiso.setTipoPermisoAcceso(tipo);
		permiso.setCodCondicionAutorizadora(autorizador);
		permiso.setVehiculo(new VehiculoDTO(matricula, null));
		permiso.setFechaFin(fin);
		permiso.setCodDistintivoAmbiental(distintivo);
		return permisos.guardarPermisoAccesoCondicionAutorizadora(permiso, subcondicion(subcondicion), "Alta 14", 1, 14001, "u14", false);
	}

	/**
	 * Builds a subcondition DTO that carries only its code, which is all these service calls are
	 * given.
	 */
	private static SubCondicionAutorizadoraDTO subcondicion(int codigo) {
		SubCondicionAutorizadoraDTO subcondicion = new SubCondicionAutorizadoraDTO();
		subcondicion.setCodigo(codigo);
		return subcondicion;
	}

	/**
	 * Accept, reject, note and detail calls take the request code, not the permit code. This maps
	 * a permit to the request row stored for it.
	 */
	private static int solicitud(int permiso) throws Exception {
		return Integer.parseInt(valor("SELECT cod_solicitud FROM mc_intranet.t_solicitud_permiso WHERE cod_permiso = ?", permiso));
	}

	/**
	 * Joins the permit state and the request state as "permit/request". For example, a new request
	 * reads "Pendiente/Solicitada" and an accepted one reads "Activo/Aprobada".
	 */
	private static String estado(int permiso) throws Exception {
		return valor("SELECT e.des_estado_permiso || '/' || es.des_estado_solicitud FROM mc_intranet.t_permiso_acceso p"
				+ " JOIN mc_intranet.tt_estado_permiso e ON e.cod_estado_permiso = p.cod_estado_perm"
				+ " JOIN mc_intranet.t_solicitud_permiso s ON s.cod_permiso = p.cod_permiso"
				+ " JOIN mc_intranet.tt_estado_solicitud es ON es.cod_estado_solicitud = s.cod_estado_solicitud WHERE p.cod_permiso = ?", permiso);
	}

	/**
	 * Accepts through the eight-argument overload with fixed note and users. Callers in
	 * compruebaPlazasOcupadasYLibres and vehiculoDeResidenteYCambioDeVehiculo ignore the boolean
	 * result.
	 */
	private static boolean aceptar(int permiso) throws Exception {
		return permisos.aceptarPermisoAcceso(solicitud(permiso), "Aprobado 14", "u14", "Sede", 1, permiso, (short) 0, "u14");
	}

	@Test
	public void solicitaPermisosConSusDatos() throws Exception {
		int garaje = alta(14001, "1401abc", 1, 1, 4, DENTRO_DE_UN_ANYO);
		PermisoAccesoDTO pmr = new PermisoAccesoDTO();
		pmr.setTipoPermisoAcceso(new TipoPermisoAcceso());
		pmr.getTipoPermisoAcceso().setCodigo(1);
		pmr.setCodCondicionAutorizadora(14002);
		pmr.setVehiculo(new VehiculoDTO("1402ABC", null));
		pmr.setCodigoPersona(14001);
		// The trailing 28 and 79 are the province and municipality codes that PersonasTest names
		// MADRID. The municipality name asserted below comes from 79.
		int permisoPmr = permisos.guardarPermisoAccesoPMR(pmr, subcondicion(13), null, 1, 14001, "u14", false, "T14-1",
				Date.valueOf("2031-01-31"), 28, 79);
		assertTrue(garaje > 0 && permisoPmr > 0);
		assertEquals("Pendiente/Solicitada", estado(garaje));
		List<PermisoAccesoDTO> porMatricula = permisos.consultarPermisosAccesoPorMatricula("1401ABC");
		assertEquals("Titular del vehiculo", porMatricula.get(0).getDescripcion());
		// The PMR detail list keeps its PMR data at index 2. Indexes 0 and 1 hold other request
		// data.
		PersonaMovilidadReducidaDTO datosPmr = (PersonaMovilidadReducidaDTO) permisos.obtenerSolicitudPermisoPMR(solicitud(permisoPmr)).get(2);
		assertEquals("T14-1", datosPmr.getNumeroTarjeta());
		assertEquals(Date.valueOf("2031-01-31"), datosPmr.getCaducidadTarjeta());
		assertEquals("MADRID", datosPmr.getMunicipioExpedicion().getNombre());
		// Saving a PMR permit also sets the person's reduced-mobility flag. valor returns the
		// PostgreSQL boolean in text form, "t".
		assertEquals("t", valor("SELECT ind_movilidad_reducida FROM mc_intranet.t_persona WHERE cod_persona = 14001"));

		// Changes the plate on the existing request; the lowercase input is again stored
		// uppercased.
		assertTrue(permisos.guardarSolicitud(garaje, solicitud(garaje), "1401xyz", DENTRO_DE_UN_ANYO, (short) 2, "u14", 17));
		assertEquals("1401XYZ", permisos.consultarPermisosAccesoPorMatricula("1401XYZ").get(0).getVehiculo().getMatricula());
		assertEquals(Integer.valueOf(0), permisos.condicionAutorizadoraPendiente(garaje, solicitud(garaje)));
		// Putting authorizer 14002 in state 4 makes condicionAutorizadoraPendiente return that
		// authorizer's code instead of 0. The next UPDATE restores state 1 so other tests see the
		// seeded state.
		ejecutar("UPDATE mc_intranet.t_autorizador SET cod_estado_perm = 4 WHERE cod_autorizador = 14002");
		assertEquals(Integer.valueOf(14002), permisos.condicionAutorizadoraPendiente(permisoPmr, 0));
		ejecutar("UPDATE mc_intranet.t_autorizador SET cod_estado_perm = 1 WHERE cod_autorizador = 14002");

		assertEquals("2031-01-31", permisos.obtenerFechaVigenciaCondicionAutorizadora(14002));
		assertEquals(9, (int) permisos.obtenerDistintivoAmbiental("ECO").getCodigo());
		assertEquals("07:00 - 11:00", permisos.obtenerFranjaHoraria(2));
		List<SubCondicionAutorizadoraDTO> pmrs = permisos.consultarSubCondicionAutorizadora(4, null);
		// Lists the subconditions of condition 4 with their natural-person flag. Subcondition 35
		// is the one used for the legal person in permisosPMRRenovacionYTarjetaTransporte.
		assertEquals("13 true, 35 false", pmrs.stream().map(s -> s.getCodigo() + " " + s.isIndPersonaFisica()).collect(Collectors.joining(", ")));
		assertFalse(permisos.obtenerSiEsColectivo(garaje));
		assertFalse(permisos.obtenerTipologia(garaje));
		// Authorizer 14006 points at establishment row 14001, whose module and sector are M14 and
		// S14.
		DatosEstablecimientoDTO mercadillo = permisos.obtenerModuloSectorMercadillo(14006);
		assertEquals("M14 S14", mercadillo.getNombreModulo() + " " + mercadillo.getTipoSector());
	}

	@Test
	public void vigenciaPorDistintivoSubcondicionEIndustria() throws Exception {
		// Takes the latest end among the rules for distinctive 4 and subcondition 14001 regardless
		// of industry: 2027-06-30 23:59 beats 2026-12-31 20:00.
		assertEquals(Timestamp.valueOf("2027-06-30 23:59:00"), permisos.obtenerFechaVigenciaMaximaDistAmbYSubcAuto(4, 14001));
		// For GRUPO_24, the industry-24 rule is the result, so its earlier 2026-12-31 20:00 end
		// wins over the general row.
		assertEquals(Timestamp.valueOf("2026-12-31 20:00:00"),
				permisos.obtenerFechaVigenciaMaximaDistAmbSubcAutoYIndustria(4, 14001, TipoIndustriaVehiculo.GRUPO_24));
		// GRUPO_10 has no rule of its own, and the result is the end of the row with null
		// industry.
		assertEquals(Timestamp.valueOf("2027-06-30 23:59:00"),
				permisos.obtenerFechaVigenciaMaximaDistAmbSubcAutoYIndustria(4, 14001, TipoIndustriaVehiculo.GRUPO_10));
		assertEquals(Timestamp.valueOf("2026-03-31 00:00:00"), permisos.obtenerFechaVigenciaMaximaDistAmbYSubcAuto(6, 14001));
		// No rule exists for distinctive 1, so the result is null rather than a default date.
		assertNull(permisos.obtenerFechaVigenciaMaximaDistAmbYSubcAuto(1, 14001));
		// Over all distinctives of the subcondition, the maximum end is again the 2027-06-30 23:59
		// row.
		assertEquals(Timestamp.valueOf("2027-06-30 23:59:00"), permisos.obtenerFechaVigenciaMaximaSubcondicionAutorizadora(14001));

		// The permit is created with no end date, so the dates checked below come from the
		// subcondition's rules.
		int permiso = alta(14005, "1403ABC", 1, 14001, 4, null);
		// Returns [start, end] of the matching rule. For industry 24 that is 2026-01-01 00:00 to
		// 2026-12-31 20:00.
		assertArrayEquals(new Timestamp[] { Timestamp.valueOf("2026-01-01 00:00:00"), Timestamp.valueOf("2026-12-31 20:00:00") },
				permisos.buscarFechasPermisos(permiso, null, TipoIndustriaVehiculo.GRUPO_24));
		// With 1 as the second argument and no industry, the two-element array comes back with
		// both slots null.
		assertArrayEquals(new Timestamp[2], permisos.buscarFechasPermisos(permiso, 1, null));
		assertArrayEquals(new String[] { "Subcondicion 14", "B" }, permisos.buscarTextosPermisos(permiso, null));
		assertEquals(Date.valueOf("2029-12-31"), permisos.buscarFechasPermisosVTC(true, "B"));
		// A null letter matches the seeded row whose letter column is null, giving 2028-12-31.
		assertEquals(Date.valueOf("2028-12-31"), permisos.buscarFechasPermisosVTC(true, null));
		// The only row for false has letter 'B', so false with a null letter gives null.
		assertNull(permisos.buscarFechasPermisosVTC(false, null));
	}

	@Test
	public void compruebaPlazasOcupadasYLibres() throws Exception {
		// The array holds quota, place and places in use: authorizer 14007 has quota 1, place
		// P-14B and none in use.
		assertArrayEquals(new String[] { "1", "P-14B", "0" }, permisos.validarPlazaGaraje(14007));
		aceptar(alta(14007, "1416ABC", 1, 1, 0, DENTRO_DE_UN_ANYO));
		// Accepting one permit on 14007 raises the used count from 0 to 1.
		assertArrayEquals(new String[] { "1", "P-14B", "1" }, permisos.validarPlazaGaraje(14007));
		// Authorizer 14003 is a PAR holder, not a garage, so all three slots are null.
		assertArrayEquals(new String[3], permisos.validarPlazaGaraje(14003));
		// While the PAR quota of 2 has room, the call returns the authorizer code itself.
		assertEquals(14003, permisos.obtenerConsecionDisponiblePorPAR(14003, 14002));
		int primero = alta(14003, "1404ABC", 1, 1, 0, DENTRO_DE_UN_ANYO);
		aceptar(primero);
		aceptar(alta(14003, "1405ABC", 1, 1, 0, DENTRO_DE_UN_ANYO));
		assertArrayEquals(new String[] { "2", "PAR-14", "2" }, permisos.validarPlazaPAR(14003));
		// After two accepted permits the quota of 2 is full and the result is 0.
		assertEquals(0, permisos.obtenerConsecionDisponiblePorPAR(14003, 14002));
		permisos.rechazarPermisoAcceso(primero, solicitud(primero), null, "u14", "Sede", 3, (short) 0, "u14");
		// Rejecting the first permit frees a place, so 14003 is offered again.
		assertEquals(14003, permisos.obtenerConsecionDisponiblePorPAR(14003, 14002));
		alta(14003, "1418ABC", 2, 1, 0, DENTRO_DE_UN_ANYO);
		alta(14003, "1417ABC", 2, 1, 0, DENTRO_DE_UN_ANYO);
		// Category-2 permits active on the given date, listed in plate order and joined with
		// commas; they were never accepted.
		assertEquals("1417ABC,1418ABC", permisos.obtenerPlazasPuntuales(14003, new java.util.Date()));
		// On a date before any of these permits, the result is null, not an empty string.
		assertNull(permisos.obtenerPlazasPuntuales(14003, Date.valueOf("2000-01-01")));
		// The quota 3 matches num_cuota on authorizer 14008, and T14-8 is its seeded card.
		assertArrayEquals(new String[] { "3", "T14-8", "0" }, permisos.validarPlazaPMR(14008));
	}

	@Test
	public void aceptaYRechazaConNotas() throws Exception {
		int aceptado = alta(14005, "1406ABC", 1, 1, 0, DENTRO_DE_UN_ANYO);
		int rechazado = alta(14005, "1407ABC", 1, 1, 0, DENTRO_DE_UN_ANYO);
		assertTrue(permisos.aceptarPermisoAcceso(solicitud(aceptado), "Aprobado 14", "u14", "Sede", 1, aceptado, (short) 2, "u14", 8));
		assertTrue(permisos.rechazarPermisoAcceso(rechazado, solicitud(rechazado), "Rechazado 14", "u14", "Sede", 3, (short) 1, "u14"));
		assertEquals("Activo/Aprobada", estado(aceptado));
		assertEquals("Baja/Rechazada", estado(rechazado));
		PermisoAccesoDTO resuelto = permisos.consultarPermisosAccesoPorMatricula("1406ABC").get(0);
		assertEquals("8 2", resuelto.getVehiculo().getDistintivoAmbiental().getCodigo() + " " + resuelto.getCodSubCondicionAutorizadora());
		// With true, buscarNotas returns the rejection note, "Rechazado 14".
		assertEquals("Rechazado 14", permisos.buscarNotas(solicitud(rechazado), true).get(0).getDescripcionNota());
		assertTrue(permisos.registrarObservaciones(solicitud(aceptado), "Observaciones", "Nota 14", "u14", "Sede", "t_solicitud_permiso"));
		assertEquals("Nota 14", permisos.buscarNotas(solicitud(aceptado), false).get(0).getDescripcionNota());
		// The same call with an unknown note type returns false instead of saving.
		assertFalse(permisos.registrarObservaciones(solicitud(aceptado), "Sin tipo", "Nota 14", "u14", "Sede", "t_solicitud_permiso"));
		// A request code that does not exist gives false rather than an exception.
		assertFalse(permisos.aceptarPermisoAcceso(-14, "x", "u14", "Sede", 1, 0, (short) 0, "u14"));
	}

	@Test
	public void buscaPorFiltroMatriculaYPagina() throws Exception {
		// Three category-3 permits for person 14003 (document 14000003C) through authorizer 14005.
		for (String matricula : new String[] { "1408AAA", "1408BBB", "1408CCC" }) {
			alta(14005, matricula, 3, 1, 4, DENTRO_DE_UN_ANYO);
		}
		// Page 1 of size 2, ordered by txt_matricula descending, holds 1408CCC and 1408BBB; page 2
		// holds only 1408AAA.
		List<PermisoVehiculoDTO> primera = permisos.obtenerPermisosAccesoPaged(null, 0, 3, "14000003C", null, null, 1, 2,
				"txt_matricula", "desc", null, null, null, null);
		List<PermisoVehiculoDTO> segunda = permisos.obtenerPermisosAccesoPaged(null, 0, 3, "14000003C", null, null, 2, 2,
				"txt_matricula", "desc", null, null, null, null);
		assertEquals("1408CCC 1408BBB | 1408AAA", matriculas(primera) + " | " + matriculas(segunda));
		assertEquals(3, permisos.obtenerCountPermisosAccesoPaged(null, 0, 3, "14000003C", null, null, null, null, null, null));
		// The lowercase plate with the other filters narrows the count to the single 1408BBB
		// permit.
		assertEquals(1, permisos.obtenerCountPermisosAccesoPaged("1408bbb", 4, 3, null, new java.util.Date(), null, "Temp", null, null, "Titular"));
		assertEquals(0, permisos.obtenerCountPermisosAccesoPaged("1408BBB", 5, 0, null, null, null, null, null, null, null));
		// A date filter of 2000-01-01 excludes every permit, giving 0.
		assertEquals(0, permisos.obtenerCountPermisosAccesoPaged(null, 0, 3, "14000003C", null, Date.valueOf("2000-01-01"), null, null, null, null));
		SolicitudDTO filtro = new SolicitudDTO();
		filtro.setDocAutorizador("14000003C");
		filtro.getCategoriaPermiso().setCodigo(3);
		// Runs before 1409ABC is created, so the three category-3 permits are all it can find.
		assertEquals(3, permisos.obtenerSolicitudesPermisosAcceso(filtro).size());

		int rechazado = alta(14005, "1409ABC", 3, 1, 0, null);
		// A rejected permit drops out of the administration list but stays in the history with
		// state Baja.
		permisos.rechazarPermisoAcceso(rechazado, solicitud(rechazado), null, "u14", "Sede", 4, (short) 1, "u14");
		List<PermisoAccesoDTO> vigentes = permisos.consultarPermisosAdministracion(14003, null);
		List<PermisoAccesoDTO> historico = permisos.consultarPermisosHistorico(14003, null);
		assertTrue(vigentes.stream().noneMatch(p -> p.getIdPermiso() == rechazado));
		assertEquals("Baja", historico.stream().filter(p -> p.getIdPermiso() == rechazado).findFirst().get().getDescEstadoPerm());
		// Querying by code 0 plus document returns as many permits as querying by authorizer code.
		assertEquals(vigentes.size(), permisos.consultarPermisosAdministracion(0, "14000003C").size());
		assertEquals(14003, permisos.consultarPermisosAccesoNotificacion("1408AAA", 3, null, null).get(0).getCodigoPersona().intValue());
		assertEquals(0, permisos.consultarPermisosAccesoNotificacion("1408AAA", 1, null, null).size());

		// Forces 1408AAA to be active and ending in 3 days, and 1408BBB to be active and ended 3
		// days ago, so the expiry queries have known inputs.
		ejecutar("UPDATE mc_intranet.t_permiso_acceso SET cod_estado_perm = 1, fec_fin = current_date + 3 WHERE txt_matricula = '1408AAA';"
				+ "UPDATE mc_intranet.t_permiso_acceso SET cod_estado_perm = 1, fec_fin = current_date - 3 WHERE txt_matricula = '1408BBB'");
		assertTrue(matriculas(permisos.consultarPermisosProximosExpiracion(5)).contains("1408AAA"));
		// A 2-day window no longer reaches 1408AAA, whose end is 3 days ahead.
		assertFalse(matriculas(permisos.consultarPermisosProximosExpiracion(2)).contains("1408AAA"));
		assertTrue(matriculas(permisos.consultarPermisosRecienteExpiracion()).contains("1408BBB"));
		List<Integer> pf = permisos.obtenerSubcondicionesAutorizadorasPF().stream().map(n -> n.getCodigo()).collect(Collectors.toList());
		assertTrue(pf.contains(13) && !pf.contains(35));
	}

	/**
	 * Joins plates with spaces from either DTO type. Any other element type would fail the cast to
	 * PermisoAccesoDTO.
	 */
	private static String matriculas(List<?> lista) {
		return lista.stream().map(p -> p instanceof PermisoVehiculoDTO ? ((PermisoVehiculoDTO) p).getMatricula()
				: ((PermisoAccesoDTO) p).getVehiculo().getMatricula()).collect(Collectors.joining(" "));
	}

	@Test
	public void leeElDetalleDeCadaSolicitud() throws Exception {
		int garaje = alta(14001, "1412ABC", 1, 1, 4, DENTRO_DE_UN_ANYO);
		List<Object> detalle = permisos.obtenerSolicitudPermiso(solicitud(garaje));
		// Element 0 is the applicant; the seeded name Ana14 comes back uppercased as ANA14.
		assertEquals("14000001A ANA14", ((PersonaFisicaDTO) detalle.get(0)).getDocumento() + " " + ((PersonaFisicaDTO) detalle.get(0)).getNombre());
		assertEquals(2, detalle.size());
		// The garage detail sits at index 2 and takes its street from postal address 14001, whose
		// type-1 street reads CALLE.
		DatosGarajeDTO datosGaraje = (DatosGarajeDTO) permisos.obtenerSolicitudPermisoGaraje(solicitud(garaje)).get(2);
		assertEquals("CALLE CATORCE 14", datosGaraje.getTipoVia().getNombre() + " " + datosGaraje.getNombreVia() + " " + datosGaraje.getNumero());
		SolicitudDTO empadronado = (SolicitudDTO) permisos.obtenerSolicitudPermisoEmpadronado(solicitud(garaje)).get(2);
		assertEquals("1412ABC B", empadronado.getMatricula() + " " + empadronado.getDistintivoAmbiental().getNombre());
		// Registers a transport card for the permit, which obtenerSolicitudPermisoServProf then
		// reads back with its expiry.
		assertTrue(permisos.altaTarjetaTransporte(14001, "TT-14", DENTRO_DE_UN_ANYO, garaje, 14001, 1));
		SolicitudDTO servProf = (SolicitudDTO) permisos.obtenerSolicitudPermisoServProf(solicitud(garaje)).get(2);
		assertEquals("TT-14 " + DENTRO_DE_UN_ANYO, servProf.getNumeroTarjetaTransporte() + " " + servProf.getFechaFinalVigencia());
		assertEquals("Permiso de acceso 1412ABC", permisos.obtenerSolicitudPermisoDescripcion(solicitud(garaje)));

		// Authorizer 14006 links to establishment 14001, so the address read below is postal
		// address 14002 with street type AVENIDA.
		int local = alta(14006, "1413ABC", 1, 1, 0, null);
		DatosEstablecimientoDTO establecimiento = permisos.obtenerSolicitudPermisoEstablecimiento(solicitud(local));
		assertEquals("Local 14 AVENIDA CATORCE", establecimiento.getLocal() + " " + establecimiento.getTipoVia().getNombre() + " " + establecimiento.getNombreVia());
		// An unknown request code gives an empty list, not null.
		assertTrue(permisos.obtenerSolicitudPermiso(-14).isEmpty());
	}

	@Test
	public void listasBlancasPorMatriculaYFechas() throws Exception {
		SolicitudDTO filtro = new SolicitudDTO();
		// The lowercase plate still matches both rows of 1410ABC.
		filtro.setMatricula("1410abc");
		assertEquals(2, permisos.obtenerListasBlancas(filtro).size());
		// A start of 2027-03-01 leaves only the Obras row, which runs from 2027-01-01 to
		// 2027-12-31.
		filtro.setFechaInicioVigencia(Date.valueOf("2027-03-01"));
		List<SolicitudDTO> obras = permisos.obtenerListasBlancas(filtro);
		assertEquals("Obras Obra 14", obras.get(0).getCategoriaPermiso().getNombre() + " " + obras.get(0).getDescripcionSubcondicionAutorizadora());
		// With no filter, every seeded row is listed; the count of 3 holds only while no other
		// whitelist plate starts with 141.
		assertEquals(3, permisos.obtenerListasBlancas(new SolicitudDTO()).stream().filter(s -> s.getMatricula().startsWith("141")).count());
		assertEquals("Lista Blanca: Obra 14 bis", permisos.obtenerPermisosListasBlancas("1411abc").get(0).getDescripcion());
		assertTrue(permisos.obtenerPermisosListasBlancas("1499ZZZ").isEmpty());
	}

	@Test
	public void permisosPMRRenovacionYTarjetaTransporte() throws Exception {
		PermisoAccesoDTO pmr = new PermisoAccesoDTO();
		pmr.setTipoPermisoAcceso(new TipoPermisoAcceso());
		pmr.getTipoPermisoAcceso().setCodigo(1);
		pmr.setCodCondicionAutorizadora(14004);
		pmr.setVehiculo(new VehiculoDTO("1414ABC", null));
		pmr.setCodigoPersona(14002);
		// Subcondition 35, authorizer 14004 and person 14002 make this a legal-person PMR permit,
		// with a card valid for two years.
		int permiso = permisos.guardarPermisoAccesoPMR(pmr, subcondicion(35), "PMR 14", 1, 14002, "u14", true, "T14-PJ",
				Date.valueOf(LocalDate.now().plusYears(2)), 0, 0);
		// Duplicate detection needs both the same card and the same person, as the two false cases
		// show.
		assertTrue(permisos.isPMRPJDuplicada("T14-PJ", 14002));
		assertFalse(permisos.isPMRPJDuplicada("T14-OTRA", 14002));
		assertFalse(permisos.isPMRPJDuplicada("T14-PJ", 14001));
		assertEquals("T14-PJ", permisos.consultarPermisosPMR(14002).get(0).getTarjetaPMR());
		assertEquals(1, permisos.isPMRActiva(16, 14002).size());
		// Renewal keeps the end date two years ahead and switches the request type to Renovacion.
		assertTrue(permisos.renovarSolicitudPMR(solicitud(permiso), "Renovado 14", "u14", "Sede", 1, permiso, (short) 35, "u14", 1));
		assertEquals(LocalDate.now().plusYears(2).toString(), valor("SELECT fec_fin FROM mc_intranet.t_permiso_acceso WHERE cod_permiso = ?", permiso));
		assertEquals("Renovacion", valor("SELECT t.des_tipo_solicitud FROM mc_intranet.t_solicitud_permiso s JOIN mc_intranet.tt_tipo_solicitud t"
				+ " ON t.cod_tipo_solicitud = s.cod_tipo_solicitud WHERE s.cod_permiso = ?", permiso));

		List<String> activos = DatosUtil.obtenerPermisosPMR(permisos, LocalDate.now());
		assertTrue(activos.contains("1414ABC"));
		StringWriter csv = new StringWriter();
		try (CSVWriter writer = new CSVWriter(csv)) {
			// grabarDatosExcelPMR writes one CSV row per plate and returns that many entries.
			assertEquals(activos.size(), DatosUtil.grabarDatosExcelPMR(writer, activos, LocalDate.now().toString()).size());
		}
		// CSVWriter quotes every field by default, so each row is the quoted plate followed by the
		// quoted date.
		assertTrue(csv.toString().contains("\"1414ABC\",\"" + LocalDate.now() + "\""));
		// The count of lines matches the count of plates, so no header row is written.
		assertEquals(activos.size(), csv.toString().split("\n").length);

		assertTrue(permisos.altaTarjetaTransporte(14002, "TT-14B", DENTRO_DE_UN_ANYO, permiso, 14004, 1));
		// Replaces the card registered just above; the read-back shows TT-14C with expiry
		// 2030-05-05.
		assertTrue(permisos.guardarDatosTarjetaTransporte(new TarjetaTransporteDTO("TT-14C", Date.valueOf("2030-05-05")), permiso));
		TarjetaTransporteDTO tarjeta = permisos.obtenerTarjetaTransporte(permiso);
		assertEquals("TT-14C 2030-05-05", tarjeta.getTarjetaTransporte() + " " + tarjeta.getCaducidad());
		// An unknown permit code gives false.
		assertFalse(permisos.guardarDatosTarjetaTransporte(new TarjetaTransporteDTO("TT-14D", DENTRO_DE_UN_ANYO), -14));
	}

	@Test
	public void vehiculoDeResidenteYCambioDeVehiculo() throws Exception {
		int permiso = alta(14005, "1415ABC", 1, 1, 0, DENTRO_DE_UN_ANYO);
		// The plate is not treated as a resident's vehicle until its permit is accepted.
		assertFalse(permisos.comprobarVechiculoResidente("1415ABC"));
		aceptar(permiso);
		assertTrue(permisos.comprobarVechiculoResidente("1415abc"));
		assertFalse(permisos.comprobarVechiculoResidente("1499ZZZ"));

		// A non-null first argument makes the change fail; the same call with null succeeds.
		assertFalse(permisos.cambioVehiculoLibreDisposicion(14001, 14003, permiso, "1419ABC", 17, 1, null));
		assertTrue(permisos.cambioVehiculoLibreDisposicion(null, 14003, permiso, "1419abc", 17, 1, null));
		// A second change from the same original permit is refused, and the old plate no longer
		// counts as resident.
		assertFalse(permisos.cambioVehiculoLibreDisposicion(null, 14003, permiso, "1420ABC", 17, 1, null));
		assertFalse(permisos.comprobarVechiculoResidente("1415ABC"));
		PermisoAccesoDTO nuevo = permisos.consultarPermisosAccesoPorMatricula("1419ABC").get(0);
		assertEquals(DENTRO_DE_UN_ANYO + " 1", nuevo.getFechaFin() + " " + nuevo.getVehiculo().getDistintivoAmbiental().getCodigo());
		// The new permit stores the old permit's code in cod_permiso_anterior.
		assertEquals(String.valueOf(permiso), valor("SELECT cod_permiso_anterior FROM mc_intranet.t_permiso_acceso WHERE txt_matricula = '1419ABC'"));
	}
}

/*
 * Exercises the access-attempt security service and the audit trail service over rows inserted
 * once per class. Every seeded person and audit header uses codes in the 17000s, so the assertions
 * can pick them out from other rows in the same tables. The first test changes state: it blocks
 * person 17001 and unblocks it again, and the assertions after each call read the flag that call
 * just set.
 */
package es.mc.util.business.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.dto.AuditoriaDTO;
import es.mc.util.business.dto.IntentosAccesosDTO;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/** Intentos de acceso y bloqueo de usuarios y pista de auditoria. */
public class SeguridadAuditoriaTest extends PruebaContenedor {

	@BeforeClass
	public static void datos() throws Exception {
		// Seeds two persons with three accesses between them (two for 17001, one for 17002), one
		// business operation, one stored-function type and two audit headers. It also adds four
		// audit rows: an insert and two updates on the person table, and a delete on the
		// access-permit table whose previous value holds a plate. The JSON text in the previous
		// and current value columns is what the service later exposes as maps.
		ejecutar("INSERT INTO mc_intranet.t_persona (cod_persona, cod_tipo_documento, txt_documento, nom_persona, txt_prim_apellido) VALUES "
				+ "(17001, 1, '17000001A', 'Ana17', 'Rojo17'), (17002, 2, 'X1700002B', 'Luis17', 'Gil17');"
				+ "INSERT INTO mc_intranet.t_acceso (cod_persona, tms_acceso) VALUES (17001, '2026-01-10 09:15:00'),"
				+ " (17001, '2026-02-10 18:30:00'), (17002, '2026-03-05 08:00:00');"
				+ "INSERT INTO mc_intranet.tt_operacion_negocio VALUES (17001, 'Modificar persona 17');"
				+ "INSERT INTO mc_intranet.tt_tipo_funcion_almacenada VALUES (17001, 'UPersona17');"
				+ "INSERT INTO mc_intranet.t_cabecera_auditoria VALUES ('cab-17-1', 1, 17001, 'gestor17', 17001, 17001, now()),"
				+ " ('cab-17-2', 1, 17002, 'gestor17', 17001, 17001, now());"
				+ "INSERT INTO mc_intranet.t_auditoria (cod_cabecera_auditoria, des_entidad, cod_registro, cod_tipo_operacion, valor_anterior, valor_actual) VALUES"
				+ " ('cab-17-1', 'mc_intranet.t_persona', '17001', 1, NULL, '{\"nom_persona\": \"Ana17\", \"txt_documento\": \"17000001A\"}'),"
				+ " ('cab-17-2', 'mc_intranet.t_persona', '17001', 2, '{\"nom_persona\": \"Ana17\"}', '{\"nom_persona\": \"Ana Maria17\"}'),"
				+ " ('cab-17-2', 'mc_intranet.t_persona', '17002', 2, '{\"nom_persona\": \"Luis\"}', '{\"nom_persona\": \"Luis17\"}'),"
				+ " ('cab-17-2', 'mc_intranet.t_permiso_acceso', '17009', 3, '{\"txt_matricula\": \"1701ABC\"}', NULL)");
	}

	/**
	 * Keeps only DTOs whose person code falls in the 17000s by integer division (17001 / 1000 =
	 * 17) and keys them by code. Collectors.toMap throws IllegalStateException on a repeated key,
	 * so a person listed twice also fails the test.
	 */
	private static Map<Integer, IntentosAccesosDTO> porPersona(List<IntentosAccesosDTO> accesos) {
		return accesos.stream().filter(a -> a.getCodPersona() / 1000 == 17)
				.collect(Collectors.toMap(IntentosAccesosDTO::getCodPersona, a -> a));
	}

	@Test
	public void intentosDeAccesoYBloqueo() throws Exception {
		Seguridad seguridad = bean("SeguridadServiceImpl", Seguridad.class);
		SimpleDateFormat dia = new SimpleDateFormat("yyyy-MM-dd");

		IntentosAccesosDTO ana = porPersona(seguridad.getIntentosAccesos()).get(17001);
		// Person 17001 has two seeded accesses, so the count is 2, and the last access shown is
		// the later one, formatted day/month/year with the time.
		assertEquals(2, ana.getIntentosAcceso());
		assertEquals("10/02/2026 18:30:00", ana.getUltimoAccesoCompleto());
		assertEquals("NIF", ana.getTipoDocumento());
		assertFalse(ana.isTieneBloqueo());

		// Filtros de busqueda: apellido, documento y fechas (que tambien acotan el recuento)
		assertEquals(List.of(17001), List.copyOf(porPersona(
				seguridad.getBusquedaAccesos(0, 0, null, null, "rojo17", null, null, null)).keySet()));
		// The document filter ignores case: the lowercase text finds the person whose document is
		// stored in uppercase.
		assertEquals(List.of(17002), List.copyOf(porPersona(
				seguridad.getBusquedaAccesos(0, 0, "x1700002b", null, null, null, null, null)).keySet()));
		assertEquals(List.of(17002), List.copyOf(porPersona(
				seguridad.getBusquedaAccesos(0, 2, null, null, null, null, null, null)).keySet()));
		// The date range leaves out the earlier access of 17001, so that person's count drops from
		// 2 to 1 while both persons still match. The dates therefore limit the count as well as
		// the filter.
		Map<Integer, IntentosAccesosDTO> marzo = porPersona(seguridad.getBusquedaAccesos(0, 0, null, null, null, null,
				dia.parse("2026-02-01"), dia.parse("2026-03-31")));
		assertEquals(2, marzo.size());
		assertEquals(1, marzo.get(17001).getIntentosAcceso());

		// The accesses of one person come back newest first.
		List<IntentosAccesosDTO> deAna = seguridad.getAccesosByCodPersona(17001);
		assertEquals(List.of("10/02/2026 18:30:00", "10/01/2026 09:15:00"),
				deAna.stream().map(IntentosAccesosDTO::getUltimoAccesoCompleto).collect(Collectors.toList()));
		// The end date is the same day as the earlier access, which happens at 09:15, and that
		// access is still returned. The end bound therefore covers the whole day.
		List<IntentosAccesosDTO> enero = seguridad.getAccesosByCodPeronsaFecInicioYFecFin(17001, dia.parse("2026-01-01"),
				dia.parse("2026-01-10"));
		assertEquals(1, enero.size());
		assertEquals("10/01/2026 09:15:00", enero.get(0).getUltimoAccesoCompleto());

		// Un usuario bloqueado sale bloqueado hasta que se desbloquea; el otro no cambia
		seguridad.bloquearUsuario(17001);
		// The block shows in both the per-person list and the aggregated list, and only for the
		// person who was blocked.
		assertTrue(seguridad.getAccesosByCodPersona(17001).get(0).isTieneBloqueo());
		assertTrue(porPersona(seguridad.getIntentosAccesos()).get(17001).isTieneBloqueo());
		assertFalse(porPersona(seguridad.getIntentosAccesos()).get(17002).isTieneBloqueo());
		seguridad.desbloquearUsuario(17001);
		assertFalse(seguridad.getAccesosByCodPersona(17001).get(0).isTieneBloqueo());
	}

	@Test
	public void pistaDeAuditoria() throws Exception {
		Auditoria auditoria = bean("AuditoriaImpl", Auditoria.class);

		// Two of the four audit rows belong to this entity and record: the update is expected
		// first and the insert second.
		List<AuditoriaDTO> deAna = auditoria.obtenerAuditorias("mc_intranet.t_persona", "17001", null);
		assertEquals(2, deAna.size());
		AuditoriaDTO cambio = deAna.get(0);
		// The operation type, the parsed JSON values and the header with its business operation
		// and input channel all come back joined on the same DTO.
		assertEquals("UPDATE", cambio.getTipoOperacion().getNombre());
		assertEquals("Ana Maria17", cambio.getValoresActuales().get("nom_persona"));
		assertEquals("Ana17", cambio.getValoresAnterior().get("nom_persona"));
		assertEquals("cab-17-2", cambio.getAuditoriaCabecera().getCodigoCabeceraAuditoria());
		assertEquals("Modificar persona 17", cambio.getAuditoriaCabecera().getOperacionNegocio().getNombre());
		assertEquals("Sede", cambio.getAuditoriaCabecera().getCanalEntrada().getNombre());
		assertEquals("17000001A", deAna.get(1).getValoresActuales().get("txt_documento"));
		// The third argument is matched against the third value of the header. 17001 keeps only
		// the entry under cab-17-1, and 17002 with no record code gives both person-table rows
		// under cab-17-2.
		assertEquals(1, auditoria.obtenerAuditorias("mc_intranet.t_persona", "17001", 17001).size());
		assertEquals(2, auditoria.obtenerAuditorias("mc_intranet.t_persona", null, 17002).size());

		// Both the previous and the current value of the named field must match, so only the
		// update that changed nom_persona between those two values qualifies.
		List<AuditoriaDTO> porCampo = auditoria.obtenerAuditoriasPorCampo("mc_intranet.t_persona", null, "nom_persona", "Ana17",
				"nom_persona", "Ana Maria17");
		assertEquals(1, porCampo.size());
		assertEquals("17001", porCampo.get(0).getCodigoRegistro());

		// The plate search for physical deletions ignores case: the lowercase plate finds the
		// delete whose previous value holds it in uppercase, and a plate found in no deletion
		// gives an empty list.
		List<AuditoriaDTO> bajas = auditoria.obtenerAuditoriasBajaFisica("1701abc");
		assertEquals(1, bajas.size());
		assertEquals("mc_intranet.t_permiso_acceso", bajas.get(0).getEntidad());
		assertTrue(auditoria.obtenerAuditoriasBajaFisica("1799ZZZ").isEmpty());

		// The field catalogue is keyed by entity name, and the person table's list includes
		// txt_documento.
		assertTrue(auditoria.obtenerCamposAuditorias().get("mc_intranet.t_persona").contains("txt_documento"));
	}
}

/*
 * Exercises parking services obtained as beans from the test container: the automatic capture
 * lookup, inserting, searching and updating access records, and querying subscriber plates by
 * parking, plate and date range. Rows go in either through the services or through raw SQL and are
 * then read back and counted, so each assertion depends on the seeded rows and on catalogue rows
 * (movement states, access types, environmental badges) the database already holds.
 */
package es.mc.util.business.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.mc.domain.entidades.TAccesoParking;
import es.mc.domain.entidades.TMatriculaAbonado;
import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.services.impl.ParkingServiceImpl;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Captacion automatica, accesos (AccesoParkingService) y abonados (MatriculaAbonadoService). */
public class ParkingPortalTest extends PruebaContenedor {

	/**
	 * A ten-character date gets 00:00:00 appended, giving midnight of that day; longer text must
	 * already be in Timestamp.valueOf form or it throws IllegalArgumentException.
	 */
	private static Date fecha(String texto) {
		return Timestamp.valueOf(texto.length() == 10 ? texto + " 00:00:00" : texto);
	}

	@Test
	public void captacionAutomatica() throws Exception {
		// 601 has automatic capture and 602 does not; 699 is never inserted, so the false flag and
		// an unknown code both give null.
		ejecutar("INSERT INTO mc_internet.t_parking VALUES (601, true), (602, false)");
		ParkingServiceImpl parkings = bean("ParkingServiceImpl", ParkingServiceImpl.class);
		assertNotNull(parkings.buscarCaptacionAutoByCodParking(601));
		assertNull(parkings.buscarCaptacionAutoByCodParking(602));
		assertNull(parkings.buscarCaptacionAutoByCodParking(699));
	}

	@Test
	public void accesosAltaBusquedaYModificacion() throws Exception {
		AccesoParkingService accesos = bean("AccesoParkingServiceImpl", AccesoParkingService.class);
		EstadosMovimientoService estados = bean("EstadosMovimientoServiceImpl", EstadosMovimientoService.class);
		TipoAccesoService tipos = bean("TipoAccesoServiceImpl", TipoAccesoService.class);
		int[] parkings = { 601, 602, 603 };
		String[] momentos = { "2031-03-01 10:00:00", "2031-03-05 10:00:00", "2031-03-05 11:00:00" };
		for (int i = 0; i < 3; i++) {
			TAccesoParking acceso = new TAccesoParking();
			acceso.setCodParking(parkings[i]);
			acceso.setTxtMatricula("6001AAA");
			acceso.setTmpAcceso(fecha(momentos[i]));
			// State 2 and letter E are read back below as "Sin permiso" and "Entrada".
			acceso.setTtEstadoMovimiento(estados.findEstadoByCodigo(2));
			acceso.setTtTipoAcceso(tipos.findTipoAccesoByLetra("E"));
			accesos.insertAccesoParking(acceso);
		}

		// Only 601 and 602 are passed, so the access at 603 is left out; an empty parking list
		// returns no rows at all.
		List<TAccesoParking> lista = accesos.buscarAccesoParking("6001AAA", Arrays.asList(601, 602));
		assertEquals(2, lista.size());
		assertEquals("Sin permiso", lista.get(0).getTtEstadoMovimiento().getDesEstadoMovimiento());
		assertEquals("Entrada", lista.get(0).getTtTipoAcceso().getDesTipoAcceso());
		// From midnight of the day after the first access up to exactly the second access time,
		// only the second access matches, so the end bound is inclusive.
		assertEquals(1, accesos.buscarAccesoParking("6001AAA", Arrays.asList(601, 602), fecha("2031-03-02"),
				fecha("2031-03-05 10:00:00")).size());
		assertTrue(accesos.buscarAccesoParking("6001AAA", Arrays.<Integer>asList()).isEmpty());

		TAccesoParking primero = lista.get(0);
		primero.setTtEstadoMovimiento(estados.findEstadoByCodigo(0));
		accesos.updateAccesoParking(primero);
		assertEquals("Correcto", accesos.buscarAccesoParking("6001AAA", Arrays.asList(601)).get(0).getTtEstadoMovimiento()
				.getDesEstadoMovimiento());
	}

	@Test
	public void abonadosPorParkingMatriculaYFechas() throws Exception {
		// Columns in table order: code, parking, leaving time, registration time, state, plate,
		// badge code. Plate 6100AAA has three rows (two at 611, one at 612) and 6101BBB one at
		// 611.
		ejecutar("INSERT INTO mc_internet.t_matricula_abonado VALUES "
				+ "(6101, 611, NULL, '2031-01-10', 'Activo', '6100AAA', 1), "
				+ "(6102, 611, '2031-02-20 10:00', '2031-02-01', 'Inactivo', '6100AAA', 4), "
				+ "(6103, 611, '2031-01-31', '2031-01-05', 'Inactivo', '6101BBB', NULL), "
				+ "(6104, 612, NULL, '2031-01-01', 'Activo', '6100AAA', NULL)");
		MatriculaAbonadoService abonados = bean("MatriculaAbonadoServiceImpl", MatriculaAbonadoService.class);

		assertEquals(3, abonados.findTMatriculaAbonadoByCodParking(611).size());
		assertEquals("6100AAA", abonados.findTMatriculaAbonadoByCodParkingSinFechaBaja(611).get(0).getTxtMatricula());
		// At 611 only row 6101 has no leaving time.
		assertEquals(1, abonados.findTMatriculaAbonadoByCodParkingSinFechaBaja(611).size());
		assertEquals(2, abonados.findTMatriculaAbonadoByCodParkingConFechaBaja(611).size());
		assertEquals(2, abonados.findTMatriculaAbonadoByCodParkingAndFechaBaja(611, true).size());
		assertEquals(1, abonados.findTMatriculaAbonadoByCodParkingAndFechaBaja(611, false).size());
		assertEquals("Inactivo", abonados.findMatriculaAbonadoByCod(6102).getTxtEstado());

		// por matricula: el distintivo llega copiado, o nulo si no tiene
		List<TMatriculaAbonado> porMatricula = abonados.findTMatriculaAbonadoByMatricula("6100AAA");
		assertEquals(3, porMatricula.size());
		// Of this plate's rows only 6104 has no badge and it is expected first; the second carries
		// a badge whose letter reads E.
		assertNull(porMatricula.get(0).getTtDistintivoAmbiental());
		assertEquals("E", porMatricula.get(1).getTtDistintivoAmbiental().getDesLetraDistintivoAmbiental());
		assertEquals(2, abonados.findTMatriculaAbonadoByMatriculaYCodParking("6100AAA", 611).size());

		// los cuatro casos de fechas: sin fechas, solo alta, solo baja (el dia de baja entero), alta y baja
		assertEquals(2, abonados.findTMatriculaAbonadoByMatriculaYCodParking("6100AAA", 611, null, null).size());
		List<TMatriculaAbonado> desdeAlta = abonados.findTMatriculaAbonadoByMatriculaYCodParking("6100AAA", 611,
				fecha("2031-01-15"), null);
		// Only 6102 was registered on or after the start day, and its badge is expected valid.
		assertEquals(1, desdeAlta.size());
		assertEquals(Boolean.TRUE, desdeAlta.get(0).getTtDistintivoAmbiental().getIndValidezDistintivoAmbiental());
		// A leaving bound at midnight still matches the row that left at 10:00 that day, while the
		// day before matches nothing.
		assertEquals(1, abonados.findTMatriculaAbonadoByMatriculaYCodParking("6100AAA", 611, null, fecha("2031-02-20")).size());
		assertEquals(0, abonados.findTMatriculaAbonadoByMatriculaYCodParking("6100AAA", 611, null, fecha("2031-02-19")).size());
		// 6102 registered after the start and left on the end day, so it is kept; a start after
		// its registration day drops it.
		assertEquals(1, abonados.findTMatriculaAbonadoByMatriculaYCodParking("6100AAA", 611, fecha("2031-01-20"),
				fecha("2031-02-20")).size());
		assertEquals(0, abonados.findTMatriculaAbonadoByMatriculaYCodParking("6100AAA", 611, fecha("2031-02-02"),
				fecha("2031-02-20")).size());
	}
}

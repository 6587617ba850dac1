/*
 * Checks the catalogue lookups of the Nomencladores bean against a database seeded once for the
 * whole class with a test province, municipality, leaving reason and movement state. Each test
 * reads lists through the bean and compares them as "code name" strings built by nombres, so
 * results depend on these rows and on catalogue rows already stored.
 */
package es.mc.util.business.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.dto.NomencladoresDTO;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/** Listas de catalogos. */
public class NomencladoresTest extends PruebaContenedor {

	private static Nomencladores nomencladores;

	@BeforeClass
	public static void datos() throws Exception {
		nomencladores = bean("NomencladoresImpl", Nomencladores.class);
		// The leaving reason row is tied to 9 in its third column, which is why
		// obtenerMotivoBaja(9) below returns exactly that one reason.
		ejecutar("INSERT INTO mc_intranet.tt_provincia VALUES (99, 'PRUEBA');"
				+ "INSERT INTO mc_intranet.tt_municipio VALUES (99, 1, '99001', 'VILLA PRUEBA');"
				+ "INSERT INTO mc_intranet.tt_motivo_baja VALUES (99, 'Motivo de prueba', 9);"
				+ "INSERT INTO mc_internet.tt_estado_movimiento VALUES (9, 'Estado de prueba')");
	}

	private static List<String> nombres(List<NomencladoresDTO> lista) {
		return lista.stream().map(n -> n.getCodigo() + " " + n.getNombre()).collect(Collectors.toList());
	}

	@Test
	public void devuelveLoQueGuardaLaBaseDeDatos() throws Exception {
		assertTrue(nombres(nomencladores.obtenerProvincias()).contains("99 PRUEBA"));
		assertTrue(nombres(nomencladores.obtenerLocalidades()).contains("1 VILLA PRUEBA"));
		assertEquals("NIF", nomencladores.obtenerTipoDocumentoById(1).getNombre());
		assertEquals(1, nomencladores.obtenerEstados().stream().filter("Activo"::equals).count());
	}

	@Test
	public void filtraPorElArgumento() throws Exception {
		assertEquals(List.of("1 VILLA PRUEBA"), nombres(nomencladores.obtenerLocalidadesPorProvincia(99)));
		assertEquals(List.of("99 Motivo de prueba"), nombres(nomencladores.obtenerMotivoBaja(9)));
		// Accepted and rejected approval reasons are expected to share no code.
		assertTrue(nomencladores.obtenerMotivoAprobacion(true).stream().noneMatch(
				a -> nomencladores.obtenerMotivoAprobacion(false).stream().anyMatch(r -> r.getCodigo() == a.getCodigo())));
		assertEquals(2, nomencladores.obtenerMotivoBajaUsuario("PJ").size());
		assertTrue(nomencladores.obtenerSubcondicionAdministracion(12).size() > nomencladores.obtenerSubcondicion(12).size());
	}

	@Test
	public void estadosDeMovimientoSeDesplazanUno() throws Exception {
		// The state stored with code 9 comes back as 10, so this list reports codes one above the
		// stored ones.
		assertTrue(nombres(nomencladores.obtenerEstadosMovimiento()).contains("10 Estado de prueba"));
	}
}

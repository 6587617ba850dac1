/*
 * Checks four portal catalogue services against the database. Each test gets a service through the
 * inherited bean helper and asserts lookups by code, by description or letter, and the full
 * code-to-description map. Only the internet constant is seeded here; the other assertions rely on
 * catalogue rows already present. Unknown keys are expected to return null rather than throw.
 */
package es.mc.util.business.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import es.mc.util.business.PruebaContenedor;

import java.util.Map;

import org.junit.Test;

/** Constantes, mensajes de error, estados de movimiento y tipos de acceso del portal (JPA). */
public class PortalCatalogosTest extends PruebaContenedor {

	@Test
	public void constantesYMensajes() throws Exception {
		ConstanteInternetService constantes = bean("ConstanteInternetServiceImpl", ConstanteInternetService.class);
		// The constant code is unique to this test, so the row inserted here is the one the lookup
		// on the next line must find.
		ejecutar("INSERT INTO mc_internet.t_constante_internet VALUES ('PRUEBA_H6', 'valor de prueba')");
		assertEquals("valor de prueba", constantes.findConstanteInternetByCodigo("PRUEBA_H6").getTxtValorConstante());
		assertNull(constantes.findConstanteInternetByCodigo("NO_EXISTE"));

		MensajeErrorService mensajes = bean("MensajeErrorServiceImpl", MensajeErrorService.class);
		assertEquals("Fecha de acceso incorrecta", mensajes.buscarMensajeErrorByCodigo(2));
		assertEquals("Fecha de acceso incorrecta", mensajes.buscarMensajeErrorByCodigoYTipo(2, 1));
		// The same error code with type 2 gives null, so the typed lookup must match both the code
		// and the type.
		assertNull(mensajes.buscarMensajeErrorByCodigoYTipo(2, 2));
		assertNull(mensajes.buscarMensajeErrorByCodigo(999));
	}

	@Test
	public void estadosYTiposDeAcceso() throws Exception {
		EstadosMovimientoService estados = bean("EstadosMovimientoServiceImpl", EstadosMovimientoService.class);
		assertEquals("Sin permiso", estados.findEstadoByCodigo(2).getDesEstadoMovimiento());
		assertEquals("Duplicado", estados.findEstadoByDescripcion("Duplicado").getDesEstadoMovimiento());
		assertNull(estados.findEstadoByDescripcion("Inexistente"));
		Map<Integer, String> todos = estados.getMapAll();
		// The map is keyed by the movement state code, so known codes read straight back to their
		// descriptions.
		assertEquals("Correcto", todos.get(0));
		assertEquals("Duplicado", todos.get(4));

		TipoAccesoService tipos = bean("TipoAccesoServiceImpl", TipoAccesoService.class);
		assertEquals("Salida", tipos.findTipoAccesoByCodigo(2).getDesTipoAcceso());
		assertEquals("Entrada", tipos.findTipoAccesoByLetra("E").getDesTipoAcceso());
		assertNull(tipos.findTipoAccesoByLetra("X"));
	}
}

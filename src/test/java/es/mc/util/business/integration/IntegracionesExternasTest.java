/*
 * Tests the CRM result call and the CyD notifications for PMR permits against local servers run by
 * the test itself. The CRM test checks the success code, the text the CRM stored and how a SOAP
 * fault is reported. The CyD test seeds persons, authorizers and permits, points the CyD constants
 * at the local server, then registers, changes, renews, hands to a representative and removes.
 * After each step it reads the server's state back.
 */
package es.mc.util.business.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.mc.crm.ServidorCRM;
import es.mc.cyd.ServidorCyD;
import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.beans.EntradaCRM;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.exception.ServicioException;
import es.mc.util.business.services.IServicioCRM;

import java.sql.Connection;
import java.util.Arrays;

import org.junit.Test;

/** Resultado al CRM y avisos a CyD de los permisos PMR, contra los servidores sustitutos. */
public class IntegracionesExternasTest extends PruebaContenedor {

	@Test
	public void resultadoCRM() throws Exception {
		// Started with port 0, the credentials crm18/clave18 and one known request number; the
		// real port is read back through getPuerto.
		ServidorCRM crm = ServidorCRM.iniciar(0, "crm18", "clave18", Arrays.asList("1-18001"));
		try {
			IServicioCRM servicio = bean("ServicioCRMImpl", IServicioCRM.class);
			String url = "http://127.0.0.1:" + crm.getPuerto() + "/crm";
			EntradaCRM entrada = new EntradaCRM();
			entrada.setNumSolicitud("1-18001");
			entrada.setOperacion("Finalizar");
			entrada.setCodFinalizacion("F1");
			// The observations contain <, > and &, so the next assertions check that they reach
			// the CRM unchanged, joined with ";" after the operation and finalization code.
			entrada.setObservaciones("Tarjeta <PMR> & permiso");
			// Response code 0 is the success result.
			assertEquals(0, servicio.resultadoCRM(entrada, url, "crm18", "clave18").getCodigoRespuesta());
			assertEquals("Finalizar;F1;Tarjeta <PMR> & permiso", crm.resultado("1-18001"));

			// Un SOAP Fault del CRM llega como ServicioException con su faultstring
			try {
				// Same entry with a wrong password, so the call must throw instead of returning.
				servicio.resultadoCRM(entrada, url, "crm18", "otra");
				fail();
			} catch (ServicioException e) {
				assertEquals("Usuario o clave no validos", e.getMessage());
			}
		} finally {
			// The finally block stops the server even when an assertion fails, so it is not left
			// running.
			crm.parar();
		}
	}

	@Test
	public void avisosCyDPermisoPMR() throws Exception {
		// Persons 18001 and 18003 become authorizers with condition 4, each with one 2031 permit.
		// Only 18001 gets a PMR card row, which the later 18003 case relies on.
		ejecutar("INSERT INTO mc_intranet.t_persona (cod_persona, cod_tipo_documento, txt_documento, nom_persona) VALUES (18001, 1, '18000001A', 'Marta'), (18002, 1, '18000002B', 'Pedro'), (18003, 1, '18000003C', 'Rosa');"
				+ "INSERT INTO mc_intranet.t_autorizador (cod_autorizador, cod_persona, cod_condicion_aut) VALUES (18001, 18001, 4), (18003, 18003, 4);"
				+ "INSERT INTO mc_intranet.t_datos_pmr (cod_autorizador, txt_tarjeta_pmr, fec_caducidad_pmr) VALUES (18001, 'TEPMR-18-1', '2032-12-31');"
				+ "INSERT INTO mc_intranet.t_permiso_acceso (cod_permiso, cod_tipo_perm, cod_autorizador, txt_matricula, fec_inicio, fec_fin) VALUES (18001, 1, 18001, '1801ABC', '2031-01-01', '2031-12-31'), (18003, 1, 18003, '1803ABC', '2031-01-01', '2031-12-31')");
		ServidorCyD cyd = ServidorCyD.iniciar(0, "mc-intranet", "secreto-cyd-local", "cyd.pmr");
		String base = "http://127.0.0.1:" + cyd.getPuerto();
		// CyD's service and token URLs are read from t_constante, so they are overwritten with the
		// local server's base address before any call.
		ejecutar("UPDATE public.t_constante SET txt_valor = ? WHERE nom_constante = 'CYD_URL';"
				+ "UPDATE public.t_constante SET txt_valor = ? WHERE nom_constante = 'CYD_TOKEN_URL'", base + "/cyd", base + "/token");
		// The integration methods take the connection as a parameter; try-with-resources closes it
		// after all steps.
		try (Connection conn = ConexionBDHandler.getConexion()) {
			// The first registration returns true and CyD then holds permit 18001 with its plate
			// 1801ABC.
			assertTrue(ParkunloadIntegration.altaPermisoTEPMR(conn, 18001));
			assertEquals("1801ABC", cyd.permiso(18001).getString("matricula"));
			// CyD rechaza un permiso que ya tiene: false
			assertFalse(ParkunloadIntegration.altaPermisoTEPMR(conn, 18001));

			// Permit 18002 names 18001 as its previous permit. The change call must remove 18001
			// from CyD and register 18002 in its place.
			ejecutar("INSERT INTO mc_intranet.t_permiso_acceso (cod_permiso, cod_tipo_perm, cod_autorizador, txt_matricula, fec_inicio, fec_fin, cod_permiso_anterior) VALUES (18002, 1, 18001, '1802ABC', '2031-03-01', '2031-12-31', 18001)");
			assertTrue(ParkunloadIntegration.cambioPermisoTEPMR(conn, 18001));
			assertNull(cyd.permiso(18001));
			assertEquals("1802ABC", cyd.permiso(18002).getString("matricula"));

			// The current card moves to the previous-card column and a new card is set. After the
			// renewal call, CyD's authorizer 18001 shows TEPMR-18-2.
			ejecutar("UPDATE mc_intranet.t_datos_pmr SET txt_tarjeta_pmr_anterior = txt_tarjeta_pmr, txt_tarjeta_pmr = 'TEPMR-18-2', fec_caducidad_pmr = '2036-12-31' WHERE cod_autorizador = 18001");
			assertTrue(ParkunloadIntegration.renovacionCondicionAutorizadoraTEPMR(conn, 18002));
			assertEquals("TEPMR-18-2", cyd.autorizador(18001).getString("tarjeta"));
			// After this call CyD records the document of person 18002 as representative of
			// authorizer 18001.
			assertTrue(ParkunloadIntegration.altaCondicionRepresentante(conn, 18002, 18001));
			assertEquals("18000002B", cyd.autorizador(18001).getString("representante"));

			// Un autorizador sin tarjeta PMR no es de CyD: no se le avisa y se da por hecho
			assertTrue(ParkunloadIntegration.altaPermisoTEPMR(conn, 18003));
			// Authorizer 18003 has no PMR row, so the call returns true but CyD never sees its
			// permit.
			assertNull(cyd.permiso(18003));

			assertTrue(ParkunloadIntegration.bajaPermisoTEPMR(conn, 18002));
			assertNull(cyd.permiso(18002));
			// A second removal of the same permit returns false because CyD no longer has it.
			assertFalse(ParkunloadIntegration.bajaPermisoTEPMR(conn, 18002));
			// Removing the permit leaves the authorizer in CyD; only removing its condition
			// deletes it.
			assertNotNull(cyd.autorizador(18001));
			assertTrue(ParkunloadIntegration.bajaCondicionAutorizadoraTEPMR(conn, 18001));
			assertNull(cyd.autorizador(18001));
		} finally {
			cyd.parar();
		}
	}
}

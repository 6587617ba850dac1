/*
 * Tests the portal's collective and user services through the beans the container deploys. For
 * both entities it covers insert, lookup by key, update that returns the stored entity and null on
 * a missing key. Users are also looked up by collective, salt, name and email, the email lookup
 * being split by the web-service flag.
 */
package es.mc.util.business.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import es.mc.domain.entidades.TDatosColectivo;
import es.mc.domain.entidades.TUsuario;
import es.mc.util.business.PruebaContenedor;

import java.util.List;

import org.junit.Test;

/** Colectivos del portal (DatosColectivoService) y sus usuarios (UsuarioService). */
public class ColectivoPortalTest extends PruebaContenedor {

	@Test
	public void colectivoAltaBusquedaYModificacion() throws Exception {
		DatosColectivoService colectivos = bean("DatosColectivoServiceImpl", DatosColectivoService.class);
		TDatosColectivo colectivo = new TDatosColectivo();
		colectivo.setCodColectivo(621);
		colectivo.setNomColectivo("Colectivo H6");
		// The collective is inserted with an explicit code 621, which the later lookups use.
		colectivos.insertColectivo(colectivo);

		TDatosColectivo leido = colectivos.buscarColectivoByCodColectivo(621);
		assertEquals("Colectivo H6", leido.getNomColectivo());
		leido.setNomColectivo("Colectivo H6 bis");
		// The update returns the entity with the new name, and a fresh read by code confirms the
		// change was stored.
		assertEquals("Colectivo H6 bis", colectivos.updateColectivo(leido).getNomColectivo());
		assertEquals("Colectivo H6 bis", colectivos.buscarColectivoByCodColectivo(621).getNomColectivo());
		// Code 629 was never inserted, so the lookup must return null rather than throw.
		assertNull(colectivos.buscarColectivoByCodColectivo(629));
	}

	@Test
	public void usuariosAltaBusquedasYModificacion() throws Exception {
		UsuarioService usuarios = bean("UsuarioServiceImpl", UsuarioService.class);
		String[][] datos = { { "621", "usu621a", "a@h6.es", "sal1", "false" }, { "621", "usu621b", "a@h6.es", "sal2", "true" },
				{ "622", "usu622a", "c@h6.es", "sal3", "false" } };
		for (String[] d : datos) {
			TUsuario usuario = new TUsuario();
			usuario.setCodColectivo(Integer.valueOf(d[0]));
			usuario.setNomUsuario(d[1]);
			usuario.setTxtEmail(d[2]);
			usuario.setTxtSalt(d[3]);
			usuario.setIndWs(Boolean.valueOf(d[4]));
			usuarios.insertUsuario(usuario);
		}

		List<Integer> ids = usuarios.buscarIdsUsuariosByCodColectivo(621);
		assertEquals(2, ids.size());
		// The test expects the ids of collective 621 in insertion order, so the second id is
		// usu621b.
		assertEquals("usu621b", usuarios.buscarUsuarioByCodUsuario(ids.get(1)).getNomUsuario());
		assertEquals("usu621a", usuarios.buscarUsuarioBySalt("sal1").getNomUsuario());
		assertNull(usuarios.buscarUsuarioByNomUsuario("nadie"));
		// el indicador separa los usuarios de empresa (servicio web) de los demas
		assertEquals("usu621b", usuarios.buscarUsuarioByEmail("a@h6.es", true).get(0).getNomUsuario());
		// Only usu621a has the flag false for that address, so exactly one user comes back.
		assertEquals(1, usuarios.buscarUsuarioByEmail("a@h6.es", false).size());

		TUsuario usuario = usuarios.buscarUsuarioByNomUsuario("usu622a");
		usuario.setTxtEmail("d@h6.es");
		// After the update, the email lookup with flag false finds usu622a under the new address.
		assertEquals("d@h6.es", usuarios.updateUsuario(usuario).getTxtEmail());
		assertEquals("usu622a", usuarios.buscarUsuarioByEmail("d@h6.es", false).get(0).getNomUsuario());
	}
}

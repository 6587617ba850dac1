/*
 * Integration tests that run inside the container provided by PruebaContenedor against the
 * collective services and their static database handlers. Each test first creates its own
 * collective through alta, and where needed a user through altaUsuario, using a CIF and names that
 * no other test uses. It then drives the services and handlers and checks the results. Where there
 * is no getter, it reads rows directly with entero or private entity fields with campo. Several
 * handler calls need a batch code from PuntualesDatabaseHandler.hallarCodLote taken before any
 * insert that uses it.
 */
package es.mc.util.business.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.mc.domain.entidades.DatosColectivo;
import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.beans.AccesoPuntualErrorBean;
import es.mc.util.business.beans.DatosColectivoBean;
import es.mc.util.business.beans.DetalleErroresRotacionBean;
import es.mc.util.business.beans.MovimientoParkingBean;
import es.mc.util.business.beans.PermanentesBean;
import es.mc.util.business.beans.PuntualesBean;
import es.mc.util.business.dto.ColectivoDTO;
import es.mc.util.business.dto.DatosContactoPersonaFisicaDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.UsuarioDTO;
import es.mc.util.business.services.Colectivo;
import es.mc.util.business.services.DatosColectivoService;
import es.mc.util.business.services.Usuario;
import es.mc.util.business.util.Util;

import java.lang.reflect.Field;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Colectivos: alta, busqueda, modificacion y baja, usuarios, matriculas permanentes, accesos puntuales y
 * errores de las cargas.
 */
public class ColectivosTest extends PruebaContenedor {

	/** Alta de un colectivo nuevo con su empresa titular, en Toledo, por el canal de colectivos. */
	private static short alta(String nombre, String cif, int cuotaPermanentes, int cuotaPuntuales) throws Exception {
		ColectivoDTO dto = new ColectivoDTO();
		dto.setTipoColectivo(new NomencladoresDTO(2, null));
		dto.setCif(cif);
		dto.setNombreEmpresa("Empresa " + nombre);
		dto.setNombreColectivo(nombre);
		dto.setCuotaPlazasPermanentes(cuotaPermanentes);
		dto.setCuotaPlazasPuntuales(cuotaPuntuales);
		dto.setDatosContacto(new DatosContactoPersonaFisicaDTO(0, cif.toLowerCase() + "@c11.es", "611000001", "911000001"));
		dto.getDatosDireccion().setTipoVia(new NomencladoresDTO(1));
		dto.getDatosDireccion().setNombreVia("Via " + nombre);
		dto.getDatosDireccion().setNumero("11");
		dto.getDatosDireccion().setCodigoPostal("45001");
		dto.getDatosDireccion().setLocalidad(new NomencladoresDTO(168));
		dto.getDatosDireccion().setProvincia(new NomencladoresDTO(45));
		// The new code comes back as a number and is narrowed to short because the tests pass
		// collectives around as short, casting to int where a method wants int.
		return bean("ColectivoImpl", Colectivo.class).altaColectivo(dto, 5).shortValue();
	}

	private static short altaUsuario(short colectivo, String nombre) throws Exception {
		UsuarioDTO usuario = new UsuarioDTO();
		usuario.setNombreUsuario(nombre);
		usuario.setEmail(nombre + "@c11.es");
		usuario.setPassword("Clave" + nombre);
		assertTrue(bean("UsuarioImpl", Usuario.class).altaUsuario(usuario, colectivo));
		return bean("UsuarioImpl", Usuario.class).obtenerUsuarioPorNombre(nombre).getCodigoUsuario();
	}

	/** Valor de un campo de las entidades que no tienen getter. */
	private static Object campo(Object objeto, String nombre) throws Exception {
		// getDeclaredField only looks at the runtime class itself, so a field declared in a
		// superclass throws NoSuchFieldException; setAccessible lets private fields be read.
		Field campo = objeto.getClass().getDeclaredField(nombre);
		campo.setAccessible(true);
		return campo.get(objeto);
	}

	private static int entero(String sql, Object... valores) throws Exception {
		// valor returns the first value as text; an empty or non-numeric result makes parseInt
		// throw NumberFormatException and fails the test.
		return Integer.parseInt(valor(sql, valores));
	}

	/**
	 * Full life cycle of two collectives: search by name and by CIF plus type, read-back through
	 * several services, modification, the raw entity structure, and finally the drop of b.
	 */
	@Test
	public void colectivoAltaBusquedaModificacionYBaja() throws Exception {
		Colectivo colectivos = bean("ColectivoImpl", Colectivo.class);
		short a = alta("Grupo 11 A", "B11000001", 3, 5);
		short b = alta("Grupo 11 B", "B11000002", 2, 2);
		assertNotEquals(a, b);

		// The lower-case text matches "Grupo 11 A" and "Grupo 11 B", so the name filter is
		// expected to ignore case. The count of 2 holds only while no other data has a name
		// containing that text.
		assertEquals(2, colectivos.obtenerColectivosFiltro(null, null, "grupo 11").size());
		List<ColectivoDTO> porCif = colectivos.obtenerColectivosFiltro("B11000002", (short) 2, null);
		assertEquals(1, porCif.size());
		assertEquals("Empresa Grupo 11 B", porCif.get(0).getNombreEmpresa());
		// Same CIF but a type the collective does not have gives nothing, so the CIF and type
		// filters apply together.
		assertEquals(0, colectivos.obtenerColectivosFiltro("B11000002", (short) 3, null).size());

		ColectivoDTO leido = colectivos.obtenerDatosColectivo(a);
		assertEquals("Grupo 11 A", leido.getNombreColectivo());
		assertEquals("B11000001", leido.getCif());
		assertEquals(Integer.valueOf(3), leido.getCuotaPlazasPermanentes());
		assertEquals("TOLEDO", leido.getDatosDireccion().getLocalidad().getNombre());
		assertEquals("b11000001@c11.es", colectivos.ObtenerDatosTitular(a).getDatosContactoTitular().getMailContactoTitular());
		assertEquals("Empresa Grupo 11 A", colectivos.obtenerPersonaJuridica(3, "B11000001").getNombreEmpresa());
		assertEquals("Grupo 11 A", bean("DatosColectivoServiceImpl", DatosColectivoService.class)
				.buscarColectivoByCodColectivo((int) a).getNomColectivo());

		// modificacion de nombre, cuota y correo
		leido.setNombreColectivo("Grupo 11 A bis");
		leido.setCuotaPlazasPermanentes(4);
		leido.getDatosContacto().setEmail("nuevo@c11.es");
		// The DTO read back is sent again, so fields that were not changed keep their stored
		// values.
		assertTrue(colectivos.actualizarColectivo(leido, 5));
		ColectivoDTO modificado = colectivos.obtenerDatosColectivo(a);
		assertEquals("Grupo 11 A bis", modificado.getNombreColectivo());
		assertEquals(Integer.valueOf(4), modificado.getCuotaPlazasPermanentes());
		assertEquals("nuevo@c11.es", modificado.getDatosContacto().getEmail());
		assertTrue(colectivos.actualizarDatosContactoSoporte((int) a, "soporte@c11.es"));
		assertEquals("soporte@c11.es", colectivos.obtenerDatosContactoSoporte((int) a));

		// estructura completa: municipio, provincia y comunidad autonoma cada uno de su columna
		DatosColectivo estructura = DatosGeneralesColectivosDatabaseHandler.getEstructuraDatosColectivo(b);
		// Entities here have no getters, so campo reads the private fields by name.
		assertEquals("B11000002", campo(estructura.getPersona(), "documento"));
		Object direccion = campo(estructura.getPersona().getDatosContacto(), "direccionPostal");
		assertEquals("TOLEDO", campo(direccion, "municipio"));
		assertEquals("CASTILLA-LA MANCHA", campo(direccion, "comunidadAutonoma"));
		// A code that does not exist gives null instead of an empty structure.
		assertNull(DatosGeneralesColectivosDatabaseHandler.getEstructuraDatosColectivo(-11));
		int datoContacto = estructura.getPersona().getCodDatoContacto();
		// The return value is the count of updated rows: 1 for an existing contact record and 0
		// for an unknown one, as the call with -11 below shows. The fourth argument ends up in the
		// mobile column that telefonoMovilCol reads.
		assertEquals(1, DatosGeneralesColectivosDatabaseHandler.actualizarDatosContacto(datoContacto, "b@c11.es", "912", "612"));
		assertEquals("612", campo(DatosGeneralesColectivosDatabaseHandler.getDatosColectivo(b), "telefonoMovilCol"));
		assertEquals(0, DatosGeneralesColectivosDatabaseHandler.actualizarDatosContacto(-11, "x@c11.es", null, null));

		assertTrue(colectivos.bajaColectivo((int) b, 3, "Cese 11", 11001, "Intranet", "usuario11"));
		// After the drop the CIF filter still returns the collective, now carrying the drop reason
		// 3 passed above.
		assertEquals(3, colectivos.obtenerColectivosFiltro("B11000002", null, null).get(0).getCodMotivoBaja());
	}

	/**
	 * Registers two users in c and one other collective, then covers password storage and reset,
	 * the existence checks, email change, deletion of one user and the collective-wide drop.
	 */
	@Test
	public void usuariosDelColectivo() throws Exception {
		Usuario usuarios = bean("UsuarioImpl", Usuario.class);
		short c = alta("Colectivo 11 U", "B11000003", 1, 1);
		short otro = alta("Colectivo 11 V", "B11000004", 1, 1);
		short u1 = altaUsuario(c, "usu11a");
		altaUsuario(c, "usu11b");
		assertEquals(2, usuarios.ObtenerUsuariosByColectivo(c).size());

		// la clave se guarda cifrada con Util, no en claro
		UsuarioDTO guardado = usuarios.obtenerUsuarioPorNombre("usu11a");
		// encryptPass must give the same output for the same input, or this comparison could not
		// work.
		assertEquals(Util.encryptPass("Claveusu11a"), guardado.getPassword());
		UsuarioDTO reseteo = new UsuarioDTO();
		reseteo.setCodigoUsuario(u1);
		// The reset writes the new clear password back into the DTO passed in; that is the only
		// way the next line can learn it.
		assertTrue(usuarios.resetearPasswordUsuario(reseteo, c));
		assertEquals(Util.encryptPass(reseteo.getPassword()), usuarios.obtenerUsuarioPorNombre("usu11a").getPassword());

		assertTrue(usuarios.existeEmailUsuario("usu11a@c11.es"));
		// For the same name and email, the result is true when checked against a collective the
		// user is not in and false against the user's own collective c.
		assertTrue(usuarios.existeUsuario("usu11a", "usu11a@c11.es", otro));
		assertFalse(usuarios.existeUsuario("usu11a", "usu11a@c11.es", c));
		// The name differs but the email already belongs to an active user of c, so the check
		// reports it.
		assertTrue(usuarios.existeEmailUsuarioActivo("otro11", "usu11b@c11.es", c));
		guardado.setEmail("cambiado11@c11.es");
		assertTrue(usuarios.actualizarEmailUsuario(guardado, c));
		assertTrue(usuarios.existeEmailUsuario("cambiado11@c11.es"));

		assertTrue(usuarios.eliminarUsuario(u1, c));
		// After deletion the lookup by name returns null, yet the list below still holds the user
		// with state Inactivo, so deletion keeps the row. The get(0) check relies on that user
		// coming first.
		assertNull(usuarios.obtenerUsuarioPorNombre("usu11a"));
		assertEquals("Inactivo", usuarios.ObtenerUsuariosByColectivo(c).get(0).getEstado());
		assertTrue(bean("ColectivoImpl", Colectivo.class).bajaUsuariosColectivo((int) c));
		// Once every user of c is dropped, the remaining user's email no longer counts as
		// existing.
		assertFalse(usuarios.existeEmailUsuario("usu11b@c11.es"));
	}

	/**
	 * Loads two permanent plates against a quota of 2, then covers rejected inserts, quota and
	 * date-range checks, listings and totals, a new minimum badge, the blacklist, and finally the
	 * drop of permits and plates.
	 */
	@Test
	public void matriculasPermanentes() throws Exception {
		Colectivo colectivos = bean("ColectivoImpl", Colectivo.class);
		short c = alta("Colectivo 11 P", "B11000005", 2, 1);
		short u = altaUsuario(c, "usu11p");
		// Every insert in this test uses this batch code.
		int lote = PuntualesDatabaseHandler.hallarCodLote();
		// distintivo 4 (B) y 2 (C)
		int b1 = CargaFicheroPermanentesDatabaseHandler.insertarMatricula(c, "1101ABC", 4, "ACTIVO", lote, (int) u, "primera");
		int c1 = CargaFicheroPermanentesDatabaseHandler.insertarMatriculaFecFin(c, "1102ABC", 2, "ACTIVO", lote,
				Date.valueOf("2031-12-31"), (int) u, null);
		assertTrue(b1 > 0 && c1 > 0);
		// una matricula ya permanente en el colectivo y un estado desconocido no se insertan
		assertTrue(CargaFicheroPermanentesDatabaseHandler.esMatriculaPreviamenteInsertada(c, "1101ABC"));
		// Both rejections come back as -1 and not as an exception.
		assertEquals(-1, CargaFicheroPermanentesDatabaseHandler.insertarMatricula(c, "1101ABC", 4, "ACTIVO", lote, (int) u, null).intValue());
		assertEquals(-1, CargaFicheroPermanentesDatabaseHandler.insertarMatricula(c, "1103ABC", 4, "RARO", lote, (int) u, null).intValue());

		// cuota de 2 permanentes: llena para una tercera matricula, no para una de las que ya estan
		Date ini = Date.valueOf("2031-01-01"), fin = Date.valueOf("2031-02-01");
		assertTrue(CargaFicheroPermanentesDatabaseHandler.esCuotaMatriculaRangoFechas(c, "1104ABC", ini, fin));
		assertFalse(CargaFicheroPermanentesDatabaseHandler.esCuotaMatriculaRangoFechas(c, "1101ABC", ini, fin));
		// The plate's end date is 2031-12-31, so a January range overlaps it. A range starting
		// 2032-01-01 with no end does not.
		assertTrue(CargaFicheroPermanentesDatabaseHandler.esMatriculaRangoFechas(c, "1102ABC", ini, fin));
		assertFalse(CargaFicheroPermanentesDatabaseHandler.esMatriculaRangoFechas(c, "1102ABC", Date.valueOf("2032-01-01"), null));

		assertEquals(2, CargaFicheroPermanentesDatabaseHandler.getListaPermanentes(c, "ACTIVOS", null).size());
		List<PermanentesBean> conC = CargaFicheroPermanentesDatabaseHandler.getListaPermanentesFiltro(c, "TODOS", null, "DISTINTIVO C");
		assertEquals(1, conC.size());
		assertEquals("1102ABC", conC.get(0).getMatricula());
		// The plate text "1101" matches as part of "1101ABC", and the row comes back with the
		// observation given when it was inserted.
		assertEquals("primera", CargaFicheroPermanentesDatabaseHandler.getListaPermanentesFiltro(c, "TODOS", "1101", null).get(0).getObservaciones());
		assertEquals("1101ABC", campo(CargaFicheroPermanentesDatabaseHandler.getMatriculaPermanenteByCodMatPermanente(b1), "txtMatricula"));
		assertEquals(2, CargaFicheroPermanentesDatabaseHandler.contarPermanentesPorEstado((int) c, "ACTIVO"));
		assertEquals(2, colectivos.getListadoPermanentes(c, null, "", "ACTIVOS", "ACTIVO", null).size());
		assertEquals(1, ConsultaMatriculaColectivoDatabaseHandler.getPermanentesPorColectivoMatricula((int) c, "1102ABC").size());
		Map<String, Integer> totales = DatosGeneralesColectivosDatabaseHandler.getTotalesPorDistintivo(c);
		// Only b1 carries badge 4, so B counts 1.
		assertEquals(Integer.valueOf(1), totales.get("B"));
		// totales ordenados: los distintivos, sin distintivo ("-"), el resto y el total al final
		totales.put("DESCONOCIDO", 3);
		totales.put("-", 2);
		DatosColectivoBean datosColectivo = new DatosColectivoBean();
		datosColectivo.setTotalesDistintivo(totales);
		Map<String, Integer> ordenados = datosColectivo.getTotalesDistintivo();
		// Keys go in as set. The getter returns them reordered with a TOTAL entry added at the
		// end, and it keeps each value as set, as the check on DESCONOCIDO shows.
		assertEquals("[C, B, -, DESCONOCIDO, TOTAL]", ordenados.keySet().toString());
		assertEquals(Integer.valueOf(3), ordenados.get("DESCONOCIDO"));
		ColectivoDTO cuotas = new ColectivoDTO();
		// The method fills the DTO it is given instead of returning one. It is expected to give 2
		// here, the two active plates.
		colectivos.ObtenerMinCuotasColectivo(c, cuotas);
		assertEquals(2, cuotas.getMinCuotaPermanente().intValue());

		// con distintivo minimo C cae la matricula B y su permiso permanente
		ejecutar("INSERT INTO mc_intranet.t_permiso_acceso (cod_tipo_perm, cod_colectivo, txt_matricula, fec_inicio) "
				+ "SELECT 1, ?, '1101ABC', tmp_alta::date FROM mc_internet.t_matricula_permanente WHERE cod_matricula_permanente = ?", c, b1);
		// Only b1 has a badge below C, so exactly one plate is dropped; its row turns BAJA and its
		// permit gets state code 2.
		assertEquals(1, colectivos.actualizarDistintivoMinimo((int) c, "C", "usuario11"));
		assertEquals("BAJA", campo(CargaFicheroPermanentesDatabaseHandler.getMatriculaPermanenteByCodMatPermanente(b1), "txtEstado"));
		assertEquals(2, entero("SELECT cod_estado_perm FROM mc_intranet.t_permiso_acceso WHERE txt_matricula = '1101ABC'"));

		ejecutar("INSERT INTO mc_internet.t_matricula_lista_negra VALUES ('1105ABC')");
		// The row was stored in upper case and looked up in lower case, so the blacklist check is
		// expected to ignore case.
		assertTrue(CargaFicheroPermanentesDatabaseHandler.consultarMatriculaListaNegra("1105abc"));
		assertFalse(CargaFicheroPermanentesDatabaseHandler.consultarMatriculaListaNegra("1102ABC"));

		// sin permisos las matriculas quedan pendientes; la baja las cierra todas
		assertTrue(colectivos.bajaPermisosPermanentes(c));
		// b1 is already BAJA, so only c1 is left to turn PENDIENTE.
		assertEquals(1, CargaFicheroPermanentesDatabaseHandler.contarPermanentesPorEstado((int) c, "PENDIENTE"));
		assertTrue(colectivos.bajaMatriculasPermanenteColectivo((int) c));
		assertEquals(0, CargaFicheroPermanentesDatabaseHandler.getListaPermanentes(c, "ACTIVOS", null).size());
		// c1 was closed by the drop of all plates just above, so dropping it again reports false.
		assertFalse(CargaFicheroPermanentesDatabaseHandler.darBajaPermanentePorCodMatriculaPermanente(c1));
	}

	/**
	 * Three one-off accesses are stored over two days against a quota of 2 per day. The test then
	 * covers counting, duplicate checks, filtered listings, granting one-day permits step by step
	 * and removing them.
	 */
	@Test
	public void accesosPuntuales() throws Exception {
		Colectivo colectivos = bean("ColectivoImpl", Colectivo.class);
		short c = alta("Colectivo 11 T", "B11000006", 1, 2);
		short u = altaUsuario(c, "usu11t");
		int lote = PuntualesDatabaseHandler.hallarCodLote();
		Timestamp dia1 = Timestamp.valueOf("2031-03-10 08:00:00"), dia2 = Timestamp.valueOf("2031-03-11 09:30:00");
		int a1 = PuntualesDatabaseHandler.registrarAccesoColectivo(u, 2, "1111ABC", 4, dia1, 1, lote, "obs uno");
		int a2 = PuntualesDatabaseHandler.registrarAccesoColectivo(u, 2, "1112ABC", null, dia1, 1, lote, null);
		PuntualesDatabaseHandler.registrarAccesoColectivo(u, 2, "1111ABC", 4, dia2, 1, lote, null);
		assertTrue(a1 > 0);
		// Once rows are stored under lote, asking again gives the next number, so each batch gets
		// a fresh code.
		assertEquals(lote + 1, PuntualesDatabaseHandler.hallarCodLote());

		// cuota de 2 puntuales por dia: el primer dia esta lleno
		assertEquals(2, PuntualesDatabaseHandler.contarPuntualesPorFecha((int) c, dia1));
		// The duplicate check is per day: 1112ABC exists on dia1 but not on dia2.
		assertTrue(PuntualesDatabaseHandler.esMatriculaPreviamenteInsertada(c, "1112ABC", dia1));
		assertFalse(PuntualesDatabaseHandler.esMatriculaPreviamenteInsertada(c, "1112ABC", dia2));

		// filtro por fechas y matricula
		Timestamp finDia1 = Timestamp.valueOf("2031-03-10 23:59:59");
		assertEquals(2, PuntualesDatabaseHandler.getListaPuntuales((int) c, dia1, finDia1, null).size());
		// With no date bounds and an empty plate text, every access of the collective is listed: 2
		// on dia1 plus 1 on dia2.
		assertEquals(3, PuntualesDatabaseHandler.getListaPuntuales((int) c, null, null, "").size());
		// Both filters must match. Only a1 has plate text containing 1111 and badge B on dia1.
		List<PuntualesBean> filtro = PuntualesDatabaseHandler.getListaPuntualesFiltro((int) c, dia1, finDia1, "1111", "B");
		assertEquals(1, filtro.size());
		assertEquals("obs uno", filtro.get(0).getObservaciones());
		assertEquals("1111ABC", PuntualesDatabaseHandler.getPuntualPorId(a1).getMatricula());
		assertEquals(1, ConsultaMatriculaColectivoDatabaseHandler.getPuntualesPorColectivoMatriculaYFecha((int) c, "1111ABC",
				Date.valueOf("2031-03-11"), Date.valueOf("2031-03-11")).size());
		assertEquals(2, ConsultaMatriculaColectivoDatabaseHandler.getPuntualesPorColectivoMatricula((int) c, "1111ABC").size());

		// permiso de un dia que da el usuario para su acceso; el resto, uno por matricula y vez, sin repetir ese
		assertTrue(PuntualesDatabaseHandler.registrarMatriculaPuntuales("1112ABC", c, dia1, null, "usuario11", a2));
		assertEquals(1, entero("SELECT count(*) FROM mc_intranet.t_permiso_acceso WHERE txt_matricula = '1112ABC' AND cod_colectivo = ?"
				+ " AND cod_tipo_perm = 11001 AND fec_inicio = '2031-03-10' AND fec_fin = '2031-03-10'", c));
		// Traced step by step: 1 permit row exists and 2 accesses still lack one. Each call grants
		// one more, so rows go 1→2→3 and pending accesses go 2→1→0.
		assertEquals(2, colectivos.obtenerMatriculasPermisosPuntuales(c).size());
		assertTrue(colectivos.establecerPermisosAccesosPuntuales(c));
		assertEquals(2, entero("SELECT count(*) FROM mc_intranet.t_permiso_acceso WHERE cod_colectivo = ?", c));
		assertEquals(1, colectivos.obtenerMatriculasPermisosPuntuales(c).size());
		assertTrue(colectivos.establecerPermisosAccesosPuntuales(c));
		assertEquals(0, colectivos.obtenerMatriculasPermisosPuntuales(c).size());
		assertEquals(3, entero("SELECT count(*) FROM mc_intranet.t_permiso_acceso WHERE cod_colectivo = ?", c));
		assertEquals(2, colectivos.getAccesos(c, Date.valueOf("2031-03-10"), Date.valueOf("2031-03-11"), "1111", 0, null).size());
		// Asking with 2 where the call above used 0 gives no accesses for the same days.
		assertEquals(0, colectivos.getAccesos(c, Date.valueOf("2031-03-10"), null, "", 2, null).size());

		// baja del permiso del primer dia (el de su acceso) y del acceso
		assertFalse(PuntualesDatabaseHandler.bajaPermisoAccesoPuntuales("1112ABC", 1, c, 11001, dia1, "usuario11", a1));
		assertTrue(PuntualesDatabaseHandler.bajaPermisoAccesoPuntuales("1112ABC", 1, c, 11001, dia1, "usuario11", a2));
		assertFalse(PuntualesDatabaseHandler.bajaPermisoAccesoPuntuales("1112ABC", 1, c, 11001, dia1, "usuario11"));
		assertTrue(PuntualesDatabaseHandler.darBajaPuntualPorCodAccesoColectivo(a1));
		// A second drop of the same access reports false, and the day's count falls from 2 to 1.
		assertFalse(PuntualesDatabaseHandler.darBajaPuntualPorCodAccesoColectivo(a1));
		assertEquals(1, PuntualesDatabaseHandler.contarPuntualesPorFecha((int) c, dia1));
	}

	/**
	 * Stores bad rows of a load under one batch and reads them back by batch and message type, and
	 * through the collective's error detail and access listing.
	 */
	@Test
	public void erroresDeLasCargas() throws Exception {
		Colectivo colectivos = bean("ColectivoImpl", Colectivo.class);
		short c = alta("Colectivo 11 E", "B11000007", 1, 1);
		short u = altaUsuario(c, "usu11e");
		int lote = PuntualesDatabaseHandler.hallarCodLote();
		Timestamp acceso = Timestamp.valueOf("2031-04-01 10:00:00");
		// The second record has no access time; that matters for the date-filtered detail below.
		assertTrue(PuntualesDatabaseHandler.registrarMovimientoIncorrecto(u, "11X", 11001, "11X", lote, 1, 1, acceso));
		assertTrue(PuntualesDatabaseHandler.registrarMovimientoIncorrecto(u, "1121ABC", 11002, "32/13/2031", lote, 2, 1, null));
		// un codigo de error que no esta en tt_mensaje_error no se registra
		assertFalse(PuntualesDatabaseHandler.registrarMovimientoIncorrecto(u, "1122ABC", 11999, "x", lote, 3, 1, acceso));

		List<AccesoPuntualErrorBean> errores = PuntualesDatabaseHandler.getErroresPuntualesPorCodLoteYTipoMensaje(lote, 2);
		assertEquals(2, errores.size());
		assertEquals("Matricula con formato incorrecto", errores.get(0).getDesError());
		// Both stored codes are type 2 messages, so asking for type 1 gives nothing.
		assertEquals(0, PuntualesDatabaseHandler.getErroresPuntualesPorCodLoteYTipoMensaje(lote, 1).size());

		// The detail for 2031-04-01 holds only the record with an access time; the record with no
		// time shows up only when no dates are given, which gives 2.
		List<DetalleErroresRotacionBean> detalle = colectivos.getDetalleErrores(c, Date.valueOf("2031-04-01"), Date.valueOf("2031-04-01"), null);
		assertEquals(1, detalle.size());
		assertEquals("11X", detalle.get(0).getDatoErroneo());
		assertEquals(2, colectivos.getDetalleErrores(c, null, null, "").size());

		PuntualesDatabaseHandler.registrarAccesoColectivo(u, 0, "1123ABC", 2, acceso, 1, lote, "con observacion");
		// The last argument filters by text within the observations. The hour comes back as text
		// in HH:mm:ss form.
		List<MovimientoParkingBean> accesos = colectivos.getAccesos(c, null, null, null, null, "observ");
		assertEquals(1, accesos.size());
		assertEquals("10:00:00", accesos.get(0).getHoraRegistro());

		// los manejadores tienen el servicio de mensajes de error de tt_mensaje_error
		assertEquals("Matricula en lista negra", PuntualesDatabaseHandler.mensajeErrorService.buscarMensajeErrorByCodigo(11005));
		assertNull(CargaFicheroPermanentesDatabaseHandler.mensajeErrorService.buscarMensajeErrorByCodigo(11999));
		assertEquals("Fecha de acceso incorrecta",
				ConsultaMatriculaColectivoDatabaseHandler.mensajeErrorService.buscarMensajeErrorByCodigoYTipo(11002, 2));
		assertNull(DatosGeneralesColectivosDatabaseHandler.mensajeErrorService.buscarMensajeErrorByCodigoYTipo(11002, 1));
	}
}

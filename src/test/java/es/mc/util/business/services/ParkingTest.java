/*
 * Tests the parking administration beans and the static subscriber-load handlers against rows each
 * test inserts with raw SQL. The parking helper creates a contact, a legal-person owner tied to it
 * and the parking itself, and tests then search, page, count and change parkings and their
 * accesses, load errors and subscribers. The load test runs the handler checks, subscriber and
 * permit inserts and cancellations, confirming stored columns through entero.
 */
package es.mc.util.business.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.beans.AbonadosBean;
import es.mc.util.business.beans.DetalleErroresRotacionBean;
import es.mc.util.business.beans.FicheroCargaBean;
import es.mc.util.business.beans.MovimientoParkingBean;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.ParkingDTO;
import es.mc.util.business.services.impl.CargaFicheroAbonadosDatabaseHandler;
import es.mc.util.business.services.impl.CargaManualDatabaseHandler;
import es.mc.util.business.util.HelperValidador;

import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/** Parkings, sus movimientos, accesos, errores y abonados, y la carga de abonados. */
public class ParkingTest extends PruebaContenedor {

	/** Parking de prueba con su titular (persona juridica con contacto). */
	private static void parking(int cod, String nombre, int tipo, boolean publico, boolean captacion, int plazasAbonados) throws Exception {
		// One statement chains three inserts through WITH: c returns the new contact key, pe
		// inserts the owner with document type 3 and that key, and the last INSERT takes the owner
		// key from pe. Total places are fixed at 100; contact details, tax code and owner name are
		// built from cod, so parking 10001 gets tax code B10001.
		ejecutar("WITH c AS (INSERT INTO mc_intranet.t_dato_contacto (txt_email, txt_telefono, txt_telefono_movil) VALUES (?, ?, ?) "
				+ "RETURNING cod_dato_cont), "
				+ "pe AS (INSERT INTO mc_intranet.t_persona (cod_tipo_documento, txt_documento, nom_persona, ind_persona_fisica, cod_dato_cont) "
				+ "SELECT 3, ?, ?, false, cod_dato_cont FROM c RETURNING cod_persona) "
				+ "INSERT INTO mc_internet.t_parking (cod_parking, cod_persona, nom_parking, cod_tipo_parking, ind_uso_publico, "
				+ "ind_captacion_automatica, num_plazas_totales, num_plazas_abonados) SELECT ?, cod_persona, ?, ?, ?, ?, 100, ? FROM pe",
				"titular" + cod + "@mc.example", "91" + cod, "60" + cod, "B" + cod, "Gestora " + cod,
				cod, nombre, tipo, publico, captacion, plazasAbonados);
	}

	/**
	 * Parses the text valor returns for the query; a null or non-numeric result throws
	 * NumberFormatException.
	 */
	private static int entero(String sql, Object... valores) throws Exception {
		return Integer.parseInt(valor(sql, valores));
	}

	private static List<String> matriculas(List<AbonadosBean> abonados) {
		return abonados.stream().map(AbonadosBean::getMatricula).collect(Collectors.toList());
	}

	@Test
	public void busquedaYDatosDeParkings() throws Exception {
		parking(10001, "Parking 10 J04 Norte", 3, true, false, 20);
		parking(10002, "Parking 10 J04 Sur", 1, false, true, 50);
		Parking parkings = bean("ParkingImpl", Parking.class);

		// The name filter is lower case yet matches the stored names, so the search ignores case;
		// 10001 is expected first.
		List<ParkingDTO> todos = parkings.obtenerParkingFiltro(null, null, "parking 10 j04", null, null, null);
		assertEquals(2, todos.size());
		assertEquals(10001, todos.get(0).getCodParking());
		assertEquals("B10001", todos.get(0).getCif());
		// Type 3 reads as Mixto, the public-use flag maps to use code 1, and the automatic-capture
		// flag of 10002 to capture code 2.
		assertEquals("Mixto", todos.get(0).getTipoParking().getNombre());
		assertEquals(1, todos.get(0).getUsoParking().getCodigo());
		assertEquals(2, todos.get(1).getCaptacionParking().getCodigo());
		// uso 2 (privado) y captacion 2 (automatica) filtran
		assertEquals(10002, parkings.obtenerParkingFiltro(null, null, "parking 10 j04", (short) 2, null, null).get(0).getCodParking());
		assertEquals(1, parkings.obtenerParkingFiltro(null, null, "parking 10 j04", null, (short) 2, null).size());
		// Tax code, type and parking code combined, the tax code again in lower case, narrow to
		// parking 10001 alone.
		assertEquals(1, parkings.obtenerParkingFiltro("b10001", (short) 3, null, null, null, (short) 10001).size());

		ParkingDTO datos = parkings.obtenerDatosParking((short) 10002);
		assertEquals(10002, datos.getCodParking());
		// The name is read back upper-cased.
		assertEquals("PARKING 10 J04 SUR", datos.getNombreParking());
		assertEquals("Gestora 10002", datos.getNombrePersona());
		assertEquals(4, datos.getMultiplicador());
		assertEquals(Integer.valueOf(50), datos.getNumeroPlazasAbonados());
		// An unknown code yields null rather than an empty DTO.
		assertNull(parkings.obtenerDatosParking((short) 10999));
		// Holds the type code 1 followed by the 50 subscriber places.
		assertEquals(Arrays.asList(1, 50), parkings.validarTipoParking((short) 10002));
		assertEquals("titular10002@mc.example", parkings.ObtenerDatosTitular((short) 10002).getDatosContactoTitular().getMailContactoTitular());
	}

	@Test
	public void modificacionDeUnParking() throws Exception {
		parking(10003, "Parking 10 J05", 3, true, false, 10);
		Parking parkings = bean("ParkingImpl", Parking.class);
		ParkingDTO datos = parkings.obtenerDatosParking((short) 10003);
		datos.setNombreParking("Parking 10 J05 Renovado");
		datos.setNumeroTotalPlazas(120);
		// Capture 1, road type 1, province 28 and locality 79 are stored as codes and read back
		// below by their catalogue names.
		datos.setCaptacionParking(new NomencladoresDTO(1, "Carga Manual"));
		datos.getDatosDireccion().setNombreVia("Alcala");
		datos.getDatosDireccion().setTipoVia(new NomencladoresDTO(1));
		datos.getDatosDireccion().setProvincia(new NomencladoresDTO(28));
		datos.getDatosDireccion().setLocalidad(new NomencladoresDTO(79));
		datos.getDatosContacto().setEmail("parking10003@mc.example");
		datos.setDatosContactoGestion(new es.mc.util.business.dto.DatosContactoPersonaFisicaDTO(0, "gestion10003@mc.example", "", ""));
		assertTrue(parkings.actualizarPArking(datos));

		ParkingDTO leido = parkings.obtenerDatosParking((short) 10003);
		// The new name is also read back upper-cased.
		assertEquals("PARKING 10 J05 RENOVADO", leido.getNombreParking());
		assertEquals(Integer.valueOf(120), leido.getNumeroTotalPlazas());
		assertEquals("MADRID", leido.getDatosDireccion().getLocalidad().getNombre());
		assertEquals("CALLE", leido.getDatosDireccion().getTipoVia().getNombre());
		assertEquals("gestion10003@mc.example", leido.getDatosContactoGestion().getEmail());
		assertEquals(1, leido.getCaptacionParking().getCodigo());

		// The boolean sets capture code 2 when true and 1 when false, whichever of the two methods
		// is called.
		assertTrue(parkings.actualizarCaptacionParking(leido, true));
		assertEquals(2, parkings.obtenerDatosParking((short) 10003).getCaptacionParking().getCodigo());
		assertTrue(parkings.actualizarTipoParkingAndCheck(leido, false));
		assertEquals(1, parkings.obtenerDatosParking((short) 10003).getCaptacionParking().getCodigo());
		assertTrue(parkings.actualizarDatosContactoSoporte((short) 10003, "soporte10003@mc.example"));
		assertEquals("soporte10003@mc.example", parkings.obtenerDatosContactoSoporte(10003));

		// el minimo de plazas de abonados son los abonados en alta; la baja de permisos los deja en estado 2
		ejecutar("INSERT INTO mc_internet.t_matricula_abonado (cod_parking, tmp_alta, txt_estado, txt_matricula) VALUES "
				+ "(10003, now(), 'Activo', '1031BCD'), (10003, now(), 'Activo', '1032BCD')");
		ejecutar("INSERT INTO mc_intranet.t_permiso_acceso (cod_tipo_perm, cod_parking, txt_matricula, fec_inicio) VALUES (1, 10003, '1031BCD', current_date)");
		// Both inserted subscribers are active, so the minimum is 2.
		assertEquals(2, parkings.obtenerMinNumeroPlazasAbonados((short) 10003));
		assertTrue(parkings.actualizarFechaFinPermisoEstado(leido));
		assertEquals(2, entero("SELECT cod_estado_perm FROM mc_intranet.t_permiso_acceso WHERE cod_parking = 10003"));
	}

	@Test
	public void movimientosAccesosYErrores() throws Exception {
		// Three accesses at 10004 on consecutive days, plus one at 10005 with the same plate and
		// time as the first, which every 10004 query must leave out.
		ejecutar("INSERT INTO mc_internet.t_acceso_parking (cod_parking, txt_matricula, num_tipo_matricula, tmp_acceso, cod_tipo_acceso, "
				+ "cod_estado_movimiento, cod_distintivo_ambiental, ind_ws) VALUES "
				+ "(10004, '1041BCD', 1, '2031-05-01 08:00', 1, 0, 4, true), (10004, '1042BCD', 1, '2031-05-02 09:30', 2, 2, NULL, false), "
				+ "(10004, '1043BCD', 2, '2031-05-03 10:00', 1, 0, 1, false), (10005, '1041BCD', 1, '2031-05-01 08:00', 1, 0, 4, true)");
		ejecutar("INSERT INTO mc_internet.t_error_acceso_parking (cod_parking, num_linea, tmp_acceso, txt_matricula, cod_mensaje_error, "
				+ "txt_dato_erroneo) VALUES (10004, 3, '2031-05-01 08:10', '10X', 1, '10X'), (10004, 7, '2031-05-02 11:00', '1044BCD', 2, '32/13/2031'), "
				+ "(10004, 9, '2031-05-04 12:00', '1045BCD', 3, 'Z')");
		Parking parkings = bean("ParkingImpl", Parking.class);
		// The end date covers its whole day: the 09:30 access on the second day is included, the
		// third day's is not.
		Date desde = Date.valueOf("2031-05-01"), hasta = Date.valueOf("2031-05-02");

		List<MovimientoParkingBean> movimientos = parkings.getMovimientos((short) 10004, desde, hasta, null, null);
		assertEquals(2, movimientos.size());
		assertEquals("1041BCD", movimientos.get(0).getMatricula());
		// The hour is formatted as HH:mm:ss, and badge code 4 reads as letter B.
		assertEquals("08:00:00", movimientos.get(0).getHoraRegistro());
		assertEquals("B", movimientos.get(0).getLetraDistintivo());
		assertEquals(1, parkings.getMovimientos((short) 10004, null, null, null, 2).size());
		// Two of the three errors fall inside the two days.
		assertEquals(2, parkings.getDetalleErroresRotacion((short) 10004, desde, hasta, null).size());

		// errores: paginas de 2, el total casa con las paginas; la matricula se filtra sin mayusculas
		List<DetalleErroresRotacionBean> pagina1 = parkings.getErroresAccesoPaginated(0, 2, 10004, null, null, null, null, null, null,
				null, null, "num_linea", "desc");
		List<DetalleErroresRotacionBean> pagina2 = parkings.getErroresAccesoPaginated(2, 2, 10004, null, null, null, null, null, null,
				null, null, "num_linea", "desc");
		assertEquals(Arrays.asList(9, 7), pagina1.stream().map(DetalleErroresRotacionBean::getNumLinea).collect(Collectors.toList()));
		assertEquals(1, pagina2.size());
		assertEquals("Matricula con formato incorrecto", pagina2.get(0).getDescripcionError());
		assertEquals(3, parkings.getCountErroresAcceso(10004, null, null, null, null, null, null, null, null));
		assertEquals(1, parkings.getErroresAccesoPaginated(0, 10, 10004, null, null, null, null, "bcd", "fecha", null, null, null, null).size());
		assertEquals(1, parkings.getCountErroresAcceso(10004, null, null, null, null, "bcd", "fecha", null, null));

		// accesos: los mismos filtros en la pagina y en el recuento
		List<MovimientoParkingBean> accesos = parkings.getAccesosParkingPaginated(0, 10, 10004, null, null, null, null, null, "104",
				null, null, null, null, null, "Manualmente", "txt_matricula", "desc");
		assertEquals(Arrays.asList("1043BCD", "1042BCD"), accesos.stream().map(MovimientoParkingBean::getMatricula).collect(Collectors.toList()));
		// Access type 2 reads as Salida.
		assertEquals("Salida", accesos.get(1).getTipoAcceso());
		assertEquals(2, parkings.getCountAccesoParking(10004, null, null, null, null, null, "104", null, null, null, null, null, "Manualmente"));
		// Whole-day range, the time text 09:30 and 2 in the eleventh argument leave 1042BCD first.
		assertEquals("1042BCD", parkings.getAccesosParkingPaginated(0, 10, 10004, desde, hasta, null, "09:30", null, null, null, 2,
				null, null, null, null, null, null).get(0).getMatricula());
		// With no filters the count still covers only 10004's three accesses.
		assertEquals(3, parkings.getCountAccesoParking(10004, null, null, null, null, null, null, null, null, null, null, null, null));
	}

	@Test
	public void abonadosDeUnParking() throws Exception {
		parking(10005, "Parking 10 J07", 1, true, false, 10);
		// Two active subscribers with badges and one inactive one that left earlier, all at 10005.
		ejecutar("INSERT INTO mc_internet.t_matricula_abonado (cod_parking, tmp_alta, tmp_baja, txt_estado, txt_matricula, cod_distintivo_ambiental) VALUES "
				+ "(10005, '2031-04-01 09:00', NULL, 'Activo', '1051BCD', 4), (10005, '2031-04-02 09:00', NULL, 'Activo', '1052BCD', 1), "
				+ "(10005, '2031-03-01 09:00', '2031-03-20 09:00', 'Inactivo', '1053BCD', NULL)");
		Parking parkings = bean("ParkingImpl", Parking.class);

		// Here sort column and direction come before offset and size, unlike the access and error
		// pages.
		List<AbonadosBean> pagina = parkings.getAbonadosParkingPaginated(10005, null, null, null, null, null, null, null, null, null,
				"txt_matricula", "asc", 0, 2);
		assertEquals(Arrays.asList("1051BCD", "1052BCD"), matriculas(pagina));
		assertEquals("B", pagina.get(0).getLetraDistintivo());
		assertEquals(3, parkings.getCountAbonadosParking(10005, null, null, null, null, null, null, null, null, null));
		// Fragment 105 matches all three plates and the lower-case state inactivo still matches
		// the stored Inactivo, leaving 1053BCD.
		assertEquals(1, parkings.getAbonadosParkingPaginated(10005, null, null, null, "105", null, null, "inactivo", null, null, null,
				null, 0, 10).size());
		assertEquals(1, parkings.getCountAbonadosParking(10005, null, null, null, "105", null, null, "inactivo", null, null));
		// Only plates registered on or after the given day come back, so 1053BCD, registered
		// earlier, is left out.
		assertEquals(Arrays.asList("1051BCD", "1052BCD"),
				matriculas(parkings.getMatriculasAbonados((short) 10005, Date.valueOf("2031-04-01"), null, null, null)));

		ParkingDTO parking = parkings.obtenerDatosParking((short) 10005);
		// With subscriber places set to 0, eliminarAbonados leaves no active subscriber: the
		// minimum and stored places become 0 and all three rows count as inactivo.
		parking.setNumeroPlazasAbonados(0);
		assertTrue(parkings.eliminarAbonados(parking));
		assertEquals(0, parkings.obtenerMinNumeroPlazasAbonados((short) 10005));
		assertEquals(Integer.valueOf(0), parkings.obtenerDatosParking((short) 10005).getNumeroPlazasAbonados());
		assertEquals(3, parkings.getCountAbonadosParking(10005, null, null, null, null, null, null, "inactivo", null, null));
	}

	@Test
	public void cargaDeAbonadosConSusComprobaciones() throws Exception {
		parking(10006, "Parking 10 J08", 1, true, false, 1);
		// formato de la matricula
		assertTrue(HelperValidador.esMatriculaValida("1061BCD"));
		assertFalse(HelperValidador.esMatriculaValida("10-6"));
		// Type 1 for four digits and three letters, type 2 for the letter-prefixed form.
		assertEquals(1, HelperValidador.hallarTipoMatricula("1061BCD"));
		assertEquals(2, HelperValidador.hallarTipoMatricula("X1061AEI"));
		// distintivo, tipo de permiso, canal y subcondicion por su nombre
		assertTrue(CargaFicheroAbonadosDatabaseHandler.obtenerValidezDistintivo("ECO"));
		assertFalse(CargaFicheroAbonadosDatabaseHandler.obtenerValidezDistintivo("NINGUNO"));
		assertEquals(Integer.valueOf(4), CargaFicheroAbonadosDatabaseHandler.obtenerCodDistintivoPorLetra("B"));
		assertNull(CargaFicheroAbonadosDatabaseHandler.obtenerCodDistintivoPorLetra("Q"));
		// Permanente gives permit type 1 and PARKING gives channel 4; both are reused for every
		// permit insert below.
		int tipo = CargaFicheroAbonadosDatabaseHandler.getCodTipoPermisoAbonado("Permanente");
		int canal = CargaFicheroAbonadosDatabaseHandler.getCodCanalEntrada("PARKING");
		assertEquals(1, tipo);
		assertEquals(4, canal);
		assertEquals(Integer.valueOf(1), CargaFicheroAbonadosDatabaseHandler.getCodSubcondicionAutorizadoraPorDescriocion("Titular del vehiculo"));
		assertNull(CargaFicheroAbonadosDatabaseHandler.getCodSubcondicionAutorizadoraPorDescriocion("No existe"));

		// cuota de 1: el primero entra, la repetida y la segunda no caben
		assertEquals(1, CargaFicheroAbonadosDatabaseHandler.devolverNumCuotaAbonadosPorParking(10006));
		// Absent before the insert, found afterwards even in lower case, so the check ignores
		// case.
		assertFalse(CargaFicheroAbonadosDatabaseHandler.esMatriculaPreviamenteInsertada(10006, "1061BCD"));
		// The positive return is the new subscriber row key, kept in cod for the cancellation
		// below.
		int cod = CargaFicheroAbonadosDatabaseHandler.insertarMatricula(10006, "1061BCD", 4, "Activo", 10001);
		assertTrue(cod > 0);
		assertTrue(CargaFicheroAbonadosDatabaseHandler.esMatriculaPreviamenteInsertada(10006, "1061bcd"));
		Parking parkings = bean("ParkingImpl", Parking.class);
		// cuota alcanzada: tantos abonados en alta como plazas
		assertEquals(1, parkings.obtenerMinNumeroPlazasAbonados((short) 10006));

		// las cinco formas del alta de permiso escriben un permiso cada una
		Date hoy = new Date(System.currentTimeMillis());
		// The five overloads differ only after badge code 4: a null Integer (the cast picks that
		// overload), the Integers 1 and 10061, nothing, a user name, and a user name with 10065,
		// stored as cod_acceso.
		assertTrue(CargaFicheroAbonadosDatabaseHandler.insertarPermiso(tipo, canal, null, 10006, null, null, "1061BCD", hoy, null, null,
				null, null, null, null, null, 4, (Integer) null));
		assertTrue(CargaFicheroAbonadosDatabaseHandler.insertarPermiso(tipo, canal, null, 10006, null, null, "1062BCD", hoy, null, null,
				null, null, null, null, null, 4, 1, 10061));
		assertTrue(CargaFicheroAbonadosDatabaseHandler.insertarPermiso(tipo, canal, null, 10006, null, null, "1063BCD", hoy, null, null,
				null, null, null, null, null, 4));
		assertTrue(CargaFicheroAbonadosDatabaseHandler.insertarPermiso(tipo, canal, null, 10006, null, null, "1064BCD", hoy, null, null,
				null, null, null, null, null, 4, "usuario10"));
		assertTrue(CargaFicheroAbonadosDatabaseHandler.insertarPermiso(tipo, canal, null, 10006, null, null, "1065BCD", hoy, null, null,
				null, null, null, null, null, 4, "usuario10", 10065));
		// All five are in state 1, and the two given a user name store it in des_usuario.
		assertEquals(5, entero("SELECT count(*) FROM mc_intranet.t_permiso_acceso WHERE cod_parking = 10006 AND cod_estado_perm = 1"));
		assertEquals(2, entero("SELECT count(*) FROM mc_intranet.t_permiso_acceso WHERE cod_parking = 10006 AND des_usuario = 'usuario10'"));
		assertEquals(10065, entero("SELECT cod_acceso FROM mc_intranet.t_permiso_acceso WHERE txt_matricula = '1065BCD'"));
		// Permit type 99 makes the insert report false.
		assertFalse(CargaFicheroAbonadosDatabaseHandler.insertarPermiso(99, canal, null, 10006, null, null, "1066BCD", hoy, null, null,
				null, null, null, null, null, 4));

		// bajas: del abonado y de sus permisos (con y sin acceso)
		CargaFicheroAbonadosDatabaseHandler.darBajaAbonadoPorCodMatriculaAbonado(cod);
		assertFalse(CargaFicheroAbonadosDatabaseHandler.esMatriculaPreviamenteInsertada(10006, "1061BCD"));
		assertTrue(CargaFicheroAbonadosDatabaseHandler.bajaPermisoAccesoAbonados("1061BCD", 1, 10006, "usuario10"));
		// With an access code the cancellation must match it: 1 is not the 10061 stored for
		// 1062BCD, so it reports false, while 10061 succeeds.
		assertFalse(CargaFicheroAbonadosDatabaseHandler.bajaPermisoAccesoAbonados("1062BCD", 1, 10006, "usuario10", 1));
		assertTrue(CargaFicheroAbonadosDatabaseHandler.bajaPermisoAccesoAbonados("1062BCD", 1, 10006, "usuario10", 10061));
		// Two of the five permits were cancelled, leaving three in state 1.
		assertEquals(3, entero("SELECT count(*) FROM mc_intranet.t_permiso_acceso WHERE cod_parking = 10006 AND cod_estado_perm = 1"));

		// la carga queda en la lista de ficheros del usuario con sus recuentos
		ejecutar("INSERT INTO mc_internet.t_fichero_carga (cod_lote, cod_usuario, estado, num_duplicados, num_error, num_exito, num_lineas) "
				+ "VALUES (10001, 10001, 2, 1, 1, 1, 3)");
		// Files are listed by the user code from the insert; a user with no load rows gets an
		// empty list, not null.
		List<FicheroCargaBean> ficheros = CargaManualDatabaseHandler.obtenerFicheros(10001);
		assertEquals(1, ficheros.size());
		assertEquals(3, ficheros.get(0).getN_lineas());
		assertEquals(1, ficheros.get(0).getN_duplicados());
		assertTrue(CargaManualDatabaseHandler.obtenerFicheros(10999).isEmpty());
	}
}

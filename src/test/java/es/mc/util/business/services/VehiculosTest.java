/*
 * Tests the vehicle services against three sources: a local HTTP server started by ServidorDgt
 * over a CSV file, the public.t_vehiculo table, and the autser schema tables. It also tests the
 * distinctive-by-date rules and the create, read and update calls of the vehicle park service. The
 * class setup points the DGT_URL constant at the local server, and the class teardown writes a
 * fixed value back and stops the server. JUnit runs these once before and after all tests, so
 * every test sees the local server. The park test inserts rows and does not remove them.
 */
package es.mc.util.business.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.mc.dgt.ServidorDgt;
import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.beans.SERBean;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.ParqueMovilDTO;
import es.mc.util.business.dto.PersonaDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.dto.VehiculoDTO;
import es.mc.util.business.services.external.AutserManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Vehiculos: DGT, MCVAL y Autser, reglas de distintivo por fecha y parque movil. */
public class VehiculosTest extends PruebaContenedor {

	/**
	 * Started in datos and stopped in parar. The field is static because the JUnit 4 class hooks
	 * are static methods.
	 */
	private static HttpServer dgt;
	/**
	 * Built from the loopback host, the port the server actually bound and ServidorDgt.RUTA. It is
	 * stored in DGT_URL through the query parameter in datos.
	 */
	private static String urlDgt;

	@BeforeClass
	public static void datos() throws Exception {
		// The first line is a header. Each later line is one semicolon-separated vehicle: the
		// first has two co-holders joined by a comma and a value in the last field, and the second
		// is a company holder with blank personal fields and an empty last field.
		Path fichero = Files.createTempFile("vehiculos15", ".csv");
		Files.write(fichero, Arrays.asList("cabecera",
				"1501DGT;05-03-2019;SEAT;IBIZA 15;TURISMO;ORDINARIA;BLANCO;N;1000;TURISMO;MADRID;PF;15000021A;ANA;QUINCE;UNO;15000022B,15000023C;10-01-2022",
				"1502DGT;20-11-2021;IVECO;DAILY 15;CAMION;ORDINARIA;GRIS;S;2001;CAMION;GETAFE;PJ;B15000001;TRANSPORTES QUINCE SL;;;;"),
				StandardCharsets.UTF_8);
		// Port 0 lets the system choose a free port, which the next line reads back.
		dgt = ServidorDgt.arrancar(0, fichero.toString());
		urlDgt = "http://127.0.0.1:" + dgt.getAddress().getPort() + ServidorDgt.RUTA;
		// The single placeholder is bound to urlDgt, the extra argument of ejecutar. The script
		// seeds two vehicles, the autser categories, commercial vehicles that are active or not,
		// and the zone authorizations. It also adds the distinctive rules and a person with an
		// authorizer and a permit on plate 1504ABC.
		ejecutar("UPDATE public.t_constante SET txt_valor = ? WHERE nom_constante = 'DGT_URL';"
				+ "INSERT INTO public.t_vehiculo (txt_matricula, cod_distintivo_ambiental, txt_marca, txt_tipo_vehiculo, cod_tipo_industria) VALUES"
				+ " ('1501VAL', '16TC', 'RENAULT', 'FURGONETA', '2000'), ('1502VAL', '16MB', 'FORD', 'FURGONETA', '2000');"
				+ "INSERT INTO autser.t_categoria_matricula VALUES ('1501AUT', 'C');"
				+ "INSERT INTO autser.t_vehiculo_comercial VALUES ('1501AUT', 'AS15', 'VEHICULO COMERCIAL-INDUSTRIAL', 'ACTIVO'), ('1502AUT', 'AS15', 'VEHICULO COMERCIAL-INDUSTRIAL', 'BAJA'),"
				+ " ('1503AUT', 'AS16', 'TURISMO', 'ACTIVO');"
				+ "INSERT INTO autser.t_autorizacion_zona VALUES (15001, '1501AUT', 'Z15', '2025-01-01', '2025-12-31'), (15002, '1501AUT', 'Z16', '2026-01-01', null),"
				+ " (15003, '1502AUT', 'Z15', '2025-01-01', null), (15004, '1503AUT', 'Z15', '2025-01-01', null);"
				// Reglas: subcondicion 5 restringe B desde 2025; la 14 (servicios profesionales) C desde 2025 y, para el grupo de industria 20, B hasta 2026
				+ "INSERT INTO mc_intranet.tt_subcondicion_autorizadora (cod_subcondicion, des_subcondicion, cod_condicion_autorizadora) VALUES (14, 'Servicios profesionales', 5) ON CONFLICT DO NOTHING;"
				+ "INSERT INTO mc_intranet.t_regla_acceso_distintivo (cod_subcond_aut, cod_tipo_industria, cod_distintivo_ambiental, fec_inicio, fec_fin) VALUES"
				+ " (5, null, 4, '2025-01-01', null), (14, null, 2, '2025-01-01', null), (14, 20, 4, null, '2026-01-01');"
				+ "INSERT INTO mc_intranet.t_persona (cod_persona, cod_tipo_documento, txt_documento, nom_persona) VALUES (15021, 1, '15000021A', 'Ana15');"
				+ "INSERT INTO mc_intranet.t_autorizador (cod_autorizador, cod_persona, cod_condicion_aut) VALUES (15021, 15021, 12);"
				+ "INSERT INTO mc_intranet.t_permiso_acceso (cod_permiso, cod_tipo_perm, cod_autorizador, cod_subcond_aut, txt_matricula, cod_distintivo_ambiental) VALUES (15021, 1, 15021, 5, '1504ABC', 4)", urlDgt);
	}

	@AfterClass
	public static void parar() throws Exception {
		// This runs after every test, so the constant no longer points at a server that is about
		// to stop. stop(0) waits no time for open exchanges.
		ejecutar("UPDATE public.t_constante SET txt_valor = 'http://127.0.0.1:18084/vehiculos/' WHERE nom_constante = 'DGT_URL'");
		dgt.stop(0);
	}

	private static Date fecha(String f) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd").parse(f);
	}

	@Test
	public void datosDelVehiculoEnDgtMcvalYAutser() throws Exception {
		VehiculoService servicio = bean("VehiculoServiceImpl", VehiculoService.class);
		// The surname fields come back joined by a space, and the acquisition date is the last CSV
		// field.
		VehiculoDTO turismo = servicio.consultarDatoVehiculo("1501DGT", true);
		assertEquals("IBIZA 15", turismo.getModelo());
		assertEquals("Turismo", turismo.getTipoIndustriaVehiculo());
		assertEquals("15000021A", turismo.getTitular());
		assertEquals("QUINCE UNO", turismo.getApellidosTitular());
		assertEquals(2, turismo.getCotitulares().size());
		assertEquals(fecha("2022-01-10"), turismo.getFechaAdquisicion());
		// The plate lookup ignores case. The company row has an empty last field, so its expected
		// acquisition date equals its second field, the registration date.
		VehiculoDTO camion = servicio.consultarDatoVehiculo("1502dgt", true);
		assertEquals("B15000001", camion.getTitular());
		assertEquals("TRANSPORTES QUINCE SL", camion.getNombreTitular());
		assertTrue(camion.isRenting() && camion.isAdaptadoPMR());
		assertEquals(fecha("2021-11-20"), camion.getFechaAdquisicion());
		// A plate missing from the CSV gives null.
		assertNull(servicio.consultarDatoVehiculo("1599ZZZ", true));
		// Sin consultar_siatra no se pregunta a la DGT
		assertNull(servicio.consultarDatosVehiculo("1501DGT"));
		System.setProperty("consultar_siatra", "1");
		try {
			assertEquals("SEAT", servicio.consultarDatosVehiculo("1501DGT").getMarca());
		} finally {
			System.clearProperty("consultar_siatra");
		}

		// This lookup reads the public.t_vehiculo row and returns the distinctive name as stored,
		// plus a description for the industry type code.
		VehiculoDTO mcval = servicio.consultarDatosVehiculoPuntual("1501VAL");
		assertEquals("16TC", mcval.getDistintivoAmbiental().getNombre());
		assertEquals("Camión MMA < 3.500 kg", mcval.getTipoIndustriaVehiculo());
		assertNull(servicio.consultaVehiculoBD("1599VAL"));
		// The plate is trimmed and case is ignored, so " 1502val " finds the 16MB row, read as
		// letter B. A plate not in the table gives letter D rather than null, and the DTO overload
		// gives C for 16TC.
		assertEquals("B", servicio.getDistintivoFromMCVAL(" 1502val ").getLetra());
		assertEquals("D", servicio.getDistintivoFromMCVAL("1599VAL").getLetra());
		assertEquals("C", servicio.getDistintivoFromMCVAL(mcval).getLetra());
		assertEquals("2000", servicio.getTipoIndustria("1501val"));
		assertNull(servicio.getTipoIndustria("1599VAL"));

		// The Autser lookups ignore case on the plate, give null for an unknown plate, and treat
		// only the ACTIVO state as active.
		assertEquals("C", AutserManager.devolverDistintivoAmbiental("1501aut"));
		assertNull(AutserManager.devolverDistintivoAmbiental("1599AUT"));
		assertTrue(AutserManager.esComercialActivo("1501AUT"));
		assertFalse(AutserManager.esComercialActivo("1502AUT"));
		assertFalse(AutserManager.esComercialActivo("1599AUT"));
		// Solo autorizaciones vigentes en la fecha de comerciales-industriales activos
		List<SERBean> zonas = AutserManager.consultarMatriculaFecha(Arrays.asList("1501AUT", "1502AUT", "1503AUT"), "2025-06-01");
		assertEquals(1, zonas.size());
		assertEquals(15001, zonas.get(0).getIDAutorizacion());
		assertEquals("Z15", zonas.get(0).getCodigoZona());
		assertEquals("Z16", AutserManager.consultarMatriculaFecha(Arrays.asList("1501AUT"), "2026-06-01").get(0).getCodigoZona());
	}

	/**
	 * Builds a minimal person whose only set value is the company typology code used by the rule
	 * checks.
	 */
	private static PersonaDTO empresa(int tipologia) {
		PersonaDTO persona = new PersonaDTO();
		PersonaFisicaDTO fisica = new PersonaFisicaDTO();
		fisica.setTipologiaEmpresa(new NomencladoresDTO(tipologia, ""));
		persona.setPersonaFisica(fisica);
		return persona;
	}

	@Test
	public void reglasDeDistintivoPorFechaYTipoDeIndustria() throws Exception {
		VehiculoService servicio = bean("VehiculoServiceImpl", VehiculoService.class);
		// Regla general por el distintivo del ultimo permiso de la matricula (B): desde 2025
		assertTrue(servicio.comprobarReglasDistintivoFecha(5, null, "1504ABC", fecha("2025-06-01"), null));
		assertFalse(servicio.comprobarReglasDistintivoFecha(5, null, "1504ABC", fecha("2024-06-01"), null));
		assertFalse(servicio.comprobarReglasDistintivoFecha(5, null, "1504ABC", fecha("2024-06-01"), fecha("2024-12-01")));
		assertFalse(servicio.comprobarReglasDistintivoFecha(99, null, "1504ABC", fecha("2025-06-01"), null));
		VehiculoDTO vehiculo = new VehiculoDTO("1504ABC", null);
		// The overload that takes a DTO holding only the plate gives the same result as passing
		// the plate.
		assertTrue(servicio.comprobarReglasDistintivoFecha(5, null, vehiculo, fecha("2025-06-01"), null));

		// Servicios profesionales: C (1501VAL) pasa por la regla general solo si la tipologia esta restringida y no es pesado
		assertTrue(servicio.comprobarReglasDistintivoFecha(14, empresa(5), "1501val", fecha("2025-06-01"), null));
		assertFalse(servicio.comprobarReglasDistintivoFecha(14, empresa(1), "1501VAL", fecha("2025-06-01"), null));
		assertFalse(servicio.comprobarReglasDistintivoFecha(14, empresa(5), "1501VAL", fecha("2024-06-01"), null));
		// B (1502VAL) por la regla de su grupo de industria (20) hasta 2026; un vehiculo que MCVAL no tiene, nunca
		assertTrue(servicio.comprobarReglasDistintivoFecha(14, empresa(1), "1502VAL", fecha("2025-06-01"), null));
		assertFalse(servicio.comprobarReglasDistintivoFecha(14, empresa(1), "1502VAL", fecha("2026-06-01"), null));
		assertFalse(servicio.comprobarReglasDistintivoFecha(14, empresa(5), "1599VAL", fecha("2025-06-01"), null));
	}

	/**
	 * Every value is fixed except the plate and the municipality, so an update shows up only in
	 * the municipality.
	 */
	private static ParqueMovilDTO vehiculoParque(String matricula, String municipio) throws Exception {
		ParqueMovilDTO v = new ParqueMovilDTO();
		v.setMatricula(matricula);
		v.setFechaMatriculacion(fecha("2020-02-02"));
		v.setProvincia("MADRID");
		v.setMunicipio(municipio);
		v.setCodigoPostal("28015");
		v.setLetraDistintivo("C");
		v.setHistorica("N");
		v.setFechaInformado(fecha("2025-01-01"));
		return v;
	}

	@Test
	public void parqueMovil() throws Exception {
		ParqueMovilService servicio = bean("ParqueMovilServiceImpl", ParqueMovilService.class);
		assertTrue(servicio.insertar(vehiculoParque("1501PMV", "MADRID")));
		assertTrue(servicio.insertar(vehiculoParque("1502PMV", "GETAFE")));
		// Ya dado de alta: no se repite
		assertFalse(servicio.insertar(vehiculoParque("1501PMV", "LEGANES")));
		assertEquals("MADRID", servicio.obtener("1501PMV").getMunicipio());
		assertTrue(servicio.modificar(vehiculoParque("1501PMV", "LEGANES")));
		// Updating a plate that was never inserted returns false instead of creating it.
		assertFalse(servicio.modificar(vehiculoParque("1599PMV", "LEGANES")));
		assertEquals("LEGANES", servicio.obtener("1501PMV").getMunicipio());
		// The timestamp has a time of day, and comparing getTime values checks that the stored
		// value keeps the time as well as the date.
		Date informado = Timestamp.valueOf("2025-07-01 10:30:00");
		assertTrue(servicio.actualizar("1502PMV", informado));
		assertFalse(servicio.actualizar("1599PMV", informado));
		assertEquals(informado.getTime(), servicio.obtener("1502PMV").getFechaInformado().getTime());
		// Reading a plate that was never inserted gives null.
		assertNull(servicio.obtener("1599PMV"));
	}
}

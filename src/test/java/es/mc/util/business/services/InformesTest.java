/*
 * Tests the reporting services: the interested-party report, the weekly statistics, the KPI
 * reports for one month, and the report catalogue. The weekly statistics are computed, stored,
 * read back and written into an Excel template. Each test seeds its own 16xxx rows. The weekly
 * test takes counts before and after seeding, so other data in the shared database cancels out.
 * Two helpers sum the category values returned by the services, so a missing category reads as
 * zero.
 */
package es.mc.util.business.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.dto.CondicionAutorizadoraDTO;
import es.mc.util.business.dto.DatosInteresadoPersonaFisicaDTO;
import es.mc.util.business.dto.InformeCondicionesAutorizadorasDTO;
import es.mc.util.business.dto.InformeKpi3DTO;
import es.mc.util.business.dto.InformeKpi4DTO;
import es.mc.util.business.dto.InformeKpi5DTO;
import es.mc.util.business.dto.InformePermisosAccesoDTO;
import es.mc.util.business.dto.ParametroDTO;
import es.mc.util.business.dto.PermisoInteresadoDTO;
import es.mc.util.business.dto.TransitoSinValidarDTO;
import es.mc.util.business.dto.TransitoInteresadoDTO;
import es.mc.util.business.dto.UnidadDatosDTO;
import es.mc.util.business.util.DatosUtil;
import es.mc.util.business.util.InformesUtil;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.Test;

/** Informe del interesado, estadistica semanal, informes KPI y catalogo de informes. */
public class InformesTest extends PruebaContenedor {

	/**
	 * Adds up the values of every entry whose description has the given code. Adding rather than
	 * picking one entry means a code that appears twice is counted in full.
	 */
	private static int valor(List<UnidadDatosDTO> lista, int codigo) {
		return lista.stream().filter(u -> u.getDescripcion().getCodigo() == codigo).mapToInt(UnidadDatosDTO::getValor).sum();
	}

	@SafeVarargs
	private static int suma(List<UnidadDatosDTO>... listas) {
		return Arrays.stream(listas).flatMap(List::stream).mapToInt(UnidadDatosDTO::getValor).sum();
	}

	/**
	 * Seeds a private person and a company, with their authorisers, permits, parking, collective,
	 * transits and a penalty. It then checks each lookup of the interested-party report, including
	 * how each one filters by period.
	 */
	@Test
	public void informeDelInteresado() throws Exception {
		// Person 16101 has email, registration and entry-channel data, and two authorisers: one
		// covering 2016 and one open from 2017. Company 16102 is marked as a legal person and owns
		// the parking and the collective. The penalty is reported in February 2017.
		ejecutar("INSERT INTO mc_intranet.t_dato_contacto (cod_dato_cont, txt_email) VALUES (16101, 'persona16@mc.example');"
				+ "INSERT INTO mc_intranet.t_persona (cod_persona, cod_tipo_documento, txt_documento, nom_persona, txt_prim_apellido,"
				+ " ind_empadronado, cod_dato_cont, cod_canal_entrada) VALUES (16101, 1, '16000101A', 'Ana 16', 'Informe', true, 16101, 1),"
				+ " (16102, 3, 'B16000102', 'Empresa 16 SL', null, false, null, null);"
				+ "UPDATE mc_intranet.t_persona SET ind_persona_fisica = false, cod_tipologia_empresa = 2 WHERE cod_persona = 16102;"
				+ "INSERT INTO mc_intranet.t_autorizador (cod_autorizador, cod_persona, cod_condicion_aut, fec_alta, fec_caducidad, cod_canal_ent)"
				+ " VALUES (16101, 16101, 4, '2016-01-01', '2016-12-31', 1), (16102, 16101, 9, '2017-01-01', null, 1);"
				+ "INSERT INTO mc_intranet.t_datos_pmr (cod_autorizador, txt_tarjeta_pmr, fec_caducidad_pmr) VALUES (16101, 'PMR16', '2016-12-31');"
				+ "INSERT INTO mc_intranet.t_permiso_acceso (cod_permiso, cod_tipo_perm, cod_autorizador, txt_matricula, fec_inicio, fec_fin, cod_subcond_aut, cod_distintivo_ambiental)"
				+ " VALUES (16101, 1, 16101, '1604ABC', '2016-01-01', '2016-12-31', 13, 1);"
				+ "INSERT INTO mc_intranet.t_permiso_acceso (cod_permiso, cod_tipo_perm, cod_parking, txt_matricula, fec_inicio, fec_fin) VALUES (16102, 2, 16101, '1605ABC', '2016-02-01', '2016-02-01');"
				+ "INSERT INTO mc_internet.t_datos_colectivo (cod_colectivo, nom_colectivo, cod_tipo_col, cod_persona, tms_creacion,"
				+ " num_cuota_permanentes, num_cuota_puntuales) VALUES (16101, 'Colectivo 16', 2, 16102, '2016-01-01', 5, 3);"
				+ "INSERT INTO mc_intranet.t_permiso_acceso (cod_permiso, cod_tipo_perm, cod_colectivo, txt_matricula, fec_inicio, fec_fin)"
				+ " VALUES (16103, 1, 16101, '1610ABC', '2016-01-01', '2016-12-31');"
				+ "INSERT INTO mc_internet.t_parking (cod_parking, cod_persona, nom_parking, cod_tipo_parking, num_plazas_totales, fec_creacion)"
				+ " VALUES (16101, 16102, 'Parking 16', 1, 100, '2016-01-01');"
				+ "INSERT INTO public.t_punto_captura (cod_pdc, txt_nombre, txt_ubicacion) VALUES (16201, 'CAMARA 16 INFORME', 'Plaza Mayor 16');"
				+ "INSERT INTO public.t_sancion (num_boletin, txt_matricula, fec_denuncia, fec_acceso, cod_pdc) VALUES (16201, '1604ABC', '2017-02-01', '2017-01-30', 16201)");
		// Two transits for plate 1604ABC, in June 2016 and June 2017. They let the date range
		// split them.
		bean("TransitosImpl", Transitos.class).insertarTransitosSinValidar(Arrays.asList(
				new TransitoSinValidarDTO(Timestamp.valueOf("2016-06-01 10:00:00"), "1604ABC", 16201, true, true, "T16", true),
				new TransitoSinValidarDTO(Timestamp.valueOf("2017-06-01 10:00:00"), "1604ABC", 16201, false, false, "T16", true)));

		InformeInteresadoService informe = bean("informeInteresadoServiceImpl", InformeInteresadoService.class);
		// The answers come as Integer 1 or 0, and the lower-case document still matches.
		assertEquals(Integer.valueOf(1), informe.esPersonaFisica("16000101a"));
		assertEquals(Integer.valueOf(0), informe.esPersonaJuridica("16000101A"));
		assertEquals(Integer.valueOf(1), informe.esPersonaJuridica("B16000102"));
		assertEquals(Integer.valueOf(0), informe.esPersonaFisica("16999999Z"));
		assertEquals(16101, informe.obtenerCodPersonaByDocumento("16000101A").get(0).getCodigo());
		// The name is the first name and the first surname joined by a space.
		assertEquals("Ana 16 Informe", informe.obtenerCodPersonaByDocumento("16000101A").get(0).getNombre());

		// Codes are resolved to names: document type 1 gives "NIF" and channel 1 gives "Sede". The
		// company gives null here because it is not a private person.
		DatosInteresadoPersonaFisicaDTO datos = informe.getDatosInteresadoPersonaFisica(16101);
		assertEquals("NIF", datos.getNomTipoDoc());
		assertEquals("persona16@mc.example", datos.getTxtEmail());
		assertEquals("Sede", datos.getNomCanalEntrada());
		assertTrue(datos.getEsEmpadronado());
		assertNull(informe.getDatosInteresadoPersonaFisica(16102));
		assertEquals("Sociedad limitada", informe.getDatosInteresadoPersonaJuridica(16102).getTipEmpresa());
		assertEquals("PMR16", informe.obtenerDatosPmr(16101).getTarjetaPMR());
		assertEquals(Integer.valueOf(1), informe.esColectivo("b16000102"));
		assertEquals(Integer.valueOf(1), informe.esParking("B16000102"));
		assertEquals("Parking 16", informe.obtenerCodParkingByDocumento("B16000102").get(0).getNombre());
		assertEquals("Abonados", informe.getDatosInteresadoParking(16101).getTipParking());
		assertEquals(Integer.valueOf(100), informe.getDatosInteresadoParking(16101).getNumPlazas());
		assertEquals("Colectivo 16", informe.obtenerCodColectivoByDocumento("B16000102").get(0).getNombre());
		assertEquals("Empresas de servicios", informe.getDatosInteresadoColectivo(16101).getTipColectivo());
		// The collective's places, 8, are its permanent quota of 5 plus its one-off quota of 3.
		assertEquals(Integer.valueOf(8), informe.getDatosInteresadoColectivo(16101).getNumPlazas());

		// Solo las condiciones y permisos en vigor en el periodo pedido
		Date ini = Date.valueOf("2016-01-01");
		Date fin = Date.valueOf("2016-12-31");
		// In 2016 only the first authoriser is in force. Extending the end to 2018 adds the one
		// starting in 2017.
		List<CondicionAutorizadoraDTO> condiciones = informe.obtenerCondicionesAutorizadoras(16101, ini, fin);
		assertEquals(1, condiciones.size());
		assertEquals("Sede", condiciones.get(0).getNomCanalEnt());
		assertEquals(2, informe.obtenerCondicionesAutorizadoras(16101, ini, Date.valueOf("2018-01-01")).size());
		// Only the permit tied to the person's authoriser counts as Titular. Its environmental
		// badge code is shown as the letter "E".
		List<PermisoInteresadoDTO> permisos = informe.obtenerPermisosInteresado(16101, ini, fin);
		assertEquals(1, permisos.size());
		assertEquals("Titular", permisos.get(0).getVinculacion());
		assertEquals("E", permisos.get(0).getDesLetraDistintivoAmbiental());
		// The permit ended on 31 December 2016, so a period from 2017 with an open end finds
		// nothing.
		assertTrue(informe.obtenerPermisosInteresado(16101, Date.valueOf("2017-01-01"), null).isEmpty());
		// 16101 is also the code of the parking and of the collective, each of which holds one
		// permit.
		assertEquals("1605ABC", informe.obtenerPermisosInteresadoParking(16101, ini, fin).get(0).getTxtMatricula());
		assertEquals("1610ABC", informe.obtenerPermisosInteresadoColectivo(16101, ini, fin).get(0).getTxtMatricula());

		// The unknown plate adds nothing, and the 2017 transit is outside the period. The
		// remaining entry takes its location from the capture point.
		List<TransitoInteresadoDTO> transitos = informe.obtenerTransitosInteresado(Arrays.asList("1604ABC", "1699ZZZ"), ini, fin);
		assertEquals(1, transitos.size());
		assertEquals("Entrada", transitos.get(0).getTxtDescTipoTransito());
		assertEquals("Plaza Mayor 16", transitos.get(0).getTxtUbicacion());
		assertEquals(2, informe.obtenerTransitosMatriculaInteresado("1604ABC", ini, Date.valueOf("2017-12-31")).size());
		// The penalty was reported in 2017, outside 2016, but with an open end it is found.
		assertTrue(informe.obtenerSancionesInteresado(Arrays.asList("1604ABC"), ini, fin).isEmpty());
		assertEquals(Integer.valueOf(16201), informe.obtenerSancionesInteresado(Arrays.asList("1604ABC"), ini, null).get(0).getNumBoletin());
	}

	/**
	 * Computes the weekly counts for 16 March 2016 before and after seeding, and checks each
	 * delta. It then stores and rereads the figures, writes them into the Excel template, and
	 * checks the cells and totals.
	 */
	@Test
	public void estadisticaSemanalGuardadaYEnExcel() throws Exception {
		LocalDate semana = LocalDate.of(2016, 3, 16);
		InformeCondicionesAutorizadoras condicionesSrv = bean("InformeCondicionesAutorizadorasImpl", InformeCondicionesAutorizadoras.class);
		InformePermisosAcceso permisosSrv = bean("InformePermisosAccesoImpl", InformePermisosAcceso.class);
		DatosInforme datosSrv = bean("DatosInformeImpl", DatosInforme.class);
		// Counts are taken before seeding, so each check below compares only the change this test
		// causes.
		InformeCondicionesAutorizadorasDTO antes = DatosUtil.obtencionDatosCondiciones(semana, condicionesSrv);
		InformePermisosAccesoDTO permisosAntes = DatosUtil.obtencionDatosPermisos(semana, permisosSrv);

		// ON CONFLICT DO NOTHING keeps the insert from failing if subcondition 16 already exists.
		ejecutar("INSERT INTO mc_intranet.tt_subcondicion_autorizadora (cod_subcondicion, des_subcondicion, cod_condicion_autorizadora) VALUES"
				+ " (16, 'Servicio 16', 5) ON CONFLICT DO NOTHING;"
				+ "INSERT INTO mc_intranet.t_persona (cod_persona, cod_tipo_documento, txt_documento, nom_persona, ind_empadronado, fec_alta) VALUES"
				+ " (16301, 1, '16000301A', 'Semana 16', true, '2016-01-01'), (16302, 1, '16000302A', 'Semana 16', true, '2016-04-01');"
				+ "INSERT INTO mc_intranet.t_autorizador (cod_autorizador, cod_persona, cod_condicion_aut, fec_alta, fec_caducidad, cod_tipo_servicio) VALUES"
				+ " (16301, 16301, 4, '2016-01-01', null, null), (16302, 16302, 4, '2016-02-01', '2016-12-31', null),"
				+ " (16303, 16301, 4, '2016-01-01', '2016-03-01', null), (16304, 16301, 5, '2016-01-01', null, 3),"
				+ " (16305, 16302, 17, '2016-01-01', null, null), (16306, 16301, 13, '2016-01-01', null, null);"
				+ "INSERT INTO mc_intranet.t_permiso_acceso (cod_permiso, cod_tipo_perm, cod_autorizador, txt_matricula, fec_inicio, fec_fin, cod_subcond_aut) VALUES"
				+ " (16301, 1, 16301, '1606ABC', '2016-01-01', '2016-12-31', 13), (16302, 1, 16304, '1607ABC', '2016-01-01', '2016-12-31', 16),"
				+ " (16303, 1, 16303, '1608ABC', '2016-01-01', '2016-02-01', 13), (16309, 1, 16305, '1616ABC', '2016-01-01', null, null),"
				+ " (16310, 1, 16304, '1617ABC', '2016-01-01', null, 11001);"
				+ "INSERT INTO mc_intranet.t_permiso_acceso (cod_permiso, cod_tipo_perm, cod_autorizador, txt_matricula, fec_inicio, fec_fin, cod_subcond_aut, fec_registro)"
				+ " VALUES (16311, 2, 16306, '1618ABC', '2016-03-15', '2016-03-15', 1, '2016-03-15');"
				+ "INSERT INTO mc_internet.t_datos_colectivo (cod_colectivo, nom_colectivo, cod_tipo_col, cod_persona, tms_creacion) VALUES"
				+ " (16301, 'Colectivo 16 semana', 2, 16301, '2016-01-01'), (16302, 'Colectivo 16 de baja', 2, 16301, '2016-01-01');"
				+ "UPDATE mc_internet.t_datos_colectivo SET fec_baja = '2016-02-01' WHERE cod_colectivo = 16302;"
				+ "INSERT INTO mc_intranet.t_permiso_acceso (cod_permiso, cod_tipo_perm, cod_colectivo, txt_matricula, fec_inicio, fec_fin, fec_registro) VALUES"
				+ " (16304, 1, 16301, '1611ABC', '2016-01-01', null, '2016-01-01'), (16305, 2, 16301, '1612ABC', '2016-03-14', '2016-03-14', '2016-03-14');"
				+ "INSERT INTO mc_internet.t_parking (cod_parking, cod_persona, nom_parking, cod_tipo_parking, fec_creacion) VALUES (16301, 16301, 'Parking 16 semana', 2, '2016-01-01');"
				+ "INSERT INTO mc_intranet.t_permiso_acceso (cod_permiso, cod_tipo_perm, cod_parking, txt_matricula, fec_inicio, fec_fin, fec_registro) VALUES"
				+ " (16306, 1, 16301, '1613ABC', '2016-01-01', null, '2016-01-01'), (16307, 2, 16301, '1614ABC', '2016-03-15', '2016-03-15', '2016-03-15'),"
				+ " (16308, 2, 16301, '1615ABC', '2016-03-01', '2016-03-01', '2016-03-01')");

		// Condition 4 rises by 2: authorisers 16301 and 16302 are in force on 16 March, and 16303
		// expired on 1 March. Its permits rise by 1, because permit 16303 ended in February.
		InformeCondicionesAutorizadorasDTO condiciones = DatosUtil.obtencionDatosCondiciones(semana, condicionesSrv);
		InformePermisosAccesoDTO permisos = DatosUtil.obtencionDatosPermisos(semana, permisosSrv);
		// Las cifras cuentan lo vigente en la fecha: caducadas y altas posteriores no cuentan
		assertEquals(valor(antes.getListaEmpadronados(), 13) + 1, valor(condiciones.getListaEmpadronados(), 13));
		assertEquals(valor(antes.getListaCondiciones(), 4) + 2, valor(condiciones.getListaCondiciones(), 4));
		assertEquals(valor(antes.getListaServiciosSuministros(), 3) + 1, valor(condiciones.getListaServiciosSuministros(), 3));
		assertEquals(valor(permisosAntes.getListaCondiciones(), 4) + 1, valor(permisos.getListaCondiciones(), 4));
		assertEquals(valor(permisosAntes.getListaServiciosSuministrosSP(), 16) + 1, valor(permisos.getListaServiciosSuministrosSP(), 16));
		assertEquals(0, valor(permisos.getListaServiciosSuministrosDM(), 16));
		assertEquals(valor(antes.getListaColectivos(), 2) + 1, valor(condiciones.getListaColectivos(), 2));
		assertEquals(valor(permisosAntes.getListaColectivosPermanentes(), 2) + 1, valor(permisos.getListaColectivosPermanentes(), 2));
		assertEquals(valor(permisosAntes.getListaColectivosPuntuales(), 2) + 1, valor(permisos.getListaColectivosPuntuales(), 2));
		assertEquals(valor(antes.getListaParkings(), 2) + 1, valor(condiciones.getListaParkings(), 2));
		assertEquals(valor(permisosAntes.getListaParkingsPermanentes(), 2) + 1, valor(permisos.getListaParkingsPermanentes(), 2));
		// Los puntuales cuentan la semana anterior: el del dia 1 queda fuera
		assertEquals(valor(permisosAntes.getListaParkingsPuntuales(), 2) + 1, valor(permisos.getListaParkingsPuntuales(), 2));

		// The figures are stored for the week and read back, so the workbook below is filled from
		// the stored data rather than the computed DTOs.
		DatosUtil.guardarDatosCondicionesAutorizadoras(semana, condiciones, datosSrv);
		DatosUtil.guardarDatosPermisos(semana, permisos, datosSrv);
		InformeCondicionesAutorizadorasDTO leidas = DatosUtil.recuperarDatosCondicionesAutorizadoras(semana, datosSrv);
		InformePermisosAccesoDTO permisosLeidos = DatosUtil.recuperarDatosPermisos(semana, datosSrv);
		assertEquals(valor(condiciones.getListaCondiciones(), 4), valor(leidas.getListaCondiciones(), 4));
		assertEquals(valor(condiciones.getListaEmpadronados(), 13), valor(leidas.getListaCondiciones(), 13));
		assertEquals(valor(permisos.getListaServiciosSuministrosSP(), 16), valor(permisosLeidos.getListaServiciosSuministrosSP(), 16));
		// The week's date now appears among the dates with stored figures.
		assertTrue(datosSrv.recuperarFechasInformeDatosAcumulados().contains(Date.valueOf(semana)));

		// The template file name comes from a configuration constant and is loaded from the
		// resources folder.
		String nombre = datosSrv.recuperarConstante("INFORMES_ARCHIVO_DATOS_ACUMULADOS");
		Workbook libro = InformesUtil.recuperarArchivoExcel(nombre, "src/main/resources/informes/");
		// The checks below find the week's date and the condition figures in column 2, and the
		// permit figures in column 10. These are the two numbers passed here.
		DatosUtil.grabarDatosExcel(libro, leidas, permisosLeidos, "16/03/2016", 2, 10);
		Sheet hoja = libro.getSheetAt(0);
		assertEquals("16/03/2016", hoja.getRow(2).getCell(2).getStringCellValue());
		assertEquals("16/03/2016", hoja.getRow(2).getCell(10).getStringCellValue());
		assertEquals(valor(leidas.getListaCondiciones(), 4), (int) hoja.getRow(14).getCell(2).getNumericCellValue());
		assertEquals(valor(permisosLeidos.getListaServiciosSuministrosSP(), 16), (int) hoja.getRow(44).getCell(10).getNumericCellValue());
		// Row 14 carries the label of condition 4 in its first cell. Rows 72–73 hold collectives,
		// rows 87–88 hold parkings, and row 93 holds the totals.
		assertEquals("Condicion: Movilidad reducida (PMR)", hoja.getRow(14).getCell(0).getStringCellValue());
		assertEquals(valor(leidas.getListaColectivos(), 2), (int) hoja.getRow(72).getCell(2).getNumericCellValue());
		assertEquals(valor(permisosLeidos.getListaColectivosPuntuales(), 2), (int) hoja.getRow(73).getCell(10).getNumericCellValue());
		assertEquals(valor(leidas.getListaParkings(), 2), (int) hoja.getRow(87).getCell(2).getNumericCellValue());
		assertEquals(valor(permisosLeidos.getListaParkingsPuntuales(), 2), (int) hoja.getRow(88).getCell(10).getNumericCellValue());
		// Con un establecimiento (17), un puntual de empadronado (subcondicion 1) y un servicio 11001 en vigor, sin fila en el libro,
		// se escriben las filas siguientes y los totales
		assertEquals(suma(leidas.getListaCondiciones(), leidas.getListaServiciosSuministros(), leidas.getListaColectivos(), leidas.getListaParkings()),
				(int) hoja.getRow(93).getCell(2).getNumericCellValue());
		assertEquals(suma(permisosLeidos.getListaCondiciones(), permisosLeidos.getListaServiciosSuministrosSP(), permisosLeidos.getListaServiciosSuministrosSU(),
				permisosLeidos.getListaServiciosSuministrosDM(), permisosLeidos.getListaColectivosPermanentes(), permisosLeidos.getListaColectivosPuntuales(),
				permisosLeidos.getListaParkingsPermanentes(), permisosLeidos.getListaParkingsPuntuales()), (int) hoja.getRow(93).getCell(10).getNumericCellValue());
		// The audit record is stored with timestamps 0 and 1000 ms after the epoch, and the insert
		// reports true.
		assertTrue(datosSrv.insertarAuditoriaBatch("INFORME_SEMANAL_16", new Timestamp(0), new Timestamp(1000), 1, null));
		// A template file that does not exist gives null rather than an exception.
		assertNull(InformesUtil.recuperarArchivoExcel("no_existe_16.xlsx", "src/main/resources/informes/"));
	}

	/**
	 * Seeds two cameras, their operating hours, transits and penalties for February 2015. It
	 * checks the three KPI figures, the date filter, the month list and the KPI catalogue.
	 */
	@Test
	public void informesKpiDeUnMes() throws Exception {
		// Camera A is a sanctioning camera and B is not. They ran 20 and 24 hours on 10 February,
		// and both penalties were reported on 11 February.
		ejecutar("INSERT INTO public.t_punto_captura (cod_pdc, txt_nombre, ind_sancionador) VALUES (16401, 'CAMARA 16 KPI A', true), (16402, 'CAMARA 16 KPI B', false);"
				+ "INSERT INTO public.t_funcionamiento_camara VALUES (16401, '2015-02-10', 20), (16402, '2015-02-10', 24);"
				+ "INSERT INTO public.t_sancion (num_boletin, txt_matricula, fec_denuncia, fec_acceso) VALUES"
				+ " (16401, '1609ABC', '2015-02-11 09:00', '2015-02-10 09:00'), (16402, '1609ABC', '2015-02-11 12:00', '2015-02-10 12:00')");
		Timestamp t = Timestamp.valueOf("2015-02-10 09:00:00");
		// Four transits at the same moment: three at camera A, one of them with the last flag
		// false, and one at camera B.
		bean("TransitosImpl", Transitos.class).insertarTransitosSinValidar(Arrays.asList(
				new TransitoSinValidarDTO(t, "1609ABC", 16401, true, true, "K16", true),
				new TransitoSinValidarDTO(t, "1609ABC", 16401, true, true, "K16", true),
				new TransitoSinValidarDTO(t, "1609ABC", 16401, true, true, "K16", false),
				new TransitoSinValidarDTO(t, "1609ABC", 16402, true, true, "K16", true)));
		InformeKpiService kpi = bean("informeKpiServiceImpl", InformeKpiService.class);
		Date ini = Date.valueOf("2015-02-01");
		Date fin = Date.valueOf("2015-02-28");
		// One row for the month. 3 of 4 captures are valid, giving 75. The effective indicator,
		// 66.67, equals 2 of 3.
		List<InformeKpi3DTO> kpi3 = kpi.obtenerInformeKpi3(ini, fin);
		assertEquals(1, kpi3.size());
		assertEquals(3, kpi3.get(0).getCapturasValidas());
		assertEquals(4, kpi3.get(0).getCapturasTotales());
		assertEquals(75f, kpi3.get(0).getIndicador(), 0.01);
		assertEquals(66.67f, kpi3.get(0).getIndicadorEfectivo(), 0.01);
		List<InformeKpi4DTO> kpi4 = kpi.obtenerInformeKpi4(ini, fin);
		// 20 + 24 = 44 hours of operation, against 48 hours of service for two cameras over one
		// day.
		assertEquals(44, kpi4.get(0).getHorasFuncionamiento());
		assertEquals(48, kpi4.get(0).getTotalHorasServicio());
		List<InformeKpi5DTO> kpi5 = kpi.obtenerInformeKpi5(ini, fin);
		// Both penalties are counted on their report date, 11 February.
		assertEquals(Integer.valueOf(2), kpi5.get(0).getNumPropuestas());
		assertEquals(Date.valueOf("2015-02-11"), kpi5.get(0).getFecSancion());
		// Rango de fechas: el dia 10 queda fuera
		assertTrue(kpi.obtenerInformeKpi3(Date.valueOf("2015-02-11"), fin).isEmpty());
		// Months come back as yyyymm integers. An unknown procedure name gives an empty list
		// rather than an error.
		assertTrue(kpi.obtenerListaMesesAnios("SObtenerMesesAniosKpi").contains(201502));
		assertTrue(kpi.obtenerListaMesesAnios("NoExiste16").isEmpty());
		// The KPI catalogue lists reports 3, 4 and 5, in that order.
		assertEquals(Arrays.asList(3, 4, 5), kpi.obtenerInformes().stream().map(i -> i.getCodInforme()).collect(java.util.stream.Collectors.toList()));
	}

	/**
	 * The general catalogue holds three reports, the first of them parameterised. Report 1 has
	 * three parameters, the first being "Documento". An unknown report id gives no parameters.
	 */
	@Test
	public void catalogoDeInformes() throws Exception {
		InformeService informes = bean("informeServiceImpl", InformeService.class);
		assertEquals(3, informes.obtenerInformes().size());
		assertTrue(informes.obtenerInformes().get(0).isParametrizable());
		List<ParametroDTO> parametros = informes.obtenerParametrosInforme(1);
		assertEquals(3, parametros.size());
		assertEquals("Documento", parametros.get(0).getNomParametro());
		assertEquals("Informe del interesado", parametros.get(0).getNomInforme());
		assertFalse(informes.obtenerParametrosInforme(2).isEmpty());
		assertTrue(informes.obtenerParametrosInforme(16999).isEmpty());
	}
}

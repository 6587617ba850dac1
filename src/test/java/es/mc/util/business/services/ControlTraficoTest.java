/*
 * Runs the traffic-control services against the database of the shared container base. A
 * class-level setup inserts three capture points that the tests read. Each test then gets a bean
 * by name, seeds or writes rows, and checks what the queries return. The tests cover closures tied
 * to cameras, listing, editing and withdrawing capture points, storing transits and finding those
 * left unvalidated, and irregularities, penalties and batches. Only point 16003 is edited and
 * withdrawn, and no other test here uses it, so test order does not change the results.
 */
package es.mc.util.business.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.dto.CorteDTO;
import es.mc.util.business.dto.IrregularidadDTO;
import es.mc.util.business.dto.PuntoCapturaDTO;
import es.mc.util.business.dto.RemesaDTO;
import es.mc.util.business.dto.SancionDTO;
import es.mc.util.business.dto.TransitoSinValidarDTO;
import es.mc.util.business.dto.TransitosDTO;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJBException;

import org.junit.BeforeClass;
import org.junit.Test;

/** Cortes de trafico, puntos de captura, transitos, irregularidades, sanciones y remesas (MCVAL). */
public class ControlTraficoTest extends PruebaContenedor {

	/**
	 * Runs once before the tests. The three points differ in entry flag, neighbourhood code and
	 * gate name, so each filter assertion can tell them apart. Points 16001 and 16003 share
	 * neighbourhood code 6, which the listing test reads back by the name Sol. Point 16002 has
	 * code 3, and 16003 has no gate name.
	 */
	@BeforeClass
	public static void puntosDeCaptura() throws Exception {
		ejecutar("INSERT INTO public.t_punto_captura (cod_pdc, txt_nombre, ind_entrada, num_carril, cod_barrio, txt_tipo_via,"
				+ " txt_nombre_via, num_numero_via, txt_nombre_puerta_ayto, ind_sancionador) VALUES"
				+ " (16001, 'CAMARA 16 GRAN VIA', true, 1, 6, 'CALLE', 'Gran Vía', 16, 'Puerta 16 Sol', true),"
				+ " (16002, 'CAMARA 16 ATOCHA', false, 2, 3, 'CALLE', 'Atocha', 16, 'Puerta 16 Cortes', false),"
				+ " (16003, 'CAMARA 16 MAYOR', true, 3, 6, 'CALLE', 'Mayor', 16, null, true)");
	}

	/**
	 * Shorthand for Timestamp.valueOf, which accepts only the yyyy-mm-dd hh:mm:ss[.f] form and
	 * throws IllegalArgumentException for any other text.
	 */
	private static Timestamp ts(String s) {
		return Timestamp.valueOf(s);
	}

	/**
	 * Creates a closure over two cameras, finds it again by name, and checks the date-overlap
	 * filter and the cancellation. It then shows that a closure naming an unknown camera reports
	 * false.
	 */
	@Test
	public void cortaTraficoConDosCamarasYLoCancela() throws Exception {
		Corte cortes = bean("CorteImpl", Corte.class);
		PuntoCaptura puntos = bean("PuntoCapturaImpl", PuntoCaptura.class);
		CorteDTO corte = new CorteDTO(null, ts("2016-05-10 08:00:00"), ts("2016-05-10 20:00:00"), "Corte 16 obras",
				"Obras en Gran Via", null, null);
		// The closure is passed with a null id, so the generated id is only known after the search
		// below. The boolean result reports whether every listed camera was recorded.
		assertTrue(cortes.cortarTrafico(corte, Arrays.asList(16001L, 16002L)));

		CorteDTO filtro = new CorteDTO();
		// The filter is in mixed case while the stored name comes back in upper case, so the name
		// search has to match regardless of case.
		filtro.setNom_corte("corte 16 OBRAS");
		List<CorteDTO> lista = cortes.obtenerCortes(filtro);
		assertEquals(1, lista.size());
		CorteDTO leido = lista.get(0);
		assertEquals("CORTE 16 OBRAS", leido.getNom_corte());
		assertNull(leido.getFec_baja());
		// The id read back here is what the camera queries take, which is why the closure must be
		// found before they can run.
		int id = leido.getId_corte().intValue();
		assertEquals(2, puntos.consultarCamaras(id).size());
		// The list comparison fixes the order, so camera names come back in the same order as the
		// codes passed when cutting traffic.
		assertEquals(Arrays.asList("CAMARA 16 GRAN VIA", "CAMARA 16 ATOCHA"), puntos.consultarCamarasPorCorte(id));

		// Rango de fechas: un corte solo sale si se solapa con el periodo pedido
		filtro.setFec_ini(ts("2016-05-11 00:00:00"));
		// The name filter is still set. A start of 11 May 00:00 is after the closure ended at
		// 20:00 on 10 May, so there is no overlap and nothing is returned.
		assertTrue(cortes.obtenerCortes(filtro).isEmpty());
		// A range from 19:00 on 10 May to 12 May overlaps the closure's last hour, so it is
		// returned again.
		filtro.setFec_ini(ts("2016-05-10 19:00:00"));
		filtro.setFec_fin(ts("2016-05-12 00:00:00"));
		assertEquals(1, cortes.obtenerCortes(filtro).size());

		// Removal is a soft delete: the same filter still finds the closure, now with its
		// end-of-validity date filled in.
		cortes.eliminarCorte(id);
		assertNotNull(cortes.obtenerCortes(filtro).get(0).getFec_baja());

		// Una camara que no existe no se anota y el corte da false
		CorteDTO otro = new CorteDTO(null, ts("2016-06-01 08:00:00"), ts("2016-06-01 09:00:00"), "Corte 16 error", "x", null, null);
		// Code 16999 was never inserted, so this camera is not recorded and the call reports false
		// even though 16001 exists.
		assertFalse(cortes.cortarTrafico(otro, Arrays.asList(16001L, 16999L)));
		// Reads a named configuration constant and checks the path the test database holds for
		// that key.
		assertEquals("/tmp/mc/resumen_usuarios/", cortes.obtenerConstante("RUTA_ARCHIVOS_RESUMEN_USUARIOS"));
	}

	/**
	 * Lists points by neighbourhood, gate and direction, edits one and reads it back, then
	 * withdraws it. A rejected withdrawal must leave the point listed.
	 */
	@Test
	public void listaPuntosDeCapturaYDaDeBajaUno() throws Exception {
		PuntoCaptura puntos = bean("PuntoCapturaImpl", PuntoCaptura.class);
		PuntoCapturaDTO filtro = new PuntoCapturaDTO();
		// The neighbourhood is given in lower case and read back as Sol. The gate prefix leaves
		// only 16001, because 16003 has no gate and 16002 is in neighbourhood 3.
		filtro.setBarrio("sol");
		filtro.setTxt_nombre_puerta_ayto("Puerta 16");
		List<PuntoCapturaDTO> sol = puntos.obtenerPuntosCaptura(filtro);
		assertEquals(1, sol.size());
		assertEquals(Integer.valueOf(16001), sol.get(0).getCod_pdc());
		assertEquals("Sol", sol.get(0).getBarrio());

		filtro = new PuntoCapturaDTO();
		// Filters on the entry flag set to false. Of the three points, only 16002 was inserted as
		// an exit.
		filtro.setInd_entrada(false);
		List<Integer> salidas = puntos.obtenerPuntosCaptura(filtro).stream().map(PuntoCapturaDTO::getCod_pdc).collect(Collectors.toList());
		assertTrue(salidas.contains(16002));
		assertFalse(salidas.contains(16001));

		filtro = new PuntoCapturaDTO();
		filtro.setBarrio("Sol");
		// Neighbourhood Sol holds 16001 and 16003. The code filter ignores any other rows in the
		// shared database that sit in the same neighbourhood.
		assertEquals(2, puntos.obtenerPuntosCaptura(filtro).stream().filter(p -> p.getCod_pdc() > 16000).count());
		// Modificacion: se lee tal como se guardo; un punto que no existe da false
		PuntoCapturaDTO mayor = puntos.obtenerPuntosCaptura(filtro).stream().filter(p -> p.getCod_pdc() == 16003).findFirst().get();
		mayor.setTxt_nombre("CAMARA 16 MAYOR NORTE");
		mayor.setNum_carril(5);
		mayor.setTxt_nombre_puerta_ayto("Puerta 16 Mayor");
		assertTrue(puntos.modificarPuntoCaptura(mayor));
		filtro.setTxt_nombre_puerta_ayto("Puerta 16 Mayor");
		assertEquals(Arrays.asList(mayor), puntos.obtenerPuntosCaptura(filtro));
		filtro.setTxt_nombre_puerta_ayto(null);
		// Reuses the same DTO with a code that does not exist, so the update touches no row and
		// returns false.
		mayor.setCod_pdc(16999);
		assertFalse(puntos.modificarPuntoCaptura(mayor));
		// una baja que la base de datos rechaza (motivo de mas de 500 caracteres) llega al llamante
		assertThrows(EJBException.class, () -> puntos.bajaPuntoCaptura(16003, 16, "x".repeat(501), 2, "Camara 16"));
		assertEquals(2, puntos.obtenerPuntosCaptura(filtro).stream().filter(p -> p.getCod_pdc() > 16000).count());
		// A valid withdrawal drops 16003 from the listing, leaving only 16001 in Sol.
		puntos.bajaPuntoCaptura(16003, 16, "Retirada", 2, "Camara 16 retirada");
		assertEquals(1, puntos.obtenerPuntosCaptura(filtro).stream().filter(p -> p.getCod_pdc() > 16000).count());
	}

	/**
	 * Stores three transits, queries them with the date, direction, street and neighbourhood
	 * filters, and checks that a plate with a permit in force is not left unvalidated.
	 */
	@Test
	public void registraTransitosYSinPermisoQuedanSinValidar() throws Exception {
		Transitos transitos = bean("TransitosImpl", Transitos.class);
		// A 2016 permit for 1601ABC, inserted before the transits so that validation can find it.
		// 1602ABC gets no permit.
		ejecutar("INSERT INTO mc_intranet.t_permiso_acceso (cod_permiso, cod_tipo_perm, txt_matricula, fec_inicio, fec_fin)"
				+ " VALUES (16001, 1, '1601ABC', '2016-01-01', '2016-12-31')");
		// Two transits for 1601ABC on 1 March, the first written in lower case, and one for
		// 1602ABC on 2 March.
		List<TransitoSinValidarDTO> nuevos = Arrays.asList(
				new TransitoSinValidarDTO(ts("2016-03-01 09:00:00"), "1601abc", 16001, true, true, "T16-1", true),
				new TransitoSinValidarDTO(ts("2016-03-01 18:30:00"), "1601ABC", 16002, false, false, "T16-2", true),
				new TransitoSinValidarDTO(ts("2016-03-02 10:00:00"), "1602ABC", 16001, true, true, "T16-3", false));
		// The return value is the number of transits stored, here all three.
		assertEquals(3, transitos.insertarTransitosSinValidar(nuevos));

		// The lower-case plate finds both 1 March transits of 1601ABC, including the one stored in
		// upper case, so plate matching ignores case.
		List<TransitosDTO> lista = transitos.obtenerTransitos("1601abc", ts("2016-03-01 00:00:00"), ts("2016-03-01 23:59:59"), null, null, null);
		assertEquals(2, lista.size());
		// El ultimo transito sale el primero
		assertEquals("Salida", lista.get(0).getIndEntrada());
		assertEquals("02", lista.get(0).getCarril());
		// The address joins street type, street name and number with single spaces. Neighbourhood
		// code 6 is resolved to its name.
		assertEquals("CALLE Gran Vía 16", lista.get(1).getDireccion());
		assertEquals("Sol", lista.get(1).getBarrio());
		// Filtros de sentido, calle (sin tildes) y barrio
		assertEquals(1, transitos.obtenerTransitos("1601ABC", null, null, "ENTRADA", null, null).size());
		// "TODAS" applies no direction filter. The street filter "gran via" matches the accented,
		// capitalised name, and with neighbourhood Sol only the 16001 transit remains.
		assertEquals(1, transitos.obtenerTransitos("1601ABC", null, null, "TODAS", "gran via", "Sol").size());
		// A start of 2 March with an open end excludes both 1 March transits.
		assertTrue(transitos.obtenerTransitos("1601ABC", ts("2016-03-02 00:00:00"), null, null, null, null).isEmpty());
		assertTrue(transitos.obtenerTransitos("1699ZZZ", null, null, null, null, null).isEmpty());

		// With no dates the tracking query returns the single 2 March transit of 1602ABC, whose
		// entry flag is shown as "Entrada".
		List<TransitosDTO> trackings = transitos.obtenerTransitosTrackings("1602abc", null, null);
		assertEquals(1, trackings.size());
		assertEquals("Entrada", trackings.get(0).getIndEntrada());

		// Con permiso vigente el transito no queda sin validar
		List<String> sinValidar = transitos.obtenerTransitosSinValidar().stream().map(TransitoSinValidarDTO::getMatricula)
				.collect(Collectors.toList());
		assertTrue(sinValidar.contains("1602ABC"));
		assertFalse(sinValidar.contains("1601ABC"));
	}

	/**
	 * Seeds irregularities, penalties and batches for plate 1602ABC and person 16001. It then
	 * checks how each query filters and resolves codes to display names.
	 */
	@Test
	public void irregularidadesSancionesYRemesas() throws Exception {
		ejecutar("INSERT INTO mc_intranet.t_persona (cod_persona, cod_tipo_documento, txt_documento, nom_persona) VALUES (16001, 1, '16000001A', 'Persona 16')");
		// Two irregularities for person 16001, in February and April, on communication channels 1
		// and 2.
		ejecutar("INSERT INTO mc_intranet.t_irregularidad (cod_persona, fec_irregularidad, des_motivo, cod_canal_comunicacion) VALUES"
				+ " (16001, '2016-02-01', 'Acceso sin permiso 16', 1), (16001, '2016-04-01', 'Permiso caducado 16', 2)");
		Irregularidad irregularidades = bean("IrregularidadImpl", Irregularidad.class);
		// Newest first: the April irregularity leads, and its channel code 2 is shown as "SMS".
		List<IrregularidadDTO> lista = irregularidades.obtenerIrregularidades(16001);
		assertEquals(2, lista.size());
		assertEquals("Permiso caducado 16", lista.get(0).getMotivo());
		assertEquals("SMS", lista.get(0).getCanalComunicacion());
		assertEquals(2, irregularidades.obtenerIrregularidadesPE(16001).size());

		// Two penalties for 1602ABC. Bulletin 16001 was reported on 5 March at camera 16001, and
		// bulletin 16002 on 20 March at camera 16002.
		ejecutar("INSERT INTO public.t_sancion (num_boletin, txt_matricula, fec_denuncia, fec_acceso, cod_pdc, cod_sancion, des_estado) VALUES"
				+ " (16001, '1602ABC', '2016-03-05 10:00', '2016-03-02 10:00', 16001, 'S16', 'PROPUESTA'),"
				+ " (16002, '1602ABC', '2016-03-20 10:00', '2016-03-18 10:00', 16002, 'S16', 'ENVIADA')");
		ISancionService sanciones = bean("SancionServiceImpl", ISancionService.class);
		// The 1–10 March range applies to the report date and keeps only bulletin 16001. The
		// lower-case plate still matches, and the camera name comes from the capture point row.
		List<SancionDTO> deMarzo = sanciones.consultaSanciones(null, "1602abc", ts("2016-03-01 00:00:00"), ts("2016-03-10 00:00:00"));
		assertEquals(1, deMarzo.size());
		assertEquals(Integer.valueOf(16001), deMarzo.get(0).getNumeroBoletin());
		assertEquals("CAMARA 16 GRAN VIA", deMarzo.get(0).getPuntoCaptura());
		assertEquals(2, sanciones.consultaSanciones(null, "1602ABC", null, null).size());
		// The bulletin number narrows the two penalties of 1602ABC down to 16002.
		assertEquals(1, sanciones.consultaSanciones(16002, "1602ABC", null, null).size());
		assertTrue(sanciones.consultaSanciones(null, "1699ZZZ", null, null).isEmpty());
		// From 15 March with an open end, only the 20 March penalty remains, in state ENVIADA.
		List<SancionDTO> trackings = sanciones.consultaSancionesTrackings("1602ABC", ts("2016-03-15 00:00:00"), null);
		assertEquals(1, trackings.size());
		assertEquals("ENVIADA", trackings.get(0).getEstadoSancion());

		// The batch for 5 March was sent on 8 March. The batch for 20 March has no send date.
		ejecutar("INSERT INTO public.t_remesa (num_sanciones, fec_denuncia, fec_envio, nom_fichero, cod_clase) VALUES"
				+ " (1, '2016-03-05', '2016-03-08', 'remesa16_mc.txt', 'MC'), (1, '2016-03-20', null, 'remesa16_cbo.txt', 'CBO')");
		// The second call passes a DTO holding only the 20 March report date. That date alone must
		// lead to the unsent batch, so the check answers false.
		assertTrue(sanciones.isRemesaEnviada(deMarzo.get(0)));
		SancionDTO sinRemesa = new SancionDTO();
		sinRemesa.setFechaDenuncia(java.sql.Date.valueOf("2016-03-20"));
		assertFalse(sanciones.isRemesaEnviada(sinRemesa));

		// The bean is registered under a name starting in lower case, unlike the other services
		// here.
		Remesas remesas = bean("remesasServiceImpl", Remesas.class);
		// The class filter takes the display name, and the result shows the display name rather
		// than the code. Retention days are 3, the gap from the 5 March report to the 8 March
		// send.
		List<RemesaDTO> mc = remesas.obtenerRemesas("Madrid Central", java.sql.Date.valueOf("2016-03-01"), java.sql.Date.valueOf("2016-03-31"), null, null);
		assertEquals(1, mc.size());
		assertEquals("remesa16_mc.txt", mc.get(0).getNombreFichero());
		assertEquals("Madrid Central", mc.get(0).getClaseRemesa());
		assertEquals(Integer.valueOf(3), mc.get(0).getDiasRetencion());
		List<RemesaDTO> todas = remesas.obtenerRemesas("Todos", java.sql.Date.valueOf("2016-03-01"), java.sql.Date.valueOf("2016-03-31"), null, null);
		assertEquals(2, todas.size());
		assertEquals("O'Donnel", todas.get(1).getClaseRemesa());
		// Una clase sin nombre de pantalla se muestra con su codigo, no con el de la fila anterior
		ejecutar("INSERT INTO public.t_remesa (num_sanciones, fec_denuncia, nom_fichero, cod_clase) VALUES (1, '2016-04-02', 'remesa16_zbe.txt', 'ZBE')");
		// The April batch is third, and since its code has no display name it is shown as the code
		// itself.
		List<RemesaDTO> conAbril = remesas.obtenerRemesas("Todos", java.sql.Date.valueOf("2016-03-01"), java.sql.Date.valueOf("2016-04-30"), null, null);
		assertEquals("ZBE", conAbril.get(2).getClaseRemesa());
		// The last two dates filter on the send date. From 9 March onward, the batch sent on 8
		// March falls outside, and batches with no send date do not match either.
		assertTrue(remesas.obtenerRemesas(null, null, null, java.sql.Date.valueOf("2016-03-09"), java.sql.Date.valueOf("2016-03-31")).stream()
				.noneMatch(r -> r.getNombreFichero().startsWith("remesa16")));
	}
}

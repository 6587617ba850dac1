/*
 * Checks the working-day calendar service. It creates a year with or without weekend holidays,
 * marks a single day, and rejects both a second creation of the same year and a date outside any
 * created year. Each test uses its own year, so the two do not share calendar rows.
 */
package es.mc.util.business.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.dto.FechaDTO;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** Calendario de dias laborables. */
public class FechaServiceTest extends PruebaContenedor {

	@Test
	public void creaMarcaYListaUnAnyo() throws Exception {
		FechaService fechas = bean("FechaServiceImpl", FechaService.class);
		Date reyes = new SimpleDateFormat("dd/MM/yyyy").parse("06/01/2031");

		// With both flags true, weekends become holidays, and the year has 365 days because 2031
		// is not a leap year.
		assertTrue(fechas.crearAnyo(2031, true, true));
		assertEquals(365, fechas.obtenerAnyo(2031).size());
		// 2031 tiene 52 sabados y 52 domingos
		assertEquals(104, fechas.obtenerFestivos(2031).size());
		assertTrue(fechas.obtenerAnyos().contains(2031));

		// 6 January 2031 is a Monday, with day of week 1. Marking it raises the holidays to 105,
		// leaving 365 − 105 = 260 working days.
		assertTrue(fechas.marcarFecha(reyes, false, "Reyes"));
		FechaDTO dia = fechas.obtenerFecha(reyes);
		assertFalse(dia.isLaborable());
		assertEquals("Reyes", dia.getDescripcionFestivo());
		assertEquals(1, dia.getDiaSemana().intValue());
		assertEquals(365 - 105, fechas.obtenerLaborables(2031).size());
	}

	@Test
	public void sinFestivosDeFinDeSemanaYSinRepetir() throws Exception {
		FechaService fechas = bean("FechaServiceImpl", FechaService.class);
		// With both flags false, no weekend day is a holiday. Creating 2032 a second time returns
		// false, and a 1990 date, in no created year, can neither be marked nor read.
		assertTrue(fechas.crearAnyo(2032, false, false));
		assertEquals(0, fechas.obtenerFestivos(2032).size());
		assertFalse(fechas.crearAnyo(2032, true, true));
		assertFalse(fechas.marcarFecha(new SimpleDateFormat("dd/MM/yyyy").parse("01/01/1990"), false, "x"));
		assertNull(fechas.obtenerFecha(new SimpleDateFormat("dd/MM/yyyy").parse("01/01/1990")));
	}
}

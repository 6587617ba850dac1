/*
 * Calendar contract without @Local: it creates a year, flags single dates with a description, and
 * returns FechaDTO rows for a date, a year, or that year's workdays or holidays, plus the known
 * years.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.FechaDTO;

import java.util.Date;
import java.util.List;

public interface FechaService {
	
	public boolean crearAnyo(Integer anyo, boolean rellenarLaborables, boolean rellenarFestivos);
	
	public boolean marcarFecha(Date fecha, boolean festivo, String descripcion);
	
	public FechaDTO obtenerFecha(Date fecha);
	
	public List<FechaDTO> obtenerAnyo(Integer anyo);

	public List<FechaDTO> obtenerLaborables(Integer anyo);

	public List<FechaDTO> obtenerFestivos(Integer anyo);

	public List<Integer> obtenerAnyos();
	
	


}

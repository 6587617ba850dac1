/*
 * Declares the transit operations. One query by plate and date range also takes a zone, an id and
 * a bonus type, and its lookup may time out. Another query takes only the plate and range. The
 * last two read unvalidated transits and store a list of them, reporting an int.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.TransitoSinValidarDTO;
import es.mc.util.business.dto.TransitosDTO;

import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.List;

public interface Transitos {

	public List<TransitosDTO> obtenerTransitos(String matricula, Date fecha, Date hasta, String codZona,
			String legacyId, String tipoBonificacion) throws SocketTimeoutException;

	public List<TransitosDTO> obtenerTransitosTrackings(String matricula, Date fecha, Date hasta);
	
	public List<TransitoSinValidarDTO> obtenerTransitosSinValidar();
	
	/**
	 * The whole list goes in one call; the int returned is the implementation's result for that
	 * batch.
	 */
	public int insertarTransitosSinValidar(List<TransitoSinValidarDTO> transitosSinValidar);

}

/*
 * Stateless Trackings bean whose obtenerTrackings returns null for every input without reading its
 * arguments, so callers must check for null before iterating.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.dto.TrackingsDTO;
import es.mc.util.business.services.Trackings;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;

@Stateless(name = "TrackingsImp")
public class TrackingsImp implements Trackings{
	
	static Logger logger = Logger.getLogger(TransitosImpl.class);
	
	@Override
	public List<TrackingsDTO> obtenerTrackings(String matricula, Date fecIni, Date fecFin, String entradaSalida) {
		List<TrackingsDTO> listaTransitos = null;
		return listaTransitos;
	}
}

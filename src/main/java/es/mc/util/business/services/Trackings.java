/*
 * Declares how trackings for one camera are fetched as DTOs over a date period, filtered by an
 * access-type string.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.TrackingsDTO;

import java.util.Date;
import java.util.List;

public interface Trackings {

	public List<TrackingsDTO> obtenerTrackings(String camara, Date period_from, Date period_to,
			String tipoAcceso) ;
}

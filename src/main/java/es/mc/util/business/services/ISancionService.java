/*
 * Local EJB contract that lists SancionDTO results for a matricula over a date range, with or
 * without a module filter, and checks a sanction's remesa; every call declares SQLException.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.SancionDTO;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.ejb.Local;

@Local
public interface ISancionService {

	public List<SancionDTO> consultaSanciones(Integer modulo, String matricula, Date fechaInicio,
			Date fechaFin) throws SQLException;
	
	public List<SancionDTO> consultaSancionesTrackings(String matricula, Date fechaInicio, Date fechaFin)
			throws SQLException;

	public boolean isRemesaEnviada(SancionDTO sancion) throws SQLException;
}

/*
 * Local EJB contract for an access-permit report: obtenerPermisosAcceso returns the whole
 * InformePermisosAccesoDTO for a desde to hasta range, and the other calls return UnidadDatosDTO
 * lists; all take java.sql.Date and declare SQLException.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.InformePermisosAccesoDTO;
import es.mc.util.business.dto.UnidadDatosDTO;

import java.sql.Date;
import java.sql.SQLException;
import java.util.List;

import javax.ejb.Local;

@Local
public interface InformePermisosAcceso {

	public InformePermisosAccesoDTO obtenerPermisosAcceso(Date desde, Date hasta) throws SQLException;
	/**
	 * Lists named Puntuales take a desde to hasta range, while the Permanentes lists and the
	 * unsuffixed lists take a single fecha.
	 */
	public List<UnidadDatosDTO> obtenerListaEmpadronados(Date fecha) throws SQLException;
	public List<UnidadDatosDTO> obtenerListaEmpadronadosPuntuales(Date desde, Date hasta) throws SQLException;
	public List<UnidadDatosDTO> obtenerListaCondiciones(Date fecha) throws SQLException;
	/**
	 * The only list that also takes an int anualidad.
	 */
	public List<UnidadDatosDTO> obtenerListaServiciosSuministros(Date fecha, int anualidad) throws SQLException;
	public List<UnidadDatosDTO> obtenerListaColectivosPermanentes(Date fecha) throws SQLException;
	public List<UnidadDatosDTO> obtenerListaColectivosPuntuales(Date desde, Date hasta) throws SQLException;
	public List<UnidadDatosDTO> obtenerListaParkingsPermanentes(Date fecha) throws SQLException;
	public List<UnidadDatosDTO> obtenerListaParkingsPuntuales(Date desde, Date hasta) throws SQLException;
}

/*
 * Local EJB contract for a dated report: one call returns the whole
 * InformeCondicionesAutorizadorasDTO and five return UnidadDatosDTO lists; every call takes a
 * java.sql.Date and declares SQLException.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.InformeCondicionesAutorizadorasDTO;
import es.mc.util.business.dto.UnidadDatosDTO;

import java.sql.Date;
import java.sql.SQLException;
import java.util.List;

import javax.ejb.Local;

@Local
public interface InformeCondicionesAutorizadoras {

	/**
	 * A caller holding a java.util.Date converts it with new java.sql.Date(d.getTime()).
	 */
	public InformeCondicionesAutorizadorasDTO obtenerCondicionesAutorizadoras(Date fecha) throws SQLException;

	public List<UnidadDatosDTO> obtenerListaEmpadronados(Date fecha) throws SQLException;

	public List<UnidadDatosDTO> obtenerListaCondiciones(Date fecha) throws SQLException;

	public List<UnidadDatosDTO> obtenerListaServiciosSuministros(Date fecha) throws SQLException;

	public List<UnidadDatosDTO> obtenerListaColectivos(Date fecha) throws SQLException;

	public List<UnidadDatosDTO> obtenerListaParkings(Date fecha) throws SQLException;

}

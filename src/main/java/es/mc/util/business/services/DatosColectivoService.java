/*
 * Local EJB contract to find, update and insert TDatosColectivo entities, with the find keyed by
 * an Integer colectivo code.
 */
package es.mc.util.business.services;

import es.mc.domain.entidades.TDatosColectivo;

import javax.ejb.Local;

@Local
public interface DatosColectivoService {

	public TDatosColectivo buscarColectivoByCodColectivo(Integer codColectivo);

	public TDatosColectivo updateColectivo(TDatosColectivo datosColectivo);

	public void insertColectivo(TDatosColectivo datosColectivo);

}

/*
 * Local EJB contract that returns a DatosEmpadronamientoDTO for an Integer codigo.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.DatosEmpadronamientoDTO;

import javax.ejb.Local;

@Local
public interface DatosEmpadronamiento {
	
	public DatosEmpadronamientoDTO obtenerDatosEmpadronamiento(Integer codigo);
	

}

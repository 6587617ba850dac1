/*
 * Local EJB view over a vehicle fleet record keyed by matricula: insert or modify a whole DTO, set
 * a date on it, or fetch it.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.ParqueMovilDTO;

import java.util.Date;

import javax.ejb.Local;

@Local
public interface ParqueMovilService {

	public boolean insertar(ParqueMovilDTO parqueMovil);
	
	public boolean modificar(ParqueMovilDTO parqueMovil);
	
	public boolean actualizar(String matricula, Date fecha);
	
	public ParqueMovilDTO obtener(String matricula);
}

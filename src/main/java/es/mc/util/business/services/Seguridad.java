/*
 * Declares queries over recorded access attempts: unfiltered, by persona code, by persona code
 * within a date range, or by a wider filter set. It also declares locking and unlocking a user by
 * persona code.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.IntentosAccesosDTO;

import java.util.Date;
import java.util.List;

public interface Seguridad {
	
	public List<IntentosAccesosDTO> getIntentosAccesos();
	
	public List<IntentosAccesosDTO> getBusquedaAccesos(int codPers, int perFisJur, String nbsDocument, String nbsNombre, String nbsPrimerApellido, String usuario, Date fechaInicio, Date fechaFin);
	
	public List<IntentosAccesosDTO> getAccesosByCodPersona(int codPers);
	
	public List<IntentosAccesosDTO> getAccesosByCodPeronsaFecInicioYFecFin(int codPers, Date fechaInicio, Date fechaFin);
	
	public void bloquearUsuario(int codigoPersona);
	
	public void desbloquearUsuario(int codigoPersona);
}

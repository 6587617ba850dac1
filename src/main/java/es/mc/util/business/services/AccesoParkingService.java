/*
 * Local EJB contract for TAccesoParking records: two search overloads keyed on a matricula and a
 * list of parking codes, the second also taking fInicio and fFin, plus insert and update calls.
 */
package es.mc.util.business.services;

import es.mc.domain.entidades.TAccesoParking;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

@Local
public interface AccesoParkingService {
	
	public List<TAccesoParking> buscarAccesoParking(String matricula, List<Integer> listaParkings);
	
	public List<TAccesoParking> buscarAccesoParking(String matricula, List<Integer> listaParkings, Date fInicio, Date fFin);
	
	public void insertAccesoParking(TAccesoParking accesoParking);
	
	public TAccesoParking updateAccesoParking(TAccesoParking accesoParking);
	
}

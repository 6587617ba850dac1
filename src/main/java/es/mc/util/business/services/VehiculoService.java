/*
 * Declares a local EJB contract for vehicle data and environmental-label rules. Vehicle data can
 * be fetched remotely, where the lookup may time out, or read from the database. A plate can be
 * checked against a rule type, a person and a date range. The environmental label and industry
 * type can also be resolved for a plate.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.PersonaDTO;
import es.mc.util.business.dto.TipoDistintivoAmbiental;
import es.mc.util.business.dto.VehiculoDTO;

import java.net.SocketTimeoutException;
import java.util.Date;

import javax.ejb.Local;

@Local
public interface VehiculoService {
	public VehiculoDTO consultarDatosVehiculo(String matricula) throws SocketTimeoutException;

	/**
	 * Same remote lookup as consultarDatosVehiculo, plus a Boolean that concerns deregistered
	 * vehicles.
	 */
	public VehiculoDTO consultarDatoVehiculo(String matricula, Boolean indicadorBaja) throws SocketTimeoutException;

	public VehiculoDTO consultarDatosVehiculoPuntual(String matricula) throws SocketTimeoutException;
	
	public VehiculoDTO consultaVehiculoBD(String matricula);
	
	/**
	 * The rule check and the label lookup below each come as a pair of overloads. One form takes a
	 * plate string and the other an already loaded VehiculoDTO, so a caller holding the DTO can
	 * skip a second lookup.
	 */
	public Boolean comprobarReglasDistintivoFecha(Integer tipoReglas, PersonaDTO persona, String matricula, Date fechaFrom, Date fechaTo);
	
	public Boolean comprobarReglasDistintivoFecha(Integer tipoReglas, PersonaDTO persona, VehiculoDTO vehiculo, Date fechaFrom, Date fechaTo);
	
	public TipoDistintivoAmbiental getDistintivoFromMCVAL(VehiculoDTO vehiculo);
	
	public TipoDistintivoAmbiental getDistintivoFromMCVAL(String matricula);
	
	public String getTipoIndustria(String matricula);
}

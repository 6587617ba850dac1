/*
 * Local EJB contract for interesado reports. Lookups by documento yield
 * PersonaInformeTrazabilidadDTO lists or Integer results. The other calls take an Integer code, a
 * matricula or a list of matriculas and return detail DTOs or lists. Conditions, permits, transits
 * and sanctions are limited by java.sql.Date start and end values.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.CondicionAutorizadoraDTO;
import es.mc.util.business.dto.DatosInteresadoColectivoDTO;
import es.mc.util.business.dto.DatosInteresadoParkingDTO;
import es.mc.util.business.dto.DatosInteresadoPersonaFisicaDTO;
import es.mc.util.business.dto.DatosInteresadoPersonaJuridicaDTO;
import es.mc.util.business.dto.PermisoInteresadoDTO;
import es.mc.util.business.dto.PersonaInformeTrazabilidadDTO;
import es.mc.util.business.dto.SancionInteresadoDTO;
import es.mc.util.business.dto.TarjetaPMRDTO;
import es.mc.util.business.dto.TransitoInteresadoDTO;

import java.sql.Date;
import java.util.List;

import javax.ejb.Local;

@Local
public interface InformeInteresadoService {

	public List<PersonaInformeTrazabilidadDTO> obtenerCodPersonaByDocumento(String documento);

	public List<PersonaInformeTrazabilidadDTO> obtenerCodParkingByDocumento(String documento);

	public List<PersonaInformeTrazabilidadDTO> obtenerCodColectivoByDocumento(String documento);

	/**
	 * These return Integer, so a caller that unboxes the result to int must first rule out null.
	 */
	public Integer esPersonaFisica(String documento);

	public Integer esPersonaJuridica(String documento);

	public Integer esParking(String documento);

	public Integer esColectivo(String documento);

	public TarjetaPMRDTO obtenerDatosPmr(Integer codigoPersona);

	public List<CondicionAutorizadoraDTO> obtenerCondicionesAutorizadoras(Integer codigoPersona, Date fechaInicio,
			Date fechaFin);

	/**
	 * The three permit queries share one shape and differ only in which Integer code they receive.
	 */
	public List<PermisoInteresadoDTO> obtenerPermisosInteresado(Integer codigoPersona, Date fechaInicio, Date fechaFin);

	public List<PermisoInteresadoDTO> obtenerPermisosInteresadoParking(Integer codigoParking, Date fechaInicio,
			Date fechaFin);

	public List<PermisoInteresadoDTO> obtenerPermisosInteresadoColectivo(Integer codigoParking, Date fechaInicio,
			Date fechaFin);

	public DatosInteresadoPersonaFisicaDTO getDatosInteresadoPersonaFisica(Integer codigoPersona);

	public DatosInteresadoPersonaJuridicaDTO getDatosInteresadoPersonaJuridica(Integer codigoPersona);

	public DatosInteresadoParkingDTO getDatosInteresadoParking(Integer codigoParking);

	public DatosInteresadoColectivoDTO getDatosInteresadoColectivo(Integer codigoParking);

	/**
	 * Transits and sanctions take a list of matriculas, while obtenerTransitosMatriculaInteresado
	 * takes a single one.
	 */
	public List<TransitoInteresadoDTO> obtenerTransitosInteresado(List<String> matriculas, Date fechaInicio,
			Date fechaFin);

	public List<TransitoInteresadoDTO> obtenerTransitosMatriculaInteresado(String matricula, Date fechaInicio,
			Date fechaFin);

	public List<SancionInteresadoDTO> obtenerSancionesInteresado(List<String> matriculas, Date fechaInicio,
			Date fechaFin);
}

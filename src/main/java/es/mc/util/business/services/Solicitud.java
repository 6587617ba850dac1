package es.mc.util.business.services;

import es.mc.util.business.dto.ConsultaSolicitudDTO;
import es.mc.util.business.dto.DatosContactoPersonaFisicaDTO;
import es.mc.util.business.dto.NotificacionCancelacionSolicitudDTO;
import es.mc.util.business.dto.SolicitudDTO;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

/**
 * Declara los métodos de negocio propios de la solicitud
 */
@Local
public interface Solicitud {

	/**
	 * Actualiza las solicitudes como aprobadas en caso de que no hayan sido
	 * revisadas según los días parametrizados
	 */
	boolean actualizarSolicitudesAprobadoProvisionalPorDias(int nbsDias);

	/**
	 * Declaración de método para rechazar una solicitud por desestimación con
	 * los datos que se pasan como parámetro
	 */
	boolean rechazarSolicitudPorDesesestimacion(int codSolicitud);

	/**
	 * Declaración método que devuelve una lista con las solicitudes que
	 * satisfacen las condiciones indicadas
	 * 
	 * @param tipoSolicitud
	 * 
	 * @param estadoSolicitud
	 * 
	 * @param NBSTipoSolicitudRol
	 * 
	 * @param nbsNumDoc
	 *            --> documento de identidad de la persona que es solicitante
	 */
	public List<ConsultaSolicitudDTO> obtenerSolicitudes(
			Short tipoSolicitud,	
			Short estadoSolicitud, 
			Short NBSTipoSolicitudRol,
			String nbsNumDoc,
			Date fechaSolicitudIni,
			Date fechaSolicitudFin,
			Date fechaResolucionIni,
			Date fechaResolucionFin,
			int pagina,
			int elementosPorPagina,
			String nbsPersonaFisicaNombre,
			String nbsPersonaFisicaPrimerApellido,
			String nbsPersonaFisicaSegundoApellido,
			String nbsPersonaFisicaAutorizador,
			String usuario,
			String observaciones,
			Integer codigoSubcondicion);

	/**
	 * Cuenta las solicitudes que satisfacen las condiciones indicadas
	 */
	public int contarSolicitudes(
			Short tipoSolicitud,	
			Short estadoSolicitud, 
			Short NBSTipoSolicitudRol,
			String nbsNumDoc,
			Date fechaSolicitudIni,
			Date fechaSolicitudFin,
			Date fechaResolucionIni,
			Date fechaResolucionFin,
			String nbsPersonaFisicaNombre,
			String nbsPersonaFisicaPrimerApellido,
			String nbsPersonaFisicaSegundoApellido,
			String nbsPersonaFisicaAutorizador,
			Integer codigoSubcondicion);

	
	/**
	 * Obtiene el lista de trackings para la solicitud
	 */
	public List<SolicitudDTO> obtenerSolicitudTrackings(String documento, Date fechaInicio, Date fechaFin);


   
   /**
    * This method takes no arguments, so any date or state limit is fixed inside the
    * implementation. The FechaActual variant below is limited to today's resolution date and
    * returns a Map<Integer, Integer> instead of contact data. Date in this file is java.util.Date,
    * while PersonaFisica uses java.sql.Date, so values passed between the two need converting.
    */
   List<DatosContactoPersonaFisicaDTO>  obtenerDatosContactoSolicitudesAprobadasPorSilencioAdministrativo();
   
   /**
    * Obtiene los códigos de solicitudes para una persona dada en un rango de
    * fechas.
    */
   List<Integer> obtenerCodigosSolicitudesPorPersona(int personaFisicaId, Date fechaInicio, Date fechaFin);
   
   /**
    * Obtiene los códigos y fechas de permisos asociados a una matrícula en un
    * rango de fechas.
    */
   List<Map<String, Object>> obtenerCodigosPermisosPorMatricula(String matricula, Date fechaInicio, Date fechaFin);

   /**
    * Obtiene los datos de un permiso por su código.
    */
   Map<String, Object> obtenerDatosPermisoPorCodigo(int codigoPermiso);

   /**
    * Obtiene los códigos de permisos asociados a una persona dada.
    */
   List<Integer> obtenerCodigosPermisosPorPersona(int personaFisicaId);
   
   /**
    * Obtiene las solicitudes aprobadas por silencio administrativo con
    * fecha_resolucion igual a la fecha actual.
    */
   Map<Integer, Integer> obtenerSolicitudesAprobadasPorSilencioAdministrativoFechaActual();
   
   /**
    * Obtiene las solicitudes aprobadas provisionalmente en la fecha indicada.
    */
   List<NotificacionCancelacionSolicitudDTO> obtenerSolicitudesAprobadasProvisionalmente(Date fechaActual);
   
   /**
    * Obtiene todas las solicitudes anteriores a la fecha actual que fueron aprobadas provisionalmente
    * para ser transferidas al histórico de permisos de acceso
    */
   List<NotificacionCancelacionSolicitudDTO> obtenerSolicitudesAprobadasProvisionalmenteAntes(Date fechaActual);
   
   /**
    * This looks up one request by a primitive int code, so the key cannot be null. The same
    * ConsultaSolicitudDTO type comes back from obtenerSolicitudes, which is paged.
    * contarSolicitudes gives the total for the pager: 101 matches at 25 per page make 5 pages.
    */
   ConsultaSolicitudDTO obtenerSolicitud(int codigoSolicitud);
   
   /**
    * Obtiene el canal de la solicitud
    */

	String obtenerCanalSolicitud(int codigoSolicitud);

}

package es.mc.util.business.services;

import es.mc.util.business.dto.DocumentacionDTO;
import es.mc.util.business.dto.SolicitudTelematicaDTO;

import java.util.List;

import javax.ejb.Local;

/**
 * Declara los métodos de negocio relativos a las Solicitudes Telemáticas
 */
@Local
public interface SolicitudTelematica {	
	
	/**
	 * Obtiene una lista con las Solicitudes Telemáticas de la Persona indicada
	 * @param codigoPersona
	 */
	public List<SolicitudTelematicaDTO> obtenerSolicitudes(Integer codigoPersona);

	/**
	 * Obtiene una Solicitud Telemática por el código de Condición Autorizadora
	 * @param CsegSubcondAut
	 */
	public SolicitudTelematicaDTO obtenerSolicitudPorCondicionAutorizadora(Integer CsegSubcondAut);

	/**
	 * Obtiene una Solicitud Telemática por el código de Permiso de Acceso
	 * @param idPermiso
	 */
	public SolicitudTelematicaDTO obtenerSolicitudPorPermiso(Integer idPermiso);

	/**
	 * Obtiene los Documentos de una Solicitud Telemática por el código de
	 * Condición Autorizadora
	 * 
	 * @param CsegSubcondAut
	 */
	public DocumentacionDTO obtenerDocumentacionPorCondicionAutorizadora(Integer CsegSubcondAut);


	/**
	 * Obtiene los Documentos de una Solicitud Telemática por el código de
	 * Permiso de Acceso
	 * 
	 * @param idPermiso
	 */
	public DocumentacionDTO obtenerDocumentacionPorPermisoAcceso(Integer idPermiso);
	
}

package es.mc.util.business.services;

import es.mc.util.business.dto.SubCondicionAutorizadoraDTO;

import javax.ejb.Local;

/**
 * Servicio para la gestión de subcondiciones autorizadoras
 */
@Local
public interface SubCondicionAutorizadoraService {
	
	/**
	 * Localiza los datos de una subcondición autorizadora
	 * 
	 * @param nbsCsegSubcondAut id de la subcondición a localizar
	 * @return SubCondicionAutorizadoraDTO en caso de ser localizada
	 */
	public SubCondicionAutorizadoraDTO findSubCondicionAutorizadora(int nbsCsegSubcondAut) ;
}

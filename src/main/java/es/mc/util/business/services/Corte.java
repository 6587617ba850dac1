/*
 * Local EJB contract around CorteDTO: cortarTrafico with a list of Long module ids, a query that
 * takes a CorteDTO, deletion by Integer and a constant lookup by name.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.CorteDTO;

import java.util.List;

import javax.ejb.Local;

@Local
public interface Corte {
	
	public boolean cortarTrafico(CorteDTO obj, List<Long> modulos);
	public List<CorteDTO> obtenerCortes(CorteDTO obj);
	public void eliminarCorte(Integer obj);
        public String obtenerConstante(String constanteCorteOficio);
	
}

/*
 * Local EJB contract that returns IrregularidadDTO lists for an Integer codigo, in a plain variant
 * and a PE variant.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.IrregularidadDTO;

import java.util.List;

import javax.ejb.Local;

@Local
public interface Irregularidad {
	
	public List<IrregularidadDTO> obtenerIrregularidades(Integer codigo);
	public List<IrregularidadDTO> obtenerIrregularidadesPE(Integer codigo);

}

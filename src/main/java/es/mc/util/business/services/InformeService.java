/*
 * Local EJB contract that lists InformeDTO reports and the ParametroDTO parameters of one report,
 * chosen by its int code.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.InformeDTO;
import es.mc.util.business.dto.ParametroDTO;

import java.util.List;

import javax.ejb.Local;

@Local
public interface InformeService {
	
	public List<InformeDTO> obtenerInformes();
	public List<ParametroDTO> obtenerParametrosInforme(int codigoInforme);

}

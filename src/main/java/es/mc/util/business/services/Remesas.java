package es.mc.util.business.services;

import es.mc.util.business.dto.RemesaDTO;

import java.sql.Date;
import java.util.List;

import javax.ejb.Local;

/**
 * Declara los métodos de negocio propios de las Remesas
 */
@Local
public interface Remesas {

	/**
	 * obtiene una lista con las remesas que cumplen los criterios de búsqueda
	 * especificados
	 * 
	 * @param referencia
	 * @param fechaPresentacionDesde
	 * @param fechaPresentacionHasta
	 * @param fechaRemesaFinal
	 * @param fechaRemesaInicial
	 */
	public List<RemesaDTO> obtenerRemesas(String referencia,
			Date fechaPresentacionDesde, Date fechaPresentacionHasta,
			Date fechaRemesaFinal,Date fechaRemesaInicial);
}

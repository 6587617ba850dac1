package es.mc.util.business.services;

import es.mc.util.business.dto.PlantillaComunicacionDTO;

import javax.ejb.Local;

/**
 * Declara los métodos de negocio propios de la Plantilla de Comunicación
 */
@Local
public interface Plantilla {

	/**
	 * Obtiene datos de la plantilla correspondiente al código que se pasa como
	 * parámetro
	 * 
	 * @param idPlantilla
	 *            : Código de la plantilla
	 * @return PlantillaComunicacionDTO
	 */
	public PlantillaComunicacionDTO buscarPlantilla(int idPlantilla);
	
}

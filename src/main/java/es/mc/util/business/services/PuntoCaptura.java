package es.mc.util.business.services;

import es.mc.util.business.dto.PuntoCapturaDTO;

import java.sql.SQLException;
import java.util.List;

import javax.ejb.Local;

/**
 * Declara los métodos de negocio propios del Punto de Captura
 */
@Local
public interface PuntoCaptura {

	/**
	 * Declaración método que actualiza los datos de un punto de captura al que
	 * se da de baja
	 * 
	 * @param codigoPunto
	 * @param codigoUsuario
	 * @param motivo
	 * @param codigoMotivo
	 * @param observaciones
	 */
	public void bajaPuntoCaptura(Integer codigoPunto, Integer codigoUsuario,
			String motivo, Integer codigoMotivo,String observaciones);

	/**
	 * Declaración método que obtiene el listado de puntos de captura
	 * 
	 * @param pCapturaFilter
	 *            : Filtro de consulta
	 */
	public List<PuntoCapturaDTO> obtenerPuntosCaptura(PuntoCapturaDTO pCapturaFilter);

	/**
	 * Declaración método que obtiene el listado de las cámaras asociadas a un
	 * punto de captura
	 * 
	 * @param codPuntoCaptura
	 */
	public List<PuntoCapturaDTO> consultarCamaras(Integer codPuntoCaptura);
	
	/**
	 * Declaración método que obtiene el listado de las cámaras asociadas a un corte de lectura
	 */
	public List<String> consultarCamarasPorCorte(Integer codCorte);

	/**
	 * Declaración método para modificar los datos de un punto de captura
	 * @param pCaptura
	 * @throws SQLException
	 */
	public boolean modificarPuntoCaptura(PuntoCapturaDTO pCaptura) throws SQLException;
	
}

package es.mc.util.business.services;

import es.mc.util.business.dto.AuditoriaDTO;

import java.util.List;
import java.util.Map;

import javax.ejb.Local;

@Local
public interface Auditoria {
	/**
	 * Méodo que recupera todos los campos modificados en una tabla de la base de datos
	 * @param tabla : tabla sobre la que se quieren obtener los resultados
	 * @param clave : clave primaria del registro sobre el que se quieren cargar las
	 * modificaciones 
	 * @param codigoRegistro : codigo del registro modificado
	 * @return List<AuditoriaDTO> : lista de los campos de la tabla afectada por las modificaciones,
	 * filtrados por clave y codigo de registro
	 */
	public List<AuditoriaDTO> obtenerAuditorias (String tabla, String clave, Integer codigoRegistro);
	/**
	 * Unlike obtenerAuditorias, the record code and both dates arrive here as strings, so their
	 * format is the caller's concern.
	 */
	public List<AuditoriaDTO> obtenerAuditoriasPorCampo (String tabla,
			String clave, String codigoRegistro, String fechaIni, String fechaFin, String usuario);
	public Map<String, List<String>> obtenerCamposAuditorias();
	public List<AuditoriaDTO> obtenerAuditoriasBajaFisica(String tabla);
}

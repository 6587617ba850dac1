/*
 * Establishment contract without the @Local annotation. It creates a record from a
 * DatosEstablecimientoDTO, updates its descriptor, checks for an active one by DTO or user code,
 * and returns accepted APR zone codes, an SCA type, a mercadillo sector/module check and a
 * person's DTO.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.CondicionesAutorizadorDTO;
import es.mc.util.business.dto.DatosEstablecimientoDTO;

import java.util.List;

public interface Establecimiento {
	
	public int altaEstablecimiento(DatosEstablecimientoDTO establecimiento, Short tipoPersona,
			String usuarioCrea,int ctaDocumentacion);
	
	public boolean updateDescriptor(DatosEstablecimientoDTO establecimiento);
	
	/**
	 * These return Integer rather than boolean like the per-user check, so a caller that unboxes
	 * the result to int must first rule out null.
	 */
	public Integer existeEstablecimientoActivo(DatosEstablecimientoDTO establecimiento);
	public Integer existeEstablecimientoActivoSinCensoLocales(DatosEstablecimientoDTO establecimiento);
	public boolean existeEstablecimientoActivoPorUsuario(Integer codigoUsuario);

	public List<Integer> obtenerZonasAPRAceptadas();

	public Integer obtenerTipoEstablecimientoSCA(CondicionesAutorizadorDTO establecimiento);
        
        public Integer comprobarModuloSectorMercadillo(Integer codEstablecimiento, String sector, String modulo, String via);
        
        public DatosEstablecimientoDTO obtenerDatosEstablecimiento(Integer codPersona);

}

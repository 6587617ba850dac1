/*
 * Local EJB contract for TtEstadoMovimiento lookups by Integer code or by description, plus a map
 * from every code to a String.
 */
package es.mc.util.business.services;

import es.mc.domain.entidades.TtEstadoMovimiento;

import java.util.Map;

import javax.ejb.Local;

@Local
public interface EstadosMovimientoService {
    
    /**
     * Declared without public, which interface methods get implicitly, so these are as public as
     * getMapAll.
     */
    TtEstadoMovimiento findEstadoByCodigo(Integer codigoEstado);
    TtEstadoMovimiento findEstadoByDescripcion(String descEstado);
	public Map<Integer, String> getMapAll();
}

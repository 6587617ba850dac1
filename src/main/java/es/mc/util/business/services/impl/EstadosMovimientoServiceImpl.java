/*
 * Stateless EJB for movement states that hands each lookup, by code, by description or as a map of
 * all states, to the injected TtEstadoMovimientoDAO and returns its result unchanged.
 */
package es.mc.util.business.services.impl;

import es.mc.domain.entidades.TtEstadoMovimiento;
import es.mc.persistence.dao.TtEstadoMovimientoDAO;
import es.mc.util.business.services.EstadosMovimientoService;

import java.util.Map;

import javax.ejb.Stateless;
import javax.inject.Inject;

/**
 * Implementación de la interface {@link EstadosMovimientoService}
 *
 *
 */
@Stateless(name = "EstadosMovimientoServiceImpl")
public class EstadosMovimientoServiceImpl implements EstadosMovimientoService {
    
    /**
     * Injected by CDI, and each method below forwards to it with no checks, so null arguments and
     * unknown states are handled however the DAO handles them.
     */
    @Inject
    private TtEstadoMovimientoDAO ttEstadoMovimientoDAO;
        
    @Override
    public TtEstadoMovimiento findEstadoByCodigo(Integer codigo) {
        return ttEstadoMovimientoDAO.findEstadoByCodigo(codigo);
    }

    @Override
    public TtEstadoMovimiento findEstadoByDescripcion(String descripcion) {
        return ttEstadoMovimientoDAO.findEstadoByDescripcion(descripcion);
    }

    @Override
    public Map<Integer, String> getMapAll() {
        return ttEstadoMovimientoDAO.getMapAll();
    }

}

/*
 * A stateless EJB that passes each lookup by code, update and insert of a colectivo record
 * straight to the injected TDatosColectivoDAO. It adds no logic or error handling of its own.
 */
package es.mc.util.business.services.impl;

import es.mc.domain.entidades.TDatosColectivo;
import es.mc.persistence.dao.TDatosColectivoDAO;
import es.mc.util.business.services.DatosColectivoService;

import javax.ejb.Stateless;
import javax.inject.Inject;

@Stateless(name = "DatosColectivoServiceImpl")
public class DatosColectivoServiceImpl implements DatosColectivoService {

    @Inject
    private TDatosColectivoDAO datosColectivoDao;

    @Override
    public TDatosColectivo buscarColectivoByCodColectivo(Integer codColectivo) {
        return datosColectivoDao.buscarColectivoByCodColectivo(codColectivo);
    }

    @Override
    public TDatosColectivo updateColectivo(TDatosColectivo colectivo) {
        // The DAO's update result is cast, so any other returned type raises ClassCastException.
        return (TDatosColectivo)datosColectivoDao.update(colectivo);
    }
    @Override
    public void insertColectivo(TDatosColectivo colectivo) {
        datosColectivoDao.insert(colectivo);
    }
}

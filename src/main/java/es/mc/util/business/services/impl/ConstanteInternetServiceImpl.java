/*
 * A stateless EJB that looks up a TConstanteInternet by code, delegating straight to the injected
 * DAO.
 */
package es.mc.util.business.services.impl;

import es.mc.domain.entidades.TConstanteInternet;
import es.mc.persistence.dao.TConstanteInternetDAO;
import es.mc.util.business.services.ConstanteInternetService;

import javax.ejb.Stateless;
import javax.inject.Inject;

@Stateless(name = "ConstanteInternetServiceImpl")
public class ConstanteInternetServiceImpl implements ConstanteInternetService {

    @Inject
    private TConstanteInternetDAO tConstanteInternetDAO;

    @Override
    public TConstanteInternet findConstanteInternetByCodigo(String codigo) {
        // No check is made here, so whatever the DAO returns for the code, including null, is
        // passed through.
        return tConstanteInternetDAO.findConstanteInternetByCodigo(codigo);
    }

}

/*
 * Local EJB contract that looks up one TConstanteInternet entity by its String codigo.
 */
package es.mc.util.business.services;

import es.mc.domain.entidades.TConstanteInternet;

import javax.ejb.Local;

@Local
public interface ConstanteInternetService {

	public TConstanteInternet findConstanteInternetByCodigo(String codigo);

}

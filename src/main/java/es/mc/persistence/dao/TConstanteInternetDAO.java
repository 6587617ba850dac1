package es.mc.persistence.dao;

import es.mc.domain.entidades.TConstanteInternet;

import javax.ejb.Stateless;

/**
 * Constantes del portal de internet.
 */
@Stateless
public class TConstanteInternetDAO extends DAOGenerico {

	/** Constante del codigo dado, o null si no existe. */
	public TConstanteInternet findConstanteInternetByCodigo(String codigo) {
		return em.find(TConstanteInternet.class, codigo);
	}
}

/*
 * Stateless bean that loads a TDatosColectivo by primary key through the inherited EntityManager.
 */
package es.mc.persistence.dao;

import es.mc.domain.entidades.TDatosColectivo;

import javax.ejb.Stateless;

/**
 * Colectivos del portal de internet.
 */
@Stateless
public class TDatosColectivoDAO extends DAOGenerico {

	/**
	 * Returns null when no row has that code; JPA's find throws IllegalArgumentException when the
	 * code is null.
	 */
	public TDatosColectivo buscarColectivoByCodColectivo(Integer codColectivo) {
		return em.find(TDatosColectivo.class, codColectivo);
	}
}

/*
 * Declares a local EJB contract that looks up an access-type entity either by its integer code or
 * by a letter string.
 */
package es.mc.util.business.services;

import es.mc.domain.entidades.TtTipoAcceso;

import javax.ejb.Local;

@Local
public interface TipoAccesoService {

	TtTipoAcceso findTipoAccesoByCodigo(Integer codigo);
	TtTipoAcceso findTipoAccesoByLetra(String acceso);
}

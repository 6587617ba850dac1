package es.mc.persistence.dao;

import es.mc.domain.entidades.TParking;

import javax.ejb.Stateless;

/**
 * Parkings del portal de internet.
 */
@Stateless
public class TParkingDAO extends DAOGenerico {

	/** El parking si tiene captacion automatica de accesos; null si no la tiene o no existe. */
	public TParking buscarSiEsCaptacionAutomatica(Integer codParking) {
		return primero(em.createQuery("SELECT p FROM TParking p WHERE p.codParking = :cod AND p.indCaptacionAutomatica = TRUE",
				TParking.class).setParameter("cod", codParking).getResultList());
	}
}

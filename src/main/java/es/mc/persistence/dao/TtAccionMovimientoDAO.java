package es.mc.persistence.dao;

import es.mc.domain.entidades.TtTipoAcceso;

import javax.ejb.Stateless;

/**
 * Catalogo de tipos de acceso (accion del movimiento: entrada o salida).
 */
@Stateless
public class TtAccionMovimientoDAO extends DAOGenerico {

	public TtTipoAcceso findTipoAccesoByCodigo(Integer codigo) {
		return em.find(TtTipoAcceso.class, codigo);
	}

	public TtTipoAcceso findTipoAccesoByLetra(String letra) {
		return primero(em.createQuery("SELECT t FROM TtTipoAcceso t WHERE t.desLetraTipoAcceso = :letra", TtTipoAcceso.class)
				.setParameter("letra", letra).getResultList());
	}
}

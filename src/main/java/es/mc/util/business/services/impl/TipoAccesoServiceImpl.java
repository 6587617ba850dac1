/*
 * Looks up a TtTipoAcceso by numeric code or by letter, passing each call straight to the injected
 * TtAccionMovimientoDAO without adding any logic.
 */
package es.mc.util.business.services.impl;

import es.mc.domain.entidades.TtTipoAcceso;
import es.mc.persistence.dao.TtAccionMovimientoDAO;
import es.mc.util.business.services.TipoAccesoService;

import javax.ejb.Stateless;
import javax.inject.Inject;

@Stateless(name = "TipoAccesoServiceImpl")
public class TipoAccesoServiceImpl implements TipoAccesoService {

	/**
	 * The container injects this field, so it is set only when the bean is container-managed.
	 */
	@Inject
	private TtAccionMovimientoDAO ttAccionMovimientoDAO;

	@Override
	public TtTipoAcceso findTipoAccesoByCodigo(Integer codigo) {
		return ttAccionMovimientoDAO.findTipoAccesoByCodigo(codigo);
	}

	@Override
	public TtTipoAcceso findTipoAccesoByLetra(String letra) {
		return ttAccionMovimientoDAO.findTipoAccesoByLetra(letra);
	}
}

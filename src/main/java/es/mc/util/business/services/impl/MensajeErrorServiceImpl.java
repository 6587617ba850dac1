/*
 * Looks up error message text by code, optionally narrowed by a type, by delegating straight to
 * the injected TtMensajeErrorDAO; whatever the DAO returns reaches the caller unchanged.
 */
package es.mc.util.business.services.impl;

import es.mc.persistence.dao.TtMensajeErrorDAO;
import es.mc.util.business.services.MensajeErrorService;

import javax.ejb.Stateless;
import javax.inject.Inject;

@Stateless(name ="MensajeErrorServiceImpl")
public class MensajeErrorServiceImpl implements
		MensajeErrorService {
	
	@Inject
	private TtMensajeErrorDAO ttMensajeErrorDAO;

	@Override
	public String buscarMensajeErrorByCodigo(int codMensajeError) {		
		
		return ttMensajeErrorDAO.findMensajeErrorByCodMensaje(codMensajeError);
		
	}
	
	@Override
	public String buscarMensajeErrorByCodigoYTipo(int codMensajeError, int tipo) {		
		
		return ttMensajeErrorDAO.findMensajeErrorByCodMensajeYTipo(codMensajeError, tipo);
		
	}
}

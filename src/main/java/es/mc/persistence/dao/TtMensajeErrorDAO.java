package es.mc.persistence.dao;

import java.util.List;

import javax.ejb.Stateless;

/**
 * Textos de los mensajes de error del portal (mc_internet.tt_mensaje_error).
 */
@Stateless
public class TtMensajeErrorDAO extends DAOGenerico {

	/** Texto del mensaje, o null si el codigo no existe. */
	public String findMensajeErrorByCodMensaje(int codMensaje) {
		return texto(em.createNativeQuery("SELECT des_descripcion_mensaje_error FROM mc_internet.tt_mensaje_error "
				+ "WHERE cod_mensaje_error = ?1").setParameter(1, codMensaje).getResultList());
	}

	/** Texto del mensaje si es del tipo dado, o null. */
	public String findMensajeErrorByCodMensajeYTipo(int codMensaje, int tipo) {
		return texto(em.createNativeQuery("SELECT des_descripcion_mensaje_error FROM mc_internet.tt_mensaje_error "
				+ "WHERE cod_mensaje_error = ?1 AND cod_tipo_mensaje_error = ?2").setParameter(1, codMensaje)
				.setParameter(2, tipo).getResultList());
	}

	private static String texto(List<?> filas) {
		return (String) primero(filas);
	}
}

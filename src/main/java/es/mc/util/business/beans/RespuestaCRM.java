/*
 * Serializable holder for one CRM service reply, filled through its setters and read back through
 * its getters, with no validation of its own.
 */
package es.mc.util.business.beans;

import java.io.Serializable;

/**
 * Respuesta del servicio CRM: codigo y mensaje de respuesta.
 */
public class RespuestaCRM implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Being a primitive int, the reply code reads 0 until it is set, never null.
	 */
	private int codigoRespuesta;
	private String mensajeRespuesta;

	public int getCodigoRespuesta() {
		return codigoRespuesta;
	}

	public void setCodigoRespuesta(int codigoRespuesta) {
		this.codigoRespuesta = codigoRespuesta;
	}

	public String getMensajeRespuesta() {
		return mensajeRespuesta;
	}

	public void setMensajeRespuesta(String mensajeRespuesta) {
		this.mensajeRespuesta = mensajeRespuesta;
	}

}

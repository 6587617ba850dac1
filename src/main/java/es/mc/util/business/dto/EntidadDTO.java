package es.mc.util.business.dto;

import java.io.Serializable;

/**
 * Entidad a la que se asocia una comunicacion o documento: codigo y nombre de tabla, copiados de
 * es.mc.util.business.util.Entidad.
 */
public class EntidadDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private int codigoEntidad;
	private String nombreEntidad;

	public int getCodigoEntidad() {
		return codigoEntidad;
	}

	public void setCodigoEntidad(int codigoEntidad) {
		this.codigoEntidad = codigoEntidad;
	}

	public String getNombreEntidad() {
		return nombreEntidad;
	}

	public void setNombreEntidad(String nombreEntidad) {
		this.nombreEntidad = nombreEntidad;
	}

}

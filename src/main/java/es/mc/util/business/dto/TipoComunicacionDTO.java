/*
 * Mutable bean for a communication type, holding an int code plus a name and a description, all
 * filled through setters after the no-argument constructor.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

public class TipoComunicacionDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive, so it reads 0 until it is set.
	 */
	private int codigoTipoComunicacion;
	private String nombreTipoComuncacion;
	private String descripcionTipoComunicacion;

	public TipoComunicacionDTO() {
		super();
	}

	public int getCodigoTipoComunicacion() {
		return codigoTipoComunicacion;
	}

	public void setCodigoTipoComunicacion(int codigoTipoComunicacion) {
		this.codigoTipoComunicacion = codigoTipoComunicacion;
	}

	/**
	 * The getter and setter spell the property nombreTipoComuncacion, so callers must use that
	 * exact spelling.
	 */
	public String getNombreTipoComuncacion() {
		return nombreTipoComuncacion;
	}

	public void setNombreTipoComuncacion(String nombreTipoComuncacion) {
		this.nombreTipoComuncacion = nombreTipoComuncacion;
	}

	public String getDescripcionTipoComunicacion() {
		return descripcionTipoComunicacion;
	}

	public void setDescripcionTipoComunicacion(String descripcionTipoComunicacion) {
		this.descripcionTipoComunicacion = descripcionTipoComunicacion;
	}

}

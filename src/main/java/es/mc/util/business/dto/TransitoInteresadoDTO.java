/*
 * Holds one transit record as a serializable value: a plate string, a java.sql.Date, a descriptive
 * text, a location text and an int code. Values come from the all-argument constructor or from the
 * setters. equals and hashCode both cover all five fields, so two instances built from the same
 * values count as equal and hash alike in sets and maps. toString lists every field.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.sql.Date;

public class TransitoInteresadoDTO implements Serializable {

	private static final long serialVersionUID = 5304242143428729937L;

	private String txtMatricula;
	/**
	 * java.sql.Date inherits equals from java.util.Date, so two dates match when their millisecond
	 * values match.
	 */
	private Date fecTransito;
	private String txtDescTipoTransito;
	private String txtUbicacion;
	/**
	 * Primitive int, so it is 0 after the no-argument constructor and can never be null.
	 */
	private int codPdc;

	/* Constructores */
	public TransitoInteresadoDTO() {
	}

	public TransitoInteresadoDTO(String txtMatricula, Date fecTransito, String txtDescTipoTransito, String txtUbicacion,
			int codPdc) {
		this.txtMatricula = txtMatricula;
		this.fecTransito = fecTransito;
		this.txtDescTipoTransito = txtDescTipoTransito;
		this.txtUbicacion = txtUbicacion;
		this.codPdc = codPdc;
	}

	/* Getters and Setters */

	public String getTxtMatricula() {
		return txtMatricula;
	}

	public void setTxtMatricula(String txtMatricula) {
		this.txtMatricula = txtMatricula;
	}

	public Date getFecTransito() {
		return fecTransito;
	}

	public void setFecTransito(Date fecTransito) {
		this.fecTransito = fecTransito;
	}

	public String getTxtDescTipoTransito() {
		return txtDescTipoTransito;
	}

	public void setTxtDescTipoTransito(String txtDescTipoTransito) {
		this.txtDescTipoTransito = txtDescTipoTransito;
	}

	public String getTxtUbicacion() {
		return txtUbicacion;
	}

	public void setTxtUbicacion(String txtUbicacion) {
		this.txtUbicacion = txtUbicacion;
	}

	public int getCodPdc() {
		return codPdc;
	}

	public void setCodPdc(int codPdc) {
		this.codPdc = codPdc;
	}

	/* hashCode */
	@Override
	public int hashCode() {
		// Uses the 31-multiplier scheme, with a null field adding 0. It must cover the same fields
		// as equals, or equal objects could hash differently.
		final int prime = 31;
		int result = 1;
		result = prime * result + codPdc;
		result = prime * result + ((fecTransito == null) ? 0 : fecTransito.hashCode());
		result = prime * result + ((txtDescTipoTransito == null) ? 0 : txtDescTipoTransito.hashCode());
		result = prime * result + ((txtMatricula == null) ? 0 : txtMatricula.hashCode());
		result = prime * result + ((txtUbicacion == null) ? 0 : txtUbicacion.hashCode());
		return result;
	}

	/* equals */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass rather than using instanceof means a subclass instance never equals
		// an instance of this class, even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		TransitoInteresadoDTO other = (TransitoInteresadoDTO) obj;
		if (codPdc != other.codPdc)
			return false;
		// Each reference field is compared null-safely: two nulls match, and null never matches a
		// non-null value.
		if (fecTransito == null) {
			if (other.fecTransito != null)
				return false;
		} else if (!fecTransito.equals(other.fecTransito))
			return false;
		if (txtDescTipoTransito == null) {
			if (other.txtDescTipoTransito != null)
				return false;
		} else if (!txtDescTipoTransito.equals(other.txtDescTipoTransito))
			return false;
		if (txtMatricula == null) {
			if (other.txtMatricula != null)
				return false;
		} else if (!txtMatricula.equals(other.txtMatricula))
			return false;
		if (txtUbicacion == null) {
			if (other.txtUbicacion != null)
				return false;
		} else if (!txtUbicacion.equals(other.txtUbicacion))
			return false;
		return true;
	}

	/* toString */
	@Override
	public String toString() {
		return "TransitoInteresadoDTO [txtMatricula=" + txtMatricula + ", fecTransito=" + fecTransito
				+ ", txtDescTipoTransito=" + txtDescTipoTransito + ", txtUbicacion=" + txtUbicacion + ", codPdc="
				+ codPdc + "]";
	}

}

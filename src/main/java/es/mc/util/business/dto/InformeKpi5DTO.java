/*
 * Pairs a sanction date with a number of proposals, as a row of one more KPI report. Both fields
 * are objects and may be null. equals and hashCode check each field for null and treat two nulls
 * as equal.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.sql.Date;

public class InformeKpi5DTO implements Serializable {

	/**
	 * Fixed at 1L, so serialized forms are matched against this value rather than a computed one.
	 * It has to be changed when the field layout changes in an incompatible way.
	 */
	private static final long serialVersionUID = 1L;

	private Date fecSancion;

	/**
	 * An Integer rather than an int, so a missing count can stay null instead of becoming zero.
	 */
	private Integer numPropuestas;

	public InformeKpi5DTO(Date fecSancion, Integer numPropuestas) {
		super();
		this.fecSancion = fecSancion;
		this.numPropuestas = numPropuestas;
	}

	public Date getFecSancion() {
		return fecSancion;
	}

	public void setFecSancion(Date fecSancion) {
		this.fecSancion = fecSancion;
	}

	public Integer getNumPropuestas() {
		return numPropuestas;
	}

	public void setNumPropuestas(Integer numPropuestas) {
		this.numPropuestas = numPropuestas;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((fecSancion == null) ? 0 : fecSancion.hashCode());
		result = prime * result
				+ ((numPropuestas == null) ? 0 : numPropuestas.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InformeKpi5DTO other = (InformeKpi5DTO) obj;
		if (fecSancion == null) {
			if (other.fecSancion != null)
				return false;
		} else if (!fecSancion.equals(other.fecSancion))
			return false;
		if (numPropuestas == null) {
			if (other.numPropuestas != null)
				return false;
		} else if (!numPropuestas.equals(other.numPropuestas))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "InformeKpi5DTO [fecSancion=" + fecSancion + ", numPropuestas="
				+ numPropuestas + "]";
	}

}

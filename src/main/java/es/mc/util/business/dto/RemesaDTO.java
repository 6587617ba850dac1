/*
 * Carries one remesa record: two dates, a class string, a bulletin number, a file name and a day
 * count for retention. Values arrive through the six-argument constructor or the setters. equals
 * and hashCode both cover all six fields with null-safe checks, so they agree on which instances
 * match.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

public class RemesaDTO implements Serializable {
	private static final long serialVersionUID = 3932366193644863580L;

	/**
	 * The constructor and setters store the caller's Date reference, so later changes to that Date
	 * object show through this DTO and shift its hash.
	 */
	Date fhDen;
	Date fhEnv;
	String claseRemesa;
	String numBoletin;
	String nombreFichero;
	Integer diasRetencion;
	
	public Date getFhDen() {
		return fhDen;
	}
	public void setFhDen(Date fhDen) {
		this.fhDen = fhDen;
	}
	public Date getFhEnv() {
		return fhEnv;
	}
	public void setFhEnv(Date fhEnv) {
		this.fhEnv = fhEnv;
	}
	public String getClaseRemesa() {
		return claseRemesa;
	}
	public void setClaseRemesa(String claseRemesa) {
		this.claseRemesa = claseRemesa;
	}
	public String getNumBoletin() {
		return numBoletin;
	}
	public void setNumBoletin(String numBoletin) {
		this.numBoletin = numBoletin;
	}
	public String getNombreFichero() {
		return nombreFichero;
	}
	public void setNombreFichero(String nombreFichero) {
		this.nombreFichero = nombreFichero;
	}
	public Integer getDiasRetencion() {
		return diasRetencion;
	}
	public void setDiasRetencion(Integer diasRetencion) {
		this.diasRetencion = diasRetencion;
	}
	@Override
	public int hashCode() {
		// Folds fields in the order claseRemesa, diasRetencion, fhDen, fhEnv, nombreFichero,
		// numBoletin, each null adding 0; an all-null instance hashes to 31^6 = 887503681.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((claseRemesa == null) ? 0 : claseRemesa.hashCode());
		result = prime * result + ((diasRetencion == null) ? 0 : diasRetencion.hashCode());
		result = prime * result + ((fhDen == null) ? 0 : fhDen.hashCode());
		result = prime * result + ((fhEnv == null) ? 0 : fhEnv.hashCode());
		result = prime * result + ((nombreFichero == null) ? 0 : nombreFichero.hashCode());
		result = prime * result + ((numBoletin == null) ? 0 : numBoletin.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass keeps subclass instances from ever equalling a RemesaDTO.
		if (getClass() != obj.getClass())
			return false;
		RemesaDTO other = (RemesaDTO) obj;
		// Each block treats two nulls as equal and a single null as a mismatch, otherwise
		// deferring to the field's own equals; the first mismatch returns false.
		if (claseRemesa == null) {
			if (other.claseRemesa != null)
				return false;
		} else if (!claseRemesa.equals(other.claseRemesa))
			return false;
		if (diasRetencion == null) {
			if (other.diasRetencion != null)
				return false;
		} else if (!diasRetencion.equals(other.diasRetencion))
			return false;
		if (fhDen == null) {
			if (other.fhDen != null)
				return false;
		} else if (!fhDen.equals(other.fhDen))
			return false;
		if (fhEnv == null) {
			if (other.fhEnv != null)
				return false;
		} else if (!fhEnv.equals(other.fhEnv))
			return false;
		if (nombreFichero == null) {
			if (other.nombreFichero != null)
				return false;
		} else if (!nombreFichero.equals(other.nombreFichero))
			return false;
		if (numBoletin == null) {
			if (other.numBoletin != null)
				return false;
		} else if (!numBoletin.equals(other.numBoletin))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "RemesaDTO [fhDen=" + fhDen + ", fhEnv=" + fhEnv + ", claseRemesa=" + claseRemesa + ", numBoletin="
				+ numBoletin + ", nombreFichero=" + nombreFichero + ", diasRetencion=" + diasRetencion + "]";
	}
	/**
	 * Argument order matches the field declarations; super() only runs Object's constructor.
	 */
	public RemesaDTO(Date fhDen, Date fhEnv, String claseRemesa, String numBoletin, String nombreFichero,
			Integer diasRetencion) {
		super();
		this.fhDen = fhDen;
		this.fhEnv = fhEnv;
		this.claseRemesa = claseRemesa;
		this.numBoletin = numBoletin;
		this.nombreFichero = nombreFichero;
		this.diasRetencion = diasRetencion;
	}
	/**
	 * Leaves every field null until the setters fill them.
	 */
	public RemesaDTO() {
		super();	
	}	
	
}

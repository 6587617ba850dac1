/*
 * Holds a PMR card number with its municipio, provincia and expiry date, and gives the record
 * value equality. hashCode and equals use the same four fields and allow any of them to be null.
 * Two instances built from equal values therefore match in hash-based collections. toString prints
 * all four values.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.sql.Date;

public class TarjetaPMRDTO implements Serializable {

	private static final long serialVersionUID = -1809368957622214956L;

	private String tarjetaPMR;
	private String municipio;
	/**
	 * This is java.sql.Date, while SubcondicionDTO keeps caducidadPMR as java.util.Date. A
	 * java.util.Date must be converted before it is passed to the constructor or setter.
	 */
	private Date caducidad;
	private String provincia;
	
	public TarjetaPMRDTO(String tarjetaPMR, String municipio, Date caducidad,String provincia) {
		this.tarjetaPMR = tarjetaPMR;
		this.municipio = municipio;
		this.caducidad = caducidad;
		this.provincia = provincia;
	}

	public String getTarjetaPMR() {
		return tarjetaPMR;
	}

	public void setTarjetaPMR(String tarjetaPMR) {
		this.tarjetaPMR = tarjetaPMR;
	}

	public String getMunicipio() {
		return municipio;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}

	public Date getCaducidad() {
		return caducidad;
	}

	public void setCaducidad(Date caducidad) {
		this.caducidad = caducidad;
	}

	public String getProvincia() {
		return provincia;
	}


	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}


	@Override
	public int hashCode() {
		// Standard fold that starts at 1 and multiplies by 31 for each field, with a null field
		// counting as 0. The fields used here must stay the same set that equals compares, so that
		// equal objects hash equally.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((caducidad == null) ? 0 : caducidad.hashCode());
		result = prime * result + ((municipio == null) ? 0 : municipio.hashCode());
		result = prime * result + ((provincia == null) ? 0 : provincia.hashCode());
		result = prime * result + ((tarjetaPMR == null) ? 0 : tarjetaPMR.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The getClass comparison means a subclass instance never equals a TarjetaPMRDTO, even
		// when all fields match.
		if (getClass() != obj.getClass())
			return false;
		TarjetaPMRDTO other = (TarjetaPMRDTO) obj;
		// Two null fields count as equal, but null against non-null does not.
		if (caducidad == null) {
			if (other.caducidad != null)
				return false;
		} else if (!caducidad.equals(other.caducidad))
			return false;
		if (municipio == null) {
			if (other.municipio != null)
				return false;
		} else if (!municipio.equals(other.municipio))
			return false;
		if (provincia == null) {
			if (other.provincia != null)
				return false;
		} else if (!provincia.equals(other.provincia))
			return false;
		if (tarjetaPMR == null) {
			if (other.tarjetaPMR != null)
				return false;
		} else if (!tarjetaPMR.equals(other.tarjetaPMR))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "TarjetaPMRDTO [tarjetaPMR=" + tarjetaPMR + ", municipio=" + municipio + ", caducidad=" + caducidad
				+ ", provincia=" + provincia + "]";
	}

	
}

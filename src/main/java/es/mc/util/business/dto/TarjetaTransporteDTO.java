/*
 * Pairs a transport card number with its java.util.Date expiry and gives the pair value equality.
 * equals and hashCode both use exactly these two fields and tolerate nulls, so instances can be
 * compared or used as keys.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

public class TarjetaTransporteDTO implements Serializable {

	/**
	 * Changing this value makes previously serialized instances of this class fail to deserialize.
	 */
	private static final long serialVersionUID = -1809368957622214956L;

	private String tarjetaTransporte;
	private Date caducidad;
	
	public TarjetaTransporteDTO(String tarjetaTransporte, Date caducidad) {
		this.tarjetaTransporte = tarjetaTransporte;
		this.caducidad = caducidad;
	}

	public String getTarjetaTransporte() {
		return tarjetaTransporte;
	}

	public void setTarjetaTransporte(String tarjetaTransporte) {
		this.tarjetaTransporte = tarjetaTransporte;
	}

	public Date getCaducidad() {
		return caducidad;
	}

	public void setCaducidad(Date caducidad) {
		this.caducidad = caducidad;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((caducidad == null) ? 0 : caducidad.hashCode());
		result = prime * result + ((tarjetaTransporte == null) ? 0 : tarjetaTransporte.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so subclasses never compare equal.
		if (getClass() != obj.getClass())
			return false;
		TarjetaTransporteDTO other = (TarjetaTransporteDTO) obj;
		// caducidad is compared with Date.equals, which uses the millisecond value, and two nulls
		// count as equal.
		if (caducidad == null) {
			if (other.caducidad != null)
				return false;
		} else if (!caducidad.equals(other.caducidad))
			return false;
		if (tarjetaTransporte == null) {
			if (other.tarjetaTransporte != null)
				return false;
		} else if (!tarjetaTransporte.equals(other.tarjetaTransporte))
			return false;
		return true;
	}

	
}

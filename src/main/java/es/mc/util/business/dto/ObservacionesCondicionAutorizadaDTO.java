/*
 * Holds one note on an authorized condition, its text and its date, both null until set, with only
 * the default constructor and no equals or hashCode.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

public class ObservacionesCondicionAutorizadaDTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String descripcionNota;

	private Date fechaNota;

	public Date getFechaNota() {
		return fechaNota;
	}

	public void setFechaNota(Date fechaNota) {
		this.fechaNota = fechaNota;
	}
	
	public String getDescripcionNota() {
		return descripcionNota;
	}

	public void setDescripcionNota(String descripcionNota) {
		this.descripcionNota = descripcionNota;
	}
	
}

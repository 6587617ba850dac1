/*
 * Records one irregularity: when it happened, its motivo and the channel through which it was
 * reported.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

public class IrregularidadDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date fechaIrregularidad;
	
	private String canalComunicacion;
	
	private String motivo;
	
	public IrregularidadDTO() {}

	/**
	 * The argument order is date, motivo, canal, which differs from the field order. Because both
	 * are Strings, swapping them still compiles. The constructor goes through the setters, so a
	 * subclass that overrides them would run its own code here.
	 */
	public IrregularidadDTO(Date fechaIrregularidad, String motivo, String canalComunicacion) {
		setFechaIrregularidad(fechaIrregularidad);
		setMotivo(motivo);
		setCanalComunicacion(canalComunicacion);
	}

	public Date getFechaIrregularidad() {
		return fechaIrregularidad;
	}

	public void setFechaIrregularidad(Date fechaIrregularidad) {
		this.fechaIrregularidad = fechaIrregularidad;
	}
	
	public String getCanalComunicacion() {
		return canalComunicacion;
	}
	
	public void setCanalComunicacion(String canalComunicacion) {
		this.canalComunicacion = canalComunicacion;
	}
	
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
	
	
	
}

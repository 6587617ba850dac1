/*
 * Holds one tracking entry: a type string, a description and the date and time it happened. It can
 * be built empty and filled with setters, or built in one step with the three-argument
 * constructor.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

public class TrackingsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tipoTracking;
	private String descripcion;
	private Date fechaHoraTracking;
	
	public TrackingsDTO() {
		super();
	}
	/**
	 * The fechaHora argument is stored as fechaHoraTracking by reference. The super() calls only
	 * run Object's constructor.
	 */
	public TrackingsDTO(String tipoTracking, String descripcion, Date fechaHora) {
		super();
		this.tipoTracking = tipoTracking;
		this.descripcion = descripcion;
		this.fechaHoraTracking = fechaHora;
	}
	public String getTipoTracking() {
		return tipoTracking;
	}
	public void setTipoTracking(String tipoTracking) {
		this.tipoTracking = tipoTracking;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	/**
	 * Returns the stored Date itself, so changes made by the caller alter this entry.
	 */
	public Date getFechaHoraTracking() {
		return fechaHoraTracking;
	}
	public void setFechaHoraTracking(Date fechaHoraTracking) {
		this.fechaHoraTracking = fechaHoraTracking;
	}

}

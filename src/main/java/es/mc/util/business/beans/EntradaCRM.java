/*
 * Holds six text values of one CRM entry (operation, request number, external id, completion code
 * with its description, and remarks) as a serializable carrier with plain accessors.
 */
package es.mc.util.business.beans;

import java.io.Serializable;

/**
 * Unlike most beans here it does not extend ComunBean, so it has no paginator.
 */
public class EntradaCRM implements Serializable {
	private static final long serialVersionUID = 2356469906653837442L;
	/**
	 * Every field is a String stored exactly as given, null included; no trimming or validation
	 * happens here.
	 */
	private String operacion;
	private String numSolicitud;
	private String idExterno;
	private String codFinalizacion;
	private String descCodFinalizacion;
	private String observaciones;
	
	public String getOperacion() {
		return operacion;
	}
	public void setOperacion(String operacion) {
		this.operacion = operacion;
	}
	public String getNumSolicitud() {
		return numSolicitud;
	}
	public void setNumSolicitud(String numSolicitud) {
		this.numSolicitud = numSolicitud;
	}
	public String getIdExterno() {
		return idExterno;
	}
	public void setIdExterno(String idExterno) {
		this.idExterno = idExterno;
	}
	public String getCodFinalizacion() {
		return codFinalizacion;
	}
	public void setCodFinalizacion(String codFinalizacion) {
		this.codFinalizacion = codFinalizacion;
	}
	public String getDescCodFinalizacion() {
		return descCodFinalizacion;
	}
	public void setDescCodFinalizacion(String descCodFinalizacion) {
		this.descCodFinalizacion = descCodFinalizacion;
	}
	public String getObservaciones() {
		return observaciones;
	}
	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}
	
}

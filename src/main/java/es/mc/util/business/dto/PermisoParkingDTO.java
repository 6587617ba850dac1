/*
 * Mutable holder for permit fields plus an occurrence counter, nVeces, which starts at 1 and
 * changes only through repeat(). Every other field is a plain getter and setter pair. Unlike the
 * other permit DTOs shown, this class is not Serializable.
 */
package es.mc.util.business.dto;

import java.util.Date;

public class PermisoParkingDTO {
	/**
	 * Starts at 1, not 0, and has no setter; after two repeat() calls, getnVeces returns 3.
	 */
	private Integer nVeces=1;
	private Integer codPermiso;
	private Integer codTipoPermiso;
	private String txtMatricula;
	private Date fec_inicio;
	private Date fec_fin;
	private Integer codSubcondicionAutorizadora;
	private Integer codEstadoPermiso;
	private Integer codParking;
	public void repeat() {
		// Unboxes the Integer, adds one and stores a new boxed value.
		this.nVeces++;
	}
	
	
	public Integer getnVeces() {
		return nVeces;
	}

	public Integer getCodPermiso() {
		return codPermiso;
	}
	public void setCodPermiso(Integer codPermiso) {
		this.codPermiso = codPermiso;
	}
	public Integer getCodTipoPermiso() {
		return codTipoPermiso;
	}
	public void setCodTipoPermiso(Integer codTipoPermiso) {
		this.codTipoPermiso = codTipoPermiso;
	}
	public String getTxtMatricula() {
		return txtMatricula;
	}
	public void setTxtMatricula(String txtMatricula) {
		this.txtMatricula = txtMatricula;
	}
	public Date getFec_inicio() {
		return fec_inicio;
	}
	public void setFec_inicio(Date fec_inicio) {
		this.fec_inicio = fec_inicio;
	}
	public Date getFec_fin() {
		return fec_fin;
	}
	public void setFec_fin(Date fec_fin) {
		this.fec_fin = fec_fin;
	}
	public Integer getCodSubcondicionAutorizadora() {
		return codSubcondicionAutorizadora;
	}
	public void setCodSubcondicionAutorizadora(Integer codSubcondicionAutorizadora) {
		this.codSubcondicionAutorizadora = codSubcondicionAutorizadora;
	}
	public Integer getCodEstadoPermiso() {
		return codEstadoPermiso;
	}
	public void setCodEstadoPermiso(Integer codEstadoPermiso) {
		this.codEstadoPermiso = codEstadoPermiso;
	}
	public Integer getCodParking() {
		return codParking;
	}
	public void setCodParking(Integer codParking) {
		this.codParking = codParking;
	}

}

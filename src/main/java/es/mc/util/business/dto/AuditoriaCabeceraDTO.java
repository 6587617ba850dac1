/*
 * Serializable header for an audit entry, grouping channel, business operation and stored-function
 * type (all NomencladoresDTO), a transaction code, a user code and a registration time. It is
 * filled either through the full constructor or through the no-arg constructor followed by
 * setters, and AuditoriaDTO links to it as its header.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

public class AuditoriaCabeceraDTO implements Serializable {

	/**
	 * Fixed at 1L, so serialized forms stay compatible only while this value is left unchanged
	 * after field edits.
	 */
	private static final long serialVersionUID = 1L;

	private String codigoCabeceraAuditoria;

	private NomencladoresDTO canalEntrada;

	private Integer codigoTransaccion;

	private String codigoUsuario;

	private NomencladoresDTO operacionNegocio;

	private NomencladoresDTO tipoFuncionAlmacenada;

	private Date fechaHoraRegistro;

	/**
	 * Stores each argument by reference, so the Date and NomencladoresDTO objects stay shared with
	 * the caller. Mutating them afterwards changes this header too.
	 */
	public AuditoriaCabeceraDTO(String codigoCabeceraAuditoria, NomencladoresDTO canalEntrada, Integer codigoTransaccion,
			String codigoUsuario, NomencladoresDTO operacionNegocio, NomencladoresDTO tipoFuncionAlmacenada, Date fechaHoraRegistro) {
		this.codigoCabeceraAuditoria = codigoCabeceraAuditoria;
		// Unlike the other fields, canalEntrada is assigned through its setter. Any logic later
		// added to setCanalEntrada will therefore also run during construction.
		setCanalEntrada(canalEntrada);
		this.codigoTransaccion = codigoTransaccion;
		this.codigoUsuario = codigoUsuario;
		this.operacionNegocio = operacionNegocio;
		this.tipoFuncionAlmacenada = tipoFuncionAlmacenada;
		this.fechaHoraRegistro = fechaHoraRegistro;
	}

	/**
	 * Leaves every field null. Callers must populate the header through setters before reading it.
	 */
	public AuditoriaCabeceraDTO() {

	}

	public String getCodigoCabeceraAuditoria() {
		return codigoCabeceraAuditoria;
	}

	public void setCodigoCabeceraAuditoria(String codigoCabeceraAuditoria) {
		this.codigoCabeceraAuditoria = codigoCabeceraAuditoria;
	}

	public NomencladoresDTO getCanalEntrada() {
		return canalEntrada;
	}

	public void setCanalEntrada(NomencladoresDTO canalEntrada) {
		this.canalEntrada = canalEntrada;
	}

	public Integer getCodigoTransaccion() {
		return codigoTransaccion;
	}

	public void setCodigoTransaccion(Integer codigoTransaccion) {
		this.codigoTransaccion = codigoTransaccion;
	}

	public String getCodigoUsuario() {
		return codigoUsuario;
	}

	public void setCodigoUsuario(String codigoUsuario) {
		this.codigoUsuario = codigoUsuario;
	}

	public NomencladoresDTO getOperacionNegocio() {
		return operacionNegocio;
	}

	public void setOperacionNegocio(NomencladoresDTO operacionNegocio) {
		this.operacionNegocio = operacionNegocio;
	}

	public NomencladoresDTO getTipoFuncionAlmacenada() {
		return tipoFuncionAlmacenada;
	}

	public void setTipoFuncionAlmacenada(NomencladoresDTO tipoFuncionAlmacenada) {
		this.tipoFuncionAlmacenada = tipoFuncionAlmacenada;
	}

	public Date getFechaHoraRegistro() {
		return fechaHoraRegistro;
	}

	public void setFechaHoraRegistro(Date fechaHoraRegistro) {
		this.fechaHoraRegistro = fechaHoraRegistro;
	}

}

/*
 * Serializable audit line describing one change to a record. It holds the user, the entity name,
 * the record code, the operation type, a transaction code, maps of previous and current values, a
 * link to its AuditoriaCabeceraDTO header and its own timestamp. The resalto flag is a separate
 * boolean that defaults to false and is changed only through its setter.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class AuditoriaDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int, so the no-arg constructor leaves it at 0 rather than null.
	 */
	private int codigoAuditoria;

	private String usuario;

	private String entidad;

	private String codigoRegistro;

	private NomencladoresDTO tipoOperacion;

	private Integer codigoTransaccion;

	/**
	 * Previous values keyed by String. The getter returns this same map instance, so edits made
	 * through it change this DTO.
	 */
	private Map<String, Object> valoresAnterior;

	/**
	 * Current values, paired with valoresAnterior. It is held by reference in the same way, so a
	 * caller that reuses one map for both fields sees identical contents in each.
	 */
	private Map<String, Object> valoresActuales;

	/**
	 * Header shared by reference. Several AuditoriaDTO objects built with the same header object
	 * see each other's changes to it.
	 */
	private AuditoriaCabeceraDTO auditoriaCabecera;

	/**
	 * Kept separately from the header's own fechaHoraRegistro. The two times can differ, because
	 * neither one is copied from the other.
	 */
	private Date fechaHoraRegistro;

	/**
	 * Primitive boolean, so it is false until setResalto(true) is called. No constructor sets it.
	 */
	private boolean resalto;

	public boolean isResalto() {
		return resalto;
	}

	public void setResalto(boolean resalto) {
		this.resalto = resalto;
	}

	public AuditoriaDTO() {

	}

	/**
	 * Assigns all ten arguments directly with no checks, so null maps, a null header or a null
	 * operation type are all accepted as given.
	 */
	public AuditoriaDTO(int codigoAuditoria, String usuario, String entidad, String codigoRegistro,
			NomencladoresDTO tipoOperacion, Integer codigoTransaccion, Map<String, Object> valoresAnterior,
			Map<String, Object> valoresActuales, AuditoriaCabeceraDTO auditoriaCabecera, Date fechaHoraRegistro) {
		super();
		this.codigoAuditoria = codigoAuditoria;
		this.usuario = usuario;
		this.entidad = entidad;
		this.codigoRegistro = codigoRegistro;
		this.tipoOperacion = tipoOperacion;
		this.codigoTransaccion = codigoTransaccion;
		this.valoresAnterior = valoresAnterior;
		this.valoresActuales = valoresActuales;
		this.auditoriaCabecera = auditoriaCabecera;
		this.fechaHoraRegistro = fechaHoraRegistro;
	}

	public int getCodigoAuditoria() {
		return codigoAuditoria;
	}

	public void setCodigoAuditoria(int codigoAuditoria) {
		this.codigoAuditoria = codigoAuditoria;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getEntidad() {
		return entidad;
	}

	public void setEntidad(String entidad) {
		this.entidad = entidad;
	}

	public String getCodigoRegistro() {
		return codigoRegistro;
	}

	public void setCodigoRegistro(String codigoRegistro) {
		this.codigoRegistro = codigoRegistro;
	}

	public NomencladoresDTO getTipoOperacion() {
		return tipoOperacion;
	}

	public void setTipoOperacion(NomencladoresDTO tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}

	public Integer getCodigoTransaccion() {
		return codigoTransaccion;
	}

	public void setCodigoTransaccion(Integer codigoTransaccion) {
		this.codigoTransaccion = codigoTransaccion;
	}

	public Map<String, Object> getValoresAnterior() {
		return valoresAnterior;
	}

	public void setValoresAnterior(Map<String, Object> valoresAnterior) {
		this.valoresAnterior = valoresAnterior;
	}

	public Map<String, Object> getValoresActuales() {
		return valoresActuales;
	}

	public void setValoresActuales(Map<String, Object> valoresActuales) {
		this.valoresActuales = valoresActuales;
	}

	public AuditoriaCabeceraDTO getAuditoriaCabecera() {
		return auditoriaCabecera;
	}

	public void setAuditoriaCabecera(AuditoriaCabeceraDTO auditoriaCabecera) {
		this.auditoriaCabecera = auditoriaCabecera;
	}

	public Date getFechaHoraRegistro() {
		return fechaHoraRegistro;
	}

	public void setFechaHoraRegistro(Date fechaHoraRegistro) {
		this.fechaHoraRegistro = fechaHoraRegistro;
	}
}

/*
 * Holds one record made of a document type and number, a surname, current and previous PMR card,
 * current and previous permit ids, an authoriser id, start and end dates, a plate, a PMR expiry
 * date and a user id. Five overloaded constructors each fill a different subset of these fields
 * and leave the rest null. Getters and setters expose every field individually.
 */
package es.mc.util.business.dto;

import java.util.Date;

public class DatosCYDDTO {
	
	/**
	 * All fields are reference types, so any field a constructor skips stays null rather than
	 * zero.
	 */
	private Integer tipoDocumento;
	private String documento;
	private String apellido;
	private String tarjetaPMR;
	private String tarjetaPMRAnterior;
	private Integer idPermiso;
	private Integer idPermisoAnterior;
	private Integer idAutorizador;
	private Date fechaInicio;
	private Date fechaFin;
	private String matricula;
	private Date fechaCaducidadPMR;
	private Integer idUsuario;

	/**
	 * Leaves every field null; values must then come through the setters.
	 */
	public DatosCYDDTO() {
		super();
	}

	/**
	 * Nine arguments; tarjetaPMRAnterior, idAutorizador, fechaCaducidadPMR and idUsuario stay
	 * null.
	 */
	public DatosCYDDTO(Integer tipoDocumento, String documento, String apellido, String tarjetaPMR,
					   Integer idPermiso, Integer idPermisoAnterior, Date fechaInicio, Date fechaFin, String matricula) {
		super();
		this.tipoDocumento = tipoDocumento;
		this.documento = documento;
		this.apellido = apellido;
		this.tarjetaPMR = tarjetaPMR;
		this.idPermiso = idPermiso;
		this.idPermisoAnterior = idPermisoAnterior;
		this.fechaInicio = fechaInicio;
		this.fechaFin = fechaFin;
		this.matricula = matricula;
	}

	/**
	 * Eleven arguments; adds tarjetaPMRAnterior after tarjetaPMR and idAutorizador after
	 * idPermisoAnterior, leaving fechaCaducidadPMR and idUsuario null. Neighbouring parameters
	 * share types (three Integer ids, two Date bounds), so swapped arguments still compile.
	 */
	public DatosCYDDTO(Integer tipoDocumento, String documento, String apellido, String tarjetaPMR, String tarjetaPMRAnterior,
					   Integer idPermiso, Integer idPermisoAnterior, Integer idAutorizador, Date fechaInicio, Date fechaFin, String matricula) {
		super();
		this.tipoDocumento = tipoDocumento;
		this.documento = documento;
		this.apellido = apellido;
		this.tarjetaPMR = tarjetaPMR;
		this.tarjetaPMRAnterior = tarjetaPMRAnterior;
		this.idPermiso = idPermiso;
		this.idPermisoAnterior = idPermisoAnterior;
		this.idAutorizador = idAutorizador;
		this.fechaInicio = fechaInicio;
		this.fechaFin = fechaFin;
		this.matricula = matricula;
	}

	/**
	 * Ten arguments: the nine-argument set plus fechaCaducidadPMR last, leaving
	 * tarjetaPMRAnterior, idAutorizador and idUsuario null. Positions differ from the longer
	 * forms: here the fifth argument is idPermiso, while in the eleven-, twelve- and
	 * thirteen-argument forms it is tarjetaPMRAnterior.
	 */
	public DatosCYDDTO(Integer tipoDocumento, String documento, String apellido, String tarjetaPMR,
					   Integer idPermiso, Integer idPermisoAnterior, Date fechaInicio, Date fechaFin, String matricula, Date fechaCaducidadPMR) {
		super();
		this.tipoDocumento = tipoDocumento;
		this.documento = documento;
		this.apellido = apellido;
		this.tarjetaPMR = tarjetaPMR;
		this.idPermiso = idPermiso;
		this.idPermisoAnterior = idPermisoAnterior;
		this.fechaInicio = fechaInicio;
		this.fechaFin = fechaFin;
		this.matricula = matricula;
		this.fechaCaducidadPMR = fechaCaducidadPMR;
	}

	/**
	 * Twelve arguments; sets everything except idUsuario, which stays null.
	 */
	public DatosCYDDTO(Integer tipoDocumento, String documento, String apellido, String tarjetaPMR, String tarjetaPMRAnterior,
					   Integer idPermiso, Integer idPermisoAnterior, Integer idAutorizador, Date fechaInicio, Date fechaFin, String matricula,
					   Date fechaCaducidadPMR) {
		super();
		this.tipoDocumento = tipoDocumento;
		this.documento = documento;
		this.apellido = apellido;
		this.tarjetaPMR = tarjetaPMR;
		this.tarjetaPMRAnterior = tarjetaPMRAnterior;
		this.idPermiso = idPermiso;
		this.idPermisoAnterior = idPermisoAnterior;
		this.idAutorizador = idAutorizador;
		this.fechaInicio = fechaInicio;
		this.fechaFin = fechaFin;
		this.matricula = matricula;
		this.fechaCaducidadPMR = fechaCaducidadPMR;
	}

	/**
	 * Thirteen arguments; the only constructor that sets every field, including idUsuario. For
	 * example, passing null for tarjetaPMRAnterior and idAutorizador gives the same state as the
	 * ten-argument form plus an idUsuario.
	 */
	public DatosCYDDTO(Integer tipoDocumento, String documento, String apellido, String tarjetaPMR, String tarjetaPMRAnterior,
					   Integer idPermiso, Integer idPermisoAnterior, Integer idAutorizador, Date fechaInicio, Date fechaFin, String matricula,
					   Date fechaCaducidadPMR, Integer idUsuario) {
		super();
		this.tipoDocumento = tipoDocumento;
		this.documento = documento;
		this.apellido = apellido;
		this.tarjetaPMR = tarjetaPMR;
		this.tarjetaPMRAnterior = tarjetaPMRAnterior;
		this.idPermiso = idPermiso;
		this.idPermisoAnterior = idPermisoAnterior;
		this.idAutorizador = idAutorizador;
		this.fechaInicio = fechaInicio;
		this.fechaFin = fechaFin;
		this.matricula = matricula;
		this.fechaCaducidadPMR = fechaCaducidadPMR;
		this.idUsuario = idUsuario;
	}

	public Integer getTipoDocumento() {
		return tipoDocumento;
	}
	public void setTipoDocumento(Integer tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
	public String getDocumento() {
		return documento;
	}
	public void setDocumento(String documento) {
		this.documento = documento;
	}
	public String getApellido() {
		return apellido;
	}
	public void setApellido(String apellido) {
		this.apellido = apellido;
	}
	public String getTarjetaPMR() {
		return tarjetaPMR;
	}
	public void setTarjetaPMR(String tarjetaPMR) {
		this.tarjetaPMR = tarjetaPMR;
	}

	public String getTarjetaPMRAnterior() {
		return tarjetaPMRAnterior;
	}

	public void setTarjetaPMRAnterior(String tarjetaPMRAnterior) {
		this.tarjetaPMRAnterior = tarjetaPMRAnterior;
	}

	public Integer getIdPermiso() {
		return idPermiso;
	}
	public void setIdPermiso(Integer idPermiso) {
		this.idPermiso = idPermiso;
	}
	public Integer getIdPermisoAnterior() {
		return idPermisoAnterior;
	}
	public void setIdPermisoAnterior(Integer idPermisoAnterior) {
		this.idPermisoAnterior = idPermisoAnterior;
	}
	public Integer getIdAutorizador() {
		return idAutorizador;
	}
	public void setIdAutorizador(Integer idAutorizador) {
		this.idAutorizador = idAutorizador;
	}
	public Date getFechaInicio() {
		return fechaInicio;
	}
	public void setFechaInicio(Date fechaInicio) {
		this.fechaInicio = fechaInicio;
	}
	public Date getFechaFin() {
		return fechaFin;
	}
	public void setFechaFin(Date fechaFin) {
		this.fechaFin = fechaFin;
	}
	public String getMatricula() {
		return matricula;
	}
	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public Date getFechaCaducidadPMR() {
		return fechaCaducidadPMR;
	}

	public void setFechaCaducidadPMR(Date fechaCaducidadPMR) {
		this.fechaCaducidadPMR = fechaCaducidadPMR;
	}

	/**
	 * Outside the thirteen-argument constructor, this setter is the only way idUsuario gets a
	 * value.
	 */
	public Integer getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(Integer idUsuario) {
		this.idUsuario = idUsuario;
	}
}

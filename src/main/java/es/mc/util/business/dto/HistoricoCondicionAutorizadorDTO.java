/*
 * Serializable row of a person's authoriser-condition history. It holds a code, a validity window
 * as two Date fields, descriptive name, state and description strings, and the channel and user
 * recorded with the row. Every field has a plain getter and setter with no checks.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Fila del historico de condiciones autorizadoras de una persona.
 */
public class HistoricoCondicionAutorizadorDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * As a primitive int, the authoriser code reads 0 until it is set.
	 */
	private int codAutorizador;
	/**
	 * The Date fields are kept by reference, so changing the object passed in or returned
	 * afterwards also changes this row.
	 */
	private Date fecInicio;
	private Date fecFin;
	private String nombre;
	private String estado;
	private String descripcion;
	private String canal;
	private String usuario;

	public int getCodAutorizador() {
		return codAutorizador;
	}

	public void setCodAutorizador(int codAutorizador) {
		this.codAutorizador = codAutorizador;
	}

	public Date getFecInicio() {
		return fecInicio;
	}

	public void setFecInicio(Date fecInicio) {
		this.fecInicio = fecInicio;
	}

	public Date getFecFin() {
		return fecFin;
	}

	public void setFecFin(Date fecFin) {
		this.fecFin = fecFin;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getCanal() {
		return canal;
	}

	public void setCanal(String canal) {
		this.canal = canal;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

}

/*
 * Mutable serializable holder for one SER authorisation record; each field has a plain getter and
 * setter with no checks.
 */
package es.mc.util.business.beans;

import java.io.Serializable;

/**
 * Autorizacion SER de una matricula devuelta por Autser.
 */
public class SERBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The field keeps its upper-case name, so its accessors are getIDAsociado and setIDAsociado.
	 */
	private String IDAsociado;
	/**
	 * IDAutorizacion is a primitive int, so it reads 0 until set, unlike the String fields, which
	 * stay null.
	 */
	private int IDAutorizacion;
	private String tipo;
	private String estado;
	private String codigoZona;

	public String getIDAsociado() {
		return IDAsociado;
	}

	public void setIDAsociado(String IDAsociado) {
		this.IDAsociado = IDAsociado;
	}

	public int getIDAutorizacion() {
		return IDAutorizacion;
	}

	public void setIDAutorizacion(int IDAutorizacion) {
		this.IDAutorizacion = IDAutorizacion;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getCodigoZona() {
		return codigoZona;
	}

	public void setCodigoZona(String codigoZona) {
		this.codigoZona = codigoZona;
	}

}

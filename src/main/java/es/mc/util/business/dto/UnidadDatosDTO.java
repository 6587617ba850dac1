/*
 * Pairs a NomencladoresDTO label with an int value as a serializable unit. The second constructor
 * builds the label itself from a code and a name.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

public class UnidadDatosDTO implements Serializable {

	private static final long serialVersionUID = -8287127864897475423L;

	private NomencladoresDTO descripcion;
	/**
	 * Primitive int, so it is 0 after the no-argument constructor.
	 */
	private int valor;

	public UnidadDatosDTO() {
	}

	public UnidadDatosDTO(NomencladoresDTO descripcion, int valor) {

		this.descripcion = descripcion;
		this.valor = valor;
	}

	public UnidadDatosDTO(int codigo, String nombre, int valor) {

		// Builds a new NomencladoresDTO from codigo and nombre, so callers need not build one
		// themselves.
		this.descripcion = new NomencladoresDTO(codigo, nombre);
		this.valor = valor;
	}

	@Override
	public String toString() {
		return "UnidadDatosDTO [descripcion=" + descripcion + ", valor=" + valor + "]";
	}

	public NomencladoresDTO getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(NomencladoresDTO descripcion) {
		this.descripcion = descripcion;
	}

	public int getValor() {
		return valor;
	}

	public void setValor(int valor) {
		this.valor = valor;
	}

}

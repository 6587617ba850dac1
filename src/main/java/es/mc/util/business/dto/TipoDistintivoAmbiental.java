/*
 * Serializable holder for an environmental badge type, with a code, description, letter and
 * validity flag, each read and written through plain accessors.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

/**
 * Distintivo ambiental de un vehiculo: codigo, descripcion, letra e indicador de validez.
 */
public class TipoDistintivoAmbiental implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * codigo is an Integer, so it stays null until set. indiceValidez is a primitive and defaults
	 * to false.
	 */
	private Integer codigo;
	private String descripcion;
	private String letra;
	private boolean indiceValidez;

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getLetra() {
		return letra;
	}

	public void setLetra(String letra) {
		this.letra = letra;
	}

	/**
	 * The getter uses the is prefix, so bean tools see the property as indiceValidez.
	 */
	public boolean isIndiceValidez() {
		return indiceValidez;
	}

	public void setIndiceValidez(boolean indiceValidez) {
		this.indiceValidez = indiceValidez;
	}

}

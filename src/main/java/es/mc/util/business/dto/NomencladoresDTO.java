/*
 * Generic serializable catalogue entry that pairs an int code with a name.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

/**
 * Elemento generico de un catalogo (nomenclador): codigo y nombre.
 */
public class NomencladoresDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private int codigo;
	private String nombre;

	public NomencladoresDTO() {
	}

	/**
	 * Sets only the code and leaves nombre null until setNombre is called; the no-argument
	 * constructor leaves codigo at 0 as well.
	 */
	public NomencladoresDTO(int codigo) {
		this.codigo = codigo;
	}

	public NomencladoresDTO(int codigo, String nombre) {
		this.codigo = codigo;
		this.nombre = nombre;
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

}

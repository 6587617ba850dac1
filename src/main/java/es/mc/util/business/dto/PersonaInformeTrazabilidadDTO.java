package es.mc.util.business.dto;

import java.io.Serializable;

/**
 * Persona, parking o colectivo encontrado por documento para el informe de trazabilidad: codigo y
 * nombre.
 */
public class PersonaInformeTrazabilidadDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private int codigo;
	private String nombre;

	public PersonaInformeTrazabilidadDTO(int codigo, String nombre) {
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

/*
 * Serializable holder for a legal representative or attorney of a person. It is built in one step
 * from all five strings and can then be changed field by field through its setters.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

/**
 * Representante legal o apoderado de una persona: documento, nombre, apellidos y tipo de
 * representacion.
 */
public class RepresentanteApoderadoDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String documento;
	private String nombre;
	/**
	 * The two surnames are stored separately and never combined here, so any full-name formatting
	 * is left to the caller.
	 */
	private String primerApellido;
	private String segundoApellido;
	private String tipoRepresentacion;

	/**
	 * Each field is taken from its argument as given. There is no no-argument constructor, and
	 * nothing here checks for null or empty values.
	 */
	public RepresentanteApoderadoDTO(String documento, String nombre, String primerApellido,
			String segundoApellido, String tipoRepresentacion) {
		this.documento = documento;
		this.nombre = nombre;
		this.primerApellido = primerApellido;
		this.segundoApellido = segundoApellido;
		this.tipoRepresentacion = tipoRepresentacion;
	}

	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getPrimerApellido() {
		return primerApellido;
	}

	public void setPrimerApellido(String primerApellido) {
		this.primerApellido = primerApellido;
	}

	public String getSegundoApellido() {
		return segundoApellido;
	}

	public void setSegundoApellido(String segundoApellido) {
		this.segundoApellido = segundoApellido;
	}

	public String getTipoRepresentacion() {
		return tipoRepresentacion;
	}

	public void setTipoRepresentacion(String tipoRepresentacion) {
		this.tipoRepresentacion = tipoRepresentacion;
	}

}

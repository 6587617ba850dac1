package es.mc.util.business.dto;

import java.io.Serializable;

/**
 * Entrada seleccionable de un PAR: nombre del PAR, descripcion y codigo de la fila de
 * SObtenerListaPar, plazas que quedan por dar de alta y codigos de autorizador asignados en el alta.
 */
public class ParDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nombre;
	private String descripcion;
	private int numeroPlazas;
	private int codigo;
	private String[] codsAutorizador;

	public ParDTO(String nombre, String descripcion, int numeroPlazas, int codigo) {
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.numeroPlazas = numeroPlazas;
		this.codigo = codigo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public int getNumeroPlazas() {
		return numeroPlazas;
	}

	public void setNumeroPlazas(int numeroPlazas) {
		this.numeroPlazas = numeroPlazas;
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String[] getCodsAutorizador() {
		return codsAutorizador;
	}

	public void setCodsAutorizador(String[] codsAutorizador) {
		this.codsAutorizador = codsAutorizador;
	}

}

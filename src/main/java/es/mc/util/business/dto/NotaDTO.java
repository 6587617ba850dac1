/*
 * Serializable holder for one note: its code, text, note-type description, date and registration
 * number, plus the user and channel that recorded it. Every field is written through a setter with
 * no validation and read back as stored.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Nota asociada a una entidad (solicitud, permiso, persona...).
 */
public class NotaDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * codigoNota and numeroRegistro are primitive ints, so an unset value reads as 0 rather than
	 * null.
	 */
	private int codigoNota;
	private String descripcionNota;
	private String descripcionTipoNota;
	/**
	 * fechaNota is a mutable Date kept by reference, so a caller that changes the object it passed
	 * in or got back also changes this note.
	 */
	private Date fechaNota;
	private int numeroRegistro;
	private String usuario;
	private String canal;

	public int getCodigoNota() {
		return codigoNota;
	}

	public void setCodigoNota(int codigoNota) {
		this.codigoNota = codigoNota;
	}

	public String getDescripcionNota() {
		return descripcionNota;
	}

	public void setDescripcionNota(String descripcionNota) {
		this.descripcionNota = descripcionNota;
	}

	public String getDescripcionTipoNota() {
		return descripcionTipoNota;
	}

	public void setDescripcionTipoNota(String descripcionTipoNota) {
		this.descripcionTipoNota = descripcionTipoNota;
	}

	public Date getFechaNota() {
		return fechaNota;
	}

	public void setFechaNota(Date fechaNota) {
		this.fechaNota = fechaNota;
	}

	public int getNumeroRegistro() {
		return numeroRegistro;
	}

	public void setNumeroRegistro(int numeroRegistro) {
		this.numeroRegistro = numeroRegistro;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getCanal() {
		return canal;
	}

	public void setCanal(String canal) {
		this.canal = canal;
	}

}

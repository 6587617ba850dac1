/*
 * Serializable holder for one contact record: channel code, email, landline and mobile, the
 * wish-to-be-contacted flag and a postal address, filled through setters.
 */
package es.mc.domain.entidades;

import java.io.Serializable;

/**
 * Datos de contacto de una persona, con su direccion postal.
 */
public class DatosContacto implements Serializable {

	private static final long serialVersionUID = 1L;

	private int codDatoContacto;
	private int codCanalCom;
	private String email;
	private String telefono;
	/**
	 * Set separately from direccionPostal; nothing here keeps the embedded address tied to this
	 * code.
	 */
	private int codDirPostal;
	/**
	 * Primitive boolean, so it reads false until setIndDeseaCom runs.
	 */
	private boolean indDeseaCom;
	private String telefonoMovil;
	private DireccionPostal direccionPostal;

	public void setCodDatoContacto(int codDatoContacto) {
		this.codDatoContacto = codDatoContacto;
	}

	public void setCodCanalCom(int codCanalCom) {
		this.codCanalCom = codCanalCom;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public int getCodDirPostal() {
		return codDirPostal;
	}

	public void setCodDirPostal(int codDirPostal) {
		this.codDirPostal = codDirPostal;
	}

	public void setIndDeseaCom(boolean indDeseaCom) {
		this.indDeseaCom = indDeseaCom;
	}

	public void setTelefonoMovil(String telefonoMovil) {
		this.telefonoMovil = telefonoMovil;
	}

	public void setDireccionPostal(DireccionPostal direccionPostal) {
		this.direccionPostal = direccionPostal;
	}
}

/*
 * Serializable holder for a person's identity: entry channel, document type and number,
 * natural-person flag, name and two surnames, plus a DatosContacto. The contact record is known
 * both by codDatoContacto and as an object, and each has its own setter.
 */
package es.mc.domain.entidades;

import java.io.Serializable;

/**
 * Datos personales de la persona titular de un colectivo, con sus datos de contacto.
 */
public class Persona implements Serializable {

	private static final long serialVersionUID = 1L;

	private int codPersona;
	private int codCanalEntrada;
	private int codTipoDoc;
	/**
	 * Stored as given, with no format check against codTipoDoc.
	 */
	private String documento;
	private int codDatoContacto;
	/**
	 * Primitive boolean: it reads false until setIndEsFisica is called.
	 */
	private boolean indEsFisica;
	private String nomPersona;
	private String apellido1;
	private String apellido2;
	/**
	 * Set separately from codDatoContacto, so the two can refer to different contact records if
	 * callers set them inconsistently.
	 */
	private DatosContacto datosContacto;

	public void setCodPersona(int codPersona) {
		this.codPersona = codPersona;
	}

	public void setCodCanalEntrada(int codCanalEntrada) {
		this.codCanalEntrada = codCanalEntrada;
	}

	public void setCodTipoDoc(int codTipoDoc) {
		this.codTipoDoc = codTipoDoc;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public int getCodDatoContacto() {
		return codDatoContacto;
	}

	public void setCodDatoContacto(int codDatoContacto) {
		this.codDatoContacto = codDatoContacto;
	}

	public void setIndEsFisica(boolean indEsFisica) {
		this.indEsFisica = indEsFisica;
	}

	public void setNomPersona(String nomPersona) {
		this.nomPersona = nomPersona;
	}

	public void setApellido1(String apellido1) {
		this.apellido1 = apellido1;
	}

	public void setApellido2(String apellido2) {
		this.apellido2 = apellido2;
	}

	public DatosContacto getDatosContacto() {
		return datosContacto;
	}

	public void setDatosContacto(DatosContacto datosContacto) {
		this.datosContacto = datosContacto;
	}
}

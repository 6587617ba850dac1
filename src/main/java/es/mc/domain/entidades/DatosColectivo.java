/*
 * Serializable holder for one colectivo's data as a whole: codes, names, quota counts, contact
 * strings, the creation timestamp and the titular Persona. Callers fill it through setters, and
 * the only values that can be read back here are codPersona and persona.
 */
package es.mc.domain.entidades;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Datos basicos de un colectivo tal como los devuelve SDatosColectivo, con la persona titular.
 */
public class DatosColectivo implements Serializable {

	/**
	 * Serialization version: if it changes, instances serialized under the old value no longer
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The int codes and counts read 0 until their setter runs, so a 0 cannot be told apart from a
	 * value that was never set.
	 */
	private int codColectivo;
	private String nomColectivo;
	private int codDatoContacto;
	private int codTipoCol;
	private String nomTipoCol;
	private int codCondicionAut;
	/**
	 * java.sql.Timestamp keeps sub-second precision, and it stays null until setTmsCreacion is
	 * called.
	 */
	private Timestamp tmsCreacion;
	private int numCuotaPuntuales;
	private int numCuotaPermanentes;
	private int codPersona;
	private String codDistintivoLimiteAutorizado;
	private String telefonoCol;
	private String telefonoMovilCol;
	private String emailCol;
	/**
	 * Held apart from codPersona: nothing here checks that this Persona belongs to that code.
	 */
	private Persona persona;

	public void setCodColectivo(int codColectivo) {
		this.codColectivo = codColectivo;
	}

	public void setNomColectivo(String nomColectivo) {
		this.nomColectivo = nomColectivo;
	}

	public void setCodDatoContacto(int codDatoContacto) {
		this.codDatoContacto = codDatoContacto;
	}

	public void setCodTipoCol(int codTipoCol) {
		this.codTipoCol = codTipoCol;
	}

	public void setNomTipoCol(String nomTipoCol) {
		this.nomTipoCol = nomTipoCol;
	}

	public void setCodCondicionAut(int codCondicionAut) {
		this.codCondicionAut = codCondicionAut;
	}

	public void setTmsCreacion(Timestamp tmsCreacion) {
		this.tmsCreacion = tmsCreacion;
	}

	public void setNumCuotaPuntuales(int numCuotaPuntuales) {
		this.numCuotaPuntuales = numCuotaPuntuales;
	}

	public void setNumCuotaPermanentes(int numCuotaPermanentes) {
		this.numCuotaPermanentes = numCuotaPermanentes;
	}

	public int getCodPersona() {
		return codPersona;
	}

	public void setCodPersona(int codPersona) {
		this.codPersona = codPersona;
	}

	public void setCodDistintivoLimiteAutorizado(String codDistintivoLimiteAutorizado) {
		this.codDistintivoLimiteAutorizado = codDistintivoLimiteAutorizado;
	}

	public void setTelefonoCol(String telefonoCol) {
		this.telefonoCol = telefonoCol;
	}

	public void setTelefonoMovilCol(String telefonoMovilCol) {
		this.telefonoMovilCol = telefonoMovilCol;
	}

	public void setEmailCol(String emailCol) {
		this.emailCol = emailCol;
	}

	public Persona getPersona() {
		return persona;
	}

	public void setPersona(Persona persona) {
		this.persona = persona;
	}
}

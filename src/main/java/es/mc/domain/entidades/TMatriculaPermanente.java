/*
 * Serializable holder, not a JPA entity, for one permanent plate of a colectivo: codes, alta and
 * baja timestamps, state text, plate and badge code, filled through setters.
 */
package es.mc.domain.entidades;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Matricula permanente de un colectivo, tal como la devuelve SMatriculaPermanenteByCodMatPermanente.
 */
public class TMatriculaPermanente implements Serializable {

	private static final long serialVersionUID = 1L;

	private int codMatriculaPermanente;
	private int codColectivo;
	private Timestamp tmpBaja;
	/**
	 * The timestamps stay null until they are set.
	 */
	private Timestamp tmpAlta;
	private String txtEstado;
	private String txtMatricula;
	/**
	 * This is a plain int code, unlike TMatriculaAbonado, which holds a TtDistintivoAmbiental
	 * reference; it reads 0 until set.
	 */
	private int codDistintivoAmbiental;

	public void setCodMatriculaPermanente(int codMatriculaPermanente) {
		this.codMatriculaPermanente = codMatriculaPermanente;
	}

	public void setCodColectio(int codColectivo) {
		this.codColectivo = codColectivo;
	}

	public void setTmpBaja(Timestamp tmpBaja) {
		this.tmpBaja = tmpBaja;
	}

	public void setTmpAlta(Timestamp tmpAlta) {
		this.tmpAlta = tmpAlta;
	}

	public void setTxtEstado(String txtEstado) {
		this.txtEstado = txtEstado;
	}

	public void setTxtMatricula(String txtMatricula) {
		this.txtMatricula = txtMatricula;
	}

	public void setCodDistintivoAmbiental(int codDistintivoAmbiental) {
		this.codDistintivoAmbiental = codDistintivoAmbiental;
	}
}

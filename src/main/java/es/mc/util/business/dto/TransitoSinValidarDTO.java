/*
 * Carries the raw data of one transit that has not yet been validated: a timestamp, a plate, a
 * point code, three boolean flags and a transit code. Objects are plain getter and setter holders
 * with no equals or hashCode, so two instances compare by identity.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.sql.Timestamp;

public class TransitoSinValidarDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * java.sql.Timestamp keeps sub-millisecond precision; the reference is stored as passed.
	 */
	private Timestamp horaTransito;
	private String matricula;
	/**
	 * Integer rather than int, so the point code can be null when it is unknown.
	 */
	private Integer codigoPunto;
	/**
	 * All three boolean flags are false after the no-argument constructor.
	 */
	private boolean indEntrada;
	private boolean indEntradaCamara;
	private String codigoTransito;
	private boolean indiceCorrecto;
	
	public TransitoSinValidarDTO() {
	}
	
	public TransitoSinValidarDTO(Timestamp horaTransito, String matricula, Integer codigoPunto, boolean indEntrada,
			boolean indEntradaCamara, String codigoTransito, boolean indiceCorrecto) {
		super();
		this.horaTransito = horaTransito;
		this.matricula = matricula;
		this.codigoPunto = codigoPunto;
		this.indEntrada = indEntrada;
		this.indEntradaCamara = indEntradaCamara;
		this.codigoTransito = codigoTransito;
		this.indiceCorrecto = indiceCorrecto;
	}

	public Timestamp getHoraTransito() {
		return horaTransito;
	}

	public void setHoraTransito(Timestamp horaTransito) {
		this.horaTransito = horaTransito;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public Integer getCodigoPunto() {
		return codigoPunto;
	}

	public void setCodigoPunto(Integer codigoPunto) {
		this.codigoPunto = codigoPunto;
	}

	public boolean isIndEntrada() {
		return indEntrada;
	}

	public void setIndEntrada(boolean indEntrada) {
		this.indEntrada = indEntrada;
	}

	public boolean isIndEntradaCamara() {
		return indEntradaCamara;
	}

	public void setIndEntradaCamara(boolean indEntradaCamara) {
		this.indEntradaCamara = indEntradaCamara;
	}

	public String getCodigoTransito() {
		return codigoTransito;
	}

	public void setCodigoTransito(String codigoTransito) {
		this.codigoTransito = codigoTransito;
	}

	public boolean isIndiceCorrecto() {
		return indiceCorrecto;
	}

	public void setIndiceCorrecto(boolean indiceCorrecto) {
		this.indiceCorrecto = indiceCorrecto;
	}
	
	
}

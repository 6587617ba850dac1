/*
 * Serializable holder for a postal address split into separate strings, from street type and name
 * down to municipality, province and autonomous community, plus its numeric code; it is filled
 * only through setters.
 */
package es.mc.domain.entidades;

import java.io.Serializable;

/**
 * Direccion postal de unos datos de contacto.
 */
public class DireccionPostal implements Serializable {

	private static final long serialVersionUID = 1L;

	private int codDirPostal;
	private String tipoVia;
	private String nombreVia;
	/**
	 * Number, floor, staircase and postal code are Strings, so leading zeros and non-numeric
	 * values such as a letter suffix are kept exactly as given.
	 */
	private String numero;
	private String calificador;
	private String planta;
	private String escalera;
	private String codigoPostal;
	private String municipio;
	private String provincia;
	private String comunidadAutonoma;

	public void setCodDirPostal(int codDirPostal) {
		this.codDirPostal = codDirPostal;
	}

	public void setTipoVia(String tipoVia) {
		this.tipoVia = tipoVia;
	}

	public void setNombreVia(String nombreVia) {
		this.nombreVia = nombreVia;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public void setCalificador(String calificador) {
		this.calificador = calificador;
	}

	public void setPlanta(String planta) {
		this.planta = planta;
	}

	public void setEscalera(String escalera) {
		this.escalera = escalera;
	}

	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public void setComunidadAutonoma(String comunidadAutonoma) {
		this.comunidadAutonoma = comunidadAutonoma;
	}
}

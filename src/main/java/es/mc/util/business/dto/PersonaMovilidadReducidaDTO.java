/*
 * Holds the card details for a person with reduced mobility as a Serializable bean: card number,
 * expiry date, and issuing municipality and province as NomencladoresDTO values. The no-argument
 * constructor runs limpiarCampos, so a fresh object has "" and empty NomencladoresDTO objects
 * rather than nulls. The name-based constructor builds both NomencladoresDTO values with code 0.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

public class PersonaMovilidadReducidaDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String numeroTarjeta;
	private Date caducidadTarjeta;
	private NomencladoresDTO municipioExpedicion;
	private NomencladoresDTO provincia;

	public PersonaMovilidadReducidaDTO(){
		this.limpiarCampos();
	}

	public PersonaMovilidadReducidaDTO(
			final String numeroTarjeta,
			final Date caducidadTarjeta,
			final NomencladoresDTO municipioExpedicion,
			final NomencladoresDTO provincia
			) {
		super();
		this.numeroTarjeta = numeroTarjeta;
		this.setCaducidadTarjeta(caducidadTarjeta);
		this.setMunicipioExpedicion(municipioExpedicion);
		this.setProvincia(provincia);
	}

	/**
	 * The province name comes before the municipality name in the arguments, the reverse of the
	 * order they are assigned below.
	 */
	public PersonaMovilidadReducidaDTO(
			final String numeroTarjeta,
			final Date caducidadTarjeta,
			final String nombreProvincia,
			final String nombreMunicipio
			) {
		super();
		this.numeroTarjeta = numeroTarjeta;
		this.setCaducidadTarjeta(caducidadTarjeta);
		// Only the name is known here, so the code is 0.
		this.setMunicipioExpedicion(new NomencladoresDTO(0,nombreMunicipio));
		this.setProvincia(new NomencladoresDTO(0,nombreProvincia));
	}

	public String getNumeroTarjeta() {
		return numeroTarjeta;
	}

	public void setNumeroTarjeta(String numeroTarjeta) {
		this.numeroTarjeta = numeroTarjeta;
	}

	public Date getCaducidadTarjeta() {
		return caducidadTarjeta;
	}

	public void setCaducidadTarjeta(Date caducidadTarjeta) {
		this.caducidadTarjeta = caducidadTarjeta;
	}

	public NomencladoresDTO getMunicipioExpedicion() {
		return municipioExpedicion;
	}

	public void setMunicipioExpedicion(NomencladoresDTO municipioExpedicion) {
		this.municipioExpedicion = municipioExpedicion;
	}

	/**
	 * Leaves the expiry date null but gives the place fields empty objects, so their getters do
	 * not return null after clearing.
	 */
	public void limpiarCampos() {
		this.setNumeroTarjeta("");
		this.setCaducidadTarjeta(null);
		this.setMunicipioExpedicion(new NomencladoresDTO());
		this.setProvincia(new NomencladoresDTO());
	}

	public NomencladoresDTO getProvincia() {
		return provincia;
	}

	public void setProvincia(NomencladoresDTO provincia) {
		this.provincia = provincia;
	}

}

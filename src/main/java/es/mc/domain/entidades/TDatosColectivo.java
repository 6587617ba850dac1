package es.mc.domain.entidades;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Colectivo dado de alta en el portal de internet; su codigo es el del colectivo en la intranet.
 */
@Entity
@Table(schema = "mc_internet", name = "t_datos_colectivo")
public class TDatosColectivo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "cod_colectivo")
	private Integer codColectivo;

	@Column(name = "nom_colectivo")
	private String nomColectivo;

	public void setCodColectivo(Integer codColectivo) {
		this.codColectivo = codColectivo;
	}

	public String getNomColectivo() {
		return nomColectivo;
	}

	public void setNomColectivo(String nomColectivo) {
		this.nomColectivo = nomColectivo;
	}
}

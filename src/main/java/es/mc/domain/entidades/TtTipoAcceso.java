/*
 * JPA entity for the access type catalogue: code, description and letter. TAccesoParking refers to
 * it, and TtAccionMovimientoDAO finds rows by code or by letter.
 */
package es.mc.domain.entidades;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Tipo de acceso de un movimiento de parking (entrada, salida), con su letra.
 */
@Entity
@Table(schema = "mc_internet", name = "tt_tipo_acceso")
public class TtTipoAcceso implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "cod_tipo_acceso")
	private Integer codTipoAcceso;

	@Column(name = "des_tipo_acceso")
	private String desTipoAcceso;

	/**
	 * TtAccionMovimientoDAO.findTipoAccesoByLetra searches this column and keeps whichever
	 * matching row comes back first.
	 */
	@Column(name = "des_letra_tipo_acceso")
	private String desLetraTipoAcceso;

	public String getDesTipoAcceso() {
		return desTipoAcceso;
	}
}

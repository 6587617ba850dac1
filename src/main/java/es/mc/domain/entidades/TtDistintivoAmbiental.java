/*
 * JPA entity for the environmental badge catalogue, mapped to the mc_intranet schema while every
 * other entity here uses mc_internet, so the persistence unit has to reach both schemas. Each row
 * holds a code, a description, a letter and a validity flag, and all of them can be set.
 */
package es.mc.domain.entidades;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Distintivo ambiental de un vehiculo: catalogo mc_intranet.tt_distintivo_ambiental.
 */
@Entity
@Table(schema = "mc_intranet", name = "tt_distintivo_ambiental")
public class TtDistintivoAmbiental implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Natural key with no generator; TMatriculaAbonado joins to it through
	 * cod_distintivo_ambiental.
	 */
	@Id
	@Column(name = "cod_distintivo_ambiental")
	private Integer codDistintivoAmbiental;

	@Column(name = "des_distintivo_ambiental")
	private String desDistintivoAmbiental;

	/**
	 * The short letter form of the badge, stored apart from the full description.
	 */
	@Column(name = "des_letra_distintivo_ambiental")
	private String desLetraDistintivoAmbiental;

	/**
	 * Boxed: this is null when the column is NULL, so callers must check for null before unboxing
	 * it.
	 */
	@Column(name = "ind_validez_distintivo_ambiental")
	private Boolean indValidezDistintivoAmbiental;

	public Integer getCodDistintivoAmbiental() {
		return codDistintivoAmbiental;
	}

	public void setCodDistintivoAmbiental(Integer codDistintivoAmbiental) {
		this.codDistintivoAmbiental = codDistintivoAmbiental;
	}

	public String getDesDistintivoAmbiental() {
		return desDistintivoAmbiental;
	}

	public void setDesDistintivoAmbiental(String desDistintivoAmbiental) {
		this.desDistintivoAmbiental = desDistintivoAmbiental;
	}

	public String getDesLetraDistintivoAmbiental() {
		return desLetraDistintivoAmbiental;
	}

	public void setDesLetraDistintivoAmbiental(String desLetraDistintivoAmbiental) {
		this.desLetraDistintivoAmbiental = desLetraDistintivoAmbiental;
	}

	public Boolean getIndValidezDistintivoAmbiental() {
		return indValidezDistintivoAmbiental;
	}

	public void setIndValidezDistintivoAmbiental(Boolean indValidezDistintivoAmbiental) {
		this.indValidezDistintivoAmbiental = indValidezDistintivoAmbiental;
	}
}

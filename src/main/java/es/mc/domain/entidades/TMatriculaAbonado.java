/*
 * JPA entity for mc_internet.t_matricula_abonado: a plate subscribed to a parking between an alta
 * and a baja timestamp, with a state text and an environmental badge reference.
 * TMatriculaAbonadoDAO reads these rows, and only the badge has a setter.
 */
package es.mc.domain.entidades;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Matricula abonada a un parking entre su fecha de alta y su fecha de baja (nula mientras sigue de alta).
 */
@Entity
@Table(schema = "mc_internet", name = "t_matricula_abonado")
public class TMatriculaAbonado implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key has no generator, so it is assigned outside JPA. TMatriculaAbonadoDAO also uses it
	 * to break ties after tmpAlta.
	 */
	@Id
	@Column(name = "cod_matricula_abonado")
	private Integer codMatriculaAbonado;

	@Column(name = "cod_parking")
	private Integer codParking;

	@Column(name = "txt_matricula")
	private String txtMatricula;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "tmp_alta")
	private Date tmpAlta;

	/**
	 * Null while the subscription is active; the DAO separates active and ended rows with IS NULL
	 * and IS NOT NULL on this column.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "tmp_baja")
	private Date tmpBaja;

	@Column(name = "txt_estado")
	private String txtEstado;

	/**
	 * Joins to the catalogue in the mc_intranet schema, so reading this row reaches across
	 * schemas.
	 */
	@ManyToOne
	@JoinColumn(name = "cod_distintivo_ambiental")
	private TtDistintivoAmbiental ttDistintivoAmbiental;

	public String getTxtMatricula() {
		return txtMatricula;
	}

	public Date getTmpAlta() {
		return tmpAlta;
	}

	public Date getTmpBaja() {
		return tmpBaja;
	}

	public String getTxtEstado() {
		return txtEstado;
	}

	public TtDistintivoAmbiental getTtDistintivoAmbiental() {
		return ttDistintivoAmbiental;
	}

	public void setTtDistintivoAmbiental(TtDistintivoAmbiental ttDistintivoAmbiental) {
		this.ttDistintivoAmbiental = ttDistintivoAmbiental;
	}
}

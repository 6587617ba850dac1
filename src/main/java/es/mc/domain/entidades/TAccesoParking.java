/*
 * JPA entity for one row of mc_internet.t_acceso_parking: an access by a plate to a parking at a
 * given instant. The movement state and the access type are many-to-one references to their
 * catalogue entities. The database generates the key when the row is inserted.
 */
package es.mc.domain.entidades;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Acceso (movimiento) de una matricula a un parking, con su tipo de acceso y su estado.
 */
@Entity
@Table(schema = "mc_internet", name = "t_acceso_parking")
public class TAccesoParking implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY means the database assigns the key on insert, so a new instance has null here until
	 * it is persisted and flushed.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "cod_acceso_parking")
	private Integer codAccesoParking;

	/**
	 * This is a plain code, not a relation to TParking, which is why TAccesoParkingDAO can filter
	 * it with an IN list.
	 */
	@Column(name = "cod_parking")
	private Integer codParking;

	@Column(name = "txt_matricula")
	private String txtMatricula;

	/**
	 * TIMESTAMP keeps both date and time; TAccesoParkingDAO orders results by it and bounds its
	 * date ranges with it.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "tmp_acceso")
	private Date tmpAcceso;

	/**
	 * Many-to-one is loaded eagerly by JPA default; a null reference writes NULL to
	 * cod_estado_movimiento.
	 */
	@ManyToOne
	@JoinColumn(name = "cod_estado_movimiento")
	private TtEstadoMovimiento ttEstadoMovimiento;

	@ManyToOne
	@JoinColumn(name = "cod_tipo_acceso")
	private TtTipoAcceso ttTipoAcceso;

	public void setCodParking(Integer codParking) {
		this.codParking = codParking;
	}

	public void setTxtMatricula(String txtMatricula) {
		this.txtMatricula = txtMatricula;
	}

	public void setTmpAcceso(Date tmpAcceso) {
		this.tmpAcceso = tmpAcceso;
	}

	public TtEstadoMovimiento getTtEstadoMovimiento() {
		return ttEstadoMovimiento;
	}

	public void setTtEstadoMovimiento(TtEstadoMovimiento ttEstadoMovimiento) {
		this.ttEstadoMovimiento = ttEstadoMovimiento;
	}

	public TtTipoAcceso getTtTipoAcceso() {
		return ttTipoAcceso;
	}

	public void setTtTipoAcceso(TtTipoAcceso ttTipoAcceso) {
		this.ttTipoAcceso = ttTipoAcceso;
	}
}

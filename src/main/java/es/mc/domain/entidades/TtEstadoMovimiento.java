/*
 * JPA entity for the movement state catalogue, holding a code and a description. TAccesoParking
 * refers to it, and TtEstadoMovimientoDAO reads it by code, by description or as a whole.
 */
package es.mc.domain.entidades;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Estado de un movimiento (acceso) de parking: catalogo mc_internet.tt_estado_movimiento.
 */
@Entity
@Table(schema = "mc_internet", name = "tt_estado_movimiento")
public class TtEstadoMovimiento implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Natural key with no setter; it is read only through em.find or queries.
	 */
	@Id
	@Column(name = "cod_estado_movimiento")
	private Integer codEstadoMovimiento;

	@Column(name = "des_estado_movimiento")
	private String desEstadoMovimiento;

	public String getDesEstadoMovimiento() {
		return desEstadoMovimiento;
	}
}

package es.mc.domain.entidades;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Parking del portal de internet, con su indicador de captacion automatica de accesos.
 */
@Entity
@Table(schema = "mc_internet", name = "t_parking")
public class TParking implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "cod_parking")
	private Integer codParking;

	@Column(name = "ind_captacion_automatica")
	private Boolean indCaptacionAutomatica;
}

/*
 * JPA entity for mc_internet.t_constante_internet: a text value keyed by a text code, readable
 * here only through its value.
 */
package es.mc.domain.entidades;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Constante de configuracion del portal de internet: un valor por codigo.
 */
@Entity
@Table(schema = "mc_internet", name = "t_constante_internet")
public class TConstanteInternet implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Natural string key with no generator; TConstanteInternetDAO reads it with em.find.
	 */
	@Id
	@Column(name = "cod_constante")
	private String codConstante;

	@Column(name = "txt_valor_constante")
	private String txtValorConstante;

	public String getTxtValorConstante() {
		return txtValorConstante;
	}
}

/*
 * JPA entity for mc_internet.t_usuario: a portal user tied to a colectivo by code, with a login
 * name, email, salt and the indWs flag. TUsuarioDAO looks rows up by name, salt, key, email plus
 * flag, or colectivo.
 */
package es.mc.domain.entidades;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Usuario del portal de internet de un colectivo; indWs marca los usuarios de empresa (servicio web).
 */
@Entity
@Table(schema = "mc_internet", name = "t_usuario")
public class TUsuario implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY key: it stays null on a new instance until the database assigns it on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "cod_usuario")
	private Integer codUsuario;

	/**
	 * A plain code rather than a relation, so TUsuarioDAO selects user ids by colectivo without a
	 * join.
	 */
	@Column(name = "cod_colectivo")
	private Integer codColectivo;

	@Column(name = "nom_usuario")
	private String nomUsuario;

	@Column(name = "txt_email")
	private String txtEmail;

	@Column(name = "txt_salt")
	private String txtSalt;

	/**
	 * Boxed Boolean: a NULL column value matches neither true nor false in buscarUsuarioByEmail.
	 */
	@Column(name = "ind_ws")
	private Boolean indWs;

	public void setCodColectivo(Integer codColectivo) {
		this.codColectivo = codColectivo;
	}

	public String getNomUsuario() {
		return nomUsuario;
	}

	public void setNomUsuario(String nomUsuario) {
		this.nomUsuario = nomUsuario;
	}

	public String getTxtEmail() {
		return txtEmail;
	}

	public void setTxtEmail(String txtEmail) {
		this.txtEmail = txtEmail;
	}

	public void setTxtSalt(String txtSalt) {
		this.txtSalt = txtSalt;
	}

	public void setIndWs(Boolean indWs) {
		this.indWs = indWs;
	}
}

/*
 * Holds a user account: a short code, a name, a password, an email, a status text and two dates.
 * One constructor takes the values already in stored form. The other adapts a Boolean status and
 * Timestamps into the String and java.util.Date form. The date setters keep copies of their
 * arguments.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

public class UsuarioDTO  implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private Short codigoUsuario;
	private String nombreUsuario;
	private String password;
	private String email;
	private String estado;
	private Date fechaAlta;
	private Date fechaBaja;
	
	
	
	public UsuarioDTO() {
		super();
		limpiarCampos();
	}

	public void limpiarCampos()
	{
		
	}
	
	public UsuarioDTO(Short codigoUsuario, String nombreUsuario, String password, String email, String estado,
			Date fechaAlta, Date fechaBaja) {
		super();
		this.codigoUsuario = codigoUsuario;
		this.nombreUsuario = nombreUsuario;
		this.password = password;
		this.email = email;
		this.estado = estado;
		this.fechaAlta = fechaAlta;
		this.fechaBaja = fechaBaja;
	}

	/**
	 * Leaves password null. A true status becomes "Activo" and false becomes "Inactivo"; a null
	 * Boolean throws NullPointerException when it is unboxed. Each non-null Timestamp is turned
	 * into a plain Date with the same millisecond value, and a null one leaves the field null.
	 */
	public UsuarioDTO(Short codigoUsuario, String nombreUsuario,  String email, Boolean estado,
			Timestamp fechaAlta, Timestamp fechaBaja) {
		super();
		this.codigoUsuario = codigoUsuario;
		this.nombreUsuario = nombreUsuario;
		this.email = email;
		this.estado = estado ? "Activo" : "Inactivo";
		if(fechaAlta != null) {
			this.fechaAlta = new Date(fechaAlta.getTime());
		}
		if(fechaBaja != null) {
			this.fechaBaja = new Date(fechaBaja.getTime());
		}
	}
	
	
	
	public String getNombreUsuario() {
		return nombreUsuario;
	}
	public void setNombreUsuario(String nombreUsuario) {
		this.nombreUsuario = nombreUsuario;
	}
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public Date getFechaAlta() {
		return fechaAlta;
	}
	public void setFechaAlta(Date fechaAlta) {
		// Stores a copy, so later changes to the caller's Date do not reach this object. Passing
		// null keeps the previous value instead of clearing it; setFechaBaja below behaves the
		// same way.
		if(fechaAlta != null) {
			this.fechaAlta = new Date(fechaAlta.getTime());
		}
	}
	public Date getFechaBaja() {
		return fechaBaja;
	}
	public void setFechaBaja(Date fechaBaja) {
		if(fechaBaja != null) {
			this.fechaBaja = new Date(fechaBaja.getTime());
		}
	}

	/**
	 * Static accessor that exposes the serialization constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public Short getCodigoUsuario() {
		return codigoUsuario;
	}

	public void setCodigoUsuario(Short codigoUsuario) {
		this.codigoUsuario = codigoUsuario;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}
	
	
	
}

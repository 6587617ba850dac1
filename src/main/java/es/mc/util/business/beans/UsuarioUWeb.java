/*
 * Maps a user record to and from an XML USUARIO element through JAXB. The element names sit on the
 * setters, and on the getter for BAJA_LOGICA, so each annotated property binds to one named child
 * element. The group, entity and profile properties have no explicit element name. Apart from
 * getNombreYApellidos, which joins three fields, the class only stores values.
 */
package es.mc.util.business.beans;

import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 * Clase que implementa un usuario de UWEB
 *
 */
@XmlRootElement(name="USUARIO")
public class UsuarioUWeb implements Serializable{

	private static final long serialVersionUID = 1601366391780031303L;
	private String nombre;
	private String apellido1;
	private String apellido2;
	private String dni;
	private String login;
	private String userKey;
	/**
	 * False unless it is set, or read as true from BAJA_LOGICA.
	 */
	private boolean bajaLogica;
	private String strGrupo; 
	private int idGrupo; 
	private String strEntidad; 
	private String strEmail; 
	/**
	 * Null until setArrPerfiles is called, and the getter returns the stored list itself.
	 */
	private ArrayList<String> arrPerfiles; 
	
	public final String getNombre() {
		return nombre;
	}
	@XmlElement(name="NOMBRE_USUARIO")
	public final void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public final String getApellido1() {
		return apellido1;
	}
	@XmlElement(name="APELLIDO1_USUARIO")
	public final void setApellido1(String apellido1) {
		this.apellido1 = apellido1;
	}
	public final String getApellido2() {
		return apellido2;
	}
	@XmlElement(name="APELLIDO2_USUARIO")
	public final void setApellido2(String apellido2) {
		this.apellido2 = apellido2;
	}
	public final String getDni() {
		return dni;
	}	
	@XmlElement(name="DNI")	
	public final void setDNI(String dni) {
		this.dni = dni;
	}	
	
	/**
	 * Joins the parts with single spaces and no trimming, and a null part is written as the text
	 * null; nombre A, apellido1 B and a null apellido2 give "A B null".
	 */
	public final String getNombreYApellidos(){
		return this.nombre + " " + this.apellido1 + " " + this.apellido2;
	}
	@XmlElement(name="LOGIN")
	public final void setLogin(String login) {
		this.login = login;
	}
	public final String getLogin() {
		return login;
	}
	public String getUserKey() {
		return userKey;
	}
	@XmlElement(name="CLAVE_IND")	
	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}
	/**
	 * Here the annotation sits on the getter rather than the setter, and JAXB accepts it on either
	 * accessor of the property.
	 */
	@XmlElement(name="BAJA_LOGICA")
	public boolean isBajaLogica() {
		return bajaLogica;
	}
	public void setBajaLogica(boolean bajaLogica) {
		this.bajaLogica = bajaLogica;
	}
	
	
	public String getStrGrupo() {
		return strGrupo;
	}
	public void setStrGrupo(String strGrupo) {
		this.strGrupo = strGrupo;
	}
	public int getIdGrupo() {
		return idGrupo;
	}
	public void setIdGrupo(int idGrupo) {
		this.idGrupo = idGrupo;
	}
	public String getStrEntidad() {
		return strEntidad;
	}
	public void setStrEntidad(String strEntidad) {
		this.strEntidad = strEntidad;
	}
	public String getStrEmail() {
		return strEmail;
	}
	@XmlElement(name="MAIL")
	public void setStrEmail(String strEmail) {
		this.strEmail = strEmail;
	}
	
	public ArrayList<String> getArrPerfiles() {
		return arrPerfiles;
	}
	public void setArrPerfiles(ArrayList<String> arrPerfiles) {
		this.arrPerfiles = arrPerfiles;
	}
	
	
	
}

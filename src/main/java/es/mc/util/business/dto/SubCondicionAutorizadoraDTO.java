/*
 * Carries one authorizing sub-condition: its own code, the code of its parent condition, a name
 * and description, three boolean indicators and the permit type code with its description. The
 * three constructors fill everything, only the code, or nothing. Any field that is left out keeps
 * the Java default of 0, false or null.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

public class SubCondicionAutorizadoraDTO implements Serializable{

	
	/**
	 * Changing this UID makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -2216866358539671768L;
	
	private	int codigo;
	/**
	 * Links this sub-condition to its parent authorizing condition by code; nothing here checks
	 * that the code exists.
	 */
	private	int codigoCondicionAutorizadora;
	private	String nombre;
	private	String descripcion;
	/**
	 * These three flags are independent booleans and read false unless the full constructor or a
	 * setter sets them.
	 */
	private	boolean indCarpetaSede;
	private	boolean indPersonaFisica;
	private	boolean indPersonaJuridica;
	private	int codigoTipoPermiso;
	private String descripcionTipoPermiso;
	
	/**
	 * Copies each argument into the field of the same name, except that the ninth argument,
	 * `indSolicitudPermiso`, is not stored in any field.
	 */
	public SubCondicionAutorizadoraDTO(int codigo, int codigoCondicionAutorizadora, String nombre, String descripcion,
			boolean indCarpetaSede, boolean indPersonaFisica, boolean indPersonaJuridica, int codigoTipoPermiso, boolean indSolicitudPermiso, String descripcionTipoPermiso) 
	{
		super();
		this.codigo = codigo;
		this.codigoCondicionAutorizadora = codigoCondicionAutorizadora;
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.indCarpetaSede = indCarpetaSede;
		this.indPersonaFisica = indPersonaFisica;
		this.indPersonaJuridica = indPersonaJuridica;
		this.codigoTipoPermiso = codigoTipoPermiso;
		this.descripcionTipoPermiso=descripcionTipoPermiso;
	}
	
	
	/**
	 * The permit type description is kept next to `codigoTipoPermiso` so it can be displayed
	 * without a separate lookup.
	 */
	public String getDescripcionTipoPermiso() {
		return descripcionTipoPermiso;
	}

	public void setDescripcionTipoPermiso(String descripcionTipoPermiso) {
		this.descripcionTipoPermiso = descripcionTipoPermiso;
	}

	
	/**
	 * Leaves every field at its default: ints 0, flags false, strings null.
	 */
	public SubCondicionAutorizadoraDTO() {
		super();
	}
	
	/**
	 * Sets only the code; the name, description and parent code keep their defaults until set.
	 */
	public SubCondicionAutorizadoraDTO(int codigo) {
		super();
		this.codigo = codigo;
	}

	public int getCodigo() {
		return codigo;
	}
	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}
	public int getCodigoCondicionAutorizadora() {
		return codigoCondicionAutorizadora;
	}
	public void setCodigoCondicionAutorizadora(int codigoCondicionAutorizadora) {
		this.codigoCondicionAutorizadora = codigoCondicionAutorizadora;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public boolean isIndCarpetaSede() {
		return indCarpetaSede;
	}
	public void setIndCarpetaSede(boolean indCarpetaSede) {
		this.indCarpetaSede = indCarpetaSede;
	}
	public boolean isIndPersonaFisica() {
		return indPersonaFisica;
	}
	public void setIndPersonaFisica(boolean indPersonaFisica) {
		this.indPersonaFisica = indPersonaFisica;
	}
	public boolean isIndPersonaJuridica() {
		return indPersonaJuridica;
	}
	public void setIndPersonaJuridica(boolean indPersonaJuridica) {
		this.indPersonaJuridica = indPersonaJuridica;
	}
	public int getCodigoTipoPermiso() {
		return codigoTipoPermiso;
	}
	public void setCodigoTipoPermiso(int codigoTipoPermiso) {
		this.codigoTipoPermiso = codigoTipoPermiso;
	}
}

/*
 * Holds a person's identity data together with a count of access attempts, the last access and a
 * flag for whether the person is blocked. Only the default constructor exists, so each field keeps
 * its Java default (0, null or false) until its setter runs. toString prints all ten fields
 * through their getters.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

public class IntentosAccesosDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int codPersona;
	private String nomPersona;
	private String primApellido;
	private String segApellido;
	private String tipoDocumento;
	private String documento;	
	private int intentosAcceso;
	/**
	 * A java.util.Date; setUltimoAcceso names java.util.Date in full, which is the same class.
	 */
	private Date ultimoAcceso;
	/**
	 * A separate text form of the last access that is set on its own; nothing here keeps it in
	 * step with ultimoAcceso.
	 */
	private String ultimoAccesoCompleto;
	private boolean tieneBloqueo;


	public int getCodPersona() { return this.codPersona; }
	public String getNomPersona() { return this.nomPersona; }
	public String getPrimApellido() { return this.primApellido; }
	public String getSegApellido() { return this.segApellido; }
	public String getTipoDocumento() { return this.tipoDocumento; }
	public String getDocumento() { return this.documento; }	
	public int getIntentosAcceso() { return this.intentosAcceso; }
	public Date getUltimoAcceso() { return this.ultimoAcceso; }
	public String getUltimoAccesoCompleto() { return this.ultimoAccesoCompleto; }
	/**
	 * This boolean getter uses the is prefix, as JavaBeans tools expect for primitive booleans.
	 */
	public boolean isTieneBloqueo() { return this.tieneBloqueo; }

	public void setCodPersona(int codPersona) { this.codPersona = codPersona; }
	public void setNomPersona(String nomPersona) { this.nomPersona = nomPersona; }
	public void setPrimApellido(String primApellido) { this.primApellido = primApellido; }
	public void setSegApellido(String segApellido) { this.segApellido = segApellido; }
	public void setTipoDocumento(String tipoDocumento) { this.tipoDocumento = tipoDocumento; }
	public void setDocumento(String documento) { this.documento = documento; }
	public void setIntentosAcceso(int intentosAcceso) { this.intentosAcceso = intentosAcceso; }
	public void setUltimoAcceso(java.util.Date ultimoAcceso) { this.ultimoAcceso = ultimoAcceso; }
	public void setUltimoAccesoCompleto(String ultimoAccesoCompleto ) { this.ultimoAccesoCompleto = ultimoAccesoCompleto; }
	public void setTieneBloqueo(boolean tieneBloqueo) { this.tieneBloqueo = tieneBloqueo; }

	/**
	 * No equals or hashCode is defined, so two objects holding the same values remain distinct in
	 * sets and maps.
	 */
	@Override
    public String toString() {
		return "IntentosAccesosDTO(codPersona=" + this.getCodPersona() + 
		                        ", nomPersona=" + this.getNomPersona() + 
		                        ", primApellido=" + this.getPrimApellido() + 
				                ", segApellido=" + this.getSegApellido() +
				                ", tipoDocumento=" + this.getTipoDocumento() + 
				                ", documento=" + this.getDocumento() + 				                
				                ", intentosAcceso=" + this.getIntentosAcceso() +
				                ", ultimoAcceso=" + this.getUltimoAcceso() +
				                ", ultimoAccesoCompleto=" + this.getUltimoAccesoCompleto() +
				                ", tieneBloqueo=" + this.isTieneBloqueo() +
				                ")";
	}	
}

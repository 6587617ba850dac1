/*
 * Holds one communication as a mutable, serializable bean: a numeric code, references to channel,
 * entity, template and record DTOs, a recipient and a message text. Every accessor reads or
 * replaces its field directly, with no validation, defaults or copying.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

public class ComunicacionDTO implements Serializable {
		 
	private static final long serialVersionUID = 1L;
	
	/**
	 * Primitive int, so a communication whose code was never set reports 0 rather than null.
	 */
	private int codigoComunicacion;
	private CanalComunicacionDTO canalComunicacion;
	private EntidadDTO entidad;
	private PlantillaComunicacionDTO plantilla;
	private RegistroDTO registro;
	private String destinatario;
	private String mensaje;
	
	
	
	public int getCodigoComunicacion() {
		return codigoComunicacion;
	}
	public void setCodigoComunicacion(int codigoComunicacion) {
		this.codigoComunicacion = codigoComunicacion;
	}
	public CanalComunicacionDTO getCanalComunicacion() {
		return canalComunicacion;
	}
	public void setCanalComunicacion(CanalComunicacionDTO canalComunicacion) {
		this.canalComunicacion = canalComunicacion;
	}
	public EntidadDTO getEntidad() {
		return entidad;
	}
	public void setEntidad(EntidadDTO entidad) {
		this.entidad = entidad;
	}
	public PlantillaComunicacionDTO getPlantilla() {
		return plantilla;
	}
	/**
	 * The capitalised parameter name still assigns the plantilla field.
	 */
	public void setPlantilla(PlantillaComunicacionDTO Plantilla) {
		this.plantilla = Plantilla;
	}
	public RegistroDTO getRegistro() {
		return registro;
	}
	public void setRegistro(RegistroDTO registro) {
		this.registro = registro;
	}
	public String getDestinatario() {
		return destinatario;
	}
	public void setDestinatario(String destinatario) {
		this.destinatario = destinatario;
	}
	public String getMensaje() {
		return mensaje;
	}
	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	} 
	
	

}

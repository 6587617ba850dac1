/*
 * Carries what a request-cancellation notice needs: the request number, the person code, the
 * identity document, the name parts and the value in nombreZBEDEP. getNombreCompleto joins the
 * name parts into one display name. The class does not implement Serializable and defines no
 * equals or hashCode.
 */
package es.mc.util.business.dto;

 public class NotificacionCancelacionSolicitudDTO {
	/**
	 * Integer wrappers, so both numbers stay null when the no-argument constructor is used.
	 */
	private Integer numeroSolicitud;
	private Integer codigoPersona;
	private String tipoDocumento;
	private String numeroDocumento;
	private String nombrePersona;
	private String primerApellido;
	private String segundoApellido;
	private String nombreZBEDEP;
	
	/**
	 * Leaves every field null, so getNombreCompleto returns null until nombrePersona is set.
	 */
	public NotificacionCancelacionSolicitudDTO() {		
		super();		
	}
	
	public NotificacionCancelacionSolicitudDTO(Integer numeroSolicitud, 
			                                   Integer codigoPersona, 
			                                   String tipoDocumento,
			                                   String numeroDocumento, 
			                                   String nombrePersona, 
			                                   String primerApellido,
			                                   String segundoApellido, 
			                                   String nombreZBEDEP) {
		super();
		this.numeroSolicitud = numeroSolicitud;
		this.codigoPersona = codigoPersona;
		this.tipoDocumento = tipoDocumento;
		this.numeroDocumento = numeroDocumento;
		this.nombrePersona = nombrePersona;
		this.primerApellido = primerApellido;
		this.segundoApellido = segundoApellido;
		this.nombreZBEDEP = nombreZBEDEP;
	}
	
	public Integer getNumeroSolicitud() {
		return numeroSolicitud;
	}
	
	public void setNumeroSolicitud(Integer numeroSolicitud) {
		this.numeroSolicitud = numeroSolicitud;
	}
	
	public Integer getCodigoPersona() {
		return codigoPersona;
	}
	public String getTipoDocumento() {
		return tipoDocumento;
	}
	
	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
	
	public void setCodigoPersona(Integer codigoPersona) {
		this.codigoPersona = codigoPersona;
	}
	
	public String getNumeroDocumento() {
		return numeroDocumento;
	}
	
	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}
	
	public String getNombrePersona() {
		return nombrePersona;
	}
	
	public void setNombrePersona(String nombrePersona) {
		this.nombrePersona = nombrePersona;
	}
	
	public String getPrimerApellido() {
		return primerApellido;
	}
	
	public void setPrimerApellido(String primerApellido) {
		this.primerApellido = primerApellido;
	}
	
	public String getSegundoApellido() {
		return segundoApellido;
	}
	
	public void setSegundoApellido(String segundoApellido) {
		this.segundoApellido = segundoApellido;
	}
	
	public String getNombreZBEDEP() {
		return nombreZBEDEP;
	}
	
	public void setNombreZBEDEP(String nombreZBEDEP) {
		this.nombreZBEDEP = nombreZBEDEP;
	}
	
	/**
	 * Starts from nombrePersona and appends each surname after a space unless it is null or empty.
	 * Example: "A", "B", "" gives "A B". A null surname is skipped like an empty one. A null
	 * first name yields a result starting with "null".
	 */
	public String getNombreCompleto() {
		// When both surnames are null or empty, the result is nombrePersona itself, which is null
		// if no first name was set.
		String	nombreCompleto = nombrePersona;
		
		// Without the null test, "".equals(null) would be false, so a null surname would be
		// appended as " null".
		if (primerApellido != null && !"".equals(primerApellido))
			nombreCompleto += " " + primerApellido;
		
		// A surname made only of spaces is not empty and is appended. For example, "A" with a
		// second surname of "  " gives "A   ".
		if (segundoApellido != null && !"".equals(segundoApellido))
			nombreCompleto += " " + segundoApellido;
		
		return nombreCompleto;
	}
}

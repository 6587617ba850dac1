/*
 * Summarises one request for a permit. It carries its type, authorizing condition, name, date,
 * entry channel, state name and numeric state code, plus the documentation, observations and
 * contact details. The no-argument constructor calls `limpiarCampos`, which also serves as a
 * public reset of the documentation and contact fields. The listing constructor builds the contact
 * object from an email and a phone number.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

public class SolicitudPermisoDTO implements Serializable{
	
	/**
	 * With UID 1L, changing the fields in incompatible ways will not be signalled by a UID
	 * mismatch.
	 */
	private static final long serialVersionUID = 1L;
	
	private String documentacion;
	private String observaciones;
	/**
	 * Non-null after the no-argument and nine-argument constructors; null after the two-argument
	 * one unless it is set.
	 */
	private DatosContactoPersonaFisicaDTO datosContacto;
	
	
	private String estadoSolicitud;
	private String nombreCondAutorizadora;
	private String canalEntrada;
	private String tipoSolicitud;
	private String nombreSolicitud;
	
	private Date fechaSolicitud;
	
	/**
	 * Kept alongside the textual `estadoSolicitud`, so code can compare state by number while the
	 * name is shown.
	 */
	private Integer codEstadoSolicitud;
	

	public SolicitudPermisoDTO() {
		super();
		this.limpiarCampos();
	}
	

	/**
	 * Sets only these two fields; `datosContacto` stays null, unlike with the no-argument
	 * constructor.
	 */
	public SolicitudPermisoDTO(String documentacion, String observaciones) {
		super();
		this.documentacion = documentacion;
		this.observaciones = observaciones;
	}

	/**
	 * The parameter names differ from the fields: `nombreTipoSolicitud` goes to `tipoSolicitud`,
	 * `nombreCanal` to `canalEntrada`, and `nombreEstadoSolicitud` to `estadoSolicitud`.
	 * Observations and documentation stay null.
	 */
	public SolicitudPermisoDTO(String nombreTipoSolicitud, String nombreCondAutorizadora, String nombreSolicitud,
			Date fechaSolicitud, String nombreCanal, String nombreEstadoSolicitud, String email, String telefono,
			Integer codEstadoSolicitud) {
		super();
		this.datosContacto = new DatosContactoPersonaFisicaDTO(email, telefono);
		this.setFechaSolicitud(fechaSolicitud);
		this.setEstadoSolicitud(nombreEstadoSolicitud);
		this.setCanalEntrada(nombreCanal);
		this.setTipoSolicitud(nombreTipoSolicitud);
		this.setNombreSolicitud(nombreSolicitud);
		this.setNombreCondAutorizadora(nombreCondAutorizadora);
		this.setCodEstadoSolicitud(codEstadoSolicitud);
	}
	
	

	public String getDocumentacion() {
		return documentacion;
	}

	public void setDocumentacion(String documentacion) {
		this.documentacion = documentacion;
	}
	
	public String getEstadoSolicitud() {
		return estadoSolicitud;
	}

	public void setEstadoSolicitud(String estadoSolicitud) {
		this.estadoSolicitud = estadoSolicitud;
	}

	
	public Date getFechaSolicitud() {
		return fechaSolicitud;
	}


	public void setFechaSolicitud(Date fechaSolicitud) {
		this.fechaSolicitud = fechaSolicitud;
	}


	public DatosContactoPersonaFisicaDTO getDatosContacto() {
		return datosContacto;
	}

	public void setDatosContacto(DatosContactoPersonaFisicaDTO datosContacto) {
		this.datosContacto = datosContacto;
	}

	
	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}
	
    /**
     * Resets only the documentation, to an empty string, and the contact, to a fresh empty object;
     * observations and all request fields keep their values.
     */
    public void limpiarCampos(){
		this.setDocumentacion("");
		this.setDatosContacto(new DatosContactoPersonaFisicaDTO());
	}


	public String getCanalEntrada() {
		return canalEntrada;
	}


	public void setCanalEntrada(String canalEntrada) {
		this.canalEntrada = canalEntrada;
	}


	public String getTipoSolicitud() {
		return tipoSolicitud;
	}


	public void setTipoSolicitud(String tipoSolicitud) {
		this.tipoSolicitud = tipoSolicitud;
	}


	public String getNombreSolicitud() {
		return nombreSolicitud;
	}


	public void setNombreSolicitud(String nombreSolicitud) {
		this.nombreSolicitud = nombreSolicitud;
	}


	public String getNombreCondAutorizadora() {
		return nombreCondAutorizadora;
	}


	public void setNombreCondAutorizadora(String nombreCondAutorizadora) {
		this.nombreCondAutorizadora = nombreCondAutorizadora;
	}
	public Integer getCodEstadoSolicitud() {
		return codEstadoSolicitud;
	}


	public void setCodEstadoSolicitud(Integer codEstadoSolicitud) {
		this.codEstadoSolicitud = codEstadoSolicitud;
	}
}

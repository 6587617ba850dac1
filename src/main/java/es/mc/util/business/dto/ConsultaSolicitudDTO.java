/*
 * Carries the data of one consulted request between layers: its code, request and resolution
 * dates, state, type, authorising condition, description, document, extra information and three
 * integer codes. The type is held as a NomencladoresDTO that joins a numeric code with its text,
 * so callers read both through getTipoSolicitud. The no-argument constructor fills every text
 * field with an empty string and the type with an empty NomencladoresDTO, so a fresh instance has
 * no null strings. The two full constructors differ only in whether codAutorizador is set.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

public class ConsultaSolicitudDTO implements Serializable{
	private static final long serialVersionUID = 6688524583726273765L;
	/**
	 * Kept as Integer, so it may be null; the no-argument constructor never sets it and leaves it
	 * null.
	 */
	private Integer codSolicitud;
	private Date fechaSolicitud;
	private Date fechaResolucion;
	private String estado;
	private NomencladoresDTO tipoSolicitud;
	private String condicionAutorizadora;
	private String descripcionSolicitud;
	private String documento;
	private String informacionAdicional;
	/**
	 * These three codes are primitives, so an unset one reads as 0, not null, and callers cannot
	 * tell an unset code from a real code 0.
	 */
	private int codCondicionAutorizadora;
	private int codPermisoAcceso;
	private int codAutorizador;
	
	/**
	 * Dates are set to null explicitly, which matches their default; only the strings and the type
	 * get non-null placeholders.
	 */
	public ConsultaSolicitudDTO(){
		setEstado("");
		setTipoSolicitud(new NomencladoresDTO());
		setCondicionAutorizadora("");
		setDescripcionSolicitud("");
		setDocumento("");
		setInformacionAdicional("");
		setFechaSolicitud(null);
		setFechaResolucion(null);
	}

	/*El tipo de solicitud se construye como NomencladoresDTO a partir de su código y su descripción.*/
	public ConsultaSolicitudDTO(Integer codSolicitud, Date fechaSolicitud,
			Date fechaResolucion, String estado, String tipoSolicitud,
			String condicionAutorizadora, String descripcionSolicitud,
			String documento, String informacionAdicional,
			int codCondicionAutorizadora, int codTipoSolicitud, int codPermisoAcceso) {
		super();
		setCodSolicitud(codSolicitud);
		setFechaSolicitud(fechaSolicitud);
		setFechaResolucion(fechaResolucion);
		setEstado(estado);
		// codTipoSolicitud has no field of its own; it lives only inside this NomencladoresDTO,
		// together with the tipoSolicitud text.
		setTipoSolicitud(new NomencladoresDTO(codTipoSolicitud, tipoSolicitud));
		setCondicionAutorizadora(condicionAutorizadora);
		setDescripcionSolicitud(descripcionSolicitud);
		setDocumento(documento);
		setInformacionAdicional(informacionAdicional);
		setCodCondicionAutorizadora(codCondicionAutorizadora);
		setCodPermisoAcceso(codPermisoAcceso);
	}
	
		/**
		 * Same as the twelve-argument constructor plus codAutorizador; with the twelve-argument
		 * form codAutorizador stays 0.
		 */
		public ConsultaSolicitudDTO(Integer codSolicitud, Date fechaSolicitud,
				Date fechaResolucion, String estado, String tipoSolicitud,
				String condicionAutorizadora, String descripcionSolicitud,
				String documento, String informacionAdicional,
				int codCondicionAutorizadora, int codTipoSolicitud, int codPermisoAcceso, int codAutorizador) {
			super();
			setCodSolicitud(codSolicitud);
			setFechaSolicitud(fechaSolicitud);
			setFechaResolucion(fechaResolucion);
			setEstado(estado);
			setTipoSolicitud(new NomencladoresDTO(codTipoSolicitud, tipoSolicitud));
			setCondicionAutorizadora(condicionAutorizadora);
			setDescripcionSolicitud(descripcionSolicitud);
			setDocumento(documento);
			setInformacionAdicional(informacionAdicional);
			setCodCondicionAutorizadora(codCondicionAutorizadora);
			setCodPermisoAcceso(codPermisoAcceso);
			setCodAutorizador(codAutorizador);
		}

	/**
	 * Returns the class serialization version constant; it is static, so it needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public Integer getCodSolicitud() {
		return codSolicitud;
	}
	public void setCodSolicitud(Integer codSolicitud) {
		this.codSolicitud = codSolicitud;
	}
	public Date getFechaSolicitud() {
		return fechaSolicitud;
	}
	public void setFechaSolicitud(Date fechaSolicitud) {
		this.fechaSolicitud = fechaSolicitud;
	}
	public Date getFechaResolucion() {
		return fechaResolucion;
	}
	public void setFechaResolucion(Date fechaResolucion) {
		this.fechaResolucion = fechaResolucion;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public NomencladoresDTO getTipoSolicitud() {
		return tipoSolicitud;
	}
	/**
	 * Accepts null, which replaces the empty placeholder that the no-argument constructor puts
	 * here.
	 */
	public void setTipoSolicitud(NomencladoresDTO tipoSolicitud) {
		this.tipoSolicitud = tipoSolicitud;
	}
	public String getCondicionAutorizadora() {
		return condicionAutorizadora;
	}
	public void setCondicionAutorizadora(String condicionAutorizadora) {
		this.condicionAutorizadora = condicionAutorizadora;
	}
	public String getDescripcionSolicitud() {
		return descripcionSolicitud;
	}
	public void setDescripcionSolicitud(String descripcionSolicitud) {
		this.descripcionSolicitud = descripcionSolicitud;
	}
	public String getDocumento() {
		return documento;
	}
	public void setDocumento(String documento) {
		this.documento = documento;
	}
	public String getInformacionAdicional() {
		return informacionAdicional;
	}
	public void setInformacionAdicional(String informacionAdicional) {
		this.informacionAdicional = informacionAdicional;
	}
	public int getCodCondicionAutorizadora() {
		return codCondicionAutorizadora;
	}
	public void setCodCondicionAutorizadora(int codCondicionAutorizadora) {
		this.codCondicionAutorizadora = codCondicionAutorizadora;
	}

	public int getCodPermisoAcceso() {
		return codPermisoAcceso;
	}

	public void setCodPermisoAcceso(int codPermisoAcceso) {
		this.codPermisoAcceso = codPermisoAcceso;
	}

	public int getCodAutorizador() {
		return codAutorizador;
	}

	public void setCodAutorizador(int codAutorizador) {
		this.codAutorizador = codAutorizador;
	}
	
}

/*
 * Describes one online request as it is listed. It holds the request type as a code/name pair, the
 * plate, the request and resolution dates, the state and category texts, and several ids used to
 * reach related data. Both constructors create an empty `DocumentacionDTO`, so
 * `getDocumentacion()` returns non-null unless it is later set to null. The full constructor
 * combines its first and last arguments into the type nomenclator.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

public class SolicitudTelematicaDTO implements Serializable{

	/**
	 * Changing this value breaks deserialization of previously stored instances.
	 */
	private static final long serialVersionUID = 6688524583726273765L;
	
	/**
	 * A code/name pair, built in the full constructor from `codTipoSolicitud` and the
	 * `tipoSolicitud` string.
	 */
	private NomencladoresDTO tipoSolicitud;
	private String matricula;
	private Date fechaSolicitud;
	private Date fechaResolucion;
	private String estado;
	private String categoria;
	
	//datos para obtener la información sobre el formulario de solicitud
	private int  codSolicitud;
	
	//datos para permitir saltar a la información de un permiso
	private int codPermisoAcceso;
	
	//datos para determinar el creador de la sol
	private Integer codAutorizador;
	
	/**
	 * A `short`, so callers holding an int must cast when passing it to the constructor or setter.
	 */
	private short codCondicionAutorizadora;
	
	//documentación asociada a la solictud
	private DocumentacionDTO documentacion;
	
	

	
	
	
	/**
	 * Only `documentacion` is initialised; `tipoSolicitud` and `codAutorizador` are null, and the
	 * int codes are 0.
	 */
	public SolicitudTelematicaDTO() {
		super();
		documentacion = new DocumentacionDTO();
	}

	/**
	 * `codTipoSolicitud` is the last argument but pairs with the first one. `codAutorizador` is
	 * not a parameter and stays null until `setCodAutorizador` is called.
	 */
	public SolicitudTelematicaDTO(String tipoSolicitud, String matricula, Date fechaSolicitud, Date fechaResolucion,
			String estado, String categoria, int codSolicitud, short codCondicionAutorizadora, int codPermisoAcceso, int codTipoSolicitud) {
		super();
		this.setMatricula(matricula);
		this.setFechaSolicitud(fechaSolicitud);
		this.setFechaResolucion(fechaResolucion);
		this.setEstado(estado);
		this.setCategoria(categoria);
		this.setCodSolicitud(codSolicitud);
		
		this.setCodCondicionAutorizadora(codCondicionAutorizadora);
		this.setCodPermisoAcceso(codPermisoAcceso);
		
		this.tipoSolicitud = new NomencladoresDTO(codTipoSolicitud, tipoSolicitud);
		
		this.documentacion = new DocumentacionDTO();
	}
	
	
	

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public NomencladoresDTO getTipoSolicitud() {
		return tipoSolicitud;
	}
	public void setTipoSolicitud(NomencladoresDTO tipoSolicitud) {
		this.tipoSolicitud = tipoSolicitud;
	}
	public String getMatricula() {
		return matricula;
	}
	public void setMatricula(String matricula) {
		this.matricula = matricula;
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
	public String getCategoria() {
		return categoria;
	}
	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}
	public int getCodSolicitud() {
		return codSolicitud;
	}
	/**
	 * The argument named `codPermiso` is stored as `codSolicitud`; the permit access id has its
	 * own setter below.
	 */
	public void setCodSolicitud(int codPermiso) {
		this.codSolicitud = codPermiso;
	}
	
	
	public short getCodCondicionAutorizadora() {
		return codCondicionAutorizadora;
	}
	public void setCodCondicionAutorizadora(short codCondicionAutorizdora) {
		this.codCondicionAutorizadora = codCondicionAutorizdora;
	}
	

	
	public int getCodPermisoAcceso() {
		return codPermisoAcceso;
	}
	public void setCodPermisoAcceso(int codPermisoAcceso) {
		this.codPermisoAcceso = codPermisoAcceso;
	}
	
	

	
	
	public DocumentacionDTO getDocumentacion() {
		return documentacion;
	}
	public void setDocumentacion(DocumentacionDTO documentacion) {
		this.documentacion = documentacion;
	}
	
	
	
	/**
	 * An `Integer` rather than an int, so null can mean that no creator has been assigned, which
	 * is its state after either constructor.
	 */
	public Integer getCodAutorizador() {
		return codAutorizador;
	}
	public void setCodAutorizador(Integer codAutorizador) {
		this.codAutorizador = codAutorizador;
	}
	
	
	
	
	
	
	
	
	
}

package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Carries one document's data. The int codes default to 0 when never set, while codComunicacion,
 * firmado, the dates and the object fields default to null.
 */
public class DocumentacionDTO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int codDocumento;
		
	private Date tmsCreacion;
	
	private int codEntidad;
	
	private int codRegistro;
	
	/**
	 * This value alone decides isNew().
	 */
	private String txtCSV;
	
	private TipoDocumentacionDTO tipoDocumentacion;
	
	private String nombreArchivo;
	
	private FicheroDTO fichero;
	
	private String extencion;
	
	private String descripcion;
	
	private PermisoAccesoDTO permisoAcceso;
	
	private PersonaDTO persona;
	
	private CondicionesAutorizadorDTO condicion;
	
	private SolicitudDTO solicitud;
	
	/**
	 * setFirmado and setTmsFirmado do not update each other, so callers keep the flag and its
	 * timestamp consistent.
	 */
	private Boolean firmado;
	
	private Date tmsFirmado;
	
	private Integer codComunicacion;
		
	private TipoPlantillaDTO tipoPlantilla;

	public int getCodDocumento() {
		return codDocumento;
	}

	public void setCodDocumento(int codDocumento) {
		this.codDocumento = codDocumento;
	}

	public Date getTmsCreacion() {
		return tmsCreacion;
	}

	public void setTmsCreacion(Date tmsCreacion) {
		this.tmsCreacion = tmsCreacion;
	}

	public int getCodEntidad() {
		return codEntidad;
	}

	public void setCodEntidad(int codEntidad) {
		this.codEntidad = codEntidad;
	}

	public int getCodRegistro() {
		return codRegistro;
	}

	public void setCodRegistro(int codRegistro) {
		this.codRegistro = codRegistro;
	}

	public String getTxtCSV() {
		return txtCSV;
	}

	public void setTxtCSV(String txtCSV) {
		this.txtCSV = txtCSV;
	}

	public TipoDocumentacionDTO getTipoDocumentacion() {
		return tipoDocumentacion;
	}

	public void setTipoDocumentacion(TipoDocumentacionDTO tipoDocumentacion) {
		this.tipoDocumentacion = tipoDocumentacion;
	}

	/**
	 * @return the fichero
	 */
	public FicheroDTO getFichero() {
		return fichero;
	}

	/**
	 * @param fichero the fichero to set
	 */
	public void setFichero(FicheroDTO fichero) {
		this.fichero = fichero;
	}

	/**
	 * @return the extencion
	 */
	public String getExtencion() {
		return extencion;
	}

	/**
	 * @param extencion the extencion to set
	 */
	public void setExtencion(String extencion) {
		this.extencion = extencion;
	}

	/**
	 * @return the descripcion
	 */
	public String getDescripcion() {
		return descripcion;
	}

	/**
	 * @param descripcion the descripcion to set
	 */
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * @return the nombreArchivo
	 */
	public String getNombreArchivo() {
		return nombreArchivo;
	}

	/**
	 * @param nombreArchivo the nombreArchivo to set
	 */
	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}

	/**
	 * @return the permisoAcceso
	 */
	public PermisoAccesoDTO getPermisoAcceso() {
		return permisoAcceso;
	}

	/**
	 * @param permisoAcceso the permisoAcceso to set
	 */
	public void setPermisoAcceso(PermisoAccesoDTO permisoAcceso) {
		this.permisoAcceso = permisoAcceso;
	}

	/**
	 * @return the persona
	 */
	public PersonaDTO getPersona() {
		return persona;
	}

	/**
	 * @param persona the persona to set
	 */
	public void setPersona(PersonaDTO persona) {
		this.persona = persona;
	}

	/**
	 * @return the condicion
	 */
	public CondicionesAutorizadorDTO getCondicion() {
		return condicion;
	}

	/**
	 * @param condicion the condicion to set
	 */
	public void setCondicion(CondicionesAutorizadorDTO condicion) {
		this.condicion = condicion;
	}

	/**
	 * @return the solicitud
	 */
	public SolicitudDTO getSolicitud() {
		return solicitud;
	}

	/**
	 * @param solicitud the solicitud to set
	 */
	public void setSolicitud(SolicitudDTO solicitud) {
		this.solicitud = solicitud;
	}

	/**
	 * @return Objeto Boolean que indica si el documento ha sido firmado o no
	 */
	public Boolean isFirmado(){
		// Returns the boxed field as is, so it is null until setFirmado is called. Using the
		// result directly in an if unboxes it and throws NullPointerException.
		return firmado;
	}
	
	/**
	 * @param firmado indica si el documento ha sido firmado o no
	 */
	public void setFirmado(Boolean firmado){
		this.firmado = firmado;
	}

	/**
	 * @return the tmsFirmado
	 */
	public Date getTmsFirmado() {
		return tmsFirmado;
	}

	/**
	 * @param tmsFirmado the tmsFirmado to set
	 */
	public void setTmsFirmado(Date tmsFirmado) {
		this.tmsFirmado = tmsFirmado;
	}

	/**
	 * @return the codComunicacion
	 */
	public Integer getCodComunicacion() {
		return codComunicacion;
	}

	/**
	 * @param codComunicacion the codComunicacion to set
	 */
	public void setCodComunicacion(Integer codComunicacion) {
		this.codComunicacion = codComunicacion;
	}
		
	/**
	 * A document counts as new while txtCSV is null or exactly "0". Any other value marks it as
	 * existing.
	 */
	public Boolean isNew(){
		// The comparison is exact and case-sensitive, so " 0" with a space is not treated as new.
		if(this.txtCSV != null && !this.txtCSV.equals("0")){
			return false;
		}
		return true;
	}

	public TipoPlantillaDTO getTipoPlantilla() {
		return tipoPlantilla;
	}

	public void setTipoPlantilla(TipoPlantillaDTO tipoPlantilla) {
		this.tipoPlantilla = tipoPlantilla;
	}
	
	
}

/*
 * Serializable bundle of everything needed to build one communication: the addressed person, the
 * communication type and template, entity and register references, contact data, a subject, an
 * origin, a document type with String parameters, a file name, message text, flags for saving and
 * deletion, a document template, a numeric code and a licence plate. Every value is set and read
 * through plain accessors with no validation or defaults beyond Java's own.
 */
package es.mc.util.business.dto;

import es.mc.util.business.beans.DatosContactoBean;
import es.mc.util.business.util.TipoDocumentacion;

import java.io.Serializable;
import java.util.Map;

public class ComunicacioDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private PersonaDTO persona;

	private TipoComunicacionDTO tipoComunicacion;

	private PlantillaComunicacionDTO plantillaComunicacion;

	private EntidadDTO entidad;

	private RegistroDTO registro;

	/**
	 * Uses DatosContactoBean rather than a DTO type, so contact data here has a different type
	 * from PersonaDTO's.
	 */
	private DatosContactoBean datosContacto;

	private String subject;

	private String origen;

	/**
	 * Enum-like type from the util package, left null until setTipoDocumentacion is called.
	 */
	private TipoDocumentacion tipoDocumentacion;

	/**
	 * Parameter map held by reference. The getter returns the same instance, so callers that add
	 * entries are changing this DTO.
	 */
	private Map<String, String> parametros;

	private String nombreArchivo;

	private String txtMensaje;

	/**
	 * Primitive boolean, false unless setSaveArche(true) is called.
	 */
	private boolean saveArche;

	/**
	 * Primitive boolean, false by default. It is set only through setEliminar.
	 */
	private boolean eliminar;

	/**
	 * A separate template object from plantillaComunicacion, typed as TipoPlantillaDTO.
	 */
	private TipoPlantillaDTO plantillaDocumentacion;

	/**
	 * Boxed Integer, so it is null rather than 0 until it is set.
	 */
	private Integer codigoArche;

	private String matricula;

	public PersonaDTO getPersona() {
		return persona;
	}

	public void setPersona(PersonaDTO persona) {
		this.persona = persona;
	}

	public TipoComunicacionDTO getTipoComunicacion() {
		return tipoComunicacion;
	}

	public void setTipoComunicacion(TipoComunicacionDTO tipoComunicacion) {
		this.tipoComunicacion = tipoComunicacion;
	}

	public PlantillaComunicacionDTO getPlantillaComunicacion() {
		return plantillaComunicacion;
	}

	public void setPlantillaComunicacion(PlantillaComunicacionDTO plantillaComunicacion) {
		this.plantillaComunicacion = plantillaComunicacion;
	}

	public EntidadDTO getEntidad() {
		return entidad;
	}

	public void setEntidad(EntidadDTO entidad) {
		this.entidad = entidad;
	}

	public RegistroDTO getRegistro() {
		return registro;
	}

	public void setRegistro(RegistroDTO registro) {
		this.registro = registro;
	}

	public DatosContactoBean getDatosContacto() {
		return datosContacto;
	}

	public void setDatosContacto(DatosContactoBean datosContacto) {
		this.datosContacto = datosContacto;
	}

	public String getSubject() {
		return subject;
	}

	/**
	 * The argument is named asunto but is stored in subject. getSubject returns it unchanged.
	 */
	public void setSubject(String asunto) {
		this.subject = asunto;
	}

	public String getOrigen() {
		return origen;
	}

	public void setOrigen(String origen) {
		this.origen = origen;
	}

	public TipoDocumentacion getTipoDocumentacion() {
		return tipoDocumentacion;
	}

	public void setTipoDocumentacion(TipoDocumentacion tipoDocumentacion) {
		this.tipoDocumentacion = tipoDocumentacion;
	}

	public Map<String, String> getParametros() {
		return parametros;
	}

	public void setParametros(Map<String, String> parametros) {
		this.parametros = parametros;
	}

	public String getNombreArchivo() {
		return nombreArchivo;
	}

	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}

	public boolean isSaveArche() {
		return saveArche;
	}

	public void setSaveArche(boolean saveArche) {
		this.saveArche = saveArche;
	}

	public boolean isEliminar() {
		return eliminar;
	}

	public void setEliminar(boolean eliminar) {
		this.eliminar = eliminar;
	}

	public String getTxtMensaje() {
		return txtMensaje;
	}

	public void setTxtMensaje(String txtMensaje) {
		this.txtMensaje = txtMensaje;
	}

	public TipoPlantillaDTO getPlantillaDocumentacion() {
		return plantillaDocumentacion;
	}

	public void setPlantillaDocumentacion(TipoPlantillaDTO plantillaDocumentacion) {
		this.plantillaDocumentacion = plantillaDocumentacion;
	}

	public Integer getCodigoArche() {
		return codigoArche;
	}

	public void setCodigoArche(Integer codigoArche) {
		this.codigoArche = codigoArche;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

}

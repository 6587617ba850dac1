/*
 * Gathers the data about one authoriser's conditions in a mutable, serializable bean: usage
 * counters, descriptive strings, the representative and represented parties, two postal address
 * ids and address objects, property, establishment, dates, and nested documentation and request
 * DTOs. Each of the four argument constructors takes more parameters than the one before. Each
 * rewrites placeholder text in permisosPuntuales, libreDisposicion, documentacion and
 * misApoderados before storing, sets justificante to false, and creates fresh DocumentacionDTO and
 * SolicitudTelematicaDTO objects. The no-arg constructor does none of this. Representation,
 * address, establishment, state and channel fields are filled only through setters.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.sql.Date;

public class CondicionesAutorizadorDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	
	/**
	 * Primitive int, so usados reads 0 until set; no constructor assigns it or couta below.
	 */
	private int usados;
	
	private int couta;

	private String tipo;

	private String observacione;

	private String permisosPuntuales;

	private String libreDisposicion;

	private String documentacion;

	private String misApoderados;

	/**
	 * The argument constructors set this to false, but the no-arg constructor leaves it null, so
	 * unboxing getJustificante() to boolean throws NullPointerException on such instances.
	 */
	private Boolean justificante;

	/**
	 * Stored as given; no range is enforced.
	 */
	private Integer index;

	private String tipoPermiso;

	private String canalEntrada;

	/**
	 * estado and canalEntrada are free text set only through their setters; no constructor fills
	 * them.
	 */
	private String estado;

	/**
	 * The constructors that take dates fill fechaFin from their fechaCaducidad parameter.
	 */
	private Date fechaInicio;
	private Date fechaFin;

	private String tipoRepresentacion;

	/**
	 * Primitive int, like the two document-type codes below, so each reads 0 until set; only
	 * setters fill the representation fields.
	 */
	private int codigoRepresentacion;

	private String documentoRepresentante;

	private int tipoDocumentoRepresentante;

	private String nombreRepresentante;

	private String documentoRepresentado;

	private int tipoDocumentoRepresentado;

	private String nombreRepresentado;

	/**
	 * Set by the second, third and fourth argument constructors; the first leaves it null.
	 */
	private Integer idAutorizador;

	// id representante
	private Integer idRepresentante;

	// id representado
	private Integer idRepresentado;

	//id dirección postal autorizado!  NO CONFUDIR CON DIRECCION POSTAL AUTORIZADOR!
	private Integer idDireccionPostal;

	//id dirección postal autorizador! NO CONFUDIR CON DIRECCION POSTAL AUTORIZADO!
	private Integer idDireccionPostalAutorizador;


	//id inmueble
	private Integer idInmueble;

	/**
	 * Kept separate from idAutorizador; neither is derived from the other, and no constructor sets
	 * this one.
	 */
	private Integer codAutorizador;
	
	/**
	 * Argument constructors give each instance its own new DocumentacionDTO and
	 * SolicitudTelematicaDTO; the no-arg constructor leaves both null. The address and
	 * establishment objects below stay null until their setters are called.
	 */
	private DocumentacionDTO documentaciondto;
	private SolicitudTelematicaDTO solicitud;
	private DatosDireccionComunes datosDireccionComunes;
	/**
	 * Shares its type with datosDireccionComunes, so swapping the two compiles without complaint;
	 * by name it goes with idDireccionPostalAutorizador.
	 */
	private DatosDireccionComunes datosDireccionComunesAutorizdor;
	private DatosEstablecimientoDTO datosEstablecimiento;
	
	/**
	 * Kept independently of datosEstablecimiento; setting one does not update the other.
	 */
	private Integer idDatosEstablecimiento;

	public Integer getIdDireccionPostal() {
		return idDireccionPostal;
	}

	public void setIdDireccionPostal(Integer idDireccionPostal) {
		this.idDireccionPostal = idDireccionPostal;
	}

	public Integer getIdDireccionPostalAutorizador() {
		return idDireccionPostalAutorizador;
	}

	public void setIdDireccionPostalAutorizador(Integer idDireccionPostalAutorizador) {
		this.idDireccionPostalAutorizador = idDireccionPostalAutorizador;
	}

	public int getUsados() {
		return usados;
	}

	public void setUsados(int usados) {
		this.usados = usados;
	}

	public int getCouta() {
		return couta;
	}

	public void setCouta(int couta) {
		this.couta = couta;
	}

	public Integer getIdInmueble() {
		return idInmueble;
	}

	public void setIdInmueble(Integer idInmueble) {
		this.idInmueble = idInmueble;
	}
	public Integer getIdAutorizador() {
		return idAutorizador;
	}

	public void setIdAutorizador(Integer idAutorizador) {
		this.idAutorizador = idAutorizador;
	}

	public Integer getIdRepresentado() {
		return idRepresentado;
	}

	public void setIdRepresentado(Integer idRepresentado) {
		this.idRepresentado = idRepresentado;
	}

	public Integer getIdRepresentante() {
		return idRepresentante;
	}

	public void setIdRepresentante(Integer idRepresentante) {
		this.idRepresentante = idRepresentante;
	}

	/**
	 * Leaves every field at its default: 0 for the ints, and null for all objects, including
	 * justificante, documentaciondto and solicitud.
	 */
	public CondicionesAutorizadorDTO() {
	}

	// Los valores "n/a" (y "0", salvo en documentación) se guardan como "-"
	public CondicionesAutorizadorDTO(Integer id, String tipo, String observaciones, String permisosPuntuales,
			String libreDisposicion, String documentacion, String misApoderados, Integer index) {

		// For example, "0" and "n/a" become "-", "5" is kept, and null stays null because the
		// constant is the receiver of equals.
		if ("n/a".equals(permisosPuntuales) || "0".equals(permisosPuntuales))
			permisosPuntuales = "-";

		if ("n/a".equals(libreDisposicion) || "0".equals(libreDisposicion))
			libreDisposicion = "-";

		if ("n/a".equals(documentacion))
			documentacion = "-";

		if ("n/a".equals(misApoderados) || "0".equals(misApoderados))
			misApoderados = "-";

		// The setters run after normalisation, so the replaced values are what gets stored; the
		// setters do nothing beyond assignment.
		this.setId(id);
		this.setTipo(tipo);
		// The observaciones argument lands in the field spelled observacione.
		this.setObservacione(observaciones);
		this.setPermisosPuntuales(permisosPuntuales);
		this.setLibreDisposicion(libreDisposicion);
		this.setDocumentacion(documentacion);
		this.setMisApoderados(misApoderados);
		this.setJustificante(false);
		this.setIndex(index);
		// New objects per instance, so no two DTOs share a nested documentation or request object.
		this.documentaciondto = new DocumentacionDTO();
		this.solicitud = new SolicitudTelematicaDTO();
	}

	/**
	 * Same as the previous constructor plus idAutorizador. The normalisation block is repeated
	 * here and in the two constructors below, so any change to the placeholder rules must be made
	 * in all four.
	 */
	public CondicionesAutorizadorDTO(Integer id, String tipo, String observaciones, String permisosPuntuales,
			String libreDisposicion, String documentacion, String misApoderados, Integer index, Integer idAutorizador) {

		if ("n/a".equals(permisosPuntuales) || "0".equals(permisosPuntuales))
			permisosPuntuales = "-";

		if ("n/a".equals(libreDisposicion) || "0".equals(libreDisposicion))
			libreDisposicion = "-";

		if ("n/a".equals(documentacion))
			documentacion = "-";

		if ("n/a".equals(misApoderados) || "0".equals(misApoderados))
			misApoderados = "-";

		this.setId(id);
		this.setTipo(tipo);
		this.setObservacione(observaciones);
		this.setPermisosPuntuales(permisosPuntuales);
		this.setLibreDisposicion(libreDisposicion);
		this.setDocumentacion(documentacion);
		this.setMisApoderados(misApoderados);
		this.setJustificante(false);
		this.setIndex(index);
		this.setIdAutorizador(idAutorizador);
		this.documentaciondto = new DocumentacionDTO();
		this.solicitud = new SolicitudTelematicaDTO();
	}

	/**
	 * Adds idDireccionPostal, the two dates and the property code to the previous constructor's
	 * fields.
	 */
	public CondicionesAutorizadorDTO(Integer id, String tipo, String observaciones, String permisosPuntuales,
									 String libreDisposicion, String documentacion, String misApoderados, Integer index, Integer idAutorizador, Integer idDireccionPostal, Date fechaInicio,
									 Date fechaCaducidad, Integer codInmueble) {

		if ("n/a".equals(permisosPuntuales) || "0".equals(permisosPuntuales))
			permisosPuntuales = "-";

		if ("n/a".equals(libreDisposicion) || "0".equals(libreDisposicion))
			libreDisposicion = "-";

		if ("n/a".equals(documentacion))
			documentacion = "-";

		if ("n/a".equals(misApoderados) || "0".equals(misApoderados))
			misApoderados = "-";

		this.setId(id);
		this.setTipo(tipo);
		this.setObservacione(observaciones);
		this.setPermisosPuntuales(permisosPuntuales);
		this.setLibreDisposicion(libreDisposicion);
		this.setDocumentacion(documentacion);
		this.setMisApoderados(misApoderados);
		this.setJustificante(false);
		this.setIndex(index);
		this.setIdAutorizador(idAutorizador);
		// idDireccionPostal, not idDireccionPostalAutorizador, receives the constructor's address
		// id; the latter is set only by its setter.
		this.setIdDireccionPostal(idDireccionPostal);
		this.setFechaInicio(fechaInicio);
		// The parameter named fechaCaducidad is stored as fechaFin.
		this.setFechaFin(fechaCaducidad);
		// codInmueble goes into idInmueble; codAutorizador is untouched.
		this.setIdInmueble(codInmueble);
		this.documentaciondto = new DocumentacionDTO();
		this.solicitud = new SolicitudTelematicaDTO();
	}

	/**
	 * Identical to the previous constructor except that it also stores tipoPermiso.
	 */
	public CondicionesAutorizadorDTO(Integer id, String tipo, String observaciones, String permisosPuntuales,
									 String libreDisposicion, String documentacion, String misApoderados, Integer index, Integer idAutorizador, Integer idDireccionPostal, Date fechaInicio,
									 Date fechaCaducidad, Integer codInmueble, String tipoPermiso) {

		if ("n/a".equals(permisosPuntuales) || "0".equals(permisosPuntuales))
			permisosPuntuales = "-";

		if ("n/a".equals(libreDisposicion) || "0".equals(libreDisposicion))
			libreDisposicion = "-";

		if ("n/a".equals(documentacion))
			documentacion = "-";

		if ("n/a".equals(misApoderados) || "0".equals(misApoderados))
			misApoderados = "-";

		this.setId(id);
		this.setTipo(tipo);
		this.setObservacione(observaciones);
		this.setPermisosPuntuales(permisosPuntuales);
		this.setLibreDisposicion(libreDisposicion);
		this.setDocumentacion(documentacion);
		this.setMisApoderados(misApoderados);
		this.setJustificante(false);
		this.setIndex(index);
		this.setIdAutorizador(idAutorizador);
		this.setIdDireccionPostal(idDireccionPostal);
		this.setFechaInicio(fechaInicio);
		this.setFechaFin(fechaCaducidad);
		this.setIdInmueble(codInmueble);
		this.setTipoPermiso(tipoPermiso);
		this.documentaciondto = new DocumentacionDTO();
		this.solicitud = new SolicitudTelematicaDTO();
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getObservacione() {
		return observacione;
	}

	public void setObservacione(String observacione) {
		this.observacione = observacione;
	}

	public String getPermisosPuntuales() {
		return permisosPuntuales;
	}

	public void setPermisosPuntuales(String permisosPuntuales) {
		this.permisosPuntuales = permisosPuntuales;
	}

	public String getLibreDisposicion() {
		return libreDisposicion;
	}

	public void setLibreDisposicion(String libreDisposicion) {
		this.libreDisposicion = libreDisposicion;
	}

	public String getDocumentacion() {
		return documentacion;
	}

	public void setDocumentacion(String documentacion) {
		this.documentacion = documentacion;
	}

	public String getMisApoderados() {
		return misApoderados;
	}

	public void setMisApoderados(String misApoderados) {
		this.misApoderados = misApoderados;
	}

	public Integer getId() {
		return id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	/**
	 * Returns null for instances built with the no-arg constructor unless setJustificante was
	 * called.
	 */
	public Boolean getJustificante() {
		return justificante;
	}
	public void setJustificante(Boolean justificante) {
		this.justificante = justificante;
	}
	
	public Integer getIndex() {
		return index;
	}
	public void setIndex(Integer index) {
		this.index = index;
	}
	
	/**
	 * Only the fourteen-argument constructor and this setter assign tipoPermiso.
	 */
	public void setTipoPermiso(String tipoPermiso) {
		this.tipoPermiso = tipoPermiso;
	}
	
	public String getTipoPermiso() {
		return tipoPermiso;
	}
	public String getCanalEntrada() {
		return canalEntrada;
	}
	public void setCanalEntrada(String canalEntrada) {
		this.canalEntrada = canalEntrada;
	}
	
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Date getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(Date fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public Date getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(Date fechaFin) {
		this.fechaFin = fechaFin;
	}

	public String getNombreRepresentante() {
		return nombreRepresentante;
	}

	public void setNombreRepresentante(String nombreRepresentante) {
		this.nombreRepresentante = nombreRepresentante;
	}

	public String getDocumentoRepresentante() {
		return documentoRepresentante;
	}

	public void setDocumentoRepresentante(String documentoRepresentante) {
		this.documentoRepresentante = documentoRepresentante;
	}

	public int getTipoDocumentoRepresentante() {
		return tipoDocumentoRepresentante;
	}

	public void setTipoDocumentoRepresentante(int tipoDocumentoRepresentante) {
		this.tipoDocumentoRepresentante = tipoDocumentoRepresentante;
	}

	public String getTipoRepresentacion() {
		return tipoRepresentacion;
	}

	public void setTipoRepresentacion(String tipoRepresentacion) {
		this.tipoRepresentacion = tipoRepresentacion;
	}

	public int getCodigoRepresentacion() {
		return codigoRepresentacion;
	}

	public void setCodigoRepresentacion(int codigoRepresentacion) {
		this.codigoRepresentacion = codigoRepresentacion;
	}

	public String getDocumentoRepresentado() {
		return documentoRepresentado;
	}

	public void setDocumentoRepresentado(String documentoRepresentado) {
		this.documentoRepresentado = documentoRepresentado;
	}

	public int getTipoDocumentoRepresentado() {
		return tipoDocumentoRepresentado;
	}

	public void setTipoDocumentoRepresentado(int tipoDocumentoRepresentado) {
		this.tipoDocumentoRepresentado = tipoDocumentoRepresentado;
	}

	public String getNombreRepresentado() {
		return nombreRepresentado;
	}

	public void setNombreRepresentado(String nombreRepresentado) {
		this.nombreRepresentado = nombreRepresentado;
	}

	/**
	 * Returns null unless setDatosDireccionComunes was called; no constructor creates an address
	 * object.
	 */
	public DatosDireccionComunes getDatosDireccionComunes() {
		return datosDireccionComunes;
	}

	public void setDatosDireccionComunes(DatosDireccionComunes datosDireccionComunes) {
		this.datosDireccionComunes = datosDireccionComunes;
	}

	public DatosDireccionComunes getDatosDireccionComunesAutorizdor() {
		return datosDireccionComunesAutorizdor;
	}

	public void setDatosDireccionComunesAutorizdor(DatosDireccionComunes datosDireccionComunesAutorizdor) {
		this.datosDireccionComunesAutorizdor = datosDireccionComunesAutorizdor;
	}



	/**
	 * Lists only the fields from id through idDireccionPostal; dates, counters, representation,
	 * address, property and nested DTO fields are left out. The class does not override equals or
	 * hashCode, so instances compare by identity.
	 */
	@Override
	public String toString() {
		return "CondicionesAutorizadorDTO [id=" + id + ", tipo=" + tipo + ", observacione=" + observacione
				+ ", permisosPuntuales=" + permisosPuntuales + ", libreDisposicion=" + libreDisposicion
				+ ", documentacion=" + documentacion + ", misApoderados=" + misApoderados + ", justificante="
				+ justificante + ", index=" + index + ", tipoPermiso=" + tipoPermiso + ", idAutorizador="
				+ idAutorizador + ", idDireccionPostal=" + idDireccionPostal + "]";
	}

	public Integer getCodAutorizador() {
		return codAutorizador;
	}

	public void setCodAutorizador(Integer codAutorizador) {
		this.codAutorizador = codAutorizador;
	}

	/**
	 * Returns the live nested object, so changes made through it change this DTO's documentation.
	 */
	public DocumentacionDTO getDocumentaciondto() {
		return documentaciondto;
	}

	public void setDocumentaciondto(DocumentacionDTO documentaciondto) {
		this.documentaciondto = documentaciondto;
	}

	/**
	 * Likewise returns the stored request object itself, not a copy.
	 */
	public SolicitudTelematicaDTO getSolicitud() {
		return solicitud;
	}

	public void setSolicitud(SolicitudTelematicaDTO solicitud) {
		this.solicitud = solicitud;
	}

	public DatosEstablecimientoDTO getDatosEstablecimiento() {
		return datosEstablecimiento;
	}

	public void setDatosEstablecimiento(DatosEstablecimientoDTO datosEstablecimiento) {
		this.datosEstablecimiento = datosEstablecimiento;
	}

	public Integer getIdDatosEstablecimiento() {
		return idDatosEstablecimiento;
	}

	public void setIdDatosEstablecimiento(Integer idDatosEstablecimiento) {
		this.idDatosEstablecimiento = idDatosEstablecimiento;
	}

}

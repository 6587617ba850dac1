/*
 * Holds the data of one permit request: a plate, two `NomencladoresDTO` code/name pairs
 * (environmental badge and permit category), validity and permit dates, and free-text
 * descriptions. Each constructor fills a different subset of fields, and any field a constructor
 * does not touch stays null, or 0 for the primitive ints. The three constructors that take names
 * as strings all go through `setDatosSolicitud`, which wraps each name in a `NomencladoresDTO`
 * with code 0. The two constructors that take int codes keep the real codes and the names
 * together. Apart from construction, the class only stores and returns values through its getters
 * and setters.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

public class SolicitudDTO implements Serializable{
	
	/**
	 * A fixed serialization UID means changing it makes streams written under the old value fail
	 * to deserialize with `InvalidClassException`.
	 */
	private static final long serialVersionUID = 6688524583726273765L;
	
	private Integer codSolicitud;
	private String matricula;
	
	/**
	 * Every constructor here builds this from a code and a name; after the five-argument permit
	 * constructor it is null.
	 */
	private NomencladoresDTO distintivoAmbiental;
	
	private NomencladoresDTO categoriaPermiso;
	
	/**
	 * The no-argument and int-code constructors set this to an empty string rather than leaving it
	 * null.
	 */
	private String docAutorizador;
	
	/**
	 * The int-code constructors leave `fechaInicioVigencia` null and store their single date in
	 * `fechaFinalVigencia`.
	 */
	private Date fechaInicioVigencia;
	private Date fechaFinalVigencia;
	private Date fechaInicioPermiso;
	private Date fechaFinalPermiso;
	private String numeroTarjetaTransporte;
	private String descripcionSubcondicionAutorizadora;
	private String estadoPermiso;
	private String subcondicion;
	private String nomParking;
	private String descripcionFranjaHoraria;
	
	/**
	 * No constructor sets these two, so they read 0 until their setters are called.
	 */
	private int codSubconAutorizadora;
	private int codTipologia;
	
	/**
	 * The plate and the authorizing document start as empty strings, and both nomenclators start
	 * as empty instances, so their getters never return null here; every other field, including
	 * both validity dates, is null.
	 */
	public SolicitudDTO() {
		super();
		this.setMatricula("");
		this.setDistintivoAmbiental(new NomencladoresDTO());
		this.setCategoriaPermiso(new NomencladoresDTO());
		this.setDocAutorizador("");
		this.setFechaInicioVigencia(null);
		this.setFechaFinalVigencia(null);
	}
	
	/**
	 * Fills only the permit period, state and sub-condition text; the plate and both nomenclators
	 * stay null, so callers must not dereference `getDistintivoAmbiental()` or
	 * `getCategoriaPermiso()` on these objects.
	 */
	public SolicitudDTO(String descripcionSubcondicionAutorizadora, Date fechaInicioPermiso,
			Date fechaFinalPermiso, String estadoPermiso, String subcondicion) {
		super();
		this.descripcionSubcondicionAutorizadora = descripcionSubcondicionAutorizadora;
		this.fechaInicioPermiso = fechaInicioPermiso;
		this.fechaFinalPermiso = fechaFinalPermiso;
		this.estadoPermiso = estadoPermiso;
		this.subcondicion = subcondicion;
		
	}

	/**
	 * Same as the six-argument string constructor below, but also records the request id; the
	 * badge and category codes are still 0.
	 */
	public SolicitudDTO(Integer codSolicitud, String matricula, String distintivoAmbiental, String categoriaPermiso, String docAutorizador, Date fechaInicioVigencia, Date fechaFinalVigencia) {
		super();
		this.setCodSolicitud(codSolicitud);
		this.setDatosSolicitud(matricula, distintivoAmbiental, categoriaPermiso, docAutorizador, fechaInicioVigencia, fechaFinalVigencia);
	}

	/**
	 * Shared by three constructors so they build their fields the same way. Each name is wrapped
	 * with code 0. For example, a category name passed in becomes `NomencladoresDTO(0, thatName)`,
	 * so code-based comparisons cannot tell these objects apart.
	 */
	private void setDatosSolicitud(String matricula, String distintivoAmbiental,
			String categoriaPermiso, String docAutorizador, Date fechaInicioVigencia, Date fechaFinalVigencia) {
		this.setMatricula(matricula);
		this.setDistintivoAmbiental(new NomencladoresDTO(0, distintivoAmbiental));
		this.setCategoriaPermiso(new NomencladoresDTO(0, categoriaPermiso));
		this.setDocAutorizador(docAutorizador);
		this.setFechaInicioVigencia(fechaInicioVigencia);
		this.setFechaFinalVigencia(fechaFinalVigencia);
	}

	/**
	 * Leaves `codSolicitud` null, which is how these objects differ from those built by the
	 * constructor that takes a request id.
	 */
	public SolicitudDTO(String matricula, String distintivoAmbiental,
			String categoriaPermiso, String docAutorizador, Date fechaInicioVigencia, Date fechaFinalVigencia) {
		super();
		this.setDatosSolicitud(matricula, distintivoAmbiental, categoriaPermiso, docAutorizador, fechaInicioVigencia, fechaFinalVigencia);
	}
	
	/**
	 * Adds the authorizing sub-condition description on top of the shared fields.
	 */
	public SolicitudDTO(String matricula, String distintivoAmbiental, String categoriaPermiso, String docAutorizador, Date fechaInicioVigencia, Date fechaFinalVigencia, String descripcionSubcondicionAutorizadora) {
		super();
		this.setDatosSolicitud(matricula, distintivoAmbiental, categoriaPermiso, docAutorizador, fechaInicioVigencia, fechaFinalVigencia);
		this.descripcionSubcondicionAutorizadora=descripcionSubcondicionAutorizadora;
	}
	
	/**
	 * Adds the sub-condition description and the parking name.
	 */
	public SolicitudDTO(String matricula, String distintivoAmbiental, String categoriaPermiso, String docAutorizador, Date fechaInicioVigencia, Date fechaFinalVigencia, String descripcionSubcondicionAutorizadora,String nomParking) {
		super();
		this.setDatosSolicitud(matricula, distintivoAmbiental, categoriaPermiso, docAutorizador, fechaInicioVigencia, fechaFinalVigencia);
		this.descripcionSubcondicionAutorizadora=descripcionSubcondicionAutorizadora;
		this.nomParking=nomParking;
	}

	/**
	 * The argument order differs from the string constructors: category code and name come first,
	 * then the plate, then the badge code and name. The single date becomes the end of validity
	 * and the start is left null; the document and the transport card number are set to empty
	 * strings.
	 */
	public SolicitudDTO(int codCategoria, String nombreCategoria, String matricula, int codDistintivo, String nombreDistintivo, Date fechaVigencia) {
		super();
		this.setMatricula(matricula);
		this.setDistintivoAmbiental(new NomencladoresDTO(codDistintivo, nombreDistintivo));
		this.setCategoriaPermiso(new NomencladoresDTO(codCategoria, nombreCategoria));
		this.setDocAutorizador("");
		this.setFechaInicioVigencia(null);
		this.setFechaFinalVigencia(fechaVigencia);
		this.setNumeroTarjetaTransporte("");
	}
	
	/**
	 * Identical to the previous constructor except that the transport card number comes from the
	 * caller instead of being empty.
	 */
	public SolicitudDTO(int codCategoria, String nombreCategoria, String matricula, int codDistintivo, String nombreDistintivo, Date fechaVigencia, String numeroTarjetaTransporte) {
		super();
		this.setMatricula(matricula);
		this.setDistintivoAmbiental(new NomencladoresDTO(codDistintivo, nombreDistintivo));
		this.setCategoriaPermiso(new NomencladoresDTO(codCategoria, nombreCategoria));
		this.setDocAutorizador("");
		this.setFechaInicioVigencia(null);
		this.setFechaFinalVigencia(fechaVigencia);
		this.setNumeroTarjetaTransporte(numeroTarjetaTransporte);
	}
	
	
	
	public int getCodSubconAutorizadora() {
		return codSubconAutorizadora;
	}

	public void setCodSubconAutorizadora(int codSubconAutorizadora) {
		this.codSubconAutorizadora = codSubconAutorizadora;
	}

	public int getCodTipologia() {
		return codTipologia;
	}

	public void setCodTipologia() {
		this.codTipologia = codTipologia;
	}

	public void setCodTipologia(int codTipologia) {
		this.codTipologia = codTipologia;
	}


	public Integer getCodSolicitud() {
		return codSolicitud;
	}

	public void setCodSolicitud(Integer codSolicitud) {
		this.codSolicitud = codSolicitud;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public NomencladoresDTO getDistintivoAmbiental() {
		return distintivoAmbiental;
	}

	public void setDistintivoAmbiental(NomencladoresDTO distintivoAmbiental) {
		this.distintivoAmbiental = distintivoAmbiental;
	}

	public NomencladoresDTO getCategoriaPermiso() {
		return categoriaPermiso;
	}

	public void setCategoriaPermiso(NomencladoresDTO categoriaPermiso) {
		this.categoriaPermiso = categoriaPermiso;
	}

	public String getDocAutorizador() {
		return docAutorizador;
	}

	public void setDocAutorizador(String docAutorizador) {
		this.docAutorizador = docAutorizador;
	}

	public Date getFechaInicioVigencia() {
		return fechaInicioVigencia;
	}

	public void setFechaInicioVigencia(Date fechaInicioVigencia) {
		this.fechaInicioVigencia = fechaInicioVigencia;
	}

	public Date getFechaFinalVigencia() {
		return fechaFinalVigencia;
	}

	public void setFechaFinalVigencia(Date fechaFinalVigencia) {
		this.fechaFinalVigencia = fechaFinalVigencia;
	}

	/**
	 * A static accessor that exposes the serialization constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getNumeroTarjetaTransporte() {
		return numeroTarjetaTransporte;
	}

	public void setNumeroTarjetaTransporte(String numeroTarjetaTransporte) {
		this.numeroTarjetaTransporte = numeroTarjetaTransporte;
	}

	public String getDescripcionSubcondicionAutorizadora() {
		return descripcionSubcondicionAutorizadora;
	}

	public void setDescripcionSubcondicionAutorizadora(String descripcionSubcondicionAutorizadora) {
		this.descripcionSubcondicionAutorizadora = descripcionSubcondicionAutorizadora;
	}

	public String getDescripcionFranjaHoraria() {
		return descripcionFranjaHoraria;
	}

	public void setDescripcionFranjaHoraria(String descripcionFranjaHoraria) {
		this.descripcionFranjaHoraria = descripcionFranjaHoraria;
	}

	public Date getFechaInicioPermiso() {
		return fechaInicioPermiso;
	}

	public void setFechaInicioPermiso(Date fechaInicioPermiso) {
		this.fechaInicioPermiso = fechaInicioPermiso;
	}

	public Date getFechaFinalPermiso() {
		return fechaFinalPermiso;
	}

	public void setFechaFinalPermiso(Date fechaFinalPermiso) {
		this.fechaFinalPermiso = fechaFinalPermiso;
	}

	public String getEstadoPermiso() {
		return estadoPermiso;
	}

	public void setEstadoPermiso(String estadoPermiso) {
		this.estadoPermiso = estadoPermiso;
	}

	public String getSubcondicion() {
		return subcondicion;
	}

	public void setSubcondicion(String subcondicion) {
		this.subcondicion = subcondicion;
	}

	public String getNomParking() {
		return nomParking;
	}

	public void setNomParking(String nomParking) {
		this.nomParking = nomParking;
	}
	
}

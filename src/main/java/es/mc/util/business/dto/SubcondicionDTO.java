/*
 * Carries one subcondicion record between layers: matricula, permit and environmental type,
 * validity dates, representation parties, PMR card data, and attached documentacion and solicitud
 * objects. The two constructors fill different subsets of the fields, and the remaining fields are
 * filled through setters afterwards. The only logic is isBorrable, which compares inicio or fin
 * with the start of the current day to decide whether the record can be deleted. Every other
 * method just stores or returns a field.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public class SubcondicionDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private Short tipoPermiso;
	private String matricula;
	private String tipo;
	private Short tipoAmbiental;
	private Date inicio;
	private Date fin;
	private Boolean enVigor;
	private Integer subcondicion;
	/**
	 * Primitive flag that stays false until setJustificante is called, because neither constructor
	 * sets it.
	 */
	private boolean justificante;
	private String nomTipoAmbiental;
	private String condicionAutorizadora;
	private String nombreTipoRepresentacion;
	private Integer tipoDocumentoRepresentante;
	private String nombrePersonaRepresentante;
	private String documentoPersonaRepresentante;
	private Integer tipoDocumentoRepresentado;
	private String nombrePersonaRepresentado;
	private String documentoPersonaRepresentado;
	private String letraDistintivoAmbiental;
	private String nombreEstadoPermiso;
	private String motivoBaja;
	private String canalEntrada;
	/**
	 * Primitive, so it stays 0 when the nine-argument constructor is used, since that constructor
	 * does not set it.
	 */
	private int codigoRepresentacion;

	/**
	 * Both constructors assign a new DocumentacionDTO here, so this is non-null unless
	 * setDocumentacion is later given null.
	 */
	private DocumentacionDTO documentacion;

	/**
	 * As with documentacion, both constructors create a new SolicitudTelematicaDTO, so this starts
	 * non-null.
	 */
	private SolicitudTelematicaDTO solicitud;

	private String tarjetaPMR;
	private Date caducidadPMR;
	/**
	 * provinciaPMR and municipioPMR are primitive ints and read 0 until their setters run. No
	 * constructor sets these or any other PMR field.
	 */
	private int provinciaPMR;
	private int municipioPMR;

	private Date fechaEfectivaPMR;

	public Date getFechaEfectivaPMR() {
		return fechaEfectivaPMR;
	}

	public void setFechaEfectivaPMR(Date fechaEfectivaPMR) {
		this.fechaEfectivaPMR = fechaEfectivaPMR;
	}

	/**
	 * Short form that goes through the setters. It is the only constructor that sets
	 * nomTipoAmbiental. The representation, status and PMR fields stay null, and
	 * codigoRepresentacion stays 0.
	 */
	public SubcondicionDTO(Short tipoPermiso, String matricula, String tipo, Short tipoAmbiental, Date inicio,
			Date fin, Boolean enVigor, Integer subcondicion, String nomTipoAmbiental) {
		setTipoPermiso(tipoPermiso);
		setMatricula(matricula);
		setTipo(tipo);
		setTipoAmbiental(tipoAmbiental);
		setInicio(inicio);
		setFin(fin);
		setEnVigor(enVigor);
		setSubcondicion(subcondicion);
		setNomTipoAmbiental(nomTipoAmbiental);
		this.documentacion = new DocumentacionDTO();
		this.solicitud = new SolicitudTelematicaDTO();
	}

	/**
	 * Long form that assigns fields directly. The documentoPersonaAutorizador argument is stored
	 * as documentoPersonaRepresentante. The two int document-type arguments are boxed, so both
	 * tipoDocumento fields are non-null afterwards. nomTipoAmbiental is left null.
	 */
	public SubcondicionDTO(Short tipoPermiso, String matricula, String tipo, Short tipoAmbiental, Date inicio,
			Date fin, Boolean enVigor, Integer subcondicion, String condicionAutorizadora,
			String nombreTipoRepresentacion, String nombrePersonaRepresentante, String documentoPersonaAutorizador,
			String nombrePersonaRepresentado, String documentoPersonaRepresentado, String letraDistintivoAmbiental,
			String nombreEstadoPermiso, String motivoBaja, String canalEntrada, int codigoRepresentacion, int tipoDocumentoRepresentante, int tipoDocumentoRepresentado) {
		this.tipoPermiso = tipoPermiso;
		this.matricula = matricula;
		this.tipo = tipo;
		this.tipoAmbiental = tipoAmbiental;
		this.inicio = inicio;
		this.fin = fin;
		this.enVigor = enVigor;
		this.subcondicion = subcondicion;
		this.condicionAutorizadora = condicionAutorizadora;
		this.nombreTipoRepresentacion = nombreTipoRepresentacion;
		this.nombrePersonaRepresentante = nombrePersonaRepresentante;
		this.documentoPersonaRepresentante = documentoPersonaAutorizador;
		this.documentoPersonaRepresentado = documentoPersonaRepresentado;
		this.nombrePersonaRepresentado = nombrePersonaRepresentado;
		this.letraDistintivoAmbiental = letraDistintivoAmbiental;
		this.nombreEstadoPermiso = nombreEstadoPermiso;
		this.motivoBaja = motivoBaja;
		this.canalEntrada = canalEntrada;
		this.codigoRepresentacion = codigoRepresentacion;
		this.tipoDocumentoRepresentante = tipoDocumentoRepresentante;
		this.tipoDocumentoRepresentado = tipoDocumentoRepresentado;
		this.documentacion = new DocumentacionDTO();
		this.solicitud = new SolicitudTelematicaDTO();
	}

	/**
	 * Returns midnight at the start of today in the JVM's default time zone, not the current
	 * instant. Any moment later today therefore counts as after this value.
	 */
	private Date getCurrentDate() {
		return Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	/**
	 * Indica si la subcondicion puede borrarse segun sus fechas de inicio y fin respecto al dia actual.
	 */
	public boolean isBorrable() {
		// tipoPermiso must be non-null on every path, because shortValue is called whichever
		// branch runs.
		Date fechaActual = getCurrentDate();
		if (this.fin == null) {
			// Open-ended record: only tipoPermiso 1 can be borrable, and inicio must be non-null
			// here. Example: inicio yesterday at 09:00 gives true, while inicio today at 09:00
			// gives false because it is after today's midnight.
			if (this.tipoPermiso.shortValue() == 1) {
				// Date.equals compares exact milliseconds, so it matches only an inicio stored at
				// exactly midnight today.
				return inicio.before(fechaActual) || inicio.equals(fechaActual);
			}
			return false;
		} else {
			// For tipoPermiso 4 this gives the same answer as the line below, so for any type the
			// result is whether fin is at or before today's midnight. Examples: fin yesterday at
			// 23:59 gives true, fin today at 00:00 gives true, and fin today at 10:00 gives false
			// until tomorrow.
			if (this.fin != null && this.tipoPermiso.shortValue() == 4 && this.fin.compareTo(fechaActual) <= 0) {
				return true;
			} else {
				return this.fin.compareTo(fechaActual) <= 0;
			}
		}
	}

	public Short getTipoPermiso() {
		return tipoPermiso;
	}

	public void setTipoPermiso(Short tipoPermiso) {
		this.tipoPermiso = tipoPermiso;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Short getTipoAmbiental() {
		return tipoAmbiental;
	}

	public void setTipoAmbiental(Short tipoAmbiental) {
		this.tipoAmbiental = tipoAmbiental;
	}

	/**
	 * Returns the stored Date object itself, not a copy. A caller that changes it changes this
	 * record and what isBorrable sees.
	 */
	public Date getInicio() {
		return inicio;
	}

	public void setInicio(Date inicio) {
		this.inicio = inicio;
	}

	/**
	 * Same as getInicio: the returned Date is the field itself.
	 */
	public Date getFin() {
		return fin;
	}

	public void setFin(Date fin) {
		this.fin = fin;
	}

	public Boolean getEnVigor() {
		return enVigor;
	}

	public void setEnVigor(Boolean enVigor) {
		this.enVigor = enVigor;
	}

	public Integer getSubcondicion() {
		return subcondicion;
	}

	public void setSubcondicion(Integer subcondicion) {
		this.subcondicion = subcondicion;
	}

	public boolean isJustificante() {
		return justificante;
	}

	public void setJustificante(boolean justificante) {
		this.justificante = justificante;
	}

	public void setNomTipoAmbiental(String nomTipoAmbiental) {
		this.nomTipoAmbiental = nomTipoAmbiental;
	}

	public String getNomTipoAmbiental() {
		return nomTipoAmbiental;
	}

	public String getCondicionAutorizadora() {
		return condicionAutorizadora;
	}

	public void setCondicionAutorizadora(String condicionAutorizadora) {
		this.condicionAutorizadora = condicionAutorizadora;
	}

	public String getNombreTipoRepresentacion() {
		return nombreTipoRepresentacion;
	}

	public void setNombreTipoRepresentacion(String nombreTipoRepresentacion) {
		this.nombreTipoRepresentacion = nombreTipoRepresentacion;
	}

	public String getNombrePersonaRepresentante() {
		return nombrePersonaRepresentante;
	}

	public void setNombrePersonaRepresentante(String nombrePersonaRepresentante) {
		this.nombrePersonaRepresentante = nombrePersonaRepresentante;
	}

	public String getDocumentoPersonaRepresentante() {
		return documentoPersonaRepresentante;
	}

	public void setDocumentoPersonaRepresentante(String documentoPersonaRepresentante) {
		this.documentoPersonaRepresentante = documentoPersonaRepresentante;
	}

	public String getNombrePersonaRepresentado() {
		return nombrePersonaRepresentado;
	}

	public void setNombrePersonaRepresentado(String nombrePersonaRepresentado) {
		this.nombrePersonaRepresentado = nombrePersonaRepresentado;
	}

	public String getDocumentoPersonaRepresentado() {
		return documentoPersonaRepresentado;
	}

	public void setDocumentoPersonaRepresentado(String documentoPersonaRepresentado) {
		this.documentoPersonaRepresentado = documentoPersonaRepresentado;
	}

	public String getLetraDistintivoAmbiental() {
		return letraDistintivoAmbiental;
	}

	public void setLetraDistintivoAmbiental(String letraDistintivoAmbiental) {
		this.letraDistintivoAmbiental = letraDistintivoAmbiental;
	}

	public String getNombreEstadoPermiso() {
		return nombreEstadoPermiso;
	}

	public void setNombreEstadoPermiso(String nombreEstadoPermiso) {
		this.nombreEstadoPermiso = nombreEstadoPermiso;
	}

	public String getMotivoBaja() {
		return motivoBaja;
	}

	public void setMotivoBaja(String motivoBaja) {
		this.motivoBaja = motivoBaja;
	}

	public String getCanalEntrada() {
		return canalEntrada;
	}

	public void setCanalEntrada(String canalEntrada) {
		this.canalEntrada = canalEntrada;
	}

	public int getCodigoRepresentacion() {
		return codigoRepresentacion;
	}

	public void setCodigoRepresentacion(int codigoRepresentacion) {
		this.codigoRepresentacion = codigoRepresentacion;
	}

	/**
	 * Returns null when the short constructor was used and no setter has run. The long constructor
	 * always leaves a value here.
	 */
	public Integer getTipoDocumentoRepresentante() {
		return tipoDocumentoRepresentante;
	}

	public void setTipoDocumentoRepresentante(Integer tipoDocumentoRepresentante) {
		this.tipoDocumentoRepresentante = tipoDocumentoRepresentante;
	}

	public Integer getTipoDocumentoRepresentado() {
		return tipoDocumentoRepresentado;
	}

	public void setTipoDocumentoRepresentado(Integer tipoDocumentoRepresentado) {
		this.tipoDocumentoRepresentado = tipoDocumentoRepresentado;
	}

	public DocumentacionDTO getDocumentacion() {
		return documentacion;
	}

	/**
	 * Stores the reference given, including null, replacing the instance the constructor created.
	 */
	public void setDocumentacion(DocumentacionDTO documentacion) {
		this.documentacion = documentacion;
	}

	public SolicitudTelematicaDTO getSolicitud() {
		return solicitud;
	}

	public void setSolicitud(SolicitudTelematicaDTO solicitud) {
		this.solicitud = solicitud;
	}

	public String getTarjetaPMR() {
		return tarjetaPMR;
	}

	public void setTarjetaPMR(String tarjetaPMR) {
		this.tarjetaPMR = tarjetaPMR;
	}

	public Date getCaducidadPMR() {
		return caducidadPMR;
	}

	public void setCaducidadPMR(Date caducidadPMR) {
		this.caducidadPMR = caducidadPMR;
	}

	public int getProvinciaPMR() {
		return provinciaPMR;
	}

	public void setProvinciaPMR(int provinciaPMR) {
		this.provinciaPMR = provinciaPMR;
	}

	public int getMunicipioPMR() {
		return municipioPMR;
	}

	public void setMunicipioPMR(int municipioPMR) {
		this.municipioPMR = municipioPMR;
	}
}

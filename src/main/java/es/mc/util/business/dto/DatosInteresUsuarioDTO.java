package es.mc.util.business.dto;

import java.util.Date;

/**
 * A plain mutable holder for a person's identity and document, a condition code and name, a
 * request with its dates, irregularity data and message texts, plus a toString that prints every
 * field. It is not Serializable, unlike the address DTOs, and it has only the implicit no-arg
 * constructor. Each field therefore starts at its Java default until a setter runs.
 */
public class DatosInteresUsuarioDTO {

    /**
     * The int codes read 0 until set, so a 0 cannot be told apart from a value that was never
     * assigned.
     */
    private int codPersona;
    private String nomPersona;
    private String primerApellido;
    private String segundoApellido;
    private String tipoDocumento;
    private String documento;
    /**
     * Boxed, so unlike the int codes these return null when never set; unboxing that null into an
     * int throws NullPointerException.
     */
    private Integer codCondicionAut;
    private String nomCondAut;
    private Integer indOperacionesPosibles;
    private String observaciones;
    private String cuotas;
    private int codAutorizador;
    private int codSolicitud;
    private String desSolicitud;
    /**
     * The setters store the Date reference they receive and the getters return it, so changing
     * that Date object elsewhere also changes what this record holds.
     */
    private Date fecSolicitud;
    private Date fecResolucion;
    private String matricula;
    /**
     * Boolean rather than boolean, so null means never set; unboxing getTieneIrregularidad or
     * getActualizarDatosCont in an if condition throws NullPointerException in that case.
     */
    private Boolean tieneIrregularidad;
    private String descripcionIrregularidad;
    private Boolean actualizarDatosCont;
    private String mensajeInicio;

    public int getCodPersona() {
        return codPersona;
    }

    public void setCodPersona(int codPersona) {
        this.codPersona = codPersona;
    }

    public String getNomPersona() {
        return nomPersona;
    }

    public void setNomPersona(String nomPersona) {
        this.nomPersona = nomPersona;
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

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public Integer getCodCondicionAut() {
        return codCondicionAut;
    }

    public void setCodCondicionAut(Integer codCondicionAut) {
        this.codCondicionAut = codCondicionAut;
    }

    public String getNomCondAut() {
        return nomCondAut;
    }

    public void setNomCondAut(String nomCondAut) {
        this.nomCondAut = nomCondAut;
    }

    public Integer getIndOperacionesPosibles() {
        return indOperacionesPosibles;
    }

    public void setIndOperacionesPosibles(Integer indOperacionesPosibles) {
        this.indOperacionesPosibles = indOperacionesPosibles;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getCuotas() {
        return cuotas;
    }

    public void setCuotas(String cuotas) {
        this.cuotas = cuotas;
    }

    public int getCodAutorizador() {
        return codAutorizador;
    }

    public void setCodAutorizador(int codAutorizador) {
        this.codAutorizador = codAutorizador;
    }

    public int getCodSolicitud() {
        return codSolicitud;
    }

    public void setCodSolicitud(int codSolicitud) {
        this.codSolicitud = codSolicitud;
    }

    public String getDesSolicitud() {
        return desSolicitud;
    }

    public void setDesSolicitud(String desSolicitud) {
        this.desSolicitud = desSolicitud;
    }

    public Date getFecSolicitud() {
        return fecSolicitud;
    }

    public void setFecSolicitud(Date fecSolicitud) {
        this.fecSolicitud = fecSolicitud;
    }

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public Date getFecResolucion() {
        return fecResolucion;
    }

    public void setFecResolucion(Date fecResolucion) {
        this.fecResolucion = fecResolucion;
    }

    public Boolean getTieneIrregularidad() {
        return tieneIrregularidad;
    }

    public void setTieneIrregularidad(Boolean tieneIrregularidad) {
        this.tieneIrregularidad = tieneIrregularidad;
    }

    public String getDescripcionIrregularidad() {
        return descripcionIrregularidad;
    }

    public void setDescripcionIrregularidad(String descripcionIrregularidad) {
        this.descripcionIrregularidad = descripcionIrregularidad;
    }

    public Boolean getActualizarDatosCont() {
        return actualizarDatosCont;
    }

    public void setActualizarDatosCont(Boolean actualizarDatosCont) {
        this.actualizarDatosCont = actualizarDatosCont;
    }

	public String getMensajeInicio() {
		return mensajeInicio;
	}

	public void setMensajeInicio(String mensajeInicio) {
		this.mensajeInicio = mensajeInicio;
	}

    @Override
    public String toString() {
        // Built by plain concatenation: String fields are wrapped in single quotes while numbers,
        // Booleans and Dates are not, and nulls print as the word null. For example, codPersona 5
        // with nomPersona unset gives DatosInteresUsuarioDTO{codPersona=5, nomPersona='null',
        // ...}. Dates print through Date.toString in the JVM default time zone.
        return "DatosInteresUsuarioDTO{" +
                "codPersona=" + codPersona +
                ", nomPersona='" + nomPersona + '\'' +
                ", primerApellido='" + primerApellido + '\'' +
                ", segundoApellido='" + segundoApellido + '\'' +
                ", tipoDocumento='" + tipoDocumento + '\'' +
                ", documento='" + documento + '\'' +
                ", codCondicionAut=" + codCondicionAut +
                ", nomCondAut='" + nomCondAut + '\'' +
                ", indOperacionesPosibles=" + indOperacionesPosibles +
                ", observaciones='" + observaciones + '\'' +
                ", cuotas='" + cuotas + '\'' +
                ", codAutorizador=" + codAutorizador +
                ", codSolicitud=" + codSolicitud +
                ", desSolicitud='" + desSolicitud + '\'' +
                ", fecSolicitud=" + fecSolicitud +
                ", fecResolucion=" + fecResolucion +
                ", matricula='" + matricula + '\'' +
                ", tieneIrregularidad=" + tieneIrregularidad +
                ", descripcionIrregularidad='" + descripcionIrregularidad + '\'' +
                ", actualizarDatosCont=" + actualizarDatosCont +
                ", mensajeInicio='" + mensajeInicio + '\'' +
                '}';
    }
}

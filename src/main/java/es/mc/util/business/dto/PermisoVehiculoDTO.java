/*
 * Holds the data of one vehicle permit as a mutable bean. It is built with the no-argument
 * constructor and filled one field at a time through setters. No setter validates its input, so
 * any field may be null and no relation between fields is enforced. Dates are kept as the caller's
 * own Date objects, not copies.
 */
package es.mc.util.business.dto;

import java.util.Date;

public class PermisoVehiculoDTO {

    /**
     * Boxed Integer, so null stands for a permit code that has not been set yet.
     */
    private Integer codigoPermiso;
    private String matricula;
    private String distintivoAmbiental;
    private String tipoPermiso;
    private String documentoAutorizador;
    /**
     * Stored as given, with no check that it falls before fechaFin; either date may also be null.
     */
    private Date fechaInicio;
    private Date fechaFin;
    private String nombreParking;
    /**
     * The sub-condition code and its name are set independently, and nothing here keeps the two in
     * agreement.
     */
    private Integer codigoSubcondicionAutorizadora;
    private String nombreSubcondicionAutorizadora;
    private String descripcionFranjaHoraria;

    /**
     * Leaves every field null; callers populate the object through the setters afterwards.
     */
    public PermisoVehiculoDTO() {
    }

    public Integer getCodigoPermiso() {
        return codigoPermiso;
    }

    public void setCodigoPermiso(Integer codigoPermiso) {
        this.codigoPermiso = codigoPermiso;
    }

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public String getDistintivoAmbiental() {
        return distintivoAmbiental;
    }

    public void setDistintivoAmbiental(String distintivoAmbiental) {
        this.distintivoAmbiental = distintivoAmbiental;
    }

    public String getTipoPermiso() {
        return tipoPermiso;
    }

    public void setTipoPermiso(String tipoPermiso) {
        this.tipoPermiso = tipoPermiso;
    }

    public String getDocumentoAutorizador() {
        return documentoAutorizador;
    }

    public void setDocumentoAutorizador(String documentoAutorizador) {
        this.documentoAutorizador = documentoAutorizador;
    }

    public Date getFechaInicio() {
        return fechaInicio;
    }

    /**
     * Keeps a reference to the caller's Date, so mutating that Date later also changes this
     * permit's start date.
     */
    public void setFechaInicio(Date fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    /**
     * Returns the stored Date itself, so changes made by the caller write through into this
     * object.
     */
    public Date getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(Date fechaFin) {
        this.fechaFin = fechaFin;
    }

    public Integer getCodigoSubcondicionAutorizadora() {
        return codigoSubcondicionAutorizadora;
    }

    public void setCodigoSubcondicionAutorizadora(Integer codigoSubcondicionAutorizadora) {
        this.codigoSubcondicionAutorizadora = codigoSubcondicionAutorizadora;
    }

    public String getNombreSubcondicionAutorizadora() {
        return nombreSubcondicionAutorizadora;
    }

    public void setNombreSubcondicionAutorizadora(String nombreSubcondicionAutorizadora) {
        this.nombreSubcondicionAutorizadora = nombreSubcondicionAutorizadora;
    }

    public String getNombreParking() {
        return nombreParking;
    }

    public void setNombreParking(String nombreParking) {
        this.nombreParking = nombreParking;
    }

    public String getDescripcionFranjaHoraria() {
        return descripcionFranjaHoraria;
    }

    public void setDescripcionFranjaHoraria(String descripcionFranjaHoraria) {
        this.descripcionFranjaHoraria = descripcionFranjaHoraria;
    }
}

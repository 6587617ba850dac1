/*
 * Holds one vehicle record: its plate, registration date, location, distinctive letter,
 * construction and use codes with their descriptions, a historic marker string and an informed
 * date. It offers three derived queries: whether the municipality is Madrid, whether the vehicle
 * is marked historic, and an industry code made by joining the construction and use codes.
 * Equality and hashing cover every field except fechaInformado.
 */
package es.mc.util.business.dto;

import java.util.Date;
import java.util.Objects;

public class ParqueMovilDTO  {

    private String matricula;
    private Date fechaMatriculacion;
    private String provincia;
    private String municipio;
    private String codigoPostal;
    private String letraDistintivo;
    private String codigoConstruccion;
    private String descripcionConstruccion;
    private String codigoUso;
    private String descripcionUso;
    /**
     * Plain string marker, read by isHistorica through an exact text comparison.
     */
    private String historica;
    private Date fechaInformado;


    public String getMatricula() {
        return matricula;
    }
    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public Date getFechaMatriculacion() {
        return fechaMatriculacion;
    }
    public void setFechaMatriculacion(Date fechaMatriculacion) {
        this.fechaMatriculacion = fechaMatriculacion;
    }

    public String getProvincia() {
        return provincia;
    }
    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getMunicipio() {
        return municipio;
    }
    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getCodigoPostal() {
        return codigoPostal;
    }
    public void setCodigoPostal(String codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public String getLetraDistintivo() {
        return letraDistintivo;
    }
    public void setLetraDistintivo(String letraDistintivo) {
        this.letraDistintivo = letraDistintivo;
    }

    public String getCodigoConstruccion() {
        return codigoConstruccion;
    }
    public void setCodigoConstruccion(String codigoConstruccion) {
        this.codigoConstruccion = codigoConstruccion;
    }

    public String getDescripcionConstruccion() {
        return descripcionConstruccion;
    }
    public void setDescripcionConstruccion(String descripcionConstruccion) {
        this.descripcionConstruccion = descripcionConstruccion;
    }

    public String getCodigoUso() {
        return codigoUso;
    }
    public void setCodigoUso(String codigoUso) {
        this.codigoUso = codigoUso;
    }

    public String getDescripcionUso() {
        return descripcionUso;
    }
    public void setDescripcionUso(String descripcionUso) {
        this.descripcionUso = descripcionUso;
    }

    public String getHistorica() {
        return historica;
    }
    public void setHistorica(String historica) {
        this.historica = historica;
    }

    public Date getFechaInformado() {
        return fechaInformado;
    }
    public void setFechaInformado(Date fechaInformado) {
        this.fechaInformado = fechaInformado;
    }


    public boolean isDomiciliadoMadrid(){
        // Exact, case-sensitive match, so "MADRID" gives false. A null municipio throws
        // NullPointerException, because equals is called on the field.
        return municipio.equals("Madrid");
    }

    public boolean isHistorica(){
        // Case-sensitive comparison with the accented upper-case word; a null historica throws
        // NullPointerException instead of returning false.
        return historica.equals("HIST\u00d3RICA");
    }

    public String getCodigoIndustria(){
        // Plain concatenation: "A1" and "B2" give "A1B2". A null part is rendered as the text
        // "null", so a null use code gives "A1null".
        return codigoConstruccion+codigoUso;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {     return true;   }
        if (o == null || getClass() != o.getClass()) { return false;  }
        ParqueMovilDTO that = (ParqueMovilDTO) o;
        // fechaInformado is left out, so two records that differ only in that date are equal.
        return Objects.equals(matricula, that.matricula) && Objects.equals(fechaMatriculacion, that.fechaMatriculacion)
                && Objects.equals(provincia, that.provincia) && Objects.equals(municipio, that.municipio)
                && Objects.equals(codigoPostal, that.codigoPostal) && Objects.equals(letraDistintivo, that.letraDistintivo)
                && Objects.equals(codigoConstruccion, that.codigoConstruccion)
                && Objects.equals(descripcionConstruccion, that.descripcionConstruccion)
                && Objects.equals(codigoUso, that.codigoUso)
                && Objects.equals(descripcionUso, that.descripcionUso)
                && Objects.equals(historica, that.historica);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, keeping the two consistent.
        return Objects.hash(matricula, fechaMatriculacion, provincia, municipio, codigoPostal,
                letraDistintivo, codigoConstruccion, descripcionConstruccion, codigoUso, descripcionUso, historica);
    }

}

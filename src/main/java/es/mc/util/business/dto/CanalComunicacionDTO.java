/*
 * Serializable holder for a communication channel's numeric code, name and description, set and
 * read through plain accessors.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

public class CanalComunicacionDTO implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Primitive int, so an unset channel reads as 0, not null.
   */
  private int codigoCanalComunicacion;

  private String nombreCanalComunicacion;

  private String descripcionCanalComunicacion;

  public int getCodigoCanalComunicacion() {
    return codigoCanalComunicacion;
  }

  public void setCodigoCanalComunicacion(int codigoCanalComunicacion) {
    this.codigoCanalComunicacion = codigoCanalComunicacion;
  }

  public String getNombreCanalComunicacion() {
    return nombreCanalComunicacion;
  }

  public void setNombreCanalComunicacion(String nombreCanalComunicacion) {
    this.nombreCanalComunicacion = nombreCanalComunicacion;
  }

  public String getDescripcionCanalComunicacion() {
    return descripcionCanalComunicacion;
  }

  public void setDescripcionCanalComunicacion(String descripcionCanalComunicacion) {
    this.descripcionCanalComunicacion = descripcionCanalComunicacion;
  }

}

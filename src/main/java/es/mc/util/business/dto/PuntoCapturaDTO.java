/*
 * Carries one capture point's data as seventeen nullable fields: numeric codes, two Boolean flags,
 * lane and street numbers, and text for names, address parts and coordinates. Values enter through
 * the positional constructor or the setters and leave through the getters or toString. Equality
 * and hashing both cover every field, so two instances match only when all seventeen agree, with a
 * null matching only another null. It is Serializable under a fixed serialVersionUID.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Objects;

public class PuntoCapturaDTO implements Serializable {

  /**
   * Keeping this value fixed lets Java serialization read a stream written before a compatible
   * field change; changing it makes older streams fail with InvalidClassException.
   */
  private static final long serialVersionUID = 7322115885085201843L;


  /**
   * Fields are package-private, so classes in es.mc.util.business.dto can read and write them
   * directly without going through the setters.
   */
  Integer cod_barrio;
  Integer cod_grupo_pdc;
  Integer cod_pdc;
  String cod_puerta_ayto;
  /**
   * Boolean wrappers may be null; unboxing an unset flag from its getter into a boolean throws
   * NullPointerException.
   */
  Boolean ind_entrada;
  Boolean ind_sancionador;
  Integer num_carril;
  Integer num_numero_via;
  String txt_calificador;
  /**
   * Coordinates are held as text, so equals compares them character by character: "40.4" and
   * "40.40" count as different points.
   */
  String txt_gd_latitud;
  String txt_gd_longitud;
  String txt_nombre;
  String txt_nombre_puerta_ayto;
  String txt_nombre_via;
  String txt_tipo_via;
  String txt_ubicacion;
  String barrio;

  /**
   * Objects.hash folds the same seventeen fields that equals compares, nulls included; since every
   * setter changes an input, mutating an instance while it is a key in a HashMap or HashSet leaves
   * it filed under a stale hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(barrio, cod_barrio, cod_grupo_pdc, cod_pdc, cod_puerta_ayto, ind_entrada,
        ind_sancionador, num_carril, num_numero_via, txt_calificador, txt_gd_latitud, txt_gd_longitud,
        txt_nombre, txt_nombre_puerta_ayto, txt_nombre_via, txt_tipo_via, txt_ubicacion);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // PuntoCapturaDTO, even with identical fields.
    if (getClass() != obj.getClass()) {
      return false;
    }
    PuntoCapturaDTO other = (PuntoCapturaDTO) obj;
    // Objects.equals treats two nulls as equal and null against a value as unequal, so two
    // instances from the no-arg constructor are equal.
    return Objects.equals(barrio, other.barrio) && Objects.equals(cod_barrio, other.cod_barrio)
        && Objects.equals(cod_grupo_pdc, other.cod_grupo_pdc)
        && Objects.equals(cod_pdc, other.cod_pdc)
        && Objects.equals(cod_puerta_ayto, other.cod_puerta_ayto)
        && Objects.equals(ind_entrada, other.ind_entrada)
        && Objects.equals(ind_sancionador, other.ind_sancionador)
        && Objects.equals(num_carril, other.num_carril)
        && Objects.equals(num_numero_via, other.num_numero_via)
        && Objects.equals(txt_calificador, other.txt_calificador)
        && Objects.equals(txt_gd_latitud, other.txt_gd_latitud)
        && Objects.equals(txt_gd_longitud, other.txt_gd_longitud)
        && Objects.equals(txt_nombre, other.txt_nombre)
        && Objects.equals(txt_nombre_puerta_ayto, other.txt_nombre_puerta_ayto)
        && Objects.equals(txt_nombre_via, other.txt_nombre_via)
        && Objects.equals(txt_tipo_via, other.txt_tipo_via)
        && Objects.equals(txt_ubicacion, other.txt_ubicacion);
  }

  /**
   * Leaves every field null until the setters fill them.
   */
  public PuntoCapturaDTO() {

  }

  /**
   * Parameters follow a different order from the field declarations, starting with cod_pdc and
   * txt_nombre; neighbours such as the latitude and longitude strings share a type, so passing
   * them swapped still compiles and stores them crossed.
   */
  public PuntoCapturaDTO(Integer cod_pdc, String txt_nombre, Integer cod_grupo_pdc,
      Boolean ind_entrada, Integer num_carril, String txt_gd_latitud,
      String txt_gd_longitud, Boolean ind_sancionador, Integer cod_barrio,
      String txt_ubicacion, String cod_puerta_ayto, String txt_nombre_puerta_ayto,
      String txt_tipo_via, String txt_nombre_via, Integer num_numero_via,
      String txt_calificador, String barrio) {

    this.cod_barrio = cod_barrio;
    this.cod_grupo_pdc = cod_grupo_pdc;
    this.cod_pdc = cod_pdc;
    this.cod_puerta_ayto = cod_puerta_ayto;
    this.ind_entrada = ind_entrada;
    this.ind_sancionador = ind_sancionador;
    this.num_carril = num_carril;
    this.num_numero_via = num_numero_via;
    this.txt_calificador = txt_calificador;
    this.txt_gd_latitud = txt_gd_latitud;
    this.txt_gd_longitud = txt_gd_longitud;
    this.txt_nombre = txt_nombre;
    this.txt_nombre_puerta_ayto = txt_nombre_puerta_ayto;
    this.txt_nombre_via = txt_nombre_via;
    this.txt_tipo_via = txt_tipo_via;
    this.txt_ubicacion = txt_ubicacion;
    this.barrio = barrio;
  }

  @Override
  public String toString() {
    // Emits fields in declaration order on one bracketed line, printing "null" for unset ones.
    return "PuntoCapturaDTO [cod_barrio=" + cod_barrio + ", cod_grupo_pdc=" + cod_grupo_pdc
        + ", cod_pdc=" + cod_pdc + ", cod_puerta_ayto=" + cod_puerta_ayto + ", ind_entrada="
        + ind_entrada + ", ind_sancionador=" + ind_sancionador + ", num_carril=" + num_carril
        + ", num_numero_via=" + num_numero_via + ", txt_calificador=" + txt_calificador
        + ", txt_gd_latitud=" + txt_gd_latitud + ", txt_gd_longitud=" + txt_gd_longitud
        + ", txt_nombre=" + txt_nombre + ", txt_nombre_puerta_ayto=" + txt_nombre_puerta_ayto
        + ", txt_nombre_via=" + txt_nombre_via + ", txt_tipo_via=" + txt_tipo_via
        + ", txt_ubicacion=" + txt_ubicacion + ", barrio=" + barrio + "]";
  }


  public Integer getCod_barrio() {
    return cod_barrio;
  }

  public void setCod_barrio(Integer cod_barrio) {
    this.cod_barrio = cod_barrio;
  }

  public Integer getCod_grupo_pdc() {
    return cod_grupo_pdc;
  }

  public void setCod_grupo_pdc(Integer cod_grupo_pdc) {
    this.cod_grupo_pdc = cod_grupo_pdc;
  }

  public Integer getCod_pdc() {
    return cod_pdc;
  }

  public void setCod_pdc(Integer cod_pdc) {
    this.cod_pdc = cod_pdc;
  }

  public String getCod_puerta_ayto() {
    return cod_puerta_ayto;
  }

  public void setCod_puerta_ayto(String cod_puerta_ayto) {
    this.cod_puerta_ayto = cod_puerta_ayto;
  }

  public Boolean getInd_entrada() {
    return ind_entrada;
  }

  public void setInd_entrada(Boolean ind_entrada) {
    this.ind_entrada = ind_entrada;
  }

  public Boolean getInd_sancionador() {
    return ind_sancionador;
  }

  public void setInd_sancionador(Boolean ind_sancionador) {
    this.ind_sancionador = ind_sancionador;
  }

  public Integer getNum_carril() {
    return num_carril;
  }

  public void setNum_carril(Integer num_carril) {
    this.num_carril = num_carril;
  }

  public Integer getNum_numero_via() {
    return num_numero_via;
  }

  public void setNum_numero_via(Integer num_numero_via) {
    this.num_numero_via = num_numero_via;
  }

  public String getTxt_calificador() {
    return txt_calificador;
  }

  public void setTxt_calificador(String txt_calificador) {
    this.txt_calificador = txt_calificador;
  }

  public String getTxt_gd_latitud() {
    return txt_gd_latitud;
  }

  public void setTxt_gd_latitud(String txt_gd_latitud) {
    this.txt_gd_latitud = txt_gd_latitud;
  }

  public String getTxt_gd_longitud() {
    return txt_gd_longitud;
  }

  public void setTxt_gd_longitud(String txt_gd_longitud) {
    this.txt_gd_longitud = txt_gd_longitud;
  }

  public String getTxt_nombre() {
    return txt_nombre;
  }

  public void setTxt_nombre(String txt_nombre) {
    this.txt_nombre = txt_nombre;
  }

  public String getTxt_nombre_puerta_ayto() {
    return txt_nombre_puerta_ayto;
  }

  public void setTxt_nombre_puerta_ayto(String txt_nombre_puerta_ayto) {
    this.txt_nombre_puerta_ayto = txt_nombre_puerta_ayto;
  }

  public String getTxt_nombre_via() {
    return txt_nombre_via;
  }

  public void setTxt_nombre_via(String txt_nombre_via) {
    this.txt_nombre_via = txt_nombre_via;
  }

  public String getTxt_tipo_via() {
    return txt_tipo_via;
  }

  public void setTxt_tipo_via(String txt_tipo_via) {
    this.txt_tipo_via = txt_tipo_via;
  }

  public String getTxt_ubicacion() {
    return txt_ubicacion;
  }

  public void setTxt_ubicacion(String txt_ubicacion) {
    this.txt_ubicacion = txt_ubicacion;
  }

  public String getBarrio() {
    return barrio;
  }

  /**
   * barrio is text held apart from the numeric cod_barrio; each has its own setter and nothing
   * keeps the two consistent.
   */
  public void setBarrio(String barrio) {
    this.barrio = barrio;
  }


}

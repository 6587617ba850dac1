/*
 * Holds one access rule: an environmental badge code plus an optional start and end instant. The
 * date setters merge a SQL date with an optional SQL time into one instant at whole-second
 * precision, and the code setter stores the code upper-cased. comprobarPermiso then reports
 * whether a moment and badge code fall inside the window; the code must be set before any check.
 */
package es.mc.util.business.dto;

import java.sql.Time;
import java.util.Calendar;
import java.util.Date;

public class ReglaAccesoDistintivoDTO {

  private Date fecInicio;
  private Date fecFin;
  private String codDistintivoAmbiental;

  public Date getFecInicio() {
    return this.fecInicio;
  }

  public Date getFecFin() {
    return this.fecFin;
  }

  /**
   * A null date keeps the current start. The day comes from the date and the clock from the time,
   * both read in the default time zone; a null time means midnight, and an 08:30:15 time yields
   * 08:30:15.000 on that day.
   */
  public void setFecInicio(java.sql.Date fecInicio, java.sql.Time horaInicio) {
    if (fecInicio != null) {
      Calendar calDate = Calendar.getInstance();
      calDate.setTime(fecInicio);

      Calendar calTime = Calendar.getInstance();

      if (horaInicio != null) {
        calTime.setTime(horaInicio);
      } else {
        calTime.set(Calendar.HOUR_OF_DAY, 0);
        calTime.set(Calendar.MINUTE, 0);
        calTime.set(Calendar.SECOND, 0);
      }

      Calendar calTotal = Calendar.getInstance();
      calTotal.set(calDate.get(Calendar.YEAR), calDate.get(Calendar.MONTH),
        calDate.get(Calendar.DAY_OF_MONTH), calTime.get(Calendar.HOUR_OF_DAY), calTime
          .get(Calendar.MINUTE), calTime.get(Calendar.SECOND));
      // calTotal starts at the current instant, so without this line the result would carry the
      // present moment's milliseconds.
      calTotal.set(Calendar.MILLISECOND, 0);

      Date fecha = calTotal.getTime();

      this.fecInicio = fecha;
    }
  }

  /**
   * Builds the end exactly as setFecInicio builds the start; a null date keeps the previous end.
   */
  public void setFecFin(java.sql.Date fecFin, Time horaFin) {
    if (fecFin != null) {
      Calendar calDate = Calendar.getInstance();
      calDate.setTime(fecFin);

      Calendar calTime = Calendar.getInstance();

      if (horaFin != null) {
        calTime.setTime(horaFin);
      } else {
        calTime.set(Calendar.HOUR_OF_DAY, 0);
        calTime.set(Calendar.MINUTE, 0);
        calTime.set(Calendar.SECOND, 0);
      }

      Calendar calTotal = Calendar.getInstance();
      calTotal.set(calDate.get(Calendar.YEAR), calDate.get(Calendar.MONTH),
        calDate.get(Calendar.DAY_OF_MONTH), calTime.get(Calendar.HOUR_OF_DAY), calTime
          .get(Calendar.MINUTE), calTime.get(Calendar.SECOND));
      calTotal.set(Calendar.MILLISECOND, 0);

      Date fecha = calTotal.getTime();

      this.fecFin = fecha;
    }
  }

  public String getCodDistintivoAmbiental() {
    return this.codDistintivoAmbiental;
  }

  public void setCodDistintivoAmbiental(String codDistintivoAmbiental) {
    // Null is ignored, so an earlier code survives; checks compare case-sensitively against the
    // upper-cased value, so a caller passing "b" against a stored "B" gets false.
    if ((codDistintivoAmbiental != null)) {
      this.codDistintivoAmbiental = codDistintivoAmbiental.toUpperCase();
    }
  }

  /**
   * Both bounds are exclusive: a moment equal to fecInicio or fecFin returns false. With neither
   * bound set the result is false, and a null fechaPermiso throws once a bound exists.
   */
  public boolean comprobarPermiso(Date fechaPermiso, String codDistintivo) {
    // codDistintivoAmbiental must already be set, because equals is called on it.
    if (this.codDistintivoAmbiental.equals(codDistintivo)) {
      if ((this.fecInicio != null) && (this.fecFin != null)) {
        if ((fechaPermiso.after(this.fecInicio)) && (fechaPermiso.before(this.fecFin))) {
          return true;
        }
      } else if ((this.fecInicio != null) && (this.fecFin == null)) {
        if (fechaPermiso.after(this.fecInicio)) {
          return true;
        }
      } else if ((this.fecInicio == null) && (this.fecFin != null)) {
        if (fechaPermiso.before(this.fecFin)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Runs the same code match and exclusive-window test as comprobarPermiso.
   */
  public boolean comprobarPermisoTipoIndustria(Date fechaPermiso, String codDistintivo, Integer codIndustria) {
    if (this.codDistintivoAmbiental.equals(codDistintivo)) {
      if ((this.fecInicio != null) && (this.fecFin != null)) {
        if ((fechaPermiso.after(this.fecInicio)) && (fechaPermiso.before(this.fecFin))) {
          return true;
        }
      } else if ((this.fecInicio != null) && (this.fecFin == null)) {
        if (fechaPermiso.after(this.fecInicio)) {
          return true;
        }
      } else if ((this.fecInicio == null) && (this.fecFin != null)) {
        if (fechaPermiso.before(this.fecFin)) {
          return true;
        }
      }
    }

    return false;
  }
}

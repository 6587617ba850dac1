/*
 * Carries one activity record for a vehicle plate: when it accessed, when the record was sent, the
 * MC response text and free observations. The CSVExport annotations give the column header each
 * field gets when rows are exported to CSV. For the two Date fields they also give the dd/MM/yyyy
 * HH:mm:ss pattern used to print them.
 */
package es.mc.util.business.beans;

import es.mc.util.business.csv.export.CSVExport;

import java.io.Serializable;
import java.util.Date;

public class ActividadBean
   implements Serializable
{
   private static final long serialVersionUID = 3048972271175550440L;
   
   @CSVExport(nombreCabecera = "Fecha de Acceso", formatoFecha = "dd/MM/yyyy HH:mm:ss")
   private Date fechaAcceso;
   @CSVExport(nombreCabecera = "Matricula")
   private String matricula;
   /**
    * Uses the same pattern as fechaAcceso, so both date columns print day, month, four-digit year
    * and 24-hour time with seconds.
    */
   @CSVExport(nombreCabecera = "Fecha Envio", formatoFecha = "dd/MM/yyyy HH:mm:ss")
   private Date fechaCreacion;
   @CSVExport(nombreCabecera = "Respuesta MC")
   private String respuestaMC;
   @CSVExport(nombreCabecera = "Observaciones")
   private String observaciones;
   
   
   public String getRespuestaMC()
   {
      return respuestaMC;
   }
   
   
   public void setRespuestaMC( String respuestaMC )
   {
      this.respuestaMC = respuestaMC;
   }
   
   
   public String getMatricula()
   {
      return matricula;
   }
   
   
   public void setMatricula( String matricula )
   {
      this.matricula = matricula;
   }
   
   
   public Date getFechaAcceso()
   {
      return fechaAcceso;
   }
   
   
   public void setFechaAcceso( Date fechaAcceso )
   {
      this.fechaAcceso = fechaAcceso;
   }
   
   
   public Date getFechaCreacion()
   {
      return fechaCreacion;
   }
   
   
   public void setFechaCreacion( Date fechaCreacion )
   {
      this.fechaCreacion = fechaCreacion;
   }
   
   
   public String getObservaciones()
   {
      return observaciones;
   }
   
   
   public void setObservaciones( String observaciones )
   {
      this.observaciones = observaciones;
   }
   
   
}

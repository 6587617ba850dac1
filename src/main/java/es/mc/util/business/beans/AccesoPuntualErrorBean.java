package es.mc.util.business.beans;

import es.mc.util.business.csv.export.CSVExport;

import java.io.Serializable;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;

/**
 * Clase bean para Acceso al Parking con registro de errores
 */
@Scope( value = "session", proxyMode = ScopedProxyMode.TARGET_CLASS )
public class AccesoPuntualErrorBean
   extends ComunBean
   implements Serializable
{
   /**
    * Serialization also matches the class name, so sharing this number with AccesoParkingErrorBean
    * has no effect. Only stability within this class matters.
    */
   private static final long serialVersionUID = 5592847195841912831L;
   
   @CSVExport(nombreCabecera = "Error")
   private Integer codTipoMensajeError;
   @CSVExport(nombreCabecera = "Numero de Linea")
   private Integer numLinea;
   @CSVExport(nombreCabecera = "Matricula")
   private String matricula;
   @CSVExport(nombreCabecera = "Descripcion Error")
   private String desError;
   @CSVExport(nombreCabecera = "Dato Erroneo")
   private String desDatoErroneo;
   /**
    * fechaAcceso is a String with no formatoFecha, unlike the date fields of the other beans, so
    * the text is stored exactly as supplied, without parsing.
    */
   @CSVExport(nombreCabecera = "Fecha Acceso")
   private String fechaAcceso;
   
   
   /**
    * Constructor.
    * @param codTipoMensajeError
    * @param numLinea
    * @param desDatoErroneo
    */
   public AccesoPuntualErrorBean( int codTipoMensajeError, int numLinea, String desDatoErroneo )
   {
      // Leaves matricula, fechaAcceso and desError null.
      setCodTipoMensajeError( codTipoMensajeError );
      setNumLinea( numLinea );
      setDesDatoErroneo( desDatoErroneo );
   }
   
   
   /**
    * Constructor.
    * @param codTipoMensajeError
    * @param numLinea
    * @param desDatoErroneo
    * @param matricula
    * @param fechaAcceso
    */
   public AccesoPuntualErrorBean( int codTipoMensajeError, int numLinea, String desDatoErroneo, String matricula,
      String fechaAcceso )
   {
      // Does the same as the three-argument constructor and also sets matricula and fechaAcceso.
      // desError still stays null.
      setCodTipoMensajeError( codTipoMensajeError );
      setNumLinea( numLinea );
      setDesDatoErroneo( desDatoErroneo );
      setMatricula( matricula );
      setFechaAcceso( fechaAcceso );
   }
   
   
   /**
    * Constructor.
    */
   public AccesoPuntualErrorBean()
   {
      
   }
   
   
   /**
    * Método get desDatoErroneo
    * @return desDatoErroneo
    */
   public String getDesDatoErroneo()
   {
      return desDatoErroneo;
   }
   
   
   /**
    * Método set desDatoErroneo
    * @param desDatoErroneo
    *           desDatoErroneo a setear
    */
   public void setDesDatoErroneo( String desDatoErroneo )
   {
      this.desDatoErroneo = desDatoErroneo;
   }
   
   
   /**
    * Método get numLinea
    * @return numLinea
    */
   public Integer getNumLinea()
   {
      return numLinea;
   }
   
   
   /**
    * Método set numLinea
    * @param numLinea
    *           numLinea a setear
    */
   public void setNumLinea( Integer numLinea )
   {
      this.numLinea = numLinea;
   }
   
   
   /**
    * Método get codTipoMensajeError
    * @return codTipoMensajeError
    */
   public Integer getCodTipoMensajeError()
   {
      return codTipoMensajeError;
   }
   
   
   /**
    * Método set codTipoMensajeError
    * @param codTipoMensajeError
    *           codTipoMensajeError a setear
    */
   public void setCodTipoMensajeError( Integer codTipoMensajeError )
   {
      this.codTipoMensajeError = codTipoMensajeError;
   }
   
   
   /**
    * Método get desError
    * @return desError
    */
   public String getDesError()
   {
      return desError;
   }
   
   
   /**
    * Método set desError
    * @param desError
    *           desError a setear
    */
   public void setDesError( String desError )
   {
      this.desError = desError;
   }
   
   
   /**
    * Método get matricula
    * @return matricula
    */
   public String getMatricula()
   {
      return matricula;
   }
   
   
   /**
    * Método set matricula
    * @param matricula
    *           matricula a setear
    */
   public void setMatricula( String matricula )
   {
      this.matricula = matricula;
   }
   
   
   /**
    * Método get fechaAcceso
    * @return fechaAcceso
    */
   public String getFechaAcceso()
   {
      return fechaAcceso;
   }
   
   
   /**
    * Método set fechaAcceso
    * @param fechaAcceso
    *           fechaAcceso a setear
    */
   public void setFechaAcceso( String fechaAcceso )
   {
      this.fechaAcceso = fechaAcceso;
   }
}

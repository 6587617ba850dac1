package es.mc.util.business.beans;

import es.mc.util.business.csv.export.CSVExport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;

/**
 * Clase bean para Acceso al Parking con registro de errores
 */
@Scope( value = "session", proxyMode = ScopedProxyMode.TARGET_CLASS )
public class AccesoParkingErrorBean
   extends ComunBean
   implements Serializable
{
   /**
    * Serialization also matches the class name, so sharing this number with AccesoPuntualErrorBean
    * has no effect. Only stability within this class matters.
    */
   private static final long serialVersionUID = 5592847195841912831L;
   
   @CSVExport(nombreCabecera = "Error")
   private Integer codTipoMensajeError;
   @CSVExport(nombreCabecera = "Numero de Linea")
   private Integer numLinea;
   @CSVExport(nombreCabecera = "Descripcion Error")
   private String desError;
   @CSVExport(nombreCabecera = "Dato Erroneo")
   private String desDatoErroneo;
   
   /**
    * Package-private and initialised empty, so getListaAccesoParkingError returns a list until the
    * setter stores something else.
    */
   List<AccesoParkingErrorBean> listaAccesoParkingError = new ArrayList<AccesoParkingErrorBean>();
   
   
   /**
    * Constructor.
    * @param codTipoMensajeError
    * @param numLinea
    * @param desDatoErroneo
    */
   public AccesoParkingErrorBean( int codTipoMensajeError, int numLinea, String desDatoErroneo )
   {
      // The int arguments are autoboxed for the Integer setters. desError is not set here and
      // stays null until setDesError is called.
      setCodTipoMensajeError( codTipoMensajeError );
      setNumLinea( numLinea );
      setDesDatoErroneo( desDatoErroneo );
   }
   
   
   /**
    * Constructor.
    */
   public AccesoParkingErrorBean()
   {
      
   }
   
   
   /**
    * Método get listaAccesoParkingError
    * @return listaAccesoParkingError
    */
   public List<AccesoParkingErrorBean> getListaAccesoParkingError()
   {
      return listaAccesoParkingError;
   }
   
   
   /**
    * Método set listaAccesoParkingError
    * @param listaAccesoParkingError
    *           listaAccesoParkingError a setear
    */
   public void setListaAccesoParkingError( List<AccesoParkingErrorBean> listaAccesoParkingError )
   {
      this.listaAccesoParkingError = listaAccesoParkingError;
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
}

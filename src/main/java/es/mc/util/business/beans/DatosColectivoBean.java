/*
 * Session-scoped holder for a DatosColectivo entity plus a map of counts keyed by distintivo
 * letter. The counts are stored as given and only reshaped on read, where getTotalesDistintivo
 * returns a sorted copy with a grand total appended.
 */
package es.mc.util.business.beans;

import es.mc.domain.entidades.DatosColectivo;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;

/**
 * Datos Colectivo
 */
@Scope( value = "session", proxyMode = ScopedProxyMode.TARGET_CLASS )
public class DatosColectivoBean
   extends ComunBean
   implements Serializable
{
   private static final long serialVersionUID = 8510363278310463338L;
   
   private DatosColectivo datosColectivo;
   
   private Map<String, Integer> totalesDistintivo;
   
   
   /**
    * Método get datosColectivo
    * @return datosColectivo
    */
   public DatosColectivo getDatosColectivo()
   {
      return datosColectivo;
   }
   
   
   /**
    * Método set datosColectivo
    * @param datosColectivo
    *           datosColectivo a setear
    */
   public void setDatosColectivo( DatosColectivo datosColectivo )
   {
      this.datosColectivo = datosColectivo;
   }
   
   
   /**
    * Método get totalesDistintivo
    * @return totalesDistintivo
    */
   public Map<String, Integer> getTotalesDistintivo()
   {
      
      Map<String, Integer> sortedTotales;
      int total = 0;
      
      // Sums every value; the map must be set first, since a null map or a null count throws
      // NullPointerException here.
      for( String key : totalesDistintivo.keySet() )
      {
         total += totalesDistintivo.get( key );
      }
      
      // ComparatorDistintivo orders 0, E, C, B and - first, then the remaining keys, with TOTAL
      // last, so {C=3, 0=2, E=1} becomes {0=2, E=1, C=3, TOTAL=6}; if the input already holds a
      // TOTAL key, the sum overwrites it.
      sortedTotales = new TreeMap<String, Integer>( new ComparatorDistintivo() );
      sortedTotales.putAll( this.totalesDistintivo );
      sortedTotales.put( "TOTAL", total );
      
      return sortedTotales;
   }
   
   
   /**
    * Método set totalesDistintivo
    * @param totalesDistintivo
    *           totalesDistintivo a setear
    */
   public void setTotalesDistintivo( Map<String, Integer> totalesDistintivo )
   {
      this.totalesDistintivo = totalesDistintivo;
   }
   
   
}

package es.mc.util.business.beans;

import java.util.Comparator;

/**
 * Comparador para distintivo
 */

class ComparatorDistintivo
   implements Comparator<String>
{
   
   /**
    * Método compare
    * @param uno
    * @param otro
    * @return int
    */
   @Override
   public int compare( String uno, String otro )
   {
      
      // Orden no alfabético: "0", "E", "C", "B", "-", resto
      if( uno.equals( "0" ) )
      {
         // A null uno throws NullPointerException at the first equals call.
         if( otro.equals( "0" ) )
         {
            return 0;
         }
         return -1;
      }
      if( uno.equals( "E" ) )
      {
         if( otro.equals( "0" ) )
         {
            return 1;
         }
         if( otro.equals( "E" ) )
         {
            return 0;
         }
         return -1;
      }
      if( uno.equals( "C" ) )
      {
         if( otro.equals( "0" ) || otro.equals( "E" ) )
         {
            return 1;
         }
         if( otro.equals( "C" ) )
         {
            return 0;
         }
         return -1;
      }
      
      if( uno.equals( "B" ) )
      {
         if( otro.equals( "0" ) || otro.equals( "E" ) || otro.equals( "C" ) )
         {
            return 1;
         }
         if( otro.equals( "B" ) )
         {
            return 0;
         }
         return -1;
      }
      
      if( uno.equals( "-" ) )
      {
         if( otro.equals( "-" ) )
         {
            return 0;
         }
         if( otro.equals( "0" ) || otro.equals( "E" ) || otro.equals( "C" ) || otro.equals( "B" ) )
         {
            return 1;
         }
         return -1;
      }
      
      // Reached when uno is none of the named values: it sorts after them, the rest in alphabetical
      // order, and "TOTAL" after everything, so it ends last in DatosColectivoBean's map.
      if( otro.equals( "0" ) || otro.equals( "E" ) || otro.equals( "C" ) || otro.equals( "B" ) || otro.equals( "-" ) )
      {
         return 1;
      }
      if( uno.equals( "TOTAL" ) != otro.equals( "TOTAL" ) )
      {
         return uno.equals( "TOTAL" ) ? 1 : -1;
      }
      return uno.compareTo( otro );
   }
}

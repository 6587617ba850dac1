package es.mc.util.business.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConsultaMatriculaBean
   extends ComunBean
   implements Serializable
{
   private static final long serialVersionUID = -3406825637530649080L;
   
   private String matricula;
   
   /**
    * Package-private and initialised empty.
    */
   List<AccesoParkingBean> listAccesoParking = new ArrayList<AccesoParkingBean>();
   
   
   /**
    * Método getMatricula
    * @return String
    */
   public String getMatricula()
   {
      return matricula;
   }
   
   
   /**
    * Método setMatricula
    * @param matricula
    */
   public void setMatricula( String matricula )
   {
      this.matricula = matricula;
   }
   
   
   /**
    * Método get listAccesoParking
    * @return listAccesoParking
    */
   public List<AccesoParkingBean> getListAccesoParking()
   {
      return listAccesoParking;
   }
   
   
   /**
    * Método set listAccesoParking
    * @param listAccesoParking
    *           listAccesoParking a setear
    */
   public void setListAccesoParking( List<AccesoParkingBean> listAccesoParking )
   {
      this.listAccesoParking = listAccesoParking;
   }
   
   
   /**
    * Método paginadorGenerico
    * @param lista
    * @param primero
    * @param tamanio
    * @return List<AccesoParkingBean>
    */
   public static List<AccesoParkingBean> paginadorGenerico( List<AccesoParkingBean> lista, int primero, int tamanio )
   {
      // Returns a view backed by lista, not a copy. Requires 0 <= primero and primero + tamanio <=
      // lista.size(), otherwise it throws IndexOutOfBoundsException. With 12 elements, primero 10
      // and tamanio 5 throw, so the last page needs tamanio 2.
      return lista.subList( primero, primero + tamanio );
   }
   
   
}

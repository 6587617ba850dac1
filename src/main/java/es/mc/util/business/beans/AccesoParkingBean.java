package es.mc.util.business.beans;

import es.mc.util.business.csv.export.CSVExport;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Clase bean para Acceso al Parking
 */
public class AccesoParkingBean
   implements Serializable
{
   /**
    * The value only has to stay stable within this class for serialized instances to keep loading.
    * Other classes sharing the number do not matter.
    */
   private static final long serialVersionUID = 3048972271175550440L;
   
   /**
    * These are the only two labels tipoCarga can take, and setIndWs chooses between them.
    */
   private static final String CARGA_WS = "Carga por WS";
   
   private static final String CARGA_MANUAL = "Carga manual";
   
   @CSVExport(nombreCabecera = "Fecha de Acceso")
   private Timestamp tmpAcceso;
   @CSVExport(nombreCabecera = "Matricula")
   private String txtMatricula;
   @CSVExport(nombreCabecera = "Camara")
   private Integer numDispositivo;
   @CSVExport(nombreCabecera = "Estado")
   private String estado;
   @CSVExport(nombreCabecera = "Tipo de Acceso")
   private String accion;
   /**
    * tipoCarga has no setter and is written only by setIndWs, so it stays null until that method
    * runs.
    */
   @CSVExport(nombreCabecera = "Tipo Carga")
   private String tipoCarga;
   
   /**
    * indWs carries no CSVExport. Its value appears among the annotated fields only through
    * tipoCarga.
    */
   private Boolean indWs;
   
   /**
    * Package-private and initialised empty, so the getter returns a list until the setter replaces
    * it.
    */
   List<AccesoParkingBean> listAccesoParkingBean = new ArrayList<AccesoParkingBean>();
   
   
   /**
    * Método get listAccesoParkingBean
    * @return listAccesoParkingBean
    */
   public List<AccesoParkingBean> getListAccesoParkingBean()
   {
      return listAccesoParkingBean;
   }
   
   
   /**
    * Método set listAccesoParkingBean
    * @param listAccesoParkingBean
    *           listAccesoParkingBean a setear
    */
   public void setListAccesoParkingBean( List<AccesoParkingBean> listAccesoParkingBean )
   {
      this.listAccesoParkingBean = listAccesoParkingBean;
   }
   
   
   /**
    * Método get txtMatricula
    * @return txtMatricula
    */
   public String getTxtMatricula()
   {
      return txtMatricula;
   }
   
   
   /**
    * Método set txtMatricula
    * @param txtMatricula
    *           txtMatricula a setear
    */
   public void setTxtMatricula( String txtMatricula )
   {
      this.txtMatricula = txtMatricula;
   }
   
   
   /**
    * Método get tmpAcceso
    * @return tmpAcceso
    */
   public Timestamp getTmpAcceso()
   {
      return tmpAcceso;
   }
   
   
   /**
    * Método set tmpAcceso
    * @param tmpAcceso
    *           tmpAcceso a setear
    */
   public void setTmpAcceso( Timestamp tmpAcceso )
   {
      this.tmpAcceso = tmpAcceso;
   }
   
   
   /**
    * Método get numDispositivo
    * @return numDispositivo
    */
   public Integer getNumDispositivo()
   {
      return numDispositivo;
   }
   
   
   /**
    * Método set numDispositivo
    * @param numDispositivo
    *           numDispositivo a setear
    */
   public void setNumDispositivo( Integer numDispositivo )
   {
      this.numDispositivo = numDispositivo;
   }
   
   
   /**
    * Método get estado
    * @return estado
    */
   public String getEstado()
   {
      return estado;
   }
   
   
   /**
    * Método set estado
    * @param estado
    *           estado a setear
    */
   public void setEstado( String estado )
   {
      this.estado = estado;
   }
   
   
   /**
    * Método get accion
    * @return accion
    */
   public String getAccion()
   {
      return accion;
   }
   
   
   /**
    * Método set accion
    * @param accion
    *           accion a setear
    */
   public void setAccion( String accion )
   {
      this.accion = accion;
   }
   
   
   /**
    * Método get indWs
    * @return indWs
    */
   public Boolean getIndWs()
   {
      return indWs;
   }
   
   
   /**
    * Método set indWs
    * @param indWs
    *           indWs a setear
    */
   public void setIndWs( Boolean indWs )
   {
      this.indWs = indWs;
      // true gives CARGA_WS and false gives CARGA_MANUAL. A null indWs throws NullPointerException
      // on unboxing after the field is already assigned, leaving tipoCarga at its previous value.
      tipoCarga = indWs ? CARGA_WS : CARGA_MANUAL;
   }
   
   
   /**
    * Método get tipoCarga
    * @return tipoCarga
    */
   public String getTipoCarga()
   {
      return tipoCarga;
   }
}

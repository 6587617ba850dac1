package es.mc.util.business.beans;

import es.mc.util.business.csv.export.CSVExport;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;

/**
 * Session scope with a class-based proxy gives each HTTP session its own instance, reached through
 * a generated subclass. Serializable lets the instance be stored or replicated with the session.
 */
@Scope( value = "session", proxyMode = ScopedProxyMode.TARGET_CLASS )
public class AbonadosBean
   extends ComunBean
   implements Serializable
{
   
   /**
    * Changing this value makes instances serialized earlier, such as stored sessions, fail to load
    * with InvalidClassException.
    */
   private static final long serialVersionUID = 9182907166012643904L;
   
   /**
    * Only fields annotated with CSVExport carry a header name. respuestaMC, the search-type fields
    * and the codes have none.
    */
   @CSVExport(nombreCabecera = "Matricula")
   private String matricula;
   @CSVExport(nombreCabecera = "Fecha de Alta", formatoFecha = "dd/MM/yyyy HH:mm:ss")
   private Timestamp fechaAlta;
   @CSVExport(nombreCabecera = "Fecha de Baja", formatoFecha = "dd/MM/yyyy HH:mm:ss")
   private Timestamp fechaBaja;
   /**
    * The "Respuesta MC" header is on estado_peticion, not on respuestaMC. The constructors and
    * inicializaFiltros set respuestaMC and leave this field untouched.
    */
   @CSVExport(nombreCabecera = "Respuesta MC")
   private String estado_peticion;
   private String respuestaMC;
   private String tipoBusquedaAbonados;
   /**
    * Both lists start empty rather than null, so their getters return a usable list until a setter
    * replaces it.
    */
   private List<String> listTiposBusqueda = new ArrayList<String>();
   private String tipoBusquedaDistintivo;
   private List<String> listTiposDistintivo = new ArrayList<String>();
   /**
    * Primitive ints default to 0, so an unset code cannot be told from a code of 0. The Integer
    * codes below stay null until set.
    */
   private int cod_matricula_abonado;
   private int cod_parking;
   private Integer cod_distintivo_ambiental;
   private Integer codLote;
   @CSVExport(nombreCabecera = "Distintivo Ambiental")
   private String letraDistintivo;
   private String descripcionDistintivo;
   private boolean ind_validez;
   @CSVExport(nombreCabecera = "Observaciones")
   private String observaciones;
   
   
   /**
    * Package-private, so classes in this package can reach these fields without the accessors.
    */
   List<AbonadosBean> listaAbonados = new ArrayList<AbonadosBean>();
   String matriculaFiltro;
   
   
   /**
    * Stores the Timestamp references as given, so later changes to the caller's objects show
    * through this bean.
    */
   public AbonadosBean( java.lang.String matricula, java.sql.Timestamp fechaAlta, java.sql.Timestamp fechaBaja,
      String respuestaMC )
   {
      this.matricula = matricula;
      this.fechaAlta = fechaAlta;
      this.fechaBaja = fechaBaja;
      this.respuestaMC = respuestaMC;
   }
   
   
   /**
    * Leaves both dates null.
    */
   public AbonadosBean( String matricula, String respuestaMC )
   {
      this.matricula = matricula;
      this.respuestaMC = respuestaMC;
   }
   
   
   public AbonadosBean()
   {
      
   }
   
   /**
    * @return matricula
    */
   public java.lang.String getMatricula()
   {
      return matricula;
   }
   
   
   /**
    * @param matricula
    *           conjunto de caracteres
    */
   public void setMatricula( java.lang.String matricula )
   {
      this.matricula = matricula;
   }
   
   
   /**
    * @return fechaAlta
    */
   public java.sql.Timestamp getFechaAlta()
   {
      return fechaAlta;
   }
   
   
   /**
    * @param fechaAlta
    *           fecha y hora
    */
   public void setFechaAlta( java.sql.Timestamp fechaAlta )
   {
      this.fechaAlta = fechaAlta;
      
   }
   
   
   /**
    * A Timestamp argument still binds to the more specific overload above and keeps its
    * nanoseconds. This overload keeps only milliseconds and builds a new Timestamp, so later
    * changes to the Date do not show here. Null throws NullPointerException.
    */
   public void setFechaAlta( java.util.Date fechaAlta )
   {
      this.fechaAlta = new Timestamp( fechaAlta.getTime() );
      
   }
   
   
   /**
    * @return fechaBaja
    */
   public java.sql.Timestamp getFechaBaja()
   {
      return fechaBaja;
   }
   
   
   /**
    * @param fechaBaja
    *           fecha y hora
    */
   public void setFechaBaja( java.sql.Timestamp fechaBaja )
   {
      this.fechaBaja = fechaBaja;
   }
   
   
   /**
    * Same as the Date overload of setFechaAlta: it copies the milliseconds into a new Timestamp,
    * and null throws NullPointerException.
    */
   public void setFechaBaja( java.util.Date fechaBaja )
   {
      this.fechaBaja = new Timestamp( fechaBaja.getTime() );
   }
   
   
   public String getRespuestaMC()
   {
      return respuestaMC;
   }
   
   
   public void setRespuestaMC( String respuestaMC )
   {
      this.respuestaMC = respuestaMC;
   }
   
   
   /**
    * Resets to empty strings, not null. matriculaFiltro, the search types, the dates and the codes
    * keep their values.
    */
   public void inicializaFiltros()
   {
      this.setMatricula( "" );
      this.setRespuestaMC( "" );
   }
   
   
   /**
    * Método get listTiposBusqueda
    * @return listTiposBusqueda
    */
   public List<String> getListTiposBusqueda()
   {
      return listTiposBusqueda;
   }
   
   
   /**
    * Método set listTiposBusqueda
    * @param listTiposBusqueda
    *           listTiposBusqueda a setear
    */
   public void setListTiposBusqueda( List<String> listTiposBusqueda )
   {
      this.listTiposBusqueda = listTiposBusqueda;
   }
   
   
   /**
    * Método get tipoBusquedaAbonados
    * @return tipoBusquedaAbonados
    */
   public String getTipoBusquedaAbonados()
   {
      return tipoBusquedaAbonados;
   }
   
   
   /**
    * Método set tipoBusquedaAbonados
    * @param tipoBusquedaAbonados
    *           tipoBusquedaAbonados a setear
    */
   public void setTipoBusquedaAbonados( String tipoBusquedaAbonados )
   {
      this.tipoBusquedaAbonados = tipoBusquedaAbonados;
   }
   
   
   /**
    * Método get cod_matricula_abonado
    * @return cod_matricula_abonado
    */
   public int getCod_matricula_abonado()
   {
      return cod_matricula_abonado;
   }
   
   
   /**
    * Método set cod_matricula_abonado
    * @param cod_matricula_abonado
    *           cod_matricula_abonado a setear
    */
   public void setCod_matricula_abonado( int cod_matricula_abonado )
   {
      this.cod_matricula_abonado = cod_matricula_abonado;
   }
   
   
   /**
    * Método get cod_parking
    * @return cod_parking
    */
   public int getCod_parking()
   {
      return cod_parking;
   }
   
   
   /**
    * Método set cod_parking
    * @param cod_parking
    *           cod_parking a setear
    */
   public void setCod_parking( int cod_parking )
   {
      this.cod_parking = cod_parking;
   }
   
   
   /*
    * (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      // Covers only matricula, the two dates and respuestaMC.
      return "AbonadosBean [matricula=" + matricula + ", fechaAlta=" + fechaAlta + ", fechaBaja=" + fechaBaja
         + ", respuestaMC=" + respuestaMC + "]";
   }
   
   
   /**
    * Returns a view backed by lista, not a copy, and structural changes to lista invalidate it.
    * Requires 0 <= primero and primero + tamanio <= lista.size(), otherwise it throws
    * IndexOutOfBoundsException. With 25 elements, primero 20 and tamanio 10 ask for index 30 and
    * throw, so the last page needs tamanio 5.
    */
   public static List<AbonadosBean> paginadorGenerico( List<AbonadosBean> lista, int primero, int tamanio )
   {
      return lista.subList( primero, primero + tamanio );
   }
   
   
   /**
    * Same contract as paginadorGenerico, applied to MatriculaAbonadoBean lists.
    */
   public static List<MatriculaAbonadoBean> paginadorGenericoMatriculaAbonado( List<MatriculaAbonadoBean> lista,
      int primero, int tamanio )
   {
      return lista.subList( primero, primero + tamanio );
   }
   
   
   /**
    * Método get listaAbonados
    * @return listaAbonados
    */
   public List<AbonadosBean> getListaAbonados()
   {
      return listaAbonados;
   }
   
   
   /**
    * Método set listaAbonados
    * @param listaAbonados
    *           listaAbonados a setear
    */
   public void setListaAbonados( List<AbonadosBean> listaAbonados )
   {
      this.listaAbonados = listaAbonados;
   }
   
   
   /**
    * Método get cod_distintivo_ambiental
    * @return cod_distintivo_ambiental
    */
   public Integer getCod_distintivo_ambiental()
   {
      return cod_distintivo_ambiental;
   }
   
   
   /**
    * Método set cod_distintivo_ambiental
    * @param cod_distintivo_ambiental
    *           cod_distintivo_ambiental a setear
    */
   public void setCod_distintivo_ambiental( Integer cod_distintivo_ambiental )
   {
      this.cod_distintivo_ambiental = cod_distintivo_ambiental;
   }
   
   
   /**
    * Método get estado_peticion
    * @return estado_peticion
    */
   public String getEstado_peticion()
   {
      return estado_peticion;
   }
   
   
   /**
    * Método set estado_peticion
    * @param estado_peticion
    *           estado_peticion a setear
    */
   public void setEstado_peticion( String estado_peticion )
   {
      this.estado_peticion = estado_peticion;
   }
   
   
   /**
    * Método get letraDistintivo
    * @return letraDistintivo
    */
   public String getLetraDistintivo()
   {
      return letraDistintivo;
   }
   
   
   /**
    * Método set letraDistintivo
    * @param letraDistintivo
    *           letraDistintivo a setear
    */
   public void setLetraDistintivo( String letraDistintivo )
   {
      this.letraDistintivo = letraDistintivo;
   }
   
   
   /**
    * Método get descripcionDistintivo
    * @return descripcionDistintivo
    */
   public String getDescripcionDistintivo()
   {
      return descripcionDistintivo;
   }
   
   
   /**
    * Método set descripcionDistintivo
    * @param descripcionDistintivo
    *           descripcionDistintivo a setear
    */
   public void setDescripcionDistintivo( String descripcionDistintivo )
   {
      this.descripcionDistintivo = descripcionDistintivo;
   }
   
   
   /**
    * Método isInd_validez
    * @return ind_validez
    */
   public boolean isInd_validez()
   {
      return ind_validez;
   }
   
   
   /**
    * Método set ind_validez
    * @param ind_validez
    *           ind_validez a setear
    */
   public void setInd_validez( boolean ind_validez )
   {
      this.ind_validez = ind_validez;
   }
   
   
   /**
    * Método get codLote
    * @return codLote
    */
   public Integer getCodLote()
   {
      return codLote;
   }
   
   
   /**
    * Método set codLote
    * @param codLote
    *           codLote a setear
    */
   public void setCodLote( Integer codLote )
   {
      this.codLote = codLote;
   }
   
   
   /**
    * Método get matriculaFiltro
    * @return matriculaFiltro
    */
   public String getMatriculaFiltro()
   {
      return matriculaFiltro;
   }
   
   
   /**
    * Método set matriculaFiltro
    * @param matriculaFiltro
    *           matriculaFiltro a setear
    */
   public void setMatriculaFiltro( String matriculaFiltro )
   {
      this.matriculaFiltro = matriculaFiltro;
   }
   
   
   /**
    * Método get tipoBusquedaDistintivo
    * @return tipoBusquedaDistintivo
    */
   public String getTipoBusquedaDistintivo()
   {
      return tipoBusquedaDistintivo;
   }
   
   
   /**
    * Método set tipoBusquedaDistintivo
    * @param tipoBusquedaDistintivo
    *           tipoBusquedaDistintivo a setear
    */
   public void setTipoBusquedaDistintivo( String tipoBusquedaDistintivo )
   {
      this.tipoBusquedaDistintivo = tipoBusquedaDistintivo;
   }
   
   
   /**
    * Método get listTiposDistintivo
    * @return listTiposDistintivo
    */
   public List<String> getListTiposDistintivo()
   {
      return listTiposDistintivo;
   }
   
   
   /**
    * Método set listTiposDistintivo
    * @param listTiposDistintivo
    *           listTiposDistintivo a setear
    */
   public void setListTiposDistintivo( List<String> listTiposDistintivo )
   {
      this.listTiposDistintivo = listTiposDistintivo;
   }
   
   
   /**
    * Método get observaciones
    * @return observaciones
    */
   public String getObservaciones()
   {
      return observaciones;
   }
   
   
   /**
    * Método set observaciones
    * @param observaciones
    *           observaciones a setear
    */
   public void setObservaciones( String observaciones )
   {
      this.observaciones = observaciones;
   }
}

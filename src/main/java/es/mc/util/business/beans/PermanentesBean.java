/*
 * Serves both as one exported row (matricula, alta and baja timestamps, request state, distintivo
 * letter, observaciones) and as the holder of search-form choices and a result list of its own
 * type. The six annotated fields carry CSVExport header names, and the two timestamps also carry a
 * date-time pattern; the other fields have no such annotation. A caller fills listaPermanentes,
 * calls paginar to cut it into pages of five, then reads one page at a time with getPagina using a
 * 1-based number. paginadorGenerico is a static alternative that returns any window of a given
 * list.
 */
package es.mc.util.business.beans;

import es.mc.util.business.csv.export.CSVExport;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.context.annotation.Scope;

@Scope("application")
public class PermanentesBean extends ComunBean implements Serializable{

	private static final long serialVersionUID = 3440554887237273416L;

	
	@CSVExport (nombreCabecera = "Matricula")
	private String matricula;
	
	@CSVExport (nombreCabecera = "Fecha de Alta", formatoFecha = "dd/MM/yyyy HH:mm:ss")
	private Timestamp fechaAlta;
	
	@CSVExport (nombreCabecera = "Fecha de Baja", formatoFecha = "dd/MM/yyyy HH:mm:ss")
	private Timestamp fechaBaja;
	
	@CSVExport (nombreCabecera = "Estado petición")
	private String estadoPeticion;
	
	@CSVExport (nombreCabecera = "Distintivo Ambiental")
	private String letraDistintivo; 
	
	@CSVExport (nombreCabecera = "Observaciones")
	private String observaciones;
	
	private int codLote;
	private String respuestaMC;
	private String tipoBusquedaPermanentes;
	private String tipoBusquedaDistintivo;
	private List<String> listTiposBusqueda=new ArrayList<String>();
	private List<String> listTiposDistintivo=new ArrayList<String>();
	private int cod_matricula_permanente;
	private Integer cod_distintivo_ambiental;
	/**
	 * Null until paginar runs, so getPagina must not be called before it.
	 */
	private List<ArrayList<PermanentesBean>> paginas;
	private String matriculaFiltro;
	private int totalPermanentesActivos;
	private int tipologiaColectivo;
	/**
	 * Package-private, unlike the other fields, so classes in this package can reach it directly;
	 * paginar reads it through its getter.
	 */
	List<PermanentesBean> listaPermanentes=new ArrayList<PermanentesBean>();
	private String fechaFin;
	
	
	public String getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(String fechaFin) {
		this.fechaFin = fechaFin;
	}

	public PermanentesBean(){
	}
	
	public PermanentesBean(String matricula, String respuestaMC) {
		super();
		this.matricula = matricula;
		this.respuestaMC = respuestaMC;
	}	
	public PermanentesBean(String matricula, Timestamp fechaBaja, String respuestaMC) {
		super();
		this.matricula = matricula;
		this.fechaBaja = fechaBaja;
		this.respuestaMC = respuestaMC;
	}	
	
	public PermanentesBean(String matricula, Timestamp fechaAlta, Timestamp fechaBaja, String respuestaMC) {
		super();
		this.matricula = matricula;
		this.fechaAlta = fechaAlta;
		this.fechaBaja = fechaBaja;
		this.respuestaMC = respuestaMC;
		
	}
	
	/**
	 * Page numbers start at 1, so paginaN 1 reads index 0. A number below 1 or above the page
	 * count throws IndexOutOfBoundsException. Calling this before paginar throws
	 * NullPointerException because paginas is still null.
	 */
	public ArrayList<PermanentesBean> getPagina(int paginaN) {
		return paginas.get(paginaN-1);
	}
	
	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public Timestamp getFechaAlta() {
		return fechaAlta;
	}

	public void setFechaAlta(Timestamp fechaAlta) {
		this.fechaAlta = fechaAlta;
	}

	
	/**
	 * Copies the Date's millisecond value into a new Timestamp. A null Date throws
	 * NullPointerException rather than clearing the field, so use the Timestamp overload to set
	 * null.
	 */
	public void setFechaAlta(Date fechaAlta) {
		this.fechaAlta = new Timestamp(fechaAlta.getTime());
	}
	
	public Timestamp getFechaBaja() {
		return fechaBaja;
	}
	
	public void setFechaBaja(Timestamp fechaBaja) {
		this.fechaBaja = fechaBaja;
	}

	/**
	 * Same conversion as setFechaAlta(Date): a null Date throws instead of clearing fechaBaja.
	 */
	public void setFechaBaja(Date fechaBaja) {
		this.fechaBaja = new Timestamp(fechaBaja.getTime());
	}

	public String getEstadoPeticion() {
		return estadoPeticion;
	}

	

	public String getLetraDistintivo() {
		return letraDistintivo;
	}

	public String getRespuestaMC() {
		return respuestaMC;
	}


	public String getTipoBusquedaPermanentes() {
		return tipoBusquedaPermanentes;
	}

	public void setListaPermanentes(List<PermanentesBean> listaPermanentes) {
		this.listaPermanentes = listaPermanentes;
	}

	public List<PermanentesBean> getListaPermanentes() {
		return listaPermanentes;
	}
	
	
	public void setListTiposBusqueda(List<String> listTiposBusqueda) {
		this.listTiposBusqueda = listTiposBusqueda;
	}
	
	public List<String> getListTiposBusqueda() {
		return listTiposBusqueda;
	}

public void setTipoBusquedaPermanentes(String tipoBusquedaPermanentes) {
		this.tipoBusquedaPermanentes = tipoBusquedaPermanentes;
	}

public Integer getCod_distintivo_ambiental() {
	return cod_distintivo_ambiental;
}

public void setCod_distintivo_ambiental(Integer cod_distintivo_ambiental) {
	this.cod_distintivo_ambiental = cod_distintivo_ambiental;
}

/**
 * Returns the subList view from primero inclusive to primero+tamanio exclusive, backed by lista,
 * so changes to one show in the other. The window must fit: primero 10 with tamanio 5 on a
 * 12-element list throws IndexOutOfBoundsException, and a null primero throws NullPointerException
 * on unboxing.
 */
public static List<PermanentesBean> paginadorGenerico(List<PermanentesBean> lista, Integer primero, int tamanio) {
	
		return lista.subList(primero, primero + tamanio);
	}

/**
 * Splits listaPermanentes into pages of five in list order, so 12 rows give pages of 5, 5 and 2.
 * An empty list gives no pages at all, so getPagina(1) then throws.
 */
public void paginar(){
	List<ArrayList<PermanentesBean>> paginas = new ArrayList<ArrayList<PermanentesBean>>();
	int elementoEnPagina=0;
	ArrayList<PermanentesBean> paginaActual= new ArrayList<PermanentesBean>();
	for (PermanentesBean row : this.getListaPermanentes()){
		// The counter reaches 5 after the fifth row. The sixth row closes that page and starts a
		// new one holding itself, and the increment below leaves the counter at 1.
		if (elementoEnPagina < 5){
			paginaActual.add(row);
		} else{
			elementoEnPagina=0;
			paginas.add(paginaActual);
			paginaActual=new ArrayList<PermanentesBean>();
			paginaActual.add(row);
		}
		elementoEnPagina++;
	}
	// Adds the last page, full or partly filled; without this a list of 7 would lose its final 2
	// rows.
	if (!paginaActual.isEmpty()){
		paginas.add(paginaActual);
	}
	this.paginas = paginas;
}

/**
 * getEstado and setEstado read and write estadoPeticion; there is no setter under that field's own
 * name.
 */
public String getEstado() {
	return estadoPeticion;
}

public void setEstado(String estado) {
	this.estadoPeticion = estado;
}

public void setLetraDistintivo(String letra) {
	this.letraDistintivo = letra;
}

public int getCod_matricula_permanente() {
	return cod_matricula_permanente;
}

public void setCod_matricula_permanente(int cod_matricula_permanente) {
	this.cod_matricula_permanente = cod_matricula_permanente;
}

public int getCodLote() {
	return codLote;
}

public void setCodLote(int codLote) {
	this.codLote = codLote;
}

public String getMatriculaFiltro() {
	return matriculaFiltro;
}

public void setMatriculaFiltro(String matriculaFiltro) {
	this.matriculaFiltro = matriculaFiltro;
}

public int getTotalPermanentesActivos() {
	return totalPermanentesActivos;
}

public void setTotalPermanentesActivos(int totalPermanentesActivos) {
	this.totalPermanentesActivos = totalPermanentesActivos;
}

public List<String> getListTiposDistintivo() {
	return listTiposDistintivo;
}

public void setListTiposDistintivo(List<String> listTiposDistintivo) {
	this.listTiposDistintivo = listTiposDistintivo;
}

public String getTipoBusquedaDistintivo() {
	return tipoBusquedaDistintivo;
}

public void setTipoBusquedaDistintivo(String tipoBusquedaDistintivo) {
	this.tipoBusquedaDistintivo = tipoBusquedaDistintivo;
}

public int getTipologiaColectivo() {
	return tipologiaColectivo;
}

public void setTipologiaColectivo(int tipologiaColectivo) {
	this.tipologiaColectivo = tipologiaColectivo;
}

public String getObservaciones() {
	return observaciones;
}

public void setObservaciones(String observaciones) {
	this.observaciones = observaciones;
}

}

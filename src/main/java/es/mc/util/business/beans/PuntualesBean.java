/*
 * Holds one exported row (matricula, alta and acceso timestamps, estado_peticion, distintivo
 * letter, observaciones) together with the filter fields, selection list and result list used for
 * searching. The annotated fields carry CSVExport headers, and both timestamps use a date-only
 * pattern. estado_peticion is exported under the header Respuesta MC. A caller fills
 * listaPuntuales, calls paginar to build pages of five and reads them with getPagina by 1-based
 * number. Because paginas starts as an empty list, getPagina before paginar returns null rather
 * than failing.
 */
package es.mc.util.business.beans;

import es.mc.util.business.csv.export.CSVExport;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PuntualesBean extends ComunBean implements Serializable{

	private static final long serialVersionUID = 2943514272222484695L;

	@CSVExport (nombreCabecera = "Matricula")
	private String matricula;
	
	@CSVExport (nombreCabecera = "Fecha de Alta", formatoFecha = "dd/MM/yyyy")
	private Timestamp fechaAlta;
	
	@CSVExport (nombreCabecera = "Fecha de Acceso", formatoFecha = "dd/MM/yyyy")
	private Timestamp fechaAcceso;
	
	@CSVExport (nombreCabecera = "Respuesta MC")
	private String estado_peticion;
	
	@CSVExport (nombreCabecera = "Distintivo Ambiental")
	private String letraDistintivo; 
	
	@CSVExport (nombreCabecera = "Observaciones")
	private String observaciones;
	
	private String fechaMatricula;
	
	private Integer codAccesoColectivo;
	private List<PuntualesBean> listaPuntuales=new ArrayList<PuntualesBean>();
	/**
	 * Starts empty, which is what lets getPagina return null before paginar has run.
	 */
	private List<ArrayList<PuntualesBean>> paginas= new ArrayList<ArrayList<PuntualesBean>>();
	private String tipoBusquedaDistintivo;
	private List<String> listTiposDistintivo=new ArrayList<String>();
	private String fInicio;
	private String fFinal;
	
	private int codLote;
	private String matriculaFiltro;
	private String fechaDesde;
	private String fechaHasta;
	private String fechaMatriculaDesde;
	private String fechaMatriculaHasta;
	
	/**
	 * No initial value: null until setElementosSeleccionados is called.
	 */
	private List<String> elementosSeleccionados;
	
	
	public List<String> getElementosSeleccionados() {
		return elementosSeleccionados;
	}

	public void setElementosSeleccionados(List<String> elementosSeleccionados) {
		this.elementosSeleccionados = elementosSeleccionados;
	}

	public PuntualesBean(){
	}

	public PuntualesBean(String matricula, Timestamp fechaAlta, Timestamp fechaAcceso) {
		super();
		this.matricula = matricula;
		this.fechaAlta = fechaAlta;
		this.fechaAcceso = fechaAcceso;
	}



	public void setListaPuntuales(List<PuntualesBean> listaPuntuales) {
		this.listaPuntuales = listaPuntuales;
	}
	
	public List<PuntualesBean> getListaPuntuales() {
		return listaPuntuales;
	}
	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}


	public String getMatricula() {
		return matricula;
	}

	public Timestamp getFechaAlta() {
		return fechaAlta;
	}

	public void setFechaAlta(Timestamp fechaAlta) {
		this.fechaAlta = fechaAlta;
	}

	public Timestamp getFechaAcceso() {
		return fechaAcceso;
	}

	public void setFechaAcceso(Timestamp fechaAcceso) {
		this.fechaAcceso = fechaAcceso;
	}
	

	public String getEstado_peticion() {
		return estado_peticion;
	}

	public void setEstado_peticion(String estado_peticion) {
		this.estado_peticion = estado_peticion;
	}


	
	
	public String getLetraDistintivo() {
		return letraDistintivo;
	}

	public void setLetraDistintivo(String letraDistintivo) {
		this.letraDistintivo = letraDistintivo;
	}

	public Integer getCodAccesoColectivo() {
		return codAccesoColectivo;
	}

	public void setCodAccesoColectivo(Integer codAccesoColectivo) {
		this.codAccesoColectivo = codAccesoColectivo;
	}

	public String getfInicio() {
		return fInicio;
	}

	public void setfInicio(String fInicio) {
		this.fInicio = fInicio;
	}

	public String getfFinal() {
		return fFinal;
	}

	public void setfFinal(String fFinal) {
		this.fFinal = fFinal;
	}

	public String getFechaMatricula() {
		return fechaMatricula;
	}

	public void setFechaMatricula(String fechaMatricula) {
		this.fechaMatricula = fechaMatricula;
	}
	
	/**
	 * Sets both ends of the range in one call; the same fields can also be set one at a time
	 * through setfInicio and setfFinal.
	 */
	public void setFiltro(String fInicio, String fFinal){
		this.fInicio = fInicio;
		this.fFinal = fFinal;
	}
	
	/**
	 * Returns null only when there are no pages at all. With pages present, a number below 1 or
	 * above the page count throws IndexOutOfBoundsException, and a null paginaActual throws
	 * NullPointerException on unboxing.
	 */
	public ArrayList<PuntualesBean> getPagina(Integer paginaActual){
		if (paginas.size() > 0){
			return paginas.get(paginaActual-1);
		}else{
			return null;
		}
	}
	
	/**
	 * Cuts listaPuntuales into pages of five in list order, so 11 rows give 5, 5 and 1. An empty
	 * list leaves paginas empty.
	 */
	public void paginar(){
		List<ArrayList<PuntualesBean>> paginas = new ArrayList<ArrayList<PuntualesBean>>();
		int elementoEnPagina=0;
		ArrayList<PuntualesBean> paginaActual= new ArrayList<PuntualesBean>();
		for (PuntualesBean row : this.getListaPuntuales()){
			// After five rows the counter is 5. The next row closes the full page and opens a new
			// one holding that row, and the increment makes the counter 1.
			if (elementoEnPagina < 5){
				paginaActual.add(row);
			} else{
				elementoEnPagina=0;
				paginas.add(paginaActual);
				paginaActual=new ArrayList<PuntualesBean>();
				paginaActual.add(row);
			}
			elementoEnPagina++;
		}
		// Adds the last page, full or not; it is empty only when the list was empty.
		if (!paginaActual.isEmpty()){
			paginas.add(paginaActual);
		}
		// Assigned only once the local list is complete, so the field is replaced whole.
		this.paginas = paginas;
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

	

	public String getFechaDesde() {
		return fechaDesde;
	}

	public void setFechaDesde(String fechaDesde) {
		this.fechaDesde = fechaDesde;
	}

	public String getFechaHasta() {
		return fechaHasta;
	}

	public void setFechaHasta(String fechaHasta) {
		this.fechaHasta = fechaHasta;
	}

	public String getFechaMatriculaDesde() {
		return fechaMatriculaDesde;
	}

	public void setFechaMatriculaDesde(String fechaMatriculaDesde) {
		this.fechaMatriculaDesde = fechaMatriculaDesde;
	}

	public String getFechaMatriculaHasta() {
		return fechaMatriculaHasta;
	}

	public void setFechaMatriculaHasta(String fechaMatriculaHasta) {
		this.fechaMatriculaHasta = fechaMatriculaHasta;
	}



	public String getTipoBusquedaDistintivo() {
		return tipoBusquedaDistintivo;
	}

	public void setTipoBusquedaDistintivo(String tipoBusquedaDistintivo) {
		this.tipoBusquedaDistintivo = tipoBusquedaDistintivo;
	}

	public List<String> getListTiposDistintivo() {
		return listTiposDistintivo;
	}

	public void setListTiposDistintivo(List<String> listTiposDistintivo) {
		this.listTiposDistintivo = listTiposDistintivo;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

}

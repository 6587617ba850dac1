/*
 * Holds one access record (matricula, access timestamp, estado MC) whose three annotated fields
 * become CSV columns through CSVExport, and also serves as a container for a list of such records.
 * paginar splits listaPuntuales into pages of five and keeps them in paginas. getPagina then reads
 * one page by a 1-based number, so paginar has to run first.
 */
package es.mc.util.business.beans;

import es.mc.util.business.csv.export.CSVExport;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;

@Scope(value = "application")
public class TPuntualesBean extends ComunBean implements Serializable {

	private static final long serialVersionUID = 7904274657236161224L;
	/**
	 * Only these three annotated fields are exported, because CSVExporter skips fields without
	 * CSVExport, such as listaPuntuales and paginas.
	 */
	@CSVExport(nombreCabecera="Matricula")
	private String matricula;
	@CSVExport(nombreCabecera="Fecha de Acceso",formatoFecha="dd/MM/yyyy HH:mm:ss")
	private Timestamp fechaAcceso;
	@CSVExport(nombreCabecera="Estado MC")
	private String estadoMC;
	private List<TPuntualesBean> listaPuntuales = new ArrayList<TPuntualesBean>();
	/**
	 * Null until paginar runs, so calling getPagina before that throws NullPointerException.
	 */
	private List<ArrayList<TPuntualesBean>> paginas;
	
	
	public String getMatricula() {
		return matricula;
	}
	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}
	public Timestamp getFechaAcceso() {
		return fechaAcceso;
	}
	public void setFechaAcceso(Timestamp fechaAcceso) {
		this.fechaAcceso = fechaAcceso;
	}
	
	public List<TPuntualesBean> getListaPuntuales() {
		return listaPuntuales;
	}
	public void setListaPuntuales(List<TPuntualesBean> listaPuntuales) {
		this.listaPuntuales = listaPuntuales;
	}
	public String getEstadoMC() {
		return estadoMC;
	}
	public void setEstadoMC(String estadoMC) {
		this.estadoMC = estadoMC;
	}
	
	/**
	 * Devuelve la sublista de tamanio elementos que empieza en primero
	 * @param	lista La lista a paginar
	 * @param	primero Indice del primer elemento
	 * @param	tamanio Numero de elementos
	 * @return	La sublista
	 */	
	public static List<TPuntualesBean> paginadorGenerico(List<TPuntualesBean> lista,
			int primero, int tamanio) {
		// subList returns a view backed by lista, and primero + tamanio must not exceed
		// lista.size(); for example, primero 5 and tamanio 5 give elements 5 to 9.
		return lista.subList(primero, primero + tamanio);
	}
	public ArrayList<TPuntualesBean> getPagina(int paginaN) {		

		// Pages are numbered from 1, so getPagina(1) reads index 0.
		return paginas.get(paginaN - 1);
	}
	
	/**
	 * Reparte la lista de puntuales en paginas de 5 elementos
	 */
	public void paginar(){
		
		List<ArrayList<TPuntualesBean>> paginas = new ArrayList<ArrayList<TPuntualesBean>>();
		int elementoEnPagina = 0;
		ArrayList<TPuntualesBean> paginaActual = new ArrayList<TPuntualesBean>();
		for (TPuntualesBean row : this.getListaPuntuales()) {

			
			if(elementoEnPagina < 5) {
				paginaActual.add(row);
			}else{ // Nueva página
				// The counter goes back to 0 and is then incremented below, so the new page starts
				// at a count of 1; with 12 rows the pages hold 5, 5 and 2.
				elementoEnPagina = 0;
				paginas.add(paginaActual);
				paginaActual = new ArrayList<TPuntualesBean>();
				paginaActual.add(row);
			}
			elementoEnPagina++;
		}
		// With an empty list no page is ever started, so paginas ends up empty.
		if(!paginaActual.isEmpty()){
			paginas.add(paginaActual);
		}

		this.paginas = paginas;
		
	}
		
	
}

/*
 * Holds paging state for a result list: page size (maximo), zero-based offset of the first row
 * (primero), current page, total results and page count. Setting totalResultados recomputes
 * paginasTotales, so maximo must be set first. Navigation methods change paginaActual and then
 * derive primero from it.
 */
package es.mc.util.business.util;

import java.io.Serializable;

public class Paginator implements Serializable {

	private static final long serialVersionUID = 11849961977015367L;	
	private Integer primero;	
	private Integer maximo;
	
	private Integer totalResultados;	
	private Integer paginaActual;
	
	private Integer paginasTotales;
	
	/**
	 * Defaults to 2; nothing in this class reads it.
	 */
	private Integer paginasDisponibles = 2;
	
	public Integer getPrimero() {
		return primero;
	}
	
	public void setPrimero(Integer primero) {
		this.primero = primero;
	}
	
	public Integer getMaximo() {
		return maximo;
	}
	
	public void setMaximo(Integer maximo) {
		this.maximo = maximo;
	}
	
	public Integer getPaginaActual() {
		return paginaActual;
	}
	public void setPaginaActual(Integer paginaActual) {
		this.paginaActual = paginaActual;
	}
	
	public Integer getTotalResultados() {
		return totalResultados;
	}
	
	public void setTotalResultados(Integer totalResultados) {
		this.totalResultados = totalResultados;
		// Throws NullPointerException if maximo is still null, since calculaPaginas unboxes it.
		calculaPaginas();
	}
	
	
	public Integer getPaginasTotales() {
		return paginasTotales;
	}

	public void setPaginasTotales(Integer paginasTotales) {
		this.paginasTotales = paginasTotales;
	}	
	
	public void calculaPaginas(){
		// Example: 45 results with maximo 10 gives 4.5, rounded up to 5 pages; 0 results gives 0
		// pages.
		Double division = Double.valueOf(this.getTotalResultados()) / Double.valueOf(this.getMaximo());
		this.setPaginasTotales((int) Math.ceil(division));
	}	
	
	/**
	 * Example: page 3 with maximo 10 gives primero 20; page 1 gives 0.
	 */
	public void calculaPrimero(){
		if (this.getPaginaActual() == 1)
			this.setPrimero(0);
		else
			this.setPrimero(getMaximo() * (getPaginaActual() - 1) );	
	}

	/**
	 * Integer division reverses calculaPrimero: primero 25 with maximo 10 gives 2 + 1 = page 3.
	 */
	public void calculaPaginaActual(){
		if (this.getPrimero() == 0)
			this.setPaginaActual(1);
		else
			this.setPaginaActual((this.getPrimero() / this.getMaximo()) + 1);	
	}
	
	/**
	 * Fewer results than one page, including none, go to page 1; otherwise the last page.
	 */
	public void ultimaPagina(){
		if (this.getTotalResultados() < this.getMaximo())
			this.setPaginaActual(1);
		else
			this.setPaginaActual(this.getPaginasTotales());
		
		this.calculaPrimero();
	}
	
	/**
	 * No bound is checked here, so the page can go past paginasTotales, unlike anterior, which
	 * stops at 1.
	 */
	public void siguiente(){
		this.paginaActual++;
		this.calculaPrimero();
	}
	
	public void anterior(){
		if(this.getPaginaActual() > 1){
			this.paginaActual--;
			this.calculaPrimero();
		}		
	}
	
	public void cambiaPagina(Integer pagina){
		// A page outside 1 to paginasTotales is ignored and the state stays as it was.
		if ((pagina > 0) && (pagina <=this.getPaginasTotales())){
			this.setPaginaActual(pagina);
			this.calculaPrimero();
		}
	}

	public Integer getPaginasDisponibles() {
		return paginasDisponibles;
	}

	public void setPaginasDisponibles(Integer paginasDisponibles) {
		this.paginasDisponibles = paginasDisponibles;
	}
}

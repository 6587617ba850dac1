/*
 * Serializable holder for five lists of UnidadDatosDTO, filled either all at once through the
 * five-argument constructor or one at a time through the setters, and read back through the
 * getters. Each list is kept as the reference passed in, so later changes by the caller show
 * through.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.List;

public class InformeCondicionesAutorizadorasDTO implements Serializable {

	private static final long serialVersionUID = 3298773220296113733L;
	
	/**
	 * These fields are package-private, so classes in this package can bypass the accessors; after
	 * the no-argument constructor all five are null.
	 */
	List<UnidadDatosDTO> listaEmpadronados;
	List<UnidadDatosDTO> listaCondiciones;
	List<UnidadDatosDTO> listaServiciosSuministros;
	List<UnidadDatosDTO> listaColectivos;
	List<UnidadDatosDTO> listaParkings;
	
	/**
	 * Constructor por defecto
	 */
	public InformeCondicionesAutorizadorasDTO(){		
	}
	
	/**
	 * All five parameters share one type, so swapping two arguments still compiles but files the
	 * data under the wrong list.
	 */
	public InformeCondicionesAutorizadorasDTO(List<UnidadDatosDTO> listaEmpadronados, List<UnidadDatosDTO> listaCondiciones,
			List<UnidadDatosDTO> listaServiciosSuministros, List<UnidadDatosDTO> listaColectivos,
			List<UnidadDatosDTO> listaParkings) {
		this.listaEmpadronados = listaEmpadronados;
		this.listaCondiciones = listaCondiciones;
		this.listaServiciosSuministros = listaServiciosSuministros;
		this.listaColectivos = listaColectivos;
		this.listaParkings = listaParkings;
	}
	
	public List<UnidadDatosDTO> getListaEmpadronados() {
		return listaEmpadronados;
	}
	public void setListaEmpadronados(List<UnidadDatosDTO> listaEmpadronados) {
		this.listaEmpadronados = listaEmpadronados;
	}
	public List<UnidadDatosDTO> getListaCondiciones() {
		return listaCondiciones;
	}
	public void setListaCondiciones(List<UnidadDatosDTO> listaCondiciones) {
		this.listaCondiciones = listaCondiciones;
	}
	public List<UnidadDatosDTO> getListaServiciosSuministros() {
		return listaServiciosSuministros;
	}
	public void setListaServiciosSuministros(List<UnidadDatosDTO> listaServiciosSuministros) {
		this.listaServiciosSuministros = listaServiciosSuministros;
	}
	public List<UnidadDatosDTO> getListaColectivos() {
		return listaColectivos;
	}
	public void setListaColectivos(List<UnidadDatosDTO> listaColectivos) {
		this.listaColectivos = listaColectivos;
	}
	public List<UnidadDatosDTO> getListaParkings() {
		return listaParkings;
	}
	public void setListaParkings(List<UnidadDatosDTO> listaParkings) {
		this.listaParkings = listaParkings;
	}
}

/*
 * Groups lists of UnidadDatosDTO for an access-permits report, one list for each category named by
 * its field. The category names include empadronados, condiciones, servicios and suministros,
 * colectivos and parkings, with separate permanent and puntual lists where the names show them.
 * The eight-argument constructor fills eight of the lists. The SP, SU and DM service lists are
 * filled only through their setters. The class defines no equals, hashCode or toString, so two
 * instances are equal only when they are the same object.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.List;

public class InformePermisosAccesoDTO implements Serializable {
	
	private static final long serialVersionUID = -4522282883095812881L;

	/**
	 * The fields have package-private access, so other classes in es.mc.util.business.dto can read
	 * and assign them directly without going through the accessors.
	 */
	List<UnidadDatosDTO> listaEmpadronados;
	
	List<UnidadDatosDTO> listaEmpadronadosPuntuales;
	
	List<UnidadDatosDTO> listaCondiciones;
	
	List<UnidadDatosDTO> listaServiciosSuministros;

	/**
	 * Neither constructor sets the SP, SU and DM lists, so they stay null until their setters run,
	 * and readers must allow for null.
	 */
	List<UnidadDatosDTO> listaServiciosSuministrosSP;
	List<UnidadDatosDTO> listaServiciosSuministrosSU;
	List<UnidadDatosDTO> listaServiciosSuministrosDM;
	
	List<UnidadDatosDTO> listaColectivosPermanentes;
	
	List<UnidadDatosDTO> listaColectivosPuntuales;
	
	List<UnidadDatosDTO> listaParkingsPermanentes;
	
	List<UnidadDatosDTO> listaParkingsPuntuales;
	
	/**
	 * Leaves every list null; no empty lists are created here.
	 */
	public InformePermisosAccesoDTO() {
	}
	
	/**
	 * Stores the given list references as they are, so later changes to those lists show through
	 * this object. Any argument may be null.
	 */
	public InformePermisosAccesoDTO(List<UnidadDatosDTO> listaEmpadronados,
			List<UnidadDatosDTO> listaEmpadronadosPuntuales,
			List<UnidadDatosDTO> listaCondiciones,
			List<UnidadDatosDTO> listaServiciosSuministros,
			List<UnidadDatosDTO> listaColectivosPermanentes,
			List<UnidadDatosDTO> listaColectivosPuntuales,
			List<UnidadDatosDTO> listaParkingsPermanentes,
			List<UnidadDatosDTO> listaParkingsPuntuales) {
		super();
		this.listaEmpadronados = listaEmpadronados;
		this.listaEmpadronadosPuntuales = listaEmpadronadosPuntuales;
		this.listaCondiciones = listaCondiciones;
		this.listaServiciosSuministros = listaServiciosSuministros;
		this.listaColectivosPermanentes = listaColectivosPermanentes;
		this.listaColectivosPuntuales = listaColectivosPuntuales;
		this.listaParkingsPermanentes = listaParkingsPermanentes;
		this.listaParkingsPuntuales = listaParkingsPuntuales;
	}

	/**
	 * Each getter returns the stored list itself, or null, and never returns a copy.
	 */
	public List<UnidadDatosDTO> getListaEmpadronados() {
		return listaEmpadronados;
	}
	
	public void setListaEmpadronados(List<UnidadDatosDTO> listaEmpadronados) {
		this.listaEmpadronados = listaEmpadronados;
	}
	
	public List<UnidadDatosDTO> getListaEmpadronadosPuntuales() {
		return listaEmpadronadosPuntuales;
	}
	
	public void setListaEmpadronadosPuntuales(
			List<UnidadDatosDTO> listaEmpadronadosPuntuales) {
		this.listaEmpadronadosPuntuales = listaEmpadronadosPuntuales;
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
	
	public void setListaServiciosSuministros(
			List<UnidadDatosDTO> listaServiciosSuministros) {
		this.listaServiciosSuministros = listaServiciosSuministros;
	}
	
	/**
	 * Returns null unless setListaServiciosSuministrosSP has been called.
	 */
	public List<UnidadDatosDTO> getListaServiciosSuministrosSP() {
		return listaServiciosSuministrosSP;
	}

	public void setListaServiciosSuministrosSP(
			List<UnidadDatosDTO> listaServiciosSuministrosSP) {
		this.listaServiciosSuministrosSP = listaServiciosSuministrosSP;
	}

	public List<UnidadDatosDTO> getListaServiciosSuministrosSU() {
		return listaServiciosSuministrosSU;
	}

	public void setListaServiciosSuministrosSU(
			List<UnidadDatosDTO> listaServiciosSuministrosSU) {
		this.listaServiciosSuministrosSU = listaServiciosSuministrosSU;
	}

	public List<UnidadDatosDTO> getListaServiciosSuministrosDM() {
		return listaServiciosSuministrosDM;
	}

	public void setListaServiciosSuministrosDM(
			List<UnidadDatosDTO> listaServiciosSuministrosDM) {
		this.listaServiciosSuministrosDM = listaServiciosSuministrosDM;
	}

	public List<UnidadDatosDTO> getListaColectivosPermanentes() {
		return listaColectivosPermanentes;
	}
	
	public void setListaColectivosPermanentes(
			List<UnidadDatosDTO> listaColectivosPermanentes) {
		this.listaColectivosPermanentes = listaColectivosPermanentes;
	}
	
	public List<UnidadDatosDTO> getListaColectivosPuntuales() {
		return listaColectivosPuntuales;
	}
	
	public void setListaColectivosPuntuales(
			List<UnidadDatosDTO> listaColectivosPuntuales) {
		this.listaColectivosPuntuales = listaColectivosPuntuales;
	}
	
	public List<UnidadDatosDTO> getListaParkingsPermanentes() {
		return listaParkingsPermanentes;
	}
	
	public void setListaParkingsPermanentes(
			List<UnidadDatosDTO> listaParkingsPermanentes) {
		this.listaParkingsPermanentes = listaParkingsPermanentes;
	}
	
	public List<UnidadDatosDTO> getListaParkingsPuntuales() {
		return listaParkingsPuntuales;
	}
	
	public void setListaParkingsPuntuales(
			List<UnidadDatosDTO> listaParkingsPuntuales) {
		this.listaParkingsPuntuales = listaParkingsPuntuales;
	}

}

/*
 * Keeps the search filters of a movement screen (plate type, state, access date, plate) and the
 * MovimientoParkingBean rows found, with the same page slicing and paginator reset as the other
 * ComunBean subclasses here.
 */
package es.mc.util.business.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetalleMovimientoBean extends ComunBean implements Serializable {

	private static final long serialVersionUID = -2180718353719933217L;
	
	
	private String tipoMatricula;
	
	private String estado;
	
	/**
	 * The access date is kept as text, whereas MovimientoParkingBean holds it as a Date.
	 */
	private String fechaAcceso;
	
	private String matriculaFiltro;

	List<MovimientoParkingBean> listMovimientoParking = new ArrayList<MovimientoParkingBean>();
	
	public String getTipoMatricula() {
		return tipoMatricula;
	}
	public void setTipoMatricula(String tipoMatricula) {
		this.tipoMatricula = tipoMatricula;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public String getFechaAcceso() {
		return fechaAcceso;
	}
	public void setFechaAcceso(String fechaAcceso) {
		this.fechaAcceso = fechaAcceso;
	}
	public List<MovimientoParkingBean> getListMovimientoParking() {
		return listMovimientoParking;
	}
	public void setListMovimientoParking(
			List<MovimientoParkingBean> listMovimientoParking) {
		this.listMovimientoParking = listMovimientoParking;
	}
	public static List<MovimientoParkingBean> paginadorGenerico(
			List<MovimientoParkingBean> lista, int primero, int tamanio) {
		// Same subList rule: primero + tamanio must not exceed lista.size().
		return lista.subList(primero, primero + tamanio);
	}
	
	/**
	 * Fixed reset to the first page with 5 rows per page and a total of 5, whatever the list
	 * holds.
	 */
	public void inicializarPaginador() {
		getPaginador().setMaximo(5);
		getPaginador().setPrimero(0);
		getPaginador().setPaginaActual(1);

		getPaginador().setTotalResultados(5);
	}
	public String getMatriculaFiltro() {
		return matriculaFiltro;
	}
	public void setMatriculaFiltro(String matriculaFiltro) {
		this.matriculaFiltro = matriculaFiltro;
	}
	
}

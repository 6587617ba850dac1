/*
 * Carries one error row from a rotation load: insertion and access dates, plate, error text and
 * the offending datum, each with an @CSVExport header, while numLinea and codErrorAccesoParking
 * have none. Beside the row fields it keeps a list of the same type. paginadorGenerico cuts a page
 * out of such a list, and inicializarPaginador resets the paginator inherited from ComunBean.
 */
package es.mc.util.business.beans;

import es.mc.util.business.csv.export.CSVExport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetalleErroresRotacionBean extends ComunBean implements Serializable {

	private static final long serialVersionUID = -8200896706695021561L;
	
	@CSVExport(nombreCabecera ="Fecha Inserción")
	private Date fechaCreacion;
	
	@CSVExport(nombreCabecera ="Fecha Acceso")
	private Date fechaAcceso;
	
	@CSVExport(nombreCabecera ="Matricula")
	private String matricula;
	
	@CSVExport(nombreCabecera ="Error")
	private String descripcionError;
	
	@CSVExport(nombreCabecera ="Tipo de error")
	private String datoErroneo;
	
	private Integer numLinea;
	
	private Integer codErrorAccesoParking;
	
	/**
	 * Package-private and starts as an empty list, so it is never null unless a setter is given
	 * null.
	 */
	List<DetalleErroresRotacionBean> listDetalleErrorParking = new ArrayList<DetalleErroresRotacionBean>();
	
	public Date getFechaAcceso() {
		return fechaAcceso;
	}
	public void setFechaAcceso(Date fechaAcceso) {
		this.fechaAcceso = fechaAcceso;
	}
	public Date getFechaCreacion() {
		return fechaCreacion;
	}
	public void setFechaCreacion(Date fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
	public String getMatricula() {
		return matricula;
	}
	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}
	public String getDescripcionError() {
		return descripcionError;
	}
	public void setDescripcionError(String descripcionError) {
		this.descripcionError = descripcionError;
	}
	public String getDatoErroneo() {
		return datoErroneo;
	}
	public void setDatoErroneo(String datoErroneo) {
		this.datoErroneo = datoErroneo;
	}
	public Integer getNumLinea() {
		return numLinea;
	}
	public void setNumLinea(Integer numLinea) {
		this.numLinea = numLinea;
	}
	public Integer getCodErrorAccesoParking() {
		return codErrorAccesoParking;
	}
	public void setCodErrorAccesoParking(Integer codErrorAccesoParking) {
		this.codErrorAccesoParking = codErrorAccesoParking;
	}
	
	
	public List<DetalleErroresRotacionBean> getListDetalleErrorParking() {
		return listDetalleErrorParking;
	}
	/**
	 * This is the setter for listDetalleErrorParking despite its name; there is no
	 * setListDetalleErrorParking.
	 */
	public void setListMovimientoParking(
			List<DetalleErroresRotacionBean> listDetalleErrorParking) {
		this.listDetalleErrorParking = listDetalleErrorParking;
	}
	public static List<DetalleErroresRotacionBean> paginadorGenerico(
			List<DetalleErroresRotacionBean> lista, int primero, int tamanio) {
		// Returns the subList view from primero up to primero + tamanio, exclusive. With primero
		// 10 and tamanio 5 it holds indices 10 to 14, but on a list of 12 it throws
		// IndexOutOfBoundsException, so the caller must shrink tamanio for a short last page.
		return lista.subList(primero, primero + tamanio);
	}
	
	
	public void inicializarPaginador() {
		// Resets to index 0 and page 1 with 5 rows per page; the total is also a fixed 5, not the
		// list size.
		getPaginador().setMaximo(5);
		getPaginador().setPrimero(0);
		getPaginador().setPaginaActual(1);

		getPaginador().setTotalResultados(5);
	}
}

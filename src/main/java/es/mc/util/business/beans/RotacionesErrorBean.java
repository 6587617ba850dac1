/*
 * Holds an error count and its tipoError, with insertion and access timestamps, a date range and
 * its own Paginator; four fields are annotated for CSV export. Unlike RotacionesBean it derives
 * nothing, and its one-argument constructor only stores cantidadErrores.
 */
package es.mc.util.business.beans;

import es.mc.util.business.csv.export.CSVExport;
import es.mc.util.business.util.Paginator;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public class RotacionesErrorBean extends ComunBean implements Serializable {

	private static final long serialVersionUID = -4881429534895002855L;

	@CSVExport(nombreCabecera = "Fecha de Insercion")
	private Timestamp fechaInsercion;

	@CSVExport(nombreCabecera = "Fecha de Acceso")
	private Timestamp fechaAcceso;

	@CSVExport(nombreCabecera = "Errores")
	private Integer cantidadErrores;
	
	@CSVExport(nombreCabecera = "Tipo de Error")
	private String tipoError;

	private String fechaInicio;
	private String fechaFinal;
	private Paginator paginadorErrores = new Paginator();

	public RotacionesErrorBean(Integer cantidadErrores) {
		super();
		this.cantidadErrores = cantidadErrores;
	}

	public RotacionesErrorBean() {
		super();
	}

	public Integer getCantidadErrores() {
		return cantidadErrores;
	}

	public void setCantidadErrores(Integer cantidadErrores) {
		this.cantidadErrores = cantidadErrores;
	}

	public Timestamp getFechaAcceso() {
		return fechaAcceso;
	}

	public void setFechaAcceso(Timestamp fechaAcceso) {
		this.fechaAcceso = fechaAcceso;
	}

	/**
	 * A null Date throws NullPointerException here; the Timestamp overload accepts null.
	 */
	public void setFechaAcceso(Date dateAcceso) {
		this.fechaAcceso = new Timestamp(dateAcceso.getTime());
	}
	
	public String getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(String fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public String getFechaFinal() {
		return fechaFinal;
	}

	public void setFechaFinal(String fechaFinal) {
		this.fechaFinal = fechaFinal;
	}

	public Timestamp getFechaInsercion() {
		return fechaInsercion;
	}

	public void setFechaInsercion(Timestamp fechaInsercion) {
		this.fechaInsercion = fechaInsercion;
	}
	
	/**
	 * Same millisecond copy as setFechaAcceso(Date), with the same failure on null.
	 */
	public void setFechaInsercion(Date fechaInsercion) {
		this.fechaInsercion = new Timestamp(fechaInsercion.getTime());
	}

	public String getTipoError() {
		return tipoError;
	}

	public void setTipoError(String tipoError) {
		this.tipoError = tipoError;
	}

	public Paginator getPaginadorErrores() {
		return paginadorErrores;
	}

	public void setPaginadorErrores(Paginator paginadorErrores) {
		this.paginadorErrores = paginadorErrores;
	}

	/**
	 * Returns a view backed by lista covering primero to primero+tamanio exclusive. The end must
	 * not pass lista.size(), so primero 0 with tamanio 5 on a 3-item list throws
	 * IndexOutOfBoundsException.
	 */
	public static List<RotacionesErrorBean> paginadorGenerico(List<RotacionesErrorBean> lista, int primero, int tamanio) {
		return lista.subList(primero, primero + tamanio);
	}

	
}

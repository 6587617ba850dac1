/*
 * Holds the counts cantidadMatriculasNac, cantidadMatriculasExt and cantidadErrores, the derived
 * cantidadCorrectos, insertion and access timestamps, a date range and its own Paginator. Five
 * fields carry CSVExport headers, while cantidadErrores and tipoError have no annotation. The
 * three-count constructor derives cantidadCorrectos from the others, and the no-argument
 * constructor leaves every count null.
 */
package es.mc.util.business.beans;

import es.mc.util.business.csv.export.CSVExport;
import es.mc.util.business.util.Paginator;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public class RotacionesBean extends ComunBean implements Serializable {

	private static final long serialVersionUID = -4881429534895002855L;

	@CSVExport(nombreCabecera = "Fecha de Insercion")
	private Timestamp fechaInsercion;

	@CSVExport(nombreCabecera = "Fecha de Acceso")
	private Timestamp fechaAcceso;

	@CSVExport(nombreCabecera = "Matriculas Nacionales")
	private Integer cantidadMatriculasNac;
	
	@CSVExport(nombreCabecera = "Matriculas Extranjeras/especiales")
	private Integer cantidadMatriculasExt;
	
	private Integer cantidadErrores;
	
	@CSVExport(nombreCabecera = "Cargadas con exito")
	private Integer cantidadCorrectos;
	private String tipoError;

	private String fechaInicio;
	private String fechaFinal;
	/**
	 * Each bean gets its own Paginator instance, which setPaginadorErrores can replace.
	 */
	private Paginator paginadorErrores = new Paginator();

	/**
	 * cantidadCorrectos is nacionales plus extranjeras minus errores, so 10 + 4 - 3 gives 11. Any
	 * null argument throws NullPointerException on unboxing. The result is fixed at construction,
	 * so later setters on the three counts do not update it.
	 */
	public RotacionesBean(Integer cantidadMatriculasNac, Integer cantidadMatriculasExt, Integer cantidadErrores) {
		super();
		this.cantidadMatriculasNac = cantidadMatriculasNac;
		this.cantidadMatriculasExt = cantidadMatriculasExt;
		this.cantidadErrores = cantidadErrores;
		this.setCantidadCorrectos(cantidadMatriculasNac + cantidadMatriculasExt - cantidadErrores);
	}
	public RotacionesBean() {
		super();
	}
	public Integer getCantidadMatriculasNac() {
		return cantidadMatriculasNac;
	}

	public void setCantidadMatriculasNac(Integer cantidadMatriculasNac) {
		this.cantidadMatriculasNac = cantidadMatriculasNac;
	}
	
	public Integer getCantidadMatriculasExt() {
		return cantidadMatriculasExt;
	}

	public void setCantidadMatriculasExt(Integer cantidadMatriculasExt) {
		this.cantidadMatriculasExt = cantidadMatriculasExt;
	}

	public Integer getCantidadErrores() {
		return cantidadErrores;
	}

	public void setCantidadErrores(Integer cantidadErrores) {
		this.cantidadErrores = cantidadErrores;
	}

	public Integer getCantidadCorrectos() {
		return cantidadCorrectos;
	}

	public void setCantidadCorrectos(Integer cantidadCorrectos) {
		this.cantidadCorrectos = cantidadCorrectos;
	}

	public Timestamp getFechaAcceso() {
		return fechaAcceso;
	}

	public void setFechaAcceso(Timestamp fechaAcceso) {
		this.fechaAcceso = fechaAcceso;
	}

	/**
	 * Copies the Date's milliseconds into a new Timestamp; a null Date throws
	 * NullPointerException, whereas the Timestamp overload accepts null.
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
	 * Returns the subList view, backed by lista, from primero inclusive to primero+tamanio
	 * exclusive. A window past the end, such as primero 8 with tamanio 5 on 10 items, throws
	 * IndexOutOfBoundsException.
	 */
	public static List<RotacionesBean> paginadorGenerico(List<RotacionesBean> lista, int primero, int tamanio) {
		return lista.subList(primero, primero + tamanio);
	}

	
}

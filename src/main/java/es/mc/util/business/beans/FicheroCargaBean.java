/*
 * Summarises one uploaded load file: its code, creation timestamp, user, batch, line count, status
 * and the counts of duplicate, successful and failed lines. It also keeps a second Paginator for
 * browsing its errors, separate from the one ComunBean provides.
 */
package es.mc.util.business.beans;

import es.mc.util.business.util.Paginator;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class FicheroCargaBean extends ComunBean implements Serializable {

	private static final long serialVersionUID = -3764450711155650255L;
	
	/**
	 * The primitive fields default to 0, so an unset count reads as 0 rather than null.
	 */
	private int cod_carga;
	private Timestamp f_creacion;
	private int cod_usuario;
	/**
	 * The batch code is a long, while the other codes are int.
	 */
	private long cod_lote;
	private int n_lineas;
	private int estado;
	private int n_duplicados;
	private int n_exito;
	private int n_error;
	/**
	 * Created with each instance, so getPaginadorErrores never returns null unless
	 * setPaginadorErrores is given null.
	 */
	private Paginator paginadorErrores = new Paginator();

	
	/*
	 * Método genérico para retornar una vista previa de la página en la que estamos
	 */
	public static List<FicheroCargaBean> paginadorGenerico(List<FicheroCargaBean> lista, int primero, int tamanio) {
	 	// Returns a page view of lista from primero up to, but not including, primero + tamanio.
	 	// With 23 items, primero 20 and tamanio 5 asks for index 25 and throws
	 	// IndexOutOfBoundsException.
	 	return lista.subList(primero , primero+tamanio);
	}

	public int getCod_carga() {
		return cod_carga;
	}

	public void setCod_carga(int cod_carga) {
		this.cod_carga = cod_carga;
	}

	public Timestamp getF_creacion() {
		return f_creacion;
	}

	public void setF_creacion(Timestamp f_creacion) {
		this.f_creacion = f_creacion;
	}

	public int getCod_usuario() {
		return cod_usuario;
	}

	public void setCod_usuario(int cod_usuario) {
		this.cod_usuario = cod_usuario;
	}

	public long getCod_lote() {
		return cod_lote;
	}

	public void setCod_lote(long cod_lote) {
		this.cod_lote = cod_lote;
	}

	public int getN_lineas() {
		return n_lineas;
	}

	public void setN_lineas(int n_lineas) {
		this.n_lineas = n_lineas;
	}

	public int getEstado() {
		return estado;
	}

	public void setEstado(int estado) {
		this.estado = estado;
	}

	public int getN_duplicados() {
		return n_duplicados;
	}

	public void setN_duplicados(int n_duplicados) {
		this.n_duplicados = n_duplicados;
	}

	public int getN_exito() {
		return n_exito;
	}

	public void setN_exito(int n_exito) {
		this.n_exito = n_exito;
	}

	public int getN_error() {
		return n_error;
	}

	public void setN_error(int n_error) {
		this.n_error = n_error;
	}

	public Paginator getPaginadorErrores() {
		return paginadorErrores;
	}

	public void setPaginadorErrores(Paginator paginadorErrores) {
		this.paginadorErrores = paginadorErrores;
	}

}

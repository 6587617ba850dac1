/*
 * Represents one plate registered as a subscriber of a parking, with its registration and
 * cancellation dates and the response state. The plate, both dates and the state carry @CSVExport
 * headers; the two codes and the environmental badge do not. It keeps a list of the same type and
 * a static helper that slices one page out of such a list.
 */
package es.mc.util.business.beans;

import es.mc.util.business.csv.export.CSVExport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MatriculaAbonadoBean extends ComunBean implements Serializable {

	private static final long serialVersionUID = -3574588359280793138L;

	/**
	 * The primitive codes read as 0 until set.
	 */
	private int  cod_matricula_abonado;
	private int  cod_parking;
	
	@CSVExport(nombreCabecera ="Matricula")
	private String txtMatricula;
	
	@CSVExport(nombreCabecera ="Fecha de Alta")
	private Date tmpAlta;
	
	@CSVExport(nombreCabecera ="Fecha de Baja")
	private Date tmpBaja;
	
	@CSVExport(nombreCabecera ="Respuesta MC")
	private String txtEstado;
	
	private String txt_distintivo_ambiental;

	/**
	 * Package-private and starts empty.
	 */
	List<MatriculaAbonadoBean> listMatriculaAbonadoBean = new ArrayList<MatriculaAbonadoBean>();

	//	Metodos get y set
	public int getCod_matricula_abonado() {
		return cod_matricula_abonado;
	}
	
	public void setCod_matricula_abonado(int cod_matricula_abonado) {
		this.cod_matricula_abonado = cod_matricula_abonado;
	}
	
	public int getCod_parking() {
		return cod_parking;
	}
	
	public void setCod_parking(int cod_parking) {
		this.cod_parking = cod_parking;
	}
	
	public Date getTmpBaja() {
		return tmpBaja;
	}
	
	/**
	 * The bean property is tmpBaja; only the parameter uses the underscore spelling, and
	 * setTmpAlta follows the same pattern.
	 */
	public void setTmpBaja(Date tmp_baja) {
		this.tmpBaja = tmp_baja;
	}
	
	public Date getTmpAlta() {
		return tmpAlta;
	}
	
	public void setTmpAlta(Date tmp_alta) {
		this.tmpAlta = tmp_alta;
	}

	public String getTxt_distintivo_ambiental() {
		return txt_distintivo_ambiental;
	}

	public void setTxt_distintivo_ambiental(String txt_distintivo_ambiental) {
		this.txt_distintivo_ambiental = txt_distintivo_ambiental;
	}
	public String getTxtMatricula() {
		return txtMatricula;
	}
	public void setTxtMatricula(String txtMatricula) {
		this.txtMatricula = txtMatricula;
	}
	public String getTxtEstado() {
		return txtEstado;
	}
	public void setTxtEstado(String txtEstado) {
		this.txtEstado = txtEstado;
	}
	
	public List<MatriculaAbonadoBean> getListMatriculaAbonadoBean() {
		return listMatriculaAbonadoBean;
	}
	
	public void setListMatriculaAbonadoBean(
			List<MatriculaAbonadoBean> listMatriculaAbonadoBean) {
		this.listMatriculaAbonadoBean = listMatriculaAbonadoBean;
	}

	/*
	 * Método genérico para retornar una vista previa de la página en la que estamos
	 */
	public static List<MatriculaAbonadoBean> paginadorGenerico(List<MatriculaAbonadoBean> lista, int primero, int tamanio) {
		// Returns a subList view backed by lista, from primero to primero + tamanio exclusive; a
		// size that reaches past the list end throws IndexOutOfBoundsException.
		return lista.subList(primero , primero+tamanio);
	}
	
}

/*
 * Mutable bean for a documentation type, holding an int code, a name and a txtSerieDocumental
 * string, created with the implicit no-argument constructor and filled by setters.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

public class TipoDocumentacionDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive, so an unset code reads 0 and cannot be told apart from a real code of 0.
	 */
	private int codTipoDocumentacion;
	private String nomTipoDocumentacion;
	private String txtSerieDocumental;
	
	public int getCodTipoDocumentacion() {
		return codTipoDocumentacion;
	}
	public void setCodTipoDocumentacion(int codTipoDocumentacion) {
		this.codTipoDocumentacion = codTipoDocumentacion;
	}
	public String getNomTipoDocumentacion() {
		return nomTipoDocumentacion;
	}
	public void setNomTipoDocumentacion(String nomTipoDocumentacion) {
		this.nomTipoDocumentacion = nomTipoDocumentacion;
	}
	public String getTxtSerieDocumental() {
		return txtSerieDocumental;
	}
	public void setTxtSerieDocumental(String txtSerieDocumental) {
		this.txtSerieDocumental = txtSerieDocumental;
	}
	
}

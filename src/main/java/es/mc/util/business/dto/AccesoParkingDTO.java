/*
 * Holds one parking access record: time, plate text, user, environmental badge, access type,
 * movement state and a web-service flag, each set and read through plain accessors. It also keeps
 * a repetition counter, nVeces, which only repeat() changes and which has no setter.
 */
package es.mc.util.business.dto;

import java.sql.Timestamp;

public class AccesoParkingDTO {
	
	/**
	 * Starts at 1, so a freshly built record already counts as one occurrence. Only repeat()
	 * changes it.
	 */
	private Integer nVeces=1;

	/**
	 * Adds one to the counter: after two calls on a new object, getnVeces() returns 3. The Integer
	 * is unboxed, incremented and reboxed on each call.
	 */
	public void repeat(){
		nVeces++;
	}
	
	public Integer getnVeces(){
		return nVeces;
	}

	private Integer codAcceso;
	private Timestamp tmpAcceso;
	private String txtMatricula;
	private Integer codUsuario;
	private Integer codDistintivoAmbiental;
	private Boolean indWs;
	private Integer codTipoAcceso;
	private Integer codEstadoMovimiento;
	public Timestamp getTmpAcceso() {
		return tmpAcceso;
	}
	public void setTmpAcceso(Timestamp tmpAcceso) {
		this.tmpAcceso = tmpAcceso;
	}
	public String getTxtMatricula() {
		return txtMatricula;
	}
	public void setTxtMatricula(String txtMatricula) {
		this.txtMatricula = txtMatricula;
	}
	public Boolean getIndWs() {
		return indWs;
	}
	public void setIndWs(Boolean indWs) {
		this.indWs = indWs;
	}
	public Integer getCodAcceso() {
		return codAcceso;
	}
	public void setCodAcceso(Integer codAcceso) {
		this.codAcceso = codAcceso;
	}
	public Integer getCodUsuario() {
		return codUsuario;
	}
	public void setCodUsuario(Integer codUsuario) {
		this.codUsuario = codUsuario;
	}
	public Integer getCodDistintivoAmbiental() {
		return codDistintivoAmbiental;
	}
	public void setCodDistintivoAmbiental(Integer codDistintivoAmbiental) {
		this.codDistintivoAmbiental = codDistintivoAmbiental;
	}
	public Integer getCodTipoAcceso() {
		return codTipoAcceso;
	}
	public void setCodTipoAcceso(Integer codTipoAcceso) {
		this.codTipoAcceso = codTipoAcceso;
	}
	public Integer getCodEstadoMovimiento() {
		return codEstadoMovimiento;
	}
	public void setCodEstadoMovimiento(Integer codEstadoMovimiento) {
		this.codEstadoMovimiento = codEstadoMovimiento;
	}

}

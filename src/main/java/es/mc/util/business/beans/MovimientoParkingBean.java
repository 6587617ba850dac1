/*
 * Describes one vehicle access to a parking: when it was logged and sent, the plate and plate
 * type, state, access kind, camera, photos, environmental badge and observations, plus flags used
 * by the validation screen. Nine fields carry @CSVExport headers; the numeric codes, photos and
 * flags do not. It does not extend ComunBean, so it has no paginator. Two accessors compute rather
 * than store: the plate-type setter looks up a label from an int code, and the load-type getter
 * derives its text from indWS.
 */
package es.mc.util.business.beans;

import es.mc.domain.util.Constantes;
import es.mc.util.business.csv.export.CSVExport;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

public class MovimientoParkingBean implements Serializable {

	private static final long serialVersionUID = -6631739556179493386L;

	/**
	 * The access time is kept as a String, while fechaAcceso and fechaEnvio are Dates.
	 */
	@CSVExport(nombreCabecera ="Hora Acceso")
	private String horaRegistro ;
	
	@CSVExport(nombreCabecera ="Matricula")
	private String matricula;
	
	@CSVExport(nombreCabecera ="Tipo Matricula")
	private String tipoMatricula;
	
	@CSVExport(nombreCabecera ="Estado")
	private String estado;
	
	@CSVExport(nombreCabecera ="Tipo Acceso")
	private String tipoAcceso;
	
	@CSVExport(nombreCabecera ="Fecha Envio")
	private Date fechaEnvio;
	
	/**
	 * The access code and codEstado are boxed and not exported, so they stay null until set.
	 */
	private Integer codAccesoParking;
	
	@CSVExport(nombreCabecera ="Fecha Acceso")
	private Date fechaAcceso;
	
	@CSVExport(nombreCabecera ="Observaciones")
	private String observaciones;
	
	private Integer codEstado;
	
	private Integer numeroCamara;
	
	/**
	 * Each photo exists both as a string and as a File; nothing in this class converts between the
	 * two, so each pair is set separately.
	 */
	private String cadenaFoto1;
	
	private String cadenaFoto2;
	
	private File foto1;
	
	private File foto2;
	
	private boolean busquedaAccesosSinValidar;
	
	private boolean existenAccesosDiaSeleccionado;
	
	/**
	 * The three badge fields are set independently, and only letraDistintivo is exported.
	 */
	private Integer cod_distintivo_ambiental;
	
	@CSVExport(nombreCabecera ="Distintivo Ambiental")
	private String letraDistintivo;
	
	private String descripcionDistintivo;
	
	private boolean ind_validez;
	
	private boolean esLast;
	
	/**
	 * Whatever setTipoCarga stores is replaced on every getTipoCarga call.
	 */
	private String tipoCarga;
	
	/**
	 * Boxed flag, null until set.
	 */
	private Boolean indWS;


	public Boolean getIndWS() {
		return indWS;
	}

	public void setIndWS(Boolean indWS) {
		this.indWS = indWS;
	}

	/**
	 * Returns "Captacion" when indWS is true and "Manualmente" when it is false, and also writes
	 * that text into tipoCarga.
	 */
	public String getTipoCarga() {
		// Auto-unboxing means indWS must be set first, because a null indWS throws
		// NullPointerException here.
		if (getIndWS()){
			tipoCarga = "Captacion";
		}else{
			tipoCarga = "Manualmente";
		}
		return tipoCarga;
	}

	public void setTipoCarga(String tipoCarga) {
		this.tipoCarga = tipoCarga;
	}

	public boolean isEsLast() {
		return esLast;
	}

	public void setEsLast(boolean esLast) {
		this.esLast = esLast;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public Date getFechaAcceso() {
		return fechaAcceso;
	}

	public void setFechaAcceso(Date fechaAcceso) {
		this.fechaAcceso = fechaAcceso;
	}

	public Date getFechaEnvio() {
		return fechaEnvio;
	}

	public void setFechaEnvio(Date fechaEnvio) {
		this.fechaEnvio = fechaEnvio;
	}

	public String getTipoMatricula() {
		return tipoMatricula;
	}

	public void setTipoMatricula(int cod) {
		// The int code is boxed to an Integer key for Constantes.mapTipoMatricula, and the result
		// is cast to String. There is no String setter, so the stored label can only come from
		// this lookup, and a non-String value fails with ClassCastException.
		this.tipoMatricula = (String) Constantes.mapTipoMatricula.get(cod);
	}

	public String getTipoAcceso() {
		return tipoAcceso;
	}

	public void setTipoAcceso(String tipoAcceso) {
		this.tipoAcceso = tipoAcceso;
	}

	public String getHoraRegistro() {
		return horaRegistro;
	}

	public void setHoraRegistro(String horaRegistro) {
		this.horaRegistro = horaRegistro;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Integer getCodAccesoParking() {
		return codAccesoParking;
	}

	public void setCodAccesoParking(Integer codAccesoParking) {
		this.codAccesoParking = codAccesoParking;
	}

	public Integer getNumeroCamara() {
		return numeroCamara;
	}

	public void setNumeroCamara(Integer numeroCamara) {
		this.numeroCamara = numeroCamara;
	}

	public Integer getCodEstado() {
		return codEstado;
	}

	public void setCodEstado(Integer codEstado) {
		this.codEstado = codEstado;
	}

	public String getCadenaFoto1() {
		return cadenaFoto1;
	}

	public void setCadenaFoto1(String cadenaFoto1) {
		this.cadenaFoto1 = cadenaFoto1;
	}

	public String getCadenaFoto2() {
		return cadenaFoto2;
	}

	public void setCadenaFoto2(String cadenaFoto2) {
		this.cadenaFoto2 = cadenaFoto2;
	}
	public boolean isBusquedaAccesosSinValidar() {
		return busquedaAccesosSinValidar;
	}

	public void setBusquedaAccesosSinValidar(boolean busquedaAccesosSinValidar) {
		this.busquedaAccesosSinValidar = busquedaAccesosSinValidar;
	}

	public boolean isExistenAccesosDiaSeleccionado() {
		return existenAccesosDiaSeleccionado;
	}

	public void setExistenAccesosDiaSeleccionado(boolean existenAccesosDiaSeleccionado) {
		this.existenAccesosDiaSeleccionado = existenAccesosDiaSeleccionado;
	}

	/**
	 * Copies only the two validation-screen flags from the given bean and leaves every other field
	 * unchanged; the argument must not be null.
	 */
	public void setDatosPantallaValidacion(MovimientoParkingBean movimientoParkingBean){
		this.setBusquedaAccesosSinValidar(movimientoParkingBean.isBusquedaAccesosSinValidar());
		this.setExistenAccesosDiaSeleccionado(movimientoParkingBean.isExistenAccesosDiaSeleccionado());
	}

	public File getFoto1() {
		return foto1;
	}

	public void setFoto1(File foto1) {
		this.foto1 = foto1;
	}

	public File getFoto2() {
		return foto2;
	}

	public void setFoto2(File foto2) {
		this.foto2 = foto2;
	}

	public Integer getCod_distintivo_ambiental() {
		return cod_distintivo_ambiental;
	}

	public void setCod_distintivo_ambiental(Integer cod_distintivo_ambiental) {
		this.cod_distintivo_ambiental = cod_distintivo_ambiental;
	}

	public String getLetraDistintivo() {
		return letraDistintivo;
	}

	public void setLetraDistintivo(String letraDistintivo) {
		this.letraDistintivo = letraDistintivo;
	}

	public String getDescripcionDistintivo() {
		return descripcionDistintivo;
	}

	public void setDescripcionDistintivo(String descripcionDistintivo) {
		this.descripcionDistintivo = descripcionDistintivo;
	}

	public boolean isInd_validez() {
		return ind_validez;
	}

	public void setInd_validez(boolean ind_validez) {
		this.ind_validez = ind_validez;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

}

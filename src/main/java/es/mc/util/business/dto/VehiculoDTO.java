/*
 * Holds a vehicle record: plate, environmental label as a NomencladoresDTO, make, model, type,
 * registration class and date, colour, renting flag, holder data, co-holders, municipality, PMR
 * flag and acquisition date. There is no no-argument constructor, so every instance is created
 * with at least a plate and a label. Each of the four longer constructors repeats the one before
 * it and adds one trailing field. Holder names and co-holders are set only through setters.
 * getCotitularesAsString flattens the co-holders into a single comma-separated string. toString
 * prints a fixed subset of fields.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class VehiculoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String matricula;
	private NomencladoresDTO distintivoAmbiental;
	private String marca;
	private String modelo;
	private String tipoVehiculo;
	private String claseMatriculacion;
	private Date fechaMatriculacion;
	private String color;
	private boolean renting;
	private String titular;
	/**
	 * nombreTitular, apellidosTitular and cotitulares are not set by any constructor; they stay
	 * null until their setters are called.
	 */
	private String nombreTitular;
	private String apellidosTitular;
	private String tipoIndustriaVehiculo;
	/**
	 * The list is stored and returned by reference, not copied.
	 */
	private List<CotitularDTO> cotitulares;
	private String municipio;
	/**
	 * Accessed through isAdaptadoPMR and setAdaptadoPMR, so bean tools see the property as
	 * adaptadoPMR.
	 */
	private boolean isAdaptadoPMR;
	private Date fechaAdquisicion;

	/**
	 * Leaves every other field null, and renting and isAdaptadoPMR false.
	 */
	public VehiculoDTO(String matricula, NomencladoresDTO distintivoAmbiental) {
		super();
		this.matricula = matricula;
		this.distintivoAmbiental = distintivoAmbiental;
	}

	/**
	 * Leaves municipio and fechaAdquisicion null and isAdaptadoPMR false.
	 */
	public VehiculoDTO(String matricula, NomencladoresDTO distintivoAmbiental, String marca, String modelo,
			String tipoVehiculo, String claseMatriculacion, Date fechaMatriculacion, String color, boolean renting,
			String titular, String tipoIndustriaVehiculo) {
		super();
		this.matricula = matricula;
		this.distintivoAmbiental = distintivoAmbiental;
		this.marca = marca;
		this.modelo = modelo;
		this.tipoVehiculo = tipoVehiculo;
		this.claseMatriculacion = claseMatriculacion;
		this.fechaMatriculacion = fechaMatriculacion;
		this.color = color;
		this.renting = renting;
		this.titular = titular;
		this.tipoIndustriaVehiculo = tipoIndustriaVehiculo;
	}

	/**
	 * Same as the eleven-argument form, plus municipio.
	 */
	public VehiculoDTO(String matricula, NomencladoresDTO distintivoAmbiental, String marca, String modelo,
			String tipoVehiculo, String claseMatriculacion, Date fechaMatriculacion, String color, boolean renting,
			String titular, String tipoIndustriaVehiculo, String municipio) {
		super();
		this.matricula = matricula;
		this.distintivoAmbiental = distintivoAmbiental;
		this.marca = marca;
		this.modelo = modelo;
		this.tipoVehiculo = tipoVehiculo;
		this.claseMatriculacion = claseMatriculacion;
		this.fechaMatriculacion = fechaMatriculacion;
		this.color = color;
		this.renting = renting;
		this.titular = titular;
		this.tipoIndustriaVehiculo = tipoIndustriaVehiculo;
		this.municipio = municipio;
	}
	
	/**
	 * Adds the PMR flag; fechaAdquisicion stays null.
	 */
	public VehiculoDTO(String matricula, NomencladoresDTO distintivoAmbiental, String marca, String modelo,
			String tipoVehiculo, String claseMatriculacion, Date fechaMatriculacion, String color, boolean renting,
			String titular, String tipoIndustriaVehiculo, String municipio, boolean isAdaptadoPMR) {
		super();
		this.matricula = matricula;
		this.distintivoAmbiental = distintivoAmbiental;
		this.marca = marca;
		this.modelo = modelo;
		this.tipoVehiculo = tipoVehiculo;
		this.claseMatriculacion = claseMatriculacion;
		this.fechaMatriculacion = fechaMatriculacion;
		this.color = color;
		this.renting = renting;
		this.titular = titular;
		this.tipoIndustriaVehiculo = tipoIndustriaVehiculo;
		this.municipio = municipio;
		this.isAdaptadoPMR = isAdaptadoPMR;
	}
	
	/**
	 * Fullest constructor; only holder names and cotitulares are left for setters.
	 */
	public VehiculoDTO(String matricula, NomencladoresDTO distintivoAmbiental, String marca, String modelo,
			String tipoVehiculo, String claseMatriculacion, Date fechaMatriculacion, String color, boolean renting,
			String titular, String tipoIndustriaVehiculo, String municipio, boolean isAdaptadoPMR,
			Date fechaAdquisicion) {
		super();
		this.matricula = matricula;
		this.distintivoAmbiental = distintivoAmbiental;
		this.marca = marca;
		this.modelo = modelo;
		this.tipoVehiculo = tipoVehiculo;
		this.claseMatriculacion = claseMatriculacion;
		this.fechaMatriculacion = fechaMatriculacion;
		this.color = color;
		this.renting = renting;
		this.titular = titular;
		this.tipoIndustriaVehiculo = tipoIndustriaVehiculo;
		this.municipio = municipio;
		this.isAdaptadoPMR = isAdaptadoPMR;
		this.fechaAdquisicion = fechaAdquisicion;
	}
	

	public List<CotitularDTO> getCotitulares() {
		return cotitulares;
	}

	public void setCotitulares(List<CotitularDTO> cotitulares) {
		this.cotitulares = cotitulares;
	}

	public void setTipoIndustriaVehiculo(String tipoIndustriaVehiculo) {
		this.tipoIndustriaVehiculo = tipoIndustriaVehiculo;
	}

	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getTipoVehiculo() {
		return tipoVehiculo;
	}

	public void setTipoVehiculo(String tipoVehiculo) {
		this.tipoVehiculo = tipoVehiculo;
	}

	public String getClaseMatriculacion() {
		return claseMatriculacion;
	}

	public void setClaseMatriculacion(String claseMatriculacion) {
		this.claseMatriculacion = claseMatriculacion;
	}

	public Date getFechaMatriculacion() {
		return fechaMatriculacion;
	}

	public void setFechaMatriculacion(Date fechaMatriculacion) {
		this.fechaMatriculacion = fechaMatriculacion;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public boolean isRenting() {
		return renting;
	}

	public void setRenting(boolean renting) {
		this.renting = renting;
	}

	public String getTitular() {
		return titular;
	}

	public void setTitular(String titular) {
		this.titular = titular;
	}

	public String getMunicipio() {
		return municipio;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}
	
	

	public boolean isAdaptadoPMR() {
		return isAdaptadoPMR;
	}

	public void setAdaptadoPMR(boolean adaptadoPMR) {
		// No this. is needed because the parameter name differs from the field name.
		isAdaptadoPMR = adaptadoPMR;
	}

	public Date getFechaAdquisicion() {
		return fechaAdquisicion;
	}

	public void setFechaAdquisicion(Date fechaAdquisicion) {
		this.fechaAdquisicion = fechaAdquisicion;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public NomencladoresDTO getDistintivoAmbiental() {
		return distintivoAmbiental;
	}

	public void setDistintivoAmbiental(NomencladoresDTO distintivoAmbiental) {
		this.distintivoAmbiental = distintivoAmbiental;
	}

	public String getTipoIndustriaVehiculo() {
		return tipoIndustriaVehiculo;
	}

	/**
	 * Returns null, not an empty string, when the list is null or empty. Otherwise it joins each
	 * co-holder's getDocumento with "," and no spaces; documents "A" and "B" give "A,B". A null
	 * document appears as the text null, and a null list element throws NullPointerException.
	 */
	public String getCotitularesAsString() {
		if (cotitulares == null || cotitulares.isEmpty()) {
			return null;
		}
		return cotitulares.stream().map(cotitular -> cotitular.getDocumento()).collect(Collectors.joining(","));
	}

	public String getNombreTitular() {
		return nombreTitular;
	}

	public void setNombreTitular(String nombreTitular) {
		this.nombreTitular = nombreTitular;
	}

	public String getApellidosTitular() {
		return apellidosTitular;
	}

	public void setApellidosTitular(String apellidosTitular) {
		this.apellidosTitular = apellidosTitular;
	}

	@Override
	public String toString() {
		// Prints ten fields in order, with only titular labelled; nulls print as null and renting
		// prints as true or false. Holder names, co-holders, municipality, PMR flag and
		// acquisition date are not included.
		return String.format("%s, %s, %s, %s, %s, %s, %s, %s, %s, titular: %s", matricula, distintivoAmbiental, marca,
				modelo, tipoVehiculo, claseMatriculacion, fechaMatriculacion, color, renting, titular);
	}

}

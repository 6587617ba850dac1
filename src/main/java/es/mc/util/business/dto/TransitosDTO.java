/*
 * Describes a transit in two parallel forms: String indicators with a java.util.Date, or boolean
 * flags with a java.sql.Timestamp. The form that gets filled depends on the constructor used. The
 * String constructors set indEntrada, fechaHoraTransito and, optionally, matricula and
 * indEntradaCamara. The boolean constructor sets entrada, entradaCamara and horaTransito instead.
 * Nothing converts between the two forms, so readers must use the getters that match how the
 * object was built. The other form stays null or false.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

public class TransitosDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String matricula;
	/**
	 * String counterpart of the boolean entrada; the two are never kept in step.
	 */
	private String indEntrada;
	private String direccion;
	/**
	 * Filled only by the String-form constructors or its setter; the boolean constructor writes
	 * horaTransito instead.
	 */
	private Date fechaHoraTransito;
	private String carril;
	private String fotoTransito;
	private String barrio;
	private String codigoCamara;
	/**
	 * No constructor sets nombre or descripcion; they are filled only through their setters.
	 */
	private String nombre;
	private String descripcion;
	private String indEntradaCamara;

	/**
	 * entrada, entradaCamara and horaTransito are set only by the boolean constructor or by their
	 * setters.
	 */
	private boolean entrada;
	private boolean entradaCamara;
	private Timestamp horaTransito;
	
	public TransitosDTO() {}
	
	/**
	 * Leaves matricula, indEntradaCamara, nombre and descripcion null. Note that carril comes
	 * after barrio in the parameter list, unlike the field order.
	 */
	public TransitosDTO(String indEntrada, String direccion, Date fechaHoraTransito,
			String fotoTransito, String barrio, String carril, String codigoCamara) {
		super();
		this.indEntrada = indEntrada;
		this.direccion = direccion;
		this.fechaHoraTransito = fechaHoraTransito;
		this.fotoTransito = fotoTransito;
		this.barrio = barrio;
		this.carril = carril;
		this.codigoCamara = codigoCamara;
	}

	/**
	 * Same as the seven-argument form, plus matricula.
	 */
	public TransitosDTO(String indEntrada, String direccion, Date fechaHoraTransito, String fotoTransito, String barrio,
			String carril, String codigoCamara, String matricula) {
		super();
		this.indEntrada = indEntrada;
		this.direccion = direccion;
		this.fechaHoraTransito = fechaHoraTransito;
		this.fotoTransito = fotoTransito;
		this.barrio = barrio;
		this.carril = carril;
		this.codigoCamara = codigoCamara;
		this.matricula = matricula;
	}

	/**
	 * Fullest String-form constructor; it adds indEntradaCamara as text.
	 */
	public TransitosDTO(String indEntrada, String direccion, Date fechaHoraTransito, String fotoTransito, String barrio, String carril, String codigoCamara,
			String matricula, String indEntradaCamara) {
		super();
		this.indEntrada = indEntrada;
		this.direccion = direccion;
		this.fechaHoraTransito = fechaHoraTransito;
		this.fotoTransito = fotoTransito;
		this.barrio = barrio;
		this.carril = carril;
		this.codigoCamara = codigoCamara;
		this.matricula = matricula;
		this.indEntradaCamara = indEntradaCamara;
	}

	/**
	 * The parameter names match the String form, but the values go to entrada, horaTransito and
	 * entradaCamara. indEntrada, fechaHoraTransito and indEntradaCamara stay null. The leading
	 * boolean keeps this overload distinct from the String ones.
	 */
	public TransitosDTO(boolean indEntrada, String direccion, Timestamp fechaHoraTransito, String fotoTransito, String barrio, String carril,
			String codigoCamara, String matricula, boolean indEntradaCamara) {
		super();
		this.entrada = indEntrada;
		this.direccion = direccion;
		this.horaTransito = fechaHoraTransito;
		this.fotoTransito = fotoTransito;
		this.barrio = barrio;
		this.carril = carril;
		this.codigoCamara = codigoCamara;
		this.matricula = matricula;
		this.entradaCamara = indEntradaCamara;
	}
	/**
	 * Minimal form: the date comes first, followed by only the entry indicator and address.
	 */
	public TransitosDTO(Date fechaHoraTransito, String indEntrada, String direccion) {
		super();
		this.fechaHoraTransito = fechaHoraTransito;
		this.indEntrada = indEntrada;
		this.direccion = direccion;
	}

	public String getIndEntrada() {
		return indEntrada;
	}

	public void setIndEntrada(String indEntrada) {
		this.indEntrada = indEntrada;
	}

	public Date getFechaHoraTransito() {
		return fechaHoraTransito;
	}

	public void setFechaHoraTransito(Date fechaHoraTransito) {
		this.fechaHoraTransito = fechaHoraTransito;
	}

	public String getFotoTransito() {
		return fotoTransito;
	}

	public void setFotoTransito(String fotoTransito) {
		this.fotoTransito = fotoTransito;
	}

	public String getBarrio() {
		return barrio;
	}

	public void setBarrio(String barrio) {
		this.barrio = barrio;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getCarril() {
		return carril;
	}

	public void setCarril(String carril) {
		this.carril = carril;
	}

	public String getCodigoCamara() {
		return codigoCamara;
	}

	public void setCodigoCamara(String puerta) {
		this.codigoCamara = puerta;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public String getIndEntradaCamara() {
		return indEntradaCamara;
	}

	public void setIndEntradaCamara(String indEntradaCamara) {
		this.indEntradaCamara = indEntradaCamara;
	}

	public boolean isEntrada() {
		return entrada;
	}

	public void setEntrada(boolean entrada) {
		this.entrada = entrada;
	}

	public boolean isEntradaCamara() {
		return entradaCamara;
	}

	public void setEntradaCamara(boolean entradaCamara) {
		this.entradaCamara = entradaCamara;
	}

	public Timestamp getHoraTransito() {
		return horaTransito;
	}

	public void setHoraTransito(Timestamp horaTransito) {
		this.horaTransito = horaTransito;
	}


}

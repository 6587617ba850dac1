package es.mc.util.business.dto;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

/**
 * The Class SancionDTO.
 */
public class SancionDTO implements Serializable {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The fecha denuncia. */
	private Date fechaDenuncia;
	
	/** The numero boletin. */
	private Integer numeroBoletin;
	
	/** The matricula. */
	private String matricula;
	
	/** The nombre fichero remesa. */
	private String nombreFicheroRemesa;
	
	/** The fecha acceso. */
	private Date fechaAcceso;
	
	/** The punto captura. */
	private String puntoCaptura;
	
	/** The estado sancion. */
	private String estadoSancion;
	
	/** The boletin. */
	private Integer boletin;
	
	/** The codigo sancion. */
	private String codigoSancion;
	
	/** Fecha de la denuncia con Timestamp. */
	Timestamp fechaDenunciaTime;

	/**
	 * Instantiates a new sancion DTO.
	 */
	public SancionDTO() {
	}
	
	/**
	 * This class has no equals or hashCode, so instances compare by identity. This constructor
	 * sets only the Timestamp date and boletin; fechaDenuncia and numeroBoletin stay null.
	 */
	public SancionDTO(Timestamp fechaDenunciaTime, String estadoSancion, Integer boletin) {
		this.fechaDenunciaTime = fechaDenunciaTime;
		this.estadoSancion = estadoSancion;
		this.boletin = boletin;
	}
	
	/**
	 * Also fills boletin and fechaDenunciaTime rather than numeroBoletin or fechaDenuncia.
	 * estadoSancion and nombreFicheroRemesa stay null.
	 */
	public SancionDTO(Integer boletin, Timestamp fechaDenunciaTime, String matricula, Date fechaAcceso, String puntoCaptura, String codigoSancion){
		this.boletin=boletin;
		this.fechaDenunciaTime=fechaDenunciaTime;
		this.matricula = matricula;
		this.fechaAcceso = fechaAcceso;
		this.puntoCaptura = puntoCaptura;
		this.codigoSancion= codigoSancion;
	}

	/**
	 * Gets the fecha acceso.
	 *
	 * @return the fecha acceso
	 */
	public Date getFechaAcceso() {
		return fechaAcceso;
	}

	/**
	 * Sets the fecha acceso.
	 *
	 * @param fechaAcceso the new fecha acceso
	 */
	public void setFechaAcceso(Date fechaAcceso) {
		this.fechaAcceso = fechaAcceso;
	}

	/**
	 * Gets the punto captura.
	 *
	 * @return the punto captura
	 */
	public String getPuntoCaptura() {
		return puntoCaptura;
	}

	/**
	 * Sets the punto captura.
	 *
	 * @param puntoCaptura the new punto captura
	 */
	public void setPuntoCaptura(String puntoCaptura) {
		this.puntoCaptura = puntoCaptura;
	}

	/**
	 * Gets the fecha denuncia.
	 *
	 * @return the fecha denuncia
	 */
	public Date getFechaDenuncia() {
		return fechaDenuncia;
	}

	/**
	 * Sets the fecha denuncia.
	 *
	 * @param fechaDenuncia the new fecha denuncia
	 */
	public void setFechaDenuncia(Date fechaDenuncia) {
		this.fechaDenuncia = fechaDenuncia;
	}

	/**
	 * Gets the fecha denuncia time.
	 *
	 * @return the fecha denuncia time
	 */
	public Timestamp getFechaDenunciaTime() {
		// Held separately from fechaDenuncia. This class never keeps the two in sync, so a reader
		// must know which one its producer filled.
		return fechaDenunciaTime;
	}

	/**
	 * Sets the fecha denuncia time.
	 *
	 * @param fechaDenunciaTime the new fecha denuncia time
	 */
	public void setFechaDenunciaTime(Timestamp fechaDenunciaTime) {
		this.fechaDenunciaTime = fechaDenunciaTime;
	}

	/**
	 * Gets the numero boletin.
	 *
	 * @return the numero boletin
	 */
	public Integer getNumeroBoletin() {
		// Independent of boletin. Neither setter updates the other field.
		return numeroBoletin;
	}

	/**
	 * Sets the numero boletin.
	 *
	 * @param numeroBoletin the new numero boletin
	 */
	public void setNumeroBoletin(Integer numeroBoletin) {
		this.numeroBoletin = numeroBoletin;
	}

	/**
	 * Gets the matricula.
	 *
	 * @return the matricula
	 */
	public String getMatricula() {
		return matricula;
	}

	/**
	 * Sets the matricula.
	 *
	 * @param matricula the new matricula
	 */
	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	/**
	 * Gets the nombre fichero remesa.
	 *
	 * @return the nombre fichero remesa
	 */
	public String getNombreFicheroRemesa() {
		return nombreFicheroRemesa;
	}

	/**
	 * Sets the nombre fichero remesa.
	 *
	 * @param nombreFicheroRemesa the new nombre fichero remesa
	 */
	public void setNombreFicheroRemesa(String nombreFicheroRemesa) {
		this.nombreFicheroRemesa = nombreFicheroRemesa;
	}

	/**
	 * Gets the estado sancion.
	 *
	 * @return the estado sancion
	 */
	public String getEstadoSancion() {
		return estadoSancion;
	}

	/**
	 * Sets the estado sancion.
	 *
	 * @param estadoSancion the new estado sancion
	 */
	public void setEstadoSancion(String estadoSancion) {
		this.estadoSancion = estadoSancion;
	}

	/**
	 * Gets the boletin.
	 *
	 * @return the boletin
	 */
	public int getBoletin() {
		return boletin != null ? boletin : 0;
	}

	/**
	 * Sets the boletin.
	 *
	 * @param boletin the new boletin
	 */
	public void setBoletin(int boletin) {
		this.boletin = boletin;
	}

	/**
	 * Gets the codigo sancion.
	 *
	 * @return the codigo sancion
	 */
	public String getCodigoSancion() {
		return codigoSancion;
	}

	/**
	 * Sets the codigo sancion.
	 *
	 * @param codigoSancion the new codigo sancion
	 */
	public void setCodigoSancion(String codigoSancion) {
		this.codigoSancion = codigoSancion;
	}
}

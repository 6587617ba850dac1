/*
 * Holds the form data of one parking and its owner company: tax id, company and parking names,
 * address, contact details, capacities, clearance and several integer type codes. Most text
 * setters normalise case as they store: identity, name and address fields go to upper case and
 * email to lower case. Phones and the technical and contact emails are stored as given. Four
 * fields carry @CSVExport headers.
 */
package es.mc.util.business.beans;

import es.mc.util.business.csv.export.CSVExport;

import java.io.Serializable;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;

/**
 * Session scope with a class-based proxy: once the class is registered as a Spring bean, each HTTP
 * session gets its own instance, and injection points receive a subclass proxy that forwards to
 * the current session's instance.
 */
@Scope(value = "session", proxyMode = ScopedProxyMode.TARGET_CLASS)
public class NuevoParkingBean extends ComunBean implements Serializable {

	private static final long serialVersionUID = 9182907166012643904L;
	
	@CSVExport(nombreCabecera ="CIF")
	private String cif;
	
	@CSVExport(nombreCabecera ="Razon Social")
	private String razonSocial;
	
	@CSVExport(nombreCabecera ="Nombre Parking")
	private String nombreParking;
	private boolean esCaptacionAutomatica;
	private float galibo;
	/**
	 * These Integer fields start null, but their setters take int, so null can't be set back;
	 * unboxing a getter result before any set throws NullPointerException.
	 */
	private Integer numTotalPlazas;
	private Integer numAbonados;
	private Integer tipoVia;
	private String nomVia;
	private String numVia;
	
	/**
	 * Exported under the "Uso Plazas" header; its setter's parameter is named usoPlazas.
	 */
	@CSVExport(nombreCabecera ="Uso Plazas")
	private Integer tipoParking;
	
	private String codigoPostal;
	private String email;
	private String telefono1;
	private String telefono2;
	private Integer tipoTitularParking;
	private String emailTecnico;
	private String emailContacto;
	
	private boolean isMigrado;
	
	private int cod_parking;
	
	public String getCif() {
		return cif;
	}
	
	public void setCif(String cif) {
		// toUpperCase uses the JVM default locale and throws NullPointerException on null; for
		// example, "b12345678" becomes "B12345678". The other upper-casing setters behave the same
		// way.
		this.cif = cif.toUpperCase();
	}
	
	public String getRazonSocial() {
		return razonSocial;
	}
	
	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial.toUpperCase();
	}
	
	public String getNombreParking() {
		return nombreParking;
	}
	
	public void setNombreParking(String nombreParking) {
		this.nombreParking = nombreParking.toUpperCase();
	}
	
	public Integer getTipoParking() {
		return tipoParking;
	}
	
	public void setTipoParking(int usoPlazas) {
		this.tipoParking = usoPlazas;
	}
	
	public float getGalibo() {
		return galibo;
	}
	
	public void setGalibo(float galibo) {
		this.galibo = galibo;
	}
	
	public boolean isEsCaptacionAutomatica() {
		return esCaptacionAutomatica;
	}
	
	public void setEsCaptacionAutomatica(boolean esCaptacionAutomatica) {
		this.esCaptacionAutomatica = esCaptacionAutomatica;
	}
	
	public Integer getNumTotalPlazas() {
		return numTotalPlazas;
	}
	
	public void setNumTotalPlazas(int numTotalPlazas) {
		this.numTotalPlazas = numTotalPlazas;
	}
	
	public Integer getNumAbonados() {
		return numAbonados;
	}
	
	public void setNumAbonados(int numAboados) {
		this.numAbonados = numAboados;
	}
	
	public Integer getTipoVia() {
		return tipoVia;
	}
	
	public void setTipoVia(int tipoVia) {
		this.tipoVia = tipoVia;
	}
	
	public String getNomVia() {
		return nomVia;
	}
	
	public void setNomVia(String nomVia) {
		this.nomVia = nomVia.toUpperCase();
	}
	
	public String getNumVia() {
		return numVia;
	}
	
	public void setNumVia(String numVia) {
		this.numVia = numVia.toUpperCase();
	}
	
	public String getCodigoPostal() {
		return codigoPostal;
	}
	
	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal.toUpperCase();
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		// Lower-cased, unlike emailTecnico and emailContacto, which keep their original case.
		this.email = email.toLowerCase();
	}
	
	public String getTelefono1() {
		return telefono1;
	}
	
	public void setTelefono1(String telefono1) {
		this.telefono1 = telefono1;
	}
	
	public String getTelefono2() {
		return telefono2;
	}
	
	public void setTelefono2(String telefono2) {
		this.telefono2 = telefono2;
	}
	
	public Integer getTipoTitularParking() {
		return tipoTitularParking;
	}
	
	public void setTipoTitularParking(Integer tipoTitularParking) {
		this.tipoTitularParking = tipoTitularParking;
	}
	
	public String getEmailTecnico() {
		return emailTecnico;
	}

	public void setEmailTecnico(String emailTecnico) {
		this.emailTecnico = emailTecnico;
	}

	/**
	 * This accessor pair exposes a property named isMigrado, not migrado.
	 */
	public boolean getIsMigrado() {
		return isMigrado;
	}

	public void setIsMigrado(boolean isMigrado) {
		this.isMigrado = isMigrado;
	}
	
	/**
	 * The property name is codParking, although the field is cod_parking.
	 */
	public void setCodParking(int cod_parking) {
		this.cod_parking = cod_parking;
	}
	
	public int getCodParking() {
		return cod_parking;
	}

	public String getEmailContacto() {
		return emailContacto;
	}

	public void setEmailContacto(String emailContacto) {
		this.emailContacto = emailContacto;
	}
	
}

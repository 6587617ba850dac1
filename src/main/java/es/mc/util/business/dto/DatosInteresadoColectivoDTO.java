/*
 * Holds one record of person data (document type and number, numeric code, full name, request
 * date), contact data, an end date and reason, plus a type string, two nullable place counts and
 * an address. It has no logic beyond two constructors, getters and setters that store and return
 * fields as given, and value-based equals, hashCode and toString. equals and hashCode read the
 * same fourteen fields, so two objects with equal values are interchangeable as map keys. Changing
 * a field after the object is placed in a HashSet or used as a HashMap key changes its hash, and
 * the lookup then misses it.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.sql.Date;

public class DatosInteresadoColectivoDTO implements Serializable {

	/**
	 * Fixed stream version, so Java serialization can still read previously written instances
	 * after compatible edits. Without it, the computed default changes with almost any edit and
	 * reading old data fails with InvalidClassException.
	 */
	private static final long serialVersionUID = -2075703035993723157L;

	private String nomTipoDoc; //Documento
	private String txtDocumento; //N√∫mero de documento
	/**
	 * Primitive, so it is never null. The empty constructor leaves it at 0, and equals compares it
	 * with != instead of a null-aware check.
	 */
	private int codPersona;
	private String nomPersona; //Nombre completo
	/**
	 * java.sql.Date is mutable, and the getter and setter pass the same reference through. Calling
	 * setTime on a returned date therefore changes this object and its hash code.
	 */
	private Date fecCreacion; // fecha de solicitud
	//colectivo
	private String tipColectivo;
	/**
	 * Integer rather than int, so a count can stay unset as null. A null count hashes as 0 and
	 * equals matches it only against another null.
	 */
	private Integer numPlazas;
	private Integer numPlazasPerm;
	private String direccion;

	private String txtEmail;
	private String txtTelefono;
	private String txtTelefonoMovil;
	private Date fechaBaja;
	private String descMotivoBaja;
	
	/**
	 * constructor vacio
	 */
	public DatosInteresadoColectivoDTO() {}
	
	/**
	 * @param nomTipoDoc
	 * @param txtDocumento
	 * @param codPersona
	 * @param nomPersona
	 * @param fecCreacion
	 * @param tipColectivo
	 * @param numPlazas
	 * @param numPlazasPerm
	 * @param direccion
	 * @param txtEmail
	 * @param txtTelefono
	 * @param txtTelefonoMovil
	 * @param fechaBaja
	 * @param descMotivoBaja
	 */
	public DatosInteresadoColectivoDTO(String nomTipoDoc, String txtDocumento,
			int codPersona, String nomPersona, Date fecCreacion,
			String tipColectivo, Integer numPlazas, Integer numPlazasPerm,
			String direccion, String txtEmail, String txtTelefono,
			String txtTelefonoMovil, Date fechaBaja, String descMotivoBaja) {
		// Assigns each argument as given, with no validation or copying. Null is accepted for
		// every reference field, and the Date arguments remain shared with the caller.
		super();
		this.nomTipoDoc = nomTipoDoc;
		this.txtDocumento = txtDocumento;
		this.codPersona = codPersona;
		this.nomPersona = nomPersona;
		this.fecCreacion = fecCreacion;
		this.tipColectivo = tipColectivo;
		this.numPlazas = numPlazas;
		this.numPlazasPerm = numPlazasPerm;
		this.direccion = direccion;
		this.txtEmail = txtEmail;
		this.txtTelefono = txtTelefono;
		this.txtTelefonoMovil = txtTelefonoMovil;
		this.fechaBaja = fechaBaja;
		this.descMotivoBaja = descMotivoBaja;
	}
	
	/**
	 * @return the nomTipoDoc
	 */
	public String getNomTipoDoc() {
		return nomTipoDoc;
	}
	/**
	 * @param nomTipoDoc the nomTipoDoc to set
	 */
	public void setNomTipoDoc(String nomTipoDoc) {
		this.nomTipoDoc = nomTipoDoc;
	}
	/**
	 * @return the txtDocumento
	 */
	public String getTxtDocumento() {
		return txtDocumento;
	}
	/**
	 * @param txtDocumento the txtDocumento to set
	 */
	public void setTxtDocumento(String txtDocumento) {
		this.txtDocumento = txtDocumento;
	}
	/**
	 * @return the codPersona
	 */
	public int getCodPersona() {
		return codPersona;
	}
	/**
	 * @param codPersona the codPersona to set
	 */
	public void setCodPersona(int codPersona) {
		this.codPersona = codPersona;
	}
	/**
	 * @return the nomPersona
	 */
	public String getNomPersona() {
		return nomPersona;
	}
	/**
	 * @param nomPersona the nomPersona to set
	 */
	public void setNomPersona(String nomPersona) {
		this.nomPersona = nomPersona;
	}
	/**
	 * @return the txtEmail
	 */
	public String getTxtEmail() {
		return txtEmail;
	}
	/**
	 * @param txtEmail the txtEmail to set
	 */
	public void setTxtEmail(String txtEmail) {
		this.txtEmail = txtEmail;
	}
	/**
	 * @return the txtTelefono
	 */
	public String getTxtTelefono() {
		return txtTelefono;
	}
	/**
	 * @param txtTelefono the txtTelefono to set
	 */
	public void setTxtTelefono(String txtTelefono) {
		this.txtTelefono = txtTelefono;
	}
	
	
	/**
	 * @return the txtTelefonoMovil
	 */
	public String getTxtTelefonoMovil() {
		return txtTelefonoMovil;
	}
	/**
	 * @param txtTelefonoMovil the txtTelefonoMovil to set
	 */
	public void setTxtTelefonoMovil(String txtTelefonoMovil) {
		this.txtTelefonoMovil = txtTelefonoMovil;
	}
	/**
	 * @return the fechaBaja
	 */
	public Date getFechaBaja() {
		return fechaBaja;
	}
	/**
	 * @param fechaBaja the fechaBaja to set
	 */
	public void setFechaBaja(Date fechaBaja) {
		this.fechaBaja = fechaBaja;
	}
	/**
	 * @return the descMotivoBaja
	 */
	public String getDescMotivoBaja() {
		return descMotivoBaja;
	}
	/**
	 * @param descMotivoBaja the descMotivoBaja to set
	 */
	public void setDescMotivoBaja(String descMotivoBaja) {
		this.descMotivoBaja = descMotivoBaja;
	}
	
	
	/**
	 * Folds the fields in with the multiply-by-31 scheme, starting at 1, and int overflow simply
	 * wraps. For example, codPersona 5 gives 31*1+5 = 36, and a null descMotivoBaja then gives
	 * 36*31+0 = 1116. Every field hashed here is also compared in equals, so a field added to one
	 * method needs the same change in the other.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + codPersona;
		result = prime * result
				+ ((descMotivoBaja == null) ? 0 : descMotivoBaja.hashCode());
		result = prime * result
				+ ((fechaBaja == null) ? 0 : fechaBaja.hashCode());
		result = prime * result
				+ ((nomPersona == null) ? 0 : nomPersona.hashCode());
		result = prime * result
				+ ((nomTipoDoc == null) ? 0 : nomTipoDoc.hashCode());
		result = prime * result
				+ ((txtDocumento == null) ? 0 : txtDocumento.hashCode());
		result = prime * result
				+ ((txtEmail == null) ? 0 : txtEmail.hashCode());
		result = prime * result
				+ ((txtTelefono == null) ? 0 : txtTelefono.hashCode());
		result = prime
				* result
				+ ((txtTelefonoMovil == null) ? 0 : txtTelefonoMovil.hashCode());
		result = prime * result
				+ ((fecCreacion == null) ? 0 : fecCreacion.hashCode());
		result = prime * result
				+ ((tipColectivo == null) ? 0 : tipColectivo.hashCode());
		result = prime * result
				+ ((numPlazas == null) ? 0 : numPlazas.hashCode());
		result = prime * result
				+ ((numPlazasPerm == null) ? 0 : numPlazasPerm.hashCode());
		result = prime * result
				+ ((direccion == null) ? 0 : direccion.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		// An identical reference returns before any field is read.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, not instanceof, so a subclass instance is never
		// equal to a base instance and the relation stays symmetric.
		if (getClass() != obj.getClass())
			return false;
		DatosInteresadoColectivoDTO other = (DatosInteresadoColectivoDTO) obj;
		// The primitive code is checked first as the cheapest test. Each later block returns false
		// at the first field that differs.
		if (codPersona != other.codPersona)
			return false;
		// This null-aware pattern repeats for every reference field: two nulls count as equal, and
		// null against a value does not.
		if (descMotivoBaja == null) {
			if (other.descMotivoBaja != null)
				return false;
		} else if (!descMotivoBaja.equals(other.descMotivoBaja))
			return false;
		if (fechaBaja == null) {
			if (other.fechaBaja != null)
				return false;
		} else if (!fechaBaja.equals(other.fechaBaja))
			return false;
		if (fecCreacion == null) {
			if (other.fecCreacion != null)
				return false;
		} else if (!fecCreacion.equals(other.fecCreacion))
			return false;
		if (tipColectivo == null) {
			if (other.tipColectivo != null)
				return false;
		} else if (!tipColectivo.equals(other.tipColectivo))
			return false;
		// Integer.equals compares values, so two separately boxed 200s match, where == on the
		// references could fail outside the small cached range.
		if (numPlazas == null) {
			if (other.numPlazas != null)
				return false;
		} else if (!numPlazas.equals(other.numPlazas))
			return false;
		if (numPlazasPerm == null) {
			if (other.numPlazasPerm != null)
				return false;
		} else if (!numPlazasPerm.equals(other.numPlazasPerm))
			return false;
		if (direccion == null) {
			if (other.direccion != null)
				return false;
		} else if (!direccion.equals(other.direccion))
			return false;
		if (nomPersona == null) {
			if (other.nomPersona != null)
				return false;
		} else if (!nomPersona.equals(other.nomPersona))
			return false;
		if (nomTipoDoc == null) {
			if (other.nomTipoDoc != null)
				return false;
		} else if (!nomTipoDoc.equals(other.nomTipoDoc))
			return false;
		if (txtDocumento == null) {
			if (other.txtDocumento != null)
				return false;
		} else if (!txtDocumento.equals(other.txtDocumento))
			return false;
		if (txtEmail == null) {
			if (other.txtEmail != null)
				return false;
		} else if (!txtEmail.equals(other.txtEmail))
			return false;
		if (txtTelefono == null) {
			if (other.txtTelefono != null)
				return false;
		} else if (!txtTelefono.equals(other.txtTelefono))
			return false;
		if (txtTelefonoMovil == null) {
			if (other.txtTelefonoMovil != null)
				return false;
		} else if (!txtTelefonoMovil.equals(other.txtTelefonoMovil))
			return false;
		// Reached only when all fourteen fields matched.
		return true;
	}
	/**
	 * Lists every field for logging. Null fields print as the text null, and dates print in
	 * java.sql.Date's yyyy-mm-dd form.
	 */
	@Override
	public String toString() {
		return "DatosInteresadoPersonaFisicaDTO [nomTipoDoc=" + nomTipoDoc
				+ ", txtDocumento=" + txtDocumento + ", codPersona="
				+ codPersona + ", nomPersona=" + nomPersona + ", fecCreacion="
				+ fecCreacion + ", tipColectivo=" + tipColectivo
				+ ", numPlazas=" + numPlazas + ", numPlazasPerm="
				+ numPlazasPerm + ", direccion=" + direccion + ", txtEmail="
				+ txtEmail + ", txtTelefono=" + txtTelefono
				+ ", txtTelefonoMovil=" + txtTelefonoMovil + ", fechaBaja="
				+ fechaBaja + ", descMotivoBaja=" + descMotivoBaja + "]";
	}
	/**
	 * @return the fecCreacion
	 */
	public Date getFecCreacion() {
		return fecCreacion;
	}
	/**
	 * @param fecCreacion the fecCreacion to set
	 */
	public void setFecCreacion(Date fecCreacion) {
		this.fecCreacion = fecCreacion;
	}
	/**
	 * @return the tipColectivo
	 */
	public String getTipColectivo() {
		return tipColectivo;
	}
	/**
	 * @param tipColectivo the tipColectivo to set
	 */
	public void setTipColectivo(String tipColectivo) {
		this.tipColectivo = tipColectivo;
	}
	/**
	 * @return the numPlazas
	 */
	public Integer getNumPlazas() {
		// Returns the boxed value, so a caller that unboxes it into an int gets a
		// NullPointerException when no count was set.
		return numPlazas;
	}
	/**
	 * @param numPlazas the numPlazas to set
	 */
	public void setNumPlazas(Integer numPlazas) {
		this.numPlazas = numPlazas;
	}
	/**
	 * @return the numPlazasPerm
	 */
	public Integer getNumPlazasPerm() {
		return numPlazasPerm;
	}
	/**
	 * @param numPlazasPerm the numPlazasPerm to set
	 */
	public void setNumPlazasPerm(Integer numPlazasPerm) {
		this.numPlazasPerm = numPlazasPerm;
	}
	/**
	 * @return the direccion
	 */
	public String getDireccion() {
		return direccion;
	}
	/**
	 * @param direccion the direccion to set
	 */
	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}
	
}

/*
 * Holds one legal entity's record as a serializable bean: document type and number, a person code,
 * a name, a company type string, registration dates, an entry channel, contact data and a
 * withdrawal date with its reason. It mirrors the natural-person bean in the same package, without
 * surnames, birth date, the registration flag and the representative's document, and with
 * tipEmpresa added. The full constructor or the setters fill it, the getters return what was
 * stored, and equals, hashCode and toString all cover the same fourteen fields.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.sql.Date;

/*******************************************************************************
 * Descripción: Clase con la información de la persona jurídica asociada al expediente
 *******************************************************************************/
public class DatosInteresadoPersonaJuridicaDTO implements Serializable {
	/***Versión serialización**/
    private static final long serialVersionUID = -2075703035993723157L;

	//**********************************
	// Atributos Tabla PERSONA		  *
	//**********************************
	/**Iden:				NomTipoDoc  	 **/ private String		nomTipoDoc;			 
	/**Iden:			    TxtDocumento	 **/ private String		txtDocumento;		 
	/**Iden:			    CodPersona	 	 **/	private int			codPersona;			
	/**Iden:		 		NomPersona		 **/	private String 		nomPersona;		
	/**Iden:		 		TipEmpresa	   	 **/	private String 		tipEmpresa;		
	//**********************************
	// Atributos Tabla de expedientes *
	//**********************************
	/**Iden:				FecConsiente	 **/	private Date		fecConsiente;			
	/**Iden:				FecConsienteExterno	 **/private Date		fecConsienteExterno;	
	/**Iden:			    NomTipoAlta		 **/	private String		nomTipoAlta;		
	/**Iden:			    NomCanalEntrada	 **/	private String		nomCanalEntrada;		
	
	//**********************************
	// Atributos Tabla PERSONA CONTACTO *
	//**********************************
	/**Iden:			    TxtEmail	 	 **/	private String		txtEmail;			
	/**Iden:			    TxtTelefono	 	 **/	private String		txtTelefono;			
	/**Iden:			    TxtTelefonoMovil **/	private String		txtTelefonoMovil;	
	
	//**********************************************
	// Atributos Tabla BAJA VOLUNTARIA             *
	//**********************************************
	/**Iden:			    FecBaja			 **/	private Date		fechaBaja;		
	/**Iden:			    NomMotivoBaja	 **/	private String		descMotivoBaja;		
	
	/**
	 * Constructor por defecto.
	 */
	public DatosInteresadoPersonaJuridicaDTO() {
	}
	/**
	 * Constructor por parámetros.
	 */
	public DatosInteresadoPersonaJuridicaDTO(String nomTipoDoc,
			String txtDocumento, int codPersona, String nomPersona, 
			Date fecConsiente,
			Date fecConsienteExterno, String nomTipoAlta,
			String nomCanalEntrada, String txtEmail, String txtTelefono,
			String txtTelefonoMovil,
			Date fechaBaja, String descMotivoBaja, String tipEmpresa) {
		// Same explicit Object constructor call; no fields are inherited.
		super();
		// Arguments are stored unchecked; tipEmpresa is the last constructor parameter even though
		// the field is declared right after nomPersona, so call sites must follow the parameter
		// list, not the field order.
		this.nomTipoDoc = nomTipoDoc;
		this.txtDocumento = txtDocumento;
		// A primitive int, so it defaults to 0 when the no-argument constructor is used and is
		// never null.
		this.codPersona = codPersona;
		this.nomPersona = nomPersona;
		// Date references are kept as passed, so later changes to those objects show through this
		// bean and its hash.
		this.fecConsiente = fecConsiente;
		this.fecConsienteExterno = fecConsienteExterno;
		this.nomTipoAlta = nomTipoAlta;
		this.nomCanalEntrada = nomCanalEntrada;
		this.txtEmail = txtEmail;
		this.txtTelefono = txtTelefono;
		this.txtTelefonoMovil = txtTelefonoMovil;
		this.fechaBaja = fechaBaja;
		this.descMotivoBaja = descMotivoBaja;
		// The order of these assignments has no effect, since each one writes a different field.
		this.tipEmpresa = tipEmpresa;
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
	 * @return the fecConsiente
	 */
	public Date getFecConsiente() {
		return fecConsiente;
	}
	/**
	 * @param fecConsiente the fecConsiente to set
	 */
	public void setFecConsiente(Date fecConsiente) {
		this.fecConsiente = fecConsiente;
	}
	/**
	 * @return the fecConsienteExterno
	 */
	public Date getFecConsienteExterno() {
		return fecConsienteExterno;
	}
	/**
	 * @param fecConsienteExterno the fecConsienteExterno to set
	 */
	public void setFecConsienteExterno(Date fecConsienteExterno) {
		this.fecConsienteExterno = fecConsienteExterno;
	}
	/**
	 * @return the nomTipoAlta
	 */
	public String getNomTipoAlta() {
		return nomTipoAlta;
	}
	/**
	 * @param nomTipoAlta the nomTipoAlta to set
	 */
	public void setNomTipoAlta(String nomTipoAlta) {
		this.nomTipoAlta = nomTipoAlta;
	}
	/**
	 * @return the nomCanalEntrada
	 */
	public String getNomCanalEntrada() {
		return nomCanalEntrada;
	}
	/**
	 * @param nomCanalEntrada the nomCanalEntrada to set
	 */
	public void setNomCanalEntrada(String nomCanalEntrada) {
		this.nomCanalEntrada = nomCanalEntrada;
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
	 * @return the tipEmpresa
	 */
	public String getTipEmpresa() {
		// May be null when the bean was built empty and never set, since nothing assigns a
		// default.
		return tipEmpresa;
	}
	/**
	 * @param tipEmpresa the tipEmpresa to set
	 */
	public void setTipEmpresa(String tipEmpresa) {
		// Changing this, like any field, changes hashCode and equals, so a bean must not be
		// modified while it is a key in a hash-based collection.
		this.tipEmpresa = tipEmpresa;
	}	@Override
	public int hashCode() {
		// Same 31-based fold as the natural-person bean, over fourteen fields with null counted as
		// 0; the step order differs from the equals order, which is harmless because only the set
		// of fields has to match.
		final int prime = 31;
		int result = 1;
		// Worked example: codPersona 7 with all other fields null gives 31+7 = 38 after this line,
		// then thirteen more multiplications by 31 with silent int wraparound.
		result = prime * result + codPersona;
		result = prime * result
				+ ((descMotivoBaja == null) ? 0 : descMotivoBaja.hashCode());
		result = prime * result
				+ ((fecConsiente == null) ? 0 : fecConsiente.hashCode());
		result = prime
				* result
				+ ((fecConsienteExterno == null) ? 0 : fecConsienteExterno
						.hashCode());
		result = prime * result
				+ ((fechaBaja == null) ? 0 : fechaBaja.hashCode());
		result = prime
				* result
				+ ((nomCanalEntrada == null) ? 0 : nomCanalEntrada.hashCode());
		result = prime * result + ((nomPersona == null) ? 0 : nomPersona.hashCode());
		// tipEmpresa is hashed between nomPersona and nomTipoAlta; hashing fewer fields than
		// equals compares would still keep the contract, but hashing a field that equals ignores
		// would break it.
		result = prime * result + ((tipEmpresa == null) ? 0 : tipEmpresa.hashCode());
		result = prime * result
				+ ((nomTipoAlta == null) ? 0 : nomTipoAlta.hashCode());
		result = prime * result
				+ ((nomTipoDoc == null) ? 0 : nomTipoDoc.hashCode());
		result = prime * result
				+ ((txtDocumento == null) ? 0 : txtDocumento.hashCode());
		result = prime * result + ((txtEmail == null) ? 0 : txtEmail.hashCode());
		result = prime * result
				+ ((txtTelefono == null) ? 0 : txtTelefono.hashCode());
		result = prime * result
				+ ((txtTelefonoMovil == null) ? 0 : txtTelefonoMovil.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		// Same reference means equal without any further checks.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals this class, and a natural-person
		// bean holding identical shared values is never equal to this one either.
		if (getClass() != obj.getClass())
			return false;
		DatosInteresadoPersonaJuridicaDTO other = (DatosInteresadoPersonaJuridicaDTO) obj;
		// Cheap int check first; the following blocks treat two nulls as equal and null versus
		// non-null as different.
		if (codPersona != other.codPersona)
			return false;
		if (descMotivoBaja == null) {
			if (other.descMotivoBaja != null)
				return false;
		} else if (!descMotivoBaja.equals(other.descMotivoBaja))
			return false;
		if (fecConsiente == null) {
			if (other.fecConsiente != null)
				return false;
		} else if (!fecConsiente.equals(other.fecConsiente))
			return false;
		if (fecConsienteExterno == null) {
			if (other.fecConsienteExterno != null)
				return false;
		} else if (!fecConsienteExterno.equals(other.fecConsienteExterno))
			return false;
		if (fechaBaja == null) {
			if (other.fechaBaja != null)
				return false;
		} else if (!fechaBaja.equals(other.fechaBaja))
			return false;
		if (nomCanalEntrada == null) {
			if (other.nomCanalEntrada != null)
				return false;
		} else if (!nomCanalEntrada.equals(other.nomCanalEntrada))
			return false;
		if (nomPersona == null) {
			if (other.nomPersona != null)
				return false;
		} else if (!nomPersona.equals(other.nomPersona))
			return false;
		if (nomTipoAlta == null) {
			if (other.nomTipoAlta != null)
				return false;
		} else if (!nomTipoAlta.equals(other.nomTipoAlta))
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
		// tipEmpresa is compared last, so two beans differing only in company type pass every
		// earlier check before failing here.
		if (tipEmpresa == null) {
			if (other.tipEmpresa != null)
				return false;
		} else if (!tipEmpresa.equals(other.tipEmpresa))
			return false;
		return true;
	}
	@Override
	public String toString() {
		// Prints every field, nulls as "null" and dates in java.sql.Date form; contact data and
		// document numbers appear as stored.
		return "DatosInteresadoPersonaJuridicaDTO [nomTipoDoc=" + nomTipoDoc
				+ ", txtDocumento=" + txtDocumento + ", codPersona="
				+ codPersona + ", nomPersona=" + nomPersona 
				+ ", tipEmpresa=" + tipEmpresa
				+ ", fecConsiente=" + fecConsiente
				+ ", fecConsienteExterno=" + fecConsienteExterno
				+ ", nomTipoAlta=" + nomTipoAlta + ", nomCanalEntrada="
				+ nomCanalEntrada + ", txtEmail=" + txtEmail + ", txtTelefono="
				+ txtTelefono + ", txtTelefonoMovil=" + txtTelefonoMovil
				+ ", fechaBaja=" + fechaBaja + ", descMotivoBaja=" + descMotivoBaja + "]";
	}


}

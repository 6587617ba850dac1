/*
 * Holds one natural person's record as a plain serializable bean: identity fields, a birth date, a
 * registration flag, registration dates, an entry channel, contact numbers and email, a
 * representative's document number, and a withdrawal date with its reason. Values arrive either
 * all at once through the full constructor or one by one through the setters, and the getters hand
 * back exactly what was stored. equals, hashCode and toString each read the same eighteen fields,
 * so the three stay consistent only while any new field is added to all of them. No method
 * validates or converts anything.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.sql.Date;

/*******************************************************************************
 * Descripción: Clase con la información de la persona física asociada al expediente
 *******************************************************************************/
public class DatosInteresadoPersonaFisicaDTO implements Serializable {
	/***Versión serialización**/
    private static final long serialVersionUID = -2075703035993723157L;

	//**********************************
	// Atributos Tabla PERSONA		  *
	//**********************************
	/**Iden:				NomTipoDoc  	 **/ private String		nomTipoDoc;			 
	/**Iden:			    TxtDocumento	 **/ private String		txtDocumento;		 
	/**Iden:			    CodPersona	 	 **/	private int			codPersona;			
	/**Iden:		 		NomPersona		 **/	private String 		nomPersona;		
	/**Iden:				TxtPrimerApellido**/	private String 		txtPrimerApellido;		
	/**Iden:				TxtSegundoApellido**/	private String 		txtSegundoApellido;			
	/**Iden:				EsEmpadronado	 **/	private Boolean		esEmpadronado;			
	/**Iden:				FecNacimiento	 **/ private Date		fecNacimiento;		 
	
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
	// Atributos Tabla REPRESENTANTE PERSONA LEGAL *
	//**********************************************
	/**Iden:			    TxtNumDoc		 **/	private String		representanteLegalNumDoc;		

	//**********************************************
	// Atributos Tabla BAJA VOLUNTARIA             *
	//**********************************************
	/**Iden:			    FecBaja			 **/	private Date		fechaBaja;		
	/**Iden:			    NomMotivoBaja	 **/	private String		descMotivoBaja;		
	
	/**
	 * Constructor por defecto.
	 */
	public DatosInteresadoPersonaFisicaDTO() {
	}
	/**
	 * Constructor por parámetros.
	 */
	public DatosInteresadoPersonaFisicaDTO(String nomTipoDoc,
			String txtDocumento, int codPersona, String nomPersona,
			String txtPrimerApellido, String txtSegundoApellido,
			Boolean esEmpadronado, Date fecNacimiento, Date fecConsiente,
			Date fecConsienteExterno, String nomTipoAlta,
			String nomCanalEntrada, String txtEmail, String txtTelefono,
			String txtTelefonoMovil, String representanteLegalNumDoc,
			Date fechaBaja, String descMotivoBaja) {
		// Calls the Object constructor; there is no superclass state, so this only makes the chain
		// explicit.
		super();
		// Fields are copied straight from the arguments with no null or format checks, so a null
		// argument leaves that field null and every later reader must cope with it. Many adjacent
		// parameters share the type String, so swapping two arguments at a call site still
		// compiles and silently stores values in the wrong fields.
		this.nomTipoDoc = nomTipoDoc;
		this.txtDocumento = txtDocumento;
		// codPersona is a primitive int, so it can never be null; through the no-argument
		// constructor it starts at 0 until setCodPersona is called.
		this.codPersona = codPersona;
		this.nomPersona = nomPersona;
		this.txtPrimerApellido = txtPrimerApellido;
		this.txtSegundoApellido = txtSegundoApellido;
		// esEmpadronado is a Boolean object, so it has three states: TRUE, FALSE, or null when
		// unknown; unboxing it in a plain boolean test throws NullPointerException on null.
		this.esEmpadronado = esEmpadronado;
		// The java.sql.Date references are stored as given, not copied, so a caller that later
		// changes the same Date object also changes what this bean reports and its hashCode and
		// equals results.
		this.fecNacimiento = fecNacimiento;
		this.fecConsiente = fecConsiente;
		this.fecConsienteExterno = fecConsienteExterno;
		this.nomTipoAlta = nomTipoAlta;
		this.nomCanalEntrada = nomCanalEntrada;
		this.txtEmail = txtEmail;
		this.txtTelefono = txtTelefono;
		this.txtTelefonoMovil = txtTelefonoMovil;
		this.representanteLegalNumDoc = representanteLegalNumDoc;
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
		// Returns the int as stored; 0 is also what an object built with the no-argument
		// constructor reports.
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
	 * @return the txtPrimerApellido
	 */
	public String getTxtPrimerApellido() {
		return txtPrimerApellido;
	}
	/**
	 * @param txtPrimerApellido the txtPrimerApellido to set
	 */
	public void setTxtPrimerApellido(String txtPrimerApellido) {
		this.txtPrimerApellido = txtPrimerApellido;
	}
	/**
	 * @return the txtSegundoApellido
	 */
	public String getTxtSegundoApellido() {
		return txtSegundoApellido;
	}
	/**
	 * @param txtSegundoApellido the txtSegundoApellido to set
	 */
	public void setTxtSegundoApellido(String txtSegundoApellido) {
		this.txtSegundoApellido = txtSegundoApellido;
	}
	/**
	 * @return the esEmpadronado
	 */
	public Boolean getEsEmpadronado() {
		// May return null, so callers should test it with Boolean.TRUE.equals(...) rather than
		// unboxing.
		return esEmpadronado;
	}
	/**
	 * @param esEmpadronado the esEmpadronado to set
	 */
	public void setEsEmpadronado(Boolean esEmpadronado) {
		this.esEmpadronado = esEmpadronado;
	}
	/**
	 * @return the fecNacimiento
	 */
	public Date getFecNacimiento() {
		return fecNacimiento;
	}
	/**
	 * @param fecNacimiento the fecNacimiento to set
	 */
	public void setFecNacimiento(Date fecNacimiento) {
		// Stores the caller's Date object itself; mutating that object afterwards alters this bean
		// too.
		this.fecNacimiento = fecNacimiento;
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
	 * @return the representanteLegalNumDoc
	 */
	public String getRepresentanteLegalNumDoc() {
		return representanteLegalNumDoc;
	}
	/**
	 * @param representanteLegalNumDoc the representanteLegalNumDoc to set
	 */
	public void setRepresentanteLegalNumDoc(String representanteLegalNumDoc) {
		// Only a document number is kept for the representative, with no name or other data
		// alongside it.
		this.representanteLegalNumDoc = representanteLegalNumDoc;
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
	 * {@inheritDoc}
	 * @see java.lang.Object#hashCode()
	 */
	
	@Override
	public int hashCode() {
		// Folds all eighteen fields into one int with the multiply-by-31-and-add pattern, treating
		// a null field as 0. Because every field takes part, changing any of them through a setter
		// changes the hash, so an instance must not be mutated while it sits in a HashSet or
		// serves as a HashMap key.
		final int prime = 31;
		int result = 1;
		// Worked example: with codPersona 5 and every other field null, this step gives 31*1+5 =
		// 36, and each of the seventeen later steps multiplies by 31 and adds 0; int arithmetic
		// wraps on overflow without error, which does not matter for hashing.
		result = prime * result + codPersona;
		result = prime * result
				+ ((descMotivoBaja == null) ? 0 : descMotivoBaja.hashCode());
		result = prime * result
				+ ((esEmpadronado == null) ? 0 : esEmpadronado.hashCode());
		// Date fields hash and compare by their millisecond value, so two dates on the same
		// calendar day with different time parts count as different here and in equals.
		result = prime * result
				+ ((fecConsiente == null) ? 0 : fecConsiente.hashCode());
		result = prime
				* result
				+ ((fecConsienteExterno == null) ? 0 : fecConsienteExterno
						.hashCode());
		result = prime * result
				+ ((fecNacimiento == null) ? 0 : fecNacimiento.hashCode());
		result = prime * result
				+ ((fechaBaja == null) ? 0 : fechaBaja.hashCode());
		result = prime
				* result
				+ ((nomCanalEntrada == null) ? 0 : nomCanalEntrada.hashCode());
		result = prime * result + ((nomPersona == null) ? 0 : nomPersona.hashCode());
		result = prime * result
				+ ((nomTipoAlta == null) ? 0 : nomTipoAlta.hashCode());
		result = prime * result
				+ ((nomTipoDoc == null) ? 0 : nomTipoDoc.hashCode());
		result = prime
				* result
				+ ((representanteLegalNumDoc == null) ? 0
						: representanteLegalNumDoc.hashCode());
		result = prime * result
				+ ((txtDocumento == null) ? 0 : txtDocumento.hashCode());
		result = prime * result + ((txtEmail == null) ? 0 : txtEmail.hashCode());
		result = prime
				* result
				+ ((txtPrimerApellido == null) ? 0 : txtPrimerApellido
						.hashCode());
		result = prime
				* result
				+ ((txtSegundoApellido == null) ? 0 : txtSegundoApellido
						.hashCode());
		result = prime * result
				+ ((txtTelefono == null) ? 0 : txtTelefono.hashCode());
		result = prime * result
				+ ((txtTelefonoMovil == null) ? 0 : txtTelefonoMovil.hashCode());
		return result;
	}
	/**
	 * {@inheritDoc}
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	
	@Override
	public boolean equals(Object obj) {
		// Identity short-cut: the same reference is equal to itself and skips all field
		// comparisons.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact runtime classes rather than using instanceof, so an instance of a
		// subclass is never equal to an instance of this class, which keeps the relation
		// symmetric.
		if (getClass() != obj.getClass())
			return false;
		DatosInteresadoPersonaFisicaDTO other = (DatosInteresadoPersonaFisicaDTO) obj;
		// The int field is checked first as the cheapest test; each later block treats two nulls
		// as equal and a null against a non-null as different.
		if (codPersona != other.codPersona)
			return false;
		// Every String, Boolean and Date block repeats this null-safe pattern; a new field
		// compared here must also get a step in hashCode, otherwise two equal objects could report
		// different hashes.
		if (descMotivoBaja == null) {
			if (other.descMotivoBaja != null)
				return false;
		} else if (!descMotivoBaja.equals(other.descMotivoBaja))
			return false;
		if (esEmpadronado == null) {
			if (other.esEmpadronado != null)
				return false;
		} else if (!esEmpadronado.equals(other.esEmpadronado))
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
		if (fecNacimiento == null) {
			if (other.fecNacimiento != null)
				return false;
		} else if (!fecNacimiento.equals(other.fecNacimiento))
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
		if (representanteLegalNumDoc == null) {
			if (other.representanteLegalNumDoc != null)
				return false;
		} else if (!representanteLegalNumDoc
				.equals(other.representanteLegalNumDoc))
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
		if (txtPrimerApellido == null) {
			if (other.txtPrimerApellido != null)
				return false;
		} else if (!txtPrimerApellido.equals(other.txtPrimerApellido))
			return false;
		if (txtSegundoApellido == null) {
			if (other.txtSegundoApellido != null)
				return false;
		} else if (!txtSegundoApellido.equals(other.txtSegundoApellido))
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
		return true;
	}
	/**
	 * {@inheritDoc}
	 * @see java.lang.Object#toString()
	 */
	
	@Override
	public String toString() {
		// Concatenation prints null fields as the text "null" and dates through
		// java.sql.Date.toString; document numbers, phones and email appear exactly as stored, so
		// anything that logs this string outputs them too.
		return "DatosInteresadoPersonaFisicaDTO [nomTipoDoc=" + nomTipoDoc
				+ ", txtDocumento=" + txtDocumento + ", codPersona="
				+ codPersona + ", nomPersona=" + nomPersona
				+ ", txtPrimerApellido=" + txtPrimerApellido
				+ ", txtSegundoApellido=" + txtSegundoApellido
				+ ", esEmpadronado=" + esEmpadronado + ", fecNacimiento="
				+ fecNacimiento + ", fecConsiente=" + fecConsiente
				+ ", fecConsienteExterno=" + fecConsienteExterno
				+ ", nomTipoAlta=" + nomTipoAlta + ", nomCanalEntrada="
				+ nomCanalEntrada + ", txtEmail=" + txtEmail + ", txtTelefono="
				+ txtTelefono + ", txtTelefonoMovil=" + txtTelefonoMovil
				+ ", representanteLegalNumDoc=" + representanteLegalNumDoc 
				+ ", fechaBaja=" + fechaBaja + ", descMotivoBaja=" + descMotivoBaja + "]";
	}
	

}

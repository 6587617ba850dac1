/*
 * Serializable description of a group: its code, company identity, type, place quotas, address,
 * contact data, minimum quotas, person code, removal reason and creation date, plus three contact
 * strings for its holder. Several constructors fill different subsets of these fields, so which
 * values are null depends on how the object was built. setDatosPersonaJuridica copies company data
 * into the existing contact object, and setDatosPersonaJuridicaVacios clears part of it again.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ColectivoDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored as a short, so codes are limited to the range -32768 to 32767.
	 */
	private short codColectivo;
	private String cif;
	private String nombreEmpresa;
	private NomencladoresDTO tipoColectivo;
	private Integer cuotaPlazasPermanentes;
	private Integer cuotaPlazasPuntuales;
	private String letra;
	private DatosDireccionComunes datosDireccion;
	private String nombreColectivo;
	private DatosContactoPersonaFisicaDTO datosContacto;
	/**
	 * Points to another ColectivoDTO rather than a separate contact type. The three-string
	 * constructor builds objects that fill only the holder fields used here.
	 */
	private ColectivoDTO datosContactoTitular;
	private BigDecimal minCuotaPermanente;
	private BigDecimal minCuotaPuntuales;
	private int codPersona;
	private int codMotivoBaja;
	private Date fechaCreacion;
	private String codDistintivoLimiteAutorizado;

	/**
	 * Holder contact strings. They are set only by the three-string constructor or by their
	 * setters; every other constructor leaves them null.
	 */
	private String mailContactoTitular;
	private String fijoMovilTitular;
	private String movilContactoTitular;

	/** CONSTRUCTORES */
	public ColectivoDTO() {

		// Creates the nested address, type and contact objects, so setDatosPersonaJuridica can
		// write into datosContacto without finding it null.
		this.datosDireccion = new DatosDireccionComunes();
		this.tipoColectivo = new NomencladoresDTO();
		this.datosContacto = new DatosContactoPersonaFisicaDTO();
		this.tipoColectivo = new NomencladoresDTO();
		// Numeric fields start at 0, text fields at "" and the minimum quotas at BigDecimal zero.
		// fechaCreacion, codMotivoBaja's meaning, datosContactoTitular and the holder strings are
		// not touched, so they keep their null or 0 defaults.
		this.codPersona = 0;
		this.codColectivo = 0;
		this.codDistintivoLimiteAutorizado = "";
		this.letra = "";
		this.cif = "";
		this.nombreEmpresa = "";
		this.nombreColectivo = "";
		this.minCuotaPermanente = new BigDecimal(0);
		this.minCuotaPuntuales = new BigDecimal(0);
		this.cuotaPlazasPermanentes = 0;
		this.cuotaPlazasPuntuales = 0;

	}

	/**
	 * Sets only code, identifier, company name, type and removal reason. datosDireccion,
	 * datosContacto, the quotas and the minimums stay null, so setDatosPersonaJuridica would throw
	 * a NullPointerException on an object built this way.
	 */
	public ColectivoDTO(short codColectivo, String cif, NomencladoresDTO tipoColectivo, String nombreEmpresa,
			int cod_motivo_baja) {
		this.codColectivo = codColectivo;
		this.cif = cif;
		this.nombreEmpresa = nombreEmpresa;
		this.tipoColectivo = tipoColectivo;
		// Takes an int and stores it directly into codMotivoBaja.
		this.codMotivoBaja = cod_motivo_baja;
	}

	public ColectivoDTO(short codColectivo,
			String cif,
			String nombreEmpresa,
			NomencladoresDTO tipoColectivo,
			Integer cuotaPlazasPermanentes,
			Integer cuotaPlazasPuntuales,
			String letra,
			String nombreVia,
			String numero,
			String calificador,
			String escalera,
			String planta,
			String codigoPostal,
			NomencladoresDTO tipoVia,
			NomencladoresDTO municipio,
			NomencladoresDTO provincia,
			int codDireccion,
			String codDistintivoLimiteAutorizado,
			String nombreColectivo,
			String telFijo,
			String telMovil,
			String email,
			int codPersona,
			short codMotivoBaja) {
		this.codColectivo = codColectivo;
		this.cif = cif;
		this.nombreEmpresa = nombreEmpresa;
		this.tipoColectivo = tipoColectivo;
		this.cuotaPlazasPermanentes = cuotaPlazasPermanentes;
		this.cuotaPlazasPuntuales = cuotaPlazasPuntuales;
		this.letra = letra;
		// Groups the address parameters into a new DatosDireccionComunes. Provincia is passed
		// before municipio, the reverse of this constructor's own parameter order, so keep each
		// argument in its position when editing.
		this.datosDireccion = new DatosDireccionComunes(nombreVia,
				numero,
				calificador,
				escalera,
				planta,
				tipoVia,
				provincia,
				municipio,
				codigoPostal);

		this.codDistintivoLimiteAutorizado = codDistintivoLimiteAutorizado;
		this.nombreColectivo = nombreColectivo;
		// codDireccion goes into the contact object, not the address. The phone numbers are passed
		// mobile first, then landline.
		this.datosContacto = new DatosContactoPersonaFisicaDTO(codDireccion,
				email,
				telMovil,
				telFijo);

		this.codPersona = codPersona;
		// The short removal reason widens to the int field without any loss.
		this.codMotivoBaja = codMotivoBaja;
	}

	/**
	 * Same mapping as the previous constructor, with fechaCreacion also stored. It leaves the
	 * minimum quotas and the holder fields unset.
	 */
	public ColectivoDTO(short codColectivo,
			String cif,
			String nombreEmpresa,
			NomencladoresDTO tipoColectivo,
			Integer cuotaPlazasPermanentes,
			Integer cuotaPlazasPuntuales,
			String letra,
			String nombreVia,
			String numero,
			String calificador,
			String escalera,
			String planta,
			String codigoPostal,
			NomencladoresDTO tipoVia,
			NomencladoresDTO municipio,
			NomencladoresDTO provincia,
			int codDireccion,
			String codDistintivoLimiteAutorizado,
			String nombreColectivo,
			String telFijo,
			String telMovil,
			String email,
			int codPersona,
			short codMotivoBaja,
			Date fechaCreacion) {
		this.codColectivo = codColectivo;
		this.cif = cif;
		this.nombreEmpresa = nombreEmpresa;
		this.tipoColectivo = tipoColectivo;
		this.cuotaPlazasPermanentes = cuotaPlazasPermanentes;
		this.cuotaPlazasPuntuales = cuotaPlazasPuntuales;
		this.letra = letra;
		this.datosDireccion = new DatosDireccionComunes(nombreVia,
				numero,
				calificador,
				escalera,
				planta,
				tipoVia,
				provincia,
				municipio,
				codigoPostal);
		this.codDistintivoLimiteAutorizado = codDistintivoLimiteAutorizado;
		this.nombreColectivo = nombreColectivo;
		this.datosContacto = new DatosContactoPersonaFisicaDTO(codDireccion,
				email,
				telMovil,
				telFijo);
		this.codPersona = codPersona;
		this.codMotivoBaja = codMotivoBaja;
		this.fechaCreacion = fechaCreacion;
	}

	public ColectivoDTO(int codPersona,
			String documento,
			String nombrePersona,
			int numPinUsuario,
			String telFijo,
			String telMovil,
			String email) {
		// The person's document goes into cif and the person's name into nombreEmpresa, so the
		// company accessors return the person's data on objects built this way.
		this.cif = documento;
		this.nombreEmpresa = nombrePersona;
		// Uses the three-argument contact constructor (email, mobile, landline), which takes no
		// address code.
		this.datosContacto = new DatosContactoPersonaFisicaDTO(
				email,
				telMovil,
				telFijo);
		// The person code is set through setCodPersona. All fields not named here stay null or 0.
		setCodPersona(codPersona);

	}

	public ColectivoDTO(String mailContactoTitular,
			String fijoMovilTitular,
			String movilContactoTitular) {
		// Only the three holder strings are set. datosContacto stays null, so
		// setDatosPersonaJuridica cannot be called on this object as it is.
		this.mailContactoTitular = mailContactoTitular;
		this.fijoMovilTitular = fijoMovilTitular;
		this.movilContactoTitular = movilContactoTitular;
	}

	public String getLetra() {
		return letra;
	}

	public void setLetra(String letra) {
		this.letra = letra;
	}

	public DatosDireccionComunes getDatosDireccion() {
		return datosDireccion;
	}

	public void setDatosDireccion(DatosDireccionComunes datosDireccion) {
		this.datosDireccion = datosDireccion;
	}

	public String getCif() {
		return cif;
	}

	public void setCif(String cif) {
		this.cif = cif;
	}

	public short getCodColectivo() {
		return codColectivo;
	}

	public void setCodColectivo(short codColectivo) {
		this.codColectivo = codColectivo;
	}

	public String getNombreEmpresa() {
		return nombreEmpresa;
	}

	public void setNombreEmpresa(String nombreEmpresa) {
		this.nombreEmpresa = nombreEmpresa;
	}

	public NomencladoresDTO getTipoColectivo() {
		return tipoColectivo;
	}

	public void setTipoColectivo(NomencladoresDTO tipoColectivo) {
		this.tipoColectivo = tipoColectivo;
	}

	public Integer getCuotaPlazasPermanentes() {
		return cuotaPlazasPermanentes;
	}

	public void setCuotaPlazasPermanentes(Integer cuotaPlazasPermanentes) {
		this.cuotaPlazasPermanentes = cuotaPlazasPermanentes;
	}

	public Integer getCuotaPlazasPuntuales() {
		return cuotaPlazasPuntuales;
	}

	public void setCuotaPlazasPuntuales(Integer cuotaPlazasPuntuales) {
		this.cuotaPlazasPuntuales = cuotaPlazasPuntuales;
	}

	public String getNombreColectivo() {
		return nombreColectivo;
	}

	public void setNombreColectivo(String nombreColectivo) {
		this.nombreColectivo = nombreColectivo;
	}

	public DatosContactoPersonaFisicaDTO getDatosContacto() {
		return datosContacto;
	}

	public void setDatosContacto(DatosContactoPersonaFisicaDTO datosContacto) {
		this.datosContacto = datosContacto;
	}

	public void setDatosContactoTitular(ColectivoDTO datosContactoTitular) {
		this.datosContactoTitular = datosContactoTitular;
	}

	public ColectivoDTO getDatosContactoTitular() {
		return datosContactoTitular;
	}

	public BigDecimal getMinCuotaPermanente() {
		return minCuotaPermanente;
	}

	public void setMinCuotaPermanente(BigDecimal minCuotaPermanente) {
		this.minCuotaPermanente = minCuotaPermanente;
	}

	public BigDecimal getMinCuotaPuntuales() {
		return minCuotaPuntuales;
	}

	public void setMinCuotaPuntuales(BigDecimal minCuotaPuntuales) {
		this.minCuotaPuntuales = minCuotaPuntuales;
	}

	public int getCodPersona() {
		return codPersona;
	}

	public void setCodPersona(int codPersona) {
		this.codPersona = codPersona;
	}

	public int getCodMotivoBaja() {
		return codMotivoBaja;
	}

	public void setCodMotivoBaja(int codMotivoBaja) {
		this.codMotivoBaja = codMotivoBaja;
	}

	public Date getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(Date fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

	public String getCodDistintivoLimiteAutorizado() {
		return codDistintivoLimiteAutorizado;
	}

	public void setCodDistintivoLimiteAutorizado(String codDistintivoLimiteAutorizado) {
		this.codDistintivoLimiteAutorizado = codDistintivoLimiteAutorizado;
	}

	/**
	 * COPIA LOS DATOS DE PERSONA JURIDICA DEL COLECTIVO INDICADO
	 */
	public void setDatosPersonaJuridica(ColectivoDTO colectivo) {
		// Requires both this object's datosContacto and the source's datosContacto to be non-null.
		// The values are copied into the existing contact object instead of replacing it, and
		// codPersona and the address are left unchanged.
		this.cif = colectivo.getCif();
		this.nombreEmpresa = colectivo.getNombreEmpresa();
		// Copies landline, mobile and email one by one. The source's other contact fields, such as
		// the address code, are not carried over.
		this.datosContacto.setTelFijo(colectivo.getDatosContacto().getTelFijo());
		this.datosContacto.setTelMovil(colectivo.getDatosContacto().getTelMovil());
		this.datosContacto.setEmail(colectivo.getDatosContacto().getEmail());
	}

	/**
	 * REINICIA LOS DATOS CORRESPONDEINTES A CLIENTE JURIDICO
	 */
	public void setDatosPersonaJuridicaVacios() {
		// Clears only codPersona and nombreEmpresa. cif and the contact data keep whatever
		// setDatosPersonaJuridica last copied into them.
		this.codPersona = 0;
		this.nombreEmpresa = "";
	}

	public String getMailContactoTitular() {
		return mailContactoTitular;
	}

	public void setMailContactoTitular(String mailContactoTitular) {
		this.mailContactoTitular = mailContactoTitular;
	}

	public String getMovilContactoTitular() {
		return movilContactoTitular;
	}

	public void setMovilContactoTitular(String movilContactoTitular) {
		this.movilContactoTitular = movilContactoTitular;
	}

	public String getFijoMovilTitular() {
		return fijoMovilTitular;
	}

	public void setFijoMovilTitular(String fijoMovilTitular) {
		this.fijoMovilTitular = fijoMovilTitular;
	}

}

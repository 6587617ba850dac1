/*
 * Carries a natural person's data between layers as a Serializable bean: names, identity document
 * and its type, dates, flags, numeric codes and nested contact and census DTOs. Many constructors
 * fill different subsets of fields. Most of them pass names through setDatosPersonales, which
 * upper-cases non-null values and also resets movilidadReducida to false, so anything that sets
 * movilidadReducida must run after that call. Name and document getters upper-case on every read,
 * so values stored as given still come back in capitals. limpiarCampos, which the no-argument
 * constructor also runs, puts empty strings and an empty NomencladoresDTO where there would
 * otherwise be nulls.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

public class PersonaFisicaDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the constructor taking nivelSeguridad and the setter assign this, so every other
	 * constructor leaves it at 0.
	 */
	private int nivelSeguridad;

	/**
	 * Boxed so it can be null. The no-argument and name-only constructors leave it null, while the
	 * constructor taking a document type code and name sets it to 0, so both null and 0 can mean
	 * "no person code".
	 */
	private Integer codigoPersona;
	private int datosContacto;

	/**
	 * Constructors that take an int box it here; constructors that skip it leave null.
	 */
	private Integer numPinUsuario;
	private String nombre;
	private String primerApellido;
	private String segundoApellido;
	private String documento;
	private Date fechaNacimiento;
	private Date fechaAlta;
	private Date fechaRepresentacion;

	private NomencladoresDTO tipoDocumento;
	private NomencladoresDTO tipologiaEmpresa;

	private boolean movilidadReducida;
	private boolean empadronado;
	private boolean dentroMC;

	private DatosEmpadronamientoDTO datosEmpadronamiento;

	/**
	 * int arguments are autoboxed into this field; constructors that do not take a representative
	 * leave it null.
	 */
	private Integer codigoRepresentanteLegal;
	private boolean juridica;

	private boolean candadoPadron;

	private int codTipoAlta;
	/**
	 * Three-state flag: null when no constructor or setter gave a value. Unboxing it to boolean in
	 * caller code would throw NullPointerException.
	 */
	private Boolean indicaConsiente;
	private int codMotivoBaja;

	private DatosContactoPersonaFisicaDTO datosContactoPersonaFisica;

	private boolean migradoPrecargado;

	/**
	 * Sets movilidadReducida through the setter only after setDatosPersonales, because that helper
	 * forces the flag to false. The Boolean arguments are unboxed, so passing null for
	 * movilidadReducida or empadronado throws NullPointerException.
	 */
	public PersonaFisicaDTO(final Integer codPersona, final String nombre, final String primerApellido,
			final String segundoApellido, final String documento, final Date fechaNacimiento,
			final NomencladoresDTO tipoDocumento, final Boolean movilidadReducida, final Boolean empadronado,
			final int numPinUsuario, final int datosContacto, final boolean candadoPadron) {
		super();
		this.codigoPersona = codPersona;
		this.setDatosPersonales(nombre, primerApellido, segundoApellido);
		this.setDatosDocumentos(documento, tipoDocumento);
		this.setFechaNacimiento(fechaNacimiento);
		// Must stay after setDatosPersonales; moving it earlier would have the value overwritten
		// with false.
		this.setMovilidadReducida(movilidadReducida);
		this.empadronado = empadronado;
		this.numPinUsuario = numPinUsuario;
		this.datosContacto = datosContacto;
		this.candadoPadron = candadoPadron;
	}

	/**
	 * Same as the previous constructor plus the legal representative code, which is autoboxed from
	 * int and so never null here.
	 */
	public PersonaFisicaDTO(final Integer codPersona, final String nombre, final String primerApellido,
			final String segundoApellido, final String documento, final Date fechaNacimiento,
			final NomencladoresDTO tipoDocumento, final Boolean movilidadReducida, final Boolean empadronado,
			final int numPinUsuario, final int datosContacto, final boolean candadoPadron,
			final int representanteLegal) {
		super();
		this.codigoPersona = codPersona;
		this.setDatosPersonales(nombre, primerApellido, segundoApellido);
		this.setDatosDocumentos(documento, tipoDocumento);
		this.fechaNacimiento = fechaNacimiento;
		// Direct assignment after setDatosPersonales, so the argument wins over the reset to
		// false; a null Boolean throws on unboxing.
		this.movilidadReducida = movilidadReducida;
		this.empadronado = empadronado;
		this.numPinUsuario = numPinUsuario;
		this.datosContacto = datosContacto;
		this.candadoPadron = candadoPadron;
		this.codigoRepresentanteLegal = representanteLegal;

	}

	/**
	 * Same fields as the previous constructor plus nivelSeguridad.
	 */
	public PersonaFisicaDTO(final Integer codPersona, final String nombre, final String primerApellido,
			final String segundoApellido, final String documento, final Date fechaNacimiento,
			final NomencladoresDTO tipoDocumento, final Boolean movilidadReducida, final Boolean empadronado,
			final int numPinUsuario, final int datosContacto, final boolean candadoPadron,
			final int representanteLegal, final int nivelSeguridad) {
		super();
		this.codigoPersona = codPersona;
		this.setDatosPersonales(nombre, primerApellido, segundoApellido);
		this.setDatosDocumentos(documento, tipoDocumento);
		this.fechaNacimiento = fechaNacimiento;
		this.movilidadReducida = movilidadReducida;
		this.empadronado = empadronado;
		this.numPinUsuario = numPinUsuario;
		this.datosContacto = datosContacto;
		this.candadoPadron = candadoPadron;
		this.codigoRepresentanteLegal = representanteLegal;
		this.nivelSeguridad = nivelSeguridad;
	}

	/**
	 * Takes no movilidadReducida or empadronado arguments, so movilidadReducida ends false from
	 * setDatosPersonales and empadronado and candadoPadron keep their default false. The nested
	 * DTOs, the dates and indicaConsiente are stored as given and may be null.
	 */
	public PersonaFisicaDTO(final Integer codPersona, final String nombre, final String primerApellido,
			final String segundoApellido, final String documento, final Date fechaNacimiento,
			final NomencladoresDTO tipoDocumento, final int numPinUsuario, final int datosContacto, final int codMotivoBaja, final int codTipoAlta,
			final DatosContactoPersonaFisicaDTO datosContactoPersonaFisica, final DatosEmpadronamientoDTO datosEmpadronamiento,
			final Date fechaAlta, final Date fechaRepresentacion, final Boolean indicaConsiente, final NomencladoresDTO tipologiaEmpresa) {
		super();
		this.codigoPersona = codPersona;
		this.setDatosPersonales(nombre, primerApellido, segundoApellido);
		this.setDatosDocumentos(documento, tipoDocumento);
		this.fechaNacimiento = fechaNacimiento;
		this.numPinUsuario = numPinUsuario;
		this.datosContacto = datosContacto;
		this.codMotivoBaja = codMotivoBaja;
		this.codTipoAlta = codTipoAlta;
		this.datosContactoPersonaFisica = datosContactoPersonaFisica;
		this.datosEmpadronamiento = datosEmpadronamiento;
		this.fechaAlta = fechaAlta;
		this.fechaRepresentacion = fechaRepresentacion;
		this.indicaConsiente = indicaConsiente;
		this.tipologiaEmpresa = tipologiaEmpresa;
	}

	/**
	 * Goes through setCodigoPersona, which is a plain assignment, so the effect matches the direct
	 * assignment used in the other constructors. candadoPadron stays false.
	 */
	public PersonaFisicaDTO(final Integer codPersona, final String nombre, final String primerApellido,
			final String segundoApellido, final String documento, final Date fechaNacimiento,
			final NomencladoresDTO tipoDocumento, final Boolean movilidadReducida, final Boolean empadronado,
			final int numPinUsuario, final int datosContacto) {
		super();
		this.setCodigoPersona(codPersona);
		this.setDatosPersonales(nombre, primerApellido, segundoApellido);
		this.setDatosDocumentos(documento, tipoDocumento);
		this.fechaNacimiento = fechaNacimiento;
		this.movilidadReducida = movilidadReducida;
		this.empadronado = empadronado;
		this.numPinUsuario = numPinUsuario;
		this.datosContacto = datosContacto;
	}

	public PersonaFisicaDTO(final Integer codPersona, final String nombre, final String primerApellido,
			final String segundoApellido, final String documento, final Date fechaNacimiento,
			final NomencladoresDTO tipoDocumento, final Boolean movilidadReducida, final Boolean empadronado,
			final int numPinUsuario, final int datosContacto, final Integer codRepresentanteLegal) {
		super();
		this.codigoPersona = codPersona;
		this.setDatosPersonales(nombre, primerApellido, segundoApellido);
		this.setDatosDocumentos(documento, tipoDocumento);
		this.fechaNacimiento = fechaNacimiento;
		this.movilidadReducida = movilidadReducida;
		this.empadronado = empadronado;
		this.numPinUsuario = numPinUsuario;
		this.datosContacto = datosContacto;
		// Boxed Integer argument, so null is stored as null here.
		this.codigoRepresentanteLegal = codRepresentanteLegal;
	}

	/**
	 * codigoPersona and numPinUsuario stay null.
	 */
	public PersonaFisicaDTO(final String nombre, final String primerApellido, final String segundoApellido,
			final String documento, final Date fechaNacimiento, final NomencladoresDTO tipoDocumento,
			final boolean dentroMC) {
		this.setDatosPersonales(nombre, primerApellido, segundoApellido);
		this.setDatosDocumentos(documento, tipoDocumento);
		this.fechaNacimiento = fechaNacimiento;
		this.dentroMC = dentroMC;

	}

	/**
	 * Stores the document without upper-casing, unlike setDocumento, and accepts null.
	 * getDocumento still upper-cases on read.
	 */
	private void setDatosDocumentos(String documento, NomencladoresDTO tipoDocumento) {
		this.documento = documento;
		this.tipoDocumento = tipoDocumento;
	}

	/**
	 * Each null argument leaves its field unchanged, so on a fresh object it stays null. For
	 * example ("ana", null, "ruiz") gives "ANA", null, "RUIZ".
	 */
	private void setDatosPersonales(final String nombre, final String primerApellido, final String segundoApellido) {
		if (nombre != null)
			this.nombre = nombre.toUpperCase();
		if (primerApellido != null)
			this.primerApellido = primerApellido.toUpperCase();
		if (segundoApellido != null)
			this.segundoApellido = segundoApellido.toUpperCase();
		// Every caller of this helper clears movilidadReducida as a side effect, including
		// limpiarCampos and the no-argument constructor.
		movilidadReducida = false;
	}

	/**
	 * Unlike the no-argument constructor, documento and tipoDocumento stay null here rather than
	 * empty.
	 */
	public PersonaFisicaDTO(final String nombre, final String primerApellido, final String segundoApellido) {
		this.setDatosPersonales(nombre, primerApellido, segundoApellido);
	}

	public PersonaFisicaDTO(final String nombre, final String primerApellido, final String segundoApellido,
			final String documento, final NomencladoresDTO tipoDocumento, final int codigoPersona,
			final int numPinUsuario, final boolean dentroMC) {
		super();

		this.setDatosPersonales(nombre, primerApellido, segundoApellido);

		this.setDatosDocumentos(documento, tipoDocumento);

		// The int argument is autoboxed, so codigoPersona is never null from this constructor;
		// fechaNacimiento stays null.
		this.codigoPersona = codigoPersona;
		this.numPinUsuario = numPinUsuario;
		this.dentroMC = dentroMC;
	}

	/**
	 * Builds the document type from its code and name. It then sets codigoPersona and
	 * numPinUsuario to 0 explicitly, so they are 0, not null.
	 */
	public PersonaFisicaDTO(final String documento, final int tipoDocCodigo, final String tipoDocNombre,
			final String nombre, final String primerApellido, final String segundoApellido) {
		super();

		this.setDatosPersonales(nombre, primerApellido, segundoApellido);

		this.setDatosDocumentos(documento, new NomencladoresDTO(tipoDocCodigo, tipoDocNombre));

		this.fechaNacimiento = null;
		this.codigoPersona = 0;
		this.numPinUsuario = 0;
		this.movilidadReducida = false;
		this.dentroMC = false;
	}

	/**
	 * Names are assigned directly: their case is kept, null is stored and movilidadReducida is not
	 * reset. getNombre and the other name getters still upper-case on read, and getApellidos
	 * writes upper-cased surnames back into the fields.
	 */
	public PersonaFisicaDTO(final String nombre, final String primerApellido, final String segundoApellido,
			final String documento, final NomencladoresDTO tipoDoc, final int numPinUsuario, final boolean dentroMC) {
		super();
		this.nombre = nombre;
		this.primerApellido = primerApellido;
		this.segundoApellido = segundoApellido;
		this.setDatosDocumentos(documento, tipoDoc);
		this.documento = documento;
		this.numPinUsuario = numPinUsuario;
		this.dentroMC = dentroMC;
	}

	/**
	 * Names and document are stored directly as in the previous constructor, plus the
	 * registration, contact, consent and removal codes.
	 */
	public PersonaFisicaDTO(final int codPersona, final String nombre, final String primerApellido,
			final String segundoApellido, final String documento, final NomencladoresDTO tipoDoc,
			final int numPinUsuario, final boolean dentroMC, final int codTipoAlta, final int datosContacto,
			final Boolean indicaConsiente, final int codMotivoBaja) {
		super();
		this.codigoPersona = codPersona;
		this.nombre = nombre;
		this.primerApellido = primerApellido;
		this.segundoApellido = segundoApellido;
		this.setDatosDocumentos(documento, tipoDoc);
		this.documento = documento;
		this.numPinUsuario = numPinUsuario;
		this.dentroMC = dentroMC;
		this.codTipoAlta = codTipoAlta;
		this.datosContacto = datosContacto;
		this.indicaConsiente = indicaConsiente;
		this.codMotivoBaja = codMotivoBaja;
	}

	/**
	 * Same as the previous constructor without codMotivoBaja, which stays 0.
	 */
	public PersonaFisicaDTO(final int codPersona, final String nombre, final String primerApellido,
			final String segundoApellido, final String documento, final NomencladoresDTO tipoDoc,
			final int numPinUsuario, final boolean dentroMC, final int codTipoAlta, final int datosContacto,
			final Boolean indicaConsiente) {
		super();
		this.codigoPersona = codPersona;
		this.nombre = nombre;
		this.primerApellido = primerApellido;
		this.segundoApellido = segundoApellido;
		this.setDatosDocumentos(documento, tipoDoc);
		this.documento = documento;
		this.numPinUsuario = numPinUsuario;
		this.dentroMC = dentroMC;
		this.codTipoAlta = codTipoAlta;
		this.datosContacto = datosContacto;
		this.indicaConsiente = indicaConsiente;
	}

	public PersonaFisicaDTO(final int codPersona, final String nombre, final String primerApellido,
			final String segundoApellido) {
		super();
		this.setDatosPersonales(nombre, primerApellido, segundoApellido);
		this.codigoPersona = codPersona;
	}

	/**
	 * The document is assigned directly, not through setDocumento, so its case is kept and null is
	 * allowed. tipoDocumento stays null.
	 */
	public PersonaFisicaDTO(final int codPersona, final String nombre, final String primerApellido,
			final String segundoApellido, final int numPinUsuario, final String documento) {
		super();
		this.setDatosPersonales(nombre, primerApellido, segundoApellido);
		this.codigoPersona = codPersona;
		this.numPinUsuario = numPinUsuario;
		this.documento = documento;
	}

	public PersonaFisicaDTO(final int codPersona, final String nombre, final String primerApellido,
			final String segundoApellido, final int numPinUsuario, final String documento, final boolean esFisica,
			final short codTipoDoc) {
		super();
		this.setDatosPersonales(nombre, primerApellido, segundoApellido);
		this.codigoPersona = codPersona;
		this.numPinUsuario = numPinUsuario;
		this.documento = documento;
		// Stores the inverse flag: esFisica true gives juridica false.
		this.juridica = !esFisica;
		// The document type is built from the short code alone, with no name.
		this.tipoDocumento = new NomencladoresDTO(codTipoDoc);
	}


	/**
	 * Resets only names, document, birth date, document type, dentroMC and, through
	 * setDatosPersonales, movilidadReducida. Codes, the other flags, dates and nested DTOs keep
	 * their values.
	 */
	public void limpiarCampos() {
		// Empty strings pass the null checks, so the name fields become "" rather than null.
		this.setDatosPersonales("", "", "");
		this.setDocumento("");
		this.fechaNacimiento = null;
		// A fresh empty NomencladoresDTO keeps getTipoDocumento non-null after clearing.
		this.tipoDocumento = new NomencladoresDTO();
		this.dentroMC = false;
	}

	/**
	 * A default-built object therefore has "" for names and document and a non-null tipoDocumento.
	 */
	public PersonaFisicaDTO() {
		this.limpiarCampos();
	}

	/**
	 * Upper-cases on every read, so values stored in any case by the direct-assignment
	 * constructors are returned in capitals.
	 */
	public String getNombre() {
		if (nombre != null)
			return nombre.toUpperCase();
		return null;
	}

	/**
	 * null is ignored and the previous value kept, so this setter cannot clear the field;
	 * limpiarCampos uses "" instead.
	 */
	public void setNombre(String nombre) {
		if (nombre != null)
			this.nombre = nombre.toUpperCase();
	}

	public String getPrimerApellido() {
		if (primerApellido != null)
			return primerApellido.toUpperCase();
		return null;
	}

	/**
	 * Same null rule as setNombre.
	 */
	public void setPrimerApellido(String primerApellido) {
		if (primerApellido != null)
			this.primerApellido = primerApellido.toUpperCase();
	}

	public String getSegundoApellido() {
		if (segundoApellido != null)
			return segundoApellido.toUpperCase();
		return null;
	}

	public void setSegundoApellido(String segundoApellido) {
		if (segundoApellido != null)
			this.segundoApellido = segundoApellido.toUpperCase();
	}

	public String getDocumento() {
		if (documento != null)
			return documento.toUpperCase();
		return null;
	}

	/**
	 * null is ignored, so the previous document survives; non-null values are stored upper-cased.
	 */
	public void setDocumento(final String documento) {
		if (documento != null){
			this.documento = documento.toUpperCase();
		}
	}

	public Date getFechaNacimiento() {
		return fechaNacimiento;
	}

	public void setFechaNacimiento(Date fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	public NomencladoresDTO getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(NomencladoresDTO tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public NomencladoresDTO getTipologiaEmpresa() {
		return tipologiaEmpresa;
	}

	public void setTipologiaEmpresa(NomencladoresDTO tipologiaEmpresa) {
		this.tipologiaEmpresa = tipologiaEmpresa;
	}

	/**
	 * Método para concatenar el primer y segundo apellido
	 *
	 * @return String
	 */
	public String getApellidos() {
		// Worked example: primerApellido " garcia " and segundoApellido "lopez" give "GARCIA" and
		// then "GARCIA LOPEZ". With only the second surname set, the result is " LOPEZ" before the
		// final trim, and "LOPEZ" after it. With both null or empty, the result is "".
		String texto = "";
		if (null != this.primerApellido && !this.primerApellido.isEmpty()) {
			// Side effect: the field is overwritten with its upper-cased, untrimmed value, so a
			// read changes state.
			this.primerApellido = this.primerApellido.toUpperCase();
			texto = this.primerApellido.trim();
		}
		if (null != this.segundoApellido && !this.segundoApellido.isEmpty()) {
			this.segundoApellido = this.segundoApellido.toUpperCase();
			texto += " " + this.segundoApellido.trim();
		}
		return texto.trim();
	}

	/**
	 * Metodo para settear el primero y segundo apellido de una persona, si
	 * viene en blanco o null los meters vacios
	 *
	 * @param Apellidos
	 */
	public void setApellidos(final String Apellidos) {
		// Splits at the first run of spaces: "garcia lopez" gives "GARCIA" and "LOPEZ", and
		// "garcia de la vega" gives "GARCIA" and "DE LA VEGA".
		try {
			// The limit of 2 keeps everything after the first run of spaces in the second part. A
			// leading space, as in " garcia", gives an empty first part and "GARCIA" as the
			// second.
			this.primerApellido = Apellidos.split(" +", 2)[0];
			this.segundoApellido = Apellidos.split(" +", 2)[1];
			this.primerApellido = this.primerApellido.toUpperCase();
			this.segundoApellido = this.segundoApellido.toUpperCase();

		} catch (final NullPointerException e) {
			// A null argument makes split throw NullPointerException, which leaves both surnames
			// as "".
			this.primerApellido = this.segundoApellido = "";
		} catch (final Exception e) {
			// A single word such as "garcia" has no index 1, so the out-of-bounds exception lands
			// here. The first surname keeps the word as split, before upper-casing, and
			// getPrimerApellido still returns "GARCIA".
			this.segundoApellido = "";
		}
	}

	public boolean isMovilidadReducida() {
		return movilidadReducida;
	}

	public void setMovilidadReducida(boolean movilidadReducida) {
		this.movilidadReducida = movilidadReducida;
	}

	public Integer getCodigoPersona() {
		return codigoPersona;
	}

	public void setCodigoPersona(Integer codigoPersona) {
		this.codigoPersona = codigoPersona;
	}

	public int getDatosContacto() {
		return datosContacto;
	}

	public void setDatosContacto(int datosContacto) {
		this.datosContacto = datosContacto;
	}

	public Integer getNumPinUsuario() {
		return numPinUsuario;
	}

	public void setNumPinUsuario(Integer numPinUsuario) {
		this.numPinUsuario = numPinUsuario;
	}

	public boolean isDentroMC() {
		return dentroMC;
	}

	public void setDentroMC(boolean dentroMC) {
		this.dentroMC = dentroMC;
	}

	public boolean isEmpadronado() {
		return empadronado;
	}

	public void setEmpadronado(boolean empadronado) {
		this.empadronado = empadronado;
	}

	public boolean isCandadoPadron() {
		return candadoPadron;
	}

	public void setCandadoPadron(boolean candadoPadron) {
		this.candadoPadron = candadoPadron;
	}

	public Date getFechaAlta() {
		return fechaAlta;
	}

	public void setFechaAlta(Date fechaAlta) {
		this.fechaAlta = fechaAlta;
	}

	public Date getFechaRepresentacion() {
		return fechaRepresentacion;
	}

	public void setFechaRepresentacion(Date fechaRepresentacion) {
		this.fechaRepresentacion = fechaRepresentacion;
	}

	public int getCodTipoAlta() {
		return codTipoAlta;
	}

	public void setCodTipoAlta(int codTipoAlta) {
		this.codTipoAlta = codTipoAlta;
	}

	/**
	 * Returns the same boxed field as getIndicaConsiente, so it can be null.
	 */
	public Boolean isIndicaConsiente() {
		return indicaConsiente;
	}

	public void setIndicaConsiente(Boolean indicaConsiente) {
		this.indicaConsiente = indicaConsiente;
	}

	public int getCodMotivoBaja() {
		return codMotivoBaja;
	}

	public void setCodMotivoBaja(int codMotivoBaja) {
		this.codMotivoBaja = codMotivoBaja;
	}

	public DatosContactoPersonaFisicaDTO getDatosContactoPersonaFisica() {
		return datosContactoPersonaFisica;
	}

	public void setDatosContactoPersonaFisica(DatosContactoPersonaFisicaDTO datosContactoPersonaFisica) {
		this.datosContactoPersonaFisica = datosContactoPersonaFisica;
	}

	public Boolean getIndicaConsiente() {
		return indicaConsiente;
	}

	public boolean isMigradoPrecargado() {
		return migradoPrecargado;
	}

	public void setMigradoPrecargado(boolean migradoPrecargado) {
		this.migradoPrecargado = migradoPrecargado;
	}

	public boolean isJuridica() {
		return juridica;
	}

	public void setJuridica(boolean juridica) {
		this.juridica = juridica;
	}

	public Integer getCodigoRepresentanteLegal() {
		return codigoRepresentanteLegal;
	}

	public void setCodigoRepresentanteLegal(Integer codigoRepresentanteLegal) {
		this.codigoRepresentanteLegal = codigoRepresentanteLegal;
	}

	public DatosEmpadronamientoDTO getDatosEmpadronamiento() {
		return datosEmpadronamiento;
	}

	public void setDatosEmpadronamiento(DatosEmpadronamientoDTO datosEmpadronamiento) {
		this.datosEmpadronamiento = datosEmpadronamiento;
	}

	public int getNivelSeguridad() {
		return nivelSeguridad;
	}

	public void setNivelSeguridad(int nivelSeguridad) {
		this.nivelSeguridad = nivelSeguridad;
	}

}

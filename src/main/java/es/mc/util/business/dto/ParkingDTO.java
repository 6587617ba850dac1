/*
 * Carries the data of one parking facility: its identity and type, usage and capture nomenclators,
 * space counts, address, contact blocks, dates and titular contact fields. The constructors derive
 * several values. The integer usage code becomes a Público or Privado nomenclator. The full
 * constructors set subscriber spaces to 0 when the type code is 2 and replace a non-positive
 * multiplier with 4. They then compute rotation spaces through recalcularCuotaRotacion. The
 * parking name is stored in upper case. Setters never recompute the rotation count, so callers
 * must call recalcularCuotaRotacion after changing the type or the space counts.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

public class ParkingDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private short codParking;

	private String cif;

	private String nombrePersona;

	private NomencladoresDTO tipoParking;

	private String nombreParking;

	private NomencladoresDTO usoParking;

	private NomencladoresDTO captacionParking;

	/**
	 * Boxed Integer: recalcularCuotaRotacion unboxes this field and numeroPlazasAbonados, so a
	 * null in either throws NullPointerException whenever the type code is not 1.
	 */
	private Integer numeroTotalPlazas;

	private Integer numeroPlazasAbonados;

	private String letra;

	private DatosDireccionComunes datosDireccion;

	private DatosContactoPersonaFisicaDTO datosContacto;

	private DatosContactoPersonaFisicaDTO datosContactoGestion;
	
	/**
	 * Left at 0 by the short constructors, which build an empty address.
	 */
	private int codDireccion;

	private double galibo;

	/**
	 * The full constructors replace 0 or negative values with 4, but setMultiplicador stores any
	 * value as given.
	 */
	private int multiplicador;
	
	/**
	 * Derived value that only recalcularCuotaRotacion computes; the eight- and nine-argument
	 * constructors leave it at 0.
	 */
	private int numeroPlazasRotacion;
	
	private Date fechaCreacion;
	
	private Date fechaBaja;
	
	// Campos relativos a datos de contacto del titular de un parking
	private ParkingDTO datosContactoTitular;
	
	/**
	 * These three titular strings are filled only by the three-string constructor or by their
	 * setters.
	 */
	private String mailContactoTitular;
	
	private String fijoMovilTitular;
	
	private String movilContactoTitular;
	

	public String getMailContactoTitular() {
		return mailContactoTitular;
	}

	public void setMailContactoTitular(String mailContactoTitular) {
		this.mailContactoTitular = mailContactoTitular;
	}

	public String getFijoMovilTitular() {
		return fijoMovilTitular;
	}

	public void setFijoMovilTitular(String fijoMovilTitular) {
		this.fijoMovilTitular = fijoMovilTitular;
	}

	public String getMovilContactoTitular() {
		return movilContactoTitular;
	}

	public void setMovilContactoTitular(String movilContactoTitular) {
		this.movilContactoTitular = movilContactoTitular;
	}

	public ParkingDTO getDatosContactoTitular() {
		return datosContactoTitular;
	}
	
	public void setDatosContactoTitular(ParkingDTO datosContactoTitular) {
		this.datosContactoTitular = datosContactoTitular;
	}

	public Date getFechaBaja() {
		return fechaBaja;
	}

	public void setFechaBaja(Date fechaBaja) {
		this.fechaBaja = fechaBaja;
	}

	public ParkingDTO() {

	}
	
	/**
	 * Builds an instance holding only the titular contact strings; every other field keeps its
	 * default, and no rotation count is computed.
	 */
	public ParkingDTO(String mailContactoTitular, String fijoMovilTitular, String movilContactoTitular) {
		this.mailContactoTitular = mailContactoTitular;
		this.fijoMovilTitular = fijoMovilTitular;
		this.movilContactoTitular = movilContactoTitular;
	}

	/**
	 * Short form: the address and contact blocks start empty, and subscriber spaces are kept as
	 * given even for type code 2.
	 */
	public ParkingDTO(String cif, NomencladoresDTO tipoParking, String nombreParking, int usoParking, NomencladoresDTO captacionParking,
			Integer numeroTotalPlazas, Integer numeroPlazasAbonados, short codParking) {
		this.cif = cif;
		this.tipoParking = tipoParking;
		// setNombreParking ignores null, so a null name leaves the field null instead of storing
		// anything.
		this.setNombreParking(nombreParking);
		this.setNomencladorUsoParking(usoParking);
		this.captacionParking = captacionParking;
		this.numeroTotalPlazas = numeroTotalPlazas;
		this.numeroPlazasAbonados = numeroPlazasAbonados;
		this.datosDireccion = new DatosDireccionComunes();
		this.setDatosContacto(new DatosContactoPersonaFisicaDTO());
		this.codDireccion = 0;
		this.setCodParking(codParking);
		// Set directly to 0 rather than derived, so the counts passed in are not reflected until
		// recalcularCuotaRotacion is called.
		this.numeroPlazasRotacion = 0;
	}
	
	/**
	 * Same as the eight-argument constructor plus fechaBaja; numeroPlazasRotacion is not assigned
	 * and stays at its default of 0.
	 */
	public ParkingDTO(String cif, NomencladoresDTO tipoParking, String nombreParking, int usoParking, NomencladoresDTO captacionParking,
			Integer numeroTotalPlazas, Integer numeroPlazasAbonados, short codParking, Date fechaBaja) {
		this.cif = cif;
		this.tipoParking = tipoParking;
		this.setNombreParking(nombreParking);
		this.setNomencladorUsoParking(usoParking);
		this.captacionParking = captacionParking;
		this.numeroTotalPlazas = numeroTotalPlazas;
		this.numeroPlazasAbonados = numeroPlazasAbonados;
		this.datosDireccion = new DatosDireccionComunes();
		this.setDatosContacto(new DatosContactoPersonaFisicaDTO());
		this.codDireccion = 0;
		this.setCodParking(codParking);
		this.fechaBaja = fechaBaja;

	}


	/**
	 * Only code 1 yields Público; any other value, such as 0 or 3, yields the Privado nomenclator
	 * with code 2.
	 */
	private void setNomencladorUsoParking(int usoParking) {
		this.usoParking = (usoParking==1)?new NomencladoresDTO(1, "P\u00fablico"):new NomencladoresDTO(2, "Privado");
	}

	/**
	 * tipoParking must be non-null because its code is read for both the subscriber rule and the
	 * rotation count.
	 */
	public ParkingDTO(String cif, NomencladoresDTO tipoParking, String nombrePersona, String nombreParking, int usoParking, double galibo, int numeroTotalPlazas,
			int numeroPlazasAbonados, int multiplicador, 
			String letra,  
			String nombreVia, String numero, String calificador, String escalera, String planta, String codigoPostal, 
			NomencladoresDTO tipoVia, NomencladoresDTO municipio, NomencladoresDTO provincia, int codDireccion, NomencladoresDTO captacionAutomatica,
			int codDatoContacto, String telFijo, String telMovil, String email) {
		this.cif = cif;
		this.tipoParking = tipoParking;
		this.setNombreParking(nombreParking);
		this.setNomencladorUsoParking(usoParking);
		this.captacionParking=captacionAutomatica;
		this.numeroTotalPlazas = numeroTotalPlazas;
		// Type code 2 discards the subscriber count: with 100 total and 30 subscribers, the stored
		// value is 0, and rotation later comes out as 100.
		this.numeroPlazasAbonados = (tipoParking.getCodigo() == 2)?0:numeroPlazasAbonados;
		this.letra = letra;
		this.datosDireccion= new DatosDireccionComunes(nombreVia, numero, calificador, escalera, planta, tipoVia, provincia, municipio, codigoPostal);
		this.setDatosContacto(new DatosContactoPersonaFisicaDTO(codDatoContacto, email, telMovil, telFijo));
		this.codDireccion = codDireccion;
		this.nombrePersona = nombrePersona;
		this.galibo=galibo;
		// A multiplier of 0 or -1 becomes 4, while 6 is kept.
		this.multiplicador=(multiplicador>0)?multiplicador:4; // Multiplicador por defecto a 4
		// Must run last, after tipoParking and both counts are assigned, since it reads them.
		recalcularCuotaRotacion();
	}
	
	/**
	 * Same as the previous constructor plus fechaCreacion.
	 */
	public ParkingDTO(String cif, NomencladoresDTO tipoParking, String nombrePersona, String nombreParking, int usoParking, double galibo, int numeroTotalPlazas,
			int numeroPlazasAbonados, int multiplicador, 
			String letra,  
			String nombreVia, String numero, String calificador, String escalera, String planta, String codigoPostal, 
			NomencladoresDTO tipoVia, NomencladoresDTO municipio, NomencladoresDTO provincia, int codDireccion, NomencladoresDTO captacionAutomatica,
			int codDatoContacto, String telFijo, String telMovil, String email, Date fechaCreacion) {
		this.cif = cif;
		this.tipoParking = tipoParking;
		this.setNombreParking(nombreParking);
		this.setNomencladorUsoParking(usoParking);
		this.captacionParking=captacionAutomatica;
		this.numeroTotalPlazas = numeroTotalPlazas;
		this.numeroPlazasAbonados = (tipoParking.getCodigo() == 2)?0:numeroPlazasAbonados;
		this.letra = letra;
		this.datosDireccion= new DatosDireccionComunes(nombreVia, numero, calificador, escalera, planta, tipoVia, provincia, municipio, codigoPostal);
		this.setDatosContacto(new DatosContactoPersonaFisicaDTO(codDatoContacto, email, telMovil, telFijo));
		this.codDireccion = codDireccion;
		this.nombrePersona = nombrePersona;
		this.galibo=galibo;
		this.multiplicador=(multiplicador>0)?multiplicador:4; // Multiplicador por defecto a 4
		this.fechaCreacion = fechaCreacion;
		recalcularCuotaRotacion();
	}
	
	/**
	 * Adds a second contact block, the gestión contact, built from the four arguments that end in
	 * Gestion.
	 */
	public ParkingDTO(String cif, NomencladoresDTO tipoParking, String nombrePersona, String nombreParking, int usoParking, double galibo, int numeroTotalPlazas,
			int numeroPlazasAbonados, int multiplicador, 
			String letra,  
			String nombreVia, String numero, String calificador, String escalera, String planta, String codigoPostal, 
			NomencladoresDTO tipoVia, NomencladoresDTO municipio, NomencladoresDTO provincia, int codDireccion, NomencladoresDTO captacionAutomatica,
			int codDatoContacto, String telFijo, String telMovil, String email, Date fechaCreacion, int codDatoContactoGestion,
			String telFijoGestion, String telMovilGestion, String emailGestion) {
		this.cif = cif;
		this.tipoParking = tipoParking;
		this.setNombreParking(nombreParking);
		this.setNomencladorUsoParking(usoParking);
		this.captacionParking=captacionAutomatica;
		this.numeroTotalPlazas = numeroTotalPlazas;
		this.numeroPlazasAbonados = (tipoParking.getCodigo() == 2)?0:numeroPlazasAbonados;
		this.letra = letra;
		this.datosDireccion= new DatosDireccionComunes(nombreVia, numero, calificador, escalera, planta, tipoVia, provincia, municipio, codigoPostal);
		this.setDatosContacto(new DatosContactoPersonaFisicaDTO(codDatoContacto, email, telMovil, telFijo));
		// This block is only populated by this constructor and the next one; elsewhere
		// datosContactoGestion stays null unless it is set.
		this.setDatosContactoGestion(new DatosContactoPersonaFisicaDTO(codDatoContactoGestion, emailGestion, telMovilGestion, telFijoGestion));
		this.codDireccion = codDireccion;
		this.nombrePersona = nombrePersona;
		this.galibo=galibo;
		this.multiplicador=(multiplicador>0)?multiplicador:4; // Multiplicador por defecto a 4
		this.fechaCreacion = fechaCreacion;
		recalcularCuotaRotacion();
	}
	
	/**
	 * The most complete form, which also records fechaBaja.
	 */
	public ParkingDTO(String cif, NomencladoresDTO tipoParking, String nombrePersona, String nombreParking, int usoParking, double galibo,
			int numeroTotalPlazas, int numeroPlazasAbonados, int multiplicador, String letra, String nombreVia, String numero,
			String calificador, String escalera, String planta, String codigoPostal, NomencladoresDTO tipoVia,
			NomencladoresDTO municipio, NomencladoresDTO provincia, int codDireccion,
			NomencladoresDTO captacionAutomatica, int codDatoContacto, String telFijo, String telMovil, String email,
			Date fechaCreacion, int codDatoContactoGestion, String telFijoGestion, String telMovilGestion,
			String emailGestion, Date fechaBaja) {
		this.cif = cif;
		this.tipoParking = tipoParking;
		this.setNombreParking(nombreParking);
		this.setNomencladorUsoParking(usoParking);
		this.captacionParking=captacionAutomatica;
		this.numeroTotalPlazas = numeroTotalPlazas;
		this.numeroPlazasAbonados = (tipoParking.getCodigo() == 2)?0:numeroPlazasAbonados;
		this.letra = letra;
		this.datosDireccion= new DatosDireccionComunes(nombreVia, numero, calificador, escalera, planta, tipoVia, provincia, municipio, codigoPostal);
		this.setDatosContacto(new DatosContactoPersonaFisicaDTO(codDatoContacto, email, telMovil, telFijo));
		this.setDatosContactoGestion(new DatosContactoPersonaFisicaDTO(codDatoContactoGestion, emailGestion, telMovilGestion, telFijoGestion));
		this.codDireccion = codDireccion;
		this.nombrePersona = nombrePersona;
		this.galibo=galibo;
		this.multiplicador=(multiplicador>0)?multiplicador:4; // Multiplicador por defecto a 4
		this.fechaCreacion = fechaCreacion;
		this.fechaBaja = fechaBaja;		
		recalcularCuotaRotacion();
	}
	
	public void recalcularCuotaRotacion() {
		// Type code 1 gives 0; any other type gives total minus subscribers. For example, type 3
		// with 50 total and 20 subscribers gives 30. The difference is not clamped, so 10 total
		// and 12 subscribers gives -2.
		this.numeroPlazasRotacion=(tipoParking.getCodigo() != 1)?numeroTotalPlazas-numeroPlazasAbonados:0;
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

	public DatosContactoPersonaFisicaDTO getDatosContacto() {
		return datosContacto;
	}

	public void setDatosContacto(DatosContactoPersonaFisicaDTO datosContacto) {
		this.datosContacto = datosContacto;
	}

	public Integer getNumeroTotalPlazas() {
		return numeroTotalPlazas;
	}

	/**
	 * Changing the total here does not update numeroPlazasRotacion.
	 */
	public void setNumeroTotalPlazas(Integer numeroTotalPlazas) {
		this.numeroTotalPlazas = numeroTotalPlazas;
	}

	public Integer getNumeroPlazasAbonados() {
		return numeroPlazasAbonados;
	}

	/**
	 * Changing subscribers here neither applies the type-2 zero rule nor updates
	 * numeroPlazasRotacion.
	 */
	public void setNumeroPlazasAbonados(Integer numeroPlazasAbonados) {
		this.numeroPlazasAbonados = numeroPlazasAbonados;
	}

	public String getCif() {
		return cif;
	}

	public void setCif(String cif) {
		this.cif = cif;
	}

	public NomencladoresDTO getTipoParking() {
		return tipoParking;
	}

	/**
	 * A new type does not update the derived rotation count; call recalcularCuotaRotacion
	 * afterwards.
	 */
	public void setTipoParking(NomencladoresDTO tipoParking) {
		this.tipoParking = tipoParking;
	}

	public String getNombreParking() {
		// Returns null when no name was ever set; otherwise the upper-case form.
		return (nombreParking != null) ? nombreParking.toUpperCase() : null;
	}

	public void setNombreParking(String nombreParking) {
		// A null argument is ignored, so the previous name is kept rather than cleared.
		if (nombreParking != null) {
			this.nombreParking = nombreParking.toUpperCase();
		}
	}

	public NomencladoresDTO getUsoParking() {
		return usoParking;
	}

	/**
	 * Accepts any nomenclator as given, bypassing the code 1 or Privado mapping that the
	 * constructors apply.
	 */
	public void setUsoParking(NomencladoresDTO usoParking) {
		this.usoParking = usoParking;
	}

	
	public NomencladoresDTO getCaptacionParking() {
		return captacionParking;
	}

	public void setCaptacionParking(NomencladoresDTO captacionParking) {
		this.captacionParking = captacionParking;
	}

	public int getCodDireccion() {
		return codDireccion;
	}

	public void setCodDireccion(int codDireccion) {
		this.codDireccion = codDireccion;
	}

	public String getNombrePersona() {
		return nombrePersona;
	}

	public void setNombrePersona(String nombrePersona) {
		this.nombrePersona = nombrePersona;
	}

	public double getGalibo() {
		return galibo;
	}

	public void setGalibo(double galibo) {
		this.galibo = galibo;
	}

	public int getMultiplicador() {
		return multiplicador;
	}

	public void setMultiplicador(int multiplicador) {
		this.multiplicador = multiplicador;
	}

	public short getCodParking() {
		return codParking;
	}

	public void setCodParking(short codParking) {
		this.codParking = codParking;
	}

	public int getNumeroPlazasRotacion() {
		return numeroPlazasRotacion;
	}

	/**
	 * Overwrites the derived value; the next recalcularCuotaRotacion call replaces it.
	 */
	public void setNumeroPlazasRotacion(int numeroPlazasRotacion) {
		this.numeroPlazasRotacion = numeroPlazasRotacion;
	}

	public Date getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(Date fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

	public DatosContactoPersonaFisicaDTO getDatosContactoGestion() {
		return datosContactoGestion;
	}

	public void setDatosContactoGestion(DatosContactoPersonaFisicaDTO datosContactoGestion) {
		this.datosContactoGestion = datosContactoGestion;
	}
	
}

/*
 * Mutable, serializable holder for one access permit: authorizer, parking and group codes, the
 * person's document, the vehicle, validity dates, environmental badge data, state and the PMR card
 * values. Each of the five constructors fills a different subset of fields. Every other field
 * keeps its Java default until its setter is called: null for objects, 0 or false for primitives.
 * Nothing here validates, copies or cross-checks a value, and because equals and hashCode are not
 * overridden, two instances compare by identity.
 */
package es.mc.util.business.dto;

import es.mc.util.business.util.TipoPermisoAcceso;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializing an instance also writes its vehiculo and documentacion objects, so those must be
 * serializable whenever they are non-null, or writing throws NotSerializableException.
 */
public class PermisoAccesoDTO implements Serializable {
	
	/**
	 * Changing this value makes streams written before the change fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Permit identifier, set by every constructor except the no-argument one.
	 */
	private Integer idPermiso;
	private Integer codAut;		//Código autorizador
	private Integer codPark;	//Código parking
    private Integer codCol;		//Código colectivo
    private String docPersona;	
    private String descripcion;
    private VehiculoDTO vehiculo;
    private Date fechaInicio;
    private Date fechaFin;
    private Date fechaAlta;
    private TipoPermisoAcceso tipoPermisoAcceso;
    /**
     * Primitive, so it reads 0 rather than null when unknown; no constructor sets it, only
     * setCodCondicionAutorizadora does.
     */
    private int codCondicionAutorizadora;		//Tipo de permiso
    /**
     * Every constructor that takes arguments sets this; the four larger ones pass an Integer that
     * is unboxed into this int, so a null there throws NullPointerException.
     */
    private int codSubCondicionAutorizadora;	//Subtipo de permiso
    /**
     * No constructor fills this field or the other two badge fields below; they stay 0 or null
     * until their setters are called.
     */
    private int codDistintivoAmbiental;
    private String descDistintivoAmbiental;
    private String letraDistintivoAmbiental;
    private boolean justificante;
    /**
     * codEntidad, codTipoDoc and nomCanalCom are filled only by the fourteen-argument constructor.
     */
    private Integer codEntidad;
    private Integer codTipoDoc;
    private String nomCanalCom;		
    private Integer codigoPersona;
    private DocumentacionDTO documentacion;
    /**
     * Filled only by the twelve-argument constructor, from its tipoEstado parameter.
     */
    private Integer codEstadoPerm;
    /**
     * descEstadoPerm and fechaAlta are filled only by the thirteen- and seventeen-argument
     * constructors.
     */
    private String descEstadoPerm;
    private String usuario;
    
    /**
     * The PMR values are set only by the seventeen-argument constructor or their setters;
     * provinciaPMR and municipioPMR are primitives and read 0 when never set.
     */
    private String tarjetaPMR;
    private Date caducidadPMR;
    private int provinciaPMR;
    private int municipioPMR;
    
    /**
     * Leaves every field at its default; fill the object through setters.
     */
    public PermisoAccesoDTO() {}

    
    /**
     * Minimal form: only the id, description, vehicle, dates and subcondition are set, so codAut,
     * codPark, codCol, docPersona and codigoPersona stay null.
     */
    public PermisoAccesoDTO(Integer idPermiso, String descripcion, VehiculoDTO vehiculo, Date fechaInicio, Date fechaFin, int codSubConAut) {


    	this.idPermiso = idPermiso;
    	this.descripcion = descripcion;
    	this.vehiculo = vehiculo;
    	this.fechaInicio = fechaInicio;
    	this.fechaFin = fechaFin;
    	this.codSubCondicionAutorizadora = codSubConAut;
    	
    }

    public PermisoAccesoDTO(Integer codAut, Integer codPark, Integer codCol, String descripcion, VehiculoDTO vehiculo, Date fechaInicio, Date fechaFin, String documento, Integer codSubConAut, Integer idPermiso, Integer entidad, Integer codTipoDoc, String nomCanalCom, Integer codigoPersona) {

    	// These codes and the document go through public setters rather than direct assignment, so
    	// a subclass that overrides those setters would run its version during construction,
    	// before its own fields are initialised.
    	setCodAut(codAut);
    	setCodPark(codPark);
    	setCodCol(codCol);
    	
    	
    	this.idPermiso = idPermiso;
    	this.descripcion = descripcion;
    	this.vehiculo = vehiculo;
    	this.fechaInicio = fechaInicio;
    	this.fechaFin = fechaFin;
    	this.codSubCondicionAutorizadora = codSubConAut;    	
    	setDocPersona(documento);    
    	this.codEntidad = entidad;  	
    	this.codTipoDoc = codTipoDoc;
    	this.nomCanalCom = nomCanalCom;
    	this.codigoPersona = codigoPersona;
    		
    }
    
    /**
     * Same core as the fourteen-argument form, but codEntidad, codTipoDoc and nomCanalCom stay
     * null and a state code is stored instead.
     */
    public PermisoAccesoDTO(Integer codAut, Integer codPark, Integer codCol, String descripcion, VehiculoDTO vehiculo, Date fechaInicio, Date fechaFin, String documento, Integer codSubConAut, Integer idPermiso, Integer codigoPersona, Integer tipoEstado) {

    	setCodAut(codAut);
    	setCodPark(codPark);
    	setCodCol(codCol);
    	
    	
    	this.idPermiso = idPermiso;
    	this.descripcion = descripcion;
    	this.vehiculo = vehiculo;
    	this.fechaInicio = fechaInicio;
    	this.fechaFin = fechaFin;
    	this.codSubCondicionAutorizadora = codSubConAut;    	
    	setDocPersona(documento);  
    	
    	this.codigoPersona = codigoPersona;
    	
    	// tipoEstado is stored in codEstadoPerm; descEstadoPerm is not derived from it and stays
    	// null.
    	setCodEstadoPerm(tipoEstado);
    	
    }
    
    /**
     * Carries the state as a description rather than a code, so codEstadoPerm stays null here.
     */
    public PermisoAccesoDTO(Integer codAut, Integer codPark, Integer codCol, String descripcion, VehiculoDTO vehiculo, Date fechaInicio, Date fechaFin, String documento, Integer codSubConAut, Integer idPermiso, Integer codigoPersona, String descEstadoPerm, Date fechaRegistro) {

    	setCodAut(codAut);
    	setCodPark(codPark);
    	setCodCol(codCol);
    	
    	
    	this.idPermiso = idPermiso;
    	this.descripcion = descripcion;
    	this.vehiculo = vehiculo;
    	this.fechaInicio = fechaInicio;
    	this.fechaFin = fechaFin;
    	this.codSubCondicionAutorizadora = codSubConAut;    	
    	setDocPersona(documento);  
    	
    	this.codigoPersona = codigoPersona;
    	
    	setDescEstadoPerm(descEstadoPerm);
    	
    	// The registration date parameter is stored as fechaAlta, which getFechaAlta returns.
    	this.fechaAlta = fechaRegistro;
    	
    }
    
    /**
     * Extends the thirteen-argument form with the four PMR card values; the shared assignments are
     * repeated rather than delegated through this(...), so a change to one constructor has to be
     * copied into the others.
     */
    public PermisoAccesoDTO(Integer codAut, Integer codPark, Integer codCol, String descripcion, VehiculoDTO vehiculo, Date fechaInicio, Date fechaFin, String documento, Integer codSubConAut, Integer idPermiso, Integer codigoPersona, String descEstadoPerm, Date fechaRegistro, String pmr_tarjeta, Date pmr_caducidad, int pmr_provincia, int pmr_municipio) {

    	setCodAut(codAut);
    	setCodPark(codPark);
    	setCodCol(codCol);
    	
    	
    	this.idPermiso = idPermiso;
    	this.descripcion = descripcion;
    	this.vehiculo = vehiculo;
    	this.fechaInicio = fechaInicio;
    	this.fechaFin = fechaFin;
    	this.codSubCondicionAutorizadora = codSubConAut;    	
    	setDocPersona(documento);  
    	
    	this.codigoPersona = codigoPersona;
    	
    	setDescEstadoPerm(descEstadoPerm);
    	
    	this.fechaAlta = fechaRegistro;
    	
    	this.tarjetaPMR = pmr_tarjeta;
    	this.caducidadPMR = pmr_caducidad;
    	this.provinciaPMR = pmr_provincia;
    	this.municipioPMR = pmr_municipio;
    	
    }

    
    public String getDescripcion() {
		return descripcion;
	}


	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Integer getIdPermiso() {
		return idPermiso;
	}


	public void setIdPermiso(Integer idPermiso) {
		this.idPermiso = idPermiso;
	}


	public VehiculoDTO getVehiculo() {
		return vehiculo;
	}


	public void setVehiculo(VehiculoDTO vehiculo) {
		this.vehiculo = vehiculo;
	}


	public Date getFechaInicio() {
		return fechaInicio;
	}


	public void setFechaInicio(Date fechaInicio) {
		this.fechaInicio = fechaInicio;
	}


	public Date getFechaFin() {
		return fechaFin;
	}


	public void setFechaFin(Date fechaFin) {
		this.fechaFin = fechaFin;
	}
	
	
	/**
	 * Stored as given; nothing links it to codCondicionAutorizadora, so the caller keeps the two
	 * consistent.
	 */
	public void setTipoPermisoAcceso(TipoPermisoAcceso tipoPermisoAcceso) {
		this.tipoPermisoAcceso = tipoPermisoAcceso;
		
	}
	
	public TipoPermisoAcceso getTipoPermisoAcceso() {
		return tipoPermisoAcceso;
	}
	
	public void setCodCondicionAutorizadora(int codiCondAut) {
		this.codCondicionAutorizadora = codiCondAut;
		
	}
	
	public int getCodCondicionAutorizadora() {
		return codCondicionAutorizadora;
	}
	
	
	
	public void setCodDistintivoAmbiental(int codDistAmb) {
		this.codDistintivoAmbiental = codDistAmb;
		
	}
	
	public int getCodDistintivoAmbiental() {
		return codDistintivoAmbiental;
	}
	
	public void setDescDistintivoAmbiental(String descDistAmb) {
		this.descDistintivoAmbiental = descDistAmb;
		
	}
	
	public String getDescDistintivoAmbiental() {
		return descDistintivoAmbiental;
	}
	
	public void setLetraDistintivoAmbiental(String letraDistAmb) {
		this.letraDistintivoAmbiental = letraDistAmb;
		
	}
	
	public String getLetraDistintivoAmbiental() {
		return letraDistintivoAmbiental;
	}
	
	public int getCodSubCondicionAutorizadora() {
		return codSubCondicionAutorizadora;
	}
	
	public void setCodSubCondicionAutorizadora(int codigoSubcondicionAutorizadora) {
		this.codSubCondicionAutorizadora = codigoSubcondicionAutorizadora;
	}

	/**
	 * Primitive, so false until setJustificante(true) is called.
	 */
	public boolean isJustificante() {
		return justificante;
	}
	
	public void setJustificante(boolean isJustificante) {
		this.justificante = isJustificante;
	}

	public Integer getCodEntidad() {
		return codEntidad;
	}

	public void setCodEntidad(Integer codEntidad) {
		this.codEntidad = codEntidad;
	}

	public Integer getCodTipoDoc() {
		return codTipoDoc;
	}

	public void setCodTipoDoc(Integer codTipoDoc) {
		this.codTipoDoc = codTipoDoc;
	}

	public String getNomCanalCom() {
		return nomCanalCom;
	}

	public void setNomCanalCom(String nomCanalCom) {
		this.nomCanalCom = nomCanalCom;
	}


	
	public Integer getCodigoPersona() {
		return codigoPersona;
	}


	public void setCodigoPersona(Integer codigoPersona) {
		this.codigoPersona = codigoPersona;
	}

	public Integer getCodAut() {
		return codAut;
	}

	public void setCodAut(Integer codAut) {
		this.codAut = codAut;
	}

	public Integer getCodPark() {
		return codPark;
	}

	public void setCodPark(Integer codPark) {
		this.codPark = codPark;
	}

	public Integer getCodCol() {
		return codCol;
	}

	public void setCodCol(Integer codCol) {
		this.codCol = codCol;
	}


	public String getDocPersona() {
		return docPersona;
	}


	public void setDocPersona(String docPersona) {
		this.docPersona = docPersona;
	}

	/**
	 * Returns the stored reference itself, so changes made through the returned object show in
	 * this DTO.
	 */
	public DocumentacionDTO getDocumentacion() {
		return documentacion;
	}
	
	public void setDocumentacion(DocumentacionDTO documentacion) {
		this.documentacion = documentacion;
	}

	public Integer getCodEstadoPerm() {
		return codEstadoPerm;
	}

	public void setCodEstadoPerm(Integer codEstadoPerm) {
		this.codEstadoPerm = codEstadoPerm;
	}

	public Date getFechaAlta() {
		return fechaAlta;
	}

	public void setFechaAlta(Date fechaAlta) {
		this.fechaAlta = fechaAlta;
	}

	public String getDescEstadoPerm() {
		return descEstadoPerm;
	}

	public void setDescEstadoPerm(String descEstadoPerm) {
		this.descEstadoPerm = descEstadoPerm;
	}

	public String getUsuario() {
		return usuario;
	}

	/**
	 * This setter is the only way usuario gets a value; no constructor takes it.
	 */
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
	

	public String getTarjetaPMR() {
		return tarjetaPMR;
	}

	public void setTarjetaPMR(String tarjetaPMR) {
		this.tarjetaPMR = tarjetaPMR;
	}

	public Date getCaducidadPMR() {
		return caducidadPMR;
	}

	public void setCaducidadPMR(Date caducidadPMR) {
		this.caducidadPMR = caducidadPMR;
	}

	public int getProvinciaPMR() {
		return provinciaPMR;
	}

	public void setProvinciaPMR(int provinciaPMR) {
		this.provinciaPMR = provinciaPMR;
	}

	public int getMunicipioPMR() {
		return municipioPMR;
	}

	public void setMunicipioPMR(int municipioPMR) {
		this.municipioPMR = municipioPMR;
	}


	
	
}

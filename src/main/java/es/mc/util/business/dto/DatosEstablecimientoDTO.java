/*
 * Carries an establishment record on top of the shared address: identifiers, names, cadastral and
 * local data, a linked PersonaFisicaDTO, and module and sector labels. The no-arg constructor
 * relies on the inherited one calling this class's limpiarCampos. That override sets each own
 * field to an empty string, zero, false or a fresh object, and because these fields have no
 * initializers those values survive construction. The address-taking constructors start instead
 * from Java defaults and set only the address, an empty PersonaFisicaDTO and the values they
 * receive.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

/**
 * Datos de Establecimientos
 */
public class DatosEstablecimientoDTO extends DatosDireccionComunes implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so it reads 0 when unset, the same value limpiarCampos uses for empty.
     */
    private int codigoDatosEstablecimiento;
    private String establecimiento;
    private int tipoEstablecimiento;
    private NomencladoresDTO tipo;
    private PersonaFisicaDTO personaFisica;
    private String local;
    private String nombreAgrup;
    private String numLocal;
    private String catastro;
    /**
     * The Long identifiers stay null after the address-taking constructors but become 0L after
     * limpiarCampos, so a caller checking for absence sees null or 0 depending on how the object
     * was built.
     */
    private Long idLocal;
    private Long numeroAnotacion;
	private Long codigoSolicitud;
	private Long codigoInmueble;
	private String descriptor;
	/**
	 * False after every constructor, since none of them sets it.
	 */
	private boolean activoCensoLocales;
	private String municipio;
	private String nombreModulo;
	private String nombreModuloCornisa;
	private String tipoSector;

    public DatosEstablecimientoDTO() {
        // The inherited no-arg constructor dispatches to the limpiarCampos override below, so a
        // new instance has its own fields blanked rather than null; puerta and
        // codigoDireccionPostal are the exceptions and stay null.
        super();
    }

    /**
     * Constructor de la clase DatosEstablecimientoDTO.
     */
    public DatosEstablecimientoDTO(String nombreTipoVia, String nombreVia, String numero, String calificador, String escalera, String planta,
                                   String establecimiento, String codigoPostal) {
        // The superclass turns nombreTipoVia into a road-type entry with code 0; puerta, tipo and
        // the other own fields not set here stay null or 0.
        super(nombreVia, numero, calificador, escalera, planta, codigoPostal, nombreTipoVia);
        this.setEstablecimiento(establecimiento);
        // Each address-taking constructor attaches a fresh empty PersonaFisicaDTO, so
        // getPersonaFisica is not null after them.
        this.setPersonaFisica(new PersonaFisicaDTO());
    }

    /**
     * Constructor de la clase DatosEstablecimientoDTO.
     */
    public DatosEstablecimientoDTO(String nombreTipoVia, String nombreVia, String numero, String calificador, String escalera, String planta,
                                   String puerta, String codigoPostal, Integer codigoDireccionPostal) {
        // This variant takes puerta instead of establecimiento, so establecimiento stays null, and
        // it also records the postal-address code.
        super(nombreVia, numero, calificador, escalera, planta, codigoPostal, nombreTipoVia, codigoDireccionPostal);
        // Uses the inherited setPuerta, which this class does not override, so the value is kept
        // in the base field.
        this.setPuerta(puerta);
        this.setPersonaFisica(new PersonaFisicaDTO());
    }

	/**
	 * Constructor de la clase DatosEstablecimientoDTO.
	 */
	public DatosEstablecimientoDTO(String nombreTipoVia, String nombreVia, String numero, String calificador, String escalera, String planta,
			String puerta, String codigoPostal, Integer codigoDireccionPostal, String nombreModulo, String tipoSector, String nombreModuloCornisa) {
		super(nombreVia, numero, calificador, escalera, planta, codigoPostal, nombreTipoVia, codigoDireccionPostal);
		this.setPuerta(puerta);
		this.setPersonaFisica(new PersonaFisicaDTO());
		// The three labels are stored exactly as given, null included.
		this.setNombreModulo(nombreModulo);
		this.setTipoSector(tipoSector);
		this.setNombreModuloCornisa(nombreModuloCornisa);
	}
	
	/**
	 * Constructor de la clase DatosEstablecimientoDTO.
	 */
	public DatosEstablecimientoDTO(String nombreTipoVia, String nombreVia, String numero, String calificador, String escalera, String planta,
			String puerta, String codigoPostal, Integer codigoDireccionPostal, String nombreModulo, String tipoSector, String nombreModuloCornisa, int tipoEstablecimiento) {
		super(nombreVia, numero, calificador, escalera, planta, codigoPostal, nombreTipoVia, codigoDireccionPostal);
		this.setPuerta(puerta);
		this.setPersonaFisica(new PersonaFisicaDTO());
		this.setNombreModulo(nombreModulo);
		this.setTipoSector(tipoSector);
		this.setNombreModuloCornisa(nombreModuloCornisa);
		// The only constructor that sets tipoEstablecimiento; the others leave it at 0, or set it
		// to 0 through limpiarCampos.
		this.setTipoEstablecimiento(tipoEstablecimiento);
	}
	
	/**
	 * Constructor de la clase DatosEstablecimientoDTO.
	 */
	public DatosEstablecimientoDTO(String nombreModulo, String tipoSector, String nombreModuloCornisa) {
		// No explicit super call, so the implicit no-arg one runs first and limpiarCampos blanks
		// the address and every other own field before the three labels are assigned;
		// personaFisica therefore holds the empty object limpiarCampos created.
		this.setNombreModulo(nombreModulo);
		this.setTipoSector(tipoSector);
		this.setNombreModuloCornisa(nombreModuloCornisa);
	}

	/**
     * Obtiene codigoDatosEstablecimiento.
     *
     * @return el valor de codigoDatosEstablecimiento.
     */
    public int getCodigoDatosEstablecimiento() {
        return codigoDatosEstablecimiento;
    }

    /**
     * Establece el valor codigoDatosEstablecimiento.
     *
     * @param codigoDatosEstablecimiento codigoDatosEstablecimiento.
     */
    public void setCodigoDatosEstablecimiento(int codigoDatosEstablecimiento) {
        this.codigoDatosEstablecimiento = codigoDatosEstablecimiento;
    }

    /**
     * Obtiene establecimiento.
     *
     * @return el valor de establecimiento.
     */
    public String getEstablecimiento() {
        return establecimiento;
    }

    /**
     * Establece el valor establecimiento.
     *
     * @param establecimiento establecimiento.
     */
    public void setEstablecimiento(String establecimiento) {
        this.establecimiento = establecimiento;
    }

    /**
     * Obtiene tipoEstablecimiento.
     *
     * @return el valor de tipoEstablecimiento.
     */
    public int getTipoEstablecimiento() {
        return tipoEstablecimiento;
    }

    /**
     * Establece el valor tipoEstablecimiento.
     *
     * @param tiopoEstablecimiento tipoEstablecimiento.
     */
    public void setTipoEstablecimiento(int tiopoEstablecimiento) {
        this.tipoEstablecimiento = tiopoEstablecimiento;
    }

    /**
     * Obtiene tipo.
     *
     * @return el valor de tipo.
     */
    public NomencladoresDTO getTipo() {
        return tipo;
    }

    /**
     * Establece el valor tipo.
     *
     * @param tipo tipo.
     */
    public void setTipo(NomencladoresDTO tipo) {
        this.tipo = tipo;
    }

    /**
     * Obtiene personaFisica.
     *
     * @return el valor de personaFisica.
     */
    public PersonaFisicaDTO getPersonaFisica() {
        return personaFisica;
    }

    /**
     * Establece el valor personaFisica.
     *
     * @param personaFisica personaFisica.
     */
    public void setPersonaFisica(PersonaFisicaDTO personaFisica) {
        this.personaFisica = personaFisica;
    }

    /**
     * Obtiene local.
     *
     * @return el valor de local.
     */
    public String getLocal() {
        return local;
    }

    /**
     * Establece el valor local.
     *
     * @param local local.
     */
    public void setLocal(String local) {
        this.local = local;
    }

    /**
     * Obtiene nombreAgrup.
     *
     * @return el valor de nombreAgrup.
     */
    public String getNombreAgrup() {
        return nombreAgrup;
    }

    /**
     * Establece el valor nombreAgrup.
     *
     * @param nombreAgrup nombreAgrup.
     */
    public void setNombreAgrup(String nombreAgrup) {
        this.nombreAgrup = nombreAgrup;
    }

    /**
     * Obtiene numLocal.
     *
     * @return el valor de numLocal.
     */
    public String getNumLocal() {
        return numLocal;
    }

    /**
     * Establece el valor numLocal.
     *
     * @param numLocal numLocal.
     */
    public void setNumLocal(String numLocal) {
        this.numLocal = numLocal;
    }

    /**
     * Obtiene catastro.
     *
     * @return el valor de catastro.
     */
    public String getCatastro() {
        return catastro;
    }

    /**
     * Establece el valor catastro.
     *
     * @param catastro catastro.
     */
    public void setCatastro(String catastro) {
        this.catastro = catastro;
    }

    public Long getIdLocal() {
        return idLocal;
    }

    public void setIdLocal(Long idLocal) {
        this.idLocal = idLocal;
    }

    public Long getNumeroAnotacion() {
        return numeroAnotacion;
    }

    public void setNumeroAnotacion(Long numeroAnotacion) {
        this.numeroAnotacion = numeroAnotacion;
    }

	public Long getCodigoSolicitud() {
		return codigoSolicitud;
	}

	public void setCodigoSolicitud(Long codigoSolicitud) {
		this.codigoSolicitud = codigoSolicitud;
	}

	public Long getCodigoInmueble() {
		return codigoInmueble;
	}

	public void setCodigoInmueble(Long codigoInmueble) {
		this.codigoInmueble = codigoInmueble;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public void setDescriptor(String descriptor) {
		this.descriptor = descriptor;
	}

	public boolean getActivoCensoLocales() {
		return activoCensoLocales;
	}

	public void setActivoCensoLocales(boolean activoCensoLocales) {
		this.activoCensoLocales = activoCensoLocales;
	}

	public String getMunicipio() {
		return municipio;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}

	public String getNombreModulo() {
		return nombreModulo;
	}

	public void setNombreModulo(String nombreModulo) {
		this.nombreModulo = nombreModulo;
	}

	public String getTipoSector() {
		return tipoSector;
	}

	public void setTipoSector(String tipoSector) {
		this.tipoSector = tipoSector;
	}

	public String getNombreModuloCornisa() {
		return nombreModuloCornisa;
	}

	public void setNombreModuloCornisa(String nombreModuloCornisa) {
		this.nombreModuloCornisa = nombreModuloCornisa;
	}

    /**
     * Replaces rather than extends the superclass clear: it blanks the same address fields and
     * then each own field, but puerta, codigoDireccionPostal and codAutorizador keep their values,
     * so a record whose puerta is B still returns B afterwards.
     */
    @Override
    public void limpiarCampos() {
        this.setNombreVia("");
        this.setCalificador("");
        this.setEscalera("");
        this.setNumero("");
        this.setPlanta("");
        this.setTipoVia(new NomencladoresDTO());
        this.setProvincia(new NomencladoresDTO());
        this.setLocalidad(new NomencladoresDTO());
        this.setCodigoPostal("");

        this.setCodigoDatosEstablecimiento(0);
        this.setEstablecimiento("");
        this.setTipoEstablecimiento(0);
        // Fresh empty objects rather than null, so callers can read tipo and personaFisica right
        // after a clear without a null check.
        this.setTipo(new NomencladoresDTO());
        // Replaces the linked person object; the previous one is no longer reachable through this
        // record.
        this.setPersonaFisica(new PersonaFisicaDTO());
        this.setNombreAgrup("");
        this.setLocal("");
        this.setNumLocal("");
        this.setCatastro("");
        this.setIdLocal(0L);
        this.setNumeroAnotacion(0L);
		this.setCodigoSolicitud(0L);
		this.setCodigoInmueble(0L);
		this.setDescriptor("");
		this.setActivoCensoLocales(false);
		this.setMunicipio("");
		this.setNombreModulo("");
		this.setNombreModuloCornisa("");
		this.setTipoSector("");
    }
}

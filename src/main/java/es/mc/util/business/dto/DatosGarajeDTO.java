package es.mc.util.business.dto;

import java.io.Serializable;

/**
 * Carries a garage-space record on top of the shared address: the space identifier, a type entry,
 * remarks, a linked PersonaFisicaDTO and a share value that starts at 1. The order of construction
 * matters, because the inherited no-arg constructor runs this class's limpiarCampos before the
 * cuota initializer is applied. The no-arg constructor here then clears once more. limpiarCampos
 * never touches cuota or personaFisica, so values set in them survive a clear.
 */
public class DatosGarajeDTO extends DatosDireccionComunes implements Serializable {
    private static final long serialVersionUID = 1L;

    private String plazaGaraje;
    private NomencladoresDTO tipo;
    private String observaciones;
    private PersonaFisicaDTO personaFisica;
    /**
     * Assigned after the superclass constructor returns and never reset by limpiarCampos, so each
     * instance starts at 1 unless the cuota constructor replaces it.
     */
    private Short cuota = 1;

    public DatosGarajeDTO() {
        super();
        // Repeats the clear that super() already ran through the override; personaFisica is still
        // null afterwards because limpiarCampos does not set it.
        this.limpiarCampos();
    }

    /**
     * Constructor de la clase DatosGarajeDTO.
     */
    public DatosGarajeDTO(String nombreTipoVia, String nombreVia, String numero, String calificador, String escalera, String planta,
                          String plazaGaraje, String codigoPostal) {
        // personaFisica gets an empty object and observaciones an empty string, while tipo and
        // puerta stay null.
        super(nombreVia, numero, calificador, escalera, planta, codigoPostal, nombreTipoVia);
        this.setPlazaGaraje(plazaGaraje);
        this.setObservaciones("");
        this.setPersonaFisica(new PersonaFisicaDTO());
    }

    /**
     * Constructor de la clase DatosGarajeDTO.
     */
    public DatosGarajeDTO(String nombreTipoVia, String nombreVia, String numero, String calificador, String escalera, String planta,
                          String puerta, String codigoPostal, Integer codigoDireccionPostal) {
        super(nombreVia, numero, calificador, escalera, planta, codigoPostal, nombreTipoVia, codigoDireccionPostal);
        // This variant stores puerta through the inherited setter instead of a plaza, so
        // plazaGaraje stays null, and it also records the postal-address code.
        this.setPuerta(puerta);
        this.setObservaciones("");
        this.setPersonaFisica(new PersonaFisicaDTO());
    }

    /**
     * Constructor de la clase DatosGarajeDTO.
     */
    public DatosGarajeDTO(String nombreTipoVia, String nombreVia, String numero, String calificador, String escalera, String planta,
                          String plazaGaraje, String codigoPostal, Short cuota) {
        super(nombreVia, numero, calificador, escalera, planta, codigoPostal, nombreTipoVia);
        this.setPlazaGaraje(plazaGaraje);
        this.setObservaciones("");
        this.setPersonaFisica(new PersonaFisicaDTO());
        // A null argument replaces the default 1 with null, and getCuota then returns null.
        this.setCuota(cuota);

    }

    /**
     * Obtiene plazaGaraje.
     *
     * @return el valor de plazaGaraje.
     */
    public String getPlazaGaraje() {
        return plazaGaraje;
    }

    /**
     * Establece el valor plazaGaraje.
     *
     * @param plazaGaraje plazaGaraje.
     */
    public void setPlazaGaraje(String plazaGaraje) {
        this.plazaGaraje = plazaGaraje;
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
     * Obtiene observaciones.
     *
     * @return el valor de observaciones.
     */
    public String getObservaciones() {
        return observaciones;
    }

    /**
     * Establece el valor observaciones.
     *
     * @param observaciones observaciones.
     */
    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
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
     * Does not call the superclass version: puerta, codigoDireccionPostal, codAutorizador,
     * personaFisica and cuota keep their values, so a record with cuota 3 still has 3 after
     * clearing.
     */
    @Override
    public void limpiarCampos() {
        this.setNombreVia("");
        this.setCalificador("");
        this.setEscalera("");
        this.setNumero("");
        this.setPlanta("");

        // Fresh empty entries rather than null, so readers of tipoVia, provincia, localidad and
        // tipo get an object after a clear.
        this.setTipoVia(new NomencladoresDTO());
        this.setProvincia(new NomencladoresDTO());
        this.setLocalidad(new NomencladoresDTO());
        this.setCodigoPostal("");

        this.setTipo(new NomencladoresDTO());
        this.setPlazaGaraje("");
        this.setObservaciones("");
    }

    public Short getCuota() {
        return cuota;
    }

    public void setCuota(Short cuota) {
        this.cuota = cuota;
    }
}

/*
 * Holds the postal address fields that the DTOs extending it inherit, and gives each new instance
 * a blank starting state. Every argument constructor passes the six street-level strings through
 * datosComunes and then fills the three NomencladoresDTO references. Those references come either
 * from objects the caller supplies or from a road-type entry built with code 0 plus empty province
 * and locality entries. The no-arg constructor calls limpiarCampos, which subclasses override, so
 * for a subclass instance the subclass version is what runs there.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

public class DatosDireccionComunes implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null unless the eight-argument constructor or its setter assigns it; limpiarCampos
     * does not reset it.
     */
    private Integer codigoDireccionPostal;
    private String nombreVia;
    private String numero;
    private String calificador;
    private String escalera;
    private String planta;
    private String puerta;
    private NomencladoresDTO tipoVia;
    private String codigoPostal;
    /**
     * These null initializers run before any constructor body, so each constructor then overwrites
     * them; in the NomencladoresDTO constructor they take whatever the caller passes, null
     * included.
     */
    private NomencladoresDTO localidad = null;
    private NomencladoresDTO provincia = null;
    /**
     * Primitive, so it reads 0 when never set; the base limpiarCampos also sets it back to 0.
     */
    private int codAutorizador;

    /**
     * The call is virtual: for a subclass instance the overriding limpiarCampos runs here, while
     * subclass fields that have initializers are still at their defaults and get assigned only
     * after this constructor returns.
     */
    public DatosDireccionComunes() {
        this.limpiarCampos();
    }

    /**
     * The parameter order puts provincia before localidad, so positional callers must match it;
     * puerta stays null and codAutorizador 0 after this constructor.
     */
    public DatosDireccionComunes(String nombreVia, String numero, String calificador, String escalera, String planta,
                                 NomencladoresDTO tipoVia, NomencladoresDTO provincia, NomencladoresDTO localidad, String codigoPostal) {
        this.datosComunes(nombreVia, numero, calificador, escalera, planta, codigoPostal);
        this.setTipoVia(tipoVia);
        this.setProvincia(provincia);
        this.setLocalidad(localidad);
    }

    public DatosDireccionComunes(String nombreVia, String numero, String calificador, String escalera, String planta, String codigoPostal, String nombreTipoVia) {
        this.datosComunes(nombreVia, numero, calificador, escalera, planta, codigoPostal);
        // Builds the road-type entry from the name alone with code 0, so a name X gives
        // NomencladoresDTO(0, X); province and locality become empty entries rather than null.
        this.setTipoVia(new NomencladoresDTO(0, nombreTipoVia));
        this.setProvincia(new NomencladoresDTO());
        this.setLocalidad(new NomencladoresDTO());
    }

    public DatosDireccionComunes(String nombreVia, String numero, String calificador, String escalera, String planta, String codigoPostal, String nombreTipoVia, Integer codigoDireccionPostal) {
        this.datosComunes(nombreVia, numero, calificador, escalera, planta, codigoPostal);
        this.setTipoVia(new NomencladoresDTO(0, nombreTipoVia));
        this.setProvincia(new NomencladoresDTO());
        this.setLocalidad(new NomencladoresDTO());
        // Only this constructor sets the postal-address code; the other argument constructors
        // leave it null.
        this.codigoDireccionPostal = codigoDireccionPostal;
    }

    /**
     * Shared by the three argument constructors to set the six plain strings through their
     * setters; puerta is not among them, so subclasses set it themselves when they need it.
     */
    private void datosComunes(String nombreVia, String numero, String calificador, String escalera, String planta, String codigoPostal) {
        this.setNombreVia(nombreVia);
        this.setNumero(numero);
        this.setCalificador(calificador);
        this.setEscalera(escalera);
        this.setPlanta(planta);
        this.setCodigoPostal(codigoPostal);
    }

    public String getNombreVia() {
        return nombreVia;
    }

    public void setNombreVia(String nombreVia) {
        this.nombreVia = nombreVia;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getCalificador() {
        return calificador;
    }

    public void setCalificador(String calificador) {
        this.calificador = calificador;
    }

    public String getEscalera() {
        return escalera;
    }

    public void setEscalera(String escalera) {
        this.escalera = escalera;
    }

    public String getPlanta() {
        return planta;
    }

    public void setPlanta(String planta) {
        this.planta = planta;
    }

    public String getPuerta() {
        return puerta;
    }

    public void setPuerta(String puerta) {
        this.puerta = puerta;
    }

    public NomencladoresDTO getTipoVia() {
        return tipoVia;
    }

    public void setTipoVia(NomencladoresDTO tiopVia) {
        this.tipoVia = tiopVia;
    }

    public String getCodigoPostal() {
        return codigoPostal;
    }

    public void setCodigoPostal(String codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public NomencladoresDTO getLocalidad() {
        return localidad;
    }

    public void setLocalidad(NomencladoresDTO localidad) {
        this.localidad = localidad;
    }

    public NomencladoresDTO getProvincia() {
        return provincia;
    }

    public void setProvincia(NomencladoresDTO provincia) {
        this.provincia = provincia;
    }

    /**
     * Leaves a blank but non-null state: strings become empty, the three NomencladoresDTO
     * references get fresh empty objects and codAutorizador becomes 0, while puerta and
     * codigoDireccionPostal are untouched, so after the no-arg constructor puerta is still null.
     */
    public void limpiarCampos() {
        setNombreVia("");
        setCalificador("");
        setEscalera("");
        setNumero("");
        setPlanta("");
        setCodigoPostal("");

        setTipoVia(new NomencladoresDTO());
        setProvincia(new NomencladoresDTO());
        setLocalidad(new NomencladoresDTO());
        setCodAutorizador(0);
    }

	public Integer getCodigoDireccionPostal() {
		return codigoDireccionPostal;
	}

	public void setCodigoDireccionPostal(Integer codigoDireccionPostal) {
		this.codigoDireccionPostal = codigoDireccionPostal;
	}

    public int getCodAutorizador() {
        return codAutorizador;
    }

    public void setCodAutorizador(int codAutorizador) {
        this.codAutorizador = codAutorizador;
    }
}

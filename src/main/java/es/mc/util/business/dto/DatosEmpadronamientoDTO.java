/*
 * Extends the shared address with its own door value and a padlock flag whose true value wipes the
 * address fields each time it is set.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

/**
 * Datos de Empadronamiento
 */
public class DatosEmpadronamientoDTO extends DatosDireccionComunes implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Hides the inherited puerta field; the overriding getPuerta and setPuerta use this one, so
     * the base field stays null for these objects.
     */
    private String puerta;
    private Boolean candadoPadron;

    public DatosEmpadronamientoDTO() {
        // A second clear: super() has already dispatched to this class's limpiarCampos once, so
        // the object ends blank with candadoPadron false.
        this.limpiarCampos();
    }

    public DatosEmpadronamientoDTO(String nombreVia, String numero, String calificador, String escalera,
                                   String planta, String puerta, String codigoPostal, NomencladoresDTO tipoVia,
                                   NomencladoresDTO localidad, NomencladoresDTO provincia, Boolean candadoPadron) {
        // The superclass takes provincia before localidad, so the two are passed in its order
        // here, not in this constructor's order.
        super(nombreVia, numero, calificador, escalera, planta, tipoVia, provincia, localidad, codigoPostal);
        this.setPuerta(puerta);
        // Set after puerta: with true it clears every address field including the puerta just
        // stored, so passing Boolean.TRUE here ends with empty strings and fresh empty
        // nomencladores.
        this.setCandadoPadron(candadoPadron);
    }

    @Override
    public String getPuerta() {
        return puerta;
    }

    @Override
    public void setPuerta(String puerta) {
        this.puerta = puerta;
    }

    @Override
    public void limpiarCampos() {
        // Does not call the superclass version, so codAutorizador and codigoDireccionPostal keep
        // their values; the false passed afterwards skips a second clear.
        this.limpiarDatosEmpadronamiento();
        this.setCandadoPadron(false);
    }

    private void limpiarDatosEmpadronamiento() {
        this.setNombreVia("");
        this.setCalificador("");
        this.setCodigoPostal("");
        this.setEscalera("");
        this.setNumero("");
        this.setPlanta("");
        this.setPuerta("");

        this.setTipoVia(new NomencladoresDTO());
        this.setLocalidad(new NomencladoresDTO());
        this.setProvincia(new NomencladoresDTO());
    }

    public Boolean getCandadoPadron() {
        return candadoPadron;
    }

    public void setCandadoPadron(Boolean candadoPadron) {
        this.candadoPadron = candadoPadron;
        // A null argument leaves the address as it is. Only true clears the address;
        // the flag stays true and the fields can be refilled afterwards.
        if (Boolean.TRUE.equals(this.candadoPadron)) {
            this.limpiarDatosEmpadronamiento();
        }
    }
}

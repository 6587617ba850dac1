/*
 * Pairs a PersonaFisicaDTO, which holds identity data, with that person's role in a relationship:
 * role name and code, representante and representado codes, a principal flag, an optional
 * attribute, a leave-reason code and a migrated/preloaded flag. Each argument constructor builds
 * the PersonaFisicaDTO from flat values and wraps the document-type name in a NomencladoresDTO.
 * Getters such as getNombre and getDocumento delegate to that object. The no-argument constructor
 * leaves it null, so setPersonaFisica must be called before any delegating accessor.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

public class PersonaDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Shared by reference: the delegating getters and setters read and write this object, and a
     * null here makes them throw NullPointerException.
     */
    private PersonaFisicaDTO personaFisica;
    private String rol;
    private Integer representante;
    private Integer representado;
    private Short codigoRol;
    /**
     * Primitive, so it is false unless a constructor receives "t" or setPrincipal is called.
     */
    private boolean principal;
    /**
     * Only the first constructor and setpAtributo assign this; every other path leaves it null.
     */
    private PersonaAtributo pAtributo;
    /**
     * Written only through setCodMotivoBaja in the code shown, so it stays 0 until then.
     */
    private int codMotivoBaja;
    /**
     * No constructor sets this, so it is false until setMigradoPrecargado is called.
     */
    private boolean migradoPrecargado;

    public void limpiarCampos() {

    }

    /**
     * personaFisica stays null, so getNombre, isDentroMC and the other delegating accessors throw
     * until setPersonaFisica supplies one.
     */
    public PersonaDTO() {
    }

    public PersonaDTO(int codPersona, int numPinUsuario, String rol, String tipoDocumento, String documento, String nombre,
            String primerApellido, String segundoApellido, boolean dentroMC, Integer representante, Integer representado, Short codigoRol,
            String principal, PersonaAtributo pAtributo) {

        // Only the type name is available here, so the nomenclator is built with code 0.
        NomencladoresDTO tipoDoc = new NomencladoresDTO(0, tipoDocumento);

        this.personaFisica = new PersonaFisicaDTO(nombre, primerApellido, segundoApellido, documento, tipoDoc, numPinUsuario, dentroMC);
        this.rol = rol;
        this.representante = representante;
        this.representado = representado;
        this.codigoRol = codigoRol;
        // The text flag becomes a boolean: "t" or "T" gives true, and any other text, such as "f"
        // or "S", gives false. A null principal throws NullPointerException.
        this.principal = principal.equalsIgnoreCase("t");
        this.pAtributo = pAtributo;

    }



    /**
     * Uses the PersonaFisicaDTO constructor that also takes codPersona, registration type, contact
     * and consent data. pAtributo is left null.
     */
    public PersonaDTO(int codPersona, int numPinUsuario, String rol, String tipoDocumento, String documento, String nombre,
            String primerApellido, String segundoApellido, boolean dentroMC, Integer representante, Integer representado, Short codigoRol,
            String principal, int codTipoAlta, int datosContacto, Boolean indicaConsiente, int codMotivoBaja) {

        NomencladoresDTO tipoDoc = new NomencladoresDTO(0, tipoDocumento);

        this.personaFisica = new PersonaFisicaDTO(codPersona, nombre, primerApellido, segundoApellido, documento, tipoDoc,
                numPinUsuario, dentroMC, codTipoAlta, datosContacto, indicaConsiente, codMotivoBaja);
        this.rol = rol;
        this.representante = representante;
        this.representado = representado;
        this.codigoRol = codigoRol;
        this.principal = principal.equalsIgnoreCase("t");

    }


    /**
     * Same as the previous constructor except that no leave-reason code is passed to
     * PersonaFisicaDTO.
     */
    public PersonaDTO(int codPersona, int numPinUsuario, String rol, String tipoDocumento, String documento, String nombre,
            String primerApellido, String segundoApellido, boolean dentroMC, Integer representante, Integer representado, Short codigoRol,
            String principal, int codTipoAlta, int datosContacto, Boolean indicaConsiente) {

        NomencladoresDTO tipoDoc = new NomencladoresDTO(0, tipoDocumento);

        this.personaFisica = new PersonaFisicaDTO(codPersona, nombre, primerApellido, segundoApellido, documento, tipoDoc,
                numPinUsuario, dentroMC, codTipoAlta, datosContacto, indicaConsiente);
        this.rol = rol;
        this.representante = representante;
        this.representado = representado;
        this.codigoRol = codigoRol;
        this.principal = principal.equalsIgnoreCase("t");

    }

    /**
     * Takes no principal argument, so principal stays false and pAtributo stays null.
     */
    public PersonaDTO(int codPersona, int numPinUsuario, String rol, String tipoDocumento, String documento, String nombre,
            String primerApellido, String segundoApellido, boolean dentroMC, Integer representante, Integer representado, Short codigoRol) {

        NomencladoresDTO tipoDoc = new NomencladoresDTO(0, tipoDocumento);

        this.personaFisica = new PersonaFisicaDTO(nombre, primerApellido, segundoApellido, documento, tipoDoc, numPinUsuario, dentroMC);
        this.rol = rol;
        this.representante = representante;
        this.representado = representado;
        this.codigoRol = codigoRol;
    }

    /**
     * Sets only identity data and role. representante, representado and codigoRol stay null, and
     * principal stays false.
     */
    public PersonaDTO(int codPersona, int numPinUsuario, String rol, String tipoDocumento, String documento, String nombre,
            String primerApellido, String segundoApellido, boolean dentroMC)
    {
        NomencladoresDTO tipoDoc = new NomencladoresDTO(0, tipoDocumento);

        this.personaFisica = new PersonaFisicaDTO(nombre, primerApellido, segundoApellido, documento, tipoDoc, numPinUsuario, dentroMC);
        this.rol = rol;
    }

    public String getNombre() {
        return this.personaFisica.getNombre();
    }

    /**
     * Writes into the shared PersonaFisicaDTO, so every holder of that same object sees the new
     * name.
     */
    public void setNombre(String nombre) {
        this.personaFisica.setNombre(nombre);
    }

    public String getRol() {
        return rol;
    }

    public void setRol(String rol) {
        this.rol = rol;
    }

    public String getApellidos() {
        return this.personaFisica.getApellidos();
    }

    public String getDocumento() {
        return this.personaFisica.getDocumento();
    }

    public int getCodigoPersona() {
        return this.personaFisica.getCodigoPersona();
    }

    public int getNumPinUsuario() {
        return this.personaFisica.getNumPinUsuario();
    }

    /**
     * Reads through two objects, so both personaFisica and its document type must be non-null.
     */
    public String getTipoDocNombre() {
        return this.personaFisica.getTipoDocumento().getNombre();
    }

    public PersonaFisicaDTO getPersonaFisica() {
        return personaFisica;
    }

    public void setPersonaFisica(PersonaFisicaDTO personaFisica) {
        this.personaFisica = personaFisica;
    }

    public boolean isDentroMC() {
        return this.personaFisica.isDentroMC();
    }

    /**
     * Changes the flag on personaFisica itself, not on a copy held by this DTO.
     */
    public void setDentroMC(boolean dentroMC) {
        this.personaFisica.setDentroMC(dentroMC);
    }

    public Integer getRepresentante() {
        return representante;
    }

    public void setRepresentante(Integer representante) {
        this.representante = representante;
    }

    public Integer getRepresentado() {
        return representado;
    }

    public void setRepresentado(Integer representado) {
        this.representado = representado;
    }

    public Short getCodigoRol() {
        return codigoRol;
    }

    public void setCodigoRol(Short codigoRol) {
        this.codigoRol = codigoRol;
    }

    public boolean isPrincipal() {
        return principal;
    }

    public void setPrincipal(boolean principal) {
        this.principal = principal;
    }

    public PersonaAtributo getpAtributo() {
        return pAtributo;
    }

    public void setpAtributo(PersonaAtributo pAtributo) {
        this.pAtributo = pAtributo;
    }

    public int getCodMotivoBaja() {
        return codMotivoBaja;
    }

    public void setCodMotivoBaja(int codMotivoBaja) {
        this.codMotivoBaja = codMotivoBaja;
    }

    public boolean isMigradoPrecargado() {
        return migradoPrecargado;
    }

    public void setMigradoPrecargado(boolean migradoPrecargado) {
        this.migradoPrecargado = migradoPrecargado;
    }
}

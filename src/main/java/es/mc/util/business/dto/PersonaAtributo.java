/*
 * Serializable value that links a person code to an attribute code and its description text. With
 * the two-argument constructor, the person code is left at 0 until setCodPersona is called.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

public class PersonaAtributo implements Serializable {

    /**
     * Java serialization compares this value on read, so it must change whenever the serialized
     * form stops being compatible.
     */
    private static final long serialVersionUID = 1L;
    private int codPersona;
    private int codAtributo;
    private String descripcion;

    public PersonaAtributo(int codPersona, int codAtributo, String descripcion) {
        this.codPersona = codPersona;
        this.codAtributo = codAtributo;
        this.descripcion = descripcion;
    }

    /**
     * codPersona keeps the int default 0 here, so an unassigned person cannot be told apart from a
     * real code 0.
     */
    public PersonaAtributo(int codAtributo, String descripcion) {
        this.codAtributo = codAtributo;
        this.descripcion = descripcion;
    }

    public int getCodPersona() {
        return codPersona;
    }

    public void setCodPersona(int codPersona) {
        this.codPersona = codPersona;
    }

    public int getCodAtributo() {
        return codAtributo;
    }

    public void setCodAtributo(int codAtributo) {
        this.codAtributo = codAtributo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

}

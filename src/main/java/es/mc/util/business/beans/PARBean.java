/*
 * Holds a name and three integer codes and renders them through toString.
 */
package es.mc.util.business.beans;

import java.io.Serializable;

public class PARBean implements Serializable {
	
	private static final long serialVersionUID = -7889616099114121041L;

	private String nombre;
	
	/**
	 * The codes are primitive int and read as 0 until set.
	 */
	private int zonaSER;

	private int codDistrito;
	
	private int concesionesPAR;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public int getZonaSER() {
		return zonaSER;
	}

	public void setZonaSER(int zonaSER) {
		this.zonaSER = zonaSER;
	}

	public int getCodDistrito() {
		return codDistrito;
	}

	public void setCodDistrito(int codDistrito) {
		this.codDistrito = codDistrito;
	}

	public int getConcesionesPAR() {
		return concesionesPAR;
	}

	public void setConcesionesPAR(int concesionesPAR) {
		this.concesionesPAR = concesionesPAR;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Joins the four values with " - "; for example, name Centro, zone 1, district 3 and
		// concessions 2 give "Centro - 1 - 3 - 2". A null name prints as "null".
		builder.append(getNombre() + " - " + getZonaSER() +" - " + getCodDistrito() +  " - " + getConcesionesPAR());
		return builder.toString();
	}
}

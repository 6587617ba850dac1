/*
 * Pairs each entity with a table-style name and a fixed integer code from 1 to 8. The codes are
 * set in the constructor rather than taken from ordinal(), so reordering the constants keeps them.
 */
package es.mc.util.business.util;

public enum Entidad {

	PARKING("t_parking",1),
	COLECTIVO("t_colectivo",2),
	PERSONA("t_persona",3),
	SOLICITUD_PERMISO("t_solicitud_permiso",4),
	PERMISO_ACCESO("t_permiso_acceso",5),
	INMUEBLE("t_inmueble",6),
	AUTORIZADOR("t_autorizador",7),
	COMICACION("t_comunicacion",8);
	
	private String nombreEntidad;
	private int codigoEntidad;
	
	private Entidad(String nombreEntidad,int codigoEntidad){
		this.nombreEntidad = nombreEntidad;
		this.codigoEntidad = codigoEntidad;
	}

	public String getNombreEntidad() {
		return nombreEntidad;
	}

	public int getCodigoEntidad() {
		return codigoEntidad;
	}

}

/*
 * Lists document types, each with an integer code and a readable name fixed by the constructor and
 * read through getters. Codes are unique but not contiguous (24, 25 and 27 are absent), so code
 * equals ordinal() + 1 only up to PERMISO_PMR_ALTA. No lookup from code to constant is provided
 * here.
 */
package es.mc.util.business.util;

public enum TipoDocumentacion {
	
	JUSTIFICANTE_ALTA(1, "Justificante Alta"),
	JUSTIFICANTE_BAJA(2, "Justificante Baja"),
    DOCUMENTO_SOLICITUDES(3, "Documento Solicitudes"),
    COMUNICACIONES(4, "Comunicaciones"),
	PERMISO_ALTA(5, "Permiso Alta"),
	ALTA_REPRESENTACION_LEGAL(6, "Alta representacion legal"),
	ALTA_GESTOR_APODERADO(7, "Alta gestor apoderado"),
    PERMISO_BAJA(8, "Permiso Baja"),
	BAJA_REPRESENTACION_LEGAL(9, "Baja representacion legal"),
	BAJA_GESTOR_APODERADO(10, "Baja gestor apoderado"),
	ALTA_APODERAMIENTO (11 , "Alta Apoderamiento"),
	BAJA_APODERAMIENTO(12, "Baja Apoderamiento"),
	JUSTIFICANTE_APROBACION_RECHAZO(13, "Justificante Aprobacion Rechazo Solicitudes"),
	RESETEO_CODIGO(14, "Reseteo Codigo"),
	CONDICION_ALTA(15,"Condicion Alta"),
	PERMISO_PUNTUAL_ALTA(16,"Permiso puntual Alta"),
	ADJUNTO(17,"Adjunto"),
	ALTA_SOLICITUD(18,"Alta Solicitud"),
	APROBACION_PROVISIONAL(19,"Aprobacion Provisional"),
	BAJA_PADRON(20,"Baja Padron"),
	REACTIVAR_USUARIO(21,"Reactivar usuario"),
	PERMISO_PUNTUAL_BAJA(22,"Permiso Puntual Baja"),
	PERMISO_PMR_ALTA(23,"Permiso PMR Alta"),
	/**
	 * The code jumps from 23 to 26 here, so from this constant on the code no longer equals
	 * ordinal() + 1.
	 */
	ADJUNTO_BAREG(26,"Adjunto Bareg"),
	CONDICION_ALTA_MERCADILLOS(28,"Condicion Alta Mercadillos"),
	PERMISO_ALTA_MERCADILLOS(29,"Permiso Alta Mercadillos");
	
	/**
	 * Set only in the constructor; with no setters, every constant keeps its code and name.
	 */
	private int codigoTipoDoc;
	private String nombreTipoDoc;
	
	private TipoDocumentacion(int codigoTipoDoc, String nombreTipoDoc) {
		this.codigoTipoDoc = codigoTipoDoc;
		this.nombreTipoDoc = nombreTipoDoc;
	}
	public int getCodigoTipoDoc() {
		return codigoTipoDoc;
	}
	
	public String getNombreTipoDoc() {
		return nombreTipoDoc;
	}
	
	
}

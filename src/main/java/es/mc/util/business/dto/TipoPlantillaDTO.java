package es.mc.util.business.dto;

/**
 * Each constant lists codTipoDocumentacion, nomTipoDocumentacion and codEntidad, then the
 * document, email and SMS template codes. A null code means the constant has nothing of that kind.
 */
public enum TipoPlantillaDTO {

	/**
	 * Enumeracion con las plantillas disponibles en la aplicacion.
	 */
		JUSTIFICANTE_ALTA (1, "Justificante Alta", 3, 1, 1, 2),
		JUSTIFICANTE_BAJA (2, "Justificante Baja", 3, 48, 48, 47),
		DOCUMENTO_SOLICITUDES(3, "Documento Solicitudes", 4, null, null, null),
		COMUNICACIONES(4, "Comunicaciones", null, null, null, null),
		PERMISO_ALTA (5, "Permiso Alta", 5, 7, 7, 10),
		ALTA_REPRESENTACION_LEGAL (6, "Alta representacion legal", 3, 13, 13, 18),
		ALTA_GESTOR_APODERADO (7, "Alta gestor apoderado", 3, 14, 14, 19),
		PERMISO_BAJA (8, "Permiso Baja", 5, 29, 29, 30),	
		BAJA_REPRESENTACION_LEGAL (9, "Baja representacion legal", 3, 21, 21, 22),
		BAJA_GESTOR_APODERADO (10, "Baja gestor apoderado", 3, 25, 25, 26),
		ALTA_APODERAMIENTO (11, "Alta Apoderamiento", 3, 15, 15, 20),
		BAJA_APODERAMIENTO (12, "Baja Apoderamiento", 3, 23, 23, 24),
		JUSTIFICANTE_APROBACION_RECHAZO_SOLICITUDES (13, "Justificante Aprobacion Rechazo Solicitudes", 4, 6, 6, 12),
		RESETEO_CODIGO (14, "Reseteo Codigo", 3, null, null, null),
		CONDICION_ALTA (15, "Condicion Alta", 7, 4, 4, 8),	
		PERMISO_PUNTUAL_ALTA (16, "Permiso puntual Alta", 5, 3, 3, 11),
		ADJUNTO (17, "Adjunto", null, null, null, null),
		ALTA_SOLICITUD (18, "Alta Solicitud", 4, 46, 46, 45),
		APROBACION_PROVISIONAL (19, "Aprobacion Provisional", 4, 9, 9, 42),
		BAJA_PADRON (20, "Baja Padron", 8, 31, 31, 32),
		REACTIVAR_USUARIO (21, "Reactivar usuario", 3, 49, 49, 50),
		PERMISO_PUNTUAL_BAJA (22, "Permiso puntual Baja", 5, 27, 27, 28),
		PERMISO_PMR_ALTA(23, "Permiso pmr alta", 5, 51, 51, 53),
		APROBACION_ESTABLECIMIENTO(24, "Aprobacion Establecimiento", 4, 55, 55, 55), 
		RECHAZO_ESTABLECIMIENTO(25, "Rechazo Establecimiento", 4, 56, 56, 56), 
		NOTIFICACION_CADUCIDAD_SOLICITUDES(27, "Caducidad Solicitud", 4, 57,57, 57),
		CONDICION_ALTA_MERCADILLOS(28, "Condicion Alta Mercadillos", 7, 58,58, 58),		
		PERMISO_ALTA_MERCADILLOS(29, "Permiso Alta Mercadillos", 5, 59,59, 59),
		PERMISO_ALTA_VTC(30, "Permiso Alta VTC", 5, 60,60, 60),
		PERMISO_ALTA_SP(31, "Permiso Alta SP", 5, 61,61, 61),
		CONDICION_ALTA_VTC(32, "Condicion Alta VTC", 7, 62,62, 62),
		CONDICION_ALTA_SP(33, "Condicion Alta SP", 7, 63,63, 63);

	/**
	 * Codigo del tipo de documetnacion.
	 */
	private final Integer codTipoDocumentacion;
	/**
	 * Nombre del tipo de documentacion.
	 */
	private final String nomTipoDocumentacion;
	/**
	 * Codigo de entidad a la que pertenece el tipo de documentacion.
	 */
	private final Integer codEntidad;
	/**
	 * Codigo de la plantilla de documento correspondiente.
	 */
	private final Integer codPlantillaDoc;
	/**
	 * Codigo de la plantilla de email correspondiente.
	 */
	private final Integer codPlantillaEmail;
	/**
	 * Codigo de la plantilla de SMS correspondiente.
	 */
	private final Integer codPlantillaSMS;


	/**
	 * Constructor.
	 * 
	 * @param codTipoDocumentacion
	 * @param nomTipoDocumentacion
	 * @param codEntidad
	 * @param codPlantillaDoc
	 * @param codPlantillaEmail
	 * @param codPlantillaSMS
	 */
	TipoPlantillaDTO(final Integer codTipoDocumentacion, final String nomTipoDocumentacion, final Integer codEntidad,
			final Integer codPlantillaDoc, final Integer codPlantillaEmail, final Integer codPlantillaSMS) {
		// Arguments are stored as given. codTipoDocumentacion is non-null in every constant, which
		// the lookup below relies on.
		this.codTipoDocumentacion = codTipoDocumentacion;
		this.nomTipoDocumentacion = nomTipoDocumentacion;
		this.codEntidad = codEntidad;
		this.codPlantillaDoc = codPlantillaDoc;
		this.codPlantillaEmail = codPlantillaEmail;
		this.codPlantillaSMS = codPlantillaSMS;
	}

	/**
	 * Metodo que devuelve el codigo del tipo de documentacion.
	 * 
	 * @return Codigo del tipo de documentacion.
	 */
	public Integer codTipoDoc() {
		return codTipoDocumentacion;
	}

	/**
	 * Metodo que devuelve el nombre del tipo de documentacion.
	 * 
	 * @return Nombre del tipo de documentacion.
	 */
	public String nomTipoDoc() {
		return nomTipoDocumentacion;
	}

	/**
	 * Metodo que devuelve el codigo de la entidad.
	 * 
	 * @return Codigo de la entidad.
	 */
	public Integer codEntidad() {
		// Null for COMUNICACIONES and ADJUNTO.
		return codEntidad;
	}
	
	/**
	 * Metodo que devuelve el codigo de la plantilla de documento.
	 * 
	 * @return Codigo de la plantilla de documento.
	 */
	public Integer codPlantillaDoc() {

		// May be null, as for COMUNICACIONES or ADJUNTO, and unboxing it into an int throws
		// NullPointerException. The same holds for the email and SMS codes.
		return codPlantillaDoc;
	}

	/**
	 * Metodo que devuelve el codigo de la plantilla de email.
	 * 
	 * @return Codigo de la plantilla de email.
	 */
	public Integer codPlantillaEmail() {

		return codPlantillaEmail;
	}

	/**
	 * Metodo que devuelve el codigo de la plantilla de sms.
	 * 
	 * @return Codigo de la plantilla de sms.
	 */
	public Integer codPlantillaSMS() {
		return codPlantillaSMS;
	}
	
	
	/**
	 * Metodo que devuelve la TipoPlantillaDTO por codigo de tipo de documentacion.
	 * 
	 * @return TipoPlantillaDTO.
	 */
	public TipoPlantillaDTO getPlantillaByCodTipoDocumentacion(Integer codTipoDocumentacion) {
		
		// This is an instance method, so it is called on any constant. For example,
		// JUSTIFICANTE_ALTA.getPlantillaByCodTipoDocumentacion(5) returns PERMISO_ALTA. The scan
		// is linear and the first match wins, so keep codes distinct. Integer.equals compares
		// values, not references.
		for(TipoPlantillaDTO l : values())
			if(l.codTipoDocumentacion.equals(codTipoDocumentacion))
				return l;
		// Reached for an unknown code or a null argument.
		return null;
	}


}

/*
 * Pairs each kind of receipt with a .docx template file name and an integer template code, both
 * fixed by the constructor and read through two getters.
 */
package es.mc.util.business.util;

public enum JustificantesPDF {
	
	PDF_ALTA("alta usuario.docx", 1), 
	PDF_PERMISO_PUNTUAL("Permiso puntual.docx", 3),
	PDF_CONDICION("Condicion_MC.docx", 4), 
	PDF_ACEPTA_RECHAZO_TELE("Aceptación o rechazo telemática.docx", 6), 
	PDF_PERMISO_DOC("Permiso con documentacion.docx", 7), 
	/**
	 * Declaration order does not follow code order: this constant has code 16 but comes before
	 * codes 13 to 15, so ordinal() never stands in for getCodigoPlantillaPDF().
	 */
	PDF_JUSTIFICANTE_GENERICO("Justificante generico.docx", 16),
	PDF_JUSTIFICANTE_REPRESENTANTE_LEGAL("Alta representante legal.docx", 13), 
	PDF_JUSTIFICANTE_GESTOR_APODERADO("Alta de gestor apoderado.docx", 14),
	PDF_JUSTIFICANTE_APODERAMIENTO("Alta de apoderamiento.docx", 15),
	PDF_JUSTIFICANTE_BAJA_GESTOR_APODERADO("Baja de gestor apoderado.docx", 25), 
	PDF_JUSTIFICANTE_BAJA_APODERAMIENTO("Baja de apoderamiento.docx", 23),
	PDF_JUSTIFICANTE_BAJA_REPRESENTANTE_LEGAL("Baja representante legal.docx", 21),
	PDF_BAJA_PERMISO_PUNTUAL("Baja de puntuales.docx", 27),
	PDF_BAJA_PERMISO_DOC("Baja de permisos con documentación.docx", 29),
	PDF_RESETEO_CODIGO("reseteo codigo.docx", 33);
	
	/**
	 * Both fields are set only in the constructor and have no setters, so every constant keeps its
	 * name and code.
	 */
	private String nombrePlantillaPDF;
	private int codigoPlantillaPDF;

	private JustificantesPDF(String nombrePlantillaPDF, int codigoPlantillaPDF) {
		this.nombrePlantillaPDF = nombrePlantillaPDF;
		this.codigoPlantillaPDF = codigoPlantillaPDF;
	}
	
	public String getNombrePlantillaPDF() {
		return nombrePlantillaPDF;
	}
	
	public int getCodigoPlantillaPDF() {
		return codigoPlantillaPDF;
	}

}

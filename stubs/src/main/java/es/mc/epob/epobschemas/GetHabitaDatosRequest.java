// Stand-in for a type of the EPob census web-service client (generated from its WSDL, not available):
// the census query (document type as EPob code, document, detail level).
package es.mc.epob.epobschemas;

/**
 * Peticion de datos de habitante y vivienda por tipo y numero de documento.
 */
public class GetHabitaDatosRequest {

	private String tipoDocumento;
	private String documento;
	private String nivel;

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public String getNivel() {
		return nivel;
	}

	public void setNivel(String nivel) {
		this.nivel = nivel;
	}
}

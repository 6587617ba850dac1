// Stand-in for a type of the EPob census web-service client (generated from its WSDL, not available):
// basic data of a dwelling.
package es.mc.epob.epobschemas;

/**
 * Datos basicos de una vivienda: distrito y direccion.
 */
public class PMHWSDatosBasicosVivienda {

	private final String nombreDistrito;
	private final String siglaVia;
	private final String nombreVia;
	private final Integer numeroVia;
	private final String nominalVia;
	private final String escalera;
	private final String planta;
	private final String puerta;
	private final String codigoPostal;

	public PMHWSDatosBasicosVivienda(String nombreDistrito, String siglaVia, String nombreVia, Integer numeroVia,
			String nominalVia, String escalera, String planta, String puerta, String codigoPostal) {
		this.nombreDistrito = nombreDistrito;
		this.siglaVia = siglaVia;
		this.nombreVia = nombreVia;
		this.numeroVia = numeroVia;
		this.nominalVia = nominalVia;
		this.escalera = escalera;
		this.planta = planta;
		this.puerta = puerta;
		this.codigoPostal = codigoPostal;
	}

	public String getNombreDistrito() {
		return nombreDistrito;
	}

	public String getSiglaVia() {
		return siglaVia;
	}

	public String getNombreVia() {
		return nombreVia;
	}

	public Integer getNumeroVia() {
		return numeroVia;
	}

	public String getNominalVia() {
		return nominalVia;
	}

	public String getEscalera() {
		return escalera;
	}

	public String getPlanta() {
		return planta;
	}

	public String getPuerta() {
		return puerta;
	}

	public String getCodigoPostal() {
		return codigoPostal;
	}
}

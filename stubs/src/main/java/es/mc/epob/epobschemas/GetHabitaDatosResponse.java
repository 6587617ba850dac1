// Stand-in for a type of the EPob census web-service client (generated from its WSDL, not available):
// the census answer (number of inhabitants of the dwelling, dwelling, inhabitants, errors).
package es.mc.epob.epobschemas;

import es.mc.epob.bean.ErrorType;

import java.util.List;

/**
 * Datos del padron de un documento: su vivienda, los habitantes de esta (el consultado el primero)
 * y, si los datos estan incompletos, los errores.
 */
public class GetHabitaDatosResponse {

	private final Integer numPersonas;
	private final Items<PMHWSDatosBasicosVivienda> datosVivienda;
	private final Items<PMHWSDatosBasicosHabitante> datosHabitante;
	private final List<ErrorType> errores;

	public GetHabitaDatosResponse(List<PMHWSDatosBasicosVivienda> viviendas, List<PMHWSDatosBasicosHabitante> habitantes,
			List<ErrorType> errores) {
		this.numPersonas = habitantes.size();
		this.datosVivienda = new Items<>(viviendas);
		this.datosHabitante = new Items<>(habitantes);
		this.errores = errores;
	}

	public Integer getNumPersonas() {
		return numPersonas;
	}

	public Items<PMHWSDatosBasicosVivienda> getDatosVivienda() {
		return datosVivienda;
	}

	public Items<PMHWSDatosBasicosHabitante> getDatosHabitante() {
		return datosHabitante;
	}

	public List<ErrorType> getErrores() {
		return errores;
	}
}

// Stand-in for a type of the EPob census web-service client (generated from its WSDL, not available):
// the content part of the census answer.
package es.mc.epob.epobws;

import es.mc.epob.epobschemas.GetHabitaDatosResponse;

/**
 * Respuesta de la consulta al padron; solo se usa su contenido.
 */
public class GetHabitaDatosResponseType {

	/**
	 * Contenido de la respuesta: los datos del padron.
	 */
	public static class ContenidoRespuesta {

		private final GetHabitaDatosResponse getHabitaDatosReturn;

		public ContenidoRespuesta(GetHabitaDatosResponse getHabitaDatosReturn) {
			this.getHabitaDatosReturn = getHabitaDatosReturn;
		}

		public GetHabitaDatosResponse getGetHabitaDatosReturn() {
			return getHabitaDatosReturn;
		}
	}
}

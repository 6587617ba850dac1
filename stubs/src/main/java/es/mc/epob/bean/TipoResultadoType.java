// Stand-in for a type of the EPob census web-service client (generated from its WSDL, not available):
// the result kind of a census answer.
package es.mc.epob.bean;

/**
 * Resultado de una consulta al padron: correcta (con o sin personas) o erronea.
 */
public enum TipoResultadoType {
	RESPUESTA_CORRECTA, RESPUESTA_ERRONEA
}

/*
 * Single-call contract without @Local, turning an EntradaCRM and three String ids into a
 * RespuestaCRM or a checked ServicioException.
 */
package es.mc.util.business.services;

import es.mc.util.business.beans.EntradaCRM;
import es.mc.util.business.beans.RespuestaCRM;
import es.mc.util.business.exception.ServicioException;

public interface IServicioCRM {

	RespuestaCRM resultadoCRM(EntradaCRM infoCRM, String idFlujo, String proceso, String idPersona)
			throws ServicioException;

}

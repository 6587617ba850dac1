/*
 * Local EJB contract that returns a message String for an int error code, optionally with an int
 * administracion.
 */
package es.mc.util.business.services;

import javax.ejb.Local;

@Local
public interface MensajeErrorService {
      
  public String buscarMensajeErrorByCodigo(int codigoError);
  
  public String buscarMensajeErrorByCodigoYTipo(int codigoError, int administracion);
  
}

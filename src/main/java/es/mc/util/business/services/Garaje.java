package es.mc.util.business.services;

import es.mc.util.business.dto.DatosGarajeDTO;
import es.mc.util.business.dto.ParDTO;

import java.util.List;

import javax.ejb.Local;

/**
 * codigoZonaORegimen is a String in obtenerListadoPARS but an int in altaPar. The two altaGaraje
 * overloads differ: the longer one takes numeroAnyo where the other takes codigo, and adds
 * usuarioCrea and codigoSolicitud. codgigoPlaza is an array in both.
 */
@Local
public interface Garaje {
	/**
	 * Método que nos obtiene la zona o el parking que el cliente selecciona para
	 * crear un garaje, para que en el momento de pedir la correspondiente
	 * autorización para garaje el sistema pueda validar si para un parking en
	 * concreto existe o no garaje para esa zona y parking determinado
	 * 
	 * @param : codigoZonaORegimen
	 * 
	 * @param : anyo
	 * 
	 * @param mes
	 *            nos lista los parking/zona que van hacer plaza de garaje
	 */
	public List<ParDTO> obtenerListadoPARS(String codigoZonaORegimen, int anyo, int mes);

	/**
	 * Método para comprobar que hay zonas del parking que ya son garaje y que no
	 * puede solicitar como garaje otro cliente sobre las mismas
	 * 
	 * @param datosGaraje
	 *            Datos de la solicitud
	 * @param codigo
	 * @param codigoPersona
	 * @return boolean
	 */
	public boolean validarExisteGaraje(DatosGarajeDTO datosGaraje, int codigo, int codigoPersona);

	/**
	 * Método que se llama cuando se crea una solicitud para marcar el registro
	 * anterior a la solicitud como baja
	 */
	public int altaGaraje(DatosGarajeDTO datosGaraje, int codigo, String[] codgigoPlaza, Short personaJuridica);

	/**
	 * Método para insertar un nuevo registro en la base de datos si esta no
	 * existiera anteriormente
	 * 
	 * @param parDTO
	 * 
	 * @param txtCtaUsuario
	 */
	public List<ParDTO> altaPar(List<ParDTO> parDTO, String txtCtaUsuario, int codigoZonaORegimen);

	/**
	 * Método que se llama cuando se crea una solicitud para marcar el registro
	 * anterior a la solicitud como baja y dejar el usuario modificador y la fecha
	 * de modificación
	 */
	public int altaGaraje(DatosGarajeDTO datosGaraje, int numeroAnyo, String[] codgigoPlaza, Short personaJuridica,
			String usuarioCrea, Integer codigoSolicitud);

}

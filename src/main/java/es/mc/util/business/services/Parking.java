package es.mc.util.business.services;

import es.mc.util.business.beans.AbonadosBean;
import es.mc.util.business.beans.DetalleErroresRotacionBean;
import es.mc.util.business.beans.MovimientoParkingBean;
import es.mc.util.business.dto.ParkingDTO;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

/**
 * Declara los métodos de negocio propios de Parking
 */
@Local
public interface Parking {

	/**
	 * Obtiene una lista con los parkings que cumplen los criterios de búsqueda
	 * 
	 * @param nombre
	 *            : Denominación asignada al parking
	 * @param tipo
	 *            : Identificador de la modalidad (Residentes, Públicos o Mixtos)
	 * @param direccion
	 *            : Vía donde se ubica el parking
	 * @param distrito
	 *            : Distrito donde se ubica el parking
	 * @param estado
	 *            : Estado en que se encuentra el parking
	 * @param zona
	 *            : Zona a la que pertenece el parking
	 * @return List<ParkingDTO>
	 */
	public List<ParkingDTO> obtenerParkingFiltro(String nombre, Short tipo, String direccion, Short distrito,
			Short estado, Short zona);

	/**
	 * Obtiene los datos del parking que se envía como parámetro
	 * 
	 * @param codigoParking
	 *            : Código del parking que se utiliza como filtro
	 */
	public ParkingDTO obtenerDatosParking(short codigoParking);

	/**
	 * Returns the movements of one parking between two dates. matricula and importe are reference
	 * types, so a caller can pass null for them. codigoParking is a primitive short and always has
	 * a value.
	 */
	public List<MovimientoParkingBean> getMovimientos(short codigoParking, Date fechaInicio, Date fechaFin,
			String matricula, Integer importe);

	/**
	 * Obtiene la lista de movimientos con errores en la rotación
	 */
	public List<DetalleErroresRotacionBean> getDetalleErroresRotacion(short codigoParking, Date fechaInicio,
			Date fechaFin, String matricula);

	/**
	 * Obtiene la lista de errores en acceso de un parking en concreto
	 */
	public List<DetalleErroresRotacionBean> getErroresAccesoPaginated(int codParking, int pagina, int tamPagina,
			Date fechaEntrada, Date fechaSalida, Date fechaFormaEntrada, String matricula, String tipoIncidencia,
			String estado, String canalEntrada, Date fechaRespuestaMensaje, String usuario, String observaciones);

	/**
	 * Obtiene los datos de la paginación de un error de acceso en concreto
	 */
	public int getCountErroresAcceso(int codParking, Date fechaEntrada, Date fechaSalida, Date fechaFormaEntrada,
			String matricula, String tipoIncidencia, String estado, String canalEntrada, Date fechaRespuestaMensaje);

	/**
	 * Obtiene la lista de accesos en parking de un parking en concreto
	 */
	public List<MovimientoParkingBean> getAccesosParkingPaginated(int codParking, int pagina, int tamPagina,
			Date fechaEntrada, Date fechaSalida, Date fechaFormaEntrada, String matricula, String tipoIncidencia,
			String estado, String canalEntrada, Integer tipoAcceso, String usuario, String observaciones,
			Date fechaRespuestaMensaje, String tipoAbono, String gruposAbono, String formaPago);

	/**
	 * Obtiene los datos de la paginación de un acceso a parking en concreto
	 */
	public int getCountAccesoParking(int codParking, Date fechaEntrada, Date fechaSalida, Date fechaFormaEntrada,
			String matricula, String tipoIncidencia, String estado, String canalEntrada, Integer tipoAcceso,
			String usuario, String observaciones, Date fechaRespuestaMensaje, String tipoAbono);

	/**
	 * Obtiene la lista de abonados de un parking en concreto
	 */
	public List<AbonadosBean> getAbonadosParkingPaginated(int codParking, Date fechaInicio, Date fechaFin,
			String matricula, String nombre, String apellidoUno, String apellidoDos, String tipoIncidencia,
			String estado, Date fechaRespuestaMensaje, String tipoAbono, String gruposAbono, int pagina, int tamPagina);

	/**
	 * Obtiene los datos de la paginación de los abonados de un parking en concreto
	 */
	public int getCountAbonadosParking(int codParking, Date fechaInicio, Date fechaFin, String matricula, String nombre,
			String apellidoUno, String apellidoDos, String tipoIncidencia, String estado,
			Date fechaRespuestaMensaje);

	/**
	 * Obtiene las matriculas de un parking en concreto
	 */
	public List<AbonadosBean> getMatriculasAbonados(short codigoParking, Date fechaInicio, String matricula, String nombre,
			String apellidoUno);

	/**
	 * Actualiza el número de plazas ocupadas de un parking
	 */
	public Boolean actualizarPArking(ParkingDTO parking);

	/**
	 * Verifica si el tipo de parking tiene como modalidad residentes
	 */
	public List<Integer> validarTipoParking(Short codigoParking);

	/**
	 * The result is a Boolean wrapper, so it can be null. Unboxing a null result into a boolean
	 * throws NullPointerException.
	 */
	public Boolean eliminarAbonados(ParkingDTO parking);

	/**
	 * The result is a primitive int, so it cannot be null. Every outcome, including the case where
	 * nothing is found, comes back as a number.
	 */
	public int obtenerMinNumeroPlazasAbonados(short codigoParking);

	/**
	 * valor is a primitive boolean, so the caller always chooses true or false explicitly.
	 */
	public Boolean actualizarCaptacionParking(ParkingDTO parking, boolean valor);

	/**
	 * codigoTitular is an Integer here but a Short in ObtenerDatosTitular. Code converting between
	 * the two must stay within -32768..32767, the range of short.
	 */
	public String obtenerDatosContactoSoporte(Integer codigoTitular);

	/**
	 * The parking code is a primitive short, so the caller cannot pass a value above 32767 or
	 * null.
	 */
	public Boolean actualizarDatosContactoSoporte(short codigoParking, String datosContactoSoporte);
	
	public Boolean actualizarFechaFinPermisoEstado(ParkingDTO parking);
	
	/**
	 * esResidente is a primitive, so this call always sets the modality one way or the other.
	 */
	public Boolean actualizarTipoParkingAndCheck(ParkingDTO parking, boolean esResidente);
	
	/**
	 * Java names are case-sensitive, so the capital O is part of the name every caller must use.
	 */
	public ParkingDTO ObtenerDatosTitular(Short codigoTitular);

}

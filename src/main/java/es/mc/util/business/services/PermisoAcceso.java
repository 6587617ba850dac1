/*
 * Declares the local EJB business view for access permits, which javax.ejb.Local exposes to
 * callers in the same application. It covers recording observations, accepting, rejecting and
 * renewing permits, paged searches paired with a count, lookups of validity dates and texts by
 * permit type and subcondition, saving permits tied to an authorising subcondition or to PMR data,
 * plaza validation, transport cards and expiry queries. Dates cross the interface as
 * java.util.Date, java.sql.Timestamp and java.time.LocalDate, and most lookups take plain int
 * codes.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.DatosEstablecimientoDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.NotaDTO;
import es.mc.util.business.dto.PermisoAccesoDTO;
import es.mc.util.business.dto.PermisoVehiculoDTO;
import es.mc.util.business.dto.SolicitudDTO;
import es.mc.util.business.dto.SubCondicionAutorizadoraDTO;
import es.mc.util.business.dto.TarjetaTransporteDTO;
import es.mc.util.business.dto.TipoDistintivoAmbiental;
import es.mc.util.business.util.TipoIndustriaVehiculo;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import javax.ejb.Local;

@Local
public interface PermisoAcceso {

	boolean registrarObservaciones(int codigoSolicitud, String observaciones, String nombre, String tipo,
			String operacion, String proviene);

	/**
	 * The overload below takes the same arguments plus a trailing int tipoPermisoAcceso.
	 */
	boolean aceptarPermisoAcceso(int codigoPermiso, String observaciones, String provineze, String tipo_proviene,
			int codigoUsuario, int codigoEstablecimiento, Short diasResolucion, String usuario);

	boolean aceptarPermisoAcceso(int codigoPermiso, String observaciones, String provineze, String nombre_proviene,
			int codigoUsuario, int codigoEstablecimiento, Short diasResolucion, String usuario, int tipoPermisoAcceso);

	/**
	 * Unlike acceptance, rejection takes both codigoPermiso and codigoSolicitud, and takes no
	 * codigoEstablecimiento.
	 */
	boolean rechazarPermisoAcceso(int codigoPermiso, int codigoSolicitud, String observaciones, String provineze,
			String tipo_proviene, int codigoUsuario, Short diasResolucion, String usuario);

	List<NomencladoresDTO> obtenerSubcondicionesAutorizadorasPF();

	@Deprecated
	List<SolicitudDTO> obtenerSolicitudesPermisosAcceso(SolicitudDTO solicitudForm);

	/**
	 * pagina and elementosPorPagina select one page; zona and establecimiento are primitive ints,
	 * so they can never be passed as null.
	 */
	List<PermisoVehiculoDTO> obtenerPermisosAccesoPaged(String matricula, int zona, int establecimiento,
			String distintivoAmbiental, Date fecha1, Date fecha2, int pagina, int elementosPorPagina, String nombre,
			String apellido1, String provinece, String pais, String tipo_Vehiculo, String condicion);

	/**
	 * Takes the matricula-to-pais filters of obtenerPermisosAccesoPaged, but not pagina,
	 * elementosPorPagina, tipo_Vehiculo or condicion.
	 */
	int obtenerCountPermisosAccesoPaged(String matricula, int zona, int establecimiento,
			String distintivoAmbiental, Date fecha1, Date fecha2, String nombre, String apellido1, String provinece,
			String pais);

	List<SolicitudDTO> obtenerListasBlancas(SolicitudDTO solicitudForm);

	/**
	 * matriculas is a single String, not a list.
	 */
	List<PermisoAccesoDTO> obtenerPermisosListasBlancas(String matriculas);

	List<NotaDTO> buscarNotas(int codigo, boolean importancia);

	/**
	 * Returns several Timestamps in one array; subcondicion is a boxed Integer and can be passed
	 * as null, unlike permiso.
	 */
	Timestamp[] buscarFechasPermisos(int permiso, Integer subcondicion, TipoIndustriaVehiculo industriaVehiculo);

	Date buscarFechasPermisosVTC(boolean esPeritoVTC, String tipoDefinicionVehiculo);

	/**
	 * Takes the same permiso and subcondicion as buscarFechasPermisos, but returns texts and takes
	 * no industry type.
	 */
	String[] buscarTextosPermisos(int permiso, Integer subcondicion);

	/**
	 * These solicitud lookups return an untyped List<Object>, so callers must know each element's
	 * type; only the establecimiento variant returns a typed DTO.
	 */
	List<Object> obtenerSolicitudPermiso(Integer codigoSolicitud);

	List<Object> obtenerSolicitudPermisoEmpadronado(Integer codigoSolicitud);

	List<Object> obtenerSolicitudPermisoPMR(int codigoSolicitud);

	List<Object> obtenerSolicitudPermisoGaraje(int idSolicitud);

	DatosEstablecimientoDTO obtenerSolicitudPermisoEstablecimiento(int idSolicitud);

	List<Object> obtenerSolicitudPermisoServProf(int codigoSolicitud);

	List<PermisoAccesoDTO> consultarPermisosAccesoPorMatricula(String matricula);

	/**
	 * matricula is an int here, not the String used by the lookups above; tipoMatricula and
	 * plazaSSPP are boxed and may be null.
	 */
	Boolean guardarSolicitud(int matricula, int tipoDistintivo, String usuario, Date fechaSolRealizacion,
			Short tipoMatricula, String observaciones, Integer plazaSSPP);

	/**
	 * The three obtenerFechaVigenciaMaxima methods take growing keys: permit type alone, then
	 * distintivo ambiental with subcondicion, then both plus the vehicle industry type.
	 */
	Timestamp obtenerFechaVigenciaMaximaSubcondicionAutorizadora(int codigoTipoPermiso);

	Timestamp obtenerFechaVigenciaMaximaDistAmbYSubcAuto(int tipoDistAmb, int codigoSubcondicion);

	Timestamp obtenerFechaVigenciaMaximaDistAmbSubcAutoYIndustria(int tipoDistAmb, int codigoSubcondicion,
			TipoIndustriaVehiculo industriaVehiculo);

	List<SubCondicionAutorizadoraDTO> consultarSubCondicionAutorizadora(int codPersonaAutorizadora,
			Integer fechaExpMenor);

	/**
	 * Returns an int rather than a boolean; buscarActivoSubautorizadora is a boxed Boolean, so
	 * null is a third possible value.
	 */
	int guardarPermisoAccesoCondicionAutorizadora(PermisoAccesoDTO insertPermAcceso,
			SubCondicionAutorizadoraDTO condicionAut, String guardarValorCondicion, int codigoPersona, int matricula,
			String msgObservaciones, Boolean buscarActivoSubautorizadora);

	/**
	 * Takes the arguments of guardarPermisoAccesoCondicionAutorizadora plus a plaza, an expiry
	 * date, zona and tipoEstablecimiento.
	 */
	int guardarPermisoAccesoPMR(PermisoAccesoDTO insertPermAcceso, SubCondicionAutorizadoraDTO condicionAut,
			String guardarValorCondicion, int codigoPersona, int matricula, String msgObservaciones,
			Boolean buscarActivoSubautorizadora, String plazaPermisoAcceso, Date fechaCaducidadPermiso, int zona,
			int tipoEstablecimiento);

	int guardarDatosPMR(int codigoPersona, String area, Date fechaCaducidadImpedimento, int codigoPermiso,
			int idDistintivoAmbiental, boolean esConducirPMR, int motivoImpedimento, int tipoImpedimento,
			String clasificacionTipoImpedimento);

	TipoDistintivoAmbiental obtenerDistintivoAmbiental(String matricula);

	int obtenerConsecionDisponiblePorPAR(int tarifaPAR, int codigoUsuario);

	/**
	 * The three validarPlaza methods share one shape: a plaza code in, a String array out.
	 */
	String[] validarPlazaGaraje(int plazaPermisoAcceso);

	String[] validarPlazaPAR(int plazaPermisoAcceso);

	String[] validarPlazaPMR(int plazaPermisoAcceso);
	
	String obtenerPlazasPuntuales(int idPlaza, Date fechaFinContratoPlaza);

	/**
	 * The result is a boxed Integer, so callers must allow for null.
	 */
	Integer condicionAutorizadoraPendiente(int codigoPersona, int codigoTipoPermiso);

	String obtenerSolicitudPermisoDescripcion(int codigoSolicitud);

	List<PermisoAccesoDTO> consultarPermisosAccesoNotificacion(String name, int codigoPersona, Date fechaFin,
			Date fechaVigenciaMenor);

	List<PermisoAccesoDTO> consultarPermisosAdministracion(int codigoPersona, String pestanaActivaSolicitudes);

	List<PermisoAccesoDTO> consultarPermisosHistorico(int codigoPersona,String pestanaActivaSolicitudes);

	boolean isPMRPJDuplicada(String documentoSolicitante, int solicitante);

	List<PermisoAccesoDTO> consultarPermisosPMR(int idPersona);

	/**
	 * Despite its is prefix, returns a list of permits rather than a boolean.
	 */
	List<PermisoAccesoDTO> isPMRActiva(int idPersona, int codPermisoResidente);

	/**
	 * Takes the same nine arguments as the aceptarPermisoAcceso overload that includes
	 * tipoPermisoAcceso.
	 */
	boolean renovarSolicitudPMR(int codigoPermiso, String observaciones, String provineze, String tipo_proviene,
			int codigoUsuario, int codigoEstablecimiento, Short diasResolucion, String usuario, int tipoPermisoAcceso);
	
	public String obtenerFechaVigenciaCondicionAutorizadora(int codigoPermiso);
	
	/**
	 * fechaCaducidad is passed as a String while fechaExpedicion is a Date.
	 */
	public boolean altaTarjetaTransporte(Integer codigoPersonaFisica, String fechaCaducidad, Date fechaExpedicion, int zona,
			int tipoEstablcimiento, int condicionDiscapacitado);
	
	public TarjetaTransporteDTO obtenerTarjetaTransporte(Integer codigoPersonaFisica);
	
	public boolean guardarDatosTarjetaTransporte(TarjetaTransporteDTO datos, Integer codigoPersonaFisica);
	
	/**
	 * Takes a java.time.LocalDate, unlike the java.util.Date used by the other methods in this
	 * interface.
	 */
	public List<String> obtenerPermisosPMRActivos (LocalDate fechaActual);

	boolean comprobarVechiculoResidente(String matricula);
	
	public String obtenerFranjaHoraria(int codigoPermiso);
	
	public boolean obtenerTipologia(int codigoPermiso);
	
	public boolean obtenerSiEsColectivo(int codigoPermiso);
	
	DatosEstablecimientoDTO obtenerModuloSectorMercadillo(int codigoPermisoAcceso);

   /**
    * All arguments are boxed Integer, String or Date values, so any of them may arrive as null.
    */
   public boolean cambioVehiculoLibreDisposicion(
			Integer codigoPersonaFisica, 
			Integer zona,
			Integer tipoEstablecimiento, 
			String matriculaAnterior,
			Integer permisoResidente,
			Integer idVehiculoNuevo,
			Date fechaInicioNuevoPermiso);
   
   /**
    * Consulta los permisos de acceso próximos a expirar.
    * @return Lista de permisos de acceso próximos a expirar.
    * @param dias Cantidad de días antes de la fecha de vigencia hasta
    */
   List<PermisoAccesoDTO> consultarPermisosProximosExpiracion(Integer dias);

   /**
    * Consulta los permisos de acceso que expiraron recientemente.
    * @return Lista de permisos de acceso que recién expiraron.
    */
   List<PermisoAccesoDTO> consultarPermisosRecienteExpiracion();
}

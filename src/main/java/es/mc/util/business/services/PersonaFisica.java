package es.mc.util.business.services;

import es.mc.util.business.dto.CondicionesAutorizadorDTO;
import es.mc.util.business.dto.DatosContactoPersonaFisicaDTO;
import es.mc.util.business.dto.DatosDireccionComunes;
import es.mc.util.business.dto.DatosEmpadronamientoDTO;
import es.mc.util.business.dto.DatosGarajeDTO;
import es.mc.util.business.dto.DatosInteresUsuarioDTO;
import es.mc.util.business.dto.HistoricoCondicionAutorizadorDTO;
import es.mc.util.business.dto.NotaDTO;
import es.mc.util.business.dto.ObservacionesCondicionAutorizadaDTO;
import es.mc.util.business.dto.PersonaDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.dto.PersonaMovilidadReducidaDTO;
import es.mc.util.business.dto.RepresentanteApoderadoDTO;
import es.mc.util.business.dto.SubcondicionDTO;

import java.sql.Date;
import java.sql.SQLException;
import java.util.List;

import javax.ejb.Local;

import org.apache.commons.lang3.tuple.Pair;

@Local
public interface PersonaFisica {

	/**
	 * Date in this interface is java.sql.Date, from the imports. A java.util.Date must be
	 * converted first, for example new java.sql.Date(d.getTime()).
	 */
	public String[] altaPersonaFisica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO datoContacto,
			DatosEmpadronamientoDTO datoEmpadronamiento, PersonaMovilidadReducidaDTO movilidadReducida,
			int codigoTipoDespliegue, String usuario) throws Exception;

	/**
	 * This overload adds an observation and a start of validity. The next one also adds
	 * documentoActual, and the argument count picks the overload.
	 */
	public String[] altaPersonaFisica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO datoContacto,
			DatosEmpadronamientoDTO datoEmpadronamiento, PersonaMovilidadReducidaDTO movilidadReducida,
			int codigoTipoDespliegue, String usuario, String observacion, Date fechaInicioVigencia) throws Exception;

	public String[] altaPersonaFisica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO datoContacto,
			DatosEmpadronamientoDTO datoEmpadronamiento, PersonaMovilidadReducidaDTO movilidadReducida,
			int codigoTipoDespliegue, String usuario, String observacion, Date fechaInicioVigencia, int documentoActual) throws Exception;

	public String[] altaPersonaJuridica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO datoContacto,
			DatosDireccionComunes direccionComunes, String documentoSelected, int personaSolicitante, String username)
			throws Exception;

	public PersonaFisicaDTO obtenerPersonaFisica(Integer codPersonaFisica);

	public PersonaFisicaDTO obtenerPersonaFisicaPE(Integer codPersonaFisica);

	public PersonaFisicaDTO consultarPersonaDocumentoCodigo(String documento, Integer personaFiltro);

	public DatosContactoPersonaFisicaDTO obtenerDatosContacto(Integer codPersonaFisica);

	public DatosContactoPersonaFisicaDTO obtenerDatosContactoPE(Integer codPersonaFisica);

	/**
	 * This method returns nothing. Its outcome is visible only through thrown exceptions or a
	 * later query.
	 */
	public void bajaPersonaFisica(Integer codPersonaFisica, Integer codUsuario, String motivo, Integer motivoBaja,
			Integer plazaSSPP, String observaciones);

	public List<PersonaDTO> obtenerRepresentanteRepresentadoPorTitular(int idPersona, int tipoPersona,
			String documento, String nombre, String apellido, String segundoApellido, Boolean activo);

	public List<RepresentanteApoderadoDTO> obtenerRepresentanteApoderado(Integer codPersona);

	public PersonaMovilidadReducidaDTO obtenerDatosPMR(Integer codPersona);

	PersonaMovilidadReducidaDTO obtenerDatosPMR(Integer codPersona, Integer codPermisoAcceso);

	PersonaFisicaDTO sincronizarConPadron(String documento, int tipoDocumento, Integer personaUsuario);

	PersonaFisicaDTO sincronizarAltaConPadron(String documento, int tipoDocumento, Integer personaUsuario);

	public DatosEmpadronamientoDTO sincronizarDatosEmpadronamiento(String documento, int tipoDocumento);

	public PersonaFisicaDTO sincronizarDatosPersonalesPadron(String documento, int tipoDocumento);

	public List<CondicionesAutorizadorDTO> obtenerCondicionesAutorizador(Integer codPersonaFisica,
			Integer codCondicionAutorizadora, Integer codUsuario, Short activo, String subCondicion);

	public CondicionesAutorizadorDTO obtenerDetalleCondicionAutorizadora(Integer codigoCondicion,
			Integer codigoAutorizador);

	public List<PersonaFisicaDTO> obtenerDetalleCondicionAutorizadoraOtrosAutorizadores(Integer codigoCondicion,
			Integer codigoAutorizador);

	public List<CondicionesAutorizadorDTO> obtenerCatCondicionesAutorizador(Integer codigoCondicionAutorizadora);

	/**
	 * fechaBaja is declared as java.util.Date in full, because the plain Date name in this file
	 * refers to java.sql.Date.
	 */
	public List<SubcondicionDTO> obtenerSubcondiciones(Integer codPersonaFisica, Integer codCondicionAutorizadora,
			Integer idRol, java.util.Date fechaBaja);

	public boolean borrarSubcondicion(Integer id);

	/**
	 * The one-argument overload omits the user data and the incrementar flag that this version
	 * carries.
	 */
	public boolean borrarSubcondicion(Integer id, int codigoUsuario, String username, boolean incrementar);

	public List<SubcondicionDTO> obtenerSubcondicionesDocumento(Integer codSubcondicionAutorizadora,
			Integer idPersonaFisica);

	/**
	 * Here guardarRevisionDocumentacion is a Boolean wrapper. In the eight-argument overload it is
	 * a primitive boolean, where passing a null Boolean variable throws NullPointerException on
	 * unboxing.
	 */
	public boolean modificarDatosPersonaFisica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO incrementar,
			PersonaMovilidadReducidaDTO movilidadReducida, String username, Integer codigoUsuario, Boolean docRevisado,
			Boolean guardarRevisionDocumentacion) throws SQLException;

	public boolean modificarDatosPersonaFisica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO incrementar,
			PersonaMovilidadReducidaDTO movilidadReducida, String username, Integer codigoUsuario, Boolean docRevisado,
			boolean guardarRevisionDocumentacion, boolean esPersonaFisica) throws SQLException;

	/**
	 * Seven arguments select this version. Ten select the next one, which adds the document review
	 * flags and esPersonaFisica.
	 */
	public boolean modificarDatosPersonaJuridica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO incrementar,
			DatosEmpadronamientoDTO datosEmpadronamiento, String username, String establecimientoPrincipal,
			Integer codigoUsuario) throws SQLException;

	public boolean modificarDatosPersonaJuridica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO incrementar,
			DatosEmpadronamientoDTO datosEmpadronamiento, String username, String establecimientoPrincipal,
			Integer codigoUsuario, boolean docRevisado, boolean guardarRevisionDocumentacion, boolean esPersonaFisica)
			throws SQLException;

	/**
	 * SQLException is checked, so every caller must catch it or declare it.
	 */
	boolean condicionPMRRepre(PersonaFisicaDTO persona, Integer codigoCondicionAutorizadora,Integer codigoSubcondicionAutorizadora,Integer codigoUsuario,
			PersonaMovilidadReducidaDTO guardarDatosPMR) throws SQLException;

	public Integer obtenerTipologiaPersonaJuridica(int idPersona);

	public String obtenerObservacionesPersonaJuridica(int idPersona);
	
	/**
	 * Da de baja al autorizador en el padrón municipal de minusválidos
	 * @param idPersona
	 * @return true si todo correcto, false en caso contrario
	 */
	public boolean darBajaPadron(int idPersona);

	public SubcondicionDTO obtenerSubcondicionConDetalles(Integer codigoSubcondicionAutorizadora);

	/**
	 * Da de baja la condición de PMR al autorizador
	 * @param idPersona
	 * @param codigoUsuario
	 * @param nombreUsuario
	 * @return true si todo correcto, false en caso contrario
	 */
	public boolean darBajaCondicionPMR(int idPersona, Integer codigoUsuario, String nombreUsuario);

	public boolean modificarDatosMovilidadReducida(int idPersona, PersonaMovilidadReducidaDTO movilidadDTO, String nombreUsuario,
			Integer idUsuario, Boolean permisoPermanente);

	public boolean modificarDatosMovilidadReducidaPorPermiso(int idPersona, PersonaMovilidadReducidaDTO movilidadDTO, int idPermiso,
			String motivoImpedimento,Integer idUsuario);

	public boolean altaCondicionProfesionalesEspecial(int idPermiso, int idPersona);

	public boolean altaCondicionProfesionalesEspecial(int codigoUsuario, int idPersona, Integer numSubcondicion,
			String observaciones);

	public boolean actualizarDireccionPostalAutorizador(int idPersona, DatosDireccionComunes direccion);

	/**
	 * Actualiza la cuota de la plaza de garaje para una condición de profesional de garaje
	 * @param idPersona
	 * @param idCondicion
	 * @param cuotaGaraje
	 */
	public boolean actualizarCoutaPlazaGarajeAutorizador(int idPersona, int idCondicion, int cuotaGaraje);

	/**
	 * The baja overloads differ in how the reason is given. darBajaAutorizadorConMotivo takes it
	 * as an int code, while the darBajaAutorizador overload further down takes it as a String.
	 */
	public boolean darBajaAutorizador(int idPersona);
	
	public boolean darBajaAutorizadorConMotivo(int idPersona, int motivoBaja);
	
	public boolean darBajaAutorizadorConMotivo(int idPersona, int motivoBaja,String username, Integer codigoUsuario);

	public boolean registrarObservaciones(int idUsuario, String observaciones, String nombreUsuario,
			String Nuevo, String subcondicionAutorizadora, String referenciaCodigoEstablecimiento);

	/**
	 * activa is a String, not a boolean, so the caller passes its text form.
	 */
	public List<NotaDTO> buscarNotas(int codigoPersona, String tipoNota, String activa);

	/**
	 * Actualiza los datos de contacto de una persona física
	 */
	public void actualizarDatosContacto(DatosContactoPersonaFisicaDTO datoContacto);
	
	public void actualizarDatosContacto(DatosContactoPersonaFisicaDTO datoContacto, Integer codUsuario, String nombreUsuario);

	/**
	 * Recuperar una persona por su tipo de documento y su documento
	 */
	public PersonaFisicaDTO buscarPersonaPorTipoDocyDocumento(int tipoDocumento, String numDocumento);

	/**
	 * Método que recupera el representado de un apoderado (representado legal)
	 */
	public PersonaFisicaDTO buscarRepresentadoLegal(int idApoderado);

	/**
	 * Método que recupera el apoderado de un gestor (apoderado de condición autorizadora)
	 */
	public PersonaFisicaDTO buscarGestorApoderadoCondicionAutorizadora(String numDocumento);

	/**
	 * Método que persiste el representado legal de un apoderado (representado legal)
	 */
	public boolean altaRepresentacionLegal(int idApoderado, int idRepresentado);

	/**
	 * Método que elimina el representado legal de un apoderado (representado legal)
	 */
	public boolean eliminarRepresentacionLegal(String numDocumentoRepresentante);

	/**
	 * Método que persiste el apoderado de un gestor (apoderado de condición autorizadora)
	 */
	public boolean altaApoderadoCondicionAutorizadora(int idApoderado, int idGestor, int idCondicion);

	/**
	 * Método que elimina el apoderado de un gestor (apoderado de condición autorizadora)
	 */
	public boolean eliminarGestorApoderadoCondicionAutorizadora(int idApoderado, int idCondicion, int idGestor, int activo);

	/**
	 * This is a checked SQLException again, so callers must catch it or declare it.
	 */
	public boolean altaCandadoPadron (int usuario, int idPersona) throws SQLException;

	public boolean activarPersona(int idPersona);

	public PersonaFisicaDTO buscarPersonaPorTipoDocyDocumentoPadron(int tipoDocumento, String numDocumento);

	public PersonaFisicaDTO buscarPersonaPorTipoDocyDocumentoPadronPE(int tipoDocumento, String numDocumento);
	
	public PersonaFisicaDTO buscarUsuarioRegistroPlazaGarage(DatosGarajeDTO datosGarajeDTO);
	
	/**
	 * Both existence checks answer with a primitive boolean, so they never return null.
	 */
	public boolean existePersonaDocyTipoDoc(Integer tipoDoc, String doc);
	public boolean existePersonaUnica(Integer autorizador, String nbsDoc);
	
	/**
	 * Metodo que resetea el usuario de la persona
	 */
	public Integer resetearCodigoUsuario(Integer personaAutorizador, Integer idVehiculo, String matricula);
	
	/**
	 * Every filter is a wrapper type and can be passed as null. activo is a Short, as in
	 * obtenerCondicionesAutorizador.
	 */
	public List<CondicionesAutorizadorDTO> obtenerCondicionesAutorizadorAll(Integer codigoPersona, Integer codigoCondicion, Integer codigoSubcondicion, Short activo);

	boolean darBajaAutorizador(int idAutorizador, String motivoBaja, Integer codigoUsuario);

	List<HistoricoCondicionAutorizadorDTO> obtenerHistoricoCondicionesAut(Integer personaFisica);

	/**
	 * The Pair comes from commons-lang3. The Boolean is read with getLeft() and the String with
	 * getRight().
	 */
	Pair<Boolean, String> obtenerNivelSeguridad(String usuario, int codigoNivelSeguridad);

	public String obtenerCambiosEstablecimientos(int idPersona);

	public String obtenerPermisosUsadosEstablecimientos(int idPersona);
	
	public List<ObservacionesCondicionAutorizadaDTO> obtenerObservacionesCondicionAutorizadora(Integer idPersona);

	/**
	 * Obtiene los datos de interés del usuario de forma paginada, ordenados por último acceso.
	 * @param offset Desplazamiento para paginación
	 * @param limit Límite de registros a retornar
	 * @return Lista paginada de DatosInteresUsuarioDTO
	 */
	List<DatosInteresUsuarioDTO> obtenerDatosInteresUsuarioPaginado(int offset, int limit);

	/**
	 * Obtiene todos los datos de interés del usuario ordenados por último acceso.
	 * @return Lista de DatosInteresUsuarioDTO ordenada por último acceso
	 */
	List<DatosInteresUsuarioDTO> obtenerDatosInteresUsuario();
}

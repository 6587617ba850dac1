package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.CondicionesAutorizadorDTO;
import es.mc.util.business.dto.ConsultaSolicitudDTO;
import es.mc.util.business.dto.DatosCYDDTO;
import es.mc.util.business.dto.DatosContactoPersonaFisicaDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.NotaDTO;
import es.mc.util.business.dto.PermisoAccesoDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.dto.PlantillaComunicacionDTO;
import es.mc.util.business.dto.ReglaAccesoDistintivoDTO;
import es.mc.util.business.dto.TipoDistintivoAmbiental;
import es.mc.util.business.dto.VehiculoDTO;
import es.mc.util.business.services.PersonaFisica;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Ayudante de base de datos de las utilidades y los servicios; no es un EJB, se crea con new.
 * Lee las constantes y los datos de personas, condiciones, permisos, solicitudes, notas y
 * plantillas. Lo que ya consultan PermisoAccesoImpl, SolicitudImpl y PlantillaImpl lo pide a
 * esas clases, y lo de PersonaFisicaImpl a su bean. Los errores se registran y se devuelve null
 * (o el valor vacio de cada metodo).
 */
public class RegistradorBBDD {

	static Logger logger = Logger.getLogger(RegistradorBBDD.class);

	/**
	 * PersonaFisicaImpl se busca en el contenedor y no se crea con new: depende del cliente del
	 * padron (EpobManager), que a su vez lee su direccion con esta clase.
	 */
	private static final String BEAN_PERSONA_FISICA = "java:global/mc-util-business/PersonaFisicaImpl!"
			+ PersonaFisica.class.getName();

	/**
	 * Valor de la constante clave. internet elige las constantes de la base de datos de internet
	 * (mc_internet, origen MC); false, las de la intranet (mc_intranet).
	 */
	public String recogerValorConstante(String clave, boolean internet) {
		String valor = null;
		try (Connection con = internet ? ConexionBDHandler.getConexionInter() : ConexionBDHandler.getConexion();
				CallableStatement stmt = con.prepareCall(internet ? "{? = call \"mc_internet\".\"SConstante\"(?)}"
						: "{? = call \"mc_intranet\".\"SConstante\"(?)}")) {
			stmt.registerOutParameter(1, Types.VARCHAR);
			stmt.setString(2, clave);
			stmt.execute();
			valor = stmt.getString(1);
		} catch (NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return valor;
	}

	/**
	 * Anota que el permiso PMR de la matricula esta vigente en la fecha (aaaa-mm-dd). Un fallo se
	 * lanza al llamante.
	 */
	public void insertarPermisoPMRVigente(String matricula, String fecha) throws SQLException {
		try (Connection con = ConexionBDHandler.getConexion();
				PreparedStatement stmt = con.prepareStatement("select mc_intranet.\"IPermisoPMRVigente\"(?, ?)")) {
			stmt.setString(1, matricula);
			stmt.setString(2, fecha);
			stmt.execute();
		}
	}

	public Integer obtenerCodPersonaBySolicitud(int codSolicitud) {
		return (Integer) consultarValor("select mc_intranet.\"SCodPersonaSolicitud\"(?)", codSolicitud);
	}

	public Integer obtenerCodPersonaByPermiso(int codPermiso) {
		return (Integer) consultarValor("select mc_intranet.\"SCodPersonaPermiso\"(?)", codPermiso);
	}

	public Integer obtenerCodPersonaByCondicion(int codAutorizador) {
		return (Integer) consultarValor("select mc_intranet.\"SCodPersonaAutorizador\"(?)", codAutorizador);
	}

	/** Descripcion del tipo de condicion autorizadora. */
	public String recogerTipoCondicion(int codCondicion) {
		return (String) consultarValor("select mc_intranet.\"SObtenerTipoCondicion\"(?)", codCondicion);
	}

	public String recogerTipoSubCondicion(int codSubCondicion) {
		return (String) consultarValor("select mc_intranet.\"SObtenerTipoSubCondicion\"(?)", codSubCondicion);
	}

	/** Texto de la ultima nota del tipo dado sobre el registro de la entidad. */
	public String recogerNota(Integer codRegistro, int codTipoNota, int codEntidad) {
		return (String) consultarValor("select mc_intranet.\"SRecogerNota\"(?, ?, ?)", codRegistro, codTipoNota,
				codEntidad);
	}

	public String obtenerDistintivoByMatricula(String matricula) {
		return (String) consultarValor("select mc_intranet.\"SObtenerDistintivoPorMatricula\"(?)", matricula);
	}

	/** Si la condicion tiene tarjeta de estacionamiento PMR, que es lo que se comunica a CyD. */
	public boolean comprobarAutorizadorCYD(Integer codAutorizador) {
		return Boolean.TRUE.equals(consultarValor("select mc_intranet.\"SComprobarAutorizadorCYD\"(?)", codAutorizador));
	}

	public PermisoAccesoDTO consultarPermisosAccesoPorCodigo(int codPermiso) {
		PermisoAccesoDTO permiso = null;
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn
						.prepareStatement("select * from mc_intranet.\"SConsultarPermisoAccesoPorCodigo\"(?)")) {
			stmt.setInt(1, codPermiso);
			try (ResultSet rs = stmt.executeQuery()) {
				if (rs.next()) {
					VehiculoDTO vehiculo = new VehiculoDTO(rs.getString("txt_matricula"), new NomencladoresDTO(
							rs.getInt("cod_distintivo_ambiental"), rs.getString("des_letra_distintivo_ambiental")));
					permiso = new PermisoAccesoDTO(rs.getInt("cod_permiso"), rs.getString("desc_subcond_aut"), vehiculo,
							rs.getDate("fec_inicio"), rs.getDate("fec_fin"), rs.getInt("cod_subcond_aut"));
				}
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return permiso;
	}

	/** La condicion autorizadora (t_autorizador) de codigo codAutorizador, o null. */
	public CondicionesAutorizadorDTO obtenerCondicionesAutorizador(int codAutorizador) {
		CondicionesAutorizadorDTO condicion = null;
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement("select * from mc_intranet.\"SConsultarCondicionAutorizador\"(?)")) {
			stmt.setInt(1, codAutorizador);
			try (ResultSet rs = stmt.executeQuery()) {
				if (rs.next()) {
					condicion = new CondicionesAutorizadorDTO();
					condicion.setId(rs.getInt("cod_autorizador"));
					condicion.setCodAutorizador(rs.getInt("cod_autorizador"));
					condicion.setTipo(rs.getString("des_condicion_aut"));
					condicion.setObservacione(rs.getString("txt_observaciones"));
					condicion.setFechaInicio(rs.getDate("fec_alta"));
					condicion.setFechaFin(rs.getDate("fec_caducidad"));
					condicion.setEstado(rs.getString("nom_estado_perm"));
				}
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return condicion;
	}

	/**
	 * Como SolicitudImpl.obtenerSolicitud (la misma funcion), pero tambien con el autorizador de la
	 * solicitud, que necesita obtenerDetalleCondicionAutorizadora.
	 */
	public ConsultaSolicitudDTO obtenerSolicitud(int codSolicitud) {
		ConsultaSolicitudDTO solicitud = null;
		try (Connection con = ConexionBDHandler.getConexion();
				PreparedStatement stmt = con.prepareStatement("select * from mc_intranet.\"SObtenerSolicitudPorCod\"(?)")) {
			stmt.setInt(1, codSolicitud);
			try (ResultSet rs = stmt.executeQuery()) {
				if (rs.next()) {
					solicitud = new ConsultaSolicitudDTO(rs.getInt(1), rs.getDate(8), rs.getDate(9), rs.getString(7),
							rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6),
							rs.getInt(10), rs.getInt(11), rs.getInt(12), rs.getInt(13));
				}
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return solicitud;
	}

	public String obtenerCanalSolicitud(Integer codSolicitud) {
		return new SolicitudImpl().obtenerCanalSolicitud(codSolicitud);
	}

	public PlantillaComunicacionDTO buscarPlantilla(Integer codPlantilla) {
		return new PlantillaImpl().buscarPlantilla(codPlantilla);
	}

	public List<NotaDTO> buscarNotas(int codSolicitud, boolean consultarAprobacion) {
		return new PermisoAccesoImpl().buscarNotas(codSolicitud, consultarAprobacion);
	}

	public TipoDistintivoAmbiental obtenerDistintivoAmbiental(String descDistintivoAmbiental) {
		return new PermisoAccesoImpl().obtenerDistintivoAmbiental(descDistintivoAmbiental);
	}

	public PersonaFisicaDTO obtenerPersonaFisica(Integer codPersona) {
		PersonaFisica servicio = personaFisica();
		return servicio == null ? new PersonaFisicaDTO() : servicio.obtenerPersonaFisica(codPersona);
	}

	public DatosContactoPersonaFisicaDTO obtenerDatosContacto(Integer codPersona) {
		PersonaFisica servicio = personaFisica();
		return servicio == null ? new DatosContactoPersonaFisicaDTO() : servicio.obtenerDatosContacto(codPersona);
	}

	public CondicionesAutorizadorDTO obtenerDetalleCondicionAutorizadora(int codCondicion, int codAutorizador) {
		PersonaFisica servicio = personaFisica();
		return servicio == null ? null : servicio.obtenerDetalleCondicionAutorizadora(codCondicion, codAutorizador);
	}

	/** Regla general de la subcondicion (sin tipo de industria), o null. */
	public ReglaAccesoDistintivoDTO obtenerReglaPorSubcondicionAutorizadora(Integer codSubcondicion) {
		return obtenerRegla(codSubcondicion, null);
	}

	/** Regla de la subcondicion para el grupo de industria del vehiculo, o null. */
	public ReglaAccesoDistintivoDTO obtenerReglaPorSubcondicionAutorizadoraYTipoIndustria(Integer codSubcondicion,
			int codTipoIndustria) {
		return obtenerRegla(codSubcondicion, codTipoIndustria);
	}

	/** Datos de la condicion PMR de la persona para CyD. Usa la conexion del llamante sin cerrarla. */
	public DatosCYDDTO obtenerDatosCYDPorIdUsuario(Connection conn, Integer codPersona) {
		return obtenerDatosCYD(conn, "select * from mc_intranet.\"SDatosCYDPorUsuario\"(?)", codPersona);
	}

	/** Datos del permiso PMR y de su condicion para CyD. Usa la conexion del llamante sin cerrarla. */
	public DatosCYDDTO obtenerDatosCYDPorIdPermiso(Connection conn, Integer codPermiso) {
		return obtenerDatosCYD(conn, "select * from mc_intranet.\"SDatosCYDPorPermiso\"(?)", codPermiso);
	}

	private ReglaAccesoDistintivoDTO obtenerRegla(Integer codSubcondicion, Integer codTipoIndustria) {
		ReglaAccesoDistintivoDTO regla = null;
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement("select * from mc_intranet.\"SObtenerReglaAccesoDistintivo\"(?, ?)")) {
			stmt.setObject(1, codSubcondicion, Types.INTEGER);
			stmt.setObject(2, codTipoIndustria, Types.INTEGER);
			try (ResultSet rs = stmt.executeQuery()) {
				if (rs.next()) {
					regla = new ReglaAccesoDistintivoDTO();
					regla.setFecInicio(rs.getDate("fec_inicio"), rs.getTime("hora_inicio"));
					regla.setFecFin(rs.getDate("fec_fin"), rs.getTime("hora_fin"));
					regla.setCodDistintivoAmbiental(rs.getString("des_letra_distintivo_ambiental"));
				}
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return regla;
	}

	/** Sin fila se devuelve un DTO vacio (sin autorizador). */
	private DatosCYDDTO obtenerDatosCYD(Connection conn, String consulta, Integer codigo) {
		DatosCYDDTO datos = new DatosCYDDTO();
		try (PreparedStatement stmt = conn.prepareStatement(consulta)) {
			stmt.setObject(1, codigo, Types.INTEGER);
			try (ResultSet rs = stmt.executeQuery()) {
				if (rs.next()) {
					datos = new DatosCYDDTO((Integer) rs.getObject(1), rs.getString(2), rs.getString(3), rs.getString(4),
							rs.getString(5), (Integer) rs.getObject(6), (Integer) rs.getObject(7), (Integer) rs.getObject(8),
							rs.getDate(9), rs.getDate(10), rs.getString(11), rs.getDate(12), (Integer) rs.getObject(13));
				}
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return datos;
	}

	/** Primera columna de la primera fila de la consulta, o null. */
	private Object consultarValor(String consulta, Object... valores) {
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(consulta)) {
			for (int i = 0; i < valores.length; i++) {
				stmt.setObject(i + 1, valores[i], valores[i] instanceof String ? Types.VARCHAR : Types.INTEGER);
			}
			try (ResultSet rs = stmt.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return null;
	}

	private static PersonaFisica personaFisica() {
		try {
			return (PersonaFisica) new InitialContext().lookup(BEAN_PERSONA_FISICA);
		} catch (NamingException e) {
			logger.error(e.getLocalizedMessage());
			return null;
		}
	}
}

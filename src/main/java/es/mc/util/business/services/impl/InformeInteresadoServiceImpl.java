/*
 * Reads information about an interested party from database functions and maps the rows into DTOs
 * for a report. Four methods return an integer for a document, which tells whether it belongs to a
 * natural person, a legal entity, a parking or a collective. Other methods turn a document into
 * person codes. Per-type methods then load profile data, PMR card, authorising conditions,
 * permits, transits and sanctions for a code or a set of plates. Each call opens and closes its
 * own connection, and SQL errors are logged and swallowed, so callers get 0, null or an empty list
 * instead of an exception.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.CondicionAutorizadoraDTO;
import es.mc.util.business.dto.DatosInteresadoColectivoDTO;
import es.mc.util.business.dto.DatosInteresadoParkingDTO;
import es.mc.util.business.dto.DatosInteresadoPersonaFisicaDTO;
import es.mc.util.business.dto.DatosInteresadoPersonaJuridicaDTO;
import es.mc.util.business.dto.PermisoInteresadoDTO;
import es.mc.util.business.dto.PersonaInformeTrazabilidadDTO;
import es.mc.util.business.dto.SancionInteresadoDTO;
import es.mc.util.business.dto.TarjetaPMRDTO;
import es.mc.util.business.dto.TransitoInteresadoDTO;
import es.mc.util.business.services.InformeInteresadoService;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Stateless EJB with no instance fields, so any pooled instance can serve any call; the only
 * shared member is the static logger.
 */
@Stateless(name = "informeInteresadoServiceImpl")
public class InformeInteresadoServiceImpl implements InformeInteresadoService {
	static Logger logger = Logger.getLogger(InformeInteresadoServiceImpl.class);


	/**
	 * Runs a set-returning function with the document as its only parameter and reads the first
	 * column of the first row as an integer. If the function returns no row, getInt fails with
	 * SQLException, which is logged, and the initial 0 is returned; the same 0 comes back for any
	 * other database error.
	 */
	@Override
	public Integer esPersonaFisica(String documento){
		logger.info("Inicio llamada esPersonaFisica");

		Integer result = 0;
		String query = "select * from mc_intranet.\"SConsultaEsPersonaFisica\"(?)";

		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion();
		     PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setString(1, documento);
			rs = stmt.executeQuery();
			// The result of next() is not checked; an empty result makes the following getInt
			// throw, which lands in the catch block and leaves result at 0.
			rs.next();
			result=rs.getInt(1);
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			// The result set is not a try resource, so it is handed to closeResultSet here;
			// connection and statement are closed by try-with-resources.
			ConexionBDHandler.closeResultSet(rs);
		}
		return result;
	}

	/**
	 * Same steps as esPersonaFisica against a different database function: the first column of the
	 * first row is returned, and 0 comes back on any SQL failure or empty result.
	 */
	@Override
	public Integer esPersonaJuridica(String documento){
		logger.info("Inicio llamada esPersonaJuridica");

		Integer result = 0;
		String query = "select * from mc_intranet.\"SConsultaEsPersonaJuridica\"(?)";

		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion();
		     PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setString(1, documento);
			rs = stmt.executeQuery();
			rs.next();
			result=rs.getInt(1);
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return result;

	}
	
	/**
	 * Same lookup pattern for the parking check; a missing row or a database error yields 0 rather
	 * than an exception.
	 */
	@Override
	public Integer esParking(String documento){
		logger.info("Inicio llamada esParking");

		Integer result = 0;
		String query = "select * from mc_intranet.\"SConsultaEsParking\"(?)";

		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion();
		     PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setString(1, documento);
			rs = stmt.executeQuery();
			rs.next();
			result=rs.getInt(1);
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return result;

	}

	/**
	 * Same lookup pattern for the collective check; callers cannot tell a 0 from the database
	 * apart from a 0 caused by an error.
	 */
	@Override
	public Integer esColectivo(String documento) {
		logger.info("Inicio llamada esColectivo");

		Integer result = 0;
		String query = "select * from mc_intranet.\"SConsultaEsColectivo\"(?)";

		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion();
		     PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setString(1, documento);
			rs = stmt.executeQuery();
			rs.next();
			result=rs.getInt(1);
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return result;

	}

	/**
	 * Calls a function that returns a cursor as its result, reads at most one row and builds the
	 * PMR card DTO from it. Returns null when the cursor has no rows or when any SQLException
	 * occurs.
	 */
	@Override
	public TarjetaPMRDTO obtenerDatosPmr(Integer codPersona) {
		logger.info("Inicio llamada obtenerDatosPmr");

		String query = new String("{? = call \"SConsultarDatosPMR\"(?)}");
		TarjetaPMRDTO pmr = null;
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = conn.prepareCall(query)) {
				// Autocommit is switched off before executing because a cursor returned by a
				// function can only be read while its transaction is still open.
				conn.setAutoCommit(false);
				// The return value is registered as Types.OTHER so the driver hands back the
				// cursor, which is cast to ResultSet below.
				stmt.registerOutParameter(1, java.sql.Types.OTHER);
				stmt.setInt(2, codPersona);
				stmt.execute();
				// The cursor arrives as the value of OUT parameter 1; its rows are read from this
				// ResultSet, not from an executeQuery result.
				rs = (ResultSet) stmt.getObject(1);
				// Only the first row is used; any further rows in the cursor are ignored.
				if (rs.next()) {
					pmr = new TarjetaPMRDTO(rs.getString("tarjeta_pmr"),
					                        rs.getString("municipio"),
					                        rs.getDate("caducidad"),
					                        rs.getString("provincia"));
				}
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
            ConexionBDHandler.closeResultSet(rs);
		}

		return pmr;
	}

	/**
	 * Calls the cursor function with the person code and a date range and collects one
	 * CondicionAutorizadoraDTO per row. The dates are passed as given; this method itself applies
	 * no check on their order or on nulls. An SQL error after some rows leaves those rows in the
	 * returned list.
	 */
	@Override
	public List<CondicionAutorizadoraDTO> obtenerCondicionesAutorizadoras(Integer codPersona, Date fechaInicio,
			Date fechaFin) {
		logger.info("Inicio llamada obtenerCondicionesAutorizadoras");

		String query = new String("{? = call \"SConsultarCondicionesAutorizadoras\"(?,?,?)}");
		List<CondicionAutorizadoraDTO> datos = new ArrayList<>();
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = conn.prepareCall(query)) {
				conn.setAutoCommit(false);
				stmt.registerOutParameter(1, Types.OTHER);
				stmt.setInt(2, codPersona);
				stmt.setDate(3, fechaInicio);
				stmt.setDate(4, fechaFin);
				stmt.execute();
				rs = (ResultSet) stmt.getObject(1);
				// Each row becomes one DTO in cursor order, so the list order is whatever order
				// the database function returns.
				while (rs.next()) {
					datos.add(new CondicionAutorizadoraDTO(rs.getInt("cod_autorizador"), rs.getString("des_condicion_aut"), rs.getString("nom_tipo_repr"),
							rs.getString("representado"), rs.getDate("fec_alta"), rs.getDate("fec_caducidad"), rs.getString("nom_estado_perm"), rs.getString("nom_canal_ent"),
							rs.getString("datos_inmueble")));
				}
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
            ConexionBDHandler.closeResultSet(rs);
		}

		return datos;
	}

	/**
	 * Cursor-returning call with person code and date range; each row becomes a
	 * PermisoInteresadoDTO built with the full constructor, including authoriser code, link and
	 * entry channel. Errors are logged and the list built so far is returned.
	 */
	@Override
	public List<PermisoInteresadoDTO> obtenerPermisosInteresado(Integer codPersona, Date fechaInicio, Date fechaFin) {
		logger.info("Inicio llamada obtenerPermisosInteresado");

		String query = new String("{? = call \"SConsultarPermisosInteresado\"(?,?,?)}");
		List<PermisoInteresadoDTO> datos = new ArrayList<>();
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = conn.prepareCall(query)) {
				conn.setAutoCommit(false);
				stmt.registerOutParameter(1, Types.OTHER);
				stmt.setInt(2, codPersona);
				stmt.setDate(3, fechaInicio);
				stmt.setDate(4, fechaFin);
				stmt.execute();
				rs = (ResultSet) stmt.getObject(1);
				while (rs.next()) {
					// Arguments follow the order of the DTO constructor; the column "Vinculacion"
					// is read with that exact capitalisation.
					datos.add(new PermisoInteresadoDTO(rs.getInt("cod_permiso"),
													   rs.getInt("cod_autorizador"),
													   rs.getString("nom_tipo_perm"),
													   rs.getString("desc_subcond_aut"),
													   rs.getString("Vinculacion"),
							                           rs.getString("nom_canal_ent"),
													   rs.getString("txt_matricula"),
													   rs.getDate("fec_inicio"),
													   rs.getDate("fec_fin"),
													   rs.getString("distintivo"),
							                           rs.getDate("fec_registro"),
							                           rs.getString("nom_estado_perm"),
							                           rs.getString("des_motivo_baja")));
				}
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
            ConexionBDHandler.closeResultSet(rs);
		}

		return datos;
	}

	/**
	 * Same call shape as obtenerPermisosInteresado, but rows are mapped with the shorter
	 * PermisoInteresadoDTO constructor. That constructor takes no authoriser code, link or entry
	 * channel, so those values are not read from this cursor.
	 */
	@Override
	public List<PermisoInteresadoDTO> obtenerPermisosInteresadoParking(Integer codPersona, Date fechaInicio, Date fechaFin) {
		logger.info("Inicio llamada obtenerPermisosInteresadoParking");

		String query = new String("{? = call \"SConsultarPermisosInteresadoParking\"(?,?,?)}");
		List<PermisoInteresadoDTO> datos = new ArrayList<>();
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = conn.prepareCall(query)) {
				conn.setAutoCommit(false);
				stmt.registerOutParameter(1, Types.OTHER);
				stmt.setInt(2, codPersona);
				stmt.setDate(3, fechaInicio);
				stmt.setDate(4, fechaFin);
				stmt.execute();
				rs = (ResultSet) stmt.getObject(1);
				while (rs.next()) {
					// Ten-argument constructor: permit code, type, sub-condition, plate, start and
					// end dates, badge, registration date, state and cancellation reason.
					datos.add(new PermisoInteresadoDTO(rs.getInt("cod_permiso"),
							rs.getString("nom_tipo_perm"),
							rs.getString("desc_subcond_aut"),														 
							rs.getString("txt_matricula"),
							rs.getDate("fec_inicio"),
							rs.getDate("fec_fin"),
							rs.getString("distintivo"),
							rs.getDate("fec_registro"),
							rs.getString("nom_estado_perm"),
							rs.getString("des_motivo_baja")));
				}
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
            ConexionBDHandler.closeResultSet(rs);
		}

		return datos;
	}
	
	/**
	 * Identical to the parking permits method except for the database function called; rows map to
	 * the same reduced PermisoInteresadoDTO constructor.
	 */
	@Override
	public List<PermisoInteresadoDTO> obtenerPermisosInteresadoColectivo(Integer codPersona, Date fechaInicio, Date fechaFin) {
		logger.info("Inicio llamada obtenerPermisosInteresadoColectivo");

		String query = new String("{? = call \"SConsultarPermisosInteresadoColectivo\"(?,?,?)}");
		List<PermisoInteresadoDTO> datos = new ArrayList<>();
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = conn.prepareCall(query)) {
				conn.setAutoCommit(false);
				stmt.registerOutParameter(1, Types.OTHER);
				stmt.setInt(2, codPersona);
				stmt.setDate(3, fechaInicio);
				stmt.setDate(4, fechaFin);
				stmt.execute();
				rs = (ResultSet) stmt.getObject(1);
				while (rs.next()) {
					datos.add(new PermisoInteresadoDTO(rs.getInt("cod_permiso"),
							rs.getString("nom_tipo_perm"),
							rs.getString("desc_subcond_aut"),														 
							rs.getString("txt_matricula"),
							rs.getDate("fec_inicio"),
							rs.getDate("fec_fin"),
							rs.getString("distintivo"),
							rs.getDate("fec_registro"),
							rs.getString("nom_estado_perm"),
							rs.getString("des_motivo_baja")));
				}
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
            ConexionBDHandler.closeResultSet(rs);
		}

		return datos;
	}

	/**
	 * Loads the profile of a natural person from a cursor function and returns the first row as a
	 * DTO, or null if no row exists or a SQL error occurs. Columns are read by camel-case names,
	 * unlike the permit queries, which use snake_case.
	 */
	@Override
	public DatosInteresadoPersonaFisicaDTO getDatosInteresadoPersonaFisica(
			Integer codPersona) {
		logger.info("Inicio llamada getDatosInteresadoPersonaFisica");

		String query = new String("{? = call \"SConsultarDatosInteresadoPF\"(?)}");
		DatosInteresadoPersonaFisicaDTO datos = null;
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = conn.prepareCall(query)) {
				conn.setAutoCommit(false);
				stmt.registerOutParameter(1, Types.OTHER);
				stmt.setInt(2, codPersona);
				stmt.execute();
				rs = (ResultSet) stmt.getObject(1);
				// A single row is expected; getBoolean on "esEmpadronado" and getInt on
				// "codPersona" give false and 0 when the database value is NULL.
				if (rs.next()) {
					datos = new DatosInteresadoPersonaFisicaDTO(rs.getString("nomTipoDoc"),
																rs.getString("txtDocumento"),
																rs.getInt("codPersona"),
																rs.getString("nomPersona"),
																rs.getString("txtPrimerApellido"),
																rs.getString("txtSegundoApellido"),
																rs.getBoolean("esEmpadronado"),
																rs.getDate("fecNacimiento"),
																rs.getDate("fecConsiente"),
																rs.getDate("fecConsienteExterno"),
																rs.getString("nomTipoAlta"),
																rs.getString("nomCanalEntrada"),
																rs.getString("txtEmail"),
																rs.getString("txtTelefono"),
																rs.getString("txtTelefonoMovil"),
																rs.getString("representanteLegalNumDoc"),
																rs.getDate("fechaBaja"),
																rs.getString("descMotivoBaja"));					
				}
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return datos;
	}

	/**
	 * Same single-row cursor pattern as the natural person case; the legal entity DTO adds the
	 * company type column and carries no surnames, birth date or census flag.
	 */
	@Override
	public DatosInteresadoPersonaJuridicaDTO getDatosInteresadoPersonaJuridica(
			Integer codPersona) {

		logger.info("Inicio llamada getDatosInteresadoPersonaJuridica");

		String query = new String("{? = call \"SConsultarDatosInteresadoPJ\"(?)}");
		DatosInteresadoPersonaJuridicaDTO datos = null;
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = conn.prepareCall(query)) {
				conn.setAutoCommit(false);
				stmt.registerOutParameter(1, Types.OTHER);
				stmt.setInt(2, codPersona);
				stmt.execute();
				rs = (ResultSet) stmt.getObject(1);
				if (rs.next()) {
					datos = new DatosInteresadoPersonaJuridicaDTO(rs.getString("nomTipoDoc"),
																  rs.getString("txtDocumento"),
																  rs.getInt("codPersona"),
																  rs.getString("nomPersona"),
																  rs.getDate("fecConsiente"),
																  rs.getDate("fecConsienteExterno"),
																  rs.getString("nomTipoAlta"),
																  rs.getString("nomCanalEntrada"),
																  rs.getString("txtEmail"),
																  rs.getString("txtTelefono"),
																  rs.getString("txtTelefonoMovil"),
																  rs.getDate("fechaBaja"),
																  rs.getString("descMotivoBaja"),
																  rs.getString("tipEmpresa"));
				}
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return datos;
	}	
	
	/**
	 * Single-row cursor read for a parking party; the place counts come through getInt, so a NULL
	 * count becomes 0 in the DTO. Returns null on no row or error.
	 */
	@Override
	public DatosInteresadoParkingDTO getDatosInteresadoParking(Integer codPersona) {
 
		logger.info("Inicio llamada getDatosInteresadoParking");

		String query = new String("{? = call \"SConsultarDatosInteresadoParking\"(?)}");
		DatosInteresadoParkingDTO datos = null;
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = conn.prepareCall(query)) {
				conn.setAutoCommit(false);
				stmt.registerOutParameter(1, Types.OTHER);
				stmt.setInt(2, codPersona);
				stmt.execute();
				rs = (ResultSet) stmt.getObject(1);
				if (rs.next()) {
					datos = new DatosInteresadoParkingDTO(rs.getString("nomTipoDoc"),
														  rs.getString("txtDocumento"),
														  rs.getInt("codPersona"),
														  rs.getString("nomPersona"),
														  rs.getDate("fecCreacion"),
														  rs.getString("tipParking"),
														  rs.getInt("numPlazas"),
														  rs.getInt("numPlazasAbo"),
														  rs.getString("captAut"),
														  rs.getString("direccion"),
														  rs.getString("txtEmail"),
														  rs.getString("txtTelefono"),
														  rs.getString("txtTelefonoMovil"),
														  rs.getDate("fechaBaja"),
														  rs.getString("descMotivoBaja"));
				}
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return datos;
	}	
	
	/**
	 * Single-row cursor read for a collective; it mirrors the parking method, but with collective
	 * type and permitted places instead of parking type, subscribed places and the "captAut"
	 * column.
	 */
	@Override
	public DatosInteresadoColectivoDTO getDatosInteresadoColectivo(Integer codPersona) {
 
		logger.info("Inicio llamada getDatosInteresadoColectivo");

		String query = new String("{? = call \"SConsultarDatosInteresadoColectivo\"(?)}");
		DatosInteresadoColectivoDTO datos = null;
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = conn.prepareCall(query)) {
				conn.setAutoCommit(false);
				stmt.registerOutParameter(1, Types.OTHER);
				stmt.setInt(2, codPersona);
				stmt.execute();
				rs = (ResultSet) stmt.getObject(1);
				if (rs.next()) {
					datos = new DatosInteresadoColectivoDTO(rs.getString("nomTipoDoc"), 
															rs.getString("txtDocumento"), 
															rs.getInt("codPersona"), 
															rs.getString("nomPersona"), 
															rs.getDate("fecCreacion"), 
															rs.getString("tipColectivo"), 
															rs.getInt("numPlazas"), 
															rs.getInt("numPlazasPerm"), 
															rs.getString("direccion"), 
															rs.getString("txtEmail"), 
															rs.getString("txtTelefono"), 
															rs.getString("txtTelefonoMovil"), 
															rs.getDate("fechaBaja"), 
															rs.getString("descMotivoBaja"));
				}
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return datos;
	}
	
	/**
	 * Unlike the cursor methods, this runs a plain SELECT over a set-returning function with
	 * executeQuery. It collects every row as code plus name, so one document can yield several
	 * codes. No rows, or an error, gives an empty list.
	 */
	@Override
	public List<PersonaInformeTrazabilidadDTO> obtenerCodPersonaByDocumento(String documento) {
		logger.info("Inicio llamada obtenerCodPersonaByDocumento");

		String query = "select * from mc_intranet.\"SObtenerPersonaInteresadaByDocumento\"(?)";
		List<PersonaInformeTrazabilidadDTO> datos = new ArrayList<>();
		
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (PreparedStatement stmt = conn.prepareStatement(query)) {

				stmt.setString(1, documento);
				rs = stmt.executeQuery();
				while (rs.next()) {
					// The code is read by position, from column 1, while the name is read by its
					// label "nombre"; reordering the function's output columns would change which
					// value becomes the code.
					datos.add(new PersonaInformeTrazabilidadDTO(rs.getInt(1),rs.getString("nombre")));
				}
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return datos;
	}
	
	/**
	 * Same document-to-code lookup as obtenerCodPersonaByDocumento, but against the parking
	 * function; the results use the same PersonaInformeTrazabilidadDTO type.
	 */
	@Override
	public List<PersonaInformeTrazabilidadDTO> obtenerCodParkingByDocumento(String documento) {
		logger.info("Inicio llamada obtenerCodParkingByDocumento");

		String query = "select * from mc_intranet.\"SObtenerParkingInteresadaByDocumento\"(?)";
		List<PersonaInformeTrazabilidadDTO> datos = new ArrayList<>();
		
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (PreparedStatement stmt = conn.prepareStatement(query)) {

				stmt.setString(1, documento);
				rs = stmt.executeQuery();
				while (rs.next()) {
					datos.add(new PersonaInformeTrazabilidadDTO(rs.getInt(1),rs.getString("nombre")));
				}
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return datos;
	}
	
	
	/**
	 * Same document-to-code lookup again, against the collective function; the result is an empty
	 * list when nothing matches or the query fails.
	 */
	@Override
	public List<PersonaInformeTrazabilidadDTO> obtenerCodColectivoByDocumento(String documento) {
		logger.info("Inicio llamada obtenerCodColectivoByDocumento");

		String query = "select * from mc_intranet.\"SObtenerColectivoInteresadaByDocumento\"(?)";
		List<PersonaInformeTrazabilidadDTO> datos = new ArrayList<>();
		
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (PreparedStatement stmt = conn.prepareStatement(query)) {

				stmt.setString(1, documento);
				rs = stmt.executeQuery();
				while (rs.next()) {
					datos.add(new PersonaInformeTrazabilidadDTO(rs.getInt(1),rs.getString("nombre")));
				}
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return datos;
	}
	

	/**
	 * Fetches transits for several plates in one call by passing them as a SQL array. It uses the
	 * connection from getMCValConexion, which can also fail with NamingException; that exception
	 * is logged like SQL errors. Each cursor row becomes one TransitoInteresadoDTO.
	 */
	@Override
	public List<TransitoInteresadoDTO> obtenerTransitosInteresado(List<String> matriculas,
	                                                              Date fechaInicio,
	                                                              Date fechaFin) {
		logger.info("Inicio llamada obtenerTransitosInteresado");

		String query = "{? = call \"SObtenerTransitosInteresado\"(?,?,?)}";
		List<TransitoInteresadoDTO> datos = new ArrayList<>();
		ResultSet rs = null;
		
		// Transit and sanction data come from the connection given by getMCValConexion rather than
		// from getConexion, which the other methods use.
		try (Connection conn = ConexionBDHandler.getMCValConexion()) {
			try (CallableStatement stmt = conn.prepareCall(query)) {

				conn.setAutoCommit(false);
				stmt.registerOutParameter(1, Types.OTHER);
				// The list is copied into a String[] of the same size; for example, ["1234ABC",
				// "5678DEF"] becomes a two-element array. An empty list yields a zero-length
				// array.
				String[] data = matriculas.toArray(new String[matriculas.size()]);
				// The array is typed with the database element type name "text", so the function
				// receives one array parameter rather than one parameter per plate.
				Array sqlArray = conn.createArrayOf("text", data);
				stmt.setArray(2, sqlArray);
				stmt.setDate(3, fechaInicio);
				stmt.setDate(4, fechaFin);
				stmt.execute();
				rs = (ResultSet) stmt.getObject(1);
				while (rs.next()) {
					datos.add(new TransitoInteresadoDTO(rs.getString("txtMatricula"),
														rs.getDate("fecTransito"),
														rs.getString("txtDescTipoTransito"),
														rs.getString("txtUbicacion"),
														rs.getInt("codPdc")));
				}
			}
		} catch (NamingException | SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return datos;
	}
	
	/**
	 * Same array-of-plates call as obtenerTransitosInteresado, returning sanctions with plate,
	 * date and bulletin number for each row. Columns here are snake_case, whereas the transit
	 * cursor uses camel-case names.
	 */
	@Override
	public List<SancionInteresadoDTO> obtenerSancionesInteresado(List<String> matriculas,
	                                                             Date fechaInicio,
	                                                             Date fechaFin) {
		logger.info("Inicio llamada obtenerSancionesInteresado");

		String query = "{? = call \"SObtenerSancionesInteresado\"(?,?,?)}";
		List<SancionInteresadoDTO> datos = new ArrayList<>();
		ResultSet rs = null;
		
		try (Connection conn = ConexionBDHandler.getMCValConexion()) {
			try (CallableStatement stmt = conn.prepareCall(query)) {

				conn.setAutoCommit(false);
				stmt.registerOutParameter(1, Types.OTHER);
				String[] data = matriculas.toArray(new String[matriculas.size()]);
				Array sqlArray = conn.createArrayOf("text", data);
				stmt.setArray(2, sqlArray);
				stmt.setDate(3, fechaInicio);
				stmt.setDate(4, fechaFin);
				stmt.execute();
				rs = (ResultSet) stmt.getObject(1);
				while (rs.next()) {
					// getInt on "num_boletin" turns a NULL bulletin number into 0 in the DTO.
					datos.add(new SancionInteresadoDTO(rs.getString("txt_matricula"),
														rs.getDate("fec_sancion"),
														rs.getInt("num_boletin")));
				}
			}
		} catch (NamingException | SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return datos;
	}
	
	/**
	 * Single-plate variant of obtenerTransitosInteresado. The plate is bound as a plain string
	 * instead of an array, and rows map to the same TransitoInteresadoDTO columns.
	 */
	@Override
	public List<TransitoInteresadoDTO> obtenerTransitosMatriculaInteresado(String matricula,
	                                                                       Date fechaInicio,
	                                                                       Date fechaFin){
		logger.info("Inicio llamada obtenerTransitosMatriculaInteresado");

		String query = "{? = call \"SObtenerTransitosMatriculaInteresado\"(?,?,?)}";
		List<TransitoInteresadoDTO> datos = new ArrayList<>();
		
		ResultSet rs = null;
		
		try (Connection conn = ConexionBDHandler.getMCValConexion()) {
			try (CallableStatement stmt = conn.prepareCall(query)) {

				conn.setAutoCommit(false);
				stmt.registerOutParameter(1, Types.OTHER);
				// Parameter 2 is a scalar string here, so this function's signature differs from
				// the array-taking transit function even though the call text has the same shape.
				stmt.setString(2, matricula);
				stmt.setDate(3, fechaInicio);
				stmt.setDate(4, fechaFin);
				stmt.execute();
				rs = (ResultSet) stmt.getObject(1);
				while (rs.next()) {
					datos.add(new TransitoInteresadoDTO(rs.getString("txtMatricula"),
														rs.getDate("fecTransito"),
														rs.getString("txtDescTipoTransito"),
														rs.getString("txtUbicacion"),
														rs.getInt("codPdc")));
				}
			}
		} catch (NamingException | SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return datos;
	}
}

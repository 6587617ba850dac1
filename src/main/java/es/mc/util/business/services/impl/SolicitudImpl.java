/*
 * Answers queries about applications and permits by calling functions in the mc_intranet database
 * schema over JDBC, as a stateless EJB. Each method opens its own connection from
 * ConexionBDHandler, binds its parameters by position, maps each result row into a DTO, list or
 * map, and lets try-with-resources close the statement and connection. The ResultSet is closed
 * separately in finally. Apart from the static logger, no state is shared between calls.
 * Exceptions raised while querying are logged or printed and then swallowed, so callers get an
 * empty or partly filled list, null, zero, false or an empty string instead of an exception.
 * obtenerSolicitudes and contarSolicitudes take the same filters but bind them at different
 * positions, so any change to the filters has to be made in both.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.ConsultaSolicitudDTO;
import es.mc.util.business.dto.DatosContactoPersonaFisicaDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.NotificacionCancelacionSolicitudDTO;
import es.mc.util.business.dto.SolicitudDTO;
import es.mc.util.business.services.Solicitud;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;

@Stateless(name = "SolicitudImpl")
public class SolicitudImpl implements Solicitud {

	/**
	 * Static and shared by every bean instance; every error path writes only the exception's
	 * localized message to it, not the stack trace.
	 */
	static Logger logger = Logger.getLogger(SolicitudImpl.class);

	@Override
	public List<ConsultaSolicitudDTO> obtenerSolicitudes(Short idTipoSolicitudSeleccionada, Short idTipoDocumentoSeleccionada,
			Short idEstado, String documento, Date fecha_Inicio, Date fecha_fin, Date fechaResolucionInicio, Date fechaResolucionFin,
			int page, int size, String filtroCondicionAutorizadora, String filtroDescripcionSolicitud, 
			String filtroDocumento, String filtroInformacionAdicional, String sortField, String sortOrder, Integer codigo) {
		ResultSet rs = null;
		// Seventeen placeholders. The binding order does not follow the Java parameter order: page
		// and size go to 7 and 8, codigo goes to 15, and the resolution date range goes to 16 and
		// 17.
		String query = "select * from mc_intranet.\"SObtenerSolicitudFiltroAvanzado\"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		List<ConsultaSolicitudDTO> solicitudes = new ArrayList<ConsultaSolicitudDTO>();
		try (Connection con = ConexionBDHandler.getConexion();
				PreparedStatement stmt = con.prepareStatement(query);) {

			// The nullable Short filters are bound with setNull as SMALLINT. Passing a null Short
			// to setShort would unbox it and throw a NullPointerException.
			if(idTipoSolicitudSeleccionada!=null) {
				stmt.setShort(1, idTipoSolicitudSeleccionada);
			}
			else {
				stmt.setNull(1, java.sql.Types.SMALLINT);
			}
			if(idTipoDocumentoSeleccionada!=null) {
				stmt.setShort(2, idTipoDocumentoSeleccionada);
			}
			else {
				stmt.setNull(2, java.sql.Types.SMALLINT);
			}
			// String filters are passed through unchanged, including null, so the database
			// function decides how an absent text filter behaves.
			stmt.setString(3, documento);
			if(fecha_Inicio!=null) {
				// The java.util.Date is converted to java.sql.Date through its epoch millisecond
				// value, because setDate only accepts the SQL type.
				stmt.setDate(4, new java.sql.Date(fecha_Inicio.getTime()));
			}
			else {
				// Unlike the Short filters, a null date is bound through setDate(…, null) rather
				// than setNull.
				stmt.setDate(4, null);
			}
			if(fecha_fin!=null) {
				stmt.setDate(5, new java.sql.Date(fecha_fin.getTime()));
			}
			else {
				stmt.setDate(5, null);
			}
			if(idEstado!=null) {
				stmt.setShort(6, idEstado);
			}
			else {
				stmt.setNull(6, java.sql.Types.SMALLINT);
			}
			// page and size are primitives, so they are always bound. Whether paging is zero or
			// one based is decided inside the database function.
			stmt.setInt(7, page);
			stmt.setInt(8, size);
			stmt.setString(9, filtroCondicionAutorizadora);
			stmt.setString(10, filtroDescripcionSolicitud);
			stmt.setString(11, filtroDocumento);
			stmt.setString(12, filtroInformacionAdicional);
			stmt.setString(13, sortField);
			stmt.setString(14, sortOrder);
			if(codigo!=null) {
				stmt.setInt(15, codigo);
			}
			else {
				stmt.setNull(15, java.sql.Types.INTEGER);
			}
			if(fechaResolucionInicio!=null) {
				stmt.setDate(16, new java.sql.Date(fechaResolucionInicio.getTime()));
			}
			else {
				stmt.setDate(16, null);
			}
			if(fechaResolucionFin!=null) {
				stmt.setDate(17, new java.sql.Date(fechaResolucionFin.getTime()));
			}
			else {
				stmt.setDate(17, null);
			}
			
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The constructor's argument order differs from the column order. Column 1 is an
				// int, columns 8 and 9 are dates, column 7 comes before columns 2 to 6, and
				// columns 10 to 12 are ints. A change to the function's columns must be mirrored
				// here and in obtenerSolicitud.
				ConsultaSolicitudDTO dto = new ConsultaSolicitudDTO(rs.getInt(1), rs.getDate(8), rs.getDate(9),
						rs.getString(7),
						rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6), rs.getInt(10),
						rs.getInt(11), rs.getInt(12));
				solicitudes.add(dto);
			}
		} catch (Exception ex) {
			// Rows already added before a failure stay in the list, so an error partway through
			// the loop returns a partial page.
			logger.error(ex.getLocalizedMessage());
		} finally {
			// rs is declared outside the resource list. By the time this runs, try-with-resources
			// has already closed the statement and connection, and under JDBC closing an already
			// closed ResultSet does nothing.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return solicitudes;
	}

	@Override
	public ConsultaSolicitudDTO obtenerSolicitud(int codSolicitud) {
		ResultSet rs = null;
		ConsultaSolicitudDTO solicitud = null;
		// Maps the same column layout as obtenerSolicitudes. Only the first row is read, and the
		// method returns null when there is no row or the query fails.
		String query = "select * from mc_intranet.\"SObtenerSolicitudPorCod\"(?)";
		try (Connection con = ConexionBDHandler.getConexion();
				PreparedStatement stmt = con.prepareStatement(query);) {
			
			stmt.setInt(1, codSolicitud);
			rs = stmt.executeQuery();
			if (rs.next()) {
				solicitud = new ConsultaSolicitudDTO(rs.getInt(1), rs.getDate(8), rs.getDate(9),
						rs.getString(7), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5), 
						rs.getString(6), rs.getInt(10), rs.getInt(11), rs.getInt(12));
			}
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return solicitud;
	}

	@Override
	public List<SolicitudDTO> obtenerSolicitudTrackings(String txt_matricula, Date fecIni, Date fecFin) {
		ResultSet rs = null;
		List<SolicitudDTO> solicitud = new ArrayList<>();
		String query = "select * from mc_intranet.\"SPermisosVigentesTracking\"(?,?,?)";

		try (Connection con = ConexionBDHandler.getConexion();
				PreparedStatement stmt = con.prepareStatement(query);) {
			
			// The plate number is upper-cased before binding. A null plate number throws a
			// NullPointerException here, which the catch logs, so the method returns an empty
			// list.
			stmt.setString(1, txt_matricula.toUpperCase());
			// Null dates are bound with setNull using the numeric SQL type code given here, not
			// the SMALLINT or setDate style used elsewhere.
			if(fecIni == null)
				stmt.setNull(2, 92);
			else
				stmt.setDate(2, new java.sql.Date(fecIni.getTime()));
			if(fecFin == null)
				stmt.setNull(3, 92);
			else
				stmt.setDate(3, new java.sql.Date(fecFin.getTime()));
			rs = stmt.executeQuery();
			while(rs.next()) {
				solicitud.add(new SolicitudDTO(rs.getString(1), rs.getDate(2), rs.getDate(3), rs.getString(4), rs.getString(5)));
						
			}
			

		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}

		// Sorting happens in Java after the rows are read, newest permit start date first. It also
		// runs on the empty list left after an error.
		solicitud.sort(Comparator.comparing(SolicitudDTO::getFechaInicioPermiso).reversed());
		return solicitud;
	}
	
	@Override
	public int contarSolicitudes(Short idTipoSolicitudSeleccionada, Short idTipoDocumentoSeleccionada,
			Short idEstado, String documento, Date fecha_Inicio, Date fecha_fin, Date fechaResolucionInicio, Date fechaResolucionFin, String filtroCondicionAutorizadora, 
			String filtroDescripcionSolicitud, String filtroDocumento, String filtroInformacionAdicional, Integer codigo) {
		ResultSet rs = null;
		// Thirteen placeholders. There are no paging or sort arguments, so codigo moves to 11 and
		// the resolution dates to 12 and 13, while the text filters take 7 to 10.
		String query = "select * from mc_intranet.\"SContarSolicitudFiltroAvanzado\"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

		try (Connection con = ConexionBDHandler.getConexion();
				PreparedStatement stmt = con.prepareStatement(query);) {

			if(idTipoSolicitudSeleccionada!=null) {
				stmt.setShort(1, idTipoSolicitudSeleccionada);
			}
			else {
				stmt.setNull(1, java.sql.Types.SMALLINT);
			}
			if(idTipoDocumentoSeleccionada!=null) {
				stmt.setShort(2, idTipoDocumentoSeleccionada);
			}
			else {
				stmt.setNull(2, java.sql.Types.SMALLINT);
			}
			stmt.setString(3, documento);
			if(fecha_Inicio!=null) {
				stmt.setDate(4, new java.sql.Date(fecha_Inicio.getTime()));
			}
			else {
				stmt.setDate(4, null);
			}
			if(fecha_fin!=null) {
				stmt.setDate(5, new java.sql.Date(fecha_fin.getTime()));
			}
			else {
				stmt.setDate(5, null);
			}
			if(idEstado!=null) {
				stmt.setShort(6, idEstado);
			}
			else {
				stmt.setNull(6, java.sql.Types.SMALLINT);
			}
			stmt.setString(7, filtroCondicionAutorizadora);
			stmt.setString(8, filtroDescripcionSolicitud);
			stmt.setString(9, filtroDocumento);
			stmt.setString(10, filtroInformacionAdicional);
			if(codigo!=null) {
				stmt.setInt(11, codigo);
			}
			else {
				stmt.setNull(11, java.sql.Types.INTEGER);
			}
			if(fechaResolucionInicio!=null) {
				stmt.setDate(12, new java.sql.Date(fechaResolucionInicio.getTime()));
			}
			else {
				stmt.setDate(12, null);
			}
			if(fechaResolucionFin!=null) {
				stmt.setDate(13, new java.sql.Date(fechaResolucionFin.getTime()));
			}
			else {
				stmt.setDate(13, null);
			}
			
			rs = stmt.executeQuery();
			if(rs.next()) {
				// Returns the first column of the first row. If there is no row or an error
				// occurs, the method falls through to 0, so an empty result and a failure look the
				// same to the caller.
				return rs.getInt(1);
			}
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return 0;
	}

	@Override
	public boolean actualizarSolicitudesAprobadoProvisionalPorDias(int dias) {
		boolean devolver = false;
		// Uses JDBC escape call syntax: parameter 1 is the registered boolean return value and
		// parameter 2 is the days argument. Unlike the other queries, the function name has no
		// schema prefix.
		String query = "{? = call \"USolicitudAprobadoProvisionalmentePorDiasPasados\"(?)}";

		try (Connection con = ConexionBDHandler.getConexion();
				CallableStatement stmt = con.prepareCall(query);) {
			stmt.registerOutParameter(1, java.sql.Types.BOOLEAN);
			stmt.setInt(2, dias);
			stmt.execute();
			// devolver stays false if the call fails. Only SQLException is caught here, so any
			// other exception reaches the caller.
			devolver = stmt.getBoolean(1);
			
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return devolver;
	}

	@Override
	public List<DatosContactoPersonaFisicaDTO> obtenerDatosContactoSolicitudesAprobadasPorSilencioAdministrativo() {
		ResultSet rs = null;
		List<DatosContactoPersonaFisicaDTO> listaDatosContacto = new ArrayList<>();
		String query = "select * from mc_intranet.\"SObtenerSolicitudAprobadaSilencioAdministrativoHoy\"()";

		try (
				Connection con = ConexionBDHandler.getConexion();
			    PreparedStatement stmt = con.prepareStatement(query);
		) {
			rs = stmt.executeQuery();

			while (rs.next()) {
				// Columns 4 and 5 are combined into a NomencladoresDTO as a short code and its
				// text. Columns 1 to 3, 6 and 7 fill the remaining fields.
				DatosContactoPersonaFisicaDTO contacto = new DatosContactoPersonaFisicaDTO(rs.getString(1), rs.getString(2), rs.getString(3),
						new NomencladoresDTO(rs.getShort(4), rs.getString(5)), rs.getBoolean(6), rs.getInt(7));
				listaDatosContacto.add(contacto);
			}

		} catch (Exception ex) {
			// This failure goes to the standard error stream through printStackTrace instead of
			// the logger, so it does not appear in the log4j output.
			ex.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return listaDatosContacto;
	}

	@Override
	public List<Integer> obtenerCodigosSolicitudesPorPersona(int codPersona, Date fechaInicio, Date fechaFin) {
		ResultSet rs = null;
		List<Integer> codigos = new ArrayList<>();
		String query = "select * from mc_intranet.\"SObtenerCodigosSolicitudesPorPersona\"(?,?,?)";

		try (Connection con = ConexionBDHandler.getConexion();
				PreparedStatement stmt = con.prepareStatement(query);) {

			stmt.setInt(1, codPersona);
			// A null fechaInicio is detected by catching the NullPointerException thrown by
			// getTime and then binding null. The same is done for fechaFin below.
			try {
				stmt.setDate(2, new java.sql.Date(fechaInicio.getTime()));
			} catch (NullPointerException nullExcep) {
				stmt.setDate(2, null);
			}
			try {
				stmt.setDate(3, new java.sql.Date(fechaFin.getTime()));
			} catch (NullPointerException nullExcep) {
				stmt.setDate(3, null);
			}

			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 is read as a string and parsed. A non-numeric value or a SQL NULL
				// throws NumberFormatException, which ends the loop and keeps only the codes read
				// so far.
				codigos.add(Integer.valueOf(rs.getString(1)));
			}
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return codigos;
	}

	@Override
	public List<Map<String, Object>> obtenerCodigosPermisosPorMatricula(String matricula, Date fechaInicio, Date fechaFin) {
		ResultSet rs = null;
		List<Map<String, Object>> data = new ArrayList<>();

		String query = "select * from mc_intranet.\"SObtenerCodigosPermisosPorMatricula\"(?,?,?)";

		try (Connection con = ConexionBDHandler.getConexion(); PreparedStatement stmt = con.prepareStatement(query);) {

			stmt.setString(1, matricula);
			try {
				stmt.setDate(2, new java.sql.Date(fechaInicio.getTime()));
			} catch (NullPointerException nullPointer) {
				stmt.setDate(2, null);
			}
			try {
				stmt.setDate(3, new java.sql.Date(fechaFin.getTime()));
			} catch (NullPointerException nullPointer) {
				stmt.setDate(3, null);
			}

			
			rs = stmt.executeQuery();
			while (rs.next()) {
				Map<String, Object> dataPermiso = new HashMap<>();
				// The map keys, including the spelling "subcodicion", are what callers look up.
				// This function's code column is cod_permiso, while obtenerDatosPermisoPorCodigo
				// reads cod_permiso_r.
				dataPermiso.put("codigo", rs.getInt("cod_permiso"));
				dataPermiso.put("matricula", rs.getString("txt_matricula_r"));
				dataPermiso.put("subcodicion", rs.getString("desc_subcond_aut_r"));
				data.add(dataPermiso);
			}
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return data;
	}

	@Override
	public Map<String, Object> obtenerDatosPermisoPorCodigo(int codigo) {
		ResultSet rs = null;
		// Stays null unless a row is found, so callers must handle a null return for an unknown
		// code or a failed query.
		Map<String, Object> data = null;
		String query = "select * from mc_intranet.\"SObtenerDatosPermisoPorCodigo\"(?)";
		
		try (Connection con = ConexionBDHandler.getConexion(); PreparedStatement stmt = con.prepareStatement(query);) {

			stmt.setInt(1, codigo);
			
			rs = stmt.executeQuery();
			if(rs.next()) {
				data = new HashMap<>();
				data.put("codigo", rs.getInt("cod_permiso_r"));
				data.put("matricula", rs.getString("txt_matricula_r"));
				data.put("subcodicion", rs.getString("desc_subcond_aut_r"));
			}
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return data;
	}

	@Override
	public List<Integer> obtenerCodigosPermisosPorPersona(int codPersona) {
		ResultSet rs = null;
		List<Integer> codigos = new ArrayList<>();
		String query = "select * from mc_intranet.\"SObtenerCodigosPermisosPorPersona\"(?)";

		try (Connection con = ConexionBDHandler.getConexion();
				PreparedStatement stmt = con.prepareStatement(query);) {
			
			stmt.setInt(1, codPersona);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// getInt returns 0 for a SQL NULL, so a null code would appear in the list as 0.
				codigos.add(rs.getInt(1));
			}
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return codigos;
	}

	@Override
	public Map<Integer, Integer> obtenerSolicitudesAprobadasPorSilencioAdministrativoFechaActual() {
		ResultSet rs = null;
		Map<Integer, Integer> mapSolicitudPersona = new HashMap<>();

		String query = "select * from mc_intranet.\"SObtenerSolicitudesAprobadasyPersonasSilencioAdministrativoHoy\"()";

		try (
				Connection con = ConexionBDHandler.getConexion();
			    PreparedStatement stmt = con.prepareStatement(query);
		) {
			rs = stmt.executeQuery();

			while (rs.next()) {
				// Keyed by column 1. If the same key appears on several rows, the last row's
				// column 2 replaces the earlier value.
				mapSolicitudPersona.put(rs.getInt(1), rs.getInt(2));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return mapSolicitudPersona;
	}

	@Override
	public List<NotificacionCancelacionSolicitudDTO> obtenerSolicitudesAprobadasProvisionalmente(Date fechaSolicitud) {
		ResultSet rs = null;
		ArrayList<NotificacionCancelacionSolicitudDTO> solicitudes = new ArrayList<NotificacionCancelacionSolicitudDTO>();
		String query = "select * from mc_intranet.\"SSolicitudesAprobadasProvisionalmente\"(?)";

		try (
				Connection con = ConexionBDHandler.getConexion();
				PreparedStatement stmt = con.prepareCall(query);
				) {
			// A null fechaSolicitud throws a NullPointerException here, which the catch logs,
			// leaving the returned list empty.
			stmt.setDate(1, new java.sql.Date(fechaSolicitud.getTime()));

			rs = stmt.executeQuery();

			while (rs.next()) {
				// Columns are read by name, so this mapping depends on the function's column
				// labels rather than their order.
				solicitudes.add(new NotificacionCancelacionSolicitudDTO(rs.getInt("cod_Solicitud"), rs.getInt("cod_Persona"),
						rs.getString("nom_tipo_doc"), rs.getString("txt_documento"), rs.getString("txt_nom_persona"), 
						rs.getString("txt_prim_apellido"), rs.getString("txt_seg_apellido"), rs.getString("txt_nombre_zbedep")));
			}

		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return solicitudes;
	}

	@Override
	public List<NotificacionCancelacionSolicitudDTO> obtenerSolicitudesAprobadasProvisionalmenteAntes(Date fechaSolicitud) {
		ResultSet rs = null;
		ArrayList<NotificacionCancelacionSolicitudDTO> solicitudes = new ArrayList<NotificacionCancelacionSolicitudDTO>();
		// Same row mapping as obtenerSolicitudesAprobadasProvisionalmente. Only the database
		// function called is different.
		String query = "select * from mc_intranet.\"SSolicitudesAprobadasProvisionalmenteAntes\"(?)";

		try (
				Connection con = ConexionBDHandler.getConexion();
				PreparedStatement stmt = con.prepareCall(query);
				) {
			stmt.setDate(1, new java.sql.Date(fechaSolicitud.getTime()));

			rs = stmt.executeQuery();

			while (rs.next()) {
				solicitudes.add(new NotificacionCancelacionSolicitudDTO(rs.getInt("cod_Solicitud"), rs.getInt("cod_Persona"),
						rs.getString("nom_tipo_doc"), rs.getString("txt_documento"), rs.getString("txt_nom_persona"), 
						rs.getString("txt_prim_apellido"), rs.getString("txt_seg_apellido"), rs.getString("txt_nombre_zbedep")));
			}

		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return solicitudes;
	}

	@Override
	public boolean rechazarSolicitudPorDesesestimacion(int codigoSolicitud) {
		boolean done = false;
		ResultSet rs = null;
		// A database function is invoked through SELECT, and its first result column carries the
		// boolean outcome.
		String query = "select * from mc_intranet.\"URechazarSolicitudPorDesestimacion\"(?)";

		try (
				Connection con = ConexionBDHandler.getConexion();
				PreparedStatement stmt = con.prepareCall(query);
				) {
			
			stmt.setInt(1, codigoSolicitud);
			rs = stmt.executeQuery();

			if (rs.next()) {
				done = rs.getBoolean(1);
			}

		} catch (Exception ex) {
			// Resetting done here also covers the case where the row was already read as true but
			// closing the statement or connection then threw, so that case is reported as false.
			done = false;
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return done;
	}

	@Override
	public String obtenerCanalSolicitud(int codSolicitud) {
		ResultSet rs = null;
		// Starts as an empty string, which is returned when there is no row or the query fails. A
		// SQL NULL in the first column returns null instead.
		String canal = "";

		String query = "select * from mc_intranet.\"SObtenerCanalSolicitud\"(?)";

		try (
				Connection con = ConexionBDHandler.getConexion();
				PreparedStatement stmt = con.prepareStatement(query);
				){
			
			stmt.setInt(1, codSolicitud);
			rs = stmt.executeQuery();
			if (rs.next()) {
				canal = rs.getString(1);
			}
		}
		catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		}
		finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return canal;
	}
}

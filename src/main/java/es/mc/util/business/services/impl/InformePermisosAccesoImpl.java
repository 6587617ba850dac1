/*
 * Builds an access-permission report for a control date by calling a set of database functions in
 * the mc_intranet schema, one per permit category. obtenerPermisosAcceso fills one
 * InformePermisosAccesoDTO by calling each list method in turn. Each list method opens its own
 * connection from ConexionBDHandler, runs one parameterised select, and maps every row to a
 * UnidadDatosDTO from its first three columns. The methods share no state beyond the static
 * logger, so they can also be called on their own and in any order.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.InformePermisosAccesoDTO;
import es.mc.util.business.dto.UnidadDatosDTO;
import es.mc.util.business.services.InformePermisosAcceso;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;

/**
 * Stateless session bean: the container may hand any pooled instance to any caller, which works
 * here because no per-call data is kept in fields.
 */
@Stateless(name = "InformePermisosAccesoImpl")
public class InformePermisosAccesoImpl implements InformePermisosAcceso {

	/***************************************************************************
	 * ATRIBUTOS
	 **************************************************************************/
	static Logger logger = Logger.getLogger(InformePermisosAccesoImpl.class);

	/**
	 * Makes ten sequential queries, each on a fresh connection, so the report is not read in a
	 * single transaction. A SQLException from the registered-resident, condition or service and
	 * supply queries propagates and aborts the report. The four collective and parking queries log
	 * failures and contribute whatever rows they read, possibly none.
	 */
	@Override
	public InformePermisosAccesoDTO obtenerPermisosAcceso(Date fechaControl, Date fechaControl2)
			throws SQLException {
		final InformePermisosAccesoDTO permisos = new InformePermisosAccesoDTO();
		permisos.setListaEmpadronados(obtenerListaEmpadronados(fechaControl));
		permisos.setListaEmpadronadosPuntuales(obtenerListaEmpadronadosPuntuales(fechaControl, fechaControl2));
		permisos.setListaCondiciones(obtenerListaCondiciones(fechaControl));
		// The same query runs three times with empresa 3, 2 and 1, stored in the SP, SU and DM
		// lists respectively; swapping the numbers would swap the lists.
		permisos.setListaServiciosSuministrosSP(obtenerListaServiciosSuministros(fechaControl, 3));
		permisos.setListaServiciosSuministrosSU(obtenerListaServiciosSuministros(fechaControl, 2));
		permisos.setListaServiciosSuministrosDM(obtenerListaServiciosSuministros(fechaControl, 1));
		permisos.setListaColectivosPermanentes(obtenerListaColectivosPermanentes(fechaControl));
		permisos.setListaColectivosPuntuales(obtenerListaColectivosPuntuales(fechaControl,fechaControl2));
		permisos.setListaParkingsPermanentes(obtenerListaParkingsPermanentes(fechaControl));
		permisos.setListaParkingsPuntuales(obtenerListaParkingsPuntuales(fechaControl,fechaControl2));
		return permisos;
	}

	/**
	 * Returns one UnidadDatosDTO per row of the function result for the given date, in the order
	 * the database returns them, or an empty list when there are no rows.
	 */
	@Override
	public List<UnidadDatosDTO> obtenerListaEmpadronados(Date fechaControl) throws SQLException {
		// QUERY
		final String Q_OBTENER_EMPADRONADOS = "select * from mc_intranet.\"SListaPermisosEmpadronados\"(?)";
		// VARIABLES
		final List<UnidadDatosDTO> empadronados = new ArrayList<>();
		// Kept outside the try so the finally block can reach it; it stays null if the connection,
		// prepare or execute step fails.
		ResultSet rs = null;

		// Try-with-resources closes the statement and then the connection, in reverse order of
		// opening, before the catch and finally blocks run.
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(Q_OBTENER_EMPADRONADOS);) {
			stmt.setDate(1, fechaControl);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Columns are read by position, so the function must return an integer, a text and
				// an integer in that order; a SQL NULL in an integer column arrives as 0 through
				// getInt.
				empadronados.add(new UnidadDatosDTO(rs.getInt(1), rs.getString(2), rs.getInt(3)));
			}
		} catch (SQLException e) {
			logger.error("Ha ocurrido un error al obtener los permisos de empadronados");
			logger.error(e.getLocalizedMessage());
			// Rethrowing after logging makes obtenerPermisosAcceso fail rather than build a report
			// with this list missing.
			throw e;
		} finally {
			// By this point the statement has already been closed by try-with-resources. A failure
			// while closing the result set is only logged, so it cannot replace the method's
			// result or the original exception.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return empadronados;
	}

	/**
	 * Same flow as obtenerListaEmpadronados, but the database function takes both dates:
	 * fechaControl as the first parameter and fechaControl2 as the second. Passing them in the
	 * other order changes what the function receives.
	 */
	@Override
	public List<UnidadDatosDTO> obtenerListaEmpadronadosPuntuales(Date fechaControl, Date fechaControl2) throws SQLException {
		// QUERY
		final String Q_OBTENER_EMPADRONADOS_PUNTUALES = "select * from mc_intranet.\"SListaPermisosEmpadronadosPuntuales\"(?,?)";
		// VARIABLES
		final List<UnidadDatosDTO> empadronados = new ArrayList<>();
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(Q_OBTENER_EMPADRONADOS_PUNTUALES);) {
			stmt.setDate(1, fechaControl);
			stmt.setDate(2, fechaControl2);
			rs = stmt.executeQuery();
			while (rs.next()) {
				empadronados.add(new UnidadDatosDTO(rs.getInt(1), rs.getString(2), rs.getInt(3)));
			}
		} catch (SQLException e) {
			logger.error("Ha ocurrido un error al obtener los permisos de empadronados puntuales");
			logger.error(e.getLocalizedMessage());
			throw e;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return empadronados;
	}

	/**
	 * Single-date query with the same row mapping and rethrow behaviour as
	 * obtenerListaEmpadronados.
	 */
	@Override
	public List<UnidadDatosDTO> obtenerListaCondiciones(Date fechaControl) throws SQLException {
		// QUERY
		final String Q_OBTENER_CONDICIONES = "select * from mc_intranet.\"SListaPermisosCondiciones\"(?)";
		// VARIABLES
		final List<UnidadDatosDTO> condicionesVarias = new ArrayList<>();
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(Q_OBTENER_CONDICIONES);) {
			stmt.setDate(1, fechaControl);
			rs = stmt.executeQuery();
			while (rs.next()) {
				condicionesVarias.add(new UnidadDatosDTO(rs.getInt(1), rs.getString(2), rs.getInt(3)));
			}
		} catch (SQLException e) {
			logger.error("Ha ocurrido un error al obtener los permisos de CCAA de personas");
			logger.error(e.getLocalizedMessage());
			throw e;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return condicionesVarias;
	}

	/**
	 * empresa is bound unchanged as the second parameter, with no check here; the values used
	 * inside this class are 1, 2 and 3.
	 */
	@Override
	public List<UnidadDatosDTO> obtenerListaServiciosSuministros(Date fechaControl, int empresa) throws SQLException {
		// QUERY
		final String Q_OBTENER_SERVICIOS_SUMINISTROS = "select * from mc_intranet.\"SListaPermisosServiciosSuministros\"(?,?)";
		// VARIABLES
		final List<UnidadDatosDTO> serviciosSuministros = new ArrayList<>();
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(Q_OBTENER_SERVICIOS_SUMINISTROS);) {
			stmt.setDate(1, fechaControl);
			stmt.setInt(2, empresa);
			rs = stmt.executeQuery();
			while (rs.next()) {
				serviciosSuministros.add(new UnidadDatosDTO(rs.getInt(1), rs.getString(2), rs.getInt(3)));
			}
		} catch (SQLException e) {
			logger.error("Ha ocurrido un error al obtener los Permisos de servicios y suministros");
			logger.error(e.getLocalizedMessage());
			throw e;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return serviciosSuministros;
	}

	/**
	 * Permanent collectives use the single-date function and rethrow on failure, like the lists
	 * above.
	 */
	@Override
	public List<UnidadDatosDTO> obtenerListaColectivosPermanentes(Date fechaControl) throws SQLException {
		// QUERY
		final String Q_OBTENER_COLECTIVOS = "select * from mc_intranet.\"SListaPermisosColectivos\"(?)";
		// VARIABLES
		final List<UnidadDatosDTO> colectivos = new ArrayList<>();
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(Q_OBTENER_COLECTIVOS);) {
			stmt.setDate(1, fechaControl);
			rs = stmt.executeQuery();
			while (rs.next()) {
				colectivos.add(new UnidadDatosDTO(rs.getInt(1), rs.getString(2), rs.getInt(3)));
			}
		} catch (SQLException e) {
			logger.error("Ha ocurrido un error al obtener los permisos de colectivos");
			logger.error(e.getLocalizedMessage());
			throw e;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return colectivos;
	}

	/**
	 * Unlike the methods above, this one declares no SQLException. A failure is logged and the
	 * list built so far is returned, so the caller receives whatever rows were added before the
	 * error, possibly none.
	 */
	@Override
	public List<UnidadDatosDTO> obtenerListaColectivosPuntuales(Date fechaControl, Date fechaControl2) {
		// QUERY
		final String Q_OBTENER_PUNTUALES_COLECTIVOS = "select * from mc_intranet.\"SListaPermisosColectivosPuntuales\"(?, ?)";
		// VARIABLES
		final List<UnidadDatosDTO> colectivos = new ArrayList<>();
		ResultSet rs = null;
		
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(Q_OBTENER_PUNTUALES_COLECTIVOS);) {
			stmt.setDate(1, fechaControl);
			stmt.setDate(2, fechaControl2);
			rs = stmt.executeQuery();
			while (rs.next()) {
				colectivos.add(new UnidadDatosDTO(rs.getInt(1), rs.getString(2), rs.getInt(3)));
			}
		} catch (SQLException e) {
			logger.error("Ha ocurrido un error al obtener los permisos de colectivos puntuales");
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return colectivos;
	}

	/**
	 * Parkings follow the same log-and-return handling, so query errors never reach
	 * obtenerPermisosAcceso from here.
	 */
	@Override
	public List<UnidadDatosDTO> obtenerListaParkingsPermanentes(Date fechaControl) {
		// QUERY
		final String Q_OBTENER_PARKINGS = "select * from mc_intranet.\"SListaPermisosParkings\"(?)";
		// VARIABLES
		final List<UnidadDatosDTO> parkings = new ArrayList<>();
		ResultSet rs = null;
		
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(Q_OBTENER_PARKINGS);) {
			stmt.setDate(1, fechaControl);
			rs = stmt.executeQuery();
			while (rs.next()) {
				parkings.add(new UnidadDatosDTO(rs.getInt(1), rs.getString(2), rs.getInt(3)));
			}
		} catch (SQLException e) {
			logger.error("Ha ocurrido un error al obtener los permisos de parkings");
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return parkings;
	}

	/**
	 * Two-date variant for parkings, binding fechaControl then fechaControl2, with the same
	 * log-and-return error handling as the collective lists.
	 */
	@Override
	public List<UnidadDatosDTO> obtenerListaParkingsPuntuales(Date fechaControl, Date fechaControl2) {
		// QUERY
		final String Q_OBTENER_PARKINGS_PUNTUALES = "select * from mc_intranet.\"SListaPermisosParkingsPuntuales\"(?,?)";
		// VARIABLES
		final List<UnidadDatosDTO> parkings = new ArrayList<>();
		ResultSet rs = null;
		
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(Q_OBTENER_PARKINGS_PUNTUALES);) {
			stmt.setDate(1, fechaControl);
			stmt.setDate(2, fechaControl2);
			rs = stmt.executeQuery();
			while (rs.next()) {
				parkings.add(new UnidadDatosDTO(rs.getInt(1), rs.getString(2), rs.getInt(3)));
			}
		} catch (SQLException e) {
			logger.error("Ha ocurrido un error al obtener los permisos de parkings puntuales");
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		// Each call allocates a new ArrayList, so a caller can modify the returned list without
		// affecting other lists in the report.
		return parkings;
	}

}

/*
 * Data-access EJB for vehicle access permits: most public methods bind their arguments to one
 * database function, run it, and map what comes back into DTOs, strings, arrays or primitives.
 * Each method opens its own connection from ConexionBDHandler in try-with-resources and shares no
 * state but the static logger, so calls need no particular order; guardarPermisoAccesoPMR is the
 * one method that chains another, inserting a permit and then its PMR data. Two call styles
 * appear: SELECT * FROM function(...) read as rows, and the JDBC escape { ? = call ... } read from
 * out parameter 1. SQLExceptions are logged and turned into a default result (false, 0, null,
 * nulls or an empty list) instead of being thrown.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.DatosCYDDTO;
import es.mc.util.business.dto.DatosEstablecimientoDTO;
import es.mc.util.business.dto.DatosGarajeDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.NotaDTO;
import es.mc.util.business.dto.PermisoAccesoDTO;
import es.mc.util.business.dto.PermisoVehiculoDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.dto.PersonaMovilidadReducidaDTO;
import es.mc.util.business.dto.SolicitudDTO;
import es.mc.util.business.dto.SolicitudPermisoDTO;
import es.mc.util.business.dto.SubCondicionAutorizadoraDTO;
import es.mc.util.business.dto.TarjetaTransporteDTO;
import es.mc.util.business.dto.TipoDistintivoAmbiental;
import es.mc.util.business.dto.VehiculoDTO;
import es.mc.util.business.services.PermisoAcceso;
import es.mc.util.business.util.TipoIndustriaVehiculo;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;

/**
 * The class holds only the static logger, so the container can hand any pooled instance of this
 * stateless bean to any caller without carrying data between calls.
 */
@Stateless(name = "PermisoAccesoImpl")
public class PermisoAccesoImpl implements PermisoAcceso {
	/** The logger. */
	static Logger logger = Logger.getLogger(PermisoAccesoImpl.class);

	/**
	 * Adds a note to registration numRegistro through INota, binding the six arguments in declared
	 * order. The result is the boolean in the first column of the first row; it stays false when
	 * no row comes back or when an SQLException is logged.
	 */
	@Override
	public boolean registrarObservaciones(int numRegistro, String tipoNota, String observaciones, String idUsuario,
			String canal, String entidad) {
		String query = "select * from mc_intranet.\"INota\"(?,?,?,?,?,?)";
		boolean resultado = false;
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {

			stmt.setInt(1, numRegistro);
			stmt.setString(2, tipoNota);
			stmt.setString(3, observaciones);
			stmt.setString(4, idUsuario);
			stmt.setString(5, canal);
			stmt.setString(6, entidad);
			rs = stmt.executeQuery();
			if (rs.next()) {
				resultado = rs.getBoolean(1);
			}
		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			// Only the connection and statement belong to the try-with-resources, so the result
			// set is closed here by hand; a failure while closing is logged and does not change
			// the result.
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return resultado;
	}

	/**
	 * Reads the notes of entity codEntidad, with consultarAprobacion passed as the function's
	 * second argument. The function hands back a cursor in out parameter 1, which is cast to
	 * ResultSet and mapped row by row into NotaDTO. The returned list is empty, never null, when
	 * there are no rows or the call fails.
	 */
	@Override
	public List<NotaDTO> buscarNotas(final int codEntidad, final boolean consultarAprobacion) {

		final List<NotaDTO> listNota = new ArrayList<>();
		NotaDTO nota = null;
		ResultSet rsNotas = null;
		final String query = "{ ? = call mc_intranet.\"SConsultarNotasSolicitudPermisoAccesoMC\"(? , ?)}";
		try (final Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			// Auto-commit is switched off so the cursor returned in the OTHER out parameter stays
			// readable while its rows are fetched; the commit after the loop ends that
			// transaction.
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, java.sql.Types.OTHER);
			stmt.setInt(2, codEntidad);
			stmt.setBoolean(3, consultarAprobacion);
			stmt.execute();
			// With out parameter type OTHER the driver returns the cursor as a generic Object, so
			// the cast to ResultSet is what makes it iterable.
			rsNotas = (ResultSet) stmt.getObject(1);

			while (rsNotas.next()) {
				nota = new NotaDTO();
				nota.setCodigoNota(rsNotas.getInt("cod_nota"));
				nota.setDescripcionNota(rsNotas.getString("des_nota"));
				nota.setDescripcionTipoNota(rsNotas.getString("des_tipo_nota"));
				nota.setFechaNota(rsNotas.getDate("fec_nota"));
				nota.setNumeroRegistro(rsNotas.getInt("num_registro"));
				nota.setUsuario(rsNotas.getString("cod_usuario"));
				nota.setCanal(rsNotas.getString("usu_canal"));
				listNota.add(nota);
			}
			conn.commit();
		} catch (final SQLException e) {
			logger.error(e);
		} finally {
			if (rsNotas != null)
				try {
					rsNotas.close();
				} catch (final SQLException e) {
					logger.error(e);
				}
		}
		return listNota;
	}

	@Override
	public Timestamp[] buscarFechasPermisos(final int codEntidad, final Integer codCondAut,
			final TipoIndustriaVehiculo industria) {
		// Preallocated two-slot array of nulls; it is the value returned when the call fails
		// before the database array replaces it.
		Timestamp[] fechas = new Timestamp[2];
		ResultSet rsFechas = null;
		final String query = "{ ? = call mc_intranet.\"SConsultaFechasPermisoAcceso\"(?, ?, ?)}";

		try (final Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			conn.setAutoCommit(false);
			// The function returns its dates as a SQL array, so out parameter 1 is registered as
			// ARRAY and read with getArray.
			stmt.registerOutParameter(1, java.sql.Types.ARRAY);
			stmt.setInt(2, codEntidad);

			// A null codCondAut is sent as SQL NULL; passing it straight to setInt would unbox it
			// and throw NullPointerException.
			if (codCondAut != null) {
				stmt.setInt(3, codCondAut);
			} else {
				stmt.setNull(3, Types.INTEGER);
			}
			// A null industry and a turismo industry both send NULL; only other industries send
			// their group code, so an industry whose getCodigoGrupo() is 3 binds 3, while turismo
			// binds NULL whatever its group.
			if (industria != null && !industria.isTurismo()) {
				stmt.setInt(4, industria.getCodigoGrupo());
			} else {
				stmt.setNull(4, Types.INTEGER);
			}

			stmt.execute();
			// The length of a successful result is whatever the function returns. The cast needs
			// the driver's array to be a Timestamp[]; a different element type would raise
			// ClassCastException, which the SQLException handler does not catch.
			fechas = (Timestamp[]) stmt.getArray(1).getArray();
			conn.commit();
		} catch (final SQLException e) {
			logger.error(e);
		} finally {
			if (rsFechas != null)
				try {
					rsFechas.close();
				} catch (final SQLException e) {
					logger.error(e);
				}
		}
		return fechas;
	}

	/**
	 * Returns one date from SConsultaFechasPermisoAccesoVTC for the PMR flag and environmental
	 * badge text. It is null when the function returns NULL or when an SQLException is logged.
	 */
	@Override
	public Date buscarFechasPermisosVTC(final boolean isPMR, final String distintivo) {
		Date fecha = null;
		final String query = "{ ? = call mc_intranet.\"SConsultaFechasPermisoAccesoVTC\"(?, ?)}";
		try (final Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, Types.DATE);
			stmt.setBoolean(2, isPMR);
			// A null badge is bound as VARCHAR NULL instead of a Java null string, so the
			// parameter type stays explicit.
			if (distintivo != null) {
				stmt.setString(3, distintivo);
			} else {
				stmt.setNull(3, Types.VARCHAR);
			}
			stmt.execute();
			fecha = stmt.getDate(1);
			conn.commit();
		} catch (final SQLException e) {
			logger.error(e);
		}
		return fecha;
	}

	/**
	 * Same shape as buscarFechasPermisos, but for texts: the SQL array in out parameter 1 is cast
	 * to String[]. The preallocated two-element array of nulls is returned when the call fails.
	 */
	@Override
	public String[] buscarTextosPermisos(final int codEntidad, final Integer codCondAut) {
		String[] textos = new String[2];
		ResultSet resultSet = null;
		final String query = "{ ? = call mc_intranet.\"SConsultaTextosPermisoAcceso\"(?, ?)}";
		try (final Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, java.sql.Types.ARRAY);
			stmt.setInt(2, codEntidad);
			// A null codCondAut is sent as INTEGER NULL so it is never unboxed.
			if (codCondAut != null) {
				stmt.setInt(3, codCondAut);
			} else {
				stmt.setNull(3, Types.INTEGER);
			}
			stmt.execute();
			textos = (String[]) stmt.getArray(1).getArray();
			conn.commit();
		} catch (final SQLException e) {
			logger.error(e);
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (final SQLException e) {
					logger.error(e);
				}
			}
		}
		return textos;
	}

	/**
	 * Approves request codSolicitud through UAprobarSolicitudPorMotivo and returns the function's
	 * boolean, false on no row or SQLException. The binding order follows the function signature,
	 * not the Java parameter order: observations, user id, channel, reason, request, permit,
	 * subcondition and username.
	 */
	@Override
	public boolean aceptarPermisoAcceso(final int codSolicitud, final String observaciones, final String idUsuario,
			final String canal, final int codMotivoAprobacion, final int idPermiso, final Short subcondicion,
			final String username) {
		boolean resultado = false;
		final String query = "select * from mc_intranet.\"UAprobarSolicitudPorMotivo\"(?,?,?,?,?,?,?,?)";
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setString(1, observaciones);
			stmt.setString(2, idUsuario);
			stmt.setString(3, canal);
			// Narrowing cast: the reason code must fit in a short, since larger values wrap; for
			// example 40000 would be bound as -25536.
			stmt.setShort(4, (short) codMotivoAprobacion);
			stmt.setInt(5, codSolicitud);
			try {
				stmt.setInt(6, idPermiso);
			} catch (final NullPointerException ex) {
				stmt.setNull(6, java.sql.Types.INTEGER);
			}
			// subcondicion is unboxed here; a null throws NullPointerException, which the
			// SQLException handler does not catch, so it leaves the method.
			stmt.setShort(7, subcondicion);
			stmt.setString(8, username);
			rs = stmt.executeQuery();

			if (rs.next()) {
				resultado = rs.getBoolean(1);
			}
		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return resultado;
	}

	/**
	 * Same approval as the eight-argument overload, plus the environmental badge code bound at
	 * position 8, which moves username to position 9; the database resolves this call to the
	 * nine-argument form of UAprobarSolicitudPorMotivo.
	 */
	@Override
	public boolean aceptarPermisoAcceso(final int codSolicitud, final String observaciones, final String idUsuario,
			final String canal, final int codMotivoAprobacion, final int idPermiso, final Short subcondicion,
			final String username, final int distintivo) {
		boolean resultado = false;
		final String query = "select * from mc_intranet.\"UAprobarSolicitudPorMotivo\"(?,?,?,?,?,?,?,?,?)";
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setString(1, observaciones);
			stmt.setString(2, idUsuario);
			stmt.setString(3, canal);
			// Same short-range rule for the reason code as in the other overload.
			stmt.setShort(4, (short) codMotivoAprobacion);
			stmt.setInt(5, codSolicitud);
			try {
				stmt.setInt(6, idPermiso);
			} catch (final NullPointerException ex) {
				stmt.setNull(6, java.sql.Types.INTEGER);
			}

			// A null subcondicion throws NullPointerException on unboxing and escapes the
			// SQLException handler.
			stmt.setShort(7, subcondicion);
			stmt.setInt(8, distintivo);
			stmt.setString(9, username);
			rs = stmt.executeQuery();

			if (rs.next()) {
				resultado = rs.getBoolean(1);
			}
		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return resultado;
	}

	/**
	 * Rejects a permit through URechazarPermisoAcceso and returns its boolean. Its binding order
	 * differs from the approval methods: permit code first, then request, observations, reason,
	 * user id, channel, subcondition and username, so argument lists cannot be copied between the
	 * two.
	 */
	@Override
	public boolean rechazarPermisoAcceso(final int codPermisoAcceso, final int codSolicitud,
			final String observaciones, final String idUsuario, final String idCanal, final int codMotivoBaja,
			final Short subcondicion, final String username) {

		final String query = "select * from mc_intranet.\"URechazarPermisoAcceso\"(?,?,?,?,?,?,?,?)";
		boolean resultado = false;
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {

			try {
				stmt.setInt(1, codPermisoAcceso);
			} catch (final NullPointerException ex) {
				stmt.setNull(1, java.sql.Types.INTEGER);
			}
			stmt.setInt(2, codSolicitud);
			stmt.setString(3, observaciones);
			// The reason code is narrowed to short; values above 32767 wrap to negative numbers.
			stmt.setShort(4, (short) codMotivoBaja);
			stmt.setString(5, idUsuario);
			stmt.setString(6, idCanal);
			// As in the approval methods, a null subcondicion throws NullPointerException outside
			// the handled SQLException path.
			stmt.setShort(7, subcondicion);
			stmt.setString(8, username);
			rs = stmt.executeQuery();
			if (rs.next()) {
				resultado = rs.getBoolean(1);
			}
		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return resultado;

	}

	/**
	 * Obtiene el listado de accesos para una matrícula y fechas de vigencia añadiendo a
	 * cada uno de ellos sus respectivos datos de autorizadoras. Además, si el acceso
	 * corresponde a un colectivo, devuelve el nombre del colectivo. Deprecated. Usar
	 * obtenerPermisosAccesoPaged
	 *
	 */
	@Override
	@Deprecated
	public List<SolicitudDTO> obtenerSolicitudesPermisosAcceso(final SolicitudDTO solicitud) {

		// Calls the six-argument form of SObtenerPermisoAccesoFiltro; obtenerPermisosAccesoPaged
		// calls the fourteen-argument form, so the two rely on separate function signatures of the
		// same name.
		final String query = "select * from mc_intranet.\"SObtenerPermisoAccesoFiltro\"(?,?,?,?,?,?)";
		final List<SolicitudDTO> resultado = new ArrayList<>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setString(1, solicitud.getMatricula());
			// A code of 0 means no filter and is sent as SMALLINT NULL; any other code is narrowed
			// to short. getDistintivoAmbiental() and getCategoriaPermiso() must be non-null,
			// because a NullPointerException from them is not caught here.
			if (solicitud.getDistintivoAmbiental().getCodigo() == 0) {
				stmt.setNull(2, java.sql.Types.SMALLINT);
			} else {
				stmt.setShort(2, (short) solicitud.getDistintivoAmbiental().getCodigo());
			}

			if (solicitud.getCategoriaPermiso().getCodigo() == 0) {
				stmt.setNull(3, java.sql.Types.SMALLINT);
			} else {
				stmt.setShort(3, (short) solicitud.getCategoriaPermiso().getCodigo());
			}

			// A null and an empty document are treated alike and both bind VARCHAR NULL.
			if (solicitud.getDocAutorizador() != null && !solicitud.getDocAutorizador().isEmpty()) {
				stmt.setString(4, solicitud.getDocAutorizador());
			} else {
				stmt.setNull(4, java.sql.Types.VARCHAR);
			}

			// A null validity date makes getTime() throw NullPointerException, which is caught so
			// that a null date is bound instead.
			try {
				stmt.setDate(5, new java.sql.Date(solicitud.getFechaInicioVigencia().getTime()));
			} catch (final NullPointerException ex) {
				stmt.setDate(5, null);
			}
			try {
				stmt.setDate(6, new java.sql.Date(solicitud.getFechaFinalVigencia().getTime()));
			} catch (final NullPointerException ex) {
				stmt.setDate(6, null);
			}

			rs = stmt.executeQuery();
			while (rs.next()) {
				// The eight positional values must follow SolicitudDTO's constructor order: plate,
				// badge text, permit type name, document, start, end, subcondition text and
				// parking name.
				SolicitudDTO solicitudDTO = new SolicitudDTO(rs.getString("txt_matricula"),
						rs.getString("des_distintivo_ambiental"), rs.getString("nom_tipo_perm"),
						rs.getString("txt_documento"), rs.getDate("fec_inicio"), rs.getDate("fec_fin"),
						rs.getString("desc_subcond_aut"), rs.getString("nom_parking"));

				// The permit code column is stored through setCodSolicitud, so in this result
				// codSolicitud holds cod_permiso.
				solicitudDTO.setCodSubconAutorizadora(rs.getInt("cod_subcond_aut"));
				solicitudDTO.setCodSolicitud(rs.getInt("cod_permiso"));
				resultado.add(solicitudDTO);
			}

		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return resultado;
	}

	/**
	 * Returns one page of the permit search. Numeric filters use 0 for no filter, the document
	 * uses null or empty, and dates use null; paging, ordering and the four free-text filters are
	 * passed through unchanged, nulls included, and the database function decides what they mean.
	 */
	@Override
	public List<PermisoVehiculoDTO> obtenerPermisosAccesoPaged(final String matricula, final int distintivoAmbiental,
			final int tipoPermiso, final String documentoAutorizador, final java.util.Date fechaInicio,
			final java.util.Date fechaFin, final int pagina, final int registrosPorPagina, final String campoOrden,
			final String tipoOrden, final String textoPermiso, final String textoDocumento,
			final String textoParkingColectivo, final String textoSubcondicion) {

		// Fourteen placeholders, matching the fourteen binds below in order; adding a filter means
		// changing both this text and the bind indexes.
		final String query = "select * from mc_intranet.\"SObtenerPermisoAccesoFiltro\"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?"
				+ " ,?)";
		final List<PermisoVehiculoDTO> resultado = new ArrayList<>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setString(1, matricula);
			// Example: distintivoAmbiental 0 binds SMALLINT NULL, while 2 binds the short value 2;
			// tipoPermiso follows the same rule.
			if (distintivoAmbiental == 0) {
				stmt.setNull(2, java.sql.Types.SMALLINT);
			} else {
				stmt.setShort(2, (short) distintivoAmbiental);
			}

			if (tipoPermiso == 0) {
				stmt.setNull(3, java.sql.Types.SMALLINT);
			} else {
				stmt.setShort(3, (short) tipoPermiso);
			}

			if (documentoAutorizador != null && !documentoAutorizador.isEmpty()) {
				stmt.setString(4, documentoAutorizador);
			} else {
				stmt.setNull(4, java.sql.Types.VARCHAR);
			}

			if (fechaInicio == null) {
				stmt.setDate(5, null);
			} else {
				stmt.setDate(5, new java.sql.Date(fechaInicio.getTime()));
			}

			if (fechaFin == null) {
				stmt.setDate(6, null);
			} else {
				stmt.setDate(6, new java.sql.Date(fechaFin.getTime()));
			}

			// Page number and page size go through as given; no range check is made here, so the
			// database function receives zero or negative values unchanged.
			stmt.setInt(7, pagina);
			stmt.setInt(8, registrosPorPagina);
			stmt.setString(9, campoOrden);
			stmt.setString(10, tipoOrden);
			stmt.setString(11, textoPermiso);
			stmt.setString(12, textoDocumento);
			stmt.setString(13, textoParkingColectivo);
			stmt.setString(14, textoSubcondicion);
			rs = stmt.executeQuery();

			// Each row becomes a PermisoVehiculoDTO mapped by column name, so the result columns
			// may come in any order as long as their names stay.
			while (rs.next()) {

				PermisoVehiculoDTO permiso = new PermisoVehiculoDTO();
				permiso.setCodigoPermiso(rs.getInt("cod_permiso"));
				permiso.setMatricula(rs.getString("txt_matricula"));
				permiso.setDistintivoAmbiental(rs.getString("des_distintivo_ambiental"));
				permiso.setTipoPermiso(rs.getString("nom_tipo_perm"));
				permiso.setDocumentoAutorizador(rs.getString("txt_documento"));
				permiso.setFechaInicio(rs.getDate("fec_inicio"));
				permiso.setFechaFin(rs.getDate("fec_fin"));
				permiso.setNombreParking(rs.getString("nom_parking"));
				permiso.setCodigoSubcondicionAutorizadora(rs.getInt("cod_subcond_aut"));
				permiso.setNombreSubcondicionAutorizadora(rs.getString("desc_subcond_aut"));
				resultado.add(permiso);
			}

		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return resultado;
	}

	/**
	 * Counts the rows the paged search would match: it takes the same filters minus paging and
	 * ordering and applies the same 0, null and empty-to-NULL rules, so the two methods need to
	 * change together to keep totals and pages consistent.
	 */
	@Override
	public int obtenerCountPermisosAccesoPaged(final String matricula, final int distintivoAmbiental,
			final int tipoPermiso, final String documentoAutorizador, final java.util.Date fechaInicio,
			final java.util.Date fechaFin, final String textoPermiso, final String textoDocumento,
			final String textoParkingColectivo, final String textoSubcondicion) {

		// The out parameter occupies index 1, so every input sits one place to the right of the
		// paged query: matricula is bound at 2 here but at 1 there.
		final String query = "{ ? = call mc_intranet."
				+ "\"SCountObtenerPermisoAccesoFiltro\"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}";
		int resultado = 0;
		try (Connection conn = ConexionBDHandler.getConexion(); CallableStatement stmt = conn.prepareCall(query);) {
			// The result is a plain INTEGER, not a cursor, so no transaction is opened and
			// auto-commit is left as it is.
			stmt.registerOutParameter(1, java.sql.Types.INTEGER);
			stmt.setString(2, matricula);
			if (distintivoAmbiental == 0) {
				stmt.setNull(3, java.sql.Types.SMALLINT);
			} else {
				stmt.setShort(3, (short) distintivoAmbiental);
			}

			if (tipoPermiso == 0) {
				stmt.setNull(4, java.sql.Types.SMALLINT);
			} else {
				stmt.setShort(4, (short) tipoPermiso);
			}

			if (documentoAutorizador != null && !documentoAutorizador.isEmpty()) {
				stmt.setString(5, documentoAutorizador);
			} else {
				stmt.setNull(5, java.sql.Types.VARCHAR);
			}

			if (fechaInicio == null) {
				stmt.setDate(6, null);
			} else {
				stmt.setDate(6, new java.sql.Date(fechaInicio.getTime()));
			}

			if (fechaFin == null) {
				stmt.setDate(7, null);
			} else {
				stmt.setDate(7, new java.sql.Date(fechaFin.getTime()));
			}

			stmt.setString(8, textoPermiso);
			stmt.setString(9, textoDocumento);
			stmt.setString(10, textoParkingColectivo);
			stmt.setString(11, textoSubcondicion);

			stmt.execute();
			resultado = stmt.getInt(1);

		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
			// On failure the count is 0, which the caller cannot tell apart from a search that
			// matched nothing.
			resultado = 0;
		}
		return resultado;
	}

	/**
	 * Searches the white list through getMCValConexion, a connection obtained separately from
	 * getConexion, and calls a function in the public schema. The plate is upper-cased before
	 * binding; a null plate throws NullPointerException, which the catch of Exception logs,
	 * leaving an empty list.
	 */
	@Override
	public List<SolicitudDTO> obtenerListasBlancas(final SolicitudDTO solicitud) {

		final String query = "select * from public.\"SObtenerListaBlancaFiltro\"(?,?,?)";
		final List<SolicitudDTO> resultado = new ArrayList<>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getMCValConexion();
				PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setString(1, solicitud.getMatricula().toUpperCase());
			// A null start or end date is caught as NullPointerException and bound as a null date.
			try {
				stmt.setDate(2, new java.sql.Date(solicitud.getFechaInicioVigencia().getTime()));
			} catch (final NullPointerException ex) {
				stmt.setDate(2, null);
			}
			try {
				stmt.setDate(3, new java.sql.Date(solicitud.getFechaFinalVigencia().getTime()));
			} catch (final NullPointerException ex) {
				stmt.setDate(3, null);
			}

			rs = stmt.executeQuery();
			while (rs.next()) {
				// Columns are read by position: 1 is the plate, 4 and 5 the validity dates, while
				// 2 and 3 go to the third and seventh constructor arguments; badge and document
				// are passed as null.
				resultado.add(new SolicitudDTO(rs.getString(1), null, rs.getString(2), null, rs.getDate(4),
						rs.getDate(5), rs.getString(3)));
			}

		} catch (final Exception e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return resultado;
	}

	/**
	 * Uses the same white-list function with both dates bound null, so no date bounds are passed.
	 * Each row becomes a PermisoAccesoDTO whose vehicle carries only the plate and whose
	 * description is column 3 prefixed with "Lista Blanca: ". A null plate ends in an empty list
	 * through the Exception handler.
	 */
	@Override
	public List<PermisoAccesoDTO> obtenerPermisosListasBlancas(final String matricula) {

		final String query = "select * from public.\"SObtenerListaBlancaFiltro\"(?,?,?)";
		final List<PermisoAccesoDTO> resultado = new ArrayList<>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getMCValConexion();
				PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setString(1, matricula.toUpperCase());
			stmt.setDate(2, null);
			stmt.setDate(3, null);
			rs = stmt.executeQuery();
			while (rs.next()) {
				final VehiculoDTO vehiculo = new VehiculoDTO(rs.getString(1), null);
				final PermisoAccesoDTO permiso = new PermisoAccesoDTO();
				permiso.setVehiculo(vehiculo);
				permiso.setDescripcion("Lista Blanca: " + rs.getString(3));
				permiso.setFechaInicio(rs.getDate(4));
				permiso.setFechaFin(rs.getDate(5));
				resultado.add(permiso);
			}

		} catch (final Exception e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return resultado;
	}

	/**
	 * Lists subconditions from a function that takes no arguments; each row gives the code from
	 * column 1 and the text from column 3, and column 2 is not read.
	 */
	@Override
	public List<NomencladoresDTO> obtenerSubcondicionesAutorizadorasPF() {
		final String query = "select * from mc_intranet.\"SSucondicionesAutorizadorasIdPersonaFTrue\"()";
		final List<NomencladoresDTO> listado = new ArrayList<>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			rs = stmt.executeQuery();
			while (rs.next()) {
				listado.add(new NomencladoresDTO(rs.getInt(1), rs.getString(3)));
			}
		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return listado;
	}

	/**
	 * Reads the detail of request codigo and fills the list through datosComunesSolicitud; the
	 * list is empty when no row matches or the query fails. codigo is unboxed by setInt, so a null
	 * throws NullPointerException outside the SQLException handler.
	 */
	@Override
	public List<Object> obtenerSolicitudPermiso(final Integer codigo) {

		final String query = "select * from mc_intranet.\"SObtenerSolicitudDetalle\"(?)";
		final List<Object> lista = new ArrayList<>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, codigo);
			rs = stmt.executeQuery();
			// Only the first row is used; any further rows are ignored.
			if (rs.next()) {
				datosComunesSolicitud(lista, rs);
			}

		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return lista;
	}

	/**
	 * Maps columns 1 to 17, which the five request-detail queries share: 3 to 10 and 15 build the
	 * request, while 11 to 14, 16, 17, 1 and 2 build the person. The person is added before the
	 * request, so consumers find the person at index 0 and the request at index 1, and any
	 * type-specific object appended afterwards lands at index 2.
	 */
	private void datosComunesSolicitud(final List<Object> lista, final ResultSet rs) throws SQLException {
		final SolicitudPermisoDTO solicitud = new SolicitudPermisoDTO(rs.getString(3), rs.getString(4),
				rs.getString(5), rs.getDate(6), rs.getString(7), rs.getString(8), rs.getString(9), rs.getString(10),
				rs.getInt(15));

		final PersonaFisicaDTO persona = new PersonaFisicaDTO(rs.getInt(11), rs.getString(12), rs.getString(13),
				rs.getString(14), rs.getInt(16), rs.getString(17), rs.getBoolean(1), rs.getShort(2));
		lista.add(persona);
		lista.add(solicitud);
	}

	/**
	 * Empadronado variant: after the shared columns, columns 18 to 23 build a SolicitudDTO that
	 * becomes the third list element.
	 */
	@Override
	public List<Object> obtenerSolicitudPermisoEmpadronado(final Integer codigo) {

		final String query = "select * from mc_intranet.\"SObtenerSolicitudDetalleEmpadronado\"(?)";
		final List<Object> lista = new ArrayList<>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, codigo);
			rs = stmt.executeQuery();
			if (rs.next()) {
				datosComunesSolicitud(lista, rs);
				// Positional columns 18 to 23 follow the shared block, so the function must keep
				// the first 17 columns in the layout datosComunesSolicitud expects.
				final SolicitudDTO permiso = new SolicitudDTO(rs.getInt(18), rs.getString(19), rs.getString(20),
						rs.getInt(21), rs.getString(22), rs.getDate(23));
				lista.add(permiso);
			}

		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return lista;
	}

	/**
	 * Same as the empadronado variant, with text column 24 passed as an extra constructor argument
	 * to the third element.
	 */
	@Override
	public List<Object> obtenerSolicitudPermisoServProf(final int codigo) {

		final String query = "select * from mc_intranet.\"SObtenerSolicitudDetalleServProf\"(?)";
		final List<Object> lista = new ArrayList<>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, codigo);
			rs = stmt.executeQuery();
			if (rs.next()) {
				datosComunesSolicitud(lista, rs);
				final SolicitudDTO permiso = new SolicitudDTO(rs.getInt(18), rs.getString(19), rs.getString(20),
						rs.getInt(21), rs.getString(22), rs.getDate(23), rs.getString(24));
				lista.add(permiso);
			}

		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return lista;
	}

	/**
	 * PMR variant: the third list element is a PersonaMovilidadReducidaDTO built from columns 18
	 * to 21.
	 */
	@Override
	public List<Object> obtenerSolicitudPermisoPMR(final int codigo) {

		final String query = "select * from mc_intranet.\"SObtenerSolicitudPMR\"(?)";
		final List<Object> lista = new ArrayList<>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, codigo);
			rs = stmt.executeQuery();
			if (rs.next()) {
				datosComunesSolicitud(lista, rs);

				Date date;
				try {
					// Column 19 arrives as text and is parsed with Date.valueOf, which accepts
					// only yyyy-[m]m-[d]d and throws IllegalArgumentException on other text and on
					// null; either case leaves the date null instead of abandoning the whole read.
					date = Date.valueOf(rs.getString(19));
				} catch (final IllegalArgumentException e) {
					date = null;
				}
				final PersonaMovilidadReducidaDTO pmr = new PersonaMovilidadReducidaDTO(rs.getString(18), date,
						rs.getString(20), rs.getString(21));
				lista.add(pmr);
			}

		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return lista;
	}

	/**
	 * Garage variant: the third list element is a DatosGarajeDTO built from text columns 18 to 25
	 * and integer column 26.
	 */
	@Override
	public List<Object> obtenerSolicitudPermisoGaraje(final int codigo) {

		final String query = "select * from mc_intranet.\"SObtenerSolicitudGaraje\"(?)";
		ResultSet rs = null;
		final List<Object> lista = new ArrayList<>();
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, codigo);
			rs = stmt.executeQuery();
			if (rs.next()) {
				datosComunesSolicitud(lista, rs);
				final DatosGarajeDTO garaje = new DatosGarajeDTO(rs.getString(18), rs.getString(19), rs.getString(20),
						rs.getString(21), rs.getString(22), rs.getString(23), rs.getString(24), rs.getString(25),
						rs.getInt(26));
				lista.add(garaje);
			}

		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return lista;
	}

	/**
	 * Unlike the other detail methods, returns a single DTO filled by column name. When no row
	 * matches or the query fails, the freshly created, unfilled DTO is returned, never null.
	 */
	@Override
	public DatosEstablecimientoDTO obtenerSolicitudPermisoEstablecimiento(final int codigo) {

		final String query = "select * from mc_intranet.\"SObtenerSolicitudEstablecimientos\"(?)";
		ResultSet rs = null;
		final DatosEstablecimientoDTO establecimiento = new DatosEstablecimientoDTO();
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, codigo);
			rs = stmt.executeQuery();
			if (rs.next()) {
				establecimiento.setCodigoDatosEstablecimiento(rs.getInt("cod_dat_establecimiento"));
				establecimiento.setTipoVia(new NomencladoresDTO(rs.getInt("cod_tipo_via"), rs.getString("nom_tipo_via")));
				establecimiento.setNombreVia(rs.getString("nom_via"));
				establecimiento.setNumero(rs.getString("txt_numero"));
				establecimiento.setCalificador(rs.getString("txt_calificador"));
				establecimiento.setCodigoPostal(rs.getString("cod_postal"));
				establecimiento.setProvincia(
						new NomencladoresDTO(rs.getInt("cod_provincia"), rs.getString("nom_provincia")));
				establecimiento.setMunicipio(rs.getString("nom_municipio"));
				// Localidad is built from cod_municipio and nom_municipio, the same name column
				// that also fills the plain municipio text above.
				establecimiento.setLocalidad(
						new NomencladoresDTO(rs.getInt("cod_municipio"), rs.getString("nom_municipio")));
				establecimiento.setTipoEstablecimiento(rs.getInt("cod_id_establecimiento"));
				establecimiento.setLocal(rs.getString("txt_local"));
				establecimiento.setNombreAgrup(rs.getString("txt_agrupacion"));
				establecimiento.setPlanta(rs.getString("txt_planta"));
				establecimiento.setNumLocal(rs.getString("num_local"));
				establecimiento.setEscalera(rs.getString("txt_escalera"));
				establecimiento.setPuerta(rs.getString("txt_puerta"));
				establecimiento.setCatastro(rs.getString("txt_catastro"));
				establecimiento.setDescriptor(rs.getString("txt_descriptor"));
				establecimiento.setIdLocal(rs.getLong("id_local"));
				establecimiento.setNumeroAnotacion(rs.getLong("num_anotacion"));
			}

		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return establecimiento;
	}

	/**
	 * Returns the latest validity timestamp for a subcondition from a TIMESTAMP out parameter;
	 * null when the function returns NULL or an SQLException is logged.
	 */
	@Override
	public Timestamp obtenerFechaVigenciaMaximaSubcondicionAutorizadora(final int idSubcondicion) {
		Timestamp fecha = null;
		ResultSet rsFecha = null;

		final String query = "{ ? = call mc_intranet.\"SConsultaFechasPermisoAccesoPorSubCondicionAut\"(?)}";

		try (final Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {

			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, java.sql.Types.TIMESTAMP);
			stmt.setInt(2, idSubcondicion);

			stmt.execute();
			fecha = stmt.getTimestamp(1);
			conn.commit();
		} catch (final SQLException e) {
			logger.error(e);
		} finally {
			if (rsFecha != null)
				try {
					rsFecha.close();
				} catch (final SQLException e) {
					logger.error(e);
				}
		}
		return fecha;
	}

	/**
	 * Same lookup as the subcondition-only version, narrowed further by the environmental badge
	 * code bound at position 2.
	 */
	@Override
	public Timestamp obtenerFechaVigenciaMaximaDistAmbYSubcAuto(final int idDistintivo, final int idSubcondicion) {
		Timestamp fecha = null;
		ResultSet rsFecha = null;

		final String query = "{ ? = call mc_intranet.\"SConsultaFechasPermisoAccesoPorDistAmbYSubcAuto\"(?, ?)}";

		try (final Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {

			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, java.sql.Types.TIMESTAMP);
			stmt.setInt(2, idDistintivo);
			stmt.setInt(3, idSubcondicion);

			stmt.execute();
			fecha = stmt.getTimestamp(1);
			conn.commit();
		} catch (final SQLException e) {
			logger.error(e);
		} finally {
			if (rsFecha != null)
				try {
					rsFecha.close();
				} catch (final SQLException e) {
					logger.error(e);
				}
		}
		return fecha;
	}

	/**
	 * Adds the vehicle industry to the badge-and-subcondition lookup, with the same rule as
	 * buscarFechasPermisos: null or turismo binds NULL, any other industry binds its group code.
	 */
	@Override
	public Timestamp obtenerFechaVigenciaMaximaDistAmbSubcAutoYIndustria(final int idDistintivo,
			final int idSubcondicion, final TipoIndustriaVehiculo industria) {
		Timestamp fecha = null;
		ResultSet rsFecha = null;

		final String query = "{ ? = call mc_intranet.\"SConsultaFechasPermisoAccesoPorDistAmbYSubcAutoYIndustria\"(?, ?, ?"
				+ ")}";

		try (final Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {

			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, java.sql.Types.TIMESTAMP);
			stmt.setInt(2, idDistintivo);
			stmt.setInt(3, idSubcondicion);
			if (industria != null && !industria.isTurismo()) {
				stmt.setInt(4, industria.getCodigoGrupo());
			} else {
				stmt.setNull(4, Types.INTEGER);
			}
			stmt.execute();
			fecha = stmt.getTimestamp(1);
			conn.commit();
		} catch (final SQLException e) {
			logger.error(e);
		} finally {
			if (rsFecha != null)
				try {
					rsFecha.close();
				} catch (final SQLException e) {
					logger.error(e);
				}
		}
		return fecha;
	}

	/**
	 * Calls a cursor-returning function without a schema prefix, so it is found through the
	 * connection's search path; the ::character varying cast fixes the argument type. Each row
	 * yields a PermisoAccesoDTO whose vehicle holds the plate and the badge code with its letter.
	 */
	@Override
	public List<PermisoAccesoDTO> consultarPermisosAccesoPorMatricula(final String matricula) {
		final List<PermisoAccesoDTO> permisos = new ArrayList<>();
		ResultSet resultado = null;
		final String query = "{? = call \"SConsultarPermisosAccesoByMatriculaMC\"(?::character varying)}";
		try (final Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			// Auto-commit is off while the cursor rows are read, and the commit after the loop
			// closes the transaction.
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, java.sql.Types.OTHER);
			stmt.setString(2, matricula);
			stmt.execute();
			resultado = (ResultSet) stmt.getObject(1);
			while (resultado.next()) {
				final VehiculoDTO vehiculo = new VehiculoDTO(resultado.getString("txt_matricula"),
						new NomencladoresDTO(resultado.getInt("cod_distintivo_ambiental"),
								resultado.getString("des_letra_distintivo_ambiental")));
				permisos.add(new PermisoAccesoDTO(resultado.getInt("cod_permiso"), resultado.getString("desc_subcond_aut"),
						vehiculo, resultado.getDate("fec_inicio"), resultado.getDate("fec_fin"),
						resultado.getInt("cod_subcond_aut")));
			}
			conn.commit();
		} catch (final SQLException e) {

			logger.error(e.getLocalizedMessage());
		} finally {

			if (resultado != null) {
				try {

					resultado.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}

		return permisos;
	}

	@Override
	public Boolean guardarSolicitud(final int codPermisoAcceso, final int codSolicitud, final String matriculaPrecargada,
			final java.util.Date fechaFinalVigencia, final Short subcondicion, final String username,
			final Integer canalEntrada) {
		// La función se invoca mediante SELECT, no con la sentencia call de query
		final String query = "{? = call \"UActualizarPermisoAcceso\"(?,?,?,?,?,?,?)}";
		// Updates a permit through UActualizarPermisoAcceso, run as a SELECT on the statement
		// below. The result is the boolean of the last returned row, false when no row comes back
		// or on any exception, since the handler catches Exception.
		Boolean result = false;
		ResultSet rs = null;
		DatosCYDDTO datosCYD = new DatosCYDDTO();
		final RegistradorBBDD registro = new RegistradorBBDD();
		try (final Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(
						"SELECT * from mc_intranet.\"UActualizarPermisoAcceso\"(?,?,?,?,?,?,?)");) {

			try {
				stmt.setInt(1, codPermisoAcceso);
			} catch (final NullPointerException ex) {
				stmt.setNull(1, java.sql.Types.INTEGER);
			}
			stmt.setInt(2, codSolicitud);
			// An empty preloaded plate is sent as NULL; a null plate throws NullPointerException
			// here, which the Exception handler turns into a false result.
			final String mat = (matriculaPrecargada.isEmpty()) ? null : matriculaPrecargada;
			stmt.setString(3, mat);
			// A null end date is caught as NullPointerException and bound as a null date.
			try {
				stmt.setDate(4, new java.sql.Date(fechaFinalVigencia.getTime()));
			} catch (final NullPointerException ex) {
				stmt.setDate(4, null);
			}
			// subcondicion and canalEntrada are unboxed; a null in either throws
			// NullPointerException, which ends as a logged error and a false result.
			stmt.setShort(5, subcondicion);
			stmt.setInt(6, canalEntrada);
			stmt.setString(7, username);

			rs = stmt.executeQuery();
			while (rs.next()) {
				result = rs.getBoolean(1);
			}
		} catch (final Exception e) {
			logger.error(e);
		}
		return result;
	}

	/**
	 * Creates a permit for an authorising condition through
	 * IAltaPermisoAccesoCondicionAutorizadora and returns the integer in the first column of the
	 * last row, 0 when nothing comes back or any exception is logged. A running index i binds the
	 * eleven arguments in the function's order, so inserting a bind shifts every later position.
	 */
	@Override
	public int guardarPermisoAccesoCondicionAutorizadora(final PermisoAccesoDTO permiso,
			final SubCondicionAutorizadoraDTO subcondicion, final String observaciones, final int canalEntrada,
			final int idUsuario, final String username, final Boolean pmrInicial) {

		ResultSet rs = null;
		DatosCYDDTO datosCYD = new DatosCYDDTO();
		int result = 0;
		final String sql = "SELECT * from mc_intranet.\"IAltaPermisoAccesoCondicionAutorizadora\"(?,?,?,?,?,?,?,?,?,?,?)";
		final RegistradorBBDD registro = new RegistradorBBDD();
		try (final Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(sql);) {

			int i = 1;
			// Permit type and channel codes are narrowed to short; values above 32767 wrap.
			stmt.setShort(i++, (short) permiso.getTipoPermisoAcceso().getCodigo());
			stmt.setShort(i++, (short) canalEntrada);
			stmt.setInt(i++, permiso.getCodCondicionAutorizadora());
			// The plate is upper-cased; a null vehicle or plate throws NullPointerException, which
			// the Exception handler logs, returning 0.
			stmt.setString(i++, permiso.getVehiculo().getMatricula().toUpperCase());

			// Missing dates are bound with setNull and Types.NULL, leaving the parameter type to
			// the database.
			if (permiso.getFechaInicio() != null) {
				stmt.setDate(i++, new java.sql.Date(permiso.getFechaInicio().getTime()));
			} else {
				stmt.setNull(i++, java.sql.Types.NULL);
			}
			if (permiso.getFechaFin() != null) {
				stmt.setDate(i++, new java.sql.Date(permiso.getFechaFin().getTime()));
			} else {
				stmt.setNull(i++, java.sql.Types.NULL);
			}
			stmt.setInt(i++, subcondicion.getCodigo());
			// Badge codes of 0 or below mean none and bind NULL; for example 2 binds the short 2,
			// while 0 binds NULL.
			if (permiso.getCodDistintivoAmbiental() > 0) {
				stmt.setShort(i++, (short) permiso.getCodDistintivoAmbiental());
			} else {
				stmt.setNull(i++, java.sql.Types.NULL);
			}

			// Null and empty observations both bind NULL.
			if (observaciones != null && !observaciones.isEmpty()) {
				stmt.setString(i++, observaciones);
			} else {
				stmt.setNull(i++, java.sql.Types.NULL);
			}

			stmt.setInt(i++, idUsuario);
			stmt.setString(i++, username);

			rs = stmt.executeQuery();
			while (rs.next()) {
				result = rs.getInt(1);
				logger.info("resultado IAltaPermisoAccesoCondicionAutorizadora " + result);
			}

		} catch (final Exception e) {
			logger.error(e);
		}
		return result;
	}

	/**
	 * Creates the permit with exactly the same eleven binds as
	 * guardarPermisoAccesoCondicionAutorizadora, then, if a positive permit code came back, stores
	 * the PMR card data for it with guardarDatosPMR. The value returned is the permit code, not
	 * the outcome of the PMR-data call.
	 */
	@Override
	public int guardarPermisoAccesoPMR(final PermisoAccesoDTO permiso, final SubCondicionAutorizadoraDTO subcondicion,
			final String observaciones, final int canalEntrada, final int idUsuario, final String username,
			final Boolean juridico, final String numTarjetaPMR, final java.util.Date fechaCaducidad,
			final int provincia, final int municipio) {

		ResultSet rs = null;
		DatosCYDDTO datosCYD = new DatosCYDDTO();
		int result = 0;
		int result2 = 0;
		final String sql = "SELECT * from mc_intranet.\"IAltaPermisoAccesoCondicionAutorizadora\"(?,?,?,?,?,?,?,?,?,?,?)";
		final RegistradorBBDD registro = new RegistradorBBDD();
		try (final Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(sql);) {

			int i = 1;
			// Binding order and null rules match guardarPermisoAccesoCondicionAutorizadora, so a
			// change to that function's signature has to be made in both methods.
			stmt.setShort(i++, (short) permiso.getTipoPermisoAcceso().getCodigo());
			stmt.setShort(i++, (short) canalEntrada);
			stmt.setInt(i++, permiso.getCodCondicionAutorizadora());
			stmt.setString(i++, permiso.getVehiculo().getMatricula().toUpperCase());

			if (permiso.getFechaInicio() != null) {
				stmt.setDate(i++, new java.sql.Date(permiso.getFechaInicio().getTime()));
			} else {
				stmt.setNull(i++, java.sql.Types.NULL);
			}
			if (permiso.getFechaFin() != null) {
				stmt.setDate(i++, new java.sql.Date(permiso.getFechaFin().getTime()));
			} else {
				stmt.setNull(i++, java.sql.Types.NULL);
			}
			stmt.setInt(i++, subcondicion.getCodigo());
			if (permiso.getCodDistintivoAmbiental() > 0) {
				stmt.setShort(i++, (short) permiso.getCodDistintivoAmbiental());
			} else {
				stmt.setNull(i++, java.sql.Types.NULL);
			}

			if (observaciones != null && !observaciones.isEmpty()) {
				stmt.setString(i++, observaciones);
			} else {
				stmt.setNull(i++, java.sql.Types.NULL);
			}

			stmt.setInt(i++, idUsuario);
			stmt.setString(i++, username);

			rs = stmt.executeQuery();
			while (rs.next()) {
				result = rs.getInt(1);
				logger.info("resultado IAltaPermisoAccesoCondicionAutorizadora " + result);
			}

		} catch (final Exception e) {
			logger.error(e);
		}

		// Runs after the insert's connection is closed, as a separate call; a 0 permit code, from
		// failure or no row, skips it. juridico is unboxed for guardarDatosPMR's boolean
		// parameter, so a null throws NullPointerException here, outside any handler, and
		// permiso.getCodigoPersona() fills guardarDatosPMR's idUsuario.
		if (result > 0) {
			result2 = guardarDatosPMR(result, numTarjetaPMR, fechaCaducidad, provincia, municipio, juridico,
					permiso.getCodigoPersona(), canalEntrada, username);
		}
		return result;
	}

	/**
	 * Asks SExisteCondicionPMRPJ whether the card is already registered for the person; the casts
	 * fix the argument types. The result is false both when the function says so and when any
	 * exception is logged.
	 */
	@Override
	public boolean isPMRPJDuplicada(final String tarjeta, final int idPersona) {
		final String query = "{? = call \"SExisteCondicionPMRPJ\"(?::integer, ?::character varying)}";
		boolean result = false;
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			stmt.registerOutParameter(1, java.sql.Types.BOOLEAN);
			stmt.setInt(2, idPersona);
			stmt.setString(3, tarjeta);
			stmt.execute();
			result = stmt.getBoolean(1);
		} catch (final Exception e) {
			logger.error(e.getLocalizedMessage());
		}
		return result;
	}

	/**
	 * Inserts PMR card details for permit code permiso through IDatosPMR and returns the integer
	 * of the last row, 0 on failure. Bind order: permit, idUsuario, card number, expiry date,
	 * province, municipality, juridical flag, channel and username.
	 */
	@Override
	public int guardarDatosPMR(final int permiso, final String numTarjetaPMR, final java.util.Date fechaCaducidad,
			final int provincia, final int municipio, final boolean juridico, final int idUsuario,
			final int canalEntrada, final String username) {
		
		ResultSet rs = null;
		int result = 0;
		final String sql = "SELECT * from mc_intranet.\"IDatosPMR\"(?,?,?,?,?,?,?,?,?)";
		final RegistradorBBDD registro = new RegistradorBBDD();
		try (final Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(sql);) {

			int i = 1;
			stmt.setInt(i++, permiso);
			stmt.setInt(i++, idUsuario);
			stmt.setString(i++, numTarjetaPMR);
			// A null expiry binds NULL with Types.NULL; any other date keeps only its day through
			// java.sql.Date.
			if (fechaCaducidad != null) {
				stmt.setDate(i++, new java.sql.Date(fechaCaducidad.getTime()));
			} else {
				stmt.setNull(i++, java.sql.Types.NULL);
			}

			stmt.setInt(i++, provincia);
			stmt.setInt(i++, municipio);
			stmt.setBoolean(i++, juridico);

			stmt.setInt(i++, canalEntrada);
			stmt.setString(i++, username);

			rs = stmt.executeQuery();
			while (rs.next()) {
				result = rs.getInt(1);
				logger.info("resultado IDatosPMR " + result);
			}

		} catch (final Exception e) {
			logger.error(e);

		}
		return result;
	}

	/**
	 * Although prepared with prepareCall, the text is a plain SELECT and is run with executeQuery.
	 * Each row is mapped by column name into SubCondicionAutorizadoraDTO; the list is empty on no
	 * rows or SQLException.
	 */
	@Override
	public List<SubCondicionAutorizadoraDTO> consultarSubCondicionAutorizadora(final int codCondicionAutorizadora,
			final Integer rol) {
		final String query = "select * from mc_intranet.\"SConsultarSubCondicionAutorizadorasPorCondicion\"(?,?)";
		final List<SubCondicionAutorizadoraDTO> subcondiciones = new ArrayList<>();
		ResultSet rs = null;
		try (final Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {

			stmt.setInt(1, codCondicionAutorizadora);
			// A null rol binds NULL instead of being unboxed by setInt.
			if (rol != null) {
				stmt.setInt(2, rol);
			} else {
				stmt.setNull(2, java.sql.Types.NULL);
			}
			rs = stmt.executeQuery();

			while (rs.next()) {
				final SubCondicionAutorizadoraDTO condicionAutorizadoraDTO = new SubCondicionAutorizadoraDTO();

				condicionAutorizadoraDTO.setCodigo(rs.getInt("cod_subcond_aut"));
				condicionAutorizadoraDTO.setCodigoCondicionAutorizadora(rs.getInt("cod_condicion_aut"));
				condicionAutorizadoraDTO.setNombre(rs.getString("nom_subcond_aut"));
				condicionAutorizadoraDTO.setDescripcion(rs.getString("desc_subcond_aut"));
				condicionAutorizadoraDTO.setIndCarpetaSede(rs.getBoolean("ind_carpeta_sede"));
				condicionAutorizadoraDTO.setIndPersonaFisica(rs.getBoolean("ind_persona_fisica"));
				condicionAutorizadoraDTO.setIndPersonaJuridica(rs.getBoolean("ind_persona_juridica"));
				condicionAutorizadoraDTO.setCodigoTipoPermiso(rs.getInt("cod_tipo_perm"));

				subcondiciones.add(condicionAutorizadoraDTO);
			}

		} catch (final SQLException e) {
			// Passing the exception as well as its message keeps the stack trace in the log.
			logger.error(e.getLocalizedMessage(), e);
		} finally {
			// Closing is delegated to ConexionBDHandler.closeResultSet, which receives null when
			// the query never ran.
			ConexionBDHandler.closeResultSet(rs);
		}
		return subcondiciones;
	}

	/**
	 * Looks up a badge by its description through a cursor. If several rows come back the last one
	 * is kept; null is returned when none match or the call fails.
	 */
	@Override
	public TipoDistintivoAmbiental obtenerDistintivoAmbiental(final String descDistintivoAmbiental) {
		ResultSet rs = null;
		TipoDistintivoAmbiental tipoDistintivoAmbiental = null;

		final String query = "{ ? = call mc_intranet.\"SObtenerDistintivoAmbPorDesc\"(?) }";

		try (final Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			// The cursor is read inside the transaction opened by turning off auto-commit.
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, java.sql.Types.OTHER);
			stmt.setString(2, descDistintivoAmbiental);

			stmt.execute();
			rs = (ResultSet) stmt.getObject(1);

			while (rs.next()) {
				tipoDistintivoAmbiental = new TipoDistintivoAmbiental();
				tipoDistintivoAmbiental.setCodigo(rs.getInt("cod_distintivo_ambiental"));
				tipoDistintivoAmbiental.setDescripcion(rs.getString("des_distintivo_ambiental"));
				tipoDistintivoAmbiental.setLetra(rs.getString("des_letra_distintivo_ambiental"));
				tipoDistintivoAmbiental.setIndiceValidez(rs.getBoolean("ind_validez_distintivo_ambiental"));
			}

		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return tipoDistintivoAmbiental;
	}

	/**
	 * Returns the first column of the last row from SConsultarConsecionDisponiblePorPAR, or 0 when
	 * there are no rows or any exception is logged.
	 */
	@Override
	public int obtenerConsecionDisponiblePorPAR(final int idUsuario, final int idDirPostal) {
		ResultSet rs = null;
		final String sql = "SELECT * from mc_intranet.\"SConsultarConsecionDisponiblePorPAR\"(?,?)";
		int codAutorizador = 0;

		try (final Connection con = ConexionBDHandler.getConexion(); PreparedStatement stmt = con.prepareStatement(sql);) {
			int i = 1;
			stmt.setInt(i++, idUsuario);
			stmt.setInt(i++, idDirPostal);
			rs = stmt.executeQuery();

			while (rs.next()) {
				codAutorizador = rs.getInt(1);
			}
		} catch (final Exception e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return codAutorizador;
	}

	/**
	 * Returns the text of the last row for the authoriser and day. A null fecha throws
	 * NullPointerException inside the try, which the Exception handler logs, so the result is
	 * null.
	 */
	@Override
	public String obtenerPlazasPuntuales(final int codAutorizador, final java.util.Date fecha) {
		ResultSet rs = null;
		final String sql = "SELECT * from mc_intranet.\"SConsultarDetallePuntualesPorAutorizador\"(?, ?)";
		String plazas = null;

		try (final Connection con = ConexionBDHandler.getConexion(); PreparedStatement stmt = con.prepareStatement(sql);) {
			int i = 1;
			stmt.setInt(i++, codAutorizador);
			stmt.setDate(i++, new java.sql.Date(fecha.getTime()));
			rs = stmt.executeQuery();

			while (rs.next()) {
				plazas = rs.getString(1);
			}
			ConexionBDHandler.closeResultSet(rs);
		} catch (final Exception e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return plazas;
	}

	/**
	 * Returns a three-slot array: [0] column 1 as integer text, [1] column 2, [2] column 3 as
	 * integer text. With no rows all slots stay null; with several rows the last row wins. A SQL
	 * NULL in an integer column becomes "0", because getInt returns 0 for it.
	 */
	@Override
	public String[] validarPlazaGaraje(final int codAutorizador) {
		ResultSet rs = null;
		final String sql = "SELECT * from mc_intranet.\"SConsultarPlazasGaraje\"(?)";
		String[] values = new String[3];

		try (final Connection con = ConexionBDHandler.getConexion(); PreparedStatement stmt = con.prepareStatement(sql);) {
			stmt.setInt(1, codAutorizador);
			rs = stmt.executeQuery();

			while (rs.next()) {
				// Concatenation with an empty string turns the int into its decimal text, for
				// example 12 becomes "12".
				values[0] = rs.getInt(1) + "";
				values[1] = rs.getString(2);
				values[2] = rs.getInt(3) + "";
			}
			ConexionBDHandler.closeResultSet(rs);
		} catch (final Exception e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return values;
	}

	/**
	 * Same three-slot layout and rules as validarPlazaGaraje, read from SConsultarPlazasPar.
	 */
	@Override
	public String[] validarPlazaPAR(final int codAutorizador) {
		ResultSet rs = null;
		final String sql = "SELECT * from mc_intranet.\"SConsultarPlazasPar\"(?)";
		String[] values = new String[3];
		try (final Connection con = ConexionBDHandler.getConexion(); PreparedStatement stmt = con.prepareStatement(sql);) {
			stmt.setInt(1, codAutorizador);
			rs = stmt.executeQuery();

			while (rs.next()) {
				values[0] = rs.getInt(1) + "";
				values[1] = rs.getString(2);
				values[2] = rs.getInt(3) + "";
			}
			ConexionBDHandler.closeResultSet(rs);
		} catch (final Exception e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return values;
	}

	/**
	 * Same three-slot layout and rules as validarPlazaGaraje, read from SConsultarPlazasPMR.
	 */
	@Override
	public String[] validarPlazaPMR(final int codAutorizador) {
		ResultSet rs = null;
		final String sql = "SELECT * from mc_intranet.\"SConsultarPlazasPMR\"(?)";
		String[] values = new String[3];
		try (final Connection con = ConexionBDHandler.getConexion(); PreparedStatement stmt = con.prepareStatement(sql);) {
			stmt.setInt(1, codAutorizador);
			rs = stmt.executeQuery();
			while (rs.next()) {
				values[0] = rs.getInt(1) + "";
				values[1] = rs.getString(2);
				values[2] = rs.getInt(3) + "";
			}
			ConexionBDHandler.closeResultSet(rs);
		} catch (final Exception e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return values;
	}

	/**
	 * Returns null when the function returns no rows or fails, otherwise the first column of the
	 * last row; a SQL NULL in that column reads as 0, not null.
	 */
	@Override
	public Integer condicionAutorizadoraPendiente(final int codPermisoAcceso, final int codSolicitud) {
		final String query = "SELECT * from mc_intranet.\"SCondicionAutorizadoraPendiente\"(?, ?)";
		ResultSet rs = null;
		Integer resultado = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, codPermisoAcceso);
			stmt.setInt(2, codSolicitud);
			rs = stmt.executeQuery();
			while (rs.next()) {
				resultado = rs.getInt(1);
			}
		} catch (final Exception e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return resultado;

	}

	@Override
	public String obtenerSolicitudPermisoDescripcion(final int codSolicitud) {
		ResultSet resultado = null;
		String result = null;
		// No schema prefix, so the function is resolved through the connection's search path; the
		// cursor comes back in out parameter 1.
		final String query = "{? = call \"SConsultarSolicitudPermiso\"(?)}";
		try (final Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, java.sql.Types.OTHER);
			stmt.setInt(2, codSolicitud);

			stmt.execute();
			resultado = (ResultSet) stmt.getObject(1);
			// Only the first row is read. Any failure is logged and returns null.
			if (resultado.next()) {
				result = resultado.getString("txt_solicitud");
			}
		} catch (final Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		} finally {

			if (resultado != null) {
				try {
					resultado.close();
				} catch (final SQLException e) {
				}
			}
		}
		return result;
	}

	/**
	 * Obtiene el listado de accesos para una matrícula y fechas de vigencia añadiendo a
	 * cada uno de ellos sus respectivos datos de autorizadoras. Además, si el acceso
	 * corresponde a un colectivo, devuelve el nombre del colectivo.
	 *
	 */
	@Override
	public List<PermisoAccesoDTO> consultarPermisosAccesoNotificacion(final String matricula, final int categoria,
			final java.util.Date date, final java.util.Date date2) {
		// Returns permits for notification filtered by plate, category and two dates. Each row
		// goes through the fourteen-argument PermisoAccesoDTO constructor, which also carries
		// documentation type, communication channel name and entity, with null where
		// consultarPermisosAdministracion passes the representation code.
		final List<PermisoAccesoDTO> permisos = new ArrayList<>();
		ResultSet resultado = null;
		final String query = "select * from mc_intranet.\"SObtenerPermisoAccesoFiltroNotificaciones\"(?,?,?,?)";
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setString(1, matricula);
			try {
				stmt.setInt(2, categoria);
			} catch (final NullPointerException ex) {
				stmt.setNull(2, 0);
			}
			// A null date is caught as NullPointerException and bound as a null date, for each of
			// the two dates.
			try {
				stmt.setDate(3, new java.sql.Date(date.getTime()));
			} catch (final NullPointerException ex) {
				stmt.setDate(3, null);
			}
			try {
				stmt.setDate(4, new java.sql.Date(date2.getTime()));
			} catch (final NullPointerException ex) {
				stmt.setDate(4, null);
			}
			resultado = stmt.executeQuery();
			while (resultado.next()) {
				final VehiculoDTO vehiculo = new VehiculoDTO(resultado.getString("txt_matricula"),
						new NomencladoresDTO(resultado.getInt("cod_distintivo_ambiental"),
								resultado.getString("des_letra_distintivo_ambiental")));
				// Constructor arguments are positional, so their order must follow
				// PermisoAccesoDTO's fourteen-argument constructor, not the column order of the
				// result.
				permisos.add(new PermisoAccesoDTO(resultado.getInt("cod_autorizador"), resultado.getInt("cod_parking"),
						resultado.getInt("cod_colectivo"), resultado.getString("desc_subcond_aut"), vehiculo,
						resultado.getDate("fec_inicio"), resultado.getDate("fec_fin"),
						resultado.getString("txt_documento"), resultado.getInt("cod_subcond_aut"),
						resultado.getInt("cod_permiso"), null, resultado.getInt("cod_tipo_documentacion"),
						resultado.getString("nom_canal_com"), resultado.getInt("cod_entidad")));
			}

		} catch (final SQLException e) {

			logger.error(e.getLocalizedMessage());
		} finally {

			if (resultado != null) {
				try {

					resultado.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return permisos;
	}

	/**
	 * Obtiene el listado de accesos de una representación o de un documento de
	 * representante.
	 *
	 */
	@Override
	public List<PermisoAccesoDTO> consultarPermisosAdministracion(final int codigoRepresentacion,
			final String documentoRepresentante) {
		// Lists permits of a representation or a representative's document. A representation code
		// of 0 binds INTEGER NULL and a null document binds VARCHAR NULL. The code passed in, not
		// a column, is copied into every DTO, together with the state code column.
		final List<PermisoAccesoDTO> permisos = new ArrayList<>();
		ResultSet resultado = null;
		final String query = "select * from mc_intranet.\"SObtenerPermisoAccesoFiltroPermisos\"(?,?)";
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			if (codigoRepresentacion == 0) {
				stmt.setNull(1, java.sql.Types.INTEGER);
			} else {
				try {
					stmt.setInt(1, codigoRepresentacion);
				} catch (final NullPointerException ex) {
					stmt.setNull(1, java.sql.Types.INTEGER);
				}
			}
			if (documentoRepresentante != null) {
				stmt.setString(2, documentoRepresentante);
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
			}

			resultado = stmt.executeQuery();
			while (resultado.next()) {
				final VehiculoDTO vehiculo = new VehiculoDTO(resultado.getString("txt_matricula"),
						new NomencladoresDTO(resultado.getInt("cod_distintivo_ambiental"),
								resultado.getString("des_letra_distintivo_ambiental")));
				permisos.add(new PermisoAccesoDTO(resultado.getInt("cod_autorizador"), resultado.getInt("cod_parking"),
						resultado.getInt("cod_colectivo"), resultado.getString("desc_subcond_aut"), vehiculo,
						resultado.getDate("fec_inicio"), resultado.getDate("fec_fin"),
						resultado.getString("txt_documento"), resultado.getInt("cod_subcond_aut"),
						resultado.getInt("cod_permiso"), codigoRepresentacion, resultado.getInt("cod_estado_perm")));
			}

		} catch (final SQLException e) {

			logger.error(e.getLocalizedMessage());
		} finally {

			if (resultado != null) {
				try {

					resultado.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return permisos;
	}

	/**
	 * Obtiene el histórico de accesos de una representación. El documento del
	 * representante no se usa en la consulta.
	 *
	 */
	@Override
	public List<PermisoAccesoDTO> consultarPermisosHistorico(final int codigoRepresentacion,
			final String documentoRepresentante) {
		final List<PermisoAccesoDTO> permisos = new ArrayList<>();
		ResultSet resultado = null;
		String documentoRepresentante1 = documentoRepresentante;
		documentoRepresentante1 = null;
		// History rows carry the state name and the registration timestamp instead of the state
		// code; channel and user are set on each DTO after construction.
		final String query = "select * from mc_intranet.\"SObtenerPermisoAccesoHistorico\"(?,?)";
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			if (codigoRepresentacion == 0) {
				stmt.setNull(1, java.sql.Types.INTEGER);
			} else {
				try {
					stmt.setInt(1, codigoRepresentacion);
				} catch (final NullPointerException ex) {
					stmt.setNull(1, java.sql.Types.INTEGER);
				}
			}
			if (documentoRepresentante1 != null) {
				stmt.setString(2, documentoRepresentante1);
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
			}

			resultado = stmt.executeQuery();
			while (resultado.next()) {
				final VehiculoDTO vehiculo = new VehiculoDTO(resultado.getString("txt_matricula"),
						new NomencladoresDTO(resultado.getInt("cod_distintivo_ambiental"),
								resultado.getString("des_letra_distintivo_ambiental")));
				// getTimestamp keeps the time of registration, unlike getDate for the validity
				// columns, which keeps only the day.
				final PermisoAccesoDTO permiso = new PermisoAccesoDTO(resultado.getInt("cod_autorizador"),
						resultado.getInt("cod_parking"), resultado.getInt("cod_colectivo"),
						resultado.getString("desc_subcond_aut"), vehiculo, resultado.getDate("fec_inicio"),
						resultado.getDate("fec_fin"), resultado.getString("txt_documento"),
						resultado.getInt("cod_subcond_aut"), resultado.getInt("cod_permiso"), codigoRepresentacion,
						resultado.getString("nom_estado_perm"), resultado.getTimestamp("fec_registro"));

				permiso.setNomCanalCom(resultado.getString("nom_canal_ent"));
				permiso.setUsuario(resultado.getString("des_usuario"));
				permisos.add(permiso);
			}

		} catch (final SQLException e) {

			logger.error(e.getLocalizedMessage());
		} finally {

			if (resultado != null) {
				try {

					resultado.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return permisos;
	}

	/**
	 * Obtiene el listado de accesos PMR de una representación.
	 *
	 */
	@Override
	public List<PermisoAccesoDTO> consultarPermisosPMR(final int codigoRepresentacion) {
		// Lists PMR permits of a representation; a code of 0 binds NULL. Besides the history
		// fields, each DTO gets the PMR card number, card expiry, province and municipality.
		final List<PermisoAccesoDTO> permisos = new ArrayList<>();
		ResultSet resultado = null;
		final String query = "select * from mc_intranet.\"SObtenerPermisoAccesoPMR\"(?)";
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			if (codigoRepresentacion == 0) {
				stmt.setNull(1, java.sql.Types.INTEGER);
			} else {
				try {
					stmt.setInt(1, codigoRepresentacion);
				} catch (final NullPointerException ex) {
					stmt.setNull(1, java.sql.Types.INTEGER);
				}
			}

			resultado = stmt.executeQuery();
			while (resultado.next()) {
				final VehiculoDTO vehiculo = new VehiculoDTO(resultado.getString("txt_matricula"),
						new NomencladoresDTO(resultado.getInt("cod_distintivo_ambiental"),
								resultado.getString("des_letra_distintivo_ambiental")));
				final PermisoAccesoDTO permiso = new PermisoAccesoDTO(resultado.getInt("cod_autorizador"),
						resultado.getInt("cod_parking"), resultado.getInt("cod_colectivo"),
						resultado.getString("desc_subcond_aut"), vehiculo, resultado.getDate("fec_inicio"),
						resultado.getDate("fec_fin"), resultado.getString("txt_documento"),
						resultado.getInt("cod_subcond_aut"), resultado.getInt("cod_permiso"), codigoRepresentacion,
						resultado.getString("nom_estado_perm"), resultado.getTimestamp("fec_registro"),
						resultado.getString("txt_tarjeta_pmr"), resultado.getDate("fec_caducidad_pmr"),
						resultado.getInt("cod_provincia"), resultado.getInt("cod_municipio"));

				permiso.setNomCanalCom(resultado.getString("nom_canal_ent"));
				permiso.setUsuario(resultado.getString("des_usuario"));
				permisos.add(permiso);
			}

		} catch (final SQLException e) {

			logger.error(e.getLocalizedMessage());
		} finally {

			if (resultado != null) {
				try {

					resultado.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return permisos;
	}

	/**
	 * Obtiene los permisos PMR a partir del código de condición autorizadora y el
	 * código de persona.
	 *
	 */
	@Override
	public List<PermisoAccesoDTO> isPMRActiva(final int idCond, final int idPersona) {
		// Returns permits with an active authorising condition idCond for person idPersona; an
		// empty list means none were found or the query failed. idPersona 0 binds NULL, and
		// idPersona itself fills the DTO position that other methods fill with the representation
		// code.
		final List<PermisoAccesoDTO> permisos = new ArrayList<>();
		ResultSet resultado = null;
		final String query = "select * from mc_intranet.\"STieneCondicionAutorizadoraActiva\"(?,?)";
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {

			stmt.setInt(1, idCond);
			if (idPersona == 0) {
				stmt.setNull(2, java.sql.Types.INTEGER);
			} else {
				try {
					stmt.setInt(2, idPersona);
				} catch (final NullPointerException ex) {
					stmt.setNull(2, java.sql.Types.INTEGER);
				}
			}

			resultado = stmt.executeQuery();
			while (resultado.next()) {
				final VehiculoDTO vehiculo = new VehiculoDTO(resultado.getString("txt_matricula"),
						new NomencladoresDTO(resultado.getInt("cod_distintivo_ambiental"),
								resultado.getString("des_letra_distintivo_ambiental")));
				final PermisoAccesoDTO permiso = new PermisoAccesoDTO(resultado.getInt("cod_autorizador"),
						resultado.getInt("cod_parking"), resultado.getInt("cod_colectivo"),
						resultado.getString("desc_subcond_aut"), vehiculo, resultado.getDate("fec_inicio"),
						resultado.getDate("fec_fin"), resultado.getString("txt_documento"),
						resultado.getInt("cod_subcond_aut"), resultado.getInt("cod_permiso"), idPersona,
						resultado.getString("nom_estado_perm"), resultado.getTimestamp("fec_registro"),
						resultado.getString("txt_tarjeta_pmr"), resultado.getDate("fec_caducidad_pmr"),
						resultado.getInt("cod_provincia"), resultado.getInt("cod_municipio"));

				permiso.setNomCanalCom(resultado.getString("nom_canal_ent"));
				permiso.setUsuario(resultado.getString("des_usuario"));
				permisos.add(permiso);
			}

		} catch (final SQLException e) {

			logger.error(e.getLocalizedMessage());
		} finally {

			if (resultado != null) {
				try {

					resultado.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return permisos;
	}

	/**
	 * Renews a PMR request through URenovacionPMRSolicitudAcceso, with the same nine-argument
	 * binding order as the badge-carrying aceptarPermisoAcceso, and returns the function's
	 * boolean.
	 */
	@Override
	public boolean renovarSolicitudPMR(final int codSolicitud, final String observaciones, final String idUsuario,
			final String canal, final int codMotivoAprobacion, final int idPermiso, final Short subcondicion,
			final String username, final int distintivo) {
		boolean resultado = false;
		final String query = "select * from mc_intranet.\"URenovacionPMRSolicitudAcceso\"(?,?,?,?,?,?,?,?,?)";
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setString(1, observaciones);
			stmt.setString(2, idUsuario);
			stmt.setString(3, canal);
			// The reason code is narrowed to short; values above 32767 wrap.
			stmt.setShort(4, (short) codMotivoAprobacion);
			stmt.setInt(5, codSolicitud);
			try {
				stmt.setInt(6, idPermiso);
			} catch (final NullPointerException ex) {
				stmt.setNull(6, java.sql.Types.INTEGER);
			}

			// A null subcondicion throws NullPointerException on unboxing, outside the
			// SQLException handler.
			stmt.setShort(7, subcondicion);
			stmt.setInt(8, distintivo);
			stmt.setString(9, username);
			rs = stmt.executeQuery();

			if (rs.next()) {
				resultado = rs.getBoolean(1);
			}
		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return resultado;
	}

	/**
	 * Returns the expiry of an authorising condition as the text of column 1 of the last row, null
	 * when there is none or on error; no date parsing happens here.
	 */
	@Override
	public String obtenerFechaVigenciaCondicionAutorizadora(final int codCondicion) {
		ResultSet rs = null;
		final String sql = "SELECT * from mc_intranet.\"SConsultarFechaCaducidadCondicion\"(?)";
		String fecha = null;
		try (Connection con = ConexionBDHandler.getConexion(); PreparedStatement stmt = con.prepareStatement(sql);) {
			stmt.setInt(1, codCondicion);
			rs = stmt.executeQuery();
			while (rs.next()) {
				fecha = rs.getString(1);
			}
			ConexionBDHandler.closeResultSet(rs);
		} catch (final Exception e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return fecha;
	}

	/**
	 * Registers a transport card through IAltaTarjetaTransporte, whose casts fix the varchar and
	 * date argument types, and returns its boolean. An SQLException returns false straight from
	 * the catch; idPersona is unboxed and fecha dereferenced, so a null in either throws
	 * NullPointerException out of the method.
	 */
	@Override
	public boolean altaTarjetaTransporte(final Integer idPersona, final String tarjeta, final java.util.Date fecha,
			final int idPermiso, final int idCondicionAutorizadora, final int entrada) {
		ResultSet rs = null;
		final String query = "{? = call \"IAltaTarjetaTransporte\"(?,?::character varying,?::date,?,?,?)}";
		boolean z;
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			// Auto-commit is off, so the insert only becomes permanent at the commit after the
			// result is read.
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, java.sql.Types.BOOLEAN);
			stmt.setInt(2, idPersona);
			stmt.setString(3, tarjeta);
			stmt.setDate(4, new Date(fecha.getTime()));
			stmt.setInt(5, idPermiso);
			stmt.setInt(6, idCondicionAutorizadora);
			stmt.setInt(7, entrada);
			stmt.execute();
			z = stmt.getBoolean(1);
			conn.commit();

		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
			return false;
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return z;
	}

	/**
	 * Reads the card of permit codPermiso from a cursor; the last row wins and null is returned
	 * when there is none or the call fails. codPermiso is unboxed by setInt, so a null throws
	 * NullPointerException.
	 */
	@Override
	public TarjetaTransporteDTO obtenerTarjetaTransporte(final Integer codPermiso) {
		TarjetaTransporteDTO tarjeta = null;
		ResultSet rs = null;
		final String query = "{? = call \"STarjetaTransporte\"(?)}";

		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, java.sql.Types.OTHER);
			stmt.setInt(2, codPermiso);

			stmt.execute();
			rs = (ResultSet) stmt.getObject(1);

			while (rs.next()) {
				tarjeta = new TarjetaTransporteDTO(rs.getString("txt_tarjeta"), rs.getDate("fec_caducidad_tarjeta"));
			}

		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return tarjeta;
	}

	/**
	 * Updates the number and expiry of the card for codPermiso and returns the function's boolean,
	 * or false on SQLException. tarjeta, its caducidad and codPermiso must be non-null, since a
	 * NullPointerException is not caught.
	 */
	@Override
	public boolean guardarDatosTarjetaTransporte(final TarjetaTransporteDTO tarjeta, final Integer codPermiso) {
		ResultSet rs = null;
		final String query = "{? = call \"UTarjetaTransporte\"(?,?,?)}";
		boolean z;
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, java.sql.Types.BOOLEAN);
			stmt.setString(2, tarjeta.getTarjetaTransporte());
			stmt.setDate(3, new Date(tarjeta.getCaducidad().getTime()));
			stmt.setInt(4, codPermiso);
			stmt.execute();
			z = stmt.getBoolean(1);
			conn.commit();

		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
			return false;
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return z;
	}

	@Override
	public List<String> obtenerPermisosPMRActivos(final LocalDate fecha) {
		final List<String> permisos = new ArrayList<>();
		ResultSet resultado = null;
		// The LocalDate conversion runs before the try, so a null fecha throws
		// NullPointerException straight to the caller.
		final java.sql.Date date = java.sql.Date.valueOf(fecha);
		final String query = "select * from mc_intranet.\"SPermisosPMRVigentes\"(?)";
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setDate(1, date);

			resultado = stmt.executeQuery();
			// Only the plate of each PMR permit valid on the day is kept; the list may hold the
			// same plate more than once if the function returns it so.
			while (resultado.next()) {
				permisos.add(resultado.getString("txt_matricula"));
			}
		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		}

		finally {

			if (resultado != null) {
				try {

					resultado.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return permisos;
	}

	/**
	 * Asks SExisteVehiculoResidente whether the plate belongs to a resident vehicle; false when
	 * the function says so or any exception is logged.
	 */
	@Override
	public boolean comprobarVechiculoResidente(final String matricula) {
		final String query = "{? = call \"SExisteVehiculoResidente\"(?::character varying)}";
		boolean result = false;
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			stmt.registerOutParameter(1, java.sql.Types.BOOLEAN);
			stmt.setString(2, matricula);
			stmt.execute();
			result = stmt.getBoolean(1);
		} catch (final Exception e) {
			logger.error(e.getLocalizedMessage());
		}
		return result;
	}

	/**
	 * Returns the description text of a time band from the last row, null when there is none or on
	 * error.
	 */
	@Override
	public String obtenerFranjaHoraria(final int codFranjaHoraria) {
		ResultSet rs = null;
		final String sql = "SELECT * from mc_intranet.\"SRecuperarFranjaHoraria\"(?)";
		String descripcion = null;
		try (Connection con = ConexionBDHandler.getConexion(); PreparedStatement stmt = con.prepareStatement(sql);) {
			stmt.setInt(1, codFranjaHoraria);
			rs = stmt.executeQuery();

			while (rs.next()) {
				descripcion = rs.getString(1);
			}
			ConexionBDHandler.closeResultSet(rs);
		} catch (final Exception e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return descripcion;
	}

	/**
	 * Returns the boolean of the last row from SRecuperarTipologia, false when there is no row or
	 * on any exception.
	 */
	@Override
	public boolean obtenerTipologia(final int codPermiso) {
		ResultSet rs = null;
		final String sql = "SELECT * from mc_intranet.\"SRecuperarTipologia\"(?)";
		boolean existePermiso = false;
		try (Connection con = ConexionBDHandler.getConexion(); PreparedStatement stmt = con.prepareStatement(sql);) {
			stmt.setInt(1, codPermiso);
			rs = stmt.executeQuery();

			while (rs.next()) {
				existePermiso = rs.getBoolean(1);
			}
			ConexionBDHandler.closeResultSet(rs);
		} catch (final Exception e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return existePermiso;
	}

	/**
	 * Same shape as obtenerTipologia, reading SRecuperarColectivo.
	 */
	@Override
	public boolean obtenerSiEsColectivo(final int codPemriso) {
		ResultSet rs = null;
		final String sql = "SELECT * from mc_intranet.\"SRecuperarColectivo\"(?)";
		boolean existePermisoCol = false;
		try (Connection con = ConexionBDHandler.getConexion(); PreparedStatement stmt = con.prepareStatement(sql);) {
			stmt.setInt(1, codPemriso);
			rs = stmt.executeQuery();

			while (rs.next()) {
				existePermisoCol = rs.getBoolean(1);
			}
			ConexionBDHandler.closeResultSet(rs);
		} catch (final Exception e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return existePermisoCol;
	}

	/**
	 * Fills only the module, cornice module and sector of a fresh DatosEstablecimientoDTO; every
	 * other field stays unset, and the DTO comes back unfilled when there is no row.
	 */
	@Override
	public DatosEstablecimientoDTO obtenerModuloSectorMercadillo(final int codAut) {

		final String query = "select * from mc_intranet.\"SObtenerModuloSectorMercadillo\"(?)";
		ResultSet rs = null;
		final DatosEstablecimientoDTO establecimiento = new DatosEstablecimientoDTO();
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, codAut);
			rs = stmt.executeQuery();
			if (rs.next()) {

				establecimiento.setNombreModulo(rs.getString("txt_modulo"));
				establecimiento.setNombreModuloCornisa(rs.getString("txt_modulo_cornisa"));
				establecimiento.setTipoSector(rs.getString("txt_sector"));
			}

		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return establecimiento;
	}

	@Override
	public boolean cambioVehiculoLibreDisposicion(final Integer cod_representante, final Integer cod_representado,
			final Integer cod_permiso, final String matricula, final Integer canal_entrada, final Integer distintivo,
			final java.util.Date fecha_fin) {
		// El permiso activo del representado pasa a baja y otro igual, con la nueva matricula, lo sustituye.
		final String query = "select * from mc_intranet.\"UCambioVehiculoLibreDisposicion\"(?,?,?,?,?,?,?)";
		// The Integer arguments are bound with setObject and an explicit INTEGER type rather than
		// setInt, so they are not unboxed and a null does not throw NullPointerException here; a
		// null fecha_fin becomes a null date.
		boolean resultado = false;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setObject(1, cod_representante, Types.INTEGER);
			stmt.setObject(2, cod_representado, Types.INTEGER);
			stmt.setObject(3, cod_permiso, Types.INTEGER);
			stmt.setString(4, matricula);
			stmt.setObject(5, canal_entrada, Types.INTEGER);
			stmt.setObject(6, distintivo, Types.INTEGER);
			stmt.setDate(7, fecha_fin == null ? null : new java.sql.Date(fecha_fin.getTime()));
			// The result set gets its own try-with-resources, so it is closed before the statement
			// and connection.
			try (ResultSet rs = stmt.executeQuery()) {
				if (rs.next()) {
					resultado = rs.getBoolean(1);
				}
			}
		} catch (final SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return resultado;
	}

	/**
	 * Obtiene el listado de accesos que están próximos a expirar
	 *
	 * @param diasAExpirar
	 *            Número de días para considerar que el acceso está próximo a expirar
	 * @return List<PermisoAccesoDTO>
	 */
	@Override
	public List<PermisoAccesoDTO> consultarPermisosProximosExpiracion(final Integer diasAExpirar) {
		// diasAExpirar is unboxed by setInt; a null throws NullPointerException, which the
		// SQLException handler does not catch. The representative code comes from column
		// cod_representante, since no representation is passed in.
		final List<PermisoAccesoDTO> permisos = new ArrayList<>();
		ResultSet resultado = null;
		final String query = "select * from mc_intranet.\"SPermisosProximaExpiracion\"(?)";
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, diasAExpirar);

			resultado = stmt.executeQuery();
			while (resultado.next()) {
				final VehiculoDTO vehiculo = new VehiculoDTO(resultado.getString("txt_matricula"),
						new NomencladoresDTO(resultado.getInt("cod_distintivo_ambiental"),
								resultado.getString("des_letra_distintivo_ambiental")));
				final PermisoAccesoDTO permiso = new PermisoAccesoDTO(resultado.getInt("cod_autorizador"),
						resultado.getInt("cod_parking"), resultado.getInt("cod_colectivo"),
						resultado.getString("desc_subcond_aut"), vehiculo, resultado.getDate("fec_inicio"),
						resultado.getDate("fec_fin"), resultado.getString("txt_documento"),
						resultado.getInt("cod_subcond_aut"), resultado.getInt("cod_permiso"),
						resultado.getInt("cod_representante"), resultado.getString("nom_estado_perm"),
						resultado.getTimestamp("fec_registro"), resultado.getString("txt_tarjeta_pmr"),
						resultado.getDate("fec_caducidad_pmr"), resultado.getInt("cod_provincia"),
						resultado.getInt("cod_municipio"));

				permiso.setNomCanalCom(resultado.getString("nom_canal_ent"));
				permiso.setUsuario(resultado.getString("des_usuario"));
				permisos.add(permiso);
			}

		} catch (final SQLException e) {

			logger.error(e.getLocalizedMessage());
		} finally {

			if (resultado != null) {
				try {

					resultado.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return permisos;
	}

	/**
	 * Obtiene el listado de accesos que han expirado hace poco
	 *
	 * @return List<PermisoAccesoDTO>
	 */
	@Override
	public List<PermisoAccesoDTO> consultarPermisosRecienteExpiracion() {
		// Same mapping as consultarPermisosProximosExpiracion, but the function takes no arguments
		// and decides by itself which permits count as recently expired.
		final List<PermisoAccesoDTO> permisos = new ArrayList<>();
		ResultSet resultado = null;
		final String query = "select * from mc_intranet.\"SPermisosRecienExpirados\"()";
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {

			resultado = stmt.executeQuery();
			while (resultado.next()) {
				final VehiculoDTO vehiculo = new VehiculoDTO(resultado.getString("txt_matricula"),
						new NomencladoresDTO(resultado.getInt("cod_distintivo_ambiental"),
								resultado.getString("des_letra_distintivo_ambiental")));
				final PermisoAccesoDTO permiso = new PermisoAccesoDTO(resultado.getInt("cod_autorizador"),
						resultado.getInt("cod_parking"), resultado.getInt("cod_colectivo"),
						resultado.getString("desc_subcond_aut"), vehiculo, resultado.getDate("fec_inicio"),
						resultado.getDate("fec_fin"), resultado.getString("txt_documento"),
						resultado.getInt("cod_subcond_aut"), resultado.getInt("cod_permiso"),
						resultado.getInt("cod_representante"), resultado.getString("nom_estado_perm"),
						resultado.getTimestamp("fec_registro"), resultado.getString("txt_tarjeta_pmr"),
						resultado.getDate("fec_caducidad_pmr"), resultado.getInt("cod_provincia"),
						resultado.getInt("cod_municipio"));

				permiso.setNomCanalCom(resultado.getString("nom_canal_ent"));
				permiso.setUsuario(resultado.getString("des_usuario"));
				permisos.add(permiso);
			}

		} catch (final SQLException e) {

			logger.error(e.getLocalizedMessage());
		} finally {

			if (resultado != null) {
				try {

					resultado.close();
				} catch (final SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return permisos;
	}
}

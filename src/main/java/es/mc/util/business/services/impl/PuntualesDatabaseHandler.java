/*
 * Static JDBC helpers for one-off ("puntual") vehicle accesses of a colectivo: they list and look
 * up accesses, count them per date, check whether a plate is already registered or on the
 * blacklist, record accesses, record rejected lines and revoke permits. Every method opens its own
 * connection from ConexionBDHandler in try-with-resources, so nothing is shared between calls
 * except the logger and the static service. Failures are logged and never rethrown; each method
 * instead returns a sentinel (null list, -1, -2, 0 or false) that callers must check. A batch code
 * from hallarCodLote can be passed as codLote to registrarAccesoColectivo and
 * registrarMovimientoIncorrecto, and getErroresPuntualesPorCodLoteYTipoMensaje later reads the
 * errors back by that same code.
 */
package es.mc.util.business.services.impl;

import es.mc.domain.util.Constantes;
import es.mc.util.business.beans.AccesoPuntualErrorBean;
import es.mc.util.business.beans.PuntualesBean;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.services.MensajeErrorService;
import es.mc.util.business.util.HelperDate;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class PuntualesDatabaseHandler {

	static Logger logger = Logger.getLogger(PuntualesDatabaseHandler.class);
	public static final String CANAL_ENTRADA = "PARKING";

	/**
	 * Resolved once, when the class is loaded, from DatosGeneralesColectivosDatabaseHandler and
	 * shared by every call.
	 */
	static MensajeErrorService mensajeErrorService = DatosGeneralesColectivosDatabaseHandler.servicioMensajesError();

	/**
	 * Returns null if the connection or query fails and an empty list if nothing matches, so
	 * callers can tell a failure from "no accesses".
	 */
	public static List<PuntualesBean> getListaPuntuales(Integer codColectivoReal, Timestamp fechaInicio,
			Timestamp fechaFin, String matriculaFiltro) {
		ResultSet rs = null;
		List<PuntualesBean> listaPuntuales = null;
		PuntualesBean puntuales = null;
		String query = "SELECT * from mc_internet.\"SConsultaPuntuales\"(?,?,?,?)";

		// The connection and statement close automatically, but the ResultSet is opened inside the
		// block and is closed separately in finally.
		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement stmt = con.prepareStatement(query)) {

			stmt.setInt(1, codColectivoReal);
			stmt.setTimestamp(2, fechaInicio);
			stmt.setTimestamp(3, fechaFin);
			// A null or empty plate filter is sent as SQL NULL (type code 0 is Types.NULL),
			// presumably so the database function skips plate filtering.
			if (matriculaFiltro != null && !matriculaFiltro.equals("")) {
				stmt.setString(4, matriculaFiltro);
			} else {
				stmt.setNull(4, 0);
			}
			rs = stmt.executeQuery();
			listaPuntuales = new ArrayList<PuntualesBean>();
			while (rs.next()) {
				puntuales = new PuntualesBean();
				// Columns are read by position, so this mapping relies on the function's column
				// order: code, creation time, access time, plate, label letter, state.
				puntuales.setCodAccesoColectivo(rs.getInt(1));
				puntuales.setFechaAlta(rs.getTimestamp(2));
				puntuales.setFechaAcceso(rs.getTimestamp(3));
				puntuales.setMatricula(rs.getString(4));
				puntuales.setLetraDistintivo(rs.getString(5));
				puntuales.setEstado_peticion(rs.getString(6));
				listaPuntuales.add(puntuales);
			}

		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());

		} catch (NamingException namingEx) {
			logger.error(namingEx.getLocalizedMessage());

		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return listaPuntuales;
	}

	/**
	 * Same null/empty-list contract as getListaPuntuales, but it also sends a label filter and
	 * reads columns by name, so column order does not matter here; observaciones is filled only by
	 * this variant.
	 */
	public static List<PuntualesBean> getListaPuntualesFiltro(Integer codColectivoReal, Timestamp fechaInicio,
			Timestamp fechaFin, String matriculaFiltro, String distintivo) {
		ResultSet rs = null;
		List<PuntualesBean> listaPuntuales = null;
		PuntualesBean puntuales = null;
		String query = "SELECT * from mc_internet.\"SConsultaPuntuales\"(?,?,?,?,?)";

		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement stmt = con.prepareStatement(query)) {

			stmt.setInt(1, codColectivoReal);
			stmt.setTimestamp(2, fechaInicio);
			stmt.setTimestamp(3, fechaFin);
			if (matriculaFiltro != null && !matriculaFiltro.equals("")) {
				stmt.setString(4, matriculaFiltro);
			} else {
				stmt.setNull(4, 0);
			}

			// The label is sent as given, including null, with no empty-string check like the
			// plate filter has.
			stmt.setString(5, distintivo);
			rs = stmt.executeQuery();
			listaPuntuales = new ArrayList<PuntualesBean>();
			while (rs.next()) {
				puntuales = new PuntualesBean();
				puntuales.setCodAccesoColectivo(rs.getInt("cod_acceso_colectivo"));
				puntuales.setFechaAlta(rs.getTimestamp("tmp_alta"));
				puntuales.setFechaAcceso(rs.getTimestamp("tmp_acceso"));
				puntuales.setMatricula(rs.getString("txt_matricula"));
				puntuales.setLetraDistintivo(rs.getString("letra_distintivo_ambiental"));
				puntuales.setEstado_peticion(rs.getString("estado_movimiento"));
				puntuales.setObservaciones(rs.getString("txt_observaciones"));

				listaPuntuales.add(puntuales);
			}

		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());

		} catch (NamingException namingEx) {
			logger.error(namingEx.getLocalizedMessage());

		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return listaPuntuales;
	}

	/**
	 * Metodo que recupera los datos de puntuales por id.
	 * 
	 * @param codAccesoColectivo
	 * @return PuntualesBean
	 */
	public static PuntualesBean getPuntualPorId(Integer codAccesoColectivo) {
		ResultSet rs = null;
		PuntualesBean puntuales = null;
		String query = "SELECT * from mc_internet.\"SConsultaPuntualesPorId\"(?)";

		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement stmt = con.prepareStatement(query)) {

			// Unboxing codAccesoColectivo throws NullPointerException on null, and the catch
			// blocks do not catch it.
			stmt.setInt(1, codAccesoColectivo);
			rs = stmt.executeQuery();
			// Nos quedamos solo con el primer registro
			if (rs.next()) {
				puntuales = new PuntualesBean();
				puntuales.setFechaAlta(rs.getTimestamp(2));
				puntuales.setFechaAcceso(rs.getTimestamp(3));
				puntuales.setMatricula(rs.getString(4));
				puntuales.setLetraDistintivo(rs.getString(5));
				puntuales.setEstado_peticion(rs.getString(6));
			}

		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());

		} catch (NamingException namingEx) {
			logger.error(namingEx.getLocalizedMessage());

		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return puntuales;
	}

	/********************************************************************************************************************
	 * Método que cuenta la cantidad de accesos existentes para un colectivo y una
	 * fecha.
	 * 
	 * @param codColectivo
	 * @param fecha
	 * @return número de accesos, -1 en caso de error
	 * *******************************************************************************************************************
	 */
	public static int contarPuntualesPorFecha(Integer codColectivo, Timestamp fecha) {
		ResultSet rs = null;
		// The -1 default survives both an exception and an empty result, so 0 is a real count,
		// while -1 means the count could not be read.
		int valorDevolver = -1;
		String query = "SELECT * from \"mc_internet\".\"SContarPuntualesPorColectivoFecha\"(?,?)";
		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement stmt = con.prepareStatement(query);) {
			stmt.setInt(1, codColectivo);
			stmt.setTimestamp(2, fecha);
			rs = stmt.executeQuery();
			if (rs.next()) {
				valorDevolver = rs.getInt(1);
			}

		} catch (SQLException | NamingException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return valorDevolver;
	}

	/********************************************************************************************************************
	 * Método que nos indica si la matrícula está previamente insertada (para un
	 * colectivo, una fecha y una matrícula determinada)
	 * 
	 * @param codColectivo
	 * @param matricula
	 * @param fecha
	 * @return valorDevolver: false si la matrícula no estaba previamente insertada
	 *         true si la matrícula sí estaba previamente insertada
	 ********************************************************************************************************************
	 */
	public static boolean esMatriculaPreviamenteInsertada(int codColectivo, String matricula, Timestamp fecha) {
		boolean matriculaPreviamenteInsertada = false;
		// The JDBC escape syntax maps the leading ? to the function's return value; the ::text and
		// ::timestamp casts fix the argument types for the database.
		String query = "{? = call \"mc_internet\".\"SExisteMatriculaPuntualFecha\"(?, ?::text, ?::timestamp without time zone)}";
		try (Connection con = ConexionBDHandler.getConexionInter();
				CallableStatement stmt = con.prepareCall(query);) {
			stmt.registerOutParameter(1, Types.BOOLEAN);
			stmt.setInt(2, codColectivo);
			stmt.setString(3, matricula);
			stmt.setTimestamp(4, fecha);
			stmt.execute();
			// On any error the method returns false, which callers cannot tell apart from "not
			// previously inserted".
			matriculaPreviamenteInsertada = stmt.getBoolean(1);

		} catch (NamingException | SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		}
		return matriculaPreviamenteInsertada;
	}

	/********************************************************************************************************************
	 *  
	 * @param codUsuario
	 * @param codEstadoMovimiento
	 * @param txtMatricula
	 * @param codDistintivoAmbiental
	 * @param tmpAcceso
	 * @param numTipoMatricula
	 * @param codLote
	 * @param observaciones
	 * @return
	 * *******************************************************************************************************************
	 */
	public static int registrarAccesoColectivo(int codUsuario, int codEstadoMovimiento, String txtMatricula,
			Integer codDistintivoAmbiental, Timestamp tmpAcceso, Integer numTipoMatricula, Integer codLote,
			String observaciones) {
		// -2 marks failure; any other value is whatever the database function returned.
		int rowID = -2;
		String query = "{? =call \"mc_internet\".\"IAccesoColectivo\"(?, ?, ?::text, ?::smallint, ?, ?, ?::timestamp, ?::text)}";
		try (Connection con = ConexionBDHandler.getConexionInter();
				CallableStatement stmt = con.prepareCall(query);) {
			stmt.registerOutParameter(1, Types.INTEGER);
			// Both codes are narrowed to short, so they must fit in -32768..32767; for example
			// 40000 would wrap to -25536.
			stmt.setShort(2, (short) codUsuario);
			stmt.setShort(3, (short) codEstadoMovimiento);
			stmt.setString(4, txtMatricula);
			// numTipoMatricula and codLote are unboxed, so passing null throws
			// NullPointerException, which escapes the method because only NamingException and
			// SQLException are caught.
			stmt.setInt(5, numTipoMatricula);
			// A missing environmental label is stored as SQL NULL rather than a default code.
			if (null == codDistintivoAmbiental) {
				stmt.setNull(6, 0);
			} else {
				stmt.setInt(6, codDistintivoAmbiental);
			}
			stmt.setInt(7, codLote);
			stmt.setTimestamp(8, tmpAcceso);
			stmt.setString(9, observaciones);
			stmt.execute();
			rowID = stmt.getInt(1);

		} catch (NamingException | SQLException ex) {
			// Unlike the other methods, this one logs getMessage instead of getLocalizedMessage.
			logger.error(ex.getMessage());
		}
		return rowID;
	}

	/********************************************************************************************************************
	 *  
	 * @param matricula
	 * @param idColectivo
	 * @param fecha
	 * @param codDistintivo
	 * @param usuario
	 * @param codAcceso
	 * @return
	 * *******************************************************************************************************************
	 */
	public static boolean registrarMatriculaPuntuales(String matricula, int idColectivo, Timestamp fecha,
			Integer codDistintivo, String usuario, Integer codAcceso) {

		boolean correcto = false;

		Integer codSubcondicion = null;

		// Obtenemos un registrador bbdd
		new RegistradorBBDD();

		// Both codes are looked up by their fixed descriptions each time the method runs, so
		// changing those descriptions in the database changes which permit type and subcondition
		// are used.
		int codTipoPermisoAbonado = CargaFicheroAbonadosDatabaseHandler.getCodTipoPermisoAbonado("Puntual Colct");

		// Obteniendo el código subcondicion.
		codSubcondicion = CargaFicheroAbonadosDatabaseHandler
				.getCodSubcondicionAutorizadoraPorDescriocion("Puntuales de Colectivos");

		// The permit's start and end are both set from the same fecha, turned into java.sql.Date
		// values with equal milliseconds, so it covers only that day; the nulls are the permit
		// fields that do not apply to a one-off access.
		correcto = CargaFicheroAbonadosDatabaseHandler.insertarPermiso(codTipoPermisoAbonado,
				Constantes.COD_CANAL_ENTRADA_COLECTIVOS.intValue(), null, null, Integer.valueOf(idColectivo), null, matricula, new Date(fecha.getTime()), new Date(fecha.getTime()), null, null, null, null, null, codSubcondicion, codDistintivo, usuario, codAcceso);

		// Returns whatever insertarPermiso reported, so false covers both a rejected insert and a
		// failure inside that handler.
		return correcto;
	}

	public static int hallarCodLote() {

		int proximoCodLote = 0;
		String query = "{? = call \"mc_internet\".\"SHallarProximoCodLoteColectivo\"()}";
		try (Connection con = ConexionBDHandler.getConexionInter();
				CallableStatement stmt = con.prepareCall(query);) {
			stmt.registerOutParameter(1, Types.INTEGER);
			stmt.execute();
			// The database value is incremented once, so a function result of 41 gives batch code
			// 42; if the call fails the method returns 0.
			proximoCodLote = stmt.getInt(1);
			proximoCodLote++;
			stmt.close();

		} catch (NamingException | SQLException ex) {
			logger.error(ex.getLocalizedMessage());

		}
		return proximoCodLote;
	}

	/********************************************************************************************************************
	 * Registra un movimiento incorrecto en base de datos como error de acceso
	 * colectivo.
	 * 
	 * @param cod_usuario
	 * @param des_matricula
	 * @param cod_tipo_mensaje_error
	 * @param des_dato_erroneo
	 * @param codLote
	 * @param num_linea
	 * @param num_tipo_matricula
	 * @param tmp_acceso
	 * @return
	 * *******************************************************************************************************************
	 */
	public static boolean registrarMovimientoIncorrecto(int cod_usuario, String des_matricula,
			int cod_tipo_mensaje_error, String des_dato_erroneo, int codLote, int num_linea, int num_tipo_matricula,
			Timestamp tmp_acceso) {

		// The creation time is always the current time from HelperDate.fechaActual(), so callers
		// supply only the access time.
		Timestamp tmp_creacion = new Timestamp(HelperDate.fechaActual().getTimeInMillis());

		boolean insercionMovimientoErroneo = insertarErrorAccesoColectivo(cod_usuario, tmp_creacion,
				cod_tipo_mensaje_error, codLote, des_matricula, des_dato_erroneo, num_linea, num_tipo_matricula,
				tmp_acceso);

		return insercionMovimientoErroneo;
	}

	/********************************************************************************************************************
	 * Método que inserta un error en base de datos según el tipo de mensaje de
	 * error.
	 * 
	 * @param cod_usuario
	 * @param tmp_creacion
	 * @param cod_tipo_mensaje_error
	 * @param cod_lote
	 * @param des_matricula
	 * @param des_dato_erroneo
	 * @param num_linea
	 * @param num_tipo_matricula
	 * @param tmp_acceso
	 * @return valorDevolver: true si fue insertado correctamente false en caso
	 *         contrario
	 * *******************************************************************************************************************
	 */
	private static boolean insertarErrorAccesoColectivo(int cod_usuario, Timestamp tmp_creacion,
			int cod_tipo_mensaje_error, int cod_lote, String des_matricula, String des_dato_erroneo, int num_linea,
			int num_tipo_matricula, Timestamp tmp_acceso) {

		// The -1 default stays if the call fails, and the return value below turns it into false;
		// a function that itself returns -1 is also reported as failure.
		int rowID = -1;
		String query = "{? = call \"mc_internet\".\"IErrorAccesoColectivo\"(?,?::timestamp without time zone,?,?,?,?,?,?,?)}";
		try (Connection con = ConexionBDHandler.getConexionInter();
				CallableStatement stmt = con.prepareCall(query);) {
			stmt.registerOutParameter(1, Types.INTEGER);
			stmt.setInt(2, cod_usuario);
			stmt.setTimestamp(3, tmp_creacion);
			// The message type is narrowed to short, so codes outside the short range would wrap
			// before reaching the database.
			stmt.setShort(4, (short) cod_tipo_mensaje_error);
			stmt.setInt(5, cod_lote);
			stmt.setString(6, des_matricula);
			stmt.setString(7, des_dato_erroneo);
			stmt.setInt(8, num_linea);
			stmt.setInt(9, num_tipo_matricula);
			stmt.setTimestamp(10, tmp_acceso);
			stmt.execute();
			rowID = stmt.getInt(1);
			stmt.close();

		} catch (NamingException | SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		}
		// Any returned id other than -1, including 0 or other negative values, counts as a
		// successful insert.
		return rowID != -1;
	}

	/********************************************************************************************************************
	 *  
	 * @param cod_acceso_colectivo
	 * @return valor booleano: true matricula dada de baja correctamente, false en caso contrario o de error
	 * *******************************************************************************************************************
	 */
	public static boolean darBajaPuntualPorCodAccesoColectivo(int cod_acceso_colectivo) {
		boolean devolver = false;
		String query = "{? = call \"mc_internet\".\"UDarBajaPuntualPorCodAccesoColectivo\"(?)}";
		try (Connection con = ConexionBDHandler.getConexionInter();
				CallableStatement stmt = con.prepareCall(query);) {
			stmt.registerOutParameter(1, Types.BOOLEAN);
			stmt.setInt(2, cod_acceso_colectivo);
			stmt.execute();
			// False covers three cases: the database refused the cancellation, the call failed, or
			// no row matched.
			devolver = stmt.getBoolean(1);

		} catch (NamingException | SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		}
		return devolver;
	}
	
	/********************************************************************************************************************
	 * Da de baja el permiso de acceso puntual de una matrícula.
	 * @param matricula
	 * @param motivo_baja
	 * @param cod_colectivo
	 * @param cod_subc_autorizador
	 * @param fecha
	 * @param username
	 * @return
	 * *******************************************************************************************************************
	 */
	public static boolean bajaPermisoAccesoPuntuales(String matricula, int motivo_baja, int cod_colectivo,
			int cod_subc_autorizador, Timestamp fecha, String username) {

		boolean valorDevolver = false;

		// This overload uses the intranet schema and ConexionBDHandler.getConexion() instead of
		// the internet connection the other methods use, and catches only SQLException.
		String query = "{? = call \"mc_intranet\".\"UPermisoAccesoBajaPuntuales\"(?::text,?::integer,?::smallint,?::integer, ?::date,?)}";

		try (Connection con = ConexionBDHandler.getConexion();
				CallableStatement stmt = con.prepareCall(query);) {
			stmt.registerOutParameter(1, Types.BOOLEAN);
			stmt.setString(2, matricula);
			stmt.setInt(3, motivo_baja);
			stmt.setInt(4, cod_colectivo);
			stmt.setInt(5, cod_subc_autorizador);
			// Only the date part matters to the function because of the ::date cast, so the time
			// of day in fecha is dropped.
			stmt.setDate(6, new Date(fecha.getTime()));
			stmt.setString(7, username);
			stmt.execute();
			
			System.out.println("FECHA INICIO: " + HelperDate.deTimestampAString("dd/MM/yyyy", fecha));

			// Cargamos el valor devuelto.
			valorDevolver = stmt.getBoolean(1);
			stmt.close();

		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		}

		return valorDevolver;
	}
	
	/********************************************************************************************************************
	 *  
	 * @param matricula
	 * @param motivo_baja
	 * @param cod_colectivo
	 * @param cod_subc_autorizador
	 * @param fecha
	 * @param username
	 * @param cod_acceso
	 * @return
	 * *******************************************************************************************************************
	 */
	public static boolean bajaPermisoAccesoPuntuales(String matricula, int motivo_baja, int cod_colectivo,
			int cod_subc_autorizador, Timestamp fecha, String username, int cod_acceso) {

		boolean valorDevolver = false;

		// This variant adds cod_acceso as an extra ::integer argument before the username, so the
		// SQL argument order differs from the Java parameter order.
		String query = "{? = call \"mc_intranet\".\"UPermisoAccesoBajaPuntuales\"(?::text,?::integer,?::smallint,?::integer, ?::date, ?::integer, ?)}";

		try (Connection con = ConexionBDHandler.getConexion();
				CallableStatement stmt = con.prepareCall(query);) {
			stmt.registerOutParameter(1, Types.BOOLEAN);
			stmt.setString(2, matricula);
			stmt.setInt(3, motivo_baja);
			stmt.setInt(4, cod_colectivo);
			stmt.setInt(5, cod_subc_autorizador);
			stmt.setDate(6, new Date(fecha.getTime()));
			// Index 7 now carries cod_acceso and the username moves to index 8; keep these indexes
			// in step with the placeholders in the query string.
			stmt.setInt(7, cod_acceso);
			stmt.setString(8, username);
			stmt.execute();
			
			System.out.println("FECHA INICIO: " + HelperDate.deTimestampAString("dd/MM/yyyy", fecha));

			// Cargamos el valor devuelto.
			valorDevolver = stmt.getBoolean(1);
			stmt.close();

		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		}

		return valorDevolver;
	}

	/**
	 * Consulta si la matrícula introducida figura en la lista negra.
	 * @param matricula
	 * @return true si la matrícula figura en la lista negra
	 */
	public static boolean consultarMatriculaListaNegra(String matricula) {
		boolean existeMatricula = false;
		String query = "{? = call \"mc_internet\".\"SmatriculaListaNegra\"(?)}";
		try (Connection con = ConexionBDHandler.getConexionInter();
				CallableStatement stmt = con.prepareCall(query);) {
			stmt.registerOutParameter(1, Types.BOOLEAN);
			stmt.setString(2, matricula);
			stmt.execute();
			// A failed call returns false, the same as "not on the blacklist", so callers cannot
			// tell the two apart.
			existeMatricula = stmt.getBoolean(1);

		} catch (NamingException | SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		}
		return existeMatricula;
	}

	/**
	 * Returns null on failure and an empty list when the batch has no errors of that message type.
	 */
	public static List<AccesoPuntualErrorBean> getErroresPuntualesPorCodLoteYTipoMensaje(int codLote, int tipoMensaje) {
		String query = "SELECT * from mc_internet.\"SPuntualesErroresPorLoteYTipoMensaje\"(?,?)";
		List<AccesoPuntualErrorBean> listaErrores = null;
		AccesoPuntualErrorBean errorAccesoPuntual = null;
		ResultSet rs = null;
		// Formato de la fecha a mostrar
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement stmt = con.prepareStatement(query)) {

			stmt.setInt(1, codLote);
			stmt.setInt(2, tipoMensaje);
			rs = stmt.executeQuery();
			listaErrores = new ArrayList<AccesoPuntualErrorBean>();
			while (rs.next()) {
				errorAccesoPuntual = new AccesoPuntualErrorBean();
				errorAccesoPuntual.setCodTipoMensajeError(rs.getInt(1));
				errorAccesoPuntual.setNumLinea(rs.getInt(2));
				errorAccesoPuntual.setMatricula(rs.getString(3));
				errorAccesoPuntual.setDesDatoErroneo(rs.getString(4));
				errorAccesoPuntual.setDesError(rs.getString(5));
				// Fecha acceso
				if (rs.getTimestamp(6) != null) {
					errorAccesoPuntual.setFechaAcceso(dateFormat.format(rs.getTimestamp(6)));
				} else {
					errorAccesoPuntual.setFechaAcceso("");
				}
				// Rows are added in the order the database function returns them; no sorting is
				// done here.
				listaErrores.add(errorAccesoPuntual);
			}

		} catch (NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());

		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return listaErrores;
	}
}

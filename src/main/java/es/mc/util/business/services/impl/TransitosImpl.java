/*
 * Reads and writes vehicle transit records through stored database functions on the connection
 * from ConexionBDHandler.getMCValConexion. Each method binds its parameters, runs the function and
 * maps the rows by column position into TransitosDTO or TransitoSinValidarDTO, turning boolean
 * flags into "Entrada"/"Salida" labels or "E"/"S" codes. Null or blank filters are sent as SQL
 * NULL. Exceptions are logged rather than thrown, so each method returns whatever it had gathered:
 * a list that may be empty or partial, or a partial insert count.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.TransitoSinValidarDTO;
import es.mc.util.business.dto.TransitosDTO;
import es.mc.util.business.services.Transitos;

import java.net.SocketTimeoutException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@Stateless(name = "TransitosImpl")
public class TransitosImpl implements Transitos {

	/**
	 * One logger shared by every method of this class.
	 */
	static Logger logger = Logger.getLogger(TransitosImpl.class);

	@Override
	public List<TransitosDTO> obtenerTransitos(String matricula, Date fecIni, Date fecFin, String entradaSalida,
			String callePuntoCaptura, String barrioPuntoCaptura) {
		List<TransitosDTO> listaTransitos = new ArrayList<>();
		String query = "select * from public.\"STransitos\"(?,?,?,?,?,?)";
		ResultSet rs = null;
		String entrSalida = "";
		String entrSalidaCamara = "";

		try (Connection conn = ConexionBDHandler.getMCValConexion();
			 PreparedStatement stmt = conn.prepareStatement(query)) {

			// A null or empty plate is sent as NULL; otherwise it is upper-cased, so "1234abc"
			// becomes "1234ABC".
			if (matricula != null && !matricula.equalsIgnoreCase("")) {
				stmt.setString(1, matricula.toUpperCase());
			} else {
				stmt.setNull(1, Types.VARCHAR);
			}
			if (fecIni == null) {
				stmt.setNull(2, Types.TIMESTAMP);
			} else {
				stmt.setTimestamp(2, new Timestamp(fecIni.getTime()));
			}
			if (fecFin == null) {
				stmt.setNull(3, Types.TIMESTAMP);
			} else {
				stmt.setTimestamp(3, new Timestamp(fecFin.getTime()));
			}
			// Null or "TODAS" sends NULL, "ENTRADA" sends true, and any other value, including
			// "SALIDA" or lower-case "entrada", sends false.
			if (entradaSalida != null && !entradaSalida.equals("TODAS")) {
				if (entradaSalida.equals("ENTRADA")) {
					stmt.setBoolean(4, true);
				} else {
					stmt.setBoolean(4, false);
				}
			} else {
				stmt.setNull(4, Types.BOOLEAN);
			}
			// The street is upper-cased, stripped of accents and wrapped in % wildcards, so "Gran
			// Vía" is sent as "%GRAN VIA%".
			if (callePuntoCaptura != null && !callePuntoCaptura.equalsIgnoreCase("")) {
				stmt.setString(5, "%"+StringUtils.stripAccents(callePuntoCaptura.toUpperCase())+"%");
			} else {
				stmt.setNull(5, Types.VARCHAR);
			}
			// Unlike the street, the neighbourhood gets no wildcards and is sent exactly as
			// "BARRIO" after upper-casing and accent removal.
			if (barrioPuntoCaptura != null && !barrioPuntoCaptura.equalsIgnoreCase("")) {
				stmt.setString(6, StringUtils.stripAccents(barrioPuntoCaptura.toUpperCase()));
			} else {
				stmt.setNull(6, Types.VARCHAR);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 gives the transit direction and column 9 gives the camera's direction,
				// and each is labelled separately.
				if (rs.getBoolean(1)) {
					entrSalida = "Entrada";
				} else {
					entrSalida = "Salida";
				}
				if (rs.getBoolean(9)) {
					entrSalidaCamara = "Entrada";
				} else {
					entrSalidaCamara = "Salida";
				}
				// El carril son los dos últimos caracteres del valor sin espacios
				String carril = StringUtils.right(rs.getString(6).trim(), 2);
				listaTransitos.add(new TransitosDTO(entrSalida, rs.getString(2),
						rs.getTimestamp(3), rs.getString(4), rs.getString(5), carril,
						rs.getString(7), rs.getString(8), entrSalidaCamara));
			}
			// Ordenamos la lista para que el último aparezca el primero
			listaTransitos.sort(Comparator.comparing(TransitosDTO::getFechaHoraTransito).reversed());
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
			// The SocketTimeoutException is caught right away, so it only prints a stack trace and
			// never reaches the caller, who still gets the list.
			try {
				throw new SocketTimeoutException("No se encontró vehículo.");
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			}
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return listaTransitos;
	}

	@Override
	public List<TransitosDTO> obtenerTransitosTrackings(String matricula, Date fechaInicio,
			Date fechaFin) {
		List<TransitosDTO> listaTransitos = new ArrayList<>();
		String entrSalida = "";
		String query = "select * from public.\"STransitosTrackings\"(?,?,?)";
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getMCValConexion();
			 PreparedStatement stmt = conn.prepareStatement(query)) {

			// The plate is upper-cased without a null check, so a null plate throws inside the
			// try, gets logged and yields an empty list.
			stmt.setString(1, matricula.toUpperCase());
			if (fechaInicio == null) {
				stmt.setNull(2, Types.TIMESTAMP);
			} else {
				stmt.setTimestamp(2, new Timestamp(fechaInicio.getTime()));
			}
			if (fechaFin == null) {
				stmt.setNull(3, Types.TIMESTAMP);
			} else {
				stmt.setTimestamp(3, new Timestamp(fechaFin.getTime()));
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				if (rs.getBoolean(1)) {
					entrSalida = "Entrada";
				} else {
					entrSalida = "Salida";
				}
				// These rows are not sorted and stay in the order the function returned them.
				listaTransitos.add(new TransitosDTO(rs.getTimestamp(3), entrSalida, rs.getString(2)));
			}
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
			try {
				throw new SocketTimeoutException("No se encontró vehículo.");
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			}
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return listaTransitos;
	}
	
	@Override
	public List<TransitoSinValidarDTO> obtenerTransitosSinValidar() {
		List<TransitoSinValidarDTO> listaTransitos = new ArrayList<>();
		String query = "select * from public.\"STransitosSinValidar\"()";
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getMCValConexion();
			 PreparedStatement stmt = conn.prepareStatement(query)) {

			rs = stmt.executeQuery();
			while (rs.next()) {
				// Columns 1 to 7 are passed by position, in order, to the DTO constructor.
				listaTransitos.add(new TransitoSinValidarDTO(rs.getTimestamp(1), rs.getString(2),
						rs.getInt(3), rs.getBoolean(4), rs.getBoolean(5), rs.getString(6),
						rs.getBoolean(7)));
			}
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return listaTransitos;
	}

	@Override
	public int insertarTransitosSinValidar(List<TransitoSinValidarDTO> transitos) {
		// The casts make the bound values for the first and third parameters arrive as timestamp
		// and smallint.
		String query = "select * from public.\"ITransitosSinValidar\"(?::timestamp,?,?::smallint,?,?,?,?)";
		ResultSet rs = null;
		int count = 0;
		try (Connection conn = ConexionBDHandler.getMCValConexion();
			 PreparedStatement stmt = conn.prepareStatement(query)) {
		
			// One prepared statement is reused and its parameters are overwritten on each pass; a
			// null list throws at once and the method returns 0.
			for (TransitoSinValidarDTO transito : transitos) {
				stmt.setTimestamp(1,transito.getHoraTransito());
				stmt.setString(2, transito.getMatricula());
				stmt.setInt(3, transito.getCodigoPunto());
				// Booleans are sent as one-letter codes, so indEntrada true becomes "E" and false
				// becomes "S".
				stmt.setString(4, transito.isIndEntrada() ? "E" : "S");
				stmt.setString(5, transito.isIndEntradaCamara() ? "E" : "S");
				stmt.setString(6, transito.getCodigoTransito());
				stmt.setBoolean(7, transito.isIndiceCorrecto());
				rs = stmt.executeQuery();
				// The count goes up only after an execution returns, so with three items where the
				// second fails, the method returns 1.
				count ++;
			}
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
			// Siempre se devuelve el número de tránsitos insertados hasta el momento
			return count;
		}
	}
}

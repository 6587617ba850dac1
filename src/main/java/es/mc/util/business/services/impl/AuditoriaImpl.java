/*
 * A stateless EJB that queries audit data through mc_intranet stored functions using plain JDBC.
 * Each query binds its filters, or SQL NULL for absent ones, then runs the function. The audit
 * queries share estraerValoresAuditoria, which turns every row into an AuditoriaDTO with a header
 * and before/after value maps parsed from JSON text. SQL errors are logged rather than thrown, so
 * callers get whatever list or map was built so far.
 */
package es.mc.util.business.services.impl;

import com.fasterxml.jackson.databind.ObjectMapper;

import es.mc.domain.util.StringUtil;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.AuditoriaCabeceraDTO;
import es.mc.util.business.dto.AuditoriaDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.services.Auditoria;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;

@Stateless(name = "AuditoriaImpl")
public class AuditoriaImpl implements Auditoria {

	static Logger logger = Logger.getLogger(AuditoriaImpl.class);

	@Override
	public List<AuditoriaDTO> obtenerAuditorias(String entidad, String codigoRegistro, Integer transaccion) {

		String query = "select * from mc_intranet.\"SConsultarAuditorias\"(?,?,?)";
		List<AuditoriaDTO> auditorias = new ArrayList<AuditoriaDTO>();
		ResultSet rs = null;

		// The connection and statement are closed by try-with-resources before the finally block
		// runs. The ResultSet is opened inside the block, so it is closed separately in finally.
		try (
				Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {

			// Null and empty filters are both sent as SQL NULL, depending on what
			// StringUtil.isEmpty reports.
			if (!StringUtil.isEmpty(entidad)) {
				stmt.setString(1, entidad);
			} else {
				stmt.setNull(1, Types.NULL);
			}

			if (!StringUtil.isEmpty(codigoRegistro)) {
				stmt.setString(2, codigoRegistro);
			} else {
				stmt.setNull(2, Types.NULL);
			}
			
			if (transaccion!= null) {
				stmt.setInt(3, transaccion);
			} else {
				stmt.setNull(3, Types.NULL);
			}

			rs = stmt.executeQuery();

			estraerValoresAuditoria(auditorias, rs);

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage(), e);
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return auditorias;
	}
	
	@Override
	public List<AuditoriaDTO> obtenerAuditoriasPorCampo(String entidad, String codigoRegistro, String campoValorAnterior, String valorAnterior, String campoValorActual, String valorActual) {

		String query = "select * from mc_intranet.\"SConsultarAuditoriasPorCampo\"(?,?,?,?,?,?)";
		List<AuditoriaDTO> auditorias = new ArrayList<AuditoriaDTO>();
		ResultSet rs = null;

		try (
				Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {

			if (!StringUtil.isEmpty(entidad)) {
				stmt.setString(1, entidad);
			} else {
				stmt.setNull(1, Types.NULL);
			}

			if (!StringUtil.isEmpty(codigoRegistro)) {
				stmt.setString(2, codigoRegistro);
			} else {
				stmt.setNull(2, Types.NULL);
			}
			
			// Unlike the entity and record filters above, the four field and value filters are
			// only checked for null. An empty string is bound as "" rather than SQL NULL.
			if (campoValorAnterior!= null) {
				stmt.setString(3, campoValorAnterior);
			} else {
				stmt.setNull(3, Types.NULL);
			}
			
			if (valorAnterior!= null) {
				stmt.setString(4, valorAnterior);
			} else {
				stmt.setNull(4, Types.NULL);
			}
			
			if (campoValorActual!= null) {
				stmt.setString(5, campoValorActual);
			} else {
				stmt.setNull(5, Types.NULL);
			}
			
			if (valorActual!= null) {
				stmt.setString(6, valorActual);
			} else {
				stmt.setNull(6, Types.NULL);
			}

			rs = stmt.executeQuery();

			estraerValoresAuditoria(auditorias, rs);

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage(), e);
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return auditorias;
	}

	@Override
	public Map<String, List<String>> obtenerCamposAuditorias() {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		String query = "select * from mc_intranet.\"SConsultarCamposAuditoria\"()";
		ResultSet rs = null;

		try (
				Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {

			rs = stmt.executeQuery();
			while (rs.next()) {
				// Columns are grouped by schema-qualified table. For example, rows (mc_intranet,
				// t, a) and (mc_intranet, t, b) give {"mc_intranet.t": [a, b]}, with names in the
				// order the function returns them.
				String key = rs.getString("table_schema") + "." + rs.getString("table_name");
				result.computeIfAbsent(key, k -> new ArrayList<String>());
				result.get(key).add(rs.getString("column_name"));
			}

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage(), e);
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return result;
	}

	/**
	 * Reads the cursor to its end, appending one DTO per row to the caller's list. Any
	 * SQLException is left for the calling method to log.
	 */
	private void estraerValoresAuditoria(List<AuditoriaDTO> auditorias, ResultSet rs) throws SQLException {
		while (rs.next()) {
			// getInt returns 0 for SQL NULL, so a null code becomes 0 in the nomenclator DTOs and
			// Integer.valueOf(0) for the transaction.
			AuditoriaCabeceraDTO auditoriaCabeceraDTO = new AuditoriaCabeceraDTO(rs.getString("cod_cabecera_auditoria"), 
					new NomencladoresDTO(rs.getInt("cod_canal_ent"), rs.getString("nom_canal_ent")), 
					Integer.valueOf(rs.getInt("cod_transaccion")), 
					rs.getString("des_usuario"), 
					new NomencladoresDTO(rs.getInt("cod_operacion_negocio"), rs.getString("des_operacion_negocio")),
					new NomencladoresDTO(rs.getInt("cod_tipo_funcion_almacenada"), rs.getString("des_funcion_almacenada")),
					rs.getTimestamp("fec_hora_registro"));
			// These start empty, so a null or empty JSON column, or a parse failure, leaves an
			// empty map instead of null.
			Map<String, Object> valoresAnterior = new HashMap<>();
			Map<String, Object> valoresActuales = new HashMap<>();
			String valorAnteriorTxt = rs.getString("valor_anterior");
			String valorActualTxt = rs.getString("valor_actual");

			ObjectMapper objectMapper = new ObjectMapper();
			// Both texts share one try. If the previous value parses but the current one fails,
			// the row keeps the parsed previous map and an empty current map.
			try {

				if (!StringUtil.isEmpty(valorAnteriorTxt)) {
					valoresAnterior = objectMapper.readValue(valorAnteriorTxt, Map.class);
				}
				if (!StringUtil.isEmpty(valorActualTxt)) {
					valoresActuales = objectMapper.readValue(valorActualTxt, Map.class);
				}

			} catch (IOException e) {
				// A parse error is logged, and the row is still added below.
				logger.error(e.getMessage(), e);
			}

			// fec_hora_registro fills both this DTO and its header above.
			AuditoriaDTO auditoriaDTO = new AuditoriaDTO(
					rs.getInt("cod_auditoria"), 
					rs.getString("des_usuario_bd"), 
					rs.getString("des_entidad"), 
					rs.getString("cod_registro"), 
					new NomencladoresDTO(rs.getInt("cod_tipo_operacion"), rs.getString("des_tipo_operacion")),
					Integer.valueOf(rs.getInt("cod_transaccion")), 
					valoresAnterior, 
					valoresActuales, 
					auditoriaCabeceraDTO, 
					rs.getTimestamp("fec_hora_registro")
			);

			auditorias.add(auditoriaDTO);
		}

	}

	@Override
	public List<AuditoriaDTO> obtenerAuditoriasBajaFisica(String matricula) {
		// Filters by a single plate value, with an empty value sent as SQL NULL, and maps rows
		// through the same extractor as the other audit queries.
		String query = "select * from mc_intranet.\"SConsultarAuditoriasBajaFisica\"(?)";
		List<AuditoriaDTO> auditorias = new ArrayList<AuditoriaDTO>();
		ResultSet rs = null;

		try (
				Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {

			if (!StringUtil.isEmpty(matricula)) {
				stmt.setString(1, matricula);
			} else {
				stmt.setNull(1, Types.NULL);
			}

			rs = stmt.executeQuery();

			estraerValoresAuditoria(auditorias, rs);

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage(), e);
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return auditorias;
	}
}

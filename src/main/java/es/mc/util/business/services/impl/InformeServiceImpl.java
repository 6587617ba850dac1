/*
 * Reads report listings and per-report parameters from functions in the mc_intranet database
 * schema over plain JDBC, mapping each row to an InformeDTO or ParametroDTO. Each method opens and
 * closes its own connection and statement per call and shares only the static logger, so calls
 * need no particular order.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.InformeDTO;
import es.mc.util.business.dto.ParametroDTO;
import es.mc.util.business.services.InformeService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;

@Stateless(name = "informeServiceImpl")
public class InformeServiceImpl implements InformeService {
	
	static Logger logger = Logger.getLogger(InformeServiceImpl.class);

	public List<InformeDTO> obtenerInformes() {
		logger.info("Obteniendo listado de informes");
		final String query = "select * from mc_intranet.\"SObtenerInformes\"()";
		List<InformeDTO> listaInformes = new ArrayList<InformeDTO>();
		// Declared outside the try-with-resources so the finally block can pass it on; it is still
		// null there if getting the connection or preparing the statement failed.
		ResultSet rs =  null;
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query);) {
			rs = stmt.executeQuery();
			while (rs.next()) {
				listaInformes.add(new InformeDTO(rs.getInt(1), rs.getString(2), rs.getBoolean(3)));
			}
		} catch (SQLException sqlException) {
			// The exception is logged, not rethrown, so a failure yields the rows read so far,
			// possibly an empty list, which the caller cannot tell apart from a genuinely empty
			// result.
			logger.error(sqlException.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return listaInformes;
	}

	public List<ParametroDTO> obtenerParametrosInforme(int cod_informe) {
		logger.info("Obteniendo parametros del informe " + cod_informe);
		final String query = "select * from mc_intranet.\"SObtenerParametrosInforme\"(?)";
		List<ParametroDTO> listaParametroBean = new ArrayList<ParametroDTO>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, cod_informe);
			rs = stmt.executeQuery();
			while (rs.next()) {
				listaParametroBean.add(new ParametroDTO(rs.getString(1), rs.getString(2), rs.getString(3)));
			}
		} catch (SQLException sqlException) {
			logger.error(sqlException.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return listaParametroBean;
	}

}

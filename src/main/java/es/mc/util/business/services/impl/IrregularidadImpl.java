/*
 * Fetches irregularity rows for a code by calling the SIrregularidad database function and mapping
 * each row by position to an IrregularidadDTO of a date and two strings. obtenerIrregularidades
 * and obtenerIrregularidadesPE run the same query and mapping and differ only in the connection
 * they take from ConexionBDHandler, getConexion versus getConexionPE.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.IrregularidadDTO;
import es.mc.util.business.services.Irregularidad;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;

@Stateless(name="IrregularidadImpl")
public class IrregularidadImpl implements Irregularidad {

	static Logger logger = Logger.getLogger(IrregularidadImpl.class);
	
	public List<IrregularidadDTO> obtenerIrregularidades(Integer codigo) {
		final String query = "select * from mc_intranet.\"SIrregularidad\"(?)";
		List<IrregularidadDTO> irregularidades = new ArrayList<IrregularidadDTO>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); 
				PreparedStatement stmt = conn.prepareStatement(query)) {
				// codigo is unboxed here, so a null argument throws NullPointerException, which
				// the SQLException handler does not catch.
				stmt.setInt(1, codigo);
				rs = stmt.executeQuery();
				while (rs.next()) {
					irregularidades.add(new IrregularidadDTO(rs.getDate(1),rs.getString(2),rs.getString(3)));
				}
		} catch (SQLException sqlException) {
			logger.error(sqlException.getLocalizedMessage());
		} finally {
			// The result set is closed by hand because it is not a try resource; a failure while
			// closing is only logged, so it does not stop the list from being returned.
			if (rs != null){
				try {
					rs.close();
				} catch (SQLException sqlException) {
					logger.error(sqlException.getLocalizedMessage());
				}
			}
		}
		return irregularidades;
	}
	
	public List<IrregularidadDTO> obtenerIrregularidadesPE(Integer codigo) {
		final String query = "select * from mc_intranet.\"SIrregularidad\"(?)";
		List<IrregularidadDTO> irregularidades = new ArrayList<IrregularidadDTO>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexionPE(); 
				PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setInt(1, codigo);
			rs = stmt.executeQuery();
			while (rs.next()) {
				irregularidades.add(new IrregularidadDTO(rs.getDate(1),rs.getString(2),rs.getString(3)));
			}
			
		} catch (SQLException sqlException) {
			// As in the method above, an SQL error is logged and the rows read so far, possibly
			// none, are returned.
			logger.error(sqlException.getLocalizedMessage());
		} finally {
			if (rs != null){
				try {
					rs.close();
				} catch (SQLException sqlException) {
					logger.error(sqlException.getLocalizedMessage());
				}
			}
		}
		return irregularidades;
	}
}

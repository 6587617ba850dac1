/*
 * Looks up one authorizing sub-condition by its code, calling a stored database function on the
 * connection from ConexionBDHandler.getConexion and mapping the returned row by column name into a
 * SubCondicionAutorizadoraDTO. Failures are logged and not rethrown, so the caller gets null both
 * when no row matches and when the query fails.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.SubCondicionAutorizadoraDTO;
import es.mc.util.business.services.SubCondicionAutorizadoraService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.ejb.Stateless;

@Stateless(name = "SubCondicionAutorizadoraImpl")
public class SubCondicionAutorizadoraImpl implements SubCondicionAutorizadoraService {

	@Override
	public SubCondicionAutorizadoraDTO findSubCondicionAutorizadora(int codSubCondicionAutorizadora) {
		SubCondicionAutorizadoraDTO sca = null;
		ResultSet rs = null;
	    String sql = "SELECT * from mc_intranet.\"SConsultarDescripcionTipoPermiso\"(?)";
	    String descripcionTipoPermiso = null;
		try (Connection con = ConexionBDHandler.getConexion();
			 PreparedStatement stmt = con.prepareStatement(sql)) {

			stmt.setInt(1, codSubCondicionAutorizadora);
			rs = stmt.executeQuery();
            // If the function returns several rows, each one replaces the previous DTO, so only
            // the last row is returned.
            while (rs.next()) {
            	descripcionTipoPermiso = rs.getString(1);
            	sca = new SubCondicionAutorizadoraDTO(
        				rs.getInt("cod_subcond_aut"),
        				rs.getInt("cod_condicion_aut"),
        				rs.getString("nom_subcond_aut"),
        				rs.getString("desc_subcond_aut"),
        				rs.getBoolean("ind_carpeta_sede"),
        				rs.getBoolean("ind_persona_fisica"),
        				rs.getBoolean("ind_persona_juridica"),
        				rs.getInt("cod_tipo_perm"),
        				rs.getBoolean("ind_solicitud_permiso"),
        				rs.getString("nom_tipo_perm"));  
            }
            // The result set is closed here on the normal path and again in finally, which also
            // covers the path where an exception skipped this line.
            ConexionBDHandler.closeResultSet(rs);
        } catch (Exception ex) {
        	RegistradorBBDD.logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		// Null here means either that no row came back or that an exception was logged.
		return sca;
	}
}

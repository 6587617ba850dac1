/*
 * Loads the upload-file records of one user from the mc_internet function SObtenerFicheroCarga
 * over the connection from ConexionBDHandler.getConexionInter. It maps each row to a
 * FicheroCargaBean. On a database or naming error it returns null rather than a list.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.beans.FicheroCargaBean;
import es.mc.util.business.common.ConexionBDHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class CargaManualDatabaseHandler {

    static Logger logger = Logger.getLogger(CargaManualDatabaseHandler.class);

    /**
     * The result is an empty list when the user has no rows and null on failure, so the two cases
     * can be told apart.
     */
    public static List<FicheroCargaBean> obtenerFicheros(int cod_usuario) {
        List<FicheroCargaBean> cargas = null;
        ResultSet rs = null;
        cargas = new ArrayList<>();
        try (
             Connection con = ConexionBDHandler.getConexionInter();
             PreparedStatement stmt = con.prepareStatement("SELECT * from mc_internet.\"SObtenerFicheroCarga\"(?) as result (cod_carga int, cod_lote int, cod_usuario int, estado smallint, tmp_creacion timestamp, duplicados int, error int, exito int, lineas int)");
        ) {
            stmt.setInt(1, cod_usuario);
            rs = stmt.executeQuery();
            while (rs.next()) {
                FicheroCargaBean fichero = new FicheroCargaBean();
                fichero.setCod_carga(rs.getInt(1));
                fichero.setCod_lote(rs.getInt(2));
                fichero.setCod_usuario(rs.getInt(3));
                // estado is declared smallint in the query but read with getInt.
                fichero.setEstado(rs.getInt(4));
                fichero.setF_creacion(rs.getTimestamp(5));
                fichero.setN_duplicados(rs.getInt(6));
                fichero.setN_error(rs.getInt(7));
                fichero.setN_exito(rs.getInt(8));
                fichero.setN_lineas(rs.getInt(9));
                cargas.add(fichero);
            }
        } catch (SQLException e) {
            logger.error(e.getLocalizedMessage(), e);
            // An SQL error or a naming failure returns null. Callers must handle this case.
            return null;
        } catch (NamingException namingEx) {
            logger.error(namingEx.getLocalizedMessage(), namingEx);
            return null;
        } finally {
            // This runs even on the null returns above.
            ConexionBDHandler.closeResultSet(rs);
        }
        return cargas;
    }
}

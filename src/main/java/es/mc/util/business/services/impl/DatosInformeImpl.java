/*
 * Stateless EJB that saves and reads daily report data, reads named constants and writes batch
 * audit records through database functions in the mc_intranet schema. Each method takes a
 * connection from ConexionBDHandler, runs one function and closes the connection again. Every
 * SQLException raised inside a method is caught and logged, not thrown, so callers get a default
 * result instead: false, an empty list or null. Result sets are closed in finally blocks;
 * connections and statements are closed by try-with-resources, except in insertarAuditoriaBatch,
 * which closes them by hand.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.UnidadDatosDTO;
import es.mc.util.business.services.DatosInforme;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;

/**
 * Implementación de la interfaz {@link DatosInforme}
 *
 *
 */
@Stateless(name = "DatosInformeImpl")
public class DatosInformeImpl implements DatosInforme {

    static Logger logger = Logger.getLogger(DatosInformeImpl.class);

    @Override
    public boolean guardarDatosInforme(Date fechaInforme, int codigoDatos, UnidadDatosDTO datos) throws SQLException {
        // The ::smallint cast turns the int bound at position 2 into a smallint on the database
        // side.
        String query = "select * from mc_intranet.\"IDatosInforme\"(?,?::smallint,?,?,?)";
        Integer codigo = 0;
        ResultSet rs = null;
        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query)) {
            stmt.setDate(1, fechaInforme);
            stmt.setInt(2, codigoDatos);
            stmt.setInt(3, datos.getDescripcion().getCodigo());
            stmt.setString(4, datos.getDescripcion().getNombre());
            stmt.setInt(5, datos.getValor());
            rs = stmt.executeQuery();
            // Only the first column of the last row returned is kept; if no row comes back, codigo
            // stays 0.
            while (rs.next()) {
                codigo = rs.getInt(1);
            }
        } catch (SQLException e) {
            logger.error("Ha ocurrido un error al insertar los datos en t_datos_informe");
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
        // A zero result, a SQL NULL (read by getInt as 0), no row at all or a logged SQLException
        // all give false.
        return (codigo != 0);
    }

    @Override
    public List<UnidadDatosDTO> recuperarDatosInforme(Date fechaInforme, int codigoDatos) throws SQLException {
        List<UnidadDatosDTO> resultado = new ArrayList<UnidadDatosDTO>();
        String query = "select * from mc_intranet.\"SDatosInforme\"(?,?::smallint)";
        ResultSet rs = null;
        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query)) {
            stmt.setDate(1, fechaInforme);
            stmt.setInt(2, codigoDatos);
            rs = stmt.executeQuery();
            while (rs.next()) {
                // Columns are read by position and passed straight to the constructor, so a change
                // in the function's column order changes which DTO fields get which values.
                resultado.add(new UnidadDatosDTO(rs.getInt(1), rs.getString(2), rs.getInt(3)));
            }

        } catch (SQLException e) {
            logger.error("Ha ocurrido un error al recuperar los datos de t_datos_informe");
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
        // The list is empty when nothing matches or when the query fails, and it is never null.
        return resultado;
    }

    @Override
    public String recuperarConstante(String nombreConstante) throws SQLException {
        String valorConstante = null;

        try (Connection con = ConexionBDHandler.getConexion();
                CallableStatement stmt = con.prepareCall("{? = call \"mc_intranet\".\"SConstante\"(?)}")) {
            stmt.registerOutParameter(1, java.sql.Types.VARCHAR);
            stmt.setString(2, nombreConstante);
            stmt.execute();

            valorConstante = stmt.getString(1);

        } catch (SQLException e) {
            logger.error(e.getLocalizedMessage());
        }
        // Null when the call fails or when the function returns SQL NULL.
        return valorConstante;

    }

    @Override
    public boolean insertarAuditoriaBatch(String nom_batch, Timestamp fec_inicio, Timestamp fec_fin, int cod_estado, String des_error) {

        int rowID = -1;
        CallableStatement stmt = null;
        Connection con = null;

        try {
            con = ConexionBDHandler.getConexion();
            // Both timestamps are cast to timestamp without time zone.
            stmt = con.prepareCall("{? = call \"mc_intranet\".\"IAuditoriaBatch\""
                    + "(?,?::timestamp without time zone,"
                    + "?::timestamp without time zone,?,?)}");
            stmt.registerOutParameter(1, java.sql.Types.INTEGER);
            stmt.setString(2, nom_batch);
            stmt.setTimestamp(3, fec_inicio);
            stmt.setTimestamp(4, fec_fin);
            stmt.setInt(5, cod_estado);
            stmt.setString(6, des_error);
            stmt.execute();

            // getInt reads a SQL NULL as 0, and 0 counts as success below, because only -1 marks
            // failure.
            rowID = stmt.getInt(1);

        } catch (SQLException e) {
            logger.error(e.getLocalizedMessage());
        } finally {
            // The statement is closed before the connection, because neither is opened in a
            // try-with-resources block.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    logger.error(e.getLocalizedMessage());
                }
            }
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException e) {
                    logger.error(e.getLocalizedMessage());
                }
            }
        }

        // False only when an SQLException stops the method before rowID is assigned, or when the
        // function itself returns -1.
        return rowID != -1;
    }

    @Override
    public List<java.util.Date> recuperarFechasInformeDatosAcumulados() {
        String query = "select * from mc_intranet.\"SFechasDatosInforme\"()";
        ResultSet rs = null;
        List<java.util.Date> listaFechas = new ArrayList<java.util.Date>();
        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query)) {

            rs = stmt.executeQuery();
            while (rs.next()) {
                // getDate returns java.sql.Date, a subclass of java.util.Date, so each value fits
                // the list as it is.
                listaFechas.add(rs.getDate(1));
            }

        } catch (SQLException e) {
            logger.error("Ha ocurrido un error al recuperar las fechas");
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
        return listaFechas;
    }

}

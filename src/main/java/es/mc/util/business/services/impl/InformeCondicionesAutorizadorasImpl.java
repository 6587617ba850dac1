/*
 * Builds the authorising-conditions report from five database functions in the mc_intranet schema,
 * each called with the same control date. Each list method opens its own connection and binds the
 * date as the function's only argument. It maps every returned row's first three columns, by
 * position, into a UnidadDatosDTO. obtenerCondicionesAutorizadoras calls the five methods one
 * after another and stores each result in the report DTO. The methods share no state except the
 * logger, and their order affects only the order of the queries.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.InformeCondicionesAutorizadorasDTO;
import es.mc.util.business.dto.UnidadDatosDTO;
import es.mc.util.business.services.InformeCondicionesAutorizadoras;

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
 * Implementación del servicio para el informe de las condiciones autorizadoras.
 */
@Stateless(name = "InformeCondicionesAutorizadorasImpl")
public class InformeCondicionesAutorizadorasImpl implements InformeCondicionesAutorizadoras {
    /**
     * Variable de trazas.
     */
    static Logger logger = Logger.getLogger(InformeCondicionesAutorizadorasImpl.class);

    /**
     * The five queries run on five separate connections, not in one transaction, so the lists may
     * reflect slightly different database states. An SQL failure in one method is logged inside it
     * and leaves that list empty or partial, while the remaining lists are still filled.
     */
    @Override
    public InformeCondicionesAutorizadorasDTO obtenerCondicionesAutorizadoras(Date fechaControl) throws SQLException {
        InformeCondicionesAutorizadorasDTO condiciones = new InformeCondicionesAutorizadorasDTO();

        condiciones.setListaEmpadronados(obtenerListaEmpadronados(fechaControl));
        condiciones.setListaCondiciones(obtenerListaCondiciones(fechaControl));
        condiciones.setListaServiciosSuministros(obtenerListaServiciosSuministros(fechaControl));
        condiciones.setListaColectivos(obtenerListaColectivos(fechaControl));
        condiciones.setListaParkings(obtenerListaParkings(fechaControl));

        return condiciones;
    }

    /**
     * Runs SListaEmpadronados for the given date and returns one DTO per row. On an SQLException,
     * the error is logged and the rows collected so far are returned instead of propagating the
     * exception. If the connection cannot be obtained, the result is an empty list.
     */
    @Override
    public List<UnidadDatosDTO> obtenerListaEmpadronados(Date fechaControl) throws SQLException {
        String query = "select * from mc_intranet.\"SListaEmpadronados\"(?)";
        List<UnidadDatosDTO> empadronados = new ArrayList<UnidadDatosDTO>();
        ResultSet rs = null;

        // Try-with-resources closes the statement and then the connection; the ResultSet is
        // declared outside so that the finally block can close it separately.
        try (Connection conn = ConexionBDHandler.getConexion();PreparedStatement stmt = conn.prepareStatement(query);) {
            stmt.setDate(1, fechaControl);
            rs = stmt.executeQuery();

            while (rs.next()) {
                // Because the query uses select *, the mapping depends on column order: column 1
                // is an int, column 2 a string and column 3 an int. A reordered function result
                // would silently mis-map the fields.
                empadronados.add(new UnidadDatosDTO(rs.getInt(1), rs.getString(2), rs.getInt(3)));
            }

        } catch (SQLException excepcionSql) {
            // Only the message text is logged, not the stack trace, and execution continues to the
            // return with whatever the list holds.
            logger.error("Ha ocurrido un error al obtener las CCAA de empadronados");
            logger.error(excepcionSql.getLocalizedMessage());
        } finally {
            // rs is still null when getting the connection, preparing or executing failed, so
            // there is nothing to close in that case.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException excepcionCierre) {
                    logger.error(excepcionCierre.getLocalizedMessage());
                }

            }
        }

        return empadronados;
    }

    /**
     * Same pattern as obtenerListaEmpadronados, but against SListaCondiciones. Rows map
     * positionally as int, string, int, and an SQL failure yields an empty or partial list.
     */
    @Override
    public List<UnidadDatosDTO> obtenerListaCondiciones(Date fechaControl) throws SQLException {
        String query = "select * from mc_intranet.\"SListaCondiciones\"(?)";
        List<UnidadDatosDTO> condicionesVarias = new ArrayList<UnidadDatosDTO>();
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();PreparedStatement stmt = conn.prepareStatement(query);) {
            stmt.setDate(1, fechaControl);
            rs = stmt.executeQuery();

            while (rs.next()) {
                condicionesVarias.add(new UnidadDatosDTO(rs.getInt(1), rs.getString(2), rs.getInt(3)));
            }

        } catch (SQLException excepcionSql) {
            logger.error("Ha ocurrido un error al obtener las CCAA de personas");
            logger.error(excepcionSql.getLocalizedMessage());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException excepcionCierre) {
                    logger.error(excepcionCierre.getLocalizedMessage());
                }

            }
        }

        return condicionesVarias;
    }

    /**
     * Same pattern against SListaServiciosSuministros, filling the services-and-supplies list of
     * the report.
     */
    @Override
    public List<UnidadDatosDTO> obtenerListaServiciosSuministros(Date fechaControl) throws SQLException {
        String query = "select * from mc_intranet.\"SListaServiciosSuministros\"(?)";
        List<UnidadDatosDTO> serviciosSuministros = new ArrayList<UnidadDatosDTO>();
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();PreparedStatement stmt = conn.prepareStatement(query);) {
            stmt.setDate(1, fechaControl);
            rs = stmt.executeQuery();

            while (rs.next()) {
                serviciosSuministros.add(new UnidadDatosDTO(rs.getInt(1), rs.getString(2), rs.getInt(3)));
            }

        } catch (SQLException excepcionSql) {
            logger.error("Ha ocurrido un error al obtener las CCAA de servicios y suministros");
            logger.error(excepcionSql.getLocalizedMessage());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException excepcionCierre) {
                    logger.error(excepcionCierre.getLocalizedMessage());
                }

            }
        }

        return serviciosSuministros;
    }

    /**
     * Same pattern against SListaColectivos. Each call opens and closes its own connection.
     */
    @Override
    public List<UnidadDatosDTO> obtenerListaColectivos(Date fechaControl) throws SQLException {
        String query = "select * from mc_intranet.\"SListaColectivos\"(?)";
        List<UnidadDatosDTO> colectivos = new ArrayList<UnidadDatosDTO>();
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();PreparedStatement stmt = conn.prepareStatement(query);) {
            stmt.setDate(1, fechaControl);
            rs = stmt.executeQuery();

            while (rs.next()) {
                colectivos.add(new UnidadDatosDTO(rs.getInt(1), rs.getString(2), rs.getInt(3)));
            }

        } catch (SQLException excepcionSql) {
            logger.error("Ha ocurrido un error al obtener las CCAA de colectivos");
            logger.error(excepcionSql.getLocalizedMessage());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException excepcionCierre) {
                    logger.error(excepcionCierre.getLocalizedMessage());
                }

            }
        }

        return colectivos;
    }

    /**
     * Same pattern against SListaParkings. This is the last list set by
     * obtenerCondicionesAutorizadoras.
     */
    @Override
    public List<UnidadDatosDTO> obtenerListaParkings(Date fechaControl) throws SQLException {
        String query = "select * from mc_intranet.\"SListaParkings\"(?)";
        List<UnidadDatosDTO> parkings = new ArrayList<UnidadDatosDTO>();
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();PreparedStatement stmt = conn.prepareStatement(query);) {
            stmt.setDate(1, fechaControl);
            rs = stmt.executeQuery();

            while (rs.next()) {
                parkings.add(new UnidadDatosDTO(rs.getInt(1), rs.getString(2), rs.getInt(3)));
            }

        } catch (SQLException excepcionSql) {
            logger.error("Ha ocurrido un error al obtener las CCAA de parkins");
            logger.error(excepcionSql.getLocalizedMessage());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException excepcionCierre) {
                    logger.error(excepcionCierre.getLocalizedMessage());
                }

            }
        }

        return parkings;
    }
}

/*
 * Reads KPI report data through JDBC and returns lists of DTOs. The report catalogue comes from
 * the default connection of ConexionBDHandler, while the KPI figures and the month lists come from
 * the MCVal connection. KPI 3, 4 and 5 call a function that returns a cursor as an out parameter,
 * inside a transaction opened by disabling autocommit. Every method logs SQL and naming errors and
 * returns the rows read so far, so callers get an empty or partial list rather than an exception.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.InformeKpi3DTO;
import es.mc.util.business.dto.InformeKpi4DTO;
import es.mc.util.business.dto.InformeKpi5DTO;
import es.mc.util.business.dto.InformeKpiDTO;
import es.mc.util.business.services.InformeKpiService;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Implementación del servicio de Informe para KPI.
 */
@Stateless(name = "informeKpiServiceImpl")
public class InformeKpiServiceImpl implements InformeKpiService {
    /**
     * Variable de trazas.
     */
    static Logger logger = Logger.getLogger(InformeKpiServiceImpl.class);

    /**
     * Columns are read by name (cod_id, nom_informe, desc_informe, ind_parametrizable), so the
     * function's column order does not matter, but renaming a column breaks the mapping.
     */
    @Override
    public List<InformeKpiDTO> obtenerInformes() {
        logger.info("Obteniendo listado de informes");
        String query = "select * from mc_intranet.\"SObtenerInformesKpi\"()";
        List<InformeKpiDTO> listaInformes = new ArrayList<InformeKpiDTO>();
        ResultSet rs = null;
        try (Connection conn = ConexionBDHandler.getConexion();PreparedStatement stmt = conn.prepareStatement(query);) {
            rs = stmt.executeQuery();

            while (rs.next()) {
                listaInformes.add(new InformeKpiDTO(rs.getInt("cod_id"), rs.getString("nom_informe"),
                        rs.getString("desc_informe"), rs.getBoolean("ind_parametrizable")));
            }
        } catch (SQLException excepcionSql) {
            logger.error(excepcionSql.getLocalizedMessage());
        } finally {
            // Closing the ResultSet is delegated to ConexionBDHandler.closeResultSet; the
            // statement and connection are closed by the try-with-resources.
            ConexionBDHandler.closeResultSet(rs);
        }

        return listaInformes;
    }

    /**
     * Returns an open MCVal connection that this method never closes, so the caller owns it and
     * must close it. The result is null when the lookup or the connection fails.
     */
    @Override
    public Connection obtenerConexionMcVal() {

        Connection conn = null;
        try {
            conn = ConexionBDHandler.getMCValConexion();
        } catch (NamingException | SQLException excepcion) {
            logger.error(excepcion.getLocalizedMessage());
        }
        return conn;
    }

    /**
     * Calls SObtenerInformeKpi3 with a start and end date. Each cursor row becomes a DTO with the
     * day, valid and total captures, and two float indicators.
     */
    @Override
    public List<InformeKpi3DTO> obtenerInformeKpi3(Date fechaInicio, Date fechaFin) {
        logger.info("Obteniendo datos KPI 3");
        String query = new String("{? = call \"SObtenerInformeKpi3\"(?,?)}");
        List<InformeKpi3DTO> datos = new ArrayList<InformeKpi3DTO>();
        ResultSet rs = null;
        try (Connection conn = ConexionBDHandler.getMCValConexion();CallableStatement stmt = conn.prepareCall(query)) {
            // A cursor returned by a function generally stays readable only inside the transaction
            // that opened it. Autocommit is therefore switched off before the call, so the rows
            // can still be fetched after execute.
            conn.setAutoCommit(false);
            // Parameter 1 is the function's return value. It is registered as Types.OTHER and,
            // after execution, read with getObject and cast to a ResultSet to iterate the cursor.
            stmt.registerOutParameter(1, Types.OTHER);
            stmt.setDate(2, fechaInicio);
            stmt.setDate(3, fechaFin);
            stmt.execute();
            rs = (ResultSet) stmt.getObject(1);
            while (rs.next()) {
                datos.add(new InformeKpi3DTO(rs.getDate("dia"), rs.getInt("capturasValidas"),
                        rs.getInt("capturasTotales"), rs.getFloat("indicador"), rs.getFloat("indicadorEfectivo")));
            }
        } catch (SQLException excepcionSql) {
            logger.error(excepcionSql.getLocalizedMessage());
        } catch (NamingException excepcionNaming) {
            logger.error(excepcionNaming.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }

        return datos;
    }

    /**
     * The caller supplies the name of a parameterless function in the public schema. The name is
     * placed inside a quoted identifier, so it is matched case-sensitively.
     */
    @Override
    public List<Integer> obtenerListaMesesAnios(final String procedure) {
        logger.info("Entrando en obtenerListaMesesAnios KPI");
        // Las comillas dobles se duplican para que el nombre no pueda salir del identificador entrecomillado
        String query = "select * from public.\"" + String.valueOf(procedure).replace("\"", "\"\"") + "\"()";
        // For the name a"b, the query text becomes select * from public."a""b"(). A null procedure
        // becomes the text "null" through String.valueOf, so no NullPointerException is thrown
        // here.
        List<Integer> listaMeses = new ArrayList<Integer>();
        ResultSet rs = null;
        try (Connection conn = ConexionBDHandler.getMCValConexion();PreparedStatement stmt = conn.prepareStatement(query);) {
            rs = stmt.executeQuery();

            while (rs.next()) {
                // Only the first column is read. getInt returns 0 for an SQL NULL, so null values
                // appear as 0 in the list.
                listaMeses.add(rs.getInt(1));
            }
        } catch (SQLException excepcionSql) {
            logger.error(excepcionSql.getLocalizedMessage());
        } catch (NamingException excepcionNaming) {
            logger.error(excepcionNaming.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }

        return listaMeses;
    }

    /**
     * Same cursor-call pattern as KPI 3, against SObtenerInformeKpi5. Each row yields a sanction
     * date and a number of proposals.
     */
    @Override
    public List<InformeKpi5DTO> obtenerInformeKpi5(Date fechaInicio, Date fechaFin) {
        logger.info("Obteniendo datos KPI 5");
        String query = new String("{? = call \"SObtenerInformeKpi5\"(?,?)}");
        List<InformeKpi5DTO> datos = new ArrayList<InformeKpi5DTO>();
        ResultSet rs = null;
        try (Connection conn = ConexionBDHandler.getMCValConexion();CallableStatement stmt = conn.prepareCall(query)) {
            conn.setAutoCommit(false);
            stmt.registerOutParameter(1, Types.OTHER);
            stmt.setDate(2, fechaInicio);
            stmt.setDate(3, fechaFin);
            stmt.execute();
            rs = (ResultSet) stmt.getObject(1);
            while (rs.next()) {
                datos.add(new InformeKpi5DTO(rs.getDate("fec_sancion"), rs.getInt("num_propuestas")));
            }

        } catch (SQLException excepcionSql) {
            logger.error(excepcionSql.getLocalizedMessage());
        } catch (NamingException excepcionNaming) {
            logger.error(excepcionNaming.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }

        return datos;
    }

    /**
     * Same cursor-call pattern against SObtenerInformeKpi4. Each row yields a day, operating
     * hours, total service hours, an indicator and an economic distribution value.
     */
    @Override
    public List<InformeKpi4DTO> obtenerInformeKpi4(Date fechaInicio, Date fechaFin) {
        logger.info("Obteniendo datos KPI 4");
        String query = new String("{? = call \"SObtenerInformeKpi4\"(?,?)}");
        List<InformeKpi4DTO> datos = new ArrayList<InformeKpi4DTO>();

        ResultSet rs = null;
        try (Connection conn = ConexionBDHandler.getMCValConexion();CallableStatement stmt = conn.prepareCall(query)) {
            conn.setAutoCommit(false);
            stmt.registerOutParameter(1, Types.OTHER);
            stmt.setDate(2, fechaInicio);
            stmt.setDate(3, fechaFin);
            stmt.execute();
            // If the function returns a NULL cursor, rs is null and rs.next() throws a
            // NullPointerException. That exception is not caught by either catch block.
            rs = (ResultSet) stmt.getObject(1);
            while (rs.next()) {
                datos.add(new InformeKpi4DTO(rs.getDate("dia"), rs.getInt("horasFuncionamiento"),
                        rs.getInt("totalHorasServicio"), rs.getFloat("indicador"), rs.getFloat("distribucionEconomica")));
            }
        } catch (SQLException excepcionSql) {
            logger.error(excepcionSql.getLocalizedMessage());
        } catch (NamingException excepcionNaming) {
            logger.error(excepcionNaming.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }

        return datos;
    }
}

/*
 * Keeps a per-day calendar in the database's mc_intranet schema and reads it back, as a stateless
 * EJB. Writes call stored functions through a CallableStatement and count as successful when the
 * function's integer result is positive. Reads run set-returning functions with "select *" and
 * turn each row into a FechaDTO through getFechaDTO. Each call opens its own connection from
 * ConexionBDHandler and closes it on exit, so calls share nothing but the logger. Errors are
 * logged rather than thrown: writes return false, list reads return the rows gathered so far, and
 * obtenerFecha returns null.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.FechaDTO;
import es.mc.util.business.services.FechaService;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;

@Stateless(name="FechaServiceImpl")
public class FechaServiceImpl implements FechaService {

    static Logger logger = Logger.getLogger(FechaServiceImpl.class);

    @Override
    public boolean crearAnyo(Integer anyo, boolean marcarFestivoSabados, boolean marcarFestivoDomingos) {

        // The first placeholder receives the function's integer result, and the casts fix the SQL
        // type the database sees for each bound value.
        final String query = "{? = call mc_intranet.\"IFecha\"(?::date, ?::date, ?::integer, ?::integer)}";

        try (Connection conn = ConexionBDHandler.getConexion();
            CallableStatement stmt = conn.prepareCall(query);) {

            // The year's bounds are built by parsing text in the default time zone, at midnight;
            // for anyo 2024 this parses "01/01/2024" and "31/12/2024".
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            Date fDesdeDate = df.parse("01/01/"+anyo.toString());
            Date fHastaDate = df.parse("31/12/"+anyo.toString());
            // Only the date part of these values is sent by setDate.
            java.sql.Date fDesde = new java.sql.Date(fDesdeDate.getTime());
            java.sql.Date fHasta = new java.sql.Date(fHastaDate.getTime());

            // The function takes integers, so each flag is sent as 1 for true and 0 for false.
            Integer festivosSabado = marcarFestivoSabados ? 1 : 0;
            Integer festivosDomingo = marcarFestivoDomingos ? 1 : 0;

            stmt.registerOutParameter(1, Types.INTEGER);
            stmt.setDate(2, fDesde);
            stmt.setDate(3, fHasta);
            stmt.setInt(4, festivosSabado);
            stmt.setInt(5, festivosDomingo);
            stmt.execute();

            // Any positive result means success; zero or a negative value gives false.
            return stmt.getInt(1) > 0;

        } catch (ParseException pex) {
            logger.error(pex);
            return false;
        } catch (Exception ex) {
            logger.error(ex);
            return false;
        }

    }

    @Override
	public boolean marcarFecha(Date fecha, boolean laborable, String descripcionFestivo) {

    	final String query = "{? = call mc_intranet.\"UFecha\"(?::date, ?::boolean, ?::character varying)}";

    	try (Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

    		// A null fecha throws here inside the try and so also ends as false.
    		java.sql.Date fechaSql = new java.sql.Date(fecha.getTime());

    		stmt.registerOutParameter(1, Types.INTEGER);
            stmt.setDate(2, fechaSql);
            stmt.setBoolean(3, laborable);
            stmt.setString(4, descripcionFestivo);
            stmt.execute();
    		return stmt.getInt(1) > 0;

    	} catch (Exception ex) {
    		logger.error(ex);
    		return false;
    	}

    }

    @Override
    public List<FechaDTO> obtenerAnyo(Integer anyo) {
        List<FechaDTO> fechas = new ArrayList<>();
        ResultSet rs = null;

        // The function is read as a table, one row per day of the requested year.
        String query = "select * from mc_intranet.\"SFecha\"(?::integer)";

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query);) {

            // A null anyo fails unboxing with a NullPointerException; only SQLException is caught,
            // so it reaches the caller after the finally block runs.
            stmt.setInt(1, anyo);

            // The result set is closed in the finally block, while the statement and connection
            // close when the try block ends.
            rs = stmt.executeQuery();

            while (rs.next()) {
                fechas.add(getFechaDTO(rs));
            }

        } catch (SQLException sqlEx) {
            // Only the message is logged, and the list is returned with any rows read before the
            // error.
            logger.error(sqlEx.getLocalizedMessage());
        } finally {
            try {
                if (rs != null) rs.close();
            } catch (SQLException ex) {
                logger.error(ex.getLocalizedMessage());
            }
        }
        return fechas;
    }

    @Override
    public List<FechaDTO> obtenerFestivos(Integer anyo) {
        List<FechaDTO> fechas = new ArrayList<>();
        ResultSet rs = null;

        String query = "select * from mc_intranet.\"SFecha_Laborable\"(?::integer, ?::boolean)";

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query);) {

            stmt.setInt(1, anyo);
            // obtenerLaborables calls the same function; false here asks for the days not marked
            // laborable.
            stmt.setBoolean(2, false);

            rs = stmt.executeQuery();

            while (rs.next()) {
                fechas.add(getFechaDTO(rs));
            }

        } catch (SQLException sqlEx) {
            logger.error(sqlEx.getLocalizedMessage());
        } finally {
            try {
                if (rs != null) rs.close();
            } catch (SQLException ex) {
                logger.error(ex.getLocalizedMessage());
            }
        }
        return fechas;
    }

    @Override
    public List<FechaDTO> obtenerLaborables(Integer anyo) {
        List<FechaDTO> fechas = new ArrayList<>();
        ResultSet rs = null;

        String query = "select * from mc_intranet.\"SFecha_Laborable\"(?::integer, ?::boolean)";

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query);) {

            stmt.setInt(1, anyo);
            // true asks for the days marked laborable.
            stmt.setBoolean(2, true);

            rs = stmt.executeQuery();

            while (rs.next()) {
                fechas.add(getFechaDTO(rs));
            }

        } catch (SQLException sqlEx) {
            logger.error(sqlEx.getLocalizedMessage());
        } finally {
            try {
                if (rs != null) rs.close();
            } catch (SQLException ex) {
                logger.error(ex.getLocalizedMessage());
            }
        }
        return fechas;
    }

    @Override
    public List<Integer> obtenerAnyos() {
        List<Integer> anyos = new ArrayList<>();
        ResultSet rs = null;

        String query = "select * from mc_intranet.\"SFecha_Anyos\"()";

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query);) {

            rs = stmt.executeQuery();

            while (rs.next()) {
                // Only the numAnyo column is read from each row.
                anyos.add(rs.getInt("numAnyo"));
            }

        } catch (SQLException sqlEx) {
            logger.error(sqlEx.getLocalizedMessage());
        } finally {
            try {
                if (rs != null) rs.close();
            } catch (SQLException ex) {
                logger.error(ex.getLocalizedMessage());
            }
        }
        return anyos;
    }

    @Override
    public FechaDTO obtenerFecha(Date fecha) {
        FechaDTO fechaObtenida = null;
        // This conversion runs before the try, so a null fecha throws to the caller instead of
        // returning null.
        java.sql.Date fechaSql = new java.sql.Date(fecha.getTime());
        ResultSet rs = null;

        String query = "select * from mc_intranet.\"SFecha_fecha\"(?::date)";

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query);) {

            stmt.setDate(1, fechaSql);

            rs = stmt.executeQuery();

            // If several rows come back, the last one wins; with no rows or an SQL error the
            // result stays null.
            while (rs.next()) {
                fechaObtenida = getFechaDTO(rs);
            }

        } catch (SQLException sqlEx) {
            logger.error(sqlEx.getLocalizedMessage());
        } finally {
            try {
                if (rs != null) rs.close();
            } catch (SQLException ex) {
                logger.error(ex.getLocalizedMessage());
            }
        }

        return fechaObtenida;
    }

    /**
     * Reads the current row by column name, so every query that uses it must return all of these
     * columns. SQL NULL in a numeric column becomes 0, in indLaborable becomes false, and in
     * fecFecha or desFestivo becomes null.
     */
    private FechaDTO getFechaDTO(ResultSet rs) throws SQLException {
        FechaDTO fecha = new FechaDTO();
        fecha.setCodFecha(rs.getInt("codFecha"));
        fecha.setFecha(rs.getDate("fecFecha"));
        fecha.setDia(rs.getInt("numDia"));
        fecha.setMes(rs.getInt("numMes"));
        fecha.setAnyo(rs.getInt("numAnyo"));
        fecha.setTrimestre(rs.getInt("numTrimestre"));
        fecha.setSemestre(rs.getInt("numSemestre"));
        fecha.setLaborable(rs.getBoolean("indLaborable"));
        fecha.setDiaSemana(rs.getInt("numDiaSemana"));
        fecha.setDescripcionFestivo(rs.getString("desFestivo"));

        return fecha;
    }
}

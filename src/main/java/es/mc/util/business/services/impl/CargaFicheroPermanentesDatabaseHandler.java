/*
 * Static helpers that call stored database functions to check, insert, deregister, count and list
 * license plates held under a permanent permission for a collective or parking. Each method opens
 * its own connection from ConexionBDHandler and binds its arguments to a JDBC call. It runs the
 * call, reads the single return value or the rows, and lets try-with-resources close the statement
 * and connection. Functions in the "mc_intranet" schema are reached through getConexion and those
 * in "mc_internet" through getConexionInter. No method rethrows a database error: it logs the
 * error and returns a fallback value (-1, false or null), so callers must check for these values.
 */
package es.mc.util.business.services.impl;

import es.mc.domain.entidades.TMatriculaPermanente;
import es.mc.util.business.beans.PermanentesBean;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.services.MensajeErrorService;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class CargaFicheroPermanentesDatabaseHandler {

    /**
     * Shared by every method to log caught exceptions; only the localized message is written, not
     * the stack trace.
     */
    static Logger                  logger                  = Logger
            .getLogger(CargaFicheroPermanentesDatabaseHandler.class);
    public static final String     TIPO_PERMISO_ACCESO     = "Ordinario";
    public static final String     CANAL_ENTRADA           = "PARKING";
    public static final String     SUBCONDICION            = "Taller de reparaci\u00f3n de veh\u00edculos";

    /**
     * Fetched once, when the class is loaded, from the static service accessor of
     * DatosGeneralesColectivosDatabaseHandler.
     */
    static MensajeErrorService mensajeErrorService = DatosGeneralesColectivosDatabaseHandler.servicioMensajesError();

    /**
     * Returns the integer from the quota function, or -1 if the call fails, so -1 cannot be told
     * apart from a real result of -1.
     */
    public static int devolverNumCuotaAbonadosPorParking(int cod_colectivo) {
        int numCuotaAbonadosPorParking = -1;
        try (Connection con = ConexionBDHandler.getConexion();
                CallableStatement stmt = con.prepareCall("{? = call "
                        + "\"mc_intranet\".\"SDevolverCuotaAbonadosPorParking\"" + "(?)}")) {
            
            stmt.registerOutParameter(1, java.sql.Types.INTEGER); 
            // The cast keeps only the low 16 bits: for example, 40000 becomes -25536, so codes
            // above 32767 reach the function as different numbers.
            stmt.setShort(2, (short)cod_colectivo);
            stmt.execute();
            numCuotaAbonadosPorParking = stmt.getInt(1);
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
            // This early return matches the initial value, so the method gives -1 on any
            // SQLException.
            return -1;
        }
        return numCuotaAbonadosPorParking;
    }

    /**
     * Returns false both when the plate is not registered for the parking and when the lookup
     * fails, because errors are only logged.
     */
    public static boolean esMatriculaPreviamenteInsertada(int codParking, String matricula) {

        boolean matriculaPreviamenteInsertada = false;
        String query = "{? = call \"mc_internet\"."
                + "\"SExisteMatriculaPermanente\"(?, ?::text)}";

        try (Connection con = ConexionBDHandler.getConexionInter();
                CallableStatement stmt = con.prepareCall(query)) {

            stmt.registerOutParameter(1, java.sql.Types.BOOLEAN);
            stmt.setInt(2, codParking);
            stmt.setString(3, matricula);

            stmt.execute();
            matriculaPreviamenteInsertada = stmt.getBoolean(1);

            // The statement is also closed by try-with-resources; closing an already closed JDBC
            // statement has no effect.
            stmt.close();
        } catch (NamingException | SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        }
        return matriculaPreviamenteInsertada;
    }

    /**
     * The date parameters are declared as java.util.Date, but the casts below require
     * java.sql.Date instances; a plain java.util.Date raises ClassCastException, which this method
     * does not catch.
     */
    public static boolean esMatriculaRangoFechas(int codParking,
                                                 String matricula,
                                                 Date fechaIni,
                                                 Date fechaFin) {
        boolean matriculaRangoFechas = false;
        String query = "{? = call \"mc_intranet\"."
                + "\"SExisteMatriculaRangoFechas\"(?, ?::text, ?::date, ?::date)}";
        try (Connection con = ConexionBDHandler.getConexion();
                CallableStatement stmt = con.prepareCall(query)) {

            stmt.registerOutParameter(1, java.sql.Types.BOOLEAN);
            stmt.setInt(2, codParking);
            stmt.setString(3, matricula);
            stmt.setDate(4, (java.sql.Date) fechaIni);
            stmt.setDate(5, (java.sql.Date) fechaFin);
            
            stmt.execute();
            matriculaRangoFechas = stmt.getBoolean(1);

            stmt.close();
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        }
        // Stays false on SQLException, the same value as a negative answer.
        return matriculaRangoFechas;
    }

    /**
     * Has the same binding and casting rules as esMatriculaRangoFechas but calls the quota
     * function; the caller must again pass java.sql.Date values.
     */
    public static boolean esCuotaMatriculaRangoFechas(int codParking,
                                                      String matricula,
                                                      Date fechaIni,
                                                      Date fechaFin) {
        boolean matriculaRangoFechas = false;
        String query = "{? = call \"mc_intranet\"."
                + "\"SCuotaMatriculaRangoFechas\"(?, ?::text, ?::date, ?::date)}";
        try (Connection con = ConexionBDHandler.getConexion();
                CallableStatement stmt = con.prepareCall(query)) {

            stmt.registerOutParameter(1, java.sql.Types.BOOLEAN);
            stmt.setInt(2, codParking);
            stmt.setString(3, matricula);
            stmt.setDate(4, (java.sql.Date) fechaIni);
            stmt.setDate(5, (java.sql.Date) fechaFin);
            
            stmt.execute();
            matriculaRangoFechas = stmt.getBoolean(1);

            stmt.close();
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        }
        return matriculaRangoFechas;
    }                

    /**
     * Registers a plate and returns the integer from IMatriculaPermanente, or -1 if the connection
     * or call fails. codLote and codUsuario are unboxed by setInt, so a null for either throws
     * NullPointerException before the call.
     */
    public static Integer insertarMatricula(int codColectivo,
            String matricula,
            Integer codDistintivo,
            String estadoAmbiental,
            Integer codLote,
            Integer codUsuario,
            String observaciones
    ) {

        String query = "{? = call \"mc_internet\".\"IMatriculaPermanente\"(?::smallint, ?::text,"
                + " ?::timestamp without time zone, ?::smallint, ?::text, ?::integer, ?::integer, "
                + "?::text)}";
        int rowID = -1;
        try (Connection con = ConexionBDHandler.getConexionInter();
                CallableStatement stmt = con.prepareCall(query)) {

            stmt.registerOutParameter(1, java.sql.Types.INTEGER);
            stmt.setInt(2, codColectivo);
            stmt.setString(3, matricula);
            // The registration timestamp is taken from the JVM clock when the statement is bound,
            // not from the database server.
            stmt.setTimestamp(4, new java.sql.Timestamp((new java.util.Date()).getTime()));
            if (codDistintivo == null) {
                // A missing environmental badge code is sent as SQL NULL; the SQL side casts this
                // position to smallint.
                stmt.setNull(5, Types.INTEGER);
            } else {
                stmt.setInt(5, codDistintivo);
            }
            stmt.setString(6, estadoAmbiental);
            stmt.setInt(7, codLote);
            stmt.setInt(8, codUsuario);
            stmt.setString(9, observaciones);
            stmt.execute();
            rowID = stmt.getInt(1);

            stmt.close();
        } catch (NamingException | SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        }
        return rowID;
    }

    /**
     * Same as insertarMatricula, with an end date inserted between the lot and the user. The call
     * has nine arguments instead of eight, so the database chooses the IMatriculaPermanente
     * overload that accepts that extra date.
     */
    public static Integer insertarMatriculaFecFin(int codColectivo,
            String matricula,
            Integer codDistintivo,
            String estadoAmbiental,
            Integer codLote,
            java.sql.Date fechaFin,
            Integer codUsuario,
            String observaciones) {
        String query = "{? = call \"mc_internet\".\"IMatriculaPermanente\"(?::smallint, ?::text,"
                + " ?::timestamp without time zone, ?::smallint, ?::text, ?::integer, ?::date, ?::integer, ?::text)}";
        int rowID = -1;
        try (Connection con = ConexionBDHandler.getConexionInter();
                CallableStatement stmt = con.prepareCall(query)) {

            stmt.registerOutParameter(1, java.sql.Types.INTEGER);
            stmt.setInt(2, codColectivo);
            stmt.setString(3, matricula);
            stmt.setTimestamp(4, new java.sql.Timestamp((new java.util.Date()).getTime()));
            if (codDistintivo == null) {
                stmt.setNull(5, Types.INTEGER);
            } else {
                stmt.setInt(5, codDistintivo);
            }
            stmt.setString(6, estadoAmbiental);
            stmt.setInt(7, codLote);
            // The end date is bound directly, with no null branch as in insertarMatriculaFechas.
            stmt.setDate(8, fechaFin);
            stmt.setInt(9, codUsuario);
            stmt.setString(10, observaciones);
            stmt.execute();

            rowID = stmt.getInt(1);

            stmt.close();
        } catch (NamingException | SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        }
        return rowID;
    }

    /**
     * Inserts through IMatriculaPermanenteFechas with optional start and end dates. Either date
     * may be null, and the remaining Integer arguments follow the same unboxing rules as in
     * insertarMatricula.
     */
    public static Integer insertarMatriculaFechas(int codColectivo,
            String matricula,
            Integer codDistintivo,
            String estadoAmbiental,
            Integer codLote,
            java.sql.Date fecInicio,
            java.sql.Date fecFin,
            Integer codUsuario,
            String observaciones) {
        String query = "{? = call \"mc_internet\".\"IMatriculaPermanenteFechas\"(?::smallint, ?::text,"
                + " ?::timestamp without time zone, ?::smallint, ?::text, ?::integer, ?::date, ?::date, ?::integer, ?::text)}";
        int rowID = -1;
        try (Connection con = ConexionBDHandler.getConexionInter();
                CallableStatement stmt = con.prepareCall(query)) {

            stmt.registerOutParameter(1, java.sql.Types.INTEGER);
            stmt.setInt(2, codColectivo);
            stmt.setString(3, matricula);
            stmt.setTimestamp(4, new java.sql.Timestamp((new java.util.Date()).getTime()));
            if (codDistintivo == null) {
                stmt.setNull(5, Types.INTEGER);
            } else {
                stmt.setInt(5, codDistintivo);
            }
            stmt.setString(6, estadoAmbiental);
            stmt.setInt(7, codLote);
            if (null == fecInicio) {
                // Types.NULL gives no type here; the ?::date cast in the query supplies the
                // parameter type.
                stmt.setNull(8, Types.NULL);
            } else {
                stmt.setDate(8, fecInicio);
            }
            if (null == fecFin) {
                stmt.setNull(9, Types.NULL);
            } else {
                stmt.setDate(9, fecFin);
            }
            stmt.setInt(10, codUsuario);
            stmt.setString(11, observaciones);
            stmt.execute();
            rowID = stmt.getInt(1);

            stmt.close();
        } catch (NamingException | SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        }
        return rowID;
    }

    /**
     * Returns the boolean reported by the deregistration function, or false when the connection or
     * call fails.
     */
    public static boolean darBajaPermanentePorCodMatriculaPermanente(int cod_matricula_permanente) {
        boolean valorDevolver = false;
        String query = "{? = call \"mc_internet\".\"UDarBajaPermanentePorCodMatriculaPermanente\"(?)}";
        try (Connection con = ConexionBDHandler.getConexionInter();
                CallableStatement stmt = con.prepareCall(query)) {

            stmt.registerOutParameter(1, java.sql.Types.BOOLEAN);
            stmt.setInt(2, cod_matricula_permanente);
            stmt.execute();
            valorDevolver = stmt.getBoolean(1);

        } catch (NamingException | SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        }
        return valorDevolver;
    }

    /**
     * Asks the intranet function to end the access permission for a plate and returns its boolean
     * result, or false on SQLException.
     */
    public static boolean bajaPermisoAccesoPermanetes(String matricula,
            int motivo_baja,
            int cod_colectivo,
            int cod_subc_autorizador,
            String username,
            int cod_acceso,
            java.sql.Date fec_inicio) {
        boolean valorDevolver = false;
        // Only the first five placeholders carry casts; the last two take their types from the
        // JDBC bindings.
        String query = "{? = call \"mc_intranet\".\"UPermisoAccesoBajaPermanentes\"(?::text,?::integer,?::smallint,?::integer,?::integer,?, ?)}";
        try (Connection con = ConexionBDHandler.getConexion();
                CallableStatement stmt = con.prepareCall(query)) {

            stmt.registerOutParameter(1, java.sql.Types.BOOLEAN);
            stmt.setString(2, matricula);
            stmt.setInt(3, motivo_baja);
            stmt.setInt(4, cod_colectivo);
            stmt.setInt(5, cod_subc_autorizador);
            // The bindings follow the placeholder order of the call, not the parameter order of
            // the method: the access code goes to position 6, before the username at position 7.
            stmt.setInt(6, cod_acceso);
            stmt.setString(7, username);
            stmt.setDate(8, fec_inicio);
            stmt.execute();
            valorDevolver = stmt.getBoolean(1);

            stmt.close();
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        }
        return valorDevolver;
    }

    /**
     * Returns the first column of the first row from the counting function, or -1 when there is no
     * row or an error occurs. codColectivo is unboxed by setInt, so null throws
     * NullPointerException.
     */
    public static int contarPermanentesPorEstado(Integer codColectivo, String estado) {
        ResultSet rs = null;
        int valorDevolver = -1;
        String query = "SELECT * from \"mc_internet\".\"SContarPermanentesPorEstado\"(?,?)";
        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con.prepareStatement(query)) {
            stmt.setInt(1, codColectivo);
            stmt.setString(2, estado);
            // The ResultSet is kept outside try-with-resources, so the finally block closes it
            // through the handler.
            rs = stmt.executeQuery();
            if (rs.next()) {
                valorDevolver = rs.getInt(1);
            }

        } catch (SQLException | NamingException ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return valorDevolver;
    }

    /**
     * Returns null both when no row matches and when the query fails. Only the first row is read,
     * even if more are returned.
     */
    public static TMatriculaPermanente getMatriculaPermanenteByCodMatPermanente(Integer codMatriculaPermanente) {
        ResultSet rs = null;
        TMatriculaPermanente matriculaPermanente = null;
        String query = "SELECT * from \"mc_internet\".\"SMatriculaPermanenteByCodMatPermanente\"(?)";
        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con.prepareStatement(query)) {
            stmt.setInt(1, codMatriculaPermanente);
            rs = stmt.executeQuery();
            if (rs.next()) {
                matriculaPermanente = new TMatriculaPermanente();
                matriculaPermanente.setCodMatriculaPermanente(rs.getInt(1));
                matriculaPermanente.setCodColectio(rs.getInt(2));
                // Column 3 holds the deregistration timestamp and column 4 the registration
                // timestamp, and this positional order must match the function's output.
                matriculaPermanente.setTmpBaja(rs.getTimestamp(3));
                matriculaPermanente.setTmpAlta(rs.getTimestamp(4));
                matriculaPermanente.setTxtEstado(rs.getString(5));
                matriculaPermanente.setTxtMatricula(rs.getString(6));
                // getInt returns 0 for an SQL NULL, so a plate without a badge ends up with code 0
                // rather than null.
                matriculaPermanente.setCodDistintivoAmbiental(rs.getInt(7));
            }

        } catch (SQLException | NamingException ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return matriculaPermanente;
    }

    /**
     * Lists the permanents of a collective for a search type, with an optional plate filter.
     * Returns an empty list when nothing matches. Returns null if the connection or query fails
     * before the list is created. If an error happens while the rows are being read, it returns
     * the rows mapped so far.
     */
    public static List<PermanentesBean> getListaPermanentes(int codColectivo,
            String tipoBusquedaPermanentes,
            String matriculaFiltro) {
        ResultSet rs = null;
        List<PermanentesBean> listaPermanentes = null;
        String query = "SELECT * from mc_internet.\"SConsultaPermanentes\"(?,?,?)";
        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con.prepareStatement(query)) {
            stmt.setInt(1, codColectivo);
            stmt.setString(2, tipoBusquedaPermanentes);
            // Null and empty filters both become SQL NULL; any other filter is upper-cased, so
            // "1234abc" is sent as "1234ABC".
            if (matriculaFiltro == null || matriculaFiltro.equals("")) {
                stmt.setNull(3, Types.NULL);
            } else {
                stmt.setString(3, matriculaFiltro.toUpperCase());
            }

            rs = stmt.executeQuery();
            // The list is only created after the query succeeds, which is why a failed query
            // leaves the result null.
            listaPermanentes = new ArrayList<>();
            while (rs.next()) {
                PermanentesBean permanentesRow = new PermanentesBean();
                // Columns are read by position. They follow the same layout as in
                // getMatriculaPermanenteByCodMatPermanente, except that column 7 is read as a
                // badge letter string here.
                permanentesRow.setCod_matricula_permanente(rs.getInt(1));
                permanentesRow.setMatricula(rs.getString(6));
                permanentesRow.setFechaAlta(rs.getTimestamp(4));
                permanentesRow.setFechaBaja(rs.getTimestamp(3));
                permanentesRow.setLetraDistintivo(rs.getString(7));
                permanentesRow.setEstado(rs.getString(5));

                listaPermanentes.add(permanentesRow);
            }

        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        } catch (NamingException namingEx) {
            logger.error(namingEx.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return listaPermanentes;
    }

    /**
     * Calls the same function name as getListaPermanentes but with a fourth argument, so the
     * database resolves it to the four-argument overload. It has the same null, empty and
     * partial-result behavior.
     */
    public static List<PermanentesBean> getListaPermanentesFiltro(int codColectivo,
            String tipoBusquedaPermanentes,
            String matriculaFiltro,
            String distintivo) {
        ResultSet rs = null;
        List<PermanentesBean> listaPermanentes = null;
        String query = "SELECT * from mc_internet.\"SConsultaPermanentes\"(?,?::text,?::text,?::text)";
        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con.prepareStatement(query)) {
            stmt.setInt(1, codColectivo);
            stmt.setString(2, tipoBusquedaPermanentes);
            if (matriculaFiltro == null || matriculaFiltro.equals("")) {
                stmt.setNull(3, Types.NULL);
            } else {
                stmt.setString(3, matriculaFiltro.toUpperCase());
            }

            // Only null is turned into SQL NULL here; an empty badge string is sent as an empty
            // text value, unlike the plate filter above.
            if (distintivo == null) {
                stmt.setNull(4, Types.NULL);
            } else {
                stmt.setString(4, distintivo);
            }
            rs = stmt.executeQuery();
            listaPermanentes = new ArrayList<>();
            while (rs.next()) {
                PermanentesBean permanentesRow = new PermanentesBean();
                // Columns are read by name, so a change of column order in the function does not
                // affect this mapping, but a renamed column raises SQLException and ends the loop.
                permanentesRow.setCod_matricula_permanente(rs.getInt("cod_matricula_permanente"));
                permanentesRow.setMatricula(rs.getString("txt_matricula"));
                permanentesRow.setFechaAlta(rs.getTimestamp("tmp_alta"));
                permanentesRow.setFechaBaja(rs.getTimestamp("tmp_baja"));
                permanentesRow.setLetraDistintivo(rs.getString("letra_distintivo_ambiental"));
                permanentesRow.setEstado(rs.getString("txt_estado"));
                // Observations are filled only by this variant; the rows from getListaPermanentes
                // leave them unset.
                permanentesRow.setObservaciones(rs.getString("txt_observaciones"));
                listaPermanentes.add(permanentesRow);
            }

        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        } catch (NamingException namingEx) {
            logger.error(namingEx.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return listaPermanentes;
    }

    /**
     * Returns the boolean from the blacklist function for the plate as given, with no
     * upper-casing, or false when the lookup fails, the same value as "not listed".
     */
    public static boolean consultarMatriculaListaNegra (String matricula) {

        boolean existeMatricula = false;
        String query = "{? = call "
                + "\"mc_internet\".\"SmatriculaListaNegra\"" + "(?)}";

        try (Connection con = ConexionBDHandler.getConexionInter();
                CallableStatement stmt = con.prepareCall(query)) {

            stmt.registerOutParameter(1, java.sql.Types.BOOLEAN);
            stmt.setString(2, matricula);
            stmt.execute();
            existeMatricula = stmt.getBoolean(1);

        } catch (NamingException | SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        }
        return existeMatricula;
    }
}

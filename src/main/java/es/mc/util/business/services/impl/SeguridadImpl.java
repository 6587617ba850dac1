/*
 * Stateless session bean that reads access-attempt records through database functions and adds or
 * removes a per-person block through two procedures. Each reading method opens a connection from
 * ConexionBDHandler and turns auto-commit off. It then registers parameter 1 as the function
 * result, executes, reads that result as a ResultSet cursor and maps every row into an
 * IntentosAccesosDTO. Reading methods log any SQLException and return the list as it stood, so a
 * failure looks like a shorter or empty result. The two writing methods log and rethrow instead.
 * No state is kept between calls apart from the static logger.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.IntentosAccesosDTO;
import es.mc.util.business.services.Seguridad;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.Stateless;

import org.apache.log4j.Logger;

/**
 * Clase que implementa la interfaz del servicio {@link Seguridad}
 *
 */

@Stateless(name = "SeguridadServiceImpl")
public class SeguridadImpl implements Seguridad {

    private static final Logger log = Logger.getLogger(SeguridadImpl.class);

    /**
     * The container creates stateless bean instances through a public no-argument constructor, so
     * this one must stay even though it is empty.
     */
    public SeguridadImpl() {
        // vacio
    }

    @Override
    public List<IntentosAccesosDTO> getIntentosAccesos() {
        // The leading ? is the function's return value, so this call takes no input parameters and
        // the cursor arrives as parameter 1.
        String query = "{? = call \"SObtenerAccesos\"()}";
        ResultSet rs = null;
        List<IntentosAccesosDTO> intentosAccesos = new ArrayList<>();

        try (Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query)) {
            // Auto-commit is switched off before the call, and the cursor is then read on this
            // same connection before the try block closes it.
            conn.setAutoCommit(false);
            stmt.registerOutParameter(1, Types.OTHER); // Registro el OUT_PARAMETER como un cursor

            stmt.execute();
            // The OUT value is cast to ResultSet and is not one of the try resources, so the
            // finally block closes it separately.
            rs = (ResultSet) stmt.getObject(1);

            while (rs.next()) {
                IntentosAccesosDTO acceso = new IntentosAccesosDTO();
                acceso.setCodPersona(rs.getInt("cod_persona"));
                acceso.setNomPersona(rs.getString("nom_persona"));
                acceso.setPrimApellido(rs.getString("txt_prim_apellido"));
                acceso.setSegApellido(rs.getString("txt_seg_apellido"));
                acceso.setDocumento(rs.getString("txt_documento"));
                acceso.setTipoDocumento(rs.getString("nom_tipo_doc"));
                acceso.setIntentosAcceso(rs.getInt("cantidad_accesos"));
                // java.sql.Date keeps only the date part here, so the same column is read again
                // below as a Timestamp to keep the time of day.
                acceso.setUltimoAcceso(rs.getDate("ultimo_acceso"));

                Timestamp timestamp = rs.getTimestamp("ultimo_acceso");
                LocalDateTime localDateTime = timestamp.toLocalDateTime();

                // The pattern gives day/month/four-digit year and 24-hour time to the second, with
                // two digits for every field except the year.
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

                acceso.setUltimoAccesoCompleto(localDateTime.format(formatter));

                int codNivAcceso = rs.getInt("cod_nivel_seguridad");
                // Any non-zero security level marks the person as blocked: 0 gives false, while 1
                // or 5 give true. getInt returns 0 for SQL NULL, so a missing level reads as not
                // blocked.
                acceso.setTieneBloqueo((codNivAcceso == 0) ? false : true);

                intentosAccesos.add(acceso);
            }

            return intentosAccesos;
        } catch (SQLException sqlEx) {
            log.error(sqlEx.getLocalizedMessage());
            return intentosAccesos;
        } finally {
            if (rs != null) {
                ConexionBDHandler.closeResultSet(rs);
            }
        }
    }

    @Override
    public List<IntentosAccesosDTO> getBusquedaAccesos(int codPersona, int codTipoDoc, String documento, String nombre, String primerApellido,
            String segundoApellido, Date fecInicio, Date fecFin) {
        // Input parameters start at index 2 because index 1 is the function's cursor result, so
        // the eight inputs fill indexes 2 to 9 in the order bound below.
        String query = "{? = call \"SObtenerBusquedaAccesos\"(?, ?, ?, ?, ?, ?, ?, ?)}";
        List<IntentosAccesosDTO> intentosAccesos = new ArrayList<>();
        java.sql.Date sqlFecInicio = null;
        java.sql.Date sqlFecFin = null;
        ResultSet rs = null;

        // A null start or end date stays null and is handed to setDate as null. Otherwise the
        // millisecond instant of the java.util.Date is kept in a java.sql.Date.
        if (fecInicio != null) {
            sqlFecInicio = new java.sql.Date(fecInicio.getTime());
        }

        if (fecFin != null) {
            sqlFecFin = new java.sql.Date(fecFin.getTime());
        }

        try (Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query)) {
            conn.setAutoCommit(false);
            stmt.registerOutParameter(1, Types.OTHER);
            stmt.setInt(2, codPersona);
            // The third argument carries the document type code.
            stmt.setInt(3, codTipoDoc);
            stmt.setString(4, documento);
            stmt.setString(5, nombre);
            stmt.setString(6, primerApellido);
            stmt.setString(7, segundoApellido);
            stmt.setDate(8, sqlFecInicio);
            stmt.setDate(9, sqlFecFin);

            stmt.execute();
            rs = (ResultSet) stmt.getObject(1);

            while (rs.next()) {
                IntentosAccesosDTO acceso = new IntentosAccesosDTO();
                acceso.setCodPersona(rs.getInt("cod_persona"));
                acceso.setNomPersona(rs.getString("nom_persona"));
                acceso.setPrimApellido(rs.getString("txt_prim_apellido"));
                acceso.setSegApellido(rs.getString("txt_seg_apellido"));
                acceso.setDocumento(rs.getString("txt_documento"));
                acceso.setTipoDocumento(rs.getString("nom_tipo_doc"));
                acceso.setIntentosAcceso(rs.getInt("cantidad_accesos"));
                acceso.setUltimoAcceso(rs.getDate("ultimo_acceso"));

                Timestamp timestamp = rs.getTimestamp("ultimo_acceso");
                LocalDateTime localDateTime = timestamp.toLocalDateTime();

                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

                acceso.setUltimoAccesoCompleto(localDateTime.format(formatter));

                int codNivAcceso = rs.getInt("cod_nivel_seguridad");
                acceso.setTieneBloqueo((codNivAcceso == 0) ? false : true);

                intentosAccesos.add(acceso);
            }

            return intentosAccesos;
        } catch (SQLException sqlEx) {
            log.error(sqlEx.getLocalizedMessage());
            return intentosAccesos;
        } finally {
            if (rs != null) {
                // Here the cursor is closed directly rather than through ConexionBDHandler, and a
                // close failure is only logged so it cannot replace the list already returned.
                try {
                    rs.close();
                } catch (SQLException sqlEx) {
                    log.error(sqlEx.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    public List<IntentosAccesosDTO> getAccesosByCodPersona(int codPersona) {
        // The single input, the person code, goes to index 2 after the cursor result at index 1.
        String query = "{? = call \"SObtenerAccesosByCodPersona\"(?)}";
        List<IntentosAccesosDTO> intentosAccesos = new ArrayList<>();
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query)) {
            conn.setAutoCommit(false);
            stmt.registerOutParameter(1, Types.OTHER); // Registro el OUT_PARAMETER como un cursor
            stmt.setInt(2, codPersona);

            stmt.execute();
            rs = (ResultSet) stmt.getObject(1);

            while (rs.next()) {
                IntentosAccesosDTO acceso = new IntentosAccesosDTO();
                acceso.setCodPersona(rs.getInt("cod_persona"));
                acceso.setNomPersona(rs.getString("nom_persona"));
                acceso.setPrimApellido(rs.getString("txt_prim_apellido"));
                acceso.setSegApellido(rs.getString("txt_seg_apellido"));
                acceso.setDocumento(rs.getString("txt_documento"));
                acceso.setTipoDocumento(rs.getString("nom_tipo_doc"));
                // Timestamps for this function come from tms_acceso rather than ultimo_acceso, and
                // cantidad_accesos is not read, so intentosAcceso is left unset on these DTOs.
                acceso.setUltimoAcceso(rs.getDate("tms_acceso"));

                Timestamp timestamp = rs.getTimestamp("tms_acceso");
                LocalDateTime localDateTime = timestamp.toLocalDateTime();

                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

                acceso.setUltimoAccesoCompleto(localDateTime.format(formatter));

                int codNivAcceso = rs.getInt("cod_nivel_seguridad");
                acceso.setTieneBloqueo((codNivAcceso == 0) ? false : true);

                intentosAccesos.add(acceso);
            }

            return intentosAccesos;
        } catch (SQLException sqlEx) {
            log.error(sqlEx.getLocalizedMessage());
            return intentosAccesos;
        } finally {
            if (rs != null) {
                ConexionBDHandler.closeResultSet(rs);
            }
        }
    }

    @Override
    public List<IntentosAccesosDTO> getAccesosByCodPeronsaFecInicioYFecFin(int codPersona, Date fecInicio, Date fecFin) {
        // Three inputs follow the cursor result: the person code at 2, the start date at 3 and the
        // end date at 4.
        String query = "{? = call \"SObtenerAccesosByCodPersonaFecInicioYFecFin\"(?, ?, ?)}";
        List<IntentosAccesosDTO> intentosAccesos = new ArrayList<>();
        java.sql.Date sqlFecInicio = null;
        java.sql.Date sqlFecFin = null;
        ResultSet rs = null;

        // Null bounds are kept as null. Each non-null java.util.Date is wrapped by its millisecond
        // value in a java.sql.Date for the call.
        if (fecInicio != null) {
            sqlFecInicio = new java.sql.Date(fecInicio.getTime());
        }

        if (fecFin != null) {
            sqlFecFin = new java.sql.Date(fecFin.getTime());
        }

        try (Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query)) {
            conn.setAutoCommit(false);
            stmt.registerOutParameter(1, Types.OTHER);
            stmt.setInt(2, codPersona);
            stmt.setDate(3, sqlFecInicio);
            stmt.setDate(4, sqlFecFin);

            stmt.execute();
            rs = (ResultSet) stmt.getObject(1);

            while (rs.next()) {
                IntentosAccesosDTO acceso = new IntentosAccesosDTO();
                acceso.setCodPersona(rs.getInt("cod_persona"));
                acceso.setNomPersona(rs.getString("nom_persona"));
                acceso.setPrimApellido(rs.getString("txt_prim_apellido"));
                acceso.setSegApellido(rs.getString("txt_seg_apellido"));
                acceso.setDocumento(rs.getString("txt_documento"));
                acceso.setTipoDocumento(rs.getString("nom_tipo_doc"));
                // As in getAccesosByCodPersona, both the date and the formatted full time come
                // from tms_acceso, and intentosAcceso is not filled.
                acceso.setUltimoAcceso(rs.getDate("tms_acceso"));

                Timestamp timestamp = rs.getTimestamp("tms_acceso");
                LocalDateTime localDateTime = timestamp.toLocalDateTime();

                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

                acceso.setUltimoAccesoCompleto(localDateTime.format(formatter));

                int codNivAcceso = rs.getInt("cod_nivel_seguridad");
                acceso.setTieneBloqueo((codNivAcceso == 0) ? false : true);

                intentosAccesos.add(acceso);
            }

            return intentosAccesos;
        } catch (SQLException sqlEx) {
            log.error(sqlEx.getLocalizedMessage());
            return intentosAccesos;
        } finally {
            if (rs != null) {
                ConexionBDHandler.closeResultSet(rs);
            }
        }
    }

    /**
     * Auto-commit is left as the connection has it; errors are logged and rethrown as an
     * EJBException, so the caller knows the block was not applied.
     */
    @Override
    public void bloquearUsuario(int codPersona) {
        // A plain procedure call with no return placeholder, so the person code is the first and
        // only parameter and is bound at index 1.
        String query = "{call \"UAgregarSuplantacion\"(?)}";

        try (Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query)) {
            stmt.setInt(1, codPersona);

            stmt.execute();
        } catch (SQLException sqlEx) {
            log.error(sqlEx.getLocalizedMessage());
            // The method declares no checked exceptions, so the SQLException is wrapped in the
            // unchecked EJBException with the original kept as its cause.
            throw new EJBException(sqlEx);
        }
    }

    /**
     * Same pattern as bloquearUsuario: a failure is logged and rethrown as an EJBException.
     */
    @Override
    public void desbloquearUsuario(int codPersona) {
        // Mirrors bloquearUsuario with the opposite procedure, again binding the person code at
        // index 1 with no return placeholder.
        String query = "{call \"USuprimirSuplantacion\"(?)}";

        try (Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query)) {
            stmt.setInt(1, codPersona);

            stmt.execute();
        } catch (SQLException sqlEx) {
            log.error(sqlEx.getLocalizedMessage());
            // Rethrowing keeps a failed unblock from looking like success, unlike the reading
            // methods, which swallow errors and return a list.
            throw new EJBException(sqlEx);
        }
    }
}

/*
 * Serves lookup catalogs as lists of code/name pairs, mostly by running parameterless mc_intranet
 * database functions through a private helper that reads column 1 as the code and column 2 as the
 * name. Parameterized catalogs go through a second helper that binds one argument according to a
 * type tag and reads the code and name from column positions chosen by the caller. A few catalogs
 * are fixed lists built in memory. Three methods read mc_internet functions over a separate
 * connection, and two of them return plain strings. Each database-backed method opens and closes
 * its own connection per call and logs SQL failures instead of throwing them.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.services.Nomencladores;

import java.sql.CallableStatement;
import java.sql.Connection;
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
 * Holds no instance state, so the container can hand any pooled instance to any caller.
 */
@Stateless(name = "NomencladoresImpl")
public class NomencladoresImpl implements Nomencladores {

    /**
     * Shared by all instances. Most handlers log only the message, so the stack trace is kept only
     * in obtenerSubcondiciones and obtenerCanalesEntrada, which also pass the exception.
     */
    static Logger logger = Logger.getLogger(NomencladoresImpl.class);

    @Override
    public List<NomencladoresDTO> obtenerTiposDocumentos() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerTipoDocumentoTT\"()");
    }

    @Override
    public List<NomencladoresDTO> obtenerTiposSector() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerTipoSectorTT\"()");
    }

    /**
     * Reads one document type name through a function that returns a scalar. Returns null when the
     * call fails, but a successful call always yields a DTO, even when the returned name is SQL
     * NULL.
     */
    @Override
    public NomencladoresDTO obtenerTipoDocumentoById(int idTipoDocumento) {
        NomencladoresDTO tipoDocumento = null;

        // In the JDBC escape form, the first placeholder is the return value and the second is the
        // argument. The PostgreSQL ::smallint cast narrows the Java int on the server.
        final String consultaTipoDoc = "{? = call \"SConsultarTipoDocumentoIdentidadPorCodigo\"(?::smallint)}";
        try (Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(consultaTipoDoc);) {
            // The out parameter has to be registered before execute, or getString(1) has nothing
            // to read.
            stmt.registerOutParameter(1, Types.VARCHAR);
            stmt.setInt(2, idTipoDocumento);
            stmt.execute();
            // The function returns only the name, so the requested code is reused as the DTO code.
            tipoDocumento = new NomencladoresDTO(idTipoDocumento, stmt.getString(1));

        } catch (Exception e) {
            logger.error(e.getLocalizedMessage());
        }

        return tipoDocumento;
    }

    /**
     * Any exception while reading keeps the rows already added, so a failure partway through
     * returns a partial list rather than an empty one.
     */
    private List<NomencladoresDTO> obtenerNomenclador(String consulta) {
        List<NomencladoresDTO> listado = new ArrayList<>();
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(consulta);) {

            rs = stmt.executeQuery();
            while (rs.next()) {
                listado.add(new NomencladoresDTO(rs.getInt(1), rs.getString(2)));
            }
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage());
        } finally {
            // The result set is opened inside the try body, so it is closed here. The statement
            // and connection have already been closed by try-with-resources before this finally
            // runs.
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    logger.error(e.getLocalizedMessage());
                }
            }
        }
        return listado;
    }

    @Override
    public List<NomencladoresDTO> obtenerTiposVias() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerVia\"()");
    }

    @Override
    public List<NomencladoresDTO> obtenerTiposLocal() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerLocal\"()");
    }

    @Override
    public List<NomencladoresDTO> obtenerLocalidadesPorProvincia(int provincia) {
        // This function returns the code in column 3 and the name in column 5. The province is
        // bound as a short, so the int must fit between -32768 and 32767.
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerMunicipioProvinciaTT\"(?)", provincia, "Short",
                new int[] { 3, 5 });
    }

    @Override
    public List<NomencladoresDTO> obtenerLocalidades() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerMunicipioTT\"()");
    }

    @Override
    public List<NomencladoresDTO> obtenerProvincias() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerProvinciaTT\"()");
    }

    @Override
    public List<NomencladoresDTO> obtenerTipologiaEmpresa() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerTipologiaEmpresaTT\"()");
    }

    @Override
    public List<NomencladoresDTO> obtenerViasComunicacion() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerCanalComunicacionTT\"()");
    }

    @Override
    public List<NomencladoresDTO> obtenerTiposInmuebles() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerInmuebesTT\"()");
    }

    @Override
    public List<NomencladoresDTO> obtenerMotivoBaja() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerMotivoBajaTT\"()");
    }

    @Override
    public List<NomencladoresDTO> obtenerMotivoAprobacion(boolean esAprobacion) {

        // These are the same positions the parameterless helper uses, but the parameterized helper
        // always needs them passed explicitly.
        int[] idNombre = new int[] { 1, 2 };

        return obtenerNomenclador("select * from mc_intranet.\"SResolucionSolicitud\"(?)", esAprobacion, "Boolean",
                idNombre);
    }

    @Override
    public List<NomencladoresDTO> obtenerMotivoBaja(int tipoEntidad) {
        // This overloads the no-argument obtenerMotivoBaja. The "Integer" tag has no case of its
        // own, so the default branch binds it.
        int[] idNombre = new int[] { 1, 2};

        return obtenerNomenclador(
                "select * from mc_intranet.\"SMotivoBajaEntidad\"(?)", tipoEntidad, "Integer", idNombre);
    }

    @Override
    public List<NomencladoresDTO> obtenerMotivoBajaUsuario(String tipoPersona) {

        int[] idNombre = new int[] { 1, 2 };

        return obtenerNomenclador(
                "select * from mc_intranet.\"SMotivoBajaUsuarioMC\"(?)", tipoPersona, "String", idNombre);
    }

    /**
     * Binds a single parameter at position 1 according to tipoDato and maps each row using ids[0]
     * as the int code column and ids[1] as the name column. Only SQLException is caught, so a
     * ClassCastException from a mismatched tag, a NumberFormatException from parseShort, or a
     * NullPointerException from unboxing null reaches the caller.
     */
    private List<NomencladoresDTO> obtenerNomenclador(String consulta, Object codigo, String tipoDato, int[] ids) {
        List<NomencladoresDTO> listado = new ArrayList<>();
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(consulta);) {

            switch (tipoDato) {
                case "String":
                    stmt.setString(1, (String) codigo);
                    break;
                case "Short":
                    // Parsing the text form accepts any Object whose text is a short. For example,
                    // Integer 28 gives "28", which binds as 28, while 40000 throws
                    // NumberFormatException.
                    stmt.setShort(1, Short.parseShort(codigo.toString()));
                    break;
                case "Boolean":
                    stmt.setBoolean(1, (Boolean) codigo);
                    break;
                default:
                    // Covers "Integer" and any unknown tag, so codigo must be an Integer here.
                    stmt.setInt(1, (Integer) codigo);
                    break;
            }

            rs = stmt.executeQuery();
            while (rs.next()) {
                // For obtenerLocalidadesPorProvincia, ids {3, 5} means getInt(3) becomes the code
                // and getString(5) becomes the name.
                listado.add(new NomencladoresDTO(rs.getInt(ids[0]), rs.getString(ids[1])));
            }
        } catch (SQLException e) {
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
        return listado;
    }

    @Override
    public List<NomencladoresDTO> obtenerCategoriaPermisosAcceso() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerCategoriaPermisoTT\"()");
    }

    @Override
    public List<NomencladoresDTO> obtenerDistintivoAmbiental() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerDistintivoAmbientalTT\"()");
    }

    @Override
    public List<NomencladoresDTO> obtenerEstadoSolcitud() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerEstadoSolicitudTT\"()");
    }
    
    @Override
    public List<NomencladoresDTO> obtenerEstadoPermiso() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerEstadoPermisoTT\"()");
    }

    @Override
    public List<NomencladoresDTO> obtenerTiposSolicitudes() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerTiposSolicitudesTT\"()");
    }

    @Override
    public List<NomencladoresDTO> obtenerTiposParking() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerTipoParking\"()");
    }

    @Override
    public List<NomencladoresDTO> obtenerUsosParking() {
        // Fixed values with no database call. A new list is built on every call, so changes a
        // caller makes are never seen by other callers.
        List<NomencladoresDTO> lista = new ArrayList<>();
        lista.add(new NomencladoresDTO(1, "Público"));
        lista.add(new NomencladoresDTO(2, "Privado"));

        return lista;
    }

    @Override
    public List<NomencladoresDTO> obtenerCaptacionParking() {
        List<NomencladoresDTO> lista = new ArrayList<>();
        // Code 2 is listed before code 1, so the order of this list is not sorted by code.
        lista.add(new NomencladoresDTO(2, "Captación Automática"));
        lista.add(new NomencladoresDTO(1, "Carga Manual"));

        return lista;
    }

    /**
     * Método que obtiene los estados de matrícula de abonado
     *
     * @return lista con los estados
     */
    @Override
    public List<String> obtenerEstados() {
        List<String> result = new ArrayList<>();
        ResultSet rs = null;

        // The mc_internet functions are reached only through getConexionInter, which can throw
        // NamingException. That exception is caught with SQLException and leaves the list empty.
        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con.prepareStatement(
                "SELECT * from mc_internet.\"SObtenerEstadoMatriculaAbonado\"()");) {
            rs = stmt.executeQuery();

            while (rs.next()) {
                // Only the first column is kept, so this method returns names without codes.
                result.add(rs.getString(1));
            }
        } catch (NamingException | SQLException e) {
            logger.error(e.getLocalizedMessage());
        } finally {
            // Closing in finally also releases the result set when the loop throws partway
            // through.
            ConexionBDHandler.closeResultSet(rs);
        }
        return result;
    }

    /**
     * Método que obtiene el listado de las posibles respuestas de MC
     *
     * @return lista de respuestas
     */
    @Override
    public List<String> obtenerColectivoRespuestaMC() {
        List<String> result = new ArrayList<>();
        ResultSet rs = null;

        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con.prepareStatement(
                "SELECT * from mc_internet.\"SObtenerEstadoMatriculaPermanente\"()");) {
            rs = stmt.executeQuery();

            while (rs.next()) {
                result.add(rs.getString(1));
            }

            // These closes happen before the finally block and before try-with-resources closes
            // the statement again. Under JDBC, closing an already closed statement or result set
            // has no effect.
            rs.close();
            stmt.close();
        } catch (NamingException | SQLException e) {
            logger.error(e.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return result;

    }

    @Override
    public List<NomencladoresDTO> obtenerTiposColectivos() {
        return obtenerNomenclador("select * from mc_intranet.\"SObtenerTipoColectivoTT\"()");
    }

    @Override
    public List<String> obtenerEstadoActivoInactivo() {
        List<String> lista = new ArrayList<>();
        lista.add("Activo");
        lista.add("Inactivo");

        return lista;
    }

    /**
     * Método que obtiene la lista de estados de movimiento
     *
     * @return lista de estados
     */
    @Override
    public List<NomencladoresDTO> obtenerEstadosMovimiento() {
        List<NomencladoresDTO> result = new ArrayList<>();
        ResultSet rs = null;

        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con.prepareStatement(
                "SELECT * from mc_internet.\"SObtenerEstadosMovimientoTT\"()");) {
            rs = stmt.executeQuery();

            while (rs.next()) {
                // The code is shifted up by one. A row with code 0 is returned as 1, and code 3 as
                // 4, so every code in this list is one above the database value.
                result.add(new NomencladoresDTO(rs.getInt(1) + 1, rs.getString(2)));
            }

            rs.close();
            stmt.close();
        } catch (NamingException | SQLException e) {
            logger.error(e.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return result;
    }

    @Override
    public List<NomencladoresDTO> obtenerSubcondicion(Integer codCondAutorizadora) {
        // A null codCondAutorizadora is unboxed in the helper's default branch, and the resulting
        // NullPointerException reaches the caller.
        return obtenerNomenclador("select * from mc_intranet.\"SSubcondicionAutorizadoraTT\"(?)", codCondAutorizadora,
                "Integer", new int[] { 1, 2 });
    }
    
    @Override
    public List<NomencladoresDTO> obtenerSubcondicionAdministracion(Integer codCondAutorizadora) {
        return obtenerNomenclador("select * from mc_intranet.\"SSubcondicionAutorizadoraAdministracionTT\"(?)", codCondAutorizadora,
                "Integer", new int[] { 1, 2 });
    }

    @Override
    public List<NomencladoresDTO> obtenerSubcondiciones() {
        // A plain select is run through prepareCall instead of the escape form. This works because
        // CallableStatement extends PreparedStatement, so executeQuery returns the function's
        // rows.
        String query = "select * from mc_intranet.\"SObtenerCatalogoSubcondiciones\"()";
        List<NomencladoresDTO> subcondiciones = new ArrayList<>();
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {
            rs = stmt.executeQuery();

            while (rs.next()) {
                subcondiciones.add(new NomencladoresDTO(rs.getInt(1), rs.getString(2)));
            }
        } catch (SQLException ex) {
            // Passing the exception as well as the message keeps its stack trace in the log.
            logger.error(ex.getLocalizedMessage(), ex);
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return subcondiciones;
    }

    @Override
    public List<NomencladoresDTO> obtenerCanalesEntrada() {
        // Follows the same pattern as obtenerSubcondiciones: code from column 1, name from column
        // 2, empty list on SQLException.
        String query = "select * from mc_intranet.\"SObtenerCatalogoCanalEntrada\"()";
        List<NomencladoresDTO> canales = new ArrayList<>();
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            rs = stmt.executeQuery();
            while (rs.next()) {
                canales.add(new NomencladoresDTO(rs.getInt(1), rs.getString(2)));
            }
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage(), ex);
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return canales;
    }
}

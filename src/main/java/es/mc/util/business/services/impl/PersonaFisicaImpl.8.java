package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.DatosCYDDTO;
import es.mc.util.business.dto.DatosDireccionComunes;
import es.mc.util.business.dto.PersonaMovilidadReducidaDTO;
import es.mc.util.business.dto.SubcondicionDTO;
import es.mc.util.business.services.PersonaFisica;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import javax.ejb.Stateless;
import org.apache.log4j.Logger;

/**
 * Stateless EJB with no instance state. Every method opens its own connection and reports failure
 * as false or null, not as an exception.
 */
@Stateless(name = "PersonaFisicaImpl")
public class PersonaFisicaImpl implements PersonaFisica {

    static Logger logger = Logger.getLogger(PersonaFisicaImpl.class);

    /**
     * MODIFICA los datos de movilidad reducida de la persona fisica
     *
     * @param pinUsuario
     * @param movilidadReducida
     * @return
     */
    @Override
    public boolean modificarDatosMovilidadReducida(int pinUsuario, PersonaMovilidadReducidaDTO movilidadReducida, String username, Integer canal, Boolean isInicialmentePMR) {

        // Placeholder 1 is the function's return value, so the arguments start at index 2. The
        // casts set the argument types PostgreSQL uses to pick the function, and the seven
        // arguments here select a different "UCondicionPMR" from the eight-argument call below.
        String query = "{? = call \"UCondicionPMR\"(?,?::character varying,?::smallint,?::smallint,?, ?::character varying, ?::integer )}";

        new RegistradorBBDD();
        ResultSet rs = null;

        new DatosCYDDTO();
        try (Connection conn = ConexionBDHandler.getConexion(); CallableStatement stmt = conn.prepareCall(query);) {

            // getBoolean reads SQL NULL as false, so a NULL result looks the same as a refused
            // update.
            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, pinUsuario);
            stmt.setString(3, movilidadReducida.getNumeroTarjeta());
            stmt.setInt(4, movilidadReducida.getProvincia().getCodigo());
            stmt.setInt(5, movilidadReducida.getMunicipioExpedicion().getCodigo());
            // A null expiry date throws NullPointerException at getTime(), and the catch below
            // binds SQL NULL instead. A null provincia or municipio throws earlier and ends in the
            // outer catch.
            try {
                stmt.setDate(6, new java.sql.Date(movilidadReducida.getCaducidadTarjeta().getTime()));
            } catch (NullPointerException npe) {
                stmt.setDate(6, null);
            }

            stmt.setString(7, username);
            // canal is unboxed, so a null canal throws NullPointerException here. Because this
            // method catches Exception, that case returns false.
            stmt.setInt(8, canal);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (Exception ex) {
            logger.error(ex);
        }
        return Boolean.FALSE;
    }

    @Override
    public boolean modificarDatosMovilidadReducidaPorPermiso(int pinUsuario, PersonaMovilidadReducidaDTO movilidadReducida, int codPermiso, String username, Integer canal) {

        // Same function as the seven-argument call above, with codPermiso added as argument 7.
        // Keep the setter indexes below in the same order as the placeholders.
        String query = "{? = call \"UCondicionPMR\"(?,?::character varying,?::smallint,?::smallint,?,?, ?::character varying, ?::integer )}";

        try (Connection conn = ConexionBDHandler.getConexion(); CallableStatement stmt = conn.prepareCall(query);) {
            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, pinUsuario);
            stmt.setString(3, movilidadReducida.getNumeroTarjeta());
            stmt.setInt(4, movilidadReducida.getProvincia().getCodigo());
            stmt.setInt(5, movilidadReducida.getMunicipioExpedicion().getCodigo());
            try {
                stmt.setDate(6, new java.sql.Date(movilidadReducida.getCaducidadTarjeta().getTime()));
            } catch (NullPointerException npe) {
                stmt.setDate(6, null);
            }

            stmt.setInt(7, codPermiso);
            stmt.setString(8, username);
            // A null canal throws NullPointerException here. Only SQLException is caught in this
            // method, so that error reaches the caller.
            stmt.setInt(9, canal);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
        }
        return Boolean.FALSE;
    }

    /**
     * ALTA de condicion para Profesionales o especiales para un autorizador
     *
     * @param pinUsuario
     * @param condicionAut
     * @return
     */
    @Override
    public boolean altaCondicionProfesionalesEspecial(int pinUsuario, int condicionAut) {

        // Two-argument form with no canal or username. It maps to a different database signature
        // than the overload below.
        String query = "{? = call \"IAltaCondicionProfesionalesEspecial\"(?,?::smallint)}";

        try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, pinUsuario);
            stmt.setInt(3, condicionAut);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
            return Boolean.FALSE;
        }
    }

    /**
     * ALTA de condicion para Profesionales o especiales para un autorizador
     *
     * @param pinUsuario
     * @param condicionAut
     * @return
     */
    @Override
    public boolean altaCondicionProfesionalesEspecial(int pinUsuario, int condicionAut, Integer canal, String username) {

        String query = "{? = call \"IAltaCondicionProfesionalesEspecial\"(?,?::smallint,?,?)}";

        try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, pinUsuario);
            stmt.setInt(3, condicionAut);
            // A null canal fails on unboxing with NullPointerException, which this catch does not
            // handle.
            stmt.setInt(4, canal);
            stmt.setString(5, username);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
            return Boolean.FALSE;
        }
    }

    /**
     * Obtiene los detalles de una subcondicion, dado su codigo
     *
     * @param codigoCondigoSubcondicion
     * @return
     */
    @Override
    public SubcondicionDTO obtenerSubcondicionConDetalles(Integer codigoCondigoSubcondicion) {

        //Consulta
        String query = "{ ? = call mc_intranet.\"SDetalleCondicionAutorizadorCompleto\"(?) }";
        ResultSet rs = null;
        SubcondicionDTO subcondicion = null;
        try {
            try (
                    Connection conn = ConexionBDHandler.getConexion();
                    CallableStatement stmt = conn.prepareCall(query);) {

                // The returned cursor can only be read inside the transaction that opened it. With
                // autocommit on, it would be closed before rs.next().
                conn.setAutoCommit(false);
                stmt.registerOutParameter(1, Types.OTHER);
                stmt.setInt(2, codigoCondigoSubcondicion);
                stmt.execute();
                rs = (java.sql.ResultSet) stmt.getObject(1);

                // If the cursor returns several rows, only the last one is kept. If it returns
                // none, the method returns null.
                while (rs.next()) {
                    // The column labels must match those the database function returns. A missing
                    // label throws SQLException, and the method then returns null.
                    subcondicion = new SubcondicionDTO(rs.getShort("tipo_permiso"), rs.getString("matricula"),
                            rs.getString("subcondicion_autorizadora"), rs.getShort("cod_distintivo_ambiental"), rs.getDate("fecha_inicio"),
                            rs.getDate("fecha_fin"), rs.getBoolean("Valido"), rs.getInt("cod_permiso"),
                            rs.getString("descripcion_condicion_autorizadora"), rs.getString("nombre_tipo_representacion"),
                            rs.getString("nombre_apellido_representante"), rs.getString("documento_representante"),
                            rs.getString("nombre_apellido_representado"), rs.getString("documento_representado"), rs.getString("letra_distintivo_ambiental"),
                            rs.getString("nombre_estado_permiso"), rs.getString("motivo_baja"), rs.getString("nombre_canal_entrada"),
                            rs.getInt("cod_tipo_repr"), rs.getInt("cod_tipo_doc_representante"),
                            rs.getInt("cod_tipo_doc_representado"));
                }

            }
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    logger.error(ex.getLocalizedMessage());
                }
            }
        }
        return subcondicion;

    }

    /**
     * MODIFICA la planta y la puerta de la direccion postal de un autorizador
     *
     * @param codDireccionPostal
     * @param datosDireccionComunes
     * @return
     */
    @Override
    public boolean actualizarDireccionPostalAutorizador(int codDireccionPostal, DatosDireccionComunes datosDireccionComunes) {

        String query = "{? = call \"UDireccionPostalAutorizador\"(?,?,?)}";
        try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, codDireccionPostal);
            // Only planta and puerta are sent. The other fields of the DTO are ignored.
            stmt.setString(3, datosDireccionComunes.getPlanta());
            stmt.setString(4, datosDireccionComunes.getPuerta());
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
            return Boolean.FALSE;
        }
    }

    /**
     * MODIFICA la cuota de plazas de garaje para un autorizador
     *
     * @param codAutorizador
     * @param pinUsuario
     * @param cuota
     * @return
     */
    @Override
    public boolean actualizarCoutaPlazaGarajeAutorizador(int codAutorizador, int pinUsuario, int cuota) {

        String query = "{? = call \"UCuotaPersonalizada\"(?,?,?::smallint)}";
        try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            // Argument order is autorizador first, then user, then quota. Both are int, so
            // swapping them still compiles.
            stmt.setInt(2, codAutorizador);
            stmt.setInt(3, pinUsuario);
            // Sent as a smallint, so the quota must fit that database type.
            stmt.setInt(4, cuota);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
            return Boolean.FALSE;
        }
    }

    /**
     * BAJA a un autorizador
     *
     * @param codAutorizador
     * @return
     */
    @Override
    public boolean darBajaAutorizador(int codAutorizador) {

        // One-argument form of "UBajaAutorizador". The overload below also records username and
        // canal.
        String query = "{? = call mc_intranet.\"UBajaAutorizador\"(?)}";
        try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, codAutorizador);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
            return Boolean.FALSE;
        }
    }

    /**
     * BAJA a un autorizador
     *
     * @param codAutorizador, username
     * @return
     */
    @Override
    public boolean darBajaAutorizador(int codAutorizador, String username, Integer canal) {

        // The casts keep the string and number arguments typed so that the three-argument
        // signature is selected.
        String query = "{? = call mc_intranet.\"UBajaAutorizador\"(?,?::varchar,?::integer)}";
        try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, codAutorizador);
            stmt.setString(3, username);
            // A null canal throws NullPointerException on unboxing, and this catch does not handle
            // it.
            stmt.setInt(4, canal);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
            return Boolean.FALSE;
        }
    }

    /**
     * BAJA a un autorizador con motivo
     *
     * @param codAutorizador
     * @param cod_baja
     * @return
     */
    @Override
    public boolean darBajaAutorizadorConMotivo(int codAutorizador, int cod_baja) {

        String query = "{? = call mc_intranet.\"UBajaAutorizadorConMotivo\"(?,?)}";
        try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, codAutorizador);
            stmt.setInt(3, cod_baja);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
            return Boolean.FALSE;
        }
    }

    /**
     * BAJA a un autorizador con motivo
     *
     * @param codAutorizador, cod_baja, username
     * @return
     */
    @Override
    public boolean darBajaAutorizadorConMotivo(int codAutorizador, int cod_baja, String username, Integer canal) {

        String query = "{? = call mc_intranet.\"UBajaAutorizadorConMotivo\"(?,?,?::varchar,?::integer)}";
        try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, codAutorizador);
            stmt.setInt(3, cod_baja);
            stmt.setString(4, username);
            // A null canal throws NullPointerException on unboxing, and this catch does not handle
            // it.
            stmt.setInt(5, canal);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
            return Boolean.FALSE;
        }
    }

    @Override
    public boolean registrarObservaciones(int numRegistro, String tipoNota, String observaciones, String idUsuario, String canal, String entidad) {

        // The function is called through a plain query, so its result comes back as the first
        // column of a row rather than as an out parameter.
        String query = "select * from mc_intranet.\"INota\"(?,?,?,?,?,?)";
        boolean resultado = false;
        ResultSet rs = null;
        try {
            try (
                    Connection conn = ConexionBDHandler.getConexion();
                    PreparedStatement stmt = conn.prepareStatement(query);) {

                stmt.setInt(1, numRegistro);
                stmt.setString(2, tipoNota);
                stmt.setString(3, observaciones);
                stmt.setString(4, idUsuario);
                stmt.setString(5, canal);
                stmt.setString(6, entidad);
                rs = stmt.executeQuery();

                // With no row, or with an error, resultado stays false.
                if (rs.next()) {
                    resultado = rs.getBoolean(1);
                }

            }
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    logger.error(ex.getLocalizedMessage());
                }
            }
        }
        return resultado;

    }

}

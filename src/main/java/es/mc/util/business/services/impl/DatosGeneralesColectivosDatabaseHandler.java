package es.mc.util.business.services.impl;

import es.mc.domain.entidades.DatosColectivo;
import es.mc.domain.entidades.DatosContacto;
import es.mc.domain.entidades.DireccionPostal;
import es.mc.domain.entidades.Persona;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.services.MensajeErrorService;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Métodos para recuperación de datos de entidades de colectivo
 *
 */
public class DatosGeneralesColectivosDatabaseHandler {

    /**
     * Every method is static and opens its own connection per call, so no connection or statement
     * outlives a single lookup.
     */
    static Logger logger = Logger.getLogger(DatosGeneralesColectivosDatabaseHandler.class);

    public static final String CANAL_ENTRADA = "PARKING";
    /**
     * These are schema names put in front of the stored function names. Intranet queries use
     * getConexion and the internet one uses getConexionInter.
     */
    public static final String MC_INTRANET = "mc_intranet";
    private static final String MC_INTERNET = "mc_internet";
    static MensajeErrorService mensajeErrorService = servicioMensajesError();

    /**
     * Bean de mensajes de error (tt_mensaje_error) para los manejadores de colectivos: CDI no
     * inyecta campos estaticos, asi que se busca en el contenedor. Null si no esta arrancado.
     */
    static MensajeErrorService servicioMensajesError() {
        try {
            return (MensajeErrorService) new InitialContext().lookup(
                    "java:global/mc-util-business/MensajeErrorServiceImpl!" + MensajeErrorService.class.getName());
        } catch (NamingException e) {
            logger.error(e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Método que recupera los datos básicos para el colectivo representado por
     * un código identificador que se pasará como parámetro
     *
     * @param codColectivo Identificador del colectivo a recuperar
     * @return Devuelve un objeto del tipo DatosColecvio con los datos básicos
     * recuperados
     */
    public static DatosColectivo getDatosColectivo(final int codColectivo) {

        // The result set is declared outside the try-with-resources, so only the connection and
        // statement close automatically; the finally block closes this one.
        ResultSet rs = null;
        DatosColectivo colectivo = null;
        // Consulta a base de datos para recuperar datos básicos de colectivo
        final String query = "SELECT * from " + MC_INTRANET + ".\"SDatosColectivo\"(?)";

        try (Connection con = ConexionBDHandler.getConexion();
                PreparedStatement stmt = con.prepareStatement(query)) {

            stmt.setInt(1, codColectivo);
            rs = stmt.executeQuery();

            // Only the first row is read. With no row, or after a logged SQLException, the method
            // returns null instead of throwing.
            if (rs.next()) {
                colectivo = new DatosColectivo();
                // A numeric column that is SQL NULL comes back as 0 from getInt, so a missing
                // cod_persona reads as 0.
                colectivo.setCodColectivo(rs.getInt("cod_colectivo"));
                colectivo.setNomColectivo(rs.getString("nom_colectivo"));
                colectivo.setCodDatoContacto(rs.getInt("cod_dato_cont"));
                colectivo.setCodTipoCol(rs.getInt("cod_tipo_col"));
                colectivo.setNomTipoCol(rs.getString("nom_tipo_col"));
                colectivo.setCodCondicionAut(rs.getInt("cod_condicion_aut"));
                colectivo.setTmsCreacion(rs.getTimestamp("tms_creacion"));
                colectivo.setNumCuotaPuntuales(rs.getInt("num_cuota_puntuales"));
                colectivo.setNumCuotaPermanentes(rs.getInt("num_cuota_permanentes"));
                colectivo.setCodPersona(rs.getInt("cod_persona"));
                colectivo.setCodDistintivoLimiteAutorizado(rs.getString("cod_distintivo_limite_autorizado"));
                colectivo.setTelefonoCol(rs.getString("txt_telefono"));
                colectivo.setTelefonoMovilCol(rs.getString("txt_telefono_movil"));
                colectivo.setEmailCol(rs.getString("txt_email"));
            }

        } catch (SQLException e) {
            logger.error(e.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }

        return colectivo;
    }

    /**
     * Método que recupera los datos de persona de un colectivo. El código de
     * persona se pasa como parámetro
     *
     * @param codPersona Código de persona a recuperar
     * @return objeto tipo Persona
     */
    public static Persona getPersona(final int codPersona) {

        ResultSet rs = null;
        Persona persona = null;
        // Consulta para obtención de los datos personales del colectivo
        final String query = "SELECT * from " + MC_INTRANET + ".\"SPersonaByCodPersona\"(?)";

        try (Connection con = ConexionBDHandler.getConexion();
                PreparedStatement stmt = con.prepareStatement(query)) {

            stmt.setInt(1, codPersona);
            rs = stmt.executeQuery();

            if (rs.next()) {
                persona = new Persona();
                // Columns are read by position, so this mapping depends on the output column order
                // of SPersonaByCodPersona. It returns null on no row or error, as above.
                persona.setCodPersona(rs.getInt(1));
                persona.setCodCanalEntrada(rs.getInt(2));
                persona.setCodTipoDoc(rs.getInt(3));
                persona.setDocumento(rs.getString(4));
                persona.setCodDatoContacto(rs.getInt(5));
                persona.setIndEsFisica(rs.getBoolean(6));
                persona.setNomPersona(rs.getString(7));
                persona.setApellido1(rs.getString(8));
                persona.setApellido2(rs.getString(9));
            }

        } catch (SQLException e) {
            logger.error(e.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return persona;
    }

    /**
     * Método que recupera los datos de contacto para la persona representada
     * por el código que se recibe como parámetro
     *
     * @param codDatosContacto Código de los datos de contacto a recuperlar
     * @return Objeto tipo DatoContacto
     */
    public static DatosContacto getDatosContacto(final int codDatosContacto) {

        ResultSet rs = null;
        DatosContacto datosContacto = null;
        // Consulta para recuperar los datos de contacto del colectivo
        final String query = "SELECT * from " + MC_INTRANET + ".\"SDatosContactoByCodDatoContacto\"(?)";

        try (Connection con = ConexionBDHandler.getConexion();
                PreparedStatement stmt = con.prepareStatement(query)) {

            stmt.setInt(1, codDatosContacto);
            rs = stmt.executeQuery();

            if (rs.next()) {
                datosContacto = new DatosContacto();

                // These are positional reads as well; the seven columns must keep the order the
                // stored function returns them in.
                datosContacto.setCodDatoContacto(rs.getInt(1));
                datosContacto.setCodCanalCom(rs.getInt(2));
                datosContacto.setEmail(rs.getString(3));
                datosContacto.setTelefono(rs.getString(4));
                datosContacto.setCodDirPostal(rs.getInt(5));
                datosContacto.setIndDeseaCom(rs.getBoolean(6));
                datosContacto.setTelefonoMovil(rs.getString(7));
            }

        } catch (SQLException e) {
            logger.error(e.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return datosContacto;
    }

    /**
     * Método que recupera los datos de una dirección postal representada por
     * el código que se pasa como parámetro
     *
     * @param codDirPostal Código de la dirección a recuperar
     * @return Objeto de tipo DireccionPostal
     */
    public static DireccionPostal getDireccionPostal(final int codDirPostal) {

        ResultSet rs = null;
        DireccionPostal direccionPostal = null;
        // Consulta para obtención de la dirección postal del colectivo
        final String query = "SELECT * from " + MC_INTRANET + ".\"SDireccionPostalByCodDirPostal\"(?)";

        try (Connection con = ConexionBDHandler.getConexion();
                PreparedStatement stmt = con.prepareStatement(query)) {

            stmt.setInt(1, codDirPostal);
            rs = stmt.executeQuery();

            if (rs.next()) {
                direccionPostal = new DireccionPostal();

                // This positional mapping is tied to the column order of
                // SDireccionPostalByCodDirPostal.
                direccionPostal.setCodDirPostal(rs.getInt(1));
                direccionPostal.setTipoVia(rs.getString(2));
                direccionPostal.setNombreVia(rs.getString(3));
                direccionPostal.setNumero(rs.getString(4));
                direccionPostal.setCalificador(rs.getString(5));
                direccionPostal.setPlanta(rs.getString(6));
                direccionPostal.setEscalera(rs.getString(7));
                direccionPostal.setCodigoPostal(rs.getString(8));
                direccionPostal.setMunicipio(rs.getString(9));
                direccionPostal.setProvincia(rs.getString(10));
                direccionPostal.setComunidadAutonoma(rs.getString(11));
            }

        } catch (SQLException e) {
            logger.error(e.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }

        return direccionPostal;
    }

    /**
     * Método que recupera la estructura completa del colectivo que representa
     * el código que se recibe como parámetro
     *
     * @param codColectivo Código de colectivo
     * @return Objeto de tipo DatoColectivo
     */
    public static DatosColectivo getEstructuraDatosColectivo(int codColectivo) {

        // Each step needs a code read by the one before: persona from colectivo, contact data from
        // persona, address from contact data. So the order is fixed. Every lookup returns null on
        // no row or error, so the codes passed in must exist for the chain to complete.
        DatosColectivo colectivo = getDatosColectivo(codColectivo);
        if (colectivo == null) {
            return null;
        }
        colectivo.setPersona(getPersona(colectivo.getCodPersona()));
        if (colectivo.getPersona() == null) {
            return colectivo;
        }
        colectivo.getPersona().setDatosContacto(getDatosContacto(colectivo.getPersona().getCodDatoContacto()));
        if (colectivo.getPersona().getDatosContacto() != null) {
            colectivo.getPersona().getDatosContacto()
                    .setDireccionPostal(getDireccionPostal(colectivo.getPersona().getDatosContacto().getCodDirPostal()));
        }

        return colectivo;
    }

    /**
     * Método que devuelve los totales de accesos autorizados según distintivo,
     * para un identificador de colectivo determinado
     *
     * @param codColectivo Código de colectivo
     * @return Map con el identificador del distivo como clave y el total de
     * autorizdos como valor. Si hay incidencias se devuelve null
     */
    public static Map<String, Integer> getTotalesPorDistintivo(int codColectivo) {

        ResultSet rs = null;
        Map<String, Integer> totalesDistintivo = null;
        // Consulta para obtención de totales autorizados por distintivo
        final String query = "SELECT * from " + MC_INTERNET + ".\"STotalesPermanentesByDistintivo\"(?)";

        // The internet connection can also fail with NamingException, which is caught alongside
        // SQL errors.
        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con.prepareStatement(query)) {

            stmt.setInt(1, codColectivo);
            rs = stmt.executeQuery();
            // The map is created only after the query runs, so null means failure while an empty
            // map means no rows.
            totalesDistintivo = new HashMap<>();

            while (rs.next()) {
                // Column 2 is the distintivo key and column 1 its total. A repeated key keeps the
                // total from the last row read.
                totalesDistintivo.put(rs.getString(2), rs.getInt(1));
            }

        } catch (SQLException | NamingException e) {
            logger.error(e.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }

        return totalesDistintivo;
    }
    
        /**
     * Método que actualiza los datos de contacto del recibidos como parámetros
     *
     * @param codDatoContacto Código del dato de contacto a actualizar
     * @param email Dirección correo eletrónico del colectivo
     * @param telefono Número de teléfono del colectivo
     * @param telefonoMovil Número de teléfono Móvil del colectivo
     * @return Resultado de la operación de actualización de datos de contacto
     */
    public static int actualizarDatosContacto(final int codDatoContacto, String email, String telefono, String telefonoMovil) {

        // This stays -1 when the call fails; otherwise it holds the integer the function returns.
        int devolver = -1;

        // There is no schema prefix here, so the function is resolved through the connection's
        // default schema.
        String query = "{? = call \"UDatosContacto\"(?,?,?,?)}";

        try (Connection con = ConexionBDHandler.getConexion();
                CallableStatement stmt = con.prepareCall(query)) {

            // The return value takes placeholder 1, which shifts the four inputs to indexes 2 to
            // 5.
            stmt.registerOutParameter(1, java.sql.Types.INTEGER);
            stmt.setInt(2, codDatoContacto);
            stmt.setString(3, email);
            stmt.setString(4, telefono);
            stmt.setString(5, telefonoMovil);

            stmt.execute();
            devolver = stmt.getInt(1);

        } catch (SQLException e) {
            logger.error(e.getLocalizedMessage());
        }
        return devolver;

    }
}

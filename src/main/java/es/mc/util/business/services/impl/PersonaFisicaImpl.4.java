package es.mc.util.business.services.impl;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.DatosContactoPersonaFisicaDTO;
import es.mc.util.business.dto.DatosEmpadronamientoDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.dto.PersonaMovilidadReducidaDTO;
import es.mc.util.business.dto.RepresentanteApoderadoDTO;
import es.mc.util.business.services.PersonaFisica;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.ejb.Stateless;
import org.apache.log4j.Logger;

/**
 * Stateless bean whose methods each open their own connection through ConexionBDHandler and close
 * it before returning. SQL errors are logged and never thrown, so callers get an empty DTO, an
 * empty list or an unfilled array instead.
 */
@Stateless(name = "PersonaFisicaImpl")
public class PersonaFisicaImpl implements PersonaFisica {

    static Logger logger = Logger.getLogger(PersonaFisicaImpl.class);

    /**
     * Método que obtiene los datos de la persona con Movilidad Reducida
     * @param codigo Nos identifica a la persona con MR
     * @return Un objeto con los datos de la persona con MR
     */
    @Override
    public PersonaMovilidadReducidaDTO obtenerDatosPMR(Integer codigo) {
        // Returned unchanged when no row comes back or the query fails, so the result is never
        // null.
        PersonaMovilidadReducidaDTO pmr = new PersonaMovilidadReducidaDTO();
        String query = "select * from mc_intranet.\"SDatosPMR\"(?)";
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query)){
            stmt.setInt(1, codigo);
            rs = stmt.executeQuery();

            if (rs.next()) {
                java.sql.Date fecha = null;
                Integer codMunicipio = 0;
                Integer codProvincia = 0;

                // Each field is parsed on its own, so one bad value only loses that field. The
                // date must be in yyyy-mm-dd form for java.sql.Date.valueOf; otherwise it stays
                // null.
                try {
                    if (rs.getString(3) != null) {
                        fecha = java.sql.Date.valueOf(rs.getString(3));
                    }
                } catch (Exception ex) {
                    logger.error("la llamada a SDatosPMR devuelve fecha con formato incorrecto");
                }
                // An unparsable or null province code is logged and left as 0, not null.
                try {
                    codProvincia = Integer.parseInt(rs.getString(5));
                } catch (Exception ex) {
                    logger.error("la llamada a SDatosPMR devuelve provincia con formato incorrecto");
                }
                // Same rule for the municipality: a bad code becomes 0, while its name from column
                // 4 is kept.
                try {
                    codMunicipio = Integer.parseInt(rs.getString(2));
                } catch (Exception ex) {
                    logger.error("la llamada a SDatosPMR devuelve municipio con formato incorrecto");
                }
                // Column mapping: 1 is passed first, 3 is the date, 2 and 4 are the municipality
                // code and name, and 5 is the province code. The province is given an empty name.
                pmr = new PersonaMovilidadReducidaDTO(
                        rs.getString(1),
                        fecha,
                        new NomencladoresDTO(codMunicipio, rs.getString(4)),
                        new NomencladoresDTO(codProvincia, ""));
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
        return pmr;
    }

    /**
     * Método que obtiene los datos de la persona con Movilidad Reducida
     * @param codigoPersona Nos identifica a la persona con MR
     * @param codigoAutorizador Nos identifica al autorizador de la MR
     * @return Un objeto con los datos de la persona con MR
     */
    @Override
    public PersonaMovilidadReducidaDTO obtenerDatosPMR(Integer codigoPersona, Integer codigoAutorizador) {
        // Same as the one-argument version, but the function also receives the authorizer code.
        // Parsing and defaults are identical.
        PersonaMovilidadReducidaDTO pmr = new PersonaMovilidadReducidaDTO();
        String query = "select * from mc_intranet.\"SDatosPMR\"(?,?)";
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query)){
            stmt.setInt(1, codigoPersona);
            stmt.setInt(2, codigoAutorizador);
            rs = stmt.executeQuery();

            if (rs.next()) {
                java.sql.Date fecha = null;
                Integer codMunicipio = 0;
                Integer codProvincia = 0;

                try {
                    if (rs.getString(3) != null) {
                        fecha = java.sql.Date.valueOf(rs.getString(3));
                    }
                } catch (Exception ex) {
                    logger.error("la llamada a SDatosPMR devuelve fecha con formato incorrecto");
                }
                try {
                    codProvincia = Integer.parseInt(rs.getString(5));
                } catch (Exception ex) {
                    logger.error("la llamada a SDatosPMR devuelve provincia con formato incorrecto");
                }
                try {
                    codMunicipio = Integer.parseInt(rs.getString(2));
                } catch (Exception ex) {
                    logger.error("la llamada a SDatosPMR devuelve municipio con formato incorrecto");
                }
                pmr = new PersonaMovilidadReducidaDTO(
                        rs.getString(1),
                        fecha,
                        new NomencladoresDTO(codMunicipio, rs.getString(4)),
                        new NomencladoresDTO(codProvincia, ""));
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
        return pmr;
    }


    /**
     * Método que obtiene los representantes/apoderados de una persona
     *
     * @param codigo Nos identifica a la persona
     * @return La lista de los representantes que tiene
     */
    @Override
    public List<RepresentanteApoderadoDTO> obtenerRepresentanteApoderado(Integer codigo) {
        // Empty when the person has no representatives or the query fails.
        List<RepresentanteApoderadoDTO> represntanteLista = new ArrayList<>();
        String query = "select * from mc_intranet.\"SRepresentantelegal_Apoderado\"(?)";
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query) ){
            stmt.setInt(1, codigo);
            rs = stmt.executeQuery();

            // Columns 1 and 2 are uppercased with no null check, while columns 3 and 5 become ""
            // when null. Column 5 is passed before column 4, and column 4 keeps its original case.
            while (rs.next()) {
                represntanteLista.add(new RepresentanteApoderadoDTO(
                        rs.getString(1).toUpperCase(),
                        rs.getString(2).toUpperCase(),
                        rs.getString(3) == null ? "" : rs.getString(3).toUpperCase(),
                        rs.getString(5) == null ? "" : rs.getString(5).toUpperCase(),
                        rs.getString(4)));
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
        return represntanteLista;
    }


    /**
     * Método que se encarga de crear la persona
     * @param personaFisica véase su descripción en {@link PersonaFisicaDTO}
     * @param datosContacto véase su descripción en {@link DatosContactoPersonaFisicaDTO}
     * @param datosEmpadronamiento véase su descripción en {@link DatosEmpadronamientoDTO}
     * @param personaMovilidadReducida véase su descripción en {@link PersonaMovilidadReducidaDTO}
     * @param canalEntrada Canal de entrada
     * @param username Persona que realiza la gestión
     * @return El array devuelto por la función de alta
     */
    @Override
    public String[] altaPersonaFisica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO datosContacto, DatosEmpadronamientoDTO datosEmpadronamiento,
            PersonaMovilidadReducidaDTO personaMovilidadReducida, int canalEntrada, String username) {
        String[] resultado = new String[2];
        // 31 placeholders. Their order must match the parameters of IPersonaFisica; positions 11
        // and 16 are cast to date on the server side.
        String query = "select * from mc_intranet.\"IPersonaFisica\"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?::date, ?, ?, ?, ?, ?::date, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query)){
            stmt.setInt(1, canalEntrada);
            // The document type and communication channel must be set; they have no fallback to
            // NULL.
            stmt.setInt(2, personaFisica.getTipoDocumento().getCodigo());
            stmt.setString(3, personaFisica.getDocumento());
            stmt.setString(4, personaFisica.getNombre());
            stmt.setString(5, personaFisica.getPrimerApellido());
            stmt.setString(6, personaFisica.getSegundoApellido());
            stmt.setString(7, datosContacto.getTelFijo());
            stmt.setString(8, datosContacto.getTelMovil());
            stmt.setString(9, datosContacto.getEmail());
            stmt.setInt(10, datosContacto.getViaComunicacion().getCodigo());
            // In this overload the birth date must be present. The other overload sends NULL
            // instead.
            stmt.setDate(11, new java.sql.Date(personaFisica.getFechaNacimiento().getTime()));
            stmt.setBoolean(12, personaFisica.isDentroMC());
            // All-or-nothing rule: if the card number, issuing municipality or province is null,
            // or the PMR object itself is, positions 13 to 15 are all sent as NULL, even those
            // already set in the block.
            try {
                stmt.setString(13, personaMovilidadReducida.getNumeroTarjeta().toUpperCase());
                stmt.setInt(14, personaMovilidadReducida.getMunicipioExpedicion().getCodigo());
                stmt.setInt(15, personaMovilidadReducida.getProvincia().getCodigo());
            } catch (NullPointerException e) {
                stmt.setString(13, null);
                stmt.setNull(14, java.sql.Types.INTEGER);
                stmt.setNull(15, java.sql.Types.INTEGER);
            }
            // A missing expiry date is sent as a typed NULL DATE, independently of positions 13 to
            // 15.
            if (personaMovilidadReducida.getCaducidadTarjeta() == null) {
                stmt.setNull(16, java.sql.Types.DATE);
            } else {
                stmt.setDate(16, new java.sql.Date(personaMovilidadReducida.getCaducidadTarjeta().getTime()));
            }
            stmt.setBoolean(17, datosContacto.getDeseaRecibir());
            //Datos de empadronamiento
            try {
                stmt.setInt(18, datosEmpadronamiento.getTipoVia().getCodigo());
                stmt.setString(19, datosEmpadronamiento.getNombreVia());
                stmt.setString(20, datosEmpadronamiento.getNumero());
                stmt.setString(21, datosEmpadronamiento.getCalificador());
                stmt.setString(22, datosEmpadronamiento.getPlanta());
                stmt.setString(23, datosEmpadronamiento.getPuerta());
                stmt.setString(24, datosEmpadronamiento.getEscalera());
                stmt.setString(25, datosEmpadronamiento.getCodigoPostal());
                stmt.setInt(26, datosEmpadronamiento.getLocalidad().getCodigo());
                stmt.setInt(27, datosEmpadronamiento.getProvincia().getCodigo());
            } catch (NullPointerException e) {
                stmt.setNull(18, java.sql.Types.INTEGER);
                stmt.setString(19, null);
                stmt.setString(20, null);
                stmt.setString(21, null);
                stmt.setString(22, null);
                stmt.setString(23, null);
                stmt.setString(24, null);
                stmt.setString(25, null);
                stmt.setNull(26, java.sql.Types.INTEGER);
                stmt.setNull(27, java.sql.Types.INTEGER);
            }
            // Fin de datos de empadronamiento
            if (personaFisica.isCandadoPadron()) {
                personaFisica.setEmpadronado(true);
            }
            stmt.setBoolean(28, personaFisica.isEmpadronado());
            stmt.setBoolean(29, personaFisica.isCandadoPadron());
            stmt.setString(30, datosContacto.getTwitter());
            stmt.setString(31, username);
            rs = stmt.executeQuery();

            if (rs.next()) {
                // The function's first column is a text array that replaces the default. With no
                // row or after an SQL error the caller gets a two-slot array holding nulls.
                resultado = (String[])rs.getArray(1).getArray();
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

    /**
     * Método que se encarga de crear la persona
     * @param personaFisica véase su descripción en {@link PersonaFisicaDTO}
     * @param datosContacto véase su descripción en {@link DatosContactoPersonaFisicaDTO}
     * @param datosEmpadronamiento véase su descripción en {@link DatosEmpadronamientoDTO}
     * @param personaMovilidadReducida véase su descripción en {@link PersonaMovilidadReducidaDTO}
     * @param canalEntrada Canal de entrada
     * @param username Persona que realiza la gestión
     * @param matriculaPMR Matrícula asociada a la PMR
     * @param fechafinefectiva Fecha de fin efectiva
     * @return El array devuelto por la función de alta
     */
    @Override
    public String[] altaPersonaFisica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO datosContacto, DatosEmpadronamientoDTO datosEmpadronamiento,
    		PersonaMovilidadReducidaDTO personaMovilidadReducida, int canalEntrada, String username, String matriculaPMR, java.sql.Date fechafinefectiva) {
    	// Kept when no row comes back or the call fails; see the first overload.
    	String[] resultado = new String[2];
        // 33 placeholders, the 31 of the other overload plus the PMR plate (32) and the effective
        // end date (33, cast to date). Their order must match IAltaPersonaFisicaCU2MC.
        String query = "select * from mc_intranet.\"IAltaPersonaFisicaCU2MC\"(?,?,?,?,?,?,?,?,?,?,?::date,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?::date)";
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query)){
            stmt.setInt(1, canalEntrada);
            stmt.setInt(2, personaFisica.getTipoDocumento().getCodigo());
            stmt.setString(3, personaFisica.getDocumento());
            stmt.setString(4, personaFisica.getNombre());
            stmt.setString(5, personaFisica.getPrimerApellido());
            stmt.setString(6, personaFisica.getSegundoApellido());
            stmt.setString(7, datosContacto.getTelFijo());
            stmt.setString(8, datosContacto.getTelMovil());
            stmt.setString(9, datosContacto.getEmail());
            stmt.setInt(10, datosContacto.getViaComunicacion().getCodigo());
            // Unlike the first overload, a missing birth date is sent as NULL here rather than
            // stopping the insert.
            try {
            	stmt.setDate(11, new java.sql.Date(personaFisica.getFechaNacimiento().getTime()));
            }catch (NullPointerException e) {
            	stmt.setDate(11, null);
			}
            stmt.setBoolean(12, personaFisica.isDentroMC());
            try {
                stmt.setString(13, personaMovilidadReducida.getNumeroTarjeta().toUpperCase());
                stmt.setInt(14, personaMovilidadReducida.getMunicipioExpedicion().getCodigo());
                stmt.setInt(15, personaMovilidadReducida.getProvincia().getCodigo());
            } catch (NullPointerException e) {
                stmt.setString(13, null);
                stmt.setNull(14, java.sql.Types.INTEGER);
                stmt.setNull(15, java.sql.Types.INTEGER);
            }
            // A missing expiry date, or a missing PMR object, sends NULL for position 16.
            try {
            	stmt.setDate(16, new java.sql.Date(personaMovilidadReducida.getCaducidadTarjeta().getTime()));
            }catch (NullPointerException e) {
            	stmt.setDate(16, null);
			}
            stmt.setBoolean(17, datosContacto.getDeseaRecibir());
            //Datos de empadronamiento
            try {
                stmt.setInt(18, datosEmpadronamiento.getTipoVia().getCodigo());
                stmt.setString(19, datosEmpadronamiento.getNombreVia());
                stmt.setString(20, datosEmpadronamiento.getNumero());
                stmt.setString(21, datosEmpadronamiento.getCalificador());
                stmt.setString(22, datosEmpadronamiento.getPlanta());
                stmt.setString(23, datosEmpadronamiento.getPuerta());
                stmt.setString(24, datosEmpadronamiento.getEscalera());
                stmt.setString(25, datosEmpadronamiento.getCodigoPostal());
                stmt.setInt(26, datosEmpadronamiento.getLocalidad().getCodigo());
                stmt.setInt(27, datosEmpadronamiento.getProvincia().getCodigo());
            } catch (NullPointerException e) {
                stmt.setNull(18,  java.sql.Types.INTEGER);
                stmt.setString(19, null);
                stmt.setString(20, null);
                stmt.setString(21, null);
                stmt.setString(22, null);
                stmt.setString(23, null);
                stmt.setString(24, null);
                stmt.setString(25, null);
                stmt.setNull(26, java.sql.Types.INTEGER);
                stmt.setNull(27, java.sql.Types.INTEGER);
            }
            // Fin de datos de empadronamiento
            if (personaFisica.isCandadoPadron()) {
                personaFisica.setEmpadronado(true);
            }
            stmt.setBoolean(28, personaFisica.isEmpadronado());
            stmt.setBoolean(29, personaFisica.isCandadoPadron());
            stmt.setString(30, datosContacto.getTwitter());
            stmt.setString(31, username);
            // These positions exist only in this overload. A null plate or end date reaches the
            // function as NULL.
            try {
            	stmt.setString(32, matriculaPMR);
            }catch (NullPointerException e) {
            	stmt.setNull(32, java.sql.Types.VARCHAR);
            }
            try {
            	stmt.setDate(33, fechafinefectiva);
            } catch (NullPointerException e) {
            	stmt.setNull(33, java.sql.Types.DATE);
            }
            rs = stmt.executeQuery();

            if (rs.next()) {
            	resultado = (String[])rs.getArray(1).getArray();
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

/*
 * Exposes a stateless EJB that reads and changes a collective's data and its plate access
 * permissions by calling database functions over JDBC. Functions in the mc_intranet schema go
 * through ConexionBDHandler.getConexion() and those in mc_internet through getConexionInter(), and
 * each method opens and closes its own connection. Failures are logged and turned into null, an
 * empty value, false or 0 rather than rethrown, except exceptions outside the caught types.
 * Several flows chain calls in a fixed order across both schemas:
 * establecerPermisosAccesosPuntuales, bajaPermisosPermanentes and actualizarDistintivoMinimo.
 */
package es.mc.util.business.services.impl;

import es.mc.domain.entidades.DatosContacto;
import es.mc.domain.util.DateUtil;
import es.mc.util.business.beans.AbonadosBean;
import es.mc.util.business.beans.DetalleErroresRotacionBean;
import es.mc.util.business.beans.MovimientoParkingBean;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.ColectivoDTO;
import es.mc.util.business.dto.DatosContactoPersonaFisicaDTO;
import es.mc.util.business.dto.DatosDireccionComunes;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.services.Colectivo;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Container-managed stateless bean; apart from the static logger it keeps no fields, so any pooled
 * instance can serve any call.
 */
@Stateless(name = "ColectivoImpl")
public class ColectivoImpl implements Colectivo {

    /**
     * Shared by every method; each failure path logs only the exception's localized message, not
     * its stack trace.
     */
    static Logger logger = org.apache.log4j.Logger.getLogger(ColectivoImpl.class);

    /*
     * (non-Javadoc)
     * 
     * @see
     * es.mc.util.business.services.Colectivo#obtenerDatosColectivo(short)
     */
    @Override
    public ColectivoDTO obtenerDatosColectivo(short codColectivo) {
        // Stays null when the function returns no row or the lookup fails before the first row is
        // read.
        ColectivoDTO colectivo = null;
        final String query = "select * from mc_intranet.\"SDatosColectivo\"(?)";
        ResultSet rs = null;
        // The connection and statement close automatically, but the result set is declared outside
        // the resource lists, so the finally block releases it.
        try (Connection conn = ConexionBDHandler.getConexion()) {
            try (PreparedStatement stmt = conn.prepareStatement(query)) {
                stmt.setShort(1, codColectivo);
                rs = stmt.executeQuery();
                // Each row builds a fresh DTO, so if the function returned several rows only the
                // last one would be returned.
                while (rs.next()) {
                    colectivo = new ColectivoDTO();
                    colectivo.setCodColectivo(rs.getShort("cod_colectivo"));
                    colectivo.setCif(rs.getString("txt_documento"));
                    colectivo.setNombreEmpresa(rs.getString("nom_persona"));
                    // The collective's type is read from the parking-type columns, and
                    // consultaColectivo later sends its code back as the second argument.
                    colectivo.setTipoColectivo(
                            new NomencladoresDTO(rs.getShort("cod_tipo_parking"), rs.getString("nom_tipo_parking")));
                    colectivo.setCuotaPlazasPermanentes(rs.getInt("cuota_plazas_permanentes"));
                    colectivo.setCuotaPlazasPuntuales(rs.getInt("cuota_plazas_puntuales"));
                    // The door letter is kept on the collective rather than on the address;
                    // consultaColectivo sends it as argument 21, between the floor and the
                    // staircase.
                    colectivo.setLetra(rs.getString("txt_puerta"));
                    DatosDireccionComunes datosDireccion = new DatosDireccionComunes();
                    datosDireccion.setNombreVia(rs.getString("nom_via"));
                    datosDireccion.setNumero(rs.getString("txt_numero"));
                    datosDireccion.setCalificador(rs.getString("txt_calificador"));
                    datosDireccion.setEscalera(rs.getString("txt_escalera"));
                    datosDireccion.setPlanta(rs.getString("txt_planta"));
                    datosDireccion.setTipoVia(
                            new NomencladoresDTO(rs.getInt("cod_tipo_via"), rs.getString("nom_tipo_via")));
                    datosDireccion.setProvincia(
                            new NomencladoresDTO(rs.getInt("cod_provincia"), rs.getString("nom_provincia")));
                    datosDireccion.setLocalidad(
                            new NomencladoresDTO(rs.getInt("cod_municipio"), rs.getString("nom_municipio")));
                    datosDireccion.setCodigoPostal(rs.getString("cod_postal"));
                    colectivo.setDatosDireccion(datosDireccion);
                    colectivo.setCodDistintivoLimiteAutorizado(rs.getString("cod_distintivo_limite_autorizado"));
                    colectivo.setNombreColectivo(rs.getString("nom_colectivo"));
                    // cod_dato_cont is kept inside the contact DTO so that updates can send it
                    // back as argument 15 of consultaColectivo.
                    colectivo.setDatosContacto(
                            new DatosContactoPersonaFisicaDTO(rs.getInt("cod_dato_cont"), rs.getString("email"),
                                    rs.getString("tel_movil"), rs.getString("tel_fijo")));
                    colectivo.setCodPersona(rs.getInt("cod_persona"));
                    // getInt yields 0 when the column is SQL NULL, so a collective without a
                    // removal reason reads as motive 0.
                    colectivo.setCodMotivoBaja(rs.getInt("codmotivobaja"));
                    colectivo.setFechaCreacion(rs.getDate("fecha"));
                }
            }
        } catch (Exception ex) {
            // Every exception type is caught, so a failure partway through a row can return a DTO
            // with only some fields set, or null if no row was reached.
            logger.error(ex.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return colectivo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * es.mc.util.business.services.Colectivo#ObtenerDatosTitular(int)
     */
    @Override
    public ColectivoDTO ObtenerDatosTitular(int codColectivo) {
        ResultSet rs = null;
        DatosContacto datosContacto = null;
        ColectivoDTO colectivo = null;

        // The holder's contact data comes from a separate function from the one used in
        // obtenerDatosColectivo.
        final String query = "select * from mc_intranet.\"SDatosColectivoTitular\"(?)";

        try (Connection con = ConexionBDHandler.getConexion();
                PreparedStatement stmt = con.prepareStatement(query);) {
            stmt.setInt(1, codColectivo);
            rs = stmt.executeQuery();
            // Only the first row is used; any further rows are ignored.
            if (rs.next()) {
                colectivo = new ColectivoDTO();
                // The holder's email, mobile and landline are wrapped in a nested ColectivoDTO
                // built with the three-string constructor and attached to an otherwise empty DTO.
                colectivo.setDatosContactoTitular(
                        new ColectivoDTO(rs.getString("txt_email"), rs.getString("txt_telefono_movil"), rs.getString("txt_telefono")));
            }
        } catch (SQLException ex) {
            // Only SQLException is caught here, so a runtime exception reaches the caller and the
            // method returns nothing.
            logger.error(ex.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }

        return colectivo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * es.mc.util.business.services.Colectivo#obtenerColectivosFiltro(java.lang.
     * String, java.lang.Short, java.lang.String)
     */
    @Override
    public List<ColectivoDTO> obtenerColectivosFiltro(final String cif, final Short tipoColectivo,
            final String nombreColectivo) {

        // Created up front, so callers always get a list: it is empty when nothing matches or the
        // query fails.
        List<ColectivoDTO> colectivos = new ArrayList<ColectivoDTO>();

        final String query = "select * from mc_intranet.\"SObtenerColectivoFiltro\"(?, ?, ?)";

        ResultSet rs = null;
        try (Connection conn = ConexionBDHandler.getConexion(); 
        		PreparedStatement stmt = conn.prepareStatement(query);
        ) {

            // The CIF and the name filter are passed through unchanged, so null and empty strings
            // reach the function as given.
            stmt.setString(1, cif);
            try {
                // Unboxing a null tipoColectivo throws NullPointerException; the catch turns that
                // into a SQL NULL of type SMALLINT, which leaves the type filter unset.
                stmt.setShort(2, tipoColectivo);
            } catch (NullPointerException ex) {
                stmt.setNull(2, Types.SMALLINT);
            }
            stmt.setString(3, nombreColectivo);
            rs = stmt.executeQuery();
            
            while (rs.next()) {
                // Columns are read by position, so the function's column order must match the
                // constructor's argument order.
                colectivos.add(new ColectivoDTO(rs.getShort(1), rs.getString(2),
                        new NomencladoresDTO(rs.getShort(3), rs.getString(4)), rs.getString(5), rs.getInt(6)));
            }

        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
        	// Closes the result set directly instead of through ConexionBDHandler.closeResultSet,
        	// logging any close failure.
        	if(rs!=null)
    			try {
    				rs.close();
    			} catch (SQLException ex) {
    				logger.error(ex.getLocalizedMessage());
    			}
        }
        return colectivos;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * es.mc.util.business.services.Colectivo#getDetalleErrores (short,
     * java.util.Date, java.util.Date, java.lang.String)
     */
    @Override
    public List<DetalleErroresRotacionBean> getDetalleErrores(final short id_colectivo, final Date fechaInicio,
            final Date fechaFin, final String matricula) {

        List<DetalleErroresRotacionBean> listaErrores = null;
        ResultSet rs = null;

        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con
                        .prepareStatement("SELECT * from mc_internet.\"SDetalleErroresPuntualesFiltro\"(?,?,?,?) ");) {

            // The short collective code is widened and bound as an int.
            stmt.setInt(1, id_colectivo);
            try {
                stmt.setDate(2, new java.sql.Date(fechaInicio.getTime()));
            } catch (NullPointerException npe) {
                stmt.setDate(2, null);
            }
            try {
                stmt.setDate(3, new java.sql.Date(fechaFin.getTime()));
            } catch (NullPointerException npe) {
                stmt.setDate(3, null);
            }
            stmt.setString(4, matricula);
            listaErrores = new ArrayList<DetalleErroresRotacionBean>();

            rs = stmt.executeQuery();

            while (rs.next()) {
                DetalleErroresRotacionBean error = new DetalleErroresRotacionBean();
                // Column 1 of the result is skipped; the bean is filled from columns 2 to 6 by
                // position.
                error.setFechaCreacion(rs.getDate(2));
                error.setFechaAcceso(rs.getDate(3));
                error.setMatricula(rs.getString(4));
                error.setDescripcionError(rs.getString(5));
                error.setDatoErroneo(rs.getString(6));
                listaErrores.add(error);
            }

        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return listaErrores;
    }

    @Override
    public List<MovimientoParkingBean> getAccesos(final short id_colectivo, final Date fechaInicio, final Date fechaFin,
            final String matricula, final Integer codEstado, final String observaciones) {

        // Stays null if the connection, statement or parameter binding fails, and becomes an empty
        // list once binding succeeds even if no rows come back.
        List<MovimientoParkingBean> listaMovimiento = null;

        ResultSet rs = null;

        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con
                        .prepareStatement("SELECT * from mc_internet.\"SConsultaPuntualesFiltro\"(?, ?, ?, ?, ?, ?) ");) {

            stmt.setInt(1, id_colectivo);
            // Null dates are bound as SQL NULL with explicit checks instead of the
            // NullPointerException catch used in getDetalleErrores.
            if (fechaInicio != null) {
                stmt.setDate(2, new java.sql.Date(fechaInicio.getTime()));
            } else {
                stmt.setDate(2, null);
            }
            if (fechaFin != null) {
                stmt.setDate(3, new java.sql.Date(fechaFin.getTime()));
            } else {
                stmt.setDate(3, null);
            }
            // An empty plate is sent as NULL, so "" and null act the same; a non-empty value is
            // sent as typed.
            stmt.setString(4, "".equals(matricula) ? null : matricula);
            if (codEstado != null) {
                stmt.setInt(5, codEstado);
            } else {
                // A null status is bound as an INTEGER-typed NULL because setInt cannot take null.
                stmt.setNull(5, Types.INTEGER);
            }
            // Empty or null observations become NULL; any other text is upper-cased first, so
            // "abc" is sent as "ABC".
            if (observaciones == null || observaciones.isEmpty()) {
                stmt.setString(6, null);
            } else {
                stmt.setString(6, observaciones.toUpperCase());
            }

            listaMovimiento = new ArrayList<MovimientoParkingBean>();

            rs = stmt.executeQuery();
            while (rs.next()) {
                MovimientoParkingBean movimiento = new MovimientoParkingBean();
                movimiento.setFechaAcceso(rs.getDate("tmp_acceso"));
                movimiento.setMatricula(rs.getString("txt_matricula"));
                movimiento.setTipoMatricula(rs.getInt("num_tipo_matricula"));
                movimiento.setEstado(rs.getString("des_estado_movimiento"));
                movimiento.setFechaEnvio(rs.getDate("tmp_envio"));
                movimiento.setHoraRegistro(DateUtil.dateToString(rs.getTime("tmp_acceso_time"), "HH:mm:ss"));
                movimiento.setCod_distintivo_ambiental(rs.getInt("cod_distintivo_ambiental"));
                movimiento.setDescripcionDistintivo(rs.getString("des_distintivo_ambiental"));
                movimiento.setLetraDistintivo(rs.getString("des_letra_distintivo_ambiental"));
                movimiento.setInd_validez(rs.getBoolean("ind_validez_distintivo_ambiental"));
                movimiento.setObservaciones(rs.getString("txt_observaciones"));
                listaMovimiento.add(movimiento);
            }
        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return listaMovimiento;
    }

    @Override
    public List<AbonadosBean> getListadoPermanentes(final short id, final Date fechaInicio, final String matricula,
            final String respuesta, final String estado, final String observaciones) {

        List<AbonadosBean> listaAbonados = null;

        ResultSet rs = null;

        try (Connection con = ConexionBDHandler.getConexionInter();) {
            final String SConsultaPermanentesFiltro = "SELECT * from mc_internet.\"SMatriculasPermanentesByCodColectivoFiltro\"(?, ?, ?, ?, ?, ?)";
            try (PreparedStatement pstmt = con.prepareStatement(SConsultaPermanentesFiltro);) {

                pstmt.setInt(1, id);
                if (fechaInicio != null) {
                    pstmt.setDate(2, new java.sql.Date(fechaInicio.getTime()));
                } else {
                    pstmt.setDate(2, null);
                }
                pstmt.setString(3, "".equals(matricula) ? null : matricula);
                pstmt.setString(4, "".equals(respuesta) ? null : respuesta);
                pstmt.setString(5, estado);
                // Observations follow the same rule as in getAccesos: empty or null becomes NULL,
                // anything else is upper-cased.
                if (observaciones == null || observaciones.isEmpty()) {
                    pstmt.setString(6, null);
                } else {
                    pstmt.setString(6, observaciones.toUpperCase());
                }

                rs = pstmt.executeQuery();

                // Created only after the query has run, unlike getAccesos, so a failing query
                // returns null rather than an empty list.
                listaAbonados = new ArrayList<AbonadosBean>();
                while (rs.next()) {
                    AbonadosBean abonadosBean = new AbonadosBean();
                    // Registration and removal times are read as timestamps, so they keep the time
                    // of day, unlike the date-only fields elsewhere.
                    abonadosBean.setFechaAlta(rs.getTimestamp("tmp_alta"));
                    abonadosBean.setMatricula(rs.getString("txt_matricula"));
                    abonadosBean.setEstado_peticion(rs.getString("txt_estado"));
                    abonadosBean.setDescripcionDistintivo(rs.getString("des_distintivo_ambiental"));
                    abonadosBean.setLetraDistintivo(rs.getString("des_letra_distintivo_ambiental"));
                    abonadosBean.setFechaBaja(rs.getTimestamp("tmp_baja"));
                    abonadosBean.setObservaciones(rs.getString("txt_observaciones"));
                    listaAbonados.add(abonadosBean);
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return listaAbonados;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * es.mc.util.business.services.Colectivo#obtenerPersonaJuridica(int,
     * java.lang.String)
     */
    @Override
    public ColectivoDTO obtenerPersonaJuridica(final int tipoDoc, final String documento) {
        // Null when no contact row matches the document type and number; if several match, the
        // last one wins.
        ColectivoDTO colectivo = null;
        ResultSet rs = null;
        try (Connection con = ConexionBDHandler.getConexion();
                PreparedStatement stmt = con
                        .prepareStatement("select * from mc_intranet.\"SObtenerDatosContactoPJ\"(?,?)")) {
            stmt.setInt(1, tipoDoc);
            stmt.setString(2, documento);
            rs = stmt.executeQuery();
            while (rs.next()) {
                // Built from seven positional columns through the seven-argument constructor, so
                // column order must match its parameters.
                colectivo = new ColectivoDTO(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getInt(4),
                        rs.getString(5), rs.getString(6), rs.getString(7));
            }
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return colectivo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * es.mc.util.business.services.Colectivo#ObtenerMinCuotasColectivo
     * (short, es.mc.util.business.dto.ColectivoDTO)
     */
    @Override
    public void ObtenerMinCuotasColectivo(final short codColectivo, ColectivoDTO datosColectivo) {
        // Writes into the caller's DTO instead of returning a value; with no row or on failure the
        // DTO is left unchanged.
        ResultSet rs = null;

        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con.prepareStatement("select * from mc_internet.\"SObtenerMinCuotasColectivo\"(?)")) {
            stmt.setShort(1, codColectivo);
            rs = stmt.executeQuery();

            while (rs.next()) {
                // Both minimum fees are read as BigDecimal, so SQL NULL becomes a null field
                // rather than 0.
                datosColectivo.setMinCuotaPermanente(rs.getBigDecimal(1));
                datosColectivo.setMinCuotaPuntuales(rs.getBigDecimal(2));
            }

        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * es.mc.util.business.services.Colectivo#actualizarColectivo(es.mc.util
     * .business.dto.ColectivoDTO, java.lang.Integer)
     */
    @Override
    public Boolean actualizarColectivo(ColectivoDTO datosColectivo, Integer canalEntrada) {

        // Update and creation send the same 25 arguments in the same order through
        // consultaColectivo; only the function called differs.
        String query = "select * from mc_intranet.\"UActualizarColectivo\"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        // True whenever the function returned at least one row, whatever its value, because getInt
        // gives 0 rather than null for a NULL column; false only when no row came back or binding
        // or execution failed.
        return consultaColectivo(datosColectivo, canalEntrada, query) != null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * es.mc.util.business.services.Colectivo#altaColectivo(es.mc.util.business
     * .dto.ColectivoDTO, java.lang.Integer)
     */
    @Override
    public Integer altaColectivo(ColectivoDTO datosColectivo, Integer canalEntrada) {

        // Returns the integer in the first column of the function's last row, or null on failure
        // or with no rows.
        String query = "select * from mc_intranet.\"IAltaColectivo\"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        return consultaColectivo(datosColectivo, canalEntrada, query);

    }

	/**
	 * Binds every DTO field to the 25 positional arguments shared by IAltaColectivo and
	 * UActualizarColectivo, runs the function and returns the first column of the last row. Any
	 * null DTO part or null boxed number throws inside the try, which is logged and yields null.
	 */
	private Integer consultaColectivo(ColectivoDTO datosColectivo, Integer canalEntrada, String query) {
		ResultSet rs = null;
		Integer result = null;
        try (Connection con = ConexionBDHandler.getConexion();
    		PreparedStatement stmt = con.prepareStatement(query);) {
        	// The DTO's current collective code is sent for both creation and update.
        	stmt.setInt(1, datosColectivo.getCodColectivo());
            stmt.setShort(2,  (short)datosColectivo.getTipoColectivo().getCodigo());

            stmt.setString(3, datosColectivo.getCif());
            // The fourth argument is always the fixed value 3, whatever the DTO holds.
            stmt.setInt(4, 3);
            stmt.setString(5, datosColectivo.getNombreEmpresa());
            stmt.setString(6, datosColectivo.getNombreColectivo());
            stmt.setString(7, datosColectivo.getCodDistintivoLimiteAutorizado());
            // Both fee quotas are boxed values narrowed to short; a null quota throws and the
            // method returns null.
            stmt.setShort(8, datosColectivo.getCuotaPlazasPermanentes().shortValue());
            stmt.setShort(9, datosColectivo.getCuotaPlazasPuntuales().shortValue());
            stmt.setInt(10, datosColectivo.getCodPersona());
            // The entry channel is unboxed, so a null channel also aborts the call with a null
            // result.
            stmt.setInt(11, canalEntrada);
            stmt.setString(12, datosColectivo.getDatosContacto().getTelFijo());
            stmt.setString(13, datosColectivo.getDatosContacto().getTelMovil());
            stmt.setString(14, datosColectivo.getDatosContacto().getEmail());
            stmt.setInt(15, datosColectivo.getDatosContacto().getCodDatoContacto());
            // The street-type code is sent as its decimal text, for example 12 becomes "12", while
            // the other catalogue codes are sent as numbers.
            stmt.setString(16, String.valueOf(datosColectivo.getDatosDireccion().getTipoVia().getCodigo()));
            stmt.setString(17, datosColectivo.getDatosDireccion().getNombreVia());
            stmt.setString(18, datosColectivo.getDatosDireccion().getNumero());
            stmt.setString(19, datosColectivo.getDatosDireccion().getCalificador());
            stmt.setString(20, datosColectivo.getDatosDireccion().getPlanta());
            // The DTO's door letter sits between floor and staircase, matching the order the
            // functions expect.
            stmt.setString(21, datosColectivo.getLetra());
            stmt.setString(22, datosColectivo.getDatosDireccion().getEscalera());
            stmt.setString(23, datosColectivo.getDatosDireccion().getCodigoPostal());
            stmt.setShort(24, (short)datosColectivo.getDatosDireccion().getLocalidad().getCodigo());
            stmt.setShort(25, (short)datosColectivo.getDatosDireccion().getProvincia().getCodigo());

            rs = stmt.executeQuery();
            // If the function returns several rows, only the last row's first column is kept.
            while (rs.next()) {
                result = rs.getInt(1);
            }

        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
		return result;
	}

    /*
     * (non-Javadoc)
     * 
     * @see
     * es.mc.util.business.services.Colectivo#bajaColectivo(java.lang.Integer,
     * java.lang.Integer, java.lang.String, java.lang.Integer, java.lang.String,
     * java.lang.String)
     */
    @Override
    public boolean bajaColectivo(final Integer codigo, final Integer motivoBaja, final String descripcion,
            final Integer idusuariobaja, final String canalEntrada, final String username) {

        // Stays true unless a SQLException occurs.
        boolean respuesta = true;
        logger.info("Dando de baja a colectivo");
        // Selects the function's value without reading it, so the outcome depends only on whether
        // the call raised an error.
        final String query = "select mc_intranet.\"UBajaColectivo\"(?,?,?,?,?,?)";
        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query);) {
            stmt.setInt(1, codigo);
            // A null reason or user id throws NullPointerException when unboxed, and that is not
            // caught here, so it reaches the caller.
            stmt.setShort(2, motivoBaja.shortValue());
            stmt.setString(3, descripcion);
            stmt.setInt(4, idusuariobaja);
            stmt.setString(5, canalEntrada);
            stmt.setString(6, username);
            // The returned result set is not read and is closed together with its statement.
            stmt.executeQuery();
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
            respuesta = false;
        }
        return respuesta;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * es.mc.util.business.services.Colectivo#obtenerMatriculasPermisosPuntuales
     * (short)
     */
    @Override
    public Map<String, Date> obtenerMatriculasPermisosPuntuales(short codColectivo) {
        // Null if the connection or statement fails, an empty map if there are no rows.
        Map<String, Date> listaMatriculaSinPermiso = null;

        ResultSet rs = null;

        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con
                        .prepareStatement("SELECT * from mc_internet.\"SMatriculaPermisosPuntualesColectivo\"(?) ");) {
            stmt.setShort(1, codColectivo);
            listaMatriculaSinPermiso = new HashMap<String, Date>();
            rs = stmt.executeQuery();
            while (rs.next()) {
                // The plate in column 2 is the key and the date in column 1 the value, so a plate
                // that appears twice keeps only its last date.
                listaMatriculaSinPermiso.put(rs.getString(2), rs.getDate(1));
            }

        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return listaMatriculaSinPermiso;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * es.mc.util.business.services.Colectivo#establecerPermisosAccesosPuntuales
     * (short)
     */
    @Override
    public Boolean establecerPermisosAccesosPuntuales(short codColectivo) {
        boolean result = false;
        final String query = "select * from mc_intranet.\"ICrearPermisosMatricula\"(?, ?, ?)";
        // Reads the plates without permission from the internet schema before writing anything to
        // the intranet schema.
        Map<String, Date> listadoMatriculasSinPermiso = obtenerMatriculasPermisosPuntuales(codColectivo);
        // The permission step is skipped when the lookup failed (null) or returned no plates,
        // which leaves result false.
        if (listadoMatriculasSinPermiso != null && !listadoMatriculasSinPermiso.isEmpty()) {
            ResultSet rs = null;
            try (Connection conn = ConexionBDHandler.getConexion();
                    PreparedStatement stmt = conn.prepareStatement(query);) {
                // keySet and values of the same unmodified HashMap are iterated in the same order,
                // so index i of both arrays refers to the same plate and date.
                Array arrayMatriculas = conn.createArrayOf("VARCHAR", listadoMatriculasSinPermiso.keySet().toArray());
                // The dates came from getDate, yet they are sent as a TIMESTAMP array.
                Array arrayFechas = conn.createArrayOf("TIMESTAMP", listadoMatriculasSinPermiso.values().toArray());
                stmt.setObject(1, arrayMatriculas);
                stmt.setObject(2, arrayFechas);
                stmt.setShort(3, codColectivo);
                rs = stmt.executeQuery();
                while (rs.next()) {
                    result = rs.getBoolean(1);
                }

            } catch (Exception ex) {
                logger.error(ex.getLocalizedMessage());
            } finally {
                ConexionBDHandler.closeResultSet(rs);
            }
        }
        // Runs even when there were no plates or the creation failed, and its boolean result is
        // ignored.
        cambiarIdPermiteA(codColectivo, true);
        // The map is dereferenced only when result is true, which requires it to be non-null and
        // non-empty; the internet plate states are updated only after the intranet permissions
        // report success.
        if (result) {
            result = modificarEstadoMatriculas(codColectivo, listadoMatriculasSinPermiso.keySet().toArray());
        }
        return result;
    }

    @Override
    public Boolean cambiarIdPermiteA(Short codColectivo, boolean idPermiteA) {

        // Stays 0 when no row comes back or the call fails, which makes the method return false.
        int nRegistros = 0;
        final String query = "select * from mc_intranet.\"UColectivoPermiteA\"(?,?)";
        ResultSet rs = null;
        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query);) {

            // The boxed code is unboxed here, so a null code throws inside the try and ends as
            // false.
            stmt.setShort(1, codColectivo);
            stmt.setBoolean(2, idPermiteA);
            rs = stmt.executeQuery();

            while (rs.next()) {
                nRegistros = rs.getInt(1);

            }

        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }

        // True only when the last row's first column is positive; 0 or a negative value gives
        // false.
        if (nRegistros > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Boolean bajaPermisosPermanentes(Short codColectivo) {
        // Clears the permission flag first and ignores the intranet result, so the returned value
        // reflects only the internet-side removal.
        cambiarIdPermiteA(codColectivo, false);
        bajaPermisosPermanentesIntra(codColectivo);
        return bajaPermisosPermanentesInter(codColectivo);
    }

    @Override
    public Boolean bajaPermisosPermanentesIntra(Short codColectivo) {
        // Counts what the intranet function reports in its first column; the method returns true
        // only when that count is positive.
        int nRegistros = 0;
        final String query = "select * from mc_intranet.\"UBajaPermisosPermanenteColectivo\"(?)";
        ResultSet rs = null;
        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query);) {

            stmt.setShort(1, codColectivo);
            rs = stmt.executeQuery();

            while (rs.next()) {
                nRegistros = rs.getInt(1);

            }

        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }

        if (nRegistros > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Boolean bajaPermisosPermanentesInter(Short codColectivo) {

        int nRegistros = 0;
        // Same function name as the intranet variant, but in the mc_internet schema and over the
        // internet connection.
        final String query = "select * from mc_internet.\"UBajaPermisosPermanenteColectivo\"(?)";
        ResultSet rs = null;
        try (Connection conn = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = conn.prepareStatement(query);) {

            stmt.setShort(1, codColectivo);
            rs = stmt.executeQuery();

            while (rs.next()) {
                nRegistros = rs.getInt(1);

            }

        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }

        if (nRegistros > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Receives the plate keys from establecerPermisosAccesosPuntuales and sends them as a VARCHAR
     * array with the collective code.
     */
    private boolean modificarEstadoMatriculas(short codColectivo, Object[] matriculasSinPermisos) {
        ResultSet rs = null;
        boolean result = false;
        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con.prepareStatement(
                        "SELECT * from mc_internet.\"UActualizarEstadoMatriculasColectivo\"(?, ?) ");) {
            stmt.setShort(1, codColectivo);
            Array arrayMatriculas = con.createArrayOf("VARCHAR", matriculasSinPermisos);
            stmt.setObject(2, arrayMatriculas);
            rs = stmt.executeQuery();
            
            while (rs.next()) {
                // The boolean in the last row's first column decides the result; with no rows it
                // stays false.
                result = rs.getBoolean(1);
                
            }

        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }

        return result;
    }

    @Override
    public boolean bajaUsuariosColectivo(final Integer codigo) {
        logger.info("Dando de baja a los usuarios del colectivo en internet");
        ResultSet rs = null;
        // The cast on the placeholder makes the function receive an integer argument.
        final String queryInter = "SELECT * FROM mc_internet.\"UDarBajaLogicaUsuariosColectivo\"(?::integer)";
        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con.prepareStatement(queryInter);) {
            // A null codigo throws NullPointerException on unboxing, which neither catch handles,
            // so it reaches the caller.
            stmt.setInt(1, codigo);
            rs = stmt.executeQuery();
            // The result is not read; it is closed straight away, and the finally block calls the
            // close helper on it again.
            rs.close();

        } catch (NamingException namingEx) {
            logger.error(namingEx.getLocalizedMessage());
            return false;
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
            return false;
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        // True means only that no naming or SQL error occurred, not that any users were changed.
        return true;
    }

    @Override
    public boolean bajaMatriculasPermanenteColectivo(final Integer codigo) {
        logger.info("Dando de baja a las matriculas permanentes del colectivo en internet");
        ResultSet rs = null;
        // Follows the same pattern as bajaUsuariosColectivo, with a different internet function.
        final String queryInter = "SELECT * FROM mc_internet.\"UDarBajaLogicaMatriculasPermanenteColectivo\"(?::integer)";
        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con.prepareStatement(queryInter);) {

            stmt.setInt(1, codigo);
            rs = stmt.executeQuery();
            rs.close();

        } catch (NamingException namingEx) {
            logger.error(namingEx.getLocalizedMessage());
            return false;
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
            return false;
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return true;
    }

    @Override
    public String obtenerDatosContactoSoporte(Integer codigo) {
        final String query = "select * from mc_internet.\"SObtenerDatosContactoColectivo\"(?)";
        ResultSet rs = null;
        // Starts as an empty string, so failure or no rows returns "", never null; with several
        // rows the last one's first column wins.
        String result = "";
        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con.prepareStatement(query);) {
            stmt.setInt(1, codigo);
            rs = stmt.executeQuery();
            while (rs.next()) {
                result = rs.getString(1);
            }
        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return result;
    }

    @Override
    public Boolean actualizarDatosContactoSoporte(Integer codigo, String email) {
        ResultSet rs = null;
        // Both arguments are cast so that the call matches the function's integer and varchar
        // parameters.
        final String queryInter = "SELECT * FROM mc_internet.\"UDatoContactoSoporteColectivo\"(?::integer,?::character varying)";
        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con.prepareStatement(queryInter);) {

            stmt.setInt(1, codigo);
            stmt.setString(2, email);
            rs = stmt.executeQuery();
            // Success is judged only by the absence of naming or SQL errors, not by the function's
            // returned value.
            rs.close();

        } catch (NamingException namingEx) {
            logger.error(namingEx.getLocalizedMessage());
            return false;
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
            return false;
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        return true;
    }
    
    @Override
    public int actualizarDistintivoMinimo(Integer codColectivo, String codDistintivoMinimo, String nombreUsuario) {
    	ResultSet rs = null;
        // First updates the minimum badge code on the intranet side; if that fails, the internet
        // phase is never reached.
        String sqlSentence = "SELECT * FROM mc_intranet.\"UColectivoDistintivoMinimo\"(?::integer,?::character varying)";
        // getConexion does not require catching NamingException, so only SQLException is handled
        // for this phase.
        try (Connection con = ConexionBDHandler.getConexion();
                PreparedStatement stmt = con.prepareStatement(sqlSentence);) {

            stmt.setInt(1, codColectivo);
            stmt.setString(2, codDistintivoMinimo);
            rs = stmt.executeQuery();
            rs.close();

        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
            return 0;
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
        
        // Reset so that a failure before the second query cannot hand the first phase's result set
        // to the closing helper again.
        rs = null;
        
        // Lists, on the internet side, the permanent plates returned for this collective and badge
        // code.
        sqlSentence = "SELECT * FROM mc_internet.\"SMatriculaPermanente\"(?::integer,?::character varying)";
        try (Connection con = ConexionBDHandler.getConexionInter();
                PreparedStatement stmt = con.prepareStatement(sqlSentence);) {

            stmt.setInt(1, codColectivo);
            stmt.setString(2, codDistintivoMinimo);
            rs = stmt.executeQuery();
	            while(rs.next()) {
	            	//dar de baja la matricula y su permiso de acceso permanente
	            	int cod_matricula_perm=rs.getInt("cod_matricula_permanente");
	            	// Each row's own collective, reason and sub-condition codes are used, not the
	            	// method arguments.
	            	int cod_colectivo=rs.getInt("cod_colectivo");
	            	String matricula=rs.getString("txt_matricula");
	            	int cod_motivo=rs.getInt("cod_motivo_baja");
	            	int cod_subcond_aut=rs.getInt("cod_subcond_aut");
	            	java.util.Date fecInicio = rs.getDate("fec_inicio");
	            	
	            	// For each row the permanent plate is removed first, and then its permanent
	            	// access permission, using the row's data and the given user name.
	            	CargaFicheroPermanentesDatabaseHandler.darBajaPermanentePorCodMatriculaPermanente(cod_matricula_perm);
	        		
	        		CargaFicheroPermanentesDatabaseHandler.bajaPermisoAccesoPermanetes(matricula, cod_motivo, cod_colectivo, cod_subcond_aut, nombreUsuario, cod_matricula_perm, new java.sql.Date(fecInicio.getTime()));
	            }
	            rs.close();
        } catch (SQLException|NamingException ex) {
            logger.error(ex.getLocalizedMessage());
            // If a row fails partway through, the calls already made for earlier rows are not
            // undone by this method.
            return 0;
        } finally {
            ConexionBDHandler.closeResultSet(rs);
        }
    	return 1;
    }
}

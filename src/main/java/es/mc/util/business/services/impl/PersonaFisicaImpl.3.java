package es.mc.util.business.services.impl;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.CondicionesAutorizadorDTO;
import es.mc.util.business.dto.DatosDireccionComunes;
import es.mc.util.business.dto.DatosEstablecimientoDTO;
import es.mc.util.business.dto.DatosInteresUsuarioDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.services.PersonaFisica;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import javax.ejb.Stateless;
import org.apache.log4j.Logger;

/**
 * Stateless bean: each call opens its own connection and keeps no state between calls.
 */
@Stateless(name = "PersonaFisicaImpl")
public class PersonaFisicaImpl implements PersonaFisica {

	static Logger logger = Logger.getLogger(PersonaFisicaImpl.class);

	@Override
	public List<DatosInteresUsuarioDTO> obtenerDatosInteresUsuario() {

		final List<DatosInteresUsuarioDTO> datosInteres = new ArrayList<DatosInteresUsuarioDTO>();

		// The function name is quoted so the database resolves it with its mixed case kept as
		// written.
		final String query = "{? = call \"SObtenerDatosInteresUsuarios\"()}";
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement st = conn.prepareCall(query);) {
			// Autocommit is turned off before the call because the function returns its rows as a
			// cursor in out parameter 1, and that cursor can only be read while its transaction is
			// still open.
			conn.setAutoCommit(false);
			// The returned cursor is registered as Types.OTHER, and getObject(1) then yields it as
			// a ResultSet.
			st.registerOutParameter(1, Types.OTHER);

			st.execute();
			rs = (ResultSet) st.getObject(1);

			// Rows are mapped in cursor order. For SQL NULL columns, getInt yields 0 and
			// getBoolean yields false.
			while (rs.next()) {
				final DatosInteresUsuarioDTO dato = new DatosInteresUsuarioDTO();

				dato.setCodPersona(rs.getInt("cod_persona"));
				dato.setNomPersona(rs.getString("nom_persona"));
				dato.setPrimerApellido(rs.getString("txt_prim_apellido"));
				dato.setSegundoApellido(rs.getString("txt_seg_apellido"));
				dato.setDocumento(rs.getString("txt_documento"));
				dato.setTipoDocumento(rs.getString("nom_tipo_doc"));
				dato.setCodCondicionAut(rs.getInt("cod_condicion_aut"));
				dato.setNomCondAut(rs.getString("des_condicion_aut"));
				dato.setIndOperacionesPosibles(rs.getInt("ind_operaciones_posibles"));
				dato.setObservaciones(rs.getString("observaciones"));
				dato.setCodAutorizador(rs.getInt("cod_autorizador"));
				dato.setCuotas(rs.getString("cuotas"));
				dato.setCodSolicitud(rs.getInt("cod_solicitud"));
				dato.setDesSolicitud(rs.getString("des_solicitud"));
				dato.setFecSolicitud(rs.getDate("fec_solicitud"));
				dato.setMatricula(rs.getString("matricula"));
				dato.setFecResolucion(rs.getDate("fec_resolucion"));
				dato.setActualizarDatosCont(rs.getBoolean("actualizar_dato_cont"));
				dato.setTieneIrregularidad(rs.getBoolean("irregularidad_activa"));
				dato.setDescripcionIrregularidad(rs.getString("descripcion_irregularidad"));
				dato.setMensajeInicio(rs.getString("desc_mensaje"));

				datosInteres.add(dato);
			}
		} catch (final Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}

		return datosInteres;
	}

	@Override
	public CondicionesAutorizadorDTO obtenerDetalleCondicionAutorizadora(final Integer tipo,
			final Integer codAutorizador) {

		CondicionesAutorizadorDTO condicionesAutorizadorDTO = null;
		final String query = "{? = call \"SConsultarDetalleCondicionAutorizadora\"(?, ?)}";
		ResultSet resultado = null;

		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement st = conn.prepareCall(query);) {

			conn.setAutoCommit(false);
			st.registerOutParameter(1, Types.OTHER);
			// A null tipo or codAutorizador throws inside the try, is logged, and the method
			// returns null.
			st.setInt(2, tipo.intValue());
			st.setInt(3, codAutorizador.intValue());

			st.execute();
			resultado = (ResultSet) st.getObject(1);

			// Only the first row is used. Further rows are ignored, and when there is no row the
			// result stays null.
			if (resultado.next()) {
				// The surname is appended with one space only when both parts are present, so
				// "Ana" and "Ruiz" give "Ana Ruiz". A null first name stays null even if a surname
				// exists.
				String representado = resultado.getString("representado_nombre");
				if (representado != null) {
					final String apellido = resultado.getString("representado_apellido");
					if (apellido != null) {
						representado = representado + " " + apellido;
					}
				}

				String representante = resultado.getString("representante_nombre");
				if (representante != null) {
					final String apellido = resultado.getString("representante_apellido");
					if (apellido != null) {
						representante = representante + " " + apellido;
					}
				}

				condicionesAutorizadorDTO = new CondicionesAutorizadorDTO();
				condicionesAutorizadorDTO.setTipo(resultado.getString("des_condicion_aut"));
				condicionesAutorizadorDTO.setFechaInicio(resultado.getDate("fec_alta"));
				condicionesAutorizadorDTO.setFechaFin(resultado.getDate("fec_caducidad"));
				condicionesAutorizadorDTO.setEstado(resultado.getString("nom_estado_perm"));
				condicionesAutorizadorDTO.setTipoRepresentacion(resultado.getString("nom_tipo_repr"));
				condicionesAutorizadorDTO.setCodigoRepresentacion(resultado.getInt("cod_tipo_repr"));
				condicionesAutorizadorDTO.setDocumentoRepresentado(resultado.getString("representado_documento"));
				condicionesAutorizadorDTO.setNombreRepresentado(representado);
				condicionesAutorizadorDTO.setDocumentoRepresentante(resultado.getString("representante_documento"));
				condicionesAutorizadorDTO.setTipoDocumentoRepresentante(resultado.getInt("representante_tipo_doc"));
				condicionesAutorizadorDTO.setTipoDocumentoRepresentado(resultado.getInt("representado_tipo_doc"));
				condicionesAutorizadorDTO.setNombreRepresentante(representante);
				// getInt returns 0 for SQL NULL, so a missing address id arrives here as 0.
				condicionesAutorizadorDTO.setIdDireccionPostal(resultado.getInt("cod_dir_postal"));
				condicionesAutorizadorDTO
						.setIdDireccionPostalAutorizador(resultado.getInt("cod_dir_postal_autorizador"));

				condicionesAutorizadorDTO.setIdInmueble(resultado.getInt("inmueble"));
				condicionesAutorizadorDTO.setIdRepresentado(resultado.getInt("representado_id"));
				condicionesAutorizadorDTO.setIdRepresentante(resultado.getInt("representante_id"));
				// The authoriser code is taken from the argument, not from the row.
				condicionesAutorizadorDTO.setCodAutorizador(codAutorizador);
				condicionesAutorizadorDTO.setIdDatosEstablecimiento(resultado.getInt("cod_establecimiento"));
			}
		} catch (final Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (resultado != null) {
				try {
					resultado.close();
				} catch (final SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}

		// The address and establishment lookups run after the first connection has been closed,
		// and each one opens its own connection. A failed lookup leaves only that field null; the
		// rest of the result is still returned.
		if (condicionesAutorizadorDTO != null && condicionesAutorizadorDTO.getIdDireccionPostal() != null) {

			// Obtenemos los datos de la dirección postal
			condicionesAutorizadorDTO.setDatosDireccionComunes(
					getDatosDireccionAutorizador(condicionesAutorizadorDTO.getIdDireccionPostal()));

			// The establishment is looked up only when the postal address id is present.
			if (condicionesAutorizadorDTO.getIdDatosEstablecimiento() != null) {
				condicionesAutorizadorDTO
						.setDatosEstablecimiento(getDatosEstablecimiento(condicionesAutorizadorDTO.getIdDatosEstablecimiento()));
			}

		}

		if (condicionesAutorizadorDTO != null && condicionesAutorizadorDTO.getIdDireccionPostalAutorizador() != null) {
			condicionesAutorizadorDTO.setDatosDireccionComunesAutorizdor(
					getDatosDireccionAutorizador(condicionesAutorizadorDTO.getIdDireccionPostalAutorizador()));
		}

		return condicionesAutorizadorDTO;
	}

	@Override
	public List<PersonaFisicaDTO> obtenerDetalleCondicionAutorizadoraOtrosAutorizadores(
			final Integer codigoRepresentoAutorizador, final Integer codigoInmueble) {

		final List<PersonaFisicaDTO> otrosAutorizadores = new ArrayList<PersonaFisicaDTO>();
		final String query = "{? = call \"SConsultarDetalleCondicionAutorizadoraOtrosAutorizadores\"(?, ?)}";
		ResultSet resultado = null;

		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement st = conn.prepareCall(query);) {

			conn.setAutoCommit(false);
			st.registerOutParameter(1, Types.OTHER);
			st.setInt(2, codigoRepresentoAutorizador.intValue());
			st.setInt(3, codigoInmueble.intValue());

			st.execute();
			resultado = (ResultSet) st.getObject(1);

			// Each row becomes one entry, and getDate yields null for a SQL NULL date.
			while (resultado.next()) {
				final PersonaFisicaDTO otroAutorizador = new PersonaFisicaDTO();
				otroAutorizador.setDocumento(resultado.getString("documento"));
				otroAutorizador.setNombre(resultado.getString("nombre"));
				otroAutorizador.setApellidos(resultado.getString("apellidos"));
				otroAutorizador.setFechaAlta(resultado.getDate("fecha_alta"));
				otroAutorizador.setFechaRepresentacion(resultado.getDate("fecha_representacion"));

				otrosAutorizadores.add(otroAutorizador);
			}
		} catch (final Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (resultado != null) {
				try {
					resultado.close();
				} catch (final SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}

		return otrosAutorizadores;
	}

	/**
	 * Loads one postal address by id. It is used for both the represented party's address and the
	 * authoriser's address. Returns null when no row matches or the query fails.
	 */
	private DatosDireccionComunes getDatosDireccionAutorizador(final int id) {

		final String queryDatos = "{? = call \"SConsultarDireccionPostal\"(?)}";
		ResultSet rs = null;

		try (Connection connection = ConexionBDHandler.getConexion();
				CallableStatement st = connection.prepareCall(queryDatos);) {
			connection.setAutoCommit(false);
			st.registerOutParameter(1, Types.OTHER);
			st.setInt(2, id);

			st.execute();
			rs = (ResultSet) st.getObject(1);

			if (rs.next()) {

				final DatosDireccionComunes datosDireccionComunes = new DatosDireccionComunes();
				// The street type is wrapped in a new NomencladoresDTO that carries only its name.
				datosDireccionComunes.setTipoVia(new NomencladoresDTO());
				datosDireccionComunes.getTipoVia().setNombre(rs.getString("nom_tipo_via"));
				datosDireccionComunes.setNombreVia(rs.getString("nom_via"));
				datosDireccionComunes.setNumero(rs.getString("txt_numero"));
				datosDireccionComunes.setCalificador(rs.getString("txt_calificador"));
				datosDireccionComunes.setEscalera(rs.getString("txt_escalera"));
				datosDireccionComunes.setPlanta(rs.getString("txt_planta"));
				datosDireccionComunes.setPuerta(rs.getString("txt_puerta"));
				datosDireccionComunes.setCodigoPostal(rs.getString("cod_postal"));

				return datosDireccionComunes;
			} else {
				return null;
			}
		} catch (final Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}

		return null;
	}

	/**
	 * Loads one establishment by id. Returns null when no row matches or the query fails.
	 */
	private DatosEstablecimientoDTO getDatosEstablecimiento(final int id) {

		final String queryDatos = "{? = call \"SConsultarEstablecimiento\"(?)}";
		ResultSet rs = null;

		try (Connection connection = ConexionBDHandler.getConexion();
				CallableStatement st = connection.prepareCall(queryDatos);) {
			connection.setAutoCommit(false);
			st.registerOutParameter(1, Types.OTHER);
			st.setInt(2, id);

			st.execute();
			rs = (ResultSet) st.getObject(1);

			if (rs.next()) {

				final DatosEstablecimientoDTO datosEstablecimientoDTO = new DatosEstablecimientoDTO();

				datosEstablecimientoDTO.setCodigoDatosEstablecimiento(rs.getInt("cod_dat_establecimiento"));
				// cod_id_establecimiento and tipo_establecimiento are stored twice: once as the
				// tipo pair and again as separate fields.
				final NomencladoresDTO tipo = new NomencladoresDTO(rs.getInt("cod_id_establecimiento"),
						rs.getString("tipo_establecimiento"));
				datosEstablecimientoDTO.setTipo(tipo);
				datosEstablecimientoDTO.setTipoEstablecimiento(rs.getInt("cod_id_establecimiento"));
				datosEstablecimientoDTO.setEstablecimiento(rs.getString("tipo_establecimiento"));
				datosEstablecimientoDTO.setLocal(rs.getString("txt_local"));
				datosEstablecimientoDTO.setNombreAgrup(rs.getString("txt_agrupacion"));
				datosEstablecimientoDTO.setPlanta(rs.getString("txt_planta"));
				datosEstablecimientoDTO.setNumLocal(rs.getString("num_local"));
				datosEstablecimientoDTO.setEscalera(rs.getString("txt_escalera"));
				datosEstablecimientoDTO.setPuerta(rs.getString("txt_puerta"));
				datosEstablecimientoDTO.setCatastro(rs.getString("txt_catastro"));
				datosEstablecimientoDTO.setIdLocal(rs.getLong("id_local"));
				datosEstablecimientoDTO.setNumeroAnotacion(rs.getLong("num_anotacion"));
				datosEstablecimientoDTO.setCodigoSolicitud(rs.getLong("cod_solicitud"));
				datosEstablecimientoDTO.setCodigoInmueble(rs.getLong("cod_inmueble"));
				datosEstablecimientoDTO.setDescriptor(rs.getString("txt_descriptor"));
				datosEstablecimientoDTO.setActivoCensoLocales(rs.getBoolean("ind_validado_contra_censo_locales"));
				datosEstablecimientoDTO.setProvincia(new NomencladoresDTO(rs.getInt("cod_provincia")));
				datosEstablecimientoDTO.setMunicipio(rs.getString("nom_municipio"));

				return datosEstablecimientoDTO;
			} else {
				return null;
			}
		} catch (final Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}

		return null;
	}
}

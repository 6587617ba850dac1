package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.DatosContactoPersonaFisicaDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.NotaDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.services.PersonaFisica;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import javax.ejb.Stateless;
import org.apache.log4j.Logger;

/**
 * Implementacion de los servicios.
 * 
 * Aqui estan las distintas llamadas a funcion y servicios de consulta
 */
@Stateless(name = "PersonaFisicaImpl")
public class PersonaFisicaImpl implements PersonaFisica {
	
	static Logger logger = Logger.getLogger(PersonaFisicaImpl.class);

	/**
	 * Retorna las notas insertadas por el usuario para esta entidad de este tipo
	 * 
	 * @param codigoEntidad    Un identificador de la entidad sobre la que se
	 *                         ingresaron las notas
	 * @param nombreEntidad    El nombre de la entidad relacionada con el identificador
	 * @param nombreTipoNota   Nombre del tipo de nota relacionado con el identificar
	 * @return Lista de objetos nota relacionados con las entradas
	 */
	@Override
	public List<NotaDTO> buscarNotas(int codigoEntidad, String nombreEntidad, String nombreTipoNota) {
		List<NotaDTO> listNota = new ArrayList<NotaDTO>();
		NotaDTO nota = null;
		ResultSet rsNotas = null;
		String query = "{ ? = call mc_intranet.\"SConsultarNotasEntidadNombreTipoNota\"(?, ?, ?)}";
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			// Auto-commit is turned off because the function returns a cursor (Types.OTHER, read
			// back as a ResultSet), and that cursor can only be read inside an open transaction.
			conn.setAutoCommit(false);
			
			stmt.registerOutParameter(1, Types.OTHER);
			stmt.setInt(2, codigoEntidad);
			stmt.setString(3, nombreEntidad);
			stmt.setString(4, nombreTipoNota);
			
			stmt.execute();
			rsNotas = (ResultSet) stmt.getObject(1);
			while (rsNotas.next()) {
				nota = new NotaDTO();
				
				nota.setCodigoNota(rsNotas.getInt("cod_nota"));
				// A null note description becomes an empty string. The other text columns may stay
				// null.
				nota.setDescripcionNota(rsNotas.getString("des_nota") != null
						? rsNotas.getString("des_nota") : "");
				nota.setDescripcionTipoNota(rsNotas.getString("des_tipo_nota"));
				nota.setFechaNota(rsNotas.getDate("fec_nota"));
				nota.setNumeroRegistro(rsNotas.getInt("num_registro"));
				nota.setUsuario(rsNotas.getString("cod_usuario"));
				nota.setCanal(rsNotas.getString("usu_canal"));
				
				listNota.add(nota);
			}
			// Commit only after every row has been read, since ending the transaction closes the
			// cursor. On SQLException there is no commit, and the notes read so far are returned.
			conn.commit();

		} catch (SQLException ex) {
			logger.error(ex);
		} finally {
			if (rsNotas != null) {
				try {
					rsNotas.close();
				} catch (SQLException ex) {
					logger.error(ex);
				}
			}
		}
		return listNota;
	}

	/**
	 * Actualiza los datos de contacto de una persona fisica
	 * 
	 * @param datosContacto    Los datos a actualizar
	 */
	@Override
	public void actualizarDatosContacto(DatosContactoPersonaFisicaDTO datosContacto) {
		String query = "{ call mc_intranet.\"UActualizarDatosContacto\"(?,?,?,?,?,?) }";
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			// The cast to short keeps only the low 16 bits, so codes outside -32768..32767 wrap
			// around.
			stmt.setShort(1, (short) datosContacto.getViaComunicacion().getCodigo());
			stmt.setString(2, datosContacto.getEmail());
			stmt.setString(3, datosContacto.getTelFijo());
			stmt.setBoolean(4, datosContacto.getDeseaRecibir());
			stmt.setString(5, datosContacto.getTelMovil());
			stmt.setInt(6, datosContacto.getCodDatoContacto());
			stmt.execute();

		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		}

	}

	/**
	 * Actualiza los datos de contacto de una persona fisica
	 * 
	 * @param datosContacto    Los datos a actualizar
	 * @param canalEntrada     Canal desde donde se hace la actualizacion
	 * @param userName         Usuario que solicito la actualizacion
	 */
	@Override
	public void actualizarDatosContacto(DatosContactoPersonaFisicaDTO datosContacto, Integer canalEntrada, String userName) {
		String query = "{ call mc_intranet.\"UActualizarDatosContacto\"(?,?,?,?,?,?,?,?) }";
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			stmt.setShort(1, (short) datosContacto.getViaComunicacion().getCodigo());
			stmt.setString(2, datosContacto.getEmail());
			stmt.setString(3, datosContacto.getTelFijo());
			stmt.setBoolean(4, datosContacto.getDeseaRecibir());
			stmt.setString(5, datosContacto.getTelMovil());
			stmt.setInt(6, datosContacto.getCodDatoContacto());
			// canalEntrada is unboxed here, so a null channel throws NullPointerException, which
			// is not caught.
			stmt.setInt(7, canalEntrada);
			stmt.setString(8, userName);
			stmt.execute();

		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		}

	}

	/**
	 * Returns the person from the last row of the function, or null if there are no rows or on
	 * SQLException.
	 */
	@Override
	public PersonaFisicaDTO buscarGestorApoderadoCondicionAutorizadora(String txtDocumento) {
		PersonaFisicaDTO persona = null;
		ResultSet resultSet = null;
		String query = "select * from mc_intranet.\"SConsultarGestorApoderado\"( ?)";
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareCall(query);) {
			stmt.setString(1, txtDocumento);
			resultSet = stmt.executeQuery();
			while (resultSet.next()) {
				persona = new PersonaFisicaDTO();
				persona.setCodigoPersona(resultSet.getInt(1));
				persona.setTipoDocumento(new NomencladoresDTO(resultSet.getInt(2), resultSet.getString(3)));
				persona.setDocumento(resultSet.getString(4));
				persona.setNombre(resultSet.getString(5));
				persona.setPrimerApellido(resultSet.getString(6));
				persona.setSegundoApellido(resultSet.getString(7));
			}

		} catch (SQLException ex) {
			logger.error(ex);
		} finally {
			ConexionBDHandler.closeResultSet(resultSet);
		}
		return persona;
	}

	/**
	 * Same column layout as the gestor lookup. The last row wins, and the result is null if there
	 * are no rows or on error.
	 */
	@Override
	public PersonaFisicaDTO buscarRepresentadoLegal(int codRepresentante) {
		PersonaFisicaDTO persona = null;
		ResultSet resultSet = null;
		String query = "select * from mc_intranet.\"SConsultaRepresentadoLegal\"(?)";
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareCall(query);) {
			stmt.setInt(1, codRepresentante);
			resultSet = stmt.executeQuery();
			while (resultSet.next()) {
				persona = new PersonaFisicaDTO();
				persona.setCodigoPersona(resultSet.getInt(1));
				persona.setTipoDocumento(new NomencladoresDTO(resultSet.getInt(2), resultSet.getString(3)));
				persona.setDocumento(resultSet.getString(4));
				persona.setNombre(resultSet.getString(5));
				persona.setPrimerApellido(resultSet.getString(6));
				persona.setSegundoApellido(resultSet.getString(7));
			}

		} catch (SQLException ex) {
			logger.error(ex);
		} finally {
			ConexionBDHandler.closeResultSet(resultSet);
		}
		return persona;
	}

	/**
	 * Only the first row is used. Here column 1 is the user PIN and the person code comes from
	 * column 8, unlike the other lookups. Returns null if no row is found or on error.
	 */
	@Override
	public PersonaFisicaDTO buscarPersonaPorTipoDocyDocumento(int tipoDoc, String documento) {
		PersonaFisicaDTO persona = null;
		ResultSet resultSet = null;
		String query = "select * from mc_intranet.\"SConsultaPersonaPorTipoYDoc\"(?, ?)";
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareCall(query);) {
			stmt.setInt(1, tipoDoc);
			stmt.setString(2, documento);
			resultSet = stmt.executeQuery();
			if (resultSet.next()) {
				persona = new PersonaFisicaDTO();
				persona.setNumPinUsuario(resultSet.getInt(1));
				persona.setTipoDocumento(new NomencladoresDTO(resultSet.getInt(2), resultSet.getString(3)));
				persona.setDocumento(resultSet.getString(4));
				persona.setNombre(resultSet.getString(5));
				persona.setPrimerApellido(resultSet.getString(6));
				persona.setSegundoApellido(resultSet.getString(7));
				persona.setCodigoPersona(resultSet.getInt(8));
			}

			if( null != persona ){
				// Contact data is loaded only when a person was found.
				persona.setDatosContactoPersonaFisica(obtenerDatosContacto(persona.getCodigoPersona()));
			}

		} catch (SQLException ex) {
			logger.error(ex);
		} finally {
			ConexionBDHandler.closeResultSet(resultSet);
		}
		return persona;
	}
	
	/**
	 * Returns the boolean from the database function. False means either a false result, no row or
	 * an SQLException, and the caller cannot tell these apart.
	 */
	@Override
	public boolean eliminarRepresentacionLegal(String dniRepresentado) {
		ResultSet rs = null;
		String query = "select mc_intranet.\"DEliminarRepresentacionLegal\"(?)";
		try (Connection conn = ConexionBDHandler.getConexion();
			 PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setString(1, dniRepresentado);
			rs = stmt.executeQuery();
			if (rs.next()) {
				return rs.getBoolean(1);
			}
			
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return false;
	}

	/**
	 * Returns the function's boolean, or false if there is no row or on error. The result set is
	 * closed again in finally.
	 */
	@Override
	public boolean eliminarGestorApoderadoCondicionAutorizadora(int codRepresentante, int codRepresentado, 
																int codInmueble, int codCondicionAutorizadora) {
		ResultSet rs = null;
		String query = "select mc_intranet.\"DEliminarGestorApoderadoCondicionAutorizadora\"(?, ?, ?, ?)";
		try (Connection conn = ConexionBDHandler.getConexion();
			 PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setInt(1, codRepresentante);
			stmt.setInt(2, codRepresentado);
			stmt.setInt(3, codInmueble);
			stmt.setInt(4, codCondicionAutorizadora);
			rs = stmt.executeQuery();
			if (rs.next()) {
				return rs.getBoolean(1);
			}
			ConexionBDHandler.closeResultSet(rs);

		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return false;
	}

	/**
	 * Unlike the other methods, errors here are logged and then thrown again, wrapped in a new
	 * SQLException.
	 */
	@Override
	public boolean altaCandadoPadron(int pinUsuario, int canalEntrada) throws SQLException{
		boolean actualizacionExitosa = false;
		// The cast to smallint is needed because setInt binds an integer, and the function takes a
		// smallint for the channel.
		String query = "{ ? = call \"IAltaCandadoPadron\"(?,?::smallint) }";
		try( Connection con = ConexionBDHandler.getConexion(); 
				CallableStatement stmt = con.prepareCall(query)){

			stmt.registerOutParameter(1, java.sql.Types.BOOLEAN );
			stmt.setInt(2, pinUsuario);
			stmt.setInt(3, canalEntrada);

			stmt.execute();
			actualizacionExitosa = stmt.getBoolean(1);
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
			throw new SQLException(ex);
			
		}
		
		return actualizacionExitosa;

	}

	/**
	 * Activa la persona indicada. Devuelve el resultado de la funcion de base
	 * de datos, o false si se produce un error.
	 */
	@Override
	public boolean activarPersona(int codigoPersona){
		// Starts as true, so a call that returns no row reports success. Only an exception gives
		// false, and with several rows the last one wins.
		Boolean resultado = true;
        String query = "SELECT * from mc_intranet.\"UActivarPersona\"(?)";
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query)) {

            stmt.setInt(1, codigoPersona);

            rs = stmt.executeQuery();            
            while (rs.next()) {
                resultado = rs.getBoolean(1);
            }
        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage());
            resultado = false;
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

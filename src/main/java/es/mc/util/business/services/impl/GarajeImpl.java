/*
 * Lists and registers garage places and PAR concessions by calling stored functions in the
 * mc_intranet schema over JDBC. To build the PAR listing, the code takes a client's PARs from
 * AutserManager, asks the database how many concessions this person already holds in each, and
 * expands only those with some left into ParDTO rows. The garage methods check whether a place
 * already exists and register a new one through IAltaGarage. altaPar registers PAR places against
 * an occurrence code and writes the returned authoriser codes back into the DTOs. Each method
 * opens its own connection from ConexionBDHandler; the private helpers rethrow SQL errors, while
 * the public methods log them and return a default.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.beans.PARBean;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.DatosGarajeDTO;
import es.mc.util.business.dto.ParDTO;
import es.mc.util.business.services.Garaje;
import es.mc.util.business.services.external.AutserManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;

/**
 * Holds no instance state, so any pooled instance can serve a call, and each method opens and
 * closes its own connection.
 */
@Stateless(name = "GarajeImpl")
public class GarajeImpl implements Garaje {

	static Logger logger = Logger.getLogger(GarajeImpl.class);

	/**
	 * Returns how many concessions of the given PAR are already registered for the person
	 * identified by numeroPin and the representation type. The value is read from the first column
	 * of the first row, and is 0 when the function yields no row. SQL errors are logged and
	 * rethrown, so the caller decides what to do with them.
	 */
	private int consultarConcesionesParRegistradasByUsuario(int numeroPin,
			int codTipoRepre, PARBean par) throws SQLException {
		ResultSet rs = null;
		String function = "select * from mc_intranet.\"SConsultarCantidadParPersona\"(?, ?, ?)";
		try (Connection con = ConexionBDHandler.getConexion();
				PreparedStatement ps = con.prepareStatement(function)) {
			ps.setInt(1, numeroPin);
			ps.setString(2, par.getNombre());
			ps.setInt(3, codTipoRepre);
			rs = ps.executeQuery();
			int cantidad = 0;
			if (rs.next()) {
				cantidad = rs.getInt(1);
			}
			return cantidad;

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage(), e);
			throw e;
		} finally {
			// rs lives outside the try-with-resources, so it is closed here, on both the return
			// path and the rethrow path.
			ConexionBDHandler.closeResultSet(rs);
		}
	}

	/**
	 * Builds one ParDTO per row returned for the PAR name, taking column 1 as a string and column
	 * 2 as an int, and stamps the same totalPar on every entry. No rows give an empty list.
	 */
	private List<ParDTO> consultarListadoPars(int totalPar, PARBean par)
			throws SQLException {

		ResultSet rs = null;
		String function = "select * from mc_intranet.\"SObtenerListaPar\"(?)";
		List<ParDTO> lpars = new ArrayList<>();
		try (Connection con = ConexionBDHandler.getConexion();
				PreparedStatement ps = con.prepareStatement(function)) {
			ps.setString(1, par.getNombre());
			rs = ps.executeQuery();
			while (rs.next()) {
				lpars.add(new ParDTO(par.getNombre(), rs.getString(1),
						totalPar, rs.getInt(2)));
			}
			return lpars;
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage(), e);
			throw e;
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
	}

	@Override
	public List<ParDTO> obtenerListadoPARS(String idCliente, int numeroPin,
			int codTipoRepre) {

		// The client's PAR catalogue comes from AutserManager; the database is then asked, PAR by
		// PAR, how much of it this person already holds.
		List<PARBean> listaPARs = AutserManager.devolverListadoPAR(idCliente);
		List<ParDTO> lpars = new ArrayList<>();
		for (PARBean par : listaPARs) {
			// Failures are handled per PAR: an exception is logged, that PAR adds nothing, and the
			// loop moves on, so the result can be partial.
			try {
				int cantidad = consultarConcesionesParRegistradasByUsuario(
						numeroPin, codTipoRepre, par);
				// Only PARs with concessions left for this person are listed. For example, 5
				// concessions with 2 registered pass, while 3 with 3 registered are skipped.
				if (par.getConcesionesPAR() > cantidad) {
					logger.info("cantidad par persona: " + cantidad);
					logger.info("cantidad concesiones par: "
							+ par.getConcesionesPAR());
					// Inside this branch the concessions exceed cantidad, so totalPar is the
					// remainder: 5 concessions minus 2 registered gives 3.
					int totalPar = (par.getConcesionesPAR() == cantidad) ? par
							.getConcesionesPAR() : (par.getConcesionesPAR() - cantidad);
					List<ParDTO> lparsAux = consultarListadoPars(totalPar, par);
					for (ParDTO p : lparsAux) {
						lpars.add(p);
					}
				}
			} catch (Exception ex) {
				logger.error(ex.getLocalizedMessage(), ex);
			}

		}
		// Entries from every qualifying PAR are concatenated in the order AutserManager returned
		// the PARs.
		return lpars;

	}

	@Override
	public boolean validarExisteGaraje(DatosGarajeDTO datosGaraje,
			int codRepresentante, int codAutorizador) {
		ResultSet rs = null;
		String procedure = "select * from mc_intranet.\"SValidarExistePlazaGaraje\"(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// The outer try catches a failure to obtain the connection, and the inner one catches
		// failures while preparing or executing. Both log and answer false, so false means either
		// no match or an error.
		try (Connection connection = ConexionBDHandler.getConexion()) {
			try (PreparedStatement ps = connection.prepareStatement(procedure)) {

				ps.setInt(1, codRepresentante);
				ps.setString(2, datosGaraje.getPlanta());
				// The place identifier falls back to the door field when no garage place is set,
				// and is trimmed either way.
				String plaza=(datosGaraje.getPlazaGaraje()!=null)?datosGaraje.getPlazaGaraje().trim():datosGaraje.getPuerta().trim();
				ps.setString(3, plaza);
				// The street type is sent twice: its code converted to text in position 4 and its
				// name in position 5.
				ps.setString(4, String.valueOf(datosGaraje.getTipoVia()
						.getCodigo()));
				ps.setString(5, datosGaraje.getTipoVia().getNombre());
				ps.setString(6, datosGaraje.getNombreVia().trim());
				ps.setString(7, datosGaraje.getNumero().trim());
				if(datosGaraje.getCalificador()!=null){
					ps.setString(8, datosGaraje.getCalificador());
				}else{
					// An absent qualifier is bound as SQL NULL rather than skipped, because JDBC
					// requires every placeholder to have a value before execution.
					ps.setNull(8, java.sql.Types.NULL);
				}
				
				if(datosGaraje.getEscalera()!=null){
					ps.setString(9, datosGaraje.getEscalera());
				}else{
					ps.setNull(9, java.sql.Types.NULL);
				}
				
				ps.setString(10, datosGaraje.getCodigoPostal());
				ps.setInt(11, datosGaraje.getProvincia().getCodigo());
				ps.setInt(12, datosGaraje.getLocalidad().getCodigo());
				ps.setInt(13, codAutorizador);
				rs = ps.executeQuery();
				// The function's boolean answer is in the first column; when no row comes back,
				// the place is treated as not existing.
				if (rs.next()) {
					return rs.getBoolean(1);
				}
				return false;
			} catch (SQLException e) {
				logger.error(e.getLocalizedMessage());
				return false;
			} finally {
				ConexionBDHandler.closeResultSet(rs);
			}

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
			return false;
		}
	}
	
	/**
	 * Registers a garage through IAltaGarage with 17 parameters and returns the integer from the
	 * first column of the first row, named codAutorizador here. The value stays 0 when no row
	 * comes back or an SQLException occurs, so that value alone does not separate those cases.
	 */
	@Override
	public int altaGaraje(DatosGarajeDTO datosGaraje, int canalEntrada,
	            String[] documento, Short codigoRol) {
	        int codAutorizador = 0;
	        ResultSet rs = null;
	        String procedure = "select * from mc_intranet.\"IAltaGarage\"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	        try (Connection connection = ConexionBDHandler.getConexion()) {
	            try (PreparedStatement ps = connection.prepareStatement(procedure)) {
	                ps.setInt(1, canalEntrada);
	                ps.setInt(2, datosGaraje.getTipo().getCodigo());
	                ps.setInt(3, datosGaraje.getTipoVia().getCodigo());
	                ps.setString(4, datosGaraje.getNombreVia().trim());
	                ps.setString(5, datosGaraje.getNumero().trim());
	                ps.setString(6, datosGaraje.getCalificador());
	                ps.setString(7, datosGaraje.getEscalera());
	                ps.setString(8, datosGaraje.getPlanta().trim());
	                ps.setString(9, datosGaraje.getPlazaGaraje().trim());
	                ps.setString(10, datosGaraje.getCodigoPostal());
	                // An empty document array is sent as NULL; otherwise the strings go as a
	                // VARCHAR SQL array created on this same connection.
	                if (documento.length == 0) {
                        ps.setArray(11, null);
                    } else {
                        ps.setArray(11,connection.createArrayOf("VARCHAR", documento));
                    }
	                ps.setString(12, datosGaraje.getObservaciones());
	                ps.setInt(13, datosGaraje.getLocalidad().getCodigo());
	                ps.setInt(14, datosGaraje.getProvincia().getCodigo());
	                ps.setInt(15, datosGaraje.getPersonaFisica().getCodigoPersona());
	                // A missing role is sent as 0 rather than NULL.
	                if (null != codigoRol) {
	                    ps.setInt(16, codigoRol);
	                }else {
	                    ps.setInt(16, 0);
	                }
	                ps.setShort(17, datosGaraje.getCuota());
	                rs = ps.executeQuery();
	                if (rs.next()) {
	                    codAutorizador = rs.getInt(1);
	                }
	                return codAutorizador;
	            } catch (SQLException e) {
	                logger.error(e.getLocalizedMessage());
	                return codAutorizador;
	            } finally {
	                ConexionBDHandler.closeResultSet(rs);
	            }

	        } catch (SQLException e) {
	            logger.error(e.getLocalizedMessage());
	            return codAutorizador;

	        }

	    }
	
	/**
	 * Performs the same registration as the four-argument overload, adding username and canal as
	 * parameters 18 and 19. The result is kept as codOcurrencia, with the same 0 default when no
	 * row comes back or an error occurs.
	 */
	@Override
	public int altaGaraje(DatosGarajeDTO datosGaraje, int canalEntrada,
                String[] documento, Short codigoRol, String username, Integer canal) {
            int codOcurrencia = 0;
            ResultSet rs = null;
            // The explicit casts on the last two placeholders fix the types the database sees for
            // them, including when canal is bound as null.
            String procedure = "select * from mc_intranet.\"IAltaGarage\"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?::varchar,?::integer)";
            try (Connection connection = ConexionBDHandler.getConexion()) {
                try (PreparedStatement ps = connection.prepareStatement(procedure)) {
                    // Position 1 takes canalEntrada. canal goes to position 19 and may be null.
                    ps.setInt(1, canalEntrada);
                    ps.setInt(2, datosGaraje.getTipo().getCodigo());
                    ps.setInt(3, datosGaraje.getTipoVia().getCodigo());
                    ps.setString(4, datosGaraje.getNombreVia().trim());
                    ps.setString(5, datosGaraje.getNumero().trim());
                    ps.setString(6, datosGaraje.getCalificador());
                    ps.setString(7, datosGaraje.getEscalera());
                    ps.setString(8, datosGaraje.getPlanta().trim());
                    ps.setString(9, datosGaraje.getPlazaGaraje().trim());
                    ps.setString(10, datosGaraje.getCodigoPostal());
                    if (documento.length == 0) {
                        ps.setArray(11, null);
                    } else {
                        ps.setArray(11,connection.createArrayOf("VARCHAR", documento));
                    }
                    ps.setString(12, datosGaraje.getObservaciones());
                    ps.setInt(13, datosGaraje.getLocalidad().getCodigo());
                    ps.setInt(14, datosGaraje.getProvincia().getCodigo());
                    ps.setInt(15, datosGaraje.getPersonaFisica().getCodigoPersona());
                    if (null != codigoRol) {
                        ps.setInt(16, codigoRol);
                    }else {
                        ps.setInt(16, 0);
                    }
                    ps.setShort(17, datosGaraje.getCuota());
                    ps.setString(18, username);
                    // setObject with an explicit INTEGER type lets a null Integer be bound, which
                    // setInt cannot do.
                    ps.setObject(19, canal, java.sql.Types.INTEGER);
                    rs = ps.executeQuery();
                    if (rs.next()) {
                        codOcurrencia = rs.getInt(1);
                    }
                    return codOcurrencia;
                } catch (SQLException e) {
                    logger.error(e.getLocalizedMessage());
                    return codOcurrencia;
                } finally {
                    ConexionBDHandler.closeResultSet(rs);
                }

            } catch (SQLException e) {
                logger.error(e.getLocalizedMessage());
                return codOcurrencia;

            }

        }
	
	/**
	 * Registers each PAR in the list against the occurrence code inside one transaction and stores
	 * the returned string array on each DTO as its authoriser codes. The same list object is
	 * returned whether every element succeeded or not.
	 */
	@Override
	public List<ParDTO> altaPar(List<ParDTO> lpars, String codOcurrencia,
			int canalEntrada) {
		ResultSet rs = null;
		String procedure = "select * from mc_intranet.\"UAltaPAR\"(?,?,?)";
		try (Connection connection = ConexionBDHandler.getConexion()) {
			// Auto-commit is turned off so all the calls in the loop take effect together at the
			// commit or are undone together by the rollback.
			connection.setAutoCommit(false);
			try (PreparedStatement ps = connection.prepareStatement(procedure)) {
				for (ParDTO par : lpars) {
					ps.setInt(1, par.getNumeroPlazas());
					ps.setString(2, codOcurrencia);
					ps.setString(3, par.getNombre());
					// Re-executing the statement closes the previous result set, so only the last
					// one is left for the outer finally to close.
					rs = ps.executeQuery();
					if (rs.next()) {
						// If a call returns no row, that DTO keeps whatever codes it already had.
						String[] result = (String[]) rs.getArray(1).getArray();
						par.setCodsAutorizador(result);
					}
				}
				return lpars;
			} catch (SQLException e) {
				logger.error(e.getLocalizedMessage());
				try {
					// A failing rollback is only logged, and the list is still returned.
					connection.rollback();
				} catch (SQLException ex) {
					logger.error(ex);
				}
				return lpars;
			} finally {
				// The commit runs on every exit path. After an SQL error the work is rolled
				// back first, so a partly processed list is not kept.
				try {
					connection.commit();
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
			return lpars;

		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
	}

}

package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.CorteDTO;
import es.mc.util.business.services.Corte;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Creates, lists and cancels traffic cuts, and reads constants, through stored functions on the
 * MCVal connection.
 */
@Stateless(name = "CorteImpl")
public class CorteImpl implements Corte {
	static Logger logger = Logger.getLogger(CorteImpl.class);

	@Override
	/**
	 * @see es.mc.util.business.services.Corte #cortarTrafico
	 * (es.mc.util.business.dto.CorteDTO, java.util.List)
	 * Metodo encargado de realizar el insert de un corte para denegar el paso
	 * de matriculas por determinadas camaras en un rango de fechas.
	 * 
	 * @param corte    objeto CorteDTO con la informacion del corte
	 * @param lCodPdc  Lista de Codigos de pdc que denegar el paso de matriculas
	 */
	public boolean cortarTrafico(CorteDTO corte, List<Long> lCodPdc) {
		// Returns true only when the cut insert returns a non-zero id and every camera insert
		// also returns non-zero; otherwise nothing is committed. Any SQL or naming error is
		// logged and gives false.
		logger.info("Creando nuevo corte de trafico");
		String query = "{? = call \"ICorte\"(?,?,?,?)}";
		try (Connection conn = ConexionBDHandler.getMCValConexion()) {
			conn.setAutoCommit(false);
			// Realizamos el insert del corte y obtenemos el id del corte insertado.
			try (CallableStatement stmt = conn.prepareCall(query)) {
				stmt.registerOutParameter(1, Types.INTEGER);
				stmt.setTimestamp(2, new Timestamp(corte.getFec_ini().getTime()));
				stmt.setTimestamp(3, new Timestamp(corte.getFec_fin().getTime()));
				// The name and description are stored upper-case. A null name or description
				// throws NullPointerException, which is not caught here.
				stmt.setString(4, corte.getNom_corte().toUpperCase());
				stmt.setString(5, corte.getDesc_corte().toUpperCase());
				stmt.execute();
				// Si se introdujo correctamente el corte en la tabla...
				if (stmt.getInt(1) != 0) {
					// Obtenemos su id
					int idCorte = stmt.getInt(1);
					// Parameter 1 of ICorte returns the new cut id, and 0 means the insert did not
					// happen.
					query = "{? = call \"ICorteCamara\"(?,?)}";
					// Realizamos el insert en la tabla hija las camaras del corte.
					try (CallableStatement stmtCamara = conn.prepareCall(query)) {
						boolean insertado = !lCodPdc.isEmpty();
						for (Long codPdc : lCodPdc) {

							stmtCamara.registerOutParameter(1, Types.INTEGER);
							stmtCamara.setInt(2, idCorte);
							// Long is narrowed to int, so codes above Integer.MAX_VALUE wrap. For
							// example, 2147483648 becomes -2147483648.
							stmtCamara.setInt(3, codPdc.intValue());
							stmtCamara.execute();
							if (stmtCamara.getInt(1) == 0) {
								insertado = false;
								break;
							}
						}
						// Si no hubo error en el insert se devuelve true.
						if (insertado) {
							conn.commit();
							return true;
						} else {
							conn.rollback();
							return false;
						}
					}
				} else {
					return false;
				}
			} catch (SQLException exception) {
				conn.rollback();
				throw exception;
			} finally {
				conn.setAutoCommit(true);
			}
		} catch (SQLException | NamingException exception) {
			logger.error(exception);
		}
		return false;
	}

	@Override
	/**
	 * @see es.mc.util.business.services.Corte #obtenerCortes(es.mc.util.business.dto.CorteDTO)
	 * Metodo encargado de realizar la consulta de cortes, para obtener los cortes que cumplen con los
	 * citerios introducidos. 
	 * 
	 * @param busquedaCorteDTO   objeto CorteDTO con la informacion de la busqueda
	 * @return List<CorteDTO> retorna una lista con los cortes encontrados
	 */
	public List<CorteDTO> obtenerCortes(CorteDTO busquedaCorteDTO) {
		logger.info("Obteniendo busqueda de cortes");
		String query = new String("{? = call \"SCorte\"(?,?,?,?)}");
		CorteDTO corteDTO = null;
		List<CorteDTO> lCortes = new ArrayList<CorteDTO>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getMCValConexion()) {

			try (CallableStatement stmt = conn.prepareCall(query)) {
				// SCorte returns a cursor in parameter 1 (Types.OTHER), and that cursor is read
				// inside an open transaction, so auto-commit is turned off before the call.
				conn.setAutoCommit(false);
				stmt.registerOutParameter(1, Types.OTHER);
				// Establecemos en el objeto CallableStatement en que posición se tiene que añadir el objeto CorteDTO
				// con los criterios de búsqueda.
				if (busquedaCorteDTO.getFec_ini() != null) {
					stmt.setTimestamp(2, new Timestamp(busquedaCorteDTO.getFec_ini().getTime()));
				} else {
					stmt.setNull(2, Types.TIMESTAMP);
				}
				if (busquedaCorteDTO.getFec_fin() != null) {
					stmt.setTimestamp(3, new Timestamp(busquedaCorteDTO.getFec_fin().getTime()));
				} else {
					stmt.setNull(3, Types.TIMESTAMP);
				}
				if (busquedaCorteDTO.getNom_corte() != null) {
					// Name and description are matched as substrings: "abc" becomes "%abc%". A
					// null criterion becomes "%%", which matches any non-null value.
					stmt.setString(4, "%" + busquedaCorteDTO.getNom_corte() + "%");
				} else {
					stmt.setString(4, "%%");
				}
				if (busquedaCorteDTO.getDesc_corte() != null) {
					stmt.setString(5, "%" + busquedaCorteDTO.getDesc_corte() + "%");
				} else {
					stmt.setString(5, "%%");
				}
				stmt.execute();
				rs = (ResultSet) stmt.getObject(1);

				// Mapeamos los cortes obtenidos en objetos DTO y los añadimos a una lista.
				while (rs.next()) {
					// Si el corte tiene fecha_cancelacion (columna 7) la introducimos en el objeto CorteDTO.
					if (rs.getTimestamp(7) != null) {
						// Columns 2, 3 and 6 must be non-null, or getTime throws
						// NullPointerException. Column 7 may be null and then maps to a null
						// cancellation date.
						corteDTO = new CorteDTO(Long.valueOf(new Integer(rs.getInt(1)).toString()),
								new Date(rs.getTimestamp(2).getTime()), new Date(rs.getTimestamp(3).getTime()),
								rs.getString(4), rs.getString(5), new Date(rs.getTimestamp(6).getTime()),
								new Date(rs.getTimestamp(7).getTime()));
					} else {
						corteDTO = new CorteDTO(Long.valueOf(new Integer(rs.getInt(1)).toString()),
								new Date(rs.getTimestamp(2).getTime()), new Date(rs.getTimestamp(3).getTime()),
								rs.getString(4), rs.getString(5), new Date(rs.getTimestamp(6).getTime()), null);
					}
					lCortes.add(corteDTO);
				}
			}
		} catch (SQLException | NamingException exception) {
			// Unlike the other lookups, this method returns an empty list, never null, when the
			// query fails.
			logger.error(exception.getLocalizedMessage());
		} finally {
			// Cerramos el ResultSet si esta abierto
			ConexionBDHandler.closeResultSet(rs);
		}
		return lCortes;
	}

	@Override
	/**
	 * @see es.mc.util.business.services.Corte #eliminarCorte(Integer idCorte)
	 * Metodo encargado de dar de baja un corte.
	 * 
	 * @param idCorte   id del corte que se desea cancelar.
	 */
	public void eliminarCorte(Integer idCorte) {
		logger.info("Dando de baja el corte: " + idCorte);

		// DCorte is called through a SELECT because it is a function. Its result is not read, and
		// failures are only logged, so the caller cannot detect them.
		String query = "select public.\"DCorte\"(?)";

		try (Connection conn = ConexionBDHandler.getMCValConexion()) {
			try (PreparedStatement stmt = conn.prepareStatement(query)) {
				stmt.setInt(1, idCorte);
				stmt.executeQuery();
			}
		} catch (SQLException | NamingException exception) {
			logger.error(exception.getLocalizedMessage());
		}
	}

	@Override
	/**
	 * @see es.mc.util.business.services.Corte #obtenerConstante(String diasCreacionCorte)
	 * Metodo encargado de obtener el valor de la constante dado su nombre.
	 * 
	 * @param diasCreacionCorte  nombre de la constante a consultar.
	 */
	public String obtenerConstante(String diasCreacionCorte) {
		logger.info("Obteniendo constante de cortes");
		String query = new String("select * from public.\"SConstante\"(?)");
		// Inicializamos el String con la información de la constante.
		// Este valor será devuelto al final del metodo.
		String valorConstante = "";
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getMCValConexion()) {
			try (PreparedStatement stmt = conn.prepareCall(query)) {
				stmt.setString(1, diasCreacionCorte);
				rs = stmt.executeQuery();
				// Solo se toma el valor de la primera fila
				valorConstante = rs.next() ? rs.getString(1) : "";
			}
		} catch (SQLException | NamingException exception) {
			logger.error(exception.getLocalizedMessage());
		} finally {
			// Cerramos el ResultSet si esta abierto
			ConexionBDHandler.closeResultSet(rs);
		}

		return valorConstante;
	}

}

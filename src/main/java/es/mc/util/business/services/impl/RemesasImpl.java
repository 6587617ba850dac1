package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.RemesaDTO;
import es.mc.util.business.services.Remesas;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;

@Stateless(name = "remesasServiceImpl")
public class RemesasImpl implements Remesas {

	static Logger logger = Logger.getLogger(RemesasImpl.class);

	/**
	 * Obtenemos la lista de remesas de la bbdd 
	 * Llamada procedimiento almacenado: "SConsultaRemesas"
	 * 
	 * @param claseRemesa --> Clase de la remesa
	 * @param fhDenDesde 
	 * @param fhDenHasta
	 * @param fhEnvDesde
	 * @param fhEnvHasta
	 * @see es.mc.util.business.services.Remesas#obtenerRemesas(java.lang.String, java.sql.Date, java.sql.Date, java.sql.Date, java.sql.Date)
	 */
	@Override
	public List<RemesaDTO> obtenerRemesas(String claseRemesa, Date fhDenDesde, Date fhDenHasta, Date fhEnvDesde,
			Date fhEnvHasta) {
		logger.info("Obteniendo busqueda de cortes");
		String query = new String("{? = call \"SConsultaRemesas\"(?,?,?,?,?)}");
		RemesaDTO remesaDTO = null;
		List<RemesaDTO> lCortes = new ArrayList<RemesaDTO>();
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); CallableStatement stmt = conn.prepareCall(query);) {
			// Auto-commit is off because a cursor returned by a PostgreSQL function can only be
			// read while its transaction is still open.
			conn.setAutoCommit(false);

			// Parameter 1 is the function result, later read back with getObject as a ResultSet.
			stmt.registerOutParameter(1, Types.OTHER);
			// Si la clase de remesa es nula, la convertimos en cadena vacia para que no de error en el switch
			if (claseRemesa == null) {
				// Switching on a null String throws NullPointerException, so null becomes "" and
				// falls to default, which binds NULL.
				claseRemesa = "";
			}
			// Los parametros del procedimiento de BBDD no coinciden con los strings de la pantalla, por eso hay que realizar esta traduccion
			switch (claseRemesa) {
			case "Todos":
				claseRemesa = null;
				break;
			case "O'Donnel":
				claseRemesa = "CBO";
				break;
			case "Madrid Central":
				claseRemesa = "MC";
				break;
			default:
				claseRemesa = null;
				break;
			}
			stmt.setString(2, claseRemesa);
			// Cuando la fecha es nula hay que indicarlo con un NULL en el procedimiento
			if (fhDenDesde != null) {
				stmt.setDate(3, fhDenDesde);
			} else {
				stmt.setNull(3, Types.DATE);
			}
			if (fhDenHasta != null) {
				stmt.setDate(4, fhDenHasta);
			} else {
				stmt.setNull(4, Types.DATE);
			}
			if (fhEnvDesde != null) {
				stmt.setDate(5, fhEnvDesde);
			} else {
				stmt.setNull(5, Types.DATE);
			}
			if (fhEnvHasta != null) {
				stmt.setDate(6, fhEnvHasta);
			} else {
				stmt.setNull(6, Types.DATE);
			}
			stmt.execute();
			rs = (ResultSet) stmt.getObject(1);
			while (rs.next()) {
				Long startTime = 0L;
				Long endTime = 0L;
				Long diffTime = 0L;
				// Rows with no departure date (column 3) keep 0 retention days.
				Integer diasRetencion = 0;
				// El tiempo de retencion es el tiempo que pasa desde que la remesa sale hasta que llega (o hasta hoy si no ha llegado)
				if (rs.getDate(3) != null) {
					startTime = rs.getDate(3).getTime();
					if (rs.getDate(5) != null) {
						endTime = rs.getDate(5).getTime();
					} else {
						// A remittance that has left but not arrived is measured up to the current
						// time.
						endTime = Calendar.getInstance().getTimeInMillis();
					}
					// obtenemos la diferencia de tiempo entre que salen y llegan, calculamos que es el tiempo de retenido
					diffTime = endTime - startTime;
					// TimeUnit truncates toward zero, so part days are dropped: 36 hours
					// (129,600,000 ms) gives 1 day, and anything under 24 hours gives 0.
					diasRetencion = (int) TimeUnit.DAYS.convert(diffTime, TimeUnit.MILLISECONDS);
				}
				// Restauramos la clase de remesa a como se vera en pantalla
				switch (rs.getString(10)) {
				case "MC":
					claseRemesa = "Madrid Central";
					break;
				case "CBO":
					claseRemesa = "O'Donnel";
					break;
				default:
					claseRemesa = rs.getString(10);
					break;
				}
				// Montamos el objeto de cada corte
				remesaDTO = new RemesaDTO(rs.getDate(3), rs.getDate(5), claseRemesa, null, rs.getString(9),
						diasRetencion);

				lCortes.add(remesaDTO);

			}

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);

		}
		// SQL errors are only logged, so the caller gets the rows read so far, possibly an empty
		// list.
		return lCortes;
	}

}

/*
 * A stateless EJB for communications. One method hands a list of messages to a new Comunicacion
 * object for sending. The other two record a sent email or a communication by calling mc_intranet
 * stored functions and reading back the integer they return. Database errors are logged and not
 * thrown.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.ComunicacioDTO;
import es.mc.util.business.dto.ComunicacionDTO;
import es.mc.util.business.services.IComunicacion;
import es.mc.util.comunicacion.Comunicacion;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import javax.ejb.Stateless;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@Stateless(name = "ComunicacionImpl")
public class ComunicacionImpl implements IComunicacion {

	static Logger logger = Logger.getLogger(ComunicacionImpl.class);

	@Override
	public boolean comunicar(List<ComunicacioDTO> comunicaciones, boolean envio) throws Exception {
		// A new Comunicacion is built on each call, so no state carries over between calls. Its
		// exceptions pass straight to the caller.
		Comunicacion notif = new Comunicacion();
		return notif.comunicar(comunicaciones, envio);
	}

	@Override
	public int registrarEnvioCorreo(String tipo, String mailAsunto, String mailBody, String destinatario, List<String> listaCC, boolean envioCorrecto) {

		// -1 is returned when the call fails with SQLException, as no id is assigned then.
		int rowID = -1;
		try (
			Connection con = ConexionBDHandler.getConexion();
			CallableStatement stmt = con.prepareCall("{? = call \"mc_intranet\".\"IEmail\"(?,?,?,?,?,?)}")) {

			stmt.registerOutParameter(1, Types.INTEGER);
			// The function takes the recipient before the subject, which is not the order of this
			// method's parameters. Binding positions must follow the function.
			stmt.setString(2, tipo);
			stmt.setString(3, destinatario);
			// The CC addresses go as one comma-joined string, for example ["a", "b"] becomes
			// "a,b". An empty list gives "", and a null list gives null.
			stmt.setString(4, StringUtils.join(listaCC, ","));
			stmt.setString(5, mailAsunto);
			stmt.setString(6, mailBody);
			stmt.setBoolean(7, envioCorrecto);
			stmt.execute();

			rowID = stmt.getInt(1);

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return rowID;
	}

	@Override
	public void insertar(ComunicacionDTO comunicacion) {
		ResultSet rs = null;
		// Any failure, including a NullPointerException from a missing canal, entidad, registro or
		// plantilla, is caught and logged. The DTO's codigoComunicacion is then left unchanged.
		try (
			Connection con = ConexionBDHandler.getConexion();
			CallableStatement stmt = con.prepareCall("{? = call mc_intranet.icomunicacion(?,?,?,?,?,?)}")) {

			stmt.registerOutParameter(1, Types.INTEGER);
			stmt.setInt(2, comunicacion.getCanalComunicacion().getCodigoCanalComunicacion());
			stmt.setInt(3, comunicacion.getEntidad().getCodigoEntidad());
			stmt.setInt(4, comunicacion.getRegistro().getCodigoRegistro());
			stmt.setInt(5, comunicacion.getPlantilla().getCodigoPlantillaCommunicacion());
			stmt.setString(6, comunicacion.getDestinatario());
			stmt.setString(7, comunicacion.getMensaje());
			stmt.execute();
			// The id returned by the function is written back into the caller's DTO, which is how
			// the caller learns it.
			comunicacion.setCodigoComunicacion(stmt.getInt(1));
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
	}
}

/*
 * Looks up a communication template by its code through the SDevolverRutaPlantilla function and
 * copies its path, name and code into a PlantillaComunicacionDTO. The function hands back a cursor
 * in its out parameter, which is read as a ResultSet within a single transaction.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.PlantillaComunicacionDTO;
import es.mc.util.business.services.Plantilla;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.ejb.Stateless;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Clase PlantillaImpl que implementa la lógica para obtener la ruta de la plantilla de un documento.
 * 
 */
@Stateless(name = "PlantillaImpl")
public class PlantillaImpl implements Plantilla {

	private static final Logger logger = Logger.getLogger(PlantillaImpl.class);
	private static final String DEVOLVER_RUTA_PLANTILLA = " { ? = call mc_intranet.\"SDevolverRutaPlantilla\"( ? ) } ";

	/**
	 * Método buscarPlantilla de la clase PlantillaImpl.
	 * 
	 * @param codPlantilla código de la plantilla
	 * @return Object PlantillaComunicacionDTO
	 */
	@Override
	public PlantillaComunicacionDTO buscarPlantilla(final int codPlantilla) {
		PlantillaComunicacionDTO plantilla = new PlantillaComunicacionDTO();
		ResultSet rs = null;

		try (Connection conn = new ConexionBDHandler().conex();
				CallableStatement stored = conn.prepareCall(DEVOLVER_RUTA_PLANTILLA);){
			// Auto-commit is off so the call and the reading of the returned cursor share one
			// transaction; it is switched back on only after all rows have been read.
			conn.setAutoCommit(false);
			stored.registerOutParameter(1, java.sql.Types.OTHER);
			// The cast to short keeps only the low 16 bits before widening back to int, so 70000
			// would be sent as 4464.
			stored.setInt(2, (short) codPlantilla);
			final boolean rsBool = stored.execute();
			logger.info("stored.execute() buscarPlantilla: " + rsBool);
			rs = (ResultSet) stored.getObject(1);
			// If several rows come back, the last one's values remain; with none, or on error, the
			// empty DTO created above is returned rather than null.
			while (rs.next()) {
				plantilla.setRutaPlantillaComunicacion(rs.getString("des_ruta_plantilla"));
				plantilla.setNombrePlantillaComunicacion(rs.getString("nom_plantilla_com"));
				plantilla.setCodigoPlantillaCommunicacion(rs.getInt("cod_plantilla_com"));
			}
			conn.setAutoCommit(true);
		} catch (SQLException | NamingException e) {
			logger.error("Problemas al buscar la plantilla", e);
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return plantilla;
	}
	
}

/*
 * Static helpers that run stored procedures on the connection given by
 * ConexionBDHandler.getAutserConexion. Each method builds an "EXEC [dbo].[procedure] ?" call,
 * binds its upper-cased input and reads result columns by position. Errors are never thrown: any
 * exception is logged, and the method returns null, false or an empty list instead. The connection
 * and statement close through try-with-resources before the finally block closes the result set.
 */
package es.mc.util.business.services.external;

import es.mc.util.business.beans.PARBean;
import es.mc.util.business.beans.SERBean;
import es.mc.util.business.common.ConexionBDHandler;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AutserManager {

	/**
	 * Throwing here blocks instantiation even through reflection; all members are static.
	 */
	private AutserManager() {
		throw new IllegalStateException("AutserManager class");
	}
	
	static Logger logger = Logger.getLogger(AutserManager.class);
	
	// ESQUEMAS 
	private static final String SCHEMA_AUTSER = "dbo";
	/**
	 * Wraps the schema in brackets, giving "[dbo]", so each call reads e.g. "EXEC
	 * [dbo].[consultaCategoriaDGTACCE] ?".
	 */
	private static final String ESQUEMA_AUTSER = "[" + SCHEMA_AUTSER + "]";

	// SP's DISPONIBLES 
    private static final String CONSULTAR_CATEGORIA_DGT_ACCE = "[consultaCategoriaDGTACCE]";
    private static final String CONSULTAR_COMERCIAL_MC = "[consultaComercialMC]";
    private static final String LISTADO_PAR = "[listadoPAR]";
    private static final String CONSULTAR_MATRICULA_FECHA = "[consultaMatriculaFecha]";
        
    private static final String ACTIVO = "ACTIVO";
    private static final String VEHICULO_COMERCIAL_INDUSTRIAL = "VEHICULO COMERCIAL-INDUSTRIAL";
    	
    /**
     * Returns column 2 of the first row only, or null when there is no row or any error occurs.
     */
    public static String devolverDistintivoAmbiental(String unaMatricula) {
    	String distintivoAmbiental = null;
    	
    	ResultSet rs = null;
    	
    	final String spSql = "EXEC " + ESQUEMA_AUTSER + "." + CONSULTAR_CATEGORIA_DGT_ACCE + " ?";

        try (Connection conn = ConexionBDHandler.getAutserConexion(); PreparedStatement ps = conn.prepareStatement(spSql);) {
        	ps.setEscapeProcessing(true);
			// A null plate throws inside the try, so it is logged and the method returns null.
			ps.setString(1, unaMatricula.toUpperCase());
            rs = ps.executeQuery();
            if (rs.next()) {
            	distintivoAmbiental = rs.getString(2);
            }
        } catch(Exception ex) {
        	logger.error(ex.getLocalizedMessage());
        } finally {
			// The result set is closed only after try-with-resources has closed its statement and
			// connection.
			ConexionBDHandler.closeResultSet(rs);
		}
        return distintivoAmbiental;
    }
        
    /**
     * Treats the first column of the first row as a status string.
     */
    public static boolean esComercialActivo(String unaMatricula) {
    	String estado = null;
    	ResultSet rs = null;
    	
    	final String spSql = "EXEC " + ESQUEMA_AUTSER + "." + CONSULTAR_COMERCIAL_MC + " ?";
    	
        try (Connection conn = ConexionBDHandler.getAutserConexion(); PreparedStatement ps = conn.prepareStatement(spSql);) {
        	ps.setEscapeProcessing(true);
			ps.setString(1, unaMatricula.toUpperCase());
            rs = ps.executeQuery();
            if (rs.next()) {
            	estado = rs.getString(1);
            }
        } catch(Exception ex) {
        	logger.error(ex.getLocalizedMessage());
        } finally {
			ConexionBDHandler.closeResultSet(rs);
		}
        // A missing row or an error gives false; otherwise the match ignores case, so "Activo"
        // gives true and "BAJA" gives false.
        return estado == null ? Boolean.FALSE : ACTIVO.equalsIgnoreCase(estado);
    }
    
	/**
	 * Builds one PARBean per row, in result order. No rows or an error yield an empty list, never
	 * null.
	 */
	public static List<PARBean> devolverListadoPAR(String unDocumentoDeIdentificacion) {
		List<PARBean> concesionesPAR = new ArrayList<>();
		ResultSet rs = null;

		final String spSql = "EXEC " + ESQUEMA_AUTSER + "." + LISTADO_PAR + " ?";

		try (Connection conn = ConexionBDHandler.getAutserConexion();
				PreparedStatement ps = conn.prepareStatement(spSql);) {
			ps.setEscapeProcessing(true);
			ps.setString(1, unDocumentoDeIdentificacion.toUpperCase());
			rs = ps.executeQuery();
			while (rs.next()) {
				PARBean parBean = new PARBean();
				parBean.setNombre(rs.getString(1));
				// Under JDBC, getInt returns 0 for SQL NULL, so a missing zone, district or count
				// appears as 0.
				parBean.setZonaSER(rs.getInt(2));
				parBean.setCodDistrito(rs.getInt(3));
				parBean.setConcesionesPAR(rs.getInt(4));
				concesionesPAR.add(parBean);
			}
			
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);

		}
		return concesionesPAR;

	}
    
	/**
	 * Sends the whole plate list as one SQL array with the date string.
	 */
	public static List<SERBean> consultarMatriculaFecha(List<String> unaListaDeMatriculas, String unaFecha) {
		List<SERBean> listadoMatriculas = new ArrayList<>();
		ResultSet rs = null;

		final String spSql = "EXEC " + ESQUEMA_AUTSER + "." + CONSULTAR_MATRICULA_FECHA + " ?,?";

		try (Connection conn = ConexionBDHandler.getAutserConexion();
				PreparedStatement ps = conn.prepareStatement(spSql);) {
			ps.setEscapeProcessing(true);
			// The array is typed by the name "String". A null list throws here, so the error is
			// logged and an empty list is returned.
			Array arrayMatriculas = conn.createArrayOf("String", unaListaDeMatriculas.toArray());
			ps.setArray(1, arrayMatriculas);
			ps.setString(2, unaFecha);
			rs = ps.executeQuery();
			while (rs.next()) {
				String tipo = rs.getString(3);
				String estado = rs.getString(4);
				// Keeps only rows whose column 3 is the commercial-industrial type and whose
				// column 4 is active, both ignoring case. For example, ("A1", 5, "vehiculo
				// comercial-industrial", "Activo", "Z2") is kept, while the same row with status
				// "BAJA" is skipped.
				if (VEHICULO_COMERCIAL_INDUSTRIAL.equalsIgnoreCase(tipo) && ACTIVO.equalsIgnoreCase(estado)) {
					SERBean serBean = new SERBean();
					serBean.setIDAsociado(rs.getString(1));
					serBean.setIDAutorizacion(rs.getInt(2));
					serBean.setTipo(tipo);
					serBean.setEstado(estado);
					serBean.setCodigoZona(rs.getString(5));
					listadoMatriculas.add(serBean);
				}
			}
			
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return listadoMatriculas;
    }
    
}

/*
 * Static helpers that each build a new InitialContext, look up one named DataSource through JNDI
 * and return a fresh Connection on every call, with nothing cached between calls. Two failure
 * styles coexist. getConexion, getConexionDC, getConexionPreIntra, getConexionPreInter,
 * getConexionPE and getParqueMovilDgtConexion log the error and return null. getConexionInter,
 * conex, getMCValConexion, getPEValConexion and getAutserConexion throw NamingException or
 * SQLException to the caller. The caller owns each returned connection and releases it, along with
 * its statements and result sets, through the close helpers, which accept null.
 */
package es.mc.util.business.common;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * <p>
 * Clase que realiza Conexiones a Base de Datos
 * 
 */
public class ConexionBDHandler {

	static Logger logger = Logger.getLogger(ConexionBDHandler.class);

	public static Connection getConexion() {

		// Both the lookup and getConnection are inside the try, so a failure in either is only
		// logged and the method falls through to return null; callers must check for null before
		// use.
		try {
			InitialContext ic = new InitialContext();
			DataSource ds = (DataSource) ic.lookup("java:/jdbc/MCINTRANET");
			Connection con = ds.getConnection();
			return con;
		} catch (NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return null;
	}
	
	public static Connection getConexionDC() {
		
		try {
			InitialContext ic = new InitialContext();
			DataSource ds = (DataSource) ic.lookup("java:/jdbc/MCINTRANETDC");
			Connection con = ds.getConnection();
			return con;
		} catch (NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return null;
	}

	public static Connection getConexionPreIntra() {

		try {
			InitialContext ic = new InitialContext();
			DataSource ds = (DataSource) ic.lookup("java:/jdbc/MCINTRANETPRE");
			Connection con = ds.getConnection();
			return con;
		} catch (NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return null;
	}
	
	public static Connection getConexionPreInter() {

		try {
			InitialContext ic = new InitialContext();
			DataSource ds = (DataSource) ic.lookup("java:/jdbc/MCINTERNETPRE");

			Connection con = ds.getConnection();
			return con;
		} catch (NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return null;
	}

	/**
	 * There is no catch here, so a failed lookup or connection reaches the caller;
	 * ConexionBD.getConexionInter turns the SQLException into a NamingException.
	 */
	public static Connection getConexionInter() throws NamingException, SQLException {
		InitialContext ic = new InitialContext();
		DataSource ds = (DataSource) ic.lookup("java:/jdbc/MC");

		Connection con = ds.getConnection();
		return con;

	}
	
	public static Connection getConexionPE() {

		try {
			InitialContext ic = new InitialContext();
			DataSource ds = (DataSource) ic.lookup("java:/jdbc/MCINTRANETPE");
			Connection con = ds.getConnection();
			return con;
		} catch (NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return null;
	}
	
		

	/**
	 * cierra la conexion
	 * 
	 * @param con
	 */
	public static void closeConnection(Connection con) {
		try {
			// The null check lets callers close in a finally block even when acquisition returned
			// null or failed, and a close error is only logged, not rethrown.
			if (con != null)
				con.close();
		} catch (SQLException e2) {
			logger.error(e2.getMessage());
		}
	}

	public static void closeResultSet(ResultSet rs) {
		try {
			if (rs != null)
				rs.close();
		} catch (SQLException e2) {
			logger.error(e2.getMessage());
		}
	}

	public static void closeStatement(Statement stmt) {
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e2) {
			logger.error(e2.getMessage());
		}
	}

	/**
	 * Conexion con la BD
	 * 
	 * @return
	 * @throws NamingException
	 * @throws SQLException
	 */
	public Connection conex() throws NamingException, SQLException {

		// Uses the same DataSource as getConexion, but is an instance method that throws instead
		// of returning null.
		Context ic = new InitialContext();
		DataSource ds = (DataSource) ic.lookup("java:/jdbc/MCINTRANET");
		Connection con = ds.getConnection();
		return con;
	}

	/**
	 * Retornamos la conexion a la base de datos MCVAL
	 * 
	 * @return
	 * @throws NamingException
	 * @throws SQLException
	 */
	public static Connection getMCValConexion() throws NamingException, SQLException {
		InitialContext ic = new InitialContext();

		// The MCVAL, PEVAL and Autser lookups declare their exceptions, so callers must catch them
		// or pass them on.
		DataSource ds = (DataSource) ic.lookup("java:/jdbc/MCVAL");
		Connection con = ds.getConnection();
		return con;
	}
	
	/**
	 * Conexion a la BD de PE
	 * 
	 * @return
	 * @throws NamingException
	 * @throws SQLException
	 */
	public static Connection getPEValConexion() throws NamingException, SQLException {
		InitialContext ic = new InitialContext();

		DataSource ds = (DataSource) ic.lookup("java:/jdbc/PEVAL");
		Connection con = ds.getConnection();
		return con;
	}

	/**
	 * Retornamos la conexion a la base de datos de AUTSER
	 * 
	 * @return
	 * @throws NamingException
	 * @throws SQLException
	 */
	public static Connection getAutserConexion() throws NamingException, SQLException {
		InitialContext ic = new InitialContext();

		DataSource ds = (DataSource) ic.lookup("java:/jdbc/AutserDS");
		Connection con = ds.getConnection();
		return con;
	}
	
	/**
	 * Conexion a la BD Parque Movil de la DGT
	 * 
	 * @return la conexion, o null si no se pudo obtener
	 */
	public static Connection getParqueMovilDgtConexion() {

		// Follows the null-returning style, as its javadoc states.
		try {
			InitialContext ic = new InitialContext();
			DataSource ds = (DataSource) ic.lookup("java:/jdbc/PARQUEMOVILDGT");
			Connection con = ds.getConnection();
			return con;
		} catch (NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return null;
	}

}

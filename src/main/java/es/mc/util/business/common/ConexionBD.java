package es.mc.util.business.common;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class ConexionBD {

	static Logger logger = Logger.getLogger(ConexionBD.class);
	/**
	 * Both instances are built once, when the class loads. The static accessors obtain a new
	 * connection through ConexionBDHandler on every call. A lookup failure is only logged.
	 */
	private static ConexionBD instance = new ConexionBD("java:/jdbc/MCINTRANET");
	private static ConexionBD instanceInternet = new ConexionBD("java:/jdbc/MC");
	private Connection con = null;
	private Connection conInter = null;

	public static Connection getConexion() {
		// May return null. Every call receives its own connection.
		return ConexionBDHandler.getConexion();
	}
	
	public static Connection getConexionInter() throws NamingException {
		// A failed connection is reported as NamingException, like a failed lookup.
		try {
			return ConexionBDHandler.getConexionInter();
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
			throw new NamingException("Error Acceso a Base de Datos");
		}
	}

	/**
	 * Contructor de la Clase
	 * 
	 */
	private ConexionBD(String nombreConexion) {		
		try {
			InitialContext ic = new InitialContext();
			DataSource ds = (DataSource) ic.lookup(nombreConexion);
			// The JNDI name decides which field is filled; each instance uses only one of con and
			// conInter.
			if (nombreConexion.equals("java:/jdbc/MC")) {
				setConInter(ds.getConnection());				
			} else {
				setCon(ds.getConnection());
			}			
		} catch (NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());			
		}
	}

	/**
	 * Retorno la conexion
	 * 
	 * @return
	 */
	public Connection getCon() {
		return this.con;
	}

	/**
	 * Asignacion de la conexion
	 * 
	 * @param newCon
	 */
	public void setCon(Connection newCon) {
		this.con = newCon;
	}

	public Connection getConInter() {
		return conInter;
	}

	public void setConInter(Connection con) {
		this.conInter = con;
	}

}

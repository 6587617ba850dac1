// Stand-in for the Autser SQL Server database behind java:/jdbc/AutserDS: wraps a PostgreSQL data
// source whose schema (autser, db/54_autser.sql) holds the Autser tables, and runs each T-SQL
// "EXEC [dbo].[proc] ?,..." of AutserManager as the PostgreSQL function "proc"(?,...) of that schema.
package es.mc.autser;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

/**
 * Origen de datos de Autser. Las conexiones traducen "EXEC [dbo].[proc] ?,?" a
 * "select * from "proc"(?,?)" (el esquema lo fija currentSchema) y createArrayOf("String", ...) a un
 * array de varchar; lo demas pasa tal cual a la conexion de PostgreSQL.
 */
public class AutserDataSource implements DataSource {

	private static final Pattern EXEC = Pattern.compile("\\s*EXEC\\s+\\[\\w+\\]\\.\\[(\\w+)\\]\\s*(.*)", Pattern.CASE_INSENSITIVE);

	private final DataSource origen;

	public AutserDataSource(DataSource origen) {
		this.origen = origen;
	}

	/** La sentencia de PostgreSQL que corresponde a un EXEC de T-SQL (las demas quedan igual). */
	public static String traducir(String sql) {
		Matcher m = EXEC.matcher(sql);
		return m.matches() ? "select * from \"" + m.group(1) + "\"(" + m.group(2).trim() + ")" : sql;
	}

	private static Connection envolver(Connection con) {
		return (Connection) Proxy.newProxyInstance(AutserDataSource.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, metodo, args) -> {
					if (metodo.getName().startsWith("prepare") && args != null && args[0] instanceof String) {
						args[0] = traducir((String) args[0]);
					} else if (metodo.getName().equals("createArrayOf") && "String".equals(args[0])) {
						args[0] = "varchar";
					}
					try {
						return metodo.invoke(con, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	@Override
	public Connection getConnection() throws SQLException {
		return envolver(origen.getConnection());
	}

	@Override
	public Connection getConnection(String usuario, String clave) throws SQLException {
		return envolver(origen.getConnection(usuario, clave));
	}

	@Override
	public PrintWriter getLogWriter() throws SQLException {
		return origen.getLogWriter();
	}

	@Override
	public void setLogWriter(PrintWriter out) throws SQLException {
		origen.setLogWriter(out);
	}

	@Override
	public void setLoginTimeout(int segundos) throws SQLException {
		origen.setLoginTimeout(segundos);
	}

	@Override
	public int getLoginTimeout() throws SQLException {
		return origen.getLoginTimeout();
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return origen.getParentLogger();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return origen.unwrap(iface);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return origen.isWrapperFor(iface);
	}
}

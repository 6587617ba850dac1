package es.mc.util.business;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import javax.naming.Context;

import org.junit.BeforeClass;

/**
 * Base de las pruebas: crea una base de datos nueva (mc_prueba, o la que diga -Dbd.prueba) con los ficheros de
 * src/main/resources/db y arranca el modulo una sola vez por ejecucion con Arranque.
 */
public abstract class PruebaContenedor {

	private static final String BD = System.getProperty("bd.prueba", "mc_prueba");
	protected static final String URL = "jdbc:postgresql://127.0.0.1:5432/" + BD;
	protected static Context contexto;

	@BeforeClass
	public static synchronized void arrancar() throws Exception {
		if (contexto == null) {
			try (Connection con = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
					Statement st = con.createStatement()) {
				st.execute("DROP DATABASE IF EXISTS " + BD);
				st.execute("CREATE DATABASE " + BD);
			}
			File[] ficheros = new File("src/main/resources/db").listFiles((d, n) -> n.endsWith(".sql"));
			Arrays.sort(ficheros);
			try (Connection con = conexion(); Statement st = con.createStatement()) {
				for (File f : ficheros) {
					st.execute(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				}
			}
			System.setProperty("bd.url", URL);
			contexto = Arranque.iniciar();
		}
	}

	/** Conexion directa a la base de datos de prueba, para preparar y comprobar datos. */
	protected static Connection conexion() throws SQLException {
		return DriverManager.getConnection(URL, "postgres", "");
	}

	/** Ejecuta las sentencias con los valores dados como parametros (?). */
	protected static void ejecutar(String sql, Object... valores) throws SQLException {
		try (Connection con = conexion(); PreparedStatement st = preparar(con, sql, valores)) {
			st.execute();
		}
	}

	/** Primera columna de la primera fila de la consulta con los valores dados como parametros (?), o null. */
	protected static String valor(String sql, Object... valores) throws SQLException {
		try (Connection con = conexion(); PreparedStatement st = preparar(con, sql, valores); ResultSet rs = st.executeQuery()) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private static PreparedStatement preparar(Connection con, String sql, Object... valores) throws SQLException {
		PreparedStatement st = con.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++) {
			st.setObject(i + 1, valores[i]);
		}
		return st;
	}

	@SuppressWarnings("unchecked")
	protected static <T> T bean(String nombre, Class<T> interfaz) throws Exception {
		return (T) contexto.lookup("java:global/mc-util-business/" + nombre + "!" + interfaz.getName());
	}
}

package es.mc.util.business;

import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.services.Nomencladores;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.openejb.loader.SystemInstance;
import org.apache.openejb.spi.ContainerSystem;

/**
 * Arranque del modulo: levanta el contenedor EJB embebido (OpenEJB) con todos los beans, crea los
 * origenes de datos de arranque.properties y los publica como java:/jdbc/NOMBRE, que es como el
 * codigo los busca (envuelto en la clase envoltorio.NOMBRE si la hay, como el sustituto de Autser).
 */
public final class Arranque {

	private static EJBContainer contenedor;

	private Arranque() {
	}

	/**
	 * Arranca el contenedor la primera vez y devuelve su contexto de nombres.
	 */
	public static synchronized Context iniciar() throws IOException, NamingException {
		if (contenedor == null) {
			Properties conf = new Properties();
			try (InputStream in = Arranque.class.getResourceAsStream("/arranque.properties")) {
				conf.load(in);
			}
			Properties propiedades = new Properties();
			String[] origenes = conf.getProperty("origenes").split(",");
			for (String nombre : origenes) {
				propiedades.put(nombre, "new://Resource?type=DataSource");
				propiedades.put(nombre + ".JdbcDriver", "org.postgresql.Driver");
				propiedades.put(nombre + ".JdbcUrl", valor(conf, "bd.url") + "?currentSchema="
						+ conf.getProperty("esquemas." + nombre));
				propiedades.put(nombre + ".UserName", valor(conf, "bd.usuario"));
				propiedades.put(nombre + ".Password", valor(conf, "bd.clave"));
				propiedades.put(nombre + ".JtaManaged", "false");
			}
			propiedades.put("urlProperties", "new://Resource?class-name=java.net.URL&constructor=spec");
			propiedades.put("urlProperties.spec", valor(conf, "log4j.carpeta"));
			contenedor = EJBContainer.createEJBContainer(propiedades);
			Context raiz = SystemInstance.get().getComponent(ContainerSystem.class).getJNDIContext();
			raiz.createSubcontext("jdbc");
			for (String nombre : origenes) {
				Object origen = raiz.lookup("openejb/Resource/" + nombre);
				String envoltorio = conf.getProperty("envoltorio." + nombre);
				raiz.bind("jdbc/" + nombre, envoltorio == null ? origen : envolver(envoltorio, origen));
			}
		}
		return contenedor.getContext();
	}

	/** El origen de datos envuelto en la clase que lo sustituye (envoltorio.NOMBRE en arranque.properties). */
	private static Object envolver(String clase, Object origen) throws NamingException {
		try {
			return Class.forName(clase).getConstructor(DataSource.class).newInstance(origen);
		} catch (ReflectiveOperationException e) {
			NamingException error = new NamingException(clase);
			error.setRootCause(e);
			throw error;
		}
	}

	private static String valor(Properties conf, String clave) {
		return System.getProperty(clave, conf.getProperty(clave));
	}

	/**
	 * Arranca el modulo y muestra las provincias del catalogo.
	 */
	public static void main(String[] args) throws Exception {
		Context contexto = iniciar();
		try {
			Nomencladores nomencladores = (Nomencladores) contexto
					.lookup("java:global/mc-util-business/NomencladoresImpl!" + Nomencladores.class.getName());
			for (NomencladoresDTO provincia : nomencladores.obtenerProvincias()) {
				System.out.println(provincia.getCodigo() + " " + provincia.getNombre());
			}
		} finally {
			contenedor.close();
		}
	}
}

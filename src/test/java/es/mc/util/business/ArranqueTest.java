/*
 * Checks that the container started by the base class deploys every @Stateless class compiled into
 * target/classes, and that each listed data source under java:/jdbc/ hands out a working
 * connection. A recursive scan of the class files collects the expected bean names, which are then
 * compared with the container's deployment list.
 */
package es.mc.util.business;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.openejb.BeanContext;
import org.apache.openejb.loader.SystemInstance;
import org.apache.openejb.spi.ContainerSystem;
import org.junit.Test;

/** El contenedor despliega todos los beans del modulo y sus origenes de datos. */
public class ArranqueTest extends PruebaContenedor {

	@Test
	public void despliegaTodosLosBeansYOrigenesDeDatos() throws Exception {
		List<String> beans = new ArrayList<>();
		// The scan starts at the root of the compiled output with an empty package prefix, so
		// classes there get bare names.
		buscarBeans(new File("target/classes"), "", beans);
		List<String> desplegados = new ArrayList<>();
		for (BeanContext b : SystemInstance.get().getComponent(ContainerSystem.class).deployments()) {
			desplegados.add(b.getBeanClass().getName());
		}
		// containsAll only fails when a scanned @Stateless class was not deployed; extra
		// deployments do not fail the test.
		assertTrue(desplegados.containsAll(beans));

		for (String nombre : new String[] { "MCINTRANET", "MC", "MCVAL", "MCINTRANETPE", "PARQUEMOVILDGT", "AutserDS" }) {
			DataSource ds = (DataSource) new InitialContext().lookup("java:/jdbc/" + nombre);
			// try-with-resources closes each connection even when the assertion fails.
			try (Connection con = ds.getConnection()) {
				assertNotNull(con.getSchema());
			}
		}
	}

	private static void buscarBeans(File dir, String paquete, List<String> beans) throws ClassNotFoundException {
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				// Each directory level adds its name and a dot to the prefix, so es/mc/X.class
				// becomes "es.mc.X".
				buscarBeans(f, paquete + f.getName() + ".", beans);
			} else if (f.getName().endsWith(".class") && !f.getName().contains("$")) {
				Class<?> c = Class.forName(paquete + f.getName().replace(".class", ""));
				if (c.isAnnotationPresent(Stateless.class)) {
					beans.add(c.getName());
				}
			}
		}
	}
}

package es.mc.persistence.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Base de los DAO del portal de internet: altas, modificaciones y busqueda por clave con el
 * EntityManager del contenedor (unidad de persistencia mc-internet, origen de datos MC).
 */
public abstract class DAOGenerico {

	@PersistenceContext(unitName = "mc-internet")
	protected EntityManager em;

	public void insert(Object entidad) {
		em.persist(entidad);
	}

	public Object update(Object entidad) {
		return em.merge(entidad);
	}

	public Object find(Object id, Class<?> clase) {
		return em.find(clase, id);
	}

	/** Primer elemento de la lista, o null si esta vacia. */
	protected static <T> T primero(List<T> lista) {
		return lista.isEmpty() ? null : lista.get(0);
	}
}

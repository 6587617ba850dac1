/*
 * Stateless bean that reads the movement state catalogue one row at a time by code or by
 * description, or all at once as a map from code to description.
 */
package es.mc.persistence.dao;

import es.mc.domain.entidades.TtEstadoMovimiento;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;

/**
 * Catalogo de estados de los movimientos de parking.
 */
@Stateless
public class TtEstadoMovimientoDAO extends DAOGenerico {

	public TtEstadoMovimiento findEstadoByCodigo(Integer codigo) {
		return em.find(TtEstadoMovimiento.class, codigo);
	}

	public TtEstadoMovimiento findEstadoByDescripcion(String descripcion) {
		// Null when no state has that description; if several do, the first row returned is kept.
		return primero(em.createQuery("SELECT e FROM TtEstadoMovimiento e WHERE e.desEstadoMovimiento = :des",
				TtEstadoMovimiento.class).setParameter("des", descripcion).getResultList());
	}

	/** Todos los estados, codigo y descripcion, por orden de codigo. */
	public Map<Integer, String> getMapAll() {
		// Selecting just the two columns makes each result row an Object[] holding the code and
		// the description.
		List<Object[]> filas = em.createQuery("SELECT e.codEstadoMovimiento, e.desEstadoMovimiento FROM TtEstadoMovimiento e "
				+ "ORDER BY e.codEstadoMovimiento", Object[].class).getResultList();
		// A LinkedHashMap keeps the ORDER BY sequence when iterated, which a HashMap would not.
		Map<Integer, String> estados = new LinkedHashMap<>();
		for (Object[] fila : filas) {
			// The casts match the entity's Integer and String field types.
			estados.put((Integer) fila[0], (String) fila[1]);
		}
		return estados;
	}
}

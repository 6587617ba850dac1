/*
 * Builds JPQL over TMatriculaAbonado from two base strings, by parking or by parking and plate,
 * and then appends optional date conditions and a fixed ordering. porParking and porMatricula bind
 * the shared parameters, so each public method only adds its own clause and binds any extra dates.
 * Results are sorted by tmpAlta and then by codMatriculaAbonado, so rows with the same alta come
 * out in a repeatable order.
 */
package es.mc.persistence.dao;

import es.mc.domain.entidades.TMatriculaAbonado;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.TypedQuery;

/**
 * Matriculas abonadas a los parkings. Las fechas de alta filtran desde ese instante (incluido) y
 * las de baja hasta ese instante (excluido). Las busquedas van fuera de la transaccion del que llama:
 * devuelven copias separadas, que MatriculaAbonadoServiceImpl modifica sin que se guarden.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class TMatriculaAbonadoDAO extends DAOGenerico {

	/**
	 * The WHERE clause is already open, so every variant appends with AND, and ORDEN must always
	 * come last.
	 */
	private static final String POR_PARKING = "SELECT m FROM TMatriculaAbonado m WHERE m.codParking = :parking";
	private static final String POR_MATRICULA_Y_PARKING = POR_PARKING + " AND m.txtMatricula = :matricula";
	/**
	 * The leading space is needed because this is concatenated straight after a condition; the key
	 * breaks ties between equal alta timestamps.
	 */
	private static final String ORDEN = " ORDER BY m.tmpAlta, m.codMatriculaAbonado";

	public List<TMatriculaAbonado> findTMatriculaAbonadoByCodParking(Integer codParking) {
		return porParking(POR_PARKING + ORDEN, codParking).getResultList();
	}

	/** Las matriculas del parking dadas de baja (con fecha de baja) si baja, o las que siguen de alta. */
	public List<TMatriculaAbonado> findTMatriculaAbonadoByCodParkingAndFechaBaja(Integer codParking, boolean baja) {
		// true runs the IS NOT NULL query and false the IS NULL one; for example, baja=false
		// returns only subscriptions that are still active.
		return baja ? findTMatriculaAbonadoByCodParkingConFechaBaja(codParking)
				: findTMatriculaAbonadoByCodParkingSinFechaBaja(codParking);
	}

	public List<TMatriculaAbonado> findTMatriculaAbonadoByCodParkingSinFechaBaja(Integer codParking) {
		// A row with a null tmpBaja counts as still subscribed.
		return porParking(POR_PARKING + " AND m.tmpBaja IS NULL" + ORDEN, codParking).getResultList();
	}

	public List<TMatriculaAbonado> findTMatriculaAbonadoByCodParkingConFechaBaja(Integer codParking) {
		return porParking(POR_PARKING + " AND m.tmpBaja IS NOT NULL" + ORDEN, codParking).getResultList();
	}

	public List<TMatriculaAbonado> findTMatriculaAbonadoByMatricula(String matricula) {
		// Searches across every parking the plate has, so it builds its own query rather than use
		// porParking, because no :parking is bound.
		return em.createQuery("SELECT m FROM TMatriculaAbonado m WHERE m.txtMatricula = :matricula" + ORDEN,
				TMatriculaAbonado.class).setParameter("matricula", matricula).getResultList();
	}

	public List<TMatriculaAbonado> findTMatriculaAbonadoByMatriculaYCodParking(String matricula, Integer codParking) {
		return porMatricula(POR_MATRICULA_Y_PARKING + ORDEN, matricula, codParking).getResultList();
	}

	public List<TMatriculaAbonado> findTMatriculaAbonadoByMatriculaYCodParkingFechaAlta(String matricula,
			Integer codParking, Date fechaAlta) {
		// Inclusive: a row whose alta equals fechaAlta exactly is returned.
		return porMatricula(POR_MATRICULA_Y_PARKING + " AND m.tmpAlta >= :alta" + ORDEN, matricula, codParking)
				.setParameter("alta", fechaAlta).getResultList();
	}

	public List<TMatriculaAbonado> findTMatriculaAbonadoByMatriculaYCodParkingFechaBaja(String matricula,
			Integer codParking, Date fechaBaja) {
		// Strict: a row whose baja equals fechaBaja, say both 10:00, is excluded. Active rows are
		// dropped too, because NULL < :baja is never true.
		return porMatricula(POR_MATRICULA_Y_PARKING + " AND m.tmpBaja < :baja" + ORDEN, matricula, codParking)
				.setParameter("baja", fechaBaja).getResultList();
	}

	public List<TMatriculaAbonado> findTMatriculaAbonadoByMatriculaYCodParkingFechaBajaFechaAlta(String matricula,
			Integer codParking, Date fechaBaja, Date fechaAlta) {
		// Both bounds apply together. For example, fechaAlta 1 March and fechaBaja 1 April keep a
		// row running from 5 March to 20 March, but drop one still active.
		return porMatricula(POR_MATRICULA_Y_PARKING + " AND m.tmpAlta >= :alta AND m.tmpBaja < :baja" + ORDEN, matricula,
				codParking).setParameter("alta", fechaAlta).setParameter("baja", fechaBaja).getResultList();
	}

	/**
	 * Creates the typed query and binds :parking, which every query string in this class except
	 * the plate-only one contains.
	 */
	private TypedQuery<TMatriculaAbonado> porParking(String consulta, Integer codParking) {
		return em.createQuery(consulta, TMatriculaAbonado.class).setParameter("parking", codParking);
	}

	private TypedQuery<TMatriculaAbonado> porMatricula(String consulta, String matricula, Integer codParking) {
		// Binds :parking through porParking and then :matricula; the query text must contain both
		// names, or JPA's setParameter throws IllegalArgumentException.
		return porParking(consulta, codParking).setParameter("matricula", matricula);
	}
}

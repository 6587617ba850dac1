package es.mc.persistence.dao;

import es.mc.domain.entidades.TAccesoParking;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;

/**
 * Accesos de matriculas a los parkings.
 */
@Stateless
public class TAccesoParkingDAO extends DAOGenerico {

	private static final String CONSULTA = "SELECT a FROM TAccesoParking a WHERE a.txtMatricula = :matricula "
			+ "AND a.codParking IN :parkings";

	/** Accesos de la matricula a los parkings de la lista, por fecha. */
	public List<TAccesoParking> buscarAccesoParking(String matricula, List<Integer> parkings) {
		if (parkings == null || parkings.isEmpty()) {
			return new ArrayList<>();
		}
		return em.createQuery(CONSULTA + " ORDER BY a.tmpAcceso", TAccesoParking.class).setParameter("matricula", matricula)
				.setParameter("parkings", parkings).getResultList();
	}

	/** Lo mismo, solo los accesos entre las dos fechas (ambas incluidas). */
	public List<TAccesoParking> buscarAccesoParking(String matricula, List<Integer> parkings, Date inicio, Date fin) {
		if (parkings == null || parkings.isEmpty()) {
			return new ArrayList<>();
		}
		return em.createQuery(CONSULTA + " AND a.tmpAcceso >= :inicio AND a.tmpAcceso <= :fin ORDER BY a.tmpAcceso",
				TAccesoParking.class).setParameter("matricula", matricula).setParameter("parkings", parkings)
				.setParameter("inicio", inicio).setParameter("fin", fin).getResultList();
	}
}

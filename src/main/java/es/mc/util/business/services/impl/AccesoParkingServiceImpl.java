/*
 * A stateless EJB that reads and writes parking access records by delegating to the injected
 * TAccesoParkingDAO. The two search overloads take the same plate and user ids, and the second
 * also takes a start and end date. Both then walk the returned rows to reach two related objects
 * on each one. Insert and update pass the entity straight to the DAO.
 */
package es.mc.util.business.services.impl;

import es.mc.domain.entidades.TAccesoParking;
import es.mc.persistence.dao.TAccesoParkingDAO;
import es.mc.util.business.services.AccesoParkingService;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.inject.Inject;

@Stateless(name = "AccesoParkingServiceImpl")
public class AccesoParkingServiceImpl implements AccesoParkingService {

	@Inject
	private TAccesoParkingDAO tAccesoParkingDAO;

	@Override
	public List<TAccesoParking> buscarAccesoParking(String matricula, List<Integer> idsUsuarios) {
		// The DAO result may be null. The guard below lets a null or empty result come back
		// unchanged.
		List<TAccesoParking> listAccesoParking = tAccesoParkingDAO.buscarAccesoParking(matricula, idsUsuarios);

		if (listAccesoParking != null && !listAccesoParking.isEmpty()) {
			for (TAccesoParking tAccesoParking : listAccesoParking) {
				// The getter results are thrown away. These calls only reach the movement-state
				// and access-type objects of each row inside this method, and a row with either of
				// them null throws NullPointerException here.
				tAccesoParking.getTtEstadoMovimiento().getDesEstadoMovimiento();
				tAccesoParking.getTtTipoAcceso().getDesTipoAcceso();
			}
		}

		return listAccesoParking;
	}

	@Override
	public List<TAccesoParking> buscarAccesoParking(String matricula, List<Integer> idsUsuarios, Date fechaInicio, Date fechaFin) {
		List<TAccesoParking> listAccesoParking = tAccesoParkingDAO.buscarAccesoParking(matricula, idsUsuarios, fechaInicio, fechaFin);

		if (listAccesoParking != null && !listAccesoParking.isEmpty()) {
			for (TAccesoParking tAccesoParking : listAccesoParking) {
				// This is the same traversal as the plate-and-users search, applied to the
				// date-bounded rows.
				tAccesoParking.getTtEstadoMovimiento().getDesEstadoMovimiento();
				tAccesoParking.getTtTipoAcceso().getDesTipoAcceso();
			}
		}

		return listAccesoParking;
	}

	@Override
	public void insertAccesoParking(TAccesoParking accesoParking) {
		tAccesoParkingDAO.insert(accesoParking);
	}

	@Override
	public TAccesoParking updateAccesoParking(TAccesoParking accesoParking) {
		// The DAO's update result is cast. If it returns any other type, a ClassCastException is
		// thrown here.
		return (TAccesoParking) tAccesoParkingDAO.update(accesoParking);
	}

}

/*
 * Serves TMatriculaAbonado records by delegating each query to the injected TMatriculaAbonadoDAO.
 * Most methods return the DAO result unchanged; the three plate searches also replace each
 * record's TtDistintivoAmbiental with a fresh copy of four of its fields before returning. The
 * search with dates picks one of four DAO queries depending on which of the two dates is given,
 * moving the end date forward one day.
 */
package es.mc.util.business.services.impl;

import es.mc.domain.entidades.TMatriculaAbonado;
import es.mc.domain.entidades.TtDistintivoAmbiental;
import es.mc.persistence.dao.TMatriculaAbonadoDAO;
import es.mc.util.business.services.MatriculaAbonadoService;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.inject.Inject;

@Stateless(name = "MatriculaAbonadoServiceImpl")
public class MatriculaAbonadoServiceImpl implements MatriculaAbonadoService {

	/**
	 * Injected by the container; every method calls through it, so none of them works before
	 * injection.
	 */
	@Inject
	private TMatriculaAbonadoDAO tMatriculaAbonadoDAO;
	
	
	@Override
	public List<TMatriculaAbonado> findTMatriculaAbonadoByCodParking(
			Integer codParking) {
		List<TMatriculaAbonado> listMatrAbonado = tMatriculaAbonadoDAO
				.findTMatriculaAbonadoByCodParking(codParking);
		return listMatrAbonado;
	}
	
	@Override
	public List<TMatriculaAbonado> findTMatriculaAbonadoByCodParkingAndFechaBaja(Integer codParking, boolean baja) {
		
		return tMatriculaAbonadoDAO.findTMatriculaAbonadoByCodParkingAndFechaBaja(codParking, baja);
		
	}

	@Override
	public List<TMatriculaAbonado> findTMatriculaAbonadoByCodParkingSinFechaBaja(
			Integer codParking) {
		
		return tMatriculaAbonadoDAO.findTMatriculaAbonadoByCodParkingSinFechaBaja(codParking);
		
	}
	
	@Override
	public List<TMatriculaAbonado> findTMatriculaAbonadoByCodParkingConFechaBaja(
			Integer codParking) {
		
		return tMatriculaAbonadoDAO.findTMatriculaAbonadoByCodParkingConFechaBaja(codParking);
		
	}

	@Override
	public TMatriculaAbonado findMatriculaAbonadoByCod(
			Integer codMatriculaAbonado) {

		TMatriculaAbonado matricula = (TMatriculaAbonado) tMatriculaAbonadoDAO
				.find(codMatriculaAbonado, TMatriculaAbonado.class);

		return matricula;

	}

	@Override
	public List<TMatriculaAbonado> findTMatriculaAbonadoByMatricula(
			String txtMatricula) {

		List<TMatriculaAbonado> listMatr = tMatriculaAbonadoDAO
				.findTMatriculaAbonadoByMatricula(txtMatricula);
		
		// A null list from the DAO is returned as null, and a record with no distintivo keeps its
		// null.
		if(listMatr != null){
			for (int i = 0; i < listMatr.size(); i++) {
				if(listMatr.get(i).getTtDistintivoAmbiental() != null){
					// Each non-null distintivo is swapped for a new instance holding only its
					// code, description, letter and validity, so the returned record no longer
					// references the object the DAO loaded, and any other fields of that object
					// are not carried over.
					TtDistintivoAmbiental distintivo= new TtDistintivoAmbiental();
					distintivo.setCodDistintivoAmbiental(listMatr.get(i).getTtDistintivoAmbiental().getCodDistintivoAmbiental());
					distintivo.setDesDistintivoAmbiental(listMatr.get(i).getTtDistintivoAmbiental().getDesDistintivoAmbiental());
					distintivo.setDesLetraDistintivoAmbiental(listMatr.get(i).getTtDistintivoAmbiental().getDesLetraDistintivoAmbiental());
					distintivo.setIndValidezDistintivoAmbiental(listMatr.get(i).getTtDistintivoAmbiental().getIndValidezDistintivoAmbiental());
					listMatr.get(i).setTtDistintivoAmbiental(distintivo);
				}
			}
		}
		return listMatr;
	}

	@Override
	public List<TMatriculaAbonado> findTMatriculaAbonadoByMatriculaYCodParking(
			String txtMatricula, Integer codParking, Date fechaAlta, Date fechaBaja) {

		List<TMatriculaAbonado> listMatr = null;
		
		// Four cases by which dates are present: both, only fechaBaja, only fechaAlta, or neither;
		// each uses its own DAO query, and the last is the same query as the two-argument overload
		// below.
		if(fechaAlta != null && fechaBaja != null){
			// 24*60*60*1000 is 86,400,000 ms, one day, well within int range, so a fechaBaja at
			// midnight becomes midnight of the next day; the parameter is reassigned, leaving the
			// caller's Date object unchanged, and the value passed on is a java.sql.Date.
			fechaBaja = new java.sql.Date(fechaBaja.getTime() + 24*60*60*1000);
			// The DAO receives fechaBaja before fechaAlta in this call.
			listMatr = tMatriculaAbonadoDAO
				.findTMatriculaAbonadoByMatriculaYCodParkingFechaBajaFechaAlta(txtMatricula, codParking, fechaBaja, fechaAlta);
		} else if (fechaBaja != null && fechaAlta == null){
			fechaBaja = new java.sql.Date(fechaBaja.getTime() + 24*60*60*1000);
			listMatr = tMatriculaAbonadoDAO
				.findTMatriculaAbonadoByMatriculaYCodParkingFechaBaja(txtMatricula, codParking, fechaBaja);
		} else if (fechaBaja == null && fechaAlta != null){
			listMatr = tMatriculaAbonadoDAO
					.findTMatriculaAbonadoByMatriculaYCodParkingFechaAlta(txtMatricula, codParking, fechaAlta);
		} else {
			listMatr = tMatriculaAbonadoDAO
				.findTMatriculaAbonadoByMatriculaYCodParking(txtMatricula, codParking);
		}
		
		// Same distintivo copying as in findTMatriculaAbonadoByMatricula.
		if(listMatr != null){
			for (int i = 0; i < listMatr.size(); i++) {
				if(listMatr.get(i).getTtDistintivoAmbiental() != null){
					TtDistintivoAmbiental distintivo= new TtDistintivoAmbiental();
					distintivo.setCodDistintivoAmbiental(listMatr.get(i).getTtDistintivoAmbiental().getCodDistintivoAmbiental());
					distintivo.setDesDistintivoAmbiental(listMatr.get(i).getTtDistintivoAmbiental().getDesDistintivoAmbiental());
					distintivo.setDesLetraDistintivoAmbiental(listMatr.get(i).getTtDistintivoAmbiental().getDesLetraDistintivoAmbiental());
					distintivo.setIndValidezDistintivoAmbiental(listMatr.get(i).getTtDistintivoAmbiental().getIndValidezDistintivoAmbiental());
					listMatr.get(i).setTtDistintivoAmbiental(distintivo);
				}
			}
		}
		return listMatr;
	}

	@Override
	public List<TMatriculaAbonado> findTMatriculaAbonadoByMatriculaYCodParking(
			String txtMatricula, Integer codParking) {
		List<TMatriculaAbonado> listMatr = tMatriculaAbonadoDAO
				.findTMatriculaAbonadoByMatriculaYCodParking(txtMatricula, codParking);
		// Same copying again, so both overloads return records with replaced distintivo objects.
		if(listMatr != null){
			for (int i = 0; i < listMatr.size(); i++) {
				if(listMatr.get(i).getTtDistintivoAmbiental() != null){
					TtDistintivoAmbiental distintivo= new TtDistintivoAmbiental();
					distintivo.setCodDistintivoAmbiental(listMatr.get(i).getTtDistintivoAmbiental().getCodDistintivoAmbiental());
					distintivo.setDesDistintivoAmbiental(listMatr.get(i).getTtDistintivoAmbiental().getDesDistintivoAmbiental());
					distintivo.setDesLetraDistintivoAmbiental(listMatr.get(i).getTtDistintivoAmbiental().getDesLetraDistintivoAmbiental());
					distintivo.setIndValidezDistintivoAmbiental(listMatr.get(i).getTtDistintivoAmbiental().getIndValidezDistintivoAmbiental());
					listMatr.get(i).setTtDistintivoAmbiental(distintivo);
				}
			}
		}
		return listMatr;
	}	
}

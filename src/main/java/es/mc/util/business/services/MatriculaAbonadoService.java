/*
 * Local EJB contract for TMatriculaAbonado lookups: lists by parking code, matricula or both,
 * optionally within fInicio to fFin, lists by parking with or without fecha baja, and one entity
 * by its own code.
 */
package es.mc.util.business.services;

import es.mc.domain.entidades.TMatriculaAbonado;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

@Local
public interface MatriculaAbonadoService {
    
    public List<TMatriculaAbonado> findTMatriculaAbonadoByCodParking(Integer codigoParking);
    public List<TMatriculaAbonado> findTMatriculaAbonadoByMatricula(String matricula);
    public List<TMatriculaAbonado> findTMatriculaAbonadoByMatriculaYCodParking(String matricula, Integer codigoParking);
    public List<TMatriculaAbonado> findTMatriculaAbonadoByMatriculaYCodParking(String matricula, Integer codigoParking, Date fInicio, Date fFin);
    /**
     * Takes a boolean fondoBlanco in addition to the parking code, alongside the two fixed sin and
     * con fecha baja variants below.
     */
    public List<TMatriculaAbonado> findTMatriculaAbonadoByCodParkingAndFechaBaja(Integer codigoParking, boolean fondoBlanco);
    public List<TMatriculaAbonado> findTMatriculaAbonadoByCodParkingSinFechaBaja(Integer codigoParking);
    public List<TMatriculaAbonado> findTMatriculaAbonadoByCodParkingConFechaBaja(Integer codigoParking);
    public TMatriculaAbonado findMatriculaAbonadoByCod(Integer codMatriculaAbonado);
    
}

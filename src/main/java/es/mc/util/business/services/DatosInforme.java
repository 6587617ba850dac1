/*
 * Local EJB contract to store and read UnidadDatosDTO rows keyed by a date and an int tipo, read
 * constants, record a batch audit entry and list report dates.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.UnidadDatosDTO;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import javax.ejb.Local;

@Local
public interface DatosInforme {
	
	public boolean guardarDatosInforme(Date fecha, int tipo, UnidadDatosDTO datoInforme) throws SQLException;
	
	public List<UnidadDatosDTO> recuperarDatosInforme(Date fecha, int tipo) throws SQLException;
	
	public String recuperarConstante(String constante) throws SQLException;
	
	public boolean insertarAuditoriaBatch(String proceso, Timestamp fechaInicio, Timestamp fechaFinal, int exito, String resumen);
	
	/**
	 * Written as java.util.Date because the imported Date in this file is java.sql.Date, which the
	 * other methods use.
	 */
	public List<java.util.Date> recuperarFechasInformeDatosAcumulados();
	

}

/*
 * Local EJB contract for KPI reports: it lists the available InformeKpiDTO reports, returns the
 * Integer values for a given infKpi, and returns KPI 3, 4 and 5 rows between mesAnioDesde and
 * mesAnioHasta.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.InformeKpi3DTO;
import es.mc.util.business.dto.InformeKpi4DTO;
import es.mc.util.business.dto.InformeKpi5DTO;
import es.mc.util.business.dto.InformeKpiDTO;

import java.sql.Connection;
import java.sql.Date;
import java.util.List;

import javax.ejb.Local;

@Local
public interface InformeKpiService {
	
	public List<InformeKpiDTO> obtenerInformes();
	/**
	 * Hands a raw JDBC Connection to the caller instead of returning a DTO.
	 */
	public Connection obtenerConexionMcVal();
	
	public List<InformeKpi3DTO> obtenerInformeKpi3(Date mesAnioDesde, Date mesAnioHasta);
	public List<Integer> obtenerListaMesesAnios(String infKpi);
	public List<InformeKpi5DTO> obtenerInformeKpi5(Date mesAnioDesde, Date mesAnioHasta);
	public List<InformeKpi4DTO> obtenerInformeKpi4(Date mesAnioDesde, Date mesAnioHasta);
        
}

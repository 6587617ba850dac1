/*
 * Local EJB contract of lookups that mostly return NomencladoresDTO lists, some filtered by an
 * argument, plus a few lists of plain Strings; obtenerTipoDocumentoById returns one entry.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.NomencladoresDTO;

import java.util.List;

import javax.ejb.Local;

@Local
public interface Nomencladores {

	public List<NomencladoresDTO> obtenerTiposDocumentos();
	public List<NomencladoresDTO> obtenerTiposSector();
	public NomencladoresDTO obtenerTipoDocumentoById(int tipoDocId);
	public List<NomencladoresDTO> obtenerViasComunicacion();
	public List<NomencladoresDTO> obtenerTiposVias();
	public List<NomencladoresDTO> obtenerTiposLocal();
	/**
	 * Filtered counterpart of obtenerLocalidades, keyed by an int codProvincia.
	 */
	public List<NomencladoresDTO> obtenerLocalidadesPorProvincia(int codProvincia);
	public List<NomencladoresDTO> obtenerLocalidades();
	public List<NomencladoresDTO> obtenerProvincias();
	public List<NomencladoresDTO> obtenerTipologiaEmpresa();
	/**
	 * Overloaded by obtenerMotivoBaja(int) and paired with obtenerMotivoBajaUsuario(String); the
	 * compiler picks by argument, so passing an int selects the typed variant.
	 */
	public List<NomencladoresDTO> obtenerMotivoBaja();
	public List<NomencladoresDTO> obtenerTiposInmuebles();
	/**
	 * Takes a boolean aprobar as its only selector.
	 */
	public List<NomencladoresDTO> obtenerMotivoAprobacion(boolean aprobar);
	public List<NomencladoresDTO> obtenerMotivoBaja(int tipo);
	public List<NomencladoresDTO> obtenerMotivoBajaUsuario(String cuentaUsuario);
	public List<NomencladoresDTO> obtenerCategoriaPermisosAcceso();
	public List<NomencladoresDTO> obtenerDistintivoAmbiental();
	public List<NomencladoresDTO> obtenerEstadoSolcitud();
	public List<NomencladoresDTO> obtenerEstadoPermiso();
	public List<NomencladoresDTO> obtenerTiposSolicitudes();
	public List<NomencladoresDTO> obtenerTiposParking();
	public List<NomencladoresDTO> obtenerUsosParking();
	public List<NomencladoresDTO> obtenerCaptacionParking();
	/**
	 * Returns List<String> instead of DTOs, as obtenerColectivoRespuestaMC and
	 * obtenerEstadoActivoInactivo also do.
	 */
	public List<String> obtenerEstados();
	public List<NomencladoresDTO> obtenerTiposColectivos();
	public List<NomencladoresDTO> obtenerEstadosMovimiento();
	public List<String> obtenerColectivoRespuestaMC();
	public List<String> obtenerEstadoActivoInactivo();
	/**
	 * Filtered by an Integer condicionId, while obtenerSubcondiciones takes no filter.
	 */
	public List<NomencladoresDTO> obtenerSubcondicion(Integer condicionId);
	public List<NomencladoresDTO> obtenerSubcondicionAdministracion(Integer condicionId);
	public List<NomencladoresDTO> obtenerSubcondiciones();
	public List<NomencladoresDTO> obtenerCanalesEntrada();
}

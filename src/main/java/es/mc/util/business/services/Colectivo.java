/*
 * Local EJB contract for colectivo data. It reads titular and colectivo DTOs and lists error
 * details, accesses and permanent subscribers for one colectivo over a date window. It also
 * creates, updates and deregisters colectivos and manages their permanent and one-off access
 * permissions and support contact text. The colectivo code is typed as short, Short or Integer
 * depending on the method, so callers must convert between these types.
 */
package es.mc.util.business.services;

import es.mc.util.business.beans.AbonadosBean;
import es.mc.util.business.beans.DetalleErroresRotacionBean;
import es.mc.util.business.beans.MovimientoParkingBean;
import es.mc.util.business.dto.ColectivoDTO;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

@Local
public interface Colectivo {
	public ColectivoDTO ObtenerDatosTitular(int codPersona);
	public List<ColectivoDTO> obtenerColectivosFiltro(String cif, Short tipo, String estado);
	public ColectivoDTO obtenerDatosColectivo(short codigoColectivo);
	public List<DetalleErroresRotacionBean> getDetalleErrores(short codigoColectivo,Date fDesde,Date fHasta,String matricula);
	public List<MovimientoParkingBean> getAccesos(short codigoColectivo,Date fDesde,Date fHasta,String matricula,Integer codigoParking,String filtrosErroresYAutorizados);
	public List<AbonadosBean> getListadoPermanentes(short codigoColectivo,Date fechaFinSolicitud,String nombre,String documento,String matricula, String estado);
	public ColectivoDTO obtenerPersonaJuridica(int codigo, String usuario);
	/**
	 * Declares no return value, so anything it produces for the caller can only come back through
	 * the colectivoDTO it receives.
	 */
	public void ObtenerMinCuotasColectivo(short codigoColectivo, ColectivoDTO colectivoDTO);
	public Boolean actualizarColectivo(ColectivoDTO colectivo, Integer codigoPersona);
	public Integer altaColectivo(ColectivoDTO colectivo, Integer codigoPersona);
	public boolean bajaColectivo(Integer codigoPersona, Integer codigoColectivo, String usuario, Integer motivo, String observaciones, String rutaArche);
	public Map<String, Date> obtenerMatriculasPermisosPuntuales(short codigoColectivo);
	public Boolean establecerPermisosAccesosPuntuales(short codigoColectivo);
	/**
	 * These take the code as Integer while the reads take short, and narrowing an Integer to short
	 * wraps values above 32767: for example, 40000 becomes -25536.
	 */
	public boolean bajaUsuariosColectivo(Integer codigoColectivo);
	public boolean bajaMatriculasPermanenteColectivo(Integer codigoColectivo);
	public Boolean bajaPermisosPermanentes(Short codigoColectivo);
	public Boolean cambiarIdPermiteA(Short codigoColectivo, boolean permitePermanentes);
	public Boolean bajaPermisosPermanentesIntra(Short codigoColectivo);
	public Boolean bajaPermisosPermanentesInter(Short codigoColectivo);
	public String obtenerDatosContactoSoporte(Integer codigo);
	public Boolean actualizarDatosContactoSoporte(Integer codigo, String datosContacto);
	public int actualizarDistintivoMinimo(Integer codigo, String descEco, String usuario);
}

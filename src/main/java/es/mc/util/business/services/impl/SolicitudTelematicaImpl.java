/*
 * Reads application and document records through functions in the mc_intranet schema, calling one
 * function per method with a single integer argument. Each method opens its own connection from
 * ConexionBDHandler, maps the rows into DTOs, and closes the result set in finally. SQL errors are
 * logged and not thrown, so callers get an empty list or a freshly built DTO instead of an
 * exception.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.DocumentacionDTO;
import es.mc.util.business.dto.SolicitudTelematicaDTO;
import es.mc.util.business.dto.TipoDocumentacionDTO;
import es.mc.util.business.services.SolicitudTelematica;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;

@Stateless(name = "SolicitudTelematicaImpl")
public class SolicitudTelematicaImpl implements SolicitudTelematica{

	static Logger logger = Logger.getLogger(SolicitudTelematicaImpl.class);
	
	@Override
	public List<SolicitudTelematicaDTO> obtenerSolicitudes(Integer codigo) {
		// Rows read before an error stay in the list, so a failure part way through returns a
		// partial list.
		List<SolicitudTelematicaDTO> lista = new ArrayList<>();
		String query = "select * from mc_intranet.\"SSolucionesTelematicas\"(?)";
		
		ResultSet rs = null;
		
		try(Connection conn = ConexionBDHandler.getConexion()){
			try(PreparedStatement stmt = conn.prepareStatement(query)){
				// A null codigo fails when it is unboxed for setInt, and because this method
				// catches Exception, that is only logged and an empty list comes back.
				stmt.setInt(1, codigo);
				rs = stmt.executeQuery();
				while(rs.next()){
					// The arguments follow columns 1 to 7, then column 9 read as a short, then
					// columns 8 and 10; a change to the function's columns or to the constructor's
					// parameters must be matched here. getInt and getShort give 0 for SQL NULL.
					lista.add(new SolicitudTelematicaDTO(rs.getString(1), rs.getString(2), rs.getDate(3), rs.getDate(4), rs.getString(5), rs.getString(6), rs.getInt(7), rs.getShort(9), rs.getInt(8), rs.getInt(10)));
				}
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage());
		}finally {
			// By now the inner try-with-resources has closed the statement and, with it, this
			// result set, and closing a closed ResultSet again has no effect.
			try {
				if(rs!=null){
					rs.close();
				}
			} catch (SQLException e) {
				logger.error(e.getLocalizedMessage());
			}
		}
		
		return lista;
	}
	
	@Override
	public SolicitudTelematicaDTO obtenerSolicitudPorCondicionAutorizadora(
			Integer codAutorizador) {
		ResultSet rs = null;
		String query = "select * from mc_intranet.\"SObtenerSolicitudPorCondicionAutorizadora\"(?::integer)";
		SolicitudTelematicaDTO solicitud = new SolicitudTelematicaDTO();
		try(Connection conn = ConexionBDHandler.getConexion()){
			try(PreparedStatement stmt = conn.prepareStatement(query)){
				// Only SQLException is caught here, so a null codAutorizador throws a
				// NullPointerException from unboxing straight to the caller.
				stmt.setInt(1, codAutorizador);
				rs = stmt.executeQuery();
				// Only the first row is used. With no row the caller gets a DTO whose fields were
				// never set, and nothing marks it as not found.
				if(rs.next()){
					solicitud.setCodSolicitud(rs.getInt("codsolicitud"));
					// These lines rely on getDocumentacion() of a new SolicitudTelematicaDTO
					// returning an object to fill; the document type is built separately and
					// attached whole.
					solicitud.getDocumentacion().setCodDocumento(rs.getInt("coddocumento"));
					solicitud.getDocumentacion().setTxtCSV(rs.getString("txtcsv"));
					TipoDocumentacionDTO tipoDoc = new TipoDocumentacionDTO();
					tipoDoc.setCodTipoDocumentacion(rs.getInt("codtipodocumentacion"));
					tipoDoc.setTxtSerieDocumental(rs.getString("txtseriedocumental"));
					solicitud.getDocumentacion().setTipoDocumentacion(tipoDoc);
				}
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}finally {
			try {
				if(rs!=null){
					rs.close();
				}
			} catch (SQLException e) {
				logger.error(e.getLocalizedMessage());
			}
		}
		return solicitud;
	}
	
	@Override
	public SolicitudTelematicaDTO obtenerSolicitudPorPermiso(
			Integer codPermiso) {
		ResultSet rs = null;
		// Same mapping as obtenerSolicitudPorCondicionAutorizadora, only the function differs, so
		// keep the two in step if the columns change.
		String query = "select * from mc_intranet.\"SObtenerSolicitudPorPermisoAcceso\"(?::integer)";
		SolicitudTelematicaDTO solicitud = new SolicitudTelematicaDTO();
		try(Connection conn = ConexionBDHandler.getConexion()){
			try(PreparedStatement stmt = conn.prepareStatement(query)){
				stmt.setInt(1, codPermiso);
				rs = stmt.executeQuery();
				if(rs.next()){
					solicitud.setCodSolicitud(rs.getInt("codsolicitud"));
					solicitud.getDocumentacion().setCodDocumento(rs.getInt("coddocumento"));
					solicitud.getDocumentacion().setTxtCSV(rs.getString("txtcsv"));
					TipoDocumentacionDTO tipoDoc = new TipoDocumentacionDTO();
					tipoDoc.setCodTipoDocumentacion(rs.getInt("codtipodocumentacion"));
					tipoDoc.setTxtSerieDocumental(rs.getString("txtseriedocumental"));
					solicitud.getDocumentacion().setTipoDocumentacion(tipoDoc);
				}
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}finally {
			try {
				if(rs!=null){
					rs.close();
				}
			} catch (SQLException e) {
				logger.error(e.getLocalizedMessage());
			}
		}
		return solicitud;
	}
	
	@Override
	public DocumentacionDTO obtenerDocumentacionPorCondicionAutorizadora(
			Integer codAutorizador) {
		ResultSet rs = null;
		String query = "select * from mc_intranet.\"SObtenerDocumentacionPorCondicionAutorizadora\"(?::integer)";
		DocumentacionDTO documentacion = new DocumentacionDTO();
		try(Connection conn = ConexionBDHandler.getConexion()){
			try(PreparedStatement stmt = conn.prepareStatement(query)){
				stmt.setInt(1, codAutorizador);
				rs = stmt.executeQuery();
				// Same columns as the solicitud lookups without codsolicitud, set straight on the
				// DocumentacionDTO; with no row it stays as built.
				if(rs.next()){
					documentacion.setCodDocumento(rs.getInt("coddocumento"));
					documentacion.setTxtCSV(rs.getString("txtcsv"));
					TipoDocumentacionDTO tipoDoc = new TipoDocumentacionDTO();
					tipoDoc.setCodTipoDocumentacion(rs.getInt("codtipodocumentacion"));
					tipoDoc.setTxtSerieDocumental(rs.getString("txtseriedocumental"));
					documentacion.setTipoDocumentacion(tipoDoc);
				}
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}finally {
			try {
				if(rs!=null){
					rs.close();
				}
			} catch (SQLException e) {
				logger.error(e.getLocalizedMessage());
			}
		}
		return documentacion;
	}
	
	
	@Override
	public DocumentacionDTO obtenerDocumentacionPorPermisoAcceso(
			Integer codPermisoAcceso) {
		ResultSet rs = null;
		// Same as obtenerDocumentacionPorCondicionAutorizadora with the permiso function; a null
		// codPermisoAcceso again escapes as a NullPointerException.
		String query = "select * from mc_intranet.\"SObtenerDocumentacionPorPermisoAcceso\"(?::integer)";
		DocumentacionDTO documentacion = new DocumentacionDTO();
		try(Connection conn = ConexionBDHandler.getConexion()){
			try(PreparedStatement stmt = conn.prepareStatement(query)){
				stmt.setInt(1, codPermisoAcceso);
				rs = stmt.executeQuery();
				if(rs.next()){
					documentacion.setCodDocumento(rs.getInt("coddocumento"));
					documentacion.setTxtCSV(rs.getString("txtcsv"));
					TipoDocumentacionDTO tipoDoc = new TipoDocumentacionDTO();
					tipoDoc.setCodTipoDocumentacion(rs.getInt("codtipodocumentacion"));
					tipoDoc.setTxtSerieDocumental(rs.getString("txtseriedocumental"));
					documentacion.setTipoDocumentacion(tipoDoc);
				}
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}finally {
			try {
				if(rs!=null){
					rs.close();
				}
			} catch (SQLException e) {
				logger.error(e.getLocalizedMessage());
			}
		}
		return documentacion;

	}

}

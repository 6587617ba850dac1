package es.mc.util.business.services.impl;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.CondicionesAutorizadorDTO;
import es.mc.util.business.dto.DatosInteresUsuarioDTO;
import es.mc.util.business.dto.HistoricoCondicionAutorizadorDTO;
import es.mc.util.business.dto.ObservacionesCondicionAutorizadaDTO;
import es.mc.util.business.dto.SubcondicionDTO;
import es.mc.util.business.services.PersonaFisica;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.ejb.Stateless;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Stateless bean. Each method opens its own connection, closes it on return, and returns an empty
 * list rather than throwing on SQL errors.
 */
@Stateless(name = "PersonaFisicaImpl")
public class PersonaFisicaImpl implements PersonaFisica {

	static Logger logger = Logger.getLogger(PersonaFisicaImpl.class);
	@Override
	public List<SubcondicionDTO> obtenerSubcondiciones(Integer codigo,
							   Integer condicion,
							   Integer autorizador,
							   Date fechaFiltro) {
		List<SubcondicionDTO> subcondiciones = new ArrayList<>();
		// The query's parameter count follows fechaFiltro, and parameter 4 is bound only when a
		// date is given.
		String query = fechaFiltro == null 
			? "select * from mc_intranet.\"SDetalleCondicionesAutorizador\"(?, ?, ?)"
			: "select * from mc_intranet.\"SDetalleCondicionesAutorizador\"(?, ?, ?, ?)";
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion();
			 PreparedStatement stmt = conn.prepareStatement(query)) {
			// The Integer arguments are unboxed, so a null codigo, condicion or autorizador throws
			// NullPointerException, which the SQLException handler does not catch.
			stmt.setInt(1, codigo);
			stmt.setInt(2, condicion);
			stmt.setInt(3, autorizador);

			if(fechaFiltro != null) {
				stmt.setDate(4, new java.sql.Date(fechaFiltro.getTime()));
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SubcondicionDTO subcondicion 
				= new SubcondicionDTO(rs.getShort(1), rs.getString(2), rs.getString(3), rs.getShort(4),
						rs.getDate(5), rs.getDate(6), rs.getBoolean(7), rs.getInt(8), rs.getString(9));
				// Document fields are read by column name after the positional reads, so the
				// function must return these column names.
				subcondicion.getDocumentacion().setCodDocumento(rs.getInt("ccoddocumentacion"));
				subcondicion.getDocumentacion().setTxtCSV(rs.getString("ctxtcsv"));
				subcondiciones.add(subcondicion);
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			// The ResultSet is not a try resource, so it is closed here, after the statement and
			// connection are already closed.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}
		return subcondiciones;
	}

	@Override
	public List<CondicionesAutorizadorDTO> obtenerCondicionesAutorizador(Integer codigo, Integer representante, Integer representado, Short codigoRol,String documento) {
		List<CondicionesAutorizadorDTO> condiciones = new ArrayList<>();
		String query = "select * from mc_intranet.\"SCondicionesAutorizador\"(?, ?, ?, ?)";
		String queryPMR = "select * from mc_intranet.\"SCondicionesAutorizadorPMRPE\"(?)";
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion();
			 PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setInt(1, codigo);
			// A null representante is sent as 0, and the same applies to representado and
			// codigoRol below.
			if(null!=representante)
			{	
				stmt.setInt(2, representante);	
			}
			else
			{	
				stmt.setInt(2, 0);
			}
			if(null!=representado)
			{
				stmt.setInt(3, representado);	
			}
			else
			{	
				stmt.setInt(3, 0);
			}
			if(null!=codigoRol)
			{	
				stmt.setInt(4, codigoRol);
			}
			else
			{	
				stmt.setInt(4, 0);
			}
			rs = stmt.executeQuery();
			// index is each row's 1-based position in the order the function returns them.
			Integer index = 0;
			while (rs.next()) {
				index++;
				CondicionesAutorizadorDTO condicion 
					= new CondicionesAutorizadorDTO(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4),
							rs.getString(5), rs.getString(6), rs.getString(7), index, rs.getInt(8), rs.getInt(9),
							rs.getDate(10), rs.getDate(11), rs.getInt(12));
				condicion.getDocumentaciondto().setCodDocumento(rs.getInt("ccod_documentacion"));
				condicion.getDocumentaciondto().setTxtCSV(rs.getString("ctext_csv"));
				condiciones.add(condicion);
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}
		
		// This runs after the connection is closed and even when the query failed, so it may see
		// an empty or partial list.
		updateCouta(condiciones);
		return condiciones;
	}
	
	@Override
	public List<CondicionesAutorizadorDTO> obtenerCondicionesAutorizadorAll(Integer codigo, Integer representante, Integer representado, Short codigoRol) {
		List<CondicionesAutorizadorDTO> condiciones = new ArrayList<>();
		String query = "select * from mc_intranet.\"SCondicionesAutorizadorAll\"(?, ?, ?, ?)";
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion();
			 PreparedStatement stmt = conn.prepareStatement(query)) {
			// codigo is unboxed, so it must not be null. Unlike the other three arguments, it has
			// no 0 fallback.
			stmt.setInt(1, codigo);
			if(null!=representante)
			{	
				stmt.setInt(2, representante);	
			}
			else
			{	
				stmt.setInt(2, 0);
			}
			if(null!=representado)
			{
				stmt.setInt(3, representado);	
			}
			else
			{	
				stmt.setInt(3, 0);
			}
			if(null!=codigoRol)
			{	
				stmt.setInt(4, codigoRol);
			}
			else
			{	
				stmt.setInt(4, 0);
			}
			rs = stmt.executeQuery();
			Integer index = 0;
			while (rs.next()) {
				index++;
				// Unlike obtenerCondicionesAutorizador, this does not read the document columns.
				condiciones.add(new CondicionesAutorizadorDTO(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4),
						rs.getString(5), rs.getString(6), rs.getString(7), index, rs.getInt(8), rs.getInt(9),
						rs.getDate(10), rs.getDate(11), rs.getInt(12)));
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}
		
		updateCouta(condiciones);
		return condiciones;
	}

	@Override
	public List<HistoricoCondicionAutorizadorDTO> obtenerHistoricoCondicionesAut(Integer codigo) {
		List<HistoricoCondicionAutorizadorDTO> condiciones = new ArrayList<>();
		String query = "select * from mc_intranet.\"SObtenerHistoricoCondicionAut\"(?)";
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setInt(1, codigo);
			rs = stmt.executeQuery();
			while (rs.next()) {
				HistoricoCondicionAutorizadorDTO condicion = new HistoricoCondicionAutorizadorDTO();
				condicion.setCodAutorizador(rs.getInt("cod_autorizador"));
				condicion.setFecInicio(rs.getDate("fec_inicio"));
				condicion.setFecFin(rs.getDate("fec_fin"));
				condicion.setNombre(rs.getString("condicion_aut"));
				condicion.setEstado(rs.getString("estado_permiso"));
				condicion.setDescripcion(rs.getString("descripcion"));
				condicion.setCanal(rs.getString("canal"));
				condicion.setUsuario(rs.getString("usuario"));
				condiciones.add(condicion);
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}
		return condiciones;
	}

	/**
	 * Splits libreDisposicion written as "used/quota" into usados and couta, so "3/10" gives
	 * usados 3 and couta 10. Values without "/" are left unchanged. A non-numeric part throws
	 * NumberFormatException out to the caller.
	 */
	private void updateCouta(List<CondicionesAutorizadorDTO> condiciones) {
		if (condiciones != null) {
			condiciones.forEach(
					(c) -> {
						if (StringUtils.isNotEmpty(c.getLibreDisposicion()) && c.getLibreDisposicion().contains("/")) {
							if (StringUtils.isNotEmpty(c.getLibreDisposicion())
									&& c.getLibreDisposicion().contains("/")) {
								String[] totales = c.getLibreDisposicion().split("/");
								c.setUsados(Integer.parseInt(totales[0]));
								c.setCouta(Integer.parseInt(totales[1]));
							}
						}
					});
		}
	}

	@Override
	public List<ObservacionesCondicionAutorizadaDTO> obtenerObservacionesCondicionAutorizadora(Integer codAutorizador) {
		List<ObservacionesCondicionAutorizadaDTO> observaciones = new ArrayList<>();

		ObservacionesCondicionAutorizadaDTO observacion = null;

		String query = "{? = call \"SNotaCA\"(?)}"; 
		ResultSet resultado = null; 

		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query)) {
			// The function returns a cursor through the out parameter (Types.OTHER, read back as a
			// ResultSet), and the driver can only fetch from it inside an open transaction, so
			// autocommit has to be off before execute.
			conn.setAutoCommit(false);// Si no esta no abre el cursor
			stmt.registerOutParameter(1, Types.OTHER);
			stmt.setInt(2, codAutorizador);
			stmt.execute();
			resultado = (ResultSet) stmt.getObject(1);

			while (resultado.next()) {
				observacion = new ObservacionesCondicionAutorizadaDTO();
				observacion.setDescripcionNota(resultado.getString("des_nota"));
				observacion.setFechaNota(resultado.getDate("fec_nota"));
				observaciones.add(observacion);
			}
		} catch (SQLException s) {
			logger.error(s.getLocalizedMessage());
		} finally {
			if (resultado != null) {
				try {
					resultado.close();
				} catch (SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}
		return observaciones;
	}

	@Override
	public List<DatosInteresUsuarioDTO> obtenerDatosInteresUsuarioPaginado(int batchSize, int pageNumber) {
		List<DatosInteresUsuarioDTO> datosInteres = new ArrayList<>();
		String query = "{? = call \"SObtenerDatosInteresUsuariosPaginado\"(?, ?)}";
		ResultSet rs = null;

		// Pages are 1-based and the row range is inclusive. For example, pageNumber 3 with
		// batchSize 50 gives startRow 101 and endRow 150, and pageNumber 1 gives rows 1 to
		// batchSize.
		int startRow = (pageNumber - 1) * batchSize + 1;
		int endRow = startRow + batchSize - 1;

		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query)) {
			// Autocommit stays off so the returned cursor can still be read after execute.
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, Types.OTHER);
			stmt.setInt(2, startRow);
			stmt.setInt(3, endRow);
			stmt.execute();
			rs = (ResultSet) stmt.getObject(1);
			while (rs.next()) {
				DatosInteresUsuarioDTO dato = new DatosInteresUsuarioDTO();
				dato.setCodPersona(rs.getInt("cod_persona"));
				dato.setNomPersona(rs.getString("nom_persona"));
				dato.setPrimerApellido(rs.getString("txt_prim_apellido"));
				dato.setSegundoApellido(rs.getString("txt_seg_apellido"));
				dato.setDocumento(rs.getString("txt_documento"));
				dato.setTipoDocumento(rs.getString("nom_tipo_doc"));
				dato.setCodCondicionAut(rs.getInt("cod_condicion_aut"));
				dato.setNomCondAut(rs.getString("des_condicion_aut"));
				dato.setIndOperacionesPosibles(rs.getInt("ind_operaciones_posibles"));
				dato.setObservaciones(rs.getString("observaciones"));
				dato.setCodAutorizador(rs.getInt("cod_autorizador"));
				dato.setCuotas(rs.getString("cuotas"));
				datosInteres.add(dato);
			}
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}
		return datosInteres;
	}
}

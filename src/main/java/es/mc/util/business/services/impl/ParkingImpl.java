/*
 * Reads and updates parking records, their access movements, access errors and subscriber plates
 * by calling stored database functions through JDBC and mapping each result row into beans or
 * DTOs. Every method opens its own connection from ConexionBDHandler, binds parameters
 * positionally to one function, reads the rows and closes everything before returning, so no state
 * is shared between calls. Paginated listings are paired with count methods that take the same
 * filters, so a page and its total stay consistent as long as both receive the same arguments.
 * Failures are logged and turned into a default result (null, an empty list, 0, "" or false)
 * instead of being thrown to the caller.
 */
package es.mc.util.business.services.impl;

import es.mc.domain.util.DateUtil;
import es.mc.util.business.beans.AbonadosBean;
import es.mc.util.business.beans.DetalleErroresRotacionBean;
import es.mc.util.business.beans.MovimientoParkingBean;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.ParkingDTO;
import es.mc.util.business.services.Parking;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Stateless session bean implementing Parking; the container may hand any pooled instance to a
 * caller, which works because the class holds no per-call fields and every method gets its own
 * connection.
 */
@Stateless(name = "ParkingImpl")
public class ParkingImpl implements Parking{
	
	/**
	 * Shared by all instances; every caught database or lookup exception is reported here with
	 * only its localized message, and callers see just the default return value.
	 */
	static Logger logger = Logger.getLogger(ParkingImpl.class);
	
	/**
	 * Calls SValidarTipoParking for one parking and flattens each row's first two integer columns
	 * into the list, so the result holds 2 × rows values in row order (one row gives [col1,
	 * col2]). Returns an empty list when there are no rows or the connection or query fails.
	 */
	public List<Integer> validarTipoParking(Short idparking) {
		
		List<Integer> listaParking = new ArrayList<Integer>();
		// Kept outside the try-with-resources so the finally block can close it through
		// ConexionBDHandler even when executeQuery is never reached.
		ResultSet rs = null;
		
		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement pstmt = con.prepareStatement("SELECT * from mc_internet.\"SValidarTipoParking\"(?)");) {

			pstmt.setShort(1, idparking);
			
			rs = pstmt.executeQuery();

			while (rs.next()) {
		
				listaParking.add(rs.getInt(1));
				listaParking.add(rs.getInt(2));
			}

		} catch (NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return listaParking;
	}

	/**
	 * Lists parkings from the intranet function SObtenerParkingFiltro; each of the six filters may
	 * be null and is then sent as SQL NULL. Returns an empty list when nothing matches or a
	 * SQLException occurs.
	 */
	public List<ParkingDTO> obtenerParkingFiltro(String cif, Short tipoParking, String nombreParking, Short uso, Short captacion, Short codParking) {

		List<ParkingDTO> parkings = new ArrayList<ParkingDTO>();
		String query = "select * from mc_intranet.\"SObtenerParkingFiltro\"(?, ?, ?, ?, ?, ?)";
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query);) {
		
			stmt.setString(1, cif);
			
			// Unboxing a null Short throws NullPointerException, and the handler binds SQL NULL in
			// its place; the same pattern covers parameters 4, 5 and 6.
			try {
				stmt.setShort(2, tipoParking);
			} catch(NullPointerException e) {
				stmt.setNull(2, Types.SMALLINT);
			}
			
			stmt.setString(3, nombreParking);
			
			try {
				// The Short code becomes a boolean: only 1 gives true and any other value gives
				// false, so uso 2 sends false, not NULL.
				stmt.setBoolean(4, uso == 1 ? true : false);
			} catch(NullPointerException e) {
				stmt.setNull(4, Types.BOOLEAN);
			}
			
			try {
				// Here only code 2 counts as true; captacion 1 sends false and a null captacion
				// sends NULL.
				stmt.setBoolean(5, captacion == 2 ? true : false);
			} catch(NullPointerException e) {
				stmt.setNull(5, Types.BOOLEAN);
			}
			
			try {
				stmt.setShort(6, codParking);
			} catch(NullPointerException e) {
				stmt.setNull(6, Types.SMALLINT);
			}
			
			rs = stmt.executeQuery();

			while (rs.next()) {
			
				// Columns are read by position: column 1 (the parking code) goes last to the
				// constructor, column 3 is wrapped with a fixed code of 1, and column 8 becomes a
				// nomenclator with an empty description.
				parkings.add(new ParkingDTO(rs.getString(2), 
						new NomencladoresDTO(1, rs.getString(3)),
						rs.getString(4), 
						rs.getInt(5),
						new NomencladoresDTO(rs.getInt(8), ""),
						rs.getInt(6),
						rs.getInt(7),
						rs.getShort(1),
						rs.getDate(9)));
			}

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		

		return parkings;

	}

	/**
	 * Loads one parking's full record from SDatosParking. The loop keeps the last row if several
	 * come back; the method returns null when no row exists or a SQLException is caught.
	 */
	public ParkingDTO obtenerDatosParking(short idParking) {

		ParkingDTO parking = null;
		String query = "select * from mc_intranet.\"SDatosParking\"(?)";
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query);) {
			
			stmt.setShort(1, idParking);
			
			rs = stmt.executeQuery();

			while (rs.next()) {

				// Positional mapping of 35 columns; the constructor order differs from the column
				// order (for example column 17 is passed before 13, and 11–12 form a nomenclator
				// after column 19), so any change to the function's output must be mirrored here.
				parking = new ParkingDTO(rs.getString(1),
						new NomencladoresDTO(rs.getInt(2), rs.getString(3)),
						rs.getString(4),
						rs.getString(5),
						rs.getInt(6),
						rs.getDouble(7),
						rs.getInt(8),
						rs.getInt(9),
						rs.getInt(10),
						rs.getString(17),
						rs.getString(13),
						rs.getString(14),
						rs.getString(15),
						rs.getString(18),
						rs.getString(16),
						rs.getString(19),						
						new NomencladoresDTO(rs.getInt(11),rs.getString(12)),
						new NomencladoresDTO(rs.getInt(20),rs.getString(21)),
						new NomencladoresDTO(rs.getInt(22),rs.getString(23)),
						rs.getInt(24),
						new NomencladoresDTO(rs.getInt(25),""),
						rs.getInt(26),
						rs.getString(27),
						rs.getString(28),
						rs.getString(29),
						rs.getDate(30),
						rs.getInt(31),
						rs.getString(32),
						rs.getString(33),
						rs.getString(34),
						rs.getDate(35));
				// The code is taken from the argument, not the row, because the function's columns
				// do not include it.
				parking.setCodParking(idParking);

			}

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return parking;
	}

	/**
	 * Lists access movements for a parking from SDetalleMovimientosFiltro, filtered by optional
	 * date range, plate and state. The list is created only after all parameters are bound, so a
	 * failure while connecting returns null, while a failure in executeQuery returns the empty
	 * list already created.
	 */
	public List<MovimientoParkingBean> getMovimientos(short codParking, Date fechaInicio, Date fechaFin, String matricula,
			Integer codEstado) {
		
		List<MovimientoParkingBean> listaMovimiento = null;
		ResultSet rs = null;
		
		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement pstmt = con.prepareStatement("SELECT * from mc_internet.\"SDetalleMovimientosFiltro\"(?,?,?,?,?) ");) {
			
			pstmt.setInt(1, codParking);
			try {
				// A null fechaInicio makes getTime() throw NullPointerException, which the handler
				// turns into a null date parameter; fechaFin below works the same way.
				pstmt.setDate(2, new java.sql.Date(fechaInicio.getTime()));
			}catch(NullPointerException e) {
				pstmt.setDate(2, null);
			}
			try {
				pstmt.setDate(3, new java.sql.Date(fechaFin.getTime()));	
			}catch(NullPointerException e) {
				pstmt.setDate(3, null);
			}
			
			try {
				pstmt.setString(4, matricula);
			}catch(NullPointerException e) {
				pstmt.setNull(4,  Types.VARCHAR);
			}
			try {
				// Unboxing a null codEstado throws here, so the handler sends SQL NULL instead.
				pstmt.setInt(5, codEstado);
			}catch(NullPointerException e) {
				pstmt.setNull(5, Types.INTEGER);
			}
			
			listaMovimiento = new ArrayList<MovimientoParkingBean>();
			 
			 rs = pstmt.executeQuery();
			
			while (rs.next()) {		
			
				MovimientoParkingBean movimiento = new MovimientoParkingBean();
				
				movimiento.setFechaAcceso(rs.getDate(2));
				movimiento.setMatricula(rs.getString(3));
				movimiento.setTipoMatricula(rs.getInt(4));
				movimiento.setEstado(rs.getString(6));
				movimiento.setTipoAcceso(rs.getString(7));
				movimiento.setFechaEnvio(rs.getDate(8));	
				movimiento.setCodAccesoParking(rs.getInt(9));	
				// Only the time part of column 10 is kept, formatted as a 24-hour string such as
				// "14:05:09".
				movimiento.setHoraRegistro(DateUtil.dateToString(rs.getTime(10), "HH:mm:ss"));
				
				// Columns 11 to 17 carry the environmental badge data, the two photo strings and
				// the web-service flag; column 5 is not read.
				movimiento.setCod_distintivo_ambiental(rs.getInt(11));
				movimiento.setDescripcionDistintivo(rs.getString(12));
				movimiento.setLetraDistintivo(rs.getString(13));
				movimiento.setInd_validez(rs.getBoolean(14));
				movimiento.setCadenaFoto1(rs.getString(15));
				movimiento.setCadenaFoto2(rs.getString(16));
				movimiento.setIndWS(rs.getBoolean(17));
				
				listaMovimiento.add(movimiento);
			}
			
		} catch (NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		
		return listaMovimiento;
	}


	/**
	 * Returns access-error rows for a parking from SDetalleErroresRotacionFiltro; unlike the
	 * movement query, columns are read by name. Null dates are bound as null through the
	 * NullPointerException handlers, and the list is null only if the failure happens before it is
	 * created.
	 */
	public List<DetalleErroresRotacionBean> getDetalleErroresRotacion(short coParking, Date fechaInicio, Date fechaFin,
			String matricula) {

		
		List<DetalleErroresRotacionBean> listaErrores = null;
		ResultSet rs = null;
		
		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement pstmt = con.prepareStatement("SELECT * from mc_internet.\"SDetalleErroresRotacionFiltro\"(?,?,?,?) ");) {
			
			pstmt.setInt(1, coParking);
			try {
				pstmt.setDate(2, new java.sql.Date(fechaInicio.getTime()));
			}catch(NullPointerException e) {
				pstmt.setDate(2, null);
			}
			try {
				pstmt.setDate(3, new java.sql.Date(fechaFin.getTime()));	
			}catch(NullPointerException e) {
				pstmt.setDate(3, null);
			}
			
			try {
				pstmt.setString(4, matricula);
			}catch(NullPointerException e) {
				pstmt.setNull(4,  Types.VARCHAR);
			}
			
			listaErrores = new ArrayList<DetalleErroresRotacionBean>();
			rs = pstmt.executeQuery();
			while (rs.next()) {		
			
				DetalleErroresRotacionBean error = new DetalleErroresRotacionBean();	
				error.setFechaCreacion(rs.getDate("tmp_creacion"));
				error.setFechaAcceso(rs.getDate("tmp_acceso"));			
				error.setMatricula(rs.getString("txt_matricula"));
				error.setDescripcionError(rs.getString("des_descripcion_mensaje_error"));
				error.setDatoErroneo(rs.getString("txt_dato_erroneo"));
				error.setCodErrorAccesoParking(rs.getInt("cod_error_acceso_parking"));
				listaErrores.add(error);
			}
			
		} catch (NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		
		return listaErrores;
		
	}

	/**
	 * Returns one page of access errors from SErrorAccesoParkingPaginated; offset and pageSize are
	 * passed straight to the function as its first two parameters, so offset 20 with pageSize 10
	 * asks for the third page of ten. Use getCountErroresAcceso with the same filters to get the
	 * total.
	 */
	public List<DetalleErroresRotacionBean> getErroresAccesoPaginated(int offset, int pageSize,
			int codParking,
			Date fechaDesde, 
			Date fechaHasta, 
			Date fechaAcceso, 
			String matricula, 
			String filtroMatricula, 
			String descripcionError, 
			String datoErroneo, 
			Date fechaCreacion,
			String orderColumn, 
			String orderType){
		
		ResultSet rs = null;
		
		List<DetalleErroresRotacionBean> errores = new ArrayList<DetalleErroresRotacionBean>();
		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement pstmt = con.prepareStatement("SELECT * from mc_internet.\"SErrorAccesoParkingPaginated\"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");) {
			//par_offset integer, par_limit integer, par_cod_parking smallint, 
			
			pstmt.setInt(1, offset);
			pstmt.setInt(2, pageSize);
			pstmt.setInt(3, codParking);
			
			//par_fecha_desde date, par_fecha_hasta date, par_fecha_acceso date, 
			if(fechaDesde != null){
				pstmt.setDate(4, new java.sql.Date(fechaDesde.getTime()));
			}
			else{
				pstmt.setNull(4, Types.DATE);
			}		
			if(fechaHasta != null){
				pstmt.setDate(5, new java.sql.Date(fechaHasta.getTime()));
			}
			else{
				pstmt.setNull(5, Types.DATE);
			}
			if(fechaAcceso != null){
				pstmt.setDate(6, new java.sql.Date(fechaAcceso.getTime()));
			}
			else{
				pstmt.setNull(6, Types.DATE);
			}
			
			//par_matricula character varying, 
			if(matricula != null){
				// Text filters are lowercased before binding, which the count query repeats;
				// changing one without the other would make the page and its total disagree.
				pstmt.setString(7, matricula.toLowerCase());
			}else{
				pstmt.setNull(7, Types.VARCHAR);
			}
			
			//par_filtro_matricula character varying, 
			if(filtroMatricula != null){
				pstmt.setString(8, filtroMatricula.toLowerCase());
			}else{
				pstmt.setNull(8, Types.VARCHAR);
			}
			
			//par_des_descripcion_mensaje_error character varying, 
			if(descripcionError != null){
				pstmt.setString(9, descripcionError.toLowerCase());
			}else{
				pstmt.setNull(9, Types.VARCHAR);
			}
			
			//par_dato_erroneo character varying, par_creacion date
			if(datoErroneo != null){
				pstmt.setString(10, datoErroneo.toLowerCase());
			}else{
				pstmt.setNull(10, Types.VARCHAR);
			}
			if(fechaCreacion != null){
				pstmt.setDate(11, new java.sql.Date(fechaCreacion.getTime()));
			}
			else{
				pstmt.setNull(11, Types.DATE);
			}
			
			// Sort column and direction go to the function as plain string arguments; how they are
			// applied is decided inside the database function.
			pstmt.setString(12, orderColumn);
			pstmt.setString(13, orderType);

			rs = pstmt.executeQuery();
				
			while (rs.next()) {
				DetalleErroresRotacionBean error = new DetalleErroresRotacionBean();
				error.setCodErrorAccesoParking(rs.getInt("cod_error_acceso_parking"));
				error.setNumLinea(rs.getInt("num_linea"));
				error.setFechaAcceso(rs.getDate("fecha_acceso"));
				error.setMatricula(rs.getString("matricula"));
				error.setDescripcionError(rs.getString("tipo_error"));
				error.setDatoErroneo(rs.getString("dato_erroneo"));
				error.setFechaCreacion(rs.getDate("fecha_envio"));
				
				errores.add(error);
			}
		} catch (NamingException | SQLException e) {
		    logger.error(e.getLocalizedMessage());
		    // A failure discards any rows already read and returns a fresh empty list, so callers
		    // never receive a partial page.
		    errores = new ArrayList<DetalleErroresRotacionBean>();
		    return errores;
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return errores;
	}

	
	/**
	 * Counts access errors with the same nine filters as getErroresAccesoPaginated, minus paging
	 * and ordering. The value comes from column 1 of the last row; 0 is returned when the function
	 * yields no rows or an error is caught.
	 */
	public int getCountErroresAcceso(int codParking,
			Date fechaDesde, 
			Date fechaHasta, 
			Date fechaAcceso, 
			String matricula, 
			String filtroMatricula, 
			String descripcionError, 
			String datoErroneo, 
			Date fechaCreacion){
		
		int count = 0;
		ResultSet rs = null;
		
		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement pstmt = con.prepareStatement("SELECT * from mc_internet.\"SContarErrorAccesoParking\"(?, ?, ?, ?, ?, ?, ?, ?, ?) ");) {
			
			pstmt.setInt(1, codParking);
			
			if(fechaDesde != null){
				pstmt.setDate(2, new java.sql.Date(fechaDesde.getTime()));
			}
			else{
				pstmt.setNull(2, Types.DATE);
			}		
			if(fechaHasta != null){
				pstmt.setDate(3, new java.sql.Date(fechaHasta.getTime()));
			}
			else{
				pstmt.setNull(3, Types.DATE);
			}
			if(fechaAcceso != null){
				pstmt.setDate(4, new java.sql.Date(fechaAcceso.getTime()));
			}
			else{
				pstmt.setNull(4, Types.DATE);
			}			
			if(matricula != null){
				// Lowercased exactly as in the paginated query so both apply the same match.
				pstmt.setString(5, matricula.toLowerCase());
			}else{
				pstmt.setNull(5, Types.VARCHAR);
			}			
			if(filtroMatricula != null){
				pstmt.setString(6, filtroMatricula.toLowerCase());
			}else{
				pstmt.setNull(6, Types.VARCHAR);
			}			
			if(descripcionError != null){
				pstmt.setString(7, descripcionError.toLowerCase());
			}else{
				pstmt.setNull(7, Types.VARCHAR);
			}			
			if(datoErroneo != null){
				pstmt.setString(8, datoErroneo.toLowerCase());
			}else{
				pstmt.setNull(8, Types.VARCHAR);
			}			
			if(fechaCreacion != null){
				pstmt.setDate(9, new java.sql.Date(fechaCreacion.getTime()));
			}
			else{
				pstmt.setNull(9, Types.DATE);
			}			
			
			rs = pstmt.executeQuery();
				
			while (rs.next()) {
				count = rs.getInt(1); 
			}
		} catch (NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
			count = 0;
		    return count;
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return count;
	}
	
	
	/**
	 * Counts access records for a parking from SContarAccesoParking using the same thirteen
	 * filters that getAccesosParkingPaginated takes; text filters are passed as given, without
	 * lowercasing. Returns 0 when no row comes back or on error.
	 */
	public int getCountAccesoParking(int codParking,
			Date fechaAccesoDesde, 
			Date fechaAccesoHasta, 
			Date fechaAcceso, 
			String horaAcceso, 
			String matricula, 
			String filtroMatricula, 
			String tipoMatricula, 
			Integer estado, 
			String filtroEstado, 
			String distintivoAmbiental, 
			Date fechaEnvio, 
			String tipoCarga) {
		
		int count = 0;
		ResultSet rs = null;
		
		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement pstmt = con.prepareStatement("SELECT * from mc_internet.\"SContarAccesoParking\"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ?, ?) ");) {
			
			pstmt.setInt(1, codParking);
			
			if(fechaAccesoDesde != null){
				pstmt.setDate(2, new java.sql.Date(fechaAccesoDesde.getTime()));
			}
			else{
				pstmt.setNull(2, Types.DATE);
			}		
			if(fechaAccesoHasta != null){
				pstmt.setDate(3, new java.sql.Date(fechaAccesoHasta.getTime()));
			}
			else{
				pstmt.setNull(3, Types.DATE);
			}
			if(fechaAcceso != null){
				pstmt.setDate(4, new java.sql.Date(fechaAcceso.getTime()));
			}
			else{
				pstmt.setNull(4, Types.DATE);
			}			
			if(horaAcceso != null){
				pstmt.setString(5, horaAcceso);
			}else{
				pstmt.setNull(5, Types.VARCHAR);
			}			
			if(matricula != null){
				pstmt.setString(6, matricula);
			}else{
				pstmt.setNull(6, Types.VARCHAR);
			}
			
			if(filtroMatricula != null){
				pstmt.setString(7, filtroMatricula);
			}else{
				pstmt.setNull(7, Types.VARCHAR);
			}
			
			if(tipoMatricula != null){
				pstmt.setString(8, tipoMatricula);
			}else{
				pstmt.setNull(8, Types.VARCHAR);
			}
			
			if(estado != null){
				// Integer estado is checked for null before unboxing, so null becomes a typed
				// INTEGER NULL rather than an exception.
				pstmt.setInt(9, estado);
			}else{
				pstmt.setNull(9, Types.INTEGER);
			}
			
			if(filtroEstado != null){
				pstmt.setString(10, filtroEstado);
			}else{
				pstmt.setNull(10, Types.VARCHAR);
			}
			
			if(distintivoAmbiental != null){
				pstmt.setString(11, distintivoAmbiental);
			}else{
				pstmt.setNull(11, Types.VARCHAR);
			}
			
			if(fechaEnvio != null){
				pstmt.setDate(12, new java.sql.Date(fechaEnvio.getTime()));
			}
			else{
				pstmt.setNull(12, Types.DATE);
			}
			
			if(tipoCarga != null){
				pstmt.setString(13, tipoCarga);
			}else{
				pstmt.setNull(13, Types.VARCHAR);
			}
					
			
			rs = pstmt.executeQuery();
				
			while (rs.next()) {
				// If the function returned several rows, only the last one's count would be kept.
				count = rs.getInt(1); 
			}
		} catch (NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
			count = 0;
		    return count;
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return count;
	}
	
	
	/**
	 * Returns one page of access records from SAccesoParkingPaginated with 17 positional
	 * parameters: paging first, then the thirteen filters in the same order as the count method,
	 * then sort column and direction. On error an empty list is returned instead of any rows
	 * already mapped.
	 */
	public List<MovimientoParkingBean> getAccesosParkingPaginated(int offset, int pageSize, int codParking,
			Date fechaAccesoDesde, 
			Date fechaAccesoHasta, 
			Date fechaAcceso, 
			String horaAcceso, 
			String matricula, 
			String filtroMatricula, 
			String tipoMatricula, 
			Integer estado, 
			String filtroEstado, 
			String distintivoAmbiental, 
			Date fechaEnvio, 
			String tipoCarga,
			String orderColumn, 
			String orderType){
		
		ResultSet rs = null;
		
		List<MovimientoParkingBean> accesos = new ArrayList<MovimientoParkingBean>();
		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement pstmt = con.prepareStatement("SELECT * from mc_internet.\"SAccesoParkingPaginated\"(?, ?, "
						+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");) {
			
			pstmt.setInt(1, offset);   //par_offset
			pstmt.setInt(2, pageSize); //par_limit
			pstmt.setInt(3, codParking); //par_cod_parking
			
			//par_fecha_acceso_desde
			if(fechaAccesoDesde != null){
				pstmt.setDate(4, new java.sql.Date(fechaAccesoDesde.getTime()));
			}
			else{
				pstmt.setNull(4, Types.DATE);
			}			
			//par_fecha_acceso_hasta
			if(fechaAccesoHasta != null){
				pstmt.setDate(5, new java.sql.Date(fechaAccesoHasta.getTime()));
			}
			else{
				pstmt.setNull(5, Types.DATE);
			}			
			//par_fecha_acceso
			if(fechaAcceso != null){
				pstmt.setDate(6, new java.sql.Date(fechaAcceso.getTime()));
			}
			else{
				pstmt.setNull(6, Types.DATE);
			}
			//par_hora_acceso
			if(horaAcceso != null){
				pstmt.setString(7, horaAcceso);
			}else{
				pstmt.setNull(7, Types.VARCHAR);
			}
			//par_matricula
			if(matricula != null){
				pstmt.setString(8, matricula);
			}else{
				pstmt.setNull(8, Types.VARCHAR);
			}
			//par_filtro_matricula 
			if(filtroMatricula != null){
				pstmt.setString(9, filtroMatricula);
			}else{
				pstmt.setNull(9, Types.VARCHAR);
			}
			//par_tipo_matricula 
			if(tipoMatricula != null){
				pstmt.setString(10, tipoMatricula);
			}else{
				pstmt.setNull(10, Types.VARCHAR);
			}	
			//par_id_estado
			if(estado != null){
				pstmt.setInt(11, estado);
			}else{
				pstmt.setNull(11, Types.INTEGER);
			}			
			//par_filtro_des_estado
			if(filtroEstado != null){
				pstmt.setString(12, filtroEstado);
			}else{
				pstmt.setNull(12, Types.VARCHAR);
			}	
			//par_abreviatura_letra_distintivo_ambiental
			if(distintivoAmbiental != null){
				pstmt.setString(13, distintivoAmbiental);
			}else{
				pstmt.setNull(13, Types.VARCHAR);
			}					
			//par_fecha_envio
			if(fechaEnvio != null){
				pstmt.setDate(14, new java.sql.Date(fechaEnvio.getTime()));
			}
			else{
				pstmt.setNull(14, Types.DATE);
			}			
			//par_tipo_carga
			if(tipoCarga != null){
				pstmt.setString(15, tipoCarga);
			}else{
				pstmt.setNull(15, Types.VARCHAR);
			}			
			pstmt.setString(16, orderColumn);
			pstmt.setString(17, orderType);
			
			rs = pstmt.executeQuery();
				
			while (rs.next()) {
				MovimientoParkingBean acceso = new MovimientoParkingBean();
				acceso.setCodAccesoParking(rs.getInt("cod_acceso_parking"));
				acceso.setFechaAcceso(rs.getDate("tmp_acceso"));
				
				// A new formatter per row keeps the method free of shared SimpleDateFormat state;
				// the time of day is taken from the same tmp_acceso column that also supplies the
				// access date.
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
				acceso.setHoraRegistro(dateFormat.format(rs.getTime("tmp_acceso")));
				acceso.setMatricula(rs.getString("txt_matricula"));
				acceso.setTipoMatricula(rs.getInt("num_tipo_matricula"));
				acceso.setEstado(rs.getString("des_estado_movimiento"));
				acceso.setTipoAcceso(rs.getString("des_tipo_acceso"));
				// The send date is filled from tmp_creacion, the creation timestamp of the record.
				acceso.setFechaEnvio(rs.getDate("tmp_creacion"));
				acceso.setCod_distintivo_ambiental(rs.getInt("cod_distintivo_ambiental"));
				acceso.setDescripcionDistintivo(rs.getString("des_distintivo_ambiental"));
				acceso.setLetraDistintivo(rs.getString("des_letra_distintivo_ambiental"));
				acceso.setInd_validez(rs.getBoolean("ind_validez_distintivo_ambiental"));
				acceso.setCadenaFoto1(rs.getString("txt_ruta_foto_1"));
				acceso.setCadenaFoto2(rs.getString("txt_ruta_foto_2"));
				acceso.setIndWS(rs.getBoolean("ind_ws"));
				
				accesos.add(acceso);
			}
		} catch (NamingException | SQLException e) {
		    logger.error(e.getLocalizedMessage());
		    accesos = new ArrayList<MovimientoParkingBean>();
		    return accesos;
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return accesos;
		
	}
	
	/**
	 * Devuelve un listado paginado de abonados sobre un parking, al que se le aplica una serie de filtros.
	 * 
	 * @param codParking 			Código de parking relacionado al bean de AbonadosBean
	 * @param fechaAlta 			Fecha de alta del abonado
	 * @param fechaAltaFiltro 		Filtro de fecha de alta del abonado
	 * @param matricula 			Matrícula Anprs del abonado
	 * @param matriculaFiltro 		Filtro de matrícula Anprs del abonado
	 * @param respuestaZbe 			Respuesta de la validación ZBE
	 * @param respuestaZbeFiltro 	Filtro de la validación ZBE
	 * @param codEstado 			Estado de alta del abonado
	 * @param distintivoFiltro 		Filtro del distintivo ambiental actual de alta ZBE
	 * @param fechaBajaFiltro 		Filtro de la fecha de baja del abonado en la ZBE
	 * @param orderColumn 			Se ordena por esta columna
	 * @param orderType 			Se indica el tipo de ordenación, ascendente o descendente
	 * @param offset 				Desplazamiento de la página
	 * @param pageSize 				Tamaño de la página
	 * @return Un listado de abonados {@link AbonadosBean}
	 */
	public List<AbonadosBean> getAbonadosParkingPaginated(
			int codParking, 
			Date fechaAlta, Date fechaAltaFiltro, 
			String matricula, String matriculaFiltro, 
			String respuestaZbe, String respuestaZbeFiltro, 
			String codEstado, 
			String distintivoFiltro, 
			Date fechaBajaFiltro, 
			String orderColumn, 
			String orderType, 
			int offset,
			int pageSize){
		
		// The Java signature puts offset and pageSize last, but they are bound as the function's
		// first two parameters; keep this mapping when adding filters.
		ResultSet rs = null;
		
		List<AbonadosBean> abonados = new ArrayList<AbonadosBean>();
		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement pstmt = con.prepareStatement("SELECT * from mc_internet.\"SAbonadosParkingPaginado\"(?, ?, "
						+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");) {
			
			pstmt.setInt(1, offset);   		//par_offset
			pstmt.setInt(2, pageSize); 	//par_limit
			pstmt.setInt(3, codParking); 	//par_cod_parking
			
			// All ten filters are bound in the order SAbonadosParkingPaginado expects, with typed
			// NULLs for missing values so the argument count stays at 14.
			if(fechaAlta != null){
				pstmt.setDate(4, new java.sql.Date(fechaAlta.getTime()));
			}else{
				pstmt.setNull(4, Types.DATE);
			}			
			if(fechaAltaFiltro != null){
				pstmt.setDate(5, new java.sql.Date(fechaAltaFiltro.getTime()));
			}else{
				pstmt.setNull(5, Types.DATE);
			}			
			if(matricula != null){
				pstmt.setString(6, matricula);
			}else{
				pstmt.setNull(6, Types.VARCHAR);
			}
			if(matriculaFiltro != null){
				pstmt.setString(7, matriculaFiltro);
			}else{
				pstmt.setNull(7, Types.VARCHAR);
			}
			if(respuestaZbe != null){
				pstmt.setString(8, respuestaZbe);
			}else{
				pstmt.setNull(8, Types.VARCHAR);
			}
			if(respuestaZbeFiltro != null){
				pstmt.setString(9, respuestaZbeFiltro);
			}else{
				pstmt.setNull(9, Types.VARCHAR);
			}
			if(codEstado != null){
				pstmt.setString(10, codEstado);
			}else{
				pstmt.setNull(10, Types.VARCHAR);
			}	
			if(distintivoFiltro != null){
				pstmt.setString(11, distintivoFiltro);
			}else{
				pstmt.setNull(11, Types.VARCHAR);
			}			
			if(fechaBajaFiltro != null){
				pstmt.setDate(12, new java.sql.Date(fechaBajaFiltro.getTime()));
			}			
			else{
				pstmt.setNull(12, Types.DATE);
			}
			pstmt.setString(13, orderColumn);
			
			pstmt.setString(14, orderType);
			
			
			rs = pstmt.executeQuery();
				
			while (rs.next()) {
				AbonadosBean abonado = new AbonadosBean();
				abonado.setCod_matricula_abonado(rs.getInt("cod_matricula_abonado"));
				abonado.setCod_parking(rs.getInt("cod_parking"));
				// Timestamps are read here (not dates), so alta and baja keep their time of day.
				abonado.setFechaBaja(rs.getTimestamp("tmp_baja"));
				abonado.setFechaAlta(rs.getTimestamp("tmp_alta"));
				abonado.setEstado_peticion(rs.getString("txt_estado"));
				abonado.setMatricula(rs.getString("txt_matricula"));
				abonado.setCod_distintivo_ambiental(rs.getInt("cod_distintivo_ambiental"));
				abonado.setDescripcionDistintivo(rs.getString("des_distintivo_ambiental"));
				abonado.setLetraDistintivo(rs.getString("des_letra_distintivo_ambiental"));
				abonado.setInd_validez(rs.getBoolean("ind_validez_distintivo_ambiental"));
								
				abonados.add(abonado);
			}
		} catch (NamingException | SQLException e) {
		    logger.error(e.getLocalizedMessage());
		    // Errors yield an empty page, matching the count method, which yields 0.
		    abonados = new ArrayList<AbonadosBean>();
		    return abonados;
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return abonados;
		
	}
	
	/**
	 * Devuelve el total de registros con los parámetros del listado de Abonados.
	 * 
	 * @param codParking 			Código de parking relacionado al bean de AbonadosBean
	 * @param fechaAlta 			Fecha de alta del abonado
	 * @param fechaAltaFiltro 		Filtro de fecha de alta del abonado
	 * @param matricula 			Matrícula Anprs del abonado
	 * @param matriculaFiltro 		Filtro de matrícula Anprs del abonado
	 * @param respuestaZbe 			Respuesta de la validación ZBE
	 * @param respuestaZbeFiltro 	Filtro de la validación ZBE
	 * @param codEstado 			Estado de alta del abonado
	 * @param distintivoFiltro 		Filtro del distintivo ambiental actual de alta ZBE
	 * @param fechaBajaFiltro 		Filtro de la fecha de baja del abonado en la ZBE
	 * @return total de registros
	 */
	public int getCountAbonadosParking(int codParking, 
			Date fechaAlta, Date fechaAltaFiltro, 
			String matricula, String matriculaFiltro, 
			String respuestaZbe, String respuestaZbeFiltro, 
			String codEstado, String distintivoFiltro, 
			Date fechaBajaFiltro) {

		// Starts at 0 so a missing row or a caught exception both report no subscribers.
		int count = 0;
		ResultSet rs = null;
		
		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement pstmt = con.prepareStatement("SELECT * from mc_internet.\"SContarAbonadosParking\"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");) {
			
			pstmt.setInt(1, codParking);
			
			// Same filters and order as the paginated listing, minus paging and sorting, bound to
			// parameters 2 to 10.
			if(fechaAlta != null)
				pstmt.setDate(2, new java.sql.Date(fechaAlta.getTime()));
			else
				pstmt.setNull(2, Types.DATE);		
			
			if(fechaAltaFiltro != null)
				pstmt.setDate(3, new java.sql.Date(fechaAltaFiltro.getTime()));
			else
				pstmt.setNull(3, Types.DATE);
				
			if(matricula != null)
				pstmt.setString(4, matricula);
			else
				pstmt.setNull(4, Types.VARCHAR);			
						
			if(matriculaFiltro != null)
				pstmt.setString(5, matriculaFiltro);
			else
				pstmt.setNull(5, Types.VARCHAR);			
			
			if(respuestaZbe != null)
				pstmt.setString(6, respuestaZbe);
			else
				pstmt.setNull(6, Types.VARCHAR);			
			
			if(respuestaZbeFiltro != null)
				pstmt.setString(7, respuestaZbeFiltro);
			else
				pstmt.setNull(7, Types.VARCHAR);			
			
			if(codEstado != null)
				pstmt.setString(8, codEstado);
			else
				pstmt.setNull(8, Types.VARCHAR);
			
			if(distintivoFiltro != null)
				pstmt.setString(9, distintivoFiltro);
			else
				pstmt.setNull(9, Types.VARCHAR);			
			
			if(fechaBajaFiltro != null)
				pstmt.setDate(10, new java.sql.Date(fechaBajaFiltro.getTime()));
			else
				pstmt.setNull(10, Types.DATE);
					
			rs = pstmt.executeQuery();
				
			while (rs.next()) {
				count = rs.getInt(1); 
			}
		} catch (NamingException | SQLException e) {
			
			logger.error(e.getLocalizedMessage());
			count = 0;
		    return count;
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return count;
	}
	
	/**
	 * Lists subscriber plates for a parking from SMatriculasAbonadosByCodParkingFiltro, mapping
	 * columns by position. The list is created after executeQuery, so any failure up to and
	 * including the query returns null, while a query with no rows returns an empty list.
	 */
	public List<AbonadosBean> getMatriculasAbonados(short coParking, Date fechaInicio, 
			String matricula, String codRespuestaMC, String codEstado) {

		List<AbonadosBean> listaAbonados = null;
		ResultSet rs = null;
	
		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement pstmt = con.prepareStatement("SELECT * from mc_internet.\"SMatriculasAbonadosByCodParkingFiltro\"(?,?,?,?,?)");) {
				
			
			pstmt.setInt(1, coParking);
			try {
				// A null fechaInicio throws NullPointerException in getTime(), and the handler
				// binds a null date instead.
				pstmt.setDate(2, new java.sql.Date(fechaInicio.getTime()));
			}catch(NullPointerException e) {
				pstmt.setDate(2, null);
			}
			try {
				pstmt.setString(3, matricula);
			}catch(NullPointerException e) {
				pstmt.setNull(3,  Types.VARCHAR);
			}
			
			// These two strings are bound without a null check, so whatever the caller passes,
			// null included, goes straight to the driver.
			pstmt.setString(4, codRespuestaMC);
			pstmt.setString(5, codEstado);
					
			rs = pstmt.executeQuery();
			
			listaAbonados = new ArrayList<AbonadosBean>();
			
			while (rs.next()) {		
			
				AbonadosBean abonadosBean = new AbonadosBean();
				// Column order from the function: 1 subscriber code, 2 parking, 3 end date, 4
				// start date, 5 state, 6 plate, then 7 to 10 for the environmental badge.
				abonadosBean.setMatricula(rs.getString(6));
				abonadosBean.setFechaAlta(rs.getTimestamp(4));
				abonadosBean.setFechaBaja(rs.getTimestamp(3));
				abonadosBean.setCod_parking(rs.getInt(2));
				abonadosBean.setCod_matricula_abonado(rs.getInt(1));
				abonadosBean.setEstado_peticion(rs.getString(5));
				abonadosBean.setCod_distintivo_ambiental(rs.getInt(7));
				abonadosBean.setDescripcionDistintivo(rs.getString(8));
				abonadosBean.setLetraDistintivo(rs.getString(9));
				abonadosBean.setInd_validez(rs.getBoolean(10));
				listaAbonados.add(abonadosBean);
			}
			
		} catch (NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		
		return listaAbonados;
	}
	
	/**
	 * Actualiza los datos del parking y sus datos de dirección y contacto.
	 * @param datosParking datos del parking a actualizar
	 * @return resultado de la actualización, false si se produce un error
	 */
	public Boolean actualizarPArking(ParkingDTO datosParking) {
		
		// Defaults to true, so if the function returns no row the update is reported as
		// successful.
		Boolean resultado = true;
		
		String query = "SELECT * from "
				+ "mc_intranet.\"UActualizarParking\"(?, ?, ?, ?, ?, ?, ?, ?, ?,"
				+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
				+ " ?, ?, ?, ?, ?, ?, ?, ?, ?)";

		ResultSet rs =null;
		
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query);){
			
		
			// Binds all 30 parameters of UActualizarParking from the DTO and its nested address
			// and contact objects; any of them being null throws NullPointerException, which the
			// generic catch turns into false.
			stmt.setShort(1, datosParking.getCodParking() );
			stmt.setString(2, datosParking.getCif());
			// Nomenclator codes are narrowed to short, so they must fit in -32768..32767; the same
			// holds for the total places, locality and province below.
			stmt.setShort(3,(short) datosParking.getTipoParking().getCodigo());
			stmt.setString(4, datosParking.getNombrePersona());
			stmt.setString(5, datosParking.getNombreParking());
			// Use and captacion are sent as booleans where code 1 means true and every other code
			// false.
			stmt.setBoolean(6, datosParking.getUsoParking().getCodigo() == 1 ? true : false);
			stmt.setFloat(7, (float) datosParking.getGalibo() );
			stmt.setBoolean(8, datosParking.getCaptacionParking().getCodigo() == 1 ? true : false);
			stmt.setShort(9, datosParking.getNumeroTotalPlazas().shortValue());
			stmt.setInt(10, datosParking.getNumeroPlazasAbonados());
			// A multiplier of 4 is stored as NULL and any other value as itself, for example 2 is
			// sent as 2 while 4 is sent as NULL.
			if(datosParking.getMultiplicador()!=4){
				stmt.setInt(11, datosParking.getMultiplicador());
			}else{
				stmt.setNull(11, Types.INTEGER);
			}
			stmt.setInt(12, datosParking.getCodDireccion());
			stmt.setString(13, String.valueOf(datosParking.getDatosDireccion().getTipoVia().getCodigo()));
			stmt.setString(14, datosParking.getDatosDireccion().getNombreVia());
			stmt.setString(15, datosParking.getDatosDireccion().getNumero());
			stmt.setString(16, datosParking.getDatosDireccion().getCalificador());
			stmt.setString(17, datosParking.getDatosDireccion().getPlanta());
			// The letter comes from the parking DTO itself, while the other address fields come
			// from getDatosDireccion().
			stmt.setString(18, datosParking.getLetra());
			stmt.setString(19, datosParking.getDatosDireccion().getEscalera());
			stmt.setString(20, datosParking.getDatosDireccion().getCodigoPostal());
			stmt.setShort(21, (short) datosParking.getDatosDireccion().getLocalidad().getCodigo() );
			stmt.setShort(22, (short) datosParking.getDatosDireccion().getProvincia().getCodigo() );
			stmt.setInt(23, datosParking.getDatosContacto().getCodDatoContacto());
			stmt.setString(24, datosParking.getDatosContacto().getEmail());
			stmt.setString(25, datosParking.getDatosContacto().getTelFijo());
			stmt.setString(26, datosParking.getDatosContacto().getTelMovil());
			stmt.setInt(27, datosParking.getDatosContactoGestion().getCodDatoContacto());
			stmt.setString(28, datosParking.getDatosContactoGestion().getEmail());
			stmt.setString(29, datosParking.getDatosContactoGestion().getTelFijo());
			stmt.setString(30, datosParking.getDatosContactoGestion().getTelMovil());
			rs = stmt.executeQuery();
			while(rs.next()) {
				// The function's boolean answer replaces the default; with several rows the last
				// one decides.
				resultado = rs.getBoolean(1);
				
			}
			
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage());
			resultado = false;
		} finally {
			// Closed by hand here, while the statement and connection are closed by
			// try-with-resources.
			if(rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return resultado;
	}

	
	/**
	 * Sets the number of subscriber places for a parking through the intranet connection; only
	 * eliminarAbonados calls it, after the subscribers were removed. Returns false on any
	 * exception and true when the function returns no row.
	 */
	private Boolean actualizarPlazasAbonadosParking(short codParking, int plazasAbonados) {
		
		Boolean resultado = true;
		
		String query = "SELECT * from "
				+ "mc_intranet.\"UActualizarPlazasbonadosParking\"(?, ?)";

		ResultSet rs =null;
		
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query);){
			
		
			stmt.setShort(1, codParking);
			stmt.setInt(2, plazasAbonados);		
			rs = stmt.executeQuery();
			while(rs.next()) {
				resultado = rs.getBoolean(1);
				
			}
			
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage());
			resultado = false;
		} finally {
			if(rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return resultado;
	}
	
	/**
	 * Removes a parking's subscribers through the internet connection and, only if that reports
	 * true, stores the DTO's subscriber place count through the intranet connection. The two calls
	 * run on separate connections, so a failure in the second step leaves the first one applied;
	 * the result is false if either step fails.
	 */
	public Boolean eliminarAbonados(ParkingDTO datosParking) {
		
		String query = "SELECT * from mc_internet.\"UEliminarAbonadosParking\"(?)";
		
		ResultSet rs =null;
		Boolean resultado = true;
		try (Connection conn = ConexionBDHandler.getConexionInter();
				PreparedStatement stmt = conn.prepareStatement(query);){
			
			stmt.setShort(1, datosParking.getCodParking() );			
			
			Date fechaActual = new Date();
			
			rs = stmt.executeQuery();
			while(rs.next()) {
				resultado = rs.getBoolean(1);
				
			}
			
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage());
			resultado = false;

		} finally {
			if(rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		// Skipped when the deletion failed, so the place count is only rewritten after subscribers
		// are gone.
		if(resultado){
			resultado = actualizarPlazasAbonadosParking(datosParking.getCodParking(), datosParking.getNumeroPlazasAbonados());
		}
		return resultado;
	}

	
	/**
	 * Stores the captacion flag for a parking through UActualizarCaptacionParking on the internet
	 * connection. The function's boolean decides the result; false on any exception, true if no
	 * row is returned.
	 */
	public Boolean actualizarCaptacionParking(ParkingDTO datosParking, boolean captacionParking ) {
		
		Boolean resultado = true;
		
		String query = "SELECT * from "
				+ "mc_internet.\"UActualizarCaptacionParking\"(?,?)";

		ResultSet rs =null;
		
		try (Connection conn = ConexionBDHandler.getConexionInter();
				PreparedStatement stmt = conn.prepareStatement(query);){
			
		
			stmt.setShort(1, datosParking.getCodParking() );
			stmt.setBoolean(2, captacionParking);			
			rs = stmt.executeQuery();
			while(rs.next()) {
				resultado = rs.getBoolean(1);
				
			}
			
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage());
			resultado = false;
		} finally {
			if(rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return resultado;
	}
	
	
	/**
	 * Asks SObtenerMinimoPlazasAbonadosParking for the lowest subscriber place count the parking
	 * allows. Returns 0 when no row comes back or an error is caught, so callers cannot tell the
	 * two cases apart from the value alone.
	 */
	public int obtenerMinNumeroPlazasAbonados(short coParking) {

		String query = "SELECT * from mc_internet.\"SObtenerMinimoPlazasAbonadosParking\"(?)";

		ResultSet rs = null;

		int resultado = 0;

		try (Connection conn = ConexionBDHandler.getConexionInter(); PreparedStatement stmt = conn.prepareStatement(query);) {

			stmt.setShort(1, coParking);
			rs = stmt.executeQuery();
			while (rs.next()) {
				resultado = rs.getInt(1);

			}

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return resultado;
	}
	
	/**
	 * Returns the support contact string for a code, taken from column 1 of the last row. A null
	 * codigo fails when unboxed in setInt and is caught like any other exception, giving the
	 * default "".
	 */
	public String obtenerDatosContactoSoporte(Integer codigo) {

		ResultSet rs = null;
		String result = "";

		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement pstmt = con.prepareStatement(
						"select * from mc_internet.\"SObtenerDatosContactoParking\"(?)")) {

			pstmt.setInt(1, codigo);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				result = rs.getString(1);
			}

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return result;
	}
	
	/**
	 * Saves the support email for a code; the casts in the SQL fix the parameter types so the
	 * function overload is resolved as smallint and character varying.
	 */
	public Boolean actualizarDatosContactoSoporte(short codigo, String email) {
		ResultSet rs = null;
		String queryInter = "SELECT * FROM mc_internet.\"UDatoContactoSoporteParking\"(?::smallint,?::character varying)";
		try (Connection con = ConexionBDHandler.getConexionInter();
				PreparedStatement pstmt = con.prepareStatement(queryInter)) {
			pstmt.setShort(1, codigo);
			pstmt.setString(2, email);
			// The function's result is not read; the method returns true whenever the call
			// completes without an exception.
			rs = pstmt.executeQuery();
			rs.close();

		} catch (NamingException namingE) {
			logger.error(namingE.getLocalizedMessage());
			return false;
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
			return false;
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return true;
	}
	
	/**
	 * Calls UFechaFinPermisoEstado for the DTO's parking code on the intranet connection and
	 * returns the function's boolean, false on any exception, true if no row comes back.
	 */
	public Boolean actualizarFechaFinPermisoEstado(ParkingDTO datosParking) {
		
		Boolean resultado = true;
		
		String query = "SELECT * from "
				+ "mc_intranet.\"UFechaFinPermisoEstado\"(?)";

		ResultSet rs =null;
		
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query);){
			
		
			stmt.setShort(1, datosParking.getCodParking() );			
			rs = stmt.executeQuery();
			while(rs.next()) {
				resultado = rs.getBoolean(1);
				
			}
			
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage());
			resultado = false;
		} finally {
			if(rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return resultado;
	}
	
	/**
	 * Updates the parking type and its automatic-captacion check on the intranet connection,
	 * passing the given flag rather than any value from the DTO. Returns the function's boolean,
	 * false on error and true if no row is returned.
	 */
	public Boolean actualizarTipoParkingAndCheck(ParkingDTO datosParking, boolean captacionParking ) {
		
		Boolean resultado = true;
		
		String query = "SELECT * from "
				+ "mc_intranet.\"UTipoPArkingAndCheckCaptAuto\"(?,?)";

		ResultSet rs =null;
		
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query);){			
		
			stmt.setShort(1, datosParking.getCodParking() );	
			stmt.setBoolean(2, captacionParking);			
			rs = stmt.executeQuery();
			while(rs.next()) {
				resultado = rs.getBoolean(1);
				
			}
			
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage());
			resultado = false;
		} finally {
			if(rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
			}
		}
		return resultado;
	}
	
	/**
	 * Reads the holder's contact data for a parking from SDatosParkingTitular and returns it
	 * nested inside an otherwise empty ParkingDTO. Only the first row is used; null is returned
	 * when there is no row or a SQLException occurs.
	 */
	public ParkingDTO ObtenerDatosTitular(Short idparking) {
		
		ResultSet rs =null;
		ParkingDTO parking = null;
		
		String query = "select * from mc_intranet.\"SDatosParkingTitular\"(?)";
		
		try (Connection con = ConexionBDHandler.getConexion();
				PreparedStatement stmt = con.prepareStatement(query);){
			
			// The Short is unboxed and widened to int for binding, so a null idparking throws
			// NullPointerException, which this method's SQLException handler does not catch.
			stmt.setInt(1, idparking);
			
			rs = stmt.executeQuery();
			
			if(rs.next()) {
				 parking = new ParkingDTO();
				 // The inner DTO is built with the three-string constructor in the order email,
				 // mobile, landline.
				 parking.setDatosContactoTitular(new ParkingDTO(
						 rs.getString("txt_email"),
						 rs.getString("txt_telefono_movil"),
						 rs.getString("txt_telefono")));
			}
			
			
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return parking;
	}

}

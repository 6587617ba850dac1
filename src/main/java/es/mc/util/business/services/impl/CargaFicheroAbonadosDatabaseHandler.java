/*
 * Static wrappers around stored database functions: each method opens its own connection from
 * ConexionBDHandler, binds its arguments, executes one callable statement, reads the result back
 * and lets try-with-resources close the statement and connection. Methods calling the mc_intranet
 * schema use getConexion, and those calling mc_internet use getConexionInter, which can also raise
 * NamingException. Exceptions are never rethrown; they are logged and turned into fallback values
 * such as -1, 0, false or null, so callers must treat those values as possible failures. Apart
 * from the logger, the methods share no state and need no particular call order.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Holds no instance state; every member is static, so it can be called from any thread without
 * setup.
 */
public class CargaFicheroAbonadosDatabaseHandler {
	/**
	 * Shared by every method; only the quota lookup passes the exception itself, so the others log
	 * just the message text without a stack trace.
	 */
	static Logger logger = Logger.getLogger(CargaFicheroAbonadosDatabaseHandler.class);
	
	
	
	/**
	 * Returns the quota for the given collective code, or -1 when the call fails. Because the code
	 * is narrowed to short before binding, values outside -32768..32767 wrap around: 40000 is sent
	 * as 40000 - 65536 = -25536.
	 */
	public static int devolverNumCuotaAbonadosPorParking(int cod_colectivo) {
		int numCuotaAbonadosPorParking = -1;
		
		try(Connection 		con  = ConexionBDHandler.getConexion(); 
			CallableStatement stmt =  con.prepareCall("{? = call \"mc_intranet\".\"SDevolverCuotaAbonadosPorParking\"(?)}"))
		{
			stmt.registerOutParameter(1, Types.INTEGER );
			stmt.setShort(2,(short)cod_colectivo);

			stmt.execute();
			// Index 1 holds the function's return value because of the "? =" prefix in the call
			// string, so the input argument sits at index 2. If the function returns SQL NULL,
			// getInt yields 0, not -1.
			numCuotaAbonadosPorParking = stmt.getInt(1);
		} 
		catch (SQLException e) {
			logger.error(e.getLocalizedMessage(),e);
			// Makes the failure result explicit; it equals the initial value, so behaviour would
			// be the same without it.
			return -1;
		}
		
		return numCuotaAbonadosPorParking;
	}
	

	/**
	 * Reports whether the plate is already registered for the parking. The result is false both
	 * when the plate is absent and when the lookup fails, so a caller cannot tell a database error
	 * from a new plate. The ::text cast fixes the type of the bound string on the server side.
	 */
	public static boolean esMatriculaPreviamenteInsertada(int codParking, String matricula) {
		boolean matriculaPreviamenteInsertada = false;
		
		try (Connection 		con  = ConexionBDHandler.getConexionInter(); 
			 CallableStatement stmt =  con.prepareCall("{? = call \"mc_internet\".\"SExisteMatriculaAbonado\"(?, ?::text)}"))
		{
			stmt.registerOutParameter(1, Types.BOOLEAN );
			stmt.setInt(2,codParking);
			stmt.setString(3, matricula);

			stmt.execute();
			matriculaPreviamenteInsertada =  stmt.getBoolean(1);
		} 
		catch (NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		
		return matriculaPreviamenteInsertada;
	}
	
	/**
	 * Inserts a plate record and returns the function's short result widened to int, or -1 on
	 * failure; the result is never null even though the return type is Integer. The call string
	 * casts each placeholder, so the server converts the bound int and string values to smallint,
	 * text and integer as written there.
	 */
	public static Integer insertarMatricula(int codParking, String matricula, Integer codDistintivo, String estadoAmbiental, int codUsuario)
	{
		int rowID = -1;
		
		try (   Connection 		con  =  ConexionBDHandler.getConexionInter();
				CallableStatement stmt =  con.prepareCall("{? = call \"mc_internet\".\"IMatriculaAbonado\"(?::smallint, ?::text, ?::timestamp, ?::smallint, ?::text, ?::integer)}")   )
		{
			stmt.registerOutParameter(1, Types.SMALLINT );
			stmt.setInt(2,codParking);
			stmt.setString(3,matricula);
			// Taken from the JVM clock at call time, with millisecond precision, so every inserted
			// row is stamped with the moment of insertion and not a date supplied by the caller.
			java.sql.Timestamp ts = new java.sql.Timestamp(new Date().getTime());
			stmt.setTimestamp(4,ts);
			// A null distinctive code must go through setNull, because unboxing it for setInt
			// would throw NullPointerException before the call runs.
			if(codDistintivo == null)
			{
				stmt.setNull(5, Types.INTEGER);
			}
			else
			{
				stmt.setInt(5,codDistintivo);
			}
			
			stmt.setString(6, estadoAmbiental );
			stmt.setInt(7,codUsuario);
			
			stmt.execute();
			rowID =  stmt.getShort(1);
		} catch(NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		
		return rowID;
	}
	
	/**
	 * Looks up the validity flag for an environmental label by its description. Returns false when
	 * the call fails, when the function returns false, and when it returns SQL NULL, since
	 * getBoolean maps NULL to false.
	 */
	public static boolean obtenerValidezDistintivo(String descripcionDistintivoAmbiental) {
		boolean validezDistintivoAmbiental = false;
		
		try (   Connection 		con  =  ConexionBDHandler.getConexionInter();
				CallableStatement stmt =  con.prepareCall("{? = call \"mc_internet\".\"SGetIndValidezDistintivoAmbientalByDescripcion\"(?)}")   )
		{
			stmt.registerOutParameter(1, Types.BOOLEAN );
			stmt.setString(2, descripcionDistintivoAmbiental);
			
			stmt.execute();
			validezDistintivoAmbiental = stmt.getBoolean(1);
		}
		catch(NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
			return false;
		}
		
		return validezDistintivoAmbiental;
	}

	/**
	 * Returns the text stored for the given key, or null both on failure and when the function
	 * itself returns NULL.
	 */
	public static String recogerValorConstante(String clave) {
		String valorConstante = null;
		
		try (   Connection 		con  =  ConexionBDHandler.getConexionInter();
				CallableStatement stmt =  con.prepareCall("{? = call \"mc_internet\".\"SConstante\"(?)}")   )
		{
			stmt.registerOutParameter(1, Types.VARCHAR );
			stmt.setString(2, clave);
			
			stmt.execute();
			valorConstante = stmt.getString(1);
		}
		catch(NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		
		return valorConstante;
	}
	
	
	/**
	 * Inserts an access permission. Each Java parameter is bound at its position plus one, because
	 * index 1 is the return value. Nullable wrappers are sent as untyped NULL so the server-side
	 * casts decide the type. Returns true only when the function returns a positive id; a result
	 * of 0, a negative number, SQL NULL (read as 0) or an SQLException all give false.
	 */
	public static boolean insertarPermiso(	int codTipoPermisoAbonado,
											int codCanalEntrada,
											Integer codAutorizador,
											Integer codParking,
											Integer codColectivo,
											Integer codSolicitud,
											String matricula,
											java.sql.Date fecInicio,
											java.sql.Date fecFin,
											java.sql.Date fecInicioDoc,
											java.sql.Date fecFinDoc,
											java.sql.Date fecUltimaRevision,
											Integer codPermisoSust,
											Integer codMotivoBaja,
											Integer codSubcondAut,
											Integer codDistintivoAmbiental,
											Integer codEstadoPermiso)
	{
		int rowID = -1;
		
		try(Connection 	     	 con  = ConexionBDHandler.getConexion(); 
				CallableStatement stmt = con.prepareCall("{? = call \"mc_intranet\".\"IPermisoAcceso\"(?::smallint, ?::smallint, ?::integer, ?::smallint, ?::smallint, ?::integer, ?::character varying(12), ?::date, ?::date, ?::date, ?::date, ?::date, ?::integer, ?::smallint, ?::smallint, ?::smallint, ?::smallint)}"))
		{
			stmt.registerOutParameter(1, Types.INTEGER );
			stmt.setInt(2, codTipoPermisoAbonado);
			stmt.setInt(3, codCanalEntrada);
			if(null == codAutorizador) {
				stmt.setNull(4, Types.NULL);
			}
			else {
				stmt.setInt(4, codAutorizador);
			}
			if(null == codParking) {
				stmt.setNull(5, Types.NULL);
			}
			else {
				stmt.setInt(5, codParking);
			}
			if(null == codColectivo) {
				stmt.setNull(6, Types.NULL);
			}
			else {
				stmt.setInt(6, codColectivo);
			}
			if(null == codSolicitud) {
				stmt.setNull(7, Types.NULL);
			}
			else {
				stmt.setInt(7, codSolicitud);
			}
			stmt.setString(8,matricula);
			stmt.setDate(9,fecInicio);
			if(null == fecFin) {
				stmt.setNull(10, Types.NULL);
			}
			else {
				stmt.setDate(10,fecFin);
			}
			if(null == fecInicioDoc) {
				stmt.setNull(11, Types.NULL);
			}
			else {
				stmt.setDate(11,fecInicioDoc);
			}
			if(null == fecFinDoc) {
				stmt.setNull(12, Types.NULL);
			}
			else {
				stmt.setDate(12,fecFinDoc);
			}
			if(null == fecUltimaRevision) {
				stmt.setNull(13, Types.NULL);
			}
			else {
				stmt.setDate(13, fecUltimaRevision);
			}
			if(null == codPermisoSust) {
				stmt.setNull(14, Types.NULL);
			}
			else {
				stmt.setInt(14, codPermisoSust);
			}
			if(null == codMotivoBaja) {
				stmt.setNull(15, Types.NULL);
			}
			else {
				stmt.setInt(15, codMotivoBaja);
			}
			if(null == codSubcondAut) {
				stmt.setNull(16, Types.NULL);
			}
			else {
				stmt.setInt(16, codSubcondAut);
			}
			if(null == codDistintivoAmbiental) {
				stmt.setNull(17, Types.NULL);
			}
			else {
				stmt.setInt(17, codDistintivoAmbiental);
			}
			if(null == codEstadoPermiso) {
				// Unlike the other optional fields, a missing permission state is not sent as
				// NULL: it defaults to 1, so the row always gets an explicit state.
				stmt.setInt(18, 1);
			}
			else {
				stmt.setInt(18, codEstadoPermiso);
			}
			
			stmt.execute();
			rowID = stmt.getInt(1);
		} 
	    catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		
		// Collapses the returned id to a flag; callers that need the new row's id cannot get it
		// from any overload.
		return (rowID>0);		
	}
	
	/**
	 * Same as the 17-argument overload, plus an access code sent as an 18th argument (placeholder
	 * 19, cast to integer) after the permission state. It keeps the default of 1 for a null state.
	 */
	public static boolean insertarPermiso(	int codTipoPermisoAbonado,
											int codCanalEntrada,
											Integer codAutorizador,
											Integer codParking,
											Integer codColectivo,
											Integer codSolicitud,
											String matricula,
											java.sql.Date fecInicio,
											java.sql.Date fecFin,
											java.sql.Date fecInicioDoc,
											java.sql.Date fecFinDoc,
											java.sql.Date fecUltimaRevision,
											Integer codPermisoSust,
											Integer codMotivoBaja,
											Integer codSubcondAut,
											Integer codDistintivoAmbiental,
											Integer codEstadoPermiso,
											Integer codAcceso)
	{
		int rowID = -1;
		
		try(Connection 	     	 con  = ConexionBDHandler.getConexion(); 
				CallableStatement stmt = con.prepareCall("{? = call \"mc_intranet\".\"IPermisoAcceso\"(?::smallint, ?::smallint, ?::integer, ?::smallint, ?::smallint, ?::integer, ?::character varying(12), ?::date, ?::date, ?::date, ?::date, ?::date, ?::integer, ?::smallint, ?::smallint, ?::smallint, ?::smallint, ?::integer)}"))
		{
			stmt.registerOutParameter(1, Types.INTEGER );
			stmt.setInt(2, codTipoPermisoAbonado);
			stmt.setInt(3, codCanalEntrada);
			if(null == codAutorizador) {
				stmt.setNull(4, Types.NULL);
			}
			else {
				stmt.setInt(4, codAutorizador);
			}
			if(null == codParking) {
				stmt.setNull(5, Types.NULL);
			}
			else {
				stmt.setInt(5, codParking);
			}
			if(null == codColectivo) {
				stmt.setNull(6, Types.NULL);
			}
			else {
				stmt.setInt(6, codColectivo);
			}
			if(null == codSolicitud) {
				stmt.setNull(7, Types.NULL);
			}
			else {
				stmt.setInt(7, codSolicitud);
			}
			stmt.setString(8,matricula);
			stmt.setDate(9,fecInicio);
			if(null == fecFin) {
				stmt.setNull(10, Types.NULL);
			}
			else {
				stmt.setDate(10,fecFin);
			}
			if(null == fecInicioDoc) {
				stmt.setNull(11, Types.NULL);
			}
			else {
				stmt.setDate(11,fecInicioDoc);
			}
			if(null == fecFinDoc) {
				stmt.setNull(12, Types.NULL);
			}
			else {
				stmt.setDate(12,fecFinDoc);
			}
			if(null == fecUltimaRevision) {
				stmt.setNull(13, Types.NULL);
			}
			else {
				stmt.setDate(13, fecUltimaRevision);
			}
			if(null == codPermisoSust) {
				stmt.setNull(14, Types.NULL);
			}
			else {
				stmt.setInt(14, codPermisoSust);
			}
			if(null == codMotivoBaja) {
				stmt.setNull(15, Types.NULL);
			}
			else {
				stmt.setInt(15, codMotivoBaja);
			}
			if(null == codSubcondAut) {
				stmt.setNull(16, Types.NULL);
			}
			else {
				stmt.setInt(16, codSubcondAut);
			}
			if(null == codDistintivoAmbiental) {
				stmt.setNull(17, Types.NULL);
			}
			else {
				stmt.setInt(17, codDistintivoAmbiental);
			}
			if(null == codEstadoPermiso) {
				stmt.setInt(18, 1);
			}
			else {
				stmt.setInt(18, codEstadoPermiso);
			}
			
			// A null access code is sent as NULL, not as a default, so the database function
			// decides what an absent access means.
			if(null == codAcceso) {
				stmt.setNull(19, Types.NULL);
			}
			else {
				stmt.setInt(19, codAcceso);
			}
			
			stmt.execute();
			rowID = stmt.getInt(1);
		} 
	    catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		
		return (rowID>0);		
	}
	
	/**
	 * Sends 16 arguments: the permission-state argument is left out entirely. The state default of
	 * 1 applied by the longer overloads is therefore not applied here.
	 */
	public static boolean insertarPermiso(	int codTipoPermisoAbonado,
											int codCanalEntrada,
											Integer codAutorizador,
											Integer codParking,
											Integer codColectivo,
											Integer codSolicitud,
											String matricula,
											java.sql.Date fecInicio,
											java.sql.Date fecFin,
											java.sql.Date fecInicioDoc,
											java.sql.Date fecFinDoc,
											java.sql.Date fecUltimaRevision,
											Integer codPermisoSust,
											Integer codMotivoBaja,
											Integer codSubcondAut,
				                            Integer codDistintivoAmbiental)
	{
		int rowID = -1;
		
		try(Connection 	     	 con  = ConexionBDHandler.getConexion(); 
				CallableStatement stmt = con.prepareCall("{? = call \"mc_intranet\".\"IPermisoAcceso\"(?::smallint, ?::smallint, ?::integer, ?::smallint, ?::smallint, ?::integer, ?::character varying(12), ?::date, ?::date, ?::date, ?::date, ?::date, ?::integer, ?::smallint, ?::smallint, ?::smallint)}"))
		{
			stmt.registerOutParameter(1, Types.INTEGER );
			stmt.setInt(2, codTipoPermisoAbonado);
			stmt.setInt(3, codCanalEntrada);
			if(null == codAutorizador) {
				stmt.setNull(4, Types.NULL);
			}
			else {
				stmt.setInt(4, codAutorizador);
			}
			if(null == codParking) {
				stmt.setNull(5, Types.NULL);
			}
			else {
				stmt.setInt(5, codParking);
			}
			if(null == codColectivo) {
				stmt.setNull(6, Types.NULL);
			}
			else {
				stmt.setInt(6, codColectivo);
			}
			if(null == codSolicitud) {
				stmt.setNull(7, Types.NULL);
			}
			else {
				stmt.setInt(7, codSolicitud);
			}
			stmt.setString(8,matricula);
			stmt.setDate(9,fecInicio);
			if(null == fecFin) {
				stmt.setNull(10, Types.NULL);
			}
			else {
				stmt.setDate(10,fecFin);
			}
			if(null == fecInicioDoc) {
				stmt.setNull(11, Types.NULL);
			}
			else {
				stmt.setDate(11,fecInicioDoc);
			}
			if(null == fecFinDoc) {
				stmt.setNull(12, Types.NULL);
			}
			else {
				stmt.setDate(12,fecFinDoc);
			}
			if(null == fecUltimaRevision) {
				stmt.setNull(13, Types.NULL);
			}
			else {
				stmt.setDate(13, fecUltimaRevision);
			}
			if(null == codPermisoSust) {
				stmt.setNull(14, Types.NULL);
			}
			else {
				stmt.setInt(14, codPermisoSust);
			}
			if(null == codMotivoBaja) {
				stmt.setNull(15, Types.NULL);
			}
			else {
				stmt.setInt(15, codMotivoBaja);
			}
			if(null == codSubcondAut) {
				stmt.setNull(16, Types.NULL);
			}
			else {
				stmt.setInt(16, codSubcondAut);
			}
			if(null == codDistintivoAmbiental) {
				stmt.setNull(17, Types.NULL);
			}
			else {
				stmt.setInt(17, codDistintivoAmbiental);
			}
			
			stmt.execute();
			rowID = stmt.getInt(1);
		} 
	    catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		
		return (rowID>0);		
	}
	
	/**
	 * Sends the 16 common arguments plus the user name as a 17th argument. Its placeholder has no
	 * cast, so the string's type comes from the driver's binding.
	 */
	public static boolean insertarPermiso(	int codTipoPermisoAbonado,
											int codCanalEntrada,
											Integer codAutorizador,
											Integer codParking,
											Integer codColectivo,
											Integer codSolicitud,
											String matricula,
											java.sql.Date fecInicio,
											java.sql.Date fecFin,
											java.sql.Date fecInicioDoc,
											java.sql.Date fecFinDoc,
											java.sql.Date fecUltimaRevision,
											Integer codPermisoSust,
											Integer codMotivoBaja,
											Integer codSubcondAut,
				                            Integer codDistintivoAmbiental,
				                            String nombreUsuario)
	{
		int rowID = -1;
		
		try(Connection 	     	 con  = ConexionBDHandler.getConexion(); 
				CallableStatement stmt = con.prepareCall("{? = call \"mc_intranet\".\"IPermisoAcceso\"(?::smallint, ?::smallint, ?::integer, ?::smallint, ?::smallint, ?::integer, ?::character varying(12), ?::date, ?::date, ?::date, ?::date, ?::date, ?::integer, ?::smallint, ?::smallint, ?::smallint,?)}"))
		{
			stmt.registerOutParameter(1, Types.INTEGER );
			stmt.setInt(2, codTipoPermisoAbonado);
			stmt.setInt(3, codCanalEntrada);
			if(null == codAutorizador) {
				stmt.setNull(4, Types.NULL);
			}
			else {
				stmt.setInt(4, codAutorizador);
			}
			if(null == codParking) {
				stmt.setNull(5, Types.NULL);
			}
			else {
				stmt.setInt(5, codParking);
			}
			if(null == codColectivo) {
				stmt.setNull(6, Types.NULL);
			}
			else {
				stmt.setInt(6, codColectivo);
			}
			if(null == codSolicitud) {
				stmt.setNull(7, Types.NULL);
			}
			else {
				stmt.setInt(7, codSolicitud);
			}
			stmt.setString(8,matricula);
			stmt.setDate(9,fecInicio);
			if(null == fecFin) {
				stmt.setNull(10, Types.NULL);
			}
			else {
				stmt.setDate(10,fecFin);
			}
			if(null == fecInicioDoc) {
				stmt.setNull(11, Types.NULL);
			}
			else {
				stmt.setDate(11,fecInicioDoc);
			}
			if(null == fecFinDoc) {
				stmt.setNull(12, Types.NULL);
			}
			else {
				stmt.setDate(12,fecFinDoc);
			}
			if(null == fecUltimaRevision) {
				stmt.setNull(13, Types.NULL);
			}
			else {
				stmt.setDate(13, fecUltimaRevision);
			}
			if(null == codPermisoSust) {
				stmt.setNull(14, Types.NULL);
			}
			else {
				stmt.setInt(14, codPermisoSust);
			}
			if(null == codMotivoBaja) {
				stmt.setNull(15, Types.NULL);
			}
			else {
				stmt.setInt(15, codMotivoBaja);
			}
			if(null == codSubcondAut) {
				stmt.setNull(16, Types.NULL);
			}
			else {
				stmt.setInt(16, codSubcondAut);
			}
			if(null == codDistintivoAmbiental) {
				stmt.setNull(17, Types.NULL);
			}
			else {
				stmt.setInt(17, codDistintivoAmbiental);
			}
			
			// Bound with setString even when null, unlike the Integer fields, which go through
			// setNull.
			stmt.setString(18, nombreUsuario);
			
			stmt.execute();
			rowID = stmt.getInt(1);
		} 
	    catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		
		return (rowID>0);		
	}
	
	/**
	 * Takes the user name before the access code in the Java signature, but the SQL expects the
	 * access code first. The access code is bound at 18 (cast to integer) and the name at 19, so
	 * bindings must follow the call string, not the parameter order.
	 */
	public static boolean insertarPermiso(	int codTipoPermisoAbonado,
											int codCanalEntrada,
											Integer codAutorizador,
											Integer codParking,
											Integer codColectivo,
											Integer codSolicitud,
											String matricula,
											java.sql.Date fecInicio,
											java.sql.Date fecFin,
											java.sql.Date fecInicioDoc,
											java.sql.Date fecFinDoc,
											java.sql.Date fecUltimaRevision,
											Integer codPermisoSust,
											Integer codMotivoBaja,
											Integer codSubcondAut,
				                            Integer codDistintivoAmbiental,
				                            String nombreUsuario,
				                            Integer codAcceso)
	{
		int rowID = -1;
		
		try(Connection 	     	 con  = ConexionBDHandler.getConexion(); 
				CallableStatement stmt = con.prepareCall("{? = call \"mc_intranet\".\"IPermisoAcceso\"(?::smallint, ?::smallint, ?::integer, ?::smallint, ?::smallint, ?::integer, ?::character varying(12), ?::date, ?::date, ?::date, ?::date, ?::date, ?::integer, ?::smallint, ?::smallint, ?::smallint, ?::integer, ?)}"))
		{
			stmt.registerOutParameter(1, Types.INTEGER );
			stmt.setInt(2, codTipoPermisoAbonado);
			stmt.setInt(3, codCanalEntrada);
			if(null == codAutorizador) {
				stmt.setNull(4, Types.NULL);
			}
			else {
				stmt.setInt(4, codAutorizador);
			}
			if(null == codParking) {
				stmt.setNull(5, Types.NULL);
			}
			else {
				stmt.setInt(5, codParking);
			}
			if(null == codColectivo) {
				stmt.setNull(6, Types.NULL);
			}
			else {
				stmt.setInt(6, codColectivo);
			}
			if(null == codSolicitud) {
				stmt.setNull(7, Types.NULL);
			}
			else {
				stmt.setInt(7, codSolicitud);
			}
			stmt.setString(8,matricula);
			stmt.setDate(9,fecInicio);
			if(null == fecFin) {
				stmt.setNull(10, Types.NULL);
			}
			else {
				stmt.setDate(10,fecFin);
			}
			if(null == fecInicioDoc) {
				stmt.setNull(11, Types.NULL);
			}
			else {
				stmt.setDate(11,fecInicioDoc);
			}
			if(null == fecFinDoc) {
				stmt.setNull(12, Types.NULL);
			}
			else {
				stmt.setDate(12,fecFinDoc);
			}
			if(null == fecUltimaRevision) {
				stmt.setNull(13, Types.NULL);
			}
			else {
				stmt.setDate(13, fecUltimaRevision);
			}
			if(null == codPermisoSust) {
				stmt.setNull(14, Types.NULL);
			}
			else {
				stmt.setInt(14, codPermisoSust);
			}
			if(null == codMotivoBaja) {
				stmt.setNull(15, Types.NULL);
			}
			else {
				stmt.setInt(15, codMotivoBaja);
			}
			if(null == codSubcondAut) {
				stmt.setNull(16, Types.NULL);
			}
			else {
				stmt.setInt(16, codSubcondAut);
			}
			if(null == codDistintivoAmbiental) {
				stmt.setNull(17, Types.NULL);
			}
			else {
				stmt.setInt(17, codDistintivoAmbiental);
			}
			
			// Must stay at index 18 to match the ?::integer placeholder; swapping it with the user
			// name would send text where an integer cast is expected.
			if(null == codAcceso) {
				stmt.setNull(18, Types.NULL);
			}
			else {
				stmt.setInt(18, codAcceso);
			}
			
			stmt.setString(19, nombreUsuario);
			
			stmt.execute();
			rowID = stmt.getInt(1);
		} 
	    catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		
		return (rowID>0);		
	}
	
	/**
	 * Deregisters the subscriber identified by the plate-record code. The call has no return
	 * placeholder, so the method returns nothing; a failure is only logged and the caller gets no
	 * signal.
	 */
	public static void darBajaAbonadoPorCodMatriculaAbonado(int cod_matricula_abonado) {
		
		try (   Connection 		con  =  ConexionBDHandler.getConexionInter();
				CallableStatement stmt =  con.prepareCall("{call \"mc_internet\".\"UDarBajaAbonadoPorCodMatriculaAbonado\"(?)}") )
		{
			stmt.setInt(1, cod_matricula_abonado);
			
			stmt.execute();
		}
		catch(NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
	}

	/**
	 * Five placeholders with no "? =" prefix: the first is registered as a BOOLEAN output and read
	 * back after execution, and the inputs occupy indexes 2 to 5. Returns false on failure as well
	 * as on a false result. The parking code is narrowed to short, so values above 32767 wrap.
	 */
	public static boolean bajaPermisoAccesoAbonados(String matricula, int motivo_baja, int cod_parking, String username) {
		boolean valorDevolver = false;
		
		try(Connection 		con  = ConexionBDHandler.getConexion(); 
			CallableStatement stmt =  con.prepareCall("{call \"mc_intranet\".\"UPermisoAccesoBajaAbonados\"(?,?,?,?,?)}"))
		{
			stmt.registerOutParameter(1, Types.BOOLEAN );
			stmt.setString(2, matricula);
			stmt.setInt(3, motivo_baja);
			stmt.setShort(4,(short)cod_parking);
			stmt.setString(5, username);
			
			stmt.execute();
			valorDevolver = stmt.getBoolean(1);
		}
		catch(SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return valorDevolver;
	}
	
	
	/**
	 * Adds an access code to the deregistration call. It is bound at index 5, before the user name
	 * at 6, which differs from the Java parameter order. As in the four-argument version, false is
	 * returned both on failure and on a false result.
	 */
	public static boolean bajaPermisoAccesoAbonados(String matricula, int motivo_baja, int cod_parking, String username, int cod_acceso) {
		boolean valorDevolver = false;
		
		try(Connection 		con  = ConexionBDHandler.getConexion(); 
			CallableStatement stmt =  con.prepareCall("{call \"mc_intranet\".\"UPermisoAccesoBajaAbonados\"(?,?,?,?,?,?)}"))
		{
			stmt.registerOutParameter(1, Types.BOOLEAN );
			stmt.setString(2, matricula);
			stmt.setInt(3, motivo_baja);
			stmt.setShort(4,(short)cod_parking);
			stmt.setInt(5, cod_acceso);
			stmt.setString(6, username);
			
			stmt.execute();
			valorDevolver = stmt.getBoolean(1);
		}
		catch(SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		return valorDevolver;
	}
	
	
	/**
	 * Resolves an environmental label letter to its numeric code. Returns null when the letter has
	 * no code or the call fails; the getObject check is what keeps a SQL NULL from turning into 0.
	 */
	public static Integer obtenerCodDistintivoPorLetra(String distintivo) {
		Integer valor = null;
		
		try (   Connection 		con  =  ConexionBDHandler.getConexionInter();
				CallableStatement stmt =  con.prepareCall("{? = call \"mc_internet\".\"SCodDistintivoAmbientalPorLetra\"(?)}") )
		{
			stmt.registerOutParameter(1, Types.INTEGER );
			stmt.setString(2, distintivo);
			
			stmt.execute();
			valor = stmt.getObject(1)!=null?stmt.getInt(1):null;
		}
		catch(NamingException | SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		
		return valor;
	}
	
	
	/**
	 * Returns the permission-type code for a name, read as short and widened. Yields 0 on failure
	 * or when the function returns NULL, so 0 doubles as "not found".
	 */
	public static int getCodTipoPermisoAbonado(String nomTipoPermiso) {
		int codTipoPermisoAbonado = 0;
		
		try(Connection 		con  = ConexionBDHandler.getConexion(); 
			CallableStatement stmt =  con.prepareCall("{? = call mc_intranet.\"SDevolverCodTipoPermisoAbonadoPorNombre\"(?)}"))
		{
			stmt.registerOutParameter(1, Types.SMALLINT );
			stmt.setString(2,nomTipoPermiso);

			stmt.execute();
			codTipoPermisoAbonado = stmt.getShort(1);
		} 
		catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		
		return codTipoPermisoAbonado;
	}
	
	/**
	 * Unlike the other lookups, the function returns a cursor: the output is registered as
	 * Types.OTHER and cast to ResultSet, and only its first row is read. The function name carries
	 * no schema, so which function runs depends on the connection's search path. Returns null when
	 * there is no row or the call fails.
	 */
	public static final Integer getCodSubcondicionAutorizadoraPorDescriocion(String subconcidcion) {
		String query = new String("{? = call \"SSubcondicionAutorizadoraPorDescripcion\"(?::text)}");
		Integer valor = null;
		ResultSet resultado = null;
		
		try(Connection 		        con  = ConexionBDHandler.getConexion();
			CallableStatement stmt = con.prepareCall(query);) {
			
			// Autocommit is switched off before execution because a cursor returned from a
			// function can only be read inside the open transaction that created it; with
			// autocommit on it would already be closed.
			con.setAutoCommit(false);
			stmt.registerOutParameter(1, Types.OTHER);
			stmt.setString(2, subconcidcion);
			stmt.execute();
			resultado = (ResultSet) stmt.getObject(1);
			if(resultado.next()) {
				// Reads the column by name from the first row; a SQL NULL in that column becomes
				// 0, not null.
				valor = resultado.getInt("cod_subcond_aut");
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			// Runs after try-with-resources has already closed the statement and connection, so
			// the result set is closed last. On an early failure resultado is still null when it
			// is passed here.
			ConexionBDHandler.closeResultSet(resultado);
		}
		
		return valor;
	}
	

	/**
	 * Returns the entry-channel code for a channel name, or 0 on failure or a NULL result, in the
	 * same pattern as the permission-type lookup. The result pairs with the codCanalEntrada
	 * argument of insertarPermiso.
	 */
	public static int getCodCanalEntrada(String nomCanalEntrada) {
		int codCanalEntrada = 0;
		
		try(Connection 		con  = ConexionBDHandler.getConexion(); 
			CallableStatement stmt =  con.prepareCall("{? = call \"mc_intranet\".\"SDevolverCodCanalEntradaPorNomCanal\"(?)}"))
		{
			stmt.registerOutParameter(1, Types.SMALLINT );
			stmt.setString(2,nomCanalEntrada);

			stmt.execute();
			codCanalEntrada = stmt.getShort(1);
		} 
		catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		
		return codCanalEntrada;
	}
}

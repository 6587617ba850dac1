/*
 * Runs user-account operations for a collective by calling stored database functions over JDBC:
 * deleting a user, changing its email, registering it, listing users, checking whether a username
 * or email is taken, resetting its password and loading one user by name. Each method builds one
 * query string, binds its parameters by position, runs it on a connection opened in
 * try-with-resources and closes the result set in finally. Write methods report true as soon as
 * the function call returns without an exception, and the rows it returns are never read. The
 * methods share no state besides the logger, so they can be called in any order.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.UsuarioDTO;
import es.mc.util.business.services.Usuario;
import es.mc.util.business.util.Util;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;

/**
 * Stateless EJB. Every method opens its own connection per call and turns any exception into a
 * logged message plus a default return (false, null or an empty list; true for existeEmailUsuario
 * and existeUsuario), so callers cannot tell a failure from an answer.
 */
@Stateless(name = "UsuarioImpl")
public class UsuarioImpl implements Usuario 
{
	static Logger logger = Logger.getLogger(UsuarioImpl.class);


    /**
     * Binds the user code, then the collective code, to the function's two parameters. Returns
     * true once the call completes, and false if opening the connection, binding or executing
     * throws.
     */
    @Override
    public Boolean eliminarUsuario( Short codigoUsuario, short codColectivo ) {
        
		ResultSet rs = null;
		Boolean result = false;
 
        try {
			String query = "select * from mc_internet.\"UEliminarUsuario\"(?, ?)";
            // Establish the connection.
            
            try (
                Connection con = ConexionBDHandler.getConexionInter(); 
                PreparedStatement stmt = con.prepareStatement(query)) {

                stmt.setShort(1, codigoUsuario);
                stmt.setShort(2, codColectivo);
                rs = stmt.executeQuery(); 
				
				result = true;
            }
			
        } catch (Exception ex) {
            // Handle any driver errors
			logger.error(ex.getLocalizedMessage());
        }
        finally {			
			ConexionBDHandler.closeResultSet(rs);
		}
 
		return result;
    }

    
    /**
     * The user code and the new email both come from the DTO. The collective goes in as the second
     * parameter and the email as the third, matching the function's positional signature.
     */
    @Override
    public Boolean actualizarEmailUsuario( UsuarioDTO usuario, short codColectivo ) 
	{
        
		ResultSet rs = null;
		Boolean result = false;
 
        try {
			String query = "select * from mc_internet.\"UActualizarEmailUsuario\"(?, ?, ?)";
            // Establish the connection.
            
            try (
                Connection con = ConexionBDHandler.getConexionInter(); 
                PreparedStatement stmt = con.prepareStatement(query)) {

                stmt.setShort(1, usuario.getCodigoUsuario());
                stmt.setShort(2, codColectivo);
                stmt.setString(3, usuario.getEmail());
                rs = stmt.executeQuery(); 
				
				result = true;
            }
			
        } catch (Exception ex) {
            // Handle any driver errors
			logger.error(ex.getLocalizedMessage());
        }
        finally {			
			ConexionBDHandler.closeResultSet(rs);
		}
 
		return result;
    }
	
	
    /**
     * Hashes the DTO's plain password with Util.encryptPass and derives a salt from that hash.
     * Stores both, together with the collective, email, name and the two dates; the plain password
     * itself is never bound.
     */
    @Override
    public Boolean altaUsuario( UsuarioDTO usuario, short codColectivo ) 
	{
		ResultSet rs = null;
		Boolean result = false;
 
        try {
			String query = "select * from mc_internet.\"IAltaUsuario\"(?, ?, ?, ?, ?, ?, ?)";
            // Establish the connection.
            
            try (
                Connection con = ConexionBDHandler.getConexionInter(); 
                PreparedStatement stmt = con.prepareStatement(query)) {
                
                String nuevaClaveEncriptada = Util.encryptPass(usuario.getPassword());
                
                //Se genera un salt...
                String nuevoSalt = Util.generarSalt(nuevaClaveEncriptada);
                 
                stmt.setShort(1, codColectivo);
                stmt.setString(2, usuario.getEmail());
                stmt.setString(3, usuario.getNombreUsuario());
                
                // A missing registration date makes getFechaAlta() throw NullPointerException.
                // That exception is caught here so the date is bound as SQL NULL and the insert
                // still runs.
                try {
                    stmt.setTimestamp(4, new Timestamp(usuario.getFechaAlta().getTime()));
                } catch (NullPointerException npe) {
                    stmt.setTimestamp(4, null);
                }
                
                // The leaving date uses the same null handling, so a user whose fechaBaja is null
                // is stored with no end date.
                try {
                    stmt.setTimestamp(5, new Timestamp(usuario.getFechaBaja().getTime()));
                } catch (NullPointerException npe) {
                    stmt.setTimestamp(5, null);
                }
                
                stmt.setString(6, nuevaClaveEncriptada);
                
                stmt.setString(7, nuevoSalt);
                
                rs = stmt.executeQuery(); 
                
				result = true;
            }
			
        } catch (Exception ex) {
            // Handle any driver errors
			logger.error(ex.getLocalizedMessage());
        }
        finally {			
			ConexionBDHandler.closeResultSet(rs);
		}
 
		return result;
    }
    
    
    /**
     * Builds one DTO per row, reading columns by position 1 to 6: a code, two strings, a boolean
     * flag and two timestamps. If reading a row throws, the rows already added are still returned,
     * because the list exists before the exception is caught. When there are no rows or the query
     * fails, the list is empty.
     */
    @Override
    public List<UsuarioDTO> ObtenerUsuariosByColectivo(Short vcodcolectivo )
    {
        List<UsuarioDTO> usuarios = new ArrayList<UsuarioDTO>();
        
        ResultSet rs = null;
        
        try {
			String query = "select * from mc_internet.\"SObtenerUsuariosByColectivo\"(?)";
            
            try (
                Connection con = ConexionBDHandler.getConexionInter(); 
                PreparedStatement stmt = con.prepareStatement(query)) {
                
				stmt.setShort(1, vcodcolectivo);
                rs = stmt.executeQuery(); // executeQuery(); -> for SELECT ...
                
                while (rs.next()) {
                    usuarios.add( new UsuarioDTO( rs.getShort(1), rs.getString(2), rs.getString(3), rs.getBoolean(4), rs.getTimestamp(5), rs.getTimestamp(6) ) );
                    
                }
            }
            
        } catch (Exception ex) {
            // Handle any driver errors
			logger.error(ex.getLocalizedMessage());
        }
        finally {			
			ConexionBDHandler.closeResultSet(rs);
		}
        
        return usuarios;
        
    }
    
    /**
     * The function answers with one boolean column, and the loop keeps the value from the last
     * row, so zero rows leave false. Any exception returns true, which makes a database failure
     * look the same as an email that is already taken.
     */
    @Override
    public Boolean existeEmailUsuario( String email ) 
	{
		ResultSet rs = null;
		Boolean result = false;
 
        try {
			String query = "select * from mc_internet.\"SExisteEmailUsuario\"(?)";
            // Establish the connection.
            
            try (
                Connection con = ConexionBDHandler.getConexionInter(); 
                PreparedStatement stmt = con.prepareStatement(query)) {

                stmt.setString(1, email);
                rs = stmt.executeQuery(); // executeQuery(); -> for SELECT ...
				
				while (rs.next()) {
					// Primera y única col.
					result = rs.getBoolean(1);
				}
            }
        } catch (Exception ex) {
            // Handle any driver errors
			logger.error(ex.getLocalizedMessage());
			result = true;
        }
        finally {			
			ConexionBDHandler.closeResultSet(rs);
		}
		
		return result;
    }
	
	
	/**
	 * Binds the username, email and collective in that order. Like existeEmailUsuario, it returns
	 * the first column of the last row, false when no row comes back and true on any exception.
	 */
	@Override
	public Boolean existeUsuario( String nombreusuario, String email, short codColectivo ) {
        
		ResultSet rs = null;
		Boolean result = false;
 
        
        try {
			// Compruebo usuarios en otros colectivos activos con este username.
			String query = "select * from mc_internet.\"SExisteUsuarioUnivocoColectivoActivo\"(?,?,?)";
            // Establish the connection.
            
            try (
                Connection con = ConexionBDHandler.getConexionInter(); 
                PreparedStatement stmt = con.prepareStatement(query)) {

                stmt.setString(1, nombreusuario);
				stmt.setString(2, email);
				stmt.setShort(3, codColectivo);
                rs = stmt.executeQuery(); // executeQuery(); -> for SELECT ...
				
				while (rs.next()) {
					// Primera y única col.
					result = rs.getBoolean(1);
				}
            }
        } catch (Exception ex) {
            // Handle any driver errors
			logger.error(ex.getLocalizedMessage());
			result = true;
        }
        finally {			
			ConexionBDHandler.closeResultSet(rs);
		}
        return result;
    }
    
    
    
    
    /**
     * Replaces the DTO's password with a new random plain-text value before touching the database,
     * so the caller can read the generated password back from the same object. That change stays
     * on the DTO even when the update then fails and false is returned. Only the hash and its salt
     * are sent to the database.
     */
    @Override
    public Boolean resetearPasswordUsuario( UsuarioDTO usuario, short codColectivo ) 
	{
        
        usuario.setPassword(Util.generateRandomPass());
        
		ResultSet rs = null;
		Boolean result = false;
 
        try {
			String query = "select * from mc_internet.\"UActualizarPasswordUsuario\"(?, ?, ?, ?)";
            // Establish the connection.
            
            try (
                Connection con = ConexionBDHandler.getConexionInter(); 
                PreparedStatement stmt = con.prepareStatement(query)) {
                
                    String nuevaClaveEncriptada = Util.encryptPass(usuario.getPassword());

                    //Se genera un salt...
                    String nuevoSalt = Util.generarSalt(nuevaClaveEncriptada);
                    
                    stmt.setShort(1, usuario.getCodigoUsuario());
                    stmt.setShort(2, codColectivo);
                    stmt.setString(3, nuevaClaveEncriptada);
                    stmt.setString(4, nuevoSalt);
                
                    rs = stmt.executeQuery();

                    result = true;
            }
			
        } catch (Exception ex) {
            // Handle any driver errors
			logger.error(ex.getLocalizedMessage());
        }
        finally {			
			ConexionBDHandler.closeResultSet(rs);
		}
 
		return result;
    }
    
    
    
    /**
     * Unlike the other methods, this one uses ConexionBDHandler.getConexion() and a callable
     * statement on the mc_intranet schema whose out parameter carries the rows. Only the first row
     * is mapped, and no row or any failure returns null.
     */
    @Override
    public UsuarioDTO obtenerUsuarioPorNombre(String nombre)
    {
        ResultSet rs = null;
        UsuarioDTO result = null;
 
        String query = "{? = call \"mc_intranet\".\"SObtenerUsuarioPorNombre\"(?::character varying)}";
        try {
            
            // Establish the connection.
            try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query)        ) {
                
                // The cursor returned by the function can only be read while its transaction is
                // still open, so auto-commit is switched off before executing.
                conn.setAutoCommit(false); 
                stmt.registerOutParameter(1, Types.OTHER);
                stmt.setString(2, nombre);
                stmt.execute();
                // The out parameter, registered as Types.OTHER, is read back as a ResultSet that
                // holds the function's rows.
                rs = (ResultSet) stmt.getObject(1);
                if ( rs.next() ) {
                    // Columns are read by name here. The fifth constructor argument is an empty
                    // string and the last two are null.
                    result = new UsuarioDTO( rs.getShort("cod_usuario"),rs.getString("username"),rs.getString("password"),rs.getString("email"),"",null,null);
                }
            }
			
        } catch (Exception ex) {
            // Handle any driver errors
			logger.error(ex.getLocalizedMessage());
        }
        finally {			
			// This result set is closed directly rather than through
			// ConexionBDHandler.closeResultSet, and a failure to close is only logged.
			if ( rs != null ) {try{rs.close();}catch(SQLException sqlex){logger.error(sqlex.getLocalizedMessage());}}
		}
        
        return result;
    }

	/**
	 * Devuelve si exite un usuario con un nombreUsuario, email y codColectivo que ...
	 */
	@Override
	public Boolean existeEmailUsuarioActivo( String nombreusuario, String email, short codColectivo ) 
	{
		ResultSet rs = null;
		Boolean result = false;
 
        try {
			String query = "select * from mc_internet.\"SExisteEmailVigenteColectivoActivo\"(?,?,?)";
			
            // Establish the connection.
            try (
                Connection con = ConexionBDHandler.getConexionInter(); 
                PreparedStatement stmt = con.prepareStatement(query)) {

                stmt.setString(1, nombreusuario);
				stmt.setString(2, email);
				stmt.setShort(3, codColectivo);
                rs = stmt.executeQuery(); // executeQuery(); -> for SELECT ...
				
				while (rs.next()) {
					// Primera y única col.
					result = rs.getBoolean(1);
				}
            }
        } catch (Exception ex) {
            // Handle any driver errors
			logger.error(ex.getLocalizedMessage());
        }
        finally {			
			ConexionBDHandler.closeResultSet(rs);
		}
		
		return result;
	}
}

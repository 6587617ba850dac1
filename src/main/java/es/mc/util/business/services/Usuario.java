/*
 * Declares a local EJB contract for users within a collective. It lists a collective's users,
 * creates, deletes and resets users, updates a user's email, and checks whether a name or an email
 * already exists. Mutations report success as a Boolean.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.UsuarioDTO;

import java.util.List;

import javax.ejb.Local;

@Local
public interface Usuario {

	public List<UsuarioDTO> ObtenerUsuariosByColectivo(Short codColectivo);

	/**
	 * The user code is a boxed Short but the collective is a primitive short, so a collective must
	 * always be passed.
	 */
	public Boolean eliminarUsuario(Short codUsuario, short codColectivo);

	public Boolean actualizarEmailUsuario(UsuarioDTO usuario, short codColectivo);

	public Boolean altaUsuario(UsuarioDTO usuario, short codColectivo);
	
	public Boolean existeUsuario(String nomUsuario, String email, short codColectivo);
	
	public Boolean resetearPasswordUsuario(UsuarioDTO usuario, short codColectivo);
	
	public Boolean existeEmailUsuario(String email);
	
	public UsuarioDTO obtenerUsuarioPorNombre(String nombreusuario);

	/**
	 * Unlike existeEmailUsuario, this check also narrows by user name and collective.
	 */
	public Boolean existeEmailUsuarioActivo(String email,String nombre, short codColectivo);
	
	
}

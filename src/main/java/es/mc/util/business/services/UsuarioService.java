/*
 * Declares a local EJB contract for persisting user entities. Users can be looked up by name, code
 * or salt, or as a list by email. A collective's user ids can be listed, and users can be inserted
 * or updated.
 */
package es.mc.util.business.services;

import es.mc.domain.entidades.TUsuario;

import java.util.List;

import javax.ejb.Local;

@Local
public interface UsuarioService {

	public TUsuario buscarUsuarioByNomUsuario(String nomUsuario);

	/**
	 * Email lookup returns a list, and the flag selects between users that do or do not belong to
	 * a company.
	 */
	public List<TUsuario> buscarUsuarioByEmail(String email, boolean esPerteneceEmpresa);

	public TUsuario buscarUsuarioBySalt(String salt);

	public TUsuario buscarUsuarioByCodUsuario(int codUsuario);

	public List<Integer> buscarIdsUsuariosByCodColectivo(Integer codColectivo);

	/**
	 * Update returns an entity while insert returns nothing.
	 */
	public TUsuario updateUsuario(TUsuario tu);

	public void insertUsuario(TUsuario tu);

}

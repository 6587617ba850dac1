/*
 * Stateless bean querying TUsuario by name, salt, key, email with the indWs flag, or colectivo.
 * Single-user lookups return the first row or null through primero, and list lookups are ordered
 * by codUsuario.
 */
package es.mc.persistence.dao;

import es.mc.domain.entidades.TUsuario;

import java.util.List;

import javax.ejb.Stateless;

/**
 * Usuarios del portal de internet.
 */
@Stateless
public class TUsuarioDAO extends DAOGenerico {

	public TUsuario buscarUsuarioByNomUsuario(String nomUsuario) {
		// If several users share a name, the first row returned is kept; there is no ORDER BY to
		// decide which one.
		return primero(em.createQuery("SELECT u FROM TUsuario u WHERE u.nomUsuario = :nom", TUsuario.class)
				.setParameter("nom", nomUsuario).getResultList());
	}

	public TUsuario buscarUsuarioBySalt(String salt) {
		return primero(em.createQuery("SELECT u FROM TUsuario u WHERE u.txtSalt = :salt", TUsuario.class)
				.setParameter("salt", salt).getResultList());
	}

	public TUsuario findTUsuarioByCodUsuario(int codUsuario) {
		// The int is autoboxed for find; the result is null when no user has that key.
		return em.find(TUsuario.class, codUsuario);
	}

	/** Usuarios con ese correo, de empresa (servicio web) o no segun indWs. */
	public List<TUsuario> buscarUsuarioByEmail(String email, boolean indWs) {
		// indWs is compared with =, so users whose ind_ws is NULL never match either value.
		return em.createQuery("SELECT u FROM TUsuario u WHERE u.txtEmail = :email AND u.indWs = :ws ORDER BY u.codUsuario",
				TUsuario.class).setParameter("email", email).setParameter("ws", indWs).getResultList();
	}

	public List<Integer> buscarIdsUsuariosByCodColectivo(Integer codColectivo) {
		// Returns ids only, in ascending order, and an empty list when the colectivo has no users.
		return em.createQuery("SELECT u.codUsuario FROM TUsuario u WHERE u.codColectivo = :col ORDER BY u.codUsuario",
				Integer.class).setParameter("col", codColectivo).getResultList();
	}
}

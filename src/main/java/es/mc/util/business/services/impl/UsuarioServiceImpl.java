/*
 * Exposes user lookups, updates and inserts as a stateless bean by passing each call straight to
 * the injected TUsuarioDAO and returning its result unchanged.
 */
package es.mc.util.business.services.impl;

import es.mc.domain.entidades.TUsuario;
import es.mc.persistence.dao.TUsuarioDAO;
import es.mc.util.business.services.UsuarioService;

import java.util.List;

import javax.ejb.Stateless;
import javax.inject.Inject;

@Stateless(name = "UsuarioServiceImpl")
public class UsuarioServiceImpl implements UsuarioService {


    /**
     * Supplied by CDI injection when the container creates the bean, and every method depends on
     * it.
     */
    @Inject
    private TUsuarioDAO usuarioDao;

    @Override
    public TUsuario buscarUsuarioByNomUsuario(String usuario) {
        return usuarioDao.buscarUsuarioByNomUsuario(usuario);
    }

    @Override
    public TUsuario buscarUsuarioBySalt(String salt) {
        return usuarioDao.buscarUsuarioBySalt(salt);
    }

    /**
     * Delegates to the DAO's findTUsuarioByCodUsuario, whose name differs from this method's.
     */
    @Override
    public TUsuario buscarUsuarioByCodUsuario(int codUsuario) {
        return usuarioDao.findTUsuarioByCodUsuario(codUsuario);
    }

    @Override
    public List<TUsuario> buscarUsuarioByEmail(String email, boolean indiceWS) {
        return usuarioDao.buscarUsuarioByEmail(email, indiceWS);
    }

    @Override
    public List<Integer> buscarIdsUsuariosByCodColectivo(Integer codColectivo) {
        return usuarioDao.buscarIdsUsuariosByCodColectivo(codColectivo);
    }

    /**
     * The DAO's update result is cast to TUsuario, so the DAO must return that type or a
     * ClassCastException is thrown.
     */
    @Override
    public TUsuario updateUsuario(TUsuario usuario) {
        return (TUsuario) usuarioDao.update(usuario);
    }

    @Override
    public void insertUsuario(TUsuario usuario) {
        usuarioDao.insert(usuario);
    }
}

package es.mc.util.business.beans;

import es.mc.util.business.util.Paginator;

import java.io.Serializable;

/**
 * Base de los beans de listado: cada instancia lleva su propio paginador.
 */
public class ComunBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private Paginator paginador = new Paginator();

	public Paginator getPaginador() {
		return paginador;
	}

}

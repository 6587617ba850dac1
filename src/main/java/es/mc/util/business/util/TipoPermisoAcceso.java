package es.mc.util.business.util;

import java.io.Serializable;

/**
 * Tipo de un permiso de acceso, identificado por su codigo en base de datos.
 */
public class TipoPermisoAcceso implements Serializable {

	private static final long serialVersionUID = 1L;
	private int codigo;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

}

package es.mc.util.business.dto;

import java.io.Serializable;

/**
 * The Class RegistroDTO.
 */
public class RegistroDTO implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The codigo registro. */
	private int codigoRegistro;

	/**
	 * Gets the codigo registro.
	 *
	 * @return the codigoRegistro
	 */
	public int getCodigoRegistro() {
		// Returns 0 when the setter was never called, because the primitive field has no null
		// state.
		return codigoRegistro;
	}

	/**
	 * Sets the codigo registro.
	 *
	 * @param codigoRegistro the codigoRegistro to set
	 */
	public void setCodigoRegistro(int codigoRegistro) {
		this.codigoRegistro = codigoRegistro;
	}
}

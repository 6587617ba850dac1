/*
 * Mutable, serializable value object for one permit row. It holds codes, names, plate text, three
 * java.sql.Date dates, a state name and a cancellation reason. The thirteen-argument constructor
 * fills every field. The ten-argument one leaves codAutorizador, vinculacion and nomCanalEnt null.
 * equals and hashCode compare and mix the same thirteen fields, so two instances built from
 * identical values are equal, share a hash and count once in a HashSet.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.sql.Date;

/**
 * Objeto de transferencia de datos de los permisos de un interesado.
 * Todos los campos intervienen en equals(), hashCode() y toString().
 *
 */

public class PermisoInteresadoDTO implements Serializable {
	
	/**
	 * Changing this value makes streams written before the change fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -5443509911330312178L;
	/**
	 * Integer rather than int, so null is allowed; equals treats two null codes as equal, and
	 * hashCode counts null as 0.
	 */
	private Integer codPermiso;
	private Integer codAutorizador;
	private String nomTipoPerm;
	private String descSubcondAut;
	private String vinculacion;
	private String nomCanalEnt;
	private String txtMatricula;
	/**
	 * java.sql.Date: toString prints it as yyyy-mm-dd, but equals still compares the full
	 * millisecond value, so two dates on the same day with different times are not equal.
	 */
	private Date fecInicio;
	private Date fecFin;
	private String desLetraDistintivoAmbiental;
	private Date fecRegistro;
	private String nomEstadoPerm;
	private String desMotivoBaja; 
	
	
	/**
	 * @param codPermiso
	 * @param codAutorizador
	 * @param nomTipoPerm
	 * @param descSubcondAut
	 * @param vinculacion
	 * @param nomCanalEnt
	 * @param txtMatricula
	 * @param fecInicio
	 * @param fecFin
	 * @param desLetraDistintivoAmbiental
	 * @param fecRegistro
	 * @param nomEstadoPerm
	 * @param desMotivoBaja
	 */
	public PermisoInteresadoDTO(final Integer codPermiso, final Integer codAutorizador, final String nomTipoPerm,
			final String descSubcondAut, final String vinculacion, final String nomCanalEnt, final String txtMatricula,
			final Date fecInicio, final Date fecFin, final String desLetraDistintivoAmbiental,
			final Date fecRegistro, final String nomEstadoPerm, final String desMotivoBaja) {
		// Only Object's constructor runs here; each argument is stored as given, with no null
		// checks and no copies of the Date values, so later changes to a passed Date show in this
		// object.
		super();
		this.codPermiso = codPermiso;
		this.codAutorizador = codAutorizador;
		this.nomTipoPerm = nomTipoPerm;
		this.descSubcondAut = descSubcondAut;
		this.vinculacion = vinculacion;
		this.nomCanalEnt = nomCanalEnt;
		this.txtMatricula = txtMatricula;
		this.fecInicio = fecInicio;
		this.fecFin = fecFin;
		this.desLetraDistintivoAmbiental = desLetraDistintivoAmbiental;
		this.fecRegistro = fecRegistro;
		this.nomEstadoPerm = nomEstadoPerm;
		this.desMotivoBaja = desMotivoBaja;
	}

	
	/**
	 * @param codPermiso
	 * @param nomTipoPerm
	 * @param descSubcondAut
	 * @param txtMatricula
	 * @param fecInicio
	 * @param fecFin
	 * @param desLetraDistintivoAmbiental
	 * @param fecRegistro
	 * @param nomEstadoPerm
	 * @param desMotivoBaja
	 * 
	 */
	public PermisoInteresadoDTO(final int codPermiso, final String nomTipoPerm, final String descSubcondAut,final String txtMatricula,
	final Date fecInicio, final Date fecFin, final String desLetraDistintivoAmbiental,
	final Date fecRegistro, final String nomEstadoPerm,final String desMotivoBaja) {
	// codPermiso arrives as a primitive int and is autoboxed into the Integer field, so this form
	// never leaves it null; the three fields it omits stay null, and equals and hashCode compare
	// that null like any other value.
	super();
	this.codPermiso = codPermiso;
	this.nomTipoPerm = nomTipoPerm;
	this.descSubcondAut = descSubcondAut;
	this.txtMatricula = txtMatricula;
	this.fecInicio = fecInicio;
	this.fecFin = fecFin;
	this.desLetraDistintivoAmbiental = desLetraDistintivoAmbiental;
	this.fecRegistro = fecRegistro;
	this.nomEstadoPerm = nomEstadoPerm; 
	this.desMotivoBaja=desMotivoBaja;
}


	/**
	 * @return the codPermiso
	 */
	public Integer getCodPermiso() {
		return codPermiso;
	}


	/**
	 * @param codPermiso the codPermiso to set
	 */
	public void setCodPermiso(final Integer codPermiso) {
		// Changing any field changes hashCode, so an instance must not be modified while it is a
		// key in a HashMap or an element of a HashSet, or lookups stop finding it.
		this.codPermiso = codPermiso;
	}


	/**
	 * @return the codAutorizador
	 */
	public Integer getCodAutorizador() {
		return codAutorizador;
	}


	/**
	 * @param codAutorizador the codAutorizador to set
	 */
	public void setCodAutorizador(final Integer codAutorizador) {
		this.codAutorizador = codAutorizador;
	}


	/**
	 * @return the nomTipoPerm
	 */
	public String getNomTipoPerm() {
		return nomTipoPerm;
	}


	/**
	 * @param nomTipoPerm the nomTipoPerm to set
	 */
	public void setNomTipoPerm(final String nomTipoPerm) {
		this.nomTipoPerm = nomTipoPerm;
	}


	/**
	 * @return the descSubcondAut
	 */
	public String getDescSubcondAut() {
		return descSubcondAut;
	}


	/**
	 * @param descSubcondAut the descSubcondAut to set
	 */
	public void setDescSubcondAut(final String descSubcondAut) {
		this.descSubcondAut = descSubcondAut;
	}


	/**
	 * @return the vinculacion
	 */
	public String getVinculacion() {
		return vinculacion;
	}


	/**
	 * @param vinculacion the vinculacion to set
	 */
	public void setVinculacion(final String vinculacion) {
		this.vinculacion = vinculacion;
	}


	/**
	 * @return the nomCanalEnt
	 */
	public String getNomCanalEnt() {
		return nomCanalEnt;
	}


	/**
	 * @param nomCanalEnt the nomCanalEnt to set
	 */
	public void setNomCanalEnt(final String nomCanalEnt) {
		this.nomCanalEnt = nomCanalEnt;
	}


	/**
	 * @return the txtMatricula
	 */
	public String getTxtMatricula() {
		return txtMatricula;
	}


	/**
	 * @param txtMatricula the txtMatricula to set
	 */
	public void setTxtMatricula(final String txtMatricula) {
		this.txtMatricula = txtMatricula;
	}


	/**
	 * @return the fecInicio
	 */
	public Date getFecInicio() {
		return fecInicio;
	}


	/**
	 * @param fecInicio the fecInicio to set
	 */
	public void setFecInicio(final Date fecInicio) {
		this.fecInicio = fecInicio;
	}


	/**
	 * @return the fecFin
	 */
	public Date getFecFin() {
		return fecFin;
	}


	/**
	 * @param fecFin the fecFin to set
	 */
	public void setFecFin(final Date fecFin) {
		this.fecFin = fecFin;
	}


	/**
	 * @return the desLetraDistintivoAmbiental
	 */
	public String getDesLetraDistintivoAmbiental() {
		return desLetraDistintivoAmbiental;
	}


	/**
	 * @param desLetraDistintivoAmbiental the desLetraDistintivoAmbiental to set
	 */
	public void setDesLetraDistintivoAmbiental(final String desLetraDistintivoAmbiental) {
		this.desLetraDistintivoAmbiental = desLetraDistintivoAmbiental;
	}


	/**
	 * @return the fecRegistro
	 */
	public Date getFecRegistro() {
		return fecRegistro;
	}


	/**
	 * @param fecRegistro the fecRegistro to set
	 */
	public void setFecRegistro(final Date fecRegistro) {
		this.fecRegistro = fecRegistro;
	}


	/**
	 * @return the nomEstadoPerm
	 */
	public String getNomEstadoPerm() {
		return nomEstadoPerm;
	}


	/**
	 * @param nomEstadoPerm the nomEstadoPerm to set
	 */
	public void setNomEstadoPerm(final String nomEstadoPerm) {
		this.nomEstadoPerm = nomEstadoPerm;
	}


	/**
	 * @return the desMotivoBaja
	 */
	public String getDesMotivoBaja() {
		return desMotivoBaja;
	}


	/**
	 * @param desMotivoBaja the desMotivoBaja to set
	 */
	public void setDesMotivoBaja(String desMotivoBaja) {
		this.desMotivoBaja = desMotivoBaja;
	}


	/**
	 * Starts at 1, then for each field does result = 31 * result + the field's hash, with null
	 * counting as 0. Example: a null codAutorizador gives 31 * 1 + 0 = 31, then codPermiso 5 gives
	 * 31 * 31 + 5 = 966, and the other eleven fields repeat the step, wrapping on int overflow.
	 * The field order differs from declaration order, and reordering these lines changes the hash
	 * values.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((codAutorizador == null) ? 0 : codAutorizador.hashCode());
		result = prime * result + ((codPermiso == null) ? 0 : codPermiso.hashCode());
		result = prime * result
				+ ((desLetraDistintivoAmbiental == null) ? 0 : desLetraDistintivoAmbiental.hashCode());
		result = prime * result + ((desMotivoBaja == null) ? 0 : desMotivoBaja.hashCode());
		result = prime * result + ((descSubcondAut == null) ? 0 : descSubcondAut.hashCode());
		result = prime * result + ((fecFin == null) ? 0 : fecFin.hashCode());
		result = prime * result + ((fecInicio == null) ? 0 : fecInicio.hashCode());
		result = prime * result + ((fecRegistro == null) ? 0 : fecRegistro.hashCode());
		result = prime * result + ((nomCanalEnt == null) ? 0 : nomCanalEnt.hashCode());
		result = prime * result + ((nomEstadoPerm == null) ? 0 : nomEstadoPerm.hashCode());
		result = prime * result + ((nomTipoPerm == null) ? 0 : nomTipoPerm.hashCode());
		result = prime * result + ((txtMatricula == null) ? 0 : txtMatricula.hashCode());
		result = prime * result + ((vinculacion == null) ? 0 : vinculacion.hashCode());
		return result;
	}


	/**
	 * Checks identity, null and exact class first, so an instance of a subclass never equals a
	 * PermisoInteresadoDTO. After that, each field must be null on both sides or equal by its own
	 * equals, and the first mismatch returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// The cast cannot fail because the class check above has already matched.
		PermisoInteresadoDTO other = (PermisoInteresadoDTO) obj;
		if (codAutorizador == null) {
			if (other.codAutorizador != null)
				return false;
		} else if (!codAutorizador.equals(other.codAutorizador))
			return false;
		if (codPermiso == null) {
			if (other.codPermiso != null)
				return false;
		} else if (!codPermiso.equals(other.codPermiso))
			return false;
		if (desLetraDistintivoAmbiental == null) {
			if (other.desLetraDistintivoAmbiental != null)
				return false;
		} else if (!desLetraDistintivoAmbiental.equals(other.desLetraDistintivoAmbiental))
			return false;
		if (desMotivoBaja == null) {
			if (other.desMotivoBaja != null)
				return false;
		} else if (!desMotivoBaja.equals(other.desMotivoBaja))
			return false;
		if (descSubcondAut == null) {
			if (other.descSubcondAut != null)
				return false;
		} else if (!descSubcondAut.equals(other.descSubcondAut))
			return false;
		if (fecFin == null) {
			if (other.fecFin != null)
				return false;
		} else if (!fecFin.equals(other.fecFin))
			return false;
		if (fecInicio == null) {
			if (other.fecInicio != null)
				return false;
		} else if (!fecInicio.equals(other.fecInicio))
			return false;
		if (fecRegistro == null) {
			if (other.fecRegistro != null)
				return false;
		} else if (!fecRegistro.equals(other.fecRegistro))
			return false;
		if (nomCanalEnt == null) {
			if (other.nomCanalEnt != null)
				return false;
		} else if (!nomCanalEnt.equals(other.nomCanalEnt))
			return false;
		if (nomEstadoPerm == null) {
			if (other.nomEstadoPerm != null)
				return false;
		} else if (!nomEstadoPerm.equals(other.nomEstadoPerm))
			return false;
		if (nomTipoPerm == null) {
			if (other.nomTipoPerm != null)
				return false;
		} else if (!nomTipoPerm.equals(other.nomTipoPerm))
			return false;
		if (txtMatricula == null) {
			if (other.txtMatricula != null)
				return false;
		} else if (!txtMatricula.equals(other.txtMatricula))
			return false;
		if (vinculacion == null) {
			if (other.vinculacion != null)
				return false;
		} else if (!vinculacion.equals(other.vinculacion))
			return false;
		return true;
	}


	@Override
	public String toString() {
		// Lists fields in declaration order, which differs from the order used in hashCode and
		// equals; a null field prints as the text null.
		return "PermisoInteresadoDTO [codPermiso=" + codPermiso + ", codAutorizador=" + codAutorizador
				+ ", nomTipoPerm=" + nomTipoPerm + ", descSubcondAut=" + descSubcondAut + ", vinculacion=" + vinculacion
				+ ", nomCanalEnt=" + nomCanalEnt + ", txtMatricula=" + txtMatricula + ", fecInicio=" + fecInicio
				+ ", fecFin=" + fecFin + ", desLetraDistintivoAmbiental=" + desLetraDistintivoAmbiental
				+ ", fecRegistro=" + fecRegistro + ", nomEstadoPerm=" + nomEstadoPerm +  ", desMotivoBaja=" + desMotivoBaja + "]";
	}







	
}

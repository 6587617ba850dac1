/*
 * Carries the descriptive data of one authoriser condition as a serializable bean with value
 * semantics. Instances are either created empty and filled by setters, or filled at once by the
 * nine-argument constructor, whose parameters follow the field declaration order. equals and
 * hashCode read the same nine fields and treat null as an ordinary value, so two instances with
 * identical contents match each other in hash-based collections. toString prints all nine fields
 * for logs.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.sql.Date;

public class CondicionAutorizadoraDTO implements Serializable{

	/**
	 * Fixed serial version; changing it makes previously serialised instances fail to deserialise.
	 */
	private static final long serialVersionUID = 175098717734046901L;
	
	private Integer codAutorizador;
	private String desCondicionAut;
	private String nomTipoRept;
	private String representado;
	/**
	 * Both dates are java.sql.Date, whose equals and hashCode come from java.util.Date and so
	 * compare the millisecond value.
	 */
	private Date fecAlta;
	private Date fecCaducidad;
	private String nomEstadoPerm;
	private String nomCanalEnt;
	private String datosInmueble;
	
	public CondicionAutorizadoraDTO() {
		super();
	}

	/**
	 * Stores every argument as given; nulls are accepted and no field is checked or normalised.
	 */
	public CondicionAutorizadoraDTO(Integer codAutorizador, String desCondicionAut, String nomTipoRept,
			String representado, Date fecAlta, Date fecCaducidad, String nomEstadoPerm, String nomCanalEnt,
			String datosInmueble) {
		super();
		this.codAutorizador = codAutorizador;
		this.desCondicionAut = desCondicionAut;
		this.nomTipoRept = nomTipoRept;
		this.representado = representado;
		this.fecAlta = fecAlta;
		this.fecCaducidad = fecCaducidad;
		this.nomEstadoPerm = nomEstadoPerm;
		this.nomCanalEnt = nomCanalEnt;
		this.datosInmueble = datosInmueble;
	}

	public Integer getCodAutorizador() {
		return codAutorizador;
	}
	public void setCodAutorizador(Integer codAutorizador) {
		this.codAutorizador = codAutorizador;
	}
	public String getDesCondicionAut() {
		return desCondicionAut;
	}
	public void setDesCondicionAut(String desCondicionAut) {
		this.desCondicionAut = desCondicionAut;
	}
	public String getNomTipoRept() {
		return nomTipoRept;
	}
	public void setNomTipoRept(String nomTipoRept) {
		this.nomTipoRept = nomTipoRept;
	}
	public String getRepresentado() {
		return representado;
	}
	public void setRepresentado(String representado) {
		this.representado = representado;
	}
	public Date getFecAlta() {
		return fecAlta;
	}
	public void setFecAlta(Date fecAlta) {
		this.fecAlta = fecAlta;
	}
	public Date getFecCaducidad() {
		return fecCaducidad;
	}
	public void setFecCaducidad(Date fecCaducidad) {
		this.fecCaducidad = fecCaducidad;
	}
	public String getNomEstadoPerm() {
		return nomEstadoPerm;
	}
	public void setNomEstadoPerm(String nomEstadoPerm) {
		this.nomEstadoPerm = nomEstadoPerm;
	}
	public String getNomCanalEnt() {
		return nomCanalEnt;
	}
	public void setNomCanalEnt(String nomCanalEnt) {
		this.nomCanalEnt = nomCanalEnt;
	}
	public String getDatosInmueble() {
		return datosInmueble;
	}
	public void setDatosInmueble(String datosInmueble) {
		this.datosInmueble = datosInmueble;
	}
	@Override
	public int hashCode() {
		// Standard 31-multiplier combination in which a null field contributes 0. For example,
		// with codAutorizador = 5 the first step gives 31 * 1 + 5 = 36, and each later field
		// multiplies that by 31 before adding its own hash.
		final int prime = 31;
		int result = 1;
		// Fields are mixed in alphabetical order rather than declaration order; reordering these
		// lines changes the hash values but not equality.
		result = prime * result + ((codAutorizador == null) ? 0 : codAutorizador.hashCode());
		result = prime * result + ((datosInmueble == null) ? 0 : datosInmueble.hashCode());
		result = prime * result + ((desCondicionAut == null) ? 0 : desCondicionAut.hashCode());
		result = prime * result + ((fecAlta == null) ? 0 : fecAlta.hashCode());
		result = prime * result + ((fecCaducidad == null) ? 0 : fecCaducidad.hashCode());
		result = prime * result + ((nomCanalEnt == null) ? 0 : nomCanalEnt.hashCode());
		result = prime * result + ((nomEstadoPerm == null) ? 0 : nomEstadoPerm.hashCode());
		result = prime * result + ((nomTipoRept == null) ? 0 : nomTipoRept.hashCode());
		result = prime * result + ((representado == null) ? 0 : representado.hashCode());
		// The fields are mutable, so changing one after the object is stored in a HashSet or used
		// as a HashMap key changes this value, and the entry can no longer be found.
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals a
		// CondicionAutorizadoraDTO even with the same fields, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		CondicionAutorizadoraDTO other = (CondicionAutorizadoraDTO) obj;
		// Each field follows the same null-safe pattern: two nulls count as equal, a null against
		// a non-null does not, and otherwise the field's own equals decides.
		if (codAutorizador == null) {
			if (other.codAutorizador != null)
				return false;
		} else if (!codAutorizador.equals(other.codAutorizador))
			return false;
		if (datosInmueble == null) {
			if (other.datosInmueble != null)
				return false;
		} else if (!datosInmueble.equals(other.datosInmueble))
			return false;
		if (desCondicionAut == null) {
			if (other.desCondicionAut != null)
				return false;
		} else if (!desCondicionAut.equals(other.desCondicionAut))
			return false;
		if (fecAlta == null) {
			if (other.fecAlta != null)
				return false;
		} else if (!fecAlta.equals(other.fecAlta))
			return false;
		if (fecCaducidad == null) {
			if (other.fecCaducidad != null)
				return false;
		} else if (!fecCaducidad.equals(other.fecCaducidad))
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
		if (nomTipoRept == null) {
			if (other.nomTipoRept != null)
				return false;
		} else if (!nomTipoRept.equals(other.nomTipoRept))
			return false;
		if (representado == null) {
			if (other.representado != null)
				return false;
		} else if (!representado.equals(other.representado))
			return false;
		// Reached only when all nine fields matched.
		return true;
	}
	@Override
	public String toString() {
		// Null fields print as the text null.
		return "CondicionAutorizadoraDTO [codAutorizador=" + codAutorizador + ", desCondicionAut=" + desCondicionAut
				+ ", nomTipoRept=" + nomTipoRept + ", representado=" + representado + ", fecAlta=" + fecAlta
				+ ", fecCaducidad=" + fecCaducidad + ", nomEstadoPerm=" + nomEstadoPerm + ", nomCanalEnt=" + nomCanalEnt
				+ ", datosInmueble=" + datosInmueble + "]";
	}
}

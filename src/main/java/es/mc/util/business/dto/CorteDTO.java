/*
 * Serializable value object for a period with an id, start and end dates, name, description, and
 * registration and removal dates. Its fields have package access, so code in the same package can
 * read or change them without the setters. equals and hashCode both cover all seven fields with
 * the same null-safe handling, so equal instances always share a hash code, and toString prints
 * every field.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.Date;

public class CorteDTO implements Serializable{
	private static final long serialVersionUID = -4665805168311732174L;
	
	/**
	 * Package-private, not private: any class in es.mc.util.business.dto can assign these
	 * directly.
	 */
	Long id_corte;
	Date fec_ini;
	Date fec_fin;
	String nom_corte;
	String desc_corte;
	Date fec_alta;
	Date fec_baja;
	
	public Long getId_corte() {
		return id_corte;
	}

	public void setId_corte(Long id_corte) {
		this.id_corte = id_corte;
	}
	
	public Date getFec_ini() {
		return fec_ini;
	}

	public void setFec_ini(Date fec_ini) {
		this.fec_ini = fec_ini;
	}

	public Date getFec_fin() {
		return fec_fin;
	}

	public void setFec_fin(Date fec_fin) {
		this.fec_fin = fec_fin;
	}

	public String getNom_corte() {
		return nom_corte;
	}

	public void setNom_corte(String nom_corte) {
		this.nom_corte = nom_corte;
	}

	public String getDesc_corte() {
		return desc_corte;
	}

	public void setDesc_corte(String desc_corte) {
		this.desc_corte = desc_corte;
	}

	public Date getFec_alta() {
		return fec_alta;
	}

	public void setFec_alta(Date fec_alta) {
		this.fec_alta = fec_alta;
	}

	public Date getFec_baja() {
		return fec_baja;
	}

	public void setFec_baja(Date fec_baja) {
		this.fec_baja = fec_baja;
	}

	public CorteDTO(Long id_corte, Date fec_ini, Date fec_fin,
			String nom_corte, String desc_corte, Date fec_alta, Date fec_baja) {
		super();
		this.id_corte = id_corte;
		this.fec_ini = fec_ini;
		this.fec_fin = fec_fin;
		this.nom_corte = nom_corte;
		this.desc_corte = desc_corte;
		this.fec_alta = fec_alta;
		this.fec_baja = fec_baja;
	}	
	
	/**
	 * Leaves all seven fields null; two instances made this way are equal and hash to the same
	 * value.
	 */
	public CorteDTO() {
		super();
	}
	
	@Override
	public String toString() {
		return "CorteDTO [id_corte=" + id_corte + ", fec_ini=" + fec_ini
				+ ", fec_fin=" + fec_fin + ", nom_corte=" + nom_corte
				+ ", desc_corte=" + desc_corte + ", fec_alta=" + fec_alta
				+ ", fec_baja=" + fec_baja + "]";
	}

	/**
	 * Folds each field in as result = 31 * result + hash, with a null field adding 0. With all
	 * fields null the value is 31 to the seventh power, 27512614111, which wraps in int arithmetic
	 * to 1742810335.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((desc_corte == null) ? 0 : desc_corte.hashCode());
		result = prime * result + ((fec_alta == null) ? 0 : fec_alta.hashCode());
		result = prime * result + ((fec_baja == null) ? 0 : fec_baja.hashCode());
		result = prime * result + ((fec_fin == null) ? 0 : fec_fin.hashCode());
		result = prime * result + ((fec_ini == null) ? 0 : fec_ini.hashCode());
		result = prime * result + ((id_corte == null) ? 0 : id_corte.hashCode());
		result = prime * result + ((nom_corte == null) ? 0 : nom_corte.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so an instance of any subclass is never equal to a
		// plain CorteDTO.
		if (getClass() != obj.getClass())
			return false;
		CorteDTO other = (CorteDTO) obj;
		// Each field follows the same rule: both null counts as equal, one null as different, and
		// otherwise the field's own equals decides, so Date fields match on the same millisecond
		// value.
		if (desc_corte == null) {
			if (other.desc_corte != null)
				return false;
		} else if (!desc_corte.equals(other.desc_corte))
			return false;
		if (fec_alta == null) {
			if (other.fec_alta != null)
				return false;
		} else if (!fec_alta.equals(other.fec_alta))
			return false;
		if (fec_baja == null) {
			if (other.fec_baja != null)
				return false;
		} else if (!fec_baja.equals(other.fec_baja))
			return false;
		if (fec_fin == null) {
			if (other.fec_fin != null)
				return false;
		} else if (!fec_fin.equals(other.fec_fin))
			return false;
		if (fec_ini == null) {
			if (other.fec_ini != null)
				return false;
		} else if (!fec_ini.equals(other.fec_ini))
			return false;
		if (id_corte == null) {
			if (other.id_corte != null)
				return false;
		} else if (!id_corte.equals(other.id_corte))
			return false;
		if (nom_corte == null) {
			if (other.nom_corte != null)
				return false;
		} else if (!nom_corte.equals(other.nom_corte))
			return false;
		return true;
	}
	
}

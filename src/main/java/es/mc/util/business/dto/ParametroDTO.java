/*
 * Holds one report parameter: the report name, the parameter name, a type description and a value.
 * Instances are serializable. The three-argument constructor leaves the value unset, so callers
 * fill it in later with setValor. Equality and hashing take in all four fields, the value among
 * them.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

public class ParametroDTO implements Serializable {

	private static final long serialVersionUID = 3239731492590464897L;
	
	private String nomInforme;
	private String nomParametro;
	private String desTipo;
	private String valor;
	
	/**
	 * Constructor
	 */
	public ParametroDTO() {
		
	}
	
	/**
	 * Constructor
	 */
	public ParametroDTO(String nomInforme, String nomParametro, String desTipo) {
		// valor is not assigned here and stays null until setValor is called.
		this.nomInforme=nomInforme;
		this.nomParametro=nomParametro;
		this.desTipo=desTipo;
	}	

	public String getNomInforme() {
		return nomInforme;
	}
	public void setNomInforme(String nomInforme) {
		this.nomInforme = nomInforme;
	}
	public String getNomParametro() {
		return nomParametro;
	}
	public void setNomParametro(String nomParametro) {
		this.nomParametro = nomParametro;
	}
	public String getDesTipo() {
		return desTipo;
	}
	public void setDesTipo(String desTipo) {
		this.desTipo = desTipo;
	}
	public String getValor() {
		return valor;
	}

	/**
	 * valor is part of both hashCode and equals, so changing it while the instance sits in a
	 * HashSet or is a HashMap key makes that entry unreachable.
	 */
	public void setValor(String valor) {
		this.valor = valor;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each field is folded in with the multiplier 31, and a null field adds 0. For example,
		// with only desTipo set the result is 31^4 + desTipo.hashCode()*31^3.
		result = prime * result + ((desTipo == null) ? 0 : desTipo.hashCode());
		result = prime * result
				+ ((nomInforme == null) ? 0 : nomInforme.hashCode());
		result = prime * result
				+ ((nomParametro == null) ? 0 : nomParametro.hashCode());
		result = prime * result + ((valor == null) ? 0 : valor.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The getClass comparison means a subclass instance is never equal to a plain
		// ParametroDTO, even when every field matches.
		if (getClass() != obj.getClass())
			return false;
		ParametroDTO other = (ParametroDTO) obj;
		// Each field is compared null-safely: two nulls match, and one null against a non-null
		// value returns false at once.
		if (desTipo == null) {
			if (other.desTipo != null)
				return false;
		} else if (!desTipo.equals(other.desTipo))
			return false;
		if (nomInforme == null) {
			if (other.nomInforme != null)
				return false;
		} else if (!nomInforme.equals(other.nomInforme))
			return false;
		if (nomParametro == null) {
			if (other.nomParametro != null)
				return false;
		} else if (!nomParametro.equals(other.nomParametro))
			return false;
		if (valor == null) {
			if (other.valor != null)
				return false;
		} else if (!valor.equals(other.valor))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ParametroDTO [nomInforme=" + nomInforme + ", nomParametro="
				+ nomParametro + ", desTipo=" + desTipo + ", valor=" + valor
				+ "]";
	}

}

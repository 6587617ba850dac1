/*
 * Describes one KPI report: a numeric code, a name, a description and a flag saying whether it
 * takes parameters. It also holds a map of parameter values and a list of ParametroDTO entries.
 * Both collections start empty and their getters return them by reference, so callers fill them in
 * place. equals and hashCode use only the code, name, description and flag, so two reports that
 * differ only in their parameters are still equal.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformeKpiDTO implements Serializable {

	private static final long serialVersionUID = -630828787792619688L;

	private int codInforme;

	private String nomInforme;

	private String descInforme;

	private boolean parametrizable;

	/**
	 * Starts as an empty HashMap, so getParametros returns null only if setParametros has been
	 * given null.
	 */
	private Map<String, String> parametros = new HashMap<String, String>();

	/**
	 * Also starts empty, and it has the same null rule as parametros, set through
	 * setListaParametroBean.
	 */
	private List<ParametroDTO> listaParametroBean = new ArrayList<ParametroDTO>();

	/**
	 * Leaves both collections at their empty initial values, so parameters are added afterwards
	 * through the getters.
	 */
	public InformeKpiDTO(int codInforme, String nomInforme, String descInforme,
			boolean parametrizable) {
		super();
		this.codInforme = codInforme;
		this.nomInforme = nomInforme;
		this.parametrizable = parametrizable;
		this.descInforme = descInforme;
	}

	public int getCodInforme() {
		return codInforme;
	}

	public void setCodInforme(int codInforme) {
		this.codInforme = codInforme;
	}

	public String getNomInforme() {
		return nomInforme;
	}

	public void setNomInforme(String nomInforme) {
		this.nomInforme = nomInforme;
	}

	public boolean isParametrizable() {
		return parametrizable;
	}

	public void setParametrizable(boolean parametrizable) {
		this.parametrizable = parametrizable;
	}

	public String getDescInforme() {
		return descInforme;
	}

	public void setDescInforme(String descInforme) {
		this.descInforme = descInforme;
	}

	public Map<String, String> getParametros() {
		return parametros;
	}

	public void setParametros(Map<String, String> parametros) {
		this.parametros = parametros;
	}

	public List<ParametroDTO> getListaParametroBean() {
		return listaParametroBean;
	}

	public void setListaParametroBean(List<ParametroDTO> listaParametroBean) {
		this.listaParametroBean = listaParametroBean;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + codInforme;
		result = prime * result
				+ ((nomInforme == null) ? 0 : nomInforme.hashCode());
		result = prime * result
				+ ((descInforme == null) ? 0 : descInforme.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		result = prime * result + (parametrizable ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InformeKpiDTO other = (InformeKpiDTO) obj;
		if (codInforme != other.codInforme)
			return false;
		if (nomInforme == null) {
			if (other.nomInforme != null)
				return false;
		} else if (!nomInforme.equals(other.nomInforme))
			return false;
		if (descInforme == null) {
			if (other.descInforme != null)
				return false;
		} else if (!descInforme.equals(other.descInforme))
			return false;
		if (parametrizable != other.parametrizable)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Unlike equals, this prints the parameter map and the list as well, using the toString of
		// each ParametroDTO element.
		return "InformeKpiDTO [codInforme=" + codInforme + ", nomInforme="
				+ nomInforme + ", descInforme=" + descInforme
				+ ", parametrizable=" + parametrizable + ", parametros="
				+ parametros + ", listaParametroBean=" + listaParametroBean
				+ "]";
	}

	

}

package es.mc.util.business.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describes a report and its parameters. parametros and listaParametroBean start empty, so their
 * getters return non-null unless a setter passes null.
 */
public class InformeDTO implements Serializable{

	/** SerialUID */
	private static final long serialVersionUID = -5515446778644752415L;

	/** Id informe */
	private int codInforme;

	/** Nombre informe */
	private String nomInforme;

	/** Indica si el informe recibirá parámetros  */
	private boolean parametrizable;

	/** Lista de parametros para informes no parametrizables */
	private Map<String,String> parametros = new HashMap<String,String>();
	
	/** Lista de parametros para informes parametrizables */
	private List<ParametroDTO> listaParametroBean = new ArrayList<ParametroDTO>();
	
	/**
	 * Constructor
	 * @param codInforme
	 * @param nomInforme
	 * @param parametrizable
	 */
	public InformeDTO(int codInforme, String nomInforme,boolean parametrizable) {
		super();
		this.codInforme = codInforme;
		this.nomInforme = nomInforme;
		this.parametrizable = parametrizable;
	}

	/**
	 * @return the codInforme
	 */
	public int getCodInforme() {
		return codInforme;
	}

	/**
	 * @param codInforme the codInforme to set
	 */
	public void setCodInforme(int codInforme) {
		this.codInforme = codInforme;
	}

	/**
	 * @return the nomInforme
	 */
	public String getNomInforme() {
		return nomInforme;
	}

	/**
	 * @param nomInforme the nomInforme to set
	 */
	public void setNomInforme(String nomInforme) {
		this.nomInforme = nomInforme;
	}

	/**
	 * @return the parametrizable
	 */
	public boolean isParametrizable() {
		return parametrizable;
	}

	/**
	 * @param parametrizable the parametrizable to set
	 */
	public void setParametrizable(boolean parametrizable) {
		this.parametrizable = parametrizable;
	}

	/**
	 * @return the parametros
	 */
	public Map<String, String> getParametros() {
		return parametros;
	}

	/**
	 * @param parametros the parametros to set
	 */
	public void setParametros(Map<String, String> parametros) {
		this.parametros = parametros;
	}
	
	
	
	/**
	 * @return the listaParametroBean
	 */
	public List<ParametroDTO> getListaParametroBean() {
		return listaParametroBean;
	}

	/**
	 * @param listaParametroBean the listaParametroBean to set
	 */
	public void setListaParametroBean(List<ParametroDTO> listaParametroBean) {
		this.listaParametroBean = listaParametroBean;
	}

	/* (non-Javadoc)
	 * hashCode
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The hash combines codInforme, nomInforme and parametrizable, using the Boolean.hashCode
		// values 1231 and 1237. For example, codInforme 5, a null nomInforme and parametrizable
		// true give 31+5=36, then 31*36+0=1116, then 31*1116+1231=35827.
		final int prime = 31;
		int result = 1;
		result = prime * result + codInforme;
		result = prime * result + ((nomInforme == null) ? 0 : nomInforme.hashCode());
		result = prime * result + (parametrizable ? 1231 : 1237);
		return result;
	}

	/* (non-Javadoc)
	 * equals
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Compares the same three fields as hashCode, ignoring parameters, so reports that differ
		// only in parameters are equal. Changing these fields while the object is a HashSet
		// element or HashMap key makes it unreachable.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a subclass instance never equals an InformeDTO.
		if (getClass() != obj.getClass())
			return false;
		InformeDTO other = (InformeDTO) obj;
		if (codInforme != other.codInforme)
			return false;
		if (nomInforme == null) {
			if (other.nomInforme != null)
				return false;
		} else if (!nomInforme.equals(other.nomInforme))
			return false;
		if (parametrizable != other.parametrizable)
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * toString
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Parameters are left out of the text.
		return "InformeDTO [codInforme=" + codInforme + ", nomInforme=" + nomInforme + ", parametrizable="
				+ parametrizable + "]";
	}
}

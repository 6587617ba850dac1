package es.mc.util.business.dto;

import java.io.Serializable;
import java.sql.Date;

/**
 * The Class SancionInteresadoDTO.
 */
public class SancionInteresadoDTO implements Serializable {
	  
  	/** The Constant serialVersionUID. */
  	private static final long serialVersionUID = 7541741916943463605L;
  
  	/** The txt matricula. */
  	private String txtMatricula;
  	
  	/** The fec sancion. */
  	private Date fecSancion;
  	
  	/** The num boletin. */
  	private Integer numBoletin;	  
  	  
  	/**
  	 * Instantiates a new sancion interesado DTO.
  	 */
  	public SancionInteresadoDTO(){
  	}

  	/**
  	 * Instantiates a new sancion interesado DTO.
  	 *
  	 * @param txtMatricula the txt matricula
  	 * @param fecSancion the fec sancion
  	 * @param numBoletin the num boletin
  	 */
  	public SancionInteresadoDTO(String txtMatricula, Date fecSancion,
	  Integer numBoletin) {

		// fecSancion is java.sql.Date, so callers holding a java.util.Date must convert it before
		// construction.
		this.txtMatricula = txtMatricula;
		this.fecSancion = fecSancion;		
		this.numBoletin = numBoletin;	    
  	}
	  
  	/**
	   * Gets the txt matricula.
	   *
	   * @return the txt matricula
	   */
  	public String getTxtMatricula() {
  		return txtMatricula;
  	}
	 
  	/**
  	 * Sets the txt matricula.
  	 *
  	 * @param txtMatricula the new txt matricula
  	 */
  	public void setTxtMatricula(String txtMatricula) {
  		this.txtMatricula = txtMatricula;
  	}

  	/**
  	 * Gets the fec sancion.
  	 *
  	 * @return the fec sancion
  	 */
  	public Date getFecSancion() {
		return fecSancion;
	}

	/**
	 * Sets the fec sancion.
	 *
	 * @param fecSancion the new fec sancion
	 */
	public void setFecSancion(Date fecSancion) {
		this.fecSancion = fecSancion;
	}

	/**
	   * Gets the num boletin.
	   *
	   * @return the num boletin
	   */
	public Integer getNumBoletin() {
		return numBoletin;
	}

	/**
	 * Sets the num boletin.
	 *
	 * @param numBoletin the new num boletin
	 */
	public void setNumBoletin(Integer numBoletin) {
		this.numBoletin = numBoletin;
	}	
  
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same three fields as equals, and nulls add 0. Changing any field while the
		// object is a hash key loses the entry.
		result = prime * result + ((fecSancion == null) ? 0 : fecSancion.hashCode());
		result = prime * result + ((numBoletin == null) ? 0 : numBoletin.hashCode());
		result = prime * result + ((txtMatricula == null) ? 0 : txtMatricula.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SancionInteresadoDTO other = (SancionInteresadoDTO) obj;
		// Dates compare by their millisecond value, so two dates on the same day with different
		// time parts are unequal.
		if (fecSancion == null) {
			if (other.fecSancion != null)
				return false;
		} else if (!fecSancion.equals(other.fecSancion))
			return false;
		if (numBoletin == null) {
			if (other.numBoletin != null)
				return false;
		} else if (!numBoletin.equals(other.numBoletin))
			return false;
		if (txtMatricula == null) {
			if (other.txtMatricula != null)
				return false;
		} else if (!txtMatricula.equals(other.txtMatricula))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "SancionInteresadoDTO [txtMatricula=" + txtMatricula + ", fecSancion=" + fecSancion + ", numBoletin="
				+ numBoletin + "]";
	}
}

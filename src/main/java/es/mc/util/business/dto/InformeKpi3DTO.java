/*
 * Carries one day's row of a KPI report: a date, two capture counts and two float indicators. The
 * constructor sets all five values, and each one can be changed later through its setter. equals
 * and hashCode both use all five fields, so two rows match only when every value matches. A row
 * used as a key in a hash map or set must not be changed while it is stored there.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.sql.Date;

public class InformeKpi3DTO implements Serializable {
	
	private static final long serialVersionUID = -4005699152210951893L;

	/**
	 * A java.sql.Date that may be null; equals and hashCode treat two null days as equal.
	 */
	private Date dia;
	
	private int capturasValidas;	

	private int capturasTotales;
	
	private float indicador;

	private float indicadorEfectivo;

	public InformeKpi3DTO(Date dia, int capturasValidas,
			int capturasTotales, float indicador, float indicadorEfectivo) {
		super();
		this.dia = dia;
		this.capturasValidas = capturasValidas;
		this.capturasTotales = capturasTotales;
		this.indicador = indicador;
		this.indicadorEfectivo = indicadorEfectivo;
	}

	public Date getDia() {
		return dia;
	}

	public void setDia(Date dia) {
		this.dia = dia;
	}

	public int getCapturasValidas() {
		return capturasValidas;
	}

	public void setCapturasValidas(int capturasValidas) {
		this.capturasValidas = capturasValidas;
	}

	public int getCapturasTotales() {
		return capturasTotales;
	}

	public void setCapturasTotales(int capturasTotales) {
		this.capturasTotales = capturasTotales;
	}

	public float getIndicador() {
		return indicador;
	}

	public void setIndicador(float indicador) {
		this.indicador = indicador;
	}

	public float getIndicadorEfectivo() {
		return indicadorEfectivo;
	}

	public void setIndicadorEfectivo(float indicadorEfectivo) {
		this.indicadorEfectivo = indicadorEfectivo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + capturasTotales;
		result = prime * result + capturasValidas;
		result = prime * result + ((dia == null) ? 0 : dia.hashCode());
		// floatToIntBits hashes the float's bit pattern, which keeps the hash consistent with the
		// bit-based comparison in equals.
		result = prime * result + Float.floatToIntBits(indicador);
		result = prime * result + Float.floatToIntBits(indicadorEfectivo);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass instead of using instanceof means a subclass instance never equals an
		// instance of this class.
		if (getClass() != obj.getClass())
			return false;
		InformeKpi3DTO other = (InformeKpi3DTO) obj;
		if (capturasTotales != other.capturasTotales)
			return false;
		if (capturasValidas != other.capturasValidas)
			return false;
		if (dia == null) {
			if (other.dia != null)
				return false;
		} else if (!dia.equals(other.dia))
			return false;
		// Comparing bit patterns makes NaN equal to NaN and makes 0.0f differ from -0.0f, which
		// the == operator would treat the other way round.
		if (Float.floatToIntBits(indicador) != Float
				.floatToIntBits(other.indicador))
			return false;
		if (Float.floatToIntBits(indicadorEfectivo) != Float
				.floatToIntBits(other.indicadorEfectivo))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "InformeKpi3DTO [dia=" + dia + ", capturasValidas=" + capturasValidas
				+ ", capturasTotales=" + capturasTotales + ", indicador="
				+ indicador + ", indicadorEfectivo=" + indicadorEfectivo + "]";
	}

	
}

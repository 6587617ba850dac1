/*
 * Holds one day's row of another KPI report: a date, hours of operation, total service hours, a
 * float indicador and a float distribucionEconomica. The field distribucionEconomica is read and
 * written only through getIndicadorEfectivo and setIndicadorEfectivo, so the accessor names do not
 * follow the field name. equals and hashCode cover all five fields and compare floats by their bit
 * patterns.
 */
package es.mc.util.business.dto;

import java.io.Serializable;
import java.sql.Date;

public class InformeKpi4DTO implements Serializable {

	private static final long serialVersionUID = 3356682296119034167L;

	private Date dia;

	private int horasFuncionamiento;

	private int totalHorasServicio;

	private float indicador;

	/**
	 * No accessor is named after this field; callers reach it through getIndicadorEfectivo and
	 * setIndicadorEfectivo.
	 */
	private float distribucionEconomica;

	public InformeKpi4DTO(Date dia, int horasFuncionamiento,
			int totalHorasServicio, float indicador, float distribucionEconomica) {
		super();
		this.dia = dia;
		this.horasFuncionamiento = horasFuncionamiento;
		this.totalHorasServicio = totalHorasServicio;
		this.indicador = indicador;
		this.distribucionEconomica = distribucionEconomica;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash uses the same five fields that equals compares, so equal rows always give equal
		// hashes. The order of the fields changes only the resulting number.
		result = prime * result + ((dia == null) ? 0 : dia.hashCode());
		result = prime * result + horasFuncionamiento;
		result = prime * result + Float.floatToIntBits(indicador);
		result = prime * result + Float.floatToIntBits(distribucionEconomica);
		result = prime * result + totalHorasServicio;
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
		InformeKpi4DTO other = (InformeKpi4DTO) obj;
		if (dia == null) {
			if (other.dia != null)
				return false;
		} else if (!dia.equals(other.dia))
			return false;
		if (horasFuncionamiento != other.horasFuncionamiento)
			return false;
		if (Float.floatToIntBits(indicador) != Float
				.floatToIntBits(other.indicador))
			return false;
		if (Float.floatToIntBits(distribucionEconomica) != Float
				.floatToIntBits(other.distribucionEconomica))
			return false;
		if (totalHorasServicio != other.totalHorasServicio)
			return false;
		return true;
	}

	public Date getDia() {
		return dia;
	}

	public void setDia(Date dia) {
		this.dia = dia;
	}

	public int getHorasFuncionamiento() {
		return horasFuncionamiento;
	}

	public void setHorasFuncionamiento(int horaFuncionamiento) {
		this.horasFuncionamiento = horaFuncionamiento;
	}

	public int getTotalHorasServicio() {
		return totalHorasServicio;
	}

	public void setTotalHorasServicio(int totalHoraServicio) {
		this.totalHorasServicio = totalHoraServicio;
	}

	public float getIndicador() {
		return indicador;
	}

	public void setIndicador(float indicador) {
		this.indicador = indicador;
	}

	/**
	 * Returns distribucionEconomica, since there is no separate field for the effective indicator.
	 */
	public float getIndicadorEfectivo() {
		return distribucionEconomica;
	}

	public void setIndicadorEfectivo(float indicadorEfectivo) {
		this.distribucionEconomica = indicadorEfectivo;
	}

	@Override
	public String toString() {
		// The printed labels are not the field names: the class appears as InformeKpi4DiarioDTO,
		// the hour fields appear in singular form, and distribucionEconomica appears as
		// indicadorEfectivo. A search of the output by field name will miss them.
		return "InformeKpi4DiarioDTO [dia=" + dia + ", horaFuncionamiento=" + horasFuncionamiento
				+ ", totalHoraServicio=" + totalHorasServicio + ", indicador="
				+ indicador + ", indicadorEfectivo=" + distribucionEconomica + "]";
	}

}

package es.mc.util.business.dto;

import java.util.Date;

/**
 * Calendar entry. dia, mes, anyo, trimestre, semestre and diaSemana are stored as given, never
 * derived from fecha, so callers keep them consistent; setFecha alone leaves them stale. The
 * no-arg constructor leaves laborable false and every other field null.
 */
public class FechaDTO implements Comparable{
	
	/**
	 * Llave primaria.
	 */
	private Integer codFecha;
	
	/**
	 * Fecha.
	 */
	private Date fecha;
	
	/**
	 * Dia de la fecha.
	 */
	private Integer dia;
	
	/**
	 * Mes de la fecha.
	 */
	private Integer mes;
	
	/**
	 * Año de la fecha.
	 */
	private Integer anyo;
	
	/**
	 * Trimestre de la fecha.
	 */
	private Integer trimestre;
	
	/**
	 * Semestre de la fecha.
	 */
	private Integer semestre;
	
	/**
	 * Dia de la semana de la fecha.
	 */
	private Integer diaSemana;
	
	/**
	 * Indica si una fecha es laborable.
	 */
	private boolean laborable;
	
	/**
	 * Descripción de la fecha, en caso de estar asociada a un festivo.
	 */
	private String descripcionFestivo;
	
	/**
	 * Default constructor.
	 */
	public FechaDTO() {}

	/**
	 * Contructor con parametros
	 * @param codFecha
	 * @param fecha
	 * @param dia
	 * @param mes
	 * @param anyo
	 * @param trimestre
	 * @param semestre
	 * @param diaSemana
	 * @param laborable
	 * @param descripcionFestivo
	 */
	public FechaDTO(Integer codFecha, Date fecha, Integer dia, Integer mes, Integer anyo, Integer trimestre, Integer semestre, Integer diaSemana, boolean laborable, String descripcionFestivo) {
		super();
		this.codFecha = codFecha;
		this.fecha = fecha;
		this.dia = dia;
		this.mes = mes;
		this.anyo = anyo;
		this.trimestre = trimestre;
		this.semestre = semestre;
		this.diaSemana = diaSemana;
		this.laborable = laborable;
		this.descripcionFestivo = descripcionFestivo;
	}
	
	/**compareTo
	 * Compara dos fechas, utilizando la fecha
	 */
	@Override
	public int compareTo(Object o)
    {
		// Implements raw Comparable, so any object compiles as the argument. Anything but a
		// FechaDTO throws ClassCastException here, and a null fecha on either side throws
		// NullPointerException.
		FechaDTO dest = (FechaDTO) o;
		// Ordering uses only the instant in milliseconds, so two entries at the same instant
		// compare as 0 even if other fields differ. equals is not overridden, so a result of 0
		// does not mean the objects are equal.
		Long source = this.getFecha().getTime();
		
		return source.compareTo(dest.getFecha().getTime());
    }

	
	/**
	 * Getter del codigo de fecha
	 * @return codFecha
	 */
	public Integer getCodFecha() {
		return codFecha;
	}

	/**
	 * Getter de la fecha
	 * @return fecha
	 */
	public Date getFecha() {
		return fecha;
	}

	/**
	 * Getter del dia de la fecha
	 * @return dia
	 */
	public Integer getDia() {
		return dia;
	}
	/**
	 * Getter del mes de la fecha
	 * @return mes.
	 */
	public Integer getMes() {
		return mes;
	}

	/**
	 * Getter del año de la fecha
	 * @return anyo
	 */
	public Integer getAnyo() {
		return anyo;
	}

	/**
	 * Getter del trimestre de la fecha
	 * @return trimestre
	 */
	public Integer getTrimestre() {
		return trimestre;
	}

	/**
	 * Getter del semestre de la fecha
	 * @return semestre
	 */
	public Integer getSemestre() {
		return semestre;
	}

	/**
	 * Getter del dia de la semana de la fecha
	 * @return diaSemana
	 */
	public Integer getDiaSemana() {
		return diaSemana;
	}

	/**
	 * Getter de laborable 
	 * @return laborable.
	 */
	public boolean isLaborable() {
		return laborable;
	}
	 
	/**
	 * Getter de descripción de festivo.
	 * @return descripcionFestivo
	 */
	public String getDescripcionFestivo() {
		return descripcionFestivo;
	}

	/**
	 * setCodFecha
	 * @param codFecha	codFecha
	 */
	public void setCodFecha(Integer codFecha) {
		this.codFecha = codFecha;
	}

	/**
	 * setFecha
	 * @param fecha		fecha
	 */
	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	/**
	 * Setter del dia de la fecha
	 * @param	dia	dia del mes.
	 */
	public void setDia(Integer dia) {
		this.dia = dia;
	}

	/**
	 * setMes
	 * @param mes		mes
	 */
	public void setMes(Integer mes) {
		this.mes = mes;
	}

	/**
	 * setAño
	 * @param anyo		año
	 */
	public void setAnyo(Integer anyo) {
		this.anyo = anyo;
	}

	/**
	 * Setter del trimestre de la fecha
	 * @param	trimestre	trimestre al que pertenece.
	 */
	public void setTrimestre(Integer trimestre) {
		this.trimestre = trimestre;
	}

	/**
	 * Setter de semestre.
	 * @param	semestre	semestre al que pertenece.
	 */
	public void setSemestre(Integer semestre) {
		this.semestre = semestre;
	}

	/**
	 * Setter del dia de la semana.
	 * @param	diaSemana dia de la semana.
	 */
	public void setDiaSemana(Integer diaSemana) {
		this.diaSemana = diaSemana;
	}

	/**
	 * Setter de dia laborable.
	 * @param	laborable	true si es dia laborable.
	 */
	public void setLaborable(boolean laborable) {
		this.laborable = laborable;
	}

	/**
	 * Setter de la descripción del festivo.
	 * @param descripcionFestivo	descripción del festivo.
	 */
	public void setDescripcionFestivo(String descripcionFestivo) {
		this.descripcionFestivo = descripcionFestivo;
	}

}

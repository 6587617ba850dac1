package es.mc.util.business.dto;

/**
 * Constructor arguments are codMCVAL, codMCINTRANET, etiqueta, descripción and letra.
 * codMCINTRANET does not follow declaration order, so ordinal() cannot stand in for it. Each T/M
 * pair shares descripción and letra, so the letter alone does not identify a constant.
 */
public enum ETipoDistintivoAmbiental{
	
	T0(1, 8, "16T0", "CERO EMISIONES","0"),
	TE(2, 9, "16TE", "ECO", "E"),
	TC(3, 3, "16TC", "C", "C"),
	TB(4, 5, "16TB", "B", "B"),
	M0(5, 10, "16M0", "CERO EMISIONES","0"),
	ME(6, 1, "16ME", "ECO", "E"),
	MC(7, 2, "16MC", "C", "C"),
	MB(8, 4, "16MB", "B", "B"),
	SIN_DISTINTIVO(9, 6, "SIN DISTINTIVO", "SIN DISTINTIVO", "-"),
	/**
	 * This is the only constant with a null codMCVAL.
	 */
	DESCONOCIDO(null, 7, "-", "D", "D");
		
	/*Variables*/
	/** Código del distintivo en el Sistema Informado MCVAL */
	private Integer codMCVAL;
	
	/** Código del distintivo en el Sistema Informado MCINTRANET */
	private Integer codMCINTRANET;
		
	/** Etiqueta del distintivo ambiental **/
	private String etiquetaDistintivo;
	
	/** Descripción del distintivo ambiental **/
	private String descripcionDistintivo;
	
	/** Letra del distintivo ambiental **/
	private String letraDistintivo;
	
	/**
	* Constructor de la clase
	*/
	ETipoDistintivoAmbiental(Integer codMCVAL, Integer codMCINTRANET, String etiquetaDistintivo, String descripcionDistintivo, String letraDistintivo){
		this.codMCVAL = codMCVAL;
		this.codMCINTRANET = codMCINTRANET;
		this.etiquetaDistintivo = etiquetaDistintivo;
		this.descripcionDistintivo = descripcionDistintivo;
		this.letraDistintivo = letraDistintivo;
	}
	
	/**
	 * Getter de etiquetaDistintivo
	 * @return etiquetaDistintivo
	 */
	public String etiquetaDistintivo(){
		return etiquetaDistintivo;
	}
	
	/**
	 * Getter de descripción del distintivo
	 * @return String descripción del distintivo
	 */
	public String descripcionDistintivo(){
		return descripcionDistintivo;
	}
	
	/**
	 * Getter de letra del distintivo
	 * @return String letra del distintivo
	 */
	public String letraDistintivo(){
		return letraDistintivo;
	}

	/**
	 * Despite its name, this matches on etiquetaDistintivo, exactly and case-sensitively.
	 * Etiquetas are unique, so there is at most one hit; unknown or null input returns null.
	 */
	public static TipoDistintivoAmbiental getEDistintivoByCodMCVAL(String etiquetaDistintivo){
		for(ETipoDistintivoAmbiental l: ETipoDistintivoAmbiental.values()){
			if(l.etiquetaDistintivo.equals(etiquetaDistintivo)){
				return l.getDistintivoAmbiental();
			}
		}
		return null;
	}
	
	/**
	 * Builds a new object on every call. Its codigo comes from codMCINTRANET and its descripción
	 * from the etiqueta rather than from descripcionDistintivo; for example, ME gives 1, "16ME",
	 * "E".
	 */
	public TipoDistintivoAmbiental getDistintivoAmbiental(){
		TipoDistintivoAmbiental tipoDistintivoAmbiental = new TipoDistintivoAmbiental();
		tipoDistintivoAmbiental.setCodigo(this.codMCINTRANET);
		tipoDistintivoAmbiental.setDescripcion(this.etiquetaDistintivo);
		tipoDistintivoAmbiental.setLetra(this.letraDistintivo);
		return tipoDistintivoAmbiental;
	}
}

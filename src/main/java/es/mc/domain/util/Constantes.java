package es.mc.domain.util;

import es.mc.util.business.util.Constante;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Constantes de dominio.
 */
public class Constantes {

	private Constantes() {
	}

	/**
	 * Canal de entrada de las cargas de colectivos, el mismo codigo que
	 * Constante.CANAL_ENTRADA_COLECTIVOS.
	 */
	public static final Integer COD_CANAL_ENTRADA_COLECTIVOS = Integer.valueOf(Constante.CANAL_ENTRADA_COLECTIVOS);

	/**
	 * Criterio de utilizacion DGT "Personas de movilidad reducida": las dos ultimas cifras del
	 * codigo de tipo de industria del vehiculo (por ejemplo 1001).
	 */
	public static final String REGEX_ADAPTADO_PMR = "01";

	/**
	 * Nombre de cada num_tipo_matricula, los codigos que da HelperValidador.hallarTipoMatricula:
	 * 1 nacional, 2 extranjera o especial.
	 */
	public static final Map<Integer, String> mapTipoMatricula;

	static {
		Map<Integer, String> tipos = new HashMap<>();
		tipos.put(1, "Nacional");
		tipos.put(2, "Extranjera/especial");
		mapTipoMatricula = Collections.unmodifiableMap(tipos);
	}

}

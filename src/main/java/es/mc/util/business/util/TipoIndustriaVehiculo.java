/*
 * Classifies vehicle groups by numeric code, with a description and a heavy-industrial flag, and
 * finds a group from its code given as text or from its exact description. The instance checks
 * compare the code against fixed lists: isTurismo for 10, isIndustrialLigero for six codes,
 * isIndustrialPesado for eight and isIndustrial for both lists together. isPesado returns the
 * constructor flag instead, which agrees with isIndustrialPesado for every constant as declared.
 */
package es.mc.util.business.util;

import java.util.Arrays;
import java.util.Optional;

public enum TipoIndustriaVehiculo {
	GRUPO_21(21, "Camión 3.500 kg < MMA < 12.000 kg", true), // Camiones Grandes
	GRUPO_22(22, "Camión MMA > 12.000 kg", true), // Camiones Grandes
	GRUPO_25(25, "Furgón 3.500 kg < MMA < 12.000 kg", true), // Camiones Grandes
	GRUPO_26(26, "Furgón MMA > 12.000 kg", true), // Camiones Grandes
	GRUPO_03(3, "Ciclomotores", false), // MBE
	GRUPO_04(4, "Motocicletas", false), // MBE
	GRUPO_05(5, "Motocarro", false), // Industrial
	GRUPO_06(6, "Triciclos", false), // MBE
	GRUPO_17(17, "Pick-up", false), // Industrial
	GRUPO_20(20, "Camión MMA < 3.500 kg", false), // Industrial
	GRUPO_24(24, "Furgón o furgoneta MMA < 3.500 kg", false), // Industrial
	GRUPO_30(30, "Derivado de turismo", false), // Industrial
	GRUPO_31(31, "Vehiculo mixto adaptable", false), // Industrial
	GRUPO_10(10, "Turismo", false), // Turismo
	GRUPO_12(12, "Autobuses MMA > a 3 500 kg", true), // Industrial
	GRUPO_43(43, "Remolques o semirremolques MMA > 10 000 kg", true), // Industrial
	GRUPO_33(33, "Autocaravanas MMA > a 3 500 kg", true), // Industrial
	GRUPO_42(42, "Remolques y semirremolques  3 500 kg < MMA <= 10 000 kg", true); // Industrial

	private int codigoGrupo;
	private String descripcion;
	private boolean industrialPesado;

	private TipoIndustriaVehiculo(int codigoGrupo, String descripcion, boolean industrialPesado) {
		this.codigoGrupo = codigoGrupo;
		this.descripcion = descripcion;
		this.industrialPesado = industrialPesado;
	}

	/**
	 * Null or empty returns null; "03" parses to 3 and finds GRUPO_03, "99" matches nothing and
	 * returns null, and non-numeric text or " 3" throws NumberFormatException when it is parsed
	 * for the first element.
	 */
	public static TipoIndustriaVehiculo obtenerVehiculo(String codigo) {

        if (codigo == null || codigo.isEmpty()) {

            return null;
        }

		// The code is parsed again for each constant; codes are unique, so findAny yields at most
		// one match.
		Optional<TipoIndustriaVehiculo> industriaVehiculo = Arrays.stream(values())
				.filter(tipoVehiculo -> tipoVehiculo.codigoGrupo == Integer.valueOf(codigo))
				.findAny();

		return industriaVehiculo.isPresent() ? industriaVehiculo.get() : null;
	}

	/**
	 * The match is exact and case-sensitive, so GRUPO_42 is found only with the double space in
	 * its description.
	 */
	public static TipoIndustriaVehiculo obtenerTipoPorDescripcion(String descripcion) {

		if(descripcion == null || descripcion.isEmpty()){
			return null;
		}

		Optional<TipoIndustriaVehiculo> industriaVehiculo = Arrays.stream(values())
				.filter(tipoVehiculo -> tipoVehiculo.descripcion.equals(descripcion))
				.findAny();

		return industriaVehiculo.isPresent() ? industriaVehiculo.get() : null;

	}

	public String getDescripcion() {

        return this.descripcion;
    }

	public boolean isTurismo() {

        return this.codigoGrupo == 10;
    }

    /**
     * Matches codes 20, 24, 5, 17, 30 and 31, the groups marked with a false flag other than 3, 4,
     * 6 and 10.
     */
    public boolean isIndustrialLigero() {
		int [] tipos= {20, 24, 5, 17, 30, 31};
        return  codigoGrupo == tipos[0] || codigoGrupo == tipos[1] || codigoGrupo == tipos[2] ||
        		codigoGrupo == tipos[3] || codigoGrupo == tipos[4] || codigoGrupo == tipos[5];
    }
    
    public boolean isIndustrialPesado() {
		int [] tipos= {12, 21, 22, 25, 26, 33, 42, 43};
        return codigoGrupo == tipos[0] || codigoGrupo == tipos[1] || codigoGrupo == tipos[2] ||
        		codigoGrupo == tipos[3] || codigoGrupo == tipos[4] || codigoGrupo == tipos[5] ||
        		codigoGrupo == tipos[6] || codigoGrupo == tipos[7];
    }
    
    /**
     * The six light codes followed by the eight heavy ones; isIndustrial is true exactly when
     * isIndustrialLigero or isIndustrialPesado is.
     */
    public boolean isIndustrial() {
		int [] tipos= {20, 24, 5, 17, 30, 31, 12, 21, 22, 25, 26, 33, 42, 43};
        return codigoGrupo == tipos[0] || codigoGrupo == tipos[1] || codigoGrupo == tipos[2] ||
        		codigoGrupo == tipos[3] || codigoGrupo == tipos[4] || codigoGrupo == tipos[5] ||
        		codigoGrupo == tipos[6] || codigoGrupo == tipos[7] || codigoGrupo == tipos[8] ||
        		codigoGrupo == tipos[9] || codigoGrupo == tipos[10] || codigoGrupo == tipos[11] ||
        		codigoGrupo == tipos[12] || codigoGrupo == tipos[13];
    }

	public boolean isPesado() {
		return this.industrialPesado;
	}

	public int getCodigoGrupo() {
		return codigoGrupo;
	}

	/**
	 * The constant is shared across the JVM, so changing the code changes obtenerVehiculo and
	 * every code-based check for all callers, but not isPesado.
	 */
	public void setCodigoGrupo(int codigoGrupo) {
		this.codigoGrupo = codigoGrupo;
	}
}

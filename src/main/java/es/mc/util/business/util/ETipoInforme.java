/*
 * Four report kinds, each carrying a lower-case Spanish label that title() returns.
 */
package es.mc.util.business.util;

public enum ETipoInforme {

	PERSONA_FISICA("persona física"),
	PERSONA_JURIDICA("persona jurídica"),
	PARKING("parking"),
	COLECTIVO("colectivo");
	
	private String title;
	
	private ETipoInforme(String title){
		this.title = title;
	}

	public String title(){
		return title;
	}
	
}

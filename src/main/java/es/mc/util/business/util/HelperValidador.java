/*
 * Checks a matricula string against regular expressions. Each pattern is compiled on every call,
 * and matches() requires the whole string to fit.
 */
package es.mc.util.business.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class HelperValidador {

	static Logger logger = Logger.getLogger(HelperValidador.class);
	
	private HelperValidador  () {}
	
	/**
	 * Returns Constante.TIPO_MATRICULA[1] when the value fits one of the uppercase patterns, such
	 * as "1234BCD", and TIPO_MATRICULA[2] otherwise. The first alternative has no ^, but matches()
	 * anchors it anyway.
	 */
	public static int hallarTipoMatricula(String matricula) {
		
		String regex = "[0-9]{4}[BCDFGHJKLMNPRSTVWXYZ]{3}$|"
				+"^[ABCHJLMOPSTVZ]{1}[0-9]{4}[ABCDEFGHIJKLMNOPRSTUVWXYZ]{1,2}$|"
				+"^(VI|AB|AL|AV|BA|PM|IB|BU|CC|CA|CE|CS|CR|CO|CU|GE|GI|GR|GU|SS|HU|LE|"
				+"LO|LU|MA|ML|MU|NA|OR|OU|GC|PO|SA|TF|SG|SE|SO|TE|TO|VA|BI|ZA)[0-9]{4}"
				+"[ABCDEFGHIJKLMNOPRSTUVWXYZ]{1,2}$|"
				+"^(CD|OI|CC|TA)[0-9]{5}$|"
				+"^(EA|ET|FN|MF|MMA|PME|CME|CNP|FAE|PGC|DGP)[0-9]{4}[ABCDEFGHIJKLMNOPRSTUVWXYZ]{1,2}";

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher((CharSequence) matricula);
		
		if (m.matches())
				return Constante.TIPO_MATRICULA[1];
		else
				return Constante.TIPO_MATRICULA[2];
	}


	
	public static boolean esMatriculaValida(String matricula) {
		
		// Accepts 5 to 12 ASCII letters or digits; a space or hyphen, as in "AB-12", fails the
		// check.
		String regex = "[a-zA-Z0-9]{5,12}";

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher((CharSequence) matricula);
		
		if (m.matches())
				return true;
		else
				return false;
	}


	public static boolean esMatriculaValidaNacional(String matricula) {
		// Uses the same expression as hallarTipoMatricula, so true here matches the case where
		// that method returns TIPO_MATRICULA[1].
		String regex = "[0-9]{4}[BCDFGHJKLMNPRSTVWXYZ]{3}$|"
				+"^[ABCHJLMOPSTVZ]{1}[0-9]{4}[ABCDEFGHIJKLMNOPRSTUVWXYZ]{1,2}$|"
				+"^(VI|AB|AL|AV|BA|PM|IB|BU|CC|CA|CE|CS|CR|CO|CU|GE|GI|GR|GU|SS|HU|LE|"
				+"LO|LU|MA|ML|MU|NA|OR|OU|GC|PO|SA|TF|SG|SE|SO|TE|TO|VA|BI|ZA)[0-9]{4}"
				+"[ABCDEFGHIJKLMNOPRSTUVWXYZ]{1,2}$|"
				+"^(CD|OI|CC|TA)[0-9]{5}$|"
				+"^(EA|ET|FN|MF|MMA|PME|CME|CNP|FAE|PGC|DGP)[0-9]{4}[ABCDEFGHIJKLMNOPRSTUVWXYZ]{1,2}";

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher((CharSequence) matricula);
		return m.matches();
	}
}

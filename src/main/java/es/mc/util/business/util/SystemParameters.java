/*
 * Names JVM system properties and reads them through System.getProperty, which returns null when
 * the property is unset.
 */
package es.mc.util.business.util;

public class SystemParameters {
    
	// Clase de utilidades, no instanciable
    private SystemParameters() { }
    
	/**
	 * These constants are property keys meant to be passed to getParameter.
	 */
	public static final String ARCHIVAR_DOCUMENTOS= "darchivar_documentos";
    public static final String ENDPOINT_SIATRA = "dendpoint_siatra";
    public static final String CONSULTAR_SIATRA = "consultar_siatra";
    public static final String PRINT_COMPONENT_WITH_ERRORS = "print_component_with_errors";
    
    public static String getParameter(String parameterName){
        return System.getProperty(parameterName);
    }

}

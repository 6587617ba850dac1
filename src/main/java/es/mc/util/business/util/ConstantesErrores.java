package es.mc.util.business.util;

/**
 * Clase de constantes con los textos de errores.
 */
public class ConstantesErrores {

    /**
     * Private so the class is only a holder of constants and cannot be instantiated.
     */
    private ConstantesErrores() {}

    /**
     * The two literals are joined at compile time, so the value is still a constant and is copied
     * into callers.
     */
    public static final String ERROR_BORRAR_ARCHIVO_IO = "Ha ocurrido un error al intentar el borrado del " +
            "archivo. ¿Problemas en el medio de almacenamiento?";

    public static final String ERROR_BORRAR_ARCHIVO = "Ha ocurrido un error al borrar el archivo";

    public static final String ERROR_ALMACENAR_ARCHIVO = "Ha ocurrido un error al almacenar el archivo";

    public static final String ERROR_GENERAR_ARCHIVO = "Ha ocurrido un error en la generación del archivo";

    /**
     * Mensaje de error cuando se produce un error de comunicación con el servicio de CRM
     */
    public static final String ERROR_SERVICIO_CRM = "Error en la llamada al servicio de CRM";

}

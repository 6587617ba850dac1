package es.mc.util.business.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase de constantes.
 */
public class Constante {

    /*
     * Constantes de configuración.
     */

    private Constante() {
    }

    /**
     * La dirección del datasource de la base de datos del MC
     */
    public static final String LOOKUP_DATASOURCE = "java:/jdbc/MC";

    /**
     * La dirección del datasource de la base de datos de INTRANET
     */
    public static final String LOOKUP_DATASOURCE_INTRANET = "java:/jdbc/MCINTRANET";

    /**
     * La dirección del datasource de la base de datos de PRE INTRANET
     */
    public static final String LOOKUP_DATASOURCE_PRE_INTRANET = "java:/jdbc/MCINTRANETPRE";

    /**
     * La dirección del datasource de la base de datos de PRE INTERNET
     */
    public static final String LOOKUP_DATASOURCE_PRE_INTERNET = "java:/jdbc/MCINTERNETPRE";

    /**
     * La dirección del datasource de la base de datos de INTRANET Desconectada
     */
    public static final String LOOKUP_DATASOURCE_INTRANETDC = "java:/jdbc/MCINTRANETDC";

    /**
     * La dirección del datasource de la base de datos de PE
     */
    public static final String LOOKUP_DATASOURCE_INTRANET_PE = "java:/jdbc/MCINTRANETPE";

    /**
     * La dirección del datasource de la base de datos de AUTSER
     */
    public static final String LOOKUP_DATASOURCE_AUTSER = "java:/jdbc/AutserDS";
    /**
     * La dirección del datasource de la base de datos MCVAL (para comprobaciones)
     */
    public static final String LOOKUP_DATASOURCE_MCVAL = "java:/jdbc/MCVAL";
    /**
     * La dirección del datasource de la base de datos PEVAL (para comprobaciones)
     */
    public static final String LOOKUP_DATASOURCE_PEVAL = "java:/jdbc/PEVAL";
    /**
     * La dirección del datasource de la base de datos MCVAL (versión 2)(para comprobaciones)
     */
    public static final String LOOKUP_DATASOURCE_MCVAL2 = "java:/jdbc/MCVAL2";
    /**
     * La dirección del datasource de la base de datos de Parque Movil DGT
     */
    public static final String LOOKUP_DATASOURCE_PARQUE_MOVIL_DGT = "java:/jdbc/PARQUEMOVILDGT";

    /**
     * La dirección de Usuario
     */
    public static final String LOOKUP_USUARIO_SERVICE = "java:module/UsuarioImpl!es.mc.util.business.services.Usuario";

    /**
     * Código de error de conexión con la base de datos.
     */
    public static final int ERROR_CONEXION_BASE_DE_DATOS = -100;


    /**
     * Factor de multiplicación para la codificación en Base64.
     */
    public static final float MULTIPLICADOR_BASE64 = 1.4F;

    /**
     * Like the other String and primitive constants here, these values are copied into calling
     * classes at compile time. Changing one means rebuilding those classes too.
     */
    public static final String MC_INTRANET = "mc_intranet";
    public static final String MC_INTERNET = "mc_internet";


    /*
     * Constantes generales.
     */

    /**
     * Valor de filtro para estado igual a todos
     */
    public static final String ESTADO_TODOS = "Todos";

    /**
     * Valor de filtro para estado igual a activo
     */
    public static final String ESTADO_ACTIVO = "Activo";

    /**
     * Valor de filtro para estado igual a inactivo
     */
    public static final String ESTADO_INACTIVO = "Inactivo";

    /**
     * Código de error cuando el registro no ha sido encontrado.
     */
    public static final int REGISTRO_NO_ENCONTRADO = -1;

    /**
     * Código de error cuando existe un registro duplicado.
     */
    public static final int REGISTRO_DUPLICADO = -2;

    /**
     * Código de movimiento sin error.
     */
    public static final int CODIGO_MOVIMIENTO_SIN_ERROR = 0;

    /**
     * Número de días de plazo para comunicar movimiento.
     */
    public static final int DIAS_PLAZO_PARA_COMUNICAR_MOVIMIENTO = 5;

    /**
     * Número máximo de movimientos de parking.
     */
    public static final int NUM_MAX_MOVIMIENTOS_PARKING = 1;

    /**
     * Número de veces los que aparecen las plazas de rotación
     */
    public static final int MULT_PLAZAS_ROTACION_PARKING = 4;

    /**
     * Número máximo de kilobytes que admite una imagen insertada por el cliente
     */
    public static final int NUM_MAX_KB_IMAGEN = 70000;

    /**
     * Longitud del identificador de parking.
     */
    public static final int LONG_ID_PARKING = 3;

    /**
     * Kept equal to the lower bound of the {5,12} quantifier in
     * PATRON_RECONOCIMIENTO_MATRICULA_VALIDA, so change both together.
     */
    public static final int LONG_MIN_MATRICULA = 5;

    /**
     * Kept equal to the upper bound of the {5,12} quantifier in
     * PATRON_RECONOCIMIENTO_MATRICULA_VALIDA.
     */
    public static final int LONG_MAX_MATRICULA = 12;

    /**
     * Formato para que las fechas se visualicen como cadenas
     */
    public static final String FORMATO_FECHA = "yyyyMMddHHmmss";

    /**
     * Both patterns produce eight digits, so the length of a string does not tell which layout it
     * uses.
     */
    public static final String YYYYMMDD = "yyyyMMdd";
    public static final String DDMMYYYY = "ddMMyyyy";

    /**
     * Created at its declaration, which comes before the static block below. Static initializers
     * run in textual order, so moving this initializer below that block would leave the list null
     * when the block fills it.
     */
    public static final List<String> tablaTiposMimeImagenes = new ArrayList<>();
    /**
     * Blank final, so the static block must assign it exactly once. The reference is fixed, but
     * the list itself can still be modified.
     */
    public static final List<String> tablaTiposOperacion;

    /*
     * Reconocimiento para matrículas nacionales validas: formato actual, formatos con código
     * provincial y matrículas especiales.
     */
    public static final String PATRON_RECONOCIMIENTO_MATRICULA_NACIONAL = "[0-9]{4}[BCDFGHJKLMNPRSTVWXYZ]{3}$|^[ABCHJLMOPSTVZ]{1}[0-9]{4}[ABCDEFGHIJKLMNOPRSTUVWXYZ]{1,2}$|^(VI|AB|AL|AV|BA|PM|IB|BU|CC|CA|CE|CS|CR|CO|CU|GE|GI|GR|GU|SS|HU|LE|LO|LU|MA|ML|MU|NA|OR|OU|GC|PO|SA|TF|SG|SE|SO|TE|TO|VA|BI|ZA)[0-9]{4}[ABCDEFGHIJKLMNOPRSTUVWXYZ]{1,2}$|^(CD|OI|CC|TA)[0-9]{5}$|^(EA|ET|FN|MF|MMA|PME|CME|CNP|FAE|PGC|DGP)[0-9]{4}[ABCDEFGHIJKLMNOPRSTUVWXYZ]{1,2}";
    /*
     * Reconocimiento para matrículas válidas
     */
    public static final String PATRON_RECONOCIMIENTO_MATRICULA_VALIDA = "[a-zA-Z0-9]{5,12}";


    /****
     * LITERALES
     *****/
    public static final String DIR_BASE_IMAGENES_WS = "C:\\";
    public static final String NOMBRE_BASE_IMAGENES_WS = "foto";
    public static final String EXTENSION_IMAGENES_WS = "jpg";


    public static final String LIT_TODOS = "TODOS";
    public static final String LIT_ACTIVOS = "ACTIVOS";
    public static final String LIT_BAJAS = "BAJAS";
    /**
     * Differs from ESTADO_ACTIVO ("Activo") only in case. String.equals is case sensitive, so the
     * two do not match each other.
     */
    public static final String PERMANENTE_ESTADO_ACTIVO = "ACTIVO";
    public static final String PERMANENTE_ESTADO_TODOS = LIT_TODOS;
    public static final String PERMANENTE_ESTADO_BAJA = "BAJA";


    /**
     * These are boxed Integers, so compare them with equals(). Using == between two Integer
     * objects only works for these values because they fall in the cached -128..127 range.
     */
    public static final Integer COD_ESTADO_NO_VALIDADO = 1;
    public static final Integer COD_ESTADO_VALIDADO = 2;


    public static final String LIT_CONSENTIMIENTO_DOC_OBLIGATORIO = "CONSENTIMIENTO_DOC_OBLIGATORIO";
    public static final String LIT_SI = "SI";

    public static final String PLAZA_GARAJE = "Plaza de Garaje";
    public static final String CONCESION_PAR = "PAR";
    public static final String ESTABLECIMIENTO = "Establecimiento";

    static {
        // se cargan los tipos de imagenes permitidos
        tablaTiposMimeImagenes.add("image/png");
        tablaTiposMimeImagenes.add("image/jpg");
        tablaTiposMimeImagenes.add("image/jpeg");

        // se cargan los tipos de operaciones
        tablaTiposOperacion = new ArrayList<>();
        // Allowed operation codes, one letter each.
        tablaTiposOperacion.add("E");
        tablaTiposOperacion.add("S");
        tablaTiposOperacion.add("D");

        // TIPO_MATRICULA is declared further down. A blank static final may be assigned here
        // before its declaration, but it must be assigned exactly once, and no code may read it by
        // simple name before its declaration.
        TIPO_MATRICULA = new int[]{0, 1, 2};

    }

    public static final String CAPTACION_AUTOMATICA = "Captación Automática";

    public static final String CAPTACION_MANUAL = "Carga Manual";

    public static final String PUBLICO = "Público";
    public static final String PRIVADO = "Privado";


    public static final int TIPO_PARKING_ABONADO = 1;
    public static final int TIPO_PARKING_ROTACION = 2;
    public static final int TIPO_PARKING_MIXTO = 3;
    /**
     * Has the value 3, like TIPO_PARKING_MIXTO and EMPADRONADO_PROPIEDAD. Each belongs to its own
     * code set, so the number alone does not say which is meant.
     */
    public static final int TIPO_DOC_CIF = 3;

    /**
     * Same value as ID_PROFESIONALES. SERV_PROFESIONALES_STR is its text label.
     */
    public static final int SERV_PROFESIONALES = 5;
    public static final String SERV_PROFESIONALES_STR = "Servicios profesionales";


    //tipo de condicion para encadenar
    public static final int EMPADRONADO = 13;

    // Tipo de condición para bonificación de PMR
    public static final int PMR = 4;
    public static final int ID_PLAZA_GARAJE = 9;

    //Tipo de condición para VTC
    public static final int ID_VTC = 13;
    /**
     * Text form of the VTC condition. The numeric ID_VTC is 13, which is the same value as
     * EMPADRONADO, so the two cannot appear as labels in the same switch.
     */
    public static final String ID_VTC_STR = "VTC";

    // Tipo de condicion para excepciones vehiculos
    public static final int ID_ESPECIALES = 12;


    // Tipo de condicion para condiciones económicas Servicios Profesionales
    public static final int ID_PROFESIONALES = 5;

    // Tipo de condicion para condiciones económicas Extranjeros
    public static final int ID_EXTRANJEROS = 6;

    // Tipo de condicion para condiciones económicas Diplomaticos
    public static final int ID_DIPLOMATICOS = 7;

    // Tipo de condición para PAR
    public static final int ID_PAR = 10;

    public static final int ID_PMR_JURIDICO = 16;

    //tipo de condicion para Establecimiento
    public static final int ID_ESTABLECIMIENTO = 17;

    // Tipo de catalogo para excepciones empadronados puntuales
    public static final int ID_EMPADRONADO_PUNTUAL = 10;

    // Tipo de catalogo para excepciones establecimientos puntuales
    public static final int ID_ESTABLECIMIENTO_PUNTUAL = 39;

    //Tipo de condición para el mapeo de la bonificacion de "Establecimientos Fuera de hora"
    public static final int ID_ESTABLECIMIENTO_LIBRE = 40;

    //Tipo de condicion para trabajadores nocturnos
    public static final int ID_TRABAJADOR_NOCTURNO = 41;

    // Tipo de condicion para condiciones económicas de Establecimientos Especiales
    public static final int ID_ESTABLECIMIENTO_RASTRO = 48;

    // Tipo de condicion para condiciones economicas de Establecimientos Especiales de Carga de mercancia Cabecera
    public static final int ID_ESTABLECIMIENTO_CORNISA = 49;

    // Tipo de condicion para condiciones economicas de Establecimientos Especiales de Carga de mercancia Combinado
    public static final int ID_ESTABLECIMIENTO_AMBOS = 50;
    public static final int ID_TRABAJADOR_N = 18;

    public static final int TIPO_SOLICITUD = 1;
    /**
     * Declared short rather than int, so they can be assigned to short fields without a cast.
     */
    public static final short SOLICITUD_APROBADA = 2;
    public static final short SOLICITUD_RECHAZADA = 3;

    //Sustitución para las tarjetas VTC
    public static final short VTC_SUSTITUCION = 30;
    public static final int EMPADRONADO_PROPIEDAD = 3;

    // Subcondicion para PMR Juridico
    public static final int SUBCOND_PMR_JURID = 35;

    //Subcondicion para titular PMR
    public static final int SUBCOND_PMR = 13;
    /**
     * Text code kept alongside the numeric SUBCOND_PMR.
     */
    public static final String SUBCOND_PMR_STR = "TEPMR";

    //Plantilla para permiso PMR
    public static final int PLANTILLA_PMR = 23;

    public static final int TIPO_PLANTILLA_PERMISO = 5;

    public static final int COD_SP_PERECEDEROS = 46;
    public static final int COD_SP_PEATONALES = 47;

    // códigos de Permisos
    //Servicio Prensa
    public static final int COD_SP_ESTANDAR_14 = 14; // Con garaje, 36 Mens, Fechas Apertura. Prensa y Emergencia
    public static final int COD_SP_ESTANDAR_15 = 15; // Con garaje, Mens Lun-Dom. 50 Control Acceso. Solo Prensa y Emergencia
    public static final int COD_SP_ESTANDAR_16 = 16; // Con garaje, 36 Control Acceso. T. Oficial
    public static final int COD_SP_ESTANDAR_17 = 17; // Con garaje, 30 Control Acceso. Prensa y Emergencia
    public static final int COD_SP_ESTANDAR_19 = 19; // Con garaje, 50 Control Acceso. Emergencia
    public static final int COD_SP_ESTANDAR_34 = 34; // Con garaje, 50 Control Acceso. T. Oficial
    public static final int COD_SP_PRNSA_52 = 52; // Con garaje, 50 Control Acceso. Prensa

    public static final String COD_LB_PRENSA = "TMP-PRENSA-AYTO";


    // Códigos de Permisos de Franjas Horarias
    public static final int COD_FRANJA_HORARIA_ESTANDAR_1 = 1;
    public static final int COD_FRANJA_HORARIA_ESTANDAR_2 = 2;
    public static final int COD_FRANJA_HORARIA_ESTANDAR_3 = 3;
    public static final int COD_FRANJA_HORARIA_ESTANDAR_4 = 4;
    public static final int COD_FRANJA_HORARIA_ESTANDAR_5 = 5;
    public static final int COD_FRANJA_HORARIA_ESTANDAR_11 = 11;
    /**
     * The default band sits at 12, between standard codes 11 and 13. Codes 6 to 10 are not defined
     * here, so the band codes are not a contiguous range.
     */
    public static final int COD_FRANAJA_HORARIA_DEFECTO = 12;
    public static final int COD_FRANJA_HORARIA_ESTANDAR_13 = 13;
    public static final int COD_FRANJA_HORARIA_ESTANDAR_14 = 14;
    public static final int COD_FRANJA_HORARIA_ESTANDAR_15 = 15;
    public static final int COD_FRANJA_HORARIA_ESTANDAR_16 = 16;


    /**
     * Constante para cuando se produce un error al inicio de sessión en una petición al sistema.
     */
    public static final int ERROR_INICIO_SESION_SISTEMA = 0;

    /**
     * Constante para cuando se produce un error al inicio de sessión en una petición relacionada
     * con los datos del usuario.
     */
    public static final int ERROR_INICIO_SESION_USUARIO = 1;


    /**
     * Constante para cuando el inicio de sesión es correcto.
     */
    public static final int CORRECTO_INICIO_SESION = 2;

    /**
     * Canales de entrada
     **/
    public static final int CANAL_ENTRADA_SEDE = 1;
    public static final int CANAL_ENTRADA_CARPETA_CERTIFICADO_DIGTAL = 2;
    public static final int CANAL_ENTRADA_CARPETA_USUARIO = 3;
    public static final int CANAL_ENTRADA_PARKING = 4;
    public static final int CANAL_ENTRADA_COLECTIVOS = 5;
    public static final int CANAL_ENTRADA_CRM = 6;
    public static final int CANAL_ENTRADA_ADM = 7;
    public static final int CANAL_ENTRADA_UWEB = 8;
    public static final int CANAL_ENTRADA_BATCHENVIOMAILS = 9;
    public static final int CANAL_ENTRADA_BATCHGENERACIONPERMISOS = 10;
    public static final int CANAL_ENTRADA_MIGRACION = 11;
    public static final int CANAL_ENTRADA_BATCHCOMPROBARPADRON = 12;
    public static final int CANAL_ENTRADA_BATCHGENERARREMESAS = 13;
    public static final int CANAL_ENTRADA_BATCHENVIARREMESAS = 14;
    public static final int CANAL_ENTRADA_CAPTACION = 15;
    public static final int CANAL_ENTRADA_BAJO_DEMANDA = 16;
    public static final int CANAL_ENTRADA_OAC = 17;
    public static final int CANAL_ENTRADA_010 = 18;
    public static final int CANAL_ENTRADA_INTERNET = 19;
    /**
     * Jumps from 19 to 26, so the channel codes cannot be checked as one contiguous range.
     */
    public static final int CANAL_ENTRADA_PARKUNLOAD = 26;

    /**
     * Filled with 0, 1 and 2 in the static block. The array elements themselves can still be
     * reassigned.
     */
    protected static final int TIPO_MATRICULA[];

    public static final String AMBIENTAL_TODOS = "TODOS";
    public static final String AMBIENTAL_SIN_DISTINTIVO = "SIN DISTINTIVO";
    public static final String AMBIENTAL_C = "DISTINTIVO C";
    public static final String AMBIENTAL_B = "DISTINTIVO B";
    public static final String AMBIENTAL_E = "ECO";
    public static final String AMBIENTAL_0 = "CERO EMISIONES";
    public static final String AMBIENTAL_DESCONOCIDO = "DESCONOCIDO";

    /**
     * Numeric codes alongside the text labels above. Only these two are defined as numbers here.
     */
    public static final int SIN_DISTINTIVO = 6;
    public static final int DESCONOCIDO = 7;

    public static final String COD_SCA_A_DOMICILIACION = "COD_SCA_A_DOMICILIACION";

    // Parametro de la pantalla DR01 de crm
    public static final int MOVIMIENTO_ALTA = 1;
    /**
     * Continues the movement codes started by MOVIMIENTO_ALTA, 1 to 3.
     */
    public static final int MOVIMIENTO_BAJA = 2;
    public static final int MOVIMIENTO_MODIFICACION = 3;

    public static final String DISTRITO_CENTRO = "CENTRO";
    public static final String BARRIO_ABRANTES = "ABRANTES";
    /**
     * Both the identifier and the value contain a non-ASCII letter. The source must be compiled
     * with its real encoding, or the value read from it changes.
     */
    public static final String BARRIO_OPAÑEL = "OPAÑEL";
    public static final String BARRIO_COMILLAS = "COMILLAS";
    public static final String BARRIO_MOSCARDO = "MOSCARDO";
    public static final String BARRIO_ZOFIO = "ZOFIO";

    /**
     * Requires one to four digits, then up to three more groups of a hyphen and one to four
     * digits. For example "12", "1-2" and "1-2-3-4" match, but "1-2-3-4-5" and "12345" do not.
     */
    public static final String REGEX_NOMBRE_MODULO_MERCADILLO = "^(([0-9]{1,4})((-[0-9]{1,4})?){1,3})$";

    public static final String CA_ESTABLECIMIENTOS = "ESTABLECIMIENTOS";


    public static final int CYD_RESPONSE_OK = 0;
    /**
     * Any code other than CYD_RESPONSE_OK is treated as a failure value here.
     */
    public static final int CYD_RESPONSE_ERR = 99;

}

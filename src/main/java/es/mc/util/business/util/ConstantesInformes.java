/*
 * Holds fixed values for report generation: JNDI names of data sources and of one service, Spanish
 * message texts, names of configurable settings, integer type codes, spreadsheet column positions,
 * and lookup maps from integer codes to row numbers. Every member is static, so callers read them
 * through the class without creating an instance. Each map is filled by its own static initializer
 * block when the class is first initialized, and each block only adds entries to its own map.
 */
package es.mc.util.business.util;

import java.util.HashMap;

public class ConstantesInformes {

	/**
	 * Names in the java: namespace; a lookup only succeeds if the application server binds a data
	 * source under that exact name, so each name here must match the server configuration.
	 */
	public static final String LOOKUP_DATASOURCE = "java:/jdbc/MC";
	public static final String LOOKUP_DATASOURCE_INTRANET = "java:/jdbc/MCINTRANET";
	public static final String LOOKUP_DATASOURCE_PRE_INTRANET = "java:/jdbc/MCINTRANETPRE";
	public static final String LOOKUP_DATASOURCE_PRE_INTERNET = "java:/jdbc/MCINTERNETPRE";
	public static final String LOOKUP_DATASOURCE_AUTSER = "java:/jdbc/AutserDS";
	public static final String LOOKUP_DATASOURCE_MCVAL = "java:/jdbc/MCVAL";
	public static final String LOOKUP_DATASOURCE_MCVAL2 = "java:/jdbc/MCVAL2";
	/**
	 * EJB JNDI name: module scope, the bean name before the '!', then the fully qualified business
	 * interface that the lookup returns.
	 */
	public static final String LOOKUP_USUARIO_SERVICE = "java:module/UsuarioImpl!es.mc.util.business.services.Usuario";
	public static final int ERROR_CONEXION_BASE_DE_DATOS = -100;
	/**
	 * If used as a size factor for Base64 text, note that Base64 grows data by 4/3: 300 bytes
	 * encode to 400 characters, and 1.4 times 300 gives 420, which leaves some room above that.
	 */
	public static final float MULTIPLICADOR_BASE64 = 1.4f;
	
	public static final String MC_INTRANET = "mc_intranet";
	public static final String MC_INTERNET = "mc_internet";

	/**
	 * These hold setting names, not the settings themselves: each string equals its constant's
	 * name. This is the same key style as the one DatosInteresCsvWriter passes to
	 * recogerValorConstante, so no credentials or host appear in the code.
	 */
	public static final String INFORME_FTP_USER = "INFORME_FTP_USER";
	public static final String INFORME_FTP_PASS = "INFORME_FTP_PASS";
	public static final String INFORME_FTP_IP_VAL = "INFORME_FTP_IP_VAL";
	
	//GENERAL
	public static final String ERROR_OBTENCION_DATOS = "Ha ocurido un error durante la obtención de datos";
	/**
	 * Changing one of these texts changes it in every operation that shows it, because each
	 * message is a single shared constant.
	 */
	public static final String ERROR_GUARDAR_DATOS_CONDICIONES = "Ha ocurido un error al guardar los datos de condiciones autorizadoras";
	public static final String ERROR_GUARDAR_DATOS_PERMISOS = "Ha ocurido un error al guardar los datos de permisos";
	public static final String ERROR_RECUPERAR_DATOS_CONDICIONES = "Ha ocurido un error durante la recuperacion de datos de condiciones autorizadoras";
	public static final String ERROR_RECUPERAR_DATOS_PERMISOS = "Ha ocurido un error durante la recuperacion de datos de permisos";
	public static final String ERROR_GUARDAR_EXCEL = "Ha ocurido un error durante el guardado del archivo excel";
	public static final String ERROR_EXCEL = "Ha ocurido un error durante la generación del archivo excel";
	public static final String EXITO_EXCEL = "Se ha generado correctamente el archivo excel";
	public static final String EXITO_DATOS = "Se han persistido correctamente los datos";
	
	//FICHERO EXCEL
	public static final int SERVICIOS_PROFESIONALES = 3;
	/**
	 * The three kinds use the distinct codes 1 to 3, so adding a kind needs an unused value.
	 */
	public static final int SERVICIOS_DE_URGENCIAS = 2;
	public static final int DISTRIBUCION_DE_MEDICAMENTOS = 1;
	/**
	 * Like the FTP keys above, these name the stored settings that hold the file names and the FTP
	 * folders, not the values themselves.
	 */
	public static final String NOMBRE_DATOS_ACUMULADOS = "INFORMES_ARCHIVO_DATOS_ACUMULADOS";
	public static final String NOMBRE_DATOS_INDIVIDUALES = "INFORMES_ARCHIVO_DATOS_INDIVIDUAL";
	public static final String RUTA_ARCHIVO = "INFORMES_FTP_CARPETA";
	public static final String RUTA_ARCHIVO_TRANSITOS = "INFORMES_FTP_CARPETA_TRANSITOS";
	public static final String RUTA_ARCHIVO_KPI = "INFORMES_FTP_CARPETA_KPI";
	/**
	 * Unlike its neighbours, this is a literal Windows folder with escaped backslashes and a
	 * trailing separator, so a file name can be appended to it directly.
	 */
	public static final String RUTA_ARCHIVO_LOCAL = "C:\\Users\\usuario\\Documents\\DocsMovilidadMC\\JIRA\\717 -  INFORMES\\";
	
	//FICHERO GRAFICAS
	public static final String NUMERO_SEMANAS = "INFORMES_NUMERO_SEMANAS";
	public static final String NOMBRE_KPI3_PDF = "INFORMES_KPI3_PDF";
	public static final String NOMBRE_KPI4_PDF = "INFORMES_KPI4_PDF";
	public static final String NOMBRE_KPI5_PDF = "INFORMES_KPI5_PDF";
	public static final String NOMBRE_LOGO_PDF = "LOGO_PDF";

	
	/**
	 * Twelve distinct codes from 1 to 12, declared in the same order as the twelve row maps below,
	 * whose names match them: four condition groups, then eight permission groups.
	 */
	public static final int CONDICIONES_AUTORIZADORAS = 1;
	public static final int CONDICIONES_SERVICIOS_SUMINISTROS = 2;
	public static final int CONDICIONES_COLECTIVOS = 3;
	public static final int CONDICIONES_PARKINGS = 4;
	public static final int PERMISOS_CONDICIONES_AUTORIZADORAS = 5;
	public static final int PERMISOS_SERVICIOS_PROFESIONALES = 6;
	public static final int PERMISOS_SERVICIOS_URGENCIA = 7;
	public static final int PERMISOS_DISTRIBUCION_MEDICAMENTOS = 8;
	public static final int PERMISOS_COLECTIVOS_PERMANENTE = 9;
	public static final int PERMISOS_COLECTIVOS_PUNTUALES = 10;
	public static final int PERMISOS_PARKINGS_ORDINARIOS = 11;
	public static final int PERMISOS_PARKINGS_PUNTUALES = 12;
	
	public static final int COLUMNA_CONDICIONES_INDIVIDUAL = 2;
	public static final int COLUMNA_PERMISOS_INDIVIDUAL = 4;
	
	public static final int FILA_FECHAS = 2;		//Fila en la que aparecen las fechas de semanas
	
	/**
	 * The week columns run 2 to 5 for conditions and 10 to 13 for permissions, so week n of
	 * permissions sits 8 columns after week n of conditions; for example, the third week is column
	 * 4 against column 12.
	 */
	public static final int COLUMNA_CONDICIONES_PRIMERA_SEMANA = 2;
	public static final int COLUMNA_CONDICIONES_SEGUNDA_SEMANA = 3;
	public static final int COLUMNA_CONDICIONES_TERCERA_SEMANA = 4;
	public static final int COLUMNA_CONDICIONES_CUARTA_SEMANA = 5;

	public static final int COLUMNA_PERMISOS_PRIMERA_SEMANA = 10;
	public static final int COLUMNA_PERMISOS_SEGUNDA_SEMANA = 11;
	public static final int COLUMNA_PERMISOS_TERCERA_SEMANA = 12;
	public static final int COLUMNA_PERMISOS_CUARTA_SEMANA = 13;
	
	//MAPA DE CONDICIONES AUTORIZADORAS PERSONAS,DATOS VALIDOS y DATOS VALIDOS Y NO VALIDADOS
	public static final HashMap<Integer, Integer> condicionesAutorizadorasPersonasFila = new HashMap<>();
	static {
		// Keys are integer codes and values are row numbers. The keys are not contiguous (8 and 11
		// are absent), so get on a missing key returns null, and unboxing that null into an int
		// throws NullPointerException.
		condicionesAutorizadorasPersonasFila.put(3,4);
		condicionesAutorizadorasPersonasFila.put(4,14);
		condicionesAutorizadorasPersonasFila.put(5,35);
		condicionesAutorizadorasPersonasFila.put(6,33);
		condicionesAutorizadorasPersonasFila.put(7,27);
		condicionesAutorizadorasPersonasFila.put(9,25);
		condicionesAutorizadorasPersonasFila.put(10,23);
		condicionesAutorizadorasPersonasFila.put(12,29);
		condicionesAutorizadorasPersonasFila.put(13,16);
	}	
	
	//MAPA DE CONDICIONES AUTORIZADORAS SERVICIOS SUMINISTROS,DATOS VALIDOS y DATOS VALIDOS Y NO VALIDADOS
	public static final HashMap<Integer, Integer> condicionesAutorizadorasServiciosSuministrosFila = new HashMap<>();
	static {
		// The rows step by 7 (42, 49, 56), one per key from 1 to 3.
		condicionesAutorizadorasServiciosSuministrosFila.put(1,42);
		condicionesAutorizadorasServiciosSuministrosFila.put(2,49);
		condicionesAutorizadorasServiciosSuministrosFila.put(3,56);
	}	
	
	//MAPA DE CONDICIONES AUTORIZADORAS COLECTIVOS,DATOS VALIDOS y DATOS VALIDOS Y NO VALIDADOS
	public static final HashMap<Integer, Integer> condicionesAutorizadorasColectivosFila = new HashMap<>();
	static {
		// These entries are identical to those of permisosAccesoColectivosPermanenteFila, so a row
		// change in one map needs the same change in the other.
		condicionesAutorizadorasColectivosFila.put(1,81);
		condicionesAutorizadorasColectivosFila.put(2,72);
		condicionesAutorizadorasColectivosFila.put(3,75);
		condicionesAutorizadorasColectivosFila.put(5,69);
		condicionesAutorizadorasColectivosFila.put(6,78);
		condicionesAutorizadorasColectivosFila.put(7,67);
		condicionesAutorizadorasColectivosFila.put(8,64);
	}	
	
	//MAPA DE CONDICIONES AUTORIZADORAS PARKINGS,DATOS VALIDOS y DATOS VALIDOS Y NO VALIDADOS
	public static final HashMap<Integer, Integer> condicionesAutorizadorasParkingsFila = new HashMap<>();
	static {
		// These rows step by 3 and match permisosAccesoParkingsOrdinarioFila entry for entry.
		condicionesAutorizadorasParkingsFila.put(1,84);
		condicionesAutorizadorasParkingsFila.put(2,87);
		condicionesAutorizadorasParkingsFila.put(3,90);
	}
	
	//MAPA DE PERMISOS A CONDICIONES AUTORIZADORAS
	public static final HashMap<Integer, Integer> permisosAccesoCondicionesAutorizadorasFila = new HashMap<>();
	static {
		// Codes 3 to 13 map to rows between 5 and 14, and the second group maps to rows 17 to 33.
		// The put order has no effect, because HashMap iteration order does not follow insertion
		// order.
		permisosAccesoCondicionesAutorizadorasFila.put(4, 6);
		permisosAccesoCondicionesAutorizadorasFila.put(6, 9);
		permisosAccesoCondicionesAutorizadorasFila.put(5, 8);
		permisosAccesoCondicionesAutorizadorasFila.put(8, 12);
		permisosAccesoCondicionesAutorizadorasFila.put(7, 11);
		permisosAccesoCondicionesAutorizadorasFila.put(9, 10);
		permisosAccesoCondicionesAutorizadorasFila.put(3, 5);
		permisosAccesoCondicionesAutorizadorasFila.put(10, 7);
		permisosAccesoCondicionesAutorizadorasFila.put(13,14);
		
		permisosAccesoCondicionesAutorizadorasFila.put(21,33);
		permisosAccesoCondicionesAutorizadorasFila.put(20,27);
		permisosAccesoCondicionesAutorizadorasFila.put(11,25);
		permisosAccesoCondicionesAutorizadorasFila.put(12,23);
		permisosAccesoCondicionesAutorizadorasFila.put(24,30);
		permisosAccesoCondicionesAutorizadorasFila.put(33,31);
		permisosAccesoCondicionesAutorizadorasFila.put(25,18);
		permisosAccesoCondicionesAutorizadorasFila.put(26,19);
		permisosAccesoCondicionesAutorizadorasFila.put(28,21);
		permisosAccesoCondicionesAutorizadorasFila.put(27,17);
		permisosAccesoCondicionesAutorizadorasFila.put(30,20);
	}
	
	//MAPA DE PERMISOS A SERVICIO PROFESIONALES
	public static final HashMap<Integer, Integer> permisosAccesoServiciosProfesionalesFila = new HashMap<>();
	static {
		// The same six keys (14, 15, 16, 17, 19, 34) appear in the urgencies and medicine maps,
		// with each map shifted down by 7 rows: key 16 gives rows 44, 51 and 58.
		permisosAccesoServiciosProfesionalesFila.put(16,44);
		permisosAccesoServiciosProfesionalesFila.put(15,46);
		permisosAccesoServiciosProfesionalesFila.put(17,48);
		permisosAccesoServiciosProfesionalesFila.put(19,43);
		permisosAccesoServiciosProfesionalesFila.put(14,45);
		permisosAccesoServiciosProfesionalesFila.put(34,47);
	}
	
	//MAPA DE PERMISOS A SERVICIO DE URGENCIAS
	public static final HashMap<Integer, Integer> permisosAccesoServiciosUrgenciasFila = new HashMap<>();
	static {
		permisosAccesoServiciosUrgenciasFila.put(16,51);
		permisosAccesoServiciosUrgenciasFila.put(15,53);
		permisosAccesoServiciosUrgenciasFila.put(17,55);
		permisosAccesoServiciosUrgenciasFila.put(19,50);
		permisosAccesoServiciosUrgenciasFila.put(14,52);
		permisosAccesoServiciosUrgenciasFila.put(34,54);
	}
		
	//MAPA DE PERMISOS A DISTRIBUCION DE MEDICAMENTOS
	public static final HashMap<Integer, Integer> permisosAccesoDistribucionMedicamentosFila = new HashMap<>();
	static {
		permisosAccesoDistribucionMedicamentosFila.put(16,58);
		permisosAccesoDistribucionMedicamentosFila.put(15,60);
		permisosAccesoDistribucionMedicamentosFila.put(17,62);
		permisosAccesoDistribucionMedicamentosFila.put(19,57);
		permisosAccesoDistribucionMedicamentosFila.put(14,59);
		permisosAccesoDistribucionMedicamentosFila.put(34,61);
	}
	
	//MAPA DE PERMISOS A COLECTIVOS PARA AUTORIZACION PERMANENTE
	public static final HashMap<Integer, Integer> permisosAccesoColectivosPermanenteFila = new HashMap<>();
	static {
		permisosAccesoColectivosPermanenteFila.put(1,81);
		permisosAccesoColectivosPermanenteFila.put(2,72);
		permisosAccesoColectivosPermanenteFila.put(3,75);
		permisosAccesoColectivosPermanenteFila.put(5,69);
		permisosAccesoColectivosPermanenteFila.put(6,78);
		permisosAccesoColectivosPermanenteFila.put(7,67);
		permisosAccesoColectivosPermanenteFila.put(8,64);
	}
	
	//MAPA DE PERMISOS A COLECTIVOS PARA AUTORIZACION PUNTUAL
	public static final HashMap<Integer, Integer> permisosAccesoColectivosPuntulesFila = new HashMap<>();
	static {
		// Each value is one row after the permanent map's value for the same key, e.g. key 2 gives
		// 73 against 72. Key 7 has no entry here, so its lookup returns null.
		permisosAccesoColectivosPuntulesFila.put(1,82);
		permisosAccesoColectivosPuntulesFila.put(2,73);
		permisosAccesoColectivosPuntulesFila.put(3,76);
		permisosAccesoColectivosPuntulesFila.put(5,70);
		permisosAccesoColectivosPuntulesFila.put(6,79);
		permisosAccesoColectivosPuntulesFila.put(8,65);
	}
	
	//MAPA DE PERMISOS A PARKINGS PARA AUTORIZACION ORDINARIA
	public static final HashMap<Integer, Integer> permisosAccesoParkingsOrdinarioFila = new HashMap<>();
	static {
		permisosAccesoParkingsOrdinarioFila.put(1,84);
		permisosAccesoParkingsOrdinarioFila.put(2,87);
		permisosAccesoParkingsOrdinarioFila.put(3,90);
	}
	
	//MAPA DE PERMISOS A PARKINGS PARA AUTORIZACION PUNTUAL
	public static final HashMap<Integer, Integer> permisosAccesoParkingsPuntualFila = new HashMap<>();
	static {
		// Again, each row is one after the ordinary map's row for the same key: 85, 88 and 91
		// against 84, 87 and 90.
		permisosAccesoParkingsPuntualFila.put(1,85);
		permisosAccesoParkingsPuntualFila.put(2,88);
		permisosAccesoParkingsPuntualFila.put(3,91);
	}
	
}

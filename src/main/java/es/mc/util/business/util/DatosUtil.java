/*
 * Moves report figures between the data services, a report store and the output files. Condition
 * and permit DTOs are fetched from their services for a generation date, then saved through
 * DatosInforme as UnidadDatosDTO rows tagged with a numeric code (1 to 4 for conditions, 5 to 12
 * for permits), and read back later by the same codes. grabarDatosExcel places those rows into the
 * first sheet of a workbook, finding each item's row by its description code in the row maps from
 * ConstantesInformes. Every method except obtenerPermisosPMR catches its own exceptions and only
 * logs them, so callers get an empty or partly filled result instead of an exception.
 */
package es.mc.util.business.util;

import static es.mc.util.business.util.ConstantesInformes.*;
import static es.mc.util.business.util.InformesUtil.setValorEnCelda;
import static java.sql.Date.valueOf;

import com.opencsv.CSVWriter;

import es.mc.util.business.dto.InformeCondicionesAutorizadorasDTO;
import es.mc.util.business.dto.InformePermisosAccesoDTO;
import es.mc.util.business.dto.UnidadDatosDTO;
import es.mc.util.business.services.DatosInforme;
import es.mc.util.business.services.InformeCondicionesAutorizadoras;
import es.mc.util.business.services.InformePermisosAcceso;
import es.mc.util.business.services.PermisoAcceso;
import es.mc.util.business.services.impl.RegistradorBBDD;

import java.sql.Date;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;

public class DatosUtil {

    static Logger logger = Logger.getLogger(DatosUtil.class);

    /**
     * One instance shared by every call, created when the class loads; grabarDatosExcelPMR uses it
     * to insert each PMR permit.
     */
    private static RegistradorBBDD registrador = new RegistradorBBDD();


    /**
     * Only static members are used, so no instances are made.
     */
    private DatosUtil(){

    }

    /**
     * Converts the date to java.sql.Date and asks the service for the conditions. Any failure,
     * including a null date rejected by valueOf, is logged and the freshly built empty DTO is
     * returned, so callers see no exception.
     */
    public static InformeCondicionesAutorizadorasDTO obtencionDatosCondiciones(LocalDate fechaGenerar, InformeCondicionesAutorizadoras condicionesSrv) throws Exception{
        InformeCondicionesAutorizadorasDTO condiciones = new InformeCondicionesAutorizadorasDTO();

        try {
            condiciones = condicionesSrv.obtenerCondicionesAutorizadoras(valueOf(fechaGenerar));
        } catch (Exception e) {
            logger.error("Ha ocurido un error durante la obtención de datos");
        }

        return condiciones;
    }

    /**
     * Queries the permits service with two dates: the generation date and a date seven days
     * earlier. A failure is logged and an empty DTO is returned instead.
     */
    public static InformePermisosAccesoDTO obtencionDatosPermisos(LocalDate fechaGenerar, InformePermisosAcceso permisosSrv) throws Exception{
        LocalDate fechaPuntuales;
        InformePermisosAccesoDTO permisos = new InformePermisosAccesoDTO();

        // Seven calendar days back, so generating on a Monday passes the previous Monday as the
        // service's second date.
        fechaPuntuales = fechaGenerar.minus(7, ChronoUnit.DAYS);

        try {
            permisos = permisosSrv.obtenerPermisosAcceso(valueOf(fechaGenerar),valueOf(fechaPuntuales));
        } catch (Exception e) {
            logger.error("Ha ocurido un error durante la obtención de datos");
        }

        return permisos;
    }

    /**
     * Saves every condition row under code 1, service and supply rows under 2, colectivos under 3
     * and parkings under 4. Only the first entry of listaEmpadronados is saved, and it also goes
     * under code 1. If that list is empty, get(0) throws before anything is saved. The exception
     * is caught and logged. A failure partway leaves the rows saved so far in place.
     */
    public static void  guardarDatosCondicionesAutorizadoras(LocalDate fechaInforme, InformeCondicionesAutorizadorasDTO condiciones, DatosInforme datosInformeSrv) throws Exception{
        try{
            datosInformeSrv.guardarDatosInforme(valueOf(fechaInforme),1, condiciones.getListaEmpadronados().get(0));

            for (UnidadDatosDTO datos : condiciones.getListaCondiciones()) {
                datosInformeSrv.guardarDatosInforme(valueOf(fechaInforme),1, datos);
            }

            for (UnidadDatosDTO datos : condiciones.getListaServiciosSuministros()) {
                datosInformeSrv.guardarDatosInforme(valueOf(fechaInforme),2, datos);
            }

            for (UnidadDatosDTO datos : condiciones.getListaColectivos()) {
                datosInformeSrv.guardarDatosInforme(valueOf(fechaInforme),3, datos);
            }

            for (UnidadDatosDTO datos : condiciones.getListaParkings()) {
                datosInformeSrv.guardarDatosInforme(valueOf(fechaInforme),4, datos);
            }

        }catch (Exception e) {
            logger.error("Ha ocurido un error al guardar los datos de condiciones autorizadoras");
        }
    }

    /**
     * Stores permit rows under codes 5 to 12, one code per list, except that empadronados,
     * punctual empadronados and conditions all share code 5. Reading code 5 back therefore returns
     * all three in one list. Rows saved before a failure stay saved.
     */
    public static void guardarDatosPermisos(LocalDate fechaInforme, InformePermisosAccesoDTO permisos, DatosInforme datosInformeSrv) throws Exception{
        try{
            Date fecha = valueOf(fechaInforme);

            for (UnidadDatosDTO datos : permisos.getListaEmpadronados()) {
                datosInformeSrv.guardarDatosInforme(fecha,5, datos);
            }

            for (UnidadDatosDTO datos : permisos.getListaEmpadronadosPuntuales()) {
                datosInformeSrv.guardarDatosInforme(fecha,5, datos);
            }

            for (UnidadDatosDTO datos : permisos.getListaCondiciones()) {
                datosInformeSrv.guardarDatosInforme(fecha,5, datos);
            }

            for (UnidadDatosDTO datos : permisos.getListaServiciosSuministrosSP()) {
                datosInformeSrv.guardarDatosInforme(fecha,6, datos);
            }

            for (UnidadDatosDTO datos : permisos.getListaServiciosSuministrosSU()) {
                datosInformeSrv.guardarDatosInforme(fecha,7, datos);
            }

            for (UnidadDatosDTO datos : permisos.getListaServiciosSuministrosDM()) {
                datosInformeSrv.guardarDatosInforme(fecha,8, datos);
            }

            for (UnidadDatosDTO datos : permisos.getListaColectivosPermanentes()) {
                datosInformeSrv.guardarDatosInforme(fecha,9, datos);
            }

            for (UnidadDatosDTO datos : permisos.getListaColectivosPuntuales()) {
                datosInformeSrv.guardarDatosInforme(fecha,10, datos);
            }

            for (UnidadDatosDTO datos : permisos.getListaParkingsPermanentes()) {
                datosInformeSrv.guardarDatosInforme(fecha,11, datos);
            }

            for (UnidadDatosDTO datos : permisos.getListaParkingsPuntuales()) {
                datosInformeSrv.guardarDatosInforme(fecha,12, datos);
            }

        }catch (Exception e) {
            logger.error("Ha ocurido un error al guardar los datos de permisos");
        }
    }

    /**
     * Rebuilds the conditions DTO from codes 1 to 4, one service read per list; listaEmpadronados
     * is not set here. If a read fails, the lists already set stay and the rest keep the DTO's
     * defaults.
     */
    public static InformeCondicionesAutorizadorasDTO recuperarDatosCondicionesAutorizadoras(LocalDate fechaInforme, DatosInforme datosInformeSrv) throws Exception{
        InformeCondicionesAutorizadorasDTO condiciones = new InformeCondicionesAutorizadorasDTO();
        try{
            Date fecha = valueOf(fechaInforme);
            condiciones.setListaCondiciones(datosInformeSrv.recuperarDatosInforme(fecha, 1));
            condiciones.setListaServiciosSuministros(datosInformeSrv.recuperarDatosInforme(fecha, 2));
            condiciones.setListaColectivos(datosInformeSrv.recuperarDatosInforme(fecha, 3));
            condiciones.setListaParkings(datosInformeSrv.recuperarDatosInforme(fecha, 4));

        }catch (Exception e) {
            logger.error("Ha ocurido un error durante la recuperacion de datos de condiciones autorizadoras");
        }
        return condiciones;
    }

    /**
     * Reads codes 5 to 12 back into the permits DTO. Code 5 goes into listaCondiciones, so that
     * list holds everything stored under code 5. The empadronados lists are left at their
     * defaults.
     */
    public static  InformePermisosAccesoDTO recuperarDatosPermisos(LocalDate fechaInforme, DatosInforme datosInformeSrv) throws Exception{
        InformePermisosAccesoDTO permisos = new InformePermisosAccesoDTO();

        try{
            Date fecha = valueOf(fechaInforme);
            permisos.setListaCondiciones(datosInformeSrv.recuperarDatosInforme(fecha, 5));
            permisos.setListaServiciosSuministrosSP(datosInformeSrv.recuperarDatosInforme(fecha, 6));
            permisos.setListaServiciosSuministrosSU(datosInformeSrv.recuperarDatosInforme(fecha, 7));
            permisos.setListaServiciosSuministrosDM(datosInformeSrv.recuperarDatosInforme(fecha, 8));
            permisos.setListaColectivosPermanentes(datosInformeSrv.recuperarDatosInforme(fecha, 9));
            permisos.setListaColectivosPuntuales(datosInformeSrv.recuperarDatosInforme(fecha, 10));
            permisos.setListaParkingsPermanentes(datosInformeSrv.recuperarDatosInforme(fecha, 11));
            permisos.setListaParkingsPuntuales(datosInformeSrv.recuperarDatosInforme(fecha, 12));

        }catch (Exception e) {
            logger.error("Ha ocurido un error durante la recuperacion de datos de permisos");
        }
        return permisos;
    }

    /**
     * Fills the first sheet in place; the caller keeps and saves the workbook. Condition figures
     * go into columnaCondiciones and permit figures into columnaPermisos. Each item's row comes
     * from the map for its list, keyed by its description code. If a code has no entry, get
     * returns null and intValue throws. The exception is caught and logged, so the remaining cells
     * and the formula evaluation are skipped.
     */
    public static void grabarDatosExcel(Workbook excel, 
        InformeCondicionesAutorizadorasDTO condiciones_in, 
        InformePermisosAccesoDTO permisos_in, 
        String fecha, 
        int columnaCondiciones, 
        int columnaPermisos) throws Exception{
        try {
            int fila;
            Sheet sheet = excel.getSheetAt(0);

            // Header cell in row 2 of both columns. Here 0 is the value and fecha the text, while
            // data rows pass the item's value and null.
            sheet = setValorEnCelda(sheet,2, columnaCondiciones, 0, fecha);
            sheet = setValorEnCelda(sheet,2, columnaPermisos, 0, fecha);

            for (UnidadDatosDTO datos : condiciones_in.getListaCondiciones()) {
                // An item whose code maps to 10 has its value written at row 10 of
                // columnaCondiciones. Two items with the same code write to the same cell, and the
                // later one wins.
                fila = condicionesAutorizadorasPersonasFila.get(datos.getDescripcion().getCodigo()).intValue();
                sheet = setValorEnCelda(sheet, fila, columnaCondiciones, datos.getValor(), null);
            }

            for (UnidadDatosDTO datos : condiciones_in.getListaServiciosSuministros()) {
                fila = condicionesAutorizadorasServiciosSuministrosFila.get(datos.getDescripcion().getCodigo()).intValue();
                sheet = setValorEnCelda(sheet, fila, columnaCondiciones, datos.getValor(), null);
            }

            for (UnidadDatosDTO datos : condiciones_in.getListaColectivos()) {
                fila = condicionesAutorizadorasColectivosFila.get(datos.getDescripcion().getCodigo()).intValue();
                sheet = setValorEnCelda(sheet, fila, columnaCondiciones, datos.getValor(), null);
            }

            for (UnidadDatosDTO datos : condiciones_in.getListaParkings()) {
                fila = condicionesAutorizadorasParkingsFila.get(datos.getDescripcion().getCodigo()).intValue();
                sheet = setValorEnCelda(sheet, fila, columnaCondiciones, datos.getValor(), null);
            }

            for (UnidadDatosDTO datos : permisos_in.getListaCondiciones()) {
                fila = permisosAccesoCondicionesAutorizadorasFila.get(datos.getDescripcion().getCodigo()).intValue();
                sheet = setValorEnCelda(sheet, fila, columnaPermisos, datos.getValor(), null);
            }

            for (UnidadDatosDTO datos : permisos_in.getListaServiciosSuministrosSP()) {
                fila = permisosAccesoServiciosProfesionalesFila.get(datos.getDescripcion().getCodigo()).intValue();
                sheet = setValorEnCelda(sheet, fila, columnaPermisos, datos.getValor(), null);
            }

            for (UnidadDatosDTO datos : permisos_in.getListaServiciosSuministrosSU()) {
                fila = permisosAccesoServiciosUrgenciasFila.get(datos.getDescripcion().getCodigo()).intValue();
                sheet = setValorEnCelda(sheet, fila, columnaPermisos, datos.getValor(), null);
            }

            for (UnidadDatosDTO datos : permisos_in.getListaServiciosSuministrosDM()) {
                fila = permisosAccesoDistribucionMedicamentosFila.get(datos.getDescripcion().getCodigo()).intValue();
                sheet = setValorEnCelda(sheet, fila, columnaPermisos, datos.getValor(), null);
            }

            for (UnidadDatosDTO datos : permisos_in.getListaColectivosPermanentes()) {
                fila = permisosAccesoColectivosPermanenteFila.get(datos.getDescripcion().getCodigo()).intValue();
                sheet = setValorEnCelda(sheet, fila, columnaPermisos, datos.getValor(), null);
            }

            for (UnidadDatosDTO datos : permisos_in.getListaColectivosPuntuales()) {
                fila = permisosAccesoColectivosPuntulesFila.get(datos.getDescripcion().getCodigo()).intValue();
                sheet = setValorEnCelda(sheet, fila, columnaPermisos, datos.getValor(), null);
            }

            for (UnidadDatosDTO datos : permisos_in.getListaParkingsPermanentes()) {
                fila = permisosAccesoParkingsOrdinarioFila.get(datos.getDescripcion().getCodigo()).intValue();
                sheet = setValorEnCelda(sheet, fila, columnaPermisos, datos.getValor(), null);
            }

            for (UnidadDatosDTO datos : permisos_in.getListaParkingsPuntuales()) {
                fila = permisosAccesoParkingsPuntualFila.get(datos.getDescripcion().getCodigo()).intValue();
                sheet = setValorEnCelda(sheet, fila, columnaPermisos, datos.getValor(), null);
            }
            // Runs after every cell is written, so formula cells such as totals are recalculated
            // from the new values before the workbook is saved.
            XSSFFormulaEvaluator.evaluateAllFormulaCells(excel);

        } catch (Exception e) {
            logger.error("Ha ocurido un error durante la generación del archivo excel" + e);
        }

    }

    /**
     * Writes and returns one {permiso, fecha} row per permit inserted.
     */
    public static List<String[]> grabarDatosExcelPMR(CSVWriter writer, List<String> permisos, String fecha) throws Exception{
        // Rows are collected here and returned, so the caller gets exactly the rows that were
        // written.
        List<String[]> data = new ArrayList<>();
        try {

            for (String permiso : permisos) {
                // The permit is inserted before its CSV line is written. A failed insert ends the
                // loop before that permit reaches the file. Earlier permits stay inserted, written
                // and returned.
                registrador.insertarPermisoPMRVigente(permiso, fecha);
                data.add(new String[]{permiso, fecha});
                writer.writeNext(data.get(data.size() - 1));

            }
        } catch (Exception e) {
            logger.error("Ha ocurido un error durante la generación del archivo excel" + e);
        }
        return data;
    }

    /**
     * Passes straight through to the service with the LocalDate. Unlike the other methods there is
     * no catch here, so service exceptions reach the caller.
     */
    public static List<String> obtenerPermisosPMR(PermisoAcceso permisoAccesoSrv, LocalDate fecha) {
        return permisoAccesoSrv.obtenerPermisosPMRActivos(fecha);
    }
	
}

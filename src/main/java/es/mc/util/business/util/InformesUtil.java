/*
 * Helpers for building reports: they merge list fields of the report DTOs into new DTOs, generate
 * weekly date series, and load and fill Excel workbooks through Apache POI. recuperarArchivoExcel
 * returns null on failure instead of throwing, and setValorEnCelda creates a missing row or cell
 * before writing, so both are called on a workbook whose sheets may be sparse.
 */
package es.mc.util.business.util;

import es.mc.util.business.dto.InformeCondicionesAutorizadorasDTO;
import es.mc.util.business.dto.InformePermisosAccesoDTO;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class InformesUtil {

  static Logger logger = Logger.getLogger(InformesUtil.class);
  
  /**
   * Returns a new DTO whose condiciones list, once set, also has the empadronados appended, so
   * report code reads both from a single list. The other lists are carried over as they are.
   */
  public static InformeCondicionesAutorizadorasDTO transformarDatosCondiciones(InformeCondicionesAutorizadorasDTO condiciones) {
    InformeCondicionesAutorizadorasDTO condicionesFinal = new InformeCondicionesAutorizadorasDTO();
    condicionesFinal.setListaCondiciones(condiciones.getListaCondiciones());
    condicionesFinal.getListaCondiciones().addAll(condiciones.getListaEmpadronados());
    condicionesFinal.setListaServiciosSuministros(condiciones.getListaServiciosSuministros());
    condicionesFinal.setListaColectivos(condiciones.getListaColectivos());
    condicionesFinal.setListaParkings(condiciones.getListaParkings());
    return condicionesFinal;
  }
  
  /**
   * As in transformarDatosCondiciones, the condiciones list gets the empadronados and then the
   * one-off empadronados appended, in that order. The SP, SU and DM service lists and the
   * permanent and one-off lists are carried over separately.
   */
  public static InformePermisosAccesoDTO transformarDatosPermisos(InformePermisosAccesoDTO permisos) {
    InformePermisosAccesoDTO permisosFinal = new InformePermisosAccesoDTO();
    permisosFinal.setListaCondiciones(permisos.getListaCondiciones());
    permisosFinal.getListaCondiciones().addAll(permisos.getListaEmpadronados());
    permisosFinal.getListaCondiciones().addAll(permisos.getListaEmpadronadosPuntuales());
    permisosFinal.setListaServiciosSuministrosSP(permisos.getListaServiciosSuministrosSP());
    permisosFinal.setListaServiciosSuministrosSU(permisos.getListaServiciosSuministrosSU());
    permisosFinal.setListaServiciosSuministrosDM(permisos.getListaServiciosSuministrosDM());
    permisosFinal.setListaColectivosPermanentes(permisos.getListaColectivosPermanentes());
    permisosFinal.setListaColectivosPuntuales(permisos.getListaColectivosPuntuales());
    permisosFinal.setListaParkingsPermanentes(permisos.getListaParkingsPermanentes());
    permisosFinal.setListaParkingsPuntuales(permisos.getListaParkingsPuntuales());
    return permisosFinal;
  }
  
  /**
   * Returns semanas + 1 dates, starting with fechaOrigen and going back 7 days each step. For
   * example, semanas 2 gives origin, origin minus 7 days and origin minus 14 days. Zero or a
   * negative count gives only the origin, and a null semanas fails when it is unboxed.
   */
  public static List<LocalDate> generacionFechas(LocalDate fechaOrigen, Integer semanas) {
    List<LocalDate> listaFechas = new ArrayList<LocalDate>();
    listaFechas.add(fechaOrigen);
    LocalDate fechaPuntuales = fechaOrigen;
    for(int i = 0; i < semanas; i++) {
      fechaPuntuales = fechaPuntuales.minus(7, ChronoUnit.DAYS);
      listaFechas.add(fechaPuntuales);
    }

    return listaFechas;
  }
  
  public static Workbook recuperarArchivoExcel(String nombreArchivo, String rutaExcel) {
    // The path is plain concatenation, so rutaExcel must already end with a separator.
    String excelFilePath = rutaExcel + nombreArchivo;
    Workbook wb = null;
    try
    {
      wb = WorkbookFactory.create(new File(excelFilePath));
    } catch (EncryptedDocumentException | IOException | InvalidFormatException e)
    {
      // Any load failure leaves wb null, and callers get null back with only the path in the log.
      logger.error("Ha ocurrido un error al intentar recuperar el archivo : " + excelFilePath);
    }
    return wb;
  }
  
  /**
   * fila and columna are zero-based POI indexes. A non-null fecha is written as text and valor is
   * ignored; otherwise valor is stored as a number. The same sheet is returned so calls can be
   * chained.
   */
  public static Sheet setValorEnCelda(Sheet sheet, int fila, int columna, int valor, String fecha) {
    Row row;
    row = sheet.getRow(fila);
    if (row == null) {
        row = sheet.createRow(fila);
    }
    Cell cell = row.getCell(columna);
    if (cell == null) {
        cell = row.createCell(columna);
    }
    if (fecha != null) {
      cell.setCellValue(fecha);
    }else {
      cell.setCellValue(valor);     
    }
    return sheet;
  }
}

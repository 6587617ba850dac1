/*
 * Writes a list of beans to a CSV file under the JVM temp directory. generarCSV builds the path,
 * opens a CSVWriter into static fields and hands off to escribirDatos, which writes the header
 * through setCabecera. setDatos then picks one row writer from the type of the first element.
 * Every row writer fills the shared datosStr array and writes it through that same static
 * csvWriter, so each depends on generarCSV having opened the writer first. Once the writer is
 * open, IOExceptions are logged rather than thrown, and a row that fails is skipped while the loop
 * goes on to the next one.
 */
package es.mc.util.business.util;

import es.mc.domain.entidades.TMatriculaAbonado;
import es.mc.util.business.beans.AbonadosBean;
import es.mc.util.business.beans.AccesoParkingBean;
import es.mc.util.business.beans.AccesoParkingErrorBean;
import es.mc.util.business.beans.ActividadBean;
import es.mc.util.business.beans.MovimientoParkingBean;
import es.mc.util.business.beans.RotacionesBean;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hsqldb.util.CSVWriter;

public class ExportCSV {

	static Logger logger = Logger.getLogger(ExportCSV.class);
	
	/**
	 * Root for every export, read once from the java.io.tmpdir system property when the class
	 * loads.
	 */
	private static final String BASE_DIR_CSV = System.getProperty("java.io.tmpdir");
	private static final String CSV = ".csv";
	/**
	 * tmpCSV, csvWriter and datosStr hold state for the export in progress and are shared by all
	 * calls, so only one export can safely use them at a time.
	 */
	private static File tmpCSV;
	private static CSVWriter csvWriter;
	private static String[] datosStr;
	/**
	 * Output charset passed to CSVWriter; characters outside ISO-8859-1 cannot be represented in
	 * the file as themselves.
	 */
	private static final String CODIFICACION = "ISO-8859-1";
	private static final String CARGA_WS = "Carga por WS";
	private static final String CARGA_MANUAL = "Carga manual";
	/**
	 * Computed once at class load, so it carries the date the class was loaded, not the date of
	 * each export: "_" plus eight digits, year first.
	 */
	public static final String SUFIJO_NOMBRE_CSV = "_" + HelperDate.deTimestampAString("yyyyMMdd", new Timestamp(HelperDate.fechaActual().getTimeInMillis()));
	/**
	 * Same one-time date as SUFIJO_NOMBRE_CSV, but with the day first (ddMMyyyy).
	 */
	public static final String SUFIJO_NOMBRE_CSV_ROTACIONES = "_" + HelperDate.deTimestampAString("ddMMyyyy",
			new Timestamp(HelperDate.fechaActual().getTimeInMillis()));
	private ExportCSV() {
	}

	
	
	/**
	 * rutaCSV needs at least two entries: [0] is the subdirectory under the temp root and [1] is
	 * the file name without ".csv". synchronized stops two exports from replacing each other's
	 * static writer and file partway through.
	 */
	public static synchronized File generarCSV(String[] rutaCSV, String[] cabecera, List<Object> datos) throws IOException {

		// The resulting path is tmpdir/rutaCSV[0]/rutaCSV[1].csv, with the directory resolved
		// through FicheroUtils.abrirDirectorio.
		tmpCSV = new File(FicheroUtils.abrirDirectorio(BASE_DIR_CSV + File.separator + rutaCSV[0], true).getAbsolutePath() + File.separator + rutaCSV[1] + CSV);
		// Opening the writer is the only step whose IOException escapes to the caller; every later
		// error is caught and logged.
		csvWriter = new CSVWriter(tmpCSV, CODIFICACION);

		return escribirDatos(cabecera, datos);
	}

	  /**
	   * Rows are written only when a non-empty header was accepted; the writer is always closed. I/O
	   * errors are logged and the file is still returned, so callers cannot tell a complete file
	   * from a partial one.
	   */
	  private static File escribirDatos(String[] cabecera, List<Object> datos) {

	    try {
	      try {
	        if (setCabecera(cabecera)) {
	          setDatos(datos);
	        }
	      }
	      finally {
	        csvWriter.close();
	      }
	    }
	    catch (IOException e1) {
	      logger.error(e1.getLocalizedMessage());
	    }
	    return tmpCSV;
	  }

	
	  /**
	   * Returns true only after writeHeader succeeds. A null or empty header, or a failed write,
	   * returns false, and escribirDatos then writes no data rows.
	   */
	  private static boolean setCabecera(String[] cabecera) {
	    boolean cabeceraEstablecida = false;
	    if (cabecera != null && cabecera.length > 0) {
	      try {
	        csvWriter.writeHeader(cabecera);
	        cabeceraEstablecida = true;
	      }
	      catch (IOException e) {
	        logger.error(e.getLocalizedMessage());
	      }
	    }
	    return cabeceraEstablecida;
	  }
	

	
	  /**
	   * Picks the row layout from the type of the first element only. An empty list writes no
	   * rows, and every element must share that type or the cast inside the
	   * loop fails. A type matched by none of the branches leaves the file with just its header.
	   */
	  private static void setDatos(List<Object> datos) throws SecurityException
		  {
		  if (datos.isEmpty()) {
			  return;
		  }
		  Object object = datos.get(0);
		  if(object instanceof RotacionesBean)
		  {
			  // A List<Object> cannot be cast straight to List<RotacionesBean>, so the cast goes
			  // through List<?>; it is unchecked and only holds because every element is assumed
			  // to share the first one's type.
			  List<RotacionesBean> gridBusquedaRotacion= (List<RotacionesBean>)(List<?>) datos;
			  // The first bean decides the layout for the whole list: a non-null error count of
			  // zero or more selects the four-column error layout, and a null count selects the
			  // five-column plain layout.
			  if(null != gridBusquedaRotacion.get(0).getCantidadErrores())
			  {
				  if(gridBusquedaRotacion.get(0).getCantidadErrores()>=0)
				  { 
					  generarCSVBusquedaRotacionConErrores(gridBusquedaRotacion);
				  }
			  }else
			  {
				  generarCSVBusquedaRotacion(gridBusquedaRotacion);
			  }
		  }
		
		  if(object instanceof ActividadBean)
		  {
			  List<ActividadBean> gridBusquedaActividades= (List<ActividadBean>)(List<?>) datos;
			  generarCSVBusquedaActividad(gridBusquedaActividades);
		  }
		  
		  if(object instanceof AbonadosBean)
		  {
			  List<AbonadosBean> gridBusquedaTipoAbonado=(List<AbonadosBean>)(List<?>) datos;
			  generarCSVBusquedaTipoAbonado(gridBusquedaTipoAbonado);
		  }
		  
		  if(object instanceof MovimientoParkingBean)
		  {
			  List<MovimientoParkingBean> gridBusquedaDetalleMovimientos=(List<MovimientoParkingBean>)(List<?>) datos;
			  generarCSVBusquedaDetalleMovimientos(gridBusquedaDetalleMovimientos);
		  }
		  
		  if(object instanceof AccesoParkingBean)
		  {
			  List<AccesoParkingBean> gridBusquedaMatriculasDeAccesos=(List<AccesoParkingBean>)(List<?>) datos;
			  generarCSVBusquedaMatriculasDeAccesos(gridBusquedaMatriculasDeAccesos);
		  }
		  
		  if(object instanceof TMatriculaAbonado)
		  {
			  List<TMatriculaAbonado> gridBusquedaMatriculasDeAbonados=(List<TMatriculaAbonado>)(List<?>) datos;
			  generarCSVBusquedaMatriculasDeAbonados(gridBusquedaMatriculasDeAbonados);
		  }
		  if(object instanceof AccesoParkingErrorBean)
		  {
			  List<AccesoParkingErrorBean> gridBusquedaAccesoParkingError=(List<AccesoParkingErrorBean>)(List<?>) datos;
			  generarCSVErrorAccesoParking(gridBusquedaAccesoParkingError);
		  }
		  }

	  
	  /**
	   * Each row is insertion date, access date, national count, foreign count and correct count,
	   * in that order. A null value becomes "".
	   */
	  private static void generarCSVBusquedaRotacion(List<RotacionesBean> datos) {
		  for (Iterator<RotacionesBean> it = datos.iterator(); it.hasNext();) {
			  RotacionesBean rotacionesBean = (RotacionesBean) it.next();
				  try 
					{

					// A new array is allocated for every row before it is filled and written.
					datosStr = new String[5];
					
					datosStr[0] = (null != rotacionesBean.getFechaInsercion()) ? rotacionesBean.getFechaInsercion().toString() : "";
					datosStr[1] = (null != rotacionesBean.getFechaAcceso()) ? rotacionesBean.getFechaAcceso().toString(): "";
					datosStr[2] = (null != rotacionesBean.getCantidadMatriculasNac()) ? rotacionesBean.getCantidadMatriculasNac().toString() : "";
					datosStr[3] = (null != rotacionesBean.getCantidadMatriculasExt()) ? rotacionesBean.getCantidadMatriculasExt().toString() : "";
					datosStr[4] = (null != rotacionesBean.getCantidadCorrectos()) ? rotacionesBean.getCantidadCorrectos().toString(): "";

					csvWriter.writeData(datosStr);

					} 
					catch (IOException e) 
					{
						// Only this row is lost; the loop goes on with the next bean.
						logger.error(e.getLocalizedMessage());
					}
			
		}
	  }
	  /**
	   * Fills the error code, line number and erroneous-data text for each row, with null values
	   * written as "".
	   */
	  private static void generarCSVErrorAccesoParking(List<AccesoParkingErrorBean> datos)
	  {
		  for (Iterator<AccesoParkingErrorBean> it = datos.iterator(); it.hasNext();) {
			  AccesoParkingErrorBean accesoParkingErrorBean = (AccesoParkingErrorBean) it.next();
			  
				  try 
					{

					datosStr = new String[4];
					
					datosStr[0] = (null != accesoParkingErrorBean.getCodTipoMensajeError()) ? accesoParkingErrorBean.getCodTipoMensajeError().toString() : "";
					datosStr[1] = (null != accesoParkingErrorBean.getNumLinea()) ? accesoParkingErrorBean.getNumLinea().toString(): "";
					datosStr[2] = (null != accesoParkingErrorBean.getDesDatoErroneo()) ? accesoParkingErrorBean.getDesDatoErroneo().toString() : "";
					

					csvWriter.writeData(datosStr);

					} 
					catch (IOException e) 
					{
						logger.error(e.getLocalizedMessage());
					}
			
			}
	  }
	  
	  /**
	   * Each row is insertion date, access date, error count and error type. Unlike the other
	   * fields, the error type string is passed to the writer as it is, without a null check.
	   */
	  private static void generarCSVBusquedaRotacionConErrores(List<RotacionesBean> datos)
	  {
		  for (Iterator<RotacionesBean> it = datos.iterator(); it.hasNext();) {
			  RotacionesBean rotacionesBean = (RotacionesBean) it.next();
			  
				  try 
					{

					datosStr = new String[4];
					
					datosStr[0] = (null != rotacionesBean.getFechaInsercion()) ? rotacionesBean.getFechaInsercion().toString() : "";
					datosStr[1] = (null != rotacionesBean.getFechaAcceso()) ? rotacionesBean.getFechaAcceso().toString(): "";
					datosStr[2] = (null != rotacionesBean.getCantidadErrores()) ? rotacionesBean.getCantidadErrores().toString(): "";
					datosStr[3] = rotacionesBean.getTipoError();
				
					csvWriter.writeData(datosStr);

					} 
					catch (IOException e) 
					{
						logger.error(e.getLocalizedMessage());
					}
			
			}
	  }
	/**
	 * Date fields become "" when null; matricula, respuestaMC and observaciones go to the writer
	 * unchanged.
	 */
	private static void generarCSVBusquedaActividad(List<ActividadBean> datos)
	{
		
		for (Iterator<ActividadBean> it = datos.iterator(); it.hasNext();) {
			ActividadBean actividadesBean = (ActividadBean) it.next();
				try 
				{

				datosStr = new String[5];
				
				datosStr[0] = (null != actividadesBean.getFechaAcceso())? actividadesBean.getFechaAcceso().toString() : "";
				datosStr[1] = actividadesBean.getMatricula();   
				datosStr[2] = (null != actividadesBean.getFechaCreacion()) ? actividadesBean.getFechaCreacion().toString() : "";
				datosStr[3] = actividadesBean.getRespuestaMC();
				datosStr[4] = actividadesBean.getObservaciones();

				csvWriter.writeData(datosStr);

				} 
				catch (IOException e) 
				{
					logger.error(e.getLocalizedMessage());
				}
		}
	}
	/**
	 * Each row is matricula, start date, end date and request state. Only the two dates are
	 * null-checked.
	 */
	private static void generarCSVBusquedaTipoAbonado(List<AbonadosBean> datos)
	{
	
	for (Iterator<AbonadosBean> it = datos.iterator(); it.hasNext();) {
		AbonadosBean abonadosBean = (AbonadosBean) it.next();
			try 
			{

			datosStr = new String[4];
			
			datosStr[0] = abonadosBean.getMatricula();
			datosStr[1] = (null != abonadosBean.getFechaAlta()) ? abonadosBean.getFechaAlta().toString() : "";
			datosStr[2] = (null != abonadosBean.getFechaBaja()) ? abonadosBean.getFechaBaja().toString(): "";
			datosStr[3] = abonadosBean.getEstado_peticion();

			csvWriter.writeData(datosStr);

			} 
			catch (IOException e) 
			{
				logger.error(e.getLocalizedMessage());
			}
	}
}


	/**
	 * Six columns per row. The first five are strings taken straight from the bean, and only
	 * fechaEnvio is converted, with null written as "".
	 */
	private static void generarCSVBusquedaDetalleMovimientos(List<MovimientoParkingBean> datos)
	{
	
	for (Iterator<MovimientoParkingBean> it = datos.iterator(); it.hasNext();) {
		MovimientoParkingBean movimientoParkingBean = (MovimientoParkingBean) it.next();
			try 
			{

			datosStr = new String[6];
			
			datosStr[0] = movimientoParkingBean.getHoraRegistro();
			datosStr[1] = movimientoParkingBean.getMatricula();
			datosStr[2] = movimientoParkingBean.getTipoMatricula();
			datosStr[3] = movimientoParkingBean.getEstado();
			datosStr[4] = movimientoParkingBean.getTipoAcceso();
			datosStr[5] = (null != movimientoParkingBean.getFechaEnvio() )? movimientoParkingBean.getFechaEnvio().toString() : "";

			csvWriter.writeData(datosStr);

			} 
			catch (IOException e) 
			{
				logger.error(e.getLocalizedMessage());
			}
	}
}
	
/**
 * Six columns per row: access time, matricula, device number, state, action and load origin.
 */
private static void generarCSVBusquedaMatriculasDeAccesos(List<AccesoParkingBean> datos)
{
	
	for (Iterator<AccesoParkingBean> it = datos.iterator(); it.hasNext();) {
		AccesoParkingBean accesoParkingBean = (AccesoParkingBean) it.next();
			try 
			{

			datosStr = new String[6];
			
			datosStr[0] = (null != accesoParkingBean.getTmpAcceso()) ? accesoParkingBean.getTmpAcceso().toString() : "";
			datosStr[1] = accesoParkingBean.getTxtMatricula();
			datosStr[2] = (null != accesoParkingBean.getNumDispositivo()) ? accesoParkingBean.getNumDispositivo().toString() : "";
			datosStr[3] = accesoParkingBean.getEstado();
			datosStr[4] = accesoParkingBean.getAccion();
			// The origin column holds one of two fixed labels: CARGA_WS when getIndWs() is true,
			// otherwise CARGA_MANUAL.
			datosStr[5] = (accesoParkingBean.getIndWs()) ? CARGA_WS : CARGA_MANUAL;

			csvWriter.writeData(datosStr);

			} 
			catch (IOException e) 
			{
				logger.error(e.getLocalizedMessage());
			}
	}
}
	/**
	 * Writes entity rows: matricula, start timestamp, end timestamp and state, with null
	 * timestamps written as "".
	 */
	private static void generarCSVBusquedaMatriculasDeAbonados(List<TMatriculaAbonado> datos)
	{
	
	for (Iterator<TMatriculaAbonado> it = datos.iterator(); it.hasNext();) {
		TMatriculaAbonado tMatriculaAbonado = (TMatriculaAbonado) it.next();
			try 
			{

			datosStr = new String[4];
			
			datosStr[0] = tMatriculaAbonado.getTxtMatricula();
			datosStr[1] = (null != tMatriculaAbonado.getTmpAlta()) ? tMatriculaAbonado.getTmpAlta().toString() : "";
			datosStr[2] = (null != tMatriculaAbonado.getTmpBaja()) ? tMatriculaAbonado.getTmpBaja().toString() : "";
			datosStr[3] = tMatriculaAbonado.getTxtEstado();

			csvWriter.writeData(datosStr);

			} 
			catch (IOException e) 
			{
				logger.error(e.getLocalizedMessage());
			}
	}
}
}

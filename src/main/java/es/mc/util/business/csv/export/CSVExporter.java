package es.mc.util.business.csv.export;

import es.mc.util.business.util.ExportCSV;
import es.mc.util.business.util.FicheroUtils;
import es.mc.util.business.util.HelperDate;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hsqldb.util.CSVWriter;

/**
 * The file and the writer are kept in static fields, so calls to generarCSV are synchronized, as in
 * ExportCSV.
 * SUFIJO_NOMBRE_CSV is computed once, when the class loads, not on each call.
 */
public class CSVExporter {

	static Logger logger = Logger.getLogger(ExportCSV.class);

	// Ruta base de los CSV
	private static final String BASE_DIR_CSV = System.getProperty("java.io.tmpdir");

	// Extension de los Csv
	private static final String CSV = ".csv";

	// Archivo CSV
	private static File tmpCSV;

	// Objeto utilizado para escribir los datos en formato csv
	private static CSVWriter csvWriter;

	// Codificacion CSV
	private static final String CODIFICACION = "ISO-8859-1";

	// Sufijo con la fecha actual para el nombre del CSV
	public static final String SUFIJO_NOMBRE_CSV = "_"
			+ HelperDate.deTimestampAString("yyyyMMdd", new Timestamp(HelperDate.fechaActual().getTimeInMillis()));

	/**
	 * Método que se encarga de generar el CSV
	 * 
	 * @param rutaCSV
	 *            Directorio y nombre del CSV que se va a generar
	 * @param datos
	 *            Datos que se escribiran en el CSV
	 * @return
	 * @throws IOException
	 */
	public static synchronized File generarCSV(String[] rutaCSV, List<Object> datos) throws IOException {

		// Instanciamos el objeto file y creamos el archivo.
		tmpCSV = new File(FicheroUtils.abrirDirectorio(BASE_DIR_CSV + File.separator + rutaCSV[0], true).getAbsolutePath() + File.separator
				+ rutaCSV[1] + CSV);
		// Instanciamos el objeto CsvWriter
		csvWriter = new CSVWriter(tmpCSV, CODIFICACION);

		// Escribimos la cabecera.
		csvWriter.writeHeader(getCabecera(datos.get(0)));

		// Escribimos los datos
		Iterator<Object> it = datos.iterator();
		// The header comes only from datos.get(0), so every element should be of the same class.
		// An empty list fails earlier with IndexOutOfBoundsException.
		while (it.hasNext()) {
			Object o = it.next();
			csvWriter.writeData(getDatos(o));
		}

		// Se cierra el csv writer.
		csvWriter.close();

		// The file is <tmpdir>/rutaCSV[0]/rutaCSV[1].csv. For example, {"informes","puntuales"}
		// gives <tmpdir>/informes/puntuales.csv.
		return tmpCSV;

	}

	public static String[] getCabecera(Object object) {

		List<String> cabecera = new ArrayList<String>();

		// Only fields declared on the object's own class are read, not inherited ones. Header and
		// data walk the same field array, so columns line up as long as each field yields one
		// cell.
		Field[] atributos = object.getClass().getDeclaredFields();
		for (Field atributo : atributos) {
			atributo.setAccessible(true);
			Annotation annotation = atributo.getAnnotation(es.mc.util.business.csv.export.CSVExport.class);
			if (annotation instanceof CSVExport) {

				CSVExport myAnnotation = (CSVExport) annotation;
				cabecera.add(myAnnotation.nombreCabecera());
			}
		}

		return cabecera.toArray(new String[0]);
	}

	public static String[] getDatos(Object o) {
		List<String> cuerpo = new ArrayList<String>();

		String formatoFecha = "";

		Field[] atributos = o.getClass().getDeclaredFields();
		for (Field field : atributos) {
			field.setAccessible(true);
			Annotation annotation = field.getAnnotation(CSVExport.class);
			if (annotation instanceof CSVExport) {
				try {
					field.setAccessible(true);					
					// A null field becomes an empty cell, so the later columns keep their
					// positions.
					if (field.get(o) != null) {
						if (field.get(o) instanceof Timestamp) {							
							CSVExport myAnnotation = (CSVExport) annotation;								
							formatoFecha = myAnnotation.formatoFecha();
							// The Timestamp instant is taken as a Date and then
							// rewritten with the field's formatoFecha pattern.
							Date date = new Date(((Timestamp) field.get(o)).getTime());
							String fecha = new SimpleDateFormat(formatoFecha).format(date);
							cuerpo.add(fecha);
						}else{
							cuerpo.add(field.get(o).toString());
						}
					} else {
						cuerpo.add("");

					}

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			}
		}

		return cuerpo.toArray(new String[0]);
	}

}

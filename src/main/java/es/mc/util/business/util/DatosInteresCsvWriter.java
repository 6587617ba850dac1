/*
 * Exports user data records to semicolon-separated CSV files on the server, one file per pair of
 * document type and first character of the document. writeDataToCsv groups the list and calls
 * guardarRegistros once per group. That method reads the base folder from a stored setting, makes
 * sure yesterday's dated subfolder exists, deletes the folder dated three days back, and opens the
 * file that exportDataToCSV fills. Write failures are logged rather than thrown, so one failing
 * group does not stop the others.
 */
package es.mc.util.business.util;

import es.mc.util.business.dto.DatosInteresUsuarioDTO;
import es.mc.util.business.services.impl.RegistradorBBDD;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class DatosInteresCsvWriter {
	private static final Logger logger = Logger.getLogger(DatosInteresCsvWriter.class);

	public void writeDataToCsv(List<DatosInteresUsuarioDTO> datos) {
		// A null list throws NullPointerException here. An empty list only logs an error, and no
		// folder or file is touched.
		if (datos.isEmpty()) {
			logger.error("No se ha recibido ningún dato");
			return;
		}

		// Records are grouped by the first character of getDocumento, then by getTipoDocumento.
		// For example, "12345678Z" with type "nif" and "X1234567L" with type "nie" form the groups
		// ('1', "nif") and ('X', "nie"). An empty document throws StringIndexOutOfBoundsException,
		// and a null type throws NullPointerException, because groupingBy rejects null keys.
		Map<Character, Map<String, List<DatosInteresUsuarioDTO>>> documentosAgrupados = datos.stream()
				.collect(Collectors.groupingBy(dato -> dato.getDocumento().charAt(0),
						Collectors.groupingBy(DatosInteresUsuarioDTO::getTipoDocumento)));

		documentosAgrupados.forEach((primerCaracter, mapaTipoDocumento) -> {
			mapaTipoDocumento.forEach((tipoDocumento, datosGrupo) -> {
				try {
					// Each group repeats the folder creation and the old-folder deletion; after
					// the first group has deleted the old folder, the exists check lets later
					// groups skip that step.
					guardarRegistros(datosGrupo, tipoDocumento, primerCaracter);
				} catch (IOException e) {
					logger.error("No se pudo escribir en el archivo CSV: " + e.getMessage());
				}
			});
		});
	}

	private void guardarRegistros(List<DatosInteresUsuarioDTO> data, String tipoDocumento, char primerCaracter)
			throws IOException {

		RegistradorBBDD registrador = new RegistradorBBDD();
		// The value is concatenated directly with the date, so the stored path must end with a
		// separator.
		String rutaServer = registrador.recogerValorConstante("RUTA_ARCHIVOS_RESUMEN_USUARIOS", false);

		// Types that differ only in case share one folder and one file name, so the group written
		// later replaces the earlier file.
		String directorioTipoDoc = "/" + tipoDocumento.toUpperCase() + "/";

		Calendar cal1 = Calendar.getInstance();
		// Files go under yesterday's date in dd-MM-yyyy form, with zero-padded day and month.
		cal1.add(Calendar.DAY_OF_YEAR, -1);
		Date fechaAyer = cal1.getTime();
		SimpleDateFormat formato = new SimpleDateFormat("dd-MM-yyyy");
		String fechaAyerFormateada = formato.format(fechaAyer);

		// Comprobar si existe la ruta con la nueva fecha y tipo documento, en caso de
		// no existir crear el directorio:
		String rutaFecActual = rutaServer + fechaAyerFormateada + directorioTipoDoc;
		File directorio = new File(rutaFecActual);

		// There are three cases: the folder is missing and is created, which is logged; the folder
		// is still missing after mkdirs, so the group is skipped; or the folder already exists and
		// execution continues silently.
		if (!directorio.exists() && directorio.mkdirs()) {
			logger.info("Creando directorio a dia: " + fechaAyerFormateada);
		} else if (!directorio.exists()) {
			logger.error("No se ha podido crear el directorio");
			return;
		}

		// Borrar el directorio de hace tres días
		Calendar cal2 = Calendar.getInstance();
		// The folder dated three days back is removed. Over consecutive daily runs, only the
		// folders for one and two days back remain; a skipped day leaves older folders in place.
		cal2.add(Calendar.DAY_OF_YEAR, -3);
		Date antesDeAyer = cal2.getTime();
		String fechaAntesDeAyerFormateada = formato.format(antesDeAyer);
		File antesDeAyerDirectorio = new File(rutaServer + fechaAntesDeAyerFormateada + "/");

		if (antesDeAyerDirectorio.exists()) {
			try {
				FileUtils.deleteDirectory(antesDeAyerDirectorio);
				logger.info("Se ha borrado correctamente los datos del día: " + fechaAntesDeAyerFormateada);
			} catch (IOException e) {
				logger.error("No se pudo eliminar el directorio y su contenido: " + e.getMessage());
			}
		} else {
			logger.info("No se han encontrado datos para el día: " + fechaAntesDeAyerFormateada);
		}

		// For type "nif" and first character '1', this gives "NIF-1.csv". FileWriter truncates an
		// existing file, so a rerun on the same day overwrites it.
		String fileName = tipoDocumento.toUpperCase() + "-" + primerCaracter + ".csv";
		Path filePath = Paths.get(rutaFecActual, fileName);

		// Resources close in reverse order, so the printer flushes before the writer closes.
		// FileWriter uses the platform default charset.
		try (FileWriter fileWriter = new FileWriter(filePath.toFile());
				CSVPrinter csvPrinter = new CSVPrinter(fileWriter, CSVFormat.DEFAULT.withDelimiter(';'))) {
			logger.info("Exportando datos de " + fileName + " en el CSV...");
			exportDataToCSV(csvPrinter, data);
		} catch (IOException e) {
			logger.error("No se pudo escribir en el archivo CSV: " + e.getMessage());
		}
	}

	private void exportDataToCSV(CSVPrinter printer, List<DatosInteresUsuarioDTO> data) {
		try {
			// Encabezados del archivo CSV
			printer.printRecord("ID Persona", "Nombre", "Primer Apellido", "Segundo Apellido", "Documento",
					"Tipo de Documento", "ID CA", "Nombre CA", "Operaciones Posibles", "Observaciones", "Cuota",
					"Id Solicitud", "Descripcion Solicitud", "Fecha Solicitud", "Fecha Respuesta", "Matricula",
					"Mensaje inicio", "Irregularidad Activa", "Descripción Irregularidad", "Actualizar datos contacto");

			for (DatosInteresUsuarioDTO dato : data) {
				// The twenty values must stay in the same order as the twenty header titles above,
				// because fields are matched by position only.
				printer.printRecord(dato.getCodPersona(), dato.getNomPersona(), dato.getPrimerApellido(),
						dato.getSegundoApellido(), dato.getDocumento(), dato.getTipoDocumento(),
						dato.getCodCondicionAut(), dato.getNomCondAut(), dato.getIndOperacionesPosibles(),
						dato.getObservaciones(), dato.getCuotas(), dato.getCodSolicitud(), dato.getDesSolicitud(),
						dato.getFecSolicitud(), dato.getFecResolucion(), dato.getMatricula(), dato.getMensajeInicio(),
						dato.getTieneIrregularidad(), dato.getDescripcionIrregularidad(), dato.getActualizarDatosCont());
			}
			// groupingBy never produces an empty list, so get(0) always has an element here.
			logger.info("Se han registrado " + data.size() + " registros para los usuarios con "
					+ data.get(0).getTipoDocumento() + " empezados en " + data.get(0).getDocumento().charAt(0));
			logger.info("Proceso finalizado con exito");
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
	}

}

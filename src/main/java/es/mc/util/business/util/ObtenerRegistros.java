/*
 * Static helpers that map a documentation record to a person code, send a communication's template
 * file to ARCHE for signing, and fetch a signed document back as an e-mail attachment.
 * firmarDocumento stores the template through Util and returns a DocumentacionDTO carrying the
 * CSV. obtenerFicheroFirmado takes a CSV and series, downloads the document, writes it to a
 * temporary file through obtenerDocumentoFirma, reads its bytes and deletes it. All methods share
 * one static RegistradorBBDD and one logger.
 */
package es.mc.util.business.util;

import com.google.common.io.Files;

import es.iam.arche.wsae.ws.AEResultadoBean;
import es.iam.arche.wsae.ws.AEResultadoDoc;
import es.mc.email.xsd.AttachmentType;
import es.mc.util.business.dto.ComunicacioDTO;
import es.mc.util.business.dto.DocumentacionDTO;
import es.mc.util.business.dto.PlantillaComunicacionDTO;
import es.mc.util.business.services.impl.RegistradorBBDD;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

import org.apache.commons.compress.utils.IOUtils;
import org.apache.log4j.Logger;

public class ObtenerRegistros {

	static Logger log = Logger.getLogger(InformesUtil.class);
	/**
	 * A single instance, created when the class loads, serves every caller and thread.
	 */
	private static RegistradorBBDD registrador = new RegistradorBBDD();

	public static Integer obtenerRegistros(DocumentacionDTO docu)
	{
		Integer codigo = null;
		
		// The entity code decides how the record code becomes a person code: 3 uses it as is, 4, 5
		// and 7 look it up by request, permit or condition, and any other code returns null.
		switch (docu.getCodEntidad()) {
		case 3:
			codigo = docu.getCodRegistro();
			break;
		case 4:
			codigo = registrador.obtenerCodPersonaBySolicitud(docu.getCodRegistro());
			break;
		case 5:
			codigo = registrador.obtenerCodPersonaByPermiso(docu.getCodRegistro());
			break;
		case 7:
			codigo = registrador.obtenerCodPersonaByCondicion(docu.getCodRegistro());
			break;
		default:
			break;
		}

		return codigo;

	}

	public static String obtenerTipoCondicion(int cod_cond) {
		String tipo = null;

		tipo = registrador.recogerTipoCondicion(cod_cond);

		return tipo;
	}

	public static String obtenerTipoSubCondicion(int codSubCondicionAutorizadora) {
		String tipo = null;

		tipo= registrador.recogerTipoSubCondicion(codSubCondicionAutorizadora);

		return tipo;
	}

	public static File obtenerDocumentoFirma(AEResultadoBean documentoDescarga, String nomFich) {

		File targetFile = null;

		// The cast needs the bean to be an AEResultadoDoc; any other subtype throws
		// ClassCastException.
		AEResultadoDoc doc_firma = (AEResultadoDoc)documentoDescarga;

		// Only an extension exactly equal to "pdf" writes a file; for any other extension, or a
		// null one, null is returned and obtenerFicheroFirmado produces no attachment.
		if(doc_firma.getExtension() != null && doc_firma.getExtension().equals("pdf")) {

			// A relative name resolves against the process working directory.
			targetFile = new File(nomFich);
	    	
	        try(OutputStream outputStream = new FileOutputStream(targetFile)){
	        	IOUtils.copy(doc_firma.getFichero().getInputStream(), outputStream);
	        } catch (FileNotFoundException e) {
	        	log.error(e);
			}catch (IOException e) {
	        	log.error(e);
	        	targetFile.delete();
	        	targetFile = null;
			} 
			
		}
		return targetFile;
	}
	
	public static DocumentacionDTO firmarDocumento(ComunicacioDTO notificacion) throws Exception {
		log.info(Thread.currentThread().getName()+"FIRMAR DOCUMENTO: ENTRANDO");
		DocumentacionDTO documentacion = new DocumentacionDTO();
		PlantillaComunicacionDTO plantilla = notificacion.getPlantillaComunicacion();
		
		if (plantilla != null) {
			File ficheroPDF = new File (plantilla.getRutaPlantillaComunicacion());
			String serieDocumental = notificacion.getTipoComunicacion().getDescripcionTipoComunicacion();
			Integer codPersona = notificacion.getPersona().getCodigoPersona();
			
			log.info(Thread.currentThread().getName()+"Ruta plantilla: " + plantilla.getRutaPlantillaComunicacion());
			log.info(Thread.currentThread().getName()+"Serie Documental: " + serieDocumental);
			log.info(Thread.currentThread().getName()+"Cod persona: " + codPersona);
			
			try {
				// If any check fails (missing file, empty series, person code 0), nothing is
				// stored and a fresh DTO with no CSV is returned without an exception.
				if (ficheroPDF != null && ficheroPDF.exists() && serieDocumental != null && !serieDocumental.isEmpty() && codPersona.intValue() != 0) {
					log.info(Thread.currentThread().getName()+"Almacenamos el archivo en ARCHE para su firma (newWS)");
					String csv = Util.almacenarArchivoArcheFirmado(ficheroPDF, serieDocumental, notificacion.getCodigoArche(),notificacion.getPersona(),notificacion.getMatricula());
					
					// The DTO is filled before the CSV is checked; an empty or null CSV then
					// throws, and the catch below undoes the signed state.
					documentacion.setTxtCSV(csv);
					documentacion.setFirmado(true);
					documentacion.setNombreArchivo(ficheroPDF.getName());
					documentacion.setTmsFirmado(new Date());	

					if(csv != null && !csv.isEmpty()) {
						log.info(String.format(Thread.currentThread().getName()+"El csv es %s", csv));
					}else {
						log.error(Thread.currentThread().getName()+"Error en la firma de documentos de ARCHE");
						throw new Exception (Thread.currentThread().getName()+"El csv es null o está vacio");
					}
				}
			}catch (Exception e) {
				// Resets the signing fields and rethrows, so on failure the template file is not
				// deleted.
				documentacion.setFirmado(false);
				documentacion.setTmsFirmado(null);
				log.error(Thread.currentThread().getName()+"firmarDocumento.ERROR: " + e.getMessage());
				throw e;
			}
			
			// Reached on success and also when the checks above skipped storing.
			ficheroPDF.delete();
			log.info(Thread.currentThread().getName()+"FIRMAR DOCUMENTO: SALIENDO");
			return documentacion;
		}else {
			log.error(Thread.currentThread().getName()+"La plantilla es null");
			throw new Exception (Thread.currentThread().getName()+"La plantilla es null");
		}
		
	}
	

    public static AttachmentType obtenerFicheroFirmado(String csv, String serieDocumental) throws Exception
    {		
    	// Only the first result is used.
    	List<AEResultadoBean> documentoDescarga = Util.obtenerArchivoArcher(csv,serieDocumental);
		AttachmentType adjunto=null;
		if(!documentoDescarga.isEmpty()) {
			AEResultadoBean ficheroFirmado = documentoDescarga.get(0);
			String nomFich = ficheroFirmado.getNombre();
			
			// The colon and hyphen replacements run only when the name has a space: "doc
			// 1:2-3.pdf" becomes "doc_1_2_3.pdf", while "a:b.pdf" stays unchanged.
			if(nomFich.contains(" ")) {
				nomFich = nomFich.replaceAll(" ", "_");
				nomFich = nomFich.replaceAll(":", "_");
				nomFich = nomFich.replaceAll("-", "_");
			}
			File plantillaFirmada = obtenerDocumentoFirma (ficheroFirmado, nomFich);
			// Solo se genera fichero cuando el documento descargado es un pdf
			if(plantillaFirmada == null) {
				return adjunto;
			}
			log.info(Thread.currentThread().getName()+"Ruta del fichero pdf a enviar: " + plantillaFirmada.getAbsolutePath());
			
			// The attachment takes the adjusted name and the file's bytes, and the temporary file
			// is deleted once read.
			if(plantillaFirmada.exists()) {
				
				adjunto = new AttachmentType();
				adjunto.setFilename(nomFich);
				
				adjunto.setContent(Files.toByteArray(plantillaFirmada));
	
				plantillaFirmada.delete();
				
			}
		}
		return adjunto;
    }

}

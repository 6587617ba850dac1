package es.mc.util.business.util;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import es.mc.util.business.dto.DocumentacionDTO;
import es.mc.util.business.dto.EntidadDTO;
import es.mc.util.business.dto.FicheroDTO;
import es.mc.util.business.dto.PlantillaComunicacionDTO;
import es.mc.util.business.dto.TipoDocumentacionDTO;
import es.mc.util.business.services.IComunicacionArcher;
import es.mc.util.business.services.impl.ComunicacionArcherImpl;
import es.mc.util.business.services.impl.RegistradorBBDD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.docx4j.Docx4J;
import org.docx4j.convert.out.FOSettings;
import org.docx4j.fonts.IdentityPlusMapper;
import org.docx4j.fonts.Mapper;
import org.docx4j.fonts.PhysicalFonts;
import org.docx4j.model.fields.FieldUpdater;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.services.client.ConversionException;

/**
 * Builds PDFs in two ways: directly with iText, or by filling a .docx template with POI and
 * converting it with docx4j. Some variants also record the result through comunicacionArcher.
 */
public class UtilPDF {

    /**
     * Logger para la clase UtilPDF.
     * 
     * @see {@link Logger}
     */
    static Logger logger = Logger.getLogger(UtilPDF.class);

    /**
     * Each instance gets its own ComunicacionArcherImpl. The static generarDocumento does not use
     * it.
     */
    private IComunicacionArcher comunicacionArcher = new ComunicacionArcherImpl();

    public boolean generarDocumento(String head, String body, String foot, String rutaArchivo, int codRegistro,
        EntidadDTO entidad, TipoDocumentacion tipDocumentacion, boolean arche) throws FileNotFoundException,
        DocumentException {
        // Writes head, body and foot as three paragraphs to rutaArchivo. When arche is false it
        // returns true as soon as the PDF is written.
        OutputStream outStreamPDF = null;
        try {

            Document document = new Document();
            File filePDF = new File(rutaArchivo);
            outStreamPDF = new FileOutputStream(filePDF);

            // El flujo se cierra junto con el documento
            PdfWriter.getInstance(document, outStreamPDF);

            document.open();
            Paragraph pHead = new Paragraph();
            pHead.add(head);

            pHead.setAlignment(Element.ALIGN_CENTER);

            Paragraph pBody = new Paragraph();
            pBody.add(body);
            pBody.setAlignment(Element.ALIGN_JUSTIFIED);

            Paragraph pFoot = new Paragraph();
            pFoot.add(foot);
            pFoot.setAlignment(Element.ALIGN_CENTER);

            document.add(pHead);
            document.add(pBody);
            document.add(pFoot);

            // The document must be closed before filePDF.length() is read below, so the recorded
            // size covers the finished file.
            document.close();

            if (!arche) {
                return true;
            }

            // No se genera CSV, por lo que tras guardar la documentacion se devuelve false.
            FicheroDTO fichero = new FicheroDTO();
            DocumentacionDTO documentacion = new DocumentacionDTO();
            TipoDocumentacionDTO tipoDocumentacion = comunicacionArcher.buscarDocumentacion(0,
                tipDocumentacion.getNombreTipoDoc());
            final String txtCSV = null;

            fichero.setFecha(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            fichero.setNombre(filePDF.getName());
            fichero.setTamanio(FicheroUtils.formatFileSize(filePDF.length()));

            documentacion.setCodEntidad(entidad.getCodigoEntidad());
            documentacion.setTipoDocumentacion(tipoDocumentacion);
            documentacion.setTmsCreacion(new Date());
            documentacion.setTxtCSV(txtCSV);
            documentacion.setFichero(fichero);
            documentacion.setCodRegistro(codRegistro);

            comunicacionArcher.guardarDocumentacion(documentacion);

            return (null != txtCSV);

        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            return false;
        } finally {
            IOUtils.closeQuietly(outStreamPDF);
        }

    }

    /**
     * Genera un documento pdf apartir de una plantilla y remplaza los datos correspondientes.
     * 
     * @param codPlantilla
     *            C&oacute;digo asignado a la plantilla en la base de datos.
     * @param parametros
     *            parametros para remplazar en el pdf sustituyendo clave = nombreParametro.
     * @param isHTML
     *            Indica un formato html si es true sino se codifica como texto plano.
     * @param outputfilepath
     *            ruta del archivo de salida
     * @return texto generado en el pdf si <code>isHTML</code> es true, en otro caso la ruta del pdf generado.
     */

    public static String generarDocumento(Integer codPlantilla, Map<String, String> parametros, boolean isHTML,
        String outputfilepath) {
        // The template path is the stored route and name joined with "/". A null outputfilepath
        // becomes a random UUID name with ".pdf", written in the working directory.
        RegistradorBBDD registrador = new RegistradorBBDD();
        PlantillaComunicacionDTO plantilla = registrador.buscarPlantilla(codPlantilla);
        String filePlantilla = String.format("%s/%s", plantilla.getRutaPlantillaComunicacion(),
            plantilla.getNombrePlantillaComunicacion());
        // se genera un nombre de archivo en el caso de que no tenga uno determinado
        if (outputfilepath == null) {
            outputfilepath = String.format("%s.pdf", UUID.randomUUID().toString());
        }
        String textResp = "";
        String pathDocumento = null;

        XWPFDocument doc = null;
        OutputStream outStream = null;
        File tm = null;
        logger.info("reemplazando contenido a la plantilla " + filePlantilla);
        try {

            doc = new XWPFDocument(new FileInputStream(new File(filePlantilla)));

            // A key may be split across several runs, so the text of all runs is joined before
            // replacing. It is then written back into the first run, and the paragraph keeps only
            // that run's formatting.
            for (XWPFParagraph p : doc.getParagraphs()) {
                String text = "";
                for (XWPFRun r : p.getRuns()) {
                    int pos = r.getTextPosition();
                    if (r.getText(pos) != null) {
                        text = text.concat(r.getText(pos));
                    }
                }
                if (text != null) {
                    // Replacements follow the map's iteration order, so a value that contains
                    // another key can be replaced again by a later entry. In this variant a null
                    // value becomes a single space.
                    for (Entry<String, String> pair : parametros.entrySet()) {
                        if (text.length() > 0 && text.contains(pair.getKey())) {
                            text = text.replace(pair.getKey(), pair.getValue() != null ? pair.getValue() : " ");
                        }
                    }
                }

                // Runs are removed from the end down to index 1 so the remaining indexes stay
                // valid, and run 0 is kept to carry the text.
                for (int i = p.getRuns().size() - 1; i > 0; i--) {
                    p.removeRun(i);
                }
                if (isHTML) {
                    // Example: the paragraph "a<b" adds "a&lt;b<br/>" in HTML mode and "a<b\r"
                    // otherwise.
                    textResp = textResp.concat(StringEscapeUtils.escapeHtml4(text) + "<br/>");
                } else {
                    textResp = textResp.concat(text + "\r");
                }

                // A paragraph with no runs has no run 0 to carry the text, and an empty text
                // still replaces the key in run 0.
                if (!p.getRuns().isEmpty()) {
                    p.getRuns().get(0).setText(text, 0);
                }
            }

            // The intermediate file is named "output" plus a unique number, with ".docx", in the
            // working directory.
            tm = File.createTempFile("output", ".docx", new File("."));
            outStream = new FileOutputStream(tm);
            doc.write(outStream);
            doc.close();

            // This path matches where convertToPDF writes, since both resolve a relative
            // outputfilepath against the working directory.
            pathDocumento = new File(outputfilepath).getAbsolutePath();

            logger.info("convirtiendo" + tm.getName() + " en " + outputfilepath);

            convertToPDF(tm.getName(), outputfilepath);
        } catch (Exception e) {
            textResp = "";
            logger.error("Problemas en la conversion a PDF", e);
        } finally {
            if (tm != null) {
                // This call's intermediate .docx and the .fo dump left by convertToPDF are removed
                // only once a temporary file was created.
                tm.delete();
                new File(tm.getPath() + ".fo").delete();
            }
            try {
                if (doc != null) {
                    doc.close();
                }
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        }
        plantilla.setRutaPlantillaComunicacion(pathDocumento);
        // In HTML mode only the text is kept, and the generated PDF is deleted.
        if (isHTML) {
            if (pathDocumento != null) {
                File file = new File(pathDocumento);
                if (file.exists()) {
                    file.delete();
                }
            }
            return textResp;
        } else {
            return pathDocumento;
        }
    }

    /**
     * Genera un documento pdf apartir de una plantilla y remplaza los datos correspondientes.
     * 
     * @param plantilla
     *            ruta completa a la plantilla.
     * @param parametros
     *            parametros para remplazar en el pdf en esta forma clave = nombreParametro.
     * @return texto generado en el pdf.
     */

    public String generarDocumento(String plantilla, Map<String, String> parametros, String outputfilepath) {

        // Same filling as the static variant, except that null values become "" and paragraphs are
        // joined with no separator. Any failure returns "".
        String textResp = "";

        XWPFDocument doc = null;
        OutputStream outStream = null;
        File tm = null;
        logger.info("reemplazando contenido a la plantilla " + plantilla);
        try {

            doc = new XWPFDocument(new FileInputStream(new File(plantilla)));

            for (XWPFParagraph p : doc.getParagraphs()) {
                String text = "";
                for (XWPFRun r : p.getRuns()) {
                    int pos = r.getTextPosition();
                    if (r.getText(pos) != null) {
                        text = text.concat(r.getText(pos));
                    }
                }
                if (text != null) {
                    for (Entry<String, String> pair : parametros.entrySet()) {
                        if (text.length() > 0 && text.contains(pair.getKey())) {
                            text = text.replace(pair.getKey(), pair.getValue() != null ? pair.getValue() : "");
                        }
                    }
                }

                for (int i = p.getRuns().size() - 1; i > 0; i--) {
                    p.removeRun(i);
                }
                textResp = textResp.concat(text);

                if (!p.getRuns().isEmpty()) {
                    p.getRuns().get(0).setText(text, 0);
                }
            }

            tm = File.createTempFile("output", ".docx", new File("."));
            outStream = new FileOutputStream(tm);
            doc.write(outStream);
            doc.close();

            // The extension is cut at the first dot of the file name, so "carta.v2.docx" becomes
            // "carta.pdf". A file name with no dot throws, and the call returns "".
            int inicioNombre = outputfilepath.length() - new File(outputfilepath).getName().length();
            outputfilepath = outputfilepath.substring(0, outputfilepath.indexOf(".", inicioNombre)) + ".pdf";

            logger.info("convirtiendo output.docx en " + outputfilepath);

            convertToPDF(tm.getName(), outputfilepath);
        } catch (Exception e) {
            textResp = "";
            logger.error("Problemas en la conversion a PDF", e);
            // The finally block still runs after this return, so the temporary files are cleaned
            // up.
            return textResp;
        } finally {
            if (tm != null) {
                tm.delete();
                new File(tm.getPath() + ".fo").delete();
            }
            try {
                if (doc != null) {
                    doc.close();
                }
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        }
        return textResp;
    }

    /**
     * Genera un documento pdf apartir de una plantilla y remplaza los datos correspondientes y lo almacena en arche
     * dependiendo del parametro saveArche.
     * 
     * @param plantilla
     *            ruta completa a la plantilla.
     * @param parametros
     *            parametros para remplazar en el pdf en esta forma clave = nombreParametro.
     * @param outputfilepath
     *            ruta de salida del pdf generado.
     * @param entidad
     *            entidad registro.
     * @param tipDocumentacion
     *            tipo de documentacion / serie documental.
     * @param codPersona
     *            codigo de la persona.
     * @param saveArche
     *            indica si esta activo el guardado en arche
     * @param isHTML
     *            indica si el contenido del documento sea retornado en formado html.
     * @return texto generado en el pdf.
     */

    public String generarDocumento(String plantilla, Map<String, String> parametros, String outputfilepath,
        EntidadDTO entidad, TipoDocumentacion tipDocumentacion, int codPersona, int numPin, boolean saveArche,
        boolean isHTML) {

        // Fills the template like the static variant, writes the PDF to outputfilepath, and when
        // saveArche is set, uploads it and records it. An exception during upload also clears the
        // returned text, even though the PDF is already written.
        String textResp = "";

        XWPFDocument doc = null;
        OutputStream outStream = null;
        File tm = null;
        logger.info("reemplazando contenido a la plantilla " + plantilla);
        try {

            doc = new XWPFDocument(new FileInputStream(new File(plantilla)));

            for (XWPFParagraph p : doc.getParagraphs()) {
                String text = "";
                for (XWPFRun r : p.getRuns()) {
                    int pos = r.getTextPosition();
                    if (r.getText(pos) != null) {
                        text = text.concat(r.getText(pos));
                    }
                }
                if (text != null) {
                    for (Entry<String, String> pair : parametros.entrySet()) {
                        if (text.length() > 0 && text.contains(pair.getKey())) {
                            text = text.replace(pair.getKey(), pair.getValue() != null ? pair.getValue() : " ");
                        }
                    }
                }

                for (int i = p.getRuns().size() - 1; i > 0; i--) {
                    p.removeRun(i);
                }
                if (isHTML) {
                    textResp = textResp.concat(StringEscapeUtils.escapeHtml4(text) + "<br/>");
                } else {
                    textResp = textResp.concat(text + "\r");
                }

                if (!p.getRuns().isEmpty()) {
                    p.getRuns().get(0).setText(text, 0);
                }
            }

            tm = File.createTempFile("output", ".docx", new File("."));
            outStream = new FileOutputStream(tm);
            doc.write(outStream);
            doc.close();

            logger.info("convirtiendo" + tm.getName() + " en " + outputfilepath);
            convertToPDF(tm.getName(), outputfilepath);
            if (saveArche) {

                FicheroDTO fichero = new FicheroDTO();
                DocumentacionDTO documentacion = new DocumentacionDTO();
                File filePDF = new File(outputfilepath);
                TipoDocumentacionDTO tipoDocumentacion = comunicacionArcher.buscarDocumentacion(0,
                    tipDocumentacion.getNombreTipoDoc());
                String txtCSV = "";
                logger.info("filePDF " + filePDF);
                logger.info("tipoDocumentacion " + tipoDocumentacion);
                logger.info("subiendo a arche el archivo " + filePDF.getName() + " serie "
                    + tipoDocumentacion.getTxtSerieDocumental());
                // Only this documentation type code is uploaded. Every other type leaves txtCSV
                // null, so nothing is recorded.
                if (tipoDocumentacion.getCodTipoDocumentacion() == 17) {
                    txtCSV = Util.almacenarArchivoArche(filePDF, tipoDocumentacion.getTxtSerieDocumental(), codPersona);
                } else {
                    txtCSV = null;
                }
                logger.info("respuesta de acher: " + txtCSV);

                // The documentation row is saved only when the upload returned a CSV.
                if (txtCSV != null) {

                    fichero.setFecha(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                    fichero.setNombre(filePDF.getName());
                    fichero.setTamanio(FicheroUtils.formatFileSize(filePDF.length()));

                    documentacion.setCodEntidad(entidad.getCodigoEntidad());
                    documentacion.setTipoDocumentacion(tipoDocumentacion);
                    documentacion.setTmsCreacion(new Date());
                    documentacion.setTxtCSV(txtCSV);
                    documentacion.setFichero(fichero);
                    documentacion.setCodRegistro(codPersona);
                    logger.info("guardando la informacion del documento en base de datos "
                        + new SimpleDateFormat("MM/dd/yyyy").format(documentacion.getTmsCreacion()));
                    comunicacionArcher.guardarDocumentacion(documentacion);

                }
            }
        } catch (Exception e) {
            textResp = "";
            logger.error("Problemas en la conversion a PDF", e);
            return textResp;
        } finally {
            if (tm != null) {
                tm.delete();
                new File(tm.getPath() + ".fo").delete();
            }
            try {
                if (doc != null) {
                    doc.close();
                }
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        }
        return textResp;
    }

    /**
     * Loads the .docx, refreshes its fields and writes a PDF to outputfilepath. It uses the
     * Plutext converter when FO export is unavailable, and XSL-FO otherwise.
     */
    public static void convertToPDF(String inputfilepath, String outputfilepath) throws Exception {
        final boolean saveFO = true;

        if (Docx4J.pdfViaFO()) {
            String regex = null;
            // The font regex is set before the package is loaded, so it applies when fonts are
            // first discovered.
            PhysicalFonts.setRegex(regex);
        }

        // Document loading (required)
        logger.info("Loading file " + inputfilepath);
        WordprocessingMLPackage wordMLPackage = WordprocessingMLPackage.load(new File(inputfilepath));

        // Refresh the values of the document fields
        FieldUpdater updater = new FieldUpdater(wordMLPackage);
        // Fields are refreshed after the template text was replaced, so their values reflect the
        // filled content.
        updater.update(true);

        OutputStream os = new FileOutputStream(outputfilepath);

        if (!Docx4J.pdfViaFO()) {
            logger.info("Using Plutext's PDF Converter; add docx4j-export-fo if you don't want that");
            try {
                Docx4J.toPDF(wordMLPackage, os);
            } catch (Docx4JException e) {
                // Conversion errors are logged and then passed on to the caller.
                if (e.getCause() != null) {
                    if (e.getCause() instanceof ConversionException) {
                        ConversionException ce = (ConversionException) e.getCause();
                        logger.error(ce.getMessage(), ce);
                    }
                } else {
                    // The stream is closed before the output file is read back into the log.
                    IOUtils.closeQuietly(os);
                    logger.info(FileUtils.readFileToString(new File(outputfilepath)));
                    logger.error(e.getMessage(), e);
                }
                // The finally block still closes os on this path.
                throw e;
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
            logger.info("Saved with Plutext: " + outputfilepath);
            return;
        }
        logger.info("Attempting to use XSL FO");

        Mapper fontMapper = new IdentityPlusMapper();
        wordMLPackage.setFontMapper(fontMapper);
        PhysicalFonts.get("Arial Unicode MS");

        FOSettings foSettings = Docx4J.createFOSettings();
        // saveFO is always true, so an FO dump is written as the input name plus ".fo", for
        // example output<number>.docx.fo. This is why callers delete that ".fo" file.
        if (saveFO) {
            foSettings.setFoDumpFile(new File(inputfilepath + ".fo"));
        }
        foSettings.setWmlPackage(wordMLPackage);

        try {
            Docx4J.toFO(foSettings, os, 1);
        } finally {
            os.close();
        }
        logger.info("Saved XSL FO: " + outputfilepath);

        // Particularly if Windows users are running in a language which
        // uses a double byte character set, you might want to delete the
        // embedded font directory
        if (wordMLPackage.getMainDocumentPart().getFontTablePart() != null) {
            wordMLPackage.getMainDocumentPart().getFontTablePart().deleteEmbeddedFontTempFiles();
        }
        updater = null;
        foSettings = null;
        wordMLPackage = null;
        os.close();

    }
}

/*
 * Reads a .docx template with Apache POI, joins its paragraph texts as <p> elements or as
 * CRLF-ended lines, then replaces each parameter key with its value. Any exception is logged and
 * the text built so far is returned: empty if the file cannot be opened, unreplaced if the
 * parameters fail.
 */
package es.mc.util.business.util;

import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

public class UtilDocx {

    static Logger log = Logger.getLogger(UtilDocx.class);

    public static String getText(String pathTemplateDocx, Boolean htmlFormat, Map<String, String> parameters) {

        String textContent = "";
        String text;

        try (FileInputStream in = new FileInputStream(pathTemplateDocx)) {
            XWPFDocument doc = new XWPFDocument(in);
            List<XWPFParagraph> paragraphList = doc.getParagraphs();

            for (XWPFParagraph paragraphs: paragraphList) {
                text = paragraphs.getText();

                // A null htmlFormat throws on unboxing, which is caught, so an empty string is
                // returned.
                if(htmlFormat) {

                    textContent += "<p>" + text + "</p>";

                } else {

                    textContent += text + "\r\n";
                }
            }

            // Replacements follow the map's iteration order, so text inserted by one value can be
            // replaced by a later key: with {"A":"B","B":"C"} in that order, "A" ends as "C".
            for(Map.Entry<String, String> parameter: parameters.entrySet()) {
                if(textContent.contains(parameter.getKey())) {
                    textContent = textContent.replace(parameter.getKey(), parameter.getValue());
                }
            }

        } catch (Exception ex) {

            log.error(ex.getMessage(), ex);
        }

        return textContent;
    }
}

/*
 * Builds iText paragraphs for "key: value" pairs, with the label and the value as separate chunks
 * in EFont fonts; a null value leaves only "key: ".
 */
package es.mc.util.business.util;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Paragraph;

public class PDFElement {

    public static Paragraph getDuplaNormal(final String key, final String value) {
        // Same as the three-argument form with no left indentation.
        return getDuplaNormal(key, value, 0);
    }

    public static Paragraph getDuplaNormal(final String key, final String value, final float indentation) {
        final Paragraph p = new Paragraph();

        p.setIndentationLeft(indentation);
        p.add(new Chunk(key + ": ", EFont.NORMAL_FONT.font()));

        if (value != null) {

            p.add(new Chunk(value, EFont.NORMAL_FONT.font()));
        }

        return p;
    }

    /**
     * Only the label is bold, the value uses the normal font, and no indentation can be set.
     */
    public static Paragraph getDuplaBold(final String key, final String value) {
        final Paragraph p = new Paragraph();

        p.add(new Chunk(key + ": ", EFont.NORMAL_FONT_BOLD.font()));

        if (value != null) {

            p.add(new Chunk(value, EFont.NORMAL_FONT.font()));
        }

        return p;
    }
}

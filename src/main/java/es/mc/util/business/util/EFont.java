/*
 * Three preset iText fonts with an undefined family, in size 9 or 10, normal or bold. font()
 * builds a new Font on each call, so changing one returned font leaves the others unchanged.
 */
package es.mc.util.business.util;

import com.itextpdf.text.Font;

public enum EFont {
	
	SMALL_FONT(Font.FontFamily.UNDEFINED,9,Font.NORMAL),
	NORMAL_FONT(Font.FontFamily.UNDEFINED,10,Font.NORMAL),
	NORMAL_FONT_BOLD(Font.FontFamily.UNDEFINED,10,Font.BOLD);
	
	private Font.FontFamily fontFamily;
	private Integer size;
	private Integer style;
	
	private EFont(Font.FontFamily fontFamily, Integer size, Integer style) {
		this.fontFamily = fontFamily;
		this.size = size;
		this.style = style;
	}

	public Font font(){
		Font font = new Font(fontFamily, size, style);
		return font;
	}
}

/*
 * Left-pads a one- or two-character string with zeros: "7" gives "007", "42" gives "042".
 */
package es.mc.util.business.util;

public class HelperString {
	
	private HelperString() {
	}


	public static String intTo3DigitString(String iStr) {
    if (iStr.length() == 1) {
       return "00"+iStr;
    } else if (iStr.length() == 2){
      return "0"+iStr;
    } else{
      return iStr;
    }
  }
}

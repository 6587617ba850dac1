/*
 * Static helpers that convert between String, java.sql.Timestamp, Calendar and
 * XMLGregorianCalendar, and compare dates. A new SimpleDateFormat is built on every call, so no
 * formatter instance is shared between threads. Null input gives null or false instead of an
 * exception, except in convertStringToTimestamp, and parse failures are logged and turned into
 * null or false.
 */
package es.mc.util.business.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

public class HelperDate {
	
	static Logger logger = Logger.getLogger(HelperDate.class);
	
	private HelperDate() {
	}

	/**
	 * Each call returns a new calendar set to the current time in the default time zone and
	 * locale.
	 */
	public static GregorianCalendar fechaActual() {
		return new GregorianCalendar();
	}
	
	 /**
	  * DatatypeFactory.newInstance throws DatatypeConfigurationException when no JAXP datatype
	  * implementation can be found.
	  */
	 public static XMLGregorianCalendar currentDateToXMLGregorianCalendar() throws DatatypeConfigurationException {
        GregorianCalendar c = new GregorianCalendar();
        XMLGregorianCalendar date2 = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
        return date2;
    }

	public static Timestamp deXMLGregorianCalendarATimestamp(XMLGregorianCalendar fecha) {
		if (fecha == null)
			return null;

		// Goes through epoch milliseconds, so any precision finer than a millisecond in the XML
		// value is dropped.
		return new Timestamp(fecha.toGregorianCalendar().getTimeInMillis());
	}
	  /**
	   * Returns true when fecha1 is before or equal to fecha2, and false if either is null.
	   * Calendar.equals also compares calendar settings such as the time zone, so the same instant
	   * held in two differently set-up calendars returns false.
	   */
	  public static boolean esFecha1AntesDeFecha2(Calendar fecha1, Calendar fecha2) {
	    if (fecha1 != null && fecha2 != null)
	    {
	      System.out.println("fecha 1 :"+fecha1);
	      System.out.println("fecha 2 :"+fecha2);
	      return (fecha1.before(fecha2) || fecha1.equals(fecha2));
	    }
	    else
	   {
	      return false;
	    }
	 }
	  
	  /**
	   * Date.equals compares epoch milliseconds, so equal instants return true here regardless of
	   * how they were built.
	   */
	  public static boolean esFecha1AntesDeFecha2TipoDate(Date fecha1, Date fecha2) {
		    if (fecha1 != null && fecha2 != null)
		    {
		      System.out.println("fecha 1 :"+fecha1);
		      System.out.println("fecha 2 :"+fecha2);
		      return (fecha1.before(fecha2) || fecha1.equals(fecha2));
		    }
		    else
		   {
		      return false;
		    }
		 }
	  
	  public static boolean esFormatoFechaValido(String fechaMovimientoStr, String formato) {
	    if (fechaMovimientoStr != null && formato != null) {
	      SimpleDateFormat df = new SimpleDateFormat(formato);
	      // Strict parsing rejects out-of-range fields; for example, day 32 with pattern
	      // dd/MM/yyyy fails instead of rolling into the next month.
	      df.setLenient(false);
	      try {
	        df.parse(fechaMovimientoStr);
	        return true;
	      }
	      catch (ParseException e) {
	        logger.error(e.getLocalizedMessage());
	      }
	    }
	    return false;
	  }

	  public static java.sql.Timestamp deStringATimestamp(String formato, String fecha) {
	    if (formato != null && fecha != null) {
	      try {
	        // The formatter stays lenient, so out-of-range fields roll over instead of failing as
	        // they do in esFormatoFechaValido.
	        SimpleDateFormat dateFormat = new SimpleDateFormat(formato);
	        Date parseDate = dateFormat.parse(fecha);
	        return new java.sql.Timestamp(parseDate.getTime());
	      }
	      catch (ParseException pex) {
	        logger.error(pex.getLocalizedMessage());
	      }
	    }
	    return null;
	  }
	  
	  public static String deTimestampAString(String formato, java.sql.Timestamp fecha) {
	    if (formato != null && fecha != null) {
	      SimpleDateFormat dateFormat = new SimpleDateFormat(formato);
	      return dateFormat.format(fecha);
	    }
	    return null;
	  }
	  
	  /**
	   * Null arguments are not screened here, so a null formato or strDate reaches
	   * SimpleDateFormat and throws there instead of returning null.
	   */
	  public static java.sql.Timestamp convertStringToTimestamp(String formato, String strDate)
		{

			try
			{
				DateFormat formatter = new SimpleDateFormat(formato);
				return new java.sql.Timestamp(formatter.parse(strDate).getTime());
			} catch (ParseException e)
			{
				logger.error(e.getLocalizedMessage());
			}
			return null;
		}

}

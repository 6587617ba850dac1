/*
 * Marks a field as a CSV column, and runtime retention lets CSVExporter read it by reflection.
 */
package es.mc.util.business.csv.export;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CSVExport {
	String nombreCabecera();
	String formatoFecha() default "dd/MM/yyyy";
}

// Stand-in for a type of the EPob census web-service client (generated from its WSDL, not available):
// basic data of an inhabitant.
package es.mc.epob.epobschemas;

/**
 * Datos basicos de un habitante; la fecha de nacimiento va como texto dd-MM-yyyy.
 */
public class PMHWSDatosBasicosHabitante {

	private final String nombre;
	private final String apellido1;
	private final String apellido2;
	private final String fechaNacimientoString;

	public PMHWSDatosBasicosHabitante(String nombre, String apellido1, String apellido2, String fechaNacimientoString) {
		this.nombre = nombre;
		this.apellido1 = apellido1;
		this.apellido2 = apellido2;
		this.fechaNacimientoString = fechaNacimientoString;
	}

	public String getNombre() {
		return nombre;
	}

	public String getApellido1() {
		return apellido1;
	}

	public String getApellido2() {
		return apellido2;
	}

	public String getFechaNacimientoString() {
		return fechaNacimientoString;
	}
}

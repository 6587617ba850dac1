package es.mc.util.business.dto;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/**
 * fecha is held as text in dd/MM/yyyy HH:mm:ss form, and compareTo parses it on every call.
 */
public class FicheroDTO implements Serializable,Comparable<FicheroDTO> {
	
	private static final long serialVersionUID = 1L;
	
	private int codDocumento;
	
	private String fecha;
	
	private String nombre;
	
	private String tamanio;
	
	private String extencion;
	
	private String descripcion;
	
	private String  csv;
	
	private TipoDocumentacionDTO tipoDocumento;
	
	public FicheroDTO() {
		super();
	}
	
	/**
	 * @param fecha
	 * @param descripcion
	 * @param tamanio
	 */
	public FicheroDTO(String fecha, String descripcion, String tamanio) {
		super();
		this.fecha = fecha;
		this.descripcion = descripcion;
		this.tamanio = tamanio;
	}

	/**
	 * @return the codDocumento
	 */
	public int getCodDocumento() {
		return codDocumento;
	}

	/**
	 * @param codDocumento the codDocumento to set
	 */
	public void setCodDocumento(int codDocumento) {
		this.codDocumento = codDocumento;
	}

	/**
	 * @return the fecha
	 */
	public String getFecha() {
		return fecha;
	}

	/**
	 * @param fecha the fecha to set
	 */
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	/**
	 * @return the nombre
	 */
	public String getNombre() {
		return nombre;
	}

	/**
	 * @param nombre the nombre to set
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/**
	 * @return the tamanio
	 */
	public String getTamanio() {
		return tamanio;
	}

	/**
	 * @param tamanio the tamanio to set
	 */
	public void setTamanio(String tamanio) {
		this.tamanio = tamanio;
	}

	/**
	 * @return the extencion
	 */
	public String getExtencion() {
		return extencion;
	}

	/**
	 * @param extencion the extencion to set
	 */
	public void setExtencion(String extencion) {
		this.extencion = extencion;
	}

	/**
	 * @return the descripcion
	 */
	public String getDescripcion() {
		return descripcion;
	}

	/**
	 * @param descripcion the descripcion to set
	 */
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * @return the csv
	 */
	public String getCsv() {
		return csv;
	}

	/**
	 * @param csv the csv to set
	 */
	public void setCsv(String csv) {
		this.csv = csv;
	}

	/**
	 * @return the tipoDocumento
	 */
	public TipoDocumentacionDTO getTipoDocumento() {
		return tipoDocumento;
	}

	/**
	 * @param tipoDocumento the tipoDocumento to set
	 */
	public void setTipoDocumento(TipoDocumentacionDTO tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	@Override
	public int compareTo(FicheroDTO o) {
		// SimpleDateFormat is not thread-safe, so a new instance is created per call rather than
		// kept in a shared field.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		try{
			Date date1 = formatter.parse(this.getFecha());
			Date date2 = formatter.parse(o.getFecha());
			return Long.valueOf(date1.getTime()).compareTo(Long.valueOf(date2.getTime()));
		} catch(ParseException e) {
			e.printStackTrace();
		}

		return 0;
	}
	
	/**
	 * Equality and hash use only csv. Files with the same csv are equal whatever their name or
	 * date, and two files with a null csv are equal too. This is independent of the fecha
	 * ordering.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FicheroDTO)) {
			return false;
		}
		FicheroDTO source = (FicheroDTO) obj;
		
		return Objects.equals(this.getCsv(), source.getCsv());
	}
    
    @Override
    public int hashCode() {    	
    	return Objects.hash(csv);
    }
}

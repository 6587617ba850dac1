/*
 * Holds a communication template's code, name, path and TipoComunicacionDTO as a Serializable bean
 * with plain getters and setters and no validation. An instance can point to another
 * PlantillaComunicacionDTO through plantillaPDF, so templates can be linked into chains that are
 * serialized together with the holder. The fields start at their Java defaults (0 or null) because
 * there is no constructor, and each keeps that value until its setter runs.
 */
package es.mc.util.business.dto;

import java.io.File;
import java.io.Serializable;

public class PlantillaComunicacionDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 until set, since no constructor assigns it.
	 */
	private int codigoPlantillaCommunicacion;

	private String nombrePlantillaComunicacion;
	private String rutaPlantillaComunicacion;
	private TipoComunicacionDTO tipoComunicacion;
	private String serieDocumental;

	private File file;

	/**
	 * Same type as its holder, so a template can reference a second template. Java serialization
	 * writes the referenced object along with the holder.
	 */
	private PlantillaComunicacionDTO plantillaPDF;

	/**
	 * @return the codigoPlantillaCommunicacion
	 */
	public int getCodigoPlantillaCommunicacion() {
		return codigoPlantillaCommunicacion;
	}

	/**
	 * @param codigoPlantillaCommunicacion
	 *            the codigoPlantillaCommunicacion to set
	 */
	public void setCodigoPlantillaCommunicacion(final int codigoPlantillaCommunicacion) {
		this.codigoPlantillaCommunicacion = codigoPlantillaCommunicacion;
	}

	/**
	 * @return the nombrePlantillaComunicacion
	 */
	public String getNombrePlantillaComunicacion() {
		return nombrePlantillaComunicacion;
	}

	/**
	 * @param nombrePlantillaComunicacion
	 *            the nombrePlantillaComunicacion to set
	 */
	public void setNombrePlantillaComunicacion(final String nombrePlantillaComunicacion) {
		this.nombrePlantillaComunicacion = nombrePlantillaComunicacion;
	}

	/**
	 * @return the rutaPlantillaComunicacion
	 */
	public String getRutaPlantillaComunicacion() {
		return rutaPlantillaComunicacion;
	}

	/**
	 * @param rutaPlantillaComunicacion
	 *            the rutaPlantillaComunicacion to set
	 */
	public void setRutaPlantillaComunicacion(final String rutaPlantillaComunicacion) {
		this.rutaPlantillaComunicacion = rutaPlantillaComunicacion;
	}

	/**
	 * @return the tipoComunicacion
	 */
	public TipoComunicacionDTO getTipoComunicacion() {
		return tipoComunicacion;
	}

	/**
	 * @param tipoComunicacion
	 *            the tipoComunicacion to set
	 */
	public void setTipoComunicacion(final TipoComunicacionDTO tipoComunicacion) {
		this.tipoComunicacion = tipoComunicacion;
	}

	/**
	 * Returns the linked template, or null when none was set.
	 */
	public PlantillaComunicacionDTO getPlantillaPDF() {
		return plantillaPDF;
	}

	/**
	 * Whatever is passed is stored as plantillaPDF as is, and null removes the link.
	 */
	public void setPlantillaPDF(final PlantillaComunicacionDTO plantillaSMS) {
		this.plantillaPDF = plantillaSMS;
	}

}

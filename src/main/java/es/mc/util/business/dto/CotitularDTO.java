/*
 * Serializable co-holder record keyed by a single document string.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

/**
 * Cotitular de un vehiculo, identificado por su documento.
 */
public class CotitularDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String documento;

	/**
	 * There is no no-argument constructor, so each instance is built with a document, and null is
	 * accepted unchanged.
	 */
	public CotitularDTO(String documento) {
		this.documento = documento;
	}

	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

}

/*
 * Local EJB contract for Arche documents. It loads a File, searches with templates and a key, and
 * reads, saves and deregisters DocumentacionDTO records selected by person, parking or zone codes
 * plus a person type and a judicial level.
 */
package es.mc.util.business.services;

import es.iam.arche.wsae.ws.AEResultadoBean;
import es.mc.util.business.dto.DocumentacionDTO;
import es.mc.util.business.dto.TipoDocumentacionDTO;
import es.mc.util.business.exception.ArcheException;

import java.io.File;
import java.util.List;

import javax.ejb.Local;

@Local
public interface IComunicacionArcher {
	
	public void cargarDocumento(File archivo, String tipoDoc, DocumentacionDTO documentacion, Integer codPersona) throws Exception;
	/**
	 * Declares the checked ArcheException, so callers must catch or rethrow it, whereas
	 * cargarDocumento declares plain Exception.
	 */
	public List<AEResultadoBean> buscarDocumento(List<DocumentacionDTO> plantillas, String clave)
			throws ArcheException;
	public List<DocumentacionDTO> buscarDocumentacion(int codigoPersona, int tipoPersona, int nivelJudicial);
	public boolean guardarDocumentacion(DocumentacionDTO documentacionDTO);
	public boolean guardarDocumentacionPE(DocumentacionDTO documentacionDTO);
	/**
	 * Overload resolution picks this variant when the second argument is a String; with three or
	 * four int arguments, one of the list-returning variants is chosen.
	 */
	public TipoDocumentacionDTO buscarDocumentacion(int codigo, String tipo);
	public List<DocumentacionDTO> buscarDocumentacion(int codigoParking, int codigoZonaOPar, int tipoPersona, int nivelJudicial);
	public String buscarTipoIdentificador(String valClave);
	public boolean guardarDocumentacionBatch(DocumentacionDTO documentacionDTO);
	public List<DocumentacionDTO> buscarDocumentacionNew(int codigo, int tipoPersona, int nivelJudicial);
	public List<DocumentacionDTO> buscarDocumentacionNew(int codigoParking, int codigoZonaOPar, int tipoPersona, int nivelJudicial);
	public boolean darBajaDocumento(int codigo);

}

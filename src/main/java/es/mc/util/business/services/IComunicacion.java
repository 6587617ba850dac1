/*
 * Local EJB contract that sends ComunicacioDTO documents, registers an outgoing mail and inserts a
 * record, using two distinct types, ComunicacioDTO and ComunicacionDTO.
 */
package es.mc.util.business.services;

import es.mc.util.business.dto.ComunicacioDTO;
import es.mc.util.business.dto.ComunicacionDTO;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IComunicacion {

	/**
	 * M&eacute;todo para la comunicaci&oacute;n con archer
	 * 
	 * @param documentos
	 * @param documentoFirmado
	 * @throws Exception
	 */
	public boolean comunicar(List<ComunicacioDTO> documentos, boolean documentoFirmado) throws Exception;
	/**
	 * Returns an int and takes attachments as String entries, with copia as a plain flag.
	 */
	public int registrarEnvioCorreo(String remitente, String destinatario, String asunto, String cuerpo, List<String> adjuntos, boolean copia);
	public void insertar(ComunicacionDTO comunicacion);

}

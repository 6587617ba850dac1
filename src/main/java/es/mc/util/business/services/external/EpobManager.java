/*
 * Static client for the EPOB web service that returns a person's register data by document. Each
 * public method reads the endpoint URL from the database through RegistradorBBDD and builds a
 * JAX-WS client with a HeaderHandlerResolver. It then sends one getHabitaDatos request with the
 * mapped document type, the upper-cased document and detail level "3". Results are null unless the
 * reply is RESPUESTA_CORRECTA and reports at least one person; the three methods differ only in
 * what they pull from a successful reply. Unlike the stored-procedure helpers, these methods let
 * exceptions propagate to the caller.
 */
package es.mc.util.business.services.external;

import es.mc.epob.bean.ErrorType;
import es.mc.epob.bean.TipoResultadoType;
import es.mc.epob.epob.EPobService;
import es.mc.epob.epob.EPobServiceService;
import es.mc.epob.epobschemas.GetHabitaDatosRequest;
import es.mc.epob.epobschemas.GetHabitaDatosResponse;
import es.mc.epob.epobschemas.PMHWSDatosBasicosHabitante;
import es.mc.epob.epobschemas.PMHWSDatosBasicosVivienda;
import es.mc.epob.epobws.GetHabitaDatosResponseType;
import es.mc.util.business.services.impl.RegistradorBBDD;
import es.mc.util.business.util.HeaderHandlerResolver;

import java.net.URL;
import java.util.List;

import javax.xml.ws.Holder;

/**
 * Clase encargada de la interacción con los servicios Web de la EPOB
 * 
 */
public class EpobManager {	

	/** No hay que instanciarle */
	private EpobManager() {
		// All members are static, so construction always fails.
		throw new IllegalStateException("EpobManager class");
	}

	/** Constante para solicitar el detalle de los datos de vivienda */
	private static final String EPOBNIVELDETALLEVIVIENDA = "3";
	
	/**
	 * Metodo encargado de devolver los datos básicos de la vivienda.
	 * 
	 * @param tipoDocumento
	 * @param documento
	 * @return
	 * @throws Exception
	 */
	public static final PMHWSDatosBasicosVivienda getDatosBasicosVivienda (int tipoDocumento, String documento) throws Exception {

		RegistradorBBDD reg = new RegistradorBBDD();
		// The endpoint is read again on every call, so a changed value takes effect on the next
		// request.
		String url = reg.recogerValorConstante("EPOB_ENDPOINT",Boolean.FALSE);
		// An invalid endpoint string makes new URL throw MalformedURLException, which reaches the
		// caller.
		EPobServiceService clienteEpob = new EPobServiceService(new URL(url));
		HeaderHandlerResolver handlerResolver = new HeaderHandlerResolver();
		// The resolver must be set before getEPobService, because JAX-WS applies a handler
		// resolver only to proxies created after it.
		clienteEpob.setHandlerResolver(handlerResolver);
		EPobService service = clienteEpob.getEPobService();
		GetHabitaDatosRequest habitaDatosRequest = new GetHabitaDatosRequest();
		// The document type is mapped before sending, e.g. 2 becomes "3".
		habitaDatosRequest.setTipoDocumento(String.valueOf(tranfosmarTipoDocumentoToEpob(tipoDocumento)));
		habitaDatosRequest.setDocumento(documento.toUpperCase());
		habitaDatosRequest.setNivel(EPOBNIVELDETALLEVIVIENDA);
	    // These holders are out-parameters that the call fills with the result type, error list
	    // and response content.
	    Holder<TipoResultadoType> tipoRespuesta = new Holder<>();
        Holder<List<ErrorType>> error = new Holder<>();
        Holder<GetHabitaDatosResponseType.ContenidoRespuesta> contenidoRespuesta = new Holder<>();
        
	    service.getHabitaDatos(habitaDatosRequest, tipoRespuesta,error,contenidoRespuesta);
	    // Calling equals on the constant means an unset result type counts as a failure rather
	    // than throwing.
	    if (TipoResultadoType.RESPUESTA_CORRECTA.equals(tipoRespuesta.value)) {
	    	if (contenidoRespuesta.value.getGetHabitaDatosReturn().getNumPersonas().intValue()>0  ) {
	    		// Only the first dwelling item is returned; any further items are ignored.
	    		return (PMHWSDatosBasicosVivienda) contenidoRespuesta.value.getGetHabitaDatosReturn().getDatosVivienda().getItem().get(0);
	    	} else {
	    		return null;
	    	}
	    } else {
	    	return null;
	    }
	}
	
	/**
	 * Metodo encargado de devolver los datos básicos del habitante.
	 * 
	 * @param tipoDocumento
	 * @param documento
	 * @return
	 * @throws Exception
	 */
	public static final PMHWSDatosBasicosHabitante getDatosHabitante (int tipoDocumento, String documento) throws Exception {

		RegistradorBBDD reg = new RegistradorBBDD();
		String url = reg.recogerValorConstante("EPOB_ENDPOINT",Boolean.FALSE);
		EPobServiceService clienteEpob = new EPobServiceService(new URL(url));
		HeaderHandlerResolver handlerResolver = new HeaderHandlerResolver();
		clienteEpob.setHandlerResolver(handlerResolver);
		EPobService service = clienteEpob.getEPobService();
		GetHabitaDatosRequest habitaDatosRequest = new GetHabitaDatosRequest();
		habitaDatosRequest.setTipoDocumento(String.valueOf(tranfosmarTipoDocumentoToEpob(tipoDocumento)));
		habitaDatosRequest.setDocumento(documento.toUpperCase());
		habitaDatosRequest.setNivel(EPOBNIVELDETALLEVIVIENDA);
	    Holder<TipoResultadoType> tipoRespuesta = new Holder<>();
        Holder<List<ErrorType>> error = new Holder<>();
        Holder<GetHabitaDatosResponseType.ContenidoRespuesta> contenidoRespuesta = new Holder<>();
        
	    service.getHabitaDatos(habitaDatosRequest, tipoRespuesta,error,contenidoRespuesta);
	    if (TipoResultadoType.RESPUESTA_CORRECTA.equals(tipoRespuesta.value)) {
	    	if (contenidoRespuesta.value.getGetHabitaDatosReturn().getNumPersonas().intValue()>0  ) {
	    		// Only the first inhabitant item is returned, from the same request at the same
	    		// level used for the dwelling.
	    		return (PMHWSDatosBasicosHabitante) contenidoRespuesta.value.getGetHabitaDatosReturn().getDatosHabitante().getItem().get(0);
	    	} else {
	    		return null;
	    	}
	    } else {
	    	return null;
	    }
	}
	
	/**
	 * Metodo encargado de devolver los datos de padron de la persona. 
	 * 
	 * @param tipoDocumento
	 * @param documento
	 * @return
	 * @throws Exception
	 */
	public static final GetHabitaDatosResponse getDatosPadron (int tipoDocumento, String documento) throws Exception {

		RegistradorBBDD reg = new RegistradorBBDD();
		String url = reg.recogerValorConstante("EPOB_ENDPOINT",Boolean.FALSE);
		EPobServiceService clienteEpob = new EPobServiceService(new URL(url));
		HeaderHandlerResolver handlerResolver = new HeaderHandlerResolver();
		clienteEpob.setHandlerResolver(handlerResolver);
		EPobService service = clienteEpob.getEPobService();
		GetHabitaDatosRequest habitaDatosRequest = new GetHabitaDatosRequest();
		habitaDatosRequest.setTipoDocumento(String.valueOf(tranfosmarTipoDocumentoToEpob(tipoDocumento)));
		habitaDatosRequest.setDocumento(documento.toUpperCase());
		habitaDatosRequest.setNivel(EPOBNIVELDETALLEVIVIENDA);
	    Holder<TipoResultadoType> tipoRespuesta = new Holder<>();
        Holder<List<ErrorType>> error = new Holder<>();
        Holder<GetHabitaDatosResponseType.ContenidoRespuesta> contenidoRespuesta = new Holder<>();
        
	    service.getHabitaDatos(habitaDatosRequest, tipoRespuesta,error,contenidoRespuesta);
	    if (TipoResultadoType.RESPUESTA_CORRECTA.equals(tipoRespuesta.value)) {
	    	if (contenidoRespuesta.value.getGetHabitaDatosReturn().getNumPersonas().intValue()>0  ) {
	    		// Returns the whole response content, so the caller gets every dwelling and
	    		// inhabitant item, not just the first.
	    		return contenidoRespuesta.value.getGetHabitaDatosReturn();
	    	} else {
	    		return null;
	    	}
	    } else {
	    	return null;
	    }
	}

	
	/**
	 * Metodo encargado de hacer la transformación del tipo de documento que utiliza MIVA al que utiliza el servicio WEB de la
	 * EPOB
	 * 
	 * @param tipoDocumento
	 * @return
	 */
	private static final int tranfosmarTipoDocumentoToEpob(int tipoDocumento) {
		
		// The initial 0 is never returned, since every branch overwrites it.
		int tipoDocumentoTransformado = 0; 
        // Maps 2 to 3 and 4 to 2 and passes other values through, e.g. 1 stays 1. An input of 3
        // also stays 3, so inputs 2 and 3 both reach the service as 3.
        switch (tipoDocumento) {
		case 2:	
			tipoDocumentoTransformado = 3;
			break;
		case 4:
			tipoDocumentoTransformado = 2;
			break;
		default:
			// El resto de tipos se envian sin transformar
			tipoDocumentoTransformado = tipoDocumento;
		}
        
        return tipoDocumentoTransformado;
        
	}
	
}

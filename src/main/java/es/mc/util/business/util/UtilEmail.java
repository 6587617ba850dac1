package es.mc.util.business.util;

import es.mc.email.EnvioEmailWS;
import es.mc.email.EnvioEmailWS_Service;
import es.mc.email.xsd.EnvioEmailResponseType;
import es.mc.email.xsd.EnvioEmailType;
import es.mc.util.business.services.impl.RegistradorBBDD;

import java.net.URL;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Static helpers that send mail through the SOAP mail service. Failures are logged and reported as
 * false; they are never thrown to the caller.
 */
public class UtilEmail {

    /**
     * Logger para la clase Util.
     * 
     * @see {@link Logger}
     */
    static Logger logger = Logger.getLogger(Util.class);

    /**
     * Env&iacute;a el email indicado a trav&eacute;s del servicio web de correo.
     * 
     * @param subject
     *            Asunto del mensaje.
     * @param body
     *            Cuerpo del mensaje a enviar por email.
     * @param to
     *            Destinatario del mensaje.
     * @param cc
     *            Destinatario en copia del mensaje.
     * @param cco
     *            Destinatario en copia oculta del mensaje.
     * @param htmlFormat
     *            Indicador de formato HTML; no se tiene en cuenta en el env&iacute;o.
     * @return <code>true</code> en caso de env&iacute;o satisfactorio, <code>false</code> en otro caso.
     */

    public static boolean sendEmail(String subject, String body, List<String> to, List<String> cc, List<String> cco,
        boolean htmlFormat) {
        boolean resultado = false;

        try {
            EnvioEmailType parameters = new EnvioEmailType();
            // The sender address is fixed here, so callers cannot choose it.
            parameters.setFrom("no-reply@remitente.example");
            parameters.setSubject(subject);
            parameters.setBody(body);
            parameters.setTo(to);
            parameters.setCc(cc);
            parameters.setBcc(cco);

            // send catches its own exceptions, so the catch below only covers building the
            // request.
            if (send(parameters)) {
                resultado = true;
            } else {
                resultado = false;
            }
        } catch (Exception ex) {
            logger.error("Error enviando correo electrónico.", ex);
            resultado = false;
        }

        return resultado;
    }

    private static boolean send(EnvioEmailType parameters) {
        boolean resultado = false;

        try {
            RegistradorBBDD registrador = new RegistradorBBDD();
            // The endpoint URL is looked up on every send. A null or malformed value fails in the
            // URL constructor and ends as false.
            String urlEnvioEmail = registrador.recogerValorConstante("URL Correo Electronico", false);
            EnvioEmailWS_Service emailService = new EnvioEmailWS_Service(new URL(urlEnvioEmail));
            HeaderHandlerResolver handlerResolver = new HeaderHandlerResolver();
            // The resolver must be set before getEnvioEmailWSSOAP, because JAX-WS applies it only
            // to ports created after it is set.
            emailService.setHandlerResolver(handlerResolver);
            EnvioEmailWS envioEmailPort = emailService.getEnvioEmailWSSOAP();

            EnvioEmailResponseType response = envioEmailPort.enviarEmail(parameters);
            // A null or empty error field counts as success. Any other text is logged and gives
            // false. A null response throws, which the catch turns into false.
            if (response.getError() == null || response.getError().isEmpty()) {
                resultado = true;
            } else {
                resultado = false;
                logger.error("Error enviando correo electrónico. " + response.getError());
            }
        } catch (Exception ex) {
            logger.error("Error enviado correo electrónico.", ex);
            resultado = false;
        }

        return resultado;
    }

    /**
     * Convierte caracteres espec&iacute;ficos del espa&ntilde;ol a su c&oacute;digo HTML.
     * 
     * @param body
     *            Cadena de caracteres a convertir.
     * @return Cadena con los c&oacute;digos HTML necesarios.
     */

    private static String escapeStringHtml(String body) {
        String escapedString = body;
        escapedString = escapedString.replace("á", "&acute;");
        escapedString = escapedString.replace("é", "&ecute;");
        escapedString = escapedString.replace("í", "&icute;");
        escapedString = escapedString.replace("ó", "&ocute;");
        escapedString = escapedString.replace("ú", "&ucute;");
        escapedString = escapedString.replace("Á", "&Acute;");
        escapedString = escapedString.replace("É", "&Ecute;");
        escapedString = escapedString.replace("Í", "&Icute;");
        escapedString = escapedString.replace("Ó", "&Ocute;");
        escapedString = escapedString.replace("Ú", "&Ucute;");
        escapedString = "<![CDATA[" + escapedString + "]>";
        return escapedString;
    }

    /**
     * Devuelve la cadena como texto plano, sin cambios.
     * 
     * @param body
     *            Cadena de caracteres a convertir.
     * @return La misma cadena recibida.
     */
    private static String escapeStringPlainText(String body) {
        String escapedString = body;
        return escapedString;
    }
}

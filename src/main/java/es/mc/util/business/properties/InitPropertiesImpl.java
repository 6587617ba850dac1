/*
 * Stateless EJB that builds the path of a log4j.properties file from the directory named by the
 * injected urlProperties resource, then passes that path to log4j's PropertyConfigurator.
 */
package es.mc.util.business.properties;

import java.net.URL;

import javax.annotation.Resource;
import javax.ejb.Stateless;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

@Stateless
public class InitPropertiesImpl implements InitProperties {

	static Logger logger = Logger.getLogger(InitPropertiesImpl.class);
	@Resource(name = "urlProperties")
	private URL urlProperties;
	
	@Override
	public void log4jInit() {
		// Only the path part of the URL is kept, so file:/opt/conf gives /opt/conf.
		StringBuffer rutaLog4j = new StringBuffer(urlProperties.getPath());	
		// Appends a slash only when one is missing, so /opt/conf and /opt/conf/ both end as
		// /opt/conf/log4j.properties.
		if(rutaLog4j.charAt(rutaLog4j.length()-1)!='/'){
			rutaLog4j.append("/");
		}
		rutaLog4j.append("log4j.properties");
		PropertyConfigurator.configure(rutaLog4j.toString());		
	}

}

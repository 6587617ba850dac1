/*
 * Local EJB business view with one no-argument call, log4jInit, which InitPropertiesImpl
 * implements.
 */
package es.mc.util.business.properties;

import javax.ejb.Local;

@Local
public interface InitProperties {
	
	public void log4jInit();
}

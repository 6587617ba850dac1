/**
 * Qualifies every element of this package's JAXB types with this namespace, nested elements
 * included.
 */
@XmlSchema(namespace = "http://servicio.example/", elementFormDefault = XmlNsForm.QUALIFIED)
package es.mc.util.business.beans;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

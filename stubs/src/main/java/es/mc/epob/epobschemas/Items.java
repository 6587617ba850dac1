// Stand-in for the list wrappers of the EPob census web-service client (generated from its WSDL, not
// available; their names never appear in the code): one generic wrapper for dwellings and inhabitants.
package es.mc.epob.epobschemas;

import java.util.List;

/**
 * Lista de elementos de una respuesta del padron.
 */
public class Items<T> {

	private final List<T> item;

	public Items(List<T> item) {
		this.item = item;
	}

	public List<T> getItem() {
		return item;
	}
}

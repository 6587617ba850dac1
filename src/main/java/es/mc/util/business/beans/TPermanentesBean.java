/*
 * Holds one exported row of matricula, alta and baja date-times and estadoMC. It also holds a list
 * of rows of its own type, which paginar splits into pages of five for getPagina to read by
 * 1-based number. Only the four row fields carry CSVExport metadata.
 */
package es.mc.util.business.beans;

import es.mc.util.business.csv.export.CSVExport;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;

@Scope("application")
public class TPermanentesBean extends ComunBean implements Serializable {

	private static final long serialVersionUID = 3223205514201490311L;

	@CSVExport (nombreCabecera = "Matricula")
	private String matricula;
	
	@CSVExport (nombreCabecera = "Fecha de Alta", formatoFecha = "dd/MM/yyyy HH:mm:ss")
	private Timestamp fechaAlta;
	
	@CSVExport (nombreCabecera = "Fecha de Baja", formatoFecha = "dd/MM/yyyy HH:mm:ss")
	private Timestamp fechaBaja;
	
	@CSVExport (nombreCabecera = "Estado MC")
	private String estadoMC;
	
	private List<TPermanentesBean> listaPermanentes = new ArrayList<TPermanentesBean>();
	
	/**
	 * Null until paginar runs, so getPagina before that throws NullPointerException.
	 */
	private List<ArrayList<TPermanentesBean>> paginas;
	

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public Timestamp getFechaAlta() {
		return fechaAlta;
	}

	public void setFechaAlta(Timestamp fechaAlta) {
		this.fechaAlta = fechaAlta;
	}

	public Timestamp getFechaBaja() {
		return fechaBaja;
	}

	public void setFechaBaja(Timestamp fechaBaja) {
		this.fechaBaja = fechaBaja;
	}


	

	public List<TPermanentesBean> getListaPermanentes() {
		return listaPermanentes;
	}

	public void setListaPermanentes(List<TPermanentesBean> listaPermanentes) {
		this.listaPermanentes = listaPermanentes;
	}

	public String getEstadoMC() {
		return estadoMC;
	}

	public void setEstadoMC(String estadoMC) {
		this.estadoMC = estadoMC;
	}

	/**
	 * Returns a subList view backed by lista; primero+tamanio must not exceed the list size, or
	 * IndexOutOfBoundsException is thrown.
	 */
	public static List<TPermanentesBean> paginadorGenerico(List<TPermanentesBean> lista, int primero, int tamanio) {
		return lista.subList(primero, primero + tamanio);
	}

	/**
	 * paginaN 1 reads the first page; 0 or a number past the page count throws
	 * IndexOutOfBoundsException.
	 */
	public ArrayList<TPermanentesBean> getPagina(int paginaN) {
		return paginas.get(paginaN - 1);
	}
	
	/**
	 * Splits the list as the other beans do, so 6 rows give pages of 5 and 1, and no rows give no
	 * pages.
	 */
	public void paginar() {
		List<ArrayList<TPermanentesBean>> paginas = new ArrayList<ArrayList<TPermanentesBean>>();
		int elementoEnPagina = 0;
		ArrayList<TPermanentesBean> paginaActual = new ArrayList<TPermanentesBean>();
		for (TPermanentesBean row : this.getListaPermanentes()) {
			if (elementoEnPagina < 5) {
				paginaActual.add(row);
			} else {
				elementoEnPagina = 0;
				paginas.add(paginaActual);
				paginaActual = new ArrayList<TPermanentesBean>();
				paginaActual.add(row);
			}
			elementoEnPagina++;
		}
		// Adds the last page, which is non-empty whenever the list was non-empty.
		if (!paginaActual.isEmpty()) {
			paginas.add(paginaActual);
		}
		this.paginas = paginas;
	}


}

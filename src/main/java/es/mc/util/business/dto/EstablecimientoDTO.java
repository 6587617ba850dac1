package es.mc.util.business.dto;

/**
 * Holder for a premises address. Every field is nullable and nothing is validated; the only
 * constructor takes all seventeen values.
 */
public class EstablecimientoDTO {
	
	private static final long serialVersionUID = 1L;
	
	/** Cadena del local */
	private String  txtLocal;
	
	/** Cadena de la agrupación */
	private String  txtAgrupacion;
	
	/** Cadena de la planta */
	private String  txtPlanta;
	
	/** Número de portal del establecimiento */
	private String  numLocal;
	
	/** Cadena de la escalera donde se encuentra el local */
	private String  txtEscalera;
	
	/** Cadena de la puerta donde se encuentra el local */
	private String  txtPuerta;
	
	/** Cadena del catastro donde se encuentra el local */
	private String  txtCatastro;
	
	/** Cadena del calificador */
	private String  txtCalificador;
	
	/** Cadena del código postal */
	private String  txtCodigoPostal;
	
	/** Código del tipo de vía (Avenida / Calle / Carretera ) */
	private Integer     tipoVia;
	
	/** Nombre de la via */
	private String  txtNombreVia;
	
	/** Código que representa al municipio */
	private Integer     codMunicipio;
	
	/** Código que representa a la provincia */
	private Integer     codProvincia;
	
	/** Tipo de entidad titular del establecimiento/local */
	private Integer	tipoEstablecimiento;
	
	/** Id del establecimiento extraído de base de datos */
	private Long idLocal;
	
	/** Descriptor adicional . Al informar esta campo no se debe informar el campo agrupación ya que este campo almacena la información de agrupación*/
	private String descriptorAdicional;
	
	/**
	 * numVia and numLocal are text, so values are kept exactly as given, with no numeric check.
	 */
	private String numVia;
		
	/**
	 * Parameters are positional and mostly Strings, so swapping two adjacent ones (for example
	 * txtEscalera and txtPuerta) still compiles and silently stores them in the wrong fields. Call
	 * sites must keep this exact order.
	 */
	public EstablecimientoDTO(String txtLocal, String txtAgrupacion, String txtPlanta, String numLocal, String txtEscalera, String txtPuerta,
								String txtCatastro, String txtCalificador, String txtCodigoPostal, Integer tipoVia, String txtNombreVia, 
								Integer codMunicipio,Integer codProvincia, Integer tipoEstablecimiento, Long idLocal, String descriptorAdicional, String numVia) {
		super();
		this.txtLocal = txtLocal;
		this.txtAgrupacion = txtAgrupacion;
		this.txtPlanta = txtPlanta;
		this.numLocal = numLocal;
		this.txtEscalera = txtEscalera;
		this.txtPuerta = txtPuerta;
		this.txtCatastro = txtCatastro;
		this.txtCalificador = txtCalificador;
		this.txtCodigoPostal = txtCodigoPostal;
		this.tipoVia = tipoVia;
		this.txtNombreVia = txtNombreVia;
		this.codMunicipio = codMunicipio;
		this.codProvincia = codProvincia;
		this.tipoEstablecimiento = tipoEstablecimiento;
		this.idLocal = idLocal;
		// The rule that descriptorAdicional replaces txtAgrupacion is not enforced here. Callers
		// passing a descriptor must leave txtAgrupacion unset.
		this.descriptorAdicional=descriptorAdicional;
		this.numVia=numVia;
	}

	public String getTxtLocal() {
		return txtLocal;
	}

	public void setTxtLocal(String txtLocal) {
		this.txtLocal = txtLocal;
	}

	public String getTxtAgrupacion() {
		return txtAgrupacion;
	}

	public void setTxtAgrupacion(String txtAgrupacion) {
		this.txtAgrupacion = txtAgrupacion;
	}

	public String getTxtPlanta() {
		return txtPlanta;
	}

	public void setTxtPlanta(String txtPlanta) {
		this.txtPlanta = txtPlanta;
	}

	public String getNumLocal() {
		return numLocal;
	}

	public void setNumLocal(String numLocal) {
		this.numLocal = numLocal;
	}

	public String getTxtEscalera() {
		return txtEscalera;
	}

	public void setTxtEscalera(String txtEscalera) {
		this.txtEscalera = txtEscalera;
	}

	public String getTxtPuerta() {
		return txtPuerta;
	}

	public void setTxtPuerta(String txtPuerta) {
		this.txtPuerta = txtPuerta;
	}

	public String getTxtCatastro() {
		return txtCatastro;
	}

	public void setTxtCatastro(String txtCatastro) {
		this.txtCatastro = txtCatastro;
	}

	public String getTxtCalificador() {
		return txtCalificador;
	}

	public void setTxtCalificador(String txtCalificador) {
		this.txtCalificador = txtCalificador;
	}

	public String getTxtCodigoPostal() {
		return txtCodigoPostal;
	}

	public void setTxtCodigoPostal(String txtCodigoPostal) {
		this.txtCodigoPostal = txtCodigoPostal;
	}

	public Integer getTipoVia() {
		return tipoVia;
	}

	public void setTipoVia(Integer tipoVia) {
		this.tipoVia = tipoVia;
	}

	public String getTxtNombreVia() {
		return txtNombreVia;
	}

	public void setTxtNombreVia(String txtNombreVia) {
		this.txtNombreVia = txtNombreVia;
	}

	public Integer getCodMunicipio() {
		return codMunicipio;
	}

	public void setCodMunicipio(Integer codMunicipio) {
		this.codMunicipio = codMunicipio;
	}

	public Integer getCodProvincia() {
		return codProvincia;
	}

	public void setCodProvincia(Integer codProvincia) {
		this.codProvincia = codProvincia;
	}

	public Integer getTipoEstablecimiento() {
		return tipoEstablecimiento;
	}

	public void setTipoEstablecimiento(Integer tipoEstablecimiento) {
		this.tipoEstablecimiento = tipoEstablecimiento;
	}

	public Long getIdLocal() {
		return idLocal;
	}

	public void setIdLocal(Long idLocal) {
		this.idLocal = idLocal;
	}

	public String getDescriptorAdicional() {
		return descriptorAdicional;
	}

	/**
	 * This setter does not clear txtAgrupacion either; the exclusivity rule stays with the caller.
	 */
	public void setDescriptorAdicional(String descriptorAdicional) {
		this.descriptorAdicional = descriptorAdicional;
	}

	public String getNumVia() {
		return numVia;
	}

	public void setNumVia(String numVia) {
		this.numVia = numVia;
	}

}

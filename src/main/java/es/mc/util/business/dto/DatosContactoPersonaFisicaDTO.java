/*
 * Holds one person's contact details: fixed and mobile phone, email, twitter, the chosen
 * communication channel as a NomencladoresDTO, a wish-to-receive flag and integer codes. The
 * no-argument constructor runs limpiarCampos, so a fresh instance starts with empty strings, an
 * empty channel, false and zeros. The other constructors set only their listed fields, leaving the
 * remaining strings, the channel and the flag null and the int codes 0.
 */
package es.mc.util.business.dto;

import java.io.Serializable;

public class DatosContactoPersonaFisicaDTO implements Serializable {
	
	/**
	 * Identificador de versión
	 */
	private static final long serialVersionUID = 1L;
	private int codDatoContacto;
	private int canalComunicacion;
	private int codDirPostal;
	private String telFijo;
	private String telMovil;
	private String email;
	private String twitter;
	private NomencladoresDTO viaComunicacion;
	/**
	 * Boolean object, not primitive: it is null after the two-, three- and four-argument
	 * constructors.
	 */
	private Boolean deseaRecibir;

	public DatosContactoPersonaFisicaDTO() {
		super();
		limpiarCampos();
	}
	
	public DatosContactoPersonaFisicaDTO(String telFijo, String telMovil, String email, 
			NomencladoresDTO viaComunicacion, Boolean deseaRecibir) {
		super();
		setTelFijo(telFijo);
		setTelMovil(telMovil);
		setEmail(email);
		setViaComunicacion(viaComunicacion);
		setDeseaRecibir(deseaRecibir);
	}

	public DatosContactoPersonaFisicaDTO(String telFijo, String telMovil, String email, 
			NomencladoresDTO viaComunicacion, Boolean deseaRecibir, int codDirPostal) {
		super();
		setTelFijo(telFijo);
		setTelMovil(telMovil);
		setEmail(email);
		setViaComunicacion(viaComunicacion);
		setDeseaRecibir(deseaRecibir);
		setCodDirPostal(codDirPostal);
	}

	/**
	 * The only constructor that sets twitter; the no-argument path leaves it null.
	 */
	public DatosContactoPersonaFisicaDTO(String telFijo, String telMovil, String email,
										 NomencladoresDTO viaComunicacion, Boolean deseaRecibir, int codDirPostal,
										 String twitter) {
		super();
		setTelFijo(telFijo);
		setTelMovil(telMovil);
		setEmail(email);
		setViaComunicacion(viaComunicacion);
		setDeseaRecibir(deseaRecibir);
		setTwitter(twitter);
		setCodDirPostal(codDirPostal);
	}
	
	/**
	 * The single phone goes to telMovil, and email comes first here, while the five-argument form
	 * starts with the phones.
	 */
	public DatosContactoPersonaFisicaDTO(String email, String telefono) {
		super();
		setTelMovil(telefono);
		setEmail(email);
	}

	/**
	 * The order is email, mobile, fixed, the reverse of the phone order in the five-argument form;
	 * since all three are Strings, a wrong order still compiles.
	 */
	public DatosContactoPersonaFisicaDTO(String email, String telMovil, String telFijo) {
		super();
		setTelMovil(telMovil);
		setEmail(email);
		setTelFijo(telFijo);
	}

	public DatosContactoPersonaFisicaDTO(int codDatoContacto, String email, String telMovil, String telFijo) {
		super();
		setTelMovil(telMovil);
		setEmail(email);
		setTelFijo(telFijo);
		setCodDatoContacto(codDatoContacto);
	}

	public String getTelFijo() {
		return telFijo;
	}

	public void setTelFijo(String telFijo) {
		this.telFijo = telFijo;
	}

	public String getTelMovil() {
		return telMovil;
	}

	public void setTelMovil(String telMovil) {
		this.telMovil = telMovil;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public NomencladoresDTO getViaComunicacion() {
		return viaComunicacion;
	}

	public void setViaComunicacion(NomencladoresDTO viaComunicacion) {
		this.viaComunicacion = viaComunicacion;
	}
	
	/**
	 * Resets every field except twitter, which keeps its value; the channel is replaced by a new
	 * empty NomencladoresDTO rather than cleared in place.
	 */
	public void limpiarCampos(){
		setTelFijo("");
		setEmail("");
		setTelMovil("");
		setViaComunicacion(new NomencladoresDTO());
		setDeseaRecibir(false);
		setCodDatoContacto(0);
		setCanalComunicacion(0);
		setCodDirPostal(0);
	}

	public Boolean getDeseaRecibir() {
		return deseaRecibir;
	}

	public void setDeseaRecibir(Boolean deseaRecibir) {
		this.deseaRecibir = deseaRecibir;
	}

	public int getCodDatoContacto() {
		return codDatoContacto;
	}

	public void setCodDatoContacto(int codDatoContacto) {
		this.codDatoContacto = codDatoContacto;
	}

	public int getCanalComunicacion() {
		return canalComunicacion;
	}

	public void setCanalComunicacion(int canalComunicacion) {
		this.canalComunicacion = canalComunicacion;
	}

	public int getCodDirPostal() {
		return codDirPostal;
	}

	public void setCodDirPostal(int codDirPostal) {
		this.codDirPostal = codDirPostal;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}
}

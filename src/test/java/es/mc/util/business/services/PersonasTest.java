/*
 * Tests the person service bean against the container database using documents in the 12000000
 * range. The helpers build a natural person born 1 February 1980 with fixed contact data and a
 * Madrid address, and alta turns them into a stored person and returns its code. Each test creates
 * its own persons, with documents no other test uses, then checks lookups, edits, deactivation,
 * representation links or padron synchronisation. sincronizacionConPadron writes a temporary CSV
 * file and points the system property mc.epob.padron at it before calling the service.
 */
package es.mc.util.business.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.dto.DatosContactoPersonaFisicaDTO;
import es.mc.util.business.dto.DatosDireccionComunes;
import es.mc.util.business.dto.DatosEmpadronamientoDTO;
import es.mc.util.business.dto.DatosGarajeDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.PersonaDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.dto.PersonaMovilidadReducidaDTO;
import es.mc.util.business.dto.RepresentanteApoderadoDTO;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Personas: alta, consulta, modificacion, baja, representantes y padron. */
public class PersonasTest extends PruebaContenedor {

	private static final NomencladoresDTO NIF = new NomencladoresDTO(1, "NIF");
	private static final NomencladoresDTO MADRID_PROV = new NomencladoresDTO(28, "MADRID");
	/**
	 * 28 and 79 are the province and municipality codes, both named MADRID, which are also used as
	 * the PMR card's place of issue.
	 */
	private static final NomencladoresDTO MADRID_MUN = new NomencladoresDTO(79, "MADRID");
	private static PersonaFisica personas;

	/**
	 * This no-argument static method does not clash with the inherited two-argument bean(String,
	 * Class), which the call below resolves to.
	 */
	@BeforeClass
	public static void bean() throws Exception {
		personas = bean("PersonaFisicaImpl", PersonaFisica.class);
	}

	private static PersonaFisicaDTO persona(String doc, String nombre) throws Exception {
		// The date is parsed with pattern dd-MM-yyyy, so "01-02-1980" means 1 February 1980.
		return new PersonaFisicaDTO(nombre, "DOCE", "PRUEBA", doc, new SimpleDateFormat("dd-MM-yyyy").parse("01-02-1980"), NIF, true);
	}

	private static DatosContactoPersonaFisicaDTO contacto(String email) {
		return new DatosContactoPersonaFisicaDTO("910000012", "600000012", email, new NomencladoresDTO(1, "Email"), true, 0, "@doce");
	}

	private static DatosEmpadronamientoDTO domicilio(String via) {
		return new DatosEmpadronamientoDTO(via, "12", null, null, "2", "A", "28013", new NomencladoresDTO(1, "CALLE"), MADRID_MUN,
				MADRID_PROV, false);
	}

	/** Alta de una persona fisica con el primer alta; devuelve su codigo. */
	private static int alta(String doc, String nombre) throws Exception {
		// Element 0 is the new code and element 1 the user PIN. A refused alta returns two nulls,
		// and parseInt then throws a NumberFormatException.
		String[] res = personas.altaPersonaFisica(persona(doc, nombre), contacto(nombre.toLowerCase() + "@mc.example"),
				domicilio("CALLE " + nombre), new PersonaMovilidadReducidaDTO(), 1, "usuario12");
		return Integer.parseInt(res[0]);
	}

	@Test
	public void altaYConsultaDePersonas() throws Exception {
		String[] res = personas.altaPersonaFisica(persona("12000001A", "ANA"), contacto("ana12@mc.example"), domicilio("MAYOR"),
				new PersonaMovilidadReducidaDTO(), 1, "usuario12");
		int ana = Integer.parseInt(res[0]);
		// The PIN returned by the alta is the one stored in num_pin_usuario.
		assertEquals(valor("SELECT num_pin_usuario FROM mc_intranet.t_persona WHERE cod_persona = ?", ana), res[1]);
		// Alta con tarjeta PMR y matricula por la variante de 35 argumentos
		PersonaMovilidadReducidaDTO pmr = new PersonaMovilidadReducidaDTO();
		pmr.setNumeroTarjeta("tepmr-12");
		pmr.setMunicipioExpedicion(MADRID_MUN);
		pmr.setProvincia(MADRID_PROV);
		// No address is given. The plate, card expiry and 3 go into the PMR data, and the card
		// number is stored uppercased.
		int luis = Integer.parseInt(personas.altaPersonaFisica(persona("12000002B", "LUIS"), contacto("luis12@mc.example"), null, pmr, 1,
				"usuario12", "1212ABC", java.sql.Date.valueOf("2030-12-31"), 3)[0]);
		PersonaFisicaDTO pj = new PersonaFisicaDTO("TRANSPORTES DOCE SL", null, null, "B12000003", null, new NomencladoresDTO(3, "CIF"), false);
		pj.setTipologiaEmpresa(new NomencladoresDTO(2, "Sociedad limitada"));
		DatosDireccionComunes dirPj = new DatosDireccionComunes("ALCALA", "1", null, null, "3", new NomencladoresDTO(2, "AVENIDA"),
				MADRID_PROV, MADRID_MUN, "28009");
		int empresa = Integer.parseInt(personas.altaPersonaJuridica(pj, contacto("doce@mc.example"), dirPj, "Cliente de prueba 12", 1, "usuario12")[0]);

		// Por codigo
		PersonaFisicaDTO leida = personas.obtenerPersonaFisica(ana);
		assertEquals("12000001A", leida.getDocumento());
		assertEquals("ANA", leida.getNombre());
		assertFalse(leida.isJuridica());
		assertEquals("ana12@mc.example", personas.obtenerDatosContacto(ana).getEmail());
		// In PostgreSQL, || with a null gives null, so this only passes if both card and plate
		// were saved. substring(0, 8) keeps just the eight-character card number.
		assertEquals("TEPMR-12", valor("SELECT d.txt_tarjeta_pmr || d.txt_matricula FROM mc_intranet.t_datos_pmr d JOIN mc_intranet.t_autorizador a"
				+ " USING (cod_autorizador) WHERE a.cod_persona = ?", luis).substring(0, 8));
		assertTrue(personas.obtenerPersonaFisica(luis).isMovilidadReducida());
		assertTrue(personas.obtenerPersonaFisica(empresa).isJuridica());
		assertEquals(Integer.valueOf(2), personas.obtenerTipologiaPersonaJuridica(empresa));
		assertEquals("Cliente de prueba 12", personas.obtenerObservacionesPersonaJuridica(empresa));
		// Por documento
		assertEquals(Integer.valueOf(luis), personas.buscarPersonaPorTipoDocyDocumento(1, "12000002b").getCodigoPersona());
		assertEquals("MAYOR", bean("DatosEmpadronamientoImpl", DatosEmpadronamiento.class).obtenerDatosEmpadronamiento(ana).getNombreVia());
		assertEquals(Integer.valueOf(empresa), personas.consultarPersonaDocumentoCodigo("B12000003", null).getCodigoPersona());
		assertEquals(Integer.valueOf(ana), personas.buscarPersonaPorTipoDocyDocumentoPadronPE(1, "12000001A").getCodigoPersona());
		assertEquals("600000012", personas.obtenerDatosContactoPE(ana).getTelMovil());
		// For a person with no representatives, the titular query returns a single row flagged as
		// principal.
		List<PersonaDTO> titular = personas.obtenerRepresentanteRepresentadoPorTitular(0, 0, "12000001A", null, null, null, false);
		assertEquals(1, titular.size());
		assertTrue(titular.get(0).isPrincipal());
		assertTrue(personas.existePersonaDocyTipoDoc(1, "12000001A"));
		assertTrue(personas.existePersonaUnica(3, "B12000003"));

		// Documento desconocido: ninguna persona
		assertNull(personas.buscarPersonaPorTipoDocyDocumento(1, "12999999Z"));
		assertNull(personas.consultarPersonaDocumentoCodigo("12999999Z", null));
		assertFalse(personas.existePersonaDocyTipoDoc(1, "12999999Z"));
		// La persona ya existe, o sin documento: el alta no da codigo
		assertArrayEquals(new String[2], personas.altaPersonaFisica(persona("12000001A", "ANA"), contacto("otra@mc.example"), null,
				new PersonaMovilidadReducidaDTO(), 1, "usuario12"));
		assertArrayEquals(new String[2], personas.altaPersonaFisica(persona("", "SINDOC"), contacto("x@mc.example"), null,
				new PersonaMovilidadReducidaDTO(), 1, "usuario12"));
		assertEquals("1", valor("SELECT count(*) FROM mc_intranet.t_persona WHERE txt_documento = '12000001A'"));

		// Nivel de seguridad y plaza de garaje
		assertEquals("Persona protegida: no facilite sus datos por este canal", personas.obtenerNivelSeguridad("Sede", 2).getRight());
		assertFalse(personas.obtenerNivelSeguridad("Sede", 0).getLeft());
		// Gives ANA a garage authorizer (condition 9) on the postal address of her contact data.
		// The garage search below then matches her address, MAYOR 12, 2 A, 28013, even though the
		// name is written "Mayor".
		ejecutar("INSERT INTO mc_intranet.t_autorizador (cod_persona, cod_condicion_aut, cod_dir_postal) SELECT cod_persona, 9, d.cod_dir_postal"
				+ " FROM mc_intranet.t_persona JOIN mc_intranet.t_dato_contacto d USING (cod_dato_cont) WHERE cod_persona = ?", ana);
		DatosGarajeDTO garaje = new DatosGarajeDTO("CALLE", "Mayor", "12", null, null, "2", "A", "28013");
		garaje.setTipoVia(new NomencladoresDTO(1, "CALLE"));
		garaje.setProvincia(MADRID_PROV);
		garaje.setLocalidad(MADRID_MUN);
		assertEquals(Integer.valueOf(ana), personas.buscarUsuarioRegistroPlazaGarage(garaje).getCodigoPersona());
	}

	@Test
	public void modificarPersona() throws Exception {
		int cod = alta("12000011K", "MARTA");
		PersonaFisicaDTO p = personas.obtenerPersonaFisica(cod);
		p.setNombre("Marta Maria");
		p.setSegundoApellido("Cambiado");
		DatosContactoPersonaFisicaDTO c = personas.obtenerDatosContacto(cod);
		// The contact DTO must carry the person's contact code before the update, since it is read
		// separately from the person.
		c.setCodDatoContacto(p.getDatosContacto());
		c.setEmail("marta12@mc.example");
		assertTrue(personas.modificarDatosPersonaFisica(p, c, null, "usuario12", 1, false, true, true));
		// Names are stored uppercased, so "Marta Maria" reads back as MARTA MARIA.
		assertEquals("MARTA MARIA", personas.obtenerPersonaFisica(cod).getNombre());
		assertEquals("CAMBIADO", personas.obtenerPersonaFisica(cod).getSegundoApellido());
		assertEquals("marta12@mc.example", personas.obtenerDatosContacto(cod).getEmail());

		// Si es PMR, sus datos de PMR se guardan con el codigo de la persona
		p.setMovilidadReducida(true);
		// The seven-argument variant saves the PMR data once the person is flagged as having
		// reduced mobility.
		assertTrue(personas.modificarDatosPersonaFisica(p, c, new PersonaMovilidadReducidaDTO("TEPMR-12", null, MADRID_MUN, MADRID_PROV),
				"usuario12", 1, true, false));
		assertEquals("TEPMR-12", personas.obtenerDatosPMR(cod).getNumeroTarjeta());

		c.setTelMovil("699000012");
		c.setViaComunicacion(new NomencladoresDTO(2, "SMS"));
		personas.actualizarDatosContacto(c, 1, "usuario12");
		assertEquals("699000012", personas.obtenerDatosContacto(cod).getTelMovil());
		assertEquals(2, personas.obtenerDatosContacto(cod).getViaComunicacion().getCodigo());

		Integer pin = personas.obtenerPersonaFisica(cod).getNumPinUsuario();
		// Resetting issues a new PIN that differs from the old one and is then stored on the
		// person.
		Integer nuevo = personas.resetearCodigoUsuario(cod, 1, "usuario12");
		assertFalse(pin.equals(nuevo));
		assertEquals(nuevo, personas.obtenerPersonaFisica(cod).getNumPinUsuario());

		// Persona juridica sin direccion: se crea y queda en sus datos de contacto
		PersonaFisicaDTO pj = new PersonaFisicaDTO("OBRAS DOCE SA", null, null, "A12000012", null, new NomencladoresDTO(3, "CIF"), false);
		pj.setTipologiaEmpresa(new NomencladoresDTO(0, null));
		// Codes of 0 and null fields stand for no address; the legal person is still created, and
		// its address is filled in later by the modification.
		DatosDireccionComunes sinDir = new DatosDireccionComunes(null, null, null, null, null, new NomencladoresDTO(0, null),
				new NomencladoresDTO(0, null), new NomencladoresDTO(0, null), null);
		sinDir.setNombreVia(null);
		int emp = Integer.parseInt(personas.altaPersonaJuridica(pj, new DatosContactoPersonaFisicaDTO(null, null, "obras12@mc.example",
				new NomencladoresDTO(1, "Email"), false, 0, null), sinDir, null, 1, "usuario12")[0]);
		PersonaFisicaDTO empresa = personas.obtenerPersonaFisica(emp);
		empresa.setNombre("Obras Doce y Asociados SA");
		empresa.setTipologiaEmpresa(new NomencladoresDTO(1, "Sociedad anonima"));
		DatosContactoPersonaFisicaDTO ce = personas.obtenerDatosContacto(emp);
		ce.setCodDatoContacto(empresa.getDatosContacto());
		// Passing a full address to the modification sets the PRADO address shown below, along
		// with the new observations.
		assertTrue(personas.modificarDatosPersonaJuridica(empresa, ce, domicilio("PRADO"), "Nueva sede", "usuario12", 1));
		assertEquals("OBRAS DOCE Y ASOCIADOS SA", personas.obtenerPersonaFisica(emp).getNombre());
		assertEquals("Nueva sede", personas.obtenerObservacionesPersonaJuridica(emp));
		assertEquals("PRADO", bean("DatosEmpadronamientoImpl", DatosEmpadronamiento.class).obtenerDatosEmpadronamiento(emp).getNombreVia());
	}

	@Test
	public void bajaYActivacionDePersona() throws Exception {
		int cod = alta("12000021C", "PEDRO");
		// After deactivation, the lookup by type and document and existePersonaUnica no longer see
		// the person, but existePersonaDocyTipoDoc still does.
		personas.bajaPersonaFisica(cod, 2, "Fallecimiento comunicado", 12, 1, "usuario12");
		assertNull(personas.buscarPersonaPorTipoDocyDocumento(1, "12000021C"));
		assertFalse(personas.existePersonaUnica(1, "12000021C"));
		assertTrue(personas.existePersonaDocyTipoDoc(1, "12000021C"));
		// A lookup by document and code still returns the deactivated person with motive 2.
		assertEquals(2, personas.consultarPersonaDocumentoCodigo("12000021C", cod).getCodMotivoBaja());
		assertEquals(2, personas.buscarPersonaPorTipoDocyDocumentoPadron(1, "12000021C").getCodMotivoBaja());
		assertTrue(personas.obtenerRepresentanteRepresentadoPorTitular(cod, 0, null, null, null, null, false).isEmpty());
		// The last argument true includes deactivated persons: one row instead of none.
		assertEquals(1, personas.obtenerRepresentanteRepresentadoPorTitular(cod, 0, null, null, null, null, true).size());

		// Reactivation makes the ordinary lookup find the same code again.
		assertTrue(personas.activarPersona(cod));
		assertEquals(Integer.valueOf(cod), personas.buscarPersonaPorTipoDocyDocumento(1, "12000021C").getCodigoPersona());
	}

	@Test
	public void representantesYApoderados() throws Exception {
		int titular = alta("12000031D", "ROSA");
		int representante = alta("12000032E", "JUAN");
		int apoderado = alta("12000033F", "IRENE");
		ejecutar("INSERT INTO mc_intranet.t_autorizador (cod_persona, cod_condicion_aut) VALUES (?, 13)", titular);

		assertTrue(personas.altaRepresentacionLegal(representante, titular));
		// A person cannot represent themselves.
		assertFalse(personas.altaRepresentacionLegal(titular, titular));
		assertEquals(Integer.valueOf(titular), personas.buscarRepresentadoLegal(representante).getCodigoPersona());
		assertTrue(personas.altaApoderadoCondicionAutorizadora(apoderado, titular, 13));
		assertFalse(personas.altaApoderadoCondicionAutorizadora(apoderado, titular, 9));
		assertEquals(Integer.valueOf(apoderado), personas.buscarGestorApoderadoCondicionAutorizadora("12000031D").getCodigoPersona());

		List<RepresentanteApoderadoDTO> repres = personas.obtenerRepresentanteApoderado(titular);
		assertEquals(2, repres.size());
		List<PersonaDTO> filas = personas.obtenerRepresentanteRepresentadoPorTitular(titular, 0, null, null, null, null, false);
		// The rows are the titular, then the legal representative at index 1, then the apoderado.
		assertEquals(3, filas.size());
		assertEquals("Representante legal", filas.get(1).getRol());
		assertEquals(Integer.valueOf(representante), filas.get(1).getPersonaFisica().getCodigoPersona());

		// Representante quitado: ya no se encuentra
		assertTrue(personas.eliminarRepresentacionLegal("12000031D"));
		assertNull(personas.buscarRepresentadoLegal(representante));
		// Removing again finds no link and returns false.
		assertFalse(personas.eliminarRepresentacionLegal("12000031D"));
		assertTrue(personas.eliminarGestorApoderadoCondicionAutorizadora(apoderado, titular, 0, 13));
		assertNull(personas.buscarGestorApoderadoCondicionAutorizadora("12000031D"));
		assertTrue(personas.obtenerRepresentanteApoderado(titular).isEmpty());

		// Representante de la condicion PMR: solo si el representado la tiene
		PersonaMovilidadReducidaDTO pmr = new PersonaMovilidadReducidaDTO();
		pmr.setCaducidadTarjeta(java.sql.Date.valueOf("2029-06-30"));
		// This fails while the titular has no condition-4 authorizer with PMR data. The CTE below
		// inserts the authorizer and its card in one statement.
		assertFalse(personas.condicionPMRRepre(null, representante, titular, 1, pmr));
		ejecutar("WITH a AS (INSERT INTO mc_intranet.t_autorizador (cod_persona, cod_condicion_aut) VALUES (?, 4) RETURNING cod_autorizador)"
				+ " INSERT INTO mc_intranet.t_datos_pmr (cod_autorizador, txt_tarjeta_pmr) SELECT cod_autorizador, 'TEPMR-1231' FROM a", titular);
		assertTrue(personas.condicionPMRRepre(null, representante, titular, 1, pmr));
		// On success the representative is recorded on the titular's PMR authorizer, together with
		// the given card expiry.
		assertEquals("12000032E 2029-06-30", valor("SELECT r.txt_documento || ' ' || d.fec_caducidad_pmr FROM mc_intranet.t_autorizador a JOIN mc_intranet.t_datos_pmr d"
				+ " USING (cod_autorizador) JOIN mc_intranet.t_persona r ON r.cod_persona = a.cod_representante WHERE a.cod_persona = ?", titular));
	}

	@Test
	public void sincronizacionConPadron() throws Exception {
		Path padron = Files.createTempFile("padron12", ".csv");
		// The V rows carry streets and the H rows carry persons. The last field of each H row
		// matches a V row's second field, which is how SOFIA gets the Centro street PRINCESA and
		// TOMAS the Retiro one.
		Files.write(padron, List.of("V;12;Centro;AV;PRINCESA;12;;;4;C;28008", "V;13;Retiro;CL;IBIZA;3;;;1;A;28009",
				"H;1;12000041G;SOFIA;PADRON;DOCE;03-04-1970;12", "H;1;12000042H;TOMAS;RETIRO;DOCE;05-06-1975;13",
				"H;3;X1200044K;NORA;PADRON;DOCE;07-08-1980;12"));
		// Set before any padron call, and left set for the rest of the run.
		System.setProperty("mc.epob.padron", padron.toString());
		int sofia = alta("12000041G", "SOFI");
		int tomas = alta("12000042H", "TOMAS");
		int nadie = alta("12000043J", "NADIE");

		// En el padron (distrito Centro): datos y domicilio del padron
		PersonaFisicaDTO sincronizada = personas.sincronizarConPadron("12000041G", 1, sofia);
		assertTrue(sincronizada.isEmpadronado());
		PersonaFisicaDTO leida = personas.obtenerPersonaFisica(sofia);
		assertEquals("SOFIA", leida.getNombre());
		assertTrue(leida.isEmpadronado());
		DatosEmpadronamientoDTO dom = bean("DatosEmpadronamientoImpl", DatosEmpadronamiento.class).obtenerDatosEmpadronamiento(sofia);
		assertEquals("PRINCESA", dom.getNombreVia());
		assertEquals(2, dom.getTipoVia().getCodigo());
		assertEquals("28008", dom.getCodigoPostal());
		// The padron lock set here shows up in the padron lookup and is cleared again by
		// darBajaPadron.
		assertTrue(personas.altaCandadoPadron(sofia, 1));
		assertTrue(personas.buscarPersonaPorTipoDocyDocumentoPadron(1, "12000041G").isCandadoPadron());
		DatosEmpadronamientoDTO via = personas.sincronizarDatosEmpadronamiento("12000041G", 1);
		assertEquals("PRINCESA 2 AV", via.getNombreVia() + " " + via.getTipoVia().getCodigo() + " " + via.getTipoVia().getNombre());
		assertEquals("PADRON", personas.sincronizarDatosPersonalesPadron("12000041G", 1).getPrimerApellido());
		assertEquals("NIE", personas.sincronizarDatosPersonalesPadron("X1200044K", 2).getTipoDocumento().getNombre());
		assertEquals(Integer.valueOf(sofia), personas.sincronizarAltaConPadron("12000041G", 1, sofia).getCodigoPersona());

		// En el padron fuera del distrito Centro: no empadronado, sin domicilio del padron
		assertFalse(personas.sincronizarConPadron("12000042H", 1, tomas).isEmpadronado());
		// Outside Centro, the address from the alta (CALLE TOMAS) is kept.
		assertEquals("CALLE TOMAS", bean("DatosEmpadronamientoImpl", DatosEmpadronamiento.class).obtenerDatosEmpadronamiento(tomas).getNombreVia());
		assertNull(personas.sincronizarDatosEmpadronamiento("12000042H", 1));
		// Fuera del padron: nada
		assertNull(personas.sincronizarConPadron("12000043J", 1, nadie));
		// A document missing from the file gives null, and the stored name stays NADIE.
		assertNull(personas.sincronizarDatosPersonalesPadron("12000043J", 1));
		assertEquals("NADIE", personas.obtenerPersonaFisica(nadie).getNombre());

		// Deregistering from the padron clears the registered flag and the lock but keeps the
		// person.
		assertTrue(personas.darBajaPadron(sofia));
		assertFalse(personas.obtenerPersonaFisica(sofia).isEmpadronado());
		assertFalse(personas.buscarPersonaPorTipoDocyDocumentoPadron(1, "12000041G").isCandadoPadron());
		assertNotNull(personas.obtenerPersonaFisica(sofia).getCodigoPersona());
	}
}

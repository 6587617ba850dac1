/*
 * Tests the establishment and garage registration services and the PAR quota, using persons,
 * concessions and zones seeded once for the class. Two builders produce DTOs with a fixed address
 * and owner; only the local id and descriptor, or the owner and parking space, vary. The duplicate
 * and activity checks therefore depend on just those fields. In the garage test, the authoriser
 * code returned by the first garage registration is what the PAR registration consumes. The later
 * PAR listings then show the quota used up by that registration.
 */
package es.mc.util.business.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.dto.CondicionesAutorizadorDTO;
import es.mc.util.business.dto.DatosEstablecimientoDTO;
import es.mc.util.business.dto.DatosGarajeDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.ParDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/** Establecimientos, garajes y PAR (con las concesiones del sustituto de Autser). */
public class EstablecimientosGarajesTest extends PruebaContenedor {

	/**
	 * The concession rows repeat document 15000011 once in lower case. Listing by that document
	 * still returns zones of both PARs, so document matching ignores case. PAR15-A has two zones
	 * and PAR15-B one, and the quota test expects two places for PAR15-A.
	 */
	@BeforeClass
	public static void datos() throws Exception {
		ejecutar("INSERT INTO mc_intranet.t_persona (cod_persona, cod_tipo_documento, txt_documento, nom_persona, num_pin_usuario) VALUES"
				+ " (15011, 1, '15000011A', 'Bar15', 15011), (15012, 1, '15000012B', 'Vecino15', 15012);"
				+ "INSERT INTO autser.t_concesion_par VALUES ('15000011A', 'PAR15-A', 15, 1, 2), ('15000011a', 'PAR15-B', 16, 2, 1), ('15000012B', 'PAR15-A', 15, 1, 1);"
				+ "INSERT INTO mc_intranet.tt_par VALUES (15001, 'PAR15-A', 'Zona 15 norte'), (15002, 'PAR15-A', 'Zona 15 sur'), (15003, 'PAR15-B', 'Zona 16')");
	}

	/**
	 * Only the person code is set; the services below identify the owner from it alone.
	 */
	private static PersonaFisicaDTO persona(int codigo) {
		PersonaFisicaDTO persona = new PersonaFisicaDTO();
		persona.setCodigoPersona(codigo);
		return persona;
	}

	/**
	 * Every establishment shares the address, owner 15011, type 5, module M15 and sector. The
	 * local id and descriptor are the only parameters, so matches turn on those two fields.
	 */
	private static DatosEstablecimientoDTO establecimiento(long idLocal, String descriptor) {
		DatosEstablecimientoDTO e = new DatosEstablecimientoDTO();
		e.setTipo(new NomencladoresDTO(1, "Local"));
		e.setTipoVia(new NomencladoresDTO(1, "CALLE"));
		e.setNombreVia("Mercado 15");
		e.setNumero("15");
		e.setCodigoPostal("28015");
		e.setProvincia(new NomencladoresDTO(28, "MADRID"));
		e.setLocalidad(new NomencladoresDTO(79, "MADRID"));
		e.setPersonaFisica(persona(15011));
		e.setTipoEstablecimiento(5);
		e.setLocal("Puesto " + idLocal);
		e.setIdLocal(idLocal);
		e.setDescriptor(descriptor);
		e.setNombreModulo("M15");
		e.setTipoSector("Alimentacion");
		return e;
	}

	/**
	 * Registers two establishments, reads one back, and checks each existence lookup: by census
	 * local with and without a descriptor, without the census, and by user. It also checks the
	 * module and sector check and the subcondition derived from the building.
	 */
	@Test
	public void altaYConsultaDeEstablecimientos() throws Exception {
		Establecimiento servicio = bean("EstablecimientoImpl", Establecimiento.class);
		// The second argument is given as null for the first registration and as 0 for the second,
		// and both succeed. The returned authoriser codes are positive and increase.
		int primero = servicio.altaEstablecimiento(establecimiento(15001L, "Fruteria 15"), null, "usuario15", 1);
		int segundo = servicio.altaEstablecimiento(establecimiento(15002L, null), (short) 0, "usuario15", 1);
		assertTrue(primero > 0 && segundo > primero);
		// Reading the data back takes the establishment data code, not the authoriser code. It is
		// therefore looked up from the authoriser row first.
		int datos = Integer.parseInt(valor("SELECT cod_dat_establecimiento FROM mc_intranet.t_autorizador WHERE cod_autorizador = ?", primero));
		DatosEstablecimientoDTO leido = servicio.obtenerDatosEstablecimiento(datos);
		assertEquals("CALLE", leido.getTipoVia().getNombre());
		assertEquals("Mercado 15", leido.getNombreVia());
		assertEquals("M15", leido.getNombreModulo());
		assertEquals(5, leido.getTipoEstablecimiento());

		// Por local del censo, con y sin descriptor; el descriptor cambia con updateDescriptor
		assertEquals(Integer.valueOf(15011), servicio.existeEstablecimientoActivo(establecimiento(15001L, "fruteria 15")));
		assertNull(servicio.existeEstablecimientoActivo(establecimiento(15001L, "Panaderia 15")));
		DatosEstablecimientoDTO cambio = establecimiento(15001L, "Panaderia 15");
		cambio.setCodigoDatosEstablecimiento(datos);
		// The descriptor update is keyed by the data code, so the DTO needs it set. Afterwards the
		// new descriptor matches.
		assertTrue(servicio.updateDescriptor(cambio));
		assertEquals(Integer.valueOf(15011), servicio.existeEstablecimientoActivo(cambio));
		// An establishment registered with no descriptor is matched by its local alone. An
		// unregistered local gives null.
		assertEquals(Integer.valueOf(15011), servicio.existeEstablecimientoActivo(establecimiento(15002L, null)));
		assertNull(servicio.existeEstablecimientoActivo(establecimiento(15999L, null)));
		// Fuera del censo, por la direccion y el local
		assertEquals(Integer.valueOf(15011), servicio.existeEstablecimientoActivoSinCensoLocales(establecimiento(15002L, null)));
		assertNull(servicio.existeEstablecimientoActivoSinCensoLocales(establecimiento(15003L, null)));

		assertTrue(servicio.existeEstablecimientoActivoPorUsuario(15011));
		// Person 15012 owns no establishment in this data, so this answers false.
		assertFalse(servicio.existeEstablecimientoActivoPorUsuario(15012));
		assertEquals(Arrays.asList(1, 2, 3), servicio.obtenerZonasAPRAceptadas());
		// Module and sector match regardless of case. Type 5 yields 2 and type 6 yields 0.
		assertEquals(Integer.valueOf(2), servicio.comprobarModuloSectorMercadillo(5, "m15", "", "ALIMENTACION"));
		assertEquals(Integer.valueOf(0), servicio.comprobarModuloSectorMercadillo(6, "M15", "", "Alimentacion"));

		// Tipo de establecimiento del inmueble: 5 da la subcondicion 48; sin inmueble, 40
		ejecutar("UPDATE mc_intranet.t_datos_establecimiento SET cod_inmueble = 15001 WHERE cod_dat_establecimiento = ?", datos);
		CondicionesAutorizadorDTO condicion = new CondicionesAutorizadorDTO();
		condicion.setIdInmueble(15001);
		assertEquals(Integer.valueOf(48), servicio.obtenerTipoEstablecimientoSCA(condicion));
		condicion.setIdInmueble(15999);
		assertEquals(Integer.valueOf(40), servicio.obtenerTipoEstablecimientoSCA(condicion));
	}

	private static DatosGarajeDTO garaje(int persona, String plaza) {
		DatosGarajeDTO g = new DatosGarajeDTO("CALLE", "Cochera 15", "3", null, null, "-1", plaza, "28015", (short) 2);
		g.setTipo(new NomencladoresDTO(1, "Comunitario"));
		g.setTipoVia(new NomencladoresDTO(1, "CALLE"));
		g.setProvincia(new NomencladoresDTO(28, "MADRID"));
		g.setLocalidad(new NomencladoresDTO(79, "MADRID"));
		g.setPersonaFisica(persona(persona));
		return g;
	}

	/**
	 * Registers three garages through both method signatures, checks the stored fields over plain
	 * JDBC, and tests the duplicate-space check. It then lists PAR zones, registers a PAR on the
	 * first garage, and shows that the quota is exhausted afterwards.
	 */
	@Test
	public void garajeYCuotaDePar() throws Exception {
		Garaje servicio = bean("GarajeImpl", Garaje.class);
		// The shorter signature takes a CSV array and a null fourth argument. The longer one adds
		// the user and a user channel. The codes returned increase with each registration.
		int garaje = servicio.altaGaraje(garaje(15011, "P15"), 1, new String[] { "CSV15G" }, null);
		int otro = servicio.altaGaraje(garaje(15012, "Q15"), 1, new String[0], (short) 0, "usuario15", 3);
		assertTrue(garaje > 0 && otro > garaje);
		// Reads the authoriser and garage rows joined on the authoriser code, to check that the
		// quota, the user and the parking space were stored.
		try (Connection con = conexion(); PreparedStatement st = con.prepareStatement(
				"SELECT g.num_cuota, a.des_usuario, g.txt_plaza_garaje FROM mc_intranet.t_autorizador a"
						+ " JOIN mc_intranet.t_datos_garaje g USING (cod_autorizador) WHERE cod_autorizador = ?")) {
			st.setInt(1, otro);
			try (ResultSet rs = st.executeQuery()) {
				rs.next();
				assertEquals(2, rs.getInt(1));
				assertEquals("usuario15", rs.getString(2));
				assertEquals("Q15", rs.getString(3));
			}
		}
		// Sin canal del usuario queda el canal de entrada
		int sinCanal = servicio.altaGaraje(garaje(15012, "S15"), 2, new String[0], (short) 0, "usuario15", null);
		// The channel column is read back as text, so the entry channel 2 is compared as "2".
		assertEquals("2", valor("SELECT cod_canal_ent FROM mc_intranet.t_autorizador WHERE cod_autorizador = ?", sinCanal));
		// La plaza P15 ya es de 15011: otro la ocupa; el mismo titular, no
		assertTrue(servicio.validarExisteGaraje(garaje(15012, "p15"), 15012, 0));
		assertFalse(servicio.validarExisteGaraje(garaje(15011, "P15"), 15011, garaje));
		assertFalse(servicio.validarExisteGaraje(garaje(15012, "R15"), 15012, 0));

		// Cuota de PAR: PAR15-A tiene 2 concesiones y PAR15-B 1; cada PAR lista sus zonas con lo que queda
		List<ParDTO> pars = servicio.obtenerListadoPARS("15000011a", 15011, 0);
		assertEquals(Arrays.asList("Zona 15 norte", "Zona 15 sur", "Zona 16"), pars.stream().map(ParDTO::getDescripcion).collect(Collectors.toList()));
		assertEquals(2, pars.get(0).getNumeroPlazas());
		// Asks for 2 places of PAR15-A on the first garage, whose code is passed as text. Two
		// authoriser codes come back, one per place.
		List<ParDTO> alta = servicio.altaPar(Collections.singletonList(new ParDTO("PAR15-A", "Zona 15 norte", 2, 15001)),
				String.valueOf(garaje), 1);
		assertEquals(2, alta.get(0).getCodsAutorizador().length);
		// Agotado PAR15-A, solo queda PAR15-B; otro tipo de representacion no cuenta las altas del titular
		assertEquals(Arrays.asList("Zona 16"), servicio.obtenerListadoPARS("15000011A", 15011, 0).stream().map(ParDTO::getDescripcion)
				.collect(Collectors.toList()));
		// With representation type 1, the places already registered by the holder are not
		// subtracted, so all three zones are listed again.
		assertEquals(3, servicio.obtenerListadoPARS("15000011A", 15011, 1).size());
		// A document with no concessions lists nothing.
		assertTrue(servicio.obtenerListadoPARS("15999999Z", 15011, 0).isEmpty());
		// Una ocurrencia que no es un garaje no da de alta nada
		assertArrayEquals(null, servicio.altaPar(Collections.singletonList(new ParDTO("PAR15-B", "Zona 16", 1, 15003)), "15999", 1)
				.get(0).getCodsAutorizador());
	}
}

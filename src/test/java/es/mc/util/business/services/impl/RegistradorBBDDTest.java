/*
 * Tests RegistradorBBDD against fixed rows with codes 9001 and 9002, inserted once per class by
 * datos. Most checks read those rows back as DTOs, joined to their catalogues. The constants test
 * also inserts a PMR row twice, and only one copy may remain. The last test is skipped when the
 * PersonaFisicaImpl bean cannot be found by JNDI.
 */
package es.mc.util.business.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.CondicionesAutorizadorDTO;
import es.mc.util.business.dto.ConsultaSolicitudDTO;
import es.mc.util.business.dto.DatosCYDDTO;
import es.mc.util.business.dto.NotaDTO;
import es.mc.util.business.dto.PermisoAccesoDTO;
import es.mc.util.business.dto.ReglaAccesoDistintivoDTO;
import es.mc.util.business.services.PersonaFisica;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.junit.BeforeClass;
import org.junit.Test;

/** Ayudante de base de datos de utilidades y servicios, sobre datos que pone la prueba. */
public class RegistradorBBDDTest extends PruebaContenedor {

	/**
	 * A plain instance, not a container bean. JUnit makes a new test object for each method, so
	 * each test gets a fresh one.
	 */
	private final RegistradorBBDD registrador = new RegistradorBBDD();

	@BeforeClass
	public static void datos() throws Exception {
		// One batch of statements run once for the whole class. Rows that name other codes, such
		// as the contact's address or permit 9002's earlier permit 9001, come after the rows
		// holding those codes. The fixed codes must not already exist in the database.
		ejecutar("INSERT INTO mc_intranet.t_direccion_postal (cod_dir_postal, cod_tipo_via, nom_via, txt_numero, cod_postal, cod_provincia, cod_municipio) VALUES (9001, 1, 'Mayor', '5', '28013', 28, 79);"
				+ "INSERT INTO mc_intranet.t_dato_contacto (cod_dato_cont, txt_telefono_movil, txt_email, cod_canal_comunicacion, ind_desea_com, cod_dir_postal) VALUES (9001, '611111111', 'ana@mc.example', 1, true, 9001);"
				+ "INSERT INTO mc_intranet.t_persona (cod_persona, cod_tipo_documento, txt_documento, nom_persona, txt_prim_apellido, txt_seg_apellido, num_pin_usuario, cod_dato_cont) VALUES (9001, 1, '12345678Z', 'Ana', 'Ruiz', 'Gil', 4321, 9001), (9002, 2, 'X1234567L', 'Luis', 'Sanz', null, null, null);"
				+ "INSERT INTO mc_intranet.t_autorizador (cod_autorizador, cod_persona, cod_condicion_aut, fec_alta, txt_observaciones, cod_dir_postal, cod_tipo_repr, cod_representante) VALUES (9001, 9001, 4, '2024-01-10', 'Tarjeta municipal', 9001, 2, 9002), (9002, 9002, 13, '2024-03-01', null, null, 0, null);"
				+ "INSERT INTO mc_intranet.t_datos_pmr VALUES (9001, 'TEPMR-1', 'TEPMR-0', '2026-01-31', 28, 79, false);"
				+ "INSERT INTO mc_intranet.t_permiso_acceso (cod_permiso, cod_tipo_perm, cod_autorizador, cod_subcond_aut, txt_matricula, cod_distintivo_ambiental, fec_inicio, fec_fin, fec_registro, cod_permiso_anterior) VALUES"
				+ " (9001, 1, 9001, 13, '1234ABC', 4, '2024-02-01', '2025-01-31', '2024-02-01', null), (9002, 1, 9001, 13, '1234ABC', 1, '2024-06-01', null, '2024-06-01', 9001);"
				+ "INSERT INTO mc_intranet.t_solicitud_permiso (cod_solicitud, cod_persona, cod_tipo_solicitud, cod_estado_solicitud, cod_condicion_aut, cod_autorizador, cod_permiso, cod_canal_ent, des_solicitud, fec_solicitud) VALUES (9001, 9001, 1, 2, 4, 9001, 9002, 18, 'Alta PMR', '2024-01-05');"
				+ "INSERT INTO mc_intranet.t_nota (cod_entidad, num_registro, cod_tipo_nota, des_nota, fec_nota) VALUES (4, 9001, 3, 'Cumple', '2024-01-06'), (4, 9001, 2, 'Revisar tarjeta', '2024-01-07'),"
				+ " (3, 9001, 1, 'Traslado', '2024-05-01'), (3, 9001, 1, 'Traslado a Toledo', '2024-05-02'), (3, 9001, 2, 'Otra', '2024-05-03');"
				+ "INSERT INTO mc_intranet.t_plantilla_comunicacion VALUES (9001, 'permiso.docx', '/plantillas');"
				+ "INSERT INTO mc_intranet.t_regla_acceso_distintivo (cod_subcond_aut, cod_tipo_industria, cod_distintivo_ambiental, fec_inicio, hora_inicio, fec_fin) VALUES (13, null, 4, '2024-01-01', '08:00', '2030-12-31'), (13, 20, 6, null, null, '2025-06-30')");
	}

	@Test
	public void constantesYConsultasSimples() throws Exception {
		assertEquals("http://127.0.0.1:18084/vehiculos/", registrador.recogerValorConstante("DGT_URL", false));
		assertEquals("MC", registrador.recogerValorConstante("CRM_SISTEMA", true));
		// An unknown constant name gives null.
		assertNull(registrador.recogerValorConstante("NO_EXISTE", false));

		assertEquals(Integer.valueOf(9001), registrador.obtenerCodPersonaBySolicitud(9001));
		assertEquals(Integer.valueOf(9001), registrador.obtenerCodPersonaByPermiso(9002));
		// This lookup goes through the authorizer: authorizer 9002 belongs to person 9002.
		assertEquals(Integer.valueOf(9002), registrador.obtenerCodPersonaByCondicion(9002));
		assertNull(registrador.obtenerCodPersonaByPermiso(-1));
		assertEquals("Empadronados", registrador.recogerTipoCondicion(13));
		assertEquals("Titular de tarjeta PMR", registrador.recogerTipoSubCondicion(13));
		// Record 9001, type 1, entity 3 has two notes, "Traslado" on 05-01 and "Traslado a Toledo"
		// on 05-02. The later one is the result.
		assertEquals("Traslado a Toledo", registrador.recogerNota(9001, 1, 3));

		// El distintivo de la matricula es el de su ultimo permiso
		assertEquals("ECO", registrador.obtenerDistintivoByMatricula("1234abc"));
		assertEquals("E", registrador.obtenerDistintivoAmbiental("ECO").getLetra());
		assertTrue(registrador.comprobarAutorizadorCYD(9001));
		// Of the two authorizers, only 9001 has a t_datos_pmr row in the setup.
		assertFalse(registrador.comprobarAutorizadorCYD(9002));

		registrador.insertarPermisoPMRVigente("1234ABC", "2024-07-01");
		// Inserting the same plate and date twice must leave one row, which the direct count below
		// checks.
		registrador.insertarPermisoPMRVigente("1234ABC", "2024-07-01");
		try (Connection con = conexion(); ResultSet rs = con.createStatement().executeQuery(
				"SELECT count(*) FROM mc_intranet.t_permiso_pmr_vigente WHERE txt_matricula = '1234ABC' AND fec_vigencia = '2024-07-01'")) {
			rs.next();
			assertEquals(1, rs.getInt(1));
		}
	}

	@Test
	public void permisoCondicionSolicitudNotasYPlantilla() throws Exception {
		// Dates are compared as formatted text, so no time of day or time zone enters the check.
		SimpleDateFormat fecha = new SimpleDateFormat("yyyy-MM-dd");
		PermisoAccesoDTO permiso = registrador.consultarPermisosAccesoPorCodigo(9001);
		assertEquals("1234ABC", permiso.getVehiculo().getMatricula());
		// Permit 9001 has badge 4, shown here by the name "B", the same letter the collective
		// tests use for that badge.
		assertEquals("B", permiso.getVehiculo().getDistintivoAmbiental().getNombre());
		assertEquals(13, permiso.getCodSubCondicionAutorizadora());
		assertEquals("2025-01-31", fecha.format(permiso.getFechaFin()));

		CondicionesAutorizadorDTO condicion = registrador.obtenerCondicionesAutorizador(9001);
		assertEquals("Movilidad reducida (PMR)", condicion.getTipo());
		assertEquals("Tarjeta municipal", condicion.getObservacione());
		assertEquals("2024-01-10", fecha.format(condicion.getFechaInicio()));
		// An authorizer that does not exist gives null.
		assertNull(registrador.obtenerCondicionesAutorizador(-1));

		ConsultaSolicitudDTO solicitud = registrador.obtenerSolicitud(9001);
		assertEquals("Aprobada", solicitud.getEstado());
		assertEquals(9001, solicitud.getCodAutorizador());
		assertEquals(4, solicitud.getCodCondicionAutorizadora());
		// Request 9001 was stored with channel code 18, and the expected text for it is "010".
		assertEquals("010", registrador.obtenerCanalSolicitud(9001));

		// Request 9001 has two notes under entity 4: type 3 "Cumple" and type 2 "Revisar tarjeta".
		// true picks the first and false the second.
		List<NotaDTO> resolucion = registrador.buscarNotas(9001, true);
		assertEquals(1, resolucion.size());
		assertEquals("Cumple", resolucion.get(0).getDescripcionNota());
		assertEquals("Revisar tarjeta", registrador.buscarNotas(9001, false).get(0).getDescripcionNota());

		assertEquals("permiso.docx", registrador.buscarPlantilla(9001).getNombrePlantillaComunicacion());
	}

	@Test
	public void reglasYDatosCyD() throws Exception {
		// With no industry, the rule row for subcondition 13 is used. Its date and start hour are
		// merged into one value, 2024-01-01 08:00.
		ReglaAccesoDistintivoDTO general = registrador.obtenerReglaPorSubcondicionAutorizadora(13);
		assertEquals("B", general.getCodDistintivoAmbiental());
		assertEquals("2024-01-01 08:00", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(general.getFecInicio()));
		// The industry 20 row has badge 6, shown as "-", and industry 21 has no row, giving null.
		assertEquals("-", registrador.obtenerReglaPorSubcondicionAutorizadoraYTipoIndustria(13, 20).getCodDistintivoAmbiental());
		assertNull(registrador.obtenerReglaPorSubcondicionAutorizadoraYTipoIndustria(13, 21));

		// These methods take the caller's connection, and try-with-resources closes it after the
		// checks.
		try (Connection conn = ConexionBDHandler.getConexion()) {
			DatosCYDDTO usuario = registrador.obtenerDatosCYDPorIdUsuario(conn, 9001);
			assertEquals("TEPMR-1", usuario.getTarjetaPMR());
			// The person's latest permit is 9002, and its earlier permit code is 9001.
			assertEquals(Integer.valueOf(9002), usuario.getIdPermiso());
			assertEquals(Integer.valueOf(9001), usuario.getIdPermisoAnterior());
			DatosCYDDTO permiso = registrador.obtenerDatosCYDPorIdPermiso(conn, 9001);
			assertEquals("1234ABC", permiso.getMatricula());
			assertEquals(Integer.valueOf(9001), permiso.getIdAutorizador());
			assertEquals(Integer.valueOf(9001), permiso.getIdUsuario());
			// Person 9002 has no permit or PMR row in the setup. The result is still an object,
			// just with no authorizer code.
			assertNull(registrador.obtenerDatosCYDPorIdUsuario(conn, 9002).getIdAutorizador());
		}
	}

	/** Lo que hace PersonaFisicaImpl; se salta mientras ese bean no se despliega. */
	@Test
	public void personaContactoYDetalleDeCondicion() throws Exception {
		// If the bean's global JNDI name is not bound, the failed assumption marks the test as
		// skipped, not failed.
		try {
			new InitialContext().lookup("java:global/mc-util-business/PersonaFisicaImpl!" + PersonaFisica.class.getName());
		} catch (NamingException e) {
			assumeTrue(false);
		}
		assertEquals("12345678Z", registrador.obtenerPersonaFisica(9001).getDocumento());
		assertEquals("ana@mc.example", registrador.obtenerDatosContacto(9001).getEmail());
		CondicionesAutorizadorDTO detalle = registrador.obtenerDetalleCondicionAutorizadora(4, 9001);
		// Parts of the name are joined with spaces. Luis has no second surname, so his name ends
		// at "Sanz". Representation type 2 and representative 9002 come from authorizer 9001's
		// row.
		assertEquals("Ana Ruiz Gil", detalle.getNombreRepresentado());
		assertEquals("Luis Sanz", detalle.getNombreRepresentante());
		assertEquals(2, detalle.getCodigoRepresentacion());
		assertEquals("Mayor", detalle.getDatosDireccionComunes().getNombreVia());
	}
}

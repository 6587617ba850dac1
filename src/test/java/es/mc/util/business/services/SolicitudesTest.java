/*
 * Covers the request services: searching and counting requests, automatic provisional approval of
 * requests older than a number of days, dismissal, and online requests with their documents. Data
 * inserted once per class uses codes in the 15000s for persons, authorizers, permits and requests.
 * The automatic-resolution test changes request states, and its assertions rely on the order of
 * calls inside it: approval first, then the lookups of silence-based approvals, then dismissal.
 * Requests 15004 and 15005 are used only in that test, so the other tests do not depend on it
 * running first or last.
 */
package es.mc.util.business.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.mc.util.business.PruebaContenedor;
import es.mc.util.business.dto.ConsultaSolicitudDTO;
import es.mc.util.business.dto.DatosContactoPersonaFisicaDTO;
import es.mc.util.business.dto.NotificacionCancelacionSolicitudDTO;
import es.mc.util.business.dto.SolicitudDTO;
import es.mc.util.business.dto.SolicitudTelematicaDTO;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/** Solicitudes: busqueda, resolucion automatica por dias y solicitudes telematicas con su documentacion. */
public class SolicitudesTest extends PruebaContenedor {

	@BeforeClass
	public static void datos() throws Exception {
		// Seeds two persons, only the second with a contact record, and one authorizer. It adds
		// two permits on the same plate, one valid now and one long expired, and four requests.
		// Two of these belong to the first person, through channels 1 and 18. The other two, 15004
		// and 15005, belong to the second person, are old, and differ in filing year. One document
		// is attached to record 15001 with a document type that carries a serial.
		ejecutar("INSERT INTO mc_intranet.t_dato_contacto (cod_dato_cont, txt_email, cod_canal_comunicacion, ind_desea_com) VALUES (15001, 'eva15@mc.example', 1, true);"
				+ "INSERT INTO mc_intranet.t_persona (cod_persona, cod_tipo_documento, txt_documento, nom_persona, txt_prim_apellido, cod_dato_cont) VALUES"
				+ " (15001, 1, '15000001A', 'Ana15', 'Uno', null), (15002, 1, '15000002B', 'Eva15', 'Dos', 15001);"
				+ "INSERT INTO mc_intranet.t_autorizador (cod_autorizador, cod_persona, cod_condicion_aut) VALUES (15001, 15001, 13);"
				+ "INSERT INTO mc_intranet.t_permiso_acceso (cod_permiso, cod_tipo_perm, cod_autorizador, cod_subcond_aut, txt_matricula, fec_inicio, fec_fin) VALUES"
				+ " (15001, 1, 15001, 1, '1501ABC', '2024-01-01', '2030-12-31'), (15002, 1, 15001, 2, '1501ABC', '2010-01-01', '2011-01-01');"
				+ "INSERT INTO mc_intranet.t_solicitud_permiso (cod_solicitud, cod_persona, cod_tipo_solicitud, cod_estado_solicitud, cod_condicion_aut, cod_autorizador, cod_permiso, cod_canal_ent, des_solicitud, txt_informacion_adicional, fec_solicitud) VALUES"
				+ " (15001, 15001, 1, 2, 13, 15001, 15001, 1, 'Alta empadronado 15', null, '2024-01-02'),"
				+ " (15002, 15001, 2, 1, 13, null, null, 18, 'Cambio 15', 'Nuevo domicilio', '2024-05-02'),"
				+ " (15004, 15002, 1, 1, 4, null, null, 18, 'Alta PMR 15', null, '2000-01-10'), (15005, 15002, 1, 1, 4, null, null, 18, 'Alta PMR 15', null, '2005-01-01');"
				+ "INSERT INTO mc_intranet.tt_tipo_documentacion VALUES (15001, 'Solicitud 15', 'SERIE15');"
				+ "INSERT INTO mc_intranet.t_documentacion (cod_entidad, cod_registro, txt_csv, cod_tipo_documentacion) VALUES (4, 15001, 'CSV15A', 15001)");
	}

	/**
	 * A new SimpleDateFormat is built on each call because the class is not thread-safe. The
	 * result is midnight of that day in the default time zone.
	 */
	private static Date fecha(String f) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd").parse(f);
	}

	@Test
	public void buscarSolicitudesPorFiltroYCodigo() throws Exception {
		Solicitud solicitud = bean("SolicitudImpl", Solicitud.class);
		// Sorting by request date in descending order puts the later request, 15002, ahead of
		// 15001. Its type, state and additional information are resolved on the DTO.
		List<ConsultaSolicitudDTO> lista = solicitud.obtenerSolicitudes(null, (short) 1, null, "15000001A", null, null, null, null, 0, 10,
				null, null, null, null, "fechaSolicitud", "DESC", null);
		assertEquals(Arrays.asList(15002, 15001), lista.stream().map(ConsultaSolicitudDTO::getCodSolicitud).collect(Collectors.toList()));
		assertEquals("Modificacion", lista.get(0).getTipoSolicitud().getNombre());
		assertEquals("Solicitada", lista.get(0).getEstado());
		assertEquals("Nuevo domicilio", lista.get(0).getInformacionAdicional());
		// Pagina 1 de tamanio 1, en orden ascendente
		lista = solicitud.obtenerSolicitudes(null, null, null, "15000001A", null, null, null, null, 1, 1, null, null, null, null,
				"fechaSolicitud", "ASC", null);
		assertEquals(1, lista.size());
		assertEquals(Integer.valueOf(15002), lista.get(0).getCodSolicitud());
		assertEquals(2, solicitud.contarSolicitudes(null, null, null, "15000001A", null, null, null, null, null, null, null, null, null));
		// The partial document number and a word from the additional information together match
		// only request 15002.
		assertEquals(1, solicitud.contarSolicitudes(null, null, null, null, null, null, null, null, null, null, "15000001", "domicilio", null));
		// Only request 15002 has type code 2 and a filing date after the given day, so the count
		// is 1.
		assertEquals(1, solicitud.contarSolicitudes(null, null, (short) 2, "15000001A", fecha("2024-01-01"), null, null, null, null, null, null, null, null));
		// Request code 15003 was never inserted, so counting by it gives zero.
		assertEquals(0, solicitud.contarSolicitudes(null, null, null, null, null, null, null, null, null, null, null, null, 15003));

		ConsultaSolicitudDTO una = solicitud.obtenerSolicitud(15001);
		assertEquals("Alta empadronado 15", una.getDescripcionSolicitud());
		assertEquals(15001, una.getCodPermisoAcceso());
		// An unknown request code gives null rather than an exception.
		assertNull(solicitud.obtenerSolicitud(15999));
		assertEquals("Sede", solicitud.obtenerCanalSolicitud(15001));

		// The plate search by tracking ignores case and returns both permits on the plate. With a
		// start date, the permit whose validity ended long before is dropped, leaving one.
		List<SolicitudDTO> trackings = solicitud.obtenerSolicitudTrackings("1501abc", null, null);
		assertEquals(2, trackings.size());
		assertEquals("Titular del vehiculo", trackings.get(0).getDescripcionSubcondicionAutorizadora());
		assertEquals(1, solicitud.obtenerSolicitudTrackings("1501ABC", fecha("2020-01-01"), null).size());

		// Request codes come back in ascending order, and a from-date drops the request filed
		// before it.
		assertEquals(Arrays.asList(15001, 15002), solicitud.obtenerCodigosSolicitudesPorPersona(15001, null, null));
		assertEquals(Arrays.asList(15002), solicitud.obtenerCodigosSolicitudesPorPersona(15001, fecha("2024-03-01"), null));
		List<Map<String, Object>> permisos = solicitud.obtenerCodigosPermisosPorMatricula("1501ABC", fecha("2020-01-01"), null);
		assertEquals(1, permisos.size());
		assertEquals(15001, permisos.get(0).get("codigo"));
		// The permit data map uses the key subcodicion as written, and an unknown permit gives
		// null.
		assertEquals("Conductor habitual", solicitud.obtenerDatosPermisoPorCodigo(15002).get("subcodicion"));
		assertNull(solicitud.obtenerDatosPermisoPorCodigo(15999));
		assertEquals(Arrays.asList(15001, 15002), solicitud.obtenerCodigosPermisosPorPersona(15001));
	}

	@Test
	public void resolucionAutomaticaPorDias() throws Exception {
		Solicitud solicitud = bean("SolicitudImpl", Solicitud.class);
		// A java.sql.Date at today's midnight; it is a Date subclass, so it can be passed where
		// the service expects a Date.
		Date hoy = java.sql.Date.valueOf(LocalDate.now());
		// Solo la solicitud de 2000 supera los dias (hasta 2003); la de 2005 sigue pendiente
		int dias = (int) ChronoUnit.DAYS.between(LocalDate.of(2003, 1, 1), LocalDate.now());
		// The call is expected to return true and to move only request 15004 to provisional
		// approval, while 15005 stays requested.
		assertTrue(solicitud.actualizarSolicitudesAprobadoProvisionalPorDias(dias));
		assertEquals("Aprobada Provisionalmente", solicitud.obtenerSolicitud(15004).getEstado());
		assertEquals("Solicitada", solicitud.obtenerSolicitud(15005).getEstado());

		// The map is keyed by request code, and for 15004 it holds 15002, the person who filed it.
		// So approvals made earlier the same day count as current-date approvals.
		assertEquals(Integer.valueOf(15002), solicitud.obtenerSolicitudesAprobadasPorSilencioAdministrativoFechaActual().get(15004));
		assertFalse(solicitud.obtenerSolicitudesAprobadasPorSilencioAdministrativoFechaActual().containsKey(15005));
		// The e-mail comes from the contact record linked to person 15002. Person 15001 has no
		// contact record.
		assertTrue(solicitud.obtenerDatosContactoSolicitudesAprobadasPorSilencioAdministrativo().stream()
				.map(DatosContactoPersonaFisicaDTO::getEmail).anyMatch("eva15@mc.example"::equals));
		List<NotificacionCancelacionSolicitudDTO> hoyAprobadas = solicitud.obtenerSolicitudesAprobadasProvisionalmente(hoy);
		assertTrue(hoyAprobadas.stream().anyMatch(n -> n.getNumeroSolicitud() == 15004 && "15000002B".equals(n.getNumeroDocumento())));
		// The before-date lookup is strict: an approval made today is not before today's midnight,
		// but it is before a far-future day.
		assertFalse(solicitud.obtenerSolicitudesAprobadasProvisionalmenteAntes(hoy).stream().anyMatch(n -> n.getNumeroSolicitud() == 15004));
		assertTrue(solicitud.obtenerSolicitudesAprobadasProvisionalmenteAntes(fecha("2099-01-01")).stream()
				.anyMatch(n -> n.getNumeroSolicitud() == 15004));

		// Desestimar: una pendiente si; otra vez, una ya resuelta o una que no existe, no
		assertTrue(solicitud.rechazarSolicitudPorDesesestimacion(15005));
		assertEquals("Desestimada", solicitud.obtenerSolicitud(15005).getEstado());
		assertFalse(solicitud.rechazarSolicitudPorDesesestimacion(15005));
		assertFalse(solicitud.rechazarSolicitudPorDesesestimacion(15999));
		// La aprobada hoy por silencio que se desestima deja de salir como aprobada
		assertTrue(solicitud.rechazarSolicitudPorDesesestimacion(15004));
		assertFalse(solicitud.obtenerSolicitudesAprobadasPorSilencioAdministrativoFechaActual().containsKey(15004));
		assertFalse(solicitud.obtenerDatosContactoSolicitudesAprobadasPorSilencioAdministrativo().stream()
				.map(DatosContactoPersonaFisicaDTO::getEmail).anyMatch("eva15@mc.example"::equals));
	}

	@Test
	public void solicitudesTelematicasYSuDocumentacion() throws Exception {
		SolicitudTelematica telematica = bean("SolicitudTelematicaImpl", SolicitudTelematica.class);
		// Solo la entrada por sede: la del 010 no es telematica
		List<SolicitudTelematicaDTO> lista = telematica.obtenerSolicitudes(15001);
		assertEquals(1, lista.size());
		assertEquals("1501ABC", lista.get(0).getMatricula());
		assertEquals("Permanente", lista.get(0).getCategoria());
		assertEquals(15001, lista.get(0).getCodPermisoAcceso());

		// The document is reached through the permit's request, and the document type and its
		// serial come joined on the same DTO.
		SolicitudTelematicaDTO porPermiso = telematica.obtenerSolicitudPorPermiso(15001);
		assertEquals(15001, porPermiso.getCodSolicitud());
		assertEquals("CSV15A", porPermiso.getDocumentacion().getTxtCSV());
		assertEquals("SERIE15", porPermiso.getDocumentacion().getTipoDocumentacion().getTxtSerieDocumental());
		assertEquals(15001, telematica.obtenerSolicitudPorCondicionAutorizadora(15001).getCodSolicitud());
		assertEquals("CSV15A", telematica.obtenerDocumentacionPorCondicionAutorizadora(15001).getTxtCSV());
		assertEquals(15001, telematica.obtenerDocumentacionPorPermisoAcceso(15001).getTipoDocumentacion().getCodTipoDocumentacion());
		// Permit 15002 has no request and so no document. The lookup returns a DTO with code 0
		// rather than null.
		assertEquals(0, telematica.obtenerDocumentacionPorPermisoAcceso(15002).getCodDocumento());
	}
}

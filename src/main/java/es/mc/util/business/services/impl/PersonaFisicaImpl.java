/*
 * Reads and writes persons, authorizer conditions, contact data, postal addresses and notes by
 * calling database functions over JDBC connections from ConexionBDHandler, with getConexionPE used
 * by the PE variants. A typical method binds its arguments by position, runs either a select over
 * the function or a JDBC call escape, maps the rows or the out parameter into DTOs, logs any
 * SQLException and returns an empty list, an empty DTO, null or false. The private update helpers,
 * condicionPMRRepre and altaCandadoPadron instead rethrow a wrapped SQLException. Functions that
 * return a cursor need autocommit switched off before execution. Some methods build on others: the
 * condition detail also loads its addresses and establishment, the person searches add contact
 * data, and the padron methods fetch resident data through EpobManager, resolve the street type
 * through SValidarTipoVia and may write the result back with UActualizarDatosEmpadronamiento.
 */
package es.mc.util.business.services.impl;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.DatosContactoPersonaFisicaDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.dto.PersonaDTO;
import es.mc.util.business.dto.PersonaFisicaDTO;
import es.mc.util.business.dto.SubcondicionDTO;
import es.mc.util.business.integration.ParkunloadIntegration;
import es.mc.util.business.services.Nomencladores;
import es.mc.util.business.services.PersonaFisica;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import es.mc.epob.epobschemas.GetHabitaDatosResponse;
import es.mc.epob.epobschemas.PMHWSDatosBasicosHabitante;
import es.mc.epob.epobschemas.PMHWSDatosBasicosVivienda;
import es.mc.util.business.dto.CondicionesAutorizadorDTO;
import es.mc.util.business.dto.DatosCYDDTO;
import es.mc.util.business.dto.DatosDireccionComunes;
import es.mc.util.business.dto.DatosEmpadronamientoDTO;
import es.mc.util.business.dto.DatosEstablecimientoDTO;
import es.mc.util.business.dto.DatosGarajeDTO;
import es.mc.util.business.dto.DatosInteresUsuarioDTO;
import es.mc.util.business.dto.HistoricoCondicionAutorizadorDTO;
import es.mc.util.business.dto.NotaDTO;
import es.mc.util.business.dto.ObservacionesCondicionAutorizadaDTO;
import es.mc.util.business.dto.PersonaMovilidadReducidaDTO;
import es.mc.util.business.dto.RepresentanteApoderadoDTO;
import es.mc.util.business.services.external.EpobManager;
import java.sql.CallableStatement;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Stateless bean registered under the name PersonaFisicaImpl. Each method opens and releases its
 * own connection, so no database state is carried between calls. The only instance state is the
 * injected collaborators, plus one static field shared by every instance.
 */
@Stateless(name = "PersonaFisicaImpl")
public class PersonaFisicaImpl implements PersonaFisica {
	static Logger logger = Logger.getLogger(PersonaFisicaImpl.class);

	static final String DISTRITO_CENTRO = "Centro";
	/**
	 * Province nomenclator that obtenerDatosPadron puts on padron addresses in the Centro
	 * district. sincronizarDatosEmpadronamiento builds a NomencladoresDTO with the same code and
	 * name inline and does not read this constant.
	 */
	static final NomencladoresDTO PROVINCIA_MADRID = new NomencladoresDTO(28, "MADRID");
	/**
	 * Municipality nomenclator that obtenerDatosPadron pairs with PROVINCIA_MADRID for Centro
	 * addresses. sincronizarDatosEmpadronamiento repeats the same code and name inline as its
	 * localidad.
	 */
	static final NomencladoresDTO MUNICIPIO_MADRID = new NomencladoresDTO(79, "MADRID");

	/**
	 * Same note type name that obtenerObservacionesPersonaJuridica passes to
	 * SConsultarNotaNumRegistroNombreNota as a string literal.
	 */
	private static final String NOMBRE_NOTA_PJ = "Observ_Int_Emp";

	/**
	 * Nomenclator service used by the padron methods to turn the numeric document type into a
	 * NomencladoresDTO for the new PersonaFisicaDTO.
	 */
	@EJB(beanName = "NomencladoresImpl")
	private Nomencladores nomencladoresSrv;
	
	// Static copy of the injected bean, set in init()
	private static ParkunloadIntegration parkunloadIntegration;
	
	/**
	 * Instance injected by Spring. It is only read in init(), which copies it into the static
	 * parkunloadIntegration field.
	 */
	@Autowired
	private ParkunloadIntegration tmpParkunloadIntegration;
	
	/**
	 * Runs after injection on every bean instance the container creates. Each run overwrites the
	 * shared static field with that instance's injected reference, so the static field holds
	 * whatever the most recently initialised instance received.
	 */
	@PostConstruct
	public void init() {
		parkunloadIntegration = tmpParkunloadIntegration;
	}

	@Override
	public PersonaFisicaDTO obtenerPersonaFisica(Integer codPersona) {
		// Starts with an empty DTO, so a person code with no row and a failed query both return an
		// object rather than null. Callers cannot tell the two cases apart by the return value.
		PersonaFisicaDTO persona = new PersonaFisicaDTO();
		ResultSet rs = null;
		String query = "select * from mc_intranet.\"SObtenerPersonaFisica\"(?)";

		// Connection and statement are closed by try-with-resources. The ResultSet is declared
		// outside the block so that the finally clause can close it, and the same layout is
		// repeated in most query methods below.
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, codPersona);
			rs = stmt.executeQuery();
			if (rs.next()) {
				// Only the first row is read. Columns are taken by position and passed in the
				// constructor's order rather than column order: 1, 5, 6, 7, 3, 8, then 4 and 9 as
				// one NomencladoresDTO, 10, 11, 2, 12, 14, 13 and 15. Renumbering the function's
				// output columns silently shifts these fields.
				persona = new PersonaFisicaDTO(rs.getInt(1), rs.getString(5), rs.getString(6), rs.getString(7),
						rs.getString(3), rs.getDate(8), new NomencladoresDTO(rs.getShort(4), rs.getString(9)),
						rs.getBoolean(10), rs.getBoolean(11), rs.getInt(2), rs.getInt(12), rs.getBoolean(14),
						rs.getInt(13), rs.getShort(15));
				// Column 16 is stored negated: a true in that column gives juridica false, and
				// false gives juridica true.
				persona.setJuridica(!rs.getBoolean(16));
			}

		} catch (SQLException e) {
			// Only the message is logged and the exception is not rethrown, so the caller gets the
			// empty DTO created at the start.
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
		}

		return persona;
	}

	/**
	 * Same function and the same column mapping as obtenerPersonaFisica, but run over the
	 * connection from getConexionPE. Column 16 is not read here, so setJuridica is never called on
	 * the returned DTO.
	 */
	@Override
	public PersonaFisicaDTO obtenerPersonaFisicaPE(Integer codPersona) {
		PersonaFisicaDTO persona = new PersonaFisicaDTO();
		ResultSet rs = null;
		String query = "select * from mc_intranet.\"SObtenerPersonaFisica\"(?)";

		try (Connection conn = ConexionBDHandler.getConexionPE();
				PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, codPersona);
			rs = stmt.executeQuery();
			if (rs.next()) {
				persona = new PersonaFisicaDTO(rs.getInt(1), rs.getString(5), rs.getString(6), rs.getString(7),
						rs.getString(3), rs.getDate(8), new NomencladoresDTO(rs.getShort(4), rs.getString(9)),
						rs.getBoolean(10), rs.getBoolean(11), rs.getInt(2), rs.getInt(12), rs.getBoolean(14),
						rs.getInt(13), rs.getShort(15));
			}

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
		}

		return persona;
	}

	@Override
	public PersonaFisicaDTO consultarPersonaDocumentoCodigo(String documento, Integer codigo) {

		// Unlike obtenerPersonaFisica, this method returns null when no row matches or the query
		// fails, and a DTO only when a row exists.
		PersonaFisicaDTO persona = null;
		ResultSet rs = null;
		String query = "select * from mc_intranet.\"SPersonaByDocumentoCodigo\"(?,?)";

		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setString(1, documento);
			// setInt takes a primitive, so passing a null Integer would throw NullPointerException
			// on unboxing. A missing code is therefore sent as a typed SQL NULL, and the database
			// function receives only the document to match on.
			if (codigo != null) {
				stmt.setInt(2, codigo);
			} else {
				stmt.setNull(2, Types.INTEGER);
			}

			rs = stmt.executeQuery();
			if (rs.next()) {
				persona = new PersonaFisicaDTO();
				// Fields are read by column name here, so changes in the order of the function's
				// output columns do not affect this mapping. Only the columns listed are copied;
				// every other DTO field is left untouched.
				persona.setCodigoPersona(rs.getInt("cod_persona"));
				persona.setDocumento(rs.getString("txt_documento"));
				persona.setNombre(rs.getString("nom_persona"));
				persona.setPrimerApellido(rs.getString("txt_prim_apellido"));
				persona.setSegundoApellido(rs.getString("txt_seg_apellido"));
				persona.setCodMotivoBaja(rs.getInt("cod_motivo_baja"));
			}

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
		}

		return persona;

	}

	/**
	 * Each Integer argument is unboxed by setInt or shortValue, so a null argument throws
	 * NullPointerException. That exception is not caught here, because the catch only covers
	 * SQLException.
	 */
	@Override
	public void bajaPersonaFisica(Integer codigo, Integer motivoBaja, String descripcion, Integer idusuariobaja,
			Integer idCanalEntrada, String username) {
		logger.info("Dando de baja a pesona fisica");
		String query = "select mc_intranet.\"UBajaPersonaFisica\"(?,?,?,?,?,?)";

		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, codigo);
			// The reason code is narrowed to short before binding. Values above 32767 wrap round,
			// for example 40000 becomes 40000 - 65536 = -25536.
			stmt.setShort(2, motivoBaja.shortValue());
			stmt.setString(3, descripcion);
			stmt.setInt(4, idusuariobaja);
			stmt.setInt(5, idCanalEntrada);
			stmt.setString(6, username);

			// The function is invoked through a select, so executeQuery is needed to run it even
			// though its result is ignored. A database error is only logged and the caller is not
			// informed.
			stmt.executeQuery();

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
	}

	@Override
	public List<PersonaDTO> obtenerRepresentanteRepresentadoPorTitular(int codPersona,
			int codTipoDoc, String documento, String nombre, String primerApellido, String segundoApellido,
			Boolean baja) {

		// Each row becomes one PersonaDTO in the order the function returns them. The list is
		// empty when nothing matches or the query fails.
		List<PersonaDTO> listadoPersonas = new ArrayList<>();

		String query = "select * from mc_intranet.\"SConsultaPersona\"(?,?,?,?,?,?,?)";
		// An empty document string is treated the same as an absent one, so the search does not
		// filter on "".
		if (documento != null && documento.isEmpty()) {
			documento = null;
		}
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setInt(1, codPersona);
			// With a document, parameter 2 is sent as 0 together with the document text. Without
			// one, both parameters are sent as NULL so that the function receives no document
			// criterion. The baja flag is unboxed by setBoolean, so a null baja throws
			// NullPointerException before the query runs.
			if (documento != null) {
				stmt.setInt(2, 0);
				stmt.setString(3, documento);
			} else {
				stmt.setNull(2, Types.NULL);
				stmt.setNull(3, Types.NULL);
			}
			stmt.setString(4, nombre);
			stmt.setString(5, primerApellido);
			stmt.setString(6, segundoApellido);
			stmt.setBoolean(7, baja);

			rs = stmt.executeQuery();

			while (rs.next()) {
				// Column 17 is passed first and columns 1 to 16 follow. Column 15 is read with
				// getObject and cast, so a SQL NULL stays null instead of becoming false as
				// getBoolean would return.
				PersonaDTO persona = new PersonaDTO(rs.getInt(17), rs.getInt(1), rs.getString(2), rs.getString(3),
						rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getBoolean(8), rs.getInt(9),
						rs.getInt(10), rs.getShort(11), rs.getString(12), rs.getInt(13), rs.getInt(14),
						(Boolean) rs.getObject(15), rs.getInt(16));

				// The company typology comes from the named columns tcodEmpresa and
				// tnomtipologiaempresa. It is stored on the PersonaFisicaDTO held by the
				// PersonaDTO just built.
				NomencladoresDTO tipologiaEmpresa = new NomencladoresDTO();
				tipologiaEmpresa.setCodigo(rs.getInt("tcodEmpresa"));
				tipologiaEmpresa.setNombre(rs.getString("tnomtipologiaempresa"));
				persona.getPersonaFisica().setTipologiaEmpresa(tipologiaEmpresa);
				listadoPersonas.add(persona);
			}

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());

		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
		}
		return listadoPersonas;

	}
	
	@Override
	public DatosContactoPersonaFisicaDTO obtenerDatosContacto(Integer codPersona) {

		// Returns an empty contact DTO, never null, when the person has no contact row or the
		// query fails. The buscarPersona* methods rely on this when they attach contact data.
		DatosContactoPersonaFisicaDTO contacto = new DatosContactoPersonaFisicaDTO();
		String query = "select * from mc_intranet.\"SDatoContacto\"(?)";

		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, codPersona);
			rs = stmt.executeQuery();

			if (rs.next()) {
				// Only the first row is mapped. Columns 4 and 5 are combined into the
				// communication channel nomenclator, and the other columns are passed in order.
				contacto = new DatosContactoPersonaFisicaDTO(rs.getString(1), rs.getString(2), rs.getString(3),
						new NomencladoresDTO(rs.getShort(4), rs.getString(5)), rs.getBoolean(6), rs.getInt(7),
						rs.getString(8));

			}

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());

		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
		}

		return contacto;

	}

	@Override
	public DatosContactoPersonaFisicaDTO obtenerDatosContactoPE(Integer codPersona) {

		// Twin of obtenerDatosContacto on the getConexionPE connection.
		// buscarPersonaPorTipoDocyDocumentoPadronPE uses it so that the person and the contact
		// data are both read from that connection.
		DatosContactoPersonaFisicaDTO contacto = new DatosContactoPersonaFisicaDTO();
		String query = "select * from mc_intranet.\"SDatoContacto\"(?)";

		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexionPE(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, codPersona);
			rs = stmt.executeQuery();

			if (rs.next()) {
				contacto = new DatosContactoPersonaFisicaDTO(rs.getString(1), rs.getString(2), rs.getString(3),
						new NomencladoresDTO(rs.getShort(4), rs.getString(5)), rs.getBoolean(6), rs.getInt(7),
						rs.getString(8));

			}

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());

		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
		}

		return contacto;

	}

	@Override
	public List<SubcondicionDTO> obtenerSubcondicionesDocumento(Integer codigo, Integer condicion) {

		// Collects every row returned for the person code and condition pair. A null Integer
		// argument throws NullPointerException on unboxing before the query runs.
		List<SubcondicionDTO> subcondiciones = new ArrayList<>();
		String query = "select * from mc_intranet.\"SDetalleCondicionesAutorizadorDocumento\"(?, ?)";

		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, codigo);
			stmt.setInt(2, condicion);

			rs = stmt.executeQuery();

			while (rs.next()) {

				// Nine positional columns map directly onto the SubcondicionDTO constructor.
				// Unlike obtenerSubcondiciones, no documentation code or CSV text is read here.
				subcondiciones.add(new SubcondicionDTO(rs.getShort(1), rs.getString(2), rs.getString(3), rs.getShort(4),
						rs.getDate(5), rs.getDate(6), rs.getBoolean(7), rs.getInt(8), rs.getString(9)));

			}

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());

		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
		}

		return subcondiciones;

	}


	@Override
	public List<SubcondicionDTO> obtenerSubcondiciones(Integer codigo,
							   Integer condicion,
							   Integer autorizador,
							   java.util.Date fechaFiltro) {
		// Returns every matching subcondition with its documentation code and CSV text filled in.
		// The list is empty on no rows or on error.
		List<SubcondicionDTO> subcondiciones = new ArrayList<>();
		// The number of placeholders must match the number of bound parameters. With fechaFiltro
		// null the three-argument form of the function is called; with a date, the four-argument
		// form is called, and the fourth value is bound under the same test further down.
		String query = fechaFiltro == null 
			? "select * from mc_intranet.\"SDetalleCondicionesAutorizador\"(?, ?, ?)"
			: "select * from mc_intranet.\"SDetalleCondicionesAutorizador\"(?, ?, ?, ?)";
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion();
			 PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setInt(1, codigo);
			stmt.setInt(2, condicion);
			stmt.setInt(3, autorizador);

			if(fechaFiltro != null) {
				// The java.util.Date is converted from its millisecond value and bound as a SQL
				// DATE, so only the date part reaches the function.
				stmt.setDate(4, new java.sql.Date(fechaFiltro.getTime()));
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SubcondicionDTO subcondicion 
				= new SubcondicionDTO(rs.getShort(1), rs.getString(2), rs.getString(3), rs.getShort(4),
						rs.getDate(5), rs.getDate(6), rs.getBoolean(7), rs.getInt(8), rs.getString(9));
				// The documentation fields come from the named columns ccoddocumentacion and
				// ctxtcsv. They are written into the SubcondicionDTO's nested documentation
				// object.
				subcondicion.getDocumentacion().setCodDocumento(rs.getInt("ccoddocumentacion"));
				subcondicion.getDocumentacion().setTxtCSV(rs.getString("ctxtcsv"));
				subcondiciones.add(subcondicion);
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}
		return subcondiciones;
	}

	@Override
	public List<CondicionesAutorizadorDTO> obtenerCondicionesAutorizador(Integer codigo, Integer representante, Integer representado, Short codigoRol,String documento) {
		// Loads the authorizer's conditions, numbers them in row order and then splits each
		// "used/quota" text into numbers through updateCouta.
		List<CondicionesAutorizadorDTO> condiciones = new ArrayList<>();
		String query = "select * from mc_intranet.\"SCondicionesAutorizador\"(?, ?, ?, ?)";
		String queryPMR = "select * from mc_intranet.\"SCondicionesAutorizadorPMRPE\"(?)";
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion();
			 PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setInt(1, codigo);
			// A null representante, representado or role is sent as 0, never as SQL NULL, so the
			// database function always receives an integer in positions 2 to 4.
			if(null!=representante)
			{	
				stmt.setInt(2, representante);	
			}
			else
			{	
				stmt.setInt(2, 0);
			}
			if(null!=representado)
			{
				stmt.setInt(3, representado);	
			}
			else
			{	
				stmt.setInt(3, 0);
			}
			if(null!=codigoRol)
			{	
				stmt.setInt(4, codigoRol);
			}
			else
			{	
				stmt.setInt(4, 0);
			}
			rs = stmt.executeQuery();
			// Running position of each row, starting at 1, that is passed into the DTO. The first
			// condition returned gets 1, the second 2, and so on.
			Integer index = 0;
			while (rs.next()) {
				index++;
				CondicionesAutorizadorDTO condicion 
					= new CondicionesAutorizadorDTO(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4),
							rs.getString(5), rs.getString(6), rs.getString(7), index, rs.getInt(8), rs.getInt(9),
							rs.getDate(10), rs.getDate(11), rs.getInt(12));
				// Documentation code and CSV text are read by name from ccod_documentacion and
				// ctext_csv. Note that these column names differ from those used in
				// obtenerSubcondiciones.
				condicion.getDocumentaciondto().setCodDocumento(rs.getInt("ccod_documentacion"));
				condicion.getDocumentaciondto().setTxtCSV(rs.getString("ctext_csv"));
				condiciones.add(condicion);
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}
		
		// Runs after the ResultSet is closed and also on an empty list. A quota text that cannot
		// be parsed makes this call throw, and the exception reaches the caller instead of being
		// logged.
		updateCouta(condiciones);
		return condiciones;
	}
	
	@Override
	public List<CondicionesAutorizadorDTO> obtenerCondicionesAutorizadorAll(Integer codigo, Integer representante, Integer representado, Short codigoRol) {
		// Same null-to-0 binding, row numbering and quota parsing as
		// obtenerCondicionesAutorizador, but against SCondicionesAutorizadorAll. The documentation
		// columns are not read here.
		List<CondicionesAutorizadorDTO> condiciones = new ArrayList<>();
		String query = "select * from mc_intranet.\"SCondicionesAutorizadorAll\"(?, ?, ?, ?)";
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion();
			 PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setInt(1, codigo);
			if(null!=representante)
			{	
				stmt.setInt(2, representante);	
			}
			else
			{	
				stmt.setInt(2, 0);
			}
			if(null!=representado)
			{
				stmt.setInt(3, representado);	
			}
			else
			{	
				stmt.setInt(3, 0);
			}
			if(null!=codigoRol)
			{	
				stmt.setInt(4, codigoRol);
			}
			else
			{	
				stmt.setInt(4, 0);
			}
			rs = stmt.executeQuery();
			Integer index = 0;
			while (rs.next()) {
				index++;
				condiciones.add(new CondicionesAutorizadorDTO(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4),
						rs.getString(5), rs.getString(6), rs.getString(7), index, rs.getInt(8), rs.getInt(9),
						rs.getDate(10), rs.getDate(11), rs.getInt(12)));
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}
		
		updateCouta(condiciones);
		return condiciones;
	}

	@Override
	public List<HistoricoCondicionAutorizadorDTO> obtenerHistoricoCondicionesAut(Integer codigo) {
		// Returns every history row for the authorizer, with fields read by column name. The list
		// is empty if there is nothing to return or the query fails.
		List<HistoricoCondicionAutorizadorDTO> condiciones = new ArrayList<>();
		String query = "select * from mc_intranet.\"SObtenerHistoricoCondicionAut\"(?)";
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setInt(1, codigo);
			rs = stmt.executeQuery();
			while (rs.next()) {
				HistoricoCondicionAutorizadorDTO condicion = new HistoricoCondicionAutorizadorDTO();
				condicion.setCodAutorizador(rs.getInt("cod_autorizador"));
				condicion.setFecInicio(rs.getDate("fec_inicio"));
				condicion.setFecFin(rs.getDate("fec_fin"));
				condicion.setNombre(rs.getString("condicion_aut"));
				condicion.setEstado(rs.getString("estado_permiso"));
				condicion.setDescripcion(rs.getString("descripcion"));
				condicion.setCanal(rs.getString("canal"));
				condicion.setUsuario(rs.getString("usuario"));
				condiciones.add(condicion);
			}
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}
		return condiciones;
	}

	/**
	 * For each condition whose libreDisposicion is non-empty and contains "/", the text is split
	 * on "/". The first part becomes usados and the second becomes couta: "3/10" gives 3 and 10. A
	 * part that is not a number, such as "3/x", throws NumberFormatException, and "5/" throws
	 * ArrayIndexOutOfBoundsException because split drops the empty trailing part.
	 */
	private void updateCouta(List<CondicionesAutorizadorDTO> condiciones) {
		if (condiciones != null) {
			condiciones.forEach(
					(c) -> {
						if (StringUtils.isNotEmpty(c.getLibreDisposicion()) && c.getLibreDisposicion().contains("/")) {
							if (StringUtils.isNotEmpty(c.getLibreDisposicion())
									&& c.getLibreDisposicion().contains("/")) {
								String[] totales = c.getLibreDisposicion().split("/");
								c.setUsados(Integer.parseInt(totales[0]));
								c.setCouta(Integer.parseInt(totales[1]));
							}
						}
					});
		}
	}

	@Override
	public List<ObservacionesCondicionAutorizadaDTO> obtenerObservacionesCondicionAutorizadora(Integer codAutorizador) {
		// Reads every note linked to the authorizer through a function that returns a cursor. Only
		// the note text and date are kept from each row.
		List<ObservacionesCondicionAutorizadaDTO> observaciones = new ArrayList<>();

		ObservacionesCondicionAutorizadaDTO observacion = null;

		String query = "{? = call \"SNotaCA\"(?)}"; 
		ResultSet resultado = null; 

		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query)) {
			// With the PostgreSQL driver, a refcursor returned as an OTHER out parameter can only
			// be read while its transaction is still open. Autocommit must therefore be switched
			// off before execute, and the same applies to every cursor call below.
			conn.setAutoCommit(false);// Si no esta no abre el cursor
			stmt.registerOutParameter(1, Types.OTHER);
			stmt.setInt(2, codAutorizador);
			stmt.execute();
			// The out parameter is the cursor itself, fetched as a ResultSet. It is closed in
			// finally, while the uncommitted transaction ends when the connection is closed.
			resultado = (ResultSet) stmt.getObject(1);

			while (resultado.next()) {
				observacion = new ObservacionesCondicionAutorizadaDTO();
				observacion.setDescripcionNota(resultado.getString("des_nota"));
				observacion.setFechaNota(resultado.getDate("fec_nota"));
				observaciones.add(observacion);
			}
		} catch (SQLException s) {
			logger.error(s.getLocalizedMessage());
		} finally {
			if (resultado != null) {
				try {
					resultado.close();
				} catch (SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}
		return observaciones;
	}

	@Override
	public List<DatosInteresUsuarioDTO> obtenerDatosInteresUsuarioPaginado(int batchSize, int pageNumber) {
		List<DatosInteresUsuarioDTO> datosInteres = new ArrayList<>();
		String query = "{? = call \"SObtenerDatosInteresUsuariosPaginado\"(?, ?)}";
		ResultSet rs = null;

		// Converts a 1-based page number into an inclusive row range. With batchSize 50 and
		// pageNumber 3: startRow = 2 * 50 + 1 = 101 and endRow = 101 + 50 - 1 = 150. Page 1 always
		// starts at row 1. A pageNumber of 0 gives a startRow of 1 - batchSize.
		int startRow = (pageNumber - 1) * batchSize + 1;
		int endRow = startRow + batchSize - 1;

		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query)) {
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, Types.OTHER);
			stmt.setInt(2, startRow);
			stmt.setInt(3, endRow);
			stmt.execute();
			rs = (ResultSet) stmt.getObject(1);
			while (rs.next()) {
				DatosInteresUsuarioDTO dato = new DatosInteresUsuarioDTO();
				dato.setCodPersona(rs.getInt("cod_persona"));
				dato.setNomPersona(rs.getString("nom_persona"));
				dato.setPrimerApellido(rs.getString("txt_prim_apellido"));
				dato.setSegundoApellido(rs.getString("txt_seg_apellido"));
				dato.setDocumento(rs.getString("txt_documento"));
				dato.setTipoDocumento(rs.getString("nom_tipo_doc"));
				dato.setCodCondicionAut(rs.getInt("cod_condicion_aut"));
				dato.setNomCondAut(rs.getString("des_condicion_aut"));
				dato.setIndOperacionesPosibles(rs.getInt("ind_operaciones_posibles"));
				dato.setObservaciones(rs.getString("observaciones"));
				dato.setCodAutorizador(rs.getInt("cod_autorizador"));
				dato.setCuotas(rs.getString("cuotas"));
				datosInteres.add(dato);
			}
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}
		return datosInteres;
	}


	@Override
	public List<DatosInteresUsuarioDTO> obtenerDatosInteresUsuario() {

		// Unpaged version of the previous query. It maps every row and also reads the application,
		// irregularity, start-message and contact-update columns that the paged function does not
		// expose.
		final List<DatosInteresUsuarioDTO> datosInteres = new ArrayList<DatosInteresUsuarioDTO>();

		final String query = "{? = call \"SObtenerDatosInteresUsuarios\"()}";
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement st = conn.prepareCall(query);) {
			conn.setAutoCommit(false);
			st.registerOutParameter(1, Types.OTHER);

			st.execute();
			rs = (ResultSet) st.getObject(1);

			while (rs.next()) {
				final DatosInteresUsuarioDTO dato = new DatosInteresUsuarioDTO();

				dato.setCodPersona(rs.getInt("cod_persona"));
				dato.setNomPersona(rs.getString("nom_persona"));
				dato.setPrimerApellido(rs.getString("txt_prim_apellido"));
				dato.setSegundoApellido(rs.getString("txt_seg_apellido"));
				dato.setDocumento(rs.getString("txt_documento"));
				dato.setTipoDocumento(rs.getString("nom_tipo_doc"));
				dato.setCodCondicionAut(rs.getInt("cod_condicion_aut"));
				dato.setNomCondAut(rs.getString("des_condicion_aut"));
				dato.setIndOperacionesPosibles(rs.getInt("ind_operaciones_posibles"));
				dato.setObservaciones(rs.getString("observaciones"));
				dato.setCodAutorizador(rs.getInt("cod_autorizador"));
				dato.setCuotas(rs.getString("cuotas"));
				dato.setCodSolicitud(rs.getInt("cod_solicitud"));
				dato.setDesSolicitud(rs.getString("des_solicitud"));
				dato.setFecSolicitud(rs.getDate("fec_solicitud"));
				dato.setMatricula(rs.getString("matricula"));
				dato.setFecResolucion(rs.getDate("fec_resolucion"));
				// getBoolean returns false for a SQL NULL, so a missing value in these flag
				// columns reads as false.
				dato.setActualizarDatosCont(rs.getBoolean("actualizar_dato_cont"));
				dato.setTieneIrregularidad(rs.getBoolean("irregularidad_activa"));
				dato.setDescripcionIrregularidad(rs.getString("descripcion_irregularidad"));
				dato.setMensajeInicio(rs.getString("desc_mensaje"));

				datosInteres.add(dato);
			}
		} catch (final Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}

		return datosInteres;
	}

	@Override
	public CondicionesAutorizadorDTO obtenerDetalleCondicionAutorizadora(final Integer tipo,
			final Integer codAutorizador) {

		// Stays null unless the cursor yields a row. The address and establishment lookups further
		// down only run when a DTO was built.
		CondicionesAutorizadorDTO condicionesAutorizadorDTO = null;
		final String query = "{? = call \"SConsultarDetalleCondicionAutorizadora\"(?, ?)}";
		ResultSet resultado = null;

		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement st = conn.prepareCall(query);) {

			conn.setAutoCommit(false);
			st.registerOutParameter(1, Types.OTHER);
			st.setInt(2, tipo.intValue());
			st.setInt(3, codAutorizador.intValue());

			st.execute();
			resultado = (ResultSet) st.getObject(1);

			if (resultado.next()) {
				// The display name is the name followed by a space and the surname when both are
				// present: "ANA" and "GIL" give "ANA GIL". A null surname keeps just the name, and
				// a null name stays null without reading the surname.
				String representado = resultado.getString("representado_nombre");
				if (representado != null) {
					final String apellido = resultado.getString("representado_apellido");
					if (apellido != null) {
						representado = representado + " " + apellido;
					}
				}

				String representante = resultado.getString("representante_nombre");
				if (representante != null) {
					final String apellido = resultado.getString("representante_apellido");
					if (apellido != null) {
						representante = representante + " " + apellido;
					}
				}

				condicionesAutorizadorDTO = new CondicionesAutorizadorDTO();
				condicionesAutorizadorDTO.setTipo(resultado.getString("des_condicion_aut"));
				condicionesAutorizadorDTO.setFechaInicio(resultado.getDate("fec_alta"));
				condicionesAutorizadorDTO.setFechaFin(resultado.getDate("fec_caducidad"));
				condicionesAutorizadorDTO.setEstado(resultado.getString("nom_estado_perm"));
				condicionesAutorizadorDTO.setTipoRepresentacion(resultado.getString("nom_tipo_repr"));
				condicionesAutorizadorDTO.setCodigoRepresentacion(resultado.getInt("cod_tipo_repr"));
				condicionesAutorizadorDTO.setDocumentoRepresentado(resultado.getString("representado_documento"));
				condicionesAutorizadorDTO.setNombreRepresentado(representado);
				condicionesAutorizadorDTO.setDocumentoRepresentante(resultado.getString("representante_documento"));
				condicionesAutorizadorDTO.setTipoDocumentoRepresentante(resultado.getInt("representante_tipo_doc"));
				condicionesAutorizadorDTO.setTipoDocumentoRepresentado(resultado.getInt("representado_tipo_doc"));
				condicionesAutorizadorDTO.setNombreRepresentante(representante);
				// getInt returns 0 for a SQL NULL column, so these ids hold 0 rather than SQL NULL
				// when the database has no value.
				condicionesAutorizadorDTO.setIdDireccionPostal(resultado.getInt("cod_dir_postal"));
				condicionesAutorizadorDTO
						.setIdDireccionPostalAutorizador(resultado.getInt("cod_dir_postal_autorizador"));

				condicionesAutorizadorDTO.setIdInmueble(resultado.getInt("inmueble"));
				condicionesAutorizadorDTO.setIdRepresentado(resultado.getInt("representado_id"));
				condicionesAutorizadorDTO.setIdRepresentante(resultado.getInt("representante_id"));
				// The authorizer code comes from the argument, not from the cursor, so it is set
				// even if the function returns a different column set.
				condicionesAutorizadorDTO.setCodAutorizador(codAutorizador);
				condicionesAutorizadorDTO.setIdDatosEstablecimiento(resultado.getInt("cod_establecimiento"));
			}
		} catch (final Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (resultado != null) {
				try {
					resultado.close();
				} catch (final SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}

		// Runs after the cursor and its connection are released. getDatosDireccionAutorizador and
		// getDatosEstablecimiento each open their own connection, so these lookups are independent
		// calls made in sequence. The establishment is only looked up inside this branch, so it is
		// skipped whenever the postal address id is null.
		if (condicionesAutorizadorDTO != null && condicionesAutorizadorDTO.getIdDireccionPostal() != null) {

			// Obtenemos los datos de la dirección postal
			condicionesAutorizadorDTO.setDatosDireccionComunes(
					getDatosDireccionAutorizador(condicionesAutorizadorDTO.getIdDireccionPostal()));

			if (condicionesAutorizadorDTO.getIdDatosEstablecimiento() != null) {
				condicionesAutorizadorDTO
						.setDatosEstablecimiento(getDatosEstablecimiento(condicionesAutorizadorDTO.getIdDatosEstablecimiento()));
			}

		}

		// Second address, that of the authorizer, loaded the same way and stored in a separate
		// field. Either lookup may store null when the address row is missing or its query fails.
		if (condicionesAutorizadorDTO != null && condicionesAutorizadorDTO.getIdDireccionPostalAutorizador() != null) {
			condicionesAutorizadorDTO.setDatosDireccionComunesAutorizdor(
					getDatosDireccionAutorizador(condicionesAutorizadorDTO.getIdDireccionPostalAutorizador()));
		}

		return condicionesAutorizadorDTO;
	}

	@Override
	public List<PersonaFisicaDTO> obtenerDetalleCondicionAutorizadoraOtrosAutorizadores(
			final Integer codigoRepresentoAutorizador, final Integer codigoInmueble) {

		// A null argument makes intValue throw NullPointerException inside the try block. That
		// exception is caught by the Exception handler, so the method then returns the empty list.
		final List<PersonaFisicaDTO> otrosAutorizadores = new ArrayList<PersonaFisicaDTO>();
		final String query = "{? = call \"SConsultarDetalleCondicionAutorizadoraOtrosAutorizadores\"(?, ?)}";
		ResultSet resultado = null;

		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement st = conn.prepareCall(query);) {

			conn.setAutoCommit(false);
			st.registerOutParameter(1, Types.OTHER);
			st.setInt(2, codigoRepresentoAutorizador.intValue());
			st.setInt(3, codigoInmueble.intValue());

			st.execute();
			resultado = (ResultSet) st.getObject(1);

			while (resultado.next()) {
				// Only the document, name, surnames and the two dates are copied, and one DTO is
				// built for each cursor row.
				final PersonaFisicaDTO otroAutorizador = new PersonaFisicaDTO();
				otroAutorizador.setDocumento(resultado.getString("documento"));
				otroAutorizador.setNombre(resultado.getString("nombre"));
				otroAutorizador.setApellidos(resultado.getString("apellidos"));
				otroAutorizador.setFechaAlta(resultado.getDate("fecha_alta"));
				otroAutorizador.setFechaRepresentacion(resultado.getDate("fecha_representacion"));

				otrosAutorizadores.add(otroAutorizador);
			}
		} catch (final Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (resultado != null) {
				try {
					resultado.close();
				} catch (final SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}

		return otrosAutorizadores;
	}

	/**
	 * Returns the address for the given id, or null when no row exists or the call fails. The
	 * return inside the try still runs the finally clause that closes the cursor. Only the street
	 * type name is filled; the street type code of the nested NomencladoresDTO is left at whatever
	 * its no-argument constructor sets.
	 */
	private DatosDireccionComunes getDatosDireccionAutorizador(final int id) {

		final String queryDatos = "{? = call \"SConsultarDireccionPostal\"(?)}";
		ResultSet rs = null;

		try (Connection connection = ConexionBDHandler.getConexion();
				CallableStatement st = connection.prepareCall(queryDatos);) {
			connection.setAutoCommit(false);
			st.registerOutParameter(1, Types.OTHER);
			st.setInt(2, id);

			st.execute();
			rs = (ResultSet) st.getObject(1);

			if (rs.next()) {

				final DatosDireccionComunes datosDireccionComunes = new DatosDireccionComunes();
				datosDireccionComunes.setTipoVia(new NomencladoresDTO());
				datosDireccionComunes.getTipoVia().setNombre(rs.getString("nom_tipo_via"));
				datosDireccionComunes.setNombreVia(rs.getString("nom_via"));
				datosDireccionComunes.setNumero(rs.getString("txt_numero"));
				datosDireccionComunes.setCalificador(rs.getString("txt_calificador"));
				datosDireccionComunes.setEscalera(rs.getString("txt_escalera"));
				datosDireccionComunes.setPlanta(rs.getString("txt_planta"));
				datosDireccionComunes.setPuerta(rs.getString("txt_puerta"));
				datosDireccionComunes.setCodigoPostal(rs.getString("cod_postal"));

				return datosDireccionComunes;
			} else {
				return null;
			}
		} catch (final Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}

		return null;
	}

	/**
	 * Returns null when the establishment row is missing or on any error. Otherwise it returns a
	 * DTO with every column copied across.
	 */
	private DatosEstablecimientoDTO getDatosEstablecimiento(final int id) {

		final String queryDatos = "{? = call \"SConsultarEstablecimiento\"(?)}";
		ResultSet rs = null;

		try (Connection connection = ConexionBDHandler.getConexion();
				CallableStatement st = connection.prepareCall(queryDatos);) {
			connection.setAutoCommit(false);
			st.registerOutParameter(1, Types.OTHER);
			st.setInt(2, id);

			st.execute();
			rs = (ResultSet) st.getObject(1);

			if (rs.next()) {

				final DatosEstablecimientoDTO datosEstablecimientoDTO = new DatosEstablecimientoDTO();

				datosEstablecimientoDTO.setCodigoDatosEstablecimiento(rs.getInt("cod_dat_establecimiento"));
				// cod_id_establecimiento and tipo_establecimiento are stored twice, once as the
				// tipo nomenclator and once as the separate tipoEstablecimiento and
				// establecimiento fields, so both views of the DTO stay in step.
				final NomencladoresDTO tipo = new NomencladoresDTO(rs.getInt("cod_id_establecimiento"),
						rs.getString("tipo_establecimiento"));
				datosEstablecimientoDTO.setTipo(tipo);
				datosEstablecimientoDTO.setTipoEstablecimiento(rs.getInt("cod_id_establecimiento"));
				datosEstablecimientoDTO.setEstablecimiento(rs.getString("tipo_establecimiento"));
				datosEstablecimientoDTO.setLocal(rs.getString("txt_local"));
				datosEstablecimientoDTO.setNombreAgrup(rs.getString("txt_agrupacion"));
				datosEstablecimientoDTO.setPlanta(rs.getString("txt_planta"));
				datosEstablecimientoDTO.setNumLocal(rs.getString("num_local"));
				datosEstablecimientoDTO.setEscalera(rs.getString("txt_escalera"));
				datosEstablecimientoDTO.setPuerta(rs.getString("txt_puerta"));
				datosEstablecimientoDTO.setCatastro(rs.getString("txt_catastro"));
				datosEstablecimientoDTO.setIdLocal(rs.getLong("id_local"));
				datosEstablecimientoDTO.setNumeroAnotacion(rs.getLong("num_anotacion"));
				datosEstablecimientoDTO.setCodigoSolicitud(rs.getLong("cod_solicitud"));
				datosEstablecimientoDTO.setCodigoInmueble(rs.getLong("cod_inmueble"));
				datosEstablecimientoDTO.setDescriptor(rs.getString("txt_descriptor"));
				datosEstablecimientoDTO.setActivoCensoLocales(rs.getBoolean("ind_validado_contra_censo_locales"));
				// Only the province code is set on the province nomenclator. The municipality is
				// kept as plain text.
				datosEstablecimientoDTO.setProvincia(new NomencladoresDTO(rs.getInt("cod_provincia")));
				datosEstablecimientoDTO.setMunicipio(rs.getString("nom_municipio"));

				return datosEstablecimientoDTO;
			} else {
				return null;
			}
		} catch (final Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException ex) {
					logger.error(ex.getLocalizedMessage());
				}
			}
		}

		return null;
	}


    /**
     * Método que obtiene los datos de la persona con Movilidad Reducida
     * @param codigo Nos identifica a la persona con MR
     * @return Un objeto con los datos de la persona con MR
     */
    @Override
    public PersonaMovilidadReducidaDTO obtenerDatosPMR(Integer codigo) {
        // Returns an empty DTO, not null, when the person has no row or the query fails. Only the
        // first row is used.
        PersonaMovilidadReducidaDTO pmr = new PersonaMovilidadReducidaDTO();
        String query = "select * from mc_intranet.\"SDatosPMR\"(?)";
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query)){
            stmt.setInt(1, codigo);
            rs = stmt.executeQuery();

            if (rs.next()) {
                java.sql.Date fecha = null;
                Integer codMunicipio = 0;
                Integer codProvincia = 0;

                // Each of the three conversions is guarded separately, so one bad column is logged
                // and the other two are still converted. Date.valueOf accepts only the
                // yyyy-[m]m-[d]d form; any other text leaves fecha null.
                try {
                    if (rs.getString(3) != null) {
                        fecha = java.sql.Date.valueOf(rs.getString(3));
                    }
                } catch (Exception ex) {
                    logger.error("la llamada a SDatosPMR devuelve fecha con formato incorrecto");
                }
                try {
                    // Integer.parseInt throws for null or non-numeric text, for example "ab", and
                    // the code then stays 0. Column 5 feeds the province and column 2 the
                    // municipality.
                    codProvincia = Integer.parseInt(rs.getString(5));
                } catch (Exception ex) {
                    logger.error("la llamada a SDatosPMR devuelve provincia con formato incorrecto");
                }
                try {
                    codMunicipio = Integer.parseInt(rs.getString(2));
                } catch (Exception ex) {
                    logger.error("la llamada a SDatosPMR devuelve municipio con formato incorrecto");
                }
                // The municipality name comes from column 4. The province nomenclator is given an
                // empty name because no province name column is read.
                pmr = new PersonaMovilidadReducidaDTO(
                        rs.getString(1),
                        fecha,
                        new NomencladoresDTO(codMunicipio, rs.getString(4)),
                        new NomencladoresDTO(codProvincia, ""));
            }
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    logger.error(ex.getLocalizedMessage());
                }
            }
        }
        return pmr;
    }

    /**
     * Método que obtiene los datos de la persona con Movilidad Reducida
     * @param codigoPersona Nos identifica a la persona con MR
     * @param codigoAutorizador Nos identifica al autorizador de la MR
     * @return Un objeto con los datos de la persona con MR
     */
    @Override
    public PersonaMovilidadReducidaDTO obtenerDatosPMR(Integer codigoPersona, Integer codigoAutorizador) {
        // Same parsing and fallbacks as the one-argument version, but the function is filtered by
        // both person and authorizer. Either Integer being null throws NullPointerException on
        // unboxing.
        PersonaMovilidadReducidaDTO pmr = new PersonaMovilidadReducidaDTO();
        String query = "select * from mc_intranet.\"SDatosPMR\"(?,?)";
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query)){
            stmt.setInt(1, codigoPersona);
            stmt.setInt(2, codigoAutorizador);
            rs = stmt.executeQuery();

            if (rs.next()) {
                java.sql.Date fecha = null;
                Integer codMunicipio = 0;
                Integer codProvincia = 0;

                try {
                    if (rs.getString(3) != null) {
                        fecha = java.sql.Date.valueOf(rs.getString(3));
                    }
                } catch (Exception ex) {
                    logger.error("la llamada a SDatosPMR devuelve fecha con formato incorrecto");
                }
                try {
                    codProvincia = Integer.parseInt(rs.getString(5));
                } catch (Exception ex) {
                    logger.error("la llamada a SDatosPMR devuelve provincia con formato incorrecto");
                }
                try {
                    codMunicipio = Integer.parseInt(rs.getString(2));
                } catch (Exception ex) {
                    logger.error("la llamada a SDatosPMR devuelve municipio con formato incorrecto");
                }
                pmr = new PersonaMovilidadReducidaDTO(
                        rs.getString(1),
                        fecha,
                        new NomencladoresDTO(codMunicipio, rs.getString(4)),
                        new NomencladoresDTO(codProvincia, ""));
            }
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    logger.error(ex.getLocalizedMessage());
                }
            }
        }
        return pmr;
    }


    /**
     * Método que obtiene los representantes/apoderados de una persona
     *
     * @param codigo Nos identifica a la persona
     * @return La lista de los representantes que tiene
     */
    @Override
    public List<RepresentanteApoderadoDTO> obtenerRepresentanteApoderado(Integer codigo) {
        // Returns one entry per row, with all text shown in upper case. The list is empty on no
        // rows or on error.
        List<RepresentanteApoderadoDTO> represntanteLista = new ArrayList<>();
        String query = "select * from mc_intranet.\"SRepresentantelegal_Apoderado\"(?)";
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query) ){
            stmt.setInt(1, codigo);
            rs = stmt.executeQuery();

            while (rs.next()) {
                // Constructor arguments come from columns 1, 2, 3, 5 and 4 in that order. Columns
                // 3 and 5 become "" when null before being uppercased, while columns 1 and 2 are
                // uppercased without that check, and column 4 is passed unchanged.
                represntanteLista.add(new RepresentanteApoderadoDTO(
                        rs.getString(1).toUpperCase(),
                        rs.getString(2).toUpperCase(),
                        rs.getString(3) == null ? "" : rs.getString(3).toUpperCase(),
                        rs.getString(5) == null ? "" : rs.getString(5).toUpperCase(),
                        rs.getString(4)));
            }

        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    logger.error(ex.getLocalizedMessage());
                }
            }
        }
        return represntanteLista;
    }


    /**
     * Método que se encarga de crear la persona
     * @param personaFisica véase su descripción en {@link PersonaFisicaDTO}
     * @param datosContacto véase su descripción en {@link DatosContactoPersonaFisicaDTO}
     * @param datosEmpadronamiento véase su descripción en {@link DatosEmpadronamientoDTO}
     * @param personaMovilidadReducida véase su descripción en {@link PersonaMovilidadReducidaDTO}
     * @param canalEntrada Canal de entrada
     * @param username Persona que realiza la gestión
     * @return El array devuelto por la función de alta
     */
    @Override
    public String[] altaPersonaFisica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO datosContacto, DatosEmpadronamientoDTO datosEmpadronamiento,
            PersonaMovilidadReducidaDTO personaMovilidadReducida, int canalEntrada, String username) {
        // Starts as a two-element array of nulls, which is what the caller receives when the
        // function returns no row or fails. Otherwise it is replaced by the array held in the
        // first column.
        String[] resultado = new String[2];
        // Thirty-one positional parameters; the 11th and 16th are cast to date in SQL. Every setX
        // index below must match this order exactly, because adding or moving a parameter shifts
        // all of the following ones.
        String query = "select * from mc_intranet.\"IPersonaFisica\"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?::date, ?, ?, ?, ?, ?::date, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query)){
            stmt.setInt(1, canalEntrada);
            stmt.setInt(2, personaFisica.getTipoDocumento().getCodigo());
            stmt.setString(3, personaFisica.getDocumento());
            stmt.setString(4, personaFisica.getNombre());
            stmt.setString(5, personaFisica.getPrimerApellido());
            stmt.setString(6, personaFisica.getSegundoApellido());
            stmt.setString(7, datosContacto.getTelFijo());
            stmt.setString(8, datosContacto.getTelMovil());
            stmt.setString(9, datosContacto.getEmail());
            stmt.setInt(10, datosContacto.getViaComunicacion().getCodigo());
            // In this overload the birth date is bound with no null guard, so a null
            // getFechaNacimiento throws NullPointerException out of the method. The other two
            // altaPersonaFisica overloads send NULL instead.
            stmt.setDate(11, new java.sql.Date(personaFisica.getFechaNacimiento().getTime()));
            stmt.setBoolean(12, personaFisica.isDentroMC());
            // A null PMR object, or any null part inside it, aborts this block and resets all
            // three parameters to NULL. For example, a card number with no municipality first
            // binds the uppercased number to 13 and then replaces it with NULL.
            try {
                stmt.setString(13, personaMovilidadReducida.getNumeroTarjeta().toUpperCase());
                stmt.setInt(14, personaMovilidadReducida.getMunicipioExpedicion().getCodigo());
                stmt.setInt(15, personaMovilidadReducida.getProvincia().getCodigo());
            } catch (NullPointerException e) {
                stmt.setString(13, null);
                stmt.setNull(14, java.sql.Types.INTEGER);
                stmt.setNull(15, java.sql.Types.INTEGER);
            }
            // The card expiry is checked explicitly rather than through the NullPointerException
            // catch, so position 16 is NULL whenever either the PMR object or its expiry date is
            // missing.
            if (personaMovilidadReducida == null || personaMovilidadReducida.getCaducidadTarjeta() == null) {
                stmt.setNull(16, java.sql.Types.DATE);
            } else {
                stmt.setDate(16, new java.sql.Date(personaMovilidadReducida.getCaducidadTarjeta().getTime()));
            }
            stmt.setBoolean(17, datosContacto.getDeseaRecibir());
            //Datos de empadronamiento
            try {
                stmt.setInt(18, datosEmpadronamiento.getTipoVia().getCodigo());
                stmt.setString(19, datosEmpadronamiento.getNombreVia());
                stmt.setString(20, datosEmpadronamiento.getNumero());
                stmt.setString(21, datosEmpadronamiento.getCalificador());
                stmt.setString(22, datosEmpadronamiento.getPlanta());
                stmt.setString(23, datosEmpadronamiento.getPuerta());
                stmt.setString(24, datosEmpadronamiento.getEscalera());
                stmt.setString(25, datosEmpadronamiento.getCodigoPostal());
                stmt.setInt(26, datosEmpadronamiento.getLocalidad().getCodigo());
                stmt.setInt(27, datosEmpadronamiento.getProvincia().getCodigo());
            } catch (NullPointerException e) {
                stmt.setNull(18, java.sql.Types.INTEGER);
                stmt.setString(19, null);
                stmt.setString(20, null);
                stmt.setString(21, null);
                stmt.setString(22, null);
                stmt.setString(23, null);
                stmt.setString(24, null);
                stmt.setString(25, null);
                stmt.setNull(26, java.sql.Types.INTEGER);
                stmt.setNull(27, java.sql.Types.INTEGER);
            }
            // Fin de datos de empadronamiento
            if (personaFisica.isCandadoPadron()) {
                personaFisica.setEmpadronado(true);
            }
            stmt.setBoolean(28, personaFisica.isEmpadronado());
            stmt.setBoolean(29, personaFisica.isCandadoPadron());
            stmt.setString(30, datosContacto.getTwitter());
            stmt.setString(31, username);
            rs = stmt.executeQuery();

            if (rs.next()) {
                // The function's first column is a SQL array whose Java form is cast to String[].
                // Its length is whatever the function returns, not necessarily 2.
                resultado = (String[])rs.getArray(1).getArray();
            }

        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    logger.error(ex.getLocalizedMessage());
                }
            }
        }
        return resultado;
    }

    /**
     * Método que se encarga de crear la persona
     * @param personaFisica véase su descripción en {@link PersonaFisicaDTO}
     * @param datosContacto véase su descripción en {@link DatosContactoPersonaFisicaDTO}
     * @param datosEmpadronamiento véase su descripción en {@link DatosEmpadronamientoDTO}
     * @param personaMovilidadReducida véase su descripción en {@link PersonaMovilidadReducidaDTO}
     * @param canalEntrada Canal de entrada
     * @param username Persona que realiza la gestión
     * @param matriculaPMR Matrícula asociada a la PMR
     * @param fechafinefectiva Fecha de fin efectiva
     * @return El array devuelto por la función de alta
     */
    @Override
    public String[] altaPersonaFisica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO datosContacto, DatosEmpadronamientoDTO datosEmpadronamiento,
    		PersonaMovilidadReducidaDTO personaMovilidadReducida, int canalEntrada, String username, String matriculaPMR, java.sql.Date fechafinefectiva) {
    	String[] resultado = new String[2];
        // Uses IAltaPersonaFisicaCU2MC with thirty-three parameters. Positions 1 to 31 follow the
        // same layout as IPersonaFisica, and 32 and 33 carry the PMR vehicle plate and the
        // effective end date.
        String query = "select * from mc_intranet.\"IAltaPersonaFisicaCU2MC\"(?,?,?,?,?,?,?,?,?,?,?::date,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?::date)";
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query)){
            stmt.setInt(1, canalEntrada);
            stmt.setInt(2, personaFisica.getTipoDocumento().getCodigo());
            stmt.setString(3, personaFisica.getDocumento());
            stmt.setString(4, personaFisica.getNombre());
            stmt.setString(5, personaFisica.getPrimerApellido());
            stmt.setString(6, personaFisica.getSegundoApellido());
            stmt.setString(7, datosContacto.getTelFijo());
            stmt.setString(8, datosContacto.getTelMovil());
            stmt.setString(9, datosContacto.getEmail());
            stmt.setInt(10, datosContacto.getViaComunicacion().getCodigo());
            // A null birth date is caught and sent as NULL, so this overload accepts people
            // without one.
            try {
            	stmt.setDate(11, new java.sql.Date(personaFisica.getFechaNacimiento().getTime()));
            }catch (NullPointerException e) {
            	stmt.setDate(11, null);
			}
            stmt.setBoolean(12, personaFisica.isDentroMC());
            try {
                stmt.setString(13, personaMovilidadReducida.getNumeroTarjeta().toUpperCase());
                stmt.setInt(14, personaMovilidadReducida.getMunicipioExpedicion().getCodigo());
                stmt.setInt(15, personaMovilidadReducida.getProvincia().getCodigo());
            } catch (NullPointerException e) {
                stmt.setString(13, null);
                stmt.setNull(14, java.sql.Types.INTEGER);
                stmt.setNull(15, java.sql.Types.INTEGER);
            }
            // A null PMR object or a missing expiry date both end in a NULL expiry at position 16.
            try {
            	stmt.setDate(16, new java.sql.Date(personaMovilidadReducida.getCaducidadTarjeta().getTime()));
            }catch (NullPointerException e) {
            	stmt.setDate(16, null);
			}
            stmt.setBoolean(17, datosContacto.getDeseaRecibir());
            //Datos de empadronamiento
            try {
                stmt.setInt(18, datosEmpadronamiento.getTipoVia().getCodigo());
                stmt.setString(19, datosEmpadronamiento.getNombreVia());
                stmt.setString(20, datosEmpadronamiento.getNumero());
                stmt.setString(21, datosEmpadronamiento.getCalificador());
                stmt.setString(22, datosEmpadronamiento.getPlanta());
                stmt.setString(23, datosEmpadronamiento.getPuerta());
                stmt.setString(24, datosEmpadronamiento.getEscalera());
                stmt.setString(25, datosEmpadronamiento.getCodigoPostal());
                stmt.setInt(26, datosEmpadronamiento.getLocalidad().getCodigo());
                stmt.setInt(27, datosEmpadronamiento.getProvincia().getCodigo());
            } catch (NullPointerException e) {
                stmt.setNull(18,  java.sql.Types.INTEGER);
                stmt.setString(19, null);
                stmt.setString(20, null);
                stmt.setString(21, null);
                stmt.setString(22, null);
                stmt.setString(23, null);
                stmt.setString(24, null);
                stmt.setString(25, null);
                stmt.setNull(26, java.sql.Types.INTEGER);
                stmt.setNull(27, java.sql.Types.INTEGER);
            }
            // Fin de datos de empadronamiento
            if (personaFisica.isCandadoPadron()) {
                personaFisica.setEmpadronado(true);
            }
            stmt.setBoolean(28, personaFisica.isEmpadronado());
            stmt.setBoolean(29, personaFisica.isCandadoPadron());
            stmt.setString(30, datosContacto.getTwitter());
            stmt.setString(31, username);
            // The plate and end date are passed unchanged. Null values reach the function as NULL
            // through setString and setDate.
            try {
            	stmt.setString(32, matriculaPMR);
            }catch (NullPointerException e) {
            	stmt.setNull(32, java.sql.Types.VARCHAR);
            }
            try {
            	stmt.setDate(33, fechafinefectiva);
            } catch (NullPointerException e) {
            	stmt.setNull(33, java.sql.Types.DATE);
            }
            rs = stmt.executeQuery();

            if (rs.next()) {
            	resultado = (String[])rs.getArray(1).getArray();
            }

        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    logger.error(ex.getLocalizedMessage());
                }
            }
        }
        return resultado;
    }




	@Override
	public String[] altaPersonaFisica(PersonaFisicaDTO persona, DatosContactoPersonaFisicaDTO datosContacto,
			DatosEmpadronamientoDTO datosEmpadronamiento, PersonaMovilidadReducidaDTO personaMovilidadReducida,
			int canalEntrada, String usuario, String spa, Date spfechafinefectiva, int sptipoinvalidez) {

		// Same function as the previous overload, but with the two extra positions 34 and 35 this
		// function also accepts. Returns the function's array, or two nulls if no row comes back
		// or the call fails.
		ResultSet rs = null;
		String[] senalizaciones = new String[2];
		// Thirty-five placeholders; positions 11 and 33 are cast to date. Positions 1 to 33 mirror
		// the overload above, so their binding rules must stay aligned with it.
		final String sentence = "select * from mc_intranet.\"IAltaPersonaFisicaCU2MC\"(?,?,?,?,?,?,?,?,?,?,?::date,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?::date,?,?)";
		try (Connection conexion = ConexionBDHandler.getConexion();
				PreparedStatement query = conexion.prepareStatement(sentence)) {

			query.setInt(1, canalEntrada);

			query.setInt(2, persona.getTipoDocumento().getCodigo());
			query.setString(3, persona.getDocumento());
			query.setString(4, persona.getNombre());
			query.setString(5, persona.getPrimerApellido());
			query.setString(6, persona.getSegundoApellido());
			query.setString(7, datosContacto.getTelFijo());
			query.setString(8, datosContacto.getTelMovil());
			query.setString(9, datosContacto.getEmail());
			query.setInt(10, datosContacto.getViaComunicacion().getCodigo());
			try {
				query.setDate(11, new Date(persona.getFechaNacimiento().getTime()));
			} catch (NullPointerException e) {
				query.setDate(11, null);
			}
			query.setBoolean(12, persona.isDentroMC());
			try {
				query.setString(13, personaMovilidadReducida.getNumeroTarjeta().toUpperCase());
				query.setInt(14, personaMovilidadReducida.getMunicipioExpedicion().getCodigo());
				query.setInt(15, personaMovilidadReducida.getProvincia().getCodigo());
			} catch (NullPointerException e) {
				query.setString(13, null);
				query.setNull(14, java.sql.Types.INTEGER);
				query.setNull(15, java.sql.Types.INTEGER);
			}
			try {
				query.setDate(16, new Date(personaMovilidadReducida.getCaducidadTarjeta().getTime()));
			} catch (NullPointerException e) {
				query.setDate(16, null);
			}
			query.setBoolean(17, datosContacto.getDeseaRecibir());

			// Padrón
			try {
				query.setInt(18, datosEmpadronamiento.getTipoVia().getCodigo());
				query.setString(19, datosEmpadronamiento.getNombreVia());
				query.setString(20, datosEmpadronamiento.getNumero());
				query.setString(21, datosEmpadronamiento.getCalificador());
				query.setString(22, datosEmpadronamiento.getPlanta());
				query.setString(23, datosEmpadronamiento.getPuerta());
				query.setString(24, datosEmpadronamiento.getEscalera());
				query.setString(25, datosEmpadronamiento.getCodigoPostal());
				query.setInt(26, datosEmpadronamiento.getLocalidad().getCodigo());
				query.setInt(27, datosEmpadronamiento.getProvincia().getCodigo());

			} catch (NullPointerException e) {
				query.setNull(18, java.sql.Types.INTEGER);
				query.setString(19, null);
				query.setString(20, null);
				query.setString(21, null);
				query.setString(22, null);
				query.setString(23, null);
				query.setString(24, null);
				query.setString(25, null);
				query.setNull(26, java.sql.Types.INTEGER);
				query.setNull(27, java.sql.Types.INTEGER);
			}
			// Padrón
			if (persona.isCandadoPadron())
				persona.setEmpadronado(true);

			query.setBoolean(28, persona.isEmpadronado());
			query.setBoolean(29, persona.isCandadoPadron());
			query.setString(30, datosContacto.getTwitter());
			query.setString(31, usuario);
			try {
				query.setString(32, spa);
			} catch (NullPointerException e) {
				query.setNull(32, java.sql.Types.VARCHAR);
			}
			try {
				query.setDate(33, spfechafinefectiva);
			} catch (NullPointerException e) {
				query.setNull(33, java.sql.Types.DATE);
			}
			// A disability type of 0 is treated as absent and sent as NULL; any other value is
			// sent as given. Position 35 is always NULL in this method.
			try {
				if (sptipoinvalidez != 0)
					query.setInt(34, sptipoinvalidez);
				else
					query.setNull(34, java.sql.Types.INTEGER);
			} catch (NullPointerException e) {
				query.setNull(34, java.sql.Types.INTEGER);
			}
			query.setNull(35, java.sql.Types.INTEGER);

			rs = query.executeQuery();
			if (rs.next()) {
				senalizaciones = (String[]) rs.getArray(1).getArray();
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}finally {
			if(rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
		}
		return senalizaciones;
	}
	
	@Override
	public String[] altaPersonaJuridica(PersonaFisicaDTO persona, DatosContactoPersonaFisicaDTO datosContacto, DatosDireccionComunes datosDireccion,
			String observaciones, int canalEntrada, String usuario) {
		// Two nulls are returned if the function gives no row or the call fails.
		String[] senalizaciones = new String[2];
		ResultSet rs = null;
		final String sentence = "select * from mc_intranet.\"IAltaPersonaJuridica\"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Running parameter index: each bind uses the current value and then advances it. The 24
		// binds below end with aux at 25, and adding or removing a bind shifts every later
		// position.
		int aux = 1;
		try (Connection conexion = ConexionBDHandler.getConexion();
				PreparedStatement query = conexion.prepareStatement(sentence)) {

			query.setInt(aux++, canalEntrada);
			query.setInt(aux++, persona.getTipoDocumento().getCodigo());
			query.setString(aux++, persona.getDocumento());
			query.setString(aux++, persona.getNombre());
			query.setString(aux++, datosContacto.getTelFijo());
			query.setString(aux++, datosContacto.getTelMovil());
			query.setString(aux++, datosContacto.getEmail());
			query.setInt(aux++, datosContacto.getViaComunicacion().getCodigo());
			query.setBoolean(aux++, persona.isDentroMC());
			// A code of 0 on the street type, locality, province or company typology is sent as
			// NULL. Any of those nomenclators being null itself throws NullPointerException, which
			// the SQLException catch does not handle.
			if (datosDireccion.getTipoVia().getCodigo() != 0)
				query.setInt(aux++, datosDireccion.getTipoVia().getCodigo());
			else
				query.setNull(aux++, java.sql.Types.INTEGER);

			query.setString(aux++, datosDireccion.getNombreVia());
			query.setString(aux++, datosDireccion.getNumero());
			query.setString(aux++, datosDireccion.getCalificador());
			query.setString(aux++, datosDireccion.getPlanta());
			query.setString(aux++, datosDireccion.getPuerta());
			query.setString(aux++, datosDireccion.getEscalera());
			query.setString(aux++, datosDireccion.getCodigoPostal());
			if (datosDireccion.getLocalidad().getCodigo() != 0)
				query.setInt(aux++, datosDireccion.getLocalidad().getCodigo());
			else
				query.setNull(aux++, java.sql.Types.INTEGER);
			if (datosDireccion.getProvincia().getCodigo() != 0)
				query.setInt(aux++, datosDireccion.getProvincia().getCodigo());
			else
				query.setNull(aux++, java.sql.Types.INTEGER);
			if (persona.getTipologiaEmpresa().getCodigo() != 0)
				query.setInt(aux++, persona.getTipologiaEmpresa().getCodigo());
			else
				query.setNull(aux++, java.sql.Types.INTEGER);
			
			query.setString(aux++, observaciones);
			// Position 22 is always the constant 0, followed by the registration flag and the user
			// name.
			query.setInt(aux++, 0);
			query.setBoolean(aux++, persona.isEmpadronado());
			query.setString(aux++, usuario);

			rs = query.executeQuery();
			if (rs.next()) {
				senalizaciones = (String[]) rs.getArray(1).getArray();
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}finally {
			if(rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getLocalizedMessage());
				}
		}
		return senalizaciones;
	}
	
	/**
	 * Returns null when the padron service reports errors, returns null, or fails. Returns a DTO
	 * with only the code and false flags when the padron lists zero people. Returns a filled DTO
	 * from the first dwelling and first inhabitant when it lists more.
	 */
	private PersonaFisicaDTO obtenerDatosPadron(String doc, int idTipoDoc, Integer persona){
		//Datos personales obtenidos del padrón
		PersonaFisicaDTO persFisica=null;
		try{
			GetHabitaDatosResponse respPadron = EpobManager.getDatosPadron(idTipoDoc, doc);
			if(respPadron!=null && respPadron.getErrores()!=null){
				return persFisica;
			}else if(respPadron!=null && respPadron.getNumPersonas().intValue()>0){
				PMHWSDatosBasicosVivienda datosVivienda = (PMHWSDatosBasicosVivienda) respPadron.getDatosVivienda().getItem().get(0);
				
				PMHWSDatosBasicosHabitante datosHabitante = (PMHWSDatosBasicosHabitante) respPadron.getDatosHabitante().getItem().get(0);
				
				try {
					// The birth date text must be in dd-MM-yyyy form. A ParseException is thrown
					// before the assignment, so persFisica stays null and null is returned.
					persFisica = new PersonaFisicaDTO(datosHabitante.getNombre(), datosHabitante.getApellido1(), datosHabitante.getApellido2(), doc,
							new SimpleDateFormat("dd-MM-yyyy").parse(datosHabitante.getFechaNacimientoString()),
							nomencladoresSrv.obtenerTipoDocumentoById(idTipoDoc), false);
					persFisica.setCodigoPersona(persona);
					
					// Only a dwelling in the district named Centro, compared without regard to
					// case, produces registration data. Its street type code comes from
					// validarTipoVia on the street abbreviation, and the municipality and province
					// constants are attached. Any other district gives false for both flags and no
					// address.
					if("Centro".equalsIgnoreCase(((PMHWSDatosBasicosVivienda) respPadron.getDatosVivienda().getItem().get(0)).getNombreDistrito())){
						// getNumeroVia is turned into text with toString, so a null street number
						// throws NullPointerException here. The outer catch then returns the DTO
						// already built, with its code set but without address or flags.
						DatosEmpadronamientoDTO datosEmpadronamiento = new DatosEmpadronamientoDTO(datosVivienda.getNombreVia(),
								datosVivienda.getNumeroVia().toString(), datosVivienda.getNominalVia(), datosVivienda.getEscalera(),
								datosVivienda.getPlanta(), datosVivienda.getPuerta(), datosVivienda.getCodigoPostal(),
								new NomencladoresDTO(validarTipoVia(datosVivienda.getSiglaVia()), datosVivienda.getSiglaVia()),
								MUNICIPIO_MADRID, PROVINCIA_MADRID, Boolean.FALSE);
						persFisica.setDatosEmpadronamiento(datosEmpadronamiento);
						persFisica.setEmpadronado(Boolean.TRUE);
						persFisica.setDentroMC(Boolean.TRUE);
					}else{
						persFisica.setEmpadronado(Boolean.FALSE);
						persFisica.setDentroMC(Boolean.FALSE);
					}
					
					
				} catch (ParseException e) {
					logger.error(e.getLocalizedMessage());
				}

			} else if (respPadron!=null && respPadron.getNumPersonas().intValue()==0) {
				persFisica = new PersonaFisicaDTO();
				persFisica.setCodigoPersona(persona);
				persFisica.setEmpadronado(Boolean.FALSE);
				persFisica.setDentroMC(Boolean.FALSE);
			} 
		}catch(Exception e){
			logger.error(e.getLocalizedMessage());
		};
		
		return persFisica;
	}
	
	@Override
	public PersonaFisicaDTO sincronizarAltaConPadron(String doc, int idTipoDoc, Integer persona){
		// Read-only counterpart of sincronizarConPadron: it returns the padron data without
		// writing anything to the database.
		PersonaFisicaDTO persFisica=null;
		try{
			persFisica= obtenerDatosPadron(doc,idTipoDoc,persona);
		}catch(Exception e){
			logger.error(e.getLocalizedMessage());
		}
		return persFisica;
	}

	@Override
	public PersonaFisicaDTO sincronizarConPadron(String doc, int idTipoDoc, Integer persona) {
		PersonaFisicaDTO persFisica=null;
		try{
			// After reading the padron, the person's data and registration are written back with
			// the personal-data flag set to true. The boolean outcome of that write is discarded,
			// so the caller gets the padron DTO even if the update failed.
			persFisica= obtenerDatosPadron(doc,idTipoDoc,persona);
			if(persFisica!=null){
				actualizarEmpadronamiento(persFisica, Boolean.TRUE);
			}
		}catch(Exception e){
			logger.error(e.getLocalizedMessage());
		}
		return persFisica;
	}

	/**
	 * Returns the numeric street type code for an abbreviation. It returns 0 when the call fails,
	 * and getShort also yields 0 if the function returns NULL.
	 */
	private int validarTipoVia(String tipoVia){
		final String storeProcedure = "{? = call \"SValidarTipoVia\"(?::character varying)}";
		try (Connection connPostgress = ConexionBDHandler.getConexion();
				CallableStatement cs = connPostgress.prepareCall(storeProcedure)) {
			cs.registerOutParameter(1, Types.SMALLINT);
			cs.setString(2, tipoVia);
			cs.execute();
			return cs.getShort(1);
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage());
			return 0;
		}
	}
	
	
	/**
	 * Pushes padron data onto the person record through UActualizarDatosEmpadronamiento. It
	 * returns the function's boolean result, or false on any exception, including a null person
	 * code.
	 */
	private boolean actualizarEmpadronamiento(PersonaFisicaDTO persFisica, boolean actualizarDatosPers){
		// One boolean out parameter and nineteen inputs: code, personal-data flag, three names,
		// birth date and registration flag, then twelve address values in fixed order. idx walks
		// through them, so the two branches below must each bind exactly twelve values.
		final String storeProcedure = "{? = call \"UActualizarDatosEmpadronamiento\"(?,?,?::character varying,?::character varying,?::character varying,?,?,?::character varying,?::character varying,?::character varying,?::character varying,?::character varying,?::character varying,?::character varying,?::character varying,?::smallint,?::smallint,?,?::character varying)}";
		try (Connection connPostgress = ConexionBDHandler.getConexion();
				CallableStatement cs = connPostgress.prepareCall(storeProcedure)) {
			int idx=1;
			cs.registerOutParameter(idx++, Types.BOOLEAN);
			cs.setInt(idx++, persFisica.getCodigoPersona().intValue());
			cs.setBoolean(idx++, actualizarDatosPers);
			cs.setString(idx++, persFisica.getNombre());
			cs.setString(idx++, persFisica.getPrimerApellido());
			cs.setString(idx++, persFisica.getSegundoApellido());
			if(persFisica.getFechaNacimiento()!=null)
				cs.setDate(idx++, new Date(persFisica.getFechaNacimiento().getTime()));
			else
				cs.setNull(idx++, Types.DATE);
			cs.setBoolean(idx++, persFisica.isEmpadronado());
			if(persFisica.getDatosEmpadronamiento()!=null){
				// The street type code is sent as text because that parameter is cast to character
				// varying in the call: a code of 5 is sent as "5".
				cs.setString(idx++, String.valueOf(persFisica.getDatosEmpadronamiento().getTipoVia().getCodigo()));
				cs.setString(idx++, persFisica.getDatosEmpadronamiento().getNombreVia());
				cs.setString(idx++, persFisica.getDatosEmpadronamiento().getNumero());
				cs.setString(idx++, persFisica.getDatosEmpadronamiento().getCalificador());
				cs.setString(idx++, persFisica.getDatosEmpadronamiento().getPlanta());
				cs.setString(idx++, persFisica.getDatosEmpadronamiento().getPuerta());
				cs.setString(idx++, persFisica.getDatosEmpadronamiento().getEscalera());
				cs.setString(idx++, persFisica.getDatosEmpadronamiento().getCodigoPostal());
				cs.setInt(idx++, persFisica.getDatosEmpadronamiento().getLocalidad().getCodigo());
				cs.setInt(idx++, persFisica.getDatosEmpadronamiento().getProvincia().getCodigo());
				
				// The 19th position always receives NULL and the 20th repeats the calificador
				// value. Without address data all twelve positions are NULL.
				cs.setNull(idx++, Types.INTEGER);
				cs.setString(idx++, persFisica.getDatosEmpadronamiento().getCalificador());
			}else{
				cs.setNull(idx++, Types.VARCHAR);
				cs.setNull(idx++, Types.VARCHAR);
				cs.setNull(idx++, Types.VARCHAR);
				cs.setNull(idx++, Types.VARCHAR);
				cs.setNull(idx++, Types.VARCHAR);
				cs.setNull(idx++, Types.VARCHAR);
				cs.setNull(idx++, Types.VARCHAR);
				cs.setNull(idx++, Types.VARCHAR);
				cs.setNull(idx++, Types.INTEGER);
				cs.setNull(idx++, Types.INTEGER);
				cs.setNull(idx++, Types.INTEGER);
				cs.setNull(idx++, Types.VARCHAR);
			}
			cs.execute();
			return cs.getBoolean(1);
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage());
			return false;
		}
	}
	
	

	


	@Override
	public DatosEmpadronamientoDTO sincronizarDatosEmpadronamiento(String documento, int tipoDoc) {
		// Returns null unless the padron lists at least one person whose first dwelling is in the
		// Centro district. A null person count throws on unboxing, is logged by the catch, and
		// also results in null.
		DatosEmpadronamientoDTO datosEmpadronamiento = null;
		try {
			GetHabitaDatosResponse datosPadron = EpobManager.getDatosPadron(tipoDoc, documento);
			if(datosPadron != null && datosPadron.getNumPersonas() > 0) {
				if("Centro".equalsIgnoreCase(datosPadron.getDatosVivienda().getItem().get(0).getNombreDistrito())) {
					PMHWSDatosBasicosVivienda datosVivienda = datosPadron.getDatosVivienda().getItem().get(0);
					// Built inline with the same codes and names as the PROVINCIA_MADRID and
					// MUNICIPIO_MADRID constants, so the result matches what obtenerDatosPadron
					// assigns.
					NomencladoresDTO provincia = new NomencladoresDTO(28, "MADRID");
					NomencladoresDTO localidad = new NomencladoresDTO(79, "MADRID");				
					datosEmpadronamiento = new DatosEmpadronamientoDTO(datosVivienda.getNombreVia(),
							datosVivienda.getNumeroVia().toString(), datosVivienda.getNominalVia(), datosVivienda.getEscalera(), datosVivienda.getPlanta(),
							datosVivienda.getPuerta(), datosVivienda.getCodigoPostal(), new NomencladoresDTO(validarTipoVia(datosVivienda.getSiglaVia()), datosVivienda.getSiglaVia()), localidad, provincia, Boolean.FALSE);
				}
			}					
		} catch (Exception e) {			
			logger.error(e.getLocalizedMessage());
		}		
		return datosEmpadronamiento;
	}
	
	@Override
	public PersonaFisicaDTO sincronizarDatosPersonalesPadron(String documento, int tipoDoc) {
		// Builds only the personal data, and only for a Centro resident. No address is attached
		// and nothing is written to the database.
		PersonaFisicaDTO personaFisica = null;
		try {
			GetHabitaDatosResponse datosPadron = EpobManager.getDatosPadron(tipoDoc, documento);
			if(datosPadron != null && datosPadron.getNumPersonas() > 0) {
				if("Centro".equalsIgnoreCase(datosPadron.getDatosVivienda().getItem().get(0).getNombreDistrito())) {
					PMHWSDatosBasicosHabitante datosHabitante = datosPadron.getDatosHabitante().getItem().get(0);					
					// The birth date must be dd-MM-yyyy. A parse failure is caught below and the
					// method returns null.
					personaFisica = new PersonaFisicaDTO(datosHabitante.getNombre(), datosHabitante.getApellido1(),
							datosHabitante.getApellido2(), documento, new SimpleDateFormat("dd-MM-yyyy").parse(datosHabitante.getFechaNacimientoString()), 
							nomencladoresSrv.obtenerTipoDocumentoById(tipoDoc), false);
				}
			}					
		} catch (Exception e) {			
			logger.error(e.getLocalizedMessage());
		}		
		return personaFisica;
	}

	
	@Override
	public boolean borrarSubcondicion(Integer codigoPermiso) {
		// Returns the boolean in the first row the function yields. The while loop returns on its
		// first pass, so it behaves like an if, and false is returned for no row or an error.
		logger.info("borrar subcondicion a pesona fisica");
		
		String query = "select mc_intranet.\"UEliminarSubcondicionAutorizadora\"(?)";
		ResultSet rs = null;
		
		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (PreparedStatement stmt = conn.prepareStatement(query)) {
				stmt.setInt(1, codigoPermiso);
				rs=stmt.executeQuery();
				while (rs.next()){
					return rs.getBoolean(1);
				}
			}
		}  catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		 finally {
			 // The connection is closed by try-with-resources before this finally clause runs, so
			 // the ResultSet is released after its connection.
			 ConexionBDHandler.closeResultSet(rs);
		}
		return false;
		
	}

	@Override
	public boolean borrarSubcondicion(Integer codigoPermiso, int canalEntrada, String username, boolean isPmr) {
		// Same deletion as the one-argument version, with the channel and user name also passed to
		// the function. It catches any Exception, so a null codigoPermiso, which fails on
		// unboxing, gives false instead of an error.
		logger.info("borrar subcondicion a pesona fisica");
		
		String query = "select mc_intranet.\"UEliminarSubcondicionAutorizadora\"(?,?,?)";
		ResultSet rs = null;
		DatosCYDDTO datosCondicion = new DatosCYDDTO();
		RegistradorBBDD registrador = new RegistradorBBDD();
		
		try (Connection conn = ConexionBDHandler.getConexion()) {			
			try (PreparedStatement stmt = conn.prepareStatement(query)) {
				stmt.setInt(1, codigoPermiso);
				stmt.setInt(2, canalEntrada);
				stmt.setString(3, username);
				rs=stmt.executeQuery();
				while (rs.next()){				
					return rs.getBoolean(1);
				}
			}
		}  catch (Exception e) {
			logger.error(e.getLocalizedMessage());
		}
		 finally {
			 ConexionBDHandler.closeResultSet(rs);
		}
		return false;
	}
	
	@Override
	public boolean altaRepresentacionLegal(int codRepresentante, int codRepresentado) 
	{
		// Returns the function's first boolean, or false when there is no row or an exception. The
		// exception object itself is logged, not just its message.
		String query = "select mc_intranet.\"IAltaRepresentanteLegal\"(?, ?)";
		ResultSet rs = null;
		RegistradorBBDD registrador = new RegistradorBBDD();
		
		
		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (PreparedStatement stmt = conn.prepareStatement(query)) {
				stmt.setInt(1, codRepresentante);	
				stmt.setInt(2, codRepresentado);	
				rs=stmt.executeQuery();
				// The ResultSet is never closed explicitly. It is released when its statement
				// closes at the end of the inner try block.
				while (rs.next()){				
					return rs.getBoolean(1);
				}
			}
		}  
		catch (Exception e) {
			logger.error(e);
		} 
		return false;
	}
	
	@Override
	public boolean altaApoderadoCondicionAutorizadora(int codRepresentante, int codRepresentado,
													  int codCondicionAutorizadora) {
		// Links a representative to a represented person for one authorizing condition. Returns
		// the function's boolean, or false when no row comes back or the call fails.
		String query = "select mc_intranet.\"IAltaGestorAporadoCondicionAutorizadora\"(?, ?, ?)";
		ResultSet rs = null;
		
		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (PreparedStatement stmt = conn.prepareStatement(query)) {
				stmt.setInt(1, codRepresentante);	
				stmt.setInt(2, codRepresentado);	
				stmt.setInt(3, codCondicionAutorizadora);	
				rs=stmt.executeQuery();
				while (rs.next()){				
					return rs.getBoolean(1);
				}
			}
		}  catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		 finally {
			 ConexionBDHandler.closeResultSet(rs);
		}
		return false;
	}

	@Override
	public List<CondicionesAutorizadorDTO> obtenerCatCondicionesAutorizador(Integer rol) {
		List<CondicionesAutorizadorDTO> condiciones = new ArrayList<>();
		// The function is called in the select list, not in a from clause, so each row arrives as
		// one text value holding a composite record. That text is parsed by hand below.
		String query	=	" select mc_intranet.\"SObtenerCatalogoCondicionAutorizador\"(?) ";
		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion()) {
			try (PreparedStatement stmt = conn.prepareStatement(query)) {
				// A null role is sent as an untyped NULL so that the function can return the
				// catalogue without filtering by role.
				if(rol != null) {
					stmt.setInt(1, rol);
				} else {
					stmt.setNull(1, java.sql.Types.NULL);
				}
				rs=stmt.executeQuery();
				while (rs.next()){				
					// The text is split on the first two commas only, so commas inside the
					// description survive. For the row text (7,X1,"Foo, bar"), the parts are "(7",
					// "X1" and "\"Foo, bar\")". Removing the first character of the first part
					// gives 7. Removing quotes and the final character of the third part gives
					// "Foo, bar", and the middle part is kept as "X1".
					String[] datlos = rs.getString(1).split(",", 3);
					String des = datlos[2].replaceAll("\"", "");
					des = des.substring(0, des.length() - 1);
					condiciones.add(new CondicionesAutorizadorDTO(Integer.valueOf(datlos[0].substring(1)), des, datlos[1], "", "", "", "", 0));
				}
			}
		}  catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
		 finally {
			 ConexionBDHandler.closeResultSet(rs);
		}
		
		return condiciones;
	}

	@Override
	public boolean modificarDatosPersonaJuridica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO datosContacto,
			DatosEmpadronamientoDTO datosEmpadronamiento, String observaciones, String username, Integer canalEntrada) throws SQLException {
		// Composite update: the personal data first, then the postal address, then the contact
		// data. Each step opens its own connection, so a later failure does not undo an earlier
		// step. Any SQLException from a step propagates to the caller.
		boolean actualizarDireccionPostal = false;
		Integer codPostal =0;
		
		/* Actualizo datos Personales*/
		boolean actualizacionDatosPersona = modificarDatosPersonaJuridica(personaFisica, observaciones, username, canalEntrada);
		
		/* Actualiza o inserta Dirección Postal*/
		if(datosContacto.getCodDirPostal() != 0){
			// A non-zero address code means the contact already has an address, which is updated
			// through the person code. Otherwise a new address is inserted, and its returned id is
			// stored on datosContacto. That id must be stored before modificarDatosContacto runs,
			// because that helper sends NULL for codes of 0 or below.
			actualizarDireccionPostal = modificarDireccionPostal(personaFisica.getCodigoPersona(), datosEmpadronamiento, username, canalEntrada);
		}
		else{	
			codPostal = insertarDireccionPostal(datosEmpadronamiento);
			datosContacto.setCodDirPostal(codPostal); 
		}	
		
		/* Modifico DatosContacto*/
		boolean actualizacionDatosContacto = modificarDatosContacto(datosContacto, username, canalEntrada);
		// Only the personal-data and contact results decide the outcome. The address update result
		// is not included.
		return (actualizacionDatosPersona && actualizacionDatosContacto);		
	}
	
	
	@Override
	public boolean modificarDatosPersonaJuridica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO datosContacto,
			DatosEmpadronamientoDTO datosEmpadronamiento, String observaciones, String username, Integer canalEntrada,
			boolean verificarDireccionPostal, boolean verificarDatosContacto, boolean verificarDatosPersonales) throws SQLException {
		// Variant in which each of the three steps can be switched off. The result is true if
		// either the personal or the contact update succeeded, and false when both are switched
		// off.
		boolean actualizarDireccionPostal = false;
		boolean actualizacionDatosPersona = false;	
		boolean actualizacionDatosContacto = false;
		Integer codPostal =0;
		
		// Actualizo datos Personales
		if(verificarDatosPersonales){
			actualizacionDatosPersona = modificarDatosPersonaJuridica(personaFisica, observaciones, username, canalEntrada);
		}
		
		// Actualiza o inserta Dirección Postal
		if(verificarDireccionPostal){
			if(datosContacto.getCodDirPostal() != 0){
				actualizarDireccionPostal = modificarDireccionPostal(personaFisica.getCodigoPersona(), datosEmpadronamiento, username, canalEntrada);
			}
			else{	
				codPostal = insertarDireccionPostal(datosEmpadronamiento);
				datosContacto.setCodDirPostal(codPostal); 
			}	
		}
		
		// Modifico DatosContacto
		if(verificarDatosContacto)
			actualizacionDatosContacto = modificarDatosContacto(datosContacto, username, canalEntrada);
		
		return (actualizacionDatosPersona || actualizacionDatosContacto);		
	}
	
	@Override
	public boolean condicionPMRRepre(PersonaFisicaDTO personaFisica, 
									 Integer representante, 
									 Integer representado, 
									 Integer tipo_rep, 
									 PersonaMovilidadReducidaDTO personaMovilidadReducida) throws SQLException {

		// The out parameter holds the boolean result. The three Integer arguments are unboxed by
		// setInt, so any null one throws NullPointerException, which this method does not catch.
		String queryPersona	= "{ ? = call \"UCondicionPMRRepre\"(?,?,?,?) }";
				 
		try (Connection con = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = con.prepareCall(queryPersona)){
				stmt.registerOutParameter(1, java.sql.Types.BOOLEAN);
				stmt.setInt(2,representante);			
				stmt.setInt(3, representado);		
				stmt.setInt(4, tipo_rep);
				
				// Sin tarjeta o sin fecha de caducidad se envía null
				try
				{
					// A null PMR object or a null expiry date both cause the expiry to be sent as
					// NULL, which the existing comment above also notes.
					stmt.setDate(5, new java.sql.Date(personaMovilidadReducida.getCaducidadTarjeta().getTime()));
				}
				catch(NullPointerException e) {
					stmt.setDate(5, null);
				}
				
				stmt.execute();
					
				return stmt.getBoolean(1);
			}

		}
		catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
			// The SQLException is logged and then rethrown wrapped, so callers see the failure
			// instead of a false result.
			throw new SQLException(e);
		}
		
	}
	



	
	private boolean modificarDatosPersonaJuridica(PersonaFisicaDTO personaFisica, String observaciones, String username, Integer canalEntrada) throws SQLException {
		// Updates the company's identity data and note through UPersonaJuridica and returns the
		// function's boolean. Any SQLException is rethrown wrapped.
		boolean actualizacionExitosa = false;
		String queryPersona = "{ ? = call \"UPersonaJuridica\"(?,?,?,?,?,?,?,?) }";
		try (Connection con = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = con.prepareCall(queryPersona)) {
				stmt.registerOutParameter(1,  java.sql.Types.BOOLEAN);
				stmt.setInt(2, personaFisica.getCodigoPersona());
				stmt.setInt(3, personaFisica.getTipoDocumento().getCodigo());
				stmt.setString(4, personaFisica.getDocumento());
				stmt.setString(5, personaFisica.getNombre());
				// A missing company typology is sent as an untyped NULL rather than code 0.
				if (personaFisica.getTipologiaEmpresa() != null) {
					stmt.setInt(6, personaFisica.getTipologiaEmpresa().getCodigo());
				}else{
					stmt.setNull(6, java.sql.Types.NULL);
				}
				stmt.setString(7, observaciones);
				stmt.setInt(8, canalEntrada);
				stmt.setString(9, username);
	
				stmt.execute();
				actualizacionExitosa = stmt.getBoolean(1);
			}
		} catch (SQLException sqlEx) {
			logger.error(sqlEx.getLocalizedMessage());
			throw new SQLException(sqlEx);
		}
        return actualizacionExitosa;
	}

	private boolean modificarDatosPersonaFisica(PersonaFisicaDTO personaFisica, String username, Integer canalEntrada) throws SQLException {
		boolean actualizacionExitosa = false;
		// UPersona returns an integer, and any non-zero value counts as success: 1 gives true, 0
		// gives false. A null birth date is sent as NULL.
		String queryPersona = "{ ? = call \"UPersona\"(?,?,?,?,?,?,?::date,?,?) }";
		try (Connection con = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = con.prepareCall(queryPersona)) {
				stmt.registerOutParameter(1,  java.sql.Types.INTEGER);
				stmt.setInt(2, personaFisica.getCodigoPersona());
				stmt.setInt(3, personaFisica.getTipoDocumento().getCodigo());
				stmt.setString(4, personaFisica.getDocumento());
				stmt.setString(5, personaFisica.getNombre());
				stmt.setString(6, personaFisica.getPrimerApellido());
				stmt.setString(7, personaFisica.getSegundoApellido());
				if (personaFisica.getFechaNacimiento() != null) {
					stmt.setDate(8, new java.sql.Date(personaFisica.getFechaNacimiento().getTime()));
				} else {
					stmt.setNull(8, java.sql.Types.NULL);
				}
				stmt.setInt(9, canalEntrada);
				stmt.setString(10, username);
	
				stmt.execute();
				actualizacionExitosa = (stmt.getInt(1) != 0);
			}
		} catch (SQLException sqlEx) {
			logger.error(sqlEx.getLocalizedMessage());
			throw new SQLException(sqlEx);
		}
        return actualizacionExitosa;
	}
	
	/**
	 * Returns true when UDatosContacto returns a non-zero integer. It throws a wrapped
	 * SQLException on failure.
	 */
	private boolean modificarDatosContacto(DatosContactoPersonaFisicaDTO datosContacto, String username, Integer canalEntrada) throws SQLException {
		boolean actualizacionExitosa = false;
		String queryDatos = "{ ? = call \"UDatosContacto\"(?,?,?,?,?,?,?,?,?,?) }";
		try (Connection con = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = con.prepareCall(queryDatos)) {
				stmt.registerOutParameter(1,  java.sql.Types.INTEGER);
				stmt.setInt(2, datosContacto.getCodDatoContacto());
				// A missing communication channel is sent as code 1, and an address code of 0 or
				// below is sent as NULL.
				stmt.setInt(3, datosContacto.getViaComunicacion()!=null ? datosContacto.getViaComunicacion().getCodigo() : 1);
				stmt.setString(4, datosContacto.getEmail());
				stmt.setString(5, datosContacto.getTelFijo());
				if (datosContacto.getCodDirPostal() > 0) {
					stmt.setInt(6, datosContacto.getCodDirPostal());
				} else {
					stmt.setNull(6, java.sql.Types.NULL);
				}
				stmt.setBoolean(7, datosContacto.getDeseaRecibir());
				stmt.setString(8, datosContacto.getTelMovil());
				stmt.setString(9, datosContacto.getTwitter());
				stmt.setInt(10, canalEntrada);
				stmt.setString(11, username);
	
				stmt.execute();
				actualizacionExitosa = (stmt.getInt(1) != 0);
			}
		} catch (SQLException sqlEx) {
			logger.error(sqlEx.getLocalizedMessage());
			throw new SQLException(sqlEx);
		}
        return actualizacionExitosa;
	}

	/**
	 * Each nullable text field and each nomenclator code equal to 0 is sent as NULL. The address
	 * is updated through the person code, with the existing address id in position 13. A null
	 * street type, locality or province throws NullPointerException, which the SQLException catch
	 * does not handle.
	 */
	private boolean modificarDireccionPostal(Integer codPersona, DatosEmpadronamientoDTO datosDomicilio, String username, Integer canalEntrada) throws SQLException{
		boolean actualizacionExitosa = false;
		String queryDatos = "{ ? = call \"UActualizarDireccionPostalMC\"(?::int4,?::int2,?::varchar,?::varchar,?::varchar,?::varchar,?::varchar,?::varchar,?::varchar,?::int2,?::int2,?::int4,?::varchar,?::varchar,?::varchar,?::int4) }";
		try (Connection con = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = con.prepareCall(queryDatos)) {
				stmt.registerOutParameter(1,  java.sql.Types.INTEGER);
				stmt.setInt(2, codPersona);
				if (datosDomicilio.getTipoVia().getCodigo() != 0) {
					stmt.setInt(3,datosDomicilio.getTipoVia().getCodigo());
				}else{
					stmt.setNull(3, java.sql.Types.NULL);
				}
				if (datosDomicilio.getNombreVia()!=null) {
					stmt.setString(4, datosDomicilio.getNombreVia());
				}else{
					stmt.setNull(4, java.sql.Types.NULL);
				}
				if (datosDomicilio.getNumero()!=null) {
					stmt.setString(5, datosDomicilio.getNumero());
				}else{
					stmt.setNull(5, java.sql.Types.NULL);
				}
				if (datosDomicilio.getCalificador()!=null) {
					stmt.setString(6, datosDomicilio.getCalificador());
				}else{
					stmt.setNull(6, java.sql.Types.NULL);
				}
				if (datosDomicilio.getPlanta()!=null) {
					stmt.setString(7, datosDomicilio.getPlanta());
				}else{
					stmt.setNull(7, java.sql.Types.NULL);
				}
				if (datosDomicilio.getPuerta()!=null) {
					stmt.setString(8, datosDomicilio.getPuerta());
				}else{
					stmt.setNull(8, java.sql.Types.NULL);
				}
				if (datosDomicilio.getEscalera()!=null) {
					stmt.setString(9, datosDomicilio.getEscalera());
				}else{
					stmt.setNull(9, java.sql.Types.NULL);
				}
				if (datosDomicilio.getCodigoPostal()!=null) {
					stmt.setString(10, datosDomicilio.getCodigoPostal());
				}else{
					stmt.setNull(10, java.sql.Types.NULL);
				}
				if (datosDomicilio.getLocalidad().getCodigo() != 0) {
					stmt.setInt(11, datosDomicilio.getLocalidad().getCodigo());
				}else{
					stmt.setNull(11, java.sql.Types.NULL);
				}
				if (datosDomicilio.getProvincia().getCodigo() != 0) {
					stmt.setInt(12, datosDomicilio.getProvincia().getCodigo());
				}else{
					stmt.setNull(12, java.sql.Types.NULL);
				}
				if (datosDomicilio.getCodigoDireccionPostal()!=null) {
					stmt.setInt(13, datosDomicilio.getCodigoDireccionPostal());
				}else{
					stmt.setNull(13, java.sql.Types.NULL);
				}
				if (datosDomicilio.getTipoVia().getNombre()!=null) {
					stmt.setString(14, datosDomicilio.getTipoVia().getNombre());
				}else{
					stmt.setNull(14, java.sql.Types.NULL);
				}
				// Position 15 is always NULL; the user name and channel follow in positions 16 and
				// 17.
				stmt.setNull(15, java.sql.Types.NULL);
				stmt.setString(16, username);
				stmt.setInt(17, canalEntrada);
	
				stmt.execute();
				actualizacionExitosa = (stmt.getInt(1) != 0);
			}
		} catch (SQLException sqlEx) {
			logger.error(sqlEx.getLocalizedMessage());
			throw new SQLException(sqlEx);
		}
        return actualizacionExitosa;
	}
	
	/**
	 * Inserts an address and returns the new id that IDireccionPostal gives back. getInt yields 0
	 * if that out value is NULL, and callers treat 0 as "no address".
	 */
	private Integer insertarDireccionPostal(DatosEmpadronamientoDTO datosDomicilio) throws SQLException{
		Integer actualizacionExitosa = 0;
		String queryDatos = "{ ? = call \"IDireccionPostal\"(?::int4,?::varchar,?::varchar,?::varchar,?::varchar,?::varchar,?::varchar,?::varchar,?::int4,?::int4) }";
		try (Connection con = ConexionBDHandler.getConexion()) {
			try (CallableStatement stmt = con.prepareCall(queryDatos)) {
				stmt.registerOutParameter(1,  java.sql.Types.INTEGER);
				if (datosDomicilio.getTipoVia().getCodigo() != 0) {
					stmt.setInt(2,datosDomicilio.getTipoVia().getCodigo());
				}else{
					stmt.setNull(2, java.sql.Types.NULL);
				}
				if (datosDomicilio.getNombreVia()!=null) {
					stmt.setString(3, datosDomicilio.getNombreVia());
				}else{
					stmt.setNull(3, java.sql.Types.NULL);
				}
				if (datosDomicilio.getNumero()!=null) {
					stmt.setString(4, datosDomicilio.getNumero());
				}else{
					stmt.setNull(4, java.sql.Types.NULL);
				}
				if (datosDomicilio.getCalificador()!=null) {
					stmt.setString(5, datosDomicilio.getCalificador());
				}else{
					stmt.setNull(5, java.sql.Types.NULL);
				}
				if (datosDomicilio.getPlanta()!=null) {
					stmt.setString(6, datosDomicilio.getPlanta());
				}else{
					stmt.setNull(6, java.sql.Types.NULL);
				}
				if (datosDomicilio.getPuerta()!=null) {
					stmt.setString(7, datosDomicilio.getPuerta());
				}else{
					stmt.setNull(7, java.sql.Types.NULL);
				}
				if (datosDomicilio.getEscalera()!=null) {
					stmt.setString(8, datosDomicilio.getEscalera());
				}else{
					stmt.setNull(8, java.sql.Types.NULL);
				}
				if (datosDomicilio.getCodigoPostal()!=null) {
					stmt.setString(9, datosDomicilio.getCodigoPostal());
				}else{
					stmt.setNull(9, java.sql.Types.NULL);
				}
				if (datosDomicilio.getLocalidad().getCodigo() != 0) {
					stmt.setInt(10, datosDomicilio.getLocalidad().getCodigo());
				}else{
					stmt.setNull(10, java.sql.Types.NULL);
				}
				if (datosDomicilio.getProvincia().getCodigo() != 0) {
					stmt.setInt(11, datosDomicilio.getProvincia().getCodigo());
				}else{
					stmt.setNull(11, java.sql.Types.NULL);
				}
	
				stmt.execute();
				actualizacionExitosa = stmt.getInt(1);
			}
		} catch (SQLException sqlEx) {
			logger.error(sqlEx.getLocalizedMessage());
			throw new SQLException(sqlEx);
		}
        return actualizacionExitosa;
	}
	@Override
	public boolean modificarDatosPersonaFisica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO datosContacto, PersonaMovilidadReducidaDTO movilidadReducida, String username, Integer canalEntrada, Boolean modifPMR, Boolean isInicialmentePMR) throws SQLException {
		// The personal and contact updates always run, in that order. The PMR update runs only
		// when the person is flagged as having reduced mobility and modifPMR is true; a null
		// modifPMR throws on unboxing once the first test is true.
		boolean actualizacionDatosPersona = modificarDatosPersonaFisica(personaFisica, username, canalEntrada);
		boolean actualizacionDatosContacto = modificarDatosContacto(datosContacto, username, canalEntrada);
		
		// When the PMR step is skipped it counts as a success, so the result then depends only on
		// the other two updates.
		boolean actualizacionDatosMovilidadReducida = Boolean.TRUE;
		if(personaFisica.isMovilidadReducida() && modifPMR) { // Si es PMR, modificar sus datos de PMR
			actualizacionDatosMovilidadReducida = modificarDatosMovilidadReducida(personaFisica.getCodigoPersona(), movilidadReducida, username, canalEntrada, isInicialmentePMR);			
		}
		
		return actualizacionDatosPersona && actualizacionDatosContacto && actualizacionDatosMovilidadReducida;
	}
	
	@Override
	public boolean modificarDatosPersonaFisica(PersonaFisicaDTO personaFisica, DatosContactoPersonaFisicaDTO datosContacto, PersonaMovilidadReducidaDTO movilidadReducida, String username, Integer canalEntrada, Boolean modifPMR, boolean verificarDatosContacto, boolean verificarDatosPersonales) throws SQLException {
		// Each update runs only when its flag is set. The result is true if at least one of them
		// succeeded.
		boolean actualizacionDatosContacto = false;
		boolean actualizacionDatosPersona = false;
		
		if(verificarDatosPersonales) {
			actualizacionDatosPersona = modificarDatosPersonaFisica(personaFisica, username, canalEntrada);
		}
		if(verificarDatosContacto) {
			actualizacionDatosContacto = modificarDatosContacto(datosContacto, username, canalEntrada);
		}		
		
		return actualizacionDatosPersona || actualizacionDatosContacto;
	}

	@Override
	public Integer obtenerTipologiaPersonaJuridica(int codigoPersona) {
		
		// Returns the typology code from the first row, or null if there is no row or the call
		// fails. A SQL NULL column yields 0, not null.
		String query = "select * from mc_intranet.\"SConsultarTipologiaEmpresa\"(?)";
		Integer resultado = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stmt = null;	
		
		try {
			conn = ConexionBDHandler.getConexion();
			stmt = conn.prepareStatement(query);
			stmt.setInt(1,  codigoPersona);
						
			rs = stmt.executeQuery();
			if (rs.next()) {
				resultado = rs.getInt(1);
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}finally{
			// This method manages the connection by hand instead of with try-with-resources, so
			// all three resources are released through ConexionBDHandler in finally, whatever
			// happens.
			ConexionBDHandler.closeResultSet(rs);
			ConexionBDHandler.closeStatement(stmt);
			ConexionBDHandler.closeConnection(conn);
		}
		return resultado;	
	}

	@Override
	public String obtenerObservacionesPersonaJuridica(int codigoPersona) {
		ResultSet rsNotas = null;
		Connection conn = null;
		CallableStatement stmt = null;
		// Reads the first note of type Observ_Int_Emp registered for the company, through a
		// function that returns a cursor.
		String query = "{ ? = call mc_intranet.\"SConsultarNotaNumRegistroNombreNota\"(?, ?) }";
		String observaciones = null;
		

		try {
			conn = ConexionBDHandler.getConexion();
			stmt = conn.prepareCall(query);
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1,  java.sql.Types.OTHER);
			stmt.setInt(2,  codigoPersona);
			stmt.setString(3, "Observ_Int_Emp");
			stmt.execute();

			rsNotas = (ResultSet) stmt.getObject(1);
			if (rsNotas.next()) {
				observaciones = rsNotas.getString("des_nota");
			}
			// The cursor transaction is committed explicitly once the first row has been read. On
			// an error there is no commit before the connection is closed.
			conn.commit();
		} catch (SQLException e) {
			logger.error(e);
		}finally{

			ConexionBDHandler.closeResultSet(rsNotas);
			ConexionBDHandler.closeStatement(stmt);
			ConexionBDHandler.closeConnection(conn);
		}		
		
	
		return observaciones;
	}
	@Override
	public boolean darBajaPadron(int pimUsuario) {
		Connection conn = null;
		CallableStatement stmt = null;
		// Runs the deregistration with autocommit off and commits only after the result has been
		// read. Returns the function's boolean, or false on error.
		String query = "{ ? = call mc_intranet.\"DBajaCondicionEmpadronado\"(?) }";
		boolean resultado = false;
		
		try {
			conn = ConexionBDHandler.getConexion();
			stmt = conn.prepareCall(query);
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1,  java.sql.Types.BOOLEAN);
			stmt.setInt(2,  pimUsuario);
			stmt.execute();
			resultado = stmt.getBoolean(1);
			conn.commit();
		} catch (SQLException e) {
			logger.error(e);
		}finally{
			ConexionBDHandler.closeStatement(stmt);
			ConexionBDHandler.closeConnection(conn);
		}		

		return resultado;
	}

	@Override
	public boolean darBajaCondicionPMR(int pinUsuario, Integer canal, String username) {
		// The SQL order is person, user name and then channel, which differs from the argument
		// order. A null canal fails on unboxing, is caught as an Exception, and results in false.
		String query = "{? = call \"DBajaCondicionPMR\"(?,?::character varying, ?::integer)}";
		DatosCYDDTO res = new DatosCYDDTO();
		ResultSet rs = null;
		RegistradorBBDD registrador = new RegistradorBBDD();
		try (Connection conn = ConexionBDHandler.getConexion()) {
			boolean correcto;
			try (CallableStatement stmt = conn.prepareCall(query)) {
			
				stmt.registerOutParameter(1,  java.sql.Types.BOOLEAN);
				stmt.setInt(2,  pinUsuario);
				stmt.setString(3, username);
				stmt.setInt(4, canal);
				stmt.execute();
				correcto = stmt.getBoolean(1);
				
			}
			return correcto;
		}catch(Exception ex){
			logger.error(ex);
			return Boolean.FALSE;
		}
		
	}



    /**
     * MODIFICA los datos de movilidad reducida de la persona fisica
     *
     * @param pinUsuario
     * @param movilidadReducida
     * @return
     */
    @Override
    public boolean modificarDatosMovilidadReducida(int pinUsuario, PersonaMovilidadReducidaDTO movilidadReducida, String username, Integer canal, Boolean isInicialmentePMR) {

        // Updates the PMR card for a person. The card number, province and municipality are bound
        // in that order, the last two cast to smallint. The isInicialmentePMR argument is not sent
        // to the function.
        String query = "{? = call \"UCondicionPMR\"(?,?::character varying,?::smallint,?::smallint,?, ?::character varying, ?::integer )}";

        new RegistradorBBDD();
        ResultSet rs = null;

        new DatosCYDDTO();
        // Any Exception, including a NullPointerException from a missing province, municipality or
        // PMR object, is logged and results in false.
        try (Connection conn = ConexionBDHandler.getConexion(); CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, pinUsuario);
            stmt.setString(3, movilidadReducida.getNumeroTarjeta());
            stmt.setInt(4, movilidadReducida.getProvincia().getCodigo());
            stmt.setInt(5, movilidadReducida.getMunicipioExpedicion().getCodigo());
            // A missing expiry date is sent as NULL instead of failing.
            try {
                stmt.setDate(6, new java.sql.Date(movilidadReducida.getCaducidadTarjeta().getTime()));
            } catch (NullPointerException npe) {
                stmt.setDate(6, null);
            }

            stmt.setString(7, username);
            stmt.setInt(8, canal);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (Exception ex) {
            logger.error(ex);
        }
        return Boolean.FALSE;
    }

    @Override
    public boolean modificarDatosMovilidadReducidaPorPermiso(int pinUsuario, PersonaMovilidadReducidaDTO movilidadReducida, int codPermiso, String username, Integer canal) {

        // Same update as modificarDatosMovilidadReducida, with the permit code inserted at
        // position 7. Only SQLException is caught here, so a null PMR part throws
        // NullPointerException out to the caller.
        String query = "{? = call \"UCondicionPMR\"(?,?::character varying,?::smallint,?::smallint,?,?, ?::character varying, ?::integer )}";

        try (Connection conn = ConexionBDHandler.getConexion(); CallableStatement stmt = conn.prepareCall(query);) {
            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, pinUsuario);
            stmt.setString(3, movilidadReducida.getNumeroTarjeta());
            stmt.setInt(4, movilidadReducida.getProvincia().getCodigo());
            stmt.setInt(5, movilidadReducida.getMunicipioExpedicion().getCodigo());
            try {
                stmt.setDate(6, new java.sql.Date(movilidadReducida.getCaducidadTarjeta().getTime()));
            } catch (NullPointerException npe) {
                stmt.setDate(6, null);
            }

            stmt.setInt(7, codPermiso);
            stmt.setString(8, username);
            stmt.setInt(9, canal);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
        }
        return Boolean.FALSE;
    }

    /**
     * ALTA de condicion para Profesionales o especiales para un autorizador
     *
     * @param pinUsuario
     * @param condicionAut
     * @return
     */
    @Override
    public boolean altaCondicionProfesionalesEspecial(int pinUsuario, int condicionAut) {

        // The condition code is cast to smallint in SQL, so a value outside the smallint range
        // makes the database reject the call. That error is logged and false is returned.
        String query = "{? = call \"IAltaCondicionProfesionalesEspecial\"(?,?::smallint)}";

        try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, pinUsuario);
            stmt.setInt(3, condicionAut);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
            return Boolean.FALSE;
        }
    }

    /**
     * ALTA de condicion para Profesionales o especiales para un autorizador
     *
     * @param pinUsuario
     * @param condicionAut
     * @return
     */
    @Override
    public boolean altaCondicionProfesionalesEspecial(int pinUsuario, int condicionAut, Integer canal, String username) {

        // Same insertion as the two-argument version, with the channel and user name passed on as
        // positions 4 and 5.
        String query = "{? = call \"IAltaCondicionProfesionalesEspecial\"(?,?::smallint,?,?)}";

        try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, pinUsuario);
            stmt.setInt(3, condicionAut);
            stmt.setInt(4, canal);
            stmt.setString(5, username);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
            return Boolean.FALSE;
        }
    }

    /**
     * Obtiene los detalles de una subcondicion, dado su codigo
     *
     * @param codigoCondigoSubcondicion
     * @return
     */
    @Override
    public SubcondicionDTO obtenerSubcondicionConDetalles(Integer codigoCondigoSubcondicion) {

        //Consulta
        String query = "{ ? = call mc_intranet.\"SDetalleCondicionAutorizadorCompleto\"(?) }";
        // Returns null when the cursor is empty. If it yields several rows, each one overwrites
        // the last, so the final row is returned.
        ResultSet rs = null;
        SubcondicionDTO subcondicion = null;
        try {
            try (
                    Connection conn = ConexionBDHandler.getConexion();
                    CallableStatement stmt = conn.prepareCall(query);) {

                conn.setAutoCommit(false);
                stmt.registerOutParameter(1, Types.OTHER);
                stmt.setInt(2, codigoCondigoSubcondicion);
                stmt.execute();
                rs = (java.sql.ResultSet) stmt.getObject(1);

                while (rs.next()) {
                    // Every field is read by column name into the long SubcondicionDTO
                    // constructor, so the constructor order matters and the column order does not.
                    subcondicion = new SubcondicionDTO(rs.getShort("tipo_permiso"), rs.getString("matricula"),
                            rs.getString("subcondicion_autorizadora"), rs.getShort("cod_distintivo_ambiental"), rs.getDate("fecha_inicio"),
                            rs.getDate("fecha_fin"), rs.getBoolean("Valido"), rs.getInt("cod_permiso"),
                            rs.getString("descripcion_condicion_autorizadora"), rs.getString("nombre_tipo_representacion"),
                            rs.getString("nombre_apellido_representante"), rs.getString("documento_representante"),
                            rs.getString("nombre_apellido_representado"), rs.getString("documento_representado"), rs.getString("letra_distintivo_ambiental"),
                            rs.getString("nombre_estado_permiso"), rs.getString("motivo_baja"), rs.getString("nombre_canal_entrada"),
                            rs.getInt("cod_tipo_repr"), rs.getInt("cod_tipo_doc_representante"),
                            rs.getInt("cod_tipo_doc_representado"));
                }

            }
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    logger.error(ex.getLocalizedMessage());
                }
            }
        }
        return subcondicion;

    }

    /**
     * MODIFICA la planta y la puerta de la direccion postal de un autorizador
     *
     * @param codDireccionPostal
     * @param datosDireccionComunes
     * @return
     */
    @Override
    public boolean actualizarDireccionPostalAutorizador(int codDireccionPostal, DatosDireccionComunes datosDireccionComunes) {

        // Updates only the floor and door of an existing postal address. The other fields of
        // datosDireccionComunes are not sent.
        String query = "{? = call \"UDireccionPostalAutorizador\"(?,?,?)}";
        try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, codDireccionPostal);
            stmt.setString(3, datosDireccionComunes.getPlanta());
            stmt.setString(4, datosDireccionComunes.getPuerta());
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
            return Boolean.FALSE;
        }
    }

    /**
     * MODIFICA la cuota de plazas de garaje para un autorizador
     *
     * @param codAutorizador
     * @param pinUsuario
     * @param cuota
     * @return
     */
    @Override
    public boolean actualizarCoutaPlazaGarajeAutorizador(int codAutorizador, int pinUsuario, int cuota) {

        // The quota is cast to smallint in SQL, so a value such as 40000 is rejected by the
        // database. The call then returns false after logging.
        String query = "{? = call \"UCuotaPersonalizada\"(?,?,?::smallint)}";
        try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, codAutorizador);
            stmt.setInt(3, pinUsuario);
            stmt.setInt(4, cuota);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
            return Boolean.FALSE;
        }
    }

    /**
     * BAJA a un autorizador
     *
     * @param codAutorizador
     * @return
     */
    @Override
    public boolean darBajaAutorizador(int codAutorizador) {

        // Returns the boolean from UBajaAutorizador, or false if the call fails.
        String query = "{? = call mc_intranet.\"UBajaAutorizador\"(?)}";
        try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, codAutorizador);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
            return Boolean.FALSE;
        }
    }

    /**
     * BAJA a un autorizador
     *
     * @param codAutorizador, username
     * @return
     */
    @Override
    public boolean darBajaAutorizador(int codAutorizador, String username, Integer canal) {

        // Same deregistration with the user name and channel added. A null canal throws
        // NullPointerException on unboxing, which is not caught here.
        String query = "{? = call mc_intranet.\"UBajaAutorizador\"(?,?::varchar,?::integer)}";
        try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, codAutorizador);
            stmt.setString(3, username);
            stmt.setInt(4, canal);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
            return Boolean.FALSE;
        }
    }

    /**
     * BAJA a un autorizador con motivo
     *
     * @param codAutorizador
     * @param cod_baja
     * @return
     */
    @Override
    public boolean darBajaAutorizadorConMotivo(int codAutorizador, int cod_baja) {

        // Deregistration that also records a reason code. Returns the function's boolean, or false
        // on error.
        String query = "{? = call mc_intranet.\"UBajaAutorizadorConMotivo\"(?,?)}";
        try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, codAutorizador);
            stmt.setInt(3, cod_baja);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
            return Boolean.FALSE;
        }
    }

    /**
     * BAJA a un autorizador con motivo
     *
     * @param codAutorizador, cod_baja, username
     * @return
     */
    @Override
    public boolean darBajaAutorizadorConMotivo(int codAutorizador, int cod_baja, String username, Integer canal) {

        // Reason-coded deregistration that also records the user name and channel, in that order
        // after the reason.
        String query = "{? = call mc_intranet.\"UBajaAutorizadorConMotivo\"(?,?,?::varchar,?::integer)}";
        try (
                Connection conn = ConexionBDHandler.getConexion();
                CallableStatement stmt = conn.prepareCall(query);) {

            stmt.registerOutParameter(1, Types.BOOLEAN);
            stmt.setInt(2, codAutorizador);
            stmt.setInt(3, cod_baja);
            stmt.setString(4, username);
            stmt.setInt(5, canal);
            stmt.execute();
            return stmt.getBoolean(1);

        } catch (SQLException ex) {
            logger.error(ex);
            return Boolean.FALSE;
        }
    }

    @Override
    public boolean registrarObservaciones(int numRegistro, String tipoNota, String observaciones, String idUsuario, String canal, String entidad) {

        // Inserts a note for the registration number and returns the boolean from the first row.
        // It returns false if no row comes back or the call fails.
        String query = "select * from mc_intranet.\"INota\"(?,?,?,?,?,?)";
        boolean resultado = false;
        ResultSet rs = null;
        try {
            try (
                    Connection conn = ConexionBDHandler.getConexion();
                    PreparedStatement stmt = conn.prepareStatement(query);) {

                stmt.setInt(1, numRegistro);
                stmt.setString(2, tipoNota);
                stmt.setString(3, observaciones);
                stmt.setString(4, idUsuario);
                stmt.setString(5, canal);
                stmt.setString(6, entidad);
                rs = stmt.executeQuery();

                if (rs.next()) {
                    resultado = rs.getBoolean(1);
                }

            }
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    logger.error(ex.getLocalizedMessage());
                }
            }
        }
        return resultado;

    }

	

	/**
	 * Retorna las notas insertadas por el usuario para esta entidad de este tipo
	 * 
	 * @param codigoEntidad    Un identificador de la entidad sobre la que se
	 *                         ingresaron las notas
	 * @param nombreEntidad    El nombre de la entidad relacionada con el identificador
	 * @param nombreTipoNota   Nombre del tipo de nota relacionado con el identificar
	 * @return Lista de objetos nota relacionados con las entradas
	 */
	@Override
	public List<NotaDTO> buscarNotas(int codigoEntidad, String nombreEntidad, String nombreTipoNota) {
		// Collects every note of the named type for the entity. A null note text becomes "", and
		// the cursor transaction is committed after the rows have been read.
		List<NotaDTO> listNota = new ArrayList<NotaDTO>();
		NotaDTO nota = null;
		ResultSet rsNotas = null;
		String query = "{ ? = call mc_intranet.\"SConsultarNotasEntidadNombreTipoNota\"(?, ?, ?)}";
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			conn.setAutoCommit(false);
			
			stmt.registerOutParameter(1, Types.OTHER);
			stmt.setInt(2, codigoEntidad);
			stmt.setString(3, nombreEntidad);
			stmt.setString(4, nombreTipoNota);
			
			stmt.execute();
			rsNotas = (ResultSet) stmt.getObject(1);
			while (rsNotas.next()) {
				nota = new NotaDTO();
				
				nota.setCodigoNota(rsNotas.getInt("cod_nota"));
				nota.setDescripcionNota(rsNotas.getString("des_nota") != null
						? rsNotas.getString("des_nota") : "");
				nota.setDescripcionTipoNota(rsNotas.getString("des_tipo_nota"));
				nota.setFechaNota(rsNotas.getDate("fec_nota"));
				nota.setNumeroRegistro(rsNotas.getInt("num_registro"));
				nota.setUsuario(rsNotas.getString("cod_usuario"));
				nota.setCanal(rsNotas.getString("usu_canal"));
				
				listNota.add(nota);
			}
			conn.commit();

		} catch (SQLException ex) {
			logger.error(ex);
		} finally {
			if (rsNotas != null) {
				try {
					rsNotas.close();
				} catch (SQLException ex) {
					logger.error(ex);
				}
			}
		}
		return listNota;
	}

	/**
	 * Actualiza los datos de contacto de una persona fisica
	 * 
	 * @param datosContacto    Los datos a actualizar
	 */
	@Override
	public void actualizarDatosContacto(DatosContactoPersonaFisicaDTO datosContacto) {
		// Uses the plain call escape with no out parameter, so nothing is returned. A failure is
		// only logged, and a null communication channel throws NullPointerException before the
		// call runs.
		String query = "{ call mc_intranet.\"UActualizarDatosContacto\"(?,?,?,?,?,?) }";
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			// The channel code is narrowed to short, so values above 32767 wrap round before being
			// bound.
			stmt.setShort(1, (short) datosContacto.getViaComunicacion().getCodigo());
			stmt.setString(2, datosContacto.getEmail());
			stmt.setString(3, datosContacto.getTelFijo());
			stmt.setBoolean(4, datosContacto.getDeseaRecibir());
			stmt.setString(5, datosContacto.getTelMovil());
			stmt.setInt(6, datosContacto.getCodDatoContacto());
			stmt.execute();

		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		}

	}

	/**
	 * Actualiza los datos de contacto de una persona fisica
	 * 
	 * @param datosContacto    Los datos a actualizar
	 * @param canalEntrada     Canal desde donde se hace la actualizacion
	 * @param userName         Usuario que solicito la actualizacion
	 */
	@Override
	public void actualizarDatosContacto(DatosContactoPersonaFisicaDTO datosContacto, Integer canalEntrada, String userName) {
		// Same update as the six-argument version, with the channel and user name added in
		// positions 7 and 8.
		String query = "{ call mc_intranet.\"UActualizarDatosContacto\"(?,?,?,?,?,?,?,?) }";
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(query);) {
			stmt.setShort(1, (short) datosContacto.getViaComunicacion().getCodigo());
			stmt.setString(2, datosContacto.getEmail());
			stmt.setString(3, datosContacto.getTelFijo());
			stmt.setBoolean(4, datosContacto.getDeseaRecibir());
			stmt.setString(5, datosContacto.getTelMovil());
			stmt.setInt(6, datosContacto.getCodDatoContacto());
			stmt.setInt(7, canalEntrada);
			stmt.setString(8, userName);
			stmt.execute();

		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		}

	}

	@Override
	public PersonaFisicaDTO buscarGestorApoderadoCondicionAutorizadora(String txtDocumento) {
		PersonaFisicaDTO persona = null;
		ResultSet resultSet = null;
		String query = "select * from mc_intranet.\"SConsultarGestorApoderado\"( ?)";
		// prepareCall returns a CallableStatement, which is also a PreparedStatement, so the plain
		// select runs unchanged. If several rows match, each one replaces the previous DTO, so the
		// last row is returned, and null is returned when none match.
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareCall(query);) {
			stmt.setString(1, txtDocumento);
			resultSet = stmt.executeQuery();
			while (resultSet.next()) {
				persona = new PersonaFisicaDTO();
				persona.setCodigoPersona(resultSet.getInt(1));
				persona.setTipoDocumento(new NomencladoresDTO(resultSet.getInt(2), resultSet.getString(3)));
				persona.setDocumento(resultSet.getString(4));
				persona.setNombre(resultSet.getString(5));
				persona.setPrimerApellido(resultSet.getString(6));
				persona.setSegundoApellido(resultSet.getString(7));
			}

		} catch (SQLException ex) {
			logger.error(ex);
		} finally {
			ConexionBDHandler.closeResultSet(resultSet);
		}
		return persona;
	}

	@Override
	public PersonaFisicaDTO buscarRepresentadoLegal(int codRepresentante) {
		PersonaFisicaDTO persona = null;
		ResultSet resultSet = null;
		String query = "select * from mc_intranet.\"SConsultaRepresentadoLegal\"(?)";
		// Same lookup and mapping as buscarGestorApoderadoCondicionAutorizadora: the last row
		// wins, and null is returned when no row exists.
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareCall(query);) {
			stmt.setInt(1, codRepresentante);
			resultSet = stmt.executeQuery();
			while (resultSet.next()) {
				persona = new PersonaFisicaDTO();
				persona.setCodigoPersona(resultSet.getInt(1));
				persona.setTipoDocumento(new NomencladoresDTO(resultSet.getInt(2), resultSet.getString(3)));
				persona.setDocumento(resultSet.getString(4));
				persona.setNombre(resultSet.getString(5));
				persona.setPrimerApellido(resultSet.getString(6));
				persona.setSegundoApellido(resultSet.getString(7));
			}

		} catch (SQLException ex) {
			logger.error(ex);
		} finally {
			ConexionBDHandler.closeResultSet(resultSet);
		}
		return persona;
	}

	@Override
	public PersonaFisicaDTO buscarPersonaPorTipoDocyDocumento(int tipoDoc, String documento) {
		PersonaFisicaDTO persona = null;
		ResultSet resultSet = null;
		String query = "select * from mc_intranet.\"SConsultaPersonaPorTipoYDoc\"(?, ?)";
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareCall(query);) {
			stmt.setInt(1, tipoDoc);
			stmt.setString(2, documento);
			resultSet = stmt.executeQuery();
			// Only the first row is used. Column 1 fills the user PIN and column 8 the person
			// code, which is then used to load the contact data.
			if (resultSet.next()) {
				persona = new PersonaFisicaDTO();
				persona.setNumPinUsuario(resultSet.getInt(1));
				persona.setTipoDocumento(new NomencladoresDTO(resultSet.getInt(2), resultSet.getString(3)));
				persona.setDocumento(resultSet.getString(4));
				persona.setNombre(resultSet.getString(5));
				persona.setPrimerApellido(resultSet.getString(6));
				persona.setSegundoApellido(resultSet.getString(7));
				persona.setCodigoPersona(resultSet.getInt(8));
			}

			if( null != persona ){
				// Runs while this method's connection is still open, so a second connection is
				// taken from ConexionBDHandler for the contact lookup.
				persona.setDatosContactoPersonaFisica(obtenerDatosContacto(persona.getCodigoPersona()));
			}

		} catch (SQLException ex) {
			logger.error(ex);
		} finally {
			ConexionBDHandler.closeResultSet(resultSet);
		}
		return persona;
	}
	
	@Override
	public boolean eliminarRepresentacionLegal(String dniRepresentado) {
		ResultSet rs = null;
		// Removes the legal representation for the represented person's document. Returns the
		// function's boolean, or false when no row comes back or the call fails.
		String query = "select mc_intranet.\"DEliminarRepresentacionLegal\"(?)";
		try (Connection conn = ConexionBDHandler.getConexion();
			 PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setString(1, dniRepresentado);
			rs = stmt.executeQuery();
			if (rs.next()) {
				return rs.getBoolean(1);
			}
			
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return false;
	}

	@Override
	public boolean eliminarGestorApoderadoCondicionAutorizadora(int codRepresentante, int codRepresentado, 
																int codInmueble, int codCondicionAutorizadora) {
		ResultSet rs = null;
		// Removes the representative link for one property and condition. Returns the function's
		// first boolean, or false if no row comes back or the call fails.
		String query = "select mc_intranet.\"DEliminarGestorApoderadoCondicionAutorizadora\"(?, ?, ?, ?)";
		try (Connection conn = ConexionBDHandler.getConexion();
			 PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setInt(1, codRepresentante);
			stmt.setInt(2, codRepresentado);
			stmt.setInt(3, codInmueble);
			stmt.setInt(4, codCondicionAutorizadora);
			rs = stmt.executeQuery();
			if (rs.next()) {
				return rs.getBoolean(1);
			}
			ConexionBDHandler.closeResultSet(rs);

		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return false;
	}

	@Override
	public boolean altaCandadoPadron(int pinUsuario, int canalEntrada) throws SQLException{
		boolean actualizacionExitosa = false;
		// The channel is cast to smallint in SQL. A SQLException is logged and rethrown wrapped,
		// so a failure never shows up as a false result.
		String query = "{ ? = call \"IAltaCandadoPadron\"(?,?::smallint) }";
		try( Connection con = ConexionBDHandler.getConexion(); 
				CallableStatement stmt = con.prepareCall(query)){

			stmt.registerOutParameter(1, java.sql.Types.BOOLEAN );
			stmt.setInt(2, pinUsuario);
			stmt.setInt(3, canalEntrada);

			stmt.execute();
			actualizacionExitosa = stmt.getBoolean(1);
		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
			throw new SQLException(ex);
			
		}
		
		return actualizacionExitosa;

	}

	/**
	 * Activa la persona indicada. Devuelve el resultado de la funcion de base
	 * de datos, o false si se produce un error.
	 */
	@Override
	public boolean activarPersona(int codigoPersona){
		// Starts as true, so when the function returns no rows the loop never runs and the method
		// returns true. When several rows come back, the last row's value is returned, and any
		// exception sets the result to false.
		Boolean resultado = true;
        String query = "SELECT * from mc_intranet.\"UActivarPersona\"(?)";
        ResultSet rs = null;

        try (Connection conn = ConexionBDHandler.getConexion();
                PreparedStatement stmt = conn.prepareStatement(query)) {

            stmt.setInt(1, codigoPersona);

            rs = stmt.executeQuery();            
            while (rs.next()) {
                resultado = rs.getBoolean(1);
            }
        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage());
            resultado = false;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    logger.error(ex.getLocalizedMessage());
                }
            }
        }

        return resultado;
	}



	/**
	 * Buscar persona por tipo docy documento padron.
	 *
	 * @param tipoDoc the tipo doc
	 * @param documento the documento
	 * @return the persona fisica DTO
	 */
	@Override
	public PersonaFisicaDTO buscarPersonaPorTipoDocyDocumentoPadron(int tipoDoc, String documento) {
		// Loops over every row, keeping only the last one. Eleven columns are mapped, including
		// the registration flag, the padron lock and the deregistration reason.
		PersonaFisicaDTO persona = null;
		ResultSet rs = null;
		String query = "select * from mc_intranet.\"SConsultaPersonaPorTipoYDocPadron\"(?, ?)";
		
		try (Connection conn = ConexionBDHandler.getConexion();
		     PreparedStatement stmt = conn.prepareCall(query)) {
			
			stmt.setInt(1, tipoDoc);
			stmt.setString(2, documento);
			rs = stmt.executeQuery();
			
			while (rs.next()) {
				persona = new PersonaFisicaDTO();
				
				persona.setNumPinUsuario(rs.getInt(1));
				persona.setTipoDocumento(new NomencladoresDTO(rs.getInt(2), rs.getString(3)));
				persona.setDocumento(rs.getString(4));
				persona.setNombre(rs.getString(5));
				persona.setPrimerApellido(rs.getString(6));
				persona.setSegundoApellido(rs.getString(7));
				persona.setEmpadronado(rs.getBoolean(8));
				persona.setCandadoPadron(rs.getBoolean(9));
				persona.setCodMotivoBaja(rs.getInt(10));
				persona.setCodigoPersona(rs.getInt(11));
			}
			
			// The contact data is loaded with obtenerDatosContacto, which opens a further
			// connection while this one is still held.
			if (null != persona) {
				// Si se ha encontrado, añadimos los datos de contacto
				persona.setDatosContactoPersonaFisica(obtenerDatosContacto(persona.getCodigoPersona()));
				
			}
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		
		return persona;
	}

	/**
	 * Buscar persona por tipo docy documento padron PE.
	 *
	 * @param tipoDoc the tipo doc
	 * @param documento the documento
	 * @return the persona fisica DTO
	 */
	@Override
	public PersonaFisicaDTO buscarPersonaPorTipoDocyDocumentoPadronPE(int tipoDoc, String documento) {
		// Same lookup as buscarPersonaPorTipoDocyDocumentoPadron, but both the person query and
		// the contact lookup go through the getConexionPE connection.
		PersonaFisicaDTO persona = null;
		ResultSet rs = null;
		String query = "select * from mc_intranet.\"SConsultaPersonaPorTipoYDocPadron\"(?, ?)";
		
		try (Connection conn = ConexionBDHandler.getConexionPE();
		     PreparedStatement stmt = conn.prepareCall(query)) {
			
			stmt.setInt(1, tipoDoc);
			stmt.setString(2, documento);
			rs = stmt.executeQuery();
			
			while (rs.next()) {
				persona = new PersonaFisicaDTO();
				
				persona.setNumPinUsuario(rs.getInt(1));
				persona.setTipoDocumento(new NomencladoresDTO(rs.getInt(2), rs.getString(3)));
				persona.setDocumento(rs.getString(4));
				persona.setNombre(rs.getString(5));
				persona.setPrimerApellido(rs.getString(6));
				persona.setSegundoApellido(rs.getString(7));
				persona.setEmpadronado(rs.getBoolean(8));
				persona.setCandadoPadron(rs.getBoolean(9));
				persona.setCodMotivoBaja(rs.getInt(10));
				persona.setCodigoPersona(rs.getInt(11));
			}
			
			if (null != persona) {
				// Si se ha encontrado, añadimos los datos de contacto
				persona.setDatosContactoPersonaFisica(obtenerDatosContactoPE(persona.getCodigoPersona()));
			}
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		
		return persona;
	}

	/**
	 * Buscar usuario registro plaza garage.
	 *
	 * @param datosGaraje the datos garaje
	 * @return the persona fisica DTO
	 */
	@Override
	public PersonaFisicaDTO buscarUsuarioRegistroPlazaGarage(DatosGarajeDTO datosGaraje) {
		// Returns a DTO holding only the person code of the last matching row, or null when no row
		// matches.
		NomencladoresDTO datos = null;
		PersonaFisicaDTO persona = null;
		ResultSet rs = null;
		String query = "select * from mc_intranet.\"SObtenerUsuarioPlazaGarage\"(?,?,?,?,?,?,?,?,?)";
		
		try (Connection conn = ConexionBDHandler.getConexion();
		     PreparedStatement stmt = conn.prepareCall(query)) {
			
			// The street type code is sent as text: code 5 becomes "5". The province is bound at
			// position 8, before the locality at position 9. A null street type, province or
			// locality throws NullPointerException, which the SQLException catch does not handle.
			datos = datosGaraje.getTipoVia();
			stmt.setString(1, Integer.toString(datos.getCodigo()));
			stmt.setString(2, datosGaraje.getNombreVia());
			stmt.setString(3, datosGaraje.getNumero());
			stmt.setString(4, datosGaraje.getEscalera());
			stmt.setString(5, datosGaraje.getPlanta());
			stmt.setString(6, datosGaraje.getPlazaGaraje());
			stmt.setString(7, datosGaraje.getCodigoPostal());
			
			datos = datosGaraje.getProvincia();
			stmt.setInt(8, datos.getCodigo());
			datos = datosGaraje.getLocalidad();
			stmt.setInt(9, datos.getCodigo());
	
			rs = stmt.executeQuery();
			
			while (rs.next()) {
				persona = new PersonaFisicaDTO();
				
				persona.setCodigoPersona(rs.getInt(1));
			}
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		
		return persona;
	}

	/**
	 * Existe persona doc y tipo doc.
	 *
	 * <p>Devuelve <code>false</code> también si ha ocurrido alguna <code>SQLException</code>
	 * que no ha permitido recuperar el valor.</p>
	 *
	 * @param tipo_documento the tipo documento
	 * @param documento the documento
	 * @return true, if successful
	 */
	@Override
	public boolean existePersonaDocyTipoDoc(Integer tipo_documento, String documento) {
		// The document type is cast to smallint and the document to text in SQL. A null
		// tipo_documento throws NullPointerException on unboxing before the query runs.
		boolean existe = false;
		ResultSet rs = null;
		String query = "select * from mc_intranet.\"SExistePersona\"(?::smallint,?::text)";
		
		try (Connection conn = ConexionBDHandler.getConexion();
		     PreparedStatement stmt = conn.prepareCall(query)) {
			
			stmt.setInt(1, tipo_documento);
			stmt.setString(2, documento);
			rs = stmt.executeQuery();
			
			if (rs.next()) {
				existe = rs.getBoolean(1);
			}
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		
		return existe;
	}

	/**
	 * Existe persona unica.
	 *
	 * @param tipo_documento the tipo documento
	 * @param documento the documento
	 * @return true, if successful
	 */
	@Override
	public boolean existePersonaUnica(Integer tipo_documento, String documento) {
		// Same bindings as existePersonaDocyTipoDoc but against SExistePersonaUnicaActiva. It
		// returns false both for a negative answer and after a logged SQLException.
		boolean existe = false;
		ResultSet rs = null;
		String query = "select * from mc_intranet.\"SExistePersonaUnicaActiva\"(?::smallint,?::text)";
		
		try (Connection conn = ConexionBDHandler.getConexion();
		     PreparedStatement stmt = conn.prepareCall(query)) {
			
			stmt.setInt(1, tipo_documento);
			stmt.setString(2, documento);
			rs = stmt.executeQuery();
			
			if (rs.next()) {
				existe = rs.getBoolean(1);
			}
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		
		return existe;
	}

	/**
	 * Resetear codigo usuario.
	 *
	 * @param cod_persona the cod persona
	 * @param canal the canal
	 * @param username the username
	 * @return the integer
	 */
	@Override
	public Integer resetearCodigoUsuario(Integer cod_persona, Integer canal, String username) {
		// Returns the integer the function gives back, or null when it gives no row or fails. A
		// SQL NULL value yields 0.
		String query = "select * from mc_intranet.\"UPersonaNumPinUsuario\"(?,?,?)";
		Integer resultado = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try {
			conn = ConexionBDHandler.getConexion();
			stmt = conn.prepareStatement(query);
			stmt.setInt(1, cod_persona);
			stmt.setInt(2, canal);
			stmt.setString(3, username);
			rs = stmt.executeQuery();
			
			if (rs.next()) {
				resultado = rs.getInt(1);
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
			ConexionBDHandler.closeStatement(stmt);
			ConexionBDHandler.closeConnection(conn);
		}
		
		return resultado;
	}

	/**
	 * Obtener nivel seguridad.
	 *
	 * @param canal the canal
	 * @param nivel the nivel
	 * @return the pair
	 */
	@Override
	public Pair<Boolean, String> obtenerNivelSeguridad(String canal, int nivel) {
		// Returns the flag and message from the first row as a Pair, or null when there is no row
		// or the call fails. A SQL NULL flag reads as false.
		String query = "select * from mc_intranet.\"SObtenerAvisoSeguridad\"(?,?)";
		Pair<Boolean, String> resultado = null;
		Boolean indice = false;
		String mensaje = "";
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try {
			conn = ConexionBDHandler.getConexion();
			stmt = conn.prepareStatement(query);
			stmt.setString(1, canal);
			stmt.setInt(2, nivel);
			rs = stmt.executeQuery();
			
			if (rs.next()) {
				indice = rs.getBoolean(1);
				mensaje = rs.getString(2);
				
				resultado = Pair.of(indice, mensaje);  
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
			ConexionBDHandler.closeStatement(stmt);
			ConexionBDHandler.closeConnection(conn);
		}
		
		return resultado;
	}

	/**
	 * Obtener cambios establecimientos.
	 *
	 * @param codAutorizador the cod autorizador
	 * @return the string
	 */
	@Override
	public String obtenerCambiosEstablecimientos(int codAutorizador) {
		// Returns the text in the first column of the first row, or null when there is no row or
		// the call fails.
		String query = "select * from mc_intranet.\"SCambiosEstablecimientos\"(?)";
		String resultado = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try {
			conn = ConexionBDHandler.getConexion();
			stmt = conn.prepareStatement(query);
			stmt.setInt(1, codAutorizador);
			rs = stmt.executeQuery();
			
			if (rs.next()) {
				resultado = rs.getString(1);
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
			ConexionBDHandler.closeStatement(stmt);
			ConexionBDHandler.closeConnection(conn);
		}
		
		return resultado;
	}

	/**
	 * Obtener permisos usados establecimientos.
	 *
	 * @param codAutorizador the cod autorizador
	 * @return the string
	 */
	@Override
	public String obtenerPermisosUsadosEstablecimientos(int codAutorizador) {
		// Same single-text lookup as obtenerCambiosEstablecimientos, but against
		// SPermisosUsadosEstablecimientos. It returns null on no row or error.
		String query = "select * from mc_intranet.\"SPermisosUsadosEstablecimientos\"(?)";
		String resultado = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try {
			conn = ConexionBDHandler.getConexion();
			stmt = conn.prepareStatement(query);
			stmt.setInt(1, codAutorizador);
			rs = stmt.executeQuery();
			
			if (rs.next()) {
				resultado = rs.getString(1);
			}
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
			ConexionBDHandler.closeStatement(stmt);
			ConexionBDHandler.closeConnection(conn);
		}
		
		return resultado;
	}
}

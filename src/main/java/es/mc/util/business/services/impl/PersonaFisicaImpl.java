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

/**
 * Stateless bean that reads and updates natural persons through stored functions in the
 * mc_intranet schema. Every method logs an SQLException and returns a default result instead of
 * propagating it.
 */
@Stateless(name = "PersonaFisicaImpl")
public class PersonaFisicaImpl implements PersonaFisica {
	static Logger logger = Logger.getLogger(PersonaFisicaImpl.class);

	static final String DISTRITO_CENTRO = "Centro";
	static final NomencladoresDTO PROVINCIA_MADRID = new NomencladoresDTO(28, "MADRID");
	static final NomencladoresDTO MUNICIPIO_MADRID = new NomencladoresDTO(79, "MADRID");

	private static final String NOMBRE_NOTA_PJ = "Observ_Int_Emp";

	@EJB(beanName = "NomencladoresImpl")
	private Nomencladores nomencladoresSrv;
	
	// Static copy of the injected bean, set in init()
	private static ParkunloadIntegration parkunloadIntegration;
	
	@Autowired
	private ParkunloadIntegration tmpParkunloadIntegration;
	
	@PostConstruct
	public void init() {
		// The field is static, so all pooled instances share it, and each instance's init
		// overwrites it with its own injected bean.
		parkunloadIntegration = tmpParkunloadIntegration;
	}

	@Override
	public PersonaFisicaDTO obtenerPersonaFisica(Integer codPersona) {
		// If no row is found or the query fails, an empty DTO is returned, not null.
		PersonaFisicaDTO persona = new PersonaFisicaDTO();
		ResultSet rs = null;
		String query = "select * from mc_intranet.\"SObtenerPersonaFisica\"(?)";

		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, codPersona);
			rs = stmt.executeQuery();
			if (rs.next()) {
				// The columns are read by position and out of order (1, 5, 6, 7, 3, …). Reordering
				// the function's output columns silently shifts these fields.
				persona = new PersonaFisicaDTO(rs.getInt(1), rs.getString(5), rs.getString(6), rs.getString(7),
						rs.getString(3), rs.getDate(8), new NomencladoresDTO(rs.getShort(4), rs.getString(9)),
						rs.getBoolean(10), rs.getBoolean(11), rs.getInt(2), rs.getInt(12), rs.getBoolean(14),
						rs.getInt(13), rs.getShort(15));
				// The juridica flag is the negation of column 16. obtenerPersonaFisicaPE does not
				// set it, so there it keeps the DTO default.
				persona.setJuridica(!rs.getBoolean(16));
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
	public PersonaFisicaDTO obtenerPersonaFisicaPE(Integer codPersona) {
		PersonaFisicaDTO persona = new PersonaFisicaDTO();
		ResultSet rs = null;
		String query = "select * from mc_intranet.\"SObtenerPersonaFisica\"(?)";

		// This runs the same function as obtenerPersonaFisica, but over the PE connection.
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

		// Unlike obtenerPersonaFisica, this returns null when no row matches or the query fails.
		PersonaFisicaDTO persona = null;
		ResultSet rs = null;
		String query = "select * from mc_intranet.\"SPersonaByDocumentoCodigo\"(?,?)";

		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setString(1, documento);
			if (codigo != null) {
				stmt.setInt(2, codigo);
			} else {
				// A null code is sent as SQL NULL, so the lookup goes by document alone.
				stmt.setNull(2, Types.INTEGER);
			}

			rs = stmt.executeQuery();
			if (rs.next()) {
				persona = new PersonaFisicaDTO();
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

	@Override
	public void bajaPersonaFisica(Integer codigo, Integer motivoBaja, String descripcion, Integer idusuariobaja,
			Integer idCanalEntrada, String username) {
		logger.info("Dando de baja a pesona fisica");
		String query = "select mc_intranet.\"UBajaPersonaFisica\"(?,?,?,?,?,?)";

		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query);) {
			// Every Integer argument is unboxed, so a null throws NullPointerException before the
			// call is made.
			stmt.setInt(1, codigo);
			// The motive is narrowed to short. Values above 32767 wrap, for example 32768 becomes
			// -32768.
			stmt.setShort(2, motivoBaja.shortValue());
			stmt.setString(3, descripcion);
			stmt.setInt(4, idusuariobaja);
			stmt.setInt(5, idCanalEntrada);
			stmt.setString(6, username);

			// Any result is discarded. A failure is only logged, so the caller cannot tell whether
			// the deregistration happened.
			stmt.executeQuery();

		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		}
	}

	@Override
	public List<PersonaDTO> obtenerRepresentanteRepresentadoPorTitular(int codPersona,
			int codTipoDoc, String documento, String nombre, String primerApellido, String segundoApellido,
			Boolean baja) {

		List<PersonaDTO> listadoPersonas = new ArrayList<>();

		String query = "select * from mc_intranet.\"SConsultaPersona\"(?,?,?,?,?,?,?)";
		// An empty document counts as absent, so both document parameters go as NULL.
		if (documento != null && documento.isEmpty()) {
			documento = null;
		}
		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(query)) {
			stmt.setInt(1, codPersona);
			if (documento != null) {
				// With a document, the type parameter is always sent as 0. The codTipoDoc argument
				// is never bound.
				stmt.setInt(2, 0);
				stmt.setString(3, documento);
			} else {
				stmt.setNull(2, Types.NULL);
				stmt.setNull(3, Types.NULL);
			}
			stmt.setString(4, nombre);
			stmt.setString(5, primerApellido);
			stmt.setString(6, segundoApellido);
			// A null baja throws NullPointerException on unboxing, and that exception is not
			// caught here.
			stmt.setBoolean(7, baja);

			rs = stmt.executeQuery();

			while (rs.next()) {
				// Column 15 is read with getObject so that SQL NULL stays null instead of becoming
				// false.
				PersonaDTO persona = new PersonaDTO(rs.getInt(17), rs.getInt(1), rs.getString(2), rs.getString(3),
						rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getBoolean(8), rs.getInt(9),
						rs.getInt(10), rs.getShort(11), rs.getString(12), rs.getInt(13), rs.getInt(14),
						(Boolean) rs.getObject(15), rs.getInt(16));

				NomencladoresDTO tipologiaEmpresa = new NomencladoresDTO();
				// These two values are read by column name, unlike the positional reads above.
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

		// If the person has no contact row, or the query fails, an empty DTO is returned.
		DatosContactoPersonaFisicaDTO contacto = new DatosContactoPersonaFisicaDTO();
		String query = "select * from mc_intranet.\"SDatoContacto\"(?)";

		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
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
	public DatosContactoPersonaFisicaDTO obtenerDatosContactoPE(Integer codPersona) {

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

		// If the loop fails partway, the rows already read are still returned.
		List<SubcondicionDTO> subcondiciones = new ArrayList<>();
		String query = "select * from mc_intranet.\"SDetalleCondicionesAutorizadorDocumento\"(?, ?)";

		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {
			stmt.setInt(1, codigo);
			stmt.setInt(2, condicion);

			rs = stmt.executeQuery();

			while (rs.next()) {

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

}

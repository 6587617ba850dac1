/*
 * Stores and looks up document records, linking an archive service reached through Util with
 * stored functions in the mc_intranet schema. Uploads resolve a document type by name to get its
 * documentary series, store the file in the archive and save the returned code as the record's
 * CSV. Reads call functions that return a cursor, which is read with autocommit off and turned
 * into DTOs. Each row's type is then looked up again by code on its own connection. SQL errors are
 * logged and swallowed, so callers get null, an empty list, false or an empty string instead.
 */
package es.mc.util.business.services.impl;

import es.iam.arche.wsae.ws.AEResultadoBean;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.DocumentacionDTO;
import es.mc.util.business.dto.FicheroDTO;
import es.mc.util.business.dto.TipoDocumentacionDTO;
import es.mc.util.business.exception.ArcheException;
import es.mc.util.business.services.IComunicacionArcher;
import es.mc.util.business.util.Util;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;

/**
 * Stateless session bean, so it keeps no per-client state; each method opens and closes its own
 * connection.
 */
@Stateless(name = "ComunicacionArcherImpl")
public class ComunicacionArcherImpl implements IComunicacionArcher {

	static Logger logger = Logger.getLogger(ComunicacionArcherImpl.class);

	/**
	 * The type lookup must come first because the archive call needs its series. If the type is
	 * not found or the lookup fails, the null result throws a NullPointerException before anything
	 * is stored. If saving fails after the archive store succeeds, the thrown Exception names the
	 * CSV of a file already in the archive.
	 */
	@Override
	public void cargarDocumento(File archivo, String tipoDoc, DocumentacionDTO documentacion, Integer codPersona)
			throws Exception  {
		// Passes 0 as the code, so only the type name identifies the lookup.
		TipoDocumentacionDTO tipoDocumentacion = buscarDocumentacion(0, tipoDoc);
		String codDoc = Util.almacenarArchivoArche(archivo, tipoDocumentacion.getTxtSerieDocumental(), codPersona);
		documentacion.setTxtCSV(codDoc);
		// The caller's DTO must already carry a document type, because guardarDocumentacion reads
		// its code for the fifth argument.
		if (!guardarDocumentacion(documentacion)) {
			throw new Exception("No se pudo guardar la documentacion con CSV " + codDoc);
		}
	}

	/**
	 * Returns the archive results for the CSVs of the given records, in the order the archive
	 * returns them. Only ArcheException is caught, and it is wrapped again; other runtime
	 * failures, such as an unknown type, pass through unchanged.
	 */
	@Override
	public List<AEResultadoBean> buscarDocumento(List<DocumentacionDTO> documentacions, String tipoDoc)
			throws ArcheException {
		try {
			TipoDocumentacionDTO tipoDocumentacion = buscarDocumentacion(0, tipoDoc);
			List<String> listaCSV = new ArrayList<>();
			// A record with no CSV still adds a null entry, so the list has one entry per record.
			for (DocumentacionDTO doc : documentacions) {
				listaCSV.add(doc.getTxtCSV());
			}
			List<AEResultadoBean> resultadoBeansResp = new ArrayList<AEResultadoBean>();
			List<AEResultadoBean> resultadoBeans = Util.obtenerArchivosArcher(listaCSV,
					tipoDocumentacion.getTxtSerieDocumental());
			// Drops a result only when it has the same name as the one just before it. Names A, A,
			// B, A give A, B, A, and the first bean of each run is kept.
			if (resultadoBeans != null && !resultadoBeans.isEmpty()) {
				String tmp = "";
				for (AEResultadoBean aeResultadoBean : resultadoBeans) {
					if (!tmp.equals(aeResultadoBean.getNombre())) {
						tmp = aeResultadoBean.getNombre();
						resultadoBeansResp.add(aeResultadoBean);
					}
				}
			}
			return resultadoBeansResp;
		} catch (ArcheException e) {
			throw new ArcheException(e);
		}
	}

	/**
	 * Returns only the first row of the cursor, or null when there is no row or an SQLException
	 * occurs. The operating system name is only logged and does not change the query.
	 */
	@Override
	public TipoDocumentacionDTO buscarDocumentacion(int codTipoDocumentacion, String nomTipoDocumentacion) {
		TipoDocumentacionDTO documentacion = null;
		ResultSet rsNotas = null;
		String os = System.getProperty("os.name").toLowerCase();
		logger.info("sistema operativo " + os);
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn
						.prepareCall("{ ? = call mc_intranet.\"SObtenerTipoDocumentacion\"(?, ?)}");) {
			// Autocommit is turned off before the call so the returned cursor is read inside one
			// transaction. It is switched back on only after the row has been read.
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, Types.OTHER);
			stmt.setInt(2, codTipoDocumentacion);
			stmt.setString(3, nomTipoDocumentacion);
			stmt.execute();
			// The function's result comes back through the first OUT parameter, which was
			// registered as OTHER, and is cast to a ResultSet.
			rsNotas = (ResultSet) stmt.getObject(1);
			if (rsNotas.next()) {
				documentacion = new TipoDocumentacionDTO();
				documentacion.setCodTipoDocumentacion(rsNotas.getInt("cod_tipo_documentacion"));
				documentacion.setNomTipoDocumentacion(rsNotas.getString("nom_tipo_documentacion"));
				documentacion.setTxtSerieDocumental(rsNotas.getString("txt_serie_documental"));
			}
			conn.setAutoCommit(true);
		} catch (SQLException e) {
			logger.error("Problemas al buscar documentacion ", e);
		} finally {
			// Only the result set needs explicit closing here; try-with-resources closes the
			// statement and the connection.
			ConexionBDHandler.closeResultSet(rsNotas);
		}
		return documentacion;
	}

	/**
	 * The function returns the new record's code. Any value above 0 counts as success, and 0, a
	 * negative value or an SQLException all give false. The DTO's document type must not be null.
	 */
	@Override
	public boolean guardarDocumentacion(DocumentacionDTO documentacion) {
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn
						.prepareCall("{ ? = call mc_intranet.\"IDocumentacion\"(?, ?, ?, ?, ?, ?, ?)}");) {
			stmt.registerOutParameter(1, Types.INTEGER);
			stmt.setInt(2, documentacion.getCodEntidad());
			stmt.setInt(3, documentacion.getCodRegistro());
			stmt.setString(4, documentacion.getTxtCSV());
			stmt.setInt(5, documentacion.getTipoDocumentacion().getCodTipoDocumentacion());
			if (documentacion.getNombreArchivo() != null) {
				stmt.setString(6, documentacion.getNombreArchivo());
			} else {
				stmt.setString(6, null);
			}
			// The seventh argument is always sent as null.
			stmt.setString(7, null);
			if (documentacion.getDescripcion() != null) {
				stmt.setString(8, documentacion.getDescripcion());
			} else {
				stmt.setString(8, null);
			}
			stmt.execute();
			int codDocumentacion = stmt.getInt(1);
			if (codDocumentacion > 0) {
				logger.info("codigo documentacion: " + codDocumentacion);
				return true;
			}
		} catch (SQLException e) {
			logger.error(e);
		}
		return false;
	}
	/**
	 * Same insert as guardarDocumentacion, except that the connection comes from getConexionPE.
	 */
	@Override
	public boolean guardarDocumentacionPE(DocumentacionDTO documentacion) {
		try (Connection conn = ConexionBDHandler.getConexionPE();
				CallableStatement stmt = conn
						.prepareCall("{ ? = call mc_intranet.\"IDocumentacion\"(?, ?, ?, ?, ?, ?, ?)}");) {
			stmt.registerOutParameter(1, Types.INTEGER);
			stmt.setInt(2, documentacion.getCodEntidad());
			stmt.setInt(3, documentacion.getCodRegistro());
			stmt.setString(4, documentacion.getTxtCSV());
			stmt.setInt(5, documentacion.getTipoDocumentacion().getCodTipoDocumentacion());
			if (documentacion.getNombreArchivo() != null) {
				stmt.setString(6, documentacion.getNombreArchivo());
			} else {
				stmt.setString(6, null);
			}
			stmt.setString(7, null);
			if (documentacion.getDescripcion() != null) {
				stmt.setString(8, documentacion.getDescripcion());
			} else {
				stmt.setString(8, null);
			}
			stmt.execute();
			int codDocumentacion = stmt.getInt(1);
			if (codDocumentacion > 0) {
				logger.info("codigo documentacion: " + codDocumentacion);
				return true;
			}
		} catch (SQLException e) {
			logger.error(e);
		}
		return false;
	}


	/**
	 * The function is called as a query through a PreparedStatement, and success means it yields
	 * at least one row. codDocumento must not be null, since setInt unboxes it and would throw
	 * outside the SQLException handler.
	 */
	@Override
	public boolean guardarDocumentacionBatch(DocumentacionDTO documentacion) {
		int nUpdate = 0;
		ResultSet resultSet = null;
		String query = "select * from mc_intranet.\"UDocumentacionBatchFirma\"(?,?,?,?)";
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareCall(query);) {
			Integer codDocumentacion = documentacion.getCodDocumento();
			String csv = documentacion.getTxtCSV();
			Boolean firmado = documentacion.isFirmado();
			Integer codComunicacion = documentacion.getCodComunicacion();
			stmt.setInt(1, codDocumentacion);
			stmt.setString(2, csv);
			// A null signed flag or communication code is sent as a typed SQL NULL instead of
			// failing on unboxing.
			if (firmado != null) {
				stmt.setBoolean(3, firmado);
			} else {
				stmt.setNull(3, Types.BOOLEAN);
			}
			if (codComunicacion != null) {
				stmt.setInt(4, codComunicacion);
			} else {
				stmt.setNull(4, Types.INTEGER);
			}
			resultSet = stmt.executeQuery();
			if (resultSet.next()) {
				nUpdate = 1;
			}
			resultSet.close();
		} catch (SQLException e) {
			logger.error(e.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(resultSet);
		}
		return nUpdate > 0;
	}

	/**
	 * Collects every row of the cursor. It returns an empty list both when nothing matches and
	 * when an SQLException occurs, so callers cannot tell the two apart.
	 */
	@Override
	public List<DocumentacionDTO> buscarDocumentacion(int codEntidad, int codRegistro, int codTipoDocumentacion) {
		List<DocumentacionDTO> documentacions = new ArrayList<>();
		ResultSet rsDoc = null;
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn
						.prepareCall("{ ? = call mc_intranet.\"SObtenerDocumentacion\"(?, ?, ?)}");) {
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, Types.OTHER);
			stmt.setInt(2, codEntidad);
			stmt.setInt(3, codRegistro);
			stmt.setInt(4, codTipoDocumentacion);
			stmt.execute();
			rsDoc = (ResultSet) stmt.getObject(1);
			while (rsDoc.next()) {
				documentacions.add(asignarPropiedades(rsDoc));
			}
			// Autocommit is restored only if the connection is still open after the rows are read.
			if (!conn.isClosed())
				conn.setAutoCommit(true);
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			ConexionBDHandler.closeResultSet(rsDoc);
		}
		return documentacions;
	}
	/**
	 * Issues the same three-argument call as buscarDocumentacion(int, int, int) and builds the
	 * same list.
	 */
	@Override
	public List<DocumentacionDTO> buscarDocumentacionNew(int codEntidad, int codRegistro, int codTipoDocumentacion ) {
		List<DocumentacionDTO> documentacions = new ArrayList<>();
		ResultSet rsDoc = null;
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall("{ ? = call mc_intranet.\"SObtenerDocumentacion\"(?, ?, ?)}");) {
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, Types.OTHER);
			stmt.setInt(2, codEntidad);
			stmt.setInt(3, codRegistro);
			stmt.setInt(4, codTipoDocumentacion);
			stmt.execute();
			rsDoc = (ResultSet) stmt.getObject(1);
			while (rsDoc.next()) {
				documentacions.add(asignarPropiedades(rsDoc));
			}
			if (!conn.isClosed())
				conn.setAutoCommit(true);
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			ConexionBDHandler.closeResultSet(rsDoc);
		}
		return documentacions;
	}
	/**
	 * Issues the same four-argument call as buscarDocumentacion(int, int, int, int).
	 */
	@Override
	public List<DocumentacionDTO> buscarDocumentacionNew(int codEntidad, int codRegistro, int codTipoDocumentacion, int codTipoDocumentacion2) {
		List<DocumentacionDTO> documentacions = new ArrayList<>();
		ResultSet rsDoc = null;
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn
						.prepareCall("{ ? = call mc_intranet.\"SObtenerDocumentacion\"(?, ?, ?, ?)}");) {
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, Types.OTHER);
			stmt.setInt(2, codEntidad);
			stmt.setInt(3, codRegistro);
			stmt.setInt(4, codTipoDocumentacion);
			stmt.setInt(5, codTipoDocumentacion2);
			stmt.execute();
			rsDoc = (ResultSet) stmt.getObject(1);
			while (rsDoc.next()) {
				documentacions.add(asignarPropiedades(rsDoc));
			}
			if (!conn.isClosed())
				conn.setAutoCommit(true);
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			ConexionBDHandler.closeResultSet(rsDoc);
		}
		return documentacions;
	}
	
	
	/**
	 * Sends two type codes to the four-argument overload of SObtenerDocumentacion and maps every
	 * returned row.
	 */
	@Override
	public List<DocumentacionDTO> buscarDocumentacion(int codEntidad, int codRegistro, int codTipoDocumentacion1, int codTipoDocumentacion2){
		List<DocumentacionDTO> documentacions = new ArrayList<>();
		ResultSet rsDoc = null;
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn
						.prepareCall("{ ? = call mc_intranet.\"SObtenerDocumentacion\"(?, ?, ?, ?)}");) {
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, Types.OTHER);
			stmt.setInt(2, codEntidad);
			stmt.setInt(3, codRegistro);
			stmt.setInt(4, codTipoDocumentacion1);
			stmt.setInt(5, codTipoDocumentacion2);
			stmt.execute();
			rsDoc = (ResultSet) stmt.getObject(1);
			while (rsDoc.next()) {
				documentacions.add(asignarPropiedades(rsDoc));
			}
			if (!conn.isClosed())
				conn.setAutoCommit(true);
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			ConexionBDHandler.closeResultSet(rsDoc);
		}
		return documentacions;
	}

	/**
	 * Returns the function's VARCHAR result. This is the empty string when an SQLException occurs,
	 * and null when the function itself returns null.
	 */
	@Override
	public String buscarTipoIdentificador(String identificador) {
		String identifi = "";
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn
						.prepareCall("{ ? = call mc_intranet.\"SObtenerTipoIdentificadorDocumento\"(?)}");) {
			conn.setAutoCommit(false);
			stmt.registerOutParameter(1, Types.VARCHAR);
			stmt.setString(2, identificador);
			stmt.execute();
			identifi = stmt.getString(1);
		} catch (SQLException e) {
			logger.error(e);
		}
		return identifi;
	}

	/**
	 * The function's integer result is read as the number of rows changed. A count of 0 is logged
	 * and gives false, as does an SQLException.
	 */
	@Override
	public boolean darBajaDocumento(int codDocumento) {
		String sql = "{ ? = call mc_intranet.\"UDocumentacionFechaBaja\"(?)}";
		try (Connection conn = ConexionBDHandler.getConexion();
				CallableStatement stmt = conn.prepareCall(sql);) {
			stmt.registerOutParameter(1, Types.INTEGER);
			stmt.setInt(2, codDocumento);
			stmt.execute();
			int affectedRows = stmt.getInt(1);
			if (affectedRows == 0) {
				logger.error("Error en UDocumentacionFechaBaja. Update sin filas afectadas.");
				return false;
			}
			return true;
		} catch (SQLException e) {
			logger.error(e);
		}
		return false;
	}

	/**
	 * Each row triggers a separate type lookup by code, with a null name, on a new connection, so
	 * n rows cost n extra database calls. If that lookup fails, the type is null on both the
	 * document and its file.
	 */
	private DocumentacionDTO asignarPropiedades(ResultSet row) throws SQLException {
		TipoDocumentacionDTO tipodoc;
		tipodoc = buscarDocumentacion(row.getInt("cod_tipo_documentacion"), null);
		DocumentacionDTO documento = new DocumentacionDTO();
		documento.setCodDocumento(row.getInt("cod_documento"));
		// getDate keeps only the date part, while the file DTO built below formats the full
		// timestamp of the same column.
		documento.setTmsCreacion(row.getDate("tms_creacion"));
		documento.setCodEntidad(row.getInt("cod_entidad"));
		documento.setCodRegistro(row.getInt("cod_registro"));
		documento.setTxtCSV(row.getString("txt_csv"));
		documento.setNombreArchivo(row.getString("nombre_archivo"));
		documento.setExtencion(row.getString("txt_extension"));
		documento.setDescripcion(row.getString("txt_descripcion"));
		// The same type instance is shared by the document and its file DTO.
		documento.setFichero(asignarPropiedadesFicheroDto(row, tipodoc));
		documento.setTipoDocumentacion(tipodoc);
		// JDBC getBoolean returns false for SQL NULL, so an unset flag reads as unsigned.
		documento.setFirmado(row.getBoolean("ind_firmado"));
		documento.setTmsFirmado(row.getDate("tms_firmado"));
		return documento;
	}

	/**
	 * Builds the file view from the same cursor row; the row must also carry the tamanio column.
	 */
	private FicheroDTO asignarPropiedadesFicheroDto(ResultSet row, TipoDocumentacionDTO tipoDocumentacion)
			throws SQLException {
		FicheroDTO fichero = new FicheroDTO();
		fichero.setNombre(row.getString("nombre_archivo"));
		fichero.setCodDocumento(row.getInt("cod_documento"));
		fichero.setDescripcion(row.getString("txt_descripcion"));
		fichero.setTipoDocumento(tipoDocumentacion);
		fichero.setTamanio(row.getString("tamanio"));
		// The pattern gives day/month/year with a 24-hour time, for example 07/01/… 14:05:09. A
		// new formatter is created on each call, so none is shared between threads.
		fichero.setFecha(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(row.getTimestamp("tms_creacion")));
		fichero.setExtencion(row.getString("txt_extension"));
		fichero.setCsv(row.getString("txt_csv"));
		return fichero;
	}

	

}

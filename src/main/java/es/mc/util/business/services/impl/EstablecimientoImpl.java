/*
 * Registers, checks and looks up establishments by calling stored functions in the mc_intranet
 * schema through JDBC. Each method takes a connection from ConexionBDHandler, binds its arguments
 * to placeholders in a single "select * from" call and runs it. Most methods read only the first
 * column of the first row. SQL errors are logged and swallowed, so callers get a fallback value
 * instead of an exception: 0, null, false, a fixed code or an empty DTO. The bean keeps no state
 * between calls other than the shared logger.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.CondicionesAutorizadorDTO;
import es.mc.util.business.dto.DatosEstablecimientoDTO;
import es.mc.util.business.services.Establecimiento;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;

/**
 * Declared as a stateless EJB; it has no instance fields, so any pooled instance can serve any
 * call.
 */
@Stateless(name = "EstablecimientoImpl")
public class EstablecimientoImpl implements Establecimiento {

	/**
	 * Shared by all instances; only the exception's localized message is logged, not its stack
	 * trace.
	 */
	static Logger logger = Logger.getLogger(EstablecimientoImpl.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see es.mc.util.business.services.Establecimiento#
	 * altaEstablecimiento(es.mc.util.business.dto.DatosEstablecimientoDTO,
	 * java.lang.Short, java.lang.String, int)
	 */
	@Override
	public int altaEstablecimiento(DatosEstablecimientoDTO establecimiento, Short codigoRol,
			String username, int canal) {

		// Holds whatever the function returns in its first column; it stays 0 when no row comes
		// back or an SQLException is thrown.
		int codAutorizador = 0;
		// Declared outside the try-with-resources so the finally block can close it; the
		// connection and statement are closed automatically when the try block ends.
		ResultSet rs = null;

		// Binds 26 placeholders in a fixed order that the stored function depends on; the
		// ::varchar and ::bigint casts give the placeholders bound with setNull their types.
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(
						"select * from mc_intranet.\"IEstablecimiento\"(?, ?, ?, ?, ?::varchar, ?::varchar, ?::varchar, "
								+ "?::varchar, ?, ?, ?, ?, ?, ?, ?, ?, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::bigint, ?, "
								+ "?::varchar, ?::varchar, ?::varchar)");) {

			// Type, street type, locality, province and person are required: a null object or code
			// here throws NullPointerException, which the SQLException handler does not catch.
			stmt.setInt(1, establecimiento.getTipo().getCodigo());
			stmt.setInt(2, establecimiento.getTipoVia().getCodigo());
			// Street name and number are trimmed before binding, so a null value for either throws
			// before the query runs.
			stmt.setString(3, establecimiento.getNombreVia().trim());
			stmt.setString(4, establecimiento.getNumero().trim());

			if (establecimiento.getCalificador() != null) {
				stmt.setString(5, establecimiento.getCalificador());
			} else {
				// Type code 0 is java.sql.Types.NULL; the cast in the SQL text supplies the
				// varchar type.
				stmt.setNull(5, 0);
			}
			if (establecimiento.getEscalera() != null) {
				stmt.setString(6, establecimiento.getEscalera());
			} else {
				stmt.setNull(6, 0);
			}

			if (establecimiento.getPlanta() != null) {
				// Only the floor is trimmed; qualifier, staircase and door are bound exactly as
				// given.
				stmt.setString(7, establecimiento.getPlanta().trim());
			} else {
				stmt.setNull(7, 0);
			}
			if (establecimiento.getPuerta() != null) {
				stmt.setString(8, establecimiento.getPuerta());
			} else {
				stmt.setNull(8, 0);
			}

			stmt.setString(9, establecimiento.getCodigoPostal());
			stmt.setInt(10, establecimiento.getLocalidad().getCodigo());
			stmt.setInt(11, establecimiento.getProvincia().getCodigo());
			stmt.setInt(12, establecimiento.getPersonaFisica().getCodigoPersona());

			// A missing role is sent as 0 rather than as SQL NULL.
			if (codigoRol != null) {
				stmt.setInt(13, codigoRol);
			} else {
				stmt.setInt(13, 0);
			}

			stmt.setString(14, username);
			stmt.setInt(15, canal);
			stmt.setInt(16, establecimiento.getTipoEstablecimiento());

			if (establecimiento.getLocal() != null) {
				stmt.setString(17, establecimiento.getLocal());
			} else {
				stmt.setNull(17, 0);
			}

			if (establecimiento.getNombreAgrup() != null) {
				stmt.setString(18, establecimiento.getNombreAgrup());
			} else {
				stmt.setNull(18, 0);
			}

			if (establecimiento.getNumLocal() != null) {
				stmt.setString(19, establecimiento.getNumLocal());
			} else {
				stmt.setNull(19, 0);
			}

			if (establecimiento.getCatastro() != null) {
				stmt.setString(20, establecimiento.getCatastro());
			} else {
				stmt.setNull(20, 0);
			}

			if (establecimiento.getDescriptor() != null) {
				stmt.setString(21, establecimiento.getDescriptor());
			} else {
				stmt.setNull(21, 0);
			}

			if (establecimiento.getIdLocal() != null) {
				stmt.setLong(22, establecimiento.getIdLocal());
			} else {
				// A missing local id is bound as NULL, and the ::bigint cast in the call types it.
				stmt.setNull(22, 0);
			}

			stmt.setBoolean(23, establecimiento.getActivoCensoLocales());

			if (establecimiento.getNombreModulo() != null) {
				stmt.setString(24, establecimiento.getNombreModulo());
			} else {
				stmt.setNull(24, 0);
			}

			if (establecimiento.getNombreModuloCornisa() != null) {
				stmt.setString(25, establecimiento.getNombreModuloCornisa());
			} else {
				stmt.setNull(25, 0);
			}

			if (establecimiento.getTipoSector() != null) {
				stmt.setString(26, establecimiento.getTipoSector());
			} else {
				stmt.setNull(26, 0);
			}

			// The function is expected to return one row; only its first column is read.
			rs = stmt.executeQuery();

			if (rs.next()) {
				codAutorizador = rs.getInt(1);
			}
			if (codAutorizador > 0) {
				return codAutorizador;
			}

		} catch (SQLException ex) {
			// On failure the method falls through and returns 0.
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return codAutorizador;

	}

	/**
	 * Returns true as soon as the query runs without an SQLException, whatever the function
	 * returns; it returns false only after a logged SQLException.
	 */
	@Override
	public boolean updateDescriptor(DatosEstablecimientoDTO datosEstablecimiento) {

		Integer codDatoEstablecimiento = datosEstablecimiento.getCodigoDatosEstablecimiento();
		String descriptorAdicional = datosEstablecimiento.getDescriptor();

		ResultSet rs = null;
		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(
						"select * from mc_intranet.\"UEstablecimientoDescriptor\"(?::integer , ?::character varying)");) {

			// The establishment code is unboxed, so a null code throws NullPointerException, which
			// is not caught here.
			stmt.setInt(1, codDatoEstablecimiento);
			stmt.setString(2, descriptorAdicional);

			// The result set is never read; running the call is what updates the descriptor.
			rs = stmt.executeQuery();

			return true;

		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return false;
	}


  /**
   * Uses the two-argument form of the function when a descriptor is present and the one-argument
   * form otherwise. Returns the first column of the first row, or null when no row comes back or
   * the query fails.
   */
  @Override
  public Integer existeEstablecimientoActivo(DatosEstablecimientoDTO datosEstablecimiento) {
    Integer codRepresentante = null;
    ResultSet rs = null;
    // The statement is chosen inside the resource list, so the descriptor check below must give
    // the same answer as this one, or the placeholder count will not match.
    try (Connection conn = ConexionBDHandler.getConexion();
        PreparedStatement stmt =
           datosEstablecimiento.getDescriptor() != null
            ? conn.prepareStatement("select * from mc_intranet.\"SExisteEstablecimientoActivo\"(?::bigint, ?::character varying)")
            : conn.prepareStatement("select * from mc_intranet.\"SExisteEstablecimientoActivo\"(?::bigint)");) {

      if (datosEstablecimiento.getDescriptor() != null) {
        // The local id is unboxed to long in both branches, so a null id throws
        // NullPointerException.
        stmt.setLong(1, datosEstablecimiento.getIdLocal());
        stmt.setString(2, datosEstablecimiento.getDescriptor());
      }
      else {
        stmt.setLong(1, datosEstablecimiento.getIdLocal());
      }
      rs = stmt.executeQuery();

      if (rs.next()) {
        // getInt returns 0 for SQL NULL, so a row holding NULL yields 0, not null.
        codRepresentante = rs.getInt(1);
      }
    } catch (SQLException ex) {
      logger.error(ex.getLocalizedMessage());
    } finally {
      ConexionBDHandler.closeResultSet(rs);
    }
    return codRepresentante;
  }

  /**
   * Sends up to 18 address and locality fields, each uppercased or bound as a typed NULL. Returns
   * the first column of the first row, or null when no row comes back or the query fails.
   */
  @Override
  public Integer existeEstablecimientoActivoSinCensoLocales(DatosEstablecimientoDTO datosEstablecimiento) {
    Integer codRepresentante = null;
    ResultSet rs = null;
    try (Connection conn = ConexionBDHandler.getConexion();
        PreparedStatement stmt = conn.prepareStatement("select * from mc_intranet.\"SExisteEstablecimientoActivoNoCensoLocales\"(?::character varying, ?::character varying, ?::character varying, ?::character varying, ?::character varying,"
            + " ?::character varying, ?::character varying, ?::character varying, ?::smallint, ?::smallint, ?::smallint, ?::character varying, ?::character varying,"
            + " ?::character varying, ?::character varying, ?::character varying, ?::character varying, ?::character varying)");
    		 ) {
    	
    	  if(datosEstablecimiento.getTipoVia() != null) {
    		  // The street-type code is sent as its decimal text, e.g. code 12 becomes "12";
    		  // uppercasing does not change the digits.
    		  stmt.setString(1, (Integer.toString(datosEstablecimiento.getTipoVia().getCodigo())).toUpperCase());
    	  }else {
    		  stmt.setNull(1, Types.VARCHAR);
    	  }
    	  if(datosEstablecimiento.getNombreVia() != null) {
    		  stmt.setString(2, datosEstablecimiento.getNombreVia().toUpperCase());
    	  }else {
    		  stmt.setNull(2, Types.VARCHAR);
    	  }
    	  if(datosEstablecimiento.getNumero() != null) {
    		  stmt.setString(3, datosEstablecimiento.getNumero().toUpperCase());
    	  }else {
    		  stmt.setNull(3, Types.VARCHAR);
    	  }
    	  if(datosEstablecimiento.getCalificador() != null) {
    		  stmt.setString(4, datosEstablecimiento.getCalificador().toUpperCase());
    	  }else {
    		  stmt.setNull(4, Types.VARCHAR);
    	  }
    	  if(datosEstablecimiento.getPlanta() != null) {
    		  stmt.setString(5, datosEstablecimiento.getPlanta().toUpperCase());
    	  }else {
    		  stmt.setNull(5, Types.VARCHAR);
    	  }
    	  if(datosEstablecimiento.getPuerta() != null) {
    		  stmt.setString(6, datosEstablecimiento.getPuerta().toUpperCase());
    	  }else {
    		  stmt.setNull(6, Types.VARCHAR);
    	  }
    	  if(datosEstablecimiento.getEscalera() != null) {
    		  stmt.setString(7, datosEstablecimiento.getEscalera().toUpperCase());
    	  }else {
    		  stmt.setNull(7, Types.VARCHAR);
    	  }
    	  if(datosEstablecimiento.getCodigoPostal() != null) {
    		  stmt.setString(8, datosEstablecimiento.getCodigoPostal().toUpperCase());
    	  }else {
    		  stmt.setNull(8, Types.VARCHAR);
    	  }
    	  if(datosEstablecimiento.getLocalidad() != null) {
    		  // Locality and province codes are bound as ints into placeholders cast to smallint
    		  // on the server side.
    		  stmt.setInt(9, datosEstablecimiento.getLocalidad().getCodigo());
    	  }else {
    		  stmt.setNull(9, Types.INTEGER);
    	  }
    	  if(datosEstablecimiento.getProvincia() != null) {
    		  stmt.setInt(10, datosEstablecimiento.getProvincia().getCodigo());
    	  }else {
    		  stmt.setNull(10, Types.INTEGER);
    	  }
    	  // The eleventh parameter is always NULL, whatever the DTO holds.
    	  stmt.setNull(11, Types.INTEGER);
    	  
    	  if(datosEstablecimiento.getLocal() != null) {
    		  stmt.setString(12, datosEstablecimiento.getLocal().toUpperCase());
    	  }else {
    		  stmt.setNull(12, Types.VARCHAR);
    	  }
    	  if(datosEstablecimiento.getNombreAgrup() != null) {
    		  stmt.setString(13, datosEstablecimiento.getNombreAgrup().toUpperCase());
    	  }else {
    		  stmt.setNull(13, Types.VARCHAR);
    	  }
    	  // Floor, staircase and door are each bound twice: floor at 5 and 14, door at 6 and 17,
    	  // staircase at 7 and 16.
    	  if(datosEstablecimiento.getPlanta() != null) {
    		  stmt.setString(14, datosEstablecimiento.getPlanta().toUpperCase());
    	  }else {
    		  stmt.setNull(14, Types.VARCHAR);
    	  }
    	  if(datosEstablecimiento.getNumLocal() != null) {
    		  stmt.setString(15, datosEstablecimiento.getNumLocal().toUpperCase());
    	  }else {
    		  stmt.setNull(15, Types.VARCHAR);
    	  }
    	  if(datosEstablecimiento.getEscalera() != null) {
    		  stmt.setString(16, datosEstablecimiento.getEscalera().toUpperCase());
    	  }else {
    		  stmt.setNull(16, Types.VARCHAR);
    	  }
    	  if(datosEstablecimiento.getPuerta() != null) {
    		  stmt.setString(17, datosEstablecimiento.getPuerta().toUpperCase());
    	  }else {
    		  stmt.setNull(17, Types.VARCHAR);
    	  }
    	  if(datosEstablecimiento.getDescriptor() != null) {
    		  stmt.setString(18, datosEstablecimiento.getDescriptor().toUpperCase());
    	  }else {
    		  stmt.setNull(18, Types.VARCHAR);
    	  }
      // Only the first row's first column is used.
      rs = stmt.executeQuery();
      if (rs.next()) {
        codRepresentante = rs.getInt(1);
      }
    } catch (SQLException ex) {
      logger.error(ex.getLocalizedMessage());
    } finally {
      ConexionBDHandler.closeResultSet(rs);
    }
    return codRepresentante;
  }

	@Override
	public boolean existeEstablecimientoActivoPorUsuario(Integer codPersona) {
		// Stays false when the function returns no rows or the call fails; the boxed value is
		// unboxed on return.
		Boolean result = false;
		ResultSet rs = null;
		try (Connection con = ConexionBDHandler.getConexion();
				PreparedStatement stmt = con.prepareStatement("SELECT * from mc_intranet.\"SExisteEstablecimientoActivoPorUsuario\"(?)");) {

			// A null codPersona fails while being unboxed for setInt; the catch then binds an SQL
			// NULL instead.
			try{
				stmt.setInt(1, codPersona);
			} catch (NullPointerException ex) {
				stmt.setNull(1, Types.INTEGER);
			}
			rs = stmt.executeQuery();
			// If several rows come back, the last row's value wins.
			while (rs.next()) {
				result = rs.getBoolean(1);
			}
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}
		return result;
	}

	@Override
	public List<Integer> obtenerZonasAPRAceptadas() {

		// Stays null when the constant row is missing or the query fails; callers must handle null
		// rather than an empty list.
		List<Integer> zonasApr = null;
		String zonas = null;
		ResultSet rs = null;

		// Splits only on a comma followed by one space, e.g. "3, 7, 12" gives [3, 7, 12].
		Pattern pattern = Pattern.compile(", ");

		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement("select * from mc_intranet.\"SConstante\"(?)");) {

			stmt.setString(1, "ZONAS_APR_PE");

			rs = stmt.executeQuery();

			if (rs.next()) {
				zonas = rs.getString(1);
				// Integer.valueOf throws NumberFormatException for a piece that is not a plain
				// integer; only SQLException is caught here.
				zonasApr = pattern.splitAsStream(zonas)
						.map(Integer::valueOf)
						.collect(Collectors.toList());
			}

		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		return zonasApr;
	}

	@Override
	public Integer obtenerTipoEstablecimientoSCA(CondicionesAutorizadorDTO condicion) {
		// Maps the building's establishment type to a code: 5 to 48, 6 to 49, 7 to 50; anything
		// else gives 40.
		Integer codSubcondAut = null;
		Integer codTipoEstablecimiento = null;

		ResultSet rs = null;

		try (Connection conn = ConexionBDHandler.getConexion();
				PreparedStatement stmt = conn.prepareStatement(
						"select * from mc_intranet.\"SObtenerTipoEstablecimientoPorInmueble\"(?::integer)");) {

			stmt.setInt(1, condicion.getIdInmueble());

			rs = stmt.executeQuery();

			if (rs.next()) {
				// A NULL type column reads as 0 here, which falls to the default of 40.
				codTipoEstablecimiento = rs.getInt(1);
			}

		} catch (SQLException ex) {
			logger.error(ex.getLocalizedMessage());
		} finally {
			ConexionBDHandler.closeResultSet(rs);
		}

		// A missing row or a failed query leaves the type null, and that also yields 40.
		if (codTipoEstablecimiento != null) {
			if (codTipoEstablecimiento == 5) {
				codSubcondAut = 48;
			} else if (codTipoEstablecimiento == 6) {
				codSubcondAut = 49;
			} else if (codTipoEstablecimiento == 7) {
				codSubcondAut = 50;
			} else {
				codSubcondAut = 40;
			}
		} else {
			codSubcondAut = 40;
		}

		return codSubcondAut;
	}

  @Override
  public Integer comprobarModuloSectorMercadillo(Integer tipoEstablecimiento, String nombreModulo, String nombreModuloCornisa, String tipoSector) {
    // Stays 0 when no row comes back or when any exception is caught below.
    Integer result = 0;
    ResultSet rs = null;

    try (Connection con = ConexionBDHandler.getConexion();
        PreparedStatement stmt = con.prepareStatement("SELECT * from mc_intranet.\"SExisteModuloSectorMercadillo\"(?,?,?,?)");) {
      // A null tipoEstablecimiento throws NullPointerException while being unboxed; the broad
      // catch logs it and 0 is returned.
      stmt.setInt(1, tipoEstablecimiento);
      
	  // An SQL NULL of type VARCHAR is bound only if setString itself throws NullPointerException.
	  try{
        stmt.setString(2,nombreModulo);
	  } catch (NullPointerException ex) {
		stmt.setNull(2, Types.VARCHAR);
	  }
      
	  try{
        stmt.setString(3,nombreModuloCornisa);
	  } catch (NullPointerException ex) {
		stmt.setNull(3, Types.VARCHAR);
	  }
      
	  try{
        stmt.setString(4,tipoSector);
	  } catch (NullPointerException ex) {
		stmt.setNull(4, Types.VARCHAR);
	  }

      rs = stmt.executeQuery();

      if(rs.next()){
        result = rs.getInt(1);
      }

    } catch (Exception ex) {
      logger.error(ex.getLocalizedMessage());
    } finally {
      ConexionBDHandler.closeResultSet(rs);
    }

    return result;
    
  }
  
  @Override
  public DatosEstablecimientoDTO obtenerDatosEstablecimiento(Integer idEstablecimiento) {
    // Starts as an empty DTO, so the method returns that object instead of null when no row comes
    // back or the query fails.
    DatosEstablecimientoDTO datos = new DatosEstablecimientoDTO();
    ResultSet rs = null;
    String query = "select * from mc_intranet.\"SObtenerEstablecimiento\"(?)";
    try (Connection conn = ConexionBDHandler.getConexion(); PreparedStatement stmt = conn.prepareStatement(query);) {

      // A null id throws NullPointerException while being unboxed, and only SQLException is
      // caught.
      stmt.setInt(1, idEstablecimiento);
      rs = stmt.executeQuery();

      if (rs.next()) {
          // Columns 1 to 7 fill the first seven constructor arguments, the eighth and ninth are
          // always null, and columns 8 to 11 shift to arguments ten to thirteen, with column 11
          // read as an int.
          datos = new DatosEstablecimientoDTO(
        		  rs.getString(1),
        		  rs.getString(2),
        		  rs.getString(3),
        		  rs.getString(4),
        		  rs.getString(5),
        		  rs.getString(6),
        		  rs.getString(7),
        		  null,
        		  null,
        		  rs.getString(8),
        		  rs.getString(9),
        		  rs.getString(10),
        		  rs.getInt(11));
      }
    } catch (SQLException ex) {
      logger.error(ex.getLocalizedMessage());
    }finally {
        // Closes the result set directly instead of through ConexionBDHandler, logging any failure
        // so that it does not hide the returned data.
        if(rs != null) {
        try {
          rs.close();
        } catch (SQLException ex) {
          logger.error(ex.getLocalizedMessage());
        }
      }
    }
    return datos;
  }

}

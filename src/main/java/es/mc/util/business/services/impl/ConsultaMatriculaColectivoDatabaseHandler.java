/*
 * Looks up the puntual and permanent accesses of a plate within a colectivo, optionally limited by
 * two dates. Each lookup calls a stored function in the mc_internet schema over a connection from
 * ConexionBDHandler.getConexionInter, binds the parameters by position and maps every row into a
 * bean list. SQL and naming errors are only logged, never rethrown. A failure before the query
 * runs returns null, and a failure while rows are read returns the rows read so far.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.beans.TPermanentesBean;
import es.mc.util.business.beans.TPuntualesBean;
import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.services.MensajeErrorService;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class ConsultaMatriculaColectivoDatabaseHandler
{
  static Logger logger = Logger.getLogger(ConsultaMatriculaColectivoDatabaseHandler.class);

  // Canal por el que entran las matriculas: PARKING
  public static final String CANAL_ENTRADA = "PARKING";

  /**
   * Obtained once when the class is initialised and then shared by every caller of these static
   * methods.
   */
  static MensajeErrorService mensajeErrorService = DatosGeneralesColectivosDatabaseHandler.servicioMensajesError();

  /**
   * Obtiene los accesos puntuales por matricula y fecha
   */
  public static List<TPuntualesBean> getPuntualesPorColectivoMatriculaYFecha (final Integer codColectivoReal, final String matricula, Date fechaAlta, Date fechaBaja)
  {
    // Declared outside the try so the finally block can close whatever was actually opened; each
    // one stays null if an earlier step fails.
    ResultSet                             rs = null;
    Connection                            con = null;
    PreparedStatement                  stmt  = null;
    List<TPuntualesBean>                  listaPuntuales = null;

    // The four placeholders are positional, so the setter indexes below must follow the function's
    // parameter order: colectivo, plate, alta date, baja date.
    String query = "SELECT * from mc_internet.\"SConsultaPuntualesPorColectivoMatriculaYFecha\"(?,?,?,?)";

    try
    {
      // The NamingException caught below can only come from obtaining this connection, because the
      // JDBC calls declare SQLException alone.
      con = ConexionBDHandler.getConexionInter();
      stmt  = con.prepareStatement(query);
      // setInt unboxes the Integer, so a null colectivo code throws NullPointerException, which
      // neither catch block handles.
      stmt.setInt(1, codColectivoReal);
      stmt.setString(2, matricula);
      stmt.setDate(3, fechaAlta);
      stmt.setDate(4, fechaBaja);

      rs = stmt.executeQuery();
      // The list is created only after the query succeeds, so an empty list means no matching rows
      // while null means the query never ran.
      listaPuntuales = new ArrayList<TPuntualesBean>();

      // Recorremos el resulset para recoger los datos en la lista
      while (rs.next())
      {
        TPuntualesBean row = new TPuntualesBean();
        // Columns are read by position (1, 2 and 4, with column 3 skipped), so a change in the
        // function's column order silently maps the wrong values.
        row.setFechaAcceso(rs.getTimestamp(1));
        row.setMatricula(rs.getString(2));
        row.setEstadoMC(rs.getString(4));
        listaPuntuales.add(row);
      }
    }
    catch (SQLException sqlException)
    {
      // Only the message is logged, without the stack trace, and execution falls through to the
      // return.
      logger.error(sqlException.getLocalizedMessage());
    }
    catch (NamingException namingException)
    {
      logger.error(namingException.getLocalizedMessage());
    }
    finally {
      // cerrar objetos de BD
      ConexionBDHandler.closeResultSet(rs);
      // The result set is closed first, then the statement, then the connection, which is the
      // reverse of the order they were opened.
      ConexionBDHandler.closeStatement(stmt);
      ConexionBDHandler.closeConnection(con);
    }
    return listaPuntuales;
  }
  /**
   * Obtiene accesos puntuales por matricula y colectivo
   */
  public static List<TPuntualesBean> getPuntualesPorColectivoMatricula (final Integer codColectivoReal, final String matricula)
  {
    ResultSet                             rs = null;
    List<TPuntualesBean>                  listaPuntuales = null;

    String query = "SELECT * from mc_internet.\"SConsultaPuntualesPorColectivoMatricula\"(?,?)";

    // The try-with-resources closes the statement and the connection when the block ends, before
    // the catch and finally blocks run. The result set is closed separately in finally.
    try (Connection con = ConexionBDHandler.getConexionInter();
         PreparedStatement stmt = con.prepareStatement(query);)
    {

      // A null codColectivoReal fails here on unboxing with a NullPointerException that is not
      // caught.
      stmt.setInt(1, codColectivoReal);
      stmt.setString(2, matricula);

      rs = stmt.executeQuery();
      listaPuntuales = new ArrayList<TPuntualesBean>();

      // Recorremos el resulset para recoger los datos en la lista
      while (rs.next())
      {
        TPuntualesBean row = new TPuntualesBean();
        // This uses the same positional mapping as the dated puntual lookup: timestamp from column
        // 1, plate from column 2 and state from column 4.
        row.setFechaAcceso(rs.getTimestamp(1));
        row.setMatricula(rs.getString(2));
        row.setEstadoMC(rs.getString(4));
        listaPuntuales.add(row);
      }
    }
    catch (SQLException sqlException)
    {
      logger.error(sqlException.getLocalizedMessage());
    }
    catch (NamingException namingException)
    {
      logger.error(namingException.getLocalizedMessage());
    }
    finally
    {
      // cerrar objetos de BD
      ConexionBDHandler.closeResultSet(rs);
    }
    return listaPuntuales;
  }


  /**
   * Obtiene accesos permanentes por matricula y colectivo
   */
  public static List<TPermanentesBean> getPermanentesPorColectivoMatricula (final Integer codColectivoReal, final String matricula)
  {
    ResultSet                             rs = null;
    List<TPermanentesBean>                  listaPermanentes = null;

    String query = "SELECT * from mc_internet.\"SConsultaPermanentesPorCodColectivoMatricula\"(?,?)";

    try (Connection con = ConexionBDHandler.getConexionInter();
         PreparedStatement stmt = con.prepareStatement(query);)
    {
      // A null codColectivoReal fails here on unboxing with a NullPointerException that is not
      // caught.
      stmt.setInt(1, codColectivoReal);
      stmt.setString(2, matricula);

      rs = stmt.executeQuery();
      listaPermanentes = new ArrayList<TPermanentesBean>();

      // Recorremos el resulset para recoger los datos en la lista
      while (rs.next())
      {
        TPermanentesBean row = new TPermanentesBean();

        //Recuperamos los datos del resultset a un bean
        row.setMatricula(rs.getString(1));
        // The function returns the baja timestamp in column 2 before the alta timestamp in column
        // 3. Column 4 is not read, and the state comes from column 5.
        row.setFechaBaja(rs.getTimestamp(2));
        row.setFechaAlta(rs.getTimestamp(3));
        row.setEstadoMC(rs.getString(5));
        listaPermanentes.add(row);
      }
    }
    catch (SQLException sqlException)
    {
      logger.error(sqlException.getLocalizedMessage());
    }
    catch (NamingException namingException)
    {
      logger.error(namingException.getLocalizedMessage());
    }
    finally
    {
      // cerrar objetos de BD
      ConexionBDHandler.closeResultSet(rs);
    }
    return listaPermanentes;
  }
  /**
   * Obtiene accesos permanentes por matricula y fecha
   */
  public static List<TPermanentesBean> getPermanentesPorColectivoMatriculaYFecha (final Integer codColectivoReal, final String matricula, Date fechaAlta, Date fechaBaja)
  {
    ResultSet                             rs = null;
    List<TPermanentesBean>                  listaPermanentes = null;

    // This is the same call as the undated permanent lookup with two extra date parameters in
    // positions 3 and 4.
    String query = "SELECT * from mc_internet.\"SConsultaPermanentesPorCodColectivoMatriculaYFechaAcceso\"(?,?,?,?)";

    try (Connection con = ConexionBDHandler.getConexionInter();
         PreparedStatement stmt = con.prepareStatement(query);)
    {
      stmt.setInt(1, codColectivoReal);
      stmt.setString(2, matricula);
      stmt.setDate(3, fechaAlta);
      stmt.setDate(4, fechaBaja);

      rs = stmt.executeQuery();
      listaPermanentes = new ArrayList<TPermanentesBean>();

      // Recorremos el resulset para recoger los datos en la lista
      while (rs.next())
      {
        TPermanentesBean row = new TPermanentesBean();

        //Recuperamos los datos del resultset a un bean
        row.setMatricula(rs.getString(1));
        // This uses the same column mapping as the undated permanent lookup, so both methods must
        // change together if the function's columns move.
        row.setFechaBaja(rs.getTimestamp(2));
        row.setFechaAlta(rs.getTimestamp(3));
        row.setEstadoMC(rs.getString(5));

        listaPermanentes.add(row);
      }
    }
    catch (SQLException sqlException)
    {
      logger.error(sqlException.getLocalizedMessage());
    }
    catch (NamingException namingException)
    {
      logger.error(namingException.getLocalizedMessage());
    }
    finally
    {
      // cerrar objetos de BD
      ConexionBDHandler.closeResultSet(rs);
    }

    // This is null if the connection, prepare or query failed, and otherwise holds the rows read
    // before any error.
    return listaPermanentes;
  }
}

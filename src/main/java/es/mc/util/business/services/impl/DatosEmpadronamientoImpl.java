/*
 * Loads the registered address of a colectivo from the mc_intranet function SDatosDomicilio,
 * reading only the first returned row. Street fields go into a DatosEmpadronamientoDTO, and code
 * and name pairs go into NomencladoresDTO objects for street type, province and locality. A code
 * with no rows yields an empty DTO, while SQL errors are logged and rethrown as EJBException.
 */
package es.mc.util.business.services.impl;

import es.mc.util.business.common.ConexionBDHandler;
import es.mc.util.business.dto.DatosEmpadronamientoDTO;
import es.mc.util.business.dto.NomencladoresDTO;
import es.mc.util.business.services.DatosEmpadronamiento;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.ejb.EJBException;
import javax.ejb.Stateless;

import org.apache.log4j.Logger;

@Stateless(name = "DatosEmpadronamientoImpl")
public class DatosEmpadronamientoImpl implements DatosEmpadronamiento 
{
   
    /**
     * The logger is created with IrregularidadImpl.class, so this class's messages appear under
     * that category.
     */
    static Logger logger = Logger.getLogger(IrregularidadImpl.class);

    @Override
    /**
     * Devuelve el objeto con los datos del empadronamiento de un colectivo.
     */
    public DatosEmpadronamientoDTO obtenerDatosEmpadronamiento(Integer codigo) {
        ResultSet rs = null;
        // It starts as an empty DTO so that a code with no matching row returns an empty object
        // rather than null.
        DatosEmpadronamientoDTO empadronamiento = new DatosEmpadronamientoDTO();

        String SQL = "select * from mc_intranet.\"SDatosDomicilio\"(?)";

        try (Connection conn = ConexionBDHandler.getConexion()) 
        {
            try (PreparedStatement ps = conn.prepareStatement(SQL)) 
            {
                // setInt unboxes the code, so a null code throws NullPointerException.
                ps.setInt(1, codigo);
                rs = ps.executeQuery();
                // solo se toma la primera fila
                if (rs.next()) 
                {
                   
                    // Columns 3 to 9 are the text fields. The three pairs are columns 1 and 2
                    // (street type), 13 and 14 (locality) and 10 and 11 (province), and column 12
                    // is a boolean.
                    empadronamiento = new DatosEmpadronamientoDTO(rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6),
                    rs.getString(7), rs.getString(8), rs.getString(9), new NomencladoresDTO(rs.getShort(1), rs.getString(2)),
                    new NomencladoresDTO(rs.getShort(13), rs.getString(14)),  new NomencladoresDTO(rs.getShort(10), rs.getString(11)), rs.getBoolean(12));
                    
                    // The setters read the same columns again. Columns 9 and 12 are set only
                    // through the constructor.
                    empadronamiento.setNombreVia(rs.getString(3));
                    empadronamiento.setNumero(rs.getString(4)); 
                    empadronamiento.setCalificador(rs.getString(5));
                    empadronamiento.setEscalera(rs.getString(6));
                    empadronamiento.setPlanta(rs.getString(7));
                    empadronamiento.setPuerta(rs.getString(8));
                    empadronamiento.setLocalidad(new NomencladoresDTO(rs.getShort(13), rs.getString(14)));
                    empadronamiento.setProvincia(new NomencladoresDTO(rs.getShort(10), rs.getString(11)));
                    empadronamiento.setTipoVia(new NomencladoresDTO(rs.getShort(1), rs.getString(2)));
                } 
            }
        } 
        catch (SQLException sqlException) 
        {
            logger.error(sqlException.getLocalizedMessage());
            // The error is wrapped and rethrown so the caller sees the failure instead of
            // receiving an empty DTO.
            throw new EJBException(sqlException);
        } 
        finally 
        {
            // The statement and the connection are already closed by their try-with-resources
            // blocks, so only the result set remains open here.
            ConexionBDHandler.closeResultSet(rs);
        }
        return empadronamiento;
    }
}

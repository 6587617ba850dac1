package es.mc.util.business.beans;

import es.mc.email.xsd.AttachmentType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Not session-scoped, unlike most beans here.
 */
public class DatosContactoBean
   implements Serializable
{
   /**
    * The value only has to stay stable within this class for serialized instances to keep loading.
    */
   private static final long serialVersionUID = 3048972271175550440L;
   
   /**
    * codParking and codCanalCom default to 0, so an unset code cannot be told from 0. indDeseaCom
    * defaults to false.
    */
   private int codParking;
   /**
    * A short holds only -32768 to 32767, and callers holding an int need an explicit cast.
    */
   private short codCanalCom;
   private String txtEmail;
   private String txtTelefono;
   private String nomCanalCom;
   private boolean indDeseaCom;
   private String txtTelefonoMovil;
   private String txtNombreParking;
   /**
    * Starts empty, so the getter returns a list until setArchivosAdjuntos stores the caller's list
    * itself, not a copy.
    */
   private List<AttachmentType> archivosAdjuntos = new ArrayList<AttachmentType>();
   
   
   /**
    * @return el codParking
    */
   public int getCodParking()
   {
      return codParking;
   }
   
   
   /**
    * @param codParking
    *           el codParking a establecer
    */
   public void setCodParking( int codParking )
   {
      this.codParking = codParking;
   }
   
   
   /**
    * @return el codCanalCom
    */
   public short getCodCanalCom()
   {
      return codCanalCom;
   }
   
   
   /**
    * @param codCanalCom
    *           el codCanalCom a establecer
    */
   public void setCodCanalCom( short codCanalCom )
   {
      this.codCanalCom = codCanalCom;
   }
   
   
   /**
    * @return el txtEmail
    */
   public String getTxtEmail()
   {
      return txtEmail;
   }
   
   
   /**
    * @param txtEmail
    *           el txtEmail a establecer
    */
   public void setTxtEmail( String txtEmail )
   {
      this.txtEmail = txtEmail;
   }
   
   
   /**
    * @return el txtTelefono
    */
   public String getTxtTelefono()
   {
      return txtTelefono;
   }
   
   
   /**
    * @param txtTelefono
    *           el txtTelefono a establecer
    */
   public void setTxtTelefono( String txtTelefono )
   {
      this.txtTelefono = txtTelefono;
   }
   
   
   /**
    * Método get nomCanalCom
    * @return nomCanalCom
    */
   public String getNomCanalCom()
   {
      return nomCanalCom;
   }
   
   
   /**
    * Método set nomCanalCom
    * @param nomCanalCom nomCanalCom a setear
    */
   public void setNomCanalCom( String nomCanalCom )
   {
      this.nomCanalCom = nomCanalCom;
   }
   
   
   /**
    * @return el indDeseaCom
    */
   public boolean isIndDeseaCom()
   {
      return indDeseaCom;
   }
   
   
   /**
    * @param indDeseaCom
    *           el indDeseaCom a establecer
    */
   public void setIndDeseaCom( boolean indDeseaCom )
   {
      this.indDeseaCom = indDeseaCom;
   }
   
   
   /**
    * Método get txtTelefonoMovil
    * @return txtTelefonoMovil
    */
   public String getTxtTelefonoMovil()
   {
      return txtTelefonoMovil;
   }
   
   
   /**
    * Método set txtTelefonoMovil
    * @param txtTelefonoMovil txtTelefonoMovil a setear
    */
   public void setTxtTelefonoMovil( String txtTelefonoMovil )
   {
      this.txtTelefonoMovil = txtTelefonoMovil;
   }
   
   
   /**
    * Método get txtNombreParking
    * @return txtNombreParking
    */
   public String getTxtNombreParking()
   {
      return txtNombreParking;
   }
   
   
   /**
    * Método set txtNombreParking
    * @param txtNombreParking txtNombreParking a setear
    */
   public void setTxtNombreParking( String txtNombreParking )
   {
      this.txtNombreParking = txtNombreParking;
   }
   
   
   /**
    * Método get archivosAdjuntos
    * @return archivosAdjuntos
    */
   public List<AttachmentType> getArchivosAdjuntos()
   {
      return archivosAdjuntos;
   }
   
   
   /**
    * Método set archivosAdjuntos
    * @param archivosAdjuntos archivosAdjuntos a setear
    */
   public void setArchivosAdjuntos( List<AttachmentType> archivosAdjuntos )
   {
      this.archivosAdjuntos = archivosAdjuntos;
   }
}

/*
 * Groups a contact's names, mail and two TelefonoDTO numbers for the contacto field of
 * SolicitudBancarizacionDTO. Every field may be null and none is checked.
 */
package coop.bancocredicoop.gdp.nomi.facade;

import java.io.Serializable;

public class ContactoDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private String apellido;
   private String mail;
   private String nombre;
   /**
    * Each kind of phone has its own field. The setters keep the given reference, so if one
    * TelefonoDTO object is shared between both fields, edits to one show in the other.
    */
   private TelefonoDTO telefonoCelular;
   private TelefonoDTO telefonoFijo;

   public String getApellido()
   {
      return apellido;
   }

   public void setApellido( String apellido )
   {
      this.apellido = apellido;
   }

   public String getMail()
   {
      return mail;
   }

   public void setMail( String mail )
   {
      this.mail = mail;
   }

   public String getNombre()
   {
      return nombre;
   }

   public void setNombre( String nombre )
   {
      this.nombre = nombre;
   }

   public TelefonoDTO getTelefonoCelular()
   {
      return telefonoCelular;
   }

   public void setTelefonoCelular( TelefonoDTO telefonoCelular )
   {
      this.telefonoCelular = telefonoCelular;
   }

   public TelefonoDTO getTelefonoFijo()
   {
      return telefonoFijo;
   }

   public void setTelefonoFijo( TelefonoDTO telefonoFijo )
   {
      this.telefonoFijo = telefonoFijo;
   }
}

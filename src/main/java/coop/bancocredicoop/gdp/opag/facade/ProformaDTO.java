/*
 * Holds a proforma's fecha and numero as a serializable bean; both start as null and are stored as
 * given.
 */
package coop.bancocredicoop.gdp.opag.facade;

import java.util.Calendar;
import java.io.Serializable;

public class ProformaDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * The Calendar is shared with the caller, not copied.
    */
   private Calendar fecha;
   private String numero;

   public Calendar getFecha()
   {
      return fecha;
   }

   public void setFecha( Calendar fecha )
   {
      this.fecha = fecha;
   }

   public String getNumero()
   {
      return numero;
   }

   public void setNumero( String numero )
   {
      this.numero = numero;
   }
}

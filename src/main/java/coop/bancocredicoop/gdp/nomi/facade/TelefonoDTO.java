/*
 * A phone number stored as a Short area code plus a Long number, used twice in ContactoDTO. Both
 * parts are boxed and may be null.
 */
package coop.bancocredicoop.gdp.nomi.facade;

import java.io.Serializable;

public class TelefonoDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private Short area;
   private Long numero;

   public Short getArea()
   {
      return area;
   }

   public void setArea( Short area )
   {
      this.area = area;
   }

   public Long getNumero()
   {
      return numero;
   }

   public void setNumero( Long numero )
   {
      this.numero = numero;
   }
}

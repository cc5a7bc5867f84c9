/*
 * Identifies an account for ConvenioDTO.cuenta by banco, filial and numero. All three parts are
 * boxed, so any of them may be null.
 */
package coop.bancocredicoop.gdp.nomi.facade;

import java.io.Serializable;

public class CuentaDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private Short banco;
   private Short filial;
   /**
    * A Long keeps numbers beyond the Integer limit of 2147483647.
    */
   private Long numero;

   public Short getBanco()
   {
      return banco;
   }

   public void setBanco( Short banco )
   {
      this.banco = banco;
   }

   public Short getFilial()
   {
      return filial;
   }

   public void setFilial( Short filial )
   {
      this.filial = filial;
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

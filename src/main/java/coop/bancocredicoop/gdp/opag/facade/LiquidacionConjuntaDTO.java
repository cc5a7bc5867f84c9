/*
 * Holds one entry of OrdenDePagoDTO.liquidacionConjuntaList as a String codigo paired with a Long
 * valor. Both may be null and neither is checked.
 */
package coop.bancocredicoop.gdp.opag.facade;

import java.io.Serializable;

public class LiquidacionConjuntaDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private String codigo;
   private Long valor;

   public String getCodigo()
   {
      return codigo;
   }

   public void setCodigo( String codigo )
   {
      this.codigo = codigo;
   }

   public Long getValor()
   {
      return valor;
   }

   public void setValor( Long valor )
   {
      this.valor = valor;
   }
}

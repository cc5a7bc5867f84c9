/*
 * Holds a moneda, estado, monto and numero as a serializable bean with plain accessors and no
 * checks.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import java.io.Serializable;

public class DapeDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * moneda is an int starting at 0, while monto is a Double starting at null, so double m =
    * getMonto() throws NullPointerException until monto is set.
    */
   private int moneda;
   private String estado;
   private Double monto;
   private String numero;

   public int getMoneda()
   {
      return moneda;
   }

   public void setMoneda( int moneda )
   {
      this.moneda = moneda;
   }

   public String getEstado()
   {
      return estado;
   }

   public void setEstado( String estado )
   {
      this.estado = estado;
   }

   public Double getMonto()
   {
      return monto;
   }

   public void setMonto( Double monto )
   {
      this.monto = monto;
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

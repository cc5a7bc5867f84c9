/*
 * Serializable element of SolicitudPIBI's operacionExportacion list that holds four primitive
 * values; because none is boxed, an unset field reads as 0 rather than null.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import java.io.Serializable;

public class OperacionExportacionDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private int clase;
   private int moneda;
   /**
    * Binary double, so an amount such as 0.1 is stored as the nearest representable value, not
    * exactly.
    */
   private double monto;
   private int numero;

   public int getClase()
   {
      return clase;
   }

   public void setClase( int clase )
   {
      this.clase = clase;
   }

   public int getMoneda()
   {
      return moneda;
   }

   public void setMoneda( int moneda )
   {
      this.moneda = moneda;
   }

   public double getMonto()
   {
      return monto;
   }

   public void setMonto( double monto )
   {
      this.monto = monto;
   }

   public int getNumero()
   {
      return numero;
   }

   public void setNumero( int numero )
   {
      this.numero = numero;
   }
}

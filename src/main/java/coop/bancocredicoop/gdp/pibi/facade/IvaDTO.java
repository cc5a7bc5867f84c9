/*
 * Serializable bean for SolicitudPIBI's iva field, pairing a short condition code with a Double
 * rate.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import java.io.Serializable;

public class IvaDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Defaults to 0 when never set; alicuotaIVA, being boxed, defaults to null instead.
    */
   private short condicionIVA;
   private Double alicuotaIVA;

   public short getCondicionIVA()
   {
      return condicionIVA;
   }

   public void setCondicionIVA( short condicionIVA )
   {
      this.condicionIVA = condicionIVA;
   }

   public Double getAlicuotaIVA()
   {
      return alicuotaIVA;
   }

   public void setAlicuotaIVA( Double alicuotaIVA )
   {
      this.alicuotaIVA = alicuotaIVA;
   }
}

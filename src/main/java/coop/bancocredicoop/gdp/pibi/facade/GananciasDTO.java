/*
 * Serializable bean that groups three values for SolicitudPIBI's ganancias field: a Double rate, a
 * short condition code and a String identifier. Each value is read and written unchanged through
 * its accessor pair.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import java.io.Serializable;

public class GananciasDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private Double alicuotaGanancias;
   /**
    * Primitive short, so an unset condition reads as 0, while alicuotaGanancias, being boxed,
    * stays null.
    */
   private short condicionGanancias;
   private String nifGanancias;

   public Double getAlicuotaGanancias()
   {
      return alicuotaGanancias;
   }

   public void setAlicuotaGanancias( Double alicuotaGanancias )
   {
      this.alicuotaGanancias = alicuotaGanancias;
   }

   public short getCondicionGanancias()
   {
      return condicionGanancias;
   }

   public void setCondicionGanancias( short condicionGanancias )
   {
      this.condicionGanancias = condicionGanancias;
   }

   public String getNifGanancias()
   {
      return nifGanancias;
   }

   public void setNifGanancias( String nifGanancias )
   {
      this.nifGanancias = nifGanancias;
   }
}

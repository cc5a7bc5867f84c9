/*
 * Holds a codigoSwift and a nombreBanco as a serializable bean; both start as null, and setters
 * store values unchecked.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import java.io.Serializable;

public class DatosBancoIntermediarioDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Neither setter trims or validates its argument.
    */
   private String codigoSwift;
   private String nombreBanco;

   public String getCodigoSwift()
   {
      return codigoSwift;
   }

   public void setCodigoSwift( String codigoSwift )
   {
      this.codigoSwift = codigoSwift;
   }

   public String getNombreBanco()
   {
      return nombreBanco;
   }

   public void setNombreBanco( String nombreBanco )
   {
      this.nombreBanco = nombreBanco;
   }
}

/*
 * Holds three Boolean flags and a numeroDespacho as a serializable bean with plain accessors.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import java.io.Serializable;

public class DocumentacionConDespachoDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Boolean wrappers start as null, so a flag can be true, false or unset; if
    * (dto.isDespachoImpo()) throws NullPointerException while the flag is unset.
    */
   private Boolean despachoImpo;
   private Boolean docTransporte;
   private Boolean facturaCom;
   /**
    * numeroDespacho is stored as given, unchecked.
    */
   private String numeroDespacho;

   /**
    * Returns the wrapper itself, including null.
    */
   public Boolean isDespachoImpo()
   {
      return despachoImpo;
   }

   public void setDespachoImpo( Boolean despachoImpo )
   {
      this.despachoImpo = despachoImpo;
   }

   public Boolean isDocTransporte()
   {
      return docTransporte;
   }

   public void setDocTransporte( Boolean docTransporte )
   {
      this.docTransporte = docTransporte;
   }

   public Boolean isFacturaCom()
   {
      return facturaCom;
   }

   public void setFacturaCom( Boolean facturaCom )
   {
      this.facturaCom = facturaCom;
   }

   public String getNumeroDespacho()
   {
      return numeroDespacho;
   }

   public void setNumeroDespacho( String numeroDespacho )
   {
      this.numeroDespacho = numeroDespacho;
   }
}

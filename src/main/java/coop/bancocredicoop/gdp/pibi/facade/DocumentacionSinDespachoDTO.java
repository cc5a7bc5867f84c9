/*
 * Serializable holder of two Boolean flags, docTransporte and facturaCom, carried as an element of
 * SolicitudPIBI's documentacionSinDespacho list.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import java.io.Serializable;

public class DocumentacionSinDespachoDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Both flags are boxed Booleans, so each has three states: true, false, or null when never set.
    */
   private Boolean docTransporte;
   private Boolean facturaCom;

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
}

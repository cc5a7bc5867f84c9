/*
 * Serializable element of SolicitudPIBI's otrosDocumentosRequeridos list: six independent
 * primitive boolean flags, each with a plain is/set pair and no rule linking one flag to another.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import java.io.Serializable;

public class OtrosDocumentosRequeridosDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * All six flags are primitive, so a new instance has every flag false, and a flag never set
    * cannot be told apart from one explicitly cleared.
    */
   private boolean comA3602;
   private boolean cbtePagoGcias;
   private boolean convDbleImpo;
   private boolean cronogramaPagos;
   private boolean justifExcepDjai;
   private boolean notaNumeroCuota;

   public boolean isComA3602()
   {
      return comA3602;
   }

   public void setComA3602( boolean comA3602 )
   {
      this.comA3602 = comA3602;
   }

   public boolean isCbtePagoGcias()
   {
      return cbtePagoGcias;
   }

   public void setCbtePagoGcias( boolean cbtePagoGcias )
   {
      this.cbtePagoGcias = cbtePagoGcias;
   }

   public boolean isConvDbleImpo()
   {
      return convDbleImpo;
   }

   public void setConvDbleImpo( boolean convDbleImpo )
   {
      this.convDbleImpo = convDbleImpo;
   }

   public boolean isCronogramaPagos()
   {
      return cronogramaPagos;
   }

   public void setCronogramaPagos( boolean cronogramaPagos )
   {
      this.cronogramaPagos = cronogramaPagos;
   }

   public boolean isJustifExcepDjai()
   {
      return justifExcepDjai;
   }

   public void setJustifExcepDjai( boolean justifExcepDjai )
   {
      this.justifExcepDjai = justifExcepDjai;
   }

   public boolean isNotaNumeroCuota()
   {
      return notaNumeroCuota;
   }

   /**
    * Setters only store the value; nothing here checks the flags against each other or against the
    * request that owns them.
    */
   public void setNotaNumeroCuota( boolean notaNumeroCuota )
   {
      this.notaNumeroCuota = notaNumeroCuota;
   }
}

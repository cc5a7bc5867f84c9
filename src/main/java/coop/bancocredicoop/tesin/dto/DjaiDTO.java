/*
 * Holds seven nullable values: tdAFIP as a String, tdTSN as a Short, a state string estAFIP, an
 * Integer fecDJAI, the Double amounts impAFIP and impDJAI, and a number string nroDJAI. Accessors
 * store and return each value directly without conversion.
 */
package coop.bancocredicoop.tesin.dto;

import java.io.Serializable;

public class DjaiDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private String tdAFIP;
   private Short tdTSN;
   private String estAFIP;
   /**
    * fecDJAI is an Integer rather than a Date, so no calendar check applies and null means unset.
    */
   private Integer fecDJAI;
   /**
    * impAFIP and impDJAI are set independently; nothing here compares them or requires them to
    * match.
    */
   private Double impAFIP;
   private Double impDJAI;
   private String nroDJAI;

   public String getTdAFIP()
   {
      return tdAFIP;
   }

   public void setTdAFIP( String tdAFIP )
   {
      this.tdAFIP = tdAFIP;
   }

   public Short getTdTSN()
   {
      return tdTSN;
   }

   public void setTdTSN( Short tdTSN )
   {
      this.tdTSN = tdTSN;
   }

   public String getEstAFIP()
   {
      return estAFIP;
   }

   public void setEstAFIP( String estAFIP )
   {
      this.estAFIP = estAFIP;
   }

   public Integer getFecDJAI()
   {
      return fecDJAI;
   }

   public void setFecDJAI( Integer fecDJAI )
   {
      this.fecDJAI = fecDJAI;
   }

   public Double getImpAFIP()
   {
      return impAFIP;
   }

   public void setImpAFIP( Double impAFIP )
   {
      this.impAFIP = impAFIP;
   }

   public Double getImpDJAI()
   {
      return impDJAI;
   }

   public void setImpDJAI( Double impDJAI )
   {
      this.impDJAI = impDJAI;
   }

   public String getNroDJAI()
   {
      return nroDJAI;
   }

   public void setNroDJAI( String nroDJAI )
   {
      this.nroDJAI = nroDJAI;
   }
}

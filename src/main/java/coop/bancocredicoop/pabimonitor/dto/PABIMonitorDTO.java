/*
 * Serializable bean with one boxed Long, alternativeId, which is null until setAlternativeId is
 * called.
 */
package coop.bancocredicoop.pabimonitor.dto;

import java.io.Serializable;

public class PABIMonitorDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private Long alternativeId;

   public Long getAlternativeId()
   {
      return alternativeId;
   }

   public void setAlternativeId( Long alternativeId )
   {
      this.alternativeId = alternativeId;
   }
}

/*
 * Holds the two fields that MonitorSapbFacade.listSort filters on and that MonitorSapbResponseDTO
 * returns as rows. Used as an example, a field left null takes no part in matching.
 */
package coop.bancocredicoop.gdp.monitor.sapb.facade;

import java.io.Serializable;

public class MonitorSapbDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private Long id;

   private Long idBanca;

   public Long getIdBanca()
   {
      return idBanca;
   }

   public void setIdBanca( Long idBanca )
   {
      this.idBanca = idBanca;
   }

   public Long getId()
   {
      return id;
   }

   public void setId( Long id )
   {
      this.id = id;
   }
}

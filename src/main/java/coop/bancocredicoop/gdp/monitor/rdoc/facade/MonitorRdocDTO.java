/*
 * Serializable bean with two nullable Long fields, id and idOperacionBanca;
 * MonitorRdocFacade.listSort takes one as its filter example and returns a list of them.
 */
package coop.bancocredicoop.gdp.monitor.rdoc.facade;

import java.io.Serializable;

public class MonitorRdocDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private Long id;

   private Long idOperacionBanca;

   public Long getIdOperacionBanca()
   {
      return idOperacionBanca;
   }

   public void setIdOperacionBanca( Long idOperacionBanca )
   {
      this.idOperacionBanca = idOperacionBanca;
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

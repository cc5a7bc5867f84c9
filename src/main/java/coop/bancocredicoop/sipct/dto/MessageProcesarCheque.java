/*
 * Subtype of AbstractMessage that adds one nullable Long, idLote, which its accessor pair reads
 * and writes directly.
 */
package coop.bancocredicoop.sipct.dto;


public class MessageProcesarCheque extends AbstractMessage {

   private static final long serialVersionUID = 1L;

   private Long idLote;

   public Long getIdLote()
   {
      return idLote;
   }

   public void setIdLote( Long idLote )
   {
      this.idLote = idLote;
   }
}

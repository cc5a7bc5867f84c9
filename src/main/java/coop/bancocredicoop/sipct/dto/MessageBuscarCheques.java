/*
 * Separate AbstractMessage subtype with an empty body; it differs from the other message classes
 * only by its type.
 */
package coop.bancocredicoop.sipct.dto;


public class MessageBuscarCheques extends AbstractMessage {

   private static final long serialVersionUID = 1L;
}

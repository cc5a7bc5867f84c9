/*
 * Empty subtype of AbstractMessage; only its type distinguishes it from the other message classes.
 */
package coop.bancocredicoop.sipct.dto;


public class MessageRechazarLoteCheques extends AbstractMessage {

   private static final long serialVersionUID = 1L;
}

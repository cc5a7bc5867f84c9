/*
 * Distinct subtype of AbstractMessage that declares no fields or methods of its own.
 */
package coop.bancocredicoop.sipct.dto;


public class MessageAutorizarLoteCheques extends AbstractMessage {

   private static final long serialVersionUID = 1L;
}

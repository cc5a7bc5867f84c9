/*
 * Subtype of AbstractMessage that adds nothing beyond its serialVersionUID constant.
 */
package coop.bancocredicoop.sipct.dto;


public class MessageObtenerCheque extends AbstractMessage {

   private static final long serialVersionUID = 1L;
}

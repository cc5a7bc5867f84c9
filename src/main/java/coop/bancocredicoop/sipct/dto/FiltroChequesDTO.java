/*
 * Serializable type with no fields, so its instances carry no data at all.
 */
package coop.bancocredicoop.sipct.dto;

import java.io.Serializable;

public class FiltroChequesDTO implements Serializable {

   private static final long serialVersionUID = 1L;
}

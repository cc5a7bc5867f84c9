/*
 * Empty serializable type: instances carry no state, only their class identity.
 */
package coop.bancocredicoop.rcc.integration.pagos.domain;

import java.io.Serializable;

public class Anulacion implements Serializable {

   private static final long serialVersionUID = 1L;
}

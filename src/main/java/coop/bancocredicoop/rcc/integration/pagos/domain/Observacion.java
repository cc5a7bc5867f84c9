/*
 * Serializable class declaring no fields, so instances hold no data.
 */
package coop.bancocredicoop.rcc.integration.pagos.domain;

import java.io.Serializable;

public class Observacion implements Serializable {

   private static final long serialVersionUID = 1L;
}

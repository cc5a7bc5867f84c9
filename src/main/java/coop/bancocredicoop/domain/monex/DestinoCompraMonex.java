/*
 * Persistible, Serializable type with no fields or methods beyond its serialVersionUID.
 */
package coop.bancocredicoop.domain.monex;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class DestinoCompraMonex implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;
}

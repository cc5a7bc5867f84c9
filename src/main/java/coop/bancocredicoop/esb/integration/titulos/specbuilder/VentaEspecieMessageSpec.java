/*
 * Adds no members to OperacionEspecieMessageSpec; only its distinct type sets it apart from the
 * parent and from CompraEspecieMessageSpec.
 */
package coop.bancocredicoop.esb.integration.titulos.specbuilder;

import java.io.Serializable;

public class VentaEspecieMessageSpec extends OperacionEspecieMessageSpec implements Serializable {

	private static final long serialVersionUID = 1L;
}

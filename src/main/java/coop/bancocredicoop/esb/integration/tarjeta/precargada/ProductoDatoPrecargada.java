/*
 * Wraps a single Item, read through getItem. UsuarioDatoPrecargada holds a list of these.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import java.io.Serializable;

public class ProductoDatoPrecargada implements Serializable {

	private static final long serialVersionUID = 1L;

	private Item item;

	public Item getItem() {
		return item;
	}
}

/*
 * Holds a read-only list of ProductoDatoPrecargada, each of which wraps one Item.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import java.io.Serializable;
import java.util.List;

public class UsuarioDatoPrecargada implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ProductoDatoPrecargada> productos;

	public List<ProductoDatoPrecargada> getProductos() {
		return productos;
	}
}

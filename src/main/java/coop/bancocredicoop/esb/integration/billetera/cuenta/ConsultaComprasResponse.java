/*
 * Response with a status string and a list of CompraBilleteraResponse entries; the getter returns
 * the held list itself, not a copy.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import java.io.Serializable;
import java.util.List;

public class ConsultaComprasResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private List<CompraBilleteraResponse> compras;

	public String getStatus() {
		return status;
	}

	public List<CompraBilleteraResponse> getCompras() {
		return compras;
	}
}

/*
 * Pairs a card product account with its marca, both as text, for one card document entry. No
 * checks or conversions are done.
 */
package coop.bancocredicoop.domain.dto.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DocumentoTarjetasDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String cuentaProducto;
	private String marca;

	public String getCuentaProducto() {
		return cuentaProducto;
	}

	public void setCuentaProducto(String cuentaProducto) {
		this.cuentaProducto = cuentaProducto;
	}

	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}
}

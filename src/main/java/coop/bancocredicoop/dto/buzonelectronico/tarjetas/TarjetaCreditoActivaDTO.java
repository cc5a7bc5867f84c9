/*
 * Product account and brand String pair, built empty or with both values; unlike ResumenTarjetaDTO
 * it has no brand check.
 */
package coop.bancocredicoop.dto.buzonelectronico.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TarjetaCreditoActivaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String cuentaProducto;
	private String marca;

	public TarjetaCreditoActivaDTO() {
	}

	/**
	 * Arguments go account first, then brand; both are Strings, so swapped arguments still compile
	 * and store the wrong values.
	 */
	public TarjetaCreditoActivaDTO(String cuentaProducto, String marca) {
		this.cuentaProducto = cuentaProducto;
		this.marca = marca;
	}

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

/*
 * Holds a product account and a brand String, copied from a DocumentoTarjetasDTO by one
 * constructor, and tells whether the brand is CABAL.
 */
package coop.bancocredicoop.dto.buzonelectronico.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.domain.dto.tarjetas.DocumentoTarjetasDTO;

/**
 * Card statement offered in the electronic mailbox.
 */
public class ResumenTarjetaDTO implements DataTransferObject {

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

	private static final String MARCA_CABAL = "CABAL";

	public ResumenTarjetaDTO() {
	}

	/**
	 * Copies both values once at construction, so later changes to documento are not reflected; a
	 * null documento throws NullPointerException.
	 */
	public ResumenTarjetaDTO(DocumentoTarjetasDTO documento) {
		this.cuentaProducto = documento.getCuentaProducto();
		this.marca = documento.getMarca();
	}

	/**
	 * Trims, then compares ignoring case: " cabal " gives true, "CABAL VISA" gives false, and a
	 * null marca gives false without throwing.
	 */
	public boolean isTarjetaCabal() {
		return marca != null && MARCA_CABAL.equalsIgnoreCase(marca.trim());
	}
}

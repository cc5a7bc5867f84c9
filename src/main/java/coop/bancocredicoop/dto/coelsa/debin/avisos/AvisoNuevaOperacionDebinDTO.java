/*
 * Carries a notice about a debin operation: its id, buyer, seller, amount, currency and state.
 */
package coop.bancocredicoop.dto.coelsa.debin.avisos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AvisoNuevaOperacionDebinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String idDebin;
	private String comprador;
	private String vendedor;
	/**
	 * A Double, unlike the BigDecimal in DebinDTO, so a decimal amount such as 0.1 is held as the
	 * nearest binary value. BigDecimal.valueOf converts it through its shortest decimal text, not
	 * its exact binary value.
	 */
	private Double importe;
	private String moneda;
	private String estado;

	public String getIdDebin() {
		return idDebin;
	}

	public void setIdDebin(String idDebin) {
		this.idDebin = idDebin;
	}

	public String getComprador() {
		return comprador;
	}

	public void setComprador(String comprador) {
		this.comprador = comprador;
	}

	public String getVendedor() {
		return vendedor;
	}

	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}

	public Double getImporte() {
		return importe;
	}

	public void setImporte(Double importe) {
		this.importe = importe;
	}

	public String getMoneda() {
		return moneda;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}

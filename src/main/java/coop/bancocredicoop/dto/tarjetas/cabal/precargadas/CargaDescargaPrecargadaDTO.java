/*
 * Pairs an account, held as a CuentaDTO, with a card number and an amount for loading or unloading
 * a prepaid card, using accessors only.
 */
package coop.bancocredicoop.dto.tarjetas.cabal.precargadas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.dto.adherente.CuentaDTO;

public class CargaDescargaPrecargadaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private CuentaDTO cuentaCredicoop = null;
	private String numeroTarjeta = null;
	/**
	 * A nullable Double with no explicit initializer, so, like the two fields above, it starts
	 * null.
	 */
	private Double importe;

	public CuentaDTO getCuentaCredicoop() {
		return cuentaCredicoop;
	}

	public void setCuentaCredicoop(CuentaDTO cuentaCredicoop) {
		this.cuentaCredicoop = cuentaCredicoop;
	}

	public String getNumeroTarjeta() {
		return numeroTarjeta;
	}

	public void setNumeroTarjeta(String numeroTarjeta) {
		this.numeroTarjeta = numeroTarjeta;
	}

	public Double getImporte() {
		return importe;
	}

	public void setImporte(Double importe) {
		this.importe = importe;
	}

}

/*
 * Reply to the account information request; Jackson fills the INFORMACIONCUENTA object, which
 * carries limit, settlement and installment data, alongside whatever CabalResponse maps.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

public class InformacionCuentaResponse extends CabalResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null when the reply lacks this key.
	 */
	@JsonProperty("INFORMACIONCUENTA")
	private InformacionCuenta informacionCuenta;

	public InformacionCuentaResponse() {

	}

	/**
	 * @return el informacionCuenta
	 */
	public InformacionCuenta getInformacionCuenta() {
		return informacionCuenta;
	}

	/**
	 * @param informacionCuenta
	 * el informacionCuenta a establecer
	 */
	public void setInformacionCuenta(InformacionCuenta informacionCuenta) {
		this.informacionCuenta = informacionCuenta;
	}

}

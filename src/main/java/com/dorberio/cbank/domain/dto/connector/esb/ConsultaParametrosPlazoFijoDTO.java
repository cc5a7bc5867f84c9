/*
 * Carries a currency code and two account identifiers on top of the inherited
 * PlazoFijoMessageHeaderDTO fields, as plain String accessor pairs with no checks, so any unset
 * value stays null.
 */
package com.dorberio.cbank.domain.dto.connector.esb;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaParametrosPlazoFijoDTO extends PlazoFijoMessageHeaderDTO
		implements DataTransferObject {

	private String codigoMoneda;
	private String idCuenta;
	private String numeroCuentaCrecer;

	public String getCodigoMoneda() {
		return codigoMoneda;
	}

	public void setCodigoMoneda(String codigoMoneda) {
		this.codigoMoneda = codigoMoneda;
	}

	public String getIdCuenta() {
		return idCuenta;
	}

	public void setIdCuenta(String idCuenta) {
		this.idCuenta = idCuenta;
	}

	public String getNumeroCuentaCrecer() {
		return numeroCuentaCrecer;
	}

	public void setNumeroCuentaCrecer(String numeroCuentaCrecer) {
		this.numeroCuentaCrecer = numeroCuentaCrecer;
	}
}

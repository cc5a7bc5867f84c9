/*
 * Re-exposes the cuenta package's account DTO under this package, adding only a serialVersionUID.
 */
package coop.bancocredicoop.dto.cuentas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CuentaDTO extends coop.bancocredicoop.dto.cuenta.CuentaDTO implements
		DataTransferObject {

	
	private static final long serialVersionUID = 1L;

}

/*
 * Re-exposes the cuenta package's account-operator DTO under this package, adding only a
 * serialVersionUID.
 */
package coop.bancocredicoop.dto.cuentas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class OperadorCuentaDTO extends coop.bancocredicoop.dto.cuenta.OperadorCuentaDTO implements
		DataTransferObject {

	private static final long serialVersionUID = 1L;

}

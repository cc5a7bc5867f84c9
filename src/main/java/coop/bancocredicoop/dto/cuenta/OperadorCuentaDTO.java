package coop.bancocredicoop.dto.cuenta;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class OperadorCuentaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

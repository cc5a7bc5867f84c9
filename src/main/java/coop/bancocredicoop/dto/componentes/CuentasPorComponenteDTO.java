package coop.bancocredicoop.dto.componentes;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CuentasPorComponenteDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

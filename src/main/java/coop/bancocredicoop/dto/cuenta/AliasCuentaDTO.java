package coop.bancocredicoop.dto.cuenta;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AliasCuentaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

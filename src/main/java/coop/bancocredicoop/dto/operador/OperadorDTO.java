package coop.bancocredicoop.dto.operador;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class OperadorDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

package coop.bancocredicoop.dto.operator;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AtributosOperadorDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

package coop.bancocredicoop.dto.cheques;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class EstadoDepositoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

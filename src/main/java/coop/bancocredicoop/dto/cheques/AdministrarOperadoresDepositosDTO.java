package coop.bancocredicoop.dto.cheques;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AdministrarOperadoresDepositosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

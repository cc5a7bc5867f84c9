package coop.bancocredicoop.domain.dto.creditos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class OperacionCreditoResultDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

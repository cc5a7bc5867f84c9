package coop.bancocredicoop.domain.dto.mensajes;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class MensajeResultDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

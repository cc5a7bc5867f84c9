package coop.bancocredicoop.dto.prestamos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ResultadoSolicitudDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

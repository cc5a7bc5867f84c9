package coop.bancocredicoop.dto.solicitudes;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ChequeraAutorizadoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

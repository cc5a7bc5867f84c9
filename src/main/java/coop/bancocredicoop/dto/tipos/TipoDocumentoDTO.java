package coop.bancocredicoop.dto.tipos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TipoDocumentoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

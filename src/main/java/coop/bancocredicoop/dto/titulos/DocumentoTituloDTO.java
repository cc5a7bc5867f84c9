package coop.bancocredicoop.dto.titulos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DocumentoTituloDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

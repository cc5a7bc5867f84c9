package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DebitoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class RubroDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

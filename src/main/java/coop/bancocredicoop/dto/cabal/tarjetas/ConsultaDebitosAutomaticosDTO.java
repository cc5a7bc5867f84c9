package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaDebitosAutomaticosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

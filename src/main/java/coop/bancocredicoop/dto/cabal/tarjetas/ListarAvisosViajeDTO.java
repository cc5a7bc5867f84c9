package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ListarAvisosViajeDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

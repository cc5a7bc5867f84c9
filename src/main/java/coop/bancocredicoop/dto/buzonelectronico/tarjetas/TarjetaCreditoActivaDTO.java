package coop.bancocredicoop.dto.buzonelectronico.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TarjetaCreditoActivaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

package coop.bancocredicoop.dto.ubicacion;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ProvinceDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

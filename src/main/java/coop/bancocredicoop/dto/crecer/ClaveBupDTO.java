package coop.bancocredicoop.dto.crecer;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ClaveBupDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

package coop.bancocredicoop.dto.comex.tae;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class SwiftTesinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

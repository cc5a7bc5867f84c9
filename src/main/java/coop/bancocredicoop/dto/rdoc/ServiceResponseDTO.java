package coop.bancocredicoop.dto.rdoc;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ServiceResponseDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

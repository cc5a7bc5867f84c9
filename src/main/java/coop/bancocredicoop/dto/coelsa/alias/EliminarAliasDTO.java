package coop.bancocredicoop.dto.coelsa.alias;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class EliminarAliasDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

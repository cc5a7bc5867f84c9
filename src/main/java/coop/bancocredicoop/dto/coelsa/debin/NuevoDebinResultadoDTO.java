package coop.bancocredicoop.dto.coelsa.debin;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class NuevoDebinResultadoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

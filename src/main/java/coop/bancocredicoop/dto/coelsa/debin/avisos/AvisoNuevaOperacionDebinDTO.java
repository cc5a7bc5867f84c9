package coop.bancocredicoop.dto.coelsa.debin.avisos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AvisoNuevaOperacionDebinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

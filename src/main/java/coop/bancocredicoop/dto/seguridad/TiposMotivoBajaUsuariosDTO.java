package coop.bancocredicoop.dto.seguridad;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TiposMotivoBajaUsuariosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

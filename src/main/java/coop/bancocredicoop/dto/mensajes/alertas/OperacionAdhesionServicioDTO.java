package coop.bancocredicoop.dto.mensajes.alertas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class OperacionAdhesionServicioDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

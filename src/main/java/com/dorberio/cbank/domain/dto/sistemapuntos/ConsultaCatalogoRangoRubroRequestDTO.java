/*
 * Request with no fields of its own, so only the inherited idOpeador is sent.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaCatalogoRangoRubroRequestDTO extends AbstractRequestDTO implements DataTransferObject {

	private static final long serialVersionUID = 5219801303235574628L;

}

/*
 * Request with no fields beyond the idOpeador inherited from AbstractRequestDTO.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaDatosInteresRequestDTO extends AbstractRequestDTO implements DataTransferObject
{

    private static final long serialVersionUID = 8343991783720274697L;

}

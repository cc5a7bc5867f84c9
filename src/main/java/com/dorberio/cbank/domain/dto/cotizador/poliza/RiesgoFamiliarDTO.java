/*
 * Serializable type with no fields of its own, so instances carry no data.
 */
package com.dorberio.cbank.domain.dto.cotizador.poliza;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class RiesgoFamiliarDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

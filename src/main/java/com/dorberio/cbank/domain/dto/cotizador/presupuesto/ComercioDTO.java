/*
 * Serializable type with no fields of its own, so instances carry no data.
 */
package com.dorberio.cbank.domain.dto.cotizador.presupuesto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ComercioDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

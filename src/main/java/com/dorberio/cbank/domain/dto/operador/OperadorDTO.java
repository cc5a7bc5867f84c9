/*
 * Adds no members to the inherited coop OperadorDTO; it only redeclares DataTransferObject and a
 * serialVersionUID.
 */
package com.dorberio.cbank.domain.dto.operador;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class OperadorDTO extends coop.bancocredicoop.dto.operador.OperadorDTO  implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	
}

/*
 * Empty serializable DataTransferObject with only its serialVersionUID and no fields.
 */
package coop.credicoop.banca.service.ejb.test.dto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class QueryInfoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}

/*
 * Base for the requests that BISenderConnector sends; getData gives the object that sendMessage
 * serializes for the outgoing transaction log.
 */
package coop.bancocredicoop.banca.connector;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public abstract class BIRequest implements DataTransferObject{
	
	protected abstract Object getData();
	
}

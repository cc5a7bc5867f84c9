/*
 * Stand-in for the ESB routing behind connector "cabalSenderConnector", which one name serves for
 * two kinds of request: the Cabal al dia JSON requests (BIJSONMessage, sent as JSON and read into
 * the expected response class, as BIJSONConnector does) and the prepaid card loads (BIMessage,
 * handled by BIMessageConnector). Both go through the same sender to the card processor's channel.
 */
package coop.bancocredicoop.esb.stub;

import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.connector.BIMessageConnector;
import coop.bancocredicoop.banca.connector.BIRequest;
import coop.bancocredicoop.banca.connector.message.BIJSONMessage;
import coop.bancocredicoop.common.annotation.Response;

public class CabalSenderConnector extends BIMessageConnector {

	@Override
	protected Response send(BIRequest request, TransactionLogEvent transactionLogger) throws Exception {
		if (!(request instanceof BIJSONMessage)) {
			return super.send(request, transactionLogger);
		}
		BIJSONMessage message = (BIJSONMessage) request;
		inicioMillis = System.currentTimeMillis();
		Object out = getSender().send(message.getRequest(), message.getResponseClazz());
		diferenciaMillis = System.currentTimeMillis() - inicioMillis;
		return (Response) out;
	}
}

/*
 * Passes a BIRequestResponse's Request and expected Response class to an AnnotationMessageSender
 * and returns the reply cast to Response, timing the call for sendMessage's log.
 */
package coop.bancocredicoop.banca.connector;

import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.common.annotation.Response;
import coop.bancocredicoop.common.annotation.sender.AnnotationMessageSender;

public class BIRequestResponseConnector extends BISenderConnector {
    
	private AnnotationMessageSender sender;
	
	@Override
	protected Response send(BIRequest request, TransactionLogEvent transactionLogger) throws Exception {
		Response response=null;
		// Any request type other than BIRequestResponse fails this cast and reaches sendMessage's
		// generic catch, which turns it into a ConnectionException.
		BIRequestResponse message = (BIRequestResponse) request;
		inicioMillis=System.currentTimeMillis();
		response = (Response) sender.send(message.getRequest(), (Class<? extends Response>)message.getResponse());
		diferenciaMillis=System.currentTimeMillis()-inicioMillis;
		return response;
	}

	public void setSender(AnnotationMessageSender sender) {
		this.sender = sender;
	}
}

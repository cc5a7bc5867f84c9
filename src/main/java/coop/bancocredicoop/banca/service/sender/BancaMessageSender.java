/*
 * Sends a message through the inherited socket sender, first raising the channel timeout fourfold
 * when the text begins with SX01 to SX05 in any case, then restoring it.
 */
package coop.bancocredicoop.banca.service.sender;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.service.core.request.Channel;
import coop.bancocredicoop.service.core.request.ChannelImpl;
import coop.bancocredicoop.service.core.request.Message;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;

import org.apache.log4j.Logger;

public class BancaMessageSender extends MessageSender {
	private static Logger log=  Logger.getLogger(BancaMessageSender.class); 
	
	@Override
	protected MessageBase send(Message a_message, Channel a_channel) throws ServiceException {
		// Text must have at least four characters, or substring throws before sending.
		String identificador = a_message.getText().substring(0, 4).toUpperCase();
		// timeout del canal expresado en segundos
		int originalTimeout = ((ChannelImpl)a_channel).getTimeout();
		int time = originalTimeout / 1000;
		if(identificador.startsWith("SX0")){
			// Fourth character must be a digit, or parseInt throws; SX00 and SX06 to SX09 keep the
			// timeout.
			int numero = Integer.parseInt(identificador.substring(3, 4));
			if(numero >0 && numero <6){
				// Whole seconds are used, so 30000 ms becomes 30, then 120, set as 120000 ms; 1500
				// ms truncates to 1 and becomes 4000 ms.
				int newTimeout = time * 4;
				log.info("Identificador MSG [" + identificador + "] Timeout old[" + time + "] new [" + newTimeout + "]");
				((ChannelImpl)a_channel).setTimeout(newTimeout * 1000);
			}
		}
		// The channel timeout is set back after the send, so later sends on it are unaffected.
		try {
			return super.send(a_message, a_channel);
		} finally {
			((ChannelImpl)a_channel).setTimeout(originalTimeout);
		}
	}

}

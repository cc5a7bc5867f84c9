package coop.bancocredicoop.service.creditos;

import coop.bancocredicoop.service.core.sender.backport.socket.BackportMessageSender;

/**
 * Sender of the loan (credito) messages to the mainframe; the service provider registers it under
 * this class's name.
 */
public class CreditoMessageSender extends BackportMessageSender {
}

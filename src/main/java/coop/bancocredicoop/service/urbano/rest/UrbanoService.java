/*
 * Declares the two Urbano calls: looking up a postal piece by customer code and agreeing a
 * delivery. Both return the piece or fail with ServiceException.
 */
package coop.bancocredicoop.service.urbano.rest;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.service.urbano.domain.PactaEntregaRequest;
import coop.bancocredicoop.service.urbano.domain.PiezaPostal;

public interface UrbanoService {
	public PiezaPostal getPiezaPostal(Numeric codCliente) throws ServiceException;
	
	public PiezaPostal pactarEntrega(PactaEntregaRequest request) throws ServiceException;
}

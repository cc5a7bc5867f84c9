/*
 * Sends a transfer request of the haberes type to other banks, built and checked against the ESB
 * reply. getRequest builds a "TR" header for the current channel through the inherited
 * getESBRequestHeader and lets transferenciaEJB fill the body from the operation and operator ids.
 * tratarRespuestaExterna then turns any reply that is not both "Success" and "OK" into a backend
 * error carrying the reply's message code.
 */
package com.dorberio.cbank.controller.operaciones.service.wesb;

import coop.bancocredicoop.banca.connector.BIMessage;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.esb.integration.crecerxxi.domain.MessageResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasOtrosHaberesRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasOtrosHaberesResponse;

import java.io.Serializable;

public class TransferenciaOtrosBcosPHCrecerController extends
                TransferenciasOtrosBcosProvCrecerController
{
    

    @Override
    protected DataTransferObject getRequest() throws Exception
    {
        
        BIMessage biMessage = new BIMessage ();
        // The channel id comes from the parent and goes straight into the header.
        String idCanal = getIdCanal ();

        TransferenciasOtrosHaberesRequest request = getESBRequestHeader (
                        new TransferenciasOtrosHaberesRequest (), "TR",
                        idCanal);

        // The EJB fills the request in place; nothing is returned from this call.
        transferenciaEJB.completarTransfHaberesOtrosRequest (request,
                        getOperacion ().getId (), getOperador ().getId (), getLoggerMap ());

        biMessage.setMessage (request);
        return biMessage;
    }
    
    @Override
    protected void tratarRespuestaExterna(Serializable response) throws Exception {
	// The response is cast directly, so a reply of another type throws ClassCastException.
	TransferenciasOtrosHaberesResponse transfResponse = (TransferenciasOtrosHaberesResponse) response;
	String successIndicator = transfResponse.getStatus().getSuccessIndicator();
	MessageResponse messageResponse = transfResponse.getStatus().getMessages();
	// A "Success" indicator is not enough: the message must also be "OK", otherwise the message
	// code is raised as a backend error. A status other than "Success" is also raised as a backend
	// error.
	if ((!successIndicator.equals("Success")) ||
		(!messageResponse.getMessage().equals("OK"))) {
	    // Both strings are compared exactly, with no trimming and case-sensitive, so "OK " or "ok"
	    // also ends here as a backend error.
	    throw ExceptionFactory.createBackendErrorException(messageResponse.getMessageCode());
	}
    }
    
}

/*
 * Passes chequebook and cheque queries to a service that the ServiceLocator finds. The constructor
 * looks up the service once and casts it. Both query methods hand their DTO straight to that
 * service and return its reply unchanged.
 */
package coop.bancocredicoop.service.delegates.cheques;

import coop.bancocredicoop.banca.service.ejb.cheques.impl.ChequesSinUtilizarService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.cheques.ConsultaChequerasSinUtilizarDTO;
import coop.bancocredicoop.dto.cheques.ConsultaChequesSinUtilizarDTO;

import java.rmi.RemoteException;

public class ChequesSinUtilizarDelegate implements ChequesSinUtilizarService {
    
    private ChequesSinUtilizarService service;
    
    public ChequesSinUtilizarDelegate() throws ServiceException {
        // A failed lookup is not caught here, so the ServiceException leaves the constructor and
        // no delegate is created. A returned object of the wrong type fails at this cast.
        service = (ChequesSinUtilizarService) ServiceLocator.getInstance()
                .getEJBInstance(ChequesSinUtilizarService.class);
    }

    public ConsultaChequerasSinUtilizarDTO getChequeras(ConsultaChequerasSinUtilizarDTO consultaChequeras) throws ServiceException, BusinessException, RemoteException {
        return service.getChequeras(consultaChequeras);
    }
    
    public ConsultaChequesSinUtilizarDTO getCheques(ConsultaChequesSinUtilizarDTO consultaCheques) throws ServiceException, BusinessException, RemoteException {
        return service.getCheques(consultaCheques);
    }

}

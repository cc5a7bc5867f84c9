package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.AnularOperationService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class is a delegate for the AnularOperationService EJB.
 *
 */
public class CancelOperationDelegate implements AnularOperationService {

    /** Logger for this class **/
    static Logger logger = Logger.getLogger(CancelOperationDelegate.class);

    /**
     * El handle para el EJB
     */
    private AnularOperationService cancelOperationEJB;

    /**
     * Crea un nuevo CancelOperationDelegate
     * @throws ServiceException
     */
    public CancelOperationDelegate() throws ServiceException {

        // The lookup happens once per delegate instance; each new delegate repeats it.
        init();

    }//constructor

    /**
     * Busca el handle del EJB CancelOperation
     * @throws ServiceException
     */
    private void init() throws ServiceException {
        // The null start is overwritten right away; the locator is the shared instance from
        // getInstance.
        ServiceLocator serviceLocator = null;
        serviceLocator = ServiceLocator.getInstance();
        this.cancelOperationEJB = (AnularOperationService) serviceLocator.getEJBInstance(
                    AnularOperationService.class);
    }//init

    /**
     * Obtiene las operaciones a anular de un operador del adherente
     * @param adherentId   El id del Adherente
     * @param operatorId El id del operador
     * @return Las operaciones a anular del operador
     * @throws Exception
     * @throws RemoteException
     */
    public List getOperationsToCancelByOperator(Long adherentId, Long operatorId, Map loggerMap
        ) throws RemoteException, Exception {
        // The list is untyped; element types are set by the EJB, not checked here.
        return this.cancelOperationEJB.getOperationsToCancelByOperator(adherentId, operatorId, loggerMap);
    }

    /**
     * Obtiene las operaciones a anular del adherente
     * @param adherentId El Id del adherente
     * @return Las operaciones a anular del adherente
     * @throws Exception
     * @throws RemoteException
     */
    public List getOperationsToCancelByAdherent(Long adherentId, Map loggerMap)
        throws RemoteException, Exception {
        return this.cancelOperationEJB.getOperationsToCancelByAdherent(adherentId, loggerMap);
    }

    /**
     * Marca la operación como anulada
     * @param operationId El Id de la operacion
     * @param operatorId El Id del operador involucrado
     * @param messageCodeForStateOperation El codigo
     * @throws Exception
     * @throws RemoteException
     */
    public void setOperationStatusCancelled(
		Long operationId,
		Long operatorId,
		String messageCodeForStateOperation,
		Map loggerMap)
        throws RemoteException, Exception {
        // This returns nothing, so success is known only by the absence of an exception.
        this.cancelOperationEJB.setOperationStatusCancelled(operationId, operatorId, messageCodeForStateOperation, loggerMap);
    }

    /**
     * Obtiene una operacion a anular dado un id
     * @param operationId El id de la operacion
     * @return La operacion a obtener
     * @throws BusinessException
     * @throws RemoteException
     */
    public OperacionDTO getOperationToCancel(Long operationId, Map loggerMap) throws BusinessException, RemoteException {
        return this.cancelOperationEJB.getOperationToCancel(operationId, loggerMap);
    }

    /**
     * @param idOperacion
     * @param operadorInvolucrado
     * @throws RemoteException
     * @throws Exception
     */
    public void cancelarOperacionTransferencia(Long idOperacion, String operadorInvolucrado, Map loggerMap)
        throws RemoteException, Exception {
        // Here the operator is passed as a String, while setOperationStatusCancelled takes a Long
        // operatorId.
        cancelOperationEJB.cancelarOperacionTransferencia(idOperacion, operadorInvolucrado, loggerMap);
    }

    /**
     * Indica si la anulacion corresponde a otros bancos CRECER.
     *
     * @param idOperacion
     * @param loggerMap
     *
     * @return
     *
     * @throws Exception
     */
    public Boolean esAnulacionOtrosBancosCRECER(Long idOperacion, Map loggerMap)
        throws Exception {
        // This returns a boxed Boolean; unboxing a null result would throw NullPointerException.
        return cancelOperationEJB.esAnulacionOtrosBancosCRECER(idOperacion, loggerMap);
    }

}//fin de la clase

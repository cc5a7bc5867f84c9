/*
 * Lets callers fetch rubros, empresas, conceptos and siglas, check a debit identifier and import
 * debits through a service that the ServiceLocator finds. The constructor does the lookup. If the
 * lookup fails, it logs the error and throws a wrapped exception instead of the checked
 * ServiceException. Once built, each method forwards its arguments to the matching service method
 * and returns its result. RemoteException and BusinessException from the service therefore reach
 * the caller unchanged.
 */
package coop.bancocredicoop.service.delegates.debitoautomatico;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.debitoautomatico.ConsultaDebitosAutomaticosDTO;
import coop.bancocredicoop.dto.debitoautomatico.DebitoautomaticoConceptoDTO;
import coop.bancocredicoop.dto.debitoautomatico.ImportacionDebitosDTO;
import coop.bancocredicoop.service.debitoautomatico.impl.DebitosAutomaticosService;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * @see DebitosAutomaticosService
 * 
 */
public class DebitosAutomaticosDelegate implements DebitosAutomaticosService {

    private static Logger logger = Logger.getLogger(DebitosAutomaticosDelegate.class);
    /**
     * Set once by the constructor and used by every method.
     */
    private DebitosAutomaticosService debitosAutomaticosService;

    /**
     * La instancia de servicio que utiliza el Delegate es localizada mediante
     * el ServiceLocator.
     */
    public DebitosAutomaticosDelegate() {
        try {
            debitosAutomaticosService = (DebitosAutomaticosService) ServiceLocator.getInstance().getEJBInstance(DebitosAutomaticosService.class);
        } catch (ServiceException excep) {
            // The error is logged with its stack trace before wrapping, so the failure is recorded
            // even if a caller handles the wrapped exception. The wrapper must be unchecked
            // because this constructor declares no throws clause.
            logger.error("", excep);
            throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(DebitosAutomaticosService.class), excep);
        }
    }

    @Override
    public Collection getRubros() throws RemoteException, BusinessException {
        return debitosAutomaticosService.getRubros();
    }

    @Override
    public DebitoautomaticoConceptoDTO getConceptoPorCodigos(ConsultaDebitosAutomaticosDTO consultaDTO) throws RemoteException, BusinessException {
        return debitosAutomaticosService.getConceptoPorCodigos(consultaDTO);
    }

    /**
     * This method returns nothing, so callers know the import succeeded only because no exception
     * was thrown. The mail destination and loggerMap go to the service unchanged.
     */
    @Override
    public void importarDebitos(Long operationId, ImportacionDebitosDTO importacionDebito, String jefaturaMailDestino, Map loggerMap) throws RemoteException, BusinessException {
        debitosAutomaticosService.importarDebitos(operationId, importacionDebito, jefaturaMailDestino, loggerMap);
    }

    /**
     * The boolean is whatever the service decides; this class checks nothing about the identifier
     * itself.
     */
    @Override
    public boolean isIdentificadorDebitoBienConstruido(String identificador, String codConceptoDescripcionEmpresa, Map loggerMap) throws RemoteException, BusinessException {
        return debitosAutomaticosService.isIdentificadorDebitoBienConstruido(identificador, codConceptoDescripcionEmpresa, loggerMap);
    }

    /**
     * This and the next three queries all take a ConsultaDebitosAutomaticosDTO. Which of its
     * fields matter is decided by the service method called, not by this class.
     */
    @Override
    public List obtenerEmpresas(ConsultaDebitosAutomaticosDTO consultaDebitosAutomaticosDTO) throws BusinessException, RemoteException {
        return debitosAutomaticosService.obtenerEmpresas(consultaDebitosAutomaticosDTO);
    }

    @Override
    public List obtenerEmpresasPorRubro(ConsultaDebitosAutomaticosDTO consultaDebitosAutomaticosDTO) throws BusinessException, RemoteException {
        return debitosAutomaticosService.obtenerEmpresasPorRubro(consultaDebitosAutomaticosDTO);
    }

    @Override
    public List obtenerConceptos(ConsultaDebitosAutomaticosDTO consultaDebitosAutomaticosDTO) throws BusinessException, RemoteException {
        return debitosAutomaticosService.obtenerConceptos(consultaDebitosAutomaticosDTO);
    }

    @Override
    public String obtenerSigla(ConsultaDebitosAutomaticosDTO consultaDebitosAutomaticosDTO) throws BusinessException, RemoteException {
        return debitosAutomaticosService.obtenerSigla(consultaDebitosAutomaticosDTO);
    }

}

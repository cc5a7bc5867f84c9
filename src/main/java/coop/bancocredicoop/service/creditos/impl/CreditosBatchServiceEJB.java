/*
 * Settles pending loan-installment payment operations in batch, under container-managed REQUIRED
 * transactions. procesarPagoCuotaPendiente waits until 30 minutes after the operation entered the
 * "sent to process" state. It then asks the loans service whether the installment is paid and, if
 * not, debits the source account (unless a debit is already recorded) and pays it, then marks the
 * TEF and operation accepted. cerrarOperacionPagoCuotaPendiente reads the operation's latest
 * state, re-checks an installment still sent to process, accepts it or reverts the debit and
 * rejects it, and stores a status code in the TEF's estadoRequerimiento field. Both first write
 * the operation id to a transaction log, and collaborator EJBs are looked up through
 * ServiceLocator on every use.
 */
package coop.bancocredicoop.service.creditos.impl;

import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.prestamos.CuotaPrestamoDTO;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.ejb.prestamo.impl.PrestamosService;
import coop.bancocredicoop.banca.service.ejb.prestamo.impl.PrestamosServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(CreditosBatchService.class)
@Local(CreditosBatchServiceLocal.class)
@RemoteBinding(jndiBinding = "CreditosBatchServiceEJB/remote")
@LocalBinding(jndiBinding = "CreditosBatchServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class CreditosBatchServiceEJB extends PersistenceService implements CreditosBatchService, CreditosBatchServiceLocal {

    /**
     * Prefix for the error logged when the transaction log event cannot be written; the failing
     * parameter name and value are appended.
     */
    private static final String LOG_FALLO = "Fallo el logueo con el TransactionLogEvent con los parametros - ";

    /**
     * Entity manager of unit "A0", used both for the retrieveByPK operator lookups and to save the
     * transaction log event.
     */
    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

    /**
     * Minimum wait after the "sent to process" state was created before procesarPagoCuotaPendiente
     * acts; earlier calls return without changes.
     */
    private static final int MINUTOS_DE_ESPERA_DESPUES_ACTIVACION = 30;

    private Logger logger = Logger.getLogger(CreditosBatchServiceEJB.class);

    /**
     * Writes one of these codes to the TEF: "OK" accepted, "NO" rejected, "RE" rejected after the
     * credit system could not be reached, "NR" rejected by treatBusinessException.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void cerrarOperacionPagoCuotaPendiente(Long operacionId, Map loggerMap) throws Exception {

        // Runs first and swallows its own errors, so a logging failure never stops the close.
        logOperacionPagoCuotaPendiente(operacionId, loggerMap);
        try {
            String estadoRequerimiento = "";
            Tef tef = null;
            getOperacionService();
            OperacionServiceLocal operacionEJB = getOperacionService();
            Operacion operacion = operacionEJB.retrieve(operacionId);
            // Replaced by the loaded entity's id, which the debit reversal and the final error
            // message use.
            operacionId = operacion.getId();

            // Selects the state whose id equals the operation's ultimoEstadoId, i.e. the current
            // state, regardless of its type.
            EstadoOperacion estadoOperacion = (EstadoOperacion) CollectionUtils.find(operacion.getEstadosOperacion(), new Predicate() {

                @Override
                public boolean evaluate(Object obj) {

                    return ((EstadoOperacion) obj).getId().equals(operacion.getUltimoEstadoId());
                }
            });
            // The operator recorded on the current state is the one credited for every state
            // change made below.
            Long operadorId = estadoOperacion.getOperadorInvolucrado().getId();

            Operador operador;
            try {
                // A lookup failure is wrapped in a program exception that names the operator id.
                operador = retrieveByPK(manager, Operador.class, operadorId);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar el operador con id: " + operadorId
                        + ClassUtils.getShortName(CreditosBatchServiceLocal.class), e);
            }

            // Copied through its string form so the amount passed to debit checks and reversals is
            // a BigDecimal.
            BigDecimal importeTotal = new BigDecimal(operacion.getImporteTotal().toString());

            // Only the first TEF is used; its nroOperacionCAI and nroVencimiento fields identify
            // the installment in the credit system.
            tef = (Tef) operacion.getTefs().iterator().next();
            Long cuentaId = operacion.getSourceAccount().getId();

            String nroOperacionCAI = operacionEJB.getTefField(tef, "nroOperacionCAI");
            String nroVencimiento = operacionEJB.getTefField(tef, "nroVencimiento");

            // Only operations still sent to process are re-evaluated; accepted and rejected ones
            // just map to "OK" and "NO".
            if (estadoOperacion.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ENVIADA_A_PROCESO)) {

                String messageCodeForStateOperation = "";

                CuotaPrestamoDTO resultadoConsultaCuotaPrestamo = null;

                // Stays true unless the query failed with "comunicacion.fallida.credito"; any
                // other BusinessException leaves the result null, which also takes the revert path
                // but yields "NO" instead of "RE".
                boolean comunicacionPagoOk = true;
                String descripcionFalloCredito = "";
                try {
                    resultadoConsultaCuotaPrestamo = getPrestamosService().consultarCuotaPrestamo(
                            nroOperacionCAI, nroVencimiento, loggerMap);
                } catch (BusinessException e) {
                    logger.error("", e);
                    if ("comunicacion.fallida.credito".equals(e.getMessage())) {
                        comunicacionPagoOk = false;
                    }
                    // The exception's "detalle" entry becomes the rejection message; if the query
                    // succeeded but the installment is unpaid, the message stays empty.
                    descripcionFalloCredito = (String)e.getLoggeableInformation().getInformationByKey("detalle");
                }

                try {
                    // Example: query returns paid gives "Aceptada" and "OK"; query returns unpaid
                    // gives a revert and "NO"; query throws "comunicacion.fallida.credito" gives a
                    // revert and "RE".
                    if (comunicacionPagoOk && resultadoConsultaCuotaPrestamo != null && resultadoConsultaCuotaPrestamo.isCuotaPaga()) {
                        messageCodeForStateOperation = "Aceptada";
                        processCuotaPaga(loggerMap, tef, operador, operacion, messageCodeForStateOperation);
                        estadoRequerimiento = "OK";
                    } else {
                    
                        messageCodeForStateOperation = descripcionFalloCredito;
                        estadoRequerimiento = revertirOperacion(loggerMap, operacion, operadorId, operador, importeTotal, operacionId,
                                tef, cuentaId, messageCodeForStateOperation, comunicacionPagoOk);
                    }
                } catch (BusinessException e) {
                    logger.error("", e);
                    // A BusinessException while accepting or reverting may turn into a rejection
                    // with "NR"; other messages keep the code set so far.
                    estadoRequerimiento = treatBusinessException(loggerMap, estadoRequerimiento, tef, operacion, operador, e);
                }

            } else if (estadoOperacion.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ACEPTADA)) {
                estadoRequerimiento = "OK";
            } else if (estadoOperacion.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_RECHAZADA)) {
                estadoRequerimiento = "NO";
            }

            // Written for every branch; if the current state is none of the three checked types,
            // the empty string is stored.
            operacionEJB.updateTefField(tef.getId(), "estadoRequerimiento", estadoRequerimiento);

        } catch (Exception ex) {
            // Logged with the operation id and rethrown to the caller unchanged.
            logger.error("Fallo el intento de cerrar la operacion de pago de cuota de prestamo para la operacion: " + operacionId, ex);
            throw ex;
        }

    }

    /**
     * Acts only on "operacion.fallida" and "comunicacion.fallida.asset": rejects the TEF and the
     * operation and returns "NR"; any other message returns the incoming estadoRequerimiento
     * untouched.
     */
    private String treatBusinessException(Map loggerMap, String estadoRequerimiento, Tef tef, Operacion operacion, Operador operador,
            BusinessException e) throws Exception {
        if ("operacion.fallida".equals(e.getMessage()) || "comunicacion.fallida.asset".equals(e.getMessage())) {

            String messageCodeForStateOperation;
            // With no loggeable information a generic communication error code is used; otherwise
            // the code is built from the "codigo" entry.
            if (e.getLoggeableInformation().getInformationMap().size() == 0) {
                messageCodeForStateOperation = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_ERROR_DE_COMUNICACION);

            } else {
                messageCodeForStateOperation = SystemsMessagesCodes.makeASSETCode((String) e.getLoggeableInformation().getInformationByKey(
                        "codigo"));
            }
            // The TEF is rejected before the operation state, the same order used in every
            // rejection in this class.
            getOperacionActivacionService().setOperationTefRejected(operacion, tef, operador, messageCodeForStateOperation, loggerMap);
            getOperacionSettingsService().setOperationStateRejected(operacion, operador, messageCodeForStateOperation, loggerMap);
            estadoRequerimiento = "NR";
        }
        return estadoRequerimiento;
    }

    /**
     * Builds a transaction log event from loggerMap, records the operation id and saves it with
     * this bean's entity manager; any exception is only logged.
     */
    private void logOperacionPagoCuotaPendiente(Long operacionId, Map loggerMap) {
        try {
            TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class))
                    .getTransactionLogEvent(loggerMap);
            event.log("operacion-id", operacionId);
            event.save(manager);
        } catch (Exception e) {
            logger.error(LOG_FALLO + "operacion-id: " + operacionId, e);
        }
    }

    /**
     * Pays a pending installment once the wait has passed; every BusinessException is rethrown
     * after the matching rejection, if any.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void procesarPagoCuotaPendiente(Long operacionId, Map loggerMap) throws Exception {
        Tef tef = null;
        Operador operador = null;
        logOperacionPagoCuotaPendiente(operacionId, loggerMap);

        PrestamosServiceLocal prestamosEJB = getPrestamosService();
        Operacion operacion = getOperacionService().retrieve(operacionId);

        // Here the state is found by type "sent to process", not by being current; its creation
        // time drives the wait and its operator is used for every change.
        final EstadoOperacion estadoOperacion = (EstadoOperacion) CollectionUtils.find(operacion.getEstadosOperacion(), new Predicate() {

            @Override
            public boolean evaluate(Object obj) {
                return ((EstadoOperacion) obj).getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ENVIADA_A_PROCESO);
            }
        });

        try {
            operacionId = operacion.getId();

            Long operadorId = estadoOperacion.getOperadorInvolucrado().getId();

            // Example: state created at 10:00 gives a threshold of 10:30; a run at 10:20 returns
            // at once, a run at 10:31 proceeds.
            Calendar fechaCreacion = Calendar.getInstance();
            fechaCreacion.setTime(estadoOperacion.getFechaCreacion());
            fechaCreacion.add(Calendar.MINUTE, MINUTOS_DE_ESPERA_DESPUES_ACTIVACION);

            if (fechaCreacion.after(Calendar.getInstance())) {
                return;
            }

            try {
                operador = retrieveByPK(manager, Operador.class, operadorId);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar el operador con id: " + operadorId
                        + ClassUtils.getShortName(CreditosBatchServiceLocal.class), e);
            }

            OperacionServiceLocal operacionEJB = getOperacionService();
            BigDecimal importeTotal = new BigDecimal(operacion.getImporteTotal().toString());

            tef = (Tef) operacion.getTefs().iterator().next();

            String nroOperacionCAI = operacionEJB.getTefField(tef, "nroOperacionCAI");
            String nroVencimiento = operacionEJB.getTefField(tef, "nroVencimiento");

            Long cuentaId = operacion.getSourceAccount().getId();
            String messageCodeForStateOperation = "Aceptada";

            // A failing query goes straight to the catch below; a message it does not match leaves
            // the operation unchanged before rethrowing.
            CuotaPrestamoDTO resultadoConsultaCuotaPrestamo = prestamosEJB.consultarCuotaPrestamo(nroOperacionCAI, nroVencimiento, loggerMap);

            if (resultadoConsultaCuotaPrestamo.isCuotaPaga()) {
                processCuotaPaga(loggerMap, tef, operador, operacion, messageCodeForStateOperation);

            } else {
                /**
                 * Si el prestamo todavia no fue pagado en el sistema de
                 * credito, entonces se procede a realizar el pago del mismo.
                 * 
                 */
                BigDecimal montoCuenta = new BigDecimal(operacion.getImporteTotal().toString());
                // The debit is skipped when one is already recorded for this operator, amount,
                // account and operation, so a repeated run does not debit twice.
                if (!prestamosEJB.isDebitoRealizado(operadorId, importeTotal, cuentaId, operacionId, loggerMap)) {
                    prestamosEJB.debitarCuenta(operador.getId(), montoCuenta, operacion.getSourceAccount().getId(), operacion.getId(), loggerMap);
                }
                // The installment is paid with the same amount that was debited, then the
                // operation is accepted with "Aceptada".
                prestamosEJB.pagarCuotaPrestamo(operacion.getId(), operacion.getSourceAccount().getId(), nroOperacionCAI, nroVencimiento,
                        montoCuenta, loggerMap);
                processCuotaPaga(loggerMap, tef, operador, operacion, messageCodeForStateOperation);
            }

        } catch (BusinessException e) {
            logger.error("", e);

            String messageCodeForStateOperation = "";

            // A rejected debit means no money moved, so the operation is rejected without any
            // reversal.
            if ("debito.rechazado".equals(e.getMessage())) {

                messageCodeForStateOperation = "No se pudo debitar por falta de fundos en la cuenta";
                getOperacionActivacionService().setOperationTefRejected(operacion, tef, operador, messageCodeForStateOperation, loggerMap);
                getOperacionSettingsService().setOperationStateRejected(operacion, operador, messageCodeForStateOperation, loggerMap);

            } else if ("prestamo.rechazado.por.importe".equals(e.getMessage())) {
                // The amount mismatch is raised after the debit step, so the debit is reversed
                // before the TEF and operation are rejected.
                prestamosEJB.revertirDebitoCuenta(operador.getId(), new BigDecimal(operacion.getImporteTotal().toString()), operacion
                        .getSourceAccount().getId(), operacion.getId(), loggerMap);
                messageCodeForStateOperation = "El monto de la cuota del prestamo al momento de la firma de la operacion "
                        + "no corresponde al monto de la cuota del prestamo que se intenta pagar";

                getOperacionActivacionService().setOperationTefRejected(operacion, tef, operador, messageCodeForStateOperation, loggerMap);

                getOperacionSettingsService().setOperationStateRejected(operacion, operador, messageCodeForStateOperation, loggerMap);
            }
            // Rethrown in every case, including after a rejection has been recorded.
            throw e;
        }
    }

    /**
     * Accepts the TEF first and then the operation state, both with the same message.
     */
    private void processCuotaPaga(Map loggerMap, Tef tef, Operador operador, Operacion operacion, String messageCodeForStateOperation)
            throws Exception {
        getOperacionActivacionService().setOperationTefAccepted(operacion, tef, operador, messageCodeForStateOperation, loggerMap);

        getOperacionSettingsService().setOperationStateAccepted(operacion, operador, messageCodeForStateOperation, loggerMap);
    }

    /**
     * Reverses the debit only if one is recorded, then rejects the TEF and the operation; returns
     * "NO" when the credit system answered and "RE" when it could not be reached.
     */
    private String revertirOperacion(Map loggerMap, Operacion operacion, Long operadorId, Operador operador, BigDecimal importeTotal,
            Long operacionId, Tef tef, Long cuentaId, String messageCodeForStateOperation, boolean comunicacionPagoOk) throws BusinessException, Exception {
        PrestamosServiceLocal prestamoEJB = getPrestamosService();

        if (prestamoEJB.isDebitoRealizado(operadorId, importeTotal, cuentaId, operacionId, loggerMap)) {
            prestamoEJB.revertirDebitoCuenta(operadorId, importeTotal, cuentaId, operacionId, loggerMap);
        }

        String estadoRequerimiento;
        if (comunicacionPagoOk) {
            estadoRequerimiento = "NO";
        } else {
            estadoRequerimiento = "RE";
        }

        // El procesamiento fallo, es decir la operacion se debe rechazar.
        getOperacionActivacionService().setOperationTefRejected(operacion, tef, operador, messageCodeForStateOperation, loggerMap);

        getOperacionSettingsService().setOperationStateRejected(operacion, operador, messageCodeForStateOperation, loggerMap);
        return estadoRequerimiento;
    }

    /**
     * Each getter looks up the local EJB on every call, so failures surface as ServiceException at
     * the point of use.
     */
    private OperacionServiceLocal getOperacionService() throws ServiceException {
        return (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
    }

    private OperacionActivacionServiceLocal getOperacionActivacionService() throws ServiceException {
        return (OperacionActivacionServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionActivacionService.class);
    }

    private PrestamosServiceLocal getPrestamosService() throws ServiceException {
        return (PrestamosServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(PrestamosService.class);
    }

    private OperacionSettingsServiceLocal getOperacionSettingsService() throws ServiceException {
        return (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
    }

}

/*
 * Runs a batch pass over compra de cheques operations, driven by activateOperations. It first
 * reconciles operations found with the caller's search parameters against the deferred-documents
 * service. It then loads operations in the processing-by-host state and applies the host's
 * approval or rejection. Each operation is handed to a freshly looked-up local proxy of this same
 * bean, so its REQUIRES_NEW method runs in its own transaction and a failure is only logged.
 * Per-cheque TEF records are settled before the operation's own state is set, and the inherited
 * operacionEJB field is shared state that must be assigned before getError reads it.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.diferidos.ErrorDTO;
import com.dorberio.cbank.domain.dto.diferidos.ResultDTO;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.entrepids.dodi.webservice.dto.OperCheque;
import com.entrepids.dodi.webservice.dto.OperChequeSC;

import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.credicoop.banca.service.ws.docdif.impl.DocumentosDiferidosService;
import coop.credicoop.banca.service.ws.docdif.impl.DocumentosDiferidosServiceLocal;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(value = {DiferidosOperationService.class})
@Local(value = {DiferidosOperationServiceLocal.class})
@RemoteBinding(jndiBinding = "DiferidosOperationServiceEJB/remote")
@LocalBinding(jndiBinding = "DiferidosOperationServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class DiferidosOperationServiceEJB extends OperacionesRescatadas implements DiferidosOperationService, DiferidosOperationServiceLocal {

    // Constant operation type reported by getTipoOperacion; nothing in this class reassigns it.
    private Long tipoOperacion = PKConstants.TIPO_OPER_COMPRA_CHEQUES_CUSTODIA;

    // Builds on the inherited logger map, adding a log file name derived from the operator and a
    // fixed terminal label. Every state change below passes a map built here.
    public Map getLoggerMap(Operador operador) {
        Map loggerMap = super.getLoggerMap(operador);
        loggerMap.put("fileName", getLoggerEJB().getLogFileName(operador, "operacion-compra-cheques"));
        loggerMap.put("terminalName", "Activating compra de cheques operations");
        return loggerMap;
    }

    @Override
    public Long getTipoOperacion() {
        return tipoOperacion;
    }

    // Order matters here. The reconciliation step searches with the map exactly as the caller
    // passed it, and only afterwards does the second step put the estado filter into that same
    // map. Each reconciled operation commits in its own transaction and is moved to processing by
    // host, so the second search can pick it up in the same run.
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void activateOperations(Map param) {
        try {

            //Buscar operaciones en estado inconsistente y updatear.
            actualizarOperacionesInconsistentes(param);
            //Actualizar estado de las operaciones en estado en procesamiento por host.
            activarOperacionesEnProcesamiento(param);

        } catch (Exception e) {
            // Any exception from either search is logged and swallowed; if the first step throws,
            // the second step does not run in this call.
            logger.error("", e);
        }
    }

    private void activarOperacionesEnProcesamiento(Map param) throws ServiceException {
        String task = "Buscando operaciones de Compra de Cheques en  estado en procesamiento";
        logger.info(task);
        // Writes into the caller's map, so the caller sees the estado entry after
        // activateOperations returns.
        param.put("estado", PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST);
        List<Operacion> operationList = buscarOperaciones(param);
        for (Operacion operacion: operationList) {
            // Calling through a container-provided local proxy, rather than calling
            // procesarOperacion directly on this instance, is what makes REQUIRES_NEW take effect.
            // A plain self-call would run inside the outer transaction.
            DiferidosOperationServiceLocal diferidosOperationEJB = (DiferidosOperationServiceLocal)
                    ServiceLocator.getInstance().getLocalEJBInstance(DiferidosOperationService.class);
            diferidosOperationEJB.procesarOperacion(operacion);
        }
    }

    // Asks the deferred-documents service for the host's verdict on the operation's sequence
    // number. A null estadoAprobado leaves the operation and its TEFs untouched. True settles each
    // TEF on its own and then accepts the operation. False rejects every TEF and the operation
    // with BCCLBI-913. The operator on the most advanced state is used as the actor for all of
    // these changes.
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void procesarOperacion(Operacion operacion) {
        try{
            Long operacionId = operacion.getId();
            OperacionSettingsServiceLocal operacionSettingsEJB = getSettingsEJB();
            EstadoOperacion lastOperationState = operacionSettingsEJB.getMostAdvancedOperationState(operacion);
            Operador operador = lastOperationState.getOperadorInvolucrado();
            // Must be assigned before getError runs, because getError reads this inherited field.
            operacionEJB = getOperacionEJB();
            String task = "Recuperando operacion en Diferidos operation id=" + operacion;
            DocumentosDiferidosServiceLocal docDifEJB = (DocumentosDiferidosServiceLocal)
                    ServiceLocator.getInstance().getLocalEJBInstance(DocumentosDiferidosService.class);
            ResultDTO result = docDifEJB.getOperEstado_BANCA(operacion.getSequenceNumber());
            logger.info(task + ".............[ OK ]\n");
            if (result.getEstadoAprobado() != null) {
                Set<Tef> tefs = operacion.getTefs();
                if (result.getEstadoAprobado()) {
                    task = "Operacion aprobada - comprobando cheques quitados";
                    Long [] actions;
                    String [] messageCodesForStateOperations;
                    for (Tef tef : tefs) {
                        // A TEF whose cheque id appears in the host's error list is rejected with
                        // BCCLBI-912 while the others are accepted. For example, errors with ids
                        // 10 and 12 against TEFs for cheques 10, 11 and 12 reject two TEFs and
                        // accept one.
                        ErrorDTO error = getError(tef, result.getErrors());
                        if (error != null) {
                            actions = new Long[] {PKConstants.ACCION_OPERACION_RECHAZAR};
                            messageCodesForStateOperations = new String[] {"BCCLBI-912"};
                            operacionEJB.setTefNewEstates(operacionId, tef.getId(), actions,
                                                          messageCodesForStateOperations,
                                                          operador.getId(), getLoggerMap(operador));
                        } else {
                            actions = new Long[] {PKConstants.ACCION_OPERACION_ACEPTAR};
                            messageCodesForStateOperations = new String[] {""};
                            operacionEJB.setTefNewEstates(operacionId, tef.getId(), actions, messageCodesForStateOperations,
                                                          operador.getId(), getLoggerMap(operador));
                        }
                    }
                    logger.info(task + ".............[ OK ]\n");
                    task = "Operacion aprobada - aceptando operacion";
                    String messageCodeForStateOperation = "Aceptada";
                    // The operation is accepted after the TEF loop whatever the individual TEF
                    // outcomes were.
                    operacionSettingsEJB.setOperationStateAccepted(operacion, operador, messageCodeForStateOperation, getLoggerMap(operador));
                    logger.info(task + ".............[ OK ]\n");
                } else {
                    task = "Operacion rechazada - rechazando operacion";
                    Long [] actions = new Long[] {PKConstants.ACCION_OPERACION_RECHAZAR};
                    String [] messageCodesForStateOperations = new String[] {"BCCLBI-913"};
                    // The same action and message arrays are reused for every TEF.
                    for (Tef tef : tefs) {
                        operacionEJB.setTefNewEstates(operacionId, tef.getId(), actions, messageCodesForStateOperations,
                                                      operador.getId(), getLoggerMap(operador));
                    }
                    operacionSettingsEJB.setOperationStateRejected(operacion, operador, "BCCLBI-913", getLoggerMap(operador));
                    logger.info(task + ".............[ OK ]\n");
                }
            }
        } catch (Exception e) {
            // Catching here means the caller's loop continues with the next operation instead of
            // receiving the exception.
            logger.error("", e);
        }
    }

    // Returns the first error whose id equals the TEF's idOperCheque field as a string, or null
    // when the list is null, empty or has no match. The field is read through operacionEJB once
    // per error, so that field must already be set.
    private ErrorDTO getError(Tef tef, List<ErrorDTO> errors) throws Exception {
        if (errors != null && !errors.isEmpty() ) {
            for (ErrorDTO error : errors) {
                String nroChequeTef = operacionEJB.getTefField(tef, "idOperCheque");
                if (error.getIdError().equals(nroChequeTef)) {
                    return error;
                }
            }
        }
        return null;
    }

    // Searches with the caller's unmodified map and hands each result to actualizarOperacion
    // through a local proxy, so each operation commits or fails on its own.
    private void actualizarOperacionesInconsistentes(Map param) throws Exception {
        String task = "Buscando operaciones de Compra de Cheques en  estado inconsistente";
        logger.info(task);

        getSettingsEJB();
        List<Operacion> operationList = super.buscarOperaciones(param);
        for (Operacion operacion: operationList) {
            DiferidosOperationServiceLocal diferidosOperationEJB = (DiferidosOperationServiceLocal)
                    ServiceLocator.getInstance().getLocalEJBInstance(DiferidosOperationService.class);
            diferidosOperationEJB.actualizarOperacion(operacion);
        }
    }

    // Reconciles one operation with the deferred-documents service. With no sequence number, or
    // when a search by it returns no cheques, the operation is cancelled with BCCLBI-911.
    // Otherwise each TEF whose cheque is missing from the result is rejected with BCCLBI-912, and
    // TEFs that are present keep their state. The operation then moves to processing by host with
    // BCCLBI-400, and a notice mail is sent.
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void actualizarOperacion(Operacion operacion) {
        OperacionSettingsServiceLocal operacionSettingsEJB = getSettingsEJB();
        try {
            // Unlike procesarOperacion, this looks up the most advanced state by operation id.
            EstadoOperacion lastOperationState = operacionSettingsEJB.getMostAdvancedOperationState(operacion.getId());
            Operador operador = lastOperationState.getOperadorInvolucrado();
            OperacionActivacionServiceLocal operacionActivacionEJB = (OperacionActivacionServiceLocal)
                    ServiceLocator.getInstance().getLocalEJBInstance(OperacionActivacionService.class);
            Long operadorId = operador.getId();
            Map loggerMap = getLoggerMap(operador);
            Long operacionId = operacion.getId();
            String messageCodeForState = "";
            if (operacion.getSequenceNumber() == null) {
                messageCodeForState = "BCCLBI-911";
                // Null is passed in the sequence-number position because the operation has none.
                operacionActivacionEJB.cancelarOperacionCompraCheques(
                    operacionId, operadorId, null, messageCodeForState, loggerMap);
            } else {
                DocumentosDiferidosServiceLocal docDifEJB = (DocumentosDiferidosServiceLocal)
                        ServiceLocator.getInstance().getLocalEJBInstance(DocumentosDiferidosService.class);
                OperChequeSC operChequeSC = new OperChequeSC();
                operChequeSC.setCnNroOperacion(operacion.getSequenceNumber());
                OperCheque[] cheques = docDifEJB.searchCheque(operChequeSC);
                // A null array and an empty one are treated alike.
                if (cheques == null || cheques.length == 0 ) {
                    messageCodeForState = "BCCLBI-911";
                    operacionActivacionEJB.cancelarOperacionCompraCheques(
                        operacionId, operadorId, operacion.getSequenceNumber(), messageCodeForState, loggerMap);
                } else {
                    Set<Tef> tefs = operacion.getTefs();
                    for (Tef tef : tefs) {
                        if (!existeCheque(cheques, tef.getTefField("idOperCheque"))) {
                            // Marcar Tef como rechazado.
                            Long [] actions = new Long[] {PKConstants.ACCION_OPERACION_RECHAZAR};
                            String [] messageCodesForStateOperations = new String[] {"BCCLBI-912"};
                            // Fetched here because this path, unlike procesarOperacion, has not
                            // otherwise assigned the inherited field.
                            operacionEJB = getOperacionEJB();
                            operacionEJB.setTefNewEstates(operacionId, tef.getId(), actions, messageCodesForStateOperations,
                                                          operadorId, loggerMap);
                        }
                    }
                    String messageCodeForStateOperation = "BCCLBI-400";
                    operacionSettingsEJB.setOperationStateInProcessingByHost(operacion, operador, messageCodeForStateOperation, loggerMap);
                    // The scheduler is looked up by JNDI name. The mail is sent only after the
                    // state change, and any failure while sending it is logged by the catch below.
                    ScheduleServiceLocal scheduler = (ScheduleServiceLocal)
                            ServiceLocator.getInstance().getEJBInstanceByName("ScheduleServiceEJB/local");
                    scheduler.sendMailAvisoDeCompraCheques(operacionId, loggerMap);
                }
            }
        } catch (Exception e) {
            logger.error("", e);
        }
    }

    // Parses the TEF field as a Long for each cheque and compares it numerically with
    // idOperChequeOri. For example, a field of 1234 matches a cheque whose idOperChequeOri is
    // 1234. A null or non-numeric field throws NumberFormatException, which actualizarOperacion
    // logs, and the remaining TEFs are then skipped.
    private boolean existeCheque(OperCheque[] cheques, String tefField) {
        for (OperCheque operCheque : cheques) {
            if (operCheque.getIdOperChequeOri() == new Long(tefField).longValue()) {
                return true;
            }
        }
        return false;
    }
}

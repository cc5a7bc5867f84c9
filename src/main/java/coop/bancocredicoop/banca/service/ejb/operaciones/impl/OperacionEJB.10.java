package coop.bancocredicoop.banca.service.ejb.operaciones.impl;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.DoesNotBelongToAnySignatureSchemeException;
import com.dorberio.cbank.framework.exceptions.DomainElementNotFoundException;
import com.dorberio.cbank.framework.exceptions.InvalidRequestedOperationStateException;
import com.dorberio.cbank.framework.exceptions.OperationConfirmException;
import com.dorberio.cbank.framework.exceptions.OperatorNotFoundException;
import com.dorberio.cbank.framework.exceptions.PermissionDeniedToPerformActionException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsOperatorLimitException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsOperatorServiceLimitException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsSignatureSchemesLimitException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.wellknowninstance.MediosWellKnownInstanceHome;
import com.dorberio.cbank.web.utils.wellknowninstance.SegundoFactorWellKnownInstanceHome;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Clase creada para implementar operaciones genericas sobre el modelo Operación
 */
@Stateless
@Remote(OperacionService.class)
@Local(OperacionServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements OperacionService, OperacionServiceLocal {

    static LoggerBI logger = LoggerBI.getLogger(OperacionEJB.class);

    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

    /**
     * {@inheritDoc}
     */
    @Override
    public void confirmarOperacion(Long idOperador, Long idOperacion, Map loggerMap)
            throws OperationConfirmException, InvalidRequestedOperationStateException, Exception {

        // The log event is saved before the state change, so the attempt is recorded even if
        // confirmation fails.
        TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
        event.log("operador-id", idOperador);
        event.log("operacion-id", idOperacion);
        event.log("descripcion-proceso", "CONFIRMANDO_OPERACION");
        event.save(manager);

        String task = "Confirmando la operacion " + idOperacion + " por el operador " + idOperador;

        long profileTime = System.currentTimeMillis();

        try {
        	
            String messageCodeForStateOperation = "";
            // An empty message code accompanies the single action, and the two arrays are passed
            // together, so they must keep the same length.
            Long[] acciones = { PKConstants.ACCION_OPERACION_CONFIRMAR };

            String[] messageCodesForStateOperations = { messageCodeForStateOperation };
            pushAccionsToOper(idOperacion, acciones, messageCodesForStateOperations, idOperador, loggerMap);

            profileTime = System.currentTimeMillis() - profileTime;

            logOk(task + ", PROFILER = " + profileTime + " ms.");
        }
        catch (InvalidRequestedOperationStateException e) {

            logFail(task);
            logger.error("Invalid requested operation state");
            throw e;
        }
        catch (Exception e) {

            logFail(task);
            throw new OperationConfirmException();
        }
    }

    /**
     * Firma la operacion si es "correcto" el operador, el limite y la firma.
     * 
     * {@inheritDoc}
     */
    @Override
    public void firmarOperacion(Long idOperador, Long idOperacion, Boolean tipoFirma,
    		Constants.TIPO_SEGUNDO_FACTOR tipoSegundoFactor, Map loggerMap) throws ExceedsOperatorLimitException,
            ExceedsSignatureSchemesLimitException, ExceedsOperatorServiceLimitException,
            DoesNotBelongToAnySignatureSchemeException, PermissionDeniedToPerformActionException,
            InvalidRequestedOperationStateException, RemoteException, Exception {

        // operationId is added to loggerMap before the log event is built, so the event and
        // anything else later reading loggerMap see it.
        loggerMap.put("operationId", idOperacion);
        TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
        event.log("operador-id", idOperador);
        event.log("operacion-id", idOperacion);
        event.log("descripcion-proceso", "FIRMA");

        String message = "";
        long profileTime = 0;
        OperatorServiceLocal operatorEJB = (OperatorServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
                OperatorService.class);
        Operador operadorFirmante = null;
        Operador operadorConfeccionante = null;
        Operacion operacion = null;
        SignatureScheme scheme = null;
        TipoOperacion tipoOperacion = null;
        String executorName = "OperacionEJB.firmarOperacion";
        boolean wasClosedTransaction = false;

        try {

            operadorFirmante = (Operador) retrieveByPK(manager, Operador.class, idOperador);
            operacion = (Operacion) retrieveByPK(manager, Operacion.class, idOperacion);
            
            tipoOperacion = operacion.getTipoOperacion();

            Map operFieldsMap = getBasicFields(operacion);

            checkIfOperatorBelongsToSomeSignatureScheme(operadorFirmante, operacion);
           
            // verifico si el operador de una empresa tiene la operacion para firmar
            String tipoAdherente = (String) loggerMap.get("tipoAdherente");
           
            // Only company-type adherentes have per-operator signing functions checked. For other
            // adherente types, scheme membership alone permits signing. A missing "tipoAdherente"
            // entry in loggerMap throws here and ends in the generic failure below.
            if (tipoAdherente.equals(PKConstants.TIPO_ADHERENTE_EMPRESA.toString())) {
            	
	            Map functionsOperator4SignOperation =  operatorEJB.getFunctionsOperator4SignOperation(idOperador);
	            
	            checkIfOperatorHasPermissionToSignOperation(operadorFirmante.getId(),
	                                                        functionsOperator4SignOperation,
	                                                        tipoOperacion);
            }
            
            // si el tipo de operacion es ANULACION DE OPERACION, no hace falta los chequeos
            if (!tipoOperacion.getBusinessPK().equals(PKConstants.TIPO_OPER_ANULAR_OPERACION)) {

                // Validar LIMITE DIARIO del operador CONFECCIONANTE
                Set operadorConfeccionanteSet = getOperatorsWhoPerformed(operacion,
                                                                         PKConstants.ACCION_OPERACION_CONFECCIONAR);

                // The creator is taken from the CONFECCIONAR action first and falls back to
                // AUTO_CONFECCIONAR. Without either, the limits cannot be attributed, so signing
                // stops.
                if (operadorConfeccionanteSet == null || operadorConfeccionanteSet.isEmpty()) {
                    operadorConfeccionanteSet = getOperatorsWhoPerformed(operacion,
                                                                         PKConstants.ACCION_OPERACION_AUTO_CONFECCIONAR);

                    if (operadorConfeccionanteSet == null || (operadorConfeccionanteSet != null && operadorConfeccionanteSet.isEmpty())) {
                        throw new OperatorNotFoundException(
                                "No se puede encontra el operador que CONFECCIONO o AUTOCONFECCIONO la operacion id=" + operacion.getId(),
                                new Throwable());
                    }
                }

                // If several operators performed the creating action, an arbitrary one from the
                // Set is used for the limit check.
                operadorConfeccionante = (Operador) operadorConfeccionanteSet.iterator().next();

                message = "Constrolando el limite DIARIO POR OPERADOR y el limite DIARIO POR OPERADOR/SERVICIO del confeccionante, para Operacion id="
                          + idOperacion + " y Operador id=" + operadorConfeccionante.getId();

                profileTime = System.currentTimeMillis();

                logger.info(message);

                // Daily limits are charged to the operator who created the operation, not to the
                // signer.
                checkDailyLimitAndServiceLimit4Operator(operadorConfeccionante, operFieldsMap,
                                                        operacion.getTipoOperacion());

                profileTime = System.currentTimeMillis() - profileTime;
                logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");

                // Validar LIMITE POR ESQUEMA DE FIRMA del operador firmante.
                message = "Controlando el LIMITE POR ESQUEMA DE FIRMA del operador firmante, para Operacion id="
                          + idOperacion + " y Operador id=" + operadorFirmante.getId();

                profileTime = System.currentTimeMillis();

                logger.info(message);

                // The scheme returned here is not used. Only the exception matters, and the scheme
                // recorded on the operation is taken later from getCompleteSignatureSchemes.
                checkSignaturesSchemesLimits(operadorFirmante, operacion, operFieldsMap);

                profileTime = System.currentTimeMillis() - profileTime;
                logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");

                logger.info("Chequeo de limites .....[ COMPLETO ]");
            }

            message = "Firmando Operacion id=" + idOperacion + " por el Operador id=" + operadorFirmante.getId();

            profileTime = System.currentTimeMillis();

            logger.info(message);

            String messageCodeForStateOperation = "";

            Long[] actions = { PKConstants.ACCION_OPERACION_FIRMAR };

            String[] messageCodesForStateOperations = { messageCodeForStateOperation };
            
            // The access channel and second-factor type are resolved to their description values
            // because pushActionsToOper records them with the signature.
            String medioBusinessPK = MediosWellKnownInstanceHome.findMediosByCode((MediosDeAccesoConstantes.MEDIOS) loggerMap.get("medio")).getDescription();
            Long idSF = SegundoFactorWellKnownInstanceHome.findSFByCode(tipoSegundoFactor).getDescription();

            // invoco a push action
            pushActionsToOper(actions, messageCodesForStateOperations, loggerMap.get("terminalName").toString(),
                              idOperador, operacion, tipoFirma, idSF, medioBusinessPK);

            // se reliza esto cuando la operacion fue firmada por completo por todos sus firmantes
            List compleScheme = getCompleteSignatureSchemes(operacion);

            // A complete scheme exists only once enough operators have signed. Until then the
            // operation keeps its previous scheme id, and the first complete scheme is the one
            // stored.
            if (compleScheme != null && !compleScheme.isEmpty()) {
                scheme = (SignatureScheme) compleScheme.get(0);
                operacion.setEsquemaFirmaId(scheme.getId());
            }

            // Persisted after the signing action so that the scheme id set above is saved together
            // with the new state.
            store(manager, operacion);

            profileTime = System.currentTimeMillis() - profileTime;

            logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");

            logger.info("La Operacion id=" + idOperacion + " ha sido firmada por el Operador id=" + idOperador);

            // Every path sets this flag, including each catch, so loggerSessionNotClosed only
            // fires if something escapes outside these handlers.
            wasClosedTransaction = true;
        }
        catch (ExceedsOperatorLimitException e) {
            e.printStackTrace();
            wasClosedTransaction = true;
            // Rethrown as a fresh exception carrying a message key, so callers receive the key
            // rather than the original detail.
            throw new ExceedsOperatorLimitException("exceeds.operator.limit");
        }
        catch (ExceedsOperatorServiceLimitException e) {
            e.printStackTrace();
            wasClosedTransaction = true;
            throw new ExceedsOperatorServiceLimitException("exceeds.operator.service.limit");
        }
        catch (ExceedsSignatureSchemesLimitException e) {

            e.printStackTrace();
            wasClosedTransaction = true;
            logger.error("La operacion id=" + idOperacion + " excede el LIMITE POR ESQUEMA DE FIRMAS establecido.");
            throw new ExceedsSignatureSchemesLimitException("exceeds.signature.schemes.limit");
        }
        catch (DomainElementNotFoundException e) {
            e.printStackTrace();
            wasClosedTransaction = true;
            // A missing operator, operation or account is reported to remote callers as a
            // RemoteException with the original message.
            throw new RemoteException(e.getMessage());
        }
        catch (DoesNotBelongToAnySignatureSchemeException e) {

            e.printStackTrace();
            wasClosedTransaction = true;
            throw e;
        }
        catch (PermissionDeniedToPerformActionException e) {

            e.printStackTrace();
            wasClosedTransaction = true;
            throw e;
        }
        catch (InvalidRequestedOperationStateException e) {
            e.printStackTrace();
            logger.error("Operacion no permitida");
            wasClosedTransaction = true;
            throw e;
        }
        catch (RemoteException e) {
        	e.printStackTrace();
            wasClosedTransaction = true;
            throw e;
        }
        catch (Exception e) {
            e.printStackTrace();
            wasClosedTransaction = true;
            // Any other failure is collapsed into a generic message key, and its cause is only
            // printed to stderr.
            throw new Exception("operation.sing.fail");
        }
        finally {

            // The transaction log event is saved whether signing succeeded or failed.
            event.save(manager);
            if (!wasClosedTransaction) {
                ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
            }
        }
        
        // Reached only on success, because every catch rethrows, so operacion is non-null here.
        logger.info("La Operacion id=" + operacion.getId() + " ha sido firmada correctamente");
    }

    /**
     * Verifica que el operador tenga permiso de FIRMA sobre el tipo de operacion.
     * 
     * @param operatorId
     * @param functionsOperator4SignOperation
     * @param tipoOperacion
     * @throws PermissionDeniedToPerformActionException
     */
    private void checkIfOperatorHasPermissionToSignOperation(Long operatorId, Map functionsOperator4SignOperation,
            TipoOperacion tipoOperacion) throws PermissionDeniedToPerformActionException {

        // Permission is keyed by the component business PK of the operation type. No entry for it
        // means no right to sign.
        if (functionsOperator4SignOperation.get(tipoOperacion.getComponentBusinessPK()) == null) {
            String message = "El operador id=" + operatorId
                             + ", No tiene permiso de FIRMA sobre la operacion del tipo \""
                             + tipoOperacion.getShortDescription() + "\"";
            throw new PermissionDeniedToPerformActionException(message, new Throwable());
        }
    }

    /**
     * Verificar si un operador pertenece al esquema de firma de una cuenta.
     * 
     * @param operador
     * @param operacion
     * @throws DoesNotBelongToAnySignatureSchemeException
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private void checkIfOperatorBelongsToSomeSignatureScheme(Operador operador, Operacion operacion)
            throws DoesNotBelongToAnySignatureSchemeException, Exception {

        // The excluded types are card and cheque-issuance requests, which are checked against all
        // accounts of the operator's adherente. Every other type is checked against its source
        // account.
        if (!operacion.getTipoOperacion().getBusinessPK().equals(
                                                                 PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO)
                && !operacion.getTipoOperacion().getBusinessPK().equals(
                                                                        PKConstants.TIPO_OPER_SOLICITUD_TARJETA_TITULAR)
                && !operacion.getTipoOperacion().getBusinessPK().equals(
                                                                        PKConstants.TIPO_OPER_SOLICITUD_TARJETA_ADICIONAL)
                && !operacion.getTipoOperacion().getBusinessPK().equals(
                                                                        PKConstants.TIPO_OPER_SOLICITUD_REPOSICION_TARJETA)
                && !operacion.getTipoOperacion().getBusinessPK().equals(
                                                                        PKConstants.TIPO_OPER_SOLICITUD_EMISION_CHEQUES)) {

            String operationSourceAccountId = getSourceAccount(operacion);

            // se busca la cuenta origen de la operacion
            Account sourceAccount = (Account) retrieveByPK(manager, Account.class, new Long(operationSourceAccountId));

            checkIfOperatorBelongsToSomeSignatureScheme(operador, sourceAccount);
        }
        else {
            String adherenteId = operador.getAdherente().getId().toString();
            AdherenteServiceLocal adherentEJB = (AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
                                                                                                                         AdherenteService.class);
            List cuentas = adherentEJB.getCuentas(adherenteId, null);

            // tiene que pertenecer a alguno de los esquemas de firma del adherente
            if (!cuentas.isEmpty()) {
                Iterator cuentasIt = cuentas.iterator();
                while (cuentasIt.hasNext()) {
                    Map cuenta = (Map) cuentasIt.next();
                    String operationSourceAccountId = cuenta.get("id").toString().trim();

                    Account sourceAccount = (Account) retrieveByPK(manager, Account.class,
                                                         new Long(operationSourceAccountId));
                    try {
                        checkIfOperatorBelongsToSomeSignatureScheme(operador, sourceAccount);
                        break;
                    }
                    catch (DoesNotBelongToAnySignatureSchemeException e) {
                        // Failure on one account is tolerated while more accounts remain. The
                        // exception is rethrown only when the last account also fails, and the
                        // loop stops at the first account whose scheme includes the operator.
                        if (!cuentasIt.hasNext()) {
                            throw new DoesNotBelongToAnySignatureSchemeException();
                        }
                    }
                }
            }
        }
    }

    /**
     * Verificar si un operador pertenece al esquema de firma de una cuenta.
     * 
     * @param operador
     * @param cuenta
     * @throws DoesNotBelongToAnySignatureSchemeException
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private void checkIfOperatorBelongsToSomeSignatureScheme(Operador operador, Account cuenta)
            throws DoesNotBelongToAnySignatureSchemeException, Exception {
        String task = "Checking if operator id=" + operador.getId() + " belongs to some signature scheme, account id="
                      + cuenta.getId();

        try {

            boolean belongs = false;

            // se recupera todos los esquemas de firmas activos asociados a la cuenta y se verifica que el operador
            // firmante pertenezca a por lo menos uno de ellos
            Set signatureSchemesSet = cuenta.findSignatureSchemes(AccountPredicateFactory.makeHasActiveSignatureSchemes());
            Iterator signatureSchemesIterator = signatureSchemesSet.iterator();

            while (signatureSchemesIterator.hasNext()) {

                SignatureScheme scheme = (SignatureScheme) signatureSchemesIterator.next();

                // verify that the current operator that signs belongs to this signature scheme
                if (scheme.isSignatory(operador)) {
                    belongs = true;
                    break;
                }
            }

            if (!belongs) {
                throw new DoesNotBelongToAnySignatureSchemeException();
            }

            logOk(task);
        }
        catch (DoesNotBelongToAnySignatureSchemeException e) {
            // A non-membership result is logged as OK because the check itself ran, and the
            // exception still propagates to the caller.
            logOk(task);
            throw e;
        }
        catch (Exception e) {
            logFail(task);
            logger.error(e.getMessage());
            throw e;
        }
    }

    /**
     * Validar LIMITE POR ESQUEMA DE FIRMA del operador firmante. Se obtienen
     * los esquemas de firmas activos que contienen a todos los operadores que
     * ya firmaron la operacion, ordenados por cantidad de firmantes, y se
     * devuelve el primero al que pertenece el operador firmante y cuyo limite
     * no es superado por el importe de la operacion.
     * 
     * @param operador
     *            Operador que esta autenticado en el sistema (operador firmante)
     * @param operacion
     *            Operacion a firmar
     * @param operFieldsMap
     *            Mapa de datos de la Operacion
     * @throws ExceedsSignatureSchemesLimitException
     * @throws RemoteException
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private SignatureScheme checkSignaturesSchemesLimits(Operador operador, Operacion operacion, Map operFieldsMap)
            throws ExceedsSignatureSchemesLimitException, RemoteException, Exception {

        logger.info("Chequeando LIMITES POR ESQUEMA DE FIRMA");

        String executorName = "OperacionEJB.checkSignaturesSchemesLimits";
        boolean wasClosedTransaction = false;

        try {
	        SignatureScheme validScheme = null;
	        Set operadoresFirmantes = getOperatoresQueFirmaronLaOperacion(operacion);
	        Set esquemasQueContienenALosFirmantes = CollectionFactory.createSet();
	        // These card and cheque-issuance operation types are checked against the adherente's
	        // accounts rather than a source account of the operation. The same list of types
	        // appears in checkIfOperatorBelongsToSomeSignatureScheme and must stay in sync with
	        // it.
	        if (!operacion.getTipoOperacion().getBusinessPK().equals(
	                                                                 PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO)
	            && !operacion.getTipoOperacion().getBusinessPK().equals(
	                                                                    PKConstants.TIPO_OPER_SOLICITUD_TARJETA_TITULAR)
	            && !operacion.getTipoOperacion().getBusinessPK().equals(
	                                                                    PKConstants.TIPO_OPER_SOLICITUD_TARJETA_ADICIONAL)
	            && !operacion.getTipoOperacion().getBusinessPK().equals(
	                                                                    PKConstants.TIPO_OPER_SOLICITUD_REPOSICION_TARJETA)
	            && !operacion.getTipoOperacion().getBusinessPK().equals(
	                                                                    PKConstants.TIPO_OPER_SOLICITUD_EMISION_CHEQUES)) {
	            // se obtiene la cuenta origen de la operacion
	            String sourceAccountID = getSourceAccount(operacion);
	            Account sourceAccount = (Account) retrieveByPK(manager, Account.class, new Long(sourceAccountID));
	            esquemasQueContienenALosFirmantes = obtenerEsquemasConLosFirmantes(sourceAccount,
	                                                                               operadoresFirmantes);
	        }
	        else {
	            String adherenteId = operador.getAdherente().getId().toString();
	            AdherenteServiceLocal adherentEJB = (AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
	                                                                                                                         AdherenteService.class);
	            List cuentas = adherentEJB.getCuentas(adherenteId, null);
	
	            if (!cuentas.isEmpty()) {
	
	                Iterator cuentasIt = cuentas.iterator();
	
	                while (cuentasIt.hasNext()) {
	
	                    Map cuenta = (Map) cuentasIt.next();
	                    String sourceAccountId = cuenta.get("id").toString().trim();
	
	                    Account sourceAccount = (Account) retrieveByPK(manager, Account.class,
	                                                         new Long(sourceAccountId));
	                    // Card and cheque-book requests have no single source account, so
	                    // candidate schemes are collected across all accounts of the operator's
	                    // adherente. Duplicates collapse in the Set.
	                    esquemasQueContienenALosFirmantes.addAll(obtenerEsquemasConLosFirmantes(sourceAccount,
	                                                                                            operadoresFirmantes));
	                }
	            }
	        }
	
	        List esquemasList = CollectionFactory.createList(esquemasQueContienenALosFirmantes);
	        // Orders schemes by ascending number of signatory operators, so the loop below picks
	        // the smallest qualifying scheme. Schemes with equal counts are kept in the order the
	        // comparator happens to produce.
	        CollectionUtils.sort(esquemasList, new Comparator() {
	
	            @Override
	            public int compare(Object esquema1, Object esquema2) {
	
	                SignatureScheme esq1 = (SignatureScheme) esquema1;
	                SignatureScheme esq2 = (SignatureScheme) esquema2;
	                if (esq1.getSignatoryOperators().size() < esq2.getSignatoryOperators().size()) {
	                    return -1;
	                }
	                return 1;
	            }
	        });
	
	        Iterator signatureSchemesIterator = esquemasList.iterator();
	        // The amount arrives as a String in the basic fields map and is parsed here, so a
	        // missing or non-numeric "importe" fails with an exception before any limit is
	        // compared.
	        Double operationToSignAmount = new Double((String) operFieldsMap.get("importe"));
	        String operationCurrencyCode = (String) operFieldsMap.get("monedaCode");
	        boolean availableScheme = false;
	
	        while (signatureSchemesIterator.hasNext()) {
	
	            SignatureScheme scheme = (SignatureScheme) signatureSchemesIterator.next();
	
	            // verify that the current operator signs belongs to this signature scheme
	            if (scheme.isSignatory(operador)) {
	                // Only schemes that include the signing operator are tested against the
	                // amount. For any other scheme availableScheme stays false, because a true
	                // value would already have ended the loop.
	                availableScheme = !operationExceedSchemeLimit(scheme, operationToSignAmount,
	                                                              operationCurrencyCode);
	            }
	
	            if (availableScheme) {
	                validScheme = scheme;
	                break;
	            }
	        }
	
	        // This also fires when no scheme contains all the signers, including the case of an
	        // empty list, so an operation with no matching scheme counts as exceeding every limit.
	        if (!availableScheme) {
	            logger.error("El monto de la operacion id=" + operacion.getId()
	                         + ", EXCEDE el LIMITE de todos los ESQUEMAS DE FIRMAS");
	            wasClosedTransaction = true;
	            throw new ExceedsSignatureSchemesLimitException(
	                    "No se puede firmar la operacion debido a que el importe supera el limite de " +
	                    "todos los esquemas de firmas asociados a la cuenta origen de la operacion");
	        }
	        
	        wasClosedTransaction = true;
	        return validScheme;
        }
        catch (Exception e) {        	        	
        	wasClosedTransaction = true;
        	throw e;
		}
        finally {
            // All paths set the flag, so this notification only runs if something escapes the
            // handlers above.
            if (!wasClosedTransaction) {
                ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
            }
        }
    }

    /**
     * En base a una cuenta y un conjuntos de Operadores que firmaron la
     * operacion, se devuelve los esquemas de firmas de la cuenta que posee
     * todos los operadores firmantes
     * 
     * @param sourceAccount
     * @param operadoresFirmantes
     * @return esquemas de firmas
     */
    @SuppressWarnings("unchecked")
    private Set obtenerEsquemasConLosFirmantes(Account sourceAccount, Set operadoresFirmantes) {

        // se obtiene todos los esquemas de firmas asociados a la cuenta origen;
        // luego se busca el esquema que contenta a TODOS los operadores firmantes de la operacion;
        // pueden haber 2 o mas operadores firmando
        Set esquemasDeLaCuenta = sourceAccount.findSignatureSchemes(AccountPredicateFactory.makeHasActiveSignatureSchemes());

        // With no prior signers, every active scheme of the account qualifies, so the first signer
        // can start any scheme.
        if (operadoresFirmantes.isEmpty()) {
            return esquemasDeLaCuenta;
        }

        Set esquemaConTodosLosFirmantes = CollectionFactory.createSet();
        Iterator iter = esquemasDeLaCuenta.iterator();

        while (iter.hasNext()) {

            SignatureScheme esquemaDeLaCuenta = (SignatureScheme) iter.next();
            boolean firmanTodos = true;

            // A scheme is kept only if every operator who has already signed is one of its
            // signatories. For example, if A and B have signed, a scheme with {A, C} is dropped
            // and one with {A, B, C} is kept.
            for (Iterator iterator = operadoresFirmantes.iterator(); iterator.hasNext();) {

                Operador operador = (Operador) iterator.next();
                if (!esquemaDeLaCuenta.isSignatory(operador)) {
                    firmanTodos = false;
                    break;
                }
            }

            if (firmanTodos) {
                esquemaConTodosLosFirmantes.add(esquemaDeLaCuenta);
            }
        }

        return esquemaConTodosLosFirmantes;
    }

    
}

package coop.bancocredicoop.banca.service.ejb.operaciones.impl;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.medios.MediosDeAcceso;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Frecuency;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.OperationFrecuency;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.TipoTef;
import com.dorberio.cbank.domain.operaciones.utils.graph.OperationStateTransitionValidator;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.solicitud.TipoItemSolicitud;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.framework.exceptions.InvalidRequestedOperationStateException;
import com.dorberio.cbank.framework.exceptions.MalformedOperationFrequencyException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.AccountUtils;
import com.dorberio.cbank.web.utils.wellknowninstance.MediosWellKnownInstanceHome;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import java.util.Calendar;
import java.util.Date;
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
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(OperacionService.class)
@Local(OperacionServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements OperacionService, OperacionServiceLocal {

    static LoggerBI logger = LoggerBI.getLogger( OperacionEJB.class );

    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

    /**
     * This method builds a periodicity from the form map and checks that its dates are in order.
     * It does not persist anything.
     */
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    private OperationFrecuency buildOperationFrequency(Map operationFrecuencyMap, Date activationDate) throws Exception {
        String message = "";
        String executorName = "OperacionEJB.buildOperationFrequency";
        boolean wasClosedTransaction = false;
        try {

            OperationFrecuency operationFrecuency = null;
            // A null or empty map is not an error; it yields a null frequency, meaning the
            // operation has no periodicity.
            if (operationFrecuencyMap != null && operationFrecuencyMap.size() > 0) {
                // frecuencia
                String frecuencyIdString = (String) operationFrecuencyMap.get("operFrecuencyFrecuencyId");
                // The frequency identifier must be a numeric string. A non-numeric value throws
                // NumberFormatException, which is logged and rethrown below.
                Long frecuencyId = new Long(frecuencyIdString);
                message = "Searching Frequency id=" + frecuencyIdString;

                Frecuency frecuency = (Frecuency) retrieveByPK(this.manager, Frecuency.class, frecuencyId);

                logger.info(message + ".............[ OK ]\n");

                if (frecuency == null) {
                    throw new ElementNotFoundException("No se encontro la frecuencia para la frecuencia con id " + frecuencyId,
                            new Throwable());
                }

                // Both dates are dereferenced below, so when the map is not empty, the since and
                // expiration dates must be present.
                Date frecuencySinceDate = (Date) operationFrecuencyMap.get("operFrecuencySinceDate");
                Date frecuencyExpirationDate = (Date) operationFrecuencyMap.get("operFrecuencyExpirationDate");
                Boolean frecuencyEnabled = (Boolean) operationFrecuencyMap.get("operFrecuencyEnabled");
                Boolean frecuencyAutomaticExecution = (Boolean) operationFrecuencyMap.get("operFrecuencyAutomaticExecution");
                // The first periodic execution may not fall before the activation date of the base
                // operation. A since date equal to the activation date is accepted.
                if (frecuencySinceDate.getTime() < activationDate.getTime()) {
                    // la fecha no puede ser menor a la operacion base
                    message = "Error la fecha de la primera Transferencia periodica no puede ser menor que la fecha de pago de la transferencia original.";
                    logger.error(message);
                    throw new MalformedOperationFrequencyException("error.operation.malformed.frecuency.sinceDate.invalid",
                            new Throwable());
                }

                // The expiration date may equal the since date, which allows a single execution.
                // Only a strictly earlier expiration is rejected.
                if (frecuencyExpirationDate.getTime() < frecuencySinceDate.getTime()) {
                    message = "Error la fecha de la ultima Transferencia periodica no puede ser menor que la fecha de de la primera transferencia.";
                    // la fecha de la ultima TP no puede ser menor a la fecha de
                    // la primera
                    logger.error(message);
                    throw new MalformedOperationFrequencyException("error.operation.malformed.frecuency.sinceDate.expirationDate",
                            new Throwable());
                }

                operationFrecuency = new OperationFrecuency();
                operationFrecuency.setSinceDate(frecuencySinceDate);
                operationFrecuency.setExpirationDate(frecuencyExpirationDate);
                operationFrecuency.setEnabled(frecuencyEnabled);
                operationFrecuency.setAutomaticExecution(frecuencyAutomaticExecution);
                operationFrecuency.setFrecuency(frecuency);
            }

            // Every path that ends normally or by exception marks the session as closed, so the
            // finally block reports an unclosed session only when something is thrown that is not
            // an Exception.
            wasClosedTransaction = true;
            return operationFrecuency;

        } catch (Exception e) {
            wasClosedTransaction = true;
            logger.error(message + ".............[ FAIL ]\n");
            logger.error("Message exception: " + e.getMessage());
            throw e;
        } finally {
            if (!wasClosedTransaction) {
                ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(
                        executorName);
            }
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Long storePAS(Map pas, int tipoPAS, Map loggerMap) throws Exception {
        TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance()
            .getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
        Long id = null;
        try {
            // The PAS type selects the variant: 1 with base, 2 without base, 3 for card. Any other
            // value stores nothing and returns null.
            switch (tipoPAS) {
                case 1:
                    // The logger map must contain a terminal name; it is passed on as a string.
                    id = storePASConBase(pas, event, loggerMap.get("terminalName").toString());
                    break;
                case 2:
                    id = storePASSinBase(pas, event, loggerMap.get("terminalName").toString());
                    break;
                case 3:
                    id = storePASTarjeta(pas, event, loggerMap.get("terminalName").toString());
                    break;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        // The audit event is saved whether or not storing succeeded.
        event.save(this.manager);
        return id;

    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Long storePagoServicios(Operacion operacion, Map loggerMap) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Long storePrestamos(Map cuotaMap, Map loggerMap) throws Exception {
        TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance()
            .getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
        String executorName = "OperacionEJB.storePrestamos";
        boolean wasClosedTransaction = false;
        try {
            Map mapaPlanchado = CollectionFactory.createMap();

            // The operator and debit account identifiers are parsed from the string form of the
            // map values, so both must be present and numeric.
            Long idOperador = new Long(cuotaMap.get("idOperator").toString());
            Operador operador = (Operador) retrieveByPK(this.manager, Operador.class, idOperador);

            TipoOperacion tipoOperacion = (TipoOperacion) retrieveByBusinessPK(this.manager, TipoOperacion.class,
                PKConstants.TIPO_OPER_PAGO_PRESTAMO);

            Long idCuentaDebito = new Long(cuotaMap.get("idCuentaDebito").toString());
            Account cuentaDebito = (Account) retrieveByPK(this.manager, Account.class, idCuentaDebito);

            mapaPlanchado.put("sourceAccountId", cuentaDebito.getId());
            mapaPlanchado.put("sourceAccountSucursal", cuentaDebito.getSucursal());
            mapaPlanchado.put("sourceAccountBank", cuentaDebito.getBank());
            mapaPlanchado.put("sourceAccountNumber", cuentaDebito.getNumber());

            String sourceAccountNumberWithFormat = AccountUtils.formatAccountNumber(cuentaDebito.getBank(),
                cuentaDebito.getSucursal(), cuentaDebito.getNumber());

            mapaPlanchado.put("sourceAccountNumberWithFormat", sourceAccountNumberWithFormat);
            mapaPlanchado.put("sourceAccountDescription", cuentaDebito.getDescription());

            mapaPlanchado.put("sourceAccountShortDescription", cuentaDebito.getShortDescription());

            List items = (List) cuotaMap.get("itemsSolicitud");
            // Only the first request item is used, and the list must not be empty. A null first
            // element skips the item fields.
            Map item = (Map) items.get(0);

            if (item != null) {
                Map tipoItemMap = (Map) item.get("tipoItem");
                Long idItem = new Long(tipoItemMap.get("id").toString());
                TipoItemSolicitud tipoItem = (TipoItemSolicitud) retrieveByPK(this.manager, TipoItemSolicitud.class, idItem);
                mapaPlanchado.put("itemAlias", tipoItem.getAlias());
                mapaPlanchado.put("itemDescripcion", tipoItem.getDescripcion());
                mapaPlanchado.put("itemCantidad", item.get("cantidad").toString());
            }

            Operacion operacion = new Operacion();

            // The activation date is the current server time. The business date is derived from it
            // by the utilities service for the loan payment operation type.
            Date activationDate = Calendar.getInstance().getTime();

            mapaPlanchado.put("activationDate", formatDate(activationDate));

            OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator
                .getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
            Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, activationDate);
            mapaPlanchado.put("businessDate", formatDate(businessDate));
            // Only the date part of the business date is kept, as an SQL date.
            operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));

            // carga TEF
            Tef tef = this.construirTef(mapaPlanchado, (TipoTef) retrieveByBusinessPK(this.manager, TipoTef.class,
                PKConstants.TIPO_TEF_SOLICITUD), null);

            // calcula estado para el Tef
            TipoAccion accionConfeccionar = (TipoAccion) retrieveByBusinessPK(this.manager, TipoAccion.class,
                PKConstants.ACCION_OPERACION_CONFECCIONAR);
            String messageCodeForState = "";
            OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionSettingsService.class);
            // The TEF state is computed with an empty message code for the action of creating the
            // operation. Its identifier becomes the TEF's last-state pointer.
            EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar, messageCodeForState, operacion, tef, operador);
            tef.addEstadoTef(estadoTef);
            tef.setUltimoEstadoId(estadoTef.getId());
            operacion.addTef(tef);
            operacion.setTipoOperacion(tipoOperacion);

            // calcula estado para la operacion
            EstadoOperacion[] estadoOp = null;
            // A failure computing the operation state is only logged here; execution goes on with
            // whatever value the array holds.
            try {
                String messageCodeForStateOperation = "";
                estadoOp = settings.obtenerEstado(accionConfeccionar, messageCodeForStateOperation, loggerMap.get("terminalName")
                    .toString(), operacion, operador);
            } catch (Exception e) {
                logger.info("bcclbiservices" + e.getClass() + "ERROR: " + e.getMessage());
            }

            // The operation is tied to the operator's adherent, so the operator must exist and
            // have one.
            operacion.setAdherenteId(operador.getAdherente().getId());
            // The operation is stored before its state is added; the state is attached and stored
            // again on the next lines.
            store(this.manager, operacion);

            // The first element of the computed state array is the only one attached here, and it
            // is added after the first store so the operation already has its identifier when the
            // state is linked to it.
            operacion.addEstadoOperacion(estadoOp[0]);
            store(this.manager, operacion);

            logOperation(operacion, event);

            event.save(this.manager);
            wasClosedTransaction = true;
            return operacion.getId();
        } catch (Exception e) {
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction) {
                ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(
                        executorName);
            }
        }
    }

    /**
     * Alta de una accion a una operacion existente
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void pushAccionsToOper(Long operacionID, Long[] accionesIDs, String messageCodesForStateOperations[],
        Long operadorID, Map loggerMap) throws Exception {
        TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance()
            .getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);

        // Logger DB
        event.log("operacion-id", operacionID);
        // Action identifiers are joined with a trailing space into one string, so the audit event
        // logs them as a single value. For example, identifiers 4 and 7 give "4 7 ".
        String acciones = "";
        for (int i = 0; i < (accionesIDs.length); i++) {
            acciones += accionesIDs[i].toString() + " ";
        }
        event.log("accion-id", acciones);
        event.log("operador-id", operadorID);
        event.log("descripcion-proceso", "ANEXANDO_ESTADOS_SEGUN_ACCIONES_A_LA_OPERACION");

        // The audit event is saved before the work starts, so it is recorded even when the state
        // changes fail afterwards.
        event.save(this.manager);
        String message = "";
        long profileTime = 0;
        String executorName = "OperacionEJB.pushAccionsToOper";
        boolean wasClosedTransaction = false;

        try {

            Operacion operacion = (Operacion) retrieveByPK(this.manager, Operacion.class, operacionID);

            // The medium code comes from the logger map and is turned into its description, which
            // is then used as the business key of the access medium entity.
            String medioBusinessPK = MediosWellKnownInstanceHome.findMediosByCode(
                (MediosDeAccesoConstantes.MEDIOS) loggerMap.get("medio")).getDescription();

            // Null is passed for the signature type and second factor, so a signed state added
            // through this entry point carries no signature details.
            pushActionsToOper(accionesIDs, messageCodesForStateOperations, loggerMap.get("terminalName").toString(), operadorID,
                operacion, null, null, medioBusinessPK);
            wasClosedTransaction = true;
        } catch (Exception e) {

            wasClosedTransaction = true;
            logger.error("Message Exception: " + e.getMessage());
            throw e;

        } finally {
            if (!wasClosedTransaction) {
                ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(
                        executorName);
            }
        }

    }

    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    private void pushActionsToOper(Long[] accionesIDs, String[] messageCodesForStateOperations, String certificatedPcName,
        Long operadorID, Operacion operacion, Boolean tipoFirma, Long tipoSegundoFactor, String medioBusinessPK) throws Exception {
        Long operacionID = operacion.getId();

        String message = "Searching operation id=" + operacionID;
        long profileTime = System.currentTimeMillis();

        logger.info(message);

        profileTime = System.currentTimeMillis() - profileTime;
        logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");

        Operador operador = (Operador) retrieveByPK(this.manager, Operador.class, operadorID);

        // obtencion de todas las acciones y estados para ellas
        Set estadosOperacion = operacion.getEstadosOperacion();

        OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
            .getLocalEJBInstance(OperacionSettingsService.class);

        // obtencion del estado mas avanzado
        EstadoOperacion ultimoEstado = settings.getMostAdvancedOperationState(operacion);
        operacion.setUltimoEstadoId(ultimoEstado.getId());

        for (int i = 0; i < accionesIDs.length; i++) {
            TipoAccion accion = (TipoAccion) retrieveByBusinessPK(this.manager, TipoAccion.class, accionesIDs[i]);

            // Action identifiers and message codes are paired by index. The message code array
            // must be at least as long as the action array.
            EstadoOperacion[] estadosNuevos = settings.obtenerEstado(accion, messageCodesForStateOperations[i],
                certificatedPcName, operacion, operador);
            for (int j = 0; j < estadosNuevos.length; j++) {

                message = "Adding EstadoOperacion: Operacion id=" + operacionID + "; EstadoOperacion id= " + estadosNuevos[j].getId()
                        + "; TipoEstado nombre=\"" + estadosNuevos[j].getTipoEstado().getNombre() + "\", businessPK="
                        + estadosNuevos[j].getTipoEstado().getBusinessPK();

                EstadoOperacion currentState = estadosNuevos[j];

                // valida que no vayamos a la deriva en los estados de la
                // operacion
                if (!OperationStateTransitionValidator.isValid(operacion, ultimoEstado, currentState)) {
                    logger.error("No se puede pasar del estado "
                            + ultimoEstado.getTipoEstado().getDescripcion() + " al estado "
                            + currentState.getTipoEstado().getDescripcion());
                    throw new InvalidRequestedOperationStateException();
                }

                // Signature type and second factor are recorded only on states whose type is the
                // signed state; for other states the values passed in are ignored. The public
                // entry point passes null for both.
                if (currentState.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_FIRMADA)) {
                    //estoy en el estado firmada tengo que decir que tipo de firma se hizo.
                    currentState.setTipoFirma(tipoFirma);
                    currentState.setTipoSegundoFactor(tipoSegundoFactor);
                }
                // The access medium is looked up by its business key for every new state, so all
                // states added in one call share the same medium.
                MediosDeAcceso medioAcceso = (MediosDeAcceso) retrieveByBusinessPK(this.manager,
                    MediosDeAcceso.class, medioBusinessPK);
                currentState.setMedio(medioAcceso);
                
                estadosOperacion.add(currentState);

                // Each accepted state becomes the reference for validating the next one, so
                // several states returned for one action, and states from later actions, are
                // checked as a chain rather than each against the state the operation had on
                // entry.
                ultimoEstado = currentState;

                logger.info(message + ".............[ OK ]\n");

                message = "Storing EstadoOperacion Operacion id=" + operacionID + "; TipoEstado nombre=\""
                        + estadosNuevos[j].getTipoEstado().getNombre();
                store(this.manager, currentState);

                logger.info(message + ".............[ OK ]\n");

            }

        }

        message = "Storing and Commiting Operacion id=" + operacion.getId();
        profileTime = System.currentTimeMillis();

        logger.info(message);
        logger.debug("~~~~ANTES DEL STORE operacion.getUltimoEstadoId()=" + operacion.getUltimoEstadoId());
        logger.debug("~~~~ANTES DEL STORE ultimoEstado.getId()=" + ultimoEstado.getId());

        // The operation's last-state pointer is updated only once, after the loop, to the last
        // state that passed validation.
        operacion.setUltimoEstadoId(ultimoEstado.getId());
        store(this.manager, operacion);

        logger.debug("~~~~DESPUES DEL STORE operacion.getUltimoEstadoId()=" + operacion.getUltimoEstadoId());
        logger.debug("~~~~DESPUES DEL STORE ultimoEstado.getId()=" + ultimoEstado.getId());

        profileTime = System.currentTimeMillis() - profileTime;
        logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");
    }

    /**
     * Alta de nuevos estados a una TEF
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void setTefNewEstates(Long idOperacion, Long idTef, Long[] accionesIDs, String[] messageCodesForStates,
        Long idOperador, Map loggerMap) throws Exception {

        TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance()
            .getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
        event.log("operacion-id", idOperacion);
        event.log("tef-id", idTef);
        event.log("accion-id", accionesIDs);
        event.log("operador-id", idOperador);
        // The audit event is saved before any TEF work, so it is recorded even if the work fails.
        event.save(this.manager);

        String executorName = "OperacionEJB.setTefNewEstates";
        boolean wasClosedTransaction = false;
        String message = "";

        try {

            // retrieve de la operacion
            Operacion operacion = (Operacion) retrieveByPK(this.manager, Operacion.class, idOperacion);

            // retrieve del operador
            Operador operador = (Operador) retrieveByPK(this.manager, Operador.class, idOperador);

            // retrieve del tef
            Tef tef = (Tef) retrieveByPK(this.manager, Tef.class, idTef);
            // These getter calls have no effect on local state; they only touch the entity and its
            // related type.
            tef.getUltimoEstadoId();
            Set estadosTef = tef.getEstadosTef();

            // por cada accion, agregamos un TipoEstado a la TEF
            EstadoTef ultimoEstado = null;
            // Action identifiers and message codes are paired by index. The message code array
            // must be at least as long as the action array.
            for (int i = 0; i < (accionesIDs.length); i++) {
                TipoAccion tipoAccion = (TipoAccion) retrieveByBusinessPK(this.manager, TipoAccion.class, accionesIDs[i]);

                OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
                    .getLocalEJBInstance(OperacionSettingsService.class);
                // Each action yields exactly one TEF state. States are added to the TEF's set and
                // stored one by one in the order of the actions.
                EstadoTef estado = settings.obtenerEstadoTef(tipoAccion, messageCodesForStates[i], operacion, tef, operador);

                estadosTef.add(estado);
                // Only the state from the last action is kept as the TEF's last state, whatever
                // order the states take in the set.
                ultimoEstado = estado;

                message = "Storing EstadoTef of Operacion id=" + idOperacion + "; TipoEstado nombre=\""
                        + estado.getTipoEstado().getNombre();

                store(this.manager, estado);
                logger.info(message + ".............[ OK ]\n");

            }

            // cargamos el ultimo estado en la tef
            logger.debug("~~~~~ ANTES DEL STORE tef.getUltimoEstadoId()=" + tef.getUltimoEstadoId());
            logger.debug("~~~~~ ANTES DEL STORE ultimoEstado.getId()=" + ultimoEstado.getId());
            tef.setUltimoEstadoId(ultimoEstado.getId());

            logger.debug("~~~~~ DESPUES DEL STORE tef.getUltimoEstadoId()=" + tef.getUltimoEstadoId());
            logger.debug("~~~~~ DESPUES DEL STORE ultimoEstado.getId()=" + ultimoEstado.getId());

            // Both values are read again in the log message after the store below.
            tef.getTipoTef().getBusinessPK();
            tef.getTipoTef().getShortDescription();
            wasClosedTransaction = true;
            logger.debug("~~~~~ DESPUES DEL COMMIT tef.getUltimoEstadoId()=" + tef.getUltimoEstadoId());
            logger.debug("~~~~~ DESPUES DEL COMMIT ultimoEstado.getId()=" + ultimoEstado.getId());
            store(this.manager, tef);

            logger.info("Tef saved with: Tef id=" + tef.getId() + ", ultimoEstadoId=" + tef.getUltimoEstadoId() + "; TipoEstado nombre=\""
                    + ultimoEstado.getTipoEstado().getNombre() + "\"" + "; TipoOperacion businessPK="
                    + tef.getTipoTef().getBusinessPK() + ", shortDescription=\"" + tef.getTipoTef().getShortDescription() + "\"");

        } catch (Exception e) {
            logger.error("Se produjo un error seteando  nuevos estados para la tef ", e);
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction) {
                ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(
                        executorName);
            }
        }
    }

}

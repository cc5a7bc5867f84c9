/*
 * Runs the daily processing of recurring (periodic) operations and also serves listing, detail and
 * delete requests for them. generateFrequencyExecution takes the start of today and runs three
 * steps in order. First it creates a pending FrequencyExecution for each enabled
 * OperationFrecuency whose operation is accepted. Next, on a workable day, it clones the parent
 * Operacion for every pending execution due today or earlier; on a non-workable day it moves their
 * real date forward instead. Last it sends pre-alerts for executions due within three days. The
 * steps share state only through the persisted entities: each OperationFrecuency keeps
 * idLastFrequencyExecution and its executions, and each FrequencyExecution carries wasExecuted,
 * theoretical and real dates, the parent operation id and the created operation id.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.alertas.AlertsSender;
import com.dorberio.cbank.domain.alertas.TipoAlerta;
import com.dorberio.cbank.domain.alertas.TipoAlertaTransfPeriodica;
import com.dorberio.cbank.domain.alertas.UserAlertProfile;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.FrequencyExecution;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.OperationFrecuency;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.utils.delegates.OperacionesViewDelegate;

import coop.bancocredicoop.banca.service.agenda.Periodicidad;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless session bean with container-managed transactions, reachable through both a remote and
 * a local business interface under fixed JNDI names. Every read and write goes through helpers
 * inherited from PersistenceService (retrieveByPK, retrieveByBusinessPK, executeQuery, store,
 * remove), and each call is handed the injected entityManager explicitly.
 */
@Stateless
@TransactionManagement(TransactionManagementType.CONTAINER)
@Remote(OperationFrequencyService.class)
@Local(OperationFrequencyServiceLocal.class)
@RemoteBinding(jndiBinding = "OperationFrequencyServiceEJB/remote")
@LocalBinding(jndiBinding = "OperationFrequencyServiceEJB/local")
public class OperationFrequencyEJB extends PersistenceService implements OperationFrequencyService, OperationFrequencyServiceLocal {

    /**
     * Single persistence context passed to every inherited helper, so the loads, queries and
     * stores made within one REQUIRED call all run in the same container transaction.
     */
    @PersistenceContext(unitName = "A0")
    EntityManager entityManager;

    /**
     * Prefix put in front of most log lines written by this bean, so its messages can be filtered
     * in a shared log.
     */
    private static String LOG_HEAD = "bcclbiservices - ";
    static Logger logger = Logger.getLogger(OperationFrequencyEJB.class);

    //Dependencies
    @EJB private LoggerServiceLocal loggerEJB;
    /**
     * Other beans this class delegates to: shared queries and alert finalization, workable-day and
     * business-date rules, operation-state lookup, activation, TEF field access and amounts, and
     * the per-operator alert schedule.
     */
    @EJB private CommonQueriesServiceLocal commonQueriesEJB;
    @EJB private OperationUtilitiesServiceLocal operationUtilitiesEJB;
    @EJB private OperacionSettingsServiceLocal operacionSettingsEJB;
    @EJB private OperacionActivacionServiceLocal operacionActivacionEJB;
    @EJB private OperacionServiceLocal operacionEJB;
    @EJB private ScheduleServiceLocal scheduleEJB;

    /**
     * Entry point of the daily job, run in one REQUIRED transaction. The order of the three steps
     * matters. Executions stored in the first step can become candidates for the second, because
     * the second step queries every unexecuted execution. Pre-alerts come last so their next-date
     * computation reads the idLastFrequencyExecution values that the first two steps just updated.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void generateFrequencyExecution() throws Exception {
        logger.info(LOG_HEAD + "in generateFrequencyExecution()");
        // Start of today. It is used both as the query date and as the reference for "due"
        // comparisons, so an execution whose real date is today at midnight counts as due.
        Date today = DateUtils.getTodayBeginning();
        storeFrequencyExecution(today);
        runEjecutionsFrequencies(today);
        sendPreAlerts(today);
        logger.info(LOG_HEAD + "out generateFrequencyExecution()");
    }

    /**
     * Loads the periodic-transfer expiry alert type by its business key, and works only when that
     * type's canSendAlerts allows it. For each frequency returned by the agenda query whose
     * operation is accepted, it takes the next execution date, shifts it off a non-workable day,
     * and alerts the adherent's operators when that date falls in the upcoming window.
     */
    private void sendPreAlerts(Date today) throws Exception {
        TipoAlertaTransfPeriodica alertType = retrieveByBusinessPK(
            this.entityManager,
            TipoAlertaTransfPeriodica.class,
            Constants.TIPO_ALERTA_VENCIMIENTO_TRANSFERENCIAS_PERIODICAS);
        try {
            if (alertType.canSendAlerts()) {
                List operationFrequencies = getEnabledOperationFrequenciesForAgenda(today);
                for (Iterator it = operationFrequencies.iterator(); it.hasNext();) {
                    OperationFrecuency frequency = (OperationFrecuency) it.next();
                    Operacion operation = frequency.getOperacion();
                    if (this.canBeGenerated(operation)) {
                        // The next date comes from the last execution (see getNextExecutionDate)
                        // and is then shifted once for non-workable days. For example, a next date
                        // on a non-workable 12th becomes the 13th before the window check.
                        Date execution = this.getRealExecutionDate(this.getNextExecutionDate(frequency));
                        long remainingDays = DateUtils.subtract(execution, today);
                        // remainingDays is the value DateUtils.subtract gives for execution minus
                        // today. The after() test drops executions dated today or earlier, which
                        // the run step handles, so only future dates up to three units ahead
                        // trigger a pre-alert.
                        if (remainingDays <= 3 && execution.after(today)) {
                            // The adherent is loaded by the id stored on the operation, because
                            // the alert receivers are that adherent's operators.
                            Adherente adherent = retrieveByPK(
                                this.entityManager,
                                Adherente.class,
                                operation.getAdherenteId());
                            this.sendPeriodicOperationPreAlerts(operation, adherent, today, execution);
                        }
                    }
                }
                // Alert finalization is recorded only after the whole loop has finished. If any
                // send throws, it is skipped and the exception goes to the catch below.
                this.finalizada(alertType);
            }
        } catch (Exception e) {
            // Logs and rethrows, so a failure in pre-alerts propagates out of
            // generateFrequencyExecution instead of being hidden.
            logger.error("", e);
            throw e;
        }
    }

    /**
     * Registers the finalization of the given alert type.
     *
     * @param tipoAlerta The kind of alert
     * @throws Exception On error
     */
    private void finalizada(TipoAlerta tipoAlerta) throws Exception {
        this.commonQueriesEJB.finalizada(tipoAlerta);
    }

    /**
     * Notifies the signatories of a freshly cloned, non-automatic operation that it awaits their
     * signature. Nothing is sent when the operation has no signature-scheme id or when the
     * scheme's signatory set is empty.
     */
    private void sendToSignAlerts(Operacion operation) throws Exception {
        if (operation.getEsquemaFirmaId() != null) {
            SignatureScheme scheme = retrieveByPK(
                this.entityManager,
                SignatureScheme.class,
                operation.getEsquemaFirmaId());
            // Signatories come from the scheme the clone shares with its parent; cloneOperation
            // copies esquemaFirmaId for exactly this lookup.
            Set signatories = scheme.getSignatoryOperators();
            if (!signatories.isEmpty()) {
                AlertsSender.getInstance().sendToSignOperationAlerts(signatories, operation.getId());
            }
        }
    }

    /**
     * Builds the set of alert profiles to notify for one upcoming periodic operation. An operator
     * is included only if three things hold: the operator has a UserAlertProfile, the schedule
     * service lists a service entry for them with the pending-signature periodic-transfer key, and
     * that entry's Periodicidad covers the span from today to the execution date. One combined
     * send is made at the end, and only if someone qualified.
     */
    private void sendPeriodicOperationPreAlerts(Operacion operation, Adherente adherent, Date fechaHoy, Date execution)
            throws Exception {
        Set operadores = adherent.getOperadores();
        Set preAlertReceivers = CollectionFactory.createSet();
        for (Iterator opsIt = operadores.iterator(); opsIt.hasNext();) {
            Operador operador = (Operador) opsIt.next();
            // The profile query is rebuilt and run once per operator of the adherent, keyed by
            // that operator's id.
            NamedQuery namedQuery = new NamedQuery(UserAlertProfile.class, "userProfile.byOperator");
            Map parameters = CollectionFactory.createMap();
            parameters.put("operatorID", operador.getId());
            namedQuery.setParameters(parameters);
            List opProfiles = this.executeQuery(this.entityManager, namedQuery, false);
            if (!opProfiles.isEmpty()) {
                // Only the first returned profile is used; any further profiles of the same
                // operator are ignored.
                UserAlertProfile operatorAlertProfile = (UserAlertProfile) opProfiles.get(0);
                // The schedule service takes the operator id as a String and returns a list of
                // maps, each describing one configured service with its business key and period
                // values.
                List periodicidades = this.scheduleEJB.getUserServBanca(operador.getId().toString());
                for (Iterator it = periodicidades.iterator(); it.hasNext();) {
                    Map configServ = (Map) it.next();
                    if (configServ.get("agendaServicioBusinessPK").equals(
                        Constants.AGENDA_SERVICIO_TRANSF_PERIOD_PEND_FIRMA)) {
                        // Only entries matching the periodic-transfer pending-signature key are
                        // examined, and their period object decides whether this execution date is
                        // inside the operator's chosen notice span.
                        Periodicidad periodic = (Periodicidad) configServ.get(
                            "agendaServicioPeriodValores");
                        if (this.scheduleEJB.estaEnPeriodicidad(fechaHoy, execution, periodic)) {
                            // The same profile can match through several entries; it is collected
                            // in a set rather than appended to a list.
                            preAlertReceivers.add(operatorAlertProfile);
                        }
                    }
                }
            }
        }
        // Operators who qualified are sent a single alert batch together, with the operation and
        // its computed real execution date.
        if (!preAlertReceivers.isEmpty()) {
            AlertsSender.getInstance().sendPeriodicOperationPreAlerts(preAlertReceivers, operation, execution);
        }
    }

    /**
     * Creates the next pending FrequencyExecution for each frequency enabled today. Three
     * conditions must all hold: the operation's latest state is accepted, the last execution's
     * real date is not today, and the frequency has no unexecuted execution. A store failure for
     * one frequency is logged and the loop moves on, while any other failure ends the step and is
     * rethrown.
     */
    private void storeFrequencyExecution(Date today) throws Exception {
        try {
            // Frequencies are selected with today used as both the sinceDate and expirationDate
            // parameter of the enabled query.
            List operationFrequencies = getEnabledOperationFrequenciesByDate(today);
            logger.info(LOG_HEAD + "Existen " + operationFrequencies.size() + " OperationFrequencies en la fecha " + today);
            for (Iterator iterOperationFrequencies = operationFrequencies.iterator(); iterOperationFrequencies.hasNext();) {
                OperationFrecuency operationFrecuency = (OperationFrecuency) iterOperationFrequencies.next();
                Operacion operacion = operationFrecuency.getOperacion();
                logger.info(LOG_HEAD+"Analizando {\"OperationFrecuency\" id="+operationFrecuency.getId()
                        +", idLastFrequencyExecution="+operationFrecuency.getIdLastFrequencyExecution()
                        +", {Frecuency businessPK="+operationFrecuency.getFrecuency().getBusinessPK()+"}"
                        +", {Operacion id="+operacion.getId()+"}}");
                ///// Para poder generar una FrequencyExecution, la Operacion debe estar aceptada y no tener asociada
                ///// ninguna Ejecution q fue ejecutada hoy
                if((this.canBeGenerated(operacion)) && (!wasThereExecutionToday(operationFrecuency) )){
                    ///// VERIFICAR QUE NO TENGA NINGUNA FrequencyExecution sin ejecutar
                    boolean containsAnyNotExecuted = false;
                    // Scans the frequency's executions and stops at the first unexecuted one.
                    // Requiring none pending keeps this step from stacking a second pending
                    // execution on a frequency whose previous one has not run yet.
                    Set frequencyExecutions = operationFrecuency.getFrequencyExecutions();
                    for (Iterator iterFrequencyExecution = frequencyExecutions.iterator(); iterFrequencyExecution.hasNext();) {
                        FrequencyExecution frequencyExecution = (FrequencyExecution) iterFrequencyExecution.next();
                        if(!frequencyExecution.getWasExecuted()){
                            containsAnyNotExecuted = true;
                            logger.info(LOG_HEAD+"La Operacion "+operacion.getId()
                                    +" tiene una \"FrequencyExecution\" id="+frequencyExecution.getId()
                                    +" que aun no fue ejecutada");
                            logger.info(LOG_HEAD+"La Operacion "+operacion.getId()
                                    +" tiene una \"FrequencyExecution\" id="+frequencyExecution.getId()
                                    +", wasExecuted="+frequencyExecution.getWasExecuted()
                                    +", theoreticalExecutionDate="+frequencyExecution.getTheoreticalExecutionDate()
                                    +", realExecutionDate="+frequencyExecution.getRealExecutionDate()
                                    +", automaticExecution="+frequencyExecution.getAutomaticExecution());
                            break;
                        }
                    }
                    if(!containsAnyNotExecuted){
                        // The new execution's dates come from the last execution (or sinceDate),
                        // so the chain of theoretical dates advances one frequency period at a
                        // time.
                        FrequencyExecution frequencyExecution = buildFrequencyEjecution(operationFrecuency);
                        // The execution is added to the frequency's collection before storing, so
                        // the in-memory OperationFrecuency and the stored one agree.
                        operationFrecuency.addFrequencyExecution(frequencyExecution);
                        // The execution is stored first so it has an id. That id becomes
                        // idLastFrequencyExecution, which the frequency then stores. From here on
                        // the "last" execution is a pending one, which getNextExecutionDate
                        // handles by returning its real date unchanged.
                        try {
                            //Guardo el nuevo FrequencyExecution en la base
                            store(this.entityManager, frequencyExecution);
                            //Actualizo el valor del "last frequencyExecution id" en la operationFrequenci
                            operationFrecuency.setIdLastFrequencyExecution(frequencyExecution.getId());
                            //Actualizo la OperationFrecuency
                            store(this.entityManager, operationFrecuency);
                            logger.info(LOG_HEAD+"Se genero una nueva \"FrequencyExecution\" con id="+frequencyExecution.getId()
                                    +", AutomaticExecution="+frequencyExecution.getAutomaticExecution()
                                    +", TheoreticalExecutionDate="+frequencyExecution.getTheoreticalExecutionDate()
                                    +", RealExecutionDate="+frequencyExecution.getRealExecutionDate());
                            logger.info(LOG_HEAD+LOG_HEAD+"En la \"OperationFrecuency\" id="+operationFrecuency.getId()
                                    +" se agrego una nueva \"FrequencyExecution\" con el id="+frequencyExecution.getId());
                        } catch (Exception e) {
                            // Logged at info level and not rethrown, so one bad frequency does not
                            // stop the others from being generated.
                            logger.info(LOG_HEAD+"No se puede guardar la \"OperationFrecuency\" "+operationFrecuency.getId()
                                    +", ni su frequencyExecution.",e);
                        }
                    }
                } else {
                    // This branch covers both a non-accepted operation and a last execution dated
                    // today. The message cannot tell these two cases apart.
                    logger.info(LOG_HEAD+" La operacion id="+operacion.getId()
                            +" tiene una \"OperationFrecuency\" id="+operationFrecuency.getId()
                            + " pero aun no esta en un estado Valido para la Auto Generacion, por lo tanto es ignorada, o bien ya fue ejecutada en la fecha: " + today);
                }
            }
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    /**
     * Returns true only when idLastFrequencyExecution points to a stored execution whose real date
     * equals the start of today. Date.equals compares exact milliseconds, so a real date holding
     * any time of day other than midnight does not match.
     */
    private boolean wasThereExecutionToday(OperationFrecuency operationFrecuency) {
        Date today = DateUtils.getTodayBeginning();
        Long lastFreqExecutionID = operationFrecuency.getIdLastFrequencyExecution();
        if(lastFreqExecutionID!=null){
            FrequencyExecution lastFrequencyExecution = retrieveByPK(
                this.entityManager,
                FrequencyExecution.class,
                lastFreqExecutionID);
            if(lastFrequencyExecution!=null){
                if(lastFrequencyExecution.getRealExecutionDate().equals(today)){
                    logger.info(LOG_HEAD+"La \"OperationFrecuency\" id="+operationFrecuency.getId()+" tiene una \"FrequencyExecution\" id="+lastFrequencyExecution.getId()+" que fue ejecutada Hoy, por lo tanto no se debe generar nuevamente.");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The enabled-frequency query gets enabled=true and the same calendar day for both sinceDate
     * and expirationDate, converted to java.sql.Date for the JPA parameters.
     */
    private List getEnabledOperationFrequenciesByDate(Date date) {
        //SELECT of com.dorberio.cbank.domain.operaciones.OperationFrecuency
        NamedQuery namedQuery = new NamedQuery(
            OperationFrecuency.class,
            "operationFrecuency.searchAll.enabled");
        Map parameters = CollectionFactory.createMap();
        parameters.put("enabled", new Boolean(true));
        java.sql.Date todayDateSql = new java.sql.Date(date.getTime());
        parameters.put("sinceDate", todayDateSql);
        parameters.put("expirationDate", todayDateSql);
        namedQuery.setParameters(parameters);
        logger.info(LOG_HEAD + "Searching all OperationFrequencies enabled at date " + todayDateSql);
        logger.info(LOG_HEAD + "NamedQuery = " + namedQuery.getQueryName() + "\nParameters = " + parameters);
        List operationFrequencies = this.executeQuery(this.entityManager, namedQuery, false);
        return operationFrequencies;
    }

    /**
     * Same named query as the daily selection but with a widened range. sinceDate is today plus
     * three and expirationDate is today minus three. For example, on the 10th the query gets
     * sinceDate 13th and expirationDate 7th, so frequencies starting soon or expired recently are
     * still considered for pre-alerts.
     */
    private List getEnabledOperationFrequenciesForAgenda(Date today) {
        NamedQuery namedQuery = new NamedQuery(
            OperationFrecuency.class,
            "operationFrecuency.searchAll.enabled");
        Map parameters = CollectionFactory.createMap();
        parameters.put("enabled", Boolean.TRUE);
        //TODO: Cambiar este 3 a una constante
        java.sql.Date sinceDateSql = new java.sql.Date(DateUtils.increase(today, 3).getTime());
        parameters.put("sinceDate", sinceDateSql);
        //TODO: Cambiar este 3 a una constante
        java.sql.Date toDateSql = new java.sql.Date(DateUtils.increase(today, -3).getTime());
        parameters.put("expirationDate", toDateSql);
        namedQuery.setParameters(parameters);
        logger.info(
            LOG_HEAD +
            "Searching all OperationFrequencies enabled begining since date " +
            sinceDateSql +
            " and with expiration date to " +
            toDateSql);
        logger.info(LOG_HEAD + "NamedQuery = " + namedQuery.getQueryName() + "\nParameters = " + parameters);
        List operationFrequencies = this.executeQuery(this.entityManager, namedQuery, false);
        return operationFrequencies;
    }

    /**
     * Frequencies of one adherent for the listing screen. Unlike the daily queries, the expiration
     * parameter is the current instant rather than the start of today, and the query also receives
     * the business key of the annulled operation state.
     */
    private List getEnabledOperationFrequenciesByAdherent(Long idAdherente) {
        //SELECT of com.dorberio.cbank.domain.operaciones.OperationFrecuency
        NamedQuery namedQuery = new NamedQuery(
            OperationFrecuency.class,
            "operationFrecuency.searchAll.enabled.for.adherente");
        Map parameters = CollectionFactory.createMap();
        parameters.put("enabled", new Boolean(true));
        java.sql.Date todayDateSql = new java.sql.Date((new Date()).getTime());
        parameters.put("expirationDate", todayDateSql);
        parameters.put("idAdherente", idAdherente);
        parameters.put("tipoEstadoAnuladaBPK", PKConstants.ESTADO_OPERACION_ANULADA);
        namedQuery.setParameters(parameters);
        logger.info(LOG_HEAD + "Searching all OperationFrequencies enabled at date " + todayDateSql + " for adherent id " + idAdherente);
        logger.info(LOG_HEAD + "NamedQuery = " + namedQuery.getQueryName() + "\nParameters = " + parameters);
        List operationFrequencies = this.executeQuery(this.entityManager, namedQuery, false);
        return operationFrequencies;
    }

    /**
     * Builds one summary map per enabled frequency of the adherent (see getOperationFrequencyLine)
     * and returns them in a set. Any failure is logged with its message and rethrown, so the
     * caller gets either the full set or an exception.
     */
    @Override
    public Set getListadoFrecuencias(Long idAdherente, Map loggerMap) throws Exception {
        Set rv = CollectionFactory.createSet();
        try {
            List lista = this.getEnabledOperationFrequenciesByAdherent(idAdherente);
            for (Iterator it = lista.iterator(); it.hasNext();) {
                OperationFrecuency op = (OperationFrecuency) it.next();
                Map detalleFrecuency = getOperationFrequencyLine(op, loggerMap);
                rv.add(detalleFrecuency);
            }
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message exception: " + e.getMessage(), e);
            throw e;
        }
        return rv;
    }

    /**
     * Devuelve los valores para una linea del listado de frecuencias de un adherente
     */
    private Map getOperationFrequencyLine(OperationFrecuency operationFrecuency, Map loggerMap) throws Exception {
        Map valores = CollectionFactory.createMap();
        Operacion oper = operationFrecuency.getOperacion();
        EstadoOperacion ultimoEstado = retrieveByPK(
            this.entityManager,
            EstadoOperacion.class,
            oper.getUltimoEstadoId());
        OperacionesViewDelegate opvd = new OperacionesViewDelegate();
        Map completeDetail = opvd.viewOperacionDetail(oper.getId(), loggerMap);
        valores.put("idFrecuencia", operationFrecuency.getId());
        valores.put("nroOperacion", oper.getId());
        valores.put("tipoOperacion", oper.getTipoOperacion().getDescripcion());
        valores.put("estadoOperacion", ultimoEstado.getTipoEstado().getDescripcion());
        valores.put("cuentaOrigen", completeDetail.get("tipoCuentaOrigen") + " - " + completeDetail.get("cuentaOrigen"));
        valores.put("fechaOperacion", oper.getFechaNegocio());
        double importeTotal = this.operacionEJB.getImporteOperacion(oper);
        valores.put("importe", new Double(importeTotal));
        return valores;
    }

    /**
     * Permite eliminar una operacion periodica
     * @param idOperationFrecuency ID de la frecuencia
     * @param loggerMap La informacion del logger
     * @throws Exception En caso de Error.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void deleteFrequency(Long idOperationFrecuency, Map loggerMap) throws Exception {
        //SELECT of com.dorberio.cbank.domain.operaciones.OperationFrecuency
        OperationFrecuency oFrec = retrieveByPK(
            this.entityManager,
            OperationFrecuency.class,
            idOperationFrecuency);
        // The id is read before remove so the log line can still name the deleted frequency. Only
        // the OperationFrecuency entity is passed to remove, and the code here does not touch its
        // parent operation.
        String msg = "Eliminando Frecuencia [" + oFrec.getId() + "]";
        remove(this.entityManager, oFrec);
        logger.info(msg + ".............[ OK ]\n");
    }

    /**
     * Builds the detail view of one frequency. It starts from the entity's own toHashMap and then
     * adds or overrides the periodicity description, the business date, the operation type and the
     * set of TEF maps. Errors are logged and rethrown.
     */
    @Override
    public Map getOperationFrequencyCompleteDetail(Long idOperationFrecuency, Map loggerMap) throws Exception {
        Map rv = CollectionFactory.createMap();
        try {
            //SELECT of com.dorberio.cbank.domain.operaciones.OperationFrecuency
            OperationFrecuency oFrec = retrieveByPK(
                this.entityManager,
                OperationFrecuency.class,
                idOperationFrecuency);
            rv.putAll(oFrec.toHashMap());
            Operacion oper = oFrec.getOperacion();
            rv.put("periodicidad", oFrec.getFrecuency().getDescription());
            if(oper.getFechaNegocio()!=null)
                    rv.put("fechaOperacion", new SimpleDateFormat("dd/MM/yyyy").format(oper.getFechaNegocio()));
            rv.put("tipoOperacion", oper.getTipoOperacion().getDescripcion());

            Set tefs = getOperationTEFs(oper, loggerMap);
            rv.put("operaciones", tefs);
            if (!tefs.isEmpty()){
                // cuentaOrigen is copied from whichever TEF map the set iterator returns first,
                // and is set only when the operation has at least one TEF.
                rv.put("cuentaOrigen",((Map)tefs.iterator().next()).get("cuentaOrigenCompleta"));
            }
            return rv;
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    /**
     * Flattens each TEF's attribute values into a map with fixed keys. Each attribute is matched
     * case-insensitively on its definition's beanField. Every field defaults to an empty string,
     * so a TEF missing an attribute still yields all keys.
     */
    private Set getOperationTEFs(Operacion op, Map loggerMap) {
        Set listado = op.getTefs();
        Iterator iterTefs = listado.iterator();
        Set rv = CollectionFactory.createSet();
        while (iterTefs.hasNext()) {
            Tef tef = (Tef) iterTefs.next();
            Map tefData = CollectionFactory.createMap();
            String beneficiario = "";
            String cuentaDestino = "";
            String cuentaOrigenCompleta = "";
            String cuentaOrigen = "";
            String tipoCuentaOrigen = "";
            String concepto = "";
            String monto = "";
            String observaciones = "";
            String sendMail = "";
            Set atributos = tef.getAtributos();
            Iterator iterAtribs = atributos.iterator();
            while (iterAtribs.hasNext()) {
                TefAtributoValue value = (TefAtributoValue) iterAtribs.next();
                TefAtributoDef def = value.getTipoAtributo();
                // Values whose attribute definition is null are skipped rather than matched.
                if(def!=null){
                    // Both "monto" and "amount" fill the same amount field. If a TEF has both, the
                    // one iterated last wins.
                    if (def.getBeanField().equalsIgnoreCase("monto")) {
                        monto = value.getValue();
                    } else if (def.getBeanField().equalsIgnoreCase("targetAccountNumberWithFormat")) {
                        cuentaDestino = value.getValue();
                    } else if (def.getBeanField().equalsIgnoreCase("transferConceptObservation")) {
                        concepto = value.getValue();
                    } else if (def.getBeanField().equalsIgnoreCase("amount")) {
                        monto = value.getValue();
                    } else if (def.getBeanField().equalsIgnoreCase("observation")) {
                        observaciones = value.getValue();
                    } else if (def.getBeanField().equalsIgnoreCase("sendMail")) {
                        sendMail = value.getValue();
                    } else if (def.getBeanField().equalsIgnoreCase("targetBeneficiary")) {
                        beneficiario = value.getValue();
                    } else if (def.getBeanField().equalsIgnoreCase("sourceAccountNumberWithFormat")) {
                        cuentaOrigen = value.getValue();
                    } else if (def.getBeanField().equalsIgnoreCase("sourceAccountDescription")) {
                        tipoCuentaOrigen = value.getValue();
                    }
                }
            }
            // Joined with a single space, so when both parts are missing the result is " ", not an
            // empty string.
            cuentaOrigenCompleta = tipoCuentaOrigen+" "+cuentaOrigen;
           tefData.put("beneficiario", beneficiario);
            tefData.put("cuentaDestino", cuentaDestino);
            tefData.put("cuentaOrigenCompleta", cuentaOrigenCompleta);
            tefData.put("concepto", concepto);
            tefData.put("montoDestino", monto);
            tefData.put("observacionesDestino", observaciones);
            tefData.put("mailDestino", sendMail);
            rv.add(tefData);
        }
        return rv;
    }

    /**
     * Checks if the operation is in an State that allows FrequencyExecution.
     *
     * @param operation The Operation to validate
     * @return true if the Operation can be generated
     */
    private boolean canBeGenerated(Operacion operation) {
        // Accepted is the only state from which a frequency may produce executions or pre-alerts.
        // The check reads the operation's latest state by ultimoEstadoId.
        Long acceptedStateBPK = PKConstants.ESTADO_OPERACION_ACEPTADA;
        EstadoOperacion operationState = retrieveByPK(
            this.entityManager,
            EstadoOperacion.class,
            operation.getUltimoEstadoId());
        logger.info(LOG_HEAD+"La operacion id= "+operation.getId()+", tiene el estado \""+operationState.getTipoEstado().getNombre()+"\".");
        // Long.equals compares the boxed business keys by value, so distinct Long instances with
        // the same number still match.
        return operationState.getTipoEstado().getBusinessPK().equals(acceptedStateBPK);
    }

    /**
     * New executions start unexecuted. They inherit the frequency's automaticExecution flag and
     * record the parent operation id that runEjecutionsFrequencies later clones. The real date is
     * the theoretical date moved off a non-workable day.
     */
    private FrequencyExecution buildFrequencyEjecution(OperationFrecuency operationFrecuency) {
        Date theoricalEjecDate = getTheoreticalEjecutionDate(operationFrecuency);
        Date realEjecDate = getRealExecutionDate(theoricalEjecDate);
        FrequencyExecution freqEjec = new FrequencyExecution();
        freqEjec.setIdOperationParent(operationFrecuency.getOperacion().getId());
        freqEjec.setTheoreticalExecutionDate(theoricalEjecDate);
        freqEjec.setRealExecutionDate(realEjecDate);
        freqEjec.setAutomaticExecution(operationFrecuency.getAutomaticExecution());
        freqEjec.setWasExecuted(Boolean.FALSE);
        return freqEjec;
    }

    /**
     * Without a previous execution the first theoretical date is the frequency's sinceDate.
     * Otherwise it is the previous execution's real date plus the frequency's day count. For
     * example, a 30-day frequency last run on the 5th gets the 5th plus 30. Because real dates are
     * used, any shift for non-workable days carries into every later date.
     */
    private Date getTheoreticalEjecutionDate(OperationFrecuency operationFrecuency) {
        Date teoreticalDate = null;
        //Si no hay ningun FrequencyExecution, la fecha teorica, es el sinceDate de la operationFrecuency
        if(operationFrecuency.getIdLastFrequencyExecution()==null){
            teoreticalDate = operationFrecuency.getSinceDate();
        }
        else{
            Long IdLastFrequencyExecution = operationFrecuency.getIdLastFrequencyExecution();
            // Frequency
            FrequencyExecution lastFrequencyExecution = retrieveByPK(this.entityManager,FrequencyExecution.class,IdLastFrequencyExecution);
            Date lastExecution= lastFrequencyExecution.getRealExecutionDate();
            //obtengo el offSet de tiempo de la ultima ejecucion
            int offSetDays = operationFrecuency.getFrecuency().getDays().intValue();
            logger.info(LOG_HEAD+"La \"OperationFrecuency\" id="+operationFrecuency.getId()+" contiene al menos una \"FrequencyExecution\" que fue ejecutada el dia "+lastFrequencyExecution.getRealExecutionDate());
            //Computo la fecha teorica de esta nueva ejecucion trasladando la fecha de la ultima
            //ejecucion mas el offSet correspondiente a la frecuencia de operacion
            teoreticalDate = DateUtils.increase(lastExecution,offSetDays);
        }
        return teoreticalDate;
    }

    /**
     * Obtiene la proxima Fecha de ejecucion de la frecuencia.
     * <ul>
     * <li>Si nunca fue ejecutada toma la fecha en que comienza la frecuencia.</li>
     * <li>Si fue ejecutada y no se pudo resolver en el dia muestra la misma fecha.</li>
     * <li>Si fue ejecutada, calcula la proxima fecha sumando a la ultima fecha, la fecha real
     * que se resolvio la frecuencia, el numero de dias indicado en la periodicidad.</li>
     * </ul>
     */
    private Date getNextExecutionDate(OperationFrecuency operationFrecuency){
        // Same rule as getTheoreticalEjecutionDate with one extra case: when the last execution is
        // still pending, its own real date is the next date. For example, with a pending execution
        // on the 12th the next date stays the 12th; once it runs, a 7-day frequency moves on to
        // the 19th.
        Long lastFrequencyExecutionId = operationFrecuency.getIdLastFrequencyExecution();
        //Si no hay ninguna FrequencyExecution, la fecha teorica, es el sinceDate de la operationFrecuency
        if (lastFrequencyExecutionId == null) return operationFrecuency.getSinceDate();
        FrequencyExecution lastFrequencyExecution = retrieveByPK(this.entityManager,FrequencyExecution.class,lastFrequencyExecutionId);
        Date lastExecution= lastFrequencyExecution.getRealExecutionDate();
        if (!lastFrequencyExecution.getWasExecuted()) return lastExecution;

        //Obtengo el offSet de tiempo de la ultima ejecucion
        int offSetDays = operationFrecuency.getFrecuency().getDays().intValue();
        logger.info(LOG_HEAD+"La \"OperationFrecuency\" id="+operationFrecuency.getId()+" contiene al menos una \"FrequencyExecution\" que fue ejecutada el dia " + lastFrequencyExecution.getRealExecutionDate());

        //Computo la fecha teorica de esta nueva ejecucion trasladando la fecha de la ultima
        //ejecucion mas el offSet correspondiente a la frecuencia de operacion
        return DateUtils.increase(lastExecution,offSetDays);
    }

    /**
     * Moves a date that isWorkableDay rejects forward by exactly one day. The resulting day is not
     * checked again, so if both the 6th and 7th are non-workable, the 6th becomes the 7th.
     */
    private Date getRealExecutionDate(Date theoreticalExecDate) {
        Date realExecDate = theoreticalExecDate;
        boolean workableDay = operationUtilitiesEJB.isWorkableDay(theoreticalExecDate);
        if (!workableDay) {
            //Si es un dia no laborable sumo un dia mas.
            realExecDate = DateUtils.increase(theoreticalExecDate, 1);
        }
        return realExecDate;
    }

    /**
     * Processes every unexecuted FrequencyExecution against today. If today is non-workable, due
     * ones get a new real date. If today is workable, due ones are cloned into new operations and
     * marked executed. Ones dated after today are left untouched. Any exception ends the loop and
     * is rethrown after logging.
     */
    private void runEjecutionsFrequencies(Date today) throws Exception {
        logger.info(LOG_HEAD + "Running FrequencyExecution at " + today);
        boolean todayIsWorkableDay = operationUtilitiesEJB.isWorkableDay(today);
        List ejecPendientes = getEjecucionesPendientes();
        if (ejecPendientes != null) {
            logger.info(LOG_HEAD + "A la fecha " + today + ", hay " + ejecPendientes.size() + " ejecuciones de operaciones periodicas pendientes");
        }
        for (Iterator iterEjec = ejecPendientes.iterator(); iterEjec.hasNext();) {
            try {
                FrequencyExecution currentFrequencyExecution = (FrequencyExecution) iterEjec.next();
                //Si hoy no es dia laboral, y hay ejecuciones periodicas realExecutionDate<=hoy
                //entonces esa realExecutionDate se recalcula a partir de hoy.
                logger.info(LOG_HEAD+"today.getTime()="+today.getTime());
                logger.info(LOG_HEAD+"currentFrequencyExecution.getRealExecutionDate().getTime()="+currentFrequencyExecution.getRealExecutionDate().getTime());
                // Due here means a real date at or before today, so overdue executions are caught
                // as well. Because today was just found non-workable, getRealExecutionDate(today)
                // yields today plus one day. For example, a run on a non-workable 6th sets the
                // real date to the 7th, and the next run re-evaluates it.
                if(!todayIsWorkableDay && (currentFrequencyExecution.getRealExecutionDate().getTime()<=today.getTime())){
                    logger.info(LOG_HEAD+"La \"FrequencyExecution\" id="+currentFrequencyExecution.getId()+", wasExecuted="+currentFrequencyExecution.getWasExecuted()+", theoreticalExecutionDate="+currentFrequencyExecution.getTheoreticalExecutionDate()+", realExecutionDate="+currentFrequencyExecution.getRealExecutionDate()+", automaticExecution="+currentFrequencyExecution.getAutomaticExecution());
                    logger.info(LOG_HEAD+"Se deberia ejecutar la \"FrequencyExecution\" id="+currentFrequencyExecution.getId()+", pero today="+today+", es un Dia NO LABORABLE, a la \"FrequencyExecution\" se le cambiara la fecha real de ejecucion.");
                    currentFrequencyExecution.setRealExecutionDate(getRealExecutionDate(today));
                    store(this.entityManager, currentFrequencyExecution);
                    logger.info(LOG_HEAD+"Se Cambio la Fecha Real de Ejecucion en la \"FrequencyExecution\" id="+currentFrequencyExecution.getId()+", wasExecuted="+currentFrequencyExecution.getWasExecuted()+", theoreticalExecutionDate="+currentFrequencyExecution.getTheoreticalExecutionDate()+", realExecutionDate="+currentFrequencyExecution.getRealExecutionDate()+", automaticExecution="+currentFrequencyExecution.getAutomaticExecution());
                }
                //Si hoy ES dia laboral, realExecutionDate<=hoy pasa a ser ejecutada
                else if(todayIsWorkableDay && (currentFrequencyExecution.getRealExecutionDate().getTime()<=today.getTime())){
                    //Obtengo la operacion PADRE (ORIGINAL)
                    if(currentFrequencyExecution.getIdOperationParent()!=null){
                        // The parent is the operation originally registered as periodic, and it
                        // serves as the template for every clone.
                        Operacion parentOperation = retrieveByPK(
                            this.entityManager, Operacion.class,
                            currentFrequencyExecution.getIdOperationParent());

                        //Duplico esta operacion y la asocio a la frecuencia
                        logger.info(LOG_HEAD+"Envio la Operacion (Original) id="+parentOperation.getId()
                                +" para que sea duplicada, es del tipo \""
                                +parentOperation.getTipoOperacion().getShortDescription()+"\"");
                        // The clone is stored first. getMostAdvancedOperationState is then asked
                        // for its state, and that state's id is written back as ultimoEstadoId
                        // with a second store.
                        Operacion newOperation = cloneOperation(parentOperation, currentFrequencyExecution);
                        //Guardo la nueva operacion (para obtener su id)
                        store(this.entityManager, newOperation);
                        //Actualizo el "ultimoEstado" de la Operacion Duplicada
                        EstadoOperacion lastEstadoOperacion = this.operacionSettingsEJB.getMostAdvancedOperationState(newOperation);
                        newOperation.setUltimoEstadoId(lastEstadoOperacion.getId());
                        //Guardo la Operacion Duplicada
                        store(this.entityManager, newOperation);
                        logger.info(LOG_HEAD+"El ultimo estado de  la Operacion (la Duplicada) id="+newOperation.getId()+" es el estado "
                                +lastEstadoOperacion.getId()+", es del tipo \""+lastEstadoOperacion.getTipoEstado().getNombre()+"\"");
                        //Buscar el TipoEstado Activada, que tenga en "EstadoOperacion" asociado la Original
                        TipoEstado tipoEstadoActivada = retrieveByBusinessPK(
                            this.entityManager,
                            TipoEstado.class,
                            PKConstants.ESTADO_OPERACION_ACTIVADA);
                        logger.info(LOG_HEAD+"Buscando el Estado \""+tipoEstadoActivada.getNombre()+"\" de la Operacion (original) id="+parentOperation.getId());
                        EstadoOperacion[] estadosOperacion = this.operacionSettingsEJB.getEstadoOperacion(
                            parentOperation,
                            tipoEstadoActivada);
                        // An Activada count other than exactly one is only logged here; the first
                        // element of the returned array is used next.
                        if((estadosOperacion==null) || (estadosOperacion.length!=1)){
                            if(estadosOperacion==null){
                                logger.info(LOG_HEAD+"La Operacion (original) id="+parentOperation.getId()
                                        +", esta mal formada porque NO tiene un EstadoOperacion del TipoEstado \""
                                        +tipoEstadoActivada.getNombre()+"\"");
                            }
                            else {
                                logger.info(LOG_HEAD+"La Operacion (original) id="+parentOperation.getId()
                                        +", esta mal formada porque tiene \""+estadosOperacion.length+"\" EstadoOperacion del TipoEstado \""
                                        +tipoEstadoActivada.getNombre()+"\" y solo deberia tener uno");
                            }
                        }
                        EstadoOperacion estadoOperacionActivadaOfParentOperation = estadosOperacion[0];
                        Operador operadorGeneradorDelEstadoActivada = estadoOperacionActivadaOfParentOperation.getOperadorInvolucrado();
                        //Armo el loggerMap que piden los HomeInterface
                        Map loggerMap = buildLoggerMap(operadorGeneradorDelEstadoActivada);
                        logger.info("~~~~~~~~~~~~~~~~~~TOMAS");
                        //Si debe ejecutarse Automaticamente activo la operacion
                        boolean mustSendAlerts = false;
                        // Automatic executions are activated immediately under the parent's
                        // activating operator. An activation failure is logged and swallowed, so
                        // the execution is still marked executed and linked to the new operation
                        // below. Non-automatic executions instead alert the signatories after the
                        // updates are stored.
                        if(currentFrequencyExecution.getAutomaticExecution()){
                            logger.info(LOG_HEAD+"Enviando la operacion id="+newOperation.getId()+" para que sea ACTIVADA");
                            try {
                                this.operacionActivacionEJB.activarOperacion(
                                    operadorGeneradorDelEstadoActivada.getId(),
                                    newOperation.getId(),
                                    loggerMap);
                            } catch (Exception e) {
                                logger.error(LOG_HEAD+"Operacion id="+newOperation.getId()+", Message Exception: "+e.getMessage(),e);
                            }
                        }
                        else{
                            mustSendAlerts = true;
                        }

                        //Dejo marcada la ejecucion como Realizada
                        currentFrequencyExecution.setWasExecuted(Boolean.TRUE);
                        //Seteo el "idOperationCreated" con el id de la nueva operacion
                        //(esto queda simbolicamente unida esta nueva operacion con esta frecuencia)
                        currentFrequencyExecution.setIdOperationCreated(newOperation.getId());
                        //Coloco hoy en carne y palito como fecha real de ejecucion.
                        currentFrequencyExecution.setRealExecutionDate(DateUtils.getToday());
                        //Guardo la operacion periodica de frecuencia (para no volver a ejecutarla esta fecha)
                        store(this.entityManager, currentFrequencyExecution);
                        logger.info(LOG_HEAD+"La ejecucion de la frecuencia id="+currentFrequencyExecution.getId()
                                +" fue ejecutada y se genero una nueva operacion id="+newOperation.getId());

                        //actualizo la operationFrequencia, con lo actualizado en la FrequencyEjecucion
                        OperationFrecuency operationFrecuencyParent = getOperationFrecuency(currentFrequencyExecution);
                        // Pointing the frequency at this execution makes the next daily run
                        // compute the following theoretical date from today. For example, a 7-day
                        // frequency executed on the 10th is next generated for the 17th.
                        operationFrecuencyParent.setIdLastFrequencyExecution(currentFrequencyExecution.getId());

                        //Guardo la OperationFrequenca
                        store(this.entityManager, operationFrecuencyParent);
                        logger.info(LOG_HEAD+"OperationFrecuency id="+operationFrecuencyParent.getId()
                                +", idLastFrequencyExecution="+operationFrecuencyParent.getIdLastFrequencyExecution()
                                +" fue Guardada correctamente.");

                        //Si se debe generar alertas, las envio a todos los operadores que deben firmar dicha operacion
                        if(mustSendAlerts){
                            logger.info(LOG_HEAD+"Se envian alertas a los operadores que deben firmar la op = "+newOperation.getId());
                            this.sendToSignAlerts(newOperation);
                        }
                    }
                    else{
                        // Executions without a parent operation id cannot be cloned. They are only
                        // warned about and stay pending, so they are met again on every run.
                        logger.warn(LOG_HEAD
                            +"La \"FrequencyExecution\" id="+currentFrequencyExecution.getIdOperationParent()
                            +", tiene un valor invalido (null) en el atributo idOperationParent.");
                    }
                }
                else{
                    // Executions dated after today wait for a later run and are not modified.
                    logger.info(LOG_HEAD+"La ejecucion de la operacion periodica pendiente(\"FrequencyExecution\" id="+currentFrequencyExecution.getId()+") es descartada, sera ejecutada el dia -> realExecutionDate="+currentFrequencyExecution.getRealExecutionDate());
                    logger.info(LOG_HEAD+"La \"FrequencyExecution\" id="+currentFrequencyExecution.getId()+", fue descartada tiene wasExecuted="+currentFrequencyExecution.getWasExecuted()+", theoreticalExecutionDate="+currentFrequencyExecution.getTheoreticalExecutionDate()+", realExecutionDate="+currentFrequencyExecution.getRealExecutionDate()+", automaticExecution="+currentFrequencyExecution.getAutomaticExecution());
                }
            } catch (Exception e) {
                // Rethrowing here aborts the remaining executions of this run, unlike the
                // per-frequency catch in storeFrequencyExecution.
                logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
                throw e;
            }
        }
    }

    /**
     * Builds the loggerMap that downstream services expect from an interactive session, filled in
     * from the operator who activated the parent. The session id is fixed at 0, the log level is
     * "2", the log file name comes from loggerEJB under the periodic-operation label, and the
     * terminal name marks the entry as produced by this job.
     */
    private Map buildLoggerMap(Operador operadorGeneradorDelEstadoActivada) {
        Map loggerMap = CollectionFactory.createMap();
        loggerMap.put("operatorId", operadorGeneradorDelEstadoActivada.getId().toString());
        loggerMap.put("nroAdherente", operadorGeneradorDelEstadoActivada.getAdherente().getIdMainframe());
        loggerMap.put("adherenteID", operadorGeneradorDelEstadoActivada.getAdherente().getId());
        loggerMap.put("adherenteID", operadorGeneradorDelEstadoActivada.getAdherente().getAdherentType().getDescription());
        loggerMap.put("sessionId", new Long(0));
        loggerMap.put("componentCode", new String("Not available"));//Como indicamos que NO estara disponible
        loggerMap.put("fileName", this.loggerEJB.getLogFileName(operadorGeneradorDelEstadoActivada, "operacion-frecuente"));
        loggerMap.put("logLevel", "2");
        loggerMap.put("nroDocumento", operadorGeneradorDelEstadoActivada.getNroDoc());
        loggerMap.put("legajo", null);
        loggerMap.put("tipoDocumento", operadorGeneradorDelEstadoActivada.getTipoDoc().getBusinessPK());
        loggerMap.put("terminalName", "Generating Operation Frequency Execution");
        return loggerMap;
    }

    /**
     * Returns all unexecuted executions regardless of date. Filtering by real date against today
     * happens in runEjecutionsFrequencies.
     */
    private List getEjecucionesPendientes() throws Exception {
        List ejecPendientes = null;
        String message = "";
        try {
            //SELECT of com.dorberio.cbank.domain.operaciones.FrequencyExecution
            NamedQuery namedQuery = new NamedQuery(
                FrequencyExecution.class,
                "frequencyEjecucion.search.byEjecutionStatus");
            Map parameters = CollectionFactory.createMap();
            parameters.put("wasExecuted", new Boolean(false));
            namedQuery.setParameters(parameters);
            message = "NamedQuery = " + namedQuery.getQueryName() + "\nParameters = " + parameters;
            ejecPendientes = this.executeQuery(this.entityManager, namedQuery, false);
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            return ejecPendientes;
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Clona una Operacion para crear una nueva basada en una Operacion original. La clonacion debe tener en cuenta los
     * diferentes estados en los cuales se encuentra la operacion padre para copiar los estados correspondientes a la
     * nueva operacion.
     *
     * @param parentOp La operacion Original.
     * @param currentEjecution La frecuencia que debe ser ejecuta.
     * @return Una nueva Operacion (clonada) con sus correspondientes estados.
     */
    private Operacion cloneOperation(Operacion parentOp, FrequencyExecution currentEjecution) {
        ////Clonacion de la Operacion
        Operacion newOp = new Operacion();
        Date today = DateUtils.getToday();
        logger.info(LOG_HEAD+"La operacion (original) "+parentOp.getId()+" es del tipo \""+parentOp.getTipoOperacion().getShortDescription()+"\"");
        // Optional scalar fields are copied only when non-null, each into a new wrapper instance,
        // so the clone does not share these objects with the parent.
        if (parentOp.getBatch() != null) newOp.setBatch(new Boolean(parentOp.getBatch().booleanValue()));
        if (parentOp.getMsg() != null) newOp.setMsg(new String(parentOp.getMsg()));
        if (parentOp.getOperationTypeIdentification() != null) {
            newOp.setOperationTypeIdentification(new String(parentOp.getOperationTypeIdentification()));
        }
        if (parentOp.getPostdatada() != null) newOp.setPostdatada(new Boolean(parentOp.getPostdatada().booleanValue()));
        if (parentOp.getAdherenteId() != null) newOp.setAdherenteId(new Long(parentOp.getAdherenteId().longValue()));
        if (parentOp.getImporteTotal() != null) newOp.setImporteTotal(new Double(parentOp.getImporteTotal().doubleValue()));

        try {
            // The clone's business date is recomputed as the first business date for the operation
            // type from the current instant. If that lookup throws, the error is only logged and
            // fechaNegocio stays unset.
            newOp.setFechaNegocio(new java.sql.Date(
                this.operationUtilitiesEJB.getFirstBusinessDate(
                    parentOp.getTipoOperacion(),
                    new Date()).getTime()));
        } catch (Exception e) {
            logger.error("",e);
        }
        // Sharing the parent's signature scheme lets sendToSignAlerts find the same signatories
        // for the clone.
        newOp.setEsquemaFirmaId(parentOp.getEsquemaFirmaId());
        Set newEstados = null;
        /// Segun el tipo de ejecucion se arman los nuevos estados
        if(currentEjecution.getAutomaticExecution()){
            // Automatic clones get the auto-made state, copies of the parent's in-signature states
            // and a signed state, so they can be activated directly. Manual clones get only the
            // auto-made and sent-to-signature states, leaving them for operators to sign.
            logger.info(LOG_HEAD+"La operacion (original) "+parentOp.getId()+" tiene Ejecucion AUTOMATICA");
            newEstados = buildEstadosAutoGenerados(parentOp.getEstadosOperacion(),today);
        }
        else{
            logger.info(LOG_HEAD+"La operacion (original) "+parentOp.getId()+" NO tiene Ejecucion AUTOMATICA");
            newEstados = buildEstadosPostdatada(parentOp.getEstadosOperacion(),today);
        }
        newOp.setEstadosOperacion(newEstados);

        logger.info(LOG_HEAD+"Envio "+parentOp.getTefs().size()+" TEFs para q sean duplicadas, la operacion que las contiene es la \""
                +parentOp.getId()+"\", y es del tipo \""
                +parentOp.getTipoOperacion().getShortDescription()+"\"");
        // TEFs are cloned with today's date, which drives their payment and activation date fields
        // and their single state.
        Set newTefs = cloneTefs(parentOp, today);
        newOp.setTefs(newTefs);
        newOp.setTipoOperacion(parentOp.getTipoOperacion());
        logger.info(LOG_HEAD+"La operacion duplicada es del tipo \""+newOp.getTipoOperacion().getShortDescription()+"\"");
        return newOp;
    }

    /**
     * Copies each signature state into a new EstadoOperacion with the same creation date,
     * operator, action and state type. The id and any other fields are not copied. A null input
     * gives a null result.
     */
    private Set buildNewEstadosFirmas(Set firmasAnteriores) {
        Set firmasNuevas = null;
        if(firmasAnteriores!=null){
            firmasNuevas = CollectionFactory.createSet();
            for (Iterator iterfirmasAnteriores = firmasAnteriores.iterator(); iterfirmasAnteriores.hasNext();) {
                EstadoOperacion firmaAnterior = (EstadoOperacion) iterfirmasAnteriores.next();
                //Creo un nuevo EstadoOperacion copia de la anterior
                EstadoOperacion firmaActual = new EstadoOperacion();
                /* Se replica la fecha creacion original de estas firmas intermedias */
                firmaActual.setFechaCreacion(firmaAnterior.getFechaCreacion());
                firmaActual.setOperadorInvolucrado(firmaAnterior.getOperadorInvolucrado());
                firmaActual.setTipoAccion(firmaAnterior.getTipoAccion());
                firmaActual.setTipoEstado(firmaAnterior.getTipoEstado());
                firmasNuevas.add(firmaActual);
            }
        }
        return firmasNuevas;
    }

    private Set buildEstadosAutoGenerados(Set parentEstados, Date today) {
        Set newEstados = CollectionFactory.createSet();
        // firmas anteriores
        Set estadosFirmasAnteriores = CollectionFactory.createSet();
        // trae el operador responsable.
        Operador operadorResponsableConfeccion = null;
        Operador operadorResponsableActivacion = null;
        for (Iterator iterParentEstados = parentEstados.iterator(); iterParentEstados.hasNext();) {
            EstadoOperacion currentState = (EstadoOperacion) iterParentEstados.next();
            // Compares the long values of the business keys. If several confeccionada states
            // exist, the one iterated last sets the operator.
            if(currentState.getTipoEstado().getBusinessPK().longValue()==PKConstants.ESTADO_OPERACION_CONFECCIONADA.longValue()){
                operadorResponsableConfeccion = currentState.getOperadorInvolucrado();
            }
            else if(currentState.getTipoEstado().getBusinessPK().longValue()==PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA.longValue()){
                //Copio los estados de todas las firmas anteriores
                logger.info(LOG_HEAD+"Copiando el estado "+currentState.getId()+", es del tipo \""+currentState.getTipoEstado().getNombre()+"\", este estado fue creado con fecha \""+currentState.getFechaCreacion()+"\"");
                // Every in-process-of-signing state is collected, so all intermediate signatures
                // of the parent are reproduced on the clone with their original creation dates.
                estadosFirmasAnteriores.add(currentState);
            }
            else if(currentState.getTipoEstado().getBusinessPK().longValue()==PKConstants.ESTADO_OPERACION_ACTIVADA.longValue()){
                operadorResponsableActivacion = currentState.getOperadorInvolucrado();
            }
        }
        // The auto-made state is dated today and attributed to the parent's confeccionada
        // operator, which is null if the parent has no such state.
        EstadoOperacion estadoAutoConfeccion = buildEstadoAutoconfeccion(today, operadorResponsableConfeccion);
        newEstados.add(estadoAutoConfeccion);
        if(estadosFirmasAnteriores!=null && estadosFirmasAnteriores.size()>0){
            Set newEstadosFirmas = buildNewEstadosFirmas(estadosFirmasAnteriores);
            newEstados.addAll(newEstadosFirmas);
        }
        else{
            logger.info(LOG_HEAD+"No tiene estados de firmas anteriores");
        }
        // The signed state is also attributed to the parent's confeccionada operator and dated
        // today.
        EstadoOperacion estadoFirmada = buildEstadofirmada(today, operadorResponsableConfeccion);
        if(estadoFirmada!=null){
            newEstados.add(estadoFirmada);
        }
        else{
            logger.info(LOG_HEAD+"No tiene el estado \"Firmada\"");
        }
        return newEstados;
    }

    private Set buildEstadosPostdatada(Set parentEstados, Date today) {
        Set newEstados = CollectionFactory.createSet();
        Iterator iterEstados = parentEstados.iterator();
        Operador operadorResponsable = null;
        while (iterEstados.hasNext()) {
            EstadoOperacion currentEstate = (EstadoOperacion) iterEstados.next();
            // Stops at the first confeccionada state found, so only one operator is taken even if
            // several exist. Both new states are attributed to that operator and dated today.
            if(currentEstate.getTipoEstado().getBusinessPK().longValue()==PKConstants.ESTADO_OPERACION_CONFECCIONADA.longValue() ){
                operadorResponsable = currentEstate.getOperadorInvolucrado();
                break;
            }
        }
        EstadoOperacion estadoAutoconfeccionada = buildEstadoAutoconfeccion(today, operadorResponsable);
        EstadoOperacion estadoEnvFirma = buildEstadoEnvFirma(today, operadorResponsable);
        newEstados.add(estadoAutoconfeccionada);
        newEstados.add(estadoEnvFirma);
        return newEstados;
    }

    /**
     * Builds the single state of a cloned TEF: auto-made, dated today, and attributed to the
     * operator of the parent TEF's first confeccionada state. The action and state types are
     * loaded by business key on every call.
     */
    private EstadoTef buildEstadoTefAutogenerada(Set estadosTef, Date today) {
        Iterator iterEstadosTef = estadosTef.iterator();
        Operador operadorInvolucrado = null;
        while (iterEstadosTef.hasNext()) {
            EstadoTef estadoTef = (EstadoTef) iterEstadosTef.next();
            if(estadoTef.getTipoEstado().getBusinessPK().longValue()==PKConstants.ESTADO_OPERACION_CONFECCIONADA.longValue()){
                operadorInvolucrado = estadoTef.getOperadorInvolucrado();
                break;
            }
        }
        TipoAccion tipoAccion = retrieveByBusinessPK(this.entityManager,TipoAccion.class,PKConstants.ACCION_OPERACION_AUTO_CONFECCIONAR);
        TipoEstado tipoEstado = retrieveByBusinessPK(this.entityManager,TipoEstado.class,PKConstants.ESTADO_OPERACION_AUTO_CONFECCIONADA);
        EstadoTef newEstadoTefAutogenerada = new EstadoTef();
        newEstadoTefAutogenerada.setFechaCreacion(today);
        newEstadoTefAutogenerada.setOperadorInvolucrado(operadorInvolucrado);
        newEstadoTefAutogenerada.setTipoAccion(tipoAccion);
        newEstadoTefAutogenerada.setTipoEstado(tipoEstado);
        return newEstadoTefAutogenerada;
    }

    private EstadoOperacion buildEstadoEnvFirma(Date date, Operador operador) {
        // Wrapper pairing the send-to-signature action with the sent-to-signature state type.
        return buildEstado(date, operador, PKConstants.ACCION_OPERACION_ENVIAR_A_FIRMA, PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA);
    }

    private EstadoOperacion buildEstadofirmada(Date date, Operador operador) {
        // Wrapper pairing the sign action with the signed state type.
        return buildEstado(date, operador, PKConstants.ACCION_OPERACION_FIRMAR, PKConstants.ESTADO_OPERACION_FIRMADA);
    }

    private EstadoOperacion buildEstadoAutoconfeccion(Date date, Operador operador) {
        // Wrapper pairing the auto-make action with the auto-made state type.
        return buildEstado(date, operador, PKConstants.ACCION_OPERACION_AUTO_CONFECCIONAR, PKConstants.ESTADO_OPERACION_AUTO_CONFECCIONADA);
    }


    /**
     * Creates an unsaved EstadoOperacion with the given date and operator, looking up both the
     * action and the state type by business key on each call. It is persisted only through the
     * owning operation's states.
     */
    private EstadoOperacion buildEstado(Date date, Operador operador, Long businessPkAccion, Long businessPkEstado) {
        EstadoOperacion newEstadoOperacion = new EstadoOperacion();
        //Fecha de Creacion
        newEstadoOperacion.setFechaCreacion(date);
        //OperadorInvolucrado
        newEstadoOperacion.setOperadorInvolucrado(operador);
        //Tipo de Accion
        //SELECT of com.dorberio.cbank.domain.operaciones.TipoAccion
        TipoAccion tipoAccion = retrieveByBusinessPK(this.entityManager, TipoAccion.class, businessPkAccion);
        newEstadoOperacion.setTipoAccion(tipoAccion);
        //Tipo de Estado
        //SELECT of com.dorberio.cbank.domain.operaciones.TipoEstado
        TipoEstado tipoEstado = retrieveByBusinessPK(this.entityManager, TipoEstado.class, businessPkEstado);
        newEstadoOperacion.setTipoEstado(tipoEstado);
        logger.info(LOG_HEAD+"Se Creo un EstadoOperacion del tipo \"" + newEstadoOperacion.getTipoEstado().getNombre() + "\", con fecha de creacion=\"" + newEstadoOperacion.getFechaCreacion() + "\", el Operador involucrado es el tiene el id=" + operador.getId());
        return newEstadoOperacion;
    }

    /**
     * Clones each TEF of the parent. The TEF type is shared, the attribute values are copied, the
     * paymentDate and activationDate fields are rewritten, and there is a single auto-made state.
     * The attributes are set before setTefField runs, so the two date fields are written into the
     * cloned attribute set.
     */
    private Set cloneTefs(Operacion parentOperation, Date today) {
        Set parentTefs = parentOperation.getTefs();
        Set clonedTefs = CollectionFactory.createSet();
        Iterator tefsIterator = parentTefs.iterator();
        while (tefsIterator.hasNext()) {
            Tef parentTef = (Tef) tefsIterator.next();
            logger.info(LOG_HEAD+"Duplicando la TEF "+parentTef.getId()+", es del tipo \""+parentTef.getTipoTef().getNombre()+"\"");
            Tef newTef = new Tef();
            newTef.setTipoTef(parentTef.getTipoTef());
            //********* Atributos de la TEF_Original (cloneAtributosTef) *********//
            Set newAtributosTef = cloneAtributosTef(parentTef.getAtributos());
            newTef.setAtributos(newAtributosTef);

            //// Actualizacion de la fecha en la TEF CLONADA
            Date newPayment = today;
            try {
                // Payment date falls back to today when the first-payment-date lookup throws; the
                // failure is only logged.
                newPayment = this.operationUtilitiesEJB.getFirstPaymentDate(
                    parentOperation.getTipoOperacion(),
                    today);
            } catch (Exception e) {
                logger.error(
                    LOG_HEAD +
                    "No se pudo actualizar la Fecha de Pago de una Tef en la clonacion " +
                    "de la operacion " +
                    parentOperation.getId(),
                    e);
            }
            // Payment date is written as day/month/year, while the activation date below also
            // carries hours, minutes and seconds.
            String newPaymentDate = DateUtils.getDateTimeFormat(newPayment, "dd/MM/yyyy");
            this.operacionEJB.setTefField(newTef, "paymentDate", newPaymentDate);

            String newActivationDate = DateUtils.getDateTimeFormat(today, "dd/MM/yyyy - HH:mm:ss");
            this.operacionEJB.setTefField(newTef, "activationDate", newActivationDate);

            //********* Estados de la TEF_Original (cloneEstados) *********//
            //La TEF Clonada tiene un unico estado
            //Se le pasa el "estadosTef" de la TEF_Original para poder extraer el Operador.
            EstadoTef estadoTefAutogenerada = buildEstadoTefAutogenerada(parentTef.getEstadosTef(), today);
            newTef.addEstadoTef(estadoTefAutogenerada);
            clonedTefs.add(newTef);
        }
        logger.info(LOG_HEAD+"Se duplicaron "+clonedTefs.size()+" TEFs de la operacion "+parentOperation.getId());
        return clonedTefs;
    }

    /**
     * Copies each attribute value into a new TefAtributoValue that shares the same attribute
     * definition, with the status, status date and value carried over.
     */
    private Set cloneAtributosTef(Set atributosTef) {
        Set newAtributosTef = CollectionFactory.createSet();
        Iterator iterAtributosTef = atributosTef.iterator();
        while (iterAtributosTef.hasNext()) {
            TefAtributoValue tefAtributoValue = (TefAtributoValue) iterAtributosTef.next();
            TefAtributoValue newTefAtributoValue = new TefAtributoValue();
            newTefAtributoValue.setTipoAtributo(tefAtributoValue.getTipoAtributo());
            newTefAtributoValue.setStatus(tefAtributoValue.getStatus());
            newTefAtributoValue.setFechaStatus(tefAtributoValue.getFechaStatus());
            newTefAtributoValue.setValue(tefAtributoValue.getValue());
            newAtributosTef.add(newTefAtributoValue);
        }
        return newAtributosTef;
    }

    /**
     * Finds the OperationFrecuency linked to a given execution through the named query. It returns
     * the first result, or null when the query yields nothing; query failures are logged and
     * rethrown.
     */
    private OperationFrecuency getOperationFrecuency(FrequencyExecution frequencyExecution) throws Exception {
        OperationFrecuency operationFrecuency = null;
        String message = "";
        try {
            Long frequencyExecutionId = frequencyExecution.getId();
            //SELECT of com.dorberio.cbank.domain.operaciones.OperationFrecuency
            NamedQuery namedQuery = new NamedQuery(
                OperationFrecuency.class,
                "operationFrecuency.search.by.frequencyExecutioId");
            Map parameters = CollectionFactory.createMap();
            parameters.put("frequencyExecutionId", frequencyExecutionId);
            namedQuery.setParameters(parameters);
            message = "NamedQuery = " + namedQuery.getQueryName() + "\n Parameters = " + parameters;
            List operationFrecuencySelected = this.executeQuery(this.entityManager, namedQuery, false);
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            if((operationFrecuencySelected!=null) && (operationFrecuencySelected.size()>0)){
                Iterator iterOperationFrecuencySelected = operationFrecuencySelected.iterator();
                if (iterOperationFrecuencySelected.hasNext()) {
                    operationFrecuency = (OperationFrecuency) iterOperationFrecuencySelected.next();
                }
            }
            return operationFrecuency;
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
    }

    @Override
    public void execute(Map parameters) throws RemoteException {
    }

    /**
     * Scheduler-facing entry point. It runs the whole daily job and, on any failure, logs the
     * cause and throws a RemoteException that carries neither message nor cause.
     */
    @Override
    public void execute() throws RemoteException {
        logger.info("Starting Generation of \"FrequencyExecution\" at: " + new Date(System.currentTimeMillis()));
        try {
            this.generateFrequencyExecution();
            logger.info("Generation of \"FrequencyExecution\" OK at: " + new Date(System.currentTimeMillis()));
        } catch (Exception e) {
            logger.error("", e);
            throw new RemoteException();
        }
    }
}

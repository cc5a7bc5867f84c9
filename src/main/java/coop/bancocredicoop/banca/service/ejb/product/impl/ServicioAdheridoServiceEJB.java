/*
 * Manages an adherent's adhered payment services (ServicioAdheridoDeprecated) as a stateless,
 * container-managed EJB. It creates, edits, logically deletes and lists them, records payments
 * against them, and reads or sets an operator's Preference. Most public methods first turn
 * loggerMap into a TransactionLogEvent through loggerEJB, log their inputs and save the event with
 * the shared entityManager. They then load entities with the inherited retrieveByPK and persist
 * them with store. Host queries and removals go through facadeManagerEJB.sendMessage with messages
 * built by MessageConstructor, while sendToSign and confirm hand PAS operations to operacionEJB.
 * Deletion is logical: a service gets a toDate, and the listing and validation methods filter on
 * that date.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.common.MessageConstructor;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.Preference;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.product.pas.Payment;
import com.dorberio.cbank.domain.product.pas.PaymentEntity;
import com.dorberio.cbank.domain.product.pas.ServicioAdheridoDeprecated;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.MessageException;
import com.dorberio.cbank.framework.exceptions.PaymentException;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Exposed under both a remote and a local JNDI name with container-managed transactions, so the
 * event saves and entity stores inside one call run in the container's transaction rather than
 * committing one by one.
 */
@Stateless
@Remote(ServicioAdheridoService.class)
@Local(ServicioAdheridoServiceLocal.class)
@RemoteBinding(jndiBinding = "ServicioAdheridoServiceEJB/remote")
@LocalBinding(jndiBinding = "ServicioAdheridoServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ServicioAdheridoServiceEJB extends PersistenceService implements ServicioAdheridoServiceLocal, ServicioAdheridoService {

    /**
     * Persistence context of unit A0, passed to every retrieveByPK, store, select and event.save
     * call, so all reads and writes in one call go through the same context.
     */
    @PersistenceContext(unitName = "A0")
    private EntityManager entityManager;

    /**
     * Shared class-level log4j logger; the error paths log the exception with an empty message
     * before rethrowing or wrapping it.
     */
    static Logger logger = Logger.getLogger(ServicioAdheridoServiceEJB.class);
    /**
     * Sends host messages for deletePAS, adherirPASConBase and getDeudaPAS; the current event is
     * passed along so the exchange is tied to the same log record.
     */
    @EJB
    private MessageManagerServiceLocal facadeManagerEJB;
    /**
     * Builds a TransactionLogEvent from the caller's loggerMap; every method that logs gets its
     * event here first.
     */
    @EJB
    private LoggerServiceLocal loggerEJB;
    /**
     * Stores PAS operations and pushes actions onto them for sendToSign and confirm, and turns
     * host error text into a user message in getDeudaPAS.
     */
    @EJB
    private OperacionServiceLocal operacionEJB;

    /**
     * Returns true for every id without looking anything up; delete itself does no such check
     * either.
     */
    public boolean canBeDeleted(long componentId, Map loggerMap) throws Exception {
        return true;
    }

    // delete logico
    public void delete(long componentId, Map loggerMap) throws Exception {
        // Logical delete. The event is saved before the lookup, so the request is recorded even
        // when retrieval fails. An id with no row is silently ignored, and a found service is
        // end-dated instead of removed.
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("id", new Long(componentId));
        event.save(entityManager);
        try {
            ServicioAdheridoDeprecated sa = retrieveByPK(entityManager,
                    ServicioAdheridoDeprecated.class, new Long(componentId));
            if (sa != null) {
                // Setting toDate to the current time makes later searchByAdherentId calls skip the
                // service (it keeps only null or future dates), and canBeStored and storePayment
                // no longer treat it as open.
                sa.setToDate(Calendar.getInstance().getTime());
                store(entityManager, sa);
            }
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    /**
     * Removes a PAS adhesion on the host and then end-dates the local record through delete. The
     * host message, keyed by adherent number, short code and operator document, is skipped when
     * the service's entity id is 164.
     */
    public void deletePAS(Long serviceId, String adhMainFrameId, String codigo_corto, String tipoDoc, String opDoc,
            Map loggerMap) throws Exception {

        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("id", serviceId);
        event.log("numero-adherente", adhMainFrameId);
        event.log("ente-pago", codigo_corto);
        event.log("tipo-documento-operador", tipoDoc);
        event.log("numero-documento-operador", opDoc);
        try {
            ServicioAdheridoDeprecated sa = retrieveByPK(entityManager,
                    ServicioAdheridoDeprecated.class, new Long(serviceId));
            // If no service exists for serviceId, sa is null, so getEntity throws, the generic
            // handler logs and rethrows, and delete is never reached.
            if (sa.getEntity().getId().longValue() != 164L) {
                List collection = (List) facadeManagerEJB.sendMessage(MessageConstructor.getInstance()
                        .createBajaServicioPASMessage(adhMainFrameId, codigo_corto, tipoDoc, opDoc), event);
                // The host reply is only walked to log each element's class; its contents do not
                // change the outcome.
                Iterator iter = collection.iterator();
                while (iter.hasNext()) {
                    Object element = iter.next();
                    logger.info(element.getClass());
                }
            }
        } catch (MessageException me) {
            logger.error("", me);
            // The new Exception carries only the message key of the MessageException, not the
            // original as cause.
            throw new Exception(me.getMessageKey());
        } catch (Exception e) {
            logger.error("", e);
            logger.info("############# There have been an unexpected exception.");
            throw e;
        }

        // actualizar el servicio adherido
        this.delete(serviceId.longValue(), loggerMap);
    }

    /**
     * Goes straight to the private save, which updates an existing service or creates one, without
     * linking it to any adherent.
     */
    public void edit(Map component, Map loggerMap) throws Exception {
        this.save(component, loggerMap);
    }

    /**
     * Requires an "id" entry whose text parses as a Long; a missing entry or unknown id throws.
     * Because the event is saved in finally, an error message logged in the catch is stored along
     * with the parameters.
     */
    public Map search(Map searchParameters, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("parametros-busqueda", searchParameters);
        event.log("descripcion-proceso", "Buscando Servicios Adheridos segun parametros");
        try {
            String servicioAdheridoId = searchParameters.get("id").toString();
            ServicioAdheridoDeprecated servicioAdherido = retrieveByPK(entityManager,
                    ServicioAdheridoDeprecated.class, new Long(servicioAdheridoId));
            Map result = servicioAdherido.toHashMap();
            return result;
        } catch (Exception e) {
            logger.error("", e);
            event.log("error", e.getMessage());
            throw e;
        } finally {
            event.save(entityManager);
        }

    }

    /**
     * The adherent id is read with Long.decode, so decimal, 0x-prefixed hex and leading-zero octal
     * text are all accepted. The method returns the entity objects themselves rather than maps.
     */
    public List searchAll(Map searchParameters, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("parametros-busqueda", searchParameters);
        event.save(entityManager);
        try {
            Adherente adherente = retrieveByPK(entityManager, Adherente.class, Long.decode(searchParameters.get("adherentId")
                    .toString()));
            List result = new LinkedList();
            Iterator i = adherente.getServicios().iterator();
            while (i.hasNext()) {
                ServicioAdheridoDeprecated sa = (ServicioAdheridoDeprecated) i.next();
                // Only services that have a toDate set are collected; services with no toDate are
                // skipped.
                if (sa.getToDate() != null) {
                    result.add(sa);
                }
            }
            return result;
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    /**
     * Same path as edit: save only, with no adherent link.
     */
    public void store(Map component, Map loggerMap) throws Exception {
        this.save(component, loggerMap);
    }

    /**
     * Builds the Payment from data, then resolves the operador, cuenta and moneda ids with
     * Long.decode; a missing key throws before anything is stored. The payment is stored before it
     * is added to the service, and the service is stored after that.
     */
    public void addPayment(Map data, long serviceId, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("informacion-a-almacenar", data);
        event.log("id", new Long(serviceId));
        event.save(entityManager);
        try {
            ServicioAdheridoDeprecated sa = retrieveByPK(entityManager, ServicioAdheridoDeprecated.class, new Long(
                    serviceId));
            Payment payment = new Payment(data);
            Operador operador = retrieveByPK(entityManager, Operador.class, Long.decode(data.get("operador").toString()));
            Account cuenta = retrieveByPK(entityManager, Account.class, Long.decode(data.get("cuenta").toString()));
            Currency moneda = retrieveByPK(entityManager, Currency.class, Long.decode(data.get("moneda").toString()));
            payment.setAccount(cuenta);
            payment.setOperator(operador);
            payment.setCurrency(moneda);
            store(entityManager, payment);
            sa.addPayment(payment);
            store(entityManager, sa);
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }

    }

    /**
     * save already persists the service; it is then added to the adherent and both are stored
     * again so the link is written. For example, a map without "id" produces a new service that
     * ends up in the adherent's set.
     */
    public void store(Map service, long adherentId, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("informacion-a-almacenar", service);
        event.log("adherente-id", new Long(adherentId));
        event.save(entityManager);
        try {
            ServicioAdheridoDeprecated sa = save(service, loggerMap);
            Adherente adherente = retrieveByPK(entityManager, Adherente.class, new Long(adherentId));
            adherente.addServicio(sa);
            store(entityManager, sa);
            store(entityManager, adherente);
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    /**
     * Scans every service of the adherent and does not stop at the first match, so when several
     * share the code, the last one in iteration order is returned. The result is null when the set
     * is null or nothing matches; ended services are not filtered out.
     */
    public Map searchPASByIdCode(String adherente, String code, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("adherente-id", adherente);
        event.log("codigo-pago", code);
        Map servicioMap = null;
        try {
            Adherente adh = retrieveByPK(entityManager, Adherente.class, new Long(adherente));
            if (adh.getServicios() != null) {
                Iterator iter = adh.getServicios().iterator();
                while (iter.hasNext()) {
                    ServicioAdheridoDeprecated servicio = (ServicioAdheridoDeprecated) iter.next();
                    if (servicio.getCode().equals(code)) {
                        servicioMap = servicio.toHashMap();
                    }
                }
            }
            return servicioMap;
        } catch (Exception e) {
            logger.error("", e);
            event.log("error", e.getMessage());
            throw e;
        } finally {
            event.save(entityManager);
        }
    }

    /**
     * Like store with an adherent, but only the adherent is stored after linking, and the id of
     * the service saved by save is returned as text.
     */
    public String storePas(Map service, long adherentId, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("informacion-a-almacenar", service);
        event.log("adherente-id", new Long(adherentId));
        event.save(entityManager);
        try {
            ServicioAdheridoDeprecated sa = save(service, loggerMap);
            Adherente adherente = retrieveByPK(entityManager, Adherente.class, new Long(adherentId));
            adherente.addServicio(sa);
            store(entityManager, adherente);
            return sa.getId().toString();
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    /**
     * Returns the entity id of every service, ended ones included, with no deduplication: two
     * services on the same entity give that id twice. No event is logged here.
     */
    public List getUsedEntitiesByAdherent(long adherentId, Map loggerMap) throws Exception {
        try {
            Adherente adherente = retrieveByPK(entityManager, Adherente.class, new Long(adherentId));
            List result = new LinkedList();
            Iterator i = adherente.getServicios().iterator();
            while (i.hasNext()) {
                ServicioAdheridoDeprecated sa = (ServicioAdheridoDeprecated) i.next();
                result.add(sa.getEntity().getId());
            }
            return result;
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    /**
     * Shared by edit, both store variants and storePas. When "id" is present and found, only the
     * note is taken from "description" and the rest of the map is ignored. Otherwise, including an
     * id with no row, a new service is built from the whole map. In both cases the entity is
     * re-resolved from "entity" and the service is stored.
     */
    private ServicioAdheridoDeprecated save(Map service, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("informacion-a-almacenar", service);
        event.save(entityManager);
        try {
            ServicioAdheridoDeprecated sa = null;
            if (service.get("id") != null) {
                sa = retrieveByPK(entityManager, ServicioAdheridoDeprecated.class, new Long(service.get("id")
                        .toString()));
            }
            if (sa != null) {
                sa.setNote(service.get("description").toString());
            } else {
                sa = new ServicioAdheridoDeprecated(service);
            }
            // "entity" is required on every call; Long.decode on a missing key throws and nothing
            // is stored.
            PaymentEntity et = retrieveByPK(entityManager, PaymentEntity.class, Long.decode(service.get("entity").toString()));
            sa.setEntity(et);
            store(entityManager, sa);
            return sa;
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }

    }

    /**
     * Answers false when any open service (toDate null) of the adherent already uses the payment's
     * "code". Ended services never block: with code A ended and code A open, the result is false,
     * and with only code A ended it is true.
     */
    public boolean canBeStored(Map payment, long adherenteId, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("informacion-a-almacenar", payment);
        event.log("adherente-id", new Long(adherenteId));
        event.save(entityManager);
        try {
            Adherente adherente = retrieveByPK(entityManager, Adherente.class, new Long(adherenteId));
            boolean canBeStored = true;
            if (adherente.getServicios() != null) {
                Set servicios = adherente.getServicios();
                Iterator i = servicios.iterator();
                while (i.hasNext()) {
                    ServicioAdheridoDeprecated servicio = (ServicioAdheridoDeprecated) i.next();
                    if (servicio.getCode().equals(payment.get("code").toString())) {
                        // The flag is never reset to true, so one open match is enough, whatever
                        // the other services hold.
                        if (servicio.getToDate() == null) {
                            canBeStored = false;
                        }
                    }
                }
            }
            return canBeStored;
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }

    }

    /**
     * Returns null, not an empty list, when the adherent's service set is null. Otherwise it
     * returns maps of the services still in force, sorted by their "code" entry.
     */
    public List searchByAdherentId(long adherentId, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("adherente-id", new Long(adherentId));
        event.log("descripcion-proceso", "Obtencion de Servicios Adheridos Por Componente");
        try {
            Adherente adherente = retrieveByPK(entityManager, Adherente.class, new Long(adherentId));
            List result = null;
            if (adherente.getServicios() != null) {
                result = new LinkedList();
                Set servicios = adherente.getServicios();
                Date today = Calendar.getInstance().getTime();
                Iterator i = servicios.iterator();
                while (i.hasNext()) {
                    ServicioAdheridoDeprecated servicio = (ServicioAdheridoDeprecated) i.next();
                    // A service is in force when it has no toDate or its toDate is after now. A
                    // service end-dated yesterday is excluded, and one end-dated tomorrow is
                    // included.
                    if (servicio.getToDate() == null) {
                        result.add(servicio.toHashMap());
                    } else if (servicio.getToDate().after(today)) {
                        result.add(servicio.toHashMap());
                    }
                }
                Collections.sort(result, new HashMapComparator("code"));
            }
            return result;
        } catch (Exception e) {
            logger.error("", e);
            event.log("error", e.getMessage());
            throw e;
        } finally {
            event.save(entityManager);
        }
    }

    /**
     * Returns null when the operator has no preference; nothing is written to the transaction log
     * here.
     */
    public Map getOperatorPreference(Long operatorId, Map loggerMap) throws Exception {
        Map preferenceMap = null;
        try {
            Operador operador = retrieveByPK(entityManager, Operador.class, operatorId);
            Preference preference = operador.getPreference();
            if (preference != null) {
                preferenceMap = preference.toHashMap();
            }
            return preferenceMap;
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    /**
     * Always replaces the operator's preference with a new Preference built from data, whether or
     * not one existed.
     */
    public void setOperatorPreference(Map data, Long operatorId, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("operador-id", operatorId);
        event.log("informacion-a-almacenar", data);
        event.save(entityManager);
        try {
            Operador operador = retrieveByPK(entityManager, Operador.class, operatorId);
            Preference preference = new Preference(data);
            operador.setPreference(preference);
            store(entityManager, operador);
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    /**
     * Stores the PAS operation through operacionEJB, then pushes the single send-to-sign action on
     * it for the operator in "operador". Only ServiceException and CreateException add an error
     * entry; any other exception still propagates, and the event is saved in finally in all cases.
     */
    public Long sendToSign(Map pasMap, Map loggerMap) throws Exception {
        Long idPAS = null;
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("datos-confeccion-operacion", pasMap);
        event.log("descripcion-proceso", "Enviar a la Firma Pago de PAS");
        try {
            int tipoPAS = Integer.parseInt(pasMap.get("tipoPAS").toString());
            Long idOperador = new Long(pasMap.get("operador").toString());
            idPAS = this.operacionEJB.storePAS(pasMap, tipoPAS, loggerMap);

            String messageCodeForStateOperation = "";
            // acciones and messageCodesForStateOperations are parallel arrays: the action at index
            // 0 is paired with the empty message code at index 0.
            Long[] acciones = {PKConstants.ACCION_OPERACION_ENVIAR_A_FIRMA};
            String[] messageCodesForStateOperations = {messageCodeForStateOperation};
            this.operacionEJB.pushAccionsToOper(idPAS, acciones, messageCodesForStateOperations, idOperador, loggerMap);
        } catch (ServiceException serviceException) {
            logger.error("", serviceException);
            event.log("error", serviceException.getMessage());
            throw serviceException;
        } catch (CreateException ce) {
            logger.error("", ce);
            event.log("error", ce.getMessage());
            throw ce;
        } finally {
            event.save(entityManager);
        }
        return idPAS;
    }

    /**
     * Same sequence as sendToSign, but the pushed action is confirm; the stored operation's id is
     * returned from inside the try.
     */
    public Long confirm(Map pasMap, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("datos-confeccion-operacion", pasMap);
        event.log("descripcion-proceso", "Confirmar pago de PAS");
        try {
            int tipoPAS = Integer.parseInt(pasMap.get("tipoPAS").toString());
            Long idOperador = new Long(pasMap.get("operador").toString());
            Long idPAS = this.operacionEJB.storePAS(pasMap, tipoPAS, loggerMap);
            String messageCodeForStateOperation = "";
            Long[] acciones = {PKConstants.ACCION_OPERACION_CONFIRMAR};
            String[] messageCodesForStateOperations = {messageCodeForStateOperation};
            this.operacionEJB.pushAccionsToOper(idPAS, acciones, messageCodesForStateOperations, idOperador, loggerMap);
            return idPAS;
        } catch (ServiceException serviceException) {
            logger.error("", serviceException);
            event.log("error", serviceException.getMessage());
            throw serviceException;
        } catch (CreateException ce) {
            logger.error("", ce);
            event.log("error", ce.getMessage());
            throw ce;
        } finally {
            event.save(entityManager);
        }
    }

    /**
     * Sends a pre-adhesion query to the host and returns the "codigo_corto" of the first reply
     * row. It returns an empty string when the reply is null.
     */
    public String adherirPASConBase(String adherente, String ente, String codigo, String tipoDoc, String opDoc, Map loggerMap)
            throws Exception, ApplicationException {

        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("numero-adherente", adherente);
        event.log("ente-pago", ente);
        event.log("codigo-pago", codigo);
        event.log("tipo-documento-operador", tipoDoc);
        event.log("numero-documento-operador", opDoc);
        event.log("descripcion-proceso", "Adhesion PAS Con Base");

        String msg = "PAS -  Consulta previa adhesion. Adherente: " + adherente + ", Ente:" + ente + ", C?digo:" + codigo;
        logger.info(msg);
        // msg is reused so that the OK and FAIL lines below read as the outcome of sending the
        // message.
        msg = "Enviando mensaje";
        try {
            Collection message = facadeManagerEJB.sendMessage(MessageConstructor.getInstance().createConsultaPreviaAdhesionMessage(
                    adherente, ente, codigo, tipoDoc, opDoc), event);
            logger.info(msg + ".............[ OK ]\n");
            String codigo_corto = "";

            if (message != null) {
                // Assumes the reply is an ArrayList whose first element is a HashMap; an empty
                // reply throws IndexOutOfBoundsException, which is wrapped by the generic handler.
                Map elemento = (HashMap) ((ArrayList) message).get(0);

                codigo_corto = elemento.get("codigo_corto").toString();
                msg = "Codigo corto obtenido: " + codigo_corto;
                logger.info(msg);
            }

            return codigo_corto;
        } catch (ConnectionException ce) {
            event.log("error", ce.getMessage());
            logger.info(msg + ".............[ FAIL ]\n");
            logger.error("", ce);
            // Connection failures are wrapped with a null cause, while the generic branch keeps
            // the original exception as cause.
            throw new ApplicationException(ce.getMessage(), null);
        } catch (Exception e) {
            event.log("error", e.getMessage());
            logger.info(msg + ".............[ FAIL ]\n");
            logger.error("", e);
            throw new ApplicationException(e.getMessage(), e);
        } finally {
            if (event != null) {
                event.save(entityManager);
            }
        }

    }

    /**
     * Devuelve los pagos realizados por un servicio adherido
     */
    public Collection getPayments(String adhId, String codigo, Map loggerMap) throws Exception, ApplicationException {
        // Collects the payments of every service whose code equals codigo, ended services
        // included, as maps. An unknown code gives an empty list, and a null service set makes the
        // lookup throw, which is wrapped in ApplicationException.
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("adherente-id", adhId);
        event.log("codigo-pago", codigo);
        event.log("descripcion-proceso", "Obtencion de Pagos efectuados por servicio");

        List result = new LinkedList();
        try {
            Adherente adherente = retrieveByPK(entityManager, Adherente.class, new Long(adhId));

            Set servicios = adherente.getServicios();
            Iterator iter = servicios.iterator();
            while (iter.hasNext()) {
                ServicioAdheridoDeprecated servicio = (ServicioAdheridoDeprecated) iter.next();
                if (servicio.getCode().equals(codigo)) {
                    Set pagos = servicio.getPayments();
                    for (Iterator iterator = pagos.iterator(); iterator.hasNext();) {
                        Payment pago = (Payment) iterator.next();
                        result.add(pago.toHashMap());
                    }
                }
            }
            // orden descendente por fecha de pago
            Collections.sort(result, new HashMapComparator("paymentDate", -1));
            return result;
        } catch (Exception e) {
            logger.error("", e);
            event.log("error", e.getMessage());
            throw new ApplicationException(e.getMessage(), e);
        } finally {
            event.save(entityManager);
        }
    }

    /**
     * Devuelve un pago especifico registrado para un servicio adherido
     */
    public Map getPayment(String paymentId, Map loggerMap) throws Exception, ApplicationException {
        // Returns null when no payment has the id; non-numeric text fails in the Long constructor
        // and is wrapped in ApplicationException.
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("pago-id", paymentId);
        event.log("descripcion-proceso", "Obtencion de Pago efectuado");

        Map result = null;
        try {
            Payment payment = retrieveByPK(entityManager, Payment.class, new Long(paymentId));
            if (payment != null) {
                result = payment.toHashMap();
            }
            return result;
        } catch (Exception e) {
            logger.error("", e);
            event.log("error", e.getMessage());
            throw new ApplicationException(e.getMessage(), e);
        } finally {
            event.save(entityManager);
        }
    }

    /**
     * Sends the same pre-adhesion query message as adherirPASConBase, but parses the reply as debt
     * lines with parseLineaConsultaDeudaPAS. On any failure, the exception text is turned by
     * operacionEJB into the message of the ApplicationException thrown.
     */
    public Collection getDeudaPAS(String adherente, String ente, String codigo, String tipoDoc, String opDoc, Map loggerMap) throws Exception,
            ApplicationException {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("adherente-id", adherente);
        event.log("ente-pago", ente);
        event.log("codigo-pago", codigo);
        event.log("tipo-documento-operador", tipoDoc);
        event.log("numero-documento-operador", opDoc);
        event.log("descripcion-proceso", "Consulta Deuda Servicio Adherido");

        String msg = "PAS -  Consulta de deuda. Adherente: " + adherente + ", Ente:" + ente + ", C?digo:" + codigo;
        logger.info(msg);
        msg = "Enviando mensaje";
        try {
            Collection message = facadeManagerEJB.sendMessage(MessageConstructor.getInstance().createConsultaPreviaAdhesionMessage(
                    adherente, ente, codigo, tipoDoc, opDoc), event);
            logger.info(msg + ".............[ OK ]\n");
            return MessageConstructor.getInstance().parseLineaConsultaDeudaPAS(message);
        } catch (Exception e) {
            event.log("error", e.getMessage());
            logger.info(msg + ".............[ FAIL ]\n");
            logger.error("", e);
            String externalSystemMessage = this.operacionEJB.getExternalSystemMessaje(e.getMessage());
            throw new ApplicationException(externalSystemMessage, e);
        } finally {
            event.save(entityManager);
        }
    }

    /**
     * Records a payment made through a TEF operation. The paid code comes from the TEF's "idCode"
     * attribute and is matched against the adherent's open services; when none matches, a new
     * service is built. The payment is then filled from TEF attributes, stored, added to the
     * service and adherent, and its id is written back into the TEF. Any failure becomes a
     * PaymentException without cause.
     */
    public void storePayment(Map payment, Map loggerMap) throws PaymentException {

        try {
            TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
            event.log("informacion-a-almacenar", payment);
            event.save(entityManager);

            // "adherentId", "operacionID" and "operadorId" must already be Long values; other
            // types fail the cast.
            Long adherentId = (Long) payment.get("adherentId");
            Adherente adherente = retrieveByPK(entityManager, Adherente.class, adherentId);

            Long tefId = (Long) payment.get("operacionID");
            Tef tef = retrieveByPK(entityManager, Tef.class, tefId);
            String paidServiceCode = getTefField(tef, "idCode");
            ServicioAdheridoDeprecated servicioPagado = null;
            Set servicios = adherente.getServicios();
            Iterator i = servicios.iterator();
            while (i.hasNext()) {
                ServicioAdheridoDeprecated servicio = (ServicioAdheridoDeprecated) i.next();
                if (servicio.getToDate() == null) {
                    // Only open services are compared, and the first match wins; an ended service
                    // with the same code leads to a new service instead.
                    if (servicio.getCode().equals(paidServiceCode)) {
                        servicioPagado = servicio;
                        break;
                    }
                }
            }
            if (servicioPagado == null) {
                // The caller's map is modified here: description and code are added before it is
                // used to build the new service.
                payment.put("description", getTefField(tef, "note"));
                payment.put("code", paidServiceCode);
                servicioPagado = new ServicioAdheridoDeprecated(payment);
                Map parameter = CollectionFactory.createMap();
                parameter.put("linkCode", getTefField(tef, "entity"));
                List select = select(entityManager, "payment.entity.by.link.code", parameter);
                // The first row of the named query on the TEF's entity link code becomes the
                // service's entity; a non-null but empty list throws and ends in PaymentException.
                if (select != null) {
                    servicioPagado.setEntity((PaymentEntity) select.get(0));
                }
            }

            Map paymentMap = CollectionFactory.createMap();
            // The amount is put under the key "ammount", spelled this way, and the values are TEF
            // attribute text, or null when an attribute is absent.
            paymentMap.put("ammount", getTefField(tef, "amount"));
            paymentMap.put("cuota", getTefField(tef, "cuota"));
            paymentMap.put("securityCode", payment.get("securityCode"));
            paymentMap.put("expirationDate", getTefField(tef, "fechaVto"));
            paymentMap.put("paymentDate", getTefField(tef, "businessDate"));
            Payment pagoRealizado = new Payment(paymentMap);

            Long idOperador = (Long) payment.get("operadorId");
            Operador operador = retrieveByPK(entityManager, Operador.class, idOperador);
            pagoRealizado.setOperator(operador);
            Long idSourceAccount = Long.decode(getTefField(tef, "sourceAccountId"));
            Account sourceAccount = retrieveByPK(entityManager, Account.class, idSourceAccount);
            // Currency is taken from the source account rather than from the request, so the
            // payment always matches the debited account's currency.
            Currency currency = sourceAccount.getCurrency();
            pagoRealizado.setCurrency(currency);
            pagoRealizado.setAccount(sourceAccount);
            // The payment is stored before the TEF update so that its id exists when written into
            // the "paymentId" attribute below.
            store(entityManager, pagoRealizado);

            servicioPagado.addPayment(pagoRealizado);
            store(entityManager, servicioPagado);

            // addServicio runs for found and new services alike, and the adherent is stored in
            // both cases.
            adherente.addServicio(servicioPagado);
            store(entityManager, adherente);

            // The TEF is loaded again before updating, so the change is made on the instance the
            // entityManager returns now.
            tef = retrieveByPK(entityManager, Tef.class, tefId);
            // The boolean result is ignored; if the TEF type defines no "paymentId" attribute, the
            // TEF is stored unchanged.
            actualizarTEF(tef, "paymentId", pagoRealizado.getId().toString());
            store(entityManager, tef);
        } catch (Exception e) {
            logger.error("", e);
            throw new PaymentException();
        }
    }

    /**
     * Scans the TEF's attribute values and returns the first whose definition's bean field matches
     * fieldName, ignoring case, so "idcode" matches "idCode". Values without a definition are
     * skipped. The result is null when nothing matches and an empty string when the scan throws,
     * for example on a null attribute set.
     */
    private String getTefField(Tef tef, String fieldName) {
        String fieldValue = null;
        try {
            Set set = tef.getAtributos();
            Iterator iterAtribs = set.iterator();
            while (iterAtribs.hasNext()) {
                TefAtributoValue value = (TefAtributoValue) iterAtribs.next();
                TefAtributoDef def = value.getTipoAtributo();
                if (def != null) {
                    if (def.getBeanField().equalsIgnoreCase(fieldName)) {
                        fieldValue = value.getValue();
                        break;
                    }
                }
            }

            return fieldValue;

        } catch (Exception e) {
            logger.error("", e);
            return "";
        }
    }

    /**
     * Actualiza un parametro de la TEF, busca el atributo a modificar por el nombre del beanField mapeado en la base
     */
    private boolean actualizarTEF(Tef tef, String beanField, String value) {
        // Updates one TEF attribute by bean field name, matched case-sensitively, unlike
        // getTefField. When the TEF has no such value yet, a matching definition is sought among
        // the TEF type's associated definitions. If one is found, a new value with status true and
        // the current time is created and added to the TEF; if none is found, false is returned
        // and nothing changes.
        TefAtributoValue myValue = null;
        Set values = tef.getAtributos();
        Iterator iter = values.iterator();
        while (iter.hasNext()) {
            TefAtributoValue currentValue = (TefAtributoValue) iter.next();
            // Each existing value must have a definition here; a value whose getTipoAtributo is
            // null throws instead of being skipped.
            if (currentValue.getTipoAtributo().getBeanField().equals(beanField)) {
                myValue = currentValue;
                break;
            }
        }

        if (myValue == null) {
            TefAtributoDef newAtribDef = null;
            Set defs = tef.getTipoTef().getDefAtributosAsociados();
            Iterator iterDefs = defs.iterator();
            while (iterDefs.hasNext()) {
                TefAtributoDef currentDef = (TefAtributoDef) iterDefs.next();
                if (currentDef.getBeanField().equals(beanField)) {
                    newAtribDef = currentDef;
                    break;
                }
            }
            if (newAtribDef == null) {
                return false;
            } else {
                myValue = new TefAtributoValue();
                myValue.setFechaStatus(new Date(System.currentTimeMillis()));
                myValue.setStatus(new Boolean(true));
                myValue.setTipoAtributo(newAtribDef);
                tef.getAtributos().add(myValue);
            }
        }
        // Reached both for an existing value and for a newly added one, so the value is set in one
        // place before reporting success.
        myValue.setValue(value);
        return true;
    }

}

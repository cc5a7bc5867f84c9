package coop.bancocredicoop.banca.service.ejb.schedule.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.agenda.AgnMedioInformacion;
import com.dorberio.cbank.domain.agenda.AgnServicioTipoAlerta;
import com.dorberio.cbank.domain.agenda.AgnServicioTipoMensaje;
import com.dorberio.cbank.domain.agenda.AgnUserConfMedioInfCta;
import com.dorberio.cbank.domain.agenda.AgnUserConfPeriodicidadCta;
import com.dorberio.cbank.domain.alertas.UserAlertProfile;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.agenda.Periodicidad;
import coop.bancocredicoop.banca.service.agenda.PeriodicidadSiempre;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

@Stateless
@Remote({ ScheduleService.class })
@RemoteBinding(jndiBinding = "ScheduleServiceEJB/remote")
@Local({ ScheduleServiceLocal.class })
@LocalBinding(jndiBinding = "ScheduleServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ScheduleEJB extends PersistenceService implements ScheduleService, ScheduleServiceLocal {

    private static Logger                logger          = Logger.getLogger(ScheduleEJB.class);

    @EJB(mappedName = "LoggerServiceEJB/local")
    private LoggerServiceLocal           loggerEJB;

    @PersistenceContext(unitName = "A0")
    private EntityManager                manager;

    // Decides whether a scheduled message is due on fechaPeriod. Only the first map in
    // periodicidades is read, and its agendaServicioId picks the service. An empty list always
    // yields false without running any query.
    private boolean getCorrespondeMensaje(ScheduleMessage scheduleMessage, List periodicidades, Date fechaPeriod,
            Map loggerMap) throws Exception {

        // The transaction log entry is saved before any lookup, so it is recorded even when
        // resolution fails.
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("mensajeId ", scheduleMessage.getId());
        event.save(manager);

        String task = new String("Resolviendo servicio para el mensaje id=" + scheduleMessage.getId());
        logger.info(task);
        String executorName = "ScheduleEJB.getCorrespondeMensaje";
        boolean wasClosedTransaction = false;

        try {

            boolean result = false;
            AgnServicioTipoMensaje servTipoMens = null;
            Map params = CollectionFactory.createMap();

            NamedQuery query;

            // Postdated-transfer notices resolve the service by the operation's latest state type
            // as well. Every other message type resolves by service id only. The operation's state
            // is read through getUltimoEstadoId, so that operation must exist.
            if (scheduleMessage.getType().getBusinessPK().equals(PKConstants.TIPO_MENSAJE_AVISO_TRANSF_POSTDAT)) {
                Operacion operacion = (Operacion) retrieveByPK(manager, Operacion.class, scheduleMessage
                        .getOperationId());
                Long estadoOperacionId = operacion.getUltimoEstadoId();
                EstadoOperacion estadoOperacion = (EstadoOperacion) retrieveByPK(manager, EstadoOperacion.class,
                        estadoOperacionId);

                query = new NamedQuery(AgnServicioTipoMensaje.class, "agenda.servicio.por.mensaje.estado");
                params.put("estadoOperId", estadoOperacion.getTipoEstado().getId());
            } else {
                query = new NamedQuery(AgnServicioTipoMensaje.class, "agenda.servicio.por.servicio");
            }

            // The first periodicity map is the one used. Further entries in the list are never
            // looked at.
            if (periodicidades.iterator().hasNext()) {
                Map periodicidadesMap = (Map) periodicidades.iterator().next();
                params.put("servicioId", periodicidadesMap.get("agendaServicioId"));
                query.setParameters(params);

                try {
                    List servicios = select(manager, query);
                    // Only the first matching service row is used. No match leaves servTipoMens
                    // null, and that means "not due".
                    if (servicios.iterator().hasNext()) {
                        servTipoMens = (AgnServicioTipoMensaje) servicios.iterator().next();
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    // The message reports the message type id, not the service id, so callers see
                    // which type failed to resolve.
                    throw new Exception("No se puede obtener el servicio del tipo de mensaje: "
                            + scheduleMessage.getType().getId().longValue());
                }

                if (servTipoMens == null) {
                    result = false;
                } else {

                    // Services flagged mostrarSiempre ignore the configured periodicity and use
                    // PeriodicidadSiempre. The class name in the map is not even read for them.
                    if (servTipoMens.getMostrarSiempre()) {

                        result = estaEnPeriodicidad(fechaPeriod, scheduleMessage.getDate(), new PeriodicidadSiempre());
                    } else {

                        Map agendaServicioPeriodValores = (Map) periodicidadesMap.get("agendaServicioPeriodValores");
                        // The periodicity is built reflectively. The map must carry a fully
                        // qualified class name with a public no-arg constructor that implements
                        // Periodicidad. Otherwise this throws, and the failure is logged and
                        // rethrown to the caller.
                        Class clazz = Class.forName((String) agendaServicioPeriodValores
                                .get("agendaServicioMapaPeriodClase"));
                        Periodicidad periodicidad = (Periodicidad) clazz.newInstance();
                        periodicidad.setValores(agendaServicioPeriodValores.get("agendaServicioMapaPeriodValor"));

                        if (estaEnPeriodicidad(fechaPeriod, scheduleMessage.getDate(), periodicidad)) {
                            result = true;
                        }
                    }
                }
            }
            // Set on every normal or exceptional exit, so loggerSessionNotClosed runs only if
            // something escapes both paths. The same flag pattern recurs in the methods below.
            wasClosedTransaction = true;
            return result;

        } catch (Exception e) {
            logger.info(task + ".............[ FAIL ]\n");
            logger.error(e.getMessage(), e);
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction)
                loggerEJB.loggerSessionNotClosed(executorName);
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Boolean estaEnPeriodicidad(Date fechaDesde, Object fechaObjetivo, Map mapaPeriodicidad) throws Exception {

        try {

            Date fObj;
            if (fechaObjetivo instanceof Date) {
                fObj = (Date) fechaObjetivo;
            } else {
                fObj = DateUtils.getDateFromString((String) fechaObjetivo, DateUtils.DATE_FORMAT_KEY);
            }

            // Same map keys as in getCorrespondeMensaje: the class name under
            // agendaServicioMapaPeriodClase and its values under agendaServicioMapaPeriodValor.
            String claseStr = (String) mapaPeriodicidad.get("agendaServicioMapaPeriodClase");
            Class clase = Class.forName(claseStr);
            Object valores = mapaPeriodicidad.get("agendaServicioMapaPeriodValor");

            Periodicidad periodicidad = (Periodicidad) clase.newInstance();
            periodicidad.setValores(valores);

            return estaEnPeriodicidad(fechaDesde, fObj, periodicidad);

        } catch (ParseException pe) {
            logger.error("", pe);
            return Boolean.FALSE;
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Boolean estaEnPeriodicidad(Date fechaDesde, Date fechaObjetivo, Periodicidad periodicidad) throws Exception {

        // All periodicity checks end here. The decision belongs entirely to the Periodicidad
        // implementation.
        return new Boolean(periodicidad.caeEnPeriodicidad(fechaDesde, fechaObjetivo));
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Long getServicioTipoAlerta(Long tipoAlertaId) throws Exception {
        String task = new String("Resolviendo servicio para el tipo de alerta id=" + tipoAlertaId);
        logger.info(task);
        String executorName = "ScheduleEJB.getServicioTipoAlerta";
        boolean wasClosedTransaction = false;
        try {

            AgnServicioTipoAlerta servTipoAlert = null;
            NamedQuery query = new NamedQuery(AgnServicioTipoAlerta.class, "agenda.servicio.alerta.por.alerta");

            Map params = CollectionFactory.createMap();
            params.put("tipoAlertaId", tipoAlertaId);

            query.setParameters(params);

            // An empty result is thrown inside this block, so it is caught by the handler below
            // and rethrown with the same message. The caller never gets null back.
            try {
                List servicios = select(manager, query);
                if (servicios.iterator().hasNext()) {
                    servTipoAlert = (AgnServicioTipoAlerta) servicios.iterator().next();
                } else {
                    throw new Exception("No se puede obtener el servicio del tipo de alerta: "
                            + tipoAlertaId.longValue());
                }
            } catch (Exception e) {
                logger.error(e.getMessage());
                throw new Exception("No se puede obtener el servicio del tipo de alerta: " + tipoAlertaId.longValue());
            }
            wasClosedTransaction = true;
            return servTipoAlert.getServicioId();
        } catch (Exception e) {
            logger.info(task + ".............[ FAIL ]\n");
            logger.error(e.getMessage(), e);
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction)
                loggerEJB.loggerSessionNotClosed(executorName);
        }
    }

    /**
     * Indica si un servicio es de tipo alerta y se muestra siempre.
     * 
     * @param servicioId : Id del servicio a validar.
     * @return true si el servicio es de alerta con mostrarSiempre en true, false en otro caso.
     * @throws Exception
     */
    private boolean getServicioEsAlerta(Long servicioId) throws Exception {
        String task = new String("Resolviendo si servicio es alerta para el servicio id=" + servicioId);
        logger.info(task);
        String executorName = "ScheduleEJB.getServicioEsAlerta";
        boolean wasClosedTransaction = false;
        try {

            boolean result = false;

            NamedQuery query = new NamedQuery(AgnServicioTipoAlerta.class, "agenda.servicio.alerta.por.servicio");

            Map params = CollectionFactory.createMap();
            params.put("servicioId", servicioId);
            query.setParameters(params);

            try {
                List servicios = select(manager, query);
                if (servicios.iterator().hasNext()) {

                    // El servicio se encontro para el tipo de alerta. Si mostrarSiempre
                    // es true se puede hacer la configuracion.
                    AgnServicioTipoAlerta servTipoAlert = (AgnServicioTipoAlerta) servicios.iterator().next();
                    if (servTipoAlert.getMostrarSiempre()) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw new Exception("No se puede obtener si es alerta el servicio: " + servicioId.longValue());
            }

            wasClosedTransaction = true;
            return result;
        } catch (Exception e) {
            logger.info(task + ".............[ FAIL ]\n");
            logger.error(e.getMessage(), e);
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction)
                loggerEJB.loggerSessionNotClosed(executorName);
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List getMediosDeServicio(Long servicioId) throws Exception {
        String task = new String("Obteniendo medios y periodicidad para el servicio id=" + servicioId);
        logger.info(task);
        String executorName = "ScheduleEJB.getMediosDeServicio";
        boolean wasClosedTransaction = false;

        try {

            // The query takes no parameters, so every medium is loaded and filtered one by one
            // below.
            NamedQuery queryMedios = new NamedQuery(AgnMedioInformacion.class, "agenda.medio.informacion.view.all");

            Map paramsMedios = CollectionFactory.createMap();

            queryMedios.setParameters(paramsMedios);

            List mediosInf;

            try {
                mediosInf = select(manager, queryMedios);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw new Exception("No se pueden obtener los medios de informacion.");
            }

            Iterator itMedios = mediosInf.iterator();
            List mediosServicio = CollectionFactory.createList();

            while (itMedios.hasNext()) {
                AgnMedioInformacion medio = (AgnMedioInformacion) itMedios.next();
                Map servMedioMap = CollectionFactory.createMap();
                // validoMedioPorServicio takes the medium id as an int, so ids are narrowed with
                // intValue.
                if (validoMedioPorServicio(servicioId, medio.getId().intValue())) {
                    Map periodicidad = getPeriodicidadMedioInf(servicioId, medio.getId());

                    servMedioMap.put("agendaServicioId", servicioId);
                    servMedioMap.put("agendaServicioMedioId", medio.getId());
                    servMedioMap.put("agendaMedioInfDesc", medio.getDescripcion());
                    // The keys written here are the contract read by callers.
                    // getPeriodicidadMedioInf's agendaMedioInf* keys are renamed to
                    // agendaServicioMedio* keys.
                    servMedioMap.put("agendaServicioMedioPeriod", periodicidad.get("agendaMedioInfPeriodValores"));
                    servMedioMap.put("agendaServicioMedioMT", periodicidad.get("agendaMedioInfMananaTarde"));

                    servMedioMap.put("agendaTipoPeriodicidadId", periodicidad.get("agendaTipoPeriodicidadId"));
                    servMedioMap.put("agendaTipoPeriodicidadDesc", periodicidad.get("agendaTipoPeriodicidadDesc"));
                    servMedioMap.put("agendaTipoPeriodicidadBusinessPK", periodicidad
                            .get("agendaTipoPeriodicidadBusinessPK"));

                    mediosServicio.add(servMedioMap);
                }
            }
            wasClosedTransaction = true;
            return mediosServicio;

        } catch (Exception e) {
            logger.info(task + ".............[ FAIL ]\n");
            logger.error(e.getMessage(), e);
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction)
                loggerEJB.loggerSessionNotClosed(executorName);
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List getMediosConInfo(String operatorId) throws Exception {
        String executorName = "ScheduleEJB.getMediosConInfo";
        boolean wasClosedTransaction = false;
        try {
            String message = "Leyendo User_Alert_Profile";
            UserAlertProfile perfil = null;
            NamedQuery query = new NamedQuery(UserAlertProfile.class, "userProfile.byOperator");
            Map params = CollectionFactory.createMap();
            params.put("operatorID", Long.decode(operatorId));
            query.setParameters(params);

            List perfiles;

            try {
                perfiles = select(manager, query);
            } catch (Exception e) {
                logger.error(message + ".............[ FAIL ]\n");
                logger.error(e.getMessage(), e);
                // Despite the wording, this message is raised when reading the alert profile
                // fails.
                throw new Exception("No se pueden obtener las empresas de telefonia celular");
            }
            List returnList = CollectionFactory.createList();

            // Siempre agrega el medio Banca
            Map medioBanca = CollectionFactory.createMap();
            medioBanca.put("agendaServicioMedioConfig", PKConstants.AGENDA_MEDIO_INFORMACION_BANCA);
            returnList.add(medioBanca);

            if (perfiles.iterator().hasNext()) {
                // Only the first profile found is used.
                perfil = (UserAlertProfile) perfiles.iterator().next();

                // Agrega Celular solamente si tiene el dato
                if (perfil.getCelularNumero().trim().length() != 0) {
                    Map medioConf = CollectionFactory.createMap();
                    medioConf.put("agendaServicioMedioConfig", PKConstants.AGENDA_MEDIO_INFORMACION_SMS);
                    returnList.add(medioConf);
                }
                // Agrega Mail solamente si tiene el dato
                if (perfil.getMailAddress().trim().length() != 0) {
                    Map medioConf = CollectionFactory.createMap();
                    medioConf.put("agendaServicioMedioConfig", PKConstants.AGENDA_MEDIO_INFORMACION_MAIL);
                    returnList.add(medioConf);
                }
                // Agrega Telefono solamente si tiene el dato
                if (perfil.getTelefonoNumero().trim().length() != 0) {
                    Map medioConf = CollectionFactory.createMap();
                    medioConf.put("agendaServicioMedioConfig", PKConstants.AGENDA_MEDIO_INFORMACION_TELEFONO);
                    returnList.add(medioConf);
                }
            }
            wasClosedTransaction = true;
            return returnList;
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction)
                loggerEJB.loggerSessionNotClosed(executorName);
        }
    }

    /**
     * @param operatorId : ID operador
     * @param loggerMap : Map con tipoAdherente, entre otros datos
     * @param alerta : se pasa a getServiciosPorAlerta para elegir los servicios
     * @return : Devuelve todas las configuraciones que tiene un usuario.
     * @throws Exception
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List getUserConfAgendaAllServices(String operatorId, Map loggerMap, Boolean alerta) throws Exception {
        String executorName = "ScheduleEJB.ggetUserConfAgendaAllServices(oper, loggerMap,alerta)";
        List result = CollectionFactory.createList();
        try {

            Map returnMap = CollectionFactory.createMap();
            // loggerMap must hold tipoAdherente, and its toString must parse with Long.decode.
            Long tipoAdherente = Long.decode(loggerMap.get("tipoAdherente").toString());
            OperatorServiceLocal operadorEJB = (OperatorServiceLocal) ServiceLocator.getInstance()
                    .getLocalEJBInstance(OperatorService.class);

            // The operator's accounts are fetched once and reused for every per-account service in
            // the loop.
            Collection cuentasOperador = operadorEJB.getAccounts(Long.decode(operatorId), "informacionRecibir",
                Boolean.FALSE, Boolean.FALSE, loggerMap);

            List servicios = getServiciosPorAlerta(alerta, loggerMap, tipoAdherente);

            Iterator it = servicios.iterator();
            while (it.hasNext()) {
                Map servicioMap = (Map) it.next();
                Boolean porCuenta = (Boolean) servicioMap.get("agendaServicioPorCuenta");

                // agendaServicioPorCuenta is auto-unboxed, so every service map must carry this
                // flag.
                if (porCuenta) {
                    result.addAll(getUserConfServicioCuentas(operatorId, servicioMap, loggerMap, cuentasOperador));
                } else {
                    returnMap = getUserConfServicio(operatorId, servicioMap, loggerMap);
                    if (!returnMap.isEmpty()) {
                        result.add(returnMap);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
        return result;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List getMediosDeServicio(Long servicioId, String operadorId) throws Exception {
        String task = new String("Obteniendo medios y periodicidad para el servicio id=" + servicioId
                + " validos para el operador: " + operadorId);
        logger.info(task);
        String executorName = "ScheduleEJB.getMediosDeServicio";
        boolean wasClosedTransaction = false;

        try {

            NamedQuery queryMedios = new NamedQuery(AgnMedioInformacion.class, "agenda.medio.informacion.view.all");

            Map paramsMedios = CollectionFactory.createMap();

            queryMedios.setParameters(paramsMedios);

            List mediosInf;

            try {
                mediosInf = select(manager, queryMedios);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw new Exception("No se pueden obtener los medios de informacion.");
            }

            Iterator itMedios = mediosInf.iterator();
            List mediosServicio = CollectionFactory.createList();

            while (itMedios.hasNext()) {

                AgnMedioInformacion medio = (AgnMedioInformacion) itMedios.next();

                // The operator check runs before the service check. The order decides which
                // validation is evaluated for media that fail both.
                if (validoMedio(medio.getId().intValue(), operadorId)) {

                    if (validoMedioPorServicio(servicioId, medio.getId().intValue())) {

                        Map servMedioMap = CollectionFactory.createMap();

                        Map periodicidad = getPeriodicidadMedioInf(servicioId, medio.getId());

                        servMedioMap.put("agendaServicioId", servicioId);
                        servMedioMap.put("agendaServicioMedioId", medio.getId());
                        servMedioMap.put("agendaMedioInfDesc", medio.getDescripcion());
                        servMedioMap.put("agendaServicioMedioPeriod", periodicidad.get("agendaMedioInfPeriodValores"));
                        servMedioMap.put("agendaServicioMedioMT", periodicidad.get("agendaMedioInfMananaTarde"));

                        servMedioMap.put("agendaTipoPeriodicidadId", periodicidad.get("agendaTipoPeriodicidadId"));
                        servMedioMap.put("agendaTipoPeriodicidadDesc", periodicidad.get("agendaTipoPeriodicidadDesc"));
                        servMedioMap.put("agendaTipoPeriodicidadBusinessPK", periodicidad
                                .get("agendaTipoPeriodicidadBusinessPK"));

                        mediosServicio.add(servMedioMap);
                    }
                }
            }
            wasClosedTransaction = true;
            return mediosServicio;

        } catch (Exception e) {
            logger.info(task + ".............[ FAIL ]\n");
            logger.error(e.getMessage(), e);
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction)
                loggerEJB.loggerSessionNotClosed(executorName);
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void deleteUserConfiguration(Long operadorId, Long servicioId, Long cuentaId) throws Exception {

        if (cuentaId == null) {
            deleteUserConfServicio(operadorId, servicioId);
        } else {
            deleteUserConfServicioCta(operadorId, servicioId, cuentaId);
        }
    }

    private void deleteUserConfServicioCta(Long operadorId, Long servicioId, Long cuentaId) throws Exception {
        String task = new String("Borrando configuracion para el servicio " + servicioId + " del operador: "
                + operadorId);
        logger.info(task);
        String executorName = "ScheduleEJB.deleteUserConfServicioCta";
        boolean wasClosedTransaction = false;

        try {
            Map params = CollectionFactory.createMap();
            params.put("operadorId", operadorId);
            params.put("servicioId", servicioId);
            params.put("cuentaId", cuentaId);

            // Both queries share one parameter map with operadorId, servicioId and cuentaId.
            NamedQuery query1 = new NamedQuery(AgnUserConfPeriodicidadCta.class, "agenda.conf.period.cta.select");
            query1.setParameters(params);
            NamedQuery query2 = new NamedQuery(AgnUserConfMedioInfCta.class, "agenda.conf.medio.por.serv.oper.cta");
            query2.setParameters(params);

            // Periodicity rows are removed before the medium rows of the same service, operator
            // and account. Both run in the caller's container transaction, so a failure in either
            // rolls back both.
            List select1 = select(manager, query1);
            remove(select1);
            List select2 = select(manager, query2);
            remove(select2);
            wasClosedTransaction = true;
        } catch (Exception e) {
            logger.info(task + ".............[ FAIL ]\n");
            logger.error(e.getMessage(), e);
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction)
                loggerEJB.loggerSessionNotClosed(executorName);
        }
    }

}

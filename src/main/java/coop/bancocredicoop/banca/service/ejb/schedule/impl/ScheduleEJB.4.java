package coop.bancocredicoop.banca.service.ejb.schedule.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.agenda.AgnMedioInformacion;
import com.dorberio.cbank.domain.agenda.AgnServicio;
import com.dorberio.cbank.domain.agenda.AgnServicioMedioInf;
import com.dorberio.cbank.domain.agenda.AgnTipoPeriodicidad;
import com.dorberio.cbank.domain.agenda.AgnUserConfMedioInf;
import com.dorberio.cbank.domain.agenda.AgnValorPeriodicidad;
import com.dorberio.cbank.domain.alertas.UserAlertProfile;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.util.Collection;
import java.util.HashMap;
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
@Remote(ScheduleService.class)
@RemoteBinding(jndiBinding = "ScheduleServiceEJB/remote")
@Local(ScheduleServiceLocal.class)
@LocalBinding(jndiBinding = "ScheduleServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ScheduleEJB extends PersistenceService implements ScheduleService,ScheduleServiceLocal {

    private static Logger logger = Logger.getLogger(ScheduleEJB.class);
    @EJB(mappedName = "LoggerServiceEJB/local")
    private LoggerServiceLocal loggerEJB;
    @PersistenceContext(unitName = "A0") private EntityManager manager;


    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Map getPeriodicValores(Map loggerMap) throws Exception {
        String executorName = "scheduleEJB.getPeriodicValores";
        boolean wasClosedTransaction = false;

        Map result;
        try {
            // The query takes no parameters, but an empty parameter map is still set on it before
            // the select.
            NamedQuery query = new NamedQuery(AgnValorPeriodicidad.class, "valor.periodicidad.view.all");
            query.setParameters(CollectionFactory.createMap());
            List list = select(manager, query);


            // Maps each periodicity value id to its description. If two rows share an id, the
            // later row's description replaces the earlier one.
            result = new HashMap();

            for (Iterator it = list.iterator(); it.hasNext();) {
                AgnValorPeriodicidad valorPeriodicidad = (AgnValorPeriodicidad) it.next();
                result.put(valorPeriodicidad.getId(), valorPeriodicidad.getDescripcion());
            }
            wasClosedTransaction = true;
        }
        catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;

        }
        finally {
            // The flag is set on both the success path and the Exception path, so this log call
            // runs only when something that is not an Exception, such as an Error, leaves the try
            // block.
            if(!wasClosedTransaction){
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }

        return result;


    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List getPeriodicValores(Map loggerMap, Long tipoPeriodic) throws Exception {
        String executorName = "scheduleEJB.getPeriodicValores";
        List result = CollectionFactory.createList();
        boolean wasClosedTransaction = false;

        try {
            String message = "Leyendo Servicios";

            // The caller passes the business key of the periodicity type, not its primary key. The
            // query parameter below uses the id of the retrieved entity.
            AgnTipoPeriodicidad tipoPeriodicidad =
                (AgnTipoPeriodicidad) retrieveByBusinessPK(manager, AgnTipoPeriodicidad.class, tipoPeriodic);

            NamedQuery query = new NamedQuery(AgnValorPeriodicidad.class, "agenda.valores.periodicidad");
            Map params = CollectionFactory.createMap();
            params.put("param", tipoPeriodicidad.getId());
            query.setParameters(params);

            List valores = null;
            try {
                valores = select(manager, query);

                // An empty result returns an empty list, never null.
                if (!valores.isEmpty()) {
                    Iterator i = valores.iterator();
                    while (i.hasNext()) {
                        AgnValorPeriodicidad agnValorPeriodicidad = (AgnValorPeriodicidad) i.next();
                        // Each entry is a map holding only the value id under
                        // "agendaValorPeriodicidadId".
                        Map valorPeriodicidad = CollectionFactory.createMap();
                        valorPeriodicidad.put("agendaValorPeriodicidadId", agnValorPeriodicidad.getId());
                       
                        result.add(valorPeriodicidad);
                    }
                }
            }
            catch (Exception e) {
                logger.error(message + ".............[ FAIL ]\n", e);
                // The original query exception is logged here and replaced by a generic message.
                // The outer catch then logs and rethrows that replacement.
                throw new Exception("No se pueden obtener los servicios.");
            }


            wasClosedTransaction = true;
            return result;

        }
        catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;

        }
        finally {
            if(!wasClosedTransaction){
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }

    }
    
    
    
    /**
     * Builds one entry per service, keyed by the service id as a String. For services with
     * getPorCuenta() true, the value is a Collection of per-account maps. For all other services,
     * the value is a single configuration map.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Map getUserConfAgenda(String operatorId, Map loggerMap) throws Exception {
        
        String executorName = "ScheduleEJB.getUserConfAgenda(oper)";
        boolean wasClosedTransaction = false;
        
        try {
            String message = "Leyendo Servicios";
            
            NamedQuery query = new NamedQuery(AgnServicio.class, "agenda.servicio.view.all");
            Map params = CollectionFactory.createMap();
            query.setParameters(params);
            
            List servicios = null;
            try {
                servicios = select(manager, query);
            }
            catch (Exception e) {
                logger.error(message + ".............[ FAIL ]\n", e);
                throw new Exception("No se pueden obtener los servicios.");
            }
            Map returnMap = CollectionFactory.createMap();
            Iterator iteratorServ = servicios.iterator();
            while (iteratorServ.hasNext()) {
                AgnServicio servicio = (AgnServicio) iteratorServ.next();
                // getPorCuenta() is unboxed here, so a null value would throw a
                // NullPointerException instead of being treated as false.
                if (servicio.getPorCuenta().booleanValue()) {
                    returnMap.put(servicio.getId().toString(), 
                                  getConfServicioCuentas(operatorId, servicio.getId(), loggerMap));
                } else {
                    returnMap.put(servicio.getId().toString(), getConfServicio(operatorId, servicio.getId(), loggerMap));
                }
                
                
            }
            wasClosedTransaction = true;
            return returnMap;
            
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;
            
        } finally {
            if(!wasClosedTransaction){
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }

    }

    /**
     * The return shape depends on the service. A per-account service comes back wrapped in a
     * one-entry map keyed by the service id. Any other service returns its configuration map
     * directly, with no wrapping key.
     */
    public Map getUserConfAgenda(String operatorId, Long servicioId, Map loggerMap) throws Exception {
        
        String executorName = "ScheduleEJB.getUserConfAgenda(oper, serv)";
        boolean wasClosedTransaction = false;
        
        try {
            String message = "Leyendo conf de agenda para un servicio";
            Map returnMap = CollectionFactory.createMap();
            // Looks up the service by primary key, unlike getPeriodicValores, which looks up by
            // business key.
            AgnServicio servicio = (AgnServicio) retrieveByPK(manager, AgnServicio.class,servicioId);
            if (servicio.getPorCuenta().booleanValue()) {
                returnMap.put(servicio.getId().toString(), 
                                  getConfServicioCuentas(operatorId, servicio.getId(), loggerMap));
            }else{
                returnMap=getConfServicio(operatorId, servicio.getId(), loggerMap);
            }
            wasClosedTransaction = true;
            return returnMap;
            
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;
            
        } finally {
            if(!wasClosedTransaction){
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }

    }
    /**
     * Skips the service lookup and the getPorCuenta check and builds the configuration for the
     * single given account.
     */
    public Map getUserConfAgenda(String operatorId, Long servicioId,Long cuentaId, Map loggerMap) throws Exception {
        
        String executorName = "ScheduleEJB.getUserConfAgenda(oper, serv, cuenta)";
        boolean wasClosedTransaction = false;
        
        try {
            String message = "Leyendo conf de agenda para un servicio y cuenta";
            Map returnMap = getConfServCuenta(operatorId, servicioId,cuentaId);
            wasClosedTransaction = true;
            return returnMap;
            
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;
            
        } finally {
            if(!wasClosedTransaction){
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }
    
    } 

    /**
     * Loads the operator's accounts through OperatorService, then builds one configuration map per
     * account, in the order the accounts are returned.
     */
    private Collection getConfServicioCuentas(String operatorId, Long servicioId,
                                                          Map loggerMap) throws Exception {
        String executorName = "ScheduleEJB.getConfServicioCuentas";
        boolean wasClosedTransaction = false;

        try {
            String message = "Leyendo configuracion de un operador para un servicio y todas sus cuentas";
            List returnList = CollectionFactory.createList();
            
            OperatorServiceLocal operadorEJB = (OperatorServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperatorService.class);
            // operatorId must be a decimal, hex or octal string accepted by Long.decode. Otherwise
            // a NumberFormatException ends the whole call.
            Collection cuentasOperador = operadorEJB.getAccounts(Long.decode(operatorId), "informacionRecibir", Boolean.FALSE, Boolean.FALSE,loggerMap);
            Iterator iter = cuentasOperador.iterator();
            while (iter.hasNext()) {
                Map cuenta = (Map)iter.next();
                // Each account map must hold its id as a String under "id". A non-String value
                // fails on the cast.
                Long cuentaId = Long.decode((String)cuenta.get("id"));
                Map confMap = getConfServCuenta(operatorId, servicioId, cuentaId);
                returnList.add(confMap);
            }
            
            wasClosedTransaction = true;
            return returnList;

        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;
            
        } finally {
            if(!wasClosedTransaction){
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }
    }
    /**
     * Returns an empty list when cuentasOperador is null. Accounts whose configuration map comes
     * back empty are left out of the list.
     */
    private Collection getUserConfServicioCuentas(String operatorId, Map servicioMap,
                                                          Map loggerMap, Collection cuentasOperador) throws Exception {
        String executorName = "ScheduleEJB.getUserConfServicioCuentas";
        

        try {
            String message = "Leyendo configuracion de un operador para un servicio y todas sus cuentas";
            Long servicioId = (Long)servicioMap.get("agendaServicioId");
            List returnList = CollectionFactory.createList();
            
            if (cuentasOperador != null) {
                Iterator iter = cuentasOperador.iterator();
                while (iter.hasNext()) {
                    Map cuenta = (Map)iter.next();
                    Long cuentaId = Long.decode((String)cuenta.get("id"));
                    Map confMap = getUserConfServicioConCuenta(operatorId,
                                                               servicioId,
                                                               cuentaId,
                                                               loggerMap);
                    if (!confMap.isEmpty()) {
                        confMap.put("agendaServicioDesc",
                                    servicioMap.get("agendaServicioDesc"));
                        confMap.put("agendaConfServicioId", servicioId);
                        confMap.put("agendaConfServicioCuentaId", cuentaId);
                        // The account label is the short description and the account number joined
                        // by one space. A missing entry appears as the text "null".
                        confMap.put("descripCuenta",
                                    cuenta.get("shortDescription") + " " +
                                    cuenta.get("accountNumber"));
                        returnList.add(confMap);
                    }
                }
            }            
            
            return returnList;

        } catch (Exception e) {
            logger.error("", e);
            throw e;            
        }
    }
    /**
     * The returned map holds the service id, the account id and a list under
     * "agendaServicioMedios". That list has one map per medium that passes both the profile check
     * and the service check.
     */
    private Map getConfServCuenta(String operatorId, Long servicioId,Long cuentaId) throws Exception {
        String executorName = "ScheduleEJB.getConfServCuenta";
        boolean wasClosedTransaction = false;
        
        try {
            String message = "Leyendo configuracion de un operador para un servicio y todas sus cuentas";
            Map confMap = CollectionFactory.createMap();
            confMap.put("agendaConfServicioId", servicioId);
            confMap.put("agendaConfServicioCuentaId", cuentaId);
            
            NamedQuery queryMedios = new NamedQuery(AgnMedioInformacion.class, "agenda.medio.informacion.view.all");
            Map paramsMedios = CollectionFactory.createMap();
            queryMedios.setParameters(paramsMedios);
            
            List mediosInf = null;
            try {
                mediosInf = select(manager, queryMedios);
            }
            catch (Exception e) {
                logger.error(message + ".............[ FAIL ]\n", e);
                throw new Exception("No se pueden obtener los medios de informacion.");
            }

            Iterator itMedios = mediosInf.iterator();
            List mediosServicio = CollectionFactory.createList();
            while (itMedios.hasNext()) {
                AgnMedioInformacion medio = (AgnMedioInformacion) itMedios.next();
                // validoMedio runs first and reads the operator's alert profile. If that profile
                // is missing, the call fails even when the medium is not linked to the service.
                if(validoMedio(medio.getId().intValue(),operatorId)&&validoMedioPorServicio(servicioId,medio.getId().intValue())){
                // The values below are copied by key from the periodicity map. Keys that map lacks
                // end up as null entries, not missing entries.
                Map periodicidad = getConfPeriodicMedioInfCta(operatorId, cuentaId, servicioId, medio.getId());
                Map confMedioMap = CollectionFactory.createMap();

                confMedioMap.put("agendaServicioMedioId", medio.getId());
                confMedioMap.put("agendaServicioMedioPeriod",
                                 periodicidad.get("agendaConfServicioPeriod"));
                confMedioMap.put("agendaServicioMedioManana",
                                 periodicidad.get("agendaConfServicioManana"));
                confMedioMap.put("agendaServicioMedioTarde",
                                 periodicidad.get("agendaServicioTarde"));
                confMedioMap.put("agendaServicioMedioImpMax",
                                 periodicidad.get("agendaConfServicioImpMax"));
                confMedioMap.put("agendaServicioMedioImpMin",
                                 periodicidad.get("agendaConfServicioImpMin"));
                confMedioMap.put("tipoPeriodicidad",
                                periodicidad.get("tipoPeriodicidad"));
                confMedioMap.put("agendaTipoPeriodicidadBusinessPK",
                                 periodicidad.get("agendaTipoPeriodicidadBusinessPK"));
                confMedioMap.put("agendaConfServicioPeriodValue",
                                periodicidad.get("agendaConfServicioPeriodValue"));
                mediosServicio.add(confMedioMap);
            }
            }        
            confMap.put("agendaServicioMedios", mediosServicio);
            wasClosedTransaction = true;
            return confMap;
            
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;
            
        } finally {
            if(!wasClosedTransaction){
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }

    }
    /**
     * Returns true only when at least one row links this service to the medium. The medium id is
     * widened to Long to match the query parameter.
     */
    private boolean validoMedioPorServicio(Long servicioId,int medio) throws Exception {
            boolean valido = true ;
            NamedQuery queryMedios = new NamedQuery(AgnServicioMedioInf.class, "agenda.servicio.medio.inf.por.servicio.medio");
            Map paramsMedios = CollectionFactory.createMap();
            paramsMedios.put("servicio", servicioId);
            paramsMedios.put("medioInf", new Long(medio));
            queryMedios.setParameters(paramsMedios);
        try {
            List mediosInf = select(manager, queryMedios);
            if (mediosInf.isEmpty()) {
                valido = false;                
            }
        }
        catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new Exception("No se pueden obtener los medios de informacion.");
        }        
        return valido;
    }

    // Checks that the operator's alert profile holds the contact data the given medium needs
    private boolean validoMedio(int idMedio,String operatorId) throws Exception {

            // Any medium id not handled by the switch below leaves the result false.
            boolean result = false;
            UserAlertProfile perfil = null;
            
            NamedQuery query = new NamedQuery(UserAlertProfile.class, "userProfile.byOperator");          
            Map params = CollectionFactory.createMap();
            params.put("operatorID", Long.decode(operatorId));
            query.setParameters(params);
            try {
                List perfiles = select(manager, query);
                // The first profile for the operator is used, and any others are ignored. When the
                // operator has no profile, get(0) throws inside this try, and the caller sees the
                // generic exception message.
                perfil = (UserAlertProfile) perfiles.get(0);      
            }
            catch (Exception e) {
                logger.error("", e);
                throw new Exception("No se pueden obtener los medios de comunicacion");
            }
            switch(idMedio){
               // Needs a non-null celular company plus a non-blank celular area code and number.
               // Values made only of whitespace count as blank.
               case 1:
                   if((perfil.getCelularEmpresa()!=null)&&
                   (perfil.getCelularCodArea() != null) && 
                   !perfil.getCelularCodArea().trim().equals("")&&
                   (perfil.getCelularNumero() != null)&&
                   !perfil.getCelularNumero().trim().equals(""))
                       result =true;
                   break;
               case 2:
                   // Needs a mail address that is not blank after trimming.
                   if((perfil.getMailAddress() != null)&& 
                   !perfil.getMailAddress().trim().equals(""))
                       result =true;
                   break;
               case 3:
                       // Accepted for every operator, with no profile field checked.
                       result =true;
                   break;
               case 4:
                   // Needs a non-blank telephone area code and number. Unlike case 1, no company
                   // field is checked.
                   if((perfil.getTelefonoCodArea() != null) && 
                   !perfil.getTelefonoCodArea().trim().equals("")&&
                   (perfil.getTelefonoNumero() != null)&&
                   !perfil.getTelefonoNumero().trim().equals(""))
                       result =true;
                   break;
               default:
                       break;
           } 
        return result;
    }
    
    /**
     * Same building steps as getConfServicioCuentas' per-account map, but without an account id.
     * Periodicity is read through getConfPeriodicMedioInf instead of the per-account variant.
     */
    private Map getConfServicio(String operatorId, Long servicioId, Map loggerMap) throws Exception {
        String executorName = "ScheduleEJB.getConfServicio";
        boolean wasClosedTransaction = false;
        
            try {
            String message = "Leyendo configuracion de un operador para un servicio";
            Map confMap = CollectionFactory.createMap();
            confMap.put("agendaConfServicioId", servicioId);
            
            NamedQuery queryMedios = new NamedQuery(AgnMedioInformacion.class, "agenda.medio.informacion.view.all");
            Map paramsMedios = CollectionFactory.createMap();
            queryMedios.setParameters(paramsMedios);
            
            List mediosInf = null;
            try {
                mediosInf = select(manager, queryMedios);
            }
            catch (Exception e) {
                logger.error(message + ".............[ FAIL ]\n", e);
                throw new Exception("No se pueden obtener los medios de informacion.");
            }

            Iterator itMedios = mediosInf.iterator();
            List mediosServicio = CollectionFactory.createList();
            while (itMedios.hasNext()) {
                AgnMedioInformacion medio = (AgnMedioInformacion) itMedios.next();
                // Both checks run once per medium, and each one issues its own query. A call
                // therefore makes two extra selects for every medium returned.
                if(validoMedio(medio.getId().intValue(),operatorId) && validoMedioPorServicio(servicioId,medio.getId().intValue())){
                Map periodicidad = getConfPeriodicMedioInf(operatorId, servicioId, medio.getId());
                Map confMedioMap = CollectionFactory.createMap();

                confMedioMap.put("agendaServicioMedioId", medio.getId());
                confMedioMap.put("agendaServicioMedioPeriod",
                                 periodicidad.get("agendaConfServicioPeriod"));
                confMedioMap.put("agendaServicioMedioManana",
                                 periodicidad.get("agendaConfServicioManana"));
                confMedioMap.put("agendaServicioMedioTarde",
                                 periodicidad.get("agendaServicioTarde"));
                confMedioMap.put("agendaServicioMedioImpMax",
                                 periodicidad.get("agendaConfServicioImpMax"));
                confMedioMap.put("agendaServicioMedioImpMin",
                                 periodicidad.get("agendaConfServicioImpMin"));
                confMedioMap.put("tipoPeriodicidad",
                                 periodicidad.get("tipoPeriodicidad"));
                confMedioMap.put("agendaTipoPeriodicidadBusinessPK",
                                 periodicidad.get("agendaTipoPeriodicidadBusinessPK"));
                confMedioMap.put("agendaConfServicioPeriodValue",
                                 periodicidad.get("agendaConfServicioPeriodValue"));
                mediosServicio.add(confMedioMap);
                }

            }        
            
            confMap.put("agendaServicioMedios", mediosServicio);
                 wasClosedTransaction = true;
                 return confMap;
                 
            } catch (Exception e) {
                 logger.error("", e);
                 wasClosedTransaction = true;
                 throw e;
                 
            } finally {
                 if(!wasClosedTransaction){
                     loggerEJB.loggerSessionNotClosed(executorName);           
                 }
            }
     
    }
    /**
     * Lists only the media the operator has configured for the service, adding media and
     * periodicity descriptions. If the operator has configured none, the returned map is empty,
     * with no service id or description.
     */
    private Map getUserConfServicio(String operatorId, Map servicioMap, 
                                                Map loggerMap) throws Exception {
        // This executor name is also used by getConfServicio, so a log entry from
        // loggerSessionNotClosed cannot tell the two methods apart.
        String executorName = "ScheduleEJB.getConfServicio";
        boolean wasClosedTransaction = false;
        
        try {
            String message = "Leyendo configuracion de un operador para un servicio";
            // The service id must be stored in servicioMap as a Long under "agendaServicioId". Any
            // other type fails on the cast.
            Long servicioId = (Long)servicioMap.get("agendaServicioId");
            Map confMap = CollectionFactory.createMap();

            NamedQuery queryUserConfMedios;
                
            queryUserConfMedios = new NamedQuery(AgnUserConfMedioInf.class,
                                                                 "agenda.conf.medio.por.serv.oper");
            Map params = CollectionFactory.createMap();
            params.put("operadorId", Long.decode(operatorId));
            params.put("servicioId", servicioId);
            List mediosInf = null;
            queryUserConfMedios.setParameters(params);
            
            List mediosUserConf = select(manager, queryUserConfMedios);
            if(!mediosUserConf.isEmpty()&&mediosUserConf!=null){
                mediosInf =CollectionFactory.createList();
                Iterator it = mediosUserConf.iterator();
                while(it.hasNext()){
                    // Keeps the order of the configuration rows. A medium configured twice appears
                    // twice.
                    mediosInf.add(((AgnUserConfMedioInf)it.next()).getMedioInformacion());
                }
            }
            if(mediosInf!=null){
                confMap.put("agendaConfServicioId", servicioId);
                confMap.put("agendaServicioDesc",
                            servicioMap.get("agendaServicioDesc"));

                Iterator itMedios = mediosInf.iterator();
                List mediosServicio = CollectionFactory.createList();
                while (itMedios.hasNext()) {
                    AgnMedioInformacion medio = (AgnMedioInformacion) itMedios.next();
                    // Unlike getConfServicio, this loop does not call validoMedio or
                    // validoMedioPorServicio, so configured media are listed even if the profile
                    // data is now blank.
                    Map periodicidad = getConfPeriodicMedioInf(operatorId, servicioId, medio.getId());
                    Map confMedioMap = CollectionFactory.createMap();

                    confMedioMap.put("agendaServicioMedioDescription", medio.getDescripcion());
                    confMedioMap.put("agendaServicioMedioId", medio.getId());
                    confMedioMap.put("agendaServicioMedioPeriod",
                                     periodicidad.get("agendaConfServicioPeriod"));
                    confMedioMap.put("agendaValorPeriodicidadDesc", periodicidad.get("agendaValorPeriodicidadDesc"));
                    confMedioMap.put("agendaServicioMedioManana",
                                     periodicidad.get("agendaConfServicioManana"));
                    confMedioMap.put("agendaServicioMedioTarde",
                                     periodicidad.get("agendaServicioTarde"));
                    confMedioMap.put("agendaServicioMedioImpMax",
                                     periodicidad.get("agendaConfServicioImpMax"));
                    confMedioMap.put("agendaServicioMedioImpMin",
                                     periodicidad.get("agendaConfServicioImpMin"));
                    mediosServicio.add(confMedioMap);
                }        
                confMap.put("agendaServicioMedios", mediosServicio);
            }
            
            wasClosedTransaction = true;
            return confMap;
            
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;
            
        } finally {
            if(!wasClosedTransaction){
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }

    }

}

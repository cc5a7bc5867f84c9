/*
 * Base for batch jobs that pick up operations stuck in a state and reactivate them. A subclass
 * supplies getTipoOperacion and activateOperations; execute wraps activateOperations with logging
 * and error translation. buscarOperaciones runs the "operaciones.rescatadas" named query over a
 * state-date window that the scheduler parameters control. Collaborating services are fetched from
 * ServiceLocator the first time they are needed and cached in fields.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.utils.formatter.DateFormatter;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.banca.service.ws.creditos.impl.CreditosServiceEJB;

import java.rmi.RemoteException;
import java.sql.Date;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;

public abstract class OperacionesRescatadas extends PersistenceService {

    /**
     * Handed to executeQuery in buscarOperaciones; subclasses in the same package can also reach
     * it.
     */
    @PersistenceContext(unitName="A0")
    EntityManager entityManager;
    
    /**
     * A single static logger is shared by every subclass instance, and it logs under the
     * CreditosServiceEJB category.
     */
    protected static Logger logger = Logger.getLogger(CreditosServiceEJB.class);
    protected LoggerServiceLocal loggerEJB;
    protected OperacionSettingsServiceLocal settings;
    protected OperacionServiceLocal operacionEJB;
    protected OperacionActivacionServiceLocal operacionActivacionEJB;
    
    public abstract Long getTipoOperacion();
    public abstract void activateOperations(Map parameters);
     
    /**
     * Looks the bean up on first use; if the lookup fails, the error is logged and null is
     * returned, and the next call tries again. The three getters below work the same way.
     */
    protected LoggerServiceLocal getLoggerEJB(){
		if (loggerEJB == null) {			
			initializeLoggerEJB();
		}		
		return loggerEJB;
	}
    
    private void initializeLoggerEJB() {
        try {
            loggerEJB = (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        } catch (ServiceException se) {
            logger.error("", se);
        }
    }

    protected OperacionSettingsServiceLocal getSettingsEJB() {

        if (settings == null) {
            initializeSettingsEJB();
        }

        return settings;
    }
    
    private void initializeSettingsEJB() {
        try {
            settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
        } catch (ServiceException se) {
            logger.error("", se);
        }
    }

    protected OperacionServiceLocal getOperacionEJB() {
        if (operacionEJB == null) {            
            initializeOperacionEJB();
        }
        return operacionEJB;
    }

    private void initializeOperacionEJB() {
        try {           
        	operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
        } catch (ServiceException se) {
            logger.error("", se);
        }
    }
    
   
    protected OperacionActivacionServiceLocal getOperacionActivacionEJB(){
		if (this.operacionActivacionEJB == null) {			
			initializeOperacionActivacionEJB();
		}		
		return operacionActivacionEJB;
	}
    
    private void initializeOperacionActivacionEJB() {
        try {
        	operacionActivacionEJB = (OperacionActivacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionActivacionService.class);
        } catch (ServiceException se) {
            logger.error("", se);
        }
    }

    /**
     * Passes null, so buscarOperaciones uses the current time as its upper bound and getEstado
     * falls back to the default state.
     */
    public void execute() throws RemoteException{
        execute(null);
    }

    /**
     * Because Date here is java.sql.Date, its toString shows only the day, so the start and end
     * messages carry no time of day.
     */
    public void execute(Map parameters) throws RemoteException{

    	logger.info("COMENZANDO ACTIVACION DE OPERACIONES");

        logger.info("Starting \"Activation Operations\" at: " + new Date(System.currentTimeMillis()));

        try {
        	activateOperations(parameters);

            logger.info("Activation Operations OK at: " + new Date(System.currentTimeMillis()));

        } catch (Exception e) {
            logger.error("Activation Operations Error at: " + new Date(System.currentTimeMillis()), e);
            // Any failure inside activateOperations becomes a bare RemoteException; the original
            // cause is only in the log above.
            throw new RemoteException();
        }
    	logger.info("FIN ACTIVACION DE OPERACIONES");
    }
    
    /**
     * Worked example: the job runs on day 10 at 15:30:45 with timeStateScheduler "600000". The
     * upper bound is 15:20:45 on day 10 (now minus 600000 ms). The lower bound is 00:00:45 on day
     * 8: hour and minute are cleared, but seconds and milliseconds are kept.
     */
    protected List buscarOperaciones(Map parameters) {
        NamedQuery query = new NamedQuery(Operacion.class, "operaciones.rescatadas");
        Map queryParametersMap = CollectionFactory.createMap();
        Calendar c = Calendar.getInstance();
        long longTime = c.getTimeInMillis();
        // A non-null map without "timeStateScheduler" makes new Long(null) throw
        // NumberFormatException, so a caller passing a map must include that key.
        if (parameters != null) {
            String timeState = (String) parameters.get("timeStateScheduler");
            logger.info("timeState: " + timeState);
            longTime -= new Long(timeState).longValue();
        }
        java.sql.Date hasta = new java.sql.Date(longTime);
        // The calendar still holds the unshifted current time here, so the lower bound does not
        // depend on timeStateScheduler.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.add(Calendar.DAY_OF_MONTH, -2);

        longTime = c.getTimeInMillis();
        java.sql.Date desde = new java.sql.Date(longTime);
        logger.info("Buscando operaciones inconsistenteS con fecha de ultimo estado  mayor a: " +
                DateFormatter.formatDateTime(desde) + " y menor a : " + DateFormatter.formatDateTime(hasta));
        queryParametersMap.put("estadoId", getEstado(parameters));
        queryParametersMap.put("tipoOperacion", getTipoOperacion());
        queryParametersMap.put("fechaEstadoHasta", hasta);
        queryParametersMap.put("fechaEstadoDesde", desde);
        // The payment date filter reuses the lower bound of the state window.
        queryParametersMap.put("fechaPago", desde);
        query.setParameters(queryParametersMap);
        String task = "Executing NamedQuery =" + query.getQueryName() + "\nParameters =" + queryParametersMap;
        List operationList = executeQuery(entityManager, query, true);
        logger.info(task + ".............[ OK ]\n");

        // Calls size() on the query result, so executeQuery must return a list and not null.
        logger.info("Number of matching operations: " + operationList.size());

        return operationList;
    }

    /**
     * The default state applies when the map is null or has no "estado" entry; otherwise the value
     * is passed on unchanged, whatever its type.
     */
    private Object getEstado(Map parameters) {
        if (parameters == null || parameters.get("estado") == null) {
            return PKConstants.ESTADO_OPERACION_ENVIADA_A_PROCESO;
        } else {

            return parameters.get("estado");
        }
    }

    /**
     * Fills the identity fields from the operator and its adherent; a null operator, adherent,
     * adherent type or document type throws NullPointerException. Session id, component code, log
     * level and legajo hold fixed values.
     */
    public Map getLoggerMap(Operador operador) {
        Map loggerMap = CollectionFactory.createMap();
        loggerMap.put("operatorId", operador.getId().toString());
        loggerMap.put("nroAdherente", operador.getAdherente().getIdMainframe());
        loggerMap.put("adherenteID", operador.getAdherente().getId());
        loggerMap.put("tipoAdherente", operador.getAdherente().getAdherentType().getBusinessPK().toString());
        loggerMap.put("sessionId", new Long(0L));
        loggerMap.put("componentCode", new String("Not available"));
        loggerMap.put("logLevel", "2");
        loggerMap.put("nroDocumento", operador.getNroDoc());
        loggerMap.put("legajo", null);
        loggerMap.put("tipoDocumento", operador.getTipoDoc().getBusinessPK());
        return loggerMap;
    }
}

package coop.bancocredicoop.banca.service.ejb.operaciones.impl;
import com.dorberio.cbank.controller.operaciones.service.OperacionController;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.alertas.AlertsSender;
import com.dorberio.cbank.domain.medios.MediosDeAcceso;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.RechazoOperacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.TipoTef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.AccountUtils;
import com.dorberio.cbank.web.utils.wellknowninstance.MediosWellKnownInstanceHome;
import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoAnticipadoService;
import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoAnticipadoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.pago.impl.PaymentProvidersCheckServiceLocal;
import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.TarjetaTitularService;
import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.TarjetaTitularServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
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
@RemoteBinding (jndiBinding="OperacionServiceEJB/remote")
@LocalBinding (jndiBinding="OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements OperacionService , OperacionServiceLocal{


    static LoggerBI logger = LoggerBI.getLogger(OperacionEJB.class);

    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

    // Copies three display fields of the operation's source account into the map, overwriting
    // existing keys.
    private void loadSourceAccountDataOn(Map generalDataMap,Operacion operacion)
    {
        generalDataMap.put("sourceAccountShortDescription", operacion.getSourceAccount().getShortDescription());
        generalDataMap.put("sourceAccountNumberWithFormat", operacion.getSourceAccount().getNumeroCuenta());
        generalDataMap.put("sourceAccountCurrencySymbol", operacion.getSourceAccount().getCurrency().getSymbol());
    }

    // Returns only the attributes whose definition's bean field is in fieldNames; attributes
    // without a definition are skipped, and a repeated field name keeps the last value iterated.
    private Map getTefFields(Tef tef, Set fieldNames){
        logger.debug("Getting TEF fields");

        Map map = CollectionFactory.createMap();
        Iterator iterAtribs = tef.getAtributos().iterator();

        while(iterAtribs.hasNext())
        {
            TefAtributoValue value = (TefAtributoValue)iterAtribs.next();
            TefAtributoDef def = value.getTipoAtributo();
            if (def != null && fieldNames.contains(def.getBeanField())){
                logger.debug("Adding TEF field " + def.getBeanField());
                map.put(def.getBeanField(), value.getValue());
            }
        }

        logger.debug("TEF fields: " + map.toString());
        return map;
    }

    @Deprecated
    private void logOk(String message) {
        logger.info(message + ".............[ OK ]\n");
    }

    @Deprecated
    private void logFail(String message) {
        logger.error(message + ".............[ FAIL ]\n");
    }


    // Builds and persists a monex buy/sell operation with one TEF in the confeccionar state and
    // returns its id. The monex map needs operatorId, sourceAccountId, targetAccountId, compra,
    // amount and monexMoneyMarket, and loggerMap needs terminalName; a missing key fails with
    // NullPointerException.
    @Override
    public Long storeMonex(Map monex, Map loggerMap) throws Exception {
        LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);

        final String executorName = "OperacionEJB.storeMonex";
        boolean wasClosedTransaction = false;
        try {
            /* Recupero el tipo de Tef y lo asigno  */
            TipoTef tipo_tef = (TipoTef) retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_COMPRA_VENTA_MONEX);

            /* Variable auxiliar para aplanar */
            Map mapaPlanchado = CollectionFactory.createMap();

            /* Datos de Operador*/
            Long idOperador = new Long(monex.get("operatorId").toString());
            Operador operador = (Operador) retrieveByPK(manager, Operador.class, idOperador);

            /* Recupero el tipo de operacion y lo asigno a la operacion */
            TipoOperacion tipoOperacion = (TipoOperacion) retrieveByBusinessPK(manager,TipoOperacion.class,PKConstants.TIPO_OPER_COMPRA_VENTA_MONEX);

            double importeTotalOperacion = 0D;

            /* Datos de cuenta origen */
            Long idSourceAccount = new Long(monex.get("sourceAccountId").toString());
            Account sourceAccount = (Account) retrieveByPK(manager, Account.class, idSourceAccount);
            mapaPlanchado.put("sourceAccountId", idSourceAccount.toString());
            mapaPlanchado.put("sourceAccountNumber", sourceAccount.getNumber());
            mapaPlanchado.put("sourceAccountBank", sourceAccount.getBank());
            mapaPlanchado.put("sourceAccountSucursal", sourceAccount.getSucursal());
            String sourceAccountNumberWithFormat = AccountUtils.formatAccountNumber(sourceAccount.getBank(),
                sourceAccount.getSucursal(), sourceAccount.getNumber());
            mapaPlanchado.put("sourceAccountNumberWithFormat", sourceAccountNumberWithFormat);
            mapaPlanchado.put("sourceAccountDescription", sourceAccount.getDescription());
            mapaPlanchado.put("sourceAccountShortDescription", sourceAccount.getShortDescription());
            Currency sourceCurrency = sourceAccount.getCurrency();
            mapaPlanchado.put("sourceAccountCurrencyCode", sourceCurrency.getCode());
            mapaPlanchado.put("sourceAccountCurrencyCountry", sourceCurrency.getCountry());
            mapaPlanchado.put("sourceAccountCurrencySymbol", sourceCurrency.getSymbol());
            mapaPlanchado.put("sourceAccountCurrencyDescription", sourceCurrency.getDescription());

            /* Datos de cuenta destino */
            Long idTargetAccount = new Long(monex.get("targetAccountId").toString());
            Account targetAccount = (Account) retrieveByPK(manager, Account.class, idTargetAccount);
            mapaPlanchado.put("targetAccountId", idTargetAccount.toString());
            mapaPlanchado.put("targetAccountNumber", targetAccount.getNumber());
            mapaPlanchado.put("targetAccountBank", targetAccount.getBank());
            mapaPlanchado.put("targetAccountSucursal", targetAccount.getSucursal());
            String targetAccountNumberWithFormat = AccountUtils.formatAccountNumber(targetAccount.getBank(),
                targetAccount.getSucursal(), targetAccount.getNumber());
            mapaPlanchado.put("targetAccountNumberWithFormat", targetAccountNumberWithFormat);
            mapaPlanchado.put("targetAccountDescription", targetAccount.getDescription());
            mapaPlanchado.put("targetAccountShortDescription", targetAccount.getShortDescription());
            Currency targetCurrency = targetAccount.getCurrency();
            mapaPlanchado.put("targetAccountCurrencyCode", targetCurrency.getCode());
            mapaPlanchado.put("targetAccountCurrencyCountry", targetCurrency.getCountry());
            mapaPlanchado.put("targetAccountCurrencySymbol", targetCurrency.getSymbol());
            mapaPlanchado.put("targetAccountCurrencyDescription", targetCurrency.getDescription());

            /* Datos del monex: tipo, importe, mercado */
            if (Boolean.valueOf(monex.get("compra").toString())) {
                mapaPlanchado.put("operationMonex", PKConstants.TIPO_MONEX_COMPRA);
                mapaPlanchado.put("monexDescription", "Compra");
            } else {
                mapaPlanchado.put("operationMonex", PKConstants.TIPO_MONEX_VENTA);
                mapaPlanchado.put("monexDescription", "Venta");
            }
            String amountString = monex.get("amount").toString();
            // The total starts at zero and only the single monex amount is added, so the operation
            // total equals the parsed amount; a non-numeric amount throws NumberFormatException
            // here and nothing is stored.
            importeTotalOperacion += Double.parseDouble(amountString);
            mapaPlanchado.put("amount", amountString);
            mapaPlanchado.put("monexMoneyMarket", monex.get("monexMoneyMarket").toString());

            /* Seteo la fecha de activacion (ahora) */
            Date activationDate = Calendar.getInstance().getTime();
            mapaPlanchado.put("activationDate", formatActivationDate(activationDate));

            /* Delego el calculo de la fecha de negocio al EJB operationUtilitiesService */
            OperationUtilitiesServiceLocal operationUtilitiesEJB =
                (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
            Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, activationDate);
            mapaPlanchado.put("businessDate", formatDate(businessDate));

            Operacion operacion = new Operacion();
            // The business date comes from the operation type and the activation time, not from
            // the time of the call.
            operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));

            Tef tef = construirTef(mapaPlanchado, tipo_tef, Calendar.getInstance().getTime());
            operacion.addTef(tef);

            /* Creacion del estado tef y lo asigno a la tef */
            TipoAccion accionConfeccionar = (TipoAccion) retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);

            /* Agrego el estado */
            String messageCodeForState = "";
            OperacionSettingsServiceLocal settings =
                (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
            EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar, messageCodeForState, operacion, tef, operador);
            tef.addEstadoTef(estadoTef);
            operacion.setTipoOperacion(tipoOperacion);

            /*Creacion del estado y lo asigno a la operacion */
            String messageCodeForStateOperation = "";
            EstadoOperacion[] estadoOp = settings.obtenerEstado(accionConfeccionar, messageCodeForStateOperation, loggerMap.get("terminalName").toString(), operacion, operador);
            // Exactly one state is expected for the confeccionar action; zero states, null or
            // several abort the whole creation before anything is stored.
            if (estadoOp == null || estadoOp.length!=1){
                throw new Exception("No se puede Crear el estado correspondiente para la accionConfeccionar :" + accionConfeccionar.getNombre());
            }

            operacion.addEstadoOperacion(estadoOp[0]);
            operacion.setAdherenteId(operador.getAdherente().getId());
            operacion.setImporteTotal(new Double(importeTotalOperacion));

            /* Almaceno la operacion */
            store(manager, operacion);

            /* Seteo el lastEstate a la Operacion */
            operacion.setUltimoEstadoId(estadoOp[0].getId());

            /* Seteo el lastEstate a la TEF */
            tef.setUltimoEstadoId(estadoTef.getId());
            // The first store assigns ids to the operation state and the TEF state; only after
            // that can their ids be copied into the last-state fields, so this second store
            // persists those references.
            store(manager, operacion);


            logOperation(operacion, event);
            event.save(manager);
            // The flag is set on both the success and the exception paths, so the not-closed log
            // in finally only fires when the code leaves the try some other way.
            wasClosedTransaction = true;
            return operacion.getId();
        } catch (Exception e) {
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction) {
                ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
        }
      }
    }

    @Override
    public void rechazarSoloOperacion(Operacion oper, Operador operador, String mensaje, Map loggerMap) throws Exception {
        Long operacionID = oper.getId();
        Long operadorID = operador.getId();
        rechazarSoloOperacion(operacionID,operadorID,mensaje,loggerMap);

    }

    // Pushes only the reject action onto the operation itself; its TEFs are left unchanged.
    @Override
    public void rechazarSoloOperacion(Long operacionID, Long operadorID, String mensaje, Map loggerMap) throws Exception{
        Long [] acciones = new Long[1];
        acciones[0] = PKConstants.ACCION_OPERACION_RECHAZAR;

        String [] msgForOperations = new String[1];
        msgForOperations[0] = mensaje;

        pushAccionsToOper(operacionID,acciones,msgForOperations,
                operadorID,loggerMap);
    }


    @Override
    public void retenerOperacion(Operacion oper, Operador operador, String mensaje, Map loggerMap) throws Exception {
        // Ejecuta Accion RETENER
        Long [] acciones = new Long[1];
        acciones[0] = PKConstants.ACCION_OPERACION_RETENER;
        String [] msgForOperations = new String[1];
        msgForOperations[0] = mensaje;
            pushAccionsToOper(oper.getId(),acciones,msgForOperations,
                    operador.getId(),loggerMap);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void rechazarOperacion(Long operacionID, Long operadorID, String mensaje, Map loggerMap)
            throws Exception {
        Operacion oper = (Operacion) retrieveByPK(manager,Operacion.class,operacionID);
        Operador operador = (Operador) retrieveByPK(manager,Operador.class,operadorID);
        rechazarOperacion(oper,operador,mensaje,loggerMap);
    }

    // Rejects the operation and then every TEF with the same reason.
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void rechazarOperacion(Operacion oper, Operador operador, String mensaje,
            Map loggerMap) throws Exception {


        /* Seteo el estado de la tef y operación a todas las tefs */
        Long[] acciones = new Long[1];
        acciones[0] = PKConstants.ACCION_OPERACION_RECHAZAR;

        String[] msgForOperations = new String[1];
        msgForOperations[0] = mensaje;

        pushAccionsToOper(oper.getId(), acciones, msgForOperations,
                operador.getId(), loggerMap);

        // The message is cut to 100 characters only for the TEF states; the operation state above
        // receives the full text.
        if(mensaje.length() > 100){
            mensaje = mensaje.substring(0, 100);
        }
        rechazarTodasTefs(oper, operador, mensaje, loggerMap);
    }
    
    // Branch-side rejection by employee legajo with an optional reason id, running type-specific
    // side effects such as BPM notice, cheque rejection or card removal.
    @Override
    public void rechazarOperacion(Long operacionId, String legajo, Long idMotivoRechazo, Map loggerMap) throws Exception {

        LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("operacion-id", operacionId);
        event.log("numero-legajo", legajo);
        event.log("motivo-rechazo", idMotivoRechazo);
        // The audit event is saved before the lookup, so it is recorded even if the operation is
        // not found.
        event.save(manager);

        long profileTime = 0L;
        String message = "";
        Operacion operacion = null;
        Operador ultimoOperadorInvolucrado = null;

        final String executorName = "OperacionEJB.rechazarOperacion";
        boolean wasClosedTransaction = false;
        try {
            message = "Searching operation id=" + operacionId;
            profileTime = System.currentTimeMillis();
            logger.info(message);
            /* Busco la Operacion a rechazar */
            operacion =(Operacion) retrieveByPK(manager,Operacion.class, operacionId);
            // Advance payments notify the BPM deactivation before any state change.
            if (operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_PAGO_ANTICIPADO)){
                PagoAnticipadoServiceLocal pagoAnticipadoEJB = (PagoAnticipadoServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(PagoAnticipadoService.class);
                pagoAnticipadoEJB.sendDeactivToBPM(operacion, loggerMap);
            }
            profileTime = System.currentTimeMillis() - profileTime;
            logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n") ;

            /* Mando el Medio con el cual se esta rechazando la Operación  */
            String medioBusinessPK = MediosWellKnownInstanceHome.findMediosByCode((MediosDeAccesoConstantes.MEDIOS)loggerMap.get("medio")).getDescription();
            MediosDeAcceso medioAcceso = (MediosDeAcceso)retrieveByBusinessPK(manager,MediosDeAcceso.class, medioBusinessPK);

            /* Obtengo el último estado de la Operacion a fin de calcular el último operador involucrado*/
            EstadoOperacion ultimoEstadoOperacion =(EstadoOperacion) retrieveByPK(manager,EstadoOperacion.class, operacion.getUltimoEstadoId());
            /* Obtengo el último operador involucrado */
            ultimoOperadorInvolucrado = ultimoEstadoOperacion.getOperadorInvolucrado();
            /* Seteo el legajo que esta rechazando la Operación */
            ultimoEstadoOperacion.setMsg("Rechazada por: " + legajo);
            ultimoEstadoOperacion.setMedio(medioAcceso);
            // The latest state is stamped with the rejecting legajo and access medium before the
            // reject states are added after it.
            store(manager,ultimoEstadoOperacion);
            
            /*Obtengo el motivo de rechazo como String*/
            String messageCodeForStateOperationRejected = "Rechazo efectuado por la sucursal";
            // With no reason id, the default branch text is kept as the rejection reason.
            if (idMotivoRechazo != null){
            	RechazoOperacion rechazo = (RechazoOperacion) retrieveByPK(manager, RechazoOperacion.class, idMotivoRechazo);
            	messageCodeForStateOperationRejected = rechazo.getDescripcion();
            }
            
            
            /* Rechazo los cheques de la solicitud de emision */
            if (operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_EMISION_CHEQUES)){
            	PaymentProvidersCheckServiceLocal paymentProvidersCheckService =
                    (PaymentProvidersCheckServiceLocal) 
                    	ServiceLocator.getInstance().getEJBInstanceByName("PaymentProvidersCheckServiceEJB/local");
                 
            	try {
					paymentProvidersCheckService.rechazarCheques(operacion.getId());
				} catch (Exception e) {
					// A failure to reject the cheques does not stop the rejection; its cause
					// message replaces the rejection reason instead. The cast assumes the cause is
					// a BusinessException.
					messageCodeForStateOperationRejected = ((BusinessException) e.getCause()).getMessage();
				}
            }
            
            /* Seteo el estado mensaje de la Operación a todas las tefs */
            String messageCodeForStateOperation =  new String("Rechazada Admin Leg." + legajo + " - "
                    + messageCodeForStateOperationRejected);
            
            Long[] acciones = new Long[1];
            acciones[0] = PKConstants.ACCION_OPERACION_RECHAZAR;
            
            String[] msgForOperations = new String[1];
            msgForOperations[0] = messageCodeForStateOperation;
            
            pushAccionsToOper(operacionId,acciones, msgForOperations, 
            		ultimoOperadorInvolucrado.getId(), loggerMap);
            rechazarTodasTefs(operacion,ultimoOperadorInvolucrado,messageCodeForStateOperation,loggerMap);
            
            /* Revierto la operación si es solicitud de tarjeta de titular */
            if (operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_TITULAR)) {
                // Only the first TEF is read; the card request is expected to hold its document
                // and brand fields there. A missing "marca" field would fail on toUpperCase.
                Tef solicitud =  (Tef) operacion.getTefs().iterator().next();
                String tipoDoc = getTefField(solicitud, "tipoDoc");
                String nroDoc = getTefField(solicitud, "nroDoc");
                String marca = getTefField(solicitud, "marca").toUpperCase();
                
                TarjetaTitularServiceLocal tarjetaTitularEJB = 
                    (TarjetaTitularServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(TarjetaTitularService.class);
                tarjetaTitularEJB.removeTarjeta(tipoDoc, nroDoc, marca);
            } else {
                // envio el aviso de la operacion rechazada
                AlertsSender.getInstance().sendAvisoRechazo(operacion);
            }
            
            wasClosedTransaction = true;
        } catch (Exception e) {
            logger.info(message + ".............[ FAIL ]\n");
            logger.error( "Message exception :" + e.getMessage());
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction) {
                ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
            }
        }
    }

    /**
     * Rechaza todas las Tef de una operación.
     */
    private void rechazarTodasTefs(Operacion operacion, Operador operador, String message, Map loggerMap)
            throws Exception {

        /* Seteo el estado de la tef a todas las tefs */
        Long[] acciones = new Long[1];
        acciones[0] = PKConstants.ACCION_OPERACION_RECHAZAR;
        
        String[] msgForOperations = new String[1];
        msgForOperations[0] = message;
        
        // Every TEF of the operation gets the same reject action and message, one call per TEF.
        for (Iterator iter = operacion.getTefs().iterator(); iter.hasNext();) {
            Tef tef = (Tef) iter.next();
            setTefNewEstates(operacion.getId(), tef.getId(), acciones,
                    msgForOperations, operador.getId(), loggerMap);
        }
    }    

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void autorizarOperacion(Long operacionId,
    		String idOpedor,
            String legajo,
    		String legajoFirmante,
    		Long idDescripcion,
    		String idSession,
            Map loggerMap)
            throws BusinessException, Exception{

        LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("operacion-id", operacionId);
        event.log("numero-legajo", legajo);
        event.save(manager);

        long profileTime = 0L;
        String message = "";
        Operacion operacion = null;
        Operador ultimoOperadorInvolucrado = null;

        final String executorName = "OperacionEJB.autorizarOperacion";
        // This flag is never read here since there is no try/finally in this method.
        boolean wasClosedTransaction = false;
            message = "Searching operation id=" + operacionId;
            profileTime = System.currentTimeMillis();
            logger.info(message);
            /* Busco la Operacion a aprobar */

            OperacionServiceLocal operacionEJB = (OperacionServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
            operacion =operacionEJB.getOperacion(operacionId);
            /*Se cambia el mensaje en el estado de la operación si fue retenida*/
            operacionEJB.cambiarMensajeOperacionRetenida(operacionId, legajoFirmante, loggerMap);
            
            /*Evaluo refactor*/
            Boolean refactorOn =  operacion.getTipoOperacion().getRefactorOn();
            
            // The operation type decides between the controller path and the legacy authorization
            // path.
            if(refactorOn){
            	OperacionController controller = operacion.getController();
            	controller.withOperacion(operacion).withLoggerMap(loggerMap);
            	controller.autorizar(event);
            	// An audit failure is only logged, so an authorization already done by the
            	// controller is not undone.
            	try{
            		operacionEJB.autorizarOperacionAuditoria(operacion.getAdherenteId(),legajo, legajoFirmante, idSession, operacionId, "");
            	}catch (Exception e) {
            		logger.error("Loguear Auditoria proveniente de Retenido Ope Id="+operacionId,e);
            	}
            }
            else{
            	operacionEJB.autorizarOperacionRefactorOf(operacionId, idOpedor, legajo, legajoFirmante, idDescripcion, idSession, loggerMap);
            }
    
    }
}

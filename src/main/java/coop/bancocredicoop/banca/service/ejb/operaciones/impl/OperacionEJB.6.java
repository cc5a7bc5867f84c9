package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.TipoTef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.product.pas.PaymentEntity;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.wellknowninstance.EstadosOperConMotivoWellKnownInstanceHome;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless session bean, reachable both remotely and locally under the JNDI names below, with
 * container-managed transactions; it builds and persists payment operations and their TEF records.
 */
@Stateless
@Remote(OperacionService.class)
@Local(OperacionServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements OperacionService, OperacionServiceLocal {
	/**
     * Logger.
     */
    static LoggerBI logger = LoggerBI.getLogger( OperacionEJB.class );
    /**
     * All reads and writes in this bean go through this persistence unit, and every
     * retrieveByPK/store call receives this manager.
     */
    @PersistenceContext(unitName = "A0")
	private EntityManager manager;

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private Long storePASSinBase(Map pas, TransactionLogEvent event, String certificatedPcName) throws  Exception {
        // Passed to the logger service only when the method leaves without passing through the
        // return or the catch below.
        String executorName = "OperacionEJB.storePASSinBase";
        //Chequea que si la transaccion no se cierra de esta manera entonces se genere un aviso del metodo que se inicio y que no fue cerrado.
        boolean wasClosedTransaction = false;
        logger.info("Transaction ID: " + event.getId());

        // The flag is set on the normal return and in the catch, so the finally block reports an
        // unclosed session only when something that is not an Exception escapes, such as an Error.
        try {
            TipoTef tipo_tef = (TipoTef) retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_PAS_SIN_BASE);

            //Guarda los valores posibles en un mapa auxiliar asi luego se puede tener una replica local
            //de todos los valores.
            Map mapaPlanchado = CollectionFactory.createMap();

            //Buscar las pks y las relaciones para conseguir el operador
            Long idOperador = new Long(pas.get("operador").toString());
            Operador operador = (Operador) retrieveByPK(manager, Operador.class, idOperador);

            //Cargar el tipo de operacion
            TipoOperacion tipoOperacion = (TipoOperacion) retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_PAS_SIN_BASE);

            //Suma parcial.
            double importeTotalOperacion = 0;

            //Buscar la cuenta de origen.
            Long idSourceAccount = new Long(pas.get("accountId").toString());
            Account sourceAccount = (Account) retrieveByPK(manager, Account.class, idSourceAccount);

            //Cargo la cuenta de origen
            mapaPlanchado.put("sourceAccountId", idSourceAccount.toString());
            mapaPlanchado.put("sourceAccountSucursal", sourceAccount.getSucursal());
            mapaPlanchado.put("sourceAccountBank", sourceAccount.getBank());
            mapaPlanchado.put("sourceAccountNumber", sourceAccount.getNumber());
            mapaPlanchado.put("sourceAccountNumberWithFormat", sourceAccount.getNumeroCuenta());
            mapaPlanchado.put("sourceAccountDescription", sourceAccount.getDescription());
            mapaPlanchado.put("sourceAccountShortDescription", sourceAccount.getShortDescription());

            //Cargo el importe y la moneda
            String amountString = NumberFormaterCBK.parse(pas.get("ammount").toString()).toString();
            // Only one amount is added, so the operation total equals this TEF's amount. For
            // example, an amount of 150.5 gives an importeTotal of 150.5.
            importeTotalOperacion += Double.parseDouble(amountString);
            mapaPlanchado.put("amount", amountString);
            Currency currency = sourceAccount.getCurrency();
            mapaPlanchado.put("sourceAccountCurrencyCode", currency.getCode());
            mapaPlanchado.put("sourceAccountCurrencyCountry", currency.getCountry());
            mapaPlanchado.put("sourceAccountCurrencySymbol", currency.getSymbol());
            mapaPlanchado.put("sourceAccountCurrencyDescription", currency.getDescription());

            // En el mapa no se ponen las pks sino los linkCode.
            Long idEntity = new Long(pas.get("entity").toString());
            PaymentEntity ente = (PaymentEntity) retrieveByPK(manager, PaymentEntity.class, idEntity);
            // The map stores the entity's linkCode rather than its primary key, so the TEF keeps
            // its own copy of the entity data.
            mapaPlanchado.put("entity", ente.getLinkCode());
            mapaPlanchado.put("name", ente.getName());

            mapaPlanchado.put("shortCode", pas.get("shortCode").toString());
            mapaPlanchado.put("note", pas.get("note").toString());
            mapaPlanchado.put("idCode", pas.get("idCode").toString());
            // Activation time is taken here, and the business date below is computed from a second
            // now() call. The two can differ by the time between the calls.
            mapaPlanchado.put("activationDate", formatActivationDate(Calendar.getInstance().getTime()));

			event.setSourceAccountNumber(sourceAccount.getNumeroCuenta());
			event.setSourceAccountType(sourceAccount.getDescription());
			event.setFechaProceso(Calendar.getInstance().getTime());
			event.setMonto(Double.valueOf(amountString));
			event.setDate(new Date(System.currentTimeMillis()));
			event.setCurrency(currency.getBusinessPK());

            //Evaluar la logica de fecha y fecha de negocio
            Date activationDate = Calendar.getInstance().getTime();
            OperationUtilitiesServiceLocal operationUtilitiesEJB = 
            	(OperationUtilitiesServiceLocal)
            	ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
            // The business date depends on the operation type and the activation moment, so it may
            // fall on a later day than today.
            Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, activationDate);
            //Cargar fecha de negocio en el mapa.
            mapaPlanchado.put("businessDate", formatDate(businessDate));

            //Crear la operacion que tiene el TEF PAS.
            Operacion operacion = new Operacion();
            //Asigno la fecha de negocio a la operacion
            operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));
            // The TEF is built from the map as filled so far; keys put into mapaPlanchado after
            // this call would not reach it.
            Tef tef = construirTef(mapaPlanchado, tipo_tef, Calendar.getInstance().getTime());
            operacion.addTef(tef);

            //Cargar el estado de la operacion.
            TipoAccion accionConfeccionar = (TipoAccion) retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);

            //Para el estado de TEF.
            String messageCodeForState = "";
            OperacionSettingsServiceLocal settings =
            	(OperacionSettingsServiceLocal)
            	ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
            // Both state lookups use an empty message code and the CONFECCIONAR action, so the new
            // operation starts in its draft state.
            EstadoTef estadoTef =
            	settings.obtenerEstadoTef(
            			accionConfeccionar,
            			messageCodeForState,
            			operacion,
            			tef,
            			operador
            	);
            tef.addEstadoTef(estadoTef);

            //Se genera el estado para la operacion.
            operacion.setTipoOperacion(tipoOperacion);
            String messageCodeForStateOperation = "";

            EstadoOperacion[] estadoOp =
            	settings.obtenerEstado(
    	    		accionConfeccionar,
    	    		messageCodeForStateOperation,
    	    		certificatedPcName,
    	    		operacion, 
    	    		operador
            	);

            // Exactly one state is required. A null, empty or multi-element array aborts the
            // operation with an exception before anything is persisted.
            if (estadoOp == null || estadoOp.length != 1) {
                logger.warn("La operacion del tipo \"" +
                            tipoOperacion.getShortDescription() +
                            "\" en esta instancia de tiempo solo DEBERIA tener un (1) EstadoOperacion.");
                throw new Exception("No se puede Crear el estado correspondiente para la accion :" + accionConfeccionar.getNombre());
            }

            //ok, tengo estados validos para la operacion
            operacion.addEstadoOperacion(estadoOp[0]);
            // The adherente id comes from the operator, so the operator must have an adherente,
            // otherwise a NullPointerException is thrown.
            operacion.setAdherenteId(operador.getAdherente().getId());
            operacion.setImporteTotal(new Double(importeTotalOperacion));

            //Primer presist para conseguir un id para Operacion.
            store(manager, operacion);

            // The state ids are read only after the first store, so that they exist when copied
            // into ultimoEstadoId. Moving these lines above the first store would copy ids that
            // have not been assigned yet.
            operacion.setUltimoEstadoId(estadoOp[0].getId());
            tef.setUltimoEstadoId(estadoTef.getId());

            // The second store writes the ultimoEstadoId values set just above.
            store(manager, operacion);

            // The transaction log event is filled and saved in the same transaction as the
            // operation, after the operation already has its id.
            logOperation(operacion, event);
            event.save(manager);
            wasClosedTransaction = true;
            return operacion.getId();
        } catch (Exception e) {
            wasClosedTransaction = true;
            throw e;
        } finally {
            //Nunca la cerre entonces debe haber algun inconveniente grande.
            if (!wasClosedTransaction) {
                ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(
                		LoggerService.class)).loggerSessionNotClosed(executorName);
            }
        }
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private Long storePASTarjeta(Map pas, TransactionLogEvent event, String certificatedPcName) throws Exception {
        String executorName = "OperacionEJB.storePASTarjeta";
        //Chequea que si la transaccion no se cierra de esta manera entonces se genere un aviso del metodo que se inicio y que no fue cerrado.
        boolean wasClosedTransaction = false;

        try {
            // The TEF type and the operation type are looked up by business key; both must be
            // configured for card payments.
            TipoTef tipo_tef = (TipoTef) retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_PAGO_TARJETAS);

            //Guarda los valores posibles en un mapa auxiliar asi luego se puede tener una replica local
            //de todos los valores.
            Map mapaPlanchado = CollectionFactory.createMap();

            //Buscar las pks y las relaciones para conseguir el operador
            Long idOperador = new Long(pas.get("operador").toString());
            Operador operador = (Operador) retrieveByPK(manager, Operador.class, idOperador);

            //Cargar el tipo de operacion
            TipoOperacion tipoOperacion = (TipoOperacion) retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_PAGO_TARJETAS);

            //Suma parcial.
            double importeTotalOperacion = 0;

            //Buscar la cuenta de origen.
            Long idSourceAccount = new Long(pas.get("accountId").toString());
            Account sourceAccount = (Account) retrieveByPK(manager, Account.class, idSourceAccount);

            //Cargo la cuenta de origen
            mapaPlanchado.put("sourceAccountId", idSourceAccount.toString());
            mapaPlanchado.put("sourceAccountSucursal", sourceAccount.getSucursal());
            mapaPlanchado.put("sourceAccountBank", sourceAccount.getBank());
            mapaPlanchado.put("sourceAccountNumber", sourceAccount.getNumber());
            mapaPlanchado.put("sourceAccountNumberWithFormat", sourceAccount.getNumeroCuenta());
            mapaPlanchado.put("sourceAccountDescription", sourceAccount.getDescription());
            mapaPlanchado.put("sourceAccountShortDescription", sourceAccount.getShortDescription());

            //Cargo el importe y la moneda
            String amountString = NumberFormaterCBK.parse(pas.get("ammount").toString()).toString();
            importeTotalOperacion += Double.parseDouble(amountString);
            mapaPlanchado.put("amount", amountString);
            Currency currency = sourceAccount.getCurrency();
            mapaPlanchado.put("sourceAccountCurrencyCode", currency.getCode());
            mapaPlanchado.put("sourceAccountCurrencyCountry", currency.getCountry());
            mapaPlanchado.put("sourceAccountCurrencySymbol", currency.getSymbol());
            mapaPlanchado.put("sourceAccountCurrencyDescription", currency.getDescription());

            // En el mapa no se ponen las pks sino los linkCode.
            Long idEntity = new Long(pas.get("entity").toString());
            PaymentEntity ente = (PaymentEntity) retrieveByPK(manager, PaymentEntity.class, idEntity);
            mapaPlanchado.put("entity", ente.getLinkCode());
            mapaPlanchado.put("name", ente.getName());

            mapaPlanchado.put("shortCode", pas.get("shortCode").toString());
            mapaPlanchado.put("note", pas.get("note").toString());
            mapaPlanchado.put("idCode", pas.get("idCode").toString());

            //Evaluar la logica de fecha y fecha de negocio
            Date activationDate = Calendar.getInstance().getTime();
            // Here one now() value feeds both activationDate and the business date calculation.
            mapaPlanchado.put("activationDate", formatActivationDate(activationDate));

            OperationUtilitiesServiceLocal operationUtilitiesEJB = 
            	(OperationUtilitiesServiceLocal)
            	ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
            Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, activationDate);
            //Cargar fecha de negocio en el mapa.
            mapaPlanchado.put("businessDate", formatDate(businessDate));

            //Crear la operacion que tiene el TEF de pago de tarjeta.
            Operacion operacion = new Operacion();

            //Asigno la fecha de negocio a la operacion
            operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));

            Tef tef = construirTef(mapaPlanchado, tipo_tef, Calendar.getInstance().getTime());
            operacion.addTef(tef);

            //Cargar el estado de la operacion.
            TipoAccion accionConfeccionar = (TipoAccion) retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);

            //Para el estado de TEF.
            String messageCodeForState = "";
            OperacionSettingsServiceLocal settings =
            	(OperacionSettingsServiceLocal)
            	ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
            EstadoTef estadoTef =
            	settings.obtenerEstadoTef(
            			accionConfeccionar,
            			messageCodeForState,
            			operacion,
            			tef,
            			operador
            	);
            tef.addEstadoTef(estadoTef);

            //Se genera el estado para la operacion.
            operacion.setTipoOperacion(tipoOperacion);
            String messageCodeForStateOperation = "";
            EstadoOperacion[] estadoOp =
            	settings.obtenerEstado(
            			accionConfeccionar,
            			messageCodeForStateOperation,
            			certificatedPcName,
            			operacion, 
            			operador
            	);

            // Exactly one state is required. Anything else throws before the first store.
            if (estadoOp == null || estadoOp.length != 1) {
                logger.warn("La operacion del tipo \"" +
                            tipoOperacion.getShortDescription() +
                            "\" en esta instancia de tiempo solo DEBERIA tener un (1) EstadoOperacion.");
                throw new Exception("No se puede Crear el estado correspondiente para la accion :" + accionConfeccionar.getNombre());
            }

            //ok, tengo estados validos para la operacion
            operacion.addEstadoOperacion(estadoOp[0]);
            operacion.setAdherenteId(operador.getAdherente().getId());
            operacion.setImporteTotal(new Double(importeTotalOperacion));

            //Primer presist para conseguir un id para Operacion.
            store(manager, operacion);

            // The state ids are read after the first store, for the same reason as in
            // storePASSinBase.
            operacion.setUltimoEstadoId(estadoOp[0].getId());
            tef.setUltimoEstadoId(estadoTef.getId());

            store(manager, operacion);

            logOperation(operacion, event);
			event.save(manager);
            wasClosedTransaction = true;
            return operacion.getId();
        } catch (Exception e) {
            wasClosedTransaction = true;
            throw e;
        } finally {
            //Nunca la cerre entonces debe haber algun inconveniente grande.
            if (!wasClosedTransaction) {
                ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(
                		LoggerService.class)).loggerSessionNotClosed(executorName);
            }
        }
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private Long storePASConBase(Map pas, TransactionLogEvent event, String certificatedPcName) throws Exception {
        String executorName = "OperacionEJB.storePASConBase";
        //Chequea que si la transaccion no se cierra de esta manera entonces se genere un aviso del metodo que se inicio y que no fue cerrado.
        boolean wasClosedTransaction = false;
        logger.info("Transaction ID: " + event.getId());

        try {
            TipoTef tipo_tef = (TipoTef) retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_PAS_CON_BASE);

            //Guarda los valores posibles en un mapa auxiliar asi luego se puede tener una replica local
            //de todos los valores.
            Map mapaPlanchado = CollectionFactory.createMap();

            //Buscar las pks y las relaciones para conseguir el operador
            Long idOperador = new Long(pas.get("operador").toString());
            Operador operador = (Operador) retrieveByPK(manager, Operador.class, idOperador);

            //Cargar el tipo de operacion
            TipoOperacion tipoOperacion = (TipoOperacion) retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_PAS_CON_BASE);

            //Suma parcial.
            double importeTotalOperacion = 0;

            //Buscar la cuenta de origen.
            Long idSourceAccount = new Long(pas.get("accountId").toString());
            Account sourceAccount = (Account) retrieveByPK(manager, Account.class, idSourceAccount);

            //Cargo la cuenta de origen
            mapaPlanchado.put("sourceAccountId", idSourceAccount.toString());
            mapaPlanchado.put("sourceAccountSucursal", sourceAccount.getSucursal());
            mapaPlanchado.put("sourceAccountBank", sourceAccount.getBank());
            mapaPlanchado.put("sourceAccountNumber", sourceAccount.getNumber());
            mapaPlanchado.put("sourceAccountNumberWithFormat", sourceAccount.getNumeroCuenta());
            mapaPlanchado.put("sourceAccountDescription", sourceAccount.getDescription());
            mapaPlanchado.put("sourceAccountShortDescription", sourceAccount.getShortDescription());

            mapaPlanchado.put("cuota", pas.get("cuota").toString());
            mapaPlanchado.put("fechaVto", pas.get("fechaVto").toString());

            //Cargo el importe y la moneda
            String amountString = NumberFormaterCBK.parse(pas.get("ammount").toString()).toString();
            importeTotalOperacion += Double.parseDouble(amountString);
            mapaPlanchado.put("amount", amountString);
            Currency currency = sourceAccount.getCurrency();
            mapaPlanchado.put("sourceAccountCurrencyCode", currency.getCode());
            mapaPlanchado.put("sourceAccountCurrencyCountry", currency.getCountry());
            mapaPlanchado.put("sourceAccountCurrencySymbol", currency.getSymbol());
            mapaPlanchado.put("sourceAccountCurrencyDescription", currency.getDescription());


            //Evaluar la logica de fecha y fecha de negocio
            Date activationDate = Calendar.getInstance().getTime();
            // A single activation instant is used for both the map entry and the business date.
            mapaPlanchado.put("activationDate", formatActivationDate(activationDate));

            // En el mapa no se ponen las pks sino los linkCode.
            Long idEntity = new Long(pas.get("entity").toString());
            PaymentEntity ente = (PaymentEntity) retrieveByPK(manager, PaymentEntity.class, idEntity);
            mapaPlanchado.put("entity", ente.getLinkCode());
            mapaPlanchado.put("name", ente.getName());
            mapaPlanchado.put("shortCode", pas.get("shortCode").toString());
            mapaPlanchado.put("note", pas.get("note").toString());
            mapaPlanchado.put("idCode", pas.get("idCode").toString());

			event.setSourceAccountNumber(sourceAccount.getNumeroCuenta());
			event.setSourceAccountType(sourceAccount.getDescription());
			event.setFechaProceso(Calendar.getInstance().getTime());
			event.setMonto(Double.valueOf(amountString));
			event.setDate(new Date(System.currentTimeMillis()));
			event.setCurrency(currency.getBusinessPK());

            OperationUtilitiesServiceLocal operationUtilitiesEJB = 
            	(OperationUtilitiesServiceLocal)
            	ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
            Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, activationDate);
			//Cargar fecha de negocio en el mapa.
			mapaPlanchado.put("businessDate", formatDate(businessDate));

            //Crear la operacion que tiene el TEF PAS.
            Operacion operacion = new Operacion();
            //Asigno la fecha de negocio a la operacion
            operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));

            Tef tef = construirTef(mapaPlanchado, tipo_tef, Calendar.getInstance().getTime());
            operacion.addTef(tef);

            //Cargar el estado de la operacion.
            TipoAccion accionConfeccionar = (TipoAccion) retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);

            //Para el estado de TEF.
            String messageCodeForState = "";
            OperacionSettingsServiceLocal settings =
            	(OperacionSettingsServiceLocal)
            	ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
            EstadoTef estadoTef =
            	settings.obtenerEstadoTef(
            			accionConfeccionar,
            			messageCodeForState,
            			operacion,
            			tef,
            			operador
            	);
            tef.addEstadoTef(estadoTef);

            //Se genera el estado para la operacion.
            operacion.setTipoOperacion(tipoOperacion);
            String messageCodeForStateOperation = "";
            EstadoOperacion[] estadoOp =
            	settings.obtenerEstado(
            			accionConfeccionar,
            			messageCodeForStateOperation,
            			certificatedPcName,
            			operacion,
            			operador
            	);

            // Exactly one state is required. Anything else throws before persisting.
            if (estadoOp == null || estadoOp.length != 1) {
                logger.warn("La operacion del tipo \"" +
                            tipoOperacion.getShortDescription() +
                            "\" en esta instancia de tiempo solo DEBERIA tener un (1) EstadoOperacion.");
                throw new Exception("No se puede Crear el estado correspondiente para la accion :" + accionConfeccionar.getNombre());
            }

            //ok, tengo estados validos para la operacion
            operacion.addEstadoOperacion(estadoOp[0]);
            operacion.setAdherenteId(operador.getAdherente().getId());
            operacion.setImporteTotal(new Double(importeTotalOperacion));

            //Primer presist para conseguir un id para Operacion.
            store(manager, operacion);

            // The state ids are read after the first store, for the same reason as in
            // storePASSinBase.
            operacion.setUltimoEstadoId(estadoOp[0].getId());
            tef.setUltimoEstadoId(estadoTef.getId());

            store(manager, operacion);

            logOperation(operacion, event);
			event.save(manager);
            wasClosedTransaction = true;
            return operacion.getId();
        } catch (Exception e) {
            wasClosedTransaction = true;
            throw e;
        } finally {
            //Nunca la cerre entonces debe haber algun inconveniente grande.
            if (!wasClosedTransaction) {
                ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(
                		LoggerService.class)).loggerSessionNotClosed(executorName);
            }
        }
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private class ReversedOperationComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            Map m1 = (Map) o1;
            Map m2 = (Map) o2;
            long nro1 = new Long((String) m1.get("nroOperacion")).longValue();
            long nro2 = new Long((String) m2.get("nroOperacion")).longValue();
            if (nro1 < nro2) {
                return 1;
            } else if (nro1 > nro2) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List obtenerOperacionesPendientesDeFirma(Long idAdherente, Long idOperador, Long idOperacion, Map loggerMap) throws Exception {
		List result = new ArrayList();
		try {
			Operacion operacion = (Operacion) retrieveByPK(manager, Operacion.class, idOperacion);
			List operacionLst = new ArrayList();
			operacionLst.add(operacion);
			// The list overload is expected to return at least one entry. An empty result makes
			// get(0) below throw IndexOutOfBoundsException.
			result = obtenerOperacionesPendientesDeFirma(idAdherente, idOperador, operacionLst, loggerMap);

			// The detail must be a HashMap, or the cast fails with ClassCastException.
			Map detalle = (HashMap) result.get(0);

			Long estadoOper = (Long) detalle.get("estadoBusinessPK");
			// The flag is true only when the state code is registered among the states that carry
			// a reason message.
			Boolean conDetalleEstado = (EstadosOperConMotivoWellKnownInstanceHome.findEstadoByCode(estadoOper) != null);
			detalle.put("mostrarEstadoMensaje", conDetalleEstado);
			if (conDetalleEstado) {
				String detalleEstado = getExternalSystemMessaje((String) detalle.get("estadoMensaje"));
				// A blank external message keeps the original estadoMensaje.
				if (!StringUtils.isBlank(detalleEstado)) {
					detalle.remove("estadoMensaje");
					detalle.put("estadoMensaje", detalleEstado);
				}
			}

			return result;
		} catch (Exception e) {
			// Errors are logged with the caller's logger map and then rethrown unchanged.
			logger.error("", loggerMap, e);
			throw e;
		}
	}


}

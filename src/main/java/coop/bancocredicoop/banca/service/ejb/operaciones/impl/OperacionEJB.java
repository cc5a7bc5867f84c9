package coop.bancocredicoop.banca.service.ejb.operaciones.impl;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.OperationFrecuency;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.TipoTef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.solicitud.TipoItemSolicitud;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.BusinessDateExpiredException;
import com.dorberio.cbank.framework.exceptions.MalformedTEFException;
import com.dorberio.cbank.framework.exceptions.NotSuportedBankException;
import com.dorberio.cbank.framework.exceptions.NotSuportedSucursalException;
import com.dorberio.cbank.framework.exceptions.OperationPostdatedException;
import com.dorberio.cbank.framework.exceptions.PaymentDateExpiredException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.AccountUtils;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.text.ParseException;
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

/**
 * EJB Session Bean que implementa el Servicio de gestion de operaciones.
 */
@Stateless
@Remote(OperacionService.class)
@Local(OperacionServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements OperacionService, OperacionServiceLocal {

    static LoggerBI logger = LoggerBI.getLogger(OperacionEJB.class);

    static final long ONE_DAY_MILLIS = 86400000L;

    private static final String VE_DETALLE_BCA_MOVIL = "veDetalleBcaMovil";

    private static final String NRO_OPERACION = "nroOperacion";

    private static final String DESCRIPCION = "descripcion";

    private static final String MONEDA = "moneda";

    public static final String MONEDA_CODE = "monedaCode";

    private static final String ESTADO_CODIGO = "estadoBusinessPK";

    private static final String ESTADO_DESC = "estado";

    private static final String ESTADO_MENSAJE = "estadoMensaje";

    private static final String MOSTRAR_ESTADO_MENSAJE = "mostrarEstadoMensaje";

    private static final String FECHA_ACTIVACION = "fechaActivacion";

    private static final String FECHA_PAGO = "fechaPago";

    private static final String FECHA_CONSTITUCION = "fechaConstitucion";

    private static final String CURRENCY_SYMBOL = "currencySymbol";

    private static final String START_PAYMENT_DATE = "startPaymentDate";

    private static final String OPERADOR_ACTIVACION = "operadorActivacion";

    private static final String TIPO_OPERACION = "tipoOperacion";

    private static final String PME_ERROR_ESQUEMAS_FIRMA_EXCEDE_LIMITE_MAXIMO = "warning.transfer.schemes.noneValid";

    private static final String PME_ERROR_NO_EXISTE_ESQUEMAS_FIRMA = "errors.transfer.schemes.noSchema";

    private static final String ESQUEMA_SIN_ERRORES = "ok";

    private static final String ID_CUENTA_DEBITO = "idCuentaDebito";

    private static final String TIPO_CUENTA_DEBITO = "tipoCuentaDebito";

    private static final String CUENTA_DEBITO = "cuentaDebito";

    public static final String IMPORTE = "importe";

    /**
     * This field lives on a pooled stateless bean instance, so it is not tied to any one caller.
     */
    private long profileTimeTook = 0;

    private static int instanceCount = 0;

    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Long storeSolicitud(Operacion operacion, Map map) throws Exception
    {
        logger.info("Guardando Solicitud: ");

        String executorName = "OperacionEJB.storeSolicitud";
        boolean wasClosedTransaction = false;

        try
        {
            // This cast needs map to hold "operatorId" as a Long; the map-based overload instead
            // parses it from its string form.
            Long idOperador = (Long) map.get("operatorId");

            Operador operador = (Operador) retrieveByPK(manager, Operador.class, idOperador);

            // obtengo el tipo de una operacion para obtener la fecha de negocio
            TipoOperacion tipoOperacion = operacion.getTipoOperacion();

            OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator
                    .getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
            // The business date depends on the operation type and the current time, so it has to
            // be resolved before any state is computed.
            Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, new Date(
                    System.currentTimeMillis()));

            operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));

            // Only the first TEF of the operation gets an initial state. An operation with no TEFs
            // throws NoSuchElementException here.
            Tef tef = (Tef) operacion.getTefs().iterator().next();
            TipoAccion accionConfeccionar = (TipoAccion) retrieveByBusinessPK(manager, TipoAccion.class,
                    PKConstants.ACCION_OPERACION_CONFECCIONAR);

            String messageCodeForState = "";

            // Transfiero la responsabilidad obtencion del estado para la transferencia
            // al servicio de operacionSettingsEJB

            OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
                    .getLocalEJBInstance(OperacionSettingsService.class);
            EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar, messageCodeForState, operacion, tef,
                    operador);

            // The TEF state is stored first so it has an id before that id is copied onto the TEF
            // as its last state.
            store(manager, estadoTef);

            tef.setUltimoEstadoId(estadoTef.getId());
            tef.addEstadoTef(estadoTef);

            EstadoOperacion[] estadoOp = null;
            try
            {
                String messageCodeForStateOperation = "";
                estadoOp = settings.obtenerEstado(accionConfeccionar, messageCodeForStateOperation, map
                        .get("terminalName").toString(), operacion, operador);

            }
            catch (Exception e)
            {
                logger.error("bcclbiservices" + e.getClass() + "ERROR: " + e.getMessage());
            }

            // Any failure inside the state lookup was only logged, so estadoOp can be null here;
            // in that case the operation is stored with no EstadoOperacion and its last-state id
            // is left unset.
            if (estadoOp != null && estadoOp.length == 1)
            {
                store(manager, estadoOp[0]);

                operacion.addEstadoOperacion(estadoOp[0]);

                operacion.setUltimoEstadoId(estadoOp[0].getId());
            }

            store(manager, operacion);

            wasClosedTransaction = true;

            return operacion.getId();
        }
        catch (Exception e)
        {
            // The flag is set even on failure, so the not-closed warning in the finally block
            // fires only when no path above set it.
            wasClosedTransaction = true;
            throw e;
        }

        finally
        {
            if (!wasClosedTransaction)
            {
                ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class))
                        .loggerSessionNotClosed(executorName);
            }
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Long storeSolicitud(Map map, Map loggerMap) throws Exception
    {
        logger.info("Guardando Solicitud: ");

        TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
                LoggerService.class)).getTransactionLogEvent(loggerMap);

        String executorName = "OperacionEJB.storeSolicitud";
        boolean wasClosedTransaction = false;

        try
        {
            // Datos de la solicitud en un mapa plano para construir la TEF
            Map mapaPlanchado = CollectionFactory.createMap();

            // The operator id is read through toString, so either a number or numeric text is
            // accepted; a missing key throws NullPointerException.
            Long idOperador = new Long(map.get("operatorId").toString());
            Operador operador = (Operador) retrieveByPK(manager, Operador.class, idOperador);

            TipoOperacion tipoOperacion = (TipoOperacion) retrieveByBusinessPK(manager, TipoOperacion.class,
                    PKConstants.TIPO_OPER_SOLICITUD);

            Long idCuentaDebito = new Long(map.get("idCuentaDebito").toString());
            // The running total of the request; it ends up as the operation's importeTotal and is
            // 0.0 when there is no first item.
            double importeTotalOperacion = 0.0;

            Account cuentaDebito = (Account) retrieveByPK(manager, Account.class, idCuentaDebito);
            mapaPlanchado.put("sourceAccountId", cuentaDebito.getId());
            mapaPlanchado.put("sourceAccountSucursal", cuentaDebito.getSucursal());
            mapaPlanchado.put("sourceAccountBank", cuentaDebito.getBank());
            mapaPlanchado.put("sourceAccountNumber", cuentaDebito.getNumber());

            Currency currency = cuentaDebito.getCurrency();
            mapaPlanchado.put("sourceAccountCurrencyCode", currency.getCode());
            mapaPlanchado.put("sourceAccountCurrencyCountry", currency.getCountry());
            mapaPlanchado.put("sourceAccountCurrencySymbol", currency.getSymbol());
            mapaPlanchado.put("sourceAccountCurrencyDescription", currency.getDescription());

            Date activationDate = new Date(System.currentTimeMillis());
            mapaPlanchado.put("activationDate", formatActivationDate(activationDate));

            String sourceAccountNumberWithFormat = AccountUtils.formatAccountNumber(cuentaDebito.getBank(),
                    cuentaDebito.getSucursal(), cuentaDebito.getNumber());
            mapaPlanchado.put("sourceAccountNumberWithFormat", sourceAccountNumberWithFormat);
            mapaPlanchado.put("sourceAccountDescription", cuentaDebito.getDescription());
            mapaPlanchado.put("sourceAccountShortDescription", cuentaDebito.getShortDescription());

            // Solo se toma el primer item de la solicitud
            List items = (List) map.get("itemsSolicitud");
            // Only the first item is read. An empty list throws IndexOutOfBoundsException before
            // the null check runs, and the null check only covers a null first element. In that
            // case the amount stays 0.0 and no item keys are put in mapaPlanchado.
            Map item = (Map) items.get(0);
            if (item != null)
            {
                Map tipoItemMap = (Map) item.get("tipoItem");
                Long idItem = new Long(tipoItemMap.get("id").toString());
                TipoItemSolicitud tipoItem = (TipoItemSolicitud) retrieveByPK(manager, TipoItemSolicitud.class, idItem);
                mapaPlanchado.put("itemAlias", tipoItem.getAlias());
                mapaPlanchado.put("hostFS", tipoItem.getHostFS());
                mapaPlanchado.put("tipoChequera", tipoItem.getTipoChequera());
                mapaPlanchado.put("itemDescripcion", tipoItem.getDescripcion());
                mapaPlanchado.put("itemCantidad", item.get("cantidad").toString());

                String itemCost = item.get("itemCosto").toString();
                // The amount is a plain double taken from the item's text cost, e.g. "150.50"
                // gives 150.5; text that is not a number throws NumberFormatException and aborts
                // the save.
                importeTotalOperacion += Double.parseDouble(itemCost);
                mapaPlanchado.put("amount", itemCost);
            }

            event.setSourceAccountNumber(cuentaDebito.getNumeroCuenta());
            event.setSourceAccountType(cuentaDebito.getDescription());
            event.setFechaProceso(Calendar.getInstance().getTime());
            event.setDate(new Date(System.currentTimeMillis()));

            OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator
                    .getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
            Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion,
                    activationDate);
            mapaPlanchado.put("businessDate", formatDate(businessDate));

            Operacion operacion = new Operacion();
            operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));

            Tef tef = construirTef(mapaPlanchado,
                    (TipoTef) retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_SOLICITUD), null);

            TipoAccion accionConfeccionar = (TipoAccion) retrieveByBusinessPK(manager, TipoAccion.class,
                    PKConstants.ACCION_OPERACION_CONFECCIONAR);

            String messageCodeForState = "";

            OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
                    .getLocalEJBInstance(OperacionSettingsService.class);
            EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar, messageCodeForState, operacion, tef,
                    operador);

            tef.addEstadoTef(estadoTef);
            // Unlike the other path, the TEF state is not stored before its id is read here. The
            // id may still be unset at this point and only gets assigned when the operation is
            // stored.
            tef.setUltimoEstadoId(estadoTef.getId());

            operacion.addTef(tef);
            operacion.setTipoOperacion(tipoOperacion);

            EstadoOperacion[] estadoOp = null;
            try
            {
                String messageCodeForStateOperation = "";
                estadoOp = settings.obtenerEstado(accionConfeccionar, messageCodeForStateOperation, loggerMap
                        .get("terminalName").toString(), operacion, operador);
            }
            catch (Exception e)
            {
                logger.error("bcclbiservices" + e.getClass() + "ERROR: " + e.getMessage());
            }

            operacion.setAdherenteId(operador.getAdherente().getId());
            operacion.setImporteTotal(new Double(importeTotalOperacion));

            // The operation is stored once before its state is added and stored again after, so
            // the state is attached to an operation that has already been persisted.
            store(manager, operacion);

            // There is no null or length check here, unlike the other storeSolicitud. If the state
            // lookup above failed and only logged, estadoOp is null and this line throws
            // NullPointerException, which rolls back the whole REQUIRED transaction.
            operacion.addEstadoOperacion(estadoOp[0]);

            store(manager, operacion);

            logOperation(operacion, event);

            event.save(manager);

            wasClosedTransaction = true;

            return operacion.getId();
        }
        catch (Exception e)
        {
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if (!wasClosedTransaction)
            {
                ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class))
                        .loggerSessionNotClosed(executorName);
            }
        }
    }


    /**
     * Se anade al Objeto operacion el Estado de Operacion que
     * corresponda de acuerdo con la configuracion existente en la base de datos.
     *
     * @param operacion
     * @param operador
     * @param messageCodeForStateOperation
     * @param map
     * @return la operacion con su estado inicial
     * @throws Exception si no se obtiene exactamente un estado para la operacion
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private Operacion obtenerEstadoInicialDeOperacion(Operacion operacion, Operador operador,
            String messageCodeForStateOperation, Map map) throws Exception {

        String certificatedPcName = map.get("terminalName").toString();

        TipoAccion accionConfeccionar = (TipoAccion) retrieveByBusinessPK(manager, TipoAccion.class,
                PKConstants.ACCION_OPERACION_CONFECCIONAR);

        OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionSettingsService.class);

        EstadoOperacion estadoOp[] = settings.obtenerEstado(accionConfeccionar, messageCodeForStateOperation,
                certificatedPcName, operacion, operador);

        if (estadoOp != null && estadoOp.length == 1)
        {

            operacion.addEstadoOperacion(estadoOp[0]);
            // The state is added to the operation before it is stored, and its id is read only
            // after the store, so the last-state id points to the persisted state.
            store(manager, estadoOp[0]);

            operacion.setUltimoEstadoId(estadoOp[0].getId());

            return operacion;
        }

        logger.warn("La operacion del tipo " + "\""
                + operacion.getTipoOperacion().getShortDescription() + "\" en esta instancia de tiempo solo "
                + "DEBERIA tener un (1) EstadoOperacion.");

        throw new Exception("No se puede Crear el estado correspondiente para la accion :" + accionConfeccionar.getNombre());
    }

    /**
     * @param tef
     * @param operacion
     * @param operador
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private Tef obtenerEstadoInicialDeTef(Tef tef, Operacion operacion, Operador operador) throws Exception {

        TipoAccion accionConfeccionar = (TipoAccion) retrieveByBusinessPK(manager, TipoAccion.class,
                PKConstants.ACCION_OPERACION_CONFECCIONAR);

        String messageCodeForState = "";

        // Transfiero la responsabilidad obtencion del estado para la transferencia
        // al servicio de operacionSettingsEJB

        OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionSettingsService.class);
        EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar, messageCodeForState, operacion, tef,
                operador);

        store(manager, estadoTef);

        tef.setUltimoEstadoId(estadoTef.getId());
        tef.addEstadoTef(estadoTef);

        return tef;

    }

    /**
     * Persiste una nueva operacion con sus respectivas TEFs.
     *
     * @param transfers
     *            Lista de mapas con los atributos de las transferencias
     * @param tipoTransferencia
     *            Tipo de transferencia a almacenar
     * @param costo
     * @param paymentDate
     *            Fecha de pago de la operacion
     * @param operationFrecuencyMap
     *            Datos de la frecuencia de la operacion
     * @param map
     *            Datos del log de la transaccion
     *
     * @return Devuelve el Id de la Operacion persistida.
     *
     * @throws Exception
     *             si el tipo de operacion no esta soportado
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Long storeTransferencia(List transfers, int tipoTransferencia, Float costo, Date paymentDate, Map operationFrecuencyMap, Map map)
            throws NotSuportedBankException, NotSuportedSucursalException, MalformedTEFException, Exception
    {

        TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
                LoggerService.class)).getTransactionLogEvent(map);

        // Para ir informando que tarea se esta haciendo
        String task = "";
        long profileTime = 0;

        String executorName = "OperacionEJB.storeTransferencia";
        boolean wasClosedTransaction = false;

        try
        {
            Operacion operacion = null;
            // Se procede a guardar el TEF de acuerdo al tipo de
            // transferencia
            switch (tipoTransferencia)
            {

                // Transferencia de CuentaPropia
            case 1:
            {
                // Own-account transfers use only the first map in the list; any other entries are
                // ignored.
                Map mapTransferCtasPropias = (Map) transfers.iterator().next();
                operacion = storeTransferenciaCtasPropias(mapTransferCtasPropias, paymentDate,
                        map.get("terminalName").toString());
                break;
            }
            // Transferencia de CuentaTercero
            case 3:
                operacion = storeTransferenciaCtasTercerosMismoBanco(transfers, paymentDate, map.get("terminalName")
                        .toString());
                break;
            // Transferencia de CuentaOtrosBancos
            case 4:
                operacion = storeTransferenciaOtrosBancos(transfers, paymentDate, map.get("terminalName").toString());
                break;
            case 5:
                // Transferencia de CuentaPagoHaberes
                operacion = storeTransferenciaPagoHaberes(transfers, paymentDate, map.get("terminalName").toString());
                break;
            case 6:
                // Transferencia de CuentaPagoHaberesOtrosBancos
                operacion = storeTransferenciaPagoHaberesOtrosBancos(transfers, paymentDate, map.get("terminalName")
                        .toString());
                break;
            // Transferencia de CuentaPagoProveedres
            case 7:
                operacion = storeTransferenciaPagoProveedores(transfers, paymentDate, map.get("terminalName")
                        .toString());
                break;
            // Transferencia de CuentaPagoProveedoresOtrosBancos
            case 8:
                operacion = storeTransferenciaPagoProveedoresOtrosBancos(transfers, paymentDate, map.get(
                        "terminalName").toString());
                break;
            // Transferencia de Sueldos en Batch
            case 9:
                operacion = storeTransferenciaPagoHaberesBatch(transfers, paymentDate, map.get("terminalName")
                        .toString());
                break;
            // Transferencia de Pago Proveedores en Batch
            case 10:
                operacion = storeTransferenciaPagoProveedoresBatch(transfers, paymentDate, map.get("terminalName")
                        .toString());
                break;
            case 12:
                operacion = storeTransferenciaPorCaja(transfers, paymentDate, map.get("terminalName")
                        .toString());
                break;
            // Deposito Tarjeta Pre Cargada
            case 20:
                operacion = storeTarjetaPrecargadaDeposito(transfers, paymentDate, map.get("terminalName")
                        .toString());
                break;
            // Traspaso Tarjeta Pre Cargada
            case 23:
                operacion = storeTarjetaPrecargadaTraspaso(transfers, paymentDate, map.get("terminalName")
                        .toString());
                break;
            }

            // OperationFrecuency logic.
            task = "Creating OperationFrecuency";
            OperationFrecuency frecuency = buildOperationFrequency(operationFrecuencyMap, paymentDate);

            // If frecuency was created...
            if (frecuency != null)
            {
                logger.info("OperationFrecuency creada a partir de los sig valores operationFrecuencyMap="
                        + operationFrecuencyMap);

                // Add the created frecuency to the Operation being stored...
                logger.info("Agregando OperationFrecuency a Operacion");
                // If tipoTransferencia matches no case, operacion is still null, and this line or
                // setAdherenteId below throws NullPointerException. That exception reaches the
                // outer catch, which logs the task as failed and rethrows.
                operacion.addOperationFrecuency(frecuency);
            }

            logOk(task);

            // Asocio el usuario de auditoria adherente a la
            // operacion
            String operatorID = map.get("operatorId").toString();
            Operador operador = (Operador) retrieveByPK(manager, Operador.class, new Long(operatorID));
            operacion.setAdherenteId(operador.getAdherente().getId());

            // Almaceno la operacion
            task = "Storing operation";
            profileTime = System.currentTimeMillis();

            logger.info(task);
            store(manager, operacion);

            profileTime = System.currentTimeMillis() - profileTime;
            logOk(task + ", PROFILER = " + profileTime + " ms.");
            OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
                    .getLocalEJBInstance(OperacionSettingsService.class);
            // The last-state id is set after the first store, so it reaches the database only
            // through the managed entity at commit or through the later store in the postdated
            // branch.
            EstadoOperacion ultimoEstado = settings.getMostAdvancedOperationState(operacion);
            operacion.setUltimoEstadoId(ultimoEstado.getId());

            logger.info("La Operacion fue almacenada con el id=" + operacion.getId());

            task = "Doing the Commit of transaction in used DataBase";
            profileTime = System.currentTimeMillis();

            logger.info(task);
            // The flag is set before the payment-date check, so a failure from here on is not
            // reported as an unclosed transaction in the finally block.
            wasClosedTransaction = true;

            profileTime = System.currentTimeMillis() - profileTime;
            logOk(task + ", PROFILER = " + profileTime + " ms.");

            try
            {
                task = "Validatind Operation Payment Date";
                profileTime = System.currentTimeMillis();

                logger.info(task);

                // Each outcome of the date check is handled separately below: an expired payment
                // date or business date is only noted, an unreadable date or any other error is
                // only logged, and only the postdated case changes the operation.
                validateOperationPaymentDate(operacion);

                profileTime = System.currentTimeMillis() - profileTime;
                logOk(task + ", PROFILER = " + profileTime + " ms.");

            }
            catch (PaymentDateExpiredException pde)
            {
                // Se ignora.
            }

            catch (OperationPostdatedException e)
            {
                TipoOperacion tipoOperacion = operacion.getTipoOperacion();

                // Las operaciones batch no se marcan como postdatadas.
                if (!tipoOperacion.getBusinessPK()
                        .equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)
                        && !tipoOperacion.getBusinessPK().equals(
                                PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH))
                {
                    logger.info("La operacion debe ser postdatada");

                    Set adherentSet = null;

                    task = "Marcando la operacion como postdatada";
                    profileTime = System.currentTimeMillis();

                    logger.info(task);
                    try
                    {
                        // The operation is reloaded by id before the flag is set, so the change
                        // goes onto the instance the EntityManager holds for the stored operation.
                        operacion = (Operacion) retrieveByPK(manager, Operacion.class, operacion.getId());

                        // Carga las TEFs de la Operacion.
                        operacion.getTefs();

                        // Seteo el Boolean que marca la operacion com posdatada.
                        operacion.setPostdatada(new Boolean(true));

                        store(manager, operacion);

                        profileTime = System.currentTimeMillis() - profileTime;
                        logOk(task + ", PROFILER = " + profileTime + " ms.");

                    }

                    catch (Exception ex)
                    {
                        logger.error(ex.getMessage());
                        // The original OperationPostdatedException is rethrown, not ex. It is not
                        // caught by the sibling catches and reaches the outer catch, which makes
                        // the whole save fail.
                        throw e;
                    }

                    // The set is filled with the operator id but is not used after this.
                    adherentSet = CollectionFactory.createSet();

                    adherentSet.add(String.valueOf(operador.getId()));

                }
            }
            // Fecha de negocio expirada.
            catch (BusinessDateExpiredException e)
            {
                logger.info("La fecha Fecha de negocio de la operacion");
            }
            // La fecha no se puede interpretar.
            catch (ParseException e)
            {
                logger.error("No se puede verificar la fecha de la operacion");
            }
            // Error desconocido.
            catch (Exception e)
            {
                logger.error("Unknown error");
            }

            // Guardado el LOG con el ID de la operacion.
            logOperation(operacion.getId(), event);

            event.save(manager);

            return operacion.getId();
        }
        catch (Exception e)
        {
            logFail(task);
            throw e;
        }
        finally
        {
            if (!wasClosedTransaction)
            {
                logger.warn(executorName + "wasClosedTransaction == false");
            }
        }
    }

}

package coop.bancocredicoop.banca.service.ejb.operaciones.impl;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.operador.OperadorDTO;
import com.dorberio.cbank.domain.host.LinkSystemMessage;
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
import com.dorberio.cbank.domain.medios.MediosDeAcceso;
import com.dorberio.cbank.domain.operaciones.Frecuency;
import com.dorberio.cbank.domain.operaciones.utils.graph.OperationStateTransitionValidator;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.framework.exceptions.InvalidRequestedOperationStateException;
import com.dorberio.cbank.framework.exceptions.MalformedOperationFrequencyException;
import com.dorberio.cbank.web.utils.wellknowninstance.MediosWellKnownInstanceHome;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.bank.Bank;
import com.dorberio.cbank.domain.operaciones.RechazoOperacion;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.transferencia.TransferType;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.LinkedList;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.bank.Sucursal;
import java.text.DecimalFormat;
import com.dorberio.cbank.domain.operaciones.TefComparator;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import java.util.Collection;
import java.util.TreeSet;
import org.apache.commons.collections.Closure;
import com.dorberio.cbank.domain.product.pas.PaymentEntity;
import com.dorberio.cbank.web.utils.wellknowninstance.EstadosOperConMotivoWellKnownInstanceHome;
import coop.bancocredicoop.common.text.StringUtils;
import java.util.ArrayList;
import java.util.Comparator;
import com.dorberio.cbank.framework.exceptions.DoesNotBelongToAnySignatureSchemeException;
import com.dorberio.cbank.framework.exceptions.PermissionDeniedToPerformActionException;
import com.dorberio.cbank.utils.queries.View;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorServiceLocal;
import coop.bancocredicoop.common.security.service.CipherService;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.service.load.ServiceProvider;
import java.rmi.RemoteException;
import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.common.util.Utils;
import java.sql.ResultSet;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import java.util.TreeMap;
import com.dorberio.cbank.framework.exceptions.DomainElementNotFoundException;
import com.dorberio.cbank.framework.exceptions.OperationConfirmException;
import com.dorberio.cbank.framework.exceptions.OperatorNotFoundException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsOperatorLimitException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsOperatorServiceLimitException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsSignatureSchemesLimitException;
import com.dorberio.cbank.web.utils.wellknowninstance.SegundoFactorWellKnownInstanceHome;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsBankServiceException;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.domain.general.LimitesSegundoFactor;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorService;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorServiceLocal;
import java.text.DateFormat;
import com.dorberio.cbank.framework.exceptions.CompensationDateException;
import com.dorberio.cbank.framework.exceptions.InvalidAnticipatedPaymentException;
import com.dorberio.cbank.framework.exceptions.InvalidTimeActivationException;
import com.dorberio.cbank.framework.exceptions.MustBeActivatedDirectly;
import coop.bancocredicoop.banca.service.ejb.afip.impl.VolanteElectronicoService;
import coop.bancocredicoop.banca.service.ejb.afip.impl.VolanteElectronicoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoAnticipadoService;
import java.util.StringTokenizer;
import com.dorberio.cbank.domain.dto.monex.MonexAnulacionDTO;
import com.dorberio.cbank.domain.operaciones.utils.OperacionUtils;
import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import coop.bancocredicoop.banca.service.ejb.comex.impl.LiquidacionOrdenPagoService;
import coop.bancocredicoop.banca.service.ejb.comex.impl.LiquidacionOrdenPagoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoAnticipadoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoMercaderiaEmbarcadaService;
import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoMercaderiaEmbarcadaServiceLocal;
import coop.bancocredicoop.banca.service.ejb.comex.impl.SeguimientoAnticPrefinServiceLocal;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleService;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.TarjetaTitularService;
import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.TarjetaTitularServiceLocal;
import coop.bancocredicoop.service.afip.AfipMonexService;
import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.cbank.domain.operaciones.ReverseOperationComparator;
import com.dorberio.cbank.domain.predicate.cuentasoperador.OperatorAccountsPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.framework.exceptions.NulledOperationException;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.dto.medios.MediosDeAccesoDTO;
import com.dorberio.cbank.framework.exceptions.NonPrintableOperationException;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.math.BigInteger;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionDTO;
import coop.bancocredicoop.banca.service.ejb.cobranzas.impl.CobranzasService;
import coop.bancocredicoop.banca.service.ejb.cobranzas.impl.CobranzasServiceLocal;
import coop.credicoop.banca.domain.location.Province;
import com.dorberio.cbank.controller.operaciones.service.OperacionController;
import com.dorberio.cbank.domain.alertas.AlertsSender;
import coop.bancocredicoop.banca.service.ejb.pago.impl.PaymentProvidersCheckServiceLocal;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoria;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoriaDetalle;
import com.dorberio.cbank.domain.host.ExternalSystemMessage;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import coop.bancocredicoop.banca.service.ejb.prestamo.impl.PrestamosService;
import coop.bancocredicoop.banca.service.ejb.prestamo.impl.PrestamosServiceLocal;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.banca.service.ejb.operaciones.NullStoreOperationCallImpl;
import coop.bancocredicoop.banca.service.ejb.operaciones.StoreOperationCall;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.utils.dtoVisitor.TefDTOVisitor;
import coop.bancocredicoop.common.utils.json.JsonUtils;
import coop.bancocredicoop.common.util.ClassUtils;
import com.dorberio.cbank.utils.formatter.DateFormatter;
import coop.bancocredicoop.dto.operaciones.EstadoOperacionDTO;
import java.util.Collections;

/**
 * EJB Session Bean que implementa el Servicio de gestion de operaciones.
 *
 * Stateless bean that assembles transfer operations. The builders return an Operacion with its
 * TEFs and states attached, and the caller receives that object.
 *
 * Stateless session bean, reachable both remotely and locally under the JNDI names below, with
 * container-managed transactions; it builds and persists payment operations and their TEF records.
 *
 * Stateless bean with container-managed transactions, reachable through both the remote and the
 * local JNDI bindings declared here.
 *
 * Clase creada para implementar operaciones genericas sobre el modelo Operación
 *
 * Implements the service that handles the Operaciones objects.
 *
 * Stateless bean exposed under both a remote and a local JNDI binding, with container-managed
 * transactions. Every public method here therefore runs inside the caller's transaction or a new
 * one started by the container.
 *
 * EJB que maneja la persistencia de las {@link Operacion}.
 *
 * El  EJB encargado del Manejar los datos de la Super Clase Operacion.
 * @see com.dorberio.cbank.domain.operaciones.Operacion
 */
@SuppressWarnings({ "serial", "unchecked" })
@Stateless
@Remote(OperacionService.class)
@Local(OperacionServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements OperacionService, OperacionServiceLocal {

    /**
     * Referencia al logger.
     */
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

    /**
     * All reads and writes in this bean go through this persistence unit, and every
     * retrieveByPK/store call receives this manager.
     */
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

            Operador operador = retrieveByPK(manager, Operador.class, idOperador);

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
            TipoAccion accionConfeccionar = retrieveByBusinessPK(manager, TipoAccion.class,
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
            Operador operador = retrieveByPK(manager, Operador.class, idOperador);

            TipoOperacion tipoOperacion = retrieveByBusinessPK(manager, TipoOperacion.class,
                    PKConstants.TIPO_OPER_SOLICITUD);

            Long idCuentaDebito = new Long(map.get("idCuentaDebito").toString());
            // The running total of the request; it ends up as the operation's importeTotal and is
            // 0.0 when there is no first item.
            double importeTotalOperacion = 0.0;

            Account cuentaDebito = retrieveByPK(manager, Account.class, idCuentaDebito);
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
                TipoItemSolicitud tipoItem = retrieveByPK(manager, TipoItemSolicitud.class, idItem);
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
                    retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_SOLICITUD), null);

            TipoAccion accionConfeccionar = retrieveByBusinessPK(manager, TipoAccion.class,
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

        TipoAccion accionConfeccionar = retrieveByBusinessPK(manager, TipoAccion.class,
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

        TipoAccion accionConfeccionar = retrieveByBusinessPK(manager, TipoAccion.class,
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
            Operador operador = retrieveByPK(manager, Operador.class, new Long(operatorID));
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
                        operacion = retrieveByPK(manager, Operacion.class, operacion.getId());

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

                Frecuency frecuency = retrieveByPK(this.manager, Frecuency.class, frecuencyId);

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
            Operador operador = retrieveByPK(this.manager, Operador.class, idOperador);

            TipoOperacion tipoOperacion = retrieveByBusinessPK(this.manager, TipoOperacion.class,
                PKConstants.TIPO_OPER_PAGO_PRESTAMO);

            Long idCuentaDebito = new Long(cuotaMap.get("idCuentaDebito").toString());
            Account cuentaDebito = retrieveByPK(this.manager, Account.class, idCuentaDebito);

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
                TipoItemSolicitud tipoItem = retrieveByPK(this.manager, TipoItemSolicitud.class, idItem);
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
            Tef tef = this.construirTef(mapaPlanchado, retrieveByBusinessPK(this.manager, TipoTef.class,
                PKConstants.TIPO_TEF_SOLICITUD), null);

            // calcula estado para el Tef
            TipoAccion accionConfeccionar = retrieveByBusinessPK(this.manager, TipoAccion.class,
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

            Operacion operacion = retrieveByPK(this.manager, Operacion.class, operacionID);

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

        Operador operador = retrieveByPK(this.manager, Operador.class, operadorID);

        // obtencion de todas las acciones y estados para ellas
        Set estadosOperacion = operacion.getEstadosOperacion();

        OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
            .getLocalEJBInstance(OperacionSettingsService.class);

        // obtencion del estado mas avanzado
        EstadoOperacion ultimoEstado = settings.getMostAdvancedOperationState(operacion);
        operacion.setUltimoEstadoId(ultimoEstado.getId());

        for (int i = 0; i < accionesIDs.length; i++) {
            TipoAccion accion = retrieveByBusinessPK(this.manager, TipoAccion.class, accionesIDs[i]);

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
                MediosDeAcceso medioAcceso = retrieveByBusinessPK(this.manager,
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
            Operacion operacion = retrieveByPK(this.manager, Operacion.class, idOperacion);

            // retrieve del operador
            Operador operador = retrieveByPK(this.manager, Operador.class, idOperador);

            // retrieve del tef
            Tef tef = retrieveByPK(this.manager, Tef.class, idTef);
            // These getter calls have no effect on local state; they only touch the entity and its
            // related type.
            tef.getUltimoEstadoId();
            Set estadosTef = tef.getEstadosTef();

            // por cada accion, agregamos un TipoEstado a la TEF
            EstadoTef ultimoEstado = null;
            // Action identifiers and message codes are paired by index. The message code array
            // must be at least as long as the action array.
            for (int i = 0; i < (accionesIDs.length); i++) {
                TipoAccion tipoAccion = retrieveByBusinessPK(this.manager, TipoAccion.class, accionesIDs[i]);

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

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Map searchDetailTef(Long idOperacion, Long idTef, Map loggerMap) throws Exception {
		TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
		event.log("operacion-id", idOperacion);
		event.log("tef-id", idTef);
		event.save(manager);

		Map result = CollectionFactory.createMap();
		final String executorName = "OperacionEJB.searchDetailTef";
		boolean wasClosedTransaction = false;
		try {
			Operacion oper = retrieveByPK(manager,Operacion.class, idOperacion);

			Tef tef = null;
			for (Iterator iter = oper.getTefs().iterator(); iter.hasNext();) {
				final Tef currentTef = (Tef) iter.next();
				if (currentTef.getId().longValue() == idTef.longValue())
					tef = currentTef;
			}
			
			result.put("tipoOperacion", oper.getTipoOperacion().getDescripcion());
			result.put("nroOperacion", oper.getId());
			result.put("nroSec", tef.getId());
			result.put("nroTefs", new Integer(oper.getTefs().size()));

			String firmantes = "";
			for (final Iterator iterator = oper.getEstadosOperacion().iterator(); iterator.hasNext();) {
				final EstadoOperacion estado = (EstadoOperacion) iterator.next();
				if (estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA)) {
					Operador operador = estado.getOperadorInvolucrado();
					StringBuffer nombreOperador = new StringBuffer("");
					if (operador.getName() != null) {
						nombreOperador.append(operador.getName() + " ");
					}
					if (operador.getLastName() != null) {
						nombreOperador.append(operador.getLastName() + " ");
					}
					if ( firmantes == "") {
						firmantes = nombreOperador.toString();
					} else {
						firmantes += "  --  " + nombreOperador.toString();
					}
				}
				
				if (estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_AUTO_CONFECCIONADA)
					|| estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_CONFECCIONADA) ) {
					result.put("fechaConfeccion", estado.getFechaCreacion());
				}
			}
			result.put("firmantes", firmantes );
		
			final Long ultimoEstadoId = tef.getUltimoEstadoId();
			EstadoTef estadoTef = null;
			if (ultimoEstadoId != null){
				estadoTef = retrieveByPK(manager,EstadoTef.class, tef.getUltimoEstadoId());
			}else{ // caso del id estaba en blanco
				//Obtenemos el primer EstadoTef de la tef
				estadoTef = (EstadoTef)tef.getEstadosTef().iterator().next();
			}
			
			result.put("estado", estadoTef.getTipoEstado().getDescripcion());
			result.put("error", estadoTef.getError());
			result.put("fechaEnvio", estadoTef.getFechaCreacion());

			String monto = "";
			String monedaDesc = "";
			String monedaSymbol = "";
			String accountNumber = "";
			String tipoCuenta = "";
			String banco = "";
			String sucursal = "";

			for (final Iterator atribIter = tef.getAtributos().iterator(); atribIter.hasNext();) {
				final TefAtributoValue value = (TefAtributoValue) atribIter.next();
				final TefAtributoDef def = value.getTipoAtributo();
				if (def != null) {
					if (def.getBeanField().equalsIgnoreCase("amount"))
						monto = value.getValue();
					else if (def.getBeanField().equalsIgnoreCase("sourceAccountCurrencyDescription"))
						monedaDesc = value.getValue();
					else if (def.getBeanField().equalsIgnoreCase("sourceAccountCurrencySymbol"))
						monedaSymbol = value.getValue();
					else if (def.getBeanField().equalsIgnoreCase("sourceAccountNumber"))
						accountNumber = value.getValue();
					else if (def.getBeanField().equalsIgnoreCase("sourceAccountBank"))
						banco = value.getValue();
					else if (def.getBeanField().equalsIgnoreCase("sourceAccountSucursal"))
						sucursal = value.getValue();
					else if (def.getBeanField().equalsIgnoreCase("sourceAccountShortDescription"))
						tipoCuenta = value.getValue();
				}
			}
			
			result.put("beneficiario", tipoCuenta + " " + banco + "-" + sucursal + "-" + accountNumber);
			result.put("moneda", monedaDesc);
			result.put("monto", monto);
			
			/* Seccion de intervenciones de operador */
			final Iterator iterIntervenciones = oper.getEstadosOperacion().iterator();
			List intervenciones = new LinkedList();
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
			while (iterIntervenciones.hasNext()) {
				Map intervencion = CollectionFactory.createMap();
				EstadoOperacion estado = (EstadoOperacion) iterIntervenciones.next();
				
				intervencion.put("idOper", estado.getOperadorInvolucrado().getId().longValue() + "");
				intervencion.put("nombre", estado.getOperadorInvolucrado().getName() + " " + estado.getOperadorInvolucrado().getLastName());
				intervencion.put("observaciones", estado.getMsg());
				if (estado.getFechaCreacion() != null) {
					intervencion.put("rol", sdf.format(estado.getFechaCreacion()) + " -  " + estado.getTipoEstado().getNombre());
				} else {
					intervencion.put("rol", "N/A -  " + estado.getTipoEstado().getNombre());
				}
				intervenciones.add(intervencion);
			}
			result.put("intervenciones", intervenciones);
			
			wasClosedTransaction = true;
			return result;
		}catch (Exception ex) {
			logger.error("Se produjo un error buscando los motivos para la tef ", ex);
			wasClosedTransaction = true;
			throw ex;
		}finally{
			if (!wasClosedTransaction) {
				// termino con un Error no capturado y no se cerro la sesion.
				((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List obtenerMotivosRechazos(Map loggerMap) throws Exception {
		final String executorName = "OperacionEJB.obtenerMotivosRechazos";
		boolean wasClosedTransaction = false;
		try {
			NamedQuery query = new NamedQuery(RechazoOperacion.class, "rechazooperacion.ver.todas");
			Map parameters = CollectionFactory.createMap();
			query.setParameters(parameters);
			List motivosObj =select(manager,query);

	
			List motivosView = new LinkedList();
			Iterator itermotiv = motivosObj.iterator();
			while (itermotiv.hasNext()) {
				RechazoOperacion rechazo = (RechazoOperacion) itermotiv.next();
	
				Map itemView = new HashMap();
				itemView.put("motivoID", rechazo.getId());
				itemView.put("motivo", rechazo.getShortDescription());
	
				motivosView.add(itemView);
			}
	
			wasClosedTransaction = true;
			return motivosView;
		} catch (Exception ex) {
			logger.error("Se produjo un error al obtener los motivos de rechazo ", ex);
			wasClosedTransaction = true;
			throw ex;
		} finally{
			if (!wasClosedTransaction) {
				// termino con un Error no capturado y no se cerro la sesion.
				((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}		
	}
	
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	private Operacion storeTransferenciaCtasPropias(Map transfer, Date fechaActivacion, String certificatedPcName) throws Exception {
		throw new UnsupportedOperationException();
	}

	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	private Operacion storeTransferenciaCtasTercerosMismoBanco(List transfers, Date paymentDate, String certificatedPcName) throws NotSuportedBankException,
			NotSuportedSucursalException, Exception {
		logger.error("Se intenta utilizar un metodo que no esta soportado");
		throw new UnsupportedOperationException();
	}

	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	private Operacion storeTransferenciaOtrosBancos(List transfers, Date paymentDate, String certificatedPcName) throws NotSuportedBankException, MalformedTEFException, Exception {
		throw new UnsupportedOperationException();
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void isBankSupported(String cbu, String transferTypeString) throws NotSuportedBankException, MalformedTEFException {
		Long transferTypeId = new Long(transferTypeString);
		TransferType transferType = retrieveByPK(manager,TransferType.class, transferTypeId);
		if (transferType == null) {
			logger.info("No se puede encontrar el TransferType id=" + transferTypeId);
			final String[] array = { transferTypeString};
			throw new MalformedTEFException("error.tef.malformed.transferType.invalid", array, new Throwable());		
		}
		Long bankCbu = new Long(AccountUtils.getBankFromCbu(cbu));
		
		Bank bank = null;
		try {
			bank = retrieveByBusinessPK(manager,Bank.class, bankCbu);
		}catch(Exception e) {
			logger.info(".............[ FAIL ]\n");
			logger.error("Message Exception: " + e.getMessage());
		}

		if (bank == null) {
			logger.info("Not found Bank businessPk=" + bankCbu);
			final String[] array = { bankCbu.toString()};
			throw new NotSuportedBankException("error.tef.targetBank.notFound", array, cbu, new Throwable());
		}

		boolean bankSupported = false;
		if ((transferType.getBusinessPK().longValue() == PKConstants.TIPO_TRANSFERENCIA_EN_24.longValue() || transferType.getBusinessPK().longValue() == PKConstants.TIPO_TRANSFERENCIA_EN_48.longValue()) && bank.getAch() != null) {
			bankSupported = true ;
		}
		if (transferType.getBusinessPK().longValue() == PKConstants.TIPO_TRANSFERENCIA_EN_EL_DIA.longValue() && (bank.getLink() != null || bank.getInterbanking() != null )) {
			bankSupported = true;		
		}
		if (!bankSupported) {
			logger.info("Not Suported Bank businessPk=" + bankCbu + ", for the TransferType businessPK=" + transferType.getBusinessPK() + ", shortDescription=" + transferType.getShortDescription() + ". Please verify the Bank on Link, Interbanking and ACH");
			final String[] array = { bankCbu.toString(), transferType.getShortDescription()};
			throw new NotSuportedBankException("error.tef.targetBank.notSuported.forTransferType", array, cbu, new Throwable());
		}
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Long storePlazosFijos(Map plazoFijoMap, Date fechaActivacion, Map loggerMap) throws Exception {		
		TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
		logger.info("Storing plazo fijo.  Transaction ID: " + event.getId());

		final String executorName = "OperacionEJB.storePlazosFijos";
		boolean wasClosedTransaction = false;
		try {
			TipoTef tipo_tef = retrieveByBusinessPK(manager,TipoTef.class, PKConstants.TIPO_TEF_PLAZOS_FIJOS);
			Map mapaPlanchado = CollectionFactory.createMap();

			// setea los objetos de persistencia de la transaccion
			Long idOperador = new Long(plazoFijoMap.get("operador").toString());
			Operador operador = retrieveByPK(manager,Operador.class, idOperador);
			TipoOperacion tipoOperacion = retrieveByBusinessPK(manager,TipoOperacion.class, PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO);
			
			double importeTotalOperacion = 0;
	
			Long idSourceAccount = new Long(plazoFijoMap.get("sourceAccountId").toString());
			Account sourceAccount = retrieveByPK(manager, Account.class, idSourceAccount);

			mapaPlanchado.put("sourceAccountId", sourceAccount.getId());
			mapaPlanchado.put("sourceAccountSucursal", sourceAccount.getSucursal());
			mapaPlanchado.put("sourceAccountBank", sourceAccount.getBank());
			mapaPlanchado.put("sourceAccountNumber", sourceAccount.getNumber());
			String sourceAccountNumberWithFormat = sourceAccount.getNumeroCuenta();
			mapaPlanchado.put("sourceAccountNumberWithFormat", sourceAccountNumberWithFormat);
			mapaPlanchado.put("sourceAccountDescription", sourceAccount.getDescription());
			mapaPlanchado.put("sourceAccountShortDescription", sourceAccount.getShortDescription());
			Currency currency = sourceAccount.getCurrency();
			mapaPlanchado.put("sourceAccountCurrencyCode", currency.getCode());
			mapaPlanchado.put("sourceAccountCurrencyCountry", currency.getCountry());
			mapaPlanchado.put("sourceAccountCurrencyDescription", currency.getDescription());
			mapaPlanchado.put("sourceAccountCurrencySymbol", currency.getSymbol());
			mapaPlanchado.put("activationDate",formatActivationDate(fechaActivacion));
	
			
			// Detalle del plazoFijo
			String monto = NumberFormaterCBK.parse((String)plazoFijoMap.get("amount"), Constants.APPLICATION_LOCALE ,2, 2).toString();
			importeTotalOperacion = importeTotalOperacion + Double.parseDouble(monto);
			mapaPlanchado.put("amount", monto);
			mapaPlanchado.put("observation", String.valueOf(plazoFijoMap.get("concept")));
			mapaPlanchado.put("instrucction", plazoFijoMap.get("instrucction"));
			
			String plazo = plazoFijoMap.get("period").toString();
			mapaPlanchado.put("period", plazoFijoMap.get("period"));
			String tem = NumberFormaterCBK.parse((String)plazoFijoMap.get("tem"), Constants.APPLICATION_LOCALE ,2, 2).toString();
			mapaPlanchado.put("tem", tem);
			String tna = (String)plazoFijoMap.get("tna");
			mapaPlanchado.put("tna", tna);
			mapaPlanchado.put("codigoTramo",(String)plazoFijoMap.get("codigoTramo") );
			String interes = NumberFormaterCBK.parse((String)plazoFijoMap.get("interes"), Constants.APPLICATION_LOCALE ,2, 2).toString();
			mapaPlanchado.put("interes", interes);
			String sellos = NumberFormaterCBK.parse((String)plazoFijoMap.get("sellos"), Constants.APPLICATION_LOCALE ,2, 2).toString();
			mapaPlanchado.put("sellos", sellos);
			String ganancias = NumberFormaterCBK.parse((String)plazoFijoMap.get("ganancias"), Constants.APPLICATION_LOCALE ,2, 2).toString();
			mapaPlanchado.put("ganancias", ganancias);
			String reembolso = NumberFormaterCBK.parse((String)plazoFijoMap.get("reembolso"), Constants.APPLICATION_LOCALE ,2, 2).toString();			
			mapaPlanchado.put("reembolso", reembolso);
			mapaPlanchado.put("nroCertificadoPlazoFijo","");
			
			
			//log transaction		
			event.setSourceAccountNumber(sourceAccountNumberWithFormat);
			event.setSourceAccountType(sourceAccount.getDescription());
			event.setFechaProceso(fechaActivacion);
			event.setMonto(new Double(monto));
			event.setDate(fechaActivacion);
			event.setCurrency(currency.getBusinessPK());
	
			OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
			Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, fechaActivacion );

			mapaPlanchado.put("businessDate", formatDate(businessDate));
			mapaPlanchado.put("fechaDeConstitucion",formatDate(businessDate));
			
			/* La fecha de vencimiento del plazo fijo se calcula de la siguiente manera: la 
			 * fecha de negocio mas la cantidad de dias de duración */
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(businessDate);
			calendar.add(Calendar.DATE, (new Integer(plazo)).intValue()); // Sumar a la fecha de constitución los días de duración
			mapaPlanchado.put("fechaDeVencimiento", formatDate(calendar.getTime()));
	
			// Creacion de la Operacion
			Operacion operacion = new Operacion();
			operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));
	
			Tef tef = construirTef(mapaPlanchado, tipo_tef,fechaActivacion);
			operacion.addTef(tef);
	
			// Estado Tef
			TipoAccion accionConfeccionar = retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);
			String messageCodeForState = "";
			OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
			EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar, messageCodeForState, operacion, tef, operador);
	
			tef.addEstadoTef(estadoTef);
	
			operacion.setTipoOperacion(tipoOperacion);
	
			String messageCodeForStateOperation = "";
			EstadoOperacion[] estadoOp = null;
			estadoOp = settings.obtenerEstado(accionConfeccionar,messageCodeForStateOperation, loggerMap.get("terminalName").toString(), operacion, operador);
	
			if (estadoOp == null || estadoOp.length != 1) {
				logger.warn("La operacion del tipo \"" + tipoOperacion.getShortDescription() + "\" en esta instancia de tiempo solo DEBERIA tener un (1) EstadoOperacion.");
				throw new Exception("No se puede Crear el estado correspondiente para la accion :" + accionConfeccionar.getNombre());
			}
	
			operacion.addEstadoOperacion(estadoOp[0]);
			operacion.setUltimoEstadoId(estadoOp[0].getId());
			tef.setUltimoEstadoId(estadoTef.getId());
	
			operacion.setAdherenteId(operador.getAdherente().getId());
			operacion.setImporteTotal(new Double(importeTotalOperacion));
			store(manager, operacion);
	
			logOperation(operacion, event);
			event.save(manager);
	
			wasClosedTransaction = true;
			return operacion.getId();
		}catch (Exception e) {
			wasClosedTransaction = true;
			throw e;
		}finally {
			if (!wasClosedTransaction) {
				// termino con un Error no capturado y no se cerro la sesion.
				((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}

	}
	
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	private Operacion storeTransferenciaPagoHaberes(List transfers, Date fechaActivacion, String certificatedPcName) throws NotSuportedBankException, NotSuportedSucursalException, Exception {
		throw new UnsupportedOperationException();
	}
			
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	private Operacion storeTransferenciaPagoHaberesBatch(List transfers, Date fechaActivacion, String certificatedPcName) throws NotSuportedBankException, NotSuportedSucursalException, Exception {
		throw new UnsupportedOperationException();
	}
	

// TODOS ESTOS METODOS SON CONFECCIONADORES DE TRANSFERENCIAS 


/**
 * TRANSFERENCIAS DE PAGO DE HABERES A OTROS BANCOS. NO SOPORTADO.
 * 
 * @param transfers
 * @param fechaActivacion
 * @param certificatedPcName
 * @return
 * @throws NotSuportedBankException
 * @throws MalformedTEFException
 * @throws Exception
 * @throws UnsupportedOperationException siempre
 */
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
private  Operacion storeTransferenciaPagoHaberesOtrosBancos(List transfers,Date fechaActivacion,String certificatedPcName) throws NotSuportedBankException, MalformedTEFException,Exception {
	// Always throws, whatever the input. Transfers to other banks for salary payment are not built
	// here.
	throw new UnsupportedOperationException();
}

/**
 * CONFECCIONA LA OPERACION DE TRANSFERENCIAS DE PAGO A PROVEEDORES.
 * LA CUENTA DESTINO DEBE SER DE ESTE BANCO Y DE UNA SUCURSAL EXISTENTE.
 * 
 * @param transfers
 * @param fechaActivacion
 * @param certificatedPcName
 * @return
 * @throws NotSuportedBankException
 * @throws NotSuportedSucursalException
 * @throws Exception
 */
@TransactionAttribute(TransactionAttributeType.REQUIRED)
private  Operacion storeTransferenciaPagoProveedores(List transfers,Date fechaActivacion,String certificatedPcName) throws NotSuportedBankException, NotSuportedSucursalException, Exception {
	// Builds one supplier-payment operation with one TEF per map in the list. Any invalid transfer
	// aborts the whole operation, and no partial result is returned.
	logger.info("Guardando Transferencias de PAGO A PROVEEDORES: ");
	final String executorName = "OperacionEJB.storeTransferenciaPagoProveedores";
	boolean wasClosedTransaction = false;
	try {
 
							// PASO I :
							// TRAIGO AL TIPO TEF DE LA BD
							TipoTef tipo_tef = retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_TRANSFERENCIA_PAGO_PROVEEDORES);
	
	 
							// PASO II :
							// CREO UNA OPERACION NUEVA
							Operacion operacion = new Operacion();
	
							// PASO IV :
							// ME ASUMO UN IT SOBRE LA LISTA RECIBIDA
							Iterator transfersIterator = transfers.iterator();
	
							// An empty list still produces an operation, with no TEFs, a zero
							// total and no operator.
							logger.info("La Transferencias de PAGO A PROVEEDORES tiene " + transfers.size() + " TEFs");
	
							// PASO V :
							// DE SOPETE NECESITO CONOCER DE QUIEN ES LA OPERACION
							Long operatorId = null;
							Operador operador = null;
	
							// PASO VI :
							// LO SIGUE ES TRAER AL TIPO DE ACCION PARA CREAR/CONFECCIONAR 
							// ESTA OPERACION
							TipoAccion accionConfeccionar = retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);
	
							// PASO VII :
							// AHORA TRAIGO AL TIPO DE OPERACION QUE VOY A CREAR/CONFECCIONAR... EN ESTE CASO LA "TRANSF PP"
							TipoOperacion tipoOperacion = retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES);
							operacion.setTipoOperacion(tipoOperacion);
	
							// Holds the running sum of the "amount" strings. Adding as double can
							// round, so "0.1" plus "0.2" gives 0.30000000000000004.
							double importeTotalOperacion = 0;
	
							logger.info("La Transferencias de PAGO A PROVEEDORES es del tipo \"" + tipoOperacion.getShortDescription() + "\" con businessPK=" + tipoOperacion.getBusinessPK());
	
							// AHORA CALCULO LA FECHA DE NEGOCIO A PARTIR DE LA FECHA DE ACTIVACION
							OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
							OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
							// The business date depends on the operation type and the activation
							// date. It is computed once, and the same formatted value goes into
							// every TEF.
							Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, fechaActivacion);
							String businessDateFormattedToString = formatDate(businessDate);
							operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));
	
							// PASO VIII :
							// ME VOY COSECHANDO LOS VALORES QUE NECESITO PARA CREAR LOS TEFs
							while (transfersIterator.hasNext()) { // <-- for each TEF in the operation ...
	
								// Each element must be a Map. A missing key that is read with
								// toString throws NullPointerException and aborts the whole
								// operation.
								Map transfer = (Map) transfersIterator.next();
	
								// PASO IX :
								// UN MAPA QUE ARMO PARA REUBICAR
								// DATOS NECESARIOS PARA CREAR LOS TEFs
								Map mapaPlanchado = CollectionFactory.createMap();

								// obtengo los datos del operador local logeado
								if (operatorId == null || operador == null) {
									// The operator is taken only from the first transfer. The
									// operatorId in later transfers is never read.
									operatorId = new Long(transfer.get("operatorId").toString());
									operador = retrieveByPK(manager, Operador.class, operatorId);
									logger.info("La Transferencias de PAGO A PROVEEDORES fue generada por el Operador " + operador.getId());
								}
								// obtengo los datos de la cuenta bancaria de origen
								Long sourceAccountId = new Long(transfer.get("sourceAccountId").toString());
								// Source account data is copied into the flat map so that
								// construirTef reads plain values rather than the entity.
								Account sourceAccount = retrieveByPK(manager, Account.class, sourceAccountId);
								
								mapaPlanchado.put("sourceAccountId", sourceAccount.getId().toString());
								mapaPlanchado.put("sourceAccountBank", sourceAccount.getBank());
								mapaPlanchado.put("sourceAccountSucursal", sourceAccount.getSucursal());
								mapaPlanchado.put("sourceAccountNumber", sourceAccount.getNumber());
								String sourceAccountNumberWithFormat = AccountUtils.formatAccountNumber(sourceAccount.getBank(), sourceAccount.getSucursal(), sourceAccount.getNumber());
								mapaPlanchado.put("sourceAccountNumberWithFormat", sourceAccountNumberWithFormat);
								mapaPlanchado.put("sourceAccountDescription", sourceAccount.getDescription());
								mapaPlanchado.put("sourceAccountShortDescription", sourceAccount.getShortDescription());
								
								Currency currency = sourceAccount.getCurrency();
								mapaPlanchado.put("sourceAccountCurrencyCode", currency.getCode());
								mapaPlanchado.put("sourceAccountCurrencyCountry", currency.getCountry());
								mapaPlanchado.put("sourceAccountCurrencySymbol", currency.getSymbol());
								mapaPlanchado.put("sourceAccountCurrencyDescription", currency.getDescription());
								
								// EVALUO LA CUENTA DESTINO, ES REQUERIDO !!! !
								String targetAccountBank = transfer.get("targetAccountBank").toString();
								String targetAccountSucursal = transfer.get("targetAccountSucursal").toString();
								String targetAccountNumber = transfer.get("targetAccountNumber").toString();
	
								String targetAccountNumberWithFormat = AccountUtils.formatAccountNumber(targetAccountBank, targetAccountSucursal, targetAccountNumber);
								
								if (targetAccountBank == null) {
									logger.info("Not found Bank businessPk=" + targetAccountBank);
									String[] array = { targetAccountBank };
									throw new NotSuportedBankException("error.tef.targetBank.notFound", array, targetAccountBank, new Throwable());
								}
								// SOLO SE ADMITEN CUENTAS DESTINO DEL BANCO 191
								if (!targetAccountBank.equals(String.valueOf(191))) {
									// Only target accounts of bank 191 pass. The match is on the
									// exact string, so "0191" is rejected.
									logger.info("Not found Bank businessPk=" + targetAccountBank);
									String[] array = { targetAccountBank };
									throw new NotSuportedBankException("error.tef.targetBank.notFound", array, targetAccountBank, new Throwable());
								}
								// The branch must be numeric. Text such as "12a" throws
								// NumberFormatException instead of NotSuportedSucursalException.
								Long sucursalBusinessPK = new Long(targetAccountSucursal);
								// The branch is looked up by business key, not by id. A code with
								// no matching Sucursal aborts the operation.
								Sucursal mySucursal = retrieveByBusinessPK(manager, Sucursal.class, sucursalBusinessPK);
								if (mySucursal == null) {
									logger.info("Not found Sucursal businessPk=" + targetAccountSucursal);
									String[] array = { targetAccountBank };
									throw new NotSuportedSucursalException("error.tef.targetSucursal.notFound", array, targetAccountSucursal, targetAccountNumberWithFormat, new Throwable());
								}
	
								// agrego los datos recolectados
								mapaPlanchado.put("targetAccountTypeBusinesPK", transfer.get("targetAccountTypeBusinesPK").toString());
								// Stored as-is, without toString, so a missing description is kept
								// as null instead of failing.
								mapaPlanchado.put("targetAccountShortDescription", transfer.get("targetAccountShortDescription"));
								
								mapaPlanchado.put("targetAccountBank", targetAccountBank);
								mapaPlanchado.put("targetAccountSucursal", targetAccountSucursal);
								mapaPlanchado.put("targetAccountNumber", targetAccountNumber);
								mapaPlanchado.put("targetAccountNumberWithFormat", targetAccountNumberWithFormat);
								
								// Activation and payment dates both come from the same
								// fechaActivacion and differ only in format.
								mapaPlanchado.put("activationDate", formatActivationDate(fechaActivacion));
								mapaPlanchado.put("paymentDate",    formatPaymentDate(fechaActivacion));
								
								String amountString = transfer.get("amount").toString();
								// The amount is kept as the caller's string, and only the total is
								// parsed. A non-numeric amount throws NumberFormatException.
								importeTotalOperacion += Double.parseDouble(amountString);
								mapaPlanchado.put("amount", amountString);
								mapaPlanchado.put("targetBeneficiary", transfer.get("targetBeneficiary").toString());
								mapaPlanchado.put("cuitCuil", transfer.get("cuitCuil").toString());
	
								mapaPlanchado.put("observation", transfer.get("observation").toString());
								mapaPlanchado.put("sendMail", transfer.get("sendMail").toString());
								mapaPlanchado.put("mail", transfer.get("mail").toString());
	
								mapaPlanchado.put("businessDate", businessDateFormattedToString);
								// todavia no hay numero de orden del host
								mapaPlanchado.put("hostOrderNumber",   new String("N/A"));
	
								// PASO X :
								// LOS DATOS QUE ARMO PARA UNA NUEVA TEF
								Tef tef = construirTef(mapaPlanchado, tipo_tef, fechaActivacion);
	
								// PASO XI :
								// LA ACCION SOBRE LA OPERACION ES LA DE CONFECCIONAR-CREAR-ALTA
								String messageCodeForState = "";
								// The TEF state is built from the confeccionar action with an
								// empty message code, before the TEF is added to the operation.
								EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar, messageCodeForState, operacion, tef, operador);
								// Esto es la grabada
								store(manager, estadoTef);
	
								// PASO XII :
								// AGREGO EL ESTADO Y SU ULTIMO ID
								tef.addEstadoTef(estadoTef);
								tef.setUltimoEstadoId(estadoTef.getId());
	
								// PASO XIII :
								// Y RECIEN AHORA LA AGREGO
								operacion.addTef(tef);
							}
	
							// PASO XV :
							// estoy agregando acciones para la operacion
							String messageCodeForStateOperation = "";
							EstadoOperacion[] estadoOp = null;
							
							// The operation-level state is requested only after all TEFs have been
							// added, so the settings service sees the complete operation.
							estadoOp = settings.obtenerEstado(accionConfeccionar, messageCodeForStateOperation, certificatedPcName, operacion, operador);
	
							// Exactly one state is required here. A null result or two or more
							// states throw and no operation is returned.
							if (estadoOp == null || estadoOp.length != 1) {
								logger.warn( "La operacion del tipo \"" + tipoOperacion.getShortDescription() + "\" en esta instancia de tiempo solo DEBERIA tener un (1) EstadoOperacion.");
	
								throw new Exception("No se puede Crear el estado correspondiente para la accion :" + accionConfeccionar.getNombre());
							}
	
							operacion.addEstadoOperacion(estadoOp[0]);
							operacion.setUltimoEstadoId(estadoOp[0].getId());
							// The total is set last, after every TEF has been summed. For example,
							// amounts "100.50" and "200.25" give 300.75.
							operacion.setImporteTotal(new Double(importeTotalOperacion)); 
	
							wasClosedTransaction = true;
							return operacion;
				
				} catch (Exception e) {
					// Marking the flag on both the return path and the exception path means the
					// not-closed logger runs only when a Throwable that is not an Exception leaves
					// the try.
					wasClosedTransaction = true; // no se le DEBE cerrar
					throw e;
				} finally {
					if ( !wasClosedTransaction ) {
						((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance( LoggerService.class )).loggerSessionNotClosed(executorName);
					}
				}
}


/**
 * TRANSFERENCIAS DE PAGO A PROVEEDORES EN LOTE. NO SOPORTADO.
 * 
 * @param transfers
 * @param fechaActivacion
 * @param certificatedPcName
 * @return
 * @throws NotSuportedBankException
 * @throws NotSuportedSucursalException
 * @throws Exception
 * @throws UnsupportedOperationException siempre
 */
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
private  Operacion storeTransferenciaPagoProveedoresBatch(List transfers, Date fechaActivacion, String certificatedPcName) throws NotSuportedBankException, NotSuportedSucursalException, Exception {
	// Always throws. Batch supplier payments are not built here.
	throw new UnsupportedOperationException();	
}





/**
 * TRANSFERENCIAS DE PAGO A PROVEEDORES A OTROS BANCOS. NO SOPORTADO.
 * 
 * @param transfers
 * @param fechaActivacion
 * @param certificatedPcName
 * @return
 * @throws NotSuportedBankException
 * @throws MalformedTEFException
 * @throws Exception
 * @throws UnsupportedOperationException siempre
 */
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
private  Operacion storeTransferenciaPagoProveedoresOtrosBancos(List transfers, Date fechaActivacion, String certificatedPcName) throws NotSuportedBankException, MalformedTEFException, Exception {
	// Always throws. Supplier payments to other banks are not built here.
	throw new UnsupportedOperationException();
}

/**
 * CONFECCIONA LA OPERACION DE TRANSFERENCIAS POR CAJA.
 * 
 * EN LUGAR DE CUENTA DESTINO SE INDICAN LA SUCURSAL DE PAGO Y EL DOCUMENTO DEL BENEFICIARIO.
 * 
 * @param transfers
 * @param paymentDate
 * @param certificatedPcName
 * @return
 * @throws NotSuportedBankException
 * @throws NotSuportedSucursalException
 * @throws Exception
 */
@TransactionAttribute(TransactionAttributeType.REQUIRED)
private  Operacion storeTransferenciaPorCaja(List transfers, Date paymentDate, String certificatedPcName) throws NotSuportedBankException, NotSuportedSucursalException, Exception {

	// Builds a cash-desk transfer operation. The payee is identified by payment branch and
	// document instead of a target account, so no bank or branch checks are made.
	logger.info("Guardando Transferencias POR CAJA: ");
	final String executorName = "OperacionEJB.storeTransferenciaPorCaja";
	boolean wasClosedTransaction = false;
	try {

		// PASO I :
		// TRAIGO AL TIPO TEF DE LA BD
		TipoTef tipo_tef = retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_TRANSFERENCIA_POR_CAJA);
		
		 
		// PASO II :
		// CREO UNA OPERACION NUEVA
		Operacion operacion = new Operacion();

		// PASO III :
		// ME ASUMO UN IT SOBRE LA LISTA RECIBIDA
		Iterator transfersIterator = transfers.iterator();

		logger.info("La Transferencias POR CAJA tiene " + transfers.size() + " TEFs");

		// PASO V :
		// DE SOPETE NECESITO CONOCER DE QUIEN ES LA OPERACION
		Long operatorId = null;
		Operador operador = null;

		// PASO VI :
		// LO SIGUE ES TRAER AL TIPO DE ACCION PARA CREAR/CONFECCIONAR 
		// ESTA OPERACION/TEF
		TipoAccion accionConfeccionar = retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);

		// PASO VII :
		// AHORA TRAIGO AL TIPO DE OPERACION QUE VOY A CREAR/CONFECCIONAR... EN ESTE CASO LA "TRANSFERENCIA POR CAJA"
		TipoOperacion tipoOperacion = retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_TRANSFERENCIA_POR_CAJA);
		operacion.setTipoOperacion(tipoOperacion);

		double importeTotalOperacion = 0;

		logger.info("La Transferencias POR CAJA es del tipo \"" + tipoOperacion.getShortDescription() + "\" con businessPK=" + tipoOperacion.getBusinessPK());

		OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);

		// The business date is derived from the payment date, which also feeds the activation and
		// payment dates of each TEF.
		Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, paymentDate);
		String businesDateFormattedToString = formatDate(businessDate);
		operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));

		// PASO VIII :
		// ME VOY COSECHANDO LOS VALORES QUE NECESITO PARA CREAR LOS TEFs
		while (transfersIterator.hasNext()) {

			Map transfer = (Map) transfersIterator.next();
			
			// PASO IX :
			// UN MAPA QUE ARMO PARA REUBICAR O PLANCHAR
			Map mapaPlanchado = CollectionFactory.createMap();

			// PASO X :
			// obtengo los datos del operador local logeado
			if (operatorId == null || operador == null) {
				// As in the supplier builder, only the first transfer's operatorId is used.
				operatorId = new Long(transfer.get("operatorId").toString());
				operador = retrieveByPK(manager, Operador.class, operatorId);
				logger.info("La Transferencias POR CAJA fue generada por el Operador " + operador.getId());
			}

			// PASO XI :
			// obtengo los datos de la cuenta bancaria de origen
			Long sourceAccountId = new Long(transfer.get("sourceAccountId").toString());
			Account sourceAccount = retrieveByPK(manager, Account.class, sourceAccountId);
			
			mapaPlanchado.put("sourceAccountId", sourceAccount.getId().toString());
			mapaPlanchado.put("sourceAccountBank", sourceAccount.getBank());
			mapaPlanchado.put("sourceAccountSucursal", sourceAccount.getSucursal());
			mapaPlanchado.put("sourceAccountNumber", sourceAccount.getNumber());
			String sourceAccountNumberWithFormat = AccountUtils.formatAccountNumber(sourceAccount.getBank(), sourceAccount.getSucursal(), sourceAccount.getNumber());
			mapaPlanchado.put("sourceAccountNumberWithFormat", sourceAccountNumberWithFormat);
			mapaPlanchado.put("sourceAccountDescription", sourceAccount.getDescription());
			mapaPlanchado.put("sourceAccountShortDescription", sourceAccount.getShortDescription());

			Currency currency = sourceAccount.getCurrency();
			mapaPlanchado.put("sourceAccountCurrencyCode", currency.getCode());
			mapaPlanchado.put("sourceAccountCurrencyCountry", currency.getCountry());
			mapaPlanchado.put("sourceAccountCurrencySymbol", currency.getSymbol());
			mapaPlanchado.put("sourceAccountCurrencyDescription", currency.getDescription());
			
			// Both dates come from paymentDate.
			mapaPlanchado.put("activationDate", formatActivationDate(paymentDate));
			mapaPlanchado.put("paymentDate", formatPaymentDate(paymentDate));
		
			// sucursal donde se paga la transferencia
			 Sucursal pymentSucursal =  retrieveByPK(manager, Sucursal.class, new Long(transfer.get("paymentSucursalId").toString()));
		 
			 mapaPlanchado.put("paymentSucursalId", pymentSucursal.getId().toString());
			 mapaPlanchado.put("paymentSucursalBusinessPK", pymentSucursal.getBusinessPK().toString());
			 mapaPlanchado.put("paymentSucursalShortDescription", pymentSucursal.getShortDescription());
		  	 
			 // The document type is looked up by its business key taken from the transfer.
			 TipoDocumento tipoDocumento = retrieveByBusinessPK(manager, TipoDocumento.class, transfer.get("documentTypeBusinessPK").toString());
			 mapaPlanchado.put("documentTypeId", tipoDocumento.getId().toString());
			 mapaPlanchado.put("documentTypeBusinessPK", tipoDocumento.getBusinessPK());
			 mapaPlanchado.put("documentTypeShortDescription", tipoDocumento.getDescription());
			 // The document number is trimmed, so " 123 " is stored as "123".
			 mapaPlanchado.put("documentNumber", transfer.get("documentNumber").toString().trim());
			 
			 // el importe se formatea con punto decimal
			 String amountString = new DecimalFormat("#.#####").format(transfer.get("amount")).replaceAll("\\,","\\.");
			 importeTotalOperacion += Double.parseDouble(amountString);
			 mapaPlanchado.put("amount", amountString);

			 mapaPlanchado.put("targetBeneficiary", transfer.get("targetBeneficiary").toString());

	         mapaPlanchado.put("observation", transfer.get("observation").toString());
			 mapaPlanchado.put("sendMail", transfer.get("sendMail").toString());
			 mapaPlanchado.put("mail", transfer.get("mail").toString());

			 // todavia no hay numero de orden del host
			 mapaPlanchado.put("hostOrderNumber",   new String("N/A"));

			 mapaPlanchado.put("businessDate", businesDateFormattedToString);

			// PASO XII :
			// DATOS Y LOS REUBICO PARA CREAR ESTA TEF
			Tef tef = construirTef(mapaPlanchado, tipo_tef, paymentDate);

			// PASO XIII :
			// LA ACCION SOBRE LA OPERACION ES LA DE CONFECCIONAR-CREAR-ALTA
			String messageCodeForState = ""; 
			
			// The settings service is looked up again for every transfer, and another lookup
			// follows after the loop.
			OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);

			// The TEF state is not stored here, so its id is whatever obtenerEstadoTef returned.
			EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar, messageCodeForState, operacion, tef, operador);
			tef.addEstadoTef(estadoTef);
			tef.setUltimoEstadoId(estadoTef.getId());
			
			// PASO XIV :
			// AGREGO LA TEF A LA OPERACION ....
			operacion.addTef(tef);
		}

		String messageCodeForStateOperation = "";
		OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
		EstadoOperacion[] estadoOp = new EstadoOperacion[0];
		
		estadoOp = settings.obtenerEstado(accionConfeccionar, messageCodeForStateOperation, certificatedPcName, operacion, operador);

		// solo se agrega el estado si hay exactamente uno
		if (estadoOp.length == 1) {
			operacion.addEstadoOperacion(estadoOp[0]);
			operacion.setUltimoEstadoId(estadoOp[0].getId());
		}	

		// se me actualiza el importe de la operacion total
		operacion.setImporteTotal(new Double(importeTotalOperacion));
		wasClosedTransaction = true;

		return operacion;
	
} catch (Exception e) {
	// As above, the logger in finally runs only for a Throwable that is not an Exception.
	wasClosedTransaction = true; // no se le DEBE cerrar
	throw e;
} finally {
	if ( !wasClosedTransaction ) {
		((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance( LoggerService.class )).loggerSessionNotClosed(executorName);
	}
}
}


    /**
     * Permite el guardado en el journal de un depósito de tarjetas precargadas.
     * Pueden tener 1 o mas TEFs.
     * 
     * @param transfers Está compuesta de una lista con maps que poseen los siguientes datos:
     * <br>operatorId - Id del Operador que genera la operación.
     * <br>targetBeneficiary - Description del beneficiario destino.
     * <br>sourceAccountId - Id de la Cuenta Origen.
     * <br>nroTarjeta - Nro de Tarjeta. 
     * <br>amount - monto de la Tef.
     * <br>observation - Observaciones de la originante.
     * @param paymentDate Fecha de efectivización de las TEFs
     * @param certificatedPcName Nombre de la PC certificada.
     * @return Periódico de Transferencias con un Depósito de Tarjeta Precargada realizado.
     */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	private Operacion storeTarjetaPrecargadaDeposito(List transfers, Date paymentDate, String certificatedPcName)
			throws NotSuportedBankException, NotSuportedSucursalException, Exception {

        logger.info("Guardando DEPOSITO DE TARJETAS PRECARGADAS: ");
        
        String executorName = "OperacionEJB.storeTarjetaPrecargadasDeposito";
        boolean wasClosedTransaction = false;
        
        try {

            // Obtiene el Tipo de TEF para un depósito de tarjetas precargadas.
            TipoTef tipo_tef = retrieveByBusinessPK(this.manager, TipoTef.class, PKConstants.TIPO_TEF_TARJETA_PRECARGADA_DEPOSITO);

            //Instancian la nueva Operacion.
            Operacion operacion = new Operacion();

            //Recorren las TEFs
            Iterator transfersIterator = transfers.iterator();
            logger.info("El deposito de tarjeta precargada tiene " + transfers.size() + " TEFs");
            
            Long operatorId = null;					// Identificación del Operador de la Operacion.
            Operador operador = null;				// Operador de la Operacion.
            
            //Seteo de Acción y del tipo de operación a crear.
            TipoAccion accionConfeccionar = retrieveByBusinessPK(this.manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);
            TipoOperacion tipoOperacion = retrieveByBusinessPK(this.manager, TipoOperacion.class, PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO);
            operacion.setTipoOperacion(tipoOperacion);
            double importeTotalOperacion = 0.0;
            logger.info("El deposito de tarjeta pregargada es del tipo \"" + tipoOperacion.getShortDescription() + "\" con businessPK=" + tipoOperacion.getBusinessPK());
            
            // obtención de servicios de operaciones
            OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);			
            OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);

            //****************************************           EFECTIVIZACION
            //Se calcula la fecha de negocio.
           Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, paymentDate);
           String businesDateFormattedToString = formatDate(businessDate);
           
            // Set la fecha de negocio en el journal de transferencias.
            operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));
            
            //****************************************
            
            
            // Recorre las TEFs.
            while (transfersIterator.hasNext()) {
            	
            	Map transfer = (Map) transfersIterator.next();
            	
                // Keys here must match the beanField of the TipoTef attribute definitions; a key
                // with no definition is never stored, and a definition with no key gets the text
                // "null".
                Map mapaPlanchado = CollectionFactory.createMap(); // Repositorio de valores para las TEF.

                // Obtiene informacion del Operador.
                if (operatorId == null || operador == null) {
                    // The operator is read only from the first transfer that reaches here;
                    // "operatorId" in later maps is ignored, so every TEF and the operation state
                    // use that one Operador.
                    operatorId = new Long(transfer.get("operatorId").toString());
                    operador = this.retrieveByPK(this.manager, Operador.class, operatorId);
                    logger.info("El deposito de tarjeta precargada fue generado por el Operador " + operador.getId());
                }

    	        //****************************************           CUENTA DE ORIGEN
                // Obtiene la Cuenta Origen
                Long sourceAccountId = new Long(transfer.get("sourceAccountId").toString());
                Account sourceAccount = this.retrieveByPK(this.manager, Account.class, sourceAccountId);
                
                mapaPlanchado.put("sourceAccountId", sourceAccount.getId().toString());
                mapaPlanchado.put("sourceAccountBank", sourceAccount.getBank());
                mapaPlanchado.put("sourceAccountSucursal", sourceAccount.getSucursal());    
                mapaPlanchado.put("sourceAccountNumber", sourceAccount.getNumber());
                String sourceAccountNumberWithFormat = AccountUtils.formatAccountNumber(sourceAccount.getBank(), sourceAccount.getSucursal(), sourceAccount.getNumber());
                mapaPlanchado.put("sourceAccountNumberWithFormat", sourceAccountNumberWithFormat);
                mapaPlanchado.put("sourceAccountDescription", sourceAccount.getDescription());
                mapaPlanchado.put("sourceAccountShortDescription", sourceAccount.getShortDescription());
                Currency currency = sourceAccount.getCurrency();
                mapaPlanchado.put("sourceAccountCurrencyCode", currency.getCode());
                mapaPlanchado.put("sourceAccountCurrencyCountry", currency.getCountry());
                mapaPlanchado.put("sourceAccountCurrencySymbol", currency.getSymbol());
                mapaPlanchado.put("sourceAccountCurrencyDescription", currency.getDescription());
                
                //****************************************           DATOS DE FECHAS

                //Se setea la fecha de activación.
                mapaPlanchado.put("activationDate", formatActivationDate(paymentDate));

                //Se setea la fecha de TEF en el mapa para realizar el planchado.
                mapaPlanchado.put("paymentDate", formatPaymentDate(paymentDate));
                
                mapaPlanchado.put("nroTarjeta", transfer.get("nroTarjeta").toString());
                //****************************************           DATOS DEL BENEFICIARIO

                //Se setea el nro de orden de host en N/A.
                mapaPlanchado.put("hostOrderNumber", new String("N/A"));

                // Se planchan el monto de la TEF.
                String amountString = new DecimalFormat("#.#####").format(transfer.get("amount")).replaceAll("\\,", "\\.");
                // The total is summed from the rounded strings, not the raw amounts, so it matches
                // the per-TEF values that were stored.
                importeTotalOperacion += Double.parseDouble(amountString);
                mapaPlanchado.put("amount", amountString);
                
                //  Se planchan el Beneficiario Destino.
                mapaPlanchado.put("targetBeneficiary", transfer.get("targetBeneficiary").toString());

                // Planchar el dato 'observation' (Observaciones de la TEF)
                mapaPlanchado.put("observation", transfer.get("observation").toString());
                mapaPlanchado.put("businessDate", businesDateFormattedToString );
                
                //****************************************           TEF
                
                //Construye la TEF, con toda la información cargada en el mapaPlanchado.
                Tef tef = this.construirTef(mapaPlanchado, tipo_tef, paymentDate);                
                
                // Obtiene el Estado de la TEF.
                String messageCodeForState = "";
                // The EstadoTef is stored before it is linked, so its id exists when it is copied
                // into ultimoEstadoId on the next lines.
                EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar, messageCodeForState, operacion, tef, operador);
                this.store(this.manager, estadoTef);

                // Asocia el nuevo Estado a la TEF, Y el ultimo estado si obtenido previamente.
                tef.addEstadoTef(estadoTef);
                tef.setUltimoEstadoId(estadoTef.getId());
                
                //****************************************           FINAL DEL LOOP

                // Agrega la TEF al journal de transferencias.
                operacion.addTef(tef);
            }
            
            //****************************************           ESTADO DE LA OPERACION
            
            String messageCodeForStateOperation = "";
            // The empty array is overwritten at once; the state is attached only when
            // obtenerEstado returns exactly one element, otherwise the operation is returned with
            // no EstadoOperacion and no ultimoEstadoId.
            EstadoOperacion[] estadoOp = new EstadoOperacion[0];
            estadoOp = settings.obtenerEstado(accionConfeccionar, messageCodeForStateOperation, certificatedPcName, operacion, operador);
            // With an empty transfers list the loop never runs and operador stays null, so
            // obtenerEstado receives a null operator and the total stays 0.0.
            if(estadoOp.length == 1) {
            	operacion.addEstadoOperacion(estadoOp[0]);
            	operacion.setUltimoEstadoId(estadoOp[0].getId());
            }
            
            operacion.setImporteTotal(new Double(importeTotalOperacion));
    		// Set on both the normal and the exception path, so the finally block only reports an
    		// unclosed session when neither one was reached.
    		wasClosedTransaction = true;
            return operacion; // Devuelve el periódico de Transferencias.
            
        } catch (Exception e) {
            wasClosedTransaction = true;
            throw e;
        } finally {
            // Reached true on every path shown; the flag guards the finally block against an exit
            // that skips both assignments.
            if (!wasClosedTransaction) {
                ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
            }
        }        
	}


    /** Permite el guardado en el journal de un traspaso de saldo de tarjetas precargadas.
     * Pueden tener 1 o más TEFs.
     * 
     * @param transfers Está compuesta de una lista con maps que poseen los siguientes datos:
     * <br>operatorId - Id del Operador que genera la operación.
     * <br>origen - Nro de la Tarjeta Origen.
     * <br>moneda - businessPK de la Moneda de la Cuenta Destino (vacío si el destino es una tarjeta).
     * <br>tipoCuentaDestino - businessPK del tipo de cuenta destino.
     * <br>nroCuentaDestino - Nro de Cuenta Destino.
     * <br>cuentaDestinoId - Id de Cuenta Destino.
     * <br>tarjetaDestino - Nro de Tarjeta Destino.
     * <br>amount - monto de la Tef.
     * @param paymentDate Fecha de efectivización de las TEFs
     * @param certificatedPcName Nombre de la PC certificada.
     * @return Periódico de Transferencias con un Traspaso de Saldo de Tarjeta Precargada realizado.
     */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	private Operacion storeTarjetaPrecargadaTraspaso(List transfers, Date paymentDate, String certificatedPcName)
			throws NotSuportedBankException, NotSuportedSucursalException, Exception {

        logger.info("Guardando TRASPASO DE SALDO DE TARJETAS PRECARGADAS: ");
        
        String executorName = "OperacionEJB.storeTarjetaPrecargadaTraspaso";
        boolean wasClosedTransaction = false;
        
        try {

            // Obtiene el Tipo de TEF para un TRASPASO de tarjetas precargadas.
            TipoTef tipo_tef = retrieveByBusinessPK(this.manager, TipoTef.class, PKConstants.TIPO_TEF_TARJETA_PRECARGADA_TRASPASO);

            //Instancian la nueva Operacion.
            Operacion operacion = new Operacion();

            //Recorren las TEFs
            Iterator transfersIterator = transfers.iterator();
            logger.info("El traspaso de saldo de tarjeta precargada tiene " + transfers.size() + " TEFs");
            
            Long operatorId = null;					// Identificación del Operador de la Operacion.
            Operador operador = null;				// Operador de la Operacion.
            
            //Seteo de Acción y del tipo de operación a crear.
            TipoAccion accionConfeccionar = retrieveByBusinessPK(this.manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);
            TipoOperacion tipoOperacion = retrieveByBusinessPK(this.manager, TipoOperacion.class, PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO);
            operacion.setTipoOperacion(tipoOperacion);
            double importeTotalOperacion = 0.0;
            logger.info("El traspaso de saldo de tarjeta pregargada es del tipo \"" + tipoOperacion.getShortDescription() + "\" con businessPK=" + tipoOperacion.getBusinessPK());
            
            // obtención de servicios de operaciones
            OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);

            // Recorre las TEFs.
            while (transfersIterator.hasNext()) {
            	
            	Map transfer = (Map) transfersIterator.next();
            	
                Map mapaPlanchado = CollectionFactory.createMap(); // Repositorio de valores para las TEF.

                // Obtiene informacion del Operador.
                if (operatorId == null || operador == null) {
                    // Same rule as in the deposit: only the first transfer supplies the operator
                    // for the whole operation.
                    operatorId = new Long(transfer.get("operatorId").toString());
                    operador = this.retrieveByPK(this.manager, Operador.class, operatorId);
                    logger.info("El traspaso de saldo de tarjeta precargada fue generado por el Operador " + operador.getId());
                }

    	        //****************************************           CUENTA DE ORIGEN
                mapaPlanchado.put("sourceCreditNumberWithFormat", transfer.get("origen").toString());
                
                //CUENTA DESTINO
                String sucursal = "";
                String currencyCode = "";
                String currencyCountry = "";
                String currencySymbol = "";
                String currencyDescription = "";
                String tipoCuentaDestino = "";
                String nroCuentaDestino = "";
                String tarjetaDestino = "";
                String cuentaDestinoId = "";
                
                // A blank "moneda" means the destination is a card. Then the currency is set to
                // Pesos/"$" and the account fields stay empty; otherwise "tipoCuentaDestino",
                // "nroCuentaDestino" and "cuentaDestinoId" must all be present, or toString on a
                // missing key throws NullPointerException.
                if(!transfer.get("moneda").toString().trim().equals("")) {
                	Long moneda = new Long(transfer.get("moneda").toString());
                    Currency currency = retrieveByBusinessPK(this.manager, Currency.class, moneda);
                    currencyCode =  currency.getCode();
                    currencyCountry = currency.getCountry(); 
                    currencySymbol = currency.getSymbol(); 
                    currencyDescription =  currency.getDescription();   
                    tipoCuentaDestino= transfer.get("tipoCuentaDestino").toString();
                    nroCuentaDestino = transfer.get("nroCuentaDestino").toString();
                	cuentaDestinoId = transfer.get("cuentaDestinoId").toString();
                }else {
                	// la cuenta destino es una tarjeta
                    tarjetaDestino = transfer.get("tarjetaDestino").toString();
                	currencyDescription = new String("Pesos");
                	currencySymbol = new String("$");
                }
                
                // Always the empty string; no destination branch is set here.
                mapaPlanchado.put("targetAccountSucursal", sucursal);
                mapaPlanchado.put("targetAccountCurrencyCode", currencyCode);
                mapaPlanchado.put("targetAccountCurrencyCountry", currencyCountry);
                mapaPlanchado.put("targetAccountCurrencySymbol", currencySymbol);  
                // The source is a card and carries no currency of its own, so it takes the
                // destination currency symbol and description.
                mapaPlanchado.put("sourceAccountCurrencySymbol", currencySymbol);                  
                mapaPlanchado.put("targetAccountCurrencyDescription", currencyDescription); 
                mapaPlanchado.put("sourceAccountCurrencyDescription", currencyDescription);
                
                //****************************************           DATOS DE FECHAS

                //Se setea la fecha de activación.
                mapaPlanchado.put("activationDate", formatActivationDate(paymentDate));

                //Se setea la fecha de TEF en el mapa para realizar el planchado.
                mapaPlanchado.put("paymentDate", formatPaymentDate(paymentDate));
                
                //****************************************           DATOS DEL BENEFICIARIO

                mapaPlanchado.put("targetAccountTypeBusinesPK", tipoCuentaDestino);
                mapaPlanchado.put("targetAccountNumber", nroCuentaDestino);
                mapaPlanchado.put("targetAccountId", cuentaDestinoId);

                // Se planchan el monto de la TEF.
                String amountString = new DecimalFormat("#.#####").format(transfer.get("amount")).replaceAll("\\,", "\\.");
                importeTotalOperacion += Double.parseDouble(amountString);
                mapaPlanchado.put("amount", amountString);
                
                //  Se plancha la Tarjeta Destino.
                mapaPlanchado.put("targetCreditNumber", tarjetaDestino);
                
                //****************************************           TEF
                
                //Construye la TEF, con toda la información cargada en el mapaPlanchado.
                Tef tef = this.construirTef(mapaPlanchado, tipo_tef, paymentDate);                
                
                // Obtiene el Estado de la TEF.
                String messageCodeForState = "";
                EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar, messageCodeForState, operacion, tef, operador);
                this.store(this.manager, estadoTef);

                // Asocia el nuevo Estado a la TEF, Y el ultimo estado si obtenido previamente.
                tef.addEstadoTef(estadoTef);
                tef.setUltimoEstadoId(estadoTef.getId());
                
                //****************************************           FINAL DEL LOOP

                // Agrega la TEF al journal de transferencias.
                operacion.addTef(tef);
            }
            
            //****************************************           ESTADO DE LA OPERACION
            
            String messageCodeForStateOperation = "";
            EstadoOperacion[] estadoOp = new EstadoOperacion[0];
            // As in the deposit, an empty list leaves operador null and the state is attached only
            // when exactly one is returned.
            estadoOp = settings.obtenerEstado(accionConfeccionar, messageCodeForStateOperation, certificatedPcName, operacion, operador);
            if(estadoOp.length == 1) {
            	operacion.addEstadoOperacion(estadoOp[0]);
            	operacion.setUltimoEstadoId(estadoOp[0].getId());
            }
            
            operacion.setImporteTotal(new Double(importeTotalOperacion));
    		// Same close-tracking rule as in the deposit: the finally block logs only if neither
    		// path set the flag.
    		wasClosedTransaction = true;
            return operacion; // Devuelve el periódico de Transferencias.
            
        } catch (Exception e) {
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction) {
                ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
            }
        }        
	}



	/**
	 * Construye una TEF del tipo indicado con los valores del mapa planchado.
	 * 
	 * @param mapa valores de la TEF, por beanField
	 * @param tipo_tef tipo de la TEF a construir
	 * @param activationDate fecha de activación de la TEF
	 * @return la TEF construida
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	private Tef construirTef(Map mapa, TipoTef tipo_tef, Date activationDate) {
		logger.info("");
		logger.info("Creando  TEF con  TipoTef.shortDescription=\"" + tipo_tef.getShortDescription() + "\"  TipoTef.businessPK=" + tipo_tef.getBusinessPK());
		// Builds one attribute value per definition of the TEF type, not per map entry; map keys
		// with no matching definition are dropped.
		Set defAtributos = tipo_tef.getDefAtributosAsociados();

		// crea los valores que almacenan los datos de la TEF.
		Set valoresAtributos = CollectionFactory.createSet();
		
		Iterator iterDefAtributos = defAtributos.iterator();
		while (iterDefAtributos.hasNext()) {

			// por cada atributo definido por la TEF, recupera su valor.
			TefAtributoDef def = (TefAtributoDef) iterDefAtributos.next();
			TefAtributoValue value = new TefAtributoValue();
			value.setFechaStatus(new Date(System.currentTimeMillis()));
			value.setStatus(new Boolean(true));
			value.setTipoAtributo(def);

			// busca el atributo en el mapa planchado.
			Object valorObj = mapa.get(def.getBeanField());
			// String.valueOf turns a missing key into the text "null", not an empty value.
			value.setValue(String.valueOf(valorObj));
			logger.info("Creando TEF con    TefAtributoDef.beanField=\"" + def.getBeanField() + "\"     TefAtributoValue.value=\"" + value.getValue() + "\"");
			valoresAtributos.add(value);// se agrega el valor a la tef.
		}

		// Se completa la carga de la TEF.
		Tef tef = new Tef();
		tef.setAtributos(valoresAtributos);
		tef.setTipoTef(tipo_tef);
		// Both store methods pass paymentDate here, not the computed business date.
		tef.setActivationDate(activationDate);
		
		logger.info("TEF creada con " + valoresAtributos.size() + " Atributos");
		return tef;
	}

	/** 
	 * Asigna el valor al atributo de la TEF con el beanField indicado, creándolo si el tipo de TEF lo define.
	 * Devuelve false si el tipo de TEF no define ese atributo.
	 */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public boolean actualizarTEF(Tef tef, String beanField, String value){
		TefAtributoValue myValue = null;
		TefAtributoDef def = null;
		Set values = tef.getAtributos();
		Iterator iter = values.iterator();
		while(iter.hasNext()){
			TefAtributoValue currentValue = (TefAtributoValue) iter.next();
			def = currentValue.getTipoAtributo();			
			// Values with no attribute definition are skipped; the first value whose beanField
			// matches is updated in place.
			if(def!=null && currentValue.getTipoAtributo().getBeanField().equals(beanField)){
				myValue = currentValue;
				break;
			}	
		}
		// No value exists yet; one is created only if the TipoTef defines the beanField.
		if(myValue==null){
			TefAtributoDef newAtribDef = null;
			Set defs = tef.getTipoTef().getDefAtributosAsociados();
			Iterator iterDefs = defs.iterator();
			while(iterDefs.hasNext()){
				TefAtributoDef currentDef = (TefAtributoDef) iterDefs.next();
				if(currentDef.getBeanField().equals(beanField)){
					newAtribDef = currentDef;
					break;
				}
			}
			if(newAtribDef==null){
				return false;
			}else{
		        myValue = new TefAtributoValue();
		        myValue.setFechaStatus(new Date(System.currentTimeMillis()));
		        myValue.setStatus(new Boolean(true));
		        myValue.setTipoAtributo(newAtribDef);
				// Added to the TEF's own attribute set, so a later call with the same beanField
				// finds and updates this value.
				tef.getAtributos().add(myValue);
			}			
		}
        myValue.setValue(value);
		return true;		
	}


    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void actualizarNumeroOrdenHostDeTEFS(Long operacionId){
		// Loads the operation by id and numbers its TEFs inside the same REQUIRED transaction.
		Operacion operacion = retrieveByPK(manager, Operacion.class, operacionId);
		actualizarNumeroOrdenHostDeTEFS(operacion);
	}    
    
    /**
	 * Numera las TEFs de la operación en orden, asignando a cada una un número de orden de host de 5 dígitos.
	 */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void actualizarNumeroOrdenHostDeTEFS(Operacion operacion){
    	final String hostOrderNumber = "hostOrderNumber";
		// The TreeSet orders the TEFs by TefComparator so numbering follows that order, not the
		// set's iteration order; TEFs the comparator ranks as equal collapse into one entry, and
		// only one of them gets a number.
		Collection tefs = new TreeSet<Tef>(new TefComparator());
		tefs.addAll(operacion.getTefs());
		CollectionUtils.forAllDo(tefs, new Closure(){
			private int tefNumber = 0;			
			private String format(){
				// Pads on the left with zeros to at least five digits: the 3rd TEF gets "00003". A
				// number above 99999 keeps all its digits and comes out longer than five.
				StringBuffer retVal = new StringBuffer(String.valueOf(this.tefNumber));
				while(retVal.length()<5){
					retVal.insert(0, "0");
				}
				return retVal.toString();
			}
			public void execute(Object obj) {
				//Aumenta el número de orden en uno
				Tef theTef = (Tef) obj;
				// Incremented before formatting, so numbering starts at "00001", not "00000".
				this.tefNumber++;
				// Returns false without changing the TEF when its TipoTef defines no
				// "hostOrderNumber" attribute; that result is ignored here, so such TEFs stay
				// unnumbered.
				actualizarTEF(theTef, hostOrderNumber, format());
			}});
		
	}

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
            TipoTef tipo_tef = retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_PAS_SIN_BASE);

            //Guarda los valores posibles en un mapa auxiliar asi luego se puede tener una replica local
            //de todos los valores.
            Map mapaPlanchado = CollectionFactory.createMap();

            //Buscar las pks y las relaciones para conseguir el operador
            Long idOperador = new Long(pas.get("operador").toString());
            Operador operador = retrieveByPK(manager, Operador.class, idOperador);

            //Cargar el tipo de operacion
            TipoOperacion tipoOperacion = retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_PAS_SIN_BASE);

            //Suma parcial.
            double importeTotalOperacion = 0;

            //Buscar la cuenta de origen.
            Long idSourceAccount = new Long(pas.get("accountId").toString());
            Account sourceAccount = retrieveByPK(manager, Account.class, idSourceAccount);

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
            PaymentEntity ente = retrieveByPK(manager, PaymentEntity.class, idEntity);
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
            TipoAccion accionConfeccionar = retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);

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
            TipoTef tipo_tef = retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_PAGO_TARJETAS);

            //Guarda los valores posibles en un mapa auxiliar asi luego se puede tener una replica local
            //de todos los valores.
            Map mapaPlanchado = CollectionFactory.createMap();

            //Buscar las pks y las relaciones para conseguir el operador
            Long idOperador = new Long(pas.get("operador").toString());
            Operador operador = retrieveByPK(manager, Operador.class, idOperador);

            //Cargar el tipo de operacion
            TipoOperacion tipoOperacion = retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_PAGO_TARJETAS);

            //Suma parcial.
            double importeTotalOperacion = 0;

            //Buscar la cuenta de origen.
            Long idSourceAccount = new Long(pas.get("accountId").toString());
            Account sourceAccount = retrieveByPK(manager, Account.class, idSourceAccount);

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
            PaymentEntity ente = retrieveByPK(manager, PaymentEntity.class, idEntity);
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
            TipoAccion accionConfeccionar = retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);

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
            TipoTef tipo_tef = retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_PAS_CON_BASE);

            //Guarda los valores posibles en un mapa auxiliar asi luego se puede tener una replica local
            //de todos los valores.
            Map mapaPlanchado = CollectionFactory.createMap();

            //Buscar las pks y las relaciones para conseguir el operador
            Long idOperador = new Long(pas.get("operador").toString());
            Operador operador = retrieveByPK(manager, Operador.class, idOperador);

            //Cargar el tipo de operacion
            TipoOperacion tipoOperacion = retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_PAS_CON_BASE);

            //Suma parcial.
            double importeTotalOperacion = 0;

            //Buscar la cuenta de origen.
            Long idSourceAccount = new Long(pas.get("accountId").toString());
            Account sourceAccount = retrieveByPK(manager, Account.class, idSourceAccount);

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
            PaymentEntity ente = retrieveByPK(manager, PaymentEntity.class, idEntity);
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
            TipoAccion accionConfeccionar = retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);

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

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List obtenerOperacionesPendientesDeFirma(Long idAdherente, Long idOperador, Long idOperacion, Map loggerMap) throws Exception {
		List result = new ArrayList();
		try {
			Operacion operacion = retrieveByPK(manager, Operacion.class, idOperacion);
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


	/**
	 * Comparador de Operaciones al revés, es decir, que ordene de mayor a menor
	 */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	private class ReversedOperationComparator implements Comparator
	{
		@Override
		public int compare(Object o1,Object o2)
		{
			// Both maps must carry "nroOperacion" as a numeric String, which getBasicFields puts
			// first. The comparison is numeric, not textual: "10" sorts before "9" here.
			Map m1 = (Map)o1;
			Map m2 = (Map)o2;

			long nro1 = new Long((String)m1.get("nroOperacion")).longValue();
			long nro2 = new Long((String)m2.get("nroOperacion")).longValue();

			if (nro1 < nro2) return 1;
			if (nro1 > nro2) return -1;
			return 0;
		}
	}

      
    
     
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	@Override
	public List obtenerOperacionesPendientesDeFirma(
				Long idAdherente, Long idOperador, Date fechaDesde, Date fechaHasta, Map loggerMap
	) throws Exception
	{
		String message = "";
		long profileTime = 0;
		String executorName = "OperacionEJB.obtenerOperacionesPendientesDeFirma";
		List result = null;

		try
		{
            NamedQuery query = new NamedQuery(View.class, "view.operaciones.parafirmar");
			Map parameters = CollectionFactory.createMap();
			
			parameters.put("tipoEstadoConfirmada",       PKConstants.ESTADO_OPERACION_CONFIRMADA);
			parameters.put("tipoEstadoEnviadaALaFirma",  PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA);
			parameters.put("tipoEstadoEnProcesoFirma",   PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA);
			parameters.put("fechaDesde",                 DateUtils.getPlainDate(fechaDesde));
			parameters.put("fechaHasta",                 DateUtils.getDateEnding(fechaHasta));
			parameters.put("tipoEstadoFirmada",          PKConstants.ESTADO_OPERACION_FIRMADA);
			
			// A null adherent is bound as 0. The reassigned value is also what the second overload
			// receives and logs.
			if (idAdherente == null) idAdherente = new Long(0);
			parameters.put("adherenteId",                idAdherente);

			logger.debug("Parametros de la consulta: "+ parameters.toString());

			query.setParameters(parameters);
			message = "Executing NamedQuery ";
			profileTime = System.currentTimeMillis();
			
			logger.info(message);
			result = select(manager, query);

			message += " =" + query.getQueryName() + "\nParameters =" + parameters.toString();

			profileTime = System.currentTimeMillis() - profileTime;
			logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n", loggerMap);
			logger.info("Cantidad de operaciones pendientes de firma antes del filtro [" + result.size() + "]", loggerMap);
		}
		catch (Exception e)
		{
			logger.error("", loggerMap, e);
			throw e;
		}
		
		// The raw query result is filtered and decorated per operator by the overload below. It
		// gets the adherent id after the null-to-0 substitution.
		return obtenerOperacionesPendientesDeFirma(idAdherente, idOperador, result, loggerMap);
	}


    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List obtenerOperacionesPendientesDeFirma(Long idAdherente, Long idOperador, List operaciones, Map loggerMap)
			throws Exception
	{
		TransactionLogEvent event = ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
		event.log("adherente-id", idAdherente);
		event.log("descripcion-proceso", "OBTENIENDO_OPERACIONES_PENDIENTES_DE_FIRMA");
		// The log event is saved before any operation is read, so it is recorded even if the
		// filtering later throws.
		event.save(manager);

		logger.info("Obteniendo operaciones pendientes de firma para el Adherente id = " + idAdherente);
		OperatorServiceLocal operatorEJB = (OperatorServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperatorService.class);
		String executorName = "OperacionEJB.obtenerOperacionesPendientesDeFirma";
		boolean closedTransaction = false;

		try
		{
			Operador operador = retrieveByPK(manager, Operador.class, idOperador);
			Map functionsOperator4SignOperation = operatorEJB.getFunctionsOperator4SignOperation(idOperador);
			// "tipoAdherente" must be present in loggerMap. It is compared at each permission
			// check, and a missing value there would throw NullPointerException.
			String tipoAdherente = (String)loggerMap.get("tipoAdherente");
			// Caches the signature-scheme result per source account id, so each account is checked
			// once per call. Card-transfer and request types may have an empty or null id. Those
			// all share one key, so the first such operation's result is reused for the later
			// ones.
			Map sourceAccountsIds = CollectionFactory.createMap(); 

			// Ordered by ReversedOperationComparator, so the result lists the highest operation
			// number first. Two maps with the same "nroOperacion" compare as equal, and the
			// TreeSet keeps only the first one added.
			TreeSet viewResult = new TreeSet(new ReversedOperationComparator());
			Iterator operacionesIterator = operaciones.iterator();
			CipherService cipherService = (CipherService)ServiceProvider.getInstance().lookupService(CipherService.class);
			int i = 0;
			while (operacionesIterator.hasNext())
			{
				Operacion operacion = (Operacion)operacionesIterator.next();
				Map viewElement = getBasicFields(operacion);
                
				/**
                 * La vista pasa a mostrar el id encriptado
                 */
                String encodedOperationId = encodeOperationId(cipherService, operacion.getId());
                // The view gets the encrypted id, while "nroOperacion" keeps the plain id that
                // ordering relies on.
                viewElement.put("operacionID", encodedOperationId);

				EstadoOperacion estado = retrieveByPK(manager, EstadoOperacion.class, operacion.getUltimoEstadoId());

				String sourceAccountId = getSourceAccount(operacion);
				// Only operations with a positive source account id, or of the five card and
				// request types, get real flags. All others fall to the else branch with every
				// flag false.
				if ( (!StringUtils.isEmpty(sourceAccountId) && Long.parseLong(sourceAccountId) > 0) ||
					operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO) ||
                    operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_TITULAR) ||
                    operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_ADICIONAL) ||
                    operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_REPOSICION_TARJETA) ||
                    operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_EMISION_CHEQUES) )

				{
					/* Inicio del primer filtro FASE I */

					viewElement.put(
							"isConfirmable",
							estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA) ? Boolean.TRUE
									: Boolean.FALSE);
					// The flag is TRUE only when the state is CONFIRMADA, EN_PROCESO_DE_FIRMA or
					// ENVIADA_A_FIRMA and is not ACTIVADA. Example: a FIRMADA operation gives
					// isSignable FALSE and isActivable TRUE.
					viewElement
							.put(
									"isSignable",
									(!estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_CONFIRMADA)
											&& !estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA) &&
                                            !estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA))
											|| estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ACTIVADA) ? Boolean.FALSE : Boolean.TRUE);

					viewElement.put(
							"isActivable",
							estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_FIRMADA) ? Boolean.TRUE
									: Boolean.FALSE);
					// Fin del primer filtro FASE I 

					// Segundo filtro FASE I
					if (sourceAccountsIds.get(sourceAccountId) == null) {

                        // Para traspasos de tarjeta y solicitudes no se usa la cuenta origen:
                        // el esquema de firma se verifica sobre la operacion.

						if (!operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO) &&
                            !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_TITULAR) &&
                            !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_ADICIONAL) &&
                            !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_REPOSICION_TARJETA) &&
                            !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_EMISION_CHEQUES) )

                        {
                            Account sourceAccount = operacion.getSourceAccount();
                            try {
                                // A missing scheme membership is recorded as FALSE instead of
                                // propagating, so one account does not abort the whole listing.
                                checkIfOperatorBelongsToSomeSignatureScheme(operador, sourceAccount);
                                sourceAccountsIds.put(sourceAccountId, Boolean.TRUE);
                            } catch (DoesNotBelongToAnySignatureSchemeException e) {
                                sourceAccountsIds.put(sourceAccountId, Boolean.FALSE);
                            }
                        } else {
                            try {
                                // These types have no usable source account, so membership is
                                // checked against the operation itself. The result is cached under
                                // the same source-account key.
                                checkIfOperatorBelongsToSomeSignatureScheme(operador, operacion);
                                sourceAccountsIds.put(sourceAccountId, Boolean.TRUE);
                            } catch (DoesNotBelongToAnySignatureSchemeException e) {
                                sourceAccountsIds.put(sourceAccountId, Boolean.FALSE);
                            }
                        }

					}
					// Always non-null here, because the block above fills the key whenever it was
					// absent.
					viewElement.put("operatorBelongsToSomeSignatureScheme", sourceAccountsIds.get(sourceAccountId));
					// Fin del segundo filtro FASE I

					Boolean operatorHasPermissionToSignOperation = null;
					try
					{
						// Solo para adherentes empresa se verifican los permisos de firma
						// del operador sobre el tipo de operacion.
						if(tipoAdherente.equals(PKConstants.TIPO_ADHERENTE_EMPRESA.toString())){
						checkIfOperatorHasPermissionToSignOperation(operador.getId(),
								functionsOperator4SignOperation, operacion
										.getTipoOperacion());
						}
						// Reached only when the check did not throw, or was skipped.
						operatorHasPermissionToSignOperation = Boolean.TRUE;
					} catch (PermissionDeniedToPerformActionException pde)
					{
						operatorHasPermissionToSignOperation = Boolean.FALSE;
					}

					viewElement.put("operatorHasPermissionToSignOperation", operatorHasPermissionToSignOperation);
				} else
				{
					viewElement.put("isConfirmable", Boolean.FALSE);
					viewElement.put("isSignable", Boolean.FALSE);
					viewElement.put("isActivable", Boolean.FALSE);
					viewElement.put("operatorBelongsToSomeSignatureScheme", Boolean.FALSE);
					viewElement.put("operatorHasPermissionToSignOperation", Boolean.FALSE);
				}

                // Tipo de operacion, para que la vista pueda identificarla
                viewElement.put("operationTypeBusinessPK", operacion.getTipoOperacion().getBusinessPK());

				viewResult.add(viewElement);
				
				i++;
			}

			logger.debug("Lista de operaciones: " + operaciones);

			// Set before returning so that the finally block reports an unclosed session only when
			// something other than an Exception escapes, such as an Error.
			closedTransaction = true;
			List returnList = new LinkedList(viewResult);
			logger.info("Cantidad de operaciones pendientes de firma despues del filtro [" + returnList.size() + "]");
			return returnList;
		} catch (Exception e){
			logger.error("Message Exception :", e);
			closedTransaction = true;
			throw e;
		} finally
		{
			// closedTransaction is false only when neither the return nor the catch ran.
			if (!closedTransaction) ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
		}
	}



    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Override
	public Map getBasicFields(Operacion operacion) throws Exception{
	
                    Map viewElement = CollectionFactory.createMap();
			// map que devuelve este metodo
			String executorName = "OperacionEJB.getBasicFields";
			boolean closedTransaction = false;
			try
			{
				// Stored as a String because the comparator parses it back to a long.
				viewElement.put("nroOperacion", operacion.getId().toString());
				String descripcion = operacion.getTipoOperacion().getDescripcion();
				String adding = null;
                // For cancellations, the description gets the id of the operation being cancelled,
                // read from the Tef attribute "operationIdToCancel". If several attributes match,
                // the last one iterated wins.
                if (operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_ANULAR_OPERACION) ) {
					Set tef = operacion.getTefs();
					Iterator iter = tef.iterator();
					while (iter.hasNext()){
						Tef element = (Tef) iter.next();
						Iterator iterator =  element.getAtributos().iterator();
						while(iterator.hasNext()){
							TefAtributoValue tefAtributes = (TefAtributoValue) iterator.next();
							TefAtributoDef def = tefAtributes.getTipoAtributo();
                            if(def != null && def.getBeanField().equals("operationIdToCancel")){
								logger.info("Se agrega el siguiente valor para el atributo " + def.getBeanField() + ": " + tefAtributes.getValue());
                                adding = tefAtributes.getValue();
							}
						}
					}
					// Example: "Anular [1234]" when the attribute is found, or "Anular [987*]"
					// with the operation's own id and an asterisk when it is not.
					descripcion = descripcion + " [" + (adding!=null?adding:operacion.getId()+"*") +"]";
				}
				viewElement.put("descripcion", descripcion);
				viewElement.put("moneda", this.getOperationCurrency(operacion));
				viewElement.put("monedaCode", this.getOperationCurrencyCode(operacion));
				String importe = String.valueOf(getImporteOperacion(operacion));
				viewElement.put("importe", importe);

				// Uses the operation's latest state. Its involved operator must be non-null, or
				// the map stops filling at that point.
				EstadoOperacion estado = retrieveByPK(manager, EstadoOperacion.class, operacion.getUltimoEstadoId());
				
				viewElement.put("estado", estado.getTipoEstado().getDescripcion());
				viewElement.put("estadoBusinessPK", estado.getTipoEstado().getBusinessPK());
				viewElement.put("estadoMensaje", estado.getMsg());
				viewElement.put("fechaActivacion", this.getActivationDate(operacion));
				viewElement.put("fechaPago", this.getPaymentDate(operacion));
				viewElement.put("operadorActivacion", estado.getOperadorInvolucrado().getId());

				// The constitution date is added only for both fixed-term deposit types.
				if(operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO) ||
                   operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO_T24)) {
					viewElement.put("fechaConstitucion", this.getConstitutionDate(operacion));
				}
                
				String currencySymbol = this.getSourceAccountCurrencySymbol(operacion);
				// With no source account the symbol is "", and the key is left out rather than
				// stored empty.
				if(!currencySymbol.equals("")) {
                    viewElement.put("currencySymbol", currencySymbol);
                }

				if(operacion.getTipoOperacion()!=null){
					viewElement.put("tipoOperacion", operacion.getTipoOperacion().getBusinessPK());
				}
				viewElement.put("veDetalleBcaMovil", operacion.getTipoOperacion().getVeDetalleBcaMovil());
				
				// Cuenta Debito de la operacion
				if (operacion.getSourceAccount() != null){
					viewElement.put("idCuentaDebito", operacion.getSourceAccount().getId());
					viewElement.put("tipoCuentaDebito", operacion.getSourceAccount().getShortDescription());
					viewElement.put("cuentaDebito", operacion.getSourceAccount().getNumeroCuenta());
				}
				
				// Every exception below is swallowed and the map is returned with only the keys
				// put before the failure. Callers must tolerate missing keys.
				closedTransaction = true;
		
			}
			catch (RemoteException e)
			{
    
				e.printStackTrace();
				
				logger.error("No se puede obtener la fecha de activacion de la operacion de la Operacion id=" + operacion.getId());
				closedTransaction = true;
	            // Returns whatever was gathered so far instead of rethrowing.
	            return viewElement;
	
			} catch (Exception e)
			{
				logger.error((Object)e.getClass() + "ERROR: " + e.getMessage());
				closedTransaction = true;
	            return viewElement;
	
			} finally
			{
	
				if (!closedTransaction) ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
			
			return viewElement;
	    }




    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private String getSourceAccountCurrencySymbol(Operacion operacion) {
        Account sourceAccount = operacion.getSourceAccount();
        String currencySymbol = "";
        if(sourceAccount != null) {
            currencySymbol = sourceAccount.getCurrency().getSymbol();
        }
        return currencySymbol;
    }



    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Override
	public List getOperationBasicFields(String operationId) throws Exception
	{
		String executorName = "OperacionEJB.getOperationBasicFields";
		boolean closedTransaction = false;
		List returnList = new LinkedList();

		try
		{
			// The id must parse as a long, otherwise NumberFormatException is propagated to the
			// caller.
			Operacion operacion = retrieveByPK(manager, Operacion.class, new Long(operationId));
			Map operationMap = getBasicFields(operacion);

			returnList.add(operationMap);
			closedTransaction = true;
			return returnList;
		}
		catch (Exception e)
		{
			closedTransaction = true;
			throw e;
		}
		finally
		{
			if (!closedTransaction) ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
		}
	}



    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	@Override
    public List getOperationBasicFields(Set operationIDs) throws Exception
	{
		String executorName = "OperacionEJB.getOperationBasicFields";
		boolean closedTransaction = false;
		List returnList = new LinkedList();

		try
		{
			Iterator operationIdIterator = operationIDs.iterator();
			while (operationIdIterator.hasNext())
			{
				// Elements of the set must be numeric Strings. The result order follows the set's
				// iteration order.
				String operationId = (String)operationIdIterator.next();
				Operacion operacion = retrieveByPK(manager, Operacion.class, new Long(operationId));
				// A failing operation still yields a, possibly partial, map from getBasicFields,
				// so the list has one entry per id.
				Map operationMap = getBasicFields(operacion);
				returnList.add(operationMap);
			}
			closedTransaction = true;
			return returnList;
		}
		catch (Exception e)
		{
			closedTransaction = true;
			throw e;
		}
		finally
		{
			if (!closedTransaction) ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
		}
	}

    @Override
    public double getImporteOperacion(Operacion operacion) {
		long profileTime = System.currentTimeMillis();
		String message = "Obteniendo importe de la operacion id=" + operacion.getId();

		logger.info(message);
		
			double importe = 0;

			try
			{				
				// Any failure leaves the amount at 0, and the timing is still logged.
				importe = operacion.getImporteTotal();

			} catch (NumberFormatException e)
			{
				logger.error("No se puede obtener el importe de la operacion " + operacion.getId());
			} catch (Exception e)
			{
				logger.error (e.getMessage());
			}

		profileTime = System.currentTimeMillis() - profileTime;
		logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");

		return importe;    
	}

	
    @Override
	public String getOperationCurrency(Operacion operacion) throws Exception{

			logger.debug("Obteniendo moneda de la operacion...");
        String moneda="";

        // The currency is shown only for operation types allowed by visualizaMoneda that also have
        // a source account.
        if(visualizaMoneda(operacion.getTipoOperacion().getBusinessPK())) {
			Account sourceAccount = operacion.getSourceAccount();

            if (sourceAccount != null) {
                moneda = operacion.getSourceAccount().getCurrency().getDescription();
            }
        }
        // Types without a displayed currency, or without an account, report "N/D".
        moneda = StringUtils.isEmpty(moneda)?"N/D":moneda;
        logger.debug("Moneda: " + moneda);

			return moneda;
		
	}

    public String getOperationMonetarySign(Operacion operation) throws Exception {

        logger.debug("Obteniendo el signo monetario de la operacion...");

        String sign = "";

        // Returns "" when the type shows no currency or there is no source account.
        if(visualizaMoneda(operation.getTipoOperacion().getBusinessPK())) {
            Account sourceAccount = operation.getSourceAccount();
            if (sourceAccount != null) {
                sign = operation.getSourceAccount().getCurrency().getSymbol();
            }
            logger.debug("Signo: " + sign);
        }

        return sign;
    }

	/**
	 * Returns the VALUE column of the first row matching the operation id and attribute name, or
	 * "" when no row exists; the prepared statement is closed in finally on every path.
	 */
	private String getUniqueTefAttributeValueFor(Operacion operacion,
			String beanField) throws Exception {

		logger.debug("Searching attribute for Operation id="
				+ operacion.getId() + ", beanFeild=" + beanField);

		BancaPreparedStatement bancaPreparedStatement = null;
		try {
			NamedQuery nQuery = new NamedQuery(TefAtributoValue.class,
					"unique.atributovalue.operacion.tipoatributo");
			String query = getQueryString(manager, nQuery);
			// Newlines and tabs in the named query text are turned into spaces before the
			// statement is prepared.
			query = query.replace('\n', ' ');
			query = query.replace('\t', ' ');

			bancaPreparedStatement = new BancaPreparedStatement(query);
			bancaPreparedStatement.setLong(1, operacion.getId());
			bancaPreparedStatement.setString(2, beanField);

			ResultSet rs = bancaPreparedStatement.executeQuery();
			String value = "";

			if (rs.next()) {
				value = rs.getString("VALUE");
			}
			rs.close();

			return value;

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}
		}
	}

	/**
	 * Method to get operation currency
	 * 
	 * @param operacion
	 *            Operation.
	 * @return currency <String>.
	 * @throws Exception
	 */
	@Override
	public String getOperationCurrencyCode(Operacion operacion)
			throws Exception {

		logger.debug("Obteniendo el codigo de moneda de la operacion...");
		Account sourceAccount = operacion.getSourceAccount();

		// Returns "" when the operation has no source account.
		String monedaCode = "";
		if (sourceAccount != null) {

			monedaCode = sourceAccount.getCurrency().getCode();
		}
		logger.debug("Moneda: " + monedaCode);
		return monedaCode;
	}

	@Override
	public String getConstitutionDate(Operacion operacion) throws Exception {
		logger.debug("Obteniendo fecha constitucion de la operacion...");
		String constitutionDateString = getUniqueTefAttributeValueFor(operacion,
				"fechaDeConstitucion");

		logger.debug("Fecha constitucion: " + constitutionDateString);
		return constitutionDateString;
	}

	/**
	 * Method to get the operation constitution date
	 * 
	 * @param idOperacion
	 *            operation id.
	 * @return constitution date <String>.
	 */
	@Override
	public String getConstitutionDate(Long idOperacion) {
		// Lookup failures are logged and swallowed, so callers get "" instead of an exception; the
		// same holds for the other id-based getters.
		Operacion operacion = null;
		String constitutionDate = "";

		operacion = retrieveByPK(manager, Operacion.class,
				idOperacion);

		try {
			constitutionDate = getConstitutionDate(operacion);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return constitutionDate;
	}

	@Override
	public String getExpirationDate(Operacion operacion) throws Exception {
		logger.debug("Obteniendo fecha vencimiento de la operacion...");
		String expirationDateString = getUniqueTefAttributeValueFor(operacion,
				"fechaDeVencimiento");

		logger.debug("Fecha vencimiento: " + expirationDateString);
		return expirationDateString;
	}

	/**
	 * Method to get the operation expiration date
	 * 
	 * @param idOperacion
	 *            operation id.
	 * @return expiration date <String>.
	 */
	@Override
	public String getExpirationDate(Long idOperacion) {
		Operacion operacion = null;
		String expirationDate = "";

		operacion = retrieveByPK(manager, Operacion.class,
				idOperacion);
		try {
			expirationDate = getExpirationDate(operacion);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return expirationDate;
	}

	/**
	 * DEPRECATED
	 * 
	 * @param operacion
	 * @return
	 * @throws Exception
	 */
	@Override
	@Deprecated
	public Long getPeriod(Operacion operacion) throws Exception {
		logger.debug("Obteniendo fecha vencimiento de la operacion...");
		// The period attribute must hold a decimal number; a missing attribute yields "" and
		// Long.valueOf throws NumberFormatException.
		String periodString = getUniqueTefAttributeValueFor(operacion, "period");

		logger.debug("Fecha vencimiento: " + periodString);
		return Long.valueOf(periodString).longValue();
	}

	/**
	 * Method to get the operation period.
	 * 
	 * @param idOperacion
	 *            operation id.
	 * @return period <Long>.
	 */
	@Override
	public Long getPeriod(Long idOperacion) {
		// Returns null when the period cannot be read or parsed, since the exception is only
		// logged.
		Operacion operacion = null;
		Long period = null;

		operacion = retrieveByPK(manager, Operacion.class,
				idOperacion);
		try {
			period = getPeriod(operacion);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return period;
	}

	/**
	 * Method to get the operation payment date.
	 * 
	 * @param operacion
	 *            Operation.
	 * @return paymentDateString <String>.
	 * @throws Exception
	 */
	@Override
	public String getPaymentDate(Operacion operacion) throws Exception {
		logger.debug("Obteniendo fecha pago de la operacion...");
		// The date comes from the entity itself, not from the attribute table used for the
		// constitution and expiration dates.
		Date paymentDate = operacion.getPaymentDate();

		String paymentDateString = Utils.formatDate(paymentDate);

		logger.debug("Fecha pago: " + paymentDateString);
		return paymentDateString;
	}

	/**
	 * Method to get the operation payment date.
	 * 
	 * @param idOperacion
	 *            operation id.
	 * @return payment date <String>.
	 */
	@Override
	public String getPaymentDate(Long idOperacion) {
		Operacion operacion = null;
		String paymentDate = "";

		operacion = retrieveByPK(manager, Operacion.class,
				idOperacion);
		try {
			paymentDate = getPaymentDate(operacion);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return paymentDate;
	}

	private String getActivationDate(Operacion operacion) throws Exception {
		logger.debug("Obteniendo fecha activacion de la operacion...");
		String activationDate = getUniqueTefAttributeValueFor(operacion,
				"activationDate");
		logger.debug("Fecha activacion: " + activationDate);
		return activationDate;
	}

	@Override
	public List obtenerOperadoresFirmantes(List operations,
			String idOperatorLogueado, Map loggerMap)
			throws RemoteException, Exception {

		String executorName = "OperacionEJB.obtenerOperadoresFirmantes";
		// Set on both normal exit and exception; it stays false only if something escapes the
		// catch, and then the finally block reports the logger session as not closed under
		// executorName.
		boolean wasClosedTransaction = false;

		List viewResult = null; // returned value

		try {
			TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator
					.getInstance().getLocalEJBInstance(LoggerService.class))
					.getTransactionLogEvent(loggerMap);
			event.log("operador-id", idOperatorLogueado);
			event.log("descripcion-proceso", "OBTENIENDO_OPERADORES_FIRMANTES");

			logger
					.info("Obteniendo operadores que comparten esquema de firmas con el Operador id="
							+ idOperatorLogueado);

			// Operador Logueado
			Operador operadorLogueado = retrieveByPK(manager,
					Operador.class, new Long(idOperatorLogueado));

			// Identify possible signatories for all operations
			Map signatoryOperatorsCanSignOperationsMap = CollectionFactory
					.createMap();

			String operationID;
			Operacion operation;
			String sourceAccountId;
			double operationAmount = 0;
			Map signatoryOperatorsAlreadySignedOperationMap;
			Iterator operationIterator = operations.iterator();

			while (operationIterator.hasNext()) {

				operationID = (String) operationIterator.next();
				event.log("operacion-id", operationID);
				operation = retrieveByPK(manager, Operacion.class,
						new Long(operationID));

				// Get the source account and amount of operation
				sourceAccountId = getSourceAccount(operation);
				operationAmount = getImporteOperacion(operation);

				// Get the operation signatories that already signed
				signatoryOperatorsAlreadySignedOperationMap = getSignatoryOperatorsAlreadySignedOperations(operation
						.getId());

				// Get possible signature schemes
				Set signatureSchemesValidSet = null;

				// These card and checkbook request types are not tied to a single source account,
				// so schemes are gathered from every account of the logged-in operator's adherente
				// instead of from the source account.
				if (operation
						.getTipoOperacion()
						.getBusinessPK()
						.equals(
								PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO)
						|| operation
								.getTipoOperacion()
								.getBusinessPK()
								.equals(
										PKConstants.TIPO_OPER_SOLICITUD_TARJETA_TITULAR)
						|| operation
								.getTipoOperacion()
								.getBusinessPK()
								.equals(
										PKConstants.TIPO_OPER_SOLICITUD_TARJETA_ADICIONAL)
						|| operation
								.getTipoOperacion()
								.getBusinessPK()
								.equals(
										PKConstants.TIPO_OPER_SOLICITUD_REPOSICION_TARJETA)
						|| operation
								.getTipoOperacion()
								.getBusinessPK()
								.equals(
										PKConstants.TIPO_OPER_SOLICITUD_EMISION_CHEQUES)) {
					signatureSchemesValidSet = getAllValidSignatureSchemes(
							operadorLogueado, operationAmount, loggerMap);
				} else {
					signatureSchemesValidSet = getValidSignatureSchemes(
							operationAmount, sourceAccountId, loggerMap);
				}

				boolean operationNeverWasSigned = false;

				// The operation was signed alteast once ?
				if ((signatoryOperatorsAlreadySignedOperationMap == null)
						|| ((signatoryOperatorsAlreadySignedOperationMap != null) && signatoryOperatorsAlreadySignedOperationMap
								.isEmpty())) {

					operationNeverWasSigned = true;
					signatoryOperatorsAlreadySignedOperationMap = CollectionFactory
							.createMap();
					signatoryOperatorsAlreadySignedOperationMap.put(
							operadorLogueado.getId().toString(),
							operadorLogueado);

					logger.info("La operacion id=" + operation.getId()
							+ ", aun no fue firmanda por algun operador.");
				}

				Iterator signatureSchemesValidIterator = signatureSchemesValidSet
						.iterator();

				while (signatureSchemesValidIterator.hasNext()) {

					// Schemes are pruned in place through this iterator; a scheme survives only if
					// every operator in the already-signed map is one of its signatories, and the
					// first non-signatory ends the inner loop and drops the scheme.
					SignatureScheme signatureScheme = (SignatureScheme) signatureSchemesValidIterator
							.next();
					boolean isvalidSignatureScheme = true;

					// Is this signatory a valid signatory in this signature
					// scheme ?
					Iterator signatoryOperatorsAlreadySignedOperationMapIterator = signatoryOperatorsAlreadySignedOperationMap
							.values().iterator();
					while (isvalidSignatureScheme
							&& signatoryOperatorsAlreadySignedOperationMapIterator
									.hasNext()) {
						Operador signatoryOperatorsAlreadySignedOperation = (Operador) signatoryOperatorsAlreadySignedOperationMapIterator
								.next();
						if (!signatureScheme
								.isSignatory(signatoryOperatorsAlreadySignedOperation)) {

							// remove this ss

							signatureSchemesValidIterator.remove();

							isvalidSignatureScheme = false;
							logger
									.info("Para operacion id="
											+ operation.getId()
											+ ", se descarta el ESQUEMA DE FIRMA id="
											+ signatureScheme.getId()
											+ " porque el Operador id="
											+ signatoryOperatorsAlreadySignedOperation
													.getId()
											+ " NO es firmate.");
						} else {

							logger
									.info("Operador id="
											+ signatoryOperatorsAlreadySignedOperation
													.getId()
											+ ", SI es FIRMANTE en el ESQUEMA DE FIRMA id="
											+ signatureScheme.getId());
						}

					}

					// Si el esquema es valido
					if (isvalidSignatureScheme) {

						if (operationNeverWasSigned) {

							Set signatoryOperatorsValids = signatureScheme
									.getSignatoryOperators();

							Iterator signatoryOperatorsValidsIterator = signatoryOperatorsValids
									.iterator();
							while (signatoryOperatorsValidsIterator.hasNext()) {

								Operador signatoryOperatorsValid = (Operador) signatoryOperatorsValidsIterator
										.next();

								signatoryOperatorsCanSignOperationsMap
										.put(signatoryOperatorsValid.getId()
												.toString(),
												signatoryOperatorsValid);

							}
						} else {

							Set signatoryOperatorsValids = signatureScheme
									.getSignatoryOperators();

							Iterator signatoryOperatorsValidsIterator = signatoryOperatorsValids
									.iterator();
							while (signatoryOperatorsValidsIterator.hasNext()) {

								Operador signatoryOperatorsValid = (Operador) signatoryOperatorsValidsIterator
										.next();

								if (signatoryOperatorsAlreadySignedOperationMap
										.get(signatoryOperatorsValid.getId()
												.toString()) == null) {

									signatoryOperatorsCanSignOperationsMap
											.put(signatoryOperatorsValid
													.getId().toString(),
													signatoryOperatorsValid);
								}

							}

						}
					} else {
						logger.info("El ESQUEMA DE FIRMA id="
								+ signatureScheme.getId() + ", NO es valido.");
					}

				}

			}

			//
			// Organizar los operators
			//
			viewResult = new LinkedList<Map>();

			Iterator signatoryOperatorsIterator = signatoryOperatorsCanSignOperationsMap
					.values().iterator();

			while (signatoryOperatorsIterator.hasNext()) {

				Operador signatoryOperator = (Operador) signatoryOperatorsIterator
						.next();
				Map map = CollectionFactory.createMap();

				// Name and last name are joined with a space only when the last name is present,
				// e.g. "Ana" and "Diaz" give "Ana Diaz", a null last name gives "Ana", and both
				// null give "".
				StringBuffer stringBuffer = new StringBuffer();
				if (signatoryOperator.getName() != null)
					stringBuffer.append(signatoryOperator.getName());
				if (signatoryOperator.getLastName() != null) {
					stringBuffer.append(" ");
					stringBuffer.append(signatoryOperator.getLastName());
				}

				map.put("firmantesDisponibles", stringBuffer.toString());
				map.put("operadorID", signatoryOperator.getId().toString());
				viewResult.add(map);

			}

			// The transaction log event is saved only after the whole result is built; a failure
			// on any operation throws before saving.
			event.save(manager);
			wasClosedTransaction = true;
		} catch (Exception ex) {
			wasClosedTransaction = true;
			throw ex;
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal) ServiceLocator.getInstance()
						.getLocalEJBInstance(LoggerService.class))
						.loggerSessionNotClosed(executorName);
			}
		}

		return viewResult;
	}

	@Override
	public Boolean hasValidSignatureSchemes(double operationAmount,
			String sourceAccountId, Map loggerMap) throws Exception {

		String executorName = "OperacionEJB.obtenerOperadoresFirmantes";
		boolean wasClosedTransaction = false;

		Boolean rv = null; // returned value

		try {
			// True when at least one active scheme of the account has a limit not exceeded by the
			// amount in the account's currency.
			Boolean returnVal = new Boolean(!getValidSignatureSchemes(
					operationAmount, sourceAccountId, loggerMap).isEmpty());
			rv = returnVal;
			wasClosedTransaction = true;
		} catch (Exception ex) {
			wasClosedTransaction = true;
			throw ex;
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal) ServiceLocator.getInstance()
						.getLocalEJBInstance(LoggerService.class))
						.loggerSessionNotClosed(executorName);
			}
		}

		return rv;
	}

	@Override
	public String getErrorsValidSignatureSchemes(double operationAmount,
			String sourceAccountId, Map loggerMap)
			throws RemoteException, Exception {

		String executorName = "OperacionEJB.obtenerOperadoresFirmantes";
		boolean wasClosedTransaction = false;

		Account account = retrieveByPK(manager, Account.class, Long
				.valueOf(sourceAccountId));

		try {
			// Returns a message key: "errors.transfer.schemes.noSchema" when the account has no
			// active scheme, "warning.transfer.schemes.noneValid" when a scheme limit is exceeded,
			// otherwise "ok".
			Set listaEsquemas = getListaEsquema(sourceAccountId);
			if (listaEsquemas.isEmpty())
				return ("errors.transfer.schemes.noSchema");
			{

				String result = validarLimisteEsquema(listaEsquemas,
						operationAmount, account);
				if (!result.equals("ok"))
					return ("warning.transfer.schemes.noneValid");

			}
			wasClosedTransaction = true;
		} catch (Exception ex) {
			wasClosedTransaction = true;
			throw ex;
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal) ServiceLocator.getInstance()
						.getLocalEJBInstance(LoggerService.class))
						.loggerSessionNotClosed(executorName);
			}
		}

		return ("ok");
	}

	/**
	 * Stops at the first scheme whose limit the amount exceeds and returns the warning key, so one
	 * over-limit scheme is enough for the warning even if others would allow the amount; "ok"
	 * means no active scheme is exceeded.
	 */
	private String validarLimisteEsquema(Set listaEsquemas,
			double operationAmount, Account account) {

		Iterator signatureSchemesValidIterator = listaEsquemas.iterator();

		while (signatureSchemesValidIterator.hasNext()) {

			SignatureScheme signatureScheme = (SignatureScheme) signatureSchemesValidIterator
					.next();

			if (operationExceedSchemeLimit(signatureScheme, new Double(
					operationAmount), account.getCurrency().getCode())) {
				logger.info("El ESQUEMA id=" + signatureScheme.getId()
						+ " tiene un LIMITE que es superado por el Importe de la Operacion: "
						+ operationAmount);
				signatureSchemesValidIterator.remove();
				return "warning.transfer.schemes.noneValid";
			}
		}
		return "ok";
	}

	/**
	 * Active schemes are copied into a new set, so later removals do not touch the account's own
	 * collection.
	 */
	private Set getListaEsquema(String sourceAccountId) {

		Account account = retrieveByPK(manager, Account.class, Long
				.valueOf(sourceAccountId));

		Set signatureSchemes = account
				.findSignatureSchemes(AccountPredicateFactory
						.makeHasActiveSignatureSchemes());
		return CollectionFactory.createSet(signatureSchemes);
	}

	@Override
	public int getSignatureSchemesSize(String sourceAccountId, Map loggerMap)
			throws Exception {

		Set signatureSchemes = null;

		String executorName = "OperacionEJB.obtenerOperadoresFirmantes";
		boolean wasClosedTransaction = false;

		try {
			Account account = retrieveByPK(manager, Account.class,
					Long.valueOf(sourceAccountId));

			signatureSchemes = account
					.findSignatureSchemes(AccountPredicateFactory
							.makeHasActiveSignatureSchemes());

			wasClosedTransaction = true;
		} catch (Exception ex) {
			wasClosedTransaction = true;
			throw ex;
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal) ServiceLocator.getInstance()
						.getLocalEJBInstance(LoggerService.class))
						.loggerSessionNotClosed(executorName);
			}
		}

		// Counts all active schemes of the account, with no check of any amount limit.
		return signatureSchemes.size();
	}

	/**
	 * Union of the limit-valid schemes over every account returned for the adherente; an adherente
	 * with no accounts gives an empty set, so no signatories are offered.
	 */
	private Set getAllValidSignatureSchemes(Operador operadorLogueado,
			double operationAmount, Map loggerMap) throws Exception {
		Set signatureSchemes = null;
		signatureSchemes = CollectionFactory.createSet();

		String adherenteId = operadorLogueado.getAdherente().getId().toString();

		AdherenteServiceLocal adherentEJB = (AdherenteServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(AdherenteService.class);

		// Get cuentas de Adherente
		List cuentas = adherentEJB.getCuentas(adherenteId, null);
		if (!cuentas.isEmpty()) {
			Iterator cuentasIt = cuentas.iterator();

			while (cuentasIt.hasNext()) {
				Map cuenta = (Map) cuentasIt.next();
				// Each account map must carry an "id" entry; surrounding spaces are trimmed before
				// it is parsed as a Long.
				String cuentaId = cuenta.get("id").toString().trim();

				signatureSchemes.addAll(getValidSignatureSchemes(
						operationAmount, cuentaId, loggerMap));
			}

		}

		return signatureSchemes; // valid sc
	}

	/**
	 * The amount is checked against each scheme's limit using the source account's currency code,
	 * and over-limit schemes are removed from a copy of the account's active schemes.
	 */
	private Set getValidSignatureSchemes(double operationAmount,
			String sourceAccountId, Map loggerMap) {

		Account account = retrieveByPK(manager, Account.class, Long
				.valueOf(sourceAccountId));

		Set signatureSchemes = account
				.findSignatureSchemes(AccountPredicateFactory
						.makeHasActiveSignatureSchemes());

		// Si la operacion exede el limite elminar ese esquema de firma valido.

		Set signatureSchemesValidSet = CollectionFactory
				.createSet(signatureSchemes);

		Iterator signatureSchemesValidIterator = signatureSchemesValidSet
				.iterator();

		while (signatureSchemesValidIterator.hasNext()) {

			SignatureScheme signatureScheme = (SignatureScheme) signatureSchemesValidIterator
					.next();

			if (operationExceedSchemeLimit(signatureScheme, new Double(
					operationAmount), account.getCurrency().getCode())) {
				logger.info("El ESQUEMA id=" + signatureScheme.getId()
						+ " tiene un LIMITE que es superado por el Importe de la Operacion: "
						+ operationAmount);
				signatureSchemesValidIterator.remove();
			}
		}

		return signatureSchemesValidSet; // valid sc
	}

	/**
	 * Same filtering as getValidSignatureSchemes, returning the schemes whose limits the amount
	 * does not exceed.
	 */
	private Set getValidSignatureSchemesWithErrors(double operationAmount,
			String sourceAccountId, Map loggerMap) {

		Account account = retrieveByPK(manager, Account.class, Long
				.valueOf(sourceAccountId));

		Set signatureSchemes = account
				.findSignatureSchemes(AccountPredicateFactory
						.makeHasActiveSignatureSchemes());

		// Si la operacion exede el limite elminar ese esquema de firma valido.

		Set signatureSchemesValidSet = CollectionFactory
				.createSet(signatureSchemes);

		Iterator signatureSchemesValidIterator = signatureSchemesValidSet
				.iterator();

		while (signatureSchemesValidIterator.hasNext()) {

			SignatureScheme signatureScheme = (SignatureScheme) signatureSchemesValidIterator
					.next();

			if (operationExceedSchemeLimit(signatureScheme, new Double(
					operationAmount), account.getCurrency().getCode())) {
				logger.info("El ESQUEMA id=" + signatureScheme.getId()
						+ " tiene un LIMITE que es superado por el Importe de la Operacion: "
						+ operationAmount);
				signatureSchemesValidIterator.remove();
			}
		}

		return signatureSchemesValidSet; // valid sc
	}

	
	/**
	 * Returns only the operators who signed, keyed by the operator id as a string. An operator
	 * with several signing states appears once, and a null state set gives an empty map.
	 */
	public Map getSignatoryOperatorsAlreadySignedOperations(long operationId) throws Exception{
		
		String executorName = "OperacionEJB.getSignatoryOperatorsAlreadySignedOperations";
		// The flag is set to true on the normal path and in the Exception handler, so the finally
		// block reports an unclosed session only when an Error or other non-Exception Throwable
		// escapes. The other methods follow the same pattern.
		boolean wasClosedTransaction = false;
		Map signatoryOperatorsAlreadySignedOperationsMap = CollectionFactory.createMap();
		try{
			logger.info("Obteniendo Operadores firmantes de la operacion: " + operationId);
			Operacion operacion = retrieveByPK(this.manager, Operacion.class, new Long(operationId));
			Set estadosOperacion = operacion.getEstadosOperacion();
			if (estadosOperacion!=null){
				logger.info("La Operacion id=" + operacion.getId() + ", fue FIRMADA por los operadores:");
				Iterator estadosOperacionIterator = estadosOperacion.iterator();
				while(estadosOperacionIterator.hasNext()){
					EstadoOperacion estadoOperacion = (EstadoOperacion)estadosOperacionIterator.next();
					// Only states whose action is ACCION_OPERACION_FIRMAR count. Every other
					// action type is skipped.
					if (estadoOperacion.getTipoAccion().getBusinessPK().equals(PKConstants.ACCION_OPERACION_FIRMAR)){
						Operador operadorInvolucrado = estadoOperacion.getOperadorInvolucrado();
						signatoryOperatorsAlreadySignedOperationsMap.put(operadorInvolucrado.getId().toString(), estadoOperacion.getOperadorInvolucrado());
						logger.info(" - "  + operadorInvolucrado.getId());
					}
				}
			}
			wasClosedTransaction = true;
		}catch (Exception e) {
			e.printStackTrace();
			logger.info("Ocurrio un erro en OperacionEJB.getSignatoryOperatorsAlreadySignedOperations");
			wasClosedTransaction = true;
			throw e;
		}finally{
			if (!wasClosedTransaction){
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}			
		}
		return signatoryOperatorsAlreadySignedOperationsMap;
	}
	
	@TransactionAttribute( TransactionAttributeType.REQUIRED )
	public String getSourceAccount(Long operacionId)throws Exception {
		Operacion operacion = super.retrieveByPK(manager, Operacion.class, operacionId);
		return getSourceAccount(operacion);
	}

	/**
	 * Returns "-1" rather than null when the operation has no source account. A caller that parses
	 * the result with Long.valueOf gets -1 and should not treat it as a real account id.
	 */
	public String getSourceAccount(Operacion operacion) throws Exception {
		logger.debug("Obteniendo cuenta origen...");
		Account sourceAccount = operacion.getSourceAccount();
		String sourceAccountId = "";
		if (sourceAccount != null)
			sourceAccountId = sourceAccount.getId().toString();
		else
			sourceAccountId = "-1";
		logger.debug("Cuenta origen: " + sourceAccountId);
		return sourceAccountId;
	}
	
	/**
	 * The id is parsed with Long.valueOf, so a non-numeric id throws NumberFormatException to the
	 * caller instead of returning false.
	 */
	protected boolean wasSignedBy(String operationID, String operatorID) throws Exception{
		String executorName = "OperacionEJB.wasSignedBy";
		boolean wasClosedTransaction = false;
		try{
			logger.info("Verificando si el operador " + operatorID + " firmo la operacion " + operationID );
			Operacion operacion = retrieveByPK(manager, Operacion.class, Long.valueOf(operationID));
			boolean wasSigned = wasPerformedBy( operacion, operatorID, PKConstants.ACCION_OPERACION_FIRMAR);
			logger.info("El operador " + operatorID + ((wasSigned)?" HA ":" NO HA ") + "firmado la operacion " + operationID);
			wasClosedTransaction = true;
			return wasSigned;
		}catch (Exception e) {
			wasClosedTransaction = true;
			throw e;
		}finally{
			if (!wasClosedTransaction){
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}			
		}
		
	}
	
	/**
	 * The operator id is parsed with Long.decode, which also accepts hex ("0x1F") and octal forms.
	 * For example, "010" decodes to 8, not 10. The result is true if any state matches both the
	 * operator and the action.
	 */
	protected boolean wasPerformedBy(Operacion operacion,String operatorID, Long actionID){
		String executorName = "OperacionEJB.wasPerformedBy";
		boolean wasClosedTransaction = false;
		try {
			boolean result = false;
			Iterator operationStateIterator = operacion.getEstadosOperacion().iterator();
			while(operationStateIterator.hasNext()){	
				EstadoOperacion estadoOperacion = (EstadoOperacion)operationStateIterator.next();
				if (estadoOperacion.getOperadorInvolucrado().getId().equals(Long.decode(operatorID))){
					if (estadoOperacion.getTipoAccion().getBusinessPK().equals(actionID)){
						result = true;
					}	
				}	
			}
			wasClosedTransaction = true;
			return result;
		} catch (NumberFormatException e) {
			wasClosedTransaction = true;
			logger.error(e.getMessage());
			return false;
		}finally{
			if (!wasClosedTransaction){
				try {
					LoggerServiceLocal loggerEJB = ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class));
					loggerEJB.loggerSessionNotClosed(executorName);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}	
		}
	}
	
	/**
	 * Builds one map per state, not per operator, so an operator who acted twice produces two
	 * rows. The loggerMap argument is not read.
	 */
	public List getOperadoresIntervinientes(String operationID, Map loggerMap) throws Exception{
	
		String executorName = "OperacionEJB.getOperadoresIntervinientes";
		boolean wasClosedTransaction = false;
		try{
			List details = CollectionFactory.createList();
			logger.info("Obteniendo operadores que intervinieron en la operacion " + operationID);
			Operacion operacion = retrieveByPK(manager, Operacion.class,
					Long.valueOf(operationID));
			Iterator stateIterator = operacion.getEstadosOperacion().iterator();
			while (stateIterator.hasNext()) {
				Map map = CollectionFactory.createMap();
				EstadoOperacion state = (EstadoOperacion) stateIterator.next();
				Operador operator = state.getOperadorInvolucrado();
				StringBuffer buffer = new StringBuffer();
				// The trailing space is always appended, so a null last name leaves the name
				// followed by a single space.
				buffer.append(operator.getName() + " ");
				if (operator.getLastName() != null)
					buffer.append(operator.getLastName());
				map.put("operador", buffer.toString());
				map.put("fecha", DateUtils.getDateTimeFormat(state
						.getFechaCreacion(), "dd/MM/yyyy - HH:mm:ss"));
				map.put("accion", state.getTipoAccion().getDescripcion());
				details.add(map);
	
				logger.debug("Detalles: " + map.toString());
			}		
			wasClosedTransaction = true;
			return details;
		}catch (Exception e) {
			wasClosedTransaction = true;
			throw e;
		}finally{
			if (!wasClosedTransaction){
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}			
		}
	}
	
	/**
	 * The id is parsed with Long.decode here, unlike the Long.valueOf parsing in wasSignedBy.
	 */
	public String getDetails(String operationID, Map loggerMap) throws RemoteException, Exception {
		String executorName = "OperacionEJB.getDetails";
		boolean wasClosedTransaction = false;
		try{
			logger.info("Obteniendo la observacion de la operacion " + operationID + ")");
			Operacion operacion = retrieveByPK(manager, Operacion.class, Long.decode(operationID));
			wasClosedTransaction = true;
			return getUniqueTefAttributeValueFor(operacion, "observation");
		}catch (Exception e) {
			wasClosedTransaction = true;
			throw e;
		}finally{
			if (!wasClosedTransaction){
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}			
		}
	}
	
	/**
	 * Keys are the bean field names. If two attributes share a bean field, the one iterated later
	 * overwrites the earlier one. Attributes without a definition are skipped.
	 */
	private Map getTefFields(Tef tef) {
		Map tefFieldsMap = CollectionFactory.createMap();		
		Iterator iterAtribs = tef.getAtributos().iterator();
		while (iterAtribs.hasNext()){
			TefAtributoValue value = (TefAtributoValue) iterAtribs.next();													
			TefAtributoDef def = value.getTipoAtributo();
			if (def != null){				
				tefFieldsMap.put(def.getBeanField(),value.getValue());	
			}			    			
		}	
		return tefFieldsMap;
	}
	
	private void logOperation(Long idOperacion, TransactionLogEvent event) throws Exception {
		String executorName = "OperacionEJB.logOperation";
		boolean wasClosedTransaction = true;		
		try {
			wasClosedTransaction = false;
			Operacion operacion = retrieveByPK(this.manager,Operacion.class,idOperacion);
			logOperation(operacion,event);
			wasClosedTransaction = true;
		} catch (Exception ex) {
			wasClosedTransaction = true;
			throw ex;
		}finally{
			if (!wasClosedTransaction){
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}		
	}
	
	/**
	 * The TreeMap sorts its keys as strings, so "tef-orden-10" is ordered before "tef-orden-2"
	 * once an operation has more than ten Tefs.
	 */
	private void logOperation(Operacion operacion,TransactionLogEvent event) {
		long profileTime = System.currentTimeMillis();
		String executorName = "OperacionEJB.logOperation";		
		String message = "Generating Operation's Log";
		logger.info(message);
		Map operationLogElementsMap = new TreeMap();		
		operationLogElementsMap.put("operacion-id",operacion.getId());
		operationLogElementsMap.put("operacion",operacion.getTipoOperacion().getDescripcion());			
		
		// Cargo todos los atributos de la/las Tefs de la operacion
		Iterator tefIterator = null;					
		tefIterator = operacion.getTefs().iterator();		
		// The index follows the iteration order of getTefs(), starting at 0.
		int i = 0;		
		while (tefIterator.hasNext()){			
			Tef tef = (Tef)tefIterator.next();
			operationLogElementsMap.put("tef-orden-"+i,getTefFields(tef));	
			i++;
		}		
		event.log("operacion",operationLogElementsMap);
		profileTime = System.currentTimeMillis() - profileTime;		
		logger.info(new StringBuilder().append(message).append(", PROFILER = ").append(profileTime).append(" ms.").append(".............[ OK ]\n").toString());
	}
	
	@TransactionAttribute( TransactionAttributeType.REQUIRED )
	public String getTefField(Long tefId, String fieldName) throws Exception {
		Tef tef = super.retrieveByPK(manager, Tef.class,tefId);
		return getTefField(tef, fieldName);
	}
	
	@TransactionAttribute( TransactionAttributeType.REQUIRED )
	public String getTefField(Tef tef, String fieldName) throws Exception {

		String fieldValue = null;
		try {
			Iterator iterAtribs = tef.getAtributos().iterator();
			while (iterAtribs.hasNext()) {
				TefAtributoValue value = (TefAtributoValue) iterAtribs.next();
				TefAtributoDef def = value.getTipoAtributo();
				if (def != null) {
					if (def.getBeanField().equalsIgnoreCase(fieldName)) {
						fieldValue = value.getValue();
						return fieldValue;
					}
				} else {
					logger.error("No se encuentra descriptor para el atributo "
							+ value.getValue() + " de la Tef "
							+ tef.getId());
				}
			}
		} catch (Exception e) {
			logger.error("No se puede obtener el campo '"+ fieldName + "' de la operacion",e);
			throw new Exception("No se puede obtener el campo '"+ fieldName + "' de la operacion");
		}
		return fieldValue;
	}

	/**
	 * Changes only the first attribute whose bean field matches case-insensitively. It returns
	 * false, leaving the Tef untouched, when no attribute matches.
	 */
	public boolean setTefField(Tef tef, String fieldName, String fieldValue) {
		Iterator attributesIter = tef.getAtributos().iterator();
		while (attributesIter.hasNext()) {
			TefAtributoValue attribute = (TefAtributoValue) attributesIter
					.next();
			TefAtributoDef def = attribute.getTipoAtributo();
			if (def != null && def.getBeanField().equalsIgnoreCase(fieldName)) {
				attribute.setValue(fieldValue);
				return true;
			}
		}
		return false;
	}
	
	public void updateTefField(Long tefId, String fieldName, String fieldValue) throws BusinessException {
		String executorName = "OperacionEJB.updateTefField";
		Tef tef = null;
		boolean wasClosedTransaction = true;				
		try {
			wasClosedTransaction = false;
			tef = retrieveTef(tefId);
			// The value is changed in memory first. saveOrUpdate then writes the whole Tef, so
			// both steps run inside the same try block.
			tef.setTefField(tef, fieldName, fieldValue);
			saveOrUpdate(tef);			
			wasClosedTransaction = true;
		} catch (Exception ex) {			
			wasClosedTransaction = true;
			// Every Exception, whether from retrieval, the setter or saving, reaches the caller as
			// a BusinessException.
			throw ExceptionFactory.createBusinessException(ex.getMessage(),ex);
		}finally{
			if (!wasClosedTransaction){
				try {
					((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
				} catch (ServiceException e) {
					throw ExceptionFactory.createBusinessException("ERROR: No se pudo instanciar LoggerEJB",e);
				}				
			}			
		}		
	}	
	
	/**
	 * A scheme is complete when every one of its signatory operators has a FIRMAR state on the
	 * operation. A scheme with no signatories therefore counts as complete.
	 */
	public List getCompleteSignatureSchemes(Operacion operacion) throws Exception {
		logger.info("Obteniendo los esquemas de firmas completos para la operacion " + operacion.getId());
		LinkedList completeSchemes = new LinkedList();
		String executorName = "OperacionEJB.getCompleteSignatureSchemes";
		boolean wasClosedTransaction = false;
		boolean verificarLimites = false;
		Double amount = null;
		String code = "";
		try {
			Set esquema = CollectionFactory.createSet();
			String accountID = null;
			Account account = null;
			
			Set operadoresFirmantes = getOperatoresQueFirmaronLaOperacion(operacion);
	
			//Si es una operacion de ahorro de Precarga de uso no tiene cuentra origen
			//La validación de esquema de firmas es diferente
			if (!operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO) && 
					 !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_TITULAR) &&
					 !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_ADICIONAL) &&
					 !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_REPOSICION_TARJETA) &&
					 !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_EMISION_CHEQUES) &&
					 !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_PRESENTACION_COM_BCRA)) {
				accountID = getSourceAccount(operacion);
				// This branch requires a source account. If getSourceAccount returned "-1", the
				// lookup is done with id -1.
				account = retrieveByPK(manager, Account.class, Long.valueOf(accountID));
				amount = operacion.getImporteTotal();			
				code = account.getCurrency().getCode();
				verificarLimites = true;
				
				// The signer set is recomputed here, so operadoresFirmantes is not reused on this
				// branch.
				esquema = obtenerEsquemasConLosFirmantes(account,getOperatoresQueFirmaronLaOperacion(operacion)); 
			}else{
				//es una solicitud u operacion de tarjeta de credito 
				//la cuenta origen es la cuenta asociada al adherente
				String adherenteId = operacion.getAdherenteId().toString();
				
				AdherenteServiceLocal adherentEJB =
	                   (AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class);
				// If the adherente has no accounts, esquema stays empty and the method returns an
				// empty list.
				List cuentas = adherentEJB.getCuentas(adherenteId, null);
				if (!cuentas.isEmpty()) {
					Iterator cuentasIt = cuentas.iterator();					
					while (cuentasIt.hasNext()) {					
						Map cuenta = (Map) cuentasIt.next();
						accountID = cuenta.get("id").toString().trim();
						account = retrieveByPK(manager, Account.class, new Long(accountID));
						// The Set merges schemes shared by several accounts, so each scheme is
						// evaluated once.
						esquema.addAll(obtenerEsquemasConLosFirmantes(account, operadoresFirmantes));			
					}
					// After the loop, accountID still holds the last account id for the log line
					// below.
					account = null; 
				}
			}
			Iterator signatureSchemeIterator = esquema.iterator();			
			logger.info("La cuenta " + accountID + " tiene "
					+ esquema.size() + " esquema de firmas asociados");
			while (signatureSchemeIterator.hasNext()) {
				SignatureScheme scheme = (SignatureScheme) signatureSchemeIterator.next();
				// When verificarLimites is true, a scheme whose limit is exceeded by the total
				// amount in the account currency is skipped entirely, even if it is fully signed.
				if (!verificarLimites || !operationExceedSchemeLimit(scheme, amount, code)){
					Iterator operatorIterator = scheme.getSignatoryOperators().iterator();
					boolean isComplete = true;
					while (operatorIterator.hasNext()) {
						Operador currentOperator = (Operador) operatorIterator.next();
						if (!wasPerformedBy(operacion, String.valueOf(currentOperator.getId()),PKConstants.ACCION_OPERACION_FIRMAR)) {
							logger.debug("El operador " + currentOperator.getId().toString() + " no ha firmado la operacion " + operacion.getId());
							isComplete = false;
							// One missing signature is enough to rule out the scheme, so the
							// remaining operators are not checked.
							break;
						}
					}
					
					if (isComplete) {
						logger.info("Se ha completado el esquema de firmas " + scheme.getId());
						completeSchemes.add(scheme);
					}else{
						logger.debug("El esquema de firmas " + scheme.getId() + " no esta completo");
					}
				}				
			}
			wasClosedTransaction = true;
		}catch (Exception ex) {
			wasClosedTransaction = true;
			throw ex;
		}finally{
			if (!wasClosedTransaction){
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}
		logger.info("Cantidad de esquemas de firmas completos: " + completeSchemes.size());
		return completeSchemes;
	}
	
	/**
	 * Determina si cualquier esquema de firmas para la operacion dada esta completo.
	 * 
	 * @param operation operacion la cual se verificaran los esquemas de firmas.
	 * @return true si tiene al menos un esquema de firmas completo, false en caso contrario.
	 */
	public boolean hasAnySignatureSchemeComplete(Operacion operation) {
		String executorName = "OperacionEJB.hasAnySignatureSchemeComplete";
		boolean wasClosedTransaction = false;
		boolean flag = false;		
		logger.info("Verificando si existe algun esquema de firma completo para la operacion " + operation.getId());
		try {
			Iterator iterator = getCompleteSignatureSchemes(operation).iterator();
			if (iterator.hasNext()) {
				logger.info("La operacion " + operation.getId() + " contiene al menos un esquema de firmas completo");
				flag = true;
			} else {
				logger.info("La operacion " + operation.getId() + " no contiene ningun esquema de firmas completo");
			}
			wasClosedTransaction = true;
		} catch (Exception e) {
			logger.error("No se puede verificar si existe algun esquema de firma completo para la operacion " + operation.getId());
			wasClosedTransaction = true;
		}finally{
			if (!wasClosedTransaction){
				try {
					LoggerServiceLocal loggerEJB = ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class));
					loggerEJB.loggerSessionNotClosed(executorName);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}		
		}
		return flag;
	}
	
	/**
	 * The operation id is written to the transaction log event before retrieval, so it is logged
	 * even if the lookup fails.
	 */
	public boolean hasAnySignatureSchemeComplete(Long idOperacion, Map loggerMap) throws  Exception{
		
		TransactionLogEvent event = ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
		event.log("operacion-id", idOperacion);		
		String executorName = "OperacionEJB.hasAnySignatureSchemeComplete";
		boolean wasClosedTransaction = false;
		
		try{			
			Operacion operacion = retrieveByPK(this.manager,Operacion.class,idOperacion);
			// The flag is set before delegating, because the delegate handles its own errors and
			// always returns a boolean.
			wasClosedTransaction = true;
			return hasAnySignatureSchemeComplete(operacion);
		}catch (Exception e) {
			wasClosedTransaction = true;
			throw e;
		}finally{
			if (!wasClosedTransaction){
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}
	}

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

            operadorFirmante = retrieveByPK(manager, Operador.class, idOperador);
            operacion = retrieveByPK(manager, Operacion.class, idOperacion);
            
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
            Account sourceAccount = retrieveByPK(manager, Account.class, new Long(operationSourceAccountId));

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

                    Account sourceAccount = retrieveByPK(manager, Account.class,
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
	            Account sourceAccount = retrieveByPK(manager, Account.class, new Long(sourceAccountID));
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
	
	                    Account sourceAccount = retrieveByPK(manager, Account.class,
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



	/**
	 * Obtiene los operadores que ya firmaron la operacion, segun sus estados.
	 * @param operacion operacion a firmar/aprobar
	 * @return set<Operador> con los operadores que firmaron la operacion
	 */
	private Set getOperatoresQueFirmaronLaOperacion(Operacion operacion) {
		// Only states whose action is FIRMAR count as a signature. If the operation has no states
		// at all, an empty set is returned rather than null.
		Set<EstadoOperacion> estadosOperacion = operacion
				.getEstadosOperacion();
		Set<Operador> signatoryOperatorsAlreadySignedOperationsSet = CollectionFactory
				.createSet();

		if (estadosOperacion != null) {			

			Iterator<EstadoOperacion> estadosOperacionIterator = estadosOperacion
					.iterator();

			while (estadosOperacionIterator.hasNext()) {
				EstadoOperacion estadoOperacion = estadosOperacionIterator
						.next();

				//Obtengo los operadores que ya firmaron la operacion
				if (estadoOperacion.getTipoAccion().getBusinessPK().equals(
						PKConstants.ACCION_OPERACION_FIRMAR)) {
					Operador operadorInvolucrado = estadoOperacion
							.getOperadorInvolucrado();
					
					signatoryOperatorsAlreadySignedOperationsSet
							.add(operadorInvolucrado);

					logger.info("La Operacion id=" + operacion.getId()
							+ ", ya fue FIRMADA por el Operador id="
							+ operadorInvolucrado.getId()
							+ ", segun EstadoOperacion id="
							+ estadoOperacion.getId());

				}
			}

		}
		return signatoryOperatorsAlreadySignedOperationsSet;
	}

	/**
	 * Controla si el monto de la operacion excede el limite
	 * 
	 * @param signatureScheme
	 *            Esquema de firmas que se quiere controlar
	 * @param operationAmount
	 *            monto de la operacion
	 * @param currencyCode
	 *            codigo de la moneda, ES EL CODIGO EN STRING ej. USD
	 * @return true si el monto de la operacion excede el limite del esquema de firma,
	 *         false sino
	 */
	private boolean operationExceedSchemeLimit(SignatureScheme signatureScheme,
			Double operationAmount, String currencyCode) {

		// A scheme with no limits never counts as exceeded, so an operation under such a scheme is
		// never blocked here.
		if (CollectionUtils.isEmpty(signatureScheme.getSchemeLimits()))
			return false;

		Limit currentLimit = null;
		Iterator iter = signatureScheme.getSchemeLimits().iterator();

		while (iter.hasNext()) {

			currentLimit = (Limit) iter.next();

			logger.debug("Monto del LIMITE POR ESQUEMA DE FIRMA con id="
					+ signatureScheme.getId() + " es de "
					+ currentLimit.getCurrency().getSymbol() + " "
					+ currentLimit.getAmount());

			String limitCurrencyCode = currentLimit.getCurrency().getCode();

			//Calculo Limite del Operadese si es el mismo codigo de moneda,
			//sino no se verifica, porque si es de una moneda diferte a la del limite,
			//no deberia estar bien calular si la opracion no excede el limite ya
			//que estan calculados en monedas diferentes.
			if (limitCurrencyCode.equals(currencyCode)) {
				double limitAmount = currentLimit.getAmount().doubleValue();

				// The comparison is strict, so an amount equal to the limit does not exceed it.
				// The method returns at the first matching limit that is exceeded, so the order of
				// the limits does not change the result.
				if (operationAmount.doubleValue() > limitAmount) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Este metodo contrala el limite diario y el limite diario por servicio,
	 * del operador que esta autorizando la operacion.<br>
	 * -Lanzara excapcion si el limite diario ha sido excedido.<br>
	 * -Lanzara excapcion si el limite diario por servicio ha sido excedido.<br>
	 * 
	 * @param operador
	 *            operador
	 * @param operacionFieldsMap
	 *            con (monto y codigo de la moneda) de la operacion a firmar
	 * @param tipoOperacion Tipo de operacion
	 * @throws ExceedsOperatorLimitException
	 * @throws ExceedsOperatorServiceLimitException
	 */
	private void checkDailyLimitAndServiceLimit4Operator(Operador operador,
			Map operacionFieldsMap, TipoOperacion tipoOperacion)
			throws ExceedsOperatorLimitException,
			ExceedsOperatorServiceLimitException, Exception {

		// "importe" must be a numeric String. A missing or malformed value makes the Double
		// constructor throw before any limit is read.
		Double operationAmount = new Double((String) operacionFieldsMap
				.get("importe"));
		String operationCurrencyCode = (String) operacionFieldsMap
				.get("monedaCode");

		Set dailyLimitsSet = operador.getDailyAmountLimits();
		// Only limits of type LIMITE_DIARIO_POR_OPERADOR take part in the daily check. Other daily
		// limit types held by the operator are ignored here.
		Set operatorLimits = getLimitsByType(dailyLimitsSet,
				PKConstants.LIMITE_DIARIO_POR_OPERADOR);

		//Limites por servicios de un operador
		Set operatorServiceLimits = getServiceLimitsByOperator(operador,
				tipoOperacion);

		//Obtengo el consumo acumulado del limite diario del operador hasta el momento
		//Y por moneda
		double accumulatedDailyAmount = getAccumulatedDailyAmountByOperator(operador
				.getId(), operationCurrencyCode);

		//Obtengo el consumo acumulado del limite diario del operador por servicio, hasta el momento
		//Y por moneda
		double accumulatedDailyAmountPerOperType = getAccumulatedDailyAmountByOperatorAndOperType(
				operador.getId(), operationCurrencyCode, tipoOperacion
						.getBusinessPK());

		//Chequeo Limite Diario por Operador
		checkDailyLimit4Operator(operador.getId(), operatorLimits,
				operationCurrencyCode, operationAmount, accumulatedDailyAmount);

		//Chequeo limite Diario por Operador por Servicio
		checkServiceLimit4Operator(operador.getId(), operatorServiceLimits,
				operationCurrencyCode, operationAmount,
				accumulatedDailyAmountPerOperType);

	}

	/**
	 * Obtengo todos los limites de un determinado tipo de limite
	 * 
	 * @param allDailyLimits
	 * @param limitType
	 * @return
	 */
	private Set getLimitsByType(Set allDailyLimits, Long limitType) {

		// A null input set yields an empty set, so callers can iterate without a null check.
		Set operatorLimits = CollectionFactory.createSet();
		Limit currentLimit = null;

		if (allDailyLimits != null) {

			Iterator iter = allDailyLimits.iterator();

			while (iter.hasNext()) {
				currentLimit = (Limit) iter.next();

				if (currentLimit.getLimitType().getBusinessPK().equals(
						limitType)) {
					operatorLimits.add(currentLimit);
				}
			}
		}

		return operatorLimits;
	}

	/**
	 * 
	 * @param adherentId
	 *            Id del Adherente
	 * @param tipoOperacion
	 *            Tipo de operacion
	 * @return Set de limites maximos por servicios del adherente
	 * @throws Exception
	 */
	@Override
	public Set getServiceLimitsByAdherent(Long adherentId,
			TipoOperacion tipoOperacion) throws Exception {

		String ejecutorName = "OperacionEJB.getServiceLimitsByAdherent";
		boolean cerroSession = false;
		Set contractComponentsLimitsSet = null;
		List<ContractComponent> contractComponentsList = null;

		try {

			NamedQuery namedQuery = null;
			Map parameters = null;
			ContractComponent contractComponent = null;

			namedQuery = new NamedQuery(ContractComponent.class,
					"adherente.limites.por.servicio");

			parameters = CollectionFactory.createMap();
			parameters.put("adherentId", adherentId);
			parameters.put("componentCode", tipoOperacion
					.getComponentBusinessPK());
			namedQuery.setParameters(parameters);

			logger.info("Excecuting NamedQuery=" + namedQuery.getQueryName()
					+ ", Parameters=" + parameters);

			// The query is filtered by adherent and by the component of the operation type.
			contractComponentsList = select(manager, namedQuery);

			contractComponentsLimitsSet = (Set) CollectionFactory.createSet();

			if (!CollectionUtils.isEmpty(contractComponentsList)) {

				for (Iterator componentsOperatorIterator = contractComponentsList
						.iterator(); componentsOperatorIterator.hasNext();) {

					contractComponent = (ContractComponent) componentsOperatorIterator
							.next();

					// Each pass replaces the result instead of merging into it. With several
					// matching components, only the limits of the last one returned are kept. With
					// none, the empty set created above is returned.
					contractComponentsLimitsSet = contractComponent
							.getMaxAuthorizedLimits();
				}
			} else {

				logger.info("No se puede encotrar el ComponentOperator.component.businessPK="
						+ tipoOperacion.getComponentBusinessPK()
						+ ", para el adherente id=" + adherentId);
			}

			// The flag is set on both the return path and the catch path. The finally block
			// therefore reports an unclosed session only when a Throwable that is not an Exception
			// escapes.
			cerroSession = true;
			return contractComponentsLimitsSet;

		} catch (Exception e) {

			logger.error("Message Exception: " + e.getMessage());
			cerroSession = true;
			throw e;

		} finally {

			if (!cerroSession) {
				// This local variable shadows the static logger within the finally block only.
				LoggerServiceLocal logger = (LoggerServiceLocal) ServiceLocator
						.getInstance().getLocalEJBInstance(LoggerService.class);
				logger.loggerSessionNotClosed(ejecutorName);
			}
		}
	}

	/**
	 * Obtengo los limites por servicio de un operador para un
	 * determinado servicio
	 * 
	 * @param operador operador
	 * @param tipoOperacion Tipo de operacion
	 * @return Set de limites por servicios del operador
	 * @throws Exception
	 */
	private Set getServiceLimitsByOperator(Operador operador,
			TipoOperacion tipoOperacion) throws Exception {

		String ejecutorName = "OperacionEJB.getServiceLimitsByOperator";
		boolean cerroSession = false;
		Set componentsOperatorLimitSet = null;
		List componentsOperator = null;

		try {
			
			NamedQuery namedQuery = null;
			Map parameters = null;
			ComponentOperator componentOperator = null;

			namedQuery = new NamedQuery(ComponentOperator.class,
					"operador.limites.por.servicio");

			parameters = CollectionFactory.createMap();
			parameters.put("operadorId", operador.getId());
			parameters.put("componentCode", tipoOperacion
					.getComponentBusinessPK());
			namedQuery.setParameters(parameters);

			logger.info("Excecuting NamedQuery=" + namedQuery.getQueryName()
					+ ", Parameters=" + parameters);

			componentsOperator = select(manager, namedQuery);

			componentsOperatorLimitSet = (Set) CollectionFactory.createSet();

			// A null result is treated as "not found" and raises an exception. An empty list is
			// not: it falls through and returns an empty set, meaning no service limits apply.
			if (componentsOperator == null) {
				throw new DomainElementNotFoundException(
						"No se puede encotrar el ComponentOperator.component.businessPK="
								+ tipoOperacion.getComponentBusinessPK()
								+ ", para el operador id=" + operador.getId());
			}

			for (Iterator componentsOperatorIterator = componentsOperator
					.iterator(); componentsOperatorIterator.hasNext();) {

				//En teoria deberia existir 1 sola aistencia del ComponentOperator
				componentOperator = (ComponentOperator) componentsOperatorIterator
						.next();

				// As above, the last ComponentOperator returned wins. Its service-limit set is
				// returned as obtained, not copied.
				componentsOperatorLimitSet = componentOperator
						.getServiceLimits();
			}
			
			cerroSession = true;
			return componentsOperatorLimitSet;
			
		} catch (Exception e) {

			logger.error("Message Exception: " + e.getMessage());
			cerroSession = true;
			throw e;

		} finally {

			if (!cerroSession) {
				LoggerServiceLocal logger = (LoggerServiceLocal) ServiceLocator
						.getInstance().getLocalEJBInstance(LoggerService.class);
				logger.loggerSessionNotClosed(ejecutorName);
			}
		}
	}

	/**
	 * Controlo limite diario del operador, realizadas
	 * 
	 * @throws ExceedsOperatorLimitException :
	 *             esta excepcion se lanza cuando el operador supera sus
	 *             limites configurados para, manejar montos diaros de las
	 *             operaciones en los distintos servicios.
	 * 
	 * @param operatorId
	 *            Id del operador
	 * @param operatorLimits
	 *            limites del operador
	 * @param currencyCode
	 *            Codigo de la moneda
	 * @param operationAmount
	 *            Monto de la operacion que se pretende aprobar
	 * @param accumulatedDailyAmount
	 *            Monto diario acumulado
	 * 
	 */
	private void checkDailyLimit4Operator(Long operatorId,
			Set operatorLimits, String currencyCode, Double operationAmount,
			double accumulatedDailyAmount) throws ExceedsOperatorLimitException {

		logger.debug("Controlando LIMITE DIARIO POR OPERADOR operador id="
				+ operatorId);

		Limit currentLimit = null;
		Iterator iter = operatorLimits.iterator();

		while (iter.hasNext()) {

			currentLimit = (Limit) iter.next();

			Currency limitCurrency = currentLimit.getCurrency();

			// Calculo Limite del Operadese si es el mismo codigo de moneda,
			// sino no se verifica, porque si es de una moneda diferte a la del
			// limite,
			// no deberia estar bien calular si la opracion no excede el limite
			// ya
			// que estan calculados en monedas diferentes.
			if (limitCurrency.getCode().equals(currencyCode)) {

				// A limit with a null amount is skipped and the search goes on to the next
				// same-currency limit.
				if (currentLimit.getAmount() != null) {

					// The new operation is added to what has already been consumed today before
					// comparing. For example, 800 accumulated plus 200 gives 1000. Against a limit
					// of 1000 this passes, because the test is strictly greater; 801 accumulated
					// would fail.
					double totalAccumulatedDailyAmount = accumulatedDailyAmount
							+ operationAmount.doubleValue();

					double limitAmount = currentLimit.getAmount()
							.doubleValue();

					if (totalAccumulatedDailyAmount > limitAmount) {

						logger
								.info("LIMITE DIARIO POR OPERADOR excedido, operador id="
										+ operatorId);

						throw new ExceedsOperatorLimitException(
								"El operador no puede firmar la operacion debido"
										+ " a que supera el LIMITE DIARIO POR OPERADOR asignado, operador id="
										+ operatorId);

					}
					// The first same-currency limit that has an amount decides the outcome. Any
					// further limits in that currency are never looked at.
					break;
				}
			}
		}
		logger.debug("Controlando LIMITE DIARIO POR OPERADOR operador id="
				+ operatorId + ".............[ OK ]\n");
	}

	/**
	 * Controlo limites por servicio para el adherente.
	 * 
	 * @throws ExceedsBankServiceException :
	 *             esta excepcion se lanza cuando el monto diario acumulado
	 *             supera los limites por servicio del adherente.
	 * 
	 * @param adherentId
	 *            Id del adherente
	 * @param operadorId
	 *            Id del operador
	 * @param adherentServiceLimits
	 *            limites por servicio del adherente
	 * @param currencyCode
	 *            Codigo de la moneda
	 * @param accumulatedDailyAmountForAdherent
	 *            Monto diario acumulado del adherente
	 * @param loggerMap
	 *            datos para el log
	 * 
	 */
	private void checkServiceLimit4Adherent(Long adherentId, Long operadorId, Set adherentServiceLimits,
			String currencyCode, Double accumulatedDailyAmountForAdherent, Map loggerMap)
			throws ExceedsBankServiceException, ProgramException,
			NumberFormatException, RemoteException, BusinessException,
			ServiceException {

		logger
				.debug("Controlando LIMITES POR SERVICIO PARA EL ADHERENTE adherente id="
						+ adherentId);

		Limit currentLimit = null;
		// The adherent limits must not be null here, because this loop calls iterator() on them
		// directly.
		Iterator iter = adherentServiceLimits.iterator();

		while (iter.hasNext()) {

			currentLimit = (Limit) iter.next();

			String currentCurrencyCode = currentLimit.getCurrency().getCode();

			// Calculo Limite del Operadese si es el mismo codigo de moneda,
			// sino no se verifica, porque si es de una moneda diferte a la del
			// limite,
			// no deberia estar bien calular si la opracion no excede el limite
			// ya
			// que estan calculados en monedas diferentes.
			if (currentCurrencyCode.equals(currencyCode)) {

				if (currentLimit.getAmount() != null) {

					double limitAmount = currentLimit.getAmount()
					.doubleValue();
					
					// These services are looked up, and the adherent is retrieved, only once a
					// matching limit with an amount is found. Adherents with no such limit cause
					// no remote calls.
					AdherenteServiceLocal adherenteEJB = 
						(AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class);
					
					Adherente adherente = adherenteEJB
							.retrieve(adherentId);
										
					SegundoFactorServiceLocal segundoFactorServiceEJB = 
						(SegundoFactorServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(SegundoFactorService.class);
					
					// The limit is raised only for an individual adherent, only when second factor
					// is not disabled globally, and only when this operator has it active for the
					// bank. Otherwise the configured amount applies unchanged.
					if (adherente.isIndividuo() && !segundoFactorServiceEJB.isSegundoFactorDeshabilitado(loggerMap)) {
						
						// Es un operador individuo y el segundo factor no se encuentra deshabilitado.
						// Evalua si se encuentra configurado el suyo.
						if (segundoFactorServiceEJB.tieneSegundoFactorActivoBanca(operadorId, loggerMap)) {
							
							// Si se encuentra configurado el suyo para la banca se buscan
							// los porcentajes extra para
							// aplicar sobre el limite
							LimitesSegundoFactor limitesSegundoFactor = segundoFactorServiceEJB.findVigenteByCodigo("LIM_SEG_FAC_BPI");
							
							// The configured value is read as a whole percentage. A value of "20"
							// gives 0.20, and a limit of 1000 becomes 1000 + 1000 * 0.20 = 1200. A
							// non-numeric value throws NumberFormatException, which is declared by
							// this method.
							double porcentaje = Double.parseDouble(limitesSegundoFactor.getValor()) / 100;
							
							// Calculo Porcentaje
							limitAmount = limitAmount + limitAmount * porcentaje;
						}
					}																				
					
					// Unlike the operator checks, the amount of the current operation is not added
					// here. Only the accumulated figure passed in is compared, and equality
					// passes.
					if (accumulatedDailyAmountForAdherent > limitAmount) {

						logger
								.info("LIMITES POR SERVICIO PARA EL ADHERENTE excedido, adherente id="
										+ adherentId);

						throw new ExceedsBankServiceException(
								"El operador no puede Activar la operacion debido"
										+ " a que supera el LIMITES POR SERVICIO PARA EL ADHERENTE asignado, adherente id="
										+ adherentId);

					}
					// As in the operator check, the first usable limit in the currency settles the
					// result.
					break;
				}
			}
		}
		logger
				.debug("Controlando LIMITES POR SERVICIO PARA EL ADHERENTE adherente id="
						+ adherentId + ".............[ OK ]\n");
	}

	/**
	 * Controlo limite diario por Operador Por Servicio del operador, realizadas.
	 * 
	 * @throws ExceedsOperatorServiceLimitException :
	 *             esta excepcion se lanza cuando el operador supera sus
	 *             limites configurados para, manejar montos diaros de las
	 *             operaciones en los distintos servicios.
	 * 
	 * @param operatorId
	 *            Id del operador
	 * @param operatorServiceLimits
	 *            limites del operador por servicios
	 * @param currencyCode
	 *           Codigo de la moneda
	 * @param operationAmount
	 *            Monto de la operacion que se pretende aprobar
	 * @param accumulatedDailyAmount
	 *            Monto diario acumulado
	 * 
	 */
	private void checkServiceLimit4Operator(Long operatorId,
			Set operatorServiceLimits, String currencyCode,
			Double operationAmount, double accumulatedDailyAmount)
			throws ExceedsOperatorServiceLimitException {

		logger
				.debug("Controlando LIMITE DIARIO POR OPERADOR SERVICIO operador id="
						+ operatorId);

		Limit currentLimit = null;
		// The service limits must not be null here. getServiceLimitsByOperator returns an empty
		// set instead of null whenever it returns at all.
		Iterator iter = operatorServiceLimits.iterator();

		while (iter.hasNext()) {

			currentLimit = (Limit) iter.next();

			String currentCurrencyCode = currentLimit.getCurrency().getCode();

			// Calculo Limite del Operadase solo si es el mismo codigo de
			// moneda, y el importe (limite) definido sea distinto de null.
			if (currentCurrencyCode.equals(currencyCode)) {

				if (currentLimit.getAmount() != null) {

					// The same arithmetic as the daily check is used, with the total tested
					// against the per-service limit instead. For example, 300 accumulated plus 250
					// against a limit of 500 gives 550 > 500, so the exception is thrown.
					double totalAccumulatedDailyAmount = accumulatedDailyAmount
							+ operationAmount.doubleValue();

					double limitAmount = currentLimit.getAmount()
							.doubleValue();

					if (totalAccumulatedDailyAmount > limitAmount) {

						logger
								.info("LIMITE DIARIO POR OPERADOR SERVICIO excedido, operador id="
										+ operatorId);

						throw new ExceedsOperatorServiceLimitException(
								"El operador no puede firmar la operacion debido"
										+ " a que supera el LIMITE DIARIO POR OPERADOR SERVICIO asignado, operador id="
										+ operatorId);

					}
					break;
				}
			}
		}
	}

	/**
	 *  Obtengo el monto diario acumulado por el <operador> dado
	 *  para todos los servicios, en la moneda indicada.
	 *  <p>
	 *  Las operaciones Anuladas y Canceladas no inciden en este calculo.
	 *  
	 * @param idOperadorConfeccionante id del operador que confecciono las operaciones
	 * @param currencyCode
	 * @throws Exception
	 */
	public double getAccumulatedDailyAmountByOperator(
			Long idOperadorConfeccionante, String currencyCode)
			throws Exception {

		logger
				.info("Obteniendo el monto diario acumulado del operador id="
						+ idOperadorConfeccionante);

		// "Today" is taken from the server clock. The window runs from the plain start of this
		// date to its ending, as produced by DateUtils.
		Date today = new Date(System.currentTimeMillis());
		List listaOperaciones = null;

		String ejecutorName = "OperacionEJB.getAccumulatedDailyAmountByOperator";
		boolean cerroSession = false;

		try {
			logger.info("Obteniendo operaciones Confirmadas por el operador "
					+ idOperadorConfeccionante + " y Firmadas en la fecha "
					+ today + ", se descarta las Canceldas y Anuladas");
			NamedQuery namedQuery = null;
			Map parameters = null;

			// The query receives the CONFECCIONADA and FIRMADA state keys, plus CANCELADA and
			// ANULADA, so that cancelled and voided operations can be left out of the sum, as the
			// method documentation states.
			namedQuery = new NamedQuery(Operacion.class,
					"operaciones.intervinientes.para.el.calculo.limiteDiaroXOperador");

			parameters = CollectionFactory.createMap();
			parameters.put("operadorConfeccionanteId", idOperadorConfeccionante);
			parameters.put("tipoEstadoConfeccinadaBPK",
					PKConstants.ESTADO_OPERACION_CONFECCIONADA);
			parameters.put("tipoEstadoFirmadaBPK",
					PKConstants.ESTADO_OPERACION_FIRMADA);
			parameters.put("tipoEstadoCanceladaBPK",
					PKConstants.ESTADO_OPERACION_CANCELADA);
			parameters.put("tipoEstadoAnuladaBPK",
					PKConstants.ESTADO_OPERACION_ANULADA);
			// The signature date, not the creation date of the operation, bounds the window. An
			// operation prepared yesterday but signed today is therefore counted today.
			parameters.put("fechaCreacionEstadoFirmadaDesde", DateUtils
					.getPlainDate(today));
			parameters.put("fechaCreacionEstadoFirmadaHasta", DateUtils
					.getDateEnding(today));
			namedQuery.setParameters(parameters);
			logger.info("Excecuting NamedQuery=" + namedQuery.getQueryName()
					+ ", Parameters=" + parameters);
			listaOperaciones = select(manager, namedQuery);

			logger
					.info("Se encotraron "
							+ (listaOperaciones == null ? "0" : String.valueOf(listaOperaciones
									.size()))
							+ " Operaciones para calcular el LIMITE DIARIO");

			double dialyAcumulator = 0;

			// A null result is treated as no operations and the method returns 0.
			if (listaOperaciones != null) {

				Iterator operacionesIterator = listaOperaciones.iterator();

				while (operacionesIterator.hasNext()) {
					Operacion operacion = (Operacion) operacionesIterator
							.next();
					//Acumulo el importe solo si es el mismo codigo de
					//moneda,
					//sino no se incluye, porque si es de una moneda diferte a la del limite,
					//no deberia estar bien calular si la opracion no excede el limite ya
					//que estan calculados en monedas diferentes.
					if (currencyCode.equals(getOperationCurrencyCode(operacion))) {
						dialyAcumulator = dialyAcumulator
								+ getImporteOperacion(operacion);
					} else {

						logger.info("No se incluye la operacion id="
								+ operacion.getId()
								+ ", en el calculo del limite diario, porque es de una moneda diferte,"
								+ " solo se calcula para currencyCode="
								+ currencyCode);
					}
				}
			}
			
			// The flag is set before returning, so the finally block does not report an unclosed
			// session on a normal exit.
			cerroSession = true;
			logger.info("Monto acumulado por el operador id="
					+ idOperadorConfeccionante + ", es " + dialyAcumulator
					+ " currencyCode=" + currencyCode);
			return dialyAcumulator;

		} catch (Exception e) {

			logger.error("Message Exception: " + e.getMessage());
			cerroSession = true;
			throw e;

		} finally {

			if (!cerroSession) {
				LoggerServiceLocal logger = (LoggerServiceLocal) ServiceLocator
						.getInstance().getLocalEJBInstance(LoggerService.class);
				logger.loggerSessionNotClosed(ejecutorName);
			}
		}
	}

	// Sums today's amounts for one adherent and operation type in the listed states, restricted to
	// one currency. Amounts in other currencies are not converted, only skipped. The result is 0
	// when nothing matches.
	@Override
	public double getTotalAccumulatedDailyAmountByAdherentService(
			Long adherentId, TipoOperacion operationType, String currencyCode) throws Exception {
		
		logger.info("Obteniendo el monto diario acumulado del adherente id=" + adherentId + " en operaciones del tipo=\"" + operationType.getShortDescription() + "\"");
		Date today = new Date(System.currentTimeMillis());
		List listaOperaciones = null;
		String executorName = "OperacionEJB.getTotalAccumulatedDailyAmountByAdherentService";
        boolean wasClosedTransaction = false;
        try {
		    logger.info("Obteniendo operaciones para el adherente id="+adherentId+" activadas en la fecha "+today+", solo se temas las operaciones ACTIVADA, EN TRANSMISION A HOST, EN PROCEMIENTO POR HOST, ACEPTADA or ACEPTADA PARCIALMENTE");
		    // The named query must declare every parameter put below. Adding or removing a state
		    // constant here has to match the query definition, and the same list is repeated in
		    // getAccumulatedDailyAmountByAdherentService.
		    NamedQuery query = new NamedQuery(Operacion.class, "operaciones.intervinientes.para.el.calculo.limiteDiaroXAdherente.servicio");
        	Map parameters = CollectionFactory.createMap();
        	parameters.put("tipoOperacionBPK", operationType.getBusinessPK());
        	parameters.put("adherentId", adherentId);
        	parameters.put("tipoEstadoActivadaBPK", PKConstants.ESTADO_OPERACION_ENVIADA_A_PROCESO);
        	parameters.put("tipoEstadoAceptadaParcialBPK", PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE);
        	parameters.put("tipoEstadoAceptadaBPK", PKConstants.ESTADO_OPERACION_ACEPTADA);
        	parameters.put("tipoEstadoEnProcBPK", PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST);
        	parameters.put("tipoEstadoEnviadaCamaraBPK", PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA);
        	parameters.put("tipoEstadoSinProcesar", PKConstants.ESTADO_OPERACION_ACTIVADA);
        	parameters.put("tipoEstadoEnBancoDestino", PKConstants.ESTADO_OPERACION_EN_BANCO_DESTINO);
        	// The window covers one calendar day, from the plain date of today to the end of
        	// today, so totals reset at midnight server time. For example, an operation accepted
        	// at 23:59 counts toward that day only.
        	parameters.put("fechaEstadoDesde", DateUtils.getPlainDate(today));
        	parameters.put("fechaEstadoHasta", DateUtils.getDateEnding(today));
        
        	query.setParameters(parameters);
        	logger.info("Excecuting NamedQuery=" + query.getQueryName() + ", Parameters=" + parameters);
        	
		    listaOperaciones = select(this.manager,query);
		    logger.info("Se encotraron " + ( (listaOperaciones == null)?"0":String.valueOf(listaOperaciones.size()) ) + " Operaciones para calcular el LIMITE DIARIO BANCO SERVICIO");
			double dialyAcumulator = 0;
			
			if(listaOperaciones != null){
				for(Iterator operacionesIterator = listaOperaciones.iterator(); operacionesIterator.hasNext();){
					Operacion operacion = (Operacion)operacionesIterator.next();
					// Rows with a null id are left out of the total. Unlike the variant below, no
					// operation id is excluded, so this total can include the operation currently
					// being activated.
					if(operacion.getId() != null){
						// currencyCode.equals is called on the argument, so a null currencyCode
						// throws NullPointerException for the first operation with an id. A null
						// currency on the operation is simply excluded.
						if(currencyCode.equals(getOperationCurrencyCode(operacion))){
							dialyAcumulator += getImporteOperacion(operacion);
							logger.debug("En el calculo del monto (Limite BANCO/SERVICIO) Adherente id="+adherentId +", se incluye el importe de la operacion id="+operacion.getId());
							
						} else {
							logger.info("No se incluye la operacion id="+operacion.getId()+", en el calculo del limite diario, porque es de una moneda diferte, solo se calcula para currencyCode="+currencyCode);
						}
					}else{
					logger.info("No se incluye la operacion id="+operacion.getId()+", en el calculo del limite diario, porque es la misma operacion que se esta activado, sera incluida en otro metodo");
					}
				}
			}
			// The flag is set before returning so the finally block does not report an unclosed
			// session. Any path that leaves the try without setting it triggers
			// loggerSessionNotClosed.
			wasClosedTransaction = true; 
			
			logger.info("Monto diario acumulado del adherente id=" + adherentId + " en operaciones del tipo=\"" + operationType.getShortDescription() + "\", es "	+ dialyAcumulator + " currencyCode="+currencyCode);
			return dialyAcumulator;
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage());
			// Set on failure too, so only an exit that skipped both assignments is reported as an
			// unclosed session. The exception is rethrown unchanged.
			wasClosedTransaction = true;
			throw e;
		} finally {
            // This lookup can throw, and an exception from here would replace any pending return
            // or exception. The method below wraps the same call in a try block.
            if (!wasClosedTransaction) {
        		LoggerServiceLocal loggerEJB = (LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        		loggerEJB.loggerSessionNotClosed(executorName);
            }		
		}
	}

	// Same total as getTotalAccumulatedDailyAmountByAdherentService, but excludes
	// operationIdToActive. For example, with operations of 100 and 50 and operationIdToActive
	// pointing at the 50, the result is 100.
	@Override
	public double getAccumulatedDailyAmountByAdherentService(
			Long adherentId, Long operationIdToActive, TipoOperacion operationType, String currencyCode) throws Exception {
		logger.info("Obteniendo el monto diario acumulado del adherente id=" + adherentId + " en operaciones del tipo=\"" + operationType.getShortDescription() + "\"");
		Date today = new Date(System.currentTimeMillis());
		List listaOperaciones = null;
		String executorName = "OperacionEJB.getAccumulatedDailyAmountByAdherentService";
        boolean wasClosedTransaction = false;
        try {
		    logger.info("Obteniendo operaciones para el adherente id="+adherentId+" activadas en la fecha "+today+", solo se temas las operaciones ACTIVADA, EN TRANSMISION A HOST, EN PROCEMIENTO POR HOST, ACEPTADA or ACEPTADA PARCIALMENTE");
		    NamedQuery query = new NamedQuery(Operacion.class, "operaciones.intervinientes.para.el.calculo.limiteDiaroXAdherente.servicio");
        	Map parameters = CollectionFactory.createMap();
        	parameters.put("tipoOperacionBPK", operationType.getBusinessPK());
        	parameters.put("adherentId", adherentId);
        	parameters.put("tipoEstadoActivadaBPK", PKConstants.ESTADO_OPERACION_ENVIADA_A_PROCESO);
        	parameters.put("tipoEstadoAceptadaParcialBPK", PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE);
        	parameters.put("tipoEstadoAceptadaBPK", PKConstants.ESTADO_OPERACION_ACEPTADA);
        	parameters.put("tipoEstadoEnProcBPK", PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST);
        	parameters.put("tipoEstadoEnviadaCamaraBPK", PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA);
        	parameters.put("tipoEstadoEnBancoDestino", PKConstants.ESTADO_OPERACION_EN_BANCO_DESTINO);
        	
        	parameters.put("tipoEstadoSinProcesar", PKConstants.ESTADO_OPERACION_ACTIVADA);
        	parameters.put("fechaEstadoDesde", DateUtils.getPlainDate(today));
            parameters.put("fechaEstadoHasta", DateUtils.getDateEnding(today));
        	query.setParameters(parameters);
        	logger.info("Excecuting NamedQuery=" + query.getQueryName() + ", Parameters=" + parameters);
        	
		    listaOperaciones = select(this.manager,query);
		    logger.info("Se encotraron " + ( (listaOperaciones == null)?"0":String.valueOf(listaOperaciones.size()) ) + " Operaciones para calcular el LIMITE DIARIO BANCO SERVICIO");
			double dialyAcumulator = 0;
			if(listaOperaciones != null){
				for(Iterator operacionesIterator = listaOperaciones.iterator(); operacionesIterator.hasNext();){
					Operacion operacion = (Operacion)operacionesIterator.next();
					// la operacion que se esta activando no se suma a si misma
					if(operacion.getId() != null && !operacion.getId().equals(operationIdToActive)){
						if(currencyCode.equals(getOperationCurrencyCode(operacion))){
							dialyAcumulator += getImporteOperacion(operacion);
							logger.debug("En el calculo del monto (Limite BANCO/SERVICIO) Adherente id="+adherentId +", se incluye el importe de la operacion id="+operacion.getId());
						}else{
							logger.info("No se incluye la operacion id="+operacion.getId()+", en el calculo del limite diario, porque es de una moneda diferte, solo se calcula para currencyCode="+currencyCode);
						}
					}else{
						logger.info("No se incluye la operacion id="+operacion.getId()+", en el calculo del limite diario, porque es la misma operacion que se esta activado, sera incluida en otro metodo");
					}
				}
			}
			wasClosedTransaction = true; 
			logger.info("Monto diario acumulado del adherente id=" + adherentId + " en operaciones del tipo=\"" + operationType.getShortDescription() + "\", es "	+ dialyAcumulator + " currencyCode="+currencyCode);
			return dialyAcumulator;
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage());
			wasClosedTransaction = true;
			throw e;
		} finally {
            if (!wasClosedTransaction) {
        		LoggerServiceLocal loggerEJB = (LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        		loggerEJB.loggerSessionNotClosed(executorName);
            }		
		}
	}
	
	/**
	 * Obtiene el monto diario acumulado por el operador. 
	 * Tiene en cuenta las operaciones firmadas durante el dia.
	 * @param operatorID
	 * @param operationType
	 */
	public double getDailyAcumulatedAmountByOperatorAndServiceAndType(
			Long operatorID, Long operationType) {
		logger.info("Obteniendo el monto diario acumulado del operador " + operatorID);
		Date today = new Date(System.currentTimeMillis());
		// The total covers operations this operator signed today that are of the given type.
		// estadoID is passed as the cancelled state; how it filters depends on the named query.
		List listaOperaciones = getActionsPerformedByOperatorPerDayAndOperationType(operatorID, PKConstants.ACCION_OPERACION_FIRMAR, PKConstants.ESTADO_OPERACION_CANCELADA, operationType, today);
		double dialyAcumulator = 0;
		if(listaOperaciones != null)
			for(Iterator operacionesIterator = listaOperaciones.iterator(); operacionesIterator.hasNext();){
				Operacion operacion = (Operacion)operacionesIterator.next();
					// Every returned operation is summed without a currency check, so mixed
					// currencies are added as plain numbers.
					dialyAcumulator += getImporteOperacion(operacion);
			}
		logger.debug("Monto acumulado por el operador " + operatorID + " " +  dialyAcumulator);
		return dialyAcumulator;
	}

	/**
	 * Obtiene el monto diario acumulado por el operador y por el Servicio/Banco . 
	 * Tiene en cuenta las operaciones aceptadas durante el dia.
	 * @param operatorID
	 * @param operationType
	 */
	public double getDailyAcumulatedAmountByOperatorForBankServiceLimit(
			Long operatorID, Long operationType) {
		logger.info("Obteniendo el monto diario acumulado del operador por banco por servicio " + operatorID);
		Date today = new Date(System.currentTimeMillis());
		// Same as the signing total, but counts operations the operator accepted rather than
		// signed.
		List listaOperaciones = getActionsPerformedByOperatorPerDayAndOperationType(operatorID, PKConstants.ACCION_OPERACION_ACEPTAR, PKConstants.ESTADO_OPERACION_CANCELADA, operationType, today);
		double dialyAcumulator = 0;
		if(listaOperaciones != null)
			for(Iterator operacionesIterator = listaOperaciones.iterator(); operacionesIterator.hasNext();){
				Operacion operacion = (Operacion)operacionesIterator.next();
					dialyAcumulator += getImporteOperacion(operacion);
			}
		logger.debug("Monto acumulado por el operador " + operatorID + " " +  dialyAcumulator);
		return dialyAcumulator;
	}
	
	/**
	* Funcion que obtiene las operaciones sobre las que un Operador realizo una accion en un dia determinado.
	* @return lista de operaciones.
	*/
	public List getActionsPerformedByOperatorPerDayAndOperationType(Long operatorID, Long actionID, Long estadoID, Long operationType,Date date) {
		List returnList = new LinkedList();
		String executorName = "OperacionEJB.getActionsPerformedByOperatorPerDayAndOperationType";
        boolean wasClosedTransaction = false;
		try {		
			logger.info("Obteniendo operaciones firmadas por el operador " + operatorID + " en la fecha " + date + " para el tipo de operacion con bussPK " + operationType);
			NamedQuery query = new NamedQuery(View.class, "view.operaciones.withActionsPerformedByOperadorByDateAndType");
			Map parameters = CollectionFactory.createMap();
			parameters.put("operatorID", operatorID);
			parameters.put("estadoID", estadoID);
			parameters.put("operationType", operationType);
			parameters.put("fechaDesde", DateUtils.getPlainDate(date));
			parameters.put("fechaHasta", DateUtils.getDateEnding(date));
			query.setParameters(parameters);
			List queryResult = select(manager, query);
			Operacion operacion;
			// queryResult is not null-checked, unlike the daily-amount methods. A null result
			// throws inside the try and yields an empty list.
			for(Iterator operationIterator = queryResult.iterator(); operationIterator.hasNext(); ){
				operacion = (Operacion) operationIterator.next();
				// The query filters by operator, state, type and date. Whether this operator
				// performed the specific action on the operation is checked per row, with the
				// operator id passed as a String.
				if(this.wasPerformedBy(operacion, String.valueOf(operatorID), actionID)){
					returnList.add(operacion);
				}
			}
			
			wasClosedTransaction = true;
		} catch (Exception e) {
			wasClosedTransaction = true;
			logger.error("Error: " + e.getMessage());
		} finally {
            if (!wasClosedTransaction) {
				try {
            		LoggerServiceLocal loggerEJB = (LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
            		loggerEJB.loggerSessionNotClosed(executorName);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
            }		
		}

		return returnList;
	}

	/**
	 * Devuelve una lista con un Map que contiene los campos basicos de la operacion.
	 * 	
	 * @param operationID
	 * @param loggerMap
	 * @throws Exception
	 */
	public List getViewFields(Long operationID, Map loggerMap) throws Exception{
		// The access is logged and saved before the lookup, so an event is recorded even if the
		// operation does not exist or loading fails.
		TransactionLogEvent event = ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
		event.log("operacion-id", operationID); 
		event.save(manager);
		String executorName = "OperacionEJB.getViewFields";
        boolean wasClosedTransaction = false;
        try {
			Operacion operacion = retrieveByPK(manager,Operacion.class, operationID);
			// The operation is passed on without a null check, so a missing id depends on how
			// getBasicFields handles null.
			Map operationFieldsMap = this.getBasicFields(operacion);
						
			List list = new LinkedList();
			
			// The list always holds exactly one map.
			list.add(operationFieldsMap);
			wasClosedTransaction = true;
			return list;
        } catch (Exception e) {
			wasClosedTransaction = true;
        	throw e;
        } finally {
            if (!wasClosedTransaction) {
        		LoggerServiceLocal loggerEJB = (LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        		loggerEJB.loggerSessionNotClosed(executorName);
            }		
        }
	}


	
	private String formatActivationDate(Date date){
		return formatDate(date);
	}
	
	private String formatPaymentDate(Date paymentDate){
		 // SimpleDateFormat is not thread-safe, so a new instance is created on each call rather
		 // than shared across bean invocations.
		 DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		 String dateFormatted = formatter.format(paymentDate);
		return dateFormatted;
	}
	private String formatDate(Date date){
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
		String dateFormatted = formatter.format(date);
		return dateFormatted;
	}


    @Override
    public List getActivationDetails(Long operationID, Long operatorID, Map loggerMap)
        throws PaymentDateExpiredException, BusinessDateExpiredException, InvalidAnticipatedPaymentException,
        MustBeActivatedDirectly, RemoteException, Exception {
        TransactionLogEvent event = ((coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal)
                ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);

        event.log("operacion-id", operationID);
        event.log("descripcion-proceso", "OBTENIENDO_DETALLES_DE_ACTIVACION");
        event.save(manager);

        String message = "Obteniendo detalles de activacion de la operacion id=" + operationID;
        logger.info(message);

        Operacion operacion = null;
        List viewResult = new LinkedList();
        Map operationFieldsMap = CollectionFactory.createMap();

        String executorName = "OperacionEJB.getActivationDetails";


        try {

            operacion = retrieveByPK(manager, Operacion.class, operationID);

            operationFieldsMap = getBasicFields(operacion);

            String paymentDateString = (String)operationFieldsMap.get("fechaPago");

            // An empty or missing payment date falls back to the activation date, so both fields
            // being empty leaves a null string that makes the parse below fail.
            if ((paymentDateString == null) || ((paymentDateString != null) && (paymentDateString.length() < 1)))
                paymentDateString= (String)operationFieldsMap.get("fechaActivacion");

            DateFormat dayTimeFormatter = new SimpleDateFormat("dd/MM/yyyy");

            Date paymentDate = null;

            // Dates come in two shapes: "dd/MM/yyyy" is tried first, and on ParseException the
            // "dd/MM/yyyy - HH:mm:ss" form is used; a failure in the second form escapes as
            // ParseException and is rethrown by its handler below.
            try {
                paymentDate = dayTimeFormatter.parse(paymentDateString);
            } catch (ParseException pe) {
                // Formato alternativo con hora: dd/MM/yyyy - HH:mm:ss
                dayTimeFormatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                paymentDate = dayTimeFormatter.parse(paymentDateString);
            }

            logger.info("Operation id=" + operacion.getId() + ", has Payment date: " + paymentDateString);

            // Whatever form was parsed, fechaActivacion is rewritten as a plain day, e.g.
            // "05/03/2021 - 14:30:00" becomes "05/03/2021".
            DateFormat finalFormat = new SimpleDateFormat("dd/MM/yyyy");
            String finalDateString = finalFormat.format(paymentDate);

            logger.info("Operation id=" + operacion.getId() + ", has Formatted Payment date: " + finalDateString);

            operationFieldsMap.put("fechaActivacion", finalDateString);

            // ** Formateo del importe - incluyendo la moneda
            String importe = (String)operationFieldsMap.get("importe");

            // The amount is prefixed with the currency symbol and a space only when currencySymbol
            // is present; a null or non-numeric importe throws here and ends in the generic
            // handler.
            operationFieldsMap.put("importe",
                    (operationFieldsMap.get("currencySymbol") != null) ?
                    operationFieldsMap.get("currencySymbol").toString() + " " +
                    NumberFormaterCBK.format (new Double(importe)) :
                    NumberFormaterCBK.format (new Double(importe)));

            // The same map instance stays in viewResult, so the later puts of
            // showDateSelectionDialog and startPaymentDate in the catch blocks are seen by the
            // caller.
            viewResult.add (operationFieldsMap);

            // ** Obtenemos el Tipo de Operacion
            TipoOperacion tipoOperacion = operacion.getTipoOperacion();
            Long tipoOperacionBPK = tipoOperacion.getBusinessPK();

            if (tipoOperacionBPK.equals(PKConstants.TIPO_OPER_PAGO_ANTICIPADO) ||
                tipoOperacionBPK.equals(PKConstants.TIPO_OPER_PAGO_MERCADERIA_EMBARCADA)) {
                coop.bancocredicoop.banca.service.ejb.comex.impl.PagoAnticipadoServiceLocal pagoAnticipadoEJB =
                    (coop.bancocredicoop.banca.service.ejb.comex.impl.PagoAnticipadoServiceLocal)
                    ServiceLocator.getInstance().getLocalEJBInstance(PagoAnticipadoService.class);

                // Any positive result from the anticipated-payment validation is a rejection code
                // passed into the exception together with the activation time window.
                int validacionPagoAntic = pagoAnticipadoEJB.validarActivacion(operacion, loggerMap);

                if (validacionPagoAntic > 0) {
                    throw new InvalidAnticipatedPaymentException(validacionPagoAntic,
                            operacion.getTipoOperacion().getHoraDesdeActivacion(),
                            operacion.getTipoOperacion().getHoraTopeActivacion());
                }

            } else {

                VolanteElectronicoServiceLocal vepEJB = (VolanteElectronicoServiceLocal)
                    ServiceLocator.getInstance().getLocalEJBInstance(VolanteElectronicoService.class);

                // ** Validamos la activacion de los VEP
                if (tipoOperacionBPK.equals(PKConstants.TIPO_OPER_PAGO_VEP))
                    if (!vepEJB.validarActivacion(operationID, loggerMap))
                        throw new InvalidTimeActivationException("errors.vep.operacion.activacion.fuera.horario");

                Calendar today = Calendar.getInstance();

                OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal)
                    ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);

                // ** Operaciones de estos tipos no pueden activarse fuera del horario o en dias no habiles
                if ((tipoOperacionBPK.equals(PKConstants.TIPO_OPER_SUSCRIPCION_FCI) ||
                     tipoOperacionBPK.equals(PKConstants.TIPO_OPER_RESCATAR_FCI) ||
                     tipoOperacionBPK.equals(PKConstants.TIPO_OPER_MOVIMIENTO_ACCIONES) ||
                     tipoOperacionBPK.equals(PKConstants.TIPO_OPER_MOVIMIENTO_TITULOS) ||
                     tipoOperacionBPK.equals(PKConstants.TIPO_OPER_COMPRA_CHEQUES_CUSTODIA)) &&
                    (!tipoOperacion.horarioActivacionValido(today) || !operationUtilitiesEJB.isWorkableDay(today.getTime()))) {

                    String limiteInferior = tipoOperacion.getHoraDesdeActivacion();
                    String limiteSuperior = tipoOperacion.getHoraTopeActivacion();
                    String tipoOperacionDesc = tipoOperacion.getDescripcion();
                    String[] arrayParameters = new String[]{tipoOperacionDesc, limiteInferior, limiteSuperior};

                    throw new InvalidTimeActivationException ("errors.operacion.activacion.fuera.horario", arrayParameters);
                }

                if (tipoOperacionBPK.equals(PKConstants.TIPO_OPER_SOLICITUD_CUENTA_COMITENTE)){
                    String resultado = preVerificarOperaciones(operacion.getAdherenteId());
                    // This compares references, not contents, so a non-empty result that is a
                    // different String object than the "" literal, and even an equal one built at
                    // runtime, counts as a failure.
                    if (resultado != "") {
                        throw new Exception("MSG1078");
                    }
                } else {
                    // ** Validamos la fecha de pago
                    validateOperationPaymentDate(operacion);
                }
            }
            // Every path through the try ends in an exception or an early return; when all
            // validations pass, MustBeActivatedDirectly is thrown, so the caller only gets the
            // view list back from the date-selection branches in the PaymentDateExpired and
            // BusinessDateExpired handlers.
            throw new MustBeActivatedDirectly();

        } catch (InvalidAnticipatedPaymentException pae) {
            logger.info("La operacion de Pago Anticipado no puede ser activada.");
            throw pae;

        } catch (PaymentDateExpiredException e) {

            // For these transfer types an expired payment date is not an error: the caller is
            // asked to pick a new date, starting from the first valid payment date from now.
            if (operacion.getTipoOperacion().getBusinessPK().equals (PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS) ||
                operacion.getTipoOperacion().getBusinessPK().equals (PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS) ||
                operacion.getTipoOperacion().getBusinessPK().equals (PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH) ||
                operacion.getTipoOperacion().getBusinessPK().equals (PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS) ||
                operacion.getTipoOperacion().getBusinessPK().equals (PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH) ||
                operacion.getTipoOperacion().getBusinessPK().equals (PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)) {

                operationFieldsMap.put("showDateSelectionDialog", Boolean.TRUE);
                operationFieldsMap.put("startPaymentDate", getFirstValidDate(operacion));

                return viewResult;

            } else if (operacion.getTipoOperacion().getBusinessPK().equals (PKConstants.TIPO_OPER_ANULAR_OPERACION)) {

                // Cancellation requests with an expired date cancel the operation and still
                // propagate the expiry exception.
                cancelarOperacion(operationID, operatorID, "Fecha de pago vencida", loggerMap);
                throw e;
            }

            // All other types get their payment date moved to the first payment date from now and
            // must then be activated directly.
            OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal)
                ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);

            Date newPaymentDate = operationUtilitiesEJB.getFirstPaymentDate(operacion.getTipoOperacion(), new Date(System.currentTimeMillis()));

            coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionServiceLocal operacionActivacionEJB =
                (coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionServiceLocal)
                ServiceLocator.getInstance().getLocalEJBInstance(OperacionActivacionService.class);

            operacionActivacionEJB.updatePaymentDate(operacion.getId(), newPaymentDate);

            throw new MustBeActivatedDirectly();

        } catch (BusinessDateExpiredException  e) {
            logger.info("La fecha de activacion de la operacion id=" + operationID + ", excede la fecha/hora de negocio para el tipo de operacion");

            operationFieldsMap.put("showDateSelectionDialog", Boolean.TRUE);

            OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal)
                ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);

            // The date picker starts at the first workable day counted from now plus 24 hours,
            // since today's business cutoff has already passed.
            operationFieldsMap.put("startPaymentDate", operationUtilitiesEJB.getFirstWorkableDay(new Date(System.currentTimeMillis() + 1000L * 60L * 60L * 24L)));

            return viewResult;

        } catch (OperationPostdatedException e) {

            // A postdated operation is flagged and stored before redirecting to direct activation.
            operacion.setPostdatada(new Boolean(true));
            store(manager, operacion);

            logger.info("La operacion id=" + operationID + " es POSTDATADA. Debe ser activada directamente");

            throw new MustBeActivatedDirectly();

        } catch (MustBeActivatedDirectly e) {
            logger.info("La operacion id=" + operationID + ", debe ser activada directamente");
            throw e;

        } catch (DomainElementNotFoundException e) {
            logger.error("Error en el chequeo de limites de la operacion id=" + operationID);
            throw new Exception();

        } catch (ParseException e) {
            logger.error(e.getClass() + "ERROR: " + e.getMessage());
            throw e;

        } catch (RemoteException e) {
            logger.error(e.getClass() + "ERROR: " + e.getMessage());
            throw new RemoteException("error.notconfirmable.operation");

        } catch (InvalidTimeActivationException e) {
            logger.error(e.getClass() + "ERROR: " + e.getMessage());
            throw e;

        } catch (Exception e) {
            // For custody-account requests the original message (such as MSG1078) is kept; every
            // other type gets the generic "error.notconfirmable.operation".
            if (operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_CUENTA_COMITENTE)){
                throw new Exception(e.getMessage());
            }
            logger.error(e.getClass() + "ERROR: " + e.getMessage());
            throw new Exception("error.notconfirmable.operation");
        }

    }

    /**
     * Returns the first payment date for the operation's type counted from the current moment.
     */
    private Date getFirstValidDate(Operacion operacion) throws Exception{
        Calendar paymentDateCalendar = Calendar.getInstance();

        OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal)
            ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);

        Date paymentBusinessDate = operationUtilitiesEJB.getFirstPaymentDate(operacion.getTipoOperacion(), paymentDateCalendar.getTime());

        logger.info("Operation id=" + operacion.getId() + ", new Payment date: " + paymentBusinessDate);

        return paymentBusinessDate;
    }


    /**
     * Checks whether today's accumulated amount for this adherent, service and currency, plus this
     * operation's own amount, exceeds the adherent's service limit.
     */
    @Override
    public void checkBankServiceLimit(Long operationId, Long adherentId, Long operadorId, Map loggerMap)
    throws ExceedsBankServiceException, Exception {

        TransactionLogEvent event = ((coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal)
                ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);

        event.log("operacion-id", operationId);
        event.save(manager);

        String message = "Controlando LIMITES POR SERVICIO PARA EL ADHERENTE adherente id=" +
                    adherentId + ", operacion id=" + operationId;
        String executorName = "OperacionEJB.checkBankServiceLimit";

        // The flag is set on every normal and exceptional exit, so the finally block only reports
        // an unclosed session if something escapes without passing through those assignments.
        boolean wasClosedTransaction = false;
        long profileTime = System.currentTimeMillis();

        logger.info(message);

        Operacion operacion = null;

        try {

            // ** Obtenemos la operacion para obtener los Importes
            operacion = retrieveByPK(manager, Operacion.class, operationId);

            Map operationFieldsMap = getBasicFields(operacion);

            // ** Obtenemos el Tipo de operacion
            TipoOperacion tipoOperacion = operacion.getTipoOperacion();

            // ** Obtenemos el importe de la operacion
            Double operationAmount = new Double((String)operationFieldsMap.get("importe"));
            String operationCurrencyCode = (String)operationFieldsMap.get("monedaCode");

            // ** Obtenemos los limites del Adherente
            Set adherentServiceLimits = getServiceLimitsByAdherent(adherentId, tipoOperacion);

            // ** Obtenemos los montos acumulados en el dia para el Adherente-Servicio-Moneda
            double accumulatedDailyAmount =
                getAccumulatedDailyAmountByAdherentService(adherentId, operacion.getId(), tipoOperacion, operationCurrencyCode);

            // The operation's own amount is added to the daily total, e.g. 1500.0 already
            // accumulated plus 200.0 gives 1700.0 checked against the limit.
            Double accumulatedDailyAmountDouble = new Double(accumulatedDailyAmount + operationAmount.doubleValue());

            checkServiceLimit4Adherent(adherentId, operadorId, adherentServiceLimits, operationCurrencyCode, accumulatedDailyAmountDouble, loggerMap);

            wasClosedTransaction = true;

            profileTime = System.currentTimeMillis() - profileTime;

            logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");

        } catch (ExceedsBankServiceException e) {
            wasClosedTransaction = true;
            throw e;

        } catch (Exception e) {
            wasClosedTransaction = true;
            logger.error("Error al chequear el limite por BANCO");
            logger.error("Message Exception: " + e.getMessage());
            throw e;

        } finally {
            if (!wasClosedTransaction) {
                ((coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal)
                ServiceLocator.getInstance()
                    .getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
            }
        }
    }


    /**
     * Looks up the operation by its string id and validates the business cutoff of its type; a
     * non-numeric id throws NumberFormatException.
     */
    public void validateOperationBusinessDate(String operationID) throws BusinessDateExpiredException, Exception {
        String executorName = "OperacionEJB.validateOperationBusinessDate";
        boolean wasClosedTransaction = false;

        try {
            Operacion operacion = retrieveByPK(manager, Operacion.class, new Long(operationID));

            validateOperationBusinessDate(operacion.getTipoOperacion().getBusinessPK());

            wasClosedTransaction = true;

        } catch (BusinessDateExpiredException e) {
            wasClosedTransaction = true;
            throw e;
        } catch (Exception e) {
            wasClosedTransaction = true;
            throw e;

        } finally {
            if (!wasClosedTransaction) {
                ((coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal)
                ServiceLocator.getInstance()
                    .getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
            }
        }
    }

    @Override
    public void validateOperationBusinessDate(Long tipoOperacionBusinessPK) throws BusinessDateExpiredException, Exception {
        String executorName = "OperacionEJB.validateOperationBusinessDate";
        boolean wasClosedTransaction = false;

        try {
            TipoOperacion tipoOperacion = retrieveByBusinessPK(manager, TipoOperacion.class, tipoOperacionBusinessPK);

            validateOperationBusinessDate(tipoOperacion);

            wasClosedTransaction = true;

        } catch (BusinessDateExpiredException e) {
            wasClosedTransaction = true;
            throw e;
        } catch (Exception e) {
            wasClosedTransaction = true;
            throw e;

        } finally {
            if (!wasClosedTransaction) {
                ((coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal)
                ServiceLocator.getInstance()
                    .getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
            }
        }
    }

    /**
     * Throws BusinessDateExpiredException when the current time is at or past today's cutoff hour
     * of the type; types that do not require the check always pass.
     */
    private void validateOperationBusinessDate(TipoOperacion tipoOperacion)
        throws BusinessDateExpiredException {

        logger.info("Validando si la operacion excede la fecha de negocio para el tipo de operacion");

        Calendar activationDateCalendar = Calendar.getInstance();
        Date now = activationDateCalendar.getTime();

        boolean validateBusinessDate = tipoOperacion.getValidateBusinessDate();


        if (validateBusinessDate) {

            logger.info("La operacion Es del tipo=\"" + tipoOperacion.getShortDescription() +
                    "\" y SI requiere que se valide la fecha de negocio");

            // ** Obtenemos el String de la fecha de Negocio para la operacion (Ejemplo: 17:00)
            String businessDateString = tipoOperacion.getFechaNegocioStr();

            // The cutoff is an "HH:mm" string such as "17:00"; each loop pass consumes two tokens,
            // so the last pair wins and an odd token count throws NoSuchElementException.
            StringTokenizer tokenizer = new StringTokenizer(businessDateString, ":");

            String hours = null;
            String minutes = null;

            while (tokenizer.hasMoreTokens()) {
                hours = tokenizer.nextToken();
                minutes = tokenizer.nextToken();
            }

            Calendar businessCalendar = Calendar.getInstance();
            // Set only changes year through minute, so the seconds and milliseconds of the current
            // time remain; for "17:00" the cutoff is today at 17:00 plus the current seconds.
            businessCalendar.set(activationDateCalendar.get(Calendar.YEAR),
                                 activationDateCalendar.get(Calendar.MONTH),
                                 activationDateCalendar.get(Calendar.DATE),
                                 new Integer (hours).intValue(),
                                 new Integer (minutes).intValue());

            Date businessDate = businessCalendar.getTime();

            logger.info("Fecha de negocio de la operacion: " + businessDate);
            logger.info("Fecha de activacion de la operacion: " + now);

            // Reaching the cutoff exactly also counts as expired.
            if (now.compareTo(businessDate) >= 0) {
                // ** La fecha de activacion de la operacion excede la fecha/hora de negocio

                logger.info("La fecha de activacion excede la fecha de negocio para este tipo de operacion");

                throw new BusinessDateExpiredException();

            } else {
                logger.info("La fecha de activacion es menor a la fecha de negocio");
            }
        } else {
            logger.info("La operacion Es del tipo=\"" + tipoOperacion.getShortDescription() +
                    "\" y NO requiere que se valide la fecha de negocio");
        }
    }

    /**
     * Works out the clearing date for transfers to other banks; any other type, or any failure,
     * becomes CompensationDateException.
     */
    private Date getOperationCompensationDate(TipoOperacion tipoOperacion, Date activationDate)
    throws CompensationDateException {

        Date compensationDate = null;

        try {

            OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal)
                ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);

            try {
                // ** Corroboramos si se paso la fecha de negocio
                validateOperationBusinessDate(tipoOperacion);

                // Supplier payments before the cutoff clear on the first workable day from the
                // activation date.
                if (PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS.equals(tipoOperacion.getBusinessPK())) {
                    // ** Si no se paso la fecha de negocio, se toma el primer dia habil a partir de la fecha de activacion
                    compensationDate = operationUtilitiesEJB.getFirstWorkableDay(new Date(activationDate.getTime()));

                } else if (PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS.equals(tipoOperacion.getBusinessPK())) {
                    // Plain transfers to other banks clear on the activation date whether or not
                    // the cutoff has passed.
                    compensationDate = new Date(activationDate.getTime());

                } else throw new Exception();

            } catch (BusinessDateExpiredException bde) {
                // After the cutoff, supplier payments move to the first workable day starting 24
                // hours after activation.
                if (PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS.equals(tipoOperacion.getBusinessPK())) {
                    // ** Si se paso la fecha de negocio, se toma el primer dia habil a partir del dia siguiente
                    compensationDate = operationUtilitiesEJB.getFirstWorkableDay( new Date (activationDate.getTime() + (1000l*60l*60l*24l)));

                } else if (PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS.equals(tipoOperacion.getBusinessPK())) {
                    compensationDate = new Date(activationDate.getTime());

                } else throw new Exception();
            }

            return compensationDate;

        } catch (Exception e) {
            throw new CompensationDateException();
        }
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void validateOperationPaymentDate(Operacion operacion)
			throws PaymentDateExpiredException, OperationPostdatedException,
			BusinessDateExpiredException, ParseException, Exception {
		logger.info("Validando fecha de pago de la operacion id="
				+ operacion.getId());

		// Get the Activation date
		Calendar activationDateCalendar = Calendar.getInstance();
		// A copy of the payment date is taken, so the checks below never work on the Date object
		// held by the operation.
		final Date paymentBusinessDate = new Date(operacion.getPaymentDate()
				.getTime());
		final Date activationDate = activationDateCalendar.getTime();

		final OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(
						OperationUtilitiesService.class);
		// The activation business date comes from the operation type and today's date, so it can
		// differ from the activation date; the batch and other-bank checks compare against it, the
		// same-bank checks against the plain activation date.
		final Date activationBusinessDate = operationUtilitiesEJB
				.getFirstBusinessDate(operacion.getTipoOperacion(),
						activationDate);

		logger.info("Operation id=" + operacion.getId()
				+ ", has Payment Business date: " + paymentBusinessDate);
		logger.info("Operation id=" + operacion.getId()
				+ ", has Activation date: " + activationDate);
		logger.info("Operation id=" + operacion.getId()
				+ ", has Activation Business date: " + activationBusinessDate);

		logger.info("operacion id=" + operacion.getId() + ", es del tipo: "
				+ operacion.getTipoOperacion().getShortDescription());

		final Long tipoOperacion = operacion.getTipoOperacion()
				.getBusinessPK();

		// si la fecha de pago es menor a la fecha actual
		// se lanza PaymentDateExpiredException
		if (OperacionUtils.isAfter(paymentBusinessDate, activationDate)
				|| OperacionUtils.isSameDate(paymentBusinessDate,
						activationDate)) {
			// Batch salary and supplier payments need a working day strictly after the activation
			// business date; a payment date equal to it is rejected as expired, not accepted.
			if (tipoOperacion
					.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)
					|| tipoOperacion
							.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)) {
				// la fecha de pago debe ser dia habil
				if (!operationUtilitiesEJB.isWorkableDay(paymentBusinessDate)) {
					logger.warn("Operacion id="
							+ operacion.getId()
							+ ", la fecha de pago es un feriado. Se considera vencida.");

					throw new PaymentDateExpiredException();
				}

				// la fecha de pago no puede coincidir con la fecha de negocio
				// de activacion
				if (OperacionUtils.isSameDate(paymentBusinessDate,
						activationBusinessDate)) {
					logger.warn("Operacion id="
							+ operacion.getId()
							+ ", fecha de pago igual a la fecha de negocio de activacion. Se considera vencida.");

					throw new PaymentDateExpiredException();
				}

			} else if (tipoOperacion
					.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS)
					|| tipoOperacion
							.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS)
					|| tipoOperacion
							.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS)) {

				// la fecha de pago debe ser dia habil
				if (!operationUtilitiesEJB.isWorkableDay(paymentBusinessDate)) {
					logger.warn("Operacion id="
							+ operacion.getId()
							+ ", la fecha de pago es un feriado. Se considera vencida.");
					throw new PaymentDateExpiredException();
				}

				// posterior a la fecha de negocio de activacion: postdatada
				if (OperacionUtils.isAfter(paymentBusinessDate,
						activationBusinessDate)) {
					logger.warn("Operacion id="
							+ operacion.getId()
							+ ", Es postdatada.");
					throw new OperationPostdatedException();
				}

			} else if (tipoOperacion
					.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES)
					|| tipoOperacion
							.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO)
					|| tipoOperacion
							.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES)
					|| tipoOperacion
							.equals(PKConstants.TIPO_OPER_PAGO_FONDO_DESEMPLEO_A_CTAS_DEL_BANCO)) {
				// posterior a la fecha de activacion: postdatada
				if (OperacionUtils.isAfter(paymentBusinessDate, activationDate)) {
					logger.warn("Operacion id="
							+ operacion.getId()
							+ ", Es postdatada.");
					throw new OperationPostdatedException();
				}

			} else if (tipoOperacion
					.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {
				// la fecha de pago debe ser dia habil
				if (!operationUtilitiesEJB.isWorkableDay(paymentBusinessDate)) {

					logger.warn("Operacion id="
							+ operacion.getId()
							+ ", la fecha de pago es un feriado. Se considera vencida.");

					throw new PaymentDateExpiredException();
				}

				// el horario de activacion debe ser valido para el tipo de
				// operacion
				if (!operacion.getTipoOperacion().horarioActivacionValido(
						activationDateCalendar)) {
					logger.warn("Operacion id="
							+ operacion.getId()
							+ ", el horario para cursar la operacion es invalido. Se considera vencida.");
					throw new PaymentDateExpiredException();
				}
			}
		} else {

			logger.warn("Operacion id="
					+ operacion.getId()
					+ ", fecha de pago anterior a la de activacion. Se considera vencida.");

			throw new PaymentDateExpiredException();
		}
	}

	/**
	 * Will validate the Constitution date.
	 * <p>
	 * The validations will be for any operation that has a field called
	 * constitution date.
	 * 
	 * @param operacion
	 *            the operation.
	 * @return true if everything is correct
	 * @throws ParseException
	 *             if there is any problem formatting the date.
	 * @throws Exception
	 *             a nice and beautiful generic exception.
	 */
	@Override
	@Deprecated
	public boolean validateOperationConstitutionDate(Operacion operacion)
			throws ParseException, Exception {
		logger.info("Validando fecha de emision de la operacion id="
				+ operacion.getId());
		Map operationFieldsMap = getBasicFields(operacion);

		// Get the Activation date
		Calendar activationDateCalendar = Calendar.getInstance();

		String constitutionDateString = (String) operationFieldsMap
				.get("fechaConstitucion");

		// The constitution date is first read as a plain day; if that fails, the day-with-time
		// layout is tried, and a second failure throws ParseException out of this method.
		DateFormat dayTimeFormatter = new SimpleDateFormat("dd/MM/yyyy");
		Date constitutionBusinessDate = null;
		try {
			constitutionBusinessDate = dayTimeFormatter
					.parse(constitutionDateString);
		} catch (ParseException pe) {
			dayTimeFormatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
			constitutionBusinessDate = dayTimeFormatter
					.parse(constitutionDateString);
		}

		final Date activationDate = activationDateCalendar.getTime();
		final OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(
						OperationUtilitiesService.class);
		// Returns the first business date established by the specified
		// operation type
		// to the date received as second parameter
		final Date activationBusinessDate = operationUtilitiesEJB
				.getFirstBusinessDate(operacion.getTipoOperacion(),
						activationDate);

		logger.info("Operation id=" + operacion.getId()
				+ ", has Constitution Business date: " + constitutionBusinessDate);
		logger.info("Operation id=" + operacion.getId()
				+ ", has Activation date: " + activationDate);
		logger.info("Operation id=" + operacion.getId()
				+ ", has Activation Business date: " + activationBusinessDate);

		logger.info("operacion id=" + operacion.getId() + ", es del tipo: "
				+ operacion.getTipoOperacion().getShortDescription());

		// A constitution date of today or later is valid only on a working day; an earlier date,
		// or a non-working day, returns false and nothing is thrown.
		if (OperacionUtils.isAfter(constitutionBusinessDate, activationDate)
				|| OperacionUtils.isSameDate(constitutionBusinessDate,
						activationDate)) {

			if (!operationUtilitiesEJB.isWorkableDay(constitutionBusinessDate)) {
				logger
						.warn("Operacion id="
								+ operacion.getId()
								+ ", la fecha de constitucion es un feriado. Se considera vencida.");

				return false;
			}

			return true;
		} else {
			logger.warn("Operacion id="
					+ operacion.getId()
					+ ", fecha de constitucion anterior a la de activacion. Se considera vencida.");

			return false;
		}
	}

	/**
	 * Will validate the transfer other banks payment date.
	 * <p>
	 * Compares the payment date with the activation date; any validation
	 * failure is logged and not propagated.
	 * 
	 * @param operacion
	 *            the operation.
	 */
	public void validateTransferOtherBanksPaymentDate(Operacion operacion) {
		// Every failure here, including the postdated and expired results, is caught and only
		// logged, so callers never find out whether the payment date was accepted.
		try {
			Map operationFieldsMap = getBasicFields(operacion);
			// Get the Activation date
			Calendar activationDateCalendar = Calendar.getInstance();

			DateFormat dayTimeFormatter = new SimpleDateFormat("dd/MM/yyyy");
			String paymentDateString = (String) operationFieldsMap
					.get("fechaPago");
			Date paymentDate = dayTimeFormatter.parse(paymentDateString);
			logger.info("Operation id=" + operacion.getId()
					+ ", has Transfer Other Banks PAYMENT DATE: " + paymentDate);

			Date now = activationDateCalendar.getTime();

			logger.info("Operation id=" + operacion.getId()
					+ ", has Activation Date: " + now);

			if (OperacionUtils.isAfter(paymentDate, now)
					|| OperacionUtils.isSameDate(paymentDate, now)) {

				// A payment date after today is thrown as postdated; only a payment date of
				// exactly today goes on to the business-date check of the operation type.
				if (!OperacionUtils.isSameDate(paymentDate, now)) {
					logger
							.info("La fecha de pago es posterior a la fecha de activacion(fecha actual). "
									+ " \nLa operacion se activa pero no se manda a host. "
									+ " \nDespues un proceso levanta las operaciones activadas y las reenvia al host");
					throw new OperationPostdatedException();
				}
				logger
						.info("En la Operacion id="
								+ operacion.getId()
								+ " La fecha de pago es igual a la fecha de activacion");
				validateOperationBusinessDate(operacion.getTipoOperacion());

			} else {
				throw new PaymentDateExpiredException();
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eliminarOperacion(Long idOperador, Long idOperacion,
			Map loggerMap) throws Exception {
		// registramos el evento
		TransactionLogEvent event = ((LoggerServiceLocal) (ServiceLocator
				.getInstance()).getLocalEJBInstance(LoggerService.class))
				.getTransactionLogEvent(loggerMap);
		event.log("operador-id", idOperador);
		event.log("operacion-id", idOperacion);
		event.log("descripcion-proceso",
				"ELIMINANDO_OPERACION");
		// The log event is saved before the operation is read, so an attempt to delete it is
		// recorded even when a later step fails.
		event.save(manager);
		final String executorName = "OperacionEJB.eliminarOperacion";
		boolean wasClosedTransaction = false;
		logger.info("Eliminando la operacion " + idOperacion
				+ " por el operador " + idOperador);
		String messageCodeForStateOperation = "";
		try {
			Operacion operacion = this.retrieveByPK(
					manager, Operacion.class, idOperacion);
			// TODO si hay otros tipos de operaciones que necesitan logica
			// especial, hacerlo aca
			if (operacion.getTipoOperacion().getBusinessPK().equals(
					PKConstants.TIPO_OPER_PAGO_ANTICIPADO)) {
				PagoAnticipadoServiceLocal pagoAnticipadoEJB =
						(PagoAnticipadoServiceLocal) ServiceLocator
								.getInstance().getLocalEJBInstance(
										PagoAnticipadoService.class);
				pagoAnticipadoEJB.sendDeactivToBPM(operacion, loggerMap);
			} else if (operacion.getTipoOperacion().getBusinessPK()
					.equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_TITULAR)) {
				TarjetaTitularServiceLocal tarjetaTitularEJB =
						(TarjetaTitularServiceLocal) ServiceLocator
								.getInstance().getLocalEJBInstance(
										TarjetaTitularService.class);
				String tipoDoc = this.getAtribTefValue(idOperacion.toString(),
						"tipoDoc");
				String nroDoc = this.getAtribTefValue(idOperacion.toString(),
						"nroDoc");
				String marca = this.getAtribTefValue(idOperacion.toString(),
						"marca");
				tarjetaTitularEJB.removeTarjeta(tipoDoc, nroDoc, marca);

			} else if (operacion.getTipoOperacion().getBusinessPK()
					.equals(PKConstants.TIPO_OPER_SOLICITUD_LIQUIDACION_PAGO)) {
				LiquidacionOrdenPagoServiceLocal liquidacionOrdenPagoEJB =
						(LiquidacionOrdenPagoServiceLocal) ServiceLocator
								.getInstance().getLocalEJBInstance(
										LiquidacionOrdenPagoService.class);

				// atributo TEF - instancia
				Tef tef = (Tef) CollectionUtils
						.get(operacion.getTefs(), 0);
				String instanciaStr = this.getTefField(tef, "instancia");
				// desactivar la instancia BPM si esta pendiente de activacion
				try {
					logger.info("Desactivando la operacion " + idOperacion
							+ " por el operador " + idOperador);
					// obtener la instancia de la orden de pagos
					if (StringUtils.isNotEmpty(instanciaStr)) {
						Long instancia = Long.valueOf(instanciaStr);
						Boolean isPendienteActivacion =
								liquidacionOrdenPagoEJB
										.isPendienteDeActivacion(instancia);
						if (isPendienteActivacion) {
							liquidacionOrdenPagoEJB.activarOrdenPagoBPM(
									instancia, Boolean.FALSE);
						}
					}
				} catch (Exception e) {
					logger
							.error("Error al desactivar la instancia de la orden de pago "
									+ instanciaStr);
				}
			} else if (operacion.getTipoOperacion().getBusinessPK().
					equals(PKConstants.TIPO_OPER_PAGO_MERCADERIA_EMBARCADA)) {

				PagoMercaderiaEmbarcadaServiceLocal pagoMercaderiaEmbarcada =
						(PagoMercaderiaEmbarcadaServiceLocal) ServiceLocator
								.getInstance().getLocalEJBInstance(
										PagoMercaderiaEmbarcadaService.class);

				Tef tef = (Tef) CollectionUtils
						.get(operacion.getTefs(), 0);
				String instancia = tef.getTefField("bpmResult");
				if (StringUtils.isNotEmpty(instancia)) {
					pagoMercaderiaEmbarcada
							.searchPagoMercaderiaEmbarcadaByOperationId(operacion.getId());
					pagoMercaderiaEmbarcada.activarInstanciaBPM(new Long(
							instancia), false);
				}

			} else if (operacion.getTipoOperacion().getBusinessPK().
					equals(PKConstants.TIPO_OPER_COMPRA_VENTA_MONEX)) {
				// Only a purchase is annulled through the Monex service; other values of
				// descTipoOperacion go straight to the cancel step.
				Tef tef = (Tef) operacion.getTefs().iterator().
						next();
				String tipoDeOperacion = this.getTefField(tef,
						"descTipoOperacion");
				if (tipoDeOperacion.equals("compra")) {
					Long idAdherente = operacion.getAdherenteId();
					Adherente adherente =
							this
							.retrieveByPK(manager,
									Adherente.class,
									idAdherente);
					String idMainframe = adherente.getIdMainframe();
					String cuit = adherente.getCuit();
					String coc = this.getTefField(tef,
							"COC");

					MonexAnulacionDTO anulacionDTO =
							new MonexAnulacionDTO(idMainframe,
									cuit,
									coc);

					AfipMonexService afipMonexService =
							(AfipMonexService) ServiceLocator
							.getInstance().getEJBInstance(
									AfipMonexService.class);

					afipMonexService.anularCompraVentaMonex(
							anulacionDTO, loggerMap);
				}
                // desactivar la instancia BPM del seguimiento de anticipo
            } else if (operacion.getTipoOperacion().getBusinessPK().
                        equals(PKConstants.TIPO_OPER_SEGUIM_ANTICIPO_PREFINANCIACION)) {
                Tef tef = (Tef) CollectionUtils
                        .get(operacion.getTefs(), 0);
                String instancia = tef.getTefField("bpmResult");

                if (StringUtils.isNotEmpty(instancia)) {
                    SeguimientoAnticPrefinServiceLocal seguimientoAnticipoEJB =
                            (SeguimientoAnticPrefinServiceLocal) ServiceLocator
                            .getInstance().getEJBInstanceByName(
                                    "SeguimientoAnticPrefinServiceEJB/local");
                    seguimientoAnticipoEJB.activarInstanciaBPM(new Long(
                            instancia), false, loggerMap);
                }
            }

			// The message code for the cancel action is always the empty string set above.
			Long[] actions = { PKConstants.ACCION_OPERACION_CANCELAR };
			String[] messageCodesForStateOperations = {
					messageCodeForStateOperation };
			this.pushAccionsToOper(idOperacion, actions,
					messageCodesForStateOperations, idOperador, loggerMap);

			// The flag tracks whether each block finished; when it is false, the finally block
			// reports the executor name as a session that was not closed, and the exception still
			// goes up.
			wasClosedTransaction = true;
		} catch (Exception e) {
			wasClosedTransaction = false;
			throw e;
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal) ServiceLocator
						.getInstance()
						.getLocalEJBInstance(
								LoggerService.class)).loggerSessionNotClosed(
													executorName);
			}
		}
		// desactivamos los mensajes programados de la operacion
		if (wasClosedTransaction) {
			try {
				wasClosedTransaction = false;
				NamedQuery query = new NamedQuery(
						ScheduleMessage.class, "mensajes.por.operacion");
				Map parameters = CollectionFactory.createMap();
				parameters.put("operationId", idOperacion);
				query.setParameters(parameters);
				List mensajes =
						select(manager, query);
				if (mensajes != null && !mensajes.isEmpty()) {
					Iterator iter = mensajes.iterator();
					while (iter.hasNext()) {
						ScheduleMessage mensaje =
								(ScheduleMessage) iter.next();
						mensaje.setActive(new Date());
						this.store(manager, mensaje);
					}
				}
				wasClosedTransaction = true;
			} catch (Exception e) {
				wasClosedTransaction = false;
				throw e;
			} finally {
				if (!wasClosedTransaction) {
					((LoggerServiceLocal) ServiceLocator
							.getInstance()
							.getLocalEJBInstance(
									LoggerService.class)).loggerSessionNotClosed(
																executorName);
				}
			}
		}
		logger.info("La operacion " + idOperacion
				+ " ha sido eliminada por el operador " + idOperador);
		// TODO: enviar mensajes por las instancias bpm en la cual actua
	}

	/**
	 *{@inheritDoc}
	 */
	@Override
	public void sendMessageToSignatoryOperators(Long idOperador,
			Long idOperacion, String sender, String subject, String message,
			Long idTipoMensaje, Map loggerMap) throws Exception {
		// registramos el evento
		TransactionLogEvent event = ((LoggerServiceLocal) (ServiceLocator
				.getInstance()).getLocalEJBInstance(LoggerService.class))
				.getTransactionLogEvent(loggerMap);
		event.log("operador-id", idOperador);
		event.log("operacion-id", idOperacion);
		event.log("mensaje", message);
		event.log("descripcion-proceso",
				"ENVIANDO_MENSAJE_A_OPERADORES_FIRMANTES");
		event.save(manager);

		String executorName = "OperacionEJB.sendMessageToSignatoryOperators";
		boolean wasClosedTransaction = false;
		try {
			logger.info("Enviando mensaje '" + message + " a todos los "
					+ "firmantes de la operacion " + idOperacion
					+ " por el operador " + idOperador);
			Operacion operacion = this.retrieveByPK(
					manager, Operacion.class, idOperacion);

			// obtenemos el conjunto de operadores firmantes para la operacion
			Set signatoryOperator = this.
					getOperatorsWhoPerformed(operacion,
							PKConstants.ACCION_OPERACION_FIRMAR);
			Iterator signatoryIterator = signatoryOperator.iterator();
			Set signatoryOperatorIds = CollectionFactory.createSet();
			while (signatoryIterator.hasNext()) {
				signatoryOperatorIds.add(((Operador) signatoryIterator.next()).
						getId());
			}

			// Only the activation date change notice is actually sent; any other message type, or
			// a null one, just logs the event and returns.
			if (idTipoMensaje != null && idTipoMensaje.equals(
					PKConstants.TIPO_MENSAJE_AVISO_CAMBIO_FECHA_ACTIVACION)) {
				ScheduleServiceLocal scheduleEJB = (ScheduleServiceLocal)
						ServiceLocator.getInstance().getLocalEJBInstance(
								ScheduleService.class);
				scheduleEJB.sendPaymentDateChangeMessage(signatoryOperatorIds,
						sender, subject, message, loggerMap);
			}

			wasClosedTransaction = true;
			logger.info("El mensaje fue enviado a todos los operadores");

		} catch (Exception e) {
			wasClosedTransaction = false;
			throw e;
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal) ServiceLocator
						.getInstance()
						.getLocalEJBInstance(
								LoggerService.class)).loggerSessionNotClosed(
													executorName);
			}
		}
	}
	
	/**
	 * Collects the distinct operators whose operation states have an action type whose business
	 * key equals actionID. Returns an empty set if none match.
	 */
	public Set getOperatorsWhoPerformed(Operacion operacion, Long actionID) {
		
		Iterator operationStateIterator = operacion.getEstadosOperacion().iterator(); 
		Set result = CollectionFactory.createSet();
		
		while (operationStateIterator.hasNext()) {
			EstadoOperacion estadoOperacion = (EstadoOperacion) operationStateIterator.next();
			if (estadoOperacion.getTipoAccion().getBusinessPK().equals(actionID))	{
				Operador operador = estadoOperacion.getOperadorInvolucrado();
				result.add(operador);
			}	
		}
		
		return result;		
	}
    
    /**
     * Moves the operation's payment date to newPaymentDate after checking working-day and range
     * rules. If the new date is still in the future, the operation is marked postdatada. The
     * signatory operators are notified of the change.
     */
    public void confirmPaymentDateChange(Long idOperador, Long idOperacion, Date newPaymentDate, Map loggerMap) throws NulledOperationException, Exception {
        
        String message = "";
        
        long profileTime = 0;
        String executorName = "OperacionEJB.confirmPaymentDateChange";
       
        boolean wasClosedTransaction = false;
        boolean wasPerformedCommitTransaction = false;
        
        try {

            Operacion operacion = retrieveByPK(manager, Operacion.class, idOperacion);
            
            boolean exceedsMaxQuantityOfDaysAllowed;	
            
            // Batch salary and supplier payments get a stricter limit: at most 5 working days from
            // today. Non-working days returned by the common queries service are subtracted from
            // the calendar difference. Example: 7 calendar days that include 2 non-working days
            // gives 5, which is still allowed.
            if(operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)
            		|| operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)) {
            	
            	CommonQueriesServiceLocal commonQueriesEJB = (CommonQueriesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(CommonQueriesService.class);
                int nonWorkableDaysInBetween = commonQueriesEJB.serchAllNotWorkableDayBetweenDate(DateUtils.getToday(), newPaymentDate).size();
                int workableDaysTillNewDate  = (int) DateUtils.subtract( DateUtils.getToday(), newPaymentDate ) - nonWorkableDaysInBetween;
                
            	exceedsMaxQuantityOfDaysAllowed = workableDaysTillNewDate > 5 ;
            	
            } else { 
            	// All other operation types may be moved up to 180 calendar days ahead.
            	// Non-working days are not counted out here.
            	exceedsMaxQuantityOfDaysAllowed = (int) DateUtils.subtract( DateUtils.getToday(), newPaymentDate ) > 180;
            }

            OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
            // The date is rejected if it is not a working day, if it is before the first valid
            // date (that date itself is accepted), or if it is beyond the limit worked out above.
            // Any of these ends in NulledOperationException before anything is stored.
            if ( !operationUtilitiesEJB.isWorkableDay(newPaymentDate) ||
            	  (!OperacionUtils.isAfter(newPaymentDate, this.getFirstValidDate(operacion)) && !OperacionUtils.isSameDate(this.getFirstValidDate(operacion), newPaymentDate)) ||
            	  exceedsMaxQuantityOfDaysAllowed)
            	
            { 
                    throw new NulledOperationException(); 
            }
            	
            //Set a new date.
            operacion.setPaymentDate( new java.sql.Date( newPaymentDate.getTime() ) );	
            message = "Storing Operating and Commiting id=" + operacion.getId();
            profileTime = System.currentTimeMillis();
            logger.info(message);
            store(manager, operacion);
            
            // The store has completed at this point. From here on, an exception no longer leaves
            // the session flagged as unclosed.
            wasClosedTransaction = true;
            wasPerformedCommitTransaction = true;
            
            profileTime = System.currentTimeMillis() - profileTime;
            logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");
            // These flags are reset here and set again at the end of the method. Either way the
            // finally block logs an unclosed session only when an exception escapes before one of
            // the assignments that sets wasClosedTransaction to true.
            wasPerformedCommitTransaction = false;
            wasClosedTransaction = true;
            
            //Valida la nueva fecha para activacion.
            operacion = retrieveByPK(manager, Operacion.class, idOperacion);
            // An expired payment date is ignored on purpose, so the signatory notification below
            // is still sent. A postdated result marks the operation as postdatada and notifies
            // only the acting operator.
            try {
                this.validateOperationPaymentDate(operacion);
            } catch (PaymentDateExpiredException e) {
                //Se continua con el envio de mensajes.
            } catch (OperationPostdatedException ope) { 
                logger.info("La operacion debe ser postdatada");

                message = "Marcando la operacion como postdatada, and Storing operacion id="+operacion.getId();
                operacion.setPostdatada(Boolean.TRUE);
                store(manager, operacion);
                this.logOk(message);
                
                Set adherentSet = CollectionFactory.createSet(idOperador);
                
                // A failure to send the postdated notice is logged and swallowed. It does not undo
                // the date change or skip the signatory message.
                try {
                    String messageToOperator = "La operacion " + operacion.getId() + " ha sido postdatada.  " +
                                               "La misma sera activada el dia " + this.formatActivationDate( newPaymentDate )+ "." ;
                    ScheduleServiceLocal scheduleEJB = (ScheduleServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(ScheduleService.class);
                    scheduleEJB.sendPosdatedOperationMessage(adherentSet, messageToOperator, false, true, operacion.getId(), loggerMap);

                } catch (Exception e1) {
                    logger.error("Cannot send message to operators, operation id="+operacion.getId());
                    logger.error("Message exception: " + e1.getMessage());
                    e1.printStackTrace();
                }
            }

            message = "enviando mensaje a la agenda de los operadores firmantes";
            String sender = "Banca Internet";
            String subject = "Cambio de fecha de activacion";
            String messageScheduler = "Se modifico la fecha de activacion. Operacion Nro=" + idOperacion + ". " +
                "La nueva fecha de activacion es el " + new SimpleDateFormat("dd/MM/yyyy").format(newPaymentDate);
            this.sendMessageToSignatoryOperators(idOperador, idOperacion, sender, subject, messageScheduler, PKConstants.TIPO_MENSAJE_AVISO_CAMBIO_FECHA_ACTIVACION , loggerMap);
            this.logOk( message );
            
            message = "Commiting";
            wasPerformedCommitTransaction = true;
            wasClosedTransaction = true;
            
        } catch (NulledOperationException e) {
            // NulledOperationException is rethrown unchanged so callers can tell a rejected date
            // apart from other failures.
            logger.info("En la operacion id=" + idOperacion + " La fecha de pago seleccionada no es un dia habil, newPaymentDate=" +newPaymentDate+"; o bien es anterior a la fecha de negocio o posterior al limite maximo.");
            if (!wasPerformedCommitTransaction)  wasClosedTransaction = true;
            throw e;
            
        } catch (Exception e) {
        	logger.error("Message Exception :" +e.getMessage());
        	e.printStackTrace();
            if (!wasPerformedCommitTransaction)  wasClosedTransaction = true;
            throw e;
            
        } finally {
            if (!wasClosedTransaction) ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
        }
    }
    
    /**
     * 
     * Devuelve un Set<String> con los ID de las cuentas destino.
     * 
     * @param operacion
     * @return Set<String>
     * @throws Exception
     */
    public java.util.Set getTargetAccountIds(Operacion operacion) throws Exception {

        java.util.Set targetAccountIds = CollectionFactory.createSet();
        
        try {
            Set tefs = operacion.getTefs();
            Iterator tefIterator = tefs.iterator();
            
            while (tefIterator.hasNext()) {
                Tef tef = (Tef) tefIterator.next();
                
                // A null field value is added as it is, so the set may contain null.
                String targetAccountID = getTefField(tef, "targetAccountId");
                
                targetAccountIds.add(targetAccountID);
                
            }
        } catch (RemoteException e) {
            logger.error("No se puede obtener la cuenta destino de la operacion. ");
            throw new Exception("No se puede obtener la cuenta destino de la operacion.");
        }
        
        return targetAccountIds;
    }
    
   /**
     *  Obtiene las cuentas destino en formato de CBU.
     * 
     * @param operacion
     * @return Set
     * @throws Exception
     */
     
    public java.util.Set getTargetAccountsCBU (Operacion operacion) throws Exception {
        Set targetAccountIds = CollectionFactory.createSet();

        try {
            Set tefs = operacion.getTefs();
            Iterator tefIterator = tefs.iterator();

            while (tefIterator.hasNext()) {
                Tef tef = (Tef) tefIterator.next();

                String targetAccountID = getTefField(tef, "targetAccountCbu");

                targetAccountIds.add(targetAccountID);

            }
        } catch (RemoteException e) {
            logger.error("No se puede obtener la cuenta destino de la operacion. ");  
            throw new Exception("No se puede obtener la cuenta destino de la operacion.");
        }

        return targetAccountIds;
    }
    
    /**
     * Devuelve todas las frecuencias de ejecucion existentes como una lista de mapas,
     * o null si no hay ninguna.
     */
    public List searchAllFrecuency(Map loggerMap) throws Exception{

        String executorName = "OperacionEJB.searchAllFrecuency";
        boolean wasClosedTransaction = false;
        try{
        	logger.info("Serching all Frecuency.");
        	Query query = new Query(Frecuency.class);
        	List frecuencyList = select(manager, query);
        	List result = null;
        	// Returns null rather than an empty list when no frequencies exist. Callers must check
        	// for null.
        	if(frecuencyList != null && ! frecuencyList.isEmpty()){
        		logger.info("Found "+frecuencyList.size()+" Frecuency entity.");
	            result = new LinkedList();
	            Iterator iterFrecuency = frecuencyList.iterator();
	            while(iterFrecuency.hasNext()){
	            	Frecuency frecuency = (Frecuency)iterFrecuency.next();
		            result.add(frecuency.toHashMap());
	            }
        	}else{
        		logger.info("NOT Found any Frecuency entity.");
        	}
            logger.debug("Search result: " + result);
            wasClosedTransaction = true;
            return result;
        }catch(Exception e){wasClosedTransaction = true; throw e;}
        finally{ if(! wasClosedTransaction) { ( (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class) ).loggerSessionNotClosed(executorName); } }
    }
    
    /** 
     * Busca todas las operaciones de un usuario que sean modelos ordenes frecuentes.
     * Devuelve List de HashMap con {"nroOperacion", "tipoOperacion","estadoOperacion", "cuentaOrigen","moneda","tipoTransferencia","fecha" }
     */
    public List getModelosOrdenesFrecuentes(Long operatorID, Map fieldsToFilterMap, Map loggerMap) throws Exception {

        // The operator id is written to the transaction log and saved before the try, so a failure
        // here is not wrapped as a business exception.
        TransactionLogEvent event =
            ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).
            getTransactionLogEvent(loggerMap);
        event.log("operador-id", operatorID);
        event.save(manager);

        String executorName = "OperacionEJB.getModelosOrdenesFrecuentes";
        boolean wasClosedTransaction = false;

        try {
            String message = "Recuperando registro de operaciones para el operador " + operatorID;
            logger.info(message, loggerMap);

            message = "Searching operator id:"+ operatorID;
            Operador operador = retrieveByPK(manager, Operador.class, operatorID);
            logger.info(message + ".............[ OK ]\n", loggerMap);

            List returnList = new LinkedList();

            message = "Creating query";
            NamedQuery query = new NamedQuery(View.class, "view.modelos.ordenes.frecuentes");
            logger.info(message, loggerMap);

            message = "Setting query parameters";
            final Map cuentas = CollectionFactory.createMap();
            java.util.Map parameters = CollectionFactory.createMap();
            parameters.put( "adherentId", operador.getAdherente().getId() );
            query.setParameters(parameters);
            logger.info(message, loggerMap);

            message = "Excecuting query";

            //Se agregan los filtros ingresados por el usuario en la consulta.
            String queryString = this.getQueryString(manager, query);
            // The user's filters are added as SQL to the named query's text, and agregarFiltrosSQL
            // may also add entries to parameters. That is why parameters is passed again to the
            // ManualQuery.
            queryString += this.agregarFiltrosSQL(parameters, fieldsToFilterMap);
            ManualQuery manualQuery = new ManualQuery(Adherente.class, queryString, parameters);
            // A failure in the filtered query is logged and not rethrown. In that case returnList
            // stays empty and the method returns an empty list.
            try {
                returnList = select(manager, manualQuery);
                logger.info(message, loggerMap);
            } catch (Exception e) {
                logger.error(message, loggerMap, e );
            }
            
            // obtengo las cuentas del operador
            Collection operatorAccounts = operador.findOperatorAccounts(OperatorAccountsPredicateFactory.makeHasAllAccounts());
            // Operator accounts are keyed by account id so that each row's source account can be
            // checked quickly further down.
            CollectionUtils.forAllDo(operatorAccounts, new Closure() {
                public void execute(Object element) {
                    cuentas.put(((OperatorAccounts)element).getAccount().getId(),  (OperatorAccounts)element);
                }
            });
        
            List viewList = new LinkedList();
            // The TreeSet orders the rows with ReverseOperationComparator. Rows that the
            // comparator treats as equal are kept only once.
            TreeSet treeSet = new TreeSet(new ReverseOperationComparator());
            treeSet.addAll(returnList);
            Iterator iterator = treeSet.iterator();

            CipherService cipherService = (CipherService) ServiceProvider.getInstance().lookupService(CipherService.class);
            
            // This expects loggerMap to carry "tipoAdherente" as a numeric String. If it is absent
            // or not numeric, the Long parse throws and the whole call fails as a business
            // exception.
            Boolean esEmpresa = PKConstants.TIPO_ADHERENTE_EMPRESA.equals(Long.valueOf((String)loggerMap.get("tipoAdherente")));
            
            while (iterator.hasNext()) {
                Operacion operacion = (Operacion) iterator.next();
                java.util.Map viewElement = CollectionFactory.createMap();

                String encodedOperationId = encodeOperationId(cipherService, operacion.getId());

                viewElement.put("operacionID", encodedOperationId);
                viewElement.put("nroOperacion", operacion.getId());
                viewElement.put( "tipoOperacionBusinessPK", operacion.getTipoOperacion().getBusinessPK());

                if (operacion.getMedio() == null) {
                    viewElement.put("medio", "");
                    viewElement.put("medioDTO", new MediosDeAccesoDTO());
                }
                else {
                    viewElement.put("medio", operacion.getMedio().getDescripcionCorta());
                    viewElement.put("medioDTO", operacion.getMedio().toDTO());
                }

                String descripcion = operacion.getTipoOperacion().getDescripcion();

                // BUSCAR EL VALOR DE 'operationIdToCancel' COMO TIPO DE ATRIBUTO DE TEF
                String adding = null;
                // For cancellation operations, the description gets the value of the
                // operationIdToCancel attribute in brackets. If more than one TEF carries it, the
                // last one found wins. If none does, the operation's own id followed by "*" is
                // used. Example: "<descripcion> [1234]" or "<descripcion> [987*]".
                if ( operacion.getTipoOperacion().getBusinessPK().equals( PKConstants.TIPO_OPER_ANULAR_OPERACION ) ) {
                    Set tef = operacion.getTefs();
                    Iterator iter = tef.iterator();
                    while( iter.hasNext() ) {
                        Tef element = (Tef) iter.next();
                        Iterator opIterator = element.getAtributos().iterator();
                        while( opIterator.hasNext() ) {
                            TefAtributoValue tefAtributes = (TefAtributoValue) opIterator.next();

                            TefAtributoDef def = tefAtributes.getTipoAtributo();
                            if( def != null && def.getBeanField().equals( "operationIdToCancel" )) {
                                logger.info("Se agrega el siguiente valor para el atributo " + def.getBeanField() + ": " + tefAtributes.getValue(), loggerMap);
                                adding = tefAtributes.getValue();
                            }
                        }
                    }
                    descripcion += " [" + (adding != null ? adding : ( operacion.getId() + "*" )) + "]";
                }
                logger.info("Insertando " + descripcion + " como descripcion de la operacion.", loggerMap);
                viewElement.put("tipoOperacion", descripcion);

                // Colocar cuenta origen
                String field = "cuentaOrigen";
                
            	try{
	            	String accountId = getSourceAccount(operacion);
	            	Account cuenta = retrieveByPK(manager, Account.class, new Long(accountId));
	            	String accountDescription = cuenta.getShortDescription();
	            		
                	viewElement.put(field, accountDescription + " " + cuenta.getNumeroCuenta() );
                	// Colocar moneda
                	field = "moneda";
                	viewElement.put(field, this.getOperationMonetarySign(operacion)	);
                	
                	// Operations whose source account is not among the operator's accounts are
                	// dropped from the result. The check sits inside the try, so if the account
                	// lookup fails the element is still added, with "N/D" as the value.
                	if( ! cuentas.containsKey( cuenta.getId() ) ) continue;
                	
            	}
            	catch (Exception e){
            		// The field variable holds the last key being filled when the failure
            		// happened. A failure before the moneda step stores "N/D" under cuentaOrigen;
            		// a failure after it stores "N/D" under moneda.
            		viewElement.put(field, "N/D"	);
            	}

                // Colocar tipo de tef
                Iterator tefIterator = operacion.getTefs().iterator();
                // Only the first TEF from the set's iterator sets tipoTransferencia. Operations
                // with no TEF leave the key out.
                if (tefIterator.hasNext()) {
                    Tef tef = (Tef) tefIterator.next();
                    viewElement.put("tipoTransferencia", tef.getTipoTef().getShortDescription());
                }

                // Ultimo estado
                EstadoOperacion ultimoEstado = retrieveByPK(manager, EstadoOperacion.class, operacion.getUltimoEstadoId());
                viewElement.put("estadoOperacion", ultimoEstado.getTipoEstado().getDescripcion()    );

                // Colocar fecha
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                viewElement.put("fecha", formatter.format(ultimoEstado.getFechaCreacion()));
                viewElement.put("fechaObjDate", ultimoEstado.getFechaCreacion());
                viewElement.put("importe", String.valueOf( this.getImporteOperacion( operacion ) ));

                if(canPrintTicket(operacion.getId()))
                    viewElement.put("canPrintTicket", Boolean.TRUE.toString());
                else
                    viewElement.put("canPrintTicket", Boolean.FALSE.toString());
                
                viewElement.put("modeloOrdenFrecuente", operacion.getTipoOperacion().getModeloOrdenFrecuente().toString());
                
                // Las anulaciones no se ofrecen como modelo
                if( operacion.getTipoOperacion().getBusinessPK().equals( PKConstants.TIPO_OPER_ANULAR_OPERACION ) ) {
                        viewElement.put("modeloOrdenFrecuente", Boolean.FALSE.toString());
                }

                // Flag que indica si se puede enviar el mail de confirmacion
                boolean canSend = this.canSendConfirmationMail(operacion);
                viewElement.put("canSendConfirmationMail", Boolean.toString(canSend));
                
				if(esEmpresa)
					viewElement.put("orden", operacion.getTipoOperacion().getOrdenEmpresa());
				else
					viewElement.put("orden", operacion.getTipoOperacion().getOrdenIndividuo());
                
                viewList.add(viewElement);
            }

            wasClosedTransaction = true;
            return viewList;
        }
        catch (Exception e) {
            wasClosedTransaction = true;
            logger.error("Error al intentar obtener getModelosOrdenesFrecuentes.", loggerMap, e);
            throw ExceptionFactory.createBusinessException("Error al intentar obtener getModelosOrdenesFrecuentes.", e);
        } finally {
            if (!wasClosedTransaction) ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
        }

    }

	
	/**
	 * se agregan los filtros heredados para la consulta a la base de datos
	 * @param parametros mapa donde se cargan los parametros de la consulta
	 * @param filtrosHeredados filtros para realizar la consulta
	 * @return condiciones a agregar a la consulta
	 */
	private String agregarFiltrosSQL(Map parametros, Map filtrosHeredados) throws Exception{
		// Builds the extra HQL conditions, each starting with " and ", so the caller's query must
		// already have a WHERE clause and use the aliases Op and estadoOperacion. Parameter values
		// are added to parametros as a side effect, and the returned text is empty when no filter
		// applies.
		StringBuffer queryString = new StringBuffer();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String nroOperacion		= (String) filtrosHeredados.get("filtroNroOperacion");
		String tipoOperacion	= (String) filtrosHeredados.get("filtroTipoOperacion");
		String fechaDesde 		= (String) filtrosHeredados.get("filtroFechaDesde");
		String fechaHasta 		= (String) filtrosHeredados.get("filtroFechaHasta");
		MoneyUnit montoDesde	= (MoneyUnit) filtrosHeredados.get("filtroMontoDesde");
		MoneyUnit montoHasta	= (MoneyUnit) filtrosHeredados.get("filtroMontoHasta");
		Numeric tipoEstado		= (Numeric) filtrosHeredados.get("filtroEstadoBusinessPK");
		
		// When an operation number is given, only the id condition is added. The state, type, date
		// and amount filters are ignored, so a search by number can return an operation in any
		// state. A non-numeric number throws NumberFormatException from new Long.
		if(nroOperacion != null && ! nroOperacion.equals("")){
			parametros.put("nroOperacion", new Long(nroOperacion));
			queryString.append(" and Op.id = :nroOperacion ");
		} else {
			// With no state filter, the search is limited to this fixed list of states, so
			// operations in any other state never appear. Every placeholder put into parametros
			// must also appear in the IN list below, and the reverse, or the query fails on an
			// unbound or unused parameter.
			if(tipoEstado == null){
				parametros.put("tipoEstadoActivada", PKConstants.ESTADO_OPERACION_ACTIVADA);
				parametros.put("tipoEstadoAceptada",PKConstants.ESTADO_OPERACION_ACEPTADA);
				parametros.put("tipoEstadoAceptadaParcialmente", PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE);
				parametros.put("tipoEstadoRechazada",PKConstants.ESTADO_OPERACION_RECHAZADA);
				parametros.put("tipoEstadoRetenida",PKConstants.ESTADO_OPERACION_RETENIDA);
				parametros.put("tipoEstadoEnTransmision", PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST);
				parametros.put("tipoEstadoEnProcesamiento", PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST);
				parametros.put("tipoEstadoPendienteAutorizacion", PKConstants.ESTADO_OPERACION_PENDIENTE_DE_AUTORIZACION);
				parametros.put("tipoEstadoEnviadaACamara", PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA);
				parametros.put("tipoEstadoAnulada", PKConstants.ESTADO_OPERACION_ANULADA);
				parametros.put("tipoEstadoCancelada", PKConstants.ESTADO_OPERACION_CANCELADA);
				parametros.put("tipoEstadoBatchEnProcesamiento", PKConstants.ESTADO_OPERACION_BATCH_EN_PROCESAMIENTO_POR_HOST);
				parametros.put("tipoEstadoEnviadaBancoDestino", PKConstants.ESTADO_OPERACION_EN_BANCO_DESTINO);
				queryString.append(" and estadoOperacion.tipoEstado.businessPK in (:tipoEstadoActivada, :tipoEstadoAceptada, ");
				queryString.append(" :tipoEstadoAceptadaParcialmente, :tipoEstadoRechazada, :tipoEstadoRetenida, :tipoEstadoEnTransmision, ");
				queryString.append(" :tipoEstadoEnProcesamiento, :tipoEstadoPendienteAutorizacion, ");
				queryString.append(" :tipoEstadoEnviadaACamara, :tipoEstadoAnulada, :tipoEstadoCancelada, ");
				queryString.append(" :tipoEstadoBatchEnProcesamiento, :tipoEstadoEnviadaBancoDestino) ");
			} else {
				parametros.put("tipoEstado", tipoEstado.longValue());
				queryString.append(" and estadoOperacion.tipoEstado.businessPK = :tipoEstado ");
			}
						
			if(tipoOperacion != null && ! tipoOperacion.equals("")){
				parametros.put("tipoOperacion", new Long(tipoOperacion));
				queryString.append(" and Op.tipoOperacion.businessPK = :tipoOperacion ");
			}
			// The date range applies only when both ends are non-empty. A lone fechaDesde or
			// fechaHasta is ignored rather than treated as an open range. Dates must be
			// dd/MM/yyyy, otherwise parse throws ParseException.
			if(fechaDesde != null && fechaHasta != null && ! fechaDesde.equals("") && ! fechaHasta.equals("")){
				Date dFechaDesde = sdf.parse(fechaDesde);
				Date dFechaHasta = sdf.parse(fechaHasta);
				// Both dates are parsed as midnight, and BETWEEN includes both ends. Adding one
				// day to fechaHasta makes the whole last day match; for example, 01/03/2024 to
				// 05/03/2024 becomes midnight 01/03 to midnight 06/03, so a row created exactly at
				// midnight 06/03 also matches.
				dFechaHasta = DateUtils.increase(dFechaHasta, 1); //le sume uno a la fecha hasta para que busque todo el dia
				parametros.put("fechaDesde", dFechaDesde);
				parametros.put("fechaHasta", dFechaHasta);				
				queryString.append(" and estadoOperacion.fechaCreacion between :fechaDesde and :fechaHasta ");
			}
			// The amount range, like the date range, needs both ends. The amounts are bound as
			// double, so they are compared to importeTotal as floating point, not as exact
			// decimals.
			if(montoDesde != null && montoHasta != null){
				parametros.put("montoDesde", montoDesde.getValue().doubleValue());
				parametros.put("montoHasta", montoHasta.getValue().doubleValue());
				queryString.append(" and Op.importeTotal between :montoDesde and :montoHasta ");	
			}
		}
		return queryString.toString();
	}
	
	/**
	 * @see OperacionService#getModelData( java.lang.String, java.util.Map )
	 */
	@Override
	public Map getModelData ( String operationID, Map loggerMap )
            throws java.lang.Exception
    {
	    final String executorName = "OperacionEJB.getModelData";
	    boolean wasClosedTransaction = false;
		
	    String message = "Determinando el modelo de la operacion";
		
		try
		{
		    logger.info( message );
		    
			List tokenList = new LinkedList();
			String fwdURL = "#";
			Set fieldNames = CollectionFactory.createSet();
	
			message = "Recuperando operacion";    
		
		
			//Decodifico el id de operacion
			CipherService cipherService = (CipherService)ServiceProvider.getInstance().lookupService(CipherService.class);
			// The operationID received is the encoded form of the id, as a decimal BigInteger. A
			// non-numeric value throws NumberFormatException before any lookup.
			String idOperacion = cipherService.decode(new BigInteger(operationID));
			
			
			Operacion operacion = retrieveByPK( manager, Operacion.class, new Long(idOperacion) );
			logOk( message );
	
			message = "La operacion es una transferencia ";
			// Each supported operation type picks which TEF fields are copied into the model and
			// which forward name the caller gets. Any other type ends in the exception below, so a
			// new type needs its own branch here.
			if ( operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS) )
			{
				logger.info(message+"a otros bancos");
				fieldNames.add("sourceAccountId");
				fieldNames.add("targetBeneficiary");
				fieldNames.add("targetAccountCbu");
				fieldNames.add("transferConceptCode");
				fieldNames.add("amount");
				fieldNames.add("observation");
				fieldNames.add("sendMail");
				fieldNames.add("mail");
			    fieldNames.add("cuitCuil");
			    fieldNames.add("tipoCUIT");
			    fieldNames.add("tipoCUITDesc");

				fwdURL = "transferOtherBank";
			}
			else if ( operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO) )
			{
				// Unlike the other branches, this log line omits the common "La operacion es una
				// transferencia " prefix held in message.
				logger.info("a cuentas de terceros en el mismo banco");
		        fieldNames.add( "sourceAccountId" );
		        fieldNames.add( "targetBeneficiary" );
		        fieldNames.add( "targetAccountNumberWithFormat" );
		        fieldNames.add( "amount" );
		        fieldNames.add( "observation" );
		        fieldNames.add( "sendMail" );
		        fieldNames.add( "mail" );
		        fieldNames.add( "targetAccountTypeBusinesPK" );
		        
        		fwdURL = "transferCuentasTerceros";
			}
			else if ( operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES) )
			{
				logger.info("Pago de Haberes mismo banco");
		        fieldNames.add( "sourceAccountId" );
		        fieldNames.add( "targetBeneficiary" );
		        fieldNames.add( "targetAccountNumber" );
		        fieldNames.add( "amount" );
		        fieldNames.add( "observation" );
		        fieldNames.add( "targetAccountTypeBusinesPK" );
		        fieldNames.add( "targetAccountBank" );
		        fieldNames.add( "targetAccountSucursal" );
		        fieldNames.add( "targetAccountNumberWithFormat" );
		        
        		fwdURL = "payroll";
			}
			else if ( operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS) )
			{
				logger.info("Pago de Haberes otros bancos");
		        fieldNames.add( "targetBeneficiary" );
		        fieldNames.add( "targetAccountCbu" );
		        fieldNames.add( "transferConceptCode" );
		        fieldNames.add( "amount" );
		        fieldNames.add( "observation" );
		        fieldNames.add( "cuitCuil" );
		        
        		fwdURL = "payrollOtherBanks";
			}
			else if ( operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES) )
			{
				logger.info("Pago a proveedores mismo banco");
		        fieldNames.add( "sourceAccountId" );
		        fieldNames.add( "targetBeneficiary" );
		        fieldNames.add( "targetAccountNumber" );
		        fieldNames.add( "sendMail" );
		        fieldNames.add( "mail" );
		        fieldNames.add( "amount" );
		        fieldNames.add( "observation" );
		        fieldNames.add( "targetAccountTypeBusinesPK" );
		        fieldNames.add( "targetAccountBank" );
		        fieldNames.add( "targetAccountSucursal" );
		        fieldNames.add( "targetAccountNumberWithFormat" );
		        
        		fwdURL = "paymentProviders";
			}
			else if ( operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS) )
			{
				logger.info("Pago a proveedores otros bancos");
		        fieldNames.add( "sourceAccountId" );
		        fieldNames.add( "targetBeneficiary" );
		        fieldNames.add( "targetAccountCbu" );
		        fieldNames.add( "transferConceptCode" );
		        fieldNames.add( "amount" );
		        fieldNames.add( "observation" );
		        fieldNames.add( "sendMail" );
		        fieldNames.add( "mail" );
		        fieldNames.add( "cuitCuil" );
		        fieldNames.add( "tipoCUIT" ); 
	            fieldNames.add("tipoCUITDesc");

        		fwdURL = "paymentProvidersOtherBanks";
			}
			else if ( operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_POR_CAJA) )
			{
				logger.info("a terceros por Caja");
				fieldNames.add("targetBeneficiary");
				fieldNames.add("amount");
				fieldNames.add("observation");
				fieldNames.add("sendMail");
				fieldNames.add("mail");
				fieldNames.add( "documentNumber" );	// nro de documento del destinatario
				fieldNames.add( "documentTypeShortDescription" );

				fwdURL = "transferByCashDesk";
			}
			else			
				throw new Exception("No such transaction");

			message = "Iterating TEF's";    
			// Each TEF contributes one map with only the fields chosen above. An operation with no
			// TEFs gives an empty data list but still returns its forward name.
			Iterator tefIterator = operacion.getTefs().iterator();
			while(tefIterator.hasNext())
			{
				Tef tef = (Tef) tefIterator.next();
				Map tefMap = getTefFields(tef, fieldNames);
				tokenList.add(tefMap);
			}
			logOk( message );
			
			Map returnMap = CollectionFactory.createMap();
			returnMap.put("data", tokenList);
			returnMap.put("fwd", fwdURL);
	
			// The flag is set on both the success path and the error path. The finally block
			// therefore reports an unclosed logger session only when something that is not an
			// Exception, such as an Error, escapes.
			wasClosedTransaction = true;
			return returnMap;
		}
		catch ( Exception e )
		{
			logger.error( message );
			wasClosedTransaction = true;
			throw e;
		}
		finally
		{
			if ( !wasClosedTransaction )
			    ( (LoggerServiceLocal) 
			      ServiceLocator.getInstance().getLocalEJBInstance( LoggerService.class ) )
			          .loggerSessionNotClosed( executorName );
		}
    }
	

    /**
	 * @see OperacionService#getModelDataForPrinting( java.lang.String, java.util.Map )
	 */
	@Override
	public Map getModelDataForPrinting ( String operationID, Map loggerMap )	throws java.lang.Exception
	{
	    final String executorName = "OperacionEJB.getModelDataForPrinting";
	    boolean wasClosedTransaction = false;
		Operacion operacion = null;
		
		String message = "Determinando el modelo de la operacion";
	    try
	    
		{
	        logger.info( message );
	        
			message = "Recuperando operacion id=" + operationID;    
			// Unlike getModelData, the id here is taken as a plain decimal, not decoded through
			// CipherService. TEF states are not checked for printing.
			operacion = retrieveByPK( manager, Operacion.class, new Long(operationID) );
			logOk( message );

			message = "Building General Data Model for operation id="+operationID;    
			Map returnMap = buildGeneralDataModel( operacion, false  );
			
			wasClosedTransaction = true;
			return returnMap;
		}
		catch( Exception e )
		{
		    logger.error ( message + ".............[ FAIL ]\n" );
			logger.error ( "Message Exception ["+e.getClass()+"]: "+e.getMessage() );
		    wasClosedTransaction = true;
		    throw e;
		}
		finally
		{
			if ( !wasClosedTransaction )
			    ( (LoggerServiceLocal) 
			      ServiceLocator.getInstance().getLocalEJBInstance( LoggerService.class ) )
			          .loggerSessionNotClosed( executorName );
		}
	}


    @Override
    public String getReportNameForOperation(Long idOperation) {
        // There is no null check, so an id with no matching operation, if retrieveByPK returns
        // null, ends in NullPointerException.
        Operacion operacion = retrieveByPK( manager, Operacion.class, idOperation );
        return operacion.getTipoOperacion().getReportName();
    }

    /**
     * Determina si el mail de confirmacion de la operacion se puede enviar.
     */
	public boolean canSendConfirmationMail( Operacion operacion )
    {
        boolean cond1 = false;
        // Mail is allowed only when the operation type enables it and the most advanced state
        // recorded for the operation is one of the states listed below.
        if ( Boolean.TRUE.equals(operacion.getTipoOperacion().getSendConfirmationMail()) )
        {
            // consultar el estado max de la operacion y ver si es:
            //   1. aceptada / cond2
            //   2. enviada a camara compensadora / cond3
            //   3. pendiente_de_autorizacion / cond4
        	//   4. aceptada parcialmente / cond5
        	//   5. en procesamiento por host o en banco destino / cond6
        	
        	EstadoOperacion mostAdvancedOperationState = null;
            
            try
            {
                OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
                mostAdvancedOperationState = settings.getMostAdvancedOperationState( operacion.getId() );
            }
            catch ( Exception e )
            {
        		// The exception is only logged, so mostAdvancedOperationState stays null and the
        		// next line throws NullPointerException. A failed lookup therefore does not become
        		// a false result.
        		logger.error( e.getMessage() );
            }

            Long mostAdvancedOperationStateType = mostAdvancedOperationState.getTipoEstado().getBusinessPK();
            
        	boolean cond2 = mostAdvancedOperationStateType.equals(PKConstants.ESTADO_OPERACION_ACEPTADA);
        	boolean cond3 = mostAdvancedOperationStateType.equals(PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA);
        	boolean cond4 = mostAdvancedOperationStateType.equals(PKConstants.ESTADO_OPERACION_PENDIENTE_DE_AUTORIZACION);
        	boolean cond5 = mostAdvancedOperationStateType.equals(PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE);
        	boolean cond6 = mostAdvancedOperationStateType.equals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST) ||
                            mostAdvancedOperationStateType.equals(PKConstants.ESTADO_OPERACION_EN_BANCO_DESTINO);
	        

        	if( cond2 || cond3 || cond4 || cond5 || cond6 )
        	    cond1 = true;
        }

        return cond1;
    }

	
	// Returns normally only when the TEF has a last state and that state is printable. A TEF with
	// no last state, or in any other state, throws NonPrintableOperationException. CONFECCIONADA
	// counts as printable only for TIPO_TEF_COMPRA_CHEQUES_CUSTODIA TEFs.
	private void canPrintTEF(Tef tef) throws NonPrintableOperationException{
		if (tef.getUltimoEstadoId() != null){
			EstadoTef ultimoEstado = retrieveByPK(manager, EstadoTef.class, tef.getUltimoEstadoId());
			if ( ultimoEstado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ACEPTADA) || 
				 ultimoEstado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ACTIVADA) ||
				 ultimoEstado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST) ||
				 ultimoEstado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA) ||
				 ultimoEstado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_PENDIENTE_DE_AUTORIZACION) ||
				 ultimoEstado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE) ||
				 ultimoEstado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST) ||
				 (tef.getTipoTef().getBusinessPK().equals(PKConstants.TIPO_TEF_COMPRA_CHEQUES_CUSTODIA) && 
				  ultimoEstado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_CONFECCIONADA)) ){
				return;
			}
		}
		

		 throw new NonPrintableOperationException();
	}


	/**
	 * @see OperacionEJB#getModelDataForSendMail(java.lang.Long, boolean, java.util.Map)
	 */
	@Override
	public Map getModelDataForSendMail( Long operationId, Map loggerMap ) throws Exception
	{
		// By default TEF states are checked, so operations whose TEFs are not in a printable state
		// fail when the data model is built.
		return getModelDataForSendMail( operationId, false, loggerMap  );
	}

	@Override
	public Map getModelDataForSendMail( Long operationId, boolean ignoreTefState, Map loggerMap  ) throws Exception
	{
	    final String executorName = "OperacionEJB.getModelDataForSendMail";
	    boolean wasClosedTransaction = false;
		Operacion operacion = null;
		
		String message = "Determinating Data Model for Operation id="+operationId;
	    try
		{
	        logger.info( message );

			message = "Searching operation id="+operationId;    
			operacion = retrieveByPK( manager, Operacion.class, operationId );
			logger.info( message + ".............[ OK ]\n" );
			
			message = "Building General Data Model for operation id="+operationId;
			// The ignoreTefState flag is passed inverted, because buildGeneralDataModel expects
			// whether to check TEF state.
			boolean mustCheckTefState = !ignoreTefState;
			Map returnMap = buildGeneralDataModel( operacion, mustCheckTefState );
			logger.info( message + ".............[ OK ]\n" );
			
		    wasClosedTransaction = true;
			return returnMap;
		}
	    catch( Exception e )
	    {
		    logger.error ( message + ".............[ FAIL ]\n" );
			logger.error ( "Message Exception: "+e.getMessage() );
			
		    wasClosedTransaction = true;
		    throw e;
	    }
		finally
		{
			if ( !wasClosedTransaction )
			    ( (LoggerServiceLocal) 
			      ServiceLocator.getInstance().getLocalEJBInstance( LoggerService.class ) )
			          .loggerSessionNotClosed( executorName );
		}
		
	}


	
	/**
	 * Builds the printable-receipt model for one operation: a map holding "generalData" (header
	 * values chosen by operation type) and "data" (one map per TEF, holding only the field names
	 * collected in fieldsNamesList plus "state"). Any failure inside, including an unrecognised
	 * operation type, surfaces to the caller as a bare new Exception() with no message or cause;
	 * the detail is only logged.
	 */
	private Map buildGeneralDataModel(Operacion oper, boolean checkTefState) throws Exception {
		String mensaje = new String();
		String metodo = "OperacionEJB.buildGeneralDataModel";
		// Set to true on both the normal return and the catch path before leaving the try, so the
		// finally block's "session not closed" log only runs when neither of those assignments was
		// reached.
		boolean errorFinTransaccion = false;
		
		try {
            // Dereferences getTipoOperacion() before anything else, so an operation with no type
            // fails here and is rethrown as the generic Exception.
            mensaje = "La operacion id=" + oper.getId() + " es del Tipo \"" + oper.getTipoOperacion().getDescripcion() + "\"";
            logger.info(mensaje);
            
            // The creation date of the last state is what most branches print as "fecha". A null
            // result from the lookup makes the later getFechaCreacion() calls throw.
            EstadoOperacion ultimoEstado = retrieveByPK(manager, EstadoOperacion.class, oper.getUltimoEstadoId());

            Map generalData = CollectionFactory.createMap();
            // A Set, so the repeated adds below (codSeguridad, cuota, fechaVto,
            // tipoOperacionMonex, amount, targetBeneficiary, cantPeriodo) have no effect. Each
            // name is read from every TEF by getTefFields.
            Set fieldsNamesList = CollectionFactory.createSet();

            // Written for every operation type before branching. Example: a payment date of 5
            // March 2024 is stored as "05/03/2024".
            generalData.put("paymentDate", DateUtils.getDateTimeFormat(oper.getPaymentDate(), "dd/MM/yyyy"));
            // The type checks run in order and the first match wins. A type that matches none of
            // them and is not TIPO_OPER_TRANSFERENCIA_PAGO_HABERES reaches the throw near the end.
            if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_PAGO_SERVICIOS)) {
                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_PAGO_SERVICIO);
                this.loadSourceAccountDataOn(generalData, oper);
                generalData.put("fecha", DateUtils.getDateTimeFormat(ultimoEstado.getFechaCreacion(), "dd/MM/yyyy - HH:mm:ss"));
                fieldsNamesList.add("newAmount");
                fieldsNamesList.add("shortCode");
                fieldsNamesList.add("name");
                fieldsNamesList.add("note");
                fieldsNamesList.add("identificador");
                fieldsNamesList.add("codSeguridad");
                fieldsNamesList.add("cuota");
                fieldsNamesList.add("fechaVto");
                fieldsNamesList.add("codSeguridad");
                fieldsNamesList.add("cuota");
                fieldsNamesList.add("fechaVto");
            } else {
                // This group shares the source-account header and the base transfer fields. The
                // nested checks below only add the receipt type and the target-side fields.
                if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO)
                 || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS)
                 || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS)
                 || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS)
                 || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES) 
                 || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_POR_CAJA)
                 || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {

                    // A new SimpleDateFormat is created on each call because that class is not
                    // thread-safe, and a stateless bean may serve calls concurrently.
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                    generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                    DateFormat dateFormatBusinessDate = new SimpleDateFormat("dd/MM/yyyy");
                    // getFechaNegocio() must be non-null here, otherwise format() throws.
                    generalData.put("businessDate", dateFormatBusinessDate.format(oper.getFechaNegocio()));
                    generalData.put("sourceAccountId", oper.getSourceAccount().getId());
                    generalData.put("sourceAccountNumberWithFormat", oper.getSourceAccount().getNumeroCuenta());
                    generalData.put("sourceAccountShortDescription", oper.getSourceAccount().getShortDescription());
                    generalData.put("sourceAccountCurrencySymbol", oper.getSourceAccount().getCurrency().getSymbol());
                    
                    fieldsNamesList.add("amount");
                    fieldsNamesList.add("targetBeneficiary");
                    fieldsNamesList.add("observation");
                    fieldsNamesList.add("transferConceptCode");
                    fieldsNamesList.add("transferConceptObservation");
                    fieldsNamesList.add("activationDate");
                    fieldsNamesList.add("mail");

                    if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO)
                     || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES)) {
                        generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_TRANSFERENCIA_TERCEROS);
                        fieldsNamesList.add("targetAccountNumberWithFormat");
                        fieldsNamesList.add("targetAccountTypeBusinesPK");
                        fieldsNamesList.add("targetAccountShortDescription");
                    } else {
                        // The third condition repeats the second, so only two type keys lead to
                        // this branch. TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS matches
                        // none of the inner checks, so it gets no "tipoComprobante" and no target
                        // fields.
                        if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS) 
                         || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS) 
                         || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS)) {
                            generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS);
                            fieldsNamesList.add("targetAccountCbu");
                        } else {
                            if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_POR_CAJA)) {
                                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_TRANSFERENCIA_POR_CAJA);
                                fieldsNamesList.add("documentTypeShortDescription");
                                fieldsNamesList.add("documentNumber");
                                fieldsNamesList.add("paymentSucursalBusinessPK");
                                fieldsNamesList.add("paymentSucursalShortDescription");
                           } else {
                               if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {
                                   generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS_ONLINE);
                                   fieldsNamesList.add("targetAccountCbu");
                                   fieldsNamesList.add("denominacion");
                               }
                           }
                        }
                    }
                } else {
                    // The debit account is read through its raw bank, branch and number parts
                    // rather than a formatted number, so the receipt layout can compose them.
                    if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO)) {
                        generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_PLAZO_FIJO);
                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                        generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                        Account cuentaDebito = oper.getSourceAccount();
                        generalData.put("sourceAccountId", cuentaDebito.getId());
                        generalData.put("sourceAccountBank", cuentaDebito.getBank());
                        generalData.put("sourceAccountSucursal", cuentaDebito.getSucursal());
                        generalData.put("sourceAccountNumber", cuentaDebito.getNumber());
                        generalData.put("sourceAccountCurrencySymbol", cuentaDebito.getCurrency().getSymbol());
                        generalData.put("sourceAccountShortDescription", cuentaDebito.getShortDescription());
                        fieldsNamesList.add("amount");
                        fieldsNamesList.add("period");
                        fieldsNamesList.add("instrucction");
                        fieldsNamesList.add("interes");
                        fieldsNamesList.add("tem");
                        fieldsNamesList.add("tna");
                        fieldsNamesList.add("reembolso");
                        fieldsNamesList.add("ganancias");
                        fieldsNamesList.add("sellos");
                        fieldsNamesList.add("nroCertificadoPlazoFijo");
                        fieldsNamesList.add("fechaDeConstitucion");
                        fieldsNamesList.add("fechaDeVencimiento");
                    } else {
                        if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_COMPRA_VENTA_MONEX)) {
                            generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_MONEX);
                            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                            generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                            // A MONEX receipt shows the adherent's name and document, so a missing
                            // adherent record makes this branch fail.
                            Adherente adherente = retrieveByPK(manager, Adherente.class, oper.getAdherenteId());
                            generalData.put("razon_social", adherente.getRazonSocial());
                            generalData.put("tipoDoc", adherente.getTipoDoc().getDescription());
                            generalData.put("nroDocAdherente", adherente.getNroDoc());
                            generalData.put("amount", oper.getImporteTotal());
                            
                            // Only the first TEF is read to find the currency. "monedaOperacion"
                            // must parse as a Long business key, or Long.valueOf throws
                            // NumberFormatException. With no TEFs, "moneda" is left unset.
                            Iterator tefs = oper.getTefs().iterator();
                            if (tefs.hasNext()) {
                                Tef tef = (Tef) tefs.next();
                                Long monedaId = Long.valueOf(this.getTefField(tef, "monedaOperacion"));
                                Currency currency = retrieveByBusinessPK(manager, Currency.class, monedaId);
                                generalData.put("moneda", currency.getSymbol());
                            }
                            
                            fieldsNamesList.add("descMonedaOperacion");
                            fieldsNamesList.add("tipoOperacionMonex");
                            fieldsNamesList.add("nroBoleto");
                            fieldsNamesList.add("cotizacion");
                            fieldsNamesList.add("importePesos");
                            fieldsNamesList.add("declaracionJuradaItem1");
                            fieldsNamesList.add("declaracionJuradaItem2");
                            fieldsNamesList.add("tipoOperacionMonex");
                            fieldsNamesList.add("actividad");
                            
                            fieldsNamesList.add("sourceAccountId");
                            fieldsNamesList.add("sourceAccountBank");
                            fieldsNamesList.add("sourceAccountSucursal");
                            fieldsNamesList.add("sourceAccountNumber");
                            fieldsNamesList.add("sourceAccountCurrencySymbol");
                            fieldsNamesList.add("sourceAccountShortDescription");
                            
                            fieldsNamesList.add("targetAccountId");
                            fieldsNamesList.add("targetAccountBank");
                            fieldsNamesList.add("targetAccountSucursal");
                            fieldsNamesList.add("targetAccountNumber");
                            fieldsNamesList.add("targetAccountCurrencySymbol");
                            fieldsNamesList.add("targetAccountShortDescription");
                            
                            fieldsNamesList.add("monexDescription");
                            fieldsNamesList.add("monexMoneyMarket");
                            fieldsNamesList.add("amount");
                            
                            fieldsNamesList.add("COC");
                            fieldsNamesList.add("estadoSolicitud");
                            fieldsNamesList.add("fechaSolicitud");
                            fieldsNamesList.add("fechaEmisionCOC");
                            
                            fieldsNamesList.add("resultadoSolicitudAFIP");
                        } else {
                            if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOL_PRESTAMO_ONLINE)) {
                                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_SOLICITUD_ON_LINE);
                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                generalData.put("sourceAccountBank", oper.getSourceAccount().getBank());
                                generalData.put("sourceAccountSucursal", oper.getSourceAccount().getSucursal());
                                generalData.put("sourceAccountNumber", oper.getSourceAccount().getNumber());
                                generalData.put("sourceAccountCurrencySymbol", oper.getSourceAccount().getCurrency().getSymbol());
                                generalData.put("sourceAccountDescription", oper.getSourceAccount().getDescription());
                                generalData.put("sourceAccountShortDescription", oper.getSourceAccount().getShortDescription());
                                fieldsNamesList.add("sourceAccountId");
                                fieldsNamesList.add("amount");
                                fieldsNamesList.add("cantCuotas");
                                fieldsNamesList.add("impCuota");
                                fieldsNamesList.add("tna");
                                fieldsNamesList.add("tea");
                                fieldsNamesList.add("cft");
                                fieldsNamesList.add("tipoTasa");
                            } else {
                                if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_PAGO_FACTURAS)) {
                                    generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_PAGO_FACTURAS);
                                    generalData.put("fecha", DateUtils.getDateTimeFormat(ultimoEstado.getFechaCreacion(), "dd/MM/yyyy - HH:mm:ss"));
                                    
                                    // Invoice payments take their detail from the collections
                                    // service by banking id. The returned DTO is placed in the map
                                    // as is, and only one per-TEF field is requested.
                                    CobranzasServiceLocal cobranzasService = (CobranzasServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(CobranzasService.class);
                                    OperacionDTO operacion = cobranzasService.findOperacionByBancaId(oper.getId());
                                    generalData.put("operacionCobranzas", operacion);
                                    
                                    fieldsNamesList.add("sourceAccountCurrencySymbol");

                                    this.loadSourceAccountDataOn(generalData, oper);

                                } else {
                                    if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_PAGO_FONDO_DESEMPLEO_A_CTAS_DEL_BANCO)) {
                                        generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_PAGO_FONDO_DESEMPLEO);
                                        Adherente adherente = retrieveByPK(manager, Adherente.class, oper.getAdherenteId());
                                        // The NamedQuery is built and given parameters, but get()
                                        // receives only the class and the map, so the query object
                                        // itself is never passed on.
                                        NamedQuery query = new NamedQuery(Sucursal.class, "sucursal.find.by.code");
                                        Map parameters = CollectionFactory.createMap();
                                        parameters.put("code", oper.getSourceAccount().getSucursal());
                                        query.setParameters(parameters);
                                        Sucursal sucursal = (Sucursal)get(manager, Sucursal.class, parameters);
                                        // The branch's province comes from the Sucursal found by
                                        // the source account's branch code. A missing branch or
                                        // province makes getProvinciaId()/getDescription() throw.
                                        Province province = retrieveByPK(manager, Province.class, sucursal.getProvinciaId());
                                        
                                        generalData.put("provinceSucursal", province.getDescription());
                                        // Assumes the adherent has a domicile with a province. The
                                        // address is street and number joined with one space, for
                                        // example "Mitre 123".
                                        generalData.put("adherentAddress", adherente.getDomicilio().getCalle() + " " + adherente.getDomicilio().getNumero());
                                        generalData.put("adherentLocalidad", adherente.getDomicilio().getLocalidad());
                                        generalData.put("adherentCp", adherente.getDomicilio().getCodigoPostal());
                                        generalData.put("adherentProvince", adherente.getDomicilio().getProvincia().getDescription());
                                        generalData.put("adherentName", adherente.getRazonSocial());
                                        generalData.put("sourceAccountSucursal", oper.getSourceAccount().getSucursal());
                                        
                                        fieldsNamesList.add("targetBeneficiary");
                                        fieldsNamesList.add("sourceAccountDescription");
                                        fieldsNamesList.add("sourceAccountBank");
                                        fieldsNamesList.add("sourceAccountSucursal");
                                        fieldsNamesList.add("amount");
                                        fieldsNamesList.add("paymentDate");
                                        fieldsNamesList.add("targetAccountNumberWithFormat");
                                        fieldsNamesList.add("targetBeneficiary");
                                        fieldsNamesList.add("docType");
                                        fieldsNamesList.add("docNumber");
                                        fieldsNamesList.add("docEmiter");
                                        fieldsNamesList.add("address");
                                        fieldsNamesList.add("postalCode");
                                        fieldsNamesList.add("localidad");
                                        fieldsNamesList.add("provincia");
                                        fieldsNamesList.add("mesAporte");
                                        fieldsNamesList.add("anioAporte");
                                        fieldsNamesList.add("nroIERIC");
                                    } else {
                                        if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_PAGO_CUOTA_PRESTAMO)) {
                                            generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_PAGO_CUOTA_PRESTAMO);
                                            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                            // For this type "fecha" is the moment the receipt is
                                            // built, not the state date. The state creation date
                                            // goes to "fechaPago" as a date only.
                                            generalData.put("fecha", dateFormat.format(DateUtils.getToday()));
                                            dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                            generalData.put("fechaPago", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                            fieldsNamesList.add("nroOperacionCAI");
                                            fieldsNamesList.add("nroVencimiento");
                                            
                                            Account cuentaOrigen = oper.getSourceAccount();
                                            
                                            // Although the account comes from getSourceAccount(),
                                            // the result is stored under the target key. For
                                            // example, short description "CA" with formatted
                                            // number X gives "CA X".
                                            String targetAccountNumberWithFormat = cuentaOrigen.getShortDescription() + " " +
                                                                  AccountUtils.formatAccountNumber(cuentaOrigen.getBank(), cuentaOrigen.getSucursal(), cuentaOrigen.getNumber());
                                            generalData.put("moneda", cuentaOrigen.getCurrency().getSymbol());
                                            generalData.put("targetAccountNumberWithFormat", targetAccountNumberWithFormat);
                                            
                                        } else {
                                            // Most of this variant's data comes per TEF; the
                                            // header adds only the date, the receipt type and the
                                            // source currency, plus whatever
                                            // loadSourceAccountDataOn loads.
                                            if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO_T24)) {
                                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                                generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_CONSITUCION_PLAZO_FIJO);
                                                generalData.put("sourceAccountCurrencySymbol", oper.getSourceAccount().getCurrency().getSymbol());
                                                fieldsNamesList.add("period");
                                                fieldsNamesList.add("amount");
                                                fieldsNamesList.add("fechaDeConstitucion");
                                                fieldsNamesList.add("circular");
                                                fieldsNamesList.add("descripcionCircular");
                                                fieldsNamesList.add("montoAjustado");
                                                fieldsNamesList.add("instruccion");
                                                fieldsNamesList.add("renueva");
                                                fieldsNamesList.add("capitalizaIntereses");
                                                fieldsNamesList.add("reembolso");
                                                fieldsNamesList.add("plazoRenovacion");
                                                fieldsNamesList.add("cantidadRenovaciones");
                                                fieldsNamesList.add("interes");
                                                fieldsNamesList.add("tem");
                                                fieldsNamesList.add("tna");
                                                fieldsNamesList.add("fechaDeVencimiento");
                                                fieldsNamesList.add("impuestos");
                                                fieldsNamesList.add("descripcionImpuestos");
                                                fieldsNamesList.add("alicuotaImpuestos");
                                                fieldsNamesList.add("nroCertificadoPlazoFijo");
                                                fieldsNamesList.add("titulares");
                                                fieldsNamesList.add("tieneGarantia");
                                                fieldsNamesList.add("cantPeriodo");
                                                fieldsNamesList.add("tasa");
                                                fieldsNamesList.add("nombreTasa");
                                                fieldsNamesList.add("cantPeriodo");
                                                
                                                this.loadSourceAccountDataOn(generalData, oper);
                                             
                                            } else {
                                                if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_PAGO_VEP)) {
                                                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                                    generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                                    generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_PAGAR_VEP);

                                                    this.loadSourceAccountDataOn(generalData, oper);
                                                    
                                                    fieldsNamesList.add("cuitContribuyente");
                                                    fieldsNamesList.add("concepto");
                                                    fieldsNamesList.add("subConcepto");
                                                    fieldsNamesList.add("descripcion");
                                                    fieldsNamesList.add("nroVep");
                                                    fieldsNamesList.add("codigoSeguridad");
                                                    fieldsNamesList.add("periodoFiscal");
                                                } else {
                                                    if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO)) {
                                                        generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_TARJETA_PRECARGADA_DEPOSITO);
                                                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                                        generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                                        this.loadSourceAccountDataOn(generalData, oper);
                                                        
                                                        fieldsNamesList.add("targetBeneficiary");
                                                        fieldsNamesList.add("nroTarjeta");
                                                        fieldsNamesList.add("observation");
                                                        fieldsNamesList.add("amount");
                                                    } else {
                                                        if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_LIQUIDACION_PAGO)) {
                                                            generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_SOL_LIQUIDACION_PAGO);
                                                            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                                            generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                                            this.loadSourceAccountDataOn(generalData, oper);
                                                            
                                                            fieldsNamesList.add("numeroOrdenPago");
                                                            fieldsNamesList.add("monedaOrdenPago");
                                                            fieldsNamesList.add("importeOrden");
                                                            fieldsNamesList.add("concepto");
                                                            fieldsNamesList.add("descripcionConcepto");
                                                            fieldsNamesList.add("importeFinan");
                                                            fieldsNamesList.add("importePrefin");
                                                            fieldsNamesList.add("importeAcredCta");
                                                            fieldsNamesList.add("instancia");
                                                            fieldsNamesList.add("nombreGenericoArchivos");
                                                            fieldsNamesList.add("amount");
                                                        } else {
                                                            if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_ADHESION_CARGA_CREDITO)) {
                                                                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_ADHESION_CARGA_CREDITO);
                                                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                                                generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                                                this.loadSourceAccountDataOn(generalData, oper);
                                                                
                                                                fieldsNamesList.add("nombreEmpresa");
                                                                fieldsNamesList.add("nroIdentificador");
                                                                fieldsNamesList.add("anotacionPersonal");
                                                                fieldsNamesList.add("referenciaLink");
                                                                fieldsNamesList.add("amount");
                                                                fieldsNamesList.add("importeReal");
                                                            } else if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_COMPRA_CHEQUES_CUSTODIA)) {
                                                                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_COMPRA_CHEQUES_CUSTODIA);
                                                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                                                generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                                                // The receipt shows how many TEFs the operation
                                                                // holds. Since non-printable TEFs are skipped later,
                                                                // this count can exceed the number of rows in
                                                                // "data".
                                                                generalData.put("cantTef", oper.getTefs().size());
                                                                this.loadSourceAccountDataOn(generalData, oper);
                                                                
                                                                fieldsNamesList.add("banco");
                                                                fieldsNamesList.add("sucursal");
                                                                fieldsNamesList.add("cuenta");
                                                                fieldsNamesList.add("nroCheque");
                                                                fieldsNamesList.add("fecha");
                                                                fieldsNamesList.add("amount");
                                                                fieldsNamesList.add("tasa");

                                                                // Overrides the caller's flag for cheque purchases,
                                                                // so each TEF is checked with canPrintTEF and
                                                                // unprintable ones are left off the receipt.
                                                                checkTefState = true;
                                                            } else if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_SEGURO_COMBINADO_FAMILIAR)) {
                                                                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_SOLICITUD_SEGURO_COMBINADO_FAMILIAR);
                                                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                                                generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                                                generalData.put("cantTef", oper.getTefs().size());
                                                                this.loadSourceAccountDataOn(generalData, oper);
                                                                
                                                                // dateFormat includes the time, so "vigencia" is
                                                                // printed with hours, minutes and seconds, like the
                                                                // other date-time fields.
                                                                generalData.put("vigencia", dateFormat.format(oper.getFechaNegocio()));
                                                                // Exposes the business key of the last state so the
                                                                // receipt can vary with how far the request got.
                                                                generalData.put("ultimoEstado", ultimoEstado.getTipoEstado().getBusinessPK());
                                                                fieldsNamesList.add("sumaAsegurada");
                                                                fieldsNamesList.add("vigenciaDesde");
                                                                fieldsNamesList.add("costoMensual");
                                                                fieldsNamesList.add("amount");
                                                            } else if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_ADMINISTRACION_MSD)) {
                                                                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_AFECTACION_DESPACHO);
                                                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                                                generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                                                this.loadSourceAccountDataOn(generalData, oper);
                                                                
                                                                fieldsNamesList.add("cantidad");
                                                                fieldsNamesList.add("estado");
                                                                fieldsNamesList.add("saldo");
                                                                fieldsNamesList.add("msdId");
                                                                fieldsNamesList.add("nroOperacion");
                                                            } else if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_PUNTO_EFECTIVO)) {
                            generalData.put("tipoComprobante",
                                    Constants.TIPO_COMPROBANTE_PUNTO_EFECTIVO);
                            DateFormat dateFormat = new SimpleDateFormat(
                                    "dd/MM/yyyy - HH:mm:ss");
                            generalData.put("fecha", dateFormat
                                    .format(ultimoEstado.getFechaCreacion()));
                            this.loadSourceAccountDataOn(generalData, oper);

                            fieldsNamesList.add("tipoDocumento");
                            fieldsNamesList.add("nroDocumento");
                            fieldsNamesList.add("importeADebitar");
                            fieldsNamesList.add("anotacionPersonal");
                            fieldsNamesList.add("correoElectronico");
                            fieldsNamesList.add("tipoCuenta");
                            fieldsNamesList.add("nroCuenta");
                            fieldsNamesList.add("fechaVencimiento");
                            fieldsNamesList.add("pin");
                        } else if (oper
                                .getTipoOperacion()
                                .getBusinessPK()
                                .equals(
                                        PKConstants.TIPO_OPER_PAGO_MERCADERIA_EMBARCADA)) {
                            generalData.put("tipoComprobante",
                                    Constants.TIPO_COMPROBANTE_PAGO_MERCADERIA_EMBARCADA);
                            DateFormat dateFormat = new SimpleDateFormat(
                                    "dd/MM/yyyy - HH:mm:ss");
                            generalData.put("fecha", dateFormat
                                    .format(ultimoEstado.getFechaCreacion()));
                            this.loadSourceAccountDataOn(generalData, oper);
                            fieldsNamesList.add("cantidad");
                            fieldsNamesList.add("estado");
                            fieldsNamesList.add("bpmResult");
                            fieldsNamesList.add("montoTransferir");
                            fieldsNamesList.add("pmeId");
                        } else if (oper
                                .getTipoOperacion()
                                .getBusinessPK()
                                .equals(
                                        PKConstants.TIPO_OPER_SEGUIM_ANTICIPO_PREFINANCIACION)) {
                            generalData.put("tipoComprobante",
                                    Constants.TIPO_COMPROBANTE_SEGUIMIENTO_ANTICIPO_PREFINANCIACION);
                            DateFormat dateFormat = new SimpleDateFormat(
                                    "dd/MM/yyyy - HH:mm:ss");
                            generalData.put("fecha", dateFormat
                                    .format(ultimoEstado.getFechaCreacion()));
                            this.loadSourceAccountDataOn(generalData, oper);
                            fieldsNamesList.add("cantidad");
                            fieldsNamesList.add("estado");
                            fieldsNamesList.add("bpmResult");
                            fieldsNamesList.add("importeReal");
                            fieldsNamesList.add("nroOperacionSAP");
                            fieldsNamesList.add("sappID");

		} 
		else if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_EMISION_CHEQUES)){
			// This branch sets no "fecha" and loads no source-account data, unlike its neighbours.
			generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_SOLICITUD_EMISION_CHEQUES);
			fieldsNamesList.add("firmante1");
			fieldsNamesList.add("firmante2");
			fieldsNamesList.add("firmante3");
			fieldsNamesList.add("nroLote");
			fieldsNamesList.add("itemCantidad");
                            } else {
                                // Anything that reaches this point and is not a salary payment is
                                // non-printable. The exception is caught below and rethrown as the
                                // generic Exception.
                                if (!oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES)) {
                                    throw new Exception("Operation id=" + oper.getId() + ", No printable operation.");
                                }

                                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_PAGO_HABERES_BANCO);
                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                fieldsNamesList.add("amount");
                                fieldsNamesList.add("observation");
                                fieldsNamesList.add("targetBeneficiary");
                                fieldsNamesList.add("targetAccountTypeBusinesPK");
                                fieldsNamesList.add("targetAccountShortDescription");
                                fieldsNamesList.add("targetAccountNumberWithFormat");
                                fieldsNamesList.add("employeeId");

                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            generalData.put("operationType", oper.getTipoOperacion().getDescripcion());
            // Computed for every type after the branch. String.valueOf turns a null amount into
            // "null" instead of failing.
            generalData.put("generalAmount", String.valueOf(this.getImporteOperacion(oper)));
            generalData.put("operationId", oper.getId().toString());

            List tefsData = new LinkedList();

            mensaje = "Iterating TEF's";

            // Each TEF becomes one row. Only NonPrintableOperationException is caught per TEF, so
            // any other failure, such as a missing EstadoTef, aborts the whole receipt.
            Iterator tefs = oper.getTefs().iterator();
            while (tefs.hasNext()) {
                Tef tef = (Tef) tefs.next();
                try {
                    if (checkTefState) {
                        // canPrintTEF is expected to throw NonPrintableOperationException for a
                        // TEF that must not appear. That TEF is then skipped with a warning and
                        // does not count as an error.
                        this.canPrintTEF(tef);
                    }
                    Map tefData = this.getTefFields(tef, fieldsNamesList);
                    
                    // The description of the TEF's last state is added under "state", so a field
                    // in fieldsNamesList named "state" would be overwritten.
                    EstadoTef estado = retrieveByPK(manager, EstadoTef.class, tef.getUltimoEstadoId());
                    String stateDescription = estado.getTipoEstado().getDescripcion();

                    tefData.put("state", stateDescription);

                    tefsData.add(tefData);
                } catch (NonPrintableOperationException e) {
                    logger.warn("La TEF " + tef.getId() + " no se puede imprimir, puede que no se encuentre en un estado valido para la impresion.");
                }
            }
            logOk(mensaje);

            Map data = CollectionFactory.createMap();
            data.put("generalData", generalData);
            data.put("data", tefsData);
            errorFinTransaccion = true;
            return data;
		} 
		catch (Exception e) {
			// Set here so the finally block does not also log the session as not closed. The
			// original exception is reduced to a log line, and the caller receives a plain
			// Exception.
			errorFinTransaccion = true;
            logger.error("Message Excpetion ["+e.getClass()+"]: "+e.getMessage());
			throw new Exception();
		} 
		finally {
			// Only reached when an Error or other Throwable that is not an Exception escapes the
			// try, since every other path sets the flag first.
			if (!errorFinTransaccion) {
				LoggerServiceLocal loggerService = (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
				loggerService.loggerSessionNotClosed(metodo);
			}
		}
	}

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
            TipoTef tipo_tef = retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_COMPRA_VENTA_MONEX);

            /* Variable auxiliar para aplanar */
            Map mapaPlanchado = CollectionFactory.createMap();

            /* Datos de Operador*/
            Long idOperador = new Long(monex.get("operatorId").toString());
            Operador operador = retrieveByPK(manager, Operador.class, idOperador);

            /* Recupero el tipo de operacion y lo asigno a la operacion */
            TipoOperacion tipoOperacion = retrieveByBusinessPK(manager,TipoOperacion.class,PKConstants.TIPO_OPER_COMPRA_VENTA_MONEX);

            double importeTotalOperacion = 0D;

            /* Datos de cuenta origen */
            Long idSourceAccount = new Long(monex.get("sourceAccountId").toString());
            Account sourceAccount = retrieveByPK(manager, Account.class, idSourceAccount);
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
            Account targetAccount = retrieveByPK(manager, Account.class, idTargetAccount);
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
            TipoAccion accionConfeccionar = retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);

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
        Operacion oper = retrieveByPK(manager,Operacion.class,operacionID);
        Operador operador = retrieveByPK(manager,Operador.class,operadorID);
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
            operacion =retrieveByPK(manager,Operacion.class, operacionId);
            // Advance payments notify the BPM deactivation before any state change.
            if (operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_PAGO_ANTICIPADO)){
                PagoAnticipadoServiceLocal pagoAnticipadoEJB = (PagoAnticipadoServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(PagoAnticipadoService.class);
                pagoAnticipadoEJB.sendDeactivToBPM(operacion, loggerMap);
            }
            profileTime = System.currentTimeMillis() - profileTime;
            logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n") ;

            /* Mando el Medio con el cual se esta rechazando la Operación  */
            String medioBusinessPK = MediosWellKnownInstanceHome.findMediosByCode((MediosDeAccesoConstantes.MEDIOS)loggerMap.get("medio")).getDescription();
            MediosDeAcceso medioAcceso = retrieveByBusinessPK(manager,MediosDeAcceso.class, medioBusinessPK);

            /* Obtengo el último estado de la Operacion a fin de calcular el último operador involucrado*/
            EstadoOperacion ultimoEstadoOperacion =retrieveByPK(manager,EstadoOperacion.class, operacion.getUltimoEstadoId());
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
            	RechazoOperacion rechazo = retrieveByPK(manager, RechazoOperacion.class, idMotivoRechazo);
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
            	OperacionController controller = operacion.getControllerStrategy().getController(operacion);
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
	
	@Override
	public void cambiarMensajeOperacionRetenida(Long idOperacion, String legajoFirmante, Map loggerMap) throws Exception {
    	TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
        event.log("operacion-id", idOperacion);
        event.log("descripcion-proceso", "ANEXANDO_ESTADOS_SEGUN_ACCIONES_A_LA_OPERACION");
        event.save(manager);
    	try{
    		Operacion operacion = getOperacion(idOperacion);
    		EstadoOperacion ultimoEstadoOperacion = retrieveByPK(manager,EstadoOperacion.class, operacion.getUltimoEstadoId());
    		
			String medioBusinessPK = 
				MediosWellKnownInstanceHome.findMediosByCode((MediosDeAccesoConstantes.MEDIOS) loggerMap.get("medio")).getDescription();
			MediosDeAcceso medioAcceso = retrieveByBusinessPK(manager, MediosDeAcceso.class, medioBusinessPK);
			ultimoEstadoOperacion.setMedio(medioAcceso);
			
			if (!ultimoEstadoOperacion.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_RETENIDA)) {
				throw new InvalidRequestedOperationStateException();
			}			
			
	        ultimoEstadoOperacion.setMsg("Autorizada por: " + legajoFirmante);
	        
	        store(manager, ultimoEstadoOperacion);
		}catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void autorizarOperacionRefactorOf(Long operacionId, String idOpedor,
			String legajo, String legajoFirmante, Long idDescripcion,
			String idSession, Map loggerMap) throws BusinessException, Exception {
    	
    	TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
        event.log("operacion-id", operacionId);
        event.log("numero-legajo", legajo);
        event.save(manager);
		long profileTime = 0;
		String message = "";
		Operacion operacion = null;
		EstadoOperacion ultimoEstadoOperacion = null;
		Operador ultimoOperadorInvolucrado = null;
		String executorName = "OperacionEJB.autorizarOperacion";
		boolean wasClosedTransaction = false;
		try {

		message = "Searching operation id=" + operacionId;
		
		profileTime = System.currentTimeMillis();
		
			logger.info(message);
			operacion = retrieveByPK(manager, Operacion.class, operacionId);
			
			// Touch the tefs and their attribute definitions so they are loaded with the operation
			Set tefs = operacion.getTefs();
			Iterator it = tefs.iterator();
			while(it.hasNext())
			{
				Tef tef = (Tef) it.next();
				tef.getAtributos();
				
				Iterator iterAtribs = tef.getAtributos().iterator();
				
				while(iterAtribs.hasNext()){
					TefAtributoValue value = (TefAtributoValue) iterAtribs.next();
					TefAtributoDef def = value.getTipoAtributo();
					if(def != null){
						def.getBeanField();}
				}
				
			}
			operacion.getTefs().size();
			
			profileTime = System.currentTimeMillis() - profileTime;
			
			logger.info(message 
					+ ", PROFILER = " + profileTime + " ms."
					+ ".............[ OK ]\n");

			ultimoEstadoOperacion = retrieveByPK(manager, EstadoOperacion.class, operacion.getUltimoEstadoId());
			
			if (!ultimoEstadoOperacion.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_RETENIDA)) {
				throw new InvalidRequestedOperationStateException();
			}

			
			ultimoOperadorInvolucrado = ultimoEstadoOperacion.getOperadorInvolucrado();
	        ultimoEstadoOperacion.setMsg("Autorizada por: " + legajoFirmante);
			
			store(manager, ultimoEstadoOperacion);
			wasClosedTransaction = true;
		} catch(InvalidRequestedOperationStateException iroe) {
			logger.info(message + ".............[ FAIL ]\n");
			logger.error("Message exception :" + iroe.getMessage());
			wasClosedTransaction = true;
			throw iroe;
		} catch(Exception e) {
			
			logger.info(message + ".............[ FAIL ]\n");
			logger.error("Message exception :" + e.getMessage(), e);
			wasClosedTransaction = true;
			throw e;
			
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}			
		}

		Date currentDate = new Date(System.currentTimeMillis());
		
		OperacionActivacionServiceLocal operacionActivacionEJB = (OperacionActivacionServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionActivacionService.class);
		
		try {
			validateOperationPaymentDate(operacion);
		}
		catch (PaymentDateExpiredException pdee) {
			OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
			Date paymentDate = operationUtilitiesEJB.getFirstPaymentDate(operacion.getTipoOperacion(), currentDate);
			operacionActivacionEJB.updatePaymentDate(operacion.getId(), paymentDate);
		}
		catch (Exception e) {
			logger.error("Message Exception :" + e.getMessage(), e);
		}

		operacionActivacionEJB.updateBusinessDate(operacionId);

		operacionActivacionEJB.sendActivationMessageToHost(operacion, ultimoOperadorInvolucrado ,event, loggerMap);
        
        try {
        	OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
            operacionEJB.autorizarOperacionAuditoria(operacion.getAdherenteId(), legajo, legajoFirmante, idSession, operacionId, ""); 
		} catch (Exception e) {
			logger.error("Loguear Auditoria proveniente de Retenido Ope Id="+operacionId, e);
		}
	}
	
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void autorizarOperacionAuditoria(Long idAdherente, String legajo, String legajoFirmante, String idSession, Long operacionId, String motivo) {
		try {
	        
			LogAuditoria logAuditoria =	crearLogAuditoriaAutorizarOperacionRetenida(manager, idAdherente, legajo, legajoFirmante, idSession);
			LogAuditoriaDetalle logAuditoriaDetalle =
				crearLogAuditoriaDetalleAutorizaroOperacionRetenida(manager, operacionId, PKConstants.ACCION_AUTORIZACION, 
						PKConstants.DESCRIPCION_AUTORIZAR_OPERACION_RETENIDA, legajoFirmante, "");
			logAuditoria.addDetalle(logAuditoriaDetalle);
			store(manager, logAuditoria);

		} catch (Exception e) {
			logger.error("Loguear Auditoria proveniente de Retenido Ope Id="+operacionId, e);
		}
	    	
    }
    
	@Override
	public List getOperationsToCancel(Long adherentId, Long operatorId,
			Map loggerMap) throws Exception {
		
		String message = new String();
		String executorName = "OperacionEJB.getOperationsToCancel";
		boolean wasClosedTransaction = false;
		
		try {
				NamedQuery query = new NamedQuery(Operacion.class, "operaciones.que.se.encuetran.aptas.para.ser.canceladas");

				java.util.Map parameters = CollectionFactory.createMap();
				parameters.put("adherenteId", adherentId);

				query.setParameters(parameters);

				message = "Executing NamedQuery =" + query.getQueryName() + "\nParameters =" + parameters.toString();

				List operationsSelected = select(manager, query);

				logger.info(message + ".............[ OK ]\n");
				
				
				
				java.util.List viewList = new LinkedList();

				if (!CollectionUtils.isEmpty(operationsSelected)) {

					TreeSet treeSet = new TreeSet(new ReverseOperationComparator());
					treeSet.addAll(operationsSelected);
					
					
					Iterator iterator = treeSet.iterator();
					CipherService cipherService = (CipherService) ServiceProvider.getInstance().lookupService(CipherService.class);
					
					
				while (iterator.hasNext()) {
					Operacion operacion = (Operacion) iterator.next();
					Long operacionId = operacion.getId();
					message = "Resolviendo operacion " + operacionId;
					
					Long accountId = new Long(getSourceAccount(operacion));
					
					OperatorServiceLocal operatorEJB = (OperatorServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperatorService.class);
					
					Boolean accountReadable = operatorEJB.isOperatorAccountReadable(operatorId, accountId, loggerMap);
					
					/* An expired or unreadable payment date excludes the operation;
					 * a postdated operation is still listed.
					 */
					String paymentDay = "N/D";
					Boolean validPaymentDate = Boolean.TRUE;
					try {
						paymentDay = getPaymentDate(operacion);
						validateOperationPaymentDate(operacion);
					}
					catch (PaymentDateExpiredException pdee) {
						validPaymentDate = Boolean.FALSE;
					}
					catch (OperationPostdatedException ope) {
					}
					catch (Exception e) {
						validPaymentDate = Boolean.FALSE;
					}
					
					if (accountReadable && validPaymentDate) {

						
						java.util.Map viewElement = CollectionFactory.createMap();
						
						
						
						String encodedOperationId = encodeOperationId(cipherService, operacion.getId());
						
						
						
						viewElement.put("operacionID", encodedOperationId);
						
						
						
						viewElement.put("nroOperacion", operacionId);
						
						viewElement.put("tipoOperacionBusinessPK", operacion
								.getTipoOperacion().getBusinessPK());
						viewElement.put("tipoOperacion", operacion
								.getTipoOperacion().getDescripcion());

						viewElement.put("nroSecuencia", operacion
								.getSequenceNumber());
						
						viewElement.put("esPostdatada", operacion.getPostdatada());
						
						viewElement.put("idCuentaOrigen", accountId);

						Account cuenta = retrieveByPK(manager, Account.class, accountId);

						String accountDescription = cuenta.getShortDescription();

						viewElement.put("cuentaOrigen", "("
								+ accountDescription + ") "
								+ cuenta.getNumeroCuenta());

						viewElement.put("moneda", getOperationCurrency(operacion));

						viewElement.put("paymentDate", paymentDay);
						
						OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal)ServiceLocator.getInstance()
						.getLocalEJBInstance(OperacionSettingsService.class);
						
						EstadoOperacion ultimoEstado = settings.getMostAdvancedOperationState(operacion);
						
						viewElement.put("estadoOperacion",
								ultimoEstado.getTipoEstado().getDescripcion());
						
						viewElement.put("fecha",
								DateUtils.getDateTimeFormat(ultimoEstado.getFechaCreacion(), "dd/MM/yyyy - HH:mm:ss"));

						viewElement.put("importe",
								String.valueOf(getImporteOperacion(operacion)));

						if (canPrintTicket(operacionId)) {
							viewElement.put("canPrintTicket", new Boolean(
									true).toString());
						} else {
							viewElement.put("canPrintTicket", new Boolean(
									false).toString());
						}
						viewElement.put("modeloOrdenFrecuente", operacion
								.getTipoOperacion().getModeloOrdenFrecuente().toString());
						
						viewList.add(viewElement);
					}

					logger.info(message + ".............[ OK ]\n");
				}
			}
			wasClosedTransaction = true;
			return viewList;

		} catch (Exception e) {
			wasClosedTransaction = true;
			logger.info(message + ".............[ FAIL ]\n");
			logger.error("Message Exception: " + e.getMessage(), e);
			throw e;
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}
	}


	@Override
	public Long storeCancelOperation(Map newCancelOperationMap,
			Map loggerMap) throws Exception {
		
		TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
        event.log("informacion-a-almacenar", newCancelOperationMap);
        event.save(manager);

		String message = new String();
		String executorName = "OperacionEJB.storeCancelOperation";
		boolean wasClosedTransaction = false;
		
		
		
		try {
			TipoTef tipoTef = retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_ANULAR_OPERACION);

			
			Operacion operacion = new Operacion();
			Date activationDate = new Date(System.currentTimeMillis());
			
			TipoAccion tipoAccionConfeccionar = retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);
			
			TipoOperacion tipoOperacion = retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_ANULAR_OPERACION );
			
			operacion.setTipoOperacion(tipoOperacion);
			
			logger.info("La Creando una operacion del tipo \""
					+ tipoOperacion.getShortDescription()
					+ "\" con businessPK=" + tipoOperacion.getBusinessPK());
		
			Long operatorId = new Long(newCancelOperationMap.get("operadorId").toString() );
			Long operationId = new Long(newCancelOperationMap.get("operacionID").toString());
			Operador operador = retrieveByPK(manager, Operador.class, operatorId);
			Operacion operationToCancel = retrieveByPK(manager, Operacion.class, operationId);
			
			TipoOperacion operationTypeToCancel = operationToCancel.getTipoOperacion();
			
			String sourcerAccountIdString = getSourceAccount(operationToCancel);
			
			Long sourceAccountId = new Long(sourcerAccountIdString);
			Account sourceAccount = retrieveByPK(manager, Account.class, sourceAccountId);
			
			String activacionTemp = "";
			String businessDateTemp = "";
			
			Map mapaPlanchado = CollectionFactory.createMap();
			
			mapaPlanchado.put("activationDate", formatActivationDate(activationDate));
			mapaPlanchado.put("operationIdToCancel", operationToCancel.getId().toString());
			Double amountOfOperationToCancel = new Double(getImporteOperacion(operationToCancel));
			mapaPlanchado.put("amount", amountOfOperationToCancel.toString());
			mapaPlanchado.put("observation", "" );
			
			
			
			activacionTemp = getActivationDate(operationToCancel).toString();
			businessDateTemp = getActivationDate(operationToCancel).toString();
			
			
			
			mapaPlanchado.put("activatioDateOfOperationToCancel", activacionTemp);
			mapaPlanchado.put("paymentDateOfOperationToCancel", businessDateTemp);
			mapaPlanchado.put("operationTypeDescriptionToCancel", operationTypeToCancel.getDescripcion());
			mapaPlanchado.put("operationTypeShortDescriptionToCancel", operationTypeToCancel.getShortDescription());
			mapaPlanchado.put("operationTypeBusinessPkToCancel", operationTypeToCancel.getBusinessPK().toString());
			mapaPlanchado.put("sourceAccountId", sourceAccount.getId().toString());
			mapaPlanchado.put("sourceAccountDescription", sourceAccount.getDescription());
			mapaPlanchado.put("sourceAccountNumberWithFormat", getUniqueTefAttributeValueFor(operationToCancel, "sourceAccountNumberWithFormat"));
			mapaPlanchado.put("sourceAccountShortDescription", sourceAccount.getShortDescription());
			mapaPlanchado.put("sourceAccountCurrencySymbol", sourceAccount.getCurrency().getSymbol());
			mapaPlanchado.put("sourceAccountCurrencyDescription", sourceAccount.getCurrency().getDescription());
			
			
			Tef tef = construirTef(mapaPlanchado, tipoTef, activationDate);

			EstadoTef estadoTef = null;

			String messageCodeForState = "";
			
			OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
			estadoTef = settings.obtenerEstadoTef(tipoAccionConfeccionar,
					messageCodeForState, operacion, tef, operador);
			
			tef.addEstadoTef(estadoTef);
			tef.setUltimoEstadoId(estadoTef.getId());
			operacion.addTef(tef);
			EstadoOperacion[] estadoOp = null;
			
			String messageCodeForStateOperation = "";
			estadoOp = settings.obtenerEstado(tipoAccionConfeccionar,
					messageCodeForStateOperation, loggerMap.get("terminalName").toString(), operacion, operador);

			if (estadoOp == null || estadoOp.length != 1) {
				logger.warn("La operacion del tipo \""
						+ tipoOperacion.getShortDescription()
						+ "\" en esta instancia de tiempo solo "
						+ "DEBERIA tener un (1) EstadoOperacion.");
				throw new Exception("No se puede Crear el estado correspondiente para la accion :" + tipoAccionConfeccionar.getNombre());
			}
			operacion.addEstadoOperacion(estadoOp[0]);
			operacion.setUltimoEstadoId(estadoOp[0].getId());
			operacion.setAdherenteId(operador.getAdherente().getId());

			
			operacion.setImporteTotal(operationToCancel.getImporteTotal());
			

			store(manager, operacion);
			wasClosedTransaction = true;
			return operacion.getId();

		} catch (Exception e) {

			wasClosedTransaction = true;
			logger.info(message + ".............[ FAIL ]\n");
			logger.error("Message Exception: " + e.getMessage());
			throw e;
			
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}
	}

	/**
	 * Builds one display map per enabled postdated operation of the given adherente. A failure in
	 * the query or in any row aborts the whole list and rethrows the exception after logging it.
	 */
	@Override
	public List getListaPosdatadas(Long adherenteId, Map loggerMap) throws Exception {
		String message = new String();
		String executorName = "OperacionEJB.getListaPosdatadas";
		boolean wasClosedTransaction = false;
		try {
			NamedQuery query = new NamedQuery(Operacion.class, "operacionPosdatada.searchAll.enabled.for.adherente");
			Map parameters = CollectionFactory.createMap();
			parameters.put("postdatada", new Boolean(true));
			parameters.put("adherenteId", adherenteId);
			parameters.put("tipoEstadoPostdatada", PKConstants.ESTADO_OPERACION_POSTDATADA);
			query.setParameters(parameters);
			message = "Executing NamedQuery =" + query.getQueryName() + "\nParameters =" + parameters.toString();
			List operationsSelected = select(manager, query);	//Executing selection
			logger.info(message + ".............[ OK ]\n");
			List viewList = new LinkedList();
			Iterator iterator = operationsSelected.iterator();
			CipherService cipherService =(CipherService)ServiceProvider.getInstance().lookupService(CipherService.class);
			while(iterator.hasNext()) {
				Operacion operacion = (Operacion)iterator.next();
				Map viewElement = CollectionFactory.createMap();
				String encodedOperationId = encodeOperationId(cipherService, operacion.getId());
				viewElement.put("operacionID", encodedOperationId);
				viewElement.put("nroOperacion", operacion.getId());
				viewElement.put("tipoOperacionBusinessPK", operacion.getTipoOperacion().getBusinessPK());
				viewElement.put("tipoOperacion", operacion.getTipoOperacion().getDescripcion());
				viewElement.put("nroSecuencia", operacion.getSequenceNumber());
				viewElement.put("esPostdatada", operacion.getPostdatada());
				// `field` tracks which column was being filled, so a failure writes "N/D" only
				// there. If the account lookup fails, "cuentaOrigen" gets "N/D" and "moneda" is
				// left unset. If only the currency fails, the account text stays and "moneda" gets
				// "N/D".
				String field = "cuentaOrigen";
				try {
					String accountId = this.getSourceAccount(operacion);
					Account cuenta = retrieveByPK(manager, Account.class, new Long(accountId));
					String accountDescription = cuenta.getShortDescription();
					viewElement.put(field, "(" + accountDescription + ") " + cuenta.getNumeroCuenta());
					field = "moneda";
					viewElement.put(field, getOperationCurrency(operacion));
				} catch(Exception e) {
					viewElement.put(field, "N/D");
				}
				// Only the first Tef of the set is used for the transfer type. An operation with
				// no Tefs simply has no "tipoTransferencia" entry.
				Iterator tefIterator = operacion.getTefs().iterator();
				if(tefIterator.hasNext()) {
					Tef tef = (Tef)tefIterator.next();
					viewElement.put("tipoTransferencia", tef.getTipoTef().getShortDescription());
				}
				String paymentDay = Utils.formatDate(operacion.getPaymentDate());
				viewElement.put("paymentDate", paymentDay);
				//obtenemos la fecha de ingreso
				TipoEstado tipoEstadoActivada = retrieveByBusinessPK(
						this.manager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ACTIVADA);
				logger.info("Buscando el Estado \"" + tipoEstadoActivada.getNombre() + "\" de la Operacion id=" + operacion.getId());
				OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
				EstadoOperacion[] estadosOperacionArray = settings.getEstadoOperacion(operacion,tipoEstadoActivada);
				DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
				// "fechaPago" is filled only when exactly one activated state exists. With none or
				// with several, the row is still added, without "fechaPago", and the anomaly is
				// only logged.
				if(estadosOperacionArray != null && estadosOperacionArray.length == 1) {
					EstadoOperacion estadoOperacionActivada = estadosOperacionArray[0];
					viewElement.put("fechaPago", simpleDateFormat.format(estadoOperacionActivada.getFechaCreacion()));
				} else if(estadosOperacionArray == null) {
					logger.info("La Operacion id=" + operacion.getId() + ", esta mal formada porque NO tiene un EstadoOperacion del TipoEstado \"" + tipoEstadoActivada.getNombre() + "\"");
				} else {
					logger.info("La Operacion id=" + operacion.getId() + ", esta mal formada porque tiene \"" + estadosOperacionArray.length + "\" EstadoOperacion del TipoEstado \"" + tipoEstadoActivada.getNombre() + "\" y solo deberia tener uno");
				}
				// The latest state is looked up by the id stored on the operation, not recomputed.
				// It supplies both the status text and "fecha".
				EstadoOperacion ultimoEstado = retrieveByPK(manager, EstadoOperacion.class, operacion.getUltimoEstadoId());
				viewElement.put("estadoOperacion", ultimoEstado.getTipoEstado().getDescripcion());
				viewElement.put("fecha", simpleDateFormat.format(ultimoEstado.getFechaCreacion()));
				viewElement.put("importe", String.valueOf(this.getImporteOperacion(operacion)));
				viewList.add(viewElement);
			}
			wasClosedTransaction = true;
			return viewList;
		} catch (Exception e) {
			wasClosedTransaction = true;
			logger.info(message + ".............[ FAIL ]\n");
			logger.error("Message Exception: " + e.getMessage());
			throw e;
		} finally {
			if(!wasClosedTransaction) {
				LoggerServiceLocal loggerService = (LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
				loggerService.loggerSessionNotClosed(executorName);
			}
		}
	}

	/**
	 * Always throws; this operation is not available through this bean.
	 */
	@Override
	public Long storePagoAnticipado(Map pagoAnticMap, Date fechaActivacion, Map loggerMap) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The transaction log event is built and saved before the operation is touched. If the
	 * operation update fails afterwards, the event has already been passed to the manager.
	 */
	@Override
	public void saveBPMNameToOper(Long idOperacion, String bpmName, Long operatorId, Map loggerMap) {
		TransactionLogEvent event = null;
		try {
			event = ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
		} catch (Exception e) {
			throw ExceptionFactory.createProgramException("Exception al obtener log",e);
		}
		event.log("operacion-id",idOperacion);
		event.log("operador-id",operatorId);
		event.log("descripcion-proceso","GRABAR_BPM_NAME");
		event.save(manager);
		String task = "";
		long profileTime = 0;
		String executorName = "OperacionEJB.saveBPMNameToOper";
		boolean wasClosedTransaction = false;
		try {
			Operacion operacion = retrieveByPK(manager, Operacion.class, idOperacion);
			task = "Actualizando transferencias";
			Set tefs = operacion.getTefs();
			Iterator iter = tefs.iterator();
			while(iter.hasNext()){
				Tef currentTef = (Tef)iter.next();
				//recorremos los atributos de cada Tef y dejamos seteado el bpmName
				Set atributos = currentTef.getAtributos();
				Iterator iterAtribs = atributos.iterator();
				while(iterAtribs.hasNext()){
					TefAtributoValue value = (TefAtributoValue)iterAtribs.next();
					TefAtributoDef def = value.getTipoAtributo();
					// Matches the attribute definition by bean field name, ignoring case. Only the
					// first matching attribute of each Tef is set; attributes without a definition
					// are skipped.
					if(def != null && def.getBeanField().equalsIgnoreCase("externalServiceOperationName")){
						value.setValue(bpmName);
						break;
					}
				}
				currentTef.setAtributos(atributos);
			}
			operacion.setTefs(tefs);
			task = "Grabando operacion";
			store(manager, operacion);
			wasClosedTransaction = true;
		}catch (Exception e) {
			logFail(task);
			throw ExceptionFactory.createProgramException("Exception guardando nombre de instancia BPM en la operacion", e);
		}
	}

    /**
     * Creates a new online loan request operation with a single Tef. Required solicMap keys are
     * "operatorId" and "sourceAccountId" (parsed from their string form), "amount" as a Double and
     * "cantCuotas" as an Integer. loggerMap must hold "terminalName". A missing key fails the
     * whole call with a program exception.
     */
    @Override
    public Long storePrestamoOnLine(Map solicMap, Date fechaActivacion, Map loggerMap) {
        TransactionLogEvent event = null;
        String task;
        boolean wasClosedTransaction;
        try {
              event = ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
              task = "";
              long profileTime = 0;
              String executorName = "OperacionEJB.storePrestamoOnLine";
              wasClosedTransaction = false;
        }
        catch (Exception e)
        {
               throw ExceptionFactory.createProgramException("Exception al obtener log",e);
        }
        try {
              task = "Cargando datos para la operacion";
              Long idOperador = new Long(solicMap.get("operatorId").toString());
              Operador operador = retrieveByPK(manager, Operador.class, idOperador);
              TipoTef tipo_tef = retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_SOL_PRESTAMO_ONLINE);
              TipoOperacion tipoOperacion = retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_SOL_PRESTAMO_ONLINE);
              Long idSourceAccount = new Long(solicMap.get("sourceAccountId").toString());
              Account sourceAccount = retrieveByPK(manager, Account.class, idSourceAccount);
              task = "Definiendo tef";
              Map mapaTef = cargarDatosTefSolOnLine(solicMap, sourceAccount, fechaActivacion, loggerMap);
              task = "Definiendo operacion";
              Operacion operacion = new Operacion();
              OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
              // The business date depends on the operation type and activation date. It is written
              // both into the Tef data, as text, and onto the operation, as a SQL date.
              Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, fechaActivacion);
              mapaTef.put("businessDate", formatDate(businessDate));
              operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));
              Tef tef = construirTef(mapaTef,tipo_tef, fechaActivacion);
              operacion.addTef(tef);
              TipoAccion accionConfeccionar =retrieveByBusinessPK(manager,
                        TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);
              String messageCodeForState ="";
              task = "Definiendo estadoTef";
              OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
              // The Tef state is stored before it is attached, so its generated id exists when it
              // becomes the Tef's last state id.
              EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar,messageCodeForState,operacion,tef, operador);
              store(manager, estadoTef);
              tef.addEstadoTef(estadoTef);
              tef.setUltimoEstadoId(estadoTef.getId());
              operacion.setTipoOperacion(tipoOperacion);
              String messageCodeForStateOperation ="";
              EstadoOperacion[] estadoOp= null;
              estadoOp = settings.obtenerEstado(accionConfeccionar,messageCodeForStateOperation,loggerMap.get("terminalName").toString(),operacion, operador);
              // The "confeccionar" action must yield exactly one operation state at creation time.
              // Zero, null or several states abort the creation.
              if(estadoOp==null || estadoOp.length != 1){
                   logger.warn("La operacion del tipo \"" + tipoOperacion.getShortDescription() + "\" en esta instancia de tiempo solo DEBERIA tener un (1) EstadoOperacion.");
                   throw new Exception("No se puede Crear el estado correspondiente para la accion :" + accionConfeccionar.getNombre());
              }
              operacion.addEstadoOperacion(estadoOp[0]);
              operacion.setUltimoEstadoId(estadoOp[0].getId());
              tef.setUltimoEstadoId(estadoTef.getId());
              operacion.setImporteTotal((Double)solicMap.get("amount"));
              operacion.setAdherenteId(operador.getAdherente().getId());
              task = "Grabando operacion";
              // After the first store, the last state id is recomputed from the most advanced
              // state. This replaces the one set from estadoOp[0] above.
              store(manager, operacion);
              EstadoOperacion ultimoEstado = settings.getMostAdvancedOperationState(operacion);
              operacion.setUltimoEstadoId(ultimoEstado.getId());
              wasClosedTransaction = true;
              // The event is logged with the generated operation id, so logging only happens after
              // the operation has been stored.
              logOperation(operacion.getId(), event);
              event.save(manager);
              return operacion.getId();
        } catch (Exception e) {
              logFail(task);
              throw ExceptionFactory.createProgramException("Exception guardando la operacion",e);
        }
    }

    /**
     * Flattens the source account and loan data into the key/value map used to build the Tef.
     */
    private Map cargarDatosTefSolOnLine(Map solicMap, Account sourceAccount, Date fechaAct, Map loggerMap) {
        Map mapaPlanchado = CollectionFactory.createMap();
        //Asigno campos con los objetos ya recuperados
        mapaPlanchado.put("sourceAccountId", sourceAccount.getId());
        mapaPlanchado.put("sourceAccountSucursal", sourceAccount.getSucursal());
        mapaPlanchado.put("sourceAccountBank", sourceAccount.getBank());
        mapaPlanchado.put("sourceAccountNumber", sourceAccount.getNumber());
        String sourceAccountNumberWithFormat = AccountUtils.formatAccountNumber(sourceAccount.getBank(), sourceAccount.getSucursal(), sourceAccount.getNumber());
        mapaPlanchado.put("sourceAccountNumberWithFormat", sourceAccountNumberWithFormat);
        mapaPlanchado.put("sourceAccountDescription", sourceAccount.getDescription());
        mapaPlanchado.put("sourceAccountShortDescription", sourceAccount.getShortDescription());
        Currency currency =sourceAccount.getCurrency();
        mapaPlanchado.put("sourceAccountCurrencyCode", currency.getCode());
        mapaPlanchado.put("sourceAccountCurrencyDescription", currency.getDescription());
        mapaPlanchado.put("sourceAccountCurrencySymbol", currency.getSymbol());
        mapaPlanchado.put("activationDate", formatActivationDate(fechaAct));
        mapaPlanchado.put("paymentDate", formatPaymentDate(fechaAct));
        //luego vienen los datos propios del prestamo

        Double monto = (Double)solicMap.get("amount");
        Integer cantCuotas = (Integer)solicMap.get("cantCuotas");
    		try {
    			PrestamosServiceLocal prestamosEJB = (PrestamosServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(PrestamosService.class);
    			Map prestamoMap = prestamosEJB.getDatosMontoCuota(monto, cantCuotas, loggerMap);
    			mapaPlanchado.put("amount",monto);
	            mapaPlanchado.put("cantCuotas",cantCuotas);
                    if(prestamoMap!=null){
                        mapaPlanchado.put("impCuota", prestamoMap.get("impCuota"));
		              mapaPlanchado.put("tna", prestamoMap.get("tna"));
		              mapaPlanchado.put("tea", prestamoMap.get("tea"));
		              mapaPlanchado.put("cft", prestamoMap.get("cft"));
		              mapaPlanchado.put("tipoTasa", prestamoMap.get("tipoTasa"));

                    }
                }catch(Exception ex){ex.printStackTrace();}

        return mapaPlanchado;
    }

    /**
	 * Dado el codigo que haya retornado la ejecucion de un Link se busca su mensaje correspondiente
	 * en la tabla "mensajes_sistemas_externos", si (ese codigo) no esta, se lo busca por un codigo genérico
	 * formado con los ultimos tres digitos del codigo.
	 * Si el código tampoco se encuentra en dicha tabla, se busca una descripcion (mensaje) generico de la Banca y
	 * se devuelve junto con el codigo de error inicial.
	 *
	 * @param codigoLink
	 * @deprecated Se deberia usar {@link OperacionEJB#getErrorLink(String, Long)}
	 */
	@Override
	@Deprecated
	public String getErrorLinkDeMensajesExternos(String codigoLink) {
		// A blank code is treated as "999", so the lookups and the "(Cod. ...)" suffix never show
		// an empty code.
		if(StringUtils.isBlank(codigoLink)){
			codigoLink="999";
			logger.warn("LINK - Error de Link - Link retorno un error, pero sin devolver un codigo para el mismo.");
		}
		String codigoLinkABuscar = "LINK-" + codigoLink;

		//Buscamos algún carteo particular (mensaje) para dicho código de error de Link
		String errorLink = this.getExternalSystemMessaje(codigoLinkABuscar);
		if (StringUtils.isBlank(errorLink)) {
			logger.info("No existe un mensaje para el codigo de error [" + codigoLinkABuscar + "]");

			//Buscamos algún carteo genérico con los últimos tres dígitos del código de error de Link
			String codigoGenerico=codigoLink.substring(codigoLink.length()-3,codigoLink.length());
			codigoGenerico="LINK-"+codigoGenerico;
			if(!codigoLinkABuscar.equals(codigoGenerico)) errorLink = this.getExternalSystemMessaje(codigoGenerico);

			//Si tampoco existe, mostramos el mensaje genérico para todos los errores de la Banca
			if (StringUtils.isBlank(errorLink)) {
				logger.info("No existe un mensaje para el codigo generico ["+codigoGenerico+"]."+
						    "Obteniendo mensaje generico de la Banca...");
				errorLink = this.getExternalSystemMessaje("LINK-999");
			}
		}

		// The original code, or "999" when blank, is always appended to whichever message was
		// found. If none of the lookups finds a message, the text starts with "null".
		return errorLink+" (Cod. "+codigoLink+")";
	}

	/**
	 * Dado el codigo que haya retornado la ejecucion de un Link se busca su mensaje correspondiente
	 * en la tabla "mensajes_sistemas_externos", si (ese codigo) no esta, se lo busca por un codigo genérico
	 * formado con los ultimos tres digitos del codigo.
	 * Si el código tampoco se encuentra en dicha tabla, se busca una descripcion (mensaje) generico de la Banca y
	 * se devuelve junto con el codigo de error inicial.
	 *
	 * @param codigoLink, parametro correspondiente al codigo de error del Host o Link
	 * @param operacionId, operacion a la que se asocian los logs
	 */
	@Override
	public LinkResultDTO getErrorLink(String codigoLink, Long operacionId) throws Exception {
		if(StringUtils.isBlank(codigoLink)){
			codigoLink="999";
			logger.error("LINK - Error de Link - Link retorno un error, pero sin devolver un codigo para el mismo.", operacionId, null);
		}
		String codigoLinkABuscar = "LINK-" + codigoLink;

		//Buscamos algún carteo particular (mensaje) para dicho código de error de Link
		String errorLink = this.getExternalSystemMessaje(codigoLinkABuscar);
		// Records which key supplied the message, but only for the log. The DTO below always
		// carries the full specific key, not the one that matched.
		String codigoEncontrado = codigoLinkABuscar;
		if (StringUtils.isBlank(errorLink)) {
			logger.error("No existe un mensaje para el codigo de error [" + codigoLinkABuscar + "]", operacionId, null);

			//Buscamos algún carteo genérico con los últimos tres dígitos del código de error de Link
			String codigoGenerico=codigoLink.substring(codigoLink.length()-3,codigoLink.length());
			codigoGenerico="LINK-"+codigoGenerico;
			if(!codigoLinkABuscar.equals(codigoGenerico)) {
				errorLink = this.getExternalSystemMessaje(codigoGenerico);
				codigoEncontrado = codigoGenerico;
				logger.error("Codigo de error encontrado["+codigoEncontrado+"]", operacionId, null);
			}

			//Si tampoco existe, mostramos el mensaje genérico para todos los errores de la Banca
			if (StringUtils.isBlank(errorLink)) {
				logger.error("No existe un mensaje para el codigo generico ["+codigoGenerico+"]."+
						    "Obteniendo mensaje generico de la Banca...", operacionId, null);
				logger.error("Codigo pendiente de carga en la tabla de MENSAJES_SISTEMAS_EXTERNOS ["+codigoLinkABuscar+"].", operacionId, null);
				errorLink = this.getExternalSystemMessaje("LINK-999");
				logger.error("Mensaje mostrado en pantalla ["+errorLink+"].", operacionId, null);
			}
		}

		LinkResultDTO linkResult = new LinkResultDTO();
		linkResult.setCodigo(codigoLinkABuscar);
		linkResult.setDescripcion(errorLink+" (Cod. "+codigoLink+")");

		return linkResult;
	}

	/**
	 * Obtenemos el mensaje del error externo recibido
	 *
	 * @param hostMessageForLastStateOperation
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	@Override
	public String getExternalSystemMessaje(String hostMessageForLastStateOperation) {
		// Returns null for an empty key, for a missing row, and when the lookup throws (the
		// exception is only logged). Callers test for blank, not for an exception.
		String result=null;
		if(!StringUtils.isEmpty(hostMessageForLastStateOperation)){
			try{
				ExternalSystemMessage externalSystemMessage = retrieveByBusinessPK(manager,
										ExternalSystemMessage.class, hostMessageForLastStateOperation);
				if(externalSystemMessage != null){
					result=externalSystemMessage.getMessage();
				}
			}catch (Exception e) {
				logger.error("",e);
			}
		}
		return result;
	}

	/**
	 * Obtenemos el comentario del mensaje del error externo recibido
	 *
	 * @param codigo
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	@Override
	public String getComentarioDeMensajeExterno(String codigo) {
		// Unlike getExternalSystemMessaje, this starts from an empty string. An empty key, a
		// lookup error or a missing row all return "". A found row may still return a null
		// commentary.
		String result="";
		if(!StringUtils.isEmpty(codigo)){
			try{
				ExternalSystemMessage externalSystemMessage = retrieveByBusinessPK(manager,
										ExternalSystemMessage.class, codigo);
				if(externalSystemMessage != null){
					result = externalSystemMessage.getCommentary();
				}
			}catch (Exception e) {
				logger.error("",e);
			}
		}
		return result;
	}

	/**
	 * Convenience overload that delegates by id. Both operacion and operador must be non-null.
	 */
	@Override
	public void cancelarOperacion(Operacion operacion, Operador operador, String mensaje, Map loggerMap) throws Exception
	{
		cancelarOperacion(operacion.getId(), operador.getId(), mensaje, loggerMap);
	}

	/**
	 * @see OperacionService#cancelarOperacion(java.lang.Long, java.lang.Long, java.lang.String, java.util.Map)
	 */
	@Override
	public void cancelarOperacion(Long operationID, Long operatorID, String message, Map loggerMap)	throws Exception {
		/* Logging.... */
		TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
    	event.log("descripcion-proceso", "CANCELANDO_OPERACION");
			 
    	event.save(manager);
		/* .... End Logging */		
		
        String executorName = "OperacionEJB.cancelarOperacion";
     	boolean wasClosedTransaction = false;
     
		// Each action is paired by index with the message code in the array below, so both arrays
		// must stay the same length.
		Long[] actions = { PKConstants.ACCION_OPERACION_CANCELAR };
        String[] messageCodesForStateOperations={message};
        
    	try {
    		// If this throws, the finally block reports the logging session as not closed under
    		// the executor name before the exception propagates.
    		pushAccionsToOper( operationID, actions, messageCodesForStateOperations, operatorID, loggerMap );  
    		wasClosedTransaction = true;
    	}catch(Exception ex ) {
    	    wasClosedTransaction =false;
    		throw ex;
    	}finally {
    		if(!wasClosedTransaction)
    		{
    			((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
    		}
    	}
	}

	/**
	 * Persiste la operacion en estado confeccionada, generando los estados
	 * de cada tef y el estado inicial de la operacion.
	 * 
	 * @param operacion
	 * @param loggerMap
	 * @return id de la operacion persistida
	 * @throws Exception
	 */
    @Override
    public Long storeOperacion(Operacion operacion, Map loggerMap) throws Exception {
        String executorName = "OperacionEJB.storeOperacion";
        boolean wasClosedTransaction = false;
        
        try {

	        // loggerMap must carry "operatorId", "terminalName" and "medio". A missing "medio"
	        // fails at the medio lookup further down, after the tef states have already been
	        // stored.
	        Long idOperador=(Long)loggerMap.get("operatorId");       
	        //Cargar el Operador
	        Operador operador = retrieveByPK(manager,Operador.class,idOperador);
	        //Cargar el TipoOperacion
	        TipoOperacion tipoOperacion = operacion.getTipoOperacion();
	        
	        OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
	        
	        //Cargar la fecha
	        java.util.Date paymentDate = null;
	        // A null payment date means "pay now". A given date is copied, so later changes to the
	        // caller's object do not move the stored date.
	        if (operacion.getPaymentDate() == null) {
	            paymentDate = new Date(System.currentTimeMillis());
	        } else {
	            paymentDate = new Date(operacion.getPaymentDate().getTime());
	        }
	        // The business date is derived from the operation type and the payment date rather
	        // than taken from the operation, so any business date already set on it is overwritten
	        // here.
	        java.util.Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, paymentDate);

	        operacion.setFechaNegocio(new java.sql.Date(
	                businessDate.getTime()));
	        operacion.setPaymentDate(new java.sql.Date(paymentDate.getTime()));
	        
	        TipoAccion accionConfeccionar =retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);
	        
	        Set tefs = operacion.getTefs();
	        EstadoTef estadoTef;
	        //generar estado para cada tef
	        for (Iterator i = tefs.iterator(); i.hasNext();) {
	            Tef tef = (Tef) i.next();
	            // The tef is re-added to its own operation before its state is built.
	            operacion.addTef(tef);            
	            String messageCodeForState = "";                
	            
                OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
                // An empty message code is passed because the initial "confeccionar" state carries
                // no user message.
                estadoTef = settings.obtenerEstadoTef(accionConfeccionar,messageCodeForState, operacion, tef, operador);
                
	            // The state must be stored before its id is read, so that the tef's last-state id
	            // points at a persisted row.
	            this.store(manager, estadoTef);
	            tef.addEstadoTef(estadoTef);
	            tef.setUltimoEstadoId(estadoTef.getId());
	        }
	        
            String messageCodeForStateOperation = "";                
            
            OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
	        
            EstadoOperacion[] estadoOp = null;
            estadoOp = settings.obtenerEstado(accionConfeccionar,messageCodeForStateOperation, (String)loggerMap.get("terminalName"), operacion,operador);
	        
	        //obtengo como una card de business el MEDIO
	       String medioBusinessPK = MediosWellKnownInstanceHome.findMediosByCode((MediosDeAccesoConstantes.MEDIOS)loggerMap.get("medio")).getDescription();
	       MediosDeAcceso medioAcceso = retrieveByBusinessPK(manager,MediosDeAcceso.class,medioBusinessPK);
	
	        // The "confeccionar" action must yield exactly one operation state. Null, zero states
	        // or several states abort the store, after the tef states have already been stored in
	        // this call.
	        if (estadoOp == null || estadoOp.length != 1) {
	            logger.warn(
	                "La operacion del tipo \"" +
	                tipoOperacion.getShortDescription() +
	                "\" " + "en esta instancia de tiempo solo DEBERIA tener" +
	                " un (1) EstadoOperacion.");  
	            
	            throw new Exception("No se puede Crear el estado correspondiente para la accion :" + accionConfeccionar.getNombre());
	        }
	        //setear el medio al estado operacion.
	        estadoOp[0].setMedio(medioAcceso);
	        
	        // The order of these steps matters. The state is attached and stored first so it has
	        // an id, then the operation records that id as its last state, and only then is the
	        // operation stored.
	        operacion.addEstadoOperacion(estadoOp[0]);
	        this.store(manager, estadoOp[0]);
	        operacion.setUltimoEstadoId(estadoOp[0].getId());
	        this.store(manager, operacion);
	        wasClosedTransaction = true;
	        return operacion.getId();
        }catch(Exception ex)
        {
        	// The finally block reports an unclosed logging session only while the flag is still
        	// false.
        	wasClosedTransaction = true;
        	throw ex;
        }finally
        {
        	if(!wasClosedTransaction)
        	{
    			((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
        	}
        }
        	
    }

    /**
     * Returns the raw value of the first tef attribute whose definition's bean field is "amount".
     * Attributes without a definition are skipped, and null is returned when none matches.
     */
    private String getTefAmount(Tef tef)
    {
        Iterator i = tef.getAtributos().iterator();
        while(i.hasNext())
        {
            TefAtributoValue value = (TefAtributoValue)i.next();
            TefAtributoDef def = value.getTipoAtributo();
            if (def != null && def.getBeanField().equals("amount"))
                return value.getValue();
        }
        return null;
    }

    /**
     * Copies the DTO fields onto a new Operacion. The business date is always set to the current
     * time, whatever the DTO holds, and the type is resolved by its business key.
     */
    @Override
    public Operacion buildOperacionPersistible(coop.bancocredicoop.cbank.operaciondto.OperacionDTO dto) throws Exception{
        Operacion operPersistible = new Operacion();
        operPersistible.setAdherenteId(dto.getAdherenteId());
        operPersistible.setBatch(dto.getIsBatch());
        operPersistible.setEsquemaFirmaId(dto.getEsquemaFirmaId());
        operPersistible.setEstadosOperacion(dto.getEstadosOperacion());
        operPersistible.setFechaNegocio(new java.sql.Date(Calendar.getInstance().getTimeInMillis()));
        operPersistible.setId(dto.getId());
        operPersistible.setImporteTotal(dto.getImporteTotal());
        operPersistible.setMsg(dto.getMsg());        
        operPersistible.setOperationFrecuencies(dto.getOperationFrecuencies());
        operPersistible.setOperationTypeIdentification(dto.getOperationTypeIdentification());
        operPersistible.setPostdatada(dto.getIsPostdatada());
        operPersistible.setSequenceNumber(dto.getSequenceNumber());
        
        String execName = "OperacionEJB.buildOperacionPersistible";
        
        operPersistible.setTipoOperacion(retrieveByBusinessPK(manager,TipoOperacion.class,dto.getTipoOperacion()));
              
        operPersistible.setUltimoEstadoId(dto.getUltimoEstadoId());
        
        return operPersistible;
        
    }
    
    /**
     * Writes the field on the first tef returned by iterating the operation's tefs. For an
     * operation with several tefs, which one that is depends on the set's iteration order.
     */
    @Override
    public void addAtribTefValue(String idOperacion, String fieldName,String valueName) throws Exception, RemoteException {
    
    	String executorName = "OperacionEJB.addTefValue";
    	logger.info(executorName + "Operacion: " + idOperacion);
    	try 
    	{
	    	// idOperacion must be a decimal number, otherwise a NumberFormatException is logged as
	    	// FAIL and rethrown. An operation with no tefs fails on next().
	    	Operacion operacion = retrieveByPK(manager, Operacion.class, new Long(idOperacion));
	    	Tef tef = (Tef)operacion.getTefs().iterator().next();
	    	setTefField(tef, fieldName, valueName);
	    	store(manager, operacion);
    		logger.info(executorName + ".............[ OK ]\n");
    	}catch(Exception e)
    	{
    		logger.info(executorName + ".............[ FAIL ]\n");
    		logger.error("Message Exception: " + e.getMessage());
    		e.printStackTrace();
    		throw e;
    	}
    }
    
   /**
    * Reads the field from the first tef in iteration order, with the same id parsing and empty-tef
    * rules as addAtribTefValue. "[ OK ]" is logged before the read, so a failing read logs both OK
    * and FAIL.
    */
   @Override
   public String getAtribTefValue(String idOperacion, String fieldName) throws Exception, RemoteException {
    	String executorName = "OperacionEJB.getAtribTefValue";
    	logger.info(executorName + "Operacion: " + idOperacion);
    	String value="";
    	try 
    	{
	    	Operacion operacion = retrieveByPK(manager, Operacion.class, new Long(idOperacion));
	    	Tef tef = (Tef)operacion.getTefs().iterator().next();
    		logger.info(executorName + ".............[ OK ]\n");
    		value = getTefField(tef,fieldName);
    		return value;
    	}catch(Exception e)
    	{
    		logger.info(executorName + ".............[ FAIL ]\n");
    		logger.error("Message Exception: " + e.getMessage(), e);
    		e.printStackTrace();
    		throw e;
    	}
    }

    /**
     * Builds a new, unsaved Operacion from the DTO. Tefs are converted through a single visitor,
     * and each tef is taken right after its accept call, before the next DTO is visited.
     */
    private Operacion buildOperation(coop.bancocredicoop.cbank.operaciondto.OperacionDTO operacionDTO, Map loggerMap ) throws Exception {

        Account sourceAccount = null;
        Operacion operacion = new Operacion();
        TefDTOVisitor visitor = new TefDTOVisitor();
        Iterator tefsIterator = operacionDTO.getTefs().iterator();
        while (tefsIterator.hasNext()) {
        	VisitableTefDTO tef = (VisitableTefDTO)tefsIterator.next();
            tef.accept(visitor);
            operacion.addTef(visitor.getTef());
        }
        // Without a source account id the operation is left with a null source account instead of
        // failing.
        if(operacionDTO.getSourceAccountId()!=null){
        	sourceAccount = retrieveByPK(manager, Account.class, operacionDTO.getSourceAccountId());
        }
        operacion.setSourceAccount(sourceAccount);
        operacion.setBatch(operacionDTO.getIsBatch());        
		operacion.setImporteTotal(operacionDTO.getImporteTotal());
		operacion.setTransferType(operacionDTO.getTransferType());
		operacion.setOperationTypeIdentification(operacionDTO
				.getOperationTypeIdentification());
		operacion.setAdherenteId(operacionDTO.getAdherenteId());
		operacion.setPostdatada(operacionDTO.getIsPostdatada());

		// Cargar el TipoOperacion
		TipoOperacion tipoOperacion = retrieveByBusinessPK(
				manager, TipoOperacion.class, operacionDTO.getTipoOperacion());
		operacion.setTipoOperacion(tipoOperacion);
        // The operation type must resolve from the DTO's business key, since its business PK is
        // read here.
        operacion.setTipoOperacionBusinessId(tipoOperacion.getBusinessPK());
        java.util.Date fechaNegocio = operacionDTO.getFechaNegocio();
		// DTO dates are copied only when present, so a null date leaves the operation's own value
		// in place for storeOperacion to fill in.
		if (fechaNegocio != null) {
			operacion.setFechaNegocio(new java.sql.Date(operacionDTO.getFechaNegocio().getTime()));
		}
		java.util.Date paymentDate = operacionDTO.getPaymentDate();
		if (paymentDate != null) {
			operacion.setPaymentDate(new java.sql.Date(
					operacionDTO.getPaymentDate().getTime()));
		}
        
        //obtengo como una card de business el MEDIO
        
        MediosDeAccesoConstantes.MEDIOS paramMedio = operacionDTO.getMedio();
        // The DTO's medio code is mapped to its description, which serves as the business key of
        // the MediosDeAcceso entity.
        String medioBusinessPK = MediosWellKnownInstanceHome.findMediosByCode(paramMedio).getDescription();        
        MediosDeAcceso medio = retrieveByBusinessPK(manager,MediosDeAcceso.class,medioBusinessPK);
        operacion.setMedio(medio);        
        
        return operacion;
    }
    
    /**
     * Same as the three-argument form, with a callback that takes no action before or after
     * storing.
     */
    @Override
    public Long sendToSign(coop.bancocredicoop.cbank.operaciondto.OperacionDTO operacionDTO, Map loggerMap) throws BusinessException {
    	StoreOperationCall storeOperationCall = new NullStoreOperationCallImpl();
    	return sendToSign(operacionDTO, loggerMap, storeOperationCall);
    }
    
    @Override
    public Long sendToSign(coop.bancocredicoop.cbank.operaciondto.OperacionDTO operacionDTO, Map loggerMap, StoreOperationCall storeOperationCall) throws BusinessException{
        // The trace dump of the DTO runs only at trace level, and any serialization failure is
        // swallowed so it never stops the operation from being sent.
        if (JsonUtils.logger.isTraceEnabled()) {
            try
            {
            	JsonUtils.doSerializeWithTraceLog(operacionDTO);
            }
            catch (Exception e)
            {}
        }
        
        Long operacionId = null;        
        
        try {
            /* Logging.... */
            TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
        	event.log("datos-confeccion-operacion",operacionDTO);
    		event.save(manager);
    		
	        String message = "";
	        long profileTime = 0;
	        Long idOperador=(Long)loggerMap.get("operatorId");
	
	        // pasar a persistible la operacion
	        message = "Storing operation";
	        profileTime = System.currentTimeMillis();
	        logger.info(message);
	        
        	
        	Operacion operacion = buildOperation(operacionDTO, loggerMap);
        	
        	//Valido si la estoy cargando Fuera de horario
        	TipoOperacion tipoOperacion = operacion.getTipoOperacion();
        	// The hour check runs before anything is stored, so an operation whose type validates
        	// the creation hour is rejected out of hours with no rows written.
        	boolean horaOperable = tipoOperacion.isHoraOperable(Calendar.getInstance());
        	if (tipoOperacion.getValidateHoraCreacion() && ! horaOperable) {
            	throw ExceptionFactory.createBusinessException("errors.operacion.creacion.fuera.horario");
            }
            
	      
        	// The callback sees the built operation before it gets its id.
        	storeOperationCall.beforeStore(operacion);
	        // This stores the operation in its initial "confeccionada" state. The "enviar a la
	        // firma" action is pushed afterwards on the persisted id.
	        operacionId = storeOperacion(operacion, loggerMap);
	        profileTime = System.currentTimeMillis() - profileTime;
	        logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");
	
	        message = "Changing Operation's State to \"Enviada a la Firma\"";
	        profileTime = System.currentTimeMillis() - profileTime;
	        logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");
	
	        String messageCodeForStateOperation="Enviar a la firma";
	        Long[] acciones={PKConstants.ACCION_OPERACION_ENVIAR_A_FIRMA};
	        String[] messageCodesForStateOperations={messageCodeForStateOperation};
                
	        this.pushAccionsToOper(operacionId, acciones, messageCodesForStateOperations,idOperador, loggerMap);
        	
	        // The callback receives the in-memory operation that was stored, after the action has
	        // been pushed by id.
	        storeOperationCall.afterOperacion(operacion);
			
	        profileTime = System.currentTimeMillis() - profileTime;
	        logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");
	
	        return operacionId;
        } catch (Exception e) {
            // Any failure, including the hour-check business exception, is logged with the
            // operation id (null if nothing was stored yet) and rethrown as a BusinessException
            // carrying the original message and cause.
            logger.error("", operacionId, null, e);
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
    }

    /**
     * Same as the three-argument form, with a callback that takes no action before or after
     * storing.
     */
    @Override
    public Long confirmar(coop.bancocredicoop.cbank.operaciondto.OperacionDTO operacionDTO, Map loggerMap) throws BusinessException {
     	StoreOperationCall storeOperationCall= new NullStoreOperationCallImpl();
     	return confirmar(operacionDTO, loggerMap, storeOperationCall);   	
    }

    /**
     * Mirrors sendToSign, but pushes the "confirmar" action after the initial store, and failures
     * are not logged here before being wrapped.
     */
    @Override
    public Long confirmar(coop.bancocredicoop.cbank.operaciondto.OperacionDTO operacionDTO, Map loggerMap, StoreOperationCall storeOperationCall)throws BusinessException {
        Long operacionId = null;
        
        try {
	        /* Logging.... */
	        TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
	    	event.log("datos-confeccion-operacion",operacionDTO);
			event.save(manager);
			
	        String message = "";
	        long profileTime = 0;
	        Long idOperador=(Long)loggerMap.get("operatorId");
	
	        // pasar a persistible la operacion
	        message = "Storing operation";
	        profileTime = System.currentTimeMillis();
	        logger.info(message);
			
	        
	        Operacion operacion = buildOperation(operacionDTO, loggerMap);
	        
	        //Valido si la estoy cargando Fuera de horario
        	TipoOperacion tipoOperacion = operacion.getTipoOperacion();
        	// The hour check runs before anything is stored, so an operation whose type validates
        	// the creation hour is rejected out of hours with no rows written.
        	boolean horaOperable = tipoOperacion.isHoraOperable(Calendar.getInstance());
        	if (tipoOperacion.getValidateHoraCreacion() && ! horaOperable) {
        		throw ExceptionFactory.createBusinessException("errors.operacion.creacion.fuera.horario");
            }
            
			
			storeOperationCall.beforeStore(operacion);
	        operacionId = storeOperacion(operacion, loggerMap);
	        profileTime = System.currentTimeMillis() - profileTime;
	        logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");

	        message = "Changing Operation's State to \"Confirmada\"";
	        profileTime = System.currentTimeMillis() - profileTime;
	        logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");

        	String messageCodeForStateOperation = "Confirmar";
	        Long[] acciones={ PKConstants.ACCION_OPERACION_CONFIRMAR};
	        String[] messageCodesForStateOperations={messageCodeForStateOperation};

	        this.pushAccionsToOper(operacionId, acciones, messageCodesForStateOperations,idOperador, loggerMap);
		
			storeOperationCall.afterOperacion(operacion);
			
	        profileTime = System.currentTimeMillis() - profileTime;
	        logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");
	        
	        return operacionId;
        } catch (Exception e) {
            // Every failure leaves as a BusinessException carrying the original message and cause.
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
    }

    
	
	/**
	 * Adds up the amounts of today's operations by one operator and operation type, counting only
	 * those in the given currency. It returns 0 when nothing matches or the query yields null.
	 */
	public double getAccumulatedDailyAmountByOperatorAndOperType(Long idOperadorConfeccionante, String currencyCode, Long tipoOperacion) throws Exception {

		logger.info("Obteniendo el monto diario acumulado del operador id=" + idOperadorConfeccionante);
		// Starts at zero, so an operator with no qualifying operations gets a daily total of 0.
		double dialyAcumulator = 0d;

        Date today = new Date(System.currentTimeMillis());
        logger.info("Obteniendo operaciones Confirmadas por el operador " + idOperadorConfeccionante + " y Firmadas en la fecha " + today + ", se descarta las Canceldas y Anuladas");

        List listaOperaciones 				= null; 
		String executorName 				= "OperacionEJB.getAccumulatedDailyAmountByOperatorAndOperType";
		boolean wasClosedTransaction 		= false;
        
		// The flag is set on both the normal path and the catch path. So the finally block reports
		// an unclosed session only when something other than an Exception, such as an Error,
		// escapes the try.
		try {
	        NamedQuery query                          = new NamedQuery(Operacion.class, "operaciones.intervinientes.para.el.calculo.limiteDiaroXOperador.servicio");
	        Map parameters                            = CollectionFactory.createMap();
	        parameters.put("operadorId"               , idOperadorConfeccionante);
	        parameters.put("tipoOperacionBPK"         , tipoOperacion);
	        // Only operations in the activated, partially accepted, accepted, host-processing or
	        // sent-to-clearing states count toward the daily limit. Cancelled and annulled ones
	        // are left out by the query.
	        parameters.put("tipoEstadoActivadaBPK"    , PKConstants.ESTADO_OPERACION_ACTIVADA );
	        parameters.put("tipoEstadoAceptadaParcialBPK"    , PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE );
	        parameters.put("tipoEstadoAceptadaBPK"    , PKConstants.ESTADO_OPERACION_ACEPTADA         );
	        parameters.put("tipoEstadoEnProcBPK"      , PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST      );
	        parameters.put("tipoEstadoEnviadaCamaraBPK" , PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA         );
	        // The window runs from the start of today to the end of today, so every operation
	        // stamped today falls inside it whatever its time of day.
	        parameters.put("fechaEstadoDesde"         , DateUtils.getPlainDate( today )		);
	        parameters.put("fechaEstadoHasta"         , DateUtils.getDateEnding( today )		);
	        query.setParameters(parameters);
	        logger.info("Excecuting NamedQuery=" + query.getQueryName() + ", Parameters=" + parameters);

	        listaOperaciones    = select( manager, query);
	
	        logger.info("Se encotraron " + (listaOperaciones == null ? "0" : String.valueOf( listaOperaciones.size() ))  + " Operaciones para calcular el LIMITE DIARIO");
	        
	        if ( listaOperaciones != null)
	        {
		        for (Iterator operacionesIterator = listaOperaciones.iterator(); operacionesIterator.hasNext();) {
		        	Operacion operacion = (Operacion) operacionesIterator.next();
		        	// currencyCode must not be null, since equals is called on it. Operations in
		        	// any other currency are skipped and only logged.
		        	if (currencyCode.equals(getOperationCurrencyCode(operacion))){
		            	dialyAcumulator += getImporteOperacion(operacion);
					}
		        	else{
		        		logger.info("No se incluye la operacion id=" +  operacion.getId() + ", en el calculo del limite diario, porque es de una moneda diferte," +
		        				" solo se calcula para currencyCode=" + currencyCode);
		        	}
				}
	        }
			wasClosedTransaction = true;
	        logger.info("Monto acumulado por el operador id=" + idOperadorConfeccionante + ", es "  + dialyAcumulator + " currencyCode=" + currencyCode);

		}
		catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage());
			wasClosedTransaction = true;
			throw e;
		}
		finally{
			// Reached with the flag still false only when a Throwable that is not an Exception
			// left the try block.
			if ( !wasClosedTransaction){ 
				((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}

    	return dialyAcumulator;
	}

	
	@Override
	public Long getOperationTypeBusinessPK(Long operationId) throws BusinessException{
		logger.info("Obteniendo BusinessPK del Tipo de la Operacion: "+operationId);
		try{
			// An unknown id, or a lookup that fails, is rethrown as a BusinessException with a
			// fixed message.
			Operacion operation =  retrieveByPK(manager, Operacion.class, operationId);
			return operation.getTipoOperacion().getBusinessPK();
		} 
	    catch (Exception e) {
			logger.error("Error al intentar obtener el Tipo de la Operacion..............[ FAIL ]\n");
			logger.error("Message Exception: "+e.getMessage());
			throw ExceptionFactory.createBusinessException("Error al intentar obtener el Tipo de la Operacion.", e);
	    }
	}
	
	/**
	 * Printing needs two things: the operation type must allow it, and the most advanced state
	 * must be one of the listed ones. A pago haberes operation whose adherente is a company is
	 * always refused.
	 */
	@Override
	public boolean canPrintTicket(Long operacionId) throws BusinessException {

		Operacion operacion = retrieveByPK(manager, Operacion.class, operacionId);
		TipoOperacion tipoOperacion = operacion.getTipoOperacion();
        Boolean canPrintTicket = tipoOperacion.getCanPrintTicket();
        
        
      
        String msg = "";
        if (Boolean.TRUE.equals(canPrintTicket)){
	        //si puede ser imreso por un TIPO de Operacion, analizamos si el estado de la operacion lo permite.
	
	        EstadoOperacion mostAdvancedOperationState = null;
	        try{
				OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
	
	            logger.info("Obteniendo estado mas avanzado de la operacion...");
		        mostAdvancedOperationState = settings.getMostAdvancedOperationState(operacionId);
	            logger.info(".............[ OK ]\n Se obtiene estado: "+mostAdvancedOperationState.getTipoEstado().getDescripcion());
	          
	        }
	        catch (Exception e) {
		        logger.error(e.getMessage());
			}
	
	        // This uses the state read above. If that lookup failed, its exception was only
	        // logged.
	        Long mostAdvancedOperationStateType = mostAdvancedOperationState.getTipoEstado().getBusinessPK();
	
	        //CASO: si la operacion es del tipo PAGO HABERES y el adherente es EMPRESA, NO se puede imprimir el ticket.
	        if(tipoOperacionPagoHaberesYesEmpresa(operacion)) return false;
	        
	        // A solicitud de prestamo online type passes whatever its state. Every other type
	        // needs one of the listed states.
	        if ( 	   mostAdvancedOperationStateType.equals( PKConstants.ESTADO_OPERACION_ACEPTADA )
	        		|| mostAdvancedOperationStateType.equals( PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA )
	        		|| mostAdvancedOperationStateType.equals( PKConstants.ESTADO_OPERACION_PENDIENTE_DE_AUTORIZACION)
	        		|| mostAdvancedOperationStateType.equals(PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE)
	        		|| mostAdvancedOperationStateType.equals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST)
	        		|| tipoOperacion.getBusinessPK().equals(PKConstants.TIPO_OPER_SOL_PRESTAMO_ONLINE)
	        		|| mostAdvancedOperationStateType.equals( PKConstants.ESTADO_OPERACION_EN_BANCO_DESTINO )){	
	        	return true;
	        }
	        
	        //en caso contrario el Ticket No se puede imprimir, y info...
	        msg = "La operacion id=" + operacionId + ", tiene como ultimo estado : \"" +  mostAdvancedOperationState.getTipoEstado().getDescripcion() + "\" y para este estado No se permite la impresion del Ticket.";

        }
        else{
    
	        //en caso contrario el Ticket No se puede imprimir, y info...
	        msg = "La operacion id=" + operacionId + ", es del tipo \"" +  tipoOperacion.getShortDescription() + "\" y para este Tipo No se permite la impresion del Ticket.";

        }
        logger.info(msg);
        return false;
	}
	

	/** 
	 * Metodo que nos informa si la operacion es del tipo pago haberes y ademas el adherente es una empresa
	 */
	private Boolean tipoOperacionPagoHaberesYesEmpresa(Operacion operacion){
        // The Adherente is loaded only for the pago haberes type. All other types return false
        // without touching the database.
        if(operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES)){
        	Adherente adherente = retrieveByPK(manager, Adherente.class, operacion.getAdherenteId());
        	if(adherente.isEmpresa()){
        		return true;
        	}
        }
        return false;

	}
	
	@Override
	public Long createOperacionAccepted(coop.bancocredicoop.cbank.operaciondto.OperacionDTO operacionDTO, Map loggerMap) throws BusinessException
	{
        String message                        		= "";
        Long operacionId 							= null;

        try
        {
            // The incoming DTO is logged and the event saved before the operation is built, so the
            // log entry exists even if building or storing fails later.
            TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class) ).getTransactionLogEvent(loggerMap);
            event.log("datos-confeccion-operacion", operacionDTO);
            event.save( manager );

            
            Long idOperador = operacionDTO.getOperadorId();

            message = "Storing operation";

            Operacion operacion = buildOperation(operacionDTO, loggerMap);
            
            TipoOperacion tipoOperacion = operacion.getTipoOperacion();
            // Both checks are called here, but their results are not used to stop the operation.
            tipoOperacion.isHoraOperable(Calendar.getInstance());
            ((OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class)).isWorkableDay(Calendar.getInstance().getTime()).booleanValue();
            Operador operador = retrieveByPK(manager, Operador.class, idOperador);
            OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
            java.util.Date paymentDate = null;
            // The payment date defaults to now. A supplied date is copied into a new Date rather
            // than used directly.
            if(operacion.getPaymentDate() == null)
            	paymentDate = new Date(System.currentTimeMillis());
            else
            	paymentDate = new Date(operacion.getPaymentDate().getTime());
            // The business date comes from the operation type and the payment date, not from today
            // directly.
            java.util.Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion,paymentDate);
            
            operacion.setFechaNegocio(new java.sql.Date( businessDate.getTime() ));
            operacion.setPaymentDate(new java.sql.Date ( paymentDate.getTime())); 
            // The same accept action is recorded on every Tef state and on the operation state.
            TipoAccion accionAceptar = retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_ACEPTAR);

            if(operacion.getTefs() != null)
            {
                Set tefs = operacion.getTefs();
                
                Iterator i = tefs.iterator();
                while(i.hasNext()){
                	Tef tef = (Tef)i.next();
                	operacion.addTef(tef);
    
    	    			String messageCodeForState = "";
    	    			OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
    	    			EstadoTef estadoTef = settings.obtenerEstadoTef(accionAceptar, messageCodeForState, operacion, tef, operador);
    	    			// Each Tef state is stored before its id is read on the next lines, so the
    	    			// last-state id points at the stored row.
    	    			store(manager, estadoTef);
    	    			
    	    			tef.addEstadoTef(estadoTef);
    	    			
    	    			tef.setUltimoEstadoId(estadoTef.getId());
                }
            }

            String messageCodeForState = "";

            OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);

                TipoEstado aceptada = retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ACEPTADA);
                EstadoOperacion newEstado = new EstadoOperacion();
                newEstado.setFechaCreacion(new Date(System.currentTimeMillis()));
                newEstado.setOperadorInvolucrado(operador);
                newEstado.setTipoAccion(accionAceptar);
                newEstado.setTipoEstado(aceptada);
                newEstado.setMsg(messageCodeForState);
                // loggerMap must contain "terminalName". A missing key makes toString fail, and
                // the operation is not created.
                newEstado.setNombrePc(loggerMap.get("terminalName").toString());
                
                operacion.addEstadoOperacion(newEstado);
    			// The state is stored before getId so that ultimoEstadoId receives the id assigned
    			// on store.
    			store(manager, newEstado);
    			
    			operacion.setUltimoEstadoId(newEstado.getId());

            // The operation is stored last, after its Tef and operation states have been attached.
            store(manager, operacion);

            operacionId = operacion.getId();

            return operacionId;
        }
        catch(Exception e)
        {
            // Any failure, including the calls above, is rethrown as a BusinessException carrying
            // the original message.
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
    }
	
	
	/**
	* Listado de las operaciones postdatadas para la fecha de vencimiento indicada.
	* 
	* @param fechaVto fecha de vencimiento
	* @return coleccion de Operaciones
	*/
	@Override
	public List getTransferPosdated(Date fechaVto) throws BusinessException {
		
		
	    NamedQuery query                    = new NamedQuery(Operacion.class, "operation.select.by.postDatadaYFechaVencimiento");
	    Map parameters                      = CollectionFactory.createMap();
	    
	    // This drops the time of day. The deprecated accessors return year minus 1900 and a
	    // zero-based month, and the constructor takes them in the same form, so for example 15 Mar
	    // 2021 14:30 becomes 15 Mar 2021 00:00.
	    java.sql.Date fechaBusqueda			= new java.sql.Date(fechaVto.getYear(), fechaVto.getMonth(), fechaVto.getDate());
	    
	    parameters.put("fechaBusqueda", fechaBusqueda);
	    query.setParameters( parameters );
	    List listaPrevia                    = select(manager, query);
	    
	    return listaPrevia;
		
	}
	
	
	@Override
	public List getAlertsTransfPostDatada(Date fechaVto) throws BusinessException
	{

		// The value is used only as a label and is never read again.
		String executorName = "AlertsDataSource.getAlertsTransfPostDatada";
		List transf = CollectionFactory.createList();
		try{

			List listaPrevia = this.getTransferPosdated(fechaVto);
            Iterator iterListaPrevia = listaPrevia.iterator();
            
            while(iterListaPrevia.hasNext()){
            	Map datosTxPost = CollectionFactory.createMap();
            	Operacion operacion = (Operacion)iterListaPrevia.next();
            	// Only the first Tef of each operation is read. An operation with no Tefs throws
            	// here, and the error ends up as the BusinessException below.
            	Tef tef = (Tef) operacion.getTefs().iterator().next();
            	
            	String tipoMoneda 			= this.getTefField(tef, "sourceAccountCurrencySymbol");
            	String accountSource 		= this.getTefField(tef, "sourceAccountNumberWithFormat");
            	String descAccountSource 	= this.getTefField(tef, "sourceAccountShortDescription");
            	String fechaPago			= this.getTefField(tef, "paymentDate");
            	String fechaTransmision		= this.getTefField(tef, "activationDate");
            	String accountTarget		= this.getTefField(tef, "targetAccountCbu");
				// When there is no CBU, the target is shown as the short description, then a
				// space, then the formatted account number. A missing description is replaced by
				// an empty string.
				if ( accountTarget == null){
					accountTarget			= this.getTefField(tef, "targetAccountShortDescription");
					if ( accountTarget == null) accountTarget ="";
					accountTarget += " ";
					accountTarget			+= this.getTefField(tef, "targetAccountNumberWithFormat");
				}
            	// The state shown is the one pointed to by ultimoEstadoId, not recomputed from the
            	// state list.
            	String operationState		= retrieveByPK(manager, EstadoOperacion.class, operacion.getUltimoEstadoId()).getTipoEstado().getDescripcion();

                Set operators = this.getOperatorsWhoPerformed(operacion, PKConstants.ACCION_OPERACION_FIRMAR);
                datosTxPost.put("operadoresFirmantes"	, operators);

                operators = this.getOperatorsWhoPerformed(operacion, PKConstants.ACCION_OPERACION_CONFIRMAR);
                datosTxPost.put("operadorConfirmador"	, operators);

                operators = this.getOperatorsWhoPerformed(operacion, PKConstants.ACCION_OPERACION_CONFECCIONAR);
                
                //si no hay confeccionador, se toma el que la auto-confecciono
                if(operators.isEmpty()){
                	operators = this.getOperatorsWhoPerformed(operacion, PKConstants.ACCION_OPERACION_AUTO_CONFECCIONAR);
                }
                datosTxPost.put("operadorConfeccionador"	, operators);

            	datosTxPost.put("tipoMoneda"        	, tipoMoneda                                );
            	datosTxPost.put("tipoOperacion"     	, operacion.getTipoOperacion().getDescripcion() );
            	// A null total is reported as 0 so the alert always carries a number.
            	datosTxPost.put("montoTotal"        	, ( operacion.getImporteTotal() != null ? operacion.getImporteTotal() : new Double(0D) ));
            	datosTxPost.put("AdherenteId"       	, operacion.getAdherenteId()            		);
            	datosTxPost.put("cuentaOrigen"      	, accountSource                         		);
            	datosTxPost.put("descCortaCuentaOrigen"	, descAccountSource                         	);
            	datosTxPost.put("fechaPago"				, fechaPago	);
            	datosTxPost.put("fechaTransmision"		, fechaTransmision	);
            	datosTxPost.put("nroOperacion"      	, operacion.getId()                     		);
            	datosTxPost.put("estadoOperacion"   	, operationState                        		);
           	
            	
            	transf.add(datosTxPost);
            	logger.debug("Alerta Transferencia Postdatada - " + datosTxPost);
            }
		}
		catch( Exception e ){
			// Any failure while building an alert aborts the whole list. No partial result is
			// returned.
			throw ExceptionFactory.createBusinessException(
					"Problema en 'AlertsSourceData.getAlertsTransfPostDatada' con la conexion"	,
					e
			);
		}

        return transf;
    }	

	
	/**
	 * Returns false for the five listed operation types and true for every other value, including
	 * null.
	 */
	private boolean visualizaMoneda(Long tipoOperacion){
		
		boolean visualiza = true;
		if(    PKConstants.TIPO_OPER_SOLICITUD_LIQUIDACION_PAGO.equals(tipoOperacion) ||
			   PKConstants.TIPO_OPER_SOLICITUD_CUENTA_COMITENTE.equals(tipoOperacion) ||
			   PKConstants.TIPO_OPER_ADMINISTRACION_MSD.equals(tipoOperacion)         ||
			   PKConstants.TIPO_OPER_PAGO_MERCADERIA_EMBARCADA.equals(tipoOperacion)  ||
			   PKConstants.TIPO_OPER_SEGUIM_ANTICIPO_PREFINANCIACION.equals(tipoOperacion) 
			 ){
				visualiza = false;
		}
		
		return visualiza;
		
	}

	/**
	 * This runs in its own transaction, so its change is committed or rolled back independently of
	 * the caller.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Operacion removeLastState(Long operacionId) throws Exception{
		
		Operacion operacion = retrieveByPK(manager, Operacion.class, operacionId);
		
		OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
		EstadoOperacion ultimoEstado = settings.getMostAdvancedOperationState(operacionId);
		// The most advanced state is removed from the operation's collection. ultimoEstadoId then
		// points at the first activated state, so the operation must have at least one such state
		// or indexing [0] fails.
		operacion.getEstadosOperacion().remove(ultimoEstado);
		TipoEstado estadoSinProcesar = retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ACTIVADA);
		EstadoOperacion estadoAnterior = settings.getEstadoOperacion(operacion, estadoSinProcesar)[0];
		operacion.setUltimoEstadoId(estadoAnterior.getId());
		store(manager, operacion);
		return operacion;

	}


	
	@Override
	public Operacion retrieve(Long operacionId) throws ProgramException{

		Operacion operacion = null;

		try{

			// A lookup failure is logged and rethrown as a ProgramException whose message includes
			// the id.
			operacion = retrieveByPK(manager, Operacion.class, operacionId);
			
		}
		catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw ExceptionFactory.createProgramException(
					"Se produjo una falla al intentar recuperar la operacion con id: " + operacionId + ClassUtils.getShortName(OperacionEJB.class),
					e);
		}

		return operacion;

	}


	



	@Override
	public Collection retrieveOperaciones(Long adherenteId,
			Long estadoOperacion, Long tipoOperacion) throws ProgramException {
	
		List operaciones = null;
		Map parameters = CollectionFactory.createMap();

		try {
			// All three filters are passed as given. How a null value is treated depends on the
			// named query.
			parameters.put("estadoId", estadoOperacion);
			parameters.put("adherenteId", adherenteId);
			parameters.put("tipoOperacion", tipoOperacion);
			
			// TODO ver si hay que revisar la fecha de estado
			NamedQuery query = new NamedQuery(Operacion.class, "operaciones.by.estado.and.adherente.and.tipoOperacion");
			query.setParameters(parameters);
			operaciones = select(manager, query);

		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw ExceptionFactory
					.createProgramException(
							"Se produjo una falla al intentar recuperar las operaciones para el id de adherente: "
									+ adherenteId
									+ " - "
									+ ClassUtils
											.getShortName(OperacionEJB.class), e);
		}

		return operaciones;

	}
	
	@Override
	public Collection retrieveOperacionesByTipoByEstado(Long estadoOperacion, Long tipoOperacion) throws ProgramException {
	
		List operaciones = null;
		Map parameters = CollectionFactory.createMap();

		try {
			parameters.put("estadoId", estadoOperacion);
			parameters.put("tipoOperacion", tipoOperacion);
			// FIXME revisar la fecha de estado
			parameters.put("fechaEstado", new java.sql.Date(Calendar.getInstance().getTimeInMillis()));
			NamedQuery query = new NamedQuery(Operacion.class, "operaciones.by.estado.and.tipoOperacion");
			query.setParameters(parameters);
			operaciones = select(manager, query);

		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw ExceptionFactory
					.createProgramException(
							"Se produjo una falla al intentar recuperar las operaciones con el id de estado de operacion: "
									+ estadoOperacion
                                    + " - y el id de tipo de operacion "
									+ tipoOperacion
									+ " - "
									+ ClassUtils
											.getShortName(OperacionEJB.class), e);
		}

		return operaciones;

	}
	
	/**
	 * Recupera de la base de datos todas las operaciones solicitadas en una fecha determinada
	 * y de un tipo de operacion especifico.
	 * 
	 * @param fecha
	 * 			{@link Date} con la fecha de las operaciones.
	 * @param tipoOperacion
	 * 			identificador del tipo de operacion.
	 * @return
	 * 		{@link List} con las {@link Operacion} recuperadas.
	 * @throws ProgramException
	 * 		en caso de cualquier error.
	 */
	@Override
	public Collection retrieveOperacionesByDiaByTipo(Date fecha, Long tipoOperacion) throws ProgramException{
		List operaciones = null;
		// The single date is widened to a full day: from its plain date at the start to its day
		// ending, so every operation of that calendar day matches.
		Map parameters = CollectionFactory.createMap();
		try {
			parameters.put("fechaEstadoDesde", DateUtils.getPlainDate(fecha));
			parameters.put("fechaEstadoHasta", DateUtils.getDateEnding(fecha));
			parameters.put("tipoOperacion", tipoOperacion);
			NamedQuery query = new NamedQuery(Operacion.class, "operaciones.by.fecha.and.tipo", parameters);
			query.setParameters(parameters);
			operaciones = select(manager,query);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar las " +
					"operaciones para la fecha: "+ DateUtils.getStringFromPattern(fecha, DateUtils.JAVA_DATE_FORMAT) + 
					" " +
					"- y el id de tipo de operacion "+ tipoOperacion +" - " + 
					ClassUtils.getShortName(OperacionEJB.class), e);
		}
		return operaciones;
	}
	
	/**
	 * Recupera de la base de datos todas las operaciones solicitadas en una fecha determinada
	 * y de un tipo de operacion especifico y en un estado determinado.
	 * 
	 * @param fechaDesde
	 * 			{@link Date} con la fecha de inicio de las operaciones.
	 * 
	 * @param fechaHasta
	 * 			{@link Date} con la fecha de fin de las operaciones.
	 * 
	 * @param tipoOperacion
	 * 			identificador del tipo de operacion.
	 * 
	 * @param listaEstados
	 * 			identificadores de los estados de las operaciones.
	 * 
	 * @return
	 * 		{@link List} con las {@link Operacion} recuperadas.
	 * 
	 * @throws ProgramException
	 * 		en caso de cualquier error.
	 */
	@Override
	public Collection retrieveOperacionesByDiaByTipoByEstado(Date fechaDesde, Date fechaHasta, Long tipoOperacion,List listaEstados) throws ProgramException{
		
		List operaciones = null;
		Map parameters = CollectionFactory.createMap();
		
		try {
			
			// The range runs from the start of the first day to the end of the last day, both
			// included.
			parameters.put("fechaEstadoDesde", DateUtils.getPlainDate(fechaDesde));
			parameters.put("fechaEstadoHasta", DateUtils.getDateEnding(fechaHasta));
			parameters.put("tipoOperacion", tipoOperacion);
			NamedQuery query = new NamedQuery(Operacion.class, "operaciones.by.fecha.and.tipo.and.estado", parameters);
			query.setParameters(parameters);
			// The state ids are bound as a list parameter; an empty list is passed as given.
			query.setParameterList("estadosOperacion",listaEstados);
			operaciones = select(manager,query);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar las " +
					"operaciones para las fechas proporcionadas y el id de tipo de operacion "+ tipoOperacion +" - " + 
					ClassUtils.getShortName(OperacionEJB.class), e);
		}
		return operaciones;
	}
	
	/**
	 * Recupera de la base de datos todas las operaciones solicitadas por un adherente en una fecha determinada
	 * y de un tipo de operacion especifico.
	 * 
	 * @param adherenteId
	 * 			identificador del adherente.
	 * @param fecha
	 * 			{@link Date} con la fecha de las operaciones.
	 * @param tipoOperacion
	 * 			identificador del tipo de operacion.
	 * @return
	 * 		{@link List} con las {@link Operacion} recuperadas.
	 * @throws ProgramException
	 * 		en caso de cualquier error.
	 */
	@Override
	public Collection retrieveOperacionesByDiaByTipoByAdherente(Long adherenteId, Date fecha, Long tipoOperacion) throws ProgramException{
		
		List operaciones = null;
		Map parameters = CollectionFactory.createMap();
		
		try {
			
			parameters.put("fechaEstadoDesde", DateUtils.getPlainDate(fecha));
			parameters.put("fechaEstadoHasta", DateUtils.getDateEnding(fecha));
			parameters.put("tipoOperacion", tipoOperacion);
			parameters.put("adherenteId", adherenteId);
			NamedQuery query = new NamedQuery(Operacion.class, "operaciones.by.fecha.and.tipo.and.adherente", parameters);
			query.setParameters(parameters);
			operaciones = select(manager,query);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar las " +
					"operaciones para la fecha: "+ DateUtils.getStringFromPattern(fecha, DateUtils.JAVA_DATE_FORMAT) + 
					" " +
					"- y el id de tipo de operacion "+ tipoOperacion +" - " + 
					ClassUtils.getShortName(OperacionEJB.class), e);
		}
		return operaciones;
	}
	
	// Wraps any lookup failure in a ProgramException that carries the id; an id with no row gives
	// whatever retrieveByPK returns.
	public Tef retrieveTef(Long tefId) throws ProgramException{
		Tef tef = null;
		try {
			tef = retrieveByPK(manager,Tef.class,tefId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar la " +
					"tef con id: "+ tefId + 
					ClassUtils.getShortName(OperacionEJB.class), e);
		}
		return tef;
	}
	
	public Long saveOrUpdate(Tef tef) throws ProgramException{
		Long tefId = null;
		try {
			store(manager,tef);
			// The id is read after store, so a new TEF returns the id assigned on saving; if store
			// fails the error message reports a null id.
			tefId = tef.getId();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar guardar la " +
					"tef con id: "+ tefId + 
					ClassUtils.getShortName(OperacionEJB.class), e);
		}
		return tefId;
	}

	// The time window bounds are passed unchanged, without widening them to whole days.
	@Override
	public List getOperacionesEnEstadoDudoso(Date inicio, Date fin, List tiposDeOperacion) {
		List result = null;
		List operaciones = null;
		Map parameters = CollectionFactory.createMap();
		parameters.put("t0",inicio);
		parameters.put("tf",fin);
		NamedQuery query = new NamedQuery(Operacion.class, "operaciones.en.estado.dudoso");
		query.setParameters(parameters);
		query.setParameterList("tiposOperacion",tiposDeOperacion);
		operaciones = select(manager,query);
		// Only operation ids are returned, never entities, in the order the query yields them. The
		// iterator null check never fails, so the result is an empty list rather than null when
		// nothing matches.
		Iterator iteradorOperaciones = operaciones.iterator();
		if(iteradorOperaciones != null){
			result = new LinkedList();
			while(iteradorOperaciones.hasNext()){
				Operacion operacion = (Operacion)iteradorOperaciones.next();
				result.add(operacion.getId());
			}
		}
		return result;
	}
	
	@Override
	public Collection retrieveOperacionesByDiaByTipoAndAdherente(Long adherenteId, Date fecha, Long tipoOperacion) throws ProgramException{
		List operaciones = null;
		Map parameters = CollectionFactory.createMap();

		try {
			parameters.put("fechaEstadoDesde", DateUtils.getPlainDate(fecha));
			parameters.put("fechaEstadoHasta", DateUtils.getDateEnding(fecha));
			parameters.put("tipoOperacion", tipoOperacion);
			parameters.put("adherenteId", adherenteId);
			NamedQuery query = new NamedQuery(Operacion.class, "operaciones.dia.tipo.adherente", parameters);
			query.setParameters(parameters);
			operaciones = select(manager,query);
			
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar las " +
					"operaciones para la fecha: "+ DateUtils.getStringFromPattern(fecha, DateUtils.JAVA_DATE_FORMAT) + 
					" " +
					"- y el id de tipo de operacion "+ tipoOperacion +" - " + 
					ClassUtils.getShortName(OperacionEJB.class), e);
		}
		return operaciones;
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String preVerificarOperaciones (Long adherenteId) throws Exception{
		
		try {
			
			// The call goes through the local business interface instead of this, so the container
			// applies transaction and interceptor handling to the inner lookup.
			OperacionServiceLocal operacionEJB =(OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
			// The date passed is the current instant; the lookup widens it to the whole current
			// day, from its plain date to its day ending.
			Collection operaciones = operacionEJB.retrieveOperacionesByDiaByTipoAndAdherente(adherenteId, new Date(), PKConstants.TIPO_OPER_SOLICITUD_CUENTA_COMITENTE);
			
			for (Iterator it = operaciones.iterator(); it.hasNext();) {
				
				Operacion operacion = (Operacion)it.next();
				for (Iterator its = operacion.getEstadosOperacion().iterator(); its.hasNext(); ) {
					EstadoOperacion estadoOperacion = (EstadoOperacion)its.next();
					// One activated state on any account request of the adherent made today is
					// enough to return the message code; an empty string means none was found.
					if (estadoOperacion.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ACTIVADA))
						return "MSG1078"; 
				}
			}
			
			return "";
			
		} catch (Exception e){
			logger.error("", e);
			throw e;			
		}
	}
	
	/**
	 * Codifica el ID de la operacion utilizando el servicio de encoding provisto
	 * por parametro.
	 * 
	 * @param cipherService
	 * 		{@link CipherService} utilizado para codificar el id de operacion.
	 * @param operationId
	 * 		identificador de la operacion.
	 * @return
	 * 		el id de la operacion codificado como {@link String}.
	 * @throws ServiceException
	 * 		en caso de cualquier error.
	 */
	private String encodeOperationId(CipherService cipherService, Long operationId) throws ServiceException{
		try {
			String operationIdText = operationId.toString();
			BigInteger encoded = cipherService.encode(operationIdText);
			return encoded.toString();
			
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createServiceException("ERROR haciendo " +
					"encoding de la clave [" + e.getMessage() + "]" );
		}
	}
	
	/**
	 * Obtiene el Horario de activacion que corresponde al tipo de operacion 
	 * a la cual pertenece la operacion correspondiente al ID.
	 * 
	 * @param idOperacion
	 * @return Map con las horas de activacion
	 * @throws RemoteException
	 */	
	@Override
	public Map<String, String> getHorarioActivacionByIDOperacion(String idOperacion) throws RemoteException, Exception {

			// A non-numeric id throws NumberFormatException. When no operation is found an empty
			// map is returned, never null.
			Operacion operacion = retrieve(Long.parseLong(idOperacion));
			Map<String, String> mapaHorario = CollectionFactory.createMap();
			
			if (operacion != null) {
				
				mapaHorario.put("horaInicio",
						operacion.getTipoOperacion().getLimiteHoraInicio());
				// The end hour is filled from getFechaNegocioStr, not from an hour-limit field.
				mapaHorario.put("horaFin",
						operacion.getTipoOperacion().getFechaNegocioStr());
				mapaHorario.put("horaInicioActivacion", operacion
						.getTipoOperacion().getHoraDesdeActivacion());
				mapaHorario.put("horaFinActivacion", operacion
						.getTipoOperacion().getHoraTopeActivacion());
			}
			return mapaHorario;
	}
	
        @Override
        @TransactionAttribute(TransactionAttributeType.REQUIRED)
		public void updateOperacion(Long operacionId, Long sequenceNumber, java.sql.Date fechaNegocio, java.sql.Date paymentDate) throws Exception {
			try {
				// Each value is written only when it is not null, so passing null leaves that
				// field as it was; null can never be used to clear a field.
				Operacion operacion = retrieveByPK(manager,Operacion.class, operacionId);	
				if (sequenceNumber != null) operacion.setSequenceNumber(sequenceNumber);
				if (fechaNegocio != null) operacion.setFechaNegocio(fechaNegocio);	
				if (paymentDate != null) operacion.setPaymentDate(paymentDate);
				store(manager,operacion);
			} catch (Exception e) {
				logger.error("", e);
				throw e;
			} 
		}

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
		public Operacion getOperacion(Long operacionId) throws Exception {	
			try {
				Operacion operacion = retrieveByPK(manager,Operacion.class, operacionId);
				return operacion;
			} catch (Exception e) {
				logger.error("", e);
				throw e;
			} 
		}

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)	
		public Set getOperacionTefs(Long operacionId) throws Exception {	
			try { 
				Operacion operacion = retrieveByPK(manager,Operacion.class, operacionId);
				// Recorre las TEFs para forzar su carga antes de devolverlas
				for (Iterator tefsIterator = operacion.getTefs().iterator(); tefsIterator.hasNext();) {
					tefsIterator.next();
				}
				return operacion.getTefs();
			} catch (Exception e) {
				logger.error("", e);
				throw e;
			} 
		}


    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    
    	public boolean validarPlazoConfeccion(Long operacionId) {
    		
    		Operacion operacion = super.retrieveByPK(manager, Operacion.class, operacionId);
    		
    		Set<EstadoOperacion> estados = operacion.getEstadosOperacion();
    		Iterator it = estados.iterator();
    		EstadoOperacion estadoConfeccionada = null;
    		while(it.hasNext()) {
    			EstadoOperacion estado = (EstadoOperacion)it.next();
    			// The first matching state the set's iterator yields is taken; if several exist,
    			// which one is used depends on the set's iteration order.
    			if (estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_CONFECCIONADA)){
    				estadoConfeccionada = estado;
    				break;
    			}
    		}

    		// The age of the state is measured against the current time, so the result can change
    		// between calls for the same operation.
    		Date today = Calendar.getInstance().getTime();
    		
    		// True only when a confeccionada state exists and DateUtils.subtract gives less than
    		// 90 between now and its creation date; with no such state the answer is always false.
    		if ((estadoConfeccionada != null) && (DateUtils.subtract(today, estadoConfeccionada.getFechaCreacion()) < 90L))
   				return true;
    			else
   				return false;
        } 
    
        @Override
        @TransactionAttribute(TransactionAttributeType.REQUIRED)
		public String getActivationDate(Long operacionId, Map loggerMap) throws Exception { 
			try {
				// The activated state type is looked up by its business key, not its primary key,
				// before the operation's matching state is searched.
				TipoEstado tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ACTIVADA);
    			Operacion operacion = retrieveByPK(manager,Operacion.class, operacionId);    			
				OperacionSettingsServiceLocal operacionSettingsEJB =(OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
    			// Only the first element of the returned array is used; an empty array throws here
    			// and the exception is logged and rethrown.
    			EstadoOperacion estado = operacionSettingsEJB.getEstadoOperacion(operacion, tipoEstado)[0];    		
				return DateFormatter.formatLinkTime(estado.getFechaCreacion());
			} catch (Exception e) {
				logger.error("", e);
				throw e;
			} 
		}
    
        @Override
        @TransactionAttribute(TransactionAttributeType.REQUIRED)
		public Long getEstadoOperacion(Long estadoId) throws Exception {
			try {
				EstadoOperacion estado = retrieveByPK(manager,EstadoOperacion.class, estadoId);
				return estado.getTipoEstado().getBusinessPK();
			} catch (Exception e) {
				logger.error("", e);
				throw e;
			} 
		}    
		
        @Override
        @TransactionAttribute(TransactionAttributeType.REQUIRED)
		public List<EstadoOperacionDTO> getEstadosOperacion(Long operacionId, Map loggerMap) throws Exception {
			List<EstadoOperacionDTO> estados = new ArrayList<EstadoOperacionDTO>();
	
			try {
				Operacion operacion = retrieveByPK(manager,Operacion.class, operacionId);
				Set estadosOperacion = operacion.getEstadosOperacion();
			    Iterator iterator = estadosOperacion.iterator();
			    EstadoOperacion estadoOperacion = null;
			    
		        while(iterator.hasNext()) {
		          estadoOperacion = (EstadoOperacion)iterator.next();
		          estados.add(estadoOperacion.toDTO());
		        }
			    // States are ordered by ascending id compared as BigDecimal, which keeps numeric
			    // order regardless of the id type's own ordering.
			    Collections.sort(estados, new Comparator<EstadoOperacionDTO>(){
		            @Override
		            public int compare(EstadoOperacionDTO detalle1, EstadoOperacionDTO detalle2){
		               return detalle1.getId().asBigDecimal().compareTo(detalle2.getId().asBigDecimal());
		            }
		        });
			 	return estados;
			} catch (Exception e) {
				logger.error("",loggerMap, e);
				throw e;
			} 
		}

        @Override
        @TransactionAttribute(TransactionAttributeType.REQUIRED)
		public Long getOperador(Long estadoId) throws Exception {
			try {
				EstadoOperacion estado = retrieveByPK(manager,EstadoOperacion.class, estadoId);
				return estado.getOperadorInvolucrado().getId();
			} catch (Exception e) {
				logger.error("", e);
				throw e;
			} 
		}
	
        @Override
        @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void actualizarTEF(Long idTef, String beanField, String value) {
		Tef tef = retrieveByPK(manager,Tef.class,idTef);
		actualizarTEF(tef, beanField, value);
	}
	

        @Override
        @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void actualizarAllTEF(Long operacionId, String beanField, String value) throws Exception {
		Operacion operacion = retrieveByPK(manager,Operacion.class, operacionId);
		// Every TEF of the operation gets the same field value, in the set's iteration order.
		Iterator iterator = operacion.getTefs().iterator();
		Tef tef = null;
		while(iterator.hasNext()) {
			tef = (Tef) iterator.next();
			actualizarTEF(tef, beanField, value);
		}
	}
        
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void setOperationTefRejected(
			Long operacionId, 
			Long tefId, 
			Long operadorId, 
			String messageCodeForState, 
			Map loggerMap) throws Exception {
		// The log text shows the operation id, not the TEF id, despite its wording.
		final String message = "Actualizando el estado de la TEF " + operacionId + " a \"RECHAZADA\"";
		// Exactly one action, reject, is paired with one state message code; both arrays must keep
		// the same length and order.
		Long[] actions = { PKConstants.ACCION_OPERACION_RECHAZAR } ;
		String [] messageCodesForStates = { messageCodeForState };
		// The state change is made through the local business interface so that setTefNewEstates
		// runs as a container call, inside the transaction this method joins.
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
		operacionEJB
			.setTefNewEstates(
					operacionId, 
					tefId, 
					actions, 
					messageCodesForStates, 
					operadorId, 
					loggerMap);
		logOk(message);
	}

	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void setOperationTefRejected(
			Operacion operacion, 
			Tef tef, 
			Operador operador, 
			String messageCodeForState, 
			Map loggerMap) throws Exception {
		// Only the ids are passed on, so the operation, TEF and operator objects given here are
		// never stored directly.
		setOperationTefRejected(
				operacion.getId(), 
				tef.getId(), 
				operador.getId(), 
				messageCodeForState, 
				loggerMap
		);
	}
	
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Long getIdAdherente(Long idOperacion, Map loggerMap) throws Exception {
		Long idAdherente = null;
		try {
			Operacion operacion = retrieveByPK(manager,Operacion.class, idOperacion);
			// A missing operation is logged as a warning and yields null instead of an exception.
			if(operacion != null){
				idAdherente = operacion.getAdherenteId();
			}else{
				logger.warn("No existe la operacion con id " + idOperacion, loggerMap);
			}
			return idAdherente;
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		} 
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Long getCantidadTefs(Long idOperacion, Map loggerMap) throws Exception {
		Long cantidad = null;
		BancaPreparedStatement bancaPreparedStatement = null;
		
		try {
			NamedQuery namedQuery = new NamedQuery(Tef.class, "cantidad.tef.por.operacion");
			
			String query = getQueryString(manager, namedQuery);
			
			/*Se filtran los caracteres inapropiados del query*/
	        query = query.replace('\n', ' ');
	        query = query.replace('\t', ' ');
	        bancaPreparedStatement = new BancaPreparedStatement(query);
	        bancaPreparedStatement.setLong(1, idOperacion);
	        ResultSet rs = bancaPreparedStatement.executeQuery();
	        
	        // With no row the method returns null rather than zero, so callers must handle a null
	        // count.
	        if(rs.next()){
	        	cantidad = rs.getLong("CANTIDAD");
	        }
	        
	        if(rs != null){
	        	rs.close();
	        }
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		} finally{
			// A failure while closing the statement is only logged, so it never hides the result
			// or the exception from the try block.
			try{
				if(bancaPreparedStatement != null) bancaPreparedStatement.close();
			} catch(Exception e){
				logger.error("", loggerMap, e);
			}
		}
		return cantidad;
	}

	/**
	 * Operators that sign in the active signature schemes of the operation's source account.
	 */
	@Override
	public Set<OperadorDTO> obtenerOperadoresFirmantes(Long idOperacion, Map parametros) throws Exception {
		Operacion operacion = retrieveByPK(manager, Operacion.class, idOperacion);
		Account cuenta = retrieveByPK(manager, Account.class, new Long(getSourceAccount(operacion)));
		Map<Long, OperadorDTO> firmantes = new TreeMap<Long, OperadorDTO>();
		for (Object scheme : cuenta.findSignatureSchemes(AccountPredicateFactory.makeHasActiveSignatureSchemes())) {
			for (Object firmante : ((SignatureScheme) scheme).getSignatoryOperators()) {
				firmantes.put(((Operador) firmante).getId(), ((Operador) firmante).toDTO());
			}
		}
		return new LinkedHashSet<OperadorDTO>(firmantes.values());
	}

	/**
	 * Banca movil also needs the operation type's own flag (canPrintTicketBM).
	 */
	@Override
	public boolean canPrintTicket(Long idOperacion, MediosDeAccesoConstantes.MEDIOS medio, Map p) throws BusinessException {
		if (MediosDeAccesoConstantes.MEDIOS.BANCA_MOVIL.equals(medio)
				&& !Boolean.TRUE.equals(retrieveByPK(manager, Operacion.class, idOperacion).getTipoOperacion().getCanPrintTicketBM())) {
			return false;
		}
		return canPrintTicket(idOperacion);
	}

	/**
	 * Like getSignatoryOperatorsAlreadySignedOperations(long), adding the operators who rejected it
	 * when incluyeRechazados is set.
	 */
	@Override
	public Map getSignatoryOperatorsAlreadySignedOperations(long idOperacion, boolean incluyeRechazados) throws Exception {
		Map operadores = getSignatoryOperatorsAlreadySignedOperations(idOperacion);
		Operacion operacion = retrieveByPK(this.manager, Operacion.class, new Long(idOperacion));
		if (incluyeRechazados && operacion.getEstadosOperacion() != null) {
			for (Object estado : operacion.getEstadosOperacion()) {
				EstadoOperacion estadoOperacion = (EstadoOperacion) estado;
				if (estadoOperacion.getTipoAccion().getBusinessPK().equals(PKConstants.ACCION_OPERACION_RECHAZAR)) {
					operadores.put(estadoOperacion.getOperadorInvolucrado().getId().toString(), estadoOperacion.getOperadorInvolucrado());
				}
			}
		}
		return operadores;
	}

	@Override
	public Boolean operadorEnEsquema(Long idOper, Long idOperacion, Map params) throws Exception {
		try {
			checkIfOperatorBelongsToSomeSignatureScheme(retrieveByPK(manager, Operador.class, idOper),
					retrieveByPK(manager, Operacion.class, idOperacion));
			return Boolean.TRUE;
		} catch (DoesNotBelongToAnySignatureSchemeException e) {
			return Boolean.FALSE;
		}
	}

	@Override
	public Set getOperatorsWhoPerformed(Long idOperacion, Long idAccion) throws Exception {
		return getOperatorsWhoPerformed(retrieveByPK(manager, Operacion.class, idOperacion), idAccion);
	}

	/**
	 * Adds the corrected state with the reason as its message. The action, operator, PC and medium
	 * are those of the most advanced state; no transition check is made.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void actualizarEstadoOperacion(Long idOperacion, Long idEstadoCorregido, String motivo, Map params) throws Exception {
		Operacion operacion = retrieveByPK(this.manager, Operacion.class, idOperacion);
		OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
			.getLocalEJBInstance(OperacionSettingsService.class);
		EstadoOperacion ultimoEstado = settings.getMostAdvancedOperationState(operacion);
		EstadoOperacion estadoCorregido = settings.buildEstadoOperacion(ultimoEstado.getTipoAccion(), motivo,
			ultimoEstado.getOperadorInvolucrado(), retrieveByPK(this.manager, TipoEstado.class, idEstadoCorregido), ultimoEstado.getNombrePc());
		estadoCorregido.setMedio(ultimoEstado.getMedio());
		operacion.getEstadosOperacion().add(estadoCorregido);
		store(this.manager, estadoCorregido);
		operacion.setUltimoEstadoId(estadoCorregido.getId());
		store(this.manager, operacion);
	}

	/**
	 * The Link message whose response code is the given one; the messages are not kept per
	 * language.
	 */
	@Override
	public LinkSystemMessage getLinkSystemMessaje(String codigo, String lang) throws Exception {
		List mensajes = select(this.manager, new Query(LinkSystemMessage.class, CollectionFactory.mapBuilder().with("codigoRespuesta", codigo).build()));
		return mensajes.isEmpty() ? null : (LinkSystemMessage) mensajes.get(0);
	}
}

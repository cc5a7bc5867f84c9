/*
 * Answers account-summary queries for one account: balances and movements, last movements, value
 * movements, pending cheques, cheques entered through clearing, and own and third-party rejected
 * cheques. For the queries that have two back ends, the branch found by findSucursal decides the
 * route: when getCrecer is set, a typed ESB request goes out through a MessageSender looked up by
 * name, and otherwise paged messages built by MessageConstructor go out through mmsl. Every host
 * exchange follows one pattern: reserve a TS name, send a "G" request, send "M" requests keyed on
 * the last row's item until that row's mensaje is F or R, then send "B". A finally block then
 * saves the TransactionLogEvent with manager and releases the TS name. The raw host row maps are
 * reshaped into view maps or DTOs, while ESB replies are first checked for the status text OK and
 * otherwise turned into backend exceptions.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.MessageConstructor;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.bank.Bank;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.dto.productos.ChequesPropiosIngresadosxCamaraResponseDTO;
import com.dorberio.cbank.domain.dto.productos.ChequesPropiosRechazadosResponseDTO;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.framework.security.BancaEsbConfig;
import com.dorberio.cbank.services.connector.messages.TSService;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.esb.integration.crecerxxi.cheque.ChequeIngresadoPorCamaraResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.cheque.ChequeRechazadoResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.cheque.ConsCheqPropCamRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.cheque.ConsCheqPropCamResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.cheque.ConsultaCheqPropWebServiceReq;
import coop.bancocredicoop.esb.integration.crecerxxi.cheque.ConsultaChequesPropiosRechazadosRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.cheque.ConsultaChequesPropiosRechazadosResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.cuenta.ConsultaMovimientosCuentaRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.cuenta.ConsultaMovimientosCuentaResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.cuenta.MBCCLEASConsMovCtasDetailType;
import coop.bancocredicoop.esb.integration.crecerxxi.domain.MessageResponse;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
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

/**
 * Servicio de Resumen de Cuentas.
 */
@Stateless
@Remote(AccountRESUQueryService.class)
@Local(AccountRESUQueryServiceLocal.class)
@RemoteBinding(jndiBinding = "AccountRESUQueryServiceEJB/remote")
@LocalBinding(jndiBinding = "AccountRESUQueryServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AccountRESUQueryServiceEJB extends PersistenceService implements AccountRESUQueryService, AccountRESUQueryServiceLocal {

    static Logger logger = Logger.getLogger(AccountRESUQueryServiceEJB.class);

    /**
     * Supplies the TransactionLogEvent that each host query fills and saves, and receives
     * loggerSessionNotClosed when a query ends without reaching its return or catch.
     */
    @EJB
    private LoggerServiceLocal lsl;
    /**
     * Sends each MessageToHost and returns the reply as a collection whose elements callers cast
     * to HashMap and read by field name; only the first reply of each query is tested for null.
     */
    @EJB
    private MessageManagerServiceLocal mmsl;

    /**
     * Persistence context used by the branch and bank lookups and passed to event.save in every
     * finally block.
     */
    @PersistenceContext(unitName = "A0")
    EntityManager manager;

    /**
     * Number of movements asked of the back end per query (bancaEsbConfig).
     */
    @Override
    public Integer getCantRegistrosXMovimientos() {
        // A failed lookup of bancaEsbConfig, a wrong service type or any other exception is
        // rethrown as a program exception that keeps the original as its cause.
        try {
            return ((BancaEsbConfig) ServiceProvider.getInstance().lookupService("bancaEsbConfig")).getCantMovimientos();
        } catch (Exception e) {
            throw ExceptionFactory.createProgramException(e.getMessage(), e);
        }
    }

    /**
     * The back ends here take no terminal filter, so pasarTerminales leaves the query as it is.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getSaldosMovimientos(Account account, String desde, String hasta, boolean pasarTerminales, Map loggerMap) throws Exception {
        // Delegates with the flag dropped, so both overloads return the same result for the same
        // account and range.
        return getSaldosMovimientos(account, desde, hasta, loggerMap);
    }

    /**
     * Busca la cuenta y devuelve sus saldos y movimientos.
     */
    @SuppressWarnings("unchecked")
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getSaldosMovimientos(Account account, String desde, String hasta, Map loggerMap)   throws Exception {

        // Starts empty and stays empty when the ESB reply or the host reply is null; on the Crecer
        // path the converter replaces it, and the converter returns null when the reply has no
        // detail rows, so callers can receive null as well as an empty list.
        List movimientos = new ArrayList();

        // findSucursal is queried on every call; its getCrecer flag sends the account to the ESB
        // movements request built in getRequest, and every other branch goes through the paged
        // host exchange.
        if (findSucursal(account.getSucursal()).getCrecer()) {
            ConsultaMovimientosCuentaResponse response = consultarMovimientosCrecer(loggerMap, account, desde, hasta);
            if (response != null) {
                MessageResponse messageResponse = response.getStatus().getMessages();
                
                // Only the exact status text OK counts as success; any other text stops the query
                // before any row is converted.
                if (!(messageResponse.getMessage().equals("OK"))) {
                    OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
                    
                    String messageCode = messageResponse.getMessageCode();
                    // Translates the back-end code into display text, and when no text is
                    // configured the raw code becomes the message, so the exception carries at
                    // least the code.
                    String messageError = operacionEJB.getExternalSystemMessaje(messageCode);
                    
                    if (StringUtils.isBlank(messageError)) {
                        messageError = messageCode;
                    }

                    throw ExceptionFactory.createBackendErrorException(messageError, messageCode);
                }

                // The converter writes the same keys that formatearMovimientos reads or adds on
                // the host path (fecha, importe, simporte, saldo, saldoDouble, importeC, importeD
                // and the formated_ values), so callers can read both results the same way.
                movimientos = convertirMapaSaldosYmovimientos(response.getBcclEASConsMovCtasType().getgBCCLEASConsMovCtasDetailType());
            }
        }
        else {
            // se obtienen los movimientos de la cuenta
            Collection table = getSaldosMovimientosToHost(account, desde, hasta, loggerMap);
            if (table != null) {
                // se deja en movimientos solamente los que efectivamente son
                // movimientos
                // el resto son pedazos de ultima fecha y saldos parciales
                Iterator i = table.iterator();

                try {
                    // Copies only the real movement rows into movimientos; if MessageConstructor
                    // cannot format a number, the call is logged and aborted as an
                    // ApplicationException.
                    formatearMovimientos(movimientos, i);
                } catch ( NumberFormaterCBKException e ) {
                    logger.error( "", e );
                    throw new ApplicationException( "",e );
                }
            }

        }

        return movimientos;
    }

    /**
     * Builds one map per ESB detail row. Null or empty input returns null, not an empty list. Each
     * row is inserted at index 0, so the result is the reverse of the back-end order: rows A, B
     * and C come out as C, B and A.
     */
    @SuppressWarnings("unchecked")
    private List convertirMapaSaldosYmovimientos(List<MBCCLEASConsMovCtasDetailType> movimientos) throws NumberFormaterCBKException, NumberFormatException {
        List movimientosResult = null;
        if (movimientos != null && !movimientos.isEmpty()) {
            movimientosResult = CollectionFactory.createList();

            // Used when a row has no saldo, so such a row reports and formats a zero balance
            // instead of failing on a null.
            BigDecimal cero = new BigDecimal(0);
    	    for (MBCCLEASConsMovCtasDetailType movimiento : movimientos) {
    	        Map mov = CollectionFactory.createMap();

    	        BigDecimal importe = movimiento.getMonto().getValue();
    	        BigDecimal saldo = movimiento.getSaldo() == null ? cero : movimiento.getSaldo().getValue();
    	        // The balance is kept as its BigDecimal text and parsed to Double for the
    	        // formatted and numeric copies; a value of 1234.50 gives saldo "1234.50" and
    	        // saldoDouble 1234.5.
    	        String saldoAnterior = saldo.toString();

    	        // Formats the signed amount as sent, through Double, so formated_importe keeps the
    	        // back-end sign while the importe keys below hold the absolute value for debits.
    	        mov.put("formated_importe", NumberFormaterCBK.format(new Double(importe.toString()), Constants.APPLICATION_LOCALE, 2, 2));
                mov.put("formated_saldo", NumberFormaterCBK.format(new Double(saldoAnterior), Constants.APPLICATION_LOCALE, 2, 2));
                mov.put("saldo", saldoAnterior);
                mov.put("saldoDouble", new Double(saldoAnterior));
                
                // DB rows store the absolute amount under importe, importeD and debito, and "0.0"
                // under the credit keys; for example -250.00 becomes "250.00" with simporte D. Any
                // other indicator is treated as a credit and keeps the amount exactly as sent.
                if (movimiento.getIndDBCR().equals("DB")) {
                    mov.put("importe", importe.abs().toString());
                    mov.put("simporte", "D");
                    mov.put("importeD", importe.abs().toString());
                    mov.put("importeC", new Double(0D).toString());
                    mov.put("debito", importe.abs().toString());
                    mov.put("credito", new Double(0D).toString());
                } else {
                    mov.put("importe", importe.toString());
                    mov.put("simporte", "C");
                    mov.put("importeC", importe.toString());
                    mov.put("importeD", new Double(0D).toString());
                    mov.put("credito", importe.toString());
                    mov.put("debito", new Double(0D).toString());
                }

                // A row without a date gets an empty string in both keys; otherwise the same date
                // is written as dd/MM/yyyy for display and as ddMMyyyy under fecha.
                mov.put("formated_fecha", movimiento.getFechaMov().getString() == null ? "" : movimiento.getFechaMov().getString(DateTimeFormat.createFormatter("dd/MM/yyyy")));
                mov.put("fecha", movimiento.getFechaMov().getString() == null ? "" : movimiento.getFechaMov().getString(DateTimeFormat.createFormatter("ddMMyyyy")));
                mov.put("leyenda", movimiento.getDescMov());
                // An empty voucher number and a missing operation code both become "0", so these
                // keys hold a value instead of a blank.
                mov.put("comprobante", movimiento.getNroComprobante().asString().equals("") ? "0" : movimiento.getNroComprobante().asString());
                mov.put("operacion", movimiento.getCodOperativo() == null ? "0" : movimiento.getCodOperativo());
                
                movimientosResult.add(0, mov);
            }
        }
        
    	return movimientosResult;
    }

    /**
     * Walks the host rows and skips those whose fecha is "0"; every other row is updated in place
     * and the same map object is appended to aux, so the caller's list shares the maps with the
     * host collection.
     */
    @SuppressWarnings( "unchecked" )
    private void formatearMovimientos( List aux, Iterator i ) throws NumberFormaterCBKException {
        while (i.hasNext()) {
            Map elem = (HashMap)i.next();

            if (!elem.get("fecha").equals("0")) {

                // formatDouble receives the sign letter together with the digits, so simporte and
                // ssaldo decide how the amount and the balance are rendered.
                elem.put("formated_importe", MessageConstructor.formatDouble(elem.get("simporte").toString(), elem.get("importe").toString()));
                elem.put("formated_saldo", MessageConstructor.formatDouble(elem.get("ssaldo").toString(), elem.get("saldo").toString()));
                elem.put("formated_fecha", MessageConstructor.formatDate(elem.get("fecha").toString()));

                // Only D and C are recognised; a row with any other simporte keeps whatever
                // importeD and importeC the host sent, if any.
                if (elem.get("simporte").toString().equals("D")) {
                    elem.put("importeD", elem.get("importe").toString());
                    elem.put("importeC", new Double(0D).toString());
                }

                if (elem.get("simporte").toString().equals("C")) {
                    elem.put("importeC", elem.get("importe").toString());
                    elem.put("importeD", new Double(0D).toString());
                }

                // A D balance is negated so that saldo carries its sign: "1500.00" becomes
                // "-1500.0" after the round trip through Double. formated_saldo was built before
                // this step from the unsigned digits and ssaldo.
                if (elem.get("ssaldo").toString().equals("D")) {
                    Double saldo = new Double(elem.get("saldo").toString());
                    saldo = new Double( saldo.doubleValue() * -1 );
                    elem.put("saldo", saldo.toString());
                }

                // Set after the negation, so the numeric copy has the same sign as the saldo text.
                elem.put("saldoDouble", new Double(elem.get("saldo").toString()));

                aux.add(elem);
            }

        }
    }

    /**
     * Obtiene los movimientos para una cuenta dada.
     *
     * @param account -
     *            cuenta a buscar.
     * @return movimientos de la cuenta.
     * @throws ApplicationException -
     *             si ocurre un error.
     */
    @SuppressWarnings("unchecked")
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private Collection getSaldosMovimientosToHost(Account account, String desde, String hasta, Map loggerMap) throws ApplicationException {
        TransactionLogEvent event = null;
        String ts = null;
        // The TS name taken from TSService is passed to the G, M and B messages of this query; ts
        // is assigned inside the try, so the finally block releases it only when it was actually
        // obtained.
        TSService TS = TSService.getInstance();
        // obtiene la lista de movimientos
        Collection list = null;
        // Item "0" is used for the opening G message and again for the closing B message.
        String nroItem = "0";
        try {
            // The event is filled with the account data here and saved in the finally block
            // whether the query succeeds or fails.
            event = lsl.getTransactionLogEvent(loggerMap);
            event.log("numero-cuenta", account.getSucursal() + "-" + account.getNumber());
            event.log("tipo-cuenta", account.getType());
            event.log("descripcion-proceso", "Obtencion Saldos y Movimientos de la cuenta");

            ts = TS.getTSName();
            logger.debug("Bloqueando TS " + ts);

            MessageConstructor messageConstructor = MessageConstructor.getInstance();
            // The G message opens the query for the desde and hasta range, and its reply is the
            // first page of rows.
            MessageToHost generateRequest = messageConstructor.createSaldosMovimientosMessage(account, desde, hasta, nroItem, "G", ts);
            // se envia el mensaje al host
            list = mmsl.sendMessage(generateRequest, event);


            if (list != null) {
                // verifica si termino la recuperacion de movimientos
                try {
                    // Requests more pages while the last row of the most recent page has a mensaje
                    // other than F or R. Because items is replaced by each new page, the 9999
                    // limit is compared with the size of that page, not with the accumulated list.
                    // An empty page makes items.length - 1 negative, and the resulting exception
                    // is caught below.
                    Object[] items = list.toArray();
                    while (!(((HashMap) items[items.length - 1]).get("mensaje").toString().equals("F"))
                            &&
                            !(((HashMap) items[items.length - 1]).get("mensaje").toString().equals("R"))
                            &&
                            items.length < 9999) {
                        // The next M request continues from the last row's item number; parsing it
                        // through Integer drops leading zeros, so "0025" is sent as "25".
                        nroItem = String.valueOf(Integer.parseInt(((HashMap) items[items.length - 1]).get("item").toString()));
                        MessageToHost request = messageConstructor.createSaldosMovimientosMessage(account, desde, hasta, nroItem, "M", ts);
                        // se envia el pedido al host por mas movimientos
                        Collection auxList = mmsl.sendMessage(request, event);
                        // Each page is appended to list, so the final collection holds every row
                        // in the order it was received.
                        list.addAll(auxList);
                        items = auxList.toArray();
                    }
                    // se libera la comunicacion con el host
                    nroItem = "0";
                    // The B message with item 0 closes the host query after the loop, whether the
                    // loop stopped on F, on R or on the size check.
                    MessageToHost Request = messageConstructor.createSaldosMovimientosMessage(account, desde, hasta, nroItem, "B", ts);
                    mmsl.sendMessage(Request, event);
                } catch (Exception e1) {
                    // Paging failures are only logged: the rows gathered so far are still cleaned
                    // and returned, and the B message is not sent for that query, although the
                    // finally block still releases the TS name.
                    logger.error("", e1);
                }

                // se elimina el elemento de terminacion de listado en caso de
                // ser necesario
                Iterator i = list.iterator();
                while (i.hasNext()) {
                    HashMap item = (HashMap) i.next();
                    if (item.get("fecha").equals("0")) {
                        i.remove();
                    }
                }
            }
            return list;
        } catch (Exception e) {
            // event is null when getTransactionLogEvent failed or returned nothing, so the error
            // is written only when a log exists.
            if (event != null) {
                event.log("error", e.getMessage());
            }
            logger.error("Exception rise on getLastMovements", e);
            throw new ApplicationException(e.getMessage(), e);
        } finally {
            // Runs on success and on failure: the log is persisted through manager, and the TS
            // name goes back to TSService.
            if (event != null) {
                event.save(manager);
            }

            if (ts != null) {
                    TS.releaseTSName(ts);
                    logger.debug("Liberando TS " + ts);
            }
        }
    }

    /**
     * Obtiene los movimientos para una cuenta dada.
     *
     * @param account -
     *            cuenta a buscar.
     * @return movimientos de la cuenta.
     * @throws Exception -
     *             si ocurre un error.
     */
    @SuppressWarnings("unchecked")
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public Collection getLastMovements(Account account, Map loggerMap) throws Exception {

        // Starts empty, so a null Crecer reply yields an empty collection; the converter can still
        // replace it with null when the reply has no detail rows.
        Collection movimientos = CollectionFactory.createList();
        
        Sucursal sucursal = findSucursal(account.getSucursal());

        // las sucursales Crecer no se consultan al host
        if (sucursal.getCrecer()) {
            // The Crecer range runs from the day that getLastWorkableDay returns for yesterday
            // through today, both written as dd/MM/yyyy, which getRequest then converts to
            // yyyyMMdd.
            String today = DateUtils.getDateTimeFormat(DateUtils.getToday(), "dd/MM/yyyy");
            Date yesterdayDate = DateUtils.getYesterday(DateUtils.getToday());
        
            OperationUtilitiesServiceLocal operationUtilitiesServiceLocal = (OperationUtilitiesServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
        
            yesterdayDate = operationUtilitiesServiceLocal.getLastWorkableDay(yesterdayDate);
        
            String yesterday = DateUtils.getDateTimeFormat(yesterdayDate, "dd/MM/yyyy");
            
            ConsultaMovimientosCuentaResponse response = consultarMovimientosCrecer(loggerMap, account, yesterday, today);
            
            if (response != null) {
                MessageResponse messageResponse = response.getStatus().getMessages();
    
                // Uses the same status handling as getSaldosMovimientos: any text other than OK
                // throws, using the configured text for the code or else the code itself.
                if (!(messageResponse.getMessage().equals("OK"))) {
                    OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
    
                    String messageCode = messageResponse.getMessageCode();
                    String messageError = operacionEJB.getExternalSystemMessaje(messageCode);
                    
                    if (StringUtils.isBlank(messageError)) {
                        messageError = messageCode;
                    }
                    
                    throw ExceptionFactory.createBackendErrorException(messageError, messageCode);
                }
    
                movimientos = convertirMapaSaldosYmovimientos(response.getBcclEASConsMovCtasType().getgBCCLEASConsMovCtasDetailType());
            }
        }
        else {
            // The host path returns null when the first host reply is null.
            movimientos = getLastMovementsToHost(account, loggerMap);
        }

        return movimientos;
    }
    
    /**
     * Sends the request through the movimientosMessageSender service and casts the reply. Despite
     * the parameter names, getSaldosMovimientos passes its own desde and hasta range through here.
     */
    private ConsultaMovimientosCuentaResponse consultarMovimientosCrecer(Map loggerMap, Account account, String yesterday, String today) throws Exception {
        ConsultaMovimientosCuentaRequest request = getRequest(loggerMap, account, yesterday, today);

        MessageSender sender = (MessageSender) ServiceProvider.getInstance().lookupService("movimientosMessageSender");
        ConsultaMovimientosCuentaResponse out = (ConsultaMovimientosCuentaResponse) sender.send(request, ConsultaMovimientosCuentaResponse.class);
        
        return out;
    }

    /**
     * Builds the movements request from the account and from loggerMap. loggerMap must hold
     * nroAdherente and tipoAdherente, and individuals also need tipoDocumento, nroDocumento and
     * emisorDocumento. The dates arrive as dd/MM/yyyy and are sent as yyyyMMdd.
     */
    private ConsultaMovimientosCuentaRequest getRequest(Map loggerMap, Account cuenta, String fechaDesde, String fechaHasta) throws Exception {
        String today = DateUtils.getDateTimeFormat(DateUtils.getToday(), "yyyyMMdd");
        String hora = DateUtils.getDateTimeFormat(DateUtils.getToday(), "HH:mm:ss");

        ConsultaMovimientosCuentaRequest request = new ConsultaMovimientosCuentaRequest();
        
        setHeaderRequest(request);

        request.setFechaTx(new DateUnit(today));
        request.setHoraTx(new TimeUnit(hora));
        // Every movements request carries the currency code ARS and the tax grouping code CAN.
        request.setMoneda("ARS");
        request.setAgrupImpuestos("CAN");

        fechaDesde = DateUtils.getDateTimeFormat(DateUtils.getDateFromString(fechaDesde, "dd/MM/yyyy"), "yyyyMMdd");
        fechaHasta = DateUtils.getDateTimeFormat(DateUtils.getDateFromString(fechaHasta, "dd/MM/yyyy"), "yyyyMMdd");
        
        request.setFechaDesde(new DateUnit(fechaDesde, DateTimeFormat.createFormatter("yyyyMMdd")));
        request.setFechaHasta(new DateUnit(fechaHasta, DateTimeFormat.createFormatter("yyyyMMdd")));

        // The adherent number is left-padded with zeros to nine digits and appended to a fixed
        // prefix, so "1234" becomes "000001234" after the prefix.
        String adherente = StringUtils.leftPad((String)loggerMap.get("nroAdherente"), 9, '0');
        request.setTarjeta("3156" + adherente);

        // The debit account is the system type code followed by the three-digit branch and the
        // seven-digit number: branch "12" and number "3456" give the type code plus "0120003456".
        String nroCuenta = StringUtils.leftPad(cuenta.getNumber(), 7, "0");
        String sucursal = StringUtils.leftPad(cuenta.getSucursal(), 3, "0");
        
        CommonQueriesServiceLocal commonQueriesEJB = (CommonQueriesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(CommonQueriesService.class);
        // Maps the account type to its code for the SBL system through CommonQueriesService; that
        // code leads the account string.
        String tipoCuenta = commonQueriesEJB.getAccountTypeCodeForSystem("SBL", cuenta.getType());
        
        request.setCuentaDb(tipoCuenta + sucursal + nroCuenta);

        // Only individual adherents get docOperador, built from the document type, number and
        // issuer found in loggerMap, and other types leave it unset. A missing tipoAdherente
        // throws a NullPointerException at this line.
        if (((String)loggerMap.get("tipoAdherente")).equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO.toString())) {
            ClaveBupDTO claveBup = new ClaveBupDTO((String)loggerMap.get("tipoDocumento"), (String)loggerMap.get("nroDocumento"), (String)loggerMap.get("emisorDocumento"));
            request.setDocOperador(claveBup.toString());
        }

        BancaEsbConfig movimientosConfig = (BancaEsbConfig) ServiceProvider.getInstance().lookupService("bancaEsbConfig");
        // When bancaEsbConfig has no count configured, the request carries null instead of a
        // number.
        Numeric cantMovimientos = movimientosConfig.getCantMovimientos() != null ? new Numeric(movimientosConfig.getCantMovimientos()) : null;
        request.setCantMovimientos(cantMovimientos);

        return request;
    }

    /**
     * Fills the header fields of the movements request: message type CO, the next value of
     * mainframe_sequence as the sequence number, today's date as the business and process dates,
     * the current time, operator 0 and channel BIE, with empty ESB id, user and server name.
     */
    private void setHeaderRequest(HeaderConsultaXmlRequest request) throws ParseException {
        String today = DateUtils.getDateTimeFormat(DateUtils.getToday(), "yyyyMMdd");
        String hora = DateUtils.getDateTimeFormat(DateUtils.getToday(), "HH:mm:ss");

        request.setTipoMensaje("CO");
        request.setNroSecuencia(new Numeric(Sequencer.nextValue("mainframe_sequence")));
        request.setFechaNegocio(new DateUnit(today));
        request.setFechaProceso(new DateUnit(today));
        request.setHoraProceso(new TimeUnit(hora));
        request.setIdOperador(new Numeric(0));
        request.setIdCanal("BIE");
        request.setIdESB("");
        request.setUserId("");
        request.setServerName("");        
        request.setEncoding("UTF-8");
    }

    /**
     * Uses the same paged exchange as getSaldosMovimientosToHost but without a date range and
     * without the inner catch, so any paging failure is recorded in the log and rethrown as an
     * ApplicationException. Rows whose fecha is "0" are not removed here.
     */
    @SuppressWarnings("unchecked")
    private Collection getLastMovementsToHost(Account account, Map loggerMap) throws ApplicationException {
        TransactionLogEvent event = null;
        String ts = null;
        TSService TS = TSService.getInstance();

        // obtiene la lista de movimientos
        Collection list = null;
        String nroItem = "0";
        try {
            // inicia el LOG
            event = lsl.getTransactionLogEvent(loggerMap);
            event.log("descripcion-proceso", "Obtencion Ultimos Movimientos de la cuenta");
            event.log("numero-cuenta", account.getSucursal() + "-" + account.getNumber());
            event.log("tipo-cuenta", account.getType());

            ts = TS.getTSName();
            logger.debug("Bloqueando TS " + ts);

            MessageConstructor messageConstructor = MessageConstructor.getInstance();
            MessageToHost generateRequest = messageConstructor.createUltimosMovimientosMessage(account, nroItem, "G", ts);
            // se envia el mensaje al host
            list = mmsl.sendMessage(generateRequest, event);
            logger.debug("getLastMovements: Envio de mensaje inicial OK.");

            // A null first reply skips paging and the B message and is returned as null.
            if (list != null) {
                // verifica si termino la recuperacion de movimientos
                Object[] items = list.toArray();
                logger.debug("getLastMovements: Respuesta al mensaje inicial recuperada.");
                // Same stop rule as the balances paging: F or R on the last row of the latest
                // page, or a page of 9999 rows or more.
                while (!(((HashMap) items[items.length - 1]).get("mensaje").toString().equals("F"))
                        &&
                        !(((HashMap) items[items.length - 1]).get("mensaje").toString().equals("R"))
                        &&
                        items.length < 9999) {
                    nroItem = String.valueOf(Integer.parseInt(((HashMap) items[items.length - 1]).get("item").toString()));
                    logger.debug("getLastMovements: Preparando el solicitud del siguiente grupo de movimientos ...");
                    MessageToHost request = messageConstructor.createUltimosMovimientosMessage(account, nroItem, "M", ts);
                    logger.debug("getLastMovements: Enviando solitud para obtener el siguiente grupo de movimientos ...");
                    // se envia el pedido al host por mas movimientos
                    Collection auxList = mmsl.sendMessage(request, event);
                    logger.debug("getLastMovements: Solicitud de grupo de movimientos adicional OK.");
                    list.addAll(auxList);
                    items = auxList.toArray();
                }
                // se libera la comunicacion con el host
                nroItem = "0";

                logger.debug("getLastMovements: Preparando mensaje para release de la TS ...");
                // The closing B message goes out only after a completed paging loop, because any
                // failure above jumps to the catch.
                MessageToHost Request = messageConstructor.createUltimosMovimientosMessage(account, nroItem, "B", ts);
                logger.debug("getLastMovements: Enviando mensaje para release de la TS ...");

                mmsl.sendMessage(Request, event);
                logger.debug("getLastMovements: Mensaje para release de la TS enviado OK.");
            }
            return list;
        } catch (Exception e) {
            if (event != null) {
                event.log("error", e.getMessage());
            }
            logger.error("Exception rise on getLastMovements: ", e);
            // Wraps the exception with the original as its cause.
            throw new ApplicationException(e);
        } finally {
            if (event != null) {
                event.save(manager);
            }

            if (ts != null) {
                    TS.releaseTSName(ts);
                    logger.debug("Liberando TS " + ts);
            }

        }
    }

    /**
     * Obtiene los movimientos de valores de la cuenta.
     *
     * @param account -
     *            cuenta a buscar.
     * @return movimientos de valores de la cuenta.
     * @throws RemoteException -
     * @throws ApplicationException -
     */
    @SuppressWarnings("unchecked")
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Collection getGestionValores(Account account, String desde, String hasta, String filtro, Map loggerMap) throws ApplicationException, Exception, RemoteException {
        // Pages through the value movements for desde, hasta and filtro, then builds a new view
        // map for each host row with reformatted dates, Double amounts and the rate divided by
        // 100.
        TransactionLogEvent event = null;
        List view = new LinkedList();
        Collection returnCollection = null;
        String executorName = "AccountRESUQueryEJB.getGestionValores";
        // Set on both the normal return and the catch path, so the finally block calls
        // loggerSessionNotClosed only when something other than an Exception, such as an Error,
        // leaves the try.
        boolean wasClosedTransaction = false;
        String ts = null;
        TSService TS = TSService.getInstance();
        String nroItem = "0";

        try {
            event = lsl.getTransactionLogEvent(loggerMap);

            // inicia el LOG
            event.log("numero-cuenta", account.getSucursal() + "-" + account.getNumber());
            event.log("tipo-cuenta", account.getType());
            event.log("descripcion-proceso", "Obteniendo movimiento de valores para la cuenta ");

            ts = TS.getTSName();
            logger.debug("Bloqueando TS " + ts);

            MessageConstructor messageConstructor = MessageConstructor.getInstance();
            MessageToHost generateRequest = messageConstructor.createMovimientosValoresMessage(account, desde, hasta, filtro, nroItem, "G", ts);
            // se envia el mensaje al host
            returnCollection = mmsl.sendMessage(generateRequest, event);

            if (returnCollection != null) {
                Object[] items = returnCollection.toArray();
                while (!(((HashMap) items[items.length - 1]).get("mensaje").toString().equals("F"))
                        &&
                        !(((HashMap) items[items.length - 1]).get("mensaje").toString().equals("R"))
                        &&
                        items.length < 9999) {
                    nroItem = String.valueOf(Integer.parseInt(((HashMap) items[items.length - 1]).get("item").toString()));
                    MessageToHost request = MessageConstructor.getInstance().createMovimientosValoresMessage(account, desde, hasta, filtro, nroItem, "M", ts);
                    // se envia el pedido al host por mas movimientos
                    Collection auxList = mmsl.sendMessage(request, event);
                    returnCollection.addAll(auxList);
                    items = auxList.toArray();
                }
                // se libera la comunicacion con el host
                nroItem = "0";
                MessageToHost releaseRequest = MessageConstructor.getInstance().createMovimientosValoresMessage(account, desde, hasta, filtro, nroItem, "B", ts);
                mmsl.sendMessage(releaseRequest, event);
            } else {
                // A null first reply is treated as having no rows, so the method returns an empty
                // list and sends no B message.
                returnCollection = CollectionFactory.createList();
            }

            Iterator iterator = returnCollection.iterator();
            while (iterator.hasNext()) {
                Map map = (HashMap) iterator.next();
                Map viewMap = CollectionFactory.createMap();
                // obtiene y formatea la fecha de liquidacion
                String fecha = (String) map.get("FECHA-LIQ");
                if (fecha.equals("00000000")) {
                    throw new Exception("Empty host message");
                }
                while (fecha.length() < 8) {
                    fecha = "0" + fecha;
                }
                // A new pair of formatters is created for each row; each date is parsed as
                // ddMMyyyy and written back as dd/MM/yyyy.
                DateFormat formatter = new java.text.SimpleDateFormat("ddMMyyyy");
                Date fechaLiq = formatter.parse(fecha);
                DateFormat finalFormatter = new SimpleDateFormat("dd/MM/yyyy");
                viewMap.put("fechaLiq", finalFormatter.format(fechaLiq));
                // completa la informacion del objeto a agregar
                viewMap.put("banco", map.get("BANCO"));
                viewMap.put("comprobante", map.get("comprobante"));
                // obtiene y formatea la fecha de deposito
                String fechaDeposito = (String) map.get("deposito");
                while (fechaDeposito.length() < 8) {
                    fechaDeposito = "0" + fechaDeposito;
                }
                Date fechaDep = formatter.parse(fechaDeposito);
                viewMap.put("fechaDep", finalFormatter.format(fechaDep));
                viewMap.put("concepto", map.get("CONCEPTO"));
                viewMap.put("localidad", map.get("localidad"));
                // credito and debito are parsed as given, with no scaling, while TASA is divided
                // by 100: "1250" becomes 12.5.
                viewMap.put("credito", new Double(map.get("credito").toString()));
                viewMap.put("debito", new Double(map.get("debito").toString()));
                // obtiene la tasa
                double tasa = ((Double.valueOf(map.get("TASA").toString())).doubleValue()) / 100;
                viewMap.put("tasa", new Double(tasa));
                // agrega el objeto al listado
                view.add(viewMap);
            }

            // no acepta valores a partir de este punto
            wasClosedTransaction = true;

            return view;
        } catch (Exception e) {
            logger.error("", e);
            event.log("error", e.getMessage());
            // no acepta valores a partir de este punto
            wasClosedTransaction = true;
            throw new ApplicationException(e.getMessage(), e);
        } finally {
            // se finaliza el LOG
            if (event != null) {
                event.save(manager);
            }

            if (ts != null) {
                    TS.releaseTSName(ts);
                    logger.debug("Liberando TS " + ts);
            }

            if (!wasClosedTransaction) {
                lsl.loggerSessionNotClosed(executorName);
            }
        }
    }

    /**
     * Obtiene los cheques pendientes de la cuenta.
     *
     * @param account -
     *            cuenta a buscar.
     * @throws ApplicationException -
     */
    @SuppressWarnings("unchecked")
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Collection getChequesPendientes(Account account, Map loggerMap) throws ApplicationException {

        // Pages through the pending cheques and returns the host's own row maps, changed in place:
        // the dates are written as dd/MM/yyyy under fecha and fechaDep, and importe is rewritten
        // as text divided by 100.
        TransactionLogEvent event = null;
        String executorName = "AccountRESUQueryEJB.getChequesPendientes";
        boolean wasClosedTransaction = false;
        String ts = null;
        TSService TS = TSService.getInstance();
        List view = CollectionFactory.createList();
        Collection returnCollection = null;
        String nroItem = "0";
        try {
            event = lsl.getTransactionLogEvent(loggerMap);
            // incia el LOG
            event.log("descripcion-proceso", "Obteniendo cheques pendientes para la cuenta ");
            event.log("numero-cuenta", account.getSucursal() + "-" + account.getNumber());
            event.log("tipo-cuenta", account.getType());

            ts = TS.getTSName();
            logger.debug("Bloqueando TS " + ts);

            MessageConstructor messageConstructor = MessageConstructor.getInstance();
            MessageToHost generateRequest = messageConstructor.createChequesPendientesMessage(account, nroItem, "G", ts);
            // se envia el mensaje al host
            returnCollection = mmsl.sendMessage(generateRequest, event);

            if (returnCollection != null) {
                Object[] items = returnCollection.toArray();
                while (!(((HashMap) items[items.length - 1]).get("mensaje").toString().equals("F"))
                        &&
                        !(((HashMap) items[items.length - 1]).get("mensaje").toString().equals("R"))
                        &&
                        items.length < 9999) {
                    nroItem = String.valueOf(Integer.parseInt(((HashMap) items[items.length - 1]).get("item").toString()));
                    MessageToHost Request = messageConstructor.createChequesPendientesMessage(account, nroItem, "M", ts);

                    // se envia el pedido al host por mas movimientos
                    Collection auxList = mmsl.sendMessage(Request, event);
                    returnCollection.addAll(auxList);
                    items = auxList.toArray();
                }
                // se libera la comunicacion con el host
                nroItem = "0";
                MessageToHost releaseRequest = messageConstructor.createChequesPendientesMessage(account, nroItem, "B", ts);
                mmsl.sendMessage(releaseRequest, event);
            } else {
                returnCollection = CollectionFactory.createList();
            }

            Iterator iterator = returnCollection.iterator();
            while (iterator.hasNext()) {
                Map map = (HashMap) iterator.next();
                // The all-zero check applies to acreditacion, whose formatted value is stored
                // under fecha; the raw acreditacion entry stays in the map.
                String fecha = (String) map.get("acreditacion");
                if (fecha.equals("00000000")) {
                    throw new Exception("Empty host message");
                }
                while (fecha.length() < 8) {
                    fecha = "0" + fecha;
                }
                DateFormat formatter = new java.text.SimpleDateFormat("ddMMyyyy");
                Date fechaLiq = formatter.parse(fecha);
                DateFormat finalFormatter = new SimpleDateFormat("dd/MM/yyyy");
                map.put("fecha", finalFormatter.format(fechaLiq));
                // obtiene y formatea la fecha de deposito
                String fechaDeposito = (String) map.get("deposito");
                while (fechaDeposito.length() < 8) {
                    fechaDeposito = "0" + fechaDeposito;
                }
                Date fechaDep = formatter.parse(fechaDeposito);
                map.put("fechaDep", finalFormatter.format(fechaDep));
                // An importe of "12345" becomes "123.45". The key is overwritten, so the raw
                // hundredths value no longer appears in the returned map.
                double importe = ((Double.valueOf(map.get("importe").toString())).doubleValue()) / 100;
                map.put("importe", String.valueOf(importe));
                // agrega el objeto al listado
                view.add(map);

            }

            // no acepta valores a partir de este punto
            wasClosedTransaction = true;

            return view;
        } catch (Exception e) {
            logger.error("Exception rise on getGestionMovimientos", e);
            // no acepta valores a partir de este punto
            wasClosedTransaction = true;
            throw new ApplicationException(e.getMessage(), e);
        } finally {
            // se cierra el LOG
            if (event != null) {
                event.save(manager);
            }

            if (ts != null) {
                    TS.releaseTSName(ts);
                    logger.debug("Liberando TS " + ts);
            }

            if (!wasClosedTransaction) {
                lsl.loggerSessionNotClosed(executorName);
            }
        }
    }

    /**
     * Looks up the branch by its code through the inherited get, using a parameter map with the
     * single key code; every caller reads getCrecer directly from the result.
     */
    private Sucursal findSucursal(String codSucursal) {
        final NamedQuery query = new NamedQuery(Sucursal.class, "sucursal.find.by.code");
        
        final Map<String, Object> parameters = CollectionFactory.createMap();
        parameters.put( "code", codSucursal );
        
        query.setParameters(parameters);
        
        Sucursal sucursal = (Sucursal)get(manager, Sucursal.class, parameters);
        
        return sucursal;
    }

    /**
     * Chooses the back end from the branch's getCrecer flag. Only the Crecer path uses nroTarjeta,
     * and only the host path writes a TransactionLogEvent.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Collection getChequesIngresadosxCamara(String nroTarjeta, Account account, Date fechaDesde, Date fechaHasta, Map loggerMap) throws Exception {
        
        // las sucursales Crecer no se consultan al host
        if (findSucursal(account.getSucursal()).getCrecer()) {
            return getChequesIngresadosxCamaraCrecer(nroTarjeta, account, fechaDesde, fechaHasta, loggerMap);
        }
        else {
            return getChequesIngresadosxCamaraHost(account, fechaDesde, fechaHasta, loggerMap);
        }
    }

    /**
     * Builds a TR request with its header filled inline, the range as yyyyMMdd and the current
     * date and time as both transaction and process values, and sends it through
     * chequesPorCamaraMessageSender.
     */
    private Collection getChequesIngresadosxCamaraCrecer(String nroTarjeta, Account account, Date fechaDesde, Date fechaHasta, Map loggerMap) throws Exception {
        ConsCheqPropCamRequest request = new ConsCheqPropCamRequest();
        
        List<ChequesPropiosIngresadosxCamaraResponseDTO> chequesIngresados = CollectionFactory.createList();
        
        String desde = DateUtils.getDateTimeFormat(fechaDesde, "yyyyMMdd");
        String hasta = DateUtils.getDateTimeFormat(fechaHasta, "yyyyMMdd");
        String today = DateUtils.getDateTimeFormat(DateUtils.getToday(), "yyyyMMdd");
        String hora = DateUtils.getDateTimeFormat(DateUtils.getToday(), "HH:mm:ss");
        
        CommonQueriesServiceLocal commonQueriesEJB = (CommonQueriesServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(CommonQueriesService.class);
        String accountType = commonQueriesEJB.getAccountTypeCodeForSystem("SBL", account.getType());
        // Unlike getRequest, the branch and the number are joined without padding before being
        // wrapped in Numeric.
        String cuentaCrecer = accountType + account.getSucursal() + account.getNumber();
        
        request.setTipoMensaje("TR");
        request.setNroSecuencia(new Numeric(Sequencer.nextValue("mainframe_sequence")));
        request.setFechaNegocio(new DateUnit(today));
        request.setFechaProceso(new DateUnit(today));
        request.setHoraProceso(new TimeUnit(hora));
        request.setIdOperador(new Numeric(0));
        request.setIdCanal("BIE");
        request.setIdESB("");

        request.setFechaTx(new DateUnit(today));
        request.setHoraTx(new TimeUnit(hora));
        request.setFecNego(new DateUnit(today));
        request.setTarjeta(new Numeric(nroTarjeta));
        request.setCuenta(new Numeric(cuentaCrecer));
        request.setFechaDesde(new DateUnit(desde));
        request.setFechaHasta(new DateUnit(hasta));
        
        BancaEsbConfig movimientosConfig = (BancaEsbConfig) ServiceProvider.getInstance().lookupService("bancaEsbConfig");
        // The row limit comes from getCantChequesIngresadosxCamara and is null when that setting
        // is absent.
        Numeric cantMovimientos = movimientosConfig.getCantChequesIngresadosxCamara() != null ? new Numeric(movimientosConfig.getCantChequesIngresadosxCamara()) : null;
        request.setCantidadMovimientos(cantMovimientos);

        MessageSender sender = (MessageSender) ServiceProvider.getInstance().lookupService("chequesPorCamaraMessageSender");
        ConsCheqPropCamResponse response = (ConsCheqPropCamResponse) sender.send(request, ConsCheqPropCamResponse.class);

        // A null reply yields an empty list; a status other than OK throws with the translated
        // text, or with the code when no text is configured.
        if(response != null) {
            MessageResponse messageResponse = response.getStatus().getMessages();
           
            if (!(messageResponse.getMessage().equals("OK"))) {
                OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);

                String messageCode = messageResponse.getMessageCode();
                String messageError = operacionEJB.getExternalSystemMessaje(messageCode);
                
                if (StringUtils.isBlank(messageError)) {
                    messageError = messageCode;
                }

                throw ExceptionFactory.createBackendErrorException(messageError, messageCode);
            }
           
            Iterator iterator = response.getChequesIngresadosPorCamara().iterator();
    
            while(iterator.hasNext()) {
                ChequeIngresadoPorCamaraResponse cheqResponse = (ChequeIngresadoPorCamaraResponse) iterator.next();
                
                ChequesPropiosIngresadosxCamaraResponseDTO cheque = new ChequesPropiosIngresadosxCamaraResponseDTO();
                
                // saldo from each reply row becomes the cheque's importe without scaling, whereas
                // the host path divides its importe by 100.
                cheque.setFecha(cheqResponse.getFechaAcreditacion().getDate());
                cheque.setImporte(cheqResponse.getSaldo().doubleValue());
                cheque.setNroCheque(cheqResponse.getNumeroCheque().toString());

                String origen = "";
                
                // The origin codes 00, 66 and 99 map to the three labels below, and any other code
                // leaves the origin empty.
                if (cheqResponse.getOrigenCheque().equals("00")) {
                    origen = "C\u00e1mara";
                }
                else if (cheqResponse.getOrigenCheque().equals("66")) {
                    origen = "Ventanilla";
                }
                else if (cheqResponse.getOrigenCheque().equals("99")) {
                    origen = "Canje Interno";
                }
                
                cheque.setOrigen(origen);
                
                chequesIngresados.add(cheque);
            }
        }
                
        return chequesIngresados;
    }

    /**
     * Host path: pages through the rows for the date range, then builds one DTO per row.
     * fechaDebito is parsed as ddMMyyyy, tipoCheque C becomes Cámara and anything else Ventanilla,
     * and importe is divided by 100.
     */
    @SuppressWarnings("unchecked")
    private Collection getChequesIngresadosxCamaraHost(Account account, Date fechaDesde, Date fechaHasta, Map loggerMap)
            throws ApplicationException, Exception, RemoteException {
        TransactionLogEvent event = null;
        CollectionFactory.createList();
        Collection returnCollection = null;
        String log = "Recuperando cuenta"; //$NON-NLS-1$
        String executorName = "AccountRESUQueryEJB.getChequesIngresadosxCamara";
        String ts = null;
        TSService TS = TSService.getInstance();
        String nroItem = "0"; //$NON-NLS-1$

        try {
            event = this.lsl.getTransactionLogEvent(loggerMap);
            event.log("descripcion-proceso", "Obteniendo cheques ingresados por camara  para la cuenta");
            event.log("numero-cuenta", account.getSucursal() + "-" + account.getNumber());
            event.log("tipo-cuenta", account.getType());

            ts = TS.getTSName();
            logger.debug("Bloqueando TS " + ts);

            MessageConstructor messageConstructor = MessageConstructor.getInstance();
            MessageToHost generateRequest = messageConstructor.createChequesxCamaraMessage(account, nroItem, "G", ts, fechaDesde, fechaHasta);
            // se envia el mensaje al host
            returnCollection = this.mmsl.sendMessage(generateRequest, event);

            if (returnCollection != null) {
                Object[] items = returnCollection.toArray();
                // Same stop rule as the other host queries: F or R on the last row of the latest
                // page, or a page of 9999 rows or more.
                while (!(((HashMap) items[items.length - 1]).get("mensaje").toString().equals("F"))
                        &&
                        !(((HashMap) items[items.length - 1]).get("mensaje").toString().equals("R"))
                        &&
                        items.length < 9999) {
                    nroItem = String.valueOf(Integer.parseInt(((Map) items[items.length - 1]).get("item").toString()));
                    MessageToHost Request = messageConstructor.createChequesxCamaraMessage(account, nroItem, "M", ts, fechaDesde, fechaHasta);
                    // se envia el pedido al host por mas movimientos
                    Collection auxList = this.mmsl.sendMessage(Request, event);
                    returnCollection.addAll(auxList);
                    items = auxList.toArray();
                }
                // se libera la comunicacion con el host
                nroItem = "0"; //$NON-NLS-1$
                MessageToHost Request = messageConstructor.createChequesxCamaraMessage(account, nroItem, "B", ts, fechaDesde, fechaHasta);
                this.mmsl.sendMessage(Request, event);
            } else {
                returnCollection = CollectionFactory.createList();
            }

            Iterator iterator = returnCollection.iterator();

            List<ChequesPropiosIngresadosxCamaraResponseDTO> chequesIngresados = CollectionFactory.createList();
            while (iterator.hasNext()) {

                final ChequesPropiosIngresadosxCamaraResponseDTO cheque = new ChequesPropiosIngresadosxCamaraResponseDTO();

                final Map map = (HashMap) iterator.next();

                // obtiene y formatea la fecha de debito
                String fecha = (String) map.get("fechaDebito");
                // An all-zero debit date stops the whole query, and the exception reaches the
                // caller through the rethrow below.
                if (fecha.equals("00000000")) {
                    throw new Exception("Empty host message");
                }
                while (fecha.length() < 8) {
                    fecha = "0" + fecha;
                }
                final DateFormat formatter = new SimpleDateFormat("ddMMyyyy");

                final Date fechaRechazo = formatter.parse(fecha);
                new SimpleDateFormat("dd/MM/yyyy");
                cheque.setFecha(fechaRechazo);
                final String tipoCheque = (String) map.get("tipoCheque");

                cheque.setOrigen(tipoCheque.equals("C") ? "Cámara" : "Ventanilla"); // obtiene
                                                                                        // despcripcion del
                                                                                        // tipo de cheque
                final String nroCheque = (String) map.get("nroCheque");

                cheque.setNroCheque(nroCheque);

                // An importe of "5000" becomes 50.0; a row without importe throws, which ends the
                // whole query.
                double importe = ((Double.valueOf((String) map.get("importe"))).doubleValue()) / 100; // obtiene el importe

                cheque.setImporte(importe);

                chequesIngresados.add(cheque);
            }

            return chequesIngresados;
        }
        catch (Exception e) {
            logger.error(log + ".............[ FAIL ]\n", e); //$NON-NLS-1$
            // Rethrown as it is, without wrapping, so callers see the original exception type; the
            // finally block still saves the log and releases the TS name.
            throw e;

        } finally {
            if (event != null) {
                event.save(this.manager);
            }

            if (ts != null) {
                TS.releaseTSName(ts);
                logger.debug("Liberando TS " + ts);
            }

        }

    }

    /**
     * Obtiene los cheques propios rechazados.
     *
     * @param account -
     *            cuenta a buscar.
     * @return cheques propios de la cuenta.
     * @throws Exception -
     *             si ocurre un error.
     */
    @SuppressWarnings("unchecked")
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public List getChequesPropiosRechazados(String nroTarjeta, Account account, Map loggerMap, String fechaDesde, String fechaHasta) throws Exception {
        // las sucursales Crecer no se consultan al host
        if (findSucursal(account.getSucursal()).getCrecer()) {
            // Both paths receive fechaDesde and fechaHasta as strings; the Crecer path parses them
            // as dd/MM/yyyy, and the host path hands them to MessageConstructor unchanged.
            return getChequesPropiosRechazadosCrecer(nroTarjeta, account, loggerMap, fechaDesde, fechaHasta);
        }
        else {
            return getChequesPropiosRechazadosToHost(account, loggerMap, fechaDesde, fechaHasta);
        }
    }

    /**
     * Builds the rejected-cheques request as a header filled inline with type CO, plus a nested
     * ConsultaCheqPropWebServiceReq that carries the card, the account, the yyyyMMdd range and the
     * row limit. Reply rows become DTOs whose amount and fine are taken as sent.
     */
    private List getChequesPropiosRechazadosCrecer(String nroTarjeta, Account account, Map loggerMap, String fechaDesde, String fechaHasta) throws Exception {
        ConsultaChequesPropiosRechazadosRequest request = new ConsultaChequesPropiosRechazadosRequest();
        List<ChequesPropiosRechazadosResponseDTO> chequesRechazados = CollectionFactory.createList();

        String today = DateUtils.getDateTimeFormat(DateUtils.getToday(), "yyyyMMdd");
        String hora = DateUtils.getDateTimeFormat(DateUtils.getToday(), "HH:mm:ss");

        // fechaDesde and fechaHasta must be dd/MM/yyyy; they are resent as yyyyMMdd.
        String desde = DateUtils.getDateTimeFormat(DateUtils.getDateFromString(fechaDesde, "dd/MM/yyyy"), "yyyyMMdd");
        String hasta = DateUtils.getDateTimeFormat(DateUtils.getDateFromString(fechaHasta, "dd/MM/yyyy"), "yyyyMMdd");
        
        request.setTipoMensaje("CO");

        ConsultaChequesPropiosRechazadosResponse response = null;
        
        request.setNroSecuencia(new Numeric(Sequencer.nextValue("mainframe_sequence")));
        request.setFechaNegocio(new DateUnit(today));
        request.setFechaProceso(new DateUnit(today));
        request.setHoraProceso(new TimeUnit(hora));
        request.setIdOperador(new Numeric(0));
        request.setIdCanal("BIE");
        request.setIdESB("");
        request.setUserId("");
        request.setServerName("");

        ConsultaCheqPropWebServiceReq webServiceReq = new ConsultaCheqPropWebServiceReq();
        webServiceReq.setFechaTx(new DateUnit(today));
        webServiceReq.setHoraTx(new TimeUnit(hora));
        webServiceReq.setFecNego(new DateUnit(today));
        webServiceReq.setTarjeta(new Numeric(nroTarjeta));
        
        CommonQueriesServiceLocal commonQueriesEJB = (CommonQueriesServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(CommonQueriesService.class);
        String accountType = commonQueriesEJB.getAccountTypeCodeForSystem("SBL", account.getType());
        String cuentaCrecer = accountType + account.getSucursal() + account.getNumber();
        
        webServiceReq.setCuenta(new Numeric(cuentaCrecer));
        webServiceReq.setFechaDesde(new DateUnit(desde));
        webServiceReq.setFechaHasta(new DateUnit(hasta));

        BancaEsbConfig movimientosConfig = (BancaEsbConfig) ServiceProvider.getInstance().lookupService("bancaEsbConfig");
        // The row limit is read from the same setting as the cleared-cheques query,
        // getCantChequesIngresadosxCamara.
        Numeric cantMovimientos = movimientosConfig.getCantChequesIngresadosxCamara() != null ? new Numeric(movimientosConfig.getCantChequesIngresadosxCamara()) : null;
        webServiceReq.setCantidadMovimientos(cantMovimientos);

        request.setWebServiceReq(webServiceReq);

        MessageSender sender = (MessageSender) ServiceProvider.getInstance().lookupService("chequesRechazadosMessageSender");
        response = (ConsultaChequesPropiosRechazadosResponse) sender.send(request, ConsultaChequesPropiosRechazadosResponse.class);

        if( response != null ) {

	        MessageResponse messageResponse = response.getStatus().getMessages();

	        if (!(messageResponse.getMessage().equals("OK"))) {
	            OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
	            String messageCode = messageResponse.getMessageCode();
	            String messageError = operacionEJB.getExternalSystemMessaje(messageCode);
	            
	            if (StringUtils.isBlank(messageError)) {
	                messageError = messageCode;
	            }

	            throw ExceptionFactory.createBackendErrorException(messageError, messageCode);
	        }
        

	        Iterator iterator = response.getChequesRechazados().iterator();
	
	        while (iterator.hasNext()) {
	            ChequeRechazadoResponse cheqResponse = (ChequeRechazadoResponse) iterator.next();
	
	            ChequesPropiosRechazadosResponseDTO cheque = new ChequesPropiosRechazadosResponseDTO();
	
	            // Every DTO carries the account id as text, the same value the host path sets.
	            cheque.setAccount(account.getId().toString());
	            cheque.setFecha(cheqResponse.getFechaRechazo().getDate());
	            cheque.setImporte(cheqResponse.getImporteCheque().doubleValue());
	            cheque.setMulta(cheqResponse.getMontoCobradoMulta().doubleValue());
	            cheque.setNroCheque(cheqResponse.getNumeroCheque().toString());

	            String origen = "";
	
	            // Uses the same code mapping as the cleared-cheques query, with Canje interno
	            // written in lower case here; unknown codes leave the origin empty.
	            if( cheqResponse.getOrigenCheque().equals("00") ) {
	                origen = "C\u00e1mara";
	            }
	            else if( cheqResponse.getOrigenCheque().equals("66") ) {
	                origen = "Ventanilla";
	            }
	            else if( cheqResponse.getOrigenCheque().equals("99") ) {
	                origen = "Canje interno";
	            }
	            
	            cheque.setOrigen(origen);	            
	            // causa1 holds the rejection code as text, while causa2 and motivo both receive
	            // the rejection description.
	            cheque.setCausa1(cheqResponse.getCodigoMotivoRechazo().toString());
	            cheque.setCausa2(cheqResponse.getDescripcionMotivoRechazo());
	            cheque.setMotivo(cheqResponse.getDescripcionMotivoRechazo());

	            chequesRechazados.add(cheque);
	        }
        }
        
        return chequesRechazados;    
    }

    /**
     * Pages like the other host queries, then converts each row inside its own try block. A row
     * that fails, including one whose FEC-RECHAZO-1 is "00000000", is logged and skipped, and the
     * other rows are still returned.
     */
    private List getChequesPropiosRechazadosToHost(Account account, Map loggerMap, String fechaDesde, String fechaHasta)throws ApplicationException, Exception, RemoteException {
        TransactionLogEvent event = null;
        Collection returnCollection = null;
        String log = "Recuperando cuenta"; //$NON-NLS-1$
        String executorName = "AccountEJB.getChequesPropiosRechazados";
        boolean wasClosedTransaction = false;
        String ts = null;
        TSService TS = TSService.getInstance();
        String nroItem = "0"; //$NON-NLS-1$
        try {

            event = lsl.getTransactionLogEvent(loggerMap);
            // The log puts the account type, branch and number in the description instead of
            // writing separate numero-cuenta and tipo-cuenta entries.
            event.log("descripcion-proceso", "Obteniendo cheques rechazados para la cuenta " + account.getType() + " " + account.getSucursal() + "-" + account.getNumber());

            ts = TS.getTSName();
            logger.debug("Bloqueando TS " + ts);

            MessageConstructor messageConstructor = MessageConstructor.getInstance();
            MessageToHost generateRequest = messageConstructor.createChequesPropiosRechazadosMessage(account, nroItem, "G", ts, fechaDesde, fechaHasta);
            returnCollection = mmsl.sendMessage(generateRequest, event);

            if (returnCollection != null) {
                Object[] items = returnCollection.toArray();
                // Same stop rule as the other host queries: F or R on the last row of the latest
                // page, or a page of 9999 rows or more.
                while (!(((HashMap) items[items.length - 1]).get("mensaje").toString().equals("F"))
                        &&
                        !(((HashMap) items[items.length - 1]).get("mensaje").toString().equals("R"))
                        &&
                        items.length < 9999) {
                    nroItem = String.valueOf(Integer.parseInt(((HashMap) items[items.length - 1]).get("item").toString()));

                    MessageToHost request = messageConstructor.createChequesPropiosRechazadosMessage(account, nroItem, "M", ts, fechaDesde, fechaHasta);
                    // se envia el pedido al host por mas movimientos
                    Collection auxList = mmsl.sendMessage(request, event);
                    returnCollection.addAll(auxList);
                    items = auxList.toArray();
                }
                // se libera la comunicacion con el host
                nroItem = "0";
                MessageToHost releaseRequest = messageConstructor.createChequesPropiosRechazadosMessage(account, nroItem, "B", ts, fechaDesde, fechaHasta);
                mmsl.sendMessage(releaseRequest, event);
            } else {
                returnCollection = CollectionFactory.createList();
            }

            Iterator iterator = returnCollection.iterator();

            List<ChequesPropiosRechazadosResponseDTO> chequesRechazados = CollectionFactory.createList();
            while (iterator.hasNext()) {            	
            	final Map map = (HashMap) iterator.next();
            	final ChequesPropiosRechazadosResponseDTO cheque = new ChequesPropiosRechazadosResponseDTO();
            	try {
                    String fecha = (String) map.get("FEC-RECHAZO-1");// obtiene y formatea la fecha de
                                                                                        // rechazo
                    if (fecha.equals("00000000")) {
                        throw new Exception("Empty host message");
                        }
                    while (fecha.length() < 8) {
                        fecha = "0" + fecha;
                        }
                    final DateFormat formatter = new SimpleDateFormat("ddMMyyyy");
                    final Date fechaRechazo = formatter.parse(fecha);
                    
                    cheque.setFecha(fechaRechazo);
                    
                    final String tipoCheque = (String) map.get("tipoCheque");
                    
                    // tipoCheque C becomes Camara, written here without the accent, and any other
                    // value becomes Ventanilla.
                    cheque.setOrigen(tipoCheque.equals("C") ? "Camara" : "Ventanilla"); // obtiene
                                                                                            // despcripcion del
                                                                                            // tipo de cheque                                                                                           
                    final String nroCheque = (String) map.get("nroCheque");
                    
                    cheque.setNroCheque(nroCheque);
                    
                    // importe and MULTA are in hundredths: "12345" and "500" give 123.45 and 5.0.
                    // A missing value throws, and only this row is skipped.
                    double importe = ((Double.valueOf((String) map.get("importe"))).doubleValue()) / 100; // obtiene el importe
                    
                    cheque.setImporte(importe);
                    
                    double multa = ((Double.valueOf((String) map.get("MULTA"))).doubleValue()) / 100; // obtiene la multa cobrada
                    
                    cheque.setMulta(multa);

                    final String causa1 = (String) map.get("CAUSA-1");// obtiene el codigo del primer motivo de
                                                               // rechazo
                    cheque.setCausa1(causa1);                  
                    
                    // causa2 comes from subCausa, and motivo is not set on this path.
                    final String causa2 = (String) map.get("subCausa");// obtiene la deccripcion del primer motivo de
                                                             // rechazo
                    cheque.setCausa2(causa2);
                    
                    cheque.setAccount(account.getId().toString());                   
                    // agrega el objeto al listado
                    chequesRechazados.add(cheque);
                }
                catch( ParseException e ) {
	                // A date that cannot be parsed drops only this row.
	                logger.error("Error al parsear la fecha", e);
	            }
	            catch( Exception e ) {
	                logger.error("Exception raised. " + e.getMessage(), e);	                
	            }
            }

            // pone el valor para no aceptar mas parametros a partir de este
            // punto
            wasClosedTransaction = true;

            return chequesRechazados;
        } catch (Exception e) {
            logger.error(log + ".............[ FAIL ]\n", e); //$NON-NLS-1$
            // pone el valor para no aceptar mas parametros a partir de este
            // punto
            wasClosedTransaction = true;
            // Rethrown without wrapping after the flag is set, so the finally block saves the log
            // and releases the TS name but does not call loggerSessionNotClosed.
            throw e;

        } finally {
            // cierra el LOG
            if (event != null) {
                event.save(manager);

            }

            if (ts != null) {
                TS.releaseTSName(ts);
                logger.debug("Liberando TS " + ts);
            }

            if (!wasClosedTransaction) {
                lsl.loggerSessionNotClosed(executorName);
            }

        }

    }

    /**
     * Obtiene los cheques terceros rechazados.
     *
     * @param account -
     *            cuenta a buscar.
     * @return colecci\u00f3n de cheques rechazados por el cliente.
     * @throws Exception -
     *             si ocurre un error.
     */
    @SuppressWarnings("unchecked")
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Override
    public List getChequesTercerosRechazados(Account account, Map loggerMap) throws Exception {

        // Pages through the third-party rejected cheques and builds a view map per row: the
        // rejection date from acreditacion, the issuing bank's name found by BCO-EMISOR, the last
        // five digits of the cheque number, importe divided by 100 and the MOTIVO text.
        TransactionLogEvent event = null;
        LinkedList view = new LinkedList();
        Collection returnCollection = null;
        String log = "Recuperando cuenta";
        String executorName = "AccountEJB.getChequesTercerosRechazados";
        boolean wasClosedTransaction = false;
        String ts = null;
        TSService TS = TSService.getInstance();
        String nroItem = "0";
        try {
            event = lsl.getTransactionLogEvent(loggerMap);
            event.log("descripcion-proceso", "Obteniendo cheques de terceros rechazados para la cuenta " + account.getType() + " " + account.getSucursal() + "-" + account.getNumber());

            ts = TS.getTSName();
            logger.debug("Bloqueando TS " + ts);

            MessageConstructor messageConstructor = MessageConstructor.getInstance();
            MessageToHost generateRequest = messageConstructor.createChequesTercerosRechazadosMessage(account, nroItem, "G", ts);
            returnCollection = mmsl.sendMessage(generateRequest, event);

            if (returnCollection != null) {
                Object[] items = returnCollection.toArray();

                // Same stop rule as the other host queries: F or R on the last row of the latest
                // page, or a page of 9999 rows or more.
                while (!(((HashMap) items[items.length - 1]).get("mensaje").toString().equals("F"))
                        &&
                        !(((HashMap) items[items.length - 1]).get("mensaje").toString().equals("R"))
                        &&
                        items.length < 9999) {
                    nroItem = String.valueOf(Integer.parseInt(((HashMap) items[items.length - 1]).get("item").toString()));
                    MessageToHost request = messageConstructor.createChequesTercerosRechazadosMessage(account, nroItem, "M", ts);
                    // se envia el pedido al host por mas movimientos
                    Collection auxList = mmsl.sendMessage(request, event);
                    returnCollection.addAll(auxList);
                    items = auxList.toArray();
                }
                // se libera la comunicacion con el host
                nroItem = "0";
                MessageToHost releaseRequest = messageConstructor.createChequesTercerosRechazadosMessage(account, nroItem, "B", ts);
                mmsl.sendMessage(releaseRequest, event);
            } else {
                returnCollection = CollectionFactory.createList();
            }

            Iterator iterator = returnCollection.iterator();
            while (iterator.hasNext()) {
                Map map = (HashMap) iterator.next();
                Map viewMap = CollectionFactory.createMap();
                // obtiene la fecha de
                // rechazo
                String fecha = (String) map.get("acreditacion");
                // An all-zero acreditacion aborts the whole query, unlike the own rejected
                // cheques, where only that row is skipped.
                if (fecha.equals("00000000")) {
                    throw new Exception("Empty host message");
                }
                while (fecha.length() < 8) {
                    fecha = "0" + fecha;
                }
                DateFormat formatter = new SimpleDateFormat("ddMMyyyy");
                Date fechaRechazo = formatter.parse(fecha);
                DateFormat finalFormatter = new SimpleDateFormat("dd/MM/yyyy");
                viewMap.put("fecha", finalFormatter.format(fechaRechazo));
                String bcoEmisorPK = (String) map.get("BCO-EMISOR");// obtiene la PK del
                                                                        // banco emisor
                Bank bank = null;
                try {
                    logger.info("Searching bank bussinessPK=" + bcoEmisorPK);
                    // Each row runs its own lookup through retrieveByBusinessPK with the
                    // BCO-EMISOR value; a lookup failure is logged and does not stop the row.
                    bank = super.retrieveByBusinessPK(manager, Bank.class, bcoEmisorPK);
                }
                catch( Exception e ){
                    logger.error("no puede buscar el banco " + e.getMessage(), e);
                }
                // When the lookup above failed or found nothing, the denomination is left empty.
                viewMap.put("bcoEmisor", bank != null ? bank.getDenominacion() : ""); // obtiene la denominacion del banco emisor

                // Only the last five characters are kept, so "0012345678" gives "45678". A number
                // shorter than five characters throws StringIndexOutOfBoundsException, which ends
                // the whole query through the outer catch.
                String nroCheque = (String) map.get("nroCheque");
                // obtiene los ultimos 5 digitos del nro de cheque
                viewMap.put("nroCheque", nroCheque.substring(nroCheque.length() - 5, nroCheque.length()));
                // An importe of "12345" is stored as the text "123.45".
                double importe = (Double.valueOf((String) map.get("importe")).doubleValue()) / 100;// obtiene el
                                                                                                    // importe del
                                                                                                    // cheque
                viewMap.put("importe", String.valueOf(importe));
                String motivo = (String) map.get("MOTIVO");
                // obtiene el motivo del rechazo
                viewMap.put("motivo", motivo);
                // agrega el objeto al listado a retornar
                view.add(viewMap);
            }

            // pone el valor para no aceptar mas parametros a partir de este
            // punto
            wasClosedTransaction = true;

            return view;
        } catch (Exception e) {
            logger.error(log + ".............[ FAIL ]\n", e); // $NON-NLS-1$
            // pone el valor para no aceptar mas parametros a partir de este
            // punto
            wasClosedTransaction = true;
            throw e;
        } finally {
            // cierra el Log de ejecucion
            if (event != null) {
                event.save(manager);
            }
            if (ts != null) {
                TS.releaseTSName(ts);
                logger.debug("Liberando TS " + ts);
            }
            // Reached only when something other than an Exception leaves the try, because both the
            // return and the catch set the flag first.
            if (!wasClosedTransaction) {
                lsl.loggerSessionNotClosed(executorName);
            }

        }
    }
}

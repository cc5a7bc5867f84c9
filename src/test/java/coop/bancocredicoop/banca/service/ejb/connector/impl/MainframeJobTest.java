package coop.bancocredicoop.banca.service.ejb.connector.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.domain.dto.consultas.ConsultaChequesDTO;
import com.dorberio.cbank.domain.dto.productos.ChequesPropiosIngresadosxCamaraResponseDTO;
import com.dorberio.cbank.domain.dto.productos.ChequesPropiosRechazadosResponseDTO;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.web.utils.delegates.AccountDelegate;
import com.dorberio.cbank.web.utils.delegates.AccountGetterDelegate;
import com.dorberio.cbank.web.utils.delegates.AdherentDelegate;
import com.dorberio.cbank.web.utils.delegates.OperatorDelegate;
import com.dorberio.cbank.web.utils.delegates.PlazoFijoDelegate;
import com.dorberio.cbank.web.utils.delegates.PrestamosDelegate;

import coop.bancocredicoop.banca.service.ejb.product.impl.AccountGetterService;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountGetterServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.esb.stub.MainframeHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/**
 * Mainframe, on the records it holds for the people of shared/DATA.md: an account's balance as the account query
 * (CONSULTA.CUENTA) reads it, built by
 * MessageConstructor, sent through MessageManager and ConnectorService to the mainframe's stand-in
 * and read back by the program's handler; a transfer between own accounts (ACTIVAR.TRANSFER.CTAS.PROPIAS),
 * whose host answer the manager checks as the activation does; a credit card's statement
 * (CONSULTA.TARJETA.CREDITO), the fixed-term rates (PLAZO.FIJO.PARAMETROS), an account's cheques rejected
 * and paid (RESU codes 04 and 06), cheques deposited in it (RESU.03, ChequesTercerosRechazados, RESU.GESVAL), an adherent's debit card (PAS.CONSULTA.TARJETA.NUMERO), a loan's instalments
 * (ARCO.PRESTAMOS.CUOTAS.PAGADAS and PENDIENTES) and a person's loans (ARCO.PRESTAMOS.VIGENTES, DATOS.GENERALES and
 * CUOTAS.PAGADAS.DETALLE).
 */
public class MainframeJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /** Individual 2's dollar account, which no test moves: its balance as the mainframe holds it. */
    @Test
    public void anAccountsDetailShowsItsBalance() throws Exception {
        AccountGetterServiceLocal cuentas = (AccountGetterServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(AccountGetterService.class);

        HashMap detalle = cuentas.getAccountDetails("191", "005", "0020021", "200031", "01", "00023456789", "2");
        HashMap desconocida = cuentas.getAccountDetails("191", "005", "0099990", "200031", "01", "00023456789", "2");

        assertEquals(1000.00, Double.parseDouble((String) detalle.get("saldo")), 0.001);
        assertEquals("20021", detalle.get("nrocuenta"));
        assertEquals("0", detalle.get("retorno"));
        assertEquals(MainframeHost.CUENTA_INEXISTENTE, desconocida.get("retorno"));
    }

    @Test
    public void aTransferBetweenOwnAccountsMovesTheBalancesOrIsRejectedForFunds() throws Exception {
        MainframeHost host = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        BigDecimal origen = host.saldo("191", "5", "10013");
        BigDecimal destino = host.saldo("191", "5", "20014");
        MessageManagerServiceLocal manager = (MessageManagerServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(MessageManagerService.class);

        manager.checkHostResponse(manager.sendMessage(transferencia("900001", "12050"), null));
        assertEquals(origen.subtract(new BigDecimal("120.50")), host.saldo("191", "5", "10013"));
        assertEquals(destino.add(new BigDecimal("120.50")), host.saldo("191", "5", "20014"));

        Collection respuesta = manager.sendMessage(transferencia("900002", "900000000"), null);
        try {
            manager.checkHostResponse(respuesta);
            fail("a transfer beyond the balance is accepted");
        } catch (OperationRejectedByHostException e) {
            assertEquals(MainframeHost.FONDOS_INSUFICIENTES, e.getMessage());
            assertEquals("Error 51", e.getErrorMessage());
        }
        assertEquals(origen.subtract(new BigDecimal("120.50")), host.saldo("191", "5", "10013"));
    }

    /** A host answer with no element carries no code, so the manager rejects it. */
    @Test
    public void anEmptyHostAnswerIsRejected() throws Exception {
        MessageManagerServiceLocal manager = (MessageManagerServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(MessageManagerService.class);
        try {
            manager.checkHostResponse(new ArrayList());
            fail("an empty host answer is accepted");
        } catch (OperationRejectedByHostException e) {
            assertEquals("-1", e.getMessage());
        }
    }

    /** Individual 1's Cabal card as the operator's card list shows it: its last statement and what is left of its limit. */
    @Test
    public void aCreditCardShowsItsStatementAndWhatIsLeftOfItsLimit() throws Exception {
        Map data = new HashMap();
        data.put("banco", "191");
        data.put("sucursal", "005");
        data.put("number", "0005001017");
        data.put("description", "Tarjeta Cabal");
        data.put("shortDescription", "TC");
        data.put("type", "3");
        Account tarjeta = new Account(data);
        tarjeta.setLinked(Boolean.TRUE);
        OperatorAccounts acceso = new OperatorAccounts();
        acceso.setAccount(Host.store(tarjeta));
        acceso.setEnabled(Boolean.TRUE);
        Adherente adherente = new Adherente();
        adherente.setIdMainframe("200030");
        adherente.setAdherentType(Operaciones.catalogo(AdherentType.class, "businessPK", PKConstants.TIPO_ADHERENTE_INDIVIDUO));
        adherente.setStatus(Operaciones.normal());
        Operador operador = new Operador();
        operador.setNroDoc("12345678");
        operador.setTipoDoc(Operaciones.dni());
        operador.setAdherente(Host.store(adherente));
        operador.setOperatorAccounts(Collections.singleton(acceso));
        Host.store(operador);

        Collection tarjetas = new OperatorDelegate().getCreditCards(operador.getId(), new HashMap());

        Map resumen = (Map) tarjetas.iterator().next();
        assertEquals("300000.0", resumen.get("limiteCompra"));
        assertEquals("12500.5", resumen.get("saldoActualPesos"));
        assertEquals("0.0", resumen.get("saldoActualDolares"));
        assertEquals("287499.5", resumen.get("compraDisponible"));
        assertEquals("1250.05", resumen.get("pagoMinimoPesosActual"));
        assertEquals(dia(5), resumen.get("fechaVencimientoActual"));
    }

    /** The pesos fixed-term rates, as the deposit form asks for them: from the circular's minimum, by term; the rate of an amount and term. */
    @Test
    public void fixedTermRatesAreListedByAmountBracket() throws Exception {
        List tasas = new PlazoFijoDelegate().getTasasPesos("200030", "01", "12345678", new HashMap());

        assertEquals(1, tasas.size());
        Map primero = (Map) tasas.get(0);
        assertEquals("1000.0", primero.get("monto"));
        assertEquals(Arrays.asList("30", "60", "90", "180"), primero.get("plazos"));
        assertEquals("35,0000", primero.get("tasa30"));
        assertEquals("36,0000", primero.get("tasa60"));
        assertEquals(36d, new PlazoFijoDelegate().getTNA(tasas, 50000d, 60), 0d);
    }

    /** The dollar savings accounts' rates (account type 2, system code 02, as wide as the rates query and with its 02 there). */
    @Test
    public void dollarFixedTermRatesAreListed() throws Exception {
        Map consulta = new HashMap();
        consulta.put("adherentId", "200030");
        consulta.put("tipoDoc", "01");
        consulta.put("nroDoc", "12345678");
        consulta.put("type", "2");
        List tasas = new PlazoFijoDelegate().getTasas(consulta, new HashMap());

        assertEquals(1, tasas.size());
        assertEquals("100.0", ((Map) tasas.get(0)).get("monto"));
        assertEquals("0,5000", ((Map) tasas.get(0)).get("tasa30"));
        assertEquals(1d, new PlazoFijoDelegate().getTNA(tasas, 2500d, 60), 0d);
    }

    /** Two users at once, 30 times each: the fixed-term rates and an account's last movements, each its own answer. */
    @Test
    public void twoUsersAtOnceGetTheirOwnAnswers() throws Exception {
        Callable<Object> tasas = new Callable<Object>() {
            public Object call() throws Exception {
                return new PlazoFijoDelegate().getTasasPesos("200030", "01", "12345678", new HashMap());
            }
        };
        Callable<Object> movimientos = new Callable<Object>() {
            public Object call() throws Exception {
                HashMap cuenta = new HashMap();
                cuenta.put("banco", "191");
                cuenta.put("sucursal", "005");
                cuenta.put("number", "0010013");
                cuenta.put("type", "1");
                return new ArrayList(new AccountGetterDelegate().getLastMovements(cuenta, new HashMap()));
            }
        };
        ExecutorService usuarios = Executors.newFixedThreadPool(2);
        try {
            List<Future<List<Object>>> respuestas = usuarios.invokeAll(Arrays.asList(veces(30, tasas), veces(30, movimientos)));
            assertEquals(Collections.nCopies(30, tasas.call()), respuestas.get(0).get());
            assertEquals(Collections.nCopies(30, movimientos.call()), respuestas.get(1).get());
        } finally {
            usuarios.shutdown();
        }
    }

    /** A user asking the same a number of times in a row, the answers in their order. */
    private static Callable<List<Object>> veces(final int veces, final Callable<Object> consulta) {
        return new Callable<List<Object>>() {
            public List<Object> call() throws Exception {
                List<Object> respuestas = new ArrayList<Object>();
                for (int i = 0; i < veces; i++) {
                    respuestas.add(consulta.call());
                }
                return respuestas;
            }
        };
    }

    /** The company's current account: its own cheques rejected within the dates asked, as the mainframe recorded them. */
    @Test
    public void anAccountsRejectedChequesAreListedWithinTheDates() throws Exception {
        Account cuenta = Operaciones.account(caballito(), "0030015", "CC", null);
        SimpleDateFormat ddMMyyyy = new SimpleDateFormat("dd/MM/yyyy");

        List cheques = new AccountDelegate().getChequesPropiosRechazados("", cuenta.getId().toString(), new HashMap(),
                ddMMyyyy.format(dia(-30)), ddMMyyyy.format(dia(0)));

        assertEquals(1, cheques.size());
        ChequesPropiosRechazadosResponseDTO cheque = (ChequesPropiosRechazadosResponseDTO) cheques.get(0);
        assertEquals(dia(-12), cheque.getFecha());
        assertEquals("Camara", cheque.getOrigen());
        assertEquals(45000.00, cheque.getImporte(), 0.001);
        assertEquals(450.00, cheque.getMulta(), 0.001);
        assertEquals("SIN FONDOS", cheque.getCausa2().trim());
    }

    /** The company's current account: its cheques paid within the dates asked, at the clearing house or the counter. */
    @Test
    public void anAccountsPaidChequesAreListedWithinTheDates() throws Exception {
        ConsultaChequesDTO consulta = new ConsultaChequesDTO();
        consulta.setCuenta(Operaciones.account(caballito(), "0030015", "CC", null).getId().toString());
        consulta.setTarjeta("");
        consulta.setFechaDesde(dia(-30));
        consulta.setFechaHasta(dia(-5));

        List cheques = (List) new AccountGetterDelegate().getChequesIngresadosxCamara(consulta, new HashMap());

        assertEquals(1, cheques.size());
        ChequesPropiosIngresadosxCamaraResponseDTO cheque = (ChequesPropiosIngresadosxCamaraResponseDTO) cheques.get(0);
        assertEquals(dia(-9), cheque.getFecha());
        assertEquals("00010003", cheque.getNroCheque());
        assertEquals(120000.00, cheque.getImporte(), 0.001);
    }

    /** Cheques of other drawers deposited in the company's account: to be credited, rejected today, and credited as values managed. */
    @Test
    public void anAccountsDepositedChequesAreListedPendingRejectedAndManaged() throws Exception {
        String cuenta = Operaciones.account(caballito(), "0030015", "CC", null).getId().toString();
        SimpleDateFormat ddMMyyyy = new SimpleDateFormat("dd/MM/yyyy");
        Map filtro = new HashMap();
        filtro.put("accountID", cuenta);
        filtro.put("desde", ddMMyyyy.format(dia(-10)));
        filtro.put("hasta", ddMMyyyy.format(dia(5)));
        filtro.put("filtro", "07");

        List pendientes = new ArrayList(new AccountGetterDelegate().getChequesPendientes(cuenta, new HashMap()));
        List rechazados = new AccountDelegate().getChequesTercerosRechazados(cuenta, new HashMap());
        List valores = new ArrayList(new AccountGetterDelegate().getGestionValores(filtro, new HashMap()));

        assertEquals(1, pendientes.size());
        Map pendiente = (Map) pendientes.get(0);
        assertEquals("00055501", pendiente.get("cheque"));
        assertEquals(ddMMyyyy.format(dia(2)), pendiente.get("fecha"));
        assertEquals("25000.0", pendiente.get("importe"));
        assertEquals(1, rechazados.size());
        Map rechazado = (Map) rechazados.get(0);
        assertEquals("77701", rechazado.get("nroCheque"));
        assertEquals("BANCO CREDICOOP COOPERATIVO LIMITADO", rechazado.get("bcoEmisor"));
        assertEquals("SIN FONDOS", rechazado.get("motivo").toString().trim());
        assertEquals(2, valores.size());
        assertEquals(ddMMyyyy.format(dia(-4)), ((Map) valores.get(0)).get("fechaLiq"));
        assertEquals(60000.0, (Double) ((Map) valores.get(0)).get("credito"), 0.001);
    }

    @Test
    public void anAdherentsDebitCardIsFound() throws Exception {
        assertEquals("6042010050010013", new AdherentDelegate().getTarjetaAsset("200030", "01", "12345678", new HashMap()));
    }

    /** Individual 1's personal loan, as ARCO lists its instalments: those paid, with how, and those still to pay, with their parts. */
    @Test
    public void aLoansInstalmentsAreListedPaidAndPending() throws Exception {
        PrestamosDelegate prestamos = new PrestamosDelegate();

        List pagadas = (List) prestamos.getPrestamosCuotas(prestamo(), 1, new HashMap());
        List pendientes = (List) prestamos.getPrestamosCuotas(prestamo(), 2, new HashMap());

        assertEquals(4, pagadas.size());
        Map pagada = (Map) pagadas.get(0);
        assertEquals("0001", pagada.get("nroCuota"));
        assertEquals("22000.0", pagada.get("importePagado"));
        assertEquals("22", pagada.get("tipoCuenta"));
        assertEquals(8, pendientes.size());
        Map pendiente = (Map) pendientes.get(0);
        assertEquals("0005", pendiente.get("nroCuota"));
        assertEquals("2000.0", pendiente.get("intereses"));
        assertEquals("22000.0", pendiente.get("totalCuota"));
    }

    /** The loans a person holds (ARCO.PRESTAMOS.VIGENTES), one loan's figures and one of its payments in detail. */
    @Test
    public void aPersonsLoansAreListedWithTheirFiguresAndPayments() throws Exception {
        PrestamosDelegate prestamos = new PrestamosDelegate();

        List vigentes = new java.util.ArrayList(prestamos.getPrestamosArco("01", "12345678", "00", new HashMap()));
        Map datos = prestamos.getPrestamosDatos(prestamo(), new HashMap());
        Map pago = new HashMap(prestamo());
        pago.put("NRO-CANCELACION", "0000000002");
        Map detalle = prestamos.getPrestamosCuotasDetalles(pago, new HashMap());

        assertEquals(1, vigentes.size());
        Map vigente = (Map) vigentes.get(0);
        assertEquals("0005000000007001", vigente.get("nroCredito"));
        assertEquals("8", vigente.get("cantVtosImpagos"));
        assertEquals("Pesos", vigente.get("moneda"));
        assertEquals("240000.0", datos.get("capitalOtorg"));
        assertEquals("160000.0", datos.get("saldoDeuda"));
        assertEquals("4", datos.get("cuotasPagadas"));
        assertEquals("0002", detalle.get("nroCuota"));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(cuota(2)), detalle.get("fechaPago"));
        try {
            prestamos.getPrestamosArco("01", "99999999", "00", new HashMap());
            fail("the loans of an unknown document are listed");
        } catch (ElementNotFoundException e) {
            assertEquals("error.getting.prestamos.data", e.getMessage());
        }
    }

    /** The request of individual 1's personal loan 7001 (centre 005), as the loans page passes it. */
    private static Map prestamo() {
        Map prestamo = new HashMap();
        prestamo.put("COD-MONEDA", "0");
        prestamo.put("COD-BANCO", "191");
        prestamo.put("CENTRO-ASIGNACION", "0005");
        prestamo.put("NRO-OPERACION", "000000007001");
        prestamo.put("COD-PRODUCTO", "PP");
        return prestamo;
    }

    /** The due day of the loan's instalment: as many months after the loan was granted, 130 days before the start. */
    private static Date cuota(int numero) {
        Calendar vencimiento = Calendar.getInstance();
        vencimiento.add(Calendar.DAY_OF_MONTH, -130);
        vencimiento.add(Calendar.MONTH, numero);
        return vencimiento.getTime();
    }

    /** Branch 005, not migrated to Crecer. */
    private static String caballito() {
        return "005";
    }

    /** The day (at midnight) the days given from today. */
    private static Date dia(int dias) {
        Calendar calendario = Calendar.getInstance();
        calendario.add(Calendar.DAY_OF_MONTH, dias);
        return fecha(calendario.get(Calendar.YEAR), calendario.get(Calendar.MONTH) + 1, calendario.get(Calendar.DAY_OF_MONTH));
    }

    private static Date fecha(int anio, int mes, int dia) {
        Calendar calendario = Calendar.getInstance();
        calendario.clear();
        calendario.set(anio, mes - 1, dia);
        return calendario.getTime();
    }

    /** The fields MessageConstructor writes for a transfer between own accounts (BIQFS 04), amount in hundredths. */
    private static MessageToHost transferencia(String secuencia, String importe) {
        MessageToHost message = new MessageToHost("ACTIVAR.TRANSFER.CTAS.PROPIAS");
        message.put("BIQCOD", "A380");
        message.put("BIQDTRCV", "261212");
        message.put("BIQTMRCV", "101500");
        message.put("BIQTRMSQ", secuencia);
        message.put("BIQTK2", "000200030");
        message.put("BIQFA", "21");
        message.put("BIQTA", "22");
        message.put("BIQFILLER", " ");
        message.put("BIQTEST", "N");
        message.put("BIQOPTX", "00");
        message.put("BIQOTITX", "01");
        message.put("BIQONITX", "00012345678");
        message.put("BIQOPITX", "01");
        message.put("BIQDUMMY", " ");
        message.put("BIQFS", "04");
        message.put("BIQDBT", importe);
        message.put("BIQNROFRBANCO", "191");
        message.put("BIQNROFRSUCURSAL", "005");
        message.put("BIQNROFRCUENTA", "0010013");
        message.put("BIQNROTOBANCO", "191");
        message.put("BIQNROTOSUCURSAL", "005");
        message.put("BIQNROTOCUENTA", "0020014");
        return message;
    }
}

package coop.bancocredicoop.banca.service.ejb.connector.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.dto.consultas.ConsultaChequesDTO;
import com.dorberio.cbank.domain.dto.productos.ChequesPropiosIngresadosxCamaraResponseDTO;
import com.dorberio.cbank.domain.dto.productos.ChequesPropiosRechazadosResponseDTO;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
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
 * Mainframe: an account's balance as the account query (CONSULTA.CUENTA) reads it, built by
 * MessageConstructor, sent through MessageManager and ConnectorService to the mainframe's stand-in
 * and read back by the program's handler; a transfer between own accounts (ACTIVAR.TRANSFER.CTAS.PROPIAS),
 * whose host answer the manager checks as the activation does; a credit card's statement
 * (CONSULTA.TARJETA.CREDITO), the fixed-term rates (PLAZO.FIJO.PARAMETROS), an account's cheques rejected
 * and paid (RESU codes 04 and 06), an adherent's debit card (PAS.CONSULTA.TARJETA.NUMERO) and a loan's instalments
 * (ARCO.PRESTAMOS.CUOTAS.PAGADAS and PENDIENTES).
 */
public class MainframeJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void theBalanceIsTheOpeningOneMovedByItsMovements() throws Exception {
        MainframeHost host = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        host.altaCuenta("191", "12", "7654321", "CA", "00", new BigDecimal("1000.00"));
        host.movimiento("191", "12", "7654321", new Date(), "EXTRACCION", new BigDecimal("-250.40"));
        host.movimiento("191", "12", "7654321", new Date(), "DEPOSITO", new BigDecimal("75.15"));

        AccountGetterServiceLocal cuentas = (AccountGetterServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(AccountGetterService.class);
        HashMap detalle = cuentas.getAccountDetails("191", "012", "7654321", "000123456", "01", "00020123456", "1");

        assertEquals(1000.00 - 250.40 + 75.15, Double.parseDouble((String) detalle.get("saldo")), 0.001);
        assertEquals("7654321", detalle.get("nrocuenta"));
        assertEquals("0", detalle.get("retorno"));
    }

    @Test
    public void aTransferBetweenOwnAccountsMovesTheBalancesOrIsRejectedForFunds() throws Exception {
        MainframeHost host = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        host.altaCuenta("191", "12", "1111111", "CC", "00", new BigDecimal("500.00"));
        host.altaCuenta("191", "12", "2222222", "CA", "00", new BigDecimal("100.00"));
        MessageManagerServiceLocal manager = (MessageManagerServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(MessageManagerService.class);

        manager.checkHostResponse(manager.sendMessage(transferencia("900001", "12050"), null));
        assertEquals(new BigDecimal("379.50"), host.saldo("191", "12", "1111111"));
        assertEquals(new BigDecimal("220.50"), host.saldo("191", "12", "2222222"));

        Collection respuesta = manager.sendMessage(transferencia("900002", "40000"), null);
        try {
            manager.checkHostResponse(respuesta);
            fail("a transfer beyond the balance is accepted");
        } catch (OperationRejectedByHostException e) {
            assertEquals(MainframeHost.FONDOS_INSUFICIENTES, e.getMessage());
            assertEquals("Error 51", e.getErrorMessage());
        }
        assertEquals(new BigDecimal("379.50"), host.saldo("191", "12", "1111111"));
        assertEquals(new BigDecimal("220.50"), host.saldo("191", "12", "2222222"));
    }

    /** A card's statement as the operator's card list shows it, computed by the mainframe from the card's purchases. */
    @Test
    public void aCreditCardShowsItsStatementAndWhatIsLeftOfItsLimit() throws Exception {
        MainframeHost host = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        host.altaTarjeta("191", "12", "8888801", new BigDecimal("50000.00"));
        host.consumoTarjeta("191", "12", "8888801", "00", new BigDecimal("12000.00"));
        host.consumoTarjeta("191", "12", "8888801", "20", new BigDecimal("40.00"));
        host.cierreTarjeta("191", "12", "8888801", fecha(2026, 11, 25), fecha(2026, 12, 10), new BigDecimal("1200.00"));
        host.consumoTarjeta("191", "12", "8888801", "00", new BigDecimal("3000.50"));
        Map data = new HashMap();
        data.put("banco", "191");
        data.put("sucursal", "12");
        data.put("number", "8888801");
        data.put("description", "Tarjeta Cabal");
        data.put("shortDescription", "TC");
        data.put("type", "3");
        Account tarjeta = new Account(data);
        tarjeta.setLinked(Boolean.TRUE);
        OperatorAccounts acceso = new OperatorAccounts();
        acceso.setAccount(Host.store(tarjeta));
        acceso.setEnabled(Boolean.TRUE);
        Adherente adherente = new Adherente();
        adherente.setIdMainframe("4323");
        Operador operador = new Operador();
        operador.setNroDoc("20111224");
        operador.setTipoDoc(Operaciones.dni());
        operador.setAdherente(Host.store(adherente));
        operador.setOperatorAccounts(Collections.singleton(acceso));
        Host.store(operador);

        Collection tarjetas = new OperatorDelegate().getCreditCards(operador.getId(), new HashMap());

        Map resumen = (Map) tarjetas.iterator().next();
        assertEquals("50000.0", resumen.get("limiteCompra"));
        assertEquals("12000.0", resumen.get("saldoActualPesos"));
        assertEquals("40.0", resumen.get("saldoActualDolares"));
        assertEquals("3000.5", resumen.get("saldoProximoPesos"));
        assertEquals("34999.5", resumen.get("compraDisponible"));
        assertEquals("1200.0", resumen.get("pagoMinimoPesosActual"));
        assertEquals(fecha(2026, 12, 10), resumen.get("fechaVencimientoActual"));
    }

    /** Fixed-term rates by amount bracket, as the mainframe keeps them, read the way the deposit form asks for them. */
    @Test
    public void fixedTermRatesAreListedByAmountBracket() throws Exception {
        AccountTypeEquivalence pesos = Operaciones.catalogo(AccountTypeEquivalence.class, "systemName", "ASSET- Cod. Sistema",
                "cbankCode", "0");
        MainframeHost host = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        host.tasaPlazoFijo(pesos.getSystemCode(), new BigDecimal("1000.00"), 30, new BigDecimal("32.5"));
        host.tasaPlazoFijo(pesos.getSystemCode(), new BigDecimal("1000.00"), 60, new BigDecimal("33"));
        host.tasaPlazoFijo(pesos.getSystemCode(), new BigDecimal("100000.00"), 30, new BigDecimal("34.25"));

        List tasas = new PlazoFijoDelegate().getTasasPesos("4324", "1", "20111225", new HashMap());

        assertEquals(2, tasas.size());
        Map primero = (Map) tasas.get(0);
        assertEquals("1000.0", primero.get("monto"));
        assertEquals(Arrays.asList("30", "60", "0", "0"), primero.get("plazos"));
        assertEquals("32,5000", primero.get("tasa30"));
        assertEquals("34,2500", ((Map) tasas.get(1)).get("tasa30"));
    }

    /** An account's rejected cheques within the dates asked, as the mainframe recorded them. */
    @Test
    public void anAccountsRejectedChequesAreListedWithinTheDates() throws Exception {
        MainframeHost host = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        host.chequeRechazado("191", "31", "7777701", fecha(2026, 11, 3), true, "00012345", new BigDecimal("1500.00"),
                new BigDecimal("25.00"), "01", "SIN FONDOS");
        host.chequeRechazado("191", "31", "7777701", fecha(2026, 10, 1), false, "00012346", new BigDecimal("80.00"),
                new BigDecimal("2.00"), "02", "FIRMA");
        Sucursal filial = new Sucursal();
        filial.setCode("31");
        filial.setCrecer(Boolean.FALSE);
        Host.store(filial);
        Account cuenta = Operaciones.account("31", "7777701", "CC", null);

        List cheques = new AccountDelegate().getChequesPropiosRechazados("", cuenta.getId().toString(), new HashMap(),
                "01/11/2026", "30/11/2026");

        assertEquals(1, cheques.size());
        ChequesPropiosRechazadosResponseDTO cheque = (ChequesPropiosRechazadosResponseDTO) cheques.get(0);
        assertEquals(fecha(2026, 11, 3), cheque.getFecha());
        assertEquals("Camara", cheque.getOrigen());
        assertEquals(1500.00, cheque.getImporte(), 0.001);
        assertEquals(25.00, cheque.getMulta(), 0.001);
        assertEquals("SIN FONDOS", cheque.getCausa2().trim());
    }

    /** An account's cheques paid within the dates asked, at the clearing house or the counter, as the mainframe debited them. */
    @Test
    public void anAccountsPaidChequesAreListedWithinTheDates() throws Exception {
        MainframeHost host = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        host.altaCuenta("191", "32", "7777702", "CC", "00", new BigDecimal("5000.00"));
        host.chequePagado("191", "32", "7777702", fecha(2026, 11, 20), true, "00022222", new BigDecimal("700.00"));
        host.chequePagado("191", "32", "7777702", fecha(2026, 12, 2), false, "00022223", new BigDecimal("300.00"));
        Sucursal filial = new Sucursal();
        filial.setCode("32");
        filial.setCrecer(Boolean.FALSE);
        Host.store(filial);
        ConsultaChequesDTO consulta = new ConsultaChequesDTO();
        consulta.setCuenta(Operaciones.account("32", "7777702", "CC", null).getId().toString());
        consulta.setTarjeta("");
        consulta.setFechaDesde(fecha(2026, 11, 1));
        consulta.setFechaHasta(fecha(2026, 11, 30));

        List cheques = (List) new AccountGetterDelegate().getChequesIngresadosxCamara(consulta, new HashMap());

        assertEquals(1, cheques.size());
        ChequesPropiosIngresadosxCamaraResponseDTO cheque = (ChequesPropiosIngresadosxCamaraResponseDTO) cheques.get(0);
        assertEquals(fecha(2026, 11, 20), cheque.getFecha());
        assertEquals("00022222", cheque.getNroCheque());
        assertEquals(700.00, cheque.getImporte(), 0.001);
        assertEquals(new BigDecimal("4000.00"), host.saldo("191", "32", "7777702"));
    }

    @Test
    public void anAdherentsDebitCardIsFound() throws Exception {
        MainframeHost host = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        host.tarjetaDebito("4325", "5896570012345678");

        assertEquals("5896570012345678", new AdherentDelegate().getTarjetaAsset("4325", "1", "20111226", new HashMap()));
    }

    /** A loan's instalments as ARCO lists them: the one paid, with how, and the one still to pay, with its parts. */
    @Test
    public void aLoansInstalmentsAreListedPaidAndPending() throws Exception {
        MainframeHost host = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        host.cuotaPrestamo("88", "00000789", 1, fecha(2026, 11, 10), new BigDecimal("1000.00"), new BigDecimal("400.00"), new BigDecimal("100.00"));
        host.cuotaPrestamo("88", "00000789", 2, fecha(2026, 12, 10), new BigDecimal("1000.00"), new BigDecimal("380.00"), new BigDecimal("100.00"));
        host.pagoCuotaPrestamo("88", "00000789", 1, fecha(2026, 11, 9), "22", "1911244444401");
        Map prestamo = new HashMap();
        prestamo.put("COD-MONEDA", "0");
        prestamo.put("COD-BANCO", "191");
        prestamo.put("CENTRO-ASIGNACION", "88");
        prestamo.put("NRO-OPERACION", "00000789");
        prestamo.put("COD-PRODUCTO", "AMCA");
        PrestamosDelegate prestamos = new PrestamosDelegate();

        List pagadas = (List) prestamos.getPrestamosCuotas(prestamo, 1, new HashMap());
        List pendientes = (List) prestamos.getPrestamosCuotas(prestamo, 2, new HashMap());

        assertEquals(1, pagadas.size());
        Map pagada = (Map) pagadas.get(0);
        assertEquals("0001", pagada.get("nroCuota"));
        assertEquals("09/11/2026", pagada.get("fechaCancelacion"));
        assertEquals("1500.0", pagada.get("importePagado"));
        assertEquals(1, pendientes.size());
        Map pendiente = (Map) pendientes.get(0);
        assertEquals("10/12/2026", pendiente.get("fechaVto"));
        assertEquals("380.0", pendiente.get("intereses"));
        assertEquals("1480.0", pendiente.get("totalCuota"));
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
        message.put("BIQTK2", "000123456");
        message.put("BIQFA", "21");
        message.put("BIQTA", "22");
        message.put("BIQFILLER", " ");
        message.put("BIQTEST", "N");
        message.put("BIQOPTX", "00");
        message.put("BIQOTITX", "01");
        message.put("BIQONITX", "00020123456");
        message.put("BIQOPITX", "01");
        message.put("BIQDUMMY", " ");
        message.put("BIQFS", "04");
        message.put("BIQDBT", importe);
        message.put("BIQNROFRBANCO", "191");
        message.put("BIQNROFRSUCURSAL", "012");
        message.put("BIQNROFRCUENTA", "1111111");
        message.put("BIQNROTOBANCO", "191");
        message.put("BIQNROTOSUCURSAL", "012");
        message.put("BIQNROTOCUENTA", "2222222");
        return message;
    }
}

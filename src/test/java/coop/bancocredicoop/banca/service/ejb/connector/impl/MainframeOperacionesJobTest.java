/*
 * Runs mainframe activations end to end against the MainframeHost service and checks the account
 * balances it reports after each one. Every test builds its TEFs with the small helpers at the
 * bottom. It signs them into an operation through firmada, which debits origen by default. It
 * activates the operation and then compares the host's balances or counters with values read just
 * before. The operator, accounts and host are shared static state set once in start. That is why
 * each test reads its starting balances afresh and asserts only the change rather than absolute
 * figures.
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.jboss.Operaciones.estado;
import static org.jboss.Operaciones.logger;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.web.utils.delegates.CancelOperationDelegate;
import com.dorberio.cbank.web.utils.delegates.OperacionActivacionDelegate;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.CorrectorEstadoOperacionesService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.CorrectorEstadoOperacionesServiceLocal;
import coop.bancocredicoop.banca.service.ejb.prestamo.impl.PrestamosService;
import coop.bancocredicoop.banca.service.ejb.prestamo.impl.PrestamosServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefCompraVentaMonexDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefPayRollDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefPlazoFijoDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefSolicitudDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefTarjetaPrecargadaDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefTransfTercerosDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefTransferenciaDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefTransferByCashDeskDTO;
import coop.bancocredicoop.esb.stub.MainframeHost;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.service.delegates.connector.esb.CompraVentaMonexServiceDelegate;

/**
 * Mainframe activations beyond own-account transfers, each confirmed and signed through OperacionesDelegate and
 * activated through OperacionActivacionDelegate (messages built by MessageConstructor, read by the mainframe's
 * stand-in with the program's layouts): transfers to several third-party accounts, their cancellation and the state
 * check that asks how they went, a salary payment, a chequebook request, a transfer paid in cash, a fixed-term deposit and a
 * prepaid card deposit; a transfer from pesos to dollars;
 * a dollar purchase quoted through CompraVentaMonexServiceDelegate; and a loan instalment's debit made and reversed
 * through the loans bean.
 */
public class MainframeOperacionesJobTest {

    /**
     * Shared by every test and set once in start. Tests change the same host accounts in no fixed
     * order, so none of them may assume another's balances.
     */
    private static Operador operador;
    /**
     * Paying account for every operation built through firmada, and the account the instalment
     * debit is taken from.
     */
    private static Account origen;
    /**
     * Built with no signer; it is only ever a credit target, in the quote request and in the
     * pesos-to-dollars transfer.
     */
    private static Account dolares;
    /**
     * Cast to MainframeHost so the tests can ask for balances and chequebook counts the delegates
     * don't expose.
     */
    private static MainframeHost host;

    @BeforeClass
    public static void start() throws Exception {
        // Must run before any lookup below, since the operator, accounts and host service all come
        // from what it starts.
        Host.start();
        // Individual 1 signing for company 1: its pesos current account pays, its dollar one is credited.
        operador = Operaciones.operador("200032", "12345678");
        // The pesos account is given the operator as signer, which lets firmada sign operations
        // drawn on it.
        origen = Operaciones.account("005", "0030015", "CC", Operaciones.pesos(), Operaciones.firmante(operador));
        dolares = Operaciones.account("005", "0030022", "CCU$S", null);
        // Looked up by service name; the cast holds only as long as that name resolves to
        // MainframeHost.
        host = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
    }

    /** Each credit reaches its account; one to an account the mainframe doesn't know is refused alone. */
    @Test
    public void aTransferToSeveralThirdPartyAccountsCreditsEachAndCancellingItGivesItBack() throws Exception {
        // Balances are read before signing so every assertion below is a difference from them.
        BigDecimal saldo = host.saldo("191", "5", "30015");
        BigDecimal juan = host.saldo("191", "5", "10013");
        BigDecimal maria = host.saldo("191", "5", "20014");
        // The declared total of 400 is 100 + 250 + 50. The 50 goes to the account the host
        // refuses, so only 350 leaves origen.
        Long operacion = firmada(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO, 400d,
                terceros("191-005-001001/3", 100d), terceros("191-005-002001/4", 250d), terceros("191-005-999999/9", 50d));

        // Worked trace: 100 to juan and 250 to maria are credited, the 50 is refused, and origen
        // drops by 100 + 250 = 350.
        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        // Expected values carry two decimals because assertEquals on BigDecimal uses equals, which
        // also compares scale.
        assertEquals(saldo.subtract(new BigDecimal("350.00")), host.saldo("191", "5", "30015"));
        assertEquals(juan.add(new BigDecimal("100.00")), host.saldo("191", "5", "10013"));
        assertEquals(maria.add(new BigDecimal("250.00")), host.saldo("191", "5", "20014"));

        // Cancelling after activation must put origen and both payees back exactly to the balances
        // read at the start.
        new CancelOperationDelegate().cancelarOperacionTransferencia(operacion, "supervisor", logger(operador));

        // The operation's stored state is checked as well as the balances, so a reversal that left
        // the state untouched would fail here.
        assertEquals(PKConstants.ESTADO_OPERACION_ANULADA, estado(operacion));
        assertEquals(saldo, host.saldo("191", "5", "30015"));
        assertEquals(juan, host.saldo("191", "5", "10013"));
        assertEquals(maria, host.saldo("191", "5", "20014"));
    }

    /** The nightly state check asks the mainframe how each transfer went: one refused of two leaves the operation partly accepted. */
    @Test
    public void theStateCheckFindsATransferPartlyAccepted() throws Exception {
        // 20 + 10 = 30. The 10 goes to an unknown account, so one of the two transfers is refused.
        Long operacion = firmada(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO, 30d,
                terceros("191-005-002001/4", 20d), terceros("191-005-999999/8", 10d));
        // Activation runs first, so the corrector has host results to read for both transfers.
        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        ((CorrectorEstadoOperacionesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
                CorrectorEstadoOperacionesService.class)).corregirEstadoOperaciones(Collections.singletonList(operacion));

        // One accepted and one refused out of two gives partial acceptance, not rejection.
        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE, estado(operacion));
    }

    /** Salaries beyond the balance (90000 of individual 2's 80000, within the signing limit): refused whole (51), no account moves. */
    @Test
    public void aSalaryPaymentBeyondTheBalanceIsRefusedWhole() throws Exception {
        // Here maria's savings account is the payer, not origen, so this test calls
        // Operaciones.firmada directly instead of the firmada helper.
        Account maria = Operaciones.account("005", "0020014", "CA", Operaciones.pesos(), Operaciones.firmante(operador));
        BigDecimal saldo = host.saldo("191", "5", "20014");
        BigDecimal juan = host.saldo("191", "5", "10013");
        // Both salaries of 45000 add up to the declared 90000, so the operation is consistent and
        // only the balance can refuse it.
        Long operacion = Operaciones.firmada(operador, Operaciones.operacion(operador, PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES,
                maria, 90000d, sueldo("191-005-001001/3", 45000d), sueldo("191-005-003001/5", 45000d)));

        try {
            new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));
            // fail sits inside the try but throws an AssertionError, which the catch below does
            // not take, so a successful activation fails the test.
            fail("a salary payment beyond the balance is activated");
        } catch (OperationRejectedByHostException e) {
            // The exception message must be exactly the host's insufficient-funds code, not just
            // any rejection.
            assertEquals(MainframeHost.FONDOS_INSUFICIENTES, e.getMessage());
        }
        // After a whole refusal the state is rejected, and neither the payer nor the payee named
        // in the batch has moved.
        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA, estado(operacion));
        assertEquals(saldo, host.saldo("191", "5", "20014"));
        assertEquals(juan, host.saldo("191", "5", "10013"));
    }

    @Test
    public void aChequebookRequestIsRecordedOnTheAccount() throws Exception {
        TefSolicitudDTO chequera = new TefSolicitudDTO();
        chequera.setItemDescripcion("Chequera 25 cheques");
        chequera.setHostFS("35");
        chequera.setItemCantidad((short) 2);
        chequera.setTipoChequera("C");
        // The amount is 0 because a chequebook request moves no money; only the host's count of
        // requested chequebooks changes.
        Long operacion = firmada(PKConstants.TIPO_OPER_SOLICITUD, 0d, tef(chequera, PKConstants.TIPO_TEF_SOLICITUD));
        // Counted for type "C" on origen's account, the same type the request sets, so the later
        // count compares like with like.
        int pedidas = host.chequerasPedidas("191", "5", "30015", "C");

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        // itemCantidad of 2 on one request adds 2 to the count, not 1.
        assertEquals(pedidas + 2, host.chequerasPedidas("191", "5", "30015", "C"));
    }

    @Test
    public void aTransferPaidInCashDebitsTheAccount() throws Exception {
        BigDecimal saldo = host.saldo("191", "5", "30015");
        TefTransferByCashDeskDTO caja = new TefTransferByCashDeskDTO();
        caja.setTransferAmount(75.5d);
        caja.setTargetBeneficiary("Juan Perez");
        caja.setPaymentSucursalBusinessPK("005");
        caja.setDocumentTypeBusinessPK("1");
        caja.setDocumentNumber("30111222");
        caja.setObservation("VARIOS");
        // The operation total matches the TEF amount of 75.5, so the debit asserted below is the
        // whole transfer.
        Long operacion = firmada(PKConstants.TIPO_OPER_TRANSFERENCIA_POR_CAJA, 75.5d, tef(caja, PKConstants.TIPO_TEF_TRANSFERENCIA_POR_CAJA));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        // 75.5 is written as "75.50" to match the scale of a two-decimal balance under
        // BigDecimal.equals.
        assertEquals(saldo.subtract(new BigDecimal("75.50")), host.saldo("191", "5", "30015"));
    }

    @Test
    public void aFixedTermDepositDebitsItsAmount() throws Exception {
        BigDecimal saldo = host.saldo("191", "5", "30015");
        TefPlazoFijoDTO plazoFijo = new TefPlazoFijoDTO();
        // FALSE here together with the amount string "200.00"; the debit asserted below follows
        // the amount only.
        plazoFijo.setIsNuevaConstitucion(Boolean.FALSE);
        plazoFijo.setMonto("200.00");
        plazoFijo.setPeriodo("30");
        plazoFijo.setCodigoTramo("1");
        plazoFijo.setInstruccion("1");
        // Ganancias and sellos are set but are not added to the expected debit, which stays
        // exactly 200.00.
        plazoFijo.setGanancias("1.20");
        plazoFijo.setSellos("0.40");
        Long operacion = firmada(PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO, 200d, tef(plazoFijo, PKConstants.TIPO_TEF_PLAZOS_FIJOS));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(saldo.subtract(new BigDecimal("200.00")), host.saldo("191", "5", "30015"));
    }

    /** Company 1 loads individual 2's payroll prepaid card: its amount debited; a card the mainframe doesn't know is refused alone. */
    @Test
    public void aPrepaidCardDepositDebitsWhatTheKnownCardsAreLoadedWith() throws Exception {
        BigDecimal saldo = host.saldo("191", "5", "30015");
        // Declared 2000 = 1500 + 500. The second card is unknown to the host, so only the 1500 is
        // loaded and debited.
        Long operacion = firmada(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO, 2000d,
                prepaga(5896580050030012L, 1500d), prepaga(5896580099999999L, 500d));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        // origen drops by 1500, not 2000, because the refused card's 500 is never taken.
        assertEquals(saldo.subtract(new BigDecimal("1500.00")), host.saldo("191", "5", "30015"));
        // Even with one card refused, the operation stays in processing by the host rather than
        // becoming partly accepted.
        assertEquals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST, estado(operacion));
    }

    /** A purchase of dollars is quoted at the bank's asking price (1050 pesos), in whole cents of dollars for the pesos offered. */
    @Test
    public void aDollarPurchaseIsQuotedAtTheBanksAskingPrice() throws Exception {
        TefCompraVentaMonexDTO compra = new TefCompraVentaMonexDTO();
        compra.setTipoOperacionMonex(PKConstants.TIPO_MONEX_COMPRA);
        compra.setMonedaOperacion(PKConstants.CURRENCY_DOLAR_PK);
        compra.setCuentaCredito(dolares.getId());
        // Worked value: 530 / 1050 = 0.50476…, which gives 0.50 dollars in whole cents.
        compra.setImportePesos(530d);
        compra.setModalidad("1");
        OperacionDTO dto = new OperacionDTO();
        dto.setOperadorId(operador.getId());
        dto.setSourceAccountId(origen.getId());
        // Only a quote is asked for; nothing is signed or activated, so no balance is checked.
        dto.setTefs(Collections.singleton(compra));

        // The delegate returns an operation whose single TEF now carries the quote, price and
        // opening hour.
        TefCompraVentaMonexDTO cotizada = (TefCompraVentaMonexDTO) new CompraVentaMonexServiceDelegate().consultarCotizaciones(dto)
                .getTefs().iterator().next();

        assertEquals(1050d, cotizada.getCotizacion(), 0.0001);
        assertEquals(0.5d, cotizada.getImporteOperacionMonex(), 0.0001);
        // The opening hour comes back as a four-digit string, compared as text.
        assertEquals("1000", cotizada.getHoraInicioOperatoria());
    }

    /** Pesos to the company's dollar account are credited at the bank's asking price: 2100 pesos, 2 dollars. */
    @Test
    public void aTransferFromPesosToDollarsIsCreditedAtTheQuote() throws Exception {
        BigDecimal pesos = host.saldo("191", "5", "30015");
        BigDecimal usd = host.saldo("191", "5", "30022");
        TefTransferenciaDTO tef = new TefTransferenciaDTO();
        tef.setTargetAccountId(dolares.getId());
        tef.setTransferAmount(2100d);
        tef.setTransferConcept("VARIOS");
        // Same own-account transfer type as for pesos to pesos; the currency difference comes only
        // from dolares being the target.
        Long operacion = firmada(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_PROPIAS, 2100d, tef(tef, PKConstants.TIPO_TEF_TRANSFERENCIA_CTAS_PROPIAS));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(pesos.subtract(new BigDecimal("2100.00")), host.saldo("191", "5", "30015"));
        // 2100 / 1050 = 2.00 dollars, the same asking price the quote test expects.
        assertEquals(usd.add(new BigDecimal("2.00")), host.saldo("191", "5", "30022"));
    }

    /** The debit of a loan instalment, as the instalment batch makes it: made once for the operation, seen as made, reversed. */
    @Test
    public void anInstalmentDebitIsMadeSeenAndReversed() throws Exception {
        // The operation is only signed, never activated. It supplies the operation id the debit is
        // keyed on, and its amount of 1 plays no part.
        Long operacion = firmada(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO, 1d, terceros("191-005-001001/3", 1d));
        // Read after signing, since signing alone does not move the balance.
        BigDecimal saldo = host.saldo("191", "5", "30015");
        PrestamosServiceLocal prestamos = (PrestamosServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(PrestamosService.class);
        BigDecimal cuota = new BigDecimal("120.00");

        // The debit amount is the 120.00 instalment, passed apart from the operation's own amount.
        prestamos.debitarCuenta(operador.getId(), cuota, origen.getId(), operacion, new HashMap());
        assertTrue(prestamos.isDebitoRealizado(operador.getId(), cuota, origen.getId(), operacion, new HashMap()));
        assertEquals(saldo.subtract(cuota), host.saldo("191", "5", "30015"));

        // Reversal is keyed by the same operator, amount, account and operation as the debit it
        // undoes.
        prestamos.revertirDebitoCuenta(operador.getId(), cuota, origen.getId(), operacion, new HashMap());
        // After reversal the check reports no debit, and the balance is back where it started.
        assertFalse(prestamos.isDebitoRealizado(operador.getId(), cuota, origen.getId(), operacion, new HashMap()));
        assertEquals(saldo, host.saldo("191", "5", "30015"));
    }

    /**
     * Each transfer goes to a savings-type target ("1" / "CA") with a fixed beneficiary and
     * concept; only account and amount vary.
     */
    private static TefDTO terceros(String cuenta, double importe) {
        TefTransfTercerosDTO tef = new TefTransfTercerosDTO();
        tef.setTargetAccountNumberWithFormat(cuenta);
        tef.setTargetAccountTypeBusinesPK("1");
        tef.setTargetAccountTypeDescription("CA");
        tef.setTargetBeneficiary("TERCERO");
        tef.setTransferAmount(importe);
        tef.setTransferConcept("VARIOS");
        return tef(tef, PKConstants.TIPO_TEF_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO);
    }

    /**
     * The card number is a long, so a new card can be passed directly as a literal.
     */
    private static TefDTO prepaga(long tarjeta, double importe) {
        TefTarjetaPrecargadaDTO tef = new TefTarjetaPrecargadaDTO();
        tef.setNroTarjeta(tarjeta);
        tef.setMonto(importe);
        tef.setBeneficiario("GOMEZ MARIA LAURA");
        tef.setObservacion("HABERES");
        return tef(tef, PKConstants.TIPO_TEF_TARJETA_PRECARGADA_DEPOSITO);
    }

    /**
     * Every salary record gets the same employee id; the tests distinguish records only by account
     * and amount.
     */
    private static TefDTO sueldo(String cuenta, double importe) {
        TefPayRollDTO tef = new TefPayRollDTO();
        tef.setTargetAccountNumberWithFormat(cuenta);
        tef.setTargetAccountTypeBusinesPK("1");
        tef.setTargetBeneficiary("EMPLEADO");
        tef.setTransferAmount(importe);
        tef.setEmployeeId("17");
        return tef(tef, PKConstants.TIPO_TEF_TRANSFERENCIA_PAGO_HABERES);
    }

    /**
     * Sets the type on the DTO it receives and returns that same object, so the builders can
     * finish in one return.
     */
    private static TefDTO tef(TefDTO tef, Long tipo) {
        tef.setTipoTef(tipo);
        return tef;
    }

    /** An operation of the type, confirmed and signed by the operator, from the account origen. */
    private static Long firmada(Long tipo, double importe, TefDTO... tefs) throws Exception {
        return Operaciones.firmada(operador, Operaciones.operacion(operador, tipo, origen, importe, tefs));
    }
}

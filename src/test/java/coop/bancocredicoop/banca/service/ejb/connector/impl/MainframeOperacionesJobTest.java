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
import coop.bancocredicoop.cbank.tefsdtos.TefTransfTercerosDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefTransferByCashDeskDTO;
import coop.bancocredicoop.esb.stub.MainframeHost;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.service.delegates.connector.esb.CompraVentaMonexServiceDelegate;

/**
 * Mainframe activations beyond own-account transfers, each confirmed and signed through OperacionesDelegate and
 * activated through OperacionActivacionDelegate (messages built by MessageConstructor, read by the mainframe's
 * stand-in with the program's layouts): transfers to several third-party accounts, their cancellation and the state
 * check that asks how they went, a salary payment, a chequebook request, a transfer paid in cash and a fixed-term deposit;
 * a dollar purchase quoted through CompraVentaMonexServiceDelegate; and a loan instalment's debit made and reversed
 * through the loans bean.
 */
public class MainframeOperacionesJobTest {

    private static Operador operador;
    private static Account origen;
    private static Account dolares;
    private static MainframeHost host;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        operador = Operaciones.operador("4322", "20111223");
        origen = Operaciones.account("12", "4444401", "CC", Operaciones.pesos(), Operaciones.firmante(operador));
        dolares = Operaciones.account("12", "6666601", "CAU$S", null);
        host = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        host.altaCuenta("191", "12", "4444401", "CC", "00", new BigDecimal("1000.00"));
        host.altaCuenta("191", "12", "5555501", "CA", "00", new BigDecimal("0.00"));
        host.altaCuenta("191", "12", "5555502", "CA", "00", new BigDecimal("10.00"));
        host.altaCuenta("191", "12", "5555503", "CA", "00", new BigDecimal("0.00"));
    }

    /** Each credit reaches its account; one to an account the mainframe doesn't know is refused alone. */
    @Test
    public void aTransferToSeveralThirdPartyAccountsCreditsEachAndCancellingItGivesItBack() throws Exception {
        BigDecimal saldo = host.saldo("191", "12", "4444401");
        Long operacion = firmada(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO, 400d,
                terceros("191-012-555550/1", 100d), terceros("191-012-555550/2", 250d), terceros("191-012-999999/9", 50d));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(saldo.subtract(new BigDecimal("350.00")), host.saldo("191", "12", "4444401"));
        assertEquals(new BigDecimal("100.00"), host.saldo("191", "12", "5555501"));
        assertEquals(new BigDecimal("260.00"), host.saldo("191", "12", "5555502"));

        new CancelOperationDelegate().cancelarOperacionTransferencia(operacion, "supervisor", logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_ANULADA, estado(operacion));
        assertEquals(saldo, host.saldo("191", "12", "4444401"));
        assertEquals(new BigDecimal("0.00"), host.saldo("191", "12", "5555501"));
        assertEquals(new BigDecimal("10.00"), host.saldo("191", "12", "5555502"));
    }

    /** The nightly state check asks the mainframe how each transfer went: one refused of two leaves the operation partly accepted. */
    @Test
    public void theStateCheckFindsATransferPartlyAccepted() throws Exception {
        Long operacion = firmada(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO, 30d,
                terceros("191-012-555550/3", 20d), terceros("191-012-999999/8", 10d));
        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        ((CorrectorEstadoOperacionesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
                CorrectorEstadoOperacionesService.class)).corregirEstadoOperaciones(Collections.singletonList(operacion));

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE, estado(operacion));
    }

    /** Salaries beyond the balance: the mainframe refuses the whole payment (51) and no account moves. */
    @Test
    public void aSalaryPaymentBeyondTheBalanceIsRefusedWhole() throws Exception {
        BigDecimal saldo = host.saldo("191", "12", "4444401");
        Long operacion = firmada(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES, 90000d,
                sueldo("191-012-555550/1", 45000d), sueldo("191-012-555550/2", 45000d));

        try {
            new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));
            fail("a salary payment beyond the balance is activated");
        } catch (OperationRejectedByHostException e) {
            assertEquals(MainframeHost.FONDOS_INSUFICIENTES, e.getMessage());
        }
        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA, estado(operacion));
        assertEquals(saldo, host.saldo("191", "12", "4444401"));
    }

    @Test
    public void aChequebookRequestIsRecordedOnTheAccount() throws Exception {
        TefSolicitudDTO chequera = new TefSolicitudDTO();
        chequera.setItemDescripcion("Chequera 25 cheques");
        chequera.setHostFS("35");
        chequera.setItemCantidad((short) 2);
        chequera.setTipoChequera("C");
        Long operacion = firmada(PKConstants.TIPO_OPER_SOLICITUD, 0d, tef(chequera, PKConstants.TIPO_TEF_SOLICITUD));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(2, host.chequerasPedidas("191", "12", "4444401", "C"));
    }

    @Test
    public void aTransferPaidInCashDebitsTheAccount() throws Exception {
        BigDecimal saldo = host.saldo("191", "12", "4444401");
        TefTransferByCashDeskDTO caja = new TefTransferByCashDeskDTO();
        caja.setTransferAmount(75.5d);
        caja.setTargetBeneficiary("Juan Perez");
        caja.setPaymentSucursalBusinessPK("12");
        caja.setDocumentTypeBusinessPK("1");
        caja.setDocumentNumber("30111222");
        caja.setObservation("VARIOS");
        Long operacion = firmada(PKConstants.TIPO_OPER_TRANSFERENCIA_POR_CAJA, 75.5d, tef(caja, PKConstants.TIPO_TEF_TRANSFERENCIA_POR_CAJA));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(saldo.subtract(new BigDecimal("75.50")), host.saldo("191", "12", "4444401"));
    }

    @Test
    public void aFixedTermDepositDebitsItsAmount() throws Exception {
        BigDecimal saldo = host.saldo("191", "12", "4444401");
        TefPlazoFijoDTO plazoFijo = new TefPlazoFijoDTO();
        plazoFijo.setIsNuevaConstitucion(Boolean.FALSE);
        plazoFijo.setMonto("200.00");
        plazoFijo.setPeriodo("30");
        plazoFijo.setCodigoTramo("1");
        plazoFijo.setInstruccion("1");
        plazoFijo.setGanancias("1.20");
        plazoFijo.setSellos("0.40");
        Long operacion = firmada(PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO, 200d, tef(plazoFijo, PKConstants.TIPO_TEF_PLAZOS_FIJOS));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(saldo.subtract(new BigDecimal("200.00")), host.saldo("191", "12", "4444401"));
    }

    /** A purchase of dollars is quoted at the bank's asking price, in whole cents of dollars for the pesos offered. */
    @Test
    public void aDollarPurchaseIsQuotedAtTheBanksAskingPrice() throws Exception {
        host.cotizacion("USD", new BigDecimal("1000.00"), new BigDecimal("1050.00"), "1000", "1500");
        TefCompraVentaMonexDTO compra = new TefCompraVentaMonexDTO();
        compra.setTipoOperacionMonex(PKConstants.TIPO_MONEX_COMPRA);
        compra.setMonedaOperacion(PKConstants.CURRENCY_DOLAR_PK);
        compra.setCuentaCredito(dolares.getId());
        compra.setImportePesos(530d);
        compra.setModalidad("1");
        OperacionDTO dto = new OperacionDTO();
        dto.setOperadorId(operador.getId());
        dto.setSourceAccountId(origen.getId());
        dto.setTefs(Collections.singleton(compra));

        TefCompraVentaMonexDTO cotizada = (TefCompraVentaMonexDTO) new CompraVentaMonexServiceDelegate().consultarCotizaciones(dto)
                .getTefs().iterator().next();

        assertEquals(1050d, cotizada.getCotizacion(), 0.0001);
        assertEquals(0.5d, cotizada.getImporteOperacionMonex(), 0.0001);
        assertEquals("1000", cotizada.getHoraInicioOperatoria());
    }

    /** The debit of a loan instalment, as the instalment batch makes it: made once for the operation, seen as made, reversed. */
    @Test
    public void anInstalmentDebitIsMadeSeenAndReversed() throws Exception {
        Long operacion = firmada(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO, 1d, terceros("191-012-555550/1", 1d));
        BigDecimal saldo = host.saldo("191", "12", "4444401");
        PrestamosServiceLocal prestamos = (PrestamosServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(PrestamosService.class);
        BigDecimal cuota = new BigDecimal("120.00");

        prestamos.debitarCuenta(operador.getId(), cuota, origen.getId(), operacion, new HashMap());
        assertTrue(prestamos.isDebitoRealizado(operador.getId(), cuota, origen.getId(), operacion, new HashMap()));
        assertEquals(saldo.subtract(cuota), host.saldo("191", "12", "4444401"));

        prestamos.revertirDebitoCuenta(operador.getId(), cuota, origen.getId(), operacion, new HashMap());
        assertFalse(prestamos.isDebitoRealizado(operador.getId(), cuota, origen.getId(), operacion, new HashMap()));
        assertEquals(saldo, host.saldo("191", "12", "4444401"));
    }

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

    private static TefDTO sueldo(String cuenta, double importe) {
        TefPayRollDTO tef = new TefPayRollDTO();
        tef.setTargetAccountNumberWithFormat(cuenta);
        tef.setTargetAccountTypeBusinesPK("1");
        tef.setTargetBeneficiary("EMPLEADO");
        tef.setTransferAmount(importe);
        tef.setEmployeeId("17");
        return tef(tef, PKConstants.TIPO_TEF_TRANSFERENCIA_PAGO_HABERES);
    }

    private static TefDTO tef(TefDTO tef, Long tipo) {
        tef.setTipoTef(tipo);
        return tef;
    }

    /** An operation of the type, confirmed and signed by the operator, from the account origen. */
    private static Long firmada(Long tipo, double importe, TefDTO... tefs) throws Exception {
        return Operaciones.firmada(operador, Operaciones.operacion(operador, tipo, origen, importe, tefs));
    }
}

/*
 * Exercises the foreign-trade delegates against the started host and its stubs. Some tests store a
 * DTO through a delegate and read the entity back with Host.find, so the checks see what was
 * persisted. Others query data loaded at start, or a BPM instance the test creates itself. One
 * operator of adherent "6301" and its current account, both set once in start() before any test,
 * are shared by the class, and logger(operador) gives each delegate call its logger. The modalidad
 * helper builds the accreditation-mode TEF that both opens the pending change and probes it.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.jboss.Operaciones.logger;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.comex.Despacho;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.comex.MercaderiaSinDespacho;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.transferenciaAlExterior.TransferenciaAlExterior;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.cbank.tefsdtos.TefModalidadAcreditacionExteriorDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.comex.CuentaExteriorDTO;
import coop.bancocredicoop.dto.comex.ConsultaEstadoDJAIDTO;
import coop.bancocredicoop.dto.comex.sap.ComexSapAplDTO;
import coop.bancocredicoop.dto.comex.sap.ComexSapDTO;
import coop.bancocredicoop.dto.comex.sap.PermisoEmbarqueSAPTesinDTO;
import coop.bancocredicoop.dto.comex.sap.SeguimientoAnticipoPrefinTesinDTO;
import coop.bancocredicoop.dto.comex.tae.TransferenciaAlExteriorDTO;
import coop.bancocredicoop.dto.despachos.ConsultaDespachosDTO;
import coop.bancocredicoop.dto.despachos.DespachoDTO;
import coop.bancocredicoop.dto.despachos.MercaderiaSinDespachoDTO;
import coop.bancocredicoop.gdp.opag.facade.OrdenDePagoDTO;
import coop.bancocredicoop.gdp.stub.GdpInstances;
import coop.credicoop.banca.service.delegates.comex.sap.SeguimientoAnticPrefinDelegate;

/**
 * Foreign trade delegates: goods without dispatch and transfers abroad kept, the accreditation mode of accounts abroad,
 * import declarations (ESB) and payment orders in the BPM server (GDP).
 */
public class ComexDelegatesJobTest {

    /**
     * Shared by all tests; set once in start().
     */
    private static Operador operador;
    private static Account cuenta;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        operador = Operaciones.operador("6301", "63111222");
        // A pesos current account signed by the operator; it is the source account of the open
        // mode change.
        cuenta = Operaciones.account("63", "6300001", "CC", Operaciones.pesos(), Operaciones.firmante(operador));
    }

    /** A payment order waiting in the BPM server for activation cannot be settled; once activated it waits for settlement. */
    @Test
    public void aPaymentOrderIsSettledOnlyAfterItsActivation() throws Exception {
        // The order ties banking id 630002 to class 63, operation 6301 and sequence 1, the same
        // triple obtenerEstadoOrdenPago is asked about below; the instance's id is what activation
        // takes.
        OrdenDePagoDTO orden = new OrdenDePagoDTO();
        orden.setIdOperacionBanca(Long.valueOf(630002));
        orden.setClaseSolicitud(Integer.valueOf(63));
        orden.setNumeroOperacion(Integer.valueOf(6301));
        orden.setSecuencia(Integer.valueOf(1));
        GdpInstances.Instance instancia = GdpInstances.crear("opag", Long.valueOf(630002), orden);
        LiquidacionOrdenPagoDelegate liquidacion = new LiquidacionOrdenPagoDelegate();

        // Before activation the state is the pending-activation message key.
        assertEquals("errors.orden.pago.pendiente.activacion", liquidacion.obtenerEstadoOrdenPago(63, 6301, 1));
        // getError() false means activarOrdenPagoBPM, called with TRUE, went through.
        assertFalse(liquidacion.activarOrdenPagoBPM(instancia.id, Boolean.TRUE).getError());
        // After activation the same triple reports the pending-settlement key.
        assertEquals("errors.orden.pago.pendiente.liquidacion", liquidacion.obtenerEstadoOrdenPago(63, 6301, 1));
        // Operation 6302 has no instance, and the empty string comes back rather than a key.
        assertEquals("", liquidacion.obtenerEstadoOrdenPago(63, 6302, 1));
    }

    /** Goods paid without dispatch are kept with their dispatches, amounts read in the bank's notation. */
    @Test
    public void goodsWithoutDispatchAreKeptWithTheirDispatches() throws Exception {
        DespachoDTO despacho = new DespachoDTO();
        despacho.setNroDespacho("63001IC04000001A");
        // The currency code is text here; the stored entity holds it as Short 2.
        despacho.setDivisaCod("2");
        despacho.setFechaEmbarque("05/03/2026");
        // The amount is in the bank's notation, dot for thousands and comma for decimals:
        // "1.234,50" is kept as 1234.5.
        despacho.setImporteAfectar("1.234,50");
        despacho.setMontoTotal(5000d);
        MercaderiaSinDespachoDTO msd = new MercaderiaSinDespachoDTO();
        msd.setDivisaCod("2");
        msd.setFechaPago(new Date());
        msd.setFechaVencimiento(new Date());
        msd.setImporteOriginal(5000d);
        msd.setNroMsd("6300001");
        msd.setDespachos(Collections.singletonList(despacho));

        // The delegate returns the key that Host.find reloads, so the checks below read the stored
        // entity and its dispatches.
        MercaderiaSinDespacho stored = Host.find(MercaderiaSinDespacho.class,
                new MercaderiaSinDespachoDelegate().storeMercaderiaSinDespacho(msd));

        assertEquals(Short.valueOf((short) 2), stored.getDivisa());
        assertEquals(1, stored.getDespachos().size());
        Despacho kept = stored.getDespachos().iterator().next();
        assertEquals("63001IC04000001A", kept.getNroDespacho());
        assertEquals(Double.valueOf(1234.5d), kept.getImporteAfectar());
        // The date set as "05/03/2026" must come back unchanged through the dd/MM/yyyy pattern.
        assertEquals("05/03/2026", new SimpleDateFormat("dd/MM/yyyy").format(kept.getFechaEmbarque()));
    }

    /** A transfer abroad that names no banking id takes its operation's, and the broker chosen by id. */
    @Test
    public void aTransferAbroadIsKeptUnderItsOperation() throws Exception {
        // The operation is a transient object carrying only id 630001; the stored transfer is
        // expected to take that id as its idBanca.
        Operacion operacion = new Operacion();
        operacion.setId(Long.valueOf(630001));
        TransferenciaAlExteriorDTO transferencia = new TransferenciaAlExteriorDTO();
        transferencia.setDivisaSolicitud(Short.valueOf((short) 2));
        transferencia.setImporteSolicitud(Double.valueOf(2500d));
        transferencia.setDenominacionBeneficiario("Proveedor del Exterior Ltd");
        transferencia.setIdCorredor(Long.valueOf(63));
        transferencia.setCorredor("Corredor 63");

        TransferenciaAlExterior stored = Host.find(TransferenciaAlExterior.class,
                new TransferenciasAlExteriorDelegate().guardarTransferenciaAlExterior(transferencia, operacion, logger(operador)));

        assertEquals(Long.valueOf(630001), stored.getIdBanca());
        // The broker is kept as the id 63 in text, not as the name "Corredor 63" set on the DTO.
        assertEquals("63", stored.getCorredor());
        assertEquals(Double.valueOf(2500d), stored.getImporteSolicitud());
        assertEquals("Proveedor del Exterior Ltd", stored.getDenominacionBeneficiario());
    }

    /** An account whose accreditation mode is already being changed by an open operation cannot be changed again. */
    @Test
    public void anAccountWithAPendingModeChangeIsRefused() throws Exception {
        // Confirming an operation on account 6300001, for amount 0, leaves that account with an
        // open mode change.
        TefModalidadAcreditacionExteriorDTO tef = modalidad("6300001");
        new OperacionesDelegate().confirmar(Operaciones.operacion(operador,
                PKConstants.TIPO_OPER_MODALIDAD_ACREDITACION_FDOS_EXTERIOR, cuenta, 0d, tef), logger(operador));
        ModalidadAcreditacionCtaExteriorDelegate modalidad = new ModalidadAcreditacionCtaExteriorDelegate();

        // Account 6300002 has no open change, so this validation must not throw.
        modalidad.validarCuentasModifPendientes(Collections.singleton(modalidad("6300002")), logger(operador));
        try {
            // Account 6300001 already has one, so validation must throw BusinessException naming
            // the account.
            modalidad.validarCuentasModifPendientes(Collections.singleton(modalidad("6300001")), logger(operador));
            fail("a second change of the account's mode accepted");
        } catch (BusinessException expected) {
            assertTrue(expected.getMessage().contains("6300001"));
        }
    }

    /** A declaration customs don't hold for the CUIT comes back as its errors, with no state. */
    @Test
    public void anUnknownImportDeclarationComesBackAsErrors() throws Exception {
        // Unknown number and CUIT: no state, and one error with code "1" whose text names the
        // number.
        ConsultaEstadoDJAIDTO djai = new PagoAnticipadoDelegate().obtenerEstadoDJAI("63001DJAI000001X", "30630011112",
                new ClaveBupDTO("01", "63111222", "02"));

        assertNull(djai.getEstadoDJAI());
        assertEquals(1, djai.getListaErrores().size());
        assertEquals("1", djai.getListaErrores().get(0).getCodigoError());
        assertTrue(djai.getListaErrores().get(0).getDescripcionError().contains("63001DJAI000001X"));
    }

    /**
     * Company 1's declaration comes with its state, FOB amount and currency (dollars: code 1); so does the one its import
     * dispatch names; the DJAI exception reasons.
     */
    @Test
    public void aFoundImportDeclarationComesWithItsStateAmountAndCurrency() throws Exception {
        PagoAnticipadoDelegate pagos = new PagoAnticipadoDelegate();
        ConsultaEstadoDJAIDTO djai = pagos.obtenerEstadoDJAI("26001DJAI000001A", "30712345671", new ClaveBupDTO("01", "12345678", "00"));
        ConsultaDespachosDTO consulta = new ConsultaDespachosDTO();
        consulta.setCuit("30712345671");
        // The second declaration number comes from the first dispatch listed for the CUIT, so that
        // check depends on the list's order.
        String nroDJAI = new ComexDelegate().getDespachos(consulta, logger(operador)).get(0).getNroDJAI();
        ConsultaEstadoDJAIDTO delDespacho = pagos.obtenerEstadoDJAI(nroDJAI, "30712345671", new ClaveBupDTO("01", "12345678", "00"));

        // When the declaration is found, the error list is expected to be null, not empty.
        assertNull(djai.getListaErrores());
        assertEquals("OFIC", djai.getEstadoDJAI());
        // FOB amounts come back as text with two decimals.
        assertEquals("25000.00", djai.getMontoFOB());
        assertEquals("1", djai.getCodigoMoneda());
        assertEquals("SALI", delDespacho.getEstadoDJAI());
        assertEquals("45000.00", delDespacho.getMontoFOB());
        // Two exception reasons are expected for this BUP key.
        assertEquals(2, pagos.obtenerMotivosExcepcion(new ClaveBupDTO("01", "12345678", "00")).size());
    }

    /**
     * Company 1's SAPP operations at TESIN: 3301 lists its pending applications, FOB and freight applied, the permit's bank
     * and balance; 3302 has none.
     */
    @Test
    public void aSappOperationsPendingApplicationCarriesFreightBankAndPermitBalance() throws Exception {
        SeguimientoAnticPrefinDelegate sapp = new SeguimientoAnticPrefinDelegate();
        List<SeguimientoAnticipoPrefinTesinDTO> operaciones = sapp.getOperacionesSAPP(80, "30712345671", logger(operador));
        // Operation 3301's applications are read by its number as a Long, with an empty map.
        List<PermisoEmbarqueSAPTesinDTO> afectaciones = sapp.getListaAfectaciones(Long.valueOf(3301), new HashMap());

        assertEquals(2, operaciones.size());
        // The two applications checked below, 700 and 2000, add up to 2700, the balance of the
        // first operation.
        assertEquals(Double.valueOf(2700d), operaciones.get(0).getSaldoAplicacion());
        assertEquals("DEUTSCHE BANK AG", operaciones.get(1).getAcreedorExterior());
        assertEquals(2, afectaciones.size());
        assertEquals(Double.valueOf(700d), afectaciones.get(0).getImporteAplicado());
        assertEquals("191-BANCO CREDICOOP COOPERATIVO LIMITADO", afectaciones.get(0).getBancoDescripcion());
        // The first application also shows 700 as the permit's balance left.
        assertEquals(Double.valueOf(700d), afectaciones.get(0).getSaldoDisponible());
        assertEquals(Double.valueOf(2000d), afectaciones.get(1).getImporteAplicado());
        assertTrue(sapp.getListaAfectaciones(Long.valueOf(3302), new HashMap()).isEmpty());
    }

    /** TESIN's accounts of company 1 enabled for foreign trade, each with its BCRA concepts; its enabled payment orders. */
    @Test
    public void theCompanysForeignTradeAccountsCarryTheirBcraConcepts() throws Exception {
        ComexDelegate comex = new ComexDelegate();

        // The accounts come back in a fixed order: the pesos current account first (CC$), then the
        // dollar one (CCU$S).
        List<CuentaExteriorDTO> cuentas = comex.obtenerCuentasDelExterior("200032", logger(operador));

        assertEquals(2, cuentas.size());
        assertEquals("005-003001/5", cuentas.get(0).getNroCuenta());
        assertEquals("CC$", cuentas.get(0).getTipoCuenta());
        assertEquals("PAGO DE IMPORTACIONES", cuentas.get(0).getConceptoExportacion());
        assertEquals("SERVICIOS", cuentas.get(0).getConceptoOpEspeciales());
        assertEquals("CCU$S", cuentas.get(1).getTipoCuenta());
        // The same arguments 1 and 1 around the order number: 880003 must be enabled and 880001
        // not.
        assertTrue(comex.isOrdenHabilitadaTesin(Integer.valueOf(1), Integer.valueOf(880003), Integer.valueOf(1)).booleanValue());
        assertFalse(comex.isOrdenHabilitadaTesin(Integer.valueOf(1), Integer.valueOf(880001), Integer.valueOf(1)).booleanValue());
    }

    /**
     * Company 1's operations of 2026 are its export prefinancing 880002, which lists its two applications to its shipping
     * permit, and its export advance 880004, pending and applied to none.
     */
    @Test
    public void aPrefinancingListsItsApplicationsToPermits() throws Exception {
        SeguimientoAnticPrefinDelegate sapp = new SeguimientoAnticPrefinDelegate();
        // The range covers all of 2026, parsed as yyyyMMdd; the last filter is empty.
        SimpleDateFormat dia = new SimpleDateFormat("yyyyMMdd");
        List seguimientos = sapp.getSeguimientos(Short.valueOf((short) 80), "30712345671", Short.valueOf((short) 0),
                dia.parse("20260101"), dia.parse("20261231"), "");
        List aplicaciones = sapp.getAplicaciones(Integer.valueOf(880002));

        assertEquals(2, seguimientos.size());
        assertEquals("P", ((ComexSapDTO) seguimientos.get(1)).getEstado());
        assertEquals(Integer.valueOf(880004), ((ComexSapDTO) seguimientos.get(1)).getNroOperacion());
        assertEquals(2, aplicaciones.size());
        ComexSapAplDTO aplicacion = (ComexSapAplDTO) aplicaciones.get(0);
        assertEquals(Integer.valueOf(1), aplicacion.getNumero());
        assertEquals("26001EC01000123A", aplicacion.getEmbarque());
        // BigDecimal.equals also compares scale, so each amount must come back with two decimals,
        // "0.00" included. The two applications' FOB amounts are 20000 and 8000, 28000 in all.
        assertEquals(new java.math.BigDecimal("20000.00"), aplicacion.getImporteFob());
        assertEquals(new java.math.BigDecimal("2000.00"), aplicacion.getImporteFlete());
        assertEquals(new java.math.BigDecimal("0.00"), aplicacion.getImporteOtro());
        assertEquals(new java.math.BigDecimal("8000.00"), ((ComexSapAplDTO) aplicaciones.get(1)).getImporteFob());
        assertTrue(sapp.getAplicaciones(Integer.valueOf(880004)).isEmpty());
    }

    /**
     * Builds a TEF with the mode-change type, mode 1 and idCtaCrecer "63" for the given account;
     * the TEFs that open a change and that probe one differ only in the account number.
     */
    private static TefModalidadAcreditacionExteriorDTO modalidad(String cuenta) {
        TefModalidadAcreditacionExteriorDTO tef = new TefModalidadAcreditacionExteriorDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_MODALIDAD_ACREDITACION_FDOS_EXTERIOR);
        tef.setSourceAccountNumber(cuenta);
        tef.setAcreditacionFondosExterior(Integer.valueOf(1));
        tef.setIdCtaCrecer("63");
        return tef;
    }
}

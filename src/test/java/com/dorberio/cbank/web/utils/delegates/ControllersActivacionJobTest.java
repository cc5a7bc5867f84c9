/*
 * Signs operations of several types and activates them through OperacionActivacionDelegate, then
 * checks the operation's state and what the services on the far side record: a card balance, a
 * cheque batch, an insurer's activated request and a replacement request's activation date. Setup
 * starts Host and switches the prepaid deposit type onto the controllers; the after-class hook
 * switches it back. It also creates one operator and a pesos account the operator signs and is
 * linked to. Most tests build the operation with Operaciones.operacion and sign it with
 * Operaciones.firmada. The cheque request instead goes through OperacionesDelegate.confirmar with
 * a SIPCT call attached, and the card replacement through sendToSign and a link to its stored
 * request. The already-sent test registers the operation in the process-wide
 * OperationActivationSynchronizer and has to remove it again.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.jboss.Operaciones.estado;
import static org.jboss.Operaciones.logger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.operador.OperadorDTO;
import com.dorberio.cbank.domain.dto.paymentProvidersCheck.ChequeDTO;
import com.dorberio.cbank.domain.dto.paymentProvidersCheck.DatosProcesarSipctDTO;
import com.dorberio.cbank.domain.dto.tarjetas.solicitudes.SolicitudReposicionTarjetaDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.tarjetas.solicitudes.TarjetaReposicion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.IsRetainedException;
import com.dorberio.cbank.services.operation.activation.impl.OperationActivationSynchronizer;
import com.dorberio.cbank.services.operation.activation.impl.OperationAlreadySentException;

import coop.bancocredicoop.banca.service.ejb.operaciones.CheckStoreOperationCallImpl;
import coop.bancocredicoop.banca.service.ejb.pago.impl.PaymentProvidersCheckServiceEJB;
import coop.bancocredicoop.cbank.tefsdtos.TefEmisionChequesDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefSolicitudReposicionTarjetaDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefSolicitudSeguroAutomotorDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefTarjetaPrecargadaDTO;
import coop.bancocredicoop.esb.stub.CabalPrepagasHost;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.web.stub.CotizadorSiteStub;

/**
 * Operations activated through the refactored controllers: signed through OperacionesDelegate,
 * activated through OperacionActivacionDelegate, which loads each as the subclass of its type and
 * runs the controller its strategy picks against the other system's stand-in.
 */
public class ControllersActivacionJobTest {

    /**
     * Created once in setup and shared by all tests; each test builds its own operation with them.
     */
    private static Operador operador;
    private static Account cuenta;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        // The bank keeps it with no controller of its own (refactorOn false); switched on here only.
        refactorOn(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO, true);
        operador = Operaciones.operador("8020", "20802020");
        // Pesos account of kind CA with the operator as signer, linked to the operator next. The
        // cheque, insurance and replacement operations use it.
        cuenta = Operaciones.account("12", "8020001", "CA", Operaciones.pesos(), Operaciones.firmante(operador));
        Operaciones.vinculada(operador, cuenta);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Puts the type back on its legacy activation once the class ends.
        refactorOn(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO, false);
    }

    /** A deposit to a prepaid card through its controller: the card takes it and the company's account pays it. */
    @Test
    public void aSignedPrepaidCardDepositLoadsTheCard() throws Exception {
        // Looked up by name through ServiceProvider and cast to the stub type so the card's
        // balance can be read.
        CabalPrepagasHost host = (CabalPrepagasHost) ServiceProvider.getInstance().lookupService("cabalPrepagasHost");
        // company 1's pesos current account pays the load of its payroll card (DATA.md)
        Account empresa = Operaciones.account("005", "0030015", "CC", Operaciones.pesos(), Operaciones.firmante(operador));
        String tarjeta = "5896580050030012";
        // The balance is read first and the check is made on the difference, so it holds whatever
        // earlier tests loaded onto the same card.
        long antes = host.saldo(tarjeta);
        TefTarjetaPrecargadaDTO carga = new TefTarjetaPrecargadaDTO();
        carga.setTipoTef(PKConstants.TIPO_TEF_TARJETA_PRECARGADA_DEPOSITO);
        carga.setMonto(1250.5d);
        carga.setNroTarjeta(Long.valueOf(tarjeta));
        Long operacion = Operaciones.firmada(operador,
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO, empresa, 1250.5d, carga));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, estado(operacion));
        // The balance is kept in cents: 1250.5 gives 125050.
        assertEquals(antes + 125050L, host.saldo(tarjeta));
    }

    /**
     * A prepaid card deposit that another activation is still sending: its activation is refused as already sent,
     * loads nothing, and leaves the other activation its hold.
     */
    @Test
    public void aDepositRefusedAsAlreadySentLeavesTheRunningActivationItsHold() throws Exception {
        CabalPrepagasHost host = (CabalPrepagasHost) ServiceProvider.getInstance().lookupService("cabalPrepagasHost");
        Account empresa = Operaciones.account("005", "0030015", "CC", Operaciones.pesos(), Operaciones.firmante(operador));
        String tarjeta = "5896580050030012";
        long antes = host.saldo(tarjeta);
        TefTarjetaPrecargadaDTO carga = new TefTarjetaPrecargadaDTO();
        carga.setTipoTef(PKConstants.TIPO_TEF_TARJETA_PRECARGADA_DEPOSITO);
        carga.setMonto(300d);
        carga.setNroTarjeta(Long.valueOf(tarjeta));
        Long operacion = Operaciones.firmada(operador,
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO, empresa, 300d, carga));
        // The operation is registered as held by another activation. The synchronizer is a
        // singleton, so the finally block must remove the entry; otherwise later activations of
        // this operation would be refused.
        Operacion enCurso = Host.find(Operacion.class, operacion);
        OperationActivationSynchronizer.getInstance().addOperation(enCurso, "otra activacion");
        try {
            try {
                new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));
                fail("a deposit held by another activation is sent again");
            } catch (Exception e) {
                assertEquals("operation.activation.already.sent", e.getMessage());
            }
            // Nothing reached the card: the balance is as before.
            assertEquals(antes, host.saldo(tarjeta));
            try {
                // Registering a third time still throws, which shows the refused activation did
                // not release the running one's entry.
                OperationActivationSynchronizer.getInstance().addOperation(enCurso, "tercera activacion");
                fail("the refused activation released the hold of the running one");
            } catch (OperationAlreadySentException e) {
            }
        } finally {
            OperationActivationSynchronizer.getInstance().removeOperation(enCurso);
        }
    }

    /**
     * A cheque issue request: its checks go to SIPCT as a batch when it is confirmed, its activation holds it for
     * the branch, and the branch's authorization authorizes the batch at SIPCT and accepts it.
     */
    @Test
    public void aChequeIssueRequestIsHeldAndItsAuthorizationAuthorizesTheBatch() throws Exception {
        TefEmisionChequesDTO tef = new TefEmisionChequesDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_SOLICITUD_EMISION_CHEQUES);
        // Two cheques of 1500 and 2500 make 4000, which matches the operation amount and the count
        // of 2 set on both the TEF and the SIPCT data.
        tef.setCantCheques(Integer.valueOf(2));
        DatosProcesarSipctDTO datos = new DatosProcesarSipctDTO();
        datos.setIdAdherente(operador.getAdherente().getId());
        datos.setCantCheques(Integer.valueOf(2));
        datos.setCheques(Arrays.asList(cheque(58001, "20-11111111-2", 1500), cheque(58002, "27-22222222-3", 2500)));
        OperadorDTO firmante = new OperadorDTO();
        firmante.setClaveBup("000008020010002080202002");
        datos.setFirmantes(Collections.singletonList(firmante));
        // The SIPCT call carries the cheques and signer and is handed to confirmar together with
        // the operation.
        CheckStoreOperationCallImpl sipct = new CheckStoreOperationCallImpl();
        sipct.withDTO(datos);
        OperacionesDelegate operaciones = new OperacionesDelegate();
        Long operacion = operaciones.confirmar(
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_SOLICITUD_EMISION_CHEQUES, cuenta, 4000d, tef), logger(operador), sipct);
        // Signed with no second factor, so the operation is ready for activation.
        operaciones.firmarOperacion(operador.getId(), operacion, Boolean.FALSE, Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR,
                logger(operador));

        try {
            // For this type, activation throws IsRetainedException instead of sending, and leaves
            // the operation RETENIDA.
            new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));
            fail("a cheque issue request is sent without the branch's authorization");
        } catch (IsRetainedException e) {
        }
        assertEquals(PKConstants.ESTADO_OPERACION_RETENIDA, estado(operacion));

        // Authorizing the retained operation moves it to ACEPTADA; the remaining arguments are
        // passed as the delegate takes them.
        operaciones.autorizarOperacion(operacion, operador.getId().toString(), "L8020", "L8020", null, "s8020", logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, estado(operacion));
        // SIPCT holds the batch authorized: it can no longer be rejected.
        assertEquals("SIPCT-002", new PaymentProvidersCheckServiceEJB().getService().rechazarLoteCheques(operacion).getErrorCode());
    }

    /** A car insurance request through its controller: the insurer activates its pending request for the operation. */
    @Test
    public void aSignedCarInsuranceRequestIsActivatedAtTheInsurer() throws Exception {
        CotizadorSiteStub insurer = (CotizadorSiteStub) ServiceProvider.getInstance().lookupService("cotizadorSite");
        TefSolicitudSeguroAutomotorDTO tef = new TefSolicitudSeguroAutomotorDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_PAGO_SEGURO_AUTOMOTOR);
        // The insurer's request number. The stub is later asked which operation activated request
        // 30501 of kind AU, and the answer must be this operation's id.
        tef.setOperacionSegurcoop(Long.valueOf(30501L));
        tef.setSumaAsegurada(Double.valueOf(900000d));
        tef.setCostoAnual(Double.valueOf(1200d));
        tef.setPatente("AB123CD");
        Long operacion = Operaciones.firmada(operador,
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_SOLICITUD_SEGURO_AUTOMOTOR, cuenta, 1200d, tef));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        // Insurance and replacement activations leave the operation EN_PROCESAMIENTO_POR_HOST
        // rather than ACEPTADA as the deposit does.
        assertEquals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST, estado(operacion));
        assertEquals(operacion, insurer.activadaPor("AU", 30501L));
    }

    /** A debit card replacement request through its controller: it goes to processing, and the request keeps the day of its activation. */
    @Test
    public void aSignedCardReplacementRequestIsActivatedThroughItsController() throws Exception {
        TarjetaReposicionDelegate reposicion = new TarjetaReposicionDelegate();
        SolicitudReposicionTarjetaDTO solicitud = new SolicitudReposicionTarjetaDTO();
        solicitud.setAdhId(operador.getAdherente().getId());
        // The request is stored before the operation exists, and its id is tied to the operation
        // after sendToSign. This is how activation can reach the request to set its activation
        // date.
        Long id = reposicion.store(solicitud);
        TefSolicitudReposicionTarjetaDTO tef = new TefSolicitudReposicionTarjetaDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_SOLICITUD_REPOSICION_TARJETA);
        tef.setMarca("CABAL");
        OperacionesDelegate operaciones = new OperacionesDelegate();
        Long operacion = operaciones.sendToSign(
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_SOLICITUD_REPOSICION_TARJETA, cuenta, 0d, tef), logger(operador));
        reposicion.addOperationIdToTarjetaReposicion(id, operacion);
        operaciones.firmarOperacion(operador.getId(), operacion, Boolean.FALSE, Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR,
                logger(operador));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST, estado(operacion));
        assertNotNull(Host.find(TarjetaReposicion.class, id).getFechaActivacion());
    }

    /**
     * Builds a cheque from a record id, a CUIT and a whole amount, with payment date now and
     * withdrawal branch 12. The beneficiary is derived from the record, e.g. 58001 gives
     * "Beneficiario 58001".
     */
    private static ChequeDTO cheque(int registro, String cuit, int importe) {
        ChequeDTO cheque = new ChequeDTO();
        cheque.setIdRegistro(Integer.valueOf(registro));
        cheque.setCuit(cuit);
        cheque.setBeneficiario("Beneficiario " + registro);
        cheque.setFechaPago(Calendar.getInstance());
        cheque.setImporte(new BigDecimal(importe));
        cheque.setSucursalRetiro("12");
        return cheque;
    }

    /** Switches the operation type between the controllers and the legacy activation. */
    private static void refactorOn(final Long tipo, final boolean on) throws Exception {
        // Runs inside Operaciones.enTransaccion so the setter call on the found entity is
        // committed. Only the first type returned for that businessPK is changed.
        Operaciones.enTransaccion(new Callable<Object>() {
            public Object call() throws Exception {
                ((TipoOperacion) Host.find(TipoOperacion.class, Collections.singletonMap("businessPK", tipo)).get(0)).setRefactorOn(on);
                return null;
            }
        });
    }
}

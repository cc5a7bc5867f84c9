/*
 * Signs and activates fixed-term deposit operations from an operator's account and checks the
 * result at the mainframe. A deposit the account can cover is accepted, given a certificate number
 * and debited. A larger deposit is refused with the deposit system's error and nothing is debited.
 * Each test starts Host itself and creates its own operator and account, so neither test depends
 * on the other. deposito builds the TEF, signs the operation and activates it, in that order.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.jboss.Operaciones.estado;
import static org.jboss.Operaciones.logger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.cbank.tefsdtos.TefPlazoFijoDTO;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.esb.stub.MainframeHost;

/**
 * A fixed-term deposit (type 33, loaded as PlazoFijoOperacion): signed through OperacionesDelegate,
 * activated through OperacionActivacionDelegate; its controller validates and then constitutes the
 * deposit at the fixed-term deposits' stand-in, which numbers the certificate.
 */
public class PlazoFijoActivacionJobTest {

    /** The deposit is made from company 1's current account at the mainframe, which it debits. */
    @Test
    public void aSignedDepositIsConstitutedAtTheHostAndAccepted() throws Exception {
        Host.start();
        Operador operador = Operaciones.operador("6543", "20444555");
        // The account is created with the operator as its signer, so the operator can sign the
        // deposit operation.
        Account origen = Operaciones.account("5", "0030015", "CC", Operaciones.pesos(), Operaciones.firmante(operador));
        MainframeHost mainframe = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        // The balance is read before the deposit so that the debit can be measured after
        // activation.
        BigDecimal saldo = mainframe.saldo("191", "5", "30015");

        // deposito also activates the operation, so on return it has already been through the
        // host.
        Long operacion = deposito(operador, origen, 50000d);

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, estado(operacion));
        OperacionServiceLocal operaciones = (OperacionServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionService.class);
        // The certificate number is read by field name from the operation's first TEF.
        Tef constituido = (Tef) operaciones.getOperacionTefs(operacion).iterator().next();
        // a new certificate, after those of the deposits in force (500001, 500002)
        assertTrue(Long.parseLong(operaciones.getTefField(constituido, "nroCertificadoPlazoFijo")) > 500002L);
        // The whole amount is debited: a balance B becomes B - 50000.
        assertEquals(saldo.subtract(new BigDecimal("50000")), mainframe.saldo("191", "5", "30015"));
    }

    /** A deposit beyond the balance of the account it is made from is refused by the deposits' system, and nothing is debited. */
    @Test
    public void aDepositTheAccountCannotCoverIsNotConstituted() throws Exception {
        Host.start();
        Operador operador = Operaciones.operador("6544", "20444556");
        Account origen = Operaciones.account("5", "0020014", "CA", Operaciones.pesos(), Operaciones.firmante(operador));
        MainframeHost mainframe = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        BigDecimal saldo = mainframe.saldo("191", "5", "20014");

        try {
            // 99000 exceeds this account's balance, so activation throws before any debit.
            deposito(operador, origen, 99000d);
            fail("a deposit beyond the account's balance was constituted");
        } catch (BackendErrorException rechazado) {
            // The exception message is the deposit system's error code, as text.
            assertEquals("T24 MGR.705", rechazado.getMessage());
        }
        // The unchanged balance shows that the refused deposit debited nothing.
        assertEquals(saldo, mainframe.saldo("191", "5", "20014"));
    }

    private static Long deposito(Operador operador, Account origen, double monto) throws Exception {
        OperationUtilitiesServiceLocal utilities = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperationUtilitiesService.class);
        // Starts on the first workable day from today, so a run on a non-workable day still gets a
        // usable constitution date.
        Date constitucion = utilities.getFirstWorkableDay(new Date());
        SimpleDateFormat dia = new SimpleDateFormat("dd/MM/yyyy");
        TefPlazoFijoDTO tef = new TefPlazoFijoDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_PLAZO_FIJO_T24);
        tef.setIsNuevaConstitucion(Boolean.TRUE);
        // The amount is text in whole units; the cast drops any decimals, so 50000.0 gives
        // "50000".
        tef.setMonto(String.valueOf((long) monto));
        tef.setCircular("7849");
        tef.setPeriodo("45");
        // The rate is text with a comma as the decimal separator.
        tef.setTna("35,00");
        tef.setFechaConstitucion(dia.format(constitucion));
        // The maturity is the constitution day increased by 45, the same figure as periodo, and
        // both are written as dd/MM/yyyy text.
        tef.setFechaVecimiento(dia.format(DateUtils.increase(constitucion, 45)));
        tef.setInstruccion("ACREDITAR");
        tef.setRenovacion("N");
        // The operation is built and signed first, because activation takes the signed operation's
        // id.
        Long operacion = Operaciones.firmada(operador,
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO_T24, origen, monto, tef));

        // Activation is where the deposit is sent; a refusal is thrown from here out to the
        // calling test.
        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));
        return operacion;
    }
}

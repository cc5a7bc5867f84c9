package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.jboss.Operaciones.estado;
import static org.jboss.Operaciones.logger;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.OperationPostdatedException;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;

import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefTransferenciaDTO;
import coop.bancocredicoop.esb.stub.MainframeHost;
import coop.bancocredicoop.service.load.ServiceProvider;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import com.dorberio.cbank.domain.schedule.ScheduleMessage;

/**
 * Operations: a transfer between own accounts confirmed and signed through OperacionesDelegate,
 * activated through OperacionActivacionDelegate (message built by MessageConstructor, sent to the
 * mainframe's stand-in), and a confirmed one cancelled before activation.
 */
// The cancelled operation is made first, so the activated one's id is not the operator's.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OperacionActivacionJobTest {

    /**
     * Built once in start and shared by every test, so all operations here draw on the same origin
     * account.
     */
    private static Operador operador;
    private static Account origen;
    private static Account destino;
    private static MainframeHost host;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        Currency pesos = Operaciones.pesos();
        // Individual 2's pesos savings account pays individual 1's.
        operador = Operaciones.operador("200031", "23456789");
        origen = Operaciones.account("005", "0020014", "CA", pesos, Operaciones.firmante(operador));
        destino = Operaciones.account("005", "0010013", "CA", pesos);
        host = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
    }

    @Test
    public void aSignedTransferBetweenOwnAccountsIsActivatedAndMovesTheBalances() throws Exception {
        Long operacion = Operaciones.firmada(operador, transferencia(120.25d));
        // Balances are read just before activation and checked by difference, so earlier tests'
        // movements on these accounts don't matter.
        BigDecimal saldoOrigen = host.saldo("191", "5", "20014");
        BigDecimal saldoDestino = host.saldo("191", "5", "10013");

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, estado(operacion));
        // assertEquals on BigDecimal goes by equals, which compares scale as well as value;
        // subtract and add give the larger scale of their operands.
        assertEquals(saldoOrigen.subtract(new BigDecimal("120.25")), host.saldo("191", "5", "20014"));
        assertEquals(saldoDestino.add(new BigDecimal("120.25")), host.saldo("191", "5", "10013"));
    }

    @Test
    public void aConfirmedOperationNotYetActivatedIsCancelled() throws Exception {
        OperacionesDelegate operaciones = new OperacionesDelegate();
        Long operacion = operaciones.confirmar(transferencia(10d), logger(operador));

        operaciones.eliminarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_CANCELADA, estado(operacion));
    }

    /** The mainframe refuses a debit beyond the balance (51; 90000 of her 80000, within her signing limit): the activation fails and the operation ends rejected. */
    @Test
    public void aTransferBeyondTheBalanceIsRejectedByTheHost() throws Exception {
        Long operacion = Operaciones.firmada(operador, transferencia(90000d));
        // Read after signing and before activation, so a rejected activation must leave this exact
        // balance.
        BigDecimal saldo = host.saldo("191", "5", "20014");

        try {
            new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));
            fail("a transfer beyond the balance is activated");
        } catch (OperationRejectedByHostException e) {
            // The exception's message is the host's own refusal code.
            assertEquals(MainframeHost.FONDOS_INSUFICIENTES, e.getMessage());
        }
        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA, estado(operacion));
        // A rejection from the host moves no money.
        assertEquals(saldo, host.saldo("191", "5", "20014"));
    }

    /**
     * A transfer whose payment date is still to come waits for it: its activation stops postdated, nothing reaches the
     * host, and it is listed among the adherent's postdated operations.
     */
    @Test
    public void aPostdatedTransferWaitsForItsDateAndIsListed() throws Exception {
        BigDecimal saldo = host.saldo("191", "5", "20014");
        Long operacion = posdatada(transferencia(10.5d));
        // Unchanged balance: the postdated activation stopped before anything reached the host.
        assertEquals(saldo, host.saldo("191", "5", "20014"));
        List posdatadas = new OperacionesDelegate().getListaPosdatadas(operador.getAdherente().getId(), logger(operador));
        // The class runs in name order, and the rejected-postdated test comes later, so this is
        // the only postdated operation listed at this point.
        assertEquals(1, posdatadas.size());
        assertEquals(operacion, ((Map) posdatadas.get(0)).get("nroOperacion"));
    }

    /**
     * The bank rejects a postdated transfer held for its date: it ends rejected, and its operator is told through the agenda
     * which operation from which account and for which day (the rejected operations' alert type's template).
     */
    @Test
    public void aRejectedPostdatedTransferIsReportedToItsOperator() throws Exception {
        OperacionDTO dto = transferencia(20.5d);
        Long operacion = posdatada(dto);
        // The third argument is passed as null.
        new OperacionesDelegate().rechazarOperacion(operacion, "5501", null, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA, estado(operacion));
        Map aviso = new HashMap();
        // The notice is looked up by the operation it speaks of and its subject.
        aviso.put("operationId", operacion);
        aviso.put("subject", "Operacion rechazada");
        // The stored message is trimmed, so only surrounding blanks may differ from the template's
        // text.
        assertEquals("La operacion " + operacion + " (Transferencia ctas propias) de la cuenta " + origen.getNumeroCuenta()
                + ", con fecha de pago " + new SimpleDateFormat("dd/MM/yyyy").format(dto.getPaymentDate()) + ", fue rechazada.",
                ((ScheduleMessage) Host.find(ScheduleMessage.class, aviso).get(0)).getMessage().trim());
    }

    /** Signs a transfer to be paid in three days; its activation holds it postdated until then. */
    private static Long posdatada(OperacionDTO dto) throws Exception {
        dto.setIsPostdatada(Boolean.TRUE);
        // Three days ahead: 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, computed in long arithmetic
        // from 3L.
        dto.setPaymentDate(new Date(System.currentTimeMillis() + 3L * 24 * 60 * 60 * 1000));
        Long operacion = Operaciones.firmada(operador, dto);
        // Activation must throw OperationPostdatedException; returning normally means the transfer
        // went out early.
        try {
            new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));
            fail("a postdated transfer is sent before its date");
        } catch (OperationPostdatedException expected) {
            assertEquals(PKConstants.ESTADO_OPERACION_POSTDATADA, estado(operacion));
        }
        return operacion;
    }

    /**
     * An own-accounts transfer from origen to destino; the amount is both the TEF's transfer
     * amount and the operation's total.
     */
    private static OperacionDTO transferencia(double importe) {
        TefTransferenciaDTO tef = new TefTransferenciaDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_TRANSFERENCIA_CTAS_PROPIAS);
        tef.setTargetAccountId(destino.getId());
        tef.setTransferAmount(importe);
        tef.setTransferConcept("VARIOS");
        return Operaciones.operacion(operador, PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_PROPIAS, origen, importe, tef);
    }
}

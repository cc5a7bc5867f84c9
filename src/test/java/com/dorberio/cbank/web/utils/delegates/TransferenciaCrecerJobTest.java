/*
 * Checks an interbank transfer from an account of a branch served by Crecer. Once activated, the
 * operation must be in processing by the host, the account's last movement must show the debit
 * against the balance read from TransferenciasHost, and the host must record the destination CBU
 * under the operation's sequence number. A transfer over the balance must instead throw code
 * MSG1378, end rejected and leave the Crecer balance as it was. The setup builds the operator and
 * its CA pesos account and looks up the transfers host once.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.jboss.Operaciones.estado;
import static org.jboss.Operaciones.logger;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.cbank.tefsdtos.TefTransfOtherBanksDTO;
import coop.bancocredicoop.esb.stub.TransferenciasHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/**
 * A transfer to another bank from a branch migrated to Crecer: signed through OperacionesDelegate,
 * activated through OperacionActivacionDelegate, which loads it as TransferenciaOtrosBcosOperacion
 * (type 8), whose strategy picks the Crecer controller; the request goes to the core banking
 * transfers' stand-in, and the account's next movements query shows the debit.
 */
public class TransferenciaCrecerJobTest {

    /**
     * Destination CBU of every transfer; the first test expects the host to hold it under the
     * operation's sequence number.
     */
    private static final String CBU = "2850590940090418135201";
    /** The source account (individual 2's CA pesos 191-077-002003/1) as the Crecer request names it: SBL type, branch, number. */
    private static final String CUENTA_CRECER = "120770020031";

    private static Operador operador;
    private static Account origen;
    private static TransferenciasHost host;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        operador = Operaciones.operador("5432", "20333444");
        // Branch 077, number 0020031, CA: the account that CUENTA_CRECER names in Crecer's form.
        origen = Operaciones.account("077", "0020031", "CA", Operaciones.pesos(), Operaciones.firmante(operador));
        host = (TransferenciasHost) ServiceProvider.getInstance().lookupService("transferenciasHost");
    }

    @Test
    public void aSignedTransferToAnotherBankFromACrecerBranchDebitsTheAccountInCrecer() throws Exception {
        // Read after signing and before activation, as the reference for the debit.
        Long operacion = firmada(200.50d);
        BigDecimal saldo = host.saldo(CUENTA_CRECER);

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST, estado(operacion));
        // The movements query gets a copy of the logger map plus the adherent number and the
        // company adherent type.
        Map sesion = new HashMap(logger(operador));
        sesion.put("nroAdherente", "5432");
        sesion.put("tipoAdherente", PKConstants.TIPO_ADHERENTE_EMPRESA.toString());
        List movimientos = (List) new AccountGetterDelegate().getLastMovements(origen.getId(), sesion);
        // The last movement in the list is taken as the new debit.
        Map debito = (Map) movimientos.get(movimientos.size() - 1);
        assertEquals("200.50", debito.get("importeD"));
        // For a starting balance B the movement must show B − 200.50 as BigDecimal text.
        assertEquals(saldo.subtract(new BigDecimal("200.50")).toString(), debito.get("saldo"));
        assertEquals(CBU, host.cbu(Host.find(Operacion.class, operacion).getSequenceNumber()));
    }

    /** Crecer refuses a debit beyond the balance: the operation ends rejected and nothing is debited. */
    @Test
    public void aTransferBeyondTheBalanceIsRejectedByCrecer() throws Exception {
        // The amount must be more than the Crecer balance for the refusal to happen.
        Long operacion = firmada(90000d);
        BigDecimal saldo = host.saldo(CUENTA_CRECER);

        try {
            new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));
            fail("a transfer beyond the balance is activated");
        } catch (Exception e) {
            // The message is Crecer's refusal code; the catch accepts any exception type.
            assertEquals("MSG1378", e.getMessage());
        }
        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA, estado(operacion));
        // BigDecimal equals also compares scale, so the balance must come back in exactly the same
        // form.
        assertEquals(saldo, host.saldo(CUENTA_CRECER));
    }

    /**
     * Builds and signs a transfer of the given amount from origen to CBU, using the same amount
     * for the operation and for the TEF.
     */
    private static Long firmada(double importe) throws Exception {
        TefTransfOtherBanksDTO tef = new TefTransfOtherBanksDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_TRANSFERENCIA_OTROS_BANCOS);
        tef.setTargetAccountCbu(CBU);
        tef.setTargetBeneficiary("Juana Perez");
        tef.setCuitCuilCdi("27222333444");
        tef.setTransferAmount(importe);
        tef.setTransferConcept("VARIOS");
        tef.setTransferConceptCode("VAR");
        return Operaciones.firmada(operador,
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS, origen, importe, tef));
    }
}

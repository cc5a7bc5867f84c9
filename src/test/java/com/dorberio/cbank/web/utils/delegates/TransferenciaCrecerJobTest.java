package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.jboss.Operaciones.estado;
import static org.jboss.Operaciones.logger;

import java.math.BigDecimal;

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
 * transfers' stand-in.
 */
public class TransferenciaCrecerJobTest {

    private static final String CBU = "2850590940090418135201";
    /** The source account as the Crecer request names it: SBL type, branch, number. */
    private static final String CUENTA_CRECER = "120777000007";

    private static Operador operador;
    private static Account origen;
    private static TransferenciasHost host;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        operador = Operaciones.operador("5432", "20333444");
        origen = Operaciones.account("077", "7000007", "CC", Operaciones.pesos(), Operaciones.firmante(operador));
        host = (TransferenciasHost) ServiceProvider.getInstance().lookupService("transferenciasHost");
        host.altaCuenta(CUENTA_CRECER, new BigDecimal("500.00"));
    }

    @Test
    public void aSignedTransferToAnotherBankFromACrecerBranchDebitsTheAccountInCrecer() throws Exception {
        Long operacion = firmada(200.50d);

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST, estado(operacion));
        assertEquals(new BigDecimal("299.50"), host.saldo(CUENTA_CRECER));
        assertEquals(CBU, host.cbu(Host.find(Operacion.class, operacion).getSequenceNumber()));
    }

    /** Crecer refuses a debit beyond the balance: the operation ends rejected and nothing is debited. */
    @Test
    public void aTransferBeyondTheBalanceIsRejectedByCrecer() throws Exception {
        Long operacion = firmada(9000d);
        BigDecimal saldo = host.saldo(CUENTA_CRECER);

        try {
            new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));
            fail("a transfer beyond the balance is activated");
        } catch (Exception e) {
            assertEquals("MSG1378", e.getMessage());
        }
        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA, estado(operacion));
        assertEquals(saldo, host.saldo(CUENTA_CRECER));
    }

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

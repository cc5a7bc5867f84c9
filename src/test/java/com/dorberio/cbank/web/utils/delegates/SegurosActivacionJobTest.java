package com.dorberio.cbank.web.utils.delegates;

import static org.jboss.Operaciones.estado;
import static org.jboss.Operaciones.logger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.tefsdtos.TefModificacionBajaSegurosDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefTarjetasPrecargadastraspasoDTO;
import coop.bancocredicoop.esb.stub.CabalPrepagasHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/**
 * A transfer between prepaid cards and an insurance change request, each signed through OperacionesDelegate and
 * activated through OperacionActivacionDelegate by its type's controller.
 */
public class SegurosActivacionJobTest {

    private static Operador operador;
    private static Account cuenta;
    private static File buzon;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        operador = Operaciones.operador("8230", "20823023");
        cuenta = Operaciones.account("12", "8230001", "CA", Operaciones.pesos(), Operaciones.firmante(operador));
        // Links the operator to the account, beside signing on it.
        Operaciones.vinculada(operador, cuenta);
        // A fresh folder per class, so the mail count sees only this class's mails.
        buzon = Files.createTempDirectory("mails").toFile();
        // Mails are written as files under this path, which ends in a separator.
        System.setProperty("mail.template.dest.file.path", buzon.getPath() + File.separator);
    }

    /** A card-to-card transfer through its controller: the processor unloads the source card and loads the target. */
    @Test
    public void aSignedCardToCardTransferMovesTheBalance() throws Exception {
        CabalPrepagasHost host = (CabalPrepagasHost) ServiceProvider.getInstance().lookupService("cabalPrepagasHost");
        // from company 1's payroll card of the start's data (15000.00) to a new card of the same account
        String origen = "5896580050030012";
        String destino = Operaciones.tarjetaPrecargada();
        // Balances are read in cents.
        long antes = host.saldo(origen);
        Long operacion = Operaciones.firmada(operador, Operaciones.operacion(operador,
                PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO, cuenta, 750.25d, traspaso(origen, destino, 750.25d)));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, estado(operacion));
        // 750.25 is 75025 cents: taken from the source, and all of the new target's balance.
        assertEquals(antes - 75025L, host.saldo(origen));
        assertEquals(75025L, host.saldo(destino));
    }

    /**
     * A transfer beyond the source card's balance: the processor refuses the batch card by card, the transfer's TEF
     * is rejected with the worst card's code and the operation ends rejected, no balance moved.
     */
    @Test
    public void aTransferBeyondTheSourceBalanceIsRejectedWithTheCardsCode() throws Exception {
        CabalPrepagasHost host = (CabalPrepagasHost) ServiceProvider.getInstance().lookupService("cabalPrepagasHost");
        // from a new card, with nothing loaded, to company 1's payroll card of the start's data
        String origen = Operaciones.tarjetaPrecargada();
        String destino = "5896580050030012";
        long antes = host.saldo(destino);
        Long operacion = Operaciones.firmada(operador, Operaciones.operacion(operador,
                PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO, cuenta, 500d, traspaso(origen, destino, 500d)));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA, estado(operacion));
        OperacionServiceLocal operaciones = (OperacionServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionService.class);
        Tef tef = (Tef) operaciones.getOperacionTefs(operacion).iterator().next();
        // The TEF's last state carries Cabal's no-balance code as turned into a system message
        // code.
        assertEquals(SystemsMessagesCodes.makeCabalTPCode(CabalPrepagasHost.SIN_SALDO),
                Host.find(EstadoTef.class, tef.getUltimoEstadoId()).getHostMsg());
        // Nothing moved: the source stays at zero and the target as before.
        assertEquals(0L, host.saldo(origen));
        assertEquals(antes, host.saldo(destino));
    }

    /** A policy change or cancellation request through its controller: it is mailed to the insurer and left in process. */
    @Test
    public void aSignedPolicyCancellationIsMailedToTheInsurer() throws Exception {
        TefModificacionBajaSegurosDTO tef = new TefModificacionBajaSegurosDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_MODIFICACION_BAJA_SEGUROS);
        tef.setTipoSeguro("Automotor");
        // "BAJA" asks for cancellation of the policy.
        tef.setIdModDel("BAJA");
        tef.setNumeroPoliza("AU-823001");
        tef.setCorreoElectronico("raul@example.com");
        Long operacion = Operaciones.firmada(operador,
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_MODIFICACION_BAJA_SEGUROS, cuenta, 0d, tef));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        // Left in processing by host, not accepted: the mail to the insurer is as far as
        // activation goes.
        assertEquals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST, estado(operacion));
        File[] mails = buzon.listFiles();
        // One file, holding the policy number, the request kind and the address.
        assertEquals(1, mails.length);
        String mail = new String(Files.readAllBytes(mails[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(mail, mail.contains("AU-823001") && mail.contains("BAJA") && mail.contains("raul@example.com"));
    }

    /** A transfer of the amount from one card to another, no account named. */
    private static TefTarjetasPrecargadastraspasoDTO traspaso(String origen, String destino, double importe) {
        TefTarjetasPrecargadastraspasoDTO tef = new TefTarjetasPrecargadastraspasoDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_TARJETA_PRECARGADA_TRASPASO);
        // The amount is kept as a Double on the TEF; the cards are given as they are passed in.
        tef.setTransferAmount(Double.valueOf(importe));
        tef.setSourceCreditNumberWithFormat(origen);
        tef.setTargetCreditNumber(destino);
        return tef;
    }
}

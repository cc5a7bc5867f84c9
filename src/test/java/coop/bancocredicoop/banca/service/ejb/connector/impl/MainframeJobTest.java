package coop.bancocredicoop.banca.service.ejb.connector.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Collection;
import java.util.HashMap;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;

import coop.bancocredicoop.banca.service.ejb.product.impl.AccountGetterService;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountGetterServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.esb.stub.MainframeHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/**
 * Mainframe: an account's balance as the account query (CONSULTA.CUENTA) reads it, built by
 * MessageConstructor, sent through MessageManager and ConnectorService to the mainframe's stand-in
 * and read back by the program's handler; and a transfer between own accounts
 * (ACTIVAR.TRANSFER.CTAS.PROPIAS), whose host answer the manager checks as the activation does.
 */
public class MainframeJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void theBalanceIsTheOpeningOneMovedByItsMovements() throws Exception {
        AccountTypeEquivalence equivalencia = new AccountTypeEquivalence();
        equivalencia.setSystemName("ASSET- Cod. Sistema");
        equivalencia.setCbankCode("1");
        equivalencia.setSystemCode("01");
        Host.store(equivalencia);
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

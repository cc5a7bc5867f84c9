/*
 * Runs prepaid card scenarios against a started host and reaches the processor by three paths. The
 * first is the prepaid cards bean's connector call, the second is the loads' sender connector
 * looked up by name. The third is a full deposit operation that is built, signed and prepared,
 * then activated. Amounts sent to the connectors are integer cents, while balances and movements
 * read back through the delegate are decimal amounts. The operator, paying account and logger
 * created in start() are shared by the operation helpers, which must therefore run after it. Each
 * scenario issues new cards, and their balance is expected to start at zero.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.web.utils.delegates.TarjetasPrecargadasServiceDelegate;

import coop.bancocredicoop.banca.connector.BIMessage;
import coop.bancocredicoop.banca.connector.BISenderConnector;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.tefsdtos.TefDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefTarjetaPrecargadaDTO;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.MovimientoPrecargadaDTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.TarjetaPrecargadaDTO;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CargasOnLinePrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CargasOnLinePrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ItemCargasOnLinePrecargadas;
import coop.bancocredicoop.esb.stub.CabalPrepagasHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/**
 * Prepaid cards: a company's account, two cards on it, a deposit sent by the prepaid cards
 * bean, a card-to-card transfer through the loads' connector and an unload beyond the balance,
 * seen in balances and movements; then a card is blocked. A deposit operation the company's bank
 * account cannot pay is refused by the account system and ends rejected.
 */
public class TarjetasPrecargadasJobTest {

    /** Company 1's payroll prepaid account (DATA.md). */
    private static final String CUIT = "30712345671";
    private static final String CUENTA = "50030099";

    /**
     * Set once in start() and read by deposito and activar: the operator who signs and activates,
     * the account deposits are debited from, and the logger built for that operator.
     */
    private static Operador operador;
    private static Account cuenta;
    private static Map logger;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        // individual 1 signs for company 1; the deposits are paid from the company's dollar current account (15000.00)
        operador = Operaciones.operador("200030", "12345678");
        // The paying account, with the operator as its signer.
        cuenta = Operaciones.account("005", "0030022", "CC", Operaciones.pesos(), Operaciones.firmante(operador));
        logger = Operaciones.logger(operador);
    }

    @Test
    public void depositsRaiseTheBalanceAndTransfersMoveIt() throws Exception {
        // The delegate reads balances, while the bean's callConnector and the named connector
        // write loads. Both sides see the same processor data.
        TarjetasPrecargadasServiceDelegate precargadas = new TarjetasPrecargadasServiceDelegate();
        TarjetasPrecargadasService servicio = (TarjetasPrecargadasService) ServiceLocator.getInstance()
                .getEJBInstance(TarjetasPrecargadasService.class);
        Map<String, String> loggerMap = loggerMap();
        assertEquals(CUENTA, precargadas.getCuentasCabal(loggerMap, CUIT).get(0).getNumeroCuenta());

        String origen = Operaciones.tarjetaPrecargada();
        String destino = Operaciones.tarjetaPrecargada();
        // A new card has nothing available, so the amounts below are the loads alone.
        assertEquals(0d, precargadas.getTarjeta(loggerMap, origen).getDisponibleCompra(), 0d);

        // Operation code 63 with 1250050 cents loads 12500.50 onto the card, as the next line
        // checks.
        servicio.callConnector(cargas(item(origen, 63, 1250050)), null);
        assertEquals(12500.50d, precargadas.getTarjeta(loggerMap, origen).getDisponibleCompra(), 0d);

        BIMessage traspaso = new BIMessage();
        // A transfer is two items in one message: code 62 takes 200000 cents (2000.00) off the
        // origin card and code 63 puts them on the destination card.
        traspaso.setMessage(cargas(item(origen, 62, 200000), item(destino, 63, 200000)));
        ((BISenderConnector) ServiceProvider.getInstance().lookupService("cabalSenderConnector")).sendMessage(traspaso, loggerMap);
        // 12500.50 - 2000.00 = 10500.50 is left on the origin card.
        assertEquals(10500.50d, precargadas.getTarjeta(loggerMap, origen).getDisponibleCompra(), 0d);
        assertEquals(2000d, precargadas.getTarjeta(loggerMap, destino).getDisponibleCompra(), 0d);

        try {
            // 999999 cents is 9999.99, more than the 2000.00 the destination card holds.
            servicio.callConnector(cargas(item(destino, 62, 999999)), null);
            fail("an unload beyond the card's balance was applied");
        } catch (BackendErrorException e) {
            // The processor's refusal arrives as error code 21 on the exception.
            assertEquals("21", e.getErrorCode());
        }
        // The refused unload leaves the balance as it was.
        assertEquals(2000d, precargadas.getTarjeta(loggerMap, destino).getDisponibleCompra(), 0d);

        List<String> tarjetas = new ArrayList<String>();
        for (TarjetaPrecargadaDTO tarjeta : precargadas.getTarjetas(loggerMap, CUENTA)) {
            tarjetas.add(tarjeta.getNumeroTarjeta());
        }
        // containsAll allows other cards on the account. The list is printed if one of these three
        // is missing.
        assertTrue(tarjetas.toString(), tarjetas.containsAll(Arrays.asList("5896580050030012", origen, destino)));
        List<MovimientoPrecargadaDTO> movimientos = precargadas.getMovimientos(loggerMap, origen);
        // The origin card has exactly two movements: the load as a credit first, then the transfer
        // out as a debit. The refused unload was on the other card.
        assertEquals(2, movimientos.size());
        assertEquals(12500.50d, movimientos.get(0).getCredito(), 0d);
        assertEquals(2000d, movimientos.get(1).getDebito(), 0d);

        precargadas.borrarTarjetaPrecargada(loggerMap, destino);
        // After removal the card can still be looked up, but its current-status flag is false.
        assertFalse(precargadas.getTarjeta(loggerMap, destino).isCausaEstadoVigente());
        // Removing or looking up a card the processor lacks must throw BackendErrorException. The
        // empty catch blocks are where the test passes.
        try {
            precargadas.borrarTarjetaPrecargada(loggerMap, "5896579999999999");
            fail("a card the processor does not hold was removed");
        } catch (BackendErrorException e) {
        }
        try {
            precargadas.getTarjeta(loggerMap, "5896579999999999");
            fail("a card the processor does not hold was answered");
        } catch (BackendErrorException e) {
        }
    }

    /** The data set's card lists first its authorizations at the processor: a purchase and a withdrawal, debits of their type. */
    @Test
    public void aCardsMovementsBeginWithItsAuthorizations() throws Exception {
        List<MovimientoPrecargadaDTO> movimientos = new TarjetasPrecargadasServiceDelegate().getMovimientos(loggerMap(), "5896580050030012");

        assertEquals("Compra", movimientos.get(0).getDescripcion());
        // The purchase comes first with its amount as a debit. The withdrawal comes second and is
        // identified by its operation number.
        assertEquals(3450.75d, movimientos.get(0).getDebito(), 0d);
        assertEquals("Extraccion", movimientos.get(1).getDescripcion());
        assertEquals("000102", movimientos.get(1).getNroOperacion());
    }

    /**
     * A signed and activated deposit the company's bank account cannot pay: the account system refuses the load,
     * the operation ends rejected with its code and the card keeps its balance.
     */
    @Test
    public void aDepositBeyondTheAccountBalanceIsRejectedByTheAccountSystem() throws Exception {
        String tarjeta = Operaciones.tarjetaPrecargada();
        // 20000 to a new card, prepared but not yet activated.
        Long operacion = deposito(20000d, tarjeta);

        try {
            // Activation is where the account system is asked to pay, so the refusal surfaces here
            // as an OperationRejectedByHostException.
            activar(operacion);
            fail("a deposit beyond the account's balance was loaded");
        } catch (OperationRejectedByHostException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("ASSET A-000051"));
        }
        // The operation's stored state is the rejected constant, and the card received nothing.
        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA, Operaciones.estado(operacion));
        assertEquals(0d, new TarjetasPrecargadasServiceDelegate().getTarjeta(loggerMap(), tarjeta).getDisponibleCompra(), 0d);
    }

    /**
     * A deposit to two cards, one the processor does not know: the batch is refused card by card,
     * the unknown card's TEF is rejected with the processor's code and the other's is cancelled.
     */
    @Test
    public void aCardTheProcessorRefusesRejectsItsTefAndCancelsTheOther() throws Exception {
        String vigente = Operaciones.tarjetaPrecargada();
        String inexistente = "5896579999999999";
        // 1500 to each of two cards, so the operation total is 1500 × 2 = 3000. The second card
        // number is one the processor does not hold.
        Long operacion = deposito(1500d, vigente, inexistente);

        // Unlike the rejection by the account system, activation here returns without throwing,
        // and the outcome is read per TEF below.
        activar(operacion);

        OperacionServiceLocal operaciones = (OperacionServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionService.class);
        Map<String, String> estados = new HashMap<String, String>();
        // Maps each TEF's card number, read back from its nroTarjeta field, to the host message of
        // its latest state.
        for (Object tef : operaciones.getOperacionTefs(operacion)) {
            estados.put(operaciones.getTefField(((Tef) tef).getId(), "nroTarjeta"),
                    Host.find(EstadoTef.class, ((Tef) tef).getUltimoEstadoId()).getHostMsg());
        }
        // The unknown card's TEF carries the processor's not-found code, wrapped by
        // makeCabalTPCode.
        assertEquals(SystemsMessagesCodes.makeCabalTPCode(CabalPrepagasHost.INEXISTENTE), estados.get(inexistente));
        // The valid card's TEF is marked Cancelada and its balance stays zero, so no card of the
        // batch is loaded.
        assertEquals("Cancelada", estados.get(vigente));
        assertEquals(0d, new TarjetasPrecargadasServiceDelegate().getTarjeta(loggerMap(), vigente).getDisponibleCompra(), 0d);
    }

    /** A deposit of the amount to each card from the company's bank account, signed and ready to send; its id. */
    private static Long deposito(double importe, String... tarjetas) throws Exception {
        // One TEF per card, all with the same amount and the prepaid deposit TEF type.
        TefDTO[] cargas = new TefDTO[tarjetas.length];
        for (int i = 0; i < tarjetas.length; i++) {
            TefTarjetaPrecargadaDTO carga = new TefTarjetaPrecargadaDTO();
            carga.setTipoTef(PKConstants.TIPO_TEF_TARJETA_PRECARGADA_DEPOSITO);
            carga.setMonto(importe);
            // The card number string is parsed as a Long, so it must be all digits.
            carga.setNroTarjeta(Long.valueOf(tarjetas[i]));
            cargas[i] = carga;
        }
        // The operation total is importe times the number of cards, for example 20000 × 1 = 20000.
        // The operation is built on the shared account and signed by the shared operator before it
        // is prepared.
        Long operacion = Operaciones.firmada(operador, Operaciones.operacion(operador,
                PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO, cuenta, importe * tarjetas.length, cargas));
        ((OperacionActivacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionActivacionService.class))
                .activarOperacionPreparar(operacion, operador.getId(), new Boolean[1], logger);
        return operacion;
    }

    /**
     * Activates the online load of a prepared operation for the shared operator. Its outcome shows
     * up in the operation's state and its TEFs.
     */
    private static void activar(Long operacion) throws Exception {
        ((TarjetasPrecargadasServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(TarjetasPrecargadasService.class))
                .activarCargaOnline(operacion, operador.getId(), logger, null);
    }

    private static Map<String, String> loggerMap() {
        Map<String, String> loggerMap = new HashMap<String, String>();
        loggerMap.put("nroAdherente", "200032");
        loggerMap.put("tipoDocumento", "1");
        loggerMap.put("nroDocumento", "12345678");
        loggerMap.put("emisorDocumento", "0");
        return loggerMap;
    }

    /**
     * Amounts are whole cents, so 1250050 stands for 12500.50. The card number, the amount and the
     * operation code are each wrapped as a Numeric.
     */
    private static ItemCargasOnLinePrecargadas item(String tarjeta, int operacion, long centavos) {
        ItemCargasOnLinePrecargadas item = new ItemCargasOnLinePrecargadas();
        item.setTarjeta(new Numeric(tarjeta));
        item.setImpCarga(new Numeric(centavos));
        item.setCodOperacion(new Numeric(operacion));
        return item;
    }

    private static CargasOnLinePrecargadasRequest cargas(ItemCargasOnLinePrecargadas... items) {
        CargasOnLinePrecargadasRequest request = new CargasOnLinePrecargadasRequest();
        // The message is created first because the detail list is then set on it through
        // getMensaje(). Items are copied in the order passed.
        request.setMensaje(new CargasOnLinePrecargadas());
        List<ItemCargasOnLinePrecargadas> detalle = new ArrayList<ItemCargasOnLinePrecargadas>();
        for (ItemCargasOnLinePrecargadas item : items) {
            detalle.add(item);
        }
        request.getMensaje().setCargaDetalle(detalle);
        return request;
    }
}

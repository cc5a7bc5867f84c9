package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.web.utils.delegates.TarjetasPrecargadasServiceDelegate;

import coop.bancocredicoop.banca.connector.BIMessage;
import coop.bancocredicoop.banca.connector.BISenderConnector;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.domain.tarjeta.debito.TarjetaDebitoClase;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.MovimientoPrecargadaDTO;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CargasOnLinePrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CargasOnLinePrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ItemCargasOnLinePrecargadas;
import coop.bancocredicoop.esb.stub.CabalPrepagasHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/**
 * Prepaid cards: a company's account, two cards on it, a deposit sent by the prepaid cards
 * bean, a card-to-card transfer through the loads' connector and an unload beyond the balance,
 * seen in balances and movements; then a card is blocked.
 */
public class TarjetasPrecargadasJobTest {

    private static final String CUIT = "30712345678";
    private static final String CUENTA = "700100";

    private static CabalPrepagasHost host;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        host = (CabalPrepagasHost) ServiceProvider.getInstance().lookupService("cabalPrepagasHost");
        host.altaCuenta(CUIT, CUENTA, "PREPAGAS DEL SUR SA");
        TarjetaDebitoClase clase = new TarjetaDebitoClase();
        clase.setCodigoClase("P1");
        clase.setImporteCabalPrecargada(5000d);
        Host.store(clase);
    }

    @Test
    public void depositsRaiseTheBalanceAndTransfersMoveIt() throws Exception {
        TarjetasPrecargadasServiceDelegate precargadas = new TarjetasPrecargadasServiceDelegate();
        TarjetasPrecargadasService servicio = (TarjetasPrecargadasService) ServiceLocator.getInstance()
                .getEJBInstance(TarjetasPrecargadasService.class);
        Map<String, String> loggerMap = loggerMap();
        assertEquals(CUENTA, precargadas.getCuentasCabal(loggerMap, CUIT).get(0).getNumeroCuenta());

        String origen = host.altaTarjeta(CUENTA, "PEREZ JUAN", "P1");
        String destino = host.altaTarjeta(CUENTA, "GOMEZ ANA", "P1");
        assertEquals(0d, precargadas.getTarjeta(loggerMap, origen).getDisponibleCompra(), 0d);

        servicio.callConnector(cargas(item(origen, 63, 1250050)), null);
        assertEquals(12500.50d, precargadas.getTarjeta(loggerMap, origen).getDisponibleCompra(), 0d);

        BIMessage traspaso = new BIMessage();
        traspaso.setMessage(cargas(item(origen, 62, 200000), item(destino, 63, 200000)));
        ((BISenderConnector) ServiceProvider.getInstance().lookupService("cabalSenderConnector")).sendMessage(traspaso, loggerMap);
        assertEquals(10500.50d, precargadas.getTarjeta(loggerMap, origen).getDisponibleCompra(), 0d);
        assertEquals(2000d, precargadas.getTarjeta(loggerMap, destino).getDisponibleCompra(), 0d);

        servicio.callConnector(cargas(item(destino, 62, 999999)), null);
        assertEquals(2000d, precargadas.getTarjeta(loggerMap, destino).getDisponibleCompra(), 0d);

        assertEquals(2, precargadas.getTarjetas(loggerMap, CUENTA).size());
        List<MovimientoPrecargadaDTO> movimientos = precargadas.getMovimientos(loggerMap, origen);
        assertEquals(2, movimientos.size());
        assertEquals(12500.50d, movimientos.get(0).getCredito(), 0d);
        assertEquals(2000d, movimientos.get(1).getDebito(), 0d);

        precargadas.borrarTarjetaPrecargada(loggerMap, destino);
        assertFalse(precargadas.getTarjeta(loggerMap, destino).isCausaEstadoVigente());
    }

    private static Map<String, String> loggerMap() {
        Map<String, String> loggerMap = new HashMap<String, String>();
        loggerMap.put("nroAdherente", "4321");
        loggerMap.put("tipoDocumento", "1");
        loggerMap.put("nroDocumento", "20111222");
        loggerMap.put("emisorDocumento", "1");
        return loggerMap;
    }

    private static ItemCargasOnLinePrecargadas item(String tarjeta, int operacion, long centavos) {
        ItemCargasOnLinePrecargadas item = new ItemCargasOnLinePrecargadas();
        item.setTarjeta(new Numeric(tarjeta));
        item.setImpCarga(new Numeric(centavos));
        item.setCodOperacion(new Numeric(operacion));
        return item;
    }

    private static CargasOnLinePrecargadasRequest cargas(ItemCargasOnLinePrecargadas... items) {
        CargasOnLinePrecargadasRequest request = new CargasOnLinePrecargadasRequest();
        request.setMensaje(new CargasOnLinePrecargadas());
        List<ItemCargasOnLinePrecargadas> detalle = new ArrayList<ItemCargasOnLinePrecargadas>();
        for (ItemCargasOnLinePrecargadas item : items) {
            detalle.add(item);
        }
        request.getMensaje().setCargaDetalle(detalle);
        return request;
    }
}

package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.web.utils.delegates.TarjetaCabalCreditoServiceDelegate;

import coop.bancocredicoop.dto.tarjetas.credito.cabal.AutorizacionTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.DisponibleTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.InformacionCuentaTarjetaCreditoCablaDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.InformeAnualConsumosTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.LiquidacionTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.MovimientoTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.TarjetaCreditoCabalDTO;
import coop.bancocredicoop.esb.stub.CabalCreditoHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/**
 * Credit cards: a holder's account with two cards, an instalment purchase billed once, an
 * automatic debit and a payment, seen in the available amounts, statement, pending movements,
 * automatic debits and yearly consumption.
 */
public class TarjetaCabalCreditoJobTest {

    private static final String CUENTA = "5001234";
    private static final long DIA = 24L * 60 * 60 * 1000;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        CabalCreditoHost host = (CabalCreditoHost) ServiceProvider.getInstance().lookupService("cabalCreditoHost");
        host.setCotizacion(new BigDecimal("1000"));
        host.altaCuenta("1", "27333444", "GOMEZ ANA", "27273334441", CUENTA, new BigDecimal("100000"),
                new BigDecimal("60000"), new BigDecimal("20000"));
        host.altaTarjeta(CUENTA, 1, 4444, "GOMEZ ANA");
        host.altaTarjeta(CUENTA, 2, 5555, "GOMEZ PEDRO");
        host.presentar(CUENTA, host.autorizar(CUENTA, 1, hace(20), 1001, "LIBRERIA SUR", "LIBRERIAS", CabalCreditoHost.PESOS,
                new BigDecimal("12000"), 3, false));
        host.altaDebitoAutomatico(CUENTA, 1, hace(15), 2002, "ENERGIA SA", "SERVICIOS", new BigDecimal("3500"));
        host.cerrar(CUENTA, "PERIODO ACTUAL", hace(10), hace(0));
        host.presentar(CUENTA, host.autorizar(CUENTA, 1, hace(5), 1003, "FARMACIA NORTE", "FARMACIAS", CabalCreditoHost.PESOS,
                new BigDecimal("900"), 1, false));
        host.autorizar(CUENTA, 2, hace(1), 1004, "KIOSCO", "VARIOS", CabalCreditoHost.PESOS, new BigDecimal("1500"), 1, false);
        host.pagar(CUENTA, hace(2), new BigDecimal("7500"));
    }

    @Test
    public void anAccountsAmountsFollowItsPurchasesDebitsAndPayments() throws Exception {
        TarjetaCabalCreditoServiceDelegate tarjetas = new TarjetaCabalCreditoServiceDelegate();
        Map<String, String> loggerMap = loggerMap();

        Set<TarjetaCreditoCabalDTO> cuentas = tarjetas.getCuentasCabal(loggerMap, "27333444", "1", Boolean.FALSE);
        assertEquals(2, cuentas.size());
        TarjetaCreditoCabalDTO cuenta = cuentas.iterator().next();
        assertEquals(CUENTA, cuenta.getNumeroCuenta());
        cuenta.setComponente(1);

        // 100000 less what is owed (12000 + 3500 + 900 + 1500 - 7500); 60000 less the 8000 instalments not yet billed
        DisponibleTarjetaCreditoCabalDTO disponible = tarjetas.cargarDatosDisponiblesDeLaCuenta(loggerMap, cuenta).iterator().next();
        assertEquals(89600d, disponible.getImportePesosCompra(), 0d);
        assertEquals(52000d, disponible.getImportePesosCompraCuotas(), 0d);
        assertEquals(20000d, disponible.getImportePesosAnticipo(), 0d);
        assertEquals(89.6d, disponible.getImporteDolaresCompra(), 0d);

        // the statement: the first of three instalments (4000) and the debit (3500), minimum 10%
        InformacionCuentaTarjetaCreditoCablaDTO informacion = tarjetas.cargarInformacionCuentaEnDTO(loggerMap, cuenta);
        LiquidacionTarjetaCreditoCabalDTO liquidacion = informacion.getListaLiquidacionTarjetaCreditoCabalDTOs().iterator().next();
        assertEquals(7500d, liquidacion.getSaldoPesos(), 0d);
        assertEquals(750d, liquidacion.getPagoMinimoPesos(), 0d);
        assertEquals(3, informacion.getListaLimiteTarjetaCreditoCabalDTOs().size());

        MovimientoTarjetaCreditoCabalDTO movimientos = tarjetas.cargarDatosMovimientosAutorizacionesPendientes(loggerMap, cuenta);
        AutorizacionTarjetaCreditoCabalDTO cuotas = movimientos.getListaCuotasPendientesDTO().iterator().next();
        assertEquals(Integer.valueOf(2), cuotas.getCuotasRestantes());
        assertEquals(8000d, cuotas.getImporteRestante(), 0d);
        assertEquals(900d, movimientos.getListaMovimientosProximosRestantesDTO().iterator().next().getImporte(), 0d);
        assertEquals(0, movimientos.getListaAutorizacionesPendientesDTO().size());

        assertEquals(3500d, tarjetas.cargarDebitosAutomaticos(loggerMap, cuenta).iterator().next().getImporte(), 0d);

        InformeAnualConsumosTarjetaCreditoCabalDTO consumo = tarjetas.cargarInformeAnualConsumos(loggerMap, cuenta).iterator().next();
        assertEquals(Integer.valueOf(2), consumo.getCantCompras());
        assertEquals(4000d, consumo.getImporteCuotas(), 0d);
        assertEquals(7500d, consumo.getSaldo(), 0d);
    }

    /** An account the processor does not hold is refused by the account system, not answered empty. */
    @Test(expected = ASSETBackendErrorException.class)
    public void anUnknownAccountIsRefused() throws Exception {
        TarjetaCreditoCabalDTO cuenta = new TarjetaCreditoCabalDTO();
        cuenta.setNumeroCuenta("5009999");
        new TarjetaCabalCreditoServiceDelegate().cargarInformacionCuentaEnDTO(loggerMap(), cuenta);
    }

    private static Map<String, String> loggerMap() {
        Map<String, String> loggerMap = new HashMap<String, String>();
        loggerMap.put("nroAdherente", "4321");
        loggerMap.put("tipoDocumento", "1");
        loggerMap.put("nroDocumento", "27333444");
        loggerMap.put("emisorDocumento", "1");
        return loggerMap;
    }

    private static Date hace(int dias) {
        return new Date(System.currentTimeMillis() - dias * DIA);
    }
}

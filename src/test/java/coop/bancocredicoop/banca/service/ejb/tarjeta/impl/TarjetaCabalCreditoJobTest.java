package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import static org.junit.Assert.assertEquals;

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

/**
 * Credit cards: individual 1's Cabal account of the start's data (DATA.md), with a purchase and an
 * automatic debit in the closed statement, an instalment purchase after it and an authorization
 * pending, seen in the available amounts, statement, pending movements, automatic debits and
 * yearly consumption.
 */
public class TarjetaCabalCreditoJobTest {

    /**
     * The one Cabal account the individual holds; the assertions below take their figures from it.
     */
    private static final String CUENTA = "0005001017";

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void anAccountsAmountsFollowItsPurchasesDebitsAndStatement() throws Exception {
        TarjetaCabalCreditoServiceDelegate tarjetas = new TarjetaCabalCreditoServiceDelegate();
        Map<String, String> loggerMap = loggerMap();

        // Exactly one account must come back for this document, since every later call reads that
        // one.
        Set<TarjetaCreditoCabalDTO> cuentas = tarjetas.getCuentasCabal(loggerMap, "12345678", "1", Boolean.FALSE);
        assertEquals(1, cuentas.size());
        TarjetaCreditoCabalDTO cuenta = cuentas.iterator().next();
        assertEquals(CUENTA, cuenta.getNumeroCuenta());
        // The component is set on the account before any of the calls below use it.
        cuenta.setComponente(1);

        // 300000 less what is owed (8000.50 + 4500 + 12000 + 1250); 150000 less the 12000 instalments not yet billed
        DisponibleTarjetaCreditoCabalDTO disponible = tarjetas.cargarDatosDisponiblesDeLaCuenta(loggerMap, cuenta).iterator().next();
        // For example, 300000 - 25750.50 = 274249.50, compared exactly with a delta of zero.
        assertEquals(274249.5d, disponible.getImportePesosCompra(), 0d);
        // 150000 - 12000 = 138000, so the instalment purchase counts in full here even though only
        // one instalment has been billed.
        assertEquals(138000d, disponible.getImportePesosCompraCuotas(), 0d);
        assertEquals(60000d, disponible.getImportePesosAnticipo(), 0d);
        assertEquals(274.24d, disponible.getImporteDolaresCompra(), 0d);

        // the statement: the purchase (8000.50) and the debit (4500), minimum 10%
        InformacionCuentaTarjetaCreditoCablaDTO informacion = tarjetas.cargarInformacionCuentaEnDTO(loggerMap, cuenta);
        LiquidacionTarjetaCreditoCabalDTO liquidacion = informacion.getListaLiquidacionTarjetaCreditoCabalDTOs().iterator().next();
        // 8000.50 + 4500 = 12500.50. The instalment purchase and the authorization came after the
        // close, so they are not in this balance.
        assertEquals(12500.5d, liquidacion.getSaldoPesos(), 0d);
        // 10% of 12500.50 is 1250.05, exact to the cent.
        assertEquals(1250.05d, liquidacion.getPagoMinimoPesos(), 0d);
        assertEquals(3, informacion.getListaLimiteTarjetaCreditoCabalDTOs().size());

        // the first of three instalments of the purchase after the close, and the authorization not yet presented
        MovimientoTarjetaCreditoCabalDTO movimientos = tarjetas.cargarDatosMovimientosAutorizacionesPendientes(loggerMap, cuenta);
        // 12000 in three instalments gives 4000 for the first.
        assertEquals(4000d, movimientos.getListaMovimientosProximosRestantesDTO().iterator().next().getImporte(), 0d);
        AutorizacionTarjetaCreditoCabalDTO autorizacion = movimientos.getListaAutorizacionesPendientesDTO().iterator().next();
        assertEquals(1250d, autorizacion.getImporteRestante(), 0d);
        // The instalment purchase is listed among the coming movements above, not as pending
        // instalments.
        assertEquals(0, movimientos.getListaCuotasPendientesDTO().size());

        // The same 4500 debit that the closed statement holds.
        assertEquals(4500d, tarjetas.cargarDebitosAutomaticos(loggerMap, cuenta).iterator().next().getImporte(), 0d);

        InformeAnualConsumosTarjetaCreditoCabalDTO consumo = tarjetas.cargarInformeAnualConsumos(loggerMap, cuenta).iterator().next();
        assertEquals(Integer.valueOf(2), consumo.getCantCompras());
        // The yearly report matches the statement, 12500.50 over two items, so it leaves out the
        // later purchase and the authorization.
        assertEquals(12500.5d, consumo.getSaldo(), 0d);
    }

    /** An account the processor does not hold is refused by the account system, not answered empty. */
    @Test(expected = ASSETBackendErrorException.class)
    public void anUnknownAccountIsRefused() throws Exception {
        TarjetaCreditoCabalDTO cuenta = new TarjetaCreditoCabalDTO();
        // The data set has no such account.
        cuenta.setNumeroCuenta("5009999");
        new TarjetaCabalCreditoServiceDelegate().cargarInformacionCuentaEnDTO(loggerMap(), cuenta);
    }

    /**
     * The caller's identity sent with each call. It names the same document as the account lookup.
     */
    private static Map<String, String> loggerMap() {
        Map<String, String> loggerMap = new HashMap<String, String>();
        loggerMap.put("nroAdherente", "200030");
        loggerMap.put("tipoDocumento", "1");
        loggerMap.put("nroDocumento", "12345678");
        loggerMap.put("emisorDocumento", "0");
        return loggerMap;
    }
}

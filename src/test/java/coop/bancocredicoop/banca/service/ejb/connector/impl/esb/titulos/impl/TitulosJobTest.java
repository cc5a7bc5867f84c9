/*
 * Drives TitulosServiceDelegate against the started host for one comitente account and one client
 * key. The purchase test reads the holding first and validates a 200-unit order. It checks that
 * validation prices the order but changes nothing. It then processes the order, expects the
 * holding and its estimated value to grow, has an oversized sale refused without change, and finds
 * the purchase in today's movements. Order, query and holding lookups share the client, mainframe
 * id and account set by the consulta and orden helpers.
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl.esb.titulos.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaEspeciesDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.CuentaComitenteDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.MovimientoTitulosDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ResultadoOperacionDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.SaldoCuentaTitulosDTO;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.esb.TitulosBackendErrorException;

import coop.bancocredicoop.dto.titulos.OperacionTitulosDTO;
import coop.credicoop.banca.service.delegates.connector.esb.TitulosServiceDelegate;

/** Securities: a purchase is priced at the host's quote, grows the holding and is listed; a larger sale is refused. */
public class TitulosJobTest {

    /**
     * Used both to place orders and to check that the first account returned is the expected one.
     */
    private static final String COMITENTE = "COMI 005-007700/1";
    /**
     * The same client key is the query operator and the single signer of every order.
     */
    private static final ClaveBupDTO CLIENTE = new ClaveBupDTO("1", "12345678", "0");

    @BeforeClass
    public static void start() throws Exception {
        // Started once for the class; the delegate calls below go to what it serves.
        Host.start();
    }

    @Test
    public void aPurchaseGrowsTheHoldingAndASaleBeyondItIsRefused() throws Exception {
        TitulosServiceDelegate titulos = new TitulosServiceDelegate();

        // The holding is read first because the account keeps holdings between runs; later checks
        // are relative to antes.
        double antes = tenencia(titulos).getValorNominal();
        // Worked value: 200 units × 650.25 = 130050.0, the amount validation must compute.
        ResultadoOperacionDTO validada = titulos.validarOperacionMovimientoTitulos(orden("compra", 200));
        assertEquals(130050.0, validada.getImporteCalculado(), 0.001);
        assertEquals(200.0, validada.getCantidadCuotasPartes(), 0.001);
        assertEquals("MODERADO", validada.getPerfilInversor());
        // Validation returns no operation, and the holding is unchanged afterwards.
        assertNull(validada.getOperacionTitulos());
        assertEquals(antes, tenencia(titulos).getValorNominal(), 0.001);

        // The same order, now processed, returns an operation and changes the holding.
        assertNotNull(titulos.procesarOperacionMovimientoTitulos(orden("compra", 200)).getOperacionTitulos());
        SaldoCuentaTitulosDTO saldo = tenencia(titulos);
        assertEquals(antes + 200, saldo.getValorNominal(), 0.001);
        // The estimated value is the nominal holding times the same 650.25 price.
        assertEquals((antes + 200) * 650.25, saldo.getValorEstimado(), 0.001);

        try {
            // Selling antes + 1000 exceeds the antes + 200 now held by 800, so it must be refused.
            titulos.procesarOperacionMovimientoTitulos(orden("venta", antes + 1000));
            fail("a sale beyond the holding went through");
        } catch (TitulosBackendErrorException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Tenencia insuficiente"));
            // A refused sale leaves the holding at antes + 200.
            assertEquals(antes + 200, tenencia(titulos).getValorNominal(), 0.001);
        }

        // Today's date is both start and end, so only today's movements are listed.
        String hoy = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        Collection movimientos = titulos.getMovimientosCuentasComitentesTitulos(CLIENTE, consulta(new ConsultaDTO()),
                new CuentaComitenteDTO("Cuenta Comitente", COMITENTE), hoy, hoy);
        boolean comprada = false;
        for (Object movimiento : movimientos) {
            MovimientoTitulosDTO compra = (MovimientoTitulosDTO) movimiento;
            // The |= keeps true once any movement is a purchase of exactly 200 units, whatever its
            // position in the list.
            comprada |= "Compra".equals(compra.getConcepto()) && compra.getValorNominal() == 200.0;
        }
        assertTrue(movimientos.toString(), comprada);
    }

    /** The species that a comitente account holds, asked by the account as its list shows it. */
    @Test
    public void theSpeciesOfAComitenteAccountAreListed() throws Exception {
        ConsultaEspeciesDTO consulta = consulta(new ConsultaEspeciesDTO());
        consulta.setCuentaComitente(COMITENTE);
        List especies = new TitulosServiceDelegate().getEspeciesCuentaComitente(CLIENTE, consulta);
        // Exactly one species is expected on this account.
        assertEquals(1, especies.size());
        assertEquals("AL30", ((SaldoCuentaTitulosDTO) especies.get(0)).getCodigoCV());
    }

    /**
     * Takes the first account and its first balance, and asserts the account number before
     * trusting that balance.
     */
    private static SaldoCuentaTitulosDTO tenencia(TitulosServiceDelegate titulos) throws Exception {
        Collection cuentas = titulos.getCuentasComitentesTitulos(CLIENTE, consulta(new ConsultaDTO()));
        CuentaComitenteDTO cuenta = (CuentaComitenteDTO) cuentas.iterator().next();
        assertEquals(COMITENTE, cuenta.getNroCuenta());
        return (SaldoCuentaTitulosDTO) cuenta.getSaldos().get(0);
    }

    /**
     * Returns the same object typed as passed in, so subclasses such as orders can be filled and
     * then used as themselves.
     */
    private static <T extends ConsultaDTO> T consulta(T consulta) {
        consulta.setOperador(CLIENTE);
        consulta.setIdMainframe("200030");
        consulta.setEsEmpresa(Boolean.FALSE);
        return consulta;
    }

    /**
     * Value amount and debit amount are both cantidadVN × 650.25, the price the validation test
     * expects.
     */
    private static OperacionTitulosDTO orden(String accion, double cantidadVN) {
        OperacionTitulosDTO orden = consulta(new OperacionTitulosDTO());
        orden.setTipoOperacion(PKConstants.TIPO_OPER_MOVIMIENTO_TITULOS);
        orden.setTipoAccion(accion);
        orden.setFirmantes(Collections.singletonList(CLIENTE));
        orden.setCtaComitente(COMITENTE);
        orden.setCodInternoEspecie("9001");
        orden.setPrecioVN(650.25);
        orden.setCantidadVN(cantidadVN);
        orden.setCantidadVE(cantidadVN * 650.25);
        orden.setMontoDebitar(cantidadVN * 650.25);
        orden.setTipoCtaImputada("1");
        orden.setSucCtaImputada("5");
        orden.setNroCtaImputada("10013");
        orden.setMercado("BYMA");
        orden.setPrecioLimite(0d);
        orden.setPlazo(2L);
        return orden;
    }
}

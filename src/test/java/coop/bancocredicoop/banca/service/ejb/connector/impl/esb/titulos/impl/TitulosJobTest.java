package coop.bancocredicoop.banca.service.ejb.connector.impl.esb.titulos.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.CuentaComitenteDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.MovimientoTitulosDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ResultadoOperacionDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.SaldoCuentaTitulosDTO;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.esb.TitulosBackendErrorException;

import coop.bancocredicoop.dto.titulos.OperacionTitulosDTO;
import coop.bancocredicoop.esb.stub.TitulosHost;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.service.delegates.connector.esb.TitulosServiceDelegate;

/** Securities: a purchase is priced at the host's quote, grows the holding and is listed; a larger sale is refused. */
public class TitulosJobTest {

    private static final String COMITENTE = "COMI 007-001234/5";
    private static final ClaveBupDTO CLIENTE = new ClaveBupDTO("1", "20123456", "1");

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        TitulosHost host = (TitulosHost) ServiceProvider.getInstance().lookupService("titulosHost");
        host.altaEspecie(9001, "TITULOS", "AL30", "5921", "BO", "Bonar 2030", "1", "BYMA");
        host.altaCotizacion(9001, 2, new BigDecimal("650.25"));
        host.altaCuenta(77001, "Ana Paz", "COMI", 7, 12345, "AC");
        host.altaVinculada("COMI", 7, 12345, "1", 12, 3456);
        host.altaTenencia("COMI", 7, 12345, 9001, new BigDecimal("1000"));
        host.altaPerfil(77001, "Moderado");
    }

    @Test
    public void aPurchaseGrowsTheHoldingAndASaleBeyondItIsRefused() throws Exception {
        TitulosServiceDelegate titulos = new TitulosServiceDelegate();

        ResultadoOperacionDTO validada = titulos.validarOperacionMovimientoTitulos(orden("compra", 200));
        assertEquals(130050.0, validada.getImporteCalculado(), 0.001);
        assertEquals(200.0, validada.getCantidadCuotasPartes(), 0.001);
        assertEquals("Moderado", validada.getPerfilInversor());
        assertNull(validada.getOperacionTitulos());
        assertEquals(1000.0, tenencia(titulos).getValorNominal(), 0.001);

        assertNotNull(titulos.procesarOperacionMovimientoTitulos(orden("compra", 200)).getOperacionTitulos());
        SaldoCuentaTitulosDTO saldo = tenencia(titulos);
        assertEquals(1200.0, saldo.getValorNominal(), 0.001);
        assertEquals(1200 * 650.25, saldo.getValorEstimado(), 0.001);

        try {
            titulos.procesarOperacionMovimientoTitulos(orden("venta", 1500));
            fail("a sale beyond the holding went through");
        } catch (TitulosBackendErrorException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Tenencia insuficiente: 1200"));
            assertEquals(1200.0, tenencia(titulos).getValorNominal(), 0.001);
        }

        String hoy = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        Collection movimientos = titulos.getMovimientosCuentasComitentesTitulos(CLIENTE, consulta(new ConsultaDTO()),
                new CuentaComitenteDTO("Cuenta Comitente", COMITENTE), hoy, hoy);
        assertEquals(1, movimientos.size());
        MovimientoTitulosDTO compra = (MovimientoTitulosDTO) movimientos.iterator().next();
        assertEquals("Compra", compra.getConcepto());
        assertEquals(200.0, compra.getValorNominal(), 0.001);
    }

    private static SaldoCuentaTitulosDTO tenencia(TitulosServiceDelegate titulos) throws Exception {
        Collection cuentas = titulos.getCuentasComitentesTitulos(CLIENTE, consulta(new ConsultaDTO()));
        CuentaComitenteDTO cuenta = (CuentaComitenteDTO) cuentas.iterator().next();
        assertEquals(COMITENTE, cuenta.getNroCuenta());
        return (SaldoCuentaTitulosDTO) cuenta.getSaldos().get(0);
    }

    private static <T extends ConsultaDTO> T consulta(T consulta) {
        consulta.setOperador(CLIENTE);
        consulta.setIdMainframe("77001");
        consulta.setEsEmpresa(Boolean.FALSE);
        return consulta;
    }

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
        orden.setSucCtaImputada("12");
        orden.setNroCtaImputada("3456");
        orden.setMercado("BYMA");
        orden.setPrecioLimite(0d);
        orden.setPlazo(2L);
        return orden;
    }
}

package com.dorberio.cbank.web.utils.delegates;

import static org.jboss.Operaciones.estado;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.EspecieDTO;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.tefsdtos.TefMovimientoAccionesDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefOperacionFCIDTO;
import coop.bancocredicoop.esb.stub.TitulosHost;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.domain.location.Province;

/**
 * A securities purchase (type 48, CompraVentaTitulosOperacion) and a fund subscription (type 46,
 * SuscripcionFCIOperacion): signed through OperacionesDelegate, activated through
 * OperacionActivacionDelegate; their controllers send them to the securities' stand-in, which
 * grows the comitente account's holding.
 */
public class TitulosActivacionJobTest {

    private static final String ADHERENTE = "200030";
    private static final String COMITENTE = "COMI 005-007700/1";

    private static Operador operador;
    private static Account origen;
    private static Account otra;
    private static TitulosHost host;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        operador = operador();
        // individual 1's comitente account 77001 of the start's data, linked to the pesos account 0010013
        origen = Operaciones.account("5", "0010013", "CC", Operaciones.pesos(), Operaciones.firmante(operador));
        otra = Operaciones.account("5", "0010099", "CC", Operaciones.pesos(), Operaciones.firmante(operador));
        host = (TitulosHost) ServiceProvider.getInstance().lookupService("titulosHost");
    }

    @Test
    public void aSignedPurchaseOfBondsGrowsTheHoldingAndIsAccepted() throws Exception {
        TefMovimientoAccionesDTO tef = new TefMovimientoAccionesDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_MOVIMIENTO_TITULOS);
        tef.setCodInternoEspecie("9001");
        tef.setNombreEspecie("BONAR 2030");
        tef.setPrecioVN(650.25);
        tef.setCantidadVN(10);
        tef.setCantidadVETitulos(6502.5);
        tef.setImporteCalculado(6502.5);
        tef.setCuentaComitente(COMITENTE);
        tef.setTipoAccion("compra");
        tef.setPrecioLimite(0d);
        tef.setPlazo(2L);
        tef.setMercado("BYMA");
        Long operacion = Operaciones.firmada(operador,
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_MOVIMIENTO_TITULOS, origen, 6502.5, tef));
        double antes = host.tenencia("COMI", 5, 77001, 9001).doubleValue();

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger());

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, estado(operacion));
        assertEquals(antes + 10, host.tenencia("COMI", 5, 77001, 9001).doubleValue(), 0.0001);
        assertFalse("".equals(operacionTitulos(operacion)));
    }

    @Test
    public void aSignedFundSubscriptionBuysQuotaSharesAndIsAccepted() throws Exception {
        Long operacion = suscripcion(origen);
        double antes = host.tenencia("COMI", 5, 77001, 9101).doubleValue();

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger());

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, estado(operacion));
        assertEquals(antes + 80, host.tenencia("COMI", 5, 77001, 9101).doubleValue(), 0.0001);
        assertFalse("".equals(operacionTitulos(operacion)));
    }

    /** The host refuses a debit from an account not linked to the comitente: the operation ends rejected with its code. */
    @Test
    public void aSubscriptionFromAnAccountNotLinkedIsRejectedWithTheHostCode() throws Exception {
        Long operacion = suscripcion(otra);
        double cuotas = host.tenencia("COMI", 5, 77001, 9101).doubleValue();

        try {
            new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger());
            fail("a subscription from an account not linked is activated");
        } catch (OperationRejectedByHostException e) {
            assertEquals("E-000013", e.getMessage());
        }
        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA, estado(operacion));
        assertEquals(cuotas, host.tenencia("COMI", 5, 77001, 9101).doubleValue(), 0.0001);
    }

    private static Long suscripcion(Account cuenta) throws Exception {
        EspecieDTO fondo = new EspecieDTO();
        fondo.setCodigo("crpe");
        fondo.setCodigoInterno(9101L);
        fondo.setCotizacion("12,500000");
        fondo.setDescripcionMoneda("Pesos");
        fondo.setSimboloMoneda("$");
        fondo.setNombre("CREDICOOP RENTA PESOS");
        fondo.setFechaHoraCotizacion("01/01/2024 10:00");
        TefOperacionFCIDTO tef = new TefOperacionFCIDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_SUSCRIPCION_FCI);
        tef.setFondo(fondo);
        tef.setImporte("1.000,00");
        tef.setImporteCalculado(1000d);
        tef.setCuentaComitente(COMITENTE);
        return Operaciones.firmada(operador, Operaciones.operacion(operador, PKConstants.TIPO_OPER_SUSCRIPCION_FCI, cuenta, 1000d, tef));
    }

    /** The web layer hands the adherent's mainframe number on to the funds' request. */
    private static Map logger() {
        Map logger = Operaciones.logger(operador);
        logger.put("nroAdherente", ADHERENTE);
        return logger;
    }

    /** The operator of an individual adherent under contract, as the securities' signers are listed (Operaciones.operador keeps none). */
    private static Operador operador() throws Exception {
        Adherente titular = new Adherente();
        titular.setIdMainframe(ADHERENTE);
        titular.setAdherentType(Operaciones.catalogo(AdherentType.class, "businessPK", PKConstants.TIPO_ADHERENTE_INDIVIDUO));
        titular.setTipoDoc(Operaciones.dni());
        titular.setNroDoc("12345678");
        titular.setProvDoc(Operaciones.catalogo(Province.class, "businessPK", PKConstants.PROV_EMISORA_DEFAULT));
        titular.setContract(Host.store(new Contract()));
        Operador operador = new Operador();
        operador.setNroDoc("12345678");
        operador.setTipoDoc(titular.getTipoDoc());
        operador.setProvinciaEmisora(titular.getProvDoc());
        operador.setAdherente(Host.store(titular));
        return Host.store(operador);
    }

    private static String operacionTitulos(Long operacion) throws Exception {
        OperacionServiceLocal operaciones = (OperacionServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionService.class);
        return operaciones.getTefField((Tef) operaciones.getOperacionTefs(operacion).iterator().next(), "operacionTitulos");
    }
}

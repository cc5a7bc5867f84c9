/*
 * Drives the alias and DEBIN delegates against the started host, and also runs one DEBIN answer
 * through the operation activation path. Each call gets a token from its delegate's getToken and a
 * fresh session map from sesion(). The tests share only the CBU and CUIT constants and the data
 * loaded at start. The alias test adds back the alias it removes, so the account keeps it for the
 * test that follows.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.cbank.tefsdtos.TefDebinDTO;
import coop.bancocredicoop.common.domain.cuenta.CBU;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.coelsa.alias.ConsultaAliasDTO;
import coop.bancocredicoop.dto.coelsa.alias.TokenDTO;
import coop.bancocredicoop.dto.coelsa.debin.DebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.FiltroConsultaDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.NuevoDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.NuevoDebinResultadoDTO;
import coop.bancocredicoop.dto.cuenta.AliasCuentaDTO;

/**
 * The clearing house for the accounts of shared/DATA.md: aliases added, found by CBU and by alias
 * and removed; DEBINs created by company 1 for an adhered buyer, listed and answered.
 */
public class CoelsaJobTest {

    /**
     * CBUs and CUITs of the start's data, used by several tests; CBU_EMPRESA_PESOS is also
     * expected as the first account the adhered buyer sees.
     */
    private static final String CBU_PEREZ_DOLARES = "1910005600000200100207";
    private static final String CBU_EMPRESA_PESOS = "1910005600000000300155";
    private static final String CUIT_PEREZ = "20123456786";
    private static final String CUIT_EMPRESA = "30712345671";

    /**
     * Starts the host once for the class, before any test calls a delegate.
     */
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /**
     * A new map on each call, so no two calls share a session; "terminalName" is the only entry
     * the calls here are given.
     */
    private static Map sesion() {
        Map<String, Object> sesion = new HashMap<String, Object>();
        sesion.put("terminalName", "test");
        return sesion;
    }

    /**
     * The test removes the alias first and expects the lookup by alias to fail with error code
     * "20". It then adds the alias back and expects to find it by CBU and by the alias written in
     * upper case.
     */
    @Test
    public void anAliasRemovedFromAnAccountIsNotFoundUntilAddedAgainThenFoundByCbuAndByAlias() throws Exception {
        AdministrarAliasDelegate aliases = new AdministrarAliasDelegate();
        TokenDTO token = aliases.getToken(sesion());
        AliasCuentaDTO alias = new AliasCuentaDTO();
        alias.setCbu(CBU_PEREZ_DOLARES);
        alias.setAlias("juan.perez.dolares");
        // The removal returns the DTO of the account that carried the alias, checked here by its
        // CBU.
        assertEquals(CBU_PEREZ_DOLARES, aliases.eliminarAliasCoelsa(token, alias, sesion()).getCbu());
        try {
            aliases.consultarAliasCOELSA(token, "juan.perez.dolares", sesion());
            fail("a removed alias found");
        } catch (ServiceException e) {
            assertEquals("20", e.getErrorCode());
        }

        // Adding the alias back leaves the account as the start's data had it, which the later
        // lookups rely on.
        assertEquals("juan.perez.dolares", aliases.agregarAliasCOELSA(token, alias, sesion()).getAlias());
        assertEquals("juan.perez.dolares", aliases.consultarAliasCOELSA(token, CBU_PEREZ_DOLARES, sesion()).getAlias());
        // The query is in upper case and the alias was stored in lower case, so the test expects
        // the lookup to ignore case; the holder's name comes back with the CBU.
        ConsultaAliasDTO porAlias = aliases.consultarAliasCOELSA(token, "JUAN.PEREZ.DOLARES", sesion());
        assertEquals(CBU_PEREZ_DOLARES, porAlias.getCbu());
        assertEquals("PEREZ JUAN CARLOS", porAlias.getTitular());
    }

    /**
     * "juan.perez.pesos" is expected to be carried already by another account; giving it to CBU
     * ...0211 must fail with code "30".
     */
    @Test
    public void anAliasThatAnotherAccountCarriesIsRefused() throws Exception {
        AdministrarAliasDelegate aliases = new AdministrarAliasDelegate();
        AliasCuentaDTO nuevo = new AliasCuentaDTO();
        nuevo.setCbu("1910005600000200200211");
        nuevo.setAlias("juan.perez.pesos");
        try {
            aliases.agregarAliasCOELSA(aliases.getToken(sesion()), nuevo, sesion());
            fail("an alias given twice");
        } catch (ServiceException e) {
            assertEquals("30", e.getErrorCode());
        }
    }

    /**
     * Company 1's pesos account bills individual 1's CUIT for 2750.00. The new DEBIN must show
     * among the buyer's INICIADO DEBINs. The buyer accepts it once, and a second acceptance of the
     * same id must fail.
     */
    @Test
    public void aDebinCreatedForAnAdheredBuyerIsListedAndAnsweredOnce() throws Exception {
        AdministrarDebinDelegate debines = new AdministrarDebinDelegate();
        TokenDTO token = debines.getToken(sesion());
        NuevoDebinDTO nuevo = new NuevoDebinDTO();
        nuevo.setCbuVendedor(CBU_EMPRESA_PESOS);
        nuevo.setCuitComprador(CUIT_PEREZ);
        nuevo.setImporte(new BigDecimal("2750.00"));
        nuevo.setMoneda("032");
        nuevo.setConcepto("FACTURA 0001-00000123");
        NuevoDebinResultadoDTO creado = debines.crearDebin(token, nuevo, sesion());
        assertEquals("INICIADO", creado.getEstado());

        FiltroConsultaDebinDTO filtro = new FiltroConsultaDebinDTO();
        filtro.setCuit(CUIT_PEREZ);
        filtro.setEstado("INICIADO");
        List<String> pendientes = new ArrayList<String>();
        for (DebinDTO debin : debines.consultarDebin(token, filtro, sesion()).getDebines()) {
            // Each DEBIN becomes "id cuit amount", so a single contains check covers the id, the
            // seller and the amount; the amount is expected as "2750.00", with both decimals.
            pendientes.add(debin.getId() + " " + debin.getCuitVendedor() + " " + debin.getImporte());
        }
        // The list is the assertion message, so a failure shows what was found.
        assertTrue(pendientes.toString(), pendientes.contains(creado.getIdDebin() + " " + CUIT_EMPRESA + " 2750.00"));

        // Accepting with the same amount and currency "032" is expected to move the DEBIN to
        // ACREDITADO.
        DebinDTO respondido = debines.sendConfirmarDebito(token, Long.valueOf(creado.getIdDebin()), "ACEPTAR", new BigDecimal("2750.00"),
                "032", sesion());
        assertEquals("ACREDITADO", respondido.getEstado());
        // Answering the same id again must raise BusinessException with DBCDC30 in its message.
        try {
            debines.sendConfirmarDebito(token, Long.valueOf(creado.getIdDebin()), "ACEPTAR", new BigDecimal("2750.00"), "032", sesion());
            fail("a DEBIN answered twice");
        } catch (BusinessException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("DBCDC30"));
        }
    }

    /**
     * Company 1 is not adhered as a buyer at first, so crearDebin must fail with DBCR30. After
     * verificarYAdherirComprador with one of its CBUs, its accounts can be listed and the same
     * request is accepted as INICIADO.
     */
    @Test
    public void aDebinIsRefusedUntilTheBuyerAdheresAndTheAdheredBuyerSeesItsAccounts() throws Exception {
        AdministrarDebinDelegate debines = new AdministrarDebinDelegate();
        NuevoDebinDTO nuevo = new NuevoDebinDTO();
        nuevo.setCbuVendedor("1910005600000100100138");
        nuevo.setCuitComprador(CUIT_EMPRESA);
        nuevo.setImporte(new BigDecimal("100.00"));
        nuevo.setMoneda("032");
        try {
            debines.crearDebin(debines.getToken(sesion()), nuevo, sesion());
            fail("a DEBIN for a buyer not adhered");
        } catch (BusinessException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("DBCR30"));
        }

        // The CBU is given in two parts; the list below expects it as one 22-digit number, the two
        // parts joined.
        TokenDTO comprador = debines.verificarYAdherirComprador(debines.getToken(sesion()), new CBU("19100056", "00000500300228"), sesion());
        List<String> cuentas = new ArrayList<String>();
        for (ConsultaAliasDTO cuenta : debines.consultarCuentasCompradorDebin(comprador, sesion()).getCuentas()) {
            cuentas.add(cuenta.getCbu());
        }
        // The order is checked too: the pesos account first, then the account just adhered.
        assertEquals("[" + CBU_EMPRESA_PESOS + ", 1910005600000500300228]", cuentas.toString());
        assertEquals("INICIADO", debines.crearDebin(debines.getToken(sesion()), nuevo, sesion()).getEstado());
    }

    /**
     * A debit-inmediato operation carrying a TEF for DEBIN 1 with ACEPTAR is signed and then
     * activated. The operation must end ACEPTADA, and DEBIN 1 must be listed as ACREDITADO for
     * individual 1's CUIT.
     */
    @Test
    public void thePendingDebinConfirmedSignedAndActivatedByItsBuyerIsAccepted() throws Exception {
        // Individual 1 signs alone on its pesos account (BUP's signer, forma de operar "01"); DEBIN 1 of the start's data.
        Operador operador = Operaciones.operador("200030", "12345678");
        Account origen = Operaciones.account("005", "0010013", "CA", Operaciones.pesos(), Operaciones.firmante(operador));
        TefDebinDTO tef = new TefDebinDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_DEBITO_INMEDIATO);
        tef.setIdDebin("1");
        tef.setCodAccion("ACEPTAR");
        tef.setFechaCreacionDebin(new Date());
        tef.setFechaExpiracionDebin(new Date());
        tef.setConcepto("CUOTA SOCIAL");
        tef.setTitularVendedor("METALURGICA DEL SUR SA");
        tef.setCuitVendedor(CUIT_EMPRESA);
        // Operaciones.operacion builds the operation over account origen for 1500; the id that
        // Operaciones.firmada returns is the one activarOperacion and Operaciones.estado take.
        Long operacion = Operaciones.firmada(operador,
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_DEBITO_INMEDIATO, origen, 1500d, tef));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, Operaciones.logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, Operaciones.estado(operacion));
        FiltroConsultaDebinDTO filtro = new FiltroConsultaDebinDTO();
        filtro.setCuit(CUIT_PEREZ);
        filtro.setEstado("ACREDITADO");
        List<String> acreditados = new ArrayList<String>();
        AdministrarDebinDelegate debines = new AdministrarDebinDelegate();
        for (DebinDTO debin : debines.consultarDebin(debines.getToken(sesion()), filtro, sesion()).getDebines()) {
            acreditados.add(debin.getId());
        }
        assertTrue(acreditados.toString(), acreditados.contains("1"));
    }
}

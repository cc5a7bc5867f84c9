package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.medios.MediosDeAcceso;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.TipoTef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefTransferenciaDTO;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import coop.bancocredicoop.esb.stub.MainframeHost;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.domain.location.Province;

/**
 * Operations: a transfer between own accounts confirmed and signed through OperacionesDelegate,
 * activated through OperacionActivacionDelegate (message built by MessageConstructor, sent to the
 * mainframe's stand-in), and a confirmed one cancelled before activation.
 */
// The cancelled operation is made first, so the activated one's id is not the operator's.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OperacionActivacionJobTest {

    private static Operador operador;
    private static Account origen;
    private static Account destino;
    private static MainframeHost host;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        for (long accion : new long[] { 1, 3, 4, 5, 6, 7, 8, 11, 13 }) {
            TipoAccion tipo = new TipoAccion();
            tipo.setBusinessPK(accion);
            tipo.setNombre("accion " + accion);
            catalogo(tipo, "businessPK", accion);
        }
        for (long estado : new long[] { 1, 3, 4, 5, 6, 7, 10, 11, 13, 14 }) {
            TipoEstado tipo = new TipoEstado();
            tipo.setBusinessPK(estado);
            tipo.setNombre("estado " + estado);
            tipo.setDescripcion("estado " + estado);
            catalogo(tipo, "businessPK", estado);
        }
        MediosDeAcceso internet = new MediosDeAcceso();
        internet.setBusinessPK("bancaInternet");
        catalogo(internet, "businessPK", "bancaInternet");
        TipoOperacion transferencia = new TipoOperacion();
        transferencia.setBusinessPK(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_PROPIAS);
        transferencia.setShortDescription("Transferencia entre cuentas propias");
        transferencia.setRefactorOn(Boolean.FALSE);
        transferencia.setValidateHoraCreacion(Boolean.FALSE);
        transferencia.setValidateBusinessDate(Boolean.FALSE);
        transferencia.setHasOnLineActivation(Boolean.FALSE);
        transferencia.setSendConfirmationMail(Boolean.FALSE);
        transferencia.setMessageBufferSize((short) 1);
        Host.store(transferencia);
        TipoTef tef = new TipoTef();
        tef.setBusinessPK(PKConstants.TIPO_TEF_TRANSFERENCIA_CTAS_PROPIAS);
        Set atributos = new HashSet();
        for (String nombre : new String[] { "targetAccountId", "targetAccountShortDescription",
                "targetAccountNumberWithFormat", "observation", "amount" }) {
            TefAtributoDef atributo = new TefAtributoDef();
            atributo.setNombre(nombre);
            atributo.setBeanField(nombre);
            atributos.add(Host.store(atributo));
        }
        tef.setDefAtributosAsociados(atributos);
        Host.store(tef);
        AccountTypeEquivalence equivalencia = new AccountTypeEquivalence();
        equivalencia.setSystemName("ASSET- Cod. Sistema");
        equivalencia.setCbankCode("1");
        equivalencia.setSystemCode("01");
        catalogo(equivalencia, "cbankCode", "1");

        Currency pesos = new Currency();
        pesos.setCode("ARS");
        pesos.setSymbol("$");
        pesos = catalogo(pesos, "code", "ARS");
        Adherente adherente = new Adherente();
        adherente.setIdMainframe("4321");
        AdherentType individuo = new AdherentType();
        individuo.setBusinessPK(PKConstants.TIPO_ADHERENTE_INDIVIDUO);
        adherente.setAdherentType(catalogo(individuo, "businessPK", PKConstants.TIPO_ADHERENTE_INDIVIDUO));
        Host.store(adherente);
        operador = new Operador();
        operador.setNroDoc("20111222");
        TipoDocumento dni = new TipoDocumento();
        dni.setBusinessPK("1");
        operador.setTipoDoc(catalogo(dni, "businessPK", "1"));
        Province provincia = new Province();
        provincia.setBusinessPK("02");
        operador.setProvinciaEmisora(catalogo(provincia, "businessPK", "02"));
        operador.setAdherente(adherente);
        Host.store(operador);
        Limit limite = new Limit();
        limite.setAmount(100000d);
        limite.setCurrency(pesos);
        SignatureScheme esquema = new SignatureScheme();
        esquema.setEnabled(true);
        esquema.setSignatoryOperators(Collections.singleton(operador));
        esquema.setSchemeLimits(Collections.singleton(Host.store(limite)));
        origen = account("3333301", pesos, Host.store(esquema));
        destino = account("3333302", pesos);
        host = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        host.altaCuenta("191", "12", "3333301", "CC", "00", new BigDecimal("800.00"));
        host.altaCuenta("191", "12", "3333302", "CA", "00", new BigDecimal("50.00"));
    }

    @Test
    public void aSignedTransferBetweenOwnAccountsIsActivatedAndMovesTheBalances() throws Exception {
        OperacionesDelegate operaciones = new OperacionesDelegate();
        Long operacion = operaciones.confirmar(transferencia(120.25d), logger());
        operaciones.firmarOperacion(operador.getId(), operacion, Boolean.FALSE,
                Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR, logger());

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger());

        assertEquals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST, estado(operacion));
        assertEquals(new BigDecimal("679.75"), host.saldo("191", "12", "3333301"));
        assertEquals(new BigDecimal("170.25"), host.saldo("191", "12", "3333302"));
    }

    @Test
    public void aConfirmedOperationNotYetActivatedIsCancelled() throws Exception {
        OperacionesDelegate operaciones = new OperacionesDelegate();
        Long operacion = operaciones.confirmar(transferencia(10d), logger());

        operaciones.eliminarOperacion(operador.getId(), operacion, logger());

        assertEquals(PKConstants.ESTADO_OPERACION_CANCELADA, estado(operacion));
    }

    /** The mainframe refuses a debit beyond the balance (51): the activation fails and the operation ends rejected. */
    @Test
    public void aTransferBeyondTheBalanceIsRejectedByTheHost() throws Exception {
        OperacionesDelegate operaciones = new OperacionesDelegate();
        Long operacion = operaciones.confirmar(transferencia(9000d), logger());
        operaciones.firmarOperacion(operador.getId(), operacion, Boolean.FALSE,
                Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR, logger());
        BigDecimal saldo = host.saldo("191", "12", "3333301");

        try {
            new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger());
            fail("a transfer beyond the balance is activated");
        } catch (OperationRejectedByHostException e) {
            assertEquals(MainframeHost.FONDOS_INSUFICIENTES, e.getMessage());
        }
        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA, estado(operacion));
        assertEquals(saldo, host.saldo("191", "12", "3333301"));
    }

    /** A catalogue row another job test of this JVM may have stored already, else stored now. */
    private static <T> T catalogo(T fila, String propiedad, Object valor) throws Exception {
        List filas = Host.find(fila.getClass(), Collections.singletonMap(propiedad, valor));
        return filas.isEmpty() ? Host.store(fila) : (T) filas.get(0);
    }

    private static Long estado(Long operacion) throws Exception {
        OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionSettingsService.class);
        return settings.getMostAdvancedOperationState(operacion).getTipoEstado().getBusinessPK();
    }

    private static OperacionDTO transferencia(double importe) {
        TefTransferenciaDTO tef = new TefTransferenciaDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_TRANSFERENCIA_CTAS_PROPIAS);
        tef.setTargetAccountId(destino.getId());
        tef.setTransferAmount(importe);
        tef.setTransferConcept("VARIOS");
        OperacionDTO dto = new OperacionDTO();
        dto.setTipoOperacion(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_PROPIAS);
        dto.setSourceAccountId(origen.getId());
        dto.setAdherenteId(operador.getAdherente().getId());
        dto.setImporteTotal(importe);
        dto.setIsBatch(Boolean.FALSE);
        dto.setIsPostdatada(Boolean.FALSE);
        dto.setMedio(MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET);
        dto.setTefs(Collections.singleton(tef));
        return dto;
    }

    private static Map logger() {
        Map logger = new HashMap();
        logger.put("operatorId", operador.getId());
        logger.put("adherenteID", operador.getAdherente().getId());
        logger.put("terminalName", "test");
        logger.put("tipoAdherente", PKConstants.TIPO_ADHERENTE_INDIVIDUO.toString());
        logger.put("medio", MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET);
        return logger;
    }

    private static Account account(String numero, Currency pesos, SignatureScheme... esquemas) throws Exception {
        Map data = new HashMap();
        data.put("banco", "191");
        data.put("sucursal", "12");
        data.put("number", numero);
        data.put("description", "Cuenta " + numero);
        data.put("shortDescription", "CC");
        data.put("type", "1");
        Account account = new Account(data);
        account.setCurrency(pesos);
        account.setSignatureSchemes(new HashSet(Arrays.asList(esquemas)));
        return Host.store(account);
    }
}

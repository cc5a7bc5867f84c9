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
import org.junit.Test;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.medios.MediosDeAcceso;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.TipoTef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefTransfOtherBanksDTO;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import coop.bancocredicoop.esb.stub.TransferenciasHost;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.domain.location.Province;

/**
 * A transfer to another bank from a branch migrated to Crecer: signed through OperacionesDelegate,
 * activated through OperacionActivacionDelegate, which loads it as TransferenciaOtrosBcosOperacion
 * (type 8), whose strategy picks the Crecer controller; the request goes to the core banking
 * transfers' stand-in.
 */
public class TransferenciaCrecerJobTest {

    private static final String CBU = "2850590940090418135201";
    /** The source account as the Crecer request names it: SBL type, branch, number. */
    private static final String CUENTA_CRECER = "120777000007";

    private static Operador operador;
    private static Account origen;
    private static TransferenciasHost host;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        for (long accion : new long[] { 1, 3, 4, 5, 6, 7, 8, 11, 13 }) {
            TipoAccion tipo = new TipoAccion();
            tipo.setBusinessPK(accion);
            tipo.setNombre("accion " + accion);
            catalogo(tipo, Collections.singletonMap("businessPK", accion));
        }
        for (long estado : new long[] { 1, 3, 4, 5, 6, 7, 10, 11, 13, 14 }) {
            TipoEstado tipo = new TipoEstado();
            tipo.setBusinessPK(estado);
            tipo.setNombre("estado " + estado);
            tipo.setDescripcion("estado " + estado);
            catalogo(tipo, Collections.singletonMap("businessPK", estado));
        }
        MediosDeAcceso internet = new MediosDeAcceso();
        internet.setBusinessPK("bancaInternet");
        catalogo(internet, Collections.singletonMap("businessPK", "bancaInternet"));
        TipoOperacion transferencia = new TipoOperacion();
        transferencia.setBusinessPK(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS);
        transferencia.setShortDescription("Transferencia a otros bancos");
        transferencia.setRefactorOn(Boolean.TRUE);
        transferencia.setMonitoreoTransaccional(Boolean.FALSE);
        transferencia.setValidateHoraCreacion(Boolean.FALSE);
        transferencia.setValidateBusinessDate(Boolean.FALSE);
        transferencia.setHasOnLineActivation(Boolean.FALSE);
        transferencia.setSendConfirmationMail(Boolean.FALSE);
        transferencia.setMessageBufferSize((short) 1);
        Host.store(transferencia);
        TipoTef tef = new TipoTef();
        tef.setBusinessPK(PKConstants.TIPO_TEF_TRANSFERENCIA_OTROS_BANCOS);
        Set atributos = new HashSet();
        for (String nombre : new String[] { "targetBeneficiary", "observation", "amount", "mail", "targetAccountCbu",
                "transferConceptCode", "transferConceptObservation", "hostOrderNumber", "cuitCuil", "tipoCUIT",
                "tipoCUITDesc" }) {
            TefAtributoDef atributo = new TefAtributoDef();
            atributo.setNombre(nombre);
            atributo.setBeanField(nombre);
            atributos.add(Host.store(atributo));
        }
        tef.setDefAtributosAsociados(atributos);
        Host.store(tef);
        AccountTypeEquivalence equivalencia = new AccountTypeEquivalence();
        equivalencia.setSystemName("SBL");
        equivalencia.setCbankCode("1");
        equivalencia.setSystemCode("12");
        Map<String, String> sbl = new HashMap<String, String>();
        sbl.put("systemName", "SBL");
        sbl.put("cbankCode", "1");
        catalogo(equivalencia, sbl);
        Sucursal migrada = new Sucursal();
        migrada.setBusinessPK(77L);
        migrada.setCode("77");
        migrada.setCrecer(Boolean.TRUE);
        Host.store(migrada);

        Currency pesos = new Currency();
        pesos.setCode("ARS");
        pesos.setSymbol("$");
        pesos = catalogo(pesos, Collections.singletonMap("code", "ARS"));
        Adherente adherente = new Adherente();
        adherente.setIdMainframe("5432");
        AdherentType individuo = new AdherentType();
        individuo.setBusinessPK(PKConstants.TIPO_ADHERENTE_INDIVIDUO);
        adherente.setAdherentType(catalogo(individuo,
                Collections.singletonMap("businessPK", PKConstants.TIPO_ADHERENTE_INDIVIDUO)));
        Host.store(adherente);
        operador = new Operador();
        operador.setNroDoc("20333444");
        TipoDocumento dni = new TipoDocumento();
        dni.setBusinessPK("1");
        operador.setTipoDoc(catalogo(dni, Collections.singletonMap("businessPK", "1")));
        Province provincia = new Province();
        provincia.setBusinessPK("02");
        operador.setProvinciaEmisora(catalogo(provincia, Collections.singletonMap("businessPK", "02")));
        operador.setAdherente(adherente);
        Host.store(operador);
        Limit limite = new Limit();
        limite.setAmount(100000d);
        limite.setCurrency(pesos);
        SignatureScheme esquema = new SignatureScheme();
        esquema.setEnabled(true);
        esquema.setSignatoryOperators(Collections.singleton(operador));
        esquema.setSchemeLimits(Collections.singleton(Host.store(limite)));
        origen = account("7000007", pesos, Host.store(esquema));
        host = (TransferenciasHost) ServiceProvider.getInstance().lookupService("transferenciasHost");
        host.altaCuenta(CUENTA_CRECER, new BigDecimal("500.00"));
    }

    @Test
    public void aSignedTransferToAnotherBankFromACrecerBranchDebitsTheAccountInCrecer() throws Exception {
        Long operacion = firmada(200.50d);

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger());

        assertEquals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST, estado(operacion));
        assertEquals(new BigDecimal("299.50"), host.saldo(CUENTA_CRECER));
        assertEquals(CBU, host.cbu(Host.find(Operacion.class, operacion).getSequenceNumber()));
    }

    /** Crecer refuses a debit beyond the balance: the operation ends rejected and nothing is debited. */
    @Test
    public void aTransferBeyondTheBalanceIsRejectedByCrecer() throws Exception {
        Long operacion = firmada(9000d);
        BigDecimal saldo = host.saldo(CUENTA_CRECER);

        try {
            new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger());
            fail("a transfer beyond the balance is activated");
        } catch (Exception e) {
            assertEquals("MSG1378", e.getMessage());
        }
        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA, estado(operacion));
        assertEquals(saldo, host.saldo(CUENTA_CRECER));
    }

    private static Long firmada(double importe) throws Exception {
        TefTransfOtherBanksDTO tef = new TefTransfOtherBanksDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_TRANSFERENCIA_OTROS_BANCOS);
        tef.setTargetAccountCbu(CBU);
        tef.setTargetBeneficiary("Juana Perez");
        tef.setCuitCuilCdi("27222333444");
        tef.setTransferAmount(importe);
        tef.setTransferConcept("VARIOS");
        tef.setTransferConceptCode("VAR");
        OperacionDTO dto = new OperacionDTO();
        dto.setTipoOperacion(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS);
        dto.setSourceAccountId(origen.getId());
        dto.setAdherenteId(operador.getAdherente().getId());
        dto.setImporteTotal(importe);
        dto.setIsBatch(Boolean.FALSE);
        dto.setIsPostdatada(Boolean.FALSE);
        dto.setMedio(MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET);
        dto.setTefs(Collections.singleton(tef));
        OperacionesDelegate operaciones = new OperacionesDelegate();
        Long operacion = operaciones.confirmar(dto, logger());
        operaciones.firmarOperacion(operador.getId(), operacion, Boolean.FALSE,
                Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR, logger());
        return operacion;
    }

    /** A catalogue row another job test of this JVM may have stored already, else stored now. */
    private static <T> T catalogo(T fila, Map<String, ?> propiedades) throws Exception {
        List filas = Host.find(fila.getClass(), propiedades);
        return filas.isEmpty() ? Host.store(fila) : (T) filas.get(0);
    }

    private static Long estado(Long operacion) throws Exception {
        OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionSettingsService.class);
        return settings.getMostAdvancedOperationState(operacion).getTipoEstado().getBusinessPK();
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
        data.put("sucursal", "77");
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

/*
 * Integration tests that start an embedded host once and then drive the web-tier delegates against
 * stored accounts, operators and operations. The static pesos and dollar currencies loaded in
 * start are shared by every test and helper, so start must run first. Tests build an account with
 * signature schemes to check limit checks, and confirm a transfer before signing it. They also
 * read and save operator limits, check bank support for a CBU and filter an adherent's activity by
 * branch. Helpers build the transfer DTO, the loggers the web tier fills in, and limits, schemes
 * and stored accounts.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.TransactionManager;

import org.apache.openejb.loader.SystemInstance;
import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.ViewConstants;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.PermissionDeniedToPerformActionException;

import coop.bancocredicoop.banca.service.delegate.xmladherente.Alta;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefTransferenciaDTO;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import com.dorberio.cbank.framework.exceptions.NotSuportedBankException;

/** Operations: whether an operation from an account can be signed under the account's signature schemes. */
public class OperacionesJobTest {

    /**
     * Loaded once in start and read by the limit, transfer and account helpers, so these helpers
     * only work after start has run.
     */
    private static Currency pesos;
    private static Currency dolares;

    /**
     * The host has to be started before any catalogue lookup, so the currencies are fetched right
     * after it starts; the dollar is found by its business primary key.
     */
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        pesos = Operaciones.pesos();
        dolares = Operaciones.catalogo(Currency.class, "businessPK", PKConstants.CURRENCY_DOLAR_PK);
    }

    /** An active scheme's limit in the account's currency caps the amount; a limit equal to the amount still allows it. */
    @Test
    public void anOperationCanBeSignedUpToTheSchemesLimitInTheAccountsCurrency() throws Exception {
        // Two schemes: an enabled one with no expiration, capped at 10000 pesos and 10 dollars,
        // and one whose expiration is set to the current moment. The second would allow up to
        // 1000000 pesos if it were counted.
        String cuenta = account(scheme(true, null, limit(10000d, pesos), limit(10d, dolares)),
                scheme(true, new Date(), limit(1000000d, pesos))).getId().toString();
        OperacionesDelegate operaciones = new OperacionesDelegate();

        // Only the enabled, unexpired scheme is counted, so the size is 1 although two schemes are
        // stored.
        assertEquals(1, operaciones.getSignatureSchemesSize(cuenta, new HashMap()));
        // The amount equals the 10000 peso limit exactly, so it passes; the 10 dollar limit plays
        // no part because the account is in pesos.
        assertTrue(operaciones.hasValidSignatureSchemes(10000d, cuenta, new HashMap()));
        // One cent over the peso limit fails, which shows the cap is inclusive.
        assertFalse(operaciones.hasValidSignatureSchemes(10000.01d, cuenta, new HashMap()));
        assertEquals("ok", operaciones.getErrorsValidSignatureSchemes(5000d, cuenta, new HashMap()));
        // 12000 is over the active scheme's 10000 limit but under the expired scheme's 1000000, so
        // this warning shows the expired scheme is ignored. Because schemes exist but none fits
        // the amount, the key is noneValid and not noSchema.
        assertEquals("warning.transfer.schemes.noneValid",
                operaciones.getErrorsValidSignatureSchemes(12000d, cuenta, new HashMap()));
    }

    /** Disabled or expired schemes do not count: such an account has no scheme to sign with. */
    @Test
    public void anAccountWithoutActiveSchemesHasNoSchemeToSignWith() throws Exception {
        // The first scheme is disabled even though it has a limit; the second has no limits and
        // its expiration is the current moment, so neither can be used.
        String cuenta = account(scheme(false, null, limit(10000d, pesos)), scheme(true, new Date()))
                .getId().toString();
        OperacionesDelegate operaciones = new OperacionesDelegate();

        assertFalse(operaciones.hasValidSignatureSchemes(1d, cuenta, new HashMap()));
        // When no usable scheme is left at all, the key is noSchema, even for an amount as small
        // as 1.
        assertEquals("errors.transfer.schemes.noSchema", operaciones.getErrorsValidSignatureSchemes(1d, cuenta, new HashMap()));
    }

    /**
     * A company's operator signs a transfer only holding the signing function of the transfer's component (a reference row,
     * given to the operator in the registration wizard); without it the signature is refused.
     */
    @Test
    public void aCompanysOperatorSignsATransferOnlyWithItsComponentsSigningFunction() throws Exception {
        Operador firmante = Operaciones.operador("200032", "12345678");
        FunctionOperator firma = new FunctionOperator();
        // Takes the first function of the transfer component; iterator().next() throws if that
        // component has no functions.
        firma.setFunction((Function) Operaciones.catalogo(Component.class, "businessPK", "trfCtasPropias").getFunctions().iterator().next());
        firma.setEnabled(Boolean.TRUE);
        // The function is added inside an explicit JTA transaction and committed, so the
        // delegate's later lookups see it.
        TransactionManager transactions = SystemInstance.get().getComponent(TransactionManager.class);
        transactions.begin();
        // Host.find returns the operator of the running transaction, so the change made here is
        // written when the transaction commits.
        Host.find(Operador.class, firmante.getId()).addFunctionOperator(firma);
        transactions.commit();
        // Same adherent as the signer, but no function is added, so this operator lacks the
        // signing function.
        Operador sinFirma = Operaciones.operador("200032", "23456789");
        OperacionesDelegate operaciones = new OperacionesDelegate();

        // Confirming creates the operation and returns its id; a signature is only attempted on a
        // confirmed operation.
        Long operacion = operaciones.confirmar(transferencia(firmante), empresa(firmante));
        operaciones.firmarOperacion(firmante.getId(), operacion, Boolean.FALSE, Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR,
                empresa(firmante));
        assertEquals(PKConstants.ESTADO_OPERACION_FIRMADA, Operaciones.estado(operacion));

        Long otra = operaciones.confirmar(transferencia(sinFirma), empresa(sinFirma));
        try {
            operaciones.firmarOperacion(sinFirma.getId(), otra, Boolean.FALSE, Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR,
                    empresa(sinFirma));
            fail("an operator without the signing function signed");
        } catch (PermissionDeniedToPerformActionException expected) {
            // A refused signature must leave the operation in the confirmed state.
            assertEquals(PKConstants.ESTADO_OPERACION_CONFIRMADA, Operaciones.estado(otra));
        }
    }

    /** An individual's operator signs a transfer with the coordinates card: the signed state records the coordinates card. */
    @Test
    public void aSignatureRecordsTheSecondFactorItWasMadeWith() throws Exception {
        Operador firmante = Operaciones.operador("200030", "12345678");
        OperacionesDelegate operaciones = new OperacionesDelegate();

        // The plain logger carries no company adherent type, unlike empresa, so the operation is
        // handled as an individual's.
        Long operacion = operaciones.confirmar(transferencia(firmante), Operaciones.logger(firmante));
        // The operator signs with the coordinates card as second factor.
        operaciones.firmarOperacion(firmante.getId(), operacion, Boolean.FALSE, Constants.TIPO_SEGUNDO_FACTOR.TARJETA_COORDENADAS,
                Operaciones.logger(firmante));
        // The settings EJB is looked up through the service locator so the stored operation state
        // can be read directly.
        OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionSettingsService.class);
        // The most advanced state is the signature, and it must carry the coordinates-card second
        // factor.
        assertEquals(PKConstants.SF_TARJETA_COORDENADAS, settings.getMostAdvancedOperationState(operacion).getTipoSegundoFactor());
    }

    /**
     * A transfer component asks for limits: an operator holding it is offered it, and the limit saved for it in pesos is read
     * back; an amount that is no number is refused.
     */
    @Test
    public void anOperatorIsGivenALimitForATransferComponent() throws Exception {
        Operador operador = Operaciones.operador("200032", "12345678");
        ComponentOperator componente = new ComponentOperator();
        componente.setComponent(Operaciones.catalogo(Component.class, "businessPK", "trfCtasPropias"));
        componente.setEnabled(Boolean.TRUE);
        TransactionManager transactions = SystemInstance.get().getComponent(TransactionManager.class);
        transactions.begin();
        Host.find(Operador.class, operador.getId()).addComponent(componente);
        transactions.commit();
        OperatorDelegate operadores = new OperatorDelegate();
        // Reads the first entry of the assignable list and assumes it is the component just added.
        Map asignables = (Map) ((List) operadores.getLimitesOperadorServicio(operador.getId().toString(), new HashMap()).get("asignables")).get(0);
        assertEquals("trfCtasPropias", asignables.get("code"));

        // Saved and read limits are keyed as limite_, then the component id, then the currency
        // primary key.
        String clave = "limite_" + asignables.get("componente_id") + "_" + PKConstants.CURRENCY_PESO_PK;
        Map datos = new HashMap();
        datos.put("operador_", operador.getId().toString());
        // The amount is sent with a decimal comma; it is read back with a dot between thousands,
        // so 50000,00 comes back as 50.000,00.
        datos.put(clave, "50000,00");
        operadores.guardarLimitesOperadorServicio(datos, new HashMap());
        assertEquals("50.000,00", ((Map) operadores.getLimitesOperadorServicio(operador.getId().toString(), new HashMap()).get("asignados")).get(clave));

        // Same key with a non-numeric value, so saving must throw; any exception counts as a
        // refusal.
        datos.put(clave, "cincuenta");
        try {
            operadores.guardarLimitesOperadorServicio(datos, new HashMap());
            fail("a limit that is no number was saved");
        } catch (Exception expected) {
            // refused
        }
    }

    /**
     * Company 1 registered through the wizard: its administrator, given profile ADP (for signers) in the profiles view, gets the
     * profile's signing functions and signs a transfer above the 100000 pesos that one signer may sign alone (then it awaits the
     * other); the other signer, given no profile, is refused.
     */
    @Test
    public void aCompanysAdministratorSignsWithTheFunctionsOfItsProfile() throws Exception {
        // Registers a company through the wizard and keeps the new adherent id; the third argument
        // is the amount one signer may sign alone.
        String adherente = Alta.empresa("30712345671", "info@metalurgicadelsur.example.com", "100000,00").get("adherentId").toString();
        Map gomez = null;
        Map perez = null;
        // Sorts the adherent's operators by document number: the matching one becomes the
        // administrator and any other is kept as the second signer. If there are more than two,
        // the last one wins.
        for (Object o : new AdherentDelegate().getOperadoresAdherente(adherente, new HashMap())) {
            if ("23456789".equals(((Map) o).get("numDoc"))) {
                gomez = (Map) o;
            } else {
                perez = (Map) o;
            }
        }
        Map cuentas = new HashMap();
        // Maps each account number the administrator can use to its id, so the source and target
        // accounts can be picked by number.
        for (Object c : new OperatorDelegate().getCuentas(gomez.get("id").toString(), new HashMap())) {
            cuentas.put(((Map) c).get("number"), Long.valueOf(((Map) c).get("id").toString()));
        }
        TefTransferenciaDTO tef = new TefTransferenciaDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_TRANSFERENCIA_CTAS_PROPIAS);
        tef.setTargetAccountId((Long) cuentas.get("191-005-003002/2"));
        // 150000 is above the 100000 single-signer amount, so one signature cannot complete the
        // operation.
        tef.setTransferAmount(150000d);
        tef.setTransferConcept("VARIOS");
        OperacionDTO dto = new OperacionDTO();
        dto.setTipoOperacion(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_PROPIAS);
        dto.setSourceAccountId((Long) cuentas.get("191-005-003001/5"));
        dto.setAdherenteId(Long.valueOf(adherente));
        dto.setImporteTotal(150000d);
        dto.setIsBatch(Boolean.FALSE);
        dto.setIsPostdatada(Boolean.FALSE);
        dto.setMedio(MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET);
        dto.setTefs(Collections.<TefDTO>singleton(tef));
        OperacionesDelegate operaciones = new OperacionesDelegate();
        // The operation is confirmed with the administrator's logger, built with registrado to
        // match what the web tier fills in.
        Long operacion = operaciones.confirmar(dto, registrado(gomez, adherente));

        operaciones.firmarOperacion(Long.valueOf(gomez.get("id").toString()), operacion, Boolean.FALSE,
                Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR, registrado(gomez, adherente));
        // After the first signature the operation stays in the signing process and waits for the
        // second signer.
        assertEquals(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA, Operaciones.estado(operacion));
        try {
            operaciones.firmarOperacion(Long.valueOf(perez.get("id").toString()), operacion, Boolean.FALSE,
                    Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR, registrado(perez, adherente));
            fail("an operator without a profile signed");
        } catch (PermissionDeniedToPerformActionException expected) {
            // The refusal must name the missing signing permission, not some other failure.
            assertTrue(expected.getMessage().contains("No tiene permiso de FIRMA"));
        }
    }

    /** The job tests' other-bank CBU (bank 285) is supported for same-day and deferred transfers; an unknown bank is not. */
    @Test
    public void anOtherBanksCbuIsSupportedForItsTransferTypes() throws Exception {
        OperacionesDelegate operaciones = new OperacionesDelegate();
        // Nothing is returned; the call passes as long as it throws no exception.
        operaciones.isBankSupported("2850590940090418135201", PKConstants.TIPO_TRANSFERENCIA_EN_EL_DIA.toString());
        operaciones.isBankSupported("2850590940090418135201", PKConstants.TIPO_TRANSFERENCIA_EN_48.toString());
        try {
            // The same account digits with an unknown bank prefix must be rejected.
            operaciones.isBankSupported("9990590940090418135201", PKConstants.TIPO_TRANSFERENCIA_EN_EL_DIA.toString());
            fail("an unknown bank is supported");
        } catch (NotSuportedBankException expected) {
            // The exception message is a message key, not display text.
            assertEquals("error.tef.targetBank.notFound", expected.getMessage());
        }
    }

    /** An adherent's activity filtered by the branch of its operations' source account: branch 005 keeps its transfer, 006 none. */
    @Test
    public void anAdherentsActivityIsFilteredByTheSourceBranch() throws Exception {
        Operador operador = Operaciones.operador("2930", "20293029");
        Long operacion = new OperacionesDelegate().confirmar(transferencia(operador), Operaciones.logger(operador));
        OperacionesViewDelegate vista = new OperacionesViewDelegate();

        // The source branch is set and the target branch is left empty. The result is keyed by
        // adherent id, with the operation ids listed under the operations key.
        Map filtrada = vista.applyBranchesFilter(actividad(operador), "005", "", new HashMap());
        assertEquals(Collections.singletonList(operacion),
                ((Map) filtrada.get(operador.getAdherente().getId())).get(ViewConstants.CONSULTAR_ACTIVIDAD_ADHERENTE_OPERACIONES));
        // With no operations left, the adherent is gone from the result and the map is empty.
        assertTrue(vista.applyBranchesFilter(actividad(operador), "006", "", new HashMap()).isEmpty());
    }

    /** An adherent's activity filtered by the branch of its operations' target account: branch 005 keeps its transfer, 006 none. */
    @Test
    public void anAdherentsActivityIsFilteredByTheTargetBranch() throws Exception {
        Operador operador = Operaciones.operador("3730", "20373037");
        Long operacion = new OperacionesDelegate().confirmar(transferencia(operador), Operaciones.logger(operador));
        OperacionesViewDelegate vista = new OperacionesViewDelegate();

        // Here the target branch is set and the source branch is empty, the mirror of the
        // source-branch test.
        Map filtrada = vista.applyBranchesFilter(actividad(operador), "", "005", new HashMap());
        assertEquals(Collections.singletonList(operacion),
                ((Map) filtrada.get(operador.getAdherente().getId())).get(ViewConstants.CONSULTAR_ACTIVIDAD_ADHERENTE_OPERACIONES));
        // Branch 006 matches no target account, so the filtered map is empty.
        assertTrue(vista.applyBranchesFilter(actividad(operador), "", "006", new HashMap()).isEmpty());
    }

    /** The operator's adherent's activity of the last minute, as the web tier asks for it. */
    private static Map actividad(Operador operador) throws Exception {
        // The query lists adherent ids, here just the operator's own adherent.
        Map consulta = new HashMap();
        consulta.put(ViewConstants.CONSULTAR_ACTIVIDAD_ADHERENTES, new Long[] { operador.getAdherente().getId() });
        // A window from one minute before to one minute after now, wide enough to hold an
        // operation confirmed just before the call.
        consulta.put(ViewConstants.CONSULTAR_ACTIVIDAD_FECHA_DESDE, new Date(System.currentTimeMillis() - 60000));
        consulta.put(ViewConstants.CONSULTAR_ACTIVIDAD_FECHA_HASTA, new Date(System.currentTimeMillis() + 60000));
        return new OperacionesViewDelegate().viewActividadAdherente(consulta, new HashMap());
    }

    /** The logger of a registered company's operator, as the web tier fills it. */
    static Map registrado(Map operador, String adherente) {
        // The operator id arrives as text in the registration map and is parsed into a Long; the
        // adherent id is kept as text.
        Map logger = new HashMap();
        logger.put("operatorId", Long.valueOf(operador.get("id").toString()));
        logger.put("adherenteID", adherente);
        logger.put("terminalName", "test");
        // Marking the adherent as a company is what sends the signature through the company
        // signing-function checks.
        logger.put("tipoAdherente", PKConstants.TIPO_ADHERENTE_EMPRESA.toString());
        logger.put("medio", MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET);
        return logger;
    }

    /**
     * Builds a 100 transfer between own accounts, from a peso current account at branch 005 that
     * lists the operator as a signer to a dollar current account at the same branch. Branch 005 is
     * what the branch-filter tests match.
     */
    private static OperacionDTO transferencia(Operador operador) throws Exception {
        TefTransferenciaDTO tef = new TefTransferenciaDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_TRANSFERENCIA_CTAS_PROPIAS);
        tef.setTargetAccountId(Operaciones.account("005", "0030022", "CC", dolares).getId());
        tef.setTransferAmount(100d);
        tef.setTransferConcept("VARIOS");
        return Operaciones.operacion(operador, PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_PROPIAS,
                Operaciones.account("005", "0030015", "CC", pesos, Operaciones.firmante(operador)), 100d, tef);
    }

    /**
     * Same as the plain logger, with only the adherent type changed to company.
     */
    private static Map empresa(Operador operador) {
        Map logger = Operaciones.logger(operador);
        logger.put("tipoAdherente", PKConstants.TIPO_ADHERENTE_EMPRESA.toString());
        return logger;
    }

    /**
     * An unsaved limit; it is persisted only as part of the account stored by account.
     */
    private static Limit limit(double amount, Currency currency) throws Exception {
        Limit limit = new Limit();
        limit.setAmount(amount);
        limit.setCurrency(currency);
        return limit;
    }

    /**
     * A null expiration means the scheme never expires, as the first test relies on. The limits go
     * into a set, so the order of the arguments does not matter.
     */
    private static SignatureScheme scheme(boolean enabled, Date expiration, Limit... limits) throws Exception {
        Set schemeLimits = new HashSet();
        Collections.addAll(schemeLimits, limits);
        SignatureScheme scheme = new SignatureScheme();
        scheme.setEnabled(enabled);
        scheme.setExpirationDate(expiration);
        scheme.setSchemeLimits(schemeLimits);
        return scheme;
    }

    /**
     * Every account built here has the same bank, branch, number and type; only its currency and
     * signature schemes come from the caller.
     */
    private static Account account(SignatureScheme... schemes) throws Exception {
        Map data = new HashMap();
        data.put("banco", "191");
        data.put("sucursal", "5");
        data.put("number", "4444");
        data.put("description", "Cuenta corriente");
        data.put("shortDescription", "CC");
        data.put("type", "1");
        Account account = new Account(data);
        account.setCurrency(pesos);
        Set signatureSchemes = new HashSet();
        Collections.addAll(signatureSchemes, schemes);
        account.setSignatureSchemes(signatureSchemes);
        // The tests use the id of the returned instance, so the stored result must be used and not
        // the local object.
        return Host.store(account);
    }
}

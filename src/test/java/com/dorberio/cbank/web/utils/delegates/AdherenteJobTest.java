/*
 * Tests the subscriber and operator delegates against a host that is started once for the whole
 * class. Each test stores or looks up adherents and operators, calls a delegate, and checks the
 * maps, lists, DTOs or message keys it returns. Several tests read the registrations that
 * Alta.registrados() gives by index: 0 for individual 1, 1 for individual 2 and 2 for company 1.
 * Refusals show up either as a caught exception or as a returned message key, where null means
 * success. Two helpers build the inputs: a stored Account, and a third-party-account map whose
 * bank and branch are cut from the CBU.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.ThirdPartyAccount;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.DuplicateEntityException;
import com.dorberio.cbank.framework.exceptions.OperatorNotFoundException;

import coop.bancocredicoop.banca.service.delegate.xmladherente.Alta;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.operaciones.ActualizacionClaveBcaTelefonicaDTO;
import coop.bancocredicoop.dto.operador.OperadorDTO;
import coop.bancocredicoop.service.delegates.adherente.AdherenteEmpresaDelegate;
import coop.bancocredicoop.service.delegates.adherente.AdherenteIndividuoDelegate;

/** Subscribers and their operators: the third-party accounts an adherent keeps to transfer to, and an operator's own accounts. */
public class AdherenteJobTest {

    /**
     * Runs once before any test; every test below stores through Host or calls a delegate, so all
     * of them depend on this start.
     */
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void aThirdPartyAccountAddedByCbuIsAmongTheAdherentsCbuAccounts() throws Exception {
        // Only the id of the entity Host.store returns is kept, because the delegate methods take
        // the adherent by id.
        Long adherente = Host.store(new Adherente()).getId();
        AdherentDelegate adherentes = new AdherentDelegate();
        // The beneficiary goes in with surrounding spaces, and the assertion further down expects
        // it without them, so the test requires trimming somewhere between this add and the read.
        adherentes.setThirdPartyAccount(adherente, cuenta("1910005555000012345678", " Juan Perez "), new HashMap());

        // Each entry comes back as a Map keyed like the input map ("cbu", "beneficiary"), not as
        // an entity.
        Collection cuentas = adherentes.findThirdPartyAccountsWithCBU(adherente, new HashMap());
        assertEquals(1, cuentas.size());
        Map cuenta = (Map) cuentas.iterator().next();
        assertEquals("1910005555000012345678", cuenta.get("cbu"));
        assertEquals("Juan Perez", cuenta.get("beneficiary"));
    }

    /** The same CBU for the same kind of transfer cannot be kept twice. */
    @Test
    public void theSameCbuCannotBeAddedTwice() throws Exception {
        Long adherente = Host.store(new Adherente()).getId();
        AdherentDelegate adherentes = new AdherentDelegate();
        adherentes.setThirdPartyAccount(adherente, cuenta("1910005555000099999999", "Ana Gomez"), new HashMap());
        try {
            // Only the beneficiary differs and the transfer type stays "2", so the rejection shows
            // that duplicates are judged by CBU and transfer type, not by the holder's name.
            adherentes.setThirdPartyAccount(adherente, cuenta("1910005555000099999999", "Ana M. Gomez"), new HashMap());
            fail("a duplicated CBU was added");
        } catch (DuplicateEntityException expected) {
            // The exception carries a message key rather than display text; screens that translate
            // the key depend on it staying the same.
            assertEquals("duplicated.third.party.account", expected.getMessage());
        }
        // The refused add must leave nothing behind: the count stays at the one account added
        // first.
        assertEquals(1, adherentes.findThirdPartyAccountsWithCBU(adherente, new HashMap()).size());
    }

    /** Two third-party accounts not stored yet are both kept by the adherent. */
    @Test
    public void twoThirdPartyAccountsNotStoredYetAreBothKept() {
        Adherente adherente = new Adherente();
        // Both instances are new and unsaved with nothing set, so the count of 2 requires the
        // adherent to keep them as separate entries rather than merge them as equal.
        adherente.addThirdPartyAccount(new ThirdPartyAccount());
        adherente.addThirdPartyAccount(new ThirdPartyAccount());
        assertEquals(2, adherente.getThirdPartyAccounts().size());
    }

    /** An operator works only with the accounts enabled for it, with the permissions given. */
    @Test
    public void anOperatorWorksWithTheAccountsEnabledForIt() throws Exception {
        Long operador = Host.store(new Operador()).getId();
        Long habilitada = account("4567").getId();
        Long inhabilitada = account("8901").getId();
        OperatorDelegate operadores = new OperatorDelegate();
        // The three flags read as readable, writable and enabled: this account is passed ("true",
        // "false", "true") and comes back with isReadable "true" and isWritable "false".
        operadores.addAccount(operador, habilitada, "true", "false", "true", new HashMap());
        // The third flag is "false", so this account must be missing from the list even though it
        // is readable and writable.
        operadores.addAccount(operador, inhabilitada, "true", "true", "false", new HashMap());

        // getCuentas takes the operator id as a String, and the id inside each returned map is a
        // String too.
        List cuentas = operadores.getCuentas(operador.toString(), new HashMap());
        assertEquals(1, cuentas.size());
        Map cuenta = (Map) cuentas.get(0);
        assertEquals(habilitada.toString(), cuenta.get("id"));
        // Built from bank "191", branch "5" and number "4567": the branch is padded to "005", and
        // the number is split into "000456" and a final digit "7" after a slash.
        assertEquals("191-005-000456/7", cuenta.get("number"));
        assertEquals("true", cuenta.get("isReadable"));
        assertEquals("false", cuenta.get("isWritable"));
    }

    /** An operator's block and unblock are counted, each with who did it; a second block is refused. */
    @Test
    public void anOperatorsBlockAndUnblockAreCounted() throws Exception {
        // The operator obtained here only lends its adherent, document type and issuing province,
        // so ana joins the same adherent with a document number of her own.
        Operador otro = Operaciones.operador("6711", "20671101");
        Operador ana = new Operador();
        ana.setAdherente(otro.getAdherente());
        ana.setTipoDoc(otro.getTipoDoc());
        ana.setNroDoc("20671102");
        ana.setProvinciaEmisora(otro.getProvinciaEmisora());
        ana.setName("ANA");
        ana.setLastName("PAZ");
        String operador = Host.store(ana).getId().toString();
        OperatorDelegate operadores = new OperatorDelegate();
        // A null answer means the block was done; the same call on a blocked operator returns the
        // key "operador.bloqueado" instead of throwing.
        assertNull(operadores.bloquearOperador(operador, "adm-1", "fraude", new HashMap(), "web-1", 1L));
        // The refused second block, with reason "otra", must not be counted; the block list below
        // holds only the "fraude" one.
        assertEquals("operador.bloqueado", operadores.bloquearOperador(operador, "adm-1", "otra", new HashMap(), "web-1", 1L));
        // The unblock is done by a different user ("adm-2"), so the two counters can be told apart
        // by opInvolucrado.
        assertNull(operadores.desbloquearOperador(operador, "adm-2", "verificado", new HashMap(), "web-1", 1L));

        List bloqueos = operadores.getBlockCounter(operador, new HashMap());
        assertEquals(1, bloqueos.size());
        assertEquals("fraude", ((Map) bloqueos.get(0)).get("msg"));
        assertEquals("adm-1", ((Map) bloqueos.get(0)).get("opInvolucrado"));
        Map desbloqueo = (Map) operadores.getDeblockCounter(operador, new HashMap()).get(0);
        // The counter comes back as a String, "1", not as a number.
        assertEquals("1", desbloqueo.get("contador"));
        assertEquals("adm-2", desbloqueo.get("opInvolucrado"));
    }

    /**
     * The bank staff's subscriber search, more times in a row than a pool holds connections: each
     * finds individual 1 and the reads after them answer, as each call's connections go back.
     */
    @Test
    public void manySubscriberSearchesInARowLeaveTheDatabaseReadable() throws Exception {
        Long adherente = Long.valueOf(((Map) Alta.registrados().get(0)).get("adherentId").toString());
        AdherentDelegate adherentes = new AdherentDelegate();
        // The empty strings leave every criterion but the document number open; each pass must
        // still find individual 1's adherent by id.
        for (int i = 0; i < 25; i++) {
            assertNotNull(Alta.con(adherentes.getAdherentes("", "", "12345678", "", null), "id", adherente));
        }
        // These two reads go through different delegates after the loop, so a pool left without
        // free connections would make either of them fail.
        assertFalse(adherentes.searchAllTipoEstadoOfAdherents(new HashMap()).isEmpty());
        assertFalse(new OperacionesViewDelegate().searchAllTipoEstado(new HashMap()).isEmpty());
    }

    /** A company's active signing operators are those enabled: company 1's PEREZ, with his BUP key, once enabled. */
    @Test
    public void aCompanysActiveSignersAreThoseEnabled() throws Exception {
        String adherente = ((Map) Alta.registrados().get(2)).get("adherentId").toString();
        AdherentDelegate adherentes = new AdherentDelegate();
        // Company 1's operator PEREZ is picked out by document number, and his id is read back
        // from the map as a String.
        Long perez = Long.valueOf(Alta.con(adherentes.getOperadoresAdherente(adherente, new HashMap()), "numDoc", "12345678").get("id").toString());
        // The same id is passed as both first arguments; only after this call must he count as an
        // active signer.
        new OperatorDelegate().habilitar(perez, perez, "PEREZ JUAN CARLOS", "web-1", "", 1L);

        List firmantes = adherentes.findOperadoresFirmantesActivos(Long.valueOf(adherente));
        assertEquals(1, firmantes.size());
        OperadorDTO firmante = (OperadorDTO) firmantes.get(0);
        assertEquals(perez, firmante.getOperadorId());
        // This BUP key is the same one the mailbox tests use for individual 1's documents.
        assertEquals("010001234567800", firmante.getClaveBup());
    }

    /**
     * Phone banking (and the IVR's key change) find the operator by the BUP key with one-digit type and province, in the adherent
     * asked: individual 2 in her own and in company 1; an adherent where she does not operate has none. The IVR finds her by her
     * T24 person number (200031) as T24 gives it, and not by individual 1's.
     */
    @Test
    public void phoneBankingFindsTheOperatorByItsBupKeyInTheAdherentAsked() throws Exception {
        ClaveBup clave = new ClaveBup(new Numeric("1"), "23456789", new Numeric("0"));
        OperatorDelegate operadores = new OperatorDelegate();
        for (int i = 1; i <= 2; i++) {
            Map alta = (Map) Alta.registrados().get(i);
            // The expected operator id differs in each adherent, so it is looked up there by her
            // document number.
            Object esperado = Alta.con(new AdherentDelegate().getOperadoresAdherente(alta.get("adherentId").toString(), new HashMap()),
                    "numDoc", "23456789").get("id");
            // The adherent is asked for by its idMainframe, wrapped in a Numeric, and not by its
            // database id.
            assertEquals(esperado.toString(), operadores.getPermisosBcaTelefonica(new Numeric(alta.get("idMainframe").toString()), clave,
                    new HashMap()).getOperadorId().toString());
        }
        try {
            // The key is the same one that was found in both of her adherents; here no operator
            // must be found, and OperatorNotFoundException is the only exception accepted.
            operadores.getPermisosBcaTelefonica(new Numeric("200030"), clave, new HashMap());
            fail("found in an adherent where she does not operate");
        } catch (OperatorNotFoundException expected) {
        }
        ActualizacionClaveBcaTelefonicaDTO cambio = new ActualizacionClaveBcaTelefonicaDTO();
        cambio.setClaveBup(clave);
        cambio.setUsuarioIvr(PKConstants.CAMBIO_CLAVE_IVR_USER_APP);
        cambio.setIdSession("ivr-1");
        cambio.setPass("482915");
        OperatorService ivr = (OperatorService) ServiceLocator.getInstance().getEJBInstance(OperatorService.class);
        // No T24 person number is set yet, so this first change must succeed on the BUP key alone.
        cambio = ivr.updatePasswordFromIVR(cambio, new HashMap());
        // The result description is passed as the assertion message, so a failure shows the
        // service's own reason.
        assertEquals(cambio.getDescripcionResult(), PKConstants.CAMBIO_CLAVE_IVR_CODIGO_EXITOSO, cambio.getCodigoResult());
        cambio.setIdCrecer(200031L);
        cambio.setPass("573026");
        // Each change uses a new password; with her own T24 number, 200031, the change must
        // succeed.
        assertEquals(PKConstants.CAMBIO_CLAVE_IVR_CODIGO_EXITOSO, ivr.updatePasswordFromIVR(cambio, new HashMap()).getCodigoResult());
        cambio.setIdCrecer(200030L);
        cambio.setPass("618437");
        // The same key with the other T24 number, 200030, must be answered with the operator error
        // code instead of a change.
        assertEquals(PKConstants.CAMBIO_CLAVE_IVR_CODIGO_ERROR_OPERADOR, ivr.updatePasswordFromIVR(cambio, new HashMap()).getCodigoResult());
    }

    /** Locking for modification an adherent that the bank does not have is an error, not an empty result. */
    @Test
    public void lockingAnUnknownAdherentForModificationIsAnError() throws Exception {
        try {
            // 999999L is used as an id no adherent has; the individual and the company delegates
            // are each checked on their own.
            new AdherenteIndividuoDelegate().bloquearAdherenteParaModificacion(999999L, "sesion-9", "adm", new HashMap());
            fail("an unknown adherent was locked without an error");
        } catch (BusinessException expected) {
        }
        try {
            new AdherenteEmpresaDelegate().bloquearAdherenteParaModificacion(999999L, "sesion-9", "adm", new HashMap());
            fail("an unknown company was locked without an error");
        } catch (BusinessException expected) {
        }
    }

    /** Company 1's mail is the one registered; asking the mail of an adherent that the bank does not have is an error, not an empty mail. */
    @Test
    public void theMailOfAnUnknownAdherentIsAnError() throws Exception {
        Long empresa = Long.valueOf(((Map) Alta.registrados().get(2)).get("adherentId").toString());
        // Company 1 is read at index 2 of the registrations, and its mail must come back exactly
        // as it was registered.
        assertEquals("info@metalurgicadelsur.example.com", new AdherenteEmpresaDelegate().getMailAdherente(empresa, new HashMap()));
        try {
            new AdherenteEmpresaDelegate().getMailAdherente(999999L, new HashMap());
            fail("an unknown adherent's mail was given as empty");
        } catch (BusinessException expected) {
        }
    }

    /**
     * The branch is given as "5" without padding, and the account's displayed number pads it to
     * three digits.
     */
    private static Account account(String numero) throws Exception {
        Map data = new HashMap();
        data.put("banco", "191");
        data.put("sucursal", "5");
        data.put("number", numero);
        data.put("description", "Caja de ahorro");
        data.put("shortDescription", "CA");
        data.put("type", "2");
        return Host.store(new Account(data));
    }

    /**
     * The bank and branch are cut from the CBU: for "1910005555000012345678" the bank is "191"
     * (characters 0–2) and the branch is "0005" (characters 3–6). A CBU shorter than 7 characters
     * makes substring throw.
     */
    private static Map cuenta(String cbu, String beneficiario) {
        Map cuenta = new HashMap();
        cuenta.put("cbu", cbu);
        cuenta.put("bank", cbu.substring(0, 3));
        cuenta.put("sucursal", cbu.substring(3, 7));
        cuenta.put("beneficiary", beneficiario);
        cuenta.put("transferType", "2");
        return cuenta;
    }
}

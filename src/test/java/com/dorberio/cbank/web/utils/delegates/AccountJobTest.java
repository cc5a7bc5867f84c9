/*
 * Starts the in-process Host once and stores adherents whose Account rows are built from plain
 * maps. It checks the Maps that AccountDelegate and OperatorDelegate return: the formatted account
 * number, that a deleted account drops out of both the listing and the search by id, which
 * accounts get balances, and the accounts of a registered individual read through Alta.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.delegate.xmladherente.Alta;

/** Accounts: an adherent's accounts as the web tier lists them, and the removal of one. */
public class AccountJobTest {

    /**
     * Runs once before any test, since each test stores or reads through Host.
     */
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void anAdherentsAccountsAreListedWithTheirFullNumber() throws Exception {
        // Branch "5" and number "1234567" are expected back padded and split, as 191-005-123456/7.
        Adherente adherente = adherente(account("191", "5", "1234567", "Cuenta corriente"));

        List cuentas = new AccountDelegate().searchByAdherentId(adherente.getId(), new HashMap());
        assertEquals(1, cuentas.size());
        Map cuenta = (Map) cuentas.get(0);
        // The short form prefixes the "CC" that account() picks for a "Cuenta corriente".
        assertEquals("191-005-123456/7", cuenta.get("accountNumber"));
        assertEquals("CC 191-005-123456/7", cuenta.get("accountNumberShortDesc"));
    }

    /** A removed account stays stored, stamped, and no longer shows among the adherent's or by its id. */
    @Test
    public void aRemovedAccountIsNoLongerFound() throws Exception {
        // Two accounts of one adherent, so that after the delete the listing must still hold
        // exactly the other one.
        Account removed = account("191", "7", "11", "Caja de ahorro");
        Account kept = account("191", "7", "22", "Caja de ahorro");
        Adherente adherente = adherente(removed, kept);
        AccountDelegate accounts = new AccountDelegate();

        // Deletes by the id that Host assigned when adherente() stored the account.
        accounts.delete(removed.getId(), new HashMap());

        List cuentas = accounts.searchByAdherentId(adherente.getId(), new HashMap());
        assertEquals(1, cuentas.size());
        // The listing gives ids as Strings, hence toString on the Long id.
        assertEquals(kept.getId().toString(), ((Map) cuentas.get(0)).get("id"));
        Map byId = new HashMap();
        byId.put("id", removed.getId());
        // search is expected to return null, not an empty map, for the deleted account's id.
        assertNull(accounts.search(byId, new HashMap()));
    }

    /**
     * The balances of an adherent's accounts come from the mainframe, each matched to the account by
     * number, branch and the account's type; an account the mainframe doesn't know is left out.
     */
    @Test
    public void theBalancesOfAPersonsPesoAndDollarAccountsAreRead() throws Exception {
        Account pesos = account("191", "005", "0010013", "Caja de ahorro");
        Account dolares = account("191", "005", "0010020", "Caja de ahorro");
        // Changed to type 2, so this account must come back with type 2, not the type 1 that
        // account() sets.
        dolares.setType("2");
        // A third account that is expected to get no balance, so the result holds two entries, not
        // three.
        Account otra = account("191", "005", "0099992", "Caja de ahorro");
        adherente(pesos, dolares, otra);

        List saldos = new ArrayList(new AccountDelegate().getSaldos(Arrays.asList(pesos.getId(), dolares.getId(), otra.getId()), individuo1()));
        assertEquals(2, saldos.size());
        Set numeros = new HashSet();
        for (Object saldo : saldos) {
            numeros.add(((Map) saldo).get("number") + " " + ((Map) saldo).get("type"));
            assertNotNull(((Map) saldo).get("saldo"));
        }
        // Comparing a set of number-and-type strings ignores the order the balances come back in.
        assertEquals(new HashSet(Arrays.asList("0010013 1", "0010020 2")), numeros);
    }

    /** Registered individual 1's accounts with their balances, his Cabal card account linked at the registration among those asked for. */
    @Test
    public void aRegisteredIndividualsAccountsAreListedWithTheirBalances() throws Exception {
        // The first registration that Alta reports; its adherentId is read as a String for
        // getOperadoresAdherente.
        String adherente = ((Map) Alta.registrados().get(0)).get("adherentId").toString();
        // The first operator's id, converted from its string form into the Long that getAccounts
        // takes.
        Long operador = Long.valueOf(((Map) new AdherentDelegate().getOperadoresAdherente(adherente, new HashMap()).get(0)).get("id").toString());

        Set numeros = new HashSet();
        for (Object cuenta : new OperatorDelegate().getAccounts(operador, PKConstants.COMP_TRANSF_CUENTAS_PROPIAS_BCCL, Boolean.FALSE, Boolean.FALSE, individuo1())) {
            numeros.add(((Map) cuenta).get("accountNumber"));
            assertNotNull(((Map) cuenta).get("saldo"));
        }
        // A missing or extra account fails this set comparison, so the listing must hold exactly
        // these two numbers.
        assertEquals(new HashSet(Arrays.asList("191-005-001001/3", "191-005-001002/0")), numeros);
    }

    /** The map individual 1's calls are logged with: his subscriber number and document. */
    private static Map individuo1() {
        // Builds a fresh map on each call, so no test sees another test's changes.
        Map logger = new HashMap();
        logger.put("nroAdherente", "200030");
        logger.put("tipoDocumento", "01");
        logger.put("nroDocumento", "12345678");
        return logger;
    }

    /**
     * Each account built here has type "1"; a caller changes it with setType, as the balances test
     * does.
     */
    private static Account account(String banco, String sucursal, String numero, String descripcion) throws Exception {
        Map data = new HashMap();
        data.put("banco", banco);
        data.put("sucursal", sucursal);
        data.put("number", numero);
        data.put("description", descripcion);
        // Only the exact description "Cuenta corriente" gets "CC"; any other description gets
        // "CA".
        data.put("shortDescription", descripcion.equals("Cuenta corriente") ? "CC" : "CA");
        data.put("type", "1");
        return new Account(data);
    }

    /**
     * Stores a new Adherente holding the given accounts and returns what Host.store gives back,
     * whose id the tests then search by.
     */
    private static Adherente adherente(Account... cuentas) throws Exception {
        Set accounts = new HashSet();
        for (Account cuenta : cuentas) {
            accounts.add(cuenta);
        }
        Adherente adherente = new Adherente();
        adherente.setAccounts(accounts);
        return Host.store(adherente);
    }
}

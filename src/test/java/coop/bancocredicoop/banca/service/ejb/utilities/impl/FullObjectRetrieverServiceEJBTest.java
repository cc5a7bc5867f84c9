/*
 * Checks that retrieveFullObject, given a subscriber with two operators that each hold their own
 * Preference, returns an Adherente whose operators still carry both distinct mails.
 */
package coop.bancocredicoop.banca.service.ejb.utilities.impl;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.Preference;

/** The full copy of a subscriber that the drafts of its changes start from. */
public class FullObjectRetrieverServiceEJBTest {

    @Test
    public void eachOperatorKeepsItsOwnPreference() throws Exception {
        Adherente adherente = new Adherente();
        adherente.setId(new Long(1));
        adherente.setOperadores(new HashSet(Arrays.asList(operador(11, "perez@example.com"), operador(12, "gomez@example.com"))));

        Adherente copia = (Adherente) new FullObjectRetrieverServiceEJB().retrieveFullObject(adherente);

        // Gathering the mails into a set makes the check independent of the order in which the
        // operators are iterated.
        HashSet mails = new HashSet();
        for (Iterator it = copia.getOperadores().iterator(); it.hasNext();) {
            mails.add(((Operador) it.next()).getPreference().getMail());
        }
        // If both retrieved operators ended up with the same preference, the set would hold one
        // mail instead of two and this fails.
        assertEquals(new HashSet(Arrays.asList("perez@example.com", "gomez@example.com")), mails);
    }

    /**
     * Each call creates a new Preference, so no two operators share one.
     */
    private static Operador operador(long id, String mail) {
        Operador operador = new Operador();
        operador.setId(new Long(id));
        Preference preference = new Preference();
        preference.setMail(mail);
        operador.setPreference(preference);
        return operador;
    }
}

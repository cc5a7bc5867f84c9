/*
 * JUnit tests that check what the subscriber-registration delegates stored and how their drafts
 * behave, against a host started once for the whole class. Three tests read the registered
 * subscribers from Alta.registrados() by list position, so their checks depend on that list
 * keeping its order. The other tests drive a draft through the delegate calls themselves: block it
 * for a session, save named steps, then finish, reject or diff it. Every test shares the host's
 * state, so each one that opens a draft uses its own session id.
 */
package coop.bancocredicoop.banca.service.delegate.xmladherente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.web.utils.delegates.AdherentDelegate;
import com.dorberio.cbank.web.utils.delegates.OperatorDelegate;

import coop.bancocredicoop.service.delegates.tarjetadebito.TarjetaDebitoServiceDelegate;
import coop.credicoop.banca.domain.location.Province;

/**
 * The registration wizard: a subscriber read from the mainframe, its accounts and operators, the
 * draft saved step by step, finished and authorised or rejected by the bank.
 */
public class AltaAdherenteJobTest {

    /**
     * Runs once before any test in the class, so all tests share the one host and what earlier
     * tests left in it.
     */
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /** Individual 1: the subscriber, its one operator (the person) signing on both of its accounts. */
    @Test
    public void anIndividualIsRegisteredWithItsOperatorAndAccounts() throws Exception {
        // Position 0 is individual 1; the test further down confirms it carries mainframe number
        // 200030.
        Map alta = (Map) Alta.registrados().get(0);

        String adherente = alta.get("adherentId").toString();
        // Alta.datos builds the filter map; the result is keyed by the stored column names, such
        // as razon_social and adherentCuit.
        Map datos = new AdherentDelegate().search(Alta.datos("adherentId", adherente), new HashMap());
        assertEquals("PEREZ JUAN CARLOS", datos.get("razon_social"));
        assertEquals("20123456786", datos.get("adherentCuit"));
        assertEquals("005", datos.get("sucursal"));
        // Compared through toString so the check holds whatever numeric or string type the type
        // code comes back as.
        assertEquals("1", datos.get("adh_type").toString());
        List operadores = new AdherentDelegate().getOperadoresAdherente(adherente, new HashMap());
        assertEquals(1, operadores.size());
        Map operador = (Map) operadores.get(0);
        assertEquals("PEREZ, JUAN CARLOS", operador.get("name"));
        // Here the signatory flag is a Boolean, but the account rows below carry isSignatory as
        // the String "true".
        assertEquals(Boolean.TRUE, operador.get("opIsSignatory"));

        List cuentas = new OperatorDelegate().getCuentas(operador.get("id").toString(), new HashMap());
        // A set makes the check independent of the order in which getCuentas lists the accounts.
        assertEquals(new HashSet(Arrays.asList("191-005-001001/3", "191-005-001002/0", "191-005-500101/7")), numeros(cuentas));
        assertEquals("true", ((Map) cuentas.get(0)).get("isSignatory"));
        // Alta.con returns the row whose key holds the given value; the rejection test shows it
        // returns null when none does.
        Map dolares = Alta.con(cuentas, "number", "191-005-001002/0");
        assertEquals("Caja Ahorro U$S", dolares.get("description"));
    }

    /**
     * Company 1: both signers of its accounts become its operators, the first one administering;
     * each account gets their signature schemes and each operator a key, mailed.
     * The mainframe lists the signers by surname, so GOMEZ administers.
     */
    @Test
    public void aCompanyIsRegisteredWithItsSignersAsOperators() throws Exception {
        // Position 2 is company 1; position 1 is not checked in this test.
        Map alta = (Map) Alta.registrados().get(2);

        String adherente = alta.get("adherentId").toString();
        assertEquals("2", new AdherentDelegate().search(Alta.datos("adherentId", adherente), new HashMap()).get("adh_type").toString());
        List operadores = new AdherentDelegate().getOperadoresAdherente(adherente, new HashMap());
        assertEquals(2, operadores.size());
        // Operators are picked by document number rather than by position, because the order of
        // the list is not asserted.
        Map perez = Alta.con(operadores, "numDoc", "12345678");
        Map gomez = Alta.con(operadores, "numDoc", "23456789");
        assertEquals("GOMEZ, MARIA LAURA", gomez.get("name"));

        OperatorDelegate operadoresDelegate = new OperatorDelegate();
        // Two profiles for GOMEZ and none for PEREZ is how the test tells the administering
        // operator apart.
        assertEquals(2, operadoresDelegate.getPerfiles(gomez.get("id").toString(), new HashMap()).size());
        assertEquals(0, operadoresDelegate.getPerfiles(perez.get("id").toString(), new HashMap()).size());
        List cuentas = operadoresDelegate.getCuentas(gomez.get("id").toString(), new HashMap());
        assertEquals(new HashSet(Arrays.asList("191-005-003001/5", "191-005-003002/2")), numeros(cuentas));
        assertEquals("Cuenta Corriente U$S", Alta.con(cuentas, "number", "191-005-003002/2").get("description"));

        // Takes the registration's own id (key "id", not adherentId), one account number and "0";
        // the schemes come back under the map's "esquemas" key.
        List esquemas = (List) new AltaXMLAdherenteEmpresaDelegate().getOperadoresFirmantesYEsquemasPorCuenta(
                alta.get("id").toString(), "191-005-003001/5", "0", new HashMap()).get("esquemas");
        assertEquals(3, esquemas.size());
        List limites = new java.util.ArrayList();
        for (Iterator it = esquemas.iterator(); it.hasNext();) {
            Map esquema = (Map) it.next();
            // Each scheme becomes "limit operatorCount", for example "100.000,00 1" for a limited
            // scheme with a single signer.
            limites.add(esquema.get("limite") + " " + ((List) esquema.get("operadores")).size());
        }
        // Sorting makes the expected list independent of the order the schemes are returned in; "
        // 2" sorts first because a space precedes every digit.
        java.util.Collections.sort(limites);
        assertEquals(Arrays.asList(" 2", "100.000,00 1", "100.000,00 1"), limites);
    }

    /**
     * Registered from a fresh start in the order of DATA.md, the three get the numbers that the other systems know them by: the
     * mainframe finds individual 1's debit card for his subscriber number.
     */
    @Test
    public void theRegisteredGetTheNumbersTheOtherSystemsKnow() throws Exception {
        List registrados = Alta.registrados();
        // Numbers are checked by position, so the three must have been registered in this order.
        assertEquals("200030", ((Map) registrados.get(0)).get("idMainframe"));
        assertEquals("200031", ((Map) registrados.get(1)).get("idMainframe"));
        assertEquals("200032", ((Map) registrados.get(2)).get("idMainframe"));
        Long adherente = Long.valueOf(((Map) registrados.get(0)).get("adherentId").toString());
        assertEquals("6042010050010013", new TarjetaDebitoServiceDelegate().getNroTarjetaByAdherente(adherente, "01", "12345678",
                new HashMap()).getNumeroTarjeta());
    }

    /** A draft open in one session blocks the same document for another session until it is released. */
    @Test
    public void aDraftOpenInOneSessionBlocksTheDocumentForAnother() throws Exception {
        AltaXMLAdherenteDelegate alta = new AltaXMLAdherenteDelegate();
        // A new registration passes null as the existing subscriber, while the modification test
        // passes the stored subscriber's id; the returned draft id is what releases the block.
        String id = alta.bloquearAdherente("01", "23456789", "00", "ALTA", "sesion-1", null, "adm", "5",
                Alta.datos("name", "GOMEZ MARIA LAURA"), new HashMap());

        // validarIngreso returns a list of error keys; the other session gets exactly the blocked
        // key.
        assertEquals(Arrays.asList("error.alta.adherente.bloqueado"),
                alta.validarIngreso("01", "23456789", "00", "sesion-2", new HashMap()));
        // The session that holds the block gets no errors, so the block belongs to the session,
        // not to the document alone.
        assertTrue(alta.validarIngreso("01", "23456789", "00", "sesion-1", new HashMap()).isEmpty());

        // Once released, the document is free again for the other session, as the next assertion
        // shows.
        alta.desbloquearAdherente(id, new HashMap());
        assertTrue(alta.validarIngreso("01", "23456789", "00", "sesion-2", new HashMap()).isEmpty());
    }

    /** The mainframe's own refusal of a document it does not know reaches the wizard as its text. */
    @Test
    public void aDocumentTheMainframeDoesNotKnowIsRefused() throws Exception {
        try {
            // Any ApplicationException with a message passes; the mainframe's wording is not fixed
            // by the test.
            new AltaXMLAdherenteDelegate().buscarDatosPersonalesEnARCO("01", "99999999", "00", new HashMap());
            fail("an unknown document was found");
        } catch (ApplicationException expected) {
            assertNotNull(expected.getMessage());
        }
    }

    /** A finished draft that the bank rejects leaves the drafts awaiting authorisation. */
    @Test
    public void aRejectedDraftNoLongerAwaitsAuthorisation() throws Exception {
        AltaXMLAdherenteDelegate alta = new AltaXMLAdherenteDelegate();
        // The personal data read from the mainframe become the draft's first step; tipo_adherente
        // is added because that read does not return it.
        Map datos = alta.buscarDatosPersonalesEnARCO("01", "23456789", "00", new HashMap());
        datos.put("tipo_adherente", "1");
        String id = alta.bloquearAdherente("01", "23456789", "00", "ALTA", "sesion-3", null, "adm", "005", datos, new HashMap());
        // Steps are saved under their step names, ingresarSocio and then informacionContrato,
        // before the draft is finished.
        new AltaXMLAdherenteIndividuoDelegate().guardarAdherente(datos, id, "ingresarSocio", new HashMap());
        new AltaXMLAdherenteIndividuoDelegate().guardarAdherente(Alta.datos("paquete", Alta.paquete("PERSONAL"),
                "precio_paquete", "0,00", "adhesion_costo", "0,00", "adhesion_bonificacion", "0,00", "tipo_adhesion", "1"), id,
                "informacionContrato", new HashMap());
        // Only after finalizar does the draft appear in the pending list, found by branch and
        // document number with its id as nroOperacion.
        alta.finalizar(id, "adm", new HashMap());
        Map filtro = Alta.datos("filterSucursalOfUser", "5", "filterPropertyAdherentDocumentNumber", "23456789");
        assertNotNull(Alta.con(alta.getAdherentesPendientesDeAutorizar(filtro, new HashMap()), "nroOperacion", id));

        // After the rejection the same filter no longer finds the draft, so Alta.con returns null.
        alta.rechazar(id, "1", "adm", "autorizante", new HashMap());
        assertNull(Alta.con(alta.getAdherentesPendientesDeAutorizar(filtro, new HashMap()), "nroOperacion", id));
    }

    /** A modification that gives a mail to a subscriber that had none shows it among the additions. */
    @Test
    public void aMailGivenToASubscriberWithoutOneIsAnAddition() throws Exception {
        // The subscriber is stored directly with no mail, so the modification below has an
        // existing record to compare against.
        Adherente socio = new Adherente();
        socio.setTipoDoc(Operaciones.dni());
        socio.setNroDoc("20671104");
        socio.setProvDoc(Operaciones.catalogo(Province.class, "businessPK", PKConstants.PROV_EMISORA_DEFAULT));
        socio.setSucursal(Operaciones.catalogo(Sucursal.class, "code", "005"));
        socio.setAdherentType(Operaciones.catalogo(AdherentType.class, "businessPK", PKConstants.TIPO_ADHERENTE_INDIVIDUO));
        Long adherente = Host.store(socio).getId();
        // MODIFICACION passes the stored subscriber's id, which getDifferences needs to compare
        // the draft against.
        String id = new AltaXMLAdherenteDelegate().bloquearAdherente("01", "20671104", "00", "MODIFICACION", "sesion-5", adherente,
                "adm", "005", Alta.datos("name", "PAZ ANA"), new HashMap());
        new AltaXMLAdherenteIndividuoDelegate().guardarAdherente(Alta.datos("mail", "ana.paz@example.com", "limite_certificado", "2",
                "segmento", "1", "canal", "01"), id, "informacionAdicional", new HashMap());
        // The additions come back under "ALTAS", keyed by numbered field names exactly as the test
        // reads them.
        Map altas = (Map) new XMLAdherenteDelegate().getDifferences(id, new HashMap()).get("ALTAS");
        assertEquals("ana.paz@example.com", altas.get("43.informacion_adicional_mail"));
    }

    /**
     * Collects each account row's "number" into a set, which drops both order and duplicates.
     */
    private static HashSet numeros(List cuentas) {
        HashSet numeros = new HashSet();
        for (Iterator it = cuentas.iterator(); it.hasNext();) {
            numeros.add(((Map) it.next()).get("number"));
        }
        return numeros;
    }
}

package coop.bancocredicoop.banca.service.delegate.xmladherente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.framework.exceptions.ExpiredPasswordException;
import com.dorberio.cbank.framework.exceptions.OperatorNotFoundException;
import com.dorberio.cbank.web.utils.delegates.AdherentDelegate;
import com.dorberio.cbank.web.utils.delegates.OperatorDelegate;
import com.dorberio.cbank.web.utils.delegates.SecurityManagerServiceDelegate;

import coop.bancocredicoop.banca.service.delegates.adherente.individuo.AltaAdherenteIndividuoDelegate;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;

/**
 * The automatic registration of an individual: a key typed at a self-service terminal (TAS) by a
 * person without internet banking files the request; the process registers the person from the
 * bank's people base (BUP), and the key typed again becomes the operator's, to change on entry. The
 * terminal sends the key as its MD5 digest in hexadecimal.
 */
public class AltaAutomaticaJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /** Individual 2, whom no other test registers. */
    @Test
    public void aKeyTypedAtATerminalRegistersThePersonFromBup() throws Exception {
        OperatorDelegate operadores = new OperatorDelegate();
        Map tas = Alta.datos("docType", "01", "docNumber", "00023456789", "docProv", "00", "passwd", md5("517342"), "date", "261212",
                "time", "101500", "origen", "T");
        try {
            operadores.updatePasswordFromTAS(tas, new HashMap());
            fail("a key was set for a person without internet banking");
        } catch (OperatorNotFoundException pedida) {
        }

        new AltaAdherenteIndividuoDelegate().altaAutomaticaBancaPersonal();
        operadores.updatePasswordFromTAS(tas, new HashMap());

        Map login = Alta.datos("tipoDoc", "01", "nroDoc", "23456789", "LoginAdherenteID", "", "password", "517342", "idSession", "tas-1");
        Long adherente;
        try {
            new SecurityManagerServiceDelegate().obtenerOperadorValidado(login, null, 1L, MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET);
            fail("the terminal's key did not have to be changed");
            return;
        } catch (ExpiredPasswordException expirada) {
            adherente = expirada.getIdAdherente();
        }
        Map datos = new AdherentDelegate().search(Alta.datos("adherentId", adherente.toString()), new HashMap());
        assertEquals("GOMEZ MARIA LAURA", datos.get("razon_social"));
        assertEquals("maria.gomez@example.com", datos.get("mail"));
        assertEquals("005", datos.get("sucursal"));
        List operador = new AdherentDelegate().getOperadoresAdherente(adherente.toString(), new HashMap());
        assertEquals(1, operador.size());
        List cuentas = operadores.getCuentas(((Map) operador.get(0)).get("id").toString(), new HashMap());
        assertEquals(1, cuentas.size());
        assertEquals("191-005-002001/4", ((Map) cuentas.get(0)).get("number"));
        assertEquals("PERSONAL", new AdherentDelegate().getAdherentPackageName(adherente.toString(), new HashMap()));
    }

    private static String md5(String clave) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(clave.getBytes("ISO-8859-1"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

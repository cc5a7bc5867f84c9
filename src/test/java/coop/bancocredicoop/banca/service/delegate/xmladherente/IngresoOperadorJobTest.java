/*
 * Takes registered subscribers through login. Each test registers through Alta, drives
 * SecurityManagerServiceDelegate with the field maps built by datos and cambio, and reads keys and
 * certificate passwords out of the mails the application writes as files into a temporary
 * directory. Refused logins are compared by the message codes of the LoginException that rechazo
 * catches. Coordinate cards are answered from what TarjetasEmitidas holds for the person. The
 * class setup must run first, since it starts the host, starts TarjetasEmitidas listening and
 * points mail output at the new directory.
 */
package coop.bancocredicoop.banca.service.delegate.xmladherente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.framework.exceptions.ExpiredPasswordException;
import com.dorberio.cbank.framework.exceptions.LoginException;
import com.dorberio.cbank.framework.exceptions.security.NewPasswordException;
import com.dorberio.cbank.web.utils.delegates.AdherentDelegate;
import com.dorberio.cbank.web.utils.delegates.CertificateDelegate;
import com.dorberio.cbank.web.utils.delegates.OperatorDelegate;
import com.dorberio.cbank.web.utils.delegates.SecurityManagerServiceDelegate;

import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import coop.bancocredicoop.esb.stub.TarjetasEmitidas;
import coop.bancocredicoop.service.delegates.segundofactor.SegundoFactorDelegate;

/**
 * A registered subscriber's operators getting in: the key the bank gives (a PIN at the branch for an
 * individual, a mailed key for a company's operators), changed on first entry, the second factor
 * activated, and a certificate for the company's PC.
 */
public class IngresoOperadorJobTest {

    /**
     * Receives each mail as a file; one directory is shared by all tests of the class, so files
     * from earlier tests stay in it.
     */
    private static File buzon;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        // Started before any test issues a coordinate card; tarjeta later reads the card's values
        // through TarjetasEmitidas.de.
        TarjetasEmitidas.escuchar();
        buzon = Files.createTempDirectory("mails").toFile();
        // Points mail output at the temporary directory, with a trailing separator, so mail, nuevo
        // and tag can find each sent mail as a file.
        System.setProperty("mail.template.dest.file.path", buzon.getPath() + File.separator);
    }

    /** Individual 1: the PIN is expired at once, changed, then it gets in; the coordinate card activates. */
    @Test
    public void anIndividualChangesTheBranchPinAndActivatesTheCard() throws Exception {
        // Registers a fresh draft for this test rather than reading the one from Alta.registrados.
        Map alta = Alta.individuo("12345678", "juan.perez@example.com");
        String adherente = alta.get("adherentId").toString();
        Long operador = Long.valueOf(((Map) new AdherentDelegate().getOperadoresAdherente(adherente, new HashMap()).get(0)).get("id").toString());
        SecurityManagerServiceDelegate seguridad = new SecurityManagerServiceDelegate();
        // Sets 4821 as the operator's key, given twice as key and confirmation, as the branch
        // would.
        seguridad.ingresarOperToLDAP(operador.toString(), "4821", "4821", new HashMap());
        String numero = alta.get("idMainframe").toString();

        // A wrong PIN is refused with a message code before the PIN has ever been changed.
        assertEquals("[MSG0035]", rechazo(seguridad, "01", "12345678", numero, "1234"));
        try {
            // The right PIN gets only as far as ExpiredPasswordException, whose operator id must
            // be the one read above.
            login(seguridad, "01", "12345678", numero, "4821");
            fail("the PIN did not have to be changed");
        } catch (ExpiredPasswordException expirada) {
            assertEquals(operador, expirada.getIdOperador());
        }
        // After the change the old PIN is refused, and the new one returns the operator's map,
        // whose id is compared as a string.
        seguridad.cambiarPassword(cambio(operador, "4821", "7391"), new HashMap(), Long.valueOf(adherente), "web-1", null, 1L);
        assertEquals("[MSG0035]", rechazo(seguridad, "01", "12345678", numero, "4821"));
        assertEquals(operador.toString(), login(seguridad, "01", "12345678", numero, "7391").get("id"));

        SegundoFactorDelegate segundoFactor = new SegundoFactorDelegate();
        // altaTarjetaCoordenadas issues the card and obtenerCoordenadas returns the coordinates
        // asked for. The test expects activation when tarjeta answers each one from the issued
        // card, in the same order.
        segundoFactor.altaTarjetaCoordenadas(operador, new HashMap());
        Collection coordenadas = segundoFactor.obtenerCoordenadas(operador, new HashMap());
        // The card values are looked up by the operator's BUP key text, read from the stored
        // Operador.
        String persona = Host.find(Operador.class, operador).getClaveBupText();
        assertTrue(segundoFactor.activarTarjetaCoordenada(operador, tarjeta(persona, coordenadas), new HashMap()));
        assertTrue(segundoFactor.tieneSegundoFactorActivoBanca(operador, new HashMap()));
    }

    /** A bypass given to an operator whose coordinate card is active is listed once in the operator's second factor history. */
    @Test
    public void aBypassIsListedOnceInTheSecondFactorHistory() throws Exception {
        // The names are set inside a transaction on the stored Operador found by id, not on the
        // local object.
        final Operador operador = Operaciones.operador("6801", "20680101");
        Operaciones.enTransaccion(() -> {
            Operador guardado = Host.find(Operador.class, operador.getId());
            guardado.setName("ANA");
            guardado.setLastName("PAZ");
            return null;
        });
        SegundoFactorDelegate segundoFactor = new SegundoFactorDelegate();
        segundoFactor.altaTarjetaCoordenadas(operador.getId(), new HashMap());
        Collection coordenadas = segundoFactor.obtenerCoordenadas(operador.getId(), new HashMap());
        assertTrue(segundoFactor.activarTarjetaCoordenada(operador.getId(), tarjeta(operador.getClaveBupText(), coordenadas), new HashMap()));
        // generarByPass is called once, so the history must list exactly one bypass; the same
        // bypass listed twice would give a size of 2.
        segundoFactor.generarByPass(operador.getId(), "adm-1", "viaje", 24L, 5L, new HashMap());

        assertEquals(1, segundoFactor.getHistoricoSegundoFactor(operador.getId(), "adm-1", "Banca Admin", new HashMap()).getHistoricoByPass().size());
    }

    /**
     * Company 1: each operator gets its key by mail, must change it on first entry for eight
     * letters and digits, and gets in once its key is enabled; the company's PC gets a certificate
     * with which the operator is recognised as certified.
     */
    @Test
    public void aCompanyOperatorChangesTheMailedKeyAndGetsACertificate() throws Exception {
        // Registers the company through Alta.empresa with this limit; its operators' keys are
        // mailed into the temporary directory.
        Map alta = Alta.empresa("30712345671", "info@metalurgicadelsur.example.com", "100000.00");
        String adherente = alta.get("adherentId").toString();
        String numero = alta.get("idMainframe").toString();
        // con picks the operator whose numDoc matches; if none does, the chained get throws
        // NullPointerException.
        Long operador = Long.valueOf(Alta.con(new AdherentDelegate().getOperadoresAdherente(adherente, new HashMap()), "numDoc",
                "12345678").get("id").toString());
        SecurityManagerServiceDelegate seguridad = new SecurityManagerServiceDelegate();
        // The mailed key is the content of tag 4 in the mail that names this operator and
        // subscriber number.
        String clave = tag(mail("JUAN CARLOS PEREZ", numero), 4);

        // With the mailed key the login returns a status rather than the operator's id; the test
        // asserts that status before the change.
        assertEquals("203", login(seguridad, "01", "12345678", numero, clave).get("status").toString());
        try {
            // A ten-character new key is refused with exactly one message code; the
            // eight-character key below is accepted.
            seguridad.cambiarPasswordOperadorPrimerIngreso(cambio(operador, clave, "Clave2026x"), new HashMap(), 1L);
            fail("a ten-character key was accepted");
        } catch (NewPasswordException expected) {
            assertEquals(Arrays.asList("MSG0385"), expected.getErrorsMSGs());
        }
        seguridad.cambiarPasswordOperadorPrimerIngreso(cambio(operador, clave, "Clave202"), new HashMap(), 1L);
        // Even with the changed key the operator is refused until habilitar runs, with a code
        // different from the wrong-key one.
        assertEquals("[MSG0669]", rechazo(seguridad, "01", "12345678", numero, "Clave202"));
        new OperatorDelegate().habilitar(operador, operador, "PEREZ JUAN CARLOS", "web-1", "", 1L);
        assertEquals(operador.toString(), login(seguridad, "01", "12345678", numero, "Clave202").get("id"));

        Map sesion = new HashMap();
        sesion.put("operatorId", operador);
        sesion.put("adherenteID", adherente);
        CertificateDelegate certificados = new CertificateDelegate();
        List antes = Arrays.asList(buzon.list());
        // Only the mail written by requestCertificate is new, so nuevo finds it; its tag 2 holds
        // the password of the PKCS12 bytes that createCertificate returns.
        certificados.requestCertificate(Long.valueOf(adherente), "pc-tesoreria", "info@metalurgicadelsur.example.com", sesion);
        String password = tag(nuevo(antes), 2);
        byte[] p12 = certificados.createCertificate(Long.valueOf(adherente), "pc-tesoreria", password, sesion);
        KeyStore almacen = KeyStore.getInstance("PKCS12");
        almacen.load(new ByteArrayInputStream(p12), password.toCharArray());
        // The certificate under the keystore's first alias is the one presented at login below.
        X509Certificate certificado = (X509Certificate) almacen.getCertificate(almacen.aliases().nextElement());
        assertEquals(1, certificados.searchAllInstalledCertificateFor(Long.valueOf(adherente), sesion).size());

        // Logging in with the certificate marks the operator as certified and gives the PC name,
        // upper-cased as the assertion shows.
        Map conCertificado = seguridad.obtenerOperadorValidado(datos("01", "12345678", numero, "Clave202"),
                new X509Certificate[] { certificado }, 1L, MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET);
        assertEquals(Boolean.TRUE, conCertificado.get("certified"));
        assertEquals("PC-TESORERIA", conCertificado.get("namePc"));
    }

    /**
     * Logs in through internet banking without a certificate; any failure propagates as an
     * exception.
     */
    private static Map login(SecurityManagerServiceDelegate seguridad, String tipo, String documento, String adherente,
            String password) throws Exception {
        return seguridad.obtenerOperadorValidado(datos(tipo, documento, adherente, password), null, 1L,
                MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET);
    }

    /**
     * Returns the LoginException's message codes as a list string such as [MSG0035], and fails the
     * test when the login succeeds. Exceptions that are not LoginException pass through.
     */
    private static String rechazo(SecurityManagerServiceDelegate seguridad, String tipo, String documento, String adherente,
            String password) throws Exception {
        try {
            login(seguridad, tipo, documento, adherente, password);
        } catch (LoginException e) {
            return e.getErrorMSGs().toString();
        }
        throw new AssertionError("password " + password + " accepted");
    }

    /**
     * Login form fields: the subscriber number goes in LoginAdherenteID, and the session id is
     * fixed.
     */
    private static Map datos(String tipo, String documento, String adherente, String password) {
        return Alta.datos("tipoDoc", tipo, "nroDoc", documento, "LoginAdherenteID", adherente, "password", password,
                "idSession", "web-1");
    }

    /**
     * Password change fields; the new key is repeated as its verification, so the two always
     * match.
     */
    private static Map cambio(Long operador, String anterior, String nueva) {
        return Alta.datos("operador", operador, "oldPassword", anterior, "newPassword", nueva, "newPasswordVerif", nueva,
                "idSession", "web-1");
    }

    /** The values that the person's coordinate card, as mailed to the person, shows for the coordinates asked, in their order. */
    private static List tarjeta(String persona, Collection coordenadas) throws Exception {
        // A coordinate absent from the card's map adds null to the answer, which keeps the
        // answers' positions aligned with the coordinates.
        Map valores = TarjetasEmitidas.de(persona);
        List respuesta = new ArrayList();
        for (Iterator it = coordenadas.iterator(); it.hasNext();) {
            respuesta.add(valores.get(it.next()));
        }
        return respuesta;
    }

    /** The mail that gave the operator its key: it names the operator and the adherent number. */
    private static String mail(String operador, String adherente) throws Exception {
        // Returns the first file, in listFiles order, that contains both the operator and the
        // subscriber number; listFiles guarantees no order.
        for (File archivo : buzon.listFiles()) {
            String mail = new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.UTF_8);
            if (mail.contains("TagContent3=\"" + operador + "\"") && mail.contains("TagContent1=\"" + adherente + "\"")) {
                return mail;
            }
        }
        throw new AssertionError("no key mailed to " + operador);
    }

    /** The one mail sent since the mailbox held the given files. */
    private static String nuevo(List antes) throws Exception {
        // Compares file names before and after; exactly one new file must appear, so any other
        // mail written in between fails the assertion.
        List nuevos = new ArrayList(Arrays.asList(buzon.list()));
        nuevos.removeAll(antes);
        assertEquals(1, nuevos.size());
        return new String(Files.readAllBytes(new File(buzon, (String) nuevos.get(0)).toPath()), StandardCharsets.UTF_8);
    }

    private static String tag(String mail, int numero) {
        // Matches a TagName line, a newline, then its TagContent line. For example, numero 4 needs
        // TagName4="tag4" followed by TagContent4="..." and returns the quoted content. A CRLF
        // line ending would not match.
        Matcher tag = Pattern.compile("TagName" + numero + "=\"tag" + numero + "\"\nTagContent" + numero + "=\"([^\"]*)\"").matcher(mail);
        assertTrue(mail, tag.find());
        return tag.group(1);
    }
}

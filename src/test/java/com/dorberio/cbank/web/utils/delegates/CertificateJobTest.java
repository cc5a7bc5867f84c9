/*
 * Runs one client certificate through request, issue, listing and revocation using the certificate
 * delegate and a session map holding the operator and adherent ids. The password that opens the
 * issued PKCS#12 is not returned by any call. It is read back from the mail file that the request
 * writes into a temporary directory set up before the tests. The CA's session binding is removed
 * for one revocation attempt and put back in a finally block, so the later revocation and checks
 * run against a reachable CA again.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.utils.security.ca.EJBCAFacadeImpl;
import com.dorberio.cbank.utils.security.ca.EJBCALocator;

import se.anatom.ejbca.EJBCAEnMemoria;

/** Certificates: a PC's certificate requested, issued by the CA with the password mailed, then revoked (not while the CA cannot be reached). */
public class CertificateJobTest {

    /**
     * Mail directory shared by all tests of the class; password() insists on exactly one file in
     * it, so a second mailing test here would break that count.
     */
    private static File buzon;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        buzon = Files.createTempDirectory("mails").toFile();
        // Set after the directory exists and before any test runs, so every mail the delegates
        // write lands in it.
        System.setProperty("mail.template.dest.file.path", buzon.getPath() + File.separator);
    }

    @Test
    public void aRequestedCertificateIsIssuedWithTheMailedPasswordAndRevoked() throws Exception {
        Adherente adherente = new Adherente();
        adherente.setIdMainframe("CRT0042");
        adherente.setRazonSocial("Textil Norte SA");
        adherente.setMaxCertifiablePcs((short) 2);
        Operador operador = new Operador();
        operador.setName("Luis");
        operador.setLastName("Paz");
        operador.setAdherente(Host.store(adherente));
        Map sesion = new HashMap();
        sesion.put("operatorId", Host.store(operador).getId());
        sesion.put("adherenteID", adherente.getId().toString());
        CertificateDelegate certificados = new CertificateDelegate();

        certificados.requestCertificate(adherente.getId(), "pc-caja", "tesoreria@example.com", sesion);
        // password() runs as an argument after the request, so the mail it reads must already have
        // been written by requestCertificate.
        byte[] p12 = certificados.createCertificate(adherente.getId(), "pc-caja", password(), sesion);

        KeyStore almacen = KeyStore.getInstance("PKCS12");
        // Loading with the same mailed password proves it opens the store; a wrong password makes
        // load throw.
        almacen.load(new ByteArrayInputStream(p12), password().toCharArray());
        X509Certificate emitido = (X509Certificate) almacen.getCertificate(almacen.aliases().nextElement());
        // The subject CN joins the adherent's mainframe id and business name with " - ".
        assertEquals("CRT0042 - Textil Norte SA", cn(emitido));
        List instalados = certificados.searchAllInstalledCertificateFor(adherente.getId(), sesion);
        assertEquals(1, instalados.size());
        Map instalado = (Map) instalados.get(0);
        // The PC name comes back upper-cased: "pc-caja" is listed as "PC-CAJA".
        assertEquals("PC-CAJA", instalado.get("namePc"));
        assertNotNull(instalado.get("fechaCertificacion"));

        Long id = (Long) instalado.get("certificationId");
        Context ca = EJBCALocator.getInstance().getContext();
        // Removing this binding makes the CA unreachable, so this revocation must fail with the CA
        // error key.
        ca.unbind("UserAdminSession");
        try {
            certificados.revokedCertificate(id, "Robo del equipo", sesion);
            fail("revoked while the CA is unreachable");
        } catch (Exception e) {
            assertEquals("security.certificate.CAException", e.getMessage());
        } finally {
            // Rebound in finally so a failed assertion above still leaves the CA reachable for
            // what follows.
            EJBCAEnMemoria.bind(ca);
        }
        // A failed revocation leaves the certificate installed.
        assertEquals(1, certificados.searchAllInstalledCertificateFor(adherente.getId(), sesion).size());
        certificados.revokedCertificate(id, "Robo del equipo", sesion);
        Map revocado = certificados.retrieveCertificate(id, sesion);
        assertEquals("Robo del equipo", revocado.get("causaRevocacion"));
        assertNotNull(revocado.get("fechaRevocacion"));
        // Asks the CA itself, not only the local record, whether the issued certificate is
        // revoked.
        assertTrue(new EJBCAFacadeImpl().isRevoked(emitido));
        assertEquals(0, certificados.searchAllInstalledCertificateFor(adherente.getId(), sesion).size());
    }

    /** The password the bank mailed for the certificate (tag2 of the mail). */
    private static String password() throws Exception {
        File[] mails = buzon.listFiles();
        assertEquals(1, mails.length);
        String mail = new String(Files.readAllBytes(mails[0].toPath()), StandardCharsets.UTF_8);
        // Expects TagName2 and TagContent2 on consecutive lines split by a bare \n; the capture
        // stops at the next quote, so TagContent2="ab1" yields ab1.
        Matcher tag = Pattern.compile("TagName2=\"tag2\"\nTagContent2=\"([^\"]*)\"").matcher(mail);
        assertTrue(mail, tag.find());
        return tag.group(1);
    }

    private static String cn(X509Certificate certificado) throws Exception {
        // getName() yields the standard string form that LdapName parses; the first RDN of type CN
        // in getRdns() order, matched case-insensitively, wins, and null comes back when there is
        // none.
        for (Rdn rdn : new LdapName(certificado.getSubjectX500Principal().getName()).getRdns()) {
            if (rdn.getType().equalsIgnoreCase("CN")) {
                return rdn.getValue().toString();
            }
        }
        return null;
    }
}

package coop.bancocredicoop.banca.service.delegate.xmladherente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.web.utils.delegates.AccountDelegate;
import com.dorberio.cbank.web.utils.delegates.AdherentDelegate;
import com.dorberio.cbank.web.utils.delegates.OperatorDelegate;
import com.dorberio.cbank.web.utils.delegates.SecurityManagerServiceDelegate;

import coop.bancocredicoop.banca.service.delegates.adherente.empresa.AltaAdherenteEmpresaDelegate;
import coop.bancocredicoop.cbank.adherente.empresa.AdherenteEmpresaDTO;
import coop.bancocredicoop.dto.adherente.FiltroAltaAutomaticaDTO;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;

/**
 * The automatic registration of an individual: a key typed at a self-service terminal (TAS) by a
 * person without internet banking files the request; the process registers the person from the
 * bank's people base (BUP), and the key typed again becomes the operator's, to change on entry. The
 * terminal sends the key as its MD5 digest in hexadecimal.
 */
public class AltaAutomaticaJobTest {

    private static File buzon;

    private static AdherenteEmpresaDTO empresa2;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        // Mails are written as files into this directory, and clave reads the keys back from
        // there.
        buzon = Files.createTempDirectory("mails").toFile();
        System.setProperty("mail.template.dest.file.path", buzon.getPath() + File.separator);
    }

    /**
     * Individual 2, registered so once a JVM (Alta.registrados): the terminal's key first files the request (no operator yet), the
     * process registers the person with the next subscriber number, and the key typed again is the operator's, to change on entry.
     */
    @Test
    public void aKeyTypedAtATerminalRegistersThePersonFromBup() throws Exception {
        Map alta = (Map) Alta.registrados().get(1);
        String adherente = alta.get("adherentId").toString();
        assertEquals("200031", alta.get("idMainframe"));
        Map datos = new AdherentDelegate().search(Alta.datos("adherentId", adherente), new HashMap());
        assertEquals("GOMEZ MARIA LAURA", datos.get("razon_social"));
        assertEquals("maria.gomez@example.com", datos.get("mail"));
        assertEquals("005", datos.get("sucursal"));
        List operador = new AdherentDelegate().getOperadoresAdherente(adherente, new HashMap());
        assertEquals(1, operador.size());
        List cuentas = new OperatorDelegate().getCuentas(((Map) operador.get(0)).get("id").toString(), new HashMap());
        assertEquals(1, cuentas.size());
        assertEquals("191-005-002001/4", ((Map) cuentas.get(0)).get("number"));
        assertEquals("PERSONAL", new AdherentDelegate().getAdherentPackageName(adherente, new HashMap()));
    }

    /**
     * Company 2, in BUP and the signatures database but not registered: a contract that the sales system files for its current
     * account (SBL type 11) registers it with the next subscriber number, its accounts as BUP gives them and its signers
     * (individual 1 and 2) as operators, each account with the schemes of its rule (either alone, both together).
     */
    @Test
    public void aContractFiledForACompanyRegistersItFromBupWithItsSigners() throws Exception {
        AdherenteEmpresaDTO alta = empresa2();
        // The new number must follow the three registered once a JVM. On failure, the result's
        // error text becomes the assertion message.
        assertTrue(alta.getError(), Long.parseLong(alta.getAdherenteId()) > 200032);
        AdherentDelegate adherentes = new AdherentDelegate();
        // The number the process returns is looked up to get the id used below.
        String adherente = ((Map) adherentes.getAdherentes(alta.getAdherenteId(), "", "", "", null).get(0)).get("id").toString();
        assertEquals("TEXTIL DEL NORTE SA", adherentes.search(Alta.datos("adherentId", adherente), new HashMap()).get("razon_social").toString().trim());
        TreeSet firmantes = new TreeSet();
        TreeSet numeros = new TreeSet();
        for (Object operador : adherentes.getOperadoresAdherente(adherente, new HashMap())) {
            firmantes.add(((Map) operador).get("numDoc"));
            for (Object cuenta : new OperatorDelegate().getCuentas(((Map) operador).get("id").toString(), new HashMap())) {
                // Each entry holds an account number and its scheme count. The set keeps one entry
                // when both operators see the same account.
                numeros.add(((Map) cuenta).get("number") + " " + new AccountDelegate().getEsquemas(((Map) cuenta).get("id").toString(), new HashMap()).size());
            }
        }
        assertEquals("[12345678, 23456789]", firmantes.toString());
        // Each account has three schemes: one per signer alone plus the joint one.
        assertEquals("[191-005-004001/6 3, 191-005-004002/3 3]", numeros.toString());
    }

    /**
     * Company 2, registered by its contract: the keys job of the day for companies mails each of its signers a key (the mail to the
     * company naming the operator), which gets the operator in at a first entry, where it must be changed.
     */
    @Test
    public void theKeysJobMailsTheOperatorsOfACompanyRegisteredByContractTheirKeys() throws Exception {
        String numero = empresa2().getAdherenteId();
        // The job runs for today, so it picks up the company registered just before.
        new AltaAdherenteEmpresaDelegate().procesarClavesAdherentesNuevos(new Date(), 2L);
        for (String[] firmante : new String[][] { { "12345678", "JUAN CARLOS PEREZ" }, { "23456789", "MARIA LAURA GOMEZ" } }) {
            // Each signer must get the same status with the key read from its own mail.
            assertEquals("203", new SecurityManagerServiceDelegate().obtenerOperadorValidado(Alta.datos("tipoDoc", "01", "nroDoc", firmante[0],
                    "LoginAdherenteID", numero, "password", clave(firmante[1], numero), "idSession", "web-1"), null, 1L,
                    MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET).get("status").toString());
        }
    }

    /**
     * Company 1: a contract that the sales system files for its current account (SBL type 11) is
     * checked against BUP and refused while the company's internet banking is active (registered
     * through the wizard once a JVM, Alta.registrados).
     */
    @Test
    public void aContractFiledForACompanyWithInternetBankingIsRefused() throws Exception {
        AdherenteEmpresaDTO otra = contratar("30712345671", "info@metalurgicadelsur.example.com", "0030015", "V02");
        // A refused contract gets no subscriber number. The error names the document as type,
        // number and province.
        assertNull(otra.getAdherenteId());
        assertEquals("El Adherente documento: 80-30712345671-00 tiene Banca Empresa activa", otra.getError());
    }

    /** Company 2 registered by its contract, once a JVM. */
    private static synchronized AdherenteEmpresaDTO empresa2() throws Exception {
        // Cached so the tests share one contract and one registration of this CUIT.
        if (empresa2 == null) {
            empresa2 = contratar("30718765435", "info@textildelnorte.example.com", "0040016", "V01");
        }
        return empresa2;
    }

    /** The key in the mail that names the operator and the subscriber number. */
    private static String clave(String operador, String numero) throws Exception {
        for (File archivo : buzon.listFiles()) {
            String mail = new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.UTF_8);
            // The key is the quoted value of TagContent4. The mail must name both the operator
            // (TagContent3) and the subscriber number (TagContent1); the first file that matches
            // is used.
            Matcher clave = Pattern.compile("TagContent4=\"([^\"]*)\"").matcher(mail);
            if (mail.contains("TagContent3=\"" + operador + "\"") && mail.contains("TagContent1=\"" + numero + "\"") && clave.find()) {
                return clave.group(1);
            }
        }
        throw new AssertionError("no key mailed to " + operador);
    }

    /** Files a contract for a company's current account in pesos through the given salesman, runs the process and returns its result. */
    private static AdherenteEmpresaDTO contratar(String cuit, String mail, String cuenta, String vendedor) throws Exception {
        AdherenteEmpresaDTO contrato = new AdherenteEmpresaDTO();
        contrato.setTipoDoc("80");
        contrato.setNroDoc(cuit);
        contrato.setProvDoc("00");
        contrato.setEmailSeguro(mail);
        contrato.setBancoCta(191L);
        contrato.setSucCta("5");
        contrato.setTipoCta("11");
        contrato.setNroCta(cuenta);
        contrato.setPaqBancaName("EMPRESAS");
        contrato.setSegmentoVenta("1");
        contrato.setCanalVenta("1");
        contrato.setVendedor(vendedor);
        AltaAdherenteEmpresaDelegate altas = new AltaAdherenteEmpresaDelegate();
        // Exactly one contract must be stored before the process runs.
        assertEquals(1, altas.persistirContratosNuevosEmpresa(Arrays.asList(contrato)));
        altas.altaAutomaticaBancaEmpresa(new Date());

        FiltroAltaAutomaticaDTO filtro = new FiltroAltaAutomaticaDTO();
        // The wide date range keeps the run's date out of the search. Each company has its own
        // salesman, so the search by CUIT and salesman finds only this contract.
        filtro.setFechaDesde("01/01/2000");
        filtro.setFechaHasta("31/12/2099");
        filtro.setNroDoc(cuit);
        filtro.setNroCta("");
        filtro.setVendedor(vendedor);
        filtro.setSucursal("");
        Collection altasDelVendedor = altas.find(filtro);
        assertEquals(1, altasDelVendedor.size());
        return (AdherenteEmpresaDTO) altasDelVendedor.iterator().next();
    }
}

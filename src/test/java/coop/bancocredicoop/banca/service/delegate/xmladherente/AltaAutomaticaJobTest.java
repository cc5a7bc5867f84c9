package coop.bancocredicoop.banca.service.delegate.xmladherente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.framework.exceptions.ExpiredPasswordException;
import com.dorberio.cbank.framework.exceptions.OperatorNotFoundException;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.utils.delegates.AdherentDelegate;
import com.dorberio.cbank.web.utils.delegates.OperatorDelegate;
import com.dorberio.cbank.web.utils.delegates.SecurityManagerServiceDelegate;

import coop.bancocredicoop.banca.service.delegates.adherente.empresa.AltaAdherenteEmpresaDelegate;
import coop.bancocredicoop.banca.service.delegates.adherente.individuo.AltaAdherenteIndividuoDelegate;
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

    /**
     * Company 1: the contract that the sales system files for its current account (SBL type 11) is
     * checked against BUP and the signatures database, and the company is registered with its
     * signers as operators; a company whose internet banking is active (registered here or through
     * the wizard by another test) is refused.
     */
    @Test
    public void aContractFiledForACompanyRegistersItOnceWithItsSigners() throws Exception {
        AdherentDelegate adherentes = new AdherentDelegate();
        boolean activa = false;
        for (Object o : adherentes.getAdherentes("", "", "30712345671", "", null)) {
            activa |= !PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA.toString().equals(((Map) o).get("statusPK"));
        }
        if (!activa) {
            AdherenteEmpresaDTO alta = contratar("V01");
            assertNotNull(alta.getError(), alta.getAdherenteId());
            String adherente = ((Map) adherentes.getAdherentes(alta.getAdherenteId(), "", "", "", null).get(0)).get("id").toString();
            assertEquals("METALURGICA DEL SUR SA", adherentes.search(Alta.datos("adherentId", adherente), new HashMap()).get("razon_social").toString().trim());
            List operadores = adherentes.getOperadoresAdherente(adherente, new HashMap());
            assertEquals(2, operadores.size());
            List cuentas = new OperatorDelegate().getCuentas(((Map) operadores.get(0)).get("id").toString(), new HashMap());
            assertEquals("191-005-003001/5", ((Map) cuentas.get(0)).get("number"));
        }
        AdherenteEmpresaDTO otra = contratar("V02");
        assertNull(otra.getAdherenteId());
        assertEquals("El Adherente documento: 80-30712345671-00 tiene Banca Empresa activa", otra.getError());
    }

    /** Files a contract for company 1's current account through the given salesman, runs the process and returns its result. */
    private static AdherenteEmpresaDTO contratar(String vendedor) throws Exception {
        AdherenteEmpresaDTO contrato = new AdherenteEmpresaDTO();
        contrato.setTipoDoc("80");
        contrato.setNroDoc("30712345671");
        contrato.setProvDoc("00");
        contrato.setEmailSeguro("info@metalurgicadelsur.example.com");
        contrato.setBancoCta(191L);
        contrato.setSucCta("5");
        contrato.setTipoCta("11");
        contrato.setNroCta("0030015");
        contrato.setPaqBancaName("EMPRESAS");
        contrato.setSegmentoVenta("1");
        contrato.setCanalVenta("1");
        contrato.setVendedor(vendedor);
        AltaAdherenteEmpresaDelegate altas = new AltaAdherenteEmpresaDelegate();
        assertEquals(1, altas.persistirContratosNuevosEmpresa(Arrays.asList(contrato)));
        altas.altaAutomaticaBancaEmpresa(new Date());

        FiltroAltaAutomaticaDTO filtro = new FiltroAltaAutomaticaDTO();
        filtro.setFechaDesde("01/01/2000");
        filtro.setFechaHasta("31/12/2099");
        filtro.setNroDoc("30712345671");
        filtro.setNroCta("");
        filtro.setVendedor(vendedor);
        filtro.setSucursal("");
        Collection altasDelVendedor = altas.find(filtro);
        assertEquals(1, altasDelVendedor.size());
        return (AdherenteEmpresaDTO) altasDelVendedor.iterator().next();
    }

    private static String md5(String clave) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(clave.getBytes("ISO-8859-1"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

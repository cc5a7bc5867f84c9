/*
 * Opens wallet accounts through the delegate against the host, which is started once for the
 * class. It checks each account both through the document query and in the host's own records. The
 * first test reads the stored password back from the billeteraHost service and compares it with an
 * MD5 hex string. The second opens the same document twice and expects the second attempt to be
 * refused. Each test uses its own document number, so their accounts don't collide.
 */
package coop.credicoop.banca.service.delegates.billetera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.dto.billetera.AltaCuentaBilleteraDTO;
import com.dorberio.cbank.domain.dto.billetera.BilleteraCuentaDTO;
import com.dorberio.cbank.domain.dto.billetera.ConsultaCuentaDTO;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.esb.stub.BilleteraHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/** The wallet: an account opened for a holder's document, then found by it. */
public class BilleteraServiceDelegateTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /** The account opened is the one the document's query finds; its password travels only as its MD5 hash. */
    @Test
    public void anAccountOpenedIsFoundByTheHoldersDocument() throws Exception {
        BilleteraServiceDelegate billetera = new BilleteraServiceDelegate();
        // The returned id is the one the document query must list.
        String id = billetera.altaCuenta(alta("27444555"), Boolean.FALSE);

        // The document type, number and sex match what alta sets, so the query finds the account
        // just opened.
        ConsultaCuentaDTO consulta = billetera.consultarCuenta("1", "27444555", "F", Boolean.FALSE);
        assertTrue(consulta.isExisteUsuario());
        assertEquals(1, consulta.getBilleteraCuentas().size());
        BilleteraCuentaDTO cuenta = consulta.getBilleteraCuentas().get(0);
        assertEquals(id, cuenta.getIdCuenta());
        assertEquals("Ana", cuenta.getNombre());
        assertEquals("Mitre", cuenta.getCalle());
        // Reads what the host stored for the account directly, bypassing the delegate.
        BilleteraHost host = (BilleteraHost) ServiceProvider.getInstance().lookupService("billeteraHost");
        assertEquals(md5("clave1234"), host.clave(id));
    }

    /** The wallet's status code of a refusal reaches the caller as a business error with the bank's text for it. */
    @Test
    public void aSecondAccountForTheSameDocumentIsRefused() throws Exception {
        BilleteraServiceDelegate billetera = new BilleteraServiceDelegate();
        billetera.altaCuenta(alta("27666777"), Boolean.FALSE);
        try {
            // The first opening for this document has already succeeded, so the repeat must throw
            // BusinessException, whose message is compared word for word.
            billetera.altaCuenta(alta("27666777"), Boolean.FALSE);
            fail("a second account for the same document");
        } catch (BusinessException e) {
            assertEquals("El documento ya tiene una cuenta en la billetera", e.getMessage());
        }
    }

    /**
     * Fills every opening field and varies only the document number, so two calls with the same
     * number describe the same holder.
     */
    private static AltaCuentaBilleteraDTO alta(String nroDoc) {
        AltaCuentaBilleteraDTO alta = new AltaCuentaBilleteraDTO();
        alta.setTipoDoc("1");
        alta.setNroDoc(nroDoc);
        alta.setSexo("F");
        alta.setNombre("Ana");
        alta.setApellido("Paz");
        alta.setMail("ana.paz@example.com");
        alta.setPass("clave1234");
        alta.setPreguntaSecreta("2");
        alta.setRespuestaSecreta("Firulais");
        alta.setFechaNacimiento("14/02/1985");
        alta.setNacionalidad("80");
        alta.setCalle("Mitre");
        alta.setNumeroCalle("120");
        alta.setPiso("3");
        alta.setDepto("B");
        alta.setCp("1900");
        alta.setProvinciaCod("2");
        alta.setLocalidad("15");
        alta.setTelefono("42223333");
        alta.setCompaniaCod("1");
        alta.setNumeroCel("1155556666");
        return alta;
    }

    private static String md5(String text) throws Exception {
        // BigInteger with signum 1 reads the 16 digest bytes as a positive number, and %032x pads
        // the result with zeros. Without the padding, a hash starting with byte 0x0a would print
        // only 31 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }
}

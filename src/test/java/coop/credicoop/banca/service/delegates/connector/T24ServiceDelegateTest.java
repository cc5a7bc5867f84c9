package coop.credicoop.banca.service.delegates.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;

import coop.bancocredicoop.domain.cuentas.ClarificacionDeCuentas;
import coop.bancocredicoop.dto.datospersonales.DatosPersonalesDTO;
import coop.bancocredicoop.dto.datospersonales.DomicilioDatosPersonalesDTO;
import coop.bancocredicoop.dto.datospersonales.MailDatosPersonalesDTO;
import coop.bancocredicoop.service.delegates.datospersonales.DatosPersonalesDelegate;

/** Core banking (T24): a person's basic data by document, and an adherent's accounts with their CBU aliases. */
public class T24ServiceDelegateTest {

    @BeforeClass
    public static void start() throws Exception {
        // Started once for the whole class, before any test runs; every test below reads from it.
        Host.start();
    }

    /** Individual 1 of the start's data, by DNI 12345678 of province 00, whose name the province's reference row gives. */
    @Test
    public void aPersonsBasicDataIsReadByDocument() throws Exception {
        // The arguments are the document type, its number and the province, as plain numbers.
        DatosBasicosDTO datos = new T24ServiceDelegate().getDatosBasicos(1, 12345678L, 0);
        assertEquals(200030L, datos.getIdPersona().longValue());
        assertEquals("PEREZ", datos.getApellido());
        assertEquals("JUAN CARLOS", datos.getNombre());
        assertEquals("20123456786", datos.getNumeroCUI());
        assertEquals("CAPITAL FEDERAL", datos.getClaveBup().getProvincia());
    }

    /** Individual 1's personal data at the core banking system: header, address with its accounts, and mail. */
    @Test
    public void aPersonsPersonalDataIsReadByKey() throws Exception {
        // The same person as above, keyed by zero-padded strings instead of numbers; the id comes
        // back as the string "200030", not a long.
        DatosPersonalesDTO datos = new DatosPersonalesDelegate().obtenerDatosPersonales(new ClaveBupDTO("01", "12345678", "00"), null);
        assertEquals("PEREZ", datos.getDatosEncabezado().getApellido());
        assertEquals("200030", datos.getDatosEncabezado().getIdPersona());
        DomicilioDatosPersonalesDTO domicilio = (DomicilioDatosPersonalesDTO) datos.getDatosLocalizacion().getListaDomicilios().get(0);
        assertEquals("AV RIVADAVIA", domicilio.getCalle());
        // Both accounts on the address are formatted into one string, joined by " - ".
        assertEquals("CA$ 005-001001/3 - CAU$S 005-001002/0", domicilio.getStringCuentasFormateadas());
        assertEquals("juan.perez@example.com",
                ((MailDatosPersonalesDTO) datos.getDatosLocalizacion().getListaMails().get(0)).getCorreo());
    }

    /** A key the core banking system does not hold gets no personal data. */
    @Test(expected = Exception.class)
    public void anUnknownPersonHasNoPersonalData() throws Exception {
        new DatosPersonalesDelegate().obtenerDatosPersonales(new ClaveBupDTO("01", "99999999", "00"), null);
    }

    /** The alias is found by the account's number and check digit, branch and type, as the accounts query gives them. */
    @Test
    public void anAdherentsAccountsCarryTheirAliases() throws Exception {
        // A raw map of strings, keyed by the names the delegate reads; every value is text,
        // including the document type and issuer.
        Map seguridad = new HashMap();
        seguridad.put("nroAdherente", "200030");
        seguridad.put("tipoAdherente", "1");
        seguridad.put("tipoDocumento", "1");
        seguridad.put("nroDocumento", "12345678");
        seguridad.put("emisorDocumento", "0");

        ClarificacionDeCuentas cuentas = new T24ServiceDelegate().getClarificacionCuentas(seguridad);
        assertEquals(2, cuentas.getCuentas().size());
        assertEquals("juan.perez.pesos", cuentas.findAlias("10013", "5", "1"));
        // The check digit is given as "005" here and as "5" above; both forms must find their
        // alias.
        assertEquals("juan.perez.dolares", cuentas.findAlias("10020", "005", "2"));
        // The first account's number and digit with the other type finds nothing, so the type is
        // part of the match.
        assertNull(cuentas.findAlias("10013", "5", "2"));
    }
}

package coop.credicoop.banca.service.delegates.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;

import coop.bancocredicoop.domain.cuentas.ClarificacionDeCuentas;
import coop.bancocredicoop.esb.stub.ClarificacionCuentasHost;
import coop.bancocredicoop.esb.stub.T24Host;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.domain.location.Province;

/** Core banking (T24): a person's basic data by document, and an adherent's accounts with their CBU aliases. */
public class T24ServiceDelegateTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        // The person's document as the core banking's stand-in keys it: type and province by their numbers unpadded.
        TipoDocumento libreta = new TipoDocumento();
        libreta.setBusinessPK("3");
        libreta.setDescription("LE");
        Host.store(libreta);
        Province sanLuis = new Province();
        sanLuis.setBusinessPK("19");
        sanLuis.setDescription("San Luis");
        Host.store(sanLuis);
    }

    @Test
    public void aPersonsBasicDataIsReadByDocument() throws Exception {
        T24Host t24 = (T24Host) ServiceProvider.getInstance().lookupService("t24Host");
        t24.altaPersona(3, 20111222, 19, 9001, "Paz", "Ana", "L", 27201112223L, "F", "19850214", 5);

        DatosBasicosDTO datos = new T24ServiceDelegate().getDatosBasicos(3, 20111222L, 19);
        assertEquals(9001L, datos.getIdPersona().longValue());
        assertEquals("Paz", datos.getApellido());
        assertEquals("Ana", datos.getNombre());
        assertEquals("27201112223", datos.getNumeroCUI());
        assertEquals("San Luis", datos.getClaveBup().getProvincia());
    }

    /** The alias is found by the account's number and check digit, branch and type, as the accounts query gives them. */
    @Test
    public void anAdherentsAccountsCarryTheirAliases() throws Exception {
        ClarificacionCuentasHost host = (ClarificacionCuentasHost) ServiceProvider.getInstance().lookupService("clarificacionCuentasHost");
        host.altaCuenta("4321", "1", "20111222", "2", 5, 11, 12345L, 6, "ana.paz.caja");
        host.altaCuenta("4321", "1", "20111222", "2", 5, 1, 777L, 3, "ana.paz.cc");
        Map seguridad = new HashMap();
        seguridad.put("nroAdherente", "4321");
        seguridad.put("tipoAdherente", "1");
        seguridad.put("tipoDocumento", "1");
        seguridad.put("nroDocumento", "20111222");
        seguridad.put("emisorDocumento", "2");

        ClarificacionDeCuentas cuentas = new T24ServiceDelegate().getClarificacionCuentas(seguridad);
        assertEquals(2, cuentas.getCuentas().size());
        assertEquals("ana.paz.caja", cuentas.findAlias("123456", "5", "11"));
        assertEquals("ana.paz.cc", cuentas.findAlias("7773", "005", "1"));
        assertNull(cuentas.findAlias("123456", "5", "1"));
    }
}

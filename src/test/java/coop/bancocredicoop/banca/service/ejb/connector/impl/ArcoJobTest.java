/*
 * Tests two lookups in the mainframe registry that subscriber registration relies on. The first
 * finds a person by document type, number and province through XMLAdherenteDelegate; the second
 * stores an Adherente and asks the registration bean for that adherent's accounts by its stored
 * id. A setup step that runs once starts the host and loads the DNI document type and province
 * "00" into static fields that the second test needs.
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import coop.credicoop.banca.domain.location.Province;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.web.utils.delegates.XMLAdherenteDelegate;

import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteCommonService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

import coop.bancocredicoop.esb.stub.MainframeHost;

/**
 * ARCO, the mainframe's registry of adherents, as subscriber registration asks it (XMLAdherenteDelegate): a person's
 * data by document (ARCO.DATOS.SOCIO) and the accounts they hold (ARCO.DATOS.CUENTAS), answered from the mainframe's
 * records.
 */
public class ArcoJobTest {

    /**
     * Both fields stay null until start() runs, and only the accounts test reads them.
     */
    private static TipoDocumento dni;
    private static Province caba;

    @BeforeClass
    public static void start() throws Exception {
        // This runs once per class, so both tests share one started host and its records.
        Host.start();
        dni = Operaciones.dni();
        caba = Operaciones.catalogo(Province.class, "businessPK", "00");
    }

    @Test
    public void aPersonIsFoundByDocumentAndAnUnknownDocumentIsRefused() throws Exception {
        XMLAdherenteDelegate registro = new XMLAdherenteDelegate();

        // The arguments are document type "01", number "12345678" and province "00", the same
        // person the accounts test stores.
        Map persona = registro.buscarDatosPersonalesEnARCO("01", "12345678", "00", new HashMap());

        assertEquals("PEREZ JUAN CARLOS", persona.get("name"));
        assertEquals("20123456786", persona.get("CUIT"));
        assertEquals("(011) 45671234", persona.get("telefono"));
        assertEquals("005 - 005 - CABALLITO", persona.get("sucursal"));
        assertEquals("CAPITAL FEDERAL", persona.get("provincia"));
        // An unknown document must throw an ApplicationException. The fail call is reached only if
        // the lookup returns normally.
        try {
            registro.buscarDatosPersonalesEnARCO("01", "99999999", "00", new HashMap());
            fail("an unknown document is found");
        } catch (ApplicationException e) {
            assertEquals(MainframeHost.SOCIO_INEXISTENTE, e.getMessage());
        }
    }

    /** The accounts a person holds (and his Cabal card account), as the registration of their adherent lists them to link. */
    @Test
    public void theAccountsAPersonHoldsAreListed() throws Exception {
        Adherente persona = new Adherente();
        persona.setTipoDoc(dni);
        persona.setNroDoc("12345678");
        persona.setProvDoc(caba);
        persona.setAdherentType(Operaciones.catalogo(AdherentType.class, "businessPK", PKConstants.TIPO_ADHERENTE_INDIVIDUO));
        // The adherent is stored first because getCuentasARCO takes the persisted id, not the
        // object.
        Long id = Host.store(persona).getId();
        // The bean is looked up by the common service class and then cast to
        // AltaXMLAdherenteService.
        AltaXMLAdherenteService registro = (AltaXMLAdherenteService) ServiceLocator.getInstance()
                .getEJBInstance(AltaXMLAdherenteCommonService.class);

        List cuentas = registro.getCuentasARCO(id, new HashMap());

        // The assertions depend on order: the pesos account comes at index 0, the dollar account
        // at 1, and the card entry, with tipo_cuenta "3", at 2.
        assertEquals(3, cuentas.size());
        assertEquals("191-005-001001/3", ((Map) cuentas.get(0)).get("numero"));
        assertEquals("$", ((Map) cuentas.get(0)).get("moneda"));
        assertEquals("191-005-001002/0", ((Map) cuentas.get(1)).get("numero"));
        assertEquals("U$S", ((Map) cuentas.get(1)).get("moneda"));
        assertEquals("3", ((Map) cuentas.get(2)).get("tipo_cuenta"));
        assertEquals("Tarjeta Cabal", ((Map) cuentas.get(2)).get("descripcion"));
    }
}

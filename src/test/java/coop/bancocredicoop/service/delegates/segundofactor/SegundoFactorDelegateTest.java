/*
 * Exercises SegundoFactorDelegate on operators stored through Host: a coordinate card is issued,
 * its challenge read, and the card activated with the values printed for it, or left inactive with
 * a wrong value. Those values come from TarjetasEmitidas, which must listen before any card is
 * issued. Two further tests read an operator's data, by stored id or by key, and with
 * identification data. The document type and province are loaded once and used by completar for
 * every operator built.
 */
package coop.bancocredicoop.service.delegates.segundofactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.component.Package;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.segundofactor.AdherenteSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.OperadorSegundoFactorDTO;
import coop.bancocredicoop.esb.stub.TarjetasEmitidas;
import coop.credicoop.banca.domain.location.Province;

/** Second factor: a coordinate card given to an operator, challenged, and activated with the values it shows. */
public class SegundoFactorDelegateTest {

    /**
     * Set in start() and read by completar, so operador and completar only work after start() has
     * run.
     */
    private static TipoDocumento dni;
    private static Province provincia;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        // Must run before any card is issued; a card printed earlier is not kept, and
        // TarjetasEmitidas.de would not find it.
        TarjetasEmitidas.escuchar();
        dni = Operaciones.dni();
        provincia = Operaciones.catalogo(Province.class, "businessPK", PKConstants.PROV_EMISORA_DEFAULT);
    }

    /** The challenge asks for the number of coordinates the bank sets (CANT_COORD, 3); the card's values for them activate it. */
    @Test
    public void aCoordinateCardIsActivatedWithTheValuesAsked() throws Exception {
        Operador operador = operador("30111222");
        SegundoFactorDelegate segundoFactor = new SegundoFactorDelegate();
        // Issues the card whose printed values valores later reads for this operator.
        segundoFactor.altaTarjetaCoordenadas(operador.getId(), new HashMap());

        Collection coordenadas = segundoFactor.obtenerCoordenadas(operador.getId(), new HashMap());
        assertEquals(3, coordenadas.size());
        // activarTarjetaCoordenada gets the card values in the order in which obtenerCoordenadas
        // returned the coordinates.
        assertTrue(segundoFactor.activarTarjetaCoordenada(operador.getId(), valores(operador, coordenadas, false), new HashMap()));
        assertTrue(segundoFactor.tieneSegundoFactorActivoBanca(operador.getId(), new HashMap()));
    }

    /** Wrong values leave the card inactive; a person the integrating application does not know is an error. */
    @Test
    public void wrongValuesOrAnUnknownPersonActivateNothing() throws Exception {
        // Each test uses its own document number so operators and cards do not mix between tests.
        Operador operador = operador("30333444");
        SegundoFactorDelegate segundoFactor = new SegundoFactorDelegate();
        segundoFactor.altaTarjetaCoordenadas(operador.getId(), new HashMap());
        Collection coordenadas = segundoFactor.obtenerCoordenadas(operador.getId(), new HashMap());

        // With errado set, the last value is changed by one, so activation must fail and the card
        // stay inactive.
        assertFalse(segundoFactor.activarTarjetaCoordenada(operador.getId(), valores(operador, coordenadas, true), new HashMap()));
        assertFalse(segundoFactor.tieneSegundoFactorActivoBanca(operador.getId(), new HashMap()));

        try {
            // A freshly stored operator for whom no card was issued.
            segundoFactor.obtenerCoordenadas(operador("30555666").getId(), new HashMap());
            fail("coordinates of a person without a card");
        } catch (BusinessException e) {
            assertEquals("error.message", e.getMessage());
        }
    }

    /** The operator's data, by its id or by its BUP key as stored (type 01, province 00), list the adherent it operates for. */
    @Test
    public void theOperatorsDataListItsAdherent() throws Exception {
        Adherente titular = new Adherente();
        titular.setIdMainframe("6901");
        titular.setRazonSocial("PAZ ANA");
        titular.setAdherentType(Operaciones.catalogo(AdherentType.class, "businessPK", PKConstants.TIPO_ADHERENTE_INDIVIDUO));
        titular.setTipoDoc(dni);
        titular.setNroDoc("30777888");
        titular.setProvDoc(provincia);
        titular.setSucursal(Operaciones.catalogo(Sucursal.class, "code", "005"));
        titular.setContract(new Contract());
        titular.getContract().set_package(Operaciones.catalogo(Package.class, "businessPK", "PERSONAL"));
        Operador operador = new Operador();
        // The adherent is stored first and attached to the operator. completar fills the operator
        // without storing it, so the link is in place when the operator is stored.
        operador.setAdherente(Host.store(titular));
        Long id = Host.store(completar(operador, "30777888")).getId();

        List adherentes = new SegundoFactorDelegate().getDatosOperador(id, false, new HashMap()).getAdherentesDTO();
        assertEquals(1, adherentes.size());
        AdherenteSegundoFactorDTO adherente = (AdherenteSegundoFactorDTO) adherentes.get(0);
        assertEquals("6901", adherente.getNroAdherente());
        assertEquals(id.toString(), adherente.getOperadorId());
        // The key uses the document number the operator was given, 30777888, so the lookup by key
        // reaches the same operator id.
        List porClave = new SegundoFactorDelegate().getDatosOperador(new ClaveBup(new Numeric(1), "30777888", new Numeric(0)), false,
                new HashMap()).getAdherentesDTO();
        assertEquals(id.toString(), ((AdherenteSegundoFactorDTO) porClave.get(0)).getOperadorId());
    }

    /** With identification data, registered individual 2's address and phone come from the core banking system (T24). */
    @Test
    public void theOperatorsIdentificationDataCarryTheirAddressAndPhone() throws Exception {
        OperadorSegundoFactorDTO datos = new SegundoFactorDelegate().getDatosOperador(
                new ClaveBup(new Numeric("01"), new Numeric("23456789"), new Numeric("00")), true, new HashMap());

        assertEquals("GOMEZ", datos.getApellido());
        // The expected strings are exact, including the trailing space after the street number.
        assertEquals("AV LA PLATA 300 ", datos.getDireccion());
        assertEquals("CAPITAL FEDERAL", datos.getProvincia());
        assertEquals("11 - 45675678", datos.getTelefono());
    }

    /** The card's values for the coordinates asked, in their order; errado changes the last one. */
    private static List<String> valores(Operador operador, Collection coordenadas, boolean errado) throws Exception {
        // The last card printed for the operator's key text; TarjetasEmitidas.de fails the test
        // with AssertionError when none was printed.
        Map<String, String> tarjeta = TarjetasEmitidas.de(operador.getClaveBupText());
        List<String> valores = new ArrayList<String>();
        for (Object coordenada : coordenadas) {
            // Each coordinate is used as a map key, so it must equal a label printed on the card;
            // a label not on the card adds null.
            valores.add(tarjeta.get(coordenada));
        }
        if (errado) {
            String ultimo = valores.remove(valores.size() - 1);
            // Adds one, wraps at 100 and pads to two digits: 57 gives 58, and 99 gives 00. A null
            // last value would make parseInt throw.
            valores.add(String.format("%02d", (Integer.parseInt(ultimo) + 1) % 100));
        }
        return valores;
    }

    /**
     * Builds an operator with the shared data, stores it at once and returns what Host.store
     * returns, whose id the delegate calls take.
     */
    private static Operador operador(String nroDoc) throws Exception {
        return Host.store(completar(new Operador(), nroDoc));
    }

    private static Operador completar(Operador operador, String nroDoc) {
        operador.setTipoDoc(dni);
        operador.setNroDoc(nroDoc);
        operador.setProvinciaEmisora(provincia);
        operador.setName("Ana");
        operador.setLastName("Paz");
        return operador;
    }
}

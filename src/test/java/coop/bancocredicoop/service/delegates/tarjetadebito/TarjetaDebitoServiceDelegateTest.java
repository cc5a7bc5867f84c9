/*
 * Stores an adherent whose document matches a card holder, keeps its id in a session map, and
 * changes the limit class of one debit card through the local TarjetaDebitoService bean. One test
 * sets class C and reads the card back through TarjetaDebitoServiceDelegate with that class's
 * limits. The other expects class Z to be refused with error code C-000057 and the card's class,
 * read from Cabal24Host, to stay unchanged.
 */
package coop.bancocredicoop.service.delegates.tarjetadebito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.dto.tarjetadebito.TarjetaDebitoCambioClaseDTO;
import coop.bancocredicoop.dto.tarjetadebito.TarjetaDebitoDTO;
import coop.bancocredicoop.esb.stub.Cabal24Host;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.service.tarjetadebito.TarjetaDebitoService;
import coop.bancocredicoop.service.tarjetadebito.TarjetaDebitoServiceLocal;
import coop.credicoop.banca.domain.location.Province;

/** Debit cards: the limit class of a holder's card, changed at the card processor and then read with the class's amounts. */
public class TarjetaDebitoServiceDelegateTest {

    private static final String TARJETA = "6042010050010013";
    /**
     * Holds the stored adherent's id under adherenteID; it is set once in start() and passed to
     * every service call of both tests.
     */
    private static Map sesion;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        // individual 1 of the start's data (DNI 01 12345678, province 00), whose debit card the processor holds
        Adherente adherente = new Adherente();
        adherente.setTipoDoc(Operaciones.dni());
        adherente.setNroDoc("12345678");
        adherente.setProvDoc(Operaciones.catalogo(Province.class, "businessPK", "00"));
        sesion = new HashMap();
        sesion.put("adherenteID", Host.store(adherente).getId().toString());
    }

    @Test
    public void aCardsLimitClassIsChangedAndReadWithItsAmounts() throws Exception {
        cambiarClase("C");

        List tarjetas = new TarjetaDebitoServiceDelegate().obtenerTarjetasDebitoAdherente("01", "12345678", sesion);
        assertEquals(1, tarjetas.size());
        TarjetaDebitoDTO tarjeta = (TarjetaDebitoDTO) tarjetas.get(0);
        assertEquals(TARJETA, tarjeta.getNumeroTarjetaDebito());
        assertEquals("C", tarjeta.getClaseTarjeta());
        // Purchase limit 20000 and withdrawal limit 8000 are the amounts expected for class C.
        assertEquals(20000d, tarjeta.getLimiteCompraActual(), 0d);
        assertEquals(8000d, tarjeta.getLimiteRetiroActual(), 0d);
    }

    /** A class the processor does not accept is refused, and the card keeps its class. */
    @Test
    public void aClassTheProcessorLacksIsRefused() throws Exception {
        Cabal24Host cabal = (Cabal24Host) ServiceProvider.getInstance().lookupService("cabal24Host");
        // The class is read before the attempt, so the check does not depend on whether the other
        // test ran first; the 16-digit card number fits in a long.
        String antes = cabal.clase(Long.parseLong(TARJETA));
        try {
            cambiarClase("Z");
            fail("the processor's refusal was not reported");
        } catch (BackendErrorException e) {
            assertEquals("C-000057", e.getErrorCode());
            assertEquals(antes, cabal.clase(Long.parseLong(TARJETA)));
        }
    }

    /**
     * Sends sequence 1 and today's business date with the new class, through the bean obtained
     * from ServiceLocator by the service interface and cast to its local interface.
     */
    private static void cambiarClase(String clase) throws Exception {
        TarjetaDebitoCambioClaseDTO cambio = new TarjetaDebitoCambioClaseDTO();
        cambio.setSecuencia(1L);
        cambio.setFechaNegocio(new DateUnit(new Date()));
        cambio.setTarjeta(TARJETA);
        cambio.setClaseNueva(clase);
        ((TarjetaDebitoServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(TarjetaDebitoService.class))
                .cambiarClaseLimiteTarjetaDebito(cambio, sesion);
    }
}

package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.dto.consultas.ConsultaChequesDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.AltaAerolineasRequestDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.ConsultaMillasRequestDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.ConsultaMillasResponseDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.PersonaAptaAerolineasResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaDetallePuntosRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaDetallePuntosResponseDTO;
import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.ServiceException;

/** Host queries and orders of the web tier: a Crecer account's movements and cheques, the miles programme and points. */
public class EsbJobTest {

    /**
     * Shared by all methods. SimpleDateFormat is not thread-safe, so this relies on the tests
     * running one at a time.
     */
    private static final SimpleDateFormat DIA = new SimpleDateFormat("dd/MM/yyyy");

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /**
     * A Crecer branch's account (individual 2's CA pesos 191-077-002003/1) is read from the core banking queries: movements
     * latest first, cheques with their origin. The dates end yesterday, before any transfer of today's tests.
     */
    @Test
    public void aCrecerAccountsMovementsAndChequesAreRead() throws Exception {
        // Account number "0020031" in branch 077.
        Account cuenta = cuentaCrecer("0020031");

        // The window runs from 30 days ago to yesterday, in the same dd/MM/yyyy form hace gives.
        List movimientos = new AccountGetterDelegate().getSaldosMovimientos(cuenta.getId(), hace(30), hace(1), sesion());
        assertEquals(2, movimientos.size());
        Map primero = (Map) movimientos.get(0);
        assertEquals("C", primero.get("simporte"));
        assertEquals("35000.00", primero.get("importe"));
        // formated_fecha uses the same pattern as hace, so the credit is expected exactly 20 days
        // back.
        assertEquals(hace(20), primero.get("formated_fecha"));
        assertEquals("D", ((Map) movimientos.get(1)).get("simporte"));
        assertEquals("30000.00", ((Map) movimientos.get(1)).get("saldo"));

        ConsultaChequesDTO consulta = new ConsultaChequesDTO();
        consulta.setCuenta(cuenta.getId().toString());
        consulta.setTarjeta("3156000001234");
        // The cheque query takes Dates, so the same day strings are parsed back to midnight of
        // each day.
        consulta.setFechaDesde(DIA.parse(hace(30)));
        consulta.setFechaHasta(DIA.parse(hace(1)));
        Collection camara = new AccountGetterDelegate().getChequesIngresadosxCamara(consulta, sesion());
        // Entries follow the collection's order. Importe prints through the double's toString,
        // hence "2500.0".
        assertEquals("[10000002 2500.0 C\u00e1mara, 10000001 4000.0 Ventanilla]", describir(camara, "NroCheque", "Importe", "Origen"));

        // Unlike the cheque query above, this one takes the card first, then the account, the
        // session and the two dates.
        List rechazados = new AccountDelegate().getChequesPropiosRechazados("3156000001234", cuenta.getId().toString(), sesion(),
                hace(30), hace(1));
        assertEquals("[10000003 1500.0 50.0 SIN FONDOS]", describir(rechazados, "NroCheque", "Importe", "Multa", "Motivo"));
    }

    /** An account the core banking system lacks answers a status other than OK, which reaches the caller as a backend error with its code. */
    @Test
    public void anUnknownAccountIsABackendError() throws Exception {
        Account cuenta = cuentaCrecer("0029999");
        try {
            // The range plays no part: the refusal comes from the account being unknown.
            new AccountGetterDelegate().getSaldosMovimientos(cuenta.getId(), "01/03/2026", "31/03/2026", sesion());
            fail("movements of an unknown account");
        } catch (BackendErrorException e) {
            assertEquals("CTA01", e.getErrorCode());
        }
    }

    /** A person the programme admits joins it with a mail; the state then shows the enrolment and the traveller number. */
    @Test
    public void aPersonJoinsTheMilesProgramme() throws Exception {
        SistemaAerolineasPlusDelegate millas = new SistemaAerolineasPlusDelegate();
        // The person starts out not enrolled, so the change below comes from the enrolment itself.
        assertFalse(millas.consultaEstado(consulta("200031")).getAdherido());

        AltaAerolineasRequestDTO alta = new AltaAerolineasRequestDTO("200031", "maria.gomez@example.com");
        alta.setIdOpeador(7L);
        millas.adhesionAerolineasPlus(alta, sesion());

        PersonaAptaAerolineasResponseDTO estado = millas.consultaEstado(consulta("200031"));
        assertTrue(estado.getAdherido());
        // Joining the miles programme does not enrol the person in the points one.
        assertFalse(estado.getAdheridoPtosCredicoop());
        assertEquals("9001235", estado.getNroViajero());
    }

    /** A member's miles up to the last monthly close, and the points balance and its due date. */
    @Test
    public void aMembersMilesAndPointsAreRead() throws Exception {
        ConsultaMillasResponseDTO millas = new SistemaAerolineasPlusDelegate().consultaDeMillas(consulta("200030"));
        assertEquals(Integer.valueOf(1000), millas.getTotalDesdeAdhesion());
        assertEquals(Integer.valueOf(200), millas.getTotalDesdeAdhesionBonus());
        assertEquals("9001234", millas.getNroPasajeroFrecuente());

        ConsultaDetallePuntosRequestDTO detalle = new ConsultaDetallePuntosRequestDTO();
        detalle.setNroCuentaPuntos(700030L);
        detalle.setIdOpeador(7L);
        ConsultaDetallePuntosResponseDTO puntos = new SistemaPuntosDelegate().consultaDetalle(detalle);
        // Only the sign and a comparison with now are checked, so these hold whatever day the
        // tests run.
        assertTrue(puntos.getBalance() > 0);
        assertTrue(puntos.getFechaVencimiento().after(new Date()));
    }

    /** The programme's refusals (not admitted, already joined) reach the caller as a ServiceException. */
    @Test
    public void theProgrammesRefusalsAreServiceErrors() throws Exception {
        // "200032" is a person the programme does not admit.
        AltaAerolineasRequestDTO alta = new AltaAerolineasRequestDTO("200032", "info@metalurgicadelsur.example.com");
        alta.setIdOpeador(7L);
        try {
            new SistemaAerolineasPlusDelegate().adhesionAerolineasPlus(alta, sesion());
            fail("a person not admitted joined the programme");
        } catch (ServiceException e) {
            assertEquals("A-000123", e.getErrorCode());
        }
    }

    private static ConsultaMillasRequestDTO consulta(String idCrecer) {
        ConsultaMillasRequestDTO consulta = new ConsultaMillasRequestDTO();
        consulta.setIdCrecer(idCrecer);
        consulta.setIdOpeador(7L);
        return consulta;
    }

    /**
     * The adherent number and type go as strings. A new map each call, so no test sees another's
     * changes.
     */
    private static Map sesion() {
        Map sesion = new HashMap();
        sesion.put("nroAdherente", "1234");
        sesion.put("tipoAdherente", "2");
        return sesion;
    }

    /** An account of branch 077, which the reference rows have migrated to Crecer. */
    private static Account cuentaCrecer(String numero) throws Exception {
        Map data = new HashMap();
        data.put("banco", "191");
        data.put("sucursal", "077");
        data.put("number", numero);
        data.put("description", "Caja de ahorro");
        data.put("shortDescription", "CA");
        data.put("type", "1");
        // The stored account is returned so its generated id can be passed to the queries.
        return Host.store(new Account(data));
    }

    /** The day that many days before today, as the queries take it. */
    private static String hace(int dias) {
        // The 24L makes the product a long. 30 days is 2,592,000,000 ms, more than int's
        // 2,147,483,647.
        return DIA.format(new Date(System.currentTimeMillis() - dias * 24L * 60 * 60 * 1000));
    }

    /** Named properties of each item, space separated, one entry per item. */
    private static String describir(Collection items, String... propiedades) throws Exception {
        List<String> textos = new ArrayList<String>();
        for (Object item : items) {
            StringBuilder texto = new StringBuilder();
            for (String propiedad : propiedades) {
                // Each value comes from the getter "get" + property, so a misspelt property throws
                // NoSuchMethodException. No space precedes the first value.
                texto.append(texto.length() == 0 ? "" : " ").append(item.getClass().getMethod("get" + propiedad).invoke(item));
            }
            textos.add(texto.toString());
        }
        // List.toString gives the "[a, b]" form the assertions spell out.
        return textos.toString();
    }
}

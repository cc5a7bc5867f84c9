package coop.bancocredicoop.banca.service.ejb.connector.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.web.utils.TasasGetter;
import com.dorberio.cbank.web.utils.delegates.AccountGetterDelegate;
import com.dorberio.cbank.web.utils.delegates.AgendaDelegate;
import com.dorberio.cbank.web.utils.delegates.PlazoFijoDelegate;
import com.dorberio.cbank.web.utils.delegates.ServiciosAdheridosDelegate;

import coop.bancocredicoop.esb.stub.MainframeHost;
import coop.bancocredicoop.service.delegates.debitoautomatico.DebitosAutomaticosDelegate;
import coop.credicoop.banca.domain.location.Province;

/**
 * Mainframe queries of the people of shared/DATA.md, each through the program's getter, delegate or bean, answered
 * from the mainframe's records: the indicative rates and the dollar quote (CONSULTA.TASAS, CONSULTA.COTIZ), the fixed
 * terms in force (CONSULTA.PLAZOSFIJOS.VIGENTES), the loans' next due dates in the agenda (VENCIMIENTOS.PRESTAMOS
 * and its pages, VENCIMIENTOS.PRESTAMOS.TS), an account's debit card purchases and VAT refund (CONSULTA.CABAL24.CONSUMOS,
 * CONSULTA.BENEFICIOS.DEVIVA), a direct-debit identifier's check (ARCO.VALIDACION.IDENTIFICADOR.DEBITO) and a service
 * client's adhesion and debts (PAS).
 */
public class MainframeConsultasJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /** Deposit rates of pesos and dollars by term, the loans' rates and the bank's quotes. */
    @Test
    public void ratesAndQuotesAreListed() throws Exception {
        TasasGetter tasas = new TasasGetter();

        // Copied into lists so the answers can be read by position.
        List pasivas = new ArrayList(tasas.getTasasPasivas("200030", "01", "12345678", new HashMap()));
        List activas = new ArrayList(tasas.getTasasActivas("200030", "01", "12345678", new HashMap()));
        List cotizaciones = new ArrayList(tasas.getCotizacionDolar("200030", "01", "12345678", new HashMap()));

        // Eight deposit rates; the first is pesos at 30 days, the sixth pays 1.0.
        assertEquals(8, pasivas.size());
        Map pesos30 = (Map) pasivas.get(0);
        // Trimmed, so padding of the currency field doesn't matter.
        assertEquals("$", pesos30.get("moneda").toString().trim());
        assertEquals("30", pesos30.get("BINPLAZ"));
        assertEquals("35.0", pesos30.get("BINTASA"));
        assertEquals("1.0", ((Map) pasivas.get(5)).get("BINTASA"));
        assertEquals(2, activas.size());
        assertEquals("20.0", ((Map) activas.get(0)).get("BINTASA"));
        Map dolar = (Map) cotizaciones.get(0);
        assertEquals("USD", dolar.get("moneda"));
        assertEquals("1000.0", dolar.get("BINCOMP"));
        assertEquals("1050.0", dolar.get("BINVEND"));
    }

    /** Individual 1's fixed term: its certificate, amount and due day; a document the mainframe doesn't know is refused. */
    @Test
    public void aPersonsFixedTermsInForceAreListed() throws Exception {
        PlazoFijoDelegate plazosFijos = new PlazoFijoDelegate();

        // A new adherent is stored for each call; only its id is passed.
        List vigentes = new ArrayList(plazosFijos.getPlazosFijosVigentes("01", "12345678", adherente("200030", "12345678").getId(), new HashMap()));

        Map plazoFijo = (Map) vigentes.get(0);
        assertEquals("500001", plazoFijo.get("clave").toString().trim());
        assertEquals("$", plazoFijo.get("moneda").toString().trim());
        assertEquals("50000.0", plazoFijo.get("importe"));
        // The fixed term falls due 30 days from today, written ddMMyy.
        assertEquals(new SimpleDateFormat("ddMMyy").format(dias(30)), plazoFijo.get("fechavto"));
        try {
            plazosFijos.getPlazosFijosVigentes("01", "99999999", adherente("200099", "99999999").getId(), new HashMap());
            fail("the fixed terms of an unknown document are listed");
        } catch (ApplicationException e) {
            // An unknown document is refused with CUENTA_INEXISTENTE, the adherent stored for it
            // notwithstanding.
            assertEquals(MainframeHost.CUENTA_INEXISTENTE, e.getMessage());
        }
    }

    /** The agenda shows the next instalment of individual 1's loan: number 5, due five months after the loan was granted (130 days before the start), 22000.00. */
    @Test
    public void theAgendaShowsTheNextInstalmentOfEachLoan() throws Exception {
        AgendaDelegate agenda = new AgendaDelegate();

        List vencimientos = agenda.getPrestamosExpirationDate("200030", "01", "12345678", "00", new HashMap());
        // Individual 2 has no loans: an empty list, not an exception.
        List ninguno = agenda.getPrestamosExpirationDate("200031", "01", "23456789", "00", new HashMap());

        assertEquals(1, vencimientos.size());
        Map vencimiento = (Map) vencimientos.get(0);
        assertEquals("PP 005-7001", vencimiento.get("description").toString().trim());
        Calendar quinta = Calendar.getInstance();
        // Granted 130 days ago, fifth instalment five months on. E.g. on 10 June (non-leap year):
        // back to 31 January, then 31 June, which Calendar clamps to 30 June.
        quinta.setTime(dias(-130));
        quinta.add(Calendar.MONTH, 5);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(quinta.getTime()), vencimiento.get("fecha"));
        assertEquals(0, ninguno.size());
    }

    /** Individual 1's debit card purchases on her pesos account, the latest first, and the VAT refunded on them. */
    @Test
    public void anAccountsDebitCardPurchasesAndTheirVatRefundAreListed() throws Exception {
        HashMap cuenta = new HashMap();
        cuenta.put("banco", "191");
        cuenta.put("sucursal", "005");
        cuenta.put("type", "1");
        cuenta.put("number", "0010013");
        AccountGetterDelegate cuentas = new AccountGetterDelegate();

        List consumos = new ArrayList(cuentas.getConsumosCabal24(cuenta, "200030", "01", "12345678", new HashMap()));
        Map beneficios = (Map) cuentas.getBeneficios(cuenta, "200030", "01", "12345678", new HashMap()).iterator().next();

        assertEquals(3, consumos.size());
        Map ultimo = (Map) consumos.get(0);
        assertEquals("CARNICERIA DON PEPE", ultimo.get("nomcomercio").toString().trim());
        assertEquals("4420.0", ultimo.get("importe"));
        // The card number the purchases were made with.
        assertEquals("6042010050010013", ultimo.get("tarjeta"));
        assertEquals("500.0", beneficios.get("alicuotaGralUltMes"));
        assertEquals("750.0", beneficios.get("alicuotaGralAcum"));
        assertEquals("100.0", beneficios.get("alicuotaReducidaUltMes"));
    }

    /** A direct-debit identifier as the listed company 00101 builds them (ten digits), one that isn't, and a company unknown. */
    @Test
    public void aDirectDebitIdentifierIsCheckedAgainstItsCompany() throws Exception {
        DebitosAutomaticosDelegate debitos = new DebitosAutomaticosDelegate();

        // Ten digits pass for company 00101; letters fail, and an unknown company gives false, not
        // an exception.
        assertTrue(debitos.isIdentificadorDebitoBienConstruido("0012345678", "00101", new HashMap()));
        assertFalse(debitos.isIdentificadorDebitoBienConstruido("12345A", "00101", new HashMap()));
        assertFalse(debitos.isIdentificadorDebitoBienConstruido("0012345678", "00999", new HashMap()));
    }

    /** PAS: individual 1 adheres to AYSA with her client code and gets the adhesion's short code; its debts; a client unknown. */
    @Test
    public void aServiceClientIsAdheredToAndItsDebtsAreListed() throws Exception {
        ServiciosAdheridosDelegate servicios = new ServiciosAdheridosDelegate();

        String corto = servicios.adherirPASConBase("200030", "0501", "001234567", "01", "12345678", new HashMap());
        List deudas = new ArrayList(servicios.getDeudaPAS("200030", "0501", "001234567", "01", "12345678", new HashMap()));

        // The short code is two digits.
        assertTrue(corto.matches("\\d\\d"));
        assertEquals(2, deudas.size());
        Map primera = (Map) deudas.get(0);
        assertEquals("001", primera.get("cuota"));
        // The first debt falls due 10 days from today, ddMMyyyy, with a decimal comma in the
        // amount.
        assertEquals(new SimpleDateFormat("ddMMyyyy").format(dias(10)), primera.get("fechavto"));
        assertEquals("4850,00", primera.get("monto"));
        try {
            servicios.adherirPASConBase("200030", "0501", "999999999", "01", "12345678", new HashMap());
            fail("a client the company doesn't have is adhered to");
        } catch (ApplicationException e) {
            // A client code the company lacks is refused with CUENTA_INEXISTENTE.
            assertEquals(MainframeHost.CUENTA_INEXISTENTE, e.getMessage());
        }
    }

    /** A stored adherent, by its number at the mainframe, of the DNI given, issued in province 00. */
    private static Adherente adherente(String numero, String documento) throws Exception {
        Adherente adherente = new Adherente();
        adherente.setTipoDoc(Operaciones.dni());
        adherente.setIdMainframe(numero);
        adherente.setNroDoc(documento);
        adherente.setProvDoc(Operaciones.catalogo(Province.class, "businessPK", "00"));
        return Host.store(adherente);
    }

    /**
     * Keeps the time of day; callers compare only the formatted day.
     */
    private static java.util.Date dias(int dias) {
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.DAY_OF_MONTH, dias);
        return dia.getTime();
    }
}

/*
 * Tests the electronic-mailbox delegates for accounts, people, card holders, merchants and
 * companies against a host that is started once for the class. Each lookup is run over recent
 * months built by mesesAtras and again over the fixed 2020 range, which must give nothing. Each
 * PDF is checked through texto, which reads page 1 only. Documents are matched by ids, certificate
 * numbers and BUP keys that the tests expect the host's data to hold, and registered adherents are
 * read from Alta.registrados() by index. Two further tests cover messages, notices and credit
 * operations, and a counter of mail-and-mobile update requests.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.AdherentePedidoMail;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.buzonelec.DocumentoPersonalResultDTO;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import coop.bancocredicoop.banca.service.delegate.xmladherente.Alta;
import coop.bancocredicoop.banca.service.delegates.comercios.ResumenesComerciosDelegate;
import coop.bancocredicoop.banca.service.delegates.tarjetas.cabal.ConsultarBeneficiosDelegate;
import coop.bancocredicoop.banca.service.delegates.ganancias.RetencionesGananciasPlazosFijosServiceDelegate;
import coop.bancocredicoop.banca.service.delegates.tarjetas.cabal.ResumenesCabalDelegate;
import coop.bancocredicoop.cbank.domain.dto.ganancias.DocumentoPlazosFijosDTO;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal.ConsultarBeneficiosDTO;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal.DatosPantallaConsultarBeneficiosDTO;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.visa.DocumentoVisaDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.dto.creditos.OperacionCreditoResultDTO;
import coop.bancocredicoop.domain.dto.mensajes.MensajeDTO;
import coop.bancocredicoop.domain.dto.mensajes.MensajeResultDTO;
import coop.bancocredicoop.dto.buzonelectronico.tarjetas.ResumenTarjetaDTO;
import coop.bancocredicoop.service.delegates.adherente.PedidoMailCelularDelegate;
import coop.bancocredicoop.service.delegates.tarjetas.mastercard.LiquidacionesMastercardDelegate;
import coop.bancocredicoop.service.delegates.tarjetas.visa.LiquidacionesVisaDelegate;
import coop.credicoop.banca.service.delegates.creditos.CreditosDelegate;

/**
 * The electronic mailbox: account statements, card settlements and withholding vouchers of the dates asked, with their PDFs,
 * messages and notices, and the requests to update e-mail and mobile.
 */
public class BuzonJobTest {

    /**
     * The whole of 2020 is used as a period with no documents, so every lookup over it must give
     * an empty array, not null.
     */
    private static final Calendar DESDE_2020 = new GregorianCalendar(2020, Calendar.JANUARY, 1);
    private static final Calendar HASTA_2020 = new GregorianCalendar(2020, Calendar.DECEMBER, 31);

    /**
     * Runs once before any test; every test calls delegates that depend on the started host.
     */
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /** An account's dispatched statements of the last two months, the first as a PDF; 2020's are none. */
    @Test
    public void anAccountsStatementsAreOnlyTheDispatchedOnes() throws Exception {
        BuzonElectronicoServiceDelegate buzon = new BuzonElectronicoServiceDelegate();
        // The range starts on the first day of the month two months back; run on 15 March, it
        // covers 1 January up to now.
        DocumentoPersonalResultDTO result = buzon.getDocumentosPorCuenta("CA", "005", "0010013", mesesAtras(2), Calendar.getInstance(), "M");

        // The same account has other, undispatched statements in the range, and they must not be
        // counted.
        assertEquals(2, result.getResultado().length);
        assertEquals(Integer.valueOf(6001), result.getResultado()[0].getId());
        assertEquals(Integer.valueOf(6002), result.getResultado()[1].getId());
        // getLargo must agree with the length of the result array.
        assertEquals(Integer.valueOf(2), result.getLargo());
        // The PDF is fetched by the statement id, 6001, and not by its position in the list.
        assertTrue(texto(buzon.getPDF("CA", "005", "0010013", 6001, false)).contains("Resumen de cuenta CA 005-0010013 nro 1"));
        assertEquals(0, buzon.getDocumentosPorCuenta("CA", "005", "0010013", DESDE_2020, HASTA_2020, "M").getResultado().length);
    }

    /** A person's statements, by clave BUP, are those of the dates asked whatever their state; a person without any has none. */
    @Test
    public void aPersonsStatementsAreFoundByItsClaveBup() throws Exception {
        BuzonElectronicoServiceDelegate buzon = new BuzonElectronicoServiceDelegate();
        // Unlike the account lookup, this one does not filter by state, so a statement in state
        // "PE" also counts.
        DocumentoPersonalResultDTO result = buzon.getDocumentosPorPersona("010001234567800", mesesAtras(2), Calendar.getInstance(), "M");

        assertEquals(5, result.getResultado().length);
        assertEquals("PE", result.getResultado()[2].getEstado());
        assertEquals("0010020", result.getResultado()[4].getCuentaProducto());
        // Narrowing the start to one month back leaves 3 of the 5, so 2 of them fall in the month
        // before.
        assertEquals(3, buzon.getDocumentosPorPersona("010001234567800", mesesAtras(1), Calendar.getInstance(), "M").getResultado().length);
        assertEquals(0, buzon.getDocumentosPorPersona("010001234567800", DESDE_2020, HASTA_2020, "M").getResultado().length);
        // Individual 2's key has no statements, and the answer is an empty array rather than an
        // exception.
        assertEquals(0, buzon.getDocumentosPorPersona("010002345678900", mesesAtras(2), Calendar.getInstance(), "M").getResultado().length);
    }

    /** Individual 1, registered, finds his Cabal card (linked by the registration) among his card statements, and its settlement's PDF. */
    @Test
    public void aRegisteredIndividualsCabalSettlementIsListedWithItsPdf() throws Exception {
        // The registration links individual 1's Cabal card; the adherent id comes back as the
        // "adherentId" entry of the returned map.
        String adherente = Alta.individuo("12345678", "juan.perez@example.com").get("adherentId").toString();
        Map operador = (Map) new AdherentDelegate().getOperadoresAdherente(adherente, new HashMap()).get(0);
        Map log = new HashMap();
        // The operator id goes into the log map as a Long; the card lookup is given this map and
        // no other operator data.
        log.put("operatorId", Long.valueOf(operador.get("id").toString()));

        // The lookup is by document type "01", document number and "00", and it must give exactly
        // one card, the Cabal one.
        List<ResumenTarjetaDTO> tarjetas = new BuzonElectronicoServiceDelegate().getResumenesTarjetas("01", "12345678", "00", log);
        assertEquals(1, tarjetas.size());
        assertTrue(tarjetas.get(0).isTarjetaCabal());
        ResumenesCabalDelegate cabal = new ResumenesCabalDelegate();
        // Despite the method name, it takes the adherent id; with both dates null it still finds
        // settlement 6101.
        assertEquals(Integer.valueOf(6101), cabal.getCabalPorClaveBup(adherente, null, null).getResultado()[0].getId());
        // A real range that holds no settlement gives an empty array.
        assertEquals(0, cabal.getCabalPorClaveBup(adherente, DESDE_2020, HASTA_2020).getResultado().length);
        // The false flag is passed to getPDF here, and the PDF must name the card number and the
        // holder.
        assertTrue(texto(cabal.getPDF(adherente, 6101L, false)).contains("Liquidacion CABAL CREDITO 0005001017 PEREZ JUAN CARLOS"));
    }

    /** Individual 2's Visa settlement of last month, by her subscriber and by its card account, carries her address, name and branch. */
    @Test
    public void aVisaSettlementIsFoundByItsHolderAndItsCardAccount() throws Exception {
        // Index 1 of the registrations is individual 2.
        Long adherente = Long.valueOf(((Map) Alta.registrados().get(1)).get("adherentId").toString());
        LiquidacionesVisaDelegate visa = new LiquidacionesVisaDelegate();

        // The first result of last month must be settlement 6102, with her postal street, surname
        // and branch filled in.
        DocumentoVisaDTO liquidacion = visa.getVisaPorClaveBup(adherente, mesesAtras(1), Calendar.getInstance()).getResultado()[0];
        assertEquals(Integer.valueOf(6102), liquidacion.getId());
        assertEquals("AV LA PLATA", liquidacion.getDomicilioPostal().getCalle());
        assertEquals("GOMEZ", liquidacion.getPersona().getApellido());
        assertEquals("005", liquidacion.getPersona().getSucursal().getSucursal());
        // The card account lookup is given only a start date, with the end left null, and must
        // find the same settlement.
        assertEquals(Integer.valueOf(6102), visa.getVisaPorCuentaProducto("0050020016", mesesAtras(1), null).getResultado()[0].getId());
        assertEquals(0, visa.getVisaPorCuentaProducto("0050020016", DESDE_2020, HASTA_2020).getResultado().length);
        assertTrue(texto(visa.getPDF(adherente, 6102, false)).contains("Liquidacion VISA 0050020016 GOMEZ MARIA LAURA"));
    }

    /** An individual's operator with no alert profile asks for his Mastercard settlements by mail: the subscriber's mail is set and offered back. */
    @Test
    public void anOperatorWithoutAnAlertProfileSetsTheMastercardSettlementsMail() throws Exception {
        // The operator is obtained already tied to an adherent, and its adherent and own ids are
        // passed as Strings.
        Operador operador = Operaciones.operador("64000006", "30222333");
        String adherente = operador.getAdherente().getId().toString();
        String id = operador.getId().toString();
        LiquidacionesMastercardDelegate mastercard = new LiquidacionesMastercardDelegate();

        // The wish to receive information is set to TRUE before the mail is changed.
        mastercard.modificarDeseaRecibirInformacion(id, Boolean.TRUE);
        // The first argument is FALSE both when setting the mail and when reading it back, so both
        // calls go the same way.
        mastercard.modificarMailParaAdhesion(Boolean.FALSE, adherente, id, "nuevo@example.com");
        assertEquals("nuevo@example.com", mastercard.obtenerMailParaAdhesion(Boolean.FALSE, adherente, id));
    }

    /** Company 1's income-tax withholding voucher of last month, by its CUIT, and its PDF; the last two months' by due date and by voucher type. */
    @Test
    public void aCompanysWithholdingVoucherIsFoundByItsCuit() throws Exception {
        // Index 2 of the registrations is company 1.
        Long empresa = Long.valueOf(((Map) Alta.registrados().get(2)).get("adherentId").toString());
        RetencionesGananciasPlazosFijosServiceDelegate retenciones = new RetencionesGananciasPlazosFijosServiceDelegate();

        // Only the certificate number is checked for last month's voucher, which is 500003.
        assertEquals("500003", retenciones.getDocumentosPorCuit(empresa, mesesAtras(1), Calendar.getInstance()).getResultado()[0].getNroCertificado());
        assertEquals(0, retenciones.getDocumentosPorCuit(empresa, DESDE_2020, HASTA_2020).getResultado().length);
        // The PDF is asked for by the voucher id, 6201, not by the certificate number it prints.
        assertTrue(texto(retenciones.generarPDFRetencionesGananciasPlazosFijos(empresa, 6201, false)).contains("Certificado de retencion 500003"));
        DocumentoPlazosFijosDTO[] porVencimiento = retenciones.getDocumentosPorCuit(empresa, mesesAtras(2), Calendar.getInstance()).getResultado();
        // Arrays.sort uses the DTO's own ordering, which must put 500004 before 500003 even though
        // the one-month lookup showed 500003 alone.
        Arrays.sort(porVencimiento);
        assertEquals("[500004, 500003]", certificados(porVencimiento));
        // Voucher type 2 keeps only 500004, so 500003 is of another type; type 3 matches neither.
        assertEquals("[500004]", certificados(retenciones.getDocumentosPorCuitTipo(empresa, 2, mesesAtras(2), Calendar.getInstance()).getResultado()));
        assertEquals("[]", certificados(retenciones.getDocumentosPorCuitTipo(empresa, 3, mesesAtras(2), Calendar.getInstance()).getResultado()));
    }

    /**
     * Company 1's merchant statements of last month: its Cabal monthly settlement and its Visa withholding certificate, each
     * listed and counted for its card and report type (0 either), none for Cabal certificates nor in 2020, with their PDFs.
     */
    @Test
    public void aMerchantsCardStatementsAreThoseOfTheCardAndReportTypeAsked() throws Exception {
        Long empresa = Long.valueOf(((Map) Alta.registrados().get(2)).get("adherentId").toString());
        ResumenesComerciosDelegate comercios = new ResumenesComerciosDelegate();

        // Card "1" with report "2" gives the Cabal monthly settlement, 6501; card "2" with report
        // "0" gives the Visa certificate, 6502, since "0" takes any report type.
        assertEquals(Integer.valueOf(6501), comercios.getResumenTarjetaTipoInforme(empresa, "1", "2", mesesAtras(1), Calendar.getInstance()).getResultado()[0].getId());
        assertEquals(Integer.valueOf(6502), comercios.getResumenTarjetaTipoInforme(empresa, "2", "0", mesesAtras(1), Calendar.getInstance()).getResultado()[0].getId());
        // Cabal with report "1", the certificates, has nothing last month.
        assertEquals(0, comercios.getResumenTarjetaTipoInforme(empresa, "1", "1", mesesAtras(1), Calendar.getInstance()).getResultado().length);
        assertEquals(0, comercios.getResumenTarjetaTipoInforme(empresa, "2", "1", DESDE_2020, HASTA_2020).getResultado().length);
        // The counts must match the listings: one Cabal settlement, one Visa certificate and no
        // Cabal certificates, giving "[1, 1, 0]".
        assertEquals("[1, 1, 0]", Arrays.asList(cantidad(comercios, empresa, "1", "2"), cantidad(comercios, empresa, "2", "1"),
                cantidad(comercios, empresa, "1", "1")).toString());
        assertTrue(texto(comercios.generarPDFResumenesComercios(empresa, 6501, false)).contains("Liquidacion mensual de comercio CABAL METALURGICA DEL SUR SA"));
        // The two PDFs are asked for with opposite flags, false and true; each must hold its own
        // title.
        assertTrue(texto(comercios.generarPDFResumenesComercios(empresa, 6502, true)).contains("Certificado de retenciones de comercio VISA"));
    }

    @Test
    public void theCardBenefitsOfAnAccountAreItsHoldersRefunds() throws Exception {
        // The account is asked for together with the holder's document, "01" and "12345678".
        DatosPantallaConsultarBeneficiosDTO pantalla = new ConsultarBeneficiosDelegate().getConsultarBeneficiosPantalla("191", "CA",
                "0010013", "005", 0, "01", "12345678", "00");

        // Only the first month of the promotions is checked; the debit and credit refunds are
        // compared as doubles within 0.001.
        ConsultarBeneficiosDTO mes = (ConsultarBeneficiosDTO) pantalla.getPromociones().iterator().next();
        assertEquals(350.00, mes.getTarjetaDebito().doubleValue(), 0.001);
        assertEquals(1200.00, mes.getTarjetaCredito().doubleValue(), 0.001);
        ConsultarBeneficiosDTO deMaria = (ConsultarBeneficiosDTO) new ConsultarBeneficiosDelegate().getConsultarBeneficiosPantalla("191",
                "CA", "0020014", "005", 0, "01", "23456789", "00").getPromociones().iterator().next();
        // Individual 2's own account and document give her own debit refund, 180.
        assertEquals(180.00, deMaria.getTarjetaDebito().doubleValue(), 0.001);
        // Her account asked with individual 1's document gives null promotions rather than an
        // empty collection, so refunds are matched on both the account and the document.
        assertNull(new ConsultarBeneficiosDelegate().getConsultarBeneficiosPantalla("191", "CA", "0020014", "005", 0, "01",
                "12345678", "00").getPromociones());
    }

    @Test
    public void theMessagesOfAClaveBupComeWithTheirIdsTypesAndStates() throws Exception {
        // The three trailing arguments are left null; the result carries its own success flag and
        // a count besides the array.
        MensajeResultDTO mensajes = new BuzonMensajeDelegate().getMensajes("010001234567800", "AV", "NL", null, null, null);

        assertEquals(Boolean.TRUE, mensajes.getExito());
        assertEquals(Integer.valueOf(2), mensajes.getLargo());
        assertEquals(Long.valueOf(6301), mensajes.getResultado()[0].getId());
        // The second message must come back with state "LE".
        assertEquals("LE", mensajes.getResultado()[1].getEstado());
        // A key with no messages gives an empty array, not null.
        assertEquals(0, new BuzonMensajeDelegate().getMensajes("010002345678900", "AV", "NL", null, null, null).getResultado().length);
    }

    @Test
    public void theCreditOperationsOfAPersonAreTheirOperationNumbers() throws Exception {
        // Asked by document type, "00" and number, with the remaining criteria null.
        OperacionCreditoResultDTO operaciones = new CreditosDelegate().getOperacionesCreditosPorClaveBup("01", "00", "12345678", null, null, null);

        assertEquals(Integer.valueOf(1), operaciones.getLargo());
        // The results are operation numbers as Strings; 7001 is individual 1's loan.
        assertEquals("7001", operaciones.getResultado()[0]);
        assertEquals(0, new CreditosDelegate().getOperacionesCreditosPorClaveBup("01", "00", "23456789", null, null, null).getResultado().length);
    }

    /** The credit statements of an adherent the bank doesn't have are a failure, not an empty answer. */
    @Test(expected = BusinessException.class)
    public void theCreditStatementsOfAnUnknownAdherentFail() throws Exception {
        // 999999999L is used as an id no adherent has; the test passes only if BusinessException
        // is thrown.
        new CreditosDelegate().getComrobantesCreditos(Long.valueOf(999999999L), mesesAtras(2), Calendar.getInstance());
    }

    @Test
    public void aMessageComesAsTheMailboxsPdf() throws Exception {
        // The message is asked for by its id together with the same key and the "AV", "NL" codes
        // used to list it.
        byte[] pdf = new BuzonMensajeDelegate().getMensajePDF(Long.valueOf(6301), "010001234567800", "AV", "NL", false);

        assertTrue(texto(pdf).contains("Mensaje del buzon de PEREZ JUAN CARLOS"));
    }

    @Test
    public void theCompanyBankingNoticesAreThoseOfTheBieChannel() throws Exception {
        // No arguments are passed; the answer must hold two notices.
        List<MensajeDTO> avisos = new BuzonAvisoMensajesDelegate().getBIE();

        assertEquals(2, avisos.size());
        assertTrue(avisos.get(0) instanceof MensajeDTO);
    }

    @Test
    public void eachRequestToUpdateMailAndMobileIsCounted() throws Exception {
        Adherente adherente = new Adherente();
        // A mainframe id is set before storing, and the adherent starts with no request at all, so
        // the first read is null.
        adherente.setIdMainframe("64000005");
        Long id = Host.store(adherente).getId();
        PedidoMailCelularDelegate pedidos = new PedidoMailCelularDelegate();
        assertNull(pedidos.getPedidoMailCelular(id, new HashMap()));

        pedidos.updatePedidoMailCelular(id, new HashMap());
        // The second update must count again on the same record instead of adding a new one.
        pedidos.updatePedidoMailCelular(id, new HashMap());

        assertNotNull(pedidos.getPedidoMailCelular(id, new HashMap()));
        // The stored records are read straight from Host by adherent id, to check that the
        // delegate kept a single row.
        List stored = Host.find(AdherentePedidoMail.class, Collections.singletonMap("adherente", id));
        assertEquals(1, stored.size());
        // The count of 2 matches the two updates above.
        assertEquals(Integer.valueOf(2), ((AdherentePedidoMail) stored.get(0)).getCantidadSolicitudes());
    }

    /** The first day of the month the months given back. */
    private static Calendar mesesAtras(int meses) {
        // Only the day is set to 1, so the time of day stays the current one.
        Calendar dia = Calendar.getInstance();
        // If the current day does not exist in the target month, add clamps it first: run on 31
        // March, mesesAtras(1) becomes 28 or 29 February, then 1 February.
        dia.add(Calendar.MONTH, -meses);
        dia.set(Calendar.DAY_OF_MONTH, 1);
        return dia;
    }

    /** The number of merchant statements of last month that the mailbox counts for the card and report type. */
    private static Integer cantidad(ResumenesComerciosDelegate comercios, Long empresa, String tarjeta, String informe) throws Exception {
        // The first result element is read even when the count is zero, so the count query must
        // answer with one element whatever it finds.
        return comercios.getCountDocumentosPorCuit(empresa, tarjeta, informe, mesesAtras(1), Calendar.getInstance()).getResultado()[0]
                .getCantidadexistente();
    }

    /** The vouchers' certificate numbers, in their order. */
    private static String certificados(DocumentoPlazosFijosDTO[] documentos) {
        List<String> certificados = new ArrayList<String>();
        for (DocumentoPlazosFijosDTO documento : documentos) {
            certificados.add(documento.getNroCertificado());
        }
        // List.toString gives "[500004, 500003]"-style text, which the tests compare as a string;
        // an empty array gives "[]".
        return certificados.toString();
    }

    /** The text of a PDF's page, as a PDF reader reads it. */
    private static String texto(byte[] pdf) throws Exception {
        // Only page 1 is read, with iText numbering pages from 1, so the checked text must appear
        // on the first page.
        return new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
    }
}

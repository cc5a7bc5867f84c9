package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.product.cuentas.AccountBuilder;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

/**
 * Jobs that read the bank's other databases with the program's own SQL and procedures, for the
 * people of DATA.md: foreign trade (SQL Server), loans, the agenda's fixed terms, collections and
 * debits and the promotion's chances (DB2) and an account's signers (BUP).
 */
public class BankDatabasesJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /** Company 1's foreign-trade operations still open, the settled one left out. */
    @Test
    public void consolidatedBalancesListTheOpenForeignTradeOperations() throws Exception {
        List saldos = new ComexDelegate().getSaldosConsolidados("80", "30712345671", new HashMap());

        assertEquals(2, saldos.size());
        assertEquals(880001, ((Map) saldos.get(0)).get("operacion"));
        assertEquals(new BigDecimal("45000.00"), ((Map) saldos.get(0)).get("importe"));
        assertEquals(880003, ((Map) saldos.get(1)).get("operacion"));
        assertEquals("IMPORTACIONES", ((Map) saldos.get(1)).get("rubro"));
    }

    /** Individual 1's loan 7001: 4 of 12 instalments paid, 8 still due of 20000.00 capital each, the first five months after the loan was granted (130 days before the start). */
    @Test
    public void theLoanSummaryGivesEachInstalmentStillDue() throws Exception {
        List vencimientos = new PrestamosDelegate().getPrestamosPersonales("191", "5", "10013", "1", "P", "CAB_VENC",
                new HashMap());

        assertEquals(8, vencimientos.size());
        assertEquals(new BigDecimal("20000.00"), ((Map) vencimientos.get(0)).get("totalPesos"));
        assertEquals(1, ((Map) vencimientos.get(0)).get("cantPesos"));
        Calendar quinta = Calendar.getInstance();
        quinta.add(Calendar.DAY_OF_MONTH, -130);
        quinta.add(Calendar.MONTH, 5);
        SimpleDateFormat ddMMyyyy = new SimpleDateFormat("dd/MM/yyyy");
        assertEquals(ddMMyyyy.format(quinta.getTime()), ddMMyyyy.format(((Map) vencimientos.get(0)).get("fechaDeb")));
    }

    /** Individual 1's fixed term 500001 falls due 30 days after the start, with its interest. */
    @Test
    public void theAgendaGivesTheFixedTermsDueDate() throws Exception {
        List vencimientos = new AgendaDelegate().getPlazosFijosExpirationDates("01", "12345678", new HashMap());

        assertEquals(1, vencimientos.size());
        Map plazoFijo = (Map) vencimientos.get(0);
        assertEquals("500001", plazoFijo.get("nroCertificado"));
        assertEquals(dia(30), plazoFijo.get("fecha"));
        assertEquals("51.438,36", plazoFijo.get("amount"));
        assertEquals("$", plazoFijo.get("moneda"));
    }

    /** Of the collections into company 1's current account this week, only one reaches 10000. */
    @Test
    public void collectionsAreFilteredByAmount() throws Exception {
        List cobranzas = new RecaudacionDelegate().getRecaudacionInstantanea("0", "191", "005", "0030015", dia(-7),
                dia(0), "", "", "10000", "0", new HashMap());

        assertEquals(1, cobranzas.size());
        assertEquals("20123456786", ((Map) cobranzas.get(0)).get("nrodepositante"));
        assertEquals(new BigDecimal("14850.00"), ((Map) cobranzas.get(0)).get("importeneto"));
    }

    /** Individual 1's rejected automatic debit, on the account it was applied to. */
    @Test
    public void automaticDebitsAreFilteredByState() throws Exception {
        List debitos = new DebitoAutomaticoDelegate().getDetalleDebitosAutomaticos("01", "12345678", dia(-60), dia(0),
                "", "", "R");

        assertEquals(1, debitos.size());
        assertEquals("TELECOM ARGENTINA SA", ((Map) debitos.get(0)).get("empresa"));
        assertEquals("RECHAZADO", ((Map) debitos.get(0)).get("estado"));
        assertEquals("CA$ 005-001001/3", ((Map) debitos.get(0)).get("aplicacion"));
    }

    /** Company 1's Cabal merchant 30001234: its detail shows the company's whole 11-digit CUIT. */
    @Test
    public void aMerchantsDetailShowsItsWholeCuit() throws Exception {
        Map detalle = new LiquidacionesDelegate().getComercioDetail("30001234", "1", new HashMap());

        assertEquals("00-030712345671", detalle.get("comercioCuit"));
    }

    /** A merchant's detail, or one of its settlements, asked without the card brand is an error, not an empty detail. */
    @Test
    public void aDetailAskedWithoutTheBrandIsAnError() throws Exception {
        LiquidacionesDelegate liquidaciones = new LiquidacionesDelegate();
        try {
            liquidaciones.getComercioDetail("30001234", "", new HashMap());
            fail("a merchant's detail was given empty");
        } catch (Exception expected) {
        }
        try {
            liquidaciones.getLiquidacionDetail("30001234", "", "880101", new Date(), "CR", "0", new HashMap());
            fail("a settlement's detail was given empty");
        } catch (Exception expected) {
        }
    }

    /** Company 1's current account is signed by individuals 1 and 2; the company itself is no signer. */
    @Test
    public void theSignersOfACompanyAccountAreItsPeople() throws Exception {
        DataSourceServiceLocal bup = (DataSourceServiceLocal) ServiceLocator.getInstance()
                .getEJBInstanceByName("DataSourceServiceEJB/local");

        List firmantes = bup.consultarFirmantes(AccountBuilder.newInstance().withBank("191").withSucursal("005")
                .withNumber("0030015").withType("0").buildTransient());

        List<String> apellidos = new ArrayList<String>();
        for (Object firmante : firmantes) {
            apellidos.add((String) ((Map) firmante).get("ape_fir"));
        }
        assertEquals(2, apellidos.size());
        assertTrue(apellidos.contains("PEREZ") && apellidos.contains("GOMEZ"));
    }

    /** The promotion's chances are those kept for the person's BUP key; company 1, not in it, has none. */
    @Test
    public void thePromotionGivesThePersonsChances() throws Exception {
        CommonQueriesDelegate consultas = new CommonQueriesDelegate();

        assertEquals(Integer.valueOf(3), consultas.getPromoMundial("010001234567800"));
        assertNull(consultas.getPromoMundial("803071234567100"));
    }

    private static String dia(int dias) {
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.DAY_OF_MONTH, dias);
        return new SimpleDateFormat("dd/MM/yyyy").format(dia.getTime());
    }
}

/*
 * Stores historical operations and their TEFs through Host, then reads them back through
 * OperacionHistoricoDelegate in three forms: an adherent's list of maps, one operation as a DTO,
 * and the detail screen's header and table maps. The class setup stores two operations for one
 * adherent and one for the next adherent id, so the list can be checked both for its filtering by
 * adherent and for its newest-first order. The detail test stores its own operation under a third
 * adherent id, so the list counts stay the same. The last test reads operations that this class
 * does not store, held under adherent 2 before the tests run.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.domain.operaciones.OperacionHistorica;
import coop.bancocredicoop.domain.operaciones.TefHistorica;
import coop.bancocredicoop.dto.operaciones.OperacionHistoricaDTO;
import coop.bancocredicoop.dto.operaciones.TefHistoricaDTO;

/** Operations history: the rows the bank keeps of an adherent's operations, listed and read one by one. */
public class OperacionHistoricoJobTest {

    /**
     * The adherent that owns both operations stored in start. ADHERENTE + 1 and ADHERENTE + 2
     * serve as other adherents whose rows must stay out of its list.
     */
    private static final Long ADHERENTE = 7101L;

    /**
     * Static, so the tests can compare returned ids with the ids Host.store assigned. vieja is the
     * earlier operation, with one TEF.
     */
    private static OperacionHistorica vieja;
    /**
     * The later operation, with two TEFs; the list must return it first.
     */
    private static OperacionHistorica nueva;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        // The entity returned by Host.store is kept because its id exists only after storing.
        vieja = Host.store(operacion(ADHERENTE, "2024-03-01 09:00:00", 150.5d, tef("CA $", "111", "Juan Perez")));
        nueva = Host.store(operacion(ADHERENTE, "2024-03-15 10:20:30", 1200d, tef("CC $", "222", "Ana Gomez"),
                tef("CC $", "333", "Luis Diaz")));
        // Falls between the adherent's two operations in time but belongs to the next adherent id,
        // so a list that ignored the adherent would hold three rows.
        Host.store(operacion(ADHERENTE + 1, "2024-03-10 12:00:00", 5d, tef("CA $", "444", "Otro")));
    }

    /** The adherent's operations only, newest first, with their fields; a date range keeps both end days. */
    @Test
    public void anAdherentsHistoryListsItsOperationsNewestFirst() throws Exception {
        OperacionHistoricoDelegate historico = new OperacionHistoricoDelegate();

        // With empty filter maps, both of the adherent's operations come back, the later one
        // first.
        List operaciones = historico.getOperacionesByAdherente(ADHERENTE, 1L, new HashMap(), new HashMap());
        assertEquals(2, operaciones.size());
        Map primera = (Map) operaciones.get(0);
        // nroOperacion is compared with an Integer, so the delegate gives the id as an Integer
        // rather than the entity's Long.
        assertEquals(nueva.getId().intValue(), primera.get("nroOperacion"));
        assertEquals(1, primera.get("tipoOperacionBusinessPK"));
        assertEquals("Transferencia", primera.get("tipoOperacion"));
        assertEquals("Activada", primera.get("estadoOperacion"));
        // fecha is the stored fechaEstado timestamp itself, seconds included.
        assertEquals(Timestamp.valueOf("2024-03-15 10:20:30"), primera.get("fecha"));
        // The importe is 1200 although each of the two TEFs carries an amount of 100, so the list
        // shows the operation's own total, not a sum of its TEFs.
        assertEquals(1200d, primera.get("importe"));
        assertEquals("CC $", primera.get("tipoCuentaOrigen"));
        // The account type and number come from the operation, not from its TEFs, whose accounts
        // differ.
        assertEquals("191-5-4444", primera.get("numeroCuentaOrigen"));
        assertEquals(vieja.getId().intValue(), ((Map) operaciones.get(1)).get("nroOperacion"));

        // The end day is written without leading zeros. The range starts the day before the older
        // operation and ends on its very day, and that operation is still returned although it was
        // stored at nine in the morning, so the end day counts whole; the newer operation falls
        // outside the range.
        List enRango = historico.getOperacionesByAdherente(ADHERENTE, 1L, filtro("29/02/2024", "1/3/2024"),
                new HashMap());
        assertEquals(1, enRango.size());
        assertEquals(vieja.getId().intValue(), ((Map) enRango.get(0)).get("nroOperacion"));
    }

    /** One operation read with its TEF, and the adherent it belongs to. */
    @Test
    public void oneOperationComesWithItsTef() throws Exception {
        OperacionHistoricoDelegate historico = new OperacionHistoricoDelegate();

        // The id goes in as a String and comes back as a String in nroOperacion.
        OperacionHistoricaDTO operacion = historico.getOperationHis(vieja.getId().toString());
        assertEquals(vieja.getId().toString(), operacion.getNroOperacion());
        // cuentaOrigen joins the stored account type and number with one space.
        assertEquals("CC $ 191-5-4444", operacion.getCuentaOrigen());
        // The stored fechaPago is the year-month-day prefix cut in operacion, and it is shown
        // again in dd/MM/yyyy form.
        assertEquals("01/03/2024", operacion.getFechaPago());
        assertEquals(1, operacion.getTefs().size());
        TefHistoricaDTO tef = operacion.getTefs().iterator().next();
        // campo2 holds the TEF's target account number, and campo4 holds its beneficiary.
        assertEquals("111", tef.getCampo2());
        assertEquals("Juan Perez", tef.getCampo4());
        assertEquals("Acreditada", tef.getEstadoDescr());

        // obtenerAdhId maps the operation id back to the adherent id set on the operation.
        assertEquals(ADHERENTE, historico.obtenerAdhId(vieja.getId()));
    }

    /**
     * The detail screen: the total in the currency bought (a currency buy/sell), and the TEFs under
     * their type's field titles, in the titles' order, a missing value as N/A.
     */
    @Test
    public void anOperationsDetailShowsItsTefsUnderTheTypesFieldTitles() throws Exception {
        // The only TEF is in dollars, so the detail's total is expected in that currency rather
        // than in pesos.
        TefHistorica dolares = tef("CA U$S", "555", "Propia");
        dolares.setCurrency("U$S");
        OperacionHistorica compra = operacion(ADHERENTE + 2, "2024-04-02 11:00:00", 250.5d, dolares);
        // Set before storing, so the stored row carries the currency buy/sell business type that
        // this detail is checked for.
        compra.setTipoOperBusiness(PKConstants.TIPO_OPER_COMPRA_VENTA_MONEX);
        Host.store(compra);

        Map detalle = new OperacionHistoricoDelegate().getOperacionDetail(compra.getId(), new HashMap());
        List cabecera = (List) detalle.get("operationAttributesHeaderList");
        // The total is the last entry of the header list.
        Map total = (Map) cabecera.get(cabecera.size() - 1);
        assertEquals("Monto total:", total.get("META_DATA"));
        // 250.5 is shown after the currency code and a space, with a comma as the decimal
        // separator and two decimals.
        assertEquals("U$S 250,50", total.get("Valor"));
        Map tabla = (Map) detalle.get("operationAttributesBodyList");
        StringBuilder columnas = new StringBuilder();
        // Each column in the table's META_DATA list is a map of key and title. They are joined as
        // key=title; so the names and the order are checked together.
        for (Object columna : (List) tabla.get("META_DATA")) {
            Map titulo = (Map) columna;
            columnas.append(titulo.get("META_DATA")).append('=').append(titulo.get("Valor")).append(';');
        }
        // Only these columns appear, in this order. campo4 has no column although the TEF has a
        // beneficiary, and the HTML entity in the last title comes back as text.
        assertEquals("COLUMN_WITH_ROW_COLLAPSIBLE=una imagen;campo2=Cuenta destino;campo3=CBU;campo5=Moneda;"
                + "Estado=Estado;estadoObs=Observaci&oacute;n del Estado ;", columnas.toString());
        List filas = (List) tabla.get("Valor");
        assertEquals(1, filas.size());
        Map fila = (Map) filas.get(0);
        assertEquals("555", fila.get("campo2"));
        // campo3 has a column, but no value is set for it here, so it reads N/A.
        assertEquals("N/A", fila.get("campo3"));
        assertEquals("U$S", fila.get("campo5"));
        // Estado shows the TEF's own state description, not the operation's.
        assertEquals("Acreditada", fila.get("Estado"));
    }

    /** The bank's archive holds individual 1's operations (subscriber 2 once registered first): listed newest first, one read with its TEF. */
    @Test
    public void theArchiveHoldsTheOperationsOfTheDataSetsPeople() throws Exception {
        OperacionHistoricoDelegate historico = new OperacionHistoricoDelegate();

        // No operation is stored under adherent 2 by this class; the two expected ids are already
        // present before the tests run.
        List operaciones = historico.getOperacionesByAdherente(2L, 1L, new HashMap(), new HashMap());
        assertEquals(2, operaciones.size());
        // The higher id comes first, which matches the newest-first order checked above.
        assertEquals(1002, ((Map) operaciones.get(0)).get("nroOperacion"));
        assertEquals(1001, ((Map) operaciones.get(1)).get("nroOperacion"));
        Map detalle = historico.getOperacionDetail(1001L, new HashMap());
        assertEquals("200030", ((Map) ((List) detalle.get("operationAttributesHeaderList")).get(0)).get("Valor"));
        assertEquals("191-005-002001/4", ((Map) ((List) ((Map) detalle.get("operationAttributesBodyList")).get("Valor")).get(0)).get("campo2"));
    }

    /**
     * Builds the date-range filter under the two keys the delegate reads; both values are
     * day/month/year text.
     */
    private static Map filtro(String desde, String hasta) {
        Map filtro = new HashMap();
        filtro.put("filtroFechaDesde", desde);
        filtro.put("filtroFechaHasta", hasta);
        return filtro;
    }

    /**
     * Builds an unsaved operation from the adherent, a moment, a total and the given TEFs. Every
     * other field is fixed, so the tests differ only in these.
     */
    private static OperacionHistorica operacion(Long adherente, String fecha, double total, TefHistorica... tefs) {
        OperacionHistorica operacion = new OperacionHistorica();
        operacion.setAdhId(adherente);
        // The mainframe id is the adherent id with two leading zeros; for example, 7101 gives
        // 007101.
        operacion.setAdhIdMainframe("00" + adherente);
        operacion.setTipoOper(1L);
        operacion.setTipoOperBusiness(1L);
        operacion.setTipoOperDescrip("Transferencia");
        operacion.setCanPrint(1L);
        operacion.setTipoEstadoId(3L);
        operacion.setTipoEstadoBusiness(3L);
        operacion.setTipoEstadoDescrip("Activada");
        operacion.setTipocuenta("CC $");
        operacion.setCuenta("191-5-4444");
        // fecha must be in the yyyy-mm-dd hh:mm:ss form that Timestamp.valueOf reads. Its first
        // ten characters give the activation and payment days.
        operacion.setFechaActivacion(fecha.substring(0, 10));
        operacion.setFechaPago(fecha.substring(0, 10));
        // The full timestamp, time included, is what the list returns as fecha.
        operacion.setFechaEstado(Timestamp.valueOf(fecha));
        operacion.setTotal(total);
        for (TefHistorica tef : tefs) {
            operacion.addTef(tef);
        }
        return operacion;
    }

    /**
     * Builds a credited TEF in pesos for an amount of 100; the detail test overrides its currency
     * afterwards.
     */
    private static TefHistorica tef(String tipoCuenta, String cuenta, String beneficiario) {
        TefHistorica tef = new TefHistorica();
        tef.setTipoEstadoId(4L);
        tef.setTipoEstadoBusinessId(4L);
        tef.setTipoEstadoDescr("Acreditada");
        tef.setTargetAccountType(tipoCuenta);
        tef.setTargetAccountNumber(cuenta);
        tef.setBeneficiario(beneficiario);
        tef.setCurrency("$");
        tef.setAmount("100");
        return tef;
    }
}

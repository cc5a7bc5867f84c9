package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.KeyValueDTO;
import com.dorberio.cbank.domain.dto.prestamos.CuotaPrestamoDTO;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;

import coop.bancocredicoop.cbank.tefsdtos.TefPagoCuotaPrestamoDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.esb.stub.CreditosHost;
import coop.bancocredicoop.esb.stub.MainframeHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/**
 * Loans: the instalment an adherent is shown before paying it, its payment to the loans system as ARCO then lists it, and the loans
 * batch, which pays the instalments signed as operations within type 32's window and closes the day after it.
 */
public class PrestamosJobTest {

    /** Individual 1's personal loan 7001 of assignment centre 005, as the loans system knows it (DATA.md). */
    private static final String OPERACION = "005 00007001";
    /** Company 1's loan 7002, whose instalments the tests pay (7001's stay as the mainframe's job tests read them). */
    private static final String COMPANIA = "005 00007002";

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /**
     * On a workable day within type 32's window the instalment shows its due date and number, then each catalogue concept
     * the loans system charges in it, by description; on a Saturday or Sunday it is refused. Paying
     * its total from an account of an allowed type leaves it paid on the loans system.
     */
    @Test
    public void anInstalmentIsShownWithItsConceptsAndPaidFromAnAccount() throws Exception {
        PrestamosDelegate prestamos = new PrestamosDelegate();
        String adherente = Host.store(new Adherente()).getId().toString();
        int hoy = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (hoy == Calendar.SATURDAY || hoy == Calendar.SUNDAY) {
            try {
                prestamos.getDetalleCuotaParaPagar(adherente, "005 7002", "11", new HashMap());
                throw new AssertionError("an instalment was shown on a weekend");
            } catch (BusinessException expected) {
                assertEquals("errors.prestamos.cuotas.fuera.horario", expected.getMessage());
            }
        } else {
            String[] ventana = ventana("00:00", "23:59");
            CuotaPrestamoDTO cuota;
            try {
                cuota = prestamos.getDetalleCuotaParaPagar(adherente, "005 7002", "11", new HashMap());
            } finally {
                ventana(ventana[0], ventana[1]);
            }
            Calendar undecima = Calendar.getInstance();
            undecima.add(Calendar.DAY_OF_MONTH, -310);
            undecima.add(Calendar.MONTH, 11);
            String vence = new SimpleDateFormat("dd/MM/yyyy").format(undecima.getTime());
            assertEquals("[Vencimiento=" + vence + ", Cuota=11, Capital=50.000,00, Intereses=11.500,00, Total a pagar=61.500,00]",
                    shown(cuota).toString());
            assertEquals("CUOTA PENDIENTE PAGO", cuota.getEstadoPago());
            assertEquals("[1]", cuota.getTiposCuentasHabilitadas().toString());
        }

        CreditosHost host = (CreditosHost) ServiceProvider.getInstance().lookupService("creditosHost");
        assertNull(host.pago(COMPANIA, 11));
        prestamos.pagarCuotaPrestamo(9001L, cajaDeAhorro(), "005 7002", "11", new BigDecimal("61500.00"), new HashMap());
        assertEquals("BIP9001", host.pago(COMPANIA, 11).trim());
    }

    /**
     * The loans system and the mainframe hold the same loans: an instalment paid to the loans system leaves the instalments that
     * ARCO lists pending and joins those it lists paid, paid today from the account, and the loan's figures count it.
     */
    @Test
    public void anInstalmentPaidLeavesArcosPendingListForThePaidOne() throws Exception {
        PrestamosDelegate prestamos = new PrestamosDelegate();
        Map prestamo = new HashMap();
        prestamo.put("COD-MONEDA", "0");
        prestamo.put("COD-BANCO", "191");
        prestamo.put("CENTRO-ASIGNACION", "0005");
        prestamo.put("NRO-OPERACION", "000000007002");
        prestamo.put("COD-PRODUCTO", "PC");
        assertTrue(cuotas(prestamos.getPrestamosCuotas(prestamo, 2, new HashMap())).contains("0013"));
        int pagadas = Integer.parseInt(prestamos.getPrestamosDatos(prestamo, new HashMap()).get("cuotasPagadas").toString());

        prestamos.pagarCuotaPrestamo(9003L, cajaDeAhorro(), "005 7002", "13", new BigDecimal("61500.00"), new HashMap());

        assertFalse(cuotas(prestamos.getPrestamosCuotas(prestamo, 2, new HashMap())).contains("0013"));
        Map pagada = null;
        for (Object cuota : prestamos.getPrestamosCuotas(prestamo, 1, new HashMap())) {
            if ("0013".equals(((Map) cuota).get("nroCuota"))) {
                pagada = (Map) cuota;
            }
        }
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), pagada.get("fechaCancelacion"));
        assertEquals("61500.0", pagada.get("importePagado"));
        assertEquals("1910000000731", pagada.get("nroCuenta").toString().trim());
        assertEquals(String.valueOf(pagadas + 1), prestamos.getPrestamosDatos(prestamo, new HashMap()).get("cuotasPagadas").toString());
    }

    /**
     * An instalment paid as an operation (type 32), signed by individual 1: its activation sends nothing and leaves it in
     * transmission to host; half an hour on, within type 32's window, the loans batch debits his account and pays the instalment.
     */
    @Test
    public void anInstalmentSignedAsAnOperationIsPaidByTheLoansBatch() throws Exception {
        // The batch takes the day's instalments only: none is half an hour old in the day's first half hour.
        Calendar ahora = Calendar.getInstance();
        Assume.assumeTrue(ahora.get(Calendar.HOUR_OF_DAY) > 0 || ahora.get(Calendar.MINUTE) > 30);
        Operador operador = Operaciones.operador("200030", "12345678");
        MainframeHost mainframe = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        BigDecimal saldo = mainframe.saldo("191", "5", "10013");
        String[] ventana = ventana("00:00", "23:59");
        final Long operacion;
        try {
            operacion = cuota(operador, "005 7002", 12L, "61500.00");
            Operaciones.enTransaccion(() -> {
                for (Object estado : Host.find(Operacion.class, operacion).getEstadosOperacion()) {
                    ((EstadoOperacion) estado).setFechaCreacion(new Date(((EstadoOperacion) estado).getFechaCreacion().getTime() - 31 * 60000L));
                }
                return null;
            });
            new PrestamosDelegate().procesarOperaciones();
        } finally {
            ventana(ventana[0], ventana[1]);
        }

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, Operaciones.estado(operacion));
        assertEquals(saldo.subtract(new BigDecimal("61500.00")), mainframe.saldo("191", "5", "10013"));
        assertEquals("BIP" + operacion, ((CreditosHost) ServiceProvider.getInstance().lookupService("creditosHost")).pago(COMPANIA, 12).trim());
    }

    /**
     * After type 32's window and its half hour, the loans batch closes the day: an instalment whose account was debited but which the
     * loans system did not take (left in transmission to host) is rejected and the debit given back, and the reconciliation file for
     * the loans system lists it as not paid (NO).
     */
    @Test
    public void theLoansBatchAfterHoursGivesBackADebitTheLoansSystemDidNotTake() throws Exception {
        Operador operador = Operaciones.operador("200030", "12345678");
        String[] horario = ventana("00:00", "23:59");
        Long operacion;
        try {
            operacion = cuota(operador, "005 7001", 8L, "22000.00");
        } finally {
            ventana(horario[0], horario[1]);
        }
        Long cuenta = Host.find(Operacion.class, operacion).getSourceAccount().getId();
        MainframeHost mainframe = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        BigDecimal saldo = mainframe.saldo("191", "5", "10013");
        PrestamosDelegate prestamos = new PrestamosDelegate();
        prestamos.debitarCuenta(operador.getId(), new BigDecimal("22000.00"), cuenta, operacion, new HashMap());
        assertEquals(saldo.subtract(new BigDecimal("22000.00")), mainframe.saldo("191", "5", "10013"));

        String[] ventana = fueraDeHorario();
        try {
            prestamos.procesarOperaciones();
        } finally {
            ventana(ventana[0], ventana[1]);
        }

        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA, Operaciones.estado(operacion));
        assertEquals(saldo, mainframe.saldo("191", "5", "10013"));
        assertNull(((CreditosHost) ServiceProvider.getInstance().lookupService("creditosHost")).pago(OPERACION, 8));
        String conciliacion = new String(Files.readAllBytes(Paths.get(System.getProperty("path.file.conciliacion.credito"),
                "CRBI.BAT.PAGOCUOTA.CONC.QTXT.CRSC.AVSE")));
        assertTrue(conciliacion.contains("1CAN" + String.format("%-20s", "BI" + operacion) + "NOAMCA000050010013"));
    }

    /**
     * Out of type 32's window the instalment is not shown for paying, and an instalment payment made as an operation is refused
     * before anything is stored.
     */
    @Test
    public void anInstalmentOutOfHoursIsRefusedBeforeAnythingIsStored() throws Exception {
        Operador operador = Operaciones.operador("200030", "12345678");
        String adherente = operador.getAdherente().getId().toString();
        int operaciones = Host.find(Operacion.class, new HashMap<String, Object>()).size();
        String[] ventana = fueraDeHorario();
        try {
            new PrestamosDelegate().getDetalleCuotaParaPagar(adherente, "005 7002", "14", new HashMap());
            throw new AssertionError("an instalment was shown out of hours");
        } catch (BusinessException expected) {
            assertEquals("errors.prestamos.cuotas.fuera.horario", expected.getMessage());
        }
        try {
            cuota(operador, "005 7002", 14L, "61500.00");
            throw new AssertionError("an instalment was paid out of hours");
        } catch (BusinessException expected) {
            assertEquals("errors.operacion.creacion.fuera.horario", expected.getMessage());
        } finally {
            ventana(ventana[0], ventana[1]);
        }
        assertEquals(operaciones, Host.find(Operacion.class, new HashMap<String, Object>()).size());
    }

    /** A payment of another amount than the instalment's total is refused before the loans system is asked to take it. */
    @Test
    public void aPaymentOfAnotherAmountIsRefused() throws Exception {
        try {
            new PrestamosDelegate().pagarCuotaPrestamo(9002L, cajaDeAhorro(), "005 7001", "6", new BigDecimal("799.00"), new HashMap());
            throw new AssertionError("instalment 2 paid with 799.00");
        } catch (BusinessException expected) {
            assertEquals("prestamo.rechazado.por.importe", expected.getMessage());
        }
        assertNull(((CreditosHost) ServiceProvider.getInstance().lookupService("creditosHost")).pago(OPERACION, 6));
    }

    /** Individual 2 is preapproved for 150000.00 (DB2DS.sql): of six requests of 100000.00 made at once, one is taken. */
    @Test
    public void concurrentLoanRequestsStayWithinThePreapprovedMaximum() throws Exception {
        final CyclicBarrier juntas = new CyclicBarrier(6);
        ExecutorService hilos = Executors.newFixedThreadPool(6);
        List<Future<Boolean>> pedidos = new ArrayList<Future<Boolean>>();
        for (int i = 0; i < 6; i++) {
            pedidos.add(hilos.submit(() -> {
                PrestamosDelegate prestamos = new PrestamosDelegate();
                juntas.await();
                try {
                    prestamos.updateImporteSolicitado("01", "23456789", 100000d, new HashMap());
                    return true;
                } catch (BusinessException supera) {
                    return false;
                }
            }));
        }
        int tomados = 0;
        for (Future<Boolean> pedido : pedidos) {
            tomados += pedido.get() ? 1 : 0;
        }
        hilos.shutdown();
        assertEquals(1, tomados);
    }

    /** A loan's general data at the mainframe carry its rate, the one of the loans database; an operation it lacks is not found. */
    @Test
    public void aLoansDataCarryItsRate() throws Exception {
        PrestamosDelegate prestamos = new PrestamosDelegate();
        Map prestamo = new HashMap();
        prestamo.put("COD-MONEDA", "00");
        prestamo.put("COD-BANCO", "191");
        prestamo.put("COD-PRODUCTO", "PC");
        prestamo.put("CENTRO-ASIGNACION", "005");
        prestamo.put("NRO-OPERACION", "7002");

        Map datos = prestamos.getPrestamosDatos(prestamo, new HashMap());
        assertEquals("23", datos.get("TEA").toString());
        assertEquals(1200000d, Double.parseDouble(datos.get("capitalOtorg").toString()), 0d);

        prestamo.put("NRO-OPERACION", "7999");
        try {
            prestamos.getPrestamosDatos(prestamo, new HashMap());
            throw new AssertionError("an unknown loan was found");
        } catch (ElementNotFoundException expected) {
        }
    }

    /** An instalment of the loan paid as an operation (type 32) from the operator's savings account 0010013, signed and activated. */
    private static Long cuota(Operador operador, String prestamo, Long cuota, String importe) throws Exception {
        TefPagoCuotaPrestamoDTO tef = new TefPagoCuotaPrestamoDTO();
        tef.setTipoTef(PKConstants.TIPO_OPER_PAGO_CUOTA_PRESTAMO);
        tef.setNroOperacionCAI(prestamo);
        tef.setNroVencimiento(cuota);
        tef.setMontoCuota(importe);
        Long operacion = Operaciones.firmada(operador, Operaciones.operacion(operador, PKConstants.TIPO_OPER_PAGO_CUOTA_PRESTAMO,
                Operaciones.account("005", "0010013", "CA", Operaciones.pesos(), Operaciones.firmante(operador)), Double.parseDouble(importe), tef));
        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, Operaciones.logger(operador));
        assertEquals(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST, Operaciones.estado(operacion));
        return operacion;
    }

    /** Sets type 32's window (its row's limiteHoraInicio and fechaNegocioStr), for the batch to run in or after; the window it had. */
    private static String[] ventana(final String desde, final String hasta) throws Exception {
        final String[] anterior = new String[2];
        Operaciones.enTransaccion(() -> {
            TipoOperacion tipo = Operaciones.catalogo(TipoOperacion.class, "businessPK", PKConstants.TIPO_OPER_PAGO_CUOTA_PRESTAMO);
            anterior[0] = tipo.getLimiteHoraInicio();
            anterior[1] = tipo.getFechaNegocioStr();
            tipo.setLimiteHoraInicio(desde);
            tipo.setFechaNegocioStr(hasta);
            return null;
        });
        return anterior;
    }

    /** Sets type 32's window to one that has ended by now, or not begun yet; the window it had. */
    private static String[] fueraDeHorario() throws Exception {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? ventana("13:00", "20:00") : ventana("08:00", "10:00");
    }

    /** The numbers of the instalments listed. */
    private static List<Object> cuotas(Collection listadas) {
        List<Object> numeros = new ArrayList<Object>();
        for (Object cuota : listadas) {
            numeros.add(((Map) cuota).get("nroCuota"));
        }
        return numeros;
    }

    private static Long cajaDeAhorro() throws Exception {
        Map cuenta = new HashMap();
        cuenta.put("banco", "191");
        cuenta.put("sucursal", "7");
        cuenta.put("number", "31");
        cuenta.put("description", "Caja de ahorro");
        cuenta.put("shortDescription", "CA");
        cuenta.put("type", "1");
        return Host.store(new Account(cuenta)).getId();
    }

    private static List<String> shown(CuotaPrestamoDTO cuota) {
        List<String> shown = new ArrayList<String>();
        for (Object dato : cuota.getDatosVariables()) {
            shown.add(((KeyValueDTO) dato).getCode() + "=" + ((KeyValueDTO) dato).getDescription());
        }
        return shown;
    }
}

package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;

import coop.bancocredicoop.cbank.tefsdtos.TefPagoCuotaPrestamoDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.esb.stub.CreditosHost;
import coop.bancocredicoop.esb.stub.MainframeHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/** Loans: the instalment an adherent is shown before paying it, and its payment to the loans system. */
public class PrestamosJobTest {

    /** Individual 1's personal loan 7001 of assignment centre 005, as the loans system knows it (DATA.md). */
    private static final String OPERACION = "005 00007001";

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /**
     * On a workable day the instalment shows its due date and number, then each catalogue concept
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
                prestamos.getDetalleCuotaParaPagar(adherente, "005 7001", "5", new HashMap());
                throw new AssertionError("an instalment was shown on a weekend");
            } catch (BusinessException expected) {
                assertEquals("errors.prestamos.cuotas.fuera.horario", expected.getMessage());
            }
        } else {
            CuotaPrestamoDTO cuota = prestamos.getDetalleCuotaParaPagar(adherente, "005 7001", "5", new HashMap());
            Calendar quinta = Calendar.getInstance();
            quinta.add(Calendar.DAY_OF_MONTH, -130);
            quinta.add(Calendar.MONTH, 5);
            String vence = new SimpleDateFormat("dd/MM/yyyy").format(quinta.getTime());
            assertEquals("[Vencimiento=" + vence + ", Cuota=5, Capital=20.000,00, Intereses=2.000,00, Total a pagar=22.000,00]",
                    shown(cuota).toString());
            assertEquals("CUOTA PENDIENTE PAGO", cuota.getEstadoPago());
            assertEquals("[1]", cuota.getTiposCuentasHabilitadas().toString());
        }

        CreditosHost host = (CreditosHost) ServiceProvider.getInstance().lookupService("creditosHost");
        assertNull(host.pago(OPERACION, 5));
        prestamos.pagarCuotaPrestamo(9001L, cajaDeAhorro(), "005 7001", "5", new BigDecimal("22000.00"), new HashMap());
        assertEquals("BIP9001", host.pago(OPERACION, 5).trim());
    }

    /**
     * An instalment paid as an operation (type 32), signed by individual 1: its activation sends nothing and leaves it in
     * transmission to host; half an hour on, the loans batch debits his account and pays the instalment.
     */
    @Test
    public void anInstalmentSignedAsAnOperationIsPaidByTheLoansBatch() throws Exception {
        // The batch takes the day's instalments only: none is half an hour old in the day's first half hour.
        Calendar ahora = Calendar.getInstance();
        Assume.assumeTrue(ahora.get(Calendar.HOUR_OF_DAY) > 0 || ahora.get(Calendar.MINUTE) > 30);
        Operador operador = Operaciones.operador("200030", "12345678");
        TefPagoCuotaPrestamoDTO tef = new TefPagoCuotaPrestamoDTO();
        tef.setTipoTef(PKConstants.TIPO_OPER_PAGO_CUOTA_PRESTAMO);
        tef.setNroOperacionCAI("005 7001");
        tef.setNroVencimiento(7L);
        tef.setMontoCuota("22000.00");
        final Long operacion = Operaciones.firmada(operador, Operaciones.operacion(operador, PKConstants.TIPO_OPER_PAGO_CUOTA_PRESTAMO,
                Operaciones.account("005", "0010013", "CA", Operaciones.pesos(), Operaciones.firmante(operador)), 22000d, tef));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, Operaciones.logger(operador));
        assertEquals(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST, Operaciones.estado(operacion));

        Operaciones.enTransaccion(() -> {
            for (Object estado : Host.find(Operacion.class, operacion).getEstadosOperacion()) {
                ((EstadoOperacion) estado).setFechaCreacion(new Date(((EstadoOperacion) estado).getFechaCreacion().getTime() - 31 * 60000L));
            }
            return null;
        });
        MainframeHost mainframe = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        BigDecimal saldo = mainframe.saldo("191", "5", "10013");
        new PrestamosDelegate().procesarPagoCuotaPendientes();

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, Operaciones.estado(operacion));
        assertEquals(saldo.subtract(new BigDecimal("22000.00")), mainframe.saldo("191", "5", "10013"));
        assertEquals("BIP" + operacion, ((CreditosHost) ServiceProvider.getInstance().lookupService("creditosHost")).pago(OPERACION, 7).trim());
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

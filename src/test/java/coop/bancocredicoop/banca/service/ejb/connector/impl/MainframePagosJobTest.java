package coop.bancocredicoop.banca.service.ejb.connector.impl;

import static org.junit.Assert.assertEquals;
import static org.jboss.Operaciones.estado;
import static org.jboss.Operaciones.logger;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.transaction.TransactionManager;

import org.apache.openejb.loader.SystemInstance;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.utils.delegates.OperacionActivacionDelegate;

import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefPagoHaberesDiferidoDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefTransfOtherBanksDTO;
import coop.bancocredicoop.esb.stub.MainframeHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/**
 * Payments the mainframe takes on a payment date: a transfer to another bank (ACTIVAR.TRANSFERENCIA.OTROS.BANCO) and a
 * salary payment batch (ACTIVAR.PAGO.HABERES.BATCH), each confirmed and signed through OperacionesDelegate with the
 * payment date the program itself would offer on the test day, and activated through OperacionActivacionDelegate. Both
 * types go through the mainframe, not the refactored controllers.
 */
public class MainframePagosJobTest {

    private static Operador operador;
    private static Account origen;
    private static MainframeHost host;
    private static OperationUtilitiesServiceLocal utilidades;
    /** How the other-bank transfer type stood before this class, put back after it. */
    private static Boolean refactorOtrosBancos;

    @BeforeClass
    public static void start() throws Exception {
        // Started first: the type lookup and the saves below go through it.
        Host.start();
        // The bank keeps it refactored (Crecer branches); sent through the mainframe for this class alone.
        refactorOtrosBancos = refactor(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS, Boolean.FALSE);
        operador = Operaciones.operador("8801", "20880088");
        Adherente empresa = operador.getAdherente();
        empresa.setRazonSocial("Cooperativa de Prueba Ltda");
        empresa.setOperadores(new HashSet<Operador>(Collections.singleton(operador)));
        // Saved in a transaction of its own, so the name and the operator set are stored before
        // any operation is built for the company.
        guardada(empresa);
        // Company 1's pesos current account pays; individual 2's and individual 1's pesos accounts are paid.
        origen = Operaciones.account("005", "0030015", "CC", Operaciones.pesos(), Operaciones.firmante(operador));
        // Read directly so the tests can compare account balances before and after activation.
        host = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        utilidades = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Puts back the flag read in start, so classes run afterwards see the type as it stood.
        refactor(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS, refactorOtrosBancos);
    }

    /** Paid on the first working day from today, the business date of the activation: sent now, not postdated. */
    @Test
    public void aTransferToAnotherBankOnItsPaymentDateDebitsTheAccount() throws Exception {
        // Read first, so the assertion holds whatever earlier tests debited. The host keys the
        // account without leading zeros: branch 005 is "5" and number 0030015 is "30015".
        BigDecimal saldo = host.saldo("191", "5", "30015");
        TefTransfOtherBanksDTO tef = new TefTransfOtherBanksDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_TRANSFERENCIA_OTROS_BANCOS);
        tef.setTargetAccountCbu("0170099220000067797370");
        tef.setTargetBeneficiary("Juana Perez");
        tef.setCuitCuilCdi("27222333444");
        tef.setTransferAmount(300.25d);
        tef.setTransferConcept("VARIOS");
        tef.setTransferConceptCode("VAR");
        tef.setTransferConceptObservation("VARIOS");
        // The operation amount equals the one transfer's amount, and the debit asserted below is
        // this figure.
        OperacionDTO dto = Operaciones.operacion(operador, PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS, origen, 300.25d, tef);
        dto.setPaymentDate(utilidades.getFirstWorkableDay(new Date()));
        Long operacion = Operaciones.firmada(operador, dto);

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        // Activation leaves the operation in processing by the host, not finished.
        assertEquals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST, estado(operacion));
        assertEquals(saldo.subtract(new BigDecimal("300.25")), host.saldo("191", "5", "30015"));
    }

    /**
     * A batch pays on a working day after the activation's business date (the first the program takes for it); the
     * fields its bulk load would give each record (payment date, credited account) are set through the operations bean.
     */
    @Test
    public void aSalaryBatchCreditsEachEmployeeAndDebitsTheirSum() throws Exception {
        BigDecimal saldo = host.saldo("191", "5", "30015");
        BigDecimal maria = host.saldo("191", "5", "20014");
        BigDecimal juan = host.saldo("191", "5", "10013");
        // Takes the first working day, moves one day on, then takes the first working day from
        // there. That is a working day strictly after the activation's: if the first is a Friday,
        // Saturday rolls on to Monday.
        Calendar dia = Calendar.getInstance();
        dia.setTime(utilidades.getFirstWorkableDay(new Date()));
        dia.add(Calendar.DAY_OF_MONTH, 1);
        Date pago = utilidades.getFirstWorkableDay(dia.getTime());
        // The total, 500, is the two salaries of 250 that sueldo builds.
        OperacionDTO dto = Operaciones.operacion(operador, PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH, origen, 500d,
                sueldo("191-005-002001/4"), sueldo("191-005-001001/3"));
        dto.setPaymentDate(pago);
        Long operacion = Operaciones.firmada(operador, dto);
        OperacionServiceLocal operaciones = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
        // The records take the date as text in dd/MM/yyyy.
        operaciones.actualizarAllTEF(operacion, "paymentDate", new SimpleDateFormat("dd/MM/yyyy").format(pago));
        operaciones.actualizarAllTEF(operacion, "targetAccountBank", "191");
        operaciones.actualizarAllTEF(operacion, "targetAccountSucursal", "005");
        List<Long> tefs = new ArrayList<Long>();
        for (Iterator it = operaciones.getOperacionTefs(operacion).iterator(); it.hasNext();) {
            tefs.add(((Tef) it.next()).getId());
        }
        // Sorted by id so each record gets one of the two accounts, whatever order the list comes
        // in.
        Collections.sort(tefs);
        // Written with the leading zeros the host drops when balances are read: "0020014" is read
        // back as "20014".
        operaciones.actualizarTEF(tefs.get(0), "targetAccountNumber", "0020014");
        operaciones.actualizarTEF(tefs.get(1), "targetAccountNumber", "0010013");

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST, estado(operacion));
        // BigDecimal equality counts the scale, so the expected figures are written with two
        // decimals: 500.00 does not equal 500.
        assertEquals(saldo.subtract(new BigDecimal("500.00")), host.saldo("191", "5", "30015"));
        assertEquals(maria.add(new BigDecimal("250.00")), host.saldo("191", "5", "20014"));
        assertEquals(juan.add(new BigDecimal("250.00")), host.saldo("191", "5", "10013"));
    }

    /** A salary of 250 to the account (both records pay the same, so which record credits which account doesn't matter). */
    private static TefPagoHaberesDiferidoDTO sueldo(String cuenta) {
        TefPagoHaberesDiferidoDTO tef = new TefPagoHaberesDiferidoDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_TRANSFERENCIA_PAGO_HABERES_BATCH);
        tef.setTipoCuenta("1");
        tef.setDescripTipoCuenta("CA");
        tef.setNumeroCuentaFormateada(cuenta);
        tef.setMonto(250d);
        tef.setBeneficiario("EMPLEADO");
        tef.setLegajo("17");
        tef.setObservaciones("HABERES");
        return tef;
    }

    /** Sets whether the operation type goes through the refactored controllers; how it stood. */
    private static Boolean refactor(Long tipo, Boolean refactorOn) throws Exception {
        // Takes the first row with that business key. With no row this throws.
        TipoOperacion operacion = (TipoOperacion) Host.find(TipoOperacion.class, Collections.singletonMap("businessPK", tipo)).get(0);
        // Returned as it stood, possibly null, for stop to put back.
        Boolean antes = operacion.getRefactorOn();
        operacion.setRefactorOn(refactorOn);
        guardada(operacion);
        return antes;
    }

    /** A stored row changed, saved again through the program's persisting bean in a transaction of its own. */
    private static void guardada(Object fila) throws Exception {
        TransactionManager transacciones = SystemInstance.get().getComponent(TransactionManager.class);
        transacciones.begin();
        try {
            ((DataBaseHelperServiceLocal) ServiceLocator.getInstance().getEJBInstanceByName("DataBaseHelperServiceEJB/local")).persist(fila);
        } catch (Exception e) {
            // Rolled back before rethrowing, so no transaction is left open on the thread for the
            // next save.
            transacciones.rollback();
            throw e;
        }
        transacciones.commit();
    }
}

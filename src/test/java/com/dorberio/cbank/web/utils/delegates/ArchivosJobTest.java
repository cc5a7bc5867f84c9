package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.transaction.TransactionManager;

import org.apache.openejb.loader.SystemInstance;
import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.seguimientoAnticipoPrefin.SeguimientoAnticipoPrefinanciacion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.security.PasswordAdmin;
import com.dorberio.cbank.framework.security.PasswordInfo;
import com.dorberio.cbank.framework.security.STDAuthenticationService;

/** What the program writes in the bank's folders and tells other systems: a Comex activation report, the unsafe-IP alert, the due transfers of the agenda, and the login of the JAAS policy against the directory. */
public class ArchivosJobTest {

    /**
     * Shared by every test and set once in start(); the operations made by operacion() belong to
     * this operator's adherent and are of this type.
     */
    private static Operador operador;
    private static TipoOperacion tipo;

    @BeforeClass
    public static void start() throws Exception {
        // Host.start() has to run before any store or find, and every test here depends on it.
        Host.start();
        operador = Operaciones.operador("61700", "61700001");
        tipo = new TipoOperacion();
        tipo.setBusinessPK(6170L);
        tipo.setDescripcion("Operacion 6170");
        tipo.setShortDescription("Operacion 6170");
        tipo.setComponentBusinessPK("C6170");
        // The instance returned by store replaces the local one, so the operations made later
        // refer to the stored type.
        tipo = Host.store(tipo);
    }

    /** The activation of an advance and pre-financing follow-up leaves its report, named after the operation and the adherent, in the bank's folder. */
    @Test
    public void aFollowUpActivationLeavesItsReportInTheBanksFolder() throws Exception {
        SeguimientoAnticipoPrefinanciacion seguimiento = new SeguimientoAnticipoPrefinanciacion();
        seguimiento.setNroOperacionTesin(6170);
        seguimiento.setImporteOriginal(12000d);
        seguimiento.setAcreedorExterior("Proveedor del Exterior Ltd");
        seguimiento.setDivisa("USD");
        seguimiento.setSaldoAplicacion(12000d);
        seguimiento.setPais("ALEMANIA");
        seguimiento.setFechaLiquidacion(new Date());
        seguimiento.setFechaLimiteEmbarque(new Date());
        seguimiento.setListaPermisosEmbarque(new HashSet());
        Long sapp = Host.store(seguimiento).getId();
        // The follow-up's id goes into the operation's only TEF as the text value of the attribute
        // "sappID".
        Long operacion = operacion(PKConstants.ESTADO_OPERACION_CONFECCIONADA, new Date(), "sappID", sapp.toString());

        new ComexExportarOperacionDelegate().generarReporteDespuesActivarOperacionSAP(operacion.toString(), operador.getId(), new HashMap());

        // The operation's id comes first, then fixed parts; "61700001" is the operator's second
        // argument in start(). With operation 42, for example, the prefix is
        // "42_0_Solicitud_01_61700001_00_".
        String prefijo = operacion + "_0_Solicitud_01_61700001_00_";
        // listFiles returns null when the folder is missing, so a missing bi.datos.dir/SAP fails
        // with a NullPointerException rather than an assertion. Exactly one file must carry the
        // prefix.
        File[] reportes = new File(System.getProperty("bi.datos.dir"), "SAP").listFiles((dir, name) -> name.startsWith(prefijo));
        assertEquals(1, reportes.length);
        // ISO-8859-1 maps each byte to one char, so the check for the PDF header holds on binary
        // content.
        assertTrue(new String(Files.readAllBytes(reportes[0].toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    /** A signed transfer due later is listed among the adherent's due dates with its amount; a pending one only among the pending. */
    @Test
    public void aSignedTransferDueLaterIsListedWithItsAmount() throws Exception {
        // The transfer falls due three days from now and is signed; the amount is stored as text
        // and compared as that same string.
        operacion(PKConstants.ESTADO_OPERACION_FIRMADA, dia(3), "amount", "1500.5");
        AgendaDelegate agenda = new AgendaDelegate();
        String adherente = operador.getAdherente().getId().toString();

        List firmadas = agenda.getTransfersExpirationDateFirmadas(adherente, new HashMap());
        assertEquals(1, firmadas.size());
        assertEquals("1500.5", ((Map) firmadas.get(0)).get("amount"));
        assertEquals(1, agenda.getTransfersExpirationDate(adherente, new HashMap()).size());
        assertTrue(agenda.getTransfersExpirationDatePendientes(adherente, new HashMap()).isEmpty());
    }

    /**
     * An address under an unsafe prefix (10.1.) is unsafe, one outside it is not; a login from an unsafe IP leaves a request
     * for the mail agent, addressed as set and naming the adherent.
     */
    @Test
    public void anUnsafeIpLoginIsReportedByMail() throws Exception {
        // Only request files named with a time at or after this instant count. Files left by
        // earlier runs are ignored.
        long antes = System.currentTimeMillis();
        IPControlDelegate control = new IPControlDelegate();

        assertTrue(control.isNonSecureRemoteIP("10.1.2.3"));
        // The prefix keeps its final dot, so "10.12." is outside "10.1.".
        assertFalse(control.isNonSecureRemoteIP("10.12.2.3"));
        control.sendNonSecureIPAlert("200030", "DNI 12345678");

        File[] pedidos = new File(System.getProperty("mail.template.dest.file.path")).listFiles(
                (dir, name) -> name.matches("\\d+\\.mail") && Long.parseLong(name.substring(0, name.length() - 5)) >= antes);
        assertEquals(1, pedidos.length);
        String pedido = new String(Files.readAllBytes(pedidos[0].toPath()), StandardCharsets.ISO_8859_1);
        // Matching up to the newline checks the whole value, not just its start.
        assertTrue(pedido.contains("ToAddress=seguridad@bank.example\n"));
        assertTrue(pedido.contains("Template=avisoGenerico.html\n"));
        assertTrue(pedido.contains("TagContent2=\"Adherente: 200030\""));
    }

    /** The JAAS policy BCCLBI lets in a user of the directory with its password, and no one else. */
    @Test
    public void theLoginPolicyChecksTheUserAgainstTheDirectory() throws Exception {
        // The user key is built from these four parts joined by hyphens, as it is written in the
        // calls below.
        new PasswordAdmin().setPasword(new PasswordInfo("01", "61700002", "00", "61701", "Clave6170".getBytes("ASCII")));

        assertTrue(new STDAuthenticationService("01-61700002-00-61701", "Clave6170").authenticate());
        assertFalse(new STDAuthenticationService("01-61700002-00-61701", "Clave6171").authenticate());
        // The password is right but the user number is not in the directory.
        assertFalse(new STDAuthenticationService("01-61700009-00-61701", "Clave6170").authenticate());
    }

    /** An operation of the operator's adherent, in the state given, with one TEF activated on the date and holding the attribute. */
    private static Long operacion(Long estado, Date activacion, String atributo, String valor) throws Exception {
        TefAtributoDef definicion = new TefAtributoDef();
        definicion.setNombre(atributo);
        definicion.setBeanField(atributo);
        TefAtributoValue valorTef = new TefAtributoValue();
        valorTef.setTipoAtributo(Host.store(definicion));
        valorTef.setValue(valor);
        Tef tef = new Tef();
        tef.setActivationDate(activacion);
        tef.setAtributos(new HashSet(Collections.singleton(valorTef)));
        EstadoOperacion estadoOperacion = new EstadoOperacion();
        // get(0) fails if no TipoEstado has this businessPK.
        estadoOperacion.setTipoEstado((TipoEstado) Host.find(TipoEstado.class, Collections.singletonMap("businessPK", estado)).get(0));
        estadoOperacion.setFechaCreacion(new Date());
        Operacion operacion = new Operacion();
        operacion.setTipoOperacion(tipo);
        operacion.setAdherenteId(operador.getAdherente().getId());
        operacion.setTefs(new HashSet(Collections.singleton(tef)));
        operacion.setEstadosOperacion(new HashSet(Collections.singleton(estadoOperacion)));
        Long id = Host.store(operacion).getId();
        // The state's id is read only after the operation is stored. The last state is set inside
        // a transaction so the change to the found operation is committed.
        TransactionManager transactions = SystemInstance.get().getComponent(TransactionManager.class);
        transactions.begin();
        Host.find(Operacion.class, id).setUltimoEstadoId(estadoOperacion.getId());
        transactions.commit();
        return id;
    }

    /**
     * A date some days from now with the current time of day kept; dia(3) is three days ahead.
     */
    private static Date dia(int dias) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, dias);
        return calendar.getTime();
    }
}

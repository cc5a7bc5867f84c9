/*
 * Exercises the foreign trade beans against stubs of their outside systems. Before the class, if
 * gdp.url is unset, it is pointed at a free local port and the GDP stub server is published. After
 * the class, the server is stopped and the property cleared, each only if this class did the
 * matching step. Each test seeds a stub (GdpInstances or BPMServiceStub) or uses data the stubs
 * hold, calls a bean directly, and reads the result or the stub's state back. Every bean call gets
 * the same static LOG map.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.dto.comex.sap.PermisoEmbarqueSAPTesinDTO;
import coop.bancocredicoop.dto.comex.sap.SeguimientoAnticipoPrefinTesinDTO;
import coop.bancocredicoop.esb.integration.djai.ConsultaReferenciaXmlRequest;
import coop.bancocredicoop.esb.integration.djai.ConsultarReferenciaReturn;
import coop.bancocredicoop.esb.integration.djai.Referencia;
import coop.bancocredicoop.gdp.sapb.facade.SapbDTO;
import coop.bancocredicoop.gdp.stub.GdpInstances;
import coop.bancocredicoop.gdp.stub.GdpStubServer;
import coop.bancocredicoop.pabibd.dto.PABIInProcessDTO;
import coop.bancocredicoop.service.integration.bpm.stub.BPMServiceStub;

/** The foreign trade beans' other systems: the GDP facades, TESIN, the BPM server and the import declarations (ESB), through the beans' own clients. */
public class ComexExternalSystemsTest {

    /**
     * Shared by all tests and passed to every bean call; the tests never read it.
     */
    private static final Map<String, Object> LOG = new HashMap<String, Object>();

    /**
     * True only when publish returned a non-empty result, so stop is called only for a server this
     * class started.
     */
    private static boolean published;

    /**
     * Marks that this class supplied gdp.url, so a value set from outside is left in place
     * afterwards.
     */
    private static boolean urlSet;

    @BeforeClass
    public static void publishGdp() throws Exception {
        if (System.getProperty("gdp.url") == null) {
            // Port 0 makes the system pick a free port; the socket is closed before publishing so
            // the stub can bind that port.
            ServerSocket socket = new ServerSocket(0);
            int port = socket.getLocalPort();
            socket.close();
            System.setProperty("gdp.url", "http://localhost:" + port + "/gdp");
            urlSet = true;
        }
        published = !GdpStubServer.publish().isEmpty();
    }

    @AfterClass
    public static void stopGdp() {
        if (published) {
            GdpStubServer.stop();
        }
        if (urlSet) {
            System.clearProperty("gdp.url");
        }
    }

    @Test
    public void gdpInstanceOfAnOperationIsFoundAndActivated() throws Exception {
        SapbDTO solicitud = new SapbDTO();
        solicitud.setIdOperacionBanca(Long.valueOf(640001));
        // Registers a stub instance under "sapb" for operation 640001; the bean must find this
        // same instance by the operation number.
        GdpInstances.Instance instancia = GdpInstances.crear("sapb", Long.valueOf(640001), solicitud);
        SeguimientoAnticPrefinServiceEJB bean = new SeguimientoAnticPrefinServiceEJB();

        assertEquals(instancia.id.toString(), bean.getInstanceId(Long.valueOf(640001), LOG));
        assertFalse(bean.activarInstanciaBPM(instancia.id, Boolean.TRUE, LOG).getResponse().isError());
        // Reads the stub's record back to confirm the activation reached it.
        assertEquals(GdpInstances.ACTIVADA, GdpInstances.get("sapb", instancia.id).estado);
    }

    @Test
    public void sappOperationInTheAuthorizedStateIsReportedAuthorized() throws Exception {
        SapbDTO solicitud = new SapbDTO();
        solicitud.setIdOperacionBanca(Long.valueOf(640002));
        solicitud.setIdOperacionSapb(640002);
        // The state is set directly on the stub record; the test expects state 1 to make the SAPP
        // query return true.
        GdpInstances.crear("sapb", Long.valueOf(640002), solicitud).estado = 1;

        assertTrue(new SeguimientoAnticPrefinServiceEJB().consultarEstadoOperacionSAPP(Long.valueOf(640002), LOG).booleanValue());
    }

    @Test
    public void tesinPermitsOfASappOperation() throws Exception {
        SeguimientoAnticipoPrefinTesinDTO operacion = new SeguimientoAnticipoPrefinTesinDTO();
        operacion.setIdOperacionSap(Long.valueOf(3301));
        List<PermisoEmbarqueSAPTesinDTO> permisos = new SeguimientoAnticPrefinServiceEJB().getPermisosEmbarquePorSAPP(operacion, LOG);
        assertEquals(1, permisos.size());
        PermisoEmbarqueSAPTesinDTO libre = permisos.get(0);
        assertEquals("16001EC01000001Z", libre.getNumeroPermiso());
        assertEquals("USD", libre.getDivisa());
        assertEquals(12500.5, libre.getSaldoDisponible().doubleValue(), 0.001);
        assertTrue(libre.getEsNuevaAplicacion().booleanValue());
    }

    @Test
    public void bpmInstanceAwaitingActivationIsActivated() throws Exception {
        // Each call creates a fresh BPM instance, so this test and remoteFailuresAreWrapped do not
        // share state.
        String instancia = new BPMServiceStub().createProcessInstance(null, new PABIInProcessDTO());
        PagoAnticipadoEJB bean = new PagoAnticipadoEJB();

        // The order matters: the instance awaits activation until sendActivToBPM runs, and no
        // longer afterwards.
        assertTrue(bean.isAwaitingActivation(instancia, LOG));
        bean.sendActivToBPM(instancia, LOG);
        assertFalse(bean.isAwaitingActivation(instancia, LOG));
    }

    @Test
    public void importDeclarationStateOverTheEsb() throws Exception {
        Referencia referencia = new Referencia();
        referencia.setTipo("1");
        referencia.setCodigo("26001DJAI000001A");
        ConsultaReferenciaXmlRequest consulta = new ConsultaReferenciaXmlRequest();
        consulta.setCuit(new Numeric("30712345671"));
        consulta.setReferencia(referencia);

        ConsultarReferenciaReturn djai = new PagoAnticipadoEJB().obtenerEstado(consulta).getConsultarReferenciaReturn();
        assertEquals("OFIC", djai.getEstado());
        // compareTo ignores scale, so a returned 25000 and the expected 25000.00 both give 0.
        assertEquals(0, new BigDecimal("25000.00").compareTo(djai.getMonto().getValue()));
        assertNull(djai.getArrayErrores());
    }

    /** Failures of TESIN and of the BPM server reach the caller as the beans' own exceptions. */
    @Test
    public void remoteFailuresAreWrapped() throws Exception {
        SeguimientoAnticipoPrefinTesinDTO desconocida = new SeguimientoAnticipoPrefinTesinDTO();
        // Operation -1 is expected to be unknown; the bean's BusinessException must carry the id
        // in its message.
        desconocida.setIdOperacionSap(Long.valueOf(-1));
        try {
            new SeguimientoAnticPrefinServiceEJB().getPermisosEmbarquePorSAPP(desconocida, LOG);
            fail("unknown SAPP operation answered");
        } catch (BusinessException expected) {
            assertTrue(expected.getMessage().contains("-1"));
        }
        String instancia = new BPMServiceStub().createProcessInstance(null, new PABIInProcessDTO());
        PagoAnticipadoEJB bean = new PagoAnticipadoEJB();
        // The first activation must succeed; repeating it on the same instance is expected to
        // throw a ProgramException with the bean's message.
        bean.sendActivToBPM(instancia, LOG);
        try {
            bean.sendActivToBPM(instancia, LOG);
            fail("second activation accepted");
        } catch (ProgramException expected) {
            assertEquals("Exception al enviar activacion a BPM", expected.getMessage());
        }
    }
}

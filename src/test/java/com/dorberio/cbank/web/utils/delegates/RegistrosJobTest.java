package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentType;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionType;
import com.dorberio.cbank.domain.component.contract.Afinidad;
import com.dorberio.cbank.domain.product.cuentas.RechazoChequeCausa;
import com.dorberio.cbank.domain.product.cuentas.RechazoChequeCausaMotivo;
import com.dorberio.cbank.domain.solicitud.Solicitud;

import coop.bancocredicoop.banca.service.ejb.component.impl.FunctionService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.domain.comprobantes.TipoComprobanteBuzon;
import coop.bancocredicoop.domain.repactadotarjeta.RepactadoTarjeta;
import coop.bancocredicoop.dto.puntagondola.PuntaGondolaDTO;
import coop.bancocredicoop.dto.urbano.DatosRepactadoUrbanoDTO;
import coop.bancocredicoop.service.delegates.piezapostal.PiezaPostalDelegate;
import coop.bancocredicoop.service.delegates.puntagondola.PuntaGondolaDelegate;
import coop.bancocredicoop.service.delegates.titulos.ComprobanteInversionDelegate;

/** Records that the program keeps and reads back through its mappings: functions, requests, affinity groups, rejected cheques, card re-agreements, vouchers and shelf promotions. */
public class RegistrosJobTest {

    private static Operador operador;
    private static Map logger;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        operador = Operaciones.operador("61600", "61600001");
        logger = Operaciones.logger(operador);
    }

    /** A new function is stored by adding it to its component. */
    @Test
    public void aNewFunctionIsStoredThroughItsComponent() throws Exception {
        Component componente = componente("616C");
        componente.setFunctions(new HashSet());
        componente = Host.store(componente);
        FunctionType tipo = new FunctionType();
        tipo.setBusinessPK(616L);
        Host.store(tipo);
        Map funcion = new HashMap();
        String[][] datos = { { "code", "616F" }, { "description", "Funcion 616" }, { "enabled", "true" },
                { "esDeOperacion", "true" }, { "esDeConsulta", "false" }, { "functionVisible", "true" },
                { "functionAdministrable", "false" }, { "executer", "-" }, { "logLevel", "1" }, { "type", "616" },
                { "componentId", componente.getId().toString() } };
        for (String[] dato : datos) {
            funcion.put(dato[0], dato[1]);
        }

        ((FunctionService) ServiceLocator.getInstance().getEJBInstance(FunctionService.class)).store(funcion, logger);

        List guardadas = Host.find(Function.class, Collections.singletonMap("code", "616F"));
        assertEquals(1, guardadas.size());
        assertEquals(componente.getId(), ((Function) guardadas.get(0)).getComponent().getId());
    }

    /** The adherent's active requests are listed, and one is read back by its id. */
    @Test
    public void anAdherentsRequestsAreListedAndReadBack() throws Exception {
        Solicitud solicitud = new Solicitud();
        solicitud.setAdherente(operador.getAdherente());
        solicitud.setAdherenteId(operador.getAdherente().getId());
        solicitud.setOperador(operador);
        solicitud.setCuentaDebito(Operaciones.account("005", "616001", "CA", Operaciones.pesos()));
        solicitud.setStatus("P");
        solicitud.setFechaConfeccion(new Date());
        solicitud.setItemsSolicitud(new HashSet());
        String id = Host.store(solicitud).getId().toString();
        SolicitudDelegate solicitudes = new SolicitudDelegate();

        List listadas = solicitudes.searchAll(Collections.singletonMap("idAdherente", operador.getAdherente().getId()), logger);
        assertEquals(1, listadas.size());
        assertEquals(id, ((Map) listadas.get(0)).get("id"));
        assertEquals("P", solicitudes.search(Collections.singletonMap("id", id), logger).get("status"));
    }

    /** A group whose Cabal account or number another group holds is a duplicate, whether it is new or stored; the group itself is not. */
    @Test
    public void anAffinityGroupDuplicatesAnotherButNotItself() throws Exception {
        Afinidad grupo = new Afinidad();
        grupo.setGad_business_id(616L);
        grupo.setGad_cuenta_cabal("0050061600");
        grupo.setGad_activo(new Date());
        Long id = Host.store(grupo).getGad_id();
        GruposAfinidadDelegate grupos = new GruposAfinidadDelegate();

        assertTrue(grupos.existeAfinidad("0050061600", 617L, null));
        assertTrue(grupos.existeAfinidad("0050061699", 616L, null));
        assertFalse(grupos.existeAfinidad("0050061600", 616L, id));
        assertFalse(grupos.existeAfinidad("0050061699", 617L, null));
    }

    /** A rejected cheque is described by its cause, or by its subcause when there is one. */
    @Test
    public void aRejectedChequeIsDescribedByItsCauseOrSubcause() throws Exception {
        RechazoChequeCausa causa = new RechazoChequeCausa();
        causa.setBusinessPK("616");
        causa.setDescripcion("Sin fondos suficientes");
        Host.store(causa);
        RechazoChequeCausaMotivo motivo = new RechazoChequeCausaMotivo();
        motivo.setBusinessPK("616_2");
        motivo.setDescripcion("Cuenta cerrada");
        Host.store(motivo);
        AccountDelegate cuentas = new AccountDelegate();

        assertEquals("Sin fondos suficientes", ((Map) cuentas.getDetalleMotivoRechazo("616", "0", logger).get(0)).get("motivo"));
        assertEquals("Cuenta cerrada", ((Map) cuentas.getDetalleMotivoRechazo("616", "2", logger).get(0)).get("motivo"));
    }

    /** A card's new delivery address and hours, sent for a postal piece, is kept. */
    @Test
    public void aCardsNewDeliveryIsKept() throws Exception {
        DatosRepactadoUrbanoDTO repactado = new DatosRepactadoUrbanoDTO();
        repactado.setPiezaPostal("P616001");
        repactado.setTipoDocumento("01");
        repactado.setNumeroDocumento("12345678");
        repactado.setDiasHorarios("Lunes a viernes de 9 a 13");
        repactado.setDomicilioCalle("AV RIVADAVIA");
        repactado.setDomicilioNumero("5000");
        repactado.setDomicilioCodigoPostal("1405");

        new PiezaPostalDelegate().repactadoPiezaPostal(repactado);

        List guardados = Host.find(RepactadoTarjeta.class, Collections.singletonMap("piezaPostal", "P616001"));
        assertEquals(1, guardados.size());
        assertEquals("AV RIVADAVIA", ((RepactadoTarjeta) guardados.get(0)).getDomicilioCalle());
    }

    /** A mailbox voucher type is found by the number of its code. */
    @Test
    public void aVoucherTypeIsFoundByItsCodeNumber() throws Exception {
        TipoComprobanteBuzon tipo = new TipoComprobanteBuzon();
        tipo.setCodigoComprobanteBuzon("616");
        tipo.setDescripcion("Comprobante de retenciones");
        Host.store(tipo);

        assertEquals("Comprobante de retenciones",
                new ComprobanteInversionDelegate().buscarPorCodigoComprobanteBuzon(616).getDescripcion());
    }

    /** A shelf promotion is kept with its image in the bank's folder, and another one for the same days is refused. */
    @Test
    public void aShelfPromotionIsKeptAndAnotherForTheSameDaysRefused() throws Exception {
        Host.store(componente("616G"));
        PuntaGondolaDelegate gondola = new PuntaGondolaDelegate();
        PuntaGondolaDTO promocion = promocion(1, 10);
        promocion.setNombreImagen("promo616.png");
        promocion.setBinarioImagen(new byte[] { 1, 2, 3 });

        gondola.guardarPuntaGondola(promocion);

        assertTrue(new File(System.getProperty("bi.datos.dir"), "PG/IMAGES").list().length > 0);
        assertEquals("punta.gondola.error.promos.por.fecha", gondola.validarPuntaGondola(promocion(5, 20)));
        assertEquals("", gondola.validarPuntaGondola(promocion(11, 20)));
    }

    private static PuntaGondolaDTO promocion(int desde, int hasta) {
        PuntaGondolaDTO promocion = new PuntaGondolaDTO();
        promocion.setCodPaquete("616P");
        promocion.setCodSegmento("616S");
        promocion.setCodComponente("616G");
        promocion.setEnabled(Boolean.TRUE);
        promocion.setFechaVigencia(dia(desde));
        promocion.setFechaFinalizacion(dia(hasta));
        return promocion;
    }

    private static Date dia(int dias) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, dias);
        return calendar.getTime();
    }

    /** A component of a type of its own, as the components' list shows each with its type. */
    private static Component componente(String codigo) throws Exception {
        ComponentType tipo = new ComponentType();
        tipo.setCode(codigo + "T");
        Component componente = new Component();
        componente.setBusinessPK(codigo);
        componente.setComponentType(Host.store(tipo));
        return componente;
    }
}

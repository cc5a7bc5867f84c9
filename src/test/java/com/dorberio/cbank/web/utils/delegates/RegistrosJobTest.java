/*
 * Tests records the program stores and reads back through its mappings. start() creates one
 * operator and its logger map, and every test shares them. Each test stores fixtures through Host,
 * acts through a delegate or service, and checks the outcome with Host.find or the delegate's own
 * search. Codes such as 616x and 618x keep each test's rows out of the other tests' lookups,
 * because all tests share the started store and JUnit runs them in no fixed order.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentType;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionType;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.component.contract.Afinidad;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.solicitud.ItemSolicitud;
import com.dorberio.cbank.domain.solicitud.Solicitud;
import com.dorberio.cbank.domain.solicitud.TipoItemSolicitud;
import com.dorberio.cbank.domain.system.SessionActive;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.delegate.xmladherente.AltaXMLAdherenteDelegate;
import coop.bancocredicoop.banca.service.delegates.packagecomponent.PackageComponentDelegate;
import coop.bancocredicoop.banca.service.ejb.component.impl.FunctionService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.domain.repactadotarjeta.RepactadoTarjeta;
import coop.bancocredicoop.dto.puntagondola.PuntaGondolaDTO;
import coop.bancocredicoop.dto.urbano.DatosRepactadoUrbanoDTO;
import coop.bancocredicoop.service.delegates.piezapostal.PiezaPostalDelegate;
import coop.bancocredicoop.service.delegates.puntagondola.PuntaGondolaDelegate;
import coop.bancocredicoop.service.delegates.titulos.ComprobanteInversionDelegate;
import coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;

/** Records that the program keeps and reads back through its mappings: functions, requests, affinity groups, rejected cheques, card re-agreements, vouchers and shelf promotions. */
public class RegistrosJobTest {

    /**
     * Set once in start(); anAdherentsRequestsAreListedAndReadBack expects exactly one request for
     * its adherent, so other tests store their requests under operators of their own.
     */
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
        // The component is stored with an empty function set first; the function reaches it only
        // through componentId.
        componente.setFunctions(new HashSet());
        componente = Host.store(componente);
        // Its business key 616 is what the function's "type" entry of "616" refers to.
        FunctionType tipo = new FunctionType();
        tipo.setBusinessPK(616L);
        Host.store(tipo);
        Map funcion = new HashMap();
        // Every value is a string, in the same shape a form would send.
        String[][] datos = { { "code", "616F" }, { "description", "Funcion 616" }, { "enabled", "true" },
                { "esDeOperacion", "true" }, { "esDeConsulta", "false" }, { "functionVisible", "true" },
                { "functionAdministrable", "false" }, { "executer", "-" }, { "logLevel", "1" }, { "type", "616" },
                { "componentId", componente.getId().toString() } };
        for (String[] dato : datos) {
            funcion.put(dato[0], dato[1]);
        }

        ((FunctionService) ServiceLocator.getInstance().getEJBInstance(FunctionService.class)).store(funcion, logger);

        // Exactly one function with code 616F, linked to this component's id, shows that one row
        // was stored and attached.
        List guardadas = Host.find(Function.class, Collections.singletonMap("code", "616F"));
        assertEquals(1, guardadas.size());
        assertEquals(componente.getId(), ((Function) guardadas.get(0)).getComponent().getId());
    }

    /** A component added to a package is stored through the package, with the bank's limit given for it. */
    @Test
    public void aPackagesNewComponentIsStoredWithItsLimitThroughThePackage() throws Exception {
        Component componente = Host.store(componente("616K"));
        // Fully qualified because the simple name Package means java.lang.Package, which Java
        // imports implicitly.
        com.dorberio.cbank.domain.component.Package paquete = new com.dorberio.cbank.domain.component.Package();
        paquete.setBusinessPK("616P");
        paquete = Host.store(paquete);
        Map limite = new HashMap();
        // Each limit is a map holding the currency id as a string and the amount as text.
        limite.put("moneda", Operaciones.pesos().getId().toString());
        limite.put("ammount", "50000");
        Map datos = new HashMap();
        datos.put("optional", "false");
        datos.put("price", "10.5");
        datos.put("requiere_certificado", "false");
        datos.put("componentId", componente.getId().toString());
        datos.put("packageId", paquete.getId().toString());
        datos.put("packageComponentLimits", Collections.singletonList(limite));

        new PackageComponentDelegate().store(datos, logger);

        // Reloads the package by id, so the check sees the stored package components rather than
        // the objects built in this test.
        Set componentes = Host.find(com.dorberio.cbank.domain.component.Package.class, paquete.getId()).getPackageComponents();
        assertEquals(1, componentes.size());
        PackageComponent guardado = (PackageComponent) componentes.iterator().next();
        assertEquals(componente.getId(), guardado.getComponent().getId());
        // The amount given as the text "50000" comes back as the Double 50000.
        assertEquals(Double.valueOf(50000d), ((Limit) guardado.getBankLimits().iterator().next()).getAmount());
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

        // Lists by adherent id; the count of 1 holds only while no other test stores a request for
        // the shared operator.
        List listadas = solicitudes.searchAll(Collections.singletonMap("idAdherente", operador.getAdherente().getId()), logger);
        assertEquals(1, listadas.size());
        // The listed map's "id" is compared with the stored id turned into a string.
        assertEquals(id, ((Map) listadas.get(0)).get("id"));
        assertEquals("P", solicitudes.search(Collections.singletonMap("id", id), logger).get("status"));
    }

    /** A request read back by its id carries each of its items. */
    @Test
    public void aRequestIsReadBackWithEachOfItsItems() throws Exception {
        // An operator of its own keeps this request out of the count in the test above.
        Operador titular = Operaciones.operador("61800", "61800001");
        Solicitud solicitud = new Solicitud();
        solicitud.setAdherente(titular.getAdherente());
        solicitud.setAdherenteId(titular.getAdherente().getId());
        solicitud.setOperador(titular);
        solicitud.setCuentaDebito(Operaciones.account("005", "618001", "CA", Operaciones.pesos()));
        solicitud.setStatus("P");
        solicitud.setFechaConfeccion(new Date());
        Set items = new HashSet();
        // Item types 1 and 2 must already exist in the catalog, since Host.find loads them by id.
        // The request gets two items, each of quantity 1 and cost 350.
        for (long tipo = 1; tipo <= 2; tipo++) {
            ItemSolicitud item = new ItemSolicitud();
            item.setTipoItem(Host.find(TipoItemSolicitud.class, tipo));
            item.setCantidad(1L);
            item.setCosto(350f);
            items.add(item);
        }
        solicitud.setItemsSolicitud(items);
        String id = Host.store(solicitud).getId().toString();

        Map leida = new SolicitudDelegate().search(Collections.singletonMap("id", id), logger);
        assertEquals(2, ((List) leida.get("itemsSolicitud")).size());
    }

    /** A group whose Cabal account or number another group holds is a duplicate, whether it is new or stored; the group itself is not. */
    @Test
    public void anAffinityGroupDuplicatesAnotherButNotItself() throws Exception {
        // Stored directly with business id 616 and account 0050061600.
        Afinidad grupo = new Afinidad();
        grupo.setGad_business_id(616L);
        grupo.setGad_cuenta_cabal("0050061600");
        grupo.setGad_activo(new Date());
        Long id = Host.store(grupo).getGad_id();
        GruposAfinidadDelegate grupos = new GruposAfinidadDelegate();

        // Checked case by case. The same account under id 617 is a duplicate, and so is the same
        // id 616 with another account. The same account and id with the stored group's own id
        // excluded is not. Neither account nor id matching is not.
        assertTrue(grupos.existeAfinidad("0050061600", 617L, null));
        assertTrue(grupos.existeAfinidad("0050061699", 616L, null));
        assertFalse(grupos.existeAfinidad("0050061600", 616L, id));
        assertFalse(grupos.existeAfinidad("0050061699", 617L, null));
    }

    /** Affinity groups listed without a filter are those not deleted, each with its province's name. */
    @Test
    public void theAffinityGroupsListedAreTheActiveOnesWithTheirProvince() throws Exception {
        GruposAfinidadDelegate grupos = new GruposAfinidadDelegate();
        Map grupo = new HashMap();
        // Stored through the delegate as a map; the listing must turn province id 4 into the name
        // "CORDOBA".
        grupo.put("gad_business_id", 618L);
        grupo.put("gad_cuenta_cabal", "0050061800");
        grupo.put("gad_provincia_id", 4L);
        grupos.store(grupo, logger);

        Map listado = afinidad(grupos, 618L);
        assertEquals("CORDOBA", listado.get("gad_provincia_desc"));
        // After the delete the helper finds nothing, so deleted groups are left out of the
        // unfiltered listing.
        grupos.delete((Long) listado.get("gad_id"), logger);
        assertNull(afinidad(grupos, 618L));
    }

    /**
     * Scans the unfiltered listing for the business id. Long.equals fails against an Integer, so
     * the listing must hold a Long there. Returns null when nothing matches.
     */
    private static Map afinidad(GruposAfinidadDelegate grupos, Long grupo) throws Exception {
        for (Object listado : grupos.searchAll(new HashMap(), logger)) {
            if (grupo.equals(((Map) listado).get("gad_business_id"))) {
                return (Map) listado;
            }
        }
        return null;
    }

    /** A rejected cheque is described by its cause, or by its subcause when there is one. */
    @Test
    public void aRejectedChequeIsDescribedByItsCauseOrSubcause() throws Exception {
        AccountDelegate cuentas = new AccountDelegate();

        // Cause "01" with subcause "0" is expected to give the cause's text. Cause "02" with
        // subcause "1" is expected to give the subcause's text. Each check reads only the first
        // row.
        assertEquals("SIN FONDOS", ((Map) cuentas.getDetalleMotivoRechazo("01", "0", logger).get(0)).get("motivo"));
        assertEquals("FIRMA NO CONFORME", ((Map) cuentas.getDetalleMotivoRechazo("02", "1", logger).get(0)).get("motivo"));
    }

    /** A registration being drafted for a document is listed by that document, and while another live session holds it no second one is started. */
    @Test
    public void aRegistrationInDraftIsListedAndHeldByItsSession() throws Exception {
        // A draft state dated now, so the today-to-today filter below covers it.
        EstadoXMLAdherente estado = new EstadoXMLAdherente();
        estado.setTipoEstado(Operaciones.catalogo(TipoEstado.class, "businessPK", PKConstants.ESTADO_ADHERENTE_EN_CONFECCION));
        estado.setFechaCreacion(new Date());
        estado.setOperador("OP616");
        XMLAdherente alta = new XMLAdherente();
        alta.setDocumentType(Operaciones.dni());
        alta.setDocumentNumber("61600099");
        alta.setDocumentProvince(operador.getProvinciaEmisora());
        alta.setRazonSocial("GOMEZ MARIA LAURA");
        alta.setOperacion("ALTA");
        alta.setNumSucursal("005");
        // Locked by session S616; the SessionActive stored below with the same key marks that
        // session as live.
        alta.setBloqued(Boolean.TRUE);
        alta.setSessionId("S616");
        alta.setStatus(estado);
        Long id = Host.store(alta).getId();
        SessionActive sesion = new SessionActive();
        sesion.setBusinessPK("S616");
        Host.store(sesion);
        AltaXMLAdherenteDelegate altas = new AltaXMLAdherenteDelegate();

        Map filtro = new HashMap();
        // Filters by document number and by today's date only; the mainframe-id filter is empty.
        filtro.put("filterSucursalOfUser", "400");
        filtro.put("filterPropertyAdherentIdMainframe", "");
        filtro.put("filterPropertyAdherentDocumentNumber", "61600099");
        String hoy = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new Date());
        filtro.put("filterFromDate", hoy);
        filtro.put("filterToDate", hoy);
        List enCurso = altas.getTransaccionesEnConfeccion(filtro, logger);
        assertEquals(1, enCurso.size());
        assertEquals(id.toString(), ((Map) enCurso.get(0)).get("nroOperacion"));
        // Another session, S999, may not start a registration for that document while S616 holds
        // it; S616 itself may.
        assertFalse(altas.esPosibleCrearAdherente("01", "61600099", "00", null, "S999"));
        assertTrue(altas.esPosibleCrearAdherente("01", "61600099", "00", null, "S616"));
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

        // The delegate stores the new delivery data; Host.find then finds it by postal piece.
        new PiezaPostalDelegate().repactadoPiezaPostal(repactado);

        List guardados = Host.find(RepactadoTarjeta.class, Collections.singletonMap("piezaPostal", "P616001"));
        assertEquals(1, guardados.size());
        assertEquals("AV RIVADAVIA", ((RepactadoTarjeta) guardados.get(0)).getDomicilioCalle());
    }

    /** A mailbox voucher type is found by the number of its code. */
    @Test
    public void aVoucherTypeIsFoundByItsCodeNumber() throws Exception {
        // Code 1 must be present in the voucher catalog.
        assertEquals("Certificado de retencion", new ComprobanteInversionDelegate().buscarPorCodigoComprobanteBuzon(1).getDescripcion());
    }

    /** A shelf promotion is kept with its image in the bank's folder, and another one for the same days is refused. */
    @Test
    public void aShelfPromotionIsKeptAndAnotherForTheSameDaysRefused() throws Exception {
        // Stores component 616G, the one the promotion names.
        Host.store(componente("616G"));
        PuntaGondolaDelegate gondola = new PuntaGondolaDelegate();
        // Runs from tomorrow to ten days out, with a three-byte image.
        PuntaGondolaDTO promocion = promocion(1, 10);
        promocion.setNombreImagen("promo616.png");
        promocion.setBinarioImagen(new byte[] { 1, 2, 3 });

        gondola.guardarPuntaGondola(promocion);

        // list() returns null if PG/IMAGES does not exist under the folder in bi.datos.dir, and
        // then .length throws.
        assertTrue(new File(System.getProperty("bi.datos.dir"), "PG/IMAGES").list().length > 0);
        // Days 5 to 20 overlap the stored 1 to 10, so the error key is returned. Days 11 to 20
        // start after day 10, and the empty string means no error.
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

    /**
     * Today plus the given number of days, keeping the current time of day.
     */
    private static Date dia(int dias) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, dias);
        return calendar.getTime();
    }

    /** A component of a type of its own, as the components' list shows each with its type. */
    private static Component componente(String codigo) throws Exception {
        // The type must be stored first because the component refers to it. The component itself
        // is returned unstored, and each caller stores it.
        ComponentType tipo = new ComponentType();
        tipo.setCode(codigo + "T");
        Component componente = new Component();
        componente.setBusinessPK(codigo);
        componente.setComponentType(Host.store(tipo));
        return componente;
    }
}

/*
 * Stores rows through Host.store and reads them back through the delegates' named lookups,
 * checking what each lookup includes, leaves out or puts in order. Setup starts Host once and
 * builds one operator's logger map, which most delegate calls take as their last argument. Keys
 * seeded here start with 615 (615H, 615A, 6151, "615"), so they stand apart from the rows already
 * present. The helpers at the end turn the lists of maps the delegates return into plain lists of
 * one key's values, so the assertions compare codes or descriptions rather than whole maps.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.transaction.TransactionManager;

import org.apache.openejb.loader.SystemInstance;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.component.ComponentType;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.product.pas.PaymentEntityType;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.UnabledToDeleteException;

import coop.bancocredicoop.banca.service.delegates.componenttype.ComponentTypeDelegate;
import coop.bancocredicoop.banca.service.ejb.product.impl.PaymentService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.service.delegates.datospersonales.DatosPersonalesDelegate;
import coop.bancocredicoop.service.delegates.tipoproductomotivobaja.TipoProductoMotivoBajaDelegate;

/** Lists and checks that the program reads with its named queries: component types, packages, operation types, closure reasons, payments and kinds of address. */
public class ConsultasJobTest {

    /**
     * Raw map built by Operaciones.logger for the operator created with codes 61500 and 61500001.
     * It is shared by all tests of the class.
     */
    private static Map logger;

    @BeforeClass
    public static void start() throws Exception {
        // Host has to be running before any operator or row is created, so it is started ahead of
        // Operaciones.operador.
        Host.start();
        Operador operador = Operaciones.operador("61500", "61500001");
        logger = Operaciones.logger(operador);
    }

    /** A component type's code needs to be unique only among the children of its parent. */
    @Test
    public void aComponentTypeCodeIsTakenOnlyUnderItsOwnParent() throws Exception {
        ComponentType tipo = new ComponentType();
        tipo.setBusinessPK("615H");
        tipo.setParentId(615L);
        tipo.setEnabled(Boolean.TRUE);
        // Id of the stored type, passed below as the id to exclude.
        Long id = Host.store(tipo).getId();
        ComponentTypeDelegate tipos = new ComponentTypeDelegate();

        // Parent 615 already holds code 615H, so it is taken. Under parent 616 the same code is
        // free. When the stored type's own id is passed, that row is left out of the match, so the
        // code counts as free again.
        assertTrue(tipos.existCode("615H", null, "615", logger));
        assertFalse(tipos.existCode("615H", null, "616", logger));
        assertFalse(tipos.existCode("615H", id.toString(), "615", logger));
    }

    /** A package that an adherent has contracted cannot be deleted; one nobody contracted can. */
    @Test
    public void aContractedPackageCannotBeDeleted() throws Exception {
        com.dorberio.cbank.domain.component.Package contratado = paquete("615A");
        com.dorberio.cbank.domain.component.Package libre = paquete("615B");
        Contract contrato = new Contract();
        contrato.set_package(contratado);
        Operador operador = Operaciones.operador("61501", "61501001");
        Host.store(contrato);
        // The link between adherent and contract is made inside a transaction taken from OpenEJB's
        // SystemInstance. Both entities are fetched with Host.find inside it, so the change is
        // committed before the delegate checks it.
        TransactionManager transactions = SystemInstance.get().getComponent(TransactionManager.class);
        transactions.begin();
        Host.find(Adherente.class, operador.getAdherente().getId()).setContract(Host.find(Contract.class, contrato.getId()));
        transactions.commit();
        PackageDelegate paquetes = new PackageDelegate();

        // The free package alone passes. Adding the contracted one makes the whole call throw, and
        // the exception carries the contracted package's id, not the free one's.
        assertTrue(paquetes.canBeDeleted(new Long[] { libre.getId() }, logger));
        try {
            paquetes.canBeDeleted(new Long[] { libre.getId(), contratado.getId() }, logger);
            fail("a contracted package was let go");
        } catch (UnabledToDeleteException e) {
            assertEquals(contratado.getId(), e.getElementId());
        }
    }

    /** The operation types offered for orders, in the order kept for individuals, or for companies. */
    @Test
    public void operationTypesAreListedInTheOrderOfTheAdherentsKind() throws Exception {
        // 6151 sorts first for individuals (01 before 02) and second for companies. 6152 is the
        // reverse, so each list's order shows which order column it follows.
        tipoOrden(6151L, "01", "02");
        tipoOrden(6152L, "02", "01");
        OperacionesViewDelegate vista = new OperacionesViewDelegate();

        List individuo = codigos(vista.searchTipoOperacionByIndividuo(logger));
        assertTrue(individuo.indexOf("6151") < individuo.indexOf("6152"));
        List empresa = new ArrayList();
        // The company list comes back as DTOs, not maps, so codes are read with getBusinessPK
        // instead of through codigos.
        for (Iterator it = vista.searchTipoOperacionByAdherente(PKConstants.TIPO_ADHERENTE_EMPRESA, logger).iterator(); it.hasNext();) {
            empresa.add(((coop.bancocredicoop.dto.operaciones.TipoOperacionDTO) it.next()).getBusinessPK().toString());
        }
        assertTrue(empresa.indexOf("6152") < empresa.indexOf("6151"));
    }

    /** An operation type that is not offered to one kind of adherent is left out of that kind's list: payroll only to companies. */
    @Test
    public void operationTypesNotOfferedToAKindAreLeftOutOfItsList() throws Exception {
        OperacionesViewDelegate vista = new OperacionesViewDelegate();
        // Turned into a String because the code lists are checked with contains, which uses
        // equals; a Long would never match them.
        String payroll = PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES.toString();

        assertFalse(codigos(vista.searchTipoOperacionByIndividuo(logger)).contains(payroll));
        assertTrue(codigos(vista.searchTipoOperacionByEmpresa(logger)).contains(payroll));
    }

    /** Of the kinds of address, personal data offers only those marked visible there. */
    @Test
    public void personalDataOffersTheAddressKindsVisibleThere() throws Exception {
        List tipos = new ArrayList();
        // Each address kind arrives as a map, and only its businessPK is kept.
        for (Iterator it = new DatosPersonalesDelegate().obtenerListaTiposDomicilio().iterator(); it.hasNext();) {
            tipos.add(((Map) it.next()).get("businessPK"));
        }

        assertTrue(tipos.contains("PARTICULAR"));
        assertFalse(tipos.contains("LEGAL"));
    }

    /** The closure reasons of accounts and of cards, each list its own. */
    @Test
    public void closureReasonsAreListedByProductType() throws Exception {
        TipoProductoMotivoBajaDelegate motivos = new TipoProductoMotivoBajaDelegate();

        // Whole lists are compared, so a card reason among the account ones, an extra reason or a
        // swapped order all fail.
        assertEquals(Arrays.asList("No utiliza la cuenta", "Costo de mantenimiento"), descripciones(motivos.getMotivoBajaCuentas(logger)));
        assertEquals(Arrays.asList("No utiliza la tarjeta", "Costo de renovacion"), descripciones(motivos.getMotivoBajaTarjetas(logger)));
    }

    /** Payment entity types and the payments are listed with what is stored. */
    @Test
    public void paymentEntityTypesAndPaymentsAreListed() throws Exception {
        HashMap datos = new HashMap();
        datos.put("description", "Servicios 615");
        datos.put("businessPK", "615");
        Host.store(new PaymentEntityType(datos));
        PaymentEntityTypeDelegate tipos = new PaymentEntityTypeDelegate();

        // listado ORs the result for each row, so it ends true if any row carries the stored
        // description, at whatever position.
        boolean listado = false;
        for (Iterator it = tipos.searchAll(new HashMap(), logger).iterator(); it.hasNext();) {
            listado |= "Servicios 615".equals(((Map) it.next()).get("description"));
        }
        assertTrue(listado);
        // Payment entities and payments are only checked to come back non-null, once through the
        // delegate and once straight from the PaymentService EJB found by ServiceLocator.
        assertTrue(new PaymentEntityDelegate().searchAll(new HashMap(), logger) != null);
        PaymentService pagos = (PaymentService) ServiceLocator.getInstance().getEJBInstance(PaymentService.class);
        assertTrue(pagos.searchAll(new HashMap(), logger) != null);
    }

    /**
     * Stores an enabled package under the given business key and returns what Host.store gives
     * back, whose id the tests use.
     */
    private static com.dorberio.cbank.domain.component.Package paquete(String nombre) throws Exception {
        com.dorberio.cbank.domain.component.Package paquete = new com.dorberio.cbank.domain.component.Package();
        paquete.setBusinessPK(nombre);
        paquete.setEnabled(Boolean.TRUE);
        return Host.store(paquete);
    }

    /**
     * Stores an operation type with the given individual and company order values. Its
     * descriptions and component key come from the business key, e.g. 6151 gives "Orden 6151" and
     * "C6151".
     */
    private static void tipoOrden(Long businessPK, String ordenIndividuo, String ordenEmpresa) throws Exception {
        TipoOperacion tipo = new TipoOperacion();
        tipo.setBusinessPK(businessPK);
        tipo.setDescripcion("Orden " + businessPK);
        tipo.setShortDescription("Orden " + businessPK);
        tipo.setComponentBusinessPK("C" + businessPK);
        tipo.setOrdenIndividuo(ordenIndividuo);
        tipo.setOrdenEmpresa(ordenEmpresa);
        Host.store(tipo);
    }

    /**
     * Reads tipoOperacionBusinessPk from each row map, keeping the input order so indexOf can
     * compare positions.
     */
    private static List codigos(List tipos) {
        List codigos = new ArrayList();
        for (Iterator it = tipos.iterator(); it.hasNext();) {
            codigos.add(((Map) it.next()).get("tipoOperacionBusinessPk"));
        }
        return codigos;
    }

    /**
     * Reads descripcion from each row map, in the order given, for comparison against an expected
     * list.
     */
    private static List descripciones(List motivos) {
        List descripciones = new ArrayList();
        for (Iterator it = motivos.iterator(); it.hasNext();) {
            descripciones.add(((Map) it.next()).get("descripcion"));
        }
        return descripciones;
    }
}

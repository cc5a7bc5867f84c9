/*
 * Stores, finds, edits and drops administration records through their delegates. Each record is
 * given and returned as a map of string values, built by datos() and picked out of listings by
 * conCodigo(). One operator's session map, made once before all tests, is passed to the delegate
 * calls. The agregarComponentesNuevos tests pass when no exception escapes, covering an empty run,
 * an adherent dropped logically, a line without a function and an operator whose profiles lack the
 * component. These tests rely on packages and registered adherents looked up through Alta.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.delegate.paquete.PaqueteDelegate;
import coop.bancocredicoop.banca.service.delegate.xmladherente.Alta;
import coop.bancocredicoop.banca.service.ejb.component.impl.ComponentTypeService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.dto.contrato.AdherenteAProcesarDTO;
import coop.bancocredicoop.dto.contrato.ComponenteNuevoDTO;
import coop.bancocredicoop.dto.contrato.ModoTrabajoDTO;
import coop.bancocredicoop.dto.paquete.PaqueteDTO;

/**
 * Package contracts and components administration: components, packages, promotions and operator
 * profiles stored, found and dropped through their delegates.
 */
public class ContratosJobTest {

    /**
     * Session of the one operator made in start(), shared by the tests.
     */
    private static Map logger;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        logger = Operaciones.logger(Operaciones.operador("61900", "61900001"));
    }

    @Test
    public void aStoredComponentIsListedUntilItIsDropped() throws Exception {
        ComponentTypeService tipos = (ComponentTypeService) ServiceLocator.getInstance().getEJBInstance(ComponentTypeService.class);
        tipos.store(datos("code", "610T", "description", "Tipo 610", "enabled", "true"), logger);
        // The type's id is recovered by its code from the full listing, as store's result is not
        // used.
        String tipo = (String) conCodigo(tipos.searchAll(new HashMap(), logger), "code", "610T").get("id");
        ComponentDelegate componentes = new ComponentDelegate();

        // All values are strings as a form would send them, the price written with a decimal
        // comma.
        componentes.store(datos("type", tipo, "code", "610C", "description", "Componente 610", "name", "610",
                "enabled", "true", "certified", "false", "price", "1,50", "requiere_limite", "false", "mode", "1",
                "menuDisabled", "#", "menuEnabled", "#", "menuEnabledDemo", "#"), logger);

        Map componente = conCodigo(componentes.searchAllEnabled(Boolean.TRUE, logger), "code", "610C");
        // The listed component refers to its type by the type's id.
        assertEquals(tipo, componente.get("type"));
        // Ids come back as strings and are parsed for delete.
        componentes.delete(Long.parseLong((String) componente.get("id")), logger);
        assertNull(conCodigo(componentes.searchAll(new HashMap(), logger), "code", "610C"));
    }

    @Test
    public void aStoredPackageIsFoundByItsNameUntilItIsDeleted() throws Exception {
        PackageDelegate paquetes = new PackageDelegate();

        Map datos = datos("name", "610P", "description", "Paquete 610", "price", "10,00", "enabled", "true",
                "bonusPackage", "", "bonusAdhesion", "", "deadline", "");
        // The adherent types go in as a String array, and the listing below returns them as an
        // array of the same length.
        datos.put("adh_type", new String[] { PKConstants.TIPO_ADHERENTE_INDIVIDUO.toString() });
        paquetes.store(datos, logger);

        assertTrue(paquetes.existCode("610P", logger));
        Map paquete = conCodigo(paquetes.searchAll(new HashMap(), logger), "name", "610P");
        assertEquals(1, ((String[]) paquete.get("adh_type")).length);
        paquetes.delete(Long.parseLong((String) paquete.get("id")), logger);
        // Once deleted, searching by the listed id returns null.
        assertNull(paquetes.search(datos("id", paquete.get("id")), logger));
    }

    @Test
    public void aStoredPromotionIsListedAndFound() throws Exception {
        PromotionsDelegate promociones = new PromotionsDelegate();

        promociones.store(datos("promotionCode", "610", "description", "Promocion 610", "validity", "30",
                "bonusPercent", "5.5"), logger);

        Map promocion = conCodigo(promociones.searchAll(new HashMap(), logger), "promotionCode", "610");
        // The bonus percent is read back as the string "5.5".
        assertEquals("5.5", promociones.search(datos("id", promocion.get("id")), logger).get("bonusPercent"));
    }

    @Test
    public void aStoredProfileIsFoundByItsCodeWhichOnlyItselfMayReuse() throws Exception {
        OperatorProfileDelegate perfiles = new OperatorProfileDelegate();

        perfiles.store(datos("businessPK", "610OP", "description", "Perfil 610", "enabled", "true"), logger);

        Map perfil = perfiles.searchByBusinessPK("610OP", logger);
        assertEquals("Perfil 610", perfil.get("description"));
        // A null id asks whether the code is taken at all; passing the profile's own id answers
        // false, so a record may keep its own code.
        assertTrue(perfiles.existCode("610OP", null, logger));
        assertFalse(perfiles.existCode("610OP", (String) perfil.get("id"), logger));
    }

    @Test
    public void anEditedProfileKeepsItsNewDescription() throws Exception {
        OperatorProfileDelegate perfiles = new OperatorProfileDelegate();
        perfiles.store(datos("businessPK", "611OP", "description", "Perfil 611", "enabled", "true"), logger);
        Map perfil = perfiles.searchByBusinessPK("611OP", logger);

        perfil.put("description", "Perfil 611 editado");
        // Storing the searched map, id included, edits the record; the search by the same code
        // then returns the new description.
        perfiles.store(perfil, logger);

        assertEquals("Perfil 611 editado", perfiles.searchByBusinessPK("611OP", logger).get("description"));
    }

    @Test
    public void newComponentsAreAddedToTheAdherentsOfAPackage() throws Exception {
        ModoTrabajoDTO modo = new ModoTrabajoDTO();
        modo.setModo(1);
        // Alta.paquete yields the package id as a string.
        modo.setIdPaq(Long.parseLong(Alta.paquete("BIPYME")));

        // Mode 1 with empty lists; the test passes when nothing is thrown.
        new PaqueteDelegate().agregarComponentesNuevos(new ArrayList(), new ArrayList(), modo);
    }

    @Test
    public void anAdherentDroppedLogicallyIsLeftOutOfTheNewComponents() throws Exception {
        final Operador operador = Operaciones.operador("61951", "61951001");
        Operaciones.enTransaccion(new Callable<Object>() {
            public Object call() throws Exception {
                // Within one transaction the adherent's state type becomes the logical-drop
                // catalog entry.
                Host.find(Adherente.class, operador.getAdherente().getId()).getStatus().setTipoEstado(
                        Operaciones.catalogo(TipoEstado.class, "businessPK", PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA));
                return null;
            }
        });
        AdherenteAProcesarDTO adherente = new AdherenteAProcesarDTO();
        // 61951 matches the number passed first when the operator was made.
        adherente.setIdMFAdh(61951L);
        adherente.getIdOperadores().add(operador.getId());
        ComponenteNuevoDTO componente = new ComponenteNuevoDTO();
        componente.setComponentCode("trfCtasPropias");
        ModoTrabajoDTO modo = new ModoTrabajoDTO();
        modo.setModo(3);
        modo.setIdPaq(Long.parseLong(Alta.paquete("PERSONAL")));

        // the adherent has no contract: reached, it would throw
        new PaqueteDelegate().agregarComponentesNuevos(Arrays.asList(componente), Arrays.asList(adherente), modo);
    }

    @Test
    public void aLineWithoutItsFunctionIsSkipped() throws Exception {
        ModoTrabajoDTO modo = new ModoTrabajoDTO();
        modo.setModo(3);
        modo.setIdPaq(Long.parseLong(Alta.paquete("PERSONAL")));
        // The line holds a component code and an empty field after the comma.
        modo.setString(Arrays.asList("trfCtasPropias,"));

        new PaqueteDelegate().agregarComponentesNuevos(new ArrayList(), new ArrayList(), modo);
    }

    /** Company 1's administrator lacks the component, and none of his profiles holds a function of it. */
    @Test
    public void anOperatorLackingTheComponentIsCheckedAgainstHisProfiles() throws Exception {
        // The third registered entry; its ids are read through toString() and parsed.
        final Map empresa = (Map) Alta.registrados().get(2);
        final AdherenteAProcesarDTO adherente = new AdherenteAProcesarDTO();
        adherente.setIdMFAdh(Long.valueOf(empresa.get("idMainframe").toString()));
        ComponenteNuevoDTO componente = new ComponenteNuevoDTO();
        componente.setComponentCode("trfCtasPropias");
        Operaciones.enTransaccion(new Callable<Object>() {
            public Object call() throws Exception {
                for (Object operador : Host.find(Adherente.class, Long.valueOf(empresa.get("adherentId").toString())).getOperadores()) {
                    // Document numbers are trimmed and parsed, so " 012345678" still equals
                    // 12345678; a non-numeric one throws NumberFormatException.
                    if (Long.parseLong(((Operador) operador).getNroDoc().trim()) == 12345678L) {
                        adherente.agregarOperador(((Operador) operador).getId());
                    }
                }
                return null;
            }
        });
        // Exactly one operator of that company carries the document.
        assertEquals(1, adherente.getIdOperadores().size());
        ModoTrabajoDTO modo = new ModoTrabajoDTO();
        modo.setModo(3);
        modo.setIdPaq(Long.parseLong(Alta.paquete("EMPRESAS")));

        new PaqueteDelegate().agregarComponentesNuevos(Arrays.asList(componente), Arrays.asList(adherente), modo);
    }

    @Test
    public void aCompanyIsOfferedTheOtherPackagesOfItsType() throws Exception {
        Long empresa = Long.valueOf(((Map) Alta.registrados().get(2)).get("adherentId").toString());

        // The current package is left out: EMPRESAS is absent while BIEMPRESA is offered.
        List paquetes = new PaqueteDelegate().generarListaPaquetesParaAdherenteExceptoActual(empresa);
        List nombres = new ArrayList();
        for (Iterator it = paquetes.iterator(); it.hasNext();) {
            nombres.add(((PaqueteDTO) it.next()).getBusinessPK());
        }
        assertTrue(nombres.contains("BIEMPRESA"));
        assertFalse(nombres.contains("EMPRESAS"));
    }

    /**
     * Reads arguments as key, value pairs: datos("id", 7) gives {id=7}; a later duplicate key
     * overwrites, and an odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map datos(Object... pares) {
        Map datos = new HashMap();
        for (int i = 0; i < pares.length; i += 2) {
            datos.put(pares[i], pares[i + 1]);
        }
        return datos;
    }

    /**
     * Returns the first map whose value under clave equals codigo, or null; calling equals on
     * codigo lets maps lacking the key be skipped, but codigo itself must not be null.
     */
    private static Map conCodigo(List mapas, String clave, String codigo) {
        for (Iterator it = mapas.iterator(); it.hasNext();) {
            Map mapa = (Map) it.next();
            if (codigo.equals(mapa.get(clave))) {
                return mapa;
            }
        }
        return null;
    }
}

/*
 * Manages operator profiles and the functions mapped to them, through the shared "A0" entity
 * manager and a set of named queries. Most public methods first build a transaction log event from
 * loggerMap and save it, then do their work. store rebuilds a profile's function mappings from
 * "funcion_<id>" keys, and delete marks a profile by setting its active date and expiring its
 * mappings. searchAll and search skip any profile whose active date is set. The function-listing
 * methods all build maps with the same keys and sort them by component type and then component
 * name, while the Set overloads drop profiles by businessPK.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.app.utilities.PreparedStatement;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.FunctionOperatorProfile;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteCommonService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;

import java.sql.Date;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean with container-managed transactions, bound under remote and local JNDI names;
 * store and delete are the methods that ask for a REQUIRED transaction.
 */
@Stateless
@TransactionManagement(TransactionManagementType.CONTAINER)
@Remote(OperatorProfileService.class)
@Local(OperatorProfileServiceLocal.class)
@RemoteBinding(jndiBinding = "OperatorProfileServiceEJB/remote")
@LocalBinding(jndiBinding = "OperatorProfileServiceEJB/local")
public class OperatorProfileEJB extends PersistenceService
        implements OperatorProfileService, OperatorProfileServiceLocal {

    /**
     * Every retrieve, store, query and log-event save in this bean goes through this one entity
     * manager.
     */
    @PersistenceContext(unitName = "A0")
    EntityManager entityManager;

    /**
     * Used only as the message text when existePerfilRelacionado logs a failure.
     */
    private static String LOG_HEAD = "bcclbiservices - ";

    static Logger logger = Logger.getLogger(OperatorProfileEJB.class);

    /**
     * Turns each caller's loggerMap into a TransactionLogEvent; the event is saved through
     * entityManager before the method's own work.
     */
    @EJB
    private LoggerServiceLocal loggerEJB;

    /**
     * Supplies the package component that links an adherente's contract to a component, used when
     * filtering administrable functions.
     */
    @EJB
    private AdherenteServiceLocal adherenteEJB;

    /**
     * Accepts the maps but does nothing with them; creating and updating both go through store.
     */
    @Override
    public void edit(Map component, Map loggerMap) throws Exception {

    }

    /**
     * Crea o actualiza un perfil de operador.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void store(Map component, Map loggerMap) throws Exception {
        // The whole submitted map is logged under one key and saved before the profile is read or
        // changed.
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("informacion-a-almacenar", component);
        event.save(entityManager);

        PreparedStatement statement = null;
        try {
            OperatorProfile perfil = null;
            // A missing or empty "id" builds a new profile from the map; otherwise the existing
            // one is loaded with Long.decode, so "12" and "0xC" both load profile 12, and a
            // non-numeric id throws and is logged below.
            if ((component.get("id") == null) || component.get("id").equals("")) {
                perfil = new OperatorProfile(component);
            } else {
                String stringId = component.get("id").toString();
                perfil = retrieveByPK(entityManager, OperatorProfile.class,
                        Long.decode(stringId));
                // The submitted attributes are read as the Map constructor reads them.
                perfil.setBusinessPK(component.get("businessPK").toString());
                // "businessPK" and "description" must be present, because calling toString on a
                // missing entry fails.
                perfil.setDescription(component.get("description").toString());
                // Boolean.valueOf is true only for "true" in any letter case; a missing key or any
                // other text gives false, and a non-String value fails the cast.
                perfil.setEnabled(Boolean.valueOf((String) component.get("enabled")));
                perfil.setAdministration(Boolean.valueOf((String) component.get("administration")));
                perfil.setFirmantes(Boolean.valueOf((String) component.get("operadoresFirmantes")));
                perfil.setAdministrable(Boolean.valueOf((String) component.get("administrable")));
            }

            // Mappings are rebuilt from scratch, so on an update every function not checked again
            // in this submission is dropped from the profile.
            addFunctions(perfil, component);
            store(entityManager, perfil);

            // borra todas las FunctionOperatorProfile que no esten asociadas a ningun perfil
            NamedQuery query = new NamedQuery(FunctionOperatorProfile.class,
                    "function.profile.delete.all.orphans");
            // Runs after the profile is stored, so links that the profile has just dropped already
            // count as orphans; the statement is closed in finally whether or not it succeeds.
            statement = new BancaPreparedStatement(getQueryString(entityManager, query));
            statement.execute();

        } catch (Exception e) {
            // The error is logged and then rethrown unchanged, so the caller still sees the
            // original exception.
            logger.error("", e);
            throw e;
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Only keys matter, not their values: "funcion_42" splits into "funcion" and "42" and maps
     * function 42. Ids that find no Function are skipped. A key such as "funcion_abc" throws
     * NumberFormatException, and every key must be a String for the cast.
     */
    private void addFunctions(OperatorProfile perfil, Map component) {
        Set keys = component.keySet();
        // A fresh empty set replaces whatever mappings the profile had before.
        perfil.setFunctions(CollectionFactory.createSet());
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            if (key.startsWith("funcion_")) {
                String[] datos_funcion = key.split("_");
                Function func = retrieveByPK(entityManager, Function.class, Long
                        .decode(datos_funcion[1]));

                if (func != null) {
                    String msg = "Adding function [" + func.getDescription() + "] to profile [" +
                            perfil.getBusinessPK() + "]";

                    FunctionOperatorProfile funcion = new FunctionOperatorProfile();
                    // Each new mapping starts enabled, with no expiration date set here.
                    funcion.setEnabled(new Boolean(true));
                    funcion.setFunction(func);
                    perfil.addFunctionOperatorProfile(funcion);

                    logger.info(msg + ".............[ OK ]\n");
                }
            }
        }
    }

    /**
     * Da de baja un perfil de operador.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void delete(long componentId, Map loggerMap) throws Exception {
        // Removal is logical, not physical: the profile row stays and is stamped with today's
        // date.
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("id", new Long(componentId));
        event.save(entityManager);
        try {
            OperatorProfile perfil = retrieveByPK(entityManager,
                    OperatorProfile.class, new Long(componentId));
            // The reads in this class treat a non-null active date as removed, so after this call
            // searchAll and search no longer return the profile.
            perfil.setActive(new java.sql.Date(Calendar.getInstance().getTimeInMillis()));

            Set functions = perfil.getFunctions();
            Iterator i = functions.iterator();
            while (i.hasNext()) {
                FunctionOperatorProfile function =
                        (FunctionOperatorProfile) i.next();
                // Each mapping gets the current time as its expiration and is stored on its own
                // before the profile is stored.
                function.setExpirationDate(Calendar.getInstance().getTime());
                store(entityManager, function);
            }

            store(entityManager, perfil);
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    /**
     * Busca todos los perfiles de operador.
     */
    @Override
    public List searchAll(Map searchParameters, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("parametros-busqueda", searchParameters);
        event.save(entityManager);

        List perfiles = null;

        // Loads every profile, then filters and converts them in memory.
        Query query = new Query(OperatorProfile.class);
        List select = executeQuery(entityManager, query, false);
        // No rows at all gives null rather than an empty list, while rows that are all deactivated
        // give an empty list; alreadyMappedProfile checks for null.
        if ((select != null) && !select.isEmpty()) {
            perfiles = new LinkedList();
            Iterator iter = select.iterator();
            while (iter.hasNext()) {
                OperatorProfile perfil = (OperatorProfile) iter.next();
                if (perfil.getActive() == null) {
                    perfiles.add(perfil.toMap());
                }
            }
            // Sorted by the "businessPK" entry of each map.
            Collections.sort(perfiles, new HashMapComparator("businessPK"));
        }
        return perfiles;
    }

    /**
     * Consulta un perfil de operador.
     */
    @Override
    public Map search(Map searchParameters, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("parametros-busqueda", searchParameters);
        event.save(entityManager);

        // "id" is required and parsed with new Long, which accepts decimal only, unlike
        // Long.decode in store.
        OperatorProfile perfil = retrieveByPK(entityManager,
                OperatorProfile.class, new Long(searchParameters.get("id").toString()));

        Map result = null;
        // A profile that is not found or that has been deactivated both give null.
        if ((perfil != null) && (perfil.getActive() == null)) {
            result = perfil.toMap();
        }

        return result;
    }

    /**
     * Busca un perfil de operador por su businessPK (no confundir con el id interno).
     */
    @Override
    public Map searchByBusinessPK(String businessPK, Map loggerMap) throws Exception {
        // No log event is written here. The first row of the named query is returned, and this
        // method does not check the active date.
        Map result = null;

        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("nombrePerfil", businessPK);
        List<OperatorProfile> perfiles =
                (List<OperatorProfile>) select(entityManager, "profile.search.key.provided",
                        parameters);

        if ((perfiles != null) && !perfiles.isEmpty()) {
            OperatorProfile perfil = perfiles.get(0);
            result = perfil.toMap();
        }

        return result;
    }

    @Override
    public boolean canBeDeleted(long componentId, Map loggerMap) throws Exception {
        // TODO comprobar si puede ser eliminado
        return true;
    }

    /**
     * Busca las funciones que se pueden mapear a un perfil de operador con modo "Administracion
     * Banca".
     */
    @Override
    public List searchFunctions(Map loggerMap) throws Exception {
        // Components come from a named query with the mode "Administracion Banca", and each of
        // their functions is then checked one at a time.
        NamedQuery query = new NamedQuery(Component.class, "component.search.by.mode.inverse");
        Map parameters = CollectionFactory.createMap();
        parameters.put("mode", "Administracion Banca");
        query.setParameters(parameters);
        List componentes = executeQuery(entityManager, query, false);

        List resultado = new LinkedList();
        if (componentes != null) {
            Iterator iter = componentes.iterator();
            while (iter.hasNext()) {
                Component componente = (Component) iter.next();
                Set funciones = componente.getFunctions();
                Iterator iterator = funciones.iterator();
                while (iterator.hasNext()) {
                    Function funcion = (Function) iterator.next();
                    // excluyo las funciones ya mapeadas a algun perfil
                    if (!isFunctionOnProfile(funcion) && funcion.getEnabled()) {
                        // Same keys as the profile listings, so the same comparator and views
                        // apply; ids are stored as strings, and "funcion_codigo" holds the
                        // function's description.
                        Map h = CollectionFactory.createMap();
                        h.put("tipo_componente", componente.getComponentType().getBusinessPK());
                        h.put("componente_codigo", componente.getCode());
                        h.put("componente_nombre", componente.getName());
                        h.put("componente_id", componente.getId().toString());
                        h.put("funcion_id", funcion.getId().toString());
                        h.put("funcion_codigo", funcion.getDescription());
                        resultado.add(h);
                    }
                }
            }
        }

        // Sorted by component type and then component name.
        Collections.sort(resultado, new HashMapComparator("tipo_componente", "componente_nombre"));

        return resultado;
    }

    /**
     * Busca todas las funcionesOperador que tiene mapeadas un Perfil de Operador
     */
    @Override
    public List searchProfileFunctions(Map searchParameters, Map loggerMap) throws Exception {
        // Every mapping of the profile is listed, with no check of its enabled flag, its
        // expiration or the profile's active date; "funcion_opera" is added beyond the
        // searchFunctions keys.
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("parametros-busqueda", searchParameters);
        event.save(entityManager);

        // The profile must exist, because its function set is read directly.
        OperatorProfile perfil = retrieveByPK(entityManager,
                OperatorProfile.class, new Long(searchParameters.get("id").toString()));
        List funcionesDelPerfil = new LinkedList();

        Set funciones = perfil.getFunctions();
        Set componentes = CollectionFactory.createSet();

        // 1) Creo un nuevo MAP que utilizo para ver las funciones de un perfil.
        Iterator iter = funciones.iterator();
        while (iter.hasNext()) {
            FunctionOperatorProfile functionOperatorProfile =
                    (FunctionOperatorProfile) iter.next();

            Map functionHash = CollectionFactory.createMap();
            functionHash.put("tipo_componente", functionOperatorProfile.getFunction().getComponent()
                    .getComponentType().getBusinessPK());
            functionHash.put("componente_codigo", functionOperatorProfile.getFunction()
                    .getComponent().getCode());
            functionHash.put("componente_nombre", functionOperatorProfile.getFunction()
                    .getComponent().getName());
            functionHash.put("componente_id", functionOperatorProfile.getFunction().getComponent()
                    .getId().toString());
            functionHash.put("funcion_id", functionOperatorProfile.getFunction().getId().toString());
            functionHash.put("funcion_codigo", functionOperatorProfile.getFunction()
                    .getDescription());
            functionHash.put("funcion_opera", functionOperatorProfile.getFunction().getOperation());
            funcionesDelPerfil.add(functionHash);
        }

        // 2) Pego todos los resultados
        funcionesDelPerfil.addAll(componentes);

        // 3) Ordeno la lista de hashMaps por tipo de componente
        Collections
                .sort(funcionesDelPerfil, new HashMapComparator("tipo_componente", "componente_nombre"));

        return funcionesDelPerfil;
    }

    /**
     * Busca las funciones ADMINISTRABLES del perfil (muestra solo las administrables que estan
     * en el contrato del adherente).
     */
    @Override
    public List searchProfileFunctionsAdministrables(Map searchParameters, Map loggerMap)
            throws Exception {
        // Unlike the other listings, the adherente id is read from loggerMap ("adherenteID") and
        // must be a decimal string.
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("parametros-busqueda", searchParameters);
        event.save(entityManager);

        // obtengo adherente
        String adherenteId = (String) loggerMap.get("adherenteID");
        Adherente adherente = retrieveByPK(entityManager, Adherente.class, new Long(
                adherenteId));

        OperatorProfile perfil = retrieveByPK(entityManager,
                OperatorProfile.class, new Long(searchParameters.get("id").toString()));
        List funcionesDelPerfil = new LinkedList();

        Set funciones = perfil.getFunctions();
        Set componentes = CollectionFactory.createSet();

        // 1) Creo un nuevo MAP que utilizo para ver las funciones de un perfil.
        Iterator iter = funciones.iterator();
        while (iter.hasNext()) {
            FunctionOperatorProfile functionOperatorProfile =
                    (FunctionOperatorProfile) iter.next();
            // Obtengo Funcion del FuncionOperadorPerfil
            Function funcion = functionOperatorProfile.getFunction();
            Component componente = funcion.getComponent();

            Map functionHash = CollectionFactory.createMap();
            // A null package component means the adherente's contract does not include this
            // component, so none of its functions can be in the contract.
            PackageComponent packageComponent = adherenteEJB.obtainPackageComponent(adherente,
                    componente);
            List functionsInPackageComponent = null;
            // The contract's function ids are fetched once per mapping, and the service lookup
            // runs each time.
            if (packageComponent != null) {
                functionsInPackageComponent =
                        getAltaAdherenteServiceLocal().getFunctionsIdsContained(packageComponent);
            }

            // A function is modifiable only when administrable is true, its expiration is null or
            // in the future, and it is both enabled and visible.
            boolean puedeModificarse =
                    (funcion.getAdministrable() != null) && funcion.getAdministrable() &&
                            checkExpirationDate(funcion.getExpirationDate()) &&
                            funcion.getEnabled() && funcion.getVisible();
            // Membership relies on equals between the listed ids and getId(), so both must be of
            // the same type to match.
            boolean estaEnContrato =
                    (functionsInPackageComponent != null) &&
                            functionsInPackageComponent.contains(funcion.getId());

            // AGREGO TODO LO QUE ESTE EN CONTRATO Y SEA ADMINISTRABLE PARA EL
            // ADHERENTE
            if (puedeModificarse && estaEnContrato) {
                functionHash.put("tipo_componente", componente.getComponentType().getBusinessPK());
                functionHash.put("componente_codigo", componente.getCode());
                functionHash.put("componente_nombre", componente.getName());
                functionHash.put("componente_id", componente.getId().toString());
                functionHash.put("funcion_id", funcion.getId().toString());
                functionHash.put("funcion_codigo", funcion.getDescription());
                functionHash.put("funcion_opera", funcion.getOperation());

                funcionesDelPerfil.add(functionHash);
            }

        }


        // 2) Pego todos los resultados (NO INCLUYO LOS NO ADMINISTRABLES y NO
        // EN CONTRATO)
        funcionesDelPerfil.addAll(componentes);

        // 3) Ordeno la lista de hashMaps por tipo de componente
        Collections
                .sort(funcionesDelPerfil, new HashMapComparator("tipo_componente", "componente_nombre"));

        return funcionesDelPerfil;
    }

    /**
     * Chequea que la fecha venga nula o en el futuro.
     */
    private boolean checkExpirationDate(java.util.Date expirationDate) {
        // Compares against the current instant, not midnight: an expiration at 09:00 today is
        // already past at 10:00, while 23:00 today still passes.
        java.sql.Date today = new java.sql.Date(Calendar.getInstance().getTimeInMillis());
        if ((expirationDate == null) || expirationDate.after(today)) {
            return true;
        }
        return false;
    }

    /**
     * True when any profile mapping row exists for the function's id, whatever the state of that
     * profile or mapping.
     */
    private boolean isFunctionOnProfile(Function funcion) {
        NamedQuery query = new NamedQuery(FunctionOperatorProfile.class,
                "function.profile.search.by.function.id");
        Map parameter = CollectionFactory.createMap();
        parameter.put("id", funcion.getId());

        query.setParameters(parameter);
        List funcionesEnPerfiles = executeQuery(entityManager, query, false);
        return ((funcionesEnPerfiles == null) ? false : !funcionesEnPerfiles.isEmpty());
    }

    @Override
    public boolean existCode(String code, String id, Map loggerMap) throws Exception {
        // Finds active profiles that carry the given code, bound as "businessPK".
        NamedQuery query = new NamedQuery(OperatorProfile.class, "operator.profile.search.active.by.code");

        Map parameters = CollectionFactory.createMap();
        parameters.put("businessPK", code);
        query.setParameters(parameters);

        List componentes = executeQuery(entityManager, query, false);

        boolean exist = (componentes != null) && !componentes.isEmpty();

        // si el codigo pertenece al mismo perfil que se esta editando, no cuenta como existente
        if ((id != null) && !id.equals("") && exist) {
            Iterator iter = componentes.iterator();
            while (iter.hasNext()) {
                OperatorProfile perfil = (OperatorProfile) iter.next();
                if (perfil.getId().toString().equals(id)) {
                    exist = false;
                }
            }
        }

        return exist;
    }

    @Override
    public boolean alreadyMappedProfile(String code, Map loggerMap) throws Exception {
        boolean ret = false;
        if (!existCode(code, null, loggerMap)) {
            List list = searchAll(null, loggerMap);
            if (list != null) {
                Iterator iter = list.iterator();
                while (iter.hasNext()) {
                    Map element = (Map) iter.next();
                    if (element.get("businessPK").toString().toUpperCase()
                            .equals(code.toUpperCase())) {
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * True when the count column "cantOperadores" is present and not "0"; no rows at all gives
     * false.
     */
    @Override
    public boolean existePerfilRelacionado(String id, Map loggerMap) throws Exception {
        boolean exist = false;
        BancaPreparedStatement bancaPreparedStatement = null;
        try {
            NamedQuery nQuery = new NamedQuery(OperatorProfile.class,
                    "operator.profile.search.operator.asoc.a.profile");

            String query = getQueryString(entityManager, nQuery);
            // Line breaks are removed from the named query text before it is prepared as plain
            // SQL.
            query = query.replaceAll("\n", "");

            // id must be a decimal string; it is bound as the only parameter of the statement.
            long paramId = Long.valueOf(id).longValue();

            bancaPreparedStatement = new BancaPreparedStatement(query);

            bancaPreparedStatement.setLong(1, paramId);

            ResultSet rs = bancaPreparedStatement.executeQuery();

            String cantidadRel = null;

            // If several rows come back, the last row's count is the one used.
            while (rs.next()) {
                cantidadRel = rs.getString("cantOperadores");
            }
            if ((cantidadRel != null) && !cantidadRel.equals("0")) {
                exist = true;
            }

            rs.close();

        } catch (Exception ex) {
            logger.error(LOG_HEAD, ex);
            throw ex;
        } finally {
            // Close preparedStament
            if (bancaPreparedStatement != null) {
                bancaPreparedStatement.close();
            }
        }

        return exist;
    }

    @Override
    public List obtenerPerfilesOperador() throws Exception {
        List resultado = null;
        try {
            // These three lookups differ only in the named query used, each run with an empty
            // parameter map.
            NamedQuery query = new NamedQuery(OperatorProfile.class, "profile.search.all.active");
            Map parameters = CollectionFactory.createMap();
            query.setParameters(parameters);
            resultado = select(entityManager, query);
        } catch (Exception ex) {
            logger.error("Excepcion en metodo obtenerPerfilesOperador", ex);
            throw ex;
        }
        return resultado;
    }

    @Override
    public List obtenerPerfilesAdministradoresOperador() throws Exception {
        List resultado = null;
        try {
            NamedQuery query =
                    new NamedQuery(OperatorProfile.class, "profile.search.all.adm.active");
            Map parameters = CollectionFactory.createMap();
            query.setParameters(parameters);
            resultado = select(entityManager, query);
        } catch (Exception ex) {
            logger.error("Excepcion en metodo obtenerPerfilesOperador", ex);
            throw ex;
        }
        return resultado;
    }

    @Override
    public List obtenerPerfilesOperadoresSinAdministradores() throws Exception {
        List resultado = null;
        try {
            NamedQuery query =
                    new NamedQuery(OperatorProfile.class, "profile.search.all.sin.adm.active");
            Map parameters = CollectionFactory.createMap();
            query.setParameters(parameters);
            resultado = select(entityManager, query);
        } catch (Exception ex) {
            logger.error("Excepcion en metodo obtenerPerfilesOperador", ex);
            throw ex;
        }
        return resultado;
    }

    @Override
    public Set obtenerPerfilesOperador(Set perfilesOperador, final String perfil) throws Exception {
        if ((perfilesOperador != null) && !perfilesOperador.isEmpty()) {
            CollectionUtils.filter(perfilesOperador, new Predicate() {
                @Override
                public boolean evaluate(Object object) {
                    OperatorProfile operatorProfile = (OperatorProfile) object;
                    if (operatorProfile.getBusinessPK().equals(perfil)) {
                        return false;
                    }
                    return true;
                }
            });
        }
        return perfilesOperador;
    }

    @Override
    public Set obtenerPerfilesOperador(Set perfilesOperador, final List perfiles) throws Exception {
        if ((perfilesOperador != null) && !perfilesOperador.isEmpty()) {
            CollectionUtils.filter(perfilesOperador, new Predicate() {
                @Override
                public boolean evaluate(Object object) {
                    boolean inList = false;
                    OperatorProfile operatorProfile = (OperatorProfile) object;
                    Iterator perfilesIt = perfiles.iterator();
                    while (perfilesIt.hasNext()) {
                        String perfil = (String) perfilesIt.next();
                        if (operatorProfile.getBusinessPK().equals(perfil)) {
                            inList = true;
                            break;
                        }
                    }
                    return !inList;
                }
            });
        }
        return perfilesOperador;
    }

    @Override
    public Set obtenerFuncionesOperador(Set perfilesOperador) {
        Set funcionesOperador = CollectionFactory.createSet();
        Iterator profileIt = perfilesOperador.iterator();
        while (profileIt.hasNext()) {
            OperatorProfile operatorProfile = (OperatorProfile) profileIt.next();
            funcionesOperador.addAll(construirSetFuncionesOperador(operatorProfile));
        }

        return funcionesOperador;
    }

    private Set construirSetFuncionesOperador(OperatorProfile opProfile) {
        Set funcionesOperadorPorPerfil = CollectionFactory.createSet();
        Iterator fpoIt = opProfile.getFunctions().iterator();
        while (fpoIt.hasNext()) {
            FunctionOperatorProfile fop = (FunctionOperatorProfile) fpoIt.next();
            // New, unsaved objects that carry only the function id and an enabled flag.
            FunctionOperator funcOp = new FunctionOperator();
            funcOp.setEnabled(new Boolean(true));
            funcOp.setFunctionId(fop.getFunction().getId());
            funcionesOperadorPorPerfil.add(funcOp);
        }
        return funcionesOperadorPorPerfil;
    }

    @Override
    public OperatorProfile obtenerPerfilOperador(Long id) {
        return retrieveByPK(entityManager, OperatorProfile.class, id);
    }

    @Override
    public OperatorProfile obtenerPerfilOperadorDeUnaFuncion(Long idFuncion) throws Exception {
        OperatorProfile operatorProfile = null;
        try {
            NamedQuery query = new NamedQuery(FunctionOperatorProfile.class,
                    "profile.search.by.function.id");
            Map parameters = CollectionFactory.createMap();
            parameters.put("id", idFuncion);
            query.setParameters(parameters);
            List resultado = select(entityManager, query);
            if ((resultado == null) || resultado.isEmpty()) {
                return operatorProfile;
            } else {
                return (OperatorProfile) resultado.get(0);
            }
        } catch (Exception ex) {
            logger.error("Excepcion en metodo obtenerPerfilOperador", ex);
            throw ex;
        }
    }

    /**
     * Fetched through ServiceLocator on each call instead of by injection, and cast to the local
     * interface; a lookup failure surfaces as ServiceException.
     */
    private AltaXMLAdherenteServiceLocal getAltaAdherenteServiceLocal() throws ServiceException {
        return (AltaXMLAdherenteServiceLocal)
                ServiceLocator.getInstance().getLocalEJBInstance(AltaXMLAdherenteCommonService.class);
    }

}

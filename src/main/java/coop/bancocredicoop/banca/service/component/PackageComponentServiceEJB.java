package coop.bancocredicoop.banca.service.component;

import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.PackageComponentFunction;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.limit.LimitType;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(PackageComponentService.class)
@Local(PackageComponentServiceLocal.class)
@RemoteBinding(jndiBinding = "PackageComponentServiceEJB/remote")
@LocalBinding(jndiBinding = "PackageComponentServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class PackageComponentServiceEJB extends PersistenceService implements PackageComponentServiceLocal,
        PackageComponentService {
    /**
     * prefijo de los mensajes de log
     */
    private static String LOG_HEAD = "bcclbiservices - ";
    /**
     * Logger de la Clase
     */
    private static Logger logger = Logger.getLogger(PackageComponentServiceEJB.class);
    /**
     * EntityManager que manejara la persistencia.
     */
    @PersistenceContext(unitName = "A0")
    private EntityManager entityManager;

    /**
     * The failure is logged and rethrown, so every public operation that logs through this locator
     * fails before it does any of its work.
     */
    public LoggerServiceLocal getLoggerEJB() throws ServiceException {
        String message = "Getting LoggerEJB instance";
        try {
            return (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        } catch (ServiceException e) {
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
            throw e;
        }
    }

    @Override
    public void edit(Map component, Map loggerMap) throws Exception {
    };

    /**
     * Realiza el alta o la actualizacion de un PackageComponent sobre la base de datos.
     */
    @Override
    public void store(Map packageComponentMap, Map loggerMap) throws Exception {
        // The audit event is saved before the work is done and independently of its outcome, so a
        // failed store still leaves a log entry holding the full input map.
        TransactionLogEvent event = getLoggerEJB().getTransactionLogEvent(loggerMap);
        event.log("informacion-a-almacenar", packageComponentMap); // logguear el mapa completo
        event.save(entityManager);
        String message = "";
        try {
            PackageComponent newPackageComponent = new PackageComponent(packageComponentMap);
            List functionsIdsConstained = (List) packageComponentMap.get("packageComponentFunctionContained");
            List limitsList = (List) packageComponentMap.get("packageComponentLimits");
            Long newComponentId = new Long(packageComponentMap.get("componentId").toString());
            Set newFunctionConstained = null;
            // A non-null id in the map means editing an existing PackageComponent; a null id means
            // creating one and attaching it to the package named by "packageId".
            if (newPackageComponent.getId() != null) {// si me viene un ID entonces
                // estoy en edicion
                // estoy editando -- Logica Update Query
                // ----------------------------------
                message = "Searching PackageComponent id = " + newPackageComponent.getId();
                PackageComponent oldPackageComponent = retrieveByPK(entityManager,
                        PackageComponent.class, newPackageComponent.getId());
                logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                // actualizando PackageComponent (Optional, Certificated y Price)
                oldPackageComponent.setCertificated(newPackageComponent.getCertificated());
                oldPackageComponent.setOptional(newPackageComponent.getOptional());
                oldPackageComponent.setPrice(newPackageComponent.getPrice());
                Component oldComponent = oldPackageComponent.getComponent();
                // actualizando Component de PackageComponent
                if (!newComponentId.equals(oldComponent.getId())) {
                    message = "Searching Component id = " + newComponentId;
                    Component newComponent = retrieveByPK(entityManager, Component.class, newComponentId);
                    logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                    oldPackageComponent.setComponent(newComponent);
                }
                // chequeo si este package component tiene component con limite
                Boolean componentRequiredLimit = oldPackageComponent.getComponent().getLimit();
                // When the component needs no limit, every limit currently attached is removed,
                // and the incoming "packageComponentLimits" list is ignored. When it does, only
                // the entries in that list are touched; stored limits missing from the list are
                // kept.
                if (componentRequiredLimit) {
                    updateLimits(limitsList, oldPackageComponent);
                }// si no lo tiene elimino todos los limites si es q hay alguno
                else {
                    deleteLimits(oldPackageComponent);
                }
                // In this path functionsIdsConstained must not be null. updateFunctionsConstained
                // calls contains and iterator on it without checking, and it logs its own
                // exceptions and rethrows them, so a failure there reaches the catch below.
                updateFunctionsConstained(oldPackageComponent, functionsIdsConstained);
                // persistiendo en BD el PackageComponent actualizado
                store(entityManager, oldPackageComponent);
            } // estoy en creacion
            else {
                // estoy creando -- Logica INSERT Query
                // ------------------------------------
                if (newFunctionConstained == null) {
                    newFunctionConstained = CollectionFactory.createSet();
                }
                if (functionsIdsConstained != null && functionsIdsConstained.size() > 0) {
                    Iterator iterFunctionsIdsConstained = functionsIdsConstained.iterator();
                    while (iterFunctionsIdsConstained.hasNext()) {
                        Long functionId = (Long) iterFunctionsIdsConstained.next();
                        // Buscando Function por id
                        message = "Searching Function id = " + functionId;
                        Function function = retrieveByPK(entityManager, Function.class, functionId);
                        logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                        // seteando caracteristicas a PackageComponentFunction la clase puente
                        PackageComponentFunction packageComponentFunction = new PackageComponentFunction();
                        packageComponentFunction.setFunction(function);
                        newFunctionConstained.add(packageComponentFunction);
                    }
                }
                if (limitsList != null && limitsList.size() > 0) {
                    Iterator iterLimitsList = limitsList.iterator();
                    while (iterLimitsList.hasNext()) {
                        Map limitMap = (Map) iterLimitsList.next();
                        Limit limit = createNewLimit(limitMap);
                        newPackageComponent.addBankLimits(limit);
                    }
                }
                // The PackageComponentFunction bridge objects are only linked to their Function
                // here. Their link back to the new PackageComponent is left to
                // PackageComponent.setPackageComponentFunctions.
                newPackageComponent.setPackageComponentFunctions(newFunctionConstained);
                // creando relacion unidireccional many-to-one
                // -------------------------------------------------
                message = "Searching Component id = " + newComponentId;
                Component cmp = retrieveByPK(entityManager, Component.class, newComponentId);
                logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                newPackageComponent.setComponent(cmp);
                // creando relacion con paquete
                // -------------------------------------------------
                // obteniendo la id del paquete
                Long packageId = new Long(packageComponentMap.get("packageId").toString());
                message = "Searching Package id = " + packageId;
                com.dorberio.cbank.domain.component.Package myPackage = retrieveByPK(entityManager,
                        com.dorberio.cbank.domain.component.Package.class, packageId);
                logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                // Only the Package is stored. The new PackageComponent, its functions and its
                // limits become persistent through the package's relation to it.
                myPackage.addPackageComponent(newPackageComponent);
                // persistiendo en BD el paquete
                // -----------------------------
                message = "Storing Package id = " + packageId;
                // Any exception below is logged with the last value of message, so message names
                // the step that failed.
                store(entityManager, myPackage);
                logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            } // fin else
            // No commit happens here; under container-managed transactions the commit takes place
            // when the method returns, and an exception rethrown from this method reaches the
            // container.
            message = "Doing the Commint of Transaction in DB";
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        } catch (Exception e) {
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
            throw e;
        }
    }

    /**
     * Implementa la baja de componentes de un paquete.
     *
     * @param componentId codigo del package_component en cuestion.
     * @param loggerMap   datos para el logging de transacciones y auditoria.
     * @throws Exception
     */
    @Override
    public void delete(long componentId, Map loggerMap) throws Exception {
        TransactionLogEvent event = getLoggerEJB().getTransactionLogEvent(loggerMap);
        event.log("id", new Long(componentId));
        event.save(entityManager);
        try {
            PackageComponent pc = retrieveByPK(entityManager, PackageComponent.class, new Long(
                    componentId));
            // The delete is logical: the row stays and gets an expiration date of now. searchAll
            // and search treat any PackageComponent with an expiration date as gone. canBeDeleted
            // is not called here.
            pc.setExpirationDate(Calendar.getInstance().getTime());
            store(entityManager, pc);
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    /**
     * Busca los PackageComponent vigentes del package indicado en los parametros de busqueda.
     *
     * @param searchParameters los datos que identifican la busqueda (packageId).
     * @param loggerMap        datos para el logging de transacciones y auditoria.
     * @return coleccion de resultados ordenada por codigo.
     * @throws Exception
     */
    @Override
    public List searchAll(Map searchParameters, Map loggerMap) throws Exception {
        TransactionLogEvent event = getLoggerEJB().getTransactionLogEvent(loggerMap);
        event.log("parametros-busqueda", searchParameters);
        event.save(entityManager);
        List result = null;
        try {
            com.dorberio.cbank.domain.component.Package pkg = retrieveByPK(entityManager,
                    com.dorberio.cbank.domain.component.Package.class, Long.decode(searchParameters.get("packageId")
                    .toString()));
            // If the package does not exist, the result is null rather than an empty list, so
            // callers must check for null.
            if (pkg != null) {
                result = new LinkedList();
                Iterator i = pkg.getPackageComponents().iterator();
                while (i.hasNext()) {
                    PackageComponent pc = (PackageComponent) i.next();
                    // Only components that have no expiration date, meaning they were never
                    // logically deleted, are returned.
                    if (pc.getExpirationDate() == null) {
                        result.add(pc.toHashMap());
                    }
                }
                // The sort is on the "code" key of each map, so toHashMap must fill that key.
                Collections.sort(result, new HashMapComparator("code"));
            }
            return result;
        } catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }
    }

    /**
     * busca package component de acuerdo al id pasado como parametro
     */
    @Override
    public Map search(Map searchParameters, Map loggerMap) throws Exception {
        TransactionLogEvent event = getLoggerEJB().getTransactionLogEvent(loggerMap);
        event.log("parametros-busqueda", searchParameters);
        event.save(entityManager);
        Map result = null;
        try {
            PackageComponent pc = retrieveByPK(entityManager, PackageComponent.class, Long
                    .decode(searchParameters.get("id").toString()));
            // An expired PackageComponent is reported as not found, exactly like a missing one:
            // the result is null.
            if (pc != null && pc.getExpirationDate() == null) {
                result = pc.toHashMap();
            }
            return result;
        } catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }
    }

    /**
     * Arma un limite nuevo (con id negativo y monto cero) por cada moneda existente.
     */
    @Override
    public List getNewLimitsForAPackageComponent(Map loggerMap) throws Exception {
        List result = new LinkedList();
        String message = "";
        try {
            // obteniendo todas las monedas
            message = "Searching all Instances of Currency";
            List currenciesList = executeQuery(entityManager, new Query(Currency.class), false);
            logger.info(message + ".............[ OK ]\n");
            if (currenciesList != null) {
                Iterator iterCurrenciesList = currenciesList.iterator();
                // Pseudo ids start at -100 and count down by one per currency, so with three
                // currencies the limits get -100, -101 and -102. They are negative so that
                // updateLimits treats them as new; they must stay below zero and stay distinct
                // within one list.
                long pseudoId = -100;
                while (iterCurrenciesList.hasNext()) {
                    Currency currency = (Currency) iterCurrenciesList.next();
                    // obteniendo el LimiteType, siempre sera el mismo
                    message = "Searching LimitType businessPK=" + PKConstants.LIMITE_BANCO_POR_SERVICIO;
                    LimitType limitType = retrieveByBusinessPK(entityManager, LimitType.class,
                            PKConstants.LIMITE_BANCO_POR_SERVICIO);
                    logger.info(message + ".............[ OK ]\n");
                    // armando limit
                    Limit limit = new Limit();
                    limit.setId(new Long(pseudoId));
                    // Each new limit starts with an amount of zero, in a currency of its own, and
                    // with the fixed bank-per-service limit type.
                    limit.setAmount(new Double(0));
                    limit.setCurrency(currency);
                    limit.setLimitType(limitType);
                    result.add(limit.toHashMap());
                    pseudoId--;
                }
            }
            return result;
        } catch (Exception e) {
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
            throw e;
        }
    }

    /**
     * Utilizado para validar si es posible realizar una baja. Solo se puede dar de baja entidades que no esten referenciadas en
     * ninguna parte.
     *
     * @param componentId ID a consultar
     * @param loggerMap
     * @return true si ningun contrato referencia al PackageComponent
     * @throws Exception
     */
    @Override
    public boolean canBeDeleted(long componentId, Map loggerMap) throws Exception {
        boolean result = true;
        try {
            Map parameters = CollectionFactory.createMap();
            parameters.put("packageComponentId", new Long(componentId));
            // One contract that references the PackageComponent is enough to forbid the delete. An
            // empty or null result allows it.
            List list = select(entityManager, "contract.by.pakageComponent.id", parameters);
            if (list != null && list.size() > 0) {
                result = false;
            }
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
        return result;
    }

    /**
     * es usado para obtener las funciones contenidas en un PackageComponent dado
     *
     * @param packageId   la Id del Package que contiene al PackageComponent
     * @param componentId la Id del componente que contiene el PackageComponent
     * @return una lista de objetos Map
     */
    @Override
    public List getFunctionsByPackageComponentId(Long packageId, Long componentId) throws Exception {
        List functionsList = new LinkedList(); // lista que se devuelve
        String message = "";
        try {
            message = "Searching Component id" + componentId;
            Component component = retrieveByPK(entityManager, Component.class, componentId);
            logger.info(message + ".............[ OK ]\n");
            // ejecutando query para obtener PackageComponent por el id del Package y del Component si
            // existe
            Map parameters = CollectionFactory.createMap();
            parameters.put("packageId", packageId);
            parameters.put("componentId", componentId);
            message = "Excecuting Query = packageComponent.search.by.packageId.and.componentId \nParameters = "
                    + parameters;
            List result = select(entityManager, "packageComponent.search.by.packageId.and.componentId", parameters);
            PackageComponent packageComponent = null;
            // If several rows match the package and component pair, only the first one returned is
            // used.
            if (!result.isEmpty()) {
                // obteniendo el primer resultado
                packageComponent = (PackageComponent) result.iterator().next();
            }
            logger.info(message + ".............[ OK ]\n");
            List functionsIdConstained = new LinkedList();
            if (packageComponent == null) {
                logger.info("No se puede encontrar el package component");
            } else {
                logger.info("The PackageComponent id=" + packageComponent.getId() + " contain a Component with id="
                        + component.getId() + ", code=" + component.getCode());
                // obteniendo Set de todas las PackageComponentFunction que este contiene
                Set packageComponentFunctions = packageComponent.getPackageComponentFunctions();
                // The second condition is implied by the first, so this simply requires a set that
                // is both non-null and non-empty.
                if (packageComponentFunctions != null
                        && (packageComponentFunctions == null || packageComponentFunctions.size() != 0)) {
                    logger.info("PackageComponent id=" + packageComponent.getId() + ", Contains "
                            + packageComponentFunctions.size() + " PackageComponentFunction");
                    // Llenando la lista de Ids de Function contenidas
                    Iterator iterPackageComponentFunctions = packageComponentFunctions.iterator();
                    while (iterPackageComponentFunctions.hasNext()) {
                        PackageComponentFunction packageComponentFunction = (PackageComponentFunction) iterPackageComponentFunctions
                                .next();
                        Long functionId = packageComponentFunction.getFunction().getId();
                        functionsIdConstained.add(functionId);
                    }
                }// fin if
                else {
                    logger.info("PackageComponent id=" + packageComponent.getId() + " hasn't any PackageComponentFunction");

                }
            } // fin else
            // obteniendo todas las Functions del Component
            Set functions = component.getFunctions();
            if (functions != null) {
                logger.info("The Component with id=" + component.getId() + ", code=" + component.getCode() + " has "
                        + functions.size() + " Functions asociated");
                Iterator iterFunctions = functions.iterator();
                while (iterFunctions.hasNext()) {
                    Function function = (Function) iterFunctions.next();
                    Map functionMap = function.toHashMap();
                    // Every Function of the Component is returned. It is flagged true when the
                    // PackageComponent already contains it, and false when it does not, or when no
                    // PackageComponent exists for the package and component pair.
                    if (functionsIdConstained.contains(function.getId())) {// es chequeado
                        // ya que es parte del PackageComponent
                        functionMap.put("packageComponentFunctionContained", new Boolean(true));
                    } else {
                        functionMap.put("packageComponentFunctionContained", new Boolean(false));
                    }
                    functionsList.add(functionMap);
                }
            }// fin if
            else {
                logger.info("The Component with id=" + component.getId() + ", code=" + component.getCode()
                        + " hasn't Functions asociated");
            }
            // fin else
        } catch (Exception e) {
            logger.error(message + ".............[ FAIL ]\n", e);
            throw e;
        }
        logger.info("RESULT = " + functionsList);
        return functionsList;
    }// fin metodo

    /**
     * Remueve todos los limites de un PackageComponent
     *
     * @param packageComponent
     * @throws Exception
     */
    private void deleteLimits(PackageComponent packageComponent) throws Exception {
        String message = "";
        try {
            Set limitsSet = packageComponent.getBankLimits();
            if (limitsSet != null && limitsSet.size() > 0) {
                Iterator iterLimitsList = limitsSet.iterator();
                while (iterLimitsList.hasNext()) {
                    Limit limit = (Limit) iterLimitsList.next();
                    Long limitId  = limit.getId();
                    message = "Searching Limit id = " + limitId  ;
                    // Each limit is loaded again by primary key before it is removed, so remove
                    // receives an instance managed by this EntityManager.
                    limit = retrieveByPK(entityManager, Limit.class, limitId);
                    logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                    message = "Removing Limit id = " + limitId  ;
                    remove(entityManager, limit);
                    logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                }
                // The collection is cleared only after all its limits are removed. If a removal
                // fails, the exception is rethrown and the set is left unchanged.
                packageComponent.setBankLimits(null);
            }
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }

    }

    /**
     * Actualiza todos los limites de un PackageComponent
     *
     * @param packageComponent
     * @param limitsList
     * @throws Exception
     */
    private void updateLimits(List limitsList, PackageComponent packageComponent) throws Exception {
        // si tiene LimitList modificando limites contenidos
        // y agregando nuevos si es q se agrego
        String message = "";
        try {
            if (limitsList != null && limitsList.size() > 0) {// obteniendo la lista q contiene los
                // Limit con sus nuevos valores ingresados por el usuario
                Iterator iterLimitsList = limitsList.iterator();

                while (iterLimitsList.hasNext()) {// comenzando a recorrer la nueva lista de limites
                    Map limitMap = (Map) iterLimitsList.next();
                    Long limitId = new Long(limitMap.get("id").toString());
                    Limit limit = null;
                    // A negative id marks a limit built by getNewLimitsForAPackageComponent and
                    // not yet persisted, so it is created and attached instead of looked up. Any
                    // id of zero or above is fetched by primary key and only its amount is
                    // overwritten; its currency and type stay as stored.
                    if (limitId < 0) {// id negativo: limite nuevo aun no persistido
                        limit = createNewLimit(limitMap);
                        packageComponent.addBankLimits(limit);
                        // The owning PackageComponent is stored at once, so the new limit is
                        // persisted through it; a limit without an id cannot be stored on its own.
                        store(entityManager, packageComponent);
                    } else {
                        // buscando objeto Limit por id
                        // -----------------------------------------
                        message = "Searching Limit id = " + limitId ;
                        limit = retrieveByPK(entityManager, Limit.class, limitId);
                        logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                        // actualizando su cantidad
                        // -----------------------------------------
                        String amountString = limitMap.get("ammount").toString();
                        Double amount = new Double(amountString);
                        limit.setAmount(amount);
                        // persistiendo en BD el limite actualizado
                        // --------------------------------
                        store(entityManager, limit);
                    }// fin else
                }// fin while
            }// fin if
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }

    }

    /**
     * Actualiza todas las funcionalidades contenidas por un PackageComponent segun los Ids de estas pasados como parametro
     *
     * @param packageComponent
     * @param functionsIdsConstained
     */
    private void updateFunctionsConstained(PackageComponent packageComponent, List functionsIdsConstained) {
        logger.info("########### in updateFunctionsConstained");
        String message = "";
        try {
            // eliminando todas las funciones que ya no se contienen mas
            // ---------------------------------------------------------
            // obteniendo Set de todas las PackageComponentFunction que este
            // contiene
            Set packageComponentFunctions = packageComponent.getPackageComponentFunctions();
            if (packageComponentFunctions != null) {
                logger.info("PackageComponent id = " + packageComponent.getId() + ", contains "
                        + packageComponentFunctions.size() + " PackageComponentFunction");
                Iterator iterPackageComponentFunctions = packageComponentFunctions.iterator();
                // Removals are collected in a list first and applied after the loop, because
                // removing from packageComponentFunctions while iterating over it would break its
                // iterator.
                List objectToRemove = new LinkedList();
                List functionsIdsExisting = new LinkedList();
                while (iterPackageComponentFunctions.hasNext()) {
                    PackageComponentFunction packageComponentFunction = (PackageComponentFunction) iterPackageComponentFunctions
                            .next();
                    Long functionId = packageComponentFunction.getFunction().getId();
                    if (!functionsIdsConstained.contains(functionId)) {
                        message = "Adding to Remove PackageComponentFunction id=" + packageComponentFunction.getId()
                                + " that contain Function id=" + packageComponentFunction.getFunction().getId();
                        objectToRemove.add(packageComponentFunction);
                        logger.info(message + ".............[ OK ]\n");
                    } else {
                        functionsIdsExisting.add(functionId);
                    }
                }
                if (objectToRemove.size() > 0) {
                    Iterator iter = objectToRemove.iterator();
                    while (iter.hasNext()) {
                        PackageComponentFunction packageComponentFunction = (PackageComponentFunction) iter.next();
                        message = "Removing PackageComponentFunction id=" + packageComponentFunction.getId()
                                + " that contain Function id="
                                + packageComponentFunction.getFunction().getId();
                        packageComponentFunctions.remove(packageComponentFunction);
                        logger.info(message + ".............[ OK ]\n");
                    }
                }
                logger.info("PackageComponent id = " + packageComponent.getId() + ", contains "
                        + packageComponentFunctions.size() + " PackageComponentFunction");
                Iterator iterFunctionsIdsConstained = functionsIdsConstained.iterator();
                while (iterFunctionsIdsConstained.hasNext()) {
                    Long functionId = (Long) iterFunctionsIdsConstained.next();
                    // Only ids that are not already present get a new bridge object, so an id the
                    // component already contains is never added twice. Ids repeated in the input
                    // list can still produce duplicates.
                    if (!functionsIdsExisting.contains(functionId)) {
                        // anadiendo la Function al PackageComponentFunction
                        // ---------------------------------------------------
                        // buscando al Function
                        // --------------------
                        message = "Searching Function id = " + functionId;
                        Function function = retrieveByPK(entityManager, Function.class, functionId);
                        logger.info(message + ".............[ OK ]\n");
                        // creando el PackageComponentFunction
                        // --------------------
                        message = "Adding a new PackageComponentFunction that contain Function id=" + function.getId();
                        PackageComponentFunction packageComponentFunction = new PackageComponentFunction();
                        packageComponentFunction.setFunction(function);
                        packageComponentFunctions.add(packageComponentFunction);
                        logger.info(message + ".............[ OK ]\n");
                    }
                }
                logger.info("PackageComponent id = " + packageComponent.getId() + ", contains "
                        + packageComponentFunctions.size() + " PackageComponentFunction");
            }// fin if()
            // persistiendo en BD el PackageComponent modificado
            // -----------------------------------------
            message = "Storing in DB";
            store(entityManager, packageComponent);
            logger.info(message + ".............[ OK ]\n");
            message = "Doing the commint in DB";
            logger.info(message + ".............[ OK ]\n");
        } catch (Exception e) {
            // Exceptions are logged and rethrown, so store does not continue after a failure.
            logger.error(message + ".............[ FAIL ]\n", e);
            throw new RuntimeException(e);
        }
        logger.info("########### out updateFunctionsConstained");
    }

    /**
     * Crea un limit con los datos pasados como parametros
     *
     * @param limitMap
     * @return el Limit creado, sin persistir
     */
    public Limit createNewLimit(Map limitMap) throws Exception {
        Limit limit = new Limit();
        String message = "";
        try {
            // obteniendo id de Moneda y el Ammount
            String currencyIdString = limitMap.get("moneda").toString();
            String amountString = limitMap.get("ammount").toString();
            Double amount = new Double(amountString);
            // buscando la moneda
            // ----------------------------------------
            message = "Searching Currency id = " + currencyIdString  ;
            Long currencyId = new Long(currencyIdString);
            Currency currency = retrieveByPK(entityManager, Currency.class, currencyId);
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            // obteniendo tipo de limite
            message = "Searching LimitType businessPK = " + PKConstants.LIMITE_BANCO_POR_SERVICIO  ;
            LimitType limitType = retrieveByBusinessPK(entityManager, LimitType.class, PKConstants.LIMITE_BANCO_POR_SERVICIO);
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            // seteando limit
            // ----------------------------------------
            limit.setAmount(amount);
            limit.setLimitType(limitType);
            limit.setCurrency(currency);
            // The returned limit has no id and is not persisted; it is stored only when it is
            // added to a PackageComponent that is then stored.
            return limit;
        } catch (Exception e) {
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
            throw e;
        }
    }

}

package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.WizardExclusiveAccount;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.PackageComponentFunction;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.apache.log4j.Logger;
import org.hibernate.LazyInitializationException;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(AdherenteService.class)
@RemoteBinding(jndiBinding = "AdherenteServiceEJB/remote")
@Local(AdherenteServiceLocal.class)
@LocalBinding(jndiBinding = "AdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AdherenteEJB extends RegistroAuditoria implements AdherenteService, AdherenteServiceLocal
{
    private static String LOG_HEAD = "bcclbiservices - ";

    private static Logger logger = Logger.getLogger(AdherenteEJB.class);

    // ------------ EJBs -------------------
    /** LoggerService EJB Reference */
    @EJB(mappedName = "LoggerServiceEJB/local")
    private LoggerServiceLocal loggerEJB;
    
    @EJB(mappedName = "CommonQueriesServiceEJB/local")
    private CommonQueriesServiceLocal commonQueriesEJB;
    

    /** EJB3 persistence support */
    @PersistenceContext(unitName = "A0")
    private EntityManager manager;
        
   

    /**
     * Search the Adherentes for General by any field from Principal Screen
     *
     * @param searchParameters Parameters to search.
     * @param loggerMap transactional logging information.
     * @return List List of Adherentes.
     * @throws Exception Search failed.
     */
    @Override
    public List searchDatosGenerales(Map searchParameters, Map loggerMap) throws Exception
    {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("parametros-busqueda", searchParameters);
        List result = new LinkedList();
        String message = new String();
        try
        {

            Map queryParameters = CollectionFactory.createMap();
            StringBuffer queryString = new StringBuffer();

            queryString.append("SELECT DISTINCT adherente ");
            queryString.append("FROM com.dorberio.cbank.domain.adherente.Adherente as adherente ");
            queryString.append("WHERE adherente.active IS null ");
            // Employee-type adherents and adherents with a non-null active flag are always
            // excluded from this search.
            queryString.append("AND adherente.adherentType.businessPK <> " + PKConstants.TIPO_ADHERENTE_EMPLEADO + " ");

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

            // The value "0" means "no filter" for every criterion below. The keys estado,
            // sucursal, zona, region, paquete and the four date keys must all be present, since a
            // missing key fails on toString.
            if (!"0".equals(searchParameters.get("estado").toString())) {
                List estados = CollectionFactory.createList();
                // The status accepts a comma-separated list, e.g. "3, 5" becomes ["3","5"] and is
                // bound to the IN clause.
                String[] estadoValues = searchParameters.get("estado").toString().split(",");
                for (int i = 0; i < estadoValues.length; i++) {
                    estados.add(estadoValues[i].trim());
                }
                queryString.append("AND adherente.status.tipoEstado.businessPK in ( :estados ) ");
                queryParameters.put("estados", estados);
            }

            if (!"0".equals(searchParameters.get("sucursal").toString())) {
                queryString.append("AND adherente.sucursal.businessPK = :sucursal ");
                queryParameters.put("sucursal", searchParameters.get("sucursal").toString().trim());
            }
        
            if (!"0".equals(searchParameters.get("zona").toString())) {
                queryString.append("AND  adherente.sucursal.zona.businessPK = :zona ");
                queryParameters.put("zona", searchParameters.get("zona").toString().trim());
            }
          
            if (!"0".equals(searchParameters.get("region").toString())) {
                queryString.append("AND  adherente.sucursal.zona.region.businessPK = :region ");
                queryParameters.put("region", searchParameters.get("region").toString().trim());
            }
            
            if (!"0".equals(searchParameters.get("paquete").toString())) {
                queryString.append("AND adherente.contract._package.id = :paquete ");
                // The package is compared by numeric id, so a non-numeric value throws
                // NumberFormatException.
                queryParameters.put("paquete", Long.valueOf(searchParameters.get("paquete").toString().trim()));
            }
            Date ultimoIngresoDesde = null;
            Date ultimoIngresoHasta = null;
            // The date filter is applied only when both ends are non-blank; a single filled end is
            // ignored. The dates must be in dd/MM/yyyy, otherwise parse throws and the search
            // fails.
            if ( (searchParameters.get("ultIngresoDesde").toString().trim().length() > 0) && (searchParameters.get("ultIngresoHasta").toString().trim().length() > 0)) {
                Calendar calendar = Calendar.getInstance();
                ultimoIngresoDesde = simpleDateFormat.parse(searchParameters.get("ultIngresoDesde").toString());
                ultimoIngresoHasta = simpleDateFormat.parse(searchParameters.get("ultIngresoHasta").toString());
                calendar.setTime(ultimoIngresoHasta);
                calendar.set(Calendar.MILLISECOND, 0 );
                calendar.set(Calendar.SECOND, 0 );
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY,0);
                // The upper date is moved to midnight of the following day so the whole last day
                // is included; e.g. "10/03/2020" becomes 11/03/2020 00:00, so a login at 10/03
                // 18:45 matches. Because the bound uses <=, a login at exactly midnight of the
                // next day also matches.
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                ultimoIngresoHasta = calendar.getTime();
                queryString.append("AND (adherente.fechaUltimoIngreso >= :ultimoIngresoDesde) AND (adherente.fechaUltimoIngreso <= :ultimoIngresoHasta) ");
                queryParameters.put("ultimoIngresoDesde", ultimoIngresoDesde);
                queryParameters.put("ultimoIngresoHasta", ultimoIngresoHasta);
            }
            
            Date ultimoIngresoBMDesde = null;
            Date ultimoIngresoBMHasta = null;
            if ( (searchParameters.get("ultIngresoBMDesde").toString().trim().length() > 0) && (searchParameters.get("ultIngresoBMHasta").toString().trim().length() > 0)) {
                Calendar calendar = Calendar.getInstance();
                ultimoIngresoBMDesde = simpleDateFormat.parse(searchParameters.get("ultIngresoBMDesde").toString());
                ultimoIngresoBMHasta = simpleDateFormat.parse(searchParameters.get("ultIngresoBMHasta").toString());
                calendar.setTime(ultimoIngresoBMHasta);
                calendar.set(Calendar.MILLISECOND, 0 );
                calendar.set(Calendar.SECOND, 0 );
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY,0);
                // Same end-of-day widening as for the last login: the upper date becomes midnight
                // of the next day and the comparison stays inclusive.
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                ultimoIngresoBMHasta = calendar.getTime();
                queryString.append("AND (adherente.fechaUltimoIngresoBM >= :ultimoIngresoBMDesde) AND (adherente.fechaUltimoIngresoBM <= :ultimoIngresoBMHasta) ");
                queryParameters.put("ultimoIngresoBMDesde", ultimoIngresoBMDesde);
                queryParameters.put("ultimoIngresoBMHasta", ultimoIngresoBMHasta);
            }
            
            ManualQuery manualQuery = new ManualQuery(Adherente.class, queryString.toString(), queryParameters);
            message = "Executing ManuelQuery =" + manualQuery.getQuery() + "\nParameters =" + queryParameters.toString();
            List queryResult = select(manager, manualQuery);

            logger.info(LOG_HEAD + message + ".............[ OK ]\n");

            if (queryResult != null && queryResult.size() > 0)
            {
                logger.info(LOG_HEAD + "Found " + queryResult.size() + " Adherent using before Filter");

                message = "Itering Adherent...";
                logger.info(LOG_HEAD + message);
                Iterator iter = queryResult.iterator();
                while (iter.hasNext())
                {
                    Adherente adherente = (Adherente) iter.next();
                    // Entities are returned as maps, not as managed objects.
                    result.add(adherente.toHashMap());
                }

                
            }
            else
            {
                logger.info(LOG_HEAD + "Not Found any Element using before Filter");
            }
        }
        catch (Exception e)
        {
            event.log("error", e.getMessage());
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
            throw e;
        }
        finally
        {
            // The log event is saved even when the search fails, so the error recorded in the
            // catch is persisted too.
            event.save(manager);
        }

        return result;
    }

    @Override
    public Map getPrintableAdherent(String id, Map loggerMap) throws Exception
    {
        String message = "";
        Map adherenteMap = null;
        try
        {
            message = "Searching Adherente id=" + id;
            // A null entity gives a null map rather than an exception; a non-numeric id throws
            // NumberFormatException.
            Adherente adherente = (Adherente) retrieveByPK(manager, Adherente.class, new Long(id));
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
       
            if (adherente != null)
            {
                adherenteMap = generarComparableMap(adherente);
            }
            return adherenteMap;
        }
        catch (Exception e)
        {
            logger.error(message + ".............[ FAIL ]\n", e);
            throw e;
        }

    }


    /**
     * Builds one enabled FunctionOperator with no expiration for each function of each package
     * component in the adherent's contract. It is not persisted here, and an adherent without a
     * contract yields an empty set.
     */
    @Override
    public Set createDefaultFunctionOperator(Adherente adherente) throws Exception
    {
        Set defaultFunctionOperators = CollectionFactory.createSet();
        try
        {
            Contract contract = adherente.getContract();
            if(contract != null) {
                // Se obtiene los tipo paquete de componentes
                Set contranctComponents = contract.getContractComponents();
                if(contranctComponents != null) {
                    Iterator iterContranctComponents = contranctComponents.iterator();
                    while (iterContranctComponents.hasNext ()) {
                        ContractComponent contractComponent = (ContractComponent) iterContranctComponents.next ();
                        PackageComponent packageComponent = contractComponent.getPackageComponent();
                        Set packageComponentFunctions = null;
                        try {
                            // Se obtiene las funciones del tipo de componentes
                            packageComponentFunctions = packageComponent.getPackageComponentFunctions();
                        }
                        catch (LazyInitializationException lie)
                        {
                            logger.error(LOG_HEAD + "Message Exception: " + lie.getMessage(), lie);
                            // If the component was never persisted it cannot be reloaded, so the
                            // original exception is rethrown.
                            if(packageComponent.getId() == null)
                                throw lie;
                            // The reloaded component is not read again in this branch; the
                            // function set stays null and this component adds no operators.
                            packageComponent = (PackageComponent) retrieveByPK(manager, PackageComponent.class, packageComponent.getId());
                        }
                        if(packageComponentFunctions != null)
                        {
                            Iterator iterPackageComponentFunctions = null;
                            boolean wasAnError = false;
                            try {
                                iterPackageComponentFunctions = packageComponentFunctions.iterator();
                            }
                            catch (LazyInitializationException lie)
                            {
                                logger.error(LOG_HEAD + "Message Exception: " + lie.getMessage(), lie);
                                wasAnError = true;
                            }
                            // A lazy set can fail on first access rather than on the getter, so
                            // the component is reloaded through the manager and the iteration
                            // starts again from the fresh set.
                            if(wasAnError)
                            {
                                packageComponent = (PackageComponent) retrieveByPK(manager, PackageComponent.class, packageComponent.getId());
                                packageComponentFunctions = packageComponent.getPackageComponentFunctions();
                                iterPackageComponentFunctions = packageComponentFunctions.iterator();                        
                            }

                            while (iterPackageComponentFunctions.hasNext ())
                            {
                                PackageComponentFunction packageComponentFunction = (PackageComponentFunction) iterPackageComponentFunctions.next ();

                                // Se crea un functionOperator para cada funcion
                                FunctionOperator functionOperator = new FunctionOperator();
                                functionOperator.setEnabled(new Boolean(true));
                                functionOperator.setExpirationDate(null);
                                functionOperator.setFunction(packageComponentFunction.getFunction());

                                defaultFunctionOperators.add (functionOperator);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.error("", e);
            throw e;
        }
    
        return defaultFunctionOperators;
    }

   

 

    @Override
    public List searchAllTipoEstadoOfAdherents(Map loggerMap) throws Exception
    {
        List tipoEstadoOfAdherentList = CollectionFactory.createList();

        try
        {
            NamedQuery query = new NamedQuery(TipoEstado.class,
                    "searchAll.tipoEstados.of.adherents");
            Map parameters = CollectionFactory.createMap();
            
            query.setParameters(parameters);

            List tipoEstadoList = select(manager, query);
            
            if (tipoEstadoList != null)
            {
                for (int i = 0; i < tipoEstadoList.size(); i++) {
                    TipoEstado tipoEstadoOfAdherent = (TipoEstado)tipoEstadoList.get(i);
                    Map tipoEstadoOfAdherentMap = tipoEstadoOfAdherent.toHashMap();
                    tipoEstadoOfAdherentList.add(tipoEstadoOfAdherentMap);
                }
            }



            return tipoEstadoOfAdherentList;

        }
        catch (Exception e)
        {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;

        }
    }

    @Override
    public List getCuentasExclusivas (String idAdherente, Map loggerMap) throws Exception
    {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("adherente-id", idAdherente);
        // The event is saved before the work starts, so the request is logged even if the lookup
        // then fails.
        event.save(manager);
        try
        {
            List cuentasExclusivas = CollectionFactory.createList();

            //Recupera al adherente.
            Adherente adherente = (Adherente)retrieveByPK(manager, Adherente.class, Long.decode(idAdherente));

            //Obtiene las cuentas vinculadas al adherente.
            Set cuentas = adherente.obtainLinkedAccounts();

            // An adherent with no linked accounts gets an empty list, with no component rows.
            if (cuentas.isEmpty()) //Si no tiene cuentas para vincular no sigue.
            {
                return cuentasExclusivas;
            }

            //Recupera todos los componentes existentes en el contrato del adherente.
            Set componentes = adherente.getContract().getContractComponents();
            for (Iterator i = componentes.iterator(); i.hasNext();) 
            {

                //Recupero el componente.
                ContractComponent componente = (ContractComponent) i.next();




                String codigo_componente = componente.getPackageComponent().getComponent().getCode();
                String nombre_componente = componente.getPackageComponent().getComponent().getName();
                String id_componente = componente.getPackageComponent().getComponent().getId().toString();
                String tipo_componente = componente.getPackageComponent().getComponent().getComponentType().getBusinessPK();
                String compBussPK = componente.getPackageComponent().getComponent().getBusinessPK();

                Map parameters = CollectionFactory.createMap();

                parameters.put("compBusinessPK", compBussPK);

                IQuery query = new NamedQuery(Component.class,
                        "compOperationRel.search.by.compBusinessPK", parameters);

                List result = select(manager, query);

                // Only components that have operation relations, as found by the named query, are
                // listed. Each gets one row per active linked account plus one row with empty
                // account fields.
                if ((result != null) && (result.size() > 0))
                {
                
                    //Recupero todas la cuentas que posee el adherente.
                    for (Iterator iter = cuentas.iterator(); iter.hasNext();)
                    {
                        //Obtiene al cuenta actual.
                        Account cuenta = (Account)iter.next();

                        //Inicialmente los componentes no se vinculan con las cuentas.
                        //Por lo tanto todas las cuentas pueden ser asociadas exclusivamente.
                        //Es decir siempre se cargan todas la cuentas vinculadas activas del adherente.
                        if (cuenta.getLinked() && cuenta.getActive() == null)
                        {
                            //Recupera el nro de la cuenta.
                            String numero_cuenta = cuenta.getNumeroCuenta();
                            //Recupera el nro y tipo de la cuenta.
                            String numero_cuenta_full = cuenta.getShortDescription() + " " + numero_cuenta;

                            Map elemento = CollectionFactory.createMap();

                            elemento.put("codigo_componente",codigo_componente);
                            elemento.put("nombre_componente",nombre_componente);
                            elemento.put("id_componente",id_componente);
                            elemento.put("numero_cuenta", numero_cuenta);
                            elemento.put("tipo_cuenta", cuenta.getType());
                            elemento.put("numero_cuenta_full",numero_cuenta_full);
                            elemento.put("tipo_componente", tipo_componente);

                            //Agrega el elemento a la lista.
                            cuentasExclusivas.add(elemento);
                        }
                    }
                    Map elemento = CollectionFactory.createMap();

                    elemento.put("codigo_componente",codigo_componente);
                    elemento.put("nombre_componente",nombre_componente);
                    elemento.put("id_componente",id_componente);
                    elemento.put("tipo_componente", tipo_componente);
                    elemento.put("numero_cuenta", "");
                    elemento.put("tipo_cuenta", "");
                    elemento.put("numero_cuenta_full","");

                    cuentasExclusivas.add(elemento);

                }
            }

            // The rows are sorted by component name, so rows from the same component appear
            // together.
            Collections.sort(cuentasExclusivas, new HashMapComparator("nombre_componente"));

            return cuentasExclusivas;
        }
        catch(Exception ex)
        {
            logger.error("", ex);
            throw ex;
        }
    }

    @Override
    public Map getWizardExclusiveAccounts(String idAdherente,Map loggerMap) throws Exception
    {
        Map estadoCuentasExclusivas = CollectionFactory.createMap();

        try
        {
            Set settings = null;

            Adherente adherente = (Adherente)retrieveByPK(manager, Adherente.class, Long.decode(idAdherente));

            settings = adherente.getWizardItems();

            //recupera la colección de settings del wizard.
            if (settings != null)
            {
                for (Iterator iterator = settings.iterator(); iterator.hasNext();)
                {
                    WizardExclusiveAccount setting = (WizardExclusiveAccount)iterator.next();

                    // Every stored key is marked "true"; a key that is absent means the account is
                    // not exclusive.
                    estadoCuentasExclusivas.put(setting.getKey(), String.valueOf(true));
                }
            }

            return estadoCuentasExclusivas;
        }
        catch(Exception ex)
        {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Rebuilds the exclusive-account setup from the form keys, which have the form
     * "exclusiva_<componentId>_<accountNumber>_<accountType>", e.g. "exclusiva_12_0045_CC". The
     * old wizard items and every account-component link are discarded first.
     */
    @Override
    public void guardarCuentasExclusivas(String idAdherente,
                                         Map datos,Map loggerMap) throws Exception
    {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("adherente-id", idAdherente);
        
        event.log("informacion-a-almacenar", datos);
        event.save(manager);
        
        try
        {
            Adherente adherente = (Adherente)retrieveByPK(manager, Adherente.class, Long.decode(idAdherente));

            Set cuentas = adherente.obtainLinkedAccounts();

            Set componentes = adherente.getContract().getContractComponents();

            Set keys = datos.keySet();

            //Se reemplazan los settings del wizard por una colección vacía.
            Set wizardsSettings = CollectionFactory.createSet();
            adherente.setWizardItems(wizardsSettings);

            //Se recorren todas las cuentas para eliminar las posibles vinculaciones.
            for (Iterator iter = cuentas.iterator(); iter.hasNext();)
            {
                Account cuenta = (Account) iter.next();

                // The type is trimmed so that padded stored types still match the key suffix.
                String numero = cuenta.getNumeroCuenta()+"_"+cuenta.getType().trim();

                //Se eliminan todos los componentes vinculados a la cuenta.
                cuenta.setComponents(CollectionFactory.createSet());

                //Recorre todos los datos elegidos por el usuario para saber qué cuentas
                //son o no exclusivas.
                boolean exclusiva = false;
                for (Iterator i = keys.iterator(); i.hasNext();)
                {
                    String key = i.next().toString();
                    // The match is by suffix, so any component selection for this account makes it
                    // exclusive and is recorded as a wizard item.
                    if (key.startsWith("exclusiva_") && key.endsWith(numero))
                    {
                        //Setea la cuenta como exclusiva.
                        exclusiva = true;
                        //Crea el wizard setting y lo vincula al adherente si la cuenta actual fue seleccionada como exclusiva.
                        WizardExclusiveAccount wiz = new WizardExclusiveAccount();
                        wiz.setKey(key);
                        adherente.getWizardItems().add(wiz);
                    }
                }

                for (Iterator iterator = componentes.iterator(); iterator.hasNext();)
                {
                    ContractComponent componente = (ContractComponent)iterator.next();
                    String id_componente = componente.getPackageComponent().getComponent().getId().toString();

                    boolean agregar = false;

                    // A non-exclusive account is linked to every component. An exclusive one is
                    // linked only to the components chosen for it and to the components without
                    // operation relations, which cannot be restricted.
                    if (exclusiva)
                    {
                        //Busca si la cuenta fue elegida como exclusiva para este componente.
                        for (Iterator i = keys.iterator(); i.hasNext();)
                        {
                            String key = i.next().toString();
                            String name = "exclusiva_"+id_componente;
                            if (key.equals(name+"_"+numero))
                            {
                                agregar = true;
                                break;
                            }
                            
                        }

                        if (!agregar)
                        {
                            String compBussPK = componente.getPackageComponent().getComponent().getBusinessPK();

                           Map parameters = CollectionFactory.createMap();

                           parameters.put("compBusinessPK", compBussPK);

                           IQuery query = new NamedQuery(Component.class,
                                   "compOperationRel.search.by.compBusinessPK", parameters);

                           List result = select(manager, query);

                            if ((result == null) || (result.isEmpty()))
                            {
                                agregar = true;
                            }
                        }
                    }
                    else
                    {
                        agregar = true;
                    }
                    if (agregar)
                    {
                        //Vincula la cuenta con el componente.
                            cuenta.addComponent(componente);
                            componente.addAccount(cuenta);
                            logger.info("Agregando cuenta["+cuenta.getNumeroCuenta()+"] a componente ["+componente.getPackageComponent().getComponent().getCode()+"]"+".............[ OK ]\n");
                    }
                }
            }

            // The adherent is stored once at the end, after all accounts are relinked.
            store(manager, adherente);
        }
        catch(Exception ex)
        {
            logger.error("", ex);
            throw ex;
        }
    }
    
    /**
     * Returns false when a pending or in-progress XML record for the same document is locked by
     * another session that is still alive.
     */
    @Override
    public boolean validarModificacion(String idAdherente, String sessionId, Map loggerMap) throws Exception {
        try {
            Adherente adherente = (Adherente)retrieveByPK(manager, Adherente.class, new Long(idAdherente));
            boolean flag = esPosibleModificarAdherente(adherente, sessionId);
            return flag;
        }
        catch (Exception ex)
        {
            logger.error("", ex);
            throw ex;
        }
    }
    
    private boolean esPosibleModificarAdherente(Adherente adherente, String sessionId) throws Exception {
        Map parameters = CollectionFactory.createMap();
        boolean flag = true;
        try
        {
            NamedQuery query = new NamedQuery(XMLAdherente.class, "alta.xml.adherente.find.by.doc.type.and.number.and.idAdh");
            parameters.put("docType", adherente.getTipoDoc().getBusinessPK());
            parameters.put("docNumber", adherente.getNroDoc());
            parameters.put("docProv", adherente.getProvDoc().getBusinessPK());
            parameters.put("estadoEnConfeccion", PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
            parameters.put("estadoPendienteAutorizacion", PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);
            parameters.put("idAdh", adherente.getId());
            query.setParameters(parameters);
            List list = select(manager, query);
            if(list != null && list.size() > 0){
                for (Iterator i =  list.iterator(); i.hasNext();) {
                    XMLAdherente xml = (XMLAdherente)i.next();
                    // Each iteration overwrites the flag, so only the last XML record in the
                    // result decides the outcome.
                    flag = !isAdherenteBloqued(xml, sessionId);
                }
            }
            return flag;
        }
        catch (Exception ex)
        {
            logger.error("", ex);
            throw ex;
        }
    }
    
    /**
     * Se verifica si el adherente representado por el XML se encuentra bloqueado por otro usuario.
     * @param xmlAdherente
     * @param sessionId
     * @return true si se encuentra bloqueado, el sessionId del XML es <b>distinto</b> al sessionId obtenido
     *         y esa sesión sigue activa.
     * @throws Exception
     */
    private boolean isAdherenteBloqued(XMLAdherente xmlAdherente, String sessionId) throws Exception 
    {
        boolean flag = true;
        // A record locked by the caller's own session does not block it. A lock held by another
        // session counts only while that session is still alive.
        if(xmlAdherente.getBloqued()) {
            if (sessionId.equals(xmlAdherente.getSessionId())) {
                flag = false;
            } else {
                flag = loggerEJB.isSessionAlive(xmlAdherente.getSessionId());
            }
        }
        else {
            flag = false;
        }
        
        return flag;
    }

    @Override
    public Map getComponentsFromPackageFromAdherente(String adherenteId, Map loggerMap)
            throws Exception
    {
        Map components = null;      
        try
        {
            Adherente adherente = (Adherente)retrieveByPK(manager, Adherente.class,
                                Long.decode(adherenteId));
            // An adherent without a contract or package fails here with a NullPointerException,
            // which is logged and rethrown.
            String idPackage = adherente.getContract().get_package().getId().toString();
            
            Contract contrato = adherente.getContract();
            
            components = commonQueriesEJB.getComponentsFromPackage(idPackage);
            
            List opcionales = (List)components.get("optional_components");
            
            for (Iterator opcionalesIterator = opcionales.iterator(); opcionalesIterator.hasNext();) {
                Map componentMap = (Map)opcionalesIterator.next();
                String idComponent = (String)componentMap.get("id");
                ContractComponent contractComponent = contrato.getContractComponent(Long.valueOf(idComponent));
                // The key "contratar_" marks optional components already in the contract, and its
                // value is the component id. A component missing from the contract gets no key.
                if(contractComponent != null) componentMap.put("contratar_", idComponent);
            }   
        }
        catch(Exception e)
        {
            logger.error(LOG_HEAD + "Message Exception: "+e.getMessage(), e);
            throw e;
        }
        
        return components;
    }   
}

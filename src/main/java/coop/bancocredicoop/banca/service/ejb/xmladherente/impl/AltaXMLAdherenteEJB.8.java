package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.utils.PKConstants;
import coop.bancocredicoop.banca.service.ejb.component.impl.FunctionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.apache.log4j.Logger;
import org.hibernate.LazyInitializationException;

@TransactionManagement(TransactionManagementType.CONTAINER)
public abstract class AltaXMLAdherenteEJB extends RegistroAuditoria implements AltaXMLAdherenteService, AltaXMLAdherenteServiceLocal {
    
    protected static String LOG_HEAD = "bcclbiservices - "; 
    private static Logger logger = Logger.getLogger(AltaXMLAdherenteEJB.class);
    
    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

     @EJB(mappedName = "FunctionServiceEJB/local")
    private FunctionServiceLocal fsl;
    
    
  
    /**
     * Dado un adherente y una cuenta, obtiene la lista de operadores con 
     * autorizacion para firmar sobre dicha cuenta 
     * 
     * @param account a buscar
     * @param adherente
     * @return la lista de operadores firmantes de la cuenta 
     */
    protected List obtenerOperadoresFirmantesPorCuenta(Account account, Adherente adherente) throws Exception {
        // Only physical persons (TPERSONA "F") from the host signer list are kept, and only if
        // they are not dropped and not already collected; each survivor must also match an active
        // signatory Operador of the adherente to reach the result. The result is always sorted by
        // "description" and is empty when the account is not found.
        List operadoresFirmantesDeLaCuenta = new LinkedList();
        Account cuenta = adherente.findAccount(AccountPredicateFactory.makeHasAccount(account));
        if (cuenta != null){
            Collection operadoresFirmantesCollection = cuenta.getSignatureOperatorsCollection();
            List operadoresDadosDeAltaEnHost = new LinkedList();
            if (operadoresFirmantesCollection != null){
                Iterator iter = operadoresFirmantesCollection.iterator();
                while(iter.hasNext()){
                    HashMap operadorHost = (HashMap) iter.next();
                    // Legal persons and any other TPERSONA value are skipped. Every host field
                    // read below is converted with toString, so a missing column in a
                    // physical-person row throws a NullPointerException and aborts the whole
                    // lookup.
                    if (operadorHost.get("TPERSONA").toString().equals("F")){
                        Map operador = CollectionFactory.createMap();
                        operador.put("tipo_documento",operadorHost.get("TDOCUMENTO").toString());
                        TipoDocumento tipoDoc = (TipoDocumento)retrieveByBusinessPK(manager, TipoDocumento.class, operadorHost.get("TDOCUMENTO").toString());
                        operador.put("tipo_documento_descripcion", tipoDoc.getDescription());
                        // Going through Long drops leading zeros so the number matches the
                        // operator document held by the adherente, for example "00012345" becomes
                        // "12345". A non-numeric value throws NumberFormatException.
                        operador.put("numero_documento",new Long(operadorHost.get("NDOCUMENTO").toString()).toString());
                        operador.put("apellido",operadorHost.get("APELLIDO").toString().trim());
                        operador.put("nombre",operadorHost.get("NOMBRE").toString().trim());
                        operador.put("provincia",operadorHost.get("CODPROV").toString().trim());
                        String formaOperar = operadorHost.get("FORMAOPERAR").toString().trim();
                        // The signing mode is padded to two digits so single-digit host values
                        // line up with two-digit ones, for example "3" becomes "03". Longer values
                        // are left as they are.
                        if (formaOperar.length() == 1) formaOperar = "0" + formaOperar;
                        operador.put("forma_operar", formaOperar);
                        boolean dadoDeBaja = this.operadorDadoDeBaja(operadorHost.get("FECBAJA").toString().trim());
                        // Dropped operators are left out, and the duplicate check keeps a signer
                        // listed more than once by the host from appearing twice in the result.
                        if (!dadoDeBaja && !isRepeatedOperator(operadoresDadosDeAltaEnHost, operador)) {
                            operadoresDadosDeAltaEnHost.add(operador);
                        }
                    }
                }
            }
            Iterator iter = operadoresDadosDeAltaEnHost.iterator();
            while (iter.hasNext()) {
                Map opEnHost = (Map) iter.next();
                Operador op = adherente.obtainOperadorByDocument(opEnHost.get("tipo_documento").toString(), opEnHost.get("numero_documento").toString());
                // getActive() == null is the condition for including an operator, so any non-null
                // active value excludes it. The operator must also be marked as a signatory in the
                // adherente; host signers unknown to the adherente are dropped silently.
                if (op != null && op.getActive() == null && op.getIsSignatory()){ 
                    Map operador = CollectionFactory.createMap();
                    // The id joins the type and number with "_" and the display document joins
                    // them with a space, for example "1_12345" and "1 12345".
                    operador.put("id", op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc());
                    operador.put("documento", op.getTipoDoc().getBusinessPK() + " " + op.getNroDoc());
                    operador.put("description", op.getLastName() + ", " + op.getName());
                    operador.put("forma_operar", opEnHost.get("forma_operar").toString());
                    operadoresFirmantesDeLaCuenta.add(operador);
                }
            }
        }
        // The sort happens even when the account was not found, in which case the list is empty
        // and is returned as is.
        Collections.sort(operadoresFirmantesDeLaCuenta, new HashMapComparator("description"));
        return operadoresFirmantesDeLaCuenta;
    }
    
    
    
    
    @Override
    public List getOperadoresFirmantesPorCuenta(String idXml, String numero_cuenta,Map loggerMap)throws Exception {
        String executorName = "XMLAdherenteEJB.getOperadoresFirmantesPorCuenta(deprecated)";
        try {
            // The adherente is rebuilt from the stored XML instead of being read from live
            // entities, so the result reflects the XML snapshot saved under idXml. A non-numeric
            // idXml makes Long.decode throw, and the exception is logged and rethrown.
            XMLAdherente xmlAdherente = (XMLAdherente)retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
            Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
            List resultado = new LinkedList();
            if(adherente.getOperadores() != null) {
                Iterator iter = adherente.getOperadores().iterator();
                while (iter.hasNext()) {
                    Operador op = (Operador) iter.next();
                    // Only operators that sign on this account number and whose active value is
                    // null are listed. The signing mode comes from the operator's own schema
                    // composition, not from the host.
                    if(op.esFirmante(numero_cuenta) && op.getActive() == null) {
                        Map operador = CollectionFactory.createMap();
                        operador.put("id", op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc());
                        operador.put("documento", op.getTipoDoc().getBusinessPK() + " " + op.getNroDoc());
                        operador.put("description", op.getLastName() + ", " + op.getName());
                        operador.put("forma_operar",op.getSchemaComposition(numero_cuenta));
                        resultado.add(operador);
                    }
                }
            }
            Collections.sort(resultado, new HashMapComparator("description"));
            return resultado;
        } catch(Exception ex) {
            logger.error("", ex);
            throw ex;
        }
    }
    
    /**
     * Obtiene los esquemas de firma de la cuenta numero_cuenta/tipo_cuenta
     * del adherente guardado en el XMLAdherente idXml.
     * 
     * @return una lista de Map con los esquemas de la cuenta.
     */
    @Override
    public List getEsquemasPorCuenta(String idXml, String numero_cuenta, String tipo_cuenta,Map loggerMap) throws Exception {
        String message = "Obteniendo XMLAdherente id=" + idXml;
        String executorName = "XMLAdherenteEJB.getEsquemaPorCuenta(deprecated)";
        
        try {
            XMLAdherente xmlAdherente = (XMLAdherente) this.retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml)); 
            logger.info(message + ".............[ OK ]\n");
            message = "Generando Adherente a partir de XMLAdherente id=" + idXml;
            Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
            logger.info(message + ".............[ OK ]\n");
            List resultado = new LinkedList();
            Account cuenta = adherente.obtainAccountByNumberAndType(numero_cuenta,tipo_cuenta);
            // cuenta is dereferenced without a check, so an account number and type that are not
            // in the adherente make this method throw. The exception is then rethrown wrapped with
            // the current message.
            if (cuenta.getSignatureSchemes() != null) {
                Iterator iter = cuenta.getSignatureSchemes().iterator();
                while (iter.hasNext()) {
                    SignatureScheme signatureScheme = (SignatureScheme) iter.next();
                    Map h = CollectionFactory.createMap();
                    String limitAmountString = "";
                    // A lazy-loading failure on the limit is logged and swallowed so one scheme
                    // without a loaded limit does not fail the whole list; that scheme is reported
                    // with an empty "limite".
                    try {
                        Double limitAmount = signatureScheme.getLimit().getAmount();
                        if(limitAmount != null) {
                            // The amount is formatted in the application locale with exactly two
                            // decimals; a null amount also leaves "limite" as an empty string.
                            limitAmountString = NumberFormaterCBK.format(limitAmount, Constants.APPLICATION_LOCALE, 2, 2);    
                            }
                    } catch(org.hibernate.LazyInitializationException lex ) {
                        logger.error(LOG_HEAD + "Message Exception: " + lex.getMessage(), lex);    
                    }
                    h.put("limite", limitAmountString);
                    h.put("operadores",signatureScheme.getOperadores(numero_cuenta));
                    resultado.add(h);
                  
                }
            }
            message = "Doing the Commit of transaction in used DataBase";
            // Schemes are ordered by their "operadores" value; the message assignment above only
            // changes the text used if the sort fails.
            Collections.sort(resultado, new HashMapComparator("operadores"));
            return resultado;
        } catch(Exception ex) {
            logger.error(message + ".............[ FAIL ]\n", ex);
            // The original exception is wrapped, so callers receive a plain Exception whose text
            // joins the last step message, "en" and the id.
            throw new Exception(message + "en" + idXml, ex);
        }
    }
    
    /**
     * Indica si el operador op tiene restringidas funciones de operacion de
     * algun componente de administracion restrictivo.
     *
     * @param op operador a evaluar.
     * @return true si las funciones de operacion del operador en algun
     * componente restrictivo difieren de las del componente, false
     * en caso contrario.
     */
    protected boolean hasRestrictions(Operador op) throws Exception {
        // ok starts as true and becomes false as soon as any compared component differs. The
        // method returns the negation, so it returns false when there are no restrictive codes or
        // no comparisons are made.
        String[] componentes_restrictivos = PKConstants.COMPONENTES_ADMINISTRACION_RESTRICTIVO;
        boolean ok = true;
        String executorName = "XMLAdherenteEJB.hasRestrictions";
        try{
            for(int i=0; i<componentes_restrictivos.length; i++) {
                NamedQuery query = new NamedQuery(Component.class, "component.search.by.code");
                Map parameter = CollectionFactory.createMap();
                parameter.put("code", componentes_restrictivos[i]);
                query.setParameters(parameter);
                List componentes = select(manager, query);
                if (componentes != null && !componentes.isEmpty()) {
                    Iterator iter = componentes.iterator();
                    while (iter.hasNext()) {
                        Component componente = (Component) iter.next();
                        // The comparison runs only when both the component and the operator have
                        // operation functions for this code. An empty set on either side counts as
                        // no restriction, not as a difference.
                        if (!componente.funcionesDeOperacion().isEmpty() && !op.funcionesDeOperacionPorComponente(componentes_restrictivos[i]).isEmpty()) {
                            ok = ok && componente.funcionesDeOperacion().equals(op.funcionesDeOperacionPorComponente(componentes_restrictivos[i]));
                        }
                    }
                }
            }
        }catch(Exception ex) {
            logger.error("", ex);
            throw ex;
        }
        return !ok;
    }
        
        @Override
        public Map getComponentesNoAdministracion(String idXml, String opTDoc, String opNDoc, String[] perfiles,Map loggerMap) throws Exception {
            Map componentesNoAdministracion = CollectionFactory.createMap();
            String executorName = "XMLAdherenteEJB.getCOmponentesNoAdministracion";
            try{
                XMLAdherente xmlAdherente = (XMLAdherente)retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
                Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
                // The operator part is built before the adherente part, and both come from the
                // same XML snapshot.
                Map componentesDelOperador = obtenerComponentesNoAdministracionDelOperador(adherente, opTDoc, opNDoc);
                Map componentesDelAdherente = obtenerFuncionesSegunPerfiles(adherente, perfiles);
                componentesNoAdministracion.put("adherente", componentesDelAdherente);
                componentesNoAdministracion.put("operador", componentesDelOperador);
            }catch(Exception ex){
                logger.error("", ex);
                throw ex;
            }
            return componentesNoAdministracion;
        }    
        
        private Map obtenerComponentesNoAdministracionDelOperador(Adherente adherente, String opTDoc, String opNDoc) {
        Operador operador = adherente.obtainOperadorByDocument(opTDoc, opNDoc);
            Map componentesDelOperador = CollectionFactory.createMap();
            // A missing operator gives a null profile set and, further down, an empty map with no
            // "no_tiene_funciones" key. Callers therefore cannot tell a missing operator apart
            // from an operator that has functions.
            Set perfiles = operador != null ? operador.getPerfilesEnOperador() : null;
            boolean tieneFuncionesNoAdmin = false;
            if (operador !=null) {
                Set functionsOperator = operador.getFunctionsOperator();
                if (functionsOperator != null && !functionsOperator.isEmpty()){
                    Iterator iter = functionsOperator.iterator();
                    while (iter.hasNext()) {
                        FunctionOperator funcionOperador = (FunctionOperator) iter.next();
                        Function function = fsl.getFunction(funcionOperador);
                        // Only functions explicitly enabled with a non-null true value count.
                        // Among those, only functions found in a non-administration profile of the
                        // operator are reported.
                        if (funcionOperador.getEnabled() != null && funcionOperador.getEnabled()) {
                            if (isFunctionInAnyNoAdministrationProfile(perfiles, funcionOperador)) {
                                tieneFuncionesNoAdmin = true;
                                String key = "no_funcion_";
                                // The key is "no_funcion_" followed by the function id and the
                                // parent id, with 0 used when there is no parent, for example
                                // "no_funcion_15_3" or "no_funcion_15_0".
                                key = key + function.getId().toString() + "_";  
                                key = key + (function.getMother() != null? function.getMother().getId().toString() : "0");
                                componentesDelOperador.put(key, "true");
                                ComponentOperator componente = operador.getComponentOperator(function.getComponent().getId().toString());
                                if (componente != null && componente.getServiceLimits() != null) {
                                    Iterator iterator = componente.getServiceLimits().iterator();
                                    while (iterator.hasNext()) {
                                        Limit element = (Limit) iterator.next();
                                        if (element != null && element.getAmount() != null) {
                                            // The key is made from the currency and the component,
                                            // so several enabled functions of one component write
                                            // the same limit key again with the same value. Limits
                                            // with a null amount are skipped.
                                            componentesDelOperador.put
                                            ("limite_operacion_no_administradores_" + element.getCurrency().getBusinessPK().toString() + 
                                                           "_" + componente.getComponent().getId().toString(), (element.getAmount() != null? 
                                                        element.getAmount().toString() : ""));
                                        }
                                    }
                                }
                            }    
                        }
                    }
                }
                // This marker is written only for an existing operator without any qualifying
                // function.
                if (!tieneFuncionesNoAdmin) {
                    componentesDelOperador.put("no_tiene_funciones", "true");
                }
            }
            return componentesDelOperador;
        }
        
        @Override
        public Map getComponentesNoAdministracionPorOperador(String idXml, String opTDoc, String opNDoc,Map loggerMap) throws Exception {
            String message = "";
            Map h = CollectionFactory.createMap();
            String executorName = "XMLAdherenteEJB.getComponentesNoAdministracionPorOperador(deprecated)";
            try {
                message = "Searching XMLAdherente id = " + idXml;
                XMLAdherente xmlAdherente = (XMLAdherente)retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
                logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                message = "Generating Adherente from XMLAdherente id=" + idXml;
                Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
                logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                Operador operador = adherente.obtainOperadorByDocument(opTDoc, opNDoc);
                // Despite its name, "empty" is set to "true" once any function has a non-null
                // enabled flag, whether that flag is true or false.
                h.put("empty", "false");
                if (operador != null) {
                    Set functionsOperator = operador.getFunctionsOperator();
                    if (functionsOperator != null) {
                        Iterator iter = functionsOperator.iterator();
                        while (iter.hasNext()) {
                            FunctionOperator funcionOperador = (FunctionOperator) iter.next();
                            Function function = fsl.getFunction(funcionOperador);
                            if (funcionOperador.getEnabled() != null) {
                                h.put("empty", "true");
                                String key = "no_funcion_";
                                key = key + function.getId().toString() + "_";  
                                key = key + (function.getMother() != null? function.getMother().getId().toString() : "0");
                                h.put(key, "true");
                                ComponentOperator componente = operador.getComponentOperator(function.getComponent().getId().toString());
                                if (componente != null && componente.getServiceLimits() != null) {
                                    Iterator iterator = componente.getServiceLimits().iterator();
                                    while (iterator.hasNext()) {
                                        Limit element = (Limit) iterator.next();
                                        // Unlike the non-deprecated variant, a null Limit element
                                        // throws here, and a null amount is stored as an empty
                                        // string instead of being skipped.
                                        h.put("limite_operacion_no_administradores_" + element.getCurrency().getBusinessPK().toString() + 
                                                                         "_" + componente.getComponent().getId().toString(), (element.getAmount() != null? 
                                                                        element.getAmount().toString() : ""));
                                    }
                                }
                            }
                        }
                    }
                }
                return h;
            }catch(Exception ex) {
                logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
                throw ex;
            }
        }

    @Override
    public Map getComponentesNoAdministracion(String idXml,Map loggerMap)throws Exception {
        List visibleFunctionsList = new LinkedList();
        List nonVisibleFunctionsList = new LinkedList();

        String message = "";
        String executorName = "XMLAdherenteEJB.getComponentesNoAdministracion(deprecated)";
            try {
                message = "Searching XMLAdherente id = " + idXml;
                // new Long accepts only decimal input, while the other methods use Long.decode,
                // which also accepts hex and octal forms.
                XMLAdherente xmlAdherente = (XMLAdherente)retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
                logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                message = "Generating Adherente from XMLAdherente id=" + idXml;
                Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
                logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                Contract contrato = adherente.getContract();
                Set packageComponentes = adherente.obtainPackageComponents();
                if (packageComponentes != null) {
                    Iterator iter = packageComponentes.iterator();
                    while (iter.hasNext()){
                        PackageComponent packageComponent = (PackageComponent)iter.next();
                        List functionsIdsContainedList = this.getFunctionsIdsContained(packageComponent);
                        Component component = packageComponent.getComponent();
                        // Administration components and components outside the contract are
                        // excluded. contrato is not checked for null, so an adherente without a
                        // contract throws here as soon as one package component is present.
                        if (!component.getMode().equals("Administracion") && contrato.containsComponent(component)) {
                            Set funciones = component.getFunctions();
                            Iterator iterator = funciones.iterator();
                            while(iterator.hasNext()) {
                                Function funcion = (Function)iterator.next();
                                String functionIdValue = "";
                                if (funcion.getEnabled()) {
                                    Map functionMap = CollectionFactory.createMap();
                                    functionMap.put("componente_codigo", component.getCode());
                                    functionMap.put("componente_nombre", component.getName());
                                    functionMap.put("componente_id", component.getId().toString());
                                    functionMap.put("requiere_limite", component.getLimit().toString());
                                    functionIdValue = funcion.getId().toString() + "_";  
                                    functionIdValue = functionIdValue + (funcion.getMother() != null? funcion.getMother().getId().toString() : "0");
                                    functionMap.put("funcion_id", functionIdValue);
                                    functionMap.put("funcion_codigo", funcion.getDescription());
                                    functionMap.put("funcion_restringida",String.valueOf(funcion.isRestrictedFunction()));
                                    functionMap.put("funcion_tipo", funcion.getType() != null? funcion.getType().getBusinessPK().toString() : PKConstants.TIPO_FUNCION_DEFAULT.toString());
                                    boolean functionContained = functionsIdsContainedList.contains(funcion.getId());
                                    functionMap.put("funcion_contained", Boolean.toString(functionContained));
                                    // Visibility is read from the database copy of the function
                                    // and not from the XML snapshot; a null visible value falls
                                    // back to Function.visibleDefaultValue for display, but such a
                                    // function is still put in the non-visible list.
                                    Function functionFromDB = (Function)retrieveByPK(manager, Function.class, funcion.getId());
                                    functionMap.put("funcion_visible", functionFromDB.getVisible() != null ? functionFromDB.getVisible().toString() : Function.visibleDefaultValue.toString());

                                    if (functionFromDB.getVisible() != null && functionFromDB.getVisible()) {
                                        visibleFunctionsList.add(functionMap);
                                    } else {
                                        nonVisibleFunctionsList.add(functionMap);
                                    }
                                }
                            }
                            // Every included component gets one placeholder row with empty
                            // function fields. It is always added to the visible list, so the
                            // component shows up even when all its functions are hidden or
                            // disabled.
                            Map emptyFunction = CollectionFactory.createMap();
                            emptyFunction.put("componente_codigo", component.getCode());
                            emptyFunction.put("componente_nombre", component.getName());
                            emptyFunction.put("componente_id", component.getId().toString());
                            emptyFunction.put("requiere_limite", "false");
                            emptyFunction.put("funcion_id", "");
                            emptyFunction.put("funcion_codigo", "");
                            emptyFunction.put("funcion_restringida","");
                            emptyFunction.put("funcion_tipo", PKConstants.TIPO_FUNCION_DEFAULT.toString());
                            emptyFunction.put("funcion_contained", "");
                            emptyFunction.put("funcion_visible", "");

                            visibleFunctionsList.add(emptyFunction);
                        }
                    }
                }
                // Sorting by component name groups the rows of a component together, which the
                // "primero" marking below depends on. Components sharing a name would be treated
                // as one group.
                Collections.sort(visibleFunctionsList, new HashMapComparator("componente_nombre"));
                if(!visibleFunctionsList.isEmpty()){
                    int anterior =0;
                    Map mActual = (Map) visibleFunctionsList.get(anterior);
                    // Marca a la primera funcion de la lista como primera.
                    // La primera funcion de la lista es siempre la primera de su componente.
                    mActual.put("primero", "true");
                    for(int siguiente=1; siguiente < visibleFunctionsList.size(); siguiente++){
                        mActual= (Map) visibleFunctionsList.get(anterior);
                        Map mSig= (Map) visibleFunctionsList.get(siguiente);
                        // Marca las siguientes funciones de la lista como primera si y solo si el nombre de su componente
                        // es distinto al componente de la funcion anterior.
                        if(!(mSig.get("componente_nombre").toString().equals(mActual.get("componente_nombre").toString()))){
                            mSig.put("primero", "true");
                        }
                        anterior= siguiente;
                    }
                }
                Map visiblesAndNonVisiblesFunctionsMap = CollectionFactory.createMap();
                visiblesAndNonVisiblesFunctionsMap.put("visibleFunctions",visibleFunctionsList);
                visiblesAndNonVisiblesFunctionsMap.put("nonVisibleFunctions",nonVisibleFunctionsList);
                return visiblesAndNonVisiblesFunctionsMap;
            }catch(Exception ex) {
                logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
                throw ex;
            }
    }
    
    /**
     * Indica si el operador opTDoc/opNDoc tiene al menos una cuenta
     * habilitada sobre la que puede escribir.
     */
    @Override
    public boolean puedeOperar(String idXml, String opTDoc, String opNDoc)  throws Exception {
        boolean flag = false;
        String executorName = "XMLAdherenteEJB.puedeOperar";
        try{
            XMLAdherente xmlAdherente = (XMLAdherente)retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
            Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
            Operador operador = adherente.obtainOperadorByDocument(opTDoc, opNDoc);
            if (operador != null) {
                Set cuentas = operador.getOperatorAccounts();
                if (cuentas != null) {
                    Iterator iter = cuentas.iterator();
                    while (iter.hasNext()) {
                        OperatorAccounts cuenta = (OperatorAccounts) iter.next();
                        // Any writable and enabled account is enough. The loop does not stop at
                        // the first match, and a null flag on either value throws during unboxing.
                        if (cuenta.getIsWritable() && cuenta.getEnabled()) {
                            flag = true;
                        }
                    }
                }
            }
        }catch(Exception ex){
           logger.error("", ex);
           throw ex;
        }
       return flag;
    }

}

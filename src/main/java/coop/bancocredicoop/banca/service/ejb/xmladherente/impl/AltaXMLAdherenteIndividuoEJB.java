/*
 * Loads an individual adherent's snapshot stored as XML, rebuilds it as an Adherente object,
 * applies form data from a Map, and writes the updated XML back. The two guardarAdherente methods
 * run the shared flow: the superclass saves the common data, then account, exclusive-account and
 * per-operator account steps run only when their flag keys in the map are non-empty.
 * getCuentasOperadores builds display rows of accounts per operator from the same XML copy.
 * vincularCuentasIndividuo instead edits the persisted Adherente entity: it unlinks every account,
 * relinks those the DTOs mark as linked, then overwrites the XML copy and marks it authorized. The
 * entity manager and the inherited helpers (retriever, adhEJB, loggerEJB, settings) are the state
 * every step shares.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.adherente.CuentaDTO;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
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

import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless session bean published under fixed remote and local JNDI names; with container-managed
 * transactions, no method here opens or commits a transaction itself.
 */
@Stateless
@Remote(AltaXMLAdherenteIndividuoService.class)
@RemoteBinding(jndiBinding = "AltaXMLAdherenteIndividuoServiceEJB/remote")
@Local(AltaXMLAdherenteIndividuoServiceLocal.class)
@LocalBinding(jndiBinding = "AltaXMLAdherenteIndividuoServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AltaXMLAdherenteIndividuoEJB extends AltaXMLAdherenteEJB implements AltaXMLAdherenteIndividuoService, AltaXMLAdherenteIndividuoServiceLocal {

    /**
     * Prefix added to the log lines that report default functions being assigned and operator
     * accounts being removed.
     */
    private static String LOG_HEAD = "bcclbiservices - ";
    
    private static Logger logger = Logger.getLogger(AltaXMLAdherenteIndividuoEJB.class);

    /**
     * Persistence unit "A0"; this manager is passed to every inherited retrieve and store helper
     * and to event.save, so all reads and writes of one call share it.
     */
    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

    @Override
    public void setAccountCurrencyAndDescription(Account account, String tipoCuenta) throws Exception {
        Currency moneda = null;
        // PKConstants' CA U$S maps to a dollar savings account and CC U$S to a dollar checking account. For
        // pesos, "1" maps to savings and "0" to checking, and every other type is labelled as a
        // credit card in pesos. A null tipoCuenta throws NullPointerException.
        if (tipoCuenta.equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO_US) || tipoCuenta.equals(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE_US)) {
            moneda = this.retrieveByBusinessPK(manager, Currency.class, PKConstants.CURRENCY_DOLAR_PK);
            if (tipoCuenta.equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO_US)) {
                account.setDescription("Caja Ahorro " + moneda.getSymbol());
                account.setShortDescription("CA" + moneda.getSymbol());
            } else {
                account.setDescription("Cuenta Corriente " + moneda.getSymbol());
                account.setShortDescription("CC" + moneda.getSymbol());
            }
        } else {
            moneda = this.retrieveByBusinessPK(manager, Currency.class, PKConstants.CURRENCY_PESO_PK);
            if (tipoCuenta.equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO)) {
                account.setDescription("Caja Ahorro " + moneda.getSymbol());
                account.setShortDescription("CA" + moneda.getSymbol());
            } else if (tipoCuenta.equals(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE)) {
                account.setDescription("Cuenta Corriente " + moneda.getSymbol());
                account.setShortDescription("CC" + moneda.getSymbol());
            } else {
                account.setDescription("Tarjeta de Credito");
                account.setShortDescription("TC");
            }
        }
        // The currency is reloaded as a full object before it is attached, while the descriptions
        // above already used the symbol from the first lookup.
        moneda = (Currency) retriever.retrieveFullObject(moneda);
        account.setCurrency(moneda);
    }

    /**
     * Actualiza componentes y funciones para el individuo
     */
    private void actualizarComponentesYFuncionesAdherenteIndividuo(Adherente adherente, Operador operador) throws Exception {
        // Replaces the operator's function set with the defaults built from the adherent, then
        // adds one enabled ComponentOperator with empty service limits for each package component.
        // It only adds components; obtenerOperadorIndividuoActualizado empties the component set
        // earlier, which is why guardarDatosIndividuo calls that first.
        logger.info(LOG_HEAD + "Allocating Default \"FunctionOperator\" at Operador id=" + operador.getId() + ", NroDoc=" + operador.getNroDoc());
        Set defaultFunctionOperators = adhEJB.createDefaultFunctionOperator(adherente);
        operador.setFunctionsOperator(defaultFunctionOperators);
        Set packageComponents = adherente.obtainPackageComponents();
        // With no package components, the operator keeps only the default functions.
        if (packageComponents != null) {
            Iterator iter = packageComponents.iterator();
            while (iter.hasNext()) {
                PackageComponent packageComponent = (PackageComponent) iter.next();
                Component component = packageComponent.getComponent();
                ComponentOperator componente_operador = new ComponentOperator();
                componente_operador.setComponent(component);
                componente_operador.setServiceLimits(CollectionFactory.createSet());
                componente_operador.setEnabled(new Boolean(true));
                operador.addComponent(componente_operador);
            }
        }
    }

    /**
     * Actualiza cuentas no vinculadas para el individuo
     */
    private void actualizarCuentasNoVinculadasAdherenteIndividuo(Adherente adherente, Operador operador) {
        // Drops from the operator every OperatorAccounts whose account equals one of the
        // adherent's non-linked accounts. Nothing happens when either set is null. The cost is one
        // pass over the operator's accounts per non-linked account.
        Set cuentasNoVinculadas = adherente.obtainNonLinkedAccounts();
        if (cuentasNoVinculadas != null && operador.getOperatorAccounts() != null) {
            Iterator iterator = cuentasNoVinculadas.iterator();
            while (iterator.hasNext()) {
                Account account = (Account) iterator.next();
                Set operatorAccountsSet = operador.getOperatorAccounts();
                Iterator iterator1 = operatorAccountsSet.iterator();
                while (iterator1.hasNext()) {
                    OperatorAccounts operatorAccounts = (OperatorAccounts) iterator1.next();
                    if (operatorAccounts.getAccount().equals(account)) {
                        logger.info(LOG_HEAD + "Removing OperatorAccounts id=" + operatorAccounts.getId() + ", with Account id=" + operatorAccounts.getAccount().getId());
                        // Removal must go through the iterator; removing from the set directly
                        // while iterating it would throw ConcurrentModificationException.
                        iterator1.remove();
                    }
                }
            }
        }
    }

    /**
     * Actualiza cuentas vinculadas (con cuentas nuevas) en el adherente
     * individuo.
     */
    private void actualizarCuentasVinculadasAdherenteIndividuo(Adherente adherente, Operador operador) throws Exception {
        // if exist more accounts add them
        Set cuentasVinculadas = adherente.obtainLinkedAccounts();
        // Credit cards are merged in, so from here on they are handled exactly like linked
        // accounts.
        Set tarjetas = adherente.obtainCreditCards();
        cuentasVinculadas.addAll(tarjetas);
        if (cuentasVinculadas != null) {
            Iterator iter = cuentasVinculadas.iterator();
            while (iter.hasNext()) {
                // Se agregan las cuentas vinculadas y las tarjetas que el operador aun no tiene
                Account cuenta = (Account) iter.next();
                // Only accounts the operator does not hold yet are touched; for those, any
                // existing signature schemes are replaced by a single enabled scheme with this
                // operator as its only signatory, and a fully privileged OperatorAccounts is
                // added. Accounts already held keep their schemes and flags.
                if (!operador.containsAccount(cuenta)) {
                    cuenta.setSignatureSchemes(CollectionFactory.createSet());
                    SignatureScheme esquema = new SignatureScheme();
                    esquema.setEnabled(new Boolean(true));
                    esquema.addSignatoryOperator(operador);
                    esquema.setSchemeLimits(CollectionFactory.createSet());
                    cuenta.addSignatureScheme(esquema);
                    OperatorAccounts cuenta_operador = new OperatorAccounts();
                    cuenta_operador.setAccount(cuenta);
                    cuenta_operador.setEnabled(new Boolean(true));
                    cuenta_operador.setIsReadable(new Boolean(true));
                    cuenta_operador.setIsSignatory(new Boolean(true));
                    cuenta_operador.setIsWritable(new Boolean(true));
                    operador.addOperatorAccount(cuenta_operador);
                    logger.info("Agregando cuenta [" + cuenta.getNumeroCuenta() + "]" + ".............[ OK ]\n");
                }
            }
        }
    }

    /**
     * Each map key of the form "cuenta_<type>_<number>" names one account. The number loses its
     * first "/" and is split on "-": for example, "cuenta_1_191-5-777" gives type "1", bank "191",
     * branch "5" and number "777". A key with fewer than three "_" parts, or a number with fewer
     * than three "-" parts, throws ArrayIndexOutOfBoundsException.
     */
    private void agregarCuentasIndividuo(Map datos, Adherente adherente) throws Exception {
        // Runs before the loop, so accounts absent from the form keep whatever state
        // expireAccounts gives them, while each posted account is reactivated below.
        adherente.expireAccounts();
        Iterator iter = datos.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            if (key.startsWith("cuenta_")) {
                String cuenta[] = key.split("_");
                String numero[] = cuenta[2].replaceFirst("/", "").split("-");
                Account account = adherente.obtainAccountByNumberAndType(cuenta[2], cuenta[1]);
                if (account != null) {
                    // The active field holds a date (desvincularCuentas sets it to today);
                    // clearing it to null puts the account back in use.
                    account.setActive(null);
                    // Existing schemes are re-enabled and lose their expiration. An account
                    // without schemes gets one scheme that lists every operator of the adherent as
                    // a signatory.
                    if (account.getSignatureSchemes() != null && !account.getSignatureSchemes().isEmpty()) {
                        Iterator seIt = account.getSignatureSchemes().iterator();
                        while (seIt.hasNext()) {
                            SignatureScheme se = (SignatureScheme) seIt.next();
                            se.setEnabled(true);
                            se.setExpirationDate(null);
                        }
                    } else {
                        Set signatureSchemes = CollectionFactory.createSet();
                        SignatureScheme se = new SignatureScheme();
                        se.setEnabled(true);
                        se.setExpirationDate(null);
                        se.setSignatoryOperators(adherente.getOperadores());//tomar todos los operadores
                        signatureSchemes.add(se);
                        account.setSignatureSchemes(signatureSchemes);
                    }
                } else {
                    // An account not yet in the adherent is built from the key's parts, requires
                    // one operator in its scheme, and takes its components from the contract.
                    account = new Account();
                    account.setMinOperatorsInSchema(new Short("1"));
                    account.setBank(numero[0]);
                    account.setSucursal(numero[1]);
                    account.setNumber(numero[2]);
                    account.setType(cuenta[1]);
                    setAccountCurrencyAndDescription(account, cuenta[1]);
                    account.setComponents(adherente.getContract().getContractComponents());
                }
                // The link flag depends only on whether a "vincular_<number>_<type>" key is
                // present: the order is number then type, the reverse of the cuenta_ key. So
                // cuenta_1_191-5-777 is linked when vincular_191-5-777_1 exists.
                if (datos.get("vincular_" + cuenta[2] + "_" + cuenta[1]) != null) {
                    account.setLinked(new Boolean(true));
                } else {
                    account.setLinked(new Boolean(false));
                }

                logger.info("Agregando cuenta[" + account.getNumeroCuenta() + "]" + ". ?Vinculada? [" + account.getLinked().toString() + "]"
                        + ".............[ OK ]\n");
                // Both reused and newly built accounts go through addAccount.
                adherente.addAccount(account);
            }
        }
    }

    /**
     * Guarda los datos para el adherente del tipo individuo.
     */
    private void guardarDatosIndividuo(Map datos, Adherente adherente, Map loggerMap) throws Exception {
        // The order matters: the operator is fetched first, which resets its components and
        // functions. Next, unlinked accounts are pruned and new linked ones added, then components
        // and functions are rebuilt. Only after that is the operator attached to the adherent.
        String msg = "Adherente INDIVIDUO. Inicio almacenamiento de datos especificos";
        logger.info(msg);
        Operador operador = obtenerOperadorIndividuoActualizado(adherente, loggerMap);
        actualizarCuentasNoVinculadasAdherenteIndividuo(adherente, operador);
        actualizarCuentasVinculadasAdherenteIndividuo(adherente, operador);
        actualizarComponentesYFuncionesAdherenteIndividuo(adherente, operador);
        adherente.addOperador(operador);
        logger.info("Agregando operador [" + operador.getName() + "]" + ".............[ OK ]\n");
        msg = "Adherente INDIVIDUO. Fin almacenamiento de datos especificos";
        logger.info(msg + ".............[ OK ]\n");
    }

    /**
     * Guarda los datos para un adherente.
     */
    @Override
    public void guardarAdherente(Map datos, String idXmlAdherente, Map loggerMap) throws Exception {
        // Each step edits the deserialized adherent in memory; nothing persists until the XML is
        // regenerated and stored at the end. Accounts are added before the exclusive-account and
        // attribute steps, so those later steps can see them.
        TransactionLogEvent event = null;
        String executorName = "AltaXMLAdherenteIndividuoEJB.guardarAdherente";
        try {
            event = loggerEJB.getTransactionLogEvent(loggerMap);
            event.log("xml-adherente-id", idXmlAdherente);
            event.log("informacion-a-almacenar", datos);
            XMLAdherente xmlAdherente = null;
            xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
            Adherente adherente = null;
            // The XML text is the working copy of the adherent; this object is rebuilt from it and
            // serialized back below.
            adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
            super.guardarDatosComunes(datos, xmlAdherente, adherente);
            // Any non-null value whose toString is not empty enables a step, so "0" or "false"
            // also enables it.
            if (datos.get("agregar_cuenta") != null && !datos.get("agregar_cuenta").toString().equals("")) {
                agregarCuentasIndividuo(datos, adherente);
            }
            if (datos.get("agregar_cuenta_exclusiva") != null && !datos.get("agregar_cuenta_exclusiva").toString().equals("")) {
                guardarCuentasExclusivas(datos, adherente);
                guardarDatosIndividuo(datos, adherente, loggerMap);
            }
            if (datos.get("agregar_atributos_cuentas") != null && !datos.get("agregar_atributos_cuentas").toString().equals("")) {
                // This step reads ADH_DOC_TYPE and ADH_DOC_NUMBER from the same map to choose the
                // operator whose account permissions are set.
                guardarAtributosCuentas(datos, adherente, event);
            }

            xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
            this.store(manager, xmlAdherente);

        } catch (Exception ex) {
            // The message is logged into the event before rethrowing, so the saved event records
            // the failure.
            event.log("error", ex.getMessage());
            logger.error("", ex);
            throw ex;
        } finally {
            // Saved in finally, so the transaction log is written on success and on failure alike.
            event.save(manager);
        }
    }

    /**
     * Guarda los datos para un adherente.
     */
    @Override
    public Map guardarAdherente(Map datos, String idXmlAdherente, String step, Map loggerMap) throws Exception {
        // Same flow as the other overload but without the per-operator account attribute step;
        // instead it returns the map adherenteToHashMapByStep builds for the given step.
        TransactionLogEvent event = null;
        String executorName = "AltaXMLAdherenteIndividuoEJB.guardarAdherente";
        try {
            event = loggerEJB.getTransactionLogEvent(loggerMap);
            event.log("xml-adherente-id", idXmlAdherente);
            event.log("informacion-a-almacenar", datos);
            XMLAdherente xmlAdherente = null;
            xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
            Adherente adherente = null;
            adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
            super.guardarDatosComunes(datos, xmlAdherente, adherente);
            if (datos.get("agregar_cuenta") != null && !datos.get("agregar_cuenta").toString().equals("")) {
                agregarCuentasIndividuo(datos, adherente);
            }
            if (datos.get("agregar_cuenta_exclusiva") != null && !datos.get("agregar_cuenta_exclusiva").toString().equals("")) {
                guardarCuentasExclusivas(datos, adherente);
                guardarDatosIndividuo(datos, adherente, loggerMap);
            }
            xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
            this.store(manager, xmlAdherente);

            // Built from the in-memory adherent after it has been stored, so the result reflects
            // every change made above.
            Map result = this.adherenteToHashMapByStep(adherente, step);
            return result;

        } catch (Exception ex) {
            event.log("error", ex.getMessage());
            logger.error("", ex);
            throw ex;
        } finally {
            event.save(manager);
        }
    }

    /**
     * Obtiene el operador del adherente individuo. Si no existe lo crea
     * obteniendo los datos en ARCO. Retorna el operador actualizado.
     */
    private Operador obtenerOperadorIndividuoActualizado(Adherente adherente, Map loggerMap) throws Exception, ElementNotFoundException,
            ApplicationException {
        // For an individual, the operator is looked up by the adherent's own document type and
        // number. When none exists, name and last name come from buscarDatosPersonalesEnARCO; a
        // missing operador_nombre or operador_apellido entry makes toString throw
        // NullPointerException.
        Operador operador = adherente.obtainOperadorByDocument(adherente.getTipoDoc().getBusinessPK(), adherente.getNroDoc());
        if (operador == null) {
            Map operatorMap = this.buscarDatosPersonalesEnARCO(adherente.getTipoDoc().getBusinessPK(), adherente.getNroDoc(), adherente
                    .getProvDoc().getBusinessPK(), loggerMap);
            String operatorLastName = operatorMap.get("operador_apellido").toString();
            String operatorName = operatorMap.get("operador_nombre").toString();
            operador = new Operador();
            operador.setAdherente(adherente);
            operador.setName(operatorName);
            operador.setLastName(operatorLastName);
            operador.setTipoDoc(adherente.getTipoDoc());
            operador.setNroDoc(adherente.getNroDoc());
            operador.setProvinciaEmisora(adherente.getProvDoc());
            operador.setCreationDate(Calendar.getInstance().getTime());
            operador.setIsSecure(new Boolean(false));
        }
        // Applied to new and existing operators alike: status comes from the next-step
        // registration action, active is cleared, and components, functions and daily limits are
        // emptied so the later steps rebuild them.
        operador.setStatus(this.settings.obtenerEstadoOperador(this.getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE)));
        operador.setActive(null);
        operador.setComponents(CollectionFactory.createSet());
        operador.setFunctionsOperator(CollectionFactory.createSet());
        // Existing operator accounts are kept so the unlinked-account step can prune them and the
        // linked-account step can skip those already present.
        if (operador.getOperatorAccounts() == null) {
            operador.setOperatorAccounts(CollectionFactory.createSet());
        }
        operador.setIsSignatory(new Boolean(true));
        operador.setDailyAmountLimits(CollectionFactory.createSet());
        return operador;
    }

    @Override
    public List getCuentasOperadores(String idXmlAdherente, Map loggerMap) throws Exception {

        // For each linked account or credit card, one row is produced per operator whose active
        // date is null, plus one row with empty operator fields. For example, two accounts and one
        // current operator give four rows.
        List cuentasOperadores = CollectionFactory.createList();
        String executorName = "XMLAdherenteEJB.getCuentasOperadores";

        try {
            XMLAdherente xmlAdherente = this.retrieveByPK(manager, XMLAdherente.class, Long.decode(idXmlAdherente));
            Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
            Set cuentas = adherente.obtainLinkedAccounts();
            Set tarjetas = adherente.obtainCreditCards();
            cuentas.addAll(tarjetas);
            Set operadores = adherente.getOperadores();
            Iterator iter = cuentas.iterator();
            while (iter.hasNext()) {
                Account cuenta = (Account) iter.next();
                String numeroCuenta = cuenta.getNumeroCuenta();
                String numeroCuentaFull = cuenta.getShortDescription() + " " + numeroCuenta;
                Iterator iterator = operadores.iterator();
                while (iterator.hasNext()) {
                    Operador operador = (Operador) iterator.next();
                    if (operador.getActive() == null) {
                        Map cuentaMap = CollectionFactory.createMap();
                        String tipoDoc = operador.getTipoDoc().getBusinessPK();
                        String numeroDoc = operador.getNroDoc();
                        cuentaMap.put("numero_cuenta_full", numeroCuentaFull);
                        cuentaMap.put("numero_cuenta", numeroCuenta);
                        cuentaMap.put("tipo_documento", tipoDoc);
                        cuentaMap.put("numero_documento", numeroDoc);
                        cuentaMap.put("tipo_cuenta", cuenta.getType());

                        // The display name is "last, first", and a null part is left out: last
                        // name "A" with a null first name gives "A, ". The stored nombre then
                        // reads "<docType> <docNumber> - A, ".
                        StringBuffer operatorName = new StringBuffer();
                        operatorName.append((operador.getLastName() != null ? operador.getLastName() + ", " : ""));
                        operatorName.append((operador.getName() != null ? operador.getName() : ""));

                        cuentaMap.put("nombre", tipoDoc + " " + numeroDoc + " - " + operatorName.toString());
                        cuentasOperadores.add(cuentaMap);
                    }
                }
                // se carga ademas cada cuenta sin operador, con los campos del operador vacios
                Map cuentaMap = CollectionFactory.createMap();
                cuentaMap.put("numero_cuenta_full", numeroCuentaFull);
                cuentaMap.put("numero_cuenta", numeroCuenta);
                cuentaMap.put("tipo_cuenta", cuenta.getType());
                cuentaMap.put("tipo_documento", "");
                cuentaMap.put("numero_documento", "");
                cuentaMap.put("numero_cuenta_full", numeroCuentaFull);
                cuentaMap.put("nombre", "");
                cuentasOperadores.add(cuentaMap);
            }
            // Collections.sort is stable, so rows sharing a numero_cuenta keep their insertion
            // order, with operator rows before the blank row of the same account.
            Collections.sort(cuentasOperadores, new HashMapComparator("numero_cuenta"));
            return cuentasOperadores;
        } catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }
    }

    /**
     * First disables every operator account of the adherent. Then, for each
     * "vincular_<number>_<type>" key, it re-enables or creates the matching OperatorAccounts on
     * the operator named by ADH_DOC_TYPE and ADH_DOC_NUMBER. Accounts without a key stay disabled.
     * If no operator matches that document, the first vincular_ key throws NullPointerException.
     */
    private void guardarAtributosCuentas(Map datos, Adherente adherente, TransactionLogEvent event) throws Exception {
        Set keys = datos.keySet();
        adherente.disableOperatorsAccounts();
        String tipoDoc = (String) datos.get("ADH_DOC_TYPE");
        String nroDoc = (String) datos.get("ADH_DOC_NUMBER");
        Operador operador = adherente.obtainOperadorByDocument(tipoDoc, nroDoc);
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            String key = iter.next().toString();
            if (key.startsWith("vincular_")) {
                // For example, "vincular_191-5-777_1" splits into number "191-5-777" and type "1";
                // a number containing "_" would split wrongly.
                String keyArr[] = key.split("_");
                String cuentaArr[] = {keyArr[1], keyArr[2]};
                OperatorAccounts cuenta_operador = operador.getAccountByNumberAndType(cuentaArr[0], cuentaArr[1]);
                if (cuenta_operador == null) {
                    cuenta_operador = new OperatorAccounts();
                    Account account = adherente.obtainAccountByNumberAndType(cuentaArr[0], cuentaArr[1]);
                    cuenta_operador.setAccount(account);
                    cuenta_operador.setIsReadable(Boolean.TRUE);
                    cuenta_operador.setIsSignatory(Boolean.TRUE);
                    cuenta_operador.setIsWritable(Boolean.TRUE);
                    logger.info("Agregando cuenta [" + account.getNumeroCuenta() + "] a operador [" + operador.getName() + "]"
                            + ".............[ OK ]\n");
                }
                // Enabling, clearing the expiration and granting all three permissions apply to
                // both found and newly created links.
                cuenta_operador.setEnabled(new Boolean(true));
                cuenta_operador.setExpirationDate(null);
                cuenta_operador.setIsReadable(Boolean.TRUE);
                cuenta_operador.setIsWritable(Boolean.TRUE);
                cuenta_operador.setIsSignatory(Boolean.TRUE);

                Account cuenta = cuenta_operador.getAccount();
                // A signature scheme is created only when the account has none; existing schemes
                // are left as they are.
                if (cuenta.getSignatureSchemes() == null || cuenta.getSignatureSchemes().isEmpty()) {
                    cuenta.setSignatureSchemes(CollectionFactory.createSet());
                    SignatureScheme esquema = new SignatureScheme();
                    esquema.setEnabled(new Boolean(true));
                    esquema.addSignatoryOperator(operador);
                    esquema.setSchemeLimits(CollectionFactory.createSet());
                    cuenta.addSignatureScheme(esquema);
                }
                // asigno componentes a la cuenta si esta vacia
                if (CollectionUtils.isEmpty(cuenta.getComponents())) {
                    Set contractComponents = adherente.getContract().getContractComponents();
                    Iterator iterator = contractComponents.iterator();
                    while (iterator.hasNext()) {
                        ContractComponent contractComponent = (ContractComponent) iterator.next();
                        cuenta.addComponent(contractComponent);
                    }
                }
                // Both reused and new links are passed to addOperatorAccount.
                operador.addOperatorAccount(cuenta_operador);
            }
        }
    }

    /**
     * Rejects an account only when all three hold: the adherent state is not "00", the type equals
     * the checking-account code, and the number lies outside the inclusive range from
     * LIMITE_INFERIOR_SEGMENTO_CUENTA to LIMITE_SUPERIOR_SEGMENTO_CUENTA. Every other combination
     * returns true.
     */
    private boolean filtrarCuentasAdherente(Long tipoCuenta, Long numeroCuenta, String estadoAdherente) {
        if (!"00".equals(estadoAdherente) && Long.decode(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE).equals(tipoCuenta)
                && (PKConstants.LIMITE_INFERIOR_SEGMENTO_CUENTA > new Long(numeroCuenta.longValue()) || PKConstants.LIMITE_SUPERIOR_SEGMENTO_CUENTA < new Long(
                numeroCuenta.longValue()))) {
            return false;
        }
        return true;
    }

    @Override
    public void vincularCuentasIndividuo(Long adhId, String operadorInvolucrado, Long idXml, Set cuentasAModificar) throws Exception {
        Adherente adherente = this.retrieveByPK(manager, Adherente.class, adhId);
        desvincularCuentas(adherente.getAccounts());
        Iterator ctaIt = cuentasAModificar.iterator();

        while (ctaIt.hasNext()) {
            CuentaDTO cuentaDTO = (CuentaDTO) ctaIt.next();
            if (cuentaDTO.isLinked()) {
                Account cuenta = adherente.searchAccount(cuentaDTO.getSucursalCuenta(), cuentaDTO.getTipoCuenta(), cuentaDTO.getNroCuenta());

                if (cuenta != null) {
                    Operador operador = (Operador) adherente.getOperadores().iterator().next();
                    OperatorAccounts cuentaOperador = operador.searchAccount(cuentaDTO.getSucursalCuenta(), cuentaDTO.getTipoCuenta(),
                            cuentaDTO.getNroCuenta());
                    if (cuentaOperador == null) {
                        OperatorAccounts oa = new OperatorAccounts();
                        operador.addOperatorAccount(asignarEstadoCuentaOperador(oa, cuenta));
                        // Relinking restores components and the signature scheme if they are
                        // missing, sets linked and clears the active date that desvincularCuentas
                        // put there.
                        realizarControlesVinculacion(cuenta, adherente.getContract(), operador);
                    } else {
                        asignarEstadoCuentaOperador(cuentaOperador, cuenta);
                        realizarControlesVinculacion(cuenta, adherente.getContract(), operador);
                    }
                } else {
                    // An account the adherent lacks is built from the DTO with a scheme for that
                    // operator and the contract's components, then given a fully privileged
                    // operator link.
                    Account account = crearCuenta(cuentaDTO, (Operador) adherente.getOperadores().iterator().next(), adherente.getContract()
                            .getContractComponents());
                    adherente.addAccount(account);
                    OperatorAccounts oa = new OperatorAccounts();
                    Operador operador = (Operador) adherente.getOperadores().iterator().next();
                    operador.addOperatorAccount(asignarEstadoCuentaOperador(oa, account));
                }
            }
        }

        // The XML copy is overwritten from the entity, so both stores hold the same state before
        // the status moves to authorized.
        XMLAdherente xmlAdh = this.retrieveByPK(manager, XMLAdherente.class, idXml);
        xmlAdh.setXml(XMLConverter.getInstance().convertToXML(adherente));
        XMLAdherenteHelperServiceLocal xahEJB = (XMLAdherenteHelperServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
                XMLAdherenteHelperService.class);
        xmlAdh.setStatus(xahEJB.crearEstadoXMLAdherente(PKConstants.ESTADO_ADHERENTE_AUTORIZADO, PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR,
                operadorInvolucrado));
        this.store(manager, xmlAdh);
        this.store(manager, adherente);
    }

    /**
     * Stamps each account's active field with today's date and clears its link flag; accounts
     * relinked later get both reset in realizarControlesVinculacion.
     */
    private void desvincularCuentas(Set cuentas) {
        Iterator ctaIt = cuentas.iterator();
        while (ctaIt.hasNext()) {
            Account cuenta = (Account) ctaIt.next();
            cuenta.setActive(DateUtils.getToday());
            cuenta.setLinked(Boolean.FALSE);
        }
    }

    /**
     * Bank, branch, type and number come directly from the DTO, and the link flag copies the DTO's
     * flag. The currency and descriptions come from setAccountCurrencyAndDescription, the
     * signature scheme from crearEsquemasFirma and the components from agregarComponentes.
     */
    private Account crearCuenta(CuentaDTO cuentaDTO, Operador operador, Set componentes) throws Exception {

        Account account = new Account();
        CollectionFactory.createSet();
        account.setMinOperatorsInSchema(new Short("1"));
        account.setBank(cuentaDTO.getBancoCuenta());
        account.setSucursal(cuentaDTO.getSucursalCuenta());
        account.setType(cuentaDTO.getTipoCuenta());
        account.setNumber(cuentaDTO.getNroCuenta());
        setAccountCurrencyAndDescription(account, cuentaDTO.getTipoCuenta());
        account.setLinked(cuentaDTO.isLinked());
        crearEsquemasFirma(account, operador);
        agregarComponentes(account, componentes);
        return account;
    }

    /**
     * Grants every permission, removes any expiration and points the link at the account; it
     * returns the same object so callers can add it in one expression.
     */
    private OperatorAccounts asignarEstadoCuentaOperador(OperatorAccounts cuentaOperador, Account cuenta) {
        cuentaOperador.setEnabled(Boolean.TRUE);
        cuentaOperador.setIsReadable(Boolean.TRUE);
        cuentaOperador.setIsWritable(Boolean.TRUE);
        cuentaOperador.setIsSignatory(Boolean.TRUE);
        cuentaOperador.setExpirationDate(null);
        cuentaOperador.setAccount(cuenta);
        return cuentaOperador;
    }

    /**
     * Copies the components into a fresh set that replaces the account's current set, so later
     * additions to the account do not change the caller's set.
     */
    private void agregarComponentes(Account cuenta, Set componentes) {
        Set componentesAAgregar = CollectionFactory.createSet();
        Iterator comIt = componentes.iterator();
        while (comIt.hasNext()) {
            ContractComponent componente = (ContractComponent) comIt.next();
            componentesAAgregar.add(componente);
        }
        cuenta.setComponents(componentesAAgregar);
    }

    /**
     * An account without components gets all contract components. Otherwise it must contain the
     * component with id 1, which is added from the contract when missing. A signature scheme is
     * created only when none exists.
     */
    private void realizarControlesVinculacion(Account cuenta, Contract contrato, Operador operador) {
        if (cuenta.getComponents().isEmpty()) {
            agregarComponentes(cuenta, contrato.getContractComponents());
        } else if (!existeComponente(cuenta.getComponents(), new Long(1L))) {
            // la cuenta debe tener el componente con id 1
            cuenta.addComponent(contrato.getComponenteContrato(new Long(1L)));
        }
        if (cuenta.getSignatureSchemes().isEmpty()) {
            crearEsquemasFirma(cuenta, operador);
        }
        cuenta.setLinked(Boolean.TRUE);
        cuenta.setActive(null);
    }

    /**
     * Replaces the account's schemes with exactly one enabled scheme, which has the given operator
     * as its signatory and no limits.
     */
    private void crearEsquemasFirma(Account cuenta, Operador operador) {
        Set esquemasFirma = new HashSet();
        SignatureScheme esquemaFirma = new SignatureScheme();
        esquemaFirma.setEnabled(Boolean.TRUE);
        esquemaFirma.addSignatoryOperator(operador);
        esquemaFirma.setSchemeLimits(CollectionFactory.createSet());
        esquemasFirma.add(esquemaFirma);
        cuenta.setSignatureSchemes(esquemasFirma);
    }

    /**
     * True when some contract component's package component points to a component whose id equals
     * idComponente.
     */
    private boolean existeComponente(Set contractComponents, final Long idComponente) {
        return CollectionUtils.exists(contractComponents, new Predicate() {

            @Override
            public boolean evaluate(Object object) {

                ContractComponent cc = (ContractComponent) object;
                // The comparison calls equals on idComponente, so a component with a null id never
                // matches.
                if (idComponente.equals(cc.getPackageComponent().getComponent().getId())) {
                    return true;
                }
                return false;
            }
        });
    }
}

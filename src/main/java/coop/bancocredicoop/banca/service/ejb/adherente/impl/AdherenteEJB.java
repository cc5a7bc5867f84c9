/*
 * Serves adherente data as a stateless session bean with container-managed transactions, reachable
 * through both a remote and a local interface. Almost every method loads an Adherente or a related
 * entity through persistence unit "A0" with the inherited retrieveByPK, select, get or store
 * helpers. It then walks the contract, accounts, operators or third-party accounts and flattens
 * them into Maps, DTOs or text for the caller. Methods that change data usually take a
 * TransactionLogEvent from loggerEJB, record their inputs and save the event through the same
 * manager. A few searches build SQL text and run it through BancaPreparedStatement.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Salesman;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.comex.ThirdPartyComexAccount;
import com.dorberio.cbank.domain.product.cuentas.ThirdPartyAccount;
import com.dorberio.cbank.framework.exceptions.DuplicateEntityException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.dto.adherente.CuentaTerceroDTO;
import java.util.Collection;
import java.util.Collections;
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
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;
import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.utils.AccountUtils;
import com.dorberio.cbank.web.utils.delegates.ComexDelegate;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.cuenta.CuentaTercerosDTO;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.Transformer;
import org.hibernate.Session;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adhesion;
import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.product.cuentas.Account;
import coop.bancocredicoop.common.util.DateUtils;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.closure.accounts.AccountsClosureFactory;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.contract.ContractCommissionSection;
import com.dorberio.cbank.domain.product.cuentas.AccountComparator;
import com.dorberio.cbank.services.security.Certificate;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorService;
import java.util.TreeSet;
import org.hibernate.LazyInitializationException;
import com.dorberio.cbank.domain.adherente.WizardExclusiveAccount;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.PackageComponentFunction;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import java.util.Calendar;
import com.dorberio.cbank.common.MessageConstructor;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.domain.bank.NonLocalId;
import com.dorberio.cbank.domain.limit.LogLimit;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoria;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoriaDetalle;
import java.util.HashSet;
import java.util.NoSuchElementException;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.contract.Promotion;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.web.utils.wellknowninstance.CanalesVentaWellKnownInstanceHome;
import com.dorberio.cbank.web.utils.wellknowninstance.SegmentosWellKnownInstanceHome;
import java.util.TreeMap;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.credicoop.banca.domain.location.Province;
import com.dorberio.app.utilities.PreparedStatement;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.dto.operador.OperadorDTO;
import coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl.AltaAdherenteEmpresaService;
import coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl.AltaAdherenteEmpresaServiceLocal;
import coop.bancocredicoop.domain.factory.BancaPersistible2DTO;
import java.lang.reflect.Array;
import java.sql.SQLException;
import java.util.HashMap;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.cuenta.CBU;
import coop.bancocredicoop.dto.banca.adherente.AdherenteDTO;
import coop.bancocredicoop.dto.cuenta.CuentaDTO;
import coop.bancocredicoop.dto.operador.OperadorDatosPersonalesDTO;

/**
 * Stateless session bean for adherent management: adherent lookup, document and
 * branch accessors, and the handling of third-party bank and comex accounts.
 *
 * Stateless service bean for adherents.
 */
@Stateless			// Determina que se trata de un SessionBean
@Remote(AdherenteService.class)							// Interfaces de acceso
@RemoteBinding(jndiBinding="AdherenteServiceEJB/remote")
@Local(AdherenteServiceLocal.class)
@LocalBinding(jndiBinding="AdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AdherenteEJB extends RegistroAuditoria implements AdherenteService, AdherenteServiceLocal {
    /**
     * Prefix put in front of most log messages written by this bean. It is static, so every pooled
     * instance shares the same value.
     */
    private static String LOG_HEAD = "bcclbiservices - ";
    static Logger logger = Logger.getLogger(AdherenteEJB.class);

    // ------------ EJBs -------------------
    /** LoggerService EJB Reference */
    @EJB(mappedName = "LoggerServiceEJB/local")
    private LoggerServiceLocal loggerEJB;

    /**
     * Used only by getComponentsFromPackageFromAdherente, to fetch the mandatory and optional
     * components of a package.
     */
    @EJB(mappedName = "CommonQueriesServiceEJB/local")
    private CommonQueriesServiceLocal commonQueriesEJB;

    /**
     * Turns the account-type code stored on a third-party account into an AccountTypeEquivalence.
     * Its short description labels accounts in the listing methods.
     */
    @EJB(mappedName = "AccountServiceEJB/local")
    private AccountServiceLocal accountEJB;

    /**
     * Sends the host message built in getTarjetaAsset. No other method uses this reference.
     */
    @EJB(mappedName = "MessageManagerServiceEJB/local")
    private MessageManagerServiceLocal facadeManagerEJB;

    /** EJB3 persistence support */
    @PersistenceContext(unitName = "A0")
    private EntityManager manager;
	
    /**
     * Loads the adherente by primary key and returns whatever retrieveByPK gives. Any failure is
     * logged and rethrown unchanged, and loggerMap is not read. isEmpresa calls this overload, so
     * a change here also changes isEmpresa.
     */
    @Override
    public Adherente retreive(Long adherenteId, Map loggerMap) throws Exception {
        Adherente adherente = null;
        try {
            adherente = retrieveByPK(manager, Adherente.class, adherenteId);
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
        return adherente;
    }

    @Override
    public void edit(Map cuenta, Map loggerMap) throws Exception {
    }

    /**
     * Builds a new Adherente from the map through its Map constructor and hands it to the
     * inherited store with this bean's manager. Errors from construction or storage are logged and
     * rethrown. loggerMap is not read.
     */
    @Override
    public void store(Map adherenteMap, Map loggerMap) throws Exception {
        try {
            Adherente adherente = new Adherente(adherenteMap);
            store(manager, adherente);
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Returns the operators of the adherente whose id is given as text. A missing adherente
     * surfaces as a NullPointerException, which is logged and rethrown.
     */
    public List getOperators(String id, Map loggerMap) throws Exception {
        List operatorList = null;
        try {
            // Long.decode accepts decimal, 0x-prefixed hex and 0-prefixed octal, so "010" loads
            // adherente 8, not 10. The same parsing applies in every method of this bean that
            // passes an id through Long.decode.
            Adherente adherente = retrieveByPK(manager, Adherente.class, Long.decode(id));
            operatorList = (List) adherente.getOperadores();
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
        return operatorList;
    }

    /**
     * Returns the business key of the adherente's document type. A missing adherente or document
     * type surfaces as a NullPointerException, which is logged and rethrown like any other
     * failure.
     */
    @Override
    public String getDocType(String adherenteID, Map loggerMap) throws Exception {
        String tipoDocBusinessPK = null;
        try {
            Adherente adherente = retrieveByPK(manager, Adherente.class, Long.decode(adherenteID));
            tipoDocBusinessPK = adherente.getTipoDoc().getBusinessPK();
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
        return tipoDocBusinessPK;
    }

    /**
     * Same lookup as getDocType, but returns the document type's getIdSica value instead of its
     * business key.
     */
    @Override
    public String getDocTypeSica(String adherenteID, Map loggerMap) throws Exception {
        String tipoDocSica = null;
        try {
            Adherente adherente = retrieveByPK(manager, Adherente.class, Long.decode(adherenteID));
            tipoDocSica = adherente.getTipoDoc().getIdSica();
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
        return tipoDocSica;
    }


    /**
     * Returns the document number stored on the adherente. The id text goes through Long.decode,
     * so it follows the same decimal, hex and octal rules.
     */
    @Override
    public String getDocNumber(String adherenteID, Map loggerMap) throws Exception {
        String adherentDocNumber = null;
        try {
            Adherente adherente = retrieveByPK(manager, Adherente.class, Long.decode(adherenteID));
            adherentDocNumber = adherente.getNroDoc();
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
        return adherentDocNumber;
    }

    /**
     * Returns the Sucursal entity attached to the adherente itself, not a Map of it. A missing
     * adherente ends as a logged and rethrown NullPointerException.
     */
    @Override
    public Sucursal getSucursal(Long adherenteID, Map loggerMap) throws Exception {
        Sucursal adhSucursal = null;
        try {
            Adherente adherente = retrieveByPK(manager, Adherente.class, adherenteID);
            adhSucursal = adherente.getSucursal();
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
        return adhSucursal;
    }

    /**
     * Looks the salesman up by business key, not by primary key, and returns its toHashMap form.
     * loggerMap is not read.
     */
    @Override
    public Map getSalesman(String salesmanId, Map loggerMap) throws Exception {
        try {
            Salesman salesman = retrieveByBusinessPK(manager, Salesman.class, salesmanId);
			
            // A null result becomes ElementNotFoundException. The catch below logs it with an
            // empty message and rethrows it, so callers see the not-found case as that exception.
            if (salesman == null) throw new ElementNotFoundException("Salesman with id " + salesmanId + " not found.", new ElementNotFoundException());
			
            return salesman.toHashMap();
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    /**
     * Adds a third-party account to the adherente or updates one it owns, choosing by whether the
     * ThirdPartyAccount built from the map has an id. REQUIRED joins the caller's transaction or
     * starts one. The map is changed in place: documentTypeObject, id and description are written
     * into it. The event is saved only when the method reaches its end.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void setThirdPartyAccount(Long idAdherente, Map thirdPartyAccountMap, Map loggerMap)
        throws DuplicateEntityException,Exception
    {
        // Records the adherente id, the incoming map and a process description on the transaction
        // log event that loggerEJB returns for this loggerMap.
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log ("adherente-id", idAdherente);
        event.log ("informacion-a-almacenar", thirdPartyAccountMap);
        event.log ("descripcion-proceso", "Agregando_Cuenta_Terceros_al_Adherente");

        String message = "";

        String documentNumber = (String) thirdPartyAccountMap.get("documentNumber");

        TipoDocumento documentType = null;

        // A document type is looked up only when a document number was given. Without a number,
        // documentType stays null and no lookup runs.
        if (!StringUtils.isEmpty(documentNumber)) {
            documentType =
                retrieveByBusinessPK(manager, TipoDocumento.class,
                                                     (String) thirdPartyAccountMap.get("documentTypeBPK"));
        }

        // The key is always set, to the entity or to null, before the map is turned into a
        // ThirdPartyAccount. The constructor therefore receives the entity itself, not only its
        // business key.
        thirdPartyAccountMap.put("documentTypeObject", documentType);

        ThirdPartyAccount thirdPartyAccount = new ThirdPartyAccount(thirdPartyAccountMap);

        message = "Searching Adherente id=" + idAdherente;
        Adherente adherente = retrieveByPK(manager,
                                                       Adherente.class,
                                                       idAdherente);
        logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        if (adherente == null){
            logger.error(LOG_HEAD + "NOT FOUND Adherente id=" + idAdherente);
            message = "No se puede encontrar el Adherente id=" + idAdherente;
            throw new ElementNotFoundException(message, new Throwable());
        }

        // The branch depends only on the id of the account built from the map. A null id means
        // insert. Anything else means an update of the stored row whose id is read from the map.
        boolean isNewAccount =
            thirdPartyAccount.getId() == null ? true : false;

        if (isNewAccount) {
            // Duplicates are checked only for inserts, using the adherente's own
            // containsThirdPartyAccounts rule. Updates rely on the CBU check further down instead.
            if (adherente.containsThirdPartyAccounts(thirdPartyAccount))
                throw new DuplicateEntityException("duplicated.third.party.account");

            // store the third party account
            message = "Inserting \"ThirdPartyAccount\" in Adherent id=" + idAdherente;
            // The account is stored before it is added to the adherente, and the adherente is
            // stored last. The association therefore points at an account the manager already
            // holds.
            store(manager, thirdPartyAccount);
            adherente.addThirdPartyAccount(thirdPartyAccount);
            store(manager, adherente);
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        } else {
            // For updates, the map's "id" must be a String of digits. A Long there fails the cast,
            // and non-digit text makes new Long throw NumberFormatException before anything is
            // written.
            Long idCuentaAEditar = new Long((String) thirdPartyAccountMap.get("id"));
            // An account that is not in this adherente's set cannot be edited through it. The
            // check raises ElementNotFoundException instead of touching the row.
            if (!esCuentaDelAdherente(adherente, idCuentaAEditar)) {
                logger.error(LOG_HEAD + "NOT FOUND ThirdPartyAccount id=" + idCuentaAEditar + " in Adherent id=" + idAdherente);
                message = "No se puede encontrar la Cuenta de Terceros id=" + idCuentaAEditar + " del Adherente id=" + idAdherente;
                throw new ElementNotFoundException(message, new Throwable());
            }

            // Update maps must carry beneficiaryType. A missing key makes toString throw
            // NullPointerException before any change is stored.
            String beneficaryType =
                thirdPartyAccountMap.get("beneficiaryType").toString();

            // Only beneficiary type 2 runs the CBU duplicate check. Example: beneficiaryType "2"
            // with cbu X fails when another active account of the adherente already holds X.
            if (Integer.parseInt(beneficaryType) == 2)
                verificarCBUDuplicado(idAdherente, thirdPartyAccountMap);

            message = "Updating \"ThirdPartyAccount\" in Adherent id=" + idAdherente;
            // The stored row is loaded again and updated from the map with setState. The map-built
            // object is not stored on this path.
            ThirdPartyAccount tpa =
                retrieveByPK(manager, ThirdPartyAccount.class,
                                                 idCuentaAEditar);
            tpa.setState(thirdPartyAccountMap);
            store(manager, tpa);
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        }

        message = "Doing the Commit of transaction in used DataBase";

        // Writes the map-built account's id back under "id" for the log. On the insert path it is
        // read after store. On the update path it is the id that object already carried.
        thirdPartyAccountMap.put("id", thirdPartyAccount.getId());

        thirdPartyAccountMap.put("description", "Cuenta_De_Terceros");
        event.log("informacion-a-almacenar", thirdPartyAccountMap);
        event.log ("descripcion-proceso", "Agregando_Cuenta_Terceros_al_Adherente");
        logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        // This is the only save of the event in this method. A failure anywhere above propagates
        // without a saved event.
        event.save(manager);
    }

    /**
     * Tells whether an account with this id is among the adherente's third-party accounts,
     * including ones with a fechaBaja. Ids are compared as text, so Long values match by value,
     * not by identity. A null idCuenta matches an account whose id is also null, since both become
     * "null".
     */
    private boolean esCuentaDelAdherente(Adherente adherente, Long idCuenta) {
        Set cuentas = adherente.getThirdPartyAccounts();
        // A null set means the adherente has no accounts, so nothing can match.
        if (cuentas == null) {
            return false;
        }
        for (Iterator i = cuentas.iterator(); i.hasNext();) {
            ThirdPartyAccount cuenta = (ThirdPartyAccount) i.next();
            if (cuenta != null && String.valueOf(idCuenta).equals(String.valueOf(cuenta.getId()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same membership test as esCuentaDelAdherente, run over the adherente's comex third-party
     * accounts. The same text comparison and null rules apply.
     */
    private boolean esCuentaComexDelAdherente(Adherente adherente, Long idCuenta) {
        Set cuentas = adherente.getThirdPartyComexAccounts();
        if (cuentas == null) {
            return false;
        }
        for (Iterator i = cuentas.iterator(); i.hasNext();) {
            ThirdPartyComexAccount cuenta = (ThirdPartyComexAccount) i.next();
            if (cuenta != null && String.valueOf(idCuenta).equals(String.valueOf(cuenta.getId()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws DuplicateEntityException when the CBU being written into an existing account is
     * already used by another active account of the same adherente. Only the map's "id" and "cbu"
     * are read. The id must be a String of digits and cbu must be present.
     */
    private void verificarCBUDuplicado(Long adherenteID, Map thirdPartyAccountMap) throws DuplicateEntityException, BusinessException {
        Collection thirdPartyAccountList = null;

        // Every text criterion is set to "" so buscarCuentasTerceros adds no filter except the
        // adherente id and its fixed fechaBaja IS NULL clause. A null there would make its isEmpty
        // calls throw. The result is every active third-party account of the adherente.
        CuentaTerceroDTO cuentaTerceroDTO = new CuentaTerceroDTO();

        cuentaTerceroDTO.setIdAdh(adherenteID);
        cuentaTerceroDTO.setCbu("");
        cuentaTerceroDTO.setBeneficiario("");
        cuentaTerceroDTO.setNumeroCuenta("");
        cuentaTerceroDTO.setCuitl("");
        cuentaTerceroDTO.setLegajo("");

        thirdPartyAccountList = buscarCuentasTerceros(cuentaTerceroDTO);

        Long idCuentaAEditar = new Long((String) thirdPartyAccountMap.get("id"));
        String nroCBUAEditar = thirdPartyAccountMap.get("cbu").toString();

        for (Iterator iter = thirdPartyAccountList.iterator(); iter.hasNext();) {
            CuentaTerceroDTO cuentaTercero = (CuentaTerceroDTO) iter.next();

            // The inner scan runs only when the edited account's current value is null or differs
            // from the new CBU, so an unchanged CBU is never checked. Example: editing account 7
            // from Y to X while account 9 holds X reaches the inner loop and throws.
            if (cuentaTercero.getIdCtaTercero().equals(idCuentaAEditar) && (cuentaTercero.getCuenta() == null || !cuentaTercero.getCuenta().equals(nroCBUAEditar))) {
                for (Iterator iterator = thirdPartyAccountList.iterator(); iterator.hasNext();) {
                    CuentaTerceroDTO cuentas = (CuentaTerceroDTO) iterator.next();

                    // The edited account itself is skipped by id, and blank values never count as
                    // a match, so two accounts without CBU are not duplicates.
                    if (!cuentas.getIdCtaTercero().equals(idCuentaAEditar) && StringUtils.isNotEmpty(cuentas.getCuenta()) && cuentas.getCuenta().equals(nroCBUAEditar)) {
                        throw new DuplicateEntityException("duplicated.third.party.account");
                    }
                }
            }
        }
    }

    /**
     * Adds or updates a comex third-party account of the adherente. REQUIRES_NEW runs it in its
     * own transaction and suspends the caller's, so its writes commit or roll back apart from the
     * caller's work. The log event is saved in the finally block, on success and on failure.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void setThirdPartyComexAccount(Long idAdherente, Map thirdPartyComexAccountMap, Map loggerMap)
        throws DuplicateEntityException, Exception
    {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("adherente-id", idAdherente);
        event.log("informacion-a-almacenar", thirdPartyComexAccountMap);
        event.log("descripcion-proceso", "Agregando_Cuenta_Terceros_Comex_al_Adherente");
        String message = "";
        // The adherente id is put into the map under "adh_Id" before the ThirdPartyComexAccount is
        // built from it.
        thirdPartyComexAccountMap.put("adh_Id", idAdherente);
        try {
            message = "Searching Adherente id=" + idAdherente;
            Adherente adherente = retrieveByPK(manager,Adherente.class, idAdherente);

            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            if (adherente == null) {
                logger.error(LOG_HEAD + "NOT FOUND Adherente id=" + idAdherente);
                message = "No se puede encontrar el Adherente id=" + idAdherente;
                throw new ElementNotFoundException(message, new Throwable());
            }

            // The id must be a String or absent. Null, "" and "0" all mean a new account, and any
            // other text must parse as a Long for the update path.
            String accountId = (String) thirdPartyComexAccountMap.get("id");

            boolean isNewAccount =
                (accountId == null || accountId.isEmpty() || accountId.equals("0")) ? true
                                                                                    : false;

            if (isNewAccount) {
                ThirdPartyComexAccount thirdPartyComexAccount;
                thirdPartyComexAccount = new ThirdPartyComexAccount(thirdPartyComexAccountMap);
                // message always holds the step in progress. The catch blocks log with it, and the
                // generic one puts it into the exception it throws.
                message = "Verifica si ya existe iban:" + thirdPartyComexAccount.getBenefIban() + " \"ThirdPartyComexAccount\" in Adherent id=" + idAdherente;

                // Duplicates follow the adherente's containsThirdPartyComexAccounts rule. Updates
                // are never checked for duplicates.
                if (adherente.containsThirdPartyComexAccounts(thirdPartyComexAccount))
                    throw new DuplicateEntityException("duplicated.third.party.comex.account");

                // store the third party account
                message = "Inserting \"ThirdPartyComexAccount\" in Adherent id=" + idAdherente;
                logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                // The account is stored first and then attached to the adherente. Its id is copied
                // into the map for the log event, and the adherente is stored last.
                store(manager, thirdPartyComexAccount);
                adherente.addThirdPartyComexAccount(thirdPartyComexAccount);
                thirdPartyComexAccountMap.put("id", thirdPartyComexAccount.getId());
                message =
                        "Doing the Commit of transaction in used DataBase - thirdParyComexAccount";
                 logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                store(manager, adherente);
                message = "Doing the Commit of transaction in used DataBase - Adherente";
                 logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            } else {
                ThirdPartyComexAccount thirdPartyComexAccount;
                // Updates are allowed only for accounts in this adherente's comex set. Anything
                // else raises ElementNotFoundException, which the generic catch below turns into
                // DuplicateEntityException.
                if (!esCuentaComexDelAdherente(adherente, new Long(accountId))) {
                    message = "No se puede encontrar la Cuenta de Terceros Comex id=" + accountId + " del Adherente id=" + idAdherente;
                    throw new ElementNotFoundException(message, new Throwable());
                }
                thirdPartyComexAccount = retrieveByPK(manager,
                                                                               ThirdPartyComexAccount.class,
                                                                               new Long(accountId));
                // Every text field is copied from the map as given. A key missing from the map
                // sets that field to null on the stored account.
                thirdPartyComexAccount.setBenefIban((String) thirdPartyComexAccountMap.get("iban"));
                thirdPartyComexAccount.setBenefDenominacion((String) thirdPartyComexAccountMap.get("denominacion"));
                thirdPartyComexAccount.setBenefDomicilio((String) thirdPartyComexAccountMap.get("domicilio"));
                thirdPartyComexAccount.setBenefCiudad((String) thirdPartyComexAccountMap.get("ciudad"));

                // A country id changes only when its text is non-empty, so a blank value keeps the
                // stored one. Non-empty text must parse as a Long. The same rule holds for the
                // beneficiary bank and intermediary bank countries.
                String paisId = (String) thirdPartyComexAccountMap.get("paisId");
                if (paisId != null && !paisId.isEmpty()) {
                    thirdPartyComexAccount.setBenefPaisId(new Long(paisId));
                }

                thirdPartyComexAccount.setBancoBenefCodSwift((String)thirdPartyComexAccountMap.get("benBankSwift"));
                thirdPartyComexAccount.setBancoBenefNombre((String)thirdPartyComexAccountMap.get("benBankNombre"));
                thirdPartyComexAccount.setBancoBenefDomicilio((String)thirdPartyComexAccountMap.get("benBankDomicilio"));
                thirdPartyComexAccount.setBancoBenefCiudad((String)thirdPartyComexAccountMap.get("benBankCiudad"));

                paisId = (String)thirdPartyComexAccountMap.get("benBankPais");
                if(paisId != null && !paisId.isEmpty())
                    thirdPartyComexAccount.setBancoBenefPaisId(new Long(paisId));
                thirdPartyComexAccount.setBancoBenefCuentaEnInt((String)thirdPartyComexAccountMap.get("benBankCuenta"));
                thirdPartyComexAccount.setBancoBenefSucursal((String)thirdPartyComexAccountMap.get("benBankBranch"));
                thirdPartyComexAccount.setBancoBenefAba((String)thirdPartyComexAccountMap.get("benBankABA"));
                thirdPartyComexAccount.setBancoBenefBlz((String)thirdPartyComexAccountMap.get("benBankBLZ"));
                thirdPartyComexAccount.setBancoBenefAbiCab((String)thirdPartyComexAccountMap.get("benBankABI"));
                thirdPartyComexAccount.setBancoBenefSortCode((String)thirdPartyComexAccountMap.get("benBankSortCode"));
                thirdPartyComexAccount.setBancoIntermCodSwift((String)thirdPartyComexAccountMap.get("intBankSwift"));
                thirdPartyComexAccount.setBancoIntermNombre((String)thirdPartyComexAccountMap.get("intBankNombre"));
                thirdPartyComexAccount.setBancoIntermCiudad((String)thirdPartyComexAccountMap.get("intBankCiudad"));
                paisId = (String)thirdPartyComexAccountMap.get("intBankPais");
                if(paisId != null && !paisId.isEmpty())
                    thirdPartyComexAccount.setBancoIntermPaisId(new Long(paisId));
               thirdPartyComexAccount.setBancoIntermAba((String)thirdPartyComexAccountMap.get("intBankABA"));

                store(manager, thirdPartyComexAccount);

                message =
                        "Updating \"ThirdPartyComexAccount\" in Adherent id=" + idAdherente;
                logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            }

            event.log("informacion-a-almacenar", thirdPartyComexAccountMap);
            event.log("descripcion-proceso",
                      "Agregando_Cuenta_Terceros_Comex_al_Adherente");

            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        } catch (DuplicateEntityException e) {
            event.log("error", e.getMessage());
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
            throw e;
        } catch (Exception e) {
            event.log("error", e.getMessage());
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
            throw new DuplicateEntityException(message);
        } finally {
            event.save(manager);
        }
    }

    /**
     * @return list of maps of the active "ThirdPartyAccount" of the adherent, sorted by beneficiary
     */
    @Override
    public List getThirdPartyAccounts(Long idAdherente, Map loggerMap)
        throws Exception
    {
        // Lists the adherente's third-party accounts without a fechaBaja as Maps with a display
        // field accountNumberWithFormat, sorted by beneficiary. Failures, including a missing
        // adherente, are logged with the current step and rethrown.
        String message = "";
        List listThirdAccount = null;

        try {
            // first, search the adherente
            Adherente adherente = null;

            message = "Searchin all \"ThirdPartyAccount\" associated to Adherent id=" + idAdherente;
            adherente = retrieveByPK(manager,Adherente.class, idAdherente);
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            if (adherente == null) {
                logger.error(LOG_HEAD + "NOT FOUND Adherente id=" + idAdherente);
                message = "No se puede encontrar el Adherente id=" + idAdherente;
                throw new ElementNotFoundException(message, new Throwable());
            }

            // get the list of third party accounts.
            Set thirdPartyAccountSet = adherente.getThirdPartyAccounts();
            listThirdAccount = new LinkedList();

            if ((thirdPartyAccountSet != null) && (thirdPartyAccountSet.size() > 0)) {
                // Iterate on the third party accounts associated to the
                // adherent owner.
                ThirdPartyAccount thirdPartyAccount;

                for (Iterator i = thirdPartyAccountSet.iterator(); i.hasNext();) {
                    thirdPartyAccount = (ThirdPartyAccount) i.next();

                    // Accounts with a fechaBaja are logically deleted and left out of the list.
                    if (thirdPartyAccount.getFechaBaja() == null) {
                        Map cuentaMap = thirdPartyAccount.toHashMap();

                        // Starts blank so every Map has the key even when no format applies below.
                        cuentaMap.put("accountNumberWithFormat", "");

                        // The Map's "cbu" and "number" values must be non-null Strings, because
                        // they are cast and compared with equals.
                        if (((String) cuentaMap.get("cbu")).equals("")) {
                            if (thirdPartyAccount.getAccountType() != null) {
                                // Without a CBU, the text joins the type's short description,
                                // bank, branch and number, with the number split after its sixth
                                // character. The number therefore needs at least six characters.
                                // Example: "CA", bank "010", branch "020", number "1234567890"
                                // gives "CA-010-020-123456/7890".
                                AccountTypeEquivalence ate = accountEJB.searchAccountTypeBySystemCodeAndSystemName(thirdPartyAccount.getAccountType().toString(),
                                                                                                                   "SBL");
                                cuentaMap.put("accountTypeShortDesc",ate.getShortDescription()); 

                                if (!((String) cuentaMap.get("number")).equals("")){
                                    cuentaMap.put("accountNumberWithFormat", ate.getShortDescription()  + "-" + cuentaMap.get("bank") + "-" + cuentaMap.get("sucursal") +
                                                  "-" + ((String) cuentaMap.get("number")).substring(0,6) + "/" + ((String) cuentaMap.get("number")).substring(6)); 
                                }
                            }else{
                                cuentaMap.put("accountTypeShortDesc", ""); 
                                cuentaMap.put("accountNumberWithFormat", ""); 
                            }

                        } else {
                            // With a CBU, the CBU itself is the display value and no account-type
                            // lookup is made.
                            cuentaMap.put("accountNumberWithFormat", cuentaMap.get("cbu")); 
                        }

                        listThirdAccount.add(cuentaMap);
                    }
                }

                if (listThirdAccount != null) {
                    logger.info("Found " + listThirdAccount.size() +
                            " \"ThirdPartyAccount\" associated to Adherent id=" +
                            idAdherente);
                } else {
                    logger.info("NOT Found \"ThirdPartyAccount\" associated to Adherent id=" +
                            idAdherente);
                }
            } else{
                logger.info("NOT Found \"ThirdPartyAccount\" associated to Adherent id=" + idAdherente);
            }


            message = "Doing the Commit of transaction in used DataBase";
             logger.info(LOG_HEAD + message + ".............[ OK ]\n");

            // sort the accounts by beneficiary
             Collections.sort(listThirdAccount, new HashMapComparator("beneficiary"));
        } catch (Exception e) {
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
            throw e;
        }

        return listThirdAccount;
    }	

	
	/**
	 * Gets the thirdPartyAccount list of an Adherent
	 * 
	 * @param idAdherente
	 *            , the value of the adherent id
	 * @return List, list which contains thirdPartyAccount map
	 * @throws Exception
	 * @throws RemoteException
	 */
	public List getThirdPartyAccounts(Long idAdherente, String bank,
			Map loggerMap) throws Exception, RemoteException {

		// Lists the adherente's active third-party accounts at one bank, adding transfer type,
		// account-type short description and document-type description. The adherente is not
		// checked for null, so a missing one fails with a NullPointerException that is logged and
		// rethrown.
		String message = "";
		Adherente adherente = null;
		List thirdPartyAccountList = null;

		try {

			logger.info(LOG_HEAD
					+ "Searchin all \"ThirdPartyAccount\" associated to Adherent id="
					+ idAdherente + ", bank=" + bank);

			message = "Searching Adherente id=" + idAdherente;
			adherente = retrieveByPK(manager, Adherente.class,
					idAdherente);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			Set thirdPartyAccountSet = adherente.getThirdPartyAccounts();

			Iterator i = thirdPartyAccountSet.iterator();
			thirdPartyAccountList = new LinkedList();
			while (i.hasNext()) {
				ThirdPartyAccount thirdPartyAccount = (ThirdPartyAccount) i
						.next();

				// The bank code is compared with equals, so the given text must match the stored
				// one exactly, including leading zeros.
				if (thirdPartyAccount.getFechaBaja() == null
						&& (thirdPartyAccount.getBanck() != null)
						&& thirdPartyAccount.getBanck().equals(bank)) {

					Map thirdPartyAccountMap = thirdPartyAccount
							.toHashMap();
					String accountNumberWithFormat = AccountUtils.formatAccountNumber(
							thirdPartyAccount.getBanck(), thirdPartyAccount.getSucursal(), thirdPartyAccount.getNumber());

					// Each matching account must have an account type, since it is turned into
					// text for the lookup.
					AccountTypeEquivalence ate = accountEJB
							.searchAccountTypeBySystemCodeAndSystemName(
									thirdPartyAccount.getAccountType()
											.toString(), "SBL");
					thirdPartyAccountMap.put("transferType", thirdPartyAccount
							.getTransferType());
					thirdPartyAccountMap.put("accountTypeShortDesc", ate
							.getShortDescription());
					thirdPartyAccountMap.put("accountNumberWithFormat", accountNumberWithFormat);

					// The Map is added before documentTypeShortDesc is set. The list holds the
					// same object, so the later put still shows in the result.
					thirdPartyAccountList.add(thirdPartyAccountMap);

					if (thirdPartyAccount.getDocumentType() != null) {
						thirdPartyAccountMap
								.put("documentTypeShortDesc",
										thirdPartyAccount.getDocumentType()
												.getDescription());

					} else {
						thirdPartyAccountMap.put("documentTypeShortDesc", "");
					}
				}
			}

			if (thirdPartyAccountList != null) {
				logger.info("Found "	+ thirdPartyAccountList.size() + " \"ThirdPartyAccount\" associated to Adherent id=" + idAdherente + ", bank=" + bank);

				// A sort failure is printed, and the list is returned unsorted instead of failing
				// the call.
				try{
				Collections.sort(thirdPartyAccountList,
						new HashMapComparator("beneficiary"));
				} catch(Exception e){
					e.printStackTrace();
				}
			} else {
				logger.info("NOT Found \"ThirdPartyAccount\" associated to Adherent id="
								+ idAdherente + ", bank=" + bank);
			}

			message = "Doing the Commit of transaction in used DataBase";
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			return thirdPartyAccountList;

		}  catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	
	/**
	 * Obtiene las cuentas de terceros que un adherente 
	 * que configuró para un tipo de transferencia.
	 * 
	 * @param idAdherente
	 *            , Id del adherente
	 * @param tipoTransfer
	 * 			  , Id del tipo de transferencia
	 * @return List, Lista de cuentas de terceros del adherente
	 * @throws Exception
	 */
	public List<CuentaTercerosDTO> getThirdPartyAccounts(Long idAdherente, Long tipoTransfer, Map loggerMap) throws Exception {
		// Reads the third-party accounts of one adherente and transfer type as DTOs, straight from
		// the SQL text of the named query instead of through entities. Parameter 1 is the
		// adherente id and parameter 2 the transfer type, so the query text must place them in
		// that order.
		List<CuentaTercerosDTO> result = new ArrayList<CuentaTercerosDTO>();
		NamedQuery namedQuery = new NamedQuery(Adherente.class,
				"cuentas.de.terceros.banco.por.adherente.y.tipo.tranfer");
		String query = getQueryString(manager, namedQuery);
		BancaPreparedStatement statement = new BancaPreparedStatement(query);
		statement.setLong(1, idAdherente);
		statement.setLong(2, tipoTransfer);

		logger.info("Obteniendo cuentas de terceros para las transferencias de tipo "
						+ tipoTransfer.toString()
						+ " para el adherente "
						+ idAdherente.toString());
		try {
			ResultSet rs = statement.executeQuery();
			// Columns are found by label, so the query must return id, beneficiary, tipo, bank,
			// sucursal, nrocta, mail, cuitcuil and adhid under exactly those names.
			while (rs.next()) {
				CuentaTercerosDTO thirdPartyAccount = new CuentaTercerosDTO();
				thirdPartyAccount.setIdCuentaTercero(rs.getLong(rs.findColumn("id")));
				thirdPartyAccount.setBeneficiario(rs.getString(rs.findColumn("beneficiary")));
				thirdPartyAccount.setTipoCuenta(rs.getString(rs.findColumn("tipo")));
				thirdPartyAccount.setBanco(rs.getString(rs.findColumn("bank")));
				thirdPartyAccount.setSucursal(rs.getString(rs.findColumn("sucursal")));
				thirdPartyAccount.setNumero(rs.getString(rs.findColumn("nrocta")));
				thirdPartyAccount.setMail(rs.getString(rs.findColumn("mail")));
				thirdPartyAccount.setCuit(rs.getString(rs.findColumn("cuitcuil")));
				thirdPartyAccount.setIdAdherente(rs.getLong(rs.findColumn("adhid")));
				
				result.add(thirdPartyAccount);
			}
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + e.getMessage() + ".............[ FAIL ]\n", e);
			throw e;
		} finally {
			// The statement is closed whether reading succeeds or fails.
			statement.close();
		}
	}
	
	/**
	 * Obtiene los CBUs de las cuentas de terceros que un adherente 
	 * configuró para un tipo de transferencia.
	 * 
	 * @param idAdherente
	 *            , Id del adherente
	 * @param tipoTransfer
	 * 			  , Id del tipo de transferencia
	 * @return List, Lista de CBUs de cuentas de terceros del adherente
	 * @throws Exception
	 */
	public List<CuentaTercerosDTO> getThirdPartyCBUs(Long idAdherente, Long tipoTransfer, Map loggerMap) throws Exception {
		// Same pattern as the transfer-type overload of getThirdPartyAccounts, but returns CBU
		// rows. The named query must return cbu and tipocuit in place of tipo, bank, sucursal and
		// nrocta.
		List<CuentaTercerosDTO> result = new ArrayList<CuentaTercerosDTO>();
		NamedQuery namedQuery = new NamedQuery(Adherente.class,
				"cbus.por.adherente.y.tipo.tranfer");
		String query = getQueryString(manager, namedQuery);
		BancaPreparedStatement statement = new BancaPreparedStatement(query);
		statement.setLong(1, idAdherente);
		statement.setLong(2, tipoTransfer);

		logger.info("Obteniendo CBUs de cuentas de terceros para las transferencias de tipo "
						+ tipoTransfer.toString()
						+ " para el adherente "
						+ idAdherente.toString());
		try {
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				CuentaTercerosDTO thirdPartyAccount = new CuentaTercerosDTO();
				thirdPartyAccount.setIdCuentaTercero(rs.getLong(rs.findColumn("id")));
				thirdPartyAccount.setBeneficiario(rs.getString(rs.findColumn("beneficiary")));
				thirdPartyAccount.setCbu(rs.getString(rs.findColumn("cbu")));
				thirdPartyAccount.setMail(rs.getString(rs.findColumn("mail")));
				thirdPartyAccount.setCuit(rs.getString(rs.findColumn("cuitcuil")));
				thirdPartyAccount.setIdAdherente(rs.getLong(rs.findColumn("adhid")));
				thirdPartyAccount.setTipoCuit(rs.getShort(rs.findColumn("tipocuit")));
				
				result.add(thirdPartyAccount);
			}
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + e.getMessage() + ".............[ FAIL ]\n", e);
			throw e;
		} finally {
			statement.close();
		}
	}

	/**
	 * Encuentra todas las cuentas de terceros de un adherente con CBU
	 * @param idAdherente id del adherente buscado
	 * @param loggerMap datos del operador
	 * @return colección de Maps con los datos de la cuenta.
	 * @throws Exception si ocurre algún error
	 */
	public Collection findThirdPartyAccountsWithCBU(Long idAdherente,
			Map loggerMap) throws Exception {
		// Keeps only the third-party accounts that the CBU predicate accepts. loggerMap is not
		// read.
		Predicate hasCBU = AccountPredicateFactory.makeHasCBUPredicate();
		return findThirdPartyAccountsWith(idAdherente, hasCBU);
	}
	
	/**
	 * Encuentra todas las cuentas de terceros de un adherente con número de documento
	 * @param idAdherente id del adherente buscado
	 * @param loggerMap datos del operador
	 * @return colección de Maps con los datos de la cuenta.
	 * @throws Exception si ocurre algún error
	 */
	public Collection findThirdPartyAccountsWithDocument(Long idAdherente,
			Map loggerMap) throws Exception {
		// Keeps only the third-party accounts that the document predicate accepts. loggerMap is
		// not read.
		Predicate hasDocument = AccountPredicateFactory.makeHasDocumentPredicate();
		return findThirdPartyAccountsWith(idAdherente, hasDocument);
	}	
	
	/**
	 * Encuentra las ThirdPartyAccounts de un adherente 
	 * que cumplen un cierto predicado.
	 * @param idAdherente el adherente buscado.
	 * @param criteria criterio de busqueda que ha de ser un Predicate de ThirdPartyAccount
	 * @return Collection de Maps con los datos de la ThirdPartyAccount
	 * @throws Exception si ocurre un error.
	 */
	@SuppressWarnings("unchecked")
	private Collection findThirdPartyAccountsWith(Long idAdherente, Predicate criteria) throws Exception {
		// Filters the adherente's third-party accounts with the given predicate and returns them
		// as Maps sorted by beneficiary. No fechaBaja test is made here, so the predicate alone
		// decides whether deleted accounts appear.
		String message = "";
		Adherente adherente = null;
		List mapsList = CollectionFactory.createList();
		try {

			logger.info(LOG_HEAD
					+ "Searchin all \"ThirdPartyAccount\" associated to Adherent id="+idAdherente);

			message = "Searching Adherente id=" + idAdherente;
			adherente = retrieveByPK(manager, Adherente.class,idAdherente);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			// obtengo todas las cuentas de terceros
			Collection thirdPartyAccounts = adherente.getThirdPartyAccounts();
			
			// extraigo todas las cuentas que cumplen el criterio.
			Collection matchedCriteria = CollectionUtils.select(thirdPartyAccounts, criteria);

			// Obtengo un Map por cada cuenta de tercero
			Collection maps = CollectionUtils.collect(matchedCriteria, new Transformer() {

				// Each selected account is turned into its own toHashMap form, one Map per
				// account.
				public Object transform(Object element) {
					ThirdPartyAccount account = (ThirdPartyAccount) element;
					return account.toHashMap();
				}});

			// lo guardo en una lista.
			mapsList =  CollectionFactory.createList(maps);
			// ordeno segun el nombre del beneficiario
			CollectionUtils.sort(mapsList, new HashMapComparator("beneficiary"));
			
			
			logger.info("Found "+maps.size()+" \"ThirdPartyAccount\" associated to Adherent id=" + idAdherente);

			return mapsList;

		} catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		}		
		
		
	}

	/**
	 * Gets the thirdPartyAccount data of a Adherent
	 * 
	 * @param idThirdPartyAccount
	 *            , the value of the thirdPartyAccount id
	 * @return Map, map which contains thirdPartyAccount data
	 */
	public Map getThirdPartyAccount(Long idThirdPartyAccount, Map loggerMap)
			throws Exception {

		// Returns the Map of one third-party account, or null when it does not exist or carries a
		// fechaBaja. The adherente that owns it is not checked.
		Map thirdPartyAccountMap = null;
		ThirdPartyAccount thirdPartyAccount = null;
		String message = "";

		try {

			message = "Searching \"ThirdPartyAccount\" with id ="
					+ idThirdPartyAccount;

			thirdPartyAccount = retrieveByPK(manager,
					ThirdPartyAccount.class, idThirdPartyAccount);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			if ((thirdPartyAccount != null)
					&& (thirdPartyAccount.getFechaBaja() == null)) {
				thirdPartyAccountMap = thirdPartyAccount.toHashMap();
			}

			return thirdPartyAccountMap;

		}  catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	/**
	 * Gets the comex ThirdPartyAccount list of an Adherent
	 * 
	 * @param idAdherente
	 *            , the value of the adherent id
	 * @return List, list which contains thirdPartyAccount map
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public List getThirdPartyComexAccounts(Long idAdherente, Map fieldsToFilterMap, Map loggerMap)
			throws Exception {
		// Lists an adherente's comex third-party accounts without fechaBaja, filtered by optional
		// name, IBAN and id criteria from fieldsToFilterMap. Each Map also gets country
		// descriptions for the beneficiary, its bank and the intermediary bank.
		ThirdPartyComexAccount thirdPartyComexAccount;
		List thirdPartyComexAccountList = CollectionFactory.createList();
		String message = "";
		try {
			String benefDenominacion = (String)fieldsToFilterMap.get("search_benefDenominacion");
			String benefIban = (String)fieldsToFilterMap.get("search_benefIban");
			String id = (String)fieldsToFilterMap.get("id");
			Map parameters = CollectionFactory.createMap();
			parameters.put("idAdherente",idAdherente);
			// The named query's text is taken and extended. It must use the alias CuentasExt and
			// end where a clause starting with " and" can follow.
			String queryString = 
				((Session)manager.getDelegate()).
					getNamedQuery("comex.cuentas.de.terceros.exterior").
						getQueryString();
			// Values are bound as parameters and wrapped in % by the database, so "12" matches any
			// name containing 12. Blank or missing criteria add nothing.
			if (benefDenominacion!=null && !benefDenominacion.equals("")){
				parameters.put("benefDenominacion",benefDenominacion);
				queryString+=" and CuentasExt.benefDenominacion like '%' || :benefDenominacion|| '%'";
			}
			if (benefIban!=null && !benefIban.equals("")){
				parameters.put("benefIban",benefIban);
				queryString+=" and CuentasExt.benefIban like '%' || :benefIban|| '%'";
			}
			// The id criterion must parse as a Long, and it is matched exactly.
			if (id!=null && !id.equals("")){
				parameters.put("id",Long.valueOf(id));
				queryString+=" and CuentasExt.id = :id";
			}

			logger.info(LOG_HEAD
					+ "Searchin all \"ThirdPartyComexAccount\" associated to Adherent id="
					+ idAdherente);
			
			ManualQuery manualQuery = new ManualQuery(Adherente.class,queryString,parameters);
			Iterator iCuentasExt = select(manager, manualQuery).iterator();
			
			message = "Searching Adherente id=" + idAdherente;
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			// The country list is fetched once per call and reused for every account.
			ComexDelegate comexDelegate = new ComexDelegate();
			List paises = comexDelegate.getPaisesTesin();

			while (iCuentasExt.hasNext()) {
				Map cuentaMap;
				// A fresh iterator is taken for each account because the previous one is exhausted
				// by the inner loop.
				Iterator iPaises = paises.iterator();

				thirdPartyComexAccount = (ThirdPartyComexAccount) iCuentasExt.next();
				if(thirdPartyComexAccount.getFechaBaja() == null){
					cuentaMap = thirdPartyComexAccount.toHashMap();

					while (iPaises.hasNext()) {
						Map mpais = (Map) iPaises.next();

						// The account's benefPaisId, bancoBenefPaisId and bancoIntermPaisId must
						// be non-null, since toString is called on each. Countries are matched by
						// comparing the text forms of the codes.
						if (cuentaMap.get("benefPaisId").toString()
								.equals(mpais.get("codPais").toString())){
							cuentaMap.put("benefPaisDesc", mpais.get("desPais"));
						}
						if (cuentaMap.get("bancoBenefPaisId").toString()
								.equals(mpais.get("codPais").toString()))

							cuentaMap.put("bancoBenefPaisDesc", mpais.get("desPais"));

						if (cuentaMap.get("bancoIntermPaisId").toString()
								.equals(mpais.get("codPais").toString())){

							cuentaMap.put("bancoIntermPaisDesc", mpais
									.get("desPais"));
						}
					}
					thirdPartyComexAccountList.add(cuentaMap);
				}

			}//end while

			return thirdPartyComexAccountList;

		}  catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Deletes a ThirdPartyAccount
	 * 
	 * @param idThirdPartyAccount
	 *            , the thirdPartyAccount id
	 */
	public void deleteThirdPartyAccount(Long idThirdPartyAccount, Map loggerMap)
			throws Exception {
		// Set logger transaction
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		// Logically deletes a third-party account: fechaBaja is set to the current date and the
		// adherente is stored, so the row stays. Ownership is judged against the adherente of the
		// operator under loggerMap's "operatorId", which must be a Long. The event is saved in
		// finally, on success and on failure.
		event.log("id", idThirdPartyAccount);
		event.log("descripcion-proceso", "Borrando_Cuenta_Tercero");

		String message = "";
		ThirdPartyAccount thirdPartyAccount = null;
		Adherente adherente = null;
		try {
			message = "Searching \"ThirdPartyAccount\" with id ="
					+ idThirdPartyAccount;
			thirdPartyAccount = retrieveByPK(manager,
					ThirdPartyAccount.class, idThirdPartyAccount);

			message = "Deleting \"ThirdPartyAccount\" with id ="
					+ idThirdPartyAccount;

			// The operator's adherente decides ownership; no adherente id is taken from the
			// caller.
			Operador operador =	retrieveByPK(manager, Operador.class,
					(Long) loggerMap.get("operatorId"));

			adherente = operador.getAdherente();
			// Payroll accounts (NominaVivaServiceEJB) carry the adherent only in idAdherente.
			if (!esCuentaDelAdherente(adherente, idThirdPartyAccount)
					&& (thirdPartyAccount == null || !adherente.getId().equals(thirdPartyAccount.getIdAdherente()))) {
				// Reached only when the account is neither in the adherente's set nor records this
				// adherente's id. A null account that is not in the set also ends here.
				throw new ElementNotFoundException("No se puede encontrar la Cuenta de Terceros id=" + idThirdPartyAccount, new Throwable());
			}
			Set thirdAccounts = adherente.getThirdPartyAccounts();
			// The account is removed before fechaBaja changes and added back after, so a hashed
			// set whose hashing covers that field stays consistent. An account accepted only
			// through its idAdherente was not in the set, so this add puts it there.
			thirdAccounts.remove(thirdPartyAccount);
			Date date = new Date();
			thirdPartyAccount.setFechaBaja(new java.sql.Date(date.getTime()));
			thirdAccounts.add(thirdPartyAccount);
			adherente.setThirdPartyAccounts(thirdAccounts);

			store(manager, adherente);

			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			
		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;

		} finally {
			event.save(manager);
		}
	}

	/**
	 * Deletes a ThirdPartyComexAccount
	 * 
	 * @param idThirdPartyComexAccount
	 *            , the thirdPartyComexAccount id
	 */
	public void deleteThirdPartyComexAccount(Long idThirdPartyComexAccount, Map loggerMap)
			throws Exception {
		// Set logger transaction
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		// Logically deletes a comex third-party account of the operator's adherente, as
		// deleteThirdPartyAccount does. Ownership here is only by membership in the adherente's
		// comex set. loggerMap's "operatorId" must be a Long, and the event is saved in finally.
		event.log("id", idThirdPartyComexAccount);
		event.log("descripcion-proceso", "Borrando_Cuenta_Tercero de Comex");

		String message = "";
		ThirdPartyComexAccount thirdPartyComexAccount;
		Adherente adherente = null;
		try {
			message = "Searching \"ThirdPartyComexAccount\" with id ="
					+ idThirdPartyComexAccount;

			thirdPartyComexAccount = retrieveByPK(manager,
					ThirdPartyComexAccount.class, idThirdPartyComexAccount);

			Operador operador =	retrieveByPK(manager, Operador.class,
					(Long) loggerMap.get("operatorId"));

			adherente = operador.getAdherente();
			if (!esCuentaComexDelAdherente(adherente, idThirdPartyComexAccount)) {
				throw new ElementNotFoundException("No se puede encontrar la Cuenta de Terceros Comex id=" + idThirdPartyComexAccount, new Throwable());
			}
			Set adherenteThirdComexAccounts = adherente.getThirdPartyComexAccounts();

			// Same remove, change and add order as for bank accounts, so the set is never left
			// holding the entry under its old state.
			adherenteThirdComexAccounts.remove(thirdPartyComexAccount);
			Date date = new Date();
			thirdPartyComexAccount.setFechaBaja(new java.sql.Date(date.getTime()));
			
			adherenteThirdComexAccounts.add(thirdPartyComexAccount);
			
			message = "Se ha borrado la cuenta de comex id:"+idThirdPartyComexAccount.toString()+" "+".............[ OK ]\n";
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			
			adherente.setThirdPartyComexAccounts(adherenteThirdComexAccounts);

			store(manager, adherente);
			
			message = "Se ha grabado el adherente cuenta comex id:"+idThirdPartyComexAccount.toString()+" "+".............[ OK ]\n";
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
			
		} finally {
			event.save(manager);
		}		
	}


	/**
	 * Gets the AdherentType of an Adherent
	 * 
	 * @param adherentID
	 *            , the value of the adherent id
	 * @throws Exception
	 */
	public Map getType(String adherentID, Map loggerMap) throws Exception {
		// Returns the Map form of the adherente's type. A missing adherente becomes
		// ElementNotFoundException and a missing type a NullPointerException, both logged with the
		// current step and rethrown.
		String message = "";
		Adherente adherente = null;
		Map adherentTypeMap = null;

		try {
			message = "Searching \"Adherente\" with id =" + adherentID;
			adherente = retrieveByPK(manager, Adherente.class,
					Long.decode(adherentID));
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			if (adherente == null) {
				logger.error(LOG_HEAD + "NOT FOUND Adherente id=" + adherentID);
				message = "No se puede encontrar el Adherente id=" + adherentID;
				throw new ElementNotFoundException(message, new Throwable());
			}

			message = "Getting AdherentType";
			adherentTypeMap = adherente.getAdherentType().toHashMap();

			return adherentTypeMap;

		}  catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	public boolean esIndividuo(String adherentID, Map loggerMap) throws Exception {
		// True when the adherente's type business key equals the individual constant. The type and
		// its key must be present, or a NullPointerException is logged and rethrown.
		String message = "";
		Adherente adherente = null;
		boolean esIndividuo = false;

		try {
			message = "Searching \"Adherente\" with id =" + adherentID;
			adherente = retrieveByPK(manager, Adherente.class,
					Long.decode(adherentID));
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			if (adherente == null) {
				logger.error(LOG_HEAD + "NOT FOUND Adherente id=" + adherentID);
				message = "No se puede encontrar el Adherente id=" + adherentID;
				throw new ElementNotFoundException(message, new Throwable());
			}

			message = "Getting AdherentType to compare if is a "
					+ "\"Individuo\"";

			esIndividuo = (adherente.getAdherentType().getBusinessPK()
					.equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO));

			return esIndividuo;

		}  catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	/**
	 * Determina si un adherente es empresa o no.
	 * @return true si es empresa.
	 */
	public boolean esEmpresa(String adherentID, Map loggerMap) throws Exception {
		// The constant is on the left, so a null business key gives false instead of an exception.
		// A missing adherente or type still throws.
		try {
			Adherente adherente = retrieveByPK(manager, Adherente.class, Long.decode(adherentID));
			return PKConstants.TIPO_ADHERENTE_EMPRESA.equals(adherente.getAdherentType().getBusinessPK());
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}

  @Override
  public Boolean isEnabled(Adherente adherente)
    throws Exception
  {
    // Enabled means the current status is anything but logical deletion. The status and its type
    // must be present, or the NullPointerException is logged and rethrown.
    boolean isEnabled = false;
    try {
      EstadoAdherente estadoActual = adherente.getStatus();
      if (!(estadoActual.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA)))
      {
        isEnabled = true;
      }
    } catch (Exception e) {
      logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
      throw e;
    }
    return new Boolean(isEnabled);
  }

  @Override
  public List<Map<String, Object>> getAdherentes(String idMainframe, String valorCampoRazonSocial, String numeroDocumento, String filial, Long tipoEstado)
    throws Exception
  {
    // Searches adherentes by mainframe id, document number, business name, branch and status with
    // SQL built around a named query. At most 100 rows come back, highest mainframe id first. Any
    // failure ends in the outer catch, which returns the list built so far, so callers get a short
    // or empty list, never an exception.
    String query = "";
    List adherentes = new LinkedList();

    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    BancaPreparedStatement bancaPreparedStatement = null;
    try {
      try
      {
        NamedQuery nQuery = new NamedQuery(Adherente.class, "busqueda.adherente.razon.social");
        query = getQueryString(this.manager, nQuery);

        // quotes are doubled so the values cannot end the SQL string literal
        if (!("".equals(idMainframe))) {
          // Only "" skips a filter. Null is not skipped: String.valueOf turns it into the text
          // null, so a null idMainframe searches for that literal. Each quote is doubled, so a
          // value a'b becomes the single SQL string 'a''b'.
          query = query + " and adh.ADH_ID_MAINFRAME = '" + String.valueOf(idMainframe).replace("'", "''") + "'";
        }

        if (!("".equals(numeroDocumento))) {
          query = query + " and adh.ADH_NRO_DOC = '" + String.valueOf(numeroDocumento).replace("'", "''") + "'";
        }
        if (!("".equals(valorCampoRazonSocial))) {
          query = query + " and adh.ADH_RAZON_SOCIAL like '%" + String.valueOf(valorCampoRazonSocial).replace("'", "''") + "%'";
        }
        if (!("".equals(filial))) {
          // The branch is parsed with new Long, so it must be digits. Null or non-numeric text
          // throws and, through the outer catch, yields an empty list.
          query = query + " and suc.SUCUR_BUSINESS_ID = " + new Long(filial);
        }
        if (tipoEstado != null) {
          query = query + " and tes.TE_BUSINESS_ID = " + tipoEstado;
        }
        // ORDER BY and FETCH FIRST are appended after every filter, so any new filter must be
        // added before them.
        query = query + " ORDER BY adh.adh_id_mainframe desc";

        query = query + " FETCH FIRST 100 ROWS ONLY";

        bancaPreparedStatement = new BancaPreparedStatement(query);

        ResultSet rs = bancaPreparedStatement.executeQuery();
        while (rs.next()) {
          Map adherente = CollectionFactory.createMap();
          // A null login timestamp becomes "", and any other becomes dd/MM/yyyy text.
          String fechaUltIngresoBI = rs.getTimestamp("ultimoIngresoBI") != null ? sdf.format(rs.getTimestamp("ultimoIngresoBI")) : "";

          String fechaUltIngresoBM = rs.getTimestamp("ultimoIngresoBM") != null ? sdf.format(rs.getTimestamp("ultimoIngresoBM")) : "";

          // The Map keys mirror the column labels the named query must return: id, adhIDMF,
          // razonSocial, documento, sucursal, estado, estadoPK and the timestamps.
          adherente.put("id", new Long(rs.getLong("id")));
          adherente.put("idMainframe", rs.getString("adhIDMF"));
          adherente.put("razon_social", rs.getString("razonSocial"));
          adherente.put("docCompleto", rs.getString("documento"));
          adherente.put("sucursal", rs.getString("sucursal"));
          adherente.put("status", rs.getString("estado"));
          adherente.put("statusPK", rs.getString("estadoPK"));
          // rehabilitacion is true while DateUtils.subtract of today and the status creation time
          // gives at most 45.
          adherente.put("rehabilitacion", Boolean.valueOf(45L >= DateUtils.subtract(DateUtils.getToday(), rs.getTimestamp("estadoFechaCreacion"))));

          adherente.put("fechaUltimoIngBI", fechaUltIngresoBI);
          adherente.put("fechaUltimoIngBM", fechaUltIngresoBM);
          adherentes.add(adherente);
        }
        return adherentes;
      } catch (Exception e) {
        logger.error("", e);
        throw e;
      } finally {
        if (bancaPreparedStatement != null) {
          bancaPreparedStatement.close();
        }
      }
    }
    catch (Throwable e) {
      // Every Throwable, including the exception the inner catch rethrows, lands here, and the
      // partial list is returned.
      return adherentes;
    }
  }

  @Override
  public List<Map<String, Object>> getAdherentesConFechas(String idMainframe, String valorCampoRazonSocial, String numeroDocumento, String filial, Long tipoEstado, String ultIngresoBMDesde, String ultIngresoBMHasta)
    throws Exception
  {
    // Same search as getAdherentes plus an optional range on the last BM login. When a mainframe
    // id is given it is the only filter, and every other criterion, dates included, is ignored.
    String query = "";
    List adherentes = new LinkedList();

    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    BancaPreparedStatement bancaPreparedStatement = null;
    try {
      try
      {
        NamedQuery nQuery = new NamedQuery(Adherente.class, "busqueda.adherente.razon.social");
        query = getQueryString(this.manager, nQuery);

        // quotes are doubled so the values cannot end the SQL string literal
        if (!("".equals(idMainframe))) {
          query = query + " and adh.ADH_ID_MAINFRAME = '" + String.valueOf(idMainframe).replace("'", "''") + "'";
        }
        else {
          if (!("".equals(numeroDocumento))) {
            query = query + " and adh.ADH_NRO_DOC = '" + String.valueOf(numeroDocumento).replace("'", "''") + "'";
          }
          if (!("".equals(valorCampoRazonSocial))) {
            query = query + " and adh.ADH_RAZON_SOCIAL like '%" + String.valueOf(valorCampoRazonSocial).replace("'", "''") + "%'";
          }
          if (!("".equals(filial))) {
            query = query + " and suc.SUCUR_BUSINESS_ID = " + new Long(filial);
          }
          if (tipoEstado != null) {
            query = query + " and tes.TE_BUSINESS_ID = " + tipoEstado;
          }

          // The range applies only when both bounds are given. Each is parsed as dd/MM/yyyy,
          // meaning midnight of that day, and embedded in Timestamp.toString form yyyy-mm-dd
          // hh:mm:ss.f. The upper bound is also midnight, so BETWEEN reaches only the first
          // instant of the last day. Unparsable dates end, through the outer catch, as an empty
          // list.
          if ((ultIngresoBMDesde != null) && (ultIngresoBMHasta != null)) {
            Date desde = sdf.parse(ultIngresoBMDesde.toString().trim());
            Date hasta = sdf.parse(ultIngresoBMHasta.toString().trim());
            Timestamp desdeT = new Timestamp(desde.getTime());
            Timestamp hastaT = new Timestamp(hasta.getTime());
            query = query + " and adh.adh_ultimo_ing_bm BETWEEN '" + desdeT + "'";
            query = query + " and '" + hastaT + "'";
          }

        }

        query = query + " ORDER BY adh.adh_id_mainframe desc";

        query = query + " FETCH FIRST 100 ROWS ONLY";

        bancaPreparedStatement = new BancaPreparedStatement(query);

        ResultSet rs = bancaPreparedStatement.executeQuery();
        while (rs.next()) {
          Map adherente = CollectionFactory.createMap();
          String fechaUltIngresoBI = rs.getTimestamp("ultimoIngresoBI") != null ? sdf.format(rs.getTimestamp("ultimoIngresoBI")) : "";

          String fechaUltIngresoBM = rs.getTimestamp("ultimoIngresoBM") != null ? sdf.format(rs.getTimestamp("ultimoIngresoBM")) : "";

          adherente.put("id", new Long(rs.getLong("id")));
          adherente.put("idMainframe", rs.getString("adhIDMF"));
          adherente.put("razon_social", rs.getString("razonSocial"));
          adherente.put("docCompleto", rs.getString("documento"));
          adherente.put("sucursal", rs.getString("sucursal"));
          adherente.put("status", rs.getString("estado"));
          adherente.put("statusPK", rs.getString("estadoPK"));
          adherente.put("rehabilitacion", Boolean.valueOf(45L >= DateUtils.subtract(DateUtils.getToday(), rs.getTimestamp("estadoFechaCreacion"))));

          adherente.put("fechaUltimoIngBI", fechaUltIngresoBI);
          adherente.put("fechaUltimoIngBM", fechaUltIngresoBM);
          adherentes.add(adherente);
        }
        return adherentes;
      } catch (Exception e) {
        logger.error("", e);
        throw e;
      } finally {
        if (bancaPreparedStatement != null) {
          bancaPreparedStatement.close();
        }
      }
    }
    catch (Throwable e) {
      return adherentes;
    }
  }

  @Override
  public List searchAdherentesSchedule(String mainframe_id, String razon_social, String documento, String filial, String region, String zona, String paquete, Map loggerMap)
    throws Exception
  {
    // Searches adherentes with a named HQL query plus optional branch, zone, region and package
    // conditions, and returns their Maps sorted by idMainframe. Every input is recorded on the
    // event, which is saved in finally.
    TransactionLogEvent event = this.loggerEJB.getTransactionLogEvent(loggerMap);
    event.log("numero-adherente", mainframe_id);
    event.log("razon-social", razon_social);
    event.log("numero-documento", documento);
    event.log("sucursal", filial);
    event.log("region", region);
    event.log("zona", zona);
    event.log("paquete", paquete);
    int emptyFieldMark = 0; int nonEmptyFieldMark = 1;

    List result = new LinkedList();
    String message = "";
    try
    {
      Map parameters = CollectionFactory.createMap();
      parameters.put("mainframe_id", mainframe_id);
      // Each mark is 0 for an empty value and 1 otherwise and is bound next to the value itself.
      // mainframe_id and documento must be non-null, since equals is called on them.
      parameters.put("mainframeIdMark", mainframe_id.equals("") ? new Integer(0) : new Integer(1));
      parameters.put("razon_social", razon_social);

      parameters.put("documento", documento);
      parameters.put("documentoMark", documento.equals("") ? new Integer(0) : new Integer(1));

      String query = ((Session)manager.getDelegate()).getNamedQuery("adherente.schedule.search.filter").getQueryString();

      StringBuffer queryString = new StringBuffer(query);

      // Each addQuery call appends one condition unless its value is "0". The order is branch,
      // zone, region, package.
      addQuery(filial, "adherente.sucursal.businessPK", queryString);
      addQuery(zona, "adherente.sucursal.zona.businessPK", queryString);
      addQuery(region, "adherente.sucursal.zona.region.businessPK", queryString);
      addQuery(paquete, "adherente.contract._package.id", queryString);

      ManualQuery manualQuery = new ManualQuery(Adherente.class, queryString.toString(), parameters);
      message = "Executing ManualQuery =" + manualQuery.getQuery() + "\nParameters =" + parameters.toString();

      List select = select(this.manager, manualQuery);
      AdherenteEJB.logger.info(LOG_HEAD + message + ".............[ OK ]\n");
      if ((select != null) && (!(select.isEmpty())))
      {
        Iterator iter = select.iterator();
        while (iter.hasNext()) {
          Adherente adherente = (Adherente)iter.next();
          result.add(adherente.toHashMap());
        }

        // Sorting happens only when rows came back. An empty result gives an empty list.
        Collections.sort(result, new HashMapComparator("idMainframe"));
      }
    }
    catch (Exception e)
    {
      event.log("error", e.getMessage());
      AdherenteEJB.logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
      throw e;
    } finally {
      event.save(this.manager);
    }

    return result;
  }

  /**
   * Appends "AND key = n " unless the field is exactly "0". The value is trimmed and parsed with
   * Long.valueOf, so only a number reaches the query text, and non-numeric or null input throws.
   * Example: " 12" for the branch key appends "AND adherente.sucursal.businessPK = 12 ". The
   * trailing space lets the next clause follow.
   */
  private void addQuery(String field, String fieldPersistenceKey, StringBuffer queryString)
  {
    if (!("0".equals(field)))
      queryString.append("AND " + fieldPersistenceKey + " = ").append(Long.valueOf(field.trim())).append(" ");
  }

  @Override
  public Map getDatosAdherente(String adherente_id, Map loggerMap)
    throws Exception
  {
    // Flattens the adherente into display fields: type, document, address, branch, package, dates
    // and deletion date. Domicile, province, branch, contract, package and status are read without
    // null checks, so each must be present.
    Map result = null;
    try
    {
      Adherente adherente = retrieveByPK(this.manager, Adherente.class, new Long(adherente_id));

      result = CollectionFactory.createMap();
      result.put("adh_type", adherente.getAdherentType().getDescription());
      if (PKConstants.TIPO_ADHERENTE_EMPRESA.equals(adherente.getAdherentType().getBusinessPK()))
        result.put("adherente_es_empresa", Boolean.TRUE.toString());
      else {
        result.put("adherente_es_empresa", Boolean.FALSE.toString());
      }
      result.put("tipoDoc", adherente.getTipoDoc().getBusinessPK());
      result.put("nroDoc", adherente.getNroDoc());
      // A missing document province is shown as "00".
      result.put("provDoc", adherente.getProvDoc() != null ? adherente.getProvDoc().getBusinessPK() : "00");

      result.put("cuit", adherente.getCuit());

      result.put("idPersonaT24", adherente.getIdPersonaT24());

      result.put("idMainframe", adherente.getIdMainframe());
      result.put("razon_social", adherente.getRazonSocial());
      result.put("name", adherente.getRazonSocial());

      // The address joins street, number, floor and apartment with fixed labels. A missing part
      // shows as the text null.
      result.put("direccion", adherente.getDomicilio().getCalle() + " Nro: " + adherente.getDomicilio().getNumero() + " Piso: " + adherente.getDomicilio().getPiso() + " Dpto: " + adherente.getDomicilio().getDepartamento());

      result.put("telefono", adherente.getDomicilio().getTelefono());
      result.put("codigo_provincia", adherente.getDomicilio().getProvincia().getBusinessPK());
      result.put("provincia", adherente.getDomicilio().getProvincia().getDescription());
      result.put("localidad", adherente.getDomicilio().getLocalidad());
      result.put("cp", adherente.getDomicilio().getCodigoPostal());
      result.put("sucursal", adherente.getSucursal().getDescription());
      result.put("codSucursal", adherente.getSucursal().getCode());
      result.put("mail", adherente.getMail());
      result.put("limite_certificado", adherente.getMaxCertifiablePcs() != null ? adherente.getMaxCertifiablePcs().toString() : "");
      result.put("paquete", adherente.getContract().get_package().getName());
      result.put("packageId", adherente.getContract().getPackage().getId());
      // hh is the 12-hour clock and aaa the AM/PM marker, so times print like "08:30 PM" after the
      // date.
      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - hh:mm aaa");
      if (adherente.getFechaUltimoIngreso() != null)
        result.put("last_login_date", sdf.format(adherente.getFechaUltimoIngreso()));
      else {
        result.put("last_login_date", "");
      }
      result.put("fechaUltimoIngBM", adherente.getFechaUltimoIngresoBM() == null ? "" : sdf.format(adherente.getFechaUltimoIngresoBM()));

      // delete_date is filled only for logically deleted adherentes, from the creation time of
      // that status.
      if (adherente.getStatus().getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA))
        result.put("delete_date", sdf.format(adherente.getStatus().getFechaCreacion()));
      else {
        result.put("delete_date", "");
      }
      if (adherente.getCreationDate() != null)
        result.put("creation_date", sdf.format(adherente.getCreationDate()));
      else {
        result.put("creation_date", "");
      }
    }
    catch (Exception e)
    {
      logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
      throw e;
    }
    return result;
  }

  @Override
  public Map getDatosContrato(String adherente_id, Map loggerMap)
    throws Exception
  {
    // Flattens the adherente's contract into display fields: adhesion type, prices and bonuses
    // formatted by NumberFormaterCBK, salesman, campaign data and bonus expiry date.
    Map result = null;
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    try {
      Adherente adherente = retrieveByPK(this.manager, Adherente.class, new Long(adherente_id));
      Contract contrato = adherente.getContract();
      result = CollectionFactory.createMap();
      // The contract stores the adhesion type as a business key, so the Adhesion is looked up by
      // it. The lookup must find a row, since getDescription is called on the result.
      Adhesion adhesion = retrieveByBusinessPK(this.manager, Adhesion.class, contrato.getAdhesionType());
      result.put("tipo_adhesion", adhesion.getDescription());
      result.put("adhesion_costo", NumberFormaterCBK.format(contrato.getAdhesionPrice()));
      result.put("adhesion_bonificacion", NumberFormaterCBK.format(contrato.getBonusAdhesion()));
      result.put("vendedor", contrato.getSalesman());
      // Campaign keys are set only when the contract has a promotion. Otherwise they are absent,
      // not blank.
      if (contrato.getPromotion() != null) {
        result.put("campania", contrato.getPromotion().getPromotion().getDescription());
        result.put("campania_vigencia", sdf.format(contrato.getPromotion().getExpirationDate()));
        result.put("campania_bonificacion", NumberFormaterCBK.format(contrato.getPromotion().getBonusPercentage()));
      }

      result.put("precio_paquete", NumberFormaterCBK.format(contrato.getPrice()));
      result.put("porcentaje_paquete", NumberFormaterCBK.format(contrato.get_package().getBonusPackage()));
      if (contrato.getBonusExpirationDate() != null)
        result.put("contrato_vto_bonif_date", sdf.format(contrato.getBonusExpirationDate()));
      else
        result.put("contrato_vto_bonif_date", "");
    }
    catch (Exception e)
    {
      logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
      throw e;
    }
    return result;
  }

  @Override
  public List getComponentesContratadosYNoContratados(String adherente_id, Map loggerMap)
    throws Exception
  {
    // Lists every component of the adherente's package and marks which ones the contract took,
    // sorted by component name.
    List result = null;
    try {
      Adherente adherente = retrieveByPK(this.manager, Adherente.class, Long.decode(adherente_id));
      result = new LinkedList();

      Contract contrato = adherente.getContract();
      com.dorberio.cbank.domain.component.Package paquete = contrato.get_package();

      Iterator iter = paquete.getPackageComponents().iterator();
      while (iter.hasNext()) {
        PackageComponent pkgCmp = (PackageComponent)iter.next();
        Map h = CollectionFactory.createMap();
        h.put("name", pkgCmp.getComponent().getName());

        // A contracted component takes price, optional flag and limits from the contract, with
        // each limit under "limite_" plus its currency code. Otherwise price and optional flag
        // come from the package, and "contratado" is "false".
        ContractComponent contractCmp = contrato.getContractComponent(pkgCmp.getId());
        if (contractCmp != null) {
          h.put("price", contractCmp.getPrice().toString());
          h.put("optional", contractCmp.getOptional().toString());

          h.put("contratado", "true");

          Iterator iterator = contractCmp.getMaxAuthorizedLimits().iterator();
          while (iterator.hasNext()) {
            Limit limite = (Limit)iterator.next();
            h.put("limite_" + limite.getCurrency().getCode(), limite.getAmount().toString());
          }

        }
        else
        {
          h.put("price", pkgCmp.getPrice().toString());
          h.put("optional", pkgCmp.getOptional().toString());

          h.put("contratado", "false");
        }

        result.add(h);
      }

      Collections.sort(result, new HashMapComparator("name"));
    }
    catch (Exception e)
    {
      logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
      throw e;
    }
    return result;
  }

  @Override
  public List getComponentesContratados(String adherente_id, Map loggerMap)
    throws Exception
  {
    // Lists the contracted components with name, price, optional flag and a text of their maximum
    // limits, sorted by component name.
    List result = new LinkedList();
    try {
      Adherente adherente = retrieveByPK(this.manager, Adherente.class, Long.decode(adherente_id));

      Iterator iter = adherente.getContract().getContractComponents().iterator();
      while (iter.hasNext()) {
        ContractComponent componente = (ContractComponent)iter.next();
        Map h = CollectionFactory.createMap();
        h.put("name", componente.getPackageComponent().getComponent().getName());
        h.put("price", componente.getPrice().toString());
        h.put("optional", componente.getOptional().toString());

        List limites = new LinkedList();
        String limit = "";
        Iterator iterator = componente.getMaxAuthorizedLimits().iterator();
        while (iterator.hasNext()) {
          Limit limite = (Limit)iterator.next();
          // Each limit becomes "currencyKey_symbol: amount" so that sorting the whole text orders
          // limits by currency key.
          limites.add(new StringBuilder().append(new StringBuilder().append(limite.getCurrency().getBusinessPK().toString()).append("_").append(limite.getCurrency().getSymbol()).toString()).append(": ").append(NumberFormaterCBK.format(limite.getAmount())).toString());
        }

        Collections.sort(limites);

        if (!(limites.isEmpty())) {
          iterator = limites.iterator();
          while (iterator.hasNext()) {
            String limiteKey = (String)iterator.next();
            // Splitting on "_" and keeping part 1 drops the currency key again. Example: "1_S1: A"
            // and "2_S2: B" sort in that order and end as "S1: A, S2: B" once the trailing ", " is
            // cut. A symbol containing "_" would be cut at that point.
            String[] limiteArray = limiteKey.split("_");
            limit = limit + limiteArray[1] + ", ";
          }

        }

        String resultadoLimit = "";
        if (!(limit.equals(""))) {
          resultadoLimit = limit.substring(0, limit.length() - 2);
        }
        h.put("limite", resultadoLimit);

        result.add(h);
      }

      Collections.sort(result, new HashMapComparator("name"));
    }
    catch (Exception e)
    {
      logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
      throw e;
    }
    return result;
  }

  @Override
  public List getCuentasDebito(String adherente_id, Map loggerMap)
    throws Exception
  {
    // Lists the linked accounts that have a debit priority order, as the order and the "short
    // description number" text. They are sorted on "orden_", which holds the order as text.
    List result = new LinkedList();
    try {
      Adherente adherente = retrieveByPK(this.manager, Adherente.class, Long.decode(adherente_id));

      Set cuentas = adherente.obtainLinkedAccounts();
      if (cuentas != null) {
        Iterator iter = cuentas.iterator();
        while (iter.hasNext()) {
          Account cuenta = (Account)iter.next();

          // Accounts without a priority order are left out of the list.
          if (cuenta.getPriorityOrder() != null) {
            Map h = CollectionFactory.createMap();
            h.put("orden_", cuenta.getPriorityOrder().toString());

            h.put("accountNumber", cuenta.getShortDescription() + " " + cuenta.getNumeroCuenta());

            result.add(h);
          }
        }
      }

      Collections.sort(result, new HashMapComparator("orden_"));
    }
    catch (Exception e)
    {
      logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
      throw e;
    }
    return result;
  }

	public Map search(Map searchParameters, Map loggerMap) throws Exception {
		// Looks an adherente up by the "adherentId" text in searchParameters and returns its Map,
		// or null when none is found. The event records the parameters and, on failure, the error
		// message.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda", searchParameters);
		String message = "";
		Map adherenteMap = null;
		try {
			String adherentIdString = (String) searchParameters.get("adherentId");
			// new Long accepts only decimal text here, unlike the Long.decode used by most other
			// lookups.
			Long adherentId = new Long(adherentIdString);
			message = "Searching Adherente id=" + adherentId;
			Adherente adherente = retrieveByPK(manager, Adherente.class, adherentId);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			if (adherente != null) {
				adherenteMap = adherente.toHashMap();
			} else {
				logger.info(LOG_HEAD + "NOT FOUND Adherente id=" + adherentId);
			}
			return adherenteMap;
		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error(message + ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	public List searchAll(Map searchParameters, Map loggerMap) throws Exception {
		return null;
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#getCertificados(java.lang.String,
	 * java.util.Map)
	 */
	public List getCertificados(String adherente_id, Map loggerMap) throws Exception {
		// Lists certificates that have an emission date as name and dd/MM/yyyy date, sorted by
		// name. Certificates without a date are left out.
		List result = new LinkedList();
		try {
			Adherente adherente = retrieveByPK(manager, Adherente.class, Long
					.decode(adherente_id));
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			if (adherente.getCertificates() != null) {
				for (Iterator iter = adherente.getCertificates().iterator(); iter.hasNext();) {
					Certificate certificado = (Certificate) iter.next();
					if (certificado.getEmissionDate() != null) {
						Map h = CollectionFactory.createMap();
						h.put("namePc", certificado.getName());
						h.put("fromDate", sdf.format(certificado.getEmissionDate()));
						result.add(h);
					}
				}
			}
			Collections.sort(result, new HashMapComparator("namePc"));
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#getAdherentCostGrid(java.lang.String, java.util.Map)
	 */
	public List getAdherentCostGrid(String adherente_id, Map loggerMap) throws Exception {
		// Returns the contract's active commission sections as Maps sorted by "components". It
		// returns null, not an empty list, when the adherente, contract or section set is missing.
		List result = null;
		try {
			Adherente adherente = retrieveByPK(manager, Adherente.class, Long
					.decode(adherente_id));
			if(adherente!= null){
				Contract contrato = adherente.getContract();
				if(contrato != null){
					Set grilla = contrato.getComisionesActivas();
					if(grilla != null){
						result = CollectionFactory.createList();
						Iterator iter = grilla.iterator();
						while(iter.hasNext()){
							ContractCommissionSection tramo = (ContractCommissionSection) iter.next();
							result.add(tramo.toHashMap());
						}
					}
				}
			}
			// ordenamos la lista en base al nombre de los componentes
			if(result != null)
				Collections.sort(result, new HashMapComparator("components"));
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#getContractCommissionSection(java.lang.String, java.util.Map)
	 */
	public Map getContractCommissionSection(String tramo_id, Map loggerMap)throws Exception {
		// Returns one commission section as a Map. The event records the id and any error and is
		// saved in finally.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("id", tramo_id);
		try {
			ContractCommissionSection tramo = retrieveByPK(manager, ContractCommissionSection.class, Long
					.decode(tramo_id));

			Map tramoMap = tramo.toHashMap();
			return tramoMap;
		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error("", e);
			throw e;
		}
		finally{
			event.save(manager);
		}
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#getComponentesForCombo(java.lang.String, java.util.Map)
	 */
	public List getComponentesForCombo(String adherente_id, Map loggerMap)throws Exception {
		// Returns id and name pairs of the contracted components for a selection list, sorted by
		// name. It returns null when the adherente has no contract.
		List result = null;
		try {
			Adherente adherente = retrieveByPK(manager, Adherente.class, Long
					.decode(adherente_id));
			if(adherente.getContract() != null){
				result = CollectionFactory.createList();
				Set componentes = adherente.getContract().getContractComponents();
				Iterator iter = componentes.iterator();
				while (iter.hasNext()) {
					ContractComponent componente = (ContractComponent) iter.next();
					Map combo = CollectionFactory.createMap();
					combo.put("id",componente.getPackageComponent().getComponent().getId().toString());
					combo.put("description",componente.getPackageComponent().getComponent().getName());
					result.add(combo);
				}
			}
			// ordenamos la lista en base al nombre de los componentes
			if(result != null)
				Collections.sort(result, new HashMapComparator("description"));
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#guardarTramos(java.lang.String, java.util.Map, java.util.Map)
	 */
	public void guardarTramos(String adherente_id, Map datos, Map loggerMap)throws Exception {
		// Creates or updates a commission section of the contract from datos. A non-blank "id"
		// loads and updates that section; otherwise a new one is built. Either way the component
		// from "componentId" and the contract's package are set on it. The event is saved in
		// finally.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
		event.log("informacion-a-almacenar", datos);
		try {
			Adherente adherente = retrieveByPK(manager, Adherente.class, Long
					.decode(adherente_id));
			ContractCommissionSection tramo = null;
			boolean update = false;
			if((datos.get("id") != null) && (!datos.get("id").toString().equals(""))){
				tramo =  retrieveByPK(manager, ContractCommissionSection.class, Long
						.decode(datos.get("id").toString()));
				tramo.update(datos);
				update = true;
			}else
				tramo =  new ContractCommissionSection(datos);
			String componente_id = datos.get("componentId").toString();
			Component componente = retrieveByPK(manager, Component.class, Long
					.decode(componente_id));
			tramo.setComponent(componente);
			tramo.setPackage_( adherente.getContract().getPackage());
			adherente.getContract().containsContractCommissionSection(tramo);
			// Only new sections are added to the contract, since an updated one already belongs to
			// it. The adherente is stored in both cases.
			if(!update)
				adherente.getContract().addComision(tramo);
			this.store(this.manager, adherente);
			} catch (Exception e) {
				event.log("error", e.getMessage());
				logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
				throw e;
		}
		finally{
			event.save(manager);
		}
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#eliminarTramos(java.lang.String, java.lang.String[], java.util.Map)
	 */
	public void eliminarTramos(String adherente_id, String[] tramos, Map loggerMap) throws Exception {
		// Deletes each commission section whose id is in tramos, in array order. A failure stops
		// the loop, after earlier sections have already gone through remove. The event records the
		// ids and any error and is saved in finally.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
		event.log("id", tramos);
		try {
			for (int i=0 ; i< tramos.length; i++){
				String msg ="Eliminando tramo [" + tramos[i]+"]";
				ContractCommissionSection tramo =  retrieveByPK(manager, ContractCommissionSection.class, Long
						.decode(tramos[i]));
				this.remove(this.manager, tramo);
				logger.info(msg+".............[ OK ]\n");
			}
		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
		finally{
			event.save(manager);
		}
	}

	/**
	 * @see
	 * coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#getAdherentPackageName(java.lang.String,
	 * java.util.Map)
	 */
	public String getAdherentPackageName(String adherentId, Map loggerMap) throws Exception {
		// Returns the name of the contract's package. Contract and package must be present, or the
		// NullPointerException is logged and rethrown.
		try {
			Adherente adherente = retrieveByPK(
					this.manager, Adherente.class, Long.decode(adherentId));
			String packageName = adherente.getContract().get_package().getName();
			return packageName;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#getAdherentPackageDescription(java.lang.Long,
	 * java.util.Map)
	 */
	public String getAdherentPackageDescription(Long adherentId, Map loggerMap) throws Exception {
		// Same as getAdherentPackageName, but takes a Long id and returns the package description.
		try {
			Adherente adherente = retrieveByPK(
					this.manager, Adherente.class, adherentId);
			String packageDescription = adherente.getContract().get_package().getDescription();
			return packageDescription;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	public boolean isCertificated(Long adherente_id, Map loggerMap) throws Exception {
		return false;
	}

	public boolean canBeDeleted(long componentId, Map loggerMap) throws Exception {
		return false;
	}

	public void delete(long componentId, Map loggerMap) throws Exception {
	}

	public List getCuentas(String id, Map loggerMap) throws Exception {
		// Lists the adherente's linked active accounts as Maps, in AccountComparator order.
		List result = new LinkedList();
		try {
			Adherente adherente = retrieveByPK(manager, Adherente.class, Long.decode(id));
			Set cuentas = adherente.findAccounts(
					AccountPredicateFactory.makeHasLinkedActiveAccounts());
			if (cuentas != null) {
				List cuentasList = new ArrayList(cuentas);
				Collections.sort(cuentasList, new AccountComparator());
				// The closure from AccountsClosureFactory is built around result and fills it as
				// forAllDo hands it each sorted account.
				CollectionUtils.forAllDo(cuentasList, AccountsClosureFactory
						.makeCreateAccountsMap(result));
			}
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}


	public List getTarjetas(String id, Map loggerMap) throws Exception {
		// Same as getCuentas, but selects linked credit cards through their own predicate.
		List result = new LinkedList();
		try {
			Adherente adherente = retrieveByPK(manager, Adherente.class, Long.decode(id));
			Set cuentas = adherente.findAccounts(
					AccountPredicateFactory.makeHasLinkedCreditCards());
			if (cuentas != null) {
				List cuentasList = new ArrayList(cuentas);
				Collections.sort(cuentasList, new AccountComparator());
				CollectionUtils.forAllDo(cuentasList, AccountsClosureFactory
						.makeCreateAccountsMap(result));
			}
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#getOperadoresAdherente(String, Map loggerMap)
	 */
	public List getOperadoresAdherente(String id, Map loggerMap) throws Exception {
		// Lists the operators whose active field is null, with document, name, status, admin flag,
		// second-factor state, daily limits and disable reason. The list is sorted by name.
		List result = new LinkedList();
		try {
			Adherente adherente = retrieveByPK(manager, Adherente.class, Long.decode(id));
			Set operadores = adherente.getOperadores();
			if (operadores != null) {
				Iterator iter = operadores.iterator();
				while (iter.hasNext()) {
					Operador operador = (Operador) iter.next();
					if (operador.getActive() == null) {
					Map datosOperador = CollectionFactory.createMap();
					if (operador.getProvinciaEmisora() != null)
						datosOperador.put("provDoc", operador.getProvinciaEmisora().toHashMap());
					datosOperador.put("nroDoc",(operador.getTipoDoc().getDescription()+" "+operador.getNroDoc()));
					datosOperador.put("numDoc",operador.getNroDoc());
					datosOperador.put("tipoDocumento",operador.getTipoDoc().getDescription());

					datosOperador.put("numDoc",operador.getNroDoc());
					// El nombre a mostrar si es apellido y nombre, o solamente el nombre
					String apellido = operador.getLastName() != null ? operador.getLastName()+", " : "";
					datosOperador.put("name",apellido+operador.getName());

					datosOperador.put("id",operador.getId().toString());

					// estado del operador
					String estado = operador.getStatus() != null ? operador.getStatus().getTipoEstado().getDescripcion(): "";
					datosOperador.put("status", estado);
					datosOperador.put("isAdmin", new Boolean(operador.isAdmin()));
					if(operador.isAdmin()){
						datosOperador.put("TIPO_OPERADOR_DESCRIPCION","Operador Administrador");
					}else{
						datosOperador.put("TIPO_OPERADOR_DESCRIPCION","Operador");
					}
					// OPERADOR_INVOLUCRADO is null when the operator has no status.
					datosOperador.put("OPERADOR_INVOLUCRADO", operador.getStatus() != null ? operador.getStatus().getOperadorSolicitante() : null);
					datosOperador.put("opIsSignatory",	operador.getIsSignatory());
					
					// creation_date is filled only for blocked operators, from the creation time
					// of that status. Every other case gets "".
					if (operador.getStatus() != null) {
						if (operador.getStatus().getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERADOR_BLOQUEADO)) {
							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
							datosOperador.put("creation_date", sdf.format(operador.getStatus().getFechaCreacion()));
						} else {
							datosOperador.put("creation_date", "");
						}
					} else {
						datosOperador.put("creation_date", "");
					}
					
					// le informamos al front end si el operador tiene del segundo factor asignado
				datosOperador.put("operadorConSegundoFactor", new Boolean(((SegundoFactorService) ServiceLocator.getInstance().getEJBInstance(SegundoFactorService.class)).tieneSegundoFactorActivoBanca(operador.getId(), loggerMap)));
					

					// limiteDiario starts blank and is replaced only when at least one limit
					// passes the filter below.
					datosOperador.put("limiteDiario", "");
					if(operador.getDailyAmountLimits()!=null){
						try{
							StringBuffer limiteDiario = new StringBuffer();
							// lo metemos en un conjunto ordenado para que las monedas siempre
							// aparezcan agrupadas dentro del StringBuffer
							TreeSet orderedSet = new TreeSet();
							Iterator iterator = operador.getDailyAmountLimits().iterator();
							while(iterator.hasNext()){
								Limit limite = (Limit) iterator.next();
								limite.getCurrency().getCode();
								// A limit whose formatted amount equals the formatted default
								// dollar limit is hidden, whatever its currency. The TreeSet sorts
								// the "symbol amount" strings and drops exact repeats, so entries
								// of one currency sit together.
								String ammount = NumberFormaterCBK.format(limite.getAmount(), Constants.APPLICATION_LOCALE, 2, 2);
								String limiteDolaresDefaultString = NumberFormaterCBK.format(PKConstants.LIMITE_DOLARES_DEFAULT, Constants.APPLICATION_LOCALE, 2, 2);
								// no se muestra el limite default del operador
								if(!ammount.equals(limiteDolaresDefaultString))
									orderedSet.add(limite.getCurrency().getSymbol()+" " + ammount + "   ");
							}
							iterator = orderedSet.iterator();
							while(iterator.hasNext()){
								String element = (String) iterator.next();
								limiteDiario.append(element);
							}
							if(!limiteDiario.toString().equals(""))
								datosOperador.put("limiteDiario", limiteDiario.toString() );
						}catch (LazyInitializationException lex){
							// A daily-limit set that cannot be loaded is logged, and the operator
							// keeps the blank value.
							logger.error("", lex);
						}
					}
					// el motivo por que el operador fue deshabilitado si corresponde
					String motivo = operador.getStatus() != null ? operador.getStatus().getMsg(): "";
					datosOperador.put("msg",motivo);
					result.add(datosOperador);
				}
			}
			}
			// ordenamos la lista en base al nombre de los operadores
			Collections.sort(result, new HashMapComparator("name"));
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	public List getAdherentesHabilitados(Map loggerMap)throws Exception {
		// Lists every adherente the named query "adherente.view.all" returns, with mainframe
		// number, name, mail and package description. The description is "N/A" when there is no
		// contract.
		String message = "Getting adherent list";
		logger.info(message);
		this.loggerEJB.getTransactionLogEvent(loggerMap);
		List viewList = null;
		try {
			NamedQuery query = new NamedQuery(Adherente.class,"adherente.view.all");
			Map params = CollectionFactory.createMap();
			query.setParameters(params);
			message = "NamedQuery = " + query.getQueryName() + "\nParameters = " + params;

			List adherentList = null;
			adherentList = select(this.manager, query);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			logger.debug(LOG_HEAD + "Adherent list: " + adherentList.toString());
			viewList = new LinkedList();
			Iterator adherentIterator = adherentList.iterator();
			while(adherentIterator.hasNext()){
				Adherente adherente = (Adherente) adherentIterator.next();
				Map map = CollectionFactory.createMap();

				map.put("nroAdherente",adherente.getIdMainframe());
				map.put("nombre",adherente.getRazonSocial());
				map.put("mail",adherente.getMail());
				Contract contract = adherente.getContract();

				String description = "N/A";
				if(contract!= null){
					com.dorberio.cbank.domain.component.Package aPackage = contract.get_package();
					description = aPackage.getDescription();
				}
				map.put("paquete",description);
				viewList.add(map);
			}
		} catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		}
		return viewList;
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal#getAdherenteEstadoBaja(java.util.Map)
	 */
	public Long getAdherenteEstadoBaja(Map loggerMap) {
	// Returns the status key that marks logical deletion. loggerMap is not read.
	return PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA;
	}
        
   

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
        // Searches non-employee adherentes whose active field is null, with optional status,
        // branch, zone, region, package and login-date filters built as HQL with bound parameters.
        // Every key read below must be present in searchParameters, since toString is called on
        // each value. The event is saved in finally.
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
            queryString.append("AND adherente.adherentType.businessPK <> " + PKConstants.TIPO_ADHERENTE_EMPLEADO + " ");

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

            // "0" means no status filter. Otherwise the value is a comma-separated list: "3, 5"
            // becomes the parameter list ["3", "5"] for the IN clause.
            if (!"0".equals(searchParameters.get("estado").toString())) {
                List estados = CollectionFactory.createList();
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
                // The package filter is bound as a Long; the other filters are bound as trimmed
                // text.
                queryParameters.put("paquete", Long.valueOf(searchParameters.get("paquete").toString().trim()));
            }
            Date ultimoIngresoDesde = null;
            Date ultimoIngresoHasta = null;
            // The range applies only when both ends are non-blank. The upper date is moved to
            // midnight of the next day, so the whole last day counts: an end of day D becomes D+1
            // at 00:00, and any login during D passes the <= test.
            if ( (searchParameters.get("ultIngresoDesde").toString().trim().length() > 0) && (searchParameters.get("ultIngresoHasta").toString().trim().length() > 0)) {
                Calendar calendar = Calendar.getInstance();
                ultimoIngresoDesde = simpleDateFormat.parse(searchParameters.get("ultIngresoDesde").toString());
                ultimoIngresoHasta = simpleDateFormat.parse(searchParameters.get("ultIngresoHasta").toString());
                calendar.setTime(ultimoIngresoHasta);
                calendar.set(Calendar.MILLISECOND, 0 );
                calendar.set(Calendar.SECOND, 0 );
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                ultimoIngresoHasta = calendar.getTime();
                queryString.append("AND (adherente.fechaUltimoIngreso >= :ultimoIngresoDesde) AND (adherente.fechaUltimoIngreso <= :ultimoIngresoHasta) ");
                queryParameters.put("ultimoIngresoDesde", ultimoIngresoDesde);
                queryParameters.put("ultimoIngresoHasta", ultimoIngresoHasta);
            }
            
            Date ultimoIngresoBMDesde = null;
            Date ultimoIngresoBMHasta = null;
            // Same full-day rule, applied to the BM login range.
            if ( (searchParameters.get("ultIngresoBMDesde").toString().trim().length() > 0) && (searchParameters.get("ultIngresoBMHasta").toString().trim().length() > 0)) {
                Calendar calendar = Calendar.getInstance();
                ultimoIngresoBMDesde = simpleDateFormat.parse(searchParameters.get("ultIngresoBMDesde").toString());
                ultimoIngresoBMHasta = simpleDateFormat.parse(searchParameters.get("ultIngresoBMHasta").toString());
                calendar.setTime(ultimoIngresoBMHasta);
                calendar.set(Calendar.MILLISECOND, 0 );
                calendar.set(Calendar.SECOND, 0 );
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY,0);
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
            Adherente adherente = retrieveByPK(manager, Adherente.class, new Long(id));
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
       
            if (adherente != null)
            {
                // Returns the Map built by generarComparableMap, or null when the adherente is not
                // found.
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


    @Override
    public Set createDefaultFunctionOperator(Adherente adherente) throws Exception
    {
        // Builds one enabled FunctionOperator with no expiry for each function of each contracted
        // package component. The objects are new and only have their function set. An adherente
        // without contract or components gives an empty set.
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
                            // A package component without an id cannot be loaded again, so the
                            // lazy-loading failure is rethrown.
                            if(packageComponent.getId() == null)
                                throw lie;
                            packageComponent = retrieveByPK(manager, PackageComponent.class, packageComponent.getId());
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
                            // If the function set was obtained but cannot be iterated, the package
                            // component is loaded again by id, and its functions are read from the
                            // fresh copy.
                            if(wasAnError)
                            {
                                packageComponent = retrieveByPK(manager, PackageComponent.class, packageComponent.getId());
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
        // Returns the status types that the named query lists for adherentes, as Maps in query
        // order.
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
        // Lists, for each contracted component with operation relations, one entry per linked
        // active account plus one blank entry. The event is saved before any work, so it is
        // recorded even when the rest fails.
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("adherente-id", idAdherente);
        event.save(manager);
        try
        {
            List cuentasExclusivas = CollectionFactory.createList();

            //Recupera al adherente.
            Adherente adherente = retrieveByPK(manager, Adherente.class, Long.decode(idAdherente));

            //Obtiene las cuentas vinculadas al adherente.
            Set cuentas = adherente.obtainLinkedAccounts();

            // The linked-account set must not be null. An empty set returns the empty list at
            // once.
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

                // Components with no rows in compOperationRel are left out entirely.
                List result = select(manager, query);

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

                            // Only accounts flagged linked and with a null active field are
                            // offered. getLinked is unboxed, so it must not be null.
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
                    // The blank entry added after the accounts stands for the component with no
                    // exclusive account chosen.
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
        // Returns every wizard setting key of the adherente mapped to "true".
        Map estadoCuentasExclusivas = CollectionFactory.createMap();

        try
        {
            Set settings = null;

            Adherente adherente = retrieveByPK(manager, Adherente.class, Long.decode(idAdherente));

            settings = adherente.getWizardItems();

            //recupera la colección de settings del wizard.
            if (settings != null)
            {
                for (Iterator iterator = settings.iterator(); iterator.hasNext();)
                {
                    WizardExclusiveAccount setting = (WizardExclusiveAccount)iterator.next();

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

    @Override
    public void guardarCuentasExclusivas(String idAdherente,
                                         Map datos,Map loggerMap) throws Exception
    {
        // Rebuilds the exclusive-account setup from the keys of datos. Wizard settings are
        // replaced, each linked account's component links are cleared, and the links are set
        // again. The event is saved before the work starts.
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("adherente-id", idAdherente);
        
        event.log("informacion-a-almacenar", datos);
        event.save(manager);
        
        try
        {
            Adherente adherente = retrieveByPK(manager, Adherente.class, Long.decode(idAdherente));

            Set cuentas = adherente.obtainLinkedAccounts();

            Set componentes = adherente.getContract().getContractComponents();

            Set keys = datos.keySet();

            //Se reemplazan los settings del wizard por una colección vacía.
            Set wizardsSettings = CollectionFactory.createSet();
            // The old wizard settings are dropped before the new ones are added.
            adherente.setWizardItems(wizardsSettings);

            //Se recorren todas las cuentas para eliminar las posibles vinculaciones.
            for (Iterator iter = cuentas.iterator(); iter.hasNext();)
            {
                Account cuenta = (Account) iter.next();

                // Account keys have the form number_type, such as "123_CA". A datos key such as
                // "exclusiva_5_123_CA" names component 5 for that account.
                String numero = cuenta.getNumeroCuenta()+"_"+cuenta.getType().trim();

                //Se eliminan todos los componentes vinculados a la cuenta.
                cuenta.setComponents(CollectionFactory.createSet());

                //Recorre todos los datos elegidos por el usuario para saber qué cuentas
                //son o no exclusivas.
                boolean exclusiva = false;
                // A key that starts with "exclusiva_" and ends with the account key marks the
                // account as exclusive and is kept as a wizard setting.
                for (Iterator i = keys.iterator(); i.hasNext();)
                {
                    String key = i.next().toString();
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

                    // An exclusive account is linked to a component only when datos names that
                    // exact pair, or when the component has no operation relations. A
                    // non-exclusive account is linked to every component.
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
                            // The link is set on both sides, account and component, before the
                            // adherente is stored at the end.
                            componente.addAccount(cuenta);
                            logger.info("Agregando cuenta["+cuenta.getNumeroCuenta()+"] a componente ["+componente.getPackageComponent().getComponent().getCode()+"]"+".............[ OK ]\n");
                    }
                }
            }

            store(manager, adherente);
        }
        catch(Exception ex)
        {
            logger.error("", ex);
            throw ex;
        }
    }
    
    @Override
    public boolean validarModificacion(String idAdherente, String sessionId, Map loggerMap) throws Exception {
        try {
            // True when no pending XML registration of the same document is held by another live
            // session.
            Adherente adherente = retrieveByPK(manager, Adherente.class, new Long(idAdherente));
            boolean flag = esPosibleModificarAdherente(adherente, sessionId);
            return flag;
        }
        catch (Exception ex)
        {
            logger.error("", ex);
            throw ex;
        }
    }
    
    /**
     * Finds XML registrations with the adherente's document type, number and province in the
     * in-progress or pending-authorization states, and asks isAdherenteBloqued of each. flag is
     * overwritten on every row, so the last row returned decides. No rows means true. The document
     * province must be present.
     */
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
        // Blocked only when the XML is flagged blocked, its session differs from the caller's, and
        // loggerEJB reports that session still alive. The caller's own session is never blocked.
        // sessionId must be non-null.
        boolean flag = true;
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
        // Returns the components of the adherente's package from commonQueriesEJB, marking the
        // optional ones the contract already holds.
        Map components = null;      
        try
        {
            Adherente adherente = retrieveByPK(manager, Adherente.class,
                                Long.decode(adherenteId));
            String idPackage = adherente.getContract().get_package().getId().toString();
            
            Contract contrato = adherente.getContract();
            
            components = commonQueriesEJB.getComponentsFromPackage(idPackage);
            
            List opcionales = (List)components.get("optional_components");
            
            for (Iterator opcionalesIterator = opcionales.iterator(); opcionalesIterator.hasNext();) {
                Map componentMap = (Map)opcionalesIterator.next();
                String idComponent = (String)componentMap.get("id");
                // Each optional component Map needs an "id" String. When the contract has a
                // component for it, "contratar_" is set to that id.
                ContractComponent contractComponent = contrato.getContractComponent(Long.valueOf(idComponent));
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

	@Override
	public void saveComponentesOpcionales(String adherenteId, Map datos, Map loggerMap) throws Exception {
		// Adds the optional package components that datos selects with a "contratar_<package
		// component id>" key. Only enabled, unexpired, optional ones qualify. Each gets the
		// package price, the current time as purchase date and copies of the package's bank
		// limits. The event is saved first, and the adherente is stored only when something was
		// added.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherenteId);
		event.log("informacion-a-almacenar", datos);
		event.save(this.manager);
        boolean addComponente = false;
        try {
			Adherente adherente = retrieveByPK(this.manager, Adherente.class, Long.decode(adherenteId));
			Contract contrato = adherente.getContract();
			com.dorberio.cbank.domain.component.Package paquete = contrato.get_package();
			for (
					Iterator iter = paquete.getPackageComponents().iterator();
					iter.hasNext();
					) {
				PackageComponent pkgCmp = (PackageComponent) iter.next();
				Long packageComponentId = pkgCmp.getId();
				// getEnabled and getOptional are unboxed, so neither may be null.
				if (pkgCmp.getComponent().getEnabled() &&
					pkgCmp.getExpirationDate() == null &&
					pkgCmp.getOptional() &&
					datos.get("contratar_" + packageComponentId) != null) {
					ContractComponent contractComponent = new ContractComponent();
					contractComponent.setOptional(Boolean.valueOf("true"));
					contractComponent.setPrice(pkgCmp.getPrice());
					contractComponent.setPurchaseDate(Calendar.getInstance().getTime());
					contractComponent.setPackageComponent(pkgCmp);
					this.setBankLimits(pkgCmp, contractComponent);
					contrato.addContractComponent(contractComponent);
					addComponente = true;
				}
			}
			if (addComponente) {
				this.store(this.manager, adherente);
			}
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
    }
    /**
     * Copies each bank limit of the package component into a new Limit on the contract component.
     * The contract component thus owns its own limit objects, and edits to them leave the
     * package's limits unchanged.
     */
    private void setBankLimits(
			PackageComponent pkgCmp,
			ContractComponent contractComponent) {
		// Nuevos limites para el componente del contrato
		Set bankLimits = pkgCmp.getBankLimits();
		for (Iterator iterator = bankLimits.iterator(); iterator.hasNext();) {
			Limit bankLimit = (Limit) iterator.next();
			Limit limit = new Limit();
			limit.setCurrency(bankLimit.getCurrency());
			limit.setAmount(bankLimit.getAmount());
			limit.setLimitType(bankLimit.getLimitType());
			contractComponent.addLimit(limit);
		}
	}


	@Override
	public void saveContractComponentLimit(
			String idComponente, String componente, Long        limiteId,
			Double newAmount,    Map    loggerMap, String        idSession,
			String usuarioInvolucrado, String idAdherente)
			throws Exception {
		// Changes one limit amount and leaves three records: the limit, a LogLimit row with old
		// and new amounts, time and loggerMap's "legajo", and an audit entry with the component's
		// limits after the change. The event is saved only after all of them succeed.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("limite-nuevo", newAmount.toString());
		event.log("limiteId",  limiteId.toString());
        try {
			Limit limite = retrieveByPK(this.manager, Limit.class, limiteId);
			// The previous amount must be non-null, since toString is called on it for the event.
			Double limiteAnterior = limite.getAmount();
			event.log("limite-anterior", limiteAnterior.toString());
			limite.setAmount(newAmount);
			store(this.manager, limite);

			LogLimit logLimit = new LogLimit();
			logLimit.setModifiedLimiteId(limiteId);
			logLimit.setPreviousAmount(limiteAnterior);
			logLimit.setNewAmount(newAmount);
			logLimit.setFecha(new Timestamp(System.currentTimeMillis()));
			logLimit.setSignerUser((String)loggerMap.get("legajo"));
			this.store(this.manager, logLimit);
			
			// idComponente is a ContractComponent id. Its component id and current maximum limits
			// feed the audit detail.
			ContractComponent contractComponent = retrieveByPK(this.manager, ContractComponent.class, new Long(idComponente));
			Set<LogAuditoriaDetalle> detalles = new HashSet<LogAuditoriaDetalle>();
			detalles.add(crearLogAuditoriaDetalleLimiteComponente(this.manager, new Long(contractComponent.getPackageComponent().getComponent().getId().longValue()), componente, contractComponent.getMaxAuthorizedLimits()));
			LogAuditoria logAuditoria = crearLogAuditoria(this.manager, usuarioInvolucrado, usuarioInvolucrado, PKConstants.FUNCIONALIDAD_AUTORIZACION_OPERACIONES_RETENIDAS_BANCA_ADMIN, new Long(idAdherente), idSession);
			logAuditoria.setDetalles(detalles);
			this.store(this.manager, logAuditoria);
			event.save(this.manager);
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	@Override
    public String getAdherentTargetKeys(String adhid) throws Exception{
    	try{
			// Joins the non-local keys of the adherente's targets into one text, or returns null
			// when there are none.
			NamedQuery query = new NamedQuery(NonLocalId.class, "nonlocalid.get.adherent.target.keys");
			Map parameters = CollectionFactory.createMap();
			parameters.put("adhId", Long.valueOf(adhid));

			query.setParameters(parameters);
			List list = this.select(this.manager, query);
			if((list != null)&&(list.size()>0)){ // Si hay TargetKeys para ese Adherente !
				Iterator i = list.iterator();
		  		String targetKeys = "";
		  		while (i.hasNext()){
		  			Object o1=i.next();
		  			if (o1 instanceof NonLocalId){
		  				targetKeys = targetKeys+((NonLocalId) o1).getNonLocalKey();
		  			}
		  			else{
		  				logger.info("Error in AdherenteEJB.getAdherentTargetKeys : El dato reibido no es del tipo esperado");
		  			}
			 		// The separator follows every element but the last, whatever its type. Keys A
			 		// and B give "A, B", and an unexpected object between them gives "A, , B".
			 		if (i.hasNext())
			 			targetKeys = targetKeys+", ";
			 	}
		  		return targetKeys;
			}
			else{
				return null;
			}
		}catch (Exception e) {
			logger.error("Exception in AdherenteEJB.getAdherentTargetKeys : "+e.getMessage(), e);
			throw e;
		}
	}

	/** 	
	 *  Retorna la Tarjeta asociada al Adherente
	 */
	@Override
	public String getTarjetaAsset(String adherenteMainframeId, String tipoDoc, String operadorDoc, Map loggerMap) throws Exception{
		// Asks the host for the card of the adherente and operator document and returns the
		// "BINTARJ" value of the first reply entry, or null.
		String tarjeta = null;
		Collection msg = null;
		try{
			TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
			MessageToHost table= MessageConstructor.getInstance().createConsultaPasTarjetaNumeroMessage(adherenteMainframeId, tipoDoc, operadorDoc);
	        msg = facadeManagerEJB.sendMessage(table, event);
	                
	        try{
	        	// An empty reply has no first element. The NoSuchElementException is logged here,
	        	// rethrown, and then handled by the outer catch.
	        	tarjeta = (String) ((Map) msg.iterator().next()).get("BINTARJ");
	        }catch (NoSuchElementException ex) {
	        	logger.error("No se encontro una tarjeta para el adherente "+adherenteMainframeId+" - tipoDoc: "+tipoDoc+" - operadorDoc: "+operadorDoc, ex);
				throw ex;
	        }
		} catch (Exception ex) {
			// Every failure is logged. One whose message is exactly "538" is then treated as
			// having no card, and null is returned. Any other is rethrown.
			logger.error("", ex);
			//Si el Adherente no tiene Tarjeta Asociada no tira una Exception
			//sino el mensaje de "No existen tarjetas activas en Asset"
			if (!"538".equals(ex.getMessage()))
				throw ex;
			else
				logger.info("No existen tarjetas activas en Asset para el adherente "+adherenteMainframeId+" - tipoDoc: "+tipoDoc+" - operadorDoc: "+operadorDoc);
		}
        return tarjeta;
	}

    @Override
    public Adherente getAdherente(Long id) throws Exception {
    	// Delegates to retrieve, so failures arrive as ProgramException.
    	return retrieve(id);
    }
	@Override
    public Account findAccount(Long id, Account auxAccount)throws Exception{
    	// Finds the adherente's account that matches auxAccount through the predicate from
    	// makeHasAccount.
    	return	getAdherente(id).findAccount(AccountPredicateFactory.makeHasAccount(auxAccount));
    }

    @Override
    public Map generarComparableMap(Adherente adherente) throws Exception {

        // Builds a flat, ordered snapshot of the adherente. The TreeMap orders keys as text, so
        // the two-digit prefix fixes section order: "00.id_mainframe" comes before "01..." and
        // "35.operadores...". Per-operator and per-account keys carry document or account
        // identifiers, so two snapshots of one adherente line up key by key. Many values are HTML
        // fragments.
        Map comparableMap = new TreeMap();

		comparableMap.put("00.id_mainframe", adherente.getIdMainframe());
		comparableMap.put("01.datos_socio_razon_social", adherente.getRazonSocial());
		if (adherente.getTipoDoc() != null) {
			comparableMap.put("03.datos_socio_tipo_documento_descripcion", adherente.getTipoDoc().getDescription() + " - "+ adherente.getTipoDoc().getBusinessPK());
		}
		comparableMap.put("04.datos_socio_numero_documento", adherente.getNroDoc());
		if (adherente.getProvDoc() != null) {
			comparableMap.put("05.datos_socio_emisor_documento", adherente.getProvDoc().getBusinessPK()+ " - "+adherente.getProvDoc().getDescription());
		}
		comparableMap.put("43.informacion_adicional_mail", adherente.getMail());
		if (adherente.getMaxCertifiablePcs() != null){
		    comparableMap.put("44.informacion_adicional_pcs_certificables", adherente.getMaxCertifiablePcs().toString());
		}
		if (adherente.getSucursal() != null) comparableMap.put("13.datos_socio_sucursal", adherente.getSucursal().getCode() + " - " +adherente.getSucursal().getDescription());
		comparableMap.put("07.datos_socios_cuit", adherente.getCuit());
		if (adherente.getDomicilio() != null) {
			comparableMap.put("08.datos_socios_calle", adherente
					.getDomicilio().getCalle());
			comparableMap.put("10.datos_socios_localidad", adherente.getDomicilio().getCodigoPostal()+" - "+
					adherente.getDomicilio().getLocalidad());
			comparableMap.put("12.datos_socios_provincia_domicilio", adherente
					.getDomicilio().getProvincia().getDescription());
			comparableMap.put("11.datos_socios_telefono", adherente.getDomicilio()
					.getTelefono());
		}
		if (adherente.getAdherentType() != null) {
			comparableMap.put("14.contrato_tipo_adherente",adherente.getAdherentType().getDescription());
		}
		if (adherente.getOperadores() != null) {
			Iterator iter = adherente.getOperadores().iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();

				// Operators whose active field is set are left out of every operator section.
				if (operador.getActive() == null) {
					/*
					 *  EL MAPA QUE GENERO TIENE QUE TENER LOS OPERADORES DEFINITIVOS MAS LOS OPERADORES AGREGADOS MENOS
					 *  LOS OPERADORES BAJA LOGICA
					 */
					String operadorKey = operador.getTipoDoc().getBusinessPK() + " - " + operador.getNroDoc();
					// The operator key is document type and number, plus the issuing province when
					// present, for example "T - 123 - P".
					String provDoc ="";
					if (operador.getProvinciaEmisora() != null) {
	 					provDoc = operador.getProvinciaEmisora().getBusinessPK();
        				operadorKey = operadorKey + " - " +provDoc;
					}
					StringBuffer nombre = new StringBuffer();
					if (operador.getLastName()  != null) {
						nombre.append(operador.getLastName() + ", ");
					}
					nombre.append(operador.getName());
					// The operator row is an HTML table fragment holding document and name.
					String operadorDatos = "<table border=\"0\" class=\"gridText\"><tr><td>" + operador.getTipoDoc().getDescription() +
					" " + operador.getNroDoc() + " " + provDoc + "</td><td>&nbsp;</td>"
					+ "<td>" + nombre + "<td></tr></table>";
					comparableMap.put("35.operadores_nombre_operador_"+ operadorKey, operadorDatos);

                    if (operador.getPerfilesEnOperador() != null) {
                        try {
                            StringBuffer perfiles = new StringBuffer();
                            Set perfilesSet = CollectionFactory.createSet();
                            List perfilesList = new LinkedList();
                            String perfilKey = null;
                            Iterator iterator = operador.getPerfilesEnOperador().iterator();
                            while (iterator.hasNext()) {
                                PerfilEnOperador perfilEnOperador = (PerfilEnOperador) iterator.next();
                                // Each profile is loaded by id. The set drops repeated keys, and
                                // the sorted list fixes their order, each key followed by a space.
                                OperatorProfile perfil = obtenerPerfilEnOperador(perfilEnOperador.getIdProfile());
                                perfilesSet.add(perfil.getBusinessPK() + " ");
                            }
                            perfilesList.addAll(perfilesSet);

                            Collections.sort(perfilesList);
                            iterator = perfilesList.iterator();
                            while (iterator.hasNext()) {
                                perfilKey = (String) iterator.next();
                                perfiles.append(perfilKey);
                            }
                            comparableMap.put("42.perfiles_operador_"+ operadorKey, perfiles.toString());
                        }catch (LazyInitializationException e) {
                            logger.error("", e);
                        }
                    }

					if (operador.getFunctionsOperator() != null) {
					    try {
    						Iterator iterator = operador.getFunctionsOperator().iterator();
    						while (iterator.hasNext()) {
    							FunctionOperator funcionOperador = (FunctionOperator) iterator.next();
    							Function function = obtenerFuncion(funcionOperador.getFunctionId());
    							// A null visible flag is replaced on the Function with
    							// Function.visibleDefaultValue before the test below, which
    							// unboxes it.
    							if (function.getVisible() == null) {
    								function.setVisible(Function.visibleDefaultValue);
    							}
    							// Only visible, unexpired, enabled functions appear, keyed by
    							// component code and function code.
    							if (function.getVisible() && funcionOperador.getExpirationDate() == null &&
    							    funcionOperador.getEnabled()) {
    									String functionKey = function.getComponent().getCode()+ "_" +
    														 function.getCode();
        								comparableMap.put("42.atributos_funcion_operador_"+operadorKey+ "_"+functionKey,
        										"<b>COMPONENTE:</b> " + function.getComponent().getName() +
        										 "<b> FUNCION: </b>" + function.getDescription());
    							
    							}
    						}
					    }catch (LazyInitializationException lex) {
                            logger.error("", lex);
						}
					}
					if (operador.getOperatorAccounts() != null) {
					    try {
    						Iterator iterator = operador.getOperatorAccounts().iterator();
    						while (iterator.hasNext()) {
    							OperatorAccounts cuentaOperador = (OperatorAccounts) iterator.next();
    							if ( cuentaOperador.getEnabled() ) {
    								String cuentaKey = cuentaOperador.getAccount().getShortDescription() + " " +
    												   cuentaOperador.getAccount().getNumeroCuenta();
    								StringBuffer ocf = new StringBuffer(" ");
    								// Attribute words are added in the order Opera, Consulta,
    								// Firma. An enabled account with none of them is left out.
    								if (cuentaOperador.getIsWritable()) {
    									ocf.append("Opera ");
    								}
    								if (cuentaOperador.getIsReadable()) {
    									ocf.append("Consulta ");
    								}
    								if (cuentaOperador.getIsSignatory()) {
    									ocf.append("Firma ");
    								}
    								// Atributos que el operador tiene respecto de la cuenta
        							String opera_consulta_firma = ocf.toString().trim();
        							if (!opera_consulta_firma.equals("")) {
        								comparableMap.put("40.cuenta_operadores_cuenta_operador_"+operadorKey+ "_"+cuentaKey,
        										"<b>CUENTA:</b> "+cuentaKey + " <b>ATRIBUTOS:</b> " +opera_consulta_firma);
        							}
    							}
    						}
					    }catch (LazyInitializationException lex) {
                            logger.error("", lex);
                        }
					}
					if (operador.getDailyAmountLimits() != null) {
						try {
    						StringBuffer limiteDiario = new StringBuffer();
    						TreeSet orderedSet = new TreeSet();
    						Iterator iterator = operador.getDailyAmountLimits().iterator();
    						while (iterator.hasNext()) {
    							Limit limite = (Limit) iterator.next();
    							limite.getCurrency().getCode();
    							String ammount = NumberFormaterCBK.format(limite.getAmount(),
                                        Constants.APPLICATION_LOCALE, 2, 2);
                                String limiteDolaresDefaultString = NumberFormaterCBK.format(
                                        PKConstants.LIMITE_DOLARES_DEFAULT,
                                        Constants.APPLICATION_LOCALE, 2, 2);
    							// Same default-limit filter and TreeSet ordering as in
    							// getOperadoresAdherente.
    							if (!ammount.equals(limiteDolaresDefaultString)) {
    								orderedSet.add(limite.getCurrency().getSymbol() + 
    										" " + ammount + 
    										"   ");
                                }
    						}
    						iterator = orderedSet.iterator();
    						while (iterator.hasNext()) {
    							String element = (String) iterator.next();
    							limiteDiario.append(element);
    						}
    	    				// limites de los operadores
    						if (!limiteDiario.toString().equals("")) {
    							comparableMap.put("39.operadores_limite_diario_operador_"+operadorKey, "<b>LIMITE:</b> "
    									+limiteDiario.toString());
    						}
						} catch (LazyInitializationException lex) {
                            logger.error("", lex);
                        }

					}
					if (operador.getComponents() != null) {
						try {
    						Iterator iterator = operador.getComponents().iterator();
    						while (iterator.hasNext()) {
    							ComponentOperator componenteOperador = (ComponentOperator) iterator.next();
    							// Only unexpired component links count, and limits with a null
    							// amount are skipped.
    							if (componenteOperador.getExpirationDate() == null) {
    								String componentKey = componenteOperador.getComponent().getCode();
    								// limite diario por componente de los operadores
    								if (componenteOperador.getServiceLimits() != null) {
    									StringBuffer limiteComponente = new StringBuffer();
        								TreeSet orderedSet = new TreeSet();
        								Iterator i = componenteOperador.getServiceLimits().iterator();
        								while (i.hasNext()) {
        									Limit limite = (Limit) i.next();
        									limite.getCurrency().getCode();
        									if (limite.getAmount() != null) {
        									    String ammount = NumberFormaterCBK.format(limite.getAmount(),
                                                        Constants.APPLICATION_LOCALE, 2, 2);
                                                String limiteDolaresDefaultString = NumberFormaterCBK.format(
                                                        PKConstants.LIMITE_DOLARES_DEFAULT,
                                                        Constants.APPLICATION_LOCALE, 2, 2);
    	                      				    if (!ammount.equals(limiteDolaresDefaultString)) {
            									     orderedSet.add(limite.getCurrency().getSymbol() + 
            	    										" " + ammount + 
            	    										"    ");
        									    }
        								    }
        								}
        								i = orderedSet.iterator();
    									while (i.hasNext()) {
    										String element = (String) i.next();    										
    										limiteComponente.append(element);
    									}
    									if (!limiteComponente.toString().equals("")) {
    										comparableMap.put("42.atributos_limite_servicio_componente_operador_"+operadorKey+ "_"+componentKey,
    												"<b>COMPONENTE:</b>" + componenteOperador.getComponent().getName() +
    												 " <b>LIMITE:</b> " + limiteComponente.toString());
    									}
        							}
    							}
    						}
					    }catch (LazyInitializationException lex) {
                            logger.error("", lex);
                        }
					}
				}
			}
		}
    	if (adherente.getAccounts() != null) {
    		Iterator iter = adherente.getAccounts().iterator();
    		while (iter.hasNext()) {
    			Account cuenta = (Account) iter.next();

    			// Only accounts with a null active field are listed. Unlinked ones are still
    			// shown, marked as not linked.
    			if (cuenta.getActive() == null) {
                    String cuentaKey = cuenta.getShortDescription() + " " + cuenta.getNumeroCuenta();
    				if (cuenta.getLinked()) {
                        if (cuenta.getPriorityOrder() != null) {
                            comparableMap.put("32.cuentas_cuenta_vinculada_"+cuentaKey,
                                              cuentaKey + " <b>ORDEN DEBITO:</b>"+cuenta.getPriorityOrder().toString());
                        } else {
                            comparableMap.put("32.cuentas_cuenta_vinculada_"+cuentaKey, cuentaKey);
                        }
    				}else {
    					comparableMap.put("32.cuentas_cuenta_vinculada_"+cuentaKey, cuentaKey + " <b>(Cuenta no vinculada)</b>");
    				}

    				if(cuenta.getComponents() != null){
    				    try {
        					Iterator iterator = cuenta.getComponents().iterator();
        					while (iterator.hasNext()) {
        						ContractComponent componente = (ContractComponent) iterator.next();
        						// A component is listed for the account only when the adherente
        						// reports the account as exclusive for it.
        						if(adherente.esCuentaExclusiva(cuenta, componente.getPackageComponent().getComponent().getId()))
        							comparableMap.put("45.componentes_exclusivos_cuenta_componente_"+cuentaKey+"_"+componente.getPackageComponent().getComponent().getCode(), componente.getPackageComponent().getComponent().getName());
        					}
    				    }catch (LazyInitializationException lex) {
                            logger.error("", lex);
                        }
    				}

    				// Only active signature schemes appear. Each scheme limit with an amount gets
    				// its own key, made distinct by the currency key, while schemes without limits
    				// share the plain scheme key.
    				Set signatureSchemes = cuenta.findSignatureSchemes(AccountPredicateFactory.makeHasActiveSignatureSchemes());
    				if(signatureSchemes != null){
    				    try {
    				    	// limites de los esquemas de firmas
    						Iterator iterator = signatureSchemes.iterator();
    					    while (iterator.hasNext()) {
        						SignatureScheme esquema = (SignatureScheme) iterator.next();
        						String schemaKey = esquema.getSchemaComposition();
        	    				String ammount = "";
        						if ((esquema.getSchemeLimits()!=null) && (! esquema.getSchemeLimits().isEmpty())) {
        							Iterator schemeLimitsIt = esquema.getSchemeLimits().iterator();
        							while (schemeLimitsIt.hasNext()) {
        								Limit schemeLimit = (Limit) schemeLimitsIt.next();
        								if (schemeLimit.getAmount() != null) {
        									ammount = schemeLimit.getCurrency().getSymbol() + " " +
        	      												   NumberFormaterCBK.format(schemeLimit.getAmount());
        									comparableMap.put("46.esquemas_cuenta_esquema_"+cuentaKey+"_"+
           											 schemaKey + schemeLimit.getCurrency().getBusinessPK(),
                                                     "<b>ESQUEMA: </b>" + schemaKey + " <b>LIMITE:</b> " + ammount);
        								} else {
            	 		    				comparableMap.put("46.esquemas_cuenta_esquema_"+cuentaKey+"_"+
               											 schemaKey,
                                                         "<b>ESQUEMA: </b>" + schemaKey);
            						    }
            	      				}
            			        } else {
    	 		    				comparableMap.put("46.esquemas_cuenta_esquema_"+cuentaKey+"_"+
       											 schemaKey,
                                                 "<b>ESQUEMA: </b>" + schemaKey);

        						}
    						}
    				    }catch (LazyInitializationException lex) {
                            logger.error("", lex);
                        }
    				}
    			}
    		}
    	}

    	if (adherente.getStatus() != null) {
    		comparableMap.put("47.estado_adherente", adherente.getStatus().getTipoEstado().getDescripcion());
    	}

    	if (adherente.getContract() != null) {
    		// Contract data appear only when the package has an id.
    		if (adherente.getContract().get_package().getId() != null) {
	    		comparableMap.put("15.contrato_paquete", adherente.getContract().get_package().getId().toString() + " - " +
	    				adherente.getContract().get_package().getDescription());
	    		// All contract amounts are formatted with the application locale and exactly two
	    		// decimals.
	    		comparableMap.put("15.contrato_precio_paquete", NumberFormaterCBK.format(adherente.getContract().getPrice(), Constants.APPLICATION_LOCALE, 2, 2));
	    		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	    		if (adherente.getContract().getBonusExpirationDate() != null) {
	    			comparableMap.put("26.contrato_fecha_expiracion_contrato", sdf.format(adherente.getContract().getBonusExpirationDate()));
	    		}
	    		comparableMap.put("24.contrato_porcentaje_bonificacion", 
                                  NumberFormaterCBK.format(adherente.getContract().getPackage().getBonusPackage(),Constants.APPLICATION_LOCALE, 2, 2));
	    		String bonifica ="";
	    		if (adherente.getContract().getBonusOptionalsComponents() ){
	    			bonifica = "Si";
	    		} else {
	    			bonifica = "No";
	    		}
	    		comparableMap.put("23.contrato_bonifica_opcionales", bonifica);
	    		comparableMap.put("22.contrato_vendedor", adherente.getContract().getSalesman());
	    		comparableMap.put("16.contrato_costo_adhesion",NumberFormaterCBK.format(adherente.getContract().getAdhesionPrice(), Constants.APPLICATION_LOCALE, 2, 2));
	    		comparableMap.put("17.contrato_porcentaje_adhesion",NumberFormaterCBK.format(adherente.getContract().getBonusAdhesion(), Constants.APPLICATION_LOCALE, 2, 2));
                try {

                    // Promotion, component and commission-section reads may meet unloaded
                    // collections. Such a failure is logged and skips the rest of that block, but
                    // the adhesion type below is still added.
                    Set componentes = adherente.getContract().getContractComponents();
                    if (adherente.getContract().getPromotion() != null) {
                        comparableMap.put("19.contrato_bonificacion_campania",NumberFormaterCBK.format(adherente.getContract().getPromotion().getBonusPercentage(), Constants.APPLICATION_LOCALE, 2, 2));
                        comparableMap.put("20.contrato_fecha_vigencia_campania", sdf.format(adherente.getContract().getPromotion().getExpirationDate()));
                        Promotion promo = adherente.getContract().getPromotion().getPromotion();
                        comparableMap.put("21.contrato_campania", promo.getDescription());
                    }

                    if (componentes != null) {
                        Iterator iter = componentes.iterator();
                        while (iter.hasNext()) {
                            ContractComponent componente = (ContractComponent) iter.next();
                            // Optional components show their price; basic components show only
                            // their name.
                            if (componente.getOptional()) {
                                comparableMap.put("29.contrato_componente_opcional_" + componente.getPackageComponent().getComponent().getName(), "<b>COMPONENTE:</b> " +
                                        componente.getPackageComponent().getComponent().getName() + " <b>PRECIO:</b> " + NumberFormaterCBK.format(componente.getPrice(), Constants.APPLICATION_LOCALE, 2, 2));
                            } else {
                                comparableMap.put("27.contrato_basico_componente_" + componente.getPackageComponent().getComponent().getName(), "<b>COMPONENTE:</b>" + componente.getPackageComponent().getComponent().getName());
                            }
                            Set limites = componente.getMaxAuthorizedLimits();
                            if (limites != null) {
                                Iterator iterator = limites.iterator();
                                while (iterator.hasNext()) {
                                    Limit limite = (Limit) iterator.next();
                                    comparableMap.put("31.contrato_limite_componente_"
                                            + limite.getCurrency().getBusinessPK().toString() + "_" + componente
                                            .getPackageComponent().getId().toString(), "<b>COMPONENTE:</b>" + componente.getPackageComponent().getComponent().getName() + " <b>LIMITE:</b> "
                                            + limite.getCurrency().getSymbol() + " " + NumberFormaterCBK.format(limite.getAmount(), Constants.APPLICATION_LOCALE, 2, 2));
                                }
                            }
                        }
                    }

                    // Tramos de comisiones del contrato
                    Set costGrid = adherente.getContract().getComisionesActivas();
                    if (costGrid != null) {
                        Iterator iter = costGrid.iterator();
                        while (iter.hasNext()) {
                            ContractCommissionSection tramo = (ContractCommissionSection) iter.next();
                            // Section keys join the section id and number, so each section stays a
                            // separate entry.
                            comparableMap.put("51.contrato_tramo_" + tramo.getId() + tramo.getSection(), "<b>PAQUETE:</b> " +
                                    tramo.getPackage_().getBusinessPK() + " <b>COMPONENTE:</b> " +
                                    tramo.getComponent().getName() + " <b>TRAMO:</b> " +
                                    tramo.getSection() + " <b>PORC. ALICUOTA:</b> " +
                                    tramo.getAliquotPercentage() + " <b>IMPORTE:</b> " +
                                    tramo.getAmount() + " <b>COM. M\u00c1X.:</b> " +
                                    tramo.getMaximaCommission() + " <b>COM. M\u00cdN.:</b> " +
                                    tramo.getMinimumCommission() + " <b>COSTO:</b> " +
                                    tramo.getPrice());
                        }
                    }
                } catch (LazyInitializationException lex) {
                    logger.error("", lex);
                }
	    		// The adhesion type is looked up by business key and added only when found.
	    		Adhesion adhesion = obtenerAdhesion(adherente.getContract().getAdhesionType());
	    		if (adhesion != null) {
	    			comparableMap.put("18.contrato_tipo_adhesion",adhesion.getDescription());
	    		}
    		}
    	}
    	if (adherente.getTargets() != null) {
    	    try {
    		Iterator iter = adherente.getTargets().iterator();
    		while (iter.hasNext()) {
    		    NonLocalId target = (NonLocalId) iter.next();
    		    comparableMap.put("48.informacion_adicional_target_"+target.getNonLocalKey(), target.getNonLocalKey());
    		}
    	    } catch (LazyInitializationException lex) {
                logger.error("", lex);
            }
    	}
    	/* segmento */
    	try {
    	    // Segment and channel codes are turned into descriptions through the well-known
    	    // instance lookups.
    	    if (adherente.getSegment() != null) {
    		String segmentDesc =
    		    SegmentosWellKnownInstanceHome.findSegmentoByCode(adherente.getSegment()).getDescription();
    		comparableMap.put("49.informacion_adicional_segmento", segmentDesc);
    	    }
    	}catch (LazyInitializationException lex) {
                    logger.error("", lex);
        }
    	/* canal de venta */
    	try {
    	    if (adherente.getChannel() != null) {
    		String channelDesc =
    		    CanalesVentaWellKnownInstanceHome.findCanalVentaByCode(adherente.getChannel()).getDescription();
    		comparableMap.put("50.informacion_adicional_canal_venta", channelDesc);
    	    }
    	}catch (LazyInitializationException lex) {
                    logger.error("", lex);
        }

        return comparableMap;
    }

	@Override
	public Function obtenerFuncion (Long funcId){

		// Loads a Function and reads its component's code and name while the persistence context
		// is still open, so callers can use them later without another load.
		Function funcion = retrieveByPK(manager, Function.class, funcId);
		funcion.getComponent().getCode();
		funcion.getComponent().getName();
 		return funcion;

	}

	@Override
	public OperatorProfile obtenerPerfilEnOperador (Long idProfile){

		// Loads an operator profile by primary key.
		return retrieveByPK(manager, OperatorProfile.class, idProfile);

	}

	@Override
	public Adhesion obtenerAdhesion (String tipoAdhesion){

		// Looks an adhesion type up by its business key.
		return retrieveByBusinessPK(manager, Adhesion.class, tipoAdhesion);

	}

	/**
	 * Obtiene el adherente de la Base de Datos.
	 * @param tipoDocBPK Id de Tipo Documento.
	 * @param nroDoc Numero de Documento.
	 * @param provDocBPK Id de Provincia Documento.
	 * @return El Adherente encontrado, o <code>null</code> si no encontró.
	 */
	@Override
	public Adherente obtenerAdherente(String tipoDocBPK, String nroDoc, String provDocBPK) throws Exception {
	    // Returns the first adherente matching document type, number and province, or null. The
	    // package id and type id are read so those associations are loaded before the entity is
	    // returned. A match without contract or package throws, and the error is logged and
	    // rethrown.
	    Adherente adherente = null;
	    try{
		    NamedQuery query = new NamedQuery(Adherente.class, "adherente.find.by.type.number.prov.desc");
		    Map <String, Comparable> parameters = CollectionFactory.createMap();
		    parameters.put("docType", tipoDocBPK);
		    parameters.put("docNumber", nroDoc);
		    parameters.put("docProv", provDocBPK);
		    query.setParameters(parameters);
				@SuppressWarnings("rawtypes")
				List resultado = select (manager, query);
		    if(!CollectionUtils.isEmpty(resultado)){
		    	adherente = (Adherente)resultado.get(0);
		    	adherente.getContract().get_package().getId(); 
		    	adherente.getAdherentType().getId();
		    }
		return adherente;
	    } catch (Exception ex) {
	    	logger.error("Excepcion en metodo obtenerAdherente - " + ex.getMessage(), ex);
	    	throw ex;
	    }
	}

	/**
	 * Obtiene un Adherente a partir de su Id T24
	 * @param idT24 Id de T24
	 * @return Adherente correspondiente o null (si no lo encuentra)
	 */
	@Override
	public Adherente obtenerAdherenteByIdT24(Long idT24) throws Exception {
		// Returns the first adherente with the given idPersonaT24, or null when none matches.
		Adherente adherente = null;
		NamedQuery query = new NamedQuery(Adherente.class,"adherente.view.by.idT24");
		Map params = CollectionFactory.createMap();
		params.put("idPersonaT24", idT24);
		query.setParameters(params);

		List adherentList = select(manager,query);
		if(!CollectionUtils.isEmpty(adherentList)){
			adherente = (Adherente)CollectionUtils.get(adherentList, 0);
		}

		return adherente;
	}

	@Override
	public void store(Adherente adherente) throws Exception {
		// Stores the adherente with this bean's manager.
		store(manager, adherente);
	}

	/**
	 * Verifica si el adherente es valido.
	 * @param adherenteId identificador del adherente
	 * @return true si el adherente tiene cuit y razon social
	 * @throws Exception
	 */
	@Override
	public boolean adherenteValido(Long adherenteId) throws Exception{
		// Valid means both CUIT and business name are non-blank after trimming. A missing
		// adherente throws.
		Adherente adherente = retrieveByPK(manager, Adherente.class, adherenteId);
		//valida que sea valido solo si tiene cuit y razonSocial
		String cuit = adherente.getCuit();
		String denominacion = (adherente.getRazonSocial());

		if (cuit !=null && !cuit.trim().equals("") && denominacion != null && !denominacion.trim().equals("")){
			return true;
		}
		else {
			return false;
		}
	}

    @Override
    public Collection findThirdPartyAccountsWithCBUDolar(Long idAdherente, Map loggerMap) throws Exception {

    	// Same predicate filter as findThirdPartyAccountsWithCBU, using the dollar CBU predicate.
    	Predicate hasCBU = AccountPredicateFactory.makeHasCBUDolarPredicate();

    	return findThirdPartyAccountsWith(idAdherente, hasCBU);

    }


	@Override
	public Set obtainComponents(Adherente adherente)
	{
        // Returns the contract's components, each loaded again by id through this manager.
        // Contract entries without a package component are skipped, and the contract must be
        // present.
        Set componentes = CollectionFactory.createSet();

    	Contract currentContract = adherente.getContract();
        Iterator iter = currentContract.getContractComponents().iterator();
        while (iter.hasNext())
        {
        	  ContractComponent element = (ContractComponent)iter.next();
            if (element.getPackageComponent() != null)
            {
            	Component currentComponent = element.getPackageComponent().getComponent();
            	currentComponent = retrieveByPK(manager, Component.class, currentComponent.getId());
                componentes.add(currentComponent);
            }
        }

        return componentes;
	}

	@Override
	public PackageComponent obtainPackageComponent(Adherente adherente, Component componente) throws RemoteException, Exception
	{
    	// Returns the package component of the first contract entry whose component id equals the
    	// given one, or null. Each candidate component is loaded again by id before the
    	// comparison.
    	Contract currentContract = adherente.getContract();
        Iterator iter = currentContract.getContractComponents().iterator();
        while (iter.hasNext())
        {
        	  ContractComponent element = (ContractComponent)iter.next();
            if (element.getPackageComponent() != null)
            {
            	Component currentComponent = element.getPackageComponent().getComponent();
            	currentComponent = retrieveByPK(manager, Component.class, currentComponent.getId());
            	if(currentComponent.getId().equals(componente.getId()))
            	{
            		return element.getPackageComponent();
            	}
            }
        }
        return null;
	}

	/**
	 * Transforma un Adherente a Map.
	 * @param adherente Adherente a mappear.
	 * @return Map con datos del adherente.
	 */
	@Override
	public Map toHashMapFull(Adherente adherente)throws RemoteException,Exception
	{
		// Rebuilds the adherente as a form-style Map whose keys encode ids. Optional components
		// appear as "contratar_<package component id>" and "precio_...", and limits as
		// "limite_<currency key>_<package component id>". Accounts, operators, profiles, account
		// rights, wizard settings and targets follow. The "contratar_" form matches what
		// saveComponentesOpcionales reads, and absent values are mostly left out.
		Map h = CollectionFactory.createMap();

		// tipo de doc
		if(adherente.getTipoDoc()!=null){
			h.put("tipoDoc", adherente.getTipoDoc().getBusinessPK());
		}

		// nro doc
		h.put("nroDoc", adherente.getNroDoc());

		// prov doc
		if(adherente.getProvDoc()!=null){
			h.put("provDoc", adherente.getProvDoc().getBusinessPK());
		}

		// main frame id
		if(adherente.getIdMainframe()!=null){
			h.put("idMainframe",adherente.getIdMainframe());
		}

		// codigo de sucursal
		if(adherente.getSucursal()!=null){
			h.put("codSucursal",adherente.getSucursal().getBusinessPK());
		}

		// formateador de fecha
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		// razon social
		if(adherente.getRazonSocial()!=null){
			h.put("name",adherente.getRazonSocial());
		}

		// tipo de adherente
		if(adherente.getAdherentType() != null && adherente.getAdherentType().getBusinessPK()!=null){
			h.put("tipo_adherente",adherente.getAdherentType().getBusinessPK().toString());
		}

		String auxChannel = null;

		// contrato
		if(adherente.getContract()!=null){
			if(                     adherente.getContract().get_package()!=null &&
				adherente.getContract().get_package().getId()!=null)
			{

				// paquete de contrato
				h.put("paquete",adherente.getContract().get_package().getId().toString());

				// precio pactado en contrato
				if(adherente.getContract().getPrice()!=null)
					h.put("precio_paquete",adherente.getContract().getPrice().toString());

				// plazo de la bonificacion
				h.put("contrato_vto_bonif",
					adherente.getContract().getBonusDeadline()!=null ?
					adherente.getContract().getBonusDeadline().toString() :
					"");

				// fecha de vto. de la bonificacion
				if(adherente.getContract().getBonusExpirationDate()!=null)
					h.put("contrato_vto_bonif_date",sdf.format(adherente.getContract().getBonusExpirationDate()));

				// vendedor
				if(adherente.getContract().getSalesman() != null){
					// The salesman's channel goes into "canal_vendedor" only when the salesman is
					// found and has a channel.
					Salesman salesman = retrieveByBusinessPK(manager, Salesman.class, adherente.getContract().getSalesman());
					if(salesman != null && salesman.getChannel() != null){
						auxChannel = salesman.getChannel().getBusinessPK();
						h.put("canal_vendedor",auxChannel);
					}
				}

				// porcentaje de bonificacion del paquete
				if(adherente.getContract().getBonusPackage()!=null)
					h.put("porcentaje_paquete",adherente.getContract().getBonusPackage().toString());

				// porcentaje de bonificacion de componentes opcionales
				if(adherente.getContract().getBonusOptionalsComponents()!=null)
					h.put("bonifica_opcional",adherente.getContract().getBonusOptionalsComponents().toString());

				// vendedor holds the contract's salesman key as stored, even when the lookup above
				// found nothing.
				h.put("vendedor",adherente.getContract().getSalesman());

				// precio de adhesion
				if(adherente.getContract().getAdhesionPrice()!=null)
					h.put("adhesion_costo",adherente.getContract().getAdhesionPrice().toString());

				// bonificacion de adhesion
				if(adherente.getContract().getBonusAdhesion()!=null)
					h.put("adhesion_bonificacion", adherente.getContract().getBonusAdhesion().toString());

				h.put("tipo_adhesion", adherente.getContract().getAdhesionType());

				// porcentaje de bonificacion de la promocion
				if(adherente.getContract().getPromotion()!=null){
					try {
						// A formatting failure of the campaign bonus is printed, and that key is
						// left out.
						h.put("campania_bonificacion", NumberFormaterCBK.format(adherente.getContract().getPromotion().getBonusPercentage()));
					} catch (NumberFormaterCBKException e) {
						e.printStackTrace();
					}
					h.put("campania_vigencia", sdf.format(adherente.getContract().getPromotion().getExpirationDate()));
					// id, vigencia y porcentaje de bonificacion de la promocion
					Promotion promo = adherente.getContract().getPromotion().getPromotion();
					// The campaign text is "id-validity-bonus" and is set only when all three
					// parts are present.
					if(promo.getId()!=null && promo.getValidity()!=null && promo.getBonusPercent()!=null)
						h.put("campania", promo.getId().toString() +
							"-" + promo.getValidity().toString() +
							"-" + promo.getBonusPercent().toString()
						);
				}

				// limites monetarios y componentes opcionales
				Set componentes = adherente.getContract().getContractComponents();
				if(componentes!=null){
					Iterator iter= componentes.iterator();
					while(iter.hasNext()){
						ContractComponent contractComponent = (ContractComponent)iter.next();

						//componentes opcionales
						if(contractComponent != null && contractComponent.getOptional()!=null  && contractComponent.getOptional()){
							if(contractComponent.getPackageComponent()!=null && contractComponent.getPackageComponent().getId()!=null)
								h.put("contratar_" + contractComponent.getPackageComponent().getId().toString(),String.valueOf(true));

							if(contractComponent.getPackageComponent()!=null && contractComponent.getPackageComponent().getId()!=null && contractComponent.getPrice()!=null)
								h.put("precio_" + contractComponent.getPackageComponent().getId().toString(),contractComponent.getPrice().toString());
						}

						// limites monetarios de componentes
						Set limites = contractComponent.getMaxAuthorizedLimits();
						// If the limit set cannot be iterated, the contract component is loaded
						// again and its limits are read from the fresh copy. Otherwise the same
						// set is simply read again.
						boolean wasAnError = false;
						if(limites!=null){
							Iterator iterLimtes = null;
							try{
								iterLimtes = limites.iterator();
							}catch (LazyInitializationException lie) {
								wasAnError = true;
							}
							// si la coleccion no estaba inicializada se recupera el componente nuevamente
							if(wasAnError){
								contractComponent = retrieveByPK(manager, ContractComponent.class, contractComponent.getId());
							}
							limites = contractComponent.getMaxAuthorizedLimits();
							if(limites!=null)
							{
								iterLimtes = limites.iterator();
								while(iterLimtes.hasNext()){
									Limit limite = (Limit) iterLimtes.next();
									String key = "limite_" + limite.getCurrency().getBusinessPK().toString() + "_" + contractComponent.getPackageComponent().getId().toString();
									h.put(key,limite.getAmount().toString());
								}
							}
						}
					}
				}
			}
		}

		// cuentas
		if(adherente.getAccounts()!=null){
			Iterator iter = adherente.getAccounts().iterator();
			while(iter.hasNext()){
				Account cuenta = (Account)iter.next();

				if (cuenta.getActive() == null)
				{

					String numero = cuenta.getNumeroCuenta();
					String minOperatorsInSchema = (cuenta.getMinOperatorsInSchema()==null)?"": cuenta.getMinOperatorsInSchema().toString();
					// Account keys put the type first for "cuenta_" but the number first for
					// "vincular_" and "orden_", e.g. "cuenta_CA_123" and "vincular_123_CA".
					h.put("cuenta_" + cuenta.getType() + "_" + numero,minOperatorsInSchema);
	
					if(cuenta.getLinked() != null && cuenta.getLinked())
						h.put("vincular_" + numero+ "_" + cuenta.getType(),String.valueOf(true));
	
					if(cuenta.getPriorityOrder()!=null)
						h.put("orden_" + numero + "_" + cuenta.getType(),cuenta.getPriorityOrder().toString());
				}
			}

			try
			{
				// cuentas exclusivas del wizard
				Set settings = adherente.getWizardItems();
				if(settings!=null)
				{
					for(Iterator iterator = settings.iterator(); iterator.hasNext();)
					{
						WizardExclusiveAccount setting = (WizardExclusiveAccount) iterator.next();
						h.put(setting.getKey(),String.valueOf(true));
					}
				}
			}
			catch(LazyInitializationException lex)
			{
				logger.error("",lex);
			}
		}

		// operadores
		if(adherente.getOperadores()!=null){
			Iterator iter = adherente.getOperadores().iterator();
			while(iter.hasNext()){
				Operador operador = (Operador)iter.next();

				if (operador.getActive() == null)
				{
					// si es firmante
					if(operador.getIsSignatory()){
						// Signatories need a document type and an issuing province, since their
						// key is built without null checks. The key also holds name, last name and
						// CUIL.
						TipoDocumento tipoDoc = operador.getTipoDoc();
						String tipoDocBusinessPK = tipoDoc.getBusinessPK();
						Province provinciaEmisora = operador.getProvinciaEmisora();
						String provEmisoraBusinessPK = provinciaEmisora.getBusinessPK();
	
						h.put("operador_firmante_" + tipoDocBusinessPK + "_" + operador.getNroDoc() + "_" +
								operador.getName() + "_" + operador.getLastName() + "_" +provEmisoraBusinessPK + "_" +
								operador.getCuilt(),
							"true"
						);
	
						// limites monetarios de operador firmante
						try{
							// A signatory's daily limits become "operador_limite_<currency
							// key>_<doc type>_<doc number>". A set that cannot be loaded is
							// skipped.
							Set limites = operador.getDailyAmountLimits();
							Iterator iterator = limites.iterator();
							while(iterator.hasNext()){
								Limit limite = (Limit) iterator.next();
								h.put("operador_limite_"  + limite.getCurrency().getBusinessPK()  + "_" + operador.getTipoDoc().getBusinessPK().toString() + "_" + operador.getNroDoc(),
										limite.getAmount().toString());
							}
						}
						catch (LazyInitializationException lex) { /* coleccion no inicializada: se omiten los limites */ }
					}

					//perfiles de operador
					Set perfiles = operador.getPerfilesEnOperador();
					if(perfiles!=null)
					{
						for(Iterator iterator = perfiles.iterator(); iterator.hasNext();)
						{
							PerfilEnOperador perfil = (PerfilEnOperador) iterator.next();
							TipoDocumento tipoDoc = operador.getTipoDoc();
							String tipoDocBusinessPK = tipoDoc.getBusinessPK();

							h.put("perfil_" + perfil.getIdProfile() + "_" + tipoDocBusinessPK + "_" + operador.getNroDoc(),
							"true"
								);
						}
					}

					// cuentas del operador
					Set cuentas = operador.getOperatorAccounts();
					if(cuentas != null){
						for (Iterator iterator = cuentas.iterator(); iterator.hasNext();)
						{
							OperatorAccounts cuenta = (OperatorAccounts) iterator.next();
 	
							// Only unexpired account rights appear, as "consulta_" and "opera_"
							// keys holding the read and write flags as text. The issuing province
							// must be present.
							if(cuenta.getExpirationDate()==null){
								Account cta = cuenta.getAccount();
								TipoDocumento tipoDoc = operador.getTipoDoc();
	
								h.put( "consulta_" +	cta.getNumeroCuenta() + "_" + tipoDoc.getBusinessPK() + "_" +
									operador.getNroDoc() + "_" +operador.getProvinciaEmisora().getBusinessPK() + "_" +
									cta.getType(),
									cuenta.getIsReadable().toString()
								);
	
								h.put( "opera_" + cta.getNumeroCuenta() + "_" + tipoDoc.getBusinessPK().toString() + "_" +
									operador.getNroDoc() + "_" +operador.getProvinciaEmisora().getBusinessPK() + 
									"_" + cta.getType(),
									cuenta.getIsWritable().toString()
								);
							}
						}
					}
				}
			}
		}
		
		// mail
		if(adherente.getMail()!=null)
			h.put("mail",adherente.getMail());

		// limite de pcs certificadas
		if(adherente.getMaxCertifiablePcs()!=null)
			h.put("limite_certificado",adherente.getMaxCertifiablePcs().toString());

		// segmento
		if(adherente.getSegment()!=null)
			h.put("segmento",adherente.getSegment());

		// canal
		if(adherente.getChannel()!=null)
			h.put("canal",adherente.getChannel());

		// targets
		Set allTargets = adherente.getTargets();
		boolean wasAnError = false;
		if(allTargets != null){
			Iterator iterAllTargets = null;
			try{
				iterAllTargets = allTargets.iterator();
			}catch (LazyInitializationException lie) {
				logger.error("",lie);
				wasAnError = true;
			}
			Adherente adherenteNew = adherente;
			// When the targets could not be iterated, the adherente is loaded again and its
			// targets are read from the fresh copy. Each target becomes "target_<key>", with ""
			// for a null key.
			if(wasAnError){
				adherenteNew = retrieveByPK(manager, Adherente.class, adherente.getId());
			}
			allTargets = adherenteNew.getTargets(); 
			if(allTargets != null){
				iterAllTargets = allTargets.iterator();
				while(iterAllTargets.hasNext()){
					NonLocalId target = (NonLocalId)iterAllTargets.next();
					h.put("target_" + (target.getNonLocalKey()!=null?
							target.getNonLocalKey():
							""),
							"true");
				}
			}
		}
		return h;
	}
	
	/**
	 * Metodo que permite recuperar por su identificador un adherente de la DB.
	 * @param adherenteId identificador del adherente a recuperar
	 * @return Adherente recuperado.
	 * @throws ProgramException en caso de falla se produce una ProgramException.
	 */
	@Override
	public Adherente retrieve(Long adherenteId) throws ProgramException {
		// Loads the adherente by primary key. Any failure is logged and rethrown as
		// ProgramException naming the id and this class.
		Adherente adherente = null;
		try {
			adherente = retrieveByPK(manager, Adherente.class, adherenteId);
			return adherente;
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar el adherente con id: " 
					                                        + adherenteId + ClassUtils.getShortName(AdherenteEJB.class) ,e);
		}
	}
	
	/**
	 * Obtiene el adherente de la Base de Datos por su ID de Adherente de MainFrame.
	 * @param adhMFId Id de Adherente MainFrame.
	 */
	@Override
	public Adherente obtenerAdherente(String adhMFId) throws Exception {
		// Returns the first adherente with the given mainframe id, or null.
		Adherente adherente = null;
		NamedQuery query = new NamedQuery(Adherente.class, "adherente.view.by.mainfraimeid");
		Map <String, Comparable> parameters = CollectionFactory.createMap();
		parameters.put("mainfraimeId", adhMFId);
		
		query.setParameters(parameters);
		List resultado = select(manager, query);
		
		if(resultado!=null && !resultado.isEmpty()){
			return (Adherente)resultado.get(0);
		}
		
		return adherente;
	}
	
	/**
	 * Obtiene el adherente de la Base de Datos.
	 * @param tipoDocBPK Id de Tipo Documento.
	 * @param nroDoc Numero de Documento.
	 * @param provDocBPK Id de Provincia Documento.
	 * @return El Adherente encontrado, o <code>null</code> si no encontró.
	 */
	@Override
	public Adherente obtenerAdherentePorDocumento(String tipoDocBPK, String nroDoc, String provDocBPK) throws Exception {
	    // Same lookup and association loading as the document overload of obtenerAdherente, under
	    // another name.
	    Adherente adherente = null;
	    try{
		    NamedQuery query = new NamedQuery(Adherente.class, "adherente.find.by.type.number.prov.desc");
		    Map <String, Comparable> parameters = CollectionFactory.createMap();
		    parameters.put("docType", tipoDocBPK);
		    parameters.put("docNumber", nroDoc);
		    parameters.put("docProv", provDocBPK);
		    query.setParameters(parameters);
			@SuppressWarnings("rawtypes")
			List resultado = select (manager, query);
		    if(!CollectionUtils.isEmpty(resultado)){
		    	adherente = (Adherente)resultado.get(0);
		    	adherente.getContract().get_package().getId(); 
		    	adherente.getAdherentType().getId();
		    }
		return adherente;
	    } catch (Exception ex) {
	    	logger.error("Excepcion en metodo obtenerAdherente - " + ex.getMessage(), ex);
	    	throw ex;
	    }
	}
	

	/*
	 * Obtiene Adherentes dentro de un rango de IDs de Adherente cuyos estados sean
	 * distintos al estado de baja logica y asociados a un paquete en especifico
	 * @param limiteInferior
	 * @param limiteSuperior
	 * @param paqId
	 * @param offset
	 * @return
	 * @throws Exception
	 * */
	@Override
	public List<Adherente> obtenerAdherentesPorRangoID(String limiteInferior, String limiteSuperior,long paqId, int offset) throws Exception {
		// Reads a page of adherentes in an id range, not logically deleted and in the given
		// package, starting at offset. Any failure is logged and the empty list is returned
		// instead of an exception.
		List<Adherente>  result = CollectionFactory.createList();
		try {
			Map parm = CollectionFactory.createMap();
			parm.put("limiteInferior", limiteInferior);
			parm.put("limiteSuperior", limiteSuperior);
			parm.put("estadoBajaLogica", PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);
			parm.put("paqueteID",paqId);

			result = executeScrollableQuery(manager, "adherentes.find.by.id.range", parm, offset);

		} catch (Exception ex) {
			 logger.error("", ex);
		} 
		
		return result;
	}
	
	/**
	 * Determina la existencia de un adherente de Banca con estado distinto a Baja Logica.
	 * Devuelve un booleano valido o no en funcion de la existencia de un adherente con las 
	 * caracteristicas analizadas.
	 * 
	 * @param tipoDocumento String
	 * @param numeroDocumento String
	 * @param provinciaDocumento String
	 * @param tipoAdherente Long
	 * @return boolean
	 * @throws Exception
	 */
	@Override
	public boolean tieneAdherenteBancaActiva(String tipoDocumento, String numeroDocumento, String provinciaDocumento, Long tipoAdherente) throws Exception {
		// True when at least one adherente of this document and type is in any status other than
		// logical deletion.
		try{
			NamedQuery query = new NamedQuery(Adherente.class, "obtener.adherente.con.estado.distinto.baja.logica");
			Map <String, Comparable> parameters = CollectionFactory.createMap();
			parameters.put("docType", tipoDocumento);
			parameters.put("docNumber",numeroDocumento);
			parameters.put("docProv", provinciaDocumento);
			parameters.put("tEstBusID",PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);
			parameters.put("tAdh", tipoAdherente);
			query.setParameters(parameters);
			@SuppressWarnings("rawtypes")
			List resultado = select (manager, query);
			if(resultado == null || resultado.isEmpty()){
			    return false;
			}
		    return true;
		}
		catch (Exception ex){
			logger.error("Excepcion en metodo tieneAdherenteBancaActiva - " + ex.getMessage(), ex);
			throw ex;
		}

	}

	/**
	 * Obtener los Operadores firmantes pertenecientes a los adherentes que se pasan por parametro.
	 * @param adherentesIds
	 * @return Set 
	 * @throws Exception
	 */
	@Override
	public Set findOperadoresFirmantesByAdherentes(Set adherentesIds) throws Exception{
		// Finds the signatory operators of all given adherentes in one query, binding the id set
		// as a parameter list. The result is returned as a Set.
		Set result = null;
		try {
			NamedQuery query = new NamedQuery (Adherente.class,
					"adherente.find.signatory.operators");
			query.setParameterList("adherentesIds", adherentesIds);

			result = CollectionFactory.createSet(select(manager, query));

		} catch (Exception e){
			logger.error("Error al querer obtener los Operadores Firmantes de distintos Adherentes", e);
			throw e;
		}

		return result;
	}
	
 	@Override
 	@SuppressWarnings( "unchecked" )
	public List<String> obtenerAdhIdMFPorRangoID( long limiteInferior, long limiteSuperior, long paqId, int offset ) throws Exception
	{
		// Same range query as obtenerAdherentesPorRangoID, but with numeric bounds and returning
		// mainframe ids. Failures yield an empty list.
		List<String> result = CollectionFactory.createList();
		try
		{
			Map parm = CollectionFactory.createMap();
			parm.put("limiteInferior", limiteInferior);
			parm.put("limiteSuperior", limiteSuperior);
			parm.put("estadoBajaLogica", PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);
			parm.put("paqueteID", paqId );
			result = executeScrollableQuery(manager, "adherent.find.idMainframe.by.range", parm, offset);
		}
		catch (Exception ex)
		{
			logger.error("", ex);
		}
	    return result;
  }
	
	  @Override
	  @SuppressWarnings( "unchecked" )
	  public List<Adherente> obtenerAdherentePorListaEspecificaID( List listaAdherentes, int offset ) throws Exception
	  {
	    // Reads a page of the listed adherentes that are not logically deleted. Failures yield an
	    // empty list.
	    List<Adherente> result = new ArrayList<Adherente>();
	    Map parm = new HashMap();
	    try
	    {
	      parm.put("idMFList", listaAdherentes );
	      parm.put("estadoBajaLogica", PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);
	      
	      result = executeScrollableQuery(manager, "adherentes.find.by.list.id", parm, offset);
	    } catch (Exception ex) {
	    	logger.error("", ex);
	    }
	    return result;
	  }
	
	@Override
	@SuppressWarnings( "unchecked" )
	public List<String> obtenerAdherentesPertenecientaAPaquete( Long idPaquete, int offset ) throws Exception
	{
	    // Reads a page of the adherentes of one package that are not logically deleted. Failures
	    // yield an empty list.
	    List<String> result = new ArrayList<String>();
	    Map parm = new HashMap();
	    try
	    {
	      parm.put("idPaquete", idPaquete );
	      parm.put("estadoBajaLogica", PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);
	      
	      result = executeScrollableQuery( manager, "adherentes.find.by.id.paquete", parm, offset);
	    }
	    catch (Exception ex)
	    {
	    	logger.error("", ex);
	    }
	    return result;
	  }

  @Override
  @SuppressWarnings( "unchecked" )
  public List<String> obtenerAdherentesActivosBanca(int offset) throws Exception
  {

    // Reads a page of all adherentes that are not logically deleted. Failures yield an empty list.
    List<String> result = new ArrayList<String>();
    Map parm = new HashMap();
    try
    {
      parm.put("estadoBajaLogica", PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);

      result = executeScrollableQuery(manager, "adherentes.find.all.active", parm, offset);

    }
    catch (Exception ex)
    {
    	logger.error("", ex);
    }
    return result;
  }

  	@SuppressWarnings( "unchecked" )
	@Override
  	public List<Long> obtenerAdherentes( Date fecha, Long tipoAdh) throws ProgramException, Exception{
		// Returns the ids of adherentes of the given type created on the given date that also
		// appear among those the automatic company registration service created that date.
		logger.info(" ENTRANDO A METODO => AdherenteEJB.obtenerAdherentes");
		List<Long> idAdhs		= new ArrayList<Long>();
		List idAdherentes 		= obtenerAdhIdNuevos( fecha, tipoAdh );
		// 1. PAso : SE carga las op los id de adherentes provenientes de operaciones ALTA AUTOMATICA.
		AltaAdherenteEmpresaServiceLocal altaAdherenteEmpresaEJB = (AltaAdherenteEmpresaServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AltaAdherenteEmpresaService.class);
		List<Long> idsAAE 		= altaAdherenteEmpresaEJB.obtenerAdherentesCreados(fecha);
		logger.info("FILTRO PARA SABER SI EL ADHERENTE FUE CREADO POR EL PROCESO DE ALTA AUTOMATICA");
		for (Object id : idAdherentes) {
			// Each row is a two-element array of id and mainframe id. The mainframe id text is
			// parsed to Long, so leading zeros do not matter: "0007" matches an entry "7".
			if(existAAE(idsAAE, Long.valueOf( (String)Array.get(id, 1) ))){
				logger.info("Agregando el id del adherente..");
				idAdhs.add( ( Long ) Array.get(id, 0) );
			}	
		}
		if( idAdhs.isEmpty() ){
			logger.info("No se agrego nada - Verificarlo");
		}
		logger.info(" SALIENDO DE METODO => AdherenteEJB.obtenerAdherentes");
		return idAdhs;
  	}

	/**
	 * True when any non-null entry of idsAAE, parsed from text to Long, equals idMFBanca. The
	 * predicate casts entries to String, so the list must hold text ids at run time, whatever its
	 * declared element type.
	 */
	private boolean existAAE(final List<Long> idsAAE, final Long idMFBanca) {
		logger.info(" ENTRANDO A METODO => AdherenteEJB.existAAE");
		logger.info("Parametro - idMFBanca = " + idMFBanca);
		logger.info("Verificamos si esta en la lista...");
		return CollectionUtils.exists(idsAAE, new Predicate() {
			
			@Override
			public boolean evaluate(Object object) {
		    	if (object!=null) {
			    	Long idMFAsignado = Long.valueOf((String) object);
			    	logger.info("idMFAsignado = " + idMFAsignado);
		    		if (idMFBanca.equals(idMFAsignado)){
		    			logger.info("return true");
		    			logger.info(" SALIENDO DE METODO => AdherenteEJB.existAAE");
			    		return true;
			    	}
		    	}
		    	logger.info("return false");
	    		logger.info(" SALIENDO DE METODO => AdherenteEJB.existAAE");
		    	return false;
		    }
		});
	}

	@SuppressWarnings( "unchecked" )
  	private List obtenerAdhIdNuevos( Date fecha, Long tipoAdh) throws ProgramException{
		// Runs the named query for adherentes of a type created on a date and returns its rows
		// unchanged. A null fecha fails at a log line before the try, so it is not wrapped; query
		// failures become ProgramException.
		logger.info(" ENTRANDO A METODO => AdherenteEJB.obtenerAdhIdNuevos");
		List result = new ArrayList();
		Map<String, Object> parms = new HashMap<String, Object>();
		logger.info("Parametros de la consulta:");
		logger.info("fecha: " + fecha.toString());
		logger.info("tipoAdh:" + tipoAdh);
		logger.info("QUERY: adherentes.created.in.specific.date");
		// These lines only print query text to the log. The query that actually runs is the named
		// one below.
		logger.info("SELECT adh.id, adh.idMainframe");
		logger.info("FROM com.dorberio.cbank.domain.adherente.Adherente as adh" );
		logger.info("WHERE cast(adh.creationDate as date) = :fecha" );
		logger.info("AND adh.adherentType.id = :tipoAdh");
		logger.info("ORDER BY adh.idMainframe asc" );
		try{
			NamedQuery query = new NamedQuery(Adherente.class, "adherentes.created.in.specific.date");
			parms.put("fecha", fecha);		
			parms.put("tipoAdh", tipoAdh);	
			query.setParameters(parms);
			result = select(manager, query);
			 if( result.isEmpty() ){
				logger.warn("No se encuentran adherentes creados con los parametros indicados en la tabla de ADHERENTES" );
			}else{
				for (Object id : result) {
					// Each row's second element must be a String, since it is cast for logging.
					logger.info( (String)Array.get(id, 1) );
				}
			}
		}catch(Exception ex){
			logger.error("",ex);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar la lista de adherentes en la fecha " + fecha + " especificada - " + ClassUtils.getShortName( AdherenteEJB.class ), ex);
		}
		logger.info(" SALIENDO DE METODO => AdherenteEJB.obtenerAdhIdNuevos");
		return result;
	}
  
  @Override
  public List findThirdPartyAccountsWithTransferType(Long idAdherente, String bank, String transferType, Map loggerMap)
      throws Exception, RemoteException {
    // Like the bank overload of getThirdPartyAccounts, but keeps only accounts whose transfer type
    // equals transferType parsed as a Short. Non-numeric text throws NumberFormatException, which
    // is logged and rethrown.
    String message = "";
    try {
      logger.info(LOG_HEAD + "Searchin all \"ThirdPartyAccount\" associated to Adherent id=" + idAdherente + ", bank="
          + bank);
      message = "Searching Adherente id=" + idAdherente;
      Adherente adherente = retrieveByPK(manager, Adherente.class, idAdherente);
      logger.info(LOG_HEAD + message + ".............[ OK ]\n");

      Set thirdPartyAccountSet = adherente.getThirdPartyAccounts();
      Iterator i = thirdPartyAccountSet.iterator();
      List thirdPartyAccountList = new LinkedList();
      while (i.hasNext()) {
        ThirdPartyAccount thirdPartyAccount = (ThirdPartyAccount) i.next();
        if (thirdPartyAccount.getBanck() != null && thirdPartyAccount.getBanck().equals(bank)
            && thirdPartyAccount.getTransferType() != null 
            && thirdPartyAccount.getFechaBaja() == null
            && thirdPartyAccount.getTransferType().equals(new Short(transferType))) {
          Map thirdPartyAccountMap = thirdPartyAccount.toHashMap();
          String accountNumberWithFormat = AccountUtils.formatAccountNumber(thirdPartyAccount.getBanck(),
              thirdPartyAccount.getSucursal(), thirdPartyAccount.getNumber());

          AccountTypeEquivalence ate = accountEJB
              .searchAccountTypeBySystemCodeAndSystemName(thirdPartyAccount.getAccountType().toString(), "SBL");      
          thirdPartyAccountMap.put("accountTypeShortDesc", ate.getShortDescription());

          thirdPartyAccountMap.put("accountNumberWithFormat", accountNumberWithFormat);
          thirdPartyAccountList.add(thirdPartyAccountMap);
          if (thirdPartyAccount.getDocumentType() != null) {
            thirdPartyAccountMap.put("documentTypeShortDesc", thirdPartyAccount.getDocumentType().getDescription());
          } else {
            thirdPartyAccountMap.put("documentTypeShortDesc", "");
          }
        }
      }
      if (thirdPartyAccountList != null) {
        logger.info("Found " + thirdPartyAccountList.size()
            + " \"ThirdPartyAccount\" associated to Adherent id=" + idAdherente + ", bank=" + bank + ", transferType="
            + transferType);
        // Sorting by beneficiary
        try {
          Collections.sort(thirdPartyAccountList, (new HashMapComparator("beneficiary")));
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        logger.info("NOT Found \"ThirdPartyAccount\" associated to Adherent id=" + idAdherente + ", bank=" + bank
            + ", transferType=" + transferType);
      }

      message = "Doing the Commit of transaction in used DataBase";
      logger.info(LOG_HEAD + message + ".............[ OK ]\n");
      return thirdPartyAccountList;
    } catch (Exception e) {
      logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
      throw e;
    }
  }
  
  @Override
  public String getMailAdherente(String idAdherente) throws BusinessException
	  {
	    // Returns the adherente's mail. Failures become BusinessException with the original
	    // message.
	    String mail = "";
	    try
	    {
	      Adherente adh = (Adherente)get(manager, Adherente.class,new Long(idAdherente));
	      mail = adh.getMail();
	      
	      return mail;
	    }
	    catch (Exception e) {
	      logger.error(LOG_HEAD+"Error al obtener mail del adherente" ,e);
	      throw ExceptionFactory.createBusinessException(e.getMessage(),e);
	    }
	  }
  
  @Override
  public void saveMailAdherente(String idAdherente, String nuevoMail) throws BusinessException {
    
    // Sets the new mail and persists the adherente. Failures become BusinessException with the
    // original message.
    try
    {
      Adherente adh = (Adherente)get(manager, Adherente.class, new Long(idAdherente));
          
      adh.setMail(nuevoMail);
      persist(manager, adh);

    }
    catch (Exception e) {
      logger.error(LOG_HEAD+"Error al guardar mail del adherente" ,e);
      throw ExceptionFactory.createBusinessException(e.getMessage(),e);
    }
    
  }

	/**
	 * Método que asigna el id de persona T24 al adherente si todavía no lo tiene.
	 *
	 * @param idAdherente
	 * @param idPersonaT24
	 * @throws Exception
	 */
	@Override
	public void actualizarIdPersona(Long idAdherente, Long idPersonaT24)
			throws RemoteException, Exception {
		// Sets idPersonaT24 only while it is still null, so an existing value is never replaced.
		Adherente adherente = retrieveByPK(manager, Adherente.class, idAdherente);
		if(null == adherente.getIdPersonaT24()){
			adherente.setIdPersonaT24(idPersonaT24);		
			store(adherente);
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<CuentaTerceroDTO> buscarCuentasTerceros(CuentaTerceroDTO cuentaTerceroDTO) throws BusinessException { 
		// Searches the adherente's active third-party accounts with optional filters and returns
		// them as DTOs ordered by id. Every text criterion of the DTO must be non-null. The outer
		// catch swallows every Throwable, including the BusinessException the inner catch throws,
		// so errors end as the list gathered so far.
		List<CuentaTerceroDTO> cuentasTerceros = new ArrayList<CuentaTerceroDTO>();
		try {
		try {

			
			NamedQuery query = new NamedQuery(Adherente.class, "buscar.cuentas.terceros");
            String stringQuery = getQueryString(manager, query);
            
            Map<String,Object> parameters = new HashMap<String,Object>();
            
            parameters.put("idAdh", cuentaTerceroDTO.getIdAdh());
            
            // Beneficiary and account number match with like and % on both sides. CBU, CUIT/CUIL
            // and legajo must match exactly.
            if(!cuentaTerceroDTO.getBeneficiario().isEmpty()){
            	parameters.put("beneficiario", "%"+ cuentaTerceroDTO.getBeneficiario() + "%");
            	stringQuery += " AND cuentaTercero.benficiary like :beneficiario";
            }
            if(!cuentaTerceroDTO.getCbu().isEmpty()){
            	parameters.put("cbu", cuentaTerceroDTO.getCbu());
            	stringQuery += " AND cuentaTercero.cbu = :cbu";
            }
            if(!cuentaTerceroDTO.getNumeroCuenta().isEmpty()){
            	// Slashes are removed from the account number, so "123456/7890" searches
            	// "%1234567890%".
            	parameters.put("numeroCuenta", "%"+ cuentaTerceroDTO.getNumeroCuenta().replace("/", "") + "%");
            	stringQuery += " AND cuentaTercero.number like :numeroCuenta";
            }
            if(!cuentaTerceroDTO.getCuitl().isEmpty()){
            	parameters.put("cuitl", cuentaTerceroDTO.getCuitl());
            	stringQuery += " AND cuentaTercero.cuitcuil = :cuitl";
            }
            if(!cuentaTerceroDTO.getLegajo().isEmpty()){
                parameters.put("legajo", cuentaTerceroDTO.getLegajo());
                stringQuery += " AND cuentaTercero.legajo = :legajo";
            }
          
            // The fechaBaja test and ORDER BY are always appended, so only active accounts come
            // back, sorted by id. verificarCBUDuplicado relies on this.
            stringQuery += " AND cuentaTercero.fechaBaja IS NULL ORDER BY cuentaTercero.id ASC";
            
            ManualQuery manualQuery = new ManualQuery(ThirdPartyAccount.class, stringQuery, parameters);
			List<ThirdPartyAccount> lista = select(manager, manualQuery);
			if (lista != null && !lista.isEmpty()) {
				for (ThirdPartyAccount tpa : lista) {
					cuentasTerceros.add( BancaPersistible2DTO.convertToCuentaTerceroDTO(tpa) );						
				}
			}

		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("Se produce un error en la conversion de una cuenta de tercero a su DTO");
		}
		}catch (Throwable e) {
			// ante cualquier error se devuelven las cuentas obtenidas hasta el momento
		}
			
		return cuentasTerceros;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<OperadorDTO> findOperadoresFirmantesActivos(Long adherenteId) throws Exception {

		// Returns the active signatory operators of the adherente as DTOs, or null, not an empty
		// list, when there are none.
		List<Object[]> select = null;
		List<OperadorDTO> operadores = null;
		try {
			NamedQuery query = new NamedQuery(Adherente.class, "adherente.find.signatory.active.operators");
			Map<String,Object> parameters = new HashMap<String,Object>();

			parameters.put("adherenteId", adherenteId);
			query.setParameters(parameters);
			select = select(manager, query);

			if(!select.isEmpty()) {
				operadores = CollectionFactory.createList();
				for (Object[] operador : select) {
					OperadorDTO operadorDTO = new OperadorDTO();
					operadorDTO.setOperadorId((Long) operador[0]);
					operadorDTO.setNombre((String) operador[1]);
					operadorDTO.setApellido((String) operador[2]);
					// Columns 4, 5 and 3 fill ClaveBupDTO in the order getClaveBup uses for
					// document type, number and province.
					operadorDTO.setClaveBup( new ClaveBupDTO((String)operador[4],(String)operador[5], (String)operador[3]).toString() );
					operadores.add(operadorDTO);
				}
			}
		} catch (Exception e) {
			logger.error("Error al querer obtener los Operadores Firmantes del Adherente", e);
			throw e;
		}
		return operadores;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<String> obtenerCuentasPagoHaberes(Long idAdh , List<Map<String, String>> cuentas) {
		// For each account Map, finds the adherente's third-party accounts with that branch, type
		// and number under the TIPO_TRANSFERENCIA_CUENTAS_TERCERO_HABERES transfer type, and
		// returns them as text. Null Maps are skipped. Every error is swallowed, and the texts
		// gathered so far are returned.
		List<String> cuentasTerceros = new ArrayList<String>();
		try {
		try {
			
			for(Map cuenta : cuentas) {
				if(cuenta != null) {
					NamedQuery query = new NamedQuery(Adherente.class, "buscar.cuenta.terceros.transfer.type");
					String stringQuery = getQueryString(manager, query);
					
					Map<String,Object> parameters = new HashMap<String,Object>();
			
					parameters.put("idAdh", idAdh);
					parameters.put("transferType", PKConstants.TIPO_TRANSFERENCIA_CUENTAS_TERCERO_HABERES);
					parameters.put("sucursal", cuenta.get("sucursal"));
					// tipoCuenta must be present and parse as a Short.
					parameters.put("tipoCuenta", new Short( cuenta.get("tipoCuenta").toString() ));
					parameters.put("numeroCuenta", cuenta.get("numeroCuenta"));
					
					ManualQuery manualQuery = new ManualQuery(ThirdPartyAccount.class, stringQuery, parameters);
					List<ThirdPartyAccount> lista = select(manager, manualQuery);
					if (lista != null && !lista.isEmpty()) {
						for (ThirdPartyAccount tpa : lista) {
							cuentasTerceros.add( BancaPersistible2DTO.convertToCuentaTerceroString(tpa) );						
						}
					}
				}
			}
			
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("Se produce un error en la conversion de una cuenta de tercero a su DTO");
		}
		}catch (Throwable e) {
			// ante cualquier error se devuelven las cuentas obtenidas hasta el momento
		}
			
		return cuentasTerceros;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public void updateIdPersonaCrecer(String tipoDoc, String nroDoc, String emisorDoc, Long idPersonaCrecer) throws Exception, RemoteException {
		// Sets the adherente's person id with a direct SQL update matched by document type, number
		// and issuing province. NOT_SUPPORTED runs it outside any container transaction and
		// suspends the caller's.
		PreparedStatement base = null;
		// las comillas simples se duplican para que los valores no puedan cerrar el literal SQL
		String updateQuery = "update ADHERENTES set ADH_ID_PERSONA_T24 =" + idPersonaCrecer + " where ADH_TIPO_DOC_ID = (select TD_ID from TIPOS_DOCUMENTOS where TD_BUSINESS_ID='"+ (tipoDoc == null ? null : tipoDoc.replace("'", "''")) +"') AND ADH_NRO_DOC = '"+ (nroDoc == null ? null : nroDoc.replace("'", "''")) +"' AND ADH_PROV_DOC_ID = (select PROV_ID from PROVINCIAS where PROV_CODIGO='"+ (emisorDoc == null ? null : emisorDoc.replace("'", "''")) +"')";
		try {
			// Quotes in the document values were doubled, so a'b becomes 'a''b', and a null value
			// becomes the quoted text null. A null idPersonaCrecer writes =null, which sets the
			// column to NULL.
			base = new BancaPreparedStatement(updateQuery);
			base.execute();
		}
		catch (SQLException e) {
			logger.error(e); 
			throw ExceptionFactory.createProgramException("Error cerrando ResultSet", e);
		}
		catch (Exception e) {
			logger.error(e); 
			throw ExceptionFactory.createProgramException("Error DB update idCrecer", e);
		}
		finally {
			if (null != base) {
				// The statement is closed whether the update succeeds or fails.
				base.close();
			}
		}
	}
	/** Obtiene la clave BUP del adherente
	 * (tipo, numero y emisor del documento)
	 * en una estructura DTO
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ClaveBupDTO getClaveBup(Long adherenteId, Map loggerMap) throws Exception {
		// Builds the key from document type, number and issuing province. All three must be
		// present on the adherente.
		ClaveBupDTO clave = null;
		try {

			Adherente adherente = retrieveByPK(manager, Adherente.class, adherenteId);
			
			clave = new ClaveBupDTO(adherente.getTipoDoc().getBusinessPK()
							      , adherente.getNroDoc()
							      , adherente.getProvDoc().getBusinessPK() );
			
		} catch(Exception e) {
			logger.error("", e);
			throw e;
		}
		return clave;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public boolean isEmpresa(Long adherenteId, Map loggerMap) throws Exception {
		// False when the adherente has no type.
		AdherentType adhType = retreive(adherenteId, loggerMap).getAdherentType();
		return ((adhType != null) && PKConstants.TIPO_ADHERENTE_EMPRESA.equals(adhType.getBusinessPK()));
	}

	/**
	 * Registers a CBU as a third-party account of the adherente: bank and branch come from the
	 * CBU's first block; the Map form does the rest (duplicates give DuplicateEntityException).
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void setThirdPartyAccount(Long idAdherente, CBU cbu, Map loggerMap) throws DuplicateEntityException, Exception {
		// Builds a minimal Map from the CBU and hands it to the Map form of setThirdPartyAccount.
		// The CBU text needs at least seven characters: "0123456..." gives bank "012" and branch
		// "3456". No id, documentNumber or beneficiaryType key is put.
		String nroCBU = cbu.toString();
		Map thirdPartyAccountMap = CollectionFactory.createMap();
		thirdPartyAccountMap.put("cbu", nroCBU);
		thirdPartyAccountMap.put("bank", nroCBU.substring(0, 3));
		thirdPartyAccountMap.put("sucursal", nroCBU.substring(3, 7));
		thirdPartyAccountMap.put("transferType", "2");
		thirdPartyAccountMap.put("adherentId", idAdherente);
		setThirdPartyAccount(idAdherente, thirdPartyAccountMap, loggerMap);
	}

	@Override
	public Collection findThirdPartyAccountsCBUAlias(Long idAdherente, Map loggerMap) throws Exception {
		// Same predicate filter as findThirdPartyAccountsWithCBU, using the CBU alias predicate.
		return findThirdPartyAccountsWith(idAdherente, AccountPredicateFactory.makeHasCBUAliasPredicate());
	}

	@Override
	public Collection findThirdPartyAccountsCBUAliasDolar(Long idAdherente, Map loggerMap) throws Exception {
		// Same predicate filter, using the dollar CBU alias predicate.
		return findThirdPartyAccountsWith(idAdherente, AccountPredicateFactory.makeHasCBUAliasDolarPredicate());
	}

	/**
	 * The adherente named by the map's "adherenteID", or else the one of its "operatorId".
	 */
	private Adherente adherenteDe(Map loggerMap) throws Exception {
		// "adherenteID" takes precedence over "operatorId". Values are read through toString, so
		// both a Long and a digit String work. Without either key, or with an unknown operator or
		// one without adherente, it throws ElementNotFoundException.
		Object adherenteId = loggerMap == null ? null : loggerMap.get("adherenteID");
		if (adherenteId != null) {
			return retrieve(Long.valueOf(adherenteId.toString()));
		}
		Object operadorId = loggerMap == null ? null : loggerMap.get("operatorId");
		Operador operador = operadorId == null ? null
				: retrieveByPK(manager, Operador.class, Long.valueOf(operadorId.toString()));
		if (operador == null || operador.getAdherente() == null) {
			throw new ElementNotFoundException("No se puede identificar el Adherente", new Throwable());
		}
		return operador.getAdherente();
	}

	/**
	 * The linked, active accounts (cards left out) of the adherente of the map, sorted.
	 */
	@Override
	public List<CuentaDTO> getCuentasDTO(Map loggerMap) throws Exception {
		// Converts the linked active accounts of the adherente named by the Map into CuentaDTOs in
		// AccountComparator order. moneda is set only when the account has a currency.
		List<CuentaDTO> result = new ArrayList<CuentaDTO>();
		Set vinculadas = adherenteDe(loggerMap).findAccounts(AccountPredicateFactory.makeHasLinkedActiveAccounts());
		List cuentas = vinculadas == null ? new ArrayList() : new ArrayList(vinculadas);
		Collections.sort(cuentas, new AccountComparator());
		for (Iterator i = cuentas.iterator(); i.hasNext();) {
			Account cuenta = (Account) i.next();
			CuentaDTO dto = new CuentaDTO();
			dto.setId(cuenta.getId());
			dto.setBank(cuenta.getBank());
			dto.setSucursal(cuenta.getSucursal());
			dto.setNumber(cuenta.getNumber());
			dto.setType(cuenta.getType());
			dto.setDescription(cuenta.getDescription());
			dto.setShortDescription(cuenta.getShortDescription());
			dto.setActive(cuenta.getActive());
			dto.setLinked(cuenta.getLinked());
			dto.setPriorityOrder(cuenta.getPriorityOrder());
			dto.setMinOperatorsInSchema(cuenta.getMinOperatorsInSchema());
			dto.setCuentaEmpleado(cuenta.getCuentaEmpleado());
			if (cuenta.getCurrency() != null) {
				dto.setMoneda(cuenta.getCurrency().toDTO());
			}
			result.add(dto);
		}
		return result;
	}

	@Override
	public void setSexoAdherente(Long idAdherente, String sexo) throws BusinessException {
		try {
			// Sets the adherente's sexo value and persists it. Failures become BusinessException.
			Adherente adh = (Adherente) get(manager, Adherente.class, idAdherente);
			adh.setSexo(sexo);
			persist(manager, adh);
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Error al guardar sexo del adherente", e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	@Override
	public String getSexoAdherente(Long idAdherente, Map loggerMap) throws BusinessException {
		try {
			// Returns the stored sexo value. Failures become BusinessException.
			Adherente adh = (Adherente) get(manager, Adherente.class, idAdherente);
			return adh.getSexo();
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Error al obtener sexo del adherente", e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	/**
	 * The adherente of the AdherenteDTO given, by id or else by mainframe id; null if none.
	 */
	@Override
	public DataTransferObject search(DataTransferObject dto, Map<?, ?> loggerMap) throws Exception {
		// The DTO must be an AdherenteDTO. The id wins over the mainframe id, and null is returned
		// when neither is set or nothing is found.
		AdherenteDTO criterio = (AdherenteDTO) dto;
		Adherente adherente = null;
		if (criterio.getId() != null) {
			adherente = retrieve(criterio.getId());
		} else if (criterio.getIdMainframe() != null) {
			adherente = obtenerAdherente(criterio.getIdMainframe());
		}
		return adherente == null ? null : adherente.toDTO();
	}

	private List<AdherenteDTO> toDTOs(List adherentes) {
		// Converts each Adherente to its DTO. A null list gives an empty one.
		List<AdherenteDTO> result = new ArrayList<AdherenteDTO>();
		if (adherentes != null) {
			for (Object adherente : adherentes) {
				result.add(((Adherente) adherente).toDTO());
			}
		}
		return result;
	}

	@Override
	public List<AdherenteDTO> getAdherenteByDocumento(ClaveBup documento, Map<String, Object> loggerMap) throws Exception {
		// Returns every match of the document key as DTOs. Type and province are bound as their
		// plain text values.
		NamedQuery query = new NamedQuery(Adherente.class, "adherente.find.by.type.number.prov.desc");
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("docType", documento.getTipoDocumento().plainValue().asString());
		parameters.put("docNumber", documento.getNumeroDocumento());
		parameters.put("docProv", documento.getCodProvincia().plainValue().asString());
		query.setParameters(parameters);
		return toDTOs(select(manager, query));
	}

	@Override
	public List<AdherenteDTO> getAdherenteByIdMainframe(String idMainframe, Map<String, Object> loggerMap) throws Exception {
		// Returns every adherente with the mainframe id, as DTOs.
		NamedQuery query = new NamedQuery(Adherente.class, "adherente.view.by.mainfraimeid");
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("mainfraimeId", idMainframe);
		query.setParameters(parameters);
		return toDTOs(select(manager, query));
	}

	@Override
	public List<AdherenteDTO> getAdherenteByCUIT(String cuit, Map<String, Object> loggerMap) throws Exception {
		// Returns every adherente with the CUIT, ordered by id, as DTOs.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("cuit", cuit);
		return toDTOs(select(manager, new ManualQuery(Adherente.class,
				"from Adherente adh where adh.cuit = :cuit order by adh.id", parameters)));
	}

	/**
	 * The data a chat session needs of the adherente and of its user (operator), as JSON.
	 */
	@Override
	public String adherenteChatDTO(Long idAdherente, Long idUsuario, Map loggerMap) throws Exception {
		// Builds the chat data as JSON from the adherente and, when idUsuario is given and the
		// adherente has that operator, the operator's name and key. The TreeMap keeps the keys
		// sorted.
		Adherente adherente = retrieve(idAdherente);
		if (adherente == null) {
			throw new ElementNotFoundException("No se puede encontrar el Adherente id=" + idAdherente, new Throwable());
		}
		Map<String, Object> chat = new TreeMap<String, Object>();
		chat.put("idAdherente", adherente.getId());
		chat.put("nroAdherente", adherente.getIdMainframe());
		chat.put("razonSocial", adherente.getRazonSocial());
		chat.put("cuit", adherente.getCuit());
		chat.put("mail", adherente.getMail());
		Operador operador = idUsuario == null ? null : adherente.searchOperador(idUsuario);
		if (operador != null) {
			chat.put("idUsuario", operador.getId());
			chat.put("nombre", operador.getName());
			chat.put("apellido", operador.getLastName());
			chat.put("claveBup", operador.getClaveBupText());
		}
		return toJSON(chat);
	}

	/**
	 * The adherentes whose CUIT or document number is the one given.
	 */
	@Override
	public List<Adherente> obtenerAdherente(String numeroDocumento, Map loggerMap) throws Exception {
		// Matches on either CUIT or document number and orders the result by id.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("numero", numeroDocumento);
		return select(manager, new ManualQuery(Adherente.class,
				"from Adherente adh where adh.cuit = :numero or adh.nroDoc = :numero order by adh.id", parameters));
	}

	/**
	 * The latest adherente with the given document number, or null.
	 */
	@Override
	public Adherente getAdherente(String identityNumber) throws Exception {
		// Orders by id descending, so the adherente with the highest id is returned.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("nroDoc", identityNumber);
		List adherentes = select(manager, new ManualQuery(Adherente.class,
				"from Adherente adh where adh.nroDoc = :nroDoc order by adh.id desc", parameters));
		return adherentes.isEmpty() ? null : (Adherente) adherentes.get(0);
	}

	/**
	 * The personal data of the active operators of the adherente of the map.
	 */
	@Override
	public List<OperadorDatosPersonalesDTO> getOperadoresDatosPersonales(Map parameters) throws Exception {
		// Converts the operators with a null active field into personal-data DTOs. The Map must
		// identify the adherente the way adherenteDe expects.
		List<OperadorDatosPersonalesDTO> result = new ArrayList<OperadorDatosPersonalesDTO>();
		Set operadores = adherenteDe(parameters).getOperadores();
		if (operadores != null) {
			for (Object element : operadores) {
				Operador operador = (Operador) element;
				if (operador.getActive() == null) {
					result.add(operador.toDatosPersonalesDTO());
				}
			}
		}
		return result;
	}
}

/*
 * Stateless EJB with remote and local interfaces and container-managed transactions that reads,
 * creates and soft-deletes bank accounts and looks up related data: operators' access, signature
 * schemes, components, account-type equivalences and cheque rejection causes. Most methods load
 * entities through the PersistenceService helpers with the shared entity manager and return them
 * as maps built by toHashMap. Search and change methods that receive a logger map first record and
 * save a TransactionLogEvent through the same manager. Several methods follow the same pattern:
 * they set a wasClosedTransaction flag on success and in their Exception handler, and a finally
 * block reports to the logger service when the flag is still false. Rejected-cheque queries and
 * balances are passed to other beans found through ServiceLocator.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.closure.operatoraccounts.OperatorAccountsClosureFactory;
import com.dorberio.cbank.domain.closure.signatureschemes.SignatureSchemesClosureFactory;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.predicate.cuentasoperador.OperatorAccountsPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.product.cuentas.RechazoChequeCausa;
import com.dorberio.cbank.domain.product.cuentas.RechazoChequeCausaMotivo;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.domain.factory.BancaPersistible2DTO;
import coop.bancocredicoop.dto.adherente.CuentaDTO;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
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

import org.hibernate.Session;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Session Bean implementation class AccountServiceEJB
 */
@Stateless
@Remote(AccountService.class)
@Local(AccountServiceLocal.class)
@RemoteBinding(jndiBinding = "AccountServiceEJB/remote")
@LocalBinding(jndiBinding = "AccountServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)

public class AccountServiceEJB extends PersistenceService implements
    AccountService, AccountServiceLocal {

  /**
   * Sent as the "descReprog" parameter of the named query in
   * searchAllWithoutReprogAccountTypeBySystemName; how it filters is defined by that query, not
   * here.
   */
  private static final String DESC_REPROG = "REPROG";

  /**
   * Static, so one logger is shared by every pooled instance of the bean.
   */
  static LoggerBI logger = LoggerBI.getLogger(AccountServiceEJB.class);

  /**
   * Container-injected logger service; it supplies the TransactionLogEvent for each call and
   * receives the loggerSessionNotClosed report from the finally blocks.
   */
  @EJB(mappedName = "LoggerServiceEJB/local")
  private LoggerServiceLocal lsl;

  /**
   * Entity manager for persistence unit "A0"; every PersistenceService helper gets it, and
   * getDelegate unwraps it to a Hibernate Session where Hibernate calls are needed.
   */
  @PersistenceContext(unitName = "A0")
  EntityManager manager;

  /**
   * The container needs a public no-argument constructor to create stateless bean instances.
   */
  public AccountServiceEJB() {
    super();
  }

  @Override
  public void edit(Map cuenta, Map loggerMap) throws Exception {
    // Sin implementacion.
  }

  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void store(
    Map cuenta, Map loggerMap)
    throws Exception {

    // The event is logged and saved before the try block, so a failure while logging leaves the
    // method without going through the flag handling below.
    TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);

    event.log("informacion-a-almacenar", cuenta);

    event.save(this.manager);
    // Set both on success and in the Exception handler, so the finally block only reports when
    // something that is not an Exception, such as an Error, leaves the method.
    boolean wasClosedTransaction = false;

    try {

      Account account = new Account(cuenta);

      // Long.decode accepts decimal, "0x" hex and leading-zero octal, so "010" resolves currency
      // id 8; a missing "moneda" key throws inside the try and is logged and rethrown.
      Currency currency = (Currency) super.get(
          this.manager,
          Currency.class,
          Long.decode(
              cuenta.get("moneda").toString()));

      // The currency is set after the map-based constructor, so the resolved entity replaces
      // whatever the map held for it.
      account.setCurrency(currency);

      super.persist(
          this.manager,
          account);

      wasClosedTransaction = true;

    } catch (Exception e) {
      wasClosedTransaction = true;
      logger.error("", e);
      throw e;
    } finally {

      if (!wasClosedTransaction)
        lsl.loggerSessionNotClosed("AccountServiceEJB.store");
    }
  }

  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public Map searchByNumber(
      String bank,
      String filial,
      String number,
      Map loggerMap)
      throws Exception {

    // Both searchByNumber overloads report under the same executor name.
    String executorName = "AccountServiceEJB.searchByNumber";
    boolean wasClosedTransaction = false;

    try {

      Map<String, Object> parameters = new HashMap<String, Object>();

      parameters.put("bank", bank);
      parameters.put("sucursal", filial);
      parameters.put("number", number);

      // Looks up the account by bank, branch ("sucursal") and number; when several rows match,
      // only the first in the query's order is returned.
      List list = super.select(
          this.manager,
          "account.search.by.number",
          parameters);

      wasClosedTransaction = true;

      if (list != null && list.size() > 0 ) {
        return ((Account) list.get(0)).toHashMap();
      } else {
        // Null, not an empty map, means no account matched.
        return null;
      }

    } catch (Exception e) {
      logger.error("", e);
      wasClosedTransaction = true;
      throw e;
    } finally {

      if (!wasClosedTransaction)
        lsl.loggerSessionNotClosed(executorName);
    }

  }

  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public Map searchByNumber(
      String bank, String filial,
      String number, Long IdOperator, Map loggerMap)
      throws Exception {

    // Same lookup as the other overload, but the account is only returned if the given operator is
    // linked to it.
    String executorName = "AccountServiceEJB.searchByNumber";
    boolean wasClosedTransaction = false;

    try {

      Map<String, Object> parameters = new HashMap<String, Object>();

      parameters.put("bank", bank);
      parameters.put("sucursal", filial);
      parameters.put("number", number);

      List list = super.select(
          this.manager,
          "account.search.by.number",
          parameters);

      Map cuentaMap = null;
      if (list != null && list.size() > 0 ) {
        Account cuenta = (Account) list.get(0);
        //recupera la cuenta y verifica si tiene una relacion con
        //operador
        Operador operador = ((Session) this.manager
            .getDelegate())
            .get(Operador.class, IdOperator);
        boolean hasIt = false;
        String writable = "";
        if (operador != null && operador.getOperatorAccounts() != null) {
          Iterator i = operador.getOperatorAccounts().iterator();
          OperatorAccounts opac;
          // The loop does not stop at a match, so if several relations point at the same account,
          // the writable flag of the last one wins.
          while (i.hasNext()) {
            opac = (OperatorAccounts) i.next();

            if (cuenta.getId().equals(opac.getAccount().getId())) {
              hasIt = true;
              // The writable flag is kept as its string form because it is put into the result map
              // as text.
              writable = opac.getIsWritable().toString();
            }

          }
        }
        // An account that exists but is not linked to the operator gives the same null result as
        // an account that does not exist.
        if (hasIt) {
          cuentaMap = cuenta.toHashMap();
          cuentaMap.put("isWritable", writable);
        }
      }

      wasClosedTransaction = true;
      return cuentaMap;

    } catch (Exception e) {
      logger.error("", e);
      wasClosedTransaction = true;
      throw e;
    } finally {

      if (!wasClosedTransaction)
        lsl.loggerSessionNotClosed(executorName);
    }

  }

  /**
   * Retorna la lista de cuentas de un adherente, solo aquellas que no han sido dadas de baja.
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public List searchByAdherentId(
      Long adherentId,
      Map loggerMap)
      throws Exception {

    String executorName = "AccountServiceEJB.searchByAdherentId";
    boolean wasClosedTransaction = false;

    try {

      // Stays null when the adherent's account collection is null, so callers must handle null as
      // well as an empty list.
      List result = null;

      Adherente adherente = (Adherente) super.get(
          this.manager,
          Adherente.class,
          adherentId);

      if (adherente.getAccounts() != null) {
        result = new LinkedList();
        Iterator i = adherente.getAccounts().iterator();
        Account cuenta;
        while (i.hasNext()) {
          cuenta = (Account) i.next();

          // A null active date means the account has not been removed; delete below sets that
          // date.
          if (cuenta.getActive() == null) {
            result.add(cuenta.toHashMap());
          }

        }
      }

      wasClosedTransaction = true;
      return result;

    } catch (Exception e) {
      logger.error("", e);
      wasClosedTransaction = true;
      throw e;
    } finally {

      if (!wasClosedTransaction)
        lsl.loggerSessionNotClosed(executorName);
    }

  }

  /**
   * Busca todas las cuentas asociadas al ID de Operador pasado por parametro.
   * @param operatorId
   * @return List de HashMap con los datos de las cuentas
   */
  @Override
  public List searchByOperatorId(Long operatorId, Map loggerMap)
      throws Exception {

    // No transaction attribute is declared, so the container default, REQUIRED, applies.
    String executorName = "AccountServiceEJB.searchByOperatorId";
    boolean wasClosedTransaction = false;

    try {
      List result = null;

      Operador operador = (Operador) super.get(
          this.manager,
          Operador.class,
          operatorId);

      if (operador.getOperatorAccounts() != null) {
        result = new LinkedList();
        Iterator i = operador.getOperatorAccounts().iterator();
        OperatorAccounts relation;

        while (i.hasNext()) {
          relation = (OperatorAccounts) i.next();
          // Relations without an account are skipped rather than producing an entry.
          if (relation.getAccount() != null) {
            Map cuenta = CollectionFactory.createMap();
            cuenta = relation.getAccount().toHashMap();
            // Each entry carries the relation's writable flag as text and the operator id as a
            // Long, so callers can tell which operator the list belongs to.
            cuenta.put("isWritable", relation.getIsWritable().toString());
            cuenta.put("idOperator", operatorId);
            result.add(cuenta);
          }
        }
      }

      wasClosedTransaction = true;
      return result;

    } catch (Exception e) {
      logger.error("", e);
      wasClosedTransaction = true;
      throw e;
    } finally {

      if (!wasClosedTransaction)
        lsl.loggerSessionNotClosed(executorName);
    }

  }

  @Override
  public void delete(long accountId, Map loggerMap) throws Exception {

    // The account id is written to the transaction log before any change is attempted.
    TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);

    event.log("id", new Long(accountId));

    event.save(this.manager);

    String executorName = "AccountServiceEJB.delete";
    boolean wasClosedTransaction = false;

    try {

      // Deletion is soft: the row stays and only its active date is set.
      Account account = (Account) super.get(
          this.manager,
          Account.class,
          new Long(accountId));

      // A missing account is ignored silently; otherwise the current time is stamped and
      // saveOrUpdate on the Hibernate session writes it.
      if (account != null) {
        account.setActive(Calendar.getInstance().getTime());

        ((Session) this.manager.getDelegate()).saveOrUpdate(account);
      }

      wasClosedTransaction = true;

    } catch (Exception e) {
      logger.error("", e);
      wasClosedTransaction = true;
      throw e;
    } finally {

      if (!wasClosedTransaction)
        lsl.loggerSessionNotClosed(executorName);
    }

  }

  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public List searchAll(Map searchParameters, Map loggerMap) throws Exception {

    // The search parameters are only logged; the named query below gets an empty parameter map, so
    // its result does not depend on them.
    TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);

    event.log("parametros-busqueda", searchParameters);

    event.save(this.manager);

    // Created before the try, so an empty query result gives an empty list, never null.
    List result = new LinkedList();

    String executorName = "AccountServiceEJB.searchAll";
    boolean wasClosedTransaction = false;

    try {

      Map<String, Object> parameters = new HashMap<String, Object>();

      List list = super.select(
          this.manager,
          "account.search.all.actives",
          parameters);

      Iterator i = list.iterator();

      while (i.hasNext()) {
        result.add(((Account) i.next()).toHashMap());
      }

      wasClosedTransaction = true;

      return result;

    } catch (Exception e) {
      logger.error("", e);
      wasClosedTransaction = true;
      throw e;
    } finally {

      if (!wasClosedTransaction)
        lsl.loggerSessionNotClosed(executorName);
    }

  }

  /**
   * (non-Javadoc)
   *
   * @see coop.bancocredicoop.banca.service.ejb.product.impl.AccountService#searchAllWithoutReprogAccountTypeBySystemName(java.lang.String,java.util.Map)
   */
  @Override
  public List searchAllWithoutReprogAccountTypeBySystemName(
      String systemName,
      Map loggerMap)
      throws Exception {

    // Lists account-type equivalences for a system, excluding those the query filters with the
    // REPROG description, each converted to a map.
    String message = "";

    List result = new LinkedList();

    String executorName = "AccountServiceEJB.searchAllAccountTypeBySystemName";
    boolean wasClosedTransaction = false;

    try {

      try {

        // The query receives both the system name and the REPROG description.
        Map<String, Object> parameters = new HashMap<String, Object>();

        parameters.put("systemName", systemName);
        parameters.put("descReprog", DESC_REPROG);

        List list = super.select(
            this.manager,
            "equivalence.searchAll.WithoutReprog.bySystemName",
            parameters);

        Iterator iterAccountTypesEquivalences = list.iterator();

        while (iterAccountTypesEquivalences.hasNext()) {
          AccountTypeEquivalence accountTypeEquivalence = (AccountTypeEquivalence) iterAccountTypesEquivalences
              .next();
          result.add(accountTypeEquivalence.toHashMap());
        }

        wasClosedTransaction = true;

        logger.info(message + ".............[ OK ]\n");

        return result;

      } catch (Exception ex) {
        logger.error("", ex);
        wasClosedTransaction = true;
        throw ex;

      }

    } catch (Throwable e) {
      throw e;
    }

  }

  /**
   * Busqueda de equivalencia de tipo de cuenta por codigo de sistema y nombre de sistema.
   */
  @Override
  public AccountTypeEquivalence searchAccountTypeBySystemCodeAndSystemName(String systemCode, String systemName) throws Exception {

    // No logger map is passed in, so no transaction log event is recorded for this lookup.
    String executorName = "AccountServiceEJB.searchAccountTypBySystemCodeAndSystemName";

    boolean wasClosedTransaction = false;

    try {

      Map<String, Object> parameters = new HashMap<String, Object>();

      parameters.put("systemCode", systemCode);
      parameters.put("systemName", systemName);

      List list = super.select(
          this.manager,
          "equivalence.output",
          parameters);

      AccountTypeEquivalence accountTypeEquivalence = null;

      // Only the first equivalence in query order is returned; null means no match.
      if (list != null && list.size() > 0) {
        Iterator iter = list.iterator();
        if (iter.hasNext()) {
          accountTypeEquivalence = (AccountTypeEquivalence) iter.next();

        }
      }

      wasClosedTransaction = true;

      return accountTypeEquivalence;

    } catch (Exception e) {
      logger.error("", e);
      wasClosedTransaction = true;
      throw e;

    } finally {

      if (!wasClosedTransaction)
        lsl.loggerSessionNotClosed(executorName);

    }

  }

  /**
   *  Retorna el codigo de equivalencia dado un determinado codigo de banco
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public String retrieveEquivalenceCode(
      String bankCode,
      String systemName) throws Exception {

    // Runs the SQL text of the "equivalence.code" named query directly through a
    // BancaPreparedStatement instead of through the entity manager.
    String equivalenceCode = null;

    BancaPreparedStatement bancaPreparedStatement = null;

    try {

      NamedQuery nQuery = new NamedQuery(
          AccountTypeEquivalence.class,
          "equivalence.code");

      // getQueryString fetches the text of the named query so it can be bound positionally below.
      String query = getQueryString(
          this.manager,
          nQuery);

      //hay que sacar los retornos de carro
      query = query.replaceAll("\n", "");

      bancaPreparedStatement = new BancaPreparedStatement(query);

      // Parameter 1 is the bank code and 2 the system name, so the named query's placeholders must
      // appear in that order.
      bancaPreparedStatement.setString(1, bankCode);
      bancaPreparedStatement.setString(2, systemName);

      ResultSet rs = bancaPreparedStatement.executeQuery();
      // When no row matches, the code stays null; only the first row is used.
      if (rs.next()) {
        // The query must return a column named CODE.
        equivalenceCode = rs.getString("CODE");
      }

      // The result set is closed on the success path; the statement is closed in finally whether
      // or not the query fails.
      rs.close();

      return equivalenceCode;

    } catch (Exception e) {
      throw e;
    } finally {

      if (bancaPreparedStatement != null) {
        bancaPreparedStatement.close();
      }
    }

  }

  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public Map search(Map searchParameters, Map loggerMap)
      throws Exception {

    TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);

    event.log("parametros-busqueda", searchParameters);

    event.save(this.manager);

    String executorName = "AccountServiceEJB.search";
    boolean wasClosedTransaction = false;

    try {

      // The "id" entry may be any value whose string decodes as a Long, for example the text "42"
      // or a Long.
      Long accountId = Long.decode(searchParameters.get("id").toString());
      Account cuenta = (Account) super.get(
          this.manager,
          Account.class,
          accountId);

      wasClosedTransaction = true;

      // A removed account, with a non-null active date, is reported as not found, the same as a
      // missing one.
      if (cuenta != null && cuenta.getActive() == null) {
        return cuenta.toHashMap();
      } else
        return null;

    } catch (Exception e) {
      logger.error("", e);
      wasClosedTransaction = true;
      throw e;
    } finally {

      if (!wasClosedTransaction)
        lsl.loggerSessionNotClosed(executorName);
    }

  }

  /**
   * Answers true for every component id without consulting storage.
   */
  @Override
  public boolean canBeDeleted(long componentId, Map loggerMap) throws Exception {

    return true;
  }

  /**
   * Recupera descripciones de causa/motivo de rechazo de cheques
   * @param causa1  Causa
   * @param causa2  Subcausa
   * @param loggerMap  datos de log de la operacion
   * @return   List con la descripcion del motivo de rechazo
   * @throws Exception
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public List getDetalleMotivoRechazo(String causa1, String causa2, Map loggerMap)
  throws Exception {
    String message = "Recuperando causa/motivo de rechazo";

    logger.info(message);
    logger.info("Causa: " + causa1);
    logger.info("SubCausa: " + causa2);

    // The result always holds exactly one map, under the key "motivo", when the method returns
    // normally.
    LinkedList list = new LinkedList();
    String description = "";

    String executorName = "AccountServiceEJB.getDetalleMotivoRechazo";
    boolean wasClosedTransaction = false;

    try {

      // message tracks the current step so the error log in the handler names the lookup that
      // failed.
      message = "Recuperando causa";
      // new Long(causa1) needs a decimal string; a non-numeric cause throws NumberFormatException,
      // which is logged and rethrown.
      RechazoChequeCausa causa =
        super.retrieveByBusinessPK(
              this.manager,
              RechazoChequeCausa.class,
              new Long(causa1));

      logger.info(message + ".............[ OK ]\n");
      description = causa.getDescripcion();

      message = "Recuperando subcausa";

      // causa2 must not be null; "0" means there is no sub-cause and the cause description is
      // kept.
      if (!causa2.equals("0")) {

        // The sub-cause key joins both codes with an underscore, so cause "12" and sub-cause "3"
        // look up "12_3".
        String bussinessPK = causa1 + "_" + causa2;

        logger.info("bussinessPK: " + bussinessPK);

        RechazoChequeCausaMotivo subCausa = super
            .retrieveByBusinessPK(
                this.manager,
                RechazoChequeCausaMotivo.class,
                bussinessPK);

        logger.info(message + ".............[ OK ]\n");
        // When a sub-cause exists, its description replaces the cause description.
        description = subCausa.getDescripcion();

      } else {
        // The FAIL text here only reports that no sub-cause was given; the method still returns
        // the cause description.
        logger.info(message + ".............[ FAIL ]\n");
        logger.info("No existe subcausa de rechazo");
      }

      Map map = CollectionFactory.createMap();
      map.put("motivo", description);
      list.add(map);

      wasClosedTransaction = true;

      return list;

    } catch (Exception e) {

      logger.error(message + ".............[ FAIL ]\n", e);
      wasClosedTransaction = true;
      throw e;

    } finally {

      if (!wasClosedTransaction)
        lsl.loggerSessionNotClosed(executorName);
    }

  }

  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public List getChequesPropiosRechazados(
      String nroTarjeta, String accountID,
      Map loggerMap, String desde, String hasta)
      throws Exception {

    // Hibernate Session.get gives null for an unknown id, and that null account is passed on to
    // the delegate.
    Account account = ((Session) this.manager.getDelegate())
        .get(Account.class, Long.decode(accountID));

    // The query bean is fetched through ServiceLocator on each call; the card number and date
    // strings are passed through unchanged.
    AccountRESUQueryServiceLocal arsl =
      (AccountRESUQueryServiceLocal) ServiceLocator.getInstance().
      getLocalEJBInstance(AccountRESUQueryService.class);

    return arsl.getChequesPropiosRechazados(nroTarjeta, account, loggerMap, desde, hasta);
  }

  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public List getChequesTercerosRechazados(String accountID, Map loggerMap)
      throws Exception {

    // Same account lookup and delegation as the own-cheques method, without card or date filters.
    Account account = ((Session) this.manager.getDelegate())
        .get(Account.class, Long.decode(accountID));

    AccountRESUQueryServiceLocal arsl = (AccountRESUQueryServiceLocal) ServiceLocator
        .getInstance().
        getLocalEJBInstance(AccountRESUQueryService.class);

    return arsl.getChequesTercerosRechazados(account, loggerMap);
  }

  /**
   * Busca todos los esquemas de firma activos de una cuenta dada
   * @param id id de la cuenta
   * @return Lista de objetos con los datos de los esquemas
   * @throws Exception
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public List getEsquemas(String id, Map loggerMap) throws Exception {

    String executorName = "AccountServiceEJB.getEsquemas";
    boolean wasClosedTransaction = false;

    try {

      List result = new LinkedList();
      Account cuenta = (Account) super.get(
          this.manager,
          Account.class,
          Long.decode(id));

      // Only schemes that pass the active-signature-scheme predicate are returned.
      Set esquemas = cuenta.findSignatureSchemes(AccountPredicateFactory.makeHasActiveSignatureSchemes());

      if (esquemas != null && esquemas.size() > 0) {

        // The closure is built around result, and it is what fills the list before the sort by
        // "esquema_firma".
        CollectionUtils.forAllDo(esquemas, SignatureSchemesClosureFactory.makeCreateSignatureSchemaMap(result));
        Collections.sort(result, new HashMapComparator("esquema_firma"));
      }

      wasClosedTransaction = true;

      return result;

    } catch (Exception e) {
      logger.error("", e);
      wasClosedTransaction = true;
      throw e;
    } finally {

      if (!wasClosedTransaction)
        lsl.loggerSessionNotClosed(executorName);
    }

  }

  /**
   * Devuelve el objeto SignatureScheme recuperado por clave primaria (id).
   *
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public SignatureScheme getEsquema(Long esquemaId) throws Exception {

    try {

      // Plain lookup by primary key with no log event or flag; errors are logged and rethrown.
      return (SignatureScheme) super.get(
          this.manager,
          SignatureScheme.class,
          esquemaId);

    } catch (Exception e) {
      logger.error("", e);
      throw e;
    }

  }

  /**
   * Retorna el conjunto de componentes exclusivos del  adherente para una cuenta dada.
   * Estos componentes son aquellos que no estan contenidos en todos los adherentes buscando por el idAdherente.
   * @param idCuenta id de la cuenta
   * @param idAdherente id del adherente
   * @return List con los componentes exclusivos
   * @throws Exception
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public List getComponentesExclusivos(String idCuenta, String idAdherente, Map loggerMap)
      throws Exception {

    // Returns an empty list when the account holds every component of the adherent; otherwise it
    // lists the names of the account's components that have at least one operation relation.
    String executorName = "AccountServiceEJB.getComponentesExclusivos";
    boolean wasClosedTransaction = false;

    try {

      List result = new LinkedList();

      Adherente adherente = (Adherente) super.get(
          this.manager,
          Adherente.class,
          Long.decode(idAdherente));

      Account cuenta = (Account) super.get(
          this.manager,
          Account.class,
          Long.decode(idCuenta));

      //preguntamos si todos los componentes del adherente estan contenidos en la cuenta
      Set componentesAdherente = adherente.getComponentes();
      Component componente;
      // Starts true, so an adherent with an empty component set also gets the empty list.
      boolean containAllComponents = true;

      for (Iterator iter = componentesAdherente.iterator(); iter.hasNext();) {

        componente = (Component) iter.next();

        // The loop does not stop at the first missing component; it only needs to know whether any
        // is missing.
        if (!cuenta.containsComponent(componente.getId()))
          containAllComponents = false;

      }
      if (containAllComponents) {
        // The flag is set before this early return so the finally block does not report it.
        wasClosedTransaction = true;
        return result;
      }
      Set componentes = cuenta.getComponents();

      if (componentes != null) {
        for (Iterator iter = componentes.iterator(); iter.hasNext();) {
          // Each element of the account's component set is cast to ContractComponent, so the set
          // must hold only that type.
          ContractComponent componente1 = (ContractComponent) iter.next();
          String compBussPK = componente1.getPackageComponent()
              .getComponent().getBusinessPK();

          Map<String, Object> parameters = new HashMap<String, Object>();

          parameters.put("compBusinessPK", compBussPK);

          // The related operations are looked up by the business key of the underlying component,
          // not the contract component.
          List list = super.select(
              this.manager,
              "compOperationRel.search.by.compBusinessPK",
              parameters);

          // For example, an account with components A and B where only B has operation relations
          // yields one map with B's name.
          if (list != null && !list.isEmpty()) {

            Map h = CollectionFactory.createMap();
            h.put("name", componente1.getPackageComponent()
                .getComponent().getName());
            result.add(h);
          }
        }
      }
      // Sorted by the "name" key of each map.
      Collections.sort(result, new HashMapComparator("name"));

      wasClosedTransaction = true;

      return result;

    } catch (Exception e) {
      logger.error("", e);
      wasClosedTransaction = true;
      throw e;
    } finally {

      if (!wasClosedTransaction)
        lsl.loggerSessionNotClosed(executorName);
    }

  }

  /**
   * Retorna los operadores con permisos sobre la cuenta cuyo id es pasado por parametro
   * @param idCuenta
   * @return List de HashMap con los datos del operador y los permisos
   * @throws Exception
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public List getOperadores(String idCuenta, Map loggerMap)
      throws Exception {

    boolean wasClosedTransaction = false;

    List result = CollectionFactory.createList();

    String executorName = "AccountServiceEJB.getOperadores";

    try {

      Map<String, Object> parameters = new HashMap<String, Object>();

      // new Long(idCuenta) needs a decimal string; anything else throws before the query runs.
      parameters.put("accountID", new Long(idCuenta));

      // The filter below removes entries from this list in place, so the closure that follows only
      // sees the ones kept.
      List list = super.select(
          this.manager,
          "get.by.account",
          parameters);

      //Filtra las cuentas segun las que estan activas
      //Despues de aplicar el filtro queda una list con solo esas
      CollectionUtils.filter(list, OperatorAccountsPredicateFactory.makeHasActiveAccounts());

      //Aplica la clausura de populado para la lista.
      CollectionUtils.forAllDo(list, OperatorAccountsClosureFactory.makeCreateOperatorPermissionMap(result));

      //Ordena la lista de operadores por nombre
      HashMapComparator nameComparator = new HashMapComparator("name");

      CollectionUtils.sort(result, nameComparator);

      wasClosedTransaction = true;

      return result;

    } catch (Exception e) {

      logger.error("", e);

      wasClosedTransaction = true;

      throw e;

    } finally {

      if (!wasClosedTransaction)
        lsl.loggerSessionNotClosed(executorName);
    }

  }

  /**
   * Retorna la cuenta con el ID especificado y ante una falla genera
   * una ProgramException.
   */
  @Override
  public Account retrieve(Long accountId) throws ProgramException {

    // Whatever the helper returns, including null, is passed through; any exception becomes a
    // ProgramException naming the account id.
    Account cuenta = null;

    try {

      cuenta = (Account) super.get(
          this.manager,
          Account.class,
          accountId);

      return cuenta;

    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException(
          "Se produjo una falla al intentar recuperar cuenta con id: "
          + accountId, e);
    }

  }

  @Override
  public CuentaDTO getAccount(Long accountId) throws Exception, RemoteException {

    // A ProgramException from retrieve propagates unchanged to the caller.
    Account account = retrieve(accountId);

    CuentaDTO cuentaDTO = null;

    // A null account gives a null DTO, not an exception.
    if (account != null) {
      cuentaDTO = BancaPersistible2DTO.convertToCuentaDTO(account);
    }

    return cuentaDTO;

  }

  @Override
  public String getAccountTypeDescription(String systemCode,
      String systemName) throws Exception {
    // Uses the first equivalence matching the system code and name, as chosen by the method above.
    AccountTypeEquivalence accountTypeEquivalence = searchAccountTypeBySystemCodeAndSystemName(
        systemCode,
        systemName);
    return accountTypeEquivalence.getDescription();
  }

  /**
   * Busqueda de equivalencia de tipos de pesos cuenta por nombre de sistema.
   */
  @Override
  public List searchPesosAccountTypeBySystemName(String systemName, Map loggerMap)
      throws Exception {

    // Lists the equivalences of a system whose short description does not contain "U$S".
    String message = "";

    List result = new LinkedList();

    String executorName = "AccountServiceEJB.searchAllAccountTypeBySystemName";
    boolean wasClosedTransaction = false;

    try {
      try {

        Map<String, Object> parameters = new HashMap<String, Object>();

        parameters.put("systemName", systemName);

        List list = super.select(
            this.manager,
            "equivalence.searchAll.bySystemName",
            parameters);

        Iterator iterAccountTypesEquivalences = list.iterator();

        while (iterAccountTypesEquivalences.hasNext()) {
          AccountTypeEquivalence accountTypeEquivalence = (AccountTypeEquivalence) iterAccountTypesEquivalences
              .next();
          String description = accountTypeEquivalence.getShortDescription();
          // contains is a case-sensitive substring test, so "U$S" anywhere in the short
          // description excludes the equivalence.
          if (!description.contains("U$S")) {
            result.add(accountTypeEquivalence.toHashMap());
          }
        }

        wasClosedTransaction = true;

        logger.info(message + ".............[ OK ]\n");

        return result;

      } catch (Exception ex) {
        logger.error("", ex);
        wasClosedTransaction = true;
        throw ex;

      }

    } catch (Throwable e) {
      throw e;
    }

  }

  /**
   * Retorna los saldos de las cuentas indicadas de un adherente
   *
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.SUPPORTS)
  public Collection getSaldos(List<Long> idCuentas, Map loggerMap)
      throws Exception {
    // SUPPORTS runs inside the caller's transaction if there is one and without one otherwise.
    try {
      TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
      // The account lookup goes through this bean's own local interface so the container applies
      // the REQUIRED attribute of getCuentasPorIds; a direct this-call would bypass it.
      AccountServiceLocal accountEJB = (AccountServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AccountService.class);
      List cuentas = accountEJB.getCuentasPorIds(idCuentas, loggerMap);
      OperatorServiceLocal operatorEJB = (OperatorServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperatorService.class);
      // The operator service gets the account maps together with the log event created here.
      return operatorEJB.getAccountsFromHost(loggerMap, event, cuentas);
    } catch (Exception e) {
      logger.error("", loggerMap, e);
      throw e;
    }
  }

  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public List getCuentasPorIds(List<Long> idCuentas, Map loggerMap) throws Exception {
    try {
      // The ids are bound as a list parameter, so one query fetches all of them.
      NamedQuery query = new NamedQuery(Account.class, "account.search.by.ids");
      query.setParameterList("idCuentas", idCuentas);
      List cuentasList = select(this.manager, query);
      // Always a list, empty when nothing matches; ids with no account are simply absent, and the
      // order follows the query rather than idCuentas.
      List result = new ArrayList();
      if (cuentasList != null && !cuentasList.isEmpty()) {
        Account account = null;
        for (Iterator i = cuentasList.iterator(); i.hasNext(); ) {
          account = (Account) i.next();
          result.add(account.toHashMap());
        }
      }
      return result;
    } catch (Exception e) {
      logger.error("", loggerMap, e);
      throw e;
    }
  }

}

package coop.bancocredicoop.banca.service.ejb.schedule.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.alertas.AlertsSender;
import com.dorberio.cbank.domain.alertas.TipoAlerta;
import com.dorberio.cbank.domain.alertas.UserAlertProfile;
import com.dorberio.cbank.domain.alertas.UserAlertProfileEntry;
import com.dorberio.cbank.domain.schedule.Sector;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.template.MailTemplate;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.io.File;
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
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.taskdefs.Copy;
import org.apache.tools.ant.taskdefs.Replace;
import org.apache.tools.ant.taskdefs.optional.net.FTP;
import org.apache.tools.ant.types.FileSet;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(ScheduleService.class)
@RemoteBinding(jndiBinding = "ScheduleServiceEJB/remote")
@Local(ScheduleServiceLocal.class)
@LocalBinding(jndiBinding = "ScheduleServiceEJB/local")
@TransactionManagement(value = TransactionManagementType.CONTAINER)

public class ScheduleEJB extends PersistenceService
implements ScheduleService, ScheduleServiceLocal {
  
  private static final String NEW_LINE = "\n";
  
  private static Logger logger = Logger.getLogger(ScheduleEJB.class);
  
  @EJB(mappedName = "LoggerServiceEJB/local")
  private LoggerServiceLocal loggerEJB;

  @PersistenceContext(unitName = "A0")
  private EntityManager manager;

  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public List getSectors(Map loggerMap) throws Exception {
    String executorName = "ScheduleEJB.getSectors";
    boolean wasClosedTransaction = false;
    try {
      String message = "Getting sectors";
      logger.info(message);
      message = "Creating query";
      NamedQuery query = new NamedQuery(Sector.class, "sector.view.all");
      logger.debug(message + ".............[ OK ]\n");
      message = "Setting query parameters";
      Map params = CollectionFactory.createMap();
      query.setParameters(params);
      logger.debug(message + ".............[ OK ]\n");
      message = "Running query";
      List sectors;
      try {
        sectors = select(manager, query);
      } catch (Exception e) {
        logger.error(message + ".............[ FAIL ]\n", e);
        // Replaces the cause with a user-facing message; the original exception is only in the
        // log.
        throw new Exception("No se pueden obtener los sectores del banco");
      }
      Iterator iterator = sectors.iterator();
      List returnList = new LinkedList();
      while (iterator.hasNext()) {
        Sector sector = (Sector)iterator.next();
        Map map = CollectionFactory.createMap();
        // Each row becomes a map with a display label "descripcion - gerencia" and the business
        // key as "sectorID".
        map.put("sector", sector.getDescripcion() + " - " + sector.getGerencia());
        map.put("sectorID", sector.getBusinessPK());
        returnList.add(map);
      }
      // The flag is set on both normal return and exception. loggerSessionNotClosed therefore runs
      // only when something other than an Exception, such as an Error, escapes.
      wasClosedTransaction = true;
      return returnList;
    } catch (Exception e) {
      logger.error("", e);
      wasClosedTransaction = true;
      throw e;
    } finally {
      if (!wasClosedTransaction) {
        loggerEJB.loggerSessionNotClosed(executorName);
      }
    }
  }
 
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public String getSectorMail(String sectorID) throws Exception {
    String executorName = "ScheduleEJB.getSectorMail";
    boolean wasClosedTransaction = false;
    try {
      Sector sector = null;
      // sectorID must be numeric text, or new Long throws. If no sector is found for that key,
      // getMail throws NullPointerException, which is logged and rethrown.
      sector = (Sector)retrieveByPK(manager, Sector.class, new Long(sectorID));
      wasClosedTransaction = true;
      return sector.getMail();
    } catch (Exception e) {
      logger.error("", e);
      wasClosedTransaction = true;
      throw e;
    } finally {
      if (!wasClosedTransaction) {
        loggerEJB.loggerSessionNotClosed(executorName);
      }
    }
  }
  
  /**
   * This class and the two below it wrap Ant tasks so they can run outside a build file. Each one
   * gets its own initialised Project and an empty Target, because Ant tasks expect both before
   * execute.
   */
  class FileCopy extends Copy {
    
    public FileCopy() {
      Project project = new Project();
      project.init();
      setTaskName("copy");
      setTaskType("copy");
      target = new Target();
      setProject(project);
    }
  }
  
  class FtpServer extends FTP {
    
    public FtpServer() {
      Project project = new Project();
      project.init();
      setTaskName("ftp");
      setTaskType("ftp");
      target = new Target();
      setProject(project);
    }
  }
  
  class MailFiller extends Replace {
    
    public MailFiller() {
      Project project = new Project();
      project.init();
      setTaskName("replace");
      setTaskType("replace");
      target = new Target();
      setProject(project);
    }
  }

  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void ftp(File file, String serverIP, String user, String password,
      String serverRemoteDir) {
    String message = "Sending files";
    FtpServer ftp = new FtpServer();
    ftp.setServer(serverIP);
    ftp.setRemotedir(serverRemoteDir);
    ftp.setUserid(user);
    ftp.setPassword(password);
    FileSet fileSet = new FileSet();
    fileSet.setFile(file);
    ftp.addFileset(fileSet);
    // execute runs synchronously and throws Ant's BuildException on failure. When that happens,
    // logOK is skipped.
    ftp.execute();
    logOK(message);
  }

  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  @SuppressWarnings("unchecked")
  public void sendMail(MailTemplate template, Map loggerMap) throws Exception {
    TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
    if (event != null) {
      // Extra information is logged only when the caller supplies it under "extraForLog".
      if (loggerMap.get("extraForLog") != null) {
        event.log("informacion-envio-mail", loggerMap
            .get("extraForLog"));
      }
      event.log("descripcion-proceso", "Enviando mail");
      Set fields = template.getFieldNames();
      if (fields != null) {
        Iterator iter = fields.iterator();
        while (iter.hasNext()) {
          String fieldName = (String) iter.next();
          // Fields whose names start with "tag" are left out of the event log. All other template
          // replacement values are recorded.
          if (!fieldName.startsWith("tag")) {
            event.log(fieldName, template.getReplaceValue(fieldName));
          }
        }
      }
      // The event is saved before sending, so the log holds the mail even if sending fails. When
      // there is no event, the mail is still sent without logging.
      event.save(manager);
    }
    AlertsSender.getInstance().sendIsolateMail(template);
  }
  
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public List getUserProfile(String operatorID, Map loggerMap) throws Exception{
    // Unlike sendMail, the event is used without a null check, so a null event here throws before
    // the try block.
    TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
    event.log("operatorID", operatorID);
    event.save(manager);
    String message = null;
    String executorName = "ScheduleEJB.getUserProfile";
    boolean wasClosedTransaction = false;
    try {
      message = "Getting user " + operatorID + " profile";
      logger.info(message);
      List returnList = CollectionFactory.createList();
      message = "Getting alert types";
      NamedQuery typesQuery = new NamedQuery(TipoAlerta.class, "view.all");
      Map parameters = CollectionFactory.createMap();
      typesQuery.setParameters(parameters);
      List tipoAlertas = select(manager, typesQuery);
      logOK(message);
      Map periodicidad = getPeriodicidad();
      // Every returned row shares the same periodicidad and userProfile map instances, so changing
      // one changes them all.
      Map userProfileMap = prepareProfile(buildProfile(operatorID));
      message = "Building alert types map";
      Iterator tipoAlertasIterator = tipoAlertas.iterator();
      while (tipoAlertasIterator.hasNext()) {
        Map map = CollectionFactory.createMap();
        TipoAlerta tipoAlerta = (TipoAlerta)tipoAlertasIterator.next();
        map.put("servicio", tipoAlerta.getDescription());
        map.put("serviceTypeID", String.valueOf(tipoAlerta.getBusinessPK()));
        // Keys "0" to "3" are the number of days before the due date, with "0" meaning the due
        // date itself.
        map.put("periodicidad", periodicidad);
        map.put("userProfile", userProfileMap);
        returnList.add(map);
      }
      logOK(message);
      logger.info("returnList: " + returnList);
      wasClosedTransaction = true;
      return returnList;
    } catch (Exception e) {
      logger.error("", e);
      logFAIL(message);
      wasClosedTransaction = true;
      throw e;
    } finally {
      if (!wasClosedTransaction) {
        loggerEJB.loggerSessionNotClosed(executorName);
      }
    }
  }

  private Map getPeriodicidad() {
    Map periodicidad = CollectionFactory.createMap();
    periodicidad.put("0", "D\u00eda del vencimiento");
    periodicidad.put("1", "Un d\u00eda antes");
    periodicidad.put("2", "Dos d\u00edas antes");
    periodicidad.put("3", "Tres d\u00edas antes");
    return periodicidad;
  }

  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public String getUserMailAddress(String operatorID) throws Exception {
    String executorName = "ScheduleEJB.getUserMailAddress";
    boolean wasClosedTransaction = false;
    try {
      String task = "Getting user mail address";
      NamedQuery query = new NamedQuery(UserAlertProfile.class, "userProfile.mailAddress");
      Map params = CollectionFactory.createMap();
      params.put("operatorID", new Long(operatorID));
      query.setParameters(params);
      List results = select(manager, query);
      logOK(task);
      String mailAddress = "";
      // An operator with no matching row gets an empty string, not an exception.
      if (results.iterator().hasNext()) {
        mailAddress = (String)results.iterator().next();
        logger.info("User mail address: " + mailAddress);
      }
      wasClosedTransaction = true;
      return mailAddress;
    } catch (Exception e) {
      logger.error("", e);
      wasClosedTransaction = true;
      throw e;
    } finally {
      if (!wasClosedTransaction) {
        loggerEJB.loggerSessionNotClosed(executorName);
      }
    }
  }
  
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void updateUserMailAddress(String operatorID, String mailAddress, Map loggerMap) 
  throws Exception {
    logger.info("in updateUserMailAddress()");
    TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
    event.log("operador-id", operatorID);
    event.log("informacion-a-almacenar", mailAddress);
    event.log("descripcion-proceso", "Actualizando mail usuario");
    String task = "";
    String executorName = "ScheduleEJB.updateUserMailAddress";
    boolean wasClosedTransaction = false;
    try {
      // The inner catch records the error on the event before rethrowing. The outer finally then
      // saves the event whether the update succeeded or not.
      try {
        UserAlertProfile userProfile = getUserProfile(operatorID);
        // The profile is only stored when the address really changed. A null stored address always
        // counts as a change.
        if ((userProfile.getMailAddress() != null) 
            && (userProfile.getMailAddress().equals(mailAddress))) {
          logger.info("User mail address remains equals");
        } else {
          logger.info("User profile mail has changed");
          userProfile.setMailAddress(mailAddress);
          userProfile.setModificationDate(DateUtils.getToday());
          task = "Storing object";
          store(manager, userProfile);
          logOK(task);
        }
      } catch(Exception e){
        event.log("error", e.getMessage());
        logger.error(e.getMessage(), e);
        wasClosedTransaction = true;
        throw e;
      }
      wasClosedTransaction = true;
    } finally {
      event.save(manager);
      if (!wasClosedTransaction) {
        loggerEJB.loggerSessionNotClosed(executorName);
      }
    }
  }

  /**
   * Unlike buildProfile, this throws when the operator has no profile row. Callers must only use
   * it when a profile is known to exist.
   */
  private UserAlertProfile getUserProfile(String operatorID) throws Exception {
    String executorName = "ScheduleEJB.getUserProfile";
    boolean wasClosedTransaction = false;
    try {
      String task = "Getting user profile";
      UserAlertProfile profile = null;
      NamedQuery query = new NamedQuery(UserAlertProfile.class, "userProfile.byOperator");
      Map params = CollectionFactory.createMap();
      params.put("operatorID", new Long(operatorID));
      query.setParameters(params);
      List queryResults = select(manager, query);
      logOK(task);
      Iterator iterator = queryResults.iterator();
      if (iterator.hasNext()) {
        profile = (UserAlertProfile) iterator.next();
      } else {
        throw new Exception("No profile available");
      }
      logger.info("User profile: " + profile.getSnapshot().toString());
      wasClosedTransaction = true;
      return profile;
    } catch (Exception e) {
      logger.error("", e);
      wasClosedTransaction = true;
      throw e;
    } finally {
      if (!wasClosedTransaction) {
        loggerEJB.loggerSessionNotClosed(executorName);
      }
    }
  }

  /**
   * Returns the first matching profile's snapshot, or an empty set when the operator has none. An
   * empty result means "no stored profile" to updateUserProfile.
   */
  private Set buildProfile(String operatorID) throws Exception {
    String executorName = "ScheduleEJB.buildProfile";
    boolean wasClosedTransaction = false;
    try {
      String task = "Getting user profile";
      Set userProfileSet = CollectionFactory.createSet();
      NamedQuery query = new NamedQuery(UserAlertProfile.class, "userProfile.byOperator");
      Map params = CollectionFactory.createMap();
      params.put("operatorID", new Long(operatorID));
      query.setParameters(params);
      List queryResults = select(manager, query);
      // The flag is set before logging, so a failure during logging still counts as closed.
      wasClosedTransaction = true;
      logOK(task);
      logger.info("Query results: " + queryResults.toString());
      Iterator iterator = queryResults.iterator();
      if (iterator.hasNext()) {
        UserAlertProfile profile = (UserAlertProfile) iterator.next(); 
        logger.info("User profile snapshot: " + profile.getSnapshot().toString());
        return profile.getSnapshot();
      } 
      return userProfileSet;
    } catch (Exception e) {
      logger.error("", e);
      wasClosedTransaction = true;
      throw e;
    } finally {
      if (!wasClosedTransaction) {
        loggerEJB.loggerSessionNotClosed(executorName);
      }
    }
  }

  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void updateUserProfile(String operatorID, Set view, Map loggerMap) throws Exception {
    TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
    event.log("operador-id", operatorID);
    event.log("view", view);
    event.log("descripcion-proceso", "Actualizando perfil usuario");
    String message = "Updating user " + operatorID + " profile";
    logger.info(message);
    String executorName = "ScheduleEJB.updateUserProfile";
    boolean wasClosedTransaction = false;
    try {
      boolean changedProfile = false;
      message = "Getting operator instance";
      Operador operador = (Operador) retrieveByPK(manager, Operador.class, new Long(operatorID));
      logOK(message);
      message = "Getting stored user profile";
      Set stored = buildProfile(operatorID);
      logOK(message);
      Map viewProfile = prepareProfile(view);
      Set modified = check4Modified(stored, view);
      Set news = check4News(stored, view); 
      Set deleted = check4Deleted(stored, view);
      UserAlertProfile profile = null;
      // An empty stored snapshot means there is no profile row, or one with no entries. A new
      // UserAlertProfile is built, and it is only persisted if some change below sets
      // changedProfile.
      if (stored.isEmpty()) {
        message = "Building new user profile";
        profile = new UserAlertProfile();
        profile.setCreationDate(DateUtils.getToday());
        profile.setModificationDate(DateUtils.getToday());
        profile.setOperador(operador.getId());
        logOK(message);
      } else {
        message = "Getting stored user profile";
        profile = getUserProfile(operatorID);
        logOK(message);
      }
      if (!news.isEmpty()) {
        logger.info("Adding new alert");
        Iterator newsIterator = news.iterator();
        while(newsIterator.hasNext()){
          String key =  (String)newsIterator.next();
          Map map = (Map)viewProfile.get(key);
          message = "building user profile entry";
          TipoAlerta alertType = null;
          // The alertType looked up here is not used by the entry below, which is built from the
          // map alone. When serviceType is set, get(0) throws if the query returns nothing.
          if (map.get("serviceType")!= null) {
            NamedQuery query = new NamedQuery(TipoAlerta.class, "view.by.businessPK");
            Map parameters = CollectionFactory.createMap();
            parameters.put("id", Long.valueOf(map.get("serviceType").toString()));
            query.setParameters(parameters);
            alertType = (TipoAlerta)select(manager, query).get(0);
          }
          UserAlertProfileEntry entry = new UserAlertProfileEntry(map);
          logOK(message);
          profile.addUserEntry(entry);
        }  
        changedProfile = true;
      }
      if (!modified.isEmpty()) {
        logger.info("Alerts " + modified.toString() + " was modified");
        Iterator modifiedIterator = modified.iterator();
        while (modifiedIterator.hasNext()) {
          String key = (String)modifiedIterator.next();
          Map map = (Map)viewProfile.get(key);
          Set userProfileEntrySet = profile.getUserProfileEntries();
          Iterator userProfileEntryIterator = userProfileEntrySet.iterator();
          while(userProfileEntryIterator.hasNext()){
            UserAlertProfileEntry entry = (UserAlertProfileEntry)userProfileEntryIterator.next();
            // The key is matched against each entry's alert type. Every entry with the same alert
            // type gets the new values, not only the first.
            if (entry.getAlertType().getBusinessPK().equals(new Long(key))) {
              Boolean byMail = (Boolean)map.get("byMail");
              Boolean byAgenda = (Boolean)map.get("bySchedule");
              Short beforehand = (Short)map.get("beforehandDays");
              // The entry's current values must be non-null here, or equals throws. The casts
              // require the view map to hold Boolean and Short values under these names.
              if (!entry.getByMail().equals(byMail)){
                logger.info("Field byMail was modified");
                entry.setByMail(byMail);
              }
              if (!entry.getBySchedule().equals(byAgenda)) {
                logger.info("Field bySchedule was modified");
                entry.setBySchedule(byAgenda);
              }
              if (!entry.getBeforehandDays().equals(beforehand)) {
                logger.info("Field beforehandDays was modified");
                entry.setBeforehandDays(beforehand);
              }
            }
          }
        }
        changedProfile = true;
      }
      if (!deleted.isEmpty()) {
        logger.info("Some alerts was deleted");
        Iterator deletedIterator = deleted.iterator();
        while(deletedIterator.hasNext()) {
          String key = (String)deletedIterator.next();
          message = "removing user profile entry";
          // Accumulates the flag, so the profile is stored only if at least one removal actually
          // removed an entry.
          changedProfile |= profile.removeEntryForAlertType(new Long(key));
          logOK(message);
        }
      }
      if (changedProfile){
        profile.setModificationDate(DateUtils.getToday());
        store(manager, profile);
        message = "storing object";
        logOK(message);
      }
      wasClosedTransaction = true;
    } catch(Exception e){
      event.log("error", e.getMessage());
      logFAIL(message);
      logger.error("", e);
      wasClosedTransaction = true;
    } finally {
      // The event is saved on both success and failure, so the log records the error field set
      // above.
      event.save(manager);
      if (!wasClosedTransaction) {
        loggerEJB.loggerSessionNotClosed(executorName);
      }
    }
  }

  private Set check4Modified(Set stored, Set view) {
    logger.info("in checkModified()");
    String message = "";
    Set modified = CollectionFactory.createSet();
    Map storedProfile = prepareProfile(stored);
    Map viewProfile = prepareProfile(view);
    Set storedProfileKeys = storedProfile.keySet();
    Set viewProfileKeys = viewProfile.keySet();
    // Modification is checked only when both profiles hold entries; if either side is empty, the
    // method returns an empty set and new or removed alerts come from check4News and
    // check4Deleted.
    if ((!storedProfileKeys.isEmpty()) && (!viewProfileKeys.isEmpty())) { 
      Iterator storedProfileKeysIterator = storedProfileKeys.iterator();
      while (storedProfileKeysIterator.hasNext()) {
        // Stored keys are Long but view keys are String, so each key is turned to text for the
        // view lookup and back to Long for the stored lookup. Both sides must keep these types, or
        // no key will ever match.
        String key = ((Long)storedProfileKeysIterator.next()).toString();
        if (viewProfileKeys.contains(key)) {
          Map storedAlertMap = (Map)storedProfile.get(new Long(key));
          Map viewAlertMap = (Map)viewProfile.get(key);
          Iterator keysIterator = storedAlertMap.keySet().iterator();
          while(keysIterator.hasNext()) {
            String mapKey = (String)keysIterator.next();
            message = "Comparing field:" + mapKey;
            // Values are compared by String.valueOf, so a null on one side equals the text "null"
            // on the other. Only fields present in the stored map are compared; extra fields in
            // the view are ignored.
            if (!String.valueOf(storedAlertMap.get(mapKey)).equals(String.valueOf(viewAlertMap.get(mapKey)))){
              logger.debug(message + "...........[ MODIFIED]");
              modified.add(key);
              // One differing field marks the whole alert as modified, so the remaining fields are
              // not compared.
              break;
            } else {
              logger.debug(message + "...........[ EQUAL ]");
            }
          }
        }
      }
      logger.info("out check4Modified()");
      return modified;
    } else {
      logger.info("some key set are empty");
      return modified;
    }
  }
  
  private Set check4News(Set stored, Set view){
    logger.info("Checking for new alerts");
    Set news = CollectionFactory.createSet();
    Map storedProfile = prepareProfile(stored);
    Map viewProfile = prepareProfile(view);
    Set storedProfileKeys = storedProfile.keySet();
    Set viewProfileKeys = viewProfile.keySet();
    Iterator viewProfileKeysIterator = viewProfileKeys.iterator();
    while(viewProfileKeysIterator.hasNext()) {
      String key = String.valueOf(viewProfileKeysIterator.next());
      // View keys are assumed to be numeric text, since new Long throws NumberFormatException
      // otherwise. A Long "5" in stored and a String "5" in the view are treated as the same
      // alert.
      if (!storedProfileKeys.contains(new Long(key))) {
        logger.debug("New alert key " + key + " was selected");
        news.add(key);
      }
    }
    return news;
  }

  private Set check4Deleted(Set stored, Set view){
    Set deleted = CollectionFactory.createSet();
    Map storedProfile = prepareProfile(stored);
    Map viewProfile = prepareProfile(view);
    Set storedProfileKeys = storedProfile.keySet();
    Set viewProfileKeys = viewProfile.keySet();
    Iterator storedProfileKeysIterator = storedProfileKeys.iterator();
    while(storedProfileKeysIterator.hasNext()) {
      String key = String.valueOf(storedProfileKeysIterator.next());
      // A stored key counts as deleted when its text form is absent from the view's keys. This
      // means the view must key by String; a Long key in the view would make every stored alert
      // look deleted.
      if (!viewProfileKeys.contains(key)) {
        logger.debug("Alert key " + key + " was deleted");
        deleted.add(key);
      }
    }
    return deleted;
  }

  /**
   * Indexes each alert map by its "serviceType" value. When two maps share a serviceType, the
   * later one in iteration order replaces the earlier. A map without serviceType is stored under
   * null.
   */
  @SuppressWarnings("unchecked")
  private Map prepareProfile(Set userProfileSet) {
    Iterator iterator = userProfileSet.iterator();
    Map userProfileMap = CollectionFactory.createMap();
    while (iterator.hasNext()) {
      Map alertMap = (Map) iterator.next();
      userProfileMap.put(alertMap.get("serviceType"), alertMap);
    }    
    return userProfileMap;
  }
  
}

/*
 * Serves the banking agenda. It keeps each operator's alert profile and his notification settings
 * per service, per information medium and per account, decides which schedule messages an operator
 * sees, and builds and sends schedule messages and HTML mails for operations, expiries and payment
 * notices. Public methods take operator ids as text or as Long and read and write entities through
 * the inherited select, retrieveByPK, store and remove helpers on the one injected EntityManager.
 * They hand results back as maps keyed by screen field names, or as DTOs in the adhesion methods
 * at the end. Delivery goes through the AlertsSender singleton, and most calls also record a
 * TransactionLogEvent that loggerEJB builds from the caller's logger map. setUserConfAgenda
 * deletes the stored rows of a service before rebuilding them, and apart from the injected logger
 * service and entity manager the bean keeps no state between calls.
 */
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
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import com.dorberio.cbank.domain.schedule.ScheduleMessageType;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.template.CustomMailTemplate;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.text.StringUtils;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import com.dorberio.cbank.domain.agenda.AgnMedioInformacion;
import com.dorberio.cbank.domain.agenda.AgnServicio;
import com.dorberio.cbank.domain.agenda.AgnServicioMedioInf;
import com.dorberio.cbank.domain.agenda.AgnTipoPeriodicidad;
import com.dorberio.cbank.domain.agenda.AgnValorPeriodicidad;
import com.dorberio.cbank.domain.agenda.EmpresaCelular;
import com.dorberio.cbank.domain.agenda.AgnUserConfMedioInf;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorServiceLocal;
import java.util.Collection;
import java.util.HashMap;
import com.dorberio.cbank.domain.agenda.AgnUserConfMedioInfCta;
import com.dorberio.cbank.domain.agenda.AgnUserConfPeriodicidad;
import com.dorberio.cbank.domain.agenda.AgnUserConfPeriodicidadCta;
import com.dorberio.cbank.domain.product.cuentas.Account;
import coop.bancocredicoop.banca.service.agenda.PeriodicidadTresDias;
import com.dorberio.cbank.domain.agenda.AgnServicioTipoAlerta;
import com.dorberio.cbank.domain.agenda.AgnServicioTipoMensaje;
import coop.bancocredicoop.banca.service.agenda.Periodicidad;
import coop.bancocredicoop.banca.service.agenda.PeriodicidadSiempre;
import com.dorberio.app.utilities.PreparedStatement;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.operaciones.Tef;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import java.sql.ResultSet;
import java.sql.SQLException;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.transferencia.TransferConcept;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import com.dorberio.cbank.domain.agenda.ServiciosAdheridos;
import coop.bancocredicoop.dto.coelsa.debin.avisos.AvisoNuevaOperacionDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.avisos.AvisoNuevoDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.avisos.AvisoNuevoDebinResponseDTO;
import coop.bancocredicoop.dto.mensajes.alertas.AdhesionMensajeYAvisoDTO;
import coop.bancocredicoop.dto.mensajes.alertas.ConfiguracionMedioComunicacionDTO;
import coop.bancocredicoop.dto.mensajes.alertas.ConfiguracionServicioDTO;
import coop.bancocredicoop.dto.mensajes.alertas.MedioComunicacionDTO;
import coop.bancocredicoop.dto.mensajes.alertas.OperacionAdhesionServicioDTO;
import coop.bancocredicoop.dto.mensajes.alertas.ServicioAdhesionDTO;
import coop.bancocredicoop.dto.mensajes.alertas.ServicioDisponibleDTO;
import coop.bancocredicoop.dto.mensajes.alertas.ValorPosibleDTO;

/**
 * Stateless bean behind both remote and local views. Each method declares its own transaction
 * attribute, so the container decides per call whether work joins, suspends or replaces the
 * caller's transaction.
 *
 * Stateless bean that reads and writes an operator's schedule configuration for a service, per
 * information medium, either for the service as a whole or for one account. Transactions are
 * container-managed, so every store made in one public call commits or rolls back together.
 *
 * Stateless bean reachable both remotely and locally under fixed JNDI names. The container starts
 * a transaction for public methods marked REQUIRED, and the private helpers run inside the
 * caller's transaction.
 *
 * Stateless bean that builds notification mails for operations from HTML templates and sends them.
 * It is container managed, so each public method runs in the transaction the container assigns.
 */
@Stateless
@Remote(ScheduleService.class)
@RemoteBinding(jndiBinding = "ScheduleServiceEJB/remote")
@Local(ScheduleServiceLocal.class)
@LocalBinding(jndiBinding = "ScheduleServiceEJB/local")
@TransactionManagement(value = TransactionManagementType.CONTAINER)

public class ScheduleEJB extends PersistenceService
implements ScheduleService, ScheduleServiceLocal {
  
  private static final String NEW_LINE = "\n";
  
  /**
   * Class-wide log4j logger. The logOK and logFAIL helpers add the dotted OK or FAIL marker to its
   * lines, and many methods also write that marker inline.
   */
  private static Logger logger = Logger.getLogger(ScheduleEJB.class);
  
  /**
   * Local logger service looked up by mapped name. It turns a caller's logger map into a
   * TransactionLogEvent. Through loggerSessionNotClosed it also records the executor names whose
   * finally block ran while the closing flag was still false.
   */
  @EJB(mappedName = "LoggerServiceEJB/local")
  private LoggerServiceLocal loggerEJB;

  /**
   * Entity manager of persistence unit A0. Every inherited select, retrieveByPK, store and remove
   * call here receives it, so the reads and writes made during one container-managed call share
   * that call's persistence context and transaction.
   */
  @PersistenceContext(unitName = "A0")
  private EntityManager manager;

  /**
   * Lists the bank's sectors for a selector. Each Sector becomes a map with a display label under
   * sector, built as description, space, hyphen, space, management: description Cash and
   * management North give 'Cash - North'. Its business key goes under sectorID. loggerMap is not
   * read. A failing query surfaces as a plain Exception that carries only a Spanish message, and
   * the original exception is only logged.
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public List getSectors(Map loggerMap) throws Exception {
    // executorName and wasClosedTransaction are bookkeeping repeated across this bean. Both the
    // normal return and the catch set the flag, so the finally block reaches
    // loggerSessionNotClosed only when a Throwable that is not an Exception, such as an Error,
    // leaves the try.
    String executorName = "ScheduleEJB.getSectors";
    boolean wasClosedTransaction = false;
    try {
      String message = "Getting sectors";
      logger.info(message);
      message = "Creating query";
      NamedQuery query = new NamedQuery(Sector.class, "sector.view.all");
      logger.debug(message + ".............[ OK ]\n");
      message = "Setting query parameters";
      // The named query takes no parameters, but NamedQuery still receives an empty map before
      // select runs it.
      Map params = CollectionFactory.createMap();
      query.setParameters(params);
      logger.debug(message + ".............[ OK ]\n");
      message = "Running query";
      List sectors;
      // The inner catch replaces the query failure with a new Exception that has no cause
      // attached, so callers see only the Spanish text and the stack trace stays in this log.
      try {
        sectors = select(manager, query);
      } catch (Exception e) {
        logger.error(message + ".............[ FAIL ]\n", e);
        throw new Exception("No se pueden obtener los sectores del banco");
      }
      // Entities become plain maps in query order, and the LinkedList keeps that order for the
      // caller.
      Iterator iterator = sectors.iterator();
      List returnList = new LinkedList();
      while (iterator.hasNext()) {
        Sector sector = (Sector)iterator.next();
        Map map = CollectionFactory.createMap();
        // The label joins the description and the management with ' - '; a null part prints as the
        // text null.
        map.put("sector", sector.getDescripcion() + " - " + sector.getGerencia());
        map.put("sectorID", sector.getBusinessPK());
        returnList.add(map);
      }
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
 
  /**
   * Returns the mail address stored on the Sector whose primary key is sectorID. sectorID must be
   * decimal digits, otherwise new Long throws NumberFormatException, which the catch logs and
   * rethrows unchanged.
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public String getSectorMail(String sectorID) throws Exception {
    String executorName = "ScheduleEJB.getSectorMail";
    boolean wasClosedTransaction = false;
    try {
      Sector sector = null;
      sector = retrieveByPK(manager, Sector.class, new Long(sectorID));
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
   * Ant Copy task prepared for use outside a build file. The constructor builds and initialises a
   * private Project, names the task and fills the inherited target field with an empty Target, so
   * the task has the context Ant expects when it runs.
   */
  class FileCopy extends Copy {
    
    public FileCopy() {
      // Project.init loads Ant's built-in task and type definitions into the new project before
      // the task is attached to it.
      Project project = new Project();
      project.init();
      setTaskName("copy");
      setTaskType("copy");
      target = new Target();
      setProject(project);
    }
  }
  
  /**
   * Same standalone preparation as FileCopy, applied to Ant's optional FTP task, which ftp()
   * drives.
   */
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
  
  /**
   * Same standalone preparation as FileCopy, applied to Ant's Replace task for token substitution
   * in files.
   */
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

  /**
   * Uploads one local file to serverRemoteDir on an FTP server with the given credentials. Ant
   * tasks report failure by throwing BuildException, which is unchecked, so a failed upload skips
   * logOK and propagates to the caller. No database work happens here, although the method is
   * marked REQUIRED.
   */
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
    // A FileSet given a single file selects only that file, with its parent as base directory, so
    // each call sends exactly one file.
    FileSet fileSet = new FileSet();
    fileSet.setFile(file);
    ftp.addFileset(fileSet);
    ftp.execute();
    logOK(message);
  }

  /**
   * Logs the outgoing mail to the caller's TransactionLogEvent, when the logger map yields one,
   * and then sends the filled template. A null event skips every logging step, but the mail is
   * still sent. The caller must set ToAddress, Subject and the body fields on the template before
   * calling.
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  @SuppressWarnings("unchecked")
  public void sendMail(MailTemplate template, Map loggerMap) throws Exception {
    TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
    if (event != null) {
      // Optional extra context from the caller. It is stored under informacion-envio-mail only
      // when that key holds a value.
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
          // Fields whose names start with tag carry body text, for example the date in tag0 and
          // the message pieces in tag1 onwards. Only the other fields, such as ToAddress and
          // Subject, are copied into the log.
          if (!fieldName.startsWith("tag")) {
            event.log(fieldName, template.getReplaceValue(fieldName));
          }
        }
      }
      // The event is handed to the entity manager before delivery is attempted, so it is recorded
      // ahead of the send.
      event.save(manager);
    }
    // The AlertsSender singleton performs the delivery. The template goes out exactly as the
    // caller filled it.
    AlertsSender.getInstance().sendIsolateMail(template);
  }
  
  /**
   * Builds the alert-preferences screen as one map per TipoAlerta. Each map holds the alert's
   * description, its business key as text, the fixed choice list from getPeriodicidad and the
   * operator's stored preferences keyed by alert type. Every row holds the same periodicidad and
   * userProfile map instances, so a change to one is seen in all rows. The logger map must yield
   * an event, because that event is used without a null check.
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public List getUserProfile(String operatorID, Map loggerMap) throws Exception{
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
      // buildProfile returns the stored snapshot, or an empty set when the operator has no
      // profile. prepareProfile keys it by serviceType, so an operator without a profile gets an
      // empty map, not an error.
      Map userProfileMap = prepareProfile(buildProfile(operatorID));
      message = "Building alert types map";
      Iterator tipoAlertasIterator = tipoAlertas.iterator();
      while (tipoAlertasIterator.hasNext()) {
        Map map = CollectionFactory.createMap();
        TipoAlerta tipoAlerta = (TipoAlerta)tipoAlertasIterator.next();
        map.put("servicio", tipoAlerta.getDescription());
        map.put("serviceTypeID", String.valueOf(tipoAlerta.getBusinessPK()));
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

  /**
   * Fixed choice list of how far ahead of a due date to notify. Keys are the number of days
   * beforehand as text, '0' to '3', and values are Spanish labels with the accented i written as a
   * Unicode escape.
   */
  private Map getPeriodicidad() {
    Map periodicidad = CollectionFactory.createMap();
    periodicidad.put("0", "D\u00eda del vencimiento");
    periodicidad.put("1", "Un d\u00eda antes");
    periodicidad.put("2", "Dos d\u00edas antes");
    periodicidad.put("3", "Tres d\u00edas antes");
    return periodicidad;
  }

  /**
   * Returns the mail address stored in the operator's alert profile, or an empty string when the
   * query finds none. With several rows only the first is read. operatorID must parse as a decimal
   * long.
   */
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
  
  /**
   * Changes the mail address in the operator's alert profile and stores the profile only when the
   * value differs. The operator, the new address, a process description and any error message go
   * to the transaction log. An operator without a profile fails with 'No profile available' from
   * getUserProfile.
   */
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
      try {
        UserAlertProfile userProfile = getUserProfile(operatorID);
        // equals on the stored value decides. Identical strings skip the write. A stored null or
        // any different text sets the new address together with today's modification date.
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
      // The log is saved in the finally block, so both a successful update and a failed one leave
      // a log row. On failure the catch adds the error message before this runs.
      event.save(manager);
      if (!wasClosedTransaction) {
        loggerEJB.loggerSessionNotClosed(executorName);
      }
    }
  }

  /**
   * Loads the operator's UserAlertProfile entity for updating. Unlike buildProfile it requires a
   * row: none throws 'No profile available', and with several only the first is used. The snapshot
   * is logged to show the entries before any change.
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
   * Returns the operator's stored preferences as the profile's snapshot, a set of per-alert maps
   * that prepareProfile keys by serviceType, or an empty set when the operator has no profile.
   * updateUserProfile relies on that empty set to decide that a new profile must be built. The
   * flag is set right after the query, so the finally block cannot report for anything that fails
   * after that point.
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

  /**
   * Applies the alert preferences edited on screen. The stored snapshot and the submitted view are
   * compared by alert type into three key sets. New types get profile entries built from their
   * view maps, types present in both with a differing field get byMail, bySchedule and
   * beforehandDays copied onto the existing entry, and types missing from the view are removed.
   * The profile is stored only when a step changed it. The transaction log records the operator,
   * the view and any error.
   */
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
      // operatorID must parse as a long. The Operador is needed only to set the owner id on a
      // newly built profile.
      Operador operador = retrieveByPK(manager, Operador.class, new Long(operatorID));
      logOK(message);
      message = "Getting stored user profile";
      Set stored = buildProfile(operatorID);
      logOK(message);
      // View maps are keyed by their serviceType values, which the check methods treat as text.
      // The stored snapshot's keys are Long.
      Map viewProfile = prepareProfile(view);
      Set modified = check4Modified(stored, view);
      Set news = check4News(stored, view); 
      Set deleted = check4Deleted(stored, view);
      UserAlertProfile profile = null;
      // An empty snapshot is the only sign of a missing profile. An operator whose profile exists
      // but holds no entries therefore also gets a new UserAlertProfile here instead of the stored
      // one.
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
          // select(...).get(0) throws IndexOutOfBoundsException when no TipoAlerta has that
          // business key. That aborts the whole update through the outer catch.
          if (map.get("serviceType")!= null) {
            NamedQuery query = new NamedQuery(TipoAlerta.class, "view.by.businessPK");
            Map parameters = CollectionFactory.createMap();
            parameters.put("id", Long.valueOf(map.get("serviceType").toString()));
            query.setParameters(parameters);
            alertType = (TipoAlerta)select(manager, query).get(0);
          }
          // The entry is built from the submitted view map for this alert type and attached to the
          // profile. The store at the end persists it together with the profile.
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
            // Keys in modified are text, so each one is turned back into a Long to match the
            // entry's alert-type business key.
            if (entry.getAlertType().getBusinessPK().equals(new Long(key))) {
              Boolean byMail = (Boolean)map.get("byMail");
              Boolean byAgenda = (Boolean)map.get("bySchedule");
              // The view map must carry Boolean byMail and bySchedule and a Short beforehandDays,
              // otherwise these casts throw ClassCastException. Only fields whose values differ
              // are set, each with its own log line.
              Short beforehand = (Short)map.get("beforehandDays");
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
          // |= keeps changedProfile true once any removal succeeds. With deleted {'3','7'} and
          // only type 7 on the profile, false is OR-ed with true and the profile is stored.
          changedProfile |= profile.removeEntryForAlertType(new Long(key));
          logOK(message);
        }
      }
      // Without a change nothing is written, so resubmitting an unchanged screen leaves the
      // modification date as it was.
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
      throw e;
    } finally {
      // The log is saved in the finally block, so every outcome is recorded. On failure the catch
      // adds the error message before this runs.
      event.save(manager);
      if (!wasClosedTransaction) {
        loggerEJB.loggerSessionNotClosed(executorName);
      }
    }
  }

  /**
   * Returns, as text, the alert types that are present both in the stored snapshot and in the view
   * and whose maps differ in at least one field. Only the field names of the stored map are
   * compared, so a field present only in the view is ignored. If either side is empty the method
   * returns an empty set at once.
   */
  private Set check4Modified(Set stored, Set view) {
    logger.info("in checkModified()");
    String message = "";
    Set modified = CollectionFactory.createSet();
    Map storedProfile = prepareProfile(stored);
    Map viewProfile = prepareProfile(view);
    Set storedProfileKeys = storedProfile.keySet();
    Set viewProfileKeys = viewProfile.keySet();
    if ((!storedProfileKeys.isEmpty()) && (!viewProfileKeys.isEmpty())) { 
      Iterator storedProfileKeysIterator = storedProfileKeys.iterator();
      while (storedProfileKeysIterator.hasNext()) {
        // Stored keys are Long. Their text form is what the view lookup and the result use.
        String key = ((Long)storedProfileKeysIterator.next()).toString();
        if (viewProfileKeys.contains(key)) {
          Map storedAlertMap = (Map)storedProfile.get(new Long(key));
          Map viewAlertMap = (Map)viewProfile.get(key);
          Iterator keysIterator = storedAlertMap.keySet().iterator();
          while(keysIterator.hasNext()) {
            String mapKey = (String)keysIterator.next();
            message = "Comparing field:" + mapKey;
            // Both values are compared as text, so a stored Short 2 and a submitted '2' count as
            // equal. A null value also matches a missing one, because both print as 'null'.
            if (!String.valueOf(storedAlertMap.get(mapKey)).equals(String.valueOf(viewAlertMap.get(mapKey)))){
              logger.debug(message + "...........[ MODIFIED]");
              modified.add(key);
              // One differing field is enough to mark the type, so the remaining fields are
              // skipped.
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
  
  /**
   * Returns, as text, the alert types in the view that the stored snapshot lacks. Each view key is
   * parsed with new Long to look it up in the Long-keyed stored map, so a non-numeric serviceType
   * throws NumberFormatException. Example: view keys {'1','4'} checked against stored {1} give
   * {'4'}.
   */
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
      if (!storedProfileKeys.contains(new Long(key))) {
        logger.debug("New alert key " + key + " was selected");
        news.add(key);
      }
    }
    return news;
  }

  /**
   * Returns, as text, the stored alert types that the view no longer holds. The stored Long keys
   * are printed and looked up among the view's text keys. Example: stored {1,4} checked against
   * view {'1'} give {'4'}.
   */
  private Set check4Deleted(Set stored, Set view){
    Set deleted = CollectionFactory.createSet();
    Map storedProfile = prepareProfile(stored);
    Map viewProfile = prepareProfile(view);
    Set storedProfileKeys = storedProfile.keySet();
    Set viewProfileKeys = viewProfile.keySet();
    Iterator storedProfileKeysIterator = storedProfileKeys.iterator();
    while(storedProfileKeysIterator.hasNext()) {
      String key = String.valueOf(storedProfileKeysIterator.next());
      if (!viewProfileKeys.contains(key)) {
        logger.debug("Alert key " + key + " was deleted");
        deleted.add(key);
      }
    }
    return deleted;
  }

  /**
   * Keys a set of per-alert maps by each map's serviceType value and keeps that value's type. When
   * two maps share a serviceType, only the one met last stays.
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

  // Logs the request and, when bySchedule is set, sends one schedule message per operator.
  private void sendMessage(Set operatorsIds,
      Set adherentMails,
      String message,
      boolean bySecureMail,
      boolean bySchedule,
      String subject,
      String sender,
      Long operationId,
      Date dateToSendMessage,
      Map loggerMap) throws Exception {

    // Logging happens only when a logger map is given. bySecureMail is recorded here, but this
    // method sends no mail; callers that need mail send it themselves, as sendGenericMessage does.
    if (loggerMap != null) {
      TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
      event.log("operador-id-log", operatorsIds);
      event.log("mensaje", message);
      event.log("envio-por-mail", new Boolean(bySecureMail));
      event.log("envio-por-agenda", new Boolean(bySchedule));
      event.save(this.manager);
    }

    String task = "Sending schedule messages";

    // With bySchedule false nothing is sent and only the OK line is logged.
    if (bySchedule) {
      Set scheduleMessages = buildScheduleMessages(operatorsIds, message, subject, sender, operationId, dateToSendMessage);

      Iterator it = scheduleMessages.iterator();
      while (it.hasNext()) {
        ScheduleMessage msg = (ScheduleMessage) it.next();
        sendScheduleMessage(msg, loggerMap);
      }
    }
    
    logOK(task);
  }

  /**
   * Sends an administrator message to companies. Schedule messages go to the signing operators of
   * the given adherents, with sender 'Modulo administrador', no operation and the current time.
   * Secure mail goes to each address in adherentMails through the avisoGenerico template. The two
   * channels are independent, so either, both or neither may run.
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendGenericMessage(Set adherentesIds, 
      Set adherentMails, 
      String message, 
      boolean bySecureMail, 
      boolean bySchedule, 
      String subject,
      Map loggerMap) throws Exception {
    
    // The signing operators are resolved through the local AdherenteService obtained from
    // ServiceLocator. buildScheduleMessages later casts each element of the result to a Long
    // recipient.
    if (bySchedule) {
      Set signatoryOperators =
        ((AdherenteServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class)).findOperadoresFirmantesByAdherentes(adherentesIds);
      sendMessage(signatoryOperators, 
          adherentMails, 
          message, 
          bySecureMail, 
          bySchedule, 
          subject,
          "Modulo administrador", 
          null, 
          null, 
          loggerMap);
    }
    if (bySecureMail) {
      String task = "Sending mails";
      // Each template is sent with its own sendMail call, which logs the non-body fields and then
      // delivers the mail.
      Iterator it = getMailTemplates(adherentMails, message, subject).iterator();
      while (it.hasNext()) {
        MailTemplate template = (MailTemplate) it.next();
        sendMail(template, loggerMap);
      }
      logOK(task);
    }
  }

  /**
   * Sends a postdated-transfer notice to the schedule of each id in the set; sendMessage passes
   * the ids on as operator ids cast to Long. No mail goes out here even when bySecureMail is true,
   * because the flag is only logged. The notice carries operationId, so the schedule view can show
   * the operation's current state.
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendPosdatedOperationMessage(Set adherentIDs,
      String message, 
      boolean bySecureMail,
      boolean bySchedule,
      Long operationId,
      Map loggerMap) throws Exception {
    sendMessage(adherentIDs, 
        null, 
        message, 
        bySecureMail, 
        bySchedule, 
        "Aviso de transferencia postdatada",
        "Modulo administrador",
        operationId,
        null,
        loggerMap);
  }  

  /**
   * Same notice as sendPosdatedOperationMessage, but dated dateToSendMessage instead of the
   * current time; buildScheduleMessages keeps that date to whole seconds. bySecureMail is fixed to
   * false.
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendPosdatedOperationMessageWithDate(Set adherentIDs,
      String message, 
      boolean bySchedule,
      Long operationId,
      Date dateToSendMessage,
      Map loggerMap) throws Exception {
    sendMessage(adherentIDs, 
        null, 
        message, 
        false, 
        bySchedule, 
        "Aviso de transferencia postdatada",
        "Módulo administrador", 
        operationId,
        dateToSendMessage,
        loggerMap);
  }
  
  /**
   * Fixed-term deposit expiry notice for the schedule of each operator id, linked to operationId.
   * bySecureMail is only logged.
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendVencimientoMessage(Set adherentID,
      String message, 
      boolean bySecureMail,
      boolean bySchedule,
      Long operationId,
      Map loggerMap) throws Exception {
    sendMessage(adherentID,
        null, 
        message, 
        bySecureMail, 
        bySchedule,
        "Aviso de vencimiento de plazo fijo",
        "Módulo Administrador",
        operationId,
        null,
        loggerMap);
  }

  /**
   * Loan expiry notice, built and delivered like the other sendMessage wrappers; only the subject
   * and sender texts differ.
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendPrestamosVencimientoMessage(Set adherentID,
      String message, 
      boolean bySecureMail,
      boolean bySchedule,
      Long operationId,
      Map loggerMap) throws Exception {
    sendMessage(adherentID,
        null, 
        message, 
        bySecureMail, 
        bySchedule,
        "Aviso de vencimiento de préstamo",
        "Modulo administrador",
        operationId,
        null,
        loggerMap);
  }

  /**
   * Sends one schedule message of type TIPO_MENSAJE_FIRMAR_OPERACION to each operator in
   * operatorIDs, with the caller's subject, text and sender, linked to operationId. The message
   * type is fetched again for every operator, and each message is delivered separately through
   * sendScheduleMessage. Elements of the set must be Long.
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendOperationFrequencyMessage(Set operatorIDs,
      String sender, String messageSubject, String message, Long operationId, Map loggerMap) throws Exception {
    Iterator operatorIDsIterator = operatorIDs.iterator();
    while (operatorIDsIterator.hasNext()) {
      Long operatorId = (Long) operatorIDsIterator.next();
      ScheduleMessage dairyMessage = new ScheduleMessage();
      ScheduleMessageType messageType = this.retrieveByBusinessPK(this.manager, ScheduleMessageType.class,
           PKConstants.TIPO_MENSAJE_FIRMAR_OPERACION);
      dairyMessage.setType(messageType);
      Date today =  new Date(System.currentTimeMillis());
      // Formatting and then parsing back with a pattern that ends at seconds drops the
      // milliseconds: 10:15:30.789 is stored as 10:15:30.000.
      DateFormat format = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
      String tmp = format
          .format(today);
      Date date = format.parse(tmp);
      dairyMessage.setDate(date);
      dairyMessage.setSubject(messageSubject);
      dairyMessage.setMessage(message);
      dairyMessage.setFrom(sender);
      dairyMessage.setTo(operatorId);
      dairyMessage.setOperationId(operationId);
      sendScheduleMessage(dairyMessage, loggerMap);
    }
  }

  /**
   * Same per-operator delivery as sendOperationFrequencyMessage, but with type
   * TIPO_MENSAJE_AVISO_CAMBIO_FECHA_ACTIVACION and no operation id.
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendPaymentDateChangeMessage(Set operatorsIds,
      String sender, String messageSubject, String message, Map loggerMap) throws Exception {
    Iterator operatorsIterator = operatorsIds.iterator();
    while (operatorsIterator.hasNext()) {
    Long operatorId = (Long) operatorsIterator.next();
    ScheduleMessage dairyMessage = new ScheduleMessage();
    ScheduleMessageType messageType = this.retrieveByBusinessPK(this.manager, ScheduleMessageType.class,
      PKConstants.TIPO_MENSAJE_AVISO_CAMBIO_FECHA_ACTIVACION);
    dairyMessage.setType(messageType);
    Date today =  new Date(System.currentTimeMillis());
    DateFormat format = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
    String tmp = format
     .format(today);
    Date date = format.parse(tmp);
    dairyMessage.setDate(date);
    dairyMessage.setSubject(messageSubject);
    dairyMessage.setMessage(message);
    dairyMessage.setFrom(sender);
    dairyMessage.setTo(operatorId);
    sendScheduleMessage(dairyMessage, loggerMap);
    }
  }

  // Builds one mail template per address; the message is split into 250-character tags.
  private Set getMailTemplates(Set adherentMails, String message, String subject) throws Exception {
    // Each template is built separately, so every template's date and time fields reflect the
    // moment that template was built.
    String executorName = "ScheduleEJB.getMailTemplates";
    boolean wasClosedTransaction = false;

    try {
      Set templateSet = CollectionFactory.createSet();

      Iterator iterator = adherentMails.iterator();
      while (iterator.hasNext()) {
        String adherentMail = (String) iterator.next();
        // Each address gets its own avisoGenerico.html template. Apart from the timestamps,
        // ToAddress is the only field that differs between them.
        MailTemplate template = new CustomMailTemplate("avisoGenerico.html");
        template.setField("ToAddress", adherentMail);
        Date date = new Date(System.currentTimeMillis());
        DateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        String dateStr = dateFormatter.format(date);
        logger.info("Send date: " + dateStr);
        template.setField("MinSendDate", dateStr);
        // hh is SimpleDateFormat's 12-hour clock and no am/pm marker is added, so 14:05 is written
        // 02:05.
        DateFormat timeFormatter = new SimpleDateFormat("hh:mm");
        String time = timeFormatter.format(date);
        logger.info("Send time: " + time);
        template.setField("MinSendTime", time);
        template.setField("Subject", subject);

        new Date(System.currentTimeMillis());
        // Four or more pattern letters produce full names, so EEEEEEE and MMMMMMMMMM print the
        // whole weekday and month in the server's default locale.
        DateFormat formatter = new SimpleDateFormat("EEEEEEE dd 'de' MMMMMMMMMM 'del' yyyy", Locale.getDefault());
        String dateString = formatter.format(date);
        template.setField("tag0", dateString);
        // The body is cut into seven fixed slices for tag1 to tag7: 0-250, 250-500 and so on up to
        // 1500-1750, with tag7 taking everything from position 1500 on. A 300-character message
        // fills tag1 with its first 250 characters and tag2 with the last 50 plus padding, and
        // tag3 to tag7 get only padding. The substring calls need the padded text to be at least
        // 1500 characters long.
        String messageFull = StringUtils.rightPad(message, 1750);
        template.setField("tag1", messageFull.substring(0, 250));
        template.setField("tag2", messageFull.substring(250, 500));
        template.setField("tag3", messageFull.substring(500, 750));
        template.setField("tag4", messageFull.substring(750, 1000));
        template.setField("tag5", messageFull.substring(1000, 1250));
        template.setField("tag6", messageFull.substring(1250, 1500));
        template.setField("tag7", messageFull.substring(1500));
        templateSet.add(template);
      }
      wasClosedTransaction = true;
      return templateSet;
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
   * Creates one ScheduleMessage per operator id, all of type TIPO_MENSAJE_GENERICO and sharing
   * subject, text, sender and operationId, but does not deliver them. The set elements must be
   * Long. The type entity is fetched again for each recipient.
   */
  private Set buildScheduleMessages(Set operatorsIDs, 
      String message, 
      String msgSubject,
      String sender,
      Long operationId,
      Date dateToSendMessage) throws Exception {
    Set scheduleMessages = CollectionFactory.createSet();
    Iterator it = operatorsIDs.iterator();
    while(it.hasNext()) {
      Long destinatary = (Long) it.next();
      logger.info("Destinatary: " + destinatary);     
      ScheduleMessage scheduleMessage = new ScheduleMessage();
      ScheduleMessageType messageType = this.retrieveByBusinessPK(this.manager, ScheduleMessageType.class, PKConstants.TIPO_MENSAJE_GENERICO);
      scheduleMessage.setType(messageType);
      // The given send date is used when present, otherwise the current time. The format and parse
      // that follow trim it to whole seconds.
      Date today =  (dateToSendMessage != null) ? dateToSendMessage : new Date(System.currentTimeMillis());
      DateFormat format = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
      String tmp = format.format(today);
      Date date = format.parse(tmp);
      scheduleMessage.setDate(date);
      scheduleMessage.setSubject(msgSubject);
      scheduleMessage.setMessage(message);
      scheduleMessage.setFrom(sender);
      scheduleMessage.setTo(destinatary);
      scheduleMessage.setOperationId(operationId);
      scheduleMessages.add(scheduleMessage);
    }
    return scheduleMessages;
  }
  
  /**
   * Records the message text in the transaction log when a logger map that yields an event is
   * given, and then delivers the message through AlertsSender. Both null checks make logging
   * optional, so internal callers may pass a null map.
   */
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendScheduleMessage(ScheduleMessage message, Map loggerMap) throws Exception {
    if (loggerMap != null) {
      TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
      if (event != null) {
        event.log("mensaje", message.getMessage());
        event.save(this.manager);
      }
    }
    AlertsSender.getInstance().sendIsolateScheduleMessage(message);
  }
  
  /**
   * Returns the schedule messages the operator should see now, as view maps. A message whose
   * active flag is unset qualifies when its date falls in the allowed window. For ordinary
   * subjects the window is today only. For subjects starting 'Cambio de fecha' it is today plus
   * the number of days that periodicidad holds for that exact subject. Messages linked to an
   * operation also report whether its latest state is the cancelled one, plus that state's
   * description. adherenteID is only logged.
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public List getScheduleMessages(Long adherenteID, Long operatorId, Map periodicidad, Map loggerMap) throws Exception {
    TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
    event.log("adherente-id", adherenteID);
    event.log("operador-id", operatorId);
    event.log("periodicidad ", periodicidad);
    event.save(this.manager);
    String task = new String("Getting schedule messages for adherent id="
        + adherenteID + ", operator id=" + operatorId);
    logger.info(task);

    String executorName = "ScheduleEJB.getScheduleMessages";
    boolean wasClosedTransaction = false;

    try {
      List scheduleMessages = new LinkedList();

      task = "Running query ";
      NamedQuery query = new NamedQuery(ScheduleMessage.class,
          "scheduleMessage.view.byOperator");
      Map params = CollectionFactory.createMap();
      params.put("operadorID", operatorId);
      // The Operador is loaded only to log the operator id and its adherent's mainframe id.
      Operador operador = retrieveByPK(this.manager, Operador.class, operatorId);
      logger.info("Operador/Adherente: "+ operador.getId()+"/"+ operador.getAdherente().getIdMainframe());     
      logger.info("OperadorId: "+ operatorId);      
      query.setParameters(params);
      task += "NamedQuery=" + query.getQueryName() + "\n Parameters="
          + params.toString();
      scheduleMessages = select(this.manager, query);
      logOK(task);

      List otherList = new ArrayList();
      if (!scheduleMessages.isEmpty()) {
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        format.format(Calendar.getInstance().getTime());
        Iterator iter = scheduleMessages.iterator();
        while (iter.hasNext()) {
          ScheduleMessage element = (ScheduleMessage) iter.next();
          String tmp = format
              .format(element.getDate());
          int p = -1;
          // Window size in days: 0 for ordinary subjects, the configured value for date-change
          // notices, and -1 to exclude the message.
          if (!isExceptionCase(element.getSubject())) {
            p = 0;
          } else {
            try {
              // A subject missing from periodicidad makes get return null, and the toString call
              // on it then throws. A value that is not a number fails parseInt. Both cases fall
              // back to -1, which canInsert rejects.
              p = Integer.parseInt(periodicidad.get(element.getSubject())
                  .toString());
            } catch (NumberFormatException e) {
              logger.error("", e);
              p = -1;
            } catch (Exception e) {
              logger.error("", e);
              p = -1;
            }
          }
          logger.info("Fecha: " + tmp + " Asunto del mensaje: "
              + element.getSubject() + " periodicidad: " + p);
          // Messages whose active flag is set are never listed, whatever their date.
          if (element.getActive() == null && canInsert(tmp, p)) {
            otherList.add(element);
          }
        }
      }
      task = "Formatting data";
      List viewList = new LinkedList();
      Iterator messageIterator = otherList.iterator();

      while (messageIterator.hasNext()) {
        ScheduleMessage message = (ScheduleMessage) messageIterator.next();
        Map map = CollectionFactory.createMap();
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        String tmp = format.format(message.getDate());
        if(message.getOperationId() != null){
          // If the operation id no longer resolves, the two state keys are left out of the map,
          // but the message is still listed.
          Operacion operacion = retrieveByPK(manager, Operacion.class, message.getOperationId());
          if(operacion != null){
            EstadoOperacion estadoOperacion = retrieveByPK(manager, EstadoOperacion.class, operacion.getUltimoEstadoId());
            TipoEstado tipoEstado = estadoOperacion.getTipoEstado();
            // True only when the latest state's business key equals ESTADO_OPERACION_CANCELADA.
            map.put("operacionCancelada", new Boolean(tipoEstado.getBusinessPK().equals(PKConstants.ESTADO_OPERACION_CANCELADA)));
            map.put("estadoOperacion", tipoEstado.getDescripcion());
          }
        }       
        map.put("fecha", tmp);
        map.put("titulo", message.getSubject());
        map.put("msgID", message.getId());
        map.put("message", message.getMessage());
        viewList.add(map);
      }
      logOK(task);
      wasClosedTransaction = true;

      return viewList;
    } catch (Exception e) {
      logger.info(task + ".............[ FAIL ]\n");
      logger.error(e.getMessage(), e);
      wasClosedTransaction = true;

      throw e;
    } finally {
      if (!wasClosedTransaction) {
        loggerEJB.loggerSessionNotClosed(executorName);
      }
    }
  }

  // Subject when 'Cambio de fecha'
  
  private boolean isExceptionCase(String subject) {
    // Date-change notices are recognised only by this subject prefix. A null subject throws
    // NullPointerException.
    return subject.startsWith("Cambio de fecha");
  }

  // True when the date falls between today and today plus periodicidad days.
  private boolean canInsert(String date, int periodicidad) {
    if (periodicidad == -1) {
      return false;
    }

    boolean b = false;
    boolean init = true;
    try {
      DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
      Date dateParse = format.parse(date);
      Calendar calendar = Calendar.getInstance();
      // The loop walks through today, today+1 and so on up to today+periodicidad. The first pass
      // adds i, which is 0, and every later pass adds one day. With periodicidad 2 the candidate
      // days are today, tomorrow and the day after; with 0 it is only today.
      for (int i = 0; i <= periodicidad; i++) {
        calendar.add(Calendar.DAY_OF_YEAR, (init) ? i : 1);
        // Formatting and parsing with dd/MM/yyyy drops the time of day, so the comparison is by
        // calendar day only.
        Date today = format.parse(format.format(calendar.getTime()));
        logger.info("Fecha obtenida (calendar.DAY_OF_YEAR + 1): "
            + today.toString() + " Fecha recibida (dateParse: " + dateParse);
        if (today.compareTo(dateParse) == 0) {
          b = true;
        }
        init = false;
      }
    } catch (ParseException pe) {
      // A date text that does not parse is logged and leaves the result false.
      logger.error("", pe);
    }
    return b;
  }

  /**
   * Returns the subject and body of one schedule message plus an empty fields map for the detail
   * view. messageID must parse as a decimal long. The logger map must yield an event, because the
   * event is used without a check.
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public Map getScheduleMessageDetails(String messageID, Map loggerMap) throws Exception {
    logger.info("Getting message " + messageID + " details");

    TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
    event.log("id", messageID);
    event.save(this.manager);

    Map map = CollectionFactory.createMap();

    String executorName = "ScheduleEJB.getScheduleMessageDetails";
    boolean wasClosedTransaction = false;

    try {
      ScheduleMessage message = retrieveByPK(this.manager, ScheduleMessage.class, new Long(messageID));
      map.put("subject", message.getSubject());
      map.put("body", message.getMessage());
      map.put("fields", CollectionFactory.createMap());
      wasClosedTransaction = true;

      return map;
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      wasClosedTransaction = true;

      throw e;
    } finally {
      if (!wasClosedTransaction) {
        loggerEJB.loggerSessionNotClosed(executorName);
      }
    }
  }

  /**
   * Returns the Operador entities whose alert profile contains the TipoAlerta with business key
   * alertType. Every profile is loaded and tested in memory, and each match costs one Operador
   * lookup.
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public Set getSuscriptedOperatorsOnAlert(Long alertType) throws Exception {
    logger.info("in getSuscriptedOperatorsOnAlert()");
    String executorName = "ScheduleEJB.getSuscriptedOperatorsOnAlert";
    boolean wasClosedTransaction = false;

    try {

      NamedQuery query = new NamedQuery(UserAlertProfile.class,
      "userProfile.view.all");
      Map params = CollectionFactory.createMap();
      query.setParameters(params);
      List userProfileList = select(this.manager, query);
      Set operatorSet = CollectionFactory.createSet();
      Iterator profileIterator = userProfileList.iterator();
      TipoAlerta alertTypeObject = retrieveByBusinessPK(this.manager, TipoAlerta.class, alertType);
      while (profileIterator.hasNext()) {
        UserAlertProfile profile = (UserAlertProfile) profileIterator.next();
        if (profile.contains(alertTypeObject)) {
          Operador operador = retrieveByPK(this.manager, Operador.class, profile.getOperador());
          operatorSet.add(operador);
        }
      }

      wasClosedTransaction = true;

      return operatorSet;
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
   * Starts the alert batch held by the AlertsSender singleton; this bean only starts it and logs.
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendAlerts() throws Exception {

    logger.info("Sending alerts to users");
    String executorName = "ScheduleEJB.sendAlerts";

    AlertsSender alertsSender = AlertsSender.getInstance();
    alertsSender.sendAlerts();

  }

	private String fillTemplateMessageForAlertType(TipoAlerta tipoAlerta, Map alertData) throws Exception {
		final String executorName = "ScheduleEJB.fillTemplateMessageForAlertType";
		boolean wasClosedTransaction = false;
		try {
			String alertMessageTemplate = tipoAlerta.getScheduleMessageTemplateBody();
			String returnString = "";
			if (tipoAlerta.getBusinessPK().equals(PKConstants.TIPO_ALERTA_VENCIMIENTO_PLAZO_FIJO)) {
				returnString = "\n" + alertMessageTemplate.replaceAll("@nroCertificado@", (String) alertData.get("nroCertificado"));
				String dateString = (String) alertData.get("fechaVencimiento");
				DateFormat formatter = new SimpleDateFormat("yyMMdd");
				try {
					Date date = formatter.parse(dateString);
					formatter = new SimpleDateFormat("dd/MM/yyyy");
					String fechaVto = formatter.format(date);
					returnString = returnString.replaceAll("@fechaVencimiento@", fechaVto);
				} catch (ParseException e) {
					logger.error("Error al parsear la fecha de vencimiento", e);
				}
				String alertDataImporteString = (String) alertData.get("montoTotal");
				// montoTotal must be numeric text, otherwise new Double throws
				// NumberFormatException and the outer catch logs and rethrows it.
				double importe = (new Double(alertDataImporteString)).doubleValue();
				String alertDataCurrency = (String) alertData.get("tipoMoneda");
				// The backslash stops replaceAll from reading the dollar sign as a group
				// reference. The text therefore receives ($) for tipoMoneda P and (U$S) otherwise:
				// montoTotal '1500.5' with P becomes '($)1500.5'.
				String currency = alertDataCurrency.equals("P") ? "(\\$)" : "(U\\$S)";
				logger.info("Currency: " + currency);
				String importeString = currency + String.valueOf(importe);
				logger.info("replace String for importe: " + importeString);
				returnString = returnString.replaceAll("@importe@", importeString);
				logger.info("return String before thirth replacement: " + returnString);
			} else if (tipoAlerta.getBusinessPK().equals(PKConstants.TIPO_ALERTA_VENCIMIENTO_CUOTA_PRESTAMO)) {

			}
			wasClosedTransaction = true;
			return returnString;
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
	 * Writes the step text with the OK marker at info level. logFAIL below does the same with FAIL
	 * at error level.
	 */
	private void logOK(String message) {
		logger.info(message + ".............[ OK ]\n");
	}

	private void logFAIL(String message) {
		logger.error(message + ".............[ FAIL ]\n");
	}

	/**
	 * Batch entry point that runs without a transaction (NOT_SUPPORTED). It logs the start and end
	 * times around sendAlerts, and on failure logs and rethrows. The call goes to this, not
	 * through the container, so the transaction attribute on sendAlerts is not applied.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public void execute() throws Exception {
		logger.info("Starting Generation of \"Alert\" at: " + new Date(System.currentTimeMillis()));
		try {
			sendAlerts();
			logger.info("Generation of \"Alert\" OK at: " + new Date(System.currentTimeMillis()));
		} catch (Exception e) {
			logger.error("Generation of \"Alert\" failed at: " + new Date(System.currentTimeMillis()), e);
			throw e;
		}
	}

	/**
	 * Returns the operator's contact data for the agenda screen. It starts with the adherent's
	 * company name and the operator's full name. It then adds the profile id, mobile carrier id,
	 * mobile and landline numbers, mail, mail format and three Boolean flags. Missing values
	 * become '', 0 or FALSE. An operator without a profile gets agendaId 0, which
	 * setUserInfoAgenda reads as a request to create one. Long.decode also accepts the 0x and #
	 * hexadecimal forms.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Map getUserInfoAgenda(String operatorId, Map loggerMap) throws Exception {
		final String executorName = "ScheduleEJB.getUserInfoAgenda";
		boolean wasClosedTransaction = false;
		try {
			String message = "Leyendo User_Alert_Profile";
			UserAlertProfile perfil = null;
			Map userInfo = CollectionFactory.createMap();

			// obtengo el usuario y agrego los datos generales faltantes al userInfo
			com.dorberio.cbank.domain.adherente.Operador oper = retrieveByPK(manager, com.dorberio.cbank.domain.adherente.Operador.class, Long.decode(operatorId));
			userInfo.put("agendaConfServicioAdhDesc", oper.getAdherente().getRazonSocial());
			userInfo.put("agendaConfServicioOperDesc", oper.getName() + " " + oper.getLastName());
			NamedQuery query = new NamedQuery(UserAlertProfile.class, "userProfile.byOperator");
			Map params = CollectionFactory.createMap();
			params.put("operatorID", Long.decode(operatorId));
			query.setParameters(params);
			List perfiles = null;
			try {
				perfiles = select(manager, query);
			} catch (Exception e) {
				logger.error(message + ".............[ FAIL ]\n", e);
				throw new Exception("No se pueden obtener las empresas de telefonia celular");
			}
			// Only the first profile found is used.
			if (perfiles.iterator().hasNext())
				perfil = (UserAlertProfile) perfiles.iterator().next();
			if (perfil != null) {
				userInfo.put("agendaId", perfil.getId());
				// The carrier is reported by its id, or 0 when the profile has none.
				userInfo.put("agendaEmpresaCelular", (perfil.getCelularEmpresa() != null) ? perfil.getCelularEmpresa().getId() : new Long(0));
				userInfo.put("agendaAreaCelular", (perfil.getCelularCodArea() != null) ? perfil.getCelularCodArea() : "");
				userInfo.put("agendaNumeroCelular", (perfil.getCelularNumero() != null) ? perfil.getCelularNumero() : "");
				userInfo.put("mailAddress", (perfil.getMailAddress() != null) ? perfil.getMailAddress() : "");
				userInfo.put("agendaFormatoEmail", (perfil.getFormatoMail() != null) ? perfil.getFormatoMail() : "");
				userInfo.put("agendaAreaTelefono", (perfil.getTelefonoCodArea() != null) ? perfil.getTelefonoCodArea() : "");
				userInfo.put("agendaNumeroTelefono", (perfil.getTelefonoNumero() != null) ? perfil.getTelefonoNumero() : "");
				userInfo.put("agendaRecibirComunicaciones", (perfil.getRecibirComunicBanco() != null) ? perfil.getRecibirComunicBanco() : Boolean.FALSE);
				userInfo.put("agendaAceptaterminos", (perfil.getAceptaTerminos() != null) ? perfil.getAceptaTerminos() : Boolean.FALSE);
				userInfo.put("agendaCertificado", (perfil.getCertificado() != null) ? perfil.getCertificado() : Boolean.FALSE);
			} else {
				userInfo.put("agendaId", new Long(0));
				userInfo.put("agendaEmpresaCelular", new Long(0));
				userInfo.put("agendaAreaCelular", "");
				userInfo.put("agendaNumeroCelular", "");
				userInfo.put("mailAddress", "");
				userInfo.put("agendaFormatoEmail", "");
				userInfo.put("agendaAreaTelefono", "");
				userInfo.put("agendaNumeroTelefono", "");
				userInfo.put("agendaRecibirComunicaciones", Boolean.FALSE);
				userInfo.put("agendaAceptaterminos", Boolean.FALSE);
				userInfo.put("agendaCertificado", Boolean.FALSE);
			}
			wasClosedTransaction = true;
			return userInfo;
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
	 * Saves the agenda contact screen into a UserAlertProfile. When called through the container
	 * it runs in a new transaction (REQUIRES_NEW), so it commits whatever the caller's outcome.
	 * agendaId null or 0 creates a profile, and any other value loads that profile. Every field is
	 * overwritten from the map, nulls included, except agendaCertificado, which changes only when
	 * present. operadorId and agendaEmpresaCelular must be Long values.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void setUserInfoAgenda(Map userInfo, Map loggerMap) throws Exception {
		final String executorName = "ScheduleEJB.setUserInfoAgenda";
		boolean wasClosedTransaction = false;
		UserAlertProfile perfil = null;
		Long perfilId = (Long) userInfo.get("agendaId");
		try {
			if ((perfilId != null) && (perfilId.longValue() != 0)) {
				perfil = retrieveByPK(manager, UserAlertProfile.class, perfilId);
			} else {
				perfil = new UserAlertProfile();
			}
			String message = "Actualizando User_Alert_Profile";
			perfil.setOperador((Long) userInfo.get("operadorId"));
			perfil.setMailAddress((String) userInfo.get("mailAddress"));
			perfil.setFormatoMail((String) userInfo.get("agendaFormatoEmail"));
			Long empresaCelularId = (Long) userInfo.get("agendaEmpresaCelular");
			// The carrier id from the screen is resolved to its entity before it is set on the
			// profile.
			EmpresaCelular empresaCel = retrieveByPK(manager, EmpresaCelular.class, empresaCelularId);
			perfil.setCelularEmpresa(empresaCel);
			perfil.setCelularCodArea((String) userInfo.get("agendaAreaCelular"));
			perfil.setCelularNumero((String) userInfo.get("agendaNumeroCelular"));
			perfil.setTelefonoCodArea((String) userInfo.get("agendaAreaTelefono"));
			perfil.setTelefonoNumero((String) userInfo.get("agendaNumeroTelefono"));
			perfil.setRecibirComunicBanco((Boolean) userInfo.get("agendaRecibirComunicaciones"));
			perfil.setAceptaTerminos((Boolean) userInfo.get("agendaAceptaterminos"));
			if (userInfo.get("agendaCertificado") != null)
				perfil.setCertificado((Boolean) userInfo.get("agendaCertificado"));
			store(manager, perfil);
			logOK("UserAlertProfile actualizado.");
			wasClosedTransaction = true;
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
	 * Lists the mobile carriers as id and description maps, in query order, for the carrier
	 * selector.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List getEmpresasCelular(Map loggerMap) throws Exception {
		final String executorName = "ScheduleEJB.getEmpresasCelular";
		boolean wasClosedTransaction = false;
		try {
			String message = "Leyendo Empresas_Celular";
			NamedQuery query = new NamedQuery(EmpresaCelular.class, "empresa.celular.view.all");
			Map params = CollectionFactory.createMap();
			query.setParameters(params);
			List empresas = null;
			try {
				empresas = select(manager, query);
			} catch (Exception e) {
				logger.error(message + ".............[ FAIL ]\n", e);
				throw new Exception("No se pueden obtener las empresas de telefonia celular");
			}
			Iterator iterator = empresas.iterator();
			EmpresaCelular empresa = null;
			List returnList = CollectionFactory.createList();
			while (iterator.hasNext()) {
				empresa = (EmpresaCelular) iterator.next();
				Map map = CollectionFactory.createMap();
				map.put("empresaCelularId", empresa.getId());
				map.put("empresaCelularDesc", empresa.getDescripcion());
				returnList.add(map);
			}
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

	/**
	 * Lists every information medium as an id and description map. A query failure surfaces as a
	 * plain Exception with a Spanish message.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List getMediosInformacion(Map loggerMap) throws Exception {
		final String executorName = "ScheduleEJB.getMediosInformacion";
		boolean wasClosedTransaction = false;
		try {
			String message = "Leyendo Medios de informacion";
			NamedQuery query = new NamedQuery(com.dorberio.cbank.domain.agenda.AgnMedioInformacion.class, "agenda.medio.informacion.view.all");
			Map params = CollectionFactory.createMap();
			query.setParameters(params);
			List mediosInf = null;
			try {
				mediosInf = select(manager, query);
			} catch (Exception e) {
				logger.error(message + ".............[ FAIL ]\n", e);
				throw new Exception("No se pueden obtener los medios de informacion.");
			}
			Iterator itMedios = mediosInf.iterator();
			com.dorberio.cbank.domain.agenda.AgnMedioInformacion medio = null;
			List returnList = CollectionFactory.createList();
			while (itMedios.hasNext()) {
				medio = (com.dorberio.cbank.domain.agenda.AgnMedioInformacion) itMedios.next();
				Map medioMap = CollectionFactory.createMap();
				medioMap.put("agendaMedioInfId", medio.getId());
				medioMap.put("agendaMedioInfDesc", medio.getDescripcion());
				returnList.add(medioMap);
			}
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

	/**
	 * Returns one agenda service's fields under the agendaServicio keys the screens use. A null
	 * observation becomes ''. servicioId is the primary key, not the business key.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Map getServicioPorId(Long servicioId, Map loggerMap) throws Exception {
		final String executorName = "ScheduleEJB.getServicioPorId";
		boolean wasClosedTransaction = false;
		try {
			String message = "Buscando servicio.";
			AgnServicio servicio = retrieveByPK(manager, AgnServicio.class, servicioId);
			Map servMap = CollectionFactory.createMap();
			servMap.put("agendaServicioId", servicio.getId());
			servMap.put("agendaServicioBusinessPK", servicio.getBusinessPK());
			servMap.put("agendaServicioDesc", servicio.getDescripcion());
			servMap.put("agendaServicioImpMax", servicio.getConImporteMaximo());
			servMap.put("agendaServicioImpMin", servicio.getConImporteMinimo());
			servMap.put("agendaServicioAlerta", servicio.getEsAlerta());
			servMap.put("agendaServicioPorCuenta", servicio.getPorCuenta());
			servMap.put("agendaServicioObs", (servicio.getObservacion() != null) ? servicio.getObservacion() : "");
			wasClosedTransaction = true;
			return servMap;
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
	 * Lists the services with the given alert flag and adherent type, using the same keys as
	 * getServicioPorId but without the observation. getUserConfAgendaAllServices reads
	 * agendaServicioId, agendaServicioDesc and agendaServicioPorCuenta from these maps.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List getServiciosPorAlerta(Boolean deAlerta, Map loggerMap, Long tipoAdh) throws Exception {
		final String executorName = "ScheduleEJB.getServiciosPorAlerta";
		boolean wasClosedTransaction = false;
		try {
			String message = "Leyendo Servicios por Alerta.";
			NamedQuery query = new NamedQuery(AgnServicio.class, "agenda.servicio.por.alerta");
			Map params = CollectionFactory.createMap();
			params.put("esAlerta", deAlerta);
			params.put("tipoAdh", tipoAdh);
			query.setParameters(params);
			List servicios = null;
			try {
				servicios = select(manager, query);
			} catch (Exception e) {
				logger.error(message + ".............[ FAIL ]\n", e);
				throw new Exception("No se pueden obtener los servicios.");
			}
			Iterator itServ = servicios.iterator();
			AgnServicio servicio = null;
			List returnList = CollectionFactory.createList();
			while (itServ.hasNext()) {
				servicio = (AgnServicio) itServ.next();
				Map servMap = CollectionFactory.createMap();
				servMap.put("agendaServicioId", servicio.getId());
				servMap.put("agendaServicioBusinessPK", servicio.getBusinessPK());
				servMap.put("agendaServicioDesc", servicio.getDescripcion());
				servMap.put("agendaServicioImpMax", servicio.getConImporteMaximo());
				servMap.put("agendaServicioImpMin", servicio.getConImporteMinimo());
				servMap.put("agendaServicioAlerta", servicio.getEsAlerta());
				servMap.put("agendaServicioPorCuenta", servicio.getPorCuenta());
				returnList.add(servMap);
			}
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

	/**
	 * Creates or updates the AgnServicio identified by agendaServicioBusinessPK in the map. No
	 * match builds a new service from the map, a match is updated from it, and the result is
	 * stored either way. The map and any error go to the transaction log, which is saved in the
	 * finally block whatever the outcome.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void storeAgnServicio(Map servicioMap, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("informacion-a-almacenar", servicioMap);
		event.log("descripcion-proceso", "Guardando un AgnServicio");
		final String executorName = "ScheduleEJB.storeAgnServicio";
		boolean wasClosedTransaction = false;
		try {
			Long servicioPK = (Long) servicioMap.get("agendaServicioBusinessPK");
			AgnServicio servicio = retrieveByBusinessPK(manager, AgnServicio.class, servicioPK);
			if (servicio == null) {
				servicio = new AgnServicio(servicioMap);
			} else {
				servicio.update(servicioMap);
			}
			store(manager, servicio);
			wasClosedTransaction = true;
		} catch (Exception e) {
			logger.error("", e);
			event.log("error", e.getMessage());
			wasClosedTransaction = true;
			throw e;
		} finally {
			event.save(manager);
			if (!wasClosedTransaction) {
				loggerEJB.loggerSessionNotClosed(executorName);
			}
		}
	}

	/**
	 * Returns true when any service carries businessPK.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public boolean existAgnServicioBusinessPK(Long businessPK, Long servicioId, Map loggerMap) throws Exception {
		final String executorName = "ScheduleEJB.existAgnServicioBusinessPK";
		boolean wasClosedTransaction = false;
		try {
			String message = "Leyendo Servicios por businessPK.";
			boolean result = false;
			NamedQuery query = new NamedQuery(AgnServicio.class, "agenda.servicio.por.businessPK");
			Map params = CollectionFactory.createMap();
			params.put("businessPK", businessPK);
			query.setParameters(params);
			List servicios = null;
			try {
				servicios = select(manager, query);
			} catch (Exception e) {
				logger.error(message + ".............[ FAIL ]\n", e);
				throw new Exception("No se pueden obtener los servicios por PK.");
			}
			if (servicios.iterator().hasNext())
				result = true;
			wasClosedTransaction = true;
			return result;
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
	 * Describes how a service may be scheduled on one medium. The first query gives the allowed
	 * periodicity values as maps of id, description and business key. The second gives the
	 * periodicity type with its morning/afternoon flag, id, business key and description. The type
	 * query must return a row; with none, next() throws and the call fails with the Spanish 'tipo
	 * de periodicidad' message.
	 */
	private Map getPeriodicidadMedioInf(Long servicioId, Long medioInfId) throws Exception {
		final String executorName = "ScheduleEJB.getPeriodicidadMedioInf";
		boolean wasClosedTransaction = false;
		try {
			String message = "Leyendo Periodicidad del servicio para un medio de informacion";
			NamedQuery query = new NamedQuery(AgnServicioMedioInf.class, "agenda.servicio.medio.inf.por.servicio.medio.valores");
			Map params = CollectionFactory.createMap();
			params.put("servicio", servicioId);
			params.put("medioInf", medioInfId);
			query.setParameters(params);
			List valoresPeriod = null;
			try {
				valoresPeriod = select(manager, query);
			} catch (Exception e) {
				logger.error(message + ".............[ FAIL ]\n", e);
				throw new Exception("No se pueden obtener los valores de periodicidad ");
			}
			Iterator iterator = valoresPeriod.iterator();
			AgnValorPeriodicidad valor = null;
			List listaValores = CollectionFactory.createList();
			while (iterator.hasNext()) {
				valor = (AgnValorPeriodicidad) iterator.next();
				Map valorMap = CollectionFactory.createMap();
				valorMap.put("agendaValorPeriodicidadId", valor.getId());
				valorMap.put("agendaValorPeriodicidadDesc", valor.getDescripcion());
				valorMap.put("agendaValorPeriodicidadBusinessPK", valor.getBusinessPK());
				listaValores.add(valorMap);
			}
			query = new NamedQuery(AgnServicioMedioInf.class, "agenda.servicio.medio.inf.por.servicio.medio.tipo");
			params = CollectionFactory.createMap();
			params.put("servicio", servicioId);
			params.put("medioInf", medioInfId);
			query.setParameters(params);
			List tiposPeriod = null;
			try {
				tiposPeriod = select(manager, query);
			} catch (Exception e) {
				logger.error(message + ".............[ FAIL ]\n", e);
				throw new Exception("No se puede obtener el tipo de periodicidad ");
			}
			AgnTipoPeriodicidad tipoPeriod = (AgnTipoPeriodicidad) tiposPeriod.iterator().next();
			Map returnMap = CollectionFactory.createMap();
			returnMap.put("agendaMedioInfPeriodValores", listaValores);
			returnMap.put("agendaMedioInfMananaTarde", tipoPeriod.getMananaTarde());
			returnMap.put("agendaTipoPeriodicidadId", tipoPeriod.getId());
			returnMap.put("agendaTipoPeriodicidadBusinessPK", tipoPeriod.getBusinessPK());
			returnMap.put("agendaTipoPeriodicidadDesc", tipoPeriod.getDescripcion());
			wasClosedTransaction = true;
			return returnMap;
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
     * Returns every periodicity value as a map from id to description, for label lookups.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Map getPeriodicValores(Map loggerMap) throws Exception {
        String executorName = "scheduleEJB.getPeriodicValores";
        boolean wasClosedTransaction = false;

        Map result;
        try {
            NamedQuery query = new NamedQuery(AgnValorPeriodicidad.class, "valor.periodicidad.view.all");
            query.setParameters(CollectionFactory.createMap());
            List list = select(manager, query);


            result = new HashMap();

            for (Iterator it = list.iterator(); it.hasNext();) {
                AgnValorPeriodicidad valorPeriodicidad = (AgnValorPeriodicidad) it.next();
                result.put(valorPeriodicidad.getId(), valorPeriodicidad.getDescripcion());
            }
            wasClosedTransaction = true;
        }
        catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;

        }
        finally {
            if(!wasClosedTransaction){
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }

        return result;


    }

    /**
     * Returns the periodicity values of the type whose business key is tipoPeriodic, each as a map
     * that holds only its id. The type must exist, because its id is read without a check to fill
     * the query parameter.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List getPeriodicValores(Map loggerMap, Long tipoPeriodic) throws Exception {
        String executorName = "scheduleEJB.getPeriodicValores";
        List result = CollectionFactory.createList();
        boolean wasClosedTransaction = false;

        try {
            String message = "Leyendo Servicios";

            AgnTipoPeriodicidad tipoPeriodicidad =
                retrieveByBusinessPK(manager, AgnTipoPeriodicidad.class, tipoPeriodic);

            NamedQuery query = new NamedQuery(AgnValorPeriodicidad.class, "agenda.valores.periodicidad");
            Map params = CollectionFactory.createMap();
            params.put("param", tipoPeriodicidad.getId());
            query.setParameters(params);

            List valores = null;
            try {
                valores = select(manager, query);

                if (!valores.isEmpty()) {
                    Iterator i = valores.iterator();
                    while (i.hasNext()) {
                        AgnValorPeriodicidad agnValorPeriodicidad = (AgnValorPeriodicidad) i.next();
                        Map valorPeriodicidad = CollectionFactory.createMap();
                        valorPeriodicidad.put("agendaValorPeriodicidadId", agnValorPeriodicidad.getId());
                       
                        result.add(valorPeriodicidad);
                    }
                }
            }
            catch (Exception e) {
                logger.error(message + ".............[ FAIL ]\n", e);
                throw new Exception("No se pueden obtener los servicios.");
            }


            wasClosedTransaction = true;
            return result;

        }
        catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;

        }
        finally {
            if(!wasClosedTransaction){
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }

    }
    
    
    
    /**
     * Returns the operator's configuration for every agenda service, keyed by service id as text.
     * A service configured per account maps to a list with one entry per account, built by
     * getConfServicioCuentas. Any other service maps to the single service-wide map from
     * getConfServicio. Each entry lists only the media that the operator can use and the service
     * offers.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Map getUserConfAgenda(String operatorId, Map loggerMap) throws Exception {
        
        String executorName = "ScheduleEJB.getUserConfAgenda(oper)";
        boolean wasClosedTransaction = false;
        
        try {
            String message = "Leyendo Servicios";
            
            NamedQuery query = new NamedQuery(AgnServicio.class, "agenda.servicio.view.all");
            Map params = CollectionFactory.createMap();
            query.setParameters(params);
            
            List servicios = null;
            try {
                servicios = select(manager, query);
            }
            catch (Exception e) {
                logger.error(message + ".............[ FAIL ]\n", e);
                throw new Exception("No se pueden obtener los servicios.");
            }
            Map returnMap = CollectionFactory.createMap();
            Iterator iteratorServ = servicios.iterator();
            while (iteratorServ.hasNext()) {
                AgnServicio servicio = (AgnServicio) iteratorServ.next();
                if (servicio.getPorCuenta().booleanValue()) {
                    returnMap.put(servicio.getId().toString(), 
                                  getConfServicioCuentas(operatorId, servicio.getId(), loggerMap));
                } else {
                    returnMap.put(servicio.getId().toString(), getConfServicio(operatorId, servicio.getId(), loggerMap));
                }
                
                
            }
            wasClosedTransaction = true;
            return returnMap;
            
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;
            
        } finally {
            if(!wasClosedTransaction){
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }

    }

    /**
     * Same lookup for one service, but the result's shape depends on the kind of service. A
     * per-account service comes back wrapped as {service id as text: list}. A service-wide one
     * returns the getConfServicio map itself, with no wrapping key.
     */
    public Map getUserConfAgenda(String operatorId, Long servicioId, Map loggerMap) throws Exception {
        
        String executorName = "ScheduleEJB.getUserConfAgenda(oper, serv)";
        boolean wasClosedTransaction = false;
        
        try {
            String message = "Leyendo conf de agenda para un servicio";
            Map returnMap = CollectionFactory.createMap();
            AgnServicio servicio = retrieveByPK(manager, AgnServicio.class,servicioId);
            if (servicio.getPorCuenta().booleanValue()) {
                returnMap.put(servicio.getId().toString(), 
                                  getConfServicioCuentas(operatorId, servicio.getId(), loggerMap));
            }else{
                returnMap=getConfServicio(operatorId, servicio.getId(), loggerMap);
            }
            wasClosedTransaction = true;
            return returnMap;
            
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;
            
        } finally {
            if(!wasClosedTransaction){
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }

    }
    /**
     * Configuration of one service for one account, exactly as getConfServCuenta builds it.
     */
    public Map getUserConfAgenda(String operatorId, Long servicioId,Long cuentaId, Map loggerMap) throws Exception {
        
        String executorName = "ScheduleEJB.getUserConfAgenda(oper, serv, cuenta)";
        boolean wasClosedTransaction = false;
        
        try {
            String message = "Leyendo conf de agenda para un servicio y cuenta";
            Map returnMap = getConfServCuenta(operatorId, servicioId,cuentaId);
            wasClosedTransaction = true;
            return returnMap;
            
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;
            
        } finally {
            if(!wasClosedTransaction){
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }
    
    } 

    /**
     * Returns one getConfServCuenta map per account. The accounts are those OperatorService
     * returns for the operator with the 'informacionRecibir' filter and both flags false. Each
     * account map carries its id as decimal text under the key id.
     */
    private Collection getConfServicioCuentas(String operatorId, Long servicioId,
                                                          Map loggerMap) throws Exception {
        String executorName = "ScheduleEJB.getConfServicioCuentas";
        boolean wasClosedTransaction = false;

        try {
            String message = "Leyendo configuracion de un operador para un servicio y todas sus cuentas";
            List returnList = CollectionFactory.createList();
            
            OperatorServiceLocal operadorEJB = (OperatorServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperatorService.class);
            Collection cuentasOperador = operadorEJB.getAccounts(Long.decode(operatorId), "informacionRecibir", Boolean.FALSE, Boolean.FALSE,loggerMap);
            Iterator iter = cuentasOperador.iterator();
            while (iter.hasNext()) {
                Map cuenta = (Map)iter.next();
                Long cuentaId = Long.decode((String)cuenta.get("id"));
                Map confMap = getConfServCuenta(operatorId, servicioId, cuentaId);
                returnList.add(confMap);
            }
            
            wasClosedTransaction = true;
            return returnList;

        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;
            
        } finally {
            if(!wasClosedTransaction){
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }
    }
    /**
     * Like getConfServicioCuentas, but driven by stored rows. An account appears only when the
     * operator has medium rows for it. Its entry also gets the service description, the service
     * and account ids, and a label made of the account's short description and number. A null
     * account collection gives an empty list. Exceptions are logged and rethrown without the
     * closing-flag bookkeeping.
     */
    private Collection getUserConfServicioCuentas(String operatorId, Map servicioMap,
                                                          Map loggerMap, Collection cuentasOperador) throws Exception {
        String executorName = "ScheduleEJB.getUserConfServicioCuentas";
        

        try {
            String message = "Leyendo configuracion de un operador para un servicio y todas sus cuentas";
            Long servicioId = (Long)servicioMap.get("agendaServicioId");
            List returnList = CollectionFactory.createList();
            
            if (cuentasOperador != null) {
                Iterator iter = cuentasOperador.iterator();
                while (iter.hasNext()) {
                    Map cuenta = (Map)iter.next();
                    Long cuentaId = Long.decode((String)cuenta.get("id"));
                    Map confMap = getUserConfServicioConCuenta(operatorId,
                                                               servicioId,
                                                               cuentaId,
                                                               loggerMap);
                    if (!confMap.isEmpty()) {
                        confMap.put("agendaServicioDesc",
                                    servicioMap.get("agendaServicioDesc"));
                        confMap.put("agendaConfServicioId", servicioId);
                        confMap.put("agendaConfServicioCuentaId", cuentaId);
                        confMap.put("descripCuenta",
                                    cuenta.get("shortDescription") + " " +
                                    cuenta.get("accountNumber"));
                        returnList.add(confMap);
                    }
                }
            }            
            
            return returnList;

        } catch (Exception e) {
            logger.error("", e);
            throw e;            
        }
    }
    /**
     * Builds one account's configuration of a service. It takes each information medium that the
     * operator's profile can serve (validoMedio) and that the service offers
     * (validoMedioPorServicio). For each one it copies the stored per-account settings from
     * getConfPeriodicMedioInfCta under the agendaServicioMedio keys. A medium with no stored
     * settings still appears, with FALSE flags, zero amounts and an empty periodicity.
     */
    private Map getConfServCuenta(String operatorId, Long servicioId,Long cuentaId) throws Exception {
        String executorName = "ScheduleEJB.getConfServCuenta";
        boolean wasClosedTransaction = false;
        
        try {
            String message = "Leyendo configuracion de un operador para un servicio y todas sus cuentas";
            Map confMap = CollectionFactory.createMap();
            confMap.put("agendaConfServicioId", servicioId);
            confMap.put("agendaConfServicioCuentaId", cuentaId);
            
            NamedQuery queryMedios = new NamedQuery(AgnMedioInformacion.class, "agenda.medio.informacion.view.all");
            Map paramsMedios = CollectionFactory.createMap();
            queryMedios.setParameters(paramsMedios);
            
            List mediosInf = null;
            try {
                mediosInf = select(manager, queryMedios);
            }
            catch (Exception e) {
                logger.error(message + ".............[ FAIL ]\n", e);
                throw new Exception("No se pueden obtener los medios de informacion.");
            }

            Iterator itMedios = mediosInf.iterator();
            List mediosServicio = CollectionFactory.createList();
            while (itMedios.hasNext()) {
                AgnMedioInformacion medio = (AgnMedioInformacion) itMedios.next();
                // validoMedio runs the profile query once per medium and takes the first row
                // without a check, so an operator without a profile makes this call fail.
                if(validoMedio(medio.getId().intValue(),operatorId)&&validoMedioPorServicio(servicioId,medio.getId().intValue())){
                Map periodicidad = getConfPeriodicMedioInfCta(operatorId, cuentaId, servicioId, medio.getId());
                Map confMedioMap = CollectionFactory.createMap();

                confMedioMap.put("agendaServicioMedioId", medio.getId());
                confMedioMap.put("agendaServicioMedioPeriod",
                                 periodicidad.get("agendaConfServicioPeriod"));
                confMedioMap.put("agendaServicioMedioManana",
                                 periodicidad.get("agendaConfServicioManana"));
                // The afternoon flag is read from the agendaServicioTarde key, which the settings
                // readers write without the Conf part.
                confMedioMap.put("agendaServicioMedioTarde",
                                 periodicidad.get("agendaServicioTarde"));
                confMedioMap.put("agendaServicioMedioImpMax",
                                 periodicidad.get("agendaConfServicioImpMax"));
                confMedioMap.put("agendaServicioMedioImpMin",
                                 periodicidad.get("agendaConfServicioImpMin"));
                confMedioMap.put("tipoPeriodicidad",
                                periodicidad.get("tipoPeriodicidad"));
                confMedioMap.put("agendaTipoPeriodicidadBusinessPK",
                                 periodicidad.get("agendaTipoPeriodicidadBusinessPK"));
                confMedioMap.put("agendaConfServicioPeriodValue",
                                periodicidad.get("agendaConfServicioPeriodValue"));
                mediosServicio.add(confMedioMap);
            }
            }        
            confMap.put("agendaServicioMedios", mediosServicio);
            wasClosedTransaction = true;
            return confMap;
            
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;
            
        } finally {
            if(!wasClosedTransaction){
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }

    }
    /**
     * True when the service offers the medium, that is, when a service-medium link row exists. The
     * medium id arrives as an int and is boxed into a Long for the query.
     */
    private boolean validoMedioPorServicio(Long servicioId,int medio) throws Exception {
            boolean valido = true ;
            NamedQuery queryMedios = new NamedQuery(AgnServicioMedioInf.class, "agenda.servicio.medio.inf.por.servicio.medio");
            Map paramsMedios = CollectionFactory.createMap();
            paramsMedios.put("servicio", servicioId);
            paramsMedios.put("medioInf", new Long(medio));
            queryMedios.setParameters(paramsMedios);
        try {
            List mediosInf = select(manager, queryMedios);
            if (mediosInf.isEmpty()) {
                valido = false;                
            }
        }
        catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new Exception("No se pueden obtener los medios de informacion.");
        }        
        return valido;
    }

    // Checks that the operator's alert profile holds the contact data the given medium needs
    private boolean validoMedio(int idMedio,String operatorId) throws Exception {

            boolean result = false;
            UserAlertProfile perfil = null;
            
            NamedQuery query = new NamedQuery(UserAlertProfile.class, "userProfile.byOperator");          
            Map params = CollectionFactory.createMap();
            params.put("operatorID", Long.decode(operatorId));
            query.setParameters(params);
            try {
                // Takes the first profile. get(0) on an empty result throws, and the catch
                // replaces that with the 'medios de comunicacion' exception.
                List perfiles = select(manager, query);
                perfil = (UserAlertProfile) perfiles.get(0);      
            }
            catch (Exception e) {
                logger.error("", e);
                throw new Exception("No se pueden obtener los medios de comunicacion");
            }
            // The switch compares the medium's database id. Case 1 needs mobile carrier, area code
            // and number; case 2 needs a mail address; case 3 always passes; case 4 needs landline
            // area code and number. Blank text counts as missing, and any other id fails.
            switch(idMedio){
               case 1:
                   if((perfil.getCelularEmpresa()!=null)&&
                   (perfil.getCelularCodArea() != null) && 
                   !perfil.getCelularCodArea().trim().equals("")&&
                   (perfil.getCelularNumero() != null)&&
                   !perfil.getCelularNumero().trim().equals(""))
                       result =true;
                   break;
               case 2:
                   if((perfil.getMailAddress() != null)&& 
                   !perfil.getMailAddress().trim().equals(""))
                       result =true;
                   break;
               case 3:
                       result =true;
                   break;
               case 4:
                   if((perfil.getTelefonoCodArea() != null) && 
                   !perfil.getTelefonoCodArea().trim().equals("")&&
                   (perfil.getTelefonoNumero() != null)&&
                   !perfil.getTelefonoNumero().trim().equals(""))
                       result =true;
                   break;
               default:
                       break;
           } 
        return result;
    }
    
    /**
     * Service-wide counterpart of getConfServCuenta. It applies the same medium filters and key
     * renaming, reads its settings from getConfPeriodicMedioInf, and leaves the account id out of
     * the map.
     */
    private Map getConfServicio(String operatorId, Long servicioId, Map loggerMap) throws Exception {
        String executorName = "ScheduleEJB.getConfServicio";
        boolean wasClosedTransaction = false;
        
            try {
            String message = "Leyendo configuracion de un operador para un servicio";
            Map confMap = CollectionFactory.createMap();
            confMap.put("agendaConfServicioId", servicioId);
            
            NamedQuery queryMedios = new NamedQuery(AgnMedioInformacion.class, "agenda.medio.informacion.view.all");
            Map paramsMedios = CollectionFactory.createMap();
            queryMedios.setParameters(paramsMedios);
            
            List mediosInf = null;
            try {
                mediosInf = select(manager, queryMedios);
            }
            catch (Exception e) {
                logger.error(message + ".............[ FAIL ]\n", e);
                throw new Exception("No se pueden obtener los medios de informacion.");
            }

            Iterator itMedios = mediosInf.iterator();
            List mediosServicio = CollectionFactory.createList();
            while (itMedios.hasNext()) {
                AgnMedioInformacion medio = (AgnMedioInformacion) itMedios.next();
                if(validoMedio(medio.getId().intValue(),operatorId) && validoMedioPorServicio(servicioId,medio.getId().intValue())){
                Map periodicidad = getConfPeriodicMedioInf(operatorId, servicioId, medio.getId());
                Map confMedioMap = CollectionFactory.createMap();

                confMedioMap.put("agendaServicioMedioId", medio.getId());
                confMedioMap.put("agendaServicioMedioPeriod",
                                 periodicidad.get("agendaConfServicioPeriod"));
                confMedioMap.put("agendaServicioMedioManana",
                                 periodicidad.get("agendaConfServicioManana"));
                confMedioMap.put("agendaServicioMedioTarde",
                                 periodicidad.get("agendaServicioTarde"));
                confMedioMap.put("agendaServicioMedioImpMax",
                                 periodicidad.get("agendaConfServicioImpMax"));
                confMedioMap.put("agendaServicioMedioImpMin",
                                 periodicidad.get("agendaConfServicioImpMin"));
                confMedioMap.put("tipoPeriodicidad",
                                 periodicidad.get("tipoPeriodicidad"));
                confMedioMap.put("agendaTipoPeriodicidadBusinessPK",
                                 periodicidad.get("agendaTipoPeriodicidadBusinessPK"));
                confMedioMap.put("agendaConfServicioPeriodValue",
                                 periodicidad.get("agendaConfServicioPeriodValue"));
                mediosServicio.add(confMedioMap);
                }

            }        
            
            confMap.put("agendaServicioMedios", mediosServicio);
                 wasClosedTransaction = true;
                 return confMap;
                 
            } catch (Exception e) {
                 logger.error("", e);
                 wasClosedTransaction = true;
                 throw e;
                 
            } finally {
                 if(!wasClosedTransaction){
                     loggerEJB.loggerSessionNotClosed(executorName);           
                 }
            }
     
    }
    /**
     * Builds the summary of one service-wide service for the all-services screen. It uses only the
     * media the operator has stored rows for, not every medium. Each medium carries its
     * description and the descriptions of its active periodicity values. With no stored medium row
     * the returned map is empty, which tells getUserConfAgendaAllServices to skip the service.
     */
    private Map getUserConfServicio(String operatorId, Map servicioMap, 
                                                Map loggerMap) throws Exception {
        String executorName = "ScheduleEJB.getConfServicio";
        boolean wasClosedTransaction = false;
        
        try {
            String message = "Leyendo configuracion de un operador para un servicio";
            Long servicioId = (Long)servicioMap.get("agendaServicioId");
            Map confMap = CollectionFactory.createMap();

            NamedQuery queryUserConfMedios;
                
            queryUserConfMedios = new NamedQuery(AgnUserConfMedioInf.class,
                                                                 "agenda.conf.medio.por.serv.oper");
            Map params = CollectionFactory.createMap();
            params.put("operadorId", Long.decode(operatorId));
            params.put("servicioId", servicioId);
            List mediosInf = null;
            queryUserConfMedios.setParameters(params);
            
            List mediosUserConf = select(manager, queryUserConfMedios);
            // A query with no rows leaves mediosInf null, so no key is added and the map stays
            // empty.
            if(!mediosUserConf.isEmpty()&&mediosUserConf!=null){
                mediosInf =CollectionFactory.createList();
                Iterator it = mediosUserConf.iterator();
                while(it.hasNext()){
                    mediosInf.add(((AgnUserConfMedioInf)it.next()).getMedioInformacion());
                }
            }
            if(mediosInf!=null){
                confMap.put("agendaConfServicioId", servicioId);
                confMap.put("agendaServicioDesc",
                            servicioMap.get("agendaServicioDesc"));

                Iterator itMedios = mediosInf.iterator();
                List mediosServicio = CollectionFactory.createList();
                while (itMedios.hasNext()) {
                    AgnMedioInformacion medio = (AgnMedioInformacion) itMedios.next();
                    // The settings, including the active periodicity descriptions, come from
                    // getConfPeriodicMedioInf for this medium.
                    Map periodicidad = getConfPeriodicMedioInf(operatorId, servicioId, medio.getId());
                    Map confMedioMap = CollectionFactory.createMap();

                    confMedioMap.put("agendaServicioMedioDescription", medio.getDescripcion());
                    confMedioMap.put("agendaServicioMedioId", medio.getId());
                    confMedioMap.put("agendaServicioMedioPeriod",
                                     periodicidad.get("agendaConfServicioPeriod"));
                    confMedioMap.put("agendaValorPeriodicidadDesc", periodicidad.get("agendaValorPeriodicidadDesc"));
                    confMedioMap.put("agendaServicioMedioManana",
                                     periodicidad.get("agendaConfServicioManana"));
                    confMedioMap.put("agendaServicioMedioTarde",
                                     periodicidad.get("agendaServicioTarde"));
                    confMedioMap.put("agendaServicioMedioImpMax",
                                     periodicidad.get("agendaConfServicioImpMax"));
                    confMedioMap.put("agendaServicioMedioImpMin",
                                     periodicidad.get("agendaConfServicioImpMin"));
                    mediosServicio.add(confMedioMap);
                }        
                confMap.put("agendaServicioMedios", mediosServicio);
            }
            
            wasClosedTransaction = true;
            return confMap;
            
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;
            
        } finally {
            if(!wasClosedTransaction){
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }

    }
	
	/**
	 * @return Map{
	 * 		Collection{
	 * 			Map{
	 * 				agendaServicioMedioDescription,
	 * 				agendaServicioMedioId,
	 * 				agendaServicioMedioPeriod (Set{Long}),
	 * 				agendaValorPeriodicidadDesc (List),
	 * 				agendaServicioMedioManana (Boolean),
	 * 				agendaServicioMedioTarde (Boolean),
	 * 				agendaServicioMedioImpMax (Double),
	 * 				agendaServicioMedioImpMin (Double)
	 * 			}
	 * 		} agendaServicioMedios
	 * }
	 */
	private Map getUserConfServicioConCuenta(String operatorId,Long servicioId, Long cuentaId, Map loggerMap) throws Exception {

		String executorName = "ScheduleEJB.getConfServicio";
		boolean wasClosedTransaction = false;
		try {
			String message = "Leyendo configuracion de un operador para un servicio";
			Map confMap = CollectionFactory.createMap();
			NamedQuery queryUserConfMedios = new NamedQuery(AgnUserConfMedioInfCta.class,
				"agenda.conf.medio.por.serv.oper.cta");
			Map params = CollectionFactory.createMap();
			params.put("operadorId", Long.decode(operatorId));
			params.put("servicioId", servicioId);
			params.put("cuentaId", cuentaId);
			List mediosInf = null;
			queryUserConfMedios.setParameters(params);			
			List mediosUserConf = select(manager, queryUserConfMedios);
			
			// Only agendaServicioMedios is set here, and only when the operator has medium rows
			// for this account. getUserConfServicioCuentas adds the ids and labels and drops an
			// empty result.
			if (!mediosUserConf.isEmpty() && mediosUserConf != null) {
				mediosInf = CollectionFactory.createList();
				for (Iterator it = mediosUserConf.iterator(); it.hasNext();) {
					mediosInf.add(((AgnUserConfMedioInfCta)it.next()).getMedioInformacion());
				}
			}
			if (mediosInf != null) {
				Iterator itMedios = mediosInf.iterator();		
				List mediosServicio = CollectionFactory.createList();
				while (itMedios.hasNext()) {				
					AgnMedioInformacion medio = (AgnMedioInformacion) itMedios.next();
					Map periodicidad = getConfPeriodicMedioInfCta(operatorId, cuentaId, servicioId,
							medio.getId());		
					Map confMedioMap = CollectionFactory.createMap();
					confMedioMap.put("agendaServicioMedioDescription", medio.getDescripcion());
					confMedioMap.put("agendaServicioMedioId", medio.getId());
					confMedioMap.put("agendaServicioMedioPeriod", periodicidad
							.get("agendaConfServicioPeriod"));
					confMedioMap.put("agendaValorPeriodicidadDesc", periodicidad
							.get("agendaValorPeriodicidadDesc"));
					confMedioMap.put("agendaServicioMedioManana", periodicidad.get("agendaConfServicioManana"));
					confMedioMap.put("agendaServicioMedioTarde", periodicidad.get("agendaServicioTarde"));
					confMedioMap.put("agendaServicioMedioImpMax", periodicidad.get("agendaConfServicioImpMax"));
					confMedioMap.put("agendaServicioMedioImpMin", periodicidad.get("agendaConfServicioImpMin"));
					mediosServicio.add(confMedioMap);
				}
				confMap.put("agendaServicioMedios", mediosServicio);
			}
			wasClosedTransaction = true;
			return confMap;
		} catch (Exception e) {
			logger.error("", e);
			wasClosedTransaction = true;
			throw e;
		} finally {
			if (!wasClosedTransaction)
				loggerEJB.loggerSessionNotClosed(executorName);
		}
	}
	
	/**
	 * Reads the operator's service-wide settings for one medium in two steps. The medium row gives
	 * the morning and afternoon flags and the amount limits, which default to FALSE and 0.0. From
	 * the periodicity rows only the active ones count: their row ids, value descriptions and value
	 * ids, plus the periodicity type id and business key. The type fields stay 0 when no row is
	 * active. Active rows for values 5 and 6 of type 2 give value ids {5,6} and tipoPeriodicidad
	 * 2; the last active row read sets the type.
	 */
	private Map getConfPeriodicMedioInf(String operatorId,Long servicioId,Long medioId) throws Exception {
		
		String executorName = "ScheduleEJB.getConfPeriodicMedioInf";
		boolean wasClosedTransaction = false;
		try {
			String message = "Leyendo configuracion de un operador para un servicio y un medio de informacion";
			Map returnMap = CollectionFactory.createMap();
			NamedQuery query = new NamedQuery(AgnUserConfMedioInf.class,
				"agenda.conf.medio.por.serv.oper.medio");
			Map params = CollectionFactory.createMap();
			params.put("operadorId", Long.decode(operatorId));
			params.put("servicioId", servicioId);
			params.put("medioInfId", medioId);
			query.setParameters(params);
			try {
				List config = select(manager, query);
				if(config.iterator().hasNext()) {
					AgnUserConfMedioInf conf = (AgnUserConfMedioInf) config.iterator().next();
					returnMap.put("agendaConfServicioManana", conf.getManana());
					returnMap.put("agendaServicioTarde", conf.getTarde());
					returnMap.put("agendaConfServicioImpMax",
							conf.getImporteMaximo());
					returnMap.put("agendaConfServicioImpMin", 
							conf.getImporteMinimo());
				} else {
					returnMap.put("agendaConfServicioManana", Boolean.FALSE);
					returnMap.put("agendaServicioTarde", Boolean.FALSE);
					returnMap.put("agendaConfServicioImpMax", new Double(0.0));
					returnMap.put("agendaConfServicioImpMin", new Double(0.0));
				}
			} catch(Exception e) {
				logger.error(message + ".............[ FAIL ]\n", e);
				throw new Exception("No se puede obtener la configuracion del medio de informacion: " + medioId.longValue());
			}
			
			NamedQuery queryPer = new NamedQuery(AgnUserConfPeriodicidad.class,
				"agenda.conf.period.por.serv.oper.medio");
			Map paramsPerio = CollectionFactory.createMap();
			paramsPerio.put("operadorId", Long.decode(operatorId));
			paramsPerio.put("servicioId", servicioId);
			paramsPerio.put("medioInfId", medioId);			
			queryPer.setParameters(paramsPerio);
			try {
				List config = select(manager, queryPer);				
				Set periodicSet = CollectionFactory.createSet();
				List periodicDescriptionList = CollectionFactory.createList();
				Set periodicValueSet = CollectionFactory.createSet();
				Long tipoPeriodicidad = new Long(0);
				Long tipoPeriodicidadBusinessPk= new Long(0);
				for(Iterator it = config.iterator(); it.hasNext(); ) {					
					AgnUserConfPeriodicidad period = (AgnUserConfPeriodicidad) it.next();
					if(period.getActiva()) {
						periodicSet.add(period.getId());
						periodicDescriptionList.add(period.getValorPeriodicidad().getDescripcion());	
						periodicValueSet.add(period.getValorPeriodicidad().getId());
						tipoPeriodicidad=period.getValorPeriodicidad().getTipoPeriodicidad().getId();
						tipoPeriodicidadBusinessPk=period.getValorPeriodicidad().getTipoPeriodicidad().getBusinessPK();
					}
				}
				returnMap.put("agendaConfServicioPeriod", periodicSet);	
				returnMap.put("agendaValorPeriodicidadDesc", periodicDescriptionList);
				returnMap.put("tipoPeriodicidad", tipoPeriodicidad);
				returnMap.put("agendaConfServicioPeriodValue", periodicValueSet);
				returnMap.put("agendaTipoPeriodicidadBusinessPK", tipoPeriodicidadBusinessPk);
				
			} catch(Exception e) {
				logger.error(message + ".............[ FAIL ]\n", e);
				throw new Exception("No se puede obtener la configuracion de la periodicidad.");
			}
			 
			wasClosedTransaction = true;
			return returnMap;
		} catch (Exception e) {
			logger.error("", e);
			wasClosedTransaction = true;
			throw e;
		} finally {
			if (!wasClosedTransaction)
				loggerEJB.loggerSessionNotClosed(executorName);
		}
	}
	
	/**
	 * Per-account version of getConfPeriodicMedioInf. It performs the same two reads with the same
	 * defaults, also filtered by cuentaId, on the per-account medium and periodicity tables.
	 */
	private Map getConfPeriodicMedioInfCta(String operatorId,Long cuentaId,Long servicioId,Long medioId) throws Exception {
		
		String executorName = "ScheduleEJB.getConfPeriodicMedioInfCta";
		boolean wasClosedTransaction = false;
		try {
			String message = "Leyendo configuracion de un operador para una cuenta, servicio y medio de informacion";
			Map returnMap = CollectionFactory.createMap();
			NamedQuery query = new NamedQuery(AgnUserConfMedioInfCta.class,
				"agenda.conf.medio.cta.por.serv.oper");
			Map params = CollectionFactory.createMap();
			params.put("operadorId", Long.decode(operatorId));
			params.put("servicioId", servicioId);
			params.put("medioInfId", medioId);
			params.put("cuentaId", cuentaId);		
			query.setParameters(params);
			try {
				List config = select(manager, query);
				if(config.iterator().hasNext()) {
					AgnUserConfMedioInfCta conf = (AgnUserConfMedioInfCta) config.iterator().next();
					returnMap.put("agendaConfServicioManana", conf.getManana());
					returnMap.put("agendaServicioTarde", conf.getTarde());
					returnMap.put("agendaConfServicioImpMax",
							conf.getImporteMaximo());
					returnMap.put("agendaConfServicioImpMin", 
							conf.getImporteMinimo());
				} else {
					returnMap.put("agendaConfServicioManana", Boolean.FALSE);
					returnMap.put("agendaServicioTarde", Boolean.FALSE);
					returnMap.put("agendaConfServicioImpMax", new Double(0.0));
					returnMap.put("agendaConfServicioImpMin", new Double(0.0));
				}
			} catch(Exception e) {
				logger.error(message + ".............[ FAIL ]\n", e);
				throw new Exception("No se puede obtener la configuracion del medio de informacion: " + medioId.longValue());
			}
			
			NamedQuery queryPer = new NamedQuery(AgnUserConfPeriodicidadCta.class,
				"agenda.conf.period.cta.por.serv.oper.medio");
			Map paramsPerio = CollectionFactory.createMap();
			paramsPerio.put("operadorId", Long.decode(operatorId));
			paramsPerio.put("servicioId", servicioId);
			paramsPerio.put("medioInfId", medioId);		
			paramsPerio.put("cuentaId", cuentaId);
			queryPer.setParameters(paramsPerio);
			try {
				List config = select(manager, queryPer);				
				Set periodicSet = CollectionFactory.createSet();
				List periodicDescriptionList = CollectionFactory.createList();
				Set periodicValueSet = CollectionFactory.createSet();
				Long tipoPeriodicidad = new Long(0);
				Long tipoPeriodicidadBusinessPk= new Long(0);
				for(Iterator it = config.iterator(); it.hasNext(); ) {
					AgnUserConfPeriodicidadCta period = (AgnUserConfPeriodicidadCta) it.next();
					if(period.getActiva()) {
						periodicSet.add(period.getId());		
						periodicValueSet.add(period.getValorPeriodicidad().getId());
						periodicDescriptionList.add(period.getValorPeriodicidad().getDescripcion());
						tipoPeriodicidad=period.getValorPeriodicidad().getTipoPeriodicidad().getId();
						tipoPeriodicidadBusinessPk=period.getValorPeriodicidad().getTipoPeriodicidad().getBusinessPK();
					}
				}
				returnMap.put("agendaConfServicioPeriod", periodicSet);
				returnMap.put("agendaValorPeriodicidadDesc", periodicDescriptionList);
				returnMap.put("tipoPeriodicidad", tipoPeriodicidad);
				returnMap.put("agendaConfServicioPeriodValue", periodicValueSet);
				returnMap.put("agendaTipoPeriodicidadBusinessPK", tipoPeriodicidadBusinessPk);
				
			} catch(Exception e) {
				logger.error(message + ".............[ FAIL ]\n", e);
				throw new Exception("No se puede obtener la configuracion de la periodicidad.");
			}
			
			wasClosedTransaction = true;
			return returnMap;
		} catch (Exception e) {
			logger.error("", e);
			wasClosedTransaction = true;
			throw e;
		} finally {
			if (!wasClosedTransaction)
				loggerEJB.loggerSessionNotClosed(executorName);
		}
		
	}

	/**
	 * Stores one service configuration sent by the screen. agendaConfServicioCuentaId null or 0
	 * stores the service-wide settings, and any other value stores them for that account. There is
	 * no transaction attribute, so the container default, REQUIRED, applies.
	 */
	@Override
	public void setUserConfAgenda(String operatorId, Map userConf, Map loggerMap) throws Exception{
		Long cuentaId = (Long) userConf.get("agendaConfServicioCuentaId");
		// cuentaId == 0l unboxes the Long, so a Long holding 0 is treated like no account.
		if (cuentaId == null || cuentaId == 0l)
			setUserConfServicio(operatorId, userConf);			
		else
			setUserConfServicioCta(operatorId, cuentaId, userConf);
	}
	
	private void setUserConfServicio(String operatorId, Map userConf) throws Exception{
				
		String executorName = "ScheduleEJB.setUserConfServicio";
		boolean wasClosedTransaction = false;
		
		Long servicioId = (Long) userConf.get("agendaConfServicioId");
		
		// Every stored row of this service for the operator is deleted before the loop. The
		// screen's list therefore replaces the configuration completely, and each
		// setConfPeriodicMedioInf call creates fresh rows. The delete runs outside the try, so if
		// it fails this method's logging is skipped.
		deleteUserConfServicio(Long.valueOf(operatorId), servicioId);
		
		try {
						
			// Each element is a map under the agendaServicioMedio keys: a Long medium id, a Set of
			// periodicity value ids, Boolean morning and afternoon flags, and Double limits.
			Collection medios = (Collection) userConf.get("agendaServicioMedios");					

			for (Iterator itMedios = medios.iterator(); itMedios.hasNext(); ) {
				
				Map periodMedio = (Map) itMedios.next();
				
				setConfPeriodicMedioInf(operatorId,servicioId,
						(Long) periodMedio.get("agendaServicioMedioId"),
						(Set) periodMedio.get("agendaServicioMedioPeriod"),
						(Boolean) periodMedio.get("agendaServicioMedioManana"),
						(Boolean) periodMedio.get("agendaServicioMedioTarde"),
						(Double) periodMedio.get("agendaServicioMedioImpMax"),
						(Double) periodMedio.get("agendaServicioMedioImpMin"));				
			}

			wasClosedTransaction = true;
		} catch (Exception e) {
			logger.error("", e);
			wasClosedTransaction = true;
			throw e;
		} finally {
			if (!wasClosedTransaction)
				loggerEJB.loggerSessionNotClosed(executorName);
		}
	}

	private void setUserConfServicioCta(String operatorId, Long cuentaId,
			Map userConf) throws Exception {
		
		String executorName = "ScheduleEJB.setUserConfServicioCta";
		boolean wasClosedTransaction = false;

		Long servicioId = (Long) userConf.get("agendaConfServicioId");
		
		// This account's rows for the service are deleted first, so the incoming media replace the
		// stored ones completely.
		deleteUserConfServicioCta(Long.valueOf(operatorId), servicioId, cuentaId);
		
		try {
			String message = "Actualizando configuracion de un operador para un servicio y todas sus cuentas";
			logger.info(message);

			Collection periodic = (Collection) userConf
					.get("agendaServicioMedios");

			for (Iterator itPeriodic = periodic.iterator(); itPeriodic
					.hasNext();) {
				Map periodMedio = (Map) itPeriodic.next();
				setConfPeriodicMedioInfCta(operatorId,servicioId,
						(Long) periodMedio.get("agendaServicioMedioId"),
						cuentaId,
						(Set) periodMedio.get("agendaServicioMedioPeriod"),
						(Boolean) periodMedio.get("agendaServicioMedioManana"),
						(Boolean) periodMedio.get("agendaServicioMedioTarde"),
						(Double) periodMedio.get("agendaServicioMedioImpMax"),
						(Double) periodMedio.get("agendaServicioMedioImpMin"));

			}
			wasClosedTransaction = true;
		} catch (Exception e) {
			logger.error("", e);
			wasClosedTransaction = true;
			throw e;
		} finally {
			if (!wasClosedTransaction)
				loggerEJB.loggerSessionNotClosed(executorName);
		}
	}
	
	/**
	 * Writes one medium of a service-wide configuration in two independent parts. When any of the
	 * four settings is given, the medium row is found or created and receives them, with null read
	 * as FALSE or 0. When valoresPeriod is given, every periodicity value the service offers on
	 * this medium gets a row, found or created. Offered values {10,11,12} with valoresPeriod {11}
	 * leave three rows, of which only 11 is active.
	 */
	private void setConfPeriodicMedioInf(String operatorId,Long servicioId,Long medioId,Set valoresPeriod,Boolean activaManana,
			Boolean activaTarde,Double valorMax,Double valorMin ) throws Exception{
		
		String executorName = "ScheduleEJB.setConfPeriodicMedioInf";
		boolean wasClosedTransaction = false;
		
		try {
			String message = "Actualizando configuracion de periodicidad de un operador para un servicio";
			// When all four settings are null the medium row is left untouched.
			if(activaManana != null || activaTarde != null || valorMax != null || valorMin != null ) {
				NamedQuery query = new NamedQuery(AgnUserConfMedioInf.class,
				"agenda.conf.medio.por.serv.oper.medio");
				Map params = CollectionFactory.createMap();
				params.put("operadorId", Long.decode(operatorId));
				params.put("servicioId", servicioId);
				params.put("medioInfId", medioId);
				query.setParameters(params);
				try {
					List config = select(manager, query);
					AgnUserConfMedioInf conf;
					if(config.iterator().hasNext()) {
						conf = (AgnUserConfMedioInf) config.iterator().next();
					} else {
						// A new row needs its operator, service and medium entities; an existing
						// row keeps the ones it has.
						conf = new AgnUserConfMedioInf();
						Operador operador =
							retrieveByPK(manager, Operador.class, Long.decode(operatorId));
						AgnServicio servicio =
							retrieveByPK(manager, AgnServicio.class, servicioId);
						AgnMedioInformacion medio =
							retrieveByPK(manager, AgnMedioInformacion.class, medioId);
						conf.setOperador(operador);
						conf.setServicio(servicio);
						conf.setMedioInformacion(medio);
					}
					conf.setManana(activaManana!=null?activaManana:Boolean.FALSE);
					conf.setTarde(activaTarde!=null?activaTarde:Boolean.FALSE);
					conf.setImporteMaximo(valorMax!=null?valorMax:new Double(0));
					conf.setImporteMinimo(valorMin!=null?valorMin:new Double(0));
					store(manager, conf);
				} catch(Exception e) {
					logger.error(message + ".............[ FAIL ]\n", e);
					throw new Exception("No se puede obtener la configuracion del servicio: " + servicioId.longValue());
				}
			}
			if (valoresPeriod != null) {
				NamedQuery queryVal = new NamedQuery(AgnServicioMedioInf.class,
						"agenda.servicio.medio.inf.por.servicio.medio.valores");
				Map paramsVal = CollectionFactory.createMap();			
				paramsVal.put("servicio", servicioId);
				paramsVal.put("medioInf", medioId);
				queryVal.setParameters(paramsVal);
				try {
					List valores = select(manager, queryVal);				
					
					for (Iterator it = valores.iterator(); it.hasNext();) {							
						AgnValorPeriodicidad valor = (AgnValorPeriodicidad) it.next();

						AgnUserConfPeriodicidad conf = getPeriodicUserServMedioValor(
								Long.decode(operatorId), servicioId, medioId,
								valor.getId());
						if (conf== null) {
							conf = new AgnUserConfPeriodicidad();
							Operador operador = retrieveByPK(
									manager, Operador.class, Long.decode(operatorId));
							AgnServicio servicio = retrieveByPK(
									manager, AgnServicio.class, servicioId);
							AgnMedioInformacion medioInf = retrieveByPK(
									manager, AgnMedioInformacion.class, medioId);
							AgnValorPeriodicidad valorPer = retrieveByPK(manager, AgnValorPeriodicidad.class, valor.getId());
							conf.setOperador(operador);
							conf.setServicio(servicio);
							conf.setMedioInformacion(medioInf);
							conf.setValorPeriodicidad(valorPer);
						}
						// only the values present in the requested set stay active
						conf.setActiva(new Boolean(valoresPeriod.contains(valor.getId())));
						
						store(manager, conf);
					}
				} catch(Exception e) {
					logger.error(message + ".............[ FAIL ]\n", e);
					throw new Exception("No se puede obtener la configuracion de periodicidad.");
				}
			}
			wasClosedTransaction = true;
						
		} catch (Exception e) {
			logger.error("", e);
			wasClosedTransaction = true;
			throw e;
		} finally {
			if (!wasClosedTransaction)
				loggerEJB.loggerSessionNotClosed(executorName);
		}
		
	}
	
	/**
	 * Returns the operator's service-wide row for one service, medium and periodicity value, or
	 * null when none exists. setConfPeriodicMedioInf uses the null to create the row, and
	 * getValorPeriodicActivo uses it to fall back to the account rows.
	 */
	private AgnUserConfPeriodicidad getPeriodicUserServMedioValor(Long operatorId, Long servicioId, Long medioId, Long valorPeriodId) throws Exception {
	
		String executorName = "ScheduleEJB.getPeriodicUserServMedioValor";
		boolean wasClosedTransaction = false;
		
		try {
			String message = "Leyendo configuracion de periodicidad de un operador para un servicio, medio y valor";
			AgnUserConfPeriodicidad conf = null;
			NamedQuery queryPer = new NamedQuery(AgnUserConfPeriodicidad.class,
				"agenda.conf.period.por.serv.oper.medio.valor");
			Map paramsPer = CollectionFactory.createMap();
			paramsPer.put("operadorId", operatorId);
			paramsPer.put("servicioId", servicioId);
			paramsPer.put("medioInfId", medioId);
			paramsPer.put("valorPerId", valorPeriodId);
			queryPer.setParameters(paramsPer);
			try {
				List configPer = select(manager, queryPer);
				if (configPer.iterator().hasNext()) 
					conf = (AgnUserConfPeriodicidad) configPer.iterator().next();
				
			} catch (Exception e) {
				logger.error(message + ".............[ FAIL ]\n", e);
				throw new Exception(
						"No se puede obtener la configuracion de la periodicidad : "
				 + valorPeriodId.longValue());
			}
			
			wasClosedTransaction = true;
			return conf;
			
		} catch (Exception e) {
			logger.error("", e);
			wasClosedTransaction = true;
			throw e;
		} finally {
			if (!wasClosedTransaction)
				loggerEJB.loggerSessionNotClosed(executorName);
		}
		
	}

    /**
     * Retorna la configuracion de la perioricidad por cuenta para el operador, el servicio, el medio de informacion y el valor indicados
     *
     * @param operadorId : Id del operador.
     * @param servicioId : Id del servicio.
     * @param medioId : Id del medio de informacion.
     * @param valorPerId : Id del valor de la periodicidad
     * @return Collection de AgnUserConfPeriodicidadCta
     * @throws Exception
     */
    private Collection getPeriodicUserServMedioValorCta( Long operadorId, Long servicioId, Long medioId, Long valorPerId )
                                                                                                                  throws Exception
    {
        String executorName = "ScheduleEJB.getPeriodicUserServMedioValorCta";
        boolean wasClosedTransaction = false;

        List configs = CollectionFactory.createList();

        try
        {
            String message = "Leyendo configuracion de periodicidad de un operador para un servicio, medio y valor";

            AgnUserConfPeriodicidadCta conf = null;
            NamedQuery query = new NamedQuery( AgnUserConfPeriodicidadCta.class,
                                               "agenda.conf.period.cta.por.serv.oper.medio.valor" );
            Map params = CollectionFactory.createMap();
            params.put( "operadorId", operadorId );
            params.put( "servicioId", servicioId );
            params.put( "medioInfId", medioId );
            params.put( "valorPerId", valorPerId );
            query.setParameters( params );
            try
            {
                // The result covers every account of the operator for this service, medium and
                // value. getValorPeriodicActivo scans it when no service-wide row exists.
                configs = select( manager, query );
            }
            catch ( Exception e )
            {
                logger.error( message + ".............[ FAIL ]\n", e );
                throw new Exception( "No se puede obtener la configuracion de la periodicidad : "
                                     + valorPerId.longValue() );
            }
            wasClosedTransaction = true;

            return configs;

        }
        catch ( Exception e )
        {
            logger.error( "", e );
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if ( !wasClosedTransaction )
            {
                loggerEJB.loggerSessionNotClosed( executorName );
            }
        }
    }

    /**
     * Crea/actualiza la configuracion de las periodicidades de un medio para un servicio y una cuanta indicada
     *
     * @param operatorId : ID del operador a configurar
     * @param servicioId : ID del servicio a consultar
     * @param medioId : ID del medio de informacion a consultar
     * @param cuentaId : ID de la cuenta a consultar
     * @param valoresPeriod : Valores de la periodicidad para el servicio y medio indicados
     * @param activaManaña : Indica si se activa la periodicidad para la mañana
     * @param activaTarde : Indica si se activa la periodicidad para la tarde
     * @param valorMax : Monto Maximo Configurado
     * @param valorMin : Monto Minimo Configurado

     * @throws Exception
     */
    private void setConfPeriodicMedioInfCta( String operatorId, Long servicioId, Long medioId, Long cuentaId,
                                             Set valoresPeriod, Boolean activaManaña, Boolean activaTarde,
                                             Double valorMax, Double valorMin )
                                                                               throws Exception
    {
        String executorName = "ScheduleEJB.setConfPeriodicMedioInfCta";
        boolean wasClosedTransaction = false;

        try
        {

            String message = "Actualizando configuracion de periodicidad de un operador para un servicio y cuenta";
            // 0. Guardo la configuracion del servicio/medio
            if ( ( activaManaña != null ) || ( activaTarde != null ) || ( valorMax != null ) || ( valorMin != null ) )
            {
                NamedQuery query = new NamedQuery( AgnUserConfMedioInfCta.class,
                                                   "agenda.conf.medio.cta.por.serv.oper" );
                Map params = CollectionFactory.createMap();
                params.put( "operadorId", Long.decode( operatorId ) );
                params.put( "servicioId", servicioId );
                params.put( "medioInfId", medioId );
                params.put( "cuentaId", cuentaId );
                query.setParameters( params );
                try
                {
                    List config = select( manager, query );
                    AgnUserConfMedioInfCta conf;

                    if ( config.iterator().hasNext() )
                    {
                        conf = ( AgnUserConfMedioInfCta ) config.iterator().next();
                    }
                    else
                    {
                        // Besides operator, service and medium, a new per-account row also needs
                        // its Account entity.
                        conf = new AgnUserConfMedioInfCta();
                        Operador operador = retrieveByPK( manager, Operador.class, Long.decode( operatorId ) );
                        AgnServicio servicio = retrieveByPK( manager, AgnServicio.class, servicioId );
                        AgnMedioInformacion medio = retrieveByPK( manager,
                                                                                          AgnMedioInformacion.class,
                                                                                          medioId );
                        Account cuenta = retrieveByPK( manager, Account.class, cuentaId );

                        conf.setOperador( operador );
                        conf.setServicio( servicio );
                        conf.setMedioInformacion( medio );
                        conf.setCuenta( cuenta );
                    }
                    conf.setManana( activaManaña != null ? activaManaña : Boolean.FALSE );
                    conf.setTarde( activaTarde != null ? activaTarde : Boolean.FALSE );
                    conf.setImporteMaximo( valorMax != null ? valorMax : new Double( 0 ) );
                    conf.setImporteMinimo( valorMin != null ? valorMin : new Double( 0 ) );
                    store( manager, conf );
                }
                catch ( Exception e )
                {
                    logger.error( message + ".............[ FAIL ]\n", e );
                    throw new Exception( "No se puede obtener la configuracion del servicio: " + servicioId.longValue() );
                }

            }
            // 1. Recorro los valores a guardar para el servicio/medio
            if ( valoresPeriod != null )
            {
                NamedQuery queryVal = new NamedQuery( AgnServicioMedioInf.class,
                                                      "agenda.servicio.medio.inf.por.servicio.medio.valores" );
                Map paramsVal = CollectionFactory.createMap();
                paramsVal.put( "servicio", servicioId );
                paramsVal.put( "medioInf", medioId );
                queryVal.setParameters( paramsVal );
                try
                {
                    List valores = select( manager, queryVal );
                    Iterator it = valores.iterator();
                    while ( it.hasNext() )
                    {
                        AgnValorPeriodicidad valor = ( AgnValorPeriodicidad ) it.next();
                        // The five-argument call selects the overload that returns one per-account
                        // row or null, not the four-argument one that returns the rows of every
                        // account.
                        AgnUserConfPeriodicidadCta conf = getPeriodicUserServMedioValorCta( Long.decode( operatorId ),
                                                                                            cuentaId, servicioId,
                                                                                            medioId, valor.getId() );

                        if ( conf == null )
                        {
                            // 2. Configurar el nuevo valor de la periodicidad
                            conf = new AgnUserConfPeriodicidadCta();

                            Operador operador = retrieveByPK( manager,
                                                                           Operador.class,
                                                                           Long.decode( operatorId ) );
                            AgnServicio servicio = retrieveByPK( manager, AgnServicio.class, servicioId );
                            Account cuenta = retrieveByPK( manager, Account.class, cuentaId );
                            AgnMedioInformacion medioInf = retrieveByPK( manager,
                                                                                                 AgnMedioInformacion.class,
                                                                                                 medioId );
                            AgnValorPeriodicidad valorPeriodicidad = retrieveByPK( manager,
                                                                                                            AgnValorPeriodicidad.class,
                                                                                                            valor.getId() );

                            conf.setOperador( operador );
                            conf.setServicio( servicio );
                            conf.setCuenta( cuenta );
                            conf.setMedioInformacion( medioInf );
                            conf.setValorPeriodicidad( valorPeriodicidad );

                        }
                        // 3. Actualizar el estado de activo/inactivo
                        conf.setActiva( new Boolean( valoresPeriod.contains( valor.getId() ) ) );

                        store( manager, conf );

                    }

                }
                catch ( Exception e )
                {
                    logger.error( message + ".............[ FAIL ]\n", e );
                    throw new Exception( "No se puede obtener la configuracion de periodicidad." );
                }

            }
            wasClosedTransaction = true;
        }
        catch ( Exception e )
        {
            logger.error( "", e );
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if ( !wasClosedTransaction )
            {
                loggerEJB.loggerSessionNotClosed( executorName );
            }
        }
    }

    /**
     * Retorna la configuracion de la perioricidad para el operador, el servicio,el medio de informacion y la cuenta indicados
     *
     * @param operadorId : Id del operador.
     * @param cuentaId : Id de la cuenta.
     * @param servicioId : Id del servicio
     * @param medioId : Id del medio de informacion.
     * @param valorPerId : Id del valor de la periodicidad
     * @return AgnUserConfPeriodicidadCta encontrada, o null si no existe
     * @throws Exception
     */
    private AgnUserConfPeriodicidadCta getPeriodicUserServMedioValorCta( Long operadorId, Long cuentaId,
                                                                         Long servicioId, Long medioId,
                                                                         Long valorPerId )
                                                                                          throws Exception
    {
        String executorName = "ScheduleEJB.getPeriodicUserServMedioValorCta";
        boolean wasClosedTransaction = false;

        try
        {
            String message = "Leyendo configuracion de periodicidad de un operador y cuenta para un servicio, medio y valor";

            AgnUserConfPeriodicidadCta conf = null;
            NamedQuery query = new NamedQuery( AgnUserConfPeriodicidadCta.class,
                                               "agenda.conf.period.cta.por.serv.oper.medio.valor.cta" );
            Map params = CollectionFactory.createMap();
            params.put( "operadorId", operadorId );
            params.put( "servicioId", servicioId );
            params.put( "medioInfId", medioId );
            params.put( "cuentaId", cuentaId );
            params.put( "valorPerId", valorPerId );
            query.setParameters( params );
            try
            {
                // Only the first matching row is returned.
                List config = select( manager, query );
                if ( config.iterator().hasNext() )
                {
                    conf = ( AgnUserConfPeriodicidadCta ) config.iterator().next();
                }
            }
            catch ( Exception e )
            {
                logger.error( message + ".............[ FAIL ]\n", e );
                throw new Exception( "No se puede obtener la configuracion de la periodicidad : "
                                     + valorPerId.longValue() );
            }
            wasClosedTransaction = true;

            return conf;
        }
        catch ( Exception e )
        {
            logger.error( "", e );
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if ( !wasClosedTransaction )
            {
                loggerEJB.loggerSessionNotClosed( executorName );
            }
        }
    }

    /**
     * Retorna la lista de servicios configurados para el medio de informacion banca (buzón de mensajes - campana de la Home)
     * y las peridiocidades de avisos predefinidos (one shot periodicos)
     *
     * @param operadorId : id del socio a consultar
     *
     * @return List
     *
     */
    @Override
    @TransactionAttribute( TransactionAttributeType.REQUIRED )
    public List getUserServBanca( String operadorId )
                                                     throws Exception
    {
        String executorName = "ScheduleEJB.getUserServBanca";
        boolean wasClosedTransaction = false;

        try
        {
            // obtengo el medio de información
            AgnMedioInformacion medioBanca = retrieveByBusinessPK( manager,
                                                                                           AgnMedioInformacion.class,
                                                                                           PKConstants.AGENDA_MEDIO_INFORMACION_BANCA );
            // The medium whose business key is AGENDA_MEDIO_INFORMACION_BANCA is resolved here,
            // and getUserServMedio builds the list.
            wasClosedTransaction = true;

            return getUserServMedio( operadorId, medioBanca.getId() );

        }
        catch ( Exception e )
        {
            logger.error( "", e );
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if ( !wasClosedTransaction )
            {
                loggerEJB.loggerSessionNotClosed( executorName );
            }
        }
    }

    /**
     * Retorna la lista de servicios configurados para el medio de informacion mails y las peridiocidades de avisos
     * predefinidos (one shot periodicos)
     *
     * @param operadorId : id del socio a consultar
     *
     * @return List
     *
     */
    @Override
    @TransactionAttribute( TransactionAttributeType.REQUIRED )
    public List getUserServMail( String operadorId )
                                                    throws Exception
    {
        String executorName = "ScheduleEJB.getUserServMail";
        boolean wasClosedTransaction = false;

        try
        {
            // obtengo el medio de información
            AgnMedioInformacion medioMail = retrieveByBusinessPK( manager,
                                                                                          AgnMedioInformacion.class,
                                                                                          PKConstants.AGENDA_MEDIO_INFORMACION_MAIL.toString() );
            // The mail medium is looked up with its business key turned into text, and the list
            // then comes from getUserServMedio.
            wasClosedTransaction = true;

            return getUserServMedio( operadorId, medioMail.getId() );

        }
        catch ( Exception e )
        {
            logger.error( "", e );
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if ( !wasClosedTransaction )
            {
                loggerEJB.loggerSessionNotClosed( executorName );
            }
        }

    }

    /**
     * Retorna la lista de servicios configurados para el medio de informacion y las peridiocidades de avisos predefinidos
     * (one shot periodicos)
     *
     * @param operatorId : id del socio a consultar
     * @param medioId : id del medio de informacion a consultar
     *
     * @return List
     *
     */
    private List getUserServMedio( String operatorId, Long medioId )
                                                                   throws Exception
    {
        String executorName = "ScheduleEJB.getUserServMedio";
        boolean wasClosedTransaction = false;

        try
        {
            String message = "Leyendo configuracion del socio para todos los servicios del medio: " + medioId;

            List returnList = CollectionFactory.createList();

            NamedQuery query = new NamedQuery( AgnServicio.class, "agenda.servicio.view.all" );
            Map params = CollectionFactory.createMap();
            query.setParameters( params );
            try
            {
                List servicios = select( manager, query );
                Iterator it = servicios.iterator();
                while ( it.hasNext() )
                {
                    // The four fixed periodicity values are looked up again for each service, and
                    // their ids drive the four activity checks below.
                    AgnServicio servicio = ( AgnServicio ) it.next();
                    // consulto la configuración del usuario para el servicio/medio por cada una de las periodicidades
                    // existentes.
                    AgnValorPeriodicidad mismoDia = retrieveByBusinessPK( manager,
                                                                                                    AgnValorPeriodicidad.class,
                                                                                                    PKConstants.AGENDA_PERIODICIDAD_MISMO_DIA );
                    AgnValorPeriodicidad unDiaAntes = retrieveByBusinessPK( manager,
                                                                                                     AgnValorPeriodicidad.class,
                                                                                                     PKConstants.AGENDA_PERIODICIDAD_UN_DIA_ANTES );
                    AgnValorPeriodicidad dosDiasAntes = retrieveByBusinessPK( manager,
                                                                                                       AgnValorPeriodicidad.class,
                                                                                                       PKConstants.AGENDA_PERIODICIDAD_DOS_DIAS_ANTES );
                    AgnValorPeriodicidad tresDiasAntes = retrieveByBusinessPK( manager,
                                                                                                        AgnValorPeriodicidad.class,
                                                                                                        PKConstants.AGENDA_PERIODICIDAD_TRES_DIAS_ANTES );
                    // Slot i records whether the value for that offset is active, in the order
                    // same day, one, two and three days before. getCorrespondeMensaje later passes
                    // this array to setValores when it rebuilds the periodicity from the class
                    // name.
                    boolean[] valores = new boolean[ 4 ];
                    valores[ 0 ] = getValorPeriodicActivo( operatorId, servicio.getId(), medioId, mismoDia.getId() );
                    valores[ 1 ] = getValorPeriodicActivo( operatorId, servicio.getId(), medioId, unDiaAntes.getId() );
                    valores[ 2 ] = getValorPeriodicActivo( operatorId, servicio.getId(), medioId, dosDiasAntes.getId() );
                    valores[ 3 ] = getValorPeriodicActivo( operatorId, servicio.getId(), medioId, tresDiasAntes.getId() );

                    // si tiene algún valor de periodicidad activa...
                    // se lo trae para que pueda configurarlo
                    if ( valores[ 0 ] || valores[ 1 ] || valores[ 2 ] || valores[ 3 ] )
                    {
                        // A service is returned only when at least one value is active. For
                        // example {false,true,false,false} includes the service with a notice one
                        // day before.
                        Map confMap = CollectionFactory.createMap();
                        confMap.put( "agendaServicioId", servicio.getId() );
                        confMap.put( "agendaServicioBusinessPK", servicio.getBusinessPK() );
                        Map periodicidad = CollectionFactory.createMap();
                        // The class is passed by name, so getCorrespondeMensaje can create it
                        // later with Class.forName.
                        periodicidad.put( "agendaServicioMapaPeriodClase", PeriodicidadTresDias.class.getName() );
                        periodicidad.put( "agendaServicioMapaPeriodValor", valores );
                        confMap.put( "agendaServicioPeriodValores", periodicidad );
                        returnList.add( confMap );
                    }
                }
            }
            catch ( Exception e )
            {
                logger.error( message + ".............[ FAIL ]\n", e );
                throw new Exception( "No se puede obtener la configuracion de periodicidad." );
            }
            wasClosedTransaction = true;

            return returnList;

        }
        catch ( Exception e )
        {
            logger.error( "", e );
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if ( !wasClosedTransaction )
            {
                loggerEJB.loggerSessionNotClosed( executorName );
            }
        }
    }

    /**
     * Devuelve si la periodicidad está activa o no para el servicio/medio dados
     *
     * @param operatorId : id del socio a consultar
     * @param servicioId : id del servicio a consultar
     * @param medioInfId : id del medio de informacion a consultar
     * @param valorId : id del valor de la periodicidad a consultar
     * @return boolean
     * @throws Exception
     */
    private boolean getValorPeriodicActivo( String operatorId, Long servicioId, Long medioInfId, Long valorId )
                                                                                                               throws Exception
    {
        String executorName = "ScheduleEJB.getValorPeriodicActivo";
        boolean wasClosedTransaction = false;

        try
        {
            boolean result = false;
            AgnUserConfPeriodicidad conf = getPeriodicUserServMedioValor( Long.decode( operatorId ), servicioId,
                                                                          medioInfId, valorId );
            // A service-wide row, when present, decides alone. Without one, the value is active
            // when any of the operator's account rows for it is active, and the scan stops at the
            // first active row. Example: account rows inactive, active, inactive give true after
            // two rows.
            if ( conf == null )
            {
                Collection confCtas = getPeriodicUserServMedioValorCta( Long.decode( operatorId ), servicioId,
                                                                        medioInfId, valorId );
                Iterator itConfCtas = confCtas.iterator();
                while ( itConfCtas.hasNext() && !result )
                {
                    AgnUserConfPeriodicidadCta confCta = ( AgnUserConfPeriodicidadCta ) itConfCtas.next();
                    result = confCta.getActiva();
                }

            }
            else
            {
                result = conf.getActiva();
            }

            wasClosedTransaction = true;

            return result;
        }
        catch ( Exception e )
        {
            logger.error( "", e );
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if ( !wasClosedTransaction )
            {
                loggerEJB.loggerSessionNotClosed( executorName );
            }
        }
    }

    /**
     * Retorna los mensajes de agenda configurados para el medio de informacion y los servicios de la agenda
     *
     * @param adherenteId : id del adherente a consultar
     * @param operatorId : id del socio a consultar
     * @param periodicidades : Velor de periodicidad a consultar
     * @param fechaVto : Fecha 'hasta' a consultar
     *
     * @return List de Mensajes a mostrar en la Agenda
     *
     */
    @Override
    @TransactionAttribute( TransactionAttributeType.REQUIRED )
    public List getUserMensajesAgenda( Long adherenteId, String operatorId, List periodicidades, Date fechaVto,
                                       Map map )
                                               throws Exception
    {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent( map );
        event.log( "adherente-id", adherenteId );
        event.log( "operador-id", operatorId );
        event.log( "periodicidad ", periodicidades );
        event.save( manager );
        String task = new String( "Leyendo mensajes de agenda para el adherente id=" + adherenteId + ", operador id="
                                  + operatorId );
        logger.info( task );

        String executorName = "ScheduleEJB.getUserMensajesAgenda";
        boolean wasClosedTransaction = false;

        try
        {
            List scheduleMessages = new LinkedList();
            List returnList;
            // 1. obtengo los mensajes para el operador. El filtrado por medio de información se realiza más adelante.
            task = "Running query ";
            NamedQuery query = new NamedQuery( ScheduleMessage.class,
                    "scheduleMessage.view.byOperator" );
            Map params = CollectionFactory.createMap();
            params.put( "operadorID", Long.valueOf( operatorId ) );
            query.setParameters( params );
            task = task + "NamedQuery=" + query.getQueryName()
                + "\n Parameters=" + params.toString();
            scheduleMessages = select( manager, query );

            logOK( task );
            List otherList;
            // 2. filtro los mensajes según el medio de información y si cumplen con el perido de informacion
            otherList = CollectionFactory.createList();
            Iterator itMessages = scheduleMessages.iterator();
            while ( itMessages.hasNext() )
            {
                ScheduleMessage mensaje = ( ScheduleMessage ) itMessages.next();
                // 2 a) Corresponde al medio de información?
                // 2 b) Corresponde para este tipo de aviso de periodicidad?
                if ( !isExceptionCase( mensaje.getSubject() ) && mensaje.getActive() == null )
                {
                    // Date-change notices and messages whose active flag is set are skipped before
                    // this check. getCorrespondeMensaje then decides by service link and
                    // periodicity and writes a log event for each message it checks.
                    if ( getCorrespondeMensaje( mensaje, periodicidades, fechaVto, map ) )
                    {
                        otherList.add( mensaje );
                    }
                }
            }

            // 3. intercambio de datos para la vista
            task = "Formatting data";
            returnList = new LinkedList();

            Iterator messageIterator = otherList.iterator();
            while ( messageIterator.hasNext() )
            {
                ScheduleMessage message = ( ScheduleMessage ) messageIterator.next();
                Map map2 = CollectionFactory.createMap();
                DateFormat format = new SimpleDateFormat( "dd/MM/yyyy" );
                String tmp = format.format( message.getDate() );

                // A message tied to an operation that no longer resolves is still added, as an
                // empty map.
                if ( message.getOperationId() != null )
                {
                    Operacion operacion = retrieveByPK( manager,
                                                                      Operacion.class,
                                                                      message.getOperationId() );
                    if ( operacion != null )
                    {
                        EstadoOperacion estadoOperacion = retrieveByPK( manager,
                                                                                            EstadoOperacion.class,
                                                                                            operacion.getUltimoEstadoId() );
                        TipoEstado tipoEstado = estadoOperacion.getTipoEstado();
                        map2.put( "operacionCancelada", new Boolean( tipoEstado.getBusinessPK().equals( PKConstants.ESTADO_OPERACION_CANCELADA ) ) );
                        map2.put( "estadoOperacion", tipoEstado.getDescripcion() );
                        map2.put( "fecha", tmp );
                        map2.put( "titulo", message.getSubject() );
                        map2.put( "msgID", message.getId() );
                        map2.put( "message", message.getMessage() );
                    }
                }
                else
                {
                    // Messages without an operation are reported as not cancelled, with an empty
                    // state.
                    map2.put( "operacionCancelada", Boolean.FALSE );
                    map2.put( "estadoOperacion", "" );
                    map2.put( "fecha", tmp );
                    map2.put( "titulo", message.getSubject() );
                    map2.put( "msgID", message.getId() );
                    map2.put( "message", message.getMessage() );
                }

                returnList.add( map2 );

            }
            logOK( task );
            wasClosedTransaction = true;
            return returnList;
        }
        catch ( Exception e )
        {
            logger.info( task + ".............[ FAIL ]\n" );
            logger.error( e.getMessage(), e );
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if ( !wasClosedTransaction )
            {
                loggerEJB.loggerSessionNotClosed( executorName );
            }
        }
    }

    /**
     * Decides whether one schedule message belongs in the agenda for the requested periods. Only
     * the first element of periodicidades is read. Its agendaServicioId picks the service link,
     * for postdated-transfer notices also by the operation's latest state type. Its period class
     * and values judge the message date against fechaPeriod. An empty list or no service link
     * gives false, and a link marked mostrarSiempre uses PeriodicidadSiempre.
     */
    private boolean getCorrespondeMensaje(ScheduleMessage scheduleMessage, List periodicidades, Date fechaPeriod,
            Map loggerMap) throws Exception {

        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("mensajeId ", scheduleMessage.getId());
        event.save(manager);

        String task = new String("Resolviendo servicio para el mensaje id=" + scheduleMessage.getId());
        logger.info(task);
        String executorName = "ScheduleEJB.getCorrespondeMensaje";
        boolean wasClosedTransaction = false;

        try {

            boolean result = false;
            AgnServicioTipoMensaje servTipoMens = null;
            Map params = CollectionFactory.createMap();

            NamedQuery query;

            if (scheduleMessage.getType().getBusinessPK().equals(PKConstants.TIPO_MENSAJE_AVISO_TRANSF_POSTDAT)) {
                Operacion operacion = retrieveByPK(manager, Operacion.class, scheduleMessage
                        .getOperationId());
                // For postdated-transfer notices the operation must still resolve, because its
                // latest state is read without a check.
                Long estadoOperacionId = operacion.getUltimoEstadoId();
                EstadoOperacion estadoOperacion = retrieveByPK(manager, EstadoOperacion.class,
                        estadoOperacionId);

                query = new NamedQuery(AgnServicioTipoMensaje.class, "agenda.servicio.por.mensaje.estado");
                params.put("estadoOperId", estadoOperacion.getTipoEstado().getId());
            } else {
                query = new NamedQuery(AgnServicioTipoMensaje.class, "agenda.servicio.por.servicio");
            }

            if (periodicidades.iterator().hasNext()) {
                Map periodicidadesMap = (Map) periodicidades.iterator().next();
                params.put("servicioId", periodicidadesMap.get("agendaServicioId"));
                query.setParameters(params);

                try {
                    List servicios = select(manager, query);
                    if (servicios.iterator().hasNext()) {
                        servTipoMens = (AgnServicioTipoMensaje) servicios.iterator().next();
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    throw new Exception("No se puede obtener el servicio del tipo de mensaje: "
                            + scheduleMessage.getType().getId().longValue());
                }

                if (servTipoMens == null) {
                    result = false;
                } else {

                    if (servTipoMens.getMostrarSiempre()) {

                        result = estaEnPeriodicidad(fechaPeriod, scheduleMessage.getDate(), new PeriodicidadSiempre());
                    } else {

                        Map agendaServicioPeriodValores = (Map) periodicidadesMap.get("agendaServicioPeriodValores");
                        Class clazz = Class.forName((String) agendaServicioPeriodValores
                                .get("agendaServicioMapaPeriodClase"));
                        // The class named in the map must implement Periodicidad and have an
                        // accessible no-argument constructor. setValores then receives the value
                        // array built by getUserServMedio.
                        Periodicidad periodicidad = (Periodicidad) clazz.newInstance();
                        periodicidad.setValores(agendaServicioPeriodValores.get("agendaServicioMapaPeriodValor"));

                        if (estaEnPeriodicidad(fechaPeriod, scheduleMessage.getDate(), periodicidad)) {
                            result = true;
                        }
                    }
                }
            }
            wasClosedTransaction = true;
            return result;

        } catch (Exception e) {
            logger.info(task + ".............[ FAIL ]\n");
            logger.error(e.getMessage(), e);
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction)
                loggerEJB.loggerSessionNotClosed(executorName);
        }
    }

    /**
     * Map-based form of the periodicity check. The target date may be a Date or text in the
     * DateUtils.DATE_FORMAT_KEY format. The periodicity is given as a class name and values, under
     * the same keys that getUserServMedio produces. Text that fails to parse returns FALSE instead
     * of throwing.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Boolean estaEnPeriodicidad(Date fechaDesde, Object fechaObjetivo, Map mapaPeriodicidad) throws Exception {

        try {

            Date fObj;
            if (fechaObjetivo instanceof Date) {
                fObj = (Date) fechaObjetivo;
            } else {
                fObj = DateUtils.getDateFromString((String) fechaObjetivo, DateUtils.DATE_FORMAT_KEY);
            }

            String claseStr = (String) mapaPeriodicidad.get("agendaServicioMapaPeriodClase");
            Class clase = Class.forName(claseStr);
            Object valores = mapaPeriodicidad.get("agendaServicioMapaPeriodValor");

            Periodicidad periodicidad = (Periodicidad) clase.newInstance();
            periodicidad.setValores(valores);

            return estaEnPeriodicidad(fechaDesde, fObj, periodicidad);

        } catch (ParseException pe) {
            logger.error("", pe);
            return Boolean.FALSE;
        }
    }

    /**
     * Wraps Periodicidad.caeEnPeriodicidad in a Boolean; the periodicity object makes the
     * decision.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Boolean estaEnPeriodicidad(Date fechaDesde, Date fechaObjetivo, Periodicidad periodicidad) throws Exception {

        return new Boolean(periodicidad.caeEnPeriodicidad(fechaDesde, fechaObjetivo));
    }

    /**
     * Returns the id of the agenda service linked to the alert type tipoAlertaId. If there is no
     * link it throws. The inner catch replaces any failure, including its own exception, with the
     * same Spanish message, so the original cause is only logged.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Long getServicioTipoAlerta(Long tipoAlertaId) throws Exception {
        String task = new String("Resolviendo servicio para el tipo de alerta id=" + tipoAlertaId);
        logger.info(task);
        String executorName = "ScheduleEJB.getServicioTipoAlerta";
        boolean wasClosedTransaction = false;
        try {

            AgnServicioTipoAlerta servTipoAlert = null;
            NamedQuery query = new NamedQuery(AgnServicioTipoAlerta.class, "agenda.servicio.alerta.por.alerta");

            Map params = CollectionFactory.createMap();
            params.put("tipoAlertaId", tipoAlertaId);

            query.setParameters(params);

            try {
                List servicios = select(manager, query);
                if (servicios.iterator().hasNext()) {
                    servTipoAlert = (AgnServicioTipoAlerta) servicios.iterator().next();
                } else {
                    throw new Exception("No se puede obtener el servicio del tipo de alerta: "
                            + tipoAlertaId.longValue());
                }
            } catch (Exception e) {
                logger.error(e.getMessage());
                throw new Exception("No se puede obtener el servicio del tipo de alerta: " + tipoAlertaId.longValue());
            }
            wasClosedTransaction = true;
            return servTipoAlert.getServicioId();
        } catch (Exception e) {
            logger.info(task + ".............[ FAIL ]\n");
            logger.error(e.getMessage(), e);
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction)
                loggerEJB.loggerSessionNotClosed(executorName);
        }
    }

    /**
     * Indica si un servicio es de tipo alerta y se muestra siempre.
     * 
     * @param servicioId : Id del servicio a validar.
     * @return true si el servicio es de alerta con mostrarSiempre en true, false en otro caso.
     * @throws Exception
     */
    private boolean getServicioEsAlerta(Long servicioId) throws Exception {
        String task = new String("Resolviendo si servicio es alerta para el servicio id=" + servicioId);
        logger.info(task);
        String executorName = "ScheduleEJB.getServicioEsAlerta";
        boolean wasClosedTransaction = false;
        try {

            boolean result = false;

            NamedQuery query = new NamedQuery(AgnServicioTipoAlerta.class, "agenda.servicio.alerta.por.servicio");

            Map params = CollectionFactory.createMap();
            params.put("servicioId", servicioId);
            query.setParameters(params);

            try {
                List servicios = select(manager, query);
                if (servicios.iterator().hasNext()) {

                    // El servicio se encontro para el tipo de alerta. Si mostrarSiempre
                    // es true se puede hacer la configuracion.
                    AgnServicioTipoAlerta servTipoAlert = (AgnServicioTipoAlerta) servicios.iterator().next();
                    // The service counts only when its first alert link has mostrarSiempre set; no
                    // link gives false.
                    if (servTipoAlert.getMostrarSiempre()) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw new Exception("No se puede obtener si es alerta el servicio: " + servicioId.longValue());
            }

            wasClosedTransaction = true;
            return result;
        } catch (Exception e) {
            logger.info(task + ".............[ FAIL ]\n");
            logger.error(e.getMessage(), e);
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction)
                loggerEJB.loggerSessionNotClosed(executorName);
        }
    }

    /**
     * Lists, for a service, each information medium it offers, with its allowed periodicity
     * values, morning/afternoon flag and periodicity type. No operator's contact data is checked.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List getMediosDeServicio(Long servicioId) throws Exception {
        String task = new String("Obteniendo medios y periodicidad para el servicio id=" + servicioId);
        logger.info(task);
        String executorName = "ScheduleEJB.getMediosDeServicio";
        boolean wasClosedTransaction = false;

        try {

            NamedQuery queryMedios = new NamedQuery(AgnMedioInformacion.class, "agenda.medio.informacion.view.all");

            Map paramsMedios = CollectionFactory.createMap();

            queryMedios.setParameters(paramsMedios);

            List mediosInf;

            try {
                mediosInf = select(manager, queryMedios);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw new Exception("No se pueden obtener los medios de informacion.");
            }

            Iterator itMedios = mediosInf.iterator();
            List mediosServicio = CollectionFactory.createList();

            while (itMedios.hasNext()) {
                AgnMedioInformacion medio = (AgnMedioInformacion) itMedios.next();
                Map servMedioMap = CollectionFactory.createMap();
                if (validoMedioPorServicio(servicioId, medio.getId().intValue())) {
                    Map periodicidad = getPeriodicidadMedioInf(servicioId, medio.getId());

                    servMedioMap.put("agendaServicioId", servicioId);
                    servMedioMap.put("agendaServicioMedioId", medio.getId());
                    servMedioMap.put("agendaMedioInfDesc", medio.getDescripcion());
                    servMedioMap.put("agendaServicioMedioPeriod", periodicidad.get("agendaMedioInfPeriodValores"));
                    servMedioMap.put("agendaServicioMedioMT", periodicidad.get("agendaMedioInfMananaTarde"));

                    servMedioMap.put("agendaTipoPeriodicidadId", periodicidad.get("agendaTipoPeriodicidadId"));
                    servMedioMap.put("agendaTipoPeriodicidadDesc", periodicidad.get("agendaTipoPeriodicidadDesc"));
                    servMedioMap.put("agendaTipoPeriodicidadBusinessPK", periodicidad
                            .get("agendaTipoPeriodicidadBusinessPK"));

                    mediosServicio.add(servMedioMap);
                }
            }
            wasClosedTransaction = true;
            return mediosServicio;

        } catch (Exception e) {
            logger.info(task + ".............[ FAIL ]\n");
            logger.error(e.getMessage(), e);
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction)
                loggerEJB.loggerSessionNotClosed(executorName);
        }
    }

    /**
     * Lists the media the operator can be reached on, each as a map that holds only the medium's
     * business-key constant. BANCA is always first. SMS, MAIL and TELEFONO follow in that order
     * when the profile holds a non-blank mobile number, mail or landline number. A profile with
     * only a mail gives [BANCA, MAIL], and no profile gives [BANCA].
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List getMediosConInfo(String operatorId) throws Exception {
        String executorName = "ScheduleEJB.getMediosConInfo";
        boolean wasClosedTransaction = false;
        try {
            String message = "Leyendo User_Alert_Profile";
            UserAlertProfile perfil = null;
            NamedQuery query = new NamedQuery(UserAlertProfile.class, "userProfile.byOperator");
            Map params = CollectionFactory.createMap();
            params.put("operatorID", Long.decode(operatorId));
            query.setParameters(params);

            List perfiles;

            try {
                perfiles = select(manager, query);
            } catch (Exception e) {
                logger.error(message + ".............[ FAIL ]\n");
                logger.error(e.getMessage(), e);
                throw new Exception("No se pueden obtener las empresas de telefonia celular");
            }
            List returnList = CollectionFactory.createList();

            // Siempre agrega el medio Banca
            Map medioBanca = CollectionFactory.createMap();
            medioBanca.put("agendaServicioMedioConfig", PKConstants.AGENDA_MEDIO_INFORMACION_BANCA);
            returnList.add(medioBanca);

            if (perfiles.iterator().hasNext()) {
                perfil = (UserAlertProfile) perfiles.iterator().next();

                // Agrega Celular solamente si tiene el dato
                if (perfil.getCelularNumero() != null && perfil.getCelularNumero().trim().length() != 0) {
                    // Only the mobile number is checked here, while validoMedio also requires a
                    // carrier and an area code.
                    Map medioConf = CollectionFactory.createMap();
                    medioConf.put("agendaServicioMedioConfig", PKConstants.AGENDA_MEDIO_INFORMACION_SMS);
                    returnList.add(medioConf);
                }
                // Agrega Mail solamente si tiene el dato
                if (perfil.getMailAddress() != null && perfil.getMailAddress().trim().length() != 0) {
                    Map medioConf = CollectionFactory.createMap();
                    medioConf.put("agendaServicioMedioConfig", PKConstants.AGENDA_MEDIO_INFORMACION_MAIL);
                    returnList.add(medioConf);
                }
                // Agrega Telefono solamente si tiene el dato
                if (perfil.getTelefonoNumero() != null && perfil.getTelefonoNumero().trim().length() != 0) {
                    Map medioConf = CollectionFactory.createMap();
                    medioConf.put("agendaServicioMedioConfig", PKConstants.AGENDA_MEDIO_INFORMACION_TELEFONO);
                    returnList.add(medioConf);
                }
            }
            wasClosedTransaction = true;
            return returnList;
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction)
                loggerEJB.loggerSessionNotClosed(executorName);
        }
    }

    /**
     * @param operatorId : ID operador
     * @param loggerMap : Map con tipoAdherente, entre otros datos
     * @param alerta : se pasa a getServiciosPorAlerta para elegir los servicios
     * @return : Devuelve todas las configuraciones que tiene un usuario.
     * @throws Exception
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List getUserConfAgendaAllServices(String operatorId, Map loggerMap, Boolean alerta) throws Exception {
        String executorName = "ScheduleEJB.ggetUserConfAgendaAllServices(oper, loggerMap,alerta)";
        List result = CollectionFactory.createList();
        try {

            Map returnMap = CollectionFactory.createMap();
            // loggerMap must carry tipoAdherente. The value is read through toString and
            // Long.decode, so either a Long or numeric text works.
            Long tipoAdherente = Long.decode(loggerMap.get("tipoAdherente").toString());
            OperatorServiceLocal operadorEJB = (OperatorServiceLocal) ServiceLocator.getInstance()
                    .getLocalEJBInstance(OperatorService.class);

            // The accounts are fetched once and reused for every per-account service.
            Collection cuentasOperador = operadorEJB.getAccounts(Long.decode(operatorId), "informacionRecibir",
                Boolean.FALSE, Boolean.FALSE, loggerMap);

            List servicios = getServiciosPorAlerta(alerta, loggerMap, tipoAdherente);

            Iterator it = servicios.iterator();
            while (it.hasNext()) {
                Map servicioMap = (Map) it.next();
                Boolean porCuenta = (Boolean) servicioMap.get("agendaServicioPorCuenta");

                // porCuenta is unboxed, so a service map without the flag throws
                // NullPointerException.
                if (porCuenta) {
                    result.addAll(getUserConfServicioCuentas(operatorId, servicioMap, loggerMap, cuentasOperador));
                } else {
                    returnMap = getUserConfServicio(operatorId, servicioMap, loggerMap);
                    // A service-wide service without stored medium rows comes back empty and is
                    // skipped. Per-account services contribute only their configured accounts.
                    if (!returnMap.isEmpty()) {
                        result.add(returnMap);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
        return result;
    }

    /**
     * Operator-aware variant of getMediosDeServicio. A medium is listed only when the operator's
     * profile can serve it (validoMedio) and the service offers it, so an operator without a
     * profile fails here.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List getMediosDeServicio(Long servicioId, String operadorId) throws Exception {
        String task = new String("Obteniendo medios y periodicidad para el servicio id=" + servicioId
                + " validos para el operador: " + operadorId);
        logger.info(task);
        String executorName = "ScheduleEJB.getMediosDeServicio";
        boolean wasClosedTransaction = false;

        try {

            NamedQuery queryMedios = new NamedQuery(AgnMedioInformacion.class, "agenda.medio.informacion.view.all");

            Map paramsMedios = CollectionFactory.createMap();

            queryMedios.setParameters(paramsMedios);

            List mediosInf;

            try {
                mediosInf = select(manager, queryMedios);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw new Exception("No se pueden obtener los medios de informacion.");
            }

            Iterator itMedios = mediosInf.iterator();
            List mediosServicio = CollectionFactory.createList();

            while (itMedios.hasNext()) {

                AgnMedioInformacion medio = (AgnMedioInformacion) itMedios.next();

                if (validoMedio(medio.getId().intValue(), operadorId)) {

                    if (validoMedioPorServicio(servicioId, medio.getId().intValue())) {

                        Map servMedioMap = CollectionFactory.createMap();

                        Map periodicidad = getPeriodicidadMedioInf(servicioId, medio.getId());

                        servMedioMap.put("agendaServicioId", servicioId);
                        servMedioMap.put("agendaServicioMedioId", medio.getId());
                        servMedioMap.put("agendaMedioInfDesc", medio.getDescripcion());
                        servMedioMap.put("agendaServicioMedioPeriod", periodicidad.get("agendaMedioInfPeriodValores"));
                        servMedioMap.put("agendaServicioMedioMT", periodicidad.get("agendaMedioInfMananaTarde"));

                        servMedioMap.put("agendaTipoPeriodicidadId", periodicidad.get("agendaTipoPeriodicidadId"));
                        servMedioMap.put("agendaTipoPeriodicidadDesc", periodicidad.get("agendaTipoPeriodicidadDesc"));
                        servMedioMap.put("agendaTipoPeriodicidadBusinessPK", periodicidad
                                .get("agendaTipoPeriodicidadBusinessPK"));

                        mediosServicio.add(servMedioMap);
                    }
                }
            }
            wasClosedTransaction = true;
            return mediosServicio;

        } catch (Exception e) {
            logger.info(task + ".............[ FAIL ]\n");
            logger.error(e.getMessage(), e);
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction)
                loggerEJB.loggerSessionNotClosed(executorName);
        }
    }

    /**
     * Deletes one service's configuration: service-wide when cuentaId is null, and for that
     * account otherwise. Unlike setUserConfAgenda, an account id of 0 goes to the per-account
     * delete.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void deleteUserConfiguration(Long operadorId, Long servicioId, Long cuentaId) throws Exception {

        if (cuentaId == null) {
            deleteUserConfServicio(operadorId, servicioId);
        } else {
            deleteUserConfServicioCta(operadorId, servicioId, cuentaId);
        }
    }

    /**
     * Removes the account's periodicity rows for the service and then its medium rows. Each set is
     * found by a query and removed one entity at a time, and both queries share the same parameter
     * map.
     */
    private void deleteUserConfServicioCta(Long operadorId, Long servicioId, Long cuentaId) throws Exception {
        String task = new String("Borrando configuracion para el servicio " + servicioId + " del operador: "
                + operadorId);
        logger.info(task);
        String executorName = "ScheduleEJB.deleteUserConfServicioCta";
        boolean wasClosedTransaction = false;

        try {
            Map params = CollectionFactory.createMap();
            params.put("operadorId", operadorId);
            params.put("servicioId", servicioId);
            params.put("cuentaId", cuentaId);

            NamedQuery query1 = new NamedQuery(AgnUserConfPeriodicidadCta.class, "agenda.conf.period.cta.select");
            query1.setParameters(params);
            NamedQuery query2 = new NamedQuery(AgnUserConfMedioInfCta.class, "agenda.conf.medio.por.serv.oper.cta");
            query2.setParameters(params);

            List select1 = select(manager, query1);
            remove(select1);
            List select2 = select(manager, query2);
            remove(select2);
            wasClosedTransaction = true;
        } catch (Exception e) {
            logger.info(task + ".............[ FAIL ]\n");
            logger.error(e.getMessage(), e);
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction)
                loggerEJB.loggerSessionNotClosed(executorName);
        }
    }


	/**
	 * Borra toda la configuracion asociada al servicio 'servicioId' del operador 'operadorId'
	 * @param servicioId
	 * @throws Exception
	 */
	private void deleteUserConfServicio(Long operadorId, Long servicioId) throws Exception {
		String task = new String("Borrando configuracion para el servicio "+ servicioId + " del operador: " + operadorId);
		logger.info(task);

		String executorName = "ScheduleEJB.deleteUserConfServicio";
		boolean wasClosedTransaction = false;

		try {
			//Preparo las queries para buscar las configuraciones de periodicidad y de medio del servicio y operador
			Map params = CollectionFactory.createMap();
			params.put("operadorId", operadorId);
			params.put("servicioId", servicioId);

			// Both queries take the same operator and service parameters, and the periodicity rows
			// are removed before the medium rows.
			NamedQuery query1 = new NamedQuery(AgnUserConfPeriodicidad.class, "agenda.conf.period.select");
			query1.setParameters(params);

			NamedQuery query2 = new NamedQuery(AgnUserConfMedioInf.class, "agenda.conf.medio.por.serv.oper");
			query2.setParameters(params);
			// Ejecuto la query y obtengo los objeto a borrar
			List select1 = select(manager, query1);
			// Remuevo los objeto encontrados
			remove(select1);

			List select2 = select(manager, query2);
			remove(select2);
			wasClosedTransaction = true;
		} catch (Exception e) {
			logger.info(task + ".............[ FAIL ]\n");
			logger.error(e.getMessage(), e);
			wasClosedTransaction = true;
			throw e;
		} finally {
			if (!wasClosedTransaction) {
				loggerEJB.loggerSessionNotClosed(executorName);
			}
		}

	}

	/**
	 * Removes each entity in the list through the inherited remove, one at a time; an empty list
	 * removes nothing.
	 */
	private void remove(List select) {
		for (Iterator it = select.iterator(); it.hasNext();) {
			remove(manager, it.next());
		}
	}


	/**
	 * True when the operator has a service-wide medium row for the given service and medium
	 * business keys. It runs outside any transaction (NOT_SUPPORTED) and uses plain SQL.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Boolean tieneServicioAdherido(Long operadorId, Long servicioBusinessPK, Long medioBusinessPk) throws Exception {
		Boolean tieneAdhesion =  null;
		Long agnUserConfId = getServicioAdherido(operadorId,  servicioBusinessPK, medioBusinessPk);

		if (agnUserConfId != null) {
			tieneAdhesion = true;
			logger.debug("El operador "+operadorId + " esta adherido al servicio " + servicioBusinessPK);
		} else {
			tieneAdhesion = false;
			logger.debug("El operador "+operadorId + " no esta adherido al servicio " + servicioBusinessPK);
		}

		return tieneAdhesion;
	}

	/**
	 * True when the operator has any service-wide medium row or any per-account medium row. Two
	 * plain SQL queries check this outside a transaction.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Boolean tieneAlgunServicioAdherido(Long operadorId) throws Exception{
		Boolean tieneAdhesion =  null;
		Boolean tieneAdhesionCuenta =  null;

		PreparedStatement base = null;
		Long agnUserConfId = null;

		try {
			logger.info("ScheduleEJB.tieneServicioAdherido, operador "+ operadorId);
			String selectQuery = "select AGN_USR_CONF_MED_ID from AGN_USER_CONF_MED where AGN_USR_CONF_MED_OPER_ID="+operadorId;

			base = new PreparedStatement(selectQuery,"DB2BancaDS");

			ResultSet rs = base.executeQuery();
			// Only existence matters, so the first row decides.
			if (rs.next()) {
				tieneAdhesion = true;
			}else{
				tieneAdhesion = false;
			}

			selectQuery = "select * from AGN_USER_CONF_MED_CTA where AGN_USR_CONF_MED_C_OPER_ID="+operadorId;

			rs.close();
			base.close();

			// The first statement is closed above before it is replaced, and the second one is
			// closed in the finally block.
			base = new PreparedStatement(selectQuery,"DB2BancaDS");

			rs = base.executeQuery();
			if (rs.next()) {
				tieneAdhesionCuenta = true;
			}else{
				tieneAdhesionCuenta = false;
			}

			rs.close();


		}catch(SQLException e){
			logger.error("Problema en 'SchedulEJBe.tieneAlgunServicioAdherido' con la conexion ",e);
			throw e;
		}
		finally {
			base.close();
		}

		// Both Booleans are set by this point, so unboxing them is safe. || returns true when
		// either table had a row.
		return tieneAdhesion  || tieneAdhesionCuenta;

	}
	/**
	 * Returns the id of the operator's service-wide medium row whose service and medium match the
	 * given business keys, or null when there is none. The match goes through subqueries on the
	 * service and medium tables. The values are appended directly into the SQL text.
	 */
	private Long getServicioAdherido(Long operadorId, Long servicioBusinessPK, Long medioBusinessPk) throws Exception {
		PreparedStatement base = null;
		Long agnUserConfId = null;

		try{
			logger.info("ScheduleEJB.tieneServicioAdherido operador "+ operadorId + " servicio " + servicioBusinessPK  + " canal " +  medioBusinessPk);

			String selectQuery = new StringBuilder()
				.append("select AGN_USR_CONF_MED_ID from AGN_USER_CONF_MED ")
				.append("where AGN_USR_CONF_MED_OPER_ID=").append(operadorId).append(" and ")
				.append("AGN_USR_CONF_MED_SERV_ID in ")
				.append("(select  AGN_SRV_ID  from AGN_SERVICIOS where AGN_SRV_BUSINESS_ID=").append(servicioBusinessPK).append(") and ")
				.append("AGN_USR_CONF_MED_MED_INF_ID in ")
				.append("(select AGN_MED_INF_ID from AGN_MEDIOS_INFORMAC where AGN_MED_INF_BUSINESS_ID=").append(medioBusinessPk).append(")")
				.toString();

			base = new PreparedStatement(selectQuery,"DB2BancaDS");

			ResultSet rs = base.executeQuery();
			if (rs.next()) {
				// Only the first row is read, and getLong(1) takes its first column.
				agnUserConfId = rs.getLong(1);
			}
			rs.close();

			return agnUserConfId;

		}catch(SQLException e){
			logger.error("Problema en 'SchedulEJBe.tieneServicioAdherido' con la conexion ",e);
			throw e;
		}
		finally {
			base.close();
		}
	}

	/**
	 * Adheres the operator to a service on a medium by creating a new service-wide medium row,
	 * with service and medium resolved by business key. Called through the container, it runs in
	 * its own transaction (REQUIRES_NEW). This method does not check for an existing row.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void storeAgnUserConfMedio(Long operadorId, Long servicioBusinessPK, Long medioBusinessPk) throws Exception {
		try {
			logger.info("ScheduleEJB.storeAgnUserConfMedio operador "+ operadorId + " servicio " + servicioBusinessPK  + " canal " +  medioBusinessPk);


			AgnUserConfMedioInf nuevaAdhesion = new AgnUserConfMedioInf();
			Operador operador = retrieveByPK(manager, Operador.class, operadorId);
			nuevaAdhesion.setOperador(operador);

			AgnServicio servicio = retrieveByBusinessPK(manager, AgnServicio.class,servicioBusinessPK);
			nuevaAdhesion.setServicio(servicio);

			AgnMedioInformacion medioInformacion = retrieveByBusinessPK(manager, AgnMedioInformacion.class,medioBusinessPk);
			nuevaAdhesion.setMedioInformacion(medioInformacion);

			store(manager, nuevaAdhesion);

			logger.info("ScheduleEJB.storeAgnUserConfMedio .............[ OK ]\n");
		} catch (Exception e) {
			logger.info("ScheduleEJB.storeAgnUserConfMedio .............[ FAIL ]\n");
			logger.error(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Removes the operator's service-wide medium row for the service and medium business keys,
	 * using the id that getServicioAdherido finds. Called through the container, it runs in its
	 * own transaction.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void removeAgnUserConfMedio(Long operadorId, Long servicioBusinessPK, Long medioBusinessPk) throws Exception {

		try {

			logger.info("ScheduleEJB.removeAgnUserConfMedio operador "+ operadorId + " servicio " + servicioBusinessPK  + " canal " +  medioBusinessPk);

			Long agnUserConfId = getServicioAdherido(operadorId,  servicioBusinessPK, medioBusinessPk);
			AgnUserConfMedioInf adhesion =  retrieveByPK(manager, AgnUserConfMedioInf.class,agnUserConfId);
			remove(manager, adhesion);

			logger.info("ScheduleEJB.removeAgnUserConfMedio .............[ OK ]\n");

		} catch (Exception e) {
			logger.info("ScheduleEJB.removeAgnUserConfMedio .............[ FAIL ]\n");
			logger.error(e.getMessage(), e);
			throw e;
		}
	}


	/**
	 * Per-account counterpart of tieneServicioAdherido, limited to cuentaId.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Boolean tieneServicioPorCuentaAdherido(Long operadorId,Long servicioBusinessPK, Long medioBusinessPk,Long cuentaId)	throws Exception {
		Boolean tieneAdhesion =  null;
		Long agnUserConfId = getServicioPorCuentaAdherido(operadorId, servicioBusinessPK,medioBusinessPk,cuentaId);

		if (agnUserConfId != null) {
			tieneAdhesion = true;
			logger.debug("El operador "+operadorId + " esta adherido al servicio " + servicioBusinessPK);
		} else {
			tieneAdhesion = false;
			logger.debug("El operador "+operadorId + " no esta adherido al servicio " + servicioBusinessPK);
		}

		return tieneAdhesion;
	}


	/**
	 * Per-account counterpart of getServicioAdherido; the account id is added to the SQL filter.
	 */
	private Long getServicioPorCuentaAdherido(Long operadorId, Long servicioBusinessPK, Long medioBusinessPk,Long cuentaId) throws Exception {
		PreparedStatement base = null;
		Long agnUserConfId = null;

		try{
			logger.info("ScheduleEJB.tieneServicioPorCuentaAdherido operador "+ operadorId + " servicio " + servicioBusinessPK  + " canal " +  medioBusinessPk + " cuenta "+cuentaId);
			String selectQuery = new StringBuilder()
			.append("select AGN_USR_CONF_MED_C_ID from AGN_USER_CONF_MED_CTA where AGN_USR_CONF_MED_C_OPER_ID=")
			.append(operadorId).append( " and AGN_USR_CONF_MED_C_CUE_ID=").append(cuentaId).append(" and ")
			.append("AGN_USR_CONF_MED_C_SERV_ID in (select  AGN_SRV_ID  from AGN_SERVICIOS where AGN_SRV_BUSINESS_ID=").append(servicioBusinessPK).append(") and ")
			.append("AGN_USR_CONF_MED_C_MED_INF_ID in (select AGN_MED_INF_ID from AGN_MEDIOS_INFORMAC where AGN_MED_INF_BUSINESS_ID=").append(medioBusinessPk).append(")")
			.toString();

			base = new PreparedStatement(selectQuery,"DB2BancaDS");
			ResultSet rs = base.executeQuery();
			if (rs.next()) {
				agnUserConfId = rs.getLong(1);
			}
			rs.close();

			return agnUserConfId;

		}catch(SQLException e){
			logger.error("Problema en 'SchedulEJBe.tieneServicioAdherido' con la conexion ",e);
			throw e;
		}
		finally {
			base.close();
		}
	}

	/**
	 * Per-account counterpart of storeAgnUserConfMedio; the Account is loaded by primary key and
	 * set on the new row.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void storeAgnUserConfMedioCuenta(Long operadorId,
			Long servicioBusinessPK, Long medioBusinessPk,Long cuentaId) throws Exception {

		try {
			logger.info("ScheduleEJB.storeAgnUserConfMedio operador "+ operadorId + " servicio " + servicioBusinessPK  + " canal " +  medioBusinessPk);

			AgnUserConfMedioInfCta nuevaAdhesion = new AgnUserConfMedioInfCta();
			Operador operador = retrieveByPK(manager, Operador.class, operadorId);
			nuevaAdhesion.setOperador(operador);

			Account cuenta = retrieveByPK(manager,Account.class, cuentaId);
			nuevaAdhesion.setCuenta(cuenta);

			AgnServicio servicio = retrieveByBusinessPK(manager, AgnServicio.class,servicioBusinessPK);
			nuevaAdhesion.setServicio(servicio);

			AgnMedioInformacion medioInformacion = retrieveByBusinessPK(manager, AgnMedioInformacion.class,medioBusinessPk);
			nuevaAdhesion.setMedioInformacion(medioInformacion);

			store(manager, nuevaAdhesion);

			logger.info("ScheduleEJB.storeAgnUserConfMedio .............[ OK ]\n");

		} catch (Exception e) {
			logger.info("ScheduleEJB.storeAgnUserConfMedio .............[ FAIL ]\n");
			logger.error(e.getMessage(), e);
			throw e;
		}

	}

	/**
	 * Per-account counterpart of removeAgnUserConfMedio; the row id comes from
	 * getServicioPorCuentaAdherido.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void removeAgnUserConfMedioCuenta(Long operadorId,
			Long servicioBusinessPK, Long medioBusinessPk,Long cuentaId) throws Exception {

		try {

			logger.info("ScheduleEJB.removeAgnUserConfMedio operador "+ operadorId + " servicio " + servicioBusinessPK  + " canal " +  medioBusinessPk);

			Long agnUserConfId = getServicioPorCuentaAdherido(operadorId,  servicioBusinessPK, medioBusinessPk, cuentaId);

			AgnUserConfMedioInfCta adhesion =  retrieveByPK(manager, AgnUserConfMedioInfCta.class,agnUserConfId);
			remove(manager, adhesion);

			logger.info("ScheduleEJB.removeAgnUserConfMedio .............[ OK ]\n");

		} catch (Exception e) {
			logger.info("ScheduleEJB.removeAgnUserConfMedio .............[ FAIL ]\n");
			logger.error(e.getMessage(), e);
			throw e;
		}

	}

	/**
	 * Scheduler entry point that takes parameters. The parameters are not read, and the
	 * parameterless execute runs.
	 */
	@Override
	public void execute(Map parameters) throws Exception {
		this.execute();
	}

	/**
	 * Returns the first service with businessPK as a screen map. Called through the container, it
	 * runs in a new transaction. With no match, next() throws NoSuchElementException, which is
	 * reported as the Spanish 'por PK' exception.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Map getServicioPorBusinessPk(Long businessPK, Map loggerMap) throws Exception {
		String executorName = "ScheduleEJB.getServicioPorBusinessPk";

		Map servMap = CollectionFactory.createMap();

		try {
			String message = "Leyendo Servicios por businessPK.";
			logger.info(message);

			NamedQuery query = new NamedQuery(AgnServicio.class, "agenda.servicio.por.businessPK");
			Map params = CollectionFactory.createMap();
			params.put("businessPK", businessPK);
			query.setParameters(params);

			try {
				List servicios = select(manager, query);

				Iterator itServ = servicios.iterator();

				AgnServicio servicio = (AgnServicio) itServ.next();
				servMap.put("agendaServicioId", servicio.getId());
				servMap.put("agendaServicioBusinessPK", servicio.getBusinessPK());
				servMap.put("agendaServicioDesc", servicio.getDescripcion());
				servMap.put("agendaServicioImpMax", servicio.getConImporteMaximo());
				servMap.put("agendaServicioImpMin", servicio.getConImporteMinimo());
				servMap.put("agendaServicioAlerta", servicio.getEsAlerta());
				servMap.put("agendaServicioPorCuenta", servicio.getPorCuenta());
				servMap.put("agendaServicioObs", (servicio.getObservacion() != null) ? servicio.getObservacion() : "");

				return servMap;
			} catch (Exception e) {
				logger.error(message + ".............[ FAIL ]\n");
				logger.error(e.getMessage(), e);
				throw new Exception("No se pueden obtener los servicios por PK.");
			}

		}catch(Exception e){
			logger.error("",e);
			throw e;
		}

	}

	/**
	 * Mails the branch a notice about a check-purchase operation. The template is filled once and
	 * then sent to six mailboxes named after the adherent's branch code, each through sendMail.
	 * Any failure is logged and swallowed, so the caller never sees an exception.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void sendMailAvisoDeCompraCheques(Long operationId, Map loggerMap) throws Exception {

		String executorName = "DocumentosDiferidosServiceEJB.sendMailAvisoDeCompraCheques";

		logger.info("Peparando mail con info sobre la operacion de Compra de Cheques " + operationId);

		try{

			OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
					OperacionService.class);
			Operacion operation = retrieveByPK(manager, Operacion.class, operationId);
			// On an operation without Tefs, next() throws; the catch logs it and no mail is sent.
			Tef tef = (Tef) operation.getTefs().iterator().next();
			MailTemplate template = new CustomMailTemplate("avisoCompraCH.html");

			Adherente adherente = retrieveByPK(manager, Adherente.class, operation.getAdherenteId());
			Sucursal sucursal = adherente.getSucursal();
			String sucursalCodigo = sucursal.getCode();

			// Six mailbox names are built by combining 'filial', the branch code and fixed local
			// parts.
			String[] address = {"filial"+sucursalCodigo+"gerente@branch-mail.example",
						"filial"+sucursalCodigo+"mentrada@branch-mail.example",
						"filial"+sucursalCodigo+"onegocio@branch-mail.example",
						"filial"+sucursalCodigo+"onegocio1@branch-mail.example",
						"filial"+sucursalCodigo+"onegocio2@branch-mail.example",
						"filial"+sucursalCodigo+"joperativo@branch-mail.example",};

			String mailSubject = "AVISO DE OPERACION DE COMPRA DE CHEQUES EN CUSTODIA";
			template.setField("Subject", mailSubject);

			Date today = DateUtils.getToday();
			// tag0 holds today's date with full weekday and month names.
			template.setField("tag0", DateUtils.getDateTimeFormat(today,"EEEEEEE d 'de' MMMMMMMMMM 'del' yyyy"));

			// tag1 reads 'mainframe id - company name'.
			String strAdherente = adherente.getIdMainframe()+" - "+adherente.getRazonSocial();
			template.setField("tag1", strAdherente);

			String operationType = operation.getTipoOperacion().getDescripcion();
			template.setField("tag2", operationType);

			String nroOperacion = operationId.toString();
			template.setField("tag3", nroOperacion);

			Account sourceAccount = operation.getSourceAccount();
			String currency = "";
			// Without a source account the amount carries no currency symbol.
			if (sourceAccount != null) {
				currency = operation.getSourceAccount().getCurrency().getSymbol();
			}
			Double amount = operation.getImporteTotal();
			String formattedAmount = NumberFormaterCBK.format(amount);
			String strMontoMoneda = currency + formattedAmount;
			template.setField("tag4", strMontoMoneda);

			template.setField("tag5", DateUtils.getDateTimeFormat(operation.getPaymentDate(),"dd/MM/yyyy"));

			// The same template is reused: each pass replaces ToAddress and sends, so sendMail
			// logs and sends one mail per mailbox.
			for (String string : address) {
				template.setField("ToAddress", string);
				logger.info("Enviando mail a destinatario:  "+string);
				sendMail(template, loggerMap);
			}
		} catch (Exception e) {
			logger.error("No se pudo enviar el mail de operacion de Compra de Cheques " + operationId);
			logger.error("Message Exception [" + e.getClass() + "]: " + e.getMessage(), e);
		}
	}


	/**
	 * Mails the extraction-order notice of a cash-point operation to the address stored in the
	 * correoElectronico field of the operation's first Tef. Only Subject, ToAddress and the date
	 * in tag0 are set. Failures are logged and swallowed.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void  sendMailPuntoEfectivo(Long operationId, Map loggerMap) throws Exception {

		String executorName = "OperacionActivacionServiceEJB.sendMailMailPuntoEfectivo";

		logger.info("Preparando mail con info sobre la operacion de Punto Efectivo " + operationId);

		try {

			OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
					OperacionService.class);
			Operacion operation = retrieveByPK(manager, Operacion.class, operationId);
			Tef tef = (Tef) operation.getTefs().iterator().next();
			MailTemplate template = new CustomMailTemplate("avisoPuntoEfectivo.html");

			Adherente adherente = retrieveByPK(manager, Adherente.class, operation.getAdherenteId());

			String mailSubject = "AVISO DE ORDEN DE EXTRACCION - PUNTO EFECTIVO";
			template.setField("Subject", mailSubject);

			String destinatario = tef.getTefField("correoElectronico");
			template.setField("ToAddress", destinatario);

			Date date  = new Date(System.currentTimeMillis() );
			DateFormat formatter  = new SimpleDateFormat("EEEEEEE dd 'de' MMMMMMMMMM 'del' yyyy", Locale.getDefault());
			String dateString = formatter.format(date);
			template.setField("tag0",dateString );

			logger.info("Enviando mail a destinatario:  "+destinatario);
			sendMail(template, loggerMap);

		} catch (Exception e) {
			logger.error("No se pudo enviar el mail de operacion de Compra de Cheques " + operationId);
			logger.error("Message Exception [" + e.getClass() + "]: " + e.getMessage(), e);
		}

	}

  /**
   * Mails the branch that an operation was retained. tag0 holds today, tag1 the operation type,
   * tag2 the operation id, tag3 the currency symbol and amount, and tag4 the business date.
   * Failures are logged and swallowed.
   */
  @Override
@TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendRetainedOperationMail(Long operacionId, Map loggerMap) throws Exception {

    logger.info("Peparando mail con info sobre la operacion Retenida " + operacionId);

    try {

      // Se consulta toda la info relacionada a la operacion
      Operacion operation = retrieveByPK(manager, Operacion.class, operacionId);

      // Se crea el template con el formulario correspondiente
      MailTemplate template = new CustomMailTemplate("avisoRetenidas.html");

      // Se obtiene el adherente de la operacion
      Adherente adherente = retrieveByPK(manager, Adherente.class, operation.getAdherenteId());

      // Se obtiene el codigo de la sucursal
      Sucursal sucursal = adherente.getSucursal();
      String sucursalCodigo = sucursal.getCode();

      // Seteando el asunto del correo
      String mailSubject = "Aviso de operacion retenida";
      template.setField("Subject", mailSubject);

      // Tag 0 - Fecha actual
      Date today = DateUtils.getToday();

      template.setField("tag0", DateUtils.getDateTimeFormat(today, "EEEEEEE d 'de' MMMMMMMMMM 'del' yyyy"));

      // Setting Operation Type
      String message = "Setting Operation Type";
      String operationType = operation.getTipoOperacion().getDescripcion();
      template.setField("tag1", operationType);
      logger.info(message + ".............[ OK ]\n");

      // Setting Operation number
      message = "Setting Operation number";
      String nroOperacion = operacionId.toString();
      template.setField("tag2", nroOperacion);

      // Setting operation amount
      message = "Setting operation amount";
      Account sourceAccount = operation.getSourceAccount();
      String currency = "";
      if (sourceAccount != null) {
        currency = operation.getSourceAccount().getCurrency().getSymbol();
      }
      Double amount = operation.getImporteTotal();
      // A null amount leaves only the currency symbol.
      String formattedAmount = amount != null ? NumberFormaterCBK.format(amount) : "";
      template.setField("tag3", currency + formattedAmount);

      // Setting fecha negocio
      template.setField("tag4", DateUtils.getDateTimeFormat(operation.getFechaNegocio(), "dd/MM/yyyy"));

      // Three branch mailboxes built from the branch code go into one ToAddress value, separated
      // by semicolons, so a single sendMail call covers all three.
      String address = "filial" + sucursalCodigo + "inbox@bank.example;"
          + "filial" + sucursalCodigo + "ops@bank.example;"
          + "filial" + sucursalCodigo + "cash@bank.example";
      template.setField("ToAddress", address);

      sendMail(template, loggerMap);

    } catch (Exception e) {
      logger.error("No se pudo enviar el mail de operacion retenida" + operacionId);
      logger.error("Message Exception [" + e.getClass() + "]: " + e.getMessage(), e);
    }

  }

  /**
   * Loads the operation and the operator by id and delegates. Any failure is rethrown as a new
   * Exception that keeps only the message.
   */
  @Override
  public void sendConfirmationMail(Long operacionId, Long operadorId, boolean ignoreTefState, Map loggerMap)
      throws Exception {
    String executorName = "OperacionActivacionEJB.sendConfirmationMail";
    String message = "";

    try {
      // Se consulta toda la info relacionada a la operacion
      Operacion operacion = retrieveByPK(manager, Operacion.class, operacionId);

      // Se consulta toda la info relacionada al operador
      Operador operador = retrieveByPK(manager, Operador.class, operadorId);

      sendConfirmationMail(operacion, operador, ignoreTefState, loggerMap);

    } catch (Exception e) {
      logger.error("Message Exception [" + e.getClass() + "]:" + e.getMessage(), e);
      throw new Exception(e.getMessage());
    }
  }

    /**
     * Passes true, although the four-argument method recomputes the flag from the operation type.
     */
    @Override
    public void sendConfirmationMail(Operacion operacion, Operador operador, Map loggerMap) throws Exception {
        sendConfirmationMail(operacion, operador, true, loggerMap);
    }

    /**
     * Sends a transfer confirmation to each destination in the operation's transfer data that has
     * a mail address. The template depends on the receipt type: third party (postdated or bank
     * form), cash desk, or other bank for anything else. The tags carry date, company, concept,
     * amount, account or CBU, beneficiary, dates and operation number. For postdated transfers
     * they also carry the latest state and the operators who signed, confirmed and prepared it.
     * Mail goes through the ScheduleService from ServiceLocator, and failures are logged and
     * swallowed.
     */
    @Override
    public void sendConfirmationMail(Operacion operacion, Operador operador, boolean ignoreTefState, Map loggerMap)
            throws Exception {
        try {
            // Getting the EJBs
            OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance()
                    .getLocalEJBInstance(OperacionService.class);
            OperacionSettingsServiceLocal operacionSettingsEJB = (OperacionSettingsServiceLocal) ServiceLocator
                    .getInstance().getLocalEJBInstance(OperacionSettingsService.class);
            ScheduleServiceLocal scheduleEJB = (ScheduleServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
                    ScheduleService.class);

            String message = new String();

            // The caller's ignoreTefState is replaced here. It becomes true exactly when the
            // operation type has no online activation, and that value is what
            // getModelDataForSendMail receives.
            ignoreTefState = !operacion.getTipoOperacion().getHasOnLineActivation();

            // Se crean los objetos para enviar el mail
            Map operationData = operacionEJB.getModelDataForSendMail(operacion.getId(), ignoreTefState, loggerMap);
            // Se obtienen los objetos del modelo con info sobre la operacion, cuenta origen y cuenta destino
            Map generalOperationDataMap = (Map) operationData.get("generalData");
            // generalData holds the operation-wide values; data is a list with one map per
            // transfer destination.
            List tefDataList = (List) operationData.get("data");

            // Se obtiene el tipo de comprobante
            Long tipoComprobante = (Long) generalOperationDataMap.get("tipoComprobante");

            Iterator tefDataIterator = tefDataList.iterator();
            while (tefDataIterator.hasNext()) {
                Map tefMap = (Map) tefDataIterator.next();
                // No se envia mail si la transferencia no tiene direccion de correo
                String mail = (String) tefMap.get("mail");
                // Destinations without a non-blank mail address are skipped.
                if (mail != null && !mail.trim().equals("")) {
                    // - OBTENIENDO EL TEMPLATE DEL MAIL
                    MailTemplate template = null;

                    // Por tratarse de tercero puede ser
                    if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_TERCEROS)) {
                        // una transferencia post-datada o una transferencia por banco.
                        if (operacion.getPostdatada()) {
                            template = new CustomMailTemplate("avisoTransfPostdatada.html");
                        } else {
                            template = new CustomMailTemplate("avisoTransfBanco.html");
                        }
                    }
                    // Si el tipo de comprobante es una tranferencia por caja
                    else if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_POR_CAJA)) {
                        template = new CustomMailTemplate("avisoTransfporCaja.html");
                    }
                    // Transferencia a otros bancos, sea online o batch (operacion offline).
                    else {
                        // Every other receipt type, including both other-bank types, uses the
                        // other-bank template.
                        template = new CustomMailTemplate("avisoTransfOtroBanco.html");
                    }

                    // Seteando el correo a quien se lo mando
                    template.setField("ToAddress", mail);

                    // Seteando la fehca y hora que fue enviado el mail
                    java.util.Date date = new java.util.Date(System.currentTimeMillis());
                    java.text.DateFormat dateFormatter = new java.text.SimpleDateFormat("dd/MM/yyyy");
                    String dateStr = dateFormatter.format(date);
                    template.setField("MinSendDate", dateStr);
                    // MinSendTime uses hh, the 12-hour clock, with no am/pm marker.
                    java.text.DateFormat timeFormatter = new java.text.SimpleDateFormat("hh:mm");
                    String time = timeFormatter.format(date);
                    template.setField("MinSendTime", time);

                    // Seteando el asunto del correo
                    String mailSubject = "Aviso de transferencia";
                    template.setField("Subject", mailSubject);

                    // Tag 0 - Fecha actual
                    String dateString = "";
                    java.text.DateFormat formatter = new java.text.SimpleDateFormat(
                            "EEEEEEE dd 'de' MMMMMMMMMM 'del' yyyy", Locale.getDefault());
                    dateString = formatter.format(date);
                    template.setField("tag0", dateString);

                    // Setting mail destinatary name
                    message = "Setting mail destinatary name";
                    String mailBody = "";
                    mailBody = operador.getAdherente().getRazonSocial();
                    template.setField("tag1", mailBody);
                    logger.info(message + ".............[ OK ]\n");

                    // Setting CONCEPT key
                    // Este objeto si esta en el modelo:
                    message = "Setting CONCEPT key";
                    String conceptKey = "";
                    conceptKey = (String) generalOperationDataMap.get("operationType");
                    template.setField("tag2", conceptKey);

                    // Setting operation amount
                    message = "Setting operation amount";
                    String importe = "";
                    String currency = (String) generalOperationDataMap.get("sourceAccountCurrencySymbol");
                    String amount = (String) tefMap.get("amount");
                    // amount arrives as text and must parse as a Double before it is formatted.
                    String formattedAmount = NumberFormaterCBK.format(new Double(amount));
                    importe = currency + formattedAmount;
                    template.setField("tag3", importe);

                    // Si la operacion es postdatada y no es a otros bancos
                    if (operacion.getPostdatada() && !tipoComprobante.equals(
                            Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS)
                            && !tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {
                        // Postdated transfers that are not to other banks put the source account
                        // label in tag4. A missing type description becomes a single space.
                        String accountDb = "";
                        String formattedAccountNumber = (String) generalOperationDataMap
                                .get("sourceAccountNumberWithFormat");
                        String accountTypeDescription = (String) generalOperationDataMap
                                .get("sourceAccountShortDescription");

                        if (accountTypeDescription == null) {
                            accountTypeDescription = " ";
                        }

                        accountDb = accountTypeDescription + " " + formattedAccountNumber;
                        template.setField("tag4", accountDb);
                    } else {
                        // Account DB
                        String accountOrCbu = "";
                        // Se obtiene segun el tipo de operacion la cuenta o CBU
                        if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_TERCEROS)) {
                            // Si la transferencia es a tercero, el tag4 es la cuenta destino
                            String formattedAccountNumber = (String) tefMap.get("targetAccountNumberWithFormat");
                            String accountTypeShortDescription = (String) tefMap
                                    .get("targetAccountShortDescription");

                            if (accountTypeShortDescription == null) {
                                accountTypeShortDescription = "";
                            }
                            // Third-party transfers show the destination account label. Other-bank
                            // transfers show the CBU prefixed with 'CBU', and cash-desk transfers
                            // show the beneficiary. Any other receipt type leaves tag4 empty.
                            accountOrCbu = accountTypeShortDescription + " " + formattedAccountNumber;
                        } else if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS)
                                || tipoComprobante
                                .equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {
                            // Si es a otros bancos, el objeto es el cbu de la cuenta destino
                            String cbu = "CBU " + (String) tefMap.get("targetAccountCbu");
                            accountOrCbu = cbu;
                        } else if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_POR_CAJA)) {
                            // Si es por caja, se obtiene el beneficiario
                            String beneficiario = (String) tefMap.get("targetBeneficiary");
                            accountOrCbu = beneficiario;
                        }
                        template.setField("tag4", accountOrCbu);
                        // El tag 5 lleva el beneficiario y el tag 6 las observaciones

                        String observaciones = "";
                        // Obtengo las observations
                        observaciones = (String) tefMap.get("observation");

                        String beneficiary = "";
                        // Pregunto por el tipo de operacion
                        if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_POR_CAJA)) {
                            // Si es por caja, el beneficiario es el tipo y numero de documento
                            String documentTypeShortDescription = (String) tefMap.get("documentTypeShortDescription");
                            // For cash desk the beneficiary is the document type followed by the
                            // number, each added only when not empty. Other types use the
                            // destination's beneficiary.
                            String documentNumber = (String) tefMap.get("documentNumber");
                            if (StringUtils.isNotEmpty(documentTypeShortDescription)) {
                                beneficiary = documentTypeShortDescription + " ";
                            }
                            if (StringUtils.isNotEmpty(documentNumber)) {
                                beneficiary = beneficiary + documentNumber;
                            }
                        } else {
                            // Si no es por caja, se obtiene el beneficiario
                            beneficiary = (String) tefMap.get("targetBeneficiary");
                        }

                        // Seteo el tag 5 con el beneficiario
                        template.setField("tag5", beneficiary);
                        // Seteo el tag 6 con las observations
                        template.setField("tag6", observaciones);
                    }

                    // Operation Date
                    // Transmision Date
                    // Operation Number
                    String tag7 = "";
                    String tag8 = "";
                    String tag9 = "";
                    String fechaPago = "";
                    String nroOperacion = "";
                    String fechaHoraTransmision = "";
                    String concepto = "";
                    String sucursalCobro = "";

                    // La fecha de pago tiene que estar en el formato adecuado
                    // para mostrarlo
                    java.text.DateFormat bDateFormatter = new java.text.SimpleDateFormat("dd/MM/yyyy");
                    // Parsing and reformatting with dd/MM/yyyy rewrites the payment date with a
                    // two-digit day and month.
                    Date paymentDay = bDateFormatter.parse((String) generalOperationDataMap.get("paymentDate"));
                    fechaPago = bDateFormatter.format(paymentDay);
                    // Nro. de Operacion
                    nroOperacion = (String) generalOperationDataMap.get("operationId");
                    // Fecha hora y transmision
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm");
                    // The transmission time is getToday formatted with hh, the 12-hour clock.
                    fechaHoraTransmision = sdf.format(DateUtils.getToday());

                    if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_POR_CAJA)) {

                        String codSucursal = (String) tefMap.get("paymentSucursalBusinessPK");
                        String descSucursal = (String) tefMap.get("paymentSucursalShortDescription");
                        // Cash-desk payments name the paying branch as 'code - description'.
                        sucursalCobro = codSucursal + " - " + descSucursal;

                    }
                    // Concepto para la transferencia a otros bancos
                    if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS)
                            || tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {

                        String conceptBusinessPK = (String) tefMap.get("transferConceptCode");
                        TransferConcept transferConcept = null;
                        if (conceptBusinessPK != null) {
                            transferConcept = retrieveByBusinessPK(manager, TransferConcept.class,
                                    conceptBusinessPK);
                            if (transferConcept != null) {
                                concepto = transferConcept.getDescription();
                            }
                        }
                        // When a concept is found by its business key, its description is followed
                        // by ' - ' and the observation. When none is found, the text starts with '
                        // - '.
                        concepto += " - " + tefMap.get("transferConceptObservation");
                    }

                    // Se selecciona y se llenan los tags segun el caso
                    if (operacion.getPostdatada()
                            && !tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS)) {
                        // Fecha de pago
                        template.setField("tag5", fechaPago);
                        // Fecha de carga
                        template.setField("tag6", fechaHoraTransmision);
                        // Nro operacion
                        template.setField("tag7", nroOperacion);
                    } else {
                        // Layout when the branch above does not apply, by receipt type. Third
                        // party: tag7 payment date, tag8 number. Other banks: the same plus tag9
                        // concept. Cash desk: tag7 number, tag8 paying branch. Any other type:
                        // tag7 payment date, tag8 transmission time, tag9 number. In the branch
                        // above (postdated, not OTROS_BANCOS), tag5 to tag7 get payment date,
                        // transmission time and number, replacing any earlier tag5 and tag6.
                        if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_TERCEROS)) {
                            tag7 = fechaPago;
                            tag8 = nroOperacion;
                            tag9 = "";
                        } else if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS)
                                || tipoComprobante
                                .equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {
                            tag7 = fechaPago;
                            tag8 = nroOperacion;
                            tag9 = concepto;
                        } else if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_POR_CAJA)) {
                            tag7 = nroOperacion;
                            tag8 = sucursalCobro;
                            tag9 = "";
                        } else {
                            tag7 = fechaPago;
                            tag8 = fechaHoraTransmision;
                            tag9 = nroOperacion;
                        }

                        template.setField("tag7", tag7);
                        template.setField("tag8", tag8);
                        template.setField("tag9", tag9);
                    }

                    // Aqui tengo que setear por un lado el ultimo estado solo si la trnasference es postdatada
                    String nombreUltimoEstado = "";
                    // la lista de operadores que la preparo
                    String operadorConfecciona = "";
                    // los operadores que la firmaron
                    String operadorFirma = "";
                    // los operadores que la confirmaron
                    String operadorConfirma = "";
                    // Si es postdatada
                    if (operacion.getPostdatada()) {
                        // Seteo el nombre del ultimo estado
                        EstadoOperacion lastStateOperation = operacionSettingsEJB
                                .getMostAdvancedOperationState(operacion.getId());
                        // Only postdated transfers gather the latest state and the three operator
                        // lists. For postdated transfers not to OTROS_BANCOS these go into tag8 to
                        // tag11, replacing tag8 and tag9; for every other operation they go into
                        // tag10 to tag13, where non-postdated transfers leave them empty.
                        nombreUltimoEstado = lastStateOperation.getTipoEstado().getDescripcion();
                        // Seteo la lista de operadores que la firmaron
                        Set operadoresFirmantes = operacionEJB.getOperatorsWhoPerformed(operacion,
                                PKConstants.ACCION_OPERACION_FIRMAR);
                        Iterator iter = operadoresFirmantes.iterator();
                        while (iter.hasNext()) {
                            Operador element = (Operador) iter.next();
                            // Names are joined with '; ', so signers A B and C D give 'A B; C D'.
                            if (!operadorFirma.equals("")) {
                                operadorFirma += "; ";
                            }
                            operadorFirma += element.getName() + " " + element.getLastName();
                        }
                        if (operadorFirma == null) {
                            operadorFirma = new String();
                        }
                        // Confirmado por
                        Set operadoresConfirmadores = operacionEJB.getOperatorsWhoPerformed(operacion,
                                PKConstants.ACCION_OPERACION_CONFIRMAR);
                        Iterator iter1 = operadoresConfirmadores.iterator();
                        while (iter1.hasNext()) {
                            Operador element = (Operador) iter1.next();
                            if (!operadorConfirma.equals("")) {
                                operadorConfirma += "; ";
                            }
                            operadorConfirma += element.getName() + " " + element.getLastName();
                        }
                        // Confeccionado por
                        Set operadoresConfeccionadores = operacionEJB.getOperatorsWhoPerformed(operacion,
                                PKConstants.ACCION_OPERACION_CONFECCIONAR);
                        Iterator iter2 = operadoresConfeccionadores.iterator();
                        while (iter2.hasNext()) {
                            Operador element = (Operador) iter2.next();
                            if (!operadorConfecciona.equals("")) {
                                operadorConfecciona += "; ";
                            }
                            operadorConfecciona += element.getName() + " " + element.getLastName();
                        }
                    }
                    // Si es postdatada y no es a otros bancos, el ultimo estado va en el tag8
                    if (operacion.getPostdatada()
                            && !tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS)) {
                        // Nombre del ultimo estado
                        template.setField("tag8", nombreUltimoEstado);
                        // Firmado por
                        template.setField("tag9", operadorFirma);
                        // Confirmado por
                        template.setField("tag10", operadorConfirma);
                        // Confeccionado por
                        template.setField("tag11", operadorConfecciona);
                    } else {
                        // Nombre del ultimo estado
                        template.setField("tag10", nombreUltimoEstado);
                        // Firmado por
                        template.setField("tag11", operadorFirma);
                        // Confirmado por
                        template.setField("tag12", operadorConfirma);
                        // Confeccionado por
                        template.setField("tag13", operadorConfecciona);
                    }

                    // Text varios
                    String plazo = " en un plazo de 24hs.";
                    // tag14 adds ' en un plazo de 24hs.' to the text, except for online transfers
                    // to other banks.
                    if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {
                        plazo = "";
                    }
                    template.setField("tag14", plazo);

                    // - Enviando el mail
                    scheduleEJB.sendMail(template, loggerMap);

                    // Successfully sent
                    logger.info("Operacion id=" + operacion.getId() + ". Se pudo enviar el mail");

                }
            }

        } catch (Exception e) {
            // Failures are logged without the stack trace and not rethrown. A failure also ends
            // the loop, so destinations after it get no mail.
            logger.error("Operacion id=" + operacion.getId() + ". No se pudo enviar el mail");
            logger.error("Message Excpetion [" + e.getClass() + "]: " + e.getMessage());
        }
    }

  /**
   * Loads the operation and lets AlertsSender send its rejection notice.
   */
  @Override
@TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendAvisoRechazo (java.lang.Long operacionId) throws Exception {
    //recupera operacion
      Operacion operacion = super.retrieveByPK(manager,
              Operacion.class, operacionId);
      //envia aviso de rechazo de operacion al superior
      AlertsSender.getInstance().sendAvisoRechazo(operacion);

  }
  

	/**
	 * With toDTO the carriers come as EmpresaCelularDTO; otherwise as the id/description maps of
	 * getEmpresasCelular(Map).
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List getEmpresasCelular(Boolean toDTO, Map loggerMap) throws Exception {
		// A toDTO of null or FALSE returns the map form.
		if (!Boolean.TRUE.equals(toDTO)) {
			return getEmpresasCelular(loggerMap);
		}
		NamedQuery query = new NamedQuery(EmpresaCelular.class, "empresa.celular.view.all");
		query.setParameters(CollectionFactory.createMap());
		List returnList = CollectionFactory.createList();
		for (Iterator it = select(manager, query).iterator(); it.hasNext();) {
			returnList.add(((EmpresaCelular) it.next()).toDTO());
		}
		return returnList;
	}

	// ---------------------------------------------------------------------------------------
	// DEBIN notices and the adhesion to messages and notices. The operator is the one the
	// parameters name (key "operatorId"); the adhesion is his alert profile (its mail and mobile
	// phone are the communication media) and the adhered services are his agenda configuration on
	// the SMS and EMAIL media.
	// ---------------------------------------------------------------------------------------

	private static final String MEDIO_AGENDA = "AGENDA";
	/**
	 * Field code under which a per-account adhesion reports its account number.
	 */
	private static final String CAMPO_CUENTA = "CUENTA";
	/**
	 * Action names that abmServiciosAdheridos matches; any other action is ignored there.
	 */
	private static final String ACCION_ALTA = "ALTA";
	private static final String ACCION_BAJA = "BAJA";
	private static final String ACCION_MODIFICACION = "MODIFICACION";

	/**
	 * Builds the new-DEBIN notice text from the DTO: DEBIN id, seller, currency and amount,
	 * concept, and due date as dd/MM/yyyy or empty when there is none. The text is sent to the
	 * operator named by operatorId, which must be a Long. The method returns one response per
	 * channel used: always the agenda, plus EMAIL when the profile has a mail address.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<AvisoNuevoDebinResponseDTO> sendAvisoNuevoDEBIN(AvisoNuevoDebinDTO aviso, Map parametros) throws Exception {
		String vencimiento = (aviso.getFechaVencimiento() != null)
				? new SimpleDateFormat("dd/MM/yyyy").format(aviso.getFechaVencimiento()) : "";
		String mensaje = "Tiene un nuevo DEBIN pendiente de pago. DEBIN: " + aviso.getIdDebin()
				+ ", vendedor: " + aviso.getVendedor() + ", importe: " + aviso.getMoneda() + " " + aviso.getImporte()
				+ ", concepto: " + aviso.getConcepto() + ", vencimiento: " + vencimiento + ".";
		return sendAvisoDebin((Long) parametros.get("operatorId"), "Aviso de nuevo DEBIN", mensaje, parametros);
	}

	/**
	 * comprador tells that the operator is the buyer, so the notice names the seller (and the
	 * other way round). Counts the notices that got a message id; -1 when sending failed.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public int sendAvisoNuevaOperacionDEBIN(AvisoNuevaOperacionDebinDTO aviso, Boolean comprador, Map parametros) throws Exception {
		try {
			String contraparte = Boolean.TRUE.equals(comprador)
					? "vendedor: " + aviso.getVendedor() : "comprador: " + aviso.getComprador();
			String mensaje = "Nueva operación DEBIN " + aviso.getIdDebin() + " (" + aviso.getEstado() + "), "
					+ contraparte + ", importe: " + aviso.getMoneda() + " " + aviso.getImporte() + ".";
			int enviados = 0;
			for (AvisoNuevoDebinResponseDTO respuesta : sendAvisoDebin((Long) parametros.get("operatorId"),
					"Aviso de nueva operación DEBIN", mensaje, parametros)) {
				// Only responses with a non-zero message id are counted. The mail response has a
				// null id, so an agenda message with id 55 plus a mail give a count of 1.
				if (respuesta.getIdMensaje() != null && respuesta.getIdMensaje().longValue() != 0) {
					enviados++;
				}
			}
			return enviados;
		} catch (Exception e) {
			// Any failure, including a failed send, is logged and reported as -1 instead of being
			// thrown.
			logger.error("ScheduleEJB.sendAvisoNuevaOperacionDEBIN .............[ FAIL ]\n", e);
			return -1;
		}
	}

	// The notice goes to the operator's agenda and, when his profile has one, to his mail.
	private List<AvisoNuevoDebinResponseDTO> sendAvisoDebin(Long operadorId, String asunto, String mensaje, Map loggerMap)
			throws Exception {
		List<AvisoNuevoDebinResponseDTO> respuestas = new ArrayList<AvisoNuevoDebinResponseDTO>();
		Set destinatarios = CollectionFactory.createSet();
		destinatarios.add(operadorId);
		// A one-element recipient set yields exactly one message, which next() takes.
		ScheduleMessage scheduleMessage = (ScheduleMessage) buildScheduleMessages(destinatarios, mensaje, asunto,
				"Módulo administrador", null, null).iterator().next();
		sendScheduleMessage(scheduleMessage, loggerMap);
		// The agenda response carries the operator id as destination and the message id read after
		// sendScheduleMessage returns.
		respuestas.add(respuestaAviso(MEDIO_AGENDA, operadorId.toString(), scheduleMessage.getId()));
		UserAlertProfile perfil = findPerfil(operadorId);
		if (perfil != null && StringUtils.isNotEmpty(perfil.getMailAddress())) {
			Set mails = CollectionFactory.createSet();
			mails.add(perfil.getMailAddress());
			// The mail reuses the generic template, so the text is split across tag1 to tag7 like
			// any generic notice.
			sendMail((MailTemplate) getMailTemplates(mails, mensaje, asunto).iterator().next(), loggerMap);
			respuestas.add(respuestaAviso(ServiciosAdheridos.MEDIO.EMAIL.toString(), perfil.getMailAddress(), null));
		}
		return respuestas;
	}

	/**
	 * Packs one delivery result: channel code, destination and message id, which is null for mail.
	 */
	private AvisoNuevoDebinResponseDTO respuestaAviso(String medio, String destino, Long idMensaje) {
		AvisoNuevoDebinResponseDTO respuesta = new AvisoNuevoDebinResponseDTO();
		respuesta.setCodigoMedioComunicacion(medio);
		respuesta.setDestino(destino);
		respuesta.setIdMensaje(idMensaje);
		return respuesta;
	}

	/**
	 * Returns the operator's first alert profile, or null when he has none; unlike the private
	 * getUserProfile it does not throw.
	 */
	private UserAlertProfile findPerfil(Long operadorId) throws Exception {
		NamedQuery query = new NamedQuery(UserAlertProfile.class, "userProfile.byOperator");
		Map params = CollectionFactory.createMap();
		params.put("operatorID", operadorId);
		query.setParameters(params);
		Iterator perfiles = select(manager, query).iterator();
		return perfiles.hasNext() ? (UserAlertProfile) perfiles.next() : null;
	}

	/**
	 * Collects the operator's adhesions from both his service-wide and his per-account medium
	 * rows, keeping only those on SMS or EMAIL. It also reports the preferred medium: SMS when the
	 * profile has a mobile number, otherwise EMAIL when it has a mail address, otherwise SIN_EVIO.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ServiciosAdheridos getServiciosAdheridos(Map parametros) throws Exception {
		Long operadorId = (Long) parametros.get("operatorId");
		List<ServicioAdhesionDTO> servicios = new ArrayList<ServicioAdhesionDTO>();
		// JPQL runs directly through the manager; the entity's fully qualified class name serves
		// as its name in the query.
		List confs = manager.createQuery("from " + AgnUserConfMedioInf.class.getName() + " c where c.operador.id = :operadorId")
				.setParameter("operadorId", operadorId).getResultList();
		for (Iterator it = confs.iterator(); it.hasNext();) {
			AgnUserConfMedioInf conf = (AgnUserConfMedioInf) it.next();
			addServicioAdhesion(servicios, conf.getId(), conf.getServicio(), conf.getMedioInformacion(), null);
		}
		List confsCta = manager.createQuery("from " + AgnUserConfMedioInfCta.class.getName() + " c where c.operador.id = :operadorId")
				.setParameter("operadorId", operadorId).getResultList();
		for (Iterator it = confsCta.iterator(); it.hasNext();) {
			AgnUserConfMedioInfCta conf = (AgnUserConfMedioInfCta) it.next();
			// Per-account rows pass the account number, which becomes the adhesion's CUENTA field.
			addServicioAdhesion(servicios, conf.getId(), conf.getServicio(), conf.getMedioInformacion(),
					conf.getCuenta().getNumeroCuenta());
		}
		ServiciosAdheridos adheridos = new ServiciosAdheridos();
		adheridos.setServiciosAdheridos(servicios);
		UserAlertProfile perfil = findPerfil(operadorId);
		// A mobile number takes precedence over a mail address when the medium is chosen.
		if (perfil != null && StringUtils.isNotEmpty(perfil.getCelularNumero())) {
			adheridos.setMedio(ServiciosAdheridos.MEDIO.SMS);
		} else if (perfil != null && StringUtils.isNotEmpty(perfil.getMailAddress())) {
			adheridos.setMedio(ServiciosAdheridos.MEDIO.EMAIL);
		} else {
			adheridos.setMedio(ServiciosAdheridos.MEDIO.SIN_EVIO);
		}
		return adheridos;
	}

	// Only the SMS and EMAIL media are messages and notices; other agenda media are left out.
	private void addServicioAdhesion(List<ServicioAdhesionDTO> servicios, Long idAdhesion, AgnServicio servicio,
			AgnMedioInformacion medio, String cuenta) {
		String codigoMedio = getCodigoMedio(medio);
		if (codigoMedio == null) {
			return;
		}
		ServicioAdhesionDTO dto = new ServicioAdhesionDTO();
		dto.setIdAdhesionServicio(idAdhesion);
		// The service code is its business key as text, which is the form
		// getServiciosAdheridosByCodigosServicios and abmServiciosAdheridos compare against.
		dto.setCodigoServicio(String.valueOf(servicio.getBusinessPK()));
		dto.setDescripcionServicio(servicio.getDescripcion());
		dto.setCodigoMedioComunicacion(codigoMedio);
		// A per-account adhesion gets one CUENTA field whose single value is the account number,
		// with requiereCuenta true. A service-wide adhesion gets no fields and an empty account.
		List<ConfiguracionServicioDTO> configuracion = new ArrayList<ConfiguracionServicioDTO>();
		if (cuenta != null) {
			ValorPosibleDTO valor = new ValorPosibleDTO();
			valor.setValor(cuenta);
			List<ValorPosibleDTO> valores = new ArrayList<ValorPosibleDTO>();
			valores.add(valor);
			ConfiguracionServicioDTO campo = new ConfiguracionServicioDTO();
			campo.setCodigoCampo(CAMPO_CUENTA);
			campo.setValores(valores);
			configuracion.add(campo);
			dto.setCuenta(cuenta);
			dto.setRequiereCuenta(true);
		} else {
			dto.setCuenta("");
		}
		dto.setConfiguracionServicio(configuracion);
		servicios.add(dto);
	}

	/**
	 * Maps a medium to its channel code by comparing the constant's text with the medium's
	 * business key. Any medium other than SMS or mail gives null.
	 */
	private String getCodigoMedio(AgnMedioInformacion medio) {
		if (PKConstants.AGENDA_MEDIO_INFORMACION_SMS.toString().equals(medio.getBusinessPK())) {
			return ServiciosAdheridos.MEDIO.SMS.toString();
		}
		if (PKConstants.AGENDA_MEDIO_INFORMACION_MAIL.toString().equals(medio.getBusinessPK())) {
			return ServiciosAdheridos.MEDIO.EMAIL.toString();
		}
		return null;
	}

	/**
	 * Inverse of getCodigoMedio; any code other than SMS or EMAIL throws.
	 */
	private Long getMedioBusinessPK(String codigoMedio) throws Exception {
		if (ServiciosAdheridos.MEDIO.SMS.toString().equals(codigoMedio)) {
			return PKConstants.AGENDA_MEDIO_INFORMACION_SMS;
		}
		if (ServiciosAdheridos.MEDIO.EMAIL.toString().equals(codigoMedio)) {
			return PKConstants.AGENDA_MEDIO_INFORMACION_MAIL;
		}
		throw new Exception("Medio de comunicacion desconocido: " + codigoMedio);
	}

	/**
	 * The service codes come in the parameters under "codigosServicios" (a collection of codes).
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ServiciosAdheridos getServiciosAdheridosByCodigosServicios(Map parametros) throws Exception {
		Collection codigos = (Collection) parametros.get("codigosServicios");
		ServiciosAdheridos adheridos = getServiciosAdheridos(parametros);
		List<ServicioAdhesionDTO> servicios = new ArrayList<ServicioAdhesionDTO>();
		for (ServicioAdhesionDTO servicio : adheridos.getServiciosAdheridos()) {
			// Codes must match the business-key text exactly. A null collection keeps no service,
			// while the medium set by getServiciosAdheridos stays.
			if (codigos != null && codigos.contains(servicio.getCodigoServicio())) {
				servicios.add(servicio);
			}
		}
		adheridos.setServiciosAdheridos(servicios);
		return adheridos;
	}

	/**
	 * The operator's adhesion, or null when he has none (no profile, or no medium in it).
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public AdhesionMensajeYAvisoDTO getConsultaAdhesionMsjYAvisos(Map parametros) throws Exception {
		UserAlertProfile perfil = findPerfil((Long) parametros.get("operatorId"));
		if (perfil == null) {
			return null;
		}
		List<MedioComunicacionDTO> medios = new ArrayList<MedioComunicacionDTO>();
		// Mail is listed before SMS, and each appears only when its data is non-empty.
		if (StringUtils.isNotEmpty(perfil.getMailAddress())) {
			medios.add(getMedioComunicacion(perfil, ServiciosAdheridos.MEDIO.EMAIL.toString()));
		}
		if (StringUtils.isNotEmpty(perfil.getCelularNumero())) {
			medios.add(getMedioComunicacion(perfil, ServiciosAdheridos.MEDIO.SMS.toString()));
		}
		if (medios.isEmpty()) {
			return null;
		}
		AdhesionMensajeYAvisoDTO adhesion = new AdhesionMensajeYAvisoDTO();
		adhesion.setIdAdhesion(perfil.getId().toString());
		adhesion.setMediosComunicacion(medios);
		adhesion.setAceptaPublicidad(perfil.getRecibirComunicBanco());
		return adhesion;
	}

	/**
	 * For SMS the area code, number and carrier id come from the profile; any other code is
	 * treated as mail.
	 */
	private MedioComunicacionDTO getMedioComunicacion(UserAlertProfile perfil, String codigoMedio) {
		MedioComunicacionDTO medio = new MedioComunicacionDTO();
		medio.setCodigoMedioComunicacion(codigoMedio);
		if (ServiciosAdheridos.MEDIO.SMS.toString().equals(codigoMedio)) {
			medio.setCodigoArea(perfil.getCelularCodArea());
			medio.setDireccion(perfil.getCelularNumero());
			medio.setIdEmpresaCelular(perfil.getCelularEmpresa() != null ? perfil.getCelularEmpresa().getId() : null);
		} else {
			medio.setDireccion(perfil.getMailAddress());
		}
		return medio;
	}

	/**
	 * Creates the operator's profile when he has none; the given media replace those it held.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void getAltaAdhesionMsjAvisos(List<MedioComunicacionDTO> medios, Boolean aceptaPublicidad, Map parametros)
			throws Exception {
		// A new profile gets only its owner and creation date here; setMediosAdhesion fills in the
		// rest and stores it.
		Long operadorId = (Long) parametros.get("operatorId");
		UserAlertProfile perfil = findPerfil(operadorId);
		if (perfil == null) {
			perfil = new UserAlertProfile();
			perfil.setOperador(operadorId);
			perfil.setCreationDate(new Date());
		}
		setMediosAdhesion(perfil, medios, aceptaPublicidad);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void getModificacionAdhesionMsjAvisos(List<MedioComunicacionDTO> medios, Boolean aceptaPublicidad,
			String idAdhesion, Map parametros) throws Exception {
		UserAlertProfile perfil = retrieveByPK(manager, UserAlertProfile.class, Long.valueOf(idAdhesion));
		// equals compares the stored Long with the parameter as it is, so operatorId must be a
		// Long for the check to pass.
		if (!perfil.getOperador().equals(parametros.get("operatorId"))) {
			throw new Exception("La adhesion " + idAdhesion + " no pertenece al operador");
		}
		setMediosAdhesion(perfil, medios, aceptaPublicidad);
	}

	/**
	 * Mail and mobile data are cleared first, so a medium missing from the list ends up null,
	 * while landline data is left untouched. A later list entry for the same medium overrides an
	 * earlier one, and codes other than SMS or EMAIL are ignored. The publicity flag and the
	 * modification date are then set, and the profile is stored.
	 */
	private void setMediosAdhesion(UserAlertProfile perfil, List<MedioComunicacionDTO> medios, Boolean aceptaPublicidad) {
		perfil.setMailAddress(null);
		perfil.setCelularEmpresa(null);
		perfil.setCelularCodArea(null);
		perfil.setCelularNumero(null);
		for (MedioComunicacionDTO medio : medios) {
			if (ServiciosAdheridos.MEDIO.SMS.toString().equals(medio.getCodigoMedioComunicacion())) {
				// A given carrier id is resolved to its entity; without one the carrier stays
				// null.
				perfil.setCelularEmpresa(medio.getIdEmpresaCelular() != null
						? retrieveByPK(manager, EmpresaCelular.class, medio.getIdEmpresaCelular()) : null);
				perfil.setCelularCodArea(medio.getCodigoArea());
				perfil.setCelularNumero(medio.getDireccion());
			} else if (ServiciosAdheridos.MEDIO.EMAIL.toString().equals(medio.getCodigoMedioComunicacion())) {
				perfil.setMailAddress(medio.getDireccion());
			}
		}
		perfil.setRecibirComunicBanco(aceptaPublicidad);
		perfil.setModificationDate(new Date());
		store(manager, perfil);
	}

	/**
	 * Drops the adhesion: the operator's services on the SMS and EMAIL media and the media of his
	 * profile.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void getBajaAdhesionMensajesyAvisos(String idAdhesion, Map executionContext) throws Exception {
		// The operator is taken from the profile itself, so the adhesions removed are those that
		// getServiciosAdheridos reports for him.
		UserAlertProfile perfil = retrieveByPK(manager, UserAlertProfile.class, Long.valueOf(idAdhesion));
		Map parametros = CollectionFactory.createMap();
		parametros.put("operatorId", perfil.getOperador());
		for (ServicioAdhesionDTO servicio : getServiciosAdheridos(parametros).getServiciosAdheridos()) {
			removeAdhesionServicio(servicio);
		}
		// The empty list clears the mail and mobile data, and publicity acceptance becomes FALSE.
		setMediosAdhesion(perfil, new ArrayList<MedioComunicacionDTO>(), Boolean.FALSE);
	}

	/**
	 * The operator's adhesions to the service with this code.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<ServicioAdhesionDTO> getServicioConfiguracion(String codigoServicio, Map executionContext) throws Exception {
		// Filtering by code is left to ServiciosAdheridos.getServiciosAdheridosByCodServicio.
		ServiciosAdheridos adheridos = getServiciosAdheridos(executionContext);
		return adheridos.getServiciosAdheridosByCodServicio(codigoServicio);
	}

	/**
	 * The services offered on the SMS or EMAIL medium.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<ServicioDisponibleDTO> getServiciosDisponibles(Map executionContext) throws Exception {
		// The SMS and mail medium ids are resolved once; after that each service costs one link
		// query per medium.
		Long medioSmsId = retrieveByBusinessPK(manager, AgnMedioInformacion.class,
				PKConstants.AGENDA_MEDIO_INFORMACION_SMS).getId();
		Long medioMailId = retrieveByBusinessPK(manager, AgnMedioInformacion.class,
				PKConstants.AGENDA_MEDIO_INFORMACION_MAIL).getId();
		NamedQuery query = new NamedQuery(AgnServicio.class, "agenda.servicio.view.all");
		query.setParameters(CollectionFactory.createMap());
		List<ServicioDisponibleDTO> disponibles = new ArrayList<ServicioDisponibleDTO>();
		for (Iterator it = select(manager, query).iterator(); it.hasNext();) {
			AgnServicio servicio = (AgnServicio) it.next();
			List<String> medios = new ArrayList<String>();
			if (validoMedioPorServicio(servicio.getId(), medioSmsId.intValue())) {
				medios.add(ServiciosAdheridos.MEDIO.SMS.toString());
			}
			if (validoMedioPorServicio(servicio.getId(), medioMailId.intValue())) {
				medios.add(ServiciosAdheridos.MEDIO.EMAIL.toString());
			}
			// A service offered on neither medium is left out. One offered only by mail lists
			// ['EMAIL'].
			if (!medios.isEmpty()) {
				ServicioDisponibleDTO disponible = new ServicioDisponibleDTO();
				disponible.setCodigoServicio(String.valueOf(servicio.getBusinessPK()));
				disponible.setDescripcionServicio(servicio.getDescripcion());
				disponible.setRequiereCuenta(Boolean.TRUE.equals(servicio.getPorCuenta()));
				disponible.setCodigosMedioComunicacion(medios);
				disponibles.add(disponible);
			}
		}
		return disponibles;
	}

	/**
	 * A medium (SMS or EMAIL): its description, the operator's data for it (null when his profile
	 * lacks it) and the services offered on it.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ConfiguracionMedioComunicacionDTO getConfiguracionMedioComunicacion(String codigoMedio, Map executionContext)
			throws Exception {
		// An unknown code throws from getMedioBusinessPK before anything else runs.
		AgnMedioInformacion medio = retrieveByBusinessPK(manager, AgnMedioInformacion.class,
				getMedioBusinessPK(codigoMedio));
		ConfiguracionMedioComunicacionDTO configuracion = new ConfiguracionMedioComunicacionDTO();
		configuracion.setCodigoMedioComunicacion(codigoMedio);
		configuracion.setDescripcion(medio.getDescripcion());
		UserAlertProfile perfil = findPerfil((Long) executionContext.get("operatorId"));
		if (perfil != null) {
			MedioComunicacionDTO datos = getMedioComunicacion(perfil, codigoMedio);
			// The operator's data is reported only when its address or number is non-empty.
			// Otherwise, and when there is no profile, it stays unset.
			configuracion.setMedioComunicacion(StringUtils.isNotEmpty(datos.getDireccion()) ? datos : null);
		}
		List<ServicioDisponibleDTO> servicios = new ArrayList<ServicioDisponibleDTO>();
		for (ServicioDisponibleDTO servicio : getServiciosDisponibles(executionContext)) {
			if (servicio.getCodigosMedioComunicacion().contains(codigoMedio)) {
				servicios.add(servicio);
			}
		}
		configuracion.setServicios(servicios);
		return configuracion;
	}

	/**
	 * ALTA adheres the operator to the service on its medium (for one account when it names one),
	 * BAJA drops the adhesion idAdhesionServicio, MODIFICACION does both.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void abmServiciosAdheridos(List<OperacionAdhesionServicioDTO> operaciones, Map executionContext) throws Exception {
		// Applies the operations in list order. The ownership check runs before any removal, so
		// another operator's idAdhesionServicio stops the batch with an exception. MODIFICACION
		// removes the old adhesion before adding the new one, both taken from the same DTO. An
		// account number that is not among the adherent's accounts also throws.
		Long operadorId = (Long) executionContext.get("operatorId");
		for (OperacionAdhesionServicioDTO operacion : operaciones) {
			ServicioAdhesionDTO servicio = operacion.getServicio();
			if (ACCION_BAJA.equals(operacion.getAccion()) || ACCION_MODIFICACION.equals(operacion.getAccion())) {
				checkAdhesionOperador(servicio, operadorId);
				removeAdhesionServicio(servicio);
			}
			if (ACCION_ALTA.equals(operacion.getAccion()) || ACCION_MODIFICACION.equals(operacion.getAccion())) {
				Long servicioBusinessPK = Long.valueOf(servicio.getCodigoServicio());
				Long medioBusinessPK = getMedioBusinessPK(servicio.getCodigoMedioComunicacion());
				if (StringUtils.isNotEmpty(servicio.getCuenta())) {
					// The store methods are called on this, so they join the current transaction
					// instead of starting their own.
					storeAgnUserConfMedioCuenta(operadorId, servicioBusinessPK, medioBusinessPK,
							getCuentaId(operadorId, servicio.getCuenta()));
				} else {
					storeAgnUserConfMedio(operadorId, servicioBusinessPK, medioBusinessPK);
				}
			}
		}
	}

	private void checkAdhesionOperador(ServicioAdhesionDTO servicio, Long operadorId) throws Exception {
		// The account text decides the table: non-empty means a per-account row, matching how the
		// DTO was built.
		Class clazz = StringUtils.isNotEmpty(servicio.getCuenta()) ? AgnUserConfMedioInfCta.class : AgnUserConfMedioInf.class;
		if (manager.createQuery("from " + clazz.getName() + " c where c.id = :id and c.operador.id = :operadorId")
				.setParameter("id", servicio.getIdAdhesionServicio()).setParameter("operadorId", operadorId)
				.getResultList().isEmpty()) {
			throw new Exception("La adhesion " + servicio.getIdAdhesionServicio() + " no pertenece al operador");
		}
	}

	private void removeAdhesionServicio(ServicioAdhesionDTO servicio) {
		Class clazz = StringUtils.isNotEmpty(servicio.getCuenta()) ? AgnUserConfMedioInfCta.class : AgnUserConfMedioInf.class;
		// Removes by primary key from the same table choice that checkAdhesionOperador makes.
		remove(manager, retrieveByPK(manager, clazz, servicio.getIdAdhesionServicio()));
	}

	// The id of the operator's company account with this number (as Account.getNumeroCuenta).
	private Long getCuentaId(Long operadorId, String numeroCuenta) throws Exception {
		Operador operador = retrieveByPK(manager, Operador.class, operadorId);
		// A linear scan of the adherent's accounts: the first account with a matching number wins,
		// and no match throws.
		for (Iterator it = operador.getAdherente().getAccounts().iterator(); it.hasNext();) {
			Account cuenta = (Account) it.next();
			if (numeroCuenta.equals(cuenta.getNumeroCuenta())) {
				return cuenta.getId();
			}
		}
		throw new Exception("La cuenta " + numeroCuenta + " no pertenece al adherente");
	}

}

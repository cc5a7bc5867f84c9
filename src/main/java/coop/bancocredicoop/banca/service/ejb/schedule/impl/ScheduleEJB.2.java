package coop.bancocredicoop.banca.service.ejb.schedule.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.alertas.AlertsSender;
import com.dorberio.cbank.domain.alertas.TipoAlerta;
import com.dorberio.cbank.domain.alertas.UserAlertProfile;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import com.dorberio.cbank.domain.schedule.ScheduleMessageType;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.template.CustomMailTemplate;
import com.dorberio.cbank.web.template.MailTemplate;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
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

@Stateless
@Remote(ScheduleService.class)
@RemoteBinding(jndiBinding = "ScheduleServiceEJB/remote")
@Local(ScheduleServiceLocal.class)
@LocalBinding(jndiBinding = "ScheduleServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ScheduleEJB extends PersistenceService implements ScheduleService, ScheduleServiceLocal {

  private static Logger logger = Logger.getLogger(ScheduleEJB.class);

  @EJB(mappedName = "LoggerServiceEJB/local") 
  private LoggerServiceLocal loggerEJB;

  @PersistenceContext(unitName = "A0")
  private EntityManager manager;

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

    if (loggerMap != null) {
      TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
      event.log("operador-id-log", operatorsIds);
      event.log("mensaje", message);
      event.log("envio-por-mail", new Boolean(bySecureMail));
      event.log("envio-por-agenda", new Boolean(bySchedule));
      event.save(this.manager);
    }

    String task = "Sending schedule messages";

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

  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendGenericMessage(Set adherentesIds, 
      Set adherentMails, 
      String message, 
      boolean bySecureMail, 
      boolean bySchedule, 
      String subject,
      Map loggerMap) throws Exception {
    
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
      Iterator it = getMailTemplates(adherentMails, message, subject).iterator();
      while (it.hasNext()) {
        MailTemplate template = (MailTemplate) it.next();
        sendMail(template, loggerMap);
      }
      logOK(task);
    }
  }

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

  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendOperationFrequencyMessage(Set operatorIDs,
      String sender, String messageSubject, String message, Long operationId, Map loggerMap) throws Exception {
    Iterator operatorIDsIterator = operatorIDs.iterator();
    while (operatorIDsIterator.hasNext()) {
      Long operatorId = (Long) operatorIDsIterator.next();
      ScheduleMessage dairyMessage = new ScheduleMessage();
      ScheduleMessageType messageType = (ScheduleMessageType) this.retrieveByBusinessPK(this.manager, ScheduleMessageType.class,
           PKConstants.TIPO_MENSAJE_FIRMAR_OPERACION);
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
      dairyMessage.setOperationId(operationId);
      sendScheduleMessage(dairyMessage, loggerMap);
    }
  }

  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendPaymentDateChangeMessage(Set operatorsIds,
      String sender, String messageSubject, String message, Map loggerMap) throws Exception {
    Iterator operatorsIterator = operatorsIds.iterator();
    while (operatorsIterator.hasNext()) {
    Long operatorId = (Long) operatorsIterator.next();
    ScheduleMessage dairyMessage = new ScheduleMessage();
    ScheduleMessageType messageType = (ScheduleMessageType) this.retrieveByBusinessPK(this.manager, ScheduleMessageType.class,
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
    String executorName = "ScheduleEJB.getMailTemplates";
    boolean wasClosedTransaction = false;

    try {
      Set templateSet = CollectionFactory.createSet();

      Iterator iterator = adherentMails.iterator();
      while (iterator.hasNext()) {
        String adherentMail = (String) iterator.next();
        MailTemplate template = new CustomMailTemplate("avisoGenerico.html");
        template.setField("ToAddress", adherentMail);
        Date date = new Date(System.currentTimeMillis());
        DateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        String dateStr = dateFormatter.format(date);
        logger.info("Send date: " + dateStr);
        template.setField("MinSendDate", dateStr);
        DateFormat timeFormatter = new SimpleDateFormat("hh:mm");
        String time = timeFormatter.format(date);
        logger.info("Send time: " + time);
        template.setField("MinSendTime", time);
        template.setField("Subject", subject);

        new Date(System.currentTimeMillis());
        DateFormat formatter = new SimpleDateFormat("EEEEEEE dd 'de' MMMMMMMMMM 'del' yyyy", Locale.getDefault());
        String dateString = formatter.format(date);
        template.setField("tag0", dateString);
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
      ScheduleMessageType messageType = (ScheduleMessageType) this.retrieveByBusinessPK(this.manager, ScheduleMessageType.class, PKConstants.TIPO_MENSAJE_GENERICO);
      scheduleMessage.setType(messageType);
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
      Operador operador = (Operador) retrieveByPK(this.manager, Operador.class, operatorId);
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
          if (!isExceptionCase(element.getSubject())) {
            p = 0;
          } else {
            try {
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
          Operacion operacion = (Operacion) retrieveByPK(manager, Operacion.class, message.getOperationId());
          if(operacion != null){
            EstadoOperacion estadoOperacion = (EstadoOperacion) retrieveByPK(manager, EstadoOperacion.class, operacion.getUltimoEstadoId());
            TipoEstado tipoEstado = estadoOperacion.getTipoEstado();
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
      for (int i = 0; i <= periodicidad; i++) {
        calendar.add(Calendar.DAY_OF_YEAR, (init) ? i : 1);
        Date today = format.parse(format.format(calendar.getTime()));
        logger.info("Fecha obtenida (calendar.DAY_OF_YEAR + 1): "
            + today.toString() + " Fecha recibida (dateParse: " + dateParse);
        if (today.compareTo(dateParse) == 0) {
          b = true;
        }
        init = false;
      }
    } catch (ParseException pe) {
      logger.error("", pe);
    }
    return b;
  }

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
      ScheduleMessage message = (ScheduleMessage) retrieveByPK(this.manager, ScheduleMessage.class, new Long(messageID));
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
      TipoAlerta alertTypeObject = (TipoAlerta) retrieveByBusinessPK(this.manager, TipoAlerta.class, alertType);
      while (profileIterator.hasNext()) {
        UserAlertProfile profile = (UserAlertProfile) profileIterator.next();
        if (profile.contains(alertTypeObject)) {
          Operador operador = (Operador) retrieveByPK(this.manager, Operador.class, profile.getOperador());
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


  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendAlerts() throws Exception {

    logger.info("Sending alerts to users");
    String executorName = "ScheduleEJB.sendAlerts";

    AlertsSender alertsSender = AlertsSender.getInstance();
    alertsSender.sendAlerts();

  }



}

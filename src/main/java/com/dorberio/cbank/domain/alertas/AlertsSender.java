package com.dorberio.cbank.domain.alertas;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import com.dorberio.cbank.domain.schedule.ScheduleMessageType;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleService;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Singleton that runs the alert pass and sends one-off schedule messages and mails; it holds no
 * per-run state, so one shared instance serves all callers.
 */
public class AlertsSender {
	private static Logger logger = Logger.getLogger(AlertsSender.class);

	private static AlertsSender alertsSender = null;

	private static long lastMailFileTime = 0;

	/**
	 * The current time in milliseconds, or one more than the last value handed out when that is
	 * not smaller, so each mail file of this sender gets its own name.
	 */
	private static synchronized long nextMailFileTime() {
		lastMailFileTime = Math.max(System.currentTimeMillis(), lastMailFileTime + 1);
		return lastMailFileTime;
	}

	private AlertsSender() {
	}

	/**
	 * Creation is done under the class lock so two concurrent first calls cannot build two
	 * instances; the field is read again after the lock is released.
	 */
	public static AlertsSender getInstance() {
		synchronized (AlertsSender.class) {
			if (alertsSender == null)
				alertsSender = new AlertsSender();
		}
		return alertsSender;
	}

	/**
	 * For each alert type, asks it for successive search dates (iteration 1, 2, ...) relative to
	 * today at midnight until it returns null. Then it sends every alert found on each date to the
	 * operators chosen for it. A failure in one type is logged and the loop moves on, so other
	 * types still run; only the type-id lookup and the type list lookup abort the whole run.
	 */
	public void sendAlerts() throws Exception {
		String executorName = "AlertsSender.sendAlerts";
		Long idFuncionAgendaVencimientos = getIdFuncionAgendaVencimientos();
		Calendar fecha = new GregorianCalendar();
		fecha.setTime(DateUtils.getTodayBeginning());
		// Cloned so the reference date passed to every alert type stays at today's start even if a
		// type changes the calendar it gets back.
		Calendar fechaReferencia = (Calendar) fecha.clone();
		Map parametersPermisoUsuario = CollectionFactory.createMap();
		parametersPermisoUsuario.put("funcId", idFuncionAgendaVencimientos);

		// Itero los diferentes tipo de alertas
		List tiposAlerta = getAlertTypes();
		for (Iterator iterTiposAlerta = tiposAlerta.iterator(); iterTiposAlerta
				.hasNext();) {
			TipoAlerta tipoAlerta = (TipoAlerta) iterTiposAlerta.next();
			try {
				// A type that refuses to start is skipped without registering dates or being
				// marked finished.
				if (!tipoAlerta.iniciar())
					continue;
				registerAlertTypeDates(tipoAlerta);
				Calendar fechaDeBusquedaAlerta = null;
				int iteracionNro = 1;
				// The loop ends only when the alert type returns null; a type that never does
				// keeps this loop running forever.
				while ((fechaDeBusquedaAlerta = tipoAlerta
						.dameFechaBusquedaAlertas(iteracionNro,
								fechaReferencia)) != null) {
					logger.debug("Enviando alertas "
							+ tipoAlerta.getShortDescription()
							+ " de la fecha "
							+ fechaDeBusquedaAlerta.getTime());
					// Obtengo las alertas de la fecha
					List listaAlertas = tipoAlerta.getAlerts(fechaDeBusquedaAlerta.getTime());
					// Days ahead of today for this search date, used to pick the operators whose
					// periodicity allows the alert; zero when the date is today or earlier.
					short periodicidadDeOperador = getDiferenciaEntreFechas(
							fechaReferencia, fechaDeBusquedaAlerta);
					
					// Itero esas alertas
					for (Iterator iterAlertas = listaAlertas.iterator(); iterAlertas.hasNext();) {
						Map datosAlerta = (Map) iterAlertas.next();
						List usp            = getOperatorsToSendMail(tipoAlerta.getId(), datosAlerta, periodicidadDeOperador, idFuncionAgendaVencimientos);
						
						for (Iterator alertProfilesIterator = usp.iterator(); alertProfilesIterator.hasNext();) {
							UserAlertProfile profile = (UserAlertProfile) alertProfilesIterator.next();  
							sendAlertToOperator(profile, tipoAlerta, datosAlerta,
							                    fechaDeBusquedaAlerta.getTime(), fechaReferencia.getTime());
						}
						// Called once per alert after all its operators were processed; if a send
						// throws, this is skipped and the rest of the type is abandoned.
						tipoAlerta.tearDownAlert(datosAlerta);
					}
					iteracionNro++;
				}
				// Reached only when every date of the type finished without an exception.
				finalizada(tipoAlerta);
			} catch (Exception e) {
				logger.error("No se pudo completar el envio de las alertas del tipo "
						+ tipoAlerta.getShortDescription(), e);
			}
		}
	}

	private void finalizada(TipoAlerta tipoAlerta) throws Exception {
		try {

			ServiceLocator locator = ServiceLocator.getInstance();
			CommonQueriesServiceLocal commonQueries = (CommonQueriesServiceLocal) locator
					.getLocalEJBInstance(CommonQueriesService.class);

			commonQueries.finalizada(tipoAlerta);

		} catch (ServiceException e) {
			logger
					.error(
							"sendAlerts() - Problemas al conectarse con CommonQueriesEJBLocalHome ",
							e);
			throw e; // propago la excepcion porque es fatal.
		}
	}

	private void registerAlertTypeDates(TipoAlerta tipoAlerta) throws Exception {
		try {

			ServiceLocator locator = ServiceLocator.getInstance();
			CommonQueriesServiceLocal commonQueries = (CommonQueriesServiceLocal) locator
					.getLocalEJBInstance(CommonQueriesService.class);

			commonQueries.registerAlertTypeDates(tipoAlerta);

		} catch (ServiceException e) {
			logger
					.error(
							"sendAlerts() - Problemas al conectarse con CommonQueriesEJBLocalHome ",
							e);
			throw e; // propago la excepcion porque es fatal.
		}
	}

	/**
	 * Counts the calendar days from the reference date to the search date, using each date's local
	 * time zone and daylight offsets. For example, reference 10 March and search 15 March give 5,
	 * also across month and year boundaries. It returns 0 unless the search date is strictly after
	 * the reference; the cast to short also assumes the result fits.
	 */
	private short getDiferenciaEntreFechas(Calendar fechaReferencia,
			Calendar fechaDeBusquedaAlerta) {
		short ret = 0;
		if (fechaReferencia.before(fechaDeBusquedaAlerta)) {
			long refLocal = fechaReferencia.getTimeInMillis()
					+ fechaReferencia.get(Calendar.ZONE_OFFSET)
					+ fechaReferencia.get(Calendar.DST_OFFSET);
			long busqLocal = fechaDeBusquedaAlerta.getTimeInMillis()
					+ fechaDeBusquedaAlerta.get(Calendar.ZONE_OFFSET)
					+ fechaDeBusquedaAlerta.get(Calendar.DST_OFFSET);
			ret = (short) ((busqLocal / PKConstants.DIA_EN_MILIS_UNIT) - (refLocal / PKConstants.DIA_EN_MILIS_UNIT));
		}
		return ret;
	}

	private Long getIdFuncionAgendaVencimientos() throws Exception {
		try {
			ServiceLocator locator = ServiceLocator.getInstance();
			CommonQueriesServiceLocal commonQueries = (CommonQueriesServiceLocal) locator
					.getLocalEJBInstance(CommonQueriesService.class);

			// The function id for the "informacionRecibir"/"ingresar" pair; it is passed to the
			// operator query for every alert of the run.
			Long functionId = commonQueries.getIdFuncion("informacionRecibir", "ingresar");

			return functionId;

		} catch (Exception e) {
			logger
					.error(
							"sendAlerts() - Problemas al conectarse con CommonQueriesEJBLocalHome ",
							e);

			throw e; // propago la excepcion porque es fatal.
		}
	}

	 /* Envia un mensaje de agenda al operador del perfil con la informacion
	  * de la alerta, si la fecha de ejecucion cae en la periodicidad
	  * configurada para el servicio.
	  */
	 	
	public void sendAlertToOperator(UserAlertProfile userProfile,
			TipoAlerta tipoAlerta, Map alertData, Date fechaEjecucion,
			Date fechaHoy) throws Exception {
		logger.info("Enviando alerta '" + tipoAlerta.getDescription()
				+ "' al operador '" + userProfile.getOperador()
				+ "' con los datos '" + alertData.toString() + "'");
		ConversorInfoAlertas conversor = tipoAlerta.getConversor();

		// Envia el mensaje de agenda con informaciones de la alerta.
		String executorName = "AlertsSender.sendAlertToOperator";
		boolean wasClosedTransaction = false;
		try {
			ServiceLocator serviceLocator = ServiceLocator
					.getInstance();
			ScheduleServiceLocal scheduleEJB = (ScheduleServiceLocal) serviceLocator
					.getLocalEJBInstance(ScheduleService.class);

			// The operator gets a message only for a service entry whose id matches the alert
			// type's service; with no match nothing is sent and no error is raised.
			Long servicioId = scheduleEJB.getServicioTipoAlerta(tipoAlerta
					.getId());

			// Obtener las periodicidades de los servicios para el operador
			List periodicidades = scheduleEJB.getUserServBanca(userProfile
					.getOperador().toString());
			Iterator it = periodicidades.iterator();
			while (it.hasNext()) {
				Map configServ = (Map) it.next();
				// If the service id is null, this line throws a NullPointerException, which is
				// logged and rethrown.
				if (servicioId.equals(configServ.get("agendaServicioId"))) {
					Map periodic = (Map) configServ
							.get("agendaServicioPeriodValores");
					boolean enviarMensaje = scheduleEJB.estaEnPeriodicidad(
							fechaHoy, fechaEjecucion, periodic);
					if (enviarMensaje) {
						ScheduleMessage scheduleMessage = new ScheduleMessage();
						conversor.filtroScheduleMessage(scheduleMessage,
								alertData);
						scheduleMessage.setTo(userProfile.getOperador());
						sendIsolateScheduleMessage(scheduleMessage);
					}
				}
			}
			// The flag is set on both paths, so the warning in finally never fires once the block
			// completes or throws.
			wasClosedTransaction = true;
		} catch (Exception e) {
			logger.error("", e);
			wasClosedTransaction = true; // Si hay un error no tiene sentido
											// tratar de recuperar nada
			throw e;
		} finally {
			if (!wasClosedTransaction) {
				logger.warn(" Transaccion no cerrada -" + executorName);
			}
		}

	}

	/*
	 * Envia un mensaje aislado.
	 */
	public void sendIsolateScheduleMessage(ScheduleMessage message) throws Exception {
		try {
			ServiceLocator locator = ServiceLocator.getInstance();
			CommonQueriesServiceLocal commonQueries = (CommonQueriesServiceLocal) locator
					.getLocalEJBInstance(CommonQueriesService.class);

			commonQueries.sendIsolateScheduleMessage(message);
		} catch (ServiceException e) {
			logger
					.error(
							"sendAlerts() - Problemas al conectarse con CommonQueriesEJBLocalHome ",
							e);
			throw e; // propago la excepcion porque es fatal.
		}
	}
	
	
	/**
	 * Envia a los operadores una pre-alerta de transferencia periodica con información sobre la proxima transferencia.
	 * 
	 * @param   operatorsProfiles Perfiles de alerta de los operadores a los que se va a mandar la alerta
	 * @param   operation  Operacion de transferencia periodica
	 * @param   execution  Proxima ejecucion de la transferencia periodica
	 */
	
	public void sendPeriodicOperationPreAlerts(Set operatorsProfiles, Operacion operation, Date execution) throws Exception {
		// The alert type is looked up on every call; the same alert data and the same execution
		// date are used for every profile.
		DataBaseHelperServiceLocal dataBaseHelperServiceEJB = (DataBaseHelperServiceLocal) ServiceLocator
	      .getInstance().getEJBInstanceByName("DataBaseHelperServiceEJB/local");

		TipoAlertaTransfPeriodica alertType = (TipoAlertaTransfPeriodica)dataBaseHelperServiceEJB.retrieveByBusinessPK(TipoAlertaTransfPeriodica.class, PKConstants.TIPO_ALERTA_VENCIMIENTO_TRANSFERENCIAS_PERIODICAS);
	    Map alertData = alertType.getAlertData(operation, execution);
	    for (Iterator it = operatorsProfiles.iterator(); it.hasNext();) {
	      UserAlertProfile profile = (UserAlertProfile)it.next();
	      Date fechaHoy = DateUtils.getTodayBeginning();
	      sendAlertToOperator(profile, alertType, alertData,
	    execution, fechaHoy);
	    }
	}
	
	public void sendAvisoRechazo(Operacion operacion) throws Exception {
		DataBaseHelperServiceLocal dataBaseHelperServiceEJB = (DataBaseHelperServiceLocal) ServiceLocator
	      .getInstance().getEJBInstanceByName("DataBaseHelperServiceEJB/local");
		TipoAlertaRejectedOperation alertType = (TipoAlertaRejectedOperation) dataBaseHelperServiceEJB.retrieveByBusinessPK(TipoAlertaRejectedOperation.class, PKConstants.TIPO_ALERTA_REJECTED_OPERATION);
	    Map alertData = alertType.getAlertData(operacion);

	    // Envia el mensaje de agenda con informaciones de la operacion.
		String executorName = "AlertsSender.sendAvisoRechazo";
		boolean wasClosedTransaction = false;
		try {
			ScheduleMessageType messageType = (ScheduleMessageType) dataBaseHelperServiceEJB.retrieveByBusinessPK(ScheduleMessageType.class, PKConstants.TIPO_MENSAJE_TRANSACCIONES_RETENIDAS);
			ScheduleMessage scheduleMessage = new ScheduleMessage();
			scheduleMessage.setSubject(alertType.getDescription());
			scheduleMessage.setMessage(alertType.fillTemplate(alertData));
			scheduleMessage.setFrom("Modulo administrador");
			scheduleMessage.setType(messageType);
			scheduleMessage.setDate(DateUtils.getToday());
			scheduleMessage.setOperationId(operacion.getId());
			// Every involved operator gets the same message object with only the recipient
			// changed, sent once each.
			Set operadores = (Set)alertData.get("operadoresInvolucrados");
			for (Iterator operadoresIt=operadores.iterator();operadoresIt.hasNext();) {
				Operador involucrado = (Operador) operadoresIt.next();
				Long involucradoId = involucrado.getId();
				scheduleMessage.setTo(involucradoId);
				sendIsolateScheduleMessage(scheduleMessage);
			}
			wasClosedTransaction = true; 
		} catch (Exception e) {
			logger.error("", e);
			wasClosedTransaction = true; //Si hay un error no tiene sentido tratar de recuperar nada
			throw e;
		}finally {
			if (!wasClosedTransaction) {
				logger.warn(" Transaccion no cerrada -"+executorName);				
			}			
		}
	}
	
	/**
	 * Enviar alertas que indican que hay una operación pendiente de firmar.
	 *
	 * @param operators Usuarios a los que se debe enviar este aviso.
	 * @param operationId Identificador de la operación.
	 * @throws Exception
	 */
	public void sendToSignOperationAlerts(Set operators, Long operationId) throws Exception {
		DataBaseHelperServiceLocal dataBaseHelperServiceEJB = (DataBaseHelperServiceLocal) ServiceLocator
	      .getInstance().getEJBInstanceByName("DataBaseHelperServiceEJB/local");
		String executorName = "AlertsSender.sendToSignOperationAlerts";
		
		Operacion operation = (Operacion) dataBaseHelperServiceEJB.retrieveByPK(Operacion.class, operationId);
		
		TipoAlertaFirmarOperacion alertType = (TipoAlertaFirmarOperacion) dataBaseHelperServiceEJB.retrieveByBusinessPK(TipoAlertaFirmarOperacion.class, PKConstants.TIPO_ALERTA_FIRMAR_OPERACION);
		
		Map alertData = alertType.getAlertData(operation);
		
		ConversorInfoAlertas conv = alertType.getConversor();
		for (Iterator it=operators.iterator();it.hasNext();) {
			Operador operator = (Operador) it.next();
			
			// Enviar el schedule message.
			ScheduleMessage scheduleMessage = new ScheduleMessage();
			conv.filtroScheduleMessage(scheduleMessage, alertData);
			scheduleMessage.setTo(operator.getId());
			sendIsolateScheduleMessage(scheduleMessage);
			
			// Enviar el mail.
			NamedQuery namedQuery = new NamedQuery(UserAlertProfile.class, "userProfile.byOperator");
			Map parameters = CollectionFactory.createMap();
			parameters.put("operatorID", operator.getId());
			namedQuery.setParameters(parameters);
			List opProfiles = dataBaseHelperServiceEJB.select(namedQuery);
			if (!opProfiles.isEmpty()) {
				UserAlertProfile operatorAlertProfile = ((UserAlertProfile) opProfiles.get(0));
				if (StringUtils.isNotEmpty(operatorAlertProfile.getMailAddress())) {
					// The same template object comes back for every operator and is overwritten
					// field by field, so values from the previous operator stay unless a field is
					// set again.
					MailTemplate template = alertType.getMailTemplate();
					template.setField("ToAddress", operatorAlertProfile.getMailAddress());
					
					conv.filtroTagsMail(template, alertData);
					
					sendIsolateMail(template);
				}
			}
		}
	}

	
	/**
	 * Genera el archivo de configuracion del mail (cabeceras y tags del
	 * template) en el directorio indicado por la propiedad
	 * mail.template.dest.file.path.
	 */
	public void sendIsolateMail(MailTemplate template) throws IOException {
		String message = "Getting system properties";
		// The file name is the current time in milliseconds, moved forward when an earlier mail
		// of this sender already took that millisecond, so two of its mails never share a file.
		String mailFileName = String.valueOf(nextMailFileTime() + ".mail");
		// The property value is put directly in front of the file name, so it must end with a path
		// separator; if it is unset the path starts with "null".
		String templateDestFile = System
				.getProperty("mail.template.dest.file.path")
				+ mailFileName;

		Date today = DateUtils.getToday();
		String todayDate = DateUtils.getDateTimeFormat(today, "dd/MM/yyyy");
		template.setField("MinSendDate", todayDate);
		template.setField("MinSendTime",
				DateUtils.getDateTimeFormat(today, "hh:mm:ss"));
		

		File dest = new File(templateDestFile);

		message = "Generating mail configuration file";
		int mailNumber = 0;
		String mailConfBody = "";

		mailConfBody += "[GENERAL]\n";
		mailConfBody += "DELETEDATE" + "=" + todayDate
				+ "\n";
		mailConfBody += "CONFIRMATIONADDRESS"
				+ "=admin@mail.example\n";
		mailConfBody += "\n\n";
		
		mailConfBody += "[MAIL" + mailNumber + "]" + "\n";

		// Campos fijos del mail: nombre y si el valor va entre comillas
		Object[][] mailBodyFields = new Object[][] {
				{ "Template", Boolean.FALSE },
				{ "ToAddress", Boolean.FALSE },
				{ "MinSendDate", Boolean.FALSE },
				{ "MinSendTime", Boolean.FALSE },
				{ "Priority", Boolean.FALSE },
				{ "Subject", Boolean.TRUE },
				{ "PGP", Boolean.FALSE },
				{ "Attachment", Boolean.TRUE },
				{ "NoRetries", Boolean.FALSE } };

		Set excludedFields = CollectionFactory.createSet();
		// The inner loop moves j forward twice per pass, so each two-element row is read exactly
		// once as a name and quote-flag pair.
		for (int i = 0; i < mailBodyFields.length; i++) {
			for (int j = 0; j < mailBodyFields[i].length; j++) {
				String fieldName = (String) mailBodyFields[i][j++];
				boolean quoted = ((Boolean) mailBodyFields[i][j++])
						.booleanValue();

				excludedFields.add(fieldName);

				// Every fixed field must have a value in the template; a missing one throws a
				// NullPointerException here and nothing is written.
				String fieldValue = template.getReplaceValue(fieldName)
						.toString();
				String line = fieldName;
				line += "=";
				line += quoted ? ("\"" + fieldValue + "\"") : fieldValue;
				line += "\n";
				mailConfBody += line;
			}
		}

		int fieldNumber = 0;
		for (Iterator it = template.getFieldNames().iterator(); it.hasNext();) {
			String fieldName = (String) it.next();

			if (excludedFields.contains(fieldName))
				continue;

			String fieldValue = (String) template.getReplaceValue(fieldName);
			String tagNumber = "";

			// Los digitos finales del nombre del campo forman el numero de tag
			for (int i = 1; i <= fieldName.length(); i++) {
				String character = fieldName.substring(fieldName.length() - i,
						fieldName.length() - i + 1);
				if (!character.matches("[0-9]"))
					break;
				tagNumber = character + tagNumber;
			}

			String line = "TagName" + tagNumber + "=" + "\"" + fieldName + "\""
					+ "\n";
			line += "TagContent" + tagNumber + "=" + "\"" + fieldValue + "\""
					+ "\n";
			mailConfBody += line;

			fieldNumber++;
		}
		mailConfBody += "ReplyAddress" + "=admin@mail.example" + "\n";

		logger.debug("escribiendo archivo en "
						+ templateDestFile);
		FileOutputStream outputStream = new FileOutputStream(dest);
		// Written with the platform default charset; if write fails, the stream is not closed.
		outputStream.write(mailConfBody.getBytes());
		outputStream.flush();
		outputStream.close();
		logger.debug("Archivo guardado....OK");
	}
	public List getAlertTypes() throws Exception {

		try {

			ServiceLocator locator = ServiceLocator.getInstance();
			CommonQueriesServiceLocal commonQueries = (CommonQueriesServiceLocal) locator
					.getLocalEJBInstance(CommonQueriesService.class);

			return commonQueries.getAlertTypes();

		} catch (ServiceException e) {
			logger
					.error(
							"sendAlerts() - Problemas al conectarse con CommonQueriesEJBLocalHome ",
							e);
			throw e; // propago la excepcion porque es fatal.
		}
	}

	/**
	 * Matches by business key and throws when the profile has no entry for the type, instead of
	 * returning null.
	 */
	private UserAlertProfileEntry getUserProfileEntry4AlertType(
			UserAlertProfile userProfile, TipoAlerta tipoAlerta)
			throws Exception {

		for (Iterator userProfileEntryIterator = userProfile
				.getUserProfileEntries().iterator(); userProfileEntryIterator
				.hasNext();) {
			UserAlertProfileEntry entry = (UserAlertProfileEntry) userProfileEntryIterator
					.next();
			if (entry.getAlertType().getBusinessPK().equals(
					tipoAlerta.getBusinessPK())) {
				return entry;
			}
		}
		throw new Exception(
				"No existe un entrada en el profile del usuario para ese tipo de alerta");

	}

 public List getOperatorsToSendMail(Long tipoAlertaId, Map datosAlerta, short menorPeriodicidad, Long idFuncionAgendaVencimientos) throws ServiceException {
	    try {
	      ServiceLocator locator = ServiceLocator.getInstance();
	      CommonQueriesServiceLocal commonQueries = (CommonQueriesServiceLocal)locator.getLocalEJBInstance(CommonQueriesService.class);

	      return commonQueries.getOperatorsToSendMail(tipoAlertaId, datosAlerta, menorPeriodicidad, idFuncionAgendaVencimientos);
	    } catch (ServiceException e) {
	      logger.error("sendAlerts() - Problemas al conectarse con CommonQueriesEJBLocalHome ", e);
	      throw e;
	    }
	  }		

}

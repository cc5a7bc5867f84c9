package coop.bancocredicoop.banca.service.ejb.schedule.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.agenda.AgnMedioInformacion;
import com.dorberio.cbank.domain.agenda.AgnServicio;
import com.dorberio.cbank.domain.agenda.AgnServicioMedioInf;
import com.dorberio.cbank.domain.agenda.AgnTipoPeriodicidad;
import com.dorberio.cbank.domain.agenda.AgnValorPeriodicidad;
import com.dorberio.cbank.domain.agenda.EmpresaCelular;
import com.dorberio.cbank.domain.alertas.TipoAlerta;
import com.dorberio.cbank.domain.alertas.UserAlertProfile;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

/**
 * Stateless bean behind both remote and local views. Each method declares its own transaction
 * attribute, so the container decides per call whether work joins, suspends or replaces the
 * caller's transaction.
 */
@Stateless
@Remote(ScheduleService.class)
@RemoteBinding(jndiBinding = "ScheduleServiceEJB/remote")
@Local(ScheduleServiceLocal.class)
@LocalBinding(jndiBinding = "ScheduleServiceEJB/local")
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class ScheduleEJB extends PersistenceService implements ScheduleService, ScheduleServiceLocal {
    private static Logger logger = Logger.getLogger(ScheduleEJB.class);

	@EJB(mappedName = "LoggerServiceEJB/local")
	private LoggerServiceLocal loggerEJB;

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	/**
	 * Builds the alert text for an alert type from its template and the alert data. Only the
	 * fixed-term maturity type fills placeholders; every other type, including the loan instalment
	 * type, returns an empty string.
	 */
	private String fillTemplateMessageForAlertType(TipoAlerta tipoAlerta, Map alertData) throws Exception {
		final String executorName = "ScheduleEJB.fillTemplateMessageForAlertType";
		// The flag is set to true on both the normal return and the catch path, so the finally
		// block reports an unclosed session only when something that is not an Exception (an
		// Error) escapes.
		boolean wasClosedTransaction = false;
		try {
			String alertMessageTemplate = tipoAlerta.getScheduleMessageTemplateBody();
			String returnString = "";
			if (tipoAlerta.getBusinessPK().equals(PKConstants.TIPO_ALERTA_VENCIMIENTO_PLAZO_FIJO)) {
				// replaceAll treats the placeholder as a regular expression and the value as a
				// replacement string, so a '$' or '\' in the value is read as a group reference or
				// escape, not as literal text. The leading newline separates this block from
				// whatever text it is appended to.
				returnString = "\n" + alertMessageTemplate.replaceAll("@nroCertificado@", (String) alertData.get("nroCertificado"));
				String dateString = (String) alertData.get("fechaVencimiento");
				// The maturity date arrives as yyMMdd and is shown as dd/MM/yyyy; for example
				// "240315" becomes "15/03/2024".
				DateFormat formatter = new SimpleDateFormat("yyMMdd");
				try {
					Date date = formatter.parse(dateString);
					formatter = new SimpleDateFormat("dd/MM/yyyy");
					String fechaVto = formatter.format(date);
					returnString = returnString.replaceAll("@fechaVencimiento@", fechaVto);
				} catch (ParseException e) {
					// A date that cannot be parsed is only logged, so the @fechaVencimiento@
					// placeholder stays in the text and the rest of the message is still built.
					logger.error("Error al parsear la fecha de vencimiento", e);
				}
				String alertDataImporteString = (String) alertData.get("montoTotal");
				// A null or non-numeric montoTotal throws NumberFormatException here. The outer
				// catch logs it and rethrows it, so no message is produced.
				double importe = (new Double(alertDataImporteString)).doubleValue();
				String alertDataCurrency = (String) alertData.get("tipoMoneda");
				// The dollar signs are escaped because this string becomes a replaceAll
				// replacement. "P" yields the literal "($)" and any other code yields "(U$S)"; for
				// example, P with 1500.5 gives "($)1500.5".
				String currency = alertDataCurrency.equals("P") ? "(\\$)" : "(U\\$S)";
				logger.info("Currency: " + currency);
				// String.valueOf(double) applies no grouping or fixed decimals; 1500 becomes
				// "1500.0" and very large amounts may appear in exponent form.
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

	private void logOK(String message) {
		logger.info(message + ".............[ OK ]\n");
	}

	private void logFAIL(String message) {
		logger.error(message + ".............[ FAIL ]\n");
	}

	/**
	 * NOT_SUPPORTED runs the alert generation outside any caller transaction. Failures are logged
	 * with a timestamp and rethrown to the caller.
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
	 * Returns the operator's agenda settings as a map. When the operator has no alert profile, it
	 * fills every key with a neutral default (0, "" or FALSE), so callers always find the same
	 * keys.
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
			com.dorberio.cbank.domain.adherente.Operador oper = (com.dorberio.cbank.domain.adherente.Operador) retrieveByPK(manager, com.dorberio.cbank.domain.adherente.Operador.class, Long.decode(operatorId));
			// retrieveByPK is cast and dereferenced right away; an operator id with no matching
			// row fails here. Long.decode also accepts hex ("0x…") and octal (leading 0) forms.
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
			// If the query returns several profiles, only the first is used.
			if (perfiles.iterator().hasNext())
				perfil = (UserAlertProfile) perfiles.iterator().next();
			if (perfil != null) {
				userInfo.put("agendaId", perfil.getId());
				// A zero id stands for "no mobile carrier" and matches the default used when there
				// is no profile.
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
	 * REQUIRES_NEW commits the profile in its own transaction, independent of the caller's
	 * outcome. An agendaId of null or 0 creates a new profile; any other value updates the
	 * existing one.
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
				perfil = (UserAlertProfile) retrieveByPK(manager, UserAlertProfile.class, perfilId);
			} else {
				perfil = new UserAlertProfile();
			}
			String message = "Actualizando User_Alert_Profile";
			perfil.setOperador((Long) userInfo.get("operadorId"));
			perfil.setMailAddress((String) userInfo.get("mailAddress"));
			perfil.setFormatoMail((String) userInfo.get("agendaFormatoEmail"));
			Long empresaCelularId = (Long) userInfo.get("agendaEmpresaCelular");
			// The carrier id is passed as given. A default of 0, as produced by getUserInfoAgenda,
			// is looked up like any other id.
			EmpresaCelular empresaCel = (EmpresaCelular) retrieveByPK(manager, EmpresaCelular.class, empresaCelularId);
			perfil.setCelularEmpresa(empresaCel);
			perfil.setCelularCodArea((String) userInfo.get("agendaAreaCelular"));
			perfil.setCelularNumero((String) userInfo.get("agendaNumeroCelular"));
			perfil.setTelefonoCodArea((String) userInfo.get("agendaAreaTelefono"));
			perfil.setTelefonoNumero((String) userInfo.get("agendaNumeroTelefono"));
			perfil.setRecibirComunicBanco((Boolean) userInfo.get("agendaRecibirComunicaciones"));
			perfil.setAceptaTerminos((Boolean) userInfo.get("agendaAceptaterminos"));
			// The certificate flag is written only when the key is present, so an update without
			// it keeps the stored value. Every other field is overwritten, with null when its key
			// is missing.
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
	 * Flattens every mobile carrier into an id/description map, in the order the named query
	 * returns them. No carriers gives an empty list.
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
	 * Flattens every information medium into an id/description map, in query order.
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
	 * Maps one service by primary key. Only the observation is defaulted to ""; the other values
	 * are copied as they are.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Map getServicioPorId(Long servicioId, Map loggerMap) throws Exception {
		final String executorName = "ScheduleEJB.getServicioPorId";
		boolean wasClosedTransaction = false;
		try {
			String message = "Buscando servicio.";
			AgnServicio servicio = (AgnServicio) retrieveByPK(manager, AgnServicio.class, servicioId);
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
	 * Lists the services filtered by alert flag and member type. The map keys match
	 * getServicioPorId except that the observation is omitted.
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
	 * Upserts a service by its business key: it creates one from the map when none exists,
	 * otherwise it updates the existing one. The audit event is saved in finally, so it is written
	 * on failure too, carrying the error message.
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
			AgnServicio servicio = (AgnServicio) retrieveByBusinessPK(manager, AgnServicio.class, servicioPK);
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
	 * Reports whether any service already uses the given business key. Only the business key is
	 * sent to the query.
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
	 * Gathers, for one service and information medium, the list of allowed periodicity values plus
	 * the single periodicity type.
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
			// Only the first type is used. An empty result makes next() throw
			// NoSuchElementException, which is logged and rethrown by the outer catch.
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
}

/*
 * Writes the audit rows of the banking channels: a connection log opened at login and closed at
 * logout, active-session rows keyed by a session string, and transaction log events.
 * getTransactionLogEvent turns a caller's loose map into a filled but unsaved event, which log,
 * logout and other beans then extend and save. The connection id returned by getLogSessionId is
 * read back from the "sessionId" map key, both to tag events and to find the row logout closes.
 * All writes go through the one injected entity manager, either directly or through its Hibernate
 * session for HQL.
 */
package coop.bancocredicoop.banca.service.ejb.utilities.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.system.SessionActive;
import com.dorberio.cbank.framework.exceptions.LogoutException;
import com.dorberio.cbank.services.logger.ConnectionLogEvent;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Session and transaction logging: connection log events (one per login), active sessions (locks
 * held under a business key) and the per-transaction log events that the other beans build from
 * their logger maps.
 */
@Stateless
@Remote(LoggerService.class)
@Local(LoggerServiceLocal.class)
@RemoteBinding(jndiBinding = "LoggerServiceEJB/remote")
@LocalBinding(jndiBinding = "LoggerServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class LoggerServiceEJB extends PersistenceService implements LoggerService, LoggerServiceLocal {

	private static Logger logger = Logger.getLogger(LoggerServiceEJB.class);

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * The Hibernate session behind the injected entity manager shares its persistence context, so
	 * entities loaded through these HQL queries are managed like any others.
	 */
	private Session getSession() {
		return (Session) entityManager.getDelegate();
	}

	/**
	 * Delegates to the full overload with versionBM and tecnologiaBM left null.
	 */
	public Long getLogSessionId(Long operatorID, Long adherente, String browser, String os,
			String serverNameJsessionId, MediosDeAccesoConstantes.MEDIOS medio) throws Exception {
		return getLogSessionId(operatorID, adherente, browser, os, serverNameJsessionId, medio, null, null);
	}

	/**
	 * Opens the connection log of a login and returns its id, which callers then carry as
	 * "sessionId" in their logger maps.
	 */
	public Long getLogSessionId(Long operatorID, Long adherente, String browser, String os,
			String serverNameJsessionId, MediosDeAccesoConstantes.MEDIOS medio, String versionBM,
			String tecnologiaBM) throws Exception {
		ConnectionLogEvent cle = new ConnectionLogEvent();
		cle.setOperadorID(operatorID);
		cle.setAdherenteID(adherente);
		cle.setUserBrowser(browser);
		cle.setUserOperatingSystem(os);
		cle.setServerNameJsessionId(serverNameJsessionId);
		cle.setMedio(medio != null ? medio.name() : null);
		cle.setVersionBM(versionBM);
		cle.setTecnologiaBM(tecnologiaBM);
		cle.setInitTime(new Date());
		// Operator details are optional: a null or unknown operatorID leaves the adherente,
		// document and file name fields unset, and the row is still stored.
		Operador operador = operatorID != null ? retrieveByPK(entityManager, Operador.class, operatorID) : null;
		if (operador != null) {
			if (operador.getAdherente() != null) {
				cle.setNroAdherente(operador.getAdherente().getIdMainframe());
				if (operador.getAdherente().getAdherentType() != null) {
					cle.setAdherentType(String.valueOf(operador.getAdherente().getAdherentType().getBusinessPK()));
				}
			}
			cle.setNroDocumento(operador.getNroDoc());
			if (operador.getTipoDoc() != null) {
				cle.setTipoDocumento(String.valueOf(operador.getTipoDoc().getBusinessPK()));
			}
			if (operador.getProvinciaEmisora() != null) {
				cle.setEmisorDocumento(String.valueOf(operador.getProvinciaEmisora().getBusinessPK()));
			}
			// The file name uses the channel's enum name, or "login" when no channel is given.
			cle.setFileName(getLogFileName(operador, medio != null ? medio.name() : "login"));
		}
		store(entityManager, cle);
		// Flushing sends the insert during this call, so the id is set before it is returned.
		entityManager.flush();
		return cle.getId();
	}

	public TransactionLogEvent getTransactionLogEvent(Map paramMap) throws Exception {
		TransactionLogEvent event = new TransactionLogEvent();
		event.setDate(new Date());
		event.setFechaProceso(new Date());
		// A null map still yields an event, with only the two dates set.
		if (paramMap == null) {
			return event;
		}
		// Map values may be numbers or strings; toLong accepts both and turns an unparsable value
		// into null instead of failing.
		event.setConnectionID(toLong(paramMap.get("sessionId")));
		event.setAdherenteID(toLong(paramMap.get("adherenteID")));
		// Both spellings of the operator key are read, and "operatorId" wins when both are
		// present.
		Object operatorId = paramMap.get("operatorId") != null ? paramMap.get("operatorId") : paramMap.get("operatorID");
		event.setOperatorID(toLong(operatorId));
		event.setTransactionID(toStr(paramMap.get("componentCode")));
		event.setNroDocumento(toStr(paramMap.get("nroDocumento")));
		event.setTipoDocumentoID(toLong(paramMap.get("tipoDocumento")));
		event.setEmisorDocumento(toStr(paramMap.get("emisorDocumento")));
		event.setAdminOperatorID(toStr(paramMap.get("legajo")));
		String fileName = toStr(paramMap.get("fileName"));
		// An empty file name is set as null, the same as a missing one.
		event.setLogFileName(fileName == null || fileName.length() == 0 ? null : fileName);
		event.setLogLevel(toStr(paramMap.get("logLevel")));
		event.setMedio(toStr(paramMap.get("medio")));
		// The terminal name goes into the event's logged entries rather than into a field.
		if (paramMap.get("terminalName") != null) {
			event.log("terminal", paramMap.get("terminalName"));
		}
		return event;
	}

	public void save(TransactionLogEvent evento) throws Exception {
		evento.save(entityManager);
	}

	/**
	 * Each entry of forLog is logged under the string form of its key. A null forLog still saves
	 * an event holding only the logger map's data.
	 */
	public void log(Map forLog, Map loggerMap) throws Exception {
		TransactionLogEvent event = getTransactionLogEvent(loggerMap);
		if (forLog != null) {
			for (Iterator it = forLog.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				event.log(String.valueOf(entry.getKey()), entry.getValue());
			}
		}
		event.save(entityManager);
	}

	/**
	 * Closes the connection log named by the map's "sessionId" with the current time.
	 */
	public void logout(Map paramMap) throws LogoutException {
		try {
			// A missing, null or non-numeric sessionId, or one with no stored connection log, ends
			// as LogoutException; a null map fails on get and is wrapped below.
			Long id = toLong(paramMap.get("sessionId"));
			ConnectionLogEvent cle = id != null ? retrieveByPK(entityManager, ConnectionLogEvent.class, id) : null;
			if (cle == null) {
				throw new LogoutException();
			}
			cle.setEndTime(new Date());
			merge(entityManager, cle);
			// The logout event reuses the connection's end time, so both rows carry the same
			// instant.
			TransactionLogEvent event = getTransactionLogEvent(paramMap);
			event.setLogout(cle.getEndTime());
			event.log("descripcion-proceso", "LOGOUT");
			event.save(entityManager);
		} catch (LogoutException e) {
			throw e;
		} catch (Exception e) {
			logger.error("", e);
			LogoutException le = new LogoutException();
			le.initCause(e);
			throw le;
		}
	}

	/**
	 * Saves a login event at once, unlike getTransactionLogEvent. operador must be non-null,
	 * because its id is read without a check; a null tranSession is logged as the text "null".
	 */
	public TransactionLogEvent storeTransactionLogEventForLogin(Operador operador, Object tranSession) {
		TransactionLogEvent event = new TransactionLogEvent();
		event.setDate(new Date());
		event.setLogin(new Date());
		event.setOperatorID(operador.getId());
		if (operador.getAdherente() != null) {
			event.setAdherenteID(operador.getAdherente().getId());
		}
		event.setNroDocumento(operador.getNroDoc());
		event.setTransactionID("login");
		event.setLogLevel("2");
		event.setLogFileName(getLogFileName(operador, "login"));
		event.log("operador-id", operador.getId());
		event.log("estado", String.valueOf(tranSession));
		event.save(entityManager);
		return event;
	}

	/**
	 * One file a day, operator and channel: yyyyMMdd-channel-operatorId.xml.
	 */
	public String getLogFileName(Operador operador, String channel) {
		// Example: channel "login" and operator id 15 give today's date followed by
		// "-login-15.xml"; a null operator gives "-login-0.xml".
		return DateUtils.getDateTimeFormat(DateUtils.getToday(), DateUtils.DATE_FORMAT_PLAIN_INVERSE) + "-" + channel
				+ "-" + (operador != null ? operador.getId() : "0") + ".xml";
	}

	public void loggerSessionNotClosed(String sessionKey) {
		logger.warn("Session not closed: " + sessionKey);
	}

	public void createSessionActive(String aSessionId, MediosDeAccesoConstantes.MEDIOS medio) {
		createSession(aSessionId, null, medio);
	}

	public void createSessionActive(String aSessionId, Long idOperador, MediosDeAccesoConstantes.MEDIOS medio) throws Exception {
		createSession(aSessionId, idOperador, medio);
	}

	/**
	 * Both public overloads end here: the one without an operator stores a null operator id, and a
	 * null channel is stored as an empty string rather than null.
	 */
	private void createSession(String aSessionId, Long idOperador, MediosDeAccesoConstantes.MEDIOS medio) {
		SessionActive session = new SessionActive();
		session.setBusinessPK(aSessionId);
		session.setOperatorId(idOperador);
		session.setCreationDate(new Timestamp(System.currentTimeMillis()));
		session.setMedio(medio != null ? medio.name() : "");
		store(entityManager, session);
	}

	/**
	 * Removes the active sessions under the key; with conLogout the open connection logs of that
	 * session are closed as well.
	 */
	public void deleteSessionActive(String aSessionId, boolean conLogout) {
		// Every row under the key is removed, so duplicates left by repeated creates go together;
		// an unknown key removes nothing.
		Query query = getSession().createQuery("from " + SessionActive.class.getName() + " s where s.businessPK = :businessPK");
		query.setParameter("businessPK", aSessionId);
		List sessions = query.list();
		for (Iterator it = sessions.iterator(); it.hasNext();) {
			remove(entityManager, it.next());
		}
		if (conLogout) {
			Query open = getSession().createQuery("from " + ConnectionLogEvent.class.getName()
					+ " c where c.serverNameJsessionId = :sessionId and c.endTime is null");
			open.setParameter("sessionId", aSessionId);
			Date now = new Date();
			// Only still-open connection logs whose serverNameJsessionId equals the key are
			// closed, all with one shared time. No merge is called, because they were loaded into
			// this persistence context and their change is written at flush.
			for (Iterator it = open.list().iterator(); it.hasNext();) {
				((ConnectionLogEvent) it.next()).setEndTime(now);
			}
		}
	}

	public boolean isSessionAlive(String aSessionId) throws Exception {
		Query query = getSession().createQuery("select count(s) from " + SessionActive.class.getName() + " s where s.businessPK = :businessPK");
		query.setParameter("businessPK", aSessionId);
		Number count = (Number) query.uniqueResult();
		// A null count is treated the same as zero: the session is not alive.
		return count != null && count.longValue() > 0;
	}

	/**
	 * Session keys start with the server name (serverName + JSESSIONID).
	 */
	public void deleteAllSessionActiveByServerName(String serverName) throws Exception {
		Query query = getSession().createQuery("delete from " + SessionActive.class.getName() + " s where s.businessPK like :prefix");
		// The key is matched as a prefix with LIKE, e.g. serverName "node1" removes keys such as
		// "node1A9F". This bulk delete runs in the database directly rather than through remove().
		query.setParameter("prefix", serverName + "%");
		int n = query.executeUpdate();
		logger.info("Deleted " + n + " active sessions of server " + serverName);
	}

	/**
	 * Numbers are cut to their long value, so 12.9 becomes 12. Anything else is parsed from its
	 * trimmed text: " 42 " gives 42 and "abc" gives null.
	 */
	private static Long toLong(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Number) {
			return Long.valueOf(((Number) value).longValue());
		}
		try {
			return Long.valueOf(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Keeps null as null instead of the text "null" that String.valueOf would produce.
	 */
	private static String toStr(Object value) {
		return value == null ? null : value.toString();
	}
}

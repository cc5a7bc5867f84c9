/*
 * Computes workable days and business dates for operations, and runs a batch that activates
 * postdated operations. isWorkableDay rejects weekends from the calendar alone and otherwise asks
 * the persistence unit whether a not-workable-day entry covers that date. The getFirstWorkableDay
 * and getLastWorkableDay walks call it once per day they step over, so each step costs a query.
 * Business and payment dates first pass through afterHour, which moves the start one day on once
 * an HH:mm cutoff has passed, and then through the workable-day walk. Both execute methods only
 * run activatePostdatedOperations, which hands each due operation to the activation service.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;

import java.util.Calendar;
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
 * Business-day calendar: a day is workable when it is neither a Saturday nor a Sunday nor a
 * NotWorkableDay. The business date of an operation type moves to the next workable day once the
 * type's business hour (TipoOperacion.fechaNegocioStr, HH:mm) has passed.
 */
@Stateless
@Remote(OperationUtilitiesService.class)
@Local(OperationUtilitiesServiceLocal.class)
@RemoteBinding(jndiBinding = "OperationUtilitiesServiceEJB/remote")
@LocalBinding(jndiBinding = "OperationUtilitiesServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperationUtilitiesServiceEJB extends PersistenceService implements OperationUtilitiesService,
		OperationUtilitiesServiceLocal {

	private static Logger logger = Logger.getLogger(OperationUtilitiesServiceEJB.class);

	/**
	 * Shared by every lookup here, including the native Hibernate Session that
	 * activatePostdatedOperations obtains from it.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * Truncates to midnight first, so the day of week and the query both refer to the calendar
	 * day; weekends return false without touching the database.
	 */
	public Boolean isWorkableDay(Date date) {
		Calendar c = dayStart(date);
		int dow = c.get(Calendar.DAY_OF_WEEK);
		if (dow == Calendar.SATURDAY || dow == Calendar.SUNDAY) {
			return Boolean.FALSE;
		}
		// The named query gets the same day as both bounds, so it can only match an entry covering
		// that single date; a null or empty result means the day is workable.
		Map<String, Object> parameters = CollectionFactory.createMap();
		java.sql.Date day = new java.sql.Date(c.getTimeInMillis());
		parameters.put("sinceDate", day);
		parameters.put("untilDate", day);
		List notWorkable = select(entityManager, "notWorkableDay.searchAll.betweenDate", parameters);
		return Boolean.valueOf(notWorkable == null || notWorkable.isEmpty());
	}

	/**
	 * Steps forward one day at a time from the start of the given day and returns the first
	 * workable midnight; a workable input returns its own midnight. E.g. Saturday 10:00 checks
	 * Saturday, then Sunday, then returns Monday 00:00 if Monday has no not-workable entry. The
	 * loop has no upper bound.
	 */
	public Date getFirstWorkableDay(Date date) throws Exception {
		Calendar c = dayStart(date);
		while (!isWorkableDay(c.getTime()).booleanValue()) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return c.getTime();
	}

	public Date getFirstWorkableDay() throws Exception {
		return getFirstWorkableDay(new Date());
	}

	/**
	 * The first workable day for a business hour (HH:mm): today while that hour has not passed,
	 * else from tomorrow on.
	 */
	public Date getFirstWorkableDay(String horaNegocio) throws Exception {
		// With a cutoff of 15:00, at 16:30 the start is moved by DateUtils.increase(now, 1) before
		// the walk, while at 14:00 the walk starts today; a null or colon-less hour never moves
		// it.
		Date now = new Date();
		return getFirstWorkableDay(afterHour(now, horaNegocio) ? DateUtils.increase(now, 1) : now);
	}

	/**
	 * Mirror of getFirstWorkableDay that steps backwards: a Sunday yields the preceding Friday's
	 * midnight, or Thursday's if Friday is listed as not workable, and so on.
	 */
	public Date getLastWorkableDay(Date date) throws Exception {
		Calendar c = dayStart(date);
		while (!isWorkableDay(c.getTime()).booleanValue()) {
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
		return c.getTime();
	}

	/**
	 * The business date of an operation of this type made at the given moment.
	 */
	public Date getFirstBusinessDate(TipoOperacion tipo, Date date) throws Exception {
		// A null moment means now; a null type skips the cutoff test, so the result is then just
		// the first workable day from that moment.
		Date from = date == null ? new Date() : date;
		// The cutoff is compared with the moment's own day: with 13:00 and a Friday at 13:05 the
		// start moves on a day, and the walk then carries a Saturday start over the weekend to
		// Monday.
		if (tipo != null && afterHour(from, tipo.getFechaNegocioStr())) {
			from = DateUtils.increase(from, 1);
		}
		return getFirstWorkableDay(from);
	}

	/**
	 * Dollar operations get the same cutoff and calendar rules as any other type.
	 */
	public Date getFirstBusinessDateDolar(TipoOperacion tipo, Date date) throws Exception {
		return getFirstBusinessDate(tipo, date);
	}

	/**
	 * A past or current selected date pays on the business date of now; a later one on its first
	 * workable day.
	 */
	public Date getFirstPaymentDate(TipoOperacion tipo, Date selected) throws Exception {
		Date now = new Date();
		// Both sides are truncated to midnight, so a selected time later today still counts as
		// today and takes the cutoff-aware business date of now; only a strictly later calendar
		// day goes to its own workable-day walk, with no cutoff applied.
		if (selected == null || !dayStart(selected).after(dayStart(now))) {
			return getFirstBusinessDate(tipo, now);
		}
		return getFirstWorkableDay(selected);
	}

	public Date getFirstPaymentDateCtaDolar(TipoOperacion tipo, Date selectedDate) throws Exception {
		return getFirstPaymentDate(tipo, selectedDate);
	}

	public Date getOperationBusinessDate4NewOperations(TipoOperacion tipo, Date selected) throws Exception {
		return getFirstBusinessDate(tipo, selected);
	}

	/**
	 * Passes now as the selected date, which lands in the past-or-current branch, so this yields
	 * the business date of now for the type found by that business key.
	 */
	public Date getFirstPaymentDate(int tipoOperacionBusinessPK) throws Exception {
		return getFirstPaymentDate(getTipoOperacion(tipoOperacionBusinessPK), new Date());
	}

	public Date getFirstBusinessDate(int tipoOperacionBusinessPK) throws Exception {
		return getFirstBusinessDate(getTipoOperacion(tipoOperacionBusinessPK), new Date());
	}

	public Date getFirstPaymentDateCtaDolar(int tipoOperacionBusinessPK) throws Exception {
		return getFirstPaymentDateCtaDolar(getTipoOperacion(tipoOperacionBusinessPK), new Date());
	}

	/**
	 * Presentations to the BCRA are made on the first workable day after today.
	 */
	public Date getPrimerDiaHabilPresentacionBCRA() throws Exception {
		// Starting one day on means today itself is skipped even when it is workable.
		return getFirstWorkableDay(DateUtils.increase(new Date(), 1));
	}

	/**
	 * operacion must not be null, since its adherent id is read before the lookup.
	 */
	public Adherente getAdherentOwnerOfOperation(Operacion operacion) throws Exception {
		return retrieveByPK(entityManager, Adherente.class, operacion.getAdherenteId());
	}

	public String getPathOperationsRegistry() throws Exception {
		// The operations.registry.path system property wins; without it the log base path property
		// is used, and with neither the result is an empty string.
		return System.getProperty("operations.registry.path", System.getProperty("log.files.base.system.path", ""));
	}

	/**
	 * Both scheduler entry points, this one and the Map variant, ignore their input and run the
	 * postdated activation.
	 */
	public void execute() throws Exception {
		activatePostdatedOperations();
	}

	public void execute(Map parameters) throws Exception {
		activatePostdatedOperations();
	}

	/**
	 * Activates every postdated operation whose payment date has come, in the name of the operator
	 * who left its last state.
	 */
	public void activatePostdatedOperations() {
		// Failures never leave this method: an error in the query or the service lookups is logged
		// by the outer catch, and a failure on one operation is logged while the loop goes on to
		// the next.
		try {
			// Payment date on or before today, so due operations still marked postdated are picked
			// up again on later runs.
			Query query = ((Session) entityManager.getDelegate()).createQuery(
					"from " + Operacion.class.getName() + " o where o.postdatada = :postdatada and o.paymentDate <= :hoy");
			query.setParameter("postdatada", Boolean.TRUE);
			query.setParameter("hoy", new java.sql.Date(DateUtils.getToday().getTime()));
			List operaciones = query.list();
			// Returning here skips both service lookups when nothing is due.
			if (operaciones.isEmpty()) {
				return;
			}
			// The two services are looked up once per run, not once per operation.
			OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
			OperacionActivacionServiceLocal activacionEJB = (OperacionActivacionServiceLocal) ServiceLocator.getInstance()
					.getLocalEJBInstance(OperacionActivacionService.class);
			for (Iterator it = operaciones.iterator(); it.hasNext();) {
				Operacion operacion = (Operacion) it.next();
				try {
					// The operator recorded on the operation's last state acts as the operator for
					// the activation.
					Long idOperador = operacionEJB.getOperador(operacion.getUltimoEstadoId());
					// The fixed session id 0, placeholder component code, terminal text and batch
					// access medium mark in the log context that the activation came from this
					// batch.
					Map loggerMap = CollectionFactory.createMap();
					loggerMap.put("operatorId", String.valueOf(idOperador));
					loggerMap.put("adherenteID", operacion.getAdherenteId());
					loggerMap.put("sessionId", new Long(0L));
					loggerMap.put("componentCode", "Not available");
					loggerMap.put("logLevel", "2");
					loggerMap.put("terminalName", "Activating postdated operations");
					loggerMap.put("medio", MediosDeAccesoConstantes.MEDIOS.BANCA_BATCH);
					activacionEJB.activarOperacion(idOperador, operacion.getId(), loggerMap);
				} catch (Exception e) {
					logger.error("Activating postdated operation id=" + operacion.getId(), e);
				}
			}
		} catch (Exception e) {
			logger.error("Activating postdated operations", e);
		}
	}

	private TipoOperacion getTipoOperacion(int businessPK) {
		return retrieveByBusinessPK(entityManager, TipoOperacion.class, new Long(businessPK));
	}

	/**
	 * Copies the moment into a Calendar in the default time zone and zeroes hour, minute, second
	 * and millisecond, a null date meaning now; every day comparison in this class relies on this,
	 * e.g. 9:00 and 14:45 of one day both map to that day's midnight.
	 */
	private static Calendar dayStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date == null ? new Date() : date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** True when hora (HH:mm) is set and the moment is later than that hour of its own day. */
	private static boolean afterHour(Date moment, String hora) {
		// A null hour or one without a colon means no cutoff; otherwise the first two
		// colon-separated parts are parsed as hour and minute.
		if (hora == null || hora.indexOf(':') < 0) {
			return false;
		}
		String[] hm = hora.trim().split(":");
		Calendar limit = dayStart(moment);
		limit.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0].trim()));
		limit.set(Calendar.MINUTE, Integer.parseInt(hm[1].trim()));
		// The comparison is strict: with a 15:00 cutoff, exactly 15:00:00.000 gives false and
		// 15:00:00.001 gives true.
		return moment.after(limit.getTime());
	}
}

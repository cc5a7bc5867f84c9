package coop.bancocredicoop.banca.service.ejb.schedule.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.agenda.AgnMedioInformacion;
import com.dorberio.cbank.domain.agenda.AgnServicio;
import com.dorberio.cbank.domain.agenda.AgnServicioMedioInf;
import com.dorberio.cbank.domain.agenda.AgnUserConfMedioInf;
import com.dorberio.cbank.domain.agenda.AgnUserConfMedioInfCta;
import com.dorberio.cbank.domain.agenda.AgnUserConfPeriodicidad;
import com.dorberio.cbank.domain.agenda.AgnUserConfPeriodicidadCta;
import com.dorberio.cbank.domain.agenda.AgnValorPeriodicidad;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean that reads and writes an operator's schedule configuration for a service, per
 * information medium, either for the service as a whole or for one account. Transactions are
 * container-managed, so every store made in one public call commits or rolls back together.
 */
@Stateless
@Remote (ScheduleService.class)
@RemoteBinding(jndiBinding = "ScheduleServiceEJB/remote")
@Local (ScheduleServiceLocal.class)
@LocalBinding(jndiBinding = "ScheduleServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ScheduleEJB extends PersistenceService implements ScheduleService,ScheduleServiceLocal{

	private static Logger logger = Logger
			.getLogger(ScheduleEJB.class);
	
	@EJB(mappedName = "LoggerServiceEJB/local")
    private LoggerServiceLocal loggerEJB;
	
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;
	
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
			// Long.decode accepts hex with a "0x" or "#" prefix and treats a leading zero as
			// octal, so "010" becomes 8.
			params.put("operadorId", Long.decode(operatorId));
			params.put("servicioId", servicioId);
			params.put("cuentaId", cuentaId);
			List mediosInf = null;
			queryUserConfMedios.setParameters(params);			
			List mediosUserConf = select(manager, queryUserConfMedios);
			
			// With no configured media, mediosInf stays null and the returned map has no
			// "agendaServicioMedios" key at all.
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
					// Morning, afternoon, amounts and periods are read per account for each medium
					// found above.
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
					// The helper stores the afternoon flag under "agendaServicioTarde", so that
					// key must match here.
					confMedioMap.put("agendaServicioMedioTarde", periodicidad.get("agendaServicioTarde"));
					confMedioMap.put("agendaServicioMedioImpMax", periodicidad.get("agendaConfServicioImpMax"));
					confMedioMap.put("agendaServicioMedioImpMin", periodicidad.get("agendaConfServicioImpMin"));
					mediosServicio.add(confMedioMap);
				}
				confMap.put("agendaServicioMedios", mediosServicio);
			}
			// The flag is set on both the success and the catch paths. The finally block therefore
			// reports an unclosed session only for a Throwable that is not an Exception.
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
	
	// Returns the service-wide (no account) settings for one medium. The result holds the morning
	// and afternoon flags, the amounts, the active period ids, their descriptions, value ids, and
	// the type id and business key.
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
				// Only the first matching row is read. With no row, the schedule defaults to
				// morning and afternoon both off and both amounts 0.0.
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
				// The cause is only logged. The caller receives a new Exception that carries the
				// medium id but no cause.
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
						// When several rows are active, the type and business key come from the
						// last one iterated. Both stay 0 when no row is active.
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
				// As above, the underlying error is logged and replaced with a generic message
				// that has no cause.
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
	
	// Account-level counterpart of getConfPeriodicMedioInf. It uses the same result keys and
	// defaults, filtered additionally by cuentaId.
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
				// Only the first row is used. If none exists, the same FALSE and 0.0 defaults are
				// returned as in the service-wide variant.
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
						// As in the service-wide variant, the last active row sets the type, and 0
						// means no row was active.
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

	@Override
	public void setUserConfAgenda(String operatorId, Map userConf, Map loggerMap) throws Exception{
		Long cuentaId = (Long) userConf.get("agendaConfServicioCuentaId");
		// A missing or zero account id means the configuration applies to the service as a whole.
		// Any other value stores it against that specific account.
		if (cuentaId == null || cuentaId == 0l)
			setUserConfServicio(operatorId, userConf);			
		else
			setUserConfServicioCta(operatorId, cuentaId, userConf);
	}
	
	// Rewrites the service-wide configuration from userConf. "agendaServicioMedios" must be a
	// non-null collection of maps, each keyed as in the read-side result.
	private void setUserConfServicio(String operatorId, Map userConf) throws Exception{
				
		String executorName = "ScheduleEJB.setUserConfServicio";
		boolean wasClosedTransaction = false;
		
		Long servicioId = (Long) userConf.get("agendaConfServicioId");
		
		// Existing rows for the operator and service are deleted before the new set is written.
		// This runs outside the try block, so a failure here skips this method's error logging and
		// the session-not-closed check.
		deleteUserConfServicio(Long.valueOf(operatorId), servicioId);
		
		try {
						
			Collection medios = (Collection) userConf.get("agendaServicioMedios");					

			// A null collection fails with a cast-free NullPointerException, after the delete has
			// already run.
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

	// Rewrites one account's configuration from userConf, using the same map layout as the
	// service-wide path.
	private void setUserConfServicioCta(String operatorId, Long cuentaId,
			Map userConf) throws Exception {
		
		String executorName = "ScheduleEJB.setUserConfServicioCta";
		boolean wasClosedTransaction = false;

		Long servicioId = (Long) userConf.get("agendaConfServicioId");
		
		// The account-level rows are deleted first, outside the try block, for the same reason as
		// in the service-wide path.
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
	
	// Upserts the medium-level row, then the per-value periodicity rows, for the service-wide
	// configuration. Either part can be skipped by passing nulls.
	private void setConfPeriodicMedioInf(String operatorId,Long servicioId,Long medioId,Set valoresPeriod,Boolean activaManana,
			Boolean activaTarde,Double valorMax,Double valorMin ) throws Exception{
		
		String executorName = "ScheduleEJB.setConfPeriodicMedioInf";
		boolean wasClosedTransaction = false;
		
		try {
			String message = "Actualizando configuracion de periodicidad de un operador para un servicio";
			// The medium-level row is written only if at least one of the four values was
			// supplied. When any one is present, the others that are null are stored as FALSE or
			// 0.0.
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
						// No row exists yet, so a new one is created and linked to the operator,
						// service and medium loaded by primary key.
						conf = new AgnUserConfMedioInf();
						Operador operador = (Operador)
							retrieveByPK(manager, Operador.class, Long.decode(operatorId));
						AgnServicio servicio = (AgnServicio)
							retrieveByPK(manager, AgnServicio.class, servicioId);
						AgnMedioInformacion medio = (AgnMedioInformacion)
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
					// Any failure in the lookup or the store surfaces only as this message with
					// the service id.
					throw new Exception("No se puede obtener la configuracion del servicio: " + servicioId.longValue());
				}
			}
			// A null set leaves the periodicity rows untouched. An empty set still walks every
			// value offered for the service and medium and stores each one as inactive.
			if (valoresPeriod != null) {
				NamedQuery queryVal = new NamedQuery(AgnServicioMedioInf.class,
						"agenda.servicio.medio.inf.por.servicio.medio.valores");
				Map paramsVal = CollectionFactory.createMap();			
				paramsVal.put("servicio", servicioId);
				paramsVal.put("medioInf", medioId);
				queryVal.setParameters(paramsVal);
				try {
					List valores = select(manager, queryVal);				
					
					// This iterates over every value the service offers for this medium, not only
					// the requested ones. Each offered value ends up with a row whose active flag
					// reflects the request. For example, if values {1,2,3} are offered and {2} is
					// requested, rows 1 and 3 are stored as inactive and row 2 as active.
					for (Iterator it = valores.iterator(); it.hasNext();) {							
						AgnValorPeriodicidad valor = (AgnValorPeriodicidad) it.next();

						// Reuses the operator's existing row for this value if there is one.
						// Otherwise a new row is built below from freshly loaded entities.
						AgnUserConfPeriodicidad conf = getPeriodicUserServMedioValor(
								Long.decode(operatorId), servicioId, medioId,
								valor.getId());
						if (conf== null) {
							conf = new AgnUserConfPeriodicidad();
							Operador operador = (Operador) retrieveByPK(
									manager, Operador.class, Long.decode(operatorId));
							AgnServicio servicio = (AgnServicio) retrieveByPK(
									manager, AgnServicio.class, servicioId);
							AgnMedioInformacion medioInf = (AgnMedioInformacion) retrieveByPK(
									manager, AgnMedioInformacion.class, medioId);
							// The value is reloaded by id rather than reusing the query result
							// before it is linked to the new row.
							AgnValorPeriodicidad valorPer = (AgnValorPeriodicidad)retrieveByPK(manager, AgnValorPeriodicidad.class, valor.getId());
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
	
	// Returns the operator's periodicity row for one service, medium and value, or null when none
	// exists. Only the first match is returned.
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
				// The lookup error is logged, and the caller receives a message carrying only the
				// value id.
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
}

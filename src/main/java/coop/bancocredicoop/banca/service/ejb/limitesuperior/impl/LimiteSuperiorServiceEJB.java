/*
 * Creates, logically removes and queries transitory upper limits, stored as LimiteSuperior
 * entities tied to an adherente and an operation type. Each create or removal fetches a
 * TransactionLogEvent from the logger bean, records its inputs and any error message, and saves
 * the event in a finally block whether or not the change succeeded. Queries run as Hibernate HQL
 * on the session behind the JPA entity manager, and toDTOs turns the results into
 * LimiteSuperiorDTOs.
 */
package coop.bancocredicoop.banca.service.ejb.limitesuperior.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.limit.LimiteSuperior;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.limitestransitorios.LimiteSuperiorDTO;
import coop.bancocredicoop.dto.limitestransitorios.TipoOperacionLimiteTransitorio;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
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
 * Transitory upper limits of an adherente for an operation type. A limit is in force from its
 * fechaDisponibilidad until its fechaBaja (a removal is logical: fechaBaja is set).
 */
@Stateless
@Remote(LimiteSuperiorService.class)
@Local(LimiteSuperiorServiceLocal.class)
@RemoteBinding(jndiBinding = "LimiteSuperiorServiceEJB/remote")
@LocalBinding(jndiBinding = "LimiteSuperiorServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class LimiteSuperiorServiceEJB extends PersistenceService implements LimiteSuperiorService, LimiteSuperiorServiceLocal {

	private static Logger logger = Logger.getLogger(LimiteSuperiorServiceEJB.class);

	/** Operation types (businessPK) on which a transitory limit may be requested: transfers to others. */
	private static final List<Long> TIPOS_PERMITIDOS = Arrays.asList(new Long[] {
			PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO, PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS,
			PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES, PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS });

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * Looks up the local logger bean on every call and builds a new event from the caller's logger
	 * map.
	 */
	private TransactionLogEvent getEvent(Map loggerMap) throws Exception {
		return ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
	}

	/**
	 * Casts the JPA delegate to a Hibernate Session, which works only while Hibernate is the
	 * persistence provider.
	 */
	private Session getSession() {
		return (Session) entityManager.getDelegate();
	}

	public void crearLimiteSuperior(LimiteSuperiorDTO dto, Map loggerMap) throws ServiceException, Exception {
		TransactionLogEvent event = getEvent(loggerMap);
		event.log("descripcion-proceso", "Alta de Limite Superior");
		event.log("adherente-id", dto.getIdAdherente());
		event.log("tipo-operacion-id", dto.getIdTipoOperacion());
		try {
			Adherente adherente = retrieveByPK(entityManager, Adherente.class, dto.getIdAdherente());
			TipoOperacion tipoOperacion = retrieveByPK(entityManager, TipoOperacion.class, dto.getIdTipoOperacion());
			// Both references must exist; otherwise nothing is stored and the error is logged on
			// the event.
			if (adherente == null || tipoOperacion == null) {
				throw ExceptionFactory.createServiceException("Adherente o tipo de operacion inexistente");
			}
			LimiteSuperior limite = new LimiteSuperior();
			limite.setAdherente(adherente);
			limite.setTipoOperacion(tipoOperacion);
			// Missing request and availability dates default to the current moment.
			limite.setFechaSolicitud(dto.getFechaSolicitud() != null ? dto.getFechaSolicitud() : new Timestamp(System.currentTimeMillis()));
			limite.setFechaDisponibilidad(dto.getFechaDisponibilidad() != null ? dto.getFechaDisponibilidad() : new Date());
			limite.setLimitePesos(dto.getLimitePesos());
			limite.setLimiteDolar(dto.getLimiteDolar());
			// A new limit is wholly available.
			limite.setDisponiblePesos(dto.getDisponiblePesos() != null ? dto.getDisponiblePesos() : dto.getLimitePesos());
			limite.setDisponibleDolar(dto.getDisponibleDolar() != null ? dto.getDisponibleDolar() : dto.getLimiteDolar());
			limite.setFechaActualizacion(new Date());
			store(entityManager, limite);
			// The flush forces the insert, so the entity's id is set before it is copied into the
			// caller's DTO; the DTO is how the caller learns the new id.
			entityManager.flush();
			dto.setId(limite.getId());
		} catch (Exception e) {
			logger.error("", e);
			event.log("error", e.getMessage());
			// The error message goes onto the event and the same exception is rethrown to the
			// caller.
			throw e;
		} finally {
			// Saving in finally records the event on both the success and the failure path.
			event.save(entityManager);
		}
	}

	public List<TipoOperacionLimiteTransitorio> getTiposOperacionesPermitidas(Map loggerMap) {
		// The allowed operation types are matched by businessPK and returned in id order. Types
		// missing from the database are simply absent from the result.
		Query query = getSession().createQuery("from " + TipoOperacion.class.getName() + " t where t.businessPK in (:tipos) order by t.id");
		query.setParameterList("tipos", TIPOS_PERMITIDOS);
		List<TipoOperacionLimiteTransitorio> result = new ArrayList<TipoOperacionLimiteTransitorio>();
		for (Iterator it = query.list().iterator(); it.hasNext();) {
			TipoOperacion tipo = (TipoOperacion) it.next();
			TipoOperacionLimiteTransitorio dto = new TipoOperacionLimiteTransitorio();
			dto.setId(tipo.getId());
			dto.setDescripcion(tipo.getDescripcion());
			result.add(dto);
		}
		return result;
	}

	public void bajaLimiteSuperiorById(Long idLimiteSuperior, Map loggerMap) throws ServiceException, Exception {
		TransactionLogEvent event = getEvent(loggerMap);
		event.log("descripcion-proceso", "Baja de Limite Superior");
		event.log("id", idLimiteSuperior);
		try {
			LimiteSuperior limite = retrieveByPK(entityManager, LimiteSuperior.class, idLimiteSuperior);
			if (limite == null) {
				throw ExceptionFactory.createServiceException("No existe el limite superior id=" + idLimiteSuperior);
			}
			// The removal is logical: the row stays, with its removal and update dates set to now.
			// An unknown id throws before any change.
			limite.setFechaBaja(new Date());
			limite.setFechaActualizacion(new Date());
			merge(entityManager, limite);
		} catch (Exception e) {
			logger.error("", e);
			event.log("error", e.getMessage());
			throw e;
		} finally {
			event.save(entityManager);
		}
	}

	/**
	 * Limits of the type (all types when null), not removed, that become available between the dates.
	 */
	public List<LimiteSuperiorDTO> obtenerLimitesSuperiores(Long idTipoOperacion, Date fechaDesde, Date fechaHasta, Map loggerMap)
			throws ServiceException, Exception {
		// Each filter is appended to the HQL only when its argument is non-null, and bound below
		// under the same condition; a name appended without being bound would make the query fail.
		// Both date bounds are inclusive. For example, with only fechaDesde set the query is "...
		// l.fechaBaja is null and l.fechaDisponibilidad >= :fechaDesde order by
		// l.fechaDisponibilidad".
		StringBuilder hql = new StringBuilder("from " + LimiteSuperior.class.getName() + " l where l.fechaBaja is null");
		if (idTipoOperacion != null) {
			hql.append(" and l.tipoOperacion.id = :idTipoOperacion");
		}
		if (fechaDesde != null) {
			hql.append(" and l.fechaDisponibilidad >= :fechaDesde");
		}
		if (fechaHasta != null) {
			hql.append(" and l.fechaDisponibilidad <= :fechaHasta");
		}
		hql.append(" order by l.fechaDisponibilidad");
		Query query = getSession().createQuery(hql.toString());
		if (idTipoOperacion != null) {
			query.setParameter("idTipoOperacion", idTipoOperacion);
		}
		if (fechaDesde != null) {
			query.setParameter("fechaDesde", fechaDesde);
		}
		if (fechaHasta != null) {
			query.setParameter("fechaHasta", fechaHasta);
		}
		return toDTOs(query.list());
	}

	/**
	 * Limits in force on the date for the operator's adherente; the user name is the operator's
	 * document number.
	 */
	public List<LimiteSuperiorDTO> obtenerLimitesPorComponente(String username, Long idTipoOperacion, Date fecha, Map loggerMap)
			throws ServiceException, Exception {
		// Joins the limits with the operator whose nroDoc equals the user name, through their
		// shared adherente. A limit is in force when it became available on or before the date,
		// and it is not removed or is removed after the date. A removal dated exactly on the date
		// excludes the limit.
		Query query = getSession().createQuery("select l from " + LimiteSuperior.class.getName() + " l, " + Operador.class.getName()
				+ " o where o.nroDoc = :username and l.adherente = o.adherente and l.tipoOperacion.id = :idTipoOperacion"
				+ " and l.fechaDisponibilidad <= :fecha and (l.fechaBaja is null or l.fechaBaja > :fecha)");
		query.setParameter("username", username);
		query.setParameter("idTipoOperacion", idTipoOperacion);
		// A null date means now.
		query.setParameter("fecha", fecha != null ? fecha : new Date());
		return toDTOs(query.list());
	}

	/**
	 * Maps each entity through the LimiteSuperiorDTO constructor, keeping the query's order.
	 */
	private static List<LimiteSuperiorDTO> toDTOs(List limites) {
		List<LimiteSuperiorDTO> result = new ArrayList<LimiteSuperiorDTO>();
		for (Iterator it = limites.iterator(); it.hasNext();) {
			result.add(new LimiteSuperiorDTO((LimiteSuperior) it.next()));
		}
		return result;
	}
}

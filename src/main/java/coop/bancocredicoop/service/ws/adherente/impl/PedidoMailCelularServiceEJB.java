/*
 * Stateless EJB, reachable through both a local and a remote binding, that keeps a per-adherente
 * record of how often contact data was requested and updates the adherente's mail and mobile
 * phone. Each public method runs in a container-managed REQUIRED transaction on the A0 persistence
 * unit. getPedidoMailCelular and updatePedidoMailCelular both fetch the record through
 * buscarPedido and return it through toDTO. updateDatosContactoAdherente loads the Adherente by
 * primary key, overwrites only the keys present in its map, stores it and saves a transaction-log
 * event from the injected logger bean.
 */
package coop.bancocredicoop.service.ws.adherente.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.AdherentePedidoMail;
import com.dorberio.cbank.domain.agenda.EmpresaCelular;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.dto.banca.adherente.AdherentePedidoMailCelularDTO;

import java.util.Date;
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
import javax.persistence.Query;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Requests to the adherente to update its e-mail and mobile phone: how many times and when it
 * was last asked (AdherentePedidoMail), and the update of the contact data itself.
 */
@Stateless
@Remote(value = PedidoMailCelularService.class)
@RemoteBinding(jndiBinding = "PedidoMailCelularServiceEJB/remote")
@Local(value = PedidoMailCelularServiceLocal.class)
@LocalBinding(jndiBinding = "PedidoMailCelularServiceEJB/local")
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class PedidoMailCelularServiceEJB extends PersistenceService implements PedidoMailCelularServiceLocal, PedidoMailCelularService {

	/**
	 * Static log4j logger, used only to record unexpected exceptions before they are wrapped.
	 */
	private static Logger logger = Logger.getLogger(PedidoMailCelularServiceEJB.class);

	/**
	 * Local logger bean that supplies the TransactionLogEvent that updateDatosContactoAdherente
	 * fills and saves.
	 */
	@EJB(mappedName = "LoggerServiceEJB/local")
	private LoggerServiceLocal loggerEJB;

	/**
	 * Container-injected EntityManager; every query, persist and store in this bean goes through
	 * it and so joins the caller's transaction.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * The adherente's request record; null when it was never asked.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public AdherentePedidoMailCelularDTO getPedidoMailCelular(Long idAdherente, Map parametros) throws BusinessException {
		AdherentePedidoMail pedido = buscarPedido(idAdherente);
		// A null result means no row exists for this adherente; the check keeps toDTO from
		// receiving null.
		return pedido != null ? toDTO(pedido) : null;
	}

	/**
	 * Records one more request to the adherente, dated now.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public AdherentePedidoMailCelularDTO updatePedidoMailCelular(Long idAdherente, Map parametros) throws BusinessException {
		try {
			AdherentePedidoMail pedido = buscarPedido(idAdherente);
			// First request for this adherente: build a new record with count 0, so the increment
			// below yields 1.
			if (pedido == null) {
				pedido = new AdherentePedidoMail();
				pedido.setAdherente(idAdherente);
				pedido.setCantidadSolicitudes(Integer.valueOf(0));
			}
			// A null stored count counts as 0. For example, a stored 3 becomes 4 and a null
			// becomes 1.
			int cantidad = pedido.getCantidadSolicitudes() != null ? pedido.getCantidadSolicitudes().intValue() : 0;
			pedido.setCantidadSolicitudes(Integer.valueOf(cantidad + 1));
			// The date comes from the server clock at call time.
			pedido.setFechaUltimaSolicitud(new Date());
			// A null id marks a record never saved, so it is persisted; a loaded record goes
			// through store instead.
			if (pedido.getId() == null) {
				persist(entityManager, pedido);
			} else {
				store(entityManager, pedido);
			}
			return toDTO(pedido);
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	/**
	 * Updates the adherente's e-mail and mobile phone (area code, number and carrier id) with the
	 * values present in datosContacto, keyed by the Adherente property names, and logs the change.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void updateDatosContactoAdherente(Long idAdherente, Map datosContacto, Map parametros) throws BusinessException {
		try {
			// A missing adherente becomes the errors.adherente.inexistente business error, which
			// the first catch below rethrows unchanged.
			Adherente adherente = retrieveByPK(entityManager, Adherente.class, idAdherente);
			if (adherente == null) {
				throw ExceptionFactory.createBusinessException("errors.adherente.inexistente");
			}
			// The event is obtained and the old mail recorded before any field changes, so the log
			// keeps the previous address.
			TransactionLogEvent event = loggerEJB.getTransactionLogEvent(parametros);
			event.setPreviousMailAddress(adherente.getMail());
			// Each key is applied only when present and non-null, and absent keys leave the stored
			// value alone. Values go through toString and trim, so " 11 " becomes "11".
			if (datosContacto.get("mail") != null) {
				adherente.setMail(datosContacto.get("mail").toString().trim());
			}
			if (datosContacto.get("celularCodArea") != null) {
				adherente.setCelularCodArea(datosContacto.get("celularCodArea").toString().trim());
			}
			if (datosContacto.get("celularNumero") != null) {
				adherente.setCelularNumero(datosContacto.get("celularNumero").toString().trim());
			}
			if (datosContacto.get("celularEmpresa") != null) {
				// The carrier id must parse as a Long. A non-numeric value throws
				// NumberFormatException, which the generic catch wraps. If retrieveByPK returns
				// null, that null is set as the carrier.
				EmpresaCelular empresa = retrieveByPK(entityManager, EmpresaCelular.class,
						Long.valueOf(datosContacto.get("celularEmpresa").toString().trim()));
				adherente.setCelularEmpresa(empresa);
			}
			// The adherente is stored before the event is saved, so both writes share this
			// transaction and roll back together.
			store(entityManager, adherente);
			event.log("descripcion-proceso", "ACTUALIZACION_DATOS_CONTACTO_ADHERENTE");
			// The whole input map is logged, not just the keys that were applied.
			event.log("datos-contacto", datosContacto);
			event.save(entityManager);
		} catch (BusinessException e) {
			// Business errors pass through unchanged so their message key survives; anything else
			// is logged and wrapped.
			throw e;
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	/**
	 * Copies only the adherente id, the last request date and the count; the entity's own id is
	 * not carried over.
	 */
	private static AdherentePedidoMailCelularDTO toDTO(AdherentePedidoMail pedido) {
		AdherentePedidoMailCelularDTO dto = new AdherentePedidoMailCelularDTO();
		dto.setAdherente(pedido.getAdherente());
		dto.setFechaUltimaSolicitud(pedido.getFechaUltimaSolicitud());
		dto.setCantidadSolicitudes(pedido.getCantidadSolicitudes());
		return dto;
	}

	private AdherentePedidoMail buscarPedido(Long idAdherente) {
		// Query by adherente id with no ordering. If several rows match, only the first one
		// returned is used.
		Query query = entityManager.createQuery("from AdherentePedidoMail p where p.adherente = :adherente");
		query.setParameter("adherente", idAdherente);
		List result = query.getResultList();
		// An empty result maps to null, which both callers treat as never asked.
		return result.isEmpty() ? null : (AdherentePedidoMail) result.get(0);
	}
}

/*
 * Creates one payment-button adhesion record per call, linked to an operation, and can later
 * restamp the date of every adhesion of that operation. The store path copies the DTO's matching
 * properties into a new entity and then sets its identity, operation link and creation time. It
 * inserts the entity and flushes so the generated id can be returned. The update path loads the
 * adhesions by operation id with a Hibernate query on the entity manager's session and merges each
 * one with the given date.
 */
package coop.bancocredicoop.banca.service.ejb.todoPago.impl;

import com.dorberio.cbank.domain.dto.todoPago.TodoPagoAdhesionBotonPagoDTO;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.domain.todoPago.TodoPagoAdhesionBotonPago;

import java.sql.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stores the payment-button adhesions requested through an operation. Callers pass the id of the
 * operation that carries the adhesion.
 */
@Stateless
@Remote(TodoPagoService.class)
@Local(TodoPagoServiceLocal.class)
@RemoteBinding(jndiBinding = "TodoPagoServiceEJB/remote")
@LocalBinding(jndiBinding = "TodoPagoServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class TodoPagoServiceEJB extends PersistenceService implements TodoPagoService, TodoPagoServiceLocal {

	private static Logger logger = Logger.getLogger(TodoPagoServiceEJB.class);

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	public Long storeTodoPagoAdhesionBotonPagoDTO(TodoPagoAdhesionBotonPagoDTO dto, Long idOperacion) throws Exception {
		TodoPagoAdhesionBotonPago adhesion = new TodoPagoAdhesionBotonPago();
		// Same-named properties are copied; the DTO's idCuenta has no counterpart and is skipped.
		PropertyUtils.copyProperties(adhesion, dto);
		// Clears any id the property copy may have brought over, so store always inserts a new row
		// instead of addressing an existing one.
		adhesion.setId(null);
		adhesion.setIdOperacion(idOperacion);
		// The creation time is now; updateTodoPagoAdhesionBotonPago may overwrite it later for the
		// whole operation.
		adhesion.setFechaAlta(new java.util.Date());
		store(entityManager, adhesion);
		// Flushing sends the insert during this call, so the id read below is set before it is
		// logged and returned.
		entityManager.flush();
		logger.info("TodoPago adhesion stored: id=" + adhesion.getId() + " operacion=" + idOperacion);
		return adhesion.getId();
	}

	/**
	 * Sets the adhesion date of the adhesions of the operation to the given date.
	 */
	public void updateTodoPagoAdhesionBotonPago(Long idOperacion, Date fecha21Hs) throws Exception {
		// Matches every adhesion of the operation; when there are none, the loop does nothing and
		// no error is raised.
		Query query = ((Session) entityManager.getDelegate()).createQuery("from " + TodoPagoAdhesionBotonPago.class.getName()
				+ " a where a.idOperacion = :idOperacion");
		query.setParameter("idOperacion", idOperacion);
		List adhesiones = query.list();
		for (Iterator it = adhesiones.iterator(); it.hasNext();) {
			TodoPagoAdhesionBotonPago adhesion = (TodoPagoAdhesionBotonPago) it.next();
			adhesion.setFechaAlta(fecha21Hs);
			// Each loaded adhesion is merged after its date changes; a java.sql.Date is stored in
			// the same fechaAlta field that store filled with a java.util.Date.
			merge(entityManager, adhesion);
		}
	}
}

/*
 * Maps mobile banking version records between DTO and entity for create, edit, delete and search.
 * A DTO that already has an id sends store into edit, which loads, updates and merges the entity.
 * Editing and deleting load through find, which turns a missing id into a service exception.
 * canBeDeleted uses a plain lookup and answers false for an unknown id. Searches build HQL from
 * only the criteria that are set and convert each entity back with toDTO.
 */
package coop.bancocredicoop.banca.service.ejb.versiones.bancamovil.impl;

import com.dorberio.cbank.domain.banca.movil.VersionBancaMovil;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.dto.banca.movil.VersionBancaMovilDTO;

import java.util.ArrayList;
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
 * CRUD of the mobile banking versions (VersionBancaMovil) through VersionBancaMovilDTO.
 */
@Stateless
@Remote(VersionesBancaMovilService.class)
@Local(VersionesBancaMovilServiceLocal.class)
@RemoteBinding(jndiBinding = "VersionesBancaMovilServiceEJB/remote")
@LocalBinding(jndiBinding = "VersionesBancaMovilServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class VersionesBancaMovilServiceEJB extends PersistenceService implements VersionesBancaMovilService,
		VersionesBancaMovilServiceLocal {

	private static Logger logger = Logger.getLogger(VersionesBancaMovilServiceEJB.class);

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	public void store(DataTransferObject entity, Map<?, ?> params) throws Exception {
		VersionBancaMovilDTO dto = (VersionBancaMovilDTO) entity;
		// An id means an existing row, so the call becomes an edit and nothing is inserted.
		if (dto.getId() != null) {
			edit(dto, params);
			return;
		}
		VersionBancaMovil version = new VersionBancaMovil(dto);
		store(entityManager, version);
		// Flushing makes the insert happen now, so the generated id can be written back into the
		// caller's DTO.
		entityManager.flush();
		dto.setId(version.getId());
	}

	public void edit(DataTransferObject entity, Map<?, ?> params) throws Exception {
		VersionBancaMovilDTO dto = (VersionBancaMovilDTO) entity;
		VersionBancaMovil version = find(dto.getId());
		// The loaded entity is updated from the DTO by actualizar and then merged.
		version.actualizar(dto);
		merge(entityManager, version);
	}

	public void delete(long id, Map<?, ?> params) throws Exception {
		// canBeDeleted is not consulted here, so removal happens whatever the activation date; an
		// unknown id throws through find.
		remove(entityManager, find(new Long(id)));
	}

	/**
	 * A version that is active (has an activation date) stays.
	 */
	public boolean canBeDeleted(long id, Map<?, ?> params) throws Exception {
		VersionBancaMovil version = retrieveByPK(entityManager, VersionBancaMovil.class, new Long(id));
		// An unknown id answers false rather than throwing.
		return version != null && version.getActiva() == null;
	}

	/**
	 * Matches on the criteria's id and version when they are set; no criteria lists them all.
	 */
	public List<DataTransferObject> searchAll(DataTransferObject criteria, Map<?, ?> params) throws Exception {
		VersionBancaMovilDTO dto = (VersionBancaMovilDTO) criteria;
		// The always-true "1 = 1" lets each optional filter be appended with a plain " and ...".
		StringBuilder hql = new StringBuilder("from " + VersionBancaMovil.class.getName() + " v where 1 = 1");
		if (dto != null && dto.getId() != null) {
			hql.append(" and v.id = :id");
		}
		if (dto != null && dto.getVersion() != null) {
			hql.append(" and v.version = :version");
		}
		// The newest release comes first, and search relies on this order to pick its single
		// result.
		hql.append(" order by v.fechaRelease desc");
		Query query = ((Session) entityManager.getDelegate()).createQuery(hql.toString());
		// Parameters are bound under the same conditions as the clauses above, and the two checks
		// must stay in step. Hibernate throws when a name absent from the query is bound or when a
		// named parameter is left unbound.
		if (dto != null && dto.getId() != null) {
			query.setParameter("id", dto.getId());
		}
		if (dto != null && dto.getVersion() != null) {
			query.setParameter("version", dto.getVersion());
		}
		List<DataTransferObject> result = new ArrayList<DataTransferObject>();
		for (Iterator it = query.list().iterator(); it.hasNext();) {
			result.add(((VersionBancaMovil) it.next()).toDTO());
		}
		return result;
	}

	public DataTransferObject search(DataTransferObject criteria, Map<?, ?> params) throws Exception {
		List<DataTransferObject> result = searchAll(criteria, params);
		// Returns the first row of searchAll, which is the latest release matching the criteria,
		// or null when nothing matches.
		return result.isEmpty() ? null : result.get(0);
	}

	private VersionBancaMovil find(Long id) throws Exception {
		// A null id goes straight to the not-found path without a query.
		VersionBancaMovil version = id != null ? retrieveByPK(entityManager, VersionBancaMovil.class, id) : null;
		if (version == null) {
			logger.error("VersionBancaMovil not found: id=" + id);
			throw ExceptionFactory.createServiceException("No existe la version de banca movil id=" + id);
		}
		return version;
	}
}

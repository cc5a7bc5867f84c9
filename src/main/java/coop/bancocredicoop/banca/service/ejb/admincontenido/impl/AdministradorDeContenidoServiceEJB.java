/*
 * Persists and queries content-administration records through an injected JPA entity manager and
 * the inherited PersistenceService helpers. store turns an incoming DTO into an
 * AdministradorDeContenido entity and saves it. searchAll runs a named query filtered by the
 * business key taken from an id DTO, and maps each returned entity back to a DTO. Every
 * implemented method logs a failure with its stack trace and rethrows the same exception. Each
 * public method runs in a container-managed REQUIRED transaction.
 */
package coop.bancocredicoop.banca.service.ejb.admincontenido.impl;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.domain.admincontenido.AdministradorDeContenido;
import coop.bancocredicoop.dto.admincontenido.AdministradorDeContenidoDTO;
import coop.bancocredicoop.dto.admincontenido.AdministradorDeContenidoIdDTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
* This class implements the AdministradorDeContenidoService and AdministradorDeContenidoServiceLocal interface
*/
@Stateless
@Remote(AdministradorDeContenidoService.class)
@Local(AdministradorDeContenidoServiceLocal.class)
@RemoteBinding(jndiBinding="AdministradorDeContenidoServiceEJB/remote")
@LocalBinding(jndiBinding="AdministradorDeContenidoServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AdministradorDeContenidoServiceEJB extends PersistenceService implements AdministradorDeContenidoService,
		AdministradorDeContenidoServiceLocal {
	
	/**
	 * A single static logger shared by all bean instances; failures are logged with an empty
	 * message, so the stack trace is the only detail recorded.
	 */
	private static Logger logger = Logger.getLogger(AdministradorDeContenidoServiceEJB.class);
	
	/**
	 * Entity manager for persistence unit "A0", handed explicitly to each inherited helper (store,
	 * select) because those helpers take the manager as an argument.
	 */
	@PersistenceContext(unitName="A0")
	private EntityManager entityManager;
	
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	@Override
	public void edit(DataTransferObject dto, Map<?, ?> loggerMap)
			throws RemoteException, Exception {
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	@Override
	public void store(DataTransferObject dto, Map<?, ?> loggerMap)
			throws RemoteException, Exception {
		try {
			// The cast requires an AdministradorDeContenidoDTO; any other DTO type throws
			// ClassCastException here, which the catch below logs and rethrows.
			AdministradorDeContenido adminDeContenido = new AdministradorDeContenido((AdministradorDeContenidoDTO)dto);
			super.store(this.entityManager, adminDeContenido);
		}catch (Exception e) {
			logger.error("", e);
			// Rethrowing the original exception lets the container see the failure and roll back
			// the REQUIRED transaction, which a swallowed exception would not.
			throw e;
		}
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	@Override
	public void delete(long id, Map<?, ?> loggerMap) throws RemoteException,
			Exception {
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	@Override
	public List<DataTransferObject> searchAll(DataTransferObject dataTransferObject,
			Map<?, ?> loggerMap) throws RemoteException, Exception {
		try {
			Map<String,Object> parametros = new HashMap<String, Object>();
			// The DTO must be an AdministradorDeContenidoIdDTO; its business key is the only query
			// parameter, bound under the name "businessPK" that the named query expects.
			parametros.put("businessPK", ((AdministradorDeContenidoIdDTO)dataTransferObject).getBusinessPK());
			List<?> list = select(this.entityManager, "admin.contenido.por.businessPK.activo", parametros);
			// The result stays null when the query returns null or no rows, so callers get null
			// rather than an empty list and must check for it.
			List<DataTransferObject> result = null;
			if(list!=null && !list.isEmpty()){
				result = new ArrayList<DataTransferObject>();
				for (Iterator<?> i = list.iterator();i.hasNext();){
					// Each row is cast to the entity and converted with toDTO, so the result keeps
					// the query's order and has one DTO per row.
					AdministradorDeContenido contenido = (AdministradorDeContenido)(i.next());
					result.add(contenido.toDTO());
				}
			}
			return result;
		}catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	@Override
	public DataTransferObject search(DataTransferObject dataTransferObject,Map<?, ?> loggerMap)
			throws RemoteException, Exception {
		return null;
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	@Override
	public boolean canBeDeleted(long id, Map<?, ?> loggerMap)
			throws RemoteException, Exception {
		return false;
	}

}

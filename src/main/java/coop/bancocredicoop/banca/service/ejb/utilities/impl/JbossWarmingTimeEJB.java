/*
 * Session bean that warms the server. loadInstances uses the Hibernate Session behind the
 * EntityManager to load a few operators and touch their lazy associations. It then loads the
 * document type, province and branch tables and initializes the ServiceProvider singleton.
 * isActive answers TRUE without any database work.
 */
package coop.bancocredicoop.banca.service.ejb.utilities.impl;

import com.dorberio.cbank.domain.adherente.Operador;

import coop.bancocredicoop.service.load.ServiceProvider;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(JbossWarmingTime.class)
@RemoteBinding(jndiBinding="JbossWarmingTimeEJB/remote")
public class JbossWarmingTimeEJB extends PersistenceService implements JbossWarmingTime {
 
	private static Logger logger = Logger.getLogger(JbossWarmingTimeEJB.class);

	@PersistenceContext(unitName="A0")
	private EntityManager manager;
	
	/**
	 * Precarga entidades y servicios para calentar el servidor.
	 * 
	 * @throws RemoteException  
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void loadInstances() throws RemoteException {
		
		// HQL runs on the native Hibernate Session. Only operators with a non-null active value
		// are read, and setMaxResults caps them at three.
		Query query = ((Session)manager.getDelegate()).createQuery("from com.dorberio.cbank.domain.adherente.Operador as operador where operador.active is not null");
		query.setMaxResults(3);
		
		List results = query.list();
		
		Iterator it = results.iterator();
		// Each getter and size() call forces the related adherent data to load inside this
		// transaction. The returned values are not kept.
		while(it.hasNext()) {
			Operador op = (Operador) it.next();
			logger.info("Cantidad de operadores del adherente - >" + op.getAdherente().getOperadores().size());
			op.getAdherente().getAccounts();
			op.getAdherente().getStatus().getTipoEstado();
			op.getAdherente().getContract().getContractComponents().size();
		}
		
		logger.info("Cantidad de operadores - >" + results.size());

		// Whole tables are loaded only to log their row counts.
		query = ((Session)manager.getDelegate()).createQuery("from com.dorberio.cbank.domain.adherente.TipoDocumento");
		results = query.list();
		logger.info("Cantidad de tipos documentos - >" + results.size());
		
		query = ((Session)manager.getDelegate()).createQuery("from coop.credicoop.banca.domain.location.Province");
		results = query.list();
		logger.info("Cantidad de provincias - >" + results.size());
		
		query = ((Session)manager.getDelegate()).createQuery("from com.dorberio.cbank.domain.bank.Sucursal");
		results = query.list();
		logger.info("Cantidad de sucursales ->" + results.size());
		
		// The returned instance is discarded, so the call is made only for what getInstance does
		// on first use.
		ServiceProvider.getInstance();
		logger.info("cargando servicios");
	}

	/**
	 * Returns TRUE on every call and touches no data.
	 */
	@Override
	public Boolean isActive() throws RemoteException {
		return Boolean.TRUE;
	
	}

}

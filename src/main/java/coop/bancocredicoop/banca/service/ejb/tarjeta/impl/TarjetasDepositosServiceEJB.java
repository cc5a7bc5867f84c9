/*
 * Stores a batch of card deposit records in one call. The incoming list is first recorded as a
 * transaction log event. Each element is then combined with a new entity through a proxy and
 * persisted with the bean's entity manager. The log event and all entities share one injected
 * persistence context inside the container-managed transaction.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.tarjetasDepositos.TarjetasDepositosDTO;
import coop.bancocredicoop.service.proxy.DTO2PersistibleProxy;
import coop.credicoop.cbank.domain.tarjetas.depositos.TarjetasDepositos;
import coop.credicoop.cbank.domain.tarjetas.depositos.TarjetasDepositosInterface;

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
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Session Bean implementation class TarjetasDepositosServiceEJB
 */
@Stateless
@Remote(TarjetasDepositosService.class)
@Local(TarjetasDepositosServiceLocal.class)
@RemoteBinding(jndiBinding = "TarjetasDepositosServiceEJB/remote")
@LocalBinding(jndiBinding = "TarjetasDepositosServiceEJB/local")
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class TarjetasDepositosServiceEJB extends PersistenceService implements TarjetasDepositosService,
                                                                                       TarjetasDepositosServiceLocal  {
    
	private static Logger logger = Logger.getLogger(TarjetasDepositosServiceEJB.class);

    @PersistenceContext(unitName = "A0")
    private EntityManager entityManager;

	/**
	 * Registra el evento de log y persiste cada deposito de la lista
	 * 
	 * @param dto
	 * @throws Exception
	 */
	@Override
	public void store(List dto, Map loggerMap) throws Exception {
		// The logger bean is looked up on each call. The event built from loggerMap records the
		// whole list under one key and is saved before any deposit, so an empty list still saves
		// an event and no entities.
		LoggerServiceLocal loggerLocal = (LoggerServiceLocal)ServiceLocator
				.getInstance().getLocalEJBInstance(
						LoggerService.class);
		TransactionLogEvent event = loggerLocal.getTransactionLogEvent(loggerMap);
		event.log("informacion-a-almacenar", dto); 
		event.save(entityManager);
		
		try {
			TarjetasDepositosDTO objdepositos;
			
			Iterator iterDtoList = dto.iterator();
			while (iterDtoList.hasNext()) {
				// Each element must be a TarjetasDepositosDTO. Any other type throws
				// ClassCastException, which the catch below logs and rethrows unchanged after the
				// earlier elements have already been handed to persist.
				objdepositos = (TarjetasDepositosDTO) iterDtoList.next();
				
				// A new TarjetasDepositos is created for each element and combined with the DTO by
				// the proxy factory; the result is what gets persisted.
				TarjetasDepositosInterface objDTOCglib = (TarjetasDepositosInterface)DTO2PersistibleProxy
					.createProxy(objdepositos, new TarjetasDepositos());
				persist(entityManager, objDTOCglib);
			}
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}


}

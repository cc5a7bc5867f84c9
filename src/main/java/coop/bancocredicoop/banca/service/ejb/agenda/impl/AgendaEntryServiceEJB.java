/*
 * Saves agenda entries through the inherited PersistenceService store helper, using an entity
 * manager injected for persistence unit "A0". An entry can be given ready-made or as a HashMap,
 * which is first turned into an AgendaEntry and then takes the same save path. No transaction
 * attribute is declared, so the container default of REQUIRED applies to both store methods.
 */
package coop.bancocredicoop.banca.service.ejb.agenda.impl;

import com.dorberio.cbank.domain.agenda.AgendaEntry;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.XMLAdherenteSettingsEJB;
import coop.bancocredicoop.banca.service.ejb.sequencer.impl.SequenceServiceLocal;
import coop.bancocredicoop.banca.service.ejb.tn3270.impl.NavegationServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;

import java.util.HashMap;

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
 *
 * The implementation of AgendaEntryService (Local and Remote)
 *
 */
@Stateless
@Remote(AgendaEntryService.class)
@Local(AgendaEntryServiceLocal.class)
@RemoteBinding(jndiBinding="AgendaEntryServiceEJB/remote")
@LocalBinding(jndiBinding="AgendaEntryServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AgendaEntryServiceEJB extends PersistenceService
	implements AgendaEntryServiceLocal, AgendaEntryService{

	static Logger logger = Logger.getLogger(XMLAdherenteSettingsEJB.class);

	@EJB
		private SequenceServiceLocal sequencer;

		@EJB
		private LoggerServiceLocal loggerEJB;

		@EJB
		private NavegationServiceLocal navigationEJB;

	@PersistenceContext(unitName="A0")
		private EntityManager entityManager;

	/**
	 * The map is handed as is to the AgendaEntry constructor, which decides which keys are read;
	 * saving then goes through the entity overload, so both paths share the same error handling.
	 */
	public void store(HashMap agendaEntryMap) throws Exception {
		AgendaEntry anEntry = new AgendaEntry(agendaEntryMap);
		store(anEntry);

	}

	/**
	 * This overload calls the inherited store(EntityManager, entity) helper; any failure is logged
	 * with its stack trace and rethrown unchanged, so the container can roll back the transaction.
	 */
	public void store(AgendaEntry agendaEntry) throws Exception {

		try{
			store(entityManager, agendaEntry);
		}catch(Exception e){
			logger.error("",e);
			throw e;
		}
	}

}

package coop.bancocredicoop.dao.factory;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dao.DataAccessObject;
import coop.bancocredicoop.service.load.ServiceProvider;

import org.apache.log4j.Logger;

/**
 * Clase para la creación de los DAOs.
 * 
 */
public class DaoFactory {

	/**
	 * Created lazily by getInstance; stays null until the first call.
	 */
	private static DaoFactory daoInstance = null;

	/**
	 * Set only inside getInstance, so createDAO relies on getInstance having run first.
	 */
	static ServiceProvider serviceProvider;

	// logger
	static Logger logger = Logger.getLogger(DaoFactory.class);
	
	/**
	 * Devuelve un objeto de acceso a datos (DAO) de acuerdo al tipo de argumento"clazz".
	 * 
	 * @param clazz
	 *            Tipo de objeto DAO necesario
	 * @return El objeto DAO creado
	 * @throws ProgramException
	 */
	public DataAccessObject createDAO(Class clazz) throws ProgramException {

		// The DAO is looked up by the fully qualified class name, so the registered bean name must
		// match it exactly.
		try {

			DataAccessObject dao = (DataAccessObject) serviceProvider
					.lookupService(clazz.getName());
			return dao;

		} catch (ServiceException se) {

			// The original ServiceException is logged here because the rethrown ProgramException
			// carries only the class name.
			logger.error("", se);
			throw ExceptionFactory
					.createProgramException("Se produjo una falla al solicitar a Spring el bean: "
							+ clazz.getName());

		}

	}

	/**
	 * Retorna una instancia de <code>DaoFactory</code>. Se usa el patrón Singleton
	 * para garantizar la existencia de una sola instancia en la aplicación.
	 * 
	 * @return <code>DaoFactory</code>
	 * @throws ProgramException 
	 */
	public static synchronized DaoFactory getInstance() throws ProgramException {

		// Synchronization on the method makes this check-then-create run once even with concurrent
		// callers.
		if (daoInstance == null) {

			// The provider is fetched before the instance is published, so a returned factory
			// always has it set.
			serviceProvider = ServiceProvider.getInstance();
			daoInstance = new DaoFactory();
			
		}

		return daoInstance;

	}
	
	/**
	 * Private so instances come only from getInstance.
	 */
	private DaoFactory() {

	}

}

package coop.bancocredicoop.dao.base;

import coop.bancocredicoop.dao.DataAccessObject;

/**
 * Interfaz que representa todo <code>DataAccessObject</code>.
 */
public interface BaseDAO extends DataAccessObject {

	/**
	 * Da de alta o modifica el <code>objeto</code> en la persistencia segun corresponda.
	 * 
	 * @param object
	 */
	public void saveOrUpdate(Object object);

}

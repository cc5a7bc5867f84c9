package coop.bancocredicoop.dao;

/**
 * Interfaz que representa a todo objeto  <code>DataAccessObject</code>.
 */
public interface DataAccessObject {

	// empty interface

}

package coop.bancocredicoop.banca.service.ejb.utilities.impl;

/**
 * Local view used to expand an object into its full persisted form.
 */
public interface FullObjectRetrieverServiceLocal {
	/**
	 * Retrieves the full object associated to this object's key.
	 *
	 * @return The full object with it parameters updated.
     */
    public Object retrieveFullObject(Object object) throws Exception;
}

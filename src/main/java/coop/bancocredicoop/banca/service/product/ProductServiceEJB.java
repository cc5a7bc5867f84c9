/*
 * Serves the product service interfaces by forwarding each call to the account service bean. Every
 * public method looks that bean up again and passes its arguments unchanged, returning the result
 * or exception as it comes. No method adds checks, conversion or logging, so behaviour on empty,
 * null or unknown input is whatever the account service does.
 */
package coop.bancocredicoop.banca.service.product;

import coop.bancocredicoop.banca.service.ejb.product.impl.AccountService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * The products of an adherente or operator are its accounts: every call hands on to the account
 * bean (AccountServiceEJB), which keeps them.
 */
@Stateless
@Remote(ProductService.class)
@Local(ProductServiceLocal.class)
@RemoteBinding(jndiBinding = "ProductServiceEJB/remote")
@LocalBinding(jndiBinding = "ProductServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ProductServiceEJB extends PersistenceService implements ProductService, ProductServiceLocal {

	/**
	 * Looks the bean up on every call through the locator's getEJBInstance and uses it through the
	 * AccountService interface; other beans in this code take a local instance instead. Nothing is
	 * cached, and a lookup failure surfaces as the exception of whichever method called this.
	 */
	private AccountService getAccountEJB() throws Exception {
		return (AccountService) ServiceLocator.getInstance().getEJBInstance(AccountService.class);
	}

	public List searchByAdherentId(Long idAdherente, Map ctxData) throws Exception {
		return getAccountEJB().searchByAdherentId(idAdherente, ctxData);
	}

	public List searchByOperatorId(Long idOperador, Map ctxData) throws Exception {
		return getAccountEJB().searchByOperatorId(idOperador, ctxData);
	}

	public void edit(Map entity, Map params) throws Exception {
		getAccountEJB().edit(entity, params);
	}

	public void store(Map entity, Map params) throws Exception {
		getAccountEJB().store(entity, params);
	}

	/**
	 * id is a primitive long, so no null id reaches the account bean through delete or
	 * canBeDeleted.
	 */
	public void delete(long id, Map params) throws Exception {
		getAccountEJB().delete(id, params);
	}

	public List searchAll(Map criteria, Map params) throws Exception {
		return getAccountEJB().searchAll(criteria, params);
	}

	public Map search(Map criteria, Map params) throws Exception {
		return getAccountEJB().search(criteria, params);
	}

	public boolean canBeDeleted(long id, Map params) throws Exception {
		return getAccountEJB().canBeDeleted(id, params);
	}
}

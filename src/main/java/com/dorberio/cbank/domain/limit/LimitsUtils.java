/*
 * Checks an operation amount against the maximum authorized limits of the contract components tied
 * to an operation type. checkLimiteBancoServices goes from the operator's adherente to its
 * contract components, then getContractComponentLimitsByOperationType runs a chain. A named query
 * fetches the component-operation relations for the type, each relation's component is loaded by
 * business PK, and each component is matched to the adherente's contract component before their
 * limits are pooled. Database access goes through a DataBaseHelperServiceLocal that is looked up
 * on each call.
 */
package com.dorberio.cbank.domain.limit;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.operaciones.ComponentOperationRelation;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.framework.exceptions.DomainElementNotFoundException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsBankServiceException;

import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceEJB;
import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class LimitsUtils {

	/**
	 * Shared by the two lookup methods to log service failures before rethrowing them.
	 */
	static Logger logger = Logger.getLogger(LimitsUtils.class);

	/**
	 * Obtiene los limites del Banco Servicio (ContractComponent) asociado al Adherente y al TipoOperacion. Chequea si existe algún Contract Component que tenga un limite
	 * inferior al monto de la operacion. En cuyo caso lanza una excepción de tipo ExceedsBankServiceException.
	 */
	public static void checkLimiteBancoServices(Operador operador, Map operationFieldsMap, TipoOperacion tipoOperacion)
			throws ExceedsBankServiceException, DomainElementNotFoundException {
		Adherente adherente = operador.getAdherente();
		Set contractComponents = adherente.getContract().getContractComponents();
		// Each call queries the database; an operation type with no relations yields an empty set,
		// so the check passes.
		Set limites = getContractComponentLimitsByOperationType(tipoOperacion, contractComponents);
		String operationCurrencyCode = (String) operationFieldsMap.get("monedaCode");
		// importe must be a numeric string: a non-numeric value throws NumberFormatException and a
		// missing one throws NullPointerException.
		Double importe = new Double((String) operationFieldsMap.get("importe"));
		/* chequeo los limites con respecto a la operacion a ingresar */
		Iterator iterLimites = limites.iterator();
		while (iterLimites.hasNext()) {
			Limit currentLimit = (Limit) iterLimites.next();
			String limitCurrencyCode = currentLimit.getCurrency().getCode();
			double limitAmount = currentLimit.getAmount();
			// Only limits whose currency code equals monedaCode are compared, and an equal amount
			// passes. With a limit of 1000 in that currency, importe "1000" passes and "1000.01"
			// throws. If monedaCode is null, no limit matches and nothing is thrown.
			if (limitCurrencyCode.equals(operationCurrencyCode) && limitAmount < (importe.doubleValue()))
				throw new ExceedsBankServiceException("Se ha excedido el limite maximo por Banco Servicio");
		}
	}

	/* Getters */
	public static Set getContractComponentLimitsByOperationType(TipoOperacion tipoOperacion, Set contractComponents) throws DomainElementNotFoundException {
		// Each step consumes the previous step's result, and an exception from any step ends the
		// whole chain.
		List componentsOperType = getComponentsRelationsByOperationType(tipoOperacion);
		Set relatedComponents = getRelatedComponents(componentsOperType);
		Set fetchedContractComponents = fechtContractComponent(relatedComponents, contractComponents);
		Set limits = getContractComponentsLimits(fetchedContractComponents);
		return limits;
	}

	private static Set getContractComponentsLimits(Set contractComponents) {
		Set limits = CollectionFactory.createSet();
		Iterator iterContractComp = contractComponents.iterator();
		while (iterContractComp.hasNext()) {
			ContractComponent currentContract = (ContractComponent) iterContractComp.next();
			// Every limit of every matched contract component is pooled regardless of currency,
			// and the caller filters by currency.
			Iterator iterLimits = currentContract.getMaxAuthorizedLimits().iterator();
			while (iterLimits.hasNext()) {
				Limit currentLimit = (Limit) iterLimits.next();
				limits.add(currentLimit);
			}
		}
		return limits;
	}

	private static Set fechtContractComponent(Set components, Set contractComponents) throws DomainElementNotFoundException {
		Set fetchedContractComponent = CollectionFactory.createSet();
		Iterator iterComponents = components.iterator();
		while (iterComponents.hasNext()) {
			Component currentComponent = (Component) iterComponents.next();
			// Any DomainElementNotFoundException raised while matching a component propagates out
			// of the check uncaught.
			ContractComponent currentContractComponent = ContractComponent.getContractComponentbyComponentBussPK(contractComponents,
					currentComponent);
			fetchedContractComponent.add(currentContractComponent);
		}
		return fetchedContractComponent;
	}

	private static List getComponentsRelationsByOperationType(TipoOperacion tipoOperacion) {
		String queryName = "compOperationRel.search.by.operationType";
		Map parameters = CollectionFactory.createMap();
		// Relations are filtered by the operation type's businessPK, not by its id.
		parameters.put("operationType", tipoOperacion.getBusinessPK());
		NamedQuery query = new NamedQuery(ComponentOperationRelation.class, queryName, parameters);
		List relations = null;
		try {
			// The helper EJB is looked up by its local JNDI name on every call.
			DataBaseHelperServiceLocal db = (DataBaseHelperServiceLocal) ServiceLocator.getInstance().getEJBInstanceByName(
					"DataBaseHelperServiceEJB/local");
			relations = db.select(query);
		} catch (ServiceException e) {
			logger.error("", e);
			// On failure a program exception carrying the cause is thrown.
			throw ExceptionFactory.createProgramException("Se produjo un error al obtener el ejb [" + DataBaseHelperServiceEJB.class.getSimpleName() + "]", e);
		}
		return relations;
	}

	private static Set getRelatedComponents(List componentOperationRelations) {
		Set relatedComponents = CollectionFactory.createSet();
		Iterator iterRelations = componentOperationRelations.iterator();
		try {
			// One lookup serves every relation in the loop; an empty relation list still performs
			// the lookup but loads no components.
			DataBaseHelperServiceLocal db = (DataBaseHelperServiceLocal) ServiceLocator.getInstance().getEJBInstanceByName(
					"DataBaseHelperServiceEJB/local");
			while (iterRelations.hasNext()) {
				ComponentOperationRelation currentRel = (ComponentOperationRelation) iterRelations.next();
				// One query runs per relation, keyed by that relation's component business PK.
				Component currentComponent = (Component) db.retrieveByBusinessPK(Component.class, currentRel.getCompBusinessPK());
				relatedComponents.add(currentComponent);
			}
		} catch (ServiceException e) {
			logger.error("", e);
			// As above, a program exception carrying the cause is thrown.
			throw ExceptionFactory.createProgramException("Se produjo un error al obtener el ejb [" + DataBaseHelperServiceEJB.class.getSimpleName() + "]", e);
		}
		return relatedComponents;
	}

}

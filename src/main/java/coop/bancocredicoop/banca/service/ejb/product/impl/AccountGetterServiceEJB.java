/*
 * A stateless bean that answers account queries in three ways. It loads Account entities by id
 * from the "A0" persistence unit. It builds transient Account objects from maps keyed "banco",
 * "sucursal", "type" and "number". It also sends host messages built by MessageConstructor through
 * the message manager. Movement, balance, check and securities queries go to the
 * AccountRESUQueryServiceLocal bean, and several id-based overloads load the entity first and then
 * reuse the map-based or string-based overload. The CABAL 24, benefits and map-based CBU queries
 * each record into a TransactionLogEvent that is saved whether the call succeeds or fails.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import com.dorberio.cbank.common.MessageConstructor;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.domain.dto.consultas.ConsultaChequesDTO;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.AccountBuilder;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.MessageException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerService;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.cuenta.CBU;
import coop.bancocredicoop.common.domain.cuenta.CBUProvider;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.util.application.repository.Query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
@Stateless
@Remote(value = { AccountGetterService.class })
@Local(value = { AccountGetterServiceLocal.class })
@RemoteBinding(jndiBinding = "AccountGetterServiceEJB/remote")
@LocalBinding(jndiBinding = "AccountGetterServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AccountGetterServiceEJB extends PersistenceService implements
		AccountGetterService, AccountGetterServiceLocal {
	static Logger logger = Logger.getLogger(AccountGetterServiceEJB.class);
	@EJB
	private LoggerServiceLocal lsl;

	// Injected message manager, used by getConsumosCabal24 and getBeneficios; getAccountDetails
	// looks up its own instance instead.
	@EJB
	MessageManagerServiceLocal mmsl;
	// Injected query bean used by most delegating methods; getGestionValores and
	// getChequesIngresadosxCamara each look up a separate instance through ServiceLocator.
	@EJB
	AccountRESUQueryServiceLocal arqsl;

	// Used both to load accounts and to save transaction log events in the finally blocks.
	@PersistenceContext(unitName = "A0")
	EntityManager manager;

	// The loggerMap here supplies the adherent and document identity, not just logging data.
	// ApplicationException is rethrown unchanged, while any other failure, such as a
	// ClassCastException from a non-String map value, is logged and wrapped.
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public HashMap getAccountDetails(Long accountId, Map loggerMap)
			throws ApplicationException {
		try {
			Account anAccount = retrieveByPK(manager, Account.class,
					accountId);
			String banco = anAccount.getBank();
			String sucursal = anAccount.getSucursal();
			String account = anAccount.getNumber();
			String tipoCuenta = anAccount.getType();
			// A missing key yields null, which is passed on into the host message unchanged.
			String adherentMainframeId = (String) loggerMap.get("nroAdherente");
			String tipoDoc = (String) loggerMap.get("tipoDocumento");
			String opDoc = (String) loggerMap.get("nroDocumento");
			return getAccountDetails(banco, sucursal, account,
					adherentMainframeId, tipoDoc, opDoc, tipoCuenta);
		} catch (ApplicationException e) {
			logger.error("", e);
			throw e;
		} catch (Exception e) {
			logger.error("", e);
			throw new ApplicationException(e.getMessage(), e);
		}
	}

	// Only the first element of the host reply is returned, cast to HashMap. A null or empty reply
	// gives null rather than an empty map.
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public HashMap getAccountDetails(String banco, String sucursal,
			String account, String adherentMainframeId, String tipoDoc,
			String opDoc, String tipoCuenta) throws ApplicationException {
		try {
			// This local variable shadows the injected mmsl field for the rest of the method.
			MessageManagerServiceLocal mmsl = (MessageManagerServiceLocal) ServiceLocator
					.getInstance().getLocalEJBInstance(
							MessageManagerService.class);
			// The second argument is null, so this query records no transaction log event.
			List result = (List) mmsl.sendMessage(MessageConstructor
					.getInstance().createConsultaCuentaMessage(
							adherentMainframeId, banco, sucursal, account,
							tipoDoc, opDoc, tipoCuenta), null);
			if (result != null && result.size() > 0)
				return (HashMap) result.get(0);
			else
				return null;
		} catch (Exception e) {
			logger.error("Exception rise on getAccountDetails: "
					+ e.getMessage(), e);
			throw new ApplicationException(e.getMessage(), e);
		}
	}

	// All four keys must be present, or toString throws a NullPointerException that propagates
	// unwrapped because there is no try block. The account is only built in memory, not loaded or
	// persisted.
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public Collection getLastMovements(HashMap account, Map loggerMap)
			throws Exception {
		String sucursal = account.get("sucursal").toString();
		String tipoCta = account.get("type").toString();
		String nroCta = account.get("number").toString();
		String banco = account.get("banco").toString();
		Account anAccount = AccountBuilder.newInstance().withType(tipoCta)
				.withSucursal(sucursal).withNumber(nroCta).withBank(banco)
				.buildTransient();
		return arqsl.getLastMovements(anAccount, loggerMap);
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public Collection getLastMovements(Long accountId, Map loggerMap)
			throws Exception {
		Account anAccount = retrieveByPK(manager, Account.class,
				accountId);
		return arqsl.getLastMovements(anAccount, loggerMap);
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public Collection getConsumosCabal24(Long accountId,
			String adherentMainframeId, String tipoDoc, String opDoc,
			Map loggerMap) throws MessageException, ApplicationException {
		// Reuses the map overload through toHashMap, so that map must carry the same four keys the
		// map overload reads.
		Account anAccount = retrieveByPK(manager, Account.class, accountId);
		return getConsumosCabal24(anAccount.toHashMap(), adherentMainframeId, tipoDoc, opDoc, loggerMap);
	}

	/**
	 * Returns the user's CABAL24 use.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public Collection getConsumosCabal24(HashMap account,
			String adherentMainframeId, String tipoDoc, String opDoc,
			Map loggerMap) throws MessageException, ApplicationException {
		// Starts as null so the catch and finally blocks can tell whether the event was ever
		// obtained.
		TransactionLogEvent event = null;
		try {
			event = lsl.getTransactionLogEvent(loggerMap);
			String banco = account.get("banco").toString();
			String sucursal = account.get("sucursal").toString();
			String tipoCta = account.get("type").toString();
			String nroCta = account.get("number").toString();
			event.log("numero-cuenta", banco + "-" + sucursal + "-" + nroCta);
			event.log("tipo-cuenta", tipoCta);
			event.log("descripcion-proceso", "Obtencion Consumos Cabal 24");
			Collection list;
			String nroItem = "0";

			list = mmsl.sendMessage(MessageConstructor
					.getInstance().createConsultaConsumosCabal24Message(
							adherentMainframeId, tipoDoc, opDoc, banco,
							sucursal, tipoCta, nroCta, nroItem), event);

			return list;
		} catch (MessageException me) {
			event.log("error", me.getMessage());
			logger.error(
					"Exception rise on getConsumosCabal24 Message Exception: "
							+ me.getMessage(), me);
			throw me;
		} catch (Exception e) {
			if (event != null)
				event.log("error", e.getMessage());
			logger.error(
					"Exception rise on getConsumosCabal24 Message Exception: "
							+ e.getMessage(), e);
			throw new ApplicationException(e.getMessage(), e);
		} finally {
			// Runs on success and on failure, so the saved log includes any "error" entry added by
			// the catch blocks.
			if (event != null)
				event.save(manager);
		}
	}

	/** Obtiene los saldos / Movimientos de Cuenta entre desde y hasta */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public List getSaldosMovimientos(HashMap account, String desde,
			String hasta, boolean pasarTerminales, Map loggerMap) throws Exception {
		// Unlike the id-based overload below, this one forwards the pasarTerminales flag to the
		// query bean.
		String sucursal = account.get("sucursal").toString();
		String tipoCta = account.get("type").toString();
		String nroCta = account.get("number").toString();
		String banco = account.get("banco").toString();
		Account anAccount = AccountBuilder.newInstance().withType(tipoCta)
				.withSucursal(sucursal).withNumber(nroCta).withBank(banco)
				.buildTransient();
		return arqsl.getSaldosMovimientos(anAccount, desde, hasta, pasarTerminales, loggerMap);
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public List getSaldosMovimientos(Long accountId, String desde,
			String hasta, Map loggerMap) throws Exception {
		Account anAccount = retrieveByPK(manager, Account.class,
				accountId);
		return arqsl.getSaldosMovimientos(anAccount, desde, hasta, loggerMap);
	}

	/** Obtiene los detalles de Gestion de Valores */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public Collection getGestionValores(Map params, Map loggerMap)
			throws ApplicationException, Exception {
		// Long.decode also accepts "0x" or "#" hex and leading-zero octal, so "0x1F" loads id 31.
		// A missing "desde", "hasta" or "filtro" entry throws a NullPointerException from
		// toString.
		Account account = (Account) super.get(manager, Account.class,
				Long.decode(params.get("accountID").toString()));
		String desde = params.get("desde").toString();
		String hasta = params.get("hasta").toString();
		String filtro = params.get("filtro").toString();

		AccountRESUQueryServiceLocal arqsl = (AccountRESUQueryServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(
						AccountRESUQueryService.class);
		return arqsl.getGestionValores(account, desde, hasta, filtro, loggerMap);
	}

	/** Obtiene los cheques pendientes de una cuenta */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public Collection getChequesPendientes(String accountID, Map loggerMap)
			throws ApplicationException {
		// Because Long.decode reads a leading zero as octal, "010" resolves to account 8, not 10;
		// non-numeric text throws NumberFormatException.
		Account account = (Account) super.get(manager, Account.class,
				Long.decode(accountID));
		return arqsl.getChequesPendientes(account, loggerMap);
	}

	/**
	 * Returns the user's Beneficios / Devolucion de IVA / etc.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public Collection getBeneficios(HashMap account,
			String adherentMainframeId, String tipoDoc, String opDoc,
			Map loggerMap) throws ApplicationException {
		TransactionLogEvent event = null;
		try {
			event = lsl.getTransactionLogEvent(loggerMap);
			String banco = account.get("banco").toString();
			String sucursal = account.get("sucursal").toString();
			String tipoCta = account.get("type").toString();
			String nroCta = account.get("number").toString();
			event.log("numero-cuenta", banco + "-" + sucursal + "-" + nroCta);
			event.log("tipo-cuenta", tipoCta);
			event.log("descripcion-proceso",
					"Obtencion Beneficios / Devoluci?n de IVA");
			// Logs only branch, type and number; the document data sent to the host is left out of
			// this line.
			logger.info("Beneficios = datos\nsucursal: " + sucursal
					+ "\ttipoCta: " + tipoCta + "\tnroCta: " + nroCta);
			// The argument order differs from the CABAL 24 message: the account number comes
			// before the document type and number here.
			MessageToHost msg = MessageConstructor
					.getInstance()
					.createConsultaBeneficiosMessage(adherentMainframeId,
							banco, sucursal, nroCta, tipoDoc, opDoc, tipoCta);
			Collection list = mmsl.sendMessage(msg, event);
			return list;
		} catch (Exception e) {
			if (event != null)
				event.log("error", e.getMessage());
			logger.error("Exception rise on getBeneficios: " + e.getMessage(),
					e);
			throw new ApplicationException(e.getMessage(), e);
		} finally {
			if (event != null)
				event.save(manager);
		}
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public Collection getChequesIngresadosxCamara(ConsultaChequesDTO chequesDTO,
			Map loggerMap) throws Exception {
		Account account = (Account) super.get(manager, Account.class,
				Long.decode(chequesDTO.getCuenta()));
		AccountRESUQueryServiceLocal arqsl = (AccountRESUQueryServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(
						AccountRESUQueryService.class);
		return arqsl.getChequesIngresadosxCamara(chequesDTO.getTarjeta(),
				account, chequesDTO.getFechaDesde(),
				chequesDTO.getFechaHasta(), loggerMap);
	}

	/**
	 * Returns the user's CBU data
	 * @throws ApplicationException.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public Collection getCbu(HashMap account, String adherentMainframeId,
			String tipoDoc, String opDoc, Map loggerMap)
			throws ApplicationException {
		TransactionLogEvent event = null;
		try {
			event = lsl.getTransactionLogEvent(loggerMap);
			// Holds at most one map. It stays empty when CBUProvider returns null, so the caller
			// gets an empty collection rather than null.
			Collection list = new ArrayList();
			String banco = account.get("banco").toString();
			String sucursal = account.get("sucursal").toString();
			String tipoCta = account.get("type").toString();
			String nroCta = account.get("number").toString();
			event.log("numero-cuenta", banco + "-" + sucursal + "-" + nroCta);
			event.log("tipo-cuenta", tipoCta);
			event.log("descripcion-proceso", "Consulta de CBU");
			logger.info("CBU = datos\nsucursal: " + sucursal + "\ttipoCta: "
					+ tipoCta + "\tnroCta: " + nroCta);

			CBUProvider cbuService = new CBUProvider();
			// The account type must parse as an Integer; a non-numeric type throws
			// NumberFormatException, which is logged on the event and wrapped in
			// ApplicationException.
			CBU cbu = cbuService.calculate(sucursal, nroCta, new Integer(tipoCta));
			if (cbu != null) {
				Map elem = new HashMap();
				// The CBU is returned split into its two blocks under these two keys.
				elem.put("bloque1cbu", cbu.bloque1());
				elem.put("bloque2cbu", cbu.bloque2());

				list.add(elem);
			}

			return list;
		} catch (Exception e) {
			if (event != null)
				event.log("error", e.getMessage());
			logger.error("Exception rise on getCbu: " + e.getMessage(), e);
			throw new ApplicationException(e.getMessage(), e);
		} finally {
			if (event != null)
				event.save(manager);
		}
	}

	// No transaction attribute is declared here, so the container default applies; the value comes
	// straight from the query bean.
	@Override
	public Integer getCantRegistrosXMovimientos() {
		return arqsl.getCantRegistrosXMovimientos();
	}

	/** CBU of the account with the given id. */
	@Override
	public CBU getCbu(Numeric idCuenta, Map loggerMap) throws Exception {
		// The Numeric id is narrowed through longValue before the primary-key lookup. As in
		// getCbu(HashMap...), the account type must parse as an Integer.
		Account cuenta = retrieveByPK(manager, Account.class, new Long(idCuenta.longValue()));
		return new CBUProvider().calculate(cuenta.getSucursal(), cuenta.getNumber(), new Integer(cuenta.getType()));
	}

	/** Id of the account of this bank whose CBU is the given one, or null. */
	@Override
	public Long getCuentaByCBU(CBU cbu, Map loggerMap) throws Exception {
		// Loads every account and computes each one's CBU in turn, returning the id of the first
		// match in query order. The cost grows with the number of stored accounts.
		for (Object ref : executeQuery(manager, new Query(Account.class), false)) {
			Account cuenta = (Account) ref;
			// The isNumeric check runs first, so accounts whose type holds non-digit characters
			// are skipped instead of failing the Integer parse.
			if (StringUtils.isNumeric(cuenta.getType())
					&& cbu.equals(new CBUProvider().calculate(cuenta.getSucursal(), cuenta.getNumber(), new Integer(cuenta.getType())))) {
				return cuenta.getId();
			}
		}
		return null;
	}
}

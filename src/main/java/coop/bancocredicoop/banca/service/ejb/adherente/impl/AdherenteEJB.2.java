package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.comex.ThirdPartyComexAccount;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.ThirdPartyAccount;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.AccountUtils;
import com.dorberio.cbank.web.utils.delegates.ComexDelegate;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.cuenta.CuentaTercerosDTO;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.Transformer;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(AdherenteService.class)
@RemoteBinding(jndiBinding = "AdherenteServiceEJB/remote")
@Local(AdherenteServiceLocal.class)
@LocalBinding(jndiBinding = "AdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AdherenteEJB extends RegistroAuditoria
		implements AdherenteService, AdherenteServiceLocal {
	private static String LOG_HEAD = "bcclbiservices - ";
	private static Logger logger = Logger.getLogger(AdherenteEJB.class);


	@EJB(mappedName = "LoggerServiceEJB/local")
	private LoggerServiceLocal loggerEJB;


	@EJB(mappedName = "AccountServiceEJB/local")
	private AccountServiceLocal accountEJB;
	
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;	

	
	/**
	 * Gets the thirdPartyAccount list of an Adherent
	 * 
	 * @param idAdherente
	 *            , the value of the adherent id
	 * @return List, list which contains thirdPartyAccount map
	 * @throws Exception
	 * @throws RemoteException
	 */
	public List getThirdPartyAccounts(Long idAdherente, String bank,
			Map loggerMap) throws Exception, RemoteException {

		String message = "";
		Adherente adherente = null;
		List thirdPartyAccountList = null;

		try {

			logger.info(LOG_HEAD
					+ "Searchin all \"ThirdPartyAccount\" associated to Adherent id="
					+ idAdherente + ", bank=" + bank);

			message = "Searching Adherente id=" + idAdherente;
			adherente = (Adherente) retrieveByPK(manager, Adherente.class,
					idAdherente);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			Set thirdPartyAccountSet = adherente.getThirdPartyAccounts();

			Iterator i = thirdPartyAccountSet.iterator();
			thirdPartyAccountList = new LinkedList();
			while (i.hasNext()) {
				ThirdPartyAccount thirdPartyAccount = (ThirdPartyAccount) i
						.next();

				if (thirdPartyAccount.getFechaBaja() == null
						&& (thirdPartyAccount.getBanck() != null)
						&& thirdPartyAccount.getBanck().equals(bank)) {

					Map thirdPartyAccountMap = thirdPartyAccount
							.toHashMap();
					String accountNumberWithFormat = AccountUtils.formatAccountNumber(
							thirdPartyAccount.getBanck(), thirdPartyAccount.getSucursal(), thirdPartyAccount.getNumber());

					AccountTypeEquivalence ate = (AccountTypeEquivalence) accountEJB
							.searchAccountTypeBySystemCodeAndSystemName(
									thirdPartyAccount.getAccountType()
											.toString(), "SBL");
					thirdPartyAccountMap.put("transferType", thirdPartyAccount
							.getTransferType());
					thirdPartyAccountMap.put("accountTypeShortDesc", ate
							.getShortDescription());
					thirdPartyAccountMap.put("accountNumberWithFormat", accountNumberWithFormat);

					thirdPartyAccountList.add(thirdPartyAccountMap);

					if (thirdPartyAccount.getDocumentType() != null) {
						thirdPartyAccountMap
								.put("documentTypeShortDesc",
										thirdPartyAccount.getDocumentType()
												.getDescription());

					} else {
						thirdPartyAccountMap.put("documentTypeShortDesc", "");
					}
				}
			}

			if (thirdPartyAccountList != null) {
				logger.info("Found "	+ thirdPartyAccountList.size() + " \"ThirdPartyAccount\" associated to Adherent id=" + idAdherente + ", bank=" + bank);

				try{
				Collections.sort(thirdPartyAccountList,
						new HashMapComparator("beneficiary"));
				} catch(Exception e){
					e.printStackTrace();
				}
			} else {
				logger.info("NOT Found \"ThirdPartyAccount\" associated to Adherent id="
								+ idAdherente + ", bank=" + bank);
			}

			message = "Doing the Commit of transaction in used DataBase";
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			return thirdPartyAccountList;

		}  catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	
	/**
	 * Obtiene las cuentas de terceros que un adherente 
	 * que configuró para un tipo de transferencia.
	 * 
	 * @param idAdherente
	 *            , Id del adherente
	 * @param tipoTransfer
	 * 			  , Id del tipo de transferencia
	 * @return List, Lista de cuentas de terceros del adherente
	 * @throws Exception
	 */
	public List<CuentaTercerosDTO> getThirdPartyAccounts(Long idAdherente, Long tipoTransfer, Map loggerMap) throws Exception {
		List<CuentaTercerosDTO> result = new ArrayList<CuentaTercerosDTO>();
		NamedQuery namedQuery = new NamedQuery(Adherente.class,
				"cuentas.de.terceros.banco.por.adherente.y.tipo.tranfer");
		String query = getQueryString(manager, namedQuery);
		BancaPreparedStatement statement = new BancaPreparedStatement(query);
		statement.setLong(1, idAdherente);
		statement.setLong(2, tipoTransfer);

		logger.info("Obteniendo cuentas de terceros para las transferencias de tipo "
						+ tipoTransfer.toString()
						+ " para el adherente "
						+ idAdherente.toString());
		try {
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				CuentaTercerosDTO thirdPartyAccount = new CuentaTercerosDTO();
				thirdPartyAccount.setIdCuentaTercero(rs.getLong(rs.findColumn("id")));
				thirdPartyAccount.setBeneficiario(rs.getString(rs.findColumn("beneficiary")));
				thirdPartyAccount.setTipoCuenta(rs.getString(rs.findColumn("tipo")));
				thirdPartyAccount.setBanco(rs.getString(rs.findColumn("bank")));
				thirdPartyAccount.setSucursal(rs.getString(rs.findColumn("sucursal")));
				thirdPartyAccount.setNumero(rs.getString(rs.findColumn("nrocta")));
				thirdPartyAccount.setMail(rs.getString(rs.findColumn("mail")));
				thirdPartyAccount.setCuit(rs.getString(rs.findColumn("cuitcuil")));
				thirdPartyAccount.setIdAdherente(rs.getLong(rs.findColumn("adhid")));
				
				result.add(thirdPartyAccount);
			}
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + e.getMessage() + ".............[ FAIL ]\n", e);
			throw e;
		}
	}
	
	/**
	 * Obtiene los CBUs de las cuentas de terceros que un adherente 
	 * configuró para un tipo de transferencia.
	 * 
	 * @param idAdherente
	 *            , Id del adherente
	 * @param tipoTransfer
	 * 			  , Id del tipo de transferencia
	 * @return List, Lista de CBUs de cuentas de terceros del adherente
	 * @throws Exception
	 */
	public List<CuentaTercerosDTO> getThirdPartyCBUs(Long idAdherente, Long tipoTransfer, Map loggerMap) throws Exception {
		List<CuentaTercerosDTO> result = new ArrayList<CuentaTercerosDTO>();
		NamedQuery namedQuery = new NamedQuery(Adherente.class,
				"cbus.por.adherente.y.tipo.tranfer");
		String query = getQueryString(manager, namedQuery);
		BancaPreparedStatement statement = new BancaPreparedStatement(query);
		statement.setLong(1, idAdherente);
		statement.setLong(2, tipoTransfer);

		logger.info("Obteniendo CBUs de cuentas de terceros para las transferencias de tipo "
						+ tipoTransfer.toString()
						+ " para el adherente "
						+ idAdherente.toString());
		try {
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				CuentaTercerosDTO thirdPartyAccount = new CuentaTercerosDTO();
				thirdPartyAccount.setIdCuentaTercero(rs.getLong(rs.findColumn("id")));
				thirdPartyAccount.setBeneficiario(rs.getString(rs.findColumn("beneficiary")));
				thirdPartyAccount.setCbu(rs.getString(rs.findColumn("cbu")));
				thirdPartyAccount.setMail(rs.getString(rs.findColumn("mail")));
				thirdPartyAccount.setCuit(rs.getString(rs.findColumn("cuitcuil")));
				thirdPartyAccount.setIdAdherente(rs.getLong(rs.findColumn("adhid")));
				thirdPartyAccount.setTipoCuit(rs.getShort(rs.findColumn("tipocuit")));
				
				result.add(thirdPartyAccount);
			}
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + e.getMessage() + ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	/**
	 * Encuentra todas las cuentas de terceros de un adherente con CBU
	 * @param idAdherente id del adherente buscado
	 * @param loggerMap datos del operador
	 * @return colección de Maps con los datos de la cuenta.
	 * @throws Exception si ocurre algún error
	 */
	public Collection findThirdPartyAccountsWithCBU(Long idAdherente,
			Map loggerMap) throws Exception {
		Predicate hasCBU = AccountPredicateFactory.makeHasCBUPredicate();
		return findThirdPartyAccountsWith(idAdherente, hasCBU);
	}
	
	/**
	 * Encuentra todas las cuentas de terceros de un adherente con número de documento
	 * @param idAdherente id del adherente buscado
	 * @param loggerMap datos del operador
	 * @return colección de Maps con los datos de la cuenta.
	 * @throws Exception si ocurre algún error
	 */
	public Collection findThirdPartyAccountsWithDocument(Long idAdherente,
			Map loggerMap) throws Exception {
		Predicate hasDocument = AccountPredicateFactory.makeHasDocumentPredicate();
		return findThirdPartyAccountsWith(idAdherente, hasDocument);
	}	
	
	/**
	 * Encuentra las ThirdPartyAccounts de un adherente 
	 * que cumplen un cierto predicado.
	 * @param idAdherente el adherente buscado.
	 * @param criteria criterio de busqueda que ha de ser un Predicate de ThirdPartyAccount
	 * @return Collection de Maps con los datos de la ThirdPartyAccount
	 * @throws Exception si ocurre un error.
	 */
	@SuppressWarnings("unchecked")
	private Collection findThirdPartyAccountsWith(Long idAdherente, Predicate criteria) throws Exception {
		String message = "";
		Adherente adherente = null;
		List mapsList = CollectionFactory.createList();
		try {

			logger.info(LOG_HEAD
					+ "Searchin all \"ThirdPartyAccount\" associated to Adherent id="+idAdherente);

			message = "Searching Adherente id=" + idAdherente;
			adherente = (Adherente) retrieveByPK(manager, Adherente.class,idAdherente);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			// obtengo todas las cuentas de terceros
			Collection thirdPartyAccounts = adherente.getThirdPartyAccounts();
			
			// extraigo todas las cuentas que cumplen el criterio.
			Collection matchedCriteria = CollectionUtils.select(thirdPartyAccounts, criteria);

			// Obtengo un Map por cada cuenta de tercero
			Collection maps = CollectionUtils.collect(matchedCriteria, new Transformer() {

				public Object transform(Object element) {
					ThirdPartyAccount account = (ThirdPartyAccount) element;
					return account.toHashMap();
				}});

			// lo guardo en una lista.
			mapsList =  CollectionFactory.createList(maps);
			// ordeno segun el nombre del beneficiario
			CollectionUtils.sort(mapsList, new HashMapComparator("beneficiary"));
			
			
			logger.info("Found "+maps.size()+" \"ThirdPartyAccount\" associated to Adherent id=" + idAdherente);

			return mapsList;

		} catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		}		
		
		
	}

	/**
	 * Gets the thirdPartyAccount data of a Adherent
	 * 
	 * @param idThirdPartyAccount
	 *            , the value of the thirdPartyAccount id
	 * @return Map, map which contains thirdPartyAccount data
	 */
	public Map getThirdPartyAccount(Long idThirdPartyAccount, Map loggerMap)
			throws Exception {

		Map thirdPartyAccountMap = null;
		ThirdPartyAccount thirdPartyAccount = null;
		String message = "";

		try {

			message = "Searching \"ThirdPartyAccount\" with id ="
					+ idThirdPartyAccount;

			thirdPartyAccount = (ThirdPartyAccount) retrieveByPK(manager,
					ThirdPartyAccount.class, idThirdPartyAccount);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			if ((thirdPartyAccount != null)
					&& (thirdPartyAccount.getFechaBaja() == null)) {
				thirdPartyAccountMap = thirdPartyAccount.toHashMap();
			}

			return thirdPartyAccountMap;

		}  catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	/**
	 * Gets the comex ThirdPartyAccount list of an Adherent
	 * 
	 * @param idAdherente
	 *            , the value of the adherent id
	 * @return List, list which contains thirdPartyAccount map
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public List getThirdPartyComexAccounts(Long idAdherente, Map fieldsToFilterMap, Map loggerMap)
			throws Exception {
		ThirdPartyComexAccount thirdPartyComexAccount;
		List thirdPartyComexAccountList = CollectionFactory.createList();
		String message = "";
		try {
			String benefDenominacion = (String)fieldsToFilterMap.get("search_benefDenominacion");
			String benefIban = (String)fieldsToFilterMap.get("search_benefIban");
			String id = (String)fieldsToFilterMap.get("id");
			Map parameters = CollectionFactory.createMap();
			parameters.put("idAdherente",idAdherente);
			String queryString = 
				((Session)manager.getDelegate()).
					getNamedQuery("comex.cuentas.de.terceros.exterior").
						getQueryString();
			if (benefDenominacion!=null && !benefDenominacion.equals("")){
				parameters.put("benefDenominacion",benefDenominacion);
				queryString+=" and CuentasExt.benefDenominacion like '%' || :benefDenominacion|| '%'";
			}
			if (benefIban!=null && !benefIban.equals("")){
				parameters.put("benefIban",benefIban);
				queryString+=" and CuentasExt.benefIban like '%' || :benefIban|| '%'";
			}
			if (id!=null && !id.equals("")){
				parameters.put("id",Long.valueOf(id));
				queryString+=" and CuentasExt.id = :id";
			}

			logger.info(LOG_HEAD
					+ "Searchin all \"ThirdPartyComexAccount\" associated to Adherent id="
					+ idAdherente);
			
			ManualQuery manualQuery = new ManualQuery(Adherente.class,queryString,parameters);
			Iterator iCuentasExt = select(manager, manualQuery).iterator();
			
			message = "Searching Adherente id=" + idAdherente;
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			ComexDelegate comexDelegate = new ComexDelegate();
			List paises = comexDelegate.getPaisesTesin();

			while (iCuentasExt.hasNext()) {
				Map cuentaMap;
				Iterator iPaises = paises.iterator();

				thirdPartyComexAccount = (ThirdPartyComexAccount) iCuentasExt.next();
				if(thirdPartyComexAccount.getFechaBaja() == null){
					cuentaMap = thirdPartyComexAccount.toHashMap();

					while (iPaises.hasNext()) {
						Map mpais = (Map) iPaises.next();

						if (cuentaMap.get("benefPaisId").toString()
								.equals(mpais.get("codPais").toString())){
							cuentaMap.put("benefPaisDesc", mpais.get("desPais"));
						}
						if (cuentaMap.get("bancoBenefPaisId").toString()
								.equals(mpais.get("codPais").toString()))

							cuentaMap.put("bancoBenefPaisDesc", mpais.get("desPais"));

						if (cuentaMap.get("bancoIntermPaisId").toString()
								.equals(mpais.get("codPais").toString())){

							cuentaMap.put("bancoIntermPaisDesc", mpais
									.get("desPais"));
						}
					}
					thirdPartyComexAccountList.add(cuentaMap);
				}

			}//end while

			return thirdPartyComexAccountList;

		}  catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Deletes a ThirdPartyAccount
	 * 
	 * @param idThirdPartyAccount
	 *            , the thirdPartyAccount id
	 */
	public void deleteThirdPartyAccount(Long idThirdPartyAccount, Map loggerMap)
			throws Exception {
		// Set logger transaction
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("id", idThirdPartyAccount);
		event.log("descripcion-proceso", "Borrando_Cuenta_Tercero");

		String message = "";
		ThirdPartyAccount thirdPartyAccount = null;
		Adherente adherente = null;
		try {
			message = "Searching \"ThirdPartyAccount\" with id ="
					+ idThirdPartyAccount;
			thirdPartyAccount = (ThirdPartyAccount) retrieveByPK(manager,
					ThirdPartyAccount.class, idThirdPartyAccount);

			message = "Deleting \"ThirdPartyAccount\" with id ="
					+ idThirdPartyAccount;

			Operador operador =	(Operador) retrieveByPK(manager, Operador.class,
					(Long) loggerMap.get("operatorId"));

			adherente = operador.getAdherente();
			Set thirdAccounts = adherente.getThirdPartyAccounts();
			thirdAccounts.remove(thirdPartyAccount);
			Date date = new Date();
			thirdPartyAccount.setFechaBaja(new java.sql.Date(date.getTime()));
			thirdAccounts.add(thirdPartyAccount);
			adherente.setThirdPartyAccounts(thirdAccounts);

			store(manager, adherente);

			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			
		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;

		} finally {
			event.save(manager);
		}
	}

	/**
	 * Deletes a ThirdPartyComexAccount
	 * 
	 * @param idThirdPartyComexAccount
	 *            , the thirdPartyComexAccount id
	 */
	public void deleteThirdPartyComexAccount(Long idThirdPartyComexAccount, Map loggerMap)
			throws Exception {
		// Set logger transaction
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("id", idThirdPartyComexAccount);
		event.log("descripcion-proceso", "Borrando_Cuenta_Tercero de Comex");

		String message = "";
		ThirdPartyComexAccount thirdPartyComexAccount;
		Adherente adherente = null;
		try {
			message = "Searching \"ThirdPartyComexAccount\" with id ="
					+ idThirdPartyComexAccount;

			thirdPartyComexAccount = (ThirdPartyComexAccount) retrieveByPK(manager,
					ThirdPartyComexAccount.class, idThirdPartyComexAccount);

			Operador operador =	(Operador) retrieveByPK(manager, Operador.class,
					(Long) loggerMap.get("operatorId"));

			adherente = operador.getAdherente();
			Set adherenteThirdComexAccounts = adherente.getThirdPartyComexAccounts();

			adherenteThirdComexAccounts.remove(thirdPartyComexAccount);
			Date date = new Date();
			thirdPartyComexAccount.setFechaBaja(new java.sql.Date(date.getTime()));
			
			adherenteThirdComexAccounts.add(thirdPartyComexAccount);
			
			message = "Se ha borrado la cuenta de comex id:"+idThirdPartyComexAccount.toString()+" "+".............[ OK ]\n";
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			
			adherente.setThirdPartyComexAccounts(adherenteThirdComexAccounts);

			store(manager, adherente);
			
			message = "Se ha grabado el adherente cuenta comex id:"+idThirdPartyComexAccount.toString()+" "+".............[ OK ]\n";
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
			
		} finally {
			event.save(manager);
		}		
	}


	/**
	 * Gets the AdherentType of an Adherent
	 * 
	 * @param adherentID
	 *            , the value of the adherent id
	 * @throws Exception
	 */
	public Map getType(String adherentID, Map loggerMap) throws Exception {
		String message = "";
		Adherente adherente = null;
		Map adherentTypeMap = null;

		try {
			message = "Searching \"Adherente\" with id =" + adherentID;
			adherente = (Adherente) retrieveByPK(manager, Adherente.class,
					Long.decode(adherentID));
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			if (adherente == null) {
				logger.error(LOG_HEAD + "NOT FOUND Adherente id=" + adherentID);
				message = "No se puede encontrar el Adherente id=" + adherentID;
				throw new ElementNotFoundException(message, new Throwable());
			}

			message = "Getting AdherentType";
			adherentTypeMap = adherente.getAdherentType().toHashMap();

			return adherentTypeMap;

		}  catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	public boolean esIndividuo(String adherentID, Map loggerMap) throws Exception {
		String message = "";
		Adherente adherente = null;
		boolean esIndividuo = false;

		try {
			message = "Searching \"Adherente\" with id =" + adherentID;
			adherente = (Adherente) retrieveByPK(manager, Adherente.class,
					Long.decode(adherentID));
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			if (adherente == null) {
				logger.error(LOG_HEAD + "NOT FOUND Adherente id=" + adherentID);
				message = "No se puede encontrar el Adherente id=" + adherentID;
				throw new ElementNotFoundException(message, new Throwable());
			}

			message = "Getting AdherentType to compare if is a "
					+ "\"Individuo\"";

			esIndividuo = (adherente.getAdherentType().getBusinessPK()
					.equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO));

			return esIndividuo;

		}  catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	/**
	 * Determina si un adherente es empresa o no.
	 * @return true si es empresa.
	 */
	public boolean esEmpresa(String adherentID, Map loggerMap) throws Exception {
		try {
			Adherente adherente = (Adherente) retrieveByPK(manager, Adherente.class, Long.decode(adherentID));
			return PKConstants.TIPO_ADHERENTE_EMPRESA.equals(adherente.getAdherentType().getBusinessPK());
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}	
}

package coop.bancocredicoop.banca.service.ejb.adherente.impl;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.closure.accounts.AccountsClosureFactory;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractCommissionSection;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.AccountComparator;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.services.security.Certificate;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.apache.log4j.Logger;
import org.hibernate.LazyInitializationException;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(AdherenteService.class)
@RemoteBinding(jndiBinding = "AdherenteServiceEJB/remote")
@Local(AdherenteServiceLocal.class)
@LocalBinding(jndiBinding = "AdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AdherenteEJB extends RegistroAuditoria implements AdherenteService, AdherenteServiceLocal {

	private static String LOG_HEAD = "bcclbiservices - ";

	private static Logger logger = Logger.getLogger(AdherenteEJB.class);

	@EJB(mappedName="LoggerServiceEJB/local")
	private LoggerServiceLocal loggerEJB;

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	public Map search(Map searchParameters, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda", searchParameters);
		String message = "";
		Map adherenteMap = null;
		try {
			String adherentIdString = (String) searchParameters.get("adherentId");
			Long adherentId = new Long(adherentIdString);
			message = "Searching Adherente id=" + adherentId;
			Adherente adherente = (Adherente) retrieveByPK(manager, Adherente.class, adherentId);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			if (adherente != null) {
				adherenteMap = adherente.toHashMap();
			} else {
				logger.info(LOG_HEAD + "NOT FOUND Adherente id=" + adherentId);
			}
			return adherenteMap;
		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error(message + ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	public List searchAll(Map searchParameters, Map loggerMap) throws Exception {
		return null;
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#getCertificados(java.lang.String,
	 * java.util.Map)
	 */
	public List getCertificados(String adherente_id, Map loggerMap) throws Exception {
		List result = new LinkedList();
		try {
			Adherente adherente = (Adherente) (retrieveByPK(manager, Adherente.class, Long
					.decode(adherente_id)));
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			if (adherente.getCertificates() != null) {
				for (Iterator iter = adherente.getCertificates().iterator(); iter.hasNext();) {
					Certificate certificado = (Certificate) iter.next();
					if (certificado.getEmissionDate() != null) {
						Map h = CollectionFactory.createMap();
						h.put("namePc", certificado.getName());
						h.put("fromDate", sdf.format(certificado.getEmissionDate()));
						result.add(h);
					}
				}
			}
			Collections.sort(result, new HashMapComparator("namePc"));
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#getAdherentCostGrid(java.lang.String, java.util.Map)
	 */
	public List getAdherentCostGrid(String adherente_id, Map loggerMap) throws Exception {
		List result = null;
		try {
			Adherente adherente = (Adherente) (retrieveByPK(manager, Adherente.class, Long
					.decode(adherente_id)));
			if(adherente!= null){
				Contract contrato = adherente.getContract();
				if(contrato != null){
					Set grilla = contrato.getComisionesActivas();
					if(grilla != null){
						result = CollectionFactory.createList();
						Iterator iter = grilla.iterator();
						while(iter.hasNext()){
							ContractCommissionSection tramo = (ContractCommissionSection) iter.next();
							result.add(tramo.toHashMap());
						}
					}
				}
			}
			// ordenamos la lista en base al nombre de los componentes
			if(result != null)
				Collections.sort(result, new HashMapComparator("components"));
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#getContractCommissionSection(java.lang.String, java.util.Map)
	 */
	public Map getContractCommissionSection(String tramo_id, Map loggerMap)throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("id", tramo_id);
		try {
			ContractCommissionSection tramo = (ContractCommissionSection) (retrieveByPK(manager, ContractCommissionSection.class, Long
					.decode(tramo_id)));

			Map tramoMap = tramo.toHashMap();
			return tramoMap;
		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error("", e);
			throw e;
		}
		finally{
			event.save(manager);
		}
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#getComponentesForCombo(java.lang.String, java.util.Map)
	 */
	public List getComponentesForCombo(String adherente_id, Map loggerMap)throws Exception {
		List result = null;
		try {
			Adherente adherente = (Adherente) (retrieveByPK(manager, Adherente.class, Long
					.decode(adherente_id)));
			if(adherente.getContract() != null){
				result = CollectionFactory.createList();
				Set componentes = adherente.getContract().getContractComponents();
				Iterator iter = componentes.iterator();
				while (iter.hasNext()) {
					ContractComponent componente = (ContractComponent) iter.next();
					Map combo = CollectionFactory.createMap();
					combo.put("id",componente.getPackageComponent().getComponent().getId().toString());
					combo.put("description",componente.getPackageComponent().getComponent().getName());
					result.add(combo);
				}
			}
			// ordenamos la lista en base al nombre de los componentes
			if(result != null)
				Collections.sort(result, new HashMapComparator("description"));
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#guardarTramos(java.lang.String, java.util.Map, java.util.Map)
	 */
	public void guardarTramos(String adherente_id, Map datos, Map loggerMap)throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
		event.log("informacion-a-almacenar", datos);
		try {
			Adherente adherente = (Adherente) (retrieveByPK(manager, Adherente.class, Long
					.decode(adherente_id)));
			ContractCommissionSection tramo = null;
			boolean update = false;
			if((datos.get("id") != null) && (!datos.get("id").toString().equals(""))){
				tramo =  (ContractCommissionSection) (retrieveByPK(manager, ContractCommissionSection.class, Long
						.decode(datos.get("id").toString())));
				tramo.update(datos);
				update = true;
			}else
				tramo =  new ContractCommissionSection(datos);
			String componente_id = datos.get("componentId").toString();
			Component componente = (Component) (retrieveByPK(manager, Component.class, Long
					.decode(componente_id)));
			tramo.setComponent(componente);
			tramo.setPackage_( adherente.getContract().getPackage());
			adherente.getContract().containsContractCommissionSection(tramo);
			if(!update)
				adherente.getContract().addComision(tramo);
			this.store(this.manager, adherente);
			} catch (Exception e) {
				event.log("error", e.getMessage());
				logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
				throw e;
		}
		finally{
			event.save(manager);
		}
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#eliminarTramos(java.lang.String, java.lang.String[], java.util.Map)
	 */
	public void eliminarTramos(String adherente_id, String[] tramos, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
		event.log("id", tramos);
		try {
			for (int i=0 ; i< tramos.length; i++){
				String msg ="Eliminando tramo [" + tramos[i]+"]";
				ContractCommissionSection tramo =  (ContractCommissionSection) (retrieveByPK(manager, ContractCommissionSection.class, Long
						.decode(tramos[i])));
				this.remove(this.manager, tramo);
				logger.info(msg+".............[ OK ]\n");
			}
		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
		finally{
			event.save(manager);
		}
	}

	/**
	 * @see
	 * coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#getAdherentPackageName(java.lang.String,
	 * java.util.Map)
	 */
	public String getAdherentPackageName(String adherentId, Map loggerMap) throws Exception {
		try {
			Adherente adherente = (Adherente) (retrieveByPK(
					this.manager, Adherente.class, Long.decode(adherentId)));
			String packageName = adherente.getContract().get_package().getName();
			return packageName;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#getAdherentPackageDescription(java.lang.Long,
	 * java.util.Map)
	 */
	public String getAdherentPackageDescription(Long adherentId, Map loggerMap) throws Exception {
		try {
			Adherente adherente = (Adherente) (retrieveByPK(
					this.manager, Adherente.class, adherentId));
			String packageDescription = adherente.getContract().get_package().getDescription();
			return packageDescription;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	public boolean isCertificated(Long adherente_id, Map loggerMap) throws Exception {
		return false;
	}

	public boolean canBeDeleted(long componentId, Map loggerMap) throws Exception {
		return false;
	}

	public void delete(long componentId, Map loggerMap) throws Exception {
	}

	public List getCuentas(String id, Map loggerMap) throws Exception {
		List result = new LinkedList();
		try {
			Adherente adherente = (Adherente) (retrieveByPK(manager, Adherente.class, Long.decode(id)));
			Set cuentas = adherente.findAccounts(
					AccountPredicateFactory.makeHasLinkedActiveAccounts());
			if (cuentas != null) {
				List cuentasList = new ArrayList(cuentas);
				Collections.sort(cuentasList, new AccountComparator());
				CollectionUtils.forAllDo(cuentasList, AccountsClosureFactory
						.makeCreateAccountsMap(result));
			}
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}


	public List getTarjetas(String id, Map loggerMap) throws Exception {
		List result = new LinkedList();
		try {
			Adherente adherente = (Adherente) (retrieveByPK(manager, Adherente.class, Long.decode(id)));
			Set cuentas = adherente.findAccounts(
					AccountPredicateFactory.makeHasLinkedCreditCards());
			if (cuentas != null) {
				List cuentasList = new ArrayList(cuentas);
				Collections.sort(cuentasList, new AccountComparator());
				CollectionUtils.forAllDo(cuentasList, AccountsClosureFactory
						.makeCreateAccountsMap(result));
			}
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService#getOperadoresAdherente(String, Map loggerMap)
	 */
	public List getOperadoresAdherente(String id, Map loggerMap) throws Exception {
		List result = new LinkedList();
		try {
			Adherente adherente = (Adherente) (retrieveByPK(manager, Adherente.class, Long.decode(id)));
			Set operadores = adherente.getOperadores();
			if (operadores != null) {
				Iterator iter = operadores.iterator();
				while (iter.hasNext()) {
					Operador operador = (Operador) iter.next();
					if (operador.getActive() == null) {
					Map datosOperador = CollectionFactory.createMap();
					if (operador.getProvinciaEmisora() != null)
						datosOperador.put("provDoc", operador.getProvinciaEmisora().toHashMap());
					datosOperador.put("nroDoc",(operador.getTipoDoc().getDescription()+" "+operador.getNroDoc()));
					datosOperador.put("numDoc",operador.getNroDoc());
					datosOperador.put("tipoDocumento",operador.getTipoDoc().getDescription());

					datosOperador.put("numDoc",operador.getNroDoc());
					// El nombre a mostrar si es apellido y nombre, o solamente el nombre
					String apellido = operador.getLastName() != null ? operador.getLastName()+", " : "";
					datosOperador.put("name",apellido+operador.getName());

					datosOperador.put("id",operador.getId().toString());

					// estado del operador
					String estado = operador.getStatus() != null ? operador.getStatus().getTipoEstado().getDescripcion(): "";
					datosOperador.put("status", estado);
					datosOperador.put("isAdmin", new Boolean(operador.isAdmin()));
					if(operador.isAdmin()){
						datosOperador.put("TIPO_OPERADOR_DESCRIPCION","Operador Administrador");
					}else{
						datosOperador.put("TIPO_OPERADOR_DESCRIPCION","Operador");
					}
					datosOperador.put("OPERADOR_INVOLUCRADO", operador.getStatus() != null ? operador.getStatus().getOperadorSolicitante() : null);
					datosOperador.put("opIsSignatory",	operador.getIsSignatory());
					
					if (operador.getStatus() != null) {
						if (operador.getStatus().getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERADOR_BLOQUEADO)) {
							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
							datosOperador.put("creation_date", sdf.format(operador.getStatus().getFechaCreacion()));
						} else {
							datosOperador.put("creation_date", "");
						}
					} else {
						datosOperador.put("creation_date", "");
					}
					
					// le informamos al front end si el operador tiene del segundo factor asignado
				datosOperador.put("operadorConSegundoFactor", new Boolean(((SegundoFactorService) ServiceLocator.getInstance().getEJBInstance(SegundoFactorService.class)).tieneSegundoFactorActivoBanca(operador.getId(), loggerMap)));
					

					datosOperador.put("limiteDiario", "");
					if(operador.getDailyAmountLimits()!=null){
						try{
							StringBuffer limiteDiario = new StringBuffer();
							// lo metemos en un conjunto ordenado para que las monedas siempre
							// aparezcan agrupadas dentro del StringBuffer
							TreeSet orderedSet = new TreeSet();
							Iterator iterator = operador.getDailyAmountLimits().iterator();
							while(iterator.hasNext()){
								Limit limite = (Limit) iterator.next();
								limite.getCurrency().getCode();
								String ammount = NumberFormaterCBK.format(limite.getAmount(), Constants.APPLICATION_LOCALE, 2, 2);
								String limiteDolaresDefaultString = NumberFormaterCBK.format(PKConstants.LIMITE_DOLARES_DEFAULT, Constants.APPLICATION_LOCALE, 2, 2);
								// no se muestra el limite default del operador
								if(!ammount.equals(limiteDolaresDefaultString))
									orderedSet.add(limite.getCurrency().getSymbol()+" " + ammount + "   ");
							}
							iterator = orderedSet.iterator();
							while(iterator.hasNext()){
								String element = (String) iterator.next();
								limiteDiario.append(element);
							}
							if(!limiteDiario.toString().equals(""))
								datosOperador.put("limiteDiario", limiteDiario.toString() );
						}catch (LazyInitializationException lex){
							logger.error("", lex);
						}
					}
					// el motivo por que el operador fue deshabilitado si corresponde
					String motivo = operador.getStatus() != null ? operador.getStatus().getMsg(): "";
					datosOperador.put("msg",motivo);
					result.add(datosOperador);
				}
			}
			}
			// ordenamos la lista en base al nombre de los operadores
			Collections.sort(result, new HashMapComparator("name"));
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	public List getAdherentesHabilitados(Map loggerMap)throws Exception {
		String message = "Getting adherent list";
		logger.info(message);
		this.loggerEJB.getTransactionLogEvent(loggerMap);
		List viewList = null;
		try {
			NamedQuery query = new NamedQuery(Adherente.class,"adherente.view.all");
			Map params = CollectionFactory.createMap();
			query.setParameters(params);
			message = "NamedQuery = " + query.getQueryName() + "\nParameters = " + params;

			List adherentList = null;
			adherentList = select(this.manager, query);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			logger.debug(LOG_HEAD + "Adherent list: " + adherentList.toString());
			viewList = new LinkedList();
			Iterator adherentIterator = adherentList.iterator();
			while(adherentIterator.hasNext()){
				Adherente adherente = (Adherente) adherentIterator.next();
				Map map = CollectionFactory.createMap();

				map.put("nroAdherente",adherente.getIdMainframe());
				map.put("nombre",adherente.getRazonSocial());
				map.put("mail",adherente.getMail());
				Contract contract = adherente.getContract();

				String description = "N/A";
				if(contract!= null){
					com.dorberio.cbank.domain.component.Package aPackage = contract.get_package();
					description = aPackage.getDescription();
				}
				map.put("paquete",description);
				viewList.add(map);
			}
		} catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		}
		return viewList;
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal#getAdherenteEstadoBaja(java.util.Map)
	 */
	public Long getAdherenteEstadoBaja(Map loggerMap) {
	return PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA;
	}
}

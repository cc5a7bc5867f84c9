package coop.bancocredicoop.banca.service.ejb.adherente.impl;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.MessageConstructor;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.bank.NonLocalId;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.limit.LogLimit;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.domain.auditoria.LogAuditoria;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoriaDetalle;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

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

@Stateless
@Remote({AdherenteService.class})
@RemoteBinding(jndiBinding = "AdherenteServiceEJB/remote")
@Local({AdherenteServiceLocal.class})
@LocalBinding(jndiBinding = "AdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AdherenteEJB extends RegistroAuditoria implements AdherenteService,
        AdherenteServiceLocal {
    private static String LOG_HEAD = "bcclbiservices - ";
    private static Logger logger = Logger.getLogger(AdherenteEJB.class);

    @EJB(mappedName = "LoggerServiceEJB/local")  
    private LoggerServiceLocal loggerEJB;
    @EJB(mappedName = "MessageManagerServiceEJB/local")
    private MessageManagerServiceLocal facadeManagerEJB;
    @PersistenceContext(unitName="A0")
    private EntityManager manager;

	@Override
	public void saveComponentesOpcionales(String adherenteId, Map datos, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherenteId);
		event.log("informacion-a-almacenar", datos);
		// The log event is saved before any change, so the request is recorded even when the
		// lookup or store below fails.
		event.save(this.manager);
        boolean addComponente = false;
        try {
			// adherenteId goes through Long.decode, so a value such as "0x1F" is also accepted,
			// and a non-numeric id throws NumberFormatException.
			Adherente adherente = (Adherente) retrieveByPK(this.manager, Adherente.class, Long.decode(adherenteId));
			Contract contrato = adherente.getContract();
			com.dorberio.cbank.domain.component.Package paquete = contrato.get_package();
			for (
					Iterator iter = paquete.getPackageComponents().iterator();
					iter.hasNext();
					) {
				PackageComponent pkgCmp = (PackageComponent) iter.next();
				Long packageComponentId = pkgCmp.getId();
				// A component is contracted only if it is enabled, has no expiration date, is
				// optional, and the request holds any non-null value under "contratar_" plus its
				// package component id, for example "contratar_42".
				if (pkgCmp.getComponent().getEnabled() &&
					pkgCmp.getExpirationDate() == null &&
					pkgCmp.getOptional() &&
					datos.get("contratar_" + packageComponentId) != null) {
					ContractComponent contractComponent = new ContractComponent();
					contractComponent.setOptional(Boolean.valueOf("true"));
					contractComponent.setPrice(pkgCmp.getPrice());
					contractComponent.setPurchaseDate(Calendar.getInstance().getTime());
					contractComponent.setPackageComponent(pkgCmp);
					this.setBankLimits(pkgCmp, contractComponent);
					contrato.addContractComponent(contractComponent);
					addComponente = true;
				}
			}
			// The adherent is stored only when at least one component was added, so a request that
			// selects nothing writes only the log event.
			if (addComponente) {
				this.store(this.manager, adherente);
			}
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
    }
    // Each bank limit is copied into a new Limit with the same currency, amount and type, so later
    // changes to the contract's limits leave the package defaults untouched.
    private void setBankLimits(
			PackageComponent pkgCmp,
			ContractComponent contractComponent) {
		// Nuevos limites para el componente del contrato
		Set bankLimits = pkgCmp.getBankLimits();
		for (Iterator iterator = bankLimits.iterator(); iterator.hasNext();) {
			Limit bankLimit = (Limit) iterator.next();
			Limit limit = new Limit();
			limit.setCurrency(bankLimit.getCurrency());
			limit.setAmount(bankLimit.getAmount());
			limit.setLimitType(bankLimit.getLimitType());
			contractComponent.addLimit(limit);
		}
	}


	// Stores the new amount, then a LogLimit with the previous and new amounts, then an audit
	// entry; the transaction log event is saved last, only after all stores succeed.
	@Override
	public void saveContractComponentLimit(
			String idComponente, String componente, Long        limiteId,
			Double newAmount,    Map    loggerMap, String        idSession,
			String usuarioInvolucrado, String idAdherente)
			throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("limite-nuevo", newAmount.toString());
		event.log("limiteId",  limiteId.toString());
        try {
			Limit limite = (Limit) retrieveByPK(this.manager, Limit.class, limiteId);
			// The previous amount is read before setAmount so both values can go into the event
			// and the LogLimit.
			Double limiteAnterior = limite.getAmount();
			event.log("limite-anterior", limiteAnterior.toString());
			limite.setAmount(newAmount);
			store(this.manager, limite);

			LogLimit logLimit = new LogLimit();
			logLimit.setModifiedLimiteId(limiteId);
			logLimit.setPreviousAmount(limiteAnterior);
			logLimit.setNewAmount(newAmount);
			logLimit.setFecha(new Timestamp(System.currentTimeMillis()));
			// The signer is taken from the "legajo" entry of loggerMap; if that entry is missing,
			// the LogLimit is stored with a null signer.
			logLimit.setSignerUser((String)loggerMap.get("legajo"));
			this.store(this.manager, logLimit);
			
			ContractComponent contractComponent = (ContractComponent) retrieveByPK(this.manager, ContractComponent.class, new Long(idComponente));
			Set<LogAuditoriaDetalle> detalles = new HashSet<LogAuditoriaDetalle>();
			// The audit detail records the component's current maximum authorized limits, read
			// after the new amount has been stored above.
			detalles.add(crearLogAuditoriaDetalleLimiteComponente(this.manager, new Long(contractComponent.getPackageComponent().getComponent().getId().longValue()), componente, contractComponent.getMaxAuthorizedLimits()));
			LogAuditoria logAuditoria = crearLogAuditoria(this.manager, usuarioInvolucrado, usuarioInvolucrado, PKConstants.FUNCIONALIDAD_AUTORIZACION_OPERACIONES_RETENIDAS_BANCA_ADMIN, new Long(idAdherente), idSession);
			logAuditoria.setDetalles(detalles);
			this.store(this.manager, logAuditoria);
			event.save(this.manager);
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	@Override
    public String getAdherentTargetKeys(String adhid) throws Exception{
    	try{
			NamedQuery query = new NamedQuery(NonLocalId.class, "nonlocalid.get.adherent.target.keys");
			Map parameters = CollectionFactory.createMap();
			parameters.put("adhId", Long.valueOf(adhid));

			query.setParameters(parameters);
			List list = this.select(this.manager, query);
			// Returns null, not an empty string, when the query yields no rows or a null list.
			if((list != null)&&(list.size()>0)){ // Si hay TargetKeys para ese Adherente !
				Iterator i = list.iterator();
		  		String targetKeys = "";
		  		while (i.hasNext()){
		  			Object o1=i.next();
		  			if (o1 instanceof NonLocalId){
		  				targetKeys = targetKeys+((NonLocalId) o1).getNonLocalKey();
		  			}
		  			else{
		  				logger.info("Error in AdherenteEJB.getAdherentTargetKeys : El dato reibido no es del tipo esperado");
		  			}
			 		// The separator is added whenever another row follows, even if the current row
			 		// was skipped as the wrong type, so two keys "A" and "B" give "A, B".
			 		if (i.hasNext())
			 			targetKeys = targetKeys+", ";
			 	}
		  		return targetKeys;
			}
			else{
				return null;
			}
		}catch (Exception e) {
			logger.error("Exception in AdherenteEJB.getAdherentTargetKeys : "+e.getMessage(), e);
			throw e;
		}
	}

	/** 	
	 *  Retorna la Tarjeta asociada al Adherente
	 */
	@Override
	public String getTarjetaAsset(String adherenteMainframeId, String tipoDoc, String operadorDoc, Map loggerMap) throws Exception{
		String tarjeta = null;
		Collection msg = null;
		try{
			TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
			MessageToHost table= MessageConstructor.getInstance().createConsultaPasTarjetaNumeroMessage(adherenteMainframeId, tipoDoc, operadorDoc);
	        msg = facadeManagerEJB.sendMessage(table, event);
	                
	        try{
	        	// Only the first row of the host reply is read, and "BINTARJ" is taken from it; an
	        	// empty reply makes next() throw NoSuchElementException, which is logged here and
	        	// rethrown to the outer handler.
	        	tarjeta = (String) ((Map) msg.iterator().next()).get("BINTARJ");
	        }catch (NoSuchElementException ex) {
	        	logger.error("No se encontro una tarjeta para el adherente "+adherenteMainframeId+" - tipoDoc: "+tipoDoc+" - operadorDoc: "+operadorDoc, ex);
				throw ex;
	        }
		} catch (Exception ex) {
			// An exception whose message is exactly "538" is logged and swallowed, so the method
			// returns null instead of failing; any other exception, including the empty-reply
			// case, propagates.
			logger.error("", ex);
			//Si el Adherente no tiene Tarjeta Asociada no tira una Exception
			//sino el mensaje de "No existen tarjetas activas en Asset"
			if (!"538".equals(ex.getMessage()))
				throw ex;
			else
				logger.info("No existen tarjetas activas en Asset para el adherente "+adherenteMainframeId+" - tipoDoc: "+tipoDoc+" - operadorDoc: "+operadorDoc);
		}
        return tarjeta;
	}

    @Override
    public Adherente getAdherente(Long id) throws Exception {
    	return retrieve(id);
    }
	@Override
    public Account findAccount(Long id, Account auxAccount)throws Exception{
    	// Throws if getAdherente returns null for an unknown id.
    	return	getAdherente(id).findAccount(AccountPredicateFactory.makeHasAccount(auxAccount));
    }



}

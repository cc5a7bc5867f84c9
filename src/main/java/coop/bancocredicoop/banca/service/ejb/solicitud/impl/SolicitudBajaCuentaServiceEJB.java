/*
 * Starts a back-office BPM process for an account closure and returns the instance name that the
 * BPM service gives back. It loads the operation and the member, then builds an account block from
 * fields of the operation's first TEF and a partner block from the member's document. It also sets
 * a work item for the operator and joins the TEF reason with the free-text remarks into a line
 * that is only written to the log. Any failure, including an empty BPM answer, leaves the method
 * as a BusinessException.
 */
package coop.bancocredicoop.banca.service.ejb.solicitud.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.dto.WorkItemDTO;
import coop.bancocredicoop.login.SecurityToken;
import coop.bancocredicoop.pabibd.dto.PABIInProcessDTO;
import coop.bancocredicoop.people.dto.AccountDataDTO;
import coop.bancocredicoop.people.dto.PartnerDataResponseDTO;
import coop.bancocredicoop.service.integration.bpm.BPMService;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Solicitud de baja de cuenta: opens the back-office BPM process instance for the account named
 * in the operation's TEF and returns the instance name, which the controller keeps on the TEF.
 */
@Stateless
@Remote(SolicitudBajaCuentaService.class)
@Local(SolicitudBajaCuentaServiceLocal.class)
@RemoteBinding(jndiBinding = "SolicitudBajaCuentaServiceEJB/remote")
@LocalBinding(jndiBinding = "SolicitudBajaCuentaServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class SolicitudBajaCuentaServiceEJB extends PersistenceService
		implements SolicitudBajaCuentaService, SolicitudBajaCuentaServiceLocal {

	/**
	 * Receives the assembled remarks line and every error before it is rethrown.
	 */
	private static Logger logger = Logger.getLogger(SolicitudBajaCuentaServiceEJB.class);

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * Created on first use by getBPMService and then kept for this bean instance, so each pooled
	 * instance builds its own proxy once.
	 */
	private BPMService bpmService = null;

	/**
	 * REQUIRED joins the caller's transaction when there is one, so the lookups below run in that
	 * same transaction.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String crearInstanciaSolicitudDeBajaDeCuenta(Long adherenteId, Long operadorId, Long operacionId, String obs1, String obs2,
			String obs3, String obs4, String obs5, String obs6, String obs7, String obs8, String obs9, String obs10, String obs11,
			String obs12) throws BusinessException {
		try {
			Operacion operacion = retrieveByPK(entityManager, Operacion.class, operacionId);
			Adherente adherente = retrieveByPK(entityManager, Adherente.class, adherenteId);
			// Only the first TEF of the operation is read; with no TEFs the iterator throws
			// NoSuchElementException, which the catch at the end turns into a BusinessException.
			Tef tef = (Tef) operacion.getTefs().iterator().next();

			AccountDataDTO cuenta = new AccountDataDTO();
			cuenta.setBankCode(PKConstants.BANCO_CREDICOOP_ENTITY_CODE);
			cuenta.setSystem(tef.getTefField("tipoCuenta"));
			// toInteger gives null for an empty field and trims otherwise, e.g. " 12 " becomes 12;
			// a non-numeric value throws NumberFormatException, which is wrapped below.
			cuenta.setBranchNumber(toInteger(tef.getTefField("filialCuenta")));
			cuenta.setCurrency(toInteger(tef.getTefField("monedaCuenta")));
			cuenta.setAccountNumber(tef.getTefField("nroCuenta"));
			cuenta.setDenomination(tef.getTefField("nombreApellido"));
			// Area code and number are trimmed and joined with nothing between them, e.g. "011 "
			// and "45551234" give "01145551234"; a null part counts as "".
			cuenta.setBcaPhone(concat(tef.getTefField("areaFijo"), tef.getTefField("telefonoFijo")));
			// The Long operation id is narrowed to int for the BPM DTO; the same narrowing is
			// repeated for the request id below.
			cuenta.setOperation(Integer.valueOf(operacionId.intValue()));

			PartnerDataResponseDTO socio = new PartnerDataResponseDTO();
			socio.setMainDocumentType(toInteger(adherente.getTipoDoc().getBusinessPK()));
			socio.setMainDocumentNumber(adherente.getNroDoc());
			socio.setMainDocumentEmitter(toInteger(adherente.getProvDoc().getBusinessPK().toString()));
			socio.setName(tef.getTefField("nombreApellido"));

			WorkItemDTO workItem = new WorkItemDTO();
			workItem.setPrincipalId(operadorId.toString());

			PABIInProcessDTO solicitud = new PABIInProcessDTO();
			solicitud.setInternetBankOperationId(Integer.valueOf(operacionId.intValue()));
			solicitud.setAccountData(cuenta);
			solicitud.setPartnerData(socio);
			solicitud.setWorkItem(workItem);
			solicitud.setActivatedInInternetBank(Boolean.TRUE);

			// Starts with the TEF reason, or "" when it is empty, and appends each non-empty
			// remark after " | " in parameter order. For example, reason "X", obs1 "a" and obs3
			// "b" give "X | a | b".
			StringBuilder observaciones = new StringBuilder(StringUtils.isEmpty(tef.getTefField("motivo")) ? "" : tef.getTefField("motivo"));
			for (String obs : new String[] {obs1, obs2, obs3, obs4, obs5, obs6, obs7, obs8, obs9, obs10, obs11, obs12}) {
				if (!StringUtils.isEmpty(obs)) {
					observaciones.append(" | ").append(obs);
				}
			}
			logger.info("Solicitud de baja de la cuenta " + cuenta.getAccountNumber() + " (operacion " + operacionId + "): " + observaciones);

			// The service token built by getToken is used here, not the operator's; the operator
			// appears only as the work item principal.
			String instancia = getBPMService().createProcessInstance(getToken(), solicitud);
			// An empty instance name counts as a failure, so callers never receive a blank id.
			if (StringUtils.isEmpty(instancia)) {
				throw ExceptionFactory.createBusinessException("Respuesta BPM nula o vacia");
			}
			return instancia;
		} catch (BusinessException e) {
			logger.error("", e);
			throw e;
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	/**
	 * Builds a new token on each call with a fixed user name and nothing else set.
	 */
	private static SecurityToken getToken() {
		SecurityToken token = new SecurityToken();
		token.setUser("apps_gdp");
		return token;
	}

	private BPMService getBPMService() throws Exception {
		if (this.bpmService == null) {
			this.bpmService = (BPMService) ProxyFactory.createProxy(BPMService.class, "bpmInvocationHandler", false);
		}
		return this.bpmService;
	}

	/**
	 * Returns null for an empty value rather than failing.
	 */
	private static Integer toInteger(String valor) {
		return StringUtils.isEmpty(valor) ? null : Integer.valueOf(valor.trim());
	}

	private static String concat(String area, String numero) {
		return (area == null ? "" : area.trim()) + (numero == null ? "" : numero.trim());
	}
}

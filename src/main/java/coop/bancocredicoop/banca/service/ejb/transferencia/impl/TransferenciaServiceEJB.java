/*
 * Session bean that serves transfer queries and back-office actions on transfer operations.
 * Searches first write their parameters to a transaction log event, then delegate to the operation
 * services. Transfer type and concept catalogs are read through named queries and returned as
 * maps. Operation states are changed in bulk, and Crecer requests for transfers to other banks are
 * filled from an operation, its first TEF, an operator and its signature scheme. All lookups share
 * the EntityManager of unit A0, while the settings, account and signature EJBs are fetched from
 * ServiceLocator on each call instead of being injected.
 */
package coop.bancocredicoop.banca.service.ejb.transferencia.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.transferencia.TransferConcept;
import com.dorberio.cbank.domain.transferencia.TransferType;
import com.dorberio.cbank.framework.exceptions.MalformedTEFException;
import com.dorberio.cbank.framework.exceptions.NotSuportedBankException;
import com.dorberio.cbank.framework.exceptions.NotSuportedSucursalException;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionViewServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.SignatureSchemeService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.SignatureSchemeServiceLocal;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountService;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.MDocOperador;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasOtrosHaberesRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasOtrosRequest;
import coop.bancocredicoop.esb.integration.plazofijo.domain.FirmanteImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

/**
 * Componente Session EJB
 * Servicios de transferencia de fondos
 */
@Stateless
@Remote(TransferenciaService.class)
@Local(TransferenciaServiceLocal.class)
@RemoteBinding(jndiBinding = "TransferenciaServiceEJB/remote")
@LocalBinding(jndiBinding = "TransferenciaServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class TransferenciaServiceEJB extends PersistenceService implements TransferenciaService, TransferenciaServiceLocal {	
	
	/**
	 * Used only by search, to load the detail of one TEF within an operation.
	 */
	@EJB
	private OperacionServiceLocal operacionEJB;
	
	/**
	 * Used only by searchAll, which returns its TEF view list unchanged.
	 */
	@EJB
	private OperacionViewServiceLocal operacionViewEJB;
	
	/**
	 * Turns the caller's loggerMap into a TransactionLogEvent for the search methods.
	 */
	@EJB
	private LoggerServiceLocal loggerEJB;

	/**
	 * Shared by log event saving, the named catalog queries and every retrieveByPK lookup in this
	 * bean.
	 */
	@PersistenceContext(unitName="A0")
	EntityManager manager;
	
	
	static Logger logger = Logger.getLogger(TransferenciaServiceEJB.class);

	@Override
	public void edit(Map cuenta, Map loggerMap) throws Exception {	
	}

	@Override
	public void store(Map TransferMap, Map loggerMap) throws Exception {		
	}

	@Override
	public Long sendToSign(Map transferMap, Map operationFrecuency, Map loggerMap)
			throws Exception, NotSuportedBankException,
			NotSuportedSucursalException, MalformedTEFException {
		throw new UnsupportedOperationException();
		
	}

	@Override
	public Long sendToSign(List transfersList, Long transferType, Date paymentDate, Map operationFrecuency, Map loggerMap)
			throws Exception, NotSuportedBankException,
			NotSuportedSucursalException, MalformedTEFException {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void confirm(List transfersList, Long transferType, Date activationDate, Map operationFrecuency, Map loggerMap)
			throws Exception, NotSuportedBankException,
			NotSuportedSucursalException, MalformedTEFException {
		
	}

	@Override
	public boolean canBeDeleted(long componentId, Map loggerMap) throws Exception {
		return true;
	}

	@Override
	public void delete(long id, Map loggerMap) throws Exception {
	}

	/**
	 * @throws Exception 
	 */
	@Override
	public List searchAll(Map searchParameters, Map loggerMap) throws Exception {
		
		// The search parameters are logged and saved before the view query runs.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda", searchParameters);
		event.save(this.manager);
		
		return operacionViewEJB.viewTefs(searchParameters, loggerMap);
	}

	
	/**
	 * @throws Exception 
	 */
	@Override
	public Map search(Map searchParameters, Map loggerMap)
			throws Exception {
		
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda", searchParameters);
		event.save(this.manager);
	
		
		// Both ids arrive as strings in the parameter map. A non-numeric or missing value throws
		// NumberFormatException here, after the log event has already been saved.
		Long idOper = new Long((String) searchParameters.get("idOperacion"));
		Long idTef = new Long((String) searchParameters.get("idTef"));
		Map result = null;
		try {
			result = operacionEJB.searchDetailTef(idOper, idTef, loggerMap);
		} catch (Exception ex) {
			// The same exception is logged and rethrown, so the caller sees the original failure.
			logger.error("", ex);
			throw ex;
		}
		return result;
	}


	
	
	/**
	 * Obtiene todos los tipos de transferencias habilitados.
	 * 
	 * @param loggerMap
	 * @return List de HashMaps correspondientes a los tipos de transferencias
	 * @throws Exception
	 */
	@Override
	public List searchAllTransferTypes(Map loggerMap) throws Exception {
		
		List result = null;
		try {
			Map parameters = new HashMap();
			// Only enabled transfer types are selected.
			parameters.put("enabled", new Boolean(true));
			List transferTypes = select(this.manager, "transfertype.consulta.habilitados", parameters);
			result = CollectionFactory.createList();
			Iterator iterTransferTypes = transferTypes.iterator();
			while (iterTransferTypes.hasNext()) {
				TransferType transferType = (TransferType) iterTransferTypes.next();
				// Each entity is turned into a map for the caller. No matches give an empty list,
				// not null.
				result.add(transferType.toHashMap());
			}
		} catch(Exception e) {
			logger.error("", e);
			throw e;
		}
		return result; 
	}

	
	/**
	 * Obtiene un tipo de transferencia dado su id.
	 * 
	 * @param transferTypeId Id del tipo de transferencia
	 * @param loggerMap
	 * @return HashMap del tipo de transferencia
	 * @throws Exception
	 */
	@Override
	public Map searchTransferTypeById(Long transferTypeId, Map loggerMap) throws Exception {
		
		Map result = null;
		try {
			// If retrieveByPK yields null, toHashMap fails on the next line, and that exception is
			// logged and rethrown.
			TransferType transferType = retrieveByPK(this.manager, TransferType.class, transferTypeId);
			result = transferType.toHashMap();
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
		return result;
	}

	
	/**
	 * Obtiene todos los conceptos de las transferencias.
	 * 
	 * @param loggerMap
	 * @return List de HashMaps correspondientes a los conceptos
	 * @throws Exception
	 */
	@Override
	public List searchAllTransfersConcepts(Map loggerMap) throws Exception {
		
		List result = null;
		try {
			Map parameters = new HashMap();
			// The same enabled=true filter is passed to the concept query.
			parameters.put("enabled", new Boolean(true));
			List transfersConceptsList = select(this.manager, "transferConcept.search.all", parameters);
			result = CollectionFactory.createList();
			Iterator iterTransfersConcepts = transfersConceptsList.iterator();
			while (iterTransfersConcepts.hasNext()) {
				TransferConcept transferConcept = (TransferConcept) iterTransfersConcepts.next();
				result.add(transferConcept.toHashMap());
			}
		} catch(Exception e) {
			logger.error("", e);
			throw e;
		}
		return result; 
	}
	
	/**
	 * Pone cada operacion de la lista (codigo = id) en el estado dado (businessPK del tipo de
	 * estado: aceptada, rechazada, anulada o en procesamiento por host), a nombre del operador de
	 * su ultimo estado. Devuelve una linea "codigo: resultado" por operacion.
	 */
	public String cambiarEstadoOperaciones(List<String> codigoOperaciones, String estado, Map parametros) throws Exception {
		// Looked up once per call and reused for every operation in the list.
		OperacionSettingsServiceLocal settingsEJB = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
				.getLocalEJBInstance(OperacionSettingsService.class);
		// Parsed once, outside the loop. A non-numeric estado throws here and ends the whole call
		// without any result lines.
		Long tipoEstado = Long.valueOf(estado.trim());
		String comentario = "Cambio de estado a " + estado;
		StringBuilder resultado = new StringBuilder();
		// Each code has its own try block, so one failing operation does not stop the rest. For
		// example, codes "10" and "x" with a supported state give "10: OK\n" followed by "x: " and
		// the parse error message.
		for (String codigo : codigoOperaciones) {
			try {
				Operacion operacion = getOperacion(Long.valueOf(codigo.trim()));
				// The operator comes from the operation's latest recorded state, not from the
				// caller. The new state is therefore registered under whoever acted last.
				Operador operador = retrieveByPK(manager, EstadoOperacion.class, operacion.getUltimoEstadoId())
						.getOperadorInvolucrado();
				// The parsed key is matched against the four supported state keys in turn. Any
				// other value throws inside the loop, so every code gets an error line carrying
				// the "Estado no soportado" message.
				if (PKConstants.ESTADO_OPERACION_ACEPTADA.equals(tipoEstado)) {
					settingsEJB.setOperationStateAccepted(operacion, operador, comentario, parametros);
				} else if (PKConstants.ESTADO_OPERACION_RECHAZADA.equals(tipoEstado)) {
					settingsEJB.setOperationStateRejected(operacion, operador, comentario, parametros);
				} else if (PKConstants.ESTADO_OPERACION_ANULADA.equals(tipoEstado)) {
					settingsEJB.setOperationStateAnulada(operacion, operador, comentario, parametros);
				} else if (PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST.equals(tipoEstado)) {
					settingsEJB.setOperationStateInProcessingByHost(operacion, operador, comentario, parametros);
				} else {
					throw ExceptionFactory.createBusinessException("Estado no soportado: " + estado);
				}
				// "OK" is appended only after the state setter returns without throwing.
				resultado.append(codigo).append(": OK\n");
			} catch (Exception e) {
				logger.error("cambiarEstadoOperaciones " + codigo, e);
				resultado.append(codigo).append(": ").append(e.getMessage()).append("\n");
			}
		}
		return resultado.toString();
	}

	/**
	 * Completa el request de Crecer de una transferencia a otro banco con la cuenta debito (formato
	 * Crecer), la TEF de la operacion (CBU, importe, beneficiario, CUIT, concepto), la tarjeta del
	 * adherente y los firmantes del esquema de la operacion.
	 */
	public void completarTransferenciasOtrosRequest(TransferenciasOtrosRequest request, Long idClienteTransaccion, Long idUsuario,
			Map parametros) throws Exception {
		// Throws a service exception when the id has no operation.
		Operacion operacion = getOperacion(idClienteTransaccion);
		Operador operador = retrieveByPK(manager, Operador.class, idUsuario);
		AccountServiceLocal accountEJB = (AccountServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AccountService.class);
		Account cuenta = operacion.getSourceAccount();
		// Builds the equivalence code, then the branch padded to 3 digits, then the number padded
		// to 7. For example, code "CA", branch "12" and number "345" give "CA0120000345".
		// Non-numeric branch or number text throws NumberFormatException.
		request.setCuentaDb(String.format("%1$s%2$03d%3$07d", accountEJB.retrieveEquivalenceCode(cuenta.getType(), "SBL"),
				Integer.parseInt(cuenta.getSucursal()), Long.parseLong(cuenta.getNumber())));

		// Only the first TEF is used. An operation with no TEFs throws NoSuchElementException
		// here.
		Tef tef = (Tef) operacion.getTefs().iterator().next();
		// Dashes in the stored CBU are removed.
		request.setCbuCredito(tef.getTefField("targetAccountCbu").replaceAll("-", ""));
		// The amount text is rounded to two decimals, half up, so "1500.005" becomes 1500.01.
		request.setImporte(new MoneyUnit(new BigDecimal(tef.getTefField("amount")).setScale(2, BigDecimal.ROUND_HALF_UP)));
		request.setBeneficiario(tef.getTefField("targetBeneficiary"));
		request.setCuitBeneficiario(tef.getTefField("cuitCuil"));
		request.setConcepto(tef.getTefField("transferConceptCode"));
		// The operator's adherent mainframe id is zero-padded to 9 digits after the fixed prefix,
		// so "1234" becomes "3156000001234".
		request.setTarjeta(new Numeric("3156" + String.format("%1$09d", Long.parseLong(operador.getAdherente().getIdMainframe()))));

		SignatureSchemeServiceLocal signatureSchemeEJB = (SignatureSchemeServiceLocal) ServiceLocator.getInstance()
				.getLocalEJBInstance(SignatureSchemeService.class);
		List<MDocOperador> gDocOperador = new ArrayList<MDocOperador>();
		// Signers are numbered 1, 2, 3… in the order getFirmantes returns them. Each one's
		// document field is its signer id as text.
		int numeroOperador = 1;
		for (FirmanteImpl firmante : signatureSchemeEJB.getFirmantes(operacion.getEsquemaFirmaId(), parametros)) {
			MDocOperador docOperador = new MDocOperador();
			docOperador.setNumeroOperador(new Numeric(numeroOperador++));
			docOperador.setNumeroDocOperador(firmante.getIdFirmante().asString());
			gDocOperador.add(docOperador);
		}
		request.setgDocOperador(gDocOperador);
	}

	/**
	 * Igual que completarTransferenciasOtrosRequest, para pago de haberes a otros bancos.
	 */
	public void completarTransfHaberesOtrosRequest(TransferenciasOtrosHaberesRequest request, Long idClienteTransaccion, Long idUsuario,
			Map parametros) throws Exception {
		// The haberes request is passed where a TransferenciasOtrosRequest is expected, so exactly
		// the same fields are filled.
		completarTransferenciasOtrosRequest(request, idClienteTransaccion, idUsuario, parametros);
	}

	/**
	 * Deja la transferencia en transmision al host (encolada) para reenviarla a Crecer.
	 */
	public void reprocesarTransftCrecer(Long idOperacion, Long idUsuario, Map params) throws Exception {
		// Unlike cambiarEstadoOperaciones, the new state is recorded under the operator given by
		// idUsuario, with the comment "Reproceso Crecer".
		OperacionSettingsServiceLocal settingsEJB = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
				.getLocalEJBInstance(OperacionSettingsService.class);
		Operador operador = retrieveByPK(manager, Operador.class, idUsuario);
		settingsEJB.setOperationStateInTransmissionToHost(getOperacion(idOperacion), operador, "Reproceso Crecer", params);
	}

	/**
	 * Turns a missing operation into a service exception that names the id, so callers never
	 * receive null.
	 */
	private Operacion getOperacion(Long idOperacion) throws Exception {
		Operacion operacion = retrieveByPK(manager, Operacion.class, idOperacion);
		if (operacion == null) {
			throw ExceptionFactory.createServiceException("No existe la operacion id=" + idOperacion);
		}
		return operacion;
	}

}
